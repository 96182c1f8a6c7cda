package log.viewer.parser;

import com.talnomex.basis.util.inner_DecimalFormat;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.CommonData;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.pool.JDBCConnect;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

// Parses text log files. Runs reports over whole files (zip, gzip and plain text) and feeds
// the parsed lines into report tables.
public class TextParser extends AbstractParser implements LogHandler {

    /**
     * This is passed to String.split, so it is read as a regular expression.
     */
    private String sDelim = "\n";							// inner_delimiter
    private String sFileName;								// reading file name
    private StringBuffer sbMergeLine = new StringBuffer();	// one line with multi line
    private int iCnt = 0;									// count for merge line
    private int iLine = 0;									// total line

    /**
     * Chunk size is 1024 * 3200 = 3,276,800 bytes per read.
     */
    private int iStandardBufferSize = 1024*3200;
    private long lOffset = 0;
    private Vector vcReadFileListener = new Vector();					// read file listeners

    @Override
    public void reportDBWizard(ProjectHandler project, Vector vcPatternHandler, DBPropertiesHandler prepertiesHandler) {

        lAnalyzedFileSize = 0;

        JDBCConnect jdbConnect = JDBCConnect.getInstance();
        jdbConnect.initalReport();

        sbMergeLine = new StringBuffer();
        projectHandler = project;
        vcTempColPattern = null;
        // The column patterns are held in a separate Vector for this run.
        vcTempColPattern = (Vector) project.logHandler.vcColPattern.clone();
        isAdvanceSetting = isAdvanceSetting();

        // DB Setting
        try {
            jdbConnect.connect(prepertiesHandler.sDriver,
                    prepertiesHandler.sURL,
                    project.sDBName,
                    prepertiesHandler.sId,
                    prepertiesHandler.sPw);

            jdbConnect.createMasterTable(project.sDBName);
            jdbConnect.createProjectTableForWV("rc");
            jdbConnect.insertProjectTableForWV("rc", project.sDBName, project.sDBName);
        }
        catch (Exception e) {
            e.printStackTrace();
            System.out.println("fail db connected.");
            jdbConnect.closeDB();
            return;
        }

        if (project == null) {
            System.out.println("project handler is null.");
            jdbConnect.closeDB();
            return;
        }

        String sDateFormat = project.logHandler.sDateFormat;
        SimpleDateFormat sdf = new SimpleDateFormat(project.logHandler.sDateFormat);
        if (sDateFormat == null || sDateFormat.equals("")) {
            sdf = null;
        }

        File[] scheduleFilse = getScheduleFiles(jdbConnect, project.sDBName, project.sDirPath,prepertiesHandler,null);

        long lFileTotalSize = getFileSize(scheduleFilse);
        if (lFileTotalSize == 0){
            System.err.println("[TextParser][reportDBWizard] 분석할 파일 존재하지 않음.");
            return;
        }
        fAnalyzedFiles = scheduleFilse;

        // Rpeort Table
        int iSize = 0;

        if (vcPatternHandler != null) {
            iSize = vcPatternHandler.size();

            // report storage init
            mapReportStores = new HashMap<>(iSize);

            try {
                for (int i = 0; i < iSize; i++) {
                    ReportHandler rptHandler = (ReportHandler) vcPatternHandler.get(i);
                    if (project.logHandler.sDateFormat != "") { // when there is dateFormat
                        rptHandler.setTimeTable(project.logHandler.iDateFormatColIndex);
                    }
                    jdbConnect.createReportTables((ReportHandler) vcPatternHandler.get(i),
                            project.sUniqueID, project.sEncoding);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                System.out.println("fail create tables.");
                jdbConnect.closeDB();
                return;
            }
        }

        long lStartTime = 0;
        long lEndTime = 0;
        long lAnLine = 0;
        ProgressRecord proHandler = new ProgressRecord();
        proHandler.iProgressType = 4;
        proHandler.iJobKind = 1;
        proHandler.sServerName = projectHandler.sServerName;
        proHandler.sProjectID = projectHandler.sUniqueID;
        proHandler.sProjectName = projectHandler.sName;
        proHandler.sJobName = projectHandler.sJobName;
        proHandler.lTotalSize = lFileTotalSize;
        proHandler.lCurrentSize = 0;
        fireProgressValue(proHandler);

        vcAnalysisHandler.clear();

        // Zip이면 풀어서
        for (File fScheduleFile : scheduleFilse) {

            // Dates are gathered per file, so each master-table row lists only the days found in
            // that file.
            vcAnalyzedDates = new Vector<String>();
            AnalysisCompletedHandler completedHandler = new AnalysisCompletedHandler();

            completedHandler.sStartTime = analysisSdf.format(new Date());
            completedHandler.sServerName = projectHandler.sServerName;
            completedHandler.sProjectID = projectHandler.sUniqueID;
            completedHandler.sProjectName = projectHandler.sName;
            completedHandler.sJobName = projectHandler.sJobName;
            completedHandler.iJobKind = 1;
            String sAnalyzedFile = fScheduleFile.getAbsolutePath();

            lStartTime = Calendar.getInstance().getTimeInMillis();
            // Per-file counters and the stop flag are reset here. iLine is what the master table
            // records as the line count.
            iLine = 0;
            lAnLine = 0;
            String sFileName = fScheduleFile.getName().toLowerCase();
            isStop = false;
            iFilter = 0;

            try {
                proHandler.sOpenFileName = sFileName;
                fireProgressValue(proHandler);
                Thread.sleep(500);

                if (sFileName.endsWith(".zip")) {
                    zipText(fScheduleFile, sdf, vcPatternHandler, project.sEncoding, jdbConnect, proHandler);
                }
                else if (sFileName.endsWith(".gz")) {
                    gzText(fScheduleFile, sdf, vcPatternHandler, project.sEncoding, jdbConnect, proHandler);
                }
                else {
                    nomalText(fScheduleFile, sdf, vcPatternHandler, project.sEncoding, jdbConnect, proHandler);
                }

                lEndTime = Calendar.getInstance().getTimeInMillis();

                jdbConnect.insertMasterTableForWV(project.sDBName,
                        project.sUniqueID,
                        project.sJobName,
                        "REPORT",
                        vcAnalyzedDates,
                        sFileName,
                        fScheduleFile.length(),
                        iLine,
                        lStartTime,
                        lEndTime);

                // A parsing error takes precedence over a stop. Flag 1 means error, 2 means
                // stopped, 0 means finished.
                if(isParsingError()){
                    completedHandler.iAnalyzedFlag = 1;
                }else{
                    if (isStop()) {
                        completedHandler.iAnalyzedFlag = 2;
                    }else{
                        completedHandler.iAnalyzedFlag = 0;
                    }
                }

                completedHandler.iErrorType = this.getErrorType();
                completedHandler.isStop = isStop();
                completedHandler.sFileName = sAnalyzedFile;
                // Integer division truncates, so anything under 1024 is shown as 0KB.
                completedHandler.sFileSize = inner_DecimalFormat.decimalFormat((getCurrentAnalyzedFileSize() / 1024), "#,##0") + "KB";
                completedHandler.sEndTime = analysisSdf.format(new Date());
                vcAnalysisHandler.add(completedHandler);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // A failed file still gets a master-table row, with the extra "N" argument.
                    // Errors from this insert are ignored so the next file is still processed.
                    jdbConnect.insertMasterTableForWV(projectHandler.sDBName,
                            projectHandler.sUniqueID,
                            projectHandler.sJobName,
                            "Report",
                            vcAnalyzedDates,
                            fScheduleFile.getName(),
                            fScheduleFile.length(),
                            iLine,
                            lStartTime,
                            lEndTime,
                            "N");
                } catch (Exception se) {
                }
                completedHandler.iAnalyzedFlag = 1;
                completedHandler.iErrorType = this.getErrorType();
                completedHandler.isStop = isStop();
                completedHandler.sFileName = sAnalyzedFile;
                completedHandler.sFileSize = inner_DecimalFormat.decimalFormat((getCurrentAnalyzedFileSize() / 1024), "#,##0") + "KB";
                completedHandler.sEndTime = analysisSdf.format(new Date());
                vcAnalysisHandler.add(completedHandler);
            }

        }

        jdbConnect.closeDB();
    }

