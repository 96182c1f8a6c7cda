/*
 * Lets the user edit per-column patterns for a format whose data is split by a delimiter
 * character. On OK it writes the patterns, and the column types, widths and names derived from
 * them, into the owning LogFormatDialog's format handler and saves the format. The constructor
 * builds the panel, then sizes and shows the modal dialog, which blocks until it is closed. Every
 * close path (OK, cancel, window close) hides and disposes the dialog, clears main.isShow and
 * re-enables the project dialog's wizard buttons through componentEnable.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;

import log.viewer.common.CommonData;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.ProjectHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.AdvanceColumnsPanel;

/**
 * <p>Title: AdvanceColumnsDialog </p>
 * <p>Description: 특수 문자로 구분된 데이터의 고급설정 구분 Dialog</p>
 * @version 1.0
 */
public class AdvanceColumnsDialog
    extends AbstractDialog {

  /**
    * <FONT COLOR="#FF0000">필드 변수</FONT>
    */
  private ResourceBundle rb;
  /** 모든 컴포넌트를 담고 있는 Panel */
  private AdvanceColumnsPanel pAdvance;
  /** parent */
  public LogFormatDialog parent;

  /**
    * Constructor
    * @param main 부모 Frame
    * @param parent 부모 Dialog
    * @param projectHandler 프로젝트 핸들러
    * @param sTitle Dialog 타이틀
    */
  public AdvanceColumnsDialog(LogManagerFrame main, LogFormatDialog parent,
      ProjectHandler projectHandler, String sTitle) {

    super(main, parent, sTitle);

    // resource
    this.parent = parent;
    // The language code stored in CommonData picks which localized bundle is loaded; rb is only
    // used for the close button label.
    Locale locale = new Locale(CommonData.getIntance().sLanguage);
    this.rb = ResourceBundle.getBundle(
        "com/talnomex/localization/res/logquest/AdvanceColumnsDialog",
        locale);

    // 모든 컴포넌트를 담고 있는 Panel
    this.pAdvance = new AdvanceColumnsPanel(this, projectHandler);
    this.setModal(true);
    this.setNorthImage(ImagePath.getInstance().imgDialogNorthShort.getImage());
    this.createNorthPanel();
    this.createOkCanelButton();
    // OK starts disabled, and this class never enables it again.
    this.setEnabledOkButton(false);
    this.setNameCancelButton(Localization.getString(rb,"button.close"));
    this.getCenterPanel().add(pAdvance, BorderLayout.CENTER);
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres a 560x440 dialog, then shifts it 50 right and 30 down; on a 1920x1080 screen x =
    // (1920-560)/2+50 = 730 and y = (1080-440)/2+30 = 350.
    this.setBounds( (dim.width - 560) / 2 + 50, (dim.height - 440) / 2 + 30,
                   560, 440);
    // The default close is switched off so that closing the window runs the listener below, which
    // does the same cleanup as cancelActionEvent.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      //window가 Close 될때 남아있는 Resource를 모두 닫는다.
      public void windowClosing(WindowEvent e) {
        AdvanceColumnsDialog.this.setVisible(false);
        AdvanceColumnsDialog.this.dispose();
        main.isShow = false;
        componentEnable(true);
      }
    });
    // Shown last because setVisible(true) on a modal dialog does not return until the dialog is
    // hidden, so the layout and the listener must already be in place.
    this.setVisible(true);
  }

	/**
	 * Passes the same flag to the Prev, Next, Finish and Cancel buttons of main.projectDialog;
	 * each close path calls it with true.
	 */
	private void componentEnable(boolean isEnabled){
	    main.projectDialog.setEnabledPrevButton(isEnabled);
	    main.projectDialog.setEnabledNextButton(isEnabled);
	    main.projectDialog.setEnabledFinishButton(isEnabled);
	    main.projectDialog.setEnabledCancelButton(isEnabled);
	}


  /**
    * 미사용 메소드
    */
  public void prevActionEvent(ActionEvent e) {
  }

  /**
    * 미사용 메소드
    */
  public void nextActionEvent(ActionEvent e) {
  }


  public void cancelActionEvent(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
    this.main.isShow = false;
    componentEnable(true);
  }

  /**
    * <FONT COLOR="#FF0000">입력 및 데이터 처리</FONT>
    */
  public void okActionEvent(ActionEvent e) {
    // Invalid input, or a table that fails the editing check, returns early, leaving the dialog
    // open and nothing changed.
    if (this.pAdvance.inputCheck() == false) {
      return;
    }
    if (this.pAdvance.isTableEditing(false) == false) {
      return;
    }

    // Collects column 2 of every row in the panel's table model, one pattern per row in row order;
    // with no rows the pattern list ends up empty.
    Vector vcTmp = new Vector();
    for (int i = 0; i < this.pAdvance.model.getRowCount(); i++) {
      vcTmp.add(this.pAdvance.model.getValueAt(i, 2));
    }
    // The old vector is emptied in place, then the field is replaced by a copy of the collected
    // patterns.
    main.projectDialog.vcColumnsPattern.clear();
    main.projectDialog.vcColumnsPattern = (Vector)vcTmp.clone();

    // The table is rebuilt and the date format checked before the type, width and name lists are
    // read from it below, so the handler gets values taken after the rebuild.
    this.parent.pLogFormat.initTable();
    this.parent.pLogFormat.checkDateFormat();

    this.parent.pLogFormat.logHandler.vcColType = this.parent.pLogFormat.getColumnsType();
    this.parent.pLogFormat.logHandler.vcColWidth = this.parent.pLogFormat.getColumnsWidth();
    this.parent.pLogFormat.logHandler.vcColName = this.parent.pLogFormat.getColumnNames();
    this.parent.pLogFormat.logHandler.mapSplitData = this.parent.pLogFormat.mapSplitData;

    // AdvanceColumnsDialog에서 수정한 열의 패턴을 동기화 처리하기 위한 코드
    this.parent.pLogFormat.logHandler.vcColPattern = (Vector)this.parent.parent.vcColumnsPattern.clone();

    // 표준 포맷(100)인 경우
    if (this.parent.pLogFormat.logHandler.iId == LogFormatHandler.WELF_FORMAT) {
      // For this format the handler is swapped for the one getStandardFormat builds from the
      // current handler and the preview data in CommonData; the save below then stores the swapped
      // handler.
      this.parent.pLogFormat.logHandler = this.main.getStandardFormat(this.parent.pLogFormat.
          logHandler, CommonData.getIntance().vcPreview);
    }
    // Stores the handler under its own group and format names.
    LogFormatXmlParser.getInstance().modifyFormat(this.parent.pLogFormat.logHandler.
        sGroupName, this.parent.pLogFormat.logHandler.sFormatName,
        this.parent.pLogFormat.logHandler, true);

    this.setVisible(false);
    this.dispose();
    this.main.isShow = false;
    componentEnable(true);
  }

  /**
    * 미사용 메소드
    */
  public void finishActionEvent(ActionEvent e) {
    System.out.println("마침 버튼을 클릭했습니다.");
  }
}
