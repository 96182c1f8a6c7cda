package log.viewer.client;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.SwingUtilities;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.EmailInfoHandler;
import log.viewer.common.PreviewDataHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.ReportHandler;
import log.viewer.common.SendMessage;
import log.viewer.common.SubCountHandler;
import log.viewer.dbwizard.LogQuestDbWizardDaemon;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.AbstractDialog;
import log.viewer.gui.dialog.WaitDialog;
import log.viewer.gui.panel.FilterPanel;
import log.viewer.monitor.LogQuestMonitorDaemon;
import log.viewer.parser.ProgressListener;
import log.viewer.schedule.JobLauncher;

public class DataCommunication implements Runnable, ProgressListener {
    private ResourceBundle rb;

    public boolean isFlag;
    public Socket socket;
    public LogManagerFrame main;

    private Thread thread;
    private DataOutputStream dout;
    private DataInputStream din;
    private int iProcessSelected = 0;

    private RandomAccessFile rf = null;
    private long lMaxSize;
    private boolean isKByte = false;

    private String sSaveFilePath;
    private String sRenameFile;

    private Vector<String> vcTransferFile = new Vector<String>();

    public String sServerBuildNumber;
    public String sClientBuildNumber;

    public ProjectHandler tmpHandler;
    public boolean isDelete;
    private AbstractDialog dirChooserDlg = null;

    private String sSaveFileName;

    public boolean isPatternSchedule;

    private WaitDialog wait;

    LogQuestMonitorDaemon monitor;
    LogQuestDbWizardDaemon dbWizard;

    private void P_MONITOR_COUNT(SendMessage message2) {
        Map<String, Integer> mapCount = (Map<String, Integer>) message2.objDefine1;
        Map<String, SubCountHandler> mapSubCount = (Map<String, SubCountHandler>) message2.objDefine2;

        if (message2.mapFiles != null) {
            monitor.setStatisCount(message2.mapFiles);
        }
        monitor.loadCount(message2.mapAlertInfo, message2.sName, mapCount, mapSubCount, message2.isFlag, message2.sPath,
                message2.date);
    }

    private void P_ALERT_STOP(SendMessage message2) {
        monitor.alertStop();
    }

    private void P_ALERT_START(SendMessage message2) {
        monitor.alertStart();
    }

    private void P_MONITOR_LOG_VIEW_MONITOR(SendMessage message) {
        Map<String, Vector> mapLog = (Map<String, Vector>) message.objDefine1;
        if (!message.isFlag) {
            monitor.loadSourceLog(message.sName, (Map<String, Vector>) message.objDefine1);
        } else {
            monitor.loadPatternLogMonitor(message.sName, mapLog);
        }
    }

