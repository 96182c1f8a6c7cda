package log.viewer.parser;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Parser for plain text logs, including text read from zip and gzip sources.
 */
public class TextParser extends AbstractParser implements LogHandler
{
	private String sDelim = "\n";
	/**
	 * Number of bytes consumed while reading the last exported line from a stream, counting line
	 * terminators. It is a field, so its value carries over into the next exportReport call, where
	 * the first skip is measured from it.
	 */
	int iMod = 0;
	private int iLine = 0;

	
	/**
	 * Export Function[File]
	 */	
	@Override
	public void exportReport(	ProjectHandler projectHandler
								,Object objReadFile
								,OutputStream objExportWriter
								,long lCurrnetPosition
								,long lSLine
								,int iExportKind	
							)
	{
		super.exportReport(projectHandler ,objReadFile ,objExportWriter ,lCurrnetPosition ,lSLine ,iExportKind);
		
		// Works on a shallow copy of the column patterns, so changes to the handler's list during
		// this export do not affect it.
		vcTempColPattern = null;
		vcTempColPattern = (Vector) (projectHandler.logHandler.vcColPattern).clone();
		isAdvanceSetting = isAdvanceSetting();
		ProgressRecord proHandler = new ProgressRecord();
		long lNo = projectHandler.lStartReportLine;
		String sData=null;
		// iFilter counts exported rows and starts at the first line of this chunk.
		iFilter = (int)lSLine;
		long lProgress = lCurrnetPosition;
		long lSkipPosition = 0;
		try{
			// With no line index there is nothing to export.
			if(projectHandler.arIndex==null)
				return;
			if(objReadFile instanceof DataInputStream) {
				DataInputStream bis = ((DataInputStream)objReadFile);
				
				StringBuffer input = new StringBuffer();
	            int c = -1;
	            boolean eol = false;
	            
				for(int i=0;i<projectHandler.arIndex.size();i++){
					// iMod holds the bytes already read past the previous index, so the skip lands on the next indexed line
					if(lSLine ==0 && i == 0){
						bis.skip((long)projectHandler.arIndex.get(i));
					}else if(i == 0){
						// A later chunk starts from lCurrnetPosition plus the bytes of the line
						// last read in the previous call. Example: position 500, iMod 40, index
						// 600 gives a skip of 60.
						bis.skip((long)projectHandler.arIndex.get(i) - (lCurrnetPosition + iMod));
					}else{
						bis.skip((long)projectHandler.arIndex.get(i) - ((long)projectHandler.arIndex.get(i-1)+iMod));						
					}
					iMod=0;
					input.setLength(0);
					eol = false;
					
					while (!eol) {
						switch (c = bis.read()) {
							case -1:
							case '\n':
								// End of stream consumes no byte, so it is not counted in iMod.
								if (c != -1) {iMod++;}
								eol = true;
								break;
							// The byte after '\r' is always consumed and counted. A CRLF with
							// nothing read yet does not end the line, so blank CRLF lines before a
							// record are passed over.
							case '\r':
								iMod++;
								int cur = bis.read();
								if (cur == '\n') {
									iMod++;
									if(input.length() != 0){
										eol = true;
									}
								}
								break;
							default:
								iMod++;
								input.append((char) c);
								break;
						}
					}
					
					sData = input.toString();
					textAdd(sData,true);		
					// Kind 401 writes the parsed columns of the row as CSV. Any other kind writes
					// the trimmed source text.
					if(iExportKind == 401){
						sData = toCSV(((Vector)arData.get(0)).iterator());
					}else{
						sData =arSrcData.get(0).trim();
					}
					// Trimming removes the trailing newline, so every record gets exactly one back
					// here.
					if(!sData.endsWith("\n"))
						sData += "\n";
					// Clears the parsed row so that get(0) refers to the next line added.
					removeData();
					objExportWriter.write(sData.getBytes(projectHandler.sEncoding));
					lProgress += lSkipPosition;
					// The first row of the first chunk resets the counter and sends the total.
					// Every later row sends a transfer update.
					if(lSLine <= 0 && i == 0){
						iFilter=0;
						proHandler.iProgressType = 403;
						// Shows the entry name followed by the archive name in parentheses.
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName()+"("+projectHandler.sReportZipFile+")"; 
						proHandler.lTotalSize =  (projectHandler.lCountReport);
						proHandler.lCurrent = iFilter;
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						fireProgressValue(proHandler);
					}else{
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						proHandler.iProgressType = 403;
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName()+"("+projectHandler.sReportZipFile+")";
						proHandler.lTotalSize =  projectHandler.lCountReport;
						proHandler.isDataTransfer = true;
						fireProgressValue(proHandler);
					}
					iFilter++;
					lNo++;
				}
			}else if(objReadFile instanceof GZIPInputStream) {
	        	GZIPInputStream gis = ((GZIPInputStream)objReadFile);

	            StringBuffer input = new StringBuffer();
	            int c = -1;
	            boolean eol = false;
			
				for(int i=0;i<projectHandler.arIndex.size();i++){
					if(lSLine ==0 && i == 0){
							lSkipPosition = (long)projectHandler.arIndex.get(i);
							gis.skip(lSkipPosition);
					}else if(i == 0){
							lSkipPosition = (long)projectHandler.arIndex.get(i) - (lCurrnetPosition + iMod);
							gis.skip(lSkipPosition);
					}else{
							lSkipPosition = (long)projectHandler.arIndex.get(i) - ((long)projectHandler.arIndex.get(i-1)+iMod);
							gis.skip(lSkipPosition);
					}
					iMod=0;
					input.setLength(0);
					eol = false;
					
					while (!eol) {
						switch (c = gis.read()) {
							case -1:
							case '\n':
								if (c != -1) {iMod++;}
								eol = true;
								break;
							case '\r':
								iMod++;
								int cur = gis.read();
								if (cur == '\n') {
									iMod++;
									if(input.length() != 0){
										eol = true;
									}
								}
								break;
							default:
								iMod++;
								input.append((char) c);
								break;
						}
					}
	
					sData = input.toString();
					textAdd(sData,true);				
					if(iExportKind == 401){
						sData = toCSV(((Vector)arData.get(0)).iterator());
					}else{
						sData =arSrcData.get(0).trim();
					}
					if(!sData.endsWith("\n"))
						sData += "\n";
					removeData();
					objExportWriter.write(sData.getBytes(projectHandler.sEncoding));
					lProgress += lSkipPosition;
					if(lSLine <= 0 && i == 0){
						iFilter=0;
						proHandler.iProgressType = 403;
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName();
						proHandler.lTotalSize =  (projectHandler.lCountReport);
						proHandler.lCurrent = iFilter;
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						fireProgressValue(proHandler);
					}else{
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						proHandler.iProgressType = 403;
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName();
						proHandler.lTotalSize =  projectHandler.lCountReport;
						proHandler.isDataTransfer = true;
						fireProgressValue(proHandler);
					}
					iFilter++;
					lNo++;
				}
			}else{
				// A random access file can seek straight to each indexed offset, so no
				// consumed-byte bookkeeping is needed here.
				RandomAccessFile rf = (RandomAccessFile)objReadFile;
			
				for(int i=0;i<projectHandler.arIndex.size();i++){
					lCurrnetPosition = (long)projectHandler.arIndex.get(i);
					rf.seek(lCurrnetPosition);
					sData = rf.readLine();
					textAdd(sData,true);
					if(iExportKind == 401){
						sData = toCSV(((Vector)arData.get(0)).iterator());
					}else{
						sData =arSrcData.get(0).trim();
					}
					if(!sData.endsWith("\n"))
						sData += "\n";
					removeData();
					objExportWriter.write(sData.getBytes(projectHandler.sEncoding));
					if(lSLine <= 0 && i == 0){
						iFilter=0;
						proHandler.iProgressType = 403;
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName();
						proHandler.lTotalSize =  (projectHandler.lCountReport);
						proHandler.lCurrent = iFilter;
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						fireProgressValue(proHandler);
					}else if(i%1000 == 0){
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						proHandler.iProgressType = 403;
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName();
						proHandler.lTotalSize =  projectHandler.lCountReport;
						proHandler.isDataTransfer = true;
						fireProgressValue(proHandler);
					}
					iFilter++;
					lNo++;
				}
			}
		} catch (Exception ex) {
			System.out.println(lCurrnetPosition);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Preview Data reading[File] text, gz, zip
	 */
	@Override
	public Vector<String> readPreviewData(String sPath,int iVersion,String sEncoding,int iMergeLineCount) throws Exception
	{
		Vector<String> vcTextFile = new Vector<String>();
		Vector<String> vcData = new Vector<>();
		// Reset parse state left over from a previous file.
		isStop = false;
		isAscii = true;
		isParsingError = false;
		iErrorType = -1;
		sPreviewZipFile = null; 
		int iCnt = 0;
		StringBuffer sbMergeLine = new StringBuffer();
		
		try{
			int iLine =0;
			String sData=null;
			if(sPath.endsWith(".zip")){
				ZipFile zfile = new ZipFile(new File(sPath));
				Enumeration e = zfile.getEntries();
				ZipEntry ze = null;
				int ln = 0;
				
				while (e.hasMoreElements()) {
					ze = (ZipEntry) e.nextElement();
					
					// Directories and empty entries are skipped. Nested zip or gz entries are also
					// skipped, and only the first remaining entry is previewed (see the break
					// below).
					if(!ze.isDirectory() && ze.getSize()>0) {
						
	
						if(!(ze.getName().endsWith("zip") || ze.getName().endsWith("gz") )){
							DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));

								int sz = (int)ze.getSize();
								
								// Reads at most 320 KiB, or less when the entry is smaller.
								// Example: a 1000-byte entry gets a 1000-byte buffer.
								int N = 320*1024;
								if(sz < N && sz > 0){
									N=sz;
								}
								byte[] buf = new byte[N];
								sPreviewZipFile=ze.getName();
								System.out.println(" sPreviewZipFile : "+sPreviewZipFile);
								ln = bis.read(buf, 0, buf.length);
								
								// fill the buffer until it is full or the entry ends
								while(ln != N)
								{
									byte [] bb = new byte[N-ln];
									int s = bis.read(bb);
									if(s <0){
										break;
									}
									System.arraycopy(bb, 0, buf, ln, s);
									ln+=s;
								}

								// ln stays -1 only when the very first read hit end of stream.
								if(ln == -1){
									return vcData;
								}
								
								// Only the first buffer is decoded, so the last token may be a
								// partial line.
								String strData = new String(buf,0,ln,sEncoding);
								StringTokenizer token = new StringTokenizer(strData,sDelim);
								
								while (token.hasMoreTokens()) {
									sData = token.nextToken();
									if(sData.equals("")){
										continue;
									}
									// join iMergeLineCount lines into one preview line
									sbMergeLine.append(sData).append(" ");
									iCnt++;
									if(iCnt < iMergeLineCount)
										continue;
									iCnt=0;
									sData = sbMergeLine.toString();
									sbMergeLine.setLength(0);
									vcTextFile.add(CommonData.toKorean(sData,sEncoding));
									vcData.add(sData);
									// The check comes after the add, so up to 31 merged lines are
									// kept.
									if((++iLine)>30 || !token.hasMoreTokens() || isStop)
										break;
								}

							// Emits a trailing group that has fewer than iMergeLineCount lines.
							if(sbMergeLine.length() != 0) {
								iCnt=0;
								sData = sbMergeLine.toString();
								sbMergeLine.setLength(0);
								vcTextFile.add(CommonData.toKorean(sData,sEncoding));
								vcData.add(sData);
								iLine++;
							}
							
							bis.close();
							break;
						}
					}
				}
				zfile.close();
			}else if(sPath.endsWith(".gz")){

				// Previews only the first 320 KiB of decompressed data.
				int BUFFER_SIZE = 320*1024;
				 
				byte[] buf = new byte[BUFFER_SIZE];
				int ln = 0;

				FileInputStream fis = new FileInputStream(sPath);
				GZIPInputStream gis = new GZIPInputStream(fis);

				{
					ln = gis.read(buf, 0, buf.length);
					while(ln != BUFFER_SIZE)
					{
						byte [] bb = new byte[BUFFER_SIZE-ln];
						int s = gis.read(bb);
						if(s <0){
							break;
						}
						System.arraycopy(bb, 0, buf, ln, s);
						ln+=s;
					}

				}

				String strData = new String(buf,0,ln,sEncoding);
				StringTokenizer token = new StringTokenizer(strData,sDelim, false);
				while (token.hasMoreTokens()) {
					sData = token.nextToken();
					if(sData.equals("")){
						continue;
					}
					
					sbMergeLine.append(sData).append(" ");
					iCnt++;
					if(iCnt < iMergeLineCount)
						continue;
					iCnt=0;
					sData = sbMergeLine.toString();
					sbMergeLine.setLength(0);
					vcTextFile.add(CommonData.toKorean(sData,sEncoding));
					vcData.add(sData);
					if((++iLine)>30 || !token.hasMoreTokens() || isStop)
						break;
				}

				if(sbMergeLine.length() != 0) {
					iCnt=0;
					sData = sbMergeLine.toString();
					sbMergeLine.setLength(0);
					vcTextFile.add(CommonData.toKorean(sData,sEncoding));
					vcData.add(sData);
					iLine++;
				}

				fis.close();
				gis.close();
				
			}else{
				try{					
					RandomAccessFile rf = new RandomAccessFile(sPath, "r");
					while ((sData = rf.readLine()) != null){
						if(isStop)
							break;
						if(sData.trim().equals("")){
							continue;
						}			
						sbMergeLine.append(sData).append(" ");
						iCnt++;
						if(iCnt < iMergeLineCount)
							continue;
						iCnt=0;
						sData = sbMergeLine.toString();
						sbMergeLine.setLength(0);
						
						// The check comes before the add, so at most 30 merged lines are kept from
						// a plain file. The group read at this point is dropped.
						if(iLine >= 30)
							break;
						vcTextFile.add(CommonData.toKorean(sData,sEncoding));
						vcData.add(CommonData.toKorean(sData,sEncoding));
						iLine++;
					}
					if(sbMergeLine.length() != 0) {
						iCnt=0;
						sData = sbMergeLine.toString();
						sbMergeLine.setLength(0);
						vcTextFile.add(CommonData.toKorean(sData,sEncoding));
						vcData.add(sData);
						iLine++;
					}
					System.out.println(">>>>>>>>>>>>> isAscii : "+isAscii);		
					rf.close();
				}catch (Exception e) {
					e.printStackTrace();
					System.out.println("[TextParser][readPreviewData]"+e.getMessage());
				}			
			}
			
			checkTextFile(vcTextFile);
		}catch (EOFException eof) {
			eof.printStackTrace();
			System.out.println("EOF reached");
			return vcData;
		}catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return vcData;
	}

	
}
