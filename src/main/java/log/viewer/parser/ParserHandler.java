/*
 * Declares the contract a log parser implements: reading whole projects or line ranges, filtering,
 * reporting and export, splitting, CSV and XML conversion, tail and preview reads, monitoring
 * reads and database wizard runs. Callers register progress and parser listeners and poll state
 * such as the stop, error and line-limit flags. The read calls return nothing, so their results
 * come back through the getters. The shared lookup tables and sizing constants live here so that
 * every implementation sees the same values.
 */
package log.viewer.parser;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.ProjectHandler;

import org.apache.commons.collections.FastArrayList;

public interface ParserHandler {
	public final int AND = 0;
	public final int NOT = 1;
	
	/**
	 * As interface fields these are implicitly public static final compile-time constants. Their
	 * values are copied into every class that uses them, so changing one needs those classes
	 * rebuilt.
	 */
	public final int FILTER_BUFFER = 100000;
	public final int LINE_LIMITED = 200;
	
	/**
	 * Pairs a numeric action code, held as a string, with its name. Lookups must compare the first
	 * element as text, so a code read as an int has to be converted first, and codes outside 10 to
	 * 61 have no entry. Being final fixes only the array reference, so writing to an element
	 * changes the table for every implementer.
	 */
	public final String[][] ACTION_MAP = {{"10", "DENY_LAND_ATTACK"}, {"11", "UNKNOWN"}, {"12", "DENY_INTIP_SPOOFING"}, {"13", "DENY_UNREGIP"}, 
		{"14", "DENY_ROUTEOPTION"}, {"15", "DENY_ICMPUNREACH"}, {"16", "DENY_NONSYSIP"}, {"17", "DENY_ICMPREPLY_ATTACK"},
		{"18", "DENY_FTPGET_BLOCK"}, {"19", "DENY_FTPPUT_BLOCK"}, {"20", "DENY_SCAN_ATTACKER"}, {"21", "DENY_UFLOOD_VICTIM"},
		{"22", "DENY_BY_IDS"}, {"23", "DENY_INVALID_SOURCE_PORT"}, {"24", "DENY_INVALID_TCP_STREAM"}, {"25", "DENY_RPC_NUMBER"}, 
		{"26", "DENY_BY_SFA"}, {"27", "DENY_BY_PINGFLOOD"}, {"28", "DENY_BY_IPSCAN"}, {"29", "DENY_BY_PORTSCAN"},
		{"30", "DENY_BY_UDPFLOOD"}, {"31", "DENY_BY_SMTP"}, {"32", "DENY_BY_DS"}, {"33", "DENY_IMPIP"}, 
		{"34", "DENY_LAND2_ATTACK"}, {"35", "DENY_INVALID_FTP"}, {"36", "DENY_SESSIONFULL"}, {"37", "DENY_OUTOFMEM"}, 
		{"38", "DENY_SS"}, {"39", "DENY_CONTENTS_FILTER"}, {"40", "DENY_FTPLS_BLOCK"}, {"41", "DENY_DATA_LENGTH"}, 
		{"42", "DENY_FRAG_PKT"}, {"43", "DENY_HTTP_CHK"}, {"44", "DENY_BY_SERVICE"}, {"45", "DENY_BY_SSBLOCK"}, 
		{"46", "DENY_BY_MANDATORY_ACS"}, {"47", "DENY_TCP_HEADER_ERROR"}, {"48", "DENY_UDP_HEADER_ERROR"}, {"49", "DENY_ICMP_HEADER_ERROR"}, 
		{"50", "DENY_FAILED_DYNRULE_ALLOC"}, {"51", "DENY_MSN_SEND"}, {"52", "DENY_MSN_RECV"}, {"53", "DENY_INVALID_PROTOCOL"}, 
		{"54", "DENY_FTPDEL_BLOCK"}, {"55", "DENY_FTPAPPE_BLOCK"}, {"56", "DENY_FTPMKD_BLOCK"}, {"57", "DENY_FTPREN_BLOCK"}, 
		{"58", "DENY_FTPRMD_BLOCK"}, {"59", "DENY_FTPCD_BLOCK"}, {"60", "DENY_UNAUTHORIZED"}, {"61", "DENY_BY_IPS_SIGNATURE"}};
	
