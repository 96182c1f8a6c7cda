package log.viewer.gui.dialog;

import com.talnomex.basis.swing.GUICommon;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import log.viewer.gui.LogManagerFrame;

/**
 * <p>Title: CommonProgressBarDialog </p>
 * <p>Description: 로그 데이터나 파일 수가 많을 때 진행 상태를 보여주는 Dialog</p>
 * @version 1.0
 */
public class CommonProgressBarDialog
    extends AbstractProgressBarDialog {

  /**
    * Constructor
    * @param main 부모 JFrame
    * @param sTitle Dailog의 타이틀
    * @param iLogFormat 로그의 포맷
    */
  public CommonProgressBarDialog(LogManagerFrame main, String sTitle, int iLogFormat) {

    super(main, sTitle, iLogFormat);
    // Both constructors finish with the same setup.
    this.toConstructor();
  }

  /**
    * Constructor
    * @param main 부모 JFrame
    * @param project 부모 JFrame
    * @param sTitle Dailog의 타이틀
    * @param iLogFormat 로그의 포맷
    */
  public CommonProgressBarDialog(LogManagerFrame main, JFrame project,
      String sTitle, int iLogFormat) {

    super(main, project, sTitle, iLogFormat);
    this.toConstructor();
  }

  /**
    * Constructor를 공통 사용할 수 있도록
    */
  private void toConstructor() {
    this.setResizable(false);
    // The dialog is shown, and then sized to 480x180 and centred.
    super.setVisible(true);
    GUICommon.componentCenter(this, 480, 180);
  }

  public void cancelActionEvent(ActionEvent e) {
    // Cancel does not close this dialog. It asks the client thread to cancel progress for the
    // current project's format and type.
    this.main.clientThread.cTOsCancelProgress(this.main.projectInfo.iFormat,
        this.main.projectInfo.iType, isRemote);
  }

}
