/*
 * Builds a modal dialog for editing alert e-mail settings: the SMTP server, a port with an SSL
 * choice, the sender address, the login and the password, plus a table of recipients with a check
 * column, a name and an address. On open it copies any settings the daemon already holds into the
 * fields and the table. The Save button runs inputCheck, packs the fields and rows into a new
 * EmailInfoHandler through getEmailInfo, sends it through the daemon's client thread and stores it
 * on the daemon. Add and Delete edit the table; the inner editors refuse duplicate names, and the
 * inner documents filter what can be typed into the server and address fields. Because the dialog
 * is modal and shown at the end of the constructor, constructing it blocks until it is closed.
 */
package log.viewer.monitor.gui.dialog;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.common.CommonData;
import log.viewer.common.EmailInfoHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.SizeDocument;
import log.viewer.gui.component.UserDefinePasswordField;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.monitor.LogQuestMonitorDaemon;

/**
 * Every component is placed with absolute bounds on a null layout, so moving or resizing one means
 * adjusting its neighbours' coordinates by hand.
 */
public class EmailControlDialog extends JDialog {

	/**
	 * Localized strings for the current language; every label, button and message is looked up
	 * through it, so it must be set before any component is built.
	 */
	private ResourceBundle rb;
	private JTable table;
	private JLabel laUserEmail;
	private JTextField tfUserEmail;

	final JButton btnSave = new JButton();
	final JButton btnCancel = new JButton();
	private final String sInvalidEmailPattern = ".*((@.*@)|(\\.\\.)|(@\\.)|(^\\.)).*";
	private final String sValidEmailPattern = "^.+\\@(\\[?)[a-zA-Z0-9\\-\\.]+\\.([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
	public JComboBox comboSsl = new JComboBox();
	private JTextField tfPort;
	private JPasswordField tfPasswd;
	private JTextField tfUserID;
	private JTextField tfSmtp;
	private JLabel laDefaultPort = new JLabel();
	private JLabel laSSL;
	private JLabel laPort;
	private JLabel laSMTPServer;
	private JLabel laEmail;
	private JLabel laPassword;
	private JTextField editFiled;
	/**
	 * Row of the cell last opened by UserDefaultCellEditor; its stopCellEditing skips this row
	 * when it looks for a duplicate name.
	 */
	private int iRow;
	/**
	 * Set by Add so that the next scroll-bar adjustment jumps to the bottom and shows the new row;
	 * the listener clears it after one use.
	 */
	private boolean isAddExtends;

	final JButton btnAdd = new JButton();
	final JButton btnDel = new JButton();
	LogQuestMonitorDaemon daemon;
	/**
	 * Holds the recipients as rows of check value, name and address; the check value is a Boolean
	 * for rows added or edited here, and the string 'true' or 'false' for rows loaded from saved
	 * settings.
	 */
	UserTableModel model = new UserTableModel();

