package log.viewer.schedule.common;

import java.io.Serializable;
import java.util.Vector;

/**
 * One pattern step of a job: a filter or report pattern and the files it runs on.
 */
public class PatternListHandler implements Serializable {

	public String		sKind;			// "Filter" or "Report"
	public String		sGroup;
	public String		sGroupID;
	public String		sName;
	public String		sTagetString;	// target label shown in the table
	public String		sRunning;		// state icon name
	public int			iTargetIndex;	// 1 chosen files, 2 previous filter results, 3 date
	public int			iLogKind;
	public Vector<LogFilePathRecord> vcLogFilePath = new Vector<LogFilePathRecord>();
	public LogFileDateRecord dateData;

}
