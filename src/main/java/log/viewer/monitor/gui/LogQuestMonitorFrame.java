/*
 * Builds and drives the monitoring window: a toolbar to start or stop alerting, log out, and open
 * the alert and e-mail dialogs; a calendar and filter-file tree on the left; tabbed pattern tables
 * with a chart on the right; and live and paged filter-log views at the bottom. The daemon pushes
 * data in through the public update methods. loadProjectList and loadAlertHandler lay out the
 * pattern rows, updateCount fills the Current counts, and loadFilterFileList rebuilds the tree and
 * the per-date Statistics tab. A calendar change makes the client thread request that date's file
 * list, which later comes back through loadFilterFileList. The table code shares several pieces of
 * state: mapTable, which holds the Current model under true and the Statistics model under false;
 * arProjectRow and arTotalRow, which MyCellRenderer reads; the hover fields isLink, iSelRow and
 * iSelCol; and daemon.lStartLine, which drives paging.
 */
package log.viewer.monitor.gui;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.basis.util.inner_DecimalFormat;
import com.talnomex.chart.ChartFactory;
import com.talnomex.chart.dm.ChartDataModel;
import com.talnomex.localization.Localization;

import talnomex.logtrap.common.ProjectHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import log.viewer.common.AlertInfoHandler;
import log.viewer.common.CommonData;
import log.viewer.common.MonitorPatternHandler;
import log.viewer.common.StatisticsHandler;
import log.viewer.common.SubCountHandler;
import log.viewer.gui.CustomLookAndFeel;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.JCalendarPanel;
import log.viewer.monitor.LogQuestMonitorDaemon;
import log.viewer.monitor.gui.dialog.AlertControlDialog;
import log.viewer.monitor.gui.dialog.EmailControlDialog;
import log.viewer.monitor.gui.dialog.LoginDialog;
import log.viewer.monitor.gui.dialog.ReportViewDialog;
import log.viewer.monitor.gui.tree.MonitorTreePanel;

import org.apache.commons.collections.FastArrayList;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * LQ모니터링 화면 GUI Frame
 */
public class LogQuestMonitorFrame extends JFrame implements ChangeListener
{	
	/** 언어별 다국어 처리를 위한 리소스*/
	private ResourceBundle rb;
	
	/** 필터 파일 트리 패널*/
	public MonitorTreePanel tree;
	
	/** 모니터링 시작/중지 버튼*/
	public final JButton btnStart = new JButton();
	/**
	 * Stop button paired with btnStart; setStartButtonEnabled enables it exactly when btnStart is
	 * disabled, so the user always sees which action applies.
	 */
	public final JButton btnStop = new JButton();
	/** 로그인/로그아웃 버튼*/
	public final JButton btnLogin = new JButton();
	/** 감지패턴 등록 버튼*/
	public final JButton btnAlert = new JButton();
	/** 이메일 설정 버튼*/
	public final JButton btnEmail = new JButton();
	/** 도움말 버튼*/
	public final JButton btnHelp = new JButton();
	
	/** 콤보박스 모델*/
	public final DefaultComboBoxModel comboModel;
	
	/** 프로젝트명 표시 상태바*/
	public final JLabel laStatusProject = new JLabel();
	/** 로그 파일 경로 등을 표시하는 상태바*/
	public final JLabel laStatusEtc = new JLabel();
	
	/** 시간별 필터 탭에서 처음 버튼*/
	final JButton btnFirst = new JButton();
	/** 시간별 필터 탭에서 이전 버튼*/
	final JButton btnPrev = new JButton();
	/** 시간별 필터 탭에서 다음 버튼*/
	final JButton btnNext = new JButton();
	/** 시간별 필터 탭에서 마지막 버튼*/
	final JButton btnEnd = new JButton();
	
	/** 
	 * 날짜 선택을 위한 달력 패널
	 * @see JCalendarPanel
	 */
	public JCalendarPanel pCalendar;
	
	/** 하단 로그 탭 패널*/
	final JPanel pBottom = new JPanel();

	/** 
	 * 로그 탭(필터 로그/시간별 필터) 컴포넌트
	 * 1. 필터로그
	 * 2. 시간별필터
	 */
	final JTabbedPane tabbedPaneSource = new JTabbedPane();
	
	/** 패턴 현황 테이블*/
	private JTable table;
	/** 패턴 현황 테이블 헤더*/
	private JTableHeader tableHeader;
	
	/** 패턴 현황 테이블 컬럼 모델*/
	private TableColumnModel tmodel;
	
	/** 
	 * 패턴 현황 테이블 모델
	 * @see UserPatternTableModel
	 */
	private UserPatternTableModel model;
	
	/** 
	 * 프로그램 전체 실행 process
	 * @see LogQuestMonitorDaemon
	 */
	public LogQuestMonitorDaemon daemon;
	
	/** 
	 * 패턴 현황 탭 컴포넌트
	 * 1. current tab	 : 현재 감지 현황
	 * 2. statistics tab : 선택한 날짜의 통계
	 */
	final JTabbedPane tabbedTable = new JTabbedPane();
	
	final JTabbedPane tabbedPaneKind = new JTabbedPane();
	
	/** 모니터링 실행 상태 아이콘*/
	final JLabel laAnimation = new JLabel();
	
	/** 일시정지 버튼 상태 확인*/
	boolean isLogViewPause;
	
	/** 
	 * 리포트 보기 용도 Map Key 값은 "date|project|pattern name"
	 * @see ReportViewDialog
	 */
	public Map<String, ReportViewDialog> mapReport;
	
