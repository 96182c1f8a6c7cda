package log.viewer.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import log.viewer.client.DataCommunication;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportXmlParser;
import log.viewer.gui.component.JUserCalendarPanel;
import log.viewer.gui.dialog.AboutTalnomexDialog;
import log.viewer.gui.dialog.DownloadDialog;
import log.viewer.gui.dialog.ExportReportDialog;
import log.viewer.gui.dialog.FileConversionDialog;
import log.viewer.gui.dialog.FileSplitDialog;
import log.viewer.gui.dialog.FilterPatternSelectDialog;
import log.viewer.gui.dialog.FilterWizardDialog;
import log.viewer.gui.dialog.FindFileDialog;
import log.viewer.gui.dialog.InputDateDialog;
import log.viewer.gui.dialog.InputPatternGroupDialog;
import log.viewer.gui.dialog.IntegrityDialog;
import log.viewer.gui.dialog.OpenHiddenPatternDialog;
import log.viewer.gui.dialog.ReportViewDialog;
import log.viewer.gui.dialog.ReportWizardDialog;
import log.viewer.gui.dialog.SendLogFormatByEmailDialog;
import log.viewer.gui.panel.ExportReportPanel;
import log.viewer.gui.panel.FilterPanel;
import log.viewer.gui.panel.InputDatePanel;
import log.viewer.gui.panel.ReportConditionPanel;
import log.viewer.gui.table.UserTableModel;
import log.viewer.gui.tree.BasicTreeNode;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.JCheckTree;
import log.viewer.schedule.common.JobResultHandler;
import log.viewer.schedule.common.JobResultXmlParser;

import static log.viewer.gui.ViewerJobs.*;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import com.talnomex.chart.ChartPanel;

/**
 * Runs one analysis job in its own JVM (working folder: a copy of run/): starts LogManagerFrame.main
 * and works its menus, toolbars, tree popups and dialogs, printing "key=value" lines for
 * AnalysisJobsTest (helpers of ViewerJobs). Message boxes are printed as "message=..." and answered with the option
 * {@link #answer} (0: yes, ok, or the first choice).
 */
public class AnalysisJobs {
	static LogManagerFrame f;
	static volatile int answer;
	static volatile String sMessage = "";

	public static void main(String[] args) throws Exception {
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(300);
					SwingUtilities.invokeAndWait(AnalysisJobs::answerMessages);
				} catch (Exception ex) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();

