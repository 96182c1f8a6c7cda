/*
 * Runs one scheduled job: the job XML is parsed, the named project's schedule is found, and its
 * pattern list is run in map iteration order. Each pattern is a filter or report run over target
 * files chosen by path, by date, or from the previous pattern's output. Each run is handed to the
 * client connection, and the calling thread blocks in waitCommand until nextPatternRun, called
 * when the run finishes, records its timing and result files and releases it with notifyCommand.
 * Results build up in a shared map that is appended to the job result XML once every pattern has
 * been handled. All state is static and shared between these calls, so one job must finish before
 * another starts.
 */
package log.viewer.schedule;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import log.viewer.client.DataCommunication;
import log.viewer.common.CommonData;
import log.viewer.common.DateTimeUtil;
import log.viewer.common.FilterHandler;
import log.viewer.common.PatternScheduleHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportFormatHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportPatternRowRecord;
import log.viewer.common.ReportXmlParser;
import log.viewer.parser.LogParserFactory;
import log.viewer.parser.ParserHandler;
import log.viewer.schedule.common.JobResultHandler;
import log.viewer.schedule.common.JobResultXmlParser;
import log.viewer.schedule.common.JobXmlParser;
import log.viewer.schedule.common.LogFileDateRecord;
import log.viewer.schedule.common.LogFilePathRecord;
import log.viewer.schedule.common.PatternListHandler;

import org.apache.commons.lang.time.StopWatch;

public class JobLauncher {

    public static String JOB_PATH = "LQPatternSchedule.xml";
    public static String SAVE_PATH = "";

    /**
     * Monitor used by waitCommand and notifyCommand; isNotified records a completion so that a
     * notify arriving before the wait is not lost.
     */
    private static Object sync = new Object();
    private static boolean isNotified = false;

    /**
     * Results of the current job keyed by "kind|name", so two patterns with the same kind and name
     * keep only the later result.
     */
    static Map<String, JobResultHandler> hmScheduleResult = new HashMap<String, JobResultHandler>();
    static DataCommunication clientThread;
    static ProjectHandler projectHandler;

    /**
     * Result files from the most recently finished pattern; a pattern whose target is Filter
     * (index 2) takes these as its input.
     */
    private static Vector<String> vcResultFile = new Vector<String>();
    /**
     * Shared formatter whose pattern must be "yyyy-MM-dd" whenever date targets are parsed or file
     * dates compared; other methods switch it for a moment and switch it back.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Target description sent with the filter command and stored in each result; a file target
     * sets it from the first element of the last path record, and a filter target sets "Filter
     * Logs".
     */
    private static String sFileTargetKind = "";

    /**
     * Times one pattern: started in jobAnalysis just before the run and stopped in nextPatternRun.
     */
    private static StopWatch stopWatch;

    /**
     * Input files of the pattern now running; nextPatternRun copies them into its result.
     */
    private static Vector<String> vcTargetFile = new Vector<String>();

    /**
     * Zero-based position of the running pattern among those actually started; skipped patterns do
     * not advance it.
     */
    private static int iIndex = 0;

    /**
     * Name and kind of the running pattern, read by nextPatternRun when it builds the result.
     */
    private static String sPatternName;
    private static String sPatternKind;

    /**
     * Stores the project and client connection in the static fields the run methods use, then
     * looks the job up by project name and then by job name; if either is missing, an error is
     * printed and nothing runs.
     */
    public static void launcher(ProjectHandler ph, DataCommunication ct, String sProjectName, String sJobName) {

        projectHandler = ph;
        clientThread = ct;
        Map<String, Map<String, PatternScheduleHandler>> hmPatternScheduleList = JobXmlParser.getInstance().parse();
        PatternScheduleHandler schHandler;
        Map<String, PatternScheduleHandler> hmScheduleHandler;

        if (hmPatternScheduleList.containsKey(sProjectName)) {
            hmScheduleHandler = hmPatternScheduleList.get(sProjectName);
            if (hmScheduleHandler.containsKey(sJobName)) {
                schHandler = hmScheduleHandler.get(sJobName);
                jobAnalysis(sProjectName, schHandler);
            } else {
                System.err.println(sJobName + " 에 작업이 존재하지 않습니다!!!");
            }
        } else {
            System.err.println(sProjectName + " 프로젝트가 존재하지 않습니다!!!");
        }
    }