    /**************************************************************************************************
     * @function Name : zipText()
     * @function Descript : 압축 파일 리포트 분석한다.
     * @param scheduleFile - 분석할 파일
     * @param sdf - 로그 시간 형식
     * @param vcPatternHandler - 리포트 리스트
     * @param encoding - 인코딩
     * @param jdbConnect - DB 접속
     * @throws java.io.IOException
     * @throws InterruptedException
     **************************************************************************************************/
    private void zipText(
            File scheduleFile, SimpleDateFormat sdf, Vector vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler)
            throws IOException, InterruptedException {

        String[] sSplits = null;
        String[] sCheckData = new String[10];		// 파일 유효성 체크용 10줄만 가져온다.

        ZipFile zfile = new ZipFile(scheduleFile);

        Enumeration entries = zfile.getEntries();
        ZipEntry ze = null;

        while(entries.hasMoreElements()) {
            ze = (ZipEntry)entries.nextElement();

            // Uncompressed sizes are added up over all entries, directories included.
            lAnalyzedFileSize += ze.getSize();
            System.out.println("[zipTExt] ze.getname() " + ze.getName());

            if(ze.isDirectory()) {
                continue;
            }

            DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
            long lTotSize = ze.getSize();
            // The offset is counted per entry and hides the field of the same name. sTmpData also
            // starts as null, so no partial line carries from one entry into the next.
            long lOffset = 0;
            byte[] bBufs= new byte[iStandardBufferSize];

            int ln = 0;// 읽은 길이
            String sTmpData = null;

            // Each entry starts with isStop cleared, so a stop in one entry does not skip the
            // entries after it.
            isStop = false;

            while ((ln = bis.read(bBufs, 0, bBufs.length)) != -1 && !isStop) {

                // A stream read can return fewer bytes than asked for before the data ends. This
                // tops the buffer up so that a chunk is short only at the real end and the
                // lTotSize == lOffset test is met only there.
                if(ln != iStandardBufferSize) {
                    int s;
                    while(ln != iStandardBufferSize) {
                        byte[] bb = new byte[iStandardBufferSize - ln];
                        s = bis.read(bb);
                        if(s < 0) break;
                        System.arraycopy(bb, 0, bBufs, ln, s);
                        ln += s;
                    }
                }

                lOffset += ln;

                sSplits = new String(bBufs, 0, ln, encoding).split(sDelim);
                sTmpData = runReport(sSplits, sTmpData, sCheckData, vcPatternHandler, (lTotSize == lOffset), sdf, jdbConnect);
            }

            bis.close();

            proHandler.lCurrentSize += ln;
            this.fireProgressValue(proHandler);
            Thread.sleep(500);
        }

        zfile.close();
    }

