package log.viewer.common;

import java.io.Serializable;

public class LogCenterHandler implements Serializable, Cloneable {

	public boolean 	isRemote;
	public String 	sServerName 	= "";
	public String 	sOldServerName 	= "";	// 원래 서버 이름정보
	public String 	sServerIP 		= "";        // 서버 ip
	public int 		iServerPort 	= CommonData.DEFAULT_SERVER_PORT; 	// port
	public String 	sUserID 		= ""; 	// userID
	public String 	sUserPW 		= ""; 	// user password
	public boolean 	isPWSave 		= false;
	public int 		iType 			= 0; // tree icon
	public int 		iGroup 			= 0;
	
	/** default constructor */
	public LogCenterHandler () {

	}	// end of Constructor ---------------------------------------------------

	public Object clone() {
		try {
			return super.clone ();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}	// end of clone ---------------------------------------------------------

}	// end of LogCenterHandler class
