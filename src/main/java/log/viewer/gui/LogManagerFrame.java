/*
 * Builds and runs the main window: menus, a toolbar, project and pattern panels on the left, and
 * on the right a paging toolbar over table and text views, an optional tab area for find and Whois
 * results, and a status bar. Each project sits in hmProject and has one DataCommunication in
 * mapClient under the same server/name key, and projectInfo with clientThread is the current pair.
 * Paging methods write their request into projectInfo and send it through clientThread. The reply
 * arrives in tableLoadData, which refills the views on the event thread and records where the next
 * page starts.
 */
package log.viewer.gui;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import log.viewer.client.DataCommunication;
import log.viewer.common.CommonData;
import log.viewer.common.FileFilterHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.PatternScheduleHandler;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.ReportFormatHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportXmlParser;
import log.viewer.gui.component.ExcelAdapter;
import log.viewer.gui.component.LineNumberPaper;
import log.viewer.gui.dialog.AboutTalnomexDialog;
import log.viewer.gui.dialog.CommonProgressBarDialog;
import log.viewer.gui.dialog.DownloadDialog;
import log.viewer.gui.dialog.FileConversionDialog;
import log.viewer.gui.dialog.FileSplitDialog;
import log.viewer.gui.dialog.FilterWizardDialog;
import log.viewer.gui.dialog.FindFileDialog;
import log.viewer.gui.dialog.IntegrityDialog;
import log.viewer.gui.dialog.LoadingWindow;
import log.viewer.gui.dialog.OpenHiddenProjectDialog;
import log.viewer.gui.dialog.ProjectWizardDialog;
import log.viewer.gui.dialog.ReportViewDialog;
import log.viewer.gui.dialog.ReportWizardDialog;
import log.viewer.gui.dialog.SendLogFormatByEmailDialog;
import log.viewer.gui.dialog.TableRowInfoDialog;
import log.viewer.gui.dialog.WaitDialog;
import log.viewer.gui.panel.FilterPanel;
import log.viewer.gui.panel.FindResultPanel;
import log.viewer.gui.panel.ProjectPanel;
import log.viewer.gui.panel.SourceViewPanel;
import log.viewer.gui.panel.SubToolBarPanel;
import log.viewer.gui.panel.WhoisResultPanel;
import log.viewer.gui.table.CreateTable;
import log.viewer.gui.table.TableUserDefine;
import log.viewer.gui.table.UserTableModel;
import log.viewer.net.Whois;
import log.viewer.schedule.common.JobXmlParser;
import log.viewer.schedule.gui.dialog.JobScheduleDialog;
import log.viewer.schedule.gui.dialog.JobWizardDialog;

import org.apache.commons.collections.FastArrayList;

/**
 * LogQuest 메인 화면.
 * 왼쪽은 프로젝트/패턴 패널, 오른쪽은 페이지 툴바와 테이블/텍스트 보기, 아래는 찾기/Whois 메시지 탭과 상태바로 구성된다.
 * 프로젝트마다 DataCommunication 하나를 "server/name" 키로 mapClient에 두고, 현재 프로젝트의 것을 clientThread로 쓴다.
 * 보기 키 "one"은 메인 보기, "Report"는 보고서 보기이다.
 */
public class LogManagerFrame extends JFrame {

	/**
	 * Picked from the configured language in the constructor. It must be loaded before
	 * createMenuBar and createToolBar, because both read labels and tooltips from it.
	 */
	private ResourceBundle rb;

	/** 현재 프로젝트 */
	public ProjectHandler projectInfo;
	/** "server/name" 키의 프로젝트 목록 */
	public Map<String, ProjectHandler> hmProject = new TreeMap<String, ProjectHandler>();
	/** "server/name" 키의 프로젝트별 클라이언트 */
	public Map<String, DataCommunication> mapClient = new TreeMap<String, DataCommunication>();
	/**
	 * The current project's client, set together with projectInfo by createClientThread; paging,
	 * download and conversion requests all go through it. main first assigns a client with an
	 * empty key here so it can read the project list.
	 */
	public DataCommunication clientThread;
	public DataCommunication newClientThread;

