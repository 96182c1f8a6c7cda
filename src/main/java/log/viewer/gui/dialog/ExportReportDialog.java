/*
 * Collects a file name, export type and overwrite choice for a report shown in ReportViewDialog
 * and starts the export through main.clientThread. main.isShowReport is set when the dialog is
 * built and cleared only by closeDialog, which cancel and window close use. OK checks the name,
 * opens a CommonProgressBarDialog as main.progressBarDlg and adds the extension for the chosen
 * type. It then sends the request with the parent dialog's report format handler. Afterwards the
 * dialog is only hidden, not disposed.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

import log.viewer.common.CommonData;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.ExportReportPanel;

public class ExportReportDialog
        extends AbstractDialog {

    /**
     * <FONT COLOR="#FF0000">필드 변수</FONT>
     */
    private ResourceBundle rb;
    private static final long serialVersionUID = 6036586610349719791L;
    /**
     * 모든 컴포넌트를 담고 있는 Panel
     */
    private ExportReportPanel pReportExportPanel;
    /**
     * Export 형식
     */
    private int iExportType;
    /**
     * Remote 여부
     */
    private boolean isRemote;
    /**
     * Local의 DB URL
     */
    private String sDbUrl;
    /**
     * 부모 Dialog (리포트 핸들러를 가져오기 위해)
     */
    private ReportViewDialog reportViewDialog;

    /**
     * Constructor
     * @param main             LogManagerFrame
     * @param dlg              ReportViewDialog
     * @param sDBUrl           디비 URL
     * @param sTitle           Dialog Title
     * @param iExportType      Export 형식
     * @param isRemote         Remote 여부
     */
    public ExportReportDialog(LogManagerFrame main, ReportViewDialog dlg,
                              String sDBUrl, String sTitle, int iExportType,
                              boolean isRemote) {
        super(main, dlg, sTitle);

        // Member Variable
        this.reportViewDialog = dlg;
        // main.isShowReport is raised as soon as the dialog is built.
        main.isShowReport = true;
        this.sDbUrl = sDBUrl;
        this.isRemote = isRemote;

        // Resource bundle
        Locale locale = new Locale(CommonData.getIntance().sLanguage);
        this.rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ExportReportDialog", locale);

        // Init component
        this.iExportType = iExportType;
        // The panel receives the starting type, but okActionEvent reads the type back from the
        // panel, so the user's later choice wins.
        this.pReportExportPanel = new ExportReportPanel(this, iExportType);

        this.setNorthImage(ImagePath.getInstance().imgDialogNorthShort.
                           getImage());
        this.createNorthPanel();
        this.createOkCanelButton();
        this.getCenterPanel().add(this.pReportExportPanel, BorderLayout.CENTER);
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        this.setBounds((dim.width - 560) / 2 + 50, (dim.height - 440) / 2 + 30,
                 560, 440);
        this.setVisible(true);
        // The default close is switched off so that closing the window goes through closeDialog,
        // the same path as cancel.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            //window가 Close 될때 남아있는 Resource를 모두 닫는다.
            public void windowClosing(WindowEvent e) {
                ExportReportDialog.this.closeDialog();
            }
        });
    }

    /**
     * Dialog Close
     */
    private void closeDialog() {
        this.main.isShowReport = false;
        this.setVisible(false);
        this.dispose();
    }

    public void prevActionEvent(ActionEvent e) {
    }

    public void nextActionEvent(ActionEvent e) {
    }

    public void cancelActionEvent(ActionEvent e) {
        this.closeDialog();
    }

    public void okActionEvent(ActionEvent e) {

        // 파일 이름 확인
        String sFileName = this.pReportExportPanel.getFileName().trim();
        // The name is trimmed first, so a name of only spaces is rejected; the message is shown
        // over this dialog and focus goes back to the name field.
        if (sFileName.length() <= 0) {
            this.main.showMessage(this,
                                  Localization.getString(rb, "message.input.file.name"));
            this.pReportExportPanel.tfFileName.requestFocus();
            return;
        }

        // Both flags are set before the export starts; because OK only hides the dialog,
        // isShowReport stays true after it returns.
        this.main.isShow = true;
        this.main.isShowReport = true;
        this.iExportType = this.pReportExportPanel.getExportType();

        // 진행상태 Dialog Init
        this.main.progressBarDlg = new CommonProgressBarDialog(this.main,
              (JFrame) this.getOwner(),
              Localization.getString(rb, "dialog.title.export"), this.main.projectInfo.iFormat);

        // CommonProgressBarDialog shows itself in its constructor, not resizable and centred at
        // 480x180. These calls then fill in the remote flag, a visible cancel button, the report
        // file's base name and zeroed counters. The progress dialog's cancel handler sends its
        // cancel request through main.clientThread.
        this.main.progressBarDlg.setIsRemote(this.isRemote);
        this.main.progressBarDlg.setVisibleCancelButton(true);
        this.main.progressBarDlg.setTextFileName(new File(this.main.projectInfo.sReportOpenFileName).getName());
        this.main.progressBarDlg.setTextCurrent("0");
        this.main.progressBarDlg.setTextSavePath("0");
        this.main.progressBarDlg.setLabel2(Localization.getString(rb, "label.total.count.of.report.export"));
        this.main.progressBarDlg.setLabel3(Localization.getString(rb, "label.report.data.count") + " : ");

        // 확장자 검사 (401: CSV, 402: TXT)
        if (this.iExportType == 401) {
            // Case is ignored when testing the suffix: "Sales" becomes "Sales.csv" while
            // "Sales.CSV" is kept; types other than 401 and 402 leave the name unchanged.
            if (!sFileName.toLowerCase().endsWith(".csv")) {
                sFileName += ".csv";
            }
        } else if (this.iExportType == 402) {
            if (!sFileName.toLowerCase().endsWith(".txt")) {
                sFileName += ".txt";
            }
        }

        // Export
        this.main.clientThread.cTOsExportReport(sFileName, this.sDbUrl,
               this.pReportExportPanel.isOverWrite(), this.iExportType,
               this.isRemote, this.reportViewDialog.rptFormatHandler);

        // 레포트 다이얼로그 닫지 않음
        this.setVisible(false);
    }

    public void finishActionEvent(ActionEvent e) {
    }
}