	public EmailControlDialog(LogQuestMonitorDaemon daemon) {
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/monitor/EmailControlDialog", locale);
		this.daemon = daemon;
		// Closing from the title bar is routed to close() instead of the default action, so the
		// frame button and the Close button take the same path.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		this.setModal(true);
		this.setResizable(false);
		setTitle(Localization.getString(rb, "dialog.title.set.user.email"));

		String[] sSSLs = { Localization.getString(rb, "combo.box.item.not.use"),
				Localization.getString(rb, "combo.box.item.ssl") };

		JPanel pMain = new JPanel();
		getContentPane().add(pMain);
		pMain.setLayout(null);
		getContentPane().add(pMain, "Center");

		laSSL = new JLabel();
		laSSL.setText(Localization.getString(rb, "label.ssl"));
		laSSL.setBounds(23, 14, 142, 20);
		pMain.add(laSSL);

		tfPort = new JTextField();
		tfPort.setBounds(382, 13, 74, 22);
		tfPort.setText("25");
		pMain.add(tfPort);

		for (int i = 0; i < sSSLs.length; i++) {
			comboSsl.addItem(sSSLs[i]);
		}
		comboSsl.setBounds(110, 12, 168, 22);
		comboSsl.setFocusable(false);
		comboSsl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selected item is compared with the literal text 'SSL'; when it matches, the
				// port field and the hint switch to 465, otherwise both go back to 25. Either way,
				// any port typed before the switch is overwritten.
				if (comboSsl.getSelectedItem().equals("SSL")) {
					laDefaultPort.setText(Localization.getString(rb, "label.default.port") + " : 465");
					tfPort.setText("465");
				} else {
					laDefaultPort.setText(Localization.getString(rb, "label.default.port") + " : 25");
					tfPort.setText("25");
				}
			}
		});

		comboSsl.updateUI();
		pMain.add(comboSsl);

		laPort = new JLabel();
		laPort.setText(Localization.getString(rb, "label.port"));
		laPort.setBounds(293, 14, 85, 22);
		pMain.add(laPort);

		laDefaultPort.setText(Localization.getString(rb, "label.default.port") + " : 25");
		laDefaultPort.setBounds(464, 13, 79, 22);
		pMain.add(laDefaultPort);

		laSMTPServer = new JLabel();
		laSMTPServer.setText(Localization.getString(rb, "label.smtp.server"));
		laSMTPServer.setBounds(24, 44, 84, 22);
		pMain.add(laSMTPServer);

		tfSmtp = new JTextField();
		tfSmtp.setText("");
		// The document drops disallowed characters as they are typed or pasted and cuts the text
		// to 60 characters.
		tfSmtp.setDocument(new WholeServerDocument(tfSmtp, 60));
		tfSmtp.setBounds(111, 43, 167, 22);
		pMain.add(tfSmtp);

		laEmail = new JLabel();
		laEmail.setText(Localization.getString(rb, "label.user.id"));
		laEmail.setBounds(21, 75, 87, 22);
		pMain.add(laEmail);

		tfUserID = new JTextField();
		tfUserID.setDocument(new SizeDocument(60));
		tfUserID.setBounds(111, 73, 167, 22);
		pMain.add(tfUserID);

		laPassword = new JLabel();
		laPassword.setText(Localization.getString(rb, "label.password"));
		laPassword.setBounds(294, 74, 82, 22);
		pMain.add(laPassword);

		tfPasswd = new UserDefinePasswordField();
		tfPasswd.setText("");
		tfPasswd.setBounds(381, 74, 190, 22);
		pMain.add(tfPasswd);

		tfUserEmail = new JTextField(60);
		// Uses the same filter as the server field, except that '@' and '_' are kept so an address
		// can be typed.
		tfUserEmail.setDocument(new WholeEmailDocument(tfUserEmail, 60));
		tfUserEmail.setBounds(381, 44, 190, 22);
		pMain.add(tfUserEmail);

		laUserEmail = new JLabel();
		laUserEmail.setText(Localization.getString(rb, "label.user.email"));
		laUserEmail.setBounds(294, 44, 85, 22);
		pMain.add(laUserEmail);

		JSeparator separator = new JSeparator();
		separator.setBounds(15, 355, 561, 9);
		pMain.add(separator);

		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		btnCancel.setText(Localization.getString(rb, "button.close"));
		btnCancel.setBounds(497, 365, 80, 22);
		pMain.add(btnCancel);

		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Nothing is sent or stored unless every check passes; inputCheck shows its own
				// message on failure.
				if (inputCheck()) {
					EmailInfoHandler emailHandler = getEmailInfo();
					// The new settings go to the daemon's client thread first and are then kept on
					// the daemon, which is where loadEmailHandler reads them the next time the
					// dialog opens; the dialog stays open after saving.
					daemon.clientThread.cTOsAlertEmilInfoSave(emailHandler);
					daemon.emailHandler = emailHandler;
					showMessage(Localization.getString(rb, "message.successful.save"));
				}
			}
		});
		btnSave.setText(Localization.getString(rb, "button.save"));
		btnSave.setBounds(413, 365, 80, 22);
		pMain.add(btnSave);

		final JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, Localization.getString(rb, "title.border.register.email"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panel.setLayout(null);
		panel.setBounds(10, 100, 566, 245);
		pMain.add(panel);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setBackground(Color.WHITE);
		scrollPane.setBounds(10, 25, 544, 182);
		panel.add(scrollPane);

		String[] sHeaders = { Localization.getString(rb, "table.header.check"), 
				Localization.getString(rb, "table.header.name"),
				Localization.getString(rb, "table.header.email.address") };
		for (int i = 0; i < sHeaders.length; i++) {
			model.addColumn(sHeaders[i]);
		}

		table = new JTable(model);
		table.setRowHeight(19);
		table.setGridColor(new Color(211, 211, 211));

		DefaultDeleteKeyListener tableFiledeleteKeyListener = new DefaultDeleteKeyListener();
		tableFiledeleteKeyListener.addDeleteKeyListener(new IDeleteKeyListener() {
			public boolean delete() {
				// Delete pressed in the table acts like the Delete button, then hands focus back
				// to the table so the key can be used again.
				btnDel.doClick();
				table.requestFocus();
				return false;
			}
		});
		table.addKeyListener(tableFiledeleteKeyListener);

		JTableHeader header = table.getTableHeader();
		header.setReorderingAllowed(false);
		// Widths are indexed by column number, so this array needs one entry for each of the three
		// headers added above.
		int[] iWidths = { 70, 80, 320 };

		TableColumnModel tmodel = table.getColumnModel();
		TableColumn col = tmodel.getColumn(0);
		// The check column gets its own editor and renderer, because the model reports String for
		// every column and would otherwise show the value as text.
		col.setCellEditor(new MyCheckBoxEditor(new JCheckBox()));
		col.setCellRenderer(new MyCheckBoxRenderer());
		col.setHeaderRenderer(new TableHeaderRenderer());
		col.setPreferredWidth(iWidths[0]);

		for (int i = 1; i < table.getColumnCount(); i++) {
			// The name and address columns each get an editor that refuses a name already used by
			// another row.
			tmodel.getColumn(i).setCellEditor(new UserDefaultCellEditor());
			tmodel.getColumn(i).setHeaderRenderer(new TableHeaderRenderer());
			tmodel.getColumn(i).setPreferredWidth(iWidths[i]);
		}

		scrollPane.getViewport().setBackground(Color.WHITE);
		final JScrollBar verScrollBar = scrollPane.getVerticalScrollBar();
		verScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent ae) {
				// Adding a row grows the view and so changes the scroll bar; the first change
				// after an add pushes it to the maximum so the new empty row is visible.
				if (isAddExtends) {
					verScrollBar.setValue(verScrollBar.getMaximum());
					isAddExtends = false;
				}
			}
		});
		scrollPane.setViewportView(table);

		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ArrayList al_sels = new ArrayList();
				for (int i = 0; i < table.getRowCount(); i++) {
					// Checked rows are found through the string form of column 0, which treats
					// both Boolean true and the loaded string 'true' as checked, and anything
					// else, including null, as unchecked.
					Object obj = table.getValueAt(i, 0);
					if (Boolean.parseBoolean(obj + ""))
						al_sels.add(i + "");
				}
				Object[] iSels = al_sels.toArray();
				if (iSels.length > 0) {
					int iOption = JOptionPane.showConfirmDialog(EmailControlDialog.this,
							Localization.getString(rb, "message.delete.pattern"),
							Localization.getString(rb, "dialog.title.confirm"), JOptionPane.YES_NO_OPTION);
					if (iOption == JOptionPane.YES_OPTION) {
						// Any open edit is dropped first so the editor does not write its value
						// back into a row that is about to move or vanish.
						if (table.getCellEditor() != null)
							table.getCellEditor().cancelCellEditing();
						// Rows are removed from the highest index down so the lower indices still
						// point at the same rows; with rows 1 and 3 checked, row 3 goes first and
						// row 1 is then still row 1.
						for (int i = iSels.length - 1; i >= 0; i--) {
							model.removeRow(Integer.parseInt(iSels[i] + ""));
							model.fireTableDataChanged();
						}
						// After deleting, the last remaining row is selected, and Delete is
						// disabled once the table is empty.
						int iLastRow = table.getRowCount() - 1;
						if (iLastRow >= 0)
							table.getSelectionModel().setSelectionInterval(iLastRow, iLastRow);
						if (model.getRowCount() < 1)
							btnDel.setEnabled(false);
						else
							btnDel.setEnabled(true);
					}
				} else {
					showMessage(Localization.getString(rb, "select.user.to.delete"));
				}
			}
		});
		btnDel.setText(Localization.getString(rb, "button.delete"));
		btnDel.setBounds(485, 210, 70, 22);
		panel.add(btnDel);

		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Committing the open edit first lets a duplicate name stop the add, since
				// stopCellEditing then returns false and the cell stays in edit.
				if (table.getCellEditor() != null) {
					if (!table.getCellEditor().stopCellEditing())
						return;
				}
				if (model.getRowCount() != 0) {
					for (int i = 0; i < model.getRowCount(); i++) {
						for (int j = 0; j < model.getColumnCount(); j++) {
							// Every existing row must have a name and an address before another
							// row is added; row numbers in the message count from 1, and a blank
							// in column 0 returns without any message.
							if (model.getValueAt(i, j) == null || model.getValueAt(i, j).toString().trim().equals("")) {
								if (j == 1)
									showMessage(Localization.getString(rb, "message.input.name1") + " " + (i + 1) + " "
											+ Localization.getString(rb, "message.input.name2"));
								else if (j == 2)
									showMessage(Localization.getString(rb, "message.input.e-mail.address1") + " " + (i + 1) + " "
											+ Localization.getString(rb, "message.input.e-mail.address2"));
								return;
							}
						}
					}
				}
				// New rows start unchecked with an empty name and address.
				model.addRow(new Object[] { false, "", "" });
				model.fireTableDataChanged();
				isAddExtends = true;
				if (model.getRowCount() < 1)
					btnDel.setEnabled(false);
				else
					btnDel.setEnabled(true);
			}
		});
		btnAdd.setText(Localization.getString(rb, "button.add"));
		btnAdd.setBounds(414, 210, 70, 22);
		panel.add(btnAdd);

		JPanel pNorth = new JPanel() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				// The banner image is drawn stretched to 595 by 54 pixels, which matches the width
				// the dialog is centered with and the height the preferred size reserves below.
				g.drawImage(ImagePath.getInstance().imgMonitorDlgNorth.getImage(), 0, 0, 595, 54, null);
			}
		};
		pNorth.setPreferredSize(new Dimension(0, 54));
		pNorth.setLayout(new BorderLayout());
		getContentPane().add(pNorth, "North");

		// Saved settings are loaded before the Delete button state is set, so Delete starts
		// enabled only when loaded rows exist.
		loadEmailHandler();
		GUICommon.componentCenter(this, 595, 500);
		if (model.getRowCount() < 1)
			btnDel.setEnabled(false);
		else
			btnDel.setEnabled(true);
		// The dialog is modal, so this call blocks and the constructor returns only after the
		// dialog is closed.
		setVisible(true);
	}

	/**
	 * Copies the daemon's current settings into the fields and the table; with no saved settings,
	 * the constructor's defaults stay, including port 25 and an empty table.
	 */
	private void loadEmailHandler() {
		if (daemon.emailHandler != null) {
			// The SSL listener writes its default port, so the saved port is set after it.
			comboSsl.setSelectedIndex(daemon.emailHandler.isSSL ? 1 : 0);
			tfPort.setText(String.valueOf(daemon.emailHandler.iPort));
			tfSmtp.setText(daemon.emailHandler.sSmtp);
			tfUserEmail.setText(daemon.emailHandler.sUserEmail);
			tfUserID.setText(daemon.emailHandler.sUserID);
			tfPasswd.setText(daemon.emailHandler.sUserPasswd);
			// The model is cleared without an event; the single fireTableDataChanged after the
			// loop refreshes the table once.
			model.removeAll();
			for (int i = 0; i < daemon.emailHandler.sEmails.length; i++) {
				String str = daemon.emailHandler.sEmails[i];
				// 체크|이름|이메일 형식으로 저장됨
				String[] obj = str.split("\\|");
				model.addRow(new Object[] { obj[0], obj[1], obj[2] });
			}
			model.fireTableDataChanged();
		}
	}

	/**
	 * Releases the dialog, which ends the modal wait in the constructor; any unsaved edits are
	 * lost.
	 */
	protected void close() {
		dispose();
		setVisible(false);
	}

	/**
	 * Builds a fresh settings object from the current fields and rows. Integer.parseInt throws on
	 * a non-numeric port, so it is called only after inputCheck has passed.
	 */
	protected EmailInfoHandler getEmailInfo() {
		EmailInfoHandler emailHandler = new EmailInfoHandler();
		// Index 0 is the no-SSL item, so any other index means SSL.
		emailHandler.isSSL = comboSsl.getSelectedIndex() != 0;
		emailHandler.sSmtp = tfSmtp.getText().trim();
		emailHandler.sUserEmail = tfUserEmail.getText().trim();
		emailHandler.sUserID = tfUserID.getText().trim();
		emailHandler.sUserPasswd = String.valueOf(tfPasswd.getPassword());
		emailHandler.iPort = Integer.parseInt(tfPort.getText().trim());

		String[] sEmails = new String[model.getRowCount()];
		for (int i = 0; i < model.getRowCount(); i++) {
			// Each row becomes check value, name and address joined by '|', the format
			// loadEmailHandler splits again; Boolean and string check values print the same.
			sEmails[i] = model.getValueAt(i, 0) + "|" + model.getValueAt(i, 1) + "|" + model.getValueAt(i, 2);
		}
		emailHandler.sEmails = sEmails;
		return emailHandler;
	}

	private void showMessage(String msg) {
		JOptionPane.showMessageDialog(this, msg, Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Checks the fields in a fixed order and stops at the first problem, showing a message and,
	 * for most fields, moving focus to the offending field; it returns true only when everything
	 * passes.
	 */
	public boolean inputCheck() {

		// A blank or space-only required field is cleared before focus moves back to it.
		if (tfPort.getText().trim().equals("")) {
			showMessage(Localization.getString(rb, "message.input.port"));
			tfPort.setText("");
			tfPort.requestFocus();
			return false;
		}

		if (tfSmtp.getText().trim().equals("")) {
			showMessage(Localization.getString(rb, "message.input.smtp.server"));
			tfSmtp.setText("");
			tfSmtp.requestFocus();
			return false;
		}
		if (tfUserEmail.getText().trim().equals("")) {
			showMessage(Localization.getString(rb, "message.input.user.email"));
			tfUserEmail.setText("");
			tfUserEmail.requestFocus();
			return false;
		}
		if (tfUserID.getText().trim().equals("")) {
			showMessage(Localization.getString(rb, "message.input.user.id"));
			tfUserID.setText("");
			tfUserID.requestFocus();
			return false;
		}

		// An empty password is reported in the outer else at the end; the SMTP, port, length and
		// table checks run only when some password is present.
		char[] cPasswds = tfPasswd.getPassword();
		if (cPasswds != null && cPasswds.length > 0) {
			// The server name needs a dot that is neither first nor last; 'mail' and '.host' fail,
			// while 'a.b' passes.
			if (tfSmtp.getText().indexOf(".") != -1 && !tfSmtp.getText().startsWith(".") && !tfSmtp.getText().endsWith(".")) {
				try {
					// A non-integer port, such as '25a' or a value beyond int range, ends the
					// check through the outer catch without resetting the field.
					Integer.parseInt(tfPort.getText().trim());

					String sText = tfPort.getText().trim();
					try {
						// An int with more than five characters, such as '123456', is cut to
						// '12345' and left selected so the user can retype it.
						if (sText.length() > 5) {
							showMessage(Localization.getString(rb, "message.limit.port"));
							sText = sText.substring(0, 5);
							tfPort.setText(sText);
							tfPort.setSelectionStart(0);
							tfPort.setSelectionEnd(sText.length());
							tfPort.requestFocus();
							return false;
						}

						long lPort = Long.parseLong(sText);

						// A five-digit value can still leave the port range, so "70000" and "-1"
						// are rejected here.
						if (lPort < 0 || lPort > 65535) {
							showMessage(Localization.getString(rb, "message.limit.port"));;
							if (sText.length() > 5)
								sText = sText.substring(0, 5);
							tfPort.setText(sText);
							tfPort.setSelectionStart(0);
							tfPort.setSelectionEnd(sText.length());
							tfPort.requestFocus();
							return false;
						}
					} catch (NumberFormatException nfe) {
						showMessage(Localization.getString(rb, "message.only.number"));;

						if (sText.length() > 5)
							sText = sText.substring(0, 5);
						tfPort.setText(sText);
						tfPort.setSelectionStart(0);
						tfPort.setSelectionEnd(sText.length());
						tfPort.requestFocus();
						return false;
					}

				} catch (NumberFormatException e) {
					showMessage(Localization.getString(rb, "message.only.number"));;
					return false;
				}

				// The password needs at least four characters, counted on the raw array.
				if (cPasswds.length < 4) {
					showMessage(Localization.getString(rb, "message.input.password.length"));;
					tfPasswd.requestFocus();
					return false;
				}

				// At least one recipient row is needed.
				if (model.getRowCount() == 0) {
					showMessage(Localization.getString(rb, "message.not.existed.email.to.save"));;
					return false;
				}

				// Applies the same blank-cell rule as the Add button, reported with the 1-based
				// row number.
				for (int i = 0; i < model.getRowCount(); i++) {
					for (int j = 0; j < model.getColumnCount(); j++) {
						if (model.getValueAt(i, j) == null || model.getValueAt(i, j).toString().trim().equals("")) {
							if (j == 1)
								showMessage(Localization.getString(rb, "message.input.name1") + " " + (i + 1) + " "
										+ Localization.getString(rb, "message.input.name2"));
							else if (j == 2)
								showMessage(Localization.getString(rb, "message.input.e-mail.address1") + " " + (i + 1) + " "
										+ Localization.getString(rb, "message.input.e-mail.address2"));
							return false;
						}
					}
				}

				// Each address must avoid the invalid pattern and match the valid one; the cell is
				// tested untrimmed, so a trailing space fails the valid pattern.
				for (int i = 0; i < model.getRowCount(); i++) {
					String sEmail = model.getValueAt(i, 2) + "";
					if (sEmail.matches(sInvalidEmailPattern) || !sEmail.matches(sValidEmailPattern)) {
						showMessage(Localization.getString(rb, "message.wrong.user.email"));;
						return false;
					}
				}
			} else {
				showMessage(Localization.getString(rb, "message.wrong.smtp.type"));;
				tfSmtp.requestFocus();
				return false;
			}
		} else {
			showMessage(Localization.getString(rb, "message.input.password"));;
			tfPasswd.setText("");
			tfPasswd.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Filters text for the SMTP server field: letters, digits and any character outside the
	 * special list are kept, so '.' passes while '@', '_', '-', spaces and the other listed
	 * symbols are dropped.
	 */
	protected class WholeServerDocument extends PlainDocument {
		JTextField tfTemp;
		int iLimit;
		String sMsg;

		public WholeServerDocument(JComponent tf, int limit) {
			tfTemp = (JTextField) tf;
			iLimit = limit;
		}

		@Override
		public void insertString(int iOffs, String sStr, AttributeSet attrs) throws BadLocationException {
			char[] cSources = sStr.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;

			for (int i = 0; i < cResults.length; i++) {
				if (Character.isLetterOrDigit(cSources[i]) || !isSpecialCharCheck(cSources[i])) {
					// j counts the kept characters, so only the first j slots of cResults are
					// inserted; typing 'a_b.c' stores 'ab.c'.
					cResults[j++] = cSources[i];
				}
			}
			super.insertString(iOffs, new String(cResults, 0, j), attrs);

			// After the insert, text longer than the limit is cut to its first iLimit characters
			// and selected; the cut text is at the limit, so the setText it triggers does not cut
			// again.
			if (tfTemp.getText().trim().length() > iLimit) {
				tfTemp.setText(tfTemp.getText().substring(0, iLimit));
				tfTemp.setSelectionStart(0);
				tfTemp.setSelectionEnd(tfTemp.getText().length());
				return;
			}
		}

		private boolean isSpecialCharCheck(char cStr) {
			char[] cSpecials = { '\\', ':', '?', '*', '\"', '<', '>', '|', ',', ';', '^', '&', '=', '@', '_', '!', '#', '$', '{', '}', '~', '`', '+', '%', '(', ')', '/', '[', ']', ' ', '-' };
			for (int i = 0; i < cSpecials.length; i++) {
				if (cSpecials[i] == cStr)
					return true;
			}
			return false;
		}
	}

	/**
	 * Applies the same filter and limit as WholeServerDocument to the user e-mail field, but '@'
	 * and '_' are left out of the special list so they are kept; '-' and spaces are still dropped.
	 */
	protected class WholeEmailDocument extends PlainDocument {
		JTextField tfTemp;
		int iLimit;
		String sMsg;

		public WholeEmailDocument(JComponent tf, int limit) {
			tfTemp = (JTextField) tf;
			iLimit = limit;
		}

		@Override
		public void insertString(int iOffs, String sStr, AttributeSet attrs) throws BadLocationException {
			char[] cSources = sStr.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;

			for (int i = 0; i < cResults.length; i++) {
				if (Character.isLetterOrDigit(cSources[i]) || !isSpecialCharCheck(cSources[i])) {
					cResults[j++] = cSources[i];
				}
			}
			super.insertString(iOffs, new String(cResults, 0, j), attrs);

			if (tfTemp.getText().trim().length() > iLimit) {
				tfTemp.setText(tfTemp.getText().substring(0, iLimit));
				tfTemp.setSelectionStart(0);
				tfTemp.setSelectionEnd(tfTemp.getText().length());
				return;
			}
		}

		private boolean isSpecialCharCheck(char cStr) {
			char[] cSpecials = { '\\', ':', '?', '*', '\"', '<', '>', '|', ',', ';', '^', '&', '=', '!', '#', '$', '{', '}', '~', '`', '+', '%', '(', ')', '/', '[', ']', ' ', '-' };
			for (int i = 0; i < cSpecials.length; i++) {
				if (cSpecials[i] == cStr)
					return true;
			}
			return false;
		}
	}

	/**
	 * Renders headers as centered labels on a grey background with a grey line border; the
	 * preferred width of 1 leaves widths to the column model, and the height of 24 sets the header
	 * height.
	 */
	class TableHeaderRenderer extends JLabel implements TableCellRenderer {
		public TableHeaderRenderer() {
			setHorizontalTextPosition(JLabel.LEFT);
			setHorizontalAlignment(JLabel.CENTER);
			setPreferredSize(new Dimension(1, 24));
			setBackground(new Color(231, 231, 231));
			setBorder(BorderFactory.createLineBorder(Color.gray));
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn) {
			if (objValue == null)
				return this;
			setText(objValue == null ? "" : objValue.toString());
			return this;
		}
	}

	/**
	 * Text editor for the name and address columns; each instance writes the row being edited into
	 * the dialog's iRow and its text field into editFiled.
	 */
	class UserDefaultCellEditor extends DefaultCellEditor {
		boolean isDefault;
		String sValue = "";

		public UserDefaultCellEditor() {
			super(new JTextField());
			editFiled = (JTextField) editorComponent;
		}

		public Component getTableCellEditorComponent(JTable table, Object objValue, boolean isSelected, int row, int iColumn) {
			final JTextField myField = (JTextField) super.getTableCellEditorComponent(table, objValue, isSelected, row, iColumn);
			iRow = row;
			// The field is filled from the cell value, with null shown as empty.
			myField.setText(objValue == null ? "" : objValue.toString());
			return myField;
		}

		/**
		 * Only an edit in column 1 with a non-empty trimmed value is compared, trimmed, with
		 * column 1 of every other row; a match shows a message and returns false, so the editor
		 * stays open with the text. Otherwise the delegate commits the value as typed, untrimmed.
		 */
		public boolean stopCellEditing() {
			sValue = delegate.getCellEditorValue().toString().trim();
			for (int i = 0; i < table.getRowCount(); i++) {
				if (i != iRow && !sValue.equals("") && table.getEditingColumn() == 1 && table.getValueAt(i, 1).toString().trim().equals(sValue)) {
					showMessage(Localization.getString(rb, "message.already.existed.name"));
					return false;
				}
			}
			return delegate.stopCellEditing();
		}
	}

	/**
	 * Every cell is editable and every column reports String, so the check column relies on the
	 * renderer and editor set in the constructor.
	 */
	class UserTableModel extends DefaultTableModel {
		public boolean isCellEditable(int iRow, int iColumn) {
			return true;
		}

		public Class getColumnClass(int col) {
			return String.class;
		}

		/**
		 * Clears rows straight from the data vector without notifying listeners; the caller must
		 * fire a change afterwards, as loadEmailHandler does.
		 */
		public void removeAll() {
			dataVector.removeAllElements();
		}
	}

	/**
	 * Check box editor centered in its cell; it returns its value as a Boolean, so an edited row
	 * holds a Boolean in column 0 even when the row was loaded as a string.
	 */
	private class MyCheckBoxEditor extends DefaultCellEditor {

		public MyCheckBoxEditor(JCheckBox check) {
			super(check);
			check.setHorizontalAlignment(SwingConstants.CENTER);
			check.setVerticalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellEditorComponent(JTable table, Object obj, boolean isSelected, int iRow, int iColumn) {
			return (JCheckBox) super.getTableCellEditorComponent(table, obj, isSelected, iRow, iColumn);
		}
	}

	/**
	 * Draws the check column with the table's selection or normal colors, no border, and a tick
	 * set by parsing the value's string form, so Boolean true and 'true' in any case show as
	 * checked and null as unchecked.
	 */
	class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer {
		public MyCheckBoxRenderer() {

		}

		public Component getTableCellRendererComponent(JTable table, Object objValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			setBorder(BorderFactory.createEmptyBorder());
			setHorizontalAlignment(SwingConstants.CENTER);
			setSelected(Boolean.parseBoolean(objValue + ""));
			return this;
		}
	}
}
