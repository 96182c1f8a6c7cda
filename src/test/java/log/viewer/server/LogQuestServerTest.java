/*
 * Starts LogQuestServer once for the whole class in a temporary copy of run/config with a fixed
 * port and account, then drives it through Client connections over loopback. Client keeps every
 * received byte in one buffer, finds each Java serialization stream header to decode a
 * SendMessage, and takes raw progress ints, file bytes and "ERROR" markers straight from the same
 * buffer in arrival order. Tests cover login and account changes, refusal of unknown commands and
 * unlisted classes, directory browsing, file transfer and cancelling, hashing, index search,
 * preview, filter, split and report jobs. All tests share one server and its server.properties, so
 * a test that changes the password puts it back.
 */
package log.viewer.server;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import log.viewer.common.FileExtentionHandler;
import log.viewer.common.FileFilterHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.MessageUtil;
import log.viewer.common.PreviewDataHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.SendMessage;
import log.viewer.common.SplitHandler;
import log.viewer.common.StatisticsHandler;
import log.viewer.indexer.FindFileHandler;
import log.viewer.indexer.IndexFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Talks to the server as log.viewer.client.DataCommunication does: serialized SendMessage frames
 * over a socket, plus the raw int / file byte / "ERROR" frames the server writes.
 */
public class LogQuestServerTest {
	static final int PORT = 19909;
	static File dir;
	static Process server;