    /**************************************************************************************************
     * @function Name : gzText()
     * @function Descript : 압축 파일 리포트 분석한다.
     * @param scheduleFile - 분석할 파일
     * @param sdf - 로그 시간 형식
     * @param vcPatternHandler - 리포트 리스트
     * @param encoding - 인코딩
     * @param jdbConnect - DB 접속
     * @throws IOException
     * @throws InterruptedException
     **************************************************************************************************/
    private void gzText(
            File scheduleFile, SimpleDateFormat sdf, Vector vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler)
            throws IOException, InterruptedException {

        String[] sSplits = null;
        String[] sCheckData = new String[10];		// 파일 유효성 체크용 10줄만 가져온다.

        long lTotSize = CommonData.getGZOrginalFileSize(scheduleFile.getAbsolutePath());
        lAnalyzedFileSize = lTotSize;

        long lOffset = 0;
        int iBufferSize = iStandardBufferSize;

        // Files smaller than one chunk get a buffer of exactly their uncompressed size, so a
        // single read reaches lTotSize.
        if (lTotSize < iStandardBufferSize) {
            iBufferSize = (int)lTotSize;
        }

        FileInputStream fis = new FileInputStream(scheduleFile);
        GZIPInputStream gis = null;

        // A custom inflater input buffer size is used only when the compressed file is larger than
        // the read buffer.
        if (fis.available() > iBufferSize){
            gis = new GZIPInputStream(fis, iBufferSize);
        }else{
            gis = new GZIPInputStream(fis);
        }

        byte[] bBufs= new byte[iBufferSize];

        int ln = 0;										// 읽은 길이
        String sTmpData = null;

        isStop = false;

        while ((ln = gis.read(bBufs, 0, bBufs.length)) != -1 && !isStop) {

            // Same top-up as in zipText: keep reading until the buffer is full or the stream ends.
            if(ln != iBufferSize) {
                int s;
                while(ln != iBufferSize) {
                    byte[] bb = new byte[iBufferSize - ln];
                    s = gis.read(bb);
                    if(s < 0) break;
                    System.arraycopy(bb, 0, bBufs, ln, s);
                    ln += s;
                }
            }

            lOffset += ln;

            sSplits = new String(bBufs, 0, ln, encoding).split(sDelim);
            sTmpData = runReport(sSplits, sTmpData, sCheckData, vcPatternHandler, (lTotSize == lOffset), sdf, jdbConnect);
        }

        gis.close();

        proHandler.lCurrentSize += ln;
        this.fireProgressValue(proHandler);
        Thread.sleep(500);
    }

