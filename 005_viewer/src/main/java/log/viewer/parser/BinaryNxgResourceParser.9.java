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

public class BinaryNxgResourceParser extends AbstractParser implements LogHandler {
	private Vector vcReadFileListener = new Vector();
	private int iLogFlag = 0;
	private String sFileName = "";
	
	@Override
	public void readLog(ProjectHandler projectHandler, Vector vcFile, int iCount, int iSkip) {
		this.projectHandler = projectHandler;
		arData.clear();
		RandomAccessFile rf = null;
		try {
			int iTotal = 0;
			int iSize = 0;
			int iBUFFER_SIZE = 0;
			String sName = "";
			// This local shadows the iLogFlag field, which readLog never changes.
			int iLogFlag = 0;
			int iLn = 0;
			int iLine = 0;
			for (int i = 0; i < vcFile.size(); i++) {
				String sFile = vcFile.get(i).toString();
				// Stop and error state is reset for each file, so one file's outcome does not
				// carry into the next.
				isLineOver = false;
				isStop = false;
				isParsingError = false;
				iErrorType = -1;
				iTotal = 0;
				iSize = 0;

				// zip 파일
				if (sFile.endsWith(".zip")) {
					ZipFile zfile = new ZipFile(new File(sFile));
					Enumeration e = zfile.getEntries();
					while (e.hasMoreElements() && !isStop) {
						ZipEntry entry = (ZipEntry) e.nextElement();
						DataInputStream bin = new DataInputStream(zfile.getInputStream(entry));
						int iSz = (int) entry.getSize();
						sName = entry.getName();
						iLogFlag = CommonData.getIntance().getNXGLogType(sName);
						iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
						byte[] bWrapBytes = new byte[iBUFFER_SIZE];
						
						isStop = false;
						// Binary records are read with a byte order that depends on the project
						// version, so it must be set before any record is parsed.
						setByteOrder(projectHandler.iVersion);
						if (isStop) {
							return;
						}
						iLn = 0;
						iLine = 0;
						while ((iLn = bin.read(bWrapBytes, 0, bWrapBytes.length)) > 0 && !isStop) {
							// 버퍼사이즈 값과 읽어온 값이 불일치 시 추가 처리
							while (iLn != iBUFFER_SIZE) {
								byte[] bs = new byte[iBUFFER_SIZE - iLn];
								int s = bin.read(bs);
								if (s < 0) {
									break;
								}
								System.arraycopy(bs, 0, bWrapBytes, iLn, s);
								iLn += s;
							}

							// 1차 파싱
							iLine++;
							nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
							setParsingData(iLine, iLogFlag, false);
							// vcParsingData is refilled for every record, so a clone is stored;
							// adding it directly would leave every list entry pointing at the last
							// record.
							arData.add(vcParsingData.clone());

							// Records go out in batches of iCount with state 0; the counter
							// restarts at zero, so iLine is the position inside the current batch,
							// not in the file.
							if (iLine == iCount) {
								fireFileRead(projectHandler, 0, arData, sFile);
								arData.clear();
								iLine = 0;
							}
						}// read while
					}

					zfile.close();

					if (!isStop) {
						if (!arData.isEmpty()) {
							fireFileRead(projectHandler, 0, arData, sFile);
						}
					} else {
						// State 4 tells listeners the read was stopped; whatever records were
						// collected are passed along.
						fireFileRead(projectHandler, 4, arData, sFile);
					}
				// 일반 파일
				} else {
					// 파일 명에 따라서 버퍼 재생성.
					sName = new File(sFile).getName();
					iLogFlag = CommonData.getIntance().getNXGLogType(sName);
					iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
					byte[] bWrapBytes = new byte[iBUFFER_SIZE];
					setByteOrder(projectHandler.iVersion);
					rf = new RandomAccessFile(sFile, "r");
					while ((iSize = rf.read(bWrapBytes, 0, bWrapBytes.length)) > 0 && !isStop) {
						// 1차 파싱 데이터 벡터 결과 추출
						nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);

						iTotal++;
						setParsingData(iTotal, iLogFlag, false);
						arData.add(vcParsingData.clone());
						if (iTotal == iCount) {
							fireFileRead(projectHandler, 0, arData, sFile);
							arData.clear();
							iTotal = 0;
						}
					}
					rf.close();
					if (!isStop) {
						if (!arData.isEmpty()) {
							fireFileRead(projectHandler, 0, arData, sFile);
						}
					} else {
						fireFileRead(projectHandler, 4, arData, sFile);
					}
				}// else
			}// 파일 리스트 추출

			// State 1 marks the end of all files and is sent only when no stop was requested.
			if (!isStop) {
				fireFileRead(projectHandler, 1, arData, null);

			}
		} catch (EOFException eof) {
			System.out.println("EOF reached");
		} catch (FileNotFoundException fe) {
			isParsingError = true;
			iErrorType = 1;
			System.out.println("[BinNXGParser][read]FileNotFoundException : " + fe);
		} catch (IOException ioe) {
			isParsingError = true;
			iErrorType = 0;
			System.out.println("IO Error " + ioe);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("[BinNxgParser][read(ProejctHandler o)]");
			isParsingError = true;
			iErrorType = 0;
		} finally {
			// Closes the plain file when an exception left the read loop before the normal close.
			try {
				if (rf != null) {
					rf.close();
				}
			} catch (Exception e) {}
		}
	}
	/**
	 * Records counted for the current file in reportDBWizard; the counter is reset per file,
	 * summed over all zip entries, and stored in the master table row.
	 */
	int iLine = 0 ;	
	@Override
	public void reportDBWizard(ProjectHandler project, Vector vcPatternHandler, DBPropertiesHandler prepertiesHandler) {
		lAnalyzedFileSize = 0;
		JDBCConnect jdbConnect = JDBCConnect.getInstance();
		jdbConnect.initalReport();
		projectHandler = project;
		
		// 바이너리는 바이트 오더링이 들어감
		setByteOrder(projectHandler.iVersion);
		vcTempColPattern = null;
		vcTempColPattern = (Vector) project.logHandler.vcColPattern.clone();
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
		SimpleDateFormat sdf = new SimpleDateFormat(project.logHandler.sDateFormat);
		// An empty date format passes null instead of a formatter to the readers below.
		if (sDateFormat == null || sDateFormat.equals("")) {
			sdf = null;
		}

		File[] scheduleFilse = getScheduleFiles(jdbConnect, project.sDBName, project.sDirPath, prepertiesHandler , null);

		long lFileTotalSize = getFileSize(scheduleFilse);
		// Nothing to analyse: return before any report tables are created.
		if (lFileTotalSize == 0) {
			System.err.println("[TextParser][reportDBWizard] 분석할 파일 존재하지 않음.");
			jdbConnect.closeDB();
			return;
		}
		fAnalyzedFiles = scheduleFilse;
		int iSize = 0;
		if (vcPatternHandler != null) {
			iSize = vcPatternHandler.size();
			mapReportStores = new HashMap<>(iSize);

			try {
				for (int i = 0; i < iSize; i++) {
					ReportHandler rptHandler = (ReportHandler) vcPatternHandler.get(i);
					if (project.logHandler.sDateFormat != "") {
						rptHandler.setTimeTable(project.logHandler.iDateFormatColIndex);
					}
					jdbConnect.createReportTables((ReportHandler) vcPatternHandler
							.get(i), project.sUniqueID, project.sEncoding);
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
		Date stDate = Calendar.getInstance().getTime();
		String sNowMonth = null;
		sNowMonth = defaultSdfDay.format(stDate);
		sNowMonth = getCalToString("yyyyMM0W", Calendar.getInstance());
		
		ProgressRecord proHandler = new ProgressRecord();
		proHandler.iProgressType = 4;
		proHandler.iJobKind = 1;
		proHandler.sServerName = projectHandler.sServerName;
		proHandler.sProjectID = projectHandler.sUniqueID;
		proHandler.sProjectName = projectHandler.sName;
		proHandler.sJobName = projectHandler.sJobName;
		proHandler.lTotalSize = lFileTotalSize;
		proHandler.lCurrentSize = 0;
		// 프러그래스에 전체 파일 크기 전송
		fireProgressValue(proHandler);
		vcAnalysisHandler.clear();
		for (File fScheduleFile : scheduleFilse) {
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

			iLine = 0;
			lAnLine = 0;
			String sFileName = fScheduleFile.getName().toLowerCase();			
			isStop = false;
			iFilter = 0;
			
			try {
				proHandler.sOpenFileName = sFileName;
				fireProgressValue(proHandler);
				// Each progress update is followed by a half-second pause; this repeats for every
				// 50,000-record chunk.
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

				jdbConnect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID, projectHandler.sJobName,
						"Report", vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(),
						iLine, lStartTime, lEndTime);
				
				// A parse error outranks a stop: 1 means error, 2 means stopped, 0 means finished.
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
				// Integer division to kilobytes; 1,536,000 bytes shows as "1,500KB".
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());

				vcAnalysisHandler.add(completedHandler);
			} catch (Exception e) {
				e.printStackTrace();
				try {
				jdbConnect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID, projectHandler.sJobName,
					"Report", vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(),
					iLine, lStartTime, lEndTime, "N");
				}catch(Exception se) {}
				completedHandler.iAnalyzedFlag = 1;
				completedHandler.iErrorType = getErrorType();
				completedHandler.isStop = isStop();
				completedHandler.sFileName = sAnalyzedFile;
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());
				vcAnalysisHandler.add(completedHandler);
			}
		}
		jdbConnect.closeDB();
	}

	private void zipText(File scheduleFile, SimpleDateFormat sdf, Vector vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler) throws Exception {
		ZipFile zfile = new ZipFile(scheduleFile);
		Enumeration<ZipEntry> zipEntries = zfile.getEntries();
		ZipEntry ze = null;

		while (zipEntries.hasMoreElements()) {
			ze = (ZipEntry)zipEntries.nextElement();
			// Uncompressed entry sizes add up across all entries and files of this run; the
			// counter is reset only when reportDBWizard starts.
			lAnalyzedFileSize += ze.getSize();
			DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
			
			String sName = ze.getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
			int iBufferSize = getBufferSize(iLogFlag, projectHandler.iVersion);
			if (isStop) {
				return;
			}
			
			// One read holds 50,000 records; with 100-byte records that is a 5,000,000-byte
			// buffer.
			byte[] bBuffers = new byte[iBufferSize * 50000];
			int l = 0;
			while ((l = bis.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop) {
				while (l != iBufferSize * 50000) {
					byte[] bs = new byte[(iBufferSize * 50000) - l];
					int s = bis.read(bs);
					if (s < 0) {
						break;
					}
					System.arraycopy(bs, 0, bBuffers, l, s);
					l += s;
				}
				// Only whole records are reported; with 100-byte records and l = 250, iCount is 2
				// and the last 50 bytes are not passed as a record.
				int iCount = l / iBufferSize;
				runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
				iLine += iCount;
				proHandler.lCurrentSize += l;
				fireProgressValue(proHandler);
				Thread.sleep(500);
			}
			bis.close();
		}
		zfile.close();
	}
	
	private void gzText(File scheduleFile, SimpleDateFormat sdf, Vector vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler) throws Exception {
		GZIPInputStream gin = null;
		
		lAnalyzedFileSize = CommonData.getGZOrginalFileSize(scheduleFile.getAbsolutePath());
		// 바디 사이즈
		int iLogFlag = CommonData.getIntance().getNXGLogType(scheduleFile.getName());
		int iBufferSize = getBufferSize(iLogFlag, projectHandler.iVersion);
		int iTotalBufferSize = iBufferSize * 50000;
		int iLineBuffer = 50000;
		// When the uncompressed size is below 50,000 records, the buffer shrinks to the file size;
		// 1,200 bytes of 100-byte records gives a 1,200-byte buffer and iLineBuffer 12.
		if (lAnalyzedFileSize < (iBufferSize * 50000)) {
			iTotalBufferSize = (int)lAnalyzedFileSize;
			iLineBuffer = iTotalBufferSize / iBufferSize; 
		} 
		
		gin = new GZIPInputStream(new FileInputStream(scheduleFile), iLineBuffer);
		
		byte[] bBuffers = new byte[iTotalBufferSize];
		int l = 0;
		try {
			while ((l = gin.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop) {
				while (l != iBufferSize * iLineBuffer) {
					byte[] bs = new byte[(iBufferSize * iLineBuffer) - l];
					int s = gin.read(bs);
					if (s < 0) {
						break;
					}
					System.arraycopy(bs, 0, bBuffers, l, s);
					l += s;
				}
				
				int iCount = l / iBufferSize;
				runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
				iLine += iCount;
	
				proHandler.lCurrentSize += l;
				fireProgressValue(proHandler);
				Thread.sleep(500);
			}
			gin.close();
		} catch (Exception ex) {
			System.out.println("[report][gz exception] : " + ex.getMessage());
		}finally {
			if(gin != null)gin.close();
		}
	}

	private void nomalText(File scheduleFile, SimpleDateFormat sdf, Vector vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler) throws Exception {
		lAnalyzedFileSize = scheduleFile.length();
		int iLogFlag = CommonData.getIntance().getNXGLogType(scheduleFile.getName());
		int iBufferSize = getBufferSize(iLogFlag, projectHandler.iVersion);
		
		FileInputStream fin = new FileInputStream(scheduleFile);
		FileChannel fc = fin.getChannel();

		ByteBuffer byteBuffer = ByteBuffer.allocate(iBufferSize * 50000);
		int iPos = 0;
		byte[] bBuffers = null;
		// The channel may fill only part of the buffer, so iPos, not the array length, sets the
		// record count; clear() makes the next read start again at offset 0.
		while ((iPos = fc.read(byteBuffer)) > 0 && !isStop) {
			bBuffers = byteBuffer.array();
			int iCount = iPos / iBufferSize;
			runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
			iLine += iCount;
			
			byteBuffer.clear();
			proHandler.lCurrentSize += iPos;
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
	
	@Override
	public void addReadFileListener(Object listener) {
		// Registering the same listener twice has no effect, so it is notified once per event.
		if (!vcReadFileListener.contains(listener))
			vcReadFileListener.add(listener);
	}

	@Override
	public void removeReadFileListener(Object listener) {
		if (vcReadFileListener.contains(listener))
			vcReadFileListener.remove(listener);
	}

	protected void fireFileRead(ProjectHandler projectHandler, int iState, ArrayList arData, String sFile) {
		ReadFileEvent event = new ReadFileEvent(this, arData, projectHandler, sFile, iState);
		// Listeners are notified from a copy, so a listener may add or remove itself inside
		// readFileEvent without disturbing this iteration.
		Vector vcTemp = (Vector) vcReadFileListener.clone();
		Iterator iter = vcTemp.iterator();
		while (iter.hasNext()) {
			ReadFileListener listenerTemp = (ReadFileListener) iter.next();
			listenerTemp.readFileEvent(event);
		}
	}
}
