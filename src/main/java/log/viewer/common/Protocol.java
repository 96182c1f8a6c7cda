/*
 * Defines int codes that name protocol messages as constants on an interface, so an implementer or
 * a static import can use the names directly. The codes are grouped by range, such as the 20000s
 * for monitoring and the 30000s for the DB wizard, and each value listed is distinct.
 */
package log.viewer.common;

public interface Protocol
{
	public static final int P_CLOSE = 10;
	public static final int P_LOGIN = 30;
	public static final int P_ACCOUNT_CHNAGE = 50;
	public static final int P_FILE_TRANSFER = 200;
	public static final int P_DIR_CHOOSER_SUBDIR = 312;
	public static final int P_DIR_CHOOSER_DIRMAKE = 313;
	public static final int P_DIR_CHOOSER_DIRDEL = 314;
	public static final int P_DIR_CHOOSER_ROOTDIR = 319;
	public static final int P_DATA_LOAD_PREVIEW = 400;
	public static final int P_OV_FILE_LIST = 500;
	public static final int P_LAST_PAGE = 600;
	public static final int P_PARSER_RUNNING_CANCEL = 602;
	public static final int P_SAVE_FILE_FILTER = 701;
	public static final int P_PATTERN_LIST_LOAD 	= 800;
	public static final int P_PROJECT_DELETE = 1003;
	public static final int P_DATA_LOAD = 2001;
	public static final int P_FILTER_ADVANCE = 4002;
	public static final int P_FILTER_CANCEL = 4004;
	/**
	 * P_USER_REPORT is 4003, which falls between the filter codes 4002 and 4004; only the value
	 * matters, not the place in the list.
	 */
	public static final int P_USER_REPORT = 4003;
	public static final int P_FILTER_PROGRESS = 4006;
	public static final int P_REPORT_EXPORT = 4007;
	public static final int P_DELETE_FILE 	= 7001;
	public static final int P_DELETE_INDEX_FILE = 7002;
	public static final int P_PROGRESS = 9001;
	public static final int P_PROGRESS_CANCEL = 9002;
	public static final int P_PROGRESS_COMPLETE = 9003;
	public static final int P_FILE_SPLIT = 10001;
	public static final int P_SPLIT_FILE_DELETE = 12002;
	public static final int P_INTEGRITY_SCAN = 14000;
	public static final int P_INTEGRITY_PROGRESS = 14001;
	public static final int P_LUCENE_SEARCH = 15000;
	// logcenter load
	public static final int P_LOAD_LOGCENTER_PROJECT = 16000;
	public static final int P_MONITOR_ALWAYS_LOGIN = 20000;
	public static final int P_MONITOR_START = 20001;
	public static final int P_MONITOR_STOP = 20002;
	public static final int P_MONITOR_EMAIL = 20003;
	public static final int P_MONITOR_ALERT = 20004;
	public static final int P_MONITOR_COUNT = 20005;
	public static final int P_MONITOR_LOG_VIEW_MONITOR = 20006;
	public static final int P_MONITOR_COUNT_CLEAR = 20007;
	public static final int P_MONITOR_FILE_LIST = 20008;
	/**
	 * Monitor codes run from 20000 to 20008 and then skip to 20010; 20009 is not defined here.
	 */
	public static final int P_MONITOR_LOG_VIEW_USER = 20010;
	// db wizard
	public static final int P_DBWIZ_START = 30000;
	public static final int P_DBWIZ_STOP = 30001;
	public static final int P_DBWIZ_DB_PROPERTY_SAVE = 30002;
	public static final int P_DBWIZ_JOB_SAVE = 30003;
	public static final int P_DBWIZ_ALWAYS_LOGIN = 30004;
	public static final int P_DBWIZ_ANALYZED_COMPLETED = 30005;
	public static final int P_DBWIZ_STATUS	= 30006;
	// default table load
	public static final int P_DBWIZ_WEBVIEWER_DEFAULT_TABLE	= 30007;
}
