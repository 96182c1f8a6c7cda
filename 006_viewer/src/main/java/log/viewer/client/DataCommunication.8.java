package log.viewer.client;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.Counter;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.PatternGroupRecord;
import log.viewer.common.PreviewDataHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.ReportHandler;
import log.viewer.common.SendMessage;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.FilterPanel;
import log.viewer.parser.ParserHandler;
import log.viewer.parser.ProgressListener;
import log.viewer.schedule.biz.JobScheduler;

import org.apache.commons.collections.FastArrayList;

public class DataCommunication implements Runnable, ProgressListener {
    private SendMessage message;
    public LogManagerFrame main;
    private String sSaveFilePath;
    private boolean isSplit;
    private String sSaveFileName;
    public boolean isPatternSchedule = false;
    
    /**
     * New filters are added to their group's vector in the log handler and in the hmProject entry,
     * then persisted. Existing filters are only rewritten in the format file. Any exception is
     * printed and stops the method before cTOsAdvanceFilter.
     */
    public void cTOsSaveFilter(FilterHandler filterHandler, Map mapPatternGroup) {
        try {
            // The file list is copied so later changes to the handler's vector do not alter it.
            vcFilterFile = (Vector) filterHandler.vcFile.clone();
            if (filterHandler.isNew) {
                // 새로 추가된 Filter 등록
                if (main.projectInfo.logHandler.mapFilterPattern == null) {
                    // The filter map is created on first use so a format without filters can
                    // accept one.
                    main.projectInfo.logHandler.mapFilterPattern = new HashMap();
                }
                Vector<FilterHandler> vcPattern = null;
                if (main.projectInfo.logHandler.mapFilterPattern.containsKey(filterHandler.getFilterGroupID())) {
                    vcPattern = (Vector) main.projectInfo.logHandler.mapFilterPattern.get(filterHandler.getFilterGroupID());
                } else {
                    vcPattern = new Vector<FilterHandler>();
                    main.projectInfo.logHandler.mapFilterPattern.put(filterHandler.getFilterGroupID(), vcPattern);
                }
                vcPattern.add(filterHandler);
                LogFormatXmlParser.getInstance().appendFilterFormat(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, filterHandler, mapPatternGroup);
                // 현재 선택된 Project 의 LogHandler Filter Map 정보 변경
                ProjectHandler projectHandlerTemp = (ProjectHandler) main.hmProject.get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
                projectHandlerTemp.logHandler.mapFilterPattern.put(filterHandler.getFilterGroupID(), vcPattern);
                main.hmProject.put(projectHandlerTemp.sServerName + "/" + projectHandlerTemp.sName, projectHandlerTemp);
            } else {
                // 기존에 등록된 Filter 수정
                LogFormatXmlParser.getInstance().modifyFilterFormat(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, filterHandler, mapPatternGroup);
            }
            // ProjectHandler 의 속해있는 LogHandler 업데이트
            if (main.projectInfo.logHandler.iId == 100) {
                // 추가된 pattern 은 standard 형식일 경우, 기존에 선택된 Standard 의 LogPreivew 정보 내용을 Paterh 정보를 이용해서
                // standard 파서를 이용해서 파싱한다
                // logHandler.vcPreview 변경
                main.projectInfo.logHandler = main.getStandardFormat(main.projectInfo.logHandler, main.projectInfo.vcPreview);
            } else {
                // The handler is reloaded so projectInfo reflects the format file just written.
                main.projectInfo.logHandler = LogFormatXmlParser.getInstance().find(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName);
            }
            cTOsAdvanceFilter(filterHandler, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadRemoteLogFile(ProjectHandler projectHandler) {
        // The wait dialog is shown only when no loading or wait window is already up and the job
        // scheduler is not running.
        if (!main.loadingWindow.isVisible() && !main.waitDialog.isVisible() && !JobScheduler.getInstance().isStart) {
            main.waitDialog.setWaitVisible(true);
        }

        // MASTER 에게 전송할 요청 메세지를 생성한다
        SendMessage message = new SendMessage();
        message.iProtocol = 500;
        message.projectHandler = projectHandler;
        try {
            // MASTER 에게 메세지를 전송요청한다
            sendMessageToServer(message);
        } catch (Exception e) {
            System.out.println("[DataCommunication][loadRemoteLogFile]");
        }
    }

    public ProjectHandler loadLocalLogFile(ProjectHandler projectHandler) {
        try {
            String sPath = projectHandler.sSelectedFileName;
            // Paths are normalized to forward slashes, so "C:\logs\a.log" becomes "C:/logs/a.log".
            sPath = sPath.replace('\\', '/');
            // 모드 설정 다이얼로그에서 설정한 미리보기 정보 읽기
            PreviewDataHandler previewHandler = loadPreviewData(sPath, projectHandler.iType, projectHandler.iFormat, projectHandler.iVersion, projectHandler.sEncoding, projectHandler.iMergeLineCount);
            projectHandler.vcPreview = previewHandler.vcPreview;
            projectHandler.previewHandler = previewHandler;
            // 데이터 디렉토리의 파일 목록을 가져온다
            File[] files = new File(projectHandler.sDirPath).listFiles();
            return ProjectListXmlParser.getInstance().getLogFiles(projectHandler, files);
        } catch (Exception ex) {
            // On any failure the same handler comes back with an empty preview, so callers never
            // receive null.
            projectHandler.vcPreview = new Vector();
            return projectHandler;
        }
    }

    public void cTOsSaveAsLogFile(Vector vcFile, String sSaveFilePath, String sWorkDirPath, boolean isOverwrite) {
        // MASTER 에게 전송할 요청 메세지를 생성한다
        SendMessage message = new SendMessage();
        // protocol 명시
        message.iProtocol = 200;
        message.vcFile = vcFile;
        message.sSaveFilePath = sSaveFilePath;
        message.isOverWrite = isOverwrite;
        message.sPath = sWorkDirPath;

        try {
            // MASTER 에게 메세지를 전송요청한다
            sendMessageToServer(message);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public void cTOsCompletedProgress(String sSaveFilePath) {
        // MASTER 에게 전송할 요청 메세지를 생성한다
        SendMessage message = new SendMessage();
        message.iProtocol = 9003;
        message.sSaveFilePath = sSaveFilePath;
        try {
            // MASTER 에게 메세지를 전송요청한다
            sendMessageToServer(message);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public void cTOsDeletePattern(String sGroupID, String sPatternName, String sKind) {
        try {
            // kind 에 따라 필터 또는 레포트를 삭제요청한다
            if (sKind.equals("filter")) {
                LogFormatXmlParser.getInstance().deleteFilterFormat(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, sPatternName, sGroupID);
            } else {
                LogFormatXmlParser.getInstance().deleteReportFormat(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, sPatternName, sGroupID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cTOsDeletePatternGroup(String sGroupID, String sKind) {
        try {
            // kind 에 따라 필터그룹 또는 리포트그룹을 삭제요청한다
            if (sKind.equals("filter")) {
                LogFormatXmlParser.getInstance().deleteFilterGroup(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, sGroupID);
            } else {
                LogFormatXmlParser.getInstance().deleteReportGroup(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, sGroupID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cTOsChangeAccount(String sId, String sPasswd) {
        // The password is stored locally before the server is told. sId goes only into the
        // message.
        ProjectListXmlParser.getInstance().changeAccount(main.projectInfo.sName, main.projectInfo.sServerIp, main.projectInfo.iPort, sPasswd);
        SendMessage message = new SendMessage();
        // 서버에 계정 등록변경 전송
        message.iProtocol = 50;
        // 서버이름/프로젝트이름
        message.sName = main.projectInfo.sServerName + "/" + main.projectInfo.sName;
        message.sUserName = sId;
        message.sUserPasswd = sPasswd;
        try {
            sendMessageToServer(message);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public void cTOsDeleteSplitFile(String[] sFiles, int iType) {
        // MASTER 에게 전송할 요청 메세지를 생성한다
        SendMessage message = new SendMessage();
        // Log 파일에 대한 Split Files 의 삭제를 요청
        message.iProtocol = 12002;
        message.value = sFiles;
        try {
            // 메세지를 전송요청한다
            sendMessageToServer(message);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    private FastArrayList arChartData = new FastArrayList();
    private Vector vcFilterFile;

    /**
     * New reports are registered and persisted. With isSave set, only the pattern tree is
     * refreshed and nothing runs. Edits persist, move the report between groups and refresh the
     * tree without running. Anything else runs the report, locally on a new thread or through the
     * server.
     */
    public void cTOsCreateReport(final ReportHandler reportHandler, Map<String, PatternGroupRecord> mapPatternGroup) {
        try {
            setIsPatternSchedule("cTOsCreateReport ", reportHandler.isPatternSchedule); //pattern schedule 경우에 true 아닌 경우 에 false
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SS");
            String sTime = sdf.format(Calendar.getInstance().getTime());
            System.err.println(" >>>>>>> start time: " + sTime);
            // The report's file list is copied before any branch runs.
            vcFilterFile = (Vector) reportHandler.vcFileList.clone();
            if (reportHandler.isNew) {
                // 새로 추가된 Report 등록
                Vector<ReportHandler> vcPattern = null;
                if (reportHandler.projectHandler.logHandler.mapReportPattern.containsKey(reportHandler.getReportGroupId())) {
                    vcPattern = (Vector) reportHandler.projectHandler.logHandler.mapReportPattern.get(reportHandler.getReportGroupId());
                } else {
                    vcPattern = new Vector<ReportHandler>();
                    reportHandler.projectHandler.logHandler.mapReportPattern.put(reportHandler.getReportGroupId(), vcPattern);
                }
                vcPattern.add(reportHandler);
                LogFormatXmlParser.getInstance().appendReportFormat(reportHandler.projectHandler.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, reportHandler,
                mapPatternGroup);
                if (reportHandler.isSave) {
                    // 확인버튼 등록
                    main.pPattern.setSelectTabIndex(FilterPanel.REPORT_PATTERN_TAB);
                    // 레포트 Pattern Tree Reload
                    main.pPattern.treeReload(reportHandler.projectHandler, reportHandler.getReportGroupId());
                    return;
                }
            } else if (reportHandler.isEdit == false) {
                // pattern schedule 이 아닌 경우에만 저장된 레포트 형식을 갱신한다
                if (!isPatternSchedule) {
                    LogFormatXmlParser.getInstance().modifyReportFormat(reportHandler.projectHandler.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, reportHandler,
                    mapPatternGroup);
                }
            } else if (reportHandler.isEdit) {
                // 기존에 등록된 Report 수정
                LogFormatXmlParser.getInstance().modifyReportFormat(reportHandler.projectHandler.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, reportHandler,
                mapPatternGroup);
                // logHandler 의 Map 갱신
                if (!reportHandler.getOldGroupId().equals(reportHandler.getReportGroupId())) {
                    Vector<ReportHandler> vcPattern = null;
                    if (reportHandler.projectHandler.logHandler.mapReportPattern.containsKey(reportHandler.getOldGroupId())) {
                        vcPattern = (Vector) reportHandler.projectHandler.logHandler.mapReportPattern.get(reportHandler.getOldGroupId());
                        vcPattern.remove(reportHandler);
                    }
                    if (reportHandler.projectHandler.logHandler.mapReportPattern.containsKey(reportHandler.getReportGroupId())) {
                        vcPattern = (Vector) reportHandler.projectHandler.logHandler.mapReportPattern.get(reportHandler.getReportGroupId());
                    } else {
                        vcPattern = new Vector<ReportHandler>();
                        reportHandler.projectHandler.logHandler.mapReportPattern.put(reportHandler.getReportGroupId(), vcPattern);
                    }
                    vcPattern.add(reportHandler);
                }
                // 확인버튼 등록
                main.pPattern.setSelectTabIndex(FilterPanel.REPORT_PATTERN_TAB);
                // 레포트 Pattern Tree Reload
                main.pPattern.treeReload(main.projectInfo, reportHandler.getReportGroupId());
                return;
            }
            // isShow is set before both the local and the remote path.
            main.isShow = true;
            // Split mode forces local parsing even for a remote project. Otherwise remote projects
            // are parsed by the server.
            if (CommonData.getIntance().isSplit || !reportHandler.isRemote) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        SendMessage msg = new SendMessage();
                        try {
                            msg.objDefine1 = reportHandler;
                            // Text reports always use log type 101 regardless of the project's
                            // type. The remote path at 385 applies the same rule.
                            msg.iLogType = reportHandler.isText ? 101 : reportHandler.projectHandler.iType;
                            ParserHandler parser = getParser(msg.iLogType, reportHandler.projectHandler.iFormat);
                            reportHandler.sSavePath = reportHandler.projectHandler.sReportSavePath + "/" + reportHandler.projectHandler.sServerName;
                            msg.vcFile = new Vector();

                            for (int iFile = 0; iFile < reportHandler.vcFileList.size(); iFile++) {
                                // The listener is added on every file. Removing it first keeps one
                                // registration per parser.
                                parser.removeProgressListener(DataCommunication.this);
                                parser.addProgressListener(DataCommunication.this);
                                reportHandler.sCurrentFile = reportHandler.vcFileList.get(iFile).toString();
                                parser.report(reportHandler);
                                // Each file adds one second before the stop flag is read.
                                Thread.sleep(1000);
                                msg.isStop = parser.isStop();
                                // On stop, this file's DB files are removed and the remaining
                                // files are skipped. dbDelete already calls endReport, so the
                                // endReport at the loop end is not reached.
                                if (parser.isStop()) {
                                    dbDelete(reportHandler, parser);
                                    break;
                                }
                                FastArrayList arData = parser.getReportData();
                                reportHandler.lMaxCount = parser.getReportTotalRows();
                                // -1 from the parser means the total row count is unknown, so the
                                // fetched row count stands in.
                                if (reportHandler.lMaxCount == -1) {
                                    reportHandler.lMaxCount = arData.size();
                                }
                                // Totals restart for each file, so each saved report holds only
                                // its own file's sums.
                                reportHandler.lTotals = new long[reportHandler.iTotalCount];
                                if (!arData.isEmpty()) {
                                    // The first counter's word count sizes arChartField, so every
                                    // later counter must carry no more words than the first.
                                    Counter counter = (Counter) arData.get(0);
                                    arChartData.clear();
                                    reportHandler.arTotal = new FastArrayList[reportHandler.iTotalCount];
                                    for (int j = 0; j < reportHandler.iTotalCount; j++) {
                                        reportHandler.arTotal[j] = new FastArrayList(reportHandler.iMaxRow);
                                    }
                                    // Each word column is pre-sized to iMaxRow, as the total
                                    // columns are.
                                    reportHandler.arChartField = new FastArrayList[counter.arWord.size()];
                                    for (int j = 0; j < reportHandler.arChartField.length; j++) {
                                        reportHandler.arChartField[j] = new FastArrayList(reportHandler.iMaxRow);
                                    }
                                    long lMax = 0;
                                    long lMin = 0;
                                    int iRowCount = arData.size();
                                    for (int i = 0; i < iRowCount; i++) {
                                        counter = (Counter) arData.get(i);
                                        // Min and max start from the first row's sum. For sums 5,
                                        // 9, 2 this yields max 9 and min 2.
                                        if (i == 0) {
                                            lMax = counter.iSum;
                                            lMin = counter.iSum;
                                        }
                                        if (lMax < counter.iSum) {
                                            lMax = counter.iSum;
                                        } else if (lMin > counter.iSum) {
                                            lMin = counter.iSum;
                                        }
                                        arChartData.add(counter.iSum + "");
                                        for (int j = 0; j < reportHandler.iTotalCount; j++) {
                                            reportHandler.arTotal[j].add(counter.lTotal[j] + "");
                                            reportHandler.lTotals[j] += counter.lTotal[j];
                                        }
                                        for (int j = 0; j < counter.arWord.size(); j++) {
                                            Object objData = (Object) counter.arWord.get(j);
                                            // Null words are stored as empty strings so chart
                                            // columns keep one entry per row.
                                            reportHandler.arChartField[j].add(objData == null ? "" : objData);
                                        }
                                    }
                                    reportHandler.lMaxValue = lMax;
                                    reportHandler.lMinValue = lMin;
                                    // A clone is stored because the shared arChartData is cleared
                                    // on the next lines and reused for the next file.
                                    reportHandler.arChartData = (FastArrayList) arChartData.clone();
                                    msg.objDefine1 = reportHandler;
                                    arChartData.clear();
                                    if (reportHandler != null && reportHandler.arChartData != null && !reportHandler.arChartData.isEmpty()) {
                                        try {
                                            main.saveReport(reportHandler.sSaveFileName, CommonUtil.makeReportFormatHandler(reportHandler));
                                            msg.vcFile.add(reportHandler.sSaveFileName);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // A file with no report rows leaves no DB files and adds
                                    // nothing to msg.vcFile.
                                    dbDelete(reportHandler, parser);
                                }
                                arData.clear();
                                arData = null;
                                // The row data is dropped and a collection requested before the
                                // next file is parsed.
                                System.gc();
                                parser.endReport();
                            }
                            msg.isError = parser.isParsingError();
                            msg.iErrorType = parser.getErrorType();
                            // P_USER_REPORT runs on both success and failure, so the caller is
                            // always told. msg.vcFile lists only the reports actually saved.
                            P_USER_REPORT(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            P_USER_REPORT(msg);
                        }
                    }

                    private void dbDelete(ReportHandler reportHandler, ParserHandler parserHandler) {
                        parserHandler.endReport();
                        File fPath = new File(reportHandler.sSaveFileName);
                        // The suffix is stripped and a dot appended, so "daily.irf" in /r/srv
                        // gives prefix "daily." and deletes files such as /r/srv/DB/daily.0 but
                        // not daily2.0. The DB directory is then deleted, which File.delete only
                        // does once it is empty.
                        String sDBFileName = fPath.getName().replaceAll(".irf", "") + ".";
                        File fDB = new File(fPath.getParentFile(), "DB");
                        File[] files = fDB.listFiles();
                        if (files != null) {
                            for (int i = 0; i < files.length; i++) {
                                if (files[i].getName().startsWith(sDBFileName)) {
                                    files[i].delete();
                                }
                            }
                            fDB.delete();
                        }
                    }

                }).start();
            } else {
                System.err.println("[DataCommunication][cTOsMakeReport] Report request to remote.");
                // The save path is cleared before the server handles the report.
                sSaveFilePath = null;
                // MASTER 에게 전송할 요청 메세지를 생성한다
                SendMessage message = new SendMessage();
                // protocol 명시
                message.iProtocol = 4003;
                message.objDefine1 = reportHandler;
                message.iLogType = reportHandler.isText ? 101 : reportHandler.projectHandler.iType;
                message.iLogFormat = reportHandler.projectHandler.iFormat;
                message.sServerIp = reportHandler.projectHandler.sServerIp;
                // Reports are saved under the report directory plus the server name, the same as
                // in the local path.
                reportHandler.sSavePath = reportHandler.projectHandler.sReportSavePath + "/" + reportHandler.projectHandler.sServerName;
                sendMessageToServer(message);
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public void ERROR() {
        // The frame is shown again only when the loading window was covering it.
        if (main.loadingWindow.isVisible()) {
            main.loadingWindow.setVisible(false);
            main.setVisible(true);
        }
        if (main.waitDialog.isVisible()) {
            main.waitDialog.setWaitVisible(false);
        }
        // The connection is marked lost before waiters are notified, so they see the disconnected
        // state.
        main.isConnect = false;
        notifyCommand();
        // A build-number error is shown only while the log-center panel of the project dialog is
        // visible.
        if (main.projectDialog.isVisible() && main.projectDialog.pLogCenter.isVisible()) {
            main.projectDialog.pLogCenter.showBuildNumberError("NULL");
        }
    }
}
