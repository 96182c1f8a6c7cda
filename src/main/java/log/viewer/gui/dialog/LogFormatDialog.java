/*
 * Shows a modal dialog in which the user picks a log format from the ProjectLogFormatPanel tree
 * for the project wizard. OK first commits any tree edit. It then rejects an empty preview, an
 * edit in progress, or a failed inputCheck. On success it writes "group/format" into the parent
 * wizard's preview and switches that preview to table view. Closing the window also clears the
 * main frame's isShow flag.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.ProjectLogFormatPanel;

public class LogFormatDialog extends AbstractDialog {

	private ResourceBundle rb;

	public ProjectLogFormatPanel pLogFormat;
	public ProjectWizardDialog parent;

	public LogFormatDialog(LogManagerFrame main, ProjectWizardDialog parent,
			boolean isVisible, String sTitle) {
		super(main, parent, sTitle);

		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle(
				"com/talnomex/localization/res/logquest/LogFormatDialog",
				locale);

		this.parent = parent;
		setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());
		createNorthPanel();
		createOkCanelButton();

		btnOK.setText(Localization.getString(rb, "button.select"));
		btnCancel.setText(Localization.getString(rb, "button.close"));

		pLogFormat = new ProjectLogFormatPanel(this);
		getCenterPanel().add(pLogFormat, BorderLayout.CENTER);

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers a 730 by 575 window, shifted 50 right and 30 down. For example, on a 1920 by
		// 1080 screen it lands at 645, 282.
		setBounds((dim.width - 730) / 2 + 50, (dim.height - 575) / 2 + 30, 730,
				575);
		setVisible(isVisible);

		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
				LogFormatDialog.this.main.isShow = false;
			}
		});
		// The format tree is built only when the dialog is shown right away.
		if (isVisible)
			pLogFormat.makeLogFormatTree();
		setModal(true);
	}

	public void prevActionEvent(ActionEvent e) {
	}

	public void nextActionEvent(ActionEvent e) {
	}

	public void cancelActionEvent(ActionEvent e) {
		setVisible(false);
		dispose();
	}

	public void okActionEvent(ActionEvent e) {
		// Stops cell editing first so a name being typed in the tree is committed before the
		// checks below.
		if (pLogFormat.tree.tree.isEditing()) {
			pLogFormat.tree.tree.stopEditing();
		}

		if (CommonData.getIntance().vcPreview.isEmpty()) {
			showMessage(Localization.getString(rb, "message.wrong.format"));
			return;
		}

		// A tree edit still flagged here means the format name clashes, so the edit is reopened
		// and the user is told.
		if (pLogFormat.tree.isEditing) {
			pLogFormat.tree.editNode();
			showMessage(Localization.getString(rb,
					"message.already.existed.same.format"));
			return;
		}

		if (pLogFormat.inputCheck()) {
			parent.pPreview.setLogFormatName(pLogFormat.sSelectedGroup + "/"
					+ pLogFormat.sSelectedFormat);
			parent.pPreview.changeToTable();
			setVisible(false);
			dispose();
		}
	}

	public void finishActionEvent(ActionEvent e) {
		// Only prints a fixed message to standard output.
		System.out.println("마침 버튼을 클릭했습니다.");
	}

}
