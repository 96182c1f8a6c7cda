/*
 * Shows a modal dialog that hosts an IntegrityPanel. Constructing it also displays it with OK
 * disabled. OK and Cancel both just hide it and clear the main frame's isShow flag; the
 * wizard-style prev, next and finish hooks do nothing.
 */
package log.viewer.gui.dialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.IntegrityPanel;

public class IntegrityDialog extends AbstractDialog {
	private static final long serialVersionUID = 8040718973748601765L;

	public IntegrityPanel pIntegrity;

	public IntegrityDialog(LogManagerFrame main, String sTitle) {
		super(main, sTitle, true);

		pIntegrity = new IntegrityPanel(this);

		setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());
		createNorthPanel();
		createOkCanelButton();
		getCenterPanel().add(pIntegrity, BorderLayout.CENTER);

		// OK starts disabled; only code outside this class can enable it.
		setEnabledOkButton(false);
		setVisible(true);
	}

	@Override
	public void prevActionEvent(ActionEvent e) {

	}

	@Override
	public void nextActionEvent(ActionEvent e) {

	}

	@Override
	public void cancelActionEvent(ActionEvent e) {
		// Hides without dispose, so the same instance can be shown again.
		setVisible(false);
		main.isShow = false;
	}

	@Override
	public void okActionEvent(ActionEvent e) {
		setVisible(false);
		main.isShow = false;
	}

	@Override
	public void finishActionEvent(ActionEvent e) {

	}
}
