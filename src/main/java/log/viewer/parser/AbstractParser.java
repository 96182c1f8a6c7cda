/*
 * Serves as the shared base for log parsers. It splits a raw log line into columns, tests those
 * columns against filter and report conditions, and gathers matching lines into counters that are
 * written to report or filter tables. report() must run before the counting methods, because it
 * opens the per-report database and derives the multiline row range, the time-grouping date format
 * and the empty-key marker from the conditions. setParsingData fills vcParsingData, which
 * isMatchs, isMatch and both reportCount variants then read. The scheduler methods pick input
 * files by directory, time window or name pattern, and group counts per ReportHandler in
 * mapReportStores until insertData writes them.
 */
package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.Counter;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.DateTimeUtil;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportPatternRowRecord;
import log.viewer.pool.DbManager;
import log.viewer.pool.JDBCConnect;

import org.apache.commons.collections.FastArrayList;
import org.apache.commons.collections.FastHashMap;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Per-line and per-run state lives in instance fields that the parsing, matching and counting
 * methods read and overwrite in turn. The read, tail and preview methods in this class only reset
 * lReadFileSize or return empty values.
 */
public abstract class AbstractParser implements ParserHandler {

	/**
	 * Bytes read so far. The read and tail methods here reset it to 0, and getReadFileSize returns
	 * it.
	 */
	protected long lReadFileSize = 0;
	/**
	 * AND/OR mode constants. iAndOr starts at ONLY_AND.
	 */
	protected final int AND_OR = 2;
	protected final int ONLY_AND = 0;
	protected final int ONLY_OR = 1;
	/**
	 * Holds one entry per added line: the Vector of column values passed to addData, re-encoded
	 * when requested.
	 */
	protected ArrayList arData = new ArrayList();//position data
	public FastArrayList arFileCount;
	/**
	 * Original lines in the same order as arData; textAdd appends a newline to each one that lacks
	 * it.
	 */
	protected ArrayList<String> arSrcData = new ArrayList<String>();//original data
	/**
	 * Characters that writeFileIndex replaces with an underscore before it uses a report key as a
	 * file name.
	 */
	String[] sFileNameNots = { "\\", "/", ":", "*", "?", "<", ">", "|", "\"", "\r"};
	protected Connection con = null;
	/**
	 * The Counter most recently looked up or created by reportCount and fillDateKey. It is a
	 * field, not a local, so those methods overwrite it.
	 */
	protected Counter counter;

	protected DbManager dbManager = null;
	private final int FROM_DATE = 0;

	protected int iAndOr = ONLY_AND;
	public int iCurrentLine = 0;

    /**
     * Stays -1 while there is no error. It is set to 0 when report setup fails, or to a CommonData
     * error code on date or text-type failures.
     */
    protected int iErrorType = -1;
    /**
     * Counts date parse failures in the current report run. report() resets it, and once it passes
     * 50 the run is stopped.
     */
    private int iExceptionCount = 0;

	/************************** REPORT 관련 필드 START ********************************/
	protected int iFilter;
	/** multiline 로그의 현재 일치 라인수 */
	protected int iMultiLineCount = 0;

	/** multiline 로그의 시작 인덱스 번호 */
	private int iMultiStartIndex = -1;

	/** multiline 조건 수 */
	private int iMultiTotalCount = 0;

	/**
	 * Position in the log date format of the first 'H' (or 'h') for hour grouping, or of the first
	 * 'm' for minute grouping; -1 when neither is configured. Keys are split at this index into a
	 * day prefix and the time digits.
	 */
	protected int iReportDayIndex;

	/** report 등록 조건 수 */
	private int iReportRowSize = 0;

	/**
	 * Read by textAdd and setParsingData to decide whether the {split}/{merge}/{delete} column
	 * patterns are applied. The isAdvanceSetting() method computes a value from vcTempColPattern
	 * but does not assign this field.
	 */
	protected boolean isAdvanceSetting;
	private boolean isContinue = false;
	/**
	 * True from report() until the first insertData flush. While it is true, new keys increment
	 * iFilter directly; afterwards the insert results are added instead.
	 */
	private boolean isInsertData = false;
	/**
	 * Counts non-matching lines inside a started multiline sequence. When it reaches iMultiRows,
	 * the sequence starts over.
	 */
	protected int iSkip = 0;
	protected boolean isLineOver;
	/**
	 * Set by isMatchTRUE/isMatchFALSE when a single condition decides the whole filter result;
	 * isFilterMatch returns as soon as it is true.
	 */
	protected boolean isMatch = false;
	public boolean isParsingError;
	public boolean isReadLastPage = false;
	protected boolean isResultView = false;
	protected boolean isStop;

	/**
	 * Set when one counter holds more than 10000 index positions. It forces reportCount to flush
	 * to the database even while the map is below its size limit.
	 */
	protected boolean isWrite = false;

	/**
	 * Position of the current line. setMultiLineReport passes it to reportCount, which stores it
	 * as an index position.
	 */
	protected long lOffsetTemp;
	public long lRcvd_Byte;
	public long lSent_Byte;
	public long lCount;
	/**
	 * Action and protocol lookups that the constructor fills from ACTION_MAP and PROTOCOL_MAP,
	 * using column 0 as key and column 1 as value.
	 */
	public Map<String, String> mapAct = new FastHashMap();
	public Map<String, String> mapProto = new FastHashMap();
	
	/**
	 * Maps each report key (the joined row values) to its counter for the current run. insertData
	 * writes and clears it.
	 */
	public HashMap<String, Counter> mapReport;	

	protected SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Non-null only when a report row groups by hour (condition 6) or minute (condition 7). It
	 * parses the log date column in reportCount, and it switches getReportData to ordered,
	 * gap-filled output.
	 */
	private SimpleDateFormat sdfReport;

	public String sAct;
	/**
	 * Buffers reused across calls. sbMerge and vcMerge serve getAdvanceParsing, which therefore
	 * returns a clone; sbOldData collects grouped tokens in setParsingData.
	 */
	protected StringBuffer sbMerge = new StringBuffer();
	protected StringBuffer sbOldData = new StringBuffer();
	public String sBound;
	/**
	 * Holds one '|' per report row. reportCount builds exactly this when every row gives an empty
	 * value, and such keys are not counted; three rows give '|||'.
	 */
	private String sDefaultKey;
	public String sDst;
	public String sDstPort;
	public String sFeature;
	public String sFirewallIp = "";
	public String sHostClient;
	public String sReassemble;
	public String sMsg;
	protected String sPreviewZipFile = null;
	public String sPri;
	public String sProto;
	String sRegularExp;
	String[] sRegExps;
	public String sRule;
	public String sServerIP;
	public String sSrc;
	public String sSrcPort;
	public String sTime;

	protected Vector<String> vcFilterFile;

	/**
	 * Listeners that fireProgressValue notifies. contains() uses equals, so the same listener is
	 * registered once.
	 */
	private Vector vcProgressListener = new Vector();
	private Vector vcParserListener = new Vector();
	private Vector vcListener3 = new Vector();

	/**
	 * Holds the per-condition verdicts that isMatchTRUE/isMatchFALSE record when a condition does
	 * not decide alone. A single "false" entry makes isFilterMatch fail.
	 */
	protected Vector<String> vcMatch = new Vector<String>();
	protected Vector<String> vcMerge = new Vector<String>();
	/**
	 * Columns of the line being evaluated. setParsingData sets them, and reportCount pads them
	 * with empty strings up to the highest referenced column.
	 */
	public Vector<String> vcParsingData = new Vector<String>();

	public Vector<String> vcSplitFiles;
	/**
	 * Per-column pattern strings such as {split}, {merge}, {merge:end}, {delete} or {string}.
	 * textAdd and getAdvanceParsing append {string} entries up to the column count, so this list
	 * grows in place.
	 */
	protected Vector<String> vcTempColPattern;

	/** lqdb_report */
	public static final String REPORT_DATABASE_NAME = "lqdb_report";

	/** lqdb_filter */
	public static final String FILTER_DATABASE_NAME = "lqdb_filter";

	/** master db이름 */
	public static final String MASTER_DATABASE_NAME = "rc";

	/**
	 * A table's buffered filter rows are written once this many have accumulated; see
	 * insertFilterData.
	 */
	public static final int FILTER_TABLE_WRITE_COUNT = 1000;

	/**
	 * Filter rows waiting to be written, keyed by table id. dbInsertAll writes and clears whatever
	 * remains.
	 */
	Map<String, Vector<Vector>> mapFilter = new HashMap<String, Vector<Vector>>();

	/** 파싱 완료 핸들러 리스너 */
	protected Vector<AnalysisCompletedHandler> vcAnalysisHandler = new Vector<AnalysisCompletedHandler>();

	/** 실제 분석 완료 된 파일 사이즈 */
	protected long lAnalyzedFileSize;

	/**
	 * Default minute- and day-level key formats. In sWeekFormat the digit 0 is literal text
	 * between the month and the week-of-month field.
	 */
	protected SimpleDateFormat defaultSdfTime = new SimpleDateFormat("yyyyMMddHHmm");
	protected SimpleDateFormat defaultSdfDay = new SimpleDateFormat("yyyyMMdd");
	protected final String sWeekFormat = "yyyyMM0W";

	/** 리포트별 집계 정보 */
	protected Map<ReportHandler, Map<ArrayList<String>, Counter>> mapReportStores;

	protected SimpleDateFormat analysisSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** 분석 진행된 로그 날짜 키 */
	protected Vector<String> vcAnalyzedDates;

	public String getPreviewZipFileName() {
		return sPreviewZipFile;
	}

	public boolean isAscii() {
		return isAscii;
	}
	
	public boolean isParsingError() {
		return isParsingError;
	}

	public int getErrorType() {
		return iErrorType;
	}

	public int getFilterLine() {
		return iFilter;
	}

	public int getSplitLine() {
		return iCurrentLine;
	}

	public FastArrayList getSplitedFiles() {
		return arFileCount;
	}

	/**
	 * Fills the protocol and action lookups from the two-column tables. The isEmpty checks pass on
	 * a new instance because both maps start empty, and a key repeated in a table keeps its last
	 * value.
	 */
	public AbstractParser() {
		super();

		mapReport = new HashMap<String, Counter>();

		if (mapProto.isEmpty()) {
			for (int i = 0; i < PROTOCOL_MAP.length; i++) {
				mapProto.put(PROTOCOL_MAP[i][0], PROTOCOL_MAP[i][1]);
			}
		}
		if (mapAct.isEmpty()) {
			for (int i = 0; i < ACTION_MAP.length; i++) {
				mapAct.put(ACTION_MAP[i][0], ACTION_MAP[i][1]);
			}
		}
	}

	/**
	 * Resets the byte counter and does no reading in this class.
	 */
	public void read(String sPath, int iStartLine, int iEndLine, int iVersion) throws Exception {
		lReadFileSize = 0;
	}

	@Override
	public void read(ProjectHandler projectHandler) throws Exception {
		lReadFileSize = 0;
	}


	/**
	 * Returns null in this class.
	 */
	public Vector readPreviewData(String file, int version, String encoding, int iLineCount) throws Exception {
		return null;
	}

	public boolean isAscii = true;

	/** 리포트 분석을 준비한다 (DB 연결 및 리포트 조건 초기화) */
	@Override
	public void report(Object objParam) {

		// Prepares one report run. It clears collected data, opens the report database for the
		// current file, resets the per-run counters, and scans the conditions for the multiline
		// range and for hour or minute grouping. It must come before reportCount, getReportData
		// and getReportTotalRows, which use the dbManager, reportHandler and sdfReport set here.
		removeData();

		isStop = false;

		// Creates a new DbManager for each run; endReport closes its connection.
		dbManager = new DbManager(); //report db connect 객체 생성

		try {

			reportHandler = (ReportHandler) objParam;
			projectHandler = reportHandler.projectHandler;
			String sFile = reportHandler.sCurrentFile; // parsing 파일 경로
			// Zip members are addressed as 'archive.zip(member)'. For '/logs/a.zip(b.log)', iIndex
			// is 7, sDBName becomes 'a.zip(b.log)', sCurrentFile becomes '/logs/a.zip' and
			// sZipFile becomes 'b.log'. The database name is then taken from that member.
			int iIndex = sFile.toLowerCase().indexOf(".zip(");
			String sDBName = null;
			if (iIndex > 0) {
				sDBName = sFile.substring(0, iIndex);
				// The position found in the prefix also works as an index into sFile, because the
				// prefix is the start of sFile.
				sDBName = sFile.substring(sDBName.lastIndexOf("/") + 1, sFile.length());
				reportHandler.sCurrentFile = sFile.substring(0, iIndex + 4);
				iIndex = sDBName.toLowerCase().indexOf(".zip(");
				reportHandler.sZipFile = sDBName.substring(iIndex + 5, sDBName.length() - 1);
				
				sDBName = reportHandler.sZipFile;
			} else {
				File f = new File(sFile);
				sDBName = f.getName();
			}

			// 'x.log.gz' loses '.gz' here and '.log' below, which gives 'x'.
			if (sDBName.toLowerCase().endsWith(".gz")) {
				sDBName = sDBName.substring(0, sDBName.length() - 3);
			}

			iIndex = sDBName.lastIndexOf(".");
			// Only a dot followed by exactly three characters counts as an extension. 'app.log'
			// becomes 'app', while 'app.json' is kept whole.
			if ((iIndex != -1) && (sDBName.length() - iIndex == 4)) {
				sDBName = sDBName.substring(0, iIndex);
			}
			reportHandler.sTempPath = new File(reportHandler.sTempPath).getAbsolutePath();
			// Remote runs save under the temp path and include the report id; local runs save
			// under the save path and the project name.
			if (reportHandler.isRemote) {
				reportHandler.sSaveFileName = reportHandler.sTempPath + "/" + reportHandler.getReportGroupName() + "/" + reportHandler.sName + "/" + reportHandler.sId + "/" + sDBName + ".irf";
			} else {
				reportHandler.sSaveFileName = reportHandler.sSavePath + "/" + reportHandler.sProjectName + "/" + reportHandler.getReportGroupName() + "/" + reportHandler.sName + "/" + sDBName + ".irf";
			}
			// When overwriting is off, the name is passed through CommonUtil.increaseFilenm before
			// use.
			if (!reportHandler.isOverwrite) {
				reportHandler.sSaveFileName = CommonUtil.increaseFilenm(reportHandler.sSaveFileName);
			}
			File fDB = new File(reportHandler.sSaveFileName);
			// The database path sits in a DB folder beside the .irf file: '/r/g/n/b.irf' gives
			// '/r/g/n/DB/b'.
			String sSQL = fDB.getParent() + "/DB/" + fDB.getName().replace(".irf", "");
			System.out.println("\t[AbstractParser] sSQL : " + sSQL);
			reportHandler.sDbUrl = sSQL;
			// Records whether the running parser is a TextParser.
			reportHandler.isText = (this instanceof TextParser);
			con = dbManager.getConnection(sSQL);
			isInsertData = true;
			isParsingError = false;
			iErrorType = -1;
			iMultiTotalCount = 0;
			iMultiStartIndex = -1;

			iExceptionCount = 0;
			iReportRowSize = reportHandler.getConditionRowLength();
			sdfReport = null;
			iReportDayIndex = -1;

			sDefaultKey = "";
			// Scans the conditions once. Mode-1 rows form the multiline range, which starts at the
			// first such row. setMultiLineReport addresses them as iMultiStartIndex plus an
			// offset, so they have to be contiguous.
			for (int i = 0; i < iReportRowSize; i++) {
				ReportPatternRowRecord patternRow = reportHandler.getConditionRow(i);

				if (patternRow.getMode() == 1) {
					if (iMultiStartIndex < 0) {
						iMultiStartIndex = i;
					}
					iMultiTotalCount++;

				}
				// Condition 6 groups by hour. With 'yyyy-MM-dd HH:mm:ss' the first 'H' is at index
				// 11, so keys carry an 11-character day prefix before the hour. 'h' is the
				// fallback for 12-hour formats.
				if (patternRow.getConditionIndex() == 6) {
					String sDateFormat = projectHandler.logHandler.sDateFormat;
					sdfReport = new SimpleDateFormat(sDateFormat);
					iReportDayIndex = sDateFormat.indexOf('H');
					if (iReportDayIndex < 0) {
						iReportDayIndex = sDateFormat.indexOf('h');
					}
				} else if (patternRow.getConditionIndex() == 7) {
					String sDateFormat = projectHandler.logHandler.sDateFormat;
					sdfReport = new SimpleDateFormat(sDateFormat);
					iReportDayIndex = sDateFormat.indexOf('m');
				}
				sDefaultKey += "|";
			}
		} catch (Exception se) {
			// Any setup failure, including an argument that is not a ReportHandler, is reported
			// through isParsingError with error type 0 instead of being thrown.
			se.printStackTrace();
			isParsingError = true;
			iErrorType = 0;
		}

		// This call sits after the try block, so table creation is attempted even when setup
		// failed.
		dbManager.createDefaultTables(reportHandler.iTotalCount, reportHandler.isIndexFile);
	}

