/*
 * Runs a two-page wizard that builds or edits a report definition held in a ReportHandler: phase 0
 * shows the file list panel, and phase 1 shows the condition panel. Prev and Next swap the centre
 * panel through panelList and panelCondition. They share the isNew, isEdit and isNext flags with
 * the finish step. finishActionEvent checks the input and copies the file choice, save type and
 * every condition field into the handler. It then either saves directly or asks whether to run or
 * save, and finally passes the handler to the client thread.
 */
package log.viewer.gui.dialog;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import log.viewer.common.CommonData;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.ReportHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.ReportConditionPanel;
import log.viewer.gui.panel.ReportFileListPanel;

/**
 * Dialog class to create report
 *
 */
public class ReportWizardDialog extends AbstractDialog {

	private static final long serialVersionUID = -5663555475874649858L;
	private ReportFileListPanel pReportWizList;
	private ResourceBundle rb;
	private ReportConditionPanel pReportWizCondition;

	/**
	 * Set by loadData to the handler's name before any edits, and copied to handler.sOldName on
	 * finish; stays empty if loadData is never called.
	 */
	public String sOldName = "";

	/**
	 * The constructor reads handler.isEdit, so it must not be null there; finish creates a new one
	 * only if it has become null.
	 */
	ReportHandler handler;

	/**
	 * Cleared by loadData; it decides whether Finish starts disabled on the file page and which
	 * prompt finish shows.
	 */
	public boolean isNew;
	public boolean isPrevious = false;
	public String sOldPath;
	/**
	 * Copied from the handler at construction and compared again at finish, where a changed save
	 * type can override it.
	 */
	public boolean isEdit = false;

	/**
	 * Set after the first successful Next, so later visits to the condition page skip initData and
	 * keep what the user entered.
	 */
	private boolean isNext = false;

	/**
	 * Constructor
	 *
	 * @param main    the LogManagerFrame instance
	 * @param handler the ReportHandler instance
	 * @param sTitle  the title of the dialog
	 * @param isNew   true if a new report is being created, false otherwise
	 */
	public ReportWizardDialog(LogManagerFrame main, ReportHandler handler, String sTitle, boolean isNew) {
		super(main, sTitle, true);
		this.isNext = false;
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ReportWizardDialog", locale);

		this.handler = handler;
		this.isNew = isNew;
		this.isEdit = handler.isEdit;
		initPanel();
		// Three cases: an existing report in edit mode clears its file list and labels Finish as
		// OK; a handler not in edit mode initialises the conditions and labels it Run; a new
		// report in edit mode labels it Run without initData.
		if (!isNew && handler.isEdit) {
			// Cleared before panelList hands the handler to the file list panel's loadingData.
			handler.vcFileList.clear();

			panelList(false, true);
			pReportWizCondition.initData();

			setNameFinishButton(Localization.getString(rb, "button.ok"));
		} else {
			if (handler.isEdit == false) {
				panelList(false, true);
				pReportWizCondition.initData();

				setNameFinishButton(Localization.getString(rb, "button.run"));
			} else {
				panelList(false, true);

				setNameFinishButton(Localization.getString(rb, "button.run"));
			}
		}
	}

	/***
	 * panel init
	 */
	private void initPanel() {
		pReportWizList = new ReportFileListPanel();
		pReportWizCondition = new ReportConditionPanel(this, handler.getReportGroupId());

		setWestImage(ImagePath.getInstance().imgDialogWest.getImage());
		setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());

		this.createWizardButton();
		// Two phases: 0 is the file list and 1 is the condition page.
		this.setMaxPhase(2);

