package log.viewer.server;

import static log.viewer.dbwizard.DbWizardFixture.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Test;

/**
 * DBWizardConsole as its README command starts it: one headless run over the working folder's
 * settings, report tables into MariaDB, then the sid-info download and the backup of the
 * analysed files.
 */
public class DBWizardConsoleTest {
	static final String DB = "lqdw_console";
	static final String DB2 = "lqdw_console2";
	File dir;
	FtpServer ftp;

	@After
	public void clean() throws Exception {
		if (ftp != null) ftp.stop();
		dropDatabase(DB);
		dropDatabase(DB2);
		delete(dir);
	}

	@Test
	public void oneRunWritesReportsSidInfoAndBacksUp() throws Exception {
		dir = tempDir("lqdwconsole");
		prepare(writeLog(dir), false);

		Process p = java(dir, "log.viewer.server.DBWizardConsole");
		assertTrue("console ends", p.waitFor(120, TimeUnit.SECONDS));

		assertEquals("[app.log]", query("SELECT filename FROM " + DB + ".analysismst").toString());
		assertEquals("[ERROR, INFO]", query("SELECT column_0 FROM " + DB + ".rpt01_report ORDER BY 1").toString());
		assertEquals("[A001]", query("SELECT sid FROM " + DB + ".sidinfo").toString());
		assertEquals("[A001, A002]", query("SELECT sid FROM " + DB + ".siddest ORDER BY 1").toString());
		Thread.sleep(1000);
		assertTrue("analysed file moved to bak/<db>/<folder>", new File(dir, "bak/" + DB + "/logs/app.log").exists());
	}

	/**
	 * A second log center without settings; sidinfo.tar.gz already on disk with the server's size,
	 * its kor_sys holding a file without a dot and one without a corrective action; a log folder
	 * whose path has a space, backed up as tar.gz.
	 */
	@Test
	public void otherCenterEarlierSidFilesAndCompressedBackup() throws Exception {
		dir = tempDir("lqdwconsole");
		File logs = writeLog(new File(dir, "my data"));
		prepare(logs, true);
		File fList = new File(dir, "LQProjectList.xml");
		write(fList, read(fList).replace("</LogCenter>", "<Server name=\"Other\" ip=\"127.0.0.1\" port=\"9\" id=\"a\" pw=\"a\" isSave=\"true\" /></LogCenter>"));
		File sid = new File(dir, "dbwiz/sid/sidinfo");
		write(new File(sid, "kor_sys/B002"), "summary\nLink down\n*-*\ncorrective action\nRestart\n*-*-*-*-*-*-*-*-*\n");
		write(new File(sid, "kor_sys/C003.txt"), "summary\nFan noise\n");
		Files.copy(new File(dir, "ftp/sidinfo/sidinfo.tar.gz").toPath(), new File(sid, "sidinfo.tar.gz").toPath());

		assertTrue("console ends", java(dir, "log.viewer.server.DBWizardConsole").waitFor(120, TimeUnit.SECONDS));
		assertEquals("[B002, C003]", query("SELECT sid FROM " + DB + ".sidinfo ORDER BY 1").toString());
		String sArchive = "bak/" + DB + "/logs/logs_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".tar.gz";
		assertTrue("archived and removed", new File(dir, sArchive).exists() && !new File(logs, "app.log").exists());
	}