    /**************************************************************************************************
     * @function Name : nomalText()
     * @function Descript : 일반 파일 분석한다.
     * @param file - 분석 파일
     * @param sdf - 로그 시간 형식
     * @param arReportArrayList - 리포트 리스트
     * @param sEncoding - 인코딩
     * @throws IOException
     * @throws InterruptedException
     **************************************************************************************************/
    private void nomalText(
            File file, SimpleDateFormat sdf, Vector<ReportHandler> arReportArrayList, String sEncoding, JDBCConnect jdbConnect, ProgressRecord proHandler)
            throws IOException, InterruptedException {

        String[] sSplits = null;						// inner_delimiter 기준으로 스트링을 나눈다.
        String[] sCheckData = new String[10];		// 파일 유효성 체크용 10줄만 가져온다.

        long lTotSize = file.length();
        lAnalyzedFileSize = lTotSize;

        // An empty file gives a zero-sized buffer. The first read then returns 0 and the loop does
        // not run.
        int iBufferSize = 0;

        // 버퍼 사이즈 결정
        if (lTotSize < this.iStandardBufferSize) {
            iBufferSize = (int)lTotSize;
        }
        else {
            iBufferSize = iStandardBufferSize;
        }

        // variables for text file reading
        int lOffset = 0;
        RandomAccessFile rf = new RandomAccessFile(file, "r");
        FileChannel fc = rf.getChannel();
        ByteBuffer buffer = ByteBuffer.allocate(iBufferSize);

        int nPos = 0;					// 읽은 바이트 수
        String sTmpData = null;

        while ( (nPos = fc.read(buffer)) > 0 && !isStop) {
            // flip turns the bytes just read into the readable range. clear below resets the
            // buffer for the next read.
            buffer.flip();

            lOffset += nPos;
            String sData = ByteBufferToString(buffer, sEncoding);
            sSplits = sData.split(sDelim);

            sTmpData = runReport(sSplits, sTmpData, sCheckData, arReportArrayList, (lTotSize == lOffset), sdf, jdbConnect);

            buffer.clear();

            proHandler.lCurrentSize += nPos;
            this.fireProgressValue(proHandler);
            Thread.sleep(500);
        }

        fc.close();
        rf.close();
    }

