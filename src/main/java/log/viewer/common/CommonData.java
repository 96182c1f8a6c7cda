/*
 * Holds the log viewer's shared state and helpers. One instance, created when the class loads,
 * carries the open log's settings: setProjectHandler copies them in from a ProjectHandler and
 * removeAll resets them. Static constants describe column layouts and code values. Static helpers
 * read and rewrite key=value files in a config folder found from the working directory or
 * getRootPath, split log lines with splitAll and the two pattern matchers, expand port and IP
 * ranges, and guess how text is encoded. The list splitAll returns and both property maps are
 * static and shared, so each call overwrites what the previous call left there.
 */
package log.viewer.common;

import com.talnomex.basis.util.Inner_StringUtil;

import java.awt.FontMetrics;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.TableColumnModel;

import log.viewer.net.IpTool;

/**
 * The private constructor and the static comm field keep this to a single shared instance.
 * Instance fields hold the state of the log being viewed, and every static member is global.
 */
public class CommonData {
	
	/**
	 * Instance defaults. sCharEnconding starts as the same charset name that the one-argument
	 * toKorean overloads hard-code.
	 */
	public String   		sLanguage 				= "en"    		;		//SYSTEM언어
    public String 			sCharEnconding      	= "KSC5601" 	;		//SYSTEM CharSet
    public String 			sOsName					= "" 			;		//OS명
	
	/**
	 * isTrial and iLicenseData are static and mutable, so every reader sees the last value written
	 * anywhere in the program.
	 */
	public static boolean   isTrial                 = false     	;
    public static int       iLicenseData            = 0       		;  			//라이센스 등급

    public static final int KOREAN              = 0     ;
    public static final int ENGLISH             = 1     ;
    public static final int JAPANESE            = 2     ;
    
    public static final String USER_OPEN_PROJECT = "User Open"; //파일 오픈 모드일 경우 프로젝트 생성문자
    public static final String USER_OPEN_FORMAT = "User Open Format"; //파일 오픈 모드일 경우 필드,길이 생성 문자
    public static final String DEFAULT_GROUP_NAME = "Default Group"; //DEFAULT GROUP NAME
    
    /**
     * A position in this array is the numeric type code used by the data-type tables below, e.g.
     * code "5" selects "Long.class" and "1" selects "Integer.class".
     */
    public static final String[] DATA_TYPE ={//콤보박스 DATA타입 설정값( String, Integer, Date)
    	"String.class",
    	"Integer.class",
    	"Date.class",
    	"Boolean.class",
    	"Object.class",
    	"Long.class"
    };
    public static final String[] DATE_FORMAT ={ //설정된 데이터 타입이 Date인경우 타겟 TABLE 필드생성시 양식
    	"YYYY-MM-DD",
    	"YY-MM-DD",
    	"MM-DD-YYYY",
    	"YYYY-MM-DD hh:mm:ss",
    	"YY-MM-DD hh:mm:ss"
    };
    
    public static final int COLUMN_DATE_INDEX = 1; 	//첫번째 로우의 기본 DATE포멧 지정 IndexNum
    
  	// ████████████████████████████████████████████████████████████████████████
  	// ▒   TableColumn  SETTING
	// ████████████████████████████████████████████████████████████████████████
  //log Column (NXG 로그 형식)
    public static final String NXG_DATE_FORMAT = "YYYY-MM-DD hh:mm:ss";
  	/**
  	 * Each log format keeps three parallel arrays of equal length: titles, type codes and widths.
  	 * Here all three hold 12 entries, and index i of each describes the same column, so adding a
  	 * column means adding to all three.
  	 */
  	public static final String[] Columns_NXG = { //로우 제목
  		"Time", 					//0 - 시간    
		"Src IP", 					//1 - source아이피
		"Dst IP", 					//2 - destination아이피
		"S-Port", 				//3 - source port    
		"D-Port", 					//4 - destinaion port    
		"Pri", 						//5 - prioity    
		"Rule", 						//6 - 룰    
		"Protocol",					//7 - 프로토콜    
		"Sent", 						//8 - 송신패킷량    
		"Rcvd", 					//9 - 수신패킷량    
		"Act", 						//10 - 엑션 
		"Msg" 							//11 - 메세지
    };
  	/**
  	 * Type codes are strings that index DATA_TYPE. The two port columns and Pri are Integer ("1"),
  	 * and the Sent and Rcvd counters are Long ("5").
  	 */
  	public static final String[] NXG_DATA_TYPE ={//데이터 타입
  		"0",                        //0 ( 0 - String, 1 - Integer, 2 - Date, 3 - boolean, 4 - object, 5 - long)
  		"0",                       
  		"0",                        
  		"1",                       
  		"1",                       
  		"1",                       
  		"0",                       
  		"0",
    	"5",
    	"5",
    	"0",
    	"0",
    };
   
  //log Column (SECUREWORKS 로그 형식)
  	public static final String[] sColumns_SECUREWORKS = { //로우 제목
 		"Time", 					//0 - 시간    
 		"Src IP", 					//1 - source아이피
 		"Dst IP", 					//2 - destination아이피
 		"S-Port", 				//3 - source port    
 		"D-Port", 					//4 - destinaion port    
 		"Protocol",					//5 - 프로토콜    
 		"Service", 						//6 - Service   
		"User", 						//7 - User    
		"Msg" 							//8 - Message
 	};
  	/**
  	 * Nine entries, index-aligned with the nine titles just above; only the two port columns are
  	 * Integer.
  	 */
  	public static final String[] SECUREWORKS_DATA_TYPE ={//데이터 타입
  		"0",
  		"0",
  		"0",
  		"1",
  		"1",
  		"0",
  		"0",
  		"0",
  		"0",
  	};
  	
  //log Column (FUTURE 로그 형식)
  	public static final String[] sColumns_FUTURE = { //로우 제목
 		"Time", 					//0 - 시간    
 		"Src IP", 					//1 - source아이피
 		"Dst IP", 					//2 - destination아이피
 		"S-Port", 				//3 - source port    
 		"D-Port", 					//4 - destinaion port   
		"Pri", 						//5 - prioity     
 		"Protocol",					//6 - 프로토콜    
 		"Sent", 						//7 - 송신패킷량    
 		"Rcvd", 					//8 - 수신패킷량           
		"Act" 							//9 - 엑션 
 	};
  	/**
  	 * Ten entries matching the ten titles above; Sent and Rcvd at indexes 7 and 8 are Long.
  	 */
  	public static final String[] FUTURE_DATA_TYPE ={//데이터 타입
  		"0",                        //0 ( 0 - String, 1 - Integer, 2 - Date, 3 - boolean, 4 - object, 5 - long)
  		"0",                       
  		"0",                        
  		"1",                       
  		"1",                       
  		"1",                       
  		"0",                       
  		"5",                       
    	"5",
    	"0",
    };
  	
    //wtmp (WTMP 로그 형식)
  	public static final String[] sColumns_WTMP = { //로우 제목
 		"Time", 					//0 - 시간    
 		"Type", 					//1 - 타입
 		"PID", 						//2 - PID
 		"Device Name", 				//3 - 디바이스 네임    
 		"Inittab ID", 				//4 - 이니트테이블 ID    
 		"UserName",					//5 - 유저명    
 		"HostName", 				//6 - HOST명 
 		"Session Time", 			//7 - 세션시간
 		"Remote IP" 				//8 - REMOTE IP
 	};
  	/**
  	 * PID at index 2 and Session Time at index 7 are Integer; the other seven columns stay String.
  	 */
  	public static final String[] WTMP_DATA_TYPE ={//데이터 타입
  		"0",                        //0 ( 0 - String, 1 - Integer, 2 - Date, 3 - boolean, 4 - object)
  		"0",                       
  		"1",                        
  		"0",                       
  		"0",                       
  		"0",                       
  		"0",                       
  		"1",
    	"0",
    };

  	//win event log (WIN 로그 형식)
  	public static final String[] sColumns_WinEvent = { //로우 제목
 		"Event Type", 				//0 - 이벤트타입
 		"Time", 					//1 - 시간
 		"Source Name", 				//2 - 이벤트 소스명
 		"Category", 				//3 - 카테고리명    
 		"UserName", 				//4 - 유저명    
 		"Event ID",					//5 - 이벤트ID
 		"Computer Name", 			//6 - 컴퓨터명
 		"Description"				//7 - 디스크립션
 	};
  	/**
  	 * Eight entries for the eight titles above; only Event ID at index 5 is Integer.
  	 */
  	public static final String[] WIN_DATA_TYPE ={//데이터 타입
  		"0",                        //0 ( 0 - String, 1 - Integer, 2 - Date, 3 - boolean, 4 - object)
  		"0",                       
  		"0",                        
  		"0",                       
  		"0",                       
  		"1",                       
  		"0",
  		"0",
    };
  	
    /**
     * Widths are aligned with this format's title array, and the last, free-text column is the
     * widest.
     */
    public static final int[] NXG_WIDTH={          //NXG Table Column별 Width값
    	150,
		100,
		100,
		60,
		60,
		60,
		60,
		60,
		60,
		60,
		60,
		200
    };
    public static final int[] FUTURE_WIDTH={//FUTURE Table Column별 Width값
    	150,
		100,
		100,
		60,
		60,
		60,
		70,
		60,
		60,
		200
    };
    public static final int[] SECUREWORKS_WIDTH={           //SECUREWORKS Table Column별 Width값
    	150,
 		100,
 		100,
 		60,
 		60,
 		60,				
 		60,
 		60,
 		300
    };
    