	/** Starts the server as the README does: main() in a copy of run/, here with portno 19909. */
	@BeforeClass
	public static void start() throws Exception {
		// Canonical so that paths the server reports back, such as the chooser's starting folder
		// compared with dir.getPath(), are not thrown off by a symbolic link in the temp location.
		dir = Files.createTempDirectory("lqserver").toFile().getCanonicalFile();
		new File(dir, "config").mkdirs();
		for(File f : new File("run/config").listFiles()) {
			Files.copy(f.toPath(), new File(dir, "config/" + f.getName()).toPath());
		}
		// Overwrites the copied server.properties with the test account and port; the account test
		// later reads this file back as text.
		write(new File(dir, "config/server.properties"), "id=admin\npw=CHANGE_ME\nportno=" + PORT + "\n");
		// Output goes to a file so the child never stalls on a full, unread pipe.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), LogQuestServer.class.getName())
				.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "server.out")).start();
		// Polls up to 100 times, 100 ms apart (about ten seconds); the isAlive check makes sure
		// the port that answered belongs to this server rather than to some other process already
		// holding it.
		for(int i = 0; i < 100; i++) {
			try {
				new Socket(InetAddress.getLoopbackAddress(), PORT).close();
				assertTrue("server runs (port " + PORT + " free)", server.isAlive());
				return;
			} catch(IOException ex) {
				Thread.sleep(100);
			}
		}
		fail("server did not start");
	}

	@AfterClass
	public static void stop() throws Exception {
		// The server is stopped and reaped before dir is deleted so it no longer writes into the
		// folder.
		server.destroy();
		server.waitFor();
		delete(dir);
	}

	static void write(File f, String s) throws IOException {
		f.getParentFile().mkdirs();
		FileWriter fw = new FileWriter(f);
		fw.write(s);
		fw.close();
	}

	/**
	 * Depth first, because File.delete fails on a folder that still has entries.
	 */
	static void delete(File f) {
		File[] files = f.listFiles();
		if(files != null) for(File c : files) delete(c);
		f.delete();
	}

	static SendMessage msg(int iProtocol) {
		SendMessage m = new SendMessage();
		m.iProtocol = iProtocol;
		return m;
	}

	/** One client connection. */
	static class Client implements AutoCloseable {
		/**
		 * Connects when the object is created; the constructor then sets a 20 second read timeout
		 * so a missing answer fails the test instead of hanging it.
		 */
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), PORT);
		/**
		 * Bytes received but not yet consumed; read, raw and readInt all take from its front, so
		 * their calls must follow the server's frame order.
		 */
		byte[] pending = new byte[0];

		Client() throws IOException {
			socket.setSoTimeout(20000);
		}

		void send(SendMessage m) throws IOException {
			OutputStream out = socket.getOutputStream();
			// Each message is written as a complete serialized stream of its own, which is why
			// read looks for a fresh stream header per message.
			out.write(MessageUtil.objectToBytes(m));
			out.flush();
		}

		SendMessage ask(SendMessage m) throws Exception {
			return ask(m, m.iProtocol);
		}

		/** Sends m and reads up to the reply iReply, past the progress messages. */
		SendMessage ask(SendMessage m, int iReply) throws Exception {
			send(m);
			return read(iReply);
		}

		SendMessage read(int iProtocol) throws Exception {
			SendMessage m;
			while((m = read()).iProtocol != iProtocol);
			return m;
		}

		/** Reads more bytes; false at end of stream. */
		boolean fill() throws IOException {
			// Appends whatever one socket read returns, up to 40 KiB; it blocks until data arrives
			// or the timeout throws SocketTimeoutException.
			byte[] b = new byte[40 * 1024];
			int n = socket.getInputStream().read(b);
			if(n < 0) return false;
			byte[] all = Arrays.copyOf(pending, pending.length + n);
			System.arraycopy(b, 0, all, pending.length, n);
			pending = all;
			return true;
		}

		/** The next message; raw bytes (progress ints, file data) before its stream header are skipped. */
		SendMessage read() throws Exception {
			while(true) {
				int i = 0;
				// Searches for the bytes AC ED 00 05 that begin every ObjectOutputStream and drops
				// what comes before them. The i + 3 bound leaves up to three trailing bytes in
				// place when no header is found, so a header split across two reads is not lost.
				while(i + 3 < pending.length && !((pending[i] & 0xff) == 0xac && (pending[i + 1] & 0xff) == 0xed
						&& pending[i + 2] == 0 && pending[i + 3] == 5)) i++;
				pending = Arrays.copyOfRange(pending, i, pending.length);
				// More than the four header bytes must be present before decoding is worth trying.
				if(pending.length > 4) {
					ByteArrayInputStream in = new ByteArrayInputStream(pending);
					try {
						// An incomplete object makes readObject throw an IOException, so control
						// falls through to fill and the whole decode is retried with more bytes.
						SendMessage m = (SendMessage) new ObjectInputStream(in).readObject();
						// available() counts the bytes the decoder left unread; they belong to the
						// next frame and stay in pending.
						pending = Arrays.copyOfRange(pending, pending.length - in.available(), pending.length);
						return m;
					} catch(IOException ex) {
						// not complete yet
					}
				}
				if(!fill()) throw new IOException("closed");
			}
		}

		/**
		 * Unlike read, it skips nothing, so the caller must know a raw frame of exactly n bytes
		 * comes next.
		 */
		byte[] raw(int n) throws IOException {
			while(pending.length < n) {
				if(!fill()) throw new IOException("closed");
			}
			byte[] b = Arrays.copyOf(pending, n);
			pending = Arrays.copyOfRange(pending, n, pending.length);
			return b;
		}

		int readInt() throws IOException {
			// Four big-endian bytes, the layout DataOutputStream.writeInt produces.
			return new DataInputStream(new ByteArrayInputStream(raw(4))).readInt();
		}

		/** Reads raw ints up to the -100 that ends them; returns the last value before it. */
		int readProgress() throws IOException {
			// For the ints 5, 10, 14, -100 it returns 14; a lone -100 gives 0.
			int iLast = 0, n;
			while((n = readInt()) != -100) iLast = n;
			return iLast;
		}

		/** A file transfer: header 200/0, the bytes, "STOP", 200/2; returns the bytes. */
		byte[] readFile(SendMessage header) throws Exception {
			// The header announces the byte count in lMaxSize; after that many raw bytes the
			// server sends the text STOP and then a message with status 2.
			assertEquals(200, header.iProtocol);
			assertEquals(0, header.iStatus);
			byte[] b = raw((int) header.lMaxSize);
			assertEquals("STOP", new String(raw(4)));
			assertEquals(2, read().iStatus);
			return b;
		}

		/**
		 * True only when the server has closed the stream; a timeout counts as still open, and
		 * arriving data returns false.
		 */
		boolean isClosedByServer() throws IOException {
			try {
				return !fill();
			} catch(SocketTimeoutException ex) {
				return false;
			}
		}

		public void close() throws IOException {
			socket.close();
		}
	}

	/**
	 * Protocol 30; isFlag in the answer tells whether the login succeeded, and the same connection
	 * may log in again.
	 */
	static SendMessage login(Client c, String sPw) throws Exception {
		SendMessage m = msg(30);
		m.sUserName = "admin";
		m.sUserPasswd = sPw;
		return c.ask(m);
	}

	/**
	 * Polls for up to five seconds, for commands whose effect shows only on disk and that send no
	 * answer.
	 */
	static void waitFor(File f, boolean isExists) throws InterruptedException {
		for(int i = 0; i < 50 && f.exists() != isExists; i++) Thread.sleep(100);
		assertEquals(f.getPath(), isExists, f.exists());
	}

	@Test
	public void loginAccountChangeAndClose() throws Exception {
		try(Client c = new Client()) {
			SendMessage m = login(c, "CHANGE_ME");
			assertTrue(m.isFlag);
			assertEquals("4000", m.sBuildNumber);
			assertEquals(System.getProperty("os.name"), m.sLevel);
			// A failed login leaves the connection open, so the next call still works.
			assertFalse(login(c, "wrong").isFlag);
			assertTrue(login(c, "CHANGE_ME").isFlag);

			// Protocol 50 changes the account, and the server writes it into server.properties.
			m = msg(50);
			m.sUserName = "admin";
			m.sUserPasswd = "changed";
			assertEquals(50, c.ask(m).iProtocol);
			assertTrue(new String(Files.readAllBytes(new File(dir, "config/server.properties").toPath())).contains("pw=changed"));
			assertFalse(login(c, "CHANGE_ME").isFlag);
			assertTrue(login(c, "changed").isFlag);
			// Restores the original password because later tests on the shared server log in with
			// it.
			m.sUserPasswd = "CHANGE_ME";
			c.ask(m);

			// Protocol 10 ends the session, after which the server closes the socket.
			c.send(msg(10));
			assertTrue(c.isClosedByServer());
		}
	}

	/** A message holding a class that no client sends is refused before the class is made. */
	@Test
	public void messageWithAnUnlistedClassIsRefused() throws Exception {
		try(Client c = new Client()) {
			SendMessage m = msg(30);
			m.sUserName = "admin";
			m.sUserPasswd = "CHANGE_ME";
			// A class outside the server's accepted list; the answer is a raw five-byte ERROR
			// instead of a message.
			m.objDefine1 = new java.awt.Point(1, 2);
			c.send(m);
			assertEquals("ERROR", new String(c.raw(5)));
			// the connection still serves
			assertTrue(login(c, "CHANGE_ME").isFlag);
		}
	}

	/** The Monitor's guest is logged in, but the account is the server's id. */
	@Test
	public void monitorGuestAccountChangeIsRefused() throws Exception {
		try(Client c = new Client()) {
			SendMessage m = msg(30);
			m.sUserName = "guest";
			m.sUserPasswd = "guest";
			// Product 1 logs in to the Monitor side with the guest account; the following account
			// change for admin must be refused and leave the file unchanged.
			m.iSelectedProduct = 1;
			assertTrue(c.ask(m).isFlag);

			m = msg(50);
			m.sUserName = "admin";
			m.sUserPasswd = "changed";
			c.send(m);
			assertEquals("ERROR", new String(c.raw(5)));
			assertTrue(new String(Files.readAllBytes(new File(dir, "config/server.properties").toPath())).contains("pw=CHANGE_ME"));
		}
	}

	@Test
	public void unknownCommandAnswersError() throws Exception {
		try(Client c = new Client()) {
			c.send(msg(12345));
			assertEquals("ERROR", new String(c.raw(5)));
			// the connection still serves
			assertTrue(login(c, "CHANGE_ME").isFlag);
		}
	}

	@Test
	public void requestBeforeLoginIsRefused() throws Exception {
		File d = new File(dir, "refused");
		try(Client c = new Client()) {
			// Protocol 313 creates a folder; without a login it is refused and nothing is created.
			SendMessage m = msg(313);
			m.sPath = d.getPath();
			c.send(m);
			assertEquals("ERROR", new String(c.raw(5)));
			assertFalse(d.exists());
		}
	}

	@Test
	public void directoryChooser() throws Exception {
		File d = new File(dir, "chooser/a/b");
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			SendMessage m = msg(319);
			// A folder that does not exist makes 319 answer with the server's working folder, its
			// subfolders and the file system roots.
			m.sPath = "/no/such/dir";
			m.isFlag = true;
			m = c.ask(m);
			assertTrue(m.vcRoot.contains("/"));
			assertEquals(dir.getPath(), m.sPath);
			assertTrue(m.vcDir.contains(new File(dir, "config").getPath()));

			m = msg(313);
			m.sPath = d.getPath();
			// 313 creates the nested folders and sends no answer, hence waitFor.
			c.send(m);
			waitFor(d, true);
			write(new File(d.getParentFile(), "x.log"), "x");

			// 312 lists one folder, subfolders in vcDir and files in vcFile, each as a full path.
			m = msg(312);
			m.sPath = d.getParent();
			m.isFlag = true;
			m = c.ask(m);
			assertEquals(Arrays.asList(d.getPath()), m.vcDir);
			assertEquals(Arrays.asList(new File(d.getParentFile(), "x.log").getPath()), m.vcFile);

			// 314 on the folder tree: the test expects isError set in the answer and the tree
			// gone.
			m = msg(314);
			m.sPath = new File(dir, "chooser").getPath();
			assertTrue(c.ask(m).isError);
			assertFalse(new File(dir, "chooser").exists());
		}
	}

	@Test
	public void fileTransferCompleteAndDelete() throws Exception {
		File work = new File(dir, "transfer");
		File f1 = new File(work, "sub/one.log");
		write(f1, "line one\nline two\n");
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			SendMessage m = msg(200);
			// The save path in the header is sSaveFilePath plus the file's path relative to sPath,
			// here sub/one.log.
			m.vcFile = new Vector<String>(Arrays.asList(f1.getPath()));
			m.sSaveFilePath = "/client/save/";
			m.sPath = work.getPath();
			c.send(m);
			SendMessage header = c.read();
			assertEquals("/client/save/sub/one.log", header.sSaveFilePath);
			assertEquals("line one\nline two\n", new String(c.readFile(header)));
			// A message with status 3 follows after the last file.
			assertEquals(3, c.read().iStatus);

			// 9003 asks how the last transfer ended and is answered as 9001: 10 for complete, 11
			// for cancelled.
			m = c.ask(msg(9003), 9001);
			assertEquals(10, m.iStatus);

			// a transfer cancelled by 9002 completes as cancelled, naming the partial file
			File big = new File(work, "big.log");
			StringBuilder sb = new StringBuilder();
			// LOG is 164 bytes, so 100000 copies make about 16.4 MB, still in transit when the
			// cancel arrives.
			for(int i = 0; i < 100000; i++) sb.append(LOG);
			write(big, sb.toString());
			m = msg(200);
			m.vcFile = new Vector<String>(Arrays.asList(big.getPath()));
			m.sSaveFilePath = "/client/save/";
			m.sPath = work.getPath();
			c.send(m);
			c.read(200);
			m = msg(9002);
			// 9002 with log type 101 cancels the running transfer.
			m.iLogType = 101;
			c.send(m);
			while(c.read(200).iStatus != 3);
			m = c.ask(msg(9003), 9001);
			assertEquals(11, m.iStatus);
			assertEquals("/client/save/big.log", m.sCancelFile);

			// 7001 deletes the file at sPath without answering.
			m = msg(7001);
			m.sPath = f1.getPath();
			c.send(m);
			waitFor(f1, false);
		}
	}

	@Test
	public void integrityScan() throws Exception {
		File f = new File(dir, "integrity.log");
		write(f, "some log text\n");
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			SendMessage m = msg(14000);
			m.sPath = f.getPath();
			// 14000 hashes with the algorithm in sKey and the encoding in sPattern: a 14001
			// notice, raw progress ints ending at -100 whose last value is the byte count, then
			// 14000 with the digest in sDate, recomputed here with MessageDigest and Base64.
			m.sKey = "SHA-1";
			m.sPattern = "base64";
			c.send(m);
			assertEquals(14001, c.read().iProtocol);
			assertEquals(f.length(), c.readProgress());
			m = c.read();
			assertEquals(14000, m.iProtocol);
			byte[] b = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(f.toPath()));
			assertEquals(new String(org.apache.commons.codec.binary.Base64.encodeBase64(b)), m.sDate);
		}
	}

	@Test
	public void luceneSearch() throws Exception {
		File logs = new File(dir, "lucene/logs"), index = new File(dir, "lucene/Index_Dir");
		write(new File(logs, "a.log"), "alpha kernel panic\n");
		write(new File(logs, "b.log"), "beta all fine\n");
		// The index is built in this JVM; 15000 searches the index at sPath for the text in sDate
		// and lists hits as FindFileHandler entries.
		IndexFile.index(index, logs);
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			SendMessage m = msg(15000);
			m.sPath = index.getPath();
			m.sDate = "panic";
			m = c.ask(m);
			assertFalse(m.isError);
			assertEquals(1, m.vcFile.size());
			assertEquals(new File(logs, "a.log").getPath(), ((FindFileHandler) m.vcFile.get(0)).sFilePath);

			m = msg(15000);
			m.sPath = new File(dir, "no_index").getPath();
			m.sDate = "panic";
			assertTrue(c.ask(m).isError);
		}
	}

	@Test
	public void deleteIndexFiles() throws Exception {
		// 7002 removes the files starting with the sKey path; the test waits for the whole report
		// tree to vanish, so the emptied parent folders go too.
		File db = new File(dir, "report/group/DB");
		write(new File(db, "key1.data"), "1");
		write(new File(db, "key1.script"), "1");
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			SendMessage m = msg(7002);
			m.sKey = new File(db, "key1").getPath();
			c.send(m);
			waitFor(new File(dir, "report"), false);
		}
	}

	@Test
	public void logCenterProjectList() throws Exception {
		// 16000 reads the project list at this fixed absolute path; finally removes the folders
		// the test created, writes back earlier contents, or deletes the file.
		File f = new File("/usr/local/tomcat5/webapps/LT10/LTProjectList.xml");
		File made = f.getParentFile().exists() ? null : new File("/usr/local/tomcat5");
		byte[] bOld = f.exists() ? Files.readAllBytes(f.toPath()) : null;
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			write(f, "<Project><ProjectInfo name=\"web\" kind=\"1\" sysSavePath=\"/data/sys\" ftpSavePath=\"/data/ftp\"/></Project>");
			Map map = (Map) c.ask(msg(16000)).objDefine1;
			talnomex.logtrap.common.ProjectHandler p = (talnomex.logtrap.common.ProjectHandler) map.get("web");
			assertEquals(1, p.iKind);
			assertEquals("/data/ftp", p.sFTPSavePath);
		} finally {
			if(made != null) delete(made);
			else if(bOld != null) Files.write(f.toPath(), bOld);
			else f.delete();
		}
	}

	@Test
	public void monitorFileListKeepsEachProjectsIps() throws Exception {
		// Both projects share one save folder but have their own subfolder, each with one count
		// file named by hour and address.
		write(new File(dir, "LTProjectList.xml"), "<ProjectList><ProjectInfo name=\"A\" sysSavePath=\"" + dir + "/mon\"/>"
				+ "<ProjectInfo name=\"B\" sysSavePath=\"" + dir + "/mon\"/></ProjectList>");
		write(new File(dir, "mon/A/patten/20240115/2024011509_192.0.2.1.cnt"), "ERR!@1\n");
		write(new File(dir, "mon/B/patten/20240115/2024011509_192.0.2.2.cnt"), "ERR!@1\n");
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			SendMessage m = msg(20008);
			m.sDate = "20240115";
			Map map = (Map) c.ask(m).objDefine1;
			// 20008 groups counts per project under an hour|pattern key; A's list holding only its
			// own address shows B's entries are not merged in.
			assertEquals(Arrays.asList("192.0.2.1"), ((StatisticsHandler) map.get("A")).mapIP.get("09|ERR"));
		}
	}

	@Test
	public void monitorTextStreamWhileAdminMonitorLoggedIn() throws Exception {
		try(Client c = new Client()) {
			SendMessage m = msg(30);
			m.sUserName = "admin";
			m.sUserPasswd = "CHANGE_ME";
			m.iSelectedProduct = 1;
			assertTrue(c.ask(m).isFlag);
			// Logging in to the Monitor as admin opens a second text stream port; after protocol
			// 10 the server closes it, so read returns -1.
			try(Socket stream = new Socket(InetAddress.getLoopbackAddress(), 9910)) {
				stream.setSoTimeout(20000);
				c.send(msg(10));
				assertEquals(-1, stream.getInputStream().read());
			}
		}
	}

	/**
	 * Five comma separated lines, two of them ERROR.
	 */
	static final String LOG = "2024-01-01 10:00:00,INFO,start\n2024-01-01 10:00:01,ERROR,disk full\n"
			+ "2024-01-01 10:00:02,INFO,retry\n2024-01-01 10:00:03,ERROR,disk gone\n2024-01-01 10:00:04,INFO,stop\n";

	/** A comma separated text project over one log, as the viewer sends it. */
	static ProjectHandler textProject(File log) {
		// Three string columns split at commas, a filter taking .log files, log type 101 and a
		// page size of 100 lines in eLine.
		LogFormatHandler format = new LogFormatHandler();
		format.isDelim = true;
		format.sDelim = ",";
		for(String sCol : new String[] {"time", "level", "text"}) {
			format.vcColName.add(sCol);
			format.vcColPattern.add("{string}");
		}
		FileFilterHandler fileFilter = new FileFilterHandler();
		fileFilter.mapFileInclude = new HashMap<String, FileExtentionHandler>();
		fileFilter.mapFileInclude.put("log", new FileExtentionHandler());
		ProjectHandler h = new ProjectHandler();
		h.sName = "web";
		h.iType = 101;
		h.sEncoding = "UTF-8";
		h.iMergeLineCount = 1;
		h.sOpenFile = h.sSelectedFileName = log.getPath();
		h.sDirPath = log.getParent();
		h.eLine = 100;
		h.logHandler = format;
		h.objFileFilter = fileFilter;
		return h;
	}

	@Test
	public void previewFileListLoadAndLastPage() throws Exception {
		File log = new File(dir, "load/app.log");
		write(log, LOG);
		write(new File(dir, "load/other.log"), "x\n");
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			SendMessage m = msg(400);
			m.sPath = log.getPath();
			m.iLogType = 101;
			m.sEncoding = "UTF-8";
			m.iMergeLineCount = 1;
			// 400 previews one file; all five lines come back.
			PreviewDataHandler preview = (PreviewDataHandler) c.ask(m).objDefine1;
			assertEquals(5, preview.vcPreview.size());
			assertTrue(preview.vcPreview.get(1).toString().startsWith("2024-01-01 10:00:01,ERROR"));

			m = msg(500);
			m.projectHandler = textProject(log);
			ProjectHandler h = (ProjectHandler) c.ask(m).projectHandler;
			assertEquals(5, h.vcPreview.size());
			// 500 loads the project; mapLogFile holds both .log files of the folder.
			assertEquals(2, h.mapLogFile.size());

			m = msg(2001);
			m.projectHandler = textProject(log);
			m.iLogType = 101;
			m = c.ask(m);
			assertEquals(5, m.arData.size());
			assertEquals(Arrays.asList("2024-01-01 10:00:01", "ERROR", "disk full"), m.arData.get(1));
			// 2001 reads the first page split into columns; five lines fit in a page of 100, so it
			// is also the last page.
			assertTrue(m.isReadLastPage);

			m = msg(600);
			h = textProject(log);
			h.eLine = 2;
			m.projectHandler = h;
			// 600 reads the last page: with a page of two lines the answer starts at 3 and holds
			// the final two lines, the last one ending in stop.
			m = c.ask(m);
			assertEquals(3, m.lStartLine);
			assertEquals(2, m.arData.size());
			assertEquals("stop", ((Vector) m.arData.get(1)).get(2));
		}
	}

	static FilterHandler errorFilter(File log) {
		FilterHandler filter = new FilterHandler();
		filter.projectHandler = textProject(log);
		filter.vcFile.add(log.getPath());
		// One condition: the level column contains ERROR, and matching lines are included.
		filter.vcItem.add(new Vector<String>(Arrays.asList("ERROR", "1", "level", "contain", "include", "")));
		filter.sName = "errors";
		filter.setFilterGroupName("group");
		filter.sSavePath = "/client/filter";
		filter.sTempPath = "/filterTemp";
		filter.isRemote = true;
		return filter;
	}

	@Test
	public void remoteFilterSendsItsResult() throws Exception {
		File log = new File(dir, "filter/app.log");
		write(log, LOG);
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			SendMessage m = msg(4002);
			m.objDefine1 = errorFilter(log);
			c.send(m);
			SendMessage header = c.read(200);
			// The result is sent to sSavePath/group/name/file.
			assertEquals("/client/filter/group/errors/app.log", header.sSaveFilePath);
			String sResult = new String(c.readFile(header));
			assertTrue(sResult, sResult.contains("disk full") && sResult.contains("disk gone") && !sResult.contains("INFO"));
			m = c.read(4002);
			assertEquals(2, m.iLine);
			assertFalse(m.isStop);
			// iLine counts the two matching lines; the server's temporary copy under its working
			// folder is gone after sending.
			assertFalse(new File(dir, "filterTemp/group/errors/app.log").exists());

		}
	}

	@Test
	public void cancelsStopTheRunningFilter() throws Exception {
		File log = new File(dir, "cancel/app.log");
		StringBuilder sb = new StringBuilder();
		// 50000 copies, about 8.2 MB, keep the filter busy long enough to be cancelled.
		for(int i = 0; i < 50000; i++) sb.append(LOG);
		write(log, sb.toString());
		SendMessage cancel602 = msg(602), cancel4004 = msg(4004), cancel9002 = msg(9002);
		cancel602.projectHandler = textProject(log);
		cancel4004.iLogType = cancel9002.iLogType = 101;
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			for(SendMessage cancel : new SendMessage[] {cancel4004, cancel602, cancel9002}) {
				SendMessage m = msg(4002);
				m.objDefine1 = errorFilter(log);
				c.send(m);
				// Waits for the filter's 9001 start notice so each cancel hits a running job.
				c.read(9001);
				c.send(cancel);
				// Each of 4004, 602 with the project and 9002 with type 101 must end the job with
				// isStop set.
				assertTrue(cancel.iProtocol + " stops", c.read(4002).isStop);
			}
		}
	}

	@Test
	public void remoteSplitSendsThePartsAndDeleteSplitFiles() throws Exception {
		File log = new File(dir, "split/app.log");
		write(log, LOG);
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			SplitHandler split = new SplitHandler();
			split.sPath = log.getPath();
			split.iType = 1;
			split.sSplitValue = "3";
			split.sSaveFilePath = "/client/split/";
			split.sTempDirPath = "/splitTemp/";
			split.isRemote = true;
			ProjectHandler h = textProject(log);
			h.sServerIp = "localhost";
			// the viewer splits the log it has open
			SendMessage m = msg(2001);
			m.projectHandler = h;
			m.iLogType = 101;
			c.ask(m);
			m = msg(10001);
			m.objDefine1 = split;
			m.projectHandler = h;
			m.sLocalIp = InetAddress.getLocalHost().toString();
			c.send(m);
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < 2; i++) {
				SendMessage header = c.read(200);
				// Parts are numbered from 1, and their bytes joined give LOG back.
				assertEquals(i + 1, header.iCurrentValue);
				sb.append(new String(c.readFile(header)));
			}
			assertEquals(LOG, sb.toString());
			assertFalse(c.read(10001).isStop);

			File s1 = new File(dir, "split/1.log"), s2 = new File(dir, "split/2.log");
			write(s1, "1");
			write(s2, "2");
			// 12002 deletes every path in value and does not answer.
			m = msg(12002);
			m.value = new String[] {s1.getPath(), s2.getPath()};
			c.send(m);
			waitFor(s2, false);
			assertFalse(s1.exists());
		}
	}

	@Test
	public void remoteReportSendsItsResult() throws Exception {
		File log = new File(dir, "report/app.log");
		write(log, LOG);
		try(Client c = new Client()) {
			login(c, "CHANGE_ME");
			ReportHandler report = new ReportHandler();
			report.projectHandler = textProject(log);
			report.vcFileList.add(log.getPath());
			report.addConditionRow("*", "level", "contain", 1, ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_COUNT, 0);
			report.iMaxRow = 10;
			report.sId = "1";
			report.sName = "levels";
			report.setReportGroupName("group");
			report.sProjectName = "web";
			report.sSavePath = "/client/report";
			report.sTempPath = new File(dir, "reportTemp").getPath();
			report.isRemote = true;
			report.isOverwrite = true;
			report.isIndexFile = true;
			SendMessage m = msg(4003);
			m.objDefine1 = report;
			m.iLogType = 101;
			c.send(m);
			SendMessage header = c.read(200);
			// The report file goes to sSavePath/project/group/name as app.irf.
			assertEquals("/client/report/web/group/levels/app.irf", header.sSaveFilePath);
			String sXml = new String(c.readFile(header));
			assertTrue(sXml, sXml.contains("<Col1 type=\"String\"><![CDATA[ERROR]]></Col1>") && sXml.contains("values=\"2|3|2\""));
			assertFalse(c.read(4003).isError);

			// export the lines of one key through the report's index
			ProjectHandler h = textProject(log);
			h.sReportOpenFileName = log.getPath();
			h.sIndexKey = "ERROR";
			h.lCountReport = 2;
			m = msg(4007);
			m.objDefine1 = h;
			m.iLogType = 101;
			// The report XML names its index database in dburl; 4007 uses it to export only the
			// lines of key ERROR.
			m.sPath = sXml.replaceAll("(?s).*dburl=\"([^\"]*)\".*", "$1");
			m.sSaveFilePath = "/client/export/errors.log";
			m.isOverWrite = true;
			c.send(m);
			header = c.read(200);
			assertEquals("/client/export/errors.log", header.sSaveFilePath);
			assertEquals("2024-01-01 10:00:01,ERROR,disk full\n2024-01-01 10:00:03,ERROR,disk gone\n", new String(c.readFile(header)));
			c.read(4007);
			// The exported file is sent and its temporary copy under the working folder is
			// removed.
			assertFalse(new File(dir, "tmpExport/errors.log").exists());
		}
	}
}
