package com.talnomex.localization;

import java.io.UnsupportedEncodingException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import log.viewer.common.CommonData;

public class Localization {
	/**
	 * Creates a button labelled with the bundle value of (base + ".label"),
	 * or with base itself when the key is missing.
	 */
	public static JButton makeButton(ResourceBundle bundle, String base) {
		String str;
		try {
			str = bundle.getString(base + ".label");
		} catch (MissingResourceException e) {
			str = base;
		}

		// bundle values are read as ISO-8859-1; re-decode them as EUC-KR
		try {
			str = new String(str.getBytes("8859_1"), "EUC_KR");
		} catch (UnsupportedEncodingException exception) {
			str = base;
		}
		
		return new JButton(str);
	}

	/**
	 * Creates a menu labelled with the bundle value of (base + ".label"),
	 * or with base itself when the key is missing.
	 */
	public static JMenu makeMenu(ResourceBundle bundle, String base) {
		String str;
		try {
			str = bundle.getString(base + ".label");
		} catch (MissingResourceException exception) {
			str = base;
		}

		try {
			str = new String(str.getBytes("8859_1"), "EUC_KR");
		} catch (UnsupportedEncodingException exception) {
			str = base;
		}

		return new JMenu(str);
	}

	/**
	 * Creates a menu item labelled with the bundle value of
	 * (label + "." + id + ".label"). If (label + "." + id + ".key") exists,
	 * its first character becomes the mnemonic.
	 */
	public static JMenuItem makeMenuItem(ResourceBundle bundle, String label,
			String id) {
		String labelStr;
		try {
			labelStr = bundle.getString(label + "." + id + ".label");
		} catch (MissingResourceException exception) {
			// A missing label falls back to id alone, not the full key. Like any value, it is
			// re-decoded below, which leaves pure ASCII unchanged.
			labelStr = id;
		}

		try {
			labelStr = new String(labelStr.getBytes("8859_1"), "EUC_KR");
		} catch (UnsupportedEncodingException exception) {
			labelStr = label;
		}

		String keyStr = null;
		try {
			keyStr = bundle.getString(label + "." + id + ".key");
		} catch (MissingResourceException exception) {
			keyStr = null;
		}

		if (keyStr != null) {
			try {
				keyStr = new String(keyStr.getBytes("8859_1"), "EUC_KR");
			} catch (UnsupportedEncodingException exception) {
				keyStr = label;
			}
		}

		if (keyStr == null)
			return new JMenuItem(labelStr);
		else
			return new JMenuItem(labelStr, keyStr.charAt(0));
	}

	/**
	 * Shows a message dialog whose message and title are looked up in the
	 * bundle.
	 * 
	 * @param messageType
	 *            JOptionPane.ERROR_MESSAGE, JOptionPane.INFORMATION_MESSAGE,
	 *            JOptionPane.PLAIN_MESSAGE, JOptionPane.QUESTION_MESSAGE,
	 *            JOptionPane.WARNING_MESSAGE
	 */
	public static void makeDialog(ResourceBundle bundle, JFrame parent,
			String message, String title, int messageType) {
		// A missing message or title key is shown as the key text itself.
		JOptionPane.showMessageDialog(parent, getString(bundle, message),
				getString(bundle, title), messageType);
	}

	/**
	 * Returns the bundle value for key, or key itself when it is missing.
	 * The value is re-decoded as UTF-8 for Japanese and as EUC-KR otherwise.
	 */
	public static String getString(ResourceBundle bundle, String key) {
		String str;
		try {
			// The key must be non-null: ResourceBundle.getString throws NullPointerException for
			// it, and only MissingResourceException is caught.
			str = bundle.getString(key);
		} catch (MissingResourceException exception) {
			str = key;
		}

		if (str != null) {
			// The round trip restores the stored bytes only when every char is at most U+00FF;
			// getBytes turns any other char into '?'.
			try {
				// The match against "jp" is case-sensitive, and any other language value takes the
				// EUC-KR branch.
				if(CommonData.getIntance().sLanguage.equals("jp")) 
				{
					str = new String(str.getBytes("ISO-8859-1"), "UTF-8");
				}
				else
				{
					str = new String(str.getBytes("8859_1"), "EUC_KR");
				}
				
			} catch (UnsupportedEncodingException exception) {
				str = key;
			}
		}

		return str;
	}
}