	/**
	 * Pairs assigned IP protocol numbers with their names, for example "6" with TCP and "17" with
	 * UDP. Numbers not listed, such as 3, have no entry, so the caller needs a fallback.
	 */
	public final String[][] PROTOCOL_MAP = {{"0", "IP"}, {"1", "ICMP"},{"2", "IGMP"},{"4", "IP-ENCAP"},{"6", "TCP"},{"9", "IGP"}, 
										 {"17", "UDP"}, {"46", "RSVP"}, {"47", "GRE"}, {"50", "ESP"}, {"51", "AH"}, 
										 {"57", "SKIP"}, {"88", "EIGRP"}, {"89", "OSPFIGP"}, {"103", "PIM"}, 
										 {"108", "IPComp"}, {"115", "L2TP"}, {"124", "ISIS"}};

	/**
	 * One overload reads a single path between a start and an end line for a given type; the other
	 * reads everything a project handler describes.
	 */
	void read(String path, int iStartLine, int iEndLine, int iType) throws Exception;
	void read(ProjectHandler projdctHandler) throws Exception;
	void readIndexing(ProjectHandler projdctHandler, long lOffset, int iType);
	void report(Object projdctHandler);
	void endReport();
	void filter(Object object);
	void setServerIp(String sServerIp);
	public void exportReport(ProjectHandler projdctHandler, Object object, OutputStream out, long lStartIndex, long lEndIndex, int iType);
	
	ArrayList getData();
	ArrayList<String> getSrcData();
	void removeData();
	void stop();
	boolean isStop();
	void setStop(boolean isStop);
	
	boolean isLineOver();
	int getFilterLine();
	int getSplitLine();
	FastArrayList getSplitedFiles();
	boolean isResultView();
	Vector<String> getFilterFiles();
	Vector getSplitFiles();
	FastArrayList getReportData();
	long getReportTotalRows();
	
	boolean isParsingError();
	int getErrorType();
	
	long readBinTail(String path, String sResidentName, int iType);
	long readTxtTail(String path, String sResidentName, int iType);
	
	public void conversionCSV(String sSavePath, String sFileName, ProjectHandler projdctHandler, String sFileNanme, int iSeparator, int iFileKind, long lOffset, boolean isInserted);
	public void conversionXML(String sSavePath, ProjectHandler projdctHandler, String sFileNanme, int iType, int iSubType, long lOffset, boolean isInserted);
	void setFinalSavePath(String sSavePath);
	void split(String path, int iSize, String sSavePath, String sFileName, int iType, boolean isSplitLine, String sReport);
	Vector<String> readPreviewData(String path, int iLine, String sResidentName, int iType) throws Exception;
	/**
	 * Listeners are typed as Object, so the compiler does not check what is registered; which
	 * listener types are accepted is left to the implementation.
	 */
	void addProgressListener(Object listener);
	void removeProgressListener(Object listener);
	void addParserListener(Object listener);
	void removeParserListener(Object listener);
	void workEnd(boolean bCanceled, int iState);
	void workEnd(boolean bCanceled, int iState, String sLastPage);
	boolean isReadLastPage();
	String getPreviewZipFileName();
	boolean isAscii();
	long getReadFileSize();
	String getLastPage(String path, long lLastLine);
	String getPatternLastPage(String path, long lLine);
	long getFilePointer();
	public void readMonitorFilterFile(String sPath, long lstartPos, long lPreviewSize);
	public Vector<Vector> getMoniterData();
	public long readMonitorLastPage(String sPath, int iType, String sResidentName);
	public void readMonitorSearchPattern(String sPath, long lStartPos, long lSearchPatternDataSize, String sSearchPattern);
	public void filterDBWizard(ProjectHandler projdctHandler, Vector files, DBDataTypeHandler dataTypeHandler, DBPropertiesHandler dbPropertiesHandler);
	public void reportDBWizard(ProjectHandler projdctHandler, Vector files, DBPropertiesHandler dbPropertiesHandler);
	public Vector<AnalysisCompletedHandler> getAnalysisCompletedHandler();
	public long getCurrentAnalyzedFileSize();
	public File[] getAnalyzedFiles();
	
}