		LogManagerFrame.main(new String[0]);
		waitFor(() -> frame() != null && frame().isVisible());
		f = frame();
		waitFor(() -> f.projectInfo != null && f.projectInfo.isConnect);
		try {
			AnalysisJobs.class.getDeclaredMethod(args[0], String[].class).invoke(null, (Object) args);
		} catch (InvocationTargetException ex) {
			ex.getCause().printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	/** A new filter from the toolbar; the saved filter run again and edited from the pattern tree's popup, dropped on the view, cancelled. */
	static void filter(String[] args) throws Exception {
		open(args[1]);
		FilterWizardDialog d = newFilter("notfound", "404");
		filterRun(() -> d.finishActionEvent(null));

		patternMenu("notfound", "menuItemRun");
		FilterWizardDialog run = waitWindow(FilterWizardDialog.class);
		out("run", run.iFilterType);
		filterRun(() -> run.finishActionEvent(null));

		// stored without a date range, like run/LQLogFormat.ibf's "Error" (from="" to="" fromTime="" toTime="")
		edt(() -> {
			for (Vector<FilterHandler> vc : f.projectInfo.logHandler.mapFilterPattern.values())
				for (FilterHandler h : vc)
					if (h.sName.equals("notfound")) {
						h.sFromYear = h.sFromMonth = h.sFromDay = h.sFromHour = h.sFromMinute = h.sFromSecond = "";
						h.sToYear = h.sToMonth = h.sToDay = h.sToHour = h.sToMinute = h.sToSecond = "";
					}
		});
		patternMenu("notfound", "menuItemEdit");
		FilterWizardDialog edit = waitWindow(FilterWizardDialog.class);
		out("edit", edit.iFilterType);
		edt(() -> edit.nextActionEvent(null));
		// the pattern has no date range, so its date range dialog offers the whole day
		InputDateDialog dd = (InputDateDialog) get(edit.pRule, "dateInputDialog");
		edt(() -> dd.showDateInputDialog(f, edit, null));
		InputDatePanel dp = (InputDatePanel) get(dd, "pDatePanel");
		out("range", dp.getFromHour() + ":" + dp.getFromMinute() + ":" + dp.getFromSecond() + "-" + dp.getToHour() + ":" + dp.getToMinute() + ":" + dp.getToSecond());
		edt(() -> button(dd, "Cancel").doClick());
		edt(() -> edit.pRule.addTableRow("GET /p0", 1, 0, 2, 0));
		edt(() -> edit.finishActionEvent(null));
		waitFor(() -> !edit.isVisible());
		out("saved", read("LQLogFormat.ibf").contains("GET /p0"));

		// the pattern tree starts its drags with no panel; the string is what its drag carries
		open(args[1]);
		edt(() -> ptree().setSelectionPath(new TreePath(node(ptree(), "notfound").getPath())));
		String sDragged = ((JCheckTree) ptree()).getFilename();
		// a file dragged from the project tree, or a report pattern, is not run as a filter
		edt(() -> out("refused", drop(f.pProject.projectTree, sDragged) + " " + drop(null, sDragged.replace("FILTER_VIEW", "REPORT_VIEW"))));
		edt(() -> out("dropped", drop(null, sDragged)));
		FilterWizardDialog drag = waitWindow(FilterWizardDialog.class);
		out("drag", drag.iFilterType);
		filterRun(() -> drag.finishActionEvent(null));

		open(args[2]);
		FilterWizardDialog big = newFilter("big", "404");
		later(() -> big.finishActionEvent(null));
		waitFor(() -> f.progressBarDlg != null && f.progressBarDlg.isVisible());
		edt(() -> ((AbstractButton) get(f.progressBarDlg, "btnCancel")).doClick());
		waitFor(() -> sMessage.equals("The filter was cancelled."));
	}

	/** A drag from the source tree, dropped on the view's table. */
	static boolean drop(Component source, String sDragged) {
		f.setDragSourceTree(source);
		return f.transferHandler.importData(new TransferHandler.TransferSupport(f.getSelectTableView("one"), new StringSelection(sDragged)));
	}

	/** The filter wizard from the toolbar with one "equals" condition on column 3 (status). */
	static FilterWizardDialog newFilter(String sName, String sStatus) throws Exception {
		later(() -> f.getFilterButtion().doClick());
		FilterWizardDialog d = waitWindow(FilterWizardDialog.class);
		edt(() -> d.nextActionEvent(null));
		edt(() -> {
			d.pRule.tfPatternName.setText(sName);
			d.pRule.addTableRow(sStatus, 1, 0, 3, 0);
		});
		return d;
	}

	/** Finishes the wizard (run, yes) and waits for the result to open. */
	static void filterRun(Step finish) throws Exception {
		String sOld = f.sOpenFile;
		later(finish);
		waitFor(() -> !f.sOpenFile.equals(sOld) && f.getStatusSize().getText().startsWith(f.sOpenFile) && !f.isShow);
		out("open", f.sOpenFile.substring(f.projectInfo.sFilterSavePath.length()) + " " + f.model.getRowCount());
	}

	/** A report of the checked file from the toolbar: the report window, its chart, detail table, export, Excel; opened again from the trees; run again; deleted. */
	static void report(String[] args) throws Exception {
		open(args[1]);
		edt(() -> node(f.pProject.projectTree.tree, new File(args[1]).getName()).setSelected(true));
		later(() -> f.getReportButton().doClick());
		ReportWizardDialog d = waitWindow(ReportWizardDialog.class);
		edt(() -> d.nextActionEvent(null));
		ReportConditionPanel c = (ReportConditionPanel) get(d, "pReportWizCondition");
		edt(() -> {
			c.tfPatternName.setText("hosts");
			c.addTableRow("*", 0, 0, 0, 1);
			((JCheckBox) get(c, "checkIndex")).setSelected(true);
		});
		later(() -> d.finishActionEvent(null));
		ReportViewDialog v = waitWindow(ReportViewDialog.class);
		JTable t = (JTable) get(v, "table");
		waitFor(() -> t.getRowCount() > 0);
		String sReport = f.sOpenReport;
		out("report", sReport.substring(f.projectInfo.sReportSavePath.length()));
		out("rows", t.getRowCount() + " " + t.getValueAt(0, 1) + " " + t.getValueAt(0, 2));
		out("chart", ((ChartPanel) get(v, "comChart")).getModel().getXAxis());
		// the chart is built again from the table when the table changes (here: sorted by host, last first)
		edt(() -> ((UserTableModel) t.getModel()).sortByColumn(1, true));
		out("reloaded", ((ChartPanel) get(v, "comChart")).getModel().getXAxis());
		edt(() -> ((UserTableModel) t.getModel()).sortByColumn(1, false));

		// a click on a key's text shows its lines in the detail table
		click(t, 0, "text");
		waitFor(() -> get(v, "rvdetail") != null && ((JTable) get(get(v, "rvdetail"), "table")).getRowCount() > 0 && !f.isShowReport);
		out("detail", ((JTable) get(get(v, "rvdetail"), "table")).getRowCount());
		if (args.length > 2) shot(args[2]);

		// a click on a key's icon exports its lines
		click(t, 1, "icon");
		ExportReportDialog x = waitWindow(ExportReportDialog.class);
		edt(() -> {
			((ExportReportPanel) get(x, "pReportExportPanel")).tfFileName.setText("host2");
			x.okActionEvent(null);
		});
		File fExport = new File(f.projectInfo.sConverterSavePath + "/Localhost/web/Default Group/hosts/host2.csv");
		waitFor(() -> fExport.exists() && !f.progressBarDlg.isVisible() && !f.isShowReport);
		List<String> lines = Files.readAllLines(fExport.toPath());
		out("export", lines.size() + " " + lines.get(0));

		later(() -> button(v, "Excel").doClick());
		JFileChooser fc = waitChooser();
		edt(() -> {
			fc.setSelectedFile(new File("hosts"));
			fc.approveSelection();
		});
		waitFor(() -> new File("hosts.xls").length() > 0 && !new File("tmp.png").exists());
		org.apache.poi.hssf.usermodel.HSSFSheet sheet = new HSSFWorkbook(new FileInputStream("hosts.xls")).getSheetAt(0);
		out("excel", sheet.getRow(0).getCell((short) 1).getStringCellValue() + " " + sheet.getRow(16).getCell((short) 2).getStringCellValue());
		edt(() -> button(v, "Close").doClick());

		// opened again from the project panel's report tree
		edt(() -> f.pProject.setSelectTabIndex(2));
		dblclick(f.pProject.reportTree.tree, "web1");
		ReportViewDialog v2 = waitWindow(ReportViewDialog.class);
		out("reopened", v2.sPath.equals(sReport) + " " + ((JTable) get(v2, "table")).getRowCount());
		edt(() -> button(v2, "Close").doClick());

		// a pattern-result history as the job scheduler writes it, opened from the pattern panel's result tab
		JobResultHandler result = new JobResultHandler();
		result.sPatternName = "hosts";
		result.sPatternKind = "Report";
		result.vcTargetFile.add(args[1]);
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream("plain.zip"))) {
			zip.putNextEntry(new java.util.zip.ZipEntry("a.log"));
		}
		result.vcTargetFile.add(new File("plain.zip").getAbsolutePath());
		result.vcResultFile.add(sReport);
		Map<String, Object> results = new HashMap<String, Object>();
		results.put("0", result);
		JobResultXmlParser.getInstance().appendPatternSchedule("Localhost/web", "1200", "daily", results);
		edt(() -> f.pPattern.setSelectTabIndex(FilterPanel.SEQUENCE_ANALYSIS_TAB));
		dblclick(f.pPattern.resultTree.tree, "web1");
		ReportViewDialog v3 = waitWindow(ReportViewDialog.class);
		out("history", v3.sPath.equals(sReport));
		edt(() -> button(v3, "Close").doClick());