    /**
     * Nine widths for the nine titles; Session Time and Remote IP, the last two columns, get 150
     * each.
     */
    public static final int[] WTMP_WIDTH={           //WTMP Table Column별 Width값
    	150,
 		100,
 		100,
 		60,
 		60,
 		60,				
 		60,
 		150,
 		150
    };
    
    public static final int[] WIN_WIDTH={			//WIN Table Column별 Width값
    	150,
 		100,
 		100,
 		60,
 		60,
 		60,				
 		60,
 		250
    };
    
    //NXG_LOG TYPE
	public static final int ADMITTED_LOG			= 0		;
	public static final int DENY_LOG				= 1     ;
	public static final int INTERFACE_LOG			= 2     ;
	public static final int ALLOW_PACK_LOG			= 3     ;
	public static final int DENY_PACK_LOG			= 4     ;
	public static final int CPU_USAGE_LOG			= 5     ;
	public static final int MEM_USAGE_LOG			= 6     ;
    public static final int SESSION_LOG				= 7     ;

    
    public static final int BINARY                  = 0     ;
    public static final int GZIP                    = 1     ;
    public static final int TEXT                    = 3     ;           //TEXT FILE LOG
    
    public static final int NXG_TYPE                = 100   ;           //NXG LOG TYPE
    public static final int SECUREWORKS_TYPE        = 200   ;           //SECUREWORKS LOG TYPE
    public static final int FUTURE_TYPE             = 300   ;           //FUTURE LOG TYPE
    public static final int CHECKPOINT_TYPE         = 400   ;           //CHECKPOINT LOG TYPE
    public static final int WTMP_TYPE               = 500   ;           //WTMP LOG TYPE
    
    public static final int TEXT_LOG             	= 101   ;           //TEXT LOG FILE
    public static final int NXG_LOG                	= 201   ;           //NXG LOG FILE
    public static final int NXG_IPS_LOG            	= 202   ;           //NXG IPS LOG FILE
    public static final int NXG_RESOURCE_LOG        = 203   ;           //NXG RESOURCE LOG FILE
    public static final int SW_LOG                 	= 301   ;           //SW LOG FILE
    public static final int WTMP_LOG             	= 401   ;           //WTMP LOG FILE
    public static final int WIN_LOG         		    = 501   ;           //Win LOG FILE
    
    public static final int FIXED_LOG               = 0     ;           //FIXED LOG FILE
    public static final int NONE_FIXED_LOG          = 1     ;           //NO  FIXED LOG FILE
    public static final int BINARY_LOG          	= 2     ;           //BINARY LOG FILE
    
    public static final int FILTER_TYPE             = 1000  ;           //FILTER LOG 로그형식
    //로그사용제품명
    public static final String NXG_VENDER                            = "NXG"         ;
    public static final String CHECKPOINT_VENDER                     = "FW-1"        ;
    public static final String FUTURE_VENDER                         = "Future"      ;
    public static final String SECUREWORKS_VENDER                     = "Securework"   ;
    public static final String SUHOSHIN_VENDER                       = "Suhoshin"    ;
    public static final String USERDEFINE_VENDER                     = "USER"        ;
    
    //패널
    public static final String FIRST_PANEL                         = "one"       ;
    public static final String SOURCE_PANEL                        = "source"    ;
    public static final String FIND_NXG_PANEL                        = "NXGfind"   ;
    public static final String FIND_SECUREWORKS_PANEL                 = "SECUREWORKSfind";
    public static final String FIND_SUHOSHIN_PANEL                 	 = "SUHOSHINfind";
    public static final String FIND_TEXT_PANEL                     = "TEXTfind"  ;
    public static final String PORT_PANEL                            = "PORT"      ;
    
    public static final String TRACKING_PANEL                      = "Report"    ;
    
    //변환TYPE
    public static final int CONVERSION_CSV                      = 0;
    public static final int CONVERSION_XML                      = 1;
    
    //NOTICE TYPE
    public static final int PROGRESS_FILTER                     = 0;
    public static final int PROGRESS_CONVERSION                 = 1;
    public static final int PROGRESS_SPLIT                      = 2;
    public static final int PROGRESS_LAST                       = 3;
    public static final int PROGRESS_DBWIZARD                   = 4; 
    public static final int PROJECT_MAKE                        = 4;
    public static final int PROJECT_DEL                         = 5;
    public static final int PROJECT_EDIT                        = 6;
    public static final int FILTER_MAKE                         = 7;
    public static final int FILE_TRANSFER                       = 8;
    public static final int FILE_FILTER                         = 9;
    public static final int NOT                                 = 10;
    public static final int REFRESH                             = -1; //컬럼정보 업데이트를 위한 새로고침
    public static final int PROGRESS_DOWNLOAD                   = 11; //LogDownload
    
    public static final int SPLIT_SIZE                          = 0;
    public static final int SPLIT_LINE                          = 1;
    public static final int SPLIT_DATE                          = 2;
    public static final int SPLIT_DAY                          	= 3;
    public static final int SPLIT_HOUR                          = 4;
    
    public static final int PARSING_ERROR_IO                    = 0;
    public static final int PARSING_ERROR_NO_DATA               = 1;
    public static final int PARSING_ERROR_NOT_TYPE              = 2;
    public static final int PARSING_ERROR_FILE_NOT_FOUND        = 3;
    public static final int PARSING_ERROR_NOT_DATEFORMAT        = 4;
    public static final int PARSING_ERROR_EOF      			    = 5;
    public static final int PARSING_ERROR_DB_NOT_CONNECT        = 6;
    
    //Report
    public static final int REPORT_FINISH                       = 401;
    public static final int REPORT_ERROR_DB_NOT_EXIST           = 402;
    public static final int REPORT_ERROR_DB_LOCK                = 403;
    public static final int REPORT_ERROR_NOT_FOUND_DATA         = 404;
    
    //Default Server
    public static final String DEFAULT_SERVER_NAME              = "Default_Server";
    public static final String DEFAULT_SERVER_IP             	= "127.0.0.1";
    public static final int    DEFAULT_SERVER_PORT             	= 9909;
    public static final String DEFAULT_SERVER_USERID            = "admin";
    public static final String DEFAULT_SERVER_PASSWORD          = "CHANGE_ME";
    
    public static final String[] sNXGType={                     //NXG 로그 형식
         "Binary Type",                                         //BINARY 파일
         "Compressed(Binary) Type",                             //BINARY 압축파일
     };
     public static final String[] sNXGVersion={                  //NXG 버젼
         "NXG 100",
         "NXG 200",
         "NXG 500",
         "NXG 2000_1",
         "NXG 2000_2",
         "SecuiWALL 1000",                                      //SecuiWALL TYPE
     };
     
     public static final String[] sSWType={                      //SecureWorks 로그 형식
         "Binary Type",                                         //BINARY 파일
         "Compressed(Binary) Type",                             //BINARY 압축파일
     };
     public static final String[] sSWVersion={                   //SecureWorks 버젼
         "SecureWorks2.0",
         "SecureWorks3.0",
         "SecureWorks3.5",
         "SecureWorks4.0"
     };
     
     public static final String[] sFutureType={                  //Future 로그 형식
         "Binary Type",                                         //BINARY 파일
         "Compressed(Binary) Type",                             //BINARY 압축파일
     };
     
     //로그 수정시 환경값( 열기, 다른이름으로 저장)
     public static final int SAVE_TYPE_REWRITE 					= 0 ;
     public static final int SAVE_TYPE_INCREASE 				= 1 ;
 	
    //■ Report Export Type
 	// ==========================================================================
    public static final int REPORT_EXPORT_OFFSET	= 401	;
 	/**
 	 * These export codes start at REPORT_EXPORT_OFFSET, so code minus offset gives 0, 1 or 2. The
 	 * value 401 is also used by REPORT_FINISH and WTMP_LOG, so a code only means something within
 	 * its own group.
 	 */
 	public static final int REPORT_CSV_EXPORT		= 401   ;		
 	public static final int REPORT_TEXT_EXPORT		= 402   ;
    public static final int REPORT_EXPORT   		= 403   ;
		 
		 
    /**
     * State of the log that is open. setProjectHandler fills the vendor, path, version, format and
     * type fields, and removeAll resets most of them between files.
     */
    public String sName                   ;
	public String sVender                 ;
    public String sOpenFile         = "";
    public String sZipFile          = "";
	public String sFilePath               ;
	public String sReportFileName         ;
	public String sKey 			          ;
	public boolean isBinary               ;
	public int iLogType                   ;
	public int iTracking                  ;
	public int iVersion                   ;
	public int iLogFormat                 ;
	public long lStartLineFirst           ;
	public long lStartLineSecond          ;
	public int iEndLineFirst              ;
	public int iEndLineSecond             ;
	public int iLenght                    ;
	public long lSize                     ;
	public boolean isCompressed           ;
    public boolean isOpen                 ;
    public boolean isLastPage			  ;
    public boolean isFilter			      ;
    public boolean isSplit				  ;
    public boolean isReport               ;
    public boolean isFind                 ;
    public boolean isLastPageOpen		  ;
    public Object objFormat               ;
    /**
     * Created eagerly so removeAll can clear it in place. Any code holding this reference sees the
     * clear.
     */
    public Vector vcPreview        = new Vector()     ;
    public Vector vcOldPreview            ;
    public boolean isTableRowInfo         ;
    public boolean isPrevious             ;
    public PreviewDataHandler previewHandler;
    public String sSelectedReportPath;    //Report Template 경로
    
