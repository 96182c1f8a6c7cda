package log.viewer.common;

import java.awt.event.KeyEvent;

/** 
 * 콤보박스의 아이템을 자동으로 입력하는 핸들러
 */
public interface AutoFillHandler
{
	// 입력값의 타입(IP,번호,공백)
	public static final int CHECK_IP     = 0;
	/**
	 * getCheckType returns one of these three values.
	 */
	public static final int CHECK_NUMBER = 1;
	public static final int CHECK_BLANK  = 2;
	
	// 키 발생시 이벤트 핸들러
	void releasedKeyEvent(KeyEvent e);
	void pressedKeyEvent(KeyEvent e);
	
	// 키 발생시 메세지 처리메소드
	public void run(); 
	
	// 팝업창으로 메세지를 전송하는 메소드
	void showMessage(String message);
	
	// 입력값의 타입 반환
	public int getCheckType();
	
	// 실행버튼 활성화 처리
	public void setEnbleButton();
}
