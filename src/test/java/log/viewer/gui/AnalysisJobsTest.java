package log.viewer.gui;

import static log.viewer.gui.LogManagerFrameTest.delete;
import static log.viewer.gui.LogManagerFrameTest.write;
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import javax.mail.Message;
import javax.mail.internet.MimeMultipart;

import log.viewer.common.CheckSumFile;
import log.viewer.common.IntegrityHandler;
import log.viewer.indexer.IndexFile;
import log.viewer.server.LogQuestServer;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The viewer's analysis and file jobs, each run by AnalysisJobs in a viewer started as main() in a
 * copy of run/ of its own, with a "Localhost" project over logs/ and a log-centre project over
 * rlogs/ (reached as "localhost"), both against a server started as main() on portno 59909.
 */
public class AnalysisJobsTest {
	static final int PORT = 59909;
	static final String[] IPS = { "10.0.0.1", "10.0.0.2", "192.168.1.5", "172.16.0.9" };
	static File dir;
	static Process server;
	static GreenMail smtp;
	static String sFormats;
	static Map<String, List<String>> mapRuns = new HashMap<String, List<String>>();

	/** Line i: three days, four hosts, seven pages, every fifth line a 404. */
	static String line(int i, String sRequest) {
		return String.format("2024-01-0%d 10:%02d:%02d,%s,%s,%s\n", 1 + i % 3, i / 60 % 60, i % 60, IPS[i % 4], sRequest + (i % 7), i % 5 == 0 ? "404" : "200");
	}