	/**
	 * LQ모니터링 화면 생성자
	 * 
	 * - 화면 초기화 처리
	 * - 버튼 이벤트리스너 등록
	 * - 로그 탭 컴포넌트 생성(필터 모니터/시간별 필터 데이터 보기)
	 * - 패턴현황 탭 컴포넌트 생성(Current(감지현황))
	 * - 왼쪽 달력, 트리화면 생성
	 * 
	 * @param daemon LQ모니터링 process
	 * @see LogQuestMonitorDaemon
	 */
	public LogQuestMonitorFrame(LogQuestMonitorDaemon daemon)
	{
		// The locale comes from the configured language code, and the bundle has to be loaded
		// before any Localization.getString call below, since every label, tooltip and title reads
		// from rb.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/monitor/LogQuestMonitorFrame", locale);		
		
		// Look-n-feel 설정
		CustomLookAndFeel.init(CustomLookAndFeel.LOG_QUEST);
		
		// 화면을 초기화한다.
		this.setSize(651,500);
		
		// Assigns the field for the methods of the frame; the anonymous listeners inside this
		// constructor capture the parameter, which is the same daemon object.
		this.setTitle(Localization.getString(rb, "dialog.title.logquest.monitor"));
		this.daemon = daemon;
		this.setIconImage(ImagePath.getInstance().imgMonitorTrayIcon.getImage());

		// Closing only hides the frame and does not dispose it, so its tables, tree and log text
		// stay in place and the same instance can be shown again later.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
        this.setFocusableWindowState(true);
		// comboModel is final, so it has to be assigned here in the constructor even though
		// nothing below fills it.
		comboModel = new DefaultComboBoxModel();
		
		// 메인 툴바 생성 
		JToolBar mainToolBar = new JToolBar();
		mainToolBar.setFloatable(false);
		JLabel laEmpty = new JLabel();
		// A 10-pixel-wide empty label used as left padding before the first toolbar button.
		laEmpty.setPreferredSize(new Dimension(10,1));
		
		mainToolBar.add(laEmpty);
		
		// 메인 툴바 컴포넌트 설정
		JPanel pMainToolbar = new JPanel(new BorderLayout());
		pMainToolbar.add(mainToolBar, BorderLayout.CENTER);
		this.getContentPane().add(pMainToolbar, BorderLayout.NORTH);

		/************************************** 모니터링 시작 버튼 *******************************************/
		btnStart.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Starting requires a logged-in session and loaded alert info; without alert info
				// the user is told to set alerts first, and without a login the click is handed to
				// the login button's handler.
				if(daemon.isLogin) {
					if(daemon.mapAlertInfo == null ) {
						showMessage(Localization.getString(rb, "message.set.alert"));
						return;
					}
					startMonitoring(true);
				} else
					btnLogin.doClick();
			}
		});
		btnStart.setIcon(ImagePath.getInstance().imgMonitorStart);
		btnStart.setToolTipText(Localization.getString(rb, "tooltip.start"));
		mainToolBar.add(btnStart);
		
		/************************************* 모니터링 중지 버튼 ***********************************************/
		btnStop.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if(daemon.isLogin) {
					// Stopping needs only a login check; startMonitoring(false) re-enables Start
					// and sends the stop command.
					startMonitoring(false);
				} else
					btnLogin.doClick();
			}
		});
		btnStop.setIcon(ImagePath.getInstance().imgMonitorStop);
		btnStop.setToolTipText(Localization.getString(rb, "tooltip.stop"));
		mainToolBar.add(btnStop);

		mainToolBar.addSeparator();
		
		/******************************************* 로그아웃 버튼 *************************************************/	
		btnLogin.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// The handler acts only while logged in: it asks for confirmation and logs out
				// only on YES, while NO or closing the dialog leaves the session running.
				if(daemon.isLogin){
					int n = JOptionPane.showConfirmDialog(LogQuestMonitorFrame.this,
					Localization.getString(rb, "message.logout"),Localization.getString(rb, "dialog.title.info"), 
					JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
					if(n == JOptionPane.YES_OPTION) {
						logout();
					}
				}
			}
		});
		btnLogin.setIcon(ImagePath.getInstance().imgMonitorLogout);
		btnLogin.setToolTipText(Localization.getString(rb, "tooltip.logout"));
		mainToolBar.add(btnLogin);
		mainToolBar.addSeparator();
		
		/************************************ 알림 설정 버튼 ***************************************************/	
		btnAlert.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if(daemon.isLogin) {
					// Each click builds a new AlertControlDialog and stores it on the daemon;
					// logout uses that stored reference to hide whichever dialog is current.
					daemon.alertDlg = new AlertControlDialog(daemon);
				} else
					btnLogin.doClick();
			}
		});
		btnAlert.setIcon(ImagePath.getInstance().imgMonitorAlert);
		btnAlert.setToolTipText(Localization.getString(rb, "tooltip.set.alerts"));
		mainToolBar.add(btnAlert);
		
		/************************************** Email 설정 버튼 **********************************************/	
		btnEmail.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(daemon.isLogin) {
					// Like the alert dialog, a fresh EmailControlDialog replaces daemon.emailDlg
					// on each click so that logout can hide it.
					daemon.emailDlg = new EmailControlDialog(daemon);
				} else
					btnLogin.doClick();
			}
		});
		btnEmail.setIcon(ImagePath.getInstance().imgMonitorEmail);
		btnEmail.setToolTipText(Localization.getString(rb, "tooltip.set.emails"));
		mainToolBar.add(btnEmail);
		
		/************************************* 도움말 버튼 ************************************************/	
		btnHelp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				daemon.showAboutDialog();
			}
		});
		btnHelp.setIcon(ImagePath.getInstance().imgMonitorHelp);
		btnHelp.setToolTipText(Localization.getString(rb, "tooltip.help"));
		
		mainToolBar.addSeparator();
		mainToolBar.add(btnHelp);
	
	    /************************************ 애니메이션 아이콘 추가 **********************************/		
		laAnimation.setPreferredSize(new Dimension(25,1));
		// The status icon starts in the failed state; setStartButtonEnabled switches it to running
		// when monitoring starts and back when it stops.
		laAnimation.setIcon(ImagePath.getInstance().imgFailed);
		pMainToolbar.add(laAnimation, BorderLayout.EAST);
	    
		// 전체 패널
		JPanel pMain = new JPanel();
		pMain.setLayout(new BorderLayout());
		this.getContentPane().add(pMain,BorderLayout.CENTER);
		
		// Overrides resetToPreferredSizes so that any layout reset puts the left and right divider
		// back at 280 pixels instead of at the computed preferred split.
		JSplitPane splitPaneHor = new JSplitPane(){
			public void resetToPreferredSizes(){
				super.resetToPreferredSizes();
				setDividerLocation(280);
			}
		};
		// 초기 디바이더 설정
		splitPaneHor.setDividerLocation(280);
		splitPaneHor.setOneTouchExpandable(true);
		splitPaneHor.setDividerSize(10);
		
		JSplitPane splitPaneVer = new JSplitPane();
		splitPaneVer.setOrientation(JSplitPane.VERTICAL_SPLIT);
		
		// With a resize weight of 0.8, four fifths of any extra height goes to the upper pattern
		// area and one fifth to the bottom log panel.
		splitPaneVer.setDividerLocation(450);
		splitPaneVer.setOneTouchExpandable(true);
		splitPaneVer.setDividerSize(10);
		splitPaneVer.setResizeWeight(0.8);
		    
		pMain.add(splitPaneVer);
		pBottom.setLayout(new BorderLayout());

		splitPaneVer.setBottomComponent(pBottom);
		splitPaneVer.setTopComponent(splitPaneHor);
		
		// 패턴현황 탭 컴포넌트
		tabbedTable.setTabPlacement(JTabbedPane.BOTTOM);
		JPanel pRigth = new JPanel(new BorderLayout());
		pRigth.add(tabbedTable,BorderLayout.CENTER);
		splitPaneHor.setRightComponent(pRigth);
		
		/******************************* 패턴현황 탭에 통계 추가합니다 **********************************/
		addStatisticsTab(true, "");
		
		// The title bar sits above the tab pane. The Current tab was added just before, so it
		// stays at index 0, and loadStatisticsCount depends on that when it removes index 1 to
		// swap in a new Statistics tab.
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(makeTitlePanel(Localization.getString(rb, "panel.title.pattern.info"),ImagePath.getInstance().imgMonitorTitleStatic.getImage()),BorderLayout.NORTH);

		pRigth.add(panel,BorderLayout.NORTH);
		
		// 왼쪽 패널
		JPanel pLeft = new JPanel();
		pLeft.setLayout(new BorderLayout());
		splitPaneHor.setLeftComponent(pLeft);
		
		// Log 탭 컴포넌트
		makeFilterViewPanel();
		
		JPanel pStatus = new JPanel();
		// A fixed height of 22 pixels for the status bar; the width of 0 lets BorderLayout stretch
		// it across the frame.
		pStatus.setPreferredSize(new Dimension(0,22));
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(2);
		borderLayout.setHgap(2);
		pStatus.setLayout(borderLayout);
		this.getContentPane().add(pStatus,BorderLayout.SOUTH);
		
		/********************************* LEFT 왼쪽 상태 패널*****************************************/
		laStatusProject.setBorder(new LineBorder(Color.GRAY,1,false));
		// The project label keeps 200 pixels on the west side, and the file-path label takes the
		// rest in the center.
		laStatusProject.setPreferredSize(new Dimension(200,0));
		
		laStatusProject.setText(Localization.getString(rb, "label.status.project") + " : ");
		pStatus.add(laStatusProject,BorderLayout.WEST);
		
		/*********************************** Center 오른쪽 상태 패널**************************************/
		laStatusEtc.setText(Localization.getString(rb, "label.status.log.file.path") + " : ");
		laStatusEtc.setBorder(new LineBorder(Color.GRAY,1,false));
		pStatus.add(laStatusEtc,BorderLayout.CENTER);
		
		JSplitPane splitPaneCalVer = new JSplitPane();
		// Splits the left column into the calendar, with the divider at 220 pixels, and the
		// filter-file tree below it.
		splitPaneCalVer.setDividerLocation(220);
		splitPaneCalVer.setOrientation(JSplitPane.VERTICAL_SPLIT);

		pLeft.add(splitPaneCalVer);
		
		// 달력 부분
		JPanel pCalMain = new JPanel(new BorderLayout());
		pCalMain.add(makeTitlePanel(Localization.getString(rb, "panel.title.date"), 
						ImagePath.getInstance().imgMonitorTitleCal.getImage()),BorderLayout.NORTH);
		JPanel pCalWest = new JPanel();
		pCalMain.add(pCalWest,BorderLayout.WEST);
		JPanel pCalEast = new JPanel();
		pCalMain.add(pCalEast,BorderLayout.EAST);
		JPanel pCalSouth = new JPanel();
		pCalMain.add(pCalSouth,BorderLayout.SOUTH);
		
		pCalendar = new JCalendarPanel();
		pCalMain.add(pCalendar,BorderLayout.CENTER);
		splitPaneCalVer.setTopComponent(pCalMain);
		pCalendar.setListenerModus(2);
		// Registers the frame as the calendar's listener, so every date change reaches
		// stateChanged, which asks the server for that date's filter files.
		pCalendar.addChangeListener(this);
		
		// 트리 패널
		JPanel pTreeBottom = new JPanel();
		pTreeBottom.setLayout(new BorderLayout());
		
		JPanel pTreeWest = new JPanel();
		pTreeBottom.add(pTreeWest, BorderLayout.WEST);
		JPanel pTreeEast = new JPanel();
		pTreeBottom.add(pTreeEast, BorderLayout.EAST);
		JPanel pTreeTltle = new JPanel(new BorderLayout());
		pTreeBottom.add(pTreeTltle,BorderLayout.NORTH);
		JPanel pTreeSouth = new JPanel();
		pTreeBottom.add(pTreeSouth, BorderLayout.SOUTH);
		
		splitPaneCalVer.setBottomComponent(pTreeBottom);
		
		pTreeTltle.add(makeTitlePanel(Localization.getString(rb, "panel.title.filter.files"),	
					ImagePath.getInstance().imgMonitorTitleFilter.getImage()),BorderLayout.NORTH);
		JPanel pTreeNorth = new JPanel();
		pTreeTltle.add(pTreeNorth, BorderLayout.CENTER);
		
		
		// The tree panel gets the daemon so it can work with the daemon's data when the user picks
		// files; it is filled later through createCheckTree in loadFilterFileList.
		tree = new MonitorTreePanel(daemon);
		pTreeBottom.add(tree, BorderLayout.CENTER);
	    
		// 하단 툴바
		makeToolbarBotton(true);

		// 화면 중앙에 위치 설정
		GUICommon.componentCenter(this,1000,800);
	}
	
	/**
	 * 서버 연결을 종료하고 로그인 화면을 표시한다.
	 * @see LoginDialog
	 */	
	public void logout() {
		// Logout order: hide any open alert and e-mail dialogs, clear the login flag, reset the
		// icon and hide the frame, stop the client thread, and then open a new LoginDialog so the
		// user can connect again.
		if(daemon.alertDlg != null && daemon.alertDlg.isVisible()) daemon.alertDlg.setVisible(false);
		if(daemon.emailDlg != null && daemon.emailDlg.isVisible()) daemon.emailDlg.setVisible(false);
		daemon.isLogin = false;
		btnLogin.setIcon(ImagePath.getInstance().imgMonitorLogout);
		this.setVisible(false);
		daemon.clientThread.stopClient();
		daemon.loginDlg = new LoginDialog(daemon);
	}
	
	/**
	 * pChart is a single chart holder shared by every rebuilt Statistics tab. mapTable keeps the
	 * newest model per tab kind, true for Current and false for Statistics. iSelRow and iSelCol
	 * record the statistics cell under the mouse for the renderer.
	 */
	JPanel pChart = new JPanel(new BorderLayout());
	Map<Boolean, UserPatternTableModel> mapTable = new HashMap<Boolean, UserPatternTableModel>();
	int iSelRow;
	int iSelCol;
	
	/**
	 * 패턴현황 탭을 추가하고 패턴현황을 보여주는 테이블 모델을 추가한다.	
	 * @param isCurrentDate true이면 현재 탭(전날 평균/한 시간 전/현재 건수 비교) false이면 통계 탭(차트와 전체 건수)
	 * @param date 통계 탭에 표시할 날짜
	 * 						
	 * Tab 종류
	 * 1. Statistics - isCurrentDate = false
	 * 2. Current 	- isCurrentDate = true
	 */	
	private void addStatisticsTab(final boolean isCurrentDate, final String date) {
		// A resize rebuilds the chart at the tab pane's new width, but only once statistics data
		// exists. The listener is attached to the Current panel too, and it always refills the
		// shared pChart.
		JPanel pStatMain = new JPanel(new BorderLayout());
		pStatMain.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e) {
				if(pChart != null && mapStatistCount != null) {
					pChart.removeAll();
					pChart.add(createChartComponent(tabbedTable.getWidth(), 230, 7), BorderLayout.CENTER);
					pChart.revalidate();
				}
			}
		});
		// For a Statistics tab the shared chart holder is emptied and refilled. If no chart model
		// can be built, the holder is not added and the panel shows only the table.
		if(!isCurrentDate) {
			if(pChart != null) pChart.removeAll();
			// The chart takes its width from the tab pane's width at this moment and uses a fixed
			// height of 230; kind 7 is passed straight through to the chart data model.
			Component comChart = createChartComponent(tabbedTable.getWidth(), 230, 7);
			if(comChart != null) {
				pChart.add(comChart, BorderLayout.CENTER);
				pStatMain.add(pChart,BorderLayout.NORTH);
			}
		}
		
		JScrollPane scrollPane = new JScrollPane();
		pStatMain.add(scrollPane, BorderLayout.CENTER);

		String sTitle = null;
		if(isCurrentDate) {
			sTitle = Localization.getString(rb, "tab.title.monitor");
			tabbedTable.addTab(sTitle, ImagePath.getInstance().imgMonitorTabMonitor, pStatMain);
		} else {
			// Statistics tab titles start with the calendar date in brackets, so the user can see
			// which day the figures belong to.
			sTitle = "[" + date + "] " + Localization.getString(rb, "tab.title.statistics");
			tabbedTable.addTab(sTitle, ImagePath.getInstance().imgMonitorTabStatic, pStatMain);
		}
		scrollPane.getViewport().setBackground(Color.WHITE);
		
		/** 테이블 헤더 생성*/
		if(isCurrentDate)
		{
			String[] sHeaders = {Localization.getString(rb, "table.header.pattern.name"), 
								 Localization.getString(rb, "table.header.pattern"), 
								 Localization.getString(rb, "table.header.the.yesterday.count.average"), 
								 Localization.getString(rb, "table.header.before.one.hour.count"), 
								 Localization.getString(rb, "table.header.present.count")};
			// The fields model and table are overwritten on every call, so after any call they
			// refer to the newest tab's objects; mapTable keeps the per-tab model for later
			// lookups.
			model = new UserPatternTableModel();
			for(int i=0; i< sHeaders.length; i++)
				model.addColumn(sHeaders[i]);
			
			table = new JTable(model);
			
			// Preferred widths for the five Current columns: name, pattern, yesterday's average,
			// previous hour and present count. The loop indexes this array by the table's column
			// count, which is also five.
			int[] iWidths = {80,220,100,100,100};
			
			tmodel = table.getColumnModel();
			for(int i=0; i< table.getColumnCount(); i++)
			{
				tmodel.getColumn(i).setPreferredWidth(iWidths[i]);
				// The renderer gets isCheck = true only for Statistics tables, which makes it find
				// project and total rows by the prefix in column 0 instead of by the Current
				// row-index lists.
				tmodel.getColumn(i).setCellRenderer(new MyCellRenderer(!isCurrentDate));
				tmodel.getColumn(i).setHeaderRenderer(new TableHeaderRenderer());			
			}
		} else {
			String[] sHeaders = {Localization.getString(rb, "table.header.pattern.name"), 
								 Localization.getString(rb, "table.header.pattern"), 
								 Localization.getString(rb, "table.header.total.count")};
			
			model = new UserPatternTableModel();
			for(int i=0; i< sHeaders.length; i++)
				model.addColumn(sHeaders[i]);
			
			table = new JTable(model);
			
			int[] iWidths = {80,220,100};
			
			tmodel = table.getColumnModel();
			for(int i=0; i< table.getColumnCount(); i++)
			{
				tmodel.getColumn(i).setPreferredWidth(iWidths[i]);
				tmodel.getColumn(i).setCellRenderer(new MyCellRenderer(!isCurrentDate));
				tmodel.getColumn(i).setHeaderRenderer(new TableHeaderRenderer());			
			}
		}
		
		/** 통계 탭에서 리포트 보기 링크 모션 Listener*/
		if(!isCurrentDate) {
			// Hover tracking for report links: a column-0 value that starts with two spaces is a
			// pattern row such as "  web|ERR". It turns on isLink and the hand cursor, and the
			// repaint lets the renderer paint that cell red.
			table.addMouseMotionListener(new MouseMotionListener(){
				public void mouseDragged(MouseEvent e) {}
				public void mouseMoved(MouseEvent e) {
					JTable table = (JTable) e.getComponent();
					iSelCol = table.columnAtPoint(e.getPoint());
					iSelRow = table.rowAtPoint(e.getPoint());
					String value = table.getValueAt(iSelRow, iSelCol) == null ? "" : table.getValueAt(iSelRow, iSelCol).toString();
					if(iSelCol == 0 && value.startsWith("  ")) {
						isLink = true;
						table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					} else {
						isLink = false;		
						table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
					table.repaint();
				}
			});
			
			/** 통계 탭에서 리포트 보기 링크 마우스 Listener*/
			table.addMouseListener(new MouseAdapter(){
				public void mouseReleased(MouseEvent e) {
					JTable table = (JTable)e.getComponent();
					int col = table.columnAtPoint(e.getPoint());
					int row = table.rowAtPoint(e.getPoint());
					
					// On release over a link, the trimmed key is split at the first '|'. For
					// example "  web|ERR" becomes project "web" and pattern "ERR", and the project
					// picks that project's statistics handler.
					if(isLink && col == 0) {
						String value = table.getValueAt(row, col).toString().trim();
						String project = value.substring(0, value.indexOf("|"));
						String pattern = value.substring(value.indexOf("|") + 1);
						
						StatisticsHandler statHandler = mapStatistCount.get(project);
						// Report dialogs are cached per date, project and pattern, so clicking the
						// same link again reuses the dialog with fresh data instead of building
						// another one.
						String sKey = (date+"|"+project+"|"+pattern).trim();
						
						// If the cache is empty it is recreated and the first dialog is built.
						// Otherwise a missing key builds a new dialog, and an existing key gets
						// the current handler and reloaded hour counts before it is shown, or the
						// user is told it is already open.
						if(mapReport == null || mapReport.size()==0) {	//처음 무조건 생성
							mapReport = new HashMap<String, ReportViewDialog>();
							ReportViewDialog reportDialog = new ReportViewDialog(LogQuestMonitorFrame.this, pattern, statHandler);
							mapReport.put(sKey, reportDialog);
						} else {
							if(!mapReport.containsKey(sKey)) {	// 정보가 없으면 생성
								ReportViewDialog reportDialog = new ReportViewDialog(LogQuestMonitorFrame.this, pattern, statHandler);
								mapReport.put(sKey, reportDialog);
							} else {		// 정보가 있으면 해당 리포트 보기 화면 오픈
								ReportViewDialog reportDialog = mapReport.get(sKey);
								reportDialog.statHandler = statHandler;
								reportDialog.loadData(pattern, statHandler.mapHourToCount);
								
								if(reportDialog.isVisible()) {
									showMessage(Localization.getString(rb, "message.already.opened.report1") + 
																		"-" + pattern +	
											    Localization.getString(rb, "message.already.opened.report2"));
								} else reportDialog.setVisible(true);	
							}
						}
					}
				}
				
				// Leaving the table clears the link state. Here table resolves to the frame's
				// field, which points at the latest table built, and that is the Statistics table
				// right after this listener is added.
				public void mouseExited(MouseEvent e){
					isLink = false;
					table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					table.repaint();
				}
			});
			
		}

		
		tableHeader = table.getTableHeader();
		// Column reordering is turned off because the renderers test fixed view column indices (0
		// and 2 to 4); if columns were moved, those checks would format the wrong columns.
		tableHeader.setReorderingAllowed(false);
		
		scrollPane.setViewportView(table);
		
		table.setRowHeight(19);
		table.setGridColor(new Color(211,211,211));
		// Registers this tab's model under its kind, replacing any earlier Statistics model, so
		// that loadAlertHandler and loadStatisticsCount fill the table that is on screen.
		mapTable.put(isCurrentDate, model);
	}
	
	/**
	 * 통계 데이터로 차트 컴포넌트를 생성한다.
	 * @param iWidth 차트 너비
	 * @param iHeight 차트 높이
	 * @param iKind 차트 종류
	 * @return 차트 컴포넌트, 데이터가 없으면 null
	 */
	public Component createChartComponent(int iWidth,  int iHeight, int iKind)
	{
		// Returns null when there is no data model, or when chart building throws a
		// NullPointerException (after printing the trace), so callers must handle a missing chart.
		try {
			ChartDataModel chartModel = createChartDataModel(iKind);
			if(chartModel == null) return null;
			
			return ChartFactory.createChartComponent(chartModel, iWidth, iHeight);
		} catch(NullPointerException ne) {
			ne.printStackTrace();
			return null;
		}
	}
		
	/**
	 * Builds one series per project that appears both in the statistics map and in the alert info
	 * with at least one pattern. Each series holds per-hour counts summed over the project's
	 * enabled patterns, with the hour labels from ReportViewDialog.sHours on the x axis.
	 */
	private ChartDataModel createChartDataModel(int iKind)
	{
		if(daemon.mapAlertInfo == null || mapStatistCount == null) return null;
		
		Object[] oProject = mapStatistCount.keySet().toArray();
		Vector<String> vcProject = new Vector<String>();
		
		for(int j=0; j< oProject.length; j++) {
			String project = oProject[j].toString();
			AlertInfoHandler alertHandler = daemon.mapAlertInfo.get(project);		
			if(alertHandler == null || alertHandler.mapPattern == null 
					|| alertHandler.mapPattern.isEmpty()) continue;
			vcProject.add(alertHandler.sProjectName);
		}
		// One list per selected project. mapHourTmp is a TreeMap, so its values come out sorted by
		// the hour label strings, and it is reused and cleared for each project.
		ArrayList[] arChartData = new ArrayList[vcProject.size()];
		Map<String, Long> mapHourTmp = new TreeMap<String, Long>();	
		
		for(int j=0; j< vcProject.size(); j++) {
			arChartData[j] = new ArrayList(24);
			String project = vcProject.get(j);
			System.out.println("Project : " + project);
			AlertInfoHandler alertHandler = daemon.mapAlertInfo.get(project);
			ProjectHandler lcHandler = (ProjectHandler)daemon.mapLogcenterProject.get(project);
			
			if(lcHandler != null && alertHandler != null) {
				StatisticsHandler statHandler = mapStatistCount.get(project);			
				for(MonitorPatternHandler patternHandler : alertHandler.mapPattern.values()) {
					for(int i=0; i< ReportViewDialog.sHours.length; i++) {
						// Hour counts are keyed "hour|patternName". For each hour the counts of
						// the project's enabled patterns (as in loadStatisticsCount) are summed. An hour
						// with no count of them is stored as 0, so every project series has one value per hour.
						if(patternHandler.isEnable && statHandler.mapHourToCount.containsKey(ReportViewDialog.sHours[i] + "|" + patternHandler.sPatternName)) {
							// Counts add up across patterns for the same hour. For example, two
							// enabled patterns with 3 and 2 hits at hour h store 5 under h.
							if(mapHourTmp.containsKey(ReportViewDialog.sHours[i])) {
								mapHourTmp.put(ReportViewDialog.sHours[i], mapHourTmp.get(ReportViewDialog.sHours[i]) + statHandler.mapHourToCount.get(ReportViewDialog.sHours[i] + "|" + patternHandler.sPatternName));
							} else 
								mapHourTmp.put(ReportViewDialog.sHours[i], statHandler.mapHourToCount.get(ReportViewDialog.sHours[i] + "|" + patternHandler.sPatternName));						
						} else {
							if(!mapHourTmp.containsKey(ReportViewDialog.sHours[i]))
								mapHourTmp.put(ReportViewDialog.sHours[i], 0L);
						}
					}
				}
				// Copies the summed counts into the project's series in sorted hour order, then
				// clears the map so that the next project starts from empty counts.
				Iterator iter = mapHourTmp.keySet().iterator();
				while(iter.hasNext()) {
					String key = iter.next().toString();
					arChartData[j].add(mapHourTmp.get(key));
				}
				mapHourTmp.clear();
			}else {
				// A project with no log-center handler still gets one zero per hour label, so
				// every series keeps the same length as the x axis.
				for(int i=0; i< ReportViewDialog.sHours.length; i++) {
					arChartData[j].add(0);
				}
			}
		}		
		
		ArrayList arX = new ArrayList();
		// The x-axis values are the hour labels in array order, one for each entry of sHours.
		for(int i=0; i< ReportViewDialog.sHours.length; i++) arX.add(ReportViewDialog.sHours[i]);
		
		ChartDataModel chartDataBean = new ChartDataModel();
		
	    /** 차트를 구성하기 위한 데이터열에 대한 조건을 측정한다*/
	    ArrayList<Integer> arCol = new ArrayList<Integer>(1);
	    ArrayList<String>  arHeader = new ArrayList<String>(1);
	    
	    // Configures the chart model with a single data column (index 2) under an hour header, the
	    // caller's chart kind, and 24 data points, which matches one value per hour of the day.
	    arCol.add(new Integer(2));
	    arHeader.add(Localization.getString(rb, "table.header.hour"));
	    
	    chartDataBean.setDataColumns((ArrayList)arCol.clone());
	    chartDataBean.setHeaderData((ArrayList)arHeader.clone());
	    chartDataBean.setChartKind(iKind);
	    chartDataBean.setDefaultColCount(24);
	    chartDataBean.setDataCount(24);
	    chartDataBean.setChartName("LQ_Moniter_Report");
	    chartDataBean.setFileName("LQ_Moniter_Report");
	    
	    /*----------------------------------------
	     * 차트에 출력할 데이터의 값을 세팅한다
	     *----------------------------------------*/
	    ArrayList[] arData = null;
	    FastArrayList arAxisZ = null;
	    FastArrayList arAxisX = null;
	    FastArrayList arXList = null;
	    String[]      sHeaders = null;
	   
    	// The Z axis gets one label per project, the project name plus a localized count suffix,
    	// in the same order as the series in arChartData.
    	arAxisZ = new org.apache.commons.collections.FastArrayList();
    	for(int i=0; i< vcProject.size(); i++)
    		arAxisZ.add(vcProject.get(i) + " "+ Localization.getString(rb, "chart.z.count"));
    	
        arData = arChartData;
//      X축, X값 리스트에 데이터를 추가한다.
        arAxisX = new org.apache.commons.collections.FastArrayList(chartDataBean.getDataCount());
        // arAxisX carries the hour labels and arXList the matching positions as strings "0", "1",
        // and so on, both sized from the data count of 24.
        arXList = new org.apache.commons.collections.FastArrayList(chartDataBean.getDataCount());
        sHeaders = new String[1];
        sHeaders[0] = Localization.getString(rb, "title.header.hour");		

        for(int i=0; i< arX.size(); i++) {
			arAxisX.add(arX.get(i));
			arXList.add(Integer.toString(i));
		}
        
        /************************
         * 데이터 결과를 세팅한다
         ************************/
        chartDataBean.setZAxis((FastArrayList)arAxisZ.clone());
        // The model receives clones of the axis lists, so the locally built lists are not the ones
        // stored in the chart model.
        chartDataBean.setXAxis((FastArrayList)arAxisX.clone());
        chartDataBean.setXList((FastArrayList)arXList.clone());
        chartDataBean.setToolTipHeader(sHeaders);
        chartDataBean.setDataModel(arData.clone());
	    
        return chartDataBean;
	}
	
	/** 타이틀 패널 배경 이미지 */
	boolean isFocus = true;
	Color fontColor;
	/**
	 * The title-bar images are loaded in field initializers, which run before the constructor
	 * body, so they are ready when the constructor calls makeTitlePanel.
	 */
	Image imgTitleLeft = ImagePath.getInstance().imgMonitorTitleBackLeft.getImage();
	Image imgTitleRight = ImagePath.getInstance().imgMonitorTitleBackRight.getImage();
	Image imgTitleBack = ImagePath.getInstance().imgMonitorTitleBack.getImage();
	JTable patternTable;
	UserResultTableModel resultModel;
	
	/**
	 * 배경 이미지와 아이콘, 제목을 그리는 title Panel을 구성한다.
	 * 
	 * @param sTitle 표시할 제목
	 * @param icon 제목 앞에 표시할 이미지
	 * @return pTitleBack 생성된 타이틀 Panel
	 */
	private JPanel makeTitlePanel(String sTitle, final Image icon)
	{
		// Paints a rounded title bar: a 10-pixel left cap at x=5, a stretched middle from x=15,
		// and a right cap at width-15. A 300-pixel panel gets a middle 270 wide and a right cap
		// from 285 to 295, with the icon at (15,4) and the white title text at (35,17).
		JPanel pTitleBack = new JPanel(new FlowLayout(FlowLayout.RIGHT)){
			public void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				
				Rectangle rec = this.getBounds();
				
				g.drawImage(imgTitleLeft, 5, 2, 10, 20, null);
				g.drawImage(imgTitleBack, 15, 2, rec.width - 30, 20, null);
				g.drawImage(imgTitleRight, rec.width-15, 2, 10, 20, null);
				g.drawImage(icon, 15, 4, null);
				g.setColor(Color.WHITE);
				g.setFont(new Font("Dialog", Font.PLAIN, 12));
				g.drawString(sTitle, 35, 17);			
			}
		};
		
		// A preferred width of 1 lets the parent BorderLayout stretch the bar, and a height of 24
		// leaves room for the 20-pixel images drawn at y=2.
		pTitleBack.setPreferredSize(new Dimension(1, 24));
		return pTitleBack;
	}
	
	/**
	 * Called by the calendar on every date change, and also by loadProjectList with a null event.
	 * The event is ignored, and the calendar's current date is always used.
	 */
	public void stateChanged(ChangeEvent e) {
		calendarChange(pCalendar.toString());
	}
	
	private void calendarChange(String sDate) {
		pCalendar.setDateTextField(sDate);
		// Requests the filter-file list for the chosen date with hyphens removed, so a hyphenated
		// date string is sent as digits only. The reply arrives later through loadFilterFileList.
		daemon.clientThread.cTOsMonitoringFilterFileList(pCalendar.toString().replaceAll("-", ""));
	}
	
	// 하단 텍스트 에리어
	int[] iPatternWidth = {50, 100, 1024};
	/**
	 * The page size for the paged filter view. Prev and Next step by this many lines, and the
	 * buffer combo box replaces it with 200, 500, 1000 or 2000.
	 */
	public int iBufferSize = 200;		// 한 번에 읽어올 행 수

	/**
	 * The live filter log. The update methods only append to it, and updatePatternLogMonitor trims
	 * old lines once the count passes 1000.
	 */
	JTextArea taMonitor = new JTextArea();
	final JScrollPane scrollFilterView = new JScrollPane();
	
	private void makeFilterViewPanel()
	{
		JPanel pParent = new JPanel(new BorderLayout());
		pParent.add(tabbedPaneSource, BorderLayout.CENTER);
		
		JPanel pMonitor = new JPanel();
		pMonitor.setLayout(new BorderLayout());
		
		scrollFilterView.getViewport().setBackground(Color.WHITE);
		scrollFilterView.getViewport().add(taMonitor);
		
		taMonitor.setEditable(false);
		pMonitor.add(makeTitlePanel("필터", ImagePath.getInstance().imgMonitorTitleFilter.getImage()),BorderLayout.NORTH);
		pMonitor.add(scrollFilterView,BorderLayout.CENTER);
		
		JPanel pPattern = new JPanel();
		pPattern.setLayout(new BorderLayout());
		
		/************************ 로그 뷰어 패널에 탭을 추가한다 **********************************/
		tabbedPaneSource.setTabPlacement(JTabbedPane.BOTTOM);
		// Tab index 0 is the live text view and index 1 the paged table; updatePatternLogUser
		// switches to index 1 when a page arrives.
		tabbedPaneSource.addTab("필터 모니터", pMonitor);
		tabbedPaneSource.addTab("시간별 필터 데이터 보기", pPattern);
		
		/** 추출결과가 출력될 테이블의 모델*/
		resultModel = new UserResultTableModel();
		String[] sHeaders = {Localization.getString(rb, "table.header.no"),
							 Localization.getString(rb, "table.header.pattern"),
		  					 Localization.getString(rb, "table.header.filter.logs")};
		for(int i=0; i< sHeaders.length; i++)
			resultModel.addColumn(sHeaders[i]);

		/**
		 * patternTable : 추출결과가 출력될 테이블
		 * @see FilterLogCellRenderer
		 * @see HeaderListener
		 */
		patternTable = new JTable(resultModel);
		patternTable.setRowHeight(19);
		patternTable.setGridColor(new Color(244,244,244));
		// Auto-resize is off so the wide log column keeps its own width and scrolls horizontally
		// instead of being squeezed into the viewport.
		patternTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		TableColumnModel tmodel = patternTable.getColumnModel();
		for(int i=0; i< patternTable.getColumnCount(); i++)
		{
			tmodel.getColumn(i).setPreferredWidth(iPatternWidth[i]);
			tmodel.getColumn(i).setCellRenderer(new FilterLogCellRenderer());
			tmodel.getColumn(i).setHeaderRenderer(new TableHeaderRenderer());
		}
		
		/**
		 * 테이블 헤더에 HeaderListener을 추가하여 컬럼 사이즈 조절이 가능하게 한다
		 */
		JTableHeader header = patternTable.getTableHeader();
		// Lets a double-click on a header column border fit that column to its widest cell through
		// autoSizeColumn.
		HeaderListener headerListener = new HeaderListener(patternTable, header);
		header.addMouseListener(headerListener);
	    header.setReorderingAllowed(false);
		
	    final JScrollPane scrollPatternView = new JScrollPane();
	    scrollPatternView.getViewport().setBackground(Color.WHITE);
	    scrollPatternView.getViewport().add(patternTable);
	    pPattern.add(scrollPatternView, BorderLayout.CENTER);
	    pBottom.add(pParent, BorderLayout.CENTER);
	    
	    JPanel pSubToolbar = new JPanel();
		pSubToolbar.setLayout(new BorderLayout());
		pSubToolbar.add(makeTitlePanel(Localization.getString(rb, "panel.title.filter.log"),
												ImagePath.getInstance().imgMonitorTitleFilter.getImage()), BorderLayout.NORTH);
		
	    pPattern.add(pSubToolbar,BorderLayout.NORTH);
	    
	    JToolBar toolbarSub = new JToolBar();
	    toolbarSub.setFloatable(false);
	    pSubToolbar.add(toolbarSub);
	    
	    /*****************************************************************************************************/
	    btnFirst.setIcon(ImagePath.getInstance().imgBegin);
	    btnFirst.setDisabledIcon(ImagePath.getInstance().imgDisabledBegin);
	    btnFirst.addActionListener(new ActionListener()
	    {
			public void actionPerformed(ActionEvent e) {
				daemon.readFile(false, daemon.sOldProjectName, daemon.sOldIP, daemon.sOldFileName, 0, sPattenName);
			}
		});
	    toolbarSub.add(btnFirst);
	    
	    toolbarSub.addSeparator();
	    /*****************************************************************************************************/	    
	    btnPrev.setIcon(ImagePath.getInstance().imgback);
	    btnPrev.setDisabledIcon(ImagePath.getInstance().imgDisabledBack);
	    btnPrev.addActionListener(new ActionListener()
	    {
			public void actionPerformed(ActionEvent e)
			{
				// Steps back one page and stops at zero. With 600 lines and a buffer of 200 it
				// reads from 400; from 150 it reads from 0.
				long start = (daemon.lStartLine - iBufferSize ) > 0 ? daemon.lStartLine - iBufferSize  : 0;
				daemon.readFile(false, daemon.sOldProjectName, daemon.sOldIP, daemon.sOldFileName, start, sPattenName);
			}
		});
	    toolbarSub.add(btnPrev);
	    
	    /*****************************************************************************************************/
	    btnNext.setIcon(ImagePath.getInstance().imgforward);
	    btnNext.setDisabledIcon(ImagePath.getInstance().imgDisabledForward);
	    btnNext.addActionListener(new ActionListener()
	    {
			public void actionPerformed(ActionEvent e) {
				// Steps forward one page with no upper bound here; after each read,
				// setFileterReadButtonEnabled disables Next once the last page has been reached.
				daemon.readFile(false, daemon.sOldProjectName, daemon.sOldIP, daemon.sOldFileName, daemon.lStartLine + iBufferSize, sPattenName);
			}
		});
	    toolbarSub.add(btnNext);
	    toolbarSub.addSeparator();
	    /*****************************************************************************************************/
	    btnEnd.setIcon(ImagePath.getInstance().imgEnd);
	    btnEnd.setDisabledIcon(ImagePath.getInstance().imgDisabledEnd);
	    btnEnd.addActionListener(new ActionListener()
	    {
			public void actionPerformed(ActionEvent e)
			{
				// Passes true as the first argument of readFile, where the other paging buttons
				// pass false, and a start of 0.
				daemon.readFile(true, daemon.sOldProjectName, daemon.sOldIP, daemon.sOldFileName, 0, sPattenName);
			}
		});
	    toolbarSub.add(btnEnd);
	    
	    /*****************************************************************************************************/
	    toolbarSub.addSeparator();	
	    // All paging buttons begin disabled, and setFileterReadButtonEnabled enables them once a
	    // read has set lStartLine.
	    btnFirst.setEnabled(false);
	    btnPrev.setEnabled(false);
	    btnNext.setEnabled(false);
	    btnEnd.setEnabled(false);
	    
	    /******************************************************************************************************/
	    JLabel laBuffer = new JLabel();
	    laBuffer.setText(Localization.getString(rb, "label.buffer") + ":");
	    toolbarSub.add(laBuffer);
	    
	    /******************************************************************************************************/
	    String[] sComboBuffer = {"200", "500", "1000", "2000"};
	    comboBox = new JComboBox(sComboBuffer);
	    comboBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				// A combo change fires a DESELECTED event and then a SELECTED event; only SELECTED
				// is handled. The fixed numeric choices always parse, and the current page is
				// re-read from the same start line only if a file has been read before.
				if(e.getStateChange() == ItemEvent.SELECTED) {
					iBufferSize = Integer.parseInt(e.getItem().toString());
					if(daemon.sOldFileName !=null)
						daemon.readFile(false, daemon.sOldProjectName, daemon.sOldIP, daemon.sOldFileName, daemon.lStartLine, sPattenName);
				}
			}
		});
	    
	    // Limits the combo's maximum size so the toolbar does not stretch it across the whole bar.
	    comboBox.setMaximumSize(new Dimension(80,20));
	    toolbarSub.add(comboBox);	    
	}
	private JComboBox comboBox;
	
	/**
	 * 로그 보기용 툴바(일시정지/지우기 버튼)를 생성한다.
	 */
	private JToolBar makeToolbarBotton(boolean isMonitorView)
	{
		// Builds a toolbar with Pause and Clear buttons. Pause flips isLogViewPause and swaps its
		// label between the pause and restart texts.
		JToolBar toolbarLogView =  new JToolBar();
			
		toolbarLogView.setFloatable(false);
		final JButton btnToolbarClear = new JButton();
		btnToolbarClear.setText(Localization.getString(rb, "button.clear"));
		btnToolbarClear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
			}
		});
			
		final JButton btnToolbarPause = new JButton();
		btnToolbarPause.setText(Localization.getString(rb, "button.pause"));
		btnToolbarPause.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if(!isLogViewPause)
				{
					isLogViewPause = true;
					btnToolbarPause.setText(Localization.getString(rb, "button.restart"));
				} else {
					isLogViewPause = false;
					btnToolbarPause.setText(Localization.getString(rb, "button.pause"));
				}
			}
		});
		
		toolbarLogView.add(btnToolbarPause);
		toolbarLogView.add(btnToolbarClear);
		return toolbarLogView;
	}
		    
	/********************************************************************************************************/
	
	/** 
	 * Server에 Alert 시작 명령을 보낸다. 
	 * 
	 * @param b true이면 alert start false이면 alert stop
	 * @see ClientThread
	 */
	public void startMonitoring(boolean b)
	{
		// Updates the buttons first, then sends the start or stop command through the client
		// thread, and finally records the state in daemon.isAlertStart, which loadProjectList
		// reads to restore the buttons.
		if(b){
			setStartButtonEnabled(false);
			daemon.clientThread.cTOsAlertStart();
			daemon.isAlertStart = true;
		}else {
			setStartButtonEnabled(true);
			daemon.clientThread.cTOsAlertStop();
			daemon.isAlertStart = false;
		}
	}
	
	/**
	 * 모니터링 시작/중지 버튼의 enable 여부를 조절한다.
	 * @param b true이면 start버튼, false이면 stop버튼
	 */
	public void setStartButtonEnabled(boolean b)
	{
		// Keeps exactly one of Start and Stop enabled. The running icon is shown while Start is
		// disabled, that is while monitoring runs, and the failed icon otherwise.
		btnStart.setEnabled(b);
		btnStop.setEnabled(!b);
		if(!b)	laAnimation.setIcon(ImagePath.getInstance().imgRunning);
		else 	laAnimation.setIcon(ImagePath.getInstance().imgFailed);
	}
	
	
	/************************************************************************************************************/	
	/** 
	 * 패턴 현황에 출력되는 테이블 행에 대한 rowIndex 리스트 
	 * 1. Project 총 건수 row index
	 * 2. Project row index 
	 * */
	ArrayList<Integer> arTotalRow = new ArrayList<Integer>();
	/**
	 * These row indices of the Current model are filled by loadAlertHandler and read by
	 * MyCellRenderer to style project and total rows in the Current table.
	 */
	ArrayList<Integer> arProjectRow = new ArrayList<Integer>();
	
	/**
	 * isLink is true while the mouse is over a report link in the Statistics table; the hover
	 * listener sets it and the renderer reads it to paint the link red.
	 */
	boolean isLink;
	/**
	 * Running totals used while updateCount walks the rows of one project; they are written into
	 * that project's total row and then reset.
	 */
	long lTotal, lPrevTotal, lPrevDayToAvg;
	
	/**
	 * Alert등록한 패턴 현황을 패턴현황 테이블에 셋팅
	 * - 기존 패턴현황 데이터를 삭제하고 새로 갱신한다.
	 */
	public void loadAlertHandler()
	{
		// Nothing can be laid out until alert info is loaded. The Current model always exists
		// because the constructor builds it, while the Statistics model exists only after
		// loadStatisticsCount has run, hence the null checks.
		if(daemon.mapAlertInfo == null) return;
		
		UserPatternTableModel modelMonitor = mapTable.get(true);
		UserPatternTableModel modelStatis = mapTable.get(false);
		
		modelMonitor.removeAll();
		if(modelStatis != null) modelStatis.removeAll();
		int cnt = 0;
		arTotalRow.clear();
		arProjectRow.clear();
		
		for(AlertInfoHandler alertHandler: daemon.mapAlertInfo.values()) {
			if(alertHandler.mapPattern == null || alertHandler.mapPattern.isEmpty() || alertHandler == null) continue;
			
			// Projects without patterns or without a log-center handler are skipped completely, so
			// they get no header, no pattern rows and no total row in either table.
			ProjectHandler lcHandler = (ProjectHandler)daemon.mapLogcenterProject.get(alertHandler.sProjectName);
			if(lcHandler == null) continue;
//			Project 명 dispaly
			modelMonitor.addRow(new Object[]{"&" + alertHandler.sProjectName});
			// cnt tracks the row index in the Current model. Only rows actually added (header,
			// enabled patterns, total) advance it, so arProjectRow and arTotalRow match the
			// model's row numbers, which the Current table's renderer uses.
			arProjectRow.add(cnt);
			
			// The Statistics model, if present, gets the same header, pattern and total rows as
			// Current, keeping the same layout until loadStatisticsCount rebuilds it.
			if(modelStatis != null) modelStatis.addRow(new Object[]{"&" + alertHandler.sProjectName});
			cnt++;
			Iterator iter = alertHandler.mapPattern.keySet().iterator();
			
			while(iter.hasNext()) {
				MonitorPatternHandler patternHandler = alertHandler.mapPattern.get(iter.next());
				if(patternHandler.isEnable) {
					// For term kind 1, a trailing '|' is cut off the handler's pattern data
					// itself, so "a|b|" becomes "a|b" for this table and for any later reader of
					// the handler.
					if(patternHandler.iTermKind == 1 && patternHandler.sPatternData.endsWith("|"))
						patternHandler.sPatternData = patternHandler.sPatternData.substring(0, patternHandler.sPatternData.lastIndexOf("|"));
					
					// Pattern rows are keyed "  project|pattern", with the two leading spaces
					// marking them as pattern rows. The counts start at "0" until updateCount
					// fills them.
					modelMonitor.addRow(new Object[]{"  " + alertHandler.sProjectName + "|" +
							patternHandler.sPatternName, patternHandler.sPatternData,"0","0","0"});
					
					if(modelStatis != null) modelStatis.addRow(new Object[]{"  " + alertHandler.sProjectName + "|" +
							patternHandler.sPatternName, patternHandler.sPatternData,"0","0","0"});
					cnt++;
				}
			}
			//$ sign은 Project의 총 건수
			modelMonitor.addRow(new Object[]{"$" + alertHandler.sProjectName, Localization.getString(rb, "row.total.count"), "0", "0", "0"});
			if(modelStatis != null) modelStatis.addRow(new Object[]{"$" + alertHandler.sProjectName, Localization.getString(rb, "row.total.count"),"0","0","0"});
			// The total row's index closes the project's block. A first project with two enabled
			// patterns gets its header at 0, its patterns at 1 and 2 and its total at 3, and the
			// next project starts at 4.
			arTotalRow.add(cnt);
			cnt++;
		}		
		modelMonitor.fireTableDataChanged();
		if(modelStatis != null) modelStatis.fireTableDataChanged();
	}
	
	/**
	 * 프로젝트 리스트 패턴 등록된 프로젝트가 있는지 여부를 확인하고 없으면 에러메세지를 뿌린다.
	 * @param mapProject 프로젝트 Map
	 */
	public void loadProjectList(Map mapProject)
	{
		// An empty project map means there is nothing to monitor, so the user is told and the main
		// buttons are disabled. Otherwise the tables are laid out, the Start and Stop state is
		// restored from the daemon, and the current date's file list is requested.
		if(mapProject == null || mapProject.isEmpty()) {
			showMessage(Localization.getString(rb,"message.create.project"));
			setAllComponentEnabled(false);
		} else {
			loadAlertHandler();
			setStatusProject("");
			setStartButtonEnabled(daemon.isAlertStart ? false : true);
			stateChanged(null);
		}
	}
	
	/**
	 * 버튼에 대한 enable 설정
	 * @param b
	 */
	private void setAllComponentEnabled(boolean b)
	{
		// Sets the alert, e-mail, Start and Stop buttons together; the login and help buttons are
		// not affected.
		btnAlert.setEnabled(b);
		btnEmail.setEnabled(b);
		btnStart.setEnabled(b);
		btnStop.setEnabled(b);
	}
	
	/**
	 * 상태바에 설정되어있는 메세지값을 세팅한다.
	 * @param project 선택된 서버/project명
	 */	
	public void setStatusProject(String project) {
		// The label always starts with the localized project caption; an empty argument leaves
		// just the caption and separator.
		laStatusProject.setText(Localization.getString(rb, "label.status.project") + 
								" : " + project);
	}
	
	/**
	 * 상태바에 설정되어있는 메세지값을 세팅한다.
	 * @param etc 선택된 서버/project 개수 혹은 선택된 파일명
	 */
	public void setStatusEtc(String etc)
	{
		laStatusEtc.setText(Localization.getString(rb, "label.status.log.file.path") + 
									" : " + etc);
	}
	
	/**
	 * 다이얼로그 창으로 메세지를 띄워주는 Method
	 * 
	 * @param msg 표시할 메세지
	 */
	public void showMessage(String msg)
	{
		// Shows a modal information box centered on the frame; the call blocks until the user
		// closes it.
		JOptionPane.showMessageDialog(this, msg, Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * table에 보여지는 Header에 대하여 렌더를 처리하는 class
	 * 헤더에 대하여 색, 정렬, 테두리 설정
	 * 
	 * @see TableColumn
	 */
	class TableHeaderRenderer extends JLabel implements TableCellRenderer
	{
		/**
		 * Header cells are drawn by an opaque, centered label with a light gray background and a
		 * gray border; one renderer instance is made per column.
		 */
		public TableHeaderRenderer()
		{
			setHorizontalTextPosition(SwingConstants.LEFT);
			setHorizontalAlignment(SwingConstants.CENTER);
			setPreferredSize(new Dimension(1,22));
			setBackground(new Color(231,231,231));
			setBorder(BorderFactory.createLineBorder(Color.gray));
			setOpaque(true);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn)
		{
			// A null header value returns the label as it is, keeping whatever text it showed
			// before.
			if(objValue == null) return this;
			
			setText(objValue == null ? "" : objValue.toString());
			return this;
		}
	}
	
	/**
	 * table에 로그 종류별에 따라 color, font, 타입, 이미지 삽입 처리를 수행하는 class
	 * @see TableColumn
	 * @see ImagePath
	 */
	class MyCellRenderer extends DefaultTableCellRenderer
	{
		/**
		 * True for Statistics tables. It switches row detection to the "&" and "$" prefixes and
		 * enables the red link highlight.
		 */
		boolean isCheck;
		public MyCellRenderer(boolean isCheck) {
			this.isCheck = isCheck;
		}
		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn)
		{
			String data = null;
			
			if(objValue != null) data = objValue.toString();
			else	data = "";
			
			// The statistics table has its own row order, so its project and total rows are found
			// from the column 0 key instead of the Current table's row indices.
			String sKey = table.getValueAt(iRow, 0) == null ? "" : table.getValueAt(iRow, 0).toString();
			boolean isProjectRow = isCheck ? sKey.startsWith("&") : arProjectRow.contains(iRow);
			boolean isTotalRow = isCheck ? sKey.startsWith("$") : arTotalRow.contains(iRow);
			
			// Selected cells get a blue-gray background. The project-row check below overrides
			// this color for header rows.
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(new Color(192,202,218));
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			
			// Project header rows get a fixed gray-blue background whether or not they are
			// selected. For other rows, the statistics cell under the mouse is drawn red while
			// isLink is set.
			if(isProjectRow || data.startsWith("&")) {
				setForeground(table.getForeground());
				setBackground(new Color(225,229,231));
			} else {
				if(isCheck && isLink && iSelRow == iRow && iSelCol == iColumn)
					setForeground(Color.RED);
				else setForeground(table.getForeground());
			}
			
			// Total rows get a light gray background, which overrides the selection color.
			if(isTotalRow) {
				setBackground(new Color(244,244,244));
			}
			
			if(iColumn == 0) {
				// Pattern rows, which start with two spaces, get the reply-line icon in the name
				// column so they look indented under their project.
				if(data != null && data.startsWith("  "))				
					setIcon(ImagePath.getInstance().imgReplyLine);
				else if (data != null && !data.startsWith("&") && !data.startsWith("")) {
						setIcon(ImagePath.getInstance().imgTreeItem);
				} else if(!data.startsWith(""))
					setIcon(ImagePath.getInstance().imgTreeProject);
				else setIcon(null);
			}
			// The count columns (2 to 4) are right-aligned. Each column has its own renderer
			// instance, so this alignment stays with those columns.
			if(iColumn == 2 || iColumn == 3 || iColumn == 4)
				this.setHorizontalAlignment(SwingConstants.RIGHT);
			
			if(data == null) setText("");
			else if(data.startsWith("&")) {
				// A project header such as "&web" is shown in bold as "Project : web".
				this.setFont(new Font("dialog", Font.BOLD,12));
				setText("Project : " + data.substring(1));
			}
			else if((iColumn == 2 || iColumn == 3 || iColumn == 4) && !isTotalRow) {
				try {
					// Counts are shown with grouping separators, so 12345 becomes "12,345"; a
					// value that does not parse as a long is shown unchanged.
					setText(inner_DecimalFormat.decimalFormat(Long.parseLong(data),"#,##0"));
				}catch(NumberFormatException nfe) {
					setText(data);
				}
				this.setFont(new Font("dialog", Font.PLAIN, 12));
			} else if(isTotalRow && iColumn != 0) {
				if(iColumn == 2 || iColumn == 3 || iColumn == 4) {
					try {
						setText(inner_DecimalFormat.decimalFormat(Long.parseLong(data),"#,##0"));
					}catch(NumberFormatException nfe) {
						setText(data);
					}
				} else 	setText(data);
				this.setFont(new Font("dialog", Font.BOLD, 12));
			} else if(isTotalRow && iColumn == 0) {
				// The name cell of a total row is left blank, which hides its internal "$project"
				// key.
				this.setText("");
			} else if(data.startsWith("  ") && iColumn == 0) {
				// Pattern rows show only the part after '|', so "  web|ERR" is shown as "ERR".
				setText(data.substring(data.indexOf("|") + 1));
				this.setFont(new Font("dialog", Font.PLAIN, 12));
			} else {
				setText(data);
				this.setFont(new Font("dialog", Font.PLAIN, 12));
			}
			
			// The present count is compared with the previous-hour column. 150 against 120 shows
			// an up arrow and "150(+30)", 150 against 200 shows a down arrow and "150(-50)", and
			// equal values show "150(0)". Project header rows are excluded through arProjectRow.
			if(iColumn == 4 && !data.equals("") && !arProjectRow.contains(iRow)) {
				long lPreData = Long.parseLong(table.getValueAt(iRow, 3).toString());
				long lData = Long.parseLong(data);
				if(lPreData> lData) {
					this.setIcon(ImagePath.getInstance().imgMonitorArrowDown);
					setText(inner_DecimalFormat.decimalFormat(Long.parseLong(data),"#,##0") + "(-" + inner_DecimalFormat.decimalFormat(lPreData - lData,"#,##0") + ")");
				} else if(lPreData < lData) {
					this.setIcon(ImagePath.getInstance().imgMonitorArrowTop);
					setText(inner_DecimalFormat.decimalFormat(Long.parseLong(data),"#,##0") + "(+" + inner_DecimalFormat.decimalFormat(lData - lPreData,"#,##0") + ")");
				} else{ 
					this.setIcon(null);
					setText(inner_DecimalFormat.decimalFormat(Long.parseLong(data),"#,##0") + "(" + inner_DecimalFormat.decimalFormat(lData - lPreData,"#,##0") + ")");
				}
			} else if(iColumn == 4) setIcon(null);
				
			return this;
		}
	}
	
	/**
	 * table에 패턴추출된 로그에 색상처리를 위한 변수값을 파싱하여 색상 처리하기 위한 class
	 * @see DefaultTableCellRenderer
	 * @see TableColumn
	 * @see StringEscapeUtils
	 */	
	class FilterLogCellRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Renders the rows of the paged filter table with striped backgrounds and red highlighting
		 * of marked text.
		 */
		public FilterLogCellRenderer()
		{
		}
			
		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn)
		{
			String data = null;
			
			if(objValue != null) data = objValue.toString();
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				// Unselected rows alternate: even rows are white and odd rows light blue, while
				// the line-number column is always light gray.
				if(iRow % 2 == 0)
					setBackground(Color.WHITE);
				else if(iColumn != 0) setBackground(new Color(231,235,247));
				if(iColumn == 0)
					setBackground(new Color(244,244,244));
			}
			
			// The line-number column is right-aligned so that the numbers line up.
			if(iColumn == 0)
				this.setHorizontalAlignment(SwingConstants.RIGHT);
			
			// Wraps the value in HTML and paints each span between a pair of "‡" markers in red,
			// with all text escaped through escapeXml. For example "a‡b‡c" shows "a", then a red
			// "b", then "c", and a "<" in a log line shows as text.
			if(data != null) {
				final String portion = "‡";
				final String portion_color = "#FF0000";
				final String tag_start = "<font color=" + portion_color + ">";
				final String tag_end = "</font>";
				int index = 0;
				
				StringBuffer sbData = new StringBuffer();			
				// Uses the renderer's current font family inside the HTML, so the log text matches
				// the table font instead of the HTML default.
				sbData.append("<html><body><font face=\"" + this.getFont().getFamily() + "\">");
				int sp = 0;
				
				// "‡"로 감싸진 구간을 빨간색으로 표시한다
				while( (sp = data.indexOf(portion, index)) != -1) {
					sbData.append(StringEscapeUtils.escapeXml(data.substring(index, sp)));
					index = sp + 1;
					sp = data.indexOf(portion, index);
					sbData.append(tag_start).append(StringEscapeUtils.escapeXml(data.substring(index,sp))).append(tag_end);
					index = sp+1;
				}
				
				if(data.length() > index) {
					sbData.append(StringEscapeUtils.escapeXml(data.substring(index)));
				}

				sbData.append("</font></body></html>");
										
				data = sbData.toString();
			}
			
			setText(data == null ? "" :data);
			
			return this;
		}
	}
	
	/** 패턴 현황 테이블 Model class*/
	class UserPatternTableModel extends DefaultTableModel
	{
		/**
		 * Pattern tables are read-only and report every column as String, which decides the
		 * default renderer and sort type Swing would pick.
		 */
		public boolean isCellEditable(int iRow, int iColumn)
		{
			return false;
		}
		
		public Class getColumnClass(int col)
		{
			return String.class;
		}
		
		/**
		 * Clears the rows without firing an event, so callers have to fire a table change
		 * afterwards, as loadAlertHandler does.
		 */
		public void removeAll() {
			dataVector.removeAllElements();
		}
	}
	
	/** 패턴 추출 결과 테이블 클래스*/
	class UserResultTableModel extends DefaultTableModel
	{
		public boolean isCellEditable(int iRow, int iColumn)
		{
			return false;
		}
		public void removeAll() {
			// Clears all result rows without an event; updatePatternLogUser then fires a change as
			// it adds the new rows.
			dataVector.removeAllElements();
		}
	}
	
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * 패턴별 감지 건수를 Current Tab에 업데이트
	 * @param name Project/서버명
	 * @param mapSubCount 패턴별 건수 정보
	 * @see SubCountHandler
	 */
	public void updateCount(String name, Map<String, Integer> mapCount, Map<String, SubCountHandler> mapSubCount, String sCurrentFile, Date date)
	{
		// A non-null date moves the calendar to that day so the display matches the data being
		// shown.
		if(date != null) {
			Calendar cal= Calendar.getInstance();
			cal.setTime(date);
			pCalendar.setCalendar(cal);
		}
		// The totals are reset for each call. They add up over the named project's pattern rows
		// until its "$name" total row, where they are written and reset; this relies on
		// loadAlertHandler placing pattern rows before their total. Two patterns with 5 and 7 hits
		// give a present total of 12.
		lTotal = 0; lPrevTotal=0; lPrevDayToAvg = 0;
		
		UserPatternTableModel model = mapTable.get(true);
		String sPattern ="", sProject="";
		
		for(int i=0; i< model.getRowCount(); i++) {
			// Trimming removes the two-space prefix, so pattern rows look like "web|ERR" and are
			// found by their '|'; total rows are matched exactly as "$web".
			String sCheckData = model.getValueAt(i, 0).toString().trim();
			
			if(sCheckData.indexOf("|") != -1) {				/** Project별 패턴이 표시되는 로우*/
				sProject = sCheckData.substring(0, sCheckData.indexOf("|"));
				sPattern = sCheckData.substring(sCheckData.indexOf("|") + 1);
				
				// Only pattern rows of the named project whose pattern is in mapSubCount are
				// updated, and the others keep their earlier values. The handler's long values are
				// stored as objects, which the renderer parses through toString.
				if(sProject.equals(name) && mapSubCount.containsKey(sPattern)) {
					SubCountHandler handler = mapSubCount.get(sPattern);
					model.setValueAt(handler.lPrevDayToAvg, i, 2);
					model.setValueAt(handler.lPrevCount, i, 3);
					model.setValueAt(handler.lCount, i, 4);
					model.fireTableDataChanged();
					lTotal += handler.lCount;
					lPrevTotal += handler.lPrevCount;
					lPrevDayToAvg += handler.lPrevDayToAvg;
				}
			} else if(sCheckData.equals("$" + name)) {		/** Project 별 패턴의 총 건수*/
				model.setValueAt(lPrevDayToAvg, i, 2);
				model.setValueAt(lPrevTotal, i, 3);
				model.setValueAt(lTotal, i, 4);
				model.fireTableDataChanged();
				lPrevDayToAvg = 0; lPrevTotal= 0; lTotal = 0;
			}
		}		
	}
	
	/** 
	 * Map형태로 프로젝트별 패턴로그에 대한 텍스트영역에 해당하는 로그 뷰어에 업데이트
	 * @see taMonitor
	 */
	public void updateSourceLog(final String project, final Map<String, String> mapSourceLog)
	{
		// Runs on the event thread and appends each map value on its own line, in the map's
		// iteration order.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for(String str : mapSourceLog.values()) {
					taMonitor.append(str + "\n");
				}
			}
		});
	}
	
	/** 
	 * 프로젝트별 패턴로그에 대한 텍스트영역에 해당하는 로그 뷰어에 업데이트
	 * @see taMonitor
	 */
	public void updateSourceLog(final String project, final String monitorData)
	{
		// Appends the text as it is on the event thread; no newline is added, so the caller has to
		// supply line breaks.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				taMonitor.append(monitorData);
			}
		});
	}
	
	/**
	 * Counts the lines appended to taMonitor since the last trim; updatePatternLogMonitor uses it
	 * to decide when to cut old lines.
	 */
	int iRowCount =0;
	
	/**
	 * Map형태로 프로젝트별 패턴로그에 대한 텍스트영역에 해당하는 로그 뷰어에 업데이트
	 * @param project
	 * @param mapPatternLog
	 * @see taMonitor
	 */
	public void updatePatternLogMonitor(final String project, final Map<String, Vector> mapPatternLog)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Once more than 1000 lines have been counted, the oldest lines are cut so that
				// about 900 remain. With 1050 newlines, count = 1050 - 1000 + 100 = 150, and the
				// text is cut after the 150th newline.
				if(iRowCount > 1000) {
					String data = taMonitor.getText();
					int count = CommonData.search(data, "\n") - 1000 + 100;
					int index = 0;
					for(int i=0; i<count; i++)
						index = data.indexOf("\n", index) + 1;	
					taMonitor.setText(data.substring(index));
					iRowCount = iRowCount - count;	// count - 100건을 제외하고 남겨둔다
				}
				
				// Each vector's lines are counted and appended, and after each one the view
				// scrolls to the bottom so the newest lines stay visible.
				for(Vector<String> vcData : mapPatternLog.values()) {
					iRowCount = iRowCount + vcData.size();
					
					for(String data : vcData)
						taMonitor.append(data + "\n");
					scrollFilterView.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
				}
			}
		});
	}
	
	/*****************************
	 * 패턴로그 보기에 해당하는 텍스트영역에 해당하는 로그 뷰어에 업데이트
	 * @param sFilterLog 모니터링 로그
	 * @see taMonitor
	 */
	public void updatePatternLogMonitor(final String sFilterLog)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if(iRowCount > 1000) {
					String data = taMonitor.getText();
					// The same trim as the map version: lines beyond 1000 plus 100 more are
					// dropped from the top, leaving about 900.
					int count = CommonData.search(data, "\n") - 1000 + 100;
					int index = 0;
					
					for(int i=0; i<count; i++)
						index = data.indexOf("\n", index) + 1;	
					taMonitor.setText(data.substring(index));
					iRowCount = iRowCount - count;	// count - 100건을 제외하고 남겨둔다
				}
				
				// Counts the newlines in the incoming text before appending it, so that text
				// without line breaks adds nothing to the count.
				iRowCount = iRowCount + CommonData.search(sFilterLog, "\n");
				taMonitor.append(sFilterLog);
				scrollFilterView.getVerticalScrollBar().setValue(Integer.MAX_VALUE);
			}
		});
	}
	
	/**
	 * mouse event를 체크하기 위한 ,컬럼 사이즈 조정을 위한 클래스
	 * @see TableColumnModel
	 */
	class HeaderListener extends MouseAdapter
	{
		/**
		 * Auto-fits a header column on a double-click made while the east-resize cursor is shown,
		 * that is on a column border. Clicks with meta down, which AWT also reports for the right
		 * mouse button, are ignored.
		 */
		JTable table;
		JTableHeader tableHeader;
		int iOldCol;
		int iClickCount;
		
		HeaderListener(JTable table, JTableHeader tableHeader) {
			this.table = table;
			this.tableHeader = tableHeader;
		}
		
		public void mouseClicked(MouseEvent event) {
			if (event.getComponent().getCursor().getType() == Cursor.E_RESIZE_CURSOR && event.getClickCount() == 2 && !event.isMetaDown()){
				TableColumnModel columnModel = table.getColumnModel();
				JTableHeader tableHeader = table.getTableHeader();
				int iColumnIndex = -1;
				int ilength = Integer.MAX_VALUE;
				
				// Picks the column whose right edge is nearest the click's x position, since the
				// resize cursor appears at a column's right border.
				for (int i = 0; i < columnModel.getColumnCount(); i++) {
					Rectangle rect = tableHeader.getHeaderRect(i);
					int iNewLength = Math.abs((rect.x + rect.width) - event.getX());
					
					if (iNewLength < ilength) {
						iColumnIndex = i;
						ilength = iNewLength;					
					}
				}				
				autoSizeColumn(table, iColumnIndex);
			}
		}
	}

	/**
	 * 컬럼 사이즈를 자동조정하기 위한 함수
	 * @param table
	 * @param iColumnIndex
	 * @see TableColumnModel
	 */
	public void autoSizeColumn(JTable table, int iColumnIndex)
	{
		// The width is the largest rendered preferred width among the cells plus 1, plus 10 more.
		// A widest cell of 240 gives 251, and an empty table gives 10. Rows that throw are logged
		// and skipped, and the header's own width is not considered.
		int iWidth = 0;
		TableColumn tableColumn = table.getColumnModel().getColumn(iColumnIndex);
		for(int i=0; i< table.getRowCount();i++) {
			TableModel tableModel = table.getModel();
			try {
				iWidth = Math.max(iWidth, table.getCellRenderer(i, iColumnIndex).getTableCellRendererComponent(table, tableModel.getValueAt(i, tableColumn.getModelIndex()), false, false, i, tableColumn.getModelIndex()).getPreferredSize().width + 1);
			} catch(Exception ex) {
				System.out.println("[TableUserDefine][autoSizeColumn] : " + ex.getMessage());
			}
		}
		tableColumn.setPreferredWidth(iWidth + 10);
	}
	
	/**
	 * 필터 파일 목록을 트리에 추가하고 통계 탭을 갱신한다.
	 */
	public void loadFilterFileList(final Map<String, StatisticsHandler> mapFiles, final boolean isTabSelected)
	{
		// On the event thread the tree is rebuilt first and then the Statistics tab, both from the
		// same map of handlers keyed by project.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tree.createCheckTree(mapFiles);
				loadStatisticsCount(mapFiles, isTabSelected);
			}
		});
	}
	
	/** 추출되는 행에 대한 패턴명*/
	private String sPattenName = "";

	/** Project별 패턴별 추출 전체 행 건수를 저장하고 있는 Handler의 Map 객체*/
	public Map<String, StatisticsHandler> mapStatistCount;	
	/**
	 * False until the first statistics load. That load selects the Current tab and sets it; later
	 * loads select the Statistics tab unless isTabSelected is true. It is separate from the
	 * renderer's field of the same name.
	 */
	boolean isCheck;
	
	/**
	 * The stored name is passed as the pattern filter on every paging read and on buffer-size
	 * reloads.
	 */
	public void setSelectedPatternName(String sPaternName) {
		this.sPattenName = sPaternName;
	}

	/**
	 * 통계 탭을 다시 만들고 프로젝트별 패턴 전체 건수를 채운다.
	 */
	protected void loadStatisticsCount(Map<String, StatisticsHandler> mapFiles, boolean isTabSelected)
	{	
		if(daemon.mapAlertInfo == null) return;
		
		// Stores the map for the chart, the report links and the resize handler. Index 1 is
		// removed because the Current tab stays at index 0 and only one Statistics tab is kept.
		mapStatistCount = mapFiles;
		if(tabbedTable.getTabCount() > 1)
			tabbedTable.remove(1);
		
		// Builds the new Statistics tab for the calendar's date; this also registers a fresh empty
		// model under false in mapTable, which is filled below.
		this.addStatisticsTab(false, pCalendar.toString());
		
		if(isCheck && !isTabSelected) tabbedTable.setSelectedIndex(1);
		else {
			tabbedTable.setSelectedIndex(0);
			isCheck = true;
		}
		
		// The new model is filled with the same header, pattern and total row layout as
		// loadAlertHandler, but only for projects in mapFiles that have a log-center handler and
		// patterns.
		UserPatternTableModel model = mapTable.get(false);
		
		Iterator iter = mapFiles.keySet().iterator();
		long lTotal = 0;
		while(iter.hasNext()) {
			String project = iter.next().toString();
			AlertInfoHandler alertHandler = daemon.mapAlertInfo.get(project);
			ProjectHandler lcHandler = (ProjectHandler)daemon.mapLogcenterProject.get(project);
			
			if(lcHandler == null || alertHandler == null || alertHandler.mapPattern == null || alertHandler.mapPattern.isEmpty())
				continue;
			
			model.addRow(new Object[]{"&" + lcHandler.sName});
			StatisticsHandler statHandler = mapFiles.get(project);
			
			for(MonitorPatternHandler patternHandler : alertHandler.mapPattern.values()) {
				// Only enabled patterns, as in loadAlertHandler.
				if(!patternHandler.isEnable) continue;
				model.addRow(new Object[]{"  " + project + "|" + patternHandler.sPatternName, patternHandler.sPatternData, "0"});
							
				// Patterns with no entry in the day's totals keep "0". Totals of 4 and 6 give 10
				// in the project's total row.
				if(statHandler.mapTotCount.containsKey(patternHandler.sPatternName)) {
					model.setValueAt(statHandler.mapTotCount.get(patternHandler.sPatternName), model.getRowCount()-1, 2);
					lTotal = lTotal + statHandler.mapTotCount.get(patternHandler.sPatternName);
				}
			}
			// The total row's caption here is the literal "Total Count", and the summed count is
			// stored as a Long, which the renderer formats with grouping.
			model.addRow(new Object[]{"$" + alertHandler.sProjectName, "Total Count", lTotal});
			lTotal = 0;
		}
	}
	
	/**
	 * USER_PATTERN_FILTER.. user pattern filter 
	 * @param name
	 * @param vcRows
	 */
	public void updatePatternLogUser(String name, final Vector<Vector> vcRows)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Switches to the paged table tab so the user sees the page that just arrived.
				if(tabbedPaneSource.getSelectedIndex() != 1)
					tabbedPaneSource.setSelectedIndex(1);
				
				FontMetrics fm = LogQuestMonitorFrame.this.getFontMetrics(LogQuestMonitorFrame.this.getFont());
				
				int iMax = 0;
				resultModel.removeAll();
				
				for(int i=0; i< vcRows.size(); i++) {
					// Puts a 1-based line number in front of each row, changing the caller's
					// vectors. With lStartLine 200, the first row is numbered 201.
					vcRows.get(i).add(0, daemon.lStartLine + 1 + i);
					resultModel.addRow(vcRows.get(i));
					resultModel.fireTableDataChanged();
					if(iMax < fm.stringWidth(resultModel.getValueAt(i, 2).toString()))
						iMax = fm.stringWidth(resultModel.getValueAt(i, 2).toString());
				}
				// Sets the log column to the widest text, measured with the frame's font metrics,
				// so the row text fits without being cut off.
				patternTable.getColumnModel().getColumn(2).setPreferredWidth(iMax);
			}
		});
	}
			
	class CellImageObserver implements ImageObserver
	{
		JLabel laAni;
		
		CellImageObserver(JLabel laAni) {
			this.laAni = laAni;
		}
		
		/**
		 * Repaints the label whenever a new frame or the full image arrives. It returns true while
		 * the image is still loading, meaning neither ALLBITS nor ABORT is set, which tells AWT to
		 * keep sending updates.
		 */
		public boolean imageUpdate(Image img, int iFlags, int x, int y, int w, int h)
		{
			if((iFlags & (FRAMEBITS | ALLBITS)) != 0)
			{
				Rectangle rect = laAni.getBounds();
				laAni.repaint(rect);
			}
			return (iFlags & (ALLBITS | ABORT)) == 0;
		}
	}
	
	public void setFileterReadButtonEnabled(boolean isReadLastPage) {
		if(daemon.lStartLine == 0) {
			btnFirst.setEnabled(false);
			btnPrev.setEnabled(false);
		} else {
			btnFirst.setEnabled(true);
			btnPrev.setEnabled(true);
		}
		
		if(isReadLastPage) {
			btnNext.setEnabled(false);
			btnEnd.setEnabled(false);
		} else {
			btnNext.setEnabled(true);
			btnEnd.setEnabled(true);
		}
	}
	
	/**
	 * Sets Start, Stop, Alert and E-mail to the same state; unlike setStartButtonEnabled, this can
	 * enable both Start and Stop at once.
	 */
	public void setToolbarSetEnable(boolean b){
		btnStart.setEnabled(b);
		btnStop.setEnabled(b);
		btnAlert.setEnabled(b);
		btnEmail.setEnabled(b);
	}
}
