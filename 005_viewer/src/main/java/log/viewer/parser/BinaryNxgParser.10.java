package log.viewer.parser;

import com.talnomex.basis.util.inner_DecimalFormat;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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

/**
 * Reads NXG binary logs as fixed-size records whose size depends on the log type taken from the
 * file name. readLog hands parsed rows to read-file listeners in batches; reportDBWizard feeds the
 * records to runReport and the report database.
 */
public class BinaryNxgParser extends AbstractParser implements LogHandler {

    private Vector vcReadFileListener = new Vector();

    private int l    = 0;
    private String sFileName = "";

    private int iLogFlag;
    private int iBUFFER_SIZE;
    
    private int iCount;
    private byte[] bBuffers;

    
    @Override
    public void readLog(ProjectHandler projectHandler, Vector vcFile, int iCount, int iSkip) {
        this.projectHandler = projectHandler;
        this.arData.clear();
        
        RandomAccessFile rf = null;
        
        try {            
            int iTotal = 0;
            
            int iSize = 0;
            int iBUFFER_SIZE = 0;
            int iLn = 0;
            
            int iLine = 0;
            
            for(int i = 0 ; i < vcFile.size() ; i++) {
                String sFile = vcFile.get(i).toString();
            
                isLineOver     = false;
                isStop         = false;
                isParsingError = false;
                iErrorType     = -1;
        
                iTotal = 0;
                iSize = 0;
                
                if(sFile.endsWith(".zip")) {
                    ZipFile zfile = new ZipFile(new File(sFile));
                    Enumeration e = zfile.getEntries();
                    
                    while (e.hasMoreElements() && isStop !=true) {
                        ZipEntry  entry = (ZipEntry) e.nextElement();
                        DataInputStream bin = new DataInputStream(zfile.getInputStream(entry));  
                        
                        int    iSz    = (int)entry.getSize();
                        String sName  = entry.getName();
                        
                        // The record layout, and with it the record size, comes from the entry
                        // name and the project version, so entries of one archive can differ in
                        // size.
                        int iLogFlag   = CommonData.getIntance().getNXGLogType(sName);
                        iBUFFER_SIZE = getBufferSize(iLogFlag,projectHandler.iVersion);
                        
                        byte[] bWrapBytes = new byte[iBUFFER_SIZE];

                        isStop = false;
                        
                        setByteOrder(projectHandler.iVersion);

                        // A stop raised while the byte order is being set ends readLog at once,
                        // and no state-4 or state-1 event follows.
                        if(isStop) return;
                        
                        iLn = 0;
                        iLine = 0;
                        
                        while((iLn = bin.read(bWrapBytes, 0, bWrapBytes.length)) > 0 && isStop != true) {
                            
                            // fill the record completely unless the stream ends
                            while(iLn != iBUFFER_SIZE){
                                byte[] bs = new byte[iBUFFER_SIZE - iLn];
                                
                                int s = bin.read(bs);
                                
                                if(s < 0) break;
                                
                                System.arraycopy(bs, 0, bWrapBytes, iLn, s);
                                iLn += s;
                            }

                            iLine++;

                            nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
                            setParsingData(iLine, iLogFlag, false);
                            
                            // Vector.clone makes a shallow copy, so each row gets its own vector
                            // while the field values are shared. Adding vcParsingData itself would
                            // queue the same object for every record.
                            arData.add(vcParsingData.clone());
                            
                            // Rows go out in batches of iCount: with iCount 3 and 7 records, the
                            // listeners get 3, then 3, then the last 1 at line 134. An iCount of 0
                            // or less never matches, so all rows wait for the final flush. iLine
                            // restarts per entry while arData is flushed only after the whole
                            // archive, so leftovers from several entries share one batch.
                            if(iLine == iCount) {
                                fireFileRead(projectHandler, 0, arData, sFile);
                                arData.clear();
                                iLine = 0;
                            }
                        }                        
                    }

                    zfile.close();

                    if(isStop != true) {
                        if(arData.isEmpty() != true) {
                            fireFileRead(projectHandler, 0, arData, sFile);
                        }
                    }else {
                        fireFileRead(projectHandler, 4, arData, sFile);
                    }

                }else {

                    String sName = new File(sFile).getName();

                    int iLogFlag   = CommonData.getIntance().getNXGLogType(sName);
                    iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
                
                    byte[] bWrapBytes = new byte[iBUFFER_SIZE];

                    setByteOrder(projectHandler.iVersion);
                        
                    rf = new RandomAccessFile(sFile, "r");
                    while ((iSize = rf.read(bWrapBytes, 0, bWrapBytes.length)) > 0 && isStop != true) {
                        nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
    
                        iTotal++;
                        
                        setParsingData(iTotal, iLogFlag, false);
                        arData.add(vcParsingData.clone());
    
                        // Same batching as for zip entries, counted per plain file.
                        if(iTotal == iCount) {
                            fireFileRead(projectHandler, 0, arData, sFile);
                            arData.clear();
                            iTotal = 0;
                        }
                    }
                    
                    rf.close();

                    if(isStop == false) {
                        if(arData.isEmpty() != true) {
                            fireFileRead(projectHandler, 0, arData, sFile);
                        }
                    }else {
                        fireFileRead(projectHandler, 4, arData, sFile);
                    }
                    
                }
            }

            if(isStop != true) {
                fireFileRead(projectHandler, 1, arData, null);
            }
       } catch(EOFException eof) {
            System.out.println("EOF reached");
        } catch(FileNotFoundException fe) {
            isParsingError = true;
            iErrorType     = 1;
            
            System.out.println("[BinNXGParser][read]FileNotFoundException : " + fe);
        } catch(IOException ioe) {
            isParsingError = true;
            iErrorType     = 0;

            System.out.println("IO Error " + ioe);
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println("[BinNxgParser][read(ProejctHandler o)]");

            isParsingError = true;
            iErrorType     = 0;
        }finally {
            try {
                // rf holds only the last plain file opened; archives are closed inside the loop.
                if(rf != null) {
                    rf.close();
                    rf = null;
                }
            }catch(Exception e) {
                
            }
        }
    }


