package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.ConversionXmlParser;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;

import org.apache.commons.collections.FastArrayList;

/**
 * Reads binary log files whose records start with a header of getBufferSize(version) bytes, and
 * either converts them to XML rows or splits the file by size.
 */
public class BinaryNxgIpsParser extends AbstractParser implements LogHandler {

    /**
     * These three lengths are read right after ipsParser for each record. In non-gzip files they
     * give the sizes of the parts that follow the header.
     */
    private int iMsgLength;
    private int iNicNameLength;
    private int iAttTypeDescLength;
    /**
     * This is the byte offset of conversion progress. It persists across conversionXML calls.
     */
    int iConvPos = 0;
    String sClientSavePath;

    int iLine = 0;

    /**
     * Converts fixed-size records into XML rows, appending them in batches of 1000. When isAll is
     * false, at most iLimitLine records are converted and progress is counted in lines. Otherwise
     * progress is counted in bytes against lTotalSize.
     */
    @Override
    public void conversionXML(String sPath, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
        RandomAccessFile rf;
        int iPos = 0, iCount = 0, iPosition = 0;
        int iLine = 0;
        int iCurrentLine = 0;
        try {
            FastArrayList arData = new FastArrayList();
            arData.setFast(true);
            rf = new RandomAccessFile(sPath, "r");
            ConversionXmlParser xml;
            String sSaveName;
            // The parent directory must exist before createXML writes to sSavePath.
            if (!new File(sSavePath).exists()) {
                new File(new File(sSavePath).getParent()).mkdirs();
            }
            sSaveName = new File(sSavePath).getName();

            xml = new ConversionXmlParser();
            xml.createXML(projectHandler, sSavePath, sClientSavePath);

            CommonData.getIntance().getNXGLogType(sPath);

            int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);

            byte[] bBuffers = new byte[iBUFFER_SIZE * 100000];
            setByteOrder(projectHandler.iVersion);
            // Only a call with iSaveIndex 0 or a stopped run resets iConvPos. Later calls keep
            // adding to it, so byte progress continues across saves.
            if (iSaveIndex == 0) {
                iConvPos = 0;
            }
            ProgressRecord rcdProgress = new ProgressRecord();
            if (isAll) {
                rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0, lTotalSize, 0L);
            } else {
                rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
            }
            fireProgressValue(rcdProgress);
            while (!isStop) {
                if ((iPos = rf.read(bBuffers, 0, bBuffers.length)) >= 0) {
                    if (isStop) {
                        break;
                    }

                    // The limit is checked here as well because the break inside the for loop
                    // leaves only that loop. Without this check, reading would continue past the
                    // limit.
                    if (!isAll) {
                        if (iCurrentLine == iLimitLine) {
                            break;
                        }
                    }
                    // Only whole records are counted. With iBUFFER_SIZE 100 and 250 bytes read,
                    // iCount is 2 and the last 50 bytes are not parsed.
                    iCount = iPos / iBUFFER_SIZE;
                    iPosition = 0;

                    byte[] bTempBytes = new byte[iBUFFER_SIZE];

                    for (int j = 0; j < iCount; j++) {
                        if (isStop) {
                            break;
                        }

                        if (!isAll) {
                            if (iCurrentLine == iLimitLine) {
                                break;
                            }
                        }

                        System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
                        iPosition += iBUFFER_SIZE;
                        iConvPos += iBUFFER_SIZE;
                                ipsParser(bTempBytes, projectHandler.iVersion);
                                arData.add(toCSV());
                        iLine++;
                        iCurrentLine++;

                        // This local iLine counts rows since the last append and shadows the field
                        // of the same name.
                        if (iLine == 1000) {
                            xml.appendRowXML(arData);
                            if (isAll) {
                                rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
                            } else {
                                rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
                            }
                            fireProgressValue(rcdProgress);
                            iLine = 0;
                            arData.clear();
                        }
                    }
                } else {
                    break;
                }
            }
            rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
            fireProgressValue(rcdProgress);

