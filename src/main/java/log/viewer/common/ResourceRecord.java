/*
 * Holds one system-resource sample taken at sDate, covering network in/out counts, per-rule packet
 * figures, average CPU, and average and total memory. Each to...String method emits sDate followed
 * by one group of these fields, joined by "|".
 */
package log.viewer.common;

import java.io.Serializable;

/**
 * 시스템 성능 레코드
 */ 
public class ResourceRecord implements Serializable {

    // 시간
    public String sDate;

    //NIC
    public int iPacketIN;
    public int iPacketOUT;
    public long lByteIN;
    public long lByteOUT;

    //PACKET
    public int iRuleID;
    public int iSession;
    public long lPackets;
    public long lBytes;

    //CPU
    public long lcpuAvg;

    //MEM
    public long lmemAvg;
    public long lmemTot;

    public String toNICString() {
        return sDate + "|" + iPacketIN + "|" + iPacketOUT + "|"
        + lByteIN + "|" + lByteOUT;
    }

    public String toPACKString() {
        return sDate + "|" + iRuleID + "|" + iSession + "|"
        + lPackets + "|" + lBytes;
    }

    /**
     * For example, lmemAvg 512 and lmemTot 2048 give sDate followed by "|512|2048".
     */
    public String toMEMString() {
        return sDate + "|" + lmemAvg + "|" + lmemTot;
    }

    public String toCPUString() {
        return sDate + "|" + lcpuAvg;
    }
}
