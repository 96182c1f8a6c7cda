/*
 * Collects recipients, subject, message and attachments through its panel, then sends them as one
 * mail using the SMTP host, account, port and SSL settings of the current project in
 * main.projectInfo. OK does its work on a new thread, so the mail exchange runs off the event
 * thread.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.mail.MessagingException;

import log.viewer.common.CommonData;
import log.viewer.common.CommonMail;
import log.viewer.common.ProjectHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.SendLogFormatByEmailPanel;

/**
 * Dialog class to send log format by e-mail
 *
 */
public class SendLogFormatByEmailDialog extends AbstractDialog {
	private ResourceBundle rb;

	private SendLogFormatByEmailPanel pMailExport;

	/**
	 * Constructor
	 * @param main the LogManagerFrame instance
	 * @param sTitle the title of the dialog
	 */
	public SendLogFormatByEmailDialog(LogManagerFrame main, String sTitle) {
		super(main, sTitle, true);
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/SendLogFormatByEmailDialog", locale);

		pMailExport = new SendLogFormatByEmailPanel(this);
		setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());
		createNorthPanel();
		createOkCanelButton();
		btnOK.requestFocus();
		getCenterPanel().add(pMailExport, BorderLayout.CENTER);
		setVisible(true);
	}

	@Override
	public void prevActionEvent(ActionEvent e) {
	}

	@Override
	public void nextActionEvent(ActionEvent e) {
	}

	@Override
	public void cancelActionEvent(ActionEvent e) {
		this.setVisible(false);
		main.isShow = false;
	}

	@Override
	public void okActionEvent(ActionEvent e) {
		// Validation, contact saving and sending all run on this thread, not on the event thread.
		Thread t = new Thread(){
			@Override
			public void run(){
				// If the panel's input check fails, the dialog stays visible and nothing is sent.
				if(pMailExport.inputCheck()){
					setVisible(false);
					main.isShow = false;
					// Contacts are saved before the send, so they are kept even if sending fails.
					pMailExport.saveContacts();
					ProjectHandler handler = main.projectInfo;
					CommonMail mail =
						new CommonMail(
							handler.sEmailSmtp,
							handler.sUserEmail,
							handler.sEmailID,
							handler.sEmailPasswd,
							handler.sEmailPort,
							pMailExport.getSendFiles(),
							handler.isSSL,
							true);

					String[] toAddresses = pMailExport.getToAddress();
					String sSubject = pMailExport.getSubject();
					String sMessage = pMailExport.getMessage();

					try {
						mail.postMail(toAddresses, sSubject, sMessage);
						main.showMessage(Localization.getString(rb, "message.success.send.mail"));
					} catch (MessagingException ex) {
						main.showMessage(Localization.getString(rb, "message.fail.send.mail"));
						ex.printStackTrace();
					}
				}
			}
		};
		t.start();
	}

	@Override
	public void finishActionEvent(ActionEvent e) {
	}
}
