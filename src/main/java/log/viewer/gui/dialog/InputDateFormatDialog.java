/*
 * Shows a modal dialog that asks for a date pattern, keeps the field's content free of digits and
 * within 40 characters, and returns the text only when it is accepted. A caller invokes
 * loadingData with a title, a message, optional initial text and a list of existing patterns; that
 * call blocks until the dialog is disposed, after which getResult reports the outcome. A nested
 * document class filters typed text and, through its listener, updates the alert label and the OK
 * button on every edit. OK is accepted only if SimpleDateFormat can build and apply the pattern.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import log.viewer.common.CommonData;
import log.viewer.gui.component.TextFiledPopup;

public class InputDateFormatDialog extends JDialog
{
	
	private static final long	serialVersionUID	= 9220392968352596770L;
	
	private ResourceBundle		rb;
	
	private JPanel				panel;
	private JPanel				pButton;
	private JLabel				laMessage;
	private JLabel				laAlert;
	private JTextField			tfSaveName;
	private JButton				btnOK;
	private JButton				btnCancel;
	
	/**
	 * Outcome code: 0 after an accepted OK, 2 after Cancel, -1 after closing the window; getResult
	 * reads only 0.
	 */
	private int					iResult;
	
	public InputDateFormatDialog(JDialog owner)
	{
		
		super(owner);
		// The language code from the shared settings picks the locale used for every label and
		// alert text in this dialog.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/InputDateFormatDialog", locale); //$NON-NLS-1$
		
		setModal(true);
		jbInit();
		
		addWindowListener(new WindowAdapter()
		{
			
			public void windowClosing(WindowEvent e)
			{
				
				// Closing the window counts as no answer, so getResult returns null.
				iResult = -1;
				setVisible(false);
				dispose();
			}
		});
		
		getRootPane().setDefaultButton(btnOK);
	}
	
	private void jbInit()
	{
		
		JPanel main = new JPanel(new BorderLayout());
		JPanel p_w = new JPanel();
		JPanel p_e = new JPanel();
		JPanel p_s = new JPanel();
		JPanel p_n = new JPanel();
		// With null layouts, each child is placed only by its own setBounds call.
		panel = new JPanel((LayoutManager) null);
		pButton = new JPanel((LayoutManager) null);
		
		// Empty panels on the four sides of the content pane act as margins, 13 pixels wide on the
		// left and right and 9 high on the top and bottom.
		p_w.setPreferredSize(new Dimension(13, 13));
		p_e.setPreferredSize(new Dimension(13, 13));
		p_s.setPreferredSize(new Dimension(9, 9));
		p_n.setPreferredSize(new Dimension(9, 9));
		
		main.add(panel, BorderLayout.CENTER);
		main.add(pButton, BorderLayout.SOUTH);
		pButton.setPreferredSize(new Dimension(200, 23));
		
		laAlert = new JLabel(""); //$NON-NLS-1$
		laAlert.setBounds(new Rectangle(0, 48, 307, 22));
		
		laMessage = new JLabel(""); //$NON-NLS-1$
		laMessage.setBounds(new Rectangle(0, 0, 307, 22));
		
		tfSaveName = new JTextField();
		
		new TextFiledPopup(tfSaveName);
		tfSaveName.setBounds(new Rectangle(0, 24, 306, 22));
		tfSaveName.requestFocus(true);
		
		btnOK = new JButton();
		btnOK.setBounds(new Rectangle(142, 0, 80, 22));
		
		btnOK.setText(Localization.getString(rb, "button.ok"));
		
		btnOK.addActionListener(new ActionListener()
		{
			
			public void actionPerformed(ActionEvent e)
			{
				
				// the entered pattern is accepted only if it can format a date
				SimpleDateFormat sdf = null;
				try
				{
					// The SimpleDateFormat constructor throws IllegalArgumentException for a
					// pattern with an unquoted letter it does not know; for example "yyyy-MM-dd"
					// passes, while "qq" fails.
					sdf = new SimpleDateFormat(tfSaveName.getText());
					sdf.format(new Date());
				}
				catch (IllegalArgumentException ie)
				{
					laAlert.setText(Localization.getString(rb , "message.not.date.format"));
					
					// OK stays disabled until the next edit, because only the document listener
					// enables it again; the whole text is selected so typing replaces it.
					btnOK.setEnabled(false);
					tfSaveName.setSelectionStart(0);
					tfSaveName.setSelectionEnd(tfSaveName.getText().length());
					tfSaveName.requestFocus();
					return;
				}
				iResult = 0;
				
				setVisible(false);
				dispose();
			}
			
		});
		
		btnCancel = new JButton();
		btnCancel.setBounds(new Rectangle(225, 0, 80, 22));
		btnCancel.setText(Localization.getString(rb, "button.cancel"));
		
		btnCancel.addActionListener(new ActionListener()
		{
			
			public void actionPerformed(ActionEvent e)
			{
				
				// Cancel stores 2, which makes getResult return null.
				iResult = 2;
				setVisible(false);
				dispose();
			}
		});
		
		// The panel has no layout manager, so these BorderLayout constraints have no effect; the
		// bounds set earlier decide placement.
		panel.add(laAlert, BorderLayout.SOUTH);
		panel.add(laMessage, BorderLayout.NORTH);
		panel.add(tfSaveName, BorderLayout.CENTER);
		
		pButton.add(btnOK);
		pButton.add(btnCancel);
		
		getRootPane().setDefaultButton(btnOK);
		
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(p_e, BorderLayout.EAST);
		getContentPane().add(p_w, BorderLayout.WEST);
		getContentPane().add(p_s, BorderLayout.SOUTH);
		getContentPane().add(p_n, BorderLayout.NORTH);
		
	}
	
	/**
	 * Must be called after loadingData returns; yields the field text when OK was accepted and
	 * null otherwise.
	 */
	public Object getResult()
	{
		
		return ((iResult == 0) ? tfSaveName.getText() : null);
	}
	
	public void loadingData(String sTitle, String sMessage, String sInitData, DefaultListModel listModel)
	{
		
		getRootPane().setDefaultButton(btnOK);
		
		laMessage.setText(sMessage);
		laAlert.setText(""); //$NON-NLS-1$
		// Each call installs a new document bound to the given list, so duplicate checks use the
		// entries of this call.
		tfSaveName.setDocument(new GroupNameDocument(listModel));
		
		if (sInitData != null)
		{
			tfSaveName.setText(sInitData);
			tfSaveName.setSelectionStart(0);
			tfSaveName.setSelectionEnd(sInitData.length());
		}
		else
			tfSaveName.setText(""); //$NON-NLS-1$
			
		setTitle(sTitle);
		// Disabled after setText so that, even with initial data, the user must edit before OK can
		// be used.
		btnOK.setEnabled(false);
		setSize(340, 150);
		setLocationRelativeTo(getOwner());
		setResizable(false);
		// The dialog is modal, so this call blocks until OK, Cancel or closing disposes it.
		setVisible(true);
		
	}
	
	/**
	 * Filters inserted text and, through its listener, keeps the alert label and the OK button in
	 * step with the content after every edit.
	 */
	class GroupNameDocument extends PlainDocument
	{
		
		private static final long	serialVersionUID	= -1581922795999263869L;
		
		GroupNameDocument(final DefaultListModel listModel)
		{
			
			addDocumentListener(new DocumentListener()
			{
				
				public void changedUpdate(DocumentEvent e)
				{
				
				}
				
				public void removeUpdate(DocumentEvent e)
				{
					
					try
					{
						String sText = getText(0, getLength());
						
						// An empty field shows the empty-field alert and disables OK before the
						// duplicate check runs.
						if (getLength() <= 0)
						{
							laAlert.setText(Localization.getString(rb,
									"label.empty.text.field"));
							btnOK.setEnabled(false);
						}
						else if (listModel.contains(sText))
						{
							laAlert.setText(Localization.getString(rb,
									"label.already.existed.date.pattern"));
							
							btnOK.setEnabled(false);
						}
						else
						{
							laAlert.setText(""); //$NON-NLS-1$
							
							// Text made only of whitespace clears the alert but still leaves OK
							// disabled.
							if (!sText.trim().equals("")) //$NON-NLS-1$
								btnOK.setEnabled(true);
							else
								btnOK.setEnabled(false);
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
				public void insertUpdate(DocumentEvent e)
				{
					
					String sText = ""; //$NON-NLS-1$
					try
					{
						sText = getText(0, getLength());
						// contains compares with equals, so only an exact, case-sensitive match to
						// an existing entry counts as a duplicate.
						if (listModel.contains(sText))
						{
							laAlert.setText(Localization.getString(rb,
									"label.already.existed.date.pattern"));
							btnOK.setEnabled(false);
							return;
						}
						else if (getLength() > 40)
						{
							laAlert.setText(Localization.getString(rb , "label.not.input.more")); //$NON-NLS-1$
							
							if (!sText.trim().equals("")) //$NON-NLS-1$
								btnOK.setEnabled(true);
							else
								btnOK.setEnabled(false);
							return;
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					
					laAlert.setText(""); //$NON-NLS-1$
					
					if (!sText.trim().equals("")) //$NON-NLS-1$
						btnOK.setEnabled(true);
					else
						btnOK.setEnabled(false);
				}
				
			});
		}
		
		// drops digits from the inserted text and keeps the content within 40 characters
		public void insertString(int iOffs, String sStr, AttributeSet a) throws BadLocationException
		{
			
			// A field that already holds 40 or more characters takes no further input.
			if (getLength() >= 40)
				return;
			char[] cSources = sStr.toCharArray();
			char[] cResults = new char[cSources.length];
			int j = 0;
			
			// Copies only the non-digit characters, so inserting "HH12mm" adds "HHmm".
			for (int i = 0; i < cResults.length; i++)
			{
				
				if (!Character.isDigit(cSources[i]))
					cResults[j++] = cSources[i];
			}
			
			super.insertString(iOffs, new String(cResults, 0, j), a);
			
			// For example, with 35 characters present, pasting 10 letters gives 45; the content is
			// then cut to its first 39 characters. The remove and the re-insert each fire the
			// listener again.
			if (getLength() > 40)
			{
				String sTemp = getText(0, 39);
				remove(0, getLength());
				insertString(0, sTemp, a);
			}
			
		}
		
	}
	
}
