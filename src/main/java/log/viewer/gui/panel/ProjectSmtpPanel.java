/*
 * Builds the SMTP step of a project wizard as a Swing panel with absolute positioning: a checkbox
 * that switches the mail inputs on and off, a security combo that sets the port to 25 or 465, and
 * fields for server, sender email, user ID and password. Values come either from the stored SMTP
 * settings through ProjectListXmlParser or from the setters, and the getters read them back. When
 * the checkbox is selected, inputCheck validates the fields in a fixed order. On the first failure
 * it shows a message through the wizard, returns the wizard to the mail option page with
 * setErrorFocuce and focuses the field at fault. Two inner PlainDocument subclasses filter typed
 * characters and cap the length of the server and email fields.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.tree.TreePath;

import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.gui.component.SizeDocument;
import log.viewer.gui.component.UserDefinePasswordField;
import log.viewer.gui.component.UserDefineTextField;
import log.viewer.gui.dialog.ProjectWizardDialog;

public class ProjectSmtpPanel extends JPanel
{
	private JLabel laUserEmail;
	private JTextField tfUserEmail;
	private final String r1 = ".*((@.*@)|(\\.\\.)|(@\\.)|(^\\.)).*";
	private final String r2 = "^.+\\@(\\[?)[a-zA-Z0-9\\-\\.]+\\.([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
	private ResourceBundle rb;
	/**
	 * Index 0 holds the localized "not used" entry and index 1 the literal "SSL"; isSSL, setSsl
	 * and loadData rely on this order.
	 */
	public JComboBox comboSsl = new JComboBox();
	private JTextField tfPort;
	private JPasswordField tfPasswd;
	private JTextField tfUserID;
	private JTextField tfSmtp;
	private JLabel laDefaultPort = new JLabel();
	private JLabel laSSL, laPort, laSMTPServer, laEmail, laPassword;
	private final JCheckBox checkMail = new JCheckBox();
	private ProjectWizardDialog dlgProjectWizard;

	public ProjectSmtpPanel(ProjectWizardDialog dlgProjectWizard)
	{
		// The shared language setting picks the locale, and so the translation of every label and
		// message in this panel.
		Locale locale  = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle ("com/talnomex/localization/res/logquest/ProjectSmtpPanel", locale); 
		this.dlgProjectWizard = dlgProjectWizard;

		setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false), Localization.getString(rb,
				"title.border.set.smtp"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null,
				null));
		// With no layout manager, every child is placed by its setBounds call, so sizes and
		// positions stay fixed.
		setLayout(null);
		setSize(485, 400);

		JPanel jpTemp = new JPanel();
		jpTemp.setBounds(9, 27, 469, 264);
		jpTemp.setLayout(null);

		checkMail.setFocusPainted(false);
		checkMail.setText(Localization.getString(rb, "check.box.set.smtp"));
		checkMail.setBounds(10, 9, 194, 25);
		checkMail.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (checkMail.isSelected())
					setEnabledInput(true);
				else
					setEnabledInput(false);

				comboSsl.updateUI();
			}

		});
		jpTemp.add(checkMail);

		laSSL = new JLabel();
		laSSL.setText(Localization.getString(rb, "label.security.communication"));
		laSSL.setBounds(10, 53, 142, 20);
		jpTemp.add(laSSL);

		tfPort = new UserDefineTextField(dlgProjectWizard, 0, 65535, 5);
		tfPort.setBounds(299, 50, 74, 22);
		// Port 25 matches the initial combo selection, index 0, and the default label set further
		// down.
		tfPort.setText("25");
		jpTemp.add(tfPort);

		String[] sSSLs =
		{ Localization.getString(rb,"combo.box.not.use"), "SSL" };
		for (int i = 0; i < sSSLs.length; i++)
		{
			comboSsl.addItem(sSSLs[i]);
		}

		comboSsl.setBounds(154, 51, 97, 23);
		comboSsl.setFocusable(false);
		comboSsl.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The selection is compared with the literal "SSL" because only that entry is not
				// localized; every other selection counts as no SSL. Each selection overwrites the
				// port text, including a port the user typed.
				if (comboSsl.getSelectedItem().equals("SSL"))
				{
					laDefaultPort.setText(Localization.getString(rb,"label.default") + " : 465");
					tfPort.setText("465");
				}
				else
				{
					laDefaultPort.setText(Localization.getString(rb,"label.default") + " : 25");
					tfPort.setText("25");
				}
			}
		});

		comboSsl.updateUI();
		jpTemp.add(comboSsl);

		laPort = new JLabel();
		laPort.setText(Localization.getString(rb,"label.port"));
		laPort.setBounds(264, 53, 35, 20);
		jpTemp.add(laPort);

		laDefaultPort.setText(Localization.getString(rb,"label.default") + " : 25");
		laDefaultPort.setBounds(378, 52, 79, 23);
		jpTemp.add(laDefaultPort);

		laSMTPServer = new JLabel();
		laSMTPServer.setText(Localization.getString(rb,"label.smtp.server"));
		laSMTPServer.setBounds(11, 95, 133, 20);
		jpTemp.add(laSMTPServer);

		tfSmtp = new JTextField();
		tfSmtp.setText("");
		// WholeServerDocument drops '@', '_' and the other listed symbols and caps the text at 60
		// characters.
		tfSmtp.setDocument(new WholeServerDocument(tfSmtp, 60));
		tfSmtp.setBounds(155, 94, 298, 22);
		jpTemp.add(tfSmtp);

		laEmail = new JLabel();
		laEmail.setText(Localization.getString(rb,"label.user.id"));
		laEmail.setBounds(11, 160, 134, 20);
		jpTemp.add(laEmail);

		tfUserID = new JTextField();
		tfUserID.setText("");
		tfUserID.setDocument(new SizeDocument(60));
		tfUserID.setBounds(155, 155, 298, 22);
		jpTemp.add(tfUserID);

		laPassword = new JLabel();
		laPassword.setText(Localization.getString(rb,"label.password"));
		laPassword.setBounds(11, 187, 135, 20);
		jpTemp.add(laPassword);

		tfPasswd = new UserDefinePasswordField();
		tfPasswd.setText("");
		tfPasswd.setBounds(155, 186, 298, 22);
		jpTemp.add(tfPasswd);

		add(jpTemp);

		tfUserEmail = new JTextField(60);
		// The email document keeps '@' and '_', so a full address can be typed.
		tfUserEmail.setDocument(new WholeEmailDocument(tfUserEmail, 60));
		tfUserEmail.setBounds(155, 125, 298, 22);
		jpTemp.add(tfUserEmail);

		laUserEmail = new JLabel();
		laUserEmail.setText(Localization.getString(rb,"label.user.email"));
		laUserEmail.setBounds(11, 125, 134, 20);
		jpTemp.add(laUserEmail);

		// The inputs start disabled, which agrees with the checkbox starting unselected.
		setEnabledInput(false);

		// For a new project the stored SMTP settings are preloaded; loadData then asks the parser
		// again, using the handler it got back.
		if (dlgProjectWizard.isNewProject)
		{
			ProjectHandler handler = new ProjectHandler();
			handler = ProjectListXmlParser.getInstance().getSMTP(handler);
			loadData(handler);
		}
	}

	/**
	 * Covers every input and label except the checkbox, which must stay usable so the inputs can
	 * be switched back on.
	 */
	public void setEnabledInput(boolean b)
	{
		comboSsl.setEnabled(b);
		tfPort.setEnabled(b);
		tfSmtp.setEnabled(b);
		tfUserID.setEnabled(b);
		tfPasswd.setEnabled(b);
		tfUserEmail.setEnabled(b);
		laDefaultPort.setEnabled(b);
		laEmail.setEnabled(b);
		laPassword.setEnabled(b);
		laPort.setEnabled(b);
		laSMTPServer.setEnabled(b);
		laSSL.setEnabled(b);
		laUserEmail.setEnabled(b);
	}

	public void loadData(ProjectHandler handler)
	{
		// The fields below are read from the handler that getSMTP returns, not necessarily from
		// the object passed in.
		handler = ProjectListXmlParser.getInstance().getSMTP(handler);
		
		checkMail.setSelected(handler.isEmailCheck);
		if (!handler.isSSL)
		{
			comboSsl.setSelectedIndex(0);
			// setSelectedIndex fires the combo's action listener, which resets the port to 25 or
			// 465, so the port text must be set after the selection. The stored port is then
			// loaded; a project saved without one keeps port 25.
			tfPort.setText(handler.sEmailPort == null || handler.sEmailPort.equals("") ? "25" : handler.sEmailPort);
		}
		else
		{
			// In the SSL branch the listener first sets 465, then the stored port replaces it,
			// with no fallback for an empty value.
			comboSsl.setSelectedIndex(1);
			tfPort.setText(handler.sEmailPort);
		}
		
		comboSsl.updateUI();
		tfSmtp.setText(handler.sEmailSmtp);
		tfUserEmail.setText(handler.sUserEmail);
		tfUserID.setText(handler.sEmailID);
		tfPasswd.setText(handler.sEmailPasswd);
		
		// The enabled state follows the stored flag, so it agrees with the checkbox selection set
		// above.
		setEnabledInput(handler.isEmailCheck);
	}
	
	public boolean isEmailCheck()
	{
		return checkMail.isSelected();
	}

	public void setEmailCheck(boolean b)
	{
		checkMail.setSelected(b);
	}

	public boolean isSSL()
	{
		// Index 0 is the no-SSL entry, so any other index, here only 1, means SSL.
		if (comboSsl.getSelectedIndex() == 0)
			return false;
		else
			return true;
	}

	/**
	 * Selecting an index fires the combo listener, which resets the port to 25 or 465; a caller
	 * restoring a custom port must call setPort after setSsl.
	 */
	public void setSsl(boolean b)
	{
		if (b)
			comboSsl.setSelectedIndex(1);
		else
			comboSsl.setSelectedIndex(0);

		comboSsl.updateUI();
	}

	public String getPort()
	{
		return tfPort.getText();
	}

	public void setPort(String sPort)
	{
		tfPort.setText(sPort);
	}

	public String getSmtp()
	{
		return tfSmtp.getText();
	}

	public void setSmtp(String sSmtp)
	{
		tfSmtp.setText(sSmtp);
	}

	public void setUserEmail(String sEmail)
	{
		tfUserEmail.setText(sEmail);
	}
	
	public String getUserEmail()
	{
		return tfUserEmail.getText();
	}
	
	public String getUserID()
	{
		return tfUserID.getText();
	}

	public void setUserID(String sID)
	{
		tfUserID.setText(sID);
	}

	public String getPassword()
	{
		// getPassword returns a char array, which is turned into a String so inputCheck can trim
		// and measure it.
		return String.valueOf(tfPasswd.getPassword());
	}

	public void setPassword(String sPw)
	{
		tfPasswd.setText(sPw);
	}

	/**
	 * Puts the mail panel into the wizard option page's main area and selects the SMTP node in its
	 * tree. It then moves the wizard to phase 2 with threeProcess for a LOCAL log type, otherwise
	 * to phase 3 with fourProcess. inputCheck calls it before requestFocus, so focus reaches the
	 * field once the page is shown.
	 */
	public void setErrorFocuce()
	{
		dlgProjectWizard.pOption.pMain.removeAll();
		dlgProjectWizard.pOption.pMain.add(dlgProjectWizard.pOption.pMail, BorderLayout.CENTER);
		dlgProjectWizard.pOption.pMain.repaint();
		int iRow = dlgProjectWizard.pOption.tree.getRowForPath(new TreePath(dlgProjectWizard.pOption.nodeMailSMTP.getPath()));
		dlgProjectWizard.pOption.tree.setSelectionRow(iRow);
		revalidate();

		if (dlgProjectWizard.pLogType.getLogPosition() == ProjectLogTypePanel.LOCAL)
		{
			dlgProjectWizard.setCurrentPhase(2);
			dlgProjectWizard.threeProcess();
		} else
		{
			dlgProjectWizard.setCurrentPhase(3);
			dlgProjectWizard.fourProcess();
		}

	}

	public boolean inputCheck()
	{
		// With the checkbox cleared, no field is checked and the method returns true whatever the
		// fields hold.
		if (checkMail.isSelected())
		{
			if (getPort().toString().trim().equals(""))
			{
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.input.port"));
				setErrorFocuce();
				tfPort.requestFocus();
				return false;
			} else if (getSmtp().toString().trim().equals(""))
			{
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.input.smtp.server"));
				setErrorFocuce();
				tfSmtp.requestFocus();
				return false;
			}

			String sEmail = getUserEmail().toString().trim();

			if (sEmail.equals(""))
			{
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.input.user.email"));
				setErrorFocuce();
				tfUserEmail.requestFocus();
				return false;
			} else if (sEmail.matches(r1) || (!sEmail.matches(r2)))
			{
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.wrong.user.email"));
				setErrorFocuce();
				tfUserEmail.requestFocus();
				return false;
			} else if (getUserID().toString().trim().equals(""))
			{
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.input.user.id"));
				setErrorFocuce();
				tfUserID.requestFocus();
				return false;
			}

			// The password is trimmed first, so "  ab  " counts as two characters and fails the
			// four-character minimum.
			String sPasswd = getPassword().toString().trim();
			if (sPasswd.equals(""))
			{
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.input.password"));
				setErrorFocuce();
				tfPasswd.requestFocus();
				return false;
			} else if (sPasswd.length() < 4)
			{
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.limit.password"));
				setErrorFocuce();
				tfPasswd.requestFocus();
				return false;
			}
			
			// The server must contain a dot that is at neither end of the untrimmed text:
			// "smtp.example.com" passes, while "localhost" and ".com" fail.
			if(tfSmtp.getText().indexOf(".") == -1 || tfSmtp.getText().startsWith(".") || tfSmtp.getText().endsWith(".") ) {
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.wrong.smtp.type"));
				setErrorFocuce();
				tfSmtp.requestFocus();
				return false;
			}

			try
			{
				// This first parse only checks that the text is numeric. On failure the outer
				// catch shows a message and returns false, without returning to the mail page or
				// moving focus.
				Integer.parseInt(tfPort.getText().trim());
				String sText = tfPort.getText().trim();
				
				try
				{
					// Text longer than five characters is cut to its first five and selected; for
					// example "000025" becomes "00002" and the method returns false.
					if (sText.length() > 5)
					{
						dlgProjectWizard.showMessage(Localization.getString(rb,"message.limit.port"));
						sText = sText.substring(0, 5);
						tfPort.setText(sText);
						tfPort.setSelectionStart(0);
						tfPort.setSelectionEnd(sText.length());
						setErrorFocuce();
						tfPort.requestFocus();
						return false;
					}

					long lPort = Long.parseLong(sText);

					// Only the upper bound is tested here: "70000" parses but is above 65535, so
					// it is refused and selected for retyping.
					if (lPort <= 65535L)
						return true;
					else
					{
						dlgProjectWizard.showMessage(Localization.getString(rb,"message.limit.port"));
						if (sText.length() > 5)
						{
							sText = sText.substring(0, 5);
							tfPort.setText(sText);
						}

						tfPort.setSelectionStart(0);
						tfPort.setSelectionEnd(sText.length());
						setErrorFocuce();
						tfPort.requestFocus();
						return false;
					}
				} catch (NumberFormatException e1)
				{
					// This branch shows its message through dlgProjectWizard.main rather than
					// through the dialog itself.
					dlgProjectWizard.main.showMessage(Localization.getString(rb,"message.only.number"));
					if (sText.length() > 5)
					{
						sText = sText.substring(0, 5);
						tfPort.setText(sText);
					}

					tfPort.setSelectionStart(0);
					tfPort.setSelectionEnd(sText.length());
					setErrorFocuce();
					tfPort.requestFocus();
					return false;
				}

			} catch (NumberFormatException ex)
			{
				dlgProjectWizard.showMessage(Localization.getString(rb,"message.only.number"));
				return false;
			}
		} // end if

		return true;
	}

	/**
	 * Document for the SMTP server field: it removes listed symbols from each insertion and keeps
	 * the text within a character limit.
	 */
	protected class WholeServerDocument extends PlainDocument
	{
		JTextField tfTemp;
		int iLimit;
		String sMsg;
		
		/**
		 * Constructor
		 * 
		 * @param tf
		 *            JComponent to get the document.
		 * @param limit
		 *            int to get the limit of the JComponent.
		 */

		public WholeServerDocument(JComponent tf, int limit)
		{
			this.tfTemp = (JTextField) tf;
			
			this.iLimit = limit;
			
			// The message is chosen by which field this document was built for. For tfSmtp the
			// field is already assigned before the document is made, so the last branch applies.
			if(tfTemp ==tfUserEmail)
			{
				this.sMsg = Localization.getString(rb,"message.limit.user.id1") +" " +limit +Localization.getString(rb,"message.limit.user.id2");
			}else if(tfTemp ==tfUserID)
			{
				this.sMsg = Localization.getString(rb,"message.limit.user.id1")  + " " +limit +Localization.getString(rb,"message.limit.user.id2");
			}else if(tfTemp ==tfPasswd)
			{
				this.sMsg = Localization.getString(rb,"message.limit.password1") + " " +4 +Localization.getString(rb,"message.wave") +limit +Localization.getString(rb,"message.limit.password2");
			}else if(tfTemp ==tfSmtp)
			{
				this.sMsg = Localization.getString(rb,"message.limit.smtp.server1") + " " +limit +Localization.getString(rb,"message.limit.smtp.server2");
			}
		}

		/**
		 * Inserts the string without special characters and cuts the text to the limit.
		 * 
		 * @param iOffs
		 *            Offset to insert at.
		 * @param sStr
		 *            String to be inserted.
		 */

		@Override
		public void insertString(int iOffs, String sStr, AttributeSet a) throws BadLocationException
		{
			// Letters and digits are always kept; any other character is kept unless
			// isSpecialCharCheck lists it. j counts the kept characters, so only the first j go
			// into the inserted String.
			char[] cSources, cResults;
			cSources = sStr.toCharArray();
			cResults = new char[cSources.length];
			int j = 0;
			for (int i = 0; i < cResults.length; i++)
			{
				if (Character.isLetterOrDigit(cSources[i])) // if it is a
															// letter or
															// number, accept
				{
					cResults[j++] = cSources[i];
				} else
				{
					if (!isSpecialCharCheck(cSources[i]))
					{
						cResults[j++] = cSources[i];
					}
				}
			}
			
			super.insertString(iOffs, new String(cResults, 0, j), a);
			
			// If the trimmed text now exceeds iLimit, the untrimmed text is cut to its first
			// iLimit characters and fully selected. For example, pasting 70 letters into an empty
			// field with limit 60 keeps 60. setText replaces the content and passes back through
			// this insertString with text inside the limit.
			if (tfTemp.getText().trim().length() > iLimit)
			{
				tfTemp.setText(tfTemp.getText().substring(0, iLimit));
				tfTemp.setSelectionStart(0);
				tfTemp.setSelectionEnd(tfTemp.getText().length());
				
				return;
			}
		}

		/**
		 * Sub method - special characters check.
		 * 
		 * @param cStr
		 *            char to be used. Return - boolean.
		 */

		private boolean isSpecialCharCheck(char cStr)
		{
			// Dots are not listed, so they pass, which host names need; '@' and '_' are blocked
			// here.
			char[] cSpecials =
			{ '\\', ':', '?', '*', '"', '<', '>', '|', ',', ';', '^', '&', '=', '@', '_','!', '#', '$', '{', '}', '~', '`', '+', '%', '(',
					')', '/', '[', ']', ' ', '-' };
			for (int i = 0; i < cSpecials.length; i++)
			{
				if (cSpecials[i] == cStr)
				{
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Document for the sender email field, with the same filtering and length cap as
	 * WholeServerDocument but a different set of blocked characters.
	 */
	protected class WholeEmailDocument extends PlainDocument
	{
		JTextField tfTemp;
		int iLimit;
		String sMsg;
		
		/**
		 * Constructor
		 * 
		 * @param tf
		 *            JComponent to get the document.
		 * @param limit
		 *            int to get the limit of the JComponent.
		 */

		public WholeEmailDocument(JComponent tf, int limit)
		{
			this.tfTemp = (JTextField) tf;
			
			this.iLimit = limit;
		}

		/**
		 * Inserts the string without special characters and cuts the text to the limit.
		 * 
		 * @param iOffs
		 *            Offset to insert at.
		 * @param sStr
		 *            String to be inserted.
		 */

		@Override
		public void insertString(int iOffs, String sStr, AttributeSet a) throws BadLocationException
		{
			char[] cSources, cResults;
			cSources = sStr.toCharArray();
			cResults = new char[cSources.length];
			int j = 0;
			for (int i = 0; i < cResults.length; i++)
			{
				if (Character.isLetterOrDigit(cSources[i])) // if it is a
															// letter or
															// number, accept
				{
					cResults[j++] = cSources[i];
				} else
				{
					if (!isSpecialCharCheck(cSources[i]))
					{
						cResults[j++] = cSources[i];
					}
				}
			}
			
			super.insertString(iOffs, new String(cResults, 0, j), a);
			
			// The same truncation as the server document: cut to iLimit characters and select all,
			// so the user sees what was kept.
			if (tfTemp.getText().trim().length() > iLimit)
			{
				tfTemp.setText(tfTemp.getText().substring(0, iLimit));
				tfTemp.setSelectionStart(0);
				tfTemp.setSelectionEnd(tfTemp.getText().length());
				
				return;
			}
		}

		/**
		 * Sub method - special characters check.
		 * 
		 * @param cStr
		 *            char to be used. Return - boolean.
		 */

		private boolean isSpecialCharCheck(char cStr)
		{
			// This list is the server list without '@' and '_', so both characters can be typed
			// into an address.
			char[] cSpecials =
			{ '\\', ':', '?', '*', '"', '<', '>', '|', ',', ';', '^', '&', '=', '!', '#', '$', '{', '}', '~', '`', '+', '%', '(',
					')', '/', '[', ']', ' ', '-' };
			for (int i = 0; i < cSpecials.length; i++)
			{
				if (cSpecials[i] == cStr)
				{
					return true;
				}
			}
			return false;
		}
	}
}
