/*
 * Holds one report pattern: a private ordered list of condition rows plus public settings for
 * files, limits, chart data, saving and grouping. Rows are added and removed only through this
 * class's methods. These keep iTotalCount equal to the number of rows whose rule is
 * REPORT_RULE_SUM, and they record an hour or minute condition in iSelectedLogic. Call
 * setTimeTable after the rows are in place, because it scans only the rows present at that moment.
 */
package log.viewer.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.commons.collections.FastArrayList;

@SuppressWarnings("unchecked")

public class ReportHandler implements Serializable {

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1877732495554503191L;
	/**
	 * report setting
	 */
	public static final int REPORT_RULE_COUNT 		= 0;
	/**
	 * Rule, mode and logic codes reuse small numbers: REPORT_RULE_COUNT, REPORT_MODE_SINGLELINE
	 * and REPORT_LOGIC_CONTAIN are all 0, so a value alone does not show its kind.
	 */
	public static final int REPORT_RULE_SUM 	= 1;
	public static final int REPORT_MODE_MULTILINE 		= 1;
	public static final int REPORT_MODE_SINGLELINE 		= 0;
	public static final int REPORT_LOGIC_CONTAIN 		= 0;
	public static final int REPORT_LOGIC_EQUALS 		= 1;
	public static final int REPORT_LOGIC_STARTWITH 	= 2;
	public static final int REPORT_LOGIC_ENDWITH 	= 3;
	public static final int REPORT_LOGIC_BIGGER 	= 4;
	public static final int REPORT_LOGIC_SMALLER 	= 5;
	public static final int REPORT_LOGIC_HOUR 		= 6;
	public static final int REPORT_LOGIC_MINUTE 	= 7;
	
	/**
	 * column name, column index, column data, rule, notation  
	 */
	private Vector <ReportPatternRowRecord> vcConditionRow = new Vector <ReportPatternRowRecord> ();

	/**
	 * :::::::::::::::::::::::::::::::::
	 * 설정정보
	 * :::::::::::::::::::::::::::::::::
	 */
	// log data file list
	public Vector vcFileList			= new Vector();
	// Table Row 제한 
	public int iMaxRow;
	// version flag
	public int iVersion;
	// sum rule row count
	public int iTotalCount;
	// filter Max count
	public long lMaxValue;
	// filter Min count
	public long lMinValue;
	// filter Max count
	public long lMaxCount;
	public long[] lTotals;
	
	//time table display condition
	private boolean isTimeTable			= false;

	public String sId					= "";		// uniq ID(Generation 순번)
	public String 				sCurrentFile 			= "";
	public String 				sOpenFile				= "";
	public String 				sKey					= "";
	public String 				sZipFile				= "";
	public boolean isIndexFile;
	
	// chart data
	public ArrayList<Long> arChartData;
	// 다차원 형식 리포트 chart
	public FastArrayList[] arTotal;
	// chart data field list
	public FastArrayList[] arChartField;

	// .xml 형식 관련 변수
	public String sName="";
	public String sSaveFileName="";
	public String sSavePath="";
	public String sTempPath="";
	public String sOldName="";
	public int iDateColumnIndex;
	public String sFrom="";
	public String sTo="";
	// flag
	public boolean isNew;
	public boolean isSave;
	public boolean isEdit;
	public boolean isRemote;
	public ProjectHandler projectHandler;
	// 그룹 리포트용 
	private String sOldGroupId			= "";
	private String sGroupName			= "";
	public boolean isDefault;
	public boolean isOverwrite 	= false;
	public int iKind;
	public String sProjectName;
	public int iExportType 		= -1;
	public String sDbUrl;
	public boolean isText 		= false;
	public int iMultiRows = -1;
	public boolean isPatternSchedule; 

	/**
	 * Starts at CONTAIN, so isHourLogic and isMinuteLogic stay false until an hour or minute row
	 * is added. Removing or clearing rows does not reset it, and the latest such row wins: HOUR
	 * followed by MINUTE leaves MINUTE.
	 */
	private int iSelectedLogic = REPORT_LOGIC_CONTAIN;
	public boolean isMultiSkip			= false;
	
	private String sDescription			= "";
	
	public void setDescription (String sDescription) {
		this.sDescription = sDescription;
	}
	
	public String getDescription () {
		return sDescription;
	}
	/**
	 * Defaults to "0", the id that PatternGroupRecord.compareTo sorts before all others.
	 */
	private String  sReportGroupId	= "0";
	
	public String getReportGroupId () {
		return sReportGroupId;
	}
	
	public void setReportGroupId (String sGroupId) {
		this.sReportGroupId = sGroupId;
	}
	
