package log.viewer.common;

import java.io.Serializable;

/**
 * 프로젝트에 대한 분석 결과 정보 담고있는 Data 객체
 */
public class AnalysisCompletedHandler implements Serializable {
	
	/**
	 * These are the values for iAnalyzedFlag.
	 */
	public static final int ANALYSIS_SUCCESS = 0;		
	public static final int ANALYSIS_FAIL = 1;		
	public static final int ANALYSIS_STOP = 2;		
	
	public int iAnalyzedFlag;					// 분석결과 유형 [SUCCESS, FAIL, STOP]
	/**
	 * Stopped versus completed is also kept here, separately from iAnalyzedFlag.
	 */
	public boolean isStop;						// 분석유형 [분석완료 - false, 분석중지 - true]
	public int iErrorType;						// ErrorType
	
	public String sStartTime = "";				// 분석시작 시간
	public String sEndTime = "";				// 분석종료 시간
	public int iJobKind;						// 작업 유형 [전체/신규/기존]
	public String sServerName = "";				// 서버이름
	public String sProjectID = "";				// 프로젝트ID
	public String sProjectName = "";			// 프로젝트명
	public String sJobName = "";				// 작업명
	public String sFileName = "";				// 분석파일 이름
	public String sFileSize = "";				// 분석파일 크기
	
	public AnalysisCompletedHandler()
	{
	}
}
