/*
 * Starts the DB wizard. It builds the frame, then logs in to one log center, chosen by name from
 * mapLogCenter, through a DataCommunication client of kind LOGQUEST_DBWIZARD. Only one client is
 * kept, and each new connection stops the previous one first. setLogin turns the login result into
 * the frame's button state and passes on any running jobs. Progress and completion updates are
 * posted to the Swing event thread before they reach the frame.
 */
package log.viewer.dbwizard;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.SwingUtilities;

import com.talnomex.localization.Localization;

import log.viewer.client.DataCommunication;
import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.CommonData;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.LogCenterHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.dbwizard.gui.LogQuestDBWizardFrame;

/**
 * DB Wizard 시작 클래스. 로그센터 목록, 프레임, 서버 연결(product 2)을 가진다.
 */
public class LogQuestDbWizardDaemon {

	/**
	 * The bundle's locale comes from the language in CommonData and is read once, when the daemon
	 * is created.
	 */
	private ResourceBundle rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/LogQuestDbWizardDaemon",
			new Locale(CommonData.getIntance().sLanguage));

	public LogQuestDBWizardFrame dbFrame;
	public DataCommunication clientThread;

	// 프레임이 ./dbwiz/LQProjectList.xml 에서 채운다 (key : 로그센터 이름)
	public Map<String, LogCenterHandler> mapLogCenter = new TreeMap<String, LogCenterHandler>();
	// key : server/project/job
	public Map<String, Vector<String>> mapAddPatternList = new HashMap<String, Vector<String>>();

	/**
	 * Set before the login attempt, so the failure message in setLogin names the log center that
	 * was tried.
	 */
	public String sSelectedServer;
	public String sSelectedProjectName;

	public LogQuestDbWizardDaemon() {
		dbFrame = new LogQuestDBWizardFrame(this);
		if (!mapLogCenter.isEmpty()) {
			// mapLogCenter is a TreeMap, so this is the alphabetically first log center. An empty
			// map leaves the daemon unconnected until createClientThread is called.
			createClientThread(mapLogCenter.keySet().iterator().next());
		}
	}

	/**
	 * 이전 연결을 끊고 선택한 로그센터에 DB Wizard(product 2)로 로그인한다.
	 */
	public void createClientThread(String sLogCenterName) {
		// The current client is stopped before the lookup, so an unknown name still ends the
		// existing connection.
		if (clientThread != null) {
			clientThread.stopClient();
		}
		LogCenterHandler lcHandler = mapLogCenter.get(sLogCenterName);
		if (lcHandler == null) {
			return;
		}
		sSelectedServer = sLogCenterName;
		clientThread = new DataCommunication(this);
		try {
			clientThread.certifyUser(lcHandler.sServerIP, lcHandler.iServerPort, lcHandler.sUserID,
					lcHandler.sUserPW, 0, DataCommunication.LOGQUEST_DBWIZARD);
		} catch (Exception ex) {
			// A failed connection disables the frame's buttons and shows the name, IP and port.
			// The exception itself is only printed.
			System.out.println("[LogQuestDbWizardDaemon][createClientThread] " + ex.getMessage());
			dbFrame.setButtonEnabled(false);
			dbFrame.showMessage(Localization.getString(rb, "message.cannot.connect") + " " + sLogCenterName + " ("
					+ lcHandler.sServerIP + ":" + lcHandler.iServerPort + ")");
		}
	}

	public void selectPattern(boolean isSelected, String group, String id, int kind) {
		dbFrame.selectPattern(isSelected, group, id, kind);
	}

	/**
	 * 로그인(30) 및 상태(30006) 응답. 실행 중이면 실행 중인 작업을 프레임에 보여준다.
	 */
	public void setLogin(boolean isLogin, boolean isStart, String sBuildNumber, Map mapLCProject,
			Map<String, Map<String, ProjectHandler>> mapProject, Map<String, Map<String, Vector>> mapJob,
			DBPropertiesHandler dbPropHandler) {
		// Buttons follow the login result first, so a failed login leaves them disabled.
		dbFrame.setButtonEnabled(isLogin);
		if (!isLogin) {
			dbFrame.showMessage(Localization.getString(rb, "message.login.failed") + " " + sSelectedServer);
			return;
		}
		// Running jobs are shown only when a start is reported and projects are sent. Otherwise
		// the frame gets only the DB properties.
		if (isStart && mapProject != null) {
			dbFrame.setDBWizStart(true, mapProject, mapJob, dbPropHandler);
		} else {
			dbFrame.setDBWizStart(false, null, null, dbPropHandler);
		}
	}

	public void setProgressValue(final String sServerName, final String sProjectID, final String sProjectName,
			final String sJobName, final int iJobKind, final long lTotal, final long lCurrent) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The long totals are cast to int before they reach the frame.
				dbFrame.setProgressValue(sServerName, sProjectID, sProjectName, sJobName, iJobKind, (int) lTotal,
						(int) lCurrent);
			}
		});
	}

	public void setAnalysisCompleted(final Vector<AnalysisCompletedHandler> vcCompleted) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dbFrame.setAnalysisCompleted(vcCompleted);
			}
		});
	}

	public static void main(String[] args) {
		// The frame is built on the calling thread, not on the Swing event thread.
		new LogQuestDbWizardDaemon();
	}
}
