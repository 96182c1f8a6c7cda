package log.viewer.parser;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ReportHandler;
import log.viewer.pool.JDBCConnect;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class BinaryNxgResourceParser extends AbstractParser implements LogHandler {

	/** 시간 **/
	private String sTime;
	
	/** 평균치 **/
	private String sAvg;
	
	/** 전체통계 **/
	private String sTotal;
	
	/** 패킷수 **/
	private String sPackets;
	
	/** 전송바이트수 **/
	private String sBytes;
	
	/** 세션 **/
	private String sSession;
	
	/** 원본파일크기 */	
	private int iCurrentKb = 0;
	
	/** 원본 파일총크기 **/	
	private int iTotalKb = 0;
	
	/**현재 로그 타입 */
	private int iLogFlag = 0;
	
	/** buffer **/
	private byte[] bTemps;
	
	/**누적 읽은 offset */
	private long lOffset = 0;
	
	/**현재 리포트(필터)를 실행하는 파일이름 */
	private String sFileName = "";

	/**현재 실행중인 리포트 라인 */
	int iLine = 0;

	/**
	 * 필터 조건을 만족하는 로그를 DB에 저장한다.
	 */
	private void filterDBAnalysis(JDBCConnect con,long[] lFrom, long[] lTo, String[] sID,
			boolean[] isRegExps, String[][] sRules, String[][] sLogics,
			int[][] iColIndexes, String[][] sDatas, boolean[] isTime,
			String[][] sAndOrs, int[] iAndOrs, int iLogFlag, boolean isAdvanceSet, int iColCount) {

		String sString = null;
		loop1:
		for (int i = 0; i < sID.length; i++) {
			// Reset for each filter so that one filter's result cannot carry over to the next.
			isMatch = false;
			//system 분석대상
			sString = toString(iLogFlag);
			
			// A regular-expression filter matches against the plain space-separated values, not
			// the key=value form. It never falls through to the rule checks below.
			if (isRegExps[i]) {
				isMatch = isMatchRegularExpresstion(toRegulaExString(iLogFlag));
				if (isMatch) {
					this.setParsingData(0,iLogFlag ,isAdvanceSet);
					insertFilterData(con, iColCount, mapFilter, sID[i], vcParsingData);
				}
				continue;
			}
			
			// The iAndOr field picks the mode. With 0, only the first condition decides whether
			// the record is parsed and tested. With 1, each condition is tried in turn. Any other
			// value parses and tests every record.
			if(iAndOr == 0) {
				//OR가 아닌경우(and로는 한로그분석이기때문에)
				if(sLogics[i][0].trim().indexOf(">") != -1||sLogics[i][0].trim().indexOf("<") != -1){
					//숫자비교는 예외로 처리한다(무조건 통과)
					this.setParsingData(0,iLogFlag, isAdvanceSet);
					isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i],iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);	
				}else if(sRules[i][0].toLowerCase().equals("include") && sString.indexOf(sDatas[i][0]) != -1) {
					this.setParsingData(0,iLogFlag, isAdvanceSet);
					isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i],
							iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
					
				}else if(sRules[i][0].toLowerCase().equals("exclude")) {
					this.setParsingData(0,iLogFlag, isAdvanceSet);
					isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i],
							iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);	
				}

				if (isMatch) {
					insertFilterData(con, iColCount, mapFilter, sID[i], vcParsingData);
				}	
			} else if(iAndOr == 1) {
				for (int j = 0; j < sAndOrs.length; j++) {
					if(sLogics[i][j].trim().indexOf(">") != -1||sLogics[i][j].trim().indexOf("<") != -1){
						//숫자비교는 예외로 처리한다(무조건 통과)
						this.setParsingData(0,iLogFlag, isAdvanceSet);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i],iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);	
					}else if(sRules[i][j].toLowerCase().equals("include") && sString.indexOf(sDatas[i][j]) != -1) {
						this.setParsingData(0,iLogFlag, isAdvanceSet);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i],
								iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
						
					}else if(sRules[i][0].toLowerCase().equals("exclude")) {
						this.setParsingData(0,iLogFlag, isAdvanceSet);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i],
								iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);	
					}
					
					if (isMatch) {
						insertFilterData(con, iColCount, mapFilter, sID[i], vcParsingData);
						continue loop1;
					} 
				}
			} else {
				this.setParsingData(0,iLogFlag, isAdvanceSet);
				isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i],iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);	
				if (isMatch) {
					insertFilterData(con, iColCount, mapFilter, sID[i], vcParsingData);
				}	
			}

		} //end for

	}
	
	@Override
	public void report(Object objParam) {

		if (objParam == null) {
			return;
		}

		// Entries left from an earlier report run would otherwise be inserted again.
		if (!mapReport.isEmpty()) {
			mapReport.clear();
		}
		
		try {
			super.report(objParam);
			vcTempColPattern = null;
			// Works on a copy of the vector, so the handler's own list is not changed by this run.
			vcTempColPattern = (Vector<CompareFile>)projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting = this.isAdvanceSetting();
			this.reportHandler = (ReportHandler) objParam;
			this.setByteOrder(reportHandler.iVersion);
			int iLine = 0;
			long lOffset = 0;
			lOffsetTemp = 0;
			iFilter = 0;
			String sOpenFile = reportHandler.sCurrentFile;
			
			// Backslashes become forward slashes so that the extension checks below see one path
			// form.
			if(sOpenFile.indexOf("\\") != -1) {
				sOpenFile = sOpenFile.replace('\\','/');
			}

			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = 0;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = "0";
			
			if(sOpenFile.endsWith(".zip")){
				
				ZipFile zfile = new ZipFile(sOpenFile);
				ZipEntry ze = this.getZipEntry(zfile,sOpenFile,reportHandler.sZipFile);
				DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
				
				String sName = ze.getName();
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
				int iBUFFER_SIZE = this.getBufferSize(iLogFlag, projectHandler.iVersion);

				long lTotSize = ze.getSize();
				int  iCurrentKb = 0;
				// Progress is counted in whole KB by integer division. For example, 1,500 bytes
				// counts as 1 KB.
				int  iTotalKb = (int) (lTotSize/1024);

				proHandler.sOpenFileName = sName;
				proHandler.lTotalSize =  iTotalKb;
				proHandler.lCurrentSize = 0;
				this.fireProgressValue(proHandler);

				// A stop requested before reading begins skips the buffer allocation entirely.
				if (isStop)	return;
				
				byte[] bBuffers = new byte[iBUFFER_SIZE * 50000];
				
				int l = 0;
				
				while ((l = bis.read(bBuffers, 0, bBuffers.length)) >= 0) {
					
					if(isStop) {
						break;
					}
					
					// A single read on a zip or gzip stream can return fewer bytes than asked, so
					// this keeps reading until the buffer holds a full 50000 records or the stream
					// ends. Without it a record could be split across two chunks.
					while(l != iBUFFER_SIZE * 50000) {

						byte[] bs = new byte[iBUFFER_SIZE * 50000 - l];
						int s = bis.read(bs);
						
						if (s < 0){
							break;
						} else {
							System.arraycopy(bs, 0, bBuffers, l, s);
							l += s;
						}
					}
					
					// Only whole records are parsed. With a record size of 40 and 1,000,010 bytes
					// read, iCount is 25,000 and the last 10 bytes are not parsed.
					int iCount = l / iBUFFER_SIZE;

					this.runReport(iCount, iLogFlag,isAdvanceSetting, bBuffers,iBUFFER_SIZE, reportHandler,proHandler);
					
					// lOffset only counts whole records that were handed to runReport.
					lOffset += iBUFFER_SIZE * iCount;						

					iLine = iLine + iCount;

					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter+"";
					proHandler.sOpenFileName = sName;
					proHandler.lTotalSize =  iTotalKb;
					iCurrentKb = (int) (lOffset/1024);
					proHandler.lCurrentSize = iCurrentKb;
					this.fireProgressValue(proHandler);						
				}

				zfile.close();
				bis.close();

			} else if (sOpenFile.endsWith(".gz")) {
				GZIPInputStream gin = null;
				try {
					String sFileName = new File(sOpenFile).getName();
					long lTotSize = CommonData.getGZOrginalFileSize(sOpenFile);
					int  iCurrentKb = 0;
					int  iTotalKb = (int) (lTotSize/1024);

					int iLogFlag = CommonData.getIntance().getNXGLogType(sFileName);
					int iBUFFER_SIZE = this.getBufferSize(iLogFlag, reportHandler.iVersion);

					gin = new GZIPInputStream(new FileInputStream(new File(sOpenFile)), 50000);
					
					proHandler.sOpenFileName = sFileName;
					proHandler.lTotalSize =  iTotalKb;
					proHandler.lCurrentSize = 0;
					this.fireProgressValue(proHandler);

					byte[] bBuffers = new byte[iBUFFER_SIZE * 50000];
					
					int l = 0;

					while ((l = gin.read(bBuffers)) >= 0) {

						if(isStop){
							break;
						}

						//50000번을 다채운다
						while(l != iBUFFER_SIZE * 50000) {
							try	{
								byte[] bs = new byte[iBUFFER_SIZE * 50000 - l];
								int s = gin.read(bs);
								if (s < 0)
									break;

								System.arraycopy(bs, 0, bBuffers, l, s);
								l += s;
							
							} catch(IOException ex){
								// A read error stops the filling, but the records already in the
								// buffer are still reported.
								break;
							}
						} //end while
						
						int iCount = l / iBUFFER_SIZE;

						this.runReport(iCount, iLogFlag,isAdvanceSetting, bBuffers,iBUFFER_SIZE, reportHandler,proHandler);
						
						lOffset += iBUFFER_SIZE * iCount;						
						
						iLine = iLine + iCount;
						
						proHandler.iProgressType = 0;
						proHandler.lCurrent = iLine;
						proHandler.sSaveFileName = iFilter+"";
						proHandler.sOpenFileName = sFileName;
						proHandler.lTotalSize =  iTotalKb;
						iCurrentKb = (int) (lOffset/1024);
						proHandler.lCurrentSize = iCurrentKb;
						this.fireProgressValue(proHandler);						
					}

					gin.close();
				} catch(Exception ex) {
					System.out.println("[report][gz exception] : "+ex.getMessage());
				} finally {
					if(gin != null) 
						gin.close();
				}
			
			} else {

				String sFileName = new File(sOpenFile).getName();
				long lTotSize = new File(sOpenFile).length();
				int  iCurrentKb = 0;
				int  iTotalKb = (int) (lTotSize/1024);
	
				proHandler.sSaveFileName = "0";
				proHandler.sOpenFileName = sFileName;
				proHandler.lTotalSize =  iTotalKb;
				proHandler.lCurrentSize = 0;
				this.fireProgressValue(proHandler);						
	
				int iLogFlag = CommonData.getIntance().getNXGLogType(sFileName);
				int iBUFFER_SIZE = this.getBufferSize(iLogFlag, reportHandler.iVersion);
				
				FileInputStream fin = new FileInputStream(sOpenFile);
				FileChannel fc = fin.getChannel();
			
				ByteBuffer byteBuffer = ByteBuffer.allocate(iBUFFER_SIZE * 50000);
	
				int iPos = 0;
				byte[] bBuffers = null;
				// The loop ends when a read returns 0 or -1. bBuffers is the ByteBuffer's own
				// backing array, so records are parsed without copying the chunk.
				while ((iPos = fc.read(byteBuffer)) > 0) { 
					if(isStop){
						break;
					}
					bBuffers = byteBuffer.array();
	
					int iCount = iPos / iBUFFER_SIZE;
					this.runReport(iCount, iLogFlag,isAdvanceSetting, bBuffers,iBUFFER_SIZE, reportHandler,proHandler);
					lOffset += iBUFFER_SIZE * iCount;						
					iLine = iLine + iCount;
	
					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter+"";
					proHandler.sOpenFileName = sFileName;
					iCurrentKb = (int) (lOffset/1024);
					proHandler.lCurrentSize = iCurrentKb;
					this.fireProgressValue(proHandler);						
	
					// Resets the position so the next read fills the array from index 0 again.
					byteBuffer.clear();
				}
				
				fc.close();
				fin.close();
			}

			// Report rows are collected across all chunks and written once at the end.
			if (!mapReport.isEmpty()) {
				this.insertData(mapReport);
			}

			proHandler.lCurrent = iLine;
			proHandler.sSaveFileName = iFilter+"";
			// Current is set to total so that progress ends complete, even though the KB figures
			// are rounded down.
			proHandler.lCurrentSize = proHandler.lTotalSize;
			this.fireProgressValue(proHandler);						

		} catch (EOFException eof) {
			System.out.println("EOF reached");
		} catch (IOException ioe) {
			ioe.printStackTrace();
			System.out.println("IO Error " + ioe);
		}
	}

	/**
	 * 실제 리포트들을 실행한다.
	 * @param iCount 실행할 byte[] 라인수
	 * @param iLogFlag 로그라인 타입
	 * @param isAdvanceSetting 고급로그형 사용유무
	 * @param bBuffers 실행할 byte[]
	 * @param iBufferSize 로그형 byte[]의 크기
	 * @param arReportList 실행할 리포트목록
	 * @param sdf 날짜형식
	 * @param jdbConnect db connection
	 */
	protected void runReport(int iCount,int iLogFlag,boolean isAdvanceSetting, byte[] bBuffers, int iBufferSize,
			Vector<ReportHandler> arReportList, SimpleDateFormat sdf, JDBCConnect jdbConnect) throws Exception {

		byte[] bTemps = new byte[iBufferSize];
	
		for (int j = 0; j < iCount; j++) {		
			
			if(isStop) {
				break;
			}
			
			System.arraycopy(bBuffers, j*iBufferSize, bTemps, 0, iBufferSize);
				
			this.nxgParser(bTemps, iLogFlag, projectHandler.iVersion);						
			
			this.setParsingData(j, iLogFlag, isAdvanceSetting);
			
			// Records that give no parsed columns are skipped and do not advance lOffsetTemp.
			if(vcParsingData.isEmpty()) {
				continue;
			}
	
			ArrayList<String> arLogDay = new ArrayList<String>(4); 
			int iParsingSize = vcParsingData.size();
			int iDateFormatIndex = projectHandler.logHandler.iDateFormatColIndex;
			String sDateFormatIndex = projectHandler.logHandler.sDateFormat;
			Calendar cal = null;
			
			//날짜 데이터 형식이 지정되어있고  현재 파서 결과값이 날짜에 값보다 큰경우
			if(!sDateFormatIndex.equals("") && (iDateFormatIndex < iParsingSize)) {
				SimpleDateFormat sdfTmp = null; //로케일이 필요한 형식일 경우 사용한다.
				String sParsingData = vcParsingData.get(iDateFormatIndex);
	
				//영문인경우 영어달력으로 처리한다.
				if(projectHandler.logHandler.sDateFormat.indexOf("MMM") != -1 || projectHandler.logHandler.sDateFormat.indexOf("a") != -1) {
					if(sParsingData.indexOf("월") == -1 && sParsingData.indexOf("오")==-1) {
						sdfTmp = new SimpleDateFormat(projectHandler.logHandler.sDateFormat,Locale.ENGLISH);
					} else {
						sdfTmp = new SimpleDateFormat(projectHandler.logHandler.sDateFormat,Locale.KOREA);
					}
				}
	
				Date date = null;
	
				if(sdfTmp == null) {
					date = sdf.parse(sParsingData);
				} else {
					date = sdfTmp.parse(sParsingData);
				}
	
				cal = Calendar.getInstance();
				cal.setTime(date);
			} else {
				cal =  Calendar.getInstance();
			}
			
			String sFormat = super.defaultSdfTime.format(cal.getTime());
			String sFormatWeek = this.getCalToString ("yyyyMM0W", cal);
	
			// The order is fixed: 0 is the month, 1 is the week, 2 is the day and 3 is the full
			// timestamp. The substrings assume defaultSdfTime begins with yyyyMMdd.
			arLogDay.add(sFormat.substring(0, 6)); //yyyyMM
			arLogDay.add(sFormatWeek); //yyyyMM0W
			arLogDay.add(sFormat.substring(0, 8)); //yyyyMMdd
			arLogDay.add(sFormat);
	
			// Each distinct day and week pair is recorded only once.
			String sAnalyzedDate = arLogDay.get(2) + "|" + arLogDay.get(1);
			if(!vcAnalyzedDates.contains(sAnalyzedDate)) {
				vcAnalyzedDates.add(sAnalyzedDate);
			}
			
			for(ReportHandler reportHandler : arReportList) {
				
				boolean[] isMatchs = isMatchs(reportHandler);
	
				this.setMultiLineReport(isMatchs,reportHandler,arLogDay, jdbConnect);
			}
			
			this.lOffsetTemp += iBufferSize;
		}
	
		// Stored rows for every report are written after each chunk, even when the loop stopped
		// early.
		for(ReportHandler reportHandler : arReportList) {
			insertData(jdbConnect,reportHandler, mapReportStores.get(reportHandler));
		}
	}

	private void runReport(int iCount, int iLogFlag, boolean isAdvanceSetting,
			byte[] bBuffers, int iBUFFER_SIZE, ReportHandler reportHandler,
			ProgressRecord proHandler) {
		
		// One record buffer is reused for every record in the chunk.
		byte[] bTemps = new byte[iBUFFER_SIZE];

		for (int j = 0; j < iCount; j++) {		
			
			if(isStop) {
				break;
			}
			
			System.arraycopy(bBuffers, j*iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);

			this.nxgParser(bTemps, iLogFlag, reportHandler.iVersion);						

			this.setParsingData(j, iLogFlag, isAdvanceSetting);
			
			boolean[] bMatchs = isMatchs();
			this.setMultiLineReport(bMatchs);
			this.lOffsetTemp += iBUFFER_SIZE;
		}
	}
		
	/**
	 * 고급로그형(키밸류 형식 일때만 사용)
	 */
	public String toString(int iLogFlag) {
		
		StringBuffer sbWELF = new StringBuffer();
		
		switch (iLogFlag) {
		case 3:
			
			sbWELF.append("time=").append(sTime).append(" ");
			sbWELF.append("session=").append(sSession).append(" ");
			sbWELF.append("packets=").append(sPackets).append(" ").append("bytes=").append(sBytes).append("\n");
			break;

		case 4:
			
			sbWELF.append("time=").append(sTime).append(" ");
			sbWELF.append("packets=").append(sPackets).append(" ").append("bytes=").append(sBytes).append("\n");
			break;

		case 5:
			sbWELF.append("time=").append(sTime).append(" ").append("avg=").append(sAvg).append(" ");
			sbWELF.append("\n");
			break;

		case 6:
			sbWELF.append("time=").append(sTime).append(" ").append("avg=").append(sAvg).append(" ");
			sbWELF.append("total=").append(sTotal).append("\n");
			break;
			
		default:

			
			break;
		}
		
		return sbWELF.toString();
	}

	
	/**
	 * 문자열을 그대로 읽는 형태일때만 사용가능(키벨류 형태는 no good)
	 */
	public String toRegulaExString(int iLogFlag) {
		
		StringBuffer sbWELF = new StringBuffer();
		
		switch (iLogFlag) {
		case 3:
			
			sbWELF.append(sTime).append(" ");
			sbWELF.append(sSession).append(" ");
			sbWELF.append(sPackets).append(" ").append(sBytes);
			break;

		case 4:
			
			sbWELF.append(sTime).append(" ");
			sbWELF.append(sPackets).append(" ").append(sBytes);
			break;

		case 5:
			sbWELF.append(sTime).append(" ").append(sAvg);
			break;

		case 6:
			sbWELF.append(sTime).append(" ").append(sAvg).append(" ");
			sbWELF.append(sTotal).append(" ");
			break;
			
		default:

			break;
		}
		
		return sbWELF.toString();
	}



	/**
	 * CSV 한 줄로 변환한다.
	 */
	public String toCSV(int iLogFlag) {
		
		StringBuffer sbWELF = new StringBuffer();
		
		switch (iLogFlag) {
		case 3:
			
			sbWELF.append(sTime).append(",");
			sbWELF.append(sSession).append(",");
			sbWELF.append(sPackets).append(",").append(sBytes).append("\n");
			break;

		case 4:
			
			sbWELF.append(sTime).append(",");
			sbWELF.append(sPackets).append(",").append(sBytes).append("\n");
			break;

		case 5:
			sbWELF.append(sTime).append(",").append(sAvg).append(",");
			sbWELF.append("\n");
			break;

		case 6:
			sbWELF.append(sTime).append(",").append(sAvg).append(",");
			sbWELF.append(sTotal).append("\n");
			break;
			
		default:

			break;
		}
		
		return sbWELF.toString();
	}
}