    /****************************************************************************************
     * @function Name : runReport()
     * @function Descript : 리포트 분석한다.
     * @param sTokens - 구분자로 나눈 라인들
     * @param sTmpData - 이전 버퍼에서 이어지는 라인
     * @param sCheckDatas - 파일 유효성 체크용 라인
     * @param arReportList - 리포트 리스트
     * @param isEOF - 파일 끝 여부
     * @param sdf - 로그 시간 형식
     * @param jdbConnect - DB 접속
     *****************************************************************************************/
    protected String runReport(String[] sTokens, String sTmpData, String[] sCheckDatas, Vector<ReportHandler> arReportList,
                               boolean isEOF, SimpleDateFormat sdf, JDBCConnect jdbConnect) {

        // Each call handles one chunk that was split on sDelim. The line carried over from the
        // previous chunk is passed in as sTmpData, and the unfinished tail of this chunk is the
        // return value.
        int iSize = sTokens.length;
        int iCount = 0;									// 나뉘어진 라인의 조회수
        String sReadLine = null;

        long lOffsetTemp2 = 0;

        while (!isStop && iCount < iSize ) {

            sReadLine = sTokens[iCount++];

            // 줄 구분자만 있는 토큰은 건너뛴다.
            if(sReadLine.equals("\r") || sReadLine.equals(sDelim)){
                continue;
            }

            if (sTmpData != null) {
                sReadLine = sTmpData + sReadLine;
                sTmpData = null;
            } else {
                iLine++;
            }

            try {
                // Before the end of the input the last token may be a line cut off by the chunk
                // boundary, so it is not processed here. It is returned and put in front of the
                // first token of the next chunk, which is why that joined line is not counted a
                // second time at the iLine step.
                if (!isEOF && iCount == iSize) {
                    break;
                }

                // Blank lines and ignored-prefix lines are skipped here, but they were already
                // counted in iLine.
                if (sReadLine.trim().equals("")) {
                    continue;
                }

                if (!projectHandler.logHandler.sIgnoreLineChar.equals("") && sReadLine.startsWith(projectHandler.logHandler.sIgnoreLineChar) ) {
                    continue;
                }

                // Every iMergeLineCount kept lines form one record, joined with spaces. With a
                // count of 3, "a", "b", "c" become "a b c ". sbMergeLine and iCnt are fields, so
                // an unfinished group carries on into the next chunk.
                sbMergeLine.append(sReadLine).append(" ");
                iCnt++;
                if (iCnt < projectHandler.iMergeLineCount) {
                    continue;
                }

                sReadLine = sbMergeLine.toString();
                sbMergeLine.setLength(0);
                iCnt = 0;
                // Only lines whose counted number is below 10 fill the validity-check slots. iLine
                // is raised before this point, so the values run from 1 upward.
                if (iLine < 10) {
                    sCheckDatas[iLine] = sReadLine;
                }


                // variable for one line
                setParsingData(sReadLine);
                if(vcParsingData.isEmpty()) {
                    continue;
                }

                ArrayList<String> arLogDay = new ArrayList<>(4);
                Calendar cal = null;

                // Date setting
                int iDateFormatIndex = projectHandler.logHandler.iDateFormatColIndex;

                int iParsingSize = vcParsingData.size();

                String sDateFormatIndex = projectHandler.logHandler.sDateFormat;

                // With no date format, or a date column index past the parsed columns, the line is
                // dated with the current time.
                if (sDateFormatIndex.equals("") || iDateFormatIndex >= iParsingSize) {
                    cal = Calendar.getInstance();
                } else {
                    SimpleDateFormat sdfTmp = null;

                    String sParsingData = vcParsingData.get(iDateFormatIndex) ;
                    // Month names (MMM) and am/pm markers (a) depend on the locale. The Korean
                    // locale is chosen when the value holds Korean month or am/pm text, and
                    // English is used otherwise.
                    if (projectHandler.logHandler.sDateFormat.indexOf("MMM") != -1 ||
                            projectHandler.logHandler.sDateFormat.indexOf("a") != -1) {
                        if (sParsingData.indexOf("월") != -1 ||
                                sParsingData.indexOf("오") != -1) {
                            sdfTmp = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.KOREA);
                        } else {
                            sdfTmp = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.ENGLISH);
                        }
                    }

                    java.util.Date date = null;
                    if (sdfTmp == null) {
                        // A value that does not match the format throws here. The catch below then
                        // sets isStop, which ends the rest of this file.
                        date = sdf.parse(sParsingData);
                    } else {
                        date = sdfTmp.parse(sParsingData);
                    }

                    cal = Calendar.getInstance();
                    cal.setTime(date);
                }

                String sFormat = defaultSdfTime.format(cal.getTime());
                String sFormatWeek = this.getCalToString("yyyyMM0W", cal); // week를 추가함
                // arLogDay order is: the first 6 characters, the week key, the first 8 characters,
                // then the full string. The analyzed-date key below joins items 2 and 1 with "|".
                arLogDay.add(sFormat.substring(0, 6));
                arLogDay.add(sFormatWeek);
                arLogDay.add(sFormat.substring(0, 8));
                arLogDay.add(sFormat);


                String sAnalyzedDate = arLogDay.get(2) + "|" + arLogDay.get(1);

                if(!vcAnalyzedDates.contains(sAnalyzedDate)) {
                    vcAnalyzedDates.add(sAnalyzedDate);
                }

                //Main Line add
                for (ReportHandler reportHandler : arReportList) {
                    boolean[] isMatchs = isMatchs(reportHandler);
                    setMultiLineReport(isMatchs, reportHandler, arLogDay, jdbConnect);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e.getMessage());
                isStop = true;
            }

            lOffsetTemp += lOffsetTemp2;
            lOffsetTemp2 = 0;
            sReadLine = null;
        }

        // The report stores are written to the DB once per chunk, after all of its lines are
        // parsed. This also happens when the loop ended early because of isStop.
        for (ReportHandler reportHandler : arReportList) {
            insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
        }

        return sReadLine;
    }

    @Override
    public void addReadFileListener(Object lst) {
        // A listener that is already registered is not added again.
        if (!vcReadFileListener.contains(lst)) {
            vcReadFileListener.add(lst);
        }
    }

    @Override
    public void removeReadFileListener(Object lst) {
        if (vcReadFileListener.contains(lst)) {
            vcReadFileListener.remove(lst);
        }
    }

    protected void fireFileRead(ProjectHandler handler, int iState, ArrayList arData, String sFile) {
        ReadFileEvent event = new ReadFileEvent(this, arData, handler, sFile, iState);
        // Iterating over a copy lets listeners add or remove listeners during dispatch. Each entry
        // must be a ReadFileListener, because the add method accepts any Object and other types
        // fail the cast here.
        Vector vcTmp = (Vector) vcReadFileListener.clone();
        Iterator iter = vcTmp.iterator();
        ReadFileListener tmpListener;
        while (iter.hasNext()) {
            tmpListener = (ReadFileListener) iter.next();
            tmpListener.readFileEvent(event);
        }
    }
}
