/*
 * Drives the DB Wizard end to end. start launches the log server in its own JVM in a temporary
 * folder, waits for its port, writes the wizard's project files and constructs the daemon. The
 * tests then work the daemon's frame through private fields read by reflection and clicks run on
 * the event thread. They run in name order and share state: jobs added in b_ are ticked in e_, f_
 * and g_, and the table lengths set in c_ are checked in f_. Modal dialogs are opened with later
 * and found by title with waitDialog. The server log, files and MariaDB are polled through
 * waitUntil.
 */
package log.viewer.dbwizard;

import static log.viewer.dbwizard.DbWizardFixture.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreeNode;

import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.JobPropertiesHandler;
import log.viewer.common.JobPropertiesXmlParser;
import log.viewer.common.LogCenterHandler;
import log.viewer.common.MessageUtil;
import log.viewer.common.ProjectHandler;
import log.viewer.common.Protocol;
import log.viewer.common.ReportHandler;
import log.viewer.common.SendMessage;
import log.viewer.gui.component.JSpinFieldPanel;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.server.DefaultReportMaker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The DB Wizard as its main starts it, against the log server started by its own main in a
 * folder of its own (port 39909) and MariaDB. The wizard's files are those of the working folder:
 * ./dbwiz/, JobProperties.xml, LQDbproperties.xml and LQDBDataType.xml.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogQuestDbWizardDaemonTest {
	/**
	 * writeProject puts this port into the project list in place of the one it ships with, so the
	 * wizard logs in to the server started here.
	 */
	static final int PORT = 39909;
	/**
	 * One database per job kind; both are dropped before and after the class so counts and rows
	 * come only from this run.
	 */
	static final String DB = "lqdw_gui", DB_FILTER = "lqdw_gui_filter";
	/**
	 * Paths relative to the test JVM's working folder, where the daemon reads and writes its
	 * settings; removed before and after the class.
	 */
	static final String[] WORK_FILES = { "dbwiz", "JobProperties.xml", "LQDbproperties.xml", "LQDBDataType.xml" };
	static File srvDir;
	static Process server;
	static LogQuestDbWizardDaemon daemon;

	@BeforeClass
	public static void start() throws Exception {
		// Cleared first so the daemon starts with no jobs, DB settings or table types.
		for (String s : WORK_FILES) delete(new File(s));
		dropDatabase(DB);
		dropDatabase(DB_FILTER);
		srvDir = tempDir("lqdwserver");
		write(new File(srvDir, "config/server.properties"), "id=admin\npw=CHANGE_ME\nportno=" + PORT + "\n");
		write(new File(srvDir, "config/logquest40.ini"), "build=4000\n");
		File logs = writeLog(srvDir);
		// Binding throws if something already listens on the port, so the class fails here instead
		// of talking to another server.
		new ServerSocket(PORT).close(); // the port is free
		// The server's output goes to srvDir/out.log, which serverLog reads for the login and stop
		// lines.
		server = java(srvDir, "log.viewer.server.LogQuestServer");
		waitForPort(PORT);
		writeProject(new File("dbwiz"), PORT, logs);
		// Constructing the daemon shows its frame; a_ then expects a login from it in the server
		// log.
		daemon = new LogQuestDbWizardDaemon();
	}

	@AfterClass
	public static void stop() throws Exception {
		// daemon stays null if start failed before constructing it.
		if (daemon != null) {
			// The client thread is stopped before the frame is disposed on the event thread.
			daemon.clientThread.stopClient();
			SwingUtilities.invokeAndWait(() -> daemon.dbFrame.dispose());
		}
		// waitFor lets the process end before its folder is deleted.
		server.destroy();
		server.waitFor();
		dropDatabase(DB);
		dropDatabase(DB_FILTER);
		for (String s : WORK_FILES) delete(new File(s));
		delete(srvDir);
	}

	@Test
	public void a_logCenterLoginAndRefresh() throws Exception {
		JComboBox combo = find(daemon.dbFrame, JComboBox.class);
		assertEquals("Local", combo.getSelectedItem());
		assertTrue("tool bar shown", ((Component) get(daemon.dbFrame, "btnStart")).isShowing());
		waitUntil(() -> serverLog().contains("[P_LOGIN] DB Wizard"));
		click(button(daemon.dbFrame, "Refresh"));
		// Splitting on the marker with limit -1 gives one piece more than there are matches, so 3
		// pieces means two logins: the one at start-up and the one from Refresh.
		waitUntil(() -> serverLog().split("P_LOGIN\\] DB Wizard", -1).length == 3);
		assertTrue(((AbstractButton) get(daemon.dbFrame, "btnStart")).isEnabled());
	}

	@Test
	public void b_jobsPatternsDbNameAndDescription() throws Exception {
		addJob("Report Job", "daily", "Level count", DB);
		addJob("Filter Job", "errors", "Error", DB_FILTER);
		// The last argument picks the job kind, 1 for the report job and 0 for the filter job; the
		// expected string is the DB name, the description addJob typed, and the pattern map.
		JobPropertiesHandler job = JobPropertiesXmlParser.getInstance().find("Local", "app", "daily", 1);
		assertEquals(DB + " about daily {rg=[rpt01]}", job.sDBName + " " + job.sDest + " " + job.mapPattern);
		job = JobPropertiesXmlParser.getInstance().find("Local", "app", "errors", 0);
		assertEquals(DB_FILTER + " about errors {fg=[flt01]}", job.sDBName + " " + job.sDest + " " + job.mapPattern);

		// With no pattern addJob only clicks Add, so the job written to the file under the name
		// NewJob comes from Add alone.
		addJob("Filter Job", "NewJob", null, null);
		assertTrue(read(new File("JobProperties.xml")).contains("\"NewJob\""));
		// two checked jobs next to each other are both deleted
		addJob("Filter Job", null, null, null);
		// A second Add gets a name of its own, read back from the name field.
		String sSecond = ((JTextField) get(daemon.dbFrame, "tfJobName")).getText();
		check("Filter Job", "NewJob", true);
		check("Filter Job", sSecond, true);
		click(button(daemon.dbFrame, "Delete"));
		String sJobs = read(new File("JobProperties.xml"));
		assertFalse(sJobs, sJobs.contains("\"NewJob\"") || sJobs.contains("\"" + sSecond + "\""));
	}

	/** A report job and a filter job of one name keep their own pattern lists when the job tree is built. */
	@Test
	public void ba_reportAndFilterJobOfOneName() throws Exception {
		addJob("Report Job", "twin", "Level count", DB);
		addJob("Filter Job", "twin", "Error", DB_FILTER);
		click(button(daemon.dbFrame, "Refresh"));
		// After Refresh the job twin's entry holds only the report pattern rg/rpt01, not the
		// filter job's flt01.
		assertEquals("[rg/rpt01]", String.valueOf(daemon.mapAddPatternList.get("Local/app/twin")));
	}

	/** Closing DB Settings by its frame button with half the connection filled in and "Yes" keeps it open with the edits after the message. */
	@Test
	public void bb_dbSettingsClosedByFrameButtonWithMissingFields() throws Exception {
		// The click opens a modal dialog, so it is queued and the test goes on to wait for the
		// dialog.
		later(get(daemon.dbFrame, "btnDbSet"));
		JDialog dlg = waitDialog("DB Settings - Local");
		onEdt(() -> {
			((JTextField) get(dlg, "tfDriver")).setText(DRIVER);
			((JTextField) get(dlg, "tfUrl")).setText("");
		});
		// A WINDOW_CLOSING event stands for the frame's close button; it is queued because it
		// leads to a modal Confirm.
		SwingUtilities.invokeLater(() -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
		later(button(waitDialog("Confirm"), "Yes"));
		// The message dialog is found by its OK button rather than by a title.
		JDialog[] message = new JDialog[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && button((JDialog) w, "OK") != null) message[0] = (JDialog) w;
			return message[0] != null;
		});
		later(button(message[0], "OK"));
		waitUntil(() -> !message[0].isShowing());
		// The sleep and the empty event-thread step let any work queued after OK finish before the
		// dialog is checked.
		Thread.sleep(300);
		onEdt(() -> { });
		assertTrue(dlg.isShowing());
		assertEquals(DRIVER, ((JTextField) get(dlg, "tfDriver")).getText());
		later(button(dlg, "Close"));
		// Answering No to the close confirmation lets the dialog close, which the wait checks.
		later(button(waitDialog("Confirm"), "No"));
		waitUntil(() -> !dlg.isShowing());
	}

	@Test
	public void c_dbConfigurationAndFilterTable() throws Exception {
		// The run is set ten minutes ahead, so no analysis starts during this test; the time
		// returned is matched against the hour and minute saved.
		Calendar at = dbSettings(600);
		String sDb = read(new File("LQDbproperties.xml"));
		assertTrue(sDb, sDb.contains("driver=\"" + DRIVER + "\" url=\"" + URL + "\" id=\"lq\" pw=\"lq\""));
		assertTrue(sDb, sDb.contains("hour=\"" + at.get(Calendar.HOUR_OF_DAY) + "\" min=\"" + at.get(Calendar.MINUTE) + "\""));

		select("Filter Job", "app");
		later(get(daemon.dbFrame, "btnSetDBTable"));
		JDialog tableDlg = waitDialog("Filter Table Settings - app");
		JTable table = find(tableDlg, JTable.class);
		onEdt(() -> {
			// Row 1, column 2 is set in the model directly; f_ later finds Col2 of the filter
			// table as varchar(20).
			table.getModel().setValueAt("20", 1, 2);
			// a length still in its cell editor at Close is saved too
			table.editCellAt(2, 2);
			((JTextField) table.getEditorComponent()).setText("30");
		});
		later(button(tableDlg, "Close"));
		later(button(waitDialog("Confirm"), "Yes"));
		// The wait keys on "20"; "30" from the open cell editor is then checked in the same file.
		waitUntil(() -> new File("LQDBDataType.xml").exists() && read(new File("LQDBDataType.xml")).contains("\"20\""));
		String sTypes = read(new File("LQDBDataType.xml"));
		assertTrue(sTypes, sTypes.contains("\"30\""));
	}

	@Test
	public void d_exportImportAndOpen() throws Exception {
		// The folder is removed in finally even when an assertion fails.
		File dir = tempDir("lqdwzip");
		try {
			File zip = new File(dir, "settings.zip");
			later(findMenuItem("Export"));
			choose(zip);
			// A non-zero length shows the export has started; the sleep gives it time to finish
			// before the zip is opened.
			waitUntil(() -> zip.length() > 0);
			Thread.sleep(500);
			try (ZipFile z = new ZipFile(zip)) {
				assertEquals(4, z.size());
				assertNotNull(z.getEntry("LQDbproperties.xml"));
			}
			String sJobs = read(new File("JobProperties.xml"));
			// Deleting the jobs file makes its return, with the same content, the sign that Import
			// restored it.
			new File("JobProperties.xml").delete();
			later(findMenuItem("Import"));
			choose(zip);
			waitUntil(() -> new File("JobProperties.xml").exists());
			assertEquals(sJobs, read(new File("JobProperties.xml")));

			writeProject(dir, PORT, new File(srvDir, "logs"));
			// The log format is deleted so that its return in dbwiz after Open is what the test
			// waits for.
			new File("dbwiz/LQLogFormat.ibf").delete();
			later(findMenuItem("Open"));
			choose(new File(dir, "LQProjectList.xml"));
			waitUntil(() -> new File("dbwiz/LQLogFormat.ibf").exists());
		} finally {
			delete(dir);
		}
	}

	@Test
	public void e_startAnalysisProgressCompletionAndStop() throws Exception {
		check("Report Job", "daily", true);
		analyse();
		// The three-line log yields one analysed file and the two distinct levels in the report
		// table's first column.
		assertEquals("[app.log]", query("SELECT filename FROM " + DB + ".analysismst").toString());
		assertEquals("[ERROR, INFO]", query("SELECT column_0 FROM " + DB + ".rpt01_report ORDER BY 1").toString());
		// Refresh logs in again: the server hands the wizard its running analysis back, which Stop ends;
		// another client that logs in while the wizard is away gets a handler of its own.
		daemon.clientThread.stopClient();
		try (Socket other = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
			SendMessage login = new SendMessage();
			login.iProtocol = Protocol.P_LOGIN;
			login.sUserName = "admin";
			login.sUserPasswd = "CHANGE_ME";
			// A raw login, the serialized SendMessage written straight to the socket; the reply is
			// read into a 40 KB buffer and dropped.
			other.getOutputStream().write(MessageUtil.objectToBytes(login));
			other.getInputStream().read(new byte[40 * 1024]);
		}
		AbstractButton btnStop = (AbstractButton) get(daemon.dbFrame, "btnStop");
		// Stop is turned off, so its coming back on proves that Refresh got the running analysis
		// back from the server.
		onEdt(() -> btnStop.setEnabled(false));
		click(button(daemon.dbFrame, "Refresh"));
		waitUntil(() -> btnStop.isEnabled());
		click(btnStop);
		waitUntil(() -> serverLog().contains("Job Scheduler STOP!!!"));
		assertTrue(((AbstractButton) get(daemon.dbFrame, "btnStart")).isEnabled());
	}

	/** A filter job with its table's column settings; the analysed file then goes to bak.dir/<db>/<folder>. */
	@Test
	public void f_filterJobAndBackupOfAnalysedFiles() throws Exception {
		// Written before the run; with compression off the analysed file is expected uncompressed
		// at bak/<db>/logs/app.log.
		write(new File(srvDir, "config/backup.ini"), "bak.allow=true\nbak.compress=false\nbak.dir=" + srvDir + "/bak\n");
		check("Report Job", "daily", false);
		check("Filter Job", "errors", true);
		analyse();
		// The Error filter keeps the two ERROR lines, whose third field is "disk full".
		assertEquals("[disk full, disk full]", query("SELECT Col3 FROM " + DB_FILTER + ".flt01_filter").toString());
		assertEquals("[varchar(20)]", query("SELECT column_type FROM information_schema.columns WHERE table_schema = '"
				+ DB_FILTER + "' AND table_name = 'flt01_filter' AND column_name = 'Col2'").toString());
		waitUntil(() -> new File(srvDir, "bak/" + DB_FILTER + "/logs/app.log").exists());
		// Stop ends the scheduled analysis before the next test.
		click(get(daemon.dbFrame, "btnStop"));
	}

	@Test
	public void g_defaultReportTables() throws Exception {
		// f_ cleared this job, so it is ticked again.
		check("Report Job", "daily", true);
		later(findMenuItem("Create Default Report Table"));
		waitUntil(() -> query("SELECT enname FROM rc.reportmst").toString().equals("[Level count]"));
		// The menu table holds the group and the report, sorted by ordrno then menucd.
		assertEquals("[Default Group, Level count]", query("SELECT menunm FROM rc.menumst ORDER BY ordrno, menucd").toString());
		assertEquals("[column_0, key_count]", query("SELECT fildcd FROM rc.reportcol ORDER BY colord").toString());
	}

	/** A log center that refuses the login turns the wizard's buttons off and says so. */
	@Test
	public void h_refusedLoginTurnsTheButtonsOff() throws Exception {
		// A clone of Local with a wrong password, added under Bad so Local's entry is left as it
		// was.
		LogCenterHandler bad = (LogCenterHandler) daemon.mapLogCenter.get("Local").clone();
		bad.sUserPW = "wrong";
		daemon.mapLogCenter.put("Bad", bad);
		// Queued because the refused login shows a modal Confirm, which the next line answers.
		SwingUtilities.invokeLater(() -> daemon.createClientThread("Bad"));
		later(button(waitDialog("Confirm"), "OK"));
		assertFalse(((AbstractButton) get(daemon.dbFrame, "btnStart")).isEnabled());
	}

	/** The same table build for two projects' report jobs, the second a time table whose only condition is its date column. */
	@Test
	public void i_defaultReportTablesOfTwoProjects() throws Exception {
		Map<String, ProjectHandler> mapTmp = new HashMap<String, ProjectHandler>();
		Map<String, Vector> mapHandler = new HashMap<String, Vector>();
		for (String sName : new String[] { "app", "web" }) {
			ProjectHandler project = new ProjectHandler();
			project.sName = sName;
			project.sJobName = "daily";
			ReportHandler report = new ReportHandler();
			report.sId = sName + "01";
			report.sName = sName + " days";
			// Each report has one condition row on the Date column; web's is then made a time
			// table at index 0.
			report.addConditionRow("*", "Date", "", 0, 0, 0, 0);
			if (sName.equals("web")) report.setTimeTable(0);
			mapTmp.put("Local/" + sName, project);
			mapHandler.put(sName + "/daily", new Vector<ReportHandler>(Arrays.asList(report)));
		}
		DBPropertiesHandler db = new DBPropertiesHandler();
		db.sDriver = DRIVER;
		db.sURL = URL;
		db.sId = db.sPw = "lq";
		// Both maps hold the projects under the single key "1".
		DefaultReportMaker.makeDefaultReportTable(Collections.singletonMap("1", mapTmp), Collections.singletonMap("1", mapHandler), db);
		// colcnt counts each report's columns: 2 for app and 1 for web, the time table whose only
		// condition is its date column.
		assertEquals("[app days 2, web days 1]", query("SELECT concat(enname, ' ', colcnt) FROM rc.reportmst ORDER BY 1").toString());
	}

	/** Starts the ticked job 12 s ahead (the dialogs take a few seconds on a loaded machine); its progress bar moves and its completion is listed. */
	static void analyse() throws Exception {
		// Twelve seconds ahead, so the daily run fires soon after Start.
		dbSettings(12);
		later(get(daemon.dbFrame, "btnStart"));
		later(button(waitDialog("Confirm Jobs"), "Start"));
		// The empty step runs after the work the Start click queued, so the table checks below see
		// the cleared tables.
		onEdt(() -> { }); // the start has cleared the tables
		DefaultTableModel jobs = (DefaultTableModel) get(daemon.dbFrame, "jobModel");
		DefaultTableModel done = (DefaultTableModel) get(daemon.dbFrame, "logModel");
		boolean[] isProgress = new boolean[1];
		waitUntil(() -> {
			// The progress bar's maximum leaves 100 once progress is reported; the or-assignment
			// keeps the flag once it has been seen, even after the row goes.
			isProgress[0] |= jobs.getRowCount() == 1 && ((JProgressBar) jobs.getValueAt(0, 4)).getMaximum() != 100;
			return done.getRowCount() == 1;
		});
		assertTrue("progress shown", isProgress[0]);
		// The first column of the completion row must read 0.
		assertEquals("0", done.getValueAt(0, 0).toString());
	}

	/** DB Configuration: MariaDB, analysis daily at iSeconds from now. */
	static Calendar dbSettings(int iSeconds) throws Exception {
		// The time is taken before the dialog opens and split into hour, minute and second for the
		// spinners.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.SECOND, iSeconds);
		later(get(daemon.dbFrame, "btnDbSet"));
		JDialog dlg = waitDialog("DB Settings - Local");
		onEdt(() -> {
			((JTextField) get(dlg, "tfDriver")).setText(DRIVER);
			((JTextField) get(dlg, "tfUrl")).setText(URL);
			((JTextField) get(dlg, "tfId")).setText("lq");
			((JTextField) get(dlg, "pfPasswd")).setText("lq");
			((JSpinFieldPanel) get(dlg, "spinHour")).setValue(at.get(Calendar.HOUR_OF_DAY));
			((JSpinFieldPanel) get(dlg, "spinMin")).setValue(at.get(Calendar.MINUTE));
			((JSpinFieldPanel) get(dlg, "spinSec")).setValue(at.get(Calendar.SECOND));
		});
		later(button(dlg, "Close"));
		later(button(waitDialog("Confirm"), "Yes"));
		waitUntil(() -> !dlg.isShowing());
		return at;
	}

	/** Adds a job under the group's project "app", names it, ticks a pattern and saves it. */
	static void addJob(String sGroup, String sName, String sPattern, String sDb) throws Exception {
		select(sGroup, "app");
		click(button(daemon.dbFrame, "Add"));
		// With no pattern the new job is left as Add made it, unnamed and unsaved.
		if (sPattern == null) return;
		onEdt(() -> {
			((JTextField) get(daemon.dbFrame, "tfJobName")).setText(sName);
			((JTextField) get(daemon.dbFrame, "tfDBName")).setText(sDb);
			((javax.swing.JTextArea) get(daemon.dbFrame, "taDest")).setText("about " + sName);
			// The pattern tree panel keeps its JTree in a field named tree.
			TreeNode root = (TreeNode) ((javax.swing.JTree) get(get(daemon.dbFrame, "patternTree"), "tree")).getModel().getRoot();
			((CheckTreeNode) node(root, sPattern)).setSelected(true);
		});
		click(findMenuItem("Job Save"));
	}

	/** Selects a project node in the job tree, as a click does. */
	static void select(String sGroup, String sProject) throws Exception {
		onEdt(() -> {
			javax.swing.JTree tree = jobTree();
			TreeNode node = node(node((TreeNode) tree.getModel().getRoot(), sGroup), sProject);
			tree.setSelectionPath(new javax.swing.tree.TreePath(((CheckTreeNode) node).getPath()));
		});
	}

	/** Ticks or clears a job of project "app", as a click on its check box does. */
	static void check(String sGroup, String sJob, boolean isSelected) throws Exception {
		// Each node step goes one level down: group, then project app, then the job.
		onEdt(() -> ((CheckTreeNode) node(node(node((TreeNode) jobTree().getModel().getRoot(), sGroup), "app"), sJob)).setSelected(isSelected));
		// The pause gives the tick time to be taken up before the next step.
		Thread.sleep(300);
	}

	static javax.swing.JTree jobTree() {
		return (javax.swing.JTree) get(get(daemon.dbFrame, "jobTree"), "tree");
	}

	/** The node below parent (at any depth) whose BasicTreeNode shows the text. */
	static TreeNode node(TreeNode parent, String sText) {
		// Depth-first: each child is tested, then searched below, so the first match in child
		// order wins; null when nothing matches.
		for (Enumeration e = parent.children(); e.hasMoreElements();) {
			CheckTreeNode child = (CheckTreeNode) e.nextElement();
			if (sText.equals(((BasicTreeNode) child.getUserObject()).getAlias())) return child;
			TreeNode found = node(child, sText);
			if (found != null) return found;
		}
		return null;
	}

	static String serverLog() throws Exception {
		return read(new File(srvDir, "out.log"));
	}

	static Object get(Object o, String sField) {
		// getDeclaredField sees only the class's own fields, so the loop climbs the superclasses
		// to find private fields declared higher up.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(sField);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException ex) {
				// look in the superclass
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new IllegalArgumentException(sField);
	}

	static AbstractButton findMenuItem(String sText) {
		return button(daemon.dbFrame.getJMenuBar(), sText);
	}

	static AbstractButton button(Container c, String sText) {
		// A JMenu keeps its items in its popup menu, not among its components, so its menu
		// components are searched instead.
		for (Component child : c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents()) {
			if (child instanceof AbstractButton && sText.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, sText);
				if (b != null) return b;
			}
		}
		return null;
	}

	/**
	 * Returns the first component of the type in depth-first order, or null.
	 */
	static <T> T find(Container c, Class<T> cls) {
		for (Component child : c.getComponents()) {
			if (cls.isInstance(child)) return cls.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	static JDialog waitDialog(String sTitle) throws Exception {
		JDialog[] found = new JDialog[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				// If several showing dialogs have the title, the last one in the window list is
				// kept.
				if (w instanceof JDialog && w.isShowing() && sTitle.equals(((JDialog) w).getTitle())) found[0] = (JDialog) w;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Picks the file in the file chooser that shows up. */
	static void choose(File file) throws Exception {
		JDialog[] dlg = new JDialog[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				// The file chooser is found inside whichever showing dialog holds one, since its
				// title is not known.
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JFileChooser.class) != null) dlg[0] = (JDialog) w;
			}
			return dlg[0] != null;
		});
		JFileChooser chooser = find(dlg[0], JFileChooser.class);
		onEdt(() -> {
			// Setting the file and approving it on the event thread stands for picking it and
			// pressing the approve button.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	static void click(Object button) throws Exception {
		onEdt(() -> ((AbstractButton) button).doClick());
	}

	/** Clicks without waiting: the click opens a modal dialog. */
	static void later(Object button) {
		SwingUtilities.invokeLater(() -> ((AbstractButton) button).doClick());
	}

	interface Step {
		void run() throws Exception;
	}

	static void onEdt(Step step) throws Exception {
		// The lambda cannot throw checked exceptions, so a failure is kept in the array and
		// rethrown on the test thread after invokeAndWait returns.
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception ex) {
				failure[0] = ex;
			}
		});
		if (failure[0] != null) throw failure[0];
	}

	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 600 polls 100 ms apart give about a minute before the test fails.
		for (int i = 0; i < 600; i++) {
			try {
				if (Boolean.TRUE.equals(condition.call())) return;
			} catch (java.sql.SQLException ex) {
				// not written yet
			}
			Thread.sleep(100);
		}
		// The server's output is put into the failure message.
		fail("timed out; server:\n" + serverLog());
	}
}