	/**
	 * Condition Row
	 * data, rule, notation
	 */
	public void addConditionRow(String sData, String sColName
			, String sConditionName, int iColIndex, int iConditionIndex, int iRule, int iMode) {
		ReportPatternRowRecord patternRow = new ReportPatternRowRecord();
		// The row is stored before its setters run, but the vector holds the same reference, so
		// the stored row still ends up fully filled in.
		this.vcConditionRow.add(patternRow);
		patternRow.setData(sData);
		patternRow.setColumnName(sColName);
		patternRow.setConditionName(sConditionName);
		patternRow.setColumnIndex(iColIndex);
		patternRow.setConditionIndex(iConditionIndex);
		patternRow.setRule(iRule);
		patternRow.setMode(iMode);
		// Adding rows with the rules SUM, COUNT and SUM raises iTotalCount from 0 to 2.
		if (iConditionIndex == REPORT_LOGIC_HOUR || iConditionIndex == REPORT_LOGIC_MINUTE) 
			this.iSelectedLogic = iConditionIndex;
		// Total Count
		if ((iRule == REPORT_RULE_SUM)) this.iTotalCount ++;
	}
	public void insertConditionRow(int iIndex, String sData, String sColName
			, String sConditionName, int iColIndex, int iConditionIndex, int iRule, int iMode) {
		ReportPatternRowRecord patternRow = new ReportPatternRowRecord();
		// An index from 0 to size is accepted, and size appends; a larger index throws before any
		// counter changes.
		this.vcConditionRow.insertElementAt(patternRow, iIndex);
		patternRow.setData(sData);
		patternRow.setColumnName(sColName);
		patternRow.setConditionName(sConditionName);
		patternRow.setColumnIndex(iColIndex);
		patternRow.setConditionIndex(iConditionIndex);
		patternRow.setRule(iRule);
		patternRow.setMode(iMode);
		if (iConditionIndex == REPORT_LOGIC_HOUR || iConditionIndex == REPORT_LOGIC_MINUTE) 
			this.iSelectedLogic = iConditionIndex;
		// Total Count
		if ((iRule == REPORT_RULE_SUM)) this.iTotalCount ++;
	}
	
	public ReportPatternRowRecord getConditionRow (int iRow) {
		return vcConditionRow.get(iRow);
	}
	
	public int getConditionRowLength () {
		return vcConditionRow.size();
	}
	
	public void removeConditionRow (int iRow) {
		// Decrements only when the removed row was a SUM row, matching the increment on add.
		if (vcConditionRow.remove(iRow).getRule() == REPORT_RULE_SUM) this.iTotalCount --;
	}
	
	public void clearConditionRows () {
		vcConditionRow.clear();
		// Resets the SUM counter but leaves iSelectedLogic unchanged.
		this.iTotalCount = 0;
	}
	/**
	 * Data 
	 */
	public String getData(int iRow){
		ReportPatternRowRecord patternRow = vcConditionRow.get(iRow);		
		// Returns null only for a null element; an out-of-range index throws instead.
		return patternRow==null ? null : patternRow.getData();
	}
	
	public void setData(int iRow, String sData){
		ReportPatternRowRecord patternRow = vcConditionRow.get(iRow);	
		patternRow.setData (sData);
	}
	
	public int getRule(int iRow){
		ReportPatternRowRecord patternRow = vcConditionRow.get(iRow);
		return patternRow==null ? -1 : patternRow.getRule();
	}
	
	public void setOldGroupId (String sOldGroupId) {
		this.sOldGroupId = sOldGroupId;
	}
	
	public String getOldGroupId () {
		return sOldGroupId;
	}
	
	public void setReportGroupName (String sGroupName) {
		this.sGroupName = sGroupName;
	}
	
	public String getReportGroupName () {
		return sGroupName;
	}
	
	public boolean isHourLogic () { 
		return (iSelectedLogic == REPORT_LOGIC_HOUR);
	}
	public boolean isMinuteLogic () {
		return (iSelectedLogic == REPORT_LOGIC_MINUTE);
	}
	
	public boolean isTimeTable () {
		return isTimeTable;
	}
	
	/**
	 * Starts at 0, so getDateIndex returns 0 until setTimeTable first runs.
	 */
	private int iDateIndex = 0;
	/**
	 * The parameter shadows the field, so the assignments below need "this." to reach the field.
	 */
	public void setTimeTable (int iDateIndex) {
		
		// The defaults are reset first, so if no row matches, isTimeTable ends false and
		// getDateIndex returns -1.
		this.isTimeTable = false;
		this.iDateIndex	= -1;
		final int iSize	= getConditionRowLength();
		for (int i = 0; i < iSize; i ++) { 
			ReportPatternRowRecord record = getConditionRow(i);
			// For date index 4, if row 1 is the first row to report a time table for 4, the loop
			// stops there: isTimeTable becomes true and getDateIndex returns 4.
			if (record.isTimeTable(iDateIndex)) {
				this.isTimeTable = true; 
				this.iDateIndex	= iDateIndex;
				break;
			}
		}
		
	}
	public int getDateIndex () {
		return iDateIndex;
	}
	
	
}
