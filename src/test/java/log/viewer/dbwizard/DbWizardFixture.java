package log.viewer.dbwizard;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

/**
 * Shared set-up of the DB Wizard tests: a log center's project list and log format, a log file,
 * programs started in a working folder of their own, MariaDB on 127.0.0.1 (lq/lq) and an FTP
 * server on loopback for the sid-info download.
 */
public class DbWizardFixture {
	public static final String DRIVER = "org.mariadb.jdbc.Driver";
	public static final String URL = "jdbc:mariadb://127.0.0.1:3306/";
	public static final int FTP_PORT = 39921;

	public static File tempDir(String sPrefix) throws IOException {
		return Files.createTempDirectory(sPrefix).toFile().getCanonicalFile();
	}

	public static void write(File file, String sText) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), sText.getBytes(StandardCharsets.UTF_8));
	}

	public static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** run/dbwiz's LQProjectList.xml (log center Local at the given port, project app over logs) and LQLogFormat.ibf into dir. */
	public static void writeProject(File dir, int iPort, File logs) throws IOException {
		write(new File(dir, "LQProjectList.xml"), read(new File("run/dbwiz/LQProjectList.xml"))
				.replace("port=\"9909\"", "port=\"" + iPort + "\"").replace("path=\"logs\"", "path=\"" + logs + "\""));
		write(new File(dir, "LQLogFormat.ibf"), read(new File("run/dbwiz/LQLogFormat.ibf")));
	}

	/**
	 * logs/app.log: three lines, two of them ERROR, dated yesterday, so that every job finds it
	 * (a folder's first job takes all its files, later ones yesterday's).
	 */
	public static File writeLog(File dir) throws IOException {
		File logs = new File(dir, "logs");
		File log = new File(logs, "app.log");
		write(log, "2024-05-01 10:00:00|ERROR|disk full\n"
				+ "2024-05-01 10:00:01|INFO|started\n2024-05-01 10:00:02|ERROR|disk full\n");
		log.setLastModified(System.currentTimeMillis() - 24L * 3600 * 1000);
		return logs;
	}

	/** config/sidinfo.ini of run/, pointed at the test FTP server, into dir. */
	public static void writeSidInfo(File dir) throws IOException {
		String sIni = read(new File("run/config/sidinfo.ini")).replace("ftp.port=2121", "ftp.port=" + FTP_PORT);
		write(new File(dir, "config/sidinfo.ini"), sIni);
	}

	/** Serves /sidinfo/sidinfo.tar.gz (kor_sys/A001.txt) and /siddest/siddest.txt to lq/lq. */
	public static FtpServer startFtp(File root) throws Exception {
		File stage = new File(root, "stage");
		write(new File(stage, "kor_sys/A001.txt"),
				"summary\nDisk is full\n*-*\ncorrective action\nFree space\n*-*-*-*-*-*-*-*-*\n");
		new File(root, "sidinfo").mkdirs();
		run(stage, "tar", "czf", new File(root, "sidinfo/sidinfo.tar.gz").getPath(), "kor_sys");
		write(new File(root, "siddest/siddest.txt"), "A001\tdb01\nA002\tdb02\n");

		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(FTP_PORT);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("lq");
		user.setPassword("lq");
		user.setHomeDirectory(root.getPath());
		serverFactory.getUserManager().save(user);
		FtpServer server = serverFactory.createServer();
		server.start();
		return server;
	}

	static void run(File dir, String... cmd) throws Exception {
		new ProcessBuilder(cmd).directory(dir).inheritIO().start().waitFor();
	}

	/** Starts a main class of this build in its own JVM with dir as working folder; output goes to dir/out.log. */
	public static Process java(File dir, String sMainClass) throws IOException {
		String sClassPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		String sJava = System.getProperty("java.home") + "/bin/java";
		return new ProcessBuilder(sJava, "-Djava.awt.headless=true", "-cp", sClassPath, sMainClass).directory(dir)
				.redirectErrorStream(true).redirectOutput(new File(dir, "out.log")).start();
	}

	public static void waitForPort(int iPort) throws Exception {
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("127.0.0.1", iPort).close();
				return;
			} catch (IOException ex) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("nothing listens on " + iPort);
	}

	public static Connection db() throws Exception {
		Class.forName(DRIVER);
		return DriverManager.getConnection(URL, "lq", "lq");
	}

	/** The first column of every row of a query. */
	public static List<String> query(String sSql) throws Exception {
		List<String> list = new ArrayList<String>();
		Connection con = db();
		try {
			Statement st = con.createStatement();
			ResultSet rs = st.executeQuery(sSql);
			while (rs.next()) list.add(rs.getString(1));
		} finally {
			con.close();
		}
		return list;
	}

	public static void dropDatabase(String sDbName) throws Exception {
		Connection con = db();
		try {
			con.createStatement().executeUpdate("DROP DATABASE IF EXISTS " + sDbName);
		} finally {
			con.close();
		}
	}

	public static void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) for (File child : files) delete(child);
		file.delete();
	}
}
