/*
 * Runs the job scheduler end to end across processes. A log server is started once in its own JVM.
 * Each test then launches a second JVM whose main is the nested Viewer class, which writes a local
 * project, opens the frame and drives the job wizard, schedule and result dialogs from code. Both
 * processes work in throwaway copies of run/ whose server.properties carries the same port and
 * login. Viewer reports success or failure only through its exit code, which viewer() turns into
 * an assertion that carries the child's output. Every Viewer run first builds the job "daily", and
 * its argument then picks one scenario.
 */
package log.viewer.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import log.viewer.common.FileExtentionHandler;
import log.viewer.common.FileFilterHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.PatternGroupRecord;
import log.viewer.common.PatternScheduleHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.ReportHandler;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.PatternTreePanel;
import log.viewer.schedule.biz.JobScheduler;
import log.viewer.schedule.common.JobResultHandler;
import log.viewer.schedule.common.JobResultXmlParser;
import log.viewer.schedule.common.JobXmlParser;
import log.viewer.schedule.common.LogFileDateRecord;
import log.viewer.schedule.common.PatternListHandler;
import log.viewer.schedule.common.ScheduleSettingHandler;
import log.viewer.schedule.gui.dialog.JobResultDialog;
import log.viewer.schedule.gui.dialog.JobScheduleDialog;
import log.viewer.schedule.gui.dialog.JobWizardDialog;
import log.viewer.schedule.gui.dialog.PatternRegistDialog;
import log.viewer.schedule.gui.panel.JobSchedulePanel;
import log.viewer.schedule.gui.panel.PatternRegistTargetPanel;
import log.viewer.schedule.gui.tree.JobScheduleTree;
import log.viewer.schedule.gui.tree.JobTreePanel;
import log.viewer.schedule.gui.tree.PatternTargetTreePanel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The job scheduler's jobs in the running viewer. Each test starts the viewer the way the README
 * does (LogManagerFrame.main in a copy of run/, its own JVM, under the test's display) with a local
 * project, against the log server started as its main; Viewer.main then works the job dialogs.
 */
public class ScheduleJobsTest {
	/**
	 * Written into every copy's server.properties and into the project, so the server and each
	 * viewer meet on this loopback port.
	 */
	static final int PORT = 49909;
	static final String PROJECT = "Localhost/web";
	static File fServerDir;
	static Process server;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		fServerDir = Files.createTempDirectory("lqschedule").toFile();
		server = start(fServerDir, "log.viewer.server.LogQuestServer");
		// Polls up to 100 times at 100 ms, about 10 s in all. A refused connection throws
		// IOException and the loop sleeps; the first connection that succeeds returns.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket(InetAddress.getLoopbackAddress(), PORT).close();
				return;
			} catch (IOException ex) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("server did not start");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// Waiting for the process to end before deleting keeps the server from still holding files
		// in the directory.
		server.destroy();
		server.waitFor();
		delete(fServerDir);
	}

	/** Starts "java sArgs" in dir, a copy of run/ with portno PORT. */
	static Process start(File dir, String... sArgs) throws Exception {
		// Files.copy is called without a replace option, so dir must not already hold these files;
		// both callers pass a freshly made directory.
		copy(new File("run"), dir);
		// Overwrites the copied settings so that the child listens on, or connects to, PORT with
		// the same login the project uses.
		Files.write(new File(dir, "config/server.properties").toPath(), ("id=admin\npw=CHANGE_ME\nportno=" + PORT + "\n").getBytes());
		List<String> command = new ArrayList<String>();
		// Uses the same java binary and classpath as the test JVM, so test classes such as Viewer
		// load in the child.
		Collections.addAll(command, new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"));
		Collections.addAll(command, sArgs);
		// With dir as the working directory, the child's relative paths (logs, config, filter,
		// download) resolve inside the copy. Stdout and stderr both go to out.txt.
		return new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
	}

	static void copy(File from, File to) throws IOException {
		to.mkdirs();
		for (File f : from.listFiles()) {
			if (f.isDirectory()) copy(f, new File(to, f.getName()));
			else Files.copy(f.toPath(), new File(to, f.getName()).toPath());
		}
	}

	/**
	 * Deletes children before their parent because File.delete fails on a non-empty directory.
	 * Failures are ignored.
	 */
	static void delete(File f) {
		File[] files = f.listFiles();
		if (files != null) for (File c : files) delete(c);
		f.delete();
	}

	/** Runs Viewer.main(sJob) and fails with the viewer's output when it fails. */
	private void viewer(String sJob) throws Exception {
		File dir = tmp.newFolder();
		Process p = start(dir, Viewer.class.getName(), sJob);
		// After 120 s the child is killed and reaped. Because && short-circuits, exitValue is read
		// only from a finished process. The output file becomes the failure message, so the
		// viewer's stack trace shows in the report.
		boolean isDone = p.waitFor(120, TimeUnit.SECONDS);
		if (!isDone) p.destroyForcibly().waitFor();
		String sOut = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()));
		assertTrue(sOut, isDone && p.exitValue() == 0);
	}

	@Test
	public void makeRenameAndDeleteJobs() throws Exception {
		viewer("make");
	}

	@Test
	public void runAJobNow() throws Exception {
		viewer("run");
	}

	@Test
	public void scheduleAJobHourly() throws Exception {
		viewer("schedule");
	}

	@Test
	public void deletingAProjectDeletesItsJobs() throws Exception {
		viewer("deleteProject");
	}

	@Test
	public void renamingAJobToATakenNameIsRefused() throws Exception {
		viewer("renameTaken");
	}

	/** A job file that cannot be read is left as it is by the next save. */
	@Test
	public void aSaveKeepsAJobFileItCannotRead() throws Exception {
		File f = tmp.newFile("jobs.xml");
		Files.write(f.toPath(), "<Project><Jobs".getBytes());
		// PATH is a static field. It is swapped to the broken file and restored in finally, so
		// later tests in this JVM see the real path.
		String sPath = JobXmlParser.PATH;
		JobXmlParser.PATH = f.getPath();
		try {
			// Saves an empty job map. The truncated XML must still be byte for byte the same
			// afterwards.
			JobXmlParser.getInstance().changePatternSchedule(PROJECT, new HashMap<String, PatternScheduleHandler>(), new ArrayList<String>());
		} finally {
			JobXmlParser.PATH = sPath;
		}
		assertEquals("<Project><Jobs", new String(Files.readAllBytes(f.toPath())));
	}

	/** The viewer's side: its own JVM, working folder = the copy of run/. */
	public static class Viewer {
		/**
		 * These are set once by isLoaded and makeJob and shared by every later step in the viewer
		 * JVM.
		 */
		static LogManagerFrame main;
		static JobWizardDialog wizard;

		public static void main(String[] args) {
			try {
				// The project, format and list files must exist before LogManagerFrame.main loads
				// them. The answering thread starts first so that any message box shown during
				// startup is also closed.
				project();
				answerMessages();
				LogManagerFrame.main(new String[0]);
				// checked once: a second look, off the event thread, can fall inside a pattern tree reload
				boolean isLoaded = false;
				// Polls up to 300 times at 100 ms. The assignment inside the loop condition keeps
				// the last result for the assertion.
				for (int i = 0; i < 300 && !(isLoaded = isLoaded()); i++) Thread.sleep(100);
				assertTrue("the project did not load", isLoaded);
				makeJob();
				// Names are compared one by one, so an unknown argument runs only makeJob and
				// exits 0.
				if (args[0].equals("make")) renameAndDeleteJobs();
				if (args[0].equals("run")) runNow();
				if (args[0].equals("schedule")) schedule();
				if (args[0].equals("deleteProject")) deleteProject();
				if (args[0].equals("renameTaken")) renameToTakenName();
				// An explicit exit is needed because the Swing frame and its threads keep the JVM
				// alive. The codes 0 and 1 are what viewer() checks.
				System.exit(0);
			} catch (Throwable t) {
				t.printStackTrace();
				System.exit(1);
			}
		}

		static boolean isLoaded() {
			// Keeps the last LogManagerFrame found. The project counts as loaded once its info is
			// set and both pattern trees hold the nodes that project() defined.
			for (Frame f : Frame.getFrames()) if (f instanceof LogManagerFrame) main = (LogManagerFrame) f;
			return main != null && main.projectInfo != null && main.pPattern.filterPatternTree.tree != null
					&& node(main.pPattern.filterPatternTree.tree, "e500") != null
					&& main.pPattern.reportPatternTree.tree != null && node(main.pPattern.reportPatternTree.tree, "byhost") != null;
		}

		/**
		 * A local project "web" over logs/a.log (changed today), b.log (yesterday) and c.log (3 days
		 * ago), with filter Errors/e500 (status 500) and report Stats/byhost.
		 */
		static void project() throws Exception {
			// Relative to the working directory, that is, inside this run's copy of run/.
			File fLogs = new File("logs").getAbsoluteFile();
			fLogs.mkdirs();
			StringBuilder sb = new StringBuilder();
			// The twenty lines use hosts host0 to host2 and status 500 when i is a multiple of 4
			// (i = 4, 8, 12, 16, 20). That gives each log five e500 matches, the count runNow
			// checks.
			for (int i = 1; i <= 20; i++) sb.append(String.format("2024-01-01 10:00:%02d,host%d,GET /p%d,%s\n", i, i % 3, i, i % 4 == 0 ? "500" : "200"));
			int[] iAges = { 0, 1, 3 };
			for (int i = 0; i < 3; i++) {
				File f = new File(fLogs, (char) ('a' + i) + ".log");
				Files.write(f.toPath(), sb.toString().getBytes());
				// 86400000 ms is one day. The ages make a.log today's file while b.log and c.log
				// fall 1 and 3 days back, which the today and date-range targets tell apart.
				f.setLastModified(System.currentTimeMillis() - iAges[i] * 86400000L);
			}
			Files.write(new File("LQLogFormat.ibf").toPath(), "<LogFormat/>".getBytes());
			LogFormatHandler format = new LogFormatHandler();
			format.sGroupName = "Web";
			format.sFormatName = "Csv";
			format.isDelim = true;
			format.sDelim = ",";
			// The column order places status at index 3, the index the filter item below refers
			// to.
			for (String s : new String[] { "date", "host", "request", "status" }) {
				format.vcColName.add(s);
				format.vcColPattern.add("{string}");
				format.vcColType.add(0);
				format.vcColWidth.add(100);
			}
			FilterHandler filter = new FilterHandler();
			filter.sName = "e500";
			filter.sId = "11";
			filter.setFilterGroupID("1");
			Vector<String> vcItem = new Vector<String>();
			// The six item fields are data, column index, column name, logic, rule and connector.
			Collections.addAll(vcItem, "500", "3", "status", "equals", "include", "AND");
			filter.vcItem.add(vcItem);
			// Map keys are group ids: 1 for the Errors filter group and 2 for the Stats report
			// group. The same ids reappear in step keys such as 00|Filter|1|e500.
			format.mapFilterPattern.put("1", new Vector(Collections.singleton(filter)));
			format.mapFilterGroup.put("1", group("1", "Errors"));
			ReportHandler report = new ReportHandler();
			report.sName = "byhost";
			report.iMaxRow = 10;
			report.setReportGroupId("2");
			report.addConditionRow("", "host", "contain", 1, ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_COUNT, 0);
			format.mapReportPattern.put("2", new Vector(Collections.singleton(report)));
			format.mapReportGroup.put("2", group("2", "Stats"));
			LogFormatXmlParser.getInstance().appendGroup("Web");
			LogFormatXmlParser.getInstance().appendFormat("Web", format);

			ProjectHandler project = new ProjectHandler();
			project.sName = "web";
			// The server name joined to the project name gives PROJECT, Localhost/web, the key
			// under which jobs and results are stored.
			project.sExecute = project.sServerName = "Localhost";
			project.sServerIp = "127.0.0.1";
			project.iPort = PORT;
			project.sUserId = "admin";
			project.sUserPasswd = "CHANGE_ME";
			project.iType = 101;
			project.sDirPath = fLogs.getPath();
			project.sSelectedFileName = fLogs.getPath() + "/a.log";
			project.logHandler = format;
			// runNow reads the filtered file from under this folder, at
			// filter/Localhost/web/Errors/e500/a.log.
			project.sFilterSavePath = new File("filter").getAbsolutePath();
			project.sReportSavePath = new File("report").getAbsolutePath();
			project.sSplitSavePath = new File("split").getAbsolutePath();
			project.sDownloadSavePath = project.sConverterSavePath = new File("download").getAbsolutePath();
			FileFilterHandler fileFilter = new FileFilterHandler();
			fileFilter.mapFileInclude = new HashMap<String, FileExtentionHandler>();
			fileFilter.mapFileInclude.put("log", new FileExtentionHandler());
			project.objFileFilter = fileFilter;
			ProjectListXmlParser.getInstance().appendProjectXml(project);
		}

		static PatternGroupRecord group(String sId, String sName) {
			PatternGroupRecord group = new PatternGroupRecord();
			group.setId(sId);
			group.setGroupName(sName);
			return group;
		}

		/** Answers every message box and confirmation with OK / Yes, as a user would. */
		static void answerMessages() {
			// Every 100 ms, on the event thread, it answers each showing JDialog that holds a
			// JOptionPane with YES_OPTION and prints the message to out.txt. The loop ends only
			// when invokeAndWait or sleep throws, and as a daemon thread it does not hold the JVM
			// open.
			Thread t = new Thread() {
				public void run() {
					while (true) {
						try {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									for (Window w : Window.getWindows()) {
										JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class) : null;
										if (pane != null) {
											System.out.println("message: " + pane.getMessage());
											// Setting the pane's value is what makes a
											// JOptionPane's own dialog close and return that
											// choice.
											pane.setValue(JOptionPane.YES_OPTION);
										}
									}
								}
							});
							Thread.sleep(100);
						} catch (Exception ex) {
							return;
						}
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}

		/**
		 * Searches depth-first in component order and returns the first instance of type, or null
		 * if there is none.
		 */
		static <T> T find(Container c, Class<T> type) {
			for (Component child : c.getComponents()) {
				if (type.isInstance(child)) return type.cast(child);
				T t = child instanceof Container ? find((Container) child, type) : null;
				if (t != null) return t;
			}
			return null;
		}

		/**
		 * Waits up to 600 times 100 ms, or 60 s, for a showing window of the class. It sleeps, so
		 * it must be called off the event thread, or the window it waits for could never open.
		 */
		static <T extends Window> T window(Class<T> type) throws Exception {
			for (int i = 0; i < 600; i++) {
				for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) return type.cast(w);
				Thread.sleep(100);
			}
			throw new AssertionError(type.getSimpleName() + " did not open");
		}

		/**
		 * invokeAndWait wraps anything thrown inside r, assertion errors included, in
		 * InvocationTargetException, so a failed check on the event thread also fails main.
		 */
		static void edt(Runnable r) throws Exception {
			SwingUtilities.invokeAndWait(r);
		}

		static TreePath path(JTree tree, String sText) {
			TreePath path = node(tree, sText);
			assertNotNull(sText + " is not in the tree", path);
			return path;
		}

		static TreePath node(JTree tree, String sText) {
			// depthFirstEnumeration visits nodes in postorder. A BasicTreeNode matches only by
			// exact alias, while any other user object matches when its toString contains the
			// text. The first match wins.
			Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				Object o = node.getUserObject();
				if (o instanceof BasicTreeNode ? sText.equals(((BasicTreeNode) o).getAlias()) : o.toString().contains(sText))
					return new TreePath(node.getPath());
			}
			return null;
		}

		static JMenuItem menuItem(String sKey) {
			// The menu text comes from the frame's resource bundle in the default locale, so the
			// lookup works in any menu language. Only the direct items of each top-level menu are
			// searched, and separators show up as null items.
			String sText = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/LogManagerFrame").getString(sKey);
			for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
				JMenu menu = main.getJMenuBar().getMenu(i);
				for (int j = 0; j < menu.getItemCount(); j++)
					if (menu.getItem(j) != null && sText.equals(menu.getItem(j).getText())) return menu.getItem(j);
			}
			throw new AssertionError(sText + " is not in the menus");
		}

		/** Drags pattern sName from the frame's pattern tree onto the wizard's pattern table. */
		static void drop(final PatternTreePanel pTree, final String sName) throws Exception {
			edt(new Runnable() {
				public void run() {
					pTree.tree.setSelectionPath(path(pTree.tree, sName));
					// Hands the tree's getFilename() string straight to the table's
					// TransferHandler instead of making a mouse drag. The import must be accepted.
					TransferHandler.TransferSupport support = new TransferHandler.TransferSupport(wizard.table, new StringSelection(pTree.tree.getFilename()));
					assertTrue(wizard.table.getTransferHandler().importData(support));
				}
			});
		}

		/** Sets the target of step iRow in its properties dialog: iTarget 1 = file sFile, 2 = previous result, 3 = today. */
		static void target(final int iRow, final int iTarget, final String sFile) throws Exception {
			// The properties dialog is opened with invokeLater, so this thread is not held while
			// it is up and window() can find it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					wizard.table.setRowSelectionInterval(iRow, iRow);
					new PatternRegistDialog(main, wizard, false, "properties");
				}
			});
			final PatternRegistDialog dlg = window(PatternRegistDialog.class);
			edt(new Runnable() {
				public void run() {
					find(dlg, PatternRegistTargetPanel.class).comboTarget.setSelectedIndex(iTarget);
					if (sFile != null) {
						JTree tree = find(dlg, PatternTargetTreePanel.class).tree;
						((CheckTreeNode) path(tree, sFile).getLastPathComponent()).setSelected(true);
					}
					// Calls the OK handler directly with a null event.
					dlg.okActionEvent(null);
				}
			});
		}

		/**
		 * Through the frame's job menu: a new job "daily" with e500 on a.log, e500 on its result and
		 * byhost on today's logs, saved.
		 */
		static void makeJob() throws Exception {
			edt(new Runnable() {
				public void run() {
					// Both doClick and the read of jobWizardDialog run in the same event-thread
					// task, so the field is read right after the click has opened the wizard.
					menuItem("menu.analysis.job.wizard.label").doClick();
					wizard = main.jobWizardDialog;
					JobTreePanel jobs = find(wizard, JobTreePanel.class);
					// addJob starts editing the new node. Setting the editor text and calling
					// stopEditing commits the name the way typing and Enter would.
					jobs.addJob();
					jobs.tfEditor.setText("daily");
					jobs.tree.stopEditing();
				}
			});
			drop(main.pPattern.filterPatternTree, "e500");
			target(0, 1, "a.log");
			drop(main.pPattern.filterPatternTree, "e500");
			target(1, 2, null);
			drop(main.pPattern.reportPatternTree, "byhost");
			target(2, 3, null);
			edt(new Runnable() {
				public void run() {
					wizard.saveJob();
				}
			});
			Map<String, PatternScheduleHandler> mapJobs = JobXmlParser.getInstance().parse().get(PROJECT);
			Map steps = mapJobs.get("daily").mapPatternList;
			// Keys are index|kind|group id|name. The two-digit index keeps the steps in order,
			// both filter steps carry group 1, and the report carries group 2.
			assertEquals("[00|Filter|1|e500, 01|Filter|1|e500, 02|Report|2|byhost]", steps.keySet().toString());
			assertEquals(new File("logs/a.log").getAbsolutePath(), ((PatternListHandler) steps.get("00|Filter|1|e500")).vcLogFilePath.get(0).sPathDatas[1]);
			// Target index 2 was chosen for this step by target(1, 2, null).
			assertEquals(2, ((PatternListHandler) steps.get("01|Filter|1|e500")).iTargetIndex);
			LogFileDateRecord date = ((PatternListHandler) steps.get("02|Report|2|byhost")).dateData;
			assertTrue(date.isToday && date.iDdayIndex == 0);
		}

		static void renameAndDeleteJobs() throws Exception {
			final JobTreePanel jobs = find(wizard, JobTreePanel.class);
			edt(new Runnable() {
				public void run() {
					// Renames daily to nightly, adds spare and saves both. The check below reads
					// the saved file back.
					jobs.reNameNode();
					jobs.tfEditor.setText("nightly");
					jobs.tree.stopEditing();
					jobs.addJob();
					jobs.tfEditor.setText("spare");
					jobs.tree.stopEditing();
					wizard.saveJob();
				}
			});
			assertEquals("[nightly, spare]", JobXmlParser.getInstance().getScheduleNames().get(PROJECT).toString());
			assertEquals(3, JobXmlParser.getInstance().parse().get(PROJECT).get("nightly").mapPatternList.size());
			edt(new Runnable() {
				public void run() {
					jobs.tree.setSelectionPath(path(jobs.tree, "spare"));
					// No saveJob follows, so the check below shows that deleting alone already
					// rewrote the job file.
					jobs.deleteNodes();
				}
			});
			assertEquals("[nightly]", JobXmlParser.getInstance().getScheduleNames().get(PROJECT).toString());
		}

		/** A rename to another job's name, left by clicking away (a cancel), keeps both jobs. */
		static void renameToTakenName() throws Exception {
			final JobTreePanel jobs = find(wizard, JobTreePanel.class);
			edt(new Runnable() {
				public void run() {
					jobs.addJob();
					jobs.tfEditor.setText("spare");
					jobs.tree.stopEditing();
					jobs.reNameNode();
					jobs.tfEditor.setText("daily");
				}
			});
			// as a click elsewhere does, on the event thread
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					jobs.tree.cancelEditing();
				}
			});
			// refused: the editor opens again on the job being renamed
			final boolean[] isEditing = new boolean[1];
			for (int i = 0; i < 50 && !isEditing[0]; i++) {
				Thread.sleep(100);
				edt(new Runnable() {
					public void run() {
						isEditing[0] = jobs.tree.isEditing();
					}
				});
			}
			edt(new Runnable() {
				public void run() {
					jobs.tfEditor.setText("spare2");
					jobs.tree.stopEditing();
					// A free name is accepted, and daily keeps all three of its steps.
					assertEquals("[daily, spare2]", wizard.arSchedulesName.toString());
					assertEquals(3, wizard.mapScheduleHandler.get("daily").mapPatternList.size());
				}
			});
		}

		/** The steps' target files in the one run of today's result file, by "kind|name". */
		static String results() {
			// Reads today's result file, named Result_yyyyMMdd.xml, and expects exactly one run in
			// it.
			String sFile = "Result_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xml";
			Map<String, Map> mapRuns = JobResultXmlParser.getInstance().parse(PROJECT, sFile);
			assertNotNull(sFile + " was not written", mapRuns);
			assertEquals(1, mapRuns.size());
			Map<String, List<String>> mapTargets = new TreeMap<String, List<String>>();
			for (Object o : mapRuns.values().iterator().next().values()) {
				JobResultHandler result = (JobResultHandler) o;
				List<String> names = new ArrayList<String>();
				// Lists each target by file name only and adds (filtered) when its path runs
				// through a filter folder. The TreeMap and the sort make the string order fixed.
				// The two e500 steps share the key Filter|e500, so that entry holds the targets of
				// whichever of them is iterated last; the expected strings show the second step's.
				for (String s : result.vcTargetFile) names.add(new File(s).getName() + (s.contains("/filter/") ? "(filtered)" : ""));
				Collections.sort(names);
				mapTargets.put(result.sPatternKind + "|" + result.sPatternName, names);
			}
			return mapTargets.toString();
		}

		/** Run now: each step runs on its targets; the results are listed and shown. */
		static void runNow() throws Exception {
			edt(new Runnable() {
				public void run() {
					// Clicked on the event thread. The wait for the result dialog happens off it,
					// in window().
					wizard.btnOK.doClick();
				}
			});
			JobResultDialog dlg = window(JobResultDialog.class);
			// the second e500 ran on the first one's result; byhost on the logs changed today
			assertEquals("{Filter|e500=[a.log(filtered)], Report|byhost=[a.log]}", results());
			// These are the five status-500 lines of a.log worked out in project().
			assertEquals(5, Files.readAllLines(new File("filter/Localhost/web/Errors/e500/a.log").toPath()).size());
			dlg.setVisible(false);
		}

		/** Daily/hourly: the job runs at the time set, the tray tells so. */
		static void schedule() throws Exception {
			// the first step's target is now a date range: from 3 days ago to yesterday
			Map<String, PatternScheduleHandler> mapJobs = JobXmlParser.getInstance().parse().get(PROJECT);
			// The saved job is edited directly and written back with changePatternSchedule,
			// without using the wizard.
			PatternListHandler step = (PatternListHandler) mapJobs.get("daily").mapPatternList.get("00|Filter|1|e500");
			step.iTargetIndex = 3;
			step.vcLogFilePath.clear();
			step.dateData = new LogFileDateRecord();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// With today as D, the range runs from D-3 to D-1, which covers c.log and b.log but
			// not today's a.log.
			step.dateData.sDateFrom = sdf.format(new Date(System.currentTimeMillis() - 3 * 86400000L));
			step.dateData.sDateTo = sdf.format(new Date(System.currentTimeMillis() - 86400000L));
			JobXmlParser.getInstance().changePatternSchedule(PROJECT, mapJobs, new ArrayList<String>(mapJobs.keySet()));
			edt(new Runnable() {
				public void run() {
					wizard.closeDialog();
				}
			});
			// A Mockito mock replaces the frame's tray icon before the schedule is set, so the
			// scheduler's notices can be verified without a system tray.
			final TrayIcon tray = main.trayIcon = mock(TrayIcon.class);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Opened with invokeLater so this thread can wait for the schedule dialog with
					// window().
					menuItem("menu.analysis.job.schedule.label").doClick();
				}
			});
			final JobScheduleDialog dlg = window(JobScheduleDialog.class);
			edt(new Runnable() {
				public void run() {
					JTree tree = find(dlg, JobScheduleTree.class).tree;
					((CheckTreeNode) path(tree, "daily").getLastPathComponent()).setSelected(true);
					// Only the minute and second are set, taken from now plus 3 s. For example, at
					// 10:15:58 that gives minute 16 and second 1, so the job fires within seconds.
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.SECOND, 3);
					ScheduleSettingHandler setting = new ScheduleSettingHandler();
					setting.isSchedule = true;
					setting.iAction = 1;
					setting.sMin = calendar.get(Calendar.MINUTE) + "";
					setting.sSec = calendar.get(Calendar.SECOND) + "";
					find(dlg, JobSchedulePanel.class).setScheduleSetting(setting);
					dlg.btnOK.doClick();
				}
			});
			assertTrue(JobXmlParser.getInstance().parse().get(PROJECT).get("daily").isSchedule);
			assertEquals(1, JobXmlParser.getInstance().getScheduleSetting().iAction);
			ResourceBundle rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/JobScheduler");
			// Each verify polls the mock for up to 60 s: one for a notice naming daily, one for
			// the bundle's completed-reservation text. The scheduler is stopped before the results
			// are read.
			verify(tray, timeout(60000)).displayMessage(anyString(), contains("daily"), eq(TrayIcon.MessageType.INFO));
			verify(tray, timeout(60000)).displayMessage(anyString(), eq(rb.getString("message.completed.reservation.job")), eq(TrayIcon.MessageType.INFO));
			JobScheduler.getInstance().stop();
			// byhost still targets today's a.log, while e500 now shows the filtered b.log and
			// c.log from the date range.
			assertEquals("{Filter|e500=[b.log(filtered), c.log(filtered)], Report|byhost=[a.log]}", results());
		}

		static void deleteProject() throws Exception {
			edt(new Runnable() {
				public void run() {
					wizard.closeDialog();
					// No save follows, so the job file losing PROJECT's key comes from the project
					// deletion alone.
					main.pProject.delProject(PROJECT);
				}
			});
			assertFalse(JobXmlParser.getInstance().parse().containsKey(PROJECT));
		}
	}
}
