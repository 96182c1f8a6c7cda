/*
 * Holds one log entry as string fields that default to empty, apart from iNo; toString joins nine
 * of them with "|".
 */
package log.viewer.common;

import java.io.Serializable;

/**
 * secureworks log viewer record
 */
public class SecureWorksRecord implements Serializable {

    public String sTime     = "";
    public String sFeature  = "";
    public String sHostClient      = "";
    public String sSrc      = "";
    public String sDst      = "";
    public String sProto    = "";
    public String sSrcPort  = "";
    public String sDstPort  = "";
    public int iNo;
    public String sMsg      = "";
    
    public final static String sRevision = "0.1";
    
    @Override
    public String toString() {

        // The order differs from the declarations: addresses and ports come before protocol,
        // feature and host, and iNo is left out.
        return sTime + "|" + sSrc + "|" + sDst + "|"
        + sSrcPort + "|" + sDstPort + "|" + sProto + "|" 
        + sFeature + "|" + sHostClient + "|" + sMsg;
    }
    
}
