/*
 * Carries the settings of one project as public fields: paths and file names, line and report
 * counters, maps of file handlers and log centers, server login, save paths, e-mail settings,
 * preview data and the attached log format. It is Serializable and Cloneable. Reference fields
 * with no initializer, such as the maps and vectors, stay null until a caller assigns them, while
 * most strings start empty.
 */
package log.viewer.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class ProjectHandler implements Serializable, Cloneable {

	public String 	sName 			= "";
	public String 	sOldName 		= "";
	public int 		iLogKind;
	public String 	sVender			= "";
	public String 	sDirPath		= "";
	public String 	sSelectedFileName 	= "";
	public boolean 	isEqual 	= false;
	public String sOpenFile			= "";
	public String sZipFile			= "";
	public int iVersion;
	public int iType;
	public int iFormat;
	public Object objFileFilter;
	public Vector vcFilter;
	public long sLine;
	public int eLine;
	public long lCount;
	public long lStartReportLine;
	public int lEndReportLine;
	public long lCountReport;
	public int iBufferReport;
	public long lFileSize;
	/**
	 * The four FileHandler maps have no initializer, so each is null on a new instance.
	 */
	public Map<String, FileHandler> mapLogFile;
	public Map<String, FileHandler> mapFilterFile;
	public Map<String, FileHandler> mapReportFiles;
	public Map<String, FileHandler> mapSplitFile;
	public Map<String, LogCenterHandler> mapLogCenter;
	public Vector vcPreview;
	public boolean isFlag;
	public boolean isConnect;
	public boolean isRemote;
	public String sExecute				= "";
	public String sLogFormatName		= "";
	public String sServerName			= "";
	public String sServerIp				= "";
	public int iPort;
	public String sUserId				= "";
	public String sUserPasswd			= "";
	public String sLastViewProject		= "";
	public String sListViewFile			= "";
	public String 				sKey			= "";
	public String				sOsName         = "";
	public String sIndexKey				= "";
	public String				sIndexId        = "";
	public Vector<String> 		vcRemoveFile;
	public ArrayList<Long>		arIndex;
	public String sOldIndexKey			= "";
	public String sOldIndexId			= "";
	/**
	 * The log format is held by reference, and cloning the project does not clone it.
	 */
	public LogFormatHandler logHandler;
	public String sFilterSavePath		= "";
	public String sReportSavePath		= "";
	public String sSplitSavePath		= "";
	public String sDownloadSavePath		= "";
	public String sConverterSavePath	= "";
	public String sReportOpenFileName	= "";
	public String sReportZipFile		= "";
	public int iNoneColWidth; 
	/**
	 * The only boolean field that starts true.
	 */
	public boolean isVisible			= true;
	public HashMap<String, Vector<String>> mapHiddenReportPattern;	// 제외패턴
	public HashMap<String, Vector<String>> mapHiddenFilterPattern;	// 제외패턴
	public boolean isEmailCheck;
	public boolean isSSL;
	public String sEmailSmtp = "";
	public String sUserEmail = "";
	public String sEmailID = "";
	public String sEmailPasswd = "";
	public String sEmailPort = "";
	// 리스트 뷰어 표시여부 
	public boolean isListVisibled;
	// file 미리보기
	public PreviewDataHandler previewHandler;
	public String				sPreviewData 	= "";
	public Vector 				vcDateFormat;
	public Vector<String> vcPreviewLastLine;
	public String sOldServerName;
	// 실행서버 빌드정보
	public String sServerBuild 				= "";
	public String sClientBuild 				= "";
	/**
	 * Unlike the other strings, which start empty or null, this one defaults to EUC-KR.
	 */
	public String sEncoding 				= "EUC-KR";
	public int iMergeLineCount;
	// DB Wizard 
	public String sUniqueID			= "";
	public String sJobName 			= "";
	public String sDBName			= "";
	
	/** default constructor */
	public ProjectHandler () {

	}	// end of Constructor ---------------------------------------------------

	/**
	 * super.clone copies field values only, so the clone shares every map, vector, handler and
	 * array with the original; replace them before changing one side on its own. Because the class
	 * implements Cloneable, the null branch is not taken.
	 */
	public Object clone() {
		try {
			return super.clone ();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}	// end of clone ---------------------------------------------------------

}	// end of ProjectHandler class