		// the report pattern's properties, OK; then run again from the pattern tree's popup, on the checked file
		edt(() -> f.pPattern.setSelectTabIndex(FilterPanel.REPORT_PATTERN_TAB));
		popup(f.pPattern.reportPatternTree.tree, node(f.pPattern.reportPatternTree.tree, "hosts"));
		later(() -> ((JMenuItem) get(f.pPattern.reportPatternTree, "menuItemEdit")).doClick());
		ReportWizardDialog edit = waitWindow(ReportWizardDialog.class);
		waitFor(() -> ((JTable) get(get(edit, "pReportWizCondition"), "table")).getRowCount() > 0);
		edt(() -> edit.finishActionEvent(null));
		edt(() -> {});	// the pattern tree is rebuilt later on the event thread
		popup(f.pPattern.reportPatternTree.tree, node(f.pPattern.reportPatternTree.tree, "hosts"));
		later(() -> ((JMenuItem) get(f.pPattern.reportPatternTree, "menuItemRun")).doClick());
		ReportWizardDialog d2 = waitWindow(ReportWizardDialog.class);
		waitFor(() -> ((JTable) get(get(d2, "pReportWizCondition"), "table")).getRowCount() > 0);
		later(() -> d2.finishActionEvent(null));
		ReportViewDialog v4 = waitWindow(ReportViewDialog.class);
		JTable t4 = (JTable) get(v4, "table");
		waitFor(() -> t4.getRowCount() > 0);
		out("rerun", v4.sPath.substring(f.projectInfo.sReportSavePath.length()) + " " + t4.getRowCount() + " " + t4.getValueAt(0, 1) + " " + t4.getValueAt(0, 2));
		edt(() -> button(v4, "Close").doClick());

