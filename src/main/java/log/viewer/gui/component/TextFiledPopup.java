/*
 * Attaches a right-click Copy, Paste and Delete popup menu to a text field. Both constructors
 * register the same mouse listener and then build the menu; the second also keeps an
 * AutoFillHandler that is told after paste and delete. Each click enables Copy and Delete from the
 * field's selection and text at that moment before showing the menu. The labels come from a bundle
 * chosen by the current language setting.
 */
package log.viewer.gui.component;

import com.talnomex.localization.Localization;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

import log.viewer.common.AutoFillHandler;
import log.viewer.common.CommonData;

public class TextFiledPopup {

	/**
	 * Static, so every constructor call reloads it for all instances; makePopupMenu reads it, so
	 * it must be loaded first.
	 */
	static ResourceBundle rb;

	private JPopupMenu popupMenu = new JPopupMenu();
	private JMenuItem menuItemCopy;
	private JMenuItem menuItemPaste;
	private JMenuItem menuItemDel;

	private JTextField tfTextField;

	private AutoFillHandler autoFillHandler = null;
	
	public TextFiledPopup(JTextField tfField) {
		// 현재로케일 설정
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		// 팝업 메뉴 번들
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/TextFiledPopup", locale);

		tfTextField = tfField;
		
		tfTextField.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// isMetaDown is true for right-button events in AWT, so only right clicks on an
				// enabled field open the menu.
				if (tfTextField.isEnabled() && e.isMetaDown()) {
					if (tfTextField.getSelectedText() == null) {
						menuItemCopy.setEnabled(false);
					} else {
						menuItemCopy.setEnabled(true);
					}

					// Delete needs both non-blank text and a selection, although its action clears
					// the whole field.
					if (tfTextField.getText().trim().equals("") || tfTextField.getSelectedText() == null) {
						menuItemDel.setEnabled(false);
					} else {
						menuItemDel.setEnabled(true);
					}
					popupMenu.show(tfTextField, e.getX(), e.getY());
				}
			}
		});

		// The menu items are created after the listener is added; they are only used once a click
		// arrives.
		makePopupMenu();
	}

	public TextFiledPopup(JTextField tfField, AutoFillHandler fillHandler) {
		// 현재로케일 설정
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		// 팝업 메뉴 번들
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/TextFiledPopup", locale);

		autoFillHandler = fillHandler;
		tfTextField = tfField;
		
		tfTextField.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (tfTextField.isEnabled() && e.isMetaDown()) {
					if (tfTextField.getSelectedText() == null) {
						menuItemCopy.setEnabled(false);
					} else {
						menuItemCopy.setEnabled(true);
					}

					if (tfTextField.getText().trim().equals("") || tfTextField.getSelectedText() == null) {
						menuItemDel.setEnabled(false);
					} else {
						menuItemDel.setEnabled(true);
					}
					popupMenu.show(tfTextField, e.getX(), e.getY());
				}
			}
		});

		makePopupMenu();
	}
	
	/**
	 * Calling this again appends a second set of items to the same popup and replaces the item
	 * fields.
	 */
	public void makePopupMenu() {
		menuItemCopy = new JMenuItem(Localization.getString(rb, "menuItem.copy"));
		// The command names and Ctrl+C/Ctrl+V accelerators come from Swing's standard actions,
		// while the listeners below call the field's copy and paste directly.
		menuItemCopy.setActionCommand((String) TransferHandler.getCopyAction().getValue(Action.NAME));
		menuItemCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));

		menuItemPaste = new JMenuItem(Localization.getString(rb, "menuItem.paste"));
		menuItemPaste.setActionCommand((String) TransferHandler.getPasteAction().getValue(Action.NAME));
		menuItemPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));

		menuItemDel = new JMenuItem(Localization.getString(rb, "menuItem.delete"));

		menuItemCopy.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				tfTextField.copy();
			}
		});

		menuItemPaste.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The handler, if present, is told after the paste so it can react to the changed
				// text.
				tfTextField.paste();
				
				if(autoFillHandler != null){
					autoFillHandler.setEnbleButton();
				}
			}

		});
		
		menuItemDel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Delete empties the entire field, not only the selection, and then notifies the
				// handler if one was given.
				tfTextField.setText("");
				
				if(autoFillHandler != null){
					autoFillHandler.setEnbleButton();
				}
			}
		});
		

		popupMenu.add(this.menuItemCopy);
		popupMenu.add(this.menuItemPaste);
		popupMenu.addSeparator();
		popupMenu.add(this.menuItemDel);
	}
}
