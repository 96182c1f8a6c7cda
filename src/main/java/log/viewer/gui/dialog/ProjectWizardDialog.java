/*
 * Drives a multi-page Swing wizard that creates a new log project or edits an existing one, local
 * or on a remote log center, and also serves as a standalone editor for log-center entries and
 * columns. The Next and Previous handlers move a phase counter from the base dialog and show the
 * page for each phase: log type, then preview (or log-center tree, then preview, for remote), then
 * options. Finishing checks the pages' input, closes the dialog and builds the project handler on
 * a background thread. The handler is written into the shared format and project XML stores, the
 * table cache, the main frame's project and client maps, and a client connection that saves it.
 * Much of this state lives on the main frame and in the CommonData singleton, so every exit path
 * restores what the constructor changed there.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;

import log.viewer.client.DataCommunication;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.FileFilterHandler;
import log.viewer.common.LogCenterHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.LogFormatHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.ProjectEncodingPanel;
import log.viewer.gui.panel.ProjectLogCenterPanel;
import log.viewer.gui.panel.ProjectLogTypePanel;
import log.viewer.gui.panel.ProjectOptionPanel;
import log.viewer.gui.panel.ProjectPreviewPanel;
import log.viewer.gui.table.CreateTable;

import org.jdom.Document;

/**
 * Wizard dialog for creating or editing a project.
 */
