package log.viewer.common;

import java.io.Serializable;

/**
 * Log Transfer 서버의 접속 정보 담는 Data 객체
 */
public class CertificationHandler implements Serializable {
	
	public String sServerIp;					// Server IP
	/**
	 * The port is kept as text. All fields stay null until assigned.
	 */
	public String sServerPort;					// Server Port
	public String sId;							// [Certification] ID
	public String sPassword;					// [Certification] Passwd
	
	public CertificationHandler()
	{
	}
}
