package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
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

/**
 * Reads fixed-size binary NXG log records from a zip entry, a gzip file or a plain file, and feeds
 * each record to report and filter matching.
 */
public class BinaryNxgParser extends AbstractParser implements LogHandler {

	private int iCount;

	private byte[] bBuffers;

	private long lOffset = 0;
	private int l = 0;
	private String sFileName = "";
	private int iCurrentKb = 0;
	private int iTotalKb = 0;
	private int iLogFlag;
	private int iBUFFER_SIZE;
	private byte[] bTemps;

	int iLine = 0;

	
	private void filterDBAnalysis(
			JDBCConnect jdbConnect,			
			long[] lFrom,
			long[] lTo,		
			String[] sID,
			boolean[] isRegExps,
			String[][] sRules,
			String[][] sLogics,
			int[][] iColIndexes,
			String[][] sDatas,
			boolean[] isTime,
			String[][] sAndOrs,
			int[] iAndOrs,			
			int iLogFlag,
			boolean isAdvanceSet
			, int iColCount
	){
		String sString = null;
		
		for (int i = 0; i < sID.length; i++) {
			isMatch = false;
			// The WELF text is built from the current record's fields and is used only for the
			// quick include check below.
			sString = this.toString();
							
			// Regular-expression filters match against the key-less form from toRegulaExString,
			// not against the WELF text.
			if(isRegExps[i]){
				isMatch = isMatchRegularExpresstion(toRegulaExString());
				if(isMatch){
					// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
					setParsingData(0, iLogFlag, isAdvanceSet);
					insertFilterData(jdbConnect, iColCount, mapFilter, sID[i], vcParsingData);							
				}										
			}else{
				// The field iAndOr picks the mode: 0 tests one condition, 1 accepts when any
				// condition matches, and any other value tests all conditions together.
				if(iAndOr == 0){
					if (sLogics[i][0].trim().indexOf(">") != -1 || sLogics[i][0].trim().indexOf("<") != -1) {
						// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
						setParsingData(0, iLogFlag, isAdvanceSet);
						isMatch = isMatch(lFrom[i],				
								lTo[i],
								sRules[i],
								sLogics[i],
								iColIndexes[i],
								sDatas[i],
								isTime[i],
								sAndOrs[i]);
					} else {
						if (sRules[i][0].toLowerCase().equals("include")) {
							// An include filter is reparsed and tested only when its text appears
							// in the WELF line, which saves a reparse for records that cannot
							// match.
							if (sString.indexOf(sDatas[i][0]) != -1) {
								// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
								setParsingData(0, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom[i],				
										lTo[i],
										sRules[i],
										sLogics[i],
										iColIndexes[i],
										sDatas[i],
										isTime[i],
										sAndOrs[i]);
							}					
						} else if (sRules[i][0].toLowerCase().equals("exclude")) {
							// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
							setParsingData(0, iLogFlag, isAdvanceSet);
							isMatch = isMatch(lFrom[i],				
									lTo[i],
									sRules[i],
									sLogics[i],
									iColIndexes[i],
									sDatas[i],
									isTime[i],
									sAndOrs[i]);
						}
					}

					if(isMatch){						
						insertFilterData(jdbConnect, iColCount, mapFilter, sID[i], vcParsingData);								
					}
				}else if(iAndOr == 1){
					// 하나라도 포함이면 포함으로					
					for (int j = 0; j < sAndOrs.length; j++) {
						if (sLogics[i][j].trim().indexOf(">") != -1 || sLogics[i][j].trim().indexOf("<") != -1) {
							// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
							setParsingData(0, iLogFlag, isAdvanceSet);
							isMatch =isMatch(lFrom[i],				
									lTo[i],
									sRules[i],
									sLogics[i],
									iColIndexes[i],
									sDatas[i],
									isTime[i],
									sAndOrs[i]);
						} else {
							if (sRules[i][j].toLowerCase().equals("include") && sString.indexOf(sDatas[i][j]) != -1) {
								// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
								setParsingData(0, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom[i],				
										lTo[i],
										sRules[i],
										sLogics[i],
										iColIndexes[i],
										sDatas[i],
										isTime[i],
										sAndOrs[i]);
							} else if (sRules[i][0].toLowerCase().equals("exclude")) {
								// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
								setParsingData(0, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom[i],				
										lTo[i],
										sRules[i],
										sLogics[i],
										iColIndexes[i],
										sDatas[i],
										isTime[i],
										sAndOrs[i]);
							}
						}

						if(isMatch){							
							insertFilterData(jdbConnect, iColCount, mapFilter, sID[i], vcParsingData);							
							// Stop at the first matching condition so a record is inserted at most
							// once for this filter.
							break;
						}						
					}					
				}else{
					// 하나라도 포함이 아닌경우 그게 아닌경우는 모두 비교 가능함.
					// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
					setParsingData(0, iLogFlag, isAdvanceSet);
					isMatch = isMatch(lFrom[i],				
							lTo[i],
							sRules[i],
							sLogics[i],
							iColIndexes[i],
							sDatas[i],
							isTime[i],
							sAndOrs[i]);

					if(isMatch){						
						insertFilterData(jdbConnect, iColCount, mapFilter, sID[i], vcParsingData);	
					}									
				}	
			}					
		}
	}

