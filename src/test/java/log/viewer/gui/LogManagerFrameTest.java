/*
 * End-to-end tests of the log viewer. start() builds a temporary working folder with the run
 * configuration, a server properties file on a fixed port and generated logs. It then launches the
 * server in its own JVM and waits until the port accepts connections. Each lettered test runs one
 * ViewerJobs job in a child JVM in that folder and checks the key=value lines the job prints;
 * later jobs rely on projects and settings left by earlier ones. The three unlettered tests build
 * GUI objects in this JVM without the server, and stop() ends the server and removes the folder.
 */
package log.viewer.gui;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.FileHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeCellEditor;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;
import log.viewer.gui.tree.ProjectTreePanel;
import log.viewer.server.LogQuestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The viewer's jobs, each in a viewer started as main() (ViewerJobs) in a copy of run/, against a
 * server started as main() there on portno 19929. The jobs build on each other, so they run in name
 * order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogManagerFrameTest {
	/**
	 * Written into config/server.properties and polled by start(), so the server and this test
	 * agree on it.
	 */
	static final int PORT = 19929;
	/**
	 * Working folder of the server and of every job; log() builds the absolute log paths under it.
	 */
	static File dir;
	static Process server;

	@BeforeClass
	public static void start() throws Exception {
		// Made canonical so the paths built by log() have one fixed form when compared with paths
		// that jobs print.
		dir = Files.createTempDirectory("lqviewer").toFile().getCanonicalFile();
		new File(dir, "config").mkdirs();
		// Assumes the tests run from the project root, since listFiles() returns null if
		// run/config is missing; the folder is new, so no copy meets an existing target.
		for (File f : new File("run/config").listFiles())
			Files.copy(f.toPath(), new File(dir, "config/" + f.getName()).toPath());
		Files.copy(new File("run/LQLogFormat.ibf").toPath(), new File(dir, "LQLogFormat.ibf").toPath());
		// Replaces any server.properties copied above, because write() truncates the file.
		write(new File(dir, "config/server.properties"), "id=admin\npw=CHANGE_ME\nportno=" + PORT + "\n");
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= 1000; i++)
			sb.append("2024-01-01 10:00:00,user" + (i % 7) + ",request number " + i + " done\n");
		write(new File(dir, "logs/app.log"), sb.toString());
		write(new File(dir, "logs2/b.log"), "b1\nb2\n");

		// Server output, with stderr merged by java(), goes to server.out in the working folder.
		server = java(LogQuestServer.class).redirectOutput(new File(dir, "server.out")).start();
		// Up to 100 tries 100 ms apart, about ten seconds; the first successful connection ends
		// start() before the fail below.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket(InetAddress.getLoopbackAddress(), PORT).close();
				return;
			} catch (IOException ex) {
				Thread.sleep(100);
			}
		}
		fail("server did not start");
	}

	@AfterClass
	public static void stop() throws Exception {
		// waitFor() after destroy() lets the process end before delete() removes the folder it
		// runs in.
		server.destroy();
		server.waitFor();
		delete(dir);
	}

	/**
	 * Runs main in a new JVM from the same Java home and class path as the tests, in dir, with
	 * stderr merged into stdout.
	 */
	static ProcessBuilder java(Class main, String... args) {
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(main.getName());
		for (String s : args) cmd.add(s);
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true);
	}

	/** Runs one ViewerJobs job and returns its "key=value" lines. */
	static List<String> job(String... args) throws Exception {
		Process p = java(ViewerJobs.class, args).start();
		List<String> lines = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuilder all = new StringBuilder();
		// Reads to end of stream before waitFor(), so a child that prints a lot cannot block on a
		// full pipe.
		for (String s; (s = in.readLine()) != null; ) {
			all.append(s).append('\n');
			// Only lines of lowercase letters followed by '=' are returned; all other output is
			// kept solely for the failure message.
			if (s.matches("[a-z]+=.*")) lines.add(s);
		}
		// The whole job output is the assertion message, so a non-zero exit shows what the job
		// printed.
		assertEquals(all.toString(), 0, p.waitFor());
		return lines;
	}

	static String log(String sName) {
		return new File(dir, sName).getPath();
	}

	@Test
	public void a_createProjectsWithTheWizard() throws Exception {
		// Creates project p1 over the 1000-line log and p2 over b.log; later tests use both.
		List<String> out = job("create", "p1", log("logs/app.log"), "p2", log("logs2/b.log"));
		assertTrue(out.containsAll(Arrays.asList("message=Cannot connect to the server.", "phase=0")));
		// an empty preview path is refused before the chooser is used
		assertTrue(out.contains("refused=true"));
		assertTrue(out.contains("project=Localhost/p1"));
		assertTrue(out.contains("files=[" + log("logs/app.log") + "]"));
		assertTrue(out.contains("project=Localhost/p2"));
		// p2's file, then p1's, then p2's again, each after a project change
		assertEquals(Arrays.asList("shown=b1", "shown=2024-01-01 10:00:00,user1,request number 1 done", "shown=b1"), out.subList(out.size() - 3, out.size()));
		// the folder made in the chooser, on the server (working folder)
		assertTrue(new File(dir, "made").isDirectory());
	}

	@Test
	public void b_viewPages() throws Exception {
		List<String> out = job("view", log("logs/app.log"), "p1");
		// Positions matter: the text line comes first, then six page lines compared in order as
		// one list string, then wrap and highlight lines.
		assertEquals("text=200 true", out.get(0));
		assertEquals("[page=200 200 true, page=200 500 true, page=949 51 false, page=449 500 true, page=0 500 true, page=500 500 false]",
				out.subList(1, 7).toString());
		assertEquals("wrapped=true 500", out.get(7));
		// "user3," is in every 7th of lines 501-1000
		assertEquals("highlights=71", out.get(8));
	}

	@Test
	public void c_startRestoresLastProjectAndFile() throws Exception {
		// Works only after a and b, which left p1 and app.log as the last project and file.
		assertEquals("[project=Localhost/p1, file=" + log("logs/app.log") + ", rows=200]", job("restore").toString());
	}

	@Test
	public void d_rowDetailCopyFind() throws Exception {
		List<String> out = job("detail");
		assertTrue(out.contains("copied=2024-01-01 10:00:00,user3,request number 3 done"));
		assertTrue(out.contains("hits=11"));
		assertTrue(out.contains("selected=16 2024-01-01 10:00:00,user3,request number 17 done"));
	}

	@Test
	public void e_switchRefreshEditHideReopenDelete() throws Exception {
		// p2 is switched to first, so p1 can be deleted at the end of the job.
		assertEquals("[current=p2, refreshed=2, encoding=UTF-8, hidden=true, reopened=true, patterns=true Default Group, message=The project [Localhost/p1] will be deleted. Continue?, deleted=true, combo=1]",
				job("projects", "p2", "p1").toString());
	}

	@Test
	public void f_createProjectWithAFormatDateExportAndOptions() throws Exception {
		StringBuilder sb = new StringBuilder();
		// i from 10 to 39 gives 30 lines; i = 10 gives "2024.03.1 10-00-10,host1,event 10",
		// matching the date pattern yyyy.MM.dd HH-mm-ss expected below.
		for (int i = 10; i < 40; i++)
			sb.append("2024.03." + (i - 9) + " 10-00-" + i + ",host" + (i % 3) + ",event " + i + "\n");
		write(new File(dir, "logs3/dated.log"), sb.toString());
		List<String> out = job("wizard", log("logs3/dated.log"), log("dated.ibf"));
		// refused: a column name starting with a digit, a bad date pattern (the input stays open), an SMTP server without a dot;
		// the date format and advanced column dialogs closed with the window's close button are disposed
		assertTrue(out.toString(), out.containsAll(Arrays.asList("message=A column name cannot start with a digit.", "date=yyyy-qq This is not a valid date format. true",
				"message=Saved.", "closed=date false false", "closed=advanced false false", "password=false", "message=Wrong SMTP server address.", "open=true",
				"format=Web/Dated [Col1, host, Col3] true 0 yyyy.MM.dd HH-mm-ss", "options=UTF-8 127.0.0.1 3025", "port=3025")));
		// The export is read with the platform charset, which is enough for the ASCII attributes
		// checked.
		String sExported = new String(Files.readAllBytes(new File(dir, "dated.ibf").toPath()));
		assertTrue(sExported, sExported.contains("name=\"Dated\"") && sExported.contains("delim=\",\"")
				&& sExported.contains("columnDateFormat=\"yyyy.MM.dd HH-mm-ss\""));
	}

	@Test
	public void g_fileOpenListsTheFileUnderUserOpenAndComesBackAtStart() throws Exception {
		// Three rows and two rows, which the job reports as opened=3 and opened=2.
		write(new File(dir, "open1/sales.csv"), "2024-05-01,store1,12\n2024-05-02,store2,7\n2024-05-03,store1,3\n");
		write(new File(dir, "open2/notes.txt"), "first note\nsecond note\n");
		// User Open becomes current: the title, Edit disabled, the pattern panel built for it
		String sCurrent = "current=LogQuest - Localhost/User Open false User Open";
		assertEquals("[opened=3 sales.csv, " + sCurrent + ", opened=2 notes.txt, " + sCurrent + ", saved=[Data] [800] [0] " + log("filter") + ", report=Default Group, report=Default Group]", job("open", log("open1/sales.csv"), log("open2/notes.txt")).toString());
		// The restore job now returns User Open and the last opened file, notes.txt.
		assertEquals("[project=Localhost/User Open, file=" + log("open2/notes.txt") + ", rows=2]", job("restore").toString());
	}

	/** WELF logs: the columns are the names of the name=value tokens, in order of first use. */
	@Test
	public void standardFormatTakesItsColumnsFromTheNameValueTokens() throws Exception {
		CommonData.mapClientProperty.put("build", "4000");
		LogManagerFrame frame = new LogManagerFrame();
		LogFormatHandler format = new LogFormatHandler();
		format.isDelim = true;
		format.sDelim = " ";
		// The columns come from the first line (id, src, msg) and then from the second (dst); id
		// is not repeated, and "junk" has no '=', so it adds no column.
		Vector<String> preview = new Vector<String>(Arrays.asList("id=1 src=10.0.0.1 msg=a", "id=2 dst=10.0.0.2 junk"));
		LogFormatHandler result = frame.getStandardFormat(format, preview);
		// Disposed before the assertions, so the window is closed even when one fails.
		frame.dispose();
		assertEquals(Arrays.asList("id", "src", "msg", "dst"), result.vcColName);
		assertEquals(Arrays.asList("{string}", "{string}", "{string}", "{string}"), result.vcColPattern);
		// getStandardFormat leaves the passed format's column list empty and puts the columns only
		// in its result.
		assertTrue(format.vcColName.isEmpty());
	}

	/** A zip opened under User Open keeps its folders apart: a/logs and b/logs are two "logs" nodes. */
	@Test
	public void zipFoldersOfOneNameStayApartInTheProjectTree() throws Exception {
		CommonData.mapClientProperty.put("build", "4000");
		LogManagerFrame frame = new LogManagerFrame();
		ProjectHandler handler = new ProjectHandler();
		handler.sName = "User Open";
		handler.sServerName = "Localhost";
		handler.sDirPath = "/w";
		handler.isConnect = true;
		handler.vcRemoveFile = new Vector<String>();
		FileHandler zip = new FileHandler();
		zip.sName = "x.zip";
		zip.sPath = "/w/x.zip";
		zip.arSubFile = new ArrayList<FileHandler>();
		// Two entries whose middle folder has the same name, "logs".
		for (String sEntry : new String[] { "a/logs/1.log", "b/logs/2.log" }) {
			FileHandler entry = new FileHandler();
			entry.sName = sEntry;
			zip.arSubFile.add(entry);
		}
		handler.mapLogFile = new HashMap<String, FileHandler>();
		handler.mapLogFile.put(zip.sPath, zip);
		ProjectTreePanel panel = new ProjectTreePanel(frame, ProjectTreePanel.PROJECT);
		panel.createCheckTree(new HashMap<String, ProjectHandler>(Collections.singletonMap("Localhost/User Open", handler)), "Localhost/User Open");
		frame.dispose();
		StringBuilder sb = new StringBuilder();
		// The zip node is the first child of the first child of the project node.
		CheckTreeNode zipNode = (CheckTreeNode) panel.getSearchProjectNode("Localhost/User Open").getChildAt(0).getChildAt(0);
		for (Enumeration e = zipNode.depthFirstEnumeration(); e.hasMoreElements();) {
			CheckTreeNode node = (CheckTreeNode) e.nextElement();
			if (node.isLeaf()) {
				// Texts run from index 4, the zip node itself, to the leaf, with "/" between them
				// and a space after each leaf.
				Object[] path = node.getUserObjectPath();
				for (int i = 4; i < path.length; i++)
					sb.append(((BasicTreeNode) path[i]).sText).append(i < path.length - 1 ? "/" : " ");
			}
		}
		// A leaf shows its full entry name, so "a/logs" appears both as folders and inside the
		// leaf text.
		assertEquals("x.zip/a/logs/a/logs/1.log x.zip/b/logs/b/logs/2.log ", sb.toString());
	}

	/** Only a click in the check box column edits; it checks the node and its children. */
	@Test
	public void checkBoxClickChecksTheNodeAndItsChildren() throws Exception {
		CheckTreeNode root = new CheckTreeNode(BasicTreeNode.createRoot("root", null, false));
		CheckTreeNode child = new CheckTreeNode(BasicTreeNode.createRoot("child", null, false));
		root.add(child);
		JCheckTree tree = new JCheckTree(JCheckTree.PROJECT, root);
		CheckTreeCellEditor editor = (CheckTreeCellEditor) tree.getCellEditor();
		// A one-element array lets the anonymous listener store the event source, since a captured
		// local cannot be reassigned.
		Object[] source = new Object[1];
		editor.addCellEditorListener(new CellEditorListener() {
			public void editingStopped(ChangeEvent e) {
				source[0] = e.getSource();
			}

			public void editingCanceled(ChangeEvent e) {
			}
		});
		Rectangle rect = tree.getPathBounds(new TreePath(root));
		// Both are single-click presses on the root row: x + 25 lies past the check box column and
		// is refused, while x + 5 lies inside it and is accepted.
		assertFalse(editor.isCellEditable(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, rect.x + 25, rect.y + 2, 1, false)));
		assertTrue(editor.isCellEditable(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, rect.x + 5, rect.y + 2, 1, false)));

		// In the editor component, the first child of component 1 is the check box clicked below.
		Container c = (Container) editor.getTreeCellEditorComponent(tree, root, true, true, false, 0);
		((JCheckBox) ((Container) c.getComponent(1)).getComponent(0)).doClick();
		// One click on the root's box also checks its child.
		assertTrue(root.isSelected() && child.isSelected());
		// The click stops editing, so the editor itself is the source of the stop event.
		assertSame(editor, source[0]);
		assertSame(root, editor.getCellEditorValue());
	}

	/**
	 * Creates missing parent folders and truncates an existing file; text is written in the
	 * platform charset.
	 */
	static void write(File f, String s) throws IOException {
		f.getParentFile().mkdirs();
		FileWriter fw = new FileWriter(f);
		fw.write(s);
		fw.close();
	}

	/**
	 * Deletes depth first; listFiles() returns null for a plain file, so files go straight to
	 * delete(), and failed deletes are ignored.
	 */
	static void delete(File f) {
		File[] files = f.listFiles();
		if (files != null) for (File c : files) delete(c);
		f.delete();
	}
}
