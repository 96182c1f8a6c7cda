/*
 * Schedule settings for an indexer, with run flag, rule, log paths, hour, minute and second, plus
 * date format choice.
 */
package log.viewer.common;

import java.util.ArrayList;

public class IndexerScheduleHandler {

	public static final int DAY_RULE = 0;
	public boolean isRun;
	public int iRule;
	public static final int HOUR_RULE = 1;
	/**
	 * These date-source codes reuse 0 and 1, the same values as the rule codes.
	 */
	public static final int FILE_DEFINE_DATE = 0;
	public static final int USER_DEFINE_DATE = 1;
	public ArrayList arLogPath;
	public int iHour;
	public int iMin;
	public int iSec;
	public int iSelectedDateFormat;
	public String sDatePattern;
}
