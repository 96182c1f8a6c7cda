/*
 * Installer host stand-in (com.zerog.awt, not on any registry), written from the custom code in
 * log.viewer.ia: the installer's message dialog, a modal dialog with a title, a text, a narrative
 * and an OK button (and Cancel unless hidden).
 */
package com.zerog.awt;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ZGStandardDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final JOptionPane pane;
	private String sDefaultButtonLabel = "OK";
	private boolean isCancelButtonVisible = true;

	public ZGStandardDialog(String sTitle, String sText, String sNarrative) {
		super((Frame) null, sTitle);
		pane = new JOptionPane(new Object[] { sText, sNarrative });
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> dispose());
		setContentPane(pane);
	}

	public void setDefaultButtonLabel(String sLabel) {
		sDefaultButtonLabel = sLabel;
	}

	public void setCancelButtonVisible(boolean isVisible) {
		isCancelButtonVisible = isVisible;
	}

	/** The level is a JOptionPane message type (0 error, 1 information, 2 warning, ...). */
	public void setAlertLevel(int iLevel) {
		pane.setMessageType(iLevel);
	}

	public void show() {
		pane.setOptions(isCancelButtonVisible ? new Object[] { sDefaultButtonLabel, "Cancel" } : new Object[] { sDefaultButtonLabel });
		pack();
		setLocationRelativeTo(null);
		super.show();
	}
}
