/*
 * Holds one event-viewer entry; toString joins eight of its fields with "|", leaving out
 * iMsgNumber.
 */
package log.viewer.common;

import java.io.Serializable;

/**
 * windows event viewer record
 */  
public class WindowEventRecord implements Serializable {

    public int iMsgNumber;
    public String sKind = "";
    public String sTime = "";
    public String sSource = "";
    public String sCategory = "";
    public String sUser = "";
    public int iEventID;
    public String sComputer = "";
    public String sMsg = "";
    
    private StringBuffer sbData = new StringBuffer();
    
    @Override
    public String toString() {
        
        // The same buffer serves every toString call on this record, so it is emptied first;
        // without this, each call would append to the previous output.
        sbData.setLength(0);

        sbData.append(sKind).append("|").append(sTime).append("|").append(sSource).append("|"); 
        sbData.append(sCategory).append("|").append(sUser).append("|");
        sbData.append(iEventID).append("|").append(sComputer).append("|").append(sMsg);
            
        return sbData.toString();
    }
}
