/*
 * Drives the log viewer inside this JVM for the one job named by args[0]. main arms a watchdog and
 * starts a daemon thread that keeps answering message boxes. It then launches
 * LogManagerFrame.main, waits for the frame (and, for every job but create, for a connected
 * project), and invokes the static method of that name with the whole args array. Each job runs
 * GUI steps on the event thread through edt, or queues a step that opens a modal dialog and then
 * waits for that dialog; it polls state with waitFor and prints key=value lines through out. The
 * exit status is 0 after the job returns, 1 when it throws and 2 when the watchdog fires.
 */
package log.viewer.gui;

import static log.viewer.gui.AnalysisJobs.later;
import static log.viewer.gui.AnalysisJobs.waitChooser;
import static log.viewer.gui.AnalysisJobs.waitWindow;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import log.viewer.common.CommonData;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.gui.component.PatternGroupPanel;
import log.viewer.gui.dialog.AdvanceColumnsDialog;
import log.viewer.gui.dialog.DateFormatDialog;
import log.viewer.gui.dialog.DirectoryChooserDialog;
import log.viewer.gui.dialog.ExportLogFormatDialog;
import log.viewer.gui.dialog.InputDateFormatDialog;
import log.viewer.gui.dialog.OpenHiddenProjectDialog;
import log.viewer.gui.dialog.ProjectWizardDialog;
import log.viewer.gui.dialog.ReportWizardDialog;
import log.viewer.gui.panel.DateFormatPanel;
import log.viewer.gui.panel.ProjectLogFormatPanel;
import log.viewer.gui.panel.ProjectLogTypePanel;
import log.viewer.gui.panel.ProjectPanel;
import log.viewer.gui.table.TableUserDefine;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeNode;

/**
 * Runs one viewer job in its own JVM (working folder = a copy of run/): starts LogManagerFrame.main
 * and works its menus, panels and dialogs, printing "key=value" lines for LogManagerFrameTest.
 * Message boxes are answered (yes, or the input "made") and printed as "message=...".
 */
public class ViewerJobs {
	/**
	 * The viewer frame that every job works on, found by frame() once main sees it visible; jobs
	 * read its package-visible fields directly.
	 */
	static LogManagerFrame f;