    private void P_ACCOUNT_CHNAGE(SendMessage message) {
        try {
            main.showMessage(Localization.getString(rb, "message.changed.password"));
            ProjectHandler projectHandler = main.hmProject.get(message.sName);
            projectHandler.sUserPasswd = message.sUserPasswd;
            ProjectListXmlParser.getInstance().changeAccount(projectHandler.sName, projectHandler.sServerIp,
                    projectHandler.iPort, projectHandler.sUserPasswd);

            cTOsLoadProjectList(null, -1);
            System.out.println("P_ACCOUNT_CHNAGE : " + message.sName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void P_FILE_TRANSFER(SendMessage message) {
        try {
            if (message.iStatus == 0) {
                if (message.sSaveFilePath.indexOf("\\") != -1) {
                    message.sSaveFilePath = Inner_StringUtil.replaceString(message.sSaveFilePath, "\\", "/");
                } // end if
                sRenameFile = message.sSaveFilePath;
                File file = new File(message.sSaveFilePath);
                if (!new File(file.getParent()).exists()) {
                    new File(file.getParent()).mkdirs();
                } // end if
                if (!message.isOverWrite) {
                    if (file.exists()) {
                        sRenameFile = CommonUtil.increaseFilenm(file.getAbsolutePath());
                        file = new File(sRenameFile);
                    }
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                }

                rf = new RandomAccessFile(file, "rw");
                if (!isPatternSchedule) {
                    if (main.jobWizardDialog == null || !main.jobWizardDialog.isVisible()) {
                        main.isShow = true;
                        main.progressBarDlg
                                .setTitle(Localization.getString(rb, "dialog.title.transfer.file") + " ("
                                        + message.iCurrentValue + "/" + message.iLine + ")");
                        if (message.isFlag) {
                            main.progressBarDlg.setLabel2(Localization.getString(rb, "label.file.size"));
                            main.progressBarDlg.setLabel3(Localization.getString(rb, "label.transfer.size"));
                        } else {
                            main.progressBarDlg.setLabel2(Localization.getString(rb, "label.file.size.byte"));
                            main.progressBarDlg.setLabel3(Localization.getString(rb, "label.transfer.size.byte"));
                        }
                        main.progressBarDlg.setIndeterminate(false);
                    }
                    isKByte = message.isFlag;
                    main.setProgressInfo(message.sSaveFilePath, (int) message.lMaxSize, message.lCurrentSize + "",
                            message.lMaxSize, message.lCurrentSize);
                } else {
                    if (main.jobWizardDialog != null && main.jobWizardDialog.isVisible()) {
                        main.jobWizardDialog.setProgressLabel(
                                Localization.getString(rb, "label.analyzed.pattern.name"),
                                Localization.getString(rb, "label.on.transfer.file.name"));
                        main.jobWizardDialog.setProgressInfo(new File(message.sSaveFilePath).getName(),
                                (int) message.lMaxSize, message.lCurrentSize + "", message.lMaxSize,
                                message.lCurrentSize);

                    }
                }

                lMaxSize = message.lMaxSize;
                sSaveFilePath = message.sSaveFilePath;
                iProcessSelected = 1;
            } else if (message.iStatus == 2) {
                rf.close();
                sSaveFilePath = sRenameFile;

                if (isPatternSchedule) {
                    vcTransferFile.add(sSaveFilePath);
                    System.out.println("vcTransferFile : " + vcTransferFile);
                }
                System.out.println("P_FILE_TRANSFER Complete   sSaveFilePath : " + sSaveFilePath);
            } else if (message.iStatus == 3) {
                notifyCommand();
                main.isShow = false;
                main.isDown = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void P_CLOSE(SendMessage message) {
        try {
            if (thread != null) {
                System.out.println("clinet : P_CLOSE  ");
                isFlag = false;
                dout.close();
                din.close();
                socket.close();
                thread = null;
            } // end if
        } catch (Exception ex) {
            System.out.println("[DataCommunication][clientStop] : " + ex.getMessage());
        } finally {
            try {
                isFlag = false;
                if (socket != null) {
                    socket.close();
                } // end if
                if (thread != null) {
                    thread = null;
                } // end if
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void P_LOGIN(SendMessage message) {
        CommonData.getIntance().sOsName = message.sLevel;
        if (message.iStatus == 1) {
            CommonData.loadClientProperties();
            sServerBuildNumber = message.sBuildNumber;
            sClientBuildNumber = CommonData.mapClientProperty.get("build").toString();
            if (!sClientBuildNumber.equals(message.sBuildNumber)) {
                main.isConnect = false;
            } else {
                main.isConnect = message.isFlag;
            } // end if
            notifyCommand();
            System.out.println("P_LOGIN");
        } else if (message.iStatus == 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (message.iSelectedProduct == 0) {
                        main.projectDialog.repaint();
                        main.projectDialog.pLogCenter.isLogin(message.isFlag, message.sBuildNumber);
                    } else if (message.iSelectedProduct == 1) {
                        System.out.println("Monitor Login");
                        monitor.emailHandler = (EmailInfoHandler) message.objDefine1;
                        monitor.mapAlertInfo = message.mapAlertInfo;
                        monitor.setLogin(message.isFlag, message.isAlertStart, message.sBuildNumber,
                                message.mapLogCenterProject);
                        if (message.isFlag) {
                            StringCommunication stringCommunication = new StringCommunication(monitor);
                            stringCommunication.connect(monitor.sServerIP, 9910);
                        }
                    } else if (message.iSelectedProduct == 2) {
                        System.out.println("DBWizard Login");
                        dbWizard.setLogin(message.isFlag, message.isAlertStart, message.sBuildNumber,
                                message.mapLogCenterProject, message.mapProject, message.mapPatternHandler,
                                message.dbPropHandler);
                    }
                }
            });

        }
    }

    private void P_USER_REPORT(SendMessage message) {
        ReportHandler repotHandler = (ReportHandler) message.objDefine1;
        if (isPatternSchedule) {
            if (main.jobWizardDialog == null || !main.jobWizardDialog.isVisible()) {
                Vector vcResult;
                if (repotHandler.isRemote) {
                    vcResult = (Vector) vcTransferFile.clone();
                    vcTransferFile.clear();
                } else {
                    vcResult = message.vcFile;
                }
                JobLauncher.nextPatternRun(vcResult);

                if (repotHandler.vcFileList.size() == 1) {
                    if (repotHandler.isRemote) {
                        if (sSaveFilePath != null) {
                            main.setReportFile(sSaveFilePath);
                        } // end if
                    } else {
                        main.setReportFile(repotHandler.sSaveFileName);
                    } // end if
                } // end if
                return;
            } // end if
        } // end if
        ProjectHandler projectHandler = main.hmProject
                .get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
        main.projectInfo = projectHandler;
        main.waitDialog.setWaitVisible(false);
        if (!isPatternSchedule) {
            main.progressBarDlg.setVisible(false);
            if (wait != null) {
                wait.setWaitVisible(false);
                wait = null;
            } // end if

            if (message.isStop) {
                main.projectInfo.isConnect = true;
                main.pProject.setSelectTabIndex(2);
                main.pPattern.setSelectTabIndex(FilterPanel.REPORT_PATTERN_TAB);
                main.projectInfo = ProjectListXmlParser.getInstance().getReportFiles(main.projectInfo);
                main.pProject.reportTreeReload(main.projectInfo);
                main.pPattern.treeReload(main.projectInfo);
                main.isShow = false;
                if (message.isError && message.iErrorType == 4) {
                    main.showMessage(Localization.getString(rb,
                            "message.not.equals.date.format.with.data.format"));
                } else {
                    main.showMessage(Localization.getString(rb, "message.cancel.report.create"));
                } // end if

                return;
            } // end if

            main.pProject.setSelectTabIndex(2);
            main.pPattern.setSelectTabIndex(FilterPanel.REPORT_PATTERN_TAB);
        } else {
            main.pPattern.setSelectTabIndex(FilterPanel.SEQUENCE_ANALYSIS_TAB);
        } // end if

        main.projectInfo.isConnect = true;
        main.projectInfo = ProjectListXmlParser.getInstance().getReportFiles(main.projectInfo);
        main.pProject.reportTreeReload(main.projectInfo);
        main.pPattern.treeReload(main.projectInfo);
        if (isPatternSchedule) {
            System.out.println("P_USER_REPORT Finish");
            Vector vcResult = null;
            if (main.projectInfo.isRemote && repotHandler.isRemote) {
                vcResult = (Vector) vcTransferFile.clone();
                vcTransferFile.clear();
            } else {
                vcResult = message.vcFile;
            }
            setIsPatternSchedule("User Report ", false);
            main.jobWizardDialog.nextPatternRun(vcResult);
            main.isShow = true;
            return;
        } // end if

        if (repotHandler.vcFileList.size() == 1) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    File fReport = null;
                    if (repotHandler.isRemote) {
                        if (sSaveFilePath == null) {
                            fReport = null;
                        } else {
                            main.setReportFile(sSaveFilePath);
                            fReport = new File(sSaveFilePath);
                        } // end if
                    } else {
                        main.setReportFile(repotHandler.sSaveFileName);
                        fReport = new File(repotHandler.sSaveFileName);
                    } // end if

                    if (fReport == null || !fReport.exists()) {
                        main.showMessage(Localization.getString(rb, "message.not.existed.report.result"));
                        main.isShowReport = false;
                        main.isShow = false;
                    } else {
                        main.openReport(repotHandler, fReport.getAbsolutePath());
                        main.pProject.setVisited(
                                main.projectInfo.sServerName + "/" + main.projectInfo.sName, repotHandler.sSaveFileName);
                    } // end if
                }
            });
        } else {
            main.showMessage(Localization.getString(rb, "message.completed.to.create.report"));
        } // end if

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SS");
        String sTime = sdf.format(Calendar.getInstance().getTime());
        System.err.println(" >>>>>>> End time: " + sTime);
    }

    private void P_DATA_LOAD_PREVIEW(SendMessage message) {
        CommonData.getIntance().previewHandler = (PreviewDataHandler) message.objDefine1;
        CommonData.getIntance().vcPreview = (Vector) CommonData.getIntance().previewHandler.vcPreview.clone();
        notifyCommand();
    }

    private void P_LAST_PAGE(SendMessage message) {
        main.waitDialog.setWaitVisible(false);
        main.waitDialog.setCancel(false);
        if (wait != null) {
            wait.setWaitVisible(false);
        } // end if

        ProjectHandler projectHandler = (ProjectHandler) message.projectHandler;
        if (projectHandler != null && message.isFlag) {
            CommonData.getIntance().lStartLineSecond = message.lStartLine;
            cTOsLoadData(projectHandler, -1);
            return;
        } // end if

        if (message.isStop) {
            return;
        } // end if

        if (message.isError) {
            if (message.iErrorType == 5) {
                main.showMessage(Localization.getString(rb, "message.not.move.last.page.wrong.file"));
            } // end if
            CommonData.getIntance().lStartLineFirst = main.OLD_LINE_ONE;
            return;
        } // end if

        CommonData.getIntance().lSize = message.lSize;
        if (message.sKey.equals("one")) {
            CommonData.getIntance().lStartLineFirst = message.lStartLine;
        } else {
            CommonData.getIntance().lStartLineSecond = message.lStartLine;
        } // end if

        main.isShowReport = false;
        main.projectInfo.sLine = message.lStartLine;
        main.projectInfo.eLine = message.iEndLine;
        main.setReadLastPage(message.isReadLastPage);
        main.tableLoadData(message.sKey, message.arData, message.arSrcData, message.isLineOver, message.isError,
                message.iErrorType);
    }

    private void P_PARSER_RUNNING_CANCEL(SendMessage message) {
        CommonData.getIntance().isLastPage = false;
        main.waitDialog.setWaitVisible(false);
    }

    private void P_FILTER_PROGRESS(SendMessage message) {
        if (message.iStatus == 4) {
            int iCurrent = Integer.parseInt(message.value[1]);
            int iFilter = Integer.parseInt(message.value[2]);
            main.progressBarDlg.setTextCurrent(iCurrent + "");
            main.progressBarDlg.setTextSavePath(iFilter + "");
            main.progressBarDlg.setTextFileName(message.value[0]);
            main.progressBarDlg.setVisibleCancelButton(true);
        } // end if
    }

    private void P_OV_FILE_LIST(SendMessage message) {
        main.waitDialog.setWaitVisible(false);
        tmpHandler = (ProjectHandler) message.projectHandler;
        tmpHandler = ProjectListXmlParser.getInstance().getFilterFiles(tmpHandler);
        tmpHandler = ProjectListXmlParser.getInstance().getReportFiles(tmpHandler);

        notifyCommand();
    }

    private void P_DIR_CHOOSER_DIRDEL(SendMessage message) {
        isDelete = message.isError;
        notifyCommand();
    }

    private void P_DIR_CHOOSER_DIRMAKE(SendMessage message) {
        System.out.println("[P_DIR_CHOOSER_DIRMAKE](client)");
    }

    private void P_DIR_CHOOSER_SUBDIR(SendMessage message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (message.vcDir != null) {
                    if (message.vcFile != null) {
                        dirChooserDlg.chooser.changeListDir(message.vcDir.toArray(), message.vcFile.toArray());
                    } else {
                        dirChooserDlg.chooser.changeListDir(message.vcDir.toArray(), null);
                    } // end if
                } else {
                    System.out.println(Localization.getString(rb, "message.not.get.sub.directory"));
                } // end if

                notifyCommand();
            } // run
        });
    }

    private void P_DIR_CHOOSER_ROOTDIR(SendMessage message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                switch (message.iDirChooserDlgType) {
                case 0:
                    dirChooserDlg = main.projectDialog;
                    break;
                case 1:
                    dirChooserDlg = main.splitFileDialog;
                    break;
                } // end switch

                dirChooserDlg.chooser.setComboBoxModel(message.vcRoot, message.sPath);
                if (message.vcDir != null) {
                    if (message.vcFile != null) {
                        dirChooserDlg.chooser.changeListDir(message.vcDir.toArray(), message.vcFile.toArray());
                    } else {
                        dirChooserDlg.chooser.changeListDir(message.vcDir.toArray(), null);
                    } // end if
                } // end if
            }
        });
    }

    private void P_PROJECT_DELETE(SendMessage message) {
        cTOsLoadProjectList(null, 5);
    }

    private void P_FILE_SPLIT(SendMessage message) {
        iProcessSelected = 0;
        main.setVisibleProgressDialog(false);
        main.isShow = false;
        if (message.isError) {
            main.showMessage(Localization.getString(rb, "message.not.split.only.read"));
            return;
        } // end if
        if (message.isStop) {
            main.showMessage(Localization.getString(rb, "message.cancel.work"));
        } else {
            main.showMessage(Localization.getString(rb, "message.completed.work"));
        } // end if
        try {
            main.pProject.splitFileTreeLoad(main.projectInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
