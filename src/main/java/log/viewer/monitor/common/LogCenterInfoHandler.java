package log.viewer.monitor.common;

import java.io.Serializable;

public class LogCenterInfoHandler implements Serializable{
   /** Log-Center IP */
   public String sServerIP = "";
  
   /** Log-Center Port */
   public int iPort;
  
   /** Log-Center User ID */
   public String sUserID = "";
  
   /** Log-Center User Pasword */
   public String sUserPasswd = "";
   
   public LogCenterInfoHandler() {
   }
  
}
