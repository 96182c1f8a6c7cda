/*
 * Shows a modal dialog that asks for a pattern group name, either for a new group or to rename an
 * existing one. The caller passes the names already in use and a record to loadingData. That call
 * installs a GroupNameDocument on the text field and then blocks in setVisible until the dialog
 * closes. The caller then reads getResult. The document filters characters and caps the name at
 * 40, and its listener keeps OK enabled only for a non-empty name that is not already taken. OK
 * writes the trimmed name back into the record.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.common.CommonData;
import log.viewer.common.PatternGroupRecord;
import log.viewer.gui.component.TextFiledPopup;

public class InputPatternGroupDialog extends JDialog {

	private static final long serialVersionUID = 3657225358198973213L;

	private ResourceBundle rb;

	private JPanel panel;
	private JPanel pButton;

	private JLabel laMessage;
	private JLabel laAlert;

	private JTextField tfSaveName;

	private JButton btnOK;
	private JButton btnCancel;

	private PatternGroupRecord record;

	/**
	 * Result code read after the modal dialog returns: 0 after OK, 2 after Cancel, and -1 when the
	 * window is closed.
	 */
	private int iResult;

	/**
	 * Loads the localized texts for the language in CommonData and makes the dialog modal, so the
	 * setVisible(true) in loadingData blocks the caller.
	 */
	public InputPatternGroupDialog(JDialog owner) {
		super(owner);
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle
				.getBundle(
						"com/talnomex/localization/res/logquest/InputPatternGroupDialog",
						locale);
		setModal(true);
		jbInit();
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				iResult = -1;
				setVisible(false);
				dispose();
			}
		});
		getRootPane().setDefaultButton(btnOK);
	}

	public InputPatternGroupDialog(JFrame owner) {
		super(owner);
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle
				.getBundle(
						"com/talnomex/localization/res/logquest/InputPatternGroupDialog",
						locale);
		setModal(true);
		jbInit();
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				iResult = -1;
				setVisible(false);
				dispose();
			}
		});
		getRootPane().setDefaultButton(btnOK);
	}

	/**
	 * panel and pButton have no layout manager, so every child is placed only by its setBounds
	 * rectangle and not by the constraint passed to add.
	 */
	private void jbInit() {

		JPanel main = new JPanel(new BorderLayout());
		JPanel p_w = new JPanel();
		JPanel p_e = new JPanel();
		JPanel p_s = new JPanel();
		JPanel p_n = new JPanel();

		panel = new JPanel(null);
		pButton = new JPanel(null);

		// Empty side panels act as margins: 13 pixels east and west, 9 pixels north and south.
		p_w.setPreferredSize(new Dimension(13, 13));
		p_e.setPreferredSize(new Dimension(13, 13));
		p_s.setPreferredSize(new Dimension(9, 9));
		p_n.setPreferredSize(new Dimension(9, 9));

		main.add(panel, BorderLayout.CENTER);
		main.add(pButton, BorderLayout.SOUTH);
		pButton.setPreferredSize(new Dimension(200, 23));

		laAlert = new JLabel("");
		laAlert.setBounds(new Rectangle(0, 48, 307, 22));

		laMessage = new JLabel("");
		laMessage.setBounds(new Rectangle(0, 0, 307, 22));

		tfSaveName = new JTextField();
		new TextFiledPopup(tfSaveName);
		tfSaveName.setBounds(new Rectangle(0, 24, 306, 22));
		tfSaveName.requestFocus(true);

		btnOK = new JButton();
		btnOK.setBounds(new Rectangle(142, 0, 80, 22));
		btnOK.setText(Localization.getString(rb, "button.ok"));
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				iResult = 0;
				// Needs the record set by loadingData; the name is trimmed here, so "  a b " is
				// stored as "a b".
				record.setGroupName(tfSaveName.getText().trim());
				setVisible(false);
				dispose();
			}
		});

		btnCancel = new JButton();
		btnCancel.setBounds(new Rectangle(225, 0, 80, 22));
		btnCancel.setText(Localization.getString(rb, "button.cancel"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				iResult = 2;
				setVisible(false);
				dispose();
			}
		});

		panel.add(laAlert, BorderLayout.SOUTH);
		panel.add(laMessage, BorderLayout.NORTH);
		panel.add(tfSaveName, BorderLayout.CENTER);
		pButton.add(btnOK);
		pButton.add(btnCancel);
		getRootPane().setDefaultButton(btnOK);

		this.getContentPane().add(main, BorderLayout.CENTER);
		this.getContentPane().add(p_e, BorderLayout.EAST);
		this.getContentPane().add(p_w, BorderLayout.WEST);
		this.getContentPane().add(p_s, BorderLayout.SOUTH);
		this.getContentPane().add(p_n, BorderLayout.NORTH);

	}

	public int getResult() {
		return iResult;
	}

	/**
	 * Must be called before OK can be pressed, because OK writes into the record set here. A null
	 * group name in the record selects add mode; any other value selects edit mode.
	 */
	public void loadingData(ArrayList<String> arNames,
			PatternGroupRecord record) {
		getRootPane().setDefaultButton(btnOK);
		this.record = record;
		laAlert.setText("");
		// A fresh document is installed on each call, so its listener checks against this call's
		// names. It is installed before setText so that the initial name also passes through the
		// character filter.
		tfSaveName.setDocument(new GroupNameDocument(arNames));

		String sTitle;

		if (record.getGroupName() == null) {
			laMessage.setText(Localization.getString(rb,
					"label.input.add.pattern.group"));
			btnOK.setText(Localization.getString(rb, "button.add"));
			sTitle = Localization.getString(rb, "dialog.title.add");
		} else {
			laMessage.setText("<html>"
					+ Localization.getString(rb,
							"label.input.edit.pattern.group") + "<html>");
			String sInitName = record.getGroupName();
			tfSaveName.setText(sInitName);
			// Selects the whole initial name so the first keystroke replaces it.
			tfSaveName.setSelectionStart(0);
			tfSaveName.setSelectionEnd(sInitName.length());
			btnOK.setText(Localization.getString(rb, "button.edit"));
			sTitle = Localization.getString(rb, "dialog.title.edit");
		}

		setTitle(sTitle);
		// Disabled after the initial setText has fired the listener, so OK stays off until the
		// user edits the name.
		btnOK.setEnabled(false);
		setSize(340, 150);
		setLocationRelativeTo(getOwner());
		setResizable(false);
		setVisible(true);
	}

	class GroupNameDocument extends PlainDocument {
		private static final long serialVersionUID = 7995163565476314120L;

		GroupNameDocument(final ArrayList<String> arNames) {
			super();
			addDocumentListener(new DocumentListener() {
				@Override
				public void changedUpdate(DocumentEvent e) {

				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					try {
						String sText = GroupNameDocument.this.getText(0,
								GroupNameDocument.this.getLength()).trim();

						// Uses the untrimmed length. Text of only spaces falls into the else
						// branch, where the trimmed text is empty, so OK is disabled without an
						// alert.
						if (GroupNameDocument.this.getLength() <= 0) {
							laAlert.setText(Localization.getString(rb,
									"label.empty.pattern.group"));
							btnOK.setEnabled(false);
						} else {
							if (arNames.contains(sText.trim())) {

								// Deleting back to the record's own name shows no alert but still
								// leaves OK disabled, since that is not a change.
								if (record.getGroupName() == null
										|| !sText.equals(record.getGroupName())) {
									laAlert
											.setText(Localization
													.getString(
															rb,
															"label.already.existed.pattern.group"));
								}
								btnOK.setEnabled(false);
							} else {
								laAlert.setText("");
								if (!sText.equals("")) {
									btnOK.setEnabled(true);
								} else
									btnOK.setEnabled(false);
							}

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					String sText = "";
					try {
						sText = GroupNameDocument.this.getText(0,
								GroupNameDocument.this.getLength()).trim();

						// The duplicate check comes before the length check. Matching the record's
						// own trimmed name clears the alert, but OK stays disabled.
						if (arNames.contains(sText)) {
							if (record.getGroupName() != null
									&& sText.equals(record.getGroupName().trim()))
								laAlert.setText("");
							else
								laAlert
										.setText(Localization
												.getString(
														rb,
														"label.already.existed.pattern.group"));

							btnOK.setEnabled(false);
							return;
						}

						if (GroupNameDocument.this.getLength() > 40) {
							laAlert.setText(Localization.getString(rb,
									"label.not.input.more"));

							if (!sText.trim().equals("")) {
								btnOK.setEnabled(true);
							} else
								btnOK.setEnabled(false);
							return;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Also reached after an exception, in which case sText may still be empty and
					// OK is disabled.
					laAlert.setText("");
					if (!sText.trim().equals("")) {
						btnOK.setEnabled(true);
					} else
						btnOK.setEnabled(false);
				}
			});

		}

		/**
		 * Inserts only letters, digits, spaces, '_', '-' and '.', and limits
		 * the length of the group name.
		 */
		public void insertString(int iOffs, String sStr, AttributeSet attr)
				throws BadLocationException {
			// Rejects the whole insert once the text already holds 40 characters.
			if (getLength() >= 40) {
				return;
			}

			// Keeps only letters, digits, space characters, '_', '-' and '.'; for example,
			// inserting "a/b c!" stores "ab c".
			char[] cSources = sStr.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;
			for (int i = 0; i < cResults.length; i++) {
				if (Character.isLetterOrDigit(cSources[i])
						|| Character.isSpaceChar(cSources[i])
						|| cSources[i] == '_' || cSources[i] == '-'
						|| cSources[i] == '.')
					cResults[j++] = cSources[i];
			}
			super.insertString(iOffs, new String(cResults, 0, j), attr);

			// A paste can overshoot the limit. For example, 35 characters plus 10 pasted gives 45,
			// so the first 39 are kept and reinserted, which fires the listener again.
			if (getLength() > 40) {
				String sTemp = getText(0, 39);
				remove(0, getLength());
				insertString(0, sTemp, attr);
			}
		}
	}
}
