/*
 * Runs the Monitor client in this JVM against a log server started as a child process in a
 * temporary folder. The folder is seeded with settings, a project list, alert and e-mail XML, and
 * pattern count (.cnt) and filtered-line (.fil) files for a past day and for the current hour, and
 * a GreenMail SMTP server on a free port receives alert mail. Once the server answers on 9909,
 * user.dir is switched to that folder and the client properties are loaded from it. Each test
 * creates a LogQuestMonitorDaemon on the event thread, logs in through its login dialog and works
 * the frame and dialogs, closing message boxes with closeMessage. After each test the user is
 * logged out and every window disposed; after the last, both servers stop and the folder is
 * deleted.
 */
package log.viewer.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import log.viewer.common.CommonData;
import log.viewer.monitor.gui.LogQuestMonitorFrame;
import log.viewer.monitor.gui.dialog.AboutMonitorDialog;
import log.viewer.monitor.gui.dialog.AlertControlDialog;
import log.viewer.monitor.gui.dialog.EmailControlDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.talnomex.chart.ChartPanel;

/**
 * The Monitor's jobs through its daemon against the log server started by its main (port 9909, text stream 9910)
 * in a folder of its own, on pattern files made here.
 */
public class LogQuestMonitorDaemonTest {
	/**
	 * Used only to name the per-host folder and the pattern files; the address comes from the
	 * block reserved for documentation.
	 */
	static final String IP = "192.0.2.10";
	/**
	 * logcenterInfo is resolved against the working folder at class load, before user.dir is
	 * switched, and the remembered-server test reads it at that path.
	 */
	static File dir, data, logcenterInfo = new File(System.getProperty("user.dir"), "LogcenterInfo.ini");
	static String sOldUserDir = System.getProperty("user.dir");
	/**
	 * True when no LogcenterInfo.ini existed before, so only a file made by these tests is ever
	 * deleted.
	 */
	static boolean isOwnLogcenterInfo;
	static Process server;
	static GreenMail smtp;
	/**
	 * This hour's stamp, fixed at class load; its first eight characters name today's pattern
	 * folder.
	 */
	static String sNowHour = new SimpleDateFormat("yyyyMMddHH").format(new Date());

	LogQuestMonitorDaemon daemon;

	@BeforeClass
	public static void startServer() throws Exception {
		dir = Files.createTempDirectory("monitor").toFile();
		data = new File(dir, "data/WEB");
		int iSmtpPort;
		// Port 0 picks a free port; the socket is closed again so GreenMail can bind to it.
		try (ServerSocket ss = new ServerSocket(0)) {
			iSmtpPort = ss.getLocalPort();
		}
		// The account and port that the admin logins use.
		write("config/server.properties", "id=admin\npw=secret1\nportno=9909\n");
		// The build that the About box must show.
		write("config/logquest40.ini", "build=4000\n");
		// Project WEB saves under dir/data, so its files live in data/WEB.
		write("LTProjectList.xml", "<ProjectList><ProjectInfo name=\"WEB\" kind=\"0\" sysSavePath=\"" + dir + "/data\"/></ProjectList>");
		// DEBUG is disabled and ERR enabled, both single-term (term 0), and e-mail is on for the
		// project.
		write("AlertProjectInfo.xml", "<Project><PatternList project=\"WEB\" display=\"false\" email=\"true\">"
				+ "<Pattern name=\"DEBUG\" data=\"debug\" term=\"0\" isEnable=\"false\"/>"
				+ "<Pattern name=\"ERR\" data=\"error\" term=\"0\" isEnable=\"true\"/></PatternList></Project>");
		// The SMTP settings point at the port picked above, with one recipient, whom the GreenMail
		// user set up below receives for.
		write("AlertEmailInfo.xml", "<Project><SMTP isSSL=\"false\" smtp=\"127.0.0.1\" email=\"lq@example.com\" id=\"lq\" pw=\"lqpw\" port=\""
				+ iSmtpPort + "\"/><EmailList><Email>true|ops|ops@example.com|</Email></EmailList></Project>");
		new File(data, IP).mkdirs();
		// a past day: 450 filtered lines at 09h, counts at 09h and 10h (also of the disabled DEBUG)
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= 450; i++)
			sb.append("ERR!@error!@line ").append(i).append(" error\n");
		write("data/WEB/patten/20240115/2024011509_" + IP + ".fil", sb.toString());
		// ERR's 09h count; with 7 more at 10h, the day's ERR total is 457, while DEBUG's 30 is
		// left out because DEBUG is disabled.
		write("data/WEB/patten/20240115/2024011509_" + IP + ".cnt", "ERR!@450\n");
		write("data/WEB/patten/20240115/2024011510_" + IP + ".cnt", "ERR!@7\nDEBUG!@30\n");
		// now: the collector's running count and this hour's files
		write("data/WEB/patten.cnt", "ERR!@2\n");
		// This hour's count and filtered lines; the DISK line's data holds two terms.
		write("data/WEB/patten/" + sNowHour.substring(0, 8) + "/" + sNowHour + "_" + IP + ".cnt", "ERR!@3\n");
		write("data/WEB/patten/" + sNowHour.substring(0, 8) + "/" + sNowHour + "_" + IP + ".fil", "ERR!@error!@GET /live error 500\nDISK!@disk|full!@disk sdc1 is full\n");

