package log.viewer.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

/**
 * client send message.
 */
public class SendMessage implements Serializable, Cloneable {

    public String      sUserName;  
    public String      sUserPasswd;
    public String      sLevel;

    public String      sPath;      
    public String      sName;      
    public String      sKey;

    public String      sServerIp;  
    public String      sLocalIp;
    public String      sDate;
    /** Command Log Type Mode */
    public String      sPattern;
    public String[]    value;
    public Object      projectHandler;
    public Object      objDefine1;
    public Object      objDefine2;
    public Vector      vcDir;
    public Vector      vcRoot;
    public Vector      vcFile;
    public ArrayList   arSrcData;

    public int         iProtocol;
    public long        lStartLine;
    public int         iEndLine;
    public int         iLogType;
    public int         iLogFormat; //로그뷰어 히스토리에 저장되는 로그 모드(0=RealView 1=General 2=Command 3=Import)
    public int         iVersion;

    public boolean     isFlag;
    public boolean     isStop;
    public boolean     isError;
    public int         iErrorType;
    public boolean     isLineOver;
    public int         iStatus;
    public long        lSize;
    public long        lMaxValue;
    public ArrayList   arData;
    public int         iType;
    public int         iLine;
    public String      sSaveFilePath;
    public long        lMaxSize;
    public long        lCurrentSize;
    public int         iCurrentValue;
    public int         iDirChooserDlgType;
    public boolean     isReadLastPage;
    /**
     * -1 is the default, so an unset work type can be told apart from type 0.
     */
    public int         iWorkType = -1;
    public String      sCancelFile;
    public boolean     isResultView;

    public boolean     isOverWrite; //파일 중복 저장 무시 여부

    /** 파라미터 모음 */
    public String[]    sArgs; 

    /** 인코딩 타입 */
    public String      sEncoding; 

    public String      sBuildNumber;

    /** 날짜 검사 여부 */
    public boolean     isCheckDate;

    /** view mode에서 선택한 라인만큼 merge 되었는지에 대한 정보 */
    public int         iMergeLineCount;

    /** Alert log timer process start */
    public boolean     isAlertStart; 

    /** 현재 선택한 컬럼 정보값 */
    public int         iSelectedProduct;
    
    /** AlertTimerProcess에서 사용되는 Email정보, 로그위치등의 정보 */
    public Map mapAlertInfo;
    
    public Date date;
    
    public Map<String, StatisticsHandler> mapFiles;
    
    /**
     * The message is Serializable, so every value placed in the Object, Vector, ArrayList and Map
     * fields must be serializable too. Otherwise sending throws NotSerializableException.
     */
    public Map         mapLogCenterProject;

    public Map<String, DBPropertiesHandler> mapDBProperties;

    public boolean     isCompleted = false;
    
    public DBPropertiesHandler dbPropHandler;
    
    /** current select project handler **/
    public Map<String, Map<String, ProjectHandler>> mapProject; // project key, log, log format handler
    
    /** pattern handler vector **/
    public Map<String, Map<String, Vector>> mapPatternHandler;
    
    /**
    * key:typeName, db info
    * value: containtns pattern info
    */
    public Map<String, DBDataTypeHandler> mapDBType;
    
    public int              iSelectedTab;
    
    /**
     * Shallow copy: arrays, vectors, lists, maps and handlers stay shared with the original, so
     * changing their contents through the clone affects both. The catch cannot fire because the
     * class implements Cloneable.
     */
    @Override
    public Object clone() {

        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
