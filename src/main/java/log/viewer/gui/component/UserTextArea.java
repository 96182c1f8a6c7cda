/*
 * The text area's background follows its last setEditable or setEnabled call: the look-and-feel
 * text-field background when true, the inactive text-field background when false.
 */
package log.viewer.gui.component;

import java.awt.Color;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class UserTextArea extends JTextArea	{
	
	private Color editableColor = new Color(UIManager.getColor("TextField.background").getRGB());
	private Color readonlyColor = new Color(UIManager.getColor("TextField.inactiveBackground").getRGB());
	
	@Override
	public void setEditable(boolean isEditable) {
		super.setEditable(isEditable);	
		setBackground(isEditable ? editableColor : readonlyColor);
	}

	@Override
	public void setEnabled(boolean isEnable) {
		super.setEnabled(isEnable);
		setBackground(isEnable ? editableColor : readonlyColor);
	}
}