	@Override
	public void report(Object objParam) {

		if(objParam == null) return;
		
		if(!mapReport.isEmpty()) mapReport.clear();
		try {
			super.report(objParam);

			vcTempColPattern = null;
			vcTempColPattern = (Vector<Boolean>) projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting = isAdvanceSetting();
			
			reportHandler = (ReportHandler) objParam;
				
			setByteOrder(reportHandler.iVersion); 
			
			// These locals shadow the fields of the same name, so report leaves the fields
			// unchanged.
			int iLine = 0;
			long lOffset = 0;	
			lOffsetTemp = 0;
			iFilter = 0;

			String sOpenFile = reportHandler.sCurrentFile;
			// Backslashes become forward slashes before the extension checks.
			if (sOpenFile.indexOf("\\") != -1){
				sOpenFile = sOpenFile.replace('\\', '/');
			}

			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = 0;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = "0";		
			
			// The extension picks the reader, and any name other than .zip or .gz is read as a raw
			// binary file.
			if(sOpenFile.endsWith(".zip")) {
				
				ZipFile zfile = new ZipFile(sOpenFile);
				ZipEntry ze = getZipEntry(zfile, sOpenFile, reportHandler.sZipFile);		

				DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));

				String sName = ze.getName();

				// The log type comes from the entry name inside the archive, not from the archive
				// name.
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);