    /**
     * Built once per instance from the working directory at creation time. LOGFORMAT_FILE is a
     * compile-time constant, so declaring it further down does no harm.
     */
    public String sLogFormatFilePath = System.getProperty("user.dir") + "/" + LOGFORMAT_FILE;
    
    public static final String LOGFORMAT_FILE = "LQLogFormat.ibf";
    public static final String SPLIT ="split";
    
    private     ProjectHandler          projectHandler;

    /**
     * Created during static initialization, before token, the property maps and sDelimPairs
     * further down are assigned. Instance initializers and the constructor must therefore not use
     * those statics.
     */
    public final  static CommonData comm = new CommonData(); 
    
    /**
     * Shared by every splitAll call, which clears it, refills it and returns this same list.
     */
    private static List<String> token= new ArrayList<String>();
    
    //Server and Client Properties
    public static Map<String,String> mapServerProperty = new HashMap<String,String>();
    /**
     * Both maps are static. Each load method clears its map before reading, and when a file
     * repeats a key the first occurrence wins.
     */
    public static Map<String,String> mapClientProperty = new HashMap<String,String>();
    
    /**
     * Private so that comm stays the only instance.
     */
    private CommonData(){}
    
    /**
     * Returns comm, which is built when the class loads; there is no lazy creation or locking.
     */
    public static CommonData getIntance(){
        return comm;
    }
    
    /**
     * Copies the handler's fields once, so later changes to the handler's primitive fields are not
     * seen here. Both iLogType and iTracking receive iType. A null handler throws
     * NullPointerException on the first field read.
     */
    public void setProjectHandler(ProjectHandler projectHandler){          //프로젝트 세팅
        this.projectHandler = projectHandler;
        sVender         = projectHandler.sVender;
        sFilePath       = projectHandler.sDirPath;
        iVersion        = projectHandler.iVersion;
        iLogFormat      = projectHandler.iFormat;
        iLogType        = projectHandler.iType;
        iTracking       = projectHandler.iType;
    }
    
    public ProjectHandler getProjectHandler(){          //프로젝트 반환
        return projectHandler;
    }
    
    /**
     * Tests substrings in a fixed order and the first match wins, e.g. "fw_cnt_memusage.log" gives
     * MEM_USAGE_LOG. A name containing both "denied" and "cnt_nic" gives DENY_LOG. A name matching
     * none falls back to ADMITTED_LOG, so the result cannot tell an unmatched name from an
     * "admitted" one.
     */
    public int getNXGLogType(String sName){       //해당 로그형식이 어떤 로그타입인지 구분
    	if(sName.indexOf("admitted") != -1 ) return ADMITTED_LOG;
    	if(sName.indexOf("denied") != -1 ) return DENY_LOG;
    	if(sName.indexOf("cnt_nic") != -1 ) return INTERFACE_LOG;
    	if(sName.indexOf("cnt_allowpack") != -1 ) return ALLOW_PACK_LOG;
    	if(sName.indexOf("cnt_denypack") != -1 ) return DENY_PACK_LOG;
    	if(sName.indexOf("cnt_cpuusage") != -1 ) return CPU_USAGE_LOG;
        if(sName.indexOf("cnt_memusage") != -1 ) return MEM_USAGE_LOG;
    	if(sName.indexOf("cnt_maxdrule") != -1 ) return SESSION_LOG;
        
        return ADMITTED_LOG;
        
    }
    
	/**
	 * Every character of sDelim is a delimiter, and the tokenizer returns the delimiters as tokens
	 * so the loops below can decide which to keep. The result is the shared static token list, so
	 * copy it before splitAll runs again.
	 */
	public static List splitAll(String sTarget,String sDelim){
		token.clear();
		boolean isDelim = false;
		StringTokenizer st = new StringTokenizer(sTarget,sDelim,true); 
		int iSize = st.countTokens();		

		// With a single space as delimiter every delimiter token is dropped, so runs of spaces
		// collapse, e.g. "a  b" gives [a, b].
		if(sDelim.equals(" ")){			
			for(int i = 0; i < iSize; i++){          //.token토큰화 하기
				String str = st.nextToken();
				
				if(sDelim.indexOf(str) == -1){
					token.add(str);  
				}
				
			}
		}else{
			// Other delimiters keep empty fields. A delimiter at the start, or right after another
			// delimiter, adds "", so with "," the input ",a,,b" gives ["", a, "", b]. A trailing
			// delimiter adds nothing, so "a," gives [a].
			for(int i = 0; i < iSize; i++){          //.token토큰화 하기
				String str = st.nextToken();
				
				if(i == 0 &&sDelim.indexOf(str) != -1){
					token.add("");
					isDelim = true;
				}else if(isDelim&&sDelim.indexOf(str) != -1){
					token.add("");
					isDelim = true;
				}else if(sDelim.indexOf(str) != -1){
					isDelim = true;
				}else{
					token.add(str);  
					isDelim = false;
				}
			}
		}
	    
		return token;
	}
	
	/**
	 * Delegates to Inner_StringUtil and passes isContainNull through unchanged.
	 */
	public static String[] split(String sTarget , String sDelim , boolean isContainNull){
		return Inner_StringUtil.split(sTarget, sDelim, isContainNull);
	}
	
    /**
     * Delegates to Inner_StringUtil.search. matchesPatternColumns compares its result with 1 when
     * deciding whether a group closes.
     */
    public static int search(String sTarget , String sSearch){
        return Inner_StringUtil.search(sTarget, sSearch);
    }
   /**
    * Opening and closing characters of groups whose inner delimiters are ignored; the double and
    * single quotes pair with themselves. Read by getIgnoreDelimCharPair.
    */
   private static String[][] sDelimPairs ={
    	{"\"","\""},
    	{"[","]"},
    	{"(",")"},
    	{"<",">"},
    	{"{","}"},
    	{"'","'"}//작은따옴표
    };
	
	/**
	 * Returns true as soon as any of the nine listed characters appears anywhere in sStr. An empty
	 * string returns false, and null throws NullPointerException.
	 */
	public static boolean isSpecialCharCheck(String sStr){			
		char[] cSpecials = {'\\','/',':','?','*','"','<','>','|'};			
		
		for(int i = 0; i < cSpecials.length; i++){
			for(int j = 0; j < sStr.length(); j++){
				if(cSpecials[i] == sStr.charAt(j)){						  
					return true;
				}				
			}
		}
		return false;
	}
	
	// 포트 범위 추출
	public static Vector getPortList(String sPort){
		// A range "a-b" expands to every port from a to b inclusive, as strings, e.g. "80-82"
		// gives ["80","81","82"]. A reversed range such as "90-80" gives an empty list, and
		// non-numeric parts throw NumberFormatException. Input without "-" is returned unparsed as
		// the single element.
		Vector<String> vcPort = new Vector<String>();
		
		if(sPort.indexOf("-") != -1){ 
			int iFirst = Integer.parseInt(sPort.substring(0,sPort.indexOf("-")));
			int iEnd = Integer.parseInt(sPort.substring(sPort.indexOf("-") + 1));
			
			for(int i = iFirst ; i <= iEnd ; i++){
				vcPort.add(i + "");
			}				
		}else{
			vcPort.add(sPort);
		}		
		
		return vcPort;
	}
	
	// 내부 IP 범위 추출 및 추가
	public static Vector getIPList(String sDomainName){
		// Entries are separated by ";". An entry with "/" is split into address and prefix length
		// and expanded by IpTool.getIps, and any other entry is added as written. The branch for
		// input without ";" applies the same rule to the whole string.
		Vector<String> vcIP = new Vector<String>();		
		if(sDomainName.indexOf(";") != -1){
			String[] sIps = CommonData.split(sDomainName,";",true);							
			for(int i = 0 ; i < sIps.length ; i++){
				if(sIps[i].indexOf("/") != -1){
					String sIp = sIps[i].substring(0,sIps[i].indexOf("/"));
					// A non-numeric prefix after "/" throws NumberFormatException, which is not
					// caught here.
					int iSubnet = Integer.parseInt(sIps[i].substring(sIps[i].indexOf("/") + 1));
					vcIP.addAll(IpTool.getIps(sIp,iSubnet));
				}else{
					vcIP.add(sIps[i]);
				}
			}
		}else{
			if(sDomainName.indexOf("/") != -1){
				String sIp = sDomainName.substring(0,sDomainName.indexOf("/"));
				int iSubnet = Integer.parseInt(sDomainName.substring(sDomainName.indexOf("/") + 1));
				vcIP.addAll(IpTool.getIps(sIp,iSubnet));
			}else{
				vcIP.add(sDomainName);
			}		
		}
		
		return vcIP;
	}
	
	//해당 문자열이 IP 형식인지 체크
	public static boolean isIP(String sDomainName){
		if(sDomainName.matches("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}")){
			return true;
		}
		return false;
	}
	
