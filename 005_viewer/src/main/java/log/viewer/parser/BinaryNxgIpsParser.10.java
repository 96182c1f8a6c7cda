package log.viewer.parser;

import com.talnomex.basis.util.inner_DecimalFormat;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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

/**
 * Parser for binary NXG IPS logs. Reads records from plain, zip and gzip
 * files and writes the parsed results to report tables.
 */
public class BinaryNxgIpsParser extends AbstractParser implements LogHandler{
	//message length
	private int iMsgLength;
	//nic name length
	private int iNicNameLength;
	//attack type description length
	private int iAttTypeDescLength;
	
	//read file listeners
	private Vector vcReadFileListener = new Vector();
	
	private static final ParserHandler parser = new BinaryNxgIpsParser();

	int iLine = 0;
	
	@Override
	public void reportDBWizard(ProjectHandler project, Vector vcPatternHandler,
			DBPropertiesHandler prepertiesHandler)  {
		lAnalyzedFileSize = 0L;
		int iBufferSize = getBufferSize(project.iVersion);
		setByteOrder(project.iVersion);
		JDBCConnect jdbConnect = JDBCConnect.getInstance();
		jdbConnect.initalReport();
		projectHandler = project;
		vcTempColPattern = null;
		vcTempColPattern = (Vector) project.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		try {
			jdbConnect.connect(prepertiesHandler.sDriver, prepertiesHandler.sURL, project.sDBName,
					prepertiesHandler.sId, prepertiesHandler.sPw);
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
		if (sDateFormat == null || sDateFormat.equals("")) {
			sdf = null;
		}
		File[] scheduleFilse = getScheduleFiles(jdbConnect, project.sDBName, project.sDirPath, prepertiesHandler, null);
		long lFileTotalSize = getFileSize(scheduleFilse);
		if (lFileTotalSize == 0L) {
			System.err.println("[BinaryNXGIpsParser][reportDBWizard] \ubd84\uc11d\ud560 \ud30c\uc77c \uc874\uc7ac\ud558\uc9c0 \uc54a\uc74c.");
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
					if (!"".equals(project.logHandler.sDateFormat)) {
						//시간설정시
						rptHandler.setTimeTable(project.logHandler.iDateFormatColIndex);
					}
					jdbConnect.createReportTables(rptHandler, project.sDBName, project.sEncoding);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("fail create tables.");
				jdbConnect.closeDB();
				return;
			}
		}
		long lStartTime = 0L;
		long lEndTime = 0L;
		long lAnLine = 0L;
		defaultSdfDay.format(Calendar.getInstance().getTime());
		getCalToString("yyyyMM0W", Calendar.getInstance());
		ProgressRecord proHandler = new ProgressRecord();
		proHandler.iProgressType = 4;
		proHandler.iJobKind = 1;
		proHandler.sServerName = projectHandler.sServerName;
		proHandler.sProjectID = projectHandler.sUniqueID;
		proHandler.sProjectName = projectHandler.sName;
		proHandler.sJobName = projectHandler.sJobName;
		proHandler.lTotalSize = lFileTotalSize;
		proHandler.lCurrentSize = 0L;
		fireProgressValue(proHandler);
		InputStream input = null;
		vcAnalysisHandler.clear();
		for (File fScheduleFile : scheduleFilse) {
			vcAnalyzedDates = new Vector<>();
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
			lAnLine = 0L;
			String sFileName = fScheduleFile.getName().toLowerCase();
			isStop = false;
			iFilter = 0;
			System.out.println("Analysis File : " + sFileName);
			try {
				proHandler.sOpenFileName = sFileName;
				fireProgressValue(proHandler);
				Thread.sleep(500L);
				if (sFileName.endsWith(".zip")) {
					ZipFile zfile = new ZipFile(fScheduleFile);
					Enumeration<ZipEntry> zipEntries = zfile.getEntries();
					ZipEntry ze = null;
					while (zipEntries.hasMoreElements()) {
						ze = zipEntries.nextElement();
						lAnalyzedFileSize += ze.getSize();
						input = new DataInputStream(zfile.getInputStream(ze));
						runReport(input, true, isAdvanceSetting, iBufferSize, vcPatternHandler, sdf, jdbConnect,
								proHandler);
					}
					zfile.close();
				} else if (sFileName.endsWith(".gz")) {
					lAnalyzedFileSize = CommonData.getGZOrginalFileSize(sAnalyzedFile);
					input = new GZIPInputStream(new FileInputStream(fScheduleFile));
					runReport(input, true, isAdvanceSetting, iBufferSize, vcPatternHandler, sdf, jdbConnect, proHandler);
				} else {
					lAnalyzedFileSize = fScheduleFile.length();
					input = new FileInputStream(fScheduleFile);
					runReport(input, false, isAdvanceSetting, iBufferSize, vcPatternHandler, sdf, jdbConnect,
							proHandler);
				}
				lEndTime = Calendar.getInstance().getTimeInMillis();
				jdbConnect.insertMasterTableForWV(project.sDBName, project.sUniqueID, project.sJobName, "REPORT",
						vcAnalyzedDates, sFileName, fScheduleFile.length(), iLine, lStartTime, lEndTime);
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
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024L,
						"#,##0") + "KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());
				vcAnalysisHandler.add(completedHandler);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					jdbConnect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID,
							projectHandler.sJobName, "Report", vcAnalyzedDates, fScheduleFile.getName(),
							fScheduleFile.length(), iLine, lStartTime, lEndTime, "N");
				} catch (Exception se) {}
				completedHandler.iAnalyzedFlag = 1;
				completedHandler.iErrorType = getErrorType();
				completedHandler.isStop = isStop();
				completedHandler.sFileName = sAnalyzedFile;
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024L,
						"#,##0") + "KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());
				vcAnalysisHandler.add(completedHandler);
			} finally {
				fileClose(input);
			}
		}
		jdbConnect.closeDB();
	}

	private void fileClose(InputStream input) {
		try {
			if (input != null) {
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void runReport(InputStream input, boolean isCompress,
			boolean isAdvanceSetting, int iBufferSize,
			Vector<ReportHandler> arReportList, SimpleDateFormat sdf,
			JDBCConnect jdbConnect, ProgressRecord proHandler) throws Exception {
		byte[] bBuffers = new byte[iBufferSize];		
		int iLine = 0;
		int iReadByte = 0;
		while ((iReadByte = input.read(bBuffers, 0, bBuffers.length)) >= 0
				&& !isStop) {
			if (iBufferSize > iReadByte && isCompress) {
				bBuffers = readCompressAll(input, iBufferSize, iReadByte,
						bBuffers);
				iReadByte = bBuffers.length;
			}
			ipsParser(bBuffers, projectHandler.iVersion);
			
			byte[] bNicBytes = new byte[iNicNameLength];
			int ibNicBytesSize = input.read(bNicBytes);
			if (iNicNameLength > ibNicBytesSize && isCompress) {
				bNicBytes = readCompressAll(input, iNicNameLength, ibNicBytesSize,
						bNicBytes);
				ibNicBytesSize = bNicBytes.length;
			}
			readNicNameMessage(bNicBytes, projectHandler.sEncoding);
			
			byte[] bMsgBytes = new byte[iMsgLength];
			int ibMsgBytesSize = input.read(bMsgBytes);
			
			if (iMsgLength > ibMsgBytesSize && isCompress) {
				bMsgBytes = readCompressAll(input, iMsgLength, ibMsgBytesSize,
						bMsgBytes);
				ibMsgBytesSize = bMsgBytes.length;
			}
			readMessage(bMsgBytes, projectHandler.sEncoding);
			
			byte[] bAttDescBytes = new byte[iAttTypeDescLength];
			int ibAttDescBytesSize = input.read(bAttDescBytes);			
			
			if (iAttTypeDescLength > ibAttDescBytesSize && isCompress) {
				bAttDescBytes = readCompressAll(input, iAttTypeDescLength,
						ibAttDescBytesSize, bAttDescBytes);
				ibAttDescBytesSize = bAttDescBytes.length;
			}
			readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
			
			iLine++;
			isMatch = false;
			setParsingData(iLine, isAdvanceSetting);
			if (vcParsingData.isEmpty()) {
				continue;
			}
			ArrayList<String> arLogDay = new ArrayList<String>(4);

			int iParsingSize = vcParsingData.size();
			int iDateFormatIndex = projectHandler.logHandler.iDateFormatColIndex;
			String sDateFormatIndex = projectHandler.logHandler.sDateFormat;
			Calendar cal = null;
			if (!sDateFormatIndex.equals("") && iDateFormatIndex < iParsingSize) {
				SimpleDateFormat sdfTmp = null;
				String sParsingData = vcParsingData.get(iDateFormatIndex);
				if (projectHandler.logHandler.sDateFormat.indexOf("MMM") != -1
						|| projectHandler.logHandler.sDateFormat.indexOf("a") != -1) {

					// 한글 월/오전오후 표기가 있으면 한국어, 아니면 영어 로케일 사용.
					if (sParsingData.indexOf("월") != -1 || sParsingData.indexOf("오") != -1) {
						sdfTmp = new SimpleDateFormat(
								projectHandler.logHandler.sDateFormat, Locale.KOREA);
					} else {
						sdfTmp = new SimpleDateFormat(
								projectHandler.logHandler.sDateFormat, Locale.ENGLISH);
					}
				}
				Date date = null;
				if (sdfTmp == null) {
					date = sdf.parse(sParsingData);
				} else {
					date = sdfTmp.parse(sParsingData);
				}
				cal = Calendar.getInstance();
				cal.setTime(date);
			} else {
				// 시간 설정 없음.
				cal = Calendar.getInstance();
			}
			String sFormat = defaultSdfTime.format(cal.getTime());
			String sFormatWeek = getCalToString("yyyyMM0W", cal);
			arLogDay.add(sFormat.substring(0, 6));
			arLogDay.add(sFormatWeek);
			arLogDay.add(sFormat.substring(0, 8));
			arLogDay.add(sFormat);
			
			//분석된 날짜 데이터. yyyyMMdd|yyyyMM0W
			String sAnalyzedDate = arLogDay.get(2) + "|" + arLogDay.get(1);
			
			if(!vcAnalyzedDates.contains(sAnalyzedDate)) {
				vcAnalyzedDates.add(sAnalyzedDate);
			}
			
			for (ReportHandler reportHandler : arReportList) {
				boolean[] isMatchs = isMatchs(reportHandler);
				setMultiLineReport(isMatchs, reportHandler, arLogDay, jdbConnect);
			}

			
			lOffsetTemp += iReadByte + ibNicBytesSize + ibMsgBytesSize + ibAttDescBytesSize;
			if (iLine % 5000 == 0) {
				
				proHandler.lCurrentSize = lOffsetTemp;
				fireProgressValue(proHandler);
				// db insert
				for(ReportHandler reportHandler : arReportList) {
					insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
				}
			}
		}

		for(ReportHandler reportHandler : arReportList) {
			insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
		}
	}

	@Override
	public ProjectHandler getProjectHandler() {
		return projectHandler;
	}
	
	@Override
	public void addReadFileListener(Object listener) {
		if(vcReadFileListener.contains(listener))
			return;
		vcReadFileListener.add(listener);
	}
	
	@Override
	public void removeReadFileListener(Object listener) {
		if(!vcReadFileListener.contains(listener))
			return;
		vcReadFileListener.remove(listener);
	}
	
	protected void fireFileRead(ProjectHandler projectHandler, int iState, ArrayList arData, String sFile) {
		ReadFileEvent event = new ReadFileEvent(
				this, arData, projectHandler, sFile, iState);

		Vector vcTemp = (Vector)vcReadFileListener.clone();
		Iterator iter = vcTemp.iterator();
		while(iter.hasNext()) {
			ReadFileListener listenerTemp = (ReadFileListener)iter.next();
			listenerTemp.readFileEvent(event);
		}
	}

	public static void main(String[] args) {
		String path = "C:/SEM/Logs/binary/NXG_IPS/act_ipslog_20070324032007032503.log";
		int version = 0;
		String encoding = "euc-kr";
		int mergeline = 1;
		
		try {
			parser.readPreviewData(path, version, encoding, mergeline);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