	static File log(String sName, int iLines, String sRequest, String sModified) throws Exception {
		File f = new File(dir, sName);
		f.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(f, "UTF-8")) {
			out.print("# web log\n");
			for (int i = 0; i < iLines; i++)
				out.print(line(i, sRequest));
		}
		if (sModified != null) f.setLastModified(new SimpleDateFormat("yyyyMMdd").parse(sModified).getTime());
		return f;
	}

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("lqanalysis").toFile().getCanonicalFile();
		log("logs/web1.log", 300, "GET /p", "20240105");
		log("logs/web2.log", 120, "GET timeout /p", "20240110");
		log("rlogs/r1.log", 200, "GET /p", null);
		log("big.log", 400000, "GET /p", null);
		log("mid.log", 55000, "GET /p", null);
		// the server's indexer makes a project's Index_Dir
		IndexFile.index(new File(dir, "logs/Index_Dir"), new File(dir, "logs"));

		String s = new String(Files.readAllBytes(new File("run/LQLogFormat.ibf").toPath())).trim();
		sFormats = s.substring(0, s.lastIndexOf("</LogFormat>")) + "<Group name=\"Web Log\"><Format id=\"\" name=\"CSV Web\"><LogFormat isDefault=\"false\">"
				+ "<Delimited delim=\",\" ignoreLineChar=\"#\" ignoreDelimChar=\"&quot;\" isMerge=\"false\" mergeIndex=\"0\">true</Delimited>"
				+ "<Columns columnDateIndex=\"0\" columnDateFormat=\"yyyy-MM-dd HH:mm:ss\" columnDataType=\"0;0;0;0;\" columnWidth=\"150;100;150;60;\""
				+ " columnPattern=\"{string};{string};{string};{string};\">date;host;request;status;</Columns><Split /><Description /></LogFormat>"
				+ "<FilterPattern group=\"CSV Web\"><FilterGroup><List id=\"0\"><![CDATA[Default Group]]></List></FilterGroup></FilterPattern>"
				+ "<ReportPattern group=\"CSV Web\"><ReportGroup><List id=\"0\"><![CDATA[Default Group]]></List></ReportGroup></ReportPattern>"
				+ "</Format></Group></LogFormat>\n";

		int iSmtpPort;
		try (ServerSocket ss = new ServerSocket(0)) {
			iSmtpPort = ss.getLocalPort();
		}
		smtp = new GreenMail(new ServerSetup(iSmtpPort, "127.0.0.1", "smtp"));
		smtp.setUser("lq@example.com", "lq", "lqpw");
		smtp.start();

		copyConfig(dir);
		server = java(dir, LogQuestServer.class).redirectOutput(new File(dir, "server.out")).start();
		for (int i = 0; i < 100; i++) {
			try {
				new Socket(InetAddress.getLoopbackAddress(), PORT).close();
				assertTrue("server runs (port " + PORT + " free)", server.isAlive());
				return;
			} catch (IOException ex) {
				Thread.sleep(100);
			}
		}
		fail("server did not start");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.destroy();
		server.waitFor();
		smtp.stop();
		delete(dir);
	}

	static void copyConfig(File work) throws Exception {
		new File(work, "config").mkdirs();
		for (File f : new File("run/config").listFiles())
			Files.copy(f.toPath(), new File(work, "config/" + f.getName()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		write(new File(work, "config/server.properties"), "id=admin\npw=CHANGE_ME\nportno=" + PORT + "\n");
	}

	static ProcessBuilder java(File work, Class main, String... args) {
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(main.getName());
		for (String s : args) cmd.add(s);
		return new ProcessBuilder(cmd).directory(work).redirectErrorStream(true);
	}

	static String project(File work, String sName, String sLogs, String sServer, String sIp, String sKind) {
		String sOut = work + "/out/" + sName;
		return "<ProjectInfo name=\"" + sName + "\" id=\"lq" + sName + "\" kind=\"1\" visible=\"false\" path=\"" + new File(dir, sLogs)
				+ "\" file=\"\" type=\"101\" format=\"0\" version=\"0\" equals=\"true\" noneColWidth=\"382\" mergeLineCount=\"0\"><PreviewData />"
				+ "<Auth name=\"" + sServer + "\" ip=\"" + sIp + "\" port=\"" + PORT + "\" id=\"admin\" pw=\"CHANGE_ME\">" + sKind + "</Auth><RemoveFile />"
				+ "<Pattern group=\"Web Log\" name=\"CSV Web\" id=\"\" path=\"\" /><Option><Login id=\"admin\" pw=\"CHANGE_ME\" /><SavePath>"
				+ "<Filter save=\"" + sOut + "/filter\" /><Report save=\"" + sOut + "/report\" /><Split save=\"" + sOut + "/split\" />"
				+ "<Download save=\"" + sOut + "/download\" /><Export save=\"" + sOut + "/export\" /></SavePath>"
				+ "<FileFilter dateCheck=\"false\" from=\"\" to=\"\" sizeCheck=\"false\" min=\"0\" max=\"0\" sizeType=\"1\">"
				+ "<Extension name=\"log\" dest=\"log\" isDefault=\"true\" isPreview=\"false\" /></FileFilter><Encoding encoding=\"UTF-8\" /></Option></ProjectInfo>\n";
	}

	/**
	 * Runs one AnalysisJobs job (once per job and arguments) in a working folder of its own, with
	 * sProject ("web" or "remote") as the project shown at start; returns its "key=value" lines.
	 */
	static List<String> job(String sProject, String... args) throws Exception {
		String sKey = String.join(" ", args);
		if (mapRuns.containsKey(sKey)) return mapRuns.get(sKey);
		File work = new File(dir, args[0]);
		copyConfig(work);
		write(new File(work, "LQLogFormat.ibf"), sFormats);
		write(new File(work, "LQProjectList.xml"), "<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n<Project ver=\"1.0\" product=\"LQ_VF\"><IPList>127.0.0.1</IPList>"
				+ "<Email email=\"\" /><DateFormatRow><DateFormat isDefault=\"true\" format=\"yyyy-MM-dd HH:mm:ss\" /></DateFormatRow>"
				+ "<LastFile project=\"" + sProject + "\" path=\"\" zip=\"\" size=\"-1\" columns=\"\" excute=\"" + (sProject.equals("web") ? "Localhost" : "srv") + "\" />"
				+ "<SMTP isCheck=\"true\" isSSL=\"false\" smtp=\"127.0.0.1\" email=\"lq@example.com\" pw=\"lqpw\" port=\"" + smtp.getSmtp().getPort() + "\" id=\"lq\" />"
				+ project(work, "web", "logs", "Localhost", "127.0.0.1", "Localhost") + project(work, "remote", "rlogs", "srv", "localhost", "LogCenter") + "</Project>\n");

		Process p = java(work, AnalysisJobs.class, args).start();
		List<String> lines = new ArrayList<String>();
		StringBuilder sbAll = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
		for (String s; (s = in.readLine()) != null;) {
			sbAll.append(s).append('\n');
			if (s.matches("[A-Za-z0-9]+=.*")) lines.add(s);
		}
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(sbAll.toString(), 0, p.exitValue());
		mapRuns.put(sKey, lines);
		return lines;
	}

	/** The lines that are not message boxes. */
	static String data(List<String> out) {
		List<String> data = new ArrayList<String>();
		for (String s : out)
			if (!s.startsWith("message=")) data.add(s);
		return data.toString();
	}

	static String path(String sName) {
		return new File(dir, sName).getPath();
	}

	static String hash(String sAlgorithm, String sFile) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance(sAlgorithm).digest(Files.readAllBytes(new File(dir, sFile).toPath())))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	/** New, re-run, edited, dropped on the view, cancelled; each result opens. */
	@Test
	public void filterWithTheWizard() throws Exception {
		List<String> out = job("web", "filter", path("logs/web1.log"), path("big.log"));
		String sResults = "open=/Localhost/web/Default Group/notfound/";
		// every fifth of 300 lines is a 404; edited, the pattern also needs "GET /p0" (every 35th)
		assertEquals("[" + sResults + "web1.log 60, run=2, " + sResults + "web1(1).log 60, edit=1, range=00:00:00-23:59:59, saved=true, refused=false false, dropped=true, drag=3, " + sResults
				+ "web1(2).log 9]", data(out));
		assertTrue(out.toString(), out.contains("message=The filter was cancelled."));
		// on the server: every fifth of 200 lines
		assertTrue(job("remote", "remote", path("rlogs/r1.log")).contains("open=/srv/remote/Default Group/notfound/r1.log 40"));
	}

	/** The report window's chart follows its table; detail lines, Excel; opened again from the trees; run again. */
	@Test
	public void reportWithCharts() throws Exception {
		String sOut = data(job("web", "report", path("logs/web1.log")));
		String sReport = "/Localhost/web/Default Group/hosts/web1";
		assertTrue(sOut, sOut.startsWith("[report=" + sReport + ".irf, rows=4 10.0.0.1 75, chart=FastArrayList[[10.0.0.1, 10.0.0.2, 172.16.0.9, 192.168.1.5]], "
				+ "reloaded=FastArrayList[[192.168.1.5, 172.16.0.9, 10.0.0.2, 10.0.0.1]], detail=75, "));
		assertTrue(sOut, sOut.contains(", excel=web1.log Report 10.0.0.1, reopened=true 4, history=true, rerun=" + sReport + "(1).irf 4 10.0.0.1 75, "));
		// the history's plain zip target is the zip itself; after its deletion the last row (the root) is selected
		assertTrue(sOut, sOut.contains(", zip=true, selected=1 1, "));
		// on the server: 200 lines, 50 a host
		assertTrue(data(job("remote", "remote", path("rlogs/r1.log"))).endsWith(", rows=4 10.0.0.1 50, detail=50]"));
	}

	/** The lines of one key (10.0.0.2: lines 1, 5, 9 ...) exported. */
	@Test
	public void exportReportDetails() throws Exception {
		assertTrue(job("web", "report", path("logs/web1.log")).contains("export=75 " + line(1, "GET /p").trim()));
	}

	/** Delete a pattern and a group, hide a pattern and show it again. */
	@Test
	public void managePatterns() throws Exception {
		assertEquals("[deleted=true, group=true, groupDeleted=true, hidden={0=[notfound]} true, shown={}]", data(job("web", "patterns", path("logs/web1.log"))));
	}

	/** Split: 301 lines by 200 lines, 2.2 MB by 2 MB; a split file deleted; a report deleted with its index. */
	@Test
	public void splitAndDelete() throws Exception {
		assertEquals("[lines=2, size=4, deleted=false 3]", data(job("web", "split", path("logs/web1.log"), path("mid.log"))));
		assertTrue(data(job("web", "report", path("logs/web1.log"))).endsWith(", index=true, deleted=false]"));
	}

	/** The filter result as CSV and XML. */
	@Test
	public void convertToCsvAndXml() throws Exception {
		String sOut = data(job("web", "convert", path("logs/web1.log")));
		assertTrue(sOut, sOut.contains(", CSV=60 " + line(0, "GET /p").trim() + " " + line(5, "GET /p").trim() + ", XML="));
		assertTrue(sOut, sOut.contains("<?xml"));
	}

	/** A file of the log-centre project downloaded. */
	@Test
	public void downloadRemoteFile() throws Exception {
		assertTrue(data(job("remote", "remote", path("rlogs/r1.log"))).contains(", downloaded=" + new File(dir, "rlogs/r1.log").length() + ","));
	}

	/** Files found by word (web2 only), by word and modified date (web1 only); the hit filtered. */
	@Test
	public void findFilesThenFilter() throws Exception {
		assertEquals("[found=web2.log, found=web1.log, open=/Localhost/web/Default Group/found/web1.log 60]",
				data(job("web", "find", "timeout", "20240101", "20240106")));
	}

	/** Find Files on the log-centre project after a refused login and while its server cannot be reached: a message says so each time, and the project shown stays open. */
	@Test
	public void findFilesOnAnUnreachableServer() throws Exception {
		assertEquals("[message=Cannot connect to the server., message=Cannot connect to the server., shown=web true]", job("web", "findUnreachable", "timeout").toString());
	}

	/** MD5 and SHA in hex, the MD5 also compared as pasted in upper case; CRC32 is the hex of its decimal digits. */
	@Test
	public void integrityLocalAndOnTheServer() throws Exception {
		CRC32 crc = new CRC32();
		crc.update(Files.readAllBytes(new File(dir, "logs/web1.log").toPath()));
		StringBuilder sbCrc = new StringBuilder();
		for (byte b : Long.toString(crc.getValue()).getBytes())
			sbCrc.append(String.format("%02x", b));
		assertEquals("[MD5=" + hash("MD5", "logs/web1.log") + ", compare=The hashes match: the file is unchanged., SHA=" + hash("SHA", "logs/web1.log") + ", CRC32=" + sbCrc + "]",
				data(job("web", "integrity", path("logs/web1.log"))));
		assertTrue(data(job("remote", "remote", path("rlogs/r1.log"))).startsWith("[MD5=" + hash("MD5", "rlogs/r1.log") + ","));
	}

	/** Integrity in octal and in decimal: three digits a byte. */
	@Test
	public void integrityInOctalAndDecimal() throws Exception {
		final String[] sHash = new String[1];
		IntegrityHandler handler = new IntegrityHandler() {
			public void setTargetHash(String s) { sHash[0] = s; }
			public void setProgressValue(int i) {}
			public boolean isEnd() { return false; }
			public void setEnd(boolean b) {}
		};
		StringBuilder sbOct = new StringBuilder(), sbDec = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(dir, "logs/web1.log").toPath()))) {
			sbOct.append(String.format("%03o", b & 0xff));
			sbDec.append(String.format("%03d", b & 0xff));
		}
		new CheckSumFile(handler, path("logs/web1.log"), "MD5", "oct");
		assertEquals(sbOct.toString(), sHash[0]);
		new CheckSumFile(handler, path("logs/web1.log"), "MD5", "dec");
		assertEquals(sbDec.toString(), sHash[0]);
	}

	/** A file hidden from the project tree's popup. */
	@Test
	public void hideFile() throws Exception {
		assertEquals("[hidden=true [web2.log] true]", data(job("web", "hide", "web2.log")));
	}

	/** The whois stand-in on 127.0.0.1:43 (config/whois.ini), started from run/. */
	@Test
	public void whoisOfAnIp() throws Exception {
		try (ServerSocket ss = new ServerSocket(43, 1, InetAddress.getLoopbackAddress())) {
		} catch (IOException ex) {
			Assume.assumeNoException("the whois port 43 cannot be bound here", ex);
		}
		Process standIn = java(new File("run"), whois.WhoisStandIn.class, "whois.txt").start();
		try {
			String sOut = data(job("web", "whois", "192.168.1.5"));
			assertTrue(sOut, sOut.startsWith("[whois=inetnum:        192.168.0.0 - 192.168.255.255|netname:        PRIVATE-ADDRESS-CBLK-RFC1918|"));
		} finally {
			standIn.destroy();
			standIn.waitFor();
		}
	}

	/** A log format file to the SMTP server of the project list. */
	@Test
	public void emailLogFormat() throws Exception {
		List<String> out = job("web", "email", "ops@example.com", path("email/LQLogFormat.ibf"));
		assertTrue(out.toString(), out.contains("message=The e-mail was sent."));
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		Message m = smtp.getReceivedMessages()[0];
		assertEquals("ops@example.com", m.getAllRecipients()[0].toString());
		assertEquals("LQLogFormat.ibf", ((MimeMultipart) m.getContent()).getBodyPart(1).getFileName());
	}

	/** The build of config/logquest40.ini. */
	@Test
	public void about() throws Exception {
		assertEquals("[about=About true 4000]", data(job("web", "about")));
	}
}