            // After a stop, iConvPos starts again from 0 on the next call.
            if (isStop) {
                iConvPos = 0;
            }
            // Rows left over after the last full batch of 1000 are appended here.
            if (!arData.isEmpty()) {
                xml.appendRowXML(arData);
                iLine = 0;
                arData.clear();
            }
            // An empty source file discards the XML instead of saving it.
            if (rf.length() == 0) {
                xml.clearXml();
            } else {
                xml.saveXml(false);
            }

            rf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * splitting a file
     *
     * @param sOpenFile  path of file to be split
     * @param iSplitType split by size=0, line=1
     * @param sSavePath  path of splitted file
     * @param iVersion   version
     * @param isOverwrite overwrite
     * @param sEncoding encoding
     */
    @Override
    public void split(String sOpenFile, int iSplitType, String sValue, String sSavePath, int iVersion, boolean isOverwrite, String sEncoding) {
        // isStop is cleared so that a stop from an earlier run does not end this one immediately.
        isStop = false;
        int iBUFFER_SIZE = getBufferSize(iVersion);

        setByteOrder(iVersion);
        // Every split file name starts with this prefix, so a save path of "/out" gives
        // "/out/split0001_name".
        sSavePath += "/split";
        // Only 0 (size) and 1 (line) are handled; any other type does nothing.
        switch (iSplitType) {
            case 0:
                splitBySize(sOpenFile, iBUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
                break;
            case 1:
                splitByLine(sOpenFile, iBUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
                break;
            default:
                break;
        }
    }

    /**
     * splitting by size
     *
     * @param sOpenFile   path of file to be split
     * @param iBUFFER_SIZE buffer size
     * @param sValue       splitting size
     * @param iVersion     version
     * @param sSavePath    save path
     * @param isOverwrite overwrite
     * @param sEncoding encoding
     */
    public void splitBySize(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding) {
        RandomAccessFile rf = null, rf2 = null;
        int iPos = 0, iCount = 0, iPosition = 0;
        int iFileCount = 1;
        int iTotalKb = 0;
        File f = null, fileSave = null;
        String sSplitFile = "";
        String sOpenFileName = "";
        String sCount = "";
        long iStandard = 0L;
        long iCurrentSize = 0;
        // Names ending in "zip" are not split at all. Names ending in ".gz" are decompressed and
        // cut into fixed-size records. All other files are read as a fixed header followed by a
        // variable-length tail.
        if (!sOpenFile.endsWith("zip")) {
            if (sOpenFile.endsWith(".gz")) {
                try {
                    /** total offset to check progress */
                    long lOffset = 0;
                    /** offset for each splitted file */
                    long lSplitSize = 0;
                    isStop = false;
                    iCurrentLine = 0;
                    byte[] bBuffers;
                    /** input size for splitting */
                    iStandard = Long.parseLong(sValue) * 1024L * 1024L;
                    // iStandard is the target size in bytes, so "10" gives 10 × 1024 × 1024 =
                    // 10,485,760. The read buffer is capped at iBUFFER_SIZE × 100000 bytes and
                    // shrinks to the target when the target is smaller.
                    if (iStandard > iBUFFER_SIZE * 100000) {
                        bBuffers = new byte[iBUFFER_SIZE * 100000];
                    } else {
                        bBuffers = new byte[(int) iStandard];
                    }
                    FileInputStream fin = new FileInputStream(sOpenFile);

                    // The larger inflater buffer is chosen from the compressed byte count reported
                    // by available(), not from the decompressed size.
                    GZIPInputStream gin;
                    /** check availability of file size */
                    if (fin.available() > iBUFFER_SIZE * 100000) {
                        /** set GZIPInputStream buffer - for gzip file decoding */
                        gin = new GZIPInputStream(fin, iBUFFER_SIZE * 100000);
                    } else {
                        gin = new GZIPInputStream(fin);
                    }
                    sOpenFileName = new File(sOpenFile).getName();

                    if (sOpenFileName.endsWith(".gz")) {
                        sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
                    }

                    // The first file uses "000" plus iFileCount 1, giving "0001_" followed by the
                    // name without ".gz". Because sSavePath already ends in "/split", the result
                    // is ".../split0001_name".
                    sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName ;

                    /** determine overwrite option */
                    if (!isOverwrite) {
                        /** increase file name in case of the same file name */
                        sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
                    }
                    arFileCount = new FastArrayList();
                    arFileCount.add(sSplitFile);
                    rf2 = new RandomAccessFile(sSplitFile, "rw");
                    // lOffset is still 0 here, so the total size sent to listeners for a gzip
                    // source is always 0 KB.
                    iTotalKb = (int) (lOffset / 1024);
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = 2;
                    proHandler.iSplitType = 0;
                    proHandler.lCurrent = 0L;
                    proHandler.sSaveFileName = new File(sSplitFile).getName();
                    proHandler.sOpenFileName = sOpenFile;
                    /** determine total size by kb */
                    proHandler.lTotalSize = iTotalKb;/**totalFileSize*/
                    proHandler.lCurrentSize = 0;
                    fireProgressValue(proHandler);/**진행바 생성을 위한 정보*/
                    isStop = false;
                    int s = 0;

                    Thread.sleep(1000L);

                    vcSplitFiles = new Vector<String>();

                    while ((iPos = gin.read(bBuffers, 0, bBuffers.length)) > 0) {
                        if (isStop) {
                            break;
                        }
                        // GZIPInputStream.read can return fewer bytes than requested, so this
                        // keeps reading until the buffer is full or the stream ends. A full buffer
                        // keeps every record starting at a multiple of iBUFFER_SIZE inside it, as
                        // long as bBuffers.length is itself a multiple of iBUFFER_SIZE.
                        while (iPos != bBuffers.length) {
                            if (isStop) {
                                break;
                            }
                            byte[] bs = new byte[bBuffers.length - iPos];/**첫 읽음에서 나온 데이터 나머지 데이터 읽음*/
                            int iNum = 0;
                            if ((iNum = gin.read(bs)) < 0) {
                                break;
                            }
                            s = iNum;/**원본 버퍼에서 읽은 데이터 다음위치부터 추가*/
                            System.arraycopy(bs, 0, bBuffers, iPos, s);
                            iPos += s;
                        }

                        /** get number of lines in a buffer depending on buffer size */
                        iCount = iPos / iBUFFER_SIZE;
                        iPosition = 0;

                        byte[] bTempBytes = new byte[iBUFFER_SIZE];

                        for (int i = 0; i < iCount; i++) {
                            if (isStop) {
                                break;
                            }

                            /** splitting each data line */
                            System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);/**토큰분리*/

                            /** set original buffer offset position of one line - for NXG */
                            iPosition += iBUFFER_SIZE;
                            /** set offset size as much as added file size */
                            lOffset += iBUFFER_SIZE;
                            /** add as much as the size, which is originally split and saved */
                            lSplitSize += iBUFFER_SIZE;
                            iCurrentLine++;

                            rf2.write(bTempBytes);
                            // The size check runs only after a whole record is written. A split
                            // file therefore reaches at least iStandard bytes and exceeds it by
                            // less than one record, and no record is cut across two files.
                            if (iStandard <= rf2.length()) {

                                /**
                                 * if splitting size input is larger than a file
                                 * size, delete empty splitted file, and do not
                                 * set in splitting connection file
                                 */
                                fileSave = new File(sSplitFile);
                                if (rf2.length() <= 0) {
                                    rf2.close();
                                    fileSave.delete();
                                } else if (rf2.length() > 0) {
                                    if (!vcSplitFiles.contains(sSplitFile)) {
                                        vcSplitFiles.add(sSplitFile);
                                    }
                                }

                                // 닫기 및 초기화
                                rf2.close();
                                iFileCount++;
                                // lSplitSize is reset before the progress values below are filled
                                // in, so lCurrent reported at this rollover is 0.
                                lSplitSize = 0;
                                sCount = String.valueOf(iFileCount);

                                // Counts are padded to four digits: 7 becomes "0007" and 42
                                // becomes "0042". From 10000 on, the number is used unpadded.
                                if (sCount.length() == 1) {
                                    sCount = "000" + sCount;
                                } else if (sCount.length() == 2) {
                                    sCount = "00" + sCount;
                                } else if (sCount.length() == 3) {
                                    sCount = "0" + sCount;
                                }

                                sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
                                if (!isOverwrite) {
                                    /**
                                     * increase file name if any same file name
                                     * exists
                                     */
                                    sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
                                }
                                arFileCount = new FastArrayList();

                                rf2 = new RandomAccessFile(sSplitFile, "rw");

                                // fire event to merge
                                proHandler.iProgressType = 2;
                                iCurrentSize = (int) (lOffset / 1024);

                                // lCurrent is in whole megabytes by integer division, so anything
                                // under 1,048,576 bytes reports 0.
                                proHandler.lCurrent = lSplitSize / 1024 / 1024;/**				현재까지 분할된 용량	*/
                                proHandler.lCurrentSize = iCurrentSize;
                                proHandler.isDataTransfer = true;
                                fireProgressValue(proHandler);
                                Thread.sleep(1000L);

                                proHandler.iProgressType = 3;
                                proHandler.isDataTransfer = true;
                                proHandler.lCurrentSize = -100L;
                                fireProgressValue(proHandler);
                                Thread.sleep(1000L);

                                // The stop is checked only after the next file has been opened.
                                // The empty file left behind is deleted by the length check after
                                // the loop.
                                if (isStop) {
                                    break;
                                }

                                iCurrentSize = (int) (lOffset / 1024);
                                proHandler.iProgressType = 2;
                                proHandler.iSplitType = 0;
                                proHandler.lCurrent = lSplitSize / 1024 / 1024;
                                proHandler.sSaveFileName = new File(sSplitFile).getName();
                                proHandler.sOpenFileName = sOpenFile;
                                /** determine total size by kb */
                                proHandler.lTotalSize = iTotalKb;/**totalFileSize*/
                                proHandler.lCurrentSize = iCurrentSize;
                                proHandler.isDataTransfer = false;
                                fireProgressValue(proHandler);/**progress bar 업데이트*/

                                Thread.sleep(1000L);

                            }
                        }
                        proHandler.iProgressType = 2;
                        iCurrentSize = (int) (lOffset / 1024);
                        proHandler.lCurrent = lSplitSize / 1024 / 1024;
                        proHandler.lCurrentSize = iCurrentSize;
                        proHandler.isDataTransfer = true;
                        fireProgressValue(proHandler);
                    }

                    Thread.sleep(1000L);
                    /** when reaching end of file in the state of data transfering */

                    if (proHandler.isDataTransfer && proHandler.iProgressType != 3) {
                        proHandler.iProgressType = 3;
                        proHandler.lCurrent = lSplitSize / 1024 / 1024;
                        proHandler.isDataTransfer = true;
                        proHandler.lCurrentSize = -100L;
                        fireProgressValue(proHandler);
                    }

                    gin.close();
                    rf2.close();

                    // When the input ends exactly at a rollover, the file opened last is empty. It
                    // is deleted here instead of being listed in vcSplitFiles.
                    fileSave = new File(sSplitFile);
                    if (fileSave.length() <= 0) {
                        fileSave.delete();
                    } else if (fileSave.length() > 0) {
                        if (!vcSplitFiles.contains(sSplitFile)) {
                            vcSplitFiles.add(sSplitFile);
                        }
                    }

                } catch (EOFException eof) {
                    System.out.println("EOF reached");
                } catch (IOException ioe) {
                    System.out.println("IO Error " + ioe);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                long lOffset = 0;
                long lTotalSize = 0;
                iCurrentLine = 0;
                byte[] bBuffers = null;
                iStandard = Long.parseLong(sValue) * 1024L * 1024L;
                // In this branch the header size comes from projectHandler.iVersion, not from the
                // iVersion argument or the iBUFFER_SIZE passed in.
                iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
                bBuffers = new byte[iBUFFER_SIZE];
                try {
                    long lSplitSize = 0;

                    f = new File(sOpenFile);/**open 파일값 사용*/
                    sOpenFileName = f.getName();/**open 파일 이름값*/
                    rf = new RandomAccessFile(sOpenFile, "r");
                    lTotalSize = f.length();

                    sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;/**분할파일이름=분할파일 저장경로값+분할파일수+openfile이름*/

                    if (!isOverwrite) {
                        /** increase file name in case of the same file name */
                        sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
                    }
                    arFileCount = new FastArrayList();
                    arFileCount.add(sSplitFile);
                    f = new File(sSplitFile);
                    rf2 = new RandomAccessFile(sSplitFile, "rw");
                    iTotalKb = (int) (lTotalSize / 1024);
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = 2;
                    proHandler.iSplitType = 0;
                    proHandler.lCurrent = 0L;
                    proHandler.sSaveFileName = new File(sSplitFile).getName();
                    proHandler.sOpenFileName = sOpenFile;
                    /** determine total size by kb */
                    proHandler.lTotalSize = iTotalKb;/**totalFileSize*/
                    proHandler.lCurrentSize = 0;
                    fireProgressValue(proHandler);/**진행바 생성을 위한 정보*/
                    isStop = false;
                    byte[] bWriteBuffer;

                    iPos = 0;
                    iPosition = 0;

                    Thread.sleep(1000L);

                    vcSplitFiles = new Vector<String>();

                    byte[] bMsgBytes = null;
                    byte[] bAttDescBytes = null;
                    byte[] bNicBytes = null;

                    while ((iPos = rf.read(bBuffers, 0, bBuffers.length)) > 0) { /**파일에 읽혀진 IPS_SIZE 가 있으면실행*/
                        if (isStop) {
                            break;
                        }
                        iPosition = 0;

                        iCurrentLine++;
                                ipsParser(bBuffers, projectHandler.iVersion);
                        // These are the bytes left after the header just read; the variable parts
                        // of this record must fit in them.
                        long lRemaining = rf.length() - rf.getFilePointer();
                        // The lengths are summed as long so three large int values cannot wrap
                        // around to a small total; two lengths of 2,000,000,000 each would already
                        // overflow an int. A negative length, or a total larger than the bytes
                        // left after the header, ends the split through the IOException handler
                        // below.
                        if (iNicNameLength < 0 || iMsgLength < 0 || iAttTypeDescLength < 0
                                || (long) iNicNameLength + (long) iMsgLength + (long) iAttTypeDescLength > lRemaining) {
                            throw new IOException("Invalid record length at line " + iCurrentLine);
                        }
                        // Each output record is the fixed header followed by the nic name, message
                        // and attack type description bytes. With a 100-byte header and lengths 8,
                        // 40 and 12, the record is 160 bytes.
                        bWriteBuffer = new byte[iBUFFER_SIZE + iNicNameLength + iMsgLength + iAttTypeDescLength];/**이번 로그를 담을 변수*/
                        System.arraycopy(bBuffers, 0, bWriteBuffer, iPosition, bBuffers.length);
                        iPosition += iBUFFER_SIZE;

                        // These three reads must stay in this order because they consume the file
                        // sequentially right after the header, and they are copied into
                        // bWriteBuffer in that same order.
                        bNicBytes = new byte[iNicNameLength];
                        rf.read(bNicBytes);
                        System.arraycopy(bNicBytes, 0, bWriteBuffer, iPosition, bNicBytes.length);
                        iPosition += iNicNameLength;

                        bMsgBytes = new byte[iMsgLength];
                        rf.read(bMsgBytes);
                        System.arraycopy(bMsgBytes, 0, bWriteBuffer, iPosition, bMsgBytes.length);
                        iPosition += iMsgLength;

                        bAttDescBytes = new byte[iAttTypeDescLength];
                        rf.read(bAttDescBytes);
                        System.arraycopy(bAttDescBytes, 0, bWriteBuffer, iPosition, bAttDescBytes.length);
                        rf2.write(bWriteBuffer);/**	담아둔 바이트를 쓰는 메소드*/

                        /** set offset size as much as added file size */
                        lOffset += bWriteBuffer.length;
                        /** add as much as the size, which is originally split and saved */
                        lSplitSize += bWriteBuffer.length;

                        // Records here vary in length, so a file can exceed iStandard by up to one
                        // full record, including its variable parts.
                        if (iStandard <= rf2.length()) {

                            // 새 파일 만들기
                            fileSave = new File(sSplitFile);
                            if (rf2.length() <= 0) {
                                rf2.close();
                                fileSave.delete();
                            } else if (rf2.length() > 0) {
                                if (!vcSplitFiles.contains(sSplitFile)) {
                                    vcSplitFiles.add(sSplitFile);
                                }
                            }
                            rf2.close();
                            iFileCount++;

                            sCount = String.valueOf(iFileCount);
                            if (sCount.length() == 1) {
                                sCount = "000" + sCount;
                            } else if (sCount.length() == 2) {
                                sCount = "00" + sCount;
                            } else if (sCount.length() == 3) {
                                sCount = "0" + sCount;
                            }
                            sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
                            if (!isOverwrite) {
                                sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
                            }
                            arFileCount.add(sSplitFile);

                            f = new File(sSplitFile);
                            rf2 = new RandomAccessFile(sSplitFile, "rw");

                            // fire event to merge
                            proHandler.iProgressType = 2;
                            iCurrentSize = (int) (lOffset / 1024);
                            proHandler.lCurrent = lSplitSize / 1024 / 1024;
                            proHandler.lCurrentSize = iCurrentSize;
                            proHandler.isDataTransfer = true;
                            fireProgressValue(proHandler);/**진행바 값 전달, 값에따라 진행바 변화*/

                            Thread.sleep(1000L);

                            proHandler.iProgressType = 3;
                            proHandler.isDataTransfer = true;
                            proHandler.lCurrentSize = -100L;
                            fireProgressValue(proHandler);

                            Thread.sleep(1000L);
                            if (isStop) {
                                break;
                            }

                            iCurrentSize = (int) (lOffset / 1024);
                            proHandler.iProgressType = 2;
                            proHandler.iSplitType = 0;
                            proHandler.lCurrent = lSplitSize / 1024 / 1024;
                            proHandler.sSaveFileName = new File(sSplitFile).getName();
                            proHandler.sOpenFileName = sOpenFile;
                            /** determine total size by kb */
                            proHandler.lTotalSize =iTotalKb;/**totalFileSize*/
                            proHandler.lCurrentSize = iCurrentSize;
                            proHandler.isDataTransfer = false;
                            fireProgressValue(proHandler);/**progress bar 업데이트*/
                            Thread.sleep(1000L);
                            lSplitSize = 0;
                        } else {/** report progress every 1000 lines */
                            // Without a rollover, progress is reported only once every 1000
                            // records.
                            if (iCurrentLine % 1000 == 0) {
                                proHandler.iProgressType = 2;
                                proHandler.lCurrent = lSplitSize / 1024 / 1024;
                                iCurrentSize = (int) (lOffset / 1024);
                                proHandler.lCurrentSize = iCurrentSize;
                                proHandler.isDataTransfer = true;
                                fireProgressValue(proHandler);

                            }
                        }

                    }

                    Thread.sleep(1000L);


                    // This final report covers the records written since the last rollover or the
                    // last 1000-record report.
                    proHandler.iProgressType = 2;
                    proHandler.lCurrent = lSplitSize / 1024 / 1024;
                    iCurrentSize = (int) (lOffset / 1024);
                    proHandler.lCurrentSize = iCurrentSize;
                    proHandler.isDataTransfer = true;
                    fireProgressValue(proHandler);

                    Thread.sleep(1000L);

                    /** when reaching end of file in the state of data transfering */
                    if (proHandler.isDataTransfer && proHandler.iProgressType != 3) {
                        proHandler.iProgressType = 3;
                        proHandler.lCurrent = lSplitSize / 1024 / 1024;
                        proHandler.isDataTransfer = true;
                        proHandler.lCurrentSize = -100L;
                        fireProgressValue(proHandler);
                    }

                    rf.close();
                    rf2.close();
                    fileSave = new File(sSplitFile);
                    if (fileSave.length() <= 0) {
                        fileSave.delete();
                    } else if (fileSave.length() > 0) {
                        if (!vcSplitFiles.contains(sSplitFile)) {
                            vcSplitFiles.add(sSplitFile);
                        }
                    }
                } catch (EOFException eof) {
                    System.out.println("EOF reached");
                } catch (IOException ioe) {
                    System.out.println("IO Error " + ioe);
                } catch (Exception ex) {
                    System.out.println("Exception " + ex);
                }
            }
        }
    }
}
