/*
 * Lets the user pick files to download and a local save path, then asks the main frame to transfer
 * them. The constructor loads the bundle and builds the panel. If the panel cannot initialise, a
 * message is shown and the dialog is never displayed. On OK, inputCheck fills the selection, path
 * and overwrite fields, which okActionEvent then passes to requestFileTransfer together with the
 * project's directory path.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.DownloadPanel;

/**
 * <p>Title: DownloadDialog</p>
 * <p>Description: 가져오기 다이얼로그</p>
 * @version 1.0
 */

public class DownloadDialog extends AbstractDialog {

	/**
	 * <FONT COLOR="#FF0000">필드 변수</FONT>
	 */

	private ResourceBundle rb;
	private LogManagerFrame main;
	private DownloadPanel pDown;
	/**
	 * Selected files keyed by string, each with a Vector; set again by inputCheck on every OK.
	 */
	private Map<String, Vector> mapSelectedFiles;
	private String sSavePath;
	private boolean isOverwirte;

	/**
	 * Constructor
	 * @param main LogManagerFrame
	 * @param sTitle Dialog Title String
	 */
	public DownloadDialog(LogManagerFrame main, String sTitle) {

		super(main, sTitle, true);

		this.main = main;

		// resource
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DownloadDialog", locale);

		// Initialization
		this.jbInit();
	}

	/**
	 * Initialization
	 */
	private void jbInit() {

		// 다운로드할 파일들을 선택할 수 있는 panel
		this.pDown = new DownloadPanel(this.main, this);
		// On failure main.isShow is cleared and the method returns before the images, buttons and
		// setVisible, so the dialog stays hidden.
		if (this.pDown.jbInit() == false) {

			this.main.showMessage(Localization.getString(rb, "message.check.files"));
			this.main.isShow = false;
			return;
		}

		this.setWestImage(ImagePath.getInstance().imgDialogWest.getImage());
		this.setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());
		this.getCenterPanel().add(pDown, BorderLayout.CENTER);
		this.createNorthPanel();
		this.createOkCanelButton();
		this.setVisible(true);
	}

	/**
	 * 입력 체크
	 */
	private boolean inputCheck() {
	    boolean result = false;

	    mapSelectedFiles = this.pDown.getSelectedData();

	    // A null or empty selection stops here with result still false.
	    if (mapSelectedFiles == null || mapSelectedFiles.size() <= 0) {
	    	this.main.showMessage(Localization.getString(rb, "message.check.files"));
	    	return result;
	    }

	    sSavePath = this.pDown.getSavePath();

	    // A path made only of spaces counts as empty.
	    if (sSavePath == null || sSavePath.trim().equals("")) {
	    	this.main.showMessage(Localization.getString(rb, "message.choose.a.save.path"));
	    	return result;
	    }

	    isOverwirte = this.pDown.isOverWrite();

	    return true;
	}

	/**
	 * OK 버튼 클릭이벤트
	 */
	public void okActionEvent(ActionEvent e) {

		// The transfer request uses the fields inputCheck has just set; the dialog is then hidden
		// but, unlike on cancel, not disposed.
		if (this.inputCheck()) {
		    String sProjectPath = this.main.projectInfo.sDirPath;
		    this.main.requestFileTransfer(mapSelectedFiles, sSavePath, sProjectPath, isOverwirte);
		    this.setVisible(false);
		    this.main.isShow = false;
		}
	}

	/**
	 * 취소 버튼 클릭이벤트
	 */
	public void cancelActionEvent(ActionEvent e) {

		this.setVisible(false);
		this.dispose();
		this.main.isShow = false;
	}

	public void prevActionEvent(ActionEvent e) {
	}

	public void nextActionEvent(ActionEvent e) {
	}

	public void finishActionEvent(ActionEvent e) {
	}
}