		// Listens on loopback at the picked port, with a user matching the id and password in
		// AlertEmailInfo.xml.
		smtp = new GreenMail(new ServerSetup(iSmtpPort, "127.0.0.1", "smtp"));
		smtp.setUser("ops@example.com", "lq", "lqpw");
		smtp.start();
		// Runs headless with the same class path and dir as its working folder; its output is kept
		// in server.log there.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-cp", System.getProperty("java.class.path"), "log.viewer.server.LogQuestServer")
				.directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "server.log")).start();
		// Polled until a plain connect to 9909 succeeds.
		waitFor("server on 9909", () -> {
			try (Socket s = new Socket("127.0.0.1", 9909)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		isOwnLogcenterInfo = !logcenterInfo.exists();
		// Switched before loadClientProperties, so the client reads its config from the test
		// folder.
		System.setProperty("user.dir", dir.getPath());
		CommonData.loadClientProperties();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// user.dir is restored first and then both servers stop; waiting for the server to exit
		// lets it release its files before the folder is deleted.
		System.setProperty("user.dir", sOldUserDir);
		if (server != null) server.destroy();
		if (smtp != null) smtp.stop();
		if (isOwnLogcenterInfo) logcenterInfo.delete();
		if (server != null) server.waitFor();
		deleteAll(dir);
	}

	@After
	public void close() throws Exception {
		// Only a logged-in daemon is logged out; every window is then disposed, so showing() in
		// the next test finds only new windows.
		if (daemon != null && daemon.isLogin) edt(() -> daemon.monitorFrame.logout());
		edt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/** An empty server IP, a too short id and an empty password are refused by the dialog, a wrong password by the server; guest logs in and out. */
	@Test
	public void login() throws Exception {
		// Each refusal shows a message box, which is closed and checked before the next try.
		submitLogin(null, "guest", "guest");
		assertEquals("Enter the server IP address.", closeMessage());
		submitLogin("127.0.0.1", "ab", "guest");
		assertTrue(closeMessage().contains("4 to 14"));
		submitLogin("127.0.0.1", "admin", "");
		assertEquals("Enter the password.", closeMessage());
		// The wrong password reaches the server; the refusal leaves isLogin false and brings up a
		// fresh login dialog.
		submitLogin("127.0.0.1", "admin", "wrong1");
		assertTrue(closeMessage().startsWith("Login failed"));
		assertFalse(daemon.isLogin);
		waitFor("a new login dialog", () -> daemon.loginDlg.isShowing());
		login("guest", "guest");
		edt(() -> daemon.monitorFrame.logout());
		assertFalse(daemon.isLogin);
		assertFalse(daemon.monitorFrame.isShowing());
		waitFor("the login dialog again", () -> daemon.loginDlg.isShowing());
	}

	/** A first login to a server remembers its address, port and id for the next login dialog, not its password. */
	@Test
	public void rememberedServerKeepsNoPassword() throws Exception {
		// The file is deleted only if these tests made it, so the check below reads what this
		// login writes.
		if (isOwnLogcenterInfo) logcenterInfo.delete();
		login("admin", "secret1");
		String sInfo = new String(Files.readAllBytes(logcenterInfo.toPath()), StandardCharsets.UTF_8);
		assertFalse(sInfo, sInfo.contains("secret1"));
		edt(() -> daemon.monitorFrame.logout());
		waitFor("the login dialog again", () -> daemon.loginDlg.isShowing());
		// Remembered entries are keyed by server address and keep the user id.
		assertEquals("admin", daemon.loginDlg.mapLogCenterInfo.get("127.0.0.1").sUserID);
	}

	/** Opening the alert settings shows a saved Multi Term pattern without its closing pipe and leaves the patterns the server sent as they are. */
	@Test
	public void alertDialogKeepsLoadedPatterns() throws Exception {
		String sAlerts = read("AlertProjectInfo.xml");
		// PAIR is a two-term pattern (term 1) whose data ends with a pipe; the finally block
		// restores the file so other tests see the seeded patterns.
		write("AlertProjectInfo.xml", sAlerts.replace("</PatternList>", "<Pattern name=\"PAIR\" data=\"disk|full|\" term=\"1\" isEnable=\"false\"/></PatternList>"));
		try {
			login("guest", "guest");
			SwingUtilities.invokeLater(() -> daemon.monitorFrame.btnAlert.doClick());
			AlertControlDialog alertDlg = showing(AlertControlDialog.class);
			DefaultTableModel model = field(alertDlg, "model");
			String sRow = null;
			// Column 1 of the alert table holds the name and column 2 the data.
			for (int i = 0; i < model.getRowCount(); i++)
				if ("PAIR".equals(model.getValueAt(i, 1))) sRow = model.getValueAt(i, 2).toString();
			assertEquals("disk|full", sRow);
			// The daemon's own map keeps the data as loaded, trailing pipe included.
			assertEquals("disk|full|", daemon.mapAlertInfo.get("WEB").mapPattern.get("PAIR").sPatternData);
		} finally {
			write("AlertProjectInfo.xml", sAlerts);
		}
	}

	/** E-mail settings and a project's alert patterns are saved on the server; monitoring starts and stops. */
	@Test
	public void alertsAndEmail() throws Exception {
		login("admin", "secret1");
		LogQuestMonitorFrame frame = daemon.monitorFrame;
		// Queued because the button opens a modal dialog, which showing then finds.
		SwingUtilities.invokeLater(() -> frame.btnEmail.doClick());
		EmailControlDialog emailDlg = showing(EmailControlDialog.class);
		// The port field shows the SMTP port taken from AlertEmailInfo.xml.
		assertEquals(String.valueOf(smtp.getSmtp().getPort()), ((JTextField) field(emailDlg, "tfPort")).getText());
		edt(() -> {
			((JTextField) field(emailDlg, "tfUserEmail")).setText("monitor@example.com");
			// a recipient whose top-level domain has four letters is a valid address
			button(emailDlg, "Add").doClick();
			// The added row is row 1, after the one loaded recipient; column 1 holds the name and
			// column 2 the address.
			DefaultTableModel model = field(emailDlg, "model");
			model.setValueAt("dev", 1, 1);
			model.setValueAt("dev@example.info", 1, 2);
		});
		// Save shows a modal Saved. box, so the click is queued and the box is closed by
		// closeMessage.
		SwingUtilities.invokeLater(() -> button(emailDlg, "Save").doClick());
		assertEquals("Saved.", closeMessage());
		// The server writes this file, so it is polled for.
		waitFor("AlertEmailInfo.xml", () -> read("AlertEmailInfo.xml").contains("email=\"monitor@example.com\"") && read("AlertEmailInfo.xml").contains("dev@example.info"));
		edt(() -> emailDlg.dispose());

		SwingUtilities.invokeLater(() -> frame.btnAlert.doClick());
		AlertControlDialog alertDlg = showing(AlertControlDialog.class);
		edt(() -> {
			button(alertDlg, "Add").doClick();
			DefaultTableModel model = field(alertDlg, "model");
			// Row 2 comes after the two loaded patterns: column 0 is the enabled flag, 1 the name,
			// 2 the data and 3 the term type.
			model.setValueAt(Boolean.TRUE, 2, 0);
			model.setValueAt("WARN", 2, 1);
			model.setValueAt("warn|disk", 2, 2);
			model.setValueAt("Multi Term", 2, 3);
		});
		SwingUtilities.invokeLater(() -> button(alertDlg, "Save").doClick());
		assertEquals("Saved.", closeMessage());
		// Multi Term is stored as term="1".
		waitFor("AlertProjectInfo.xml", () -> read("AlertProjectInfo.xml").contains("name=\"WARN\" data=\"warn|disk\" term=\"1\""));
		// In patten.ini a row becomes name!@data!@term!@, with a pipe added after the data, so
		// warn|disk turns into warn|disk|.
		waitFor("patten.ini", () -> read("data/WEB/patten.ini").contains("WARN!@warn|disk|!@1!@"));
		edt(() -> alertDlg.dispose());

		edt(() -> frame.btnStart.doClick());
		// Start sets isAlertStart and disables its own button; Stop reverses both.
		assertTrue(daemon.isAlertStart);
		assertFalse(frame.btnStart.isEnabled());
		edt(() -> frame.btnStop.doClick());
		assertFalse(daemon.isAlertStart);
		assertTrue(frame.btnStart.isEnabled());
	}

	/** A loaded checked recipient can be deleted; an alert row needs a pattern and a name that no other row has. */
	@Test
	public void dialogRowChecks() throws Exception {
		login("guest", "guest");
		LogQuestMonitorFrame frame = daemon.monitorFrame;
		SwingUtilities.invokeLater(() -> frame.btnEmail.doClick());
		EmailControlDialog emailDlg = showing(EmailControlDialog.class);
		// The loaded recipient is checked, so Delete asks for confirmation.
		SwingUtilities.invokeLater(() -> button(emailDlg, "Delete").doClick());
		assertEquals("Delete the selected addresses?", closeMessage());
		edt(() -> emailDlg.dispose());

		SwingUtilities.invokeLater(() -> frame.btnAlert.doClick());
		AlertControlDialog alertDlg = showing(AlertControlDialog.class);
		DefaultTableModel model = field(alertDlg, "model");
		int[] iRow = new int[1];
		edt(() -> {
			button(alertDlg, "Add").doClick();
			// The new row is the last one; only its name is set, so its pattern stays empty.
			iRow[0] = model.getRowCount() - 1;
			model.setValueAt("NEW", iRow[0], 1);
		});
		SwingUtilities.invokeLater(() -> button(alertDlg, "Add").doClick());
		// The message counts rows from 1: with two loaded patterns the new row has index 2 and the
		// message says Row 3.
		assertEquals("Row " + (iRow[0] + 1) + " needs a pattern.", closeMessage());
		edt(() -> {
			model.setValueAt("new", iRow[0], 2);
			JTable table = find(alertDlg, JTable.class);
			// ERR is typed into an open cell editor without being committed, and Add still refuses
			// it as a duplicate of the loaded ERR row.
			table.editCellAt(iRow[0], 1);
			((JTextField) table.getEditorComponent()).setText("ERR");
		});
		SwingUtilities.invokeLater(() -> button(alertDlg, "Add").doClick());
		assertEquals("This pattern name already exists.", closeMessage());
	}

	/** Picking a day shows its filter files in the tree and its counts in the statistics tab (enabled patterns only) with the hourly chart. */
	@Test
	public void pickDate() throws Exception {
		login("guest", "guest");
		LogQuestMonitorFrame frame = daemon.monitorFrame;
		// Today's statistics must arrive first, so the change to the picked day can be told apart
		// from them.
		waitFor("today's statistics", () -> frame.mapStatistCount != null);
		Calendar cal = Calendar.getInstance();
		cal.set(2024, Calendar.JANUARY, 15);
		edt(() -> {
			frame.pCalendar.setCalendar(cal);
			// stateChanged is called directly, as the calendar would call it after a pick.
			frame.stateChanged(null);
		});
		waitFor("the day's statistics", () -> frame.mapStatistCount.get("WEB").sDate.equals("20240115"));
		// An empty event-thread task lets the updates queued before it run before the checks.
		edt(() -> {});
		// 450 at 09h plus 7 at 10h.
		assertEquals(Long.valueOf(457), frame.mapStatistCount.get("WEB").mapTotCount.get("ERR"));
		// Hourly counts are keyed as hour|pattern.
		assertEquals(Long.valueOf(7), frame.mapStatistCount.get("WEB").mapHourToCount.get("10|ERR"));
		JTabbedPane tabs = field(frame, "tabbedTable");
		assertEquals("[2024-01-15] Statistics", tabs.getTitleAt(1));
		DefaultTableModel stats = tableModel((Container) tabs.getComponentAt(1));
		// Row 1, column 2 of the statistics table holds ERR's total.
		assertEquals("457", stats.getValueAt(1, 2).toString());
		ChartPanel chart = (ChartPanel) ((Container) field(frame, "pChart")).getComponent(0);
		// Hour 10 shows 7 rather than 37, because DEBUG's 30 is excluded.
		assertEquals("hour 10 of the chart counts the enabled ERR only", Long.valueOf(7), chart.getModel().getDataModel()[0].get(10));
		javax.swing.tree.TreeModel tree = frame.tree.tree.getModel();
		Object project = tree.getChild(tree.getRoot(), 0);
		Object ip = tree.getChild(project, 0);
		// Under the project and then the IP node, the picked day shows one file, its single .fil.
		assertEquals(1, tree.getChildCount(ip));
	}

	/** A filtered file is read page by page. */
	@Test
	public void readFilterFile() throws Exception {
		login("guest", "guest");
		LogQuestMonitorFrame frame = daemon.monitorFrame;
		DefaultTableModel rows = field(frame, "resultModel");
		edt(() -> daemon.readFile(false, "WEB", IP, "2024011509", 0, ""));
		// A default page holds 200 rows.
		waitFor("the first page", () -> rows.getRowCount() == 200 && daemon.lStartLine == 0);
		// Column 0 numbers lines from 1.
		assertEquals("1", rows.getValueAt(0, 0).toString());
		edt(() -> ((AbstractButton) field(frame, "btnNext")).doClick());
		waitFor("the second page", () -> rows.getRowCount() == 200 && rows.getValueAt(0, 2).toString().contains("line 201 "));
		assertEquals("201", rows.getValueAt(0, 0).toString());
		edt(() -> ((AbstractButton) field(frame, "btnEnd")).doClick());
		waitFor("the last page", () -> rows.getValueAt(rows.getRowCount() - 1, 2).toString().contains("line 450 "));
		assertFalse(((AbstractButton) field(frame, "btnNext")).isEnabled());
	}

	/** A buffer size picked before any file is open sets the size of the first page. */
	@Test
	public void bufferBeforeFirstFile() throws Exception {
		login("guest", "guest");
		LogQuestMonitorFrame frame = daemon.monitorFrame;
		DefaultTableModel rows = field(frame, "resultModel");
		// 500 is picked while no file is open; the 450 lines then fit on one page.
		edt(() -> ((JComboBox) field(frame, "comboBox")).setSelectedItem("500"));
		edt(() -> daemon.readFile(false, "WEB", IP, "2024011509", 0, ""));
		waitFor("all 450 lines on one page", () -> rows.getRowCount() == 450);
	}

	/** While monitoring, counts arrive every second, filtered lines (also of a Multi Term pattern) on the text stream, and a rise sends the alert mail. */
	@Test
	public void liveView() throws Exception {
		login("admin", "secret1");
		LogQuestMonitorFrame frame = daemon.monitorFrame;
		edt(() -> frame.btnStart.doClick());
		JTextArea taMonitor = field(frame, "taMonitor");
		// Lines arrive as name-> text; the DISK line comes from this hour's .fil with its two-term
		// data.
		waitFor("the filtered lines", () -> taMonitor.getText().contains("ERR-> GET /live error 500\nDISK-> disk sdc1 is full"));
		// mapTable's entry under true is the current-hour table; its row 1, column 4 shows the 3
		// from this hour's .cnt.
		DefaultTableModel current = ((java.util.Map<Boolean, DefaultTableModel>) field(frame, "mapTable")).get(true);
		waitFor("this hour's count", () -> "3".equals(String.valueOf(current.getValueAt(1, 4))));
		// a line the collector is still writing stops no counting
		write("data/WEB/patten.cnt", "ERR!@2\nERR");
		// 1.5 s covers at least one one-second count cycle over the partial line.
		Thread.sleep(1500);
		// The running count of the enabled ERR rises from 2 to 4, which sends the mail.
		write("data/WEB/patten.cnt", "ERR!@4\n");
		assertTrue(smtp.waitForIncomingEmail(15000, 1));
		MimeMessage mail = smtp.getReceivedMessages()[0];
		assertEquals("ops@example.com", mail.getAllRecipients()[0].toString());
		assertTrue(mail.getContent().toString().contains("ERR : 4"));
		edt(() -> frame.btnStop.doClick());
	}

	/** The About box shows the client's build. */
	@Test
	public void about() throws Exception {
		// Built on the event thread without any login; the help button opens the About box.
		edt(() -> daemon = new LogQuestMonitorDaemon());
		SwingUtilities.invokeLater(() -> daemon.monitorFrame.btnHelp.doClick());
		AboutMonitorDialog about = showing(AboutMonitorDialog.class);
		// Taken from build=4000 in logquest40.ini.
		assertEquals("4000", field(about, "sBuildNumber"));
		assertTrue("the build is drawn at x=395, the copyright at y=310", about.getContentPane().getWidth() > 450 && about.getContentPane().getHeight() > 310);
	}

	private void submitLogin(String sIp, String sId, String sPw) throws Exception {
		// JUnit makes a new instance for each test, so daemon is null at each test's first login
		// and is made once.
		if (daemon == null) edt(() -> daemon = new LogQuestMonitorDaemon());
		waitFor("the login dialog", () -> daemon.loginDlg.isShowing());
		edt(() -> {
			((JComboBox) field(daemon.loginDlg, "acServer")).setSelectedItem(sIp);
			((JTextField) field(daemon.loginDlg, "tfPort")).setText("9909");
			((JTextField) field(daemon.loginDlg, "tfUserID")).setText(sId);
			((JTextField) field(daemon.loginDlg, "tfUserPasswd")).setText(sPw);
		});
		// Queued because the default button may show a modal message box.
		SwingUtilities.invokeLater(() -> daemon.loginDlg.getRootPane().getDefaultButton().doClick());
	}

	private void login(String sId, String sPw) throws Exception {
		submitLogin("127.0.0.1", sId, sPw);
		// Logged in only when the flag is set and the frame is showing.
		waitFor("login", () -> daemon.isLogin && daemon.monitorFrame.isShowing());
	}

	/** Closes the message box that is showing and returns its text. */
	static String closeMessage() throws Exception {
		// A showing JDialog with a JOptionPane anywhere inside it counts as a message box.
		JDialog dlg = showing(JDialog.class, d -> find(d, JOptionPane.class) != null);
		String sMessage = String.valueOf(find(dlg, JOptionPane.class).getMessage());
		edt(() -> dlg.dispose());
		return sMessage;
	}

	static <W extends Window> W showing(Class<W> type) throws Exception {
		return showing(type, w -> true);
	}

	@SuppressWarnings("unchecked")
	static <W extends Window> W showing(Class<W> type, java.util.function.Predicate<W> test) throws Exception {
		// Waits up to 20 s; of several matching windows, the last in getWindows order is returned.
		Object[] found = new Object[1];
		waitFor(type.getSimpleName(), () -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && test.test((W) w)) found[0] = w;
			return found[0] != null;
		});
		return (W) found[0];
	}

	@SuppressWarnings("unchecked")
	static <C extends Component> C find(Container parent, Class<C> type) {
		// Searches depth first and returns the first match in component order, or null.
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) return (C) c;
			if (c instanceof Container) {
				C found = find((Container) c, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * The same search, matching buttons by their exact text.
	 */
	static AbstractButton button(Container parent, String sText) {
		for (Component c : parent.getComponents()) {
			if (c instanceof AbstractButton && sText.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton found = button((Container) c, sText);
				if (found != null) return found;
			}
		}
		return null;
	}

	static DefaultTableModel tableModel(Container parent) {
		return (DefaultTableModel) find(parent, javax.swing.JTable.class).getModel();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String sName) {
		// Climbs from the object's class through its superclasses, so inherited private fields are
		// found; the cast to T is unchecked, so a wrong type fails at the caller.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(sName);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(sName);
	}

	interface Action {
		void run() throws Exception;
	}

	static void edt(Action action) throws Exception {
		// A checked exception from action is caught on the event thread and rethrown here as
		// itself, without wrapping.
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				action.run();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null) throw error[0];
	}

	static void waitFor(String sWhat, Callable<Boolean> condition) throws Exception {
		// A 20-second deadline, polled every 100 ms; the failure message names what was being
		// waited for.
		long lEnd = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < lEnd) {
			if (condition.call()) return;
			Thread.sleep(100);
		}
		fail("timed out waiting for " + sWhat);
	}

	static void write(String sPath, String sText) throws Exception {
		File file = new File(dir, sPath);
		// Parent folders are made as needed.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), sText.getBytes(StandardCharsets.UTF_8));
	}

	static String read(String sPath) throws Exception {
		File file = new File(dir, sPath);
		// A missing file reads as empty, so polling waits keep going instead of throwing.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	static void deleteAll(File file) {
		File[] files = file.listFiles();
		// Children are deleted first, so each folder is empty by the time it is deleted.
		if (files != null) for (File f : files) deleteAll(f);
		file.delete();
	}
}