				int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);

				long lTotSize = ze.getSize();

				int iCurrentKb = 0;
				// Sizes are shown in whole KB, so a file under 1024 bytes shows a total of 0.
				int iTotalKb = (int)(lTotSize / 1024);
				
				proHandler.sOpenFileName = sName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;

				fireProgressValue(proHandler);	
				
				if(isStop) return;
									
				// One read buffer holds 50000 records of iBUFFER_SIZE bytes each.
				byte[] bBuffers = new byte[iBUFFER_SIZE * 50000];
								
				int l = 0;
				while((l = bis.read(bBuffers, 0, bBuffers.length)) >= 0) {
					
					if(isStop) break;
					
					// 버퍼가 가득 찰 때까지 나머지를 읽는다.
					while(l != iBUFFER_SIZE * 50000) {
						// A single read may return fewer bytes than asked, so the buffer is topped
						// up until it is full or the stream ends.
						byte[] bs = new byte[iBUFFER_SIZE * 50000 - l];
						int s = bis.read(bs);
						if(s < 0) break;
						System.arraycopy(bs, 0, bBuffers, l, s);
						l += s;
					}			
					
					// Only whole records are parsed. With 100-byte records and l = 4,999,950,
					// iCount is 49,999 and the 50 trailing bytes are not parsed.
					int iCount = l / iBUFFER_SIZE;				
					runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBUFFER_SIZE, reportHandler, proHandler);					
	
					// The offset counts only parsed records, so progress stays in step with the
					// work done. 50000 records of 100 bytes give 5,000,000 bytes, shown as 4882
					// KB.
					lOffset += (iBUFFER_SIZE * iCount);
					iLine += iCount;

					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter + "";
					proHandler.sOpenFileName = sName;
					proHandler.lTotalSize = iTotalKb;
					
					iCurrentKb = (int)(lOffset / 1024);					
					proHandler.lCurrentSize = iCurrentKb;
				
					fireProgressValue(proHandler);						
				}

				
				zfile.close();
				bis.close();

			} else if(sOpenFile.endsWith(".gz")) {
				
				GZIPInputStream gin = null;
				String sFileName = new File(sOpenFile).getName();
				long lTotSize = CommonData.getGZOrginalFileSize(sOpenFile);
				int iCurrentKb = 0;
				int iTotalKb = (int)(lTotSize / 1024);

				int iLogFlag = CommonData.getIntance().getNXGLogType(sFileName);
				
				int iBUFFER_SIZE = getBufferSize(iLogFlag, reportHandler.iVersion);

				// 50000 here is the decompressor's input buffer size in bytes, not a record count.
				gin = new GZIPInputStream(new FileInputStream(new File(sOpenFile)),50000);
				
				proHandler.sOpenFileName = sFileName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;

				fireProgressValue(proHandler);
				
				byte[] bBuffers = new byte[iBUFFER_SIZE * 50000];
				
				int l = 0;
				while((l = gin.read(bBuffers, 0, bBuffers.length)) >= 0) {
					
					if(isStop) break;
					
					// 버퍼가 가득 찰 때까지 나머지를 읽는다.
					while(l != iBUFFER_SIZE * 50000) {
						byte[] bs = new byte[iBUFFER_SIZE * 50000 - l];
						int s = gin.read(bs);
						if(s < 0) break;
						System.arraycopy(bs, 0, bBuffers, l, s);
						l += s;
					}			
					
					int iCount = l / iBUFFER_SIZE;				
					runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBUFFER_SIZE, reportHandler, proHandler);					
	
					lOffset += (iBUFFER_SIZE * iCount);
					iLine += iCount;

					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter + "";
					proHandler.sOpenFileName = sFileName;
					proHandler.lTotalSize = iTotalKb;
					
					iCurrentKb = (int)(lOffset / 1024);					
					proHandler.lCurrentSize = iCurrentKb;
					
					fireProgressValue(proHandler);
				}
				
				gin.close();

			} else{ 
				// 나머지 바이러리 파일은 모두 처리한다.
				String sFileName = new File(sOpenFile).getName();
				long lTotSize = new File(sOpenFile).length();
				int iCurrentKb = 0;
				int iTotalKb = (int)(lTotSize / 1024);
				
				proHandler.sSaveFileName = "0";
				proHandler.sOpenFileName = sFileName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;
											
				fireProgressValue(proHandler);
				
				int iLogFlag = CommonData.getIntance().getNXGLogType(sFileName);
				
				int iBUFFER_SIZE = getBufferSize(iLogFlag, reportHandler.iVersion);				

				FileInputStream fin = new FileInputStream(sOpenFile);
				FileChannel fc = fin.getChannel();

				ByteBuffer byteBuffer = ByteBuffer.allocate(iBUFFER_SIZE * 50000);
			
				int iPos = 0;

				byte[] bBuffers = null;
				
				// The loop ends when read returns -1 at end of file or 0.
				while ((iPos = fc.read(byteBuffer)) > 0) {
					
					if(isStop) break;
					
					bBuffers = byteBuffer.array();
					
					// iPos is the byte count of this read alone, because this path has no top-up
					// loop.
					int iCount = iPos / iBUFFER_SIZE;

					runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBUFFER_SIZE, reportHandler, proHandler);
						
					lOffset += (iBUFFER_SIZE * iCount);
					iLine += iCount;

					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter + "";
					proHandler.sOpenFileName = sFileName;

					iCurrentKb = (int)(lOffset / 1024);
					proHandler.lCurrentSize = iCurrentKb;

					fireProgressValue(proHandler);

					// clear() resets the position so the next read fills the array from index 0.
					// Without it the buffer stays full and the next read returns 0, ending the
					// loop.
					byteBuffer.clear();
				}

				fc.close();
				fin.close();
			}
			
			// 남은 데이터를 DB에 저장한다.
			if(!mapReport.isEmpty()){
				insertData(mapReport);
			}

			// Current size is set to the total so the final progress event shows completion, even
			// after a stop.
			proHandler.lCurrent = iLine;
			proHandler.sSaveFileName = iFilter + "";
			proHandler.lCurrentSize = proHandler.lTotalSize;

			fireProgressValue(proHandler);
		
		} catch(EOFException eof) {

			System.out.println("EOF reached");
		} catch(IOException ioe) {

			System.out.println("IO Error " + ioe);
		}
	}

	
	
	/**
	 * 바이러리 파일을 파싱하여 저장시 사용하는 메인함수	
	 * @param iCount
	 * @param iLogFlag
	 * @param isAdvanceSetting
	 * @param bBuffers
	 * @param iBufferSize
	 * @param arReportList
	 * @param sdf
	 * @param jdbConnect
	 */
	protected void runReport(
			int iCount, 
			int iLogFlag, 
			boolean isAdvanceSetting,
			byte[] bBuffers, 
			int iBufferSize,
			Vector<ReportHandler> arReportList,
			SimpleDateFormat sdf,
			JDBCConnect jdbConnect
	) throws Exception{
		
		byte[] bTemps = new byte[iBufferSize];

		for (int j = 0; j < iCount; j++) {

			if(isStop) break;

			// The single record buffer is reused and overwritten for every record.
			System.arraycopy(bBuffers, j * iBufferSize, bTemps, 0, iBufferSize);

			nxgParser(bTemps, iLogFlag, projectHandler.iVersion);

			setParsingData(j, iLogFlag, isAdvanceSetting);

			// Records that yield no columns are skipped, and they do not advance lOffsetTemp.
			if(vcParsingData.isEmpty()) continue;
			
			ArrayList<String> arLogDay = new ArrayList<String>(4);
									
			int iParsingSize = vcParsingData.size();
			int iDateFormatIndex = projectHandler.logHandler.iDateFormatColIndex;
			String sDateFormatIndex = projectHandler.logHandler.sDateFormat;

			Calendar cal = null;

			// The date column is used only when a date format is set.
			if (!sDateFormatIndex.equals("") && iDateFormatIndex <= iParsingSize) {	

				SimpleDateFormat sdfTmp = null;				
				String sParsingData = vcParsingData.get(iDateFormatIndex);

				// Month names (MMM) and am/pm markers (a) are locale dependent. Text containing 월
				// or 오 (as in 오전 and 오후) is parsed with the Korean locale, and anything else with
				// the English locale.
				if (projectHandler.logHandler.sDateFormat.indexOf("MMM") != -1
						|| projectHandler.logHandler.sDateFormat.indexOf("a") != -1) {
					if (sParsingData.indexOf("월") != -1
							|| sParsingData.indexOf("오") != -1) {
						sdfTmp = new SimpleDateFormat(
								projectHandler.logHandler.sDateFormat, Locale.KOREA);
					} else {
						sdfTmp = new SimpleDateFormat(
								projectHandler.logHandler.sDateFormat, Locale.ENGLISH);
					}
				}

				Date date = null;
											
				// Formats without locale-dependent text use the shared sdf passed in.
				if (sdfTmp == null) { 
					date = sdf.parse(sParsingData);
				} else {
					date = sdfTmp.parse(sParsingData);
				}

				cal = Calendar.getInstance();
				cal.setTime(date);
				
			} else {
				// 가장 default값
				cal = Calendar.getInstance();
			}

			String sFormat = this.defaultSdfTime.format(cal.getTime());
			String sFormatWeek = this.getCalToString("yyyyMM0W", cal);

			// 0 = 월 (앞 6자리)
			// 1 = 주
			// 2 = 일 (앞 8자리)
			// 3 = 전체 시간
			
			arLogDay.add(sFormat.substring(0, 6));
			// For a time formatted as 20080616145910, index 0 is 200806 and index 2 is 20080616.
			arLogDay.add(sFormatWeek);
			arLogDay.add(sFormat.substring(0, 8));
			arLogDay.add(sFormat);
				
			// Each day|week key is recorded only once.
			String sAnalyzedDate = arLogDay.get(2) + "|" + arLogDay.get(1);
			if(!vcAnalyzedDates.contains(sAnalyzedDate)){
				vcAnalyzedDates.add(sAnalyzedDate);
			}
			
			for(ReportHandler reportHandler : arReportList){	
				boolean[] isMatchs = isMatchs(reportHandler);
				this.setMultiLineReport(isMatchs, reportHandler, arLogDay, jdbConnect);
			}
			
			lOffsetTemp += iBufferSize;
		}
		

		// After each chunk, every report's accumulated store is written to the database.
		for (ReportHandler reportHandler : arReportList) {
						
			this.insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
				
		}
	}
	
	/**
	 * 바이러리 파일을 파싱하여 리포트 생성시 사용하는 메인함수	
	 * @param iCount
	 * @param iLogFlag
	 * @param isAdvanceSetting
	 * @param bBuffers
	 * @param iBUFFER_SIZE
	 * @param reportHandler
	 * @param proHandler
	 */
	private void runReport(
			int iCount, 
			int iLogFlag, 
			boolean isAdvanceSetting,
			byte[] bBuffers, 
			int iBUFFER_SIZE,
			ReportHandler reportHandler,
			ProgressRecord proHandler
	) {
		
		// One record buffer is reused across records, and every record advances lOffsetTemp
		// whether or not it matches.
		byte[] bTemps = new byte[iBUFFER_SIZE];
		
		for (int j = 0; j < iCount; j++) {

			if(isStop) break;

			System.arraycopy(bBuffers, j * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
			
			nxgParser(bTemps, iLogFlag, reportHandler.iVersion);
			
			this.setParsingData(j, iLogFlag, isAdvanceSetting);
			
			boolean[] bMatchs = this.isMatchs();
			this.setMultiLineReport(bMatchs);
			
			lOffsetTemp += iBUFFER_SIZE;
		}
	}


	/** <pre>
	 * WELF Format으로 보여주게 한다.
	 * id=firewall time="2008-06-16 14:59:10" fw=203.0.113.10 pri=6 
	 * rule=0x01000001 proto=tcp src=203.0.113.20 dst=203.0.113.30
	 * sent=90 rcvd=79 act=open msg="source interface = Backup, destination interface = WAN1" 
	 * </pre>
	 */
	@Override
	public String toString() {
		StringBuffer sbWELF = new StringBuffer();
		sbWELF.append("id=firewall ").append("time=\"").append(sTime).append("\" ");
		sbWELF.append("fw=").append(sFirewallIp).append(" ").append("pri=").append(sPri).append(" ");
		sbWELF.append("rule=").append(sRule).append(" ").append("proto=").append(sProto).append(" ");
		sbWELF.append("src=").append(sSrc).append(" ").append("dst=").append(sDst).append(" ");
		sbWELF.append("sent=").append(lRcvd_Byte).append(" ").append("rcvd=").append(lSent_Byte).append(" ");
		sbWELF.append("act=").append(sAct).append(" ");
		sbWELF.append("msg=\"source interface = ").append(sBound).append("\"\n");
		return sbWELF.toString();
	}
	
	/**
	 * Same field order as toString but without keys, quotes or the trailing newline, so regular
	 * expressions match the raw values.
	 */
	public String toRegulaExString() {
		StringBuffer sbWELF = new StringBuffer();		
		sbWELF.append("firewall ").append(sTime);
		sbWELF.append(" ").append(sFirewallIp).append(" ").append(sPri).append(" ");
		sbWELF.append(sRule).append(" ").append(sProto).append(" ");
		sbWELF.append(sSrc).append(" ").append(sDst).append(" ");
		sbWELF.append(lRcvd_Byte).append(" ").append(lSent_Byte).append(" ");
		sbWELF.append(sAct).append(" ");
		sbWELF.append(sBound);		
		return sbWELF.toString();
	}
	
	public String toCSV() {
		
		StringBuffer sbWELF = new StringBuffer();
		sbWELF.append(sTime).append(",");		
		sbWELF.append(sSrc).append(",").append(sDst).append(",");
		sbWELF.append(sSrcPort).append(",").append(sDstPort).append(",");
		sbWELF.append(sPri).append(",").append(sRule).append(",").append(sProto).append(",");
		sbWELF.append(lRcvd_Byte).append(",").append(lSent_Byte).append(",");
		sbWELF.append(sAct).append(",");					
		
		// Commas are replaced with spaces so the CSV keeps a fixed column count. This changes
		// sBound itself, so later toString calls also see the spaces.
		if(sBound.indexOf(",") != -1){
			sBound = Inner_StringUtil.replaceString(sBound, ",", " ");
			
		}	
		sbWELF.append(sBound).append("\n");
		
		return sbWELF.toString();
	}

}
