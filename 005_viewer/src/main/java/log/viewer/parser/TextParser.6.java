package log.viewer.parser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Parser for text log files.
 *
 * <ul>
 * <li><b>iStandardBufferSize:</b> Read buffer size, reduced to the size of small files.</li>
 * <li><b>sDelim:</b> Line delimiter used to split the read data.</li>
 * <li><b>lOffset:</b> Number of bytes read so far, reported through the
 * <code>ProgressRecord</code> class.</li>
 * <li><b>sFileName:</b> Name of the file being filtered; for a Zip file, the name of the entry.</li>
 * </ul>
 *
 * @see FilterHandler, ProgressRecord
 */
public class TextParser extends AbstractParser implements LogHandler {
    private BufferedOutputStream bout;
    private ByteBuffer buffer;
    private boolean bWriteFilePath = false;
    private String sDelim =      "\n";
    private String sFileName;
    private int iCurrentKb = 0;
    private int iLine = 0;
    /**
     * The default read chunk is 3276800 bytes (3200 KB). Zip and gzip inputs lower it to the
     * uncompressed size when that is smaller.
     */
    private int iStandardBufferSize = 3276800;
    private int iTotalKb = 0;
    /**
     * Not reset between input files, so progress is cumulative over the whole run.
     */
    private long lOffset = 0;