    int iLine = 0;
    
    /**
     * Writes every scheduled file into the report tables and adds one AnalysisCompletedHandler per
     * file to vcAnalysisHandler, failed files included. It returns early, with no per-file
     * entries, when connecting or creating tables fails or when the scheduled files total 0 bytes.
     */
    @Override
    public void reportDBWizard(ProjectHandler project, Vector vcPatternHandler, DBPropertiesHandler prepertiesHandler) {
        lAnalyzedFileSize = 0;
        
        JDBCConnect jdbConnect = JDBCConnect.getInstance();
        jdbConnect.initalReport();

        projectHandler = project;

        setByteOrder(project.iVersion);
        
        vcTempColPattern=null;
        vcTempColPattern = (Vector)project.logHandler.vcColPattern.clone();
        isAdvanceSetting = isAdvanceSetting();

        try {
            jdbConnect.connect(prepertiesHandler.sDriver, prepertiesHandler.sURL, project.sDBName, prepertiesHandler.sId, prepertiesHandler.sPw);
            jdbConnect.createMasterTable(project.sDBName);
            
            jdbConnect.createProjectTableForWV("rc");

            jdbConnect.insertProjectTableForWV("rc", project.sDBName, project.sDBName);
            
        } catch (Exception e) {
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
        SimpleDateFormat sdf= new SimpleDateFormat(project.logHandler.sDateFormat);
        // sdf stays null when no date format is configured and is passed on in that form.
        if (sDateFormat==null || sDateFormat.equals("")) sdf=null;
        
        File[] scheduleFilse = getScheduleFiles(jdbConnect, project.sDBName, project.sDirPath, prepertiesHandler,null);
        long lFileTotalSize = getFileSize(scheduleFilse);
        if (lFileTotalSize==0) {
            System.err.println("[TextParser][reportDBWizard] 분석할 파일 존재하지 않음.");
            return;
        }
        
        fAnalyzedFiles= scheduleFilse;
        
        int iSize = 0;
        if (vcPatternHandler != null) {
            iSize = vcPatternHandler.size();
            mapReportStores = new HashMap<>(iSize);
            
            // DB TABLE CREATE
            try {
                for (int i=0; i < iSize; i++) {
                    ReportHandler rptHandler=(ReportHandler)vcPatternHandler.get(i);
                    // Time tables are set up only when a date format is configured, using its
                    // column index.
                    if (!"".equals(project.logHandler.sDateFormat)) {
                    	rptHandler.setTimeTable(project.logHandler.iDateFormatColIndex);
                    }
                    jdbConnect.createReportTables((ReportHandler)vcPatternHandler.get(i), project.sUniqueID, project.sEncoding);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                System.out.println("fail create tables.");
                jdbConnect.closeDB();
                return;
            }
        }
        
        
        long lStartTime =0;
        long lEndTime = 0;
        long lAnLine =0;
        String sAnCount = defaultSdfDay.format(Calendar.getInstance().getTime()); 
        String sAnDate = getCalToString("yyyyMM0W" ,Calendar.getInstance()); 
        
        ProgressRecord proHandler = new ProgressRecord();
        proHandler.iProgressType      = 4;
        proHandler.iJobKind           = 1;
        proHandler.sServerName        = projectHandler.sServerName;
        proHandler.sProjectID         = projectHandler.sUniqueID;
        proHandler.sProjectName       = projectHandler.sName;
        proHandler.sJobName           = projectHandler.sJobName;
        proHandler.lTotalSize  = lFileTotalSize;
        proHandler.lCurrentSize = 0;
        
        fireProgressValue(proHandler);
        
        vcAnalysisHandler.clear();
        
        for (File fScheduleFile : scheduleFilse) {
            vcAnalyzedDates= new Vector<>();
            
            AnalysisCompletedHandler completedHandler = new AnalysisCompletedHandler();
            completedHandler.sStartTime     = analysisSdf.format(new Date());
            completedHandler.sServerName    = projectHandler.sServerName;
            completedHandler.sProjectID     = projectHandler.sUniqueID;
            completedHandler.sProjectName   = projectHandler.sName;
            completedHandler.sJobName       = projectHandler.sJobName;
            completedHandler.iJobKind         = 1;

            String sAnalyzedFile = fScheduleFile.getAbsolutePath();
            
            lStartTime = Calendar.getInstance().getTimeInMillis();
            // iLine is a field because zipText, gzText and nomalText add to it. It is reset for
            // each file and stored in the master row as that file's record count.
            iLine =0;
            lAnLine =0;
            
            String sFileName = fScheduleFile.getName().toLowerCase();
            System.out.println("Analysis File : " + sFileName);
            
            isStop 		 = false;
            iFilter = 0;
            
            try {
                proHandler.sOpenFileName= sFileName;
                fireProgressValue(proHandler);
                Thread.sleep(500);
                
                // The file name was lowercased, so ".ZIP" and ".GZ" are matched too; anything else
                // is read as an uncompressed record file.
                if(sFileName.endsWith(".zip") ) {
                    zipText(fScheduleFile, sdf,vcPatternHandler ,project.sEncoding, jdbConnect ,proHandler);
                }else if(sFileName.endsWith(".gz")) {
                    gzText(fScheduleFile, sdf,vcPatternHandler ,project.sEncoding, jdbConnect ,proHandler);
                }else{
                    nomalText(fScheduleFile, sdf,vcPatternHandler ,project.sEncoding, jdbConnect ,proHandler);
                }
                
                lEndTime = Calendar.getInstance().getTimeInMillis();
                jdbConnect.insertMasterTableForWV(project.sDBName, project.sUniqueID,project.sJobName, "REPORT", 
                                                  vcAnalyzedDates, sFileName, fScheduleFile.length(), iLine, 
                                                  lStartTime, lEndTime);

                // A parsing error outranks a stop: flag 1 wins over 2, and 0 means neither
                // happened.
                if(isParsingError()) {
                    completedHandler.iAnalyzedFlag  = 1;
                }else if(isStop()) {
                    completedHandler.iAnalyzedFlag  = 2;
                }else{
                    completedHandler.iAnalyzedFlag  = 0;
                }

                completedHandler.iErrorType   = getErrorType();
                completedHandler.isStop       = isStop();
                completedHandler.sFileName    = sAnalyzedFile;
                // Bytes are shown as grouped kilobytes, e.g. 1,572,864 bytes gives "1,536KB".
                completedHandler.sFileSize    = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
                completedHandler.sEndTime     = analysisSdf.format(new Date());
            
                vcAnalysisHandler.add(completedHandler);

            } catch (Exception e) {
                e.printStackTrace();
                
                // A failure of this insert is ignored, so the failed file still gets its
                // completion entry.
                try {
                    jdbConnect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID,
                                                      projectHandler.sJobName, "Report", vcAnalyzedDates, 
                                                      fScheduleFile.getName(), fScheduleFile.length(), 
                                                      iLine, lStartTime, lEndTime, "N");
                }catch(Exception se) {
                }
                
                completedHandler.iAnalyzedFlag  = 1;
                completedHandler.iErrorType   = getErrorType();
                completedHandler.isStop       = isStop();
                completedHandler.sFileName    = sAnalyzedFile;
                completedHandler.sFileSize    = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
                completedHandler.sEndTime     = analysisSdf.format(new Date());
            
                vcAnalysisHandler.add(completedHandler);
            } 
        }
        jdbConnect.closeDB();
    }
    
    /**
     * Feeds each archive entry to runReport in chunks of up to 50000 records, choosing the record
     * size per entry from its name.
     */
    private void zipText(File scheduleFile,SimpleDateFormat sdf,Vector vcPatternHandler ,String encoding ,
                         JDBCConnect jdbConnect, ProgressRecord proHandler ) throws Exception {
        ZipFile zfile = new ZipFile(scheduleFile);
        Enumeration<ZipEntry> zipEntries = zfile.getEntries();
        ZipEntry ze = null;
        while (zipEntries.hasMoreElements()) {
        	ze = zipEntries.nextElement();
        	// The analysed size adds up the uncompressed entry sizes.
        	lAnalyzedFileSize += ze.getSize();
            DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
            
            String sName  = ze.getName();
            
            int iLogFlag    = CommonData.getIntance().getNXGLogType(sName); 
            int iBufferSize = getBufferSize(iLogFlag,projectHandler.iVersion);
            
            // A stop before an entry begins ends the whole archive.
            if(isStop) return;
            
            // This holds 50000 records; with 200-byte records that is 10,000,000 bytes.
            byte[] bBuffers = new byte[iBufferSize *50000];
            
            int iRead = 0;        
            
            while((iRead = bis.read(bBuffers, 0, bBuffers.length)) >= 0) {
                if(isStop) break;
                
                // fill the buffer completely unless the stream ends
                while(iRead !=(iBufferSize *50000)) {
                    byte[] bs = new byte[(iBufferSize *50000) - iRead];
                    int s = bis.read(bs);
                    if(s < 0) break;
                    System.arraycopy(bs, 0, bBuffers, iRead, s);
                    iRead += s;
                }

                // A trailing partial record is not counted: 250 bytes of 100-byte records give 2.
                int iCount= iRead/iBufferSize;
                
                runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
                iLine+=iCount ; 

                proHandler.lCurrentSize +=iRead;
                fireProgressValue(proHandler); 
                // Each chunk adds a half-second pause after progress is reported.
                Thread.sleep(500);
            }
            bis.close();
            
        }
        zfile.close();
    }
    
    private void gzText(File scheduleFile,SimpleDateFormat sdf,Vector vcPatternHandler ,String encoding, 
            			JDBCConnect jdbConnect,ProgressRecord proHandler) throws Exception {
        GZIPInputStream gin = null;
        byte[] bBuffers;
        // The analysed size is the uncompressed size, matching the decompressed bytes added to
        // lCurrentSize.
        lAnalyzedFileSize = CommonData.getGZOrginalFileSize(scheduleFile.getAbsolutePath());
        
        // The record size comes from the .gz file name, so one layout applies to the whole file.
        int iLogFlag    = CommonData.getIntance().getNXGLogType(scheduleFile.getName()); 
        int iBufferSize = getBufferSize(iLogFlag,projectHandler.iVersion);
        
        // Here 50000 is the input buffer size in bytes, not a record count.
        gin = new GZIPInputStream(new FileInputStream(scheduleFile), 50000);
        bBuffers= new byte[iBufferSize * 50000];
        
        int iRead = 0;
        
        while((iRead = gin.read(bBuffers, 0, bBuffers.length)) >= 0) {
            if(isStop) break;
            
            // fill the buffer completely unless the stream ends
            while(iRead !=(iBufferSize * 50000)) {
                byte[] bs = new byte[(iBufferSize * 50000) - iRead];
                int s = gin.read(bs);
                
                if(s < 0) break;
                
                System.arraycopy(bs, 0, bBuffers, iRead, s);
                iRead += s;
            }
            
            int iCount= iRead/iBufferSize;
            runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
            
            
            iLine+=iCount ; 
            proHandler.lCurrentSize +=iRead;
            fireProgressValue(proHandler); 
            Thread.sleep(500);
        }
        
        gin.close();
    }
    
    private void nomalText(File scheduleFile,SimpleDateFormat sdf,Vector vcPatternHandler ,String encoding,
                           JDBCConnect jdbConnect,ProgressRecord proHandler) throws Exception {
        FileChannel fc = null;
        FileInputStream fin= null;
        ByteBuffer byteBuffer= null;
        byte [] bBuffers;
        lAnalyzedFileSize = scheduleFile.length();
        
        int iLogFlag    = CommonData.getIntance().getNXGLogType(scheduleFile.getName()); 
        int iBufferSize = getBufferSize(iLogFlag,projectHandler.iVersion);
        
        fin = new FileInputStream(scheduleFile);
        fc = fin.getChannel();
        byteBuffer = ByteBuffer.allocate(iBufferSize * 50000);
        
        int iPos = 0;
        bBuffers= null;
        // FileChannel.read returns -1 at end of file. It cannot return 0 here, because clear
        // leaves the whole buffer free for each read.
        while((iPos = fc.read(byteBuffer))>0) {
            if(isStop) break;
            
            // array() returns the backing array, the same one on every pass; only the first iCount
            // records in it belong to this chunk.
            bBuffers = byteBuffer.array();
            
            int iCount= iPos/iBufferSize;
            runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
            
            iLine+=iCount ; 
            // clear resets the position, so the next read overwrites the array from index 0.
            byteBuffer.clear();
            
            proHandler.lCurrentSize +=iPos;
            fireProgressValue(proHandler); 
            Thread.sleep(500);
        }
        
        fc.close();
        fin.close();
    }


    @Override
    public ProjectHandler getProjectHandler() {
        return projectHandler;
    }

    
    /**
     * Duplicates, compared with equals, are ignored, so a listener is notified once per event.
     */
    @Override
    public void addReadFileListener(Object listener) {
        if(vcReadFileListener.contains(listener) != true) {
            vcReadFileListener.add(listener);
        }
    }

    @Override
    public void removeReadFileListener(Object listener) {
        if(vcReadFileListener.contains(listener)) {
            vcReadFileListener.remove(listener);
        }
    }
    
    /**
     * Every state change reaches the listeners through here. State 0 carries a full batch or the
     * last batch of a file, 4 carries the partial batch of a stopped file, and 1 marks the end of
     * all files with a null file name.
     */
    protected void fireFileRead(ProjectHandler projectHandler, int iState, ArrayList arData, String sFile) {
        // The event holds the caller's arData itself, and readLog clears that list right after a
        // state-0 call returns, so a listener must copy any rows it wants to keep.
        ReadFileEvent event = new ReadFileEvent(this, arData, projectHandler, sFile, iState);
        
        // Iterating over a copy lets a listener add or remove listeners during dispatch without a
        // ConcurrentModificationException. Every entry must be a ReadFileListener or the cast
        // fails.
        Vector vcTemp = (Vector) vcReadFileListener.clone();
        Iterator iter = vcTemp.iterator();

        while(iter.hasNext()) {
            ReadFileListener listenerTemp =(ReadFileListener) iter.next();
            listenerTemp.readFileEvent(event);
        }
    }

}
