package log.viewer.parser;

import com.talnomex.basis.util.inner_DecimalFormat;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.CommonData;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.pool.JDBCConnect;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Text-log parser that splits input files into newline-separated lines and runs the configured
 * filters over them, chunk by chunk.
 */
public class TextParser extends AbstractParser implements LogHandler {

    private ByteBuffer buffer;
    private String sDelim = "\n";
    private int iLine = 0;
    /**
     * Initial chunk size in bytes: 3,276,800, which is 3200 KB. The gz and zip branches shrink it
     * for small inputs.
     */
    private int iStandardBufferSize = 3276800;
    private int iTotalKb = 0;
    private long lOffset = 0;

    // Runs the filter wizard: reads the scheduled files (plain, gzip or zip), feeds their text
    // to the filter routine in chunks, and records progress and results.
    @Override
    public void filterDBWizard(ProjectHandler projectHandler,
            Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler,
            DBPropertiesHandler dbHandler) {
        // Resets state left on this instance by any earlier run.
        isStop = false;
        iFilter = 0;
        lAnalyzedFileSize = 0;
        this.projectHandler = projectHandler;
        isParsingError = false;
        vcTempColPattern = null;
        // Vector.clone is a shallow copy: the list is separate, but its elements are shared.
        vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern
                .clone();
        isAdvanceSetting = isAdvanceSetting();
        Vector<String> vcTmpColumns = new Vector<String>();
        int iIndex = 0;
        // Builds the output column list from the patterns. A {delete} column is left out. A
        // {split} column yields "<name> Split" plus one "<name> SplitN" per count. If search
        // counts two markers, a pattern without {string} gives "X Split" and "X Split1"; one with
        // {string} adds "X Split2".
        for (int i = 0; i < projectHandler.logHandler.vcColName.size(); i++) {
            if (vcTempColPattern.get(i).equals("{delete}")) {
                iIndex++;
                continue;
            }
            if (vcTempColPattern.get(i).toString().indexOf("{split}") != -1) {
                vcTmpColumns
                        .add(projectHandler.logHandler.vcColName.get(iIndex)
                                + " Split");
                int iCount = CommonData.search(vcTempColPattern.get(i)
                        .toString(), "{split}");
                if (vcTempColPattern.get(i).toString().indexOf("{string}") == -1) {
                    iCount -= 1;
                }
                for (int k = 0; k < iCount; k++) {
                    vcTmpColumns.add(projectHandler.logHandler.vcColName
                            .get(iIndex)
                            + " Split" + (k + 1));
                }
            } else {
                vcTmpColumns.add((String) projectHandler.logHandler.vcColName
                        .get(iIndex));
            }
            iIndex++;
        }

        JDBCConnect connect = JDBCConnect.getInstance();
        try {
            connect.connect(dbHandler.sDriver, dbHandler.sURL,
                    projectHandler.sDBName, dbHandler.sId,
                    dbHandler.sPw);
            connect.createMasterTable(projectHandler.sDBName);
            connect.createProjectTableForWV("rc");
            connect.insertProjectTableForWV("rc", projectHandler.sDBName,
                    projectHandler.sDBName);
            int iPatternCount = vcPatternHandler.size();
            // Cleared so filter entries from an earlier run are not reused.
            mapFilter.clear();
            String[][] sRules = new String[iPatternCount][];
            String[][] sLogics = new String[iPatternCount][];
            int[][] iColIndexes = new int[iPatternCount][];
            String[][] sDatas = new String[iPatternCount][];
            String[][] sColNames = new String[iPatternCount][];
            String[][] sAndOrs = new String[iPatternCount][];
            long[] lFrom = new long[iPatternCount];
            long[] lTo = new long[iPatternCount];
            boolean[] isTime = new boolean[iPatternCount];
            Vector<String>[] vcAndOr = new Vector[iPatternCount];
            sRegExps = new String[iPatternCount];
            String[] sID = new String[iPatternCount];
            boolean[] isRegExps = new boolean[iPatternCount];
            // 0: AND only, 1: OR only, 2: AND and OR mixed
            int[] iAndOrs = new int[iPatternCount];
            for (int i = 0; i < vcPatternHandler.size(); i++) {
                FilterHandler filterHandler = (FilterHandler) vcPatternHandler
                        .get(i);
                int iSize = filterHandler.vcItem.size();
                sRules[i] = new String[iSize];
                sLogics[i] = new String[iSize];
                iColIndexes[i] = new int[iSize];
                sDatas[i] = new String[iSize];
                sColNames[i] = new String[iSize];
                sAndOrs[i] = new String[iSize];
                if (filterHandler.isDateCheck) {
                    lFrom[i] = getFilterDate(filterHandler, 0);
                    lTo[i] = getFilterDate(filterHandler, 1);
                }
                isTime[i] = filterHandler.isDateCheck;
                sID[i] = filterHandler.sId;
                isRegExps[i] = filterHandler.isRegExp;
                if (!filterHandler.isRegExp) {
                    iAndOrs[i] = 0;
                    vcAndOr[i] = new Vector<String>(iSize);
                    for (int j = 0; j < iSize; j++) {
                        Vector vcTemp = (Vector) filterHandler.vcItem.get(j);
                        sDatas[i][j] = vcTemp.get(0).toString().trim();
                        // A non-numeric column index throws NumberFormatException, which the
                        // generic catch turns into a parsing error.
                        iColIndexes[i][j] = Integer.parseInt(vcTemp.get(1)
                                .toString().trim());
                        sColNames[i][j] = vcTemp.get(2).toString().trim();
                        sLogics[i][j] = vcTemp.get(3).toString().trim();
                        sRules[i][j] = vcTemp.get(4).toString().trim();
                        sAndOrs[i][j] = vcTemp.get(5).toString().trim();
                        // The AND/OR of the last item is not collected, since no item follows it.
                        if (j < iSize - 1) {
                            vcAndOr[i].add(sAndOrs[i][j]);
                        }
                    }
                    // With no connector collected, as for a single item, the mode stays 0 (AND).
                    if (vcAndOr[i].contains("AND") && vcAndOr[i].contains("OR")) {
                        iAndOrs[i] = 2;
                    } else if (vcAndOr[i].contains("AND")) {
                        iAndOrs[i] = 0;
                    } else if (vcAndOr[i].contains("OR")) {
                        iAndOrs[i] = 1;
                    }
                } else {
                    // A regular-expression filter uses only its first item, taken as the whole
                    // expression.
                    sRegExps[i] = (String) filterHandler.vcItem.get(0)
                            .toString();
                }
                connect.createFilterTable(filterHandler,
                        projectHandler.sDBName,
                        (String) filterHandler.sId,
                        projectHandler.logHandler.vcColName, dbTypeHandler,
                        projectHandler.sEncoding);
            }

            String sTmpData = null;
            String sString = null;
            File[] scheduleFilse = this.getScheduleFiles(connect,
                    projectHandler.sDBName, projectHandler.sDirPath,
                    dbHandler, null);
            // 추가된 전체 List의 File 사이즈 계산
            long lFileTotalSize = 0;
            // Sums uncompressed sizes: the zip entry sizes, the gzip original size, or the plain
            // file length.
            for (File fTmp : scheduleFilse) {
                if (fTmp.getName().endsWith(".zip")) {
                    ZipFile zfile = new ZipFile(fTmp);
                    Enumeration e = zfile.getEntries();
                    while (e.hasMoreElements()) {
                        ZipEntry ze = (ZipEntry) e.nextElement();
                        lFileTotalSize += ze.getSize();
                    }
                    zfile.close();
                } else if (fTmp.getName().endsWith(".gz")) {
                    lFileTotalSize += CommonData.getGZOrginalFileSize(fTmp
                            .getAbsolutePath());
                } else {
                    lFileTotalSize += fTmp.length();
                }
            }
            // Progress is counted in KB: 3,276,800 bytes gives 3200.
            iTotalKb = (int) (lFileTotalSize / 1024L);
            // This return still passes through finally, so the connection is closed. No completed
            // record is added.
            if (lFileTotalSize == 0) {
                System.err
                        .println("[TextParser][filterDBWizard] 분석할 파일 존재하지 않음.");
                return;
            }
            fAnalyzedFiles = scheduleFilse;

            long lStartTime = 0;
            long lEndTime = 0;

            vcAnalysisHandler.clear();
            for (File fScheduleFile : scheduleFilse) {
                lStartTime = Calendar.getInstance().getTimeInMillis();
                // Holds one "day|week" key, taken when the file's analysis starts.
                vcAnalyzedDates = new Vector<String>();
                Calendar cal = Calendar.getInstance();
                String sFormat = defaultSdfDay.format(cal.getTime());
                String sFormatWeek = getCalToString("yyyyMM0W", cal);
                String sAnalyzedDate = sFormat + "|" + sFormatWeek;
                vcAnalyzedDates.add(sAnalyzedDate);
                AnalysisCompletedHandler completedHandler = new AnalysisCompletedHandler();
                completedHandler.sStartTime = analysisSdf.format(new Date());
                completedHandler.sServerName = projectHandler.sServerName;
                completedHandler.sProjectID = projectHandler.sUniqueID;
                completedHandler.sProjectName = projectHandler.sName;
                completedHandler.sJobName = projectHandler.sJobName;
                completedHandler.iJobKind = 0;
                String sAnalyzedFile = fScheduleFile.getAbsolutePath();
                System.err.println("   sAnalyzedFile : " + sAnalyzedFile);

                long lFileSize = 0;
                if (sAnalyzedFile.endsWith(".gz")) {
                    lFileSize = CommonData.getGZOrginalFileSize(sAnalyzedFile); // 원본파일 사이즈
                    lAnalyzedFileSize = lFileSize;
                    FileInputStream fis = new FileInputStream(sAnalyzedFile);
                    GZIPInputStream gis = null;
                    // When the uncompressed size is below the chunk size, the buffer shrinks to
                    // it, so a small file is read as one full chunk. The smaller size stays in
                    // effect until the reset after the file.
                    if (lFileSize > 0 && lFileSize < iStandardBufferSize) {
                        iStandardBufferSize = (int) lFileSize;
                    }
                    // The larger inflater buffer is used only when the compressed file has more
                    // bytes available than one chunk.
                    if (fis.available() > iStandardBufferSize) {
                        gis = new GZIPInputStream(fis, iStandardBufferSize);
                    } else {
                        gis = new GZIPInputStream(fis);
                    }
                    byte[] buf = new byte[iStandardBufferSize];
                    byte[] bb = null;
                    int ln = 0;
                    int s = 0;
                    int iTotal = 0;
                    sTmpData = null;
                    isStop = false;
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = 4;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile)
                            .getName();
                    proHandler.lTotalSize = iTotalKb;
                    proHandler.lCurrentSize = 0;
                    this.fireProgressValue(proHandler);
                    Thread.sleep(500);
                    while ((ln = gis.read(buf, 0, buf.length)) != -1 && !isStop) {
                        // One read may return fewer bytes than asked, so this keeps reading until
                        // the buffer is full or the stream ends. Only then does a short chunk mean
                        // the end of the data.
                        while (ln != iStandardBufferSize && !isStop) {
                            int remain = iStandardBufferSize - ln;
                            bb = new byte[remain];
                            s = gis.read(bb);
                            if (s < 0)
                                break;
                            System.arraycopy(bb, 0, buf, ln, s);
                            ln += s;
                        }
                        lOffset += ln;
                        StringTokenizer token = new StringTokenizer(new String(
                                buf, 0, ln, projectHandler.sEncoding), sDelim,
                                false);
                        // The flag is true only when the chunk filled the whole buffer, which a
                        // short final chunk never does.
                        sString = filterDBAnalysis(connect, token, sTmpData,
                                lFrom, lTo, sID, isRegExps, sRules, sLogics,
                                iColIndexes, sDatas, isTime, sAndOrs, iAndOrs,
                                (ln == iStandardBufferSize),
                                vcTmpColumns.size());
                        // The text after the last newline is an unfinished line, so it is carried
                        // into the next call as sTmpData. When the chunk ends in "\n" or "\r"
                        // nothing is carried. For "a\nb\npar" the carry is "par". With no newline
                        // at all, lastIndexOf gives -1, so the whole string is carried.
                        sTmpData = (sString != null && !sString
                                .endsWith(sDelim)
                                && !sString.endsWith("\r")) ? sString
                                .substring(sString.lastIndexOf(sDelim) + 1)
                                : null;
                        // A stop request ends reading between chunks. The rows gathered so far are
                        // still written by dbInsertAll after the loop.
                        if (isStop) break;
                        proHandler.iProgressType = 4;
                        proHandler.sOpenFileName = new File(sAnalyzedFile)
                                .getName();
                        proHandler.iJobKind = 0;
                        proHandler.sServerName = projectHandler.sServerName;
                        proHandler.sProjectID = projectHandler.sUniqueID;
                        proHandler.sProjectName = projectHandler.sName;
                        proHandler.sJobName = projectHandler.sJobName;
                        proHandler.lTotalSize = iTotalKb;
                        proHandler.lCurrentSize = lOffset / 1024L;
                        this.fireProgressValue(proHandler);
                        // Each progress update is followed by a half-second pause, so every chunk
                        // costs at least 500 ms. An interrupt lands in the generic catch and marks
                        // a parsing error.
                        Thread.sleep(500);
                    }
                    dbInsertAll(connect, vcTmpColumns.size());
                    System.err.println("Filter Completed : " + iFilter);
                    iFilter = 0;
                    gis.close();
                } else if (!sAnalyzedFile.endsWith(".zip")) {
                    lAnalyzedFileSize = new File(sAnalyzedFile).length();
                    FileInputStream rf = new FileInputStream(sAnalyzedFile);
                    FileChannel fc = rf.getChannel();
                    buffer = null;
                    buffer = ByteBuffer.allocateDirect(iStandardBufferSize);
                    System.out
                            .println(">>>>> ByteBuffer Buffer Run it's textparser....");
                    int nPos = 0;
                    // lOffset restarts only here. The gz and zip branches keep adding to it, so
                    // their progress counts on from earlier files.
                    lOffset = 0;
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = 4;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile)
                            .getName();
                    proHandler.lTotalSize = iTotalKb;
                    proHandler.lCurrentSize = 0;
                    this.fireProgressValue(proHandler);
                    Thread.sleep(500);
                    // The loop ends on a read of 0 or -1 bytes. A read shorter than the capacity
                    // is still analysed, but it is passed as not full.
                    while ((nPos = fc.read(buffer)) > 0 && !isStop) {
                        lOffset += nPos;
                        // flip makes the bytes just read readable from position 0. The clear below
                        // makes the whole buffer writable again for the next read.
                        buffer.flip();
                        StringTokenizer token = new StringTokenizer(
                                ByteBufferToString(buffer,
                                        projectHandler.sEncoding), sDelim, false);
                        sString = filterDBAnalysis(connect, token, sTmpData,
                                lFrom, lTo, sID, isRegExps, sRules, sLogics,
                                iColIndexes, sDatas, isTime, sAndOrs, iAndOrs,
                                (nPos == iStandardBufferSize),
                                vcTmpColumns.size());
                        sTmpData = (sString != null && !sString
                                .endsWith(sDelim)
                                && !sString.endsWith("\r")) ? sString
                                .substring(sString.lastIndexOf(sDelim) + 1)
                                : null;
                        buffer.clear();
                        if (isStop) break;
                        proHandler.iProgressType = 4;
                        proHandler.sOpenFileName = new File(sAnalyzedFile)
                                .getName();
                        proHandler.iJobKind = 0;
                        proHandler.sServerName = projectHandler.sServerName;
                        proHandler.sProjectID = projectHandler.sUniqueID;
                        proHandler.sProjectName = projectHandler.sName;
                        proHandler.sJobName = projectHandler.sJobName;
                        proHandler.lTotalSize = iTotalKb;
                        proHandler.lCurrentSize = lOffset / 1024L;
                        this.fireProgressValue(proHandler);
                        Thread.sleep(500);
                    }
                    dbInsertAll(connect, vcTmpColumns.size());
                    System.err.println("Filter Completed : " + iFilter);
                    buffer.clear();
                    buffer = null;
                    fc.close();
                    rf.close();
                } else {
                    int sz = 0;
                    ZipFile zfile = new ZipFile(new File(sAnalyzedFile));
                    Enumeration e = zfile.getEntries();
                    BufferedInputStream bis = null;
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = 4;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile)
                            .getName();
                    proHandler.lTotalSize = iTotalKb;
                    proHandler.lCurrentSize = 0;
                    this.fireProgressValue(proHandler);
                    Thread.sleep(500);
                    while (e.hasMoreElements() && !isStop) {
                        ZipEntry ze = (ZipEntry) e.nextElement();
                        lAnalyzedFileSize += ze.getSize();
                        System.err.println("ze.getName() : " + ze.getName());
                        bis = new BufferedInputStream(zfile.getInputStream(ze));
                        sz = (int) ze.getSize();
                        // The buffer shrinks per entry in the same way, and it never grows back
                        // within one archive, so later, larger entries are read in the smaller
                        // chunks.
                        if (sz > 0 && sz < iStandardBufferSize) {
                            iStandardBufferSize = sz;
                        }
                        byte[] buf = new byte[iStandardBufferSize];
                        byte[] bb = null;
                        int ln = 0;
                        int s = 0;
                        // Reset per entry, so a partial line never joins text from two entries.
                        sTmpData = null;
                        isStop = false;
                        while ((ln = bis.read(buf, 0, buf.length)) != -1
                                && !isStop) {
                            while (ln != iStandardBufferSize && !isStop) {
                                int remain = iStandardBufferSize - ln;
                                bb = new byte[remain];
                                s = bis.read(bb);
                                if (s < 0)
                                    break;
                                System.arraycopy(bb, 0, buf, ln, s);
                                ln += s;
                            }
                            lOffset += ln;
                            sz -= ln;
                            StringTokenizer token = new StringTokenizer(
                                    new String(buf, 0, ln,
                                            projectHandler.sEncoding),
                                    sDelim, false);
                            sString = filterDBAnalysis(connect, token,
                                    sTmpData, lFrom, lTo, sID, isRegExps,
                                    sRules, sLogics, iColIndexes, sDatas,
                                    isTime, sAndOrs, iAndOrs,
                                    (ln == iStandardBufferSize),
                                    vcTmpColumns.size());
                            sTmpData = (sString != null && !sString
                                    .endsWith(sDelim) && !sString
                                    .endsWith("\r")) ? sString.substring(sString
                                    .lastIndexOf(sDelim) + 1) : null;
                            if (isStop) break;
                            proHandler.iProgressType = 4;
                            proHandler.sOpenFileName = new File(sAnalyzedFile)
                                    .getName();
                            proHandler.iJobKind = 0;
                            proHandler.sServerName = projectHandler.sServerName;
                            proHandler.sProjectID = projectHandler.sUniqueID;
                            proHandler.sProjectName = projectHandler.sName;
                            proHandler.sJobName = projectHandler.sJobName;
                            proHandler.lTotalSize = iTotalKb;
                            proHandler.lCurrentSize = lOffset / 1024L;
                            this.fireProgressValue(proHandler);
                            Thread.sleep(500);
                        }
                        dbInsertAll(connect, vcTmpColumns.size());
                        System.err.println("Filter Completed : " + iFilter);
                        iFilter = 0;
                    }
                    zfile.close();
                }
                // Restores the chunk size after every file, since the gz and zip branches may have
                // shrunk it.
                iStandardBufferSize = 3072000;
                lEndTime = Calendar.getInstance().getTimeInMillis();
                // The master row gets the on-disk length, which for .gz and .zip files is the
                // compressed size.
                connect.insertMasterTableForWV(projectHandler.sDBName,
                        projectHandler.sUniqueID, projectHandler.sJobName,
                        "Filter", vcAnalyzedDates, fScheduleFile.getName(),
                        fScheduleFile.length(), iLine, lStartTime, lEndTime);
                // A parsing error wins over a stop: 1 means error, 2 stopped, 0 completed.
                if (isParsingError()) {
                    completedHandler.iAnalyzedFlag = 1;
                } else if (isStop()) {
                    completedHandler.iAnalyzedFlag = 2;
                } else {
                    completedHandler.iAnalyzedFlag = 0;
                }
                completedHandler.iErrorType = getErrorType();
                completedHandler.isStop = isStop();
                completedHandler.sFileName = sAnalyzedFile;
                // For example, 1,536,000 bytes is shown as "1,500KB".
                completedHandler.sFileSize = inner_DecimalFormat
                        .decimalFormat(getCurrentAnalyzedFileSize() / 1024L,
                                "#,##0")
                        + "KB";
                completedHandler.sEndTime = analysisSdf.format(new Date());
                vcAnalysisHandler.add(completedHandler);
            }
        } catch (ConnectException ce) {
            // Error type 3 marks a connection or missing-file failure. This catch and the EOF and
            // missing-file ones below must stay ahead of the IOException catch, since all three
            // are IOException subclasses.
            isParsingError = true;
            iErrorType = 3;
            System.out.println("[TextParser][filterDBWizard]Exception : "
                    + ce.getMessage());
        } catch (EOFException eof) {
            // An EOFException is only logged; the run is not marked as failed.
            System.out.println("EOF reached");
        } catch (FileNotFoundException fe) {
            isParsingError = true;
            iErrorType = 3;
            System.out.println("[TextParser][filterDBWizard]Exception : "
                    + fe.getMessage());
        } catch (IOException ioe) {
            isParsingError = true;
            iErrorType = 0;
            System.out.println("[TextParser][filterDBWizard]IOException : "
                    + ioe.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("[TextParser][filterDBWizard]Exception : "
                    + ex.getMessage());
            iErrorType = 0;
            isParsingError = true;
        } finally {
            // This runs on every exit, including the early return when there is nothing to
            // analyse, so the connection is always closed.
            if (connect != null) {
                connect.closeDB();
            }
        }
    }

}