	public static void main(String[] args) throws Exception {
		// Watchdog on a daemon timer: after 100 seconds it prints job=timed out and exits with 2,
		// even when a job hangs inside an event-thread call where waitFor's own 60-second limit
		// cannot fire.
		new java.util.Timer(true).schedule(new java.util.TimerTask() {
			public void run() {
				System.out.println("job=timed out");
				System.exit(2);
			}
		}, 100000);
		// Every 300 ms this thread runs answerMessages on the event thread. An edt call that opens
		// a modal message box stays blocked until the box is disposed, but the modal dialog's own
		// event loop still runs this check, so the job can go on. Any exception, such as an
		// interrupt, ends the thread.
		Thread answer = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(300);
					SwingUtilities.invokeAndWait(ViewerJobs::answerMessages);
				} catch (Exception ex) {
					return;
				}
			}
		});
		answer.setDaemon(true);
		answer.start();

		LogManagerFrame.main(new String[0]);
		waitFor(() -> frame() != null && frame().isVisible());
		f = frame();
		// create starts with no project, so only the frame is waited for; every other job needs a
		// project that is already connected.
		if (!args[0].equals("create"))
			waitFor(() -> f.projectInfo != null && f.projectInfo.isConnect);
		try {
			// The (Object) cast passes args as the single String[] parameter instead of letting
			// invoke spread it as its varargs array. A failing job arrives wrapped in
			// InvocationTargetException, and its trace goes to stdout, where the calling test
			// reads it.
			ViewerJobs.class.getDeclaredMethod(args[0], String[].class).invoke(null, (Object) args);
		} catch (Throwable t) {
			t.printStackTrace(System.out);
			System.exit(1);
		}
		// The explicit exit is needed because the frame and the Swing threads would otherwise keep
		// the JVM running.
		System.exit(0);
	}

	/** A project made with the wizard on the local server; a folder made in the chooser. */
	static void create(String[] args) throws Exception {
		// Arguments after the job name come in name/file pairs, so with two pairs i takes 1 and
		// then 3; the second loop below needs at least two pairs.
		for (int i = 1; i < args.length; i += 2) {
			String sName = args[i], sFile = args[i + 1];
			edt(() -> f.menuCreateProject(false));
			ProjectWizardDialog d = f.projectDialog;
			edt(() -> d.pLogType.setLogType(ProjectLogTypePanel.NONE_FIXED_LOG));
			if (i == 1) { // the local server unreachable: the wizard says so and keeps its first page
				// put returns the configured port, which is kept so it can be restored after the
				// wizard has tried port 1.
				String sPort = CommonData.mapServerProperty.put("portno", "1");
				edt(() -> d.nextActionEvent(new ActionEvent(d, 0, "")));
				// The phase is printed after the failed Next, so the test can see the wizard still
				// on its first page.
				out("phase", d.getCurrentPhase());
				CommonData.mapServerProperty.put("portno", sPort);
			}
			// The real port is back in place, so this Next gets a connection, which is waited for
			// just below.
			edt(() -> d.nextActionEvent(new ActionEvent(d, 0, "")));
			waitFor(() -> f.newClientThread.isConnected());
			// refused=true when the preview page's input check fails because no file has been
			// picked yet.
			edt(() -> out("refused", !d.pPreview.inputCheck()));

			DirectoryChooserDialog c = openPreview(d);
			// Any input box that Make shows is answered "made" by answerMessages, which also lets
			// this blocking call return.
			edt(() -> ((JButton) get(c, "btnMake")).doClick());
			pickPreview(c, d, sFile);
			edt(() -> d.pPreview.tfProjectName.setText(sName));
			edt(() -> d.nextActionEvent(new ActionEvent(d, 0, "")));
			edt(() -> d.finishActionEvent(new ActionEvent(d, 0, "")));
			// The project counts as created once it is current under its own name and the wait
			// dialog has gone.
			waitFor(() -> f.projectInfo != null && f.projectInfo.sName.equals(sName) && !f.waitDialog.isVisible());
			out("project", f.projectInfo.sServerName + "/" + f.projectInfo.sName);
			out("files", f.projectInfo.mapLogFile.keySet());
		}
		// after each project change: the table on view (in the pane a click on the view finds) shows the opened file
		for (int i : new int[] { 3, 1, 3 }) {
			// i runs 3, 1, 3, that is the second project, the first, then the second again. Each
			// opens its own file args[i + 1], so a table left over from the previous project would
			// show the wrong first cell.
			edt(() -> f.pProject.comboProject.setSelectedItem("Localhost/" + args[i]));
			waitFor(() -> f.projectInfo.sName.equals(args[i]));
			settle();
			f.openProjectLogFile(args[i + 1], "", new File(args[i + 1]).length());
			// The status size text starting with the path marks the file as loaded.
			waitFor(() -> f.getStatusSize().getText().startsWith(args[i + 1]) && !f.waitDialog.isVisible());
			edt(() -> {
				JPanel p = (JPanel) get(f, "pTableView");
				// The deepest component at half the panel width and 30 px down, climbed to its
				// JScrollPane, is the table a user clicking there would see, rather than just some
				// table held in a field.
				JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, SwingUtilities.getDeepestComponentAt(p, p.getWidth() / 2, 30));
				out("shown", ((JTable) pane.getViewport().getView()).getValueAt(0, 0).toString().trim());
			});
		}
	}

	/** The wizard's preview file chooser, once it lists the server's folder. */
	static DirectoryChooserDialog openPreview(ProjectWizardDialog d) throws Exception {
		// Queued with invokeLater because the click opens the chooser dialog, which would block an
		// invokeAndWait until it closed.
		SwingUtilities.invokeLater(() -> d.pPreview.btnPreviewPath.doClick());
		waitFor(() -> window(DirectoryChooserDialog.class) != null);
		DirectoryChooserDialog c = window(DirectoryChooserDialog.class);
		// More than one entry in listDir is taken as the sign that the server's folder listing has
		// arrived.
		waitFor(() -> ((JList) get(c, "listDir")).getModel().getSize() > 1);
		return c;
	}

	/** Picks sFile in the chooser; the work path becomes its folder. */
	static void pickPreview(DirectoryChooserDialog c, ProjectWizardDialog d, String sFile) throws Exception {
		// The full path goes into the directory field, and setting the private bFile flag to true
		// makes OK take it as a file choice rather than a folder.
		edt(() -> {
			((JTextField) get(c, "tfDir")).setText(sFile);
			set(c, "bFile", true);
			((JButton) get(c, "btnOk")).doClick();
		});
		// The pick is done once the wizard's work path equals the file's parent folder.
		waitFor(() -> d.pPreview.getWorkPath().equals(new File(sFile).getParent()));
	}

	/**
	 * A wizard project with a log format: a new group and format split by commas, a renamed column, a custom
	 * date format, the format exported to args[2]; options encoding, password, SMTP. Bad entries
	 * (a column name starting with a digit, a bad date pattern, an SMTP server without a dot) are
	 * refused.
	 */
	static void wizard(String[] args) throws Exception {
		edt(() -> f.menuCreateProject(false));
		ProjectWizardDialog d = f.projectDialog;
		edt(() -> d.nextActionEvent(null));
		waitFor(() -> f.newClientThread.isConnected());
		pickPreview(openPreview(d), d, args[1]);
		// later is used for each click that opens a modal dialog; the dialog is then waited for.
		later(() -> d.pPreview.btnLogFormat.doClick());
		waitFor(() -> d.pPreview.dlgLogFormat.isVisible());
		ProjectLogFormatPanel p = d.pPreview.dlgLogFormat.pLogFormat;
		edt(() -> {
			// Each new tree node opens in-place editing, and setting the editor field and then
			// stopping the edit names it: first the group Web, then the format Dated.
			p.tree.menuItemNewGroup.doClick();
			p.tree.editorField.setText("Web");
			p.tree.tree.stopEditing();
			p.tree.menuItemNewFormat.doClick();
			p.tree.editorField.setText("Dated");
			p.tree.tree.stopEditing();
			((JCheckBox) get(p, "checkComma")).doClick();
			// This is the header rectangle of the second column; a click 5 px inside it with a
			// click count of 2 opens the header editor.
			Rectangle r = p.table.getTableHeader().getHeaderRect(1);
			p.editHeader.mouseClicked(new MouseEvent(p.table.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 2, false));
			// 2nd is tried first: a column name starting with a digit is refused, so the editor is
			// still open for host.
			for (String sName : new String[] { "2nd", "host" }) {
				p.editHeader.getEditincomponent().setText(sName);
				p.editHeader.endEditing();
			}
		});

		later(() -> p.btnDateFormat.doClick());
		DateFormatDialog df = waitWindow(DateFormatDialog.class);
		DateFormatPanel dp = (DateFormatPanel) get(df, "pDateFormat");
		// checkDate turns date parsing on before a custom format is added.
		edt(() -> ((JCheckBox) get(dp, "checkDate")).doClick());
		later(dp::addFormat);
		InputDateFormatDialog in = waitWindow(InputDateFormatDialog.class);
		edt(() -> {
			// yyyy-qq is a bad pattern, which leaves the input dialog open with an alert; each try
			// prints the pattern, the alert text and whether the dialog is still visible.
			for (String sFormat : new String[] { "yyyy-qq", "yyyy.MM.dd HH-mm-ss" }) {
				((JTextField) get(in, "tfSaveName")).setText(sFormat);
				((JButton) get(in, "btnOK")).doClick();
				out("date", sFormat + " " + ((JLabel) get(in, "laAlert")).getText() + " " + in.isVisible());
			}
		});
		waitFor(() -> df.btnOK.isEnabled());
		edt(() -> df.btnOK.doClick());
		// Both dialogs are opened again and closed through their window's close button; see
		// closeWithWindowButton.
		closeWithWindowButton("date", () -> p.btnDateFormat.doClick(), DateFormatDialog.class);
		closeWithWindowButton("advanced", () -> p.btnColumnAdvance.doClick(), AdvanceColumnsDialog.class);

		later(() -> p.tree.menuItemExport.doClick());
		ExportLogFormatDialog ex = waitWindow(ExportLogFormatDialog.class);
		// This is a one-slot array because the lambda can only capture effectively final locals.
		// It turns true only when doClick returns, after the export's modal file chooser has been
		// approved below.
		boolean[] isSaved = new boolean[1];
		later(() -> {
			ex.btnOK.doClick();
			isSaved[0] = true;
		});
		JFileChooser fc = waitChooser();
		edt(() -> {
			fc.setSelectedFile(new File(args[2]));
			fc.approveSelection();
		});
		waitFor(() -> isSaved[0]);
		edt(() -> d.pPreview.dlgLogFormat.btnOK.doClick());

		// This Next leads to the option page, where UTF-8 is chosen, the state of the new-password
		// field is printed and mail is turned on.
		edt(() -> {
			d.pPreview.tfProjectName.setText("p3");
			d.nextActionEvent(null);
			((JRadioButton) get(d.pOption.pEncoding, "rbUtf8")).doClick();
			out("password", ((JPasswordField) get(d.pOption.pPassword, "tfNewPasswd")).isEnabled());
			((JCheckBox) get(d.pOption.pMail, "checkMail")).doClick();
			// The first SMTP server name has no dot, so the first Finish is refused and open=true
			// shows the wizard still up; with an address in its place, the second Finish goes
			// through.
			String[][] smtp = { { "tfPort", "3025" }, { "tfSmtp", "localhost" }, { "tfUserEmail", "lq@example.com" }, { "tfUserID", "lq" }, { "tfPasswd", "lqpw" } };
			for (String[] field : smtp)
				((JTextField) get(d.pOption.pMail, field[0])).setText(field[1]);
			d.finishActionEvent(null);
			out("open", d.isVisible());
			((JTextField) get(d.pOption.pMail, "tfSmtp")).setText("127.0.0.1");
			d.finishActionEvent(null);
		});
		// The finish is seen when p3 is current and the wait dialog is down.
		waitFor(() -> f.projectInfo.sName.equals("p3") && !f.waitDialog.isVisible());
		LogFormatHandler h = f.projectInfo.logHandler;
		// Prints the saved format's name, its column names, whether a date column is set, that
		// column's index and its date pattern.
		out("format", f.projectInfo.sLogFormatName + " " + h.vcColName + " " + h.isDateFormat + " " + h.iDateFormatColIndex + " " + h.sDateFormat);
		// The project is read back through the project list parser, so the printout shows what was
		// stored rather than what the dialog holds.
		ProjectHandler saved = ProjectListXmlParser.getInstance().find("Localhost", "p3");
		out("options", saved.sEncoding + " " + ProjectListXmlParser.getInstance().getSMTP(saved).sEmailSmtp + " " + saved.sEmailPort);
		// the mail options shown again for the saved project keep its port
		edt(() -> {
			d.pOption.pMail.loadData(saved);
			out("port", d.pOption.pMail.getPort());
		});
	}

	/** The last project and file come back at start-up (and any message shown then). */
	static void restore(String[] args) throws Exception {
		// A row count above zero shows the restored file is in; settle then lets any start-up
		// message pass before the printout.
		waitFor(() -> f.model != null && f.model.getRowCount() > 0);
		settle();
		out("project", f.pProject.comboProject.getSelectedItem());
		out("file", f.sOpenFile);
		edt(() -> out("rows", f.model.getRowCount()));
	}

	/** Open a file into the table and text view, page, buffer, go to line, wrap, highlight. */
	static void view(String[] args) throws Exception {
		// Switches to the project named by args[2]; args[1] is then opened in it.
		edt(() -> f.pProject.comboProject.setSelectedItem("Localhost/" + args[2]));
		waitFor(() -> f.projectInfo.sName.equals(args[2]));
		settle();
		f.openProjectLogFile(args[1], "", new File(args[1]).length());
		// The first page holds 200 rows.
		waitFor(() -> f.model != null && f.model.getRowCount() == 200);
		edt(() -> out("text", f.getTextAreaFirst().getLineCount() - 1 + " " + f.getTextAreaFirst().getText().startsWith(f.model.getValueAt(0, 0).toString())));
		page(() -> f.getSubToolbar().btnNext.doClick(), 200);
		page(() -> f.getSubToolbar().comboBuffer.setSelectedItem("500"), 200);
		page(() -> {
			f.getSubToolbar().tfJump.setText("950");
			f.getSubToolbar().btnJump.doClick();
		}, 949);
		page(() -> f.getSubToolbar().btnPre.doClick(), 449);
		page(() -> f.getSubToolbar().btnFirst.doClick(), 0);
		page(() -> f.getSubToolbar().btnEnd.doClick(), 500);
		// The wrap box is clicked while the sub toolbar's menu is disabled, and the menu is
		// enabled again afterwards; the printout gives the wrap state and the length of
		// iWrapCount.
		edt(() -> {
			f.getSubToolbar().setEnabledMenu(false);
			((JCheckBox) get(f.getSubToolbar(), "checkWrap")).doClick();
			out("wrapped", f.getTextAreaFirst().getLineWrap() + " " + f.iWrapCount.length);
			f.getSubToolbar().setEnabledMenu(true);
			f.getSubToolbar().comboHighlight.setItem("user3,");
			f.getSubToolbar().checkHighlight.doClick();
			out("highlights", f.getTextAreaFirst().getHighlighter().getHighlights().length);
		});
	}

	/** Opens a modal dialog with open, closes it with the window's close button; prints whether it is still displayable, and isShow. */
	static <T extends Window> void closeWithWindowButton(String sName, Step open, Class<T> c) throws Exception {
		later(open);
		T w = waitWindow(c);
		// WINDOW_CLOSING is the event the title bar's close button sends, so the dialog's own
		// close handling runs.
		edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> !w.isVisible());
		// displayable tells a disposed dialog from one that is merely hidden; isShow is the frame
		// flag that settle also watches.
		edt(() -> out("closed", sName + " " + w.isDisplayable() + " " + f.isShow));
	}

	static void page(Step r, long lStart) throws Exception {
		// The old first line and row count are kept, so a step counts as done when either one
		// changes; a step that changes neither ends in waitFor's timeout.
		long lOld = f.OLD_LINE_ONE;
		int iRows = f.model.getRowCount();
		edt(r);
		waitFor(() -> (f.OLD_LINE_ONE != lOld || f.model.getRowCount() != iRows) && !f.waitDialog.isVisible());
		// read on the event thread, after the page's whole update (OLD_LINE_ONE is set before the buttons)
		edt(() -> out("page", f.OLD_LINE_ONE + " " + f.model.getRowCount() + " " + f.getSubToolbar().btnNext.isEnabled()));
	}

	/** Row detail, copy, find a text and jump to a hit. */
	static void detail(String[] args) throws Exception {
		waitFor(() -> f.model != null && f.model.getRowCount() > 0);
		TableUserDefine table = (TableUserDefine) f.getSelectTableView("one");
		// Queued because loadData shows the modal row detail dialog, which is cancelled once it is
		// visible.
		SwingUtilities.invokeLater(() -> f.tableRowInfoDialog.loadData(3));
		waitFor(() -> f.tableRowInfoDialog.isVisible());
		edt(() -> {
			f.tableRowInfoDialog.cancelActionEvent(null);
			table.setRowSelectionAllowed(true);
			table.setColumnSelectionAllowed(true);
			// With row and column selection both on, this selects the single cell at row 2, column
			// 0, so menuCopy copies only that cell.
			table.changeSelection(2, 0, false, false);
			f.menuCopy();
		});
		// The clipboard is read on this thread after the edt call has returned.
		out("copied", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor).toString().trim());
		edt(() -> {
			f.getFindButton().doClick();
			// The trailing space keeps text such as "number 170" from also matching.
			f.pFindMessage.pBack.setFindWord("number 17 ");
			f.pFindMessage.pBack.currentFind();
		});
		// The find panel's tree field holds a component whose own tree field is the JTree; the
		// number of hits is the number of its root's children.
		JTree tree = (JTree) get(get(f.pFindMessage, "tree"), "tree");
		out("hits", tree.getModel().getChildCount(tree.getModel().getRoot()));
		edt(() -> f.moveTableRow(16, 0, "one"));
		// Prints the selected table row and the text selected in the first text area after the
		// move to row 16.
		out("selected", table.getSelectedRow() + " " + f.getTextAreaFirst().getSelectedText().trim());
	}

	/** File › Open: each file opened goes into the table and under the User Open project in the tree, which becomes current (title, Edit, patterns). */
	static void open(String[] args) throws Exception {
		for (int i = 1; i < args.length; i++) {
			String sFile = args[i];
			// Queued because miOpen shows a modal file chooser, which waitChooser then returns.
			SwingUtilities.invokeLater(() -> ((JMenuItem) get(f, "miOpen")).doClick());
			JFileChooser fc = waitChooser();
			edt(() -> {
				fc.setSelectedFile(new File(sFile));
				fc.approveSelection();
			});
			// The file is in once sOpenFile equals the chosen path and the table has rows.
			waitFor(() -> sFile.equals(f.sOpenFile) && f.model != null && f.model.getRowCount() > 0);
			settle();
			edt(() -> {
				// Under the User Open project node, each leaf whose parent is not the project node
				// itself is listed by its text, in depth-first order.
				DefaultMutableTreeNode project = (DefaultMutableTreeNode) f.pProject.projectTree.getSearchProjectNode("Localhost/User Open");
				StringBuilder sb = new StringBuilder();
				for (Enumeration e = project.depthFirstEnumeration(); e.hasMoreElements(); ) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
					if (node.isLeaf() && node.getParent() != project) sb.append(((BasicTreeNode) node.getUserObject()).sText).append(' ');
				}
				out("opened", f.model.getRowCount() + " " + sb.toString().trim());
				// current lists the title, whether Edit project is enabled, and the project whose
				// patterns the pattern tree holds.
				out("current", f.getTitle() + " " + f.getEditProjectMenuItem().isEnabled() + " " + f.pPattern.filterPatternTree.projectHandler.sName);
			});
		}
		// a filter pattern saved there keeps User Open's format: its column, its width and the new pattern;
		// its results go under the working folder's filter/, as a wizard-made project's do
		edt(() -> {
			// A new filter to be saved, named Store2 in group 0, is sent through the current
			// client with an empty map.
			FilterHandler filter = new FilterHandler();
			filter.isNew = filter.isSave = true;
			filter.sName = "Store2";
			filter.setFilterGroupID("0");
			f.clientThread.cTOsSaveFilter(filter, new HashMap());
			out("saved", f.projectInfo.logHandler.vcColName + " " + f.projectInfo.logHandler.vcColWidth + " " + f.projectInfo.logHandler.mapFilterPattern.keySet() + " " + f.projectInfo.sFilterSavePath);
		});
		// a new report pattern there: the wizard opens on User Open's default group, as a listed project's does,
		// and again after a Cancel
		for (int i = 0; i < 2; i++) {
			later(() -> f.getReportButton().doClick());
			ReportWizardDialog report = waitWindow(ReportWizardDialog.class);
			edt(() -> {
				out("report", ((PatternGroupPanel) get(get(report, "pReportWizCondition"), "pGroup")).getPatternGroupName());
				report.btnCancel.doClick();
			});
		}
	}

	/** Switch, refresh, edit file options, hide and reopen, delete. */
	static void projects(String[] args) throws Exception {
		edt(() -> f.pProject.comboProject.setSelectedItem("Localhost/" + args[1]));
		// The switch is done when the project is current and its client is the one mapClient keeps
		// for it.
		waitFor(() -> f.projectInfo.sName.equals(args[1]) && f.clientThread == f.mapClient.get("Localhost/" + args[1]));
		out("current", f.projectInfo.sName);

		// A second log file goes into the project folder, so refresh should list two: this one and
		// the one already there.
		new FileWriter(new File(f.projectInfo.sDirPath, "new.log")).append("x\n").close();
		edt(() -> f.pProject.btnRefresh.doClick());
		waitFor(() -> f.hmProject.get("Localhost/" + args[1]).mapLogFile.size() == 2);
		settle();
		out("refreshed", f.hmProject.get("Localhost/" + args[1]).mapLogFile.size());

		// Queued because the edit dialog is modal.
		SwingUtilities.invokeLater(() -> f.menuEditProject(f.hmProject.get("Localhost/" + args[1]), ProjectPanel.OPTION_EDIT));
		waitFor(() -> f.projectDialog != null && f.projectDialog.isVisible());
		// loadData sets the encoding panel to UTF-8 before Finish.
		edt(() -> f.projectDialog.pOption.pEncoding.loadData("UTF-8"));
		edt(() -> f.projectDialog.finishActionEvent(null));
		waitFor(() -> "UTF-8".equals(f.hmProject.get("Localhost/" + args[1]).sEncoding));
		settle();
		// The encoding is read from the project list, so the printed value is the stored one.
		out("encoding", ProjectListXmlParser.getInstance().find("Localhost", args[1]).sEncoding);

		// The node is selected on the event thread, and projectVisible then runs on this thread.
		edt(() -> f.pProject.projectTree.selectNode = f.pProject.projectTree.getSearchProjectNode("Localhost/" + args[1]));
		f.pProject.projectTree.projectVisible();
		waitFor(() -> !f.hmProject.get("Localhost/" + args[1]).isVisible);
		// hidden=true when hiding the current project has left no project current.
		out("hidden", f.projectInfo == null);
		SwingUtilities.invokeLater(() -> f.menuShowProject());
		waitFor(() -> window(OpenHiddenProjectDialog.class) != null);
		OpenHiddenProjectDialog h = window(OpenHiddenProjectDialog.class);
		edt(() -> {
			JTree tree = (JTree) get(get(h, "pClose"), "tree");
			CheckTreeNode root = (CheckTreeNode) tree.getModel().getRoot();
			// The loop goes over the children of the root's first child and checks only the node
			// whose alias is args[1], so only that project is opened again.
			for (int i = 0; i < root.getChildAt(0).getChildCount(); i++) {
				CheckTreeNode node = (CheckTreeNode) root.getChildAt(0).getChildAt(i);
				node.setSelected(((BasicTreeNode) node.getUserObject()).getAlias().equals(args[1]));
			}
			h.okActionEvent(null);
		});
		// Reopened means the project is both visible and connected.
		waitFor(() -> f.hmProject.get("Localhost/" + args[1]).isVisible && f.hmProject.get("Localhost/" + args[1]).isConnect);
		out("reopened", true);
		settle();
		// the pattern panel lists the groups of the project that became current again
		edt(() -> {
			JTree tree = f.pPattern.filterPatternTree.tree;
			out("patterns", tree.isShowing() + " " + ((BasicTreeNode) ((CheckTreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 0)).getUserObject()).sText);
		});

		// Called on this thread; the deletion is seen once hmProject drops the key.
		f.menuDeleteProject("Localhost/" + args[2]);
		waitFor(() -> !f.hmProject.containsKey("Localhost/" + args[2]));
		// deleted=true when the list parser, asked for the deleted name, returns a handler whose
		// name is empty.
		out("deleted", ProjectListXmlParser.getInstance().find("Localhost", args[2]).sName.equals(""));
		out("combo", f.pProject.model.getSize());
	}

	// ------------------------------------------------------------------ helpers

	interface Step {
		/**
		 * Like Runnable but allowed to throw checked exceptions, so steps can call reflection
		 * helpers and blocking code directly.
		 */
		void run() throws Exception;
	}

	/**
	 * Runs step on the event thread and blocks until it ends. A checked exception is wrapped so
	 * that invokeAndWait can carry it back, where it arrives as InvocationTargetException.
	 */
	static void edt(Step step) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
	}

	static void waitFor(BooleanSupplier c) throws Exception {
		// Polls at most 600 times, 100 ms apart, for about 60 seconds. On timeout, every window's
		// class and visibility and every thread's stack go to stdout before the exception, so the
		// calling test sees what was still up.
		for (int i = 0; i < 600 && !c.getAsBoolean(); i++)
			Thread.sleep(100);
		if (!c.getAsBoolean()) {
			for (Window w : Window.getWindows()) System.out.println("window " + w.getClass().getName() + " " + w.isVisible());
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
				System.out.println("thread " + e.getKey().getName() + " " + java.util.Arrays.toString(e.getValue()));
			throw new IllegalStateException("timed out");
		}
	}

	/** Waits until no dialog or wait box has been up for a second. */
	static void settle() throws Exception {
		// i counts clear polls and drops back to 0 whenever isShow is set or the wait dialog is
		// visible, so the loop ends after 10 clear polls in a row (one second). A dialog that
		// stays up keeps it going until the watchdog fires.
		for (int i = 0; i < 10; i = f.isShow || f.waitDialog.isVisible() ? 0 : i + 1)
			Thread.sleep(100);
	}

	static void out(String sKey, Object value) {
		System.out.println(sKey + "=" + value);
	}

	/**
	 * Returns the first frame that is a LogManagerFrame, or null before the viewer has made one.
	 */
	static LogManagerFrame frame() {
		for (java.awt.Frame frame : java.awt.Frame.getFrames())
			if (frame instanceof LogManagerFrame) return (LogManagerFrame) frame;
		return null;
	}

	static <T extends Window> T window(Class<T> c) {
		for (Window w : Window.getWindows())
			if (c.isInstance(w) && w.isVisible()) return c.cast(w);
		return null;
	}

	static void answerMessages() {
		for (Window w : Window.getWindows()) {
			// A box made by JOptionPane has the option pane as the first component of the dialog's
			// content pane; other windows and hidden ones are skipped.
			if (!(w instanceof JDialog) || !w.isVisible() || !(((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)) continue;
			JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
			out("message", pane.getMessage());
			// YES answers confirm boxes and "made" answers input boxes; dispose ends the modal
			// dialog, so the code that showed it goes on with these values.
			pane.setValue(JOptionPane.YES_OPTION);
			pane.setInputValue("made");
			w.dispose();
		}
	}

	/**
	 * Reflection failures are rethrown unchecked, so get can be used inside lambdas.
	 */
	static Object get(Object o, String sField) {
		try {
			return field(o, sField).get(o);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	static void set(Object o, String sField, Object value) throws Exception {
		field(o, sField).set(o, value);
	}

	static Field field(Object o, String sField) throws Exception {
		// Searches the object's class and then each superclass for a declared field of that name,
		// private ones included. NoSuchFieldException is thrown only after the class with no
		// superclass has been searched.
		for (Class c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field fl = c.getDeclaredField(sField);
				fl.setAccessible(true);
				return fl;
			} catch (NoSuchFieldException ex) {
				if (c.getSuperclass() == null) throw ex;
			}
		}
	}
}
