package log.viewer.gui.component;

import javax.swing.JPasswordField;

/**
 * Password field with the same edit popup as UserDefineTextField.
 */
public class UserDefinePasswordField extends JPasswordField {

	public UserDefinePasswordField() {
		new TextFiledPopup(this);
	}
}
