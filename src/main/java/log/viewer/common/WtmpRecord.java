/*
 * Holds one login-record entry; toString joins time, type, pid, line, id, user, host, session and
 * address with "|", and leaves out iTermination, iExit, iPad and iSyslen.
 */
package log.viewer.common;

import java.io.Serializable;

/**
 * wtmp log viewer record
 */
public class WtmpRecord implements Serializable {

    public String  sUser = "";
    public String  sId   = "";  //ID
    public String  sLine  = "";
    public int iPid;
    public String sType;
    public int iTermination;
    public int iExit;
    public String sTime;
    public int iSession;
    public int iPad;
    public int iSyslen;
    public String  sHost = "";
    public String  sAddr = "";
    
    StringBuffer sbData = new StringBuffer();
    
    @Override
    public String toString() {
        
        // sbData persists between calls, so it is cleared first; a null sTime or sType is appended
        // as the text "null".
        sbData.setLength(0);
        sbData.append(sTime).append("|").append(sType).append("|").append(iPid).append("|");
        sbData.append(sLine).append("|").append(sId).append("|");
        sbData.append(sUser).append("|").append(sHost).append("|");
        sbData.append(iSession).append("|").append(sAddr);

        return sbData.toString();
    }
}
