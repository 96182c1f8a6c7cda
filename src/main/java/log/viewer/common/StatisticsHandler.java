package log.viewer.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 통계 데이터 핸들러
 */
public class StatisticsHandler implements Serializable {
    
    //log name
    public String sName;
    
    //날짜 [yyyyMMdd]
    public String sDate;
    
    //ip
    public Map<String, ArrayList<String>> mapIP = new HashMap<>();
    
    //key: date (yyyyMMdd), value: logFileName 
    public Map<String, Vector<String>> mapFiles = new TreeMap<>();
    
    //key: ip_systemCount (lines), value: long 
    public Map<String, Long> mapTotCount = new TreeMap<>();
    
    //key: hour Of day (0 ~ 24) , value: long 
    public Map<String, Long> mapHourToCount = new TreeMap<>();

}
