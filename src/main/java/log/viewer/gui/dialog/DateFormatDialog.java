/*
 * Lets the user choose whether a date column is marked in a log format, which date pattern it uses
 * and which column holds it. The modal dialog blocks in its constructor until it is closed. On OK
 * the choices are copied into the owning LogFormatDialog's format handler and saved through
 * LogFormatXmlParser. The panel's date format list is saved through ProjectListXmlParser, and the
 * format table is updated and repainted.
 */
package log.viewer.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.DateFormatPanel;

public class DateFormatDialog
    extends AbstractDialog {

  private DateFormatPanel pDateFormat;
  public LogFormatDialog parent;

  public DateFormatDialog(LogManagerFrame main,
                          LogFormatDialog parent,
                          ProjectHandler projectHandler, String sTitle) {
    super(main, parent, sTitle);
    this.parent = parent;
    this.pDateFormat = new DateFormatPanel(this, projectHandler);
    this.setModal(true);
    this.setNorthImage(ImagePath.getInstance().imgDialogNorthShort.
                         getImage());
    this.createNorthPanel();
    this.createOkCanelButton();
    this.getCenterPanel().add(pDateFormat, BorderLayout.CENTER);
    Dimension dim = Toolkit.getDefaultToolkit().
                  getScreenSize();
    this.setBounds( (dim.width - 560) / 2 + 50,
                   (dim.height - 440) / 2 + 30, 560, 440);
    // Closing the window is routed to the listener below, which hides and disposes the dialog as
    // cancel does, saving nothing.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      //window가 Close 될때 남아있는 Resource를 모두 닫는다.
      public void windowClosing(WindowEvent e) {
        DateFormatDialog.this.setVisible(false);
        DateFormatDialog.this.dispose();
        main.isShow = false;
      }
    });
    // Shown last because a modal setVisible(true) does not return until the dialog is hidden.
    this.setVisible(true);
  }

  public void prevActionEvent(ActionEvent e) {
  }

  public void nextActionEvent(ActionEvent e) {
  }

  public void cancelActionEvent(ActionEvent e) {
    this.setVisible(false);
    this.dispose();
    this.main.isShow = false;
  }

  /**
   * The dialog is hidden and disposed first, and the panel's values are still read afterwards;
   * dispose releases only the window's native resources, not the Java objects.
   */
  public void okActionEvent(ActionEvent e) {

    this.setVisible(false);
    this.dispose();
    this.main.isShow = false;

    System.err.println("");
    System.err.println("====================================================");    
    System.err.println("pDateFormat.isDateSelected() : " + this.pDateFormat.isDateSelected());    
    System.err.println("pDateFormat.getSelectedDateFormat() : " + this.pDateFormat.getSelectedDateFormat());
    System.err.println("pDateFormat.getSelectedColumnIndex() : " + this.pDateFormat.getSelectedColumnIndex());
    System.err.println("====================================================");
    System.err.println("");

    // The selection flag, pattern and column index all go into the handler before it is saved, so
    // the stored format carries all three.
    this.parent.pLogFormat.logHandler.isDateFormat = this.pDateFormat.isDateSelected();
    this.parent.pLogFormat.logHandler.sDateFormat = this.pDateFormat.getSelectedDateFormat();
    this.parent.pLogFormat.logHandler.iDateFormatColIndex = this.pDateFormat.getSelectedColumnIndex();
    LogFormatXmlParser.getInstance().modifyFormat(this.parent.pLogFormat.logHandler.sGroupName,
        this.parent.pLogFormat.logHandler.sFormatName, this.parent.pLogFormat.logHandler, true);

    // The panel's full date format list is saved separately from the log format.
    ProjectListXmlParser.getInstance().setDateFormat(this.pDateFormat.getDateFormatList());

    // The table gets the same flag and column index, so the repaint draws the date column with the
    // new settings.
    this.parent.pLogFormat.table.isDateDraw = this.pDateFormat.isDateSelected();
    this.parent.pLogFormat.table.iDateFormatColIndex = this.pDateFormat.getSelectedColumnIndex();
    this.parent.pLogFormat.repaint();
  }

  public void finishActionEvent(ActionEvent e) {
    System.out.println("마침 버튼을 클릭했습니다.");
  }

}
