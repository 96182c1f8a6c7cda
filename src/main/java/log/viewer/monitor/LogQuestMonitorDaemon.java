/*
 * Runs the monitoring client: the constructor builds the monitor frame, a small wait window, a
 * tray icon with open and exit items, and then the login dialog. The login result arrives through
 * setLogin, and the other public methods take data for the frame and pass it on, some directly and
 * some via SwingUtilities.invokeLater. isLogin is the state they share: the tray open action, the
 * exit action, serverClosed and the automatic showing of the frame in loadCount all depend on it.
 * clientThread is read here but never assigned, so it must be set before login fails, before
 * readFile runs and before exit is chosen while logged in.
 */
package log.viewer.monitor;

import com.talnomex.localization.Localization;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import log.viewer.client.DataCommunication;
import log.viewer.common.AlertInfoHandler;
import log.viewer.common.CommonData;
import log.viewer.common.EmailInfoHandler;
import log.viewer.common.StatisticsHandler;
import log.viewer.common.SubCountHandler;
import log.viewer.gui.ImagePath;
import log.viewer.monitor.gui.LogQuestMonitorFrame;
import log.viewer.monitor.gui.dialog.AboutMonitorDialog;
import log.viewer.monitor.gui.dialog.AlertControlDialog;
import log.viewer.monitor.gui.dialog.EmailControlDialog;
import log.viewer.monitor.gui.dialog.LoginDialog;

/**
 * LQ모니터링 process: 화면(LogQuestMonitorFrame), 로그인 화면과 서버 통신(DataCommunication)을 잇는다.
 */
public class LogQuestMonitorDaemon
{
	private ResourceBundle rb;
	
	/** 모니터링 화면*/
	public LogQuestMonitorFrame monitorFrame;
	/** 서버 통신 쓰레드*/
	public DataCommunication clientThread;
	
	public boolean isLogin;
	public boolean isAlertStart;
	/** 로그인한 서버 IP*/
	public String sServerIP;
	
	/** Project별 감지패턴 정보*/
	public Map<String, AlertInfoHandler> mapAlertInfo;
	/** Log-Center Project 정보(name, talnomex.logtrap.common.ProjectHandler)*/
	public Map mapLogcenterProject;
	public EmailInfoHandler emailHandler;
	public AlertInfoHandler alertHandler;
	
	public AlertControlDialog alertDlg;
	public EmailControlDialog emailDlg;
	public LoginDialog loginDlg;
	
	/** 마지막으로 읽은 필터 파일*/
	public String sOldProjectName;
	public String sOldIP;
	public String sOldFileName;
	public long lStartLine;
	
	/** 필터 파일을 읽는 동안 표시되는 창*/
	public JWindow window;
	
