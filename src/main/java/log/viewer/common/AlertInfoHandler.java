package log.viewer.common;

import java.io.Serializable;
import java.util.Map;

/**
 * 프로젝트에 대한 패턴 정보 담고있는 Data 객체
 */
public class AlertInfoHandler implements Serializable {
	
	/**
	 * AlertInfoXmlParser.parse uses this as the map key.
	 */
	public String	     sProjectName;					// Project Name
	/**
	 * When parse fills it, the keys are pattern names.
	 */
	public Map<String, MonitorPatternHandler> mapPattern;
	
	public boolean       isDisplay;				// 실행 화면에 표시 여부 
	public boolean       isEmail;				// 이메일 알림 여부	
	public EmailInfoHandler emailHandler;		// [Email Alert]
	
	/**
	 * Only sProjectName gets a value here. mapPattern and emailHandler stay null until set.
	 */
	public AlertInfoHandler()
	{
		sProjectName = "";
	}
}
