/*
 * Describes one log format as public, mutable fields: an id, delimiter and ignore-character
 * settings, merge and date-format settings, four column vectors, and string-keyed maps of report
 * patterns, filter patterns, pattern groups and split-table data. The int constants are codes for
 * known formats, grouped in hundreds by family. The filter group map is a LinkedHashMap, so it
 * iterates in insertion order, while the report group map is a HashMap with no fixed order.
 */
package log.viewer.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class LogFormatHandler implements Serializable, Cloneable {

	public static final int OTHER_FORMAT = 0;
	public static final int WELF_FORMAT = 100;
	public static final int NXG_100_FORMAT = 200;
	public static final int NXG_200_FORMAT = 201;
	public static final int NXG_500_FORMAT = 202;
	public static final int NXG_2000_1_FORMAT = 203;
	public static final int NXG_2000_2_FORMAT = 204;
	public static final int NXG_2000_3_FORMAT = 205;
	public static final int NXG_2000_4_FORMAT = 206;
	public static final int NXG_SECUI_1000_FORMAT = 207;
	public static final int NXG_IPS_FORMAT = 208;
	/* NXG 리소스정보 FORMAT(CPU, MEMORY, ALLOWS, DENY) */
	public static final int NXG_RESURCE_CPU = 251;
	public static final int NXG_RESURCE_MEM = 252;
	public static final int NXG_RESURCE_ALLOW = 253;
	public static final int NXG_RESURCE_DENY = 254;
	/* 차기리소스 정보 */
	public static final int NXG_RESURCE_CPU_1 = 255;
	public static final int NXG_RESURCE_MEM_1 = 256;
	public static final int NXG_RESURCE_ALLOW_1 = 257;
	public static final int NXG_RESURCE_DENY_1 = 258;
	
	/* SWG 포맷 */
	public static final int SW_20_FORMAT = 300;
	public static final int SW_30_FORMAT = 301;
	/**
	 * Values do not follow declaration order: SW_31 is 305, while the later SW_35 and SW_40 are
	 * 302 and 303.
	 */
	public static final int SW_31_FORMAT = 305;
	public static final int SW_35_FORMAT = 302;
	public static final int SW_40_FORMAT = 303;

	/* 윈도우 이벤트 로그 */
	public static final int WIN_EVENT_FORMAT = 400;
	/* 리눅스 wtmp 형식 */
	public static final int WTMP_LINUX_FORMAT = 500;
	public static final int WTMP_SOLARIS_FORMAT = 501;

	public int		iId;
	// project properties
	public String	sGroupName		= "";
	public String	sFormatName		= "";
	public boolean	isDefault		= false;
	public boolean	isDelim			= false;
	public String	sDelim			= "";
	public String	sIgnoreLineChar	= "";
	public boolean	isIgnoreLineChar= false;
	/**
	 * Defaults to a one-element array holding the double quote character, while isIgnoreDelimChar
	 * starts false.
	 */
	public String[] sIgnoreDelimChars = {"\""};
	public boolean	isIgnoreDelimChar= false;
	public boolean	isMerge			= false;
	public int		iMergeIndex		= 0;
	// col properties
	public Vector<Integer> vcColType	= new Vector<Integer>();
	public Vector<Integer> vcColWidth	= new Vector<Integer>();
	public Vector<String> vcColPattern	= new Vector<String>();
	public Vector<String> vcColName		= new Vector<String>();
	public boolean	isNotSave		= false;
	public boolean	isNew			= false;
	public String	sDateFormat		= "";
	/**
	 * These date-format fields have no initializer, so they start at 0, 0 and false.
	 */
	public int		iDateFormatIndex;
	public int iDateFormatColIndex;
	public boolean isDateFormat;
	public String sDescription = "";
	
	/* report */
	public java.util.Map<String, Vector<ReportHandler>> 	mapReportPattern 	= new HashMap<String, Vector<ReportHandler>>();;
	//filter
	public java.util.Map<String, Vector<FilterHandler>> 	mapFilterPattern 	= new HashMap<String, Vector<FilterHandler>>();
	// 리포트 그룹 
	public Map<String, PatternGroupRecord> 					mapReportGroup		= new HashMap<String, PatternGroupRecord>();
	// 필터 그룹 (순서유지)
	public Map<String, PatternGroupRecord> 					mapFilterGroup		= new LinkedHashMap<String, PatternGroupRecord>();
	// 분할테이블(부가정보)
	public Map<String, SplitDataHandler>					mapSplitData		= new HashMap<String, SplitDataHandler>();

	/** default constructor */
	public LogFormatHandler () { }

	/**
	 * Object.clone makes a shallow copy, so the clone shares the same Vectors, Maps and
	 * sIgnoreDelimChars array with the original, and a change to their contents in one shows in
	 * the other. Because the class implements Cloneable, the null branch is not taken.
	 */
	public Object clone() {
		try {
			return super.clone ();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}	// end of clone ---------------------------------------------------------

}	// end of LogFormatHandler class