    /**
     * Filter method for this class.<p>
     * Filtering for log files.
     *
     * @param p The filter conditions to apply (<code>FilterHandler</code> object).
     */
    @Override
    public void filter(Object p) {
        FilterHandler param = (FilterHandler) p;
        projectHandler = param.projectHandler;
        vcTempColPattern = null;
        // clone() makes a shallow copy: the vector is separate, but its elements are shared with
        // the project's pattern list.
        vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
        isAdvanceSetting = isAdvanceSetting();
        try {
            int iSize = param.vcItem.size();
            String[] sRules = new String[iSize];
            String[] sLogics = new String[iSize];
            int[] iColIndexes = new int[iSize];
            String[] sDatas = new String[iSize];
            String[] sColNames = new String[iSize];
            String[] sAndOrs = new String[iSize];
            long lFrom = 0L;
            long lTo = 0;
            // Without a date check, lFrom and lTo stay 0.
            if (param.isDateCheck) {
                lFrom = getFilterDate(param, 0);
                lTo = getFilterDate(param, 1);
            }

            // Whether the filter checks a date range.
            boolean isTime = param.isDateCheck;
            Vector<String> vcTmpColumns = new Vector<String>();
            int iIndex = 0;
            // Columns marked "{delete}" are skipped. A "{split}" column expands to "X Split" plus
            // numbered names. The count comes from CommonData.search and is reduced by one when
            // "{string}" is absent; two "{split}" marks without "{string}" give "X Split" and "X
            // Split1". iIndex always moves with i.
            for (int i = 0; i < projectHandler.logHandler.vcColName.size(); i++) {
                if (!vcTempColPattern.get(i).equals("{delete}")) {
                    if (vcTempColPattern.get(i).toString().indexOf("{split}") != -1) {
                        vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex) + " Split");
                        int iCount = CommonData.search(vcTempColPattern.get(i).toString(), "{split}");
                        if (vcTempColPattern.get(i).toString().indexOf("{string}") == -1) {
                            iCount -= 1;
                        }
                        for (int k = 0; k < iCount; k++) {
                            vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex) + " Split" + (k + 1));
                        }
                    } else {
                        vcTmpColumns.add((String) projectHandler.logHandler.vcColName.get(iIndex));
                    }
                    iIndex++;
                } else {
                    iIndex++;
                }
            }
            // Each vcItem row holds, in order: data, column index, column name, logic, rule and
            // AND/OR. A non-numeric index throws NumberFormatException, which the handlers below
            // do not catch.
            if (!param.isRegExp) {
                iAndOr = 0;
                Vector<String> vcAndOr = new Vector<String>(iSize);
                for (int i = 0; i < iSize; i++) {
                    Vector vcTemp = (Vector) param.vcItem.get(i);
                    sDatas[i] = vcTemp.get(0).toString().trim();
                    iColIndexes[i] = Integer.parseInt(vcTemp.get(1).toString().trim());
                    sColNames[i] = vcTemp.get(2).toString().trim();
                    sLogics[i] = vcTemp.get(3).toString().trim();
                    sRules[i] = vcTemp.get(4).toString().trim();
                    sAndOrs[i] = vcTemp.get(5).toString().trim();
                    if (i < iSize - 1) {
                        vcAndOr.add(sAndOrs[i]);
                    }
                }
                // The connector of the last row is ignored. iAndOr is 0 when all connectors are
                // AND or there is only one row, 1 when all are OR, and 2 when they are mixed. For
                // three rows with "AND", "OR" and "AND", it is 2.
                if ((vcAndOr.contains("AND")) && (vcAndOr.contains("OR"))) {
                    iAndOr = 2;
                } else if (vcAndOr.contains("AND")) {
                    iAndOr = 0;
                } else if (vcAndOr.contains("OR")) {
                    iAndOr = 1;
                }
            } else {
                // In regular-expression mode, only the first item is used, as the pattern.
                sRegularExp = param.vcItem.get(0).toString();
            }
            String sSavePath = null;
            isResultView = false;
            String sTempSavePath = "";
            vcFilterFile = new Vector<String>();
            // Overwrite and remote runs write below the working directory plus sTempPath;
            // otherwise they write to the chosen save path.
            if (param.isOverwrite || param.isRemote) {
                sTempSavePath = System.getProperty("user.dir") + param.sTempPath;
            } else {
                sTempSavePath = param.sSavePath;
            }

            String sSaveFileName = "";
            if (param.sSaveFileName.equals("")) {
                String sFileName = (String) param.vcFile.get(0);
                int iZipIndex = sFileName.toLowerCase().indexOf(".zip(");
                int iZipIndex2 = -1;

                if (iZipIndex > 0) {
                    iZipIndex2 = sFileName.toLowerCase().lastIndexOf(")");
                    // The 5 skips ".zip(". For "/data/logs.zip(app.txt)", the entry name is
                    // "app.txt" and the output is named after "/data/app.txt". Because iZipIndex
                    // must be > 0, a name starting with ".zip(" is not treated as an entry.
                    sSaveFileName = sFileName.substring(iZipIndex + 5, iZipIndex2);
                    sFileName = new File(new File(sFileName).getParent()).getAbsolutePath() + "/" +
                            sSaveFileName;
                }
                if (sTempSavePath.endsWith("/")) {
                    sSavePath = sTempSavePath + param.getFilterGroupName() + "/" +
                            param.sName + "/" + new File(sFileName).getName();
                } else {
                    sSavePath = sTempSavePath + "/" + param.getFilterGroupName() +
                            "/" + param.sName + "/" + new File(sFileName).getName();
                }

                // Any ".gz" is stripped first. Then a three-letter extension is replaced with
                // ".log", and anything else gets ".log" appended. "app.txt.gz" becomes "app.log",
                // and "app.json" becomes "app.json.log".
                if (sSavePath.lastIndexOf('.') != -1) {
                    if (sSavePath.lastIndexOf(".gz") != -1) {
                        sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf('.'));
                    }
                    String sTmp = sSavePath.substring(sSavePath.lastIndexOf('.') +
                            1);
                    if (sTmp.length() == 3) {
                        sSavePath = sSavePath.substring(0,
                                sSavePath.lastIndexOf('.')) + ".log";
                    } else if (!sSavePath.endsWith(".log")) {
                        sSavePath = sSavePath + ".log";
                    }
                } else {
                    if (!sSavePath.endsWith(".log")) {
                        sSavePath = sSavePath + ".log";
                    }
                }
                // A result view is offered directly only for a single input file; the check after
                // the loop decides it again from the outputs kept.
                if (param.vcFile.size() == 1) {
                    isResultView = true;
                }
            } else {
                isResultView = true;
                if (sTempSavePath.endsWith("/")) {
                    sSavePath = sTempSavePath + param.getFilterGroupName() + "/" +
                            param.sName + "/" + param.sSaveFileName + ".log";
                } else {
                    sSavePath = sTempSavePath + "/" + param.getFilterGroupName() +
                            "/" + param.sName + "/" + param.sSaveFileName + ".log";
                }
            }

            File folder = new File(new File(sSavePath).getParent());
            if (!folder.exists()) {
                new File(new File(sSavePath).getParent()).mkdirs();
            }

            boolean isExist = new File(sSavePath).exists();
            // Without overwrite, an existing target is normalized to ".log" and then renamed
            // through CommonUtil.increaseFilenm.
            if (!param.isOverwrite) {
                if (isExist) {
                    if (sSavePath.lastIndexOf('.') != -1) {
                        if (sSavePath.lastIndexOf(".gz") != -1) {
                            sSavePath = sSavePath.substring(0,
                                    sSavePath.lastIndexOf('.'));
                        }
                        String sTmp = sSavePath.substring(sSavePath.lastIndexOf('.') +
                                1);
                        if (sTmp.length() == 3) {
                            sSavePath = sSavePath.substring(0,
                                    sSavePath.lastIndexOf('.')) + ".log";
                        } else {
                            sSavePath = sSavePath + ".log";
                        }
                    } else {
                        sSavePath = sSavePath + ".log";
                    }
                    sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
                }
            }

            // Paths are stored with '/' so that the vcFilterFile.contains checks compare names in
            // one form.
            if (sSavePath.indexOf("\\") != -1) {
                sSavePath = sSavePath.replace('\\', '/');
            }
            // In per-file mode (empty sSaveFileName), the first pass of the loop below closes this
            // stream and deletes its still-empty file before it opens that file's own output.
            bout = new BufferedOutputStream(new FileOutputStream(sSavePath));
            isStop = false;
            iLine = 0;
            lOffset = 0L;
            iFilter = 0;
            long lTotSize = 0L;
            int in = 0;
            ZipEntry ze = null;
            Enumeration e = null;
            ZipFile zfile = null;
            for (int i = 0; i < param.vcFile.size(); i++) {
                if (((String) param.vcFile.get(i)).toString().lastIndexOf(".zip") != -1) {
                    String sFile;
                    if (((String) param.vcFile.get(i)).toString().endsWith(")")) {
                        sFile = ((String) param.vcFile.get(i)).toString().substring(0, ((String) param.vcFile.get(i)).toString().indexOf(".zip(")) + ".zip";
                        in = 0;
                        // A name of the form "archive.zip(entry)" selects one entry. For
                        // "/data/logs.zip(app.log)", sFile is "/data/logs.zip" and sZipFile is
                        // "app.log".
                        projectHandler.sZipFile = ((String) param.vcFile.get(i)).toString().substring(in = ((String) param.vcFile.get(i)).toString().indexOf(".zip(", in) + ".zip(".length(), ((String) param.vcFile.get(i)).toString().indexOf(")", in));
                    } else {
                        sFile = ((String) param.vcFile.get(i)).toString();
                    }
                    zfile = new ZipFile(new java.io.File(sFile));
                    e = zfile.getEntries();
                    while (e.hasMoreElements()) {
                        ze = (ZipEntry) e.nextElement();
                        // Sizes are summed for entry names ending in sZipFile. When sZipFile is
                        // empty, every name matches and the whole archive is counted.
                        if (ze.getName().endsWith(projectHandler.sZipFile)) {
                            lTotSize += ze.getSize();
                        }
                    }
                    System.out.println("Filter File lTotSize: " + lTotSize);
                    zfile.close();
                } else if (((String) param.vcFile.get(i)).toString().endsWith(".gz")) {
                    lTotSize += CommonData.getGZOrginalFileSize((String) param.vcFile.get(i));
                } else {
                    lTotSize += new File(((String) param.vcFile.get(i)).toString()).length();
                }
            }
            iCurrentKb = 0;
            // Progress is in KB, so the remainder is truncated. For example, 5,242,880 bytes gives
            // 5120.
            iTotalKb = (int) (lTotSize / 1024);
            ProgressRecord proHandler = new ProgressRecord();
            proHandler.iProgressType = 0;
            proHandler.lCurrent = 0;
            proHandler.sSaveFileName = "0";
            proHandler.sOpenFileName = new File(((String) param.vcFile.get(0)).toString()).getName();
            proHandler.lTotalSize = iTotalKb;
            proHandler.lCurrentSize = 0L;
            fireProgressValue(proHandler);
            // bWriteFilePath starts false for the run and is set false again after every input
            // file.
            bWriteFilePath = false;
            String sOrgFile = "";
            String sOpenFile = "";
            File fSaveFile = null;
            GZIPInputStream gis = null;
            FileInputStream fis = null;
            int ln = 0;
            int iTotal = 0;
            String sTmpData = null;
            ByteBuffer buffer = null;
            for (int i = 0; (i < param.vcFile.size()) && (!isStop); i++) {
                sOrgFile = ((String) param.vcFile.get(i)).toString();
                sOpenFile = "";
                if (sOrgFile.endsWith(")")) {
                    sOpenFile = ((String) param.vcFile.get(i)).toString().substring(0, ((String) param.vcFile.get(i)).toString().indexOf(".zip(")) + ".zip";
                } else {
                    sOpenFile = (String) param.vcFile.get(i);
                }
                if (sOpenFile.indexOf("\\") != -1) {
                    sOpenFile = sOpenFile.replace('\\', '/');
                }
                sFileName = sOpenFile;
                int iZipIndex = sOrgFile.toLowerCase().indexOf(".zip(");
                int iZipIndex2 = -1;
                if (iZipIndex > 0) {
                    iZipIndex2 = sOrgFile.toLowerCase().lastIndexOf(")");
                    sFileName = sOrgFile.substring(iZipIndex + 5, iZipIndex2);
                }

                // With no fixed save name, each input file gets its own output. The previous
                // output is closed here; it is deleted if empty and otherwise recorded once in
                // vcFilterFile.
                if (param.sSaveFileName.equals("")) {
                    bout.flush();
                    bout.close();
                    if (sSavePath.indexOf("\\") != -1) {
                        sSavePath = sSavePath.replace('\\', '/');
                    }
                    fSaveFile = new File(sSavePath);
                    if (fSaveFile.length() <= 0L) {
                        fSaveFile.delete();
                    } else if ((fSaveFile.length() > 0L) && (!vcFilterFile.contains(sSavePath))) {
                        vcFilterFile.add(sSavePath);
                    }

                    if (sOrgFile.indexOf(".zip(") != -1) {
                        in = 0;
                        projectHandler.sZipFile = sOrgFile.substring(in = sOrgFile.indexOf(".zip(",
                                in) + ".zip(".length(),
                                sOrgFile.toString().indexOf(")", in));
                        if (sTempSavePath.endsWith("/")) {
                            sSavePath = sTempSavePath + param.getFilterGroupName() +
                                    "/" + param.sName + "/" +
                                    new File(sFileName).getName();
                        } else {
                            sSavePath = sTempSavePath + "/" +
                                    param.getFilterGroupName() + "/" + param.sName +
                                    "/" + new File(sFileName).getName();
                        }
                    } else {
                        if (sTempSavePath.endsWith("/")) {
                            sSavePath = sTempSavePath + param.getFilterGroupName() +
                                    "/" + param.sName + "/" +
                                    new File(sFileName).getName();
                        } else {
                            sSavePath = sTempSavePath + "/" +
                                    param.getFilterGroupName() + "/" + param.sName +
                                    "/" + new File(sFileName).getName();
                        }
                    }

                    if (sSavePath.lastIndexOf('.') != -1) {
                        if (sSavePath.lastIndexOf(".gz") != -1) {
                            sSavePath = sSavePath.substring(0,
                                    sSavePath.lastIndexOf('.'));
                        }
                        String sTmp = sSavePath.substring(sSavePath.lastIndexOf('.') +
                                1);
                        if (sTmp.length() == 3) {
                            sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf('.')) +
                                    ".log";
                        } else if (!sSavePath.endsWith(".log")) {
                            sSavePath = sSavePath + ".log";
                        }
                    } else if (!sSavePath.endsWith(".log")) {
                        sSavePath = sSavePath + ".log";
                    }
                    isExist = new File(sSavePath).exists();
                    if (!param.isOverwrite) {
                        if (isExist) {
                            sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
                        }
                    }
                    bout = new BufferedOutputStream(new FileOutputStream(sSavePath));
                } else {
                    in = 0;
                    if (((String) param.vcFile.get(i)).toString().indexOf(".zip(") != -1) {
                        projectHandler.sZipFile = ((String) param.vcFile.get(i)).toString().substring(in = sOrgFile.indexOf(".zip(", in) + ".zip(".length(), sOrgFile.indexOf(")", in));
                    }
                }

                if (sOpenFile.endsWith(".zip")) {
                    zfile = new ZipFile(new java.io.File(sOpenFile));
                    ze = null;
                    e = zfile.getEntries();
                    // From here on, sOpenFile holds the listed "archive.zip(entry)" string, not
                    // the archive path opened above.
                    sOpenFile = (String) param.vcFile.get(i);
                    while ((e.hasMoreElements()) && (!isStop)) {
                        ze = (ZipEntry) e.nextElement();
                        // An empty sZipFile reads every entry; otherwise only the entry whose
                        // trimmed name equals it exactly.
                        if ((!projectHandler.sZipFile.equals("")) && (!ze.getName().trim().equals(projectHandler.sZipFile.trim()))) {
                            continue;
                        }
                        BufferedInputStream bis = new BufferedInputStream(zfile.getInputStream(ze));
                        int sz = (int) ze.getSize();
                        // Empty entries and directories have nothing to read.
                        if (sz == 0) {
                            continue;
                        }
                        // The buffer shrinks to a smaller entry and stays that size for later
                        // entries of the same archive until the reset after the file.
                        if (sz < iStandardBufferSize) {
                            iStandardBufferSize = sz;
                        }
                        byte[] buf = new byte[iStandardBufferSize];
                        ln = 0;
                        iTotal = 0;
                        sTmpData = null;
                        isStop = false;
                        while (((ln = bis.read(buf, 0, buf.length)) != -1) &&
                                (!isStop)) {
                            // read() may return fewer bytes than asked before the end, so this
                            // loop keeps reading until the buffer is full or the stream ends.
                            // Chunks therefore split only at full-buffer boundaries. For example,
                            // with a 3276800-byte buffer and a first read of 8192 bytes, it reads
                            // again for the other 3268608 bytes.
                            while ((ln != iStandardBufferSize) && (!isStop)) {
                                byte[] bb = new byte[iStandardBufferSize - ln];
                                int s = bis.read(bb);
                                if (s < 0) {
                                    break;
                                }
                                System.arraycopy(bb, 0, buf, ln, s);
                                ln += s;
                            }
                            // lOffset counts uncompressed bytes across all files, which matches
                            // how lTotSize was summed for the progress total.
                            lOffset += ln;
                            sz -= ln;
                            // StringTokenizer splits on "\n" without returning delimiters, so
                            // blank lines yield no token and a "\r" before "\n" stays on the end
                            // of its token.
                            StringTokenizer token = new StringTokenizer(new String(buf, 0, ln, projectHandler.sEncoding), sDelim, false);
                            // The last argument is true only when the chunk filled the whole
                            // buffer; a shorter chunk is the end of the stream.
                            String sString = filterAnalysis(param, token, sTmpData, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, ln == iStandardBufferSize);
                            // Carry an unfinished last line over to the next chunk.
                            sTmpData = (((sString == null) || (sString.endsWith(sDelim)) || (sString.endsWith("\r"))) ? null : sString.substring(sString.lastIndexOf(sDelim) + 1));
                            proHandler.iProgressType = 0;
                            proHandler.lCurrent = iLine;
                            proHandler.sSaveFileName = iFilter + "";
                            proHandler.sOpenFileName = new File((String) param.vcFile.get(i)).getName();
                            proHandler.lTotalSize = iTotalKb;
                            proHandler.isDataTransfer = false;
                            iCurrentKb = (int) (lOffset / 1024);
                            proHandler.lCurrentSize = iCurrentKb;
                            if (isStop) {
                                break;
                            }
                            fireProgressValue(proHandler);
                        }
                    }
                    bWriteFilePath = false;
                    zfile.close();
                } else if (sOpenFile.endsWith(".gz")) {
                    fis = new FileInputStream(sOpenFile);
                    gis = null;
                    // lTotSize is reused for this file's uncompressed size. A zero size skips the
                    // file entirely.
                    lTotSize = CommonData.getGZOrginalFileSize(sOpenFile);
                    if ((lTotSize == 0) && (i < param.vcFile.size())) {
                        continue;
                    }
                    if (lTotSize < iStandardBufferSize) {
                        // The cast cannot overflow, because lTotSize is below an int buffer size
                        // here.
                        iStandardBufferSize = (int) lTotSize;
                    }
                    // The larger GZIPInputStream input buffer is requested only when more
                    // compressed bytes are available than the chunk size.
                    if (fis.available() > iStandardBufferSize) {
                        gis = new GZIPInputStream(fis, iStandardBufferSize);
                    } else {
                        gis = new GZIPInputStream(fis);
                    }
                    byte[] buf = new byte[iStandardBufferSize];
                    ln = 0;
                    iTotal = 0;
                    sTmpData = null;
                    isStop = false;
                    while (((ln = gis.read(buf, 0, buf.length)) != -1) &&
                            (!isStop)) {
                        while ((ln != iStandardBufferSize) && (!isStop)) {
                            byte[] bb = new byte[iStandardBufferSize - ln];
                            int s = gis.read(bb);
                            if (s < 0) {
                                break;
                            }
                            System.arraycopy(bb, 0, buf, ln, s);
                            ln += s;
                        }
                        lOffset += ln;
                        StringTokenizer token = new StringTokenizer(new String(buf, 0, ln, projectHandler.sEncoding), sDelim, false);
                        String sString = filterAnalysis(param, token, sTmpData, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, ln == iStandardBufferSize);
                        // The carry rule is the same as in the Zip path. A returned "x\nab" makes
                        // "ab" the start of the next chunk's first line. A null result, or one
                        // ending in "\n" or "\r", carries nothing.
                        sTmpData = (((sString == null) || (sString.endsWith(sDelim)) || (sString.endsWith("\r"))) ? null : sString.substring(sString.lastIndexOf(sDelim) + 1));
                        proHandler.iProgressType = 0;
                        proHandler.lCurrent = iLine;
                        proHandler.sSaveFileName = iFilter + "";
                        proHandler.sOpenFileName = new File((String) param.vcFile.get(i)).getName();
                        proHandler.lTotalSize = iTotalKb;
                        proHandler.isDataTransfer = false;
                        iCurrentKb = (int) (lOffset / 1024);
                        proHandler.lCurrentSize = iCurrentKb;
                        if (isStop) {
                            break;
                        }
                        fireProgressValue(proHandler);
                    }
                    bWriteFilePath = false;
                    gis.close();
                } else {
                    FileInputStream rf = new FileInputStream(sOpenFile);
                    FileChannel fc = rf.getChannel();
                    buffer = null;
                    buffer = ByteBuffer.allocateDirect(iStandardBufferSize);
                    System.out.println(">>>>> ByteBuffer Buffer Run it's textparser....");
                    int nPos = 0;
                    sTmpData = null;
                    iIndex = 0;
                    while (((nPos = fc.read(buffer)) > 0) && (!isStop)) {
                        lOffset += nPos;
                        // flip() limits decoding to the bytes just read; clear() below makes the
                        // whole buffer writable again for the next read.
                        buffer.flip();
                        StringTokenizer token = new StringTokenizer(ByteBufferToString(buffer, projectHandler.sEncoding), sDelim, false);
                        String sString = filterAnalysis(param, token, sTmpData, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, nPos == iStandardBufferSize);
                        sTmpData = (((sString == null) || (sString.endsWith(sDelim)) || (sString.endsWith("\r"))) ? null : sString.substring(sString.lastIndexOf(sDelim) + 1));
                        buffer.clear();
                        proHandler.iProgressType = 0;
                        proHandler.lCurrent = iLine;
                        proHandler.sSaveFileName = iFilter + "";
                        proHandler.sOpenFileName = new File((String) param.vcFile.get(i)).getName();
                        proHandler.lTotalSize = iTotalKb;
                        proHandler.isDataTransfer = false;
                        iCurrentKb = (int) (lOffset / 1024);
                        proHandler.lCurrentSize = iCurrentKb;
                        if (isStop) {
                            break;
                        }
                        fireProgressValue(proHandler);
                    }
                    buffer.clear();
                    buffer = null;
                    bWriteFilePath = false;
                    fc.close();
                    rf.close();
                }
                // After each file the size returns to 3072000 bytes (3000 KB), so the 3276800-byte
                // default applies only to the first file.
                iStandardBufferSize = 3072000;
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ee) {
                    ee.printStackTrace();
                }
            }
            bout.flush();
            bout.close();
            System.gc();
            if (sSavePath.indexOf("\\") != -1) {
                sSavePath = sSavePath.replace('\\', '/');
            }
            fSaveFile = new File(sSavePath);
            if (fSaveFile.length() <= 0L) {
                fSaveFile.delete();
            } else if ((fSaveFile.length() > 0L) && (!vcFilterFile.contains(sSavePath))) {
                vcFilterFile.add(sSavePath);
            }
            // The result view is shown only when exactly one non-empty output was kept.
            if (vcFilterFile.size() == 1) {
                isResultView = true;
            } else {
                isResultView = false;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ee) {
                ee.printStackTrace();
            }
            System.out.println("Filter Line : " + iFilter);
        } catch (EOFException eof) {
            System.out.println("EOF reached");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            System.out.println("[TextParser][AdvanceFilter] IO Error " + ioe.getMessage());
        }
    }

}
