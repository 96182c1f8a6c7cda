package log.viewer.common;

import java.io.Serializable;

/**
 * A bean object for storing email sender informations.
 * 
 */
public class EmailInfoHandler implements Serializable {

	/** boolean value for setting email send enable or disable. */
	public boolean isEnable;
	/** Smtp server address */
	public String sSmtp = "";
	/** To send user email address */
	public String sUserEmail = "";
	/** User name */
	public String sUserID = "";
	/** User password */
	public String sUserPasswd = "";
	/** Smtp server port */
	public int iPort;
	/** To receive user email addresses */
	public String[] sEmails;
	/** boolean value for setting email send ssl authentication. */
	public boolean isSSL;
}