	/**
	 * Reads config/server.properties under the working directory if that file exists, otherwise
	 * the same relative file under getRootPath().
	 */
	public static void loadServerProperties(){ 
		mapServerProperty.clear();
		RandomAccessFile rf = null;
		try{             			
			System.out.println("usr.dir : " + System.getProperty("user.dir"));
			String sAppFilePath = System.getProperty("user.dir") + "/config/server.properties";
			String sIniPath = null;
			//application 설치경로 사용
			if(new File(sAppFilePath).exists()){
				sIniPath = sAppFilePath;
			}else{  //tomcat 설치경로 사용
				sIniPath = getRootPath() + "/config/server.properties";
			}
			System.out.println("server.properties : " + sIniPath);
			// Mode "rw" creates the file when its folder exists but the file does not, so a
			// missing file yields an empty map rather than an exception.
			rf = new RandomAccessFile(sIniPath,"rw");
		 	
			String sData = null;
			String sKey = null;
			String sValue = null;
			//  파일의 프로퍼티 읽어들이기.
			while( (sData = rf.readLine())  != null){
				if(sData.startsWith("#")||sData.equals("")) 	continue;
				if(sData.indexOf("=") == -1) continue;
				
				sKey = sData.substring(0, sData.indexOf("="));
				sValue = sData.substring(sData.indexOf("=") + 1);
				
				// Keeps the first value when a key appears more than once.
				if(!mapServerProperty.containsKey(sKey)){
					mapServerProperty.put(sKey, sValue);
				}
			}
			
		}catch(IOException ioe){
			ioe.printStackTrace();
		}finally{
			try{
				if(rf != null) rf.close();
			}catch(Exception ex){}
		}	
	 }
	
	/**
	 * Same parsing as the no-argument version, but reads exactly the given path with no fallback.
	 */
	public static void loadServerProperties(String sIniPath){
		mapServerProperty.clear();
		RandomAccessFile rf = null;
		try{             			
			System.out.println("server.properties : " + sIniPath);
			rf = new RandomAccessFile(sIniPath,"rw");
		 	
			String sData = null;
			String sKey = null;
			String sValue = null;
			//  파일의 프로퍼티 읽어들이기.
			while( (sData = rf.readLine())  != null){
				if(sData.startsWith("#")||sData.equals("")) 	continue;
				if(sData.indexOf("=") == -1) continue;
				
				sKey = sData.substring(0, sData.indexOf("="));
				sValue = sData.substring(sData.indexOf("=") + 1);
				
				if(!mapServerProperty.containsKey(sKey)){
					mapServerProperty.put(sKey, sValue);
				}
			}
			
		}catch(IOException ioe){
			ioe.printStackTrace();
		}finally{
			try{
				if(rf != null) rf.close();
			}catch(Exception ex){}
		}	
	}
	
	/**
	 * Same reading rules as loadServerProperties, applied to config/logquest40.ini and stored in
	 * mapClientProperty.
	 */
	public static void loadClientProperties(){
		mapClientProperty.clear();
		RandomAccessFile rf = null;
		try{ 
			String sAppFilePath = System.getProperty("user.dir") + "/config/logquest40.ini";
			String sIniPath = null;
			//application 설치경로 사용
			if(new File(sAppFilePath).exists()){
				sIniPath = sAppFilePath;
			}else{  //tomcat 설치경로 사용
				sIniPath = getRootPath() + "/config/logquest40.ini";
			}
			System.out.println("logquest40.ini : " + sIniPath);
			rf = new RandomAccessFile(sIniPath,"rw");
		 	
			String sData = null;
			String sKey = null;
			String sValue = null;
			//  파일의 프로퍼티 읽어들이기.
			while( (sData = rf.readLine())  != null){
				if(sData.startsWith("#")||sData.equals("")) 	continue;
				if(sData.indexOf("=") == -1) continue;
				
				sKey = sData.substring(0, sData.indexOf("="));
				sValue = sData.substring(sData.indexOf("=") + 1);
				
				if(!mapClientProperty.containsKey(sKey)){
					mapClientProperty.put(sKey, sValue);
				}
			}
			
		}catch(IOException ioe){
			ioe.printStackTrace();
		}finally{
			try{
				if(rf != null) rf.close();
			}catch(Exception ex){}
		}	
	}
	
	/**
	 * Rewrites config/sFile under the working directory so that sKey maps to sValue. A matching
	 * line is replaced, comments and blank lines are kept, and if no line has the key it is
	 * appended at the end. The file is rebuilt in memory and written back with \r\n line ends. The
	 * static property maps are not updated, so reload them to see the new value.
	 */
	public static void changeProperties(String sKey, String sValue, String sFile){
		RandomAccessFile rf = null;
		ArrayList<String> arTmp = new ArrayList<String>();		
		try{
			String sFilePath = System.getProperty("user.dir") +"/config/" + sFile;
			rf = new RandomAccessFile(sFilePath,"r");
			String sData = null;					
			boolean isContain = false; //같은 키값이 존재하는지 구분(없으면 새로 추가할 키값이라고 생각)			
			
			while((sData = rf.readLine())!= null){
				// Undoes readLine's byte-per-char form by taking the bytes back out as ISO-8859-1
				// and decoding them with the platform default charset.
				sData = new String(sData.getBytes("8859_1"));
				
				if(sData.startsWith("#")||sData.equals("")||sData.endsWith("\n")){ 
					arTmp.add(sData + "\r\n"); continue;
				}
				
				if(sData.indexOf("=") != -1){					
					String sTempKey = sData.substring(0 ,sData.indexOf("="));	
					// Compares the raw text before the first "=" with sKey, so a key written with
					// surrounding spaces counts as a different key.
					if(sKey.equals(sTempKey)){
						arTmp.add(sKey + "=" + sValue + "\r\n"); isContain = true;						
						continue;
					}else{
						arTmp.add(sData + "\r\n");
					}
				}
			}
			if(isContain == false)
				arTmp.add(sKey + "=" + sValue + "\r\n");	
			
			// Opened only after reading finishes, because FileWriter truncates the file. It
			// encodes with the platform default charset, matching the decoding above.
			FileWriter fw = new FileWriter(sFilePath); 
			for(int i = 0; i < arTmp.size(); i++)
				fw.write(arTmp.get(i).toString());                 				                			                    	
			fw.close();	
		}catch(IOException ioe){
			ioe.printStackTrace();
		}finally{
			try{
				if(rf != null) rf.close();
			}catch(Exception ex){}
		}	
	}
	
	/**
	 * Returns the closing partner of an opening group character, e.g. "[" gives "]" and a double
	 * quote gives itself. Any character not listed, including a closing one, gives "".
	 */
	public  static String getIgnoreDelimCharPair(String sStr){
		for(int i = 0 ; i < sDelimPairs.length ; i++){
			if(sDelimPairs[i][0].equals(sStr)){
				return sDelimPairs[i][1];
			}
		}
		return "";
	}
	
