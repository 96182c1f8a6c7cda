/*
 * Sends one email through an SMTP server that requires login, using the JavaMail API. The
 * constructor stores server, sender, credentials, port, SSL and attachment settings; postMail then
 * builds a session from them, addresses and encodes the message and sends it, while the inner
 * authenticator supplies the stored login when the server asks.
 */
package log.viewer.common;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class CommonMail 
{
	/**
	 * These fields belong to each instance, so every CommonMail keeps its own settings.
	 */
	private String SMTP_HOST_NAME  = "";
	private String SMTP_AUTH_EMAIL = "";
	private String SMTP_AUTH_USER  = "";
	private String SMTP_AUTH_PWD   = "";
	/**
	 * The constructor always overwrites this default with sPort.
	 */
	private String SMTP_HOST_PORT  = "465"; 
	private boolean SMTP_SSL = false;
	private boolean SMTP_FILE = false;
	private Object[] objFiles;
	
	public CommonMail(String sHost, String sEmail, String sID, String sPasswd, String sPort, Object[] objFiles, boolean isSSL, boolean isFile ) {
		SMTP_HOST_NAME = sHost;
		SMTP_AUTH_EMAIL = sEmail;
		SMTP_AUTH_USER = sID;
		SMTP_AUTH_PWD = sPasswd;
		SMTP_HOST_PORT = sPort;
		SMTP_SSL = isSSL;
		SMTP_FILE = isFile;
		this.objFiles = objFiles;
	}
	
	public void postMail( String[] sRecipients, String sSubject, String sMessage ) throws MessagingException
	{
		String SSL_FACTORY = "javax.net.ssl.SSLSocketFactory";
		// A per-call properties object backed by the JVM-wide properties. Values set here do not
		// persist after the call.
		Properties properties = new Properties(System.getProperties());
		
		// SSL 인증이 필요한 경우
		if(SMTP_SSL == true) {
			// With SSL the connection is opened through the JDK's SSL socket factory on the given
			// port, and fallback false stops JavaMail from retrying over a plain socket.
			properties.setProperty("mail.smtp.socketFactory.class", SSL_FACTORY);
			properties.setProperty("mail.smtp.socketFactory.fallback", "false");
			properties.setProperty("mail.smtp.socketFactory.port", SMTP_HOST_PORT);
		}
		
		else {
			properties.put("mail.smtp.port", SMTP_HOST_PORT);
		}
		// The port is set again for both branches, so mail.smtp.port always equals SMTP_HOST_PORT.
		properties.setProperty("mail.smtp.port", SMTP_HOST_PORT);
		properties.put("mail.smtp.host", SMTP_HOST_NAME);
		// Authentication is always requested, so the session asks the authenticator below for the
		// stored user and password.
		properties.put("mail.smtp.auth", "true");

		Authenticator auth = new SMTPAuthenticator();
		// getInstance creates a new session with this call's properties and authenticator.
		Session session = Session.getInstance(properties, auth);
		
		/* 메일 전송 과정의 콘솔 출력을 끈다. */
		session.setDebug( false );

		MimeMessage msg = new MimeMessage(session);
		String sFromAddress = SMTP_AUTH_EMAIL;

		// The sender is the stored email address, not the login ID; a malformed address throws
		// AddressException, a MessagingException, before anything is sent.
		InternetAddress inetAddressFrom = new InternetAddress(sFromAddress);
		msg.setFrom(inetAddressFrom);
		
		InternetAddress[] inetAddressTos = new InternetAddress[sRecipients.length];
		for(int i=0; i < sRecipients.length; i++)
			inetAddressTos[i] = new InternetAddress(sRecipients[i]);
			
		msg.setRecipients(Message.RecipientType.TO, inetAddressTos);
	
		// Subject and body are both encoded in euc-kr.
		msg.setSubject(sSubject, "euc-kr");
		
		// With attachments enabled the message is multipart: the text part first, then one part
		// per entry of objFiles, whose toString is used as a file path and whose last path segment
		// becomes the attachment name; a null or empty objFiles leaves only the text part.
		if(SMTP_FILE) {
			Multipart multipart = new MimeMultipart();
			MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(sMessage, "euc-kr");

            multipart.addBodyPart(messageBodyPart);
            
            if(objFiles != null) {
            	if(objFiles.length > 0) {
	            	for(int i=0; i< objFiles.length; i++) {
	     	           BodyPart fileBodyPart = new MimeBodyPart();
	     	           DataSource source = new FileDataSource(objFiles[i].toString());
	     	           fileBodyPart.setDataHandler(new DataHandler(source));
	     	           fileBodyPart.setFileName(new File(objFiles[i].toString()).getName());
	     	           multipart.addBodyPart(fileBodyPart);
	     	        }
	            }
            }
            msg.setContent(multipart);
		} else {
			msg.setContent(sMessage, "text/plain;charset=euc-kr");
		}
		// saveChanges fills in the MIME headers from the content before Transport.send delivers to
		// every recipient set above.
		msg.saveChanges();
		Transport.send(msg, msg.getAllRecipients());
	}

    private class SMTPAuthenticator extends Authenticator
    {
		public PasswordAuthentication getPasswordAuthentication()
		{
			// The credentials are read from this instance's fields when the server asks for them.
			return new PasswordAuthentication( SMTP_AUTH_USER, SMTP_AUTH_PWD );
		}
	}
}
