/*
 * Builds the side panel where the user picks a project in a combo box, acts on it from a toolbar,
 * and browses it in three trees (original log, filter, report) shown as tabs on the right. Most
 * work is forwarded to the owning frame. The panel reads and writes the frame's project map and
 * client map, both keyed "server/project", as well as its current client and its isShow dialog
 * flag. Choosing a combo item records the project and calls treeUpdate, which connects or
 * reconnects that project's client and asks it to switch project. createTree rebuilds the three
 * tree panels together, and most tree methods here apply the same call to all three in turn. The
 * title strip repaints in a focused or unfocused style according to isFocus, which a focus tracker
 * keeps current.
 */
package log.viewer.gui.panel;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import log.viewer.client.DataCommunication;
import log.viewer.common.CommonData;
import log.viewer.common.FileFilterHandler;
import log.viewer.common.FileHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.ReportXmlParser;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.FocusOwnerTracker;
import log.viewer.gui.component.JSpinFieldPanel;
import log.viewer.gui.dialog.ProjectWizardDialog;
import log.viewer.gui.tree.CheckTreeNode;
import log.viewer.gui.tree.ProjectTreePanel;
import log.viewer.schedule.common.JobXmlParser;

/**
 * 프로젝트 패널
 */
public class ProjectPanel extends JPanel {
	/**
	 * Tab indexes. createTree adds the tabs in this order, so these values match tabProject
	 * indexes, and each one is also passed to its ProjectTreePanel.
	 */
	public static final int PROJECT_TAB = 0;
	public static final int FILTER_TAB = 1;
	public static final int REPORT_TAB = 2;

	/**
	 * Strings for this panel, loaded in the constructor with a Locale built from CommonData's
	 * language code.
	 */
	private ResourceBundle rb;

	/**
	 * 메인프레임
	 */
	private LogManagerFrame main;
	private JToolBar toolBar = new JToolBar();
	/**
	 * Guards the edit and delete buttons: while it is true, their listeners do nothing.
	 */
	private boolean isUpdate;

	/**
	 * Spinners that setCalendar writes the parsed year, month and day into.
	 */
	private JSpinFieldPanel spinFromYear, spinFromMonth, spinFromDay;

	/**
	 * Title text colour. It starts as the look-and-feel "textText" colour and is overwritten on
	 * every paint of the title strip.
	 */
	private Color fontColor = UIManager.getColor("textText");
	/**
	 * Holds the title and toolbar strip in NORTH and the tabbed trees in CENTER; it sits in the
	 * CENTER of this panel.
	 */
	private JPanel pMain = new JPanel(new BorderLayout());

	/**
	 * Model of comboProject, holding "server/project" keys. comboBoxUpdate replaces both the model
	 * and the box on every call, so references kept elsewhere point to the old ones after a
	 * rebuild.
	 */
	public DefaultComboBoxModel model;
	public JComboBox comboProject;
	public ProjectTreePanel projectTree;
	public ProjectTreePanel filterTree;
	public ProjectTreePanel reportTree;
	public JButton btnEditProject, btnFileFilter, btnDelProject;
	public JButton btnRefresh;
	public JButton btnHiddenProjectView;

	/**
	 * Read by the title strip's paint code and set by the FocusOwnerTracker created in jbInit.
	 */
	private boolean isFocus = true;

	public JTabbedPane tabProject;

	/**
	 * One-shot suppression flag: when it is false, the next combo action event only resets it to
	 * true and returns, so no project switch happens.
	 */
	public boolean isEvent = true;
	/**
	 * Modes for editProject. PRJECT_EDIT and COLUMN_EDIT open the wizard's first page, OPTION_EDIT
	 * opens the option page, and COLUMN_EDIT also calls setColumnEdit_disable.
	 */
	public static final int PRJECT_EDIT = 0;
	public static final int OPTION_EDIT = 1;
	public static final int COLUMN_EDIT = 2;
	private int iEditType = PRJECT_EDIT;