    /**
     * Runs each pattern of the schedule in turn and blocks on every run, so patterns execute
     * strictly one after another and a Filter-targeted pattern sees the output of the pattern just
     * before it.
     */
    private static void jobAnalysis(String sProjectName, PatternScheduleHandler scheduleHandler) {

        String sKey;
        PatternListHandler patternList;

        stopWatch = new StopWatch();
        Iterator iter = scheduleHandler.mapPatternList.keySet().iterator();
        // Clearing these keeps results and chained files from an earlier job out of this one.
        hmScheduleResult.clear();
        vcResultFile.clear();

        iIndex = 0;
        while (iter.hasNext()) {
            sKey = iter.next().toString();
            patternList = (PatternListHandler) scheduleHandler.mapPatternList.get(sKey);
            // Each pattern starts from an empty target list.
            vcTargetFile.clear();

            sPatternName = patternList.sName;
            sPatternKind = patternList.sKind;
            
            switch (patternList.iTargetIndex) {
                case 1:// File
                    // Each path record holds the kind at index 0 and the path at index 1; every
                    // path is added, but the kind is overwritten, so the last record's kind wins.
                    for (int i = 0; i < patternList.vcLogFilePath.size(); i++) {
                        LogFilePathRecord pathData = patternList.vcLogFilePath.get(i);
                        vcTargetFile.add(pathData.sPathDatas[1]);
                        sFileTargetKind = pathData.sPathDatas[0];
                    }
                    break;
                // Chains the previous pattern's output files in as this pattern's input.
                case 2:// Filter
                    sFileTargetKind = "Filter Logs";
                    vcTargetFile.addAll(vcResultFile);
                    break;
                case 3: // Date

                    LogFileDateRecord dateData = patternList.dateData;
                    // Relative date: the target day is today minus iDdayIndex days, used as both
                    // bounds, so iDdayIndex 0 selects files modified today and 1 selects
                    // yesterday's.
                    if (dateData.isToday) {
                        try {
                            String sTargetFileDate = DateTimeUtil.subtractDays(DateTimeUtil.getFormatString("yyyy-MM-dd"), dateData.iDdayIndex, "yyyy-MM-dd");
                            vcTargetFile = getDateSelectedFile(projectHandler.sDirPath, sdf.parse(sTargetFileDate).getTime(), sdf.parse(sTargetFileDate).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Absolute range: both bounds are parsed as midnight of their day and
                        // compared inclusively. A parse failure is printed and leaves the target
                        // list empty, so the pattern is skipped.
                        try {
                            vcTargetFile = getDateSelectedFile(projectHandler.sDirPath, sdf.parse(dateData.sDateFrom).getTime(), sdf.parse(dateData.sDateTo).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

            // An empty target skips the pattern, except that a Filter-targeted first pattern has
            // no earlier output to chain from, so the whole job stops without writing any result.
            if (vcTargetFile.isEmpty()) {
                if (patternList.iTargetIndex == 2 && iIndex == 0) {
                    System.err.println("결과 파일이 존재하지 않습니다.");
                    return;
                }
                continue;
            }

            // Reset is needed because the same StopWatch serves every pattern and was stopped by
            // nextPatternRun.
            stopWatch.reset();
            stopWatch.start();
            // A kind other than Filter or Report is neither run nor blocked on, but it still
            // advances iIndex.
            if (patternList.sKind.equals("Filter")) {
                System.err.println(patternList.sName + " Filter Pattern Start");
                runFilter(patternList, vcTargetFile, sProjectName);
            } else if (patternList.sKind.equals("Report")) {
                System.err.println(patternList.sName + " Report Pattern Start");
                runReport(patternList, vcTargetFile, sProjectName);
            }
            iIndex++;
        }

        // The appended record gets only a time of day; the pattern is restored afterwards so later
        // date parsing still uses yyyy-MM-dd.
        sdf.applyPattern("HH:mm:ss");
        JobResultXmlParser.getInstance().appendPatternSchedule(projectHandler.sServerName + "/" + projectHandler.sName, sdf.format(new Date()), scheduleHandler.sScheduleName, hmScheduleResult);
        sdf.applyPattern("yyyy-MM-dd");
        System.out.println("작업 완료 !!!!");
    }

    /**
     * Classifies a date format by the letters it holds: -1 when isDataFormat is false or the
     * format has neither date nor time letters, 0 for date only, 1 for time only, 2 for both. For
     * example, "yyyy-MM-dd" gives 0, "HH:mm:ss" gives 1 and "yyyy-MM-dd HH:mm:ss" gives 2.
     */
    public static int getDateType(boolean isDataFormat, String sDateFormat) {
        
        int iDateType = -1;
        boolean isDate = true;
        
        if (isDataFormat) {

            isDate = sDateFormat.indexOf("y") == -1 && sDateFormat.indexOf("Y") == -1 && sDateFormat.indexOf("M") == -1 && sDateFormat.indexOf("d") == -1 && sDateFormat.indexOf("D") == -1;
            boolean isTime = sDateFormat.indexOf("h") == -1 && sDateFormat.indexOf("H") == -1 && sDateFormat.indexOf("k") == -1 && sDateFormat.indexOf("K") == -1 && sDateFormat.indexOf("m") == -1 && sDateFormat.indexOf("s") == -1 && sDateFormat.indexOf("S") == -1;

            // Entered when at least one of the two letter groups is absent; a format with both
            // falls to the else branch and yields 2.
            if (isDate || isTime) {
                isDate = sDateFormat.indexOf("y") == -1 && sDateFormat.indexOf("Y") == -1 && sDateFormat.indexOf("M") == -1 && sDateFormat.indexOf("d") == -1 && sDateFormat.indexOf("D") == -1;
                isTime = sDateFormat.indexOf("h") == -1 && sDateFormat.indexOf("H") == -1 && sDateFormat.indexOf("k") == -1 && sDateFormat.indexOf("K") == -1 && sDateFormat.indexOf("m") == -1 && sDateFormat.indexOf("s") == -1 && sDateFormat.indexOf("S") == -1;
                // isDate / isTime are true when the format has no date / no time letters
                if (isDate) {
                    if (!isTime) {
                        iDateType = 1;
                    }
                } else {
                    iDateType = 0;
                }
            } else {
                iDateType = 2;
            }
        }
        return iDateType;
    }
    
    /**
     * Finds the filter pattern whose name matches, fills it with the job's group, date type,
     * target files and paths, sends it through the client connection and blocks until
     * nextPatternRun reports completion; only the first match runs. The group ID must map to a
     * pattern vector in the project's log handler.
     */
    public static void runFilter(PatternListHandler patternList, Vector<String> vcTargetFiles, String sProjectName) {

        if (projectHandler == null) {
            return;
        }

        Vector vcFilterPattern = (Vector) projectHandler.logHandler.mapFilterPattern.get(patternList.sGroupID);
        boolean isContain = false;
        boolean isSourceFile = false;
        String sIP = "";

        for (int i = 0; i < vcFilterPattern.size(); i++) {

            FilterHandler filterHandler = (FilterHandler) vcFilterPattern.get(i);

            // Matched by name only; the group was already chosen through sGroupID.
            if (!filterHandler.sName.equals(patternList.sName)) {
                continue;
            }

            isContain = true;

            filterHandler.isPatternSchedule = true;
            filterHandler.setFilterGroupID(patternList.sGroupID);        //group id을 세팅해준다.
            filterHandler.setFilterGroupName(patternList.sGroup);     //group id에 해당하는 name을 설정해준다.

            filterHandler.iDateType = getDateType(projectHandler.logHandler.isDateFormat, projectHandler.logHandler.sDateFormat);

            isSourceFile = false;

            // Only source files are filtered remotely. A file target counts when the project is
            // remote, the path list is non-empty and the log kind is 0. A date target always
            // counts because it lists the project directory, while chained filter output stays
            // local.
            switch (patternList.iTargetIndex) {
                case 1:// File
                    if (patternList.vcLogFilePath.size() > 0 && projectHandler.isRemote) {
                        isSourceFile = patternList.iLogKind == 0;
                    }
                    break;
                case 3: // Date
                    isSourceFile = true;
            }

            filterHandler.isRemote = isSourceFile ? projectHandler.isRemote : false;

            // The global isFilter flag holds this run's value until waitCommand returns, then the
            // saved value is put back.
            boolean isFilter = CommonData.getIntance().isFilter;
            CommonData.getIntance().isFilter = isSourceFile;

            filterHandler.projectHandler = projectHandler;
            filterHandler.vcFile = vcTargetFiles;

            filterHandler.sSavePath = projectHandler.sFilterSavePath + "/" + projectHandler.sServerName + "/" + projectHandler.sName;

            // InetAddress.toString returns the host name and address joined by a slash, so the
            // checks below look for the server IP as a substring of it.
            try {
                sIP = InetAddress.getLocalHost().toString().trim();
            } catch (UnknownHostException e) {
                System.out.println("[PatternScheduleDialog] " + e.getMessage());
            }

            // A remote server that is neither loopback nor this host gets a per-server,
            // per-project temp path; a local overwrite, or a remote project on this host, uses
            // /tmp; any other case leaves the temp path empty.
            if (filterHandler.isRemote && !projectHandler.sServerIp.trim().equals("127.0.0.1") && sIP.indexOf(projectHandler.sServerIp.trim()) == -1) {
                filterHandler.sTempPath = "/filter/" + projectHandler.sServerName + "/" + projectHandler.sName;
            } else if (!filterHandler.isRemote && filterHandler.isOverwrite || filterHandler.isRemote && (projectHandler.sServerIp.trim().equals("127.0.0.1") || sIP.indexOf(projectHandler.sServerIp.trim()) != -1)) {
                filterHandler.sTempPath = "/tmp";
            } else {
                filterHandler.sTempPath = "";
            }

            clientThread.cTOsAdvanceFilter(filterHandler, sFileTargetKind);

            // Blocks until nextPatternRun reports the run finished; without it, the next pattern
            // would start before this one's output exists.
            waitCommand();

            CommonData.getIntance().isFilter = isFilter;
            // Stops after the first handler with the matching name.
            break;
        }
        if (!isContain) {
            System.err.println("필터 패턴이 존재하지 않습니다.");
        }
    }

    /**
     * Recursively deletes every file and subdirectory under the path, then the path itself; a path
     * that does not exist is ignored.
     */
    public static void allFileDelete(String sFilePath) {

        if (!new File(sFilePath).exists()) {
            return;
        }
        File[] files = new File(sFilePath).listFiles();

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                files[i].delete();
            } else {
                allFileDelete(files[i].getPath());
            }
        }
        // Called only after the contents are gone, because File.delete removes a directory only
        // when it is empty.
        new File(sFilePath).delete();

    }

    /**
     * Finds the report pattern whose name matches, clears its editing flags, decides whether its
     * input is text and whether it is read remotely, and counts its rules. It then sends the
     * pattern through the client connection and blocks until nextPatternRun reports completion;
     * only the first match runs.
     */
    public static void runReport(PatternListHandler patternList, Vector vcTargetFiles, String sProjectName) {

        if (projectHandler == null) {
            return;
        }

        Vector vcReportPattern = (Vector) projectHandler.logHandler.mapReportPattern.get(patternList.sGroupID);
        boolean isContain = false;
        boolean isSourceFile = false;
        String sIP = "";
        ReportHandler reportHandler;

        int iTotcount = 0;
        int iFieldCount = 0;
        ReportPatternRowRecord patternRow;
        int iSize;
        boolean isMultiBegin = true;

        for (int i = 0; i < vcReportPattern.size(); i++) {
            reportHandler = (ReportHandler) vcReportPattern.get(i);

            if (!reportHandler.sName.equals(patternList.sName)) {
                continue;
            }

            reportHandler.setReportGroupId(patternList.sGroupID);     //group id을 세팅해준다.
            reportHandler.setReportGroupName(patternList.sGroup);     //group id에 해당하는 name을 설정해준다.

            isContain = true;
            reportHandler.isEdit = false;
            reportHandler.isNew = false;
            reportHandler.isSave = false;
            reportHandler.isPatternSchedule = true;
            reportHandler.sProjectName = projectHandler.sName;
            reportHandler.iVersion = projectHandler.iVersion;

            isSourceFile = false;
            // Compare-file and chained filter targets are always text, and a date target follows
            // the project's log type. A file target with a non-empty path list follows the project
            // type for log kinds 0 and 1 and is text for any other kind.
            switch (patternList.iTargetIndex) {
                case 0:// 비교 파일
                case 2:// Filter
                    reportHandler.isText = true;
                    break;
                case 1:// File
                    if (patternList.vcLogFilePath.size() > 0) {
                        boolean isSourceOrSplit = patternList.iLogKind == 0 || patternList.iLogKind == 1;
                        if (projectHandler.isRemote) {
                            isSourceFile = patternList.iLogKind == 0;
                            reportHandler.isText = isSourceOrSplit ? projectHandler.iType == CommonData.TEXT_LOG : true;

                        } else {
                            reportHandler.isText = isSourceOrSplit ? projectHandler.iType == CommonData.TEXT_LOG : true;
                        }
                    }
                    break;
                case 3: // Date
                    isSourceFile = true;
                    reportHandler.isText = projectHandler.iType == CommonData.TEXT_LOG;
                    break;
            }

            reportHandler.isRemote = isSourceFile ? projectHandler.isRemote : false;

            if (reportHandler.isRemote) {
                try {
                    sIP = InetAddress.getLocalHost().getHostAddress();
                } catch (NullPointerException e) {
                    System.out.println(" [PatternScheduleDialog-C]" + e.getMessage());
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                String sServerIP = projectHandler.sServerIp.trim();
                // Remote reading is dropped when the server is loopback or this host; here the
                // test is an exact match against getHostAddress, unlike the substring test in
                // runFilter.
                if (sServerIP.equals("127.0.0.1") || sServerIP.equals(sIP)) {
                    reportHandler.isRemote = false;
                }
            }

            CommonData.getIntance().isFilter = isSourceFile;

            reportHandler.vcFileList = vcTargetFiles;

            reportHandler.sTempPath = "tmpReport/";

            {
                // Counters are reset for each matched handler. iTotalCount is the number of
                // condition rows with rule 1; rules 1, 0, 1 give 2. iFieldCount counts every mode
                // 0 row plus one for the first mode 1 row, so modes 1, 1, 0 give 2.
                iTotcount = 0;
                iFieldCount = 0;
                isMultiBegin = true;
                iSize = reportHandler.getConditionRowLength();

                for (int j = 0; j < iSize; j++) {
                    patternRow = reportHandler.getConditionRow(j);

                    if (patternRow.getRule() == 1) {
                        iTotcount += 1;
                    }

                    if (patternRow.getMode() == 1 && isMultiBegin) {
                        iFieldCount += 1;
                        isMultiBegin = false;
                    } else if (patternRow.getMode() == 0) {
                        iFieldCount += 1;
                    }
                }
                reportHandler.iTotalCount = iTotcount;
            }

            // An index-file report gets the current time in milliseconds as its id; any other
            // report gets an empty id.
            if (reportHandler.isIndexFile) {
                reportHandler.sId = Calendar.getInstance().getTimeInMillis() + "";
            } else {
                reportHandler.sId = "";
            }

            reportHandler.projectHandler = projectHandler;
            clientThread.cTOsCreateReport(reportHandler, null);

            // Blocks until nextPatternRun signals that the report finished.
            waitCommand();

            break;
        }

        if (!isContain) {
            System.err.println("보고서 패턴이 존재하지 않습니다.");
        }
    }

    /**
     * Called when a pattern finishes: stores its output files as input for a following
     * Filter-targeted pattern, records time, project, position, pattern, target and result files,
     * and wakes the thread blocked in runFilter or runReport. A null list counts as no result
     * files.
     */
    public static void nextPatternRun(Vector<String> vcSavePath) {
        if (vcSavePath == null) {
            vcSavePath = new Vector<String>();
        }

        vcResultFile.clear();
        vcResultFile.addAll(vcSavePath);

        // Elapsed milliseconds since the start in jobAnalysis.
        stopWatch.stop();  // stop the stopwatch
        long lDiff = stopWatch.getTime();

        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        JobResultHandler resultHandler = new JobResultHandler();
        resultHandler.sMakeDate = sdf.format(new Date());
        resultHandler.sProjectName = projectHandler.sServerName + "/" + projectHandler.sName;
        // iIndex still holds the running pattern's position, because jobAnalysis increments it
        // only after the run returns, so the first executed pattern is recorded as "0".
        resultHandler.sIndex = iIndex + "";
        resultHandler.sPatternName = sPatternName;
        resultHandler.sPatternKind = sPatternKind;
        resultHandler.sFileTargetKind = sFileTargetKind;
        resultHandler.sTitle = "";
        resultHandler.lTime = lDiff;
        resultHandler.vcTargetFile.addAll(vcTargetFile);
        resultHandler.vcResultFile.addAll(vcSavePath);
        System.out.println("Result File : " + vcSavePath);
        hmScheduleResult.put(resultHandler.sPatternKind + "|" + resultHandler.sPatternName, resultHandler);
        // The date targets parse with the same formatter.
        sdf.applyPattern("yyyy-MM-dd");
        // Must be the last step: once released, jobAnalysis moves to the next pattern and
        // overwrites the shared fields read above.
        notifyCommand();
    }

    /**
     * Ends the parser's report, then deletes files in the DB directory beside the saved report
     * whose names start with the report's base name and a dot, so "sales.irf" removes "sales.db"
     * but not "sales2.db". The DB directory itself goes only if nothing else remains in it.
     */
    private static void deleteDb(ReportHandler rptHandler, ParserHandler parser) {
        parser.endReport();
        File fPath = new File(rptHandler.sSaveFileName);
        String sDBFileName = fPath.getName().replace(".irf", "") + ".";
        File fDB = new File(fPath.getParentFile(), "DB");
        File[] files = fDB.listFiles();
        // listFiles returns null when DB is missing or not a directory, leaving nothing to delete.
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().startsWith(sDBFileName)) {
                files[i].delete();
            }
        }
        fDB.delete();
    }

    /**
     * Writes the report format as XML to the given path, then asks the JVM for a garbage
     * collection; errors from writing propagate to the caller.
     */
    public static void saveReport(String sSaveFilePath, ReportFormatHandler reportFomatHandler) throws Exception {
        ReportXmlParser.getInstance().createXml(sSaveFilePath, reportFomatHandler);
        Runtime.getRuntime().gc();
    }

    /**
     * Opens a binary parser for the four binary log types and a text parser for TEXT_LOG; any
     * other type gives null.
     */
    private static ParserHandler getParser(int iType, int iFormat) {
        ParserHandler parser = null;
        if (iType == CommonData.NXG_LOG) {
            parser = (ParserHandler) LogParserFactory.openBinary(iType);
        } else if (iType == CommonData.SW_LOG) {
            parser = (ParserHandler) LogParserFactory.openBinary(iType);
        } else if (iType == CommonData.WTMP_LOG) {
            parser = (ParserHandler) LogParserFactory.openBinary(iType);
        } else if (iType == CommonData.WIN_LOG) {
            parser = (ParserHandler) LogParserFactory.openBinary(iType);
        } else if (iType == CommonData.TEXT_LOG) {
            parser = (ParserHandler) LogParserFactory.openText();
        }
        return parser;
    }

    /**
     * Lists non-empty regular files directly in sDirPath whose last-modified day falls in the
     * inclusive range; subdirectories are not searched, and a missing or unreadable directory
     * gives an empty list.
     */
    private static Vector<String> getDateSelectedFile(String sDirPath, long lDateFrom, long lDateTo) {
        Vector<String> vcFiles = new Vector<String>();
        File[] files = new File(sDirPath).listFiles();
        if (files == null) {
            return vcFiles;
        }
        String sCheckDate;
        long lTime = 0;
        for (int i = 0; i < files.length; i++) {

            if (files[i].isFile() && files[i].length() != 0) {
                // Formatting and re-parsing with the day-only pattern cuts the modification time
                // to midnight of its day, so a file changed mid-afternoon matches a range whose
                // bounds are that day's midnight.
                sCheckDate = sdf.format(new Date(files[i].lastModified()));
                lTime = 0;
                try {
                    lTime = sdf.parse(sCheckDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (lDateFrom <= lTime && lDateTo >= lTime) {
                    vcFiles.add(files[i].getAbsolutePath());
                    System.out.println("Select File : " + files[i].getAbsolutePath());
                }
            }
        }
        return vcFiles;
    }

    /**
     * Blocks until notifyCommand has been called, then consumes the signal so the next wait blocks
     * again. The loop also guards against spurious wakeups; an interruption is printed and the
     * method returns.
     */
    public static void waitCommand() {
        try {
            synchronized (sync) {
                System.out.println(">>JobLauncher Wait Commond");
                while (!isNotified) {
                    sync.wait();
                }
                isNotified = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets the flag and wakes waiters; if no thread is waiting yet, the flag keeps the signal for
     * the next waitCommand.
     */
    public static void notifyCommand() {
        try {
            synchronized (sync) {
                System.out.println(">>JobLauncher Notify Command");
                isNotified = true;
                sync.notifyAll();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
