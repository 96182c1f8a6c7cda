/*
 * Builds the body of a dialog for emailing a log format file: a recipient field, an attachment
 * list, a subject, an address book and a message area, all placed by absolute bounds. The
 * constructor takes every visible text from a resource bundle chosen by CommonData's language. It
 * adds CommonData's log format file path as the first attachment and fills the address book from
 * ProjectListXmlParser. inputCheck validates the same fields that getToAddress, getSubject,
 * getMessage and getSendFiles return. saveContacts writes the address book, plus any typed
 * recipients not yet in it, back through ProjectListXmlParser.
 */
package log.viewer.gui.panel;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import log.viewer.common.CommonData;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.gui.dialog.InputEmailDialog;
import log.viewer.gui.dialog.SendLogFormatByEmailDialog;

/**
 * Messages and yes/no confirmations are shown through the owning dialog passed to the constructor,
 * not through JOptionPane directly; only the file chooser is opened here.
 */
public class SendLogFormatByEmailPanel extends JPanel {

	private JList					listAttachFiles;
	/**
	 * Holds attachment paths, stored with "/" separators; inputCheck requires at least one entry.
	 */
	private DefaultListModel		listModel			= new DefaultListModel();
	/**
	 * Loaded once in the constructor; every Localization.getString call in this class reads its
	 * keys from it.
	 */
	private ResourceBundle			rb;
	private JTextField				tfSubject;
	private JTextField				tfEmail;
	/**
	 * Holds address book entries; saveContacts writes it back as one ";"-joined string.
	 */
	private DefaultListModel		model				= new DefaultListModel();
	private JList					listContacts;
	private JTextArea				taMessage;
	private SendLogFormatByEmailDialog	dlgLogFormatEmailSend;
	private JButton					btnPathDel	= new JButton();
	/**
	 * Created once with the owning dialog as parent and reused on every Add click; a null result
	 * from it adds nothing.
	 */
	private InputEmailDialog inputDialog;