		// the history again: its plain zip target has the zip's size; deleted from the popup, the last row is selected
		edt(() -> f.pPattern.setSelectTabIndex(FilterPanel.SEQUENCE_ANALYSIS_TAB));
		JTree resultTree = f.pPattern.resultTree.tree;
		out("zip", ((BasicTreeNode) node(resultTree, "plain.zip").getUserObject()).lSize == new File("plain.zip").length());
		popup(resultTree, node(resultTree, "1200 [daily]"));
		later(() -> ((JMenuItem) get(f.pPattern.resultTree, "menuItemDelete")).doClick());
		waitFor(() -> find(resultTree, "1200 [daily]") == null);
		edt(() -> out("selected", resultTree.getSelectionCount() + " " + resultTree.getRowCount()));

		// the report deleted from the report tree's popup, with its index
		String sIndex = ReportXmlParser.getInstance().getDbUrl(sReport);
		out("index", new File(sIndex + ".script").exists());
		popup(f.pProject.reportTree.tree, node(f.pProject.reportTree.tree, "web1"));
		later(() -> ((JMenuItem) get(f.pProject.reportTree, "menuItemFilterFileDel")).doClick());
		waitFor(() -> !new File(sReport).exists());
		out("deleted", new File(sIndex + ".script").exists());
	}

	/** A left click on the key of a report table row, where the pointer turns into sHit ("icon" or "text"). */
	static void click(JTable t, int iRow, String sHit) throws Exception {
		edt(() -> {
			Rectangle r = t.getCellRect(iRow, 1, false);
			for (int x = 0; x < r.width; x++) {
				Point p = new Point(r.x + x, r.y + r.height / 2);
				MouseEvent e = new MouseEvent(t, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, p.x, p.y, 0, false);
				for (MouseMotionListener l : t.getMouseMotionListeners())
					l.mouseMoved(e);
				if (sHit.equals(t.getName())) {
					e = new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1);
					for (MouseListener l : t.getMouseListeners())
						l.mouseReleased(e);
					return;
				}
			}
			throw new IllegalStateException("no " + sHit);
		});
	}

	/** Filter patterns deleted, a group added and deleted, a pattern hidden and shown again. */
	static void patterns(String[] args) throws Exception {
		open(args[1]);
		for (String sName : new String[] { "notfound", "ok" }) {
			FilterWizardDialog d = newFilter(sName, sName.equals("ok") ? "200" : "404");
			answer = 1; // save the pattern, do not run it
			later(() -> d.finishActionEvent(null));
			waitFor(() -> find(ptree(), sName) != null && !f.isShow);
			answer = 0;
		}
		patternMenu("ok", "menuItemDel");
		waitFor(() -> find(ptree(), "ok") == null && !read("LQLogFormat.ibf").contains("name=\"ok\""));
		// "notfound" is left in the group, so its patterns can still be edited
		edt(() -> out("deleted", f.pPattern.btnEditPattern.isEnabled()));

		patternMenu("Default Group", "menuItemGroupAdd");
		InputPatternGroupDialog g = waitWindow(InputPatternGroupDialog.class);
		edt(() -> {
			((JTextField) get(g, "tfSaveName")).setText("Ops");
			((AbstractButton) get(g, "btnOK")).doClick();
		});
		waitFor(() -> find(ptree(), "Ops") != null);
		out("group", read("LQLogFormat.ibf").contains("Ops"));
		patternMenu("Ops", "menuItemDel");
		waitFor(() -> find(ptree(), "Ops") == null && !read("LQLogFormat.ibf").contains("Ops"));
		out("groupDeleted", true);

		patternMenu("notfound", "menuItemPatternHidden");
		waitFor(() -> find(ptree(), "notfound") == null);
		out("hidden", f.projectInfo.mapHiddenFilterPattern + " " + read("LQProjectList.xml").contains("FilterHidden"));
		later(() -> f.pPattern.btnOpenPattern.doClick());
		OpenHiddenPatternDialog h = waitWindow(OpenHiddenPatternDialog.class);
		edt(() -> {
			((CheckTreeNode) ((JTree) get(get(h, "pClose"), "tree")).getModel().getRoot()).setSelected(true);
			h.okActionEvent(null);
		});
		waitFor(() -> find(ptree(), "notfound") != null);
		out("shown", f.projectInfo.mapHiddenFilterPattern);
	}

	/** The open file split by lines and by size from the File menu; a split file deleted from the tree's popup. */
	static void split(String[] args) throws Exception {
		CheckTreeNode splitLogs = node(f.pProject.projectTree.tree, "Split Logs");
		open(args[1]);
		split("rbLine", "tfLine", "200");
		waitFor(() -> splitLogs.getChildCount() > 0);
		out("lines", splitLogs.getChildCount());
		open(args[2]);
		split("rbSize", "tfSize", "2");
		waitFor(() -> splitLogs.getChildCount() > 2);
		out("size", splitLogs.getChildCount());
		CheckTreeNode first = (CheckTreeNode) splitLogs.getChildAt(0);
		File fFirst = new File(((BasicTreeNode) first.getUserObject()).getPath());
		popup(f.pProject.projectTree.tree, first);
		edt(() -> ((JMenuItem) get(f.pProject.projectTree, "menuItemSplitFileDel")).doClick());
		out("deleted", fFirst.exists() + " " + splitLogs.getChildCount());
	}

	static void split(String sType, String sField, String sValue) throws Exception {
		later(() -> menu("Split").doClick());
		FileSplitDialog d = waitWindow(FileSplitDialog.class);
		edt(() -> {
			((JRadioButton) get(get(d, "pMain"), sType)).doClick();
			((JTextField) get(get(d, "pMain"), sField)).setText(sValue);
			d.okActionEvent(null);
		});
		waitFor(() -> !f.isShow);
	}

	/** The filter result converted to CSV and XML from the File menu. */
	static void convert(String[] args) throws Exception {
		open(args[1]);
		FilterWizardDialog d = newFilter("notfound", "404");
		filterRun(() -> d.finishActionEvent(null));
		for (String sType : new String[] { "CSV", "XML" }) {
			later(() -> menu("Conversion").doClick());
			FileConversionDialog c = waitWindow(FileConversionDialog.class);
			edt(() -> {
				((JComboBox) get(get(c, "pMain"), "comboFileType")).setSelectedItem(sType);
				c.okActionEvent(null);
			});
			File fOut = new File(f.projectInfo.sConverterSavePath + "/Localhost/web/Default Group/notfound/web1." + sType.toLowerCase());
			waitFor(() -> fOut.exists() && !f.isShow && !converting());
			List<String> lines = Files.readAllLines(fOut.toPath());
			out(sType, lines.size() + " " + lines.get(0) + " " + lines.get(1));
		}
	}

	/** True while the thread that cTOsConverterFilterFile starts still runs: the dialog returns before the files are written. */
	static boolean converting() {
		try {
			for (StackTraceElement[] st : Thread.getAllStackTraces().values())
				for (StackTraceElement e : st)
					if (e.getClassName().startsWith(DataCommunication.class.getName() + "$")) {
						Method m = Class.forName(e.getClassName()).getEnclosingMethod();
						if (m != null && m.getName().equals("cTOsConverterFilterFile")) return true;
					}
		} catch (ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
		return false;
	}

	/** On the server: integrity of an open file of the log-centre project, its download, a filter and a report of it. */
	static void remote(String[] args) throws Exception {
		open(args[1]);
		scan("MD5");
		later(() -> menu("Download").doClick());
		DownloadDialog d = waitWindow(DownloadDialog.class);
		edt(() -> d.okActionEvent(null));
		File fDown = new File(f.projectInfo.sDownloadSavePath + "/srv/remote/" + new File(args[1]).getName());
		waitFor(() -> !f.isDown && !f.isShow && !f.progressBarDlg.isVisible());
		out("downloaded", fDown.length());
		FilterWizardDialog d2 = newFilter("notfound", "404");
		filterRun(() -> d2.finishActionEvent(null));
		edt(() -> {
			f.pProject.setSelectTabIndex(0);
			node(f.pProject.projectTree.tree, new File(args[1]).getName()).setSelected(true);
		});
		later(() -> f.getReportButton().doClick());
		ReportWizardDialog d3 = waitWindow(ReportWizardDialog.class);
		edt(() -> d3.nextActionEvent(null));
		ReportConditionPanel c = (ReportConditionPanel) get(d3, "pReportWizCondition");
		edt(() -> {
			c.tfPatternName.setText("hosts");
			c.addTableRow("*", 0, 0, 0, 1);
			((JCheckBox) get(c, "checkIndex")).setSelected(true);
		});
		later(() -> d3.finishActionEvent(null));
		ReportViewDialog v = waitWindow(ReportViewDialog.class);
		JTable t = (JTable) get(v, "table");
		waitFor(() -> t.getRowCount() > 0);
		out("rows", t.getRowCount() + " " + t.getValueAt(0, 1) + " " + t.getValueAt(0, 2));
		click(t, 0, "text");
		waitFor(() -> get(v, "rvdetail") != null && ((JTable) get(get(v, "rvdetail"), "table")).getRowCount() > 0 && !f.isShowReport);
		out("detail", ((JTable) get(get(v, "rvdetail"), "table")).getRowCount());
	}

	/** Integrity of the open file from the File menu. */
	static void integrity(String[] args) throws Exception {
		open(args[1]);
		scan("MD5", "SHA", "CRC32");
	}

	/** Scans the open file with each algorithm in the Integrity dialog. */
	static void scan(String... sAlgorithms) throws Exception {
		later(() -> menu("Integrity").doClick());
		IntegrityDialog d = waitWindow(IntegrityDialog.class);
		AbstractButton btnScan = (AbstractButton) get(d.pIntegrity, "btnScan");
		for (String sAlgorithm : sAlgorithms) {
			edt(() -> {
				((JComboBox) get(d.pIntegrity, "comboAlgol")).setSelectedItem(sAlgorithm);
				btnScan.doClick();
			});
			waitFor(() -> btnScan.isEnabled());
			out(sAlgorithm, ((JTextField) get(d.pIntegrity, "tfTagetHash")).getText());
			// the hex MD5 pasted in upper case with a trailing space is the same hash
			if (sAlgorithm.equals("MD5")) {
				edt(() -> {
					((JTextField) get(d.pIntegrity, "tfOrgHash")).setText(((JTextField) get(d.pIntegrity, "tfTagetHash")).getText().toUpperCase() + " ");
					((AbstractButton) get(d.pIntegrity, "btnOK")).doClick();
				});
				out("compare", ((JTextField) get(d.pIntegrity, "tfResult")).getText());
			}
		}
		edt(() -> d.cancelActionEvent(null));
	}

	/** Files found by word, then by word and modified date, from the File menu; the hit filtered with a new pattern. */
	static void find(String[] args) throws Exception {
		later(() -> menu("Find Files").doClick());
		FindFileDialog d = waitWindow(FindFileDialog.class);
		findFiles(d, args[1]);
		edt(() -> {
			((JCheckBox) get(d, "checkDate")).doClick();
			((JUserCalendarPanel) get(d, "calFrom")).setDate(new SimpleDateFormat("yyyyMMdd").parse(args[2]));
			((JUserCalendarPanel) get(d, "calTo")).setDate(new SimpleDateFormat("yyyyMMdd").parse(args[3]));
		});
		findFiles(d, args[1]);
		edt(() -> d.table.setValueAt(true, 0, 0));
		later(() -> button(d, "Filter").doClick());
		waitFor(() -> window(FilterPatternSelectDialog.class) != null);
		edt(() -> button(window(FilterPatternSelectDialog.class), "Ok").doClick());
		FilterWizardDialog w = waitWindow(FilterWizardDialog.class);
		edt(() -> w.nextActionEvent(null));
		edt(() -> {
			w.pRule.tfPatternName.setText("found");
			w.pRule.addTableRow("404", 1, 0, 3, 0);
		});
		filterRun(() -> w.finishActionEvent(null));
	}

	/**
	 * Find Files on the log-centre project, first with a password its server refuses, then while
	 * the server cannot be reached (its port made one nothing listens on): the messages shown, then
	 * the project shown and whether it is still open.
	 */
	static void findUnreachable(String[] args) throws Exception {
		ProjectHandler remote = f.hmProject.get("srv/remote");
		later(() -> menu("Find Files").doClick());
		FindFileDialog d = waitWindow(FindFileDialog.class);
		String sPasswd = remote.sUserPasswd;
		remote.sUserPasswd = "wrong";
		findOnRemote(d, args[1]);
		remote.sUserPasswd = sPasswd;
		try (java.net.ServerSocket ss = new java.net.ServerSocket(0)) {
			remote.iPort = ss.getLocalPort();
		}
		findOnRemote(d, args[1]);
		edt(() -> out("shown", f.projectInfo == null ? null : f.projectInfo.sName + " " + f.hmProject.get("Localhost/web").isVisible));
	}

	/** Searches the log-centre project for sWord with Enter; waits up to 5 s for a message. */
	static void findOnRemote(FindFileDialog d, String sWord) throws Exception {
		sMessage = "";
		edt(() -> {
			((JComboBox) get(d, "comboProject")).setSelectedItem("srv/remote");
			JTextField tf = (JTextField) get(d, "tfSearch");
			tf.setText(sWord);
			tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		for (int i = 0; i < 50 && sMessage.isEmpty(); i++)
			Thread.sleep(100);
	}

	/** Types the word and presses Enter in the search field; prints the files found. */
	static void findFiles(FindFileDialog d, String sWord) throws Exception {
		edt(() -> {
			((javax.swing.table.DefaultTableModel) d.table.getModel()).setRowCount(0);
			JTextField tf = (JTextField) get(d, "tfSearch");
			tf.setText(sWord);
			tf.dispatchEvent(new KeyEvent(tf, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		waitFor(() -> d.table.getRowCount() > 0);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < d.table.getRowCount(); i++)
			sb.append(new File(d.table.getValueAt(i, 1).toString()).getName()).append(' ');
		out("found", sb.toString().trim());
	}

	/** A file hidden from the project tree's popup. */
	static void hide(String[] args) throws Exception {
		JTree tree = f.pProject.projectTree.tree;
		popup(tree, node(tree, args[1]));
		edt(() -> ((JMenuItem) get(f.pProject.projectTree, "menuItemRemoveFile")).doClick());
		out("hidden", (find(tree, args[1]) == null) + " " + f.projectInfo.vcRemoveFile + " " + read("LQProjectList.xml").contains(args[1] + ";</RemoveFile>"));
	}

	/** Whois of an IP from the Whois button. */
	static void whois(String[] args) throws Exception {
		edt(() -> f.getWhoisButton().doClick());
		JTextArea ta = (JTextArea) get(f.pWhoisMessage, "taWhois");
		edt(() -> {
			f.pWhoisMessage.pBack.setSearchData(args[1]);
			f.pWhoisMessage.pBack.btnRun.doClick();
		});
		waitFor(() -> ta.getForeground().equals(java.awt.Color.black));
		out("whois", ta.getText().replace('\n', '|'));
	}

	/** A log format file e-mailed from the File menu. */
	static void email(String[] args) throws Exception {
		later(() -> menu("E-mail").doClick());
		SendLogFormatByEmailDialog d = waitWindow(SendLogFormatByEmailDialog.class);
		edt(() -> ((JTextField) get(get(d, "pMailExport"), "tfEmail")).setText(args[1]));
		later(() -> button(d, "Search").doClick());
		JFileChooser fc = waitChooser();
		edt(() -> {
			fc.setSelectedFile(new File(args[2]));
			fc.approveSelection();
		});
		edt(() -> d.okActionEvent(null));
		waitFor(() -> !d.isVisible() && !f.isShow);
		Thread.sleep(2000);
	}

	/** The About box from the Help menu. */
	static void about(String[] args) throws Exception {
		later(() -> menu("About").doClick());
		AboutTalnomexDialog d = waitWindow(AboutTalnomexDialog.class);
		out("about", d.getTitle() + " " + d.isModal() + " " + get(d, "sBuildNumber"));
	}

	// ------------------------------------------------------------------ helpers

	static void open(String sPath) throws Exception {
		f.openProjectLogFile(sPath, "", new File(sPath).length());
		waitFor(() -> f.getStatusSize().getText().startsWith(sPath) && !f.waitDialog.isVisible());
	}

	static String read(String sFile) {
		try {
			return new String(Files.readAllBytes(new File(sFile).toPath()), "euc-kr");
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** The filter pattern tree (rebuilt on reloads). */
	static JTree ptree() {
		return f.pPattern.filterPatternTree.tree;
	}

	/** An item of the filter pattern tree's popup, on the node. */
	static void patternMenu(String sNode, String sItem) throws Exception {
		popup(ptree(), node(ptree(), sNode));
		later(() -> ((JMenuItem) get(f.pPattern.filterPatternTree, sItem)).doClick());
	}

	static CheckTreeNode node(JTree tree, String sAlias) {
		CheckTreeNode n = find(tree, sAlias);
		if (n == null) throw new IllegalStateException("no node " + sAlias);
		return n;
	}

	static CheckTreeNode find(JTree tree, String sAlias) {
		Enumeration e = ((CheckTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
		while (e.hasMoreElements()) {
			CheckTreeNode n = (CheckTreeNode) e.nextElement();
			if (n.getUserObject() instanceof BasicTreeNode && sAlias.equals(((BasicTreeNode) n.getUserObject()).getAlias())) return n;
		}
		return null;
	}

	/** A right click on the node, as the tree's popup trigger takes it. */
	static void popup(JTree tree, CheckTreeNode n) throws Exception {
		click(tree, n, InputEvent.META_DOWN_MASK, 1, MouseEvent.BUTTON3);
	}

	static void dblclick(JTree tree, String sNode) throws Exception {
		click(tree, node(tree, sNode), 0, 2, MouseEvent.BUTTON1);
	}

	static void click(JTree tree, CheckTreeNode n, int iModifiers, int iCount, int iButton) throws Exception {
		edt(() -> {
			TreePath path = new TreePath(n.getPath());
			tree.expandPath(path.getParentPath());
			tree.scrollPathToVisible(path);
			Rectangle r = tree.getPathBounds(path);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), iModifiers, r.x + 5, r.y + r.height / 2,
					iCount, iButton == MouseEvent.BUTTON3, iButton));
		});
		edt(() -> {});
	}

	/** The frame's menu item with this text. */
	static JMenuItem menu(String sText) {
		JMenuBar bar = f.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (Component c : bar.getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(sText)) return (JMenuItem) c;
		throw new IllegalStateException("no menu item " + sText);
	}

	/** The button showing sText in the container. */
	static AbstractButton button(Container c, String sText) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && sText.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, sText);
				if (b != null) return b;
			}
		}
		return null;
	}

	static JFileChooser waitChooser() throws Exception {
		waitFor(() -> chooser() != null);
		return chooser();
	}

	static JFileChooser chooser() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser)
				return (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
		return null;
	}

	static void shot(String sFile) throws Exception {
		javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(new Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize())), "png",
				new File(sFile));
	}

	/** For steps that open a modal dialog or wait for one. */
	static void later(Step step) {
		SwingUtilities.invokeLater(() -> {
			try {
				step.run();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
	}

	static <T extends Window> T waitWindow(Class<T> c) throws Exception {
		waitFor(() -> window(c) != null);
		return window(c);
	}

	static void answerMessages() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isVisible() || !(((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)) continue;
			JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
			sMessage = String.valueOf(pane.getMessage());
			out("message", sMessage);
			pane.setValue(pane.getOptions() == null ? (Object) answer : pane.getOptions()[answer]);
			w.dispose();
		}
	}
}