		setVisible(true);
	}

	/**
	 * change visible file list
	 *
	 * @param isPrevEnable is Enable Previous Button
	 * @param isNextEnable is Enable Next Button
	 */
	private void panelList(boolean isPrevEnable, boolean isNextEnable) {
		setEnabledPrevButton(isPrevEnable);
		setEnabledNextButton(isNextEnable);
		// For a new report, Finish stays off on the file page until nextActionEvent enables it.
		if (isNew == true) {
			setEnabledFinishButton(false);
		} else {
			setEnabledFinishButton(true);
		}

		pReportWizList.loadingData(handler);

		// The centre panel is emptied first so that only one wizard page is shown at a time.
		getCenterPanel().removeAll();
		getCenterPanel().add(pReportWizList, BorderLayout.CENTER);
		createWestPanel();
	}

	/**
	 * change visible condition panel
	 *
	 * @param isPrevEnable is Enable Previous Button
	 * @param isNextEnable is Enable Next Button
	 */
	private void panelCondition(boolean isPrevEnable, boolean isNextEnable) {
		setEnabledPrevButton(isPrevEnable);
		setEnabledNextButton(isNextEnable);

		if (!this.isNext) {
			pReportWizCondition.initData();
		}
		if (handler.isEdit == false) {
			pReportWizCondition.setAllDisable();
		}

		getCenterPanel().removeAll();
		getCenterPanel().add(pReportWizCondition, BorderLayout.CENTER);
		createNorthPanel();
		// Focuses the pattern name and selects all of its text, so typing replaces the whole name.
		pReportWizCondition.tfPatternName.requestFocusInWindow();
		pReportWizCondition.tfPatternName.setSelectionStart(0);
		pReportWizCondition.tfPatternName.setSelectionEnd(pReportWizCondition.tfPatternName.getText().length());
	}

	/**
	 * load data on selectedPatternHandler
	 *
	 * @param handler selectedPatternHandler
	 */
	public void loadData(ReportHandler handler) {
		this.isNew = false;
		this.sOldName = handler.sName;
		pReportWizCondition.loadPatternInfo(handler);
	}

	/**
	 * add keyword condition
	 *
	 * @param iCol     the index of the column to add the condition to
	 * @param sKeyword key value
	 */
	public void setData(int iCol, String sKeyword) {
		// Prev is enabled only while the condition page is shown (panelCondition(true, false)), so
		// keywords are ignored while the file list is visible.
		if (!this.btnPrev.isEnabled()) {
			return;
		}
		pReportWizCondition.addTableRow(sKeyword, 0, 0, 0, iCol);
	}

	@Override
	public void prevActionEvent(ActionEvent e) {
		// On phase 0 Prev does nothing; otherwise it returns to the file list and steps the phase
		// back by one.
		if (this.getCurrentPhase() != 0) {
			panelList(false, true);
			this.setCurrentPhase(this.getCurrentPhase() - 1);
		}
	}

	@Override
	public void nextActionEvent(ActionEvent e) {
		// Parsed as (!isNew && handler.isEdit) || files checked; for example, a new report with no
		// checked file only gets the select-file message.
		if (isNew == false && handler.isEdit || !pReportWizList.getCheckFiles().isEmpty()) {
			setEnabledFinishButton(true);
			this.setCurrentPhase(this.getCurrentPhase() + 1);
			panelCondition(!false, false);
			this.isNext = true;
		} else {
			main.showMessage(Localization.getString(rb, "message.select.file"));
		}
	}

	@Override
	public void cancelActionEvent(ActionEvent e) {
		this.setVisible(false);
		dispose();
		main.isShow = false;
		// Re-reads the report pattern groups for the project's log group and format into
		// logHandler.mapReportGroup.
		main.projectInfo.logHandler.mapReportGroup = LogFormatXmlParser.getInstance().getPatternGroup(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, LogFormatXmlParser.REPORT_PATTERN_GROUP);
	}

	@Override
	public void okActionEvent(ActionEvent e) {
	}

	@Override
	public void finishActionEvent(ActionEvent e) {
		// Outside edit mode at least one file must be checked before anything else is done.
		if (isEdit == false && pReportWizList.getCheckFiles().isEmpty()) {
			main.showMessage(Localization.getString(rb, "message.select.file"));
			return;
		}
		if (pReportWizCondition.inputCheck()) {
			int iSelect;
			if (handler == null) {
				handler = new ReportHandler();
			}
			handler.vcFileList = pReportWizList.getCheckFiles();

			// A save type of 1 means overwrite.
			boolean isOverwrite = pReportWizList.getSaveType() == 1 ? true : false;
			// Edit mode is kept only if the overwrite choice is unchanged or no files are checked;
			// for example, stored isOverwrite false, save type 1 and files checked force isEdit to
			// false, which sends finish to the prompt path.
			if (handler.isOverwrite == isOverwrite || handler.vcFileList.isEmpty()) {
				handler.isEdit = isEdit;
			} else {
				handler.isEdit = false;
			}

			handler.isOverwrite = isOverwrite;
			handler.setReportGroupId(pReportWizCondition.getPatternGroupId());
			handler.setReportGroupName(pReportWizCondition.getPatternGroupName());
			handler.sTempPath = "tmpReport/";
			handler.sName = pReportWizCondition.getPatternName().trim();
			handler.sOldName = this.sOldName;
			handler.iMaxRow = pReportWizCondition.getMaximumRow();
			handler.iMultiRows = pReportWizCondition.getMultiLine();
			handler.isMultiSkip = pReportWizCondition.getMultiLineHandling();
			handler.setDescription(pReportWizCondition.getDescription());

			pReportWizCondition.setConditionRows(handler);

			handler.iVersion = main.projectInfo.iVersion;

			// For example, a save path of "C:\r" with server s and project p gives "C:\r/s/p/",
			// which is normalised to "C:/r/s/p/".
			sOldPath = main.projectInfo.sReportSavePath + "/" + main.projectInfo.sServerName + "/" + main.projectInfo.sName + "/";
			if (sOldPath.indexOf('\\') != -1) {
				sOldPath = Inner_StringUtil.replaceString(sOldPath, "\\", "/");
			}

			// When there is detailed data the report gets an index file and an id taken from the
			// current time in milliseconds; otherwise the id is empty.
			if (pReportWizCondition.hasDetailedData()) {
				handler.isIndexFile = true;
				handler.sId = Calendar.getInstance().getTimeInMillis() + "";
			} else {
				handler.isIndexFile = false;
				handler.sId = "";
			}

			// save
			if (!isNew && handler.isEdit) {
				handler.isEdit = true;
				handler.isSave = true;
			} else {
				if (isNew == true) {
					// A new report offers Execute, Save and Cancel, which return 0, 1 and 2; an
					// existing one gets a Yes/No confirm, where Yes is 0 and No is 1.
					Object[] pol = {Localization.getString(rb, "button.excute"), Localization.getString(rb, "button.save"), Localization.getString(rb, "button.cancel")};
					iSelect =
						JOptionPane.showOptionDialog(this, Localization.getString(rb, "message.run.report"),
							Localization.getString(rb, "dialog.title.info"), JOptionPane.DEFAULT_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, pol, pol[0]);
				} else {
					iSelect =
						JOptionPane.showConfirmDialog(this, Localization.getString(rb, "message.run.report.direct"),
							Localization.getString(rb, "dialog.title.confirm"), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
				}

				handler.isPatternSchedule = false;

				// 0 runs the report, so a progress dialog with a cancel button and zeroed counters
				// is prepared before the request is sent.
				if (iSelect == 0) {
					handler.isSave = false;
					main.isShow = true;
					main.progressBarDlg =
						new CommonProgressBarDialog(main, Localization.getString(rb, "dialog.title.progress"), main.projectInfo.iFormat);
					main.progressBarDlg.setVisibleCancelButton(true);
					main.progressBarDlg.setTextFileName(new File(handler.sOpenFile).getName());
					main.progressBarDlg.setTextCurrent("0");
					main.progressBarDlg.setTextSavePath("0");
					main.progressBarDlg.setLabel3(Localization.getString(rb, "label.report.data.count") + " : ");
					main.progressBarDlg.setIsRemote(handler.isRemote);
				} else if (iSelect == 1) {
					// 1 means Save for a new report but No for an existing one, and No returns
					// with the wizard still open.
					if (isNew) {
						handler.isSave = true;
					} else {
						return;
					}
				} else {
					// Cancel, or closing the prompt (which returns -1), leaves the wizard open.
					return;
				}
			}

			handler.isNew = this.isNew;

			// The dialog is hidden and disposed before the handler and pattern group go to the
			// client thread.
			this.setVisible(false);
			dispose();
			main.isShow = false;
			handler.projectHandler = main.projectInfo;
			main.clientThread.cTOsCreateReport(handler, pReportWizCondition.getPatternGroup());
		}
	}
}