	public SendLogFormatByEmailPanel(SendLogFormatByEmailDialog dlgLogFormatEmailSend) {

		// Only a language code is used, with no country, so the bundle lookup falls back to the
		// language-level resources.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/SendLogFormatByEmailPanel", locale);

		this.dlgLogFormatEmailSend = dlgLogFormatEmailSend;

		// With a null layout every child must be placed with setBounds, so the panel keeps a fixed
		// 725x435 size.
		setLayout(null);
		setSize(725, 435);

		JPanel pSend = new JPanel();
		pSend.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, false));
		pSend.setLayout(null);
		pSend.setBounds(10, 10, 705, 126);
		add(pSend);
		
		inputDialog = new InputEmailDialog(dlgLogFormatEmailSend);

		tfEmail = new JTextField();
		tfEmail.setBounds(160, 10, 530, 22);
		tfEmail.setToolTipText(Localization.getString(rb,"tooltip.separator.mail.address"));
		pSend.add(tfEmail);

		tfSubject = new JTextField();
		tfSubject.setText(Localization.getString(rb,"text.field.default.attach.file"));
		tfSubject.setBounds(161, 93, 530, 22);
		pSend.add(tfSubject);

		JLabel laTo = new JLabel();
		laTo.setText(Localization.getString(rb,"label.to"));
		laTo.setBounds(20, 10, 141, 20);
		pSend.add(laTo);
			

		JLabel laSubject = new JLabel();
		laSubject.setText(Localization.getString(rb,"label.subject"));
		laSubject.setBounds(21, 92, 140, 25);
		pSend.add(laSubject);

		JLabel laAttach = new JLabel();
		pSend.add(laAttach);
		laAttach.setText(Localization.getString(rb,"label.attach"));
		laAttach.setBounds(19, 36, 140, 20);

		JButton btnPath = new JButton();
		pSend.add(btnPath);
		btnPath.setText(Localization.getString(rb,"button.search"));
		btnPath.setBounds(604, 36, 85, 25);

		btnPath.addActionListener(new ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				// fileOpen adds at most one path, so the Delete button state is refreshed
				// afterwards to enable it once the list has entries.
				fileOpen();
				setEnabledButtonPathDel();
			}
		});

		JScrollPane scrollPane = new JScrollPane();
		pSend.add(scrollPane);
		scrollPane.setBounds(160, 37, 443, 51);
		listAttachFiles = new JList(listModel);
		scrollPane.setViewportView(listAttachFiles);
		
		
		btnPathDel.setText(Localization.getString(rb,"button.delete"));
		btnPathDel.setBounds(604, 63, 85, 25);

		btnPathDel.addActionListener(new ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Returns the selected entries in index order, and an empty array when nothing is
				// selected, which leads to the prompt below.
				final Object[] objLists = listAttachFiles.getSelectedValues();
				if (objLists.length <= 0) {
					dlgLogFormatEmailSend.showMessage(Localization.getString(rb,"message.select.file.to.delete"));
					return;
				} else {				
					String sMessage ="";
					
					// Is one selected?
					if (objLists.length == 1) {
						File file = new File(objLists[0].toString());
						// With a single selection, only the file name is shown, not the full path.
						sMessage = Localization.getString(rb,"message.delete.selected.attatched.files1")+" [" + file.getName() + "] "+Localization.getString(rb,"message.delete.selected.attatched.files2");
					} else {
						sMessage = Localization.getString(rb,"message.delete.selected.attatched.files");
					}
					// Any result other than YES_OPTION leaves the attachment list unchanged.
					int n = dlgLogFormatEmailSend.showConfirmMessage(sMessage, Localization.getString(rb,"dialog.title.confirm"), JOptionPane.YES_NO_OPTION);
					if (n == JOptionPane.YES_OPTION) {
						// getSelectedIndex returns the lowest selected index and removal shifts
						// later rows down, so the loop repeats until nothing selected is left.
						while (listAttachFiles.getSelectedIndex() != -1) {
							listModel.remove(listAttachFiles.getSelectedIndex());
							listContacts.revalidate();
						}
					}
				}
				// Runs on every path, including the cancelled one, so the button is disabled once
				// the list is empty.
				setEnabledButtonPathDel();
			}
		});
		pSend.add(btnPathDel);

		JPanel pAddr = new JPanel();
		pAddr.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, false));
		pAddr.setLayout(new BorderLayout());
		pAddr.setBounds(9, 142, 163, 246);
		add(pAddr);

		JScrollPane scrollPaneList = new JScrollPane();
		pAddr.add(scrollPaneList, BorderLayout.CENTER);
		listContacts = new JList(model);
		listContacts.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				// A single click only selects; a double click with a selected entry copies that
				// address into the recipient field.
				if (e.getClickCount() == 2 && listContacts.getSelectedValue() != null) {
					final String sEmail = listContacts.getSelectedValue().toString();
					// The address is appended only when its text does not occur anywhere in the
					// field already; it is joined with ";" unless the field is empty.
					if (sEmail != null && (";" + tfEmail.getText() + ";").indexOf(";" + sEmail + ";") == -1) {
						tfEmail.setText(tfEmail.getText().equals("") ? sEmail : tfEmail.getText() + ";" + sEmail);
					}
				}
			}
		});
		scrollPaneList.setViewportView(listContacts);

		JPanel panel = new JPanel();
		panel.setBackground(new Color(211, 211, 211));
		panel.setBorder(new LineBorder(Color.black, 1, false));
		panel.setPreferredSize(new Dimension(0, 25));
		scrollPaneList.setColumnHeaderView(panel);
		panel.setLayout(new BorderLayout());

		JLabel laAddressBook = new JLabel();
		laAddressBook.setHorizontalAlignment(SwingConstants.CENTER);
		laAddressBook.setText(Localization.getString(rb,"lable.address.book"));
		panel.add(laAddressBook, BorderLayout.CENTER);

		JPanel pMainMessage = new JPanel();
		pMainMessage.setBorder(new LineBorder(Color.LIGHT_GRAY, 1, false));
		pMainMessage.setLayout(new BorderLayout());
		pMainMessage.setBounds(176, 142, 539, 276);
		add(pMainMessage);

		JScrollPane scrollPaneMessage = new JScrollPane();
		pMainMessage.add(scrollPaneMessage, BorderLayout.CENTER);
		taMessage = new JTextArea();
		taMessage.append(Localization.getString(rb,"text.field.message"));
		scrollPaneMessage.setViewportView(taMessage);

		JPanel pMessage = new JPanel();
		pMessage.setBackground(new Color(211, 211, 211));
		pMessage.setBorder(new LineBorder(Color.black, 1, false));
		pMessage.setPreferredSize(new Dimension(0, 25));
		scrollPaneMessage.setColumnHeaderView(pMessage);
		pMessage.setLayout(new BorderLayout());

		JLabel laMessage = new JLabel();

		laMessage.setText("  " + Localization.getString(rb,"label.message"));
		pMessage.add(laMessage, BorderLayout.CENTER);

		JButton btnADD = new JButton();
		btnADD.setText(Localization.getString(rb,"button.add"));
		btnADD.setBounds(10, 394, 79, 25);

		btnADD.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The title, the prompt and the address book model are handed to the input dialog,
				// and the result is read once loadingData returns.
				inputDialog.loadingData(Localization.getString(rb,"dialog.title.input"), Localization.getString(rb,"message.input.mail.address.to.register"), null, model);
				final Object objEmail = inputDialog.getResult();
				if (objEmail != null) {
					// New entries go to the end of the model, so they are not placed in the sorted
					// order that loadContacts gives.
					model.addElement(objEmail);
				}
			}

		});
		add(btnADD);

		final JButton btnDel = new JButton();
		btnDel.setText(Localization.getString(rb,"button.delete"));
		btnDel.setBounds(90, 394, 80, 25);

		btnDel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// With no contact selected the click does nothing and shows no message.
				if (listContacts.getSelectedValue() != null) {
					final int iDelete = SendLogFormatByEmailPanel.this.dlgLogFormatEmailSend.showConfirmMessage(Localization.getString(rb,"message.delete.selected.mail.address"),
							Localization.getString(rb,"dialog.title.confirm.delete.address"), JOptionPane.YES_NO_OPTION);
					if (iDelete == JOptionPane.YES_OPTION) {
						final Object[] objEmails = listContacts.getSelectedValues();
						for (int i = 0; i < objEmails.length; i++) {
							// removeElement drops only the first equal entry, once for each
							// selected value.
							model.removeElement(objEmails[i]);
						}
					}
				}
			}
		});
		add(btnDel);
		
		listAttachFiles.addKeyListener(new KeyAdapter() {
			
			public void keyReleased(KeyEvent e) {
				// 127 is KeyEvent.VK_DELETE, so the Delete key runs the same confirm-and-remove
				// path as the button.
				if(e.getKeyCode()==127) {
					btnPathDel.doClick();
				}
			}
		});

		// sLogFormatFilePath must be non-null, because setSendFile calls toString on it.
		setSendFile(CommonData.getIntance().sLogFormatFilePath);

		loadContacts();

		// Runs after setSendFile has added the initial path, so the attachment Delete button
		// starts enabled.
		setEnabledButtonPathDel();
	}

	/**
	 * Contacts are sorted before separator conversion, so the order follows the stored text; the
	 * elements must be mutually comparable for Arrays.sort.
	 */
	public void loadContacts() {
		final Object[] objEmails = ProjectListXmlParser.getInstance().getEmailList();		
		Arrays.sort(objEmails);
		for (int i = 0; i < objEmails.length; i++) {
			// Conversion of system dependent separators!
			if (objEmails[i].toString().indexOf("\\") != -1) {
				// Entries holding a backslash are rewritten with "/" before being added, like the
				// attachment paths.
				objEmails[i] = CommonData.replaceChar((String)objEmails[i], "\\", "/");;
			}
			model.addElement(objEmails[i]);
		}
	}

	public void saveContacts() {
		StringBuffer sbEmail = new StringBuffer();
		for (int i = 0; i < model.getSize(); i++) {
			sbEmail.append(model.get(i)+";");
		}
		final String[] sToEmails = tfEmail.getText().trim().split("\\;");
		for (int i = 0; i < sToEmails.length; i++) {
			if (!sToEmails[i].equals("") && (";" + sbEmail.toString()).indexOf(";" + sToEmails[i] + ";") == -1) {
				sbEmail.append(sToEmails[i]+";");
			}
		}
		ProjectListXmlParser.getInstance().setEmailList(sbEmail.toString());
	}

	/**
	 * Duplicates are not checked, so choosing the same file twice lists it twice.
	 */
	public void setSendFile(String sPath) {
		if (sPath.toString().indexOf("\\") != -1) {
			sPath = CommonData.replaceChar(sPath, "\\", "/");
		}
		listModel.addElement(sPath);
	}

	public void setEnabledButtonPathDel() {
		// The button is enabled only while at least one attachment is listed.
		if (listModel.getSize() < 1) {
			btnPathDel.setEnabled(false);
		} else {
			btnPathDel.setEnabled(true);
		}
	}

	public String[] getToAddress() {
		// Only the whole text is trimmed, so pieces keep any spaces around ";". Trailing empty
		// strings are dropped by split, but ";;" in the middle yields an empty entry, and an empty
		// field yields one empty string.
		return tfEmail.getText().trim().split("\\;");
	}

	public String getSubject() {
		return tfSubject.getText();
	}

	public String getMessage() {
		return taMessage.getText();
	}

	public Object[] getSendFiles() {
		// Returns a new array of the listed path strings, already converted to "/" separators.
		return listModel.toArray();
	}

	/**
	 * Check input
	 * 
	 * @return boolean
	 */
	public boolean inputCheck() {
		// The checks run in a fixed order (recipient, subject, attachments, address format); the
		// first failure shows its message, focuses the field where there is one and returns false.
		if (tfEmail.getText().trim().equals("")) {
			dlgLogFormatEmailSend.showMessage(Localization.getString(rb,"message.input.to.mail.address"));
			tfEmail.requestFocus();
			return false;
		}

		if (tfSubject.getText().trim().equals("")) {
			dlgLogFormatEmailSend.showMessage(Localization.getString(rb,"message.input.subject"));
			tfSubject.requestFocus();
			return false;
		}

		if (listAttachFiles.getModel().getSize() <= 0) {
			dlgLogFormatEmailSend.showMessage(Localization.getString(rb,"message.input.attached.files"));
			return false;
		}
		
		// r1 rejects a second "@", "..", "@." or a leading ".".
		final String r1 = ".*((@.*@)|(\\.\\.)|(@\\.)|(^\\.)).*";
		final String r2 = "^.+\\@(\\[?)[a-zA-Z0-9\\-\\.]+\\.([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";

		final String[] sEmails =getToAddress();
		for (int i = 0; i < sEmails.length; i++) {
			// Every address must pass both patterns; one bad entry fails the whole field.
			if (!sEmails[i].matches(r1) && sEmails[i].matches(r2)) {
			} else {
				dlgLogFormatEmailSend.showMessage(Localization.getString(rb,"message.wrong.format.of.mail.address"));
				tfEmail.requestFocus();
				return false;
			}
		}
		return true;
	}

	// Attachment file selection dialog
	private void fileOpen() {
		String sCurrentPath = "";
		// The default locale is set before the chooser is built, so its own buttons follow the
		// application language.
		JFileChooser.setDefaultLocale(new Locale(CommonData.getIntance().sLanguage));
		// The chooser opens in the process working directory.
		JFileChooser fileChooser = new JFileChooser(System.getProperty("user.dir"));
		JFileChooser.setDefaultLocale(new Locale(CommonData.getIntance().sLanguage));
		fileChooser.setDialogTitle(Localization.getString(rb,"dialog.title.file.chooser"));
		// Only one regular file can be picked per click; directories cannot be chosen.
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Blocks until the chooser closes; only APPROVE_OPTION leads to a path being added.
		int iChoice = fileChooser.showOpenDialog(this);

		if (iChoice == JFileChooser.APPROVE_OPTION) {
			sCurrentPath = fileChooser.getSelectedFile().getAbsolutePath();
			if (!sCurrentPath.trim().equals("")) {
				// Conversion of system dependent separators!
				if (sCurrentPath.indexOf('\\') != -1) {
					// Uses Inner_StringUtil.replaceString here, while setSendFile and loadContacts
					// use CommonData.replaceChar for the same "\\" to "/" conversion.
					sCurrentPath = Inner_StringUtil.replaceString(sCurrentPath, "\\", "/");
				}
				setSendFile(sCurrentPath);
			}
		}
	}
}