	/** A second log center Other with a job; its DB settings name another server, which is not running. */
	@Test
	public void eachCenterGoesToItsOwnDatabase() throws Exception {
		dir = tempDir("lqdwconsole");
		prepare(writeLog(dir), false);
		File fList = new File(dir, "LQProjectList.xml");
		write(fList, read(fList).replace("</LogCenter>", "<Server name=\"Other\" ip=\"127.0.0.1\" port=\"9\" id=\"a\" pw=\"a\" isSave=\"true\" /></LogCenter>"));
		File fDb = new File(dir, "LQDbproperties.xml");
		write(fDb, read(fDb).replace("</Project>", "<Logcenter name=\"Other\"><DB dbKind=\"0\" driver=\"" + DRIVER
				+ "\" url=\"jdbc:mariadb://127.0.0.1:9/\" id=\"lq\" pw=\"lq\" />"
				+ "<Schedule isFlag=\"false\" logKind=\"0\" hour=\"0\" min=\"0\" sec=\"0\" /></Logcenter></Project>"));
		File fJob = new File(dir, "JobProperties.xml");
		write(fJob, read(fJob).replace("</LogCenter></Project>", "</LogCenter><LogCenter name=\"Other\"><Project name=\"app\">"
				+ "<Job name=\"daily\" db=\"" + DB2 + "\" kind=\"1\" dest=\"\"><Pattern group=\"rg\" id=\"rpt01\" /></Job></Project></LogCenter></Project>"));

		assertTrue("console ends", java(dir, "log.viewer.server.DBWizardConsole").waitFor(120, TimeUnit.SECONDS));
		assertEquals("[ERROR, INFO]", query("SELECT column_0 FROM " + DB + ".rpt01_report ORDER BY 1").toString());
		assertEquals("[A001]", query("SELECT sid FROM " + DB + ".sidinfo").toString());
	}

	/** Two report jobs of project app, each into a database of its own. */
	@Test
	public void twoJobsOfOneProjectBothRun() throws Exception {
		dir = tempDir("lqdwconsole");
		prepare(writeLog(dir), false);
		File fJob = new File(dir, "JobProperties.xml");
		write(fJob, read(fJob).replace("</Project></LogCenter>", "<Job name=\"weekly\" db=\"" + DB2 + "\" kind=\"1\" dest=\"\">"
				+ "<Pattern group=\"rg\" id=\"rpt01\" /></Job></Project></LogCenter>"));

		assertTrue("console ends", java(dir, "log.viewer.server.DBWizardConsole").waitFor(120, TimeUnit.SECONDS));
		assertEquals("[ERROR, INFO]", query("SELECT column_0 FROM " + DB + ".rpt01_report ORDER BY 1").toString());
		assertEquals("[ERROR, INFO]", query("SELECT column_0 FROM " + DB2 + ".rpt01_report ORDER BY 1").toString());
	}

	/** The working folder's settings: one log center Local, its job over logs, MariaDB, sid-info FTP, backup. */
	void prepare(File logs, boolean isCompress) throws Exception {
		writeProject(dir, 39909, logs);
		// as the README has it: run/'s own formats file, not dbwiz/'s
		write(new File(dir, "LQLogFormat.ibf"), read(new File("run/LQLogFormat.ibf")));
		write(new File(dir, "JobProperties.xml"), "<Project ver=\"1.0\" product=\"LQ_DBWizard\"><LogCenter name=\"Local\">"
				+ "<Project name=\"app\"><Job name=\"daily\" db=\"" + DB + "\" kind=\"1\" dest=\"\">"
				+ "<Pattern group=\"rg\" id=\"rpt01\" /></Job></Project></LogCenter></Project>");
		write(new File(dir, "LQDbproperties.xml"), "<Project ver=\"1.0\" product=\"LQ_DBWizard\"><Logcenter name=\"Local\">"
				+ "<DB dbKind=\"0\" driver=\"" + DRIVER + "\" url=\"" + URL + "\" id=\"lq\" pw=\"lq\" />"
				+ "<Schedule isFlag=\"false\" logKind=\"0\" hour=\"0\" min=\"0\" sec=\"0\" /></Logcenter></Project>");
		writeSidInfo(dir);
		write(new File(dir, "config/backup.ini"), "bak.allow=true\nbak.compress=" + isCompress + "\nbak.dir=" + dir + "/bak\n");
		ftp = startFtp(new File(dir, "ftp"));
	}
}
