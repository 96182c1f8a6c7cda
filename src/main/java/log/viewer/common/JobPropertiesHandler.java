/*
 * Serializable holder of public job settings: names, database, destination, an int kind next to
 * the constants FILTER_JOB and REPORT_JOB, and a pattern map.
 */
package log.viewer.common;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class JobPropertiesHandler implements Serializable{

	public String sLogCenterName = "";
	public String sProjectName = "";
	public String sOldJobName = "";
	public String sJobName = "";
	public String sDBName = "";
	public String sDest = "";
	public int iKind;
	public final static int FILTER_JOB = 0;
	public final static int REPORT_JOB = 1;
	/**
	 * TreeMap keeps keys in sorted order, so iteration is ordered by key, not insertion.
	 */
	public Map<String, Vector<String>> mapPattern = new TreeMap<String, Vector<String>>();
	
}