public class ProjectWizardDialog extends AbstractDialog implements
		DirectoryChooserHandler, DialogHandler {
	/**
	 * Localized strings for titles, buttons and messages, loaded in the constructor for the
	 * language held in CommonData.
	 */
	private ResourceBundle rb;
	/**
	 * Public constants for a "No" column's header text and width; the width is kept as a string.
	 */
	public static final String NO_COLUMN_NAME = "No";
	public static final String NO_COLUMN_WIDTH = "60";
	/**
	 * Serves as the action-command tag that routes OK and Cancel into the log-center editing
	 * branches, and as the position string passed to pLogType in setLogCenter.
	 */
	private static final String LOGCENTER_ENTER = "LogCenter";
	/**
	 * Working project object edited by the wizard; createProjectLog replaces it with a new or
	 * reused handler before saving.
	 */
	public ProjectHandler handler;
	public ProjectLogTypePanel pLogType;
	public ProjectLogCenterPanel pLogCenter;
	public ProjectPreviewPanel pPreview;
	public ProjectOptionPanel pOption;
	public ProjectEncodingPanel pEncoding;
	/**
	 * Chooses between create and edit behaviour throughout: titles, Finish-button enabling, client
	 * choice and the save call.
	 */
	public boolean isNewProject = true;
	public boolean isColumnsChange = true;
	/**
	 * Copied into handler.sOldName when saving, so the save step can tell which project name is
	 * being replaced.
	 */
	public String sOldName;
	public boolean isStop;
	/**
	 * A field initializer, so it runs after the superclass constructor returns; it measures
	 * preview lines in pixels for the none-fixed column width.
	 */
	FontMetrics fm = main.getFontMetrics(getFont());
	String sTitle;
	/**
	 * One pattern per column; copied into the format handler on save and filled with "{string}"
	 * defaults when empty.
	 */
	public Vector<String> vcColumnsPattern = new Vector<String>();
	public int iMergeIndex;
	/**
	 * The open-file path held in CommonData before a new-project wizard cleared it; put back on
	 * cancel and on save.
	 */
	public String sOLDOpenFile;
	/**
	 * Snapshot of the project as it was when editing started; an edit save reuses it as the base
	 * and compares its sDirPath to detect a changed directory.
	 */
	public ProjectHandler oldHandler;
	DataCommunication clientThread;
	/**
	 * Set through setMergeLineCount and written into the saved handler.
	 */
	public int iMergeLineCount;

	/**
	 * Builds and shows the wizard immediately; the constructor returns only after
	 * setVisible(true).
	 */
	public ProjectWizardDialog(LogManagerFrame main, ProjectHandler handler,
			String sTitle, boolean isNewProject) {
		super(main, sTitle, false);
		// Closing through the window frame does nothing by itself; the listener below routes it
		// through the Cancel button so the same cleanup runs.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				btnCancel.doClick();
			}
		});
		// handler and oldHandler are each taken from a separate clone() call, so the wizard edits
		// one object and keeps the other as the pre-edit reference; a null handler means a new
		// project.
		if(handler != null) {
			this.handler = (ProjectHandler) handler.clone();
			oldHandler = (ProjectHandler) handler.clone();
		} else
			this.handler = null;
		this.sTitle = sTitle;
		Locale locale = new Locale(CommonData.getIntance().sLanguage); 
		rb = ResourceBundle
				.getBundle(
						"com/talnomex/localization/res/logquest/ProjectWizardDialog",
						locale);
		this.isNewProject = isNewProject;
		// A new project starts with no open file; sOLDOpenFile keeps the old value so cancel and
		// save can restore it.
		if(isNewProject) { 
			sOLDOpenFile = CommonData.getIntance().sOpenFile;
			CommonData.getIntance().sOpenFile = "";
		}
		try {
			// Panels must exist before the dialog is shown; failures are only printed, which
			// leaves the dialog in whatever state createPanel reached.
			createPanel();
			setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Registered after the dialog is first shown, so any later hide, including the
		// setVisible(false) calls in the finish and cancel paths, triggers doClickCancelButton.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				doClickCancelButton();
			}
		});
	}
	
	/**
	 * Resets the pattern list to a default "{string}" entry per column; for example, a
	 * three-column vector yields three "{string}" entries.
	 */
	public void initColumnsPattern(Vector vcColumn) {
		vcColumnsPattern.clear();
		for(int i = 0 ; i < vcColumn.size() ; i++)
			vcColumnsPattern.add("{string}");
	}

	/**
	 * Jumps past the log-type page: local projects advance one phase to the preview page, remote
	 * ones advance two phases to the preview page that follows the log-center tree, and Finish
	 * gets its normal label back.
	 */
	public void gotoFirstPanel() {
		// Marks the log center as already authenticated so the remote path is not blocked by the
		// certify check in nextActionEvent.
		pLogCenter.isAuth = true;
		if (pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL) {
			setCurrentPhase(getCurrentPhase() + 1);
			twoProcess();
		} else {
			setCurrentPhase(getCurrentPhase() + 2);
			threeProcess();
		}
		btnFinish.setText(Localization.getString(rb, "button.finish"));
	}

	/**
	 * Turns the dialog into a log-center editor: the tree is rebuilt from pLogCenter.mapLogCenter
	 * and OK and Cancel are switched to the log-center branches.
	 */
	public void logCenterEnterPanel(String sTitle) {
		createOkCanelButton();
		setTitle(sTitle);
		getCenterPanel().removeAll();
		pLogCenter.getTree().createCheckTree(null, pLogCenter.mapLogCenter);
		getCenterPanel().add(pLogCenter, BorderLayout.CENTER);
		pLogCenter.setEnabledCertifyButton(false);
		// Both buttons carry LOGCENTER_ENTER so okActionEvent and cancelActionEvent take their
		// early branches instead of the project save or cancel path.
		btnOK.setActionCommand(LOGCENTER_ENTER);
		btnCancel.setActionCommand(LOGCENTER_ENTER);
		setEnabledNextButton(true);
		setEnabledPrevButton(true);
		setEnabledFinishButton(true);
		createNorthPanel();
	}

	public void setVisibleAuthButton(boolean isVisible) {
		pLogCenter.btnCertify.setVisible(isVisible);
	}

	/**
	 * Creates the four shared panels once; page methods only swap them in and out of the center
	 * panel, so the entered values survive Previous and Next. Finish starts disabled for a new
	 * project and enabled when editing.
	 */
	private void createPanel() {
		pLogType = new ProjectLogTypePanel(this);
		pLogCenter = new ProjectLogCenterPanel(this);
		pPreview = new ProjectPreviewPanel(this);
		pOption = new ProjectOptionPanel(this);
		setWestImage(ImagePath.getInstance().imgDialogWest.getImage());
		setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());
		getCenterPanel().add(pLogType, BorderLayout.CENTER);
		createWestPanel();
		createWizardButton();
		setEnabledNextButton(true);
		setEnabledPrevButton(false);
		// Enter presses Next.
		getRootPane().setDefaultButton(btnNext);
		if (isNewProject) {
			setTitle(sTitle + " - "
					+ Localization.getString(rb, "dialog.title.select.excute"));
			setEnabledFinishButton(false);
		} else {
			setTitle(sTitle
					+ " - "
					+ Localization.getString(rb,
							"dialog.title.create.a.project"));
			setEnabledFinishButton(true);
		}
		// Caps the phase counter held by the base dialog.
		setMaxPhase(6);
	}

	/**
	 * Sets the log type panel's position to "LogCenter" or "Localhost", the same strings
	 * createProjectLog stores as sExecute.
	 */
	public void setLogCenter(boolean isLogCenter) {
		String sPos = "";
		if (isLogCenter)
			sPos = LOGCENTER_ENTER;
		else
			sPos = "Localhost";
		pLogType.setLogPosition(sPos);
	}

	/**
	 * Shows page 0 (log type). Only an edited project may finish from here.
	 */
	private void oneProcess() {
		getCenterPanel().removeAll();
		getCenterPanel().add(pLogType, BorderLayout.CENTER);
		createWestPanel();
		setEnabledNextButton(true);
		setEnabledPrevButton(false);
		setTitle(sTitle + " - "
				+ Localization.getString(rb, "dialog.title.select.excute"));
		if (isNewProject)
			setEnabledFinishButton(false);
		else
			setEnabledFinishButton(true);
	}

	/**
	 * Shows the phase-1 page: the preview for local logs, the log-center tree for remote ones,
	 * then enables buttons by log kind and mode.
	 */
	public void twoProcess() {
		if (isNewProject)
			setTitle(sTitle + " - "
					+ Localization.getString(rb, "dialog.title.create.a.project"));
		else
			setTitle(sTitle + " - "
					+ Localization.getString(rb, "dialog.title.information.of.project"));
		// Compared by constant case labels, so getLogPosition must return one of the panel's
		// constants for either page to be shown.
		switch (pLogType.getLogPosition()) {
		case ProjectLogTypePanel.LOCAL:
			if (isNewProject) {
				// The port comes from the server property "portno" and must parse as an integer;
				// the host is always the loopback address.
				Map mapProp = CommonData.mapServerProperty;
				String sIp = "127.0.0.1";
				int iPort = Integer.parseInt((String) mapProp.get("portno"));
				try {
					// A new project gets its own client connected to the local server; this client
					// later saves the project.
					main.newClientThread = new DataCommunication(main, "");
					main.newClientThread.startClient(sIp, iPort);
				} catch (Exception ex) {
					System.out.println("[ProjectWizardDialog][twoProcess] : "
							+ ex.getMessage());
				}
				// Without the local server the project could not be saved, so the wizard goes
				// back to its first page (Previous lowers the phase once more itself).
				if (!main.newClientThread.isConnected()) {
					showMessage(Localization.getString(rb, "message.not.connect.to.server"));
					setCurrentPhase(getCurrentPhase() - 1);
					oneProcess();
					return;
				}
				// A blank project name is filled by the preview panel's own default.
				if (pPreview.getProjectName().trim().equals(""))
					pPreview.setProjectName();
			} else {
				// When editing, selects the existing client registered under "server/project" for
				// the project open in the main frame.
				main.clientThread = main.mapClient
						.get(main.projectInfo.sServerName + "/"
								+ main.projectInfo.sName);
				// Selects the whole project name so typing replaces it.
				pPreview.tfProjectName.setSelectionStart(0);
				pPreview.tfProjectName.setSelectionEnd(pPreview.tfProjectName
						.getText().length());
			}
			getCenterPanel().removeAll();
			getCenterPanel().add(pPreview, BorderLayout.CENTER);
			createNorthPanel();
			break;
		case ProjectLogTypePanel.REMOTE:
			getCenterPanel().removeAll();
			// Rebuilds the check tree only when the row count minus one is at most the number of
			// log centers; for example, 4 rows and 3 centers rebuild, while 5 rows and 3 centers
			// keep the current tree.
			if (pLogCenter.getTree().getRowCount()-1 <= pLogCenter.mapLogCenter.size())
				pLogCenter.getTree().createCheckTree(
						pLogCenter.getServerName(), pLogCenter.mapLogCenter);
			getCenterPanel().add(pLogCenter, BorderLayout.CENTER);
			createNorthPanel();
			break;
		}
		// Button rules after the page change: none-fixed new projects have a fixed format name and
		// a disabled format button, fixed and binary new projects may pick a format, and edits can
		// always continue or finish.
		if (pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL) {
			if (pLogType.getLogType() == ProjectLogTypePanel.NONE_FIXED_LOG && isNewProject) {// none fixed
				pPreview.setLogFormatButtonEnabled(false);
				pPreview.setLogFormatName("None Fixed Log/None Fixed Format");
				setEnabledNextButton(true);
				setEnabledFinishButton(true);
			} else if ((pLogType.getLogType() == ProjectLogTypePanel.FIXED_LOG || pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG)
					&& isNewProject) {
				pPreview.setLogFormatButtonEnabled(true);
				setEnabledNextButton(true);
				setEnabledFinishButton(true);
			} else if (!isNewProject) {
				setEnabledNextButton(true);
				setEnabledFinishButton(true);
			}
		} else {
			// A new remote project cannot finish from the log-center page; it must pass
			// authentication and the preview first.
			if (isNewProject) {
				setEnabledFinishButton(false);
			} else {
				setEnabledFinishButton(true);
			}
		}
		setEnabledPrevButton(true);
	}

	/**
	 * Shows the phase-2 page: options for local logs, or the preview for remote logs once the
	 * log-center input passes.
	 */
	public void threeProcess() {
		switch (pLogType.getLogPosition()) {
		case ProjectLogTypePanel.LOCAL:
			setTitle(sTitle + " - "
					+ Localization.getString(rb, "dialog.title.option.project"));
			getCenterPanel().removeAll();
			getCenterPanel().add(pOption, BorderLayout.CENTER);
			createNorthPanel();
			// Only a new project gets a freshly built option table; an edit keeps the values
			// already loaded.
			if (isNewProject)
				pOption.initMakeTable();

			// For the four SW_* format ids the option table is preset and locked, and extension
			// editing is turned off.
			boolean isSecureworks = isSecureworksFormat();
			if(isSecureworks) {
				pOption.initSecureworksMakeTable();
				pOption.setExtensionButtonEnabled(false);
				pOption.setTableEditing(false);
			} else {
				pOption.setExtensionButtonEnabled(true);
				pOption.setTableEditing(true);
			}
			// Adds the preview file's extension to the option panel's extension list.
			pOptionAddExtension();
			// Password input stays off on the local path; only remote projects may change the
			// account password.
			pOption.pPassword.setEnabledInput(false);
			break;
		case ProjectLogTypePanel.REMOTE:
			// On invalid log-center input the phase is lowered back and the tree page stays
			// visible; no button state is changed.
			if (!pLogCenter.inputCheck()) {
				setCurrentPhase(getCurrentPhase() - 1);
				return;
			}
			if (isNewProject) {
				if (pPreview.getProjectName().trim().equals(""))
					pPreview.setProjectName();
			}
			getCenterPanel().removeAll();
			getCenterPanel().add(pPreview, BorderLayout.CENTER);
			createNorthPanel();
			pPreview.setProjectNameFocus();
			break;
		}
		// Repeats the header refresh after either branch; the local options page is last, so Next
		// is disabled and Finish enabled.
		createNorthPanel();
		if (pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL) {
			setEnabledNextButton(false);
			setEnabledFinishButton(true);
		} else {
			if (pLogType.getLogType() == ProjectLogTypePanel.NONE_FIXED_LOG && isNewProject) {// none fixed
				pPreview.setLogFormatButtonEnabled(false);
				pPreview.setLogFormatName("None Fixed Log/None Fixed Format");
				setEnabledNextButton(true);
				setEnabledFinishButton(true);
			} else if ((pLogType.getLogType() == ProjectLogTypePanel.FIXED_LOG || pLogType.getLogType() == ProjectLogTypePanel.BINARY_LOG)
					&& isNewProject) {
				pPreview.setLogFormatButtonEnabled(true);
				setEnabledNextButton(true);
				setEnabledFinishButton(true);
			} else if (!isNewProject) {
				setEnabledNextButton(true);
				setEnabledFinishButton(true);
			}
		}
		setEnabledPrevButton(true);
	}
	
	/**
	 * Matches the log format selected in the preview's format dialog against the four SW_* ids;
	 * any other id, including an unset one, returns false.
	 */
	private boolean isSecureworksFormat() { // Secureworks format ids 300 - 303
		switch(pPreview.dlgLogFormat.pLogFormat.logHandler.iId) {
			case LogFormatHandler.SW_20_FORMAT :
			case LogFormatHandler.SW_30_FORMAT :
			case LogFormatHandler.SW_35_FORMAT :
			case LogFormatHandler.SW_40_FORMAT :
				return true;
		}
		return false;
	}

	/**
	 * option패널로 이동한다.
	 */
	public void fourProcess() {
		setTitle(sTitle + " - "
				+ Localization.getString(rb, "dialog.title.option.project"));
		getCenterPanel().removeAll();
		getCenterPanel().add(pOption, BorderLayout.CENTER);
		createNorthPanel();
		// Shows the options page used as phase 3 on the remote path. Password input is enabled
		// only for remote projects, and Next is disabled because this is the last page.
		if (pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL)
			pOption.pPassword.setEnabledInput(false);
		else 
			pOption.pPassword.setEnabledInput(true);
		createNorthPanel();
		if (pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL) {
			setEnabledNextButton(false);
			setEnabledFinishButton(true);
		} else {
			setEnabledNextButton(false);
			setEnabledFinishButton(true);
		}
		if (isNewProject)
			pOption.initMakeTable();
		boolean isSecureworks = isSecureworksFormat();
		if(isSecureworks) {
			pOption.initSecureworksMakeTable();
			pOption.setExtensionButtonEnabled(false);
			pOption.setTableEditing(false);
		} else {
			pOption.setExtensionButtonEnabled(true);
			pOption.setTableEditing(true);
		}
		pOptionAddExtension();
		setEnabledPrevButton(true);
	}

	/**
	 * @see log.viewer.gui.dialog.DialogHandler#prevActionEvent(ActionEvent)
	 */
	public void prevActionEvent(ActionEvent e) {
		// Renders the page of the previous phase before lowering the counter: case 1 shows page 0,
		// case 2 shows page 1 and case 3 shows page 2. The inner switches have only a default
		// branch, so the log type does not change the outcome.
		if (getCurrentPhase() == 0)
			return;
		switch (getCurrentPhase()) {
		case 1:
			oneProcess();
			break;
		case 2:
			switch (pLogType.getLogType()) {
			default:
				twoProcess();
				break;
			}
			break;
		case 3:
			switch (pLogType.getLogType()) {
			default:
				threeProcess();
				break;
			}
			break;
		}
		setCurrentPhase(getCurrentPhase() - 1);
		// Commits any cell still being edited in the preview table before leaving the page.
		pPreview.stopTableEditing();
		repaint();
	}

	/**
	 * 다음 버튼을 클릭하였을 경우 실행
	 */
	public void nextActionEvent(ActionEvent e) {
		// The phase is raised first and then dispatched, so each case names the page being
		// entered; failed checks lower it again where the code does so.
		setCurrentPhase(getCurrentPhase() + 1);
		switch (getCurrentPhase()) {
		case 1:
			twoProcess();
			pPreview.setProjectNameFocus();
			break;
		case 2: // first
			switch (pLogType.getLogPosition()) {
			case ProjectLogTypePanel.LOCAL:
				if (!pPreview.inputCheck())
					return;
				pPreview.stopTableEditing();
				break;
			case ProjectLogTypePanel.REMOTE:
				if (pLogCenter.isAuth
						&& (isNewProject || handler.sServerIp
								.equals(pLogCenter.tfServerIp.getText())))
					; // next routine
				else {
					showMessage(Localization.getString(rb, "message.move.after.certify"));
					setCurrentPhase(getCurrentPhase() - 1);
					return;
				}
				// Any mismatch found by pLogCenter.isEqualData also keeps the user on the
				// log-center page.
				if(!pLogCenter.isEqualData()) {
					setCurrentPhase(getCurrentPhase() - 1);
					return;
				}
				break;
			}
			threeProcess();
			break;
		case 3:
			if (!pPreview.inputCheck())
				return;
			pPreview.stopTableEditing();
			fourProcess();
			break;
		default:
			System.out.println("다음 버튼을 클릭했습니다.");
		}
	}

	/**
	 * 취소 버튼을 클릭하였을 경우 실행.
	 */
	public void cancelActionEvent(ActionEvent e) {
		// Resets the log-center tree's editing flag, its data and the certify button on every
		// cancel path before branching.
		pLogCenter.getTree().isEditing = false;
		pLogCenter.clearLogCenter();
		pLogCenter.setEnabledCertifyButton(true);
		// In log-center editor mode Cancel just closes; project state was never changed in this
		// mode.
		if (e.getActionCommand().equals(LOGCENTER_ENTER)) {
			main.isShow = false;
			setVisible(false);
			dispose();
			return;
		}
		// When editing, cancel is refused and the dialog stays open unless the preview path and
		// log format checks pass.
		if(!isNewProject && !pPreview.isPreviewPath()) {
			return;
		}
		if(!isNewProject && !pPreview.isLogFormatCheck()) {
			return;
		}

		// Undoes what the constructor did for a new project: the open file comes back and the
		// temporary local client is stopped.
		if (isNewProject) {
			CommonData.getIntance().sOpenFile = sOLDOpenFile;
			if (main.newClientThread != null && main.newClientThread.isConnected())
				main.newClientThread.stopClient();
		}

		setInitPreviewData();
		// Points the main frame's active client back at the client of the project currently open,
		// in case twoProcess switched it.
		if (main.projectInfo != null)
			main.clientThread = main.mapClient
					.get(main.projectInfo.sServerName + "/"
							+ main.projectInfo.sName);
		main.isSendMail = false;
		main.isShow = false;
		setVisible(false);
		dispose();
	}

	/**
	 * 확인 버튼을 클릭하였을 경우 실행.
	 */
	public void okActionEvent(ActionEvent e) {
		// Log-center editor mode: validates the tree, saves the log-center changes, renames
		// affected projects, refreshes the project combo box and asks the server to reload the
		// project list.
		if (e.getActionCommand().equals(LOGCENTER_ENTER)) {
			if (pLogCenter.getTree().tree.isEditing()
					&& !pLogCenter.isStopEditing())
				return;
			System.out.println("[ProjectWizardDialog] pLogCenter.getServerName() : "
					+ pLogCenter.getServerName());
			// An empty server name skips validation, so confirming with no log center selected
			// still saves the rest.
			if (!pLogCenter.getServerName().equals(""))
				if (!pLogCenter.inputCheck())
					return;
			pLogCenter.getLogCenterData();
			if (pLogCenter.mapLogCenter != null){
				setChangeLogCenter(pLogCenter.mapLogCenter);
			}
			changeLogcenterName();
			Object[] oProjects = null;
			List<String> arProject = new ArrayList<String>();
			// The combo box is refilled with one "server/project" string per loaded project.
			for (String sKey : main.hmProject.keySet()) {
				ProjectHandler tmpHandler = main.hmProject.get(sKey);
				arProject.add(tmpHandler.sServerName + "/" + tmpHandler.sName);
			}
			oProjects = arProject.toArray();
			if (main.projectInfo != null) {
				main.pProject.comboBoxUpdate(main.projectInfo.sServerName + "/"
						+ main.projectInfo.sName, oProjects, CommonData.REFRESH);
				main.clientThread.cTOsLoadProjectList(main.projectInfo.sServerName + "/"+ main.projectInfo.sName,
						6);
			}
			JButton button = (JButton) e.getSource();
			// With a null command AbstractButton reports its label text instead, so later clicks
			// no longer match LOGCENTER_ENTER.
			button.setActionCommand(null);
			pLogCenter.setEnabledCertifyButton(true);
			setVisible(false);
			dispose();
			main.isShow = false;
			setInitPreviewData();
			return;
		}
		// Commits the header cell being renamed before validating it; iEditingColumn is -1 when no
		// header is in edit.
		pPreview.dlgLogFormat.pLogFormat.editHeader.endEditing();
		if(pPreview.dlgLogFormat.pLogFormat.editHeader.iEditingColumn != -1 &&
				pPreview.dlgLogFormat.pLogFormat.editHeader.getEditincomponent().getText().trim().equals("")) {
			showMessage(Localization.getString(rb, "message.input.column.name"));
			pPreview.dlgLogFormat.pLogFormat.editHeader.getEditincomponent().requestFocusInWindow();
			return;
		} else if(pPreview.dlgLogFormat.pLogFormat.editHeader.iEditingColumn != -1 &&
					!handler.logHandler.vcColName.get(pPreview.dlgLogFormat.pLogFormat.editHeader.iEditingColumn + 1).trim().equals(
						pPreview.dlgLogFormat.pLogFormat.editHeader.getEditincomponent().getText().trim()) &&
					handler.logHandler.vcColName.contains(pPreview.dlgLogFormat.pLogFormat.editHeader.getEditincomponent().getText().trim())) {
			showMessage(Localization.getString(rb, "message.already.existed.column.name"));
			pPreview.dlgLogFormat.pLogFormat.editHeader.getEditincomponent().requestFocusInWindow();
			return;
		}
		finishActionEvent(e);
		System.out.println("확인 버튼을 클릭했습니다.");
	}

	/**
	 * For each of the five save roots, renames the subfolder named after the old server to the new
	 * server name; for example, "out/filter/A" becomes "out/filter/B". Roots without that
	 * subfolder are skipped, and a failed rename is only printed.
	 */
	public void changeServerSavePath(ProjectHandler handler) {
		String[] sSavePaths = { handler.sFilterSavePath,
				handler.sSplitSavePath, handler.sConverterSavePath,
				handler.sReportSavePath, handler.sDownloadSavePath };
		String sPath = "";
		for (int i = 0; i < sSavePaths.length; i++) {
			sPath = sSavePaths[i];
			File oldFile = new File(sPath + "/" + handler.sOldServerName);
			if (oldFile.exists()) {
				boolean isSuccess = oldFile.renameTo(new File(sPath + "/"
						+ handler.sServerName));
				System.err.println(">>>> Server >> isSuccess : " + isSuccess);
			}
		}
	}

	/**
	 * Restores CommonData's preview lines from the saved copy.
	 */
	private void setInitPreviewData() {
		// Only acts while a file is open and a saved copy exists; the vector is refilled in place,
		// so holders of vcPreview see the restored lines.
		if (CommonData.getIntance().isOpen
				&& CommonData.getIntance().vcOldPreview != null) {
			try {
				CommonData.getIntance().vcPreview.removeAllElements();
				CommonData.getIntance().vcPreview
						.addAll(CommonData.getIntance().vcOldPreview);
			} catch (Exception ex) {
				System.out.println("[TableComumnInfoChagneDialog][setInitPreviewData()] : " + ex.getMessage());
			}
		}
	}

	/**
	 * 입력된 정보를 이용하여 project.xml 을 수정한다.
	 * 
	 */
	private void createProjectLog() {
		// Runs on the background thread started by finishActionEvent. An edit reuses oldHandler,
		// so any field this method does not set keeps its previous value; a new project starts
		// from an empty handler.
		if(isNewProject)
			CommonData.getIntance().sOpenFile = sOLDOpenFile;
		handler = new ProjectHandler();
		if(!isNewProject && oldHandler != null)
			handler = oldHandler;
		handler.isFlag = isNewProject;
		handler.sOldName = sOldName;
		// Remote projects take their connection and account from the log-center page and write the
		// log-center list first; local ones take port, id and password from the server properties.
		if (pLogType.getLogPosition() == ProjectLogTypePanel.REMOTE) {
			handler.sExecute = "LogCenter";
			handler.sServerName = pLogCenter.getServerName();
			handler.sServerIp = pLogCenter.getServerIp();
			handler.iPort = pLogCenter.getServerPort();
			handler.sUserId = pLogCenter.getUserId();
			handler.sUserPasswd = pLogCenter.getUserPassword();
			handler.isRemote = true;
			pLogCenter.getLogCenterData();
			ProjectListXmlParser.getInstance().modifyLogCenter(pLogCenter.mapLogCenter);
			changeLogcenterName();
		} else {
			handler.sExecute = "Localhost";
			handler.sServerName = "Localhost";
			handler.sServerIp = "127.0.0.1";
			Map prop = CommonData.mapServerProperty;
			handler.iPort = Integer.parseInt((String) prop.get("portno"));
			handler.sUserId = (String) prop.get("id");
			handler.sUserPasswd = (String) prop.get("pw");
			handler.isRemote = false;
		}
		handler.sName = pPreview.getProjectName();
		handler.iLogKind = pLogType.getLogType();
		handler.sDirPath = pPreview.getWorkPath();
		handler.sSelectedFileName = pPreview.getPreviewPath();
		handler.isEqual = pPreview.isPreviewPathEqual();
		switch (pLogType.getLogType()) {
		case ProjectLogTypePanel.FIXED_LOG:
		case ProjectLogTypePanel.NONE_FIXED_LOG:
			// sLogFormatName holds "group/format", split below at the first slash.
			handler.sLogFormatName = pPreview.getLogFormatName(); // group /
																	// format
																	// name
			handler.iType = CommonData.TEXT_LOG;
			break;
		case ProjectLogTypePanel.BINARY_LOG:
			handler.sLogFormatName = pPreview.getLogFormatName();// group /
																	// format
																	// name
			handler.iType = pPreview.getBinaryType();
			handler.iFormat = pPreview.getBinaryFormat();
			handler.iVersion = pPreview.getBinaryVersion();
			break;
		}
		
		handler.iMergeLineCount = iMergeLineCount;
		
		// None-fixed logs use the shared "None Fixed Log/None Fixed Format" entry with a single
		// column whose width is the widest preview line in pixels; for example, lines measuring
		// 120 and 340 pixels store 340.
		if (pLogType.getLogType() == ProjectLogTypePanel.NONE_FIXED_LOG) { // none fixed format
			handler.logHandler = LogFormatXmlParser.getInstance().find("None Fixed Log","None Fixed Format");
			// The wizard's pattern list is replaced by the stored format's list here, so the copy
			// made below starts from the stored patterns.
			vcColumnsPattern = handler.logHandler.vcColPattern;
			handler.logHandler.sGroupName = "None Fixed Log";
			handler.logHandler.sFormatName = "None Fixed Format";
			handler.logHandler.vcColName = pPreview.dlgLogFormat.pLogFormat.getColumnNames();
			System.out.println("    handler.logHandler.vcColName : " + handler.logHandler.vcColName);
			handler.sFilterSavePath = pOption.getFilterPath();
			handler.sReportSavePath = pOption.getReportPath();
			handler.sSplitSavePath = pOption.getSplitPath();
			handler.sDownloadSavePath = pOption.getDownloadPath();
			handler.sConverterSavePath = pOption.getConverterPath();
			int iMax = 0;
			int iWidth = 0;
			for (int i = 0; i < CommonData.getIntance().vcPreview.size(); i++) {
				iWidth = fm.stringWidth(CommonData.getIntance().vcPreview.get(i).toString());
				if (iMax < iWidth)
					iMax = iWidth;
			}
			handler.iNoneColWidth = iMax;
			handler.logHandler.vcColWidth = new Vector<Integer>();
			handler.logHandler.vcColWidth.add(iMax);
			LogFormatXmlParser.getInstance().modifyFormat("None Fixed Log","None Fixed Format", handler.logHandler, true);
		} else {
			// Requires a "/" in the format name: "Web/Access" gives group "Web" and name "Access";
			// everything after the first slash belongs to the name.
			String sGroup = handler.sLogFormatName.substring(0, handler.sLogFormatName.indexOf("/"));
			String sName = handler.sLogFormatName.substring(handler.sLogFormatName.indexOf("/") + 1);
			handler.logHandler = LogFormatXmlParser.getInstance().find(sGroup,sName);
			handler.logHandler.sGroupName = sGroup;
			handler.logHandler.sFormatName = sName;
			handler.logHandler.vcColType = pPreview.dlgLogFormat.pLogFormat.getColumnsType();
			handler.logHandler.vcColWidth = pPreview.dlgLogFormat.pLogFormat.getColumnsWidth();
			handler.logHandler.vcColName = pPreview.dlgLogFormat.pLogFormat.getColumnNames();
			handler.logHandler.mapSplitData = pPreview.dlgLogFormat.pLogFormat.mapSplitData;
			// The handler receives a clone, so later changes to vcColumnsPattern do not reach it
			// through this assignment.
			handler.logHandler.vcColPattern = (Vector<String>) vcColumnsPattern.clone();
			// For the WELF_FORMAT id, main.getStandardFormat replaces the format handler using the
			// preview lines.
			if(handler.logHandler.iId == LogFormatHandler.WELF_FORMAT)
				handler.logHandler = main.getStandardFormat(handler.logHandler, CommonData.getIntance().vcPreview);
			handler.logHandler.sDelim = pPreview.dlgLogFormat.pLogFormat.getDelim();
			String sIgnoreDelimChar = pPreview.dlgLogFormat.pLogFormat.getIgnoreDelimChar();
			handler.logHandler.sIgnoreDelimChars = CommonUtil.splitToStringCount(sIgnoreDelimChar);
			handler.logHandler.isIgnoreDelimChar = pPreview.dlgLogFormat.pLogFormat.isIgnoreDelimChar();
			handler.logHandler.sIgnoreLineChar = pPreview.dlgLogFormat.pLogFormat.getIgnoreLineChar();
			handler.logHandler.isIgnoreLineChar = pPreview.dlgLogFormat.pLogFormat.isIgnoreLineChar();
			handler.logHandler.isMerge = pPreview.dlgLogFormat.pLogFormat.isMerge();
			handler.logHandler.iMergeIndex = pPreview.dlgLogFormat.pLogFormat.getMergeIndex();
			handler.logHandler.sDescription = pPreview.dlgLogFormat.pLogFormat.getDescription();
			// Date-format fields are written only when the date check is on; otherwise the stored
			// format keeps its earlier values.
			if (pPreview.dlgLogFormat.pLogFormat.isDataFormatCheck()) {
				handler.logHandler.isDateFormat = pPreview.dlgLogFormat.pLogFormat.isDataFormatCheck();
				handler.logHandler.iDateFormatColIndex = pPreview.dlgLogFormat.pLogFormat.getDateFormatColIndex();
				handler.logHandler.sDateFormat = pPreview.dlgLogFormat.pLogFormat.getDateFormat();
			}
			LogFormatXmlParser.getInstance().modifyFormat(sGroup, sName, handler.logHandler, true);
			handler.sFilterSavePath = pOption.getFilterPath();
			handler.sReportSavePath = pOption.getReportPath();
			handler.sSplitSavePath = pOption.getSplitPath();
			handler.sDownloadSavePath = pOption.getDownloadPath();
			handler.sConverterSavePath = pOption.getConverterPath();
		}
		
		// With no patterns entered, each column gets the default "{string}"; the handler then
		// receives a new vector with the same entries, not the wizard's own vector.
		if (vcColumnsPattern.isEmpty())
			initColumnsPattern(handler.logHandler.vcColName);	
		handler.logHandler.vcColPattern = new Vector<String>();
		handler.logHandler.vcColPattern.addAll(vcColumnsPattern);
		
		// Drops the cached table and model for this project's key so the next view is built with
		// the new columns.
		if (CreateTable.mapTable.containsKey(CommonData.getIntance().sKey
				+ handler.sServerName + "/" + handler.sName)) {
			CreateTable.mapTable.remove(CommonData.getIntance().sKey
					+ handler.sServerName + "/" + handler.sName);
			CreateTable.mapTableModel.remove(CommonData.getIntance().sKey
					+ handler.sServerName + "/" + handler.sName);
		}
		// A password change updates the handler, the matching log-center entry and the server
		// account, using the new-project client or the current client.
		if (pOption.pPassword.isInput) {
			handler.sUserPasswd = pOption.pPassword.getNewPassword();
			if (pLogCenter.mapLogCenter != null) {
				LogCenterHandler lcHandler = pLogCenter.mapLogCenter.get(handler.sServerName);
				if (lcHandler != null)
					lcHandler.sUserPW = handler.sUserPasswd;
			}
			if (isNewProject)
				main.newClientThread.cTOsChangeAccount(handler.sUserId,handler.sUserPasswd);
			else
				main.clientThread.cTOsChangeAccount(handler.sUserId,
						handler.sUserPasswd);
		}
		FileFilterHandler fileHandler = new FileFilterHandler();
		// The preview file's extension is added before the include list is read, so it is always
		// part of the filter.
		pOptionAddExtension();
		fileHandler.mapFileInclude = pOption.getIncludeExtension();
		Vector<String> vcRemoveFile = new Vector<String>();
		// StringTokenizer skips empty tokens: "a.log;;b.log" gives [a.log, b.log].
		StringTokenizer st = new StringTokenizer(pOption.getRemoveFile(), ";",false);
		while (st.hasMoreElements())
			vcRemoveFile.add(st.nextToken());
		fileHandler.vcRemoveFile = vcRemoveFile;
		if (pOption.isFileSizeCheck()) {
			fileHandler.lFileMinSize = pOption.getMinSize();
			fileHandler.lFileMaxSize = pOption.getMaxSize();
			fileHandler.iSizeType = pOption.getSizeType();
			fileHandler.isFileSizeCheck = true;
		}
		if (pOption.isFileDateCheck()) {
			fileHandler.sDateFrom = pOption.getLogDateFrom();
			fileHandler.sDateTo = pOption.getLogDateTo();
			fileHandler.isFileDateCheck = true;
		}
		handler.objFileFilter = fileHandler;
		if (!pOption.tfExcludeFile.getText().trim().equals("")) {
			// String.split keeps inner empty entries but drops trailing ones: "a;;b;" gives ["a",
			// "", "b"].
			String[] sRemoveFiles = pOption.tfExcludeFile.getText().trim().split("\\;");
			if (handler.vcRemoveFile != null)
				handler.vcRemoveFile.clear();
			else
				handler.vcRemoveFile = new Vector<String>();
			for (int i = 0; i < sRemoveFiles.length; i++)
				handler.vcRemoveFile.add(sRemoveFiles[i]);
		} else {
			if (handler.vcRemoveFile != null)
				handler.vcRemoveFile.clear();
			else
				handler.vcRemoveFile = new Vector<String>();
		}
		// mail settings
		if (pOption.pMail.isEmailCheck()) {
			handler.isEmailCheck = true;
			handler.isSSL = pOption.pMail.isSSL();
			handler.sEmailSmtp = pOption.pMail.getSmtp();
			handler.sUserEmail = pOption.pMail.getUserEmail();
			handler.sEmailID = pOption.pMail.getUserID();
			handler.sEmailPasswd = pOption.pMail.getPassword();
			handler.sEmailPort = pOption.pMail.getPort();
		} else {
			handler.isEmailCheck = false;
			handler.isSSL = pOption.pMail.isSSL();
			handler.sEmailSmtp = pOption.pMail.getSmtp();
			handler.sUserEmail = pOption.pMail.getUserEmail();
			handler.sEmailID = pOption.pMail.getUserID();
			handler.sEmailPasswd = pOption.pMail.getPassword();
			handler.sEmailPort = pOption.pMail.getPort();
		}
		if (main.projectInfo != null)
			main.projectInfo.isEmailCheck = handler.isEmailCheck;
		// The e-mail flag is applied to every loaded project and the open one, making it one
		// setting shared by all projects.
		for (ProjectHandler tmpHandler : main.hmProject.values()) {
			tmpHandler.isEmailCheck = handler.isEmailCheck;
		}

		ProjectListXmlParser.getInstance().setSMTP(handler);

		// encoding
		handler.sEncoding = pOption.pEncoding.getEncoding();

		// When the current project was on the renamed server, the open project's record follows
		// the new server name so the main frame keeps tracking it.
		if (pLogCenter.mapLogCenter != null
				&& !pLogCenter.mapLogCenter.isEmpty()) {
			handler.mapLogCenter = pLogCenter.mapLogCenter;
			if (handler.isRemote){
				if (main.projectInfo != null && (main.projectInfo.sServerName + "/" + main.projectInfo.sName).equals(handler.sOldServerName + "/" + handler.sOldName)) {
					main.projectInfo.sOldServerName = main.projectInfo.sServerName;
					main.projectInfo.sServerName = pLogCenter.getServerName();
				}
				handler.sServerName = pLogCenter.getServerName();
			}
		}
		// New projects are saved through the client created in twoProcess; edits move the
		// project's client to the "server/newName" key before saving.
		if (isNewProject) {
			main.isHighLightFirst = false;
			main.newClientThread.cTOsSaveProject(handler);
		} else {
			System.err.println(">>>>> Old Name : " + handler.sOldServerName + "/" + handler.sOldName);
			DataCommunication clientThread = main.mapClient.get(handler.sOldServerName + "/" + handler.sOldName);
			main.mapClient.remove(handler.sServerName + "/" + handler.sOldName);
			main.mapClient.put(handler.sServerName + "/" + handler.sName,clientThread);
		
			// A changed directory reloads the log files first; the remote load waits for the reply
			// and uses a clone of its result only if one arrived.
			if(!oldHandler.sDirPath.equals(handler.sDirPath)) {
				if(handler.isRemote) {
					try {
						clientThread.tmpHandler = null;
						clientThread.loadRemoteLogFile(handler);
						clientThread.waitCommand();
						if(clientThread.tmpHandler != null)
							handler = (ProjectHandler) clientThread.tmpHandler.clone();
					} catch(Exception ex) { ex.printStackTrace(); }
				} else {
					handler = clientThread.loadLocalLogFile(handler);
				}
			}
			clientThread.cTOsSaveProject(handler);
		}
	}
	
	/**
	 * For every log center whose name changed, each project stored under the old server is
	 * renamed, re-registered under "newServer/project" in both maps, rewritten to the project XML,
	 * and has its tree node, save folders and pattern results renamed. Keys are copied to an array
	 * first, so removing and adding map entries inside the loop does not disturb iteration.
	 */
	public void changeLogcenterName(){
		for(LogCenterHandler lcHandler : pLogCenter.mapLogCenter.values()){
			if(!lcHandler.sServerName.equals(lcHandler.sOldServerName)){
				Object[] oKeys = main.hmProject.keySet().toArray();
				for (int i = 0; i < oKeys.length; i++) {
					// Keys have the form "server/project"; the server is the text before the first
					// slash.
					String sServer = oKeys[i].toString().substring(0,oKeys[i].toString().indexOf("/"));
					if (sServer.equals(lcHandler.sOldServerName)) {
						ProjectHandler tmpHandler = main.hmProject.get(oKeys[i]);
						tmpHandler.sServerName = lcHandler.sServerName;
						tmpHandler.sOldServerName = lcHandler.sOldServerName;
						tmpHandler.sOldName = tmpHandler.sName;
						System.err.println("+++++ logcenter change : " + tmpHandler.sServerName + "/" + tmpHandler.sName);
						
						main.editJob(true, false, tmpHandler);
						
						main.hmProject.remove(oKeys[i]);
						main.hmProject.put(tmpHandler.sServerName+ "/" + tmpHandler.sName, tmpHandler);
						DataCommunication clientThread = main.mapClient.get(oKeys[i]);
						if(clientThread != null) {
							main.mapClient.remove(oKeys[i]);
							main.mapClient.put(tmpHandler.sServerName + "/" + tmpHandler.sName, clientThread);
						}
						ProjectListXmlParser.getInstance().modifyProjectXml(tmpHandler.sOldName, tmpHandler);
						main.pProject.modifyServerNodeName(
								lcHandler.sOldServerName,
								lcHandler.sServerName);
						changeServerSavePath(tmpHandler); // server change
						main.pProject.patternResultFileRename(tmpHandler);
						// Aligning the old name with the new one marks the rename as done for this
						// project.
						tmpHandler.sOldServerName = tmpHandler.sServerName;
					}
				}
			}
		}
	}

	/**
	 * Takes the text after the last dot of the preview file's name: "/logs/app.access.log" adds
	 * "log", and a name without a dot adds nothing.
	 */
	private void pOptionAddExtension() {
		String sPath = new File(pPreview.getPreviewPath()).getName();
		if (sPath.lastIndexOf(".") != -1) {
			String sExtension = sPath.substring(sPath.lastIndexOf(".") + 1);
			pOption.addFileExtension(sExtension);
		}
	}

	/**
	 * none fixed 형태의 로그포멧을 사용할 경우 로우가 가장 길이가 가장 긴 로우를 기준으로 함. delim 이 넣어진 경우 delim 을 기준으로
	 * 분할함
	 */
	public ProjectHandler getColumnDivide(ProjectHandler handler) {
		// Picks the preview line that splits into the most fields, skipping lines that start with
		// the ignore-line prefix when one is set; on a tie the first such line wins. Columns and
		// widths are derived from that line, and every column type is set to "0".
		String sSelect = null;
		String sData = null;
		int iMax = 0;
		for (int i = 0; i < CommonData.getIntance().vcPreview.size(); i++) {
			sData = CommonData.getIntance().vcPreview.get(i).toString();
			if (!handler.logHandler.sIgnoreLineChar.equals("")) {
				if (sData.startsWith(handler.logHandler.sIgnoreLineChar))
					continue;
			}
			// Only the delimiter's first character is escaped for the regex: delimiter "|" becomes
			// "\|", so "a|b|c" yields 3 fields.
			String[] sTokens = sData.split("\\" + handler.logHandler.sDelim);
			if (iMax < sTokens.length) {
				iMax = sTokens.length;
				sSelect = sData;
			}
		}
		Map<String, Vector> mapColumn = CommonData.matchesPatternColumns(null,fm,vcColumnsPattern,
						null, sSelect, handler.logHandler.sDelim, pPreview.dlgLogFormat.pLogFormat.getIgnoreDelimChar(),
						handler.logHandler.isIgnoreDelimChar, isNewProject);
		Vector vcColumns = mapColumn.get("column");
		Vector vcWidth = mapColumn.get("width");
		handler.logHandler.vcColName = vcColumns;
		handler.logHandler.vcColWidth = vcWidth;
		Vector vcType = new Vector();
		for (int i = 0; i < handler.logHandler.vcColName.size(); i++) {
			vcType.add("0");
		}
		handler.logHandler.vcColType = vcType;
		return handler;
	}

	// 입력을 검사한 뒤 프로젝트를 백그라운드에서 저장한다.
	public void finishActionEvent(ActionEvent e) {
		// Editing a remote project requires a selected log center with iGroup other than -1, a
		// completed authentication, a passing certificate check and valid preview input, each with
		// its own message.
		if (!isNewProject && pLogType.getLogPosition() == ProjectLogTypePanel.REMOTE) {
			LogCenterHandler lcHandler = pLogCenter.getSelectedLogCenter();
			if (lcHandler != null && lcHandler.iGroup != -1) {
				if (!pLogCenter.isAuth) {
					showMessage(Localization.getString(rb,"message.finish.after.certify"));
					return;
				}
				if (!pLogCenter.isCheckCertificate()) {
					showMessage(Localization.getString(rb,"message.certify.again"));
					return;
				}
				if(pPreview != null)
					if(!pPreview.inputCheck())
						return;
			} else {
				showMessage(Localization.getString(rb,"message.select.log.center"));
				return;
			}
		}
		if (!pPreview.inputCheck()) {
			return;
		}
		if (!pOption.inputCheck())
			return;
		if (main.pFindMessage != null)
			main.pFindMessage.reLoadColumns();
		if(main.isShowMessagePanel) 
			main.hideMessagePanel();
		
		// The dialog closes and the wait dialog is shown before saving starts, so createProjectLog
		// and the optional mail send run off the event thread.
		pPreview.stopTableEditing();
		setVisible(false);
		dispose();
		main.isShow = false;
		main.waitDialog.setVisible(true);
		new Thread() {
			public void run(){
				createProjectLog();
				if(main.isSendMail && pOption.pMail.isEmailCheck())
					main.menuEmailSend();
				main.isSendMail = false;
			}
		}.start();
	}

	public void setDialogVisible(boolean isVisible) {
		this.setVisible(isVisible);
	}

	/**
	 * Backslashes become slashes: "C:\logs\a.log" gives "C:/logs/a.log". In preview-path mode the
	 * work path becomes the parent, "C:/logs"; otherwise the text is taken as the work path
	 * itself.
	 */
	public void setDirectory(String sText) {
		if (sText.indexOf("\\") != -1)
			sText = sText.replace('\\', '/');
		if (pPreview.isPreviewPathSelected) {
			pPreview.setPreviewPath(sText);
			pPreview.setWorkPath(new File(sText).getParent());
			pPreview.setPreviewPathEqual(true);
		} else
			pPreview.setWorkPath(sText);
	}
	
	public void setMergeLineCount(int iCount) {
		iMergeLineCount = iCount;
	}

	/**
	 * A new project passes no "server/project" key and a merge count of 0.
	 */
	public void openChooser(String sTitle, int iType, String sDirPath) {
		chooser = new DirectoryChooserDialog(main, handler==null?null:handler.sServerName + "/"
				+ handler.sName, this, sTitle, iType, sDirPath, handler==null?0:handler.iMergeLineCount);
	}

	/**
	 * Reuses the dialog as a column editor on the preview panel with OK and Cancel buttons; the
	 * title is set again below for create or edit mode.
	 */
	public void changeColumnsPanel() {
		setTitle(Localization.getString(rb, "menuItem.change.column"));
		createOkCanelButton();
		if(isNewProject)
			setTitle(sTitle + " - " + Localization.getString(rb, "dialog.title.set.columns"));
		else
			setTitle(sTitle + " - " + Localization.getString(rb, "dialog.title.edit.column"));
		getCenterPanel().removeAll();
		getCenterPanel().add(pPreview, BorderLayout.CENTER);
		setEnabledNextButton(true);
		setEnabledPrevButton(true);
		setEnabledFinishButton(true);
		createNorthPanel();
	}

	// 확인 버튼을 클릭하였을 경우 phase 에 따른 각 패널로 이동한다.
	public void gotoOptionPanel() {
		// Jumps straight to the options page, local by two phases and remote by three, and turns
		// the wizard into a one-page editor with only an OK button.
		if (pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL) {
			setCurrentPhase(getCurrentPhase() + 2);
			threeProcess();
		} else {
			setCurrentPhase(getCurrentPhase() + 3);
			fourProcess();
		}
		btnPrev.setVisible(false);
		btnNext.setVisible(false);
		btnFinish.setText(Localization.getString(rb, "button.ok"));
	}

	/**
	 * True when any remote project already uses the given server name.
	 */
	public boolean isExistLogCenter(String sLogCenterName){
		for(ProjectHandler projectHandler : main.hmProject.values()){
			if(projectHandler.isRemote && projectHandler.sServerName.equals(sLogCenterName))
				return true;
		}
		return false;
	}

	 /**
	  * Blank old names are filled with the current name before the log-center list is written; the
	  * fill runs only when at least one remote project exists, and running it again changes
	  * nothing.
	  */
	 public void setChangeLogCenter(Map<String, LogCenterHandler> mapLogCenter ){
		Document doc =  ProjectListXmlParser.getInstance().getRoot(handler);
		for(ProjectHandler projectHandler : main.hmProject.values()){
			if(projectHandler.isRemote){
				for(LogCenterHandler logcenterhandler : mapLogCenter.values()){
					if(logcenterhandler.sOldServerName.equals(""))
						logcenterhandler.sOldServerName = logcenterhandler.sServerName;
				}
			}
		}
		ProjectListXmlParser.getInstance().modifyLogCenter(doc,mapLogCenter);
	}

}