	public LogQuestMonitorDaemon()
	{
		// The bundle's locale comes from CommonData.sLanguage, so that value must be set before
		// construction, as main does.
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/monitor/LogQuestMonitorDaemon", new Locale(CommonData.getIntance().sLanguage));
		
		monitorFrame = new LogQuestMonitorFrame(this);
		
		// The wait window belongs to the frame and sits 220 by 50 pixels at its centre; readFile
		// shows it and serverClosed hides it.
		window = new JWindow(monitorFrame);
		JLabel laWait = new JLabel(Localization.getString(rb, "message.wait"), SwingConstants.CENTER);
		laWait.setBorder(new LineBorder(java.awt.Color.GRAY, 1));
		window.getContentPane().add(laWait, BorderLayout.CENTER);
		window.setSize(220, 50);
		window.setLocationRelativeTo(monitorFrame);
		
		// 창을 닫으면 숨기기만 하므로 트레이 아이콘으로 다시 열거나 종료한다.
		if(SystemTray.isSupported()) {
			PopupMenu popup = new PopupMenu();
			MenuItem itemOpen = new MenuItem(Localization.getString(rb, "tray.open"));
			// The menu item and a direct action on the tray icon share this listener, and it does
			// nothing until a login has succeeded.
			ActionListener openListener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(isLogin) showFrame();
				}
			};
			itemOpen.addActionListener(openListener);
			popup.add(itemOpen);
			MenuItem itemExit = new MenuItem(Localization.getString(rb, "tray.exit"));
			itemExit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The client is stopped only while logged in; after a failed login, setLogin
					// has already stopped it.
					if(isLogin) clientThread.stopClient();
					System.exit(0);
				}
			});
			popup.add(itemExit);
			TrayIcon trayIcon = new TrayIcon(ImagePath.getInstance().imgMonitorTrayIcon.getImage(), monitorFrame.getTitle(), popup);
			trayIcon.setImageAutoSize(true);
			trayIcon.addActionListener(openListener);
			try {
				// If adding fails, the trace is printed and construction carries on, so the login
				// dialog still appears, but there is no tray icon.
				SystemTray.getSystemTray().add(trayIcon);
			} catch(AWTException e) {
				e.printStackTrace();
			}
		}
		
		// The dialog is created last, once the frame and tray exist, and it is given this daemon
		// so it can report back.
		loginDlg = new LoginDialog(this);
	}
	
	private void showFrame()
	{
		monitorFrame.setVisible(true);
		// Setting NORMAL brings the frame back if it was minimised, and toFront raises it above
		// other windows.
		monitorFrame.setExtendedState(JFrame.NORMAL);
		monitorFrame.toFront();
	}
	
	/**
	 * 로그인 결과: 성공하면 화면을 띄우고 Project 목록을 읽는다. 실패하면 다시 로그인 화면을 띄운다.
	 */
	public void setLogin(boolean isOk, boolean isAlertStart, String sBuildNumber, Map mapLCProject)
	{
		if(isOk) {
			isLogin = true;
			this.isAlertStart = isAlertStart;
			mapLogcenterProject = mapLCProject;
			showFrame();
			monitorFrame.loadProjectList(mapLCProject);
		} else {
			isLogin = false;
			// On failure the client stops and a new login dialog opens for another try, while
			// isLogin stays false so the tray open action stays inert.
			clientThread.stopClient();
			monitorFrame.showMessage(Localization.getString(rb, "message.login.failed"));
			loginDlg = new LoginDialog(this);
		}
	}
	
	/** 서버와의 연결이 끊겼다. */
	public void serverClosed()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Only the first close after a login takes effect; later calls find isLogin false
				// and return at once.
				if(!isLogin) return;
				isLogin = false;
				window.setVisible(false);
				monitorFrame.setVisible(false);
				monitorFrame.showMessage(Localization.getString(rb, "message.server.closed"));
				loginDlg = new LoginDialog(LogQuestMonitorDaemon.this);
			}
		});
	}
	
	/** 다른 곳에서 이미 로그인되어 있다. */
	public void alwaysLogin(final String sLocalIp)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				monitorFrame.showMessage(Localization.getString(rb, "message.already.login") + " " + sLocalIp);
				// The message shows the local IP that came with the call, and then the frame logs
				// out.
				monitorFrame.logout();
			}
		});
	}
	
	public void showAboutDialog()
	{
		new AboutMonitorDialog(monitorFrame).setVisible(true);
	}
	
	public void showMessage(String sMsg)
	{
		monitorFrame.showMessage(sMsg);
	}
	
	/**
	 * 필터 파일을 iBufferSize 행씩 읽는다.
	 * @param isLast true이면 마지막 페이지
	 * @param sFile 파일명(yyyyMMddHH)
	 * @param lStart 시작 행
	 * @param sPattern 검색할 패턴명, ""이면 전체
	 */
	public void readFile(boolean isLast, String sProject, String sIP, String sFile, long lStart, String sPattern)
	{
		// The wait window is shown before the request is sent, and the page size comes from the
		// frame's iBufferSize.
		window.setVisible(true);
		clientThread.cTOsMonitorUserLogView(isLast, sProject, sIP, sFile, lStart, monitorFrame.iBufferSize, sPattern);
	}
	
	public void setFileterReadButtonEnabled(boolean isReadLastPage)
	{
		monitorFrame.setFileterReadButtonEnabled(isReadLastPage);
	}
	
	public void setStatus(String sName, String sPath)
	{
		monitorFrame.setStatusProject(sName);
		monitorFrame.setStatusEtc(sPath);
	}
	
	public void loadPatternLogUser(String sName, Vector<Vector> vcRows, String sPattern)
	{
		monitorFrame.setSelectedPatternName(sPattern);
		monitorFrame.updatePatternLogUser(sName, vcRows);
	}
	
	public void loadFilterFileList(Map<String, StatisticsHandler> mapFiles, boolean isTabSelected)
	{
		monitorFrame.loadFilterFileList(mapFiles, isTabSelected);
	}
	
	/** 시간/날짜가 바뀌어 서버가 보낸 통계로 파일 트리와 통계 탭을 갱신한다. */
	public void setStatisCount(Map<String, StatisticsHandler> mapFiles)
	{
		monitorFrame.loadFilterFileList(mapFiles, true);
	}
	
	/**
	 * 1초마다 서버가 보내는 Project별 감지 건수. 건수가 늘고 Project의 화면 표시가 설정되어 있으면 화면을 띄운다.
	 */
	public void loadCount(Map mapAlert, final String sProject, final Map<String, Integer> mapCount, final Map<String, SubCountHandler> mapSubCount, 
			final boolean isUpdate, final String sLogName, final Date date)
	{
		// A null map or a project missing from it gives a null alert, and then the frame is never
		// raised automatically; the lookup runs on the calling thread.
		final AlertInfoHandler alert = mapAlert == null ? null : (AlertInfoHandler)mapAlert.get(sProject);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				monitorFrame.updateCount(sProject, mapCount, mapSubCount, sLogName, date);
				// The frame is raised only when the count has grown, the user is logged in and the
				// project's alert has isDisplay set.
				if(isUpdate && isLogin && alert != null && alert.isDisplay) showFrame();
			}
		});
	}
	
	public void alertStart()
	{
		isAlertStart = true;
		monitorFrame.setStartButtonEnabled(false);
	}
	
	public void alertStop()
	{
		isAlertStart = false;
		monitorFrame.setStartButtonEnabled(true);
	}
	
	public void loadSourceLog(String sName, Map<String, Vector> mapSourceLog)
	{
		StringBuffer sbLog = new StringBuffer();
		// Every element of every vector is added in the map's iteration order, each followed by
		// "\n", so two vectors holding two lines and one line give three lines, each ending in a
		// newline.
		for(Vector vcLog : mapSourceLog.values()) {
			for(Object line : vcLog) sbLog.append(line).append("\n");
		}
		monitorFrame.updateSourceLog(sName, sbLog.toString());
	}
	
	public void loadPatternLogMonitor(String sName, Map<String, Vector> mapPatternLog)
	{
		monitorFrame.updatePatternLogMonitor(sName, mapPatternLog);
	}
	
	public static void main(String[] args)
	{
		// The language comes from the default locale and is set before the properties load and
		// before the daemon is built on the event thread.
		CommonData.getIntance().sLanguage = Locale.getDefault().getLanguage();
		CommonData.loadClientProperties();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new LogQuestMonitorDaemon();
			}
		});
	}
}