	/**
	 * Maps a signed byte into 0 to 255, e.g. -1 gives 255 and -128 gives 128.
	 */
	public static int getUnsignedIntFromByte(byte b){
		byte bValue = b;
		int iValue = 0;
		
		if(bValue < 0) iValue = bValue + 256;
		else iValue = bValue;
		
		return iValue;
	}
	/**
	 * True for chars from 0xAC00 to 0xD7A3, the Unicode block of precomposed Hangul syllables.
	 */
	public static boolean isHangul(char c){
		if(c >= 0xAC00 && c <= 0xD7A3 ){
			return true;
		}
		return false;
	}
	/**
	 * Encodes the char with the platform default charset, so the result depends on that charset.
	 * When the first byte is 128 or more and a second byte exists, the two form one big-endian
	 * value that is tested against the fixed range, e.g. bytes 0xB0 0xA1 give 176*256+161 = 45217.
	 * A single-byte result is compared as is.
	 */
	public static boolean isHanja(char c){
		int iValue = 0;
    	try{
    		byte[] bValues = String.valueOf(c).getBytes();
    		iValue = getUnsignedIntFromByte(bValues[0]);
    		if(iValue >= 128 && bValues.length > 1){
    			iValue = (iValue * 256 + getUnsignedIntFromByte(bValues[1]));
    		}
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
    	if(iValue >= 51873 && iValue <= 65022) return true;
		
    	return false;	
	}
	
	/**
	 * Returns false when any element looks binary. Within an element, spaces are skipped, every
	 * other char adds to the total, and chars with codes 1, 2, 3, 4, 7, 8, 11 or 21 add to the
	 * count. An element fails when it has more than one such char and they make up at least 1
	 * percent, e.g. 2 of 150 chars is 1 percent after truncation and fails. A single control char
	 * never fails, and null elements are skipped.
	 */
	public static boolean isAscii(Vector vcData){
		int iCount = 0;
		int iTotal = 0;
		Vector<String> vcCheck = new Vector<String>(vcData.size());
		for(int i = 0 ; i < vcData.size() ; i++){
			iCount = 0;
			if(vcData.get(i) == null) continue;
			for(int j = 0 ; j < vcData.get(i).toString().length() ; j++){
				if((vcData.get(i).toString().charAt(j) + "").equals("") ||
						(vcData.get(i).toString().charAt(j) + "").equals(" ")){
					continue;
				}
				
				if(isHangul(vcData.get(i).toString().charAt(j)) ||
						isHanja(vcData.get(i).toString().charAt(j)) ||
						vcData.get(i).toString().charAt(j) <= 200 || 
						vcData.get(i).toString().charAt(j) == "▷".charAt(0)||
						vcData.get(i).toString().charAt(j) == "◁".charAt(0)||
						vcData.get(i).toString().charAt(j) == "‘".charAt(0)) {					
					if(vcData.get(i).toString().charAt(j) == 2 	|| vcData.get(i).toString().charAt(j) == 1 	||
							vcData.get(i).toString().charAt(j) == 4 	|| vcData.get(i).toString().charAt(j) == 3 	||
							vcData.get(i).toString().charAt(j) == 21 	|| vcData.get(i).toString().charAt(j) == 8 	||
							vcData.get(i).toString().charAt(j) == 11 	|| vcData.get(i).toString().charAt(j) == 7
							){
						iCount++;
					}
				}else{
					if(vcData.get(i).toString().charAt(j) == 2 	|| vcData.get(i).toString().charAt(j) == 1 	||
							vcData.get(i).toString().charAt(j) == 4 	|| vcData.get(i).toString().charAt(j) == 3 	||
							vcData.get(i).toString().charAt(j) == 21 	|| vcData.get(i).toString().charAt(j) == 8 	||
							vcData.get(i).toString().charAt(j) == 11 	|| vcData.get(i).toString().charAt(j) == 7
							){
						iCount++;
					}
				}				
				iTotal++;
			}
			if(iCount != 0){
				// Float division keeps the fraction before scaling, and the cast then truncates,
				// e.g. 3 of 400 is 0.75 percent, becomes 0 and passes.
				int iPercent = (int)((float)iCount/iTotal*100);
				if(iPercent >= 1 && iCount > 1) 
					vcCheck.add("false");
				else
					vcCheck.add("true");
				iCount = 0;
			}else{
				vcCheck.add("true");
			}
			iTotal = 0;
		}
		return !vcCheck.contains("false");
	}
	
    public static String toKorean(String sStr){
        return toKorean(sStr,"KSC5601");
    }
    
    public static String[] toKorean(String[] sStrs){
        return toKorean(sStrs,"KSC5601");
    }
    
    /**
     * Reinterprets each string's chars as ISO-8859-1 bytes and decodes them with sEncoding.
     * Elements are replaced in place and the same array is returned; null elements stay null. An
     * unknown encoding or a null array returns null.
     */
    public static String[] toKorean(String[] sStrs , String sEncoding){       
         try
         {
             for(int i=0; i < sStrs.length; i++){
                 if(sStrs[i] != null) sStrs[i] = new String(sStrs[i].getBytes("8859_1"),sEncoding);
             }
             return sStrs;
         }catch (UnsupportedEncodingException ex){
             return null;
         }catch (NullPointerException ne){
             return null;
         }
    }
    
    /**
     * Same conversion for one string, turning text read byte-per-char into proper Unicode in the
     * given encoding. Null input or an unknown encoding returns null.
     */
    public static String toKorean(String sStr, String sEncoding)
    {        
         try
         {
             return new String(sStr.getBytes("8859_1"),sEncoding);
         }catch (UnsupportedEncodingException ex){
             return null;
         }catch (NullPointerException ne){
        	 return null;
         }
    }
    
    /**
     * Reads the last four bytes of a gzip file, where the format stores the uncompressed length
     * modulo 2^32 in little-endian order. A file shorter than four bytes gives a negative
     * position, and FileChannel.position rejects that with IllegalArgumentException.
     */
    public static long getGZOrginalFileSize(String sFile) throws IOException,FileNotFoundException{
    	long lSize = 0;
    	RandomAccessFile rf = null;
    	try{
    		rf = new RandomAccessFile(sFile,"r");
    		long lLength = new File(sFile).length();
    		lLength -= 4;
    		ByteBuffer buffer = ByteBuffer.allocate(4);
    		FileChannel fc = rf.getChannel().position(lLength);
    		fc.read(buffer);
            buffer.flip();
            // The order must be set before getInt, because getInt reads with the buffer's current
            // byte order.
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            
            // The hex round trip reads the int as unsigned: -1 becomes "ffffffff" and then
            // 4294967295, so sizes between 2 GB and 4 GB stay positive.
            lSize = Long.parseLong(Integer.toHexString(buffer.getInt()),16);
            
    	}finally{
      	  	try{
      	  		if(rf != null) rf.close();
      	  	}catch(Exception eex){}
        }
        return lSize;
    }
    
    /**
     * Without the catalina.base property, the working directory is returned. Otherwise the part of
     * the classpath root from "webapps" to "WEB-INF" is appended to catalina.base, e.g. base
     * "/srv/tc" with "/x/webapps/app/WEB-INF/classes/" gives "/srv/tc/webapps/app". Backslashes
     * become slashes before the path is made absolute.
     */
    public static String getRootPath(){
    	String sRootPath              = ""        ;           //경로
        try{
      	  	String sBasePath = System.getProperty("catalina.base");
      	  	System.out.println("sBasePath : " + sBasePath);
      	  	if(sBasePath == null){//tomcat환경이 아닐경우
      	  		return System.getProperty("user.dir");
      	  	}
      	  	
      	  	// getResource can return null, and the following getPath then throws. The catch below
      	  	// leaves sRootPath empty, so the fixed fallback path is used.
      	  	String sClassPath = ClassLoader.getSystemClassLoader().getResource("").getPath().trim();//ex)/D:/tomcat6/webapps/NLQuest/WEB-INF/classes/
      	  	
      	  	System.out.println("sClassPath : " + sClassPath);
      	  	if(sClassPath == null) sClassPath = "/webapps/LT10";
      	  	
      	  	if(sBasePath != null){
      	  		// A classpath lacking "webapps" or "WEB-INF" makes an index of -2 here, so
      	  		// substring throws.
      	  		sClassPath = sClassPath.substring(sClassPath.indexOf("webapps")-1,sClassPath.indexOf("WEB-INF")-1);
      	  		sClassPath = sBasePath + sClassPath;
      	  	}
      	  	if(sClassPath.indexOf("\\") != -1){
      	  		sClassPath = Inner_StringUtil.replaceString(sClassPath, "\\", "/");
            }
      	  	
      	  	File fPath = new File(sClassPath);
      	  	
      	  	sRootPath = fPath.getAbsolutePath();
        }catch(Exception ex){
      	 System.err.println("[CommonData][getRootPath] : " + ex.getMessage());
        }       
    
        // Empty only when an exception was caught above, in which case the fixed path is returned.
        if(sRootPath.equals("")){
      	  sRootPath = "/usr/local/tomcat5/webapps/LT10";
        }
        return sRootPath;
    }
    
    /***********************************************************************************
     * 문자열 내의 s1을 모두 s2로 치환
     *
     * @param sStr 대상 문자열
     * @param s1 찾을 문자열
     * @param s2 바꿀 문자열
     * @return 치환된 문자열
     */
    public static String replaceChar(String sStr,String s1,String s2){
   	 // When s1 is absent the library call is skipped and the same string is returned. A null sStr
   	 // throws NullPointerException.
   	 if(sStr.indexOf(s1) != -1){
     	sStr = Inner_StringUtil.replaceString(sStr, s1, s2);
        }

        return sStr;
    }
    
	/**
	 * Resets the open-log state before the next file. sName, sKey, the start and end line fields,
	 * vcOldPreview, isTableRowInfo, isPrevious, previewHandler, sSelectedReportPath and
	 * projectHandler keep their values. vcPreview is cleared in place rather than replaced.
	 */
	public void removeAll(){
		sVender = "";
		sOpenFile  = "";
        sZipFile   = "";
	    sFilePath  = "";	   
	   	sReportFileName = "";	   		
	   	isBinary	= false;
	   	iLogType	= 0 ;        
	   	iTracking	= 0 ;
	   	iVersion	= 0 ;
	   	iLogFormat	= 0 ;
	   	iLenght 	= 0 ;
	   	lSize		= 0 ;
	   	isCompressed = 	false;
	   	isOpen		= 	false;
	   	isLastPage	= 	false;
	   	isFilter	= 	false;
	   	isSplit		= 	false;
	   	isReport	= 	false;
	   	isFind		= 	false;
	    isLastPageOpen = false;
	    objFormat = null;
	    if(vcPreview != null)
	    	vcPreview.clear();
	}
	
	/**
	 * Null-safe length, where null counts as 0.
	 */
	public static int getLength(String sValue){
		if(sValue != null) return sValue.length();
		return 0;
	}
	
	/**
	 * Strips leading spaces only, so a leading tab stops it. Null and "" come back unchanged, and
	 * a string that trim() empties becomes "", e.g. "  a " gives "a ". The trim() check keeps the
	 * loop from running past the end of an all-space string.
	 */
	public static String ltrim(String sValue){
		if(getLength(sValue) > 0){
			if(sValue.charAt(0) == ' '){
				if(getLength(sValue.trim()) == 0) return "";
				while(sValue.charAt(0) == ' ') sValue = sValue.substring(1);
				return sValue;
			}else{
				return sValue;
			}		
		}else{
			return sValue;
		}
		
	}
	
	/**
	 * Mirror of ltrim for trailing spaces, e.g. " a  " gives " a".
	 */
	public static String rtrim(String sValue){
		if(getLength(sValue) > 0){
			if(sValue.charAt(sValue.length() - 1) == ' '){
				if(getLength(sValue.trim()) == 0) return "";
				while(sValue.charAt(sValue.length() - 1) == ' ') sValue = sValue.substring(0, sValue.length() - 1);
				return sValue;
			}else{
				return sValue;
			}		
		}else{
			return sValue;
		}
		
	}
	
	// Pattern와 구분자에 따라 Data를 나눔(string, split, delete, merge)
	public static Vector<String> matchesPatternData(String sData,String sPattern){	
		// Cuts the pattern, e.g. "{string} {delete} {split}", at each "}". The text between one
		// "}" and the next "{" is a delimiter, and the keyword in braces says what happens to the
		// data piece at that position. Empty data becomes one space, so there is always at least
		// one piece.
		if(sData.equals("")) 	sData = " ";
		// Every token after the first must contain "{", meaning the pattern must end with "}", or
		// the substring below throws.
		String[] sPatternTokens = sPattern.split("\\}"); 
		Vector<String> vcDelim = new Vector<String>();
		for(int i = 1 ; i < sPatternTokens.length ; i++){
			vcDelim.add(sPatternTokens[i].substring(0,sPatternTokens[i].indexOf("{")));	
		}
		
		Vector<String> vcData = new Vector<String>();
		int iIndex = 0;
		// Cuts sData at the delimiters in order, each search starting where the last ended. A
		// missing last delimiter stops the cutting, and the rest of sData is always the final
		// piece. If another delimiter is missing, the cut goes to the next delimiter without
		// passing it, so that delimiter then yields "": "a,b" with delimiters " " and "," gives
		// [a, "", b].
		if(!vcDelim.isEmpty()){
			for(int i = 0 ; i < vcDelim.size() ; i++){
				if(sData.indexOf(vcDelim.get(i).toString(),iIndex) != -1){					
					vcData.add(sData.substring(iIndex,iIndex = sData.indexOf(vcDelim.get(i).toString(),iIndex)));
					iIndex += vcDelim.get(i).toString().length();
				}else{
					if(vcDelim.size() > i + 1){
						if(sData.indexOf(vcDelim.get(i + 1).toString(),iIndex) != -1)
						vcData.add(sData.substring(iIndex,iIndex = sData.indexOf(vcDelim.get(i + 1).toString(),iIndex)));
					}
					else{
						break;
					}
				}
			}
			vcData.add(sData.substring(iIndex));
		}else{
			vcData.add(sData);
		}
		// iSelPattern remembers the previous keyword: -1 none, 0 string, 1 split, 2 delete, 3
		// merge. sbTemp collects pieces of one output field, and iCount indexes the next unused
		// piece. E.g. "x y z" with "{string} {delete} {split}": string puts x in sbTemp, delete
		// skips y, and split flushes "x" and adds z, giving [x, z].
		int iSelPattern = -1;//구분 pattern
		int iCount = 0; 
		StringBuffer sbTemp = new StringBuffer();
		Vector<String> vcMatchData = new Vector<String>();		
		
		for(int i = 0 ; i < sPatternTokens.length ; i++){
			// After string or merge, the delimiter that preceded the piece and the piece itself
			// join sbTemp. So "a b" under "{string} {string}" builds "a b" as one field.
			if(sPatternTokens[i].indexOf("string") != -1){//string pattern
				switch(iSelPattern){
				case 0://string pattern
					if(iCount < vcData.size()){
						sbTemp.append(vcDelim.get(iCount - 1));
						sbTemp.append(vcData.get(iCount));					
						iCount++;
					}else{
						// When the pieces run out, an empty field is added, unless sData produced
						// only one piece.
						if(vcData.size() > 1){
							vcMatchData.add("");
						}				
					}
					break;
				// After split, the delimiter and current piece are appended to the last output
				// field rather than starting a new sbTemp.
				case 1://split pattern
					if(iCount < vcData.size()){
						if(vcMatchData.isEmpty()){
							sbTemp.append(vcData.get(iCount));
							iCount++;
						}else{
							String sTemp = vcMatchData.get(vcMatchData.size() - 1).toString();
							vcMatchData.remove(vcMatchData.size() - 1);
							vcMatchData.add(sTemp + vcDelim.get(iCount - 1) + vcData.get(iCount));
						}						
					}else{
						if(vcData.size() > 1){
							vcMatchData.add("");
						}
					}
					break;
				
				case 2://delete pattern
					if(iCount < vcData.size()){
						sbTemp.append(vcData.get(iCount));					
						iCount++;
					}else{
						if(vcData.size() > 1){
							vcMatchData.add("");
						}
					}
					break;
				case 3://merge pattern
					if(iCount < vcData.size()){
						sbTemp.append(vcDelim.get(iCount - 1));
						sbTemp.append(vcData.get(iCount));
						iCount++;
					}else{
						if(vcData.size() > 1){
							vcMatchData.add("");
						}
					}
					break;
				default:
					if(iCount < vcData.size()){
						sbTemp.append(vcData.get(iCount));
						iCount++;
					}else{
						if(vcData.size() > 1){
							vcMatchData.add("");
						}					
					}
					break;
				}
				iSelPattern = 0;
			}else if(sPatternTokens[i].indexOf("merge") != -1){
				switch(iSelPattern){
				case 0://string pattern
					if(iCount < vcData.size()){
						sbTemp.append(vcDelim.get(iCount - 1));
						sbTemp.append(vcData.get(iCount));					
						iCount++;
					}else{
						if(vcData.size() > 1){
							vcMatchData.add("");
						}				
					}
					break;
				case 1://split pattern
					if(iCount < vcData.size()){
						if(vcMatchData.isEmpty()){
							sbTemp.append(vcData.get(iCount));
							iCount++;
						}else{
							String sTemp = vcMatchData.get(vcMatchData.size() - 1).toString();
							vcMatchData.remove(vcMatchData.size() - 1);
							vcMatchData.add(sTemp + vcDelim.get(iCount - 1) + vcData.get(iCount));
						}						
					}else{
						if(vcData.size() > 1){
							vcMatchData.add("");
						}
					}
					break;
				
				case 2://delete pattern
					if(iCount < vcData.size()){
						sbTemp.append(vcData.get(iCount));					
						iCount++;
					}else{
						if(vcData.size() > 1){
							vcMatchData.add("");
						}
					}
					break;
				case 3://merge pattern
					if(iCount < vcData.size()){
						sbTemp.append(vcDelim.get(iCount - 1));
						sbTemp.append(vcData.get(iCount));					
						iCount++;
					}else{
						if(vcData.size() > 1){
							vcMatchData.add("");
						}
					}
					break;
				default:
					if(iCount < vcData.size()){
						sbTemp.append(vcData.get(iCount));
						iCount++;
					}else{
						if(vcData.size() > 1){
							vcMatchData.add("");
						}					
					}
					break;
				}
				iSelPattern = 3;
			}else if(sPatternTokens[i].indexOf("merge:end") != -1){
				//split의 기능을 함
				if(i != 0 && (sPatternTokens[i - 1].indexOf("merge") != -1)){//앞이 merge Pattern일경우
					
					vcMatchData.add(sbTemp.toString());
					if(iCount < vcData.size()){
						vcMatchData.add(vcData.get(iCount));
						iCount++;					
					}else{
						vcMatchData.add("");					
					}
					sbTemp.setLength(0);					
				}else{
					if(!sbTemp.toString().equals("")){
						vcMatchData.add(sbTemp.toString());
					}
					
					sbTemp.setLength(0);
					if(iCount < vcData.size()){
						vcMatchData.add(vcData.get(iCount));
						iCount++;
					}else{
						vcMatchData.add("");
					}
				}
				iSelPattern = 3;
			}else if(sPatternTokens[i].indexOf("split") != -1){	
				switch(iSelPattern){			
				case 0://string pattern							
					vcMatchData.add(sbTemp.toString());				
					if(iCount < vcData.size()){
						vcMatchData.add(vcData.get(iCount));
						iCount++;
					}else
						vcMatchData.add("");					
					 sbTemp.setLength(0); 				 
					break;
				case 1://split pattern					
					if(iCount < vcData.size()){
						vcMatchData.add(vcData.get(iCount));
						iCount++;
					}else
						vcMatchData.add("");					
					break;				
				case 2://delete pattern
					if(!sbTemp.toString().equals(""))
						vcMatchData.add(sbTemp.toString()); 
					sbTemp.setLength(0);
					 
					if(iCount < vcData.size()){
						vcMatchData.add(vcData.get(iCount));
						iCount++;
					}else
						vcMatchData.add("");
					break;
				case 3://merge pattern
					vcMatchData.add(sbTemp.toString());
					
					if(iCount < vcData.size()){
						vcMatchData.add(vcData.get(iCount));
						iCount++;
					}else
						vcMatchData.add("");
					
					sbTemp.setLength(0);
					break;
				default:				 
					if(iCount < vcData.size()){
						vcMatchData.add(vcData.get(iCount));
						iCount++;
					}else
						vcMatchData.add("");
					break;
				}
				iSelPattern = 1;
			}else if(sPatternTokens[i].indexOf("delete") != -1){
				// delete discards the current piece by moving past it and adds no field.
				iCount++;
				iSelPattern = 2;
			}
		}
		// Flushes a field still being built when the pattern ends on string or merge.
		if(!sbTemp.toString().equals("")) vcMatchData.add(sbTemp.toString());
		
		return vcMatchData;
	}
	
	// Pattern와 구분자에 따라 컬럼정보가 나뉘어 저장됨
	public static Map<String ,Vector> matchesPatternColumns(TableColumnModel columnModel,FontMetrics fm,Vector vcColumnsPattern,
														LogFormatHandler logFormatHandler,String sSelect,String sDelim,
														String sIgnoreDelimChar,boolean isIgnoreDelimChar,boolean isNewProject){
				 	
		// Returns a map with keys "column" and "width", holding index-aligned vectors of titles
		// and pixel widths for the sample line sSelect. A null sSelect gives both vectors empty.
		Map<String,Vector> mapColumn = new HashMap<String,Vector>();
		Vector<String> vcColumn = new Vector<String>();//컬럼명 저장
		Vector<Integer> vcWidth = new Vector<Integer>();//컬럼넓이 저장
		if(sSelect == null){//select Style이 null일경우
			mapColumn.put("column", vcColumn);
			mapColumn.put("width", vcWidth);
			return mapColumn;
		}
		
		int iId = 0;
		// A handler with stored names and an iId other than 100 returns clones of its names and
		// widths, so callers can edit them without touching the handler. Otherwise only iId is
		// kept, and iId 100 makes titles come from key=value tokens.
		if(logFormatHandler != null && logFormatHandler.vcColName != null && !logFormatHandler.vcColName.isEmpty()){// 선택한 포멧이 있을경우
			if(logFormatHandler.iId != 100 ){				
				vcColumn = (Vector)logFormatHandler.vcColName.clone();
				vcWidth = (Vector)logFormatHandler.vcColWidth.clone();
				mapColumn.put("column", vcColumn);
				mapColumn.put("width", vcWidth);
				return mapColumn;
			}else{
				iId = logFormatHandler.iId;
				logFormatHandler = null;
			}
		}else{
			if(logFormatHandler != null)  iId = logFormatHandler.iId; // user define or KeyValue
			logFormatHandler = null;
		}
		int iCount = 0;
		
		// Tokens arrive with delimiters removed; with a delimiter other than a single space, an
		// empty field between repeated delimiters arrives as "".
		List arToken = splitAll(sSelect.trim(),sDelim);// 구분자를 포함한 데이터
		boolean isFlag = false;
		
		String[] sIgnoreDelimChars = CommonUtil.splitToStringCount(sIgnoreDelimChar);//빠른처리를 위해 배열로 빼냄
		String sSelectedDelim = "";	
		StringBuffer sbMergeData = new StringBuffer();
		// isFlag marks an open group. A token holding an opening character from sIgnoreDelimChar
		// with no later closer opens one, and tokens are buffered in sbMergeData until one holds
		// the closer without a backslash before it. A group counts as one column, e.g. with a
		// space delimiter and quotes, the tokens "hello (opening quote) and world" (closing quote)
		// give one column.
		for(int i = 0 ; i < arToken.size() ; i++){
			if(arToken.get(i) == null) continue;//data 가  null인경우
			
			String sToken = arToken.get(i).toString();
			
			if(isFlag == false){//넘어가는 구문자가 없을경우
				if(isIgnoreDelimChar){
					for(int j = 0 ; j < sIgnoreDelimChars.length ; j++){
						// For quotes the opener and closer are the same char, so a token with a
						// single quote has equal first and last index and opens a group. A token
						// quoted at both ends closes itself and stays one normal column, and "[x]"
						// also stays normal because "]" follows in the same token.
						if(sToken.indexOf(sIgnoreDelimChars[j]) != -1 && 
								(sToken.indexOf(sIgnoreDelimChars[j]) == sToken.lastIndexOf(getIgnoreDelimCharPair(sIgnoreDelimChars[j])) 
										|| sToken.lastIndexOf(getIgnoreDelimCharPair(sIgnoreDelimChars[j])) == -1)){
							sSelectedDelim = sIgnoreDelimChars[j];
							isFlag = true;
							break;
						}else{
							continue;
						}
					}
					
					if(isFlag == true){
						sbMergeData.append(sToken).append(sDelim);
						continue;
					}else{
						// iCount starts at 0 and is raised before use, so default titles begin at
						// "Col1".
						iCount ++;
						if(isNewProject){
							if(logFormatHandler != null){
								vcColumn.add(logFormatHandler.vcColName.get(iCount));
								try{
									vcWidth.add(logFormatHandler.vcColWidth.get(iCount - 1));
								}catch(NullPointerException ex){
									if(fm == null)
										vcWidth.add(sToken.length() * 9 + 40);
									else
										vcWidth.add(fm.stringWidth(sToken) + 40);
								}
							}else{
								if(iId == 100){
									if(sToken.indexOf("=") != -1){
										vcColumn.add(sToken.substring(0 , sToken.indexOf("=")));
										if(fm == null)
											vcWidth.add(sToken.length() * 9 + 40);
										else
											vcWidth.add(fm.stringWidth(sToken) + 40);
									}									
								}else{
									// Width is the token's pixel width plus 40, or 9 per character
									// plus 40 when no FontMetrics is given, e.g. "abc" gives
									// 3*9+40 = 67.
									vcColumn.add("Col" + iCount);
									if(fm == null)
										vcWidth.add(sToken.length() * 9 + 40);
									else
										vcWidth.add(fm.stringWidth(sToken) + 40);
								}							
							}
						}else{
							if(logFormatHandler != null){
								if(logFormatHandler.vcColName == null || logFormatHandler.vcColName.size() <= iCount)
									vcColumn.add("Col" + iCount);
								else
									vcColumn.add(logFormatHandler.vcColName.get(iCount));
								 
								try{
									if(logFormatHandler.vcColWidth == null || vcColumnsPattern == null
																			|| vcColumnsPattern.get(iCount - 1).equals("{delete}")){
										try{
											vcWidth.add(logFormatHandler.vcColWidth.get(iCount));
										}catch(ArrayIndexOutOfBoundsException ex){
											if(fm == null)
												vcWidth.add(sToken.length() * 9 + 40);
										    else
										    	vcWidth.add(fm.stringWidth(sToken) + 40);
										}
									}else{
										try{
											vcWidth.add(logFormatHandler.vcColWidth.get(iCount));
										}catch(ArrayIndexOutOfBoundsException ex){
											if(fm == null)
												vcWidth.add(sToken.length() * 9 + 40);
										    else
										    	vcWidth.add(fm.stringWidth(sToken) + 40);
										}
									}
								}catch(ArrayIndexOutOfBoundsException ex){
									if(fm == null)
										vcWidth.add(sToken.length() * 9 + 40);
								    else
								    	vcWidth.add(fm.stringWidth(sToken) + 40);
								}							
							}else{
								if(iId == 100){
									if(sToken.indexOf("=") != -1){
										vcColumn.add(sToken.substring(0 , sToken.indexOf("=")));
										if(fm == null)
											vcWidth.add(sToken.length() * 9 + 40);
										else
											vcWidth.add(fm.stringWidth(sToken) + 40);
									}							
								}else{
									vcColumn.add("Col" + iCount);
									if(fm == null)
										vcWidth.add(sToken.length() * 9 + 40);
									else
										vcWidth.add(fm.stringWidth(sToken) + 40);
								}							
							}
						}
					}				
				
				}else{//무시할 구분자를 사용하지 않을경우
					// Same column rules when groups are not honoured: every token becomes one
					// column.
					iCount ++;
					if(isNewProject){
						if(logFormatHandler != null){
							vcColumn.add(logFormatHandler.vcColName.get(iCount));
							try{
								vcWidth.add(logFormatHandler.vcColWidth.get(iCount - 1));
							}catch(NullPointerException ex){
								if(fm == null)
									vcWidth.add(sToken.length() * 9 + 40);
								else
									vcWidth.add(fm.stringWidth(sToken) + 40);
							}
											
						}else{
							if(iId == 100){
								if(sToken.indexOf("=") != -1){
									vcColumn.add(sToken.substring(0 , sToken.indexOf("=")));
									if(fm == null)
										vcWidth.add(sToken.length() * 9 + 40);
									else
										vcWidth.add(fm.stringWidth(sToken) + 40);
								}								
							}else{
								vcColumn.add("Col" + iCount);
								if(fm == null)
									vcWidth.add(sToken.length() * 9 + 40);
								else
									vcWidth.add(fm.stringWidth(sToken) + 40);
							}							
						}
					}else{
						if(logFormatHandler != null){
							if(logFormatHandler.vcColName == null || logFormatHandler.vcColName.size() <= iCount)
								vcColumn.add("Col" + iCount);
							else
								vcColumn.add(logFormatHandler.vcColName.get(iCount));
							try{
								if(logFormatHandler.vcColWidth == null || logFormatHandler.vcColPattern == null
										|| vcColumnsPattern.get(iCount - 1).equals("{delete}")){
									try{
										vcWidth.add(logFormatHandler.vcColWidth.get(iCount));
									}catch(ArrayIndexOutOfBoundsException ex){
										if(fm == null)
											vcWidth.add(sToken.length() * 9 + 40);
									    else
									    	vcWidth.add(fm.stringWidth(sToken) + 40);
									}
								}else{
									try{
										vcWidth.add(logFormatHandler.vcColWidth.get(iCount));
									}catch(ArrayIndexOutOfBoundsException ex){
										if(fm == null)
											vcWidth.add(sToken.length() * 9 + 40);
									    else
									    	vcWidth.add(fm.stringWidth(sToken) + 40);
									}
								}
							}catch(ArrayIndexOutOfBoundsException ex){
								if(fm == null)
									vcWidth.add(sToken.length() * 9 + 40);
							    else
							    	vcWidth.add(fm.stringWidth(sToken) + 40);
							}							
						}else{
							if(iId == 100){
								if(sToken.indexOf("=") != -1){
									vcColumn.add(sToken.substring(0 , sToken.indexOf("=")));
									if(fm == null)
										vcWidth.add(sToken.length() * 9 + 40);
									else
										vcWidth.add(fm.stringWidth(sToken) + 40);
								}								
							}else{
								vcColumn.add("Col" + iCount);
								if(fm == null)
									vcWidth.add(sToken.length() * 9 + 40);
								else
									vcWidth.add(fm.stringWidth(sToken) + 40);
							}							
						}
					}					
				}				
				
			}else{//넘어가는 구문자가 있을경우
				int iCheckIndex = 0;
				// Closes the group only when search reports at most 1 for the closer and the char
				// before its last occurrence is not a backslash. A token ending in an escaped
				// closer therefore keeps the group open.
				if((iCheckIndex = sToken.lastIndexOf(getIgnoreDelimCharPair(sSelectedDelim))) != -1
						&& search(sToken , getIgnoreDelimCharPair(sSelectedDelim)) <= 1
						&& !(iCheckIndex - 1 >= 0 && sToken.charAt(iCheckIndex - 1) == '\\')
						){//짝이 되는 닫는 구분자가 나왔는지 체크
					
					iCount ++;
					if(isNewProject){
						if(logFormatHandler != null){
							vcColumn.add(logFormatHandler.vcColName.get(iCount));
							try{								
								vcWidth.add(logFormatHandler.vcColWidth.get(iCount - 1));
							}catch(NullPointerException ex){
								if(fm == null)
									vcWidth.add(sToken.length() * 9 + 40);
								else
									vcWidth.add(fm.stringWidth(sToken) + 40);
							}
						}else{
							if(iId == 100){
								if(sbMergeData.toString().indexOf("=") != -1){
									vcColumn.add(sbMergeData.toString().substring(0 , sbMergeData.toString().indexOf("=")));
									if(fm == null)
										vcWidth.add(sToken.length() * 9 + 40);
									else
										vcWidth.add(fm.stringWidth(sbMergeData + sToken) + 40);
								}							
							}else{
								vcColumn.add("Col" + iCount);
								// A merged column's width is measured on the buffered text plus
								// the closing token, e.g. 7 buffered chars plus 6 gives 13*9+40 =
								// 157.
								if(fm == null)
									vcWidth.add((sbMergeData + sToken).length() * 9 + 40);
								else
									vcWidth.add(fm.stringWidth(sbMergeData + sToken) + 40);
							}							
						}
					}else{
						if(logFormatHandler != null){
							if(logFormatHandler.vcColName.size() <= iCount)
								vcColumn.add("Col" + iCount);
							else
								vcColumn.add(logFormatHandler.vcColName.get(iCount));
							try{
								if(logFormatHandler.vcColWidth == null 
																	|| logFormatHandler.vcColPattern == null
																	|| vcColumnsPattern.get(iCount - 1).equals("{delete}")){
									try{
										vcWidth.add(logFormatHandler.vcColWidth.get(iCount));
									}catch(ArrayIndexOutOfBoundsException ex){
										if(fm == null)
											vcWidth.add((sbMergeData + sToken).length() * 9 + 40);
									    else
									    	vcWidth.add(fm.stringWidth(sbMergeData + sToken) + 40);
									}
								}else{
									try{
										vcWidth.add(logFormatHandler.vcColWidth.get(iCount));
									}catch(ArrayIndexOutOfBoundsException ex){
										if(fm == null)
											vcWidth.add((sbMergeData + sToken).length() * 9 + 40);
									    else
									    	vcWidth.add(fm.stringWidth(sbMergeData + sToken) + 40);
									}
								}
							}catch(ArrayIndexOutOfBoundsException ex){
								if(fm == null)
									vcWidth.add((sbMergeData + sToken).length() * 9 + 40);
							    else
							    	vcWidth.add(fm.stringWidth(sbMergeData + sToken) + 40);
							}							
						}else{
							if(iId == 100){
								if(sbMergeData.toString().indexOf("=") != -1){
									vcColumn.add(sbMergeData.toString().substring(0 , sbMergeData.toString().indexOf("=")));
									if(fm == null)
										vcWidth.add((sbMergeData + sToken).length() * 9 + 40);
									else
										vcWidth.add(fm.stringWidth(sbMergeData + sToken) + 40);
								}							
							}else{
								vcColumn.add("Col" + iCount);
								if(fm == null)
									vcWidth.add((sbMergeData + sToken).length() * 9 + 40);
								else
									vcWidth.add(fm.stringWidth(sbMergeData + sToken) + 40);
							}							
						}
					}
					// Clears the group so the next token is examined afresh.
					sbMergeData.setLength(0);//data초기화
					sSelectedDelim = "";
					isFlag = false;
				}
			}
		}
		
		// A group still open after the last token becomes the final column, so an unclosed quote
		// takes the rest of the line into one column.
		if(isFlag == true){
			iCount ++;
			if(isNewProject){
				if(logFormatHandler != null){
					vcColumn.add(logFormatHandler.vcColName.get(iCount));
					try{
						vcWidth.add(logFormatHandler.vcColWidth.get(iCount - 1));
					}catch(NullPointerException ex){
						if(fm == null)
							vcWidth.add(((sbMergeData + sDelim + arToken.get(arToken.size() - 1).toString()).length()) * 9 + 40);
						else
							vcWidth.add(fm.stringWidth(sbMergeData + sDelim + arToken.get(arToken.size() - 1).toString()) + 40);
					}
				}else{
					if(iId == 100){
						if(sbMergeData.toString().indexOf("=") != -1){
							vcColumn.add(sbMergeData.toString().substring(0 , sbMergeData.toString().indexOf("=")));
							if(fm == null)
								vcWidth.add(((sbMergeData + sDelim + arToken.get(arToken.size() - 1)).length()) * 9 + 40);
							else
								vcWidth.add(fm.stringWidth(sbMergeData + sDelim + arToken.get(arToken.size() - 1)) + 40);
						}							
					}else{
						vcColumn.add("Col" + iCount);
						if(fm == null)
							vcWidth.add(((sbMergeData + sDelim + arToken.get(arToken.size() - 1)).length()) * 9 + 40);
						else
							vcWidth.add(fm.stringWidth(sbMergeData + sDelim + arToken.get(arToken.size() - 1)) + 40);
					}				
				}
			}else{
				if(logFormatHandler != null){
					if(logFormatHandler.vcColName.size() <= iCount)
						vcColumn.add("Col" + iCount);
					else
						vcColumn.add(logFormatHandler.vcColName.get(iCount));
					try{
						if(logFormatHandler.vcColWidth == null 
								|| logFormatHandler.vcColPattern == null
								|| vcColumnsPattern.get(iCount - 1).equals("{delete}")){
							try{
							vcWidth.add(logFormatHandler.vcColWidth.get(iCount));
							}catch(ArrayIndexOutOfBoundsException ex){
								if(fm == null)
									vcWidth.add(arToken.get(arToken.size() - 1).toString().length() * 9 + 40);
							    else
							    	vcWidth.add(fm.stringWidth(arToken.get(arToken.size() - 1).toString()) + 40);
							}
						}else{
							try{
								vcWidth.add(logFormatHandler.vcColWidth.get(iCount));
							}catch(ArrayIndexOutOfBoundsException ex){
								if(fm == null)
									vcWidth.add(arToken.get(arToken.size() - 1).toString().length() * 9 + 40);
							    else
							    	vcWidth.add(fm.stringWidth(arToken.get(arToken.size() - 1).toString()) + 40);
							}
						}							
					}catch(ArrayIndexOutOfBoundsException ex){
						if(fm == null)
							vcWidth.add(((sbMergeData + " " + arToken.get(arToken.size() - 1).toString()).length()) * 9 + 40);
						else
							vcWidth.add(fm.stringWidth(sbMergeData + " " + arToken.get(arToken.size() - 1).toString()) + 40);
					}						
				}else{
					if(iId == 100){
						if(sbMergeData.toString().indexOf("=") != -1){
							vcColumn.add(sbMergeData.toString().substring(0 , sbMergeData.toString().indexOf("=")));
							if(fm == null)
								vcWidth.add(((sbMergeData.toString() + sDelim + arToken.get(arToken.size() - 1).toString()).length()) * 9 + 40);
							else
								vcWidth.add(fm.stringWidth(sbMergeData.toString() + sDelim + arToken.get(arToken.size() - 1).toString()) + 40);
						}							
					}else{
						vcColumn.add("Col" + iCount);
						if(fm == null)
							vcWidth.add((sbMergeData.length()) * 9  + 40);
						else
							vcWidth.add(fm.stringWidth(sbMergeData.toString()) + 40);
					}						
				}
			}
			sbMergeData.setLength(0);//data초기화
			sSelectedDelim = "";
			isFlag = false;
		}		
		mapColumn.put("column", vcColumn);
		mapColumn.put("width", vcWidth);
		return mapColumn;
	}
	
	/**
	 * Copies all of fIn into fOut with one transferTo call; FileOutputStream creates fOut or
	 * truncates it. The nested finally closes the destination even when closing the source throws.
	 * Exceptions go to the caller.
	 */
	public static void copyFile(File fIn, File fOut) throws Exception {
	    FileChannel fcSource = null;
	    FileChannel fcDestination = null;
	    try{
	    	fcSource = new FileInputStream(fIn).getChannel();
	    	fcDestination = new FileOutputStream(fOut).getChannel();
	    	fcSource.transferTo(0, fcSource.size(), fcDestination);
	    }finally{
	    	try{
	    		if(fcSource != null) fcSource.close();
	    	}finally{
	    		if(fcDestination != null) fcDestination.close();
	    	}
	    }
	}

    public static void main(String args[]){
    } 

}
