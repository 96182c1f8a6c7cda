/*
 * Shows a modal dialog that asks for a mail address and returns it only when it passes two
 * regular-expression checks. A caller invokes loadingData with a title, a message, optional
 * initial text and a list of existing addresses; that call blocks until the dialog is disposed,
 * after which getResult reports the outcome. A nested document's listener enables OK only for text
 * that is not blank and not already in the list, while the regex checks run when OK is pressed.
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
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

import log.viewer.common.CommonData;
import log.viewer.gui.component.TextFiledPopup;

public class InputEmailDialog extends JDialog
{
	
	private static final long	serialVersionUID	= 9220392968352596770L;
	
	// sequences that make an address invalid
	private final String		r1					= "(@.*@)|(\\.\\.)|(@\\.)|(^\\.)";							//$NON-NLS-1$
	// overall shape an address must have
	private final String		r2					= "^.+\\@(\\[?)[a-zA-Z0-9\\-\\.]+\\.([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$"; //$NON-NLS-1$
	
	private ResourceBundle		rb;
	
	private JPanel				panel;
	private JPanel				pButton;
	private JLabel				laMessage;
	private JLabel				laAlert;
	private JTextField			tfSaveName;
	private JButton				btnOk;
	private JButton				btnCancel;
	
	/**
	 * Outcome code: 0 after an accepted OK, 2 after Cancel, -1 after closing; getResult reads only
	 * 0.
	 */
	private int					iResult;
	
	public InputEmailDialog(JDialog owner)
	{
		
		super(owner);
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/InputEmailDialog", locale); //$NON-NLS-1$
		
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
		
		getRootPane().setDefaultButton(btnOk);
		
	}
	
	private void jbInit()
	{
		
		JPanel main = new JPanel(new BorderLayout());
		JPanel p_w = new JPanel();
		JPanel p_e = new JPanel();
		JPanel p_s = new JPanel();
		JPanel p_n = new JPanel();
		// With null layouts, children are placed only by their setBounds calls, and the
		// BorderLayout constraints used later have no effect.
		panel = new JPanel((LayoutManager) null);
		pButton = new JPanel((LayoutManager) null);
		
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
		
		btnOk = new JButton();
		btnOk.setBounds(new Rectangle(142, 0, 80, 22));
		
		btnOk.setText(Localization.getString(rb, "button.add"));
		
		btnOk.addActionListener(new ActionListener()
		{
			
			public void actionPerformed(ActionEvent e)
			{
				
				String sEmail = tfSaveName.getText();
				// Rejects the text if the first pattern occurs anywhere or the second does not
				// match the whole address; either failure keeps the dialog open.
				if (Pattern.compile(r1).matcher(sEmail).find() || !sEmail.matches(r2))
				{
					laAlert.setText(Localization
							.getString(rb,	"message.wrong.mail.address.format"));
					
					// OK stays disabled until the next edit lets the document listener enable it
					// again; selecting all text lets the user retype it.
					btnOk.setEnabled(false);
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
				
				// Cancel stores 2, so getResult returns null.
				iResult = 2;
				setVisible(false);
				dispose();
			}
		});
		
		panel.add(laAlert, BorderLayout.SOUTH);
		panel.add(laMessage, BorderLayout.NORTH);
		panel.add(tfSaveName, BorderLayout.CENTER);
		
		pButton.add(btnOk);
		pButton.add(btnCancel);
		
		getRootPane().setDefaultButton(btnOk);
		
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(p_e, BorderLayout.EAST);
		getContentPane().add(p_w, BorderLayout.WEST);
		getContentPane().add(p_s, BorderLayout.SOUTH);
		getContentPane().add(p_n, BorderLayout.NORTH);
		
	}
	
	/**
	 * Call after loadingData returns; gives the address when OK was accepted and null otherwise.
	 */
	public Object getResult()
	{
		
		return ((iResult == 0) ? tfSaveName.getText() : null);
	}
	
	public void loadingData(String sTitle, String sMessage, String sInitData, DefaultListModel listModel)
	{
		
		getRootPane().setDefaultButton(btnOk);
		
		laMessage.setText(sMessage);
		laAlert.setText(""); //$NON-NLS-1$
		// A new document per call binds the duplicate check to this call's list; this document has
		// no length limit and no character filter.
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
		// Disabled after the initial setText, so OK needs at least one edit by the user, even when
		// initial data is supplied.
		btnOk.setEnabled(false);
		setSize(340, 150);
		setLocationRelativeTo(getOwner());
		setResizable(false);
		// Modal: this call blocks until the dialog is disposed.
		setVisible(true);
		
	}
	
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
						// Deleting everything shows the empty-field alert; the duplicate check is
						// an exact, case-sensitive equals against the list entries.
						String sText = getText(0, getLength());
						
						if (getLength() <= 0)
						{
							laAlert.setText(Localization.getString(rb,
									"label.empty.text.field"));
							btnOk.setEnabled(false);
						}
						else if (listModel.contains(sText))
						{
							laAlert.setText(Localization.getString(rb,
									"label.already.existed.mail.address"));
							
							btnOk.setEnabled(false);
						}
						else
						{
							laAlert.setText(""); //$NON-NLS-1$
							
							// Whitespace-only text clears the alert but leaves OK disabled.
							if (!sText.trim().equals("")) //$NON-NLS-1$
								btnOk.setEnabled(true);
							else
								btnOk.setEnabled(false);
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
						if (listModel.contains(sText))
						{
							laAlert.setText(Localization.getString(rb,
									"label.already.existed.mail.address"));
							btnOk.setEnabled(false);
							return;
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					
					laAlert.setText(""); //$NON-NLS-1$
					
					if (!sText.trim().equals("")) //$NON-NLS-1$
						btnOk.setEnabled(true);
					else
						btnOk.setEnabled(false);
				}
				
			});
		}
		
	}
	
}
