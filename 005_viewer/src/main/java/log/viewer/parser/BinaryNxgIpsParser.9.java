package log.viewer.parser;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.pool.JDBCConnect;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Parser for binary NXG IPS log records.
 */
public class BinaryNxgIpsParser extends AbstractParser implements LogHandler {
	private int iMsgLength = 0;
	private int iNicNameLength = 0;
	private int iAttTypeDescLength = 0;
	
	private String sMessage;
	private String sNicName;
	private String sAttDesc;
	
	int iLine = 0;
	
	private void filterDBAnalysis(JDBCConnect connect, long[] lFrom, long[] lTo, String[] sID, boolean[] isRegExps, String[][] sRules, String[][] sLogics, int[][] iColIndexes, String[][] sDatas, boolean[] isTime, String[][] sAndOrs, int[] iAndOrs, int iLogFlag, boolean isAdvanceSet, int iColCount) {				
		String sString = null;						
		for(int i=0;i<sID.length;i++){				
			// Reset for each filter so one filter's result never carries into the next.
			isMatch = false; // 초기화 
			sString = toCSV();
			// Regular expression filters match against the space separated form, not the CSV form.
			if(isRegExps[i]){							
				isMatch = isMatchRegularExpresstion(toRegulaExString());					
				if(isMatch){						
					setParsingData(0, isAdvanceSet);
					insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);									
				}
			} else if(iAndOr==0) {				
				// A plain condition with the include rule must first find its text somewhere in
				// the CSV line before isMatch runs. Exclude rules and ">" or "<" comparisons
				// always run isMatch.
				if((sLogics[i][0].trim().indexOf(">")==-1) && (sLogics[i][0].trim().indexOf("<")==-1)) { 					
					if((sRules[i][0].toLowerCase().equals("include")) && sString.indexOf(sDatas[i][0])!=-1) {								
						setParsingData(0, isAdvanceSet);						
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
					} else if(sRules[i][0].toLowerCase().equals("exclude")) {				
						setParsingData(0, isAdvanceSet);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);											
					}
				} else { 																				
					setParsingData(0, isAdvanceSet);
					isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);					
				}								
				if(isMatch) {
					insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
				}
			} else { // AND OR 연산자다.										
				// Conditions are tried in turn; the first match inserts the record once and stops
				// the loop.
				if(iAndOr==1) {								
					for(int k=0;k<sAndOrs.length;k++) {						
						if((sLogics[i][k].trim().indexOf(">")==-1) &&  (sLogics[i][k].trim().indexOf("<")==-1)) {						
							if((sRules[i][k].toLowerCase().equals("include")) && sString.indexOf(sDatas[i][k])!=-1) {
								setParsingData(0, isAdvanceSet);
								isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
							} else if(sRules[i][0].toLowerCase().equals("exclude")){
								setParsingData(0, isAdvanceSet);
								isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);							
							}
						} else { 
							setParsingData(0, isAdvanceSet);
							isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);					
						}						
						if(isMatch) {
							insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
							break;
						}					
					}					
				} else { 
					// Any other iAndOr value evaluates the whole rule set in one isMatch call.
					setParsingData(0, isAdvanceSet);
					isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);					
					if(isMatch) {
						insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);																	
					} 					
				}
			}																	
		}																
	}

	@Override
	public void report(Object objParam) {						
		if(objParam==null)
			return;
						
		// Clears results left from an earlier report so they are not inserted again.
		if(!mapReport.isEmpty())
			mapReport.clear();

		try {
			super.report(objParam);
			vcTempColPattern = null;
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();					
			isAdvanceSetting = isAdvanceSetting(); // 고급 설정인지 체크 
			reportHandler = (ReportHandler) objParam;					
			// The byte order must be set before any header is parsed.
			setByteOrder(reportHandler.iVersion);
		
			int iLine = 0;
			int iBUFFER_SIZE;
			long lOffset = 0;
			lOffsetTemp = 0;
			long lTotSize;

			iFilter = 0;
			String sName, sFileName;
						
			String sOpenFile = reportHandler.sCurrentFile;
			// Backslashes become '/' before the extension checks and the zip entry lookup.
			if(sOpenFile.indexOf("\\")!=-1) // 파일이름 체크하고!																			
				sOpenFile = sOpenFile.replace('\\', '/');			
			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = 0;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = "0";
			
			if(sOpenFile.endsWith(".zip")) {
				ZipFile zfile = new ZipFile(sOpenFile);
				ZipEntry ze = getZipEntry(zfile, sOpenFile, reportHandler.sZipFile);		
				DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
				sName = ze.getName();
					
				CommonData.getIntance().getNXGLogType(sName); 				
				iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);				
				lTotSize = ze.getSize();
				int iCurrentKb = 0, iTotalKb = (int)(lTotSize/1024);
				
				proHandler.sOpenFileName = sName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = iCurrentKb;
				fireProgressValue(proHandler);			
				// A stop requested before reading returns before any record is parsed.
				if(isStop)					
					return;
				runReport(bis, true, isAdvanceSetting, iBUFFER_SIZE, reportHandler, proHandler);				
				zfile.close();
				bis.close();
			} else if(sOpenFile.endsWith(".gz")) {
				GZIPInputStream gin = null;
				sFileName = new File(sOpenFile).getName();													
				// The uncompressed size is used so the total matches the decompressed bytes
				// counted while reading.
				lTotSize = CommonData.getGZOrginalFileSize(sOpenFile);
				int iCurrentKb = 0, iTotalKb = (int) (lTotSize/1024);								
				CommonData.getIntance().getNXGLogType(sFileName); 				  
				iBUFFER_SIZE = getBufferSize(reportHandler.iVersion);	
				
				gin = new GZIPInputStream(new FileInputStream(new File(sOpenFile)),50000);				
				proHandler.sOpenFileName = sFileName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = iCurrentKb;	
				fireProgressValue(proHandler);	
				runReport(gin,true,isAdvanceSetting,iBUFFER_SIZE,reportHandler, proHandler);
																
				gin.close();																										
			} else {			
				sFileName = new File(sOpenFile).getName();
				lTotSize = new File(sOpenFile).length();
				int iCurrentKb = 0, iTotalKb = (int) (lTotSize/1024);
				proHandler.sSaveFileName = "0";
				proHandler.sOpenFileName = sFileName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = iCurrentKb;							
				fireProgressValue(proHandler);
				iBUFFER_SIZE = getBufferSize(reportHandler.iVersion);
				FileInputStream fin = new FileInputStream(sOpenFile);												
				runReport(fin, false, isAdvanceSetting, iBUFFER_SIZE, reportHandler, proHandler);
				
				fin.close();
			}			
			
			// Rows still held in mapReport are inserted after the last record.
			if(!mapReport.isEmpty()) 
				insertData(mapReport);
			
			// 종료 인식을 위한 정보를 넘겨줌 
			proHandler.lCurrent = iLine;
			proHandler.sSaveFileName = iFilter+"";				
			// Setting current to total with the filter count in sSaveFileName marks the report as
			// finished.
			proHandler.lCurrentSize = proHandler.lTotalSize;
			fireProgressValue(proHandler);
								
		} catch(EOFException eof) {
			System.out.println("EOF reached");								
		} catch (IOException ioe) {
			System.out.println("IO Error " +ioe);
		}								
	}
	
	private void runReport(InputStream input, boolean isCompress, boolean isAdvanceSetting, int iBUFFER_SIZE, ReportHandler reportHandler, ProgressRecord proHandler) throws IOException {			
		byte[] bBuffers = new byte[iBUFFER_SIZE];
		long lOffset = 0;
		int iLine=0, iRet=-1;
		
		while (((iRet = input.read(bBuffers, 0, bBuffers.length)))>=0){						
			if(isStop)
				break;
			
			// A compressed stream may return fewer bytes than asked even mid-file, so the header
			// is topped up before parsing, and iRet takes the new buffer's length.
			if(iBUFFER_SIZE > iRet && isCompress){
				bBuffers = readCompressAll(input,iBUFFER_SIZE,iRet,bBuffers);
				iRet = bBuffers.length;
			}	
			
			ipsParser(bBuffers, projectHandler.iVersion);
												
			// The stream is sequential, so the three variable fields must be read in this order
			// after the fixed header: NIC name, message, attack type description.
			byte[] bNicBytes = readFieldBytes(input, iNicNameLength);
			int ibNicBytesSize = bNicBytes.length;
			readNicNameMessage(bNicBytes, projectHandler.sEncoding);

			byte[] bMsgBytes = readFieldBytes(input, iMsgLength);
			int ibMsgBytesSize = bMsgBytes.length;
			readMessage(bMsgBytes, projectHandler.sEncoding);

			byte[] bAttDescBytes = readFieldBytes(input, iAttTypeDescLength);
			int ibAttDescBytesSize = bAttDescBytes.length;
			readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);			

			iLine++;
			
			isMatch = false;					
			setParsingData(iLine, isAdvanceSetting);												
			boolean[] bMatchs = isMatchs();
			setMultiLineReport(bMatchs);
			
			// Counts every byte this record consumed. Example: header 100, NIC 8, message 40,
			// description 12 gives 160. For gz and zip this is decompressed bytes, matching the
			// uncompressed total used for progress.
			lOffsetTemp += iRet + ibNicBytesSize + ibMsgBytesSize + ibAttDescBytesSize;
			
			// Progress is sent only every 50000 records, in kilobytes.
			if(iLine%50000==0){
				proHandler.iProgressType = 0;
				proHandler.lCurrent = iLine;
				proHandler.sSaveFileName = iFilter+"";
				proHandler.lCurrentSize = (int) (lOffsetTemp/1024);
				fireProgressValue(proHandler);
			}
		}
	}	

	/**
	 * Reads up to iLength bytes in chunks of at most 8192, so memory grows only with bytes
	 * actually read, never with the length value alone. A negative length throws; zero returns an
	 * empty array. If the stream ends early the result is shorter than iLength. Example: 20000 is
	 * read as 8192, 8192 and 3616.
	 */
	private static byte[] readFieldBytes(InputStream input, int iLength) throws IOException {
		if(iLength < 0)
			throw new IOException("Invalid field length: " + iLength);
		int iChunk = Math.min(iLength, 8192);
		ByteArrayOutputStream out = new ByteArrayOutputStream(iChunk);
		byte[] bChunk = new byte[iChunk];
		int iRemain = iLength;
		while(iRemain > 0) {
			int n = input.read(bChunk, 0, Math.min(bChunk.length, iRemain));
			if(n < 0)
				break;
			out.write(bChunk, 0, n);
			iRemain -= n;
		}
		return out.toByteArray();
	}
	
	@Override
	public String toString(){
		    StringBuffer sbWELF = new StringBuffer();		  
			// Builds the same comma separated line as toCSV, ending with a newline.
			sbWELF.append(sTime).append(",");;
		    sbWELF.append(sSrc).append(",").append(sDst).append(",");
		    sbWELF.append(sSrcPort).append(",").append(sDstPort).append(",");
		    sbWELF.append(sPri).append(",").append(sRule).append(",").append(sProto).append(",").append(lCount).append(",");
		    sbWELF.append(sHostClient).append(",");
  		    sbWELF.append(sAct).append(",").append(sReassemble).append(",");
		    sbWELF.append(sNicName).append(",").append(sMessage).append(",");
		    sbWELF.append(sAttDesc).append("\n");

		    return sbWELF.toString();
	}
		
	/**
	 * Same fields as toCSV joined by single spaces, with no trailing newline.
	 */
	public String toRegulaExString(){
	    StringBuffer sbWELF = new StringBuffer();		    
		
		sbWELF.append(sTime).append(" ");
	    sbWELF.append(sSrc).append(" ").append(sDst).append(" ");
	    sbWELF.append(sSrcPort).append(" ").append(sDstPort).append(" ");
	    sbWELF.append(sPri).append(" ").append(sRule).append(" ").append(sProto).append(" ").append(lCount).append(" ");
	    sbWELF.append(sHostClient).append(" ");
	    sbWELF.append(sAct).append(" ").append(sReassemble).append(" ");
	    sbWELF.append(sNicName).append(" ").append(sMessage).append(" ");
	    sbWELF.append(sAttDesc);

	    return sbWELF.toString();
	}


	public String toCSV(){
	    StringBuffer sbWELF = new StringBuffer();		  
		sbWELF.append(sTime).append(",");;
	    sbWELF.append(sSrc).append(",").append(sDst).append(",");
	    sbWELF.append(sSrcPort).append(",").append(sDstPort).append(",");
	    sbWELF.append(sPri).append(",").append(sRule).append(",").append(sProto).append(",").append(lCount).append(",");
	    sbWELF.append(sHostClient).append(",");
	    sbWELF.append(sAct).append(",").append(sReassemble).append(",");
	    sbWELF.append(sNicName).append(",").append(sMessage).append(",");
	    sbWELF.append(sAttDesc).append("\n");
	    return sbWELF.toString();
	}
	
	@Override
	public void readLog(ProjectHandler projectHandler, Vector vcFile, int iCount, int iSkip){
		this.projectHandler = projectHandler;


		arData.clear();					

		RandomAccessFile rf = null;
		
		try {	
			int iLine = 0, iRet=-1, iTotal=0, iSize=0;
			int iBUFFER_SIZE = 0;						

			// Stop and error state are reset per file, so a stop only ends the current file's
			// reading.
			for(int i=0;i<vcFile.size();i++){
				String sFile = vcFile.get(i).toString();
				isLineOver = false;

				isStop = false;
				isParsingError = false;
				iErrorType = -1;		
			
				iTotal=0; iSize=0;
														
				if(sFile.endsWith(".zip")) {
					ZipFile zfile = new ZipFile(new File(sFile));
					Enumeration e = zfile.getEntries();
					while(e.hasMoreElements() && !isStop) {
						ZipEntry entry = (ZipEntry)e.nextElement();
						DataInputStream bin = new DataInputStream(zfile.getInputStream(entry));

						int iSz = (int)entry.getSize();
						String sName = entry.getName();
						CommonData.getIntance().getNXGLogType(sName); 				
						iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);

						byte[] bWrapBytes = new byte[iBUFFER_SIZE];
						byte[] bs = null;
						isStop = false; // 											
						setByteOrder(projectHandler.iVersion);

						if(isStop) {
							return;
						}

						iLine = 0;
						iRet = 0;							
						while ((iRet=bin.read(bWrapBytes, 0, bWrapBytes.length))>0 && !isStop) { 							
							// 버퍼가 찰 때까지 나머지를 읽는다
							while(iRet!=iBUFFER_SIZE){							
								bs = new byte[iBUFFER_SIZE - iRet];
								int s = bin.read(bs);
								if(s<0) {
									break;
								}
								System.arraycopy(bs, 0, bWrapBytes, iRet, s);
								iRet += s; 
							}		
							iLine++;
			
							ipsParser(bWrapBytes, projectHandler.iVersion);							
							setParsingData(iLine, false);								
							// A copy is queued so the batch does not hold the live vcParsingData.
							arData.add(vcParsingData.clone());

							// Sends a batch every iCount records and restarts the count, so
							// setParsingData gets a number within the batch. With iCount of zero
							// or less this never matches, and all rows go out in one batch after
							// the loop.
							if(iLine==iCount){							
								fireFileRead(projectHandler, 0, arData, sFile);
								arData.clear();
								iLine = 0;								
							}
						}							
					}

					zfile.close();
					// Status 0 carries rows and 4 reports a forced stop. Rows left after the loop
					// are still sent.
					if(!isStop) {						
						if(!arData.isEmpty())
							fireFileRead(projectHandler, 0, arData, sFile);
					} else {
						// 서비스를 강제로 중지시켰다는 메세지를 날린다. 
						fireFileRead(projectHandler, 4, arData, sFile);
					}
				} else {
					String sName = new File(sFile).getName();
					CommonData.getIntance().getNXGLogType(sName); 				

					iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
					byte[] bWrapBytes = new byte[iBUFFER_SIZE];
					
					setByteOrder(projectHandler.iVersion);
					rf = new RandomAccessFile(sFile, "r");
					while ((iSize = rf.read(bWrapBytes, 0, bWrapBytes.length))>0 && !isStop) { 							
						ipsParser(bWrapBytes, projectHandler.iVersion);
						iTotal++;
						
						setParsingData(iTotal, false);
						arData.add(vcParsingData.clone());
						
						if(iTotal==iCount){							
							fireFileRead(projectHandler, 0, arData, sFile);
							arData.clear();
							iTotal = 0;								
						}
					} // while					
					
					rf.close();				
					if(!isStop) {
						if(!arData.isEmpty())
							fireFileRead(projectHandler, 0, arData, sFile);
					} else {
						// 서비스를 강제로 중지시켰다는 메세지를 날린다. 
						fireFileRead(projectHandler, 4, arData, sFile);
					}
				}			 
			}
			
			// 다 읽었으면 1로 종료시그널을 날린다. 
			if(!isStop)
				fireFileRead(projectHandler, 1, arData, null);			
		} catch(EOFException eof) {
			System.out.println("EOF reached");								
		} catch (FileNotFoundException fe) {
			isParsingError = true;
			iErrorType = 1;
			System.out.println("[BinNXGParser][read]FileNotFoundException : "+fe);
		} catch (IOException ioe) {
			isParsingError = true;
			iErrorType = 0;
			System.out.println("IO Error " +ioe);
		} catch(Exception ex){
			ex.printStackTrace();
			System.out.println("[BinNxgParser][read(ProejctHandler o)]");
			isParsingError = true;
			iErrorType = 0;
		} finally{
		  // Closes the plain file if an exception skipped the close inside the loop.
		  try {
		    if(rf!=null)
		      rf.close();
		  } catch (Exception e) {
		  }
		}				
	}
}
