package log.viewer.parser;
import com.talnomex.basis.util.inner_DecimalFormat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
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

public class BinaryNxgIpsParser extends AbstractParser implements LogHandler {

    private int iMsgLength;
    private int iNicNameLength;
    private int iAttTypeDescLength;

    // 공통 변수
    int iLine = 0;  // 줄 번호

    /*
     * 필터 결과를 DB에 저장한다.
     */
    @Override
    public void filterDBWizard(ProjectHandler projectHandler, Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler, DBPropertiesHandler dbHandler) {
        isStop = false;
        iFilter = 0;
        lAnalyzedFileSize = 0;
        this.projectHandler = projectHandler;
        // 컬럼 필터 패턴
        vcTempColPattern = null;
        vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
        isAdvanceSetting = isAdvanceSetting();

        // 프로젝트 설정 창의 컬럼이름을 가져온다.
        Vector<String> vcTmpColumns = new Vector<String>();
        for ( int i = 0, iIndex = 0; i < projectHandler.logHandler.vcColName.size(); i++ ) {
            if ( !vcTempColPattern.get(i).equals("{delete}") ) {
                if ( vcTempColPattern.get(i).toString().indexOf("{split}") != -1 ) {
                    vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex) + " Split");
                    int iCount = CommonData.search(vcTempColPattern.get(i).toString(), "{split}");
                    if ( vcTempColPattern.get(i).toString().indexOf("{string}") == -1 ) {
                        iCount--;
                    }
                    for ( int k = 0; k < iCount; k++ ) {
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

        JDBCConnect connect = JDBCConnect.getInstance();
        try {
            connect.connect(dbHandler.sDriver, dbHandler.sURL, projectHandler.sDBName, dbHandler.sId, dbHandler.sPw);
            connect.createMasterTable(projectHandler.sDBName);
            connect.createProjectTableForWV("rc");
            connect.insertProjectTableForWV("rc", projectHandler.sDBName, projectHandler.sDBName);

            int iPatternCount = vcPatternHandler.size();
            mapFilter.clear();
            // 문자열 필터
            String[][] sRules = new String[iPatternCount][];
            String[][] sLogics = new String[iPatternCount][];
            int[][] iColIndexes = new int[iPatternCount][];
            String[][] sDatas = new String[iPatternCount][];
            String[][] sColNames = new String[iPatternCount][];
            String[][] sAndOrs = new String[iPatternCount][];
            // 날짜 필터
            long[] lFrom = new long[iPatternCount];
            long[] lTo = new long[iPatternCount];
            boolean[] isTime = new boolean[iPatternCount];

            Vector<String>[] vcAndOr = new Vector[iPatternCount];

            sRegExps = new String[iPatternCount];
            String[] sID = new String[iPatternCount];
            boolean[] isRegExps = new boolean[iPatternCount];

            int[] iAndOrs = new int[iPatternCount];

            for ( int i = 0; i < vcPatternHandler.size(); i++ ) {
                FilterHandler filterHandler = (FilterHandler) vcPatternHandler.get(i);
                int iSize = filterHandler.vcItem.size();
                sRules[i] = new String[iSize];
                sLogics[i] = new String[iSize];
                iColIndexes[i] = new int[iSize];
                sDatas[i] = new String[iSize];
                sColNames[i] = new String[iSize];
                sAndOrs[i] = new String[iSize];
                if ( filterHandler.isDateCheck ) {
                    lFrom[i] = getFilterDate(filterHandler, 0);
                    lTo[i] = getFilterDate(filterHandler, 1);
                }
                isTime[i] = filterHandler.isDateCheck;
                sID[i] = filterHandler.sId;
                isRegExps[i] = filterHandler.isRegExp;

                if ( !filterHandler.isRegExp ) {
                    iAndOrs[i] = 0;
                    vcAndOr[i] = new Vector(iSize);
                    for ( int j = 0; j < iSize; j++ ) {
                        Vector vcTemp = (Vector) filterHandler.vcItem.get(j);
                        sDatas[i][j] = vcTemp.get(0).toString().trim();
                        iColIndexes[i][j] = Integer.parseInt(vcTemp.get(1).toString().trim());
                        sColNames[i][j] = vcTemp.get(2).toString().trim();
                        sLogics[i][j] = vcTemp.get(3).toString().trim();
                        sRules[i][j] = vcTemp.get(4).toString().trim();
                        sAndOrs[i][j] = vcTemp.get(5).toString().trim();
                        if ( j < iSize - 1 ) {
                            vcAndOr[i].add(sAndOrs[i][j]);
                        }
                    }
                    if ( vcAndOr[i].contains("AND") && vcAndOr[i].contains("OR") ) {
                        iAndOrs[i] = 2;
                    } else if ( vcAndOr[i].contains("AND") ) {
                        iAndOrs[i] = 0;
                    } else if ( vcAndOr[i].contains("OR") ) {
                        iAndOrs[i] = 1;
                    }
                } else {
                    sRegExps[i] = filterHandler.vcItem.get(0).toString();
                }
                // 공통관련
                connect.createFilterTable(filterHandler, projectHandler.sDBName, filterHandler.sId, projectHandler.logHandler.vcColName, dbTypeHandler, projectHandler.sEncoding);
            }

            long lOffset = 0;
            int iLine = 0;
            int iProgress = 0;
            int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
            setByteOrder(projectHandler.iVersion);

            File[] scheduleFilse = this.getScheduleFiles(connect, projectHandler.sDBName, projectHandler.sDirPath, dbHandler, null);
            long lFileTotalSize = 0;
            for ( File fTmp : scheduleFilse ) {
                if ( fTmp.getName().endsWith(".zip") ) {
                    ZipFile zfile = new ZipFile(fTmp);
                    ZipEntry ze = null;
                    for ( Enumeration e = zfile.getEntries(); e.hasMoreElements(); ) {
                        ze = (ZipEntry) e.nextElement();
                        lFileTotalSize += ze.getSize();
                    }
                    zfile.close();
                } else if ( fTmp.getName().endsWith(".gz") ) {
                    lFileTotalSize += CommonData.getGZOrginalFileSize(fTmp.getAbsolutePath());
                } else {
                    lFileTotalSize += fTmp.length();
                }
            }
            int iTotalKb = (int) (lFileTotalSize / 1024);

            if ( lFileTotalSize == 0 ) {
                System.err.println("[TextParser][filterDBWizard] 분석할 파일 존재하지 않음.");
                return;
            }

            fAnalyzedFiles = scheduleFilse;
            long lStartTime = 0;
            long lEndTime = 0;
            String sFormat = "";
            String sFormatWeek = "";
            String sAnalyzedDate = "";
            vcAnalysisHandler.clear();
            for ( File fScheduleFile : scheduleFilse ) {

                vcAnalyzedDates = new Vector();
                Calendar cal = Calendar.getInstance();
                sFormat = defaultSdfDay.format(cal.getTime());
                sFormatWeek = getCalToString("yyyyMM0W", cal);
                sAnalyzedDate = sFormat + "|" + sFormatWeek;
                vcAnalyzedDates.add(sAnalyzedDate);
                lStartTime = Calendar.getInstance().getTimeInMillis();

                AnalysisCompletedHandler completedHandler = new AnalysisCompletedHandler();
                completedHandler.sStartTime = analysisSdf.format(new Date());
                completedHandler.sServerName = projectHandler.sServerName;
                completedHandler.sProjectID = projectHandler.sUniqueID;
                completedHandler.sProjectName = projectHandler.sName;
                completedHandler.sJobName = projectHandler.sJobName;
                completedHandler.iJobKind = 0;

                String sAnalyzedFile = fScheduleFile.getAbsolutePath();
                System.err.println("   sAnalyzedFile : " + sAnalyzedFile);
                int iPos = 0;
                int iPosition = 0;
                int iLogFlag = 0;

                iLogFlag = CommonData.getIntance().getNXGLogType(sAnalyzedFile);
                byte[] bBuffers = new byte[iBUFFER_SIZE];
                byte[] bNicBytes = null;
                byte[] bMsgBytes = null;
                byte[] bAttDescBytes = null;
                if ( sAnalyzedFile.endsWith(".zip") ) {    //Zip
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = 4;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                    proHandler.lTotalSize = iTotalKb;

                    proHandler.lCurrentSize = 0;
                    fireProgressValue(proHandler);
                    Thread.sleep(500);

                    ZipEntry ze = null;
                    int l = 0;
                    int iCount = 0;
                    ZipFile zfile = new ZipFile(new File(sAnalyzedFile));
                    for ( Enumeration e = zfile.getEntries(); e.hasMoreElements() && !isStop; ) {
                        ze = (ZipEntry) e.nextElement();
                        lAnalyzedFileSize += ze.getSize();

                        BufferedInputStream bis = new BufferedInputStream(zfile.getInputStream(ze));

                        isStop = false;
                        while ( ((l = bis.read(bBuffers, 0, iBUFFER_SIZE)) >= 0) && !isStop ) {
                            if ( iBUFFER_SIZE > l ) {
                                bBuffers = readCompressAll(bis, iBUFFER_SIZE, l, bBuffers);
                            }
                            ipsParser(bBuffers, projectHandler.iVersion);
                            bNicBytes = new byte[iNicNameLength];
                            int ibNicBytesSize = bis.read(bNicBytes);
                            if ( iNicNameLength > ibNicBytesSize ) {
                                bNicBytes = readCompressAll(bis, iNicNameLength, ibNicBytesSize, bNicBytes);
                            }
                            readNicNameMessage(bNicBytes, projectHandler.sEncoding);
                            bMsgBytes = new byte[iMsgLength];
                            int ibMsgBytesSize = bis.read(bMsgBytes);
                            if ( iMsgLength > ibMsgBytesSize ) {
                                bMsgBytes = readCompressAll(bis, iMsgLength, ibMsgBytesSize, bMsgBytes);
                            }
                            readMessage(bMsgBytes, projectHandler.sEncoding);
                            bAttDescBytes = new byte[iAttTypeDescLength];
                            int ibAttDescBytesSize = bis.read(bAttDescBytes);
                            if ( iAttTypeDescLength > ibAttDescBytesSize ) {
                                bAttDescBytes = readCompressAll(bis, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);
                            }
                            readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
                            lOffset += iBUFFER_SIZE;
                            iLine++;
                            iProgress++;
                            isMatch = false;

                            filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, vcTmpColumns.size());
                            if ( iProgress == 50000 ) {  // 5만건 처리
                                iProgress = 0;
                                proHandler.iProgressType = 4;
                                proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                                proHandler.iJobKind = 0;
                                proHandler.sServerName = projectHandler.sServerName;
                                proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                                proHandler.sProjectName = projectHandler.sName;
                                proHandler.sJobName = projectHandler.sJobName;
                                proHandler.lTotalSize = iTotalKb;
                                proHandler.lCurrentSize = lOffset / 1024;
                                fireProgressValue(proHandler);
                                Thread.sleep(500);
                            }
                        }
                        bis.close();
                        dbInsertAll(connect, vcTmpColumns.size());
                        System.err.println("Filter Completed : " + iFilter);
                        iFilter = 0;
                    }
                    zfile.close();
                } else if ( sAnalyzedFile.endsWith(".gz") ) {
                    lAnalyzedFileSize = CommonData.getGZOrginalFileSize(sAnalyzedFile);
                    GZIPInputStream gin = new GZIPInputStream(new FileInputStream(new File(sAnalyzedFile)), 5000);
                    byte[] bb = null;
                    int l = 0;
                    int s = 0;
                    isStop = false;
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = 4;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                    proHandler.lTotalSize = iTotalKb;

                    proHandler.lCurrentSize = 0;
                    fireProgressValue(proHandler);
                    Thread.sleep(500);
                    while ( ((l = gin.read(bBuffers, 0, iBUFFER_SIZE)) >= 0) && !isStop ) {
                        if ( iBUFFER_SIZE > l ) {
                            bBuffers = readCompressAll(gin, iBUFFER_SIZE, l, bBuffers);
                        }
                        ipsParser(bBuffers, projectHandler.iVersion);
                        bNicBytes = new byte[iNicNameLength];
                        int ibNicBytesSize = gin.read(bNicBytes);
                        if ( iNicNameLength > ibNicBytesSize ) {
                            bNicBytes = readCompressAll(gin, iNicNameLength, ibNicBytesSize, bNicBytes);
                        }
                        readNicNameMessage(bNicBytes, projectHandler.sEncoding);
                        bMsgBytes = new byte[iMsgLength];
                        int ibMsgBytesSize = gin.read(bMsgBytes);
                        if ( iMsgLength > ibMsgBytesSize ) {
                            bMsgBytes = readCompressAll(gin, iMsgLength, ibMsgBytesSize, bMsgBytes);
                        }
                        readMessage(bMsgBytes, projectHandler.sEncoding);
                        bAttDescBytes = new byte[iAttTypeDescLength];
                        int ibAttDescBytesSize = gin.read(bAttDescBytes);
                        if ( iAttTypeDescLength > ibAttDescBytesSize ) {
                            bAttDescBytes = readCompressAll(gin, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);
                        }
                        readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
                        lOffset += iBUFFER_SIZE;
                        iLine++;
                        iProgress++;
                        isMatch = false;

                        filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, 0, isAdvanceSetting, vcTmpColumns.size());
                        if ( iProgress == 50000 ) {  // 5만건 처리
                            iProgress = 0;
                            proHandler.iProgressType = 4;
                            proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                            proHandler.iJobKind = 0;
                            proHandler.sServerName = projectHandler.sServerName;
                            proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                            proHandler.sProjectName = projectHandler.sName;
                            proHandler.sJobName = projectHandler.sJobName;
                            proHandler.lTotalSize = iTotalKb;
                            proHandler.lCurrentSize = lOffset / 1024;
                            fireProgressValue(proHandler);
                            Thread.sleep(500);
                        }
                    }
                    dbInsertAll(connect, vcTmpColumns.size());
                    System.err.println("Filter Completed : " + iFilter);
                    gin.close();
                } else {
                    lAnalyzedFileSize = new File(sAnalyzedFile).length();
                    RandomAccessFile fin = new RandomAccessFile(sAnalyzedFile, "r");

                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = 4;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                    proHandler.lTotalSize = iTotalKb;
                    proHandler.lCurrentSize = 0;
                    fireProgressValue(proHandler);
                    Thread.sleep(500);

                    while ( (iPos = fin.read(bBuffers, 0, iBUFFER_SIZE)) > 0 && !isStop ) {
                        iLine++;
                        iProgress++;
                        ipsParser(bBuffers, projectHandler.iVersion);

                        bNicBytes = new byte[iNicNameLength];
                        fin.read(bNicBytes);
                        readNicNameMessage(bNicBytes, projectHandler.sEncoding);
                        bMsgBytes = new byte[iMsgLength];
                        fin.read(bMsgBytes);
                        readMessage(bMsgBytes, projectHandler.sEncoding);
                        bAttDescBytes = new byte[iAttTypeDescLength];
                        fin.read(bAttDescBytes);
                        readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);


                        lOffset = fin.getFilePointer();
                        isMatch = false;
                        filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, 0, isAdvanceSetting, vcTmpColumns.size());
                        if ( iProgress == 50000 ) {  // 5만건 처리
                            iProgress = 0;
                            proHandler.iProgressType = 4;
                            proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                            proHandler.iJobKind = 0;
                            proHandler.sServerName = projectHandler.sServerName;
                            proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                            proHandler.sProjectName = projectHandler.sName;
                            proHandler.sJobName = projectHandler.sJobName;
                            proHandler.lTotalSize = iTotalKb;
                            proHandler.lCurrentSize = lOffset / 1024;
                            fireProgressValue(proHandler);
                            Thread.sleep(500);
                        }
                    }
                    dbInsertAll(connect, vcTmpColumns.size());
                    System.err.println("Filter Completed : " + iFilter);
                    fin.close();
                }
                lEndTime = Calendar.getInstance().getTimeInMillis();

                connect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID, projectHandler.sJobName, "Filter", vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(), iLine, lStartTime, lEndTime);

                if ( isParsingError() ) {
                    completedHandler.iAnalyzedFlag = 1;
                } else if ( isStop() ) {
                    completedHandler.iAnalyzedFlag = 2;
                } else {
                    completedHandler.iAnalyzedFlag = 0;
                }
                completedHandler.iErrorType = getErrorType();
                completedHandler.isStop = isStop();
                completedHandler.sFileName = sAnalyzedFile;

                completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
                completedHandler.sEndTime = analysisSdf.format(new Date());
                vcAnalysisHandler.add(completedHandler);
            }

        } catch ( Exception ex ) {
            ex.printStackTrace();
        } finally {
            if ( connect != null ) {
                connect.closeDB();
            }
        }

    }

}
