package log.viewer.gui.dialog;

/**
 * <p>Title: DialogHandler  </p>
 * <p>Description: Dialog에 대한 Message를 Customizing 한다.</p>
 * @version 1.0
 */
public interface DialogHandler {
  /**
   * Message 정보를 보여준다.
   * @param msg String 정보 메시지
   */
  public void showMessage(String msg);
}
