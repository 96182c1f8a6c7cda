/*
 * Holds a pattern's count for one server IP and log file, together with a previous count and a
 * previous-day average.
 */
package log.viewer.common;

import java.io.Serializable;

/**
 * 서브 카운트 핸들러
 */
public class SubCountHandler implements Serializable {
    
    public String sPatternName = "";
    
    public String sServerIP = "";
    
    public String sLogFileName = "";
    
    public long lCount;
    
    public long lPrevCount;
    
    public long lPrevDayToAvg;
}
