package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Reads binary IPS log records of a fixed header size chosen by file version, for preview, CSV
 * conversion and report export.
 */
public class BinaryNxgIpsParser extends AbstractParser implements LogHandler {
    /**
     * Lengths of the three variable-length sections that follow each record header in preview
     * files.
     */
    private int iMsgLength, iNicNameLength, iAttTypeDescLength;

    /**
     * Byte position reached by conversionCSV, kept between calls so split conversions report
     * overall progress.
     */
    int iConvPos = 0;
    String sClientSavePath;
    private String sMessage;
    private String sNicName;
    private String sAttDesc;

    int iLine = 0;

    @Override
    public void exportReport(ProjectHandler projectHandler, Object objReadFile, OutputStream out, long lCurrnetPosition,
            long lStartLine, int iExportKind) {
        try {
            super.exportReport(projectHandler, objReadFile, out, lCurrnetPosition, lStartLine, iExportKind);

            ProgressRecord rcdProgress = new ProgressRecord();
            String sName = new File(projectHandler.sReportOpenFileName).getName();
            CommonData.getIntance().getNXGLogType(sName);
            byte[] bWrapBytes;
            int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
            bWrapBytes = new byte[iBUFFER_SIZE];
            setByteOrder(projectHandler.iVersion);
            if (objReadFile instanceof DataInputStream) {
                String sOutResultValue = "";
                int iReadSize = 0, iRemainder = 0;
                long lProgress = 0, lSkipPosition = 0;
                DataInputStream bin = (DataInputStream) objReadFile;
                for (int i = 0; i < projectHandler.arIndex.size(); i++) {
                    if (i == 0) {
                        lProgress = (Long) projectHandler.arIndex.get(i);
                        bin.skip(lProgress);
                    }
                    else {
                        // After a record is read the stream sits at the previous offset plus one
                        // record, so only the gap is skipped; offsets 1000 and 1500 with a
                        // 200-byte record give a skip of 300. This relies on arIndex holding
                        // ascending absolute offsets at least one record apart.
                        lSkipPosition =
                                (long) projectHandler.arIndex.get(i)
                                        - ((long) projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE);
                        bin.skip(lSkipPosition);
                    }
                    // keep reading until one whole record is in the buffer or the stream ends
                    for (iReadSize = bin.read(bWrapBytes); iReadSize != iBUFFER_SIZE; iReadSize += iRemainder) {
                        byte[] bs = new byte[iBUFFER_SIZE - iReadSize];
                        iRemainder = bin.read(bs);
                        if (iRemainder < 0) {
                            break;
                        }
                        System.arraycopy(bs, 0, bWrapBytes, iReadSize, iRemainder);
                    }
                    ipsParser(bWrapBytes, projectHandler.iVersion);
                    addWELFData();
                    // Only element 0 is written, so arSrcData has to be emptied before the next
                    // record is added or the same record would be written again.
                    sOutResultValue = arSrcData.get(0).toString();
                    out.write(sOutResultValue.getBytes());
                    removeData();
                    lProgress += lSkipPosition;
                    if (lStartLine <= 0 && i == 0) {
                        iFilter = 0;

                        rcdProgress.iProgressType = 403;
                        rcdProgress.sOpenFileName =
                                new File(projectHandler.sReportOpenFileName).getName() + "("
                                        + projectHandler.sReportZipFile + ")";
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        rcdProgress.lCurrent = iFilter;
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";

                        fireProgressValue(rcdProgress);
                    }
                    else {
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";
                        rcdProgress.iProgressType = 403;
                        rcdProgress.sOpenFileName =
                                new File(projectHandler.sReportOpenFileName).getName() + "("
                                        + projectHandler.sReportZipFile + ")";
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        // rcdProgress is reused, so once isDataTransfer is set it stays true for
                        // every later record of this export.
                        rcdProgress.isDataTransfer = true;
                        fireProgressValue(rcdProgress);
                    }
                    iFilter++;

                }
            }
            else if (objReadFile instanceof GZIPInputStream) {
                long lSkipPosition = 0;

                this.projectHandler = projectHandler;
                String sOutResultValue = "";
                int l = 0;
                removeData();
                GZIPInputStream gin = (GZIPInputStream) objReadFile;
                // Progress numbering continues from lStartLine so a resumed export does not
                // restart its counter at zero.
                iFilter = (int) lStartLine;
                long lProgress = lCurrnetPosition;

                for (int i = 0; i < projectHandler.arIndex.size(); i++) {
                    if (lStartLine == 0 && i == 0) {
                        lSkipPosition = (long) projectHandler.arIndex.get(i);
                        gin.skip(lSkipPosition);
                    }
                    else if (i == 0) {
                        // A resumed export is handed a stream that has already read the record
                        // starting at lCurrnetPosition, so the first skip is measured from the end
                        // of that record rather than from zero.
                        lSkipPosition = (long) projectHandler.arIndex.get(i) - (lCurrnetPosition + iBUFFER_SIZE);
                        gin.skip(lSkipPosition);
                    }
                    else {
                        lSkipPosition =
                                (long) projectHandler.arIndex.get(i)
                                        - ((long) projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE);
                        gin.skip(lSkipPosition);
                    }

                    int s;
                    // keep reading until one whole record is in the buffer or the stream ends
                    for (l = gin.read(bWrapBytes); l != iBUFFER_SIZE; l += s) {
                        byte[] bs = new byte[iBUFFER_SIZE - l];
                        s = gin.read(bs);
                        if (s < 0) {
                            break;
                        }
                        System.arraycopy(bs, 0, bWrapBytes, l, s);
                    }

                    ipsParser(bWrapBytes, projectHandler.iVersion);
                    addWELFData();
                    sOutResultValue = arSrcData.get(0).toString();
                    out.write(sOutResultValue.getBytes());
                    removeData();
                    lProgress += lSkipPosition;

                    if (lStartLine <= 0 && i == 0) {
                        rcdProgress.iProgressType = 403;
                        rcdProgress.sOpenFileName = sName;
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        rcdProgress.lCurrent = iFilter;
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";

                        fireProgressValue(rcdProgress);
                    }
                    else {
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";
                        rcdProgress.iProgressType = 403;
                        rcdProgress.sOpenFileName = sName;
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        rcdProgress.isDataTransfer = true;
                        fireProgressValue(rcdProgress);
                    }
                    iFilter++;

                }
            }
            else {
                String sOutResultValue = "";
                // A RandomAccessFile can seek, so every record is read at its absolute offset with
                // no gap arithmetic.
                RandomAccessFile rf = (RandomAccessFile) objReadFile;
                long lProgress = 0;
                for (int i = 0; i < projectHandler.arIndex.size(); i++) {
                    lProgress = (long) projectHandler.arIndex.get(i);
                    rf.seek(lProgress);
                    rf.read(bWrapBytes, 0, bWrapBytes.length);
                    ipsParser(bWrapBytes, projectHandler.iVersion);
                    addWELFData();
                    sOutResultValue = arSrcData.get(0).toString();
                    out.write(sOutResultValue.getBytes());
                    removeData();
                    if (lStartLine <= 0 && i == 0) {
                        iFilter = 0;
                        rcdProgress.iProgressType = 403;
                        rcdProgress.sOpenFileName = sName;
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        rcdProgress.lCurrent = iFilter;
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";
                        fireProgressValue(rcdProgress);
                    }
                    else {
                        rcdProgress.iProgressType = 403;
                        rcdProgress.sOpenFileName = sName;
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        rcdProgress.lCurrent = iFilter;
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";
                        rcdProgress.isDataTransfer = true;
                        fireProgressValue(rcdProgress);
                    }
                    iFilter++;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 로그 보기 데이터 만들기
     */
    @Override
    public Vector<String> readPreviewData(String sPath, int iVersion, String sEncoding, int iMergeLineCount) throws Exception {
        isParsingError = false;
        isStop = false;
        isAscii = false;
        Vector<String> vcData = new Vector<String>();
        try {
        setByteOrder(iVersion);
        DataInputStream bin = null;

        byte[] bNicBytes = null, bMsgBytes = null, bAttDescBytes = null;

        // Only the first non-empty file entry of a zip is previewed; the loop always ends at the
        // break.
        if (sPath.endsWith(".zip")) {
            ZipFile zfile = new ZipFile(new File(sPath));
            Enumeration e = zfile.getEntries();
            int ln = 0;
            while (e.hasMoreElements()) {

                ZipEntry ze = (ZipEntry) e.nextElement();
                if (ze.isDirectory() || ze.getSize() <= 0) {
                    continue;
                }
                bin = new DataInputStream(zfile.getInputStream(ze));
                int iBUFFER_SIZE = getBufferSize(iVersion);
                byte[] bWrapBytes = new byte[iBUFFER_SIZE];
                isStop = false;
                int iLine = 0;
                while (((ln = bin.read(bWrapBytes, 0, bWrapBytes.length)) > 0) && isStop == false) {
                }
                if(iBUFFER_SIZE > ln) {
                    bWrapBytes = readCompressAll(bin, iBUFFER_SIZE, ln, bWrapBytes);
                }
                ipsParser(bWrapBytes, iVersion);

                bNicBytes = readBytes(bin, iNicNameLength);
                readNicNameMessage(bNicBytes, sEncoding);

                bMsgBytes = readBytes(bin, iMsgLength);
                readMessage(bMsgBytes, sEncoding);

                bAttDescBytes = readBytes(bin, iAttTypeDescLength);
                readAttTypeDescMessage(bAttDescBytes, sEncoding);
                vcData.add(toCSV());
                iLine++;
                if (iLine < 20) {
                    arSrcData = getSrcData();
                    bin.close();
                }
                break;
            }
            zfile.close();
            if (this.iLine <= 0) {
                isParsingError = true;
                iErrorType = 1;
            }
            return vcData;
        }
        else if (sPath.endsWith(".gz")) {
            int l = 0;
            int iBUFFER_SIZE = getBufferSize(iVersion);
            byte[] bBuffers = new byte[iBUFFER_SIZE];
            FileInputStream fin = new FileInputStream(sPath);
            GZIPInputStream gin = null;

            // When the file is larger than one record, the inflater buffer is sized to one record.
            if (fin.available() > iBUFFER_SIZE) {
                gin = new GZIPInputStream(fin, iBUFFER_SIZE);
            }
            else {
                gin = new GZIPInputStream(fin);
            }

            int iLine = 0;
            while (((l = gin.read(bBuffers, 0, bBuffers.length)) > 0) && isStop == false) {
                // A gzip read can return fewer bytes than asked for, so the rest of the header is
                // filled before parsing.
                if (iBUFFER_SIZE > l) {
                    bBuffers = readCompressAll(gin, iBUFFER_SIZE, l, bBuffers);
                }

                ipsParser(bBuffers, iVersion);

                // The variable sections follow the header in the order NIC name, message, attack
                // type description; the reads must keep that order.
                bNicBytes = readBytes(gin, iNicNameLength);
                readNicNameMessage(bNicBytes, sEncoding);

                bMsgBytes = readBytes(gin, iMsgLength);
                readMessage(bMsgBytes, sEncoding);

                bAttDescBytes = readBytes(gin, iAttTypeDescLength);
                readAttTypeDescMessage(bAttDescBytes, sEncoding);

                vcData.add(toCSV());

                iLine++;
                // Preview stops after 20 records.
                if (iLine >= 20) {
                    break;
                }
            }
            gin.close();
            // No record read is reported as error type 1; any exception in this method is reported
            // as type 5 and returns the records collected so far.
            if (iLine <= 0) {
                isParsingError = true;
                iErrorType = 1;
            }
            return vcData;
        }
        else {
            int iSize = 0;
            int iBUFFER_SIZE = getBufferSize(iVersion);
            byte[] bWrapBytes = new byte[iBUFFER_SIZE];
            RandomAccessFile rf = new RandomAccessFile(sPath, "r");
            int iLine = 0;

            while (((iSize = rf.read(bWrapBytes, 0, bWrapBytes.length)) > 0) && isStop == false) {
                ipsParser(bWrapBytes, iVersion);

                bNicBytes = readBytes(rf, iNicNameLength);
                readNicNameMessage(bNicBytes, sEncoding);

                bMsgBytes = readBytes(rf, iMsgLength);
                readMessage(bMsgBytes, sEncoding);

                bAttDescBytes = readBytes(rf, iAttTypeDescLength);
                readAttTypeDescMessage(bAttDescBytes, sEncoding);
                vcData.add(toCSV());
                iLine++;
                if (iLine >= 20) {
                    break;
                }
            }
            rf.close();
            if (iLine <= 0) {
                isParsingError = true;
                iErrorType = 1;
            }

            return vcData;
        }
        } catch(Exception eof) {
            isParsingError = true;
            iErrorType = 5;
            System.out.println("EOF reached");
        }
        return vcData;
    }

    private static byte[] readBytes(InputStream in, int iLength) throws IOException {
        // A negative length would come from a corrupt header; rejecting it stops the read loop
        // from running on a bad count.
        if (iLength < 0) {
            throw new IOException("Invalid field length: " + iLength);
        }
        // The initial capacity is capped so a huge declared length does not allocate up front;
        // memory grows only with bytes actually read.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(iLength, 8192));
        byte[] bChunk = new byte[8192];
        int iRemain = iLength;
        while (iRemain > 0) {
            int iRead = in.read(bChunk, 0, Math.min(bChunk.length, iRemain));
            // At end of stream the array returned is shorter than iLength instead of failing.
            if (iRead < 0) {
                break;
            }
            bos.write(bChunk, 0, iRead);
            iRemain -= iRead;
        }
        return bos.toByteArray();
    }

    private static byte[] readBytes(RandomAccessFile rf, int iLength) throws IOException {
        if (iLength < 0) {
            throw new IOException("Invalid field length: " + iLength);
        }
        // The length is clamped to the bytes left in the file, so with 40 bytes left a declared
        // length of 1000 yields a 40-byte array.
        long lRemain = Math.max(0L, rf.length() - rf.getFilePointer());
        byte[] bBytes = new byte[(int) Math.min((long) iLength, lRemain)];
        rf.read(bBytes);
        return bBytes;
    }

    /**
     * AttTypeDesc 추출
     */
    private void readAttTypeDescMessage(byte[] attDescBytes, String sEncoding) {
        try {
            sAttDesc = new String(attDescBytes, sEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 메시지 추출하고 출력양식에 맞게 수정
     */
    private void readMessage(byte[] msgBytes, String sEncoding) {

        try {
            sMessage = new String(msgBytes, sEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Carriage returns and commas are removed so a message stays on one CSV line and in one
        // column.
        sMessage = Inner_StringUtil.replaceString(sMessage, "\r", "");
        sMessage = Inner_StringUtil.replaceString(sMessage, ",", " ");
    }

    /**
     * NicName 추출
     */
    private void readNicNameMessage(byte[] nicBytes, String sEncoding) {
        try {
            sNicName = new String(nicBytes, sEncoding);
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void conversionCSV(String sPath, String sAddSeparator, ProjectHandler projectHandler, String sSavePath,
            int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {

        try {
            int iPos = 0, iLine = 0, iCount = 0, iPosition = 0, iCurrentLine = 0;
            CommonData.getIntance().getNXGLogType(sPath);
            int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
            // The chunk buffer holds 100000 records, so its size scales with the record size of
            // the version.
            byte[] bBuffers = new byte[iBUFFER_SIZE * 100000];

            String sSaveName = new File(sSavePath).getName();

            FileInputStream fin = new FileInputStream(sPath);

            BufferedOutputStream bout;
            try {
            	File csvFile = new File(sSavePath);
            	
            	// Parent folders are created only when the target file does not yet exist.
            	if(!csvFile.exists()){
            		File csvParent = new File(csvFile.getParent());
            		csvParent.mkdirs();
            	}
            	
                bout = new BufferedOutputStream(new FileOutputStream(sSavePath));
            } catch (FileNotFoundException e) {
                System.out.println("[BinNXGParser][conversionCSV] \uc9c0\uc815\ub41c \uacbd\ub85c\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                return;
            }

            setByteOrder(projectHandler.iVersion);
            // A save index of 0 starts a new conversion, so the byte counter restarts.
            if (iSaveIndex == 0) {
                iConvPos = 0;
            }
            ProgressRecord rcdProgress = new ProgressRecord();
            // With isAll, progress is measured in bytes against lTotalSize; otherwise in records
            // against iLimitLine.
            if (isAll) {
                rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0L, lTotalSize, 0L);
            }
            else {
                rcdProgress =
                        setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
            }

            fireProgressValue(rcdProgress);
            // Each pass reads up to 100000 records' worth of bytes and converts only whole
            // records; 250000 bytes read with a 100-byte record give 2500 records.
            while(!isStop && (iPos = fin.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop && (isAll || iCurrentLine != iLimitLine)) {
                iCount = iPos / iBUFFER_SIZE;
                iPosition = 0;
                byte[] bTempBytes = new byte[iBUFFER_SIZE];
                // Without isAll the loop stops exactly at iLimitLine records; a limit of 0
                // converts nothing, and a negative limit is never equal to the count, so
                // conversion runs to end of file.
                for(int j = 0; j < iCount && !isStop && (isAll || iCurrentLine != iLimitLine); j++) {
                        System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
                        iPosition += iBUFFER_SIZE;
                        // iConvPos is a field counting bytes converted, so it keeps growing across
                        // calls with a nonzero iSaveIndex and reports progress against lTotalSize.
                        iConvPos += iBUFFER_SIZE;
                        ipsParser(bTempBytes, projectHandler.iVersion);
                        bout.write(toCSV().getBytes());
                        iLine++;
                        iCurrentLine++;
                        // Progress is sent once per 1000 records, with a final update after the
                        // loop.
                        if (iLine == 1000) {
                            if (isAll) {
                                rcdProgress =
                                        setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize,
                                                iConvPos);
                            }
                            else {
                                rcdProgress =
                                        setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine,
                                                iCurrentLine);
                            }
                            fireProgressValue(rcdProgress);
                            iLine = 0;
                        }
                }
            }

            rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
            fireProgressValue(rcdProgress);
            // A stopped conversion resets the byte counter so the next run starts from zero.
            if (isStop) {
                iConvPos = 0;
            }
            fin.close();
            bout.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void setFinalSavePath(String sSavePath) {
        // Null or empty paths are ignored and the previous save path is kept.
        if (sSavePath != null && !sSavePath.equals("")) {
            sClientSavePath = sSavePath;
        }
    }
}