	/**
	 * The locale and bundle must be ready before jbInit, because every label is looked up in rb.
	 * Exceptions from jbInit are only printed, so the panel can end up partly built.
	 */
	public ProjectPanel(LogManagerFrame main) {
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ProjectPanel", locale);

		setBorder(null);
		this.main = main;

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 트리 생성
	 * 
	 * @param mapProject
	 * @param sName
	 */
	public void createTree(Map mapProject, String sName) {
		// Removes every existing tab by removing index 0 once per tab, then creates fresh project,
		// filter and report trees so the tab indexes match PROJECT_TAB to REPORT_TAB. The null
		// check skips the removal on the first call from jbInit. When mapProject is non-null, each
		// tree builds its check tree from the same map with sName selected; when it is null, the
		// trees stay empty.
		if (projectTree != null) {
			int iCount = tabProject.getTabCount();
			for (int i = 0; i < iCount; i++)
				tabProject.removeTabAt(0);
		}

		projectTree = new ProjectTreePanel(main, PROJECT_TAB);
		tabProject.addTab(Localization.getString(rb, "tab.original.log"), ImagePath.getInstance().imgTreeLogformatRoot, projectTree);

		filterTree = new ProjectTreePanel(main, FILTER_TAB);
		tabProject.addTab(Localization.getString(rb, "tab.filter.log"), ImagePath.getInstance().imgTreeFilterFolder, filterTree);

		reportTree = new ProjectTreePanel(main, REPORT_TAB);
		tabProject.addTab(Localization.getString(rb, "tab.report"), ImagePath.getInstance().imgTreeReport, reportTree);
		// Adding tabProject to CENTER again replaces whatever BorderLayout held there, and
		// revalidate then lays pMain out again.
		pMain.add(tabProject, BorderLayout.CENTER);

		if (mapProject != null) {
			projectTree.createCheckTree(mapProject, sName);
			filterTree.createCheckTree(mapProject, sName);
			reportTree.createCheckTree(mapProject, sName);
		}
		pMain.revalidate();
	}

	/**
	 * 트리 생성
	 * 
	 * @param mapProject
	 * @param sName
	 */
	public void createTreeNoThread(Map mapProject, String sName) {
		// Performs the same steps as createTree, line for line.
		if (projectTree != null) {
			int iCount = tabProject.getTabCount();
			for (int i = 0; i < iCount; i++)
				tabProject.removeTabAt(0);
		}

		projectTree = new ProjectTreePanel(main, PROJECT_TAB);
		tabProject.addTab(Localization.getString(rb, "tab.original.log"), ImagePath.getInstance().imgTreeLogformatRoot, projectTree);

		filterTree = new ProjectTreePanel(main, FILTER_TAB);
		tabProject.addTab(Localization.getString(rb, "tab.filter.log"), ImagePath.getInstance().imgTreeFilterFolder, filterTree);

		reportTree = new ProjectTreePanel(main, REPORT_TAB);
		tabProject.addTab(Localization.getString(rb, "tab.report"), ImagePath.getInstance().imgTreeReport, reportTree);
		pMain.add(tabProject, BorderLayout.CENTER);

		if (mapProject != null) {
			projectTree.createCheckTree(mapProject, sName);
			filterTree.createCheckTree(mapProject, sName);
			reportTree.createCheckTree(mapProject, sName);
		}
		pMain.revalidate();
	}

	/**
	 * Returns the selected index, which can be compared with PROJECT_TAB, FILTER_TAB and
	 * REPORT_TAB; a JTabbedPane returns -1 when nothing is selected.
	 */
	public int getSelectedTab() {
		return tabProject.getSelectedIndex();
	}

	private void jbInit() throws Exception {
		// The order matters here. makeControlPanel creates the buttons and comboProject, and
		// tabProject must exist before createTree, which adds tabs to it.
		JPanel pTitle = makeTitlePanel(Localization.getString(rb, "panel.title"));
		JPanel pControl = null;
		pControl = makeControlPanel();
		setLayout(new BorderLayout());

		JPanel pNorthPanel = new JPanel(new BorderLayout());
		pNorthPanel.add(pTitle, BorderLayout.NORTH);
		pNorthPanel.add(pControl, BorderLayout.CENTER);
		pMain.add(pNorthPanel, BorderLayout.NORTH);

		// An empty label 5 pixels wide pads the west edge of the panel.
		JLabel laWest = new JLabel();
		laWest.setPreferredSize(new Dimension(5, 1));
		add(laWest, BorderLayout.WEST);
		tabProject = new JTabbedPane(JTabbedPane.RIGHT);
		// Every tab switch moves keyboard focus to the tabbed pane.
		tabProject.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				tabProject.requestFocus();
			}
		});
		// Starts with an empty map and name, so all three trees stay empty until real project data
		// arrives.
		createTree(new HashMap(), "");
		add(pMain, BorderLayout.CENTER);
		setBorder(BorderFactory.createLineBorder(Color.GRAY));

		// The tracker flips isFocus and repaints so the title strip changes style. Calling
		// focusLost before start draws the unfocused style first.
		FocusOwnerTracker tracker = new FocusOwnerTracker(this) {
			public void focusGained() {
				isFocus = true;
				repaint();
			}

			public void focusLost() {
				isFocus = false;
				repaint();
			}
		};
		tracker.focusLost();
		tracker.start();

	}

	/**
	 * 달력 날짜 셋팅
	 * 
	 * @param sDate yyMMdd | yyyyMMdd
	 * @param iLength 6 | 8
	 */
	public void setCalendar(String sDate, int iLength) {
		// Reads fixed positions. Six characters are read as yyMMdd with "20" put in front of the
		// year, so a leading "07" becomes year 2007. Eight characters are read as yyyyMMdd. Any
		// other length does nothing, and non-digit text throws NumberFormatException.
		if (iLength == 6) {
			int iY = Integer.parseInt("20" + sDate.substring(0, 2));
			int iM = Integer.parseInt(sDate.substring(2, 4));
			int iD = Integer.parseInt(sDate.substring(4, 6));

			spinFromYear.setValue(iY);
			spinFromMonth.setValue(iM);
			spinFromDay.setValue(iD);
		} else if (iLength == 8) {
			int iY = Integer.parseInt(sDate.substring(0, 4));
			int iM = Integer.parseInt(sDate.substring(4, 6));
			int iD = Integer.parseInt(sDate.substring(6, 8));
			spinFromYear.setValue(iY);
			spinFromMonth.setValue(iM);
			spinFromDay.setValue(iD);
		}
	}

	/**
	 * @return control panel.
	 */
	private JPanel makeControlPanel() {

		// The toolbar strip has a fixed preferred height of 24 pixels; the layout decides its
		// width.
		JPanel panel = new JPanel(new BorderLayout());
		panel.setPreferredSize(new Dimension(10, 24));

		// The zero delay is set on the shared ToolTipManager, so it applies to every tooltip in
		// the application, not only to these buttons.
		ToolTipManager.sharedInstance().setInitialDelay(0);
		btnEditProject = new JButton();
		btnDelProject = new JButton();
		btnRefresh = new JButton();
		btnFileFilter = new JButton();
		btnHiddenProjectView = new JButton();
		// This creates comboProject and adds it to the still-empty toolbar. The later toolBar.add
		// moves it to the end, because adding a component that already has a parent first removes
		// it from its old place.
		comboBoxUpdate(null, null, CommonData.REFRESH);

		btnEditProject.setToolTipText(Localization.getString(rb, "button.edit"));
		btnEditProject.setBorder(BorderFactory.createEmptyBorder());
		btnDelProject.setToolTipText(Localization.getString(rb, "button.delete"));
		btnDelProject.setBorder(BorderFactory.createEmptyBorder());
		btnRefresh.setToolTipText(Localization.getString(rb, "button.refresh"));
		btnRefresh.setBorder(BorderFactory.createEmptyBorder());
		btnFileFilter.setToolTipText(Localization.getString(rb, "button.option"));
		btnFileFilter.setBorder(BorderFactory.createEmptyBorder());
		btnHiddenProjectView.setToolTipText(Localization.getString(rb, "button.open"));
		btnHiddenProjectView.setBorder(BorderFactory.createEmptyBorder());

		// Looks up the current project by "server/name" from main.projectInfo and opens the edit
		// flow in PRJECT_EDIT mode. Any exception, such as when no project is open, is only
		// printed.
		btnEditProject.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!isUpdate) {
					try {
						ProjectHandler handler = main.hmProject.get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
						main.menuEditProject(handler, PRJECT_EDIT);
					} catch (Exception ex) {
						System.out.println("[ProjectPanel][EditProject] : " + ex.getMessage());
					}
				}
			}
		});

		// Ignored while main.isShow is true or the wait dialog is visible. With no selection,
		// toString throws and the exception is swallowed silently.
		btnDelProject.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!main.isShow && !main.waitDialog.isVisible()) {
					if (!isUpdate) {
						try {
							String sName = comboProject.getSelectedItem().toString();
							delProject(sName);
						} catch (Exception ex) {
						}
					}
				}
			}
		});

		comboProject.setPreferredSize(new Dimension(150, 24));
		btnRefresh.setIcon(ImagePath.getInstance().imgProjectRefresh);
		btnRefresh.setDisabledIcon(ImagePath.getInstance().imgDisabledProjectRefresh);
		btnEditProject.setIcon(ImagePath.getInstance().imgProjectProperties);
		btnEditProject.setDisabledIcon(ImagePath.getInstance().imgDisabledProjectProperties);
		btnDelProject.setIcon(ImagePath.getInstance().imgProjectDelete);
		btnDelProject.setDisabledIcon(ImagePath.getInstance().imgDisabledProjectDelete);
		btnFileFilter.setIcon(ImagePath.getInstance().imgFileFilter);
		btnFileFilter.setDisabledIcon(ImagePath.getInstance().imgDisabledFileFilter);

		// Refresh runs on a new thread, outside the event thread. A remote project whose client
		// and server build numbers differ shows a message and stops before any reload.
		btnRefresh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!main.isShow && !main.waitDialog.isVisible()) {
					new Thread(new Runnable() {
						public void run() {
							String sName = null;
							try {
								sName = comboProject.getSelectedItem().toString();

								if (main.projectInfo != null && main.projectInfo.isRemote && !main.projectInfo.sClientBuild.equals(main.projectInfo.sServerBuild)) {
									main.showMessage(Localization.getString(rb, "message.not.match.build.number"));
									return;
								}

								// The open file path is saved before the reload and written back
								// afterwards, into both CommonData and the current projectInfo, so
								// that path survives the reload.
								String sPath = null;
								if (CommonData.getIntance().isOpen) {
									sPath = CommonData.getIntance().sOpenFile;
								}

								ProjectHandler handler = main.hmProject.get(sName);
								if (handler != null) {
									// Reads the filter and report file lists into the handler
									// before the project list is reloaded.
									handler = ProjectListXmlParser.getInstance().getFilterFiles(handler);
									handler = ProjectListXmlParser.getInstance().getReportFiles(handler);
								}

								// Asks the server through the current client to reload the project
								// list for sName with the REFRESH type. On any exception the catch
								// block sends the same request once more, with sName still null if
								// reading the selection was what failed.
								main.clientThread.cTOsLoadProjectList(sName, CommonData.REFRESH);

								if (CommonData.getIntance().isOpen)
									CommonData.getIntance().sOpenFile = sPath;

								if (main.projectInfo != null && CommonData.getIntance().isOpen) {
									main.projectInfo.sOpenFile = sPath;
								}
							} catch (Exception ex) {
								// 최신화가 제대로 되지 않았을 경우 다시 불러오는 작업
								main.clientThread.cTOsLoadProjectList(sName, CommonData.REFRESH);
								System.out.println("[ProjectPanel][Refresh] : " + ex.getMessage());
							}
						}
					}).start();
				}
			}
		});
		// The option and hidden-project buttons call the frame directly, without the isShow check
		// the other buttons make.
		btnFileFilter.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				main.menuFileFilter();
			}
		});

		btnHiddenProjectView.setIcon(ImagePath.getInstance().imgOpenHiddenProject);
		btnHiddenProjectView.setDisabledIcon(ImagePath.getInstance().imgDisabledOpenHiddenProject);
		btnHiddenProjectView.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				main.menuShowProject();
			}
		});

		// JToolBar를 추가한다.
		toolBar.setFloatable(false);

		// Toolbar order: a 10-pixel spacer, then edit, refresh, option, show hidden, delete, and
		// the combo box last.
		toolBar.addSeparator(new Dimension(10, 1));
		toolBar.add(btnEditProject);
		toolBar.addSeparator();
		toolBar.add(btnRefresh);
		toolBar.addSeparator();
		toolBar.add(btnFileFilter);
		toolBar.addSeparator();
		toolBar.add(btnHiddenProjectView);
		toolBar.addSeparator();
		toolBar.add(btnDelProject);
		toolBar.addSeparator();
		toolBar.add(comboProject);

		panel.add(toolBar, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Switches to project sKey ("server/project"), falling back to the combo selection when sKey
	 * is null. It selects the project in the project tree and makes sure main.mapClient has a
	 * client for it, creating one when it is absent or disconnected, then makes that client
	 * main.clientThread. A connected client is sent a change-project request with iType. Otherwise
	 * the handler is marked not connected and stored back under its "server/name" key. The status
	 * bar is cleared when no file is open, and exceptions are printed, not rethrown.
	 */
	public void treeUpdate(String sKey, int iType) {
		try {
			if (sKey == null && comboProject.getSelectedItem() != null) {
				sKey = comboProject.getSelectedItem().toString();
			}

			if (sKey != null && projectTree != null) {
				projectTree.setSelectedProject(sKey);
				ProjectHandler handler = main.hmProject.get(sKey);
				DataCommunication clientThread = main.mapClient.get(sKey);
				if (clientThread == null) {
					main.createClientThread(handler);
				} else {
					// 클라이언트가 접속 실패 된 상태를 확인하여 재접속 시도
					if (!clientThread.isConnected()) {
						main.createClientThread(handler);
					}
				}

				main.clientThread = main.mapClient.get(sKey);
				if (main.clientThread != null && main.clientThread.isConnected()) {
					main.clientThread.cTOsChangeProject(sKey, iType);
				} else {
					handler.isConnect = false;
					main.hmProject.put(handler.sServerName + "/" + handler.sName, handler);
				}
			}
			if (CommonData.getIntance().isOpen == false) {
				main.setStatusInfo("", "");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("[ProjectPanel][treeUpdate] : " + ex.getMessage());
		}
	}

	/**
	 * 프로젝트 콤보박스를 다시 생성한다.
	 * 
	 * @param sName
	 * @param objProjects
	 * @param iType
	 */
	public void comboBoxUpdate(String sName, Object[] objProjects, int iType) {
		// Rebuilds the combo from scratch: a new model and a new JComboBox replace the old ones,
		// and the old box is taken off the toolbar and the new one added at the end. Each new box
		// gets its own listener, so the old box's listener leaves with it.
		model = new DefaultComboBoxModel();

		if (comboProject != null)
			toolBar.remove(comboProject);
		comboProject = new JComboBox();
		comboProject.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		comboProject.setFocusable(false);
		comboProject.setPreferredSize(new Dimension(150, 24));
		toolBar.add(comboProject, toolBar.getComponentCount());
		toolBar.revalidate();

		// DefaultComboBoxModel selects the first element added, so the box shows the first project
		// after this loop. The listener is not attached yet, so this causes no switch.
		if (objProjects != null) {
			for (int i = 0; i < objProjects.length; i++) {
				model.addElement(objProjects[i]);
			}
		}

		comboProject.setModel(model);
		comboProject.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!isEvent) {
					isEvent = true;
					return;
				}

				// While a dialog is open, any change is put back to the current project's
				// "server/name" and nothing switches.
				if (main.isShow) {
					if (main.projectInfo != null)
						comboProject.setSelectedItem(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
				} else {
					if (model.getSize() > 0) {
						try {
							if (comboProject.getSelectedItem() != null) {
								String sName = comboProject.getSelectedItem().toString();
								System.err.println("[ProjectPanel][cbxProject actionEvent] : " + sName);
								// Splits at the first "/": for "srv/app", sExcute is "srv" and
								// sProjectName is "app". A name with no "/" makes substring(0, -1)
								// throw, and the catch prints the exception.
								String sExcute = sName.substring(0, sName.indexOf("/"));
								String sProjectName = sName.substring(sName.indexOf("/") + 1);

								CommonData.getIntance().sName = sProjectName;
								// The chosen project is written to the project list XML before
								// treeUpdate runs.
								ProjectListXmlParser.getInstance().modifyLastFileXml(sProjectName, sExcute, "", "", -1L, null);
								treeUpdate(sName, iType);
							} else {
								// With no selection, clears the first text area and disables the
								// file menus and the page-move menus.
								main.getTextAreaFirst().setText("");
								main.setEnableMenuNotOpenFile();
								main.setEnableMovePageMenu(false);
							}

							// After every non-empty action, the project tree's selection and its
							// selectNode are cleared.
							projectTree.tree.clearSelection();
							projectTree.selectNode = null;
						} catch (Exception ex) {
							System.out.println("[ProjectPanel][cbxProject.addActionListener]" + ex.getMessage());
						}
					} else {
						// An empty combo still calls treeUpdate, with a null key and type 5. With
						// nothing selected, treeUpdate only clears the status bar when no file is
						// open.
						treeUpdate(null, 5);
					}
				}
			}
		});

		// The selection is applied after the listener is attached, so a non-null sName fires the
		// listener and switches project unless isEvent is false.
		if (sName != null) {
			comboProject.setSelectedItem(sName);
		}
	}

	/**
	 * 프로젝트 편집 다이얼로그를 연다.
	 * 
	 * @param handler
	 * @param iFlag
	 */
	public void editProject(ProjectHandler handler, int iFlag) {
		// Fills a new ProjectWizardDialog from handler and opens the page chosen by iFlag. Nothing
		// happens while another dialog is shown, while the wait dialog is visible, or when handler
		// is null. Otherwise main.isShow is set to true here and is not reset in this method.
		// iFlag is stored before these checks, so even an ignored call updates iEditType.
		iEditType = iFlag;

		if (!main.isShow && !main.waitDialog.isVisible()) {
			if (handler != null) {
				main.isShow = true;

				// When a file is open and the handler is a text log, the current global preview is
				// cloned into vcOldPreview first. In both branches the global preview becomes a
				// shallow clone of the handler's preview, or an empty Vector when the handler has
				// none.
				if (CommonData.getIntance().isOpen && handler.iType == CommonData.TEXT_LOG) {
					CommonData.getIntance().vcOldPreview = (Vector) CommonData.getIntance().vcPreview.clone();
					if (handler.vcPreview != null)
						CommonData.getIntance().vcPreview = (Vector) handler.vcPreview.clone();
					else
						CommonData.getIntance().vcPreview = new Vector();

				} else {
					if (handler.vcPreview != null)
						CommonData.getIntance().vcPreview = (Vector) handler.vcPreview.clone();
					else
						CommonData.getIntance().vcPreview = new Vector();
				}

				main.projectDialog = new ProjectWizardDialog(main, handler, Localization.getString(rb, "button.edit"), false);

				main.projectDialog.setVisibleAuthButton(true);

				// Seeds the dialog's edit state. The column patterns are copied into the dialog's
				// existing list after it is cleared, so the dialog does not use the handler's list
				// object.
				main.projectDialog.isColumnsChange = false;
				main.projectDialog.sOldName = handler.sName;
				main.projectDialog.vcColumnsPattern.clear();
				main.projectDialog.vcColumnsPattern.addAll(handler.logHandler.vcColPattern);
				main.projectDialog.iMergeLineCount = handler.iMergeLineCount;

				ProjectLogTypePanel pLogType = main.projectDialog.pLogType;
				pLogType.setLogType(handler.iLogKind);
				pLogType.setLogPosition(handler.sExecute);
				pLogType.setEnabledInfo(false);

				// For projects whose sExecute equals this literal, the log-center tree is built
				// with this server checked and selected, the server is added to vcAuthServerName,
				// and isAuth is set to true.
				if (handler.sExecute.equals("LogCenter")) {
					ProjectLogCenterPanel pLogCenter = main.projectDialog.pLogCenter;
					pLogCenter.tree.createCheckTree(handler.sServerName, ProjectListXmlParser.getInstance().getLogCenterList());
					pLogCenter.vcAuthServerName.add(handler.sServerName);
					pLogCenter.selectTree(handler.sServerName);
					pLogCenter.isAuth = true;
				}

				ProjectPreviewPanel pPreview = main.projectDialog.pPreview;
				pPreview.tfProjectName.setText(handler.sName);
				pPreview.tfPreviewPath.setText(handler.sSelectedFileName);
				pPreview.sOldPreviewPath = handler.sSelectedFileName;
				pPreview.tfWorkPath.setText(handler.sDirPath);
				pPreview.tfLogFormat.setText(handler.sLogFormatName);
				pPreview.checkWorkEqual.setSelected(handler.isEqual);

				// The log-format button is disabled only for NONE_FIXED_LOG projects.
				if (handler.iLogKind == CommonData.NONE_FIXED_LOG) {
					pPreview.setLogFormatButtonEnabled(false);
				} else {
					pPreview.setLogFormatButtonEnabled(true);
				}

				ProjectLogFormatPanel pLogFormat = pPreview.dlgLogFormat.pLogFormat;
				// isSuccess stays true unless a log format load is tried and fails, and a load is
				// tried only when the handler has preview lines. After the load, the table's
				// date-drawing flag and date column index are restored from the log handler, and
				// then the preview switches to table view.
				boolean isSuccess = true;
				// 로그포맷 그룹과 이름으로 테이블 정보를 생성해서 table에 생성한다.
				if (handler != null) {
					if (handler.vcPreview != null && !handler.vcPreview.isEmpty()) {
						isSuccess = pLogFormat.loadLogFormat(handler.logHandler.sGroupName, handler.logHandler.sFormatName);
						if (pPreview.dlgLogFormat.pLogFormat.table != null) {
							pPreview.dlgLogFormat.pLogFormat.table.isDateDraw = handler.logHandler.isDateFormat;
							pPreview.dlgLogFormat.pLogFormat.table.iDateFormatColIndex = handler.logHandler.iDateFormatColIndex;
						}

						pPreview.changeToTable();
					}
				}

				// objFileFilter is cast to FileFilterHandler, and its included extensions are
				// passed to the option panel.
				FileFilterHandler file = (FileFilterHandler) handler.objFileFilter;
				ProjectOptionPanel pOption = main.projectDialog.pOption;
				pOption.setFileExtension(file.mapFileInclude);

				// When the date check is on, the calendar locale follows CommonData's language:
				// "ko" gives Korea, "jp" gives Japan, and anything else gives English. A date that
				// fails to parse is skipped and leaves that calendar unchanged.
				if (file.isFileDateCheck) {
					if (CommonData.getIntance().sLanguage.equals("ko")) {
						pOption.pCalendarFrom.setLocale(Locale.KOREA);
					} else if (CommonData.getIntance().sLanguage.equals("jp")) {
						pOption.pCalendarFrom.setLocale(Locale.JAPAN);
					} else {
						pOption.pCalendarFrom.setLocale(Locale.ENGLISH);
					}
					pOption.pCalendarFrom.setDateFormatString("yyyy-MM-dd");
					pOption.chkLogDate.setSelected(true);
					pOption.pCalendarFrom.setEnabled(true);
					pOption.pCalendarTo.setEnabled(true);
					pOption.pCalendarFrom.setTextFieldEnbled(false);
					pOption.pCalendarTo.setTextFieldEnbled(false);
					pOption.setDateLableEnabled(true);
					try {
						pOption.pCalendarFrom.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(file.sDateFrom));
						pOption.pCalendarTo.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(file.sDateTo));
					} catch (ParseException pe) {
					}
				}
				if (file.isFileSizeCheck) {
					pOption.chkFileSize.setSelected(true);
					pOption.tfMinimumSize.setText(file.lFileMinSize + "");
					pOption.tfMaximumSize.setText(file.lFileMaxSize + "");
					// iSizeType is used directly as an index into comboSize, so it must be within
					// that box's item count.
					pOption.comboSize.setSelectedIndex(file.iSizeType);
				}

				// Joins the excluded files with a ";" after each one and skips null or blank
				// entries: ["a.log", " ", "b.log"] gives "a.log;b.log;".
				if (handler.vcRemoveFile.size() != 0) {
					StringBuffer sbRemoveFile = new StringBuffer();
					for (int i = 0; i < handler.vcRemoveFile.size(); i++) {
						if (handler.vcRemoveFile.get(i) != null && !handler.vcRemoveFile.get(i).toString().trim().equals(""))
							sbRemoveFile.append(handler.vcRemoveFile.get(i)).append(";");
					}
					pOption.tfExcludeFile.setText(sbRemoveFile.toString());
				}
				// Backslashes in each of the five save paths become forward slashes in the handler
				// itself before display, so "C:\logs\out" becomes "C:/logs/out" even if the dialog
				// is later cancelled.
				if (handler.sFilterSavePath.indexOf('\\') != -1)
					handler.sFilterSavePath = Inner_StringUtil.replaceString(handler.sFilterSavePath, "\\", "/");
				if (handler.sReportSavePath.indexOf('\\') != -1)
					handler.sReportSavePath = Inner_StringUtil.replaceString(handler.sReportSavePath, "\\", "/");
				if (handler.sSplitSavePath.indexOf('\\') != -1)
					handler.sSplitSavePath = Inner_StringUtil.replaceString(handler.sSplitSavePath, "\\", "/");
				if (handler.sDownloadSavePath.indexOf('\\') != -1)
					handler.sDownloadSavePath = Inner_StringUtil.replaceString(handler.sDownloadSavePath, "\\", "/");
				if (handler.sConverterSavePath.indexOf('\\') != -1)
					handler.sConverterSavePath = Inner_StringUtil.replaceString(handler.sConverterSavePath, "\\", "/");

				pOption.pFileSave.tfFilter.setText(handler.sFilterSavePath);
				pOption.pFileSave.tfReport.setText(handler.sReportSavePath);
				pOption.pFileSave.tfSplit.setText(handler.sSplitSavePath);
				pOption.pFileSave.tfDownload.setText(handler.sDownloadSavePath);
				pOption.pFileSave.tfConverter.setText(handler.sConverterSavePath);

				pOption.pMail.loadData(handler);
				pOption.pEncoding.loadData(handler.sEncoding);

				// Any iFlag other than the three modes leaves the dialog on its default page.
				if (iFlag != PRJECT_EDIT && iFlag != COLUMN_EDIT) {
					if (iFlag == OPTION_EDIT) {
						main.projectDialog.gotoOptionPanel();
					}
				} else {
					main.projectDialog.gotoFirstPanel();
				}
				if (iFlag == COLUMN_EDIT) {
					main.projectDialog.pPreview.setColumnEdit_disable();
				}

				// Fallbacks: a failed format load switches to the text view, shows a message and
				// clicks the log-format button. With no preview lines it shows a message, clicks
				// the preview-path button, and then clears the preview path, the equal flag and
				// the work path.
				if (!isSuccess) {
					pPreview.setPreviewPath(handler.sSelectedFileName);
					pPreview.changeToTextArea();
					main.projectDialog.showMessage(Localization.getString(rb, "message.not.existed.log.format"));
					pPreview.btnLogFormat.doClick();
				} else if (handler.vcPreview == null || handler.vcPreview.isEmpty()) {
					pPreview.setPreviewPath(handler.sSelectedFileName);
					main.projectDialog.showMessage(Localization.getString(rb, "message.not.existed.preview.file"));
					pPreview.btnPreviewPath.doClick();
					pPreview.setPreviewPath("");
					pPreview.setPreviewPathEqual(false);
					pPreview.setWorkPath("");
				}
			}
		}
	}

	/**
	 * @param sName
	 *            서버명/프로젝트명
	 */
	public boolean setSelectedProject(String sName) {
		// Makes project sName visible and selected. If its project-tree node is a leaf, the
		// handler is first marked invisible. If there is no client, or a remote project's client
		// is disconnected, a client is created and the handler is read again from main.hmProject.
		// Then, if both build numbers are null, or a remote project's client and server builds
		// differ, a message is shown and false is returned. A remote project that is still not
		// connected only calls projectVisible on the tree and returns false.
		System.out.println("setSelectedProject : " + sName);
		ProjectHandler handler = main.hmProject.get(sName);
		CheckTreeNode node = projectTree.getSearchProjectNode(sName);

		if (node.isLeaf()) {
			handler.isVisible = false;
		}

		DataCommunication clientThread = main.mapClient.get(sName);
		if (clientThread == null || (handler.isRemote && !clientThread.isConnected())) {
			main.createClientThread(handler);
			clientThread = main.mapClient.get(sName);
			handler = main.hmProject.get(sName);
			// 컴파일 또는 ENGINE VERSION가 다를 때
			if ((handler.sClientBuild == null && handler.sServerBuild == null) || (handler.isRemote && !handler.sClientBuild.equals(handler.sServerBuild))) {
				main.showMessage(Localization.getString(rb, "message.not.match.build.number"));
				return false;
			}

		}

		if (handler.isRemote && !clientThread.isConnected()) {
			projectTree.projectVisible();
		} else {
			// Selecting the item fires the combo listener, which performs the switch through
			// treeUpdate.
			comboProject.setSelectedItem(sName);
			// Only the part after the first "/" is passed on: "srv/app" gives "app". The update
			// runs while holding the parser singleton's monitor.
			String sProjectName = sName.substring(sName.indexOf("/") + 1);
			
			synchronized (ProjectListXmlParser.getInstance()) {
				ProjectListXmlParser.getInstance().setProjectVisible(sProjectName, true);
			}

			return true;
		}

		return false;
	}

	public void delProject(String sName) {
		if (sName == null)
			return;

		int n = JOptionPane.showConfirmDialog(main, Localization.getString(rb, "message.delete.project1") + " [" + sName + "] " + Localization.getString(rb, "message.delete.project2"), Localization.getString(rb,
				"dialog.title.confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		// isShow is set to true only after the confirm dialog closes, and both branches set it
		// back to false, so it ends false whatever the answer.
		main.isShow = true;

		if (n == JOptionPane.YES_OPTION) {
			main.isShow = false;
			// 화면에 선택된 프로젝트만 지운다.
			ProjectHandler handler = main.hmProject.get(sName);

			// filter, report, split
			String sFilterPath = handler.sFilterSavePath + "/" + sName;
			// Deletes the filter, report and split folders, each named sName under its save path.
			// With filter path "/data/f" and "srv/app", this removes "/data/f/srv/app" and leaves
			// "/data/f/srv". It also deletes result/sName under the working directory.
			allFileDelete(sFilterPath);

			String sReportPath = handler.sReportSavePath + "/" + sName;
			allFileDelete(sReportPath);

			String sSplitPath = handler.sSplitSavePath + "/" + sName;
			allFileDelete(sSplitPath);

			String sResultPath = System.getProperty("user.dir") + "/" + "result/" + sName;
			allFileDelete(sResultPath);

			// Next it removes the project's scheduled pattern jobs, asks the server to delete the
			// project, and refreshes the project info: -1 when the deleted project is the current
			// one, 10 otherwise.
			JobXmlParser.getInstance().deletePatternProject(sName);
			main.clientThread.cTOsDeleteProject(sName);
			if (main.projectInfo != null && (main.projectInfo.sServerName + "/" + main.projectInfo.sName).equals(sName)) {
				main.setProjectInfo(main.projectInfo, -1);
			} else {
				main.setProjectInfo(main.projectInfo, 10);
			}
		} else {
			main.isShow = false;
		}
	}

	/**
	 * Deletes depth first: files directly, subdirectories through recursion, then the directory
	 * itself. A missing path returns at once. File.delete fails on a non-empty directory, so the
	 * last delete succeeds only when every entry was removed, and failures are silent.
	 */
	public void allFileDelete(String sDirPath) {
		if (!new File(sDirPath).exists())
			return;

		File[] files = new File(sDirPath).listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				files[i].delete();
			} else {
				allFileDelete(files[i].getPath());
			}
		}

		new File(sDirPath).delete();
	}

	/**
	 * @param sTitle
	 *            title name.
	 * @return JPanel title.
	 */
	private JPanel makeTitlePanel(String sTitle) {
		// The title strip paints its rounded background and text on every repaint, choosing the
		// style from isFocus at paint time.
		JPanel pTitle = new JPanel(new FlowLayout(FlowLayout.RIGHT)) {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				Rectangle rec = getBounds();
				Graphics2D g2d = (Graphics2D) g;

				if (isFocus) {
					// The focused gradient runs from the top-left corner to three quarters of the
					// width at half height: for a 200×25 strip, from (0,0) to (150,12).
					GradientPaint gp = new GradientPaint(0.0f, 0.0f, new Color(33, 113, 231), (int) rec.getWidth() - (int) rec.getWidth() / 4, (int) rec.getHeight() / 2, new Color(186, 213, 248), false);
					g2d.setPaint(gp);
					g.fillRoundRect(3, 3, getWidth() - 6, (int) rec.getHeight() - 6, 10, 10);
					fontColor = Color.white;
				} else {
					GradientPaint gp = new GradientPaint(0.0f, (int) rec.getHeight() / 2, new Color(119, 153, 185), (int) rec.getWidth() - (int) (rec.getWidth() / 4), (int) rec.getHeight() / 2, new Color(
							167, 174, 181), false);
					g2d.setPaint(gp);
					g.setColor(new Color(211, 211, 211));
					g.fillRoundRect(3, 3, getWidth() - 6, (int) rec.getHeight() - 6, 10, 10);
					fontColor = Color.DARK_GRAY;
				}
				g.setColor(fontColor);
				g.setFont(new Font("", Font.PLAIN, 12));
				// The text is drawn at x 20 with baseline y 17 in a 12-point plain default font.
				// The preferred height is 25, and the width of 1 leaves the real width to the
				// layout.
				g.drawString(sTitle, 20, 17);
			}
		};
		pTitle.setPreferredSize(new Dimension(1, 25));

		return pTitle;
	}

	/**
	 * 프로젝트 트리 선택 삭제
	 * 
	 * @param sName
	 */
	public void deleteNode(String sName) {
		// Applies the deletion to all three trees in order.
		projectTree.deleteNode(sName);
		filterTree.deleteNode(sName);
		reportTree.deleteNode(sName);
	}

	/**
	 * 콤보박스 모델에서 프로젝트를 삭제한다.
	 * 
	 * @param sName
	 *            server/project
	 * @param isSelect
	 */
	public void deleteComboBoxModel(String sName, boolean isSelect) {
		// A name that is not in the model is only logged. The removal runs with isEvent set to
		// false, so if it changes the selection, the listener resets the flag and returns instead
		// of switching. The following line makes sure the flag ends true either way.
		if (model.getIndexOf(sName) == -1) {
			System.out.println("[ProjectPanel][deleteComboBoxModel] model.getIndexOf(name) == -1");
			return;
		}

		isEvent = false;
		model.removeElement(sName);
		isEvent = true;

		// With items left and isSelect true, index 0 is selected, which fires the listener and
		// switches project. With no items left, the box is cleared and setProjectInfo(null, -1) is
		// called. With items left and isSelect false, the selection stays where the model left it.
		if (model.getSize() != 0 && isSelect) {
			comboProject.setSelectedIndex(0);
		} else if (model.getSize() == 0) {
			comboProject.removeAllItems();
			comboProject.updateUI();
			main.setProjectInfo(null, -1);
		}
	}

	public void changeMenuVisible(boolean b) {
		projectTree.menuDownloadVisible(b);
	}

	/**
	 * The project tree always reloads. The filter and report trees reload in place only when the
	 * filter tree exists and shows this project; otherwise both are rebuilt from main.hmProject
	 * with this project's key selected.
	 */
	public void treeReload(ProjectHandler projectHandler) {
		projectTree.treeReload(projectHandler);

		if (filterTree.tree != null && filterTree.isProjectTreeVisible(projectHandler)) {
			filterTree.treeReload(projectHandler);
			reportTree.treeReload(projectHandler);
		} else {
			filterTree.createCheckTree(main.hmProject, projectHandler.sServerName + "/" + projectHandler.sName);
			reportTree.createCheckTree(main.hmProject, projectHandler.sServerName + "/" + projectHandler.sName);
		}

		projectTree.selectNode = null;
	}

	/**
	 * Reloads the filter tree for the handler, then clears its selectNode.
	 */
	public void filterTreeReload(ProjectHandler projectHandler) {
		filterTree.filterTreeReload(projectHandler);
		filterTree.selectNode = null;
	}

	/**
	 * Reloads the report tree for the handler, then clears its selectNode.
	 */
	public void reportTreeReload(ProjectHandler projectHandler) {
		reportTree.reportTreeReload(projectHandler);
		reportTree.selectNode = null;
	}

	public void splitFileTreeLoad(ProjectHandler projectHandler) {
		projectTree.splitFileTreeLoad(projectHandler);
	}

	/**
	 * Covers the edit, delete, refresh and option buttons only; the hidden-project button and the
	 * combo are left as they are.
	 */
	public void setControlButtonEnable(boolean b) {
		btnEditProject.setEnabled(b);
		btnDelProject.setEnabled(b);
		btnRefresh.setEnabled(b);
		btnFileFilter.setEnabled(b);
	}

	public void setSelectTabIndex(int iIndex) {
		tabProject.setSelectedIndex(iIndex);
	}

	/**
	 * @param sProjectName
	 *            서버 이름과 프로젝트 이름 ( server/project )
	 */
	public void removeNode(String sProjectName) {
		projectTree.removeNode(sProjectName);
		filterTree.removeNode(sProjectName);
		reportTree.removeNode(sProjectName);
	}

	/**
	 * Reloads all three trees from the handler.
	 */
	public void clearCheck(ProjectHandler handler) {
		projectTree.treeReload(handler);
		filterTree.treeReload(handler);
		reportTree.treeReload(handler);
	}

	/**
	 * 각 트리에 방문 표시를 설정한다.
	 * 
	 * @param sProject
	 * @param sPath
	 */
	public void setVisited(String sProject, String sPath) {
		projectTree.setVisited(sProject, sPath);
		filterTree.setVisited(sProject, sPath);
		reportTree.setVisited(sProject, sPath);
	}

	/**
	 * Returns the project tree's last visited project, trimmed; the field must be non-null.
	 */
	public String getOldVisitedProject() {
		return projectTree.sOldVisitedProject.trim();
	}

	/**
	 * The project tree is always renamed; the filter and report trees only when isOtherTreeChange
	 * is true.
	 */
	public void modifyNodeName(ProjectHandler handler, boolean isOtherTreeChange) {
		projectTree.editNodeName(handler);
		if (isOtherTreeChange) {
			filterTree.editNodeName(handler);
			reportTree.editNodeName(handler);
		}
	}

	/**
	 * Renames the server node in all three trees.
	 */
	public void modifyServerNodeName(String sOldName, String sNewName) {
		projectTree.editServerNodeName(sOldName, sNewName);
		filterTree.editServerNodeName(sOldName, sNewName);
		reportTree.editServerNodeName(sOldName, sNewName);
	}

	/**
	 * result file 들을 이름을 변경함
	 * 
	 * @param handler
	 */
	public void patternResultFileRename(ProjectHandler handler) {
		// After a rename, rewrites the stored result paths, filter files first and then report
		// files.
		resultFileChange(handler, handler.mapFilterFile, "filter");
		resultFileChange(handler, handler.mapReportFiles, "report");
	}

	/**
	 * result 저장 부분을 바꿔줌
	 * 
	 * @param mapData
	 */
	private void resultFileChange(ProjectHandler handler, Map<String, FileHandler> mapData, String sKind) {
		// Replaces "oldServer/oldName" with "server/name" inside each FileHandler path, changing
		// the objects in place: with old "srv1/app" and new "srv2/app", "/out/srv1/app/x.txt"
		// becomes "/out/srv2/app/x.txt". For report files, the database URL in the report XML is
		// then updated from the new path. Putting each value back under its existing key does not
		// change the map's structure, so the iteration continues normally.
		if (!mapData.isEmpty()) {
			Iterator iter = mapData.keySet().iterator();
			while (iter.hasNext()) {
				String sKey = iter.next().toString();
				FileHandler fileHandler = mapData.get(sKey);
				fileHandler.sPath = Inner_StringUtil.replaceString(fileHandler.sPath, (handler.sOldServerName + "/" + handler.sOldName), (handler.sServerName + "/" + handler.sName));

				if (sKind.equals("report")) {
					ReportXmlParser.getInstance().modifyDbUrl(fileHandler.sPath, handler.sOldServerName + "/" + handler.sOldName, handler.sServerName + "/" + handler.sName);
				}
				mapData.put(sKey, fileHandler);
			}
		}
	}
}