	public ProjectPanel pProject;
	public FilterPanel pPattern;
	public FindResultPanel pFindMessage;
	public WhoisResultPanel pWhoisMessage;
	/**
	 * Bottom tab area holding the find and Whois panels. It is attached to splitPaneView only
	 * while isShowMessagePanel is true.
	 */
	public JTabbedPane tabPaneMessage = new JTabbedPane();
	/**
	 * Model of the table on screen. tableLoadData refreshes it from CreateTable.mapTableModel, and
	 * clearView sets it to null.
	 */
	public UserTableModel model;
	/** 패턴 트리에서 끌어온 필터 패턴("server/project|FILTER_VIEW|group|...")을 보기에 놓으면 그 패턴으로 필터를 바로 수행한다. */
	public TransferHandler transferHandler = new TransferHandler() {
		// A drop is offered only while the current drag started from the pattern tree (see
		// setDragSourceTree) and the data is plain text.
		public boolean canImport(TransferSupport support) {
			return isFilterPatternDrag && support.isDataFlavorSupported(DataFlavor.stringFlavor);
		}

		public boolean importData(TransferSupport support) {
			try {
				// The dropped string must have at least two '|'-separated parts with FILTER_VIEW
				// second. A shorter string throws ArrayIndexOutOfBoundsException here and ends in
				// the catch, as do flavour errors. For example "srv/p|FILTER_VIEW|g1|x" is
				// accepted and "srv/p|OTHER" is refused. The string is only checked: the filter
				// that runs is the one currently selected in the pattern tree.
				if (!canImport(support) || !support.getTransferable().getTransferData(DataFlavor.stringFlavor).toString().split("\\|")[1].equals("FILTER_VIEW"))
					return false;
			} catch (Exception ex) {
				return false;
			}
			// Opening the wizard is queued, so importData returns and the drag-and-drop gesture
			// finishes before any dialog appears.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					menuFilter(false);
				}
			});
			return true;
		}
	};

	/**
	 * While it is visible, isBusy reports busy and isPageReady refuses paging.
	 */
	public WaitDialog waitDialog;
	public CommonProgressBarDialog progressBarDlg;
	public LoadingWindow loadingWindow;
	public ProjectWizardDialog projectDialog;
	public FilterWizardDialog filterDialog;
	public ReportWizardDialog reportWizardDialog;
	public ReportViewDialog reportViewDialog;
	public TableRowInfoDialog tableRowInfoDialog;
	public IntegrityDialog integrityDialog;
	public FindFileDialog findDialog;
	public FileSplitDialog splitFileDialog;
	public JobWizardDialog jobWizardDialog;
	public JobScheduleDialog schedulelerDialog;
	/**
	 * Stays null when the system tray is unsupported or when creating the icon failed.
	 */
	public TrayIcon trayIcon;

	/** 대화상자나 작업이 열려 있는 동안 다른 동작을 막는다. */
	public boolean isShow;
	public boolean isShowReport;
	/**
	 * Tracks whether tabPaneMessage is the bottom component of splitPaneView; only
	 * showMessagePanel and hideMessagePanel change it.
	 */
	public boolean isShowMessagePanel;
	public boolean isConnect;
	public boolean isDown;
	public boolean isSendMail;
	public boolean isFilter;
	public boolean isSplit;
	public boolean isReportFirst;
	public boolean isReportSecond;
	public boolean isHighLightFirst;
	/**
	 * Set by setDragSourceTree. True means the current drag came from the pattern tree, which
	 * allows drops and makes menuFilter pick DRAG_FILTER_PATTERN.
	 */
	public boolean isFilterPatternDrag;

	/**
	 * Path of the file shown in the main view. openProjectLogFile moves the previous value to
	 * sOldOpenFile, and clearView empties it.
	 */
	public String sOpenFile = "";
	public String sOldOpenFile = "";
	public String sOpenReport = "";
	public String sHighLightData;
	public String sSearchData;
	/**
	 * Size passed to openProjectLogFile; tableLoadData shows it in bytes on the status bar.
	 */
	public long lFileSize;

	/** 텍스트 보기에서 원본 줄마다 접혀 보이는 줄 수 */
	public int[] iWrapCount = new int[0];
	/**
	 * Number of lines asked for per page; readPage overwrites it with each request's buffer size.
	 */
	public int LINE_BUFFER = 200;
	/**
	 * First line number of the page on screen; LINE_POINT_ONE holds the line after its last row,
	 * and tableLoadData sets both. For a 200-line page starting at 400, these are 400 and 600, so
	 * nextPage asks for 600 and prevPage asks for 200.
	 */
	public long OLD_LINE_ONE;
	public long LINE_POINT_ONE;
	public long OLD_LINE_REPORT;
	public long LINE_POINT_REPORT;
	/** 메인 보기에 읽어온 원본 줄 */
	public Vector vcSrcDataFirst;

	private JMenuItem miOpen, miDownload, miSplit, miConversion, miIntegrity, miFindFile, miEmail, miExit;
	private JMenuItem miNewProject, miNewRemoteProject, miEditProject, miFileOption, miRefresh, miHiddenProject, miDelProject;
	private JMenuItem miFirst, miPrevious, miNext, miLast, miFind, miWhois, miCopy;
	private JMenuItem miFilter, miReport, miJobWizard, miJobSchedule, miAbout;
	private JButton btnNewProject, btnEditProject, btnFilter, btnReport, btnFind, btnWhois, btnJob;

	private SubToolBarPanel pSubToolbar;
	private JTabbedPane tabView = new JTabbedPane(JTabbedPane.BOTTOM);
	private JPanel pTableView = new JPanel(new BorderLayout());
	private SourceViewPanel pSourceView = new SourceViewPanel();
	private JTextArea taFirst = new JTextArea();
	private LineNumberPaper lineNumberPaper;
	private JPanel pRight = new JPanel(new BorderLayout());
	private JSplitPane splitPaneHor;
	private JSplitPane splitPaneView;
	private JLabel laStatusSize = new JLabel();
	private JLabel laStatusHighlight = new JLabel();
	private JLabel laStatusCell = new JLabel();

	public LogManagerFrame() {
		// The language code in CommonData builds the locale, so sLanguage must be set before the
		// frame is created.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/LogManagerFrame", locale);

		setTitle(Localization.getString(rb, "dialog.title.logquest"));
		setIconImage(ImagePath.getInstance().imgLogo.getImage());
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Both windows are created first, because isBusy, isPageReady and main use them before any
		// other action runs.
		waitDialog = new WaitDialog(this);
		loadingWindow = new LoadingWindow(this);

		// Order matters here. Menus and toolbar buttons must exist before the tray popup below
		// copies miJobWizard and miJobSchedule, and before the enable calls at the end touch them.
		// createRightPanel must also run before setEnableMovePageMenu, which uses pSubToolbar.
		createMenuBar();
		getContentPane().add(createToolBar(), BorderLayout.NORTH);

		pProject = new ProjectPanel(this);
		pPattern = new FilterPanel(this);
		JSplitPane splitPaneLeft = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pProject, pPattern);
		splitPaneLeft.setDividerLocation(330);
		splitPaneLeft.setDividerSize(5);

		splitPaneHor = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, splitPaneLeft, createRightPanel());
		splitPaneHor.setDividerLocation(300);
		splitPaneHor.setDividerSize(5);
		getContentPane().add(splitPaneHor, BorderLayout.CENTER);
		getContentPane().add(createStatusBar(), BorderLayout.SOUTH);

		// Any failure while creating or adding the tray icon is only logged; the frame works
		// without it.
		if (SystemTray.isSupported()) {
			try {
				trayIcon = new TrayIcon(ImagePath.getInstance().imgScheduler.getImage(), getTitle());
				trayIcon.setImageAutoSize(true);
				// Activating the tray icon shows the frame again and returns it from minimised to
				// normal size.
				trayIcon.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setVisible(true);
						setExtendedState(JFrame.NORMAL);
					}
				});
				// 트레이 메뉴: 작업 마법사와 작업 예약 (Analysis 메뉴와 같은 동작)
				PopupMenu popup = new PopupMenu();
				// Each AWT tray item copies its Swing item's label and forwards to doClick. The
				// same listener runs as from the menu, and the tray entry does nothing while the
				// menu item is disabled.
				for (final JMenuItem mi : new JMenuItem[] { miJobWizard, miJobSchedule }) {
					MenuItem item = new MenuItem(mi.getText());
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							mi.doClick();
						}
					});
					popup.add(item);
				}
				trayIcon.setPopupMenu(popup);
				SystemTray.getSystemTray().add(trayIcon);
			} catch (Exception ex) {
				System.out.println("[LogManagerFrame][trayIcon] : " + ex.getMessage());
			}
		}

		// Menus start as if no file is open and no page is loaded; tableLoadData enables paging
		// later.
		setSize(1024, 740);
		setLocationRelativeTo(null);
		setEnableMenuNotOpenFile();
		setEnableMovePageMenu(false);
		enableProjectToolbar();
	}

	/**
	 * 시작: look and feel, 서버/클라이언트 설정을 읽고 로딩 창을 띄운 뒤 프로젝트 목록을 읽는다.
	 * 목록을 다 읽으면 DataCommunication.hideLoadingWindow가 로딩 창을 닫고 메인 화면을 보인다.
	 */
	public static void main(String[] args) throws Exception {
		// LOG_QUEST has no case of its own in CustomLookAndFeel, so this installs the general
		// defaults. It must run before any component is built.
		CustomLookAndFeel.init(CustomLookAndFeel.LOG_QUEST);
		// Properties load before the frame is built, because the constructor reads
		// CommonData.sLanguage and createUserOpenProject reads mapServerProperty.
		CommonData.loadServerProperties();
		CommonData.loadClientProperties();
		// 처음 실행할 때: 설정만 담은 빈 프로젝트 목록 파일을 만든다
		ProjectListXmlParser projectList = ProjectListXmlParser.getInstance();
		if (!new File(ProjectListXmlParser.PATH).exists())
			projectList.createEmptyXml("1.0");

		// A one-element array lets the anonymous Runnable hand the frame back to the main thread.
		// invokeAndWait builds the frame on the event thread and returns only once it exists, so
		// the loading window is showing before the project list is requested.
		final LogManagerFrame[] frame = new LogManagerFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = new LogManagerFrame();
				frame[0].loadingWindow.setVisible(true);
			}
		});
		// The empty key ties this client to no project; it only reads the project list, and
		// createClientThread later makes one client per project.
		frame[0].clientThread = new DataCommunication(frame[0], "");
		frame[0].clientThread.cTOsLoadProjectList(null, CommonData.REFRESH);
	}

	/**
	 * The menu's name, set by makeMenu, is the resource-key prefix for the item's label, so items
	 * must go into menus built by makeMenu. An iKey of 0 means no accelerator; any other key
	 * becomes Ctrl plus that key, so VK_O gives Ctrl+O.
	 */
	private JMenuItem addMenuItem(JMenu menu, String sId, int iKey, ActionListener listener) {
		JMenuItem item = Localization.makeMenuItem(rb, menu.getName(), sId);
		if (iKey != 0)
			item.setAccelerator(KeyStroke.getKeyStroke(iKey, ActionEvent.CTRL_MASK));
		item.addActionListener(listener);
		menu.add(item);
		return item;
	}

	private JMenu makeMenu(String sBase) {
		JMenu menu = Localization.makeMenu(rb, sBase);
		menu.setName(sBase);
		return menu;
	}

	private void createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu menuFile = makeMenu("menu.file");
		miOpen = addMenuItem(menuFile, "open", KeyEvent.VK_O, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuOpenFile();
			}
		});
		menuFile.addSeparator();
		miDownload = addMenuItem(menuFile, "download", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuDownload();
			}
		});
		// Split, conversion and integrity use the same guard: do nothing while busy, then set
		// isShow so other guarded actions stay blocked while the dialog is open. Within this class
		// only closeReportView sets isShow back to false.
		miSplit = addMenuItem(menuFile, "split", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isBusy()) return;
				isShow = true;
				splitFileDialog = new FileSplitDialog(LogManagerFrame.this, Localization.getString(rb, "dialog.title.split"));
			}
		});
		miConversion = addMenuItem(menuFile, "conversion", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isBusy()) return;
				isShow = true;
				new FileConversionDialog(LogManagerFrame.this, Localization.getString(rb, "dialog.title.conversion"));
			}
		});
		miIntegrity = addMenuItem(menuFile, "integrity", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isBusy()) return;
				isShow = true;
				integrityDialog = new IntegrityDialog(LogManagerFrame.this, Localization.getString(rb, "dialog.title.integrity"));
			}
		});
		// This action does not set isShow, so other guarded menus stay usable while the find
		// dialog is open.
		miFindFile = addMenuItem(menuFile, "find", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isBusy()) return;
				findDialog = new FindFileDialog(LogManagerFrame.this);
				findDialog.loadData();
			}
		});
		miEmail = addMenuItem(menuFile, "email", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuEmailSend();
			}
		});
		menuFile.addSeparator();
		// System.exit ends the JVM at once, which also takes away the tray icon.
		miExit = addMenuItem(menuFile, "exit", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		menuBar.add(menuFile);

		JMenu menuProject = makeMenu("menu.project");
		miNewProject = addMenuItem(menuProject, "new", KeyEvent.VK_N, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuCreateProject(false);
			}
		});
		miNewRemoteProject = addMenuItem(menuProject, "new.logcenter", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuCreateProject(true);
			}
		});
		// Edit and refresh forward to the project panel's buttons with doClick. The panel's own
		// listeners do the work, and a disabled button makes the menu item do nothing.
		miEditProject = addMenuItem(menuProject, "edit", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pProject.btnEditProject.doClick();
			}
		});
		miFileOption = addMenuItem(menuProject, "option", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFileFilter();
			}
		});
		miRefresh = addMenuItem(menuProject, "refresh", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pProject.btnRefresh.doClick();
			}
		});
		miHiddenProject = addMenuItem(menuProject, "hidden", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuShowProject();
			}
		});
		miDelProject = addMenuItem(menuProject, "delete", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The combo has no selection when there are no projects; otherwise its item text
				// is the name passed on.
				if (pProject.comboProject.getSelectedItem() != null)
					menuDeleteProject(pProject.comboProject.getSelectedItem().toString());
			}
		});
		menuBar.add(menuProject);

		JMenu menuView = makeMenu("menu.view");
		// Paging items forward to the sub-toolbar buttons, so they run the same handlers and do
		// nothing while tableLoadData has those buttons disabled.
		miFirst = addMenuItem(menuView, "first", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pSubToolbar.btnFirst.doClick();
			}
		});
		miPrevious = addMenuItem(menuView, "previous", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pSubToolbar.btnPre.doClick();
			}
		});
		miNext = addMenuItem(menuView, "next", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pSubToolbar.btnNext.doClick();
			}
		});
		miLast = addMenuItem(menuView, "last", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pSubToolbar.btnEnd.doClick();
			}
		});
		menuView.addSeparator();
		miCopy = addMenuItem(menuView, "copy", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuCopy();
			}
		});
		// Find and Whois go through the toolbar buttons, which open or close the bottom message
		// panel.
		miFind = addMenuItem(menuView, "find", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnFind.doClick();
			}
		});
		miWhois = addMenuItem(menuView, "whois", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnWhois.doClick();
			}
		});
		menuBar.add(menuView);

		JMenu menuAnalysis = makeMenu("menu.analysis");
		// The menu and the toolbar always start a new filter or report. Rerunning a saved pattern
		// passes false, as the drop handler does.
		miFilter = addMenuItem(menuAnalysis, "filter", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFilter(true);
			}
		});
		miReport = addMenuItem(menuAnalysis, "report", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuReport(true);
			}
		});
		menuAnalysis.addSeparator();
		// The job dialogs check isBusy but do not set isShow here.
		miJobWizard = addMenuItem(menuAnalysis, "job.wizard", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isBusy()) return;
				jobWizardDialog = new JobWizardDialog(LogManagerFrame.this, Localization.getString(rb, "dialog.title.job.wizard"));
			}
		});
		miJobSchedule = addMenuItem(menuAnalysis, "job.schedule", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isBusy()) return;
				schedulelerDialog = new JobScheduleDialog(LogManagerFrame.this, Localization.getString(rb, "dialog.title.job.schedule"));
			}
		});
		menuBar.add(menuAnalysis);

		JMenu menuHelp = makeMenu("menu.help");
		miAbout = addMenuItem(menuHelp, "about", 0, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new AboutTalnomexDialog(LogManagerFrame.this, Localization.getString(rb, "dialog.title.about"), true);
			}
		});
		menuBar.add(menuHelp);

		setJMenuBar(menuBar);
	}

	/**
	 * Toolbar buttons cannot take focus, so a click leaves keyboard focus in the table or text
	 * view that had it. The tooltip is looked up in rb by key.
	 */
	private JButton makeButton(Icon icon, Icon iconDisabled, String sTooltip, ActionListener listener) {
		JButton button = new JButton(icon);
		button.setDisabledIcon(iconDisabled);
		button.setToolTipText(Localization.getString(rb, sTooltip));
		button.setFocusable(false);
		button.addActionListener(listener);
		return button;
	}

	private JToolBar createToolBar() {
		ImagePath img = ImagePath.getInstance();
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);

		btnNewProject = makeButton(img.imgTreeProject, img.imgDisabledTreeRemoteProjectFolder, "tooltip.new.project", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuCreateProject(false);
			}
		});
		btnEditProject = makeButton(img.imgProjectProperties, img.imgDisabledProjectProperties, "tooltip.edit.project", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pProject.btnEditProject.doClick();
			}
		});
		btnFilter = makeButton(img.imgNewFilter, img.imgDisabledNewFilter, "tooltip.filter", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuFilter(true);
			}
		});
		btnReport = makeButton(img.imgNewReport, img.imgDisabledNewReport, "tooltip.report", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuReport(true);
			}
		});
		// Find, Whois and Job pass their normal icon as the disabled icon, so the button shows the
		// same image whether or not it is enabled.
		btnFind = makeButton(img.imgTreeFindResult, img.imgTreeFindResult, "tooltip.find", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toggleMessagePanel(pFindMessage);
			}
		});
		btnWhois = makeButton(img.imgInfomation, img.imgInfomation, "tooltip.whois", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toggleMessagePanel(pWhoisMessage);
			}
		});
		btnJob = makeButton(img.imgScheduler, img.imgScheduler, "tooltip.job", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Going through the menu item keeps a single path for opening the dialog and
				// follows that item's enabled state.
				miJobWizard.doClick();
			}
		});

		toolBar.add(btnNewProject);
		toolBar.add(btnEditProject);
		toolBar.addSeparator();
		toolBar.add(btnFilter);
		toolBar.add(btnReport);
		toolBar.add(btnJob);
		toolBar.addSeparator();
		toolBar.add(btnFind);
		toolBar.add(btnWhois);
		return toolBar;
	}

	private JComponent createRightPanel() {
		// "one" is the main view's key, the same key openProjectLogFile uses by default.
		pSubToolbar = new SubToolBarPanel(this, "one");

		lineNumberPaper = new LineNumberPaper(this, "one");
		taFirst.setEditable(false);
		taFirst.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		new ExcelAdapter(taFirst);
		JScrollPane scrollText = new JScrollPane(taFirst);
		// Every scroll of the text view passes the new scroll value to the line-number strip, so
		// its numbers stay lined up with the visible lines.
		scrollText.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				lineNumberPaper.setLineNumberJustification(e.getValue());
			}
		});
		pSourceView.add(lineNumberPaper, BorderLayout.WEST);
		pSourceView.add(scrollText, BorderLayout.CENTER);
		pSourceView.setTextAreaAdd(true);

		tabView.addTab(Localization.getString(rb, "tab.table"), pTableView);
		tabView.addTab(Localization.getString(rb, "tab.text"), pSourceView);
		tabView.addChangeListener(new ChangeListener() {
			// The sub-toolbar's table-only tools are switched on only while the table tab is
			// showing.
			public void stateChanged(ChangeEvent e) {
				// 테이블 보기는 열 크기와 강조 도구를, 텍스트 보기는 줄 바꿈 도구를 쓴다.
				pSubToolbar.setEnabledMenu(tabView.getSelectedComponent() == pTableView);
			}
		});

		pFindMessage = new FindResultPanel(this);
		pWhoisMessage = new WhoisResultPanel(this);
		tabPaneMessage.addTab(Localization.getString(rb, "tab.find"), ImagePath.getInstance().imgTreeFindResult, pFindMessage);
		tabPaneMessage.addTab("Whois", ImagePath.getInstance().imgInfomation, pWhoisMessage);

		// The bottom stays empty and the divider zero wide until showMessagePanel attaches
		// tabPaneMessage. A resize weight of 1.0 gives all extra height to the view tabs.
		splitPaneView = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabView, null);
		splitPaneView.setResizeWeight(1.0);
		splitPaneView.setDividerSize(0);

		pRight.add(pSubToolbar, BorderLayout.NORTH);
		pRight.add(splitPaneView, BorderLayout.CENTER);
		pRight.setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
		return pRight;
	}

	private JPanel createStatusBar() {
		JPanel pStatus = new JPanel(new BorderLayout());
		// The size and cell labels get fixed preferred widths at the sides, and the highlight
		// label takes whatever width is left in the centre.
		laStatusSize.setPreferredSize(new Dimension(250, 20));
		laStatusCell.setPreferredSize(new Dimension(200, 20));
		pStatus.add(laStatusSize, BorderLayout.WEST);
		pStatus.add(laStatusHighlight, BorderLayout.CENTER);
		pStatus.add(laStatusCell, BorderLayout.EAST);
		pStatus.setBorder(BorderFactory.createEtchedBorder());
		return pStatus;
	}

	/**
	 * Busy means a guarded dialog has set isShow or the wait dialog is on screen; guarded actions
	 * return silently in either case.
	 */
	private boolean isBusy() {
		return isShow || waitDialog.isVisible();
	}

	/**
	 * Builds the key used by hmProject, mapClient and, after a view key, CreateTable's maps.
	 * Server "Localhost" and name "p" give "Localhost/p".
	 */
	private String getProjectKey(ProjectHandler handler) {
		return handler.sServerName + "/" + handler.sName;
	}

	// ------------------------------------------------------------------ accessors

	public SubToolBarPanel getSubToolbar() {
		return pSubToolbar;
	}

	public JComponent getRigthPanel() {
		return pRight;
	}

	public JSplitPane getSplitPaneHor() {
		return splitPaneHor;
	}

	public SourceViewPanel getSourceViewPanel() {
		return pSourceView;
	}

	public LineNumberPaper getLineNumberPaper() {
		return lineNumberPaper;
	}

	public JTextArea getTextAreaFirst() {
		return taFirst;
	}

	public JLabel getStatusSize() {
		return laStatusSize;
	}

	public JLabel getStatusHighlight() {
		return laStatusHighlight;
	}

	public JMenuItem getEditProjectMenuItem() {
		return miEditProject;
	}

	public JMenuItem getFindMenuItem() {
		return miFind;
	}

	public JMenuItem getFirstMenuItem() {
		return miFirst;
	}

	public JMenuItem getLastMenuItem() {
		return miLast;
	}

	public AbstractButton getFindButton() {
		return btnFind;
	}

	public AbstractButton getWhoisButton() {
		return btnWhois;
	}

	public AbstractButton getReportButton() {
		return btnReport;
	}

	public AbstractButton getFilterButtion() {
		return btnFilter;
	}

	/**
	 * sKey 보기의 테이블. 아직 열린 파일이 없으면 null.
	 */
	public Component getSelectTableView(String sKey) {
		// Tables are stored under the view key followed by the project key, so "one" plus
		// "Localhost/p" becomes "oneLocalhost/p". It returns null when there is no project or no
		// table has been made for that key yet.
		if (projectInfo == null) return null;
		return (Component) CreateTable.mapTable.get(sKey + getProjectKey(projectInfo));
	}

	/**
	 * 선택된 셀의 값(행 x 열). 선택이 없으면 null.
	 */
	public String[][] getSelectedTableCell(String sKey) {
		JTable table = (JTable) getSelectTableView(sKey);
		// Null when there is no table or when either the row or the column selection is empty.
		if (table == null || table.getSelectedRowCount() == 0 || table.getSelectedColumnCount() == 0) return null;

		int[] iRows = table.getSelectedRows();
		int[] iCols = table.getSelectedColumns();
		String[][] sTexts = new String[iRows.length][iCols.length];
		// Cells are read at view indices in selection order, and a null cell becomes an empty
		// string. Rows {3, 5} with columns {0, 2} give a 2x2 array holding cells (3,0), (3,2),
		// (5,0) and (5,2).
		for (int i = 0; i < iRows.length; i++)
			for (int j = 0; j < iCols.length; j++) {
				Object obj = table.getValueAt(iRows[i], iCols[j]);
				sTexts[i][j] = obj == null ? "" : obj.toString();
			}
		return sTexts;
	}

	public int[] getSelectedTableCol(String sKey) {
		JTable table = (JTable) getSelectTableView(sKey);
		if (table == null || table.getSelectedColumnCount() == 0) return null;
		return table.getSelectedColumns();
	}

	// ------------------------------------------------------------------ messages

	public void showMessage(String sMessage) {
		showMessage(this, sMessage);
	}

	public void showMessage(Component owner, String sMessage) {
		// The dialog blocks until it is dismissed and is placed relative to owner; its title comes
		// from rb.
		JOptionPane.showMessageDialog(owner, sMessage, Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
	}

	// ------------------------------------------------------------------ projects and connections

	/**
	 * 프로젝트의 클라이언트를 만들거나 다시 연결하고, 파일 목록을 읽어 현재 프로젝트로 둔다.
	 * 원격 프로젝트는 인증 후 서버에서, 로컬 프로젝트는 작업 폴더에서 파일 목록을 읽는다.
	 * 대화상자가 열려 있는 동안(숨긴 프로젝트 다시 열기)에는 현재 프로젝트를 바꾸지 않는다.
	 */
	public void createClientThread(ProjectHandler handler) {
		// An existing client for this key is reused, so reconnecting a project keeps the same
		// client object. A new client is made only on the first call for a key.
		String sKey = getProjectKey(handler);
		DataCommunication client = mapClient.get(sKey);
		if (client == null)
			client = new DataCommunication(this, sKey);

		try {
			// When the client's isFlag is already set, no connect or login is tried; only the
			// connection state is read.
			if (!client.isFlag) {
				if (handler.isRemote) {
					// Remote projects log in with the stored user and password, then wait for the
					// reply. waitCommand is skipped when isCheck is already true, and in that case
					// isCheck is reset to false for the next request. Each remote request below
					// uses the same pattern. Because it can block, menuOpenFile calls this method
					// on its own thread.
					client.certifyUser(handler.sServerIp, handler.iPort, handler.sUserId, handler.sUserPasswd, 1, DataCommunication.LOGQUEST_VF);
					if (!client.isCheck)
						client.waitCommand();
					else
						client.isCheck = false;
					handler.sServerBuild = client.sServerBuildNumber;
					handler.sClientBuild = client.sClientBuildNumber;
				} else {
					client.startClient(handler.sServerIp, handler.iPort);
				}
			}
			// The connection state is read after connecting. Any exception leaves the project
			// marked unconnected and is only logged.
			handler.isConnect = client.isConnected();
		} catch (Exception ex) {
			handler.isConnect = false;
			System.err.println("[createClientThread] exception : " + ex.getMessage());
		}
		// The client is stored even if connecting failed, so a later call for this key reuses it.
		mapClient.put(sKey, client);

		if (handler.isConnect) {
			if (handler.isRemote) {
				// tmpHandler is cleared first, so a copy left over from an earlier request is
				// never taken for this reply. If the reply filled it, the project becomes a clone
				// of it, and isConnect is forced true on the result.
				client.tmpHandler = null;
				client.loadRemoteLogFile(handler);
				if (!client.isCheck)
					client.waitCommand();
				else
					client.isCheck = false;
				if (client.tmpHandler != null)
					handler = (ProjectHandler) client.tmpHandler.clone();
				handler.isConnect = true;
			} else {
				// Local projects read their file list from disk, then the filter and report files
				// through the project-list parser. Each step returns the handler to use from then
				// on.
				handler = client.loadLocalLogFile(handler);
				handler = ProjectListXmlParser.getInstance().getFilterFiles(handler);
				handler = ProjectListXmlParser.getInstance().getReportFiles(handler);
			}
		}

		// The map may now hold a different object from the caller's handler, so callers should
		// read projectInfo or hmProject afterwards. While isShow is set, the project is only
		// stored and the current project stays the same.
		hmProject.put(sKey, handler);
		if (!isShow) {
			projectInfo = handler;
			clientThread = client;
			CommonData.getIntance().sName = handler.sName;
			CommonData.getIntance().setProjectHandler(handler);
		}
	}

	/**
	 * 사용자가 연 파일 하나로 된 "Localhost/User Open" 프로젝트를 만든다. 열 하나짜리 텍스트 로그로 읽는다.
	 */
	public ProjectHandler createUserOpenProject(ProjectHandler handler, String sPath) {
		// Fills the handler to view one file as a local, single-column, non-fixed text log. Its
		// server name and name form the key the project is stored under.
		handler.sName = CommonData.USER_OPEN_PROJECT;
		handler.sOldName = handler.sName;
		handler.sServerName = "Localhost";
		handler.sOldServerName = handler.sServerName;
		handler.sExecute = "Localhost";
		handler.sServerIp = CommonData.DEFAULT_SERVER_IP;
		// The port comes from the server properties. Integer.parseInt throws NumberFormatException
		// if "portno" is missing or not a number, so loadServerProperties must have run first.
		handler.iPort = Integer.parseInt(CommonData.mapServerProperty.get("portno"));
		handler.sUserId = CommonData.mapServerProperty.get("id");
		handler.sUserPasswd = CommonData.mapServerProperty.get("pw");
		handler.iType = CommonData.TEXT_LOG;
		handler.iLogKind = CommonData.NONE_FIXED_LOG;
		// The folder that holds the file becomes the project directory; getParent returns null for
		// a path with no parent part.
		handler.sDirPath = new File(sPath).getParent();
		handler.sSelectedFileName = sPath;
		handler.sLogFormatName = CommonData.USER_OPEN_FORMAT;
		handler.isVisible = true;
		// 새 프로젝트 마법사의 기본값처럼 작업 폴더 아래에 저장한다.
		String sUserDir = new File(System.getProperty("user.dir")).getAbsolutePath() + File.separator;
		// With a working directory of /work, filter files go to /work/filter, and report, split,
		// download and export folders follow the same pattern.
		handler.sFilterSavePath = sUserDir + "filter";
		handler.sReportSavePath = sUserDir + "report";
		handler.sSplitSavePath = sUserDir + "split";
		handler.sDownloadSavePath = sUserDir + "download";
		handler.sConverterSavePath = sUserDir + "export";

		// 비고정 텍스트 로그의 형식(열 하나, 기본 그룹)을 형식 파일에서 읽는다. 마법사 취소나 프로젝트 전환이 형식을 다시 읽어도 그룹과 패턴이 남는다.
		handler.logHandler = LogFormatXmlParser.getInstance().find("None Fixed Log", "None Fixed Format");
		// Appends width 800 to the column widths of the format that find returned, giving the
		// single column a wide default. If find returned null, this line throws.
		handler.logHandler.vcColWidth.add(800);

		// Every map and vector is set to an empty instance, so later code can add to them without
		// null checks.
		handler.mapLogFile = new TreeMap();
		handler.mapFilterFile = new TreeMap();
		handler.mapReportFiles = new TreeMap();
		handler.mapSplitFile = new TreeMap();
		handler.vcRemoveFile = new Vector<String>();
		handler.vcPreview = new Vector();
		FileFilterHandler fileFilter = new FileFilterHandler();
		fileFilter.mapFileInclude = new TreeMap();
		handler.objFileFilter = fileFilter;
		handler.mapHiddenFilterPattern = new HashMap<String, Vector<String>>();
		handler.mapHiddenReportPattern = new HashMap<String, Vector<String>>();
		File[] files = { new File(sPath) };
		// The chosen file is registered as the project's only log file through the parser, which
		// returns the handler to keep.
		handler = ProjectListXmlParser.getInstance().getLogFiles(handler, files);

		// The project is registered here but not made current; createClientThread does that.
		hmProject.put(getProjectKey(handler), handler);
		return handler;
	}

	/**
	 * 파일 열기: 로컬 파일 하나를 "User Open" 프로젝트로 열어 본다.
	 */
	private void menuOpenFile() {
		if (isBusy()) return;
		// The chooser opens in the working directory; cancelling changes nothing.
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		final File file = chooser.getSelectedFile();

		final ProjectHandler handler = createUserOpenProject(new ProjectHandler(), file.getAbsolutePath());
		// Connecting can block in waitCommand, so it runs on a new thread, and the UI update
		// afterwards is queued back to the event thread.
		new Thread(new Runnable() {
			public void run() {
				createClientThread(handler);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// projectInfo is read here, not the local handler, because
						// createClientThread may have replaced the handler with another object.
						String sKey = getProjectKey(projectInfo);
						pProject.createTree(hmProject, sKey);
						pProject.isEvent = false;
						pProject.comboBoxUpdate(sKey, hmProject.keySet().toArray(), CommonData.REFRESH);
						// REFRESH clears the previous file's view before the new file opens. The
						// filter, split and report flags are reset so the file opens as a plain
						// source file, and isOpen records whether the open request was sent.
						setProjectInfo(projectInfo, CommonData.REFRESH);
						CommonData.getIntance().isFilter = false;
						CommonData.getIntance().isSplit = false;
						CommonData.getIntance().isReport = false;
						CommonData.getIntance().isOpen = openProjectLogFile(file.getAbsolutePath(), "", file.length());
						pProject.setVisited(sKey, file.getAbsolutePath());
					}
				});
			}
		}).start();
	}

	/**
	 * iType이 CommonData.REFRESH(-1)이거나 프로젝트가 없으면 열린 파일 보기를 비운다.
	 */
	public void setProjectInfo(ProjectHandler handler, int iType) {
		// The view is cleared on refresh or when there is no project; otherwise the open file
		// stays on screen. Filter, report and job menus follow whether the project is visible.
		projectInfo = handler;
		if (handler == null || iType == CommonData.REFRESH)
			clearView();

		if (handler != null) {
			CommonData.getIntance().sName = handler.sName;
			setTitle(Localization.getString(rb, "dialog.title.logquest") + " - " + getProjectKey(handler));
			pPattern.createTree(handler);
		} else {
			setTitle(Localization.getString(rb, "dialog.title.logquest"));
			pPattern.removeComponent();
		}
		enableProjectToolbar();
		setEnableFileConversion();
		boolean isVisible = handler != null && handler.isVisible;
		setEnableFilterMenu(isVisible);
		setEnableReportMenu(isVisible);
		setEnableJobMenu(isVisible);
	}

	private void clearView() {
		// Only the widget work is queued on the event thread; the fields below are reset straight
		// away. Because the event queue runs tasks in order, this clear runs before any
		// tableLoadData task queued by a later openProjectLogFile, so it never wipes a newly
		// loaded page.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				CreateTable.removeTableInfo();
				pTableView.removeAll();
				pTableView.repaint();
				model = null;
				vcSrcDataFirst = null;
				iWrapCount = new int[0];
				taFirst.setText("");
				lineNumberPaper.repaint();
				pSubToolbar.repaint();
			}
		});
		sOpenFile = "";
		CommonData.getIntance().sOpenFile = "";
		CommonData.getIntance().sZipFile = "";
		CommonData.getIntance().isOpen = false;
		OLD_LINE_ONE = 0;
		LINE_POINT_ONE = 0;
		setStatusInfo("", "");
		setEnableMenuNotOpenFile();
		setEnableMovePageMenu(false);
	}

	/**
	 * 프로젝트 편집. PRJECT_EDIT, OPTION_EDIT, COLUMN_EDIT 중 하나로 편집창을 연다.
	 */
	public void menuEditProject(ProjectHandler handler, int iFlag) {
		pProject.editProject(handler, iFlag);
	}

	public void menuFileFilter() {
		// Edits the handler stored under the current key in hmProject.
		if (projectInfo != null)
			menuEditProject(hmProject.get(getProjectKey(projectInfo)), ProjectPanel.OPTION_EDIT);
	}

	public void menuCreateProject(boolean isRemote) {
		if (isBusy()) return;
		isShow = true;
		// The wizard starts with an empty shared preview list, so preview lines from an earlier
		// wizard are not reused.
		CommonData.getIntance().vcPreview = new Vector();
		projectDialog = new ProjectWizardDialog(this, new ProjectHandler(), Localization.getString(rb, "dialog.title.new.project"), true);
		projectDialog.setLogCenter(isRemote);
	}

	public void menuDeleteProject(String sName) {
		if (isBusy()) return;
		pProject.delProject(sName);
	}

	public void menuShowProject() {
		if (isBusy()) return;
		isShow = true;
		new OpenHiddenProjectDialog(this, Localization.getString(rb, "dialog.title.hidden.project")).loadHiddenProject(hmProject);
	}

	public void menuDownload() {
		if (isBusy()) return;
		isShow = true;
		new DownloadDialog(this, Localization.getString(rb, "dialog.title.download"));
	}

	public void menuEmailSend() {
		// This action sets isShow without first checking isBusy.
		isShow = true;
		new SendLogFormatByEmailDialog(this, Localization.getString(rb, "dialog.title.email"));
	}

	/**
	 * 프로젝트 이름이나 그룹이 바뀌면 그 프로젝트의 예약 작업을 새 "server/name" 아래로 옮긴다.
	 */
	public void editJob(boolean isGroupChanged, boolean isProjectChanged, ProjectHandler handler) {
		// Jobs are grouped by project key, and the old key is built from sOldServerName and
		// sOldName. Nothing happens if the old key has no jobs. Otherwise every pattern schedule
		// is written under the new key first and the old key is deleted afterwards, so jobs under
		// "Localhost/a" move to "Localhost/b".
		String sOldKey = handler.sOldServerName + "/" + handler.sOldName;
		Map<String, PatternScheduleHandler> mapJob = JobXmlParser.getInstance().parse().get(sOldKey);
		if (mapJob == null) return;
		JobXmlParser.getInstance().changePatternSchedule(getProjectKey(handler), mapJob, new ArrayList<String>(mapJob.keySet()));
		JobXmlParser.getInstance().deletePatternProject(sOldKey);
	}

	/**
	 * 기정의(WELF) 포맷: 미리보기 줄의 "이름=값" 토큰 이름들로 열을 만든다.
	 */
	public LogFormatHandler getStandardFormat(LogFormatHandler logHandler, Vector vcPreview) {
		// Works on a clone with fresh column vectors, so the column lists of the format passed in
		// stay unchanged.
		LogFormatHandler handler = (LogFormatHandler) logHandler.clone();
		handler.vcColName = new Vector<String>();
		handler.vcColPattern = new Vector<String>();
		handler.vcColType = new Vector<Integer>();
		handler.vcColWidth = new Vector<Integer>();
		// The format's own delimiter is used only when delimiting is on and the delimiter is
		// non-empty; otherwise tokens are split on a space.
		String sDelim = handler.isDelim && !handler.sDelim.equals("") ? handler.sDelim : " ";

		for (int i = 0; vcPreview != null && i < vcPreview.size(); i++) {
			List tokens = CommonData.splitAll(vcPreview.get(i).toString().trim(), sDelim);
			for (int j = 0; j < tokens.size(); j++) {
				String sToken = tokens.get(j) == null ? "" : tokens.get(j).toString();
				int iIndex = sToken.indexOf("=");
				// A column name is the text before the first '=' in each token. Tokens with no
				// '=', or that start with '=', are skipped, and names already seen are not added
				// again. Preview lines "a=1 b=2" and "a=3 c=4" give columns a, b and c, each typed
				// as a string with width 100.
				if (iIndex > 0 && !handler.vcColName.contains(sToken.substring(0, iIndex))) {
					handler.vcColName.add(sToken.substring(0, iIndex));
					handler.vcColPattern.add("{string}");
					handler.vcColType.add(0);
					handler.vcColWidth.add(100);
				}
			}
		}
		return handler;
	}

	/**
	 * 열 패턴({split}, {merge}, {delete})을 적용한 뒤 테이블에 보이는 열 이름.
	 */
	public Vector<String> getNewColumnName(ProjectHandler handler) {
		// A throwaway model applies the column patterns and split data; its column names are the
		// ones the real table would show.
		UserTableModel tableModel = new UserTableModel(this, handler.logHandler.vcColName, handler.logHandler.vcColPattern,
				handler.logHandler.mapSplitData);
		Vector<String> vcColumns = new Vector<String>();
		for (int i = 0; i < tableModel.getColumnCount(); i++)
			vcColumns.add(tableModel.getColumnName(i));
		return vcColumns;
	}

	// ------------------------------------------------------------------ viewing and paging

	/**
	 * 파일을 열어 첫 페이지를 읽는다. 읽은 결과는 DataCommunication이 tableLoadData로 넘긴다.
	 */
	public boolean openProjectLogFile(String sPath, String sZip, long lSize) {
		return openProjectLogFile(sPath, sZip, lSize, "one");
	}

	public boolean openProjectLogFile(String sPath, String sZip, long lSize, String sKey) {
		return openProjectLogFile(sPath, sZip, lSize, sKey, false);
	}

	/**
	 * isRestore가 참이면 시작할 때 마지막 파일을 다시 여는 것이다.
	 */
	public boolean openProjectLogFile(String sPath, String sZip, long lSize, String sKey, boolean isRestore) {
		if (projectInfo == null) return false;

		// The previous path is saved before the new one replaces it. The path, zip entry and view
		// key are then copied into CommonData and projectInfo.
		sOldOpenFile = sOpenFile;
		sOpenFile = sPath;
		lFileSize = lSize;
		isFilter = CommonData.getIntance().isFilter;
		isSplit = CommonData.getIntance().isSplit;
		isReportFirst = false;
		CommonData.getIntance().sOpenFile = sPath;
		// A null zip name is stored as an empty string, which tableLoadData reads as "not inside
		// an archive".
		CommonData.getIntance().sZipFile = sZip == null ? "" : sZip;
		CommonData.getIntance().sKey = sKey;
		CommonData.getIntance().isLastPage = false;
		projectInfo.sOpenFile = sPath;
		projectInfo.sZipFile = CommonData.getIntance().sZipFile;
		projectInfo.isFlag = false;

		// The last opened file is saved to the project list before the first page is read.
		ProjectListXmlParser.getInstance().modifyLastFileXml(projectInfo.sName, projectInfo.sServerName, sPath,
				sZip, lSize, projectInfo.logHandler.vcColName);
		// Returns true as soon as the first page has been requested; the data arrives later.
		readPage(sKey, 0, getBufferSize());
		return true;
	}

	private int getBufferSize() {
		// The buffer combo holds line counts as text, so a non-numeric entry makes parseInt throw.
		return Integer.parseInt(pSubToolbar.comboBuffer.getSelectedItem().toString());
	}

	/**
	 * lStart 줄부터 iBuffer 줄을 읽도록 요청한다.
	 */
	private void readPage(String sKey, long lStart, int iBuffer) {
		// Writes the request into projectInfo and sends it. Report reads set isFlag and the report
		// range; main reads clear isFlag and set sKey and sLine. The end field holds a line count,
		// not an end line: readPage("one", 400, 200) sets sLine to 400 and eLine to 200.
		LINE_BUFFER = iBuffer;
		if (sKey.equals("Report")) {
			projectInfo.isFlag = true;
			projectInfo.lStartReportLine = lStart;
			projectInfo.lEndReportLine = iBuffer;
			CommonData.getIntance().iEndLineSecond = iBuffer;
		} else {
			projectInfo.isFlag = false;
			projectInfo.sKey = sKey;
			projectInfo.sLine = lStart;
			projectInfo.eLine = iBuffer;
			CommonData.getIntance().iEndLineFirst = iBuffer;
		}
		clientThread.cTOsLoadData(projectInfo, 0);
	}

	private boolean isPageReady(String sKey) {
		// Paging needs a project, no wait dialog on screen, and an open file (isOpen) or an open
		// report (isReport), depending on the key.
		if (projectInfo == null || waitDialog.isVisible()) return false;
		return sKey.equals("Report") ? CommonData.getIntance().isReport : CommonData.getIntance().isOpen;
	}

	public void firstPage(String sKey, int iBuffer) {
		if (!isPageReady(sKey)) return;
		readPage(sKey, 0, iBuffer);
	}

	public void prevPage(String sKey, int iBuffer, boolean isFind, boolean isRowInfo) {
		if (!isPageReady(sKey)) return;
		// isFind and isTableRowInfo are left in CommonData for tableLoadData to act on once the
		// page arrives.
		CommonData.getIntance().isFind = isFind;
		CommonData.getIntance().isTableRowInfo = isRowInfo;
		long lOld = sKey.equals("Report") ? OLD_LINE_REPORT : OLD_LINE_ONE;
		// Steps back one buffer from the current page's first line, never below 0: a page starting
		// at 150 with a buffer of 200 reads from 0.
		readPage(sKey, Math.max(0, lOld - iBuffer), iBuffer);
	}

	public void nextPage(String sKey, int iBuffer, boolean isFind, boolean isRowInfo) {
		if (!isPageReady(sKey)) return;
		CommonData.getIntance().isFind = isFind;
		CommonData.getIntance().isTableRowInfo = isRowInfo;
		// Starts at the line just after the current page's last row.
		readPage(sKey, sKey.equals("Report") ? LINE_POINT_REPORT : LINE_POINT_ONE, iBuffer);
	}

	public void lastPage(String sKey, int iBuffer) {
		if (!isPageReady(sKey)) return;
		// Only the line count is set here. cTOsLastPage asks the client for the final page, and
		// isLastPage marks the request.
		CommonData.getIntance().isLastPage = true;
		if (sKey.equals("Report")) {
			projectInfo.isFlag = true;
			projectInfo.lEndReportLine = iBuffer;
		} else {
			projectInfo.isFlag = false;
			projectInfo.eLine = iBuffer;
		}
		clientThread.cTOsLastPage();
	}

	/**
	 * 줄 이동: 0부터 센 iLine 줄부터 읽는다.
	 */
	public void readData(int iLine, int iBuffer) {
		if (!isPageReady("one")) return;
		readPage("one", iLine, iBuffer);
	}

	/**
	 * 마지막 페이지를 읽었는지: 다음/마지막 이동을 막는다.
	 */
	public void setReadLastPage(boolean isReadLastPage) {
		CommonData.getIntance().isLastPageOpen = isReadLastPage;
	}

	/**
	 * 읽어온 한 페이지를 테이블과 텍스트 보기에 넣는다.
	 */
	public void tableLoadData(final String sKey, final ArrayList arData, final ArrayList arSrcData, boolean isLineOver, boolean isError,
			int iErrorType) {
		// The project key and start line are read now, on the caller's thread, so the queued task
		// uses the values that were current when the page was delivered.
		final String sName = getProjectKey(projectInfo);
		final long lStart = CommonData.getIntance().lStartLineFirst;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The table is rebuilt when no model exists for this key or when its table is no
				// longer inside pTableView, as happens after clearView removes it. The row-info
				// dialog is created once, together with the first table.
				if (CreateTable.mapTableModel.get(sKey + sName) == null
						|| !SwingUtilities.isDescendingFrom((Component) CreateTable.mapTable.get(sKey + sName), pTableView)) {
					pTableView.removeAll();
					pTableView.add(CreateTable.makeTable(LogManagerFrame.this, sKey, sName), BorderLayout.CENTER);
					pTableView.revalidate();
					if (tableRowInfoDialog == null)
						tableRowInfoDialog = new TableRowInfoDialog(LogManagerFrame.this, Localization.getString(rb, "dialog.title.row.info"));
				}
				model = (UserTableModel) CreateTable.mapTableModel.get(sKey + sName);
				TableUserDefine table = (TableUserDefine) CreateTable.mapTable.get(sKey + sName);

				// The model is emptied and refilled, and fireTableDataChanged then tells the table
				// about all rows at once.
				model.removeAll();
				table.initTableHeader();
				for (int i = 0; i < arData.size(); i++)
					model.append((Vector) arData.get(i));
				model.fireTableDataChanged();
				model.getIndexes();

				// prevPage, nextPage and setCellFocusLocation later read these two values.
				OLD_LINE_ONE = lStart;
				LINE_POINT_ONE = lStart + arData.size();
				CreateTable.scrollPaneFixedCol1.fixedCellWidth();

				// The source lines are copied, and a null list becomes an empty one. Each line
				// keeps its own line break, so they are joined with nothing in between.
				vcSrcDataFirst = new Vector(arSrcData == null ? new ArrayList() : arSrcData);
				// 원본 줄은 줄바꿈으로 끝난다.
				StringBuilder sbText = new StringBuilder();
				for (int i = 0; i < vcSrcDataFirst.size(); i++)
					sbText.append(vcSrcDataFirst.get(i));
				taFirst.setText(sbText.toString());
				taFirst.setCaretPosition(0);
				// The wrap width is the view width minus the line-number strip and a 30-pixel
				// margin: a 900-pixel view with a 40-pixel strip wraps at 830 pixels.
				wrapLine(sKey, pSourceView.getWidth() - lineNumberPaper.lineNumberWidth(taFirst) - 30);

				boolean isFirst = lStart > 0;
				boolean isLast = !CommonData.getIntance().isLastPageOpen;
				setEnableMovePageMenu(true);
				pSubToolbar.btnFirst.setEnabled(isFirst);
				pSubToolbar.btnPre.setEnabled(isFirst);
				pSubToolbar.btnNext.setEnabled(isLast);
				pSubToolbar.btnEnd.setEnabled(isLast);
				miFirst.setEnabled(isFirst);
				miPrevious.setEnabled(isFirst);
				miNext.setEnabled(isLast);
				miLast.setEnabled(isLast);

				// A zip entry is shown in brackets after the file name, followed by the size in
				// bytes.
				String sFile = CommonData.getIntance().sZipFile.equals("") ? sOpenFile : sOpenFile + "(" + CommonData.getIntance().sZipFile + ")";
				setStatusInfo(sFile + "  " + lFileSize + " Bytes", "   " + Localization.getString(rb, "label.logformat.name") + " : "
						+ projectInfo.sLogFormatName);
				pSubToolbar.repaint();
				// An active highlight is applied again, because the text was just replaced.
				if (isHighLightFirst)
					showHighlight(sHighLightData, true, sKey);

				// A pending find runs on the new page. A pending row-info request then opens the
				// dialog on the last row when isPrevious is set, and on the first row otherwise.
				if (CommonData.getIntance().isFind) {
					CommonData.getIntance().isFind = false;
					pFindMessage.find();
				}
				if (CommonData.getIntance().isTableRowInfo && model.getRowCount() > 0) {
					CommonData.getIntance().isTableRowInfo = false;
					tableRowInfoDialog.loadData(CommonData.getIntance().isPrevious ? model.getRowCount() - 1 : 0);
				}
			}
		});
	}

	/**
	 * 텍스트 보기의 줄 바꿈. 원본 줄마다 iWidth 픽셀에서 접히는 줄 수를 iWrapCount에 둔다.
	 */
	public void wrapLine(String sKey, int iWidth) {
		// Wrapping is off when the toolbar's wrap switch is off or the width is zero or less; each
		// line then counts as 1. sKey is not read.
		boolean isWrap = pSubToolbar.isWrap && iWidth > 0;
		taFirst.setLineWrap(isWrap);
		int iSize = vcSrcDataFirst == null ? 0 : vcSrcDataFirst.size();
		int[] iCounts = new int[iSize];
		FontMetrics fm = taFirst.getFontMetrics(taFirst.getFont());
		// Counts by character width, like JTextArea's default character wrap: a character that
		// would push the row past iWidth starts a new row. With 7-pixel characters and a width of
		// 100, a 30-character line fills 14, then 14, then 2, which gives 3. Trailing whitespace,
		// line break included, is removed first, and an empty line counts 1.
		for (int i = 0; i < iSize; i++) {
			iCounts[i] = 1;
			if (!isWrap) continue;
			int iLineWidth = 0;
			String sLine = vcSrcDataFirst.get(i).toString().stripTrailing();
			for (int j = 0; j < sLine.length(); j++) {
				int iCharWidth = fm.charWidth(sLine.charAt(j));
				if (iLineWidth + iCharWidth > iWidth) {
					iCounts[i]++;
					iLineWidth = 0;
				}
				iLineWidth += iCharWidth;
			}
		}
		// The new array replaces the old one in one step, then the line-number strip is laid out
		// and painted again so it picks up the new counts.
		iWrapCount = iCounts;
		lineNumberPaper.revalidate();
		lineNumberPaper.repaint();
	}

	/**
	 * 강조: 테이블 셀과 텍스트 보기에서 sText를 빨갛게 표시한다.
	 */
	public void showHighlight(String sText, boolean isHighlight, String sKey) {
		// The text and the on/off state are stored so tableLoadData can apply the highlight again
		// after the next page loads.
		sHighLightData = sText;
		isHighLightFirst = isHighlight;
		taFirst.getHighlighter().removeAllHighlights();
		if (isHighlight && sText != null && !sText.equals("")) {
			// Matching ignores case by lowercasing both strings. Matches do not overlap, because
			// each search starts after the previous match: "aa" in "aaaa" marks offsets 0 and 2.
			// If addHighlight throws for an offset, marking stops there.
			String sData = taFirst.getText().toLowerCase();
			String sFind = sText.toLowerCase();
			javax.swing.text.Highlighter.HighlightPainter painter = new javax.swing.text.DefaultHighlighter.DefaultHighlightPainter(
					java.awt.Color.PINK);
			for (int i = sData.indexOf(sFind); i != -1; i = sData.indexOf(sFind, i + sFind.length())) {
				try {
					taFirst.getHighlighter().addHighlight(i, i + sFind.length(), painter);
				} catch (Exception ex) {
					break;
				}
			}
		}
		// The table is repainted so its cells are drawn again with the new highlight state.
		Component table = getSelectTableView(sKey);
		if (table != null)
			table.repaint();
	}

	/**
	 * 테이블에서 누른 위치의 텍스트 줄을 텍스트 보기에서 고른다.
	 */
	public void setSelectedTextRow(int iOffset, String sKey) {
		try {
			// iOffset is a character offset into the text area, and the whole line that contains
			// it is selected, line break included. An offset out of range is only logged.
			int iLine = taFirst.getLineOfOffset(iOffset);
			taFirst.select(taFirst.getLineStartOffset(iLine), taFirst.getLineEndOffset(iLine));
		} catch (Exception ex) {
			System.out.println("[LogManagerFrame][setSelectedTextRow] : " + ex.getMessage());
		}
	}

	/**
	 * 찾기 결과나 행 정보에서 고른 행으로 테이블과 텍스트 보기를 옮긴다.
	 */
	public void moveTableRow(int iRow, int iCol, String sKey) {
		JTable table = (JTable) getSelectTableView(sKey);
		// Rows outside the table are ignored, and a negative column becomes 0. The text area
		// selects line iRow, which assumes table rows and text lines match one to one; wrapping
		// does not affect this, since lines are counted by line breaks.
		if (table == null || iRow < 0 || iRow >= table.getRowCount()) return;
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(true);
		table.changeSelection(iRow, Math.max(iCol, 0), false, false);
		table.scrollRectToVisible(table.getCellRect(iRow, Math.max(iCol, 0), true));
		try {
			taFirst.select(taFirst.getLineStartOffset(iRow), taFirst.getLineEndOffset(iRow));
		} catch (Exception ex) {
			System.out.println("[LogManagerFrame][moveTableRow] : " + ex.getMessage());
		}
	}

	public void setCellFocusLocation(int iRow, int iCol) {
		// The line shown is the page start plus the row index: row 5 on a page starting at 400
		// shows 405.
		laStatusCell.setText(Localization.getString(rb, "label.line") + " : " + (OLD_LINE_ONE + iRow) + "  "
				+ Localization.getString(rb, "label.column") + " : " + iCol);
	}

	public void setStatusInfo(String sSize, String sHighlight) {
		laStatusSize.setText(sSize);
		laStatusHighlight.setText(sHighlight);
		// Clearing the size text also clears the cell position.
		if (sSize.equals(""))
			laStatusCell.setText("");
	}

	/**
	 * 드래그를 시작한 트리. 패턴 트리에서 끌어온 것이면 놓을 때 필터를 바로 수행한다.
	 */
	public void setDragSourceTree(Component tree) {
		// 패턴 트리는 자기 패널 없이(null) 끌기를 시작한다.
		isFilterPatternDrag = tree == null;
	}

	public void menuCopy() {
		// Copies from whichever tab is showing: plain text from the text view, otherwise the
		// selection in the main table.
		if (tabView.getSelectedComponent() == pSourceView)
			taFirst.copy();
		else
			menuCopy((TableUserDefine) getSelectTableView("one"));
	}

	/**
	 * 표의 선택 셀을 ExcelAdapter의 복사(탭/줄바꿈)로 클립보드에 넣는다.
	 */
	public void menuCopy(TableUserDefine table) {
		if (table == null) return;
		// Runs whatever action the table has bound to Ctrl+C; nothing happens when no action is
		// bound.
		ActionListener copy = table.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false));
		if (copy != null)
			copy.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "Copy"));
	}

	// ------------------------------------------------------------------ message panel

	private void toggleMessagePanel(JComponent panel) {
		// Pressing the button of the tab that is already showing closes the panel. Any other press
		// selects that tab and opens the panel if it is closed.
		if (isShowMessagePanel && tabPaneMessage.getSelectedComponent() == panel) {
			hideMessagePanel();
			return;
		}
		tabPaneMessage.setSelectedComponent(panel);
		showMessagePanel();
		if (panel == pFindMessage) {
			// The find panel reloads its columns and selection data each time it is brought up.
			pFindMessage.reLoadColumns();
			pFindMessage.pBack.setSelectData();
			pFindMessage.currentButtonFocus();
		}
	}

	private void showMessagePanel() {
		if (!isShowMessagePanel) {
			isShowMessagePanel = true;
			splitPaneView.setBottomComponent(tabPaneMessage);
			splitPaneView.setDividerSize(5);
			// The divider is placed only when the panel is newly shown, at two thirds of the
			// height (400 of 600 pixels, for example), so switching tabs keeps a divider the user
			// has moved.
			splitPaneView.setDividerLocation(splitPaneView.getHeight() * 2 / 3);
		}
	}

	public void hideMessagePanel() {
		isShowMessagePanel = false;
		// Removing the bottom component and setting the divider to zero width gives the view tabs
		// the full height again.
		splitPaneView.setBottomComponent(null);
		splitPaneView.setDividerSize(0);
	}

	/**
	 * 찾기 결과("행‡데이터" 목록)를 찾기 탭의 트리에 보인다.
	 */
	public void showFindMessageWindow(ArrayList<String> arFind, String sSearchData, String sColumn, int iColumn, String sKey) {
		// The search text is kept on the frame. The result tree gets the open file path and column
		// index along with the matches, and the count shown is the number of entries in arFind.
		this.sSearchData = sSearchData;
		pFindMessage.reLoadTree(arFind, sSearchData, sOpenFile, iColumn, sKey);
		pFindMessage.setFindResult(sSearchData, arFind.size(), sColumn);
		tabPaneMessage.setSelectedComponent(pFindMessage);
		showMessagePanel();
	}

	public void showWhoisMessageWindow(final String sIp, final String sServer) {
		new Thread(new Runnable() {
			public void run() {
				// The lookup runs off the event thread so a slow server does not freeze the
				// window. "Auto Detected" passes null as the server to Whois, and the result is
				// shown back on the event thread.
				final String sResult = new Whois().searchWhois(sIp, sServer.equals("Auto Detected") ? null : sServer);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						pWhoisMessage.setWhoisMessage(sIp, "", "", sResult);
					}
				});
			}
		}).start();
	}

	// ------------------------------------------------------------------ filter, report and file jobs

	private Object findPattern(String sName, String sKind, String sGroupId) {
		// Any kind other than "filter" searches report patterns. Patterns are kept per group id;
		// the first one with an equal name is returned, and null comes back when the group or the
		// name is missing. Entries that are not FilterHandler are cast to ReportHandler.
		Map mapPattern = sKind.equals("filter") ? projectInfo.logHandler.mapFilterPattern : projectInfo.logHandler.mapReportPattern;
		Vector vcPattern = (Vector) mapPattern.get(sGroupId);
		for (int i = 0; vcPattern != null && i < vcPattern.size(); i++) {
			Object pattern = vcPattern.get(i);
			String sPatternName = pattern instanceof FilterHandler ? ((FilterHandler) pattern).sName : ((ReportHandler) pattern).sName;
			if (sPatternName.equals(sName))
				return pattern;
		}
		return null;
	}

	public void menuEditPattern(String sName, String sKind, String sGroupId) {
		if (isBusy() || projectInfo == null) return;
		if (sKind.equals("filter"))
			pPattern.editFilter((FilterHandler) findPattern(sName, sKind, sGroupId));
		else
			pPattern.editReport((ReportHandler) findPattern(sName, sKind, sGroupId));
	}

	/**
	 * isNew가 참이면 새 필터, 거짓이면 패턴 트리에서 고른 필터를 다시 수행한다.
	 */
	public void menuFilter(boolean isNew) {
		if (isBusy() || projectInfo == null) return;
		String sTitle = Localization.getString(rb, "dialog.title.filter");
		if (isNew) {
			FilterHandler handler = new FilterHandler();
			// A new filter works on the files checked in the project panel.
			handler.vcFile = getCheckedFiles();
			filterDialog = new FilterWizardDialog(this, handler, sTitle, FilterWizardDialog.NEW_FILTER_PATTERN);
		} else {
			// A rerun uses the pattern selected in the pattern tree, and nothing opens if that
			// pattern is not found. The drag flag picks the dialog mode.
			FilterHandler handler = (FilterHandler) findPattern(pPattern.filterPatternTree.getSelectPatternName(), "filter",
					pPattern.filterPatternTree.getSelectPatternGroupID());
			if (handler != null)
				filterDialog = new FilterWizardDialog(this, handler, sTitle,
						isFilterPatternDrag ? FilterWizardDialog.DRAG_FILTER_PATTERN : FilterWizardDialog.RUN_FILTER_PATTERN);
		}
	}

	public void menuReport(boolean isNew) {
		if (isBusy() || projectInfo == null) return;
		String sTitle = Localization.getString(rb, "dialog.title.report");
		if (isNew) {
			ReportHandler handler = new ReportHandler();
			handler.vcFileList = getCheckedFiles();
			handler.isEdit = true;
			handler.sProjectName = projectInfo.sName;
			reportWizardDialog = new ReportWizardDialog(this, handler, sTitle, true);
		} else {
			ReportHandler handler = (ReportHandler) findPattern(pPattern.reportPatternTree.getSelectPatternName(), "report",
					pPattern.reportPatternTree.getSelectPatternGroupID());
			if (handler != null) {
				// 다시 수행: 편집이 아니라 저장된 조건으로, 체크한 파일에 실행한다.
				handler.isEdit = false;
				// These fields are written onto the stored pattern object itself, not a copy, so
				// they stay on it after the run.
				handler.sProjectName = projectInfo.sName;
				handler.vcFileList = getCheckedFiles();
				reportWizardDialog = new ReportWizardDialog(this, handler, sTitle, false);
				reportWizardDialog.loadData(handler);
			}
		}
	}

	/**
	 * 새 필터/보고서의 대상: 원본 탭이나 필터 탭의 트리에서 체크한 현재 프로젝트의 파일.
	 */
	private Vector<String> getCheckedFiles() {
		// Tab 1 of the project panel is the filter tree; any other tab uses the project tree. Only
		// files of the current project's server and name are taken.
		return (pProject.getSelectedTab() == 1 ? pProject.filterTree : pProject.projectTree).getCheckedFiles(projectInfo.sServerName,
				projectInfo.sName, false);
	}

	/**
	 * 다운로드: 서버가 파일을 보내고(상태 3에서 notifyCommand) 나면 완료를 요청해 진행창을 닫고 결과를 알린다.
	 */
	public void requestFileTransfer(final Map<String, Vector> mapFiles, final String sSavePath, final String sProjectPath, final boolean isOverwrite) {
		// isDown marks a download in progress, and the progress dialog shows a cancel button.
		isDown = true;
		progressBarDlg = new CommonProgressBarDialog(this, Localization.getString(rb, "dialog.title.download"), projectInfo.iFormat);
		progressBarDlg.setVisibleCancelButton(true);
		// The client is captured now, so switching projects during the transfer does not send
		// later requests to another client.
		final DataCommunication client = clientThread;
		new Thread(new Runnable() {
			public void run() {
				Iterator<String> iter = mapFiles.keySet().iterator();
				while (iter.hasNext()) {
					// Each entry in mapFiles becomes one save request, taken in the map's own
					// order. isCheck is cleared before sending, and the thread waits unless the
					// reply has already set it.
					client.isCheck = false;
					client.cTOsSaveAsLogFile(mapFiles.get(iter.next()), sSavePath, sProjectPath, isOverwrite);
					if (!client.isCheck)
						client.waitCommand();
				}
				// After the last request, the client is told with the save path that the whole
				// transfer is complete.
				client.cTOsCompletedProgress(sSavePath);
			}
		}).start();
	}

	public void requestConversion(int iType, int iLine, FastArrayList arPaths, boolean isOverwrite, boolean isAll) {
		clientThread.cTOsConverterFilterFile(iType, iLine, arPaths, isOverwrite, isAll, projectInfo);
	}

	/**
	 * 저장된 보고서 파일을 보고서 창에 연다.
	 */
	public void openReport(String sPath) {
		// A file that does not parse gives null, and nothing opens.
		ReportFormatHandler handler = ReportXmlParser.getInstance().parse(sPath);
		if (handler != null)
			showReport(handler, sPath);
	}

	public void openReport(ReportHandler handler, String sPath) {
		// The handler is ignored; only the path is used.
		openReport(sPath);
	}

	private void showReport(ReportFormatHandler handler, String sPath) {
		sOpenReport = sPath;
		// A new report dialog is created for every report shown.
		isShowReport = false;
		reportViewDialog = new ReportViewDialog(this, Localization.getString(rb, "dialog.title.report.view"));
		reportViewDialog.showReport(handler, sPath);
		reportViewDialog.setVisible(true);
	}

	public void setReportFile(String sPath) {
		sOpenReport = sPath;
	}

	public void saveReport(String sFile, ReportFormatHandler handler) {
		ReportXmlParser.getInstance().createXml(sFile, handler);
	}

	public void closeReportView(String sPath) {
		// sOpenReport is cleared only when the closed path is the one recorded. Resetting isShow
		// here releases the isBusy guard.
		if (sPath != null && sPath.equals(sOpenReport))
			sOpenReport = "";
		reportViewDialog = null;
		projectInfo.isFlag = false;
		isShowReport = false;
		isShow = false;
	}

	// ------------------------------------------------------------------ progress

	public void setProgressInfo(String sOpenFile, long lCurrent, String sSaveFile, long lTotalSize, long lCurrentSize) {
		if (progressBarDlg == null) return; // 진행 창 없이 도는 작업 (예약 작업의 로컬 단계)
		progressBarDlg.setTextFileName(sOpenFile);
		progressBarDlg.setTextCurrent(String.valueOf(lCurrent));
		progressBarDlg.setTextSavePath(sSaveFile);
		if (lTotalSize > 0) {
			// Long arithmetic keeps lCurrentSize * 100 from overflowing for any realistic size:
			// 512 of 2048 gives 25%. A total of 0 or less leaves the bar as it was.
			int iPercent = (int) (lCurrentSize * 100 / lTotalSize);
			progressBarDlg.setIndeterminate(false);
			progressBarDlg.setMaxProgress(100);
			progressBarDlg.setValueProgress(iPercent);
			progressBarDlg.setStringPainted(true);
			progressBarDlg.setString(iPercent + "%");
		}
	}

	public void setProgressInfo(String sOpenFile, long lCurrent, String sSaveFile, long lTotalSize) {
		// Treats lCurrent as the amount done.
		setProgressInfo(sOpenFile, lCurrent, sSaveFile, lTotalSize, lCurrent);
	}

	public void setProgressInfo(ProgressRecord rcdProgress, String sOpenFile, long lCurrent, String sSaveFile, long lTotalSize,
			long lCurrentSize, boolean isKB, boolean isCount) {
		// The record and the isKB and isCount flags are not used.
		setProgressInfo(sOpenFile, lCurrent, sSaveFile, lTotalSize, lCurrentSize);
	}

	public void setWaitProgressInfo(long lTotalSize, long lCurrentSize) {
		if (lTotalSize <= 0) return;
		// Same percentage as setProgressInfo, shown on the wait dialog; a total of 0 or less
		// returns early.
		int iPercent = (int) (lCurrentSize * 100 / lTotalSize);
		waitDialog.setIndeterminate(false);
		waitDialog.setMaxValue(100);
		waitDialog.setCurrentValue(iPercent);
		waitDialog.setProgressString(iPercent + "%");
	}

	public void setVisibleProgressDialog(boolean isVisible) {
		if (progressBarDlg != null)
			progressBarDlg.setVisible(isVisible);
	}

	// ------------------------------------------------------------------ menu and toolbar state

	public void enableProjectToolbar() {
		// Project controls need at least one project. Edit controls need a current project that is
		// visible, connected and not stored under the key "Localhost/User Open".
		boolean isProject = hmProject != null && !hmProject.isEmpty();
		boolean isEdit = projectInfo != null && projectInfo.isVisible && projectInfo.isConnect
				&& !getProjectKey(projectInfo).equals("Localhost/User Open");
		pProject.setControlButtonEnable(isProject);
		pProject.btnEditProject.setEnabled(isEdit);
		pProject.btnFileFilter.setEnabled(isEdit);
		btnEditProject.setEnabled(isEdit);
		miEditProject.setEnabled(isEdit);
		miFileOption.setEnabled(isEdit);
		miRefresh.setEnabled(isProject);
		miDelProject.setEnabled(isProject);
	}

	public void setEnableDownload(boolean isEnabled) {
		miDownload.setEnabled(isEnabled);
	}

	public void setEnableFileConversion() {
		miConversion.setEnabled(projectInfo != null && projectInfo.isVisible);
	}

	public void setEnableFilterMenu(boolean isEnabled) {
		miFilter.setEnabled(isEnabled);
		btnFilter.setEnabled(isEnabled);
	}

	public void setEnableReportMenu(boolean isEnabled) {
		miReport.setEnabled(isEnabled);
		btnReport.setEnabled(isEnabled);
	}

	public void setEnableJobMenu(boolean isEnabled) {
		miJobWizard.setEnabled(isEnabled);
		btnJob.setEnabled(isEnabled);
	}

	public void setEnableSplitMenu(boolean isEnabled) {
		miSplit.setEnabled(isEnabled);
	}

	/**
	 * 열린 파일로 하는 메뉴(찾기, Whois, 복사, 무결성)를 켜고 끈다.
	 */
	public void setEnabledMenu(boolean isEnabled) {
		miFind.setEnabled(isEnabled);
		btnFind.setEnabled(isEnabled);
		miWhois.setEnabled(isEnabled);
		btnWhois.setEnabled(isEnabled);
		miCopy.setEnabled(isEnabled);
		miIntegrity.setEnabled(isEnabled);
	}

	public void setEnableMenuOpenFile() {
		// Opening a file turns on find, Whois, copy and integrity and checks conversion again.
		// Closing it turns those off, along with split.
		setEnabledMenu(true);
		setEnableFileConversion();
	}

	public void setEnableMenuNotOpenFile() {
		setEnabledMenu(false);
		setEnableSplitMenu(false);
	}

	/**
	 * Disabling also turns off the four sub-toolbar buttons. Enabling turns on only the menu
	 * items, and tableLoadData then sets the buttons one by one.
	 */
	public void setEnableMovePageMenu(boolean isEnabled) {
		miFirst.setEnabled(isEnabled);
		miPrevious.setEnabled(isEnabled);
		miNext.setEnabled(isEnabled);
		miLast.setEnabled(isEnabled);
		if (!isEnabled) {
			pSubToolbar.btnFirst.setEnabled(false);
			pSubToolbar.btnPre.setEnabled(false);
			pSubToolbar.btnNext.setEnabled(false);
			pSubToolbar.btnEnd.setEnabled(false);
		}
	}

	/**
	 * 서버 연결이 끊기면 서버가 필요한 메뉴를 끈다.
	 */
	public void setEnableMenuNotConnect(boolean isEnabled) {
		// Download, filter, report, job, split and file search all follow isEnabled, as a group
		// tied to the connection state.
		setEnableDownload(isEnabled);
		setEnableFilterMenu(isEnabled);
		setEnableReportMenu(isEnabled);
		setEnableJobMenu(isEnabled);
		setEnableSplitMenu(isEnabled);
		miFindFile.setEnabled(isEnabled);
	}
}
