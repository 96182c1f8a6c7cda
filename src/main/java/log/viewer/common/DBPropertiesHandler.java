package log.viewer.common;

import java.io.Serializable;

/**
 * 
 * 서버에 대한 디비 접속 정보 저장용 핸들러 
 *
 */
public class DBPropertiesHandler implements Serializable{
	
	//지원가능한 디비
	public static final int MYSQL	= 0;	
	/**
	 * This value is stored as the "dbKind" attribute and read back with Integer.parseInt.
	 */
	public static final int ORACLE	= 1;
	
	//로그 파일 저장 단위 
	public static final int DAY		= 0;
	/**
	 * iLogFile holds DAY or HOUR and is stored as "logKind".
	 */
	public static final int HOUR	= 1;
	
	// 서버 명
	public String sLogCenterName = "";
	// 지원가능한 데이터베이스 종류들
	public int iDataBase = MYSQL;
	// 디비 접속 드라이버
	public String sDriver = "";
	// 디비 접속 주소
	public String sURL = "";
	// 디비 접속계정 아이디
	public String sId 	= "";
	// 디비 접속계정 비밀번호
	public String sPw 	= "";
	// 일별/시간별 플래그
	public boolean isFlag = false;
	// 일별/시간별 선택되어진 순위
	public int iLogFile = DAY;
	// 데이터에 대한 날짜 형식
	public String sFileNameFormat = "";
	// 로그 파일 이름 포함 체크박스 활성화 여부
	public boolean isContainFileName;
	// 로그 파일이름 포함 스트링
	public String sContainfileName = "";
	// 시간 설정
	public int iHour, iMin, iSec;
}