	protected  ReportHandler reportHandler;
	protected  ProjectHandler projectHandler;
	/** 분석중인 report DB 연결을 종료하는 메서드 */
	public void endReport() {
		// dbManager is set to null after closing, so a second call does nothing.
		if (dbManager != null) {
			dbManager.closeConnection();
			dbManager = null;
		}
	}

	/**
	 * Empty in this class.
	 */
	public void filter(Object objParam) {
	}

	@Override
	public ArrayList getData() {
		return arData;
	}

	@Override
	public ArrayList<String> getSrcData() {
		return arSrcData;
	}

	public boolean isAdvanceSetting() {
		// Returns true when any column pattern contains a {split}, {merge}, {merge:end} or
		// {delete} marker. An empty pattern list means plain columns.
		if (vcTempColPattern.isEmpty()) {
			return false;
		} else {
			for (String sPattern : vcTempColPattern) {
				if ((sPattern.indexOf("{split}") >= 0) || (sPattern.indexOf("{merge}") >= 0) || (sPattern.indexOf("{merge:end}") >= 0) || (sPattern.indexOf("{delete}") >= 0)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 분석중인 report 정보를 추출하는 메서드 */
	@Override
	public FastArrayList getReportData() {
		// Rebuilds the report from the reporttable rows. Each row becomes a Counter keyed by its
		// keyword split on the separator, with the keysum0..N columns as totals. Under hour or
		// minute grouping, fillDateKey inserts zero counters for missing slots, so each day lists
		// 00 through 23, or 00 through 59.
		FastHashMap mapReport = new FastHashMap();
		mapReport.setFast(true);
		FastArrayList arReport = new FastArrayList();
		arReport.setFast(true);

		Counter counter = null;

		// 시간 자동 정렬을 위한 값
		String sKeyOldDay = "";
		int iHour = 0;
		String sTail = "";
		String sTailOld = "";
		String sAddColnm = "";
		// Last slot of a day: 23 for hourly grouping, otherwise 59 for minute grouping.
		int iFillNumber = reportHandler.isHourLogic() ? 23 : 59;

		for (int i = 0; i < reportHandler.iTotalCount; i++) {
			sAddColnm += ", keysum" + i;
		}

		String sPlusQuery;
		String sLimitQuery;
		// Without time grouping, the top iMaxRow keys by count are returned. With grouping, every
		// row is read in key order, which the gap filling depends on.
		if (sdfReport == null) {
			sPlusQuery = " order by keycnt desc";
			sLimitQuery = "limit 0 " + reportHandler.iMaxRow;
		} else {
			sPlusQuery = " order by keywd ";
			sLimitQuery = "";
		}
		String squ = " SELECT " + sLimitQuery + " keywd, keycnt " + sAddColnm + " from reporttable " + sPlusQuery;

		ResultSet result = null;

		try {
			result = dbManager.excute(squ);
			while (result.next()) {
				String sKey = result.getString("keywd");
				int iKeyCount = result.getInt("keycnt");
				if (sdfReport != null) {
					try {
						String sKeyDay;
						String sHour;
						// Keys hold a day prefix, one extra character, then two time digits. With
						// iReportDayIndex 11 the day part is the first 12 characters and the hour
						// sits at positions 12–13. Short keys, or a missing day index, take the
						// first two characters as the time.
						if (iReportDayIndex >= 0 && sKey.length() >= (iReportDayIndex + 3)) {
							sKeyDay = sKey.substring(0, iReportDayIndex + 1);
							sHour = sKey.substring(iReportDayIndex + 1, (iReportDayIndex + 1) + 2).trim();
						} else {
							sKeyDay = "";
							sHour = sKey.substring(0, 2);
						}

						// A non-numeric time throws here. The catch below logs it, and the row is
						// still stored, just without gap filling.
						int iTime = Integer.parseInt(sHour);

						// The text from the separator onward holds the remaining key columns, and
						// filler rows reuse it. It keeps its earlier value when the current key
						// has no separator.
						if (sKey.indexOf("\u2021") >= 0) {
							sTail = sKey.substring(sKey.indexOf("\u2021"));
						}

						// On a day change, the previous day is padded up to iFillNumber and slot
						// counting restarts at 0.
						if (!sKeyDay.equals(sKeyOldDay)) {
							if (!sKeyOldDay.equals("") && iHour <= iFillNumber) {
								iHour = fillDateKey(iHour, (iFillNumber + 1), sKeyOldDay, sTailOld, mapReport, arReport);
							}
							sKeyOldDay = sKeyDay;
							sTailOld = sTail;
							iHour = 0;
						}
						// iHour is the next expected slot. With iHour 2 and a key at hour 5,
						// fillDateKey adds 02, 03 and 04 and returns 5; the increment then steps
						// past the real row to 6. A key at or before the expected slot only
						// advances iHour.
						if (iHour < iTime) {
							iHour = fillDateKey(iHour, iTime, sKeyDay, sTail, mapReport, arReport);
							iHour++;
						} else {
							iHour++;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A key already in the map, whether a real row or a filler, is reused instead of
				// getting a second counter.
				if (mapReport.containsKey(sKey)) {
					counter = (Counter) mapReport.get(sKey);
				} else {
					long[] lTotal = new long[reportHandler.iTotalCount];
					for (int i = 0; i < lTotal.length; i++) {
						lTotal[i] = 0;
					}
					// A new counter starts with zeroed totals, the row's count and an index value
					// of 1. The loop below fills its totals from the keysum columns.
					counter = new Counter(new ArrayList<String>(Arrays.asList(Inner_StringUtil.split(sKey, "\u2021", true))), lTotal, iKeyCount, 1);

					arReport.add(counter);
					mapReport.put(sKey, counter);
				}

				// Totals are assigned, not added, so a repeated key keeps the last row's sums.
				for (int i = 0; i < reportHandler.iTotalCount; i++) {
					counter.lTotal[i] = result.getLong("keysum" + i);
				}
			}
			
			// Pads the last day after the final row; failures here are ignored.
			if (sdfReport != null && iHour <= iFillNumber) {
				try {
					iHour = fillDateKey(iHour, (iFillNumber + 1), sKeyOldDay, sTailOld, mapReport, arReport);
				} catch (Exception e) {
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// On an SQL error, the rows built so far are returned.
			return arReport;
		} finally {
			dbManager.closeConnection(result, null, null);
		}
		return arReport;
	}

	/**
	 * 리스트에 수집된 원본 데이터와 분석 데이터를 모두 삭제한다.
	 *
	 * 작업)
	 * 1) arData clear
	 * 2) arSrcData clear
	 */
	@Override
	public void removeData() {
		arData.clear();
		arSrcData.clear();
	}
	
	
	/**
	 * 비어있는 일 시간 데이터 채움 처리 메서드
	 * @return 채움 처리 후의 다음 시간 값
	 */
	private int fillDateKey(int iHour, int iTime, String sKeyDay, String sTail, HashMap<String, Counter> mapReport, ArrayList<Counter> arReport) {
		// Adds zero counters for slots iHour through iTime-1 and returns the next slot. The
		// do-while adds at least one slot, and every caller calls it only when iHour is below
		// iTime. Hourly slots read 'HH:00 ~ HH:59' and minute slots are two digits, each between
		// the day text and the tail. For example, iHour 22 and iTime 24 add 22 and 23 and return
		// 24.
		String sHour;
		String sHourBuffer;
		do {
			sHour = (iHour < 10) ? "0" + iHour : iHour + "";
			sHourBuffer = sHour;
			if (reportHandler.isHourLogic()) {
				sHourBuffer += ":00 ~ " + sHour + ":59";
			}

			String sTimeKey = sKeyDay + sHourBuffer + sTail;

			long[] lTotals = new long[reportHandler.iTotalCount];

			for (int i = 0; i < lTotals.length; i++) {
				lTotals[i] = 0;
			}
			// Filler counters have a count of 0. Each one goes into both the ordered list and the
			// key map, and also replaces the shared counter field.
			counter = new Counter(new ArrayList<String>(Arrays.asList(Inner_StringUtil.split(sTimeKey, "\u2021", true))), lTotals, 0, 1);
			arReport.add(counter);
			mapReport.put(sTimeKey, counter);
			iHour++;
		} while (iHour <= (iTime - 1));

		return iHour;
	}

	@Override
	public long getReportTotalRows() {
		// Under time grouping the rows are not limited, so -1 is returned. Otherwise it returns
		// the number of keys in reporttable, or 0 on an SQL error.
		if (this.sdfReport == null) {

			long lCount = 0;

			String sQu = "SELECT count(keywd) from reporttable ";
			ResultSet result = null;
			try {
				result = dbManager.excute(sQu);
				if (result.next()) {
					lCount = result.getLong(1);
				}
			} catch (SQLException e) {
				lCount = 0;
				return lCount;
			} finally {
				dbManager.closeConnection(result, null, null);
			}
			return lCount;
		} else {
			return -1;
		}
	}

	/** 분석 중단요구 메서드 */
	public void stop() {
		System.err.println(">>>>>> stop <<<<<<");
		// Only raises the flag. reportCount raises the same flag after repeated date failures, and
		// isStop() exposes it.
		isStop = true;
	}
	
	/** 분석 시작 요구 메서드 */
	public void start() {
		isStop = false;
	}

	@Override
	public boolean isStop() {
		return isStop;
	}

	@Override
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	@Override
	public boolean isResultView() {
		return isResultView;
	}

	@Override
	public boolean isLineOver() {
		return isLineOver;
	}
	
	@Override
	public long readBinTail(String sPath, String sZip, int iVersion){
		// Resets the byte counter and returns 0 in this class.
		lReadFileSize = 0;
		return 0;
	}

	@Override
	public long readTxtTail(String sPath, String sZip, int eLine){
		lReadFileSize = 0;
		return 0;
	}

	/**
	 * Tests each report condition against vcParsingData and returns one flag per row. Rows with
	 * data '*', time grouping (6 or 7) or the numeric total rule (1) always pass. Rule-0 rows
	 * compare the trimmed column: 0 is contains, 2 prefix, 3 suffix, 4 greater than, 5 less than,
	 * and any other value is equality.
	 */
	public boolean[] isMatchs() {
		boolean[] isMatchs = new boolean[iReportRowSize];

		try {
			for (int i = 0; i < iReportRowSize; i++) {
				ReportPatternRowRecord patternRow = reportHandler.getConditionRow(i);
				String sData = patternRow.getData();
				int iColumnIndex = patternRow.getColumnIndex();
				int iLogicIndex = patternRow.getConditionIndex();
				if (sData.equals("*") || iLogicIndex == 6 || iLogicIndex == 7 || patternRow.getRule() == 1) {
					isMatchs[i] = true;
				} else {
					// A column beyond the width of the parsed line fails the row instead of
					// throwing.
					if(vcParsingData.size() <= patternRow.getColumnIndex()){
						System.out.println("[AbstractParser] 파싱에러 vcParsingData : " + vcParsingData);
						isMatchs[i] = false;
					}else{
						// Rows with a rule other than 0 or 1 keep the default false.
						if (patternRow.getRule() == 0) {
							if (iLogicIndex == 0) {
								if (vcParsingData.get(iColumnIndex).toString().trim().indexOf(sData) != -1)
									isMatchs[i] = true;
								else
									isMatchs[i] = false;
							} else if (iLogicIndex == 2) {
								if (vcParsingData.get(iColumnIndex).toString().trim().startsWith(sData))
									isMatchs[i] = true;
								else
									isMatchs[i] = false;
							} else if (iLogicIndex == 3) {
								if (vcParsingData.get(iColumnIndex).toString().trim().endsWith(sData))
									isMatchs[i] = true;
								else
									isMatchs[i] = false;
							} else if (iLogicIndex == 4) {
								try {
									// Both sides are parsed as int, and non-numeric or
									// out-of-range text fails the row. Column '120' against '100'
									// passes for condition 4 and fails for 5.
									int iValue = Integer.parseInt(vcParsingData.get(iColumnIndex).toString().trim());
									int iStand = Integer.parseInt(sData);
									if (iValue > iStand) {
										isMatchs[i] = true;
									} else {
										isMatchs[i] = false;
									}
								} catch (NumberFormatException e) {
									isMatchs[i] = false;
								}
							} else if (iLogicIndex == 5) {
								try {
									int iValue = Integer.parseInt(vcParsingData.get(iColumnIndex).toString().trim());
									int iStand = Integer.parseInt(sData);
									if (iValue < iStand) {
										isMatchs[i] = true;
									} else {
										isMatchs[i] = false;
									}
								} catch (NumberFormatException e) {
									isMatchs[i] = false;
								}
							} else {
								if (vcParsingData.get(iColumnIndex).toString().trim().equals(sData))
									isMatchs[i] = true;
								else
									isMatchs[i] = false;
							}
						}
					}
				}
			}
			return isMatchs;
		} catch (ArrayIndexOutOfBoundsException ae) {
			ae.printStackTrace();
			return isMatchs;
		}

	}

	/** 현재 파싱 데이터가 기간 및 필터 조건에 일치하는지 검사하는 메서드 */
	public boolean isMatch(long lFromTime, long lToTime, String[] sRules, String[] sLogics, int[] iColIndexes, String[] sDatas, boolean isTime, String[] sAndOrs) {
		// When isTime is set, checks the log date against the inclusive range [lFromTime,
		// lToTime], then defers to isFilterMatch. Any parse or index failure counts as no match.
		vcMatch.clear();

		isMatch = false;
		boolean isDateMatch = false;

		try {
			if (isTime) {
				String sParsingData = vcParsingData.get(projectHandler.logHandler.iDateFormatColIndex).toString();
				String sFormat = projectHandler.logHandler.sDateFormat;
				SimpleDateFormat sdfFormat;
				// Text containing either of the two Korean characters checked here is parsed with
				// Locale.KOREA, otherwise with Locale.ENGLISH, so dates written in either locale
				// can be read.
				if ((sParsingData.indexOf("월") == -1) && (sParsingData.indexOf("오") == -1)) {
					sdfFormat = new SimpleDateFormat(sFormat, Locale.ENGLISH);
				} else {
					sdfFormat = new SimpleDateFormat(sFormat, Locale.KOREA);
				}

				Date dateValue = sdfFormat.parse(sParsingData);

				SimpleDateFormat sdfFilterFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Formatting and re-parsing with a seconds-level pattern drops milliseconds, so
				// the range check works at second precision.
				long lDateValue = sdfFilterFormat.parse(sdfFilterFormat.format(dateValue)).getTime();

				if (lDateValue >= lFromTime && lDateValue <= lToTime) {
					isDateMatch = true;
				} else {
					isDateMatch = false;
				}

				if (isDateMatch) {
					return isFilterMatch(sRules, sLogics, iColIndexes, sDatas, sAndOrs);
				} else {
					return false;
				}
			} else {
				return isFilterMatch(sRules, sLogics, iColIndexes, sDatas, sAndOrs);
			}
		} catch (Exception ex) {
			System.out.println("[AbstractParser][isMatch()] : " + ex.getMessage());
			return false;
		}

	}

	/**
	 * Walks the conditions in order. For each one, the column test calls isMatchTRUE or
	 * isMatchFALSE, which either decide the whole result (by setting isMatch) or record a
	 * 'true'/'false' verdict in vcMatch and let the loop continue. If nothing decided, the line
	 * matches when no 'false' was recorded. Example: two include rows joined by 'and'. The first
	 * match records 'true'; the second, being last, decides true if it matches and false if it
	 * misses.
	 */
	private boolean isFilterMatch(String[] sRules, String[] sLogics, int[] iColIndexes, String[] sDatas, String[] sAndOrs) {
		vcMatch = new Vector<String>();
		isContinue = false;

		Object obj = vcParsingData.get(0);

		// A line whose first column is wrapped in '<@' … '@>' passes without any condition being
		// tested.
		if ((obj != null) && (obj.toString().trim().startsWith("<@") && obj.toString().trim().endsWith("@>")))
			return true;

		long lLineData = 0;
		long lValue = 0;

		for (int i = 0; i < sDatas.length; i++) {
			// Logic names are compared case-insensitively: equals, startWith, endWith, contain. A
			// name containing '>' or '<' is a numeric comparison. A name matching none of these
			// neither decides nor records a verdict.
			if (sLogics[i].trim().toLowerCase().equals("equals".toLowerCase())) {
				if (vcParsingData.get(iColIndexes[i]).toString().trim().equals(sDatas[i].trim())) {
					boolean isResult = isMatchTRUE(i, sRules[i], sAndOrs[i], sDatas.length);
					if (isMatch) {
						return isResult;
					}
				} else {
					boolean isResult = isMatchFALSE(i, sRules[i], sAndOrs[i], sDatas.length);
					if (isMatch) {
						return isResult;
					}
				}
			} else if (sLogics[i].trim().toLowerCase().equals("startWith".toLowerCase())) {
				if (vcParsingData.get(iColIndexes[i]).toString().trim().startsWith(sDatas[i].trim())) {
					boolean isResult = isMatchTRUE(i, sRules[i], sAndOrs[i], sDatas.length);
					if (isMatch) {
						return isResult;
					}
				} else {
					boolean isResult = isMatchFALSE(i, sRules[i], sAndOrs[i], sDatas.length);
					if (isMatch) {
						return isResult;
					}
				}
			} else if (sLogics[i].trim().toLowerCase().equals("endWith".toLowerCase())) {
				if (vcParsingData.get(iColIndexes[i]).toString().trim().endsWith(sDatas[i].trim())) {
					boolean isResult = isMatchTRUE(i, sRules[i], sAndOrs[i], sDatas.length);
					if (isMatch) {
						return isResult;
					}
				} else {
					boolean isResult = isMatchFALSE(i, sRules[i], sAndOrs[i], sDatas.length);
					if (isMatch) {
						return isResult;
					}
				}
			} else if (sLogics[i].trim().toLowerCase().equals("contain".toLowerCase())) {
				if (vcParsingData.get(iColIndexes[i]).toString().trim().indexOf(sDatas[i].trim()) != -1) {
					boolean isResult = isMatchTRUE(i, sRules[i], sAndOrs[i], sDatas.length);
					if (isMatch) {
						return isResult;
					}
				} else {
					boolean isResult = isMatchFALSE(i, sRules[i], sAndOrs[i], sDatas.length);
					if (isMatch) {
						return isResult;
					}
				}
			} else if (sLogics[i].trim().indexOf(">") != -1) {
				try {
					// '>' passes when the column value is larger than the condition value, so
					// column '15' against '10' passes. Non-numeric input rejects the whole line.
					lLineData = Long.parseLong((vcParsingData.get(iColIndexes[i]) + "").trim());
					lValue = Long.parseLong(sDatas[i].trim());
					if (lValue < lLineData) {
						boolean isResult = isMatchTRUE(i, sRules[i], sAndOrs[i], sDatas.length);
						if (isMatch) {
							return isResult;
						}
					} else {
						boolean isResult = isMatchFALSE(i, sRules[i], sAndOrs[i], sDatas.length);
						if (isMatch) {
							return isResult;
						}
					}
				} catch (NumberFormatException e) {
					return false;
				}
			} else if (sLogics[i].trim().indexOf("<") != -1) {
				try {
					lLineData = Long.parseLong((vcParsingData.get(iColIndexes[i]) + "").trim());
					lValue = Long.parseLong(sDatas[i].trim());
					if (lValue > lLineData) {
						boolean isResult = isMatchTRUE(i, sRules[i], sAndOrs[i], sDatas.length);
						if (isMatch) {
							return isResult;
						}
					} else {
						boolean isResult = isMatchFALSE(i, sRules[i], sAndOrs[i], sDatas.length);
						if (isMatch) {
							return isResult;
						}
					}
				} catch (NumberFormatException e) {
					return false;
				}
			}

			if (isMatch) {
				break;
			}
		}

		if ((!isMatch) && (vcMatch != null) && !vcMatch.contains("false")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Handles a condition whose column test succeeded. For an include rule, success decides true
	 * when the condition is the only one, the last one, or joined by 'or'; a non-last condition
	 * joined by 'and' records 'true'. For any other rule, success decides false, except a non-last
	 * condition not joined by 'and', which records 'false' and continues.
	 */
	private boolean isMatchTRUE(int i, String sRule, String sAndOr, int iLength) {
		if (sRule.trim().toLowerCase().equals("include".toLowerCase())) {
			if (iLength == 1) {
				isMatch = true;
				return true;
			} else if (iLength > 1) {
				if (i != (iLength - 1)) {
					if (sAndOr.toLowerCase().equals("or")) {
						isMatch = true;
						return true;
					} else if (sAndOr.toLowerCase().equals("and")) {
						isContinue = true;
						isMatch = false;
						vcMatch.add("true");
					}
				} else if (i == (iLength - 1)) {
					isMatch = true;
					return true;
				}
			}
		} else {
			if (iLength == 1) {
				isMatch = true;
				return false;
			} else if (iLength > 1) {
				if (i != (iLength - 1)) {
					if (sAndOr.toLowerCase().equals("and")) {
						isMatch = true;
						return false;
					} else {
						isContinue = true;
						isMatch = false;
						vcMatch.add("false");
					}
				} else if (i == (iLength - 1)) {
					isMatch = true;
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Handles a condition whose column test failed. For an exclude rule, failure decides true,
	 * except a non-last condition joined by 'and', which records 'true'. For any other rule, it
	 * decides false when the condition is the only one, the last one, or a non-last one joined by
	 * 'and'; otherwise it records 'false'.
	 */
	private boolean isMatchFALSE(int i, String sRule, String sAndOr, int iLength) {
		if (sRule.toLowerCase().equals("exclude".toLowerCase())) {
			if (iLength == 1) {
				isMatch = true;
				return true;
			} else if (iLength > 1) {
				if (i != (iLength - 1)) {
					if (!sAndOr.toLowerCase().equals("and")) {
						isMatch = true;
						return true;
					} else {
						isContinue = true;
						isMatch = false;
						vcMatch.add("true");
					}
				} else if (i == (iLength - 1)) {
					isMatch = true;
					return true;
				}
			}
		} else {
			if (iLength == 1) {
				isMatch = true;
				return false;
			} else if (iLength > 1) {
				if (i != (iLength - 1)) {
					if (sAndOr.toLowerCase().equals("and")) {
						isContinue = true;
						isMatch = true;
						return false;
					} else {
						isMatch = false;
						vcMatch.add("false");
					}
				} else if (i == (iLength - 1)) {
					isMatch = true;
					return false;
				}
			}
		}
		return false;
	}

	public boolean isMatchRegularExpresstion(String sSource) {
		// String.matches needs the trimmed pattern to cover the whole trimmed source. sRegularExp
		// must be set before calling.
		return sSource.trim().matches(sRegularExp.trim());
	}

	/** 파서리스너를 추가한다.
	 * @param listener ProgressListener 리스너 객체
	 */
	@Override
	public void addProgressListener(Object listener) {
		if (!(vcProgressListener.contains(listener))) {
			vcProgressListener.add(listener);
		}
	}

	/** 등록된 모든 파서리스너를 제거한다.
	 * @param listener ProgressListener 리스너 객체
	 */
	@Override
	public void removeProgressListener(Object listener) {
		vcProgressListener.clear();
	}

	/** 리스너 쓰레드에게 정보를 전달한다
	 * @param iState ParserHandler.WORKSTART / ParserHandler.WORKING / ParserHandler.WORKEND
	 * @param iWorkType ParserHandler.WORK_READ / ParserHandler.WORK_COLLECT / ParserHandler.WORK_SCHEDULE / ParserHandler.WORK_FILTER / ParserHandler.WORK_ANALYSIS
	 */
	protected void fireProgressValue(int iState, int iWorkType) {
		ProgressEvent event = new ProgressEvent(this, iState, iWorkType);
		// Listeners are notified from a copy of the list, so a listener that adds or removes
		// listeners during its callback does not disturb the iteration.
		Vector vcTemp = (Vector) vcProgressListener.clone();
		Iterator iter = vcTemp.iterator();
		while (iter.hasNext()) {
			ProgressListener tmpListener = (ProgressListener) iter.next();

			tmpListener.progressUpdate(event);
		}
	}

	/** 리스너 쓰레드에게 정보를 전달한다
	 * @param iState ParserHandler.WORKSTART / ParserHandler.WORKING / ParserHandler.WORKEND
	 * @param iWorkType ParserHandler.WORK_READ / ParserHandler.WORK_COLLECT / ParserHandler.WORK_SCHEDULE / ParserHandler.WORK_FILTER / ParserHandler.WORK_ANALYSIS
	 */
	protected void fireProgressValue(int iState, int iWorkType, String sSavePath) {
		ProgressEvent event = new ProgressEvent(this, iState, iWorkType, sSavePath);
		// Same copy-then-notify steps, with the save path carried in the event.
		Vector vcTemp = (Vector) vcProgressListener.clone();
		Iterator iter = vcTemp.iterator();
		while (iter.hasNext()) {
			ProgressListener tmpListener = (ProgressListener) iter.next();

			tmpListener.progressUpdate(event);
		}
	}

	/** 리스너 쓰레드에게 진행 정보를 전달한다
	 * @param rcdProgress 전달할 프로그레스 레코드
	 */
	public void fireProgressValue(ProgressRecord rcdProgress) {

		ProgressEvent event = new ProgressEvent(this, rcdProgress);
		Vector vcTemp = (Vector) vcProgressListener.clone();
		Iterator iter = vcTemp.iterator();
		while (iter.hasNext()) {
			ProgressListener listenerTemp = (ProgressListener) iter.next();
			listenerTemp.progressUpdate(event);
		}
	}

	/** 파서리스너를 추가한다.
	 * @param listener ProgressListener 리스너 객체
	 */
	@Override
	public void addParserListener(Object listener) {
		if (!(vcParserListener.contains(listener))) {
			vcParserListener.add(listener);
		}
	}

	/** 파서리스너를 제거한다.
	 * @param listener ProgressListener 리스너 객체
	 */
	@Override
	public void removeParserListener(Object listener) {
		if (vcParserListener.contains(listener)) {
			vcParserListener.remove(listener);
		}
	}

	/**
	 * Decodes the bytes between the buffer's position and limit and advances its position. An
	 * unknown charset name throws from Charset.forName.
	 */
	public static String ByteBufferToString(ByteBuffer byteBuffer, String sEncoding) {
		// 주어진 문자셋을 문제 없이 읽어들일 수 있도록 Charset 클래스를 사용합니다.
		Charset charset = Charset.forName(sEncoding);
		// 바이트 버퍼를 지정된 Charset 클래스를 사용하여 문자열로 변환합니다.
		return charset.decode(byteBuffer).toString();
	}

	/**
	 * Builds the report key for the current line from the rule-0 rows, sums the rule-1 columns,
	 * and adds the result to mapReport. Keys are row values joined by '|', or by spaces in
	 * multiline mode. lPosition is kept as an index entry when isIndexFile is set. The map is
	 * written through insertData once it holds more than 4000 keys or a counter has gathered more
	 * than 10000 positions.
	 */
	protected void reportCount(long lPosition) {
		String sKey = "";
		ArrayList<String> arWord = new ArrayList<String>();
		long[] lTotals = new long[reportHandler.iTotalCount];
		long lTotal = 0;
		int iTotalIndex = 0;
		String sMultiKey = "";
		int iHour = 0;

		for (int i = 0; i < iReportRowSize; i++) {
			ReportPatternRowRecord patternRow = reportHandler.getConditionRow(i);

			int iColIndex = patternRow.getColumnIndex();
			String sKeyword = patternRow.getData();

			// Short lines are padded with empty columns so any configured column index can be
			// read.
			while (iColIndex >= vcParsingData.size()) {
				vcParsingData.add(vcParsingData.size(), "");
			}

			if (patternRow.getRule() == 0) {

				// In multiline mode, multiline rows add their keyword plus a space, '*' rows add
				// the column value with no space, and other rows add their keyword plus a space.
				// sMultiKey holds the whole key as it stood after the latest multiline row.
				if (iMultiTotalCount > 0) {
					if (patternRow.getMode() == 1) {
						sKey += sKeyword + " ";
						sMultiKey = sKey;
					} else {
						String sParsingData = vcParsingData.get(iColIndex).toString().trim();
						if (sKeyword.equals("*")) {
							arWord.add(sParsingData);
							sKey += sParsingData;
						} else {
							arWord.add(sKeyword);
							sKey += sKeyword + " ";
						}
					}

					String sName = patternRow.getConditionName();

					// A row named 'exclude' marks the key with '(exclude)' after its value.
					if (sName.equals("exclude")) {
						sKey = sKey.trim() + "(" + "exclude" + ")" + " ";
					}

				} else {

					String sParsingData = vcParsingData.get(iColIndex).toString().trim();

					// With time grouping, hour (6) and minute (7) rows add a time bucket, and
					// other rule-0 rows add their configured keyword text instead of the column
					// value.
					if (sdfReport != null) {
						iHour = 0;
						String sTemp = sKeyword;
						String sHour = "";
						String sKeyDay = "00";
						if (patternRow.getConditionIndex() == 6) {

							Date date;
							Calendar cal;
							try {
								// An empty date column skips this row only.
								if (sParsingData.equals("")) {
									continue;
								}
								date = sdfReport.parse(sParsingData);
								cal = Calendar.getInstance();
								cal.setTime(date);
								iHour = cal.get(Calendar.HOUR_OF_DAY);

							} catch (Exception e) {
								// KR, EN 구분 로그 처리를 위한 예외처리
								if ((projectHandler.logHandler.sDateFormat.indexOf("MMM") != -1) || (projectHandler.logHandler.sDateFormat.indexOf("a") != -1)) {
									// When the format has month-name (MMM) or AM/PM (a) fields,
									// the parser is rebuilt with the Korean or English locale,
									// chosen from the text, and the parse is retried once. The
									// rebuilt parser stays in place for later lines.
									if ((sParsingData.indexOf("월") != -1) || (sParsingData.indexOf("오") != -1)) {
										sdfReport = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.KOREA);
									} else {
										sdfReport = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.ENGLISH);

									}
									try {
										date = sdfReport.parse(sParsingData);
										cal = Calendar.getInstance();
										cal.setTime(date);
										iHour = cal.get(Calendar.HOUR_OF_DAY);
									} catch (ParseException e1) {
										// iExceptionCount++ >= 50 is true from the 51st failure of
										// the run onward; it flags a date-format error and stops
										// the run. break leaves the row loop, so the key keeps
										// only the rows before this one.
										if (iExceptionCount++ >= 50) {
											isParsingError = true;
											iErrorType = CommonData.PARSING_ERROR_NOT_DATEFORMAT;
											isStop = true;
										}
										System.out.println(iExceptionCount + " Date ParseException " + e1.getMessage());
										break;
									}
								} else {
									if (iExceptionCount++ >= 50) {
										isParsingError = true;
										iErrorType = CommonData.PARSING_ERROR_NOT_DATEFORMAT;
										isStop = true;
									}
									break;
								}
								System.out.println("reportCount(long) Exception : " + e.getMessage());
							}

							// Hour 7 becomes '07:00 ~ 07:59'. With day index 11, the first 11
							// characters of the date column and a space come before it.
							sHour = (iHour < 10) ? "0" + iHour : iHour + "";

							String sHourBuffer = sHour + ":00 ~ " + sHour + ":59";
							if (iReportDayIndex >= 0) {
								sKeyDay = sParsingData.substring(0, iReportDayIndex);
								sHourBuffer = sKeyDay + " " + sHourBuffer;
							}

							sKey += sHourBuffer + "|";
							arWord.add(sHourBuffer);
						} else if (patternRow.getConditionIndex() == 7) {
							// 분 단위 처리

							int iMinute = 0;
							String sMinute = null;
							Date date;
							Calendar cal;
							try {
								if (sParsingData.equals("")) {
									continue;
								}
								date = sdfReport.parse(sParsingData);
								cal = Calendar.getInstance();
								cal.setTime(date);
								iHour = cal.get(Calendar.HOUR_OF_DAY);
								iMinute = cal.get(Calendar.MINUTE);
							} catch (Exception e) {
								// KR, EN 구분 로그 처리를 위한 예외처리
								if ((projectHandler.logHandler.sDateFormat.indexOf("MMM") != -1) || (projectHandler.logHandler.sDateFormat.indexOf("a") != -1)) {
									if ((sParsingData.indexOf("월") != -1) || (sParsingData.indexOf("오") != -1)) {
										sdfReport = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.KOREA);
									} else {
										sdfReport = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.ENGLISH);
									}
									try {
										date = sdfReport.parse(sParsingData);
										cal = Calendar.getInstance();
										cal.setTime(date);
										iHour = cal.get(Calendar.HOUR_OF_DAY);
										iMinute = cal.get(Calendar.MINUTE);

									} catch (ParseException e1) {
										if (iExceptionCount++ >= 50) {
											isParsingError = true;
											iErrorType = CommonData.PARSING_ERROR_NOT_DATEFORMAT;
											isStop = true;
										}
										System.out.println(iExceptionCount + " Date ParseException " + e1.getMessage());
										break;
									}
								} else {
									if (iExceptionCount++ >= 50) {
										isParsingError = true;
										iErrorType = CommonData.PARSING_ERROR_NOT_DATEFORMAT;
										isStop = true;
									}
									break;
								}
								System.out.println("reportCount(long) Exception : " + e.getMessage());
							}

							// The minute bucket is two digits, so 5 becomes '05'. When a day index
							// exists, the date text up to the first 'm' and a space come before
							// it.
							sMinute = (iMinute < 10) ? "0" + iMinute : iMinute + "";

							String sHourBuffer = sMinute;
							if (iReportDayIndex >= 0) {
								sKeyDay = sParsingData.substring(0, iReportDayIndex);
								sHourBuffer = sKeyDay + " " + sHourBuffer;
							}
							sKey += sHourBuffer + "|";
							arWord.add(sHourBuffer);
						} else {

							sKey += sTemp + "|";
							arWord.add(sTemp);
						}
					} else {
						// Without time grouping, the trimmed column value itself is used.
						sKey += sParsingData + "|";
						arWord.add(sParsingData);
					}
				}
			} else if (patternRow.getRule() == 1) {
				// Non-numeric totals count as 0, and totals fill lTotals in row order.
				try {
					lTotal = Long.parseLong(vcParsingData.get(iColIndex).toString().trim());
				} catch (NumberFormatException ne) {
					lTotal = 0;
				}
				lTotals[iTotalIndex] = lTotal;
				iTotalIndex++;
			}
		}

		// A key made only of spaces is not counted, and neither is one where every row gave an
		// empty value, which equals sDefaultKey.
		if (sKey.trim().equals("")) {
			return;
		}

		sKey = sKey.trim();
		if (sKey.equals(sDefaultKey)) {
			return;

		}

		// The combined multiline text goes into the word list at the position of the first
		// multiline row, with ' SKIP' appended when skipping is configured.
		if (iMultiTotalCount > 0) {
			if (reportHandler.isMultiSkip) {
				sMultiKey += " SKIP";
			}
			arWord.add(iMultiStartIndex, sMultiKey);
		}

		// An existing key adds this line's totals and count, and the word list just built is
		// discarded.
		if (mapReport.containsKey(sKey)) {
			arWord.clear();
			arWord = null;
			counter = mapReport.get(sKey);

			for (int i = 0; i < lTotals.length; i++) {
				counter.lTotal[i] += lTotals[i];
			}
			counter.iSum++;
			// Positions are stored as boxed Longs; more than 10000 on one counter triggers the
			// flush below.
			if (reportHandler.isIndexFile) {
				counter.arIndex.add(new Long(lPosition));
				if (counter.arIndex.size() > 10000) {
					isWrite = true;
				}
			}

		} else {

			// A new key starts with count 1 and this position. iFilter counts new keys only until
			// the first flush.
			counter = new Counter(arWord, lTotals, 1, lPosition);

			mapReport.put(sKey, counter);
			if (isInsertData) {
				iFilter++;
			}

		}

		// insertData writes and clears the whole map, so a key seen again after a flush starts a
		// new counter.
		if (mapReport.size() > 4000 || isWrite) {
			insertData(mapReport);
			isWrite = false;
		}
	}

	/**
	 * multiline 조건 수행에 따른 카운팅 기록 메서드
	 * @param isMatchs
	 */
	protected void setMultiLineReport(boolean[] isMatchs) {

		// Rows outside the multiline range must all match for isMatch to hold; the multiline rows
		// are handled as a sequence below.
		boolean isMatch = true;
		for (int i = 0; i < isMatchs.length; i++) {
			if (((i < iMultiStartIndex) || (i >= iMultiStartIndex + iMultiTotalCount)) && isMatchs[i] == false) {
				isMatch = false;
			}
		}
		// With no multiline rows, the line is counted when all the other rows matched.
		if (iMultiStartIndex < 0) {
			if (isMatch) {
				reportCount(lOffsetTemp);
			}
		} else {
			// iMultiLineCount is how many multiline rows consecutive lines have matched so far,
			// and the current line must match the next one. With three multiline rows, lines
			// matching rows 0, 1 and 2 in turn complete the sequence, and the count returns to 0.
			if (isMatchs[iMultiStartIndex + iMultiLineCount]) {
				iMultiLineCount++;
				if (iMultiLineCount == iMultiTotalCount) {
					iMultiLineCount = 0;
					iSkip = 0;
					// Counts only when skipping is off. The stored offset belongs to the current
					// line, which is the last of the sequence.
					if (!reportHandler.isMultiSkip) {
						reportCount(lOffsetTemp);
					}
				}
			} else {
				// SKIP 설정시 multiline 시작 전이면 나머지 조건이 모두 match 일 때 카운팅
				if (reportHandler.isMultiSkip && (iMultiLineCount == 0)) {
					if (isMatch) {
						reportCount(lOffsetTemp);
					}
				} else {
					// Inside a started sequence a miss is tolerated, but after iMultiRows misses
					// the sequence starts over. A later match does not reset the miss count; only
					// completion or restarting does.
					iSkip++;
					if (iSkip == reportHandler.iMultiRows) {
						iMultiLineCount = 0;
						iSkip = 0;
					}
				}
			}
		}
	}

	/**
	 * 리포트 결과 DB 저장 메서드
	 * @param mapReport
	 */
	protected void insertData(HashMap<String, Counter> mapReport) {

		// Writes every counter, then clears the map. The first call runs with isInsertData true
		// and ignores the insert results; later calls add them to iFilter.
		Collection<Counter> collection = mapReport.values();
		for (Counter counter : collection) {
			if (isInsertData) {
				dbManager.insertCounter(counter.arWord, counter.lTotal, counter.iSum, counter.arIndex);
			} else {
				iFilter += dbManager.insertCounter(counter.arWord, counter.lTotal, counter.iSum, counter.arIndex);
			}
		}
		isInsertData = false;

		mapReport.clear();
	}


	/**
	 * 전달할 프로그레스 값을 설정하는 메서드
	 * 
	 * 작업)
	 * 1) 프로그레스 현재 진행 값 설정
	 * 
	 * @param rcdProgress 설정할 프로그레스 레코드
	 * @param iProgressType 진행 상황 타입
	 * @param sOpenFile 읽을 파일
	 * @param sSaveFile 저장할 파일
	 * @param iCurValue 현재 값
	 * @param lTotSize 총 사이즈
	 * @param lCurSize 현재 사이즈
	 * @return 설정된 프로그레스 레코드
	 */
	protected ProgressRecord setProgressValue(ProgressRecord rcdProgress, int iProgressType, String sOpenFile, String sSaveFile, long iCurValue, long lTotSize, long lCurSize) {
		// A null record is returned unchanged.
		if (rcdProgress != null) {
			rcdProgress.iProgressType = iProgressType;
			rcdProgress.sOpenFileName = sOpenFile;
			rcdProgress.sSaveFileName = sSaveFile;
			rcdProgress.lCurrent = iCurValue;
			rcdProgress.lTotalSize = lTotSize;
			rcdProgress.lCurrentSize = lCurSize;

		}

		return rcdProgress;
	}

	/**
	 * 분석 작업 완료시 파서 리스너에 진행 상태를 전달하는 메서드
	 * 
	 * @param isStop 분석 중단 여부
	 * @param iWorkType 현재 분석중인 작업유형
	 */
	@Override
	public void workEnd(boolean isStop, int iWorkType) {

		// A stopped run sends state 11 and a finished one sends 10 to the progress listeners.
		int iStatus = -1;

		if (isStop) {
			iStatus = 11;
		} else {
			iStatus = 10;
		}

		fireProgressValue(iStatus, iWorkType);
	}

	@Override
	public void workEnd(boolean isStop, int iWorkType, String sSavePath) {

		int iStatus = -1;

		if (isStop) {
			iStatus = 11;
		} else {
			iStatus = 10;
		}

		fireProgressValue(iStatus, iWorkType, sSavePath);
	}

	@Override
	public boolean isReadLastPage() {
		return isReadLastPage;
	}

	@Override
	public long readMonitorLastPage(String sPath, int eLine, String sPattern) {
		return 0;
	}

	/**
	 * Appends the index positions as 8-byte big-endian longs to a file named after the key under
	 * user.dir/index/sId, clears the list, then renames the file to sRename. Characters listed in
	 * sFileNameNots become '_' so the key can serve as a file name. Failures are only logged.
	 */
	public void writeFileIndex(String sId, String sKey, String sRename, List arIndex) {

		//key에 파일명으로 사용할 수 없는 문자가 있으면 치환
		String sIndexPath = null;
		try {

			if (!(new File(System.getProperty("user.dir") + "/index/" + sId)).exists()) {
				(new File(System.getProperty("user.dir") + "/index/" + sId)).mkdirs();
			}

			for (int i = 0; i < sFileNameNots.length; i++) {
				if (sKey.indexOf(sFileNameNots[i]) != -1) {
					sKey = Inner_StringUtil.replaceString(sKey, sFileNameNots[i], "_");
				}
			}
			sIndexPath = System.getProperty("user.dir") + "/index/" + sId + "/" + sKey;
			// Append mode keeps positions written by earlier calls for the same key in the file.
			DataOutputStream dout = new DataOutputStream(new FileOutputStream(sIndexPath, true));
			for (int i = 0; i < arIndex.size(); i++) {
				dout.writeLong(Long.parseLong(arIndex.get(i).toString()));
			}
			dout.close();
			// Cleared so the same positions are not written again by the next call.
			arIndex.clear();
			(new File(sIndexPath)).renameTo(new File(System.getProperty("user.dir") + "/index/" + sId + "/" + sRename));
		} catch (Exception ex) {
			System.out.println("Exception [writeFileIndex] indexPath : " + sIndexPath);
		}
	}

	@Override
	public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
	}

	@Override
	public void exportReport(ProjectHandler projectHandler, Object objReadFile, OutputStream out, long lCurrnetPosition, long lStartLine, int iExportKind) {
		// Prepares an export: takes the project, clears collected data and starts the line counter
		// at lStartLine. This class writes nothing itself.
		this.projectHandler = projectHandler;

		removeData();
		iFilter = (int) lStartLine;
		isStop = false;
	}

	public Vector<String> getFilterFiles() {
		return vcFilterFile;
	}

	@Override
	public void setServerIp(String sIp) {
		sServerIP = sIp;
	}

	public Vector<String> getSplitFiles() {
		return vcSplitFiles;
	}

	/**
	 * 텍스트 로그인지 체크하는 메서드
	 * 
	 * @param vcTextCheck 분석 대상 데이터
	 */
	protected void checkTextFile(Vector vcTextCheck) {
		// A sample that is not ASCII marks the parse as failed with the not-type error code.
		isAscii = CommonData.isAscii(vcTextCheck);
		if (!isAscii) {
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_NOT_TYPE;
			return;
		}
	}

	/**
	 * 원본 라인을 저장하고 컬럼 단위로 분리하여 분석 데이터에 추가한다.
	 * @param sData 원본 라인
	 * @param isEncoding 인코딩 변환 여부
	 */
	protected void textAdd(String sData, boolean isEncoding) {

		// Stores the original line, then splits it into columns much as setParsingData does. The
		// result is added to arData through addData instead of replacing vcParsingData. Lines are
		// split when the log is delimited or its first pattern contains {split}; otherwise the
		// whole line is one column.
		String sSrcData = null;

		if (isEncoding) {
			sSrcData = CommonData.toKorean(sData, projectHandler.sEncoding);
		} else {
			sSrcData = sData;
		}

		// A newline is appended when the line lacks one.
		if (!sSrcData.endsWith("\n")) {
			sSrcData += "\n";
		}

		arSrcData.add(sSrcData);
		try {
			Vector<String> vcColumn = new Vector<String>();

			// applog columns are pre-filled with one empty string per column name, so key=value
			// tokens can be placed by name.
			if (projectHandler.logHandler.iId == 100) {// applog

				for (int i = 0; i < projectHandler.logHandler.vcColName.size(); i++) {
					vcColumn.add("");
				}
			}


			// Log kind 2 is parsed as comma-delimited, and this overwrites the shared log
			// handler's settings.
			if (projectHandler.iLogKind == 2) {
				projectHandler.logHandler.isDelim = true;
				projectHandler.logHandler.sDelim = ",";
			}

			if (projectHandler.logHandler.isDelim || (projectHandler.logHandler.vcColPattern.get(0).toString().indexOf("{split}") != -1)) {
				boolean isFlag = false;
				// Tokens come from the trimmed raw line; null tokens are skipped.
				List arToken = CommonData.splitAll(sData.trim(), projectHandler.logHandler.sDelim);
				StringBuffer sbOldData = new StringBuffer();
				String sSelectedDelim = "";
				int iIndex = 0;

				for (int i = 0; i < arToken.size(); i++) {
					if (arToken.get(i) != null) {
						String sToken = arToken.get(i).toString();

						if (!isFlag) {

							if (projectHandler.logHandler.isDelim) {

								// A token starts a group when the first position of an ignore
								// character equals the last position of its pair character, or the
								// pair is absent. Following tokens are collected with single
								// spaces until one closes the group. For ignore char X with pair
								// Y, tokens 'Xa' and 'bY' become one column 'Xa bY'. Grouping
								// applies only when isIgnoreDelimChar is set.
								for (int j = 0; j < projectHandler.logHandler.sIgnoreDelimChars.length; j++) {
									if (!projectHandler.logHandler.sIgnoreDelimChars[j].equals("")) {
										if (projectHandler.logHandler.isIgnoreDelimChar) {

											if (sToken.indexOf(projectHandler.logHandler.sIgnoreDelimChars[j]) != -1) {
												if (sToken.indexOf(projectHandler.logHandler.sIgnoreDelimChars[j])==sToken.lastIndexOf(CommonData.getIgnoreDelimCharPair(projectHandler.logHandler.sIgnoreDelimChars[j]))
													|| (sToken.lastIndexOf(CommonData.getIgnoreDelimCharPair(projectHandler.logHandler.sIgnoreDelimChars[j])) == -1))
												{
													sbOldData.append(sToken).append(" ");
													sSelectedDelim = projectHandler.logHandler.sIgnoreDelimChars[j];
													isFlag = true;
													break;
												}
											}
										}
									}
								}

								if (isFlag) {
									continue;
								}

								// applog tokens of the form 'name=value' go to the column of that
								// name. The search runs from the last placed column first, then
								// from the start, so repeated names fill later columns.
								// Surrounding double quotes are removed. Tokens without '=' or
								// with an unknown name are dropped.
								if (projectHandler.logHandler.iId == 100) {// applog
									if ((sToken.indexOf("=") != -1)) {
										if (projectHandler.logHandler.vcColName.contains(sToken.substring(0, sToken.indexOf("=")))) {
											iIndex = projectHandler.logHandler.vcColName.indexOf(sToken.substring(0, sToken.indexOf("=")), iIndex);
											if (iIndex == -1) {
												iIndex = projectHandler.logHandler.vcColName.indexOf(sToken.substring(0, sToken.indexOf("=")));
											}
											vcColumn.remove(iIndex);
											sToken = sToken.substring(sToken.indexOf("=") + 1);
											if (sToken.startsWith("\"") && sToken.endsWith("\"")) {
												sToken = sToken.substring(sToken.indexOf("\"") + 1, sToken.lastIndexOf("\""));
											}
											vcColumn.insertElementAt(sToken, iIndex);
											iIndex++;
										}
									}
								} else {
									vcColumn.add(sToken);
								}
							} else {
								vcColumn.add(sToken);
							}
						} else {
							int iCheckIndex = 0;
							// A token closes the group when it contains the pair character at most
							// once and that character is not preceded by a backslash; otherwise it
							// joins the group.
							if ((iCheckIndex = sToken.lastIndexOf(CommonData.getIgnoreDelimCharPair(sSelectedDelim))) != -1) {
								if ((CommonData.search(sToken, CommonData.getIgnoreDelimCharPair(sSelectedDelim)) <= 1) && !((iCheckIndex - 1) >= 0 && (sToken.charAt(iCheckIndex - 1) == '\\'))) {

									String data = sbOldData.toString() + sToken;
									if (projectHandler.logHandler.iId == 100) {// applog
										if ((data.indexOf("=") != -1)) {
											if (projectHandler.logHandler.vcColName.contains(data.substring(0, data.indexOf("=")))) {
												iIndex = projectHandler.logHandler.vcColName.indexOf(data.substring(0, data.indexOf("=")), iIndex);
												if (iIndex == -1) {
													iIndex = projectHandler.logHandler.vcColName.indexOf(data.substring(0, data.indexOf("=")));
												}
												vcColumn.remove(iIndex);
												data = data.substring(data.indexOf("=") + 1);
												if (data.startsWith("\"") && data.endsWith("\"")) {
													data = data.substring(data.indexOf("\"") + 1, data.lastIndexOf("\""));
												}
												vcColumn.insertElementAt(data, iIndex);
												iIndex++;
											}
										}
									} else {
										vcColumn.add(data);
									}
									sbOldData.setLength(0);
									sSelectedDelim = "";
									isFlag = false;
								} else {
									sbOldData.append(sToken).append(" ");
								}
							} else {
								sbOldData.append(sToken).append(" ");
							}
						}
					}
				}
				// A group still open at the end of the line becomes the last column, minus its
				// trailing space.
				if (isFlag) {
					String data = sbOldData.substring(0, sbOldData.length() - 1);
					if (projectHandler.logHandler.iId == 100) {// applog
						if ((data.indexOf("=") != -1)) {
							if (projectHandler.logHandler.vcColName.contains(data.substring(0, data.indexOf("=")))) {
								iIndex = projectHandler.logHandler.vcColName.indexOf(data.substring(0, data.indexOf("=")), iIndex);
								if (iIndex == -1) {
									iIndex = projectHandler.logHandler.vcColName.indexOf(data.substring(0, data.indexOf("=")));
								}
								vcColumn.remove(iIndex);
								data = data.substring(data.indexOf("=") + 1);
								if (data.startsWith("\"") && data.endsWith("\"")) {
									data = data.substring(data.indexOf("\"") + 1, data.lastIndexOf("\""));
								}
								vcColumn.insertElementAt(data, iIndex);
								iIndex++;
							}
						}
					} else {
						vcColumn.add(data);
					}

					sbOldData.setLength(0);
					sSelectedDelim = "";
					isFlag = false;
				}

				// Each column is expanded through its pattern by CommonData.matchesPatternData,
				// and the expanded values are then regrouped by walking the patterns.
				if (isAdvanceSetting) {
					Vector<String> vcPattern = new Vector<String>();
					// Missing patterns are appended as {string}, which changes vcTempColPattern
					// itself.
					if (vcColumn.size() > vcTempColPattern.size()) {
						int size = vcColumn.size() - vcTempColPattern.size();
						for (int i = 0; i < size; i++) {
							vcTempColPattern.add("{string}");
						}
					}
					for (int k = 0; k < vcColumn.size(); k++) {

						String sPattern = vcTempColPattern.get(k).toString();
						Vector<String> vcTemp = CommonData.matchesPatternData(vcColumn.get(k).toString(), sPattern);
						vcPattern.addAll(vcTemp);
					}

					vcColumn = vcPattern;
					
					Vector<String> vcMerge = new Vector<String>();
					StringBuffer sbMerge = new StringBuffer();
					boolean isMerge = false;
					iIndex = 0;

					// Walks the patterns while iIndex moves over the expanded values. {merge}
					// collects values joined by spaces, {merge:end} closes a merge, {delete} emits
					// any pending merge without using a value, a {split} pattern emits several
					// values, and any other pattern emits one. {merge},{merge},{merge:end} over
					// 'a','b','c' gives 'a b c'.
					for (int j = 0; j < vcTempColPattern.size(); j++) {
						if (iIndex < vcColumn.size()) {
							if (vcTempColPattern.get(j).equals("{merge}")) {
								if (!isMerge) {
									sbMerge.setLength(0);
									sbMerge.append(vcColumn.get(iIndex)).append(" ");
									isMerge = true;
								} else {
									sbMerge.append(vcColumn.get(iIndex)).append(" ");
								}
								iIndex++;
							} else if (vcTempColPattern.get(j).equals("{merge:end}")) {
								if ((j != 0) && (vcTempColPattern.get(j - 1).equals("{merge}"))) {
									sbMerge.append(vcColumn.get(iIndex)).append(" ");
									vcMerge.add(sbMerge.toString().trim());
									sbMerge.setLength(0);
								} else {
									if (!sbMerge.toString().equals("")) {
										vcMerge.add(sbMerge.toString().trim());
										sbMerge.setLength(0);
										vcMerge.add(vcColumn.get(iIndex));
									} else {
										vcMerge.add(vcColumn.get(iIndex));
									}

								}
								isMerge = false;
								iIndex++;
							} else if (vcTempColPattern.get(j).equals("{delete}")) {
								if (!sbMerge.toString().equals("")) {
									vcMerge.add(sbMerge.toString().trim());
									sbMerge.setLength(0);
								}
								isMerge = false;
							} else if (vcTempColPattern.get(j).toString().indexOf("{split}") != -1) {

								if (!sbMerge.toString().equals("")) {
									vcMerge.add(sbMerge.toString().trim());
									sbMerge.setLength(0);
									vcMerge.add(vcColumn.get(iIndex));
									// A pattern with n {split} markers emits n values, or n+1 when
									// it also contains {string}; two markers without {string} emit
									// 2.
									int iCount = CommonData.search(vcTempColPattern.get(j).toString(), "{split}");
									if (vcTempColPattern.get(j).toString().indexOf("{string}") == -1) {
										iCount -= 1;
									}
									for (int k = 0; k < iCount; k++) {
										iIndex++;
										vcMerge.add(vcColumn.get(iIndex));
									}

								} else {
									vcMerge.add(vcColumn.get(iIndex));
									int iCount = CommonData.search(vcTempColPattern.get(j).toString(), "{split}");
									if (vcTempColPattern.get(j).toString().indexOf("{string}") == -1) {
										iCount -= 1;
									}
									for (int k = 0; k < iCount; k++) {
										iIndex++;
										vcMerge.add(vcColumn.get(iIndex));
									}
								}
								isMerge = false;
								iIndex++;
							} else {
								if (!sbMerge.toString().equals("")) {
									vcMerge.add(sbMerge.toString().trim());
									sbMerge.setLength(0);
									vcMerge.add(vcColumn.get(iIndex));
								} else {
									vcMerge.add(vcColumn.get(iIndex));
								}
								isMerge = false;
								iIndex++;
							}
						}
					}
					// A merge still open after the last pattern is emitted here.
					if (!sbMerge.toString().equals("")) {
						vcMerge.add(sbMerge.toString().trim());
						sbMerge.setLength(0);
					}
					vcColumn = vcMerge;
				}

			} else {
				// For a line that is not split, the whole raw line is one column.
				vcColumn.add(sData);
			}

			addData(vcColumn, isEncoding);

		} catch (Exception ex) {
			// A failure while splitting is logged with the raw line. At that point arSrcData
			// already holds the line.
			System.err.println("\t[TextParser] textAdd : " + sData);
			ex.printStackTrace();
		}
	}

	/**
	 * With isEncoding set, each column is converted by CommonData.toKorean using the project
	 * encoding; otherwise the given Vector itself is stored.
	 */
	public void addData(Vector vcStr, boolean isEncoding) {
		if (isEncoding) {
			Vector<String> vcEncoding = new Vector<String>();
			for (int i = 0; i < vcStr.size(); i++) {
				vcEncoding.add(CommonData.toKorean(vcStr.get(i).toString(), projectHandler.sEncoding));
			}
			arData.add(vcEncoding);
		} else {
			arData.add(vcStr);
		}
	}

	/**
	 * Splits the line into vcParsingData for the matching and counting methods. Non-delimited logs
	 * become one column, which the advanced patterns may expand. Delimited logs use the same
	 * grouping and applog placement as textAdd, with two differences: grouping here does not check
	 * isIgnoreDelimChar, and there is no log-kind or {split} override. Errors are logged and leave
	 * the columns built so far.
	 */
	protected void setParsingData(String sData) {
		try {
			vcParsingData.clear();

			if (!projectHandler.logHandler.isDelim) {
				if (isAdvanceSetting) {
					vcParsingData.add(sData);
					// getAdvanceParsing reads the single-column vcParsingData and returns the
					// regrouped columns, which replace it.
					vcParsingData = getAdvanceParsing();
				} else {
					vcParsingData.add(sData);
				}
				return;
			} else {
				if (projectHandler.logHandler.iId == 100) {// applog

					for (int i = 0; i < projectHandler.logHandler.vcColName.size(); i++) {
						vcParsingData.add("");
					}
				}
			}

			// sbOldData is the shared field here, so it is cleared for each line.
			sbOldData.setLength(0);
			boolean isFlag = false;
			List arToken = CommonData.splitAll(sData.trim(), projectHandler.logHandler.sDelim);
			String sSelectedDelim = "";

			int iIndex = 0;

			for (int i = 0; i < arToken.size(); i++) {
				if (arToken.get(i) != null) {
					String sToken = arToken.get(i).toString();
					if (!isFlag) {
						for (int j = 0; j < projectHandler.logHandler.sIgnoreDelimChars.length; j++) {
							if (!projectHandler.logHandler.sIgnoreDelimChars[j].equals("")) {

								if (sToken.indexOf(projectHandler.logHandler.sIgnoreDelimChars[j]) != -1) {
									if (sToken.indexOf(projectHandler.logHandler.sIgnoreDelimChars[j])==sToken.lastIndexOf(CommonData.getIgnoreDelimCharPair(projectHandler.logHandler.sIgnoreDelimChars[j]))
												|| (sToken.lastIndexOf(CommonData.getIgnoreDelimCharPair(projectHandler.logHandler.sIgnoreDelimChars[j])) == -1))
									{
										sbOldData.append(sToken).append(" ");
										sSelectedDelim = projectHandler.logHandler.sIgnoreDelimChars[j];
										isFlag = true;
										break;
									}
								}
							}
						}
						if (isFlag) {
							continue;
						}

						if (projectHandler.logHandler.iId == 100) {// applog
							if ((sToken.indexOf("=") != -1)) {
								if (projectHandler.logHandler.vcColName.contains(sToken.substring(0, sToken.indexOf("=")))) {
									iIndex = projectHandler.logHandler.vcColName.indexOf(sToken.substring(0, sToken.indexOf("=")), iIndex);
									if (iIndex == -1) {
										iIndex = projectHandler.logHandler.vcColName.indexOf(sToken.substring(0, sToken.indexOf("=")));
									}
									vcParsingData.remove(iIndex);
									sToken = sToken.substring(sToken.indexOf("=") + 1);
									if (sToken.startsWith("\"") && sToken.endsWith("\"")) {
										sToken = sToken.substring(sToken.indexOf("\"") + 1, sToken.lastIndexOf("\""));
									}
									vcParsingData.insertElementAt(sToken, iIndex);
									iIndex++;
								}
							}
						} else {
							vcParsingData.add(sToken);
						}
					} else {
						int iCheckIndex = 0;
						if ((iCheckIndex = sToken.lastIndexOf(CommonData.getIgnoreDelimCharPair(sSelectedDelim))) != -1) {

							if ((CommonData.search(sToken, CommonData.getIgnoreDelimCharPair(sSelectedDelim)) <= 1) && !((iCheckIndex - 1) >= 0 && (sToken.charAt(iCheckIndex - 1) == '\\'))) {

								String data = sbOldData.toString() + sToken;
								if (projectHandler.logHandler.iId == 100) {// applog
									if ((data.indexOf("=") != -1)) {
										if (projectHandler.logHandler.vcColName.contains(data.substring(0, data.indexOf("=")))) {
											iIndex = projectHandler.logHandler.vcColName.indexOf(data.substring(0, data.indexOf("=")), iIndex);
											if (iIndex == -1) {
												iIndex = projectHandler.logHandler.vcColName.indexOf(data.substring(0, data.indexOf("=")));
											}
											vcParsingData.remove(iIndex);
											data = data.substring(data.indexOf("=") + 1);
											if (data.startsWith("\"") && data.endsWith("\"")) {
												data = data.substring(data.indexOf("\"") + 1, data.lastIndexOf("\""));
											}
											vcParsingData.insertElementAt(data, iIndex);
											iIndex++;
										}
									}
								} else {
									vcParsingData.add(data);
								}
								sbOldData.setLength(0);
								sSelectedDelim = "";
								isFlag = false;
							} else {
								sbOldData.append(sToken).append(" ");
							}
						} else {
							sbOldData.append(sToken).append(" ");
						}
					}
				}
			}
			if (isFlag) {
				String data = sbOldData.substring(0, sbOldData.length() - 1);
				if (projectHandler.logHandler.iId == 100) {// applog
					if ((data.indexOf("=") != -1)) {
						if (projectHandler.logHandler.vcColName.contains(data.substring(0, data.indexOf("=")))) {
							iIndex = projectHandler.logHandler.vcColName.indexOf(data.substring(0, data.indexOf("=")), iIndex);
							if (iIndex == -1) {
								iIndex = projectHandler.logHandler.vcColName.indexOf(data.substring(0, data.indexOf("=")));
							}
							vcParsingData.remove(iIndex);
							data = data.substring(data.indexOf("=") + 1);
							if (data.startsWith("\"") && data.endsWith("\"")) {
								data = data.substring(data.indexOf("\"") + 1, data.lastIndexOf("\""));
							}
							vcParsingData.insertElementAt(data, iIndex);
							iIndex++;
						}
					}
				} else {
					vcParsingData.add(data);
				}
				sbOldData.setLength(0);
				sSelectedDelim = "";
				isFlag = false;
			}
			if (isAdvanceSetting) {
				vcParsingData = getAdvanceParsing();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Applies to vcParsingData the same expansion and regrouping that textAdd uses. It reuses the
	 * vcMerge and sbMerge fields and returns a clone of vcMerge, because the next call clears that
	 * buffer.
	 */
	public Vector<String> getAdvanceParsing() {

		Vector<String> vcPattern = new Vector<String>();
		if (vcParsingData.size() > vcTempColPattern.size()) {
			int size = vcParsingData.size() - vcTempColPattern.size();
			for (int i = 0; i < size; i++) {
				vcTempColPattern.add("{string}");
			}
		}
		for (int k = 0; k < vcParsingData.size(); k++) {

			String sPattern = vcTempColPattern.get(k).toString();
			Vector<String> vcTemp = CommonData.matchesPatternData(vcParsingData.get(k).toString(), sPattern);
			vcPattern.addAll(vcTemp);
		}

		// vcParsingData briefly holds the expanded values that the pattern walk reads.
		vcParsingData = vcPattern;
		vcMerge.clear();
		sbMerge.setLength(0);
		boolean isMerge = false;
		int iIndex = 0;

		for (int j = 0; j < vcTempColPattern.size(); j++) {
			if (iIndex < vcParsingData.size()) {
				if (vcTempColPattern.get(j).equals("{merge}")) {
					if (!isMerge) {
						sbMerge.setLength(0);
						sbMerge.append(vcParsingData.get(iIndex)).append(" ");
						isMerge = true;
					} else {
						sbMerge.append(vcParsingData.get(iIndex)).append(" ");
					}
					iIndex++;
				} else if (vcTempColPattern.get(j).equals("{merge:end}")) {
					if ((j != 0) && (vcTempColPattern.get(j - 1).equals("{merge}"))) {
						sbMerge.append(vcParsingData.get(iIndex)).append(" ");
						vcMerge.add(sbMerge.toString().trim());
						sbMerge.setLength(0);
					} else {
						if (!sbMerge.toString().equals("")) {
							vcMerge.add(sbMerge.toString().trim());
							sbMerge.setLength(0);
							vcMerge.add(vcParsingData.get(iIndex));
						} else {
							vcMerge.add(vcParsingData.get(iIndex));
						}
					}
					isMerge = false;
					iIndex++;
				} else if (vcTempColPattern.get(j).equals("{delete}")) {
					if (!sbMerge.toString().equals("")) {
						vcMerge.add(sbMerge.toString().trim());
						sbMerge.setLength(0);
					}
					isMerge = false;
				} else if (vcTempColPattern.get(j).toString().indexOf("{split}") != -1) {

					if (!sbMerge.toString().equals("")) {
						vcMerge.add(sbMerge.toString().trim());
						sbMerge.setLength(0);
						vcMerge.add(vcParsingData.get(iIndex));
						int iCount = CommonData.search(vcTempColPattern.get(j).toString(), "{split}");
						if (vcTempColPattern.get(j).toString().indexOf("{string}") == -1) {
							iCount -= 1;
						}
						for (int k = 0; k < iCount; k++) {
							iIndex++;
							vcMerge.add(vcParsingData.get(iIndex));
						}

					} else {
						vcMerge.add(vcParsingData.get(iIndex));
						int iCount = CommonData.search(vcTempColPattern.get(j).toString(), "{split}");
						if (vcTempColPattern.get(j).toString().indexOf("{string}") == -1) {
							iCount -= 1;
						}
						for (int k = 0; k < iCount; k++) {
							iIndex++;
							vcMerge.add(vcParsingData.get(iIndex));
						}
					}
					isMerge = false;
					iIndex++;
				} else {
					if (!sbMerge.toString().equals("")) {
						vcMerge.add(sbMerge.toString().trim());
						sbMerge.setLength(0);
						vcMerge.add(vcParsingData.get(iIndex));
					} else {
						vcMerge.add(vcParsingData.get(iIndex));
					}
					isMerge = false;
					iIndex++;
				}
			}
		}
		if (!sbMerge.toString().equals("")) {
			vcMerge.add(sbMerge.toString().trim());
			sbMerge.setLength(0);
		}

		return (Vector) vcMerge.clone();
	}

	/** 검색 시작/종료 시간 long 값을 구하는 메서드
	 * @param filterhandler 설정정보
	 * @param iType 시작:0, 종료:1
	 * @return 변환된 시간의 long 값
	 */
	public long getFilterDate(FilterHandler filterhandler, int iType) {
		// Builds the start (iType 0) or end of the filter range from the handler's fields and
		// returns it in milliseconds. Date type 0 uses the date, 1 the time, and 2 both. The text
		// is parsed, formatted with the log's format and parsed again, so fields the log format
		// lacks are dropped, such as seconds when it has none. A parse failure or an unknown type
		// returns 0.
		long lDate = 0;
		SimpleDateFormat sdfFormat = new SimpleDateFormat(projectHandler.logHandler.sDateFormat);

		String sDate = "";
		String sYear = "";
		String sMonth = "";
		String sDay = "";
		String sHour = "";
		String sMin = "";
		String sSec = "";

		if (iType == FROM_DATE) {
			sYear = filterhandler.sFromYear;
			sMonth = filterhandler.sFromMonth;
			sDay = filterhandler.sFromDay;
			sHour = filterhandler.sFromHour;
			sMin = filterhandler.sFromMinute;
			sSec = filterhandler.sFromSecond;
		} else {
			sYear = filterhandler.sToYear;
			sMonth = filterhandler.sToMonth;
			sDay = filterhandler.sToDay;
			sHour = filterhandler.sToHour;
			sMin = filterhandler.sToMinute;
			sSec = filterhandler.sToSecond;
		}
		// A disabled day field is stored as "00", which would roll back into the previous month.
		if ("00".equals(sDay)) {
			sDay = "01";
		}

		SimpleDateFormat sdfFilterformat;
		switch (filterhandler.iDateType) {
			case 0: {
				try {
					sdfFilterformat = new SimpleDateFormat("yyyy-MM-dd");
					sDate = sYear + "-" + sMonth + "-" + sDay;
					sDate = sdfFormat.format(sdfFilterformat.parse(sDate));

					lDate = sdfFormat.parse(sDate).getTime();
				} catch (ParseException e) {
					System.err.println("[AbstractParser][getFilterDate] sDate : " + sDate);
					e.printStackTrace();
				}
				break;
			}
			case 1: {
				try {
					// A time-only value parses onto the epoch day, and the round trip through the
					// log format keeps that day.
					sdfFilterformat = new SimpleDateFormat("HH:mm:ss");
					sDate = sHour + ":" + sMin + ":" + sSec;
					sDate = sdfFormat.format(sdfFilterformat.parse(sDate));
					lDate = sdfFormat.parse(sDate).getTime();
				} catch (ParseException e) {
					System.err.println("[AbstractParser][getFilterDate] sDate : " + sDate);
					e.printStackTrace();
				}
				break;
			}
			case 2: {
				try {
					sdfFilterformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					sDate = sYear + "-" + sMonth + "-" + sDay + " " + sHour + ":" + sMin + ":" + sSec;
					sDate = sdfFormat.format(sdfFilterformat.parse(sDate));

					lDate = sdfFormat.parse(sDate).getTime();
				} catch (ParseException e) {
					System.err.println("[AbstractParser][getFilterDate] sDate : " + sDate);
					e.printStackTrace();
				}
				break;
			}
		}
		return lDate;
	}

	/**
	 * Joins the string forms of the elements with commas. A null iterator gives an empty string; a
	 * non-null one must have at least one element, because next() is called before hasNext().
	 */
	public String toCSV(Iterator iter) {
		if (iter == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		while (true) {
			sb.append(iter.next());
			if (iter.hasNext()) {
				sb.append(",");
			} else {
				return sb.toString();
			}
		}
	}

	public long getReadFileSize() {
		return lReadFileSize;
	}

	public String getLastPage(String sPath, long pointer) {
		return "";
	}

	public String getPatternLastPage(String sPath, long pointer) {
		return "";
	}

	public long getFilePointer() {
		return 0;
	}

	public void readMonitorFilterFile(String sPath, long sPoint, long endPoint) {
	}

	public void readMonitorSearchPattern(String sPath, long sPoint, long endPoint, String patternValue) {
	}

	public Vector<Vector> getMoniterData() {
		return null;
	}

	public void filterDBWizard(ProjectHandler projectHandler, Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler, DBPropertiesHandler dbHandler) {
	}

	public void reportDBWizard(ProjectHandler projectHandler, Vector vcPatternHandler, DBPropertiesHandler dbHandler) {
	}

	@Override
	public Vector<AnalysisCompletedHandler> getAnalysisCompletedHandler() {
		return vcAnalysisHandler;
	}

	@Override
	public long getCurrentAnalyzedFileSize() {
		return lAnalyzedFileSize;
	}

	/** 버퍼에 남아 있는 필터 데이터를 모두 DB에 저장한다. */
	public void dbInsertAll(JDBCConnect connect, int colCount) {
		// Writes every non-empty buffered table in mapFilter, marks a parse error when an insert
		// reports failure, and empties the buffer. Buffers kept in a different map passed to
		// insertFilterData are not reached here.
		Iterator iter = mapFilter.keySet().iterator();
		while (iter.hasNext()) {
			String id = iter.next().toString();

			Vector<Vector> vcWrite = mapFilter.get(id);
			if (!vcWrite.isEmpty()) {
				if (!connect.insertFilterData(projectHandler.sUniqueID, id, colCount, vcWrite)) isParsingError = true;
			}
		}
		mapFilter.clear();
	}

	/** 필터 데이터를 버퍼에 쌓고 일정 건수가 되면 DB에 저장한다. */
	public void insertFilterData(JDBCConnect connect, int colCount, Map<String, Vector<Vector>> mapFilter, String id, Vector<String> vcData) {
		// The row is copied so the caller can reuse vcData for the next line.
		Vector<String> vcTemp = (Vector) vcData.clone();
		Vector<Vector> vcWrite = null;

		if (mapFilter.containsKey(id)) {
			vcWrite = mapFilter.get(id);
		} else {
			vcWrite = new Vector<Vector>();
			mapFilter.put(id, vcWrite);
		}
		vcWrite.add(vcTemp);

		// At 1000 rows the table's buffer is written and removed, so the next row starts a new
		// Vector. The mapFilter parameter shadows the field of the same name.
		if (vcWrite.size() >= FILTER_TABLE_WRITE_COUNT) {
			if (!connect.insertFilterData(projectHandler.sUniqueID, id, colCount, vcWrite)) isParsingError = true;
			mapFilter.remove(id);
		}

		// iFilter counts every buffered row, whether or not it has been written yet.
		iFilter++;
	}

	/**
	 * Directories that have already had one full listing; later calls for them narrow the listing.
	 */
	Vector<String> vcAllFileFlag = new Vector<String>();

	/**
	 * Returns the input files for a scheduled run, with files already analysed removed by
	 * getNoneAnalysisFiles, sorted by path. The first call for a directory takes every file with a
	 * matching extension. Later calls use the previous-period time window when dbHandler.isFlag is
	 * false, or the name built by getFileParsing when it is true.
	 */
	public File[] getScheduleFiles(JDBCConnect jdbConnect, String sDbName, String dirPath, DBPropertiesHandler dbHandler, Vector<String> vcExtenstions) {

		// The directory is recorded before backslashes are replaced, so the same directory written
		// with either separator counts as two.
		if (!vcAllFileFlag.contains(dirPath)) {
			// 처음 처리하는 경로는 전체 파일을 대상으로 한다.
			vcAllFileFlag.add(dirPath);

			// Backslashes become '/' only when the first one is past index 0.
			if ((dirPath != null) && (dirPath.indexOf('\\') > 0)) {
				dirPath = dirPath.replace('\\', '/');
			}
			File fWorkPath = new File(dirPath);

			File[] files = fWorkPath.listFiles(new NormatFileFilter(vcExtenstions));
			files = jdbConnect.getNoneAnalysisFiles(sDbName, files);
			Arrays.sort(files);
			return files;

		} else {
			if (!dbHandler.isFlag) {
				File[] files = jdbConnect.getNoneAnalysisFiles(sDbName, getScheduleFiles(dirPath, dbHandler.iLogFile, vcExtenstions));
				Arrays.sort(files);
				return files;
			} else {
				String fileName = getFileParsing(dbHandler.sFileNameFormat);
				File[] files = jdbConnect.getNoneAnalysisFiles(sDbName, getScheduleFiles(dirPath, fileName, dbHandler, vcExtenstions));
				Arrays.sort(files);
				return files;
			}
		}
	}

	private File[] getScheduleFiles(String dirPath, String fileName, DBPropertiesHandler dbHandler, Vector<String> vcExtenstions) {
		if ((dirPath != null) && (dirPath.indexOf('\\') > 0)) {
			dirPath = dirPath.replace('\\', '/');
		}
		File sWorkPath = new File(dirPath);
		return sWorkPath.listFiles(new FileNameFilter(dbHandler, fileName, vcExtenstions));
	}

	/**
	 * Lists the files that pass TimeFileFilter for a window derived from the current time.
	 * iAddFlag 0 gives yesterday from 00:00:00.000 to 23:59:59.999. iAddFlag 1 gives the start of
	 * the previous hour to the end of the current hour: at 14:20, that is 13:00:00.000 to
	 * 14:59:59.999. Any other value gives the current hour alone.
	 */
	public File[] getScheduleFiles(String dirPath, int iAddFlag, Vector<String> vcExtenstions) {

		if ((dirPath != null) && (dirPath.indexOf('\\') > 0)) {
			dirPath = dirPath.replace('\\', '/');
		}
		File sWorkPath = new File(dirPath);

		long lStartTime = 0;
		long lEndTime = 0;

		Calendar calStartTime = Calendar.getInstance();

		if (iAddFlag == 0) {
			// 일별
			calStartTime.add(Calendar.DAY_OF_MONTH, -1); // calculation 1-day ago 
			calStartTime.set(Calendar.HOUR_OF_DAY, 0); // setting  0 hour
		} else if (iAddFlag == 1) {
			// 시간별
			calStartTime.add(Calendar.HOUR_OF_DAY, -1); // calculation 1-time ago 
		}
		calStartTime.set(Calendar.MINUTE, 0);
		calStartTime.set(Calendar.SECOND, 0);
		calStartTime.set(Calendar.MILLISECOND, 0);

		lStartTime = calStartTime.getTimeInMillis();

		if (iAddFlag == 0) {
			// 일별
			calStartTime.set(Calendar.HOUR_OF_DAY, 23);
		} else if (iAddFlag == 1) {
			// 시간별
			calStartTime.add(Calendar.HOUR_OF_DAY, 1); // calculation 1-time later
		}
		calStartTime.set(Calendar.MINUTE, 59);
		calStartTime.set(Calendar.SECOND, 59);
		calStartTime.set(Calendar.MILLISECOND, 999);

		lEndTime = calStartTime.getTimeInMillis();

		return sWorkPath.listFiles(new TimeFileFilter(lStartTime, lEndTime, vcExtenstions));
	}

	/**
	 * Gives the current time as year-month-day-hour, which getFileParsing splits on '-'.
	 */
	private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH");
	protected  File[] fAnalyzedFiles;

	/**
	 * Builds a file name from a format made of brace groups. The first group is an offset: day-N,
	 * or an hour offset -N for anything else. Three more groups are passed over, and a fifth is
	 * read when '{hh}' appears. The result is a two-digit year, month and day, plus the hour when
	 * {hh} is present, followed by the text after the last group read.
	 */
	private String getFileParsing(String file) {

		String name = "";
		int index = 0;
		String dday = file.substring((index = file.indexOf("{", index)) + 1, (index = file.indexOf("}", index)));
		// These calls move index past the next three brace groups.
		file.substring((index = file.indexOf("{", index + 1)) + 1, (index = file.indexOf("}", index)));
		file.substring((index = file.indexOf("{", index + 1)) + 1, (index = file.indexOf("}", index)));
		file.substring((index = file.indexOf("{", index + 1)) + 1, (index = file.indexOf("}", index)));
		String hour = "";
		if (file.indexOf("{hh}") != -1) {
			hour = file.substring((index = file.indexOf("{", index + 1)) + 1, (index = file.indexOf("}", index)));
		}
		String tail = file.substring(index + 1);

		index = 0;
		String currentDate = df.format(new Date());
		String cYear = currentDate.substring(0, index = currentDate.indexOf("-", index));
		String cMonth = currentDate.substring(++index, (index = currentDate.indexOf("-", index)));
		String cDay = currentDate.substring(++index, (index = currentDate.indexOf("-", index)));
		String cHour = currentDate.substring(++index);

		// A day result below 1 moves to the last day of the previous month, wrapping the year in
		// January, so day-1 on the 1st gives the last day of the prior month. Larger offsets still
		// roll back by one month at most.
		if (dday.startsWith("day")) {
			int n = Integer.parseInt(dday.substring(dday.indexOf("-") + 1));
			int iday = Integer.parseInt(cDay) - n;
			if (iday < 1) {
				int iMonth = Integer.parseInt(cMonth) - 1;

				if (iMonth < 1) {
					int iYear = Integer.parseInt(cYear) - 1;
					cYear = iYear + "";
					iMonth = 12;
				}
				cMonth = (iMonth < 10) ? "0" + iMonth : iMonth + "";
				cDay = DateTimeUtil.lastDay(Integer.parseInt(cYear), Integer.parseInt(cMonth)) + "";
			} else
				cDay = iday + "";
			if (cDay.length() == 1)
				cDay = "0" + cDay;
		} else {
			int n = Integer.parseInt(dday.substring(dday.indexOf("-") + 1));

			int iHour = Integer.parseInt(cHour) - n;
			// An hour result below 0 becomes 23 on the previous day, so hour-2 at 01 gives 23 of
			// the day before.
			if (iHour < 0) {

				int iday = Integer.parseInt(cDay) - 1;
				if (iday < 1) {
					int iMonth = Integer.parseInt(cMonth) - 1;

					if (iMonth < 1) {
						int iYear = Integer.parseInt(cYear) - 1;
						cYear = iYear + "";
						iMonth = 12;
					}
					cMonth = (iMonth < 10) ? "0" + iMonth : iMonth + "";
					cDay = DateTimeUtil.lastDay(Integer.parseInt(cYear), Integer.parseInt(cMonth)) + "";
				} else
					cDay = iday + "";
				if (cDay.length() == 1)
					cDay = "0" + cDay;

				cHour = "23";
			} else {
				cHour = iHour + "";
			}

			if (cHour.length() == 1)
				cHour = "0" + cHour;
		}

		// Keeps the last two digits of a four-digit year.
		cYear = cYear.substring(2);
		if (file.indexOf("{hh}") != -1) {
			name = cYear + cMonth + cDay + cHour + tail;
		} else {
			name = cYear + cMonth + cDay + tail;
		}
		System.out.println("Selected filename : " + name);
		return name;
	}

	/**
	 * Runs the same row tests as isMatchs(), but takes the conditions and their count from the
	 * given handler instead of the fields set by report().
	 */
	public boolean[] isMatchs(ReportHandler reportHandler) {
		int iReportRowSize = reportHandler.getConditionRowLength();
		boolean[] isMatchs = new boolean[iReportRowSize];

		try {
			for (int i = 0; i < iReportRowSize; i++) {

				ReportPatternRowRecord patternRow = reportHandler.getConditionRow(i);

				String sData = patternRow.getData();
				int iColumnIndex = patternRow.getColumnIndex();
				int iLogicIndex = patternRow.getConditionIndex();
				if (sData.equals("*") || iLogicIndex == 6 || iLogicIndex == 7 || patternRow.getRule() == 1) {
					isMatchs[i] = true;
				} else {
					if (vcParsingData.size() <= patternRow.getColumnIndex()) {
						System.out.println("[AbstractParser] 파싱에러 vcParsingData : " + vcParsingData);
						isMatchs[i] = false;
					} else {
						if (patternRow.getRule() == 0) {
							if (iLogicIndex == 0) {
								if (vcParsingData.get(iColumnIndex).toString().trim().indexOf(sData) != -1) {
									isMatchs[i] = true;
								} else {
									isMatchs[i] = false;
								}
							} else if (iLogicIndex == 2) {
								if (vcParsingData.get(iColumnIndex).toString().trim().startsWith(sData))
									isMatchs[i] = true;
								else
									isMatchs[i] = false;
							} else if (iLogicIndex == 3) {
								if (vcParsingData.get(iColumnIndex).toString().trim().endsWith(sData))
									isMatchs[i] = true;
								else
									isMatchs[i] = false;
							} else if (iLogicIndex == 4) {
								try {
									int iValue = Integer.parseInt(vcParsingData.get(iColumnIndex).toString().trim());
									int iStand = Integer.parseInt(sData);
									if (iValue > iStand) {
										isMatchs[i] = true;
									} else {
										isMatchs[i] = false;
									}
								} catch (NumberFormatException e) {
									isMatchs[i] = false;
								}
							} else if (iLogicIndex == 5) {
								try {
									int iValue = Integer.parseInt(vcParsingData.get(iColumnIndex).toString().trim());
									int iStand = Integer.parseInt(sData);
									if (iValue < iStand) {
										isMatchs[i] = true;
									} else {
										isMatchs[i] = false;
									}
								} catch (NumberFormatException e) {
									isMatchs[i] = false;
								}
							} else {
								if (vcParsingData.get(iColumnIndex).toString().trim().equals(sData))
									isMatchs[i] = true;
								else
									isMatchs[i] = false;
							}
						}
					}
				}
			}
			return isMatchs;
		} catch (ArrayIndexOutOfBoundsException ae) {
			ae.printStackTrace();
			return isMatchs;
		}

	}

	/**
	 * 모든 조건이 일치할 때 카운팅 기록 메서드
	 * @param isMatchs
	 */
	protected void setMultiLineReport(boolean[] isMatchs, ReportHandler reportHandler, ArrayList<String> arLogDays, JDBCConnect jdbConnect) {

		// Counts the line only when every row flag is true. Unlike the other overload, it does no
		// multiline sequence tracking.
		boolean isMatch = true;
		for (int i = 0; i < isMatchs.length; i++) {
			if (isMatchs[i] == false) {
				isMatch = false;
			}
		}

		if (isMatch) {
			reportCount(reportHandler, arLogDays, jdbConnect);
		}
	}

	/**
	 * Builds the counter key for scheduled reports. arLogDays supplies entries 0–2 and a time
	 * string at index 3. Hour grouping adds the two characters before the last two of the time
	 * string, then everything except its last two. Minute and time-table grouping add those two
	 * characters and the last two, and minute grouping also adds the whole string. For '1435':
	 * hour gives '14','14'; minute gives '14','35','1435'.
	 */
	protected void reportCount(ReportHandler reportHandler, ArrayList<String> arLogDays, JDBCConnect jdbConnect) {
		int iReportRowSize = reportHandler.getConditionRowLength();
		ArrayList<String> arWord = new ArrayList<String>();
		long[] lTotals = new long[reportHandler.iTotalCount];
		long lTotal = 0;
		int iTotalIndex = 0;
		// 리포트 유형에 따라 날짜 정보 추가
		if (reportHandler.isHourLogic()) {
			arWord.add(arLogDays.get(0));
			arWord.add(arLogDays.get(1));
			arWord.add(arLogDays.get(2));
			String sHour = arLogDays.get(3);
			int iLength = sHour.length();
			arWord.add(sHour.substring(iLength - 4, iLength - 2));
			arWord.add(sHour.substring(0, iLength - 2));
		} else if (reportHandler.isMinuteLogic() || reportHandler.isTimeTable()) {
			arWord.add(arLogDays.get(0));
			arWord.add(arLogDays.get(1));
			arWord.add(arLogDays.get(2));
			String sHour = arLogDays.get(3);
			int iLength = sHour.length();
			arWord.add(sHour.substring(iLength - 4, iLength - 2));
			arWord.add(sHour.substring(iLength - 2, iLength));

			if (!reportHandler.isTimeTable()) {
				arWord.add(sHour);
			}
		}

		for (int i = 0; i < iReportRowSize; i++) {
			ReportPatternRowRecord patternRow = reportHandler.getConditionRow(i);
			int iColIndex = patternRow.getColumnIndex();

			// 해당 컬럼이 없는 경우 빈컬럼을 추가하여 처리를 계속한다. 
			while (iColIndex >= vcParsingData.size()) {
				vcParsingData.add(vcParsingData.size(), "");
			}

			if (patternRow.getRule() == 0) {

				String sParsingData = vcParsingData.get(iColIndex).toString().trim();
				// Java evaluates this as A || B || (C && D). Under hour or minute grouping no
				// column values are added, while a time table skips only its date column.
				if (!(reportHandler.isHourLogic() || reportHandler.isMinuteLogic() || reportHandler.isTimeTable() && reportHandler.getDateIndex() == iColIndex)) {
					arWord.add(sParsingData);
				}

			} else if (patternRow.getRule() == 1) {
				// Non-numeric totals count as 0.
				try {
					lTotal = Long.parseLong(vcParsingData.get(iColIndex).toString().trim());
				} catch (NumberFormatException ne) {
					lTotal = 0;
				}
				lTotals[iTotalIndex] = lTotal;
				iTotalIndex++;
			}
		}

		// Returns early when there is nothing to key on: no date words and no rule-0 values.
		if (arWord.isEmpty()) {
			return;
		}

		putCounter(reportHandler, arLogDays, arWord, lTotals, jdbConnect);
	}

	/**
	 * Keys are compared by list contents. Time-grouped reports key on the words alone; other
	 * reports put arLogdays, minus its index-3 entry, in front of them. Equal ArrayLists have
	 * equal hash codes, so lines with the same values share one Counter within this
	 * ReportHandler's map. mapReportStores must be set before the first call.
	 */
	private void putCounter(ReportHandler reportHandler, ArrayList<String> arLogdays, ArrayList<String> arWord, long[] totals, JDBCConnect jdbConnect) {

		ArrayList<String> arKeys = null;

		if (reportHandler.isHourLogic() || reportHandler.isMinuteLogic() || reportHandler.isTimeTable()) {
			arKeys = new ArrayList<String>(arWord.size());
			arKeys.addAll(arWord);
		} else {
			arKeys = new ArrayList<String>(arLogdays.size() + arWord.size());
			arKeys.addAll(arLogdays);
			arKeys.remove(3);
			arKeys.addAll(arWord);
		}

		if (mapReportStores.containsKey(reportHandler)) {
			Map<ArrayList<String>, Counter> map = mapReportStores.get(reportHandler);
			if (map.containsKey(arKeys)) {
				Counter counter = map.get(arKeys);
				for (int i = 0; i < totals.length; i++) {
					counter.lTotal[i] += totals[i];
				}
				counter.iSum++;
			} else {
				// The totals array becomes the counter's own and is added to on later matches;
				// each reportCount call creates a new array.
				Counter counter = new Counter(arKeys, totals, 1, 0);

				map.put(arKeys, counter);
			}
		} else {
			Map<ArrayList<String>, Counter> map = new HashMap<ArrayList<String>, Counter>();
			Counter counter = new Counter(arKeys, totals, 1, 0);
			map.put(arKeys, counter);
			mapReportStores.put(reportHandler, map);
		}

	}

	/**
	 * Writes a report's counters as SQL value tuples to the table sId + '_report', then clears the
	 * map. Reports without hour or minute grouping write the first 3 key words (5 for time
	 * tables), one value per row (rule 0 as a quoted word, rule 1 as a total), then the count.
	 * Words d1, d2, d3, x with rows [rule 0, rule 1], total 5 and count 2 give ( 'd1', 'd2', 'd3',
	 * 'x',5, 2).
	 */
	protected void insertData(JDBCConnect jdbConnect, ReportHandler reportHandler, Map<ArrayList<String>, Counter> mapStorage) {

		if (mapStorage == null || mapStorage.isEmpty()) {
			return;
		}
				

		if (!reportHandler.isHourLogic() && !reportHandler.isMinuteLogic()) {
			int iDateSize = reportHandler.isTimeTable() ? 5 : 3;
			StringBuilder sbDate = new StringBuilder();
			Collection<Counter> collection = mapStorage.values();
			int iTotalndex = 0;
			int iWordIndex = 0;
			int iRowSize;
			int iCount = 0;
			for (Counter counter : collection) {
				iCount++;

				iTotalndex = 0;
				iRowSize = reportHandler.getConditionRowLength();

				sbDate.append(" \n( ");
				for (iWordIndex = 0; iWordIndex < iDateSize; iWordIndex++) {
					// Single quotes inside values are doubled to form SQL string literals.
					sbDate.append("'").append(String.valueOf(counter.arWord.get(iWordIndex)).replace("'", "''")).append("'").append(", ");
				}

				for (int i = 0; i < iRowSize; i++) {
					ReportPatternRowRecord rowRecord = reportHandler.getConditionRow(i);
					if (rowRecord.getRule() == 0) {
						// A time table's date column is already among the 5 date words. When it is
						// the last row, the tuple is closed here with the count.
						if (reportHandler.isTimeTable() && reportHandler.getDateIndex() == rowRecord.getColumnIndex()) {
							// 타임테이블의 날짜 컬럼은 날짜 키에 이미 포함되어 있다
							if (i == (iRowSize - 1)) {
								sbDate.append(" ").append(counter.iSum).append("),");
							}
							continue;
						}
						sbDate.append("'").append(String.valueOf(counter.arWord.get(iWordIndex++)).replace("'", "''")).append("'");
					} else if (rowRecord.getRule() == 1) {
						sbDate.append(counter.lTotal[iTotalndex++]);
					}
					if (i == (iRowSize - 1)) {
						sbDate.append(", ").append(counter.iSum).append("),");
					} else {
						sbDate.append(",");
					}
				}

				// Every 1000 counters, the collected tuples go out as one insert and the buffer
				// restarts; it is cleared even when the insert fails.
				if (iCount == 1000) {
					String sInsertValues = sbDate.toString();
					if (sInsertValues.endsWith(",")) {
						sInsertValues = sInsertValues.substring(0, sInsertValues.length() - 1);
					}
					try {
						jdbConnect.insertReportTable(reportHandler.sId + "_report", sInsertValues);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					sbDate.setLength(0);
					iCount = 0;
				}
			}
			String sInsertValues = sbDate.toString();
			// The comma after the last tuple is removed before inserting.
			if (sInsertValues.endsWith(",")) {
				sInsertValues = sInsertValues.substring(0, sInsertValues.length() - 1);
			}

			if (sInsertValues.length() > 0) {
				try {
					jdbConnect.insertReportTable(reportHandler.sId + "_report", sInsertValues);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (mapStorage != null) {
				mapStorage.clear();
			}
		} else {
			insertReportDate(jdbConnect, reportHandler, mapStorage);
		}
	}

	/**
	 * Writes hour and minute reports as one insert for the whole map. Each tuple holds every key
	 * word quoted and comma-separated, then the rule-1 totals in row order, then the count. Words
	 * '14' and '35' with one total 7 and count 3 give ( '14', '35', 7, 3).
	 */
	private void insertReportDate(JDBCConnect jdbConnect, ReportHandler reportHandler, Map<ArrayList<String>, Counter> mapStorage) {
		StringBuilder sbDate = new StringBuilder();
		Collection<Counter> collection = mapStorage.values();
		int iTotalndex = 0;
		int iWordIndex = 0;
		int iRowSize;

		for (Counter counter : collection) {
			iTotalndex = 0;
			iRowSize = reportHandler.getConditionRowLength();

			sbDate.append(" \n( ");
			for (iWordIndex = 0; iWordIndex < counter.arWord.size(); iWordIndex++) {
				if (iWordIndex != 0) {
					sbDate.append(", ");
				}
				sbDate.append(("'")).append(String.valueOf(counter.arWord.get(iWordIndex)).replace("'", "''")).append("'");
			}

			for (int i = 0; i < iRowSize; i++) {
				ReportPatternRowRecord rowRecord = reportHandler.getConditionRow(i);
				if (rowRecord.getRule() == 1) {
					sbDate.append(", ");
					sbDate.append(counter.lTotal[iTotalndex++]);
				}
			}
			sbDate.append(", ");
			sbDate.append(counter.iSum).append("),");
		}
		String sInsertValues = sbDate.toString();
		if (sInsertValues.endsWith(",")) {
			sInsertValues = sInsertValues.substring(0, sInsertValues.length() - 1);
		}

		if (sInsertValues.length() > 0) {
			try {
				jdbConnect.insertReportTable(reportHandler.sId + "_report", sInsertValues);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			mapStorage.clear();
		}
	}

	/**
	 * File 배열의 총 사이즈를 구한다. zip, gz 파일의 경우 원본 사이즈를 사용한다.
	 * 
	 * @param scheduleFilse
	 * @return 총 파일 사이즈
	 */
	protected long getFileSize(File[] scheduleFilse) {
		// Sums sizes in bytes, using the uncompressed entry sizes for .zip and the original size
		// from CommonData for .gz. An IOException makes the whole result 0.
		long lFileTotalSize = 0;
		try {

			for (File fTmp : scheduleFilse) {
				if (fTmp.getName().toLowerCase().endsWith(".zip")) {
					ZipFile zfile = new ZipFile(fTmp);
					Enumeration e = zfile.getEntries();

					while (e.hasMoreElements()) {
						ZipEntry ze = (ZipEntry) e.nextElement();
						lFileTotalSize += ze.getSize();
					}
					zfile.close();
				} else if (fTmp.getName().toLowerCase().endsWith(".gz")) {
					lFileTotalSize += CommonData.getGZOrginalFileSize(fTmp.getAbsolutePath());
				} else {
					lFileTotalSize += fTmp.length();
				}
			}

		} catch (IOException io) {
			io.printStackTrace();
			lFileTotalSize = 0;
		}

		return lFileTotalSize;
	}

	/**
	 * Formats a week-adjusted copy of cal, or of the current time when cal is null; the argument
	 * itself is left unchanged.
	 */
	public String getCalToString(String sFormat, Calendar cal) {
		Calendar calendar;

		if (cal == null) {
			calendar = Calendar.getInstance();
		} else {
			calendar = (Calendar) cal.clone();
		}

		// WEEK_OF_MONTH follows the default locale's week rules, and the move below can cross into
		// the previous month.
		if (calendar.get(Calendar.WEEK_OF_MONTH) == 1) {
			// 첫째 주이면 해당 주의 일요일로 이동
			calendar.add(Calendar.DAY_OF_WEEK, 1 - calendar.get(Calendar.DAY_OF_WEEK));
		}

		Calendar calTemp = (Calendar) calendar.clone();
		calTemp.set(Calendar.DAY_OF_MONTH, 1);
		// When the month does not begin on Sunday (1), the date first moves to the Saturday of its
		// week and then back one week. Calendar.DAY_OF_WEEK is the field constant 7, so 7 minus
		// the weekday is added. A Wednesday (4) gains 3 days to reach Saturday, then lands on the
		// Saturday before.
		if (calTemp.get(Calendar.DAY_OF_WEEK) != 1) {
			calendar.add(Calendar.DAY_OF_WEEK, Calendar.DAY_OF_WEEK - calendar.get(Calendar.DAY_OF_WEEK));
			calendar.add(Calendar.WEEK_OF_MONTH, -1);
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat(sFormat);
		Date date = calendar.getTime();

		return dateFormat.format(date);
	}

	
	/** 실제 분석된 원본 파일 배열을 반환한다.
	 * 
	 */
	@Override
	public File[] getAnalyzedFiles() {

		return fAnalyzedFiles;
	}
	
	
}
