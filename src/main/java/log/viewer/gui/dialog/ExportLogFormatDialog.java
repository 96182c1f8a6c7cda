/*
 * Lets the user choose log formats and export them to an .ibf file. The constructor builds the
 * panel, relabels OK as export, then sizes and shows the dialog. On OK the selected formats are
 * taken from the panel and a save path is asked for through CommonUtil.fileOpen. The dialog is
 * then closed and LogFormatXmlParser writes the formats to that file. Cancel and window close only
 * hide and dispose the dialog and clear main.isShow.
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
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JDialog;

import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.ExportLogFormatPanel;

/**
 * <p>Title: ExportLogFormatDialog </p>
 * <p>Description: 로그 포맷 Export Dialog</p>
 * @version 1.0
 */
public class ExportLogFormatDialog
    extends AbstractDialog {
  /**
   * <FONT COLOR="#FF0000">필드 변수</FONT>
   */
  private ResourceBundle rb;
  /** Export 할 로그 포맷을 선택하는 Panel */
  private ExportLogFormatPanel pExportLogFormat;
  /** parent Dialog */
  public LogFormatDialog parent;
  /**
   * Constructor
   * @param main LogManagerFrame
   * @param parent 부모 Dialog
   * @param sTitle Dialog Title
   */
  public ExportLogFormatDialog(LogManagerFrame main, LogFormatDialog parent,
                             String sTitle) {
    super(main, parent, sTitle);
    this.parent = parent;

    // resource
    Locale locale = new Locale(CommonData.getIntance().sLanguage);
    this.rb = ResourceBundle.getBundle(
        "com/talnomex/localization/res/logquest/ExportLogFormatDialog", locale);

    // Export 할 로그 포맷을 선택하는 Panel
    this.pExportLogFormat = new ExportLogFormatPanel(this);

    this.setNorthImage(ImagePath.getInstance().imgDialogNorthShort.getImage());
    this.createNorthPanel();
    this.createOkCanelButton();
    // OK is relabelled with the localized export text, which okActionEvent also passes to the file
    // chooser.
    this.setNameOKButton(Localization.getString(rb, "button.export"));
    this.getCenterPanel().add(pExportLogFormat, BorderLayout.CENTER);
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    this.setBounds( (dim.width - 560) / 2 + 50, (dim.height - 440) / 2 + 30,
                   560, 440);
    this.setVisible(true);
    // The default close is switched off so that closing the window goes through the listener
    // below, which does what cancelActionEvent does.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      //window가 Close 될때 남아있는 Resource를 모두 닫는다.
      public void windowClosing(WindowEvent e) {
        ExportLogFormatDialog.this.setVisible(false);
        ExportLogFormatDialog.this.dispose();
        main.isShow = false;
      }
    });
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
  }

  /**
   * <FONT COLOR="#FF0000">입력 및 데이터 처리</FONT>
   */
  public void okActionEvent(ActionEvent e) {

    // 선택된 로그 포맷 Export
	Map mapSelectedFormat = this.pExportLogFormat.getSelectedFormat();
    // An empty selection only shows a message and keeps the dialog open.
    if (!mapSelectedFormat.isEmpty()) {

      // Asks for a file with the ibf extension, passing the panel's overwrite choice; a null
      // result leaves the dialog open with nothing saved.
      String sFile = CommonUtil.fileOpen(this, false, Localization.getString(rb, "button.export"), "ibf", this.pExportLogFormat.isSelectedOverWrite);

      System.out.println("file : " + sFile);
      if (sFile != null) {
        // The suffix check is case-sensitive: "formats" becomes "formats.ibf", while "formats.IBF"
        // becomes "formats.IBF.ibf".
        if (!sFile.endsWith(".ibf")) {
          sFile += ".ibf";
        }
        // The dialog is closed before the formats are written, and the completion message comes
        // after the save call.
        this.setVisible(false);
        this.dispose();
        this.main.isShow = false;
        LogFormatXmlParser.getInstance().saveLogFormat(mapSelectedFormat, sFile);
        this.showMessage(Localization.getString(rb, "message.completed.save"));
      }
    } else {
    	this.showMessage(Localization.getString(rb,"message.select.log.format.for.export"));
    }
  }

  /**
   * 미사용 메소드
   */
  public void finishActionEvent(ActionEvent e) {
    System.out.println("마침 버튼을 클릭했습니다.");
  }

}
