package log.viewer.parser;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ReportHandler;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Reads a text log from a zip entry, a gzip file or a plain file in fixed-size chunks, splits each
 * chunk on "\n", and carries a line cut at a chunk end over to the next chunk.
 */
public class TextParser extends AbstractParser implements LogHandler {
	private ByteBuffer buffer;

	private String sDelim = "\n";	// 구분자를 하나만 지정함
	private byte[] bDelims = sDelim.getBytes();
	private String sFileName;
	private StringBuffer sbMergeLine = new StringBuffer();
	
	private int iCnt = 0, iCurrentKb = 0, iLine = 0, iTotalKb = 0;
	private long iTmpLength, lOffset = 0; 
	
	/**
	 * report handler 
	 */	
	@Override
	public void report(Object objParam) {
		String [] sCheckData = new String [10];
		if(objParam == null)
			return;
		
		if(!mapReport.isEmpty())
			mapReport.clear();

		ProgressRecord proHandler = new ProgressRecord();
		
		try{
			super.report(objParam);
	
			iTmpLength = 0;
			vcTempColPattern = null;
			vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
			
			isAdvanceSetting = isAdvanceSetting();
			iMultiLineCount = 0;
			reportHandler = (ReportHandler)objParam;
			String sOpenFile = reportHandler.sCurrentFile;
	
			if (sOpenFile.indexOf("\\") != -1) {
				sOpenFile = sOpenFile.replace('\\', '/');
			}
			String sFileName = new File(sOpenFile).getName();		
					
			// 3276800 = 3200 * 1024 bytes per chunk.
			int iBUFFER_SIZE = 3276800;	// 3200KB
			long lTotSize = -1;
			long lOffset = 0;
			lOffsetTemp = 0;
			ByteBuffer buffer = null;
			String sString = null;
			iLine = 0; isStop = false; this.iFilter = 0;		
			
			if(sFileName.toLowerCase().endsWith(".zip")){
				ZipFile zfile = new ZipFile(new File(sOpenFile));
				ZipEntry ze = zfile.getEntry(reportHandler.sZipFile);
				if(ze == null) return;
				DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));	
				lTotSize = ze.getSize();
				int iCurrentKb = 0;
				this.iTotalKb = (int)(lTotSize / 1024);
				proHandler.iProgressType = 0;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = "0";
				proHandler.sOpenFileName = sFileName+"("+reportHandler.sZipFile+")";
				proHandler.lTotalSize = this.iTotalKb;
				proHandler.lCurrentSize = 0;
				fireProgressValue(proHandler);
				
				// A small entry gets a buffer of exactly its size, so the fill loop below can end
				// with the buffer full.
				if(lTotSize < iBUFFER_SIZE) {iBUFFER_SIZE = (int)ze.getSize();}
				byte[] bBufs = new byte[iBUFFER_SIZE];				
				int ln = 0;
				String sTmpData = null;				
				while((ln = bis.read(bBufs, 0, bBufs.length)) != -1 && !isStop){
					// A single read may return fewer bytes than asked; keep reading until the
					// buffer is full or the stream ends, so only the last chunk is short.
					if(ln != iBUFFER_SIZE) {
						int s = 0;						
						byte[] bb = null;
						while(true) {
							bb = new byte[iBUFFER_SIZE - ln];
							s = bis.read(bb);
							if(s < 0)	break;
							System.arraycopy(bb, 0, bBufs, ln, s);	
							ln += s;						
							if(ln == iBUFFER_SIZE)	break;
						}
					}					
					lOffset += ln;
					ArrayList arrPosition = getDelimPosition(bBufs, (lOffset == lTotSize ? true : false));
					String [] sSplits = new String(bBufs, 0, ln).split(sDelim); 
					sString = runReport(sSplits, sTmpData, sCheckData, arrPosition, (lOffset == lTotSize ? true : false));
					// A remainder ending in "\r" is the skipped tail of a CRLF line, not a cut
					// line, so nothing is carried.
					if(sString == null || sString.endsWith(sDelim) || sString.endsWith("\r")) sTmpData = null;
					else sTmpData = sString;					
					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter+"";
					proHandler.sOpenFileName = sFileName+"("+reportHandler.sZipFile+")";
					proHandler.lTotalSize = this.iTotalKb;
					proHandler.isDataTransfer = false;		
					iCurrentKb = (int)(lOffsetTemp / 1024);
					proHandler.lCurrentSize = iCurrentKb;
					fireProgressValue(proHandler);					
				}
				zfile.close();
				bis.close();
			}else if(sOpenFile.endsWith(".gz")){
				lTotSize = CommonData.getGZOrginalFileSize(sOpenFile);
				int iCurrentKb = 0;
				this.iTotalKb = (int)(lTotSize / 1024);
				if(lTotSize < iBUFFER_SIZE) {iBUFFER_SIZE = (int)lTotSize;}
				proHandler.iProgressType = 0;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = "0";
				proHandler.sOpenFileName = sFileName;
				proHandler.lTotalSize = this.iTotalKb;
				proHandler.lCurrentSize = 0;
				fireProgressValue(proHandler);
				FileInputStream fis = new FileInputStream(reportHandler.sCurrentFile);
				GZIPInputStream gis = null;
				// The larger inflater buffer is used only when more compressed bytes than one
				// chunk are available.
				if(fis.available() > iBUFFER_SIZE) gis = new GZIPInputStream(fis, iBUFFER_SIZE);			
				else gis = new GZIPInputStream(fis);				
				byte[] bBufs = new byte[iBUFFER_SIZE];				
				int ln = 0;
				String sTmpData = null;
				isStop = false;				
				while((ln = gis.read(bBufs, 0, bBufs.length)) != -1 && !isStop){
					if(ln != iBUFFER_SIZE) {
						int s = 0;						
						byte[] bb = null;
						while(true) {
							bb = new byte[iBUFFER_SIZE - ln];
							s = gis.read(bb);
							if(s < 0)	break;
							System.arraycopy(bb, 0, bBufs, ln, s);	
							ln += s;						
							if(ln == iBUFFER_SIZE)	break;
						}
					}		
					lOffset += ln;
					ArrayList arrPosition = getDelimPosition(bBufs, (lTotSize == lOffset ? true : false));
					String [] sSplits = new String(bBufs, 0, ln).split(sDelim); 
					sString = runReport(sSplits, sTmpData, sCheckData, arrPosition, (lTotSize == lOffset ? true : false));
					if(sString == null || sString.endsWith(sDelim) || sString.endsWith("\r")) sTmpData = null;
					else sTmpData = sString;					
					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter+"";
					proHandler.sOpenFileName = sFileName;
					proHandler.lTotalSize = this.iTotalKb;
					proHandler.isDataTransfer = false;		
					iCurrentKb = (int)(lOffset / 1024);
					proHandler.lCurrentSize = iCurrentKb;
					fireProgressValue(proHandler);
				}
				gis.close();
			}else{
				lTotSize = new File(sOpenFile).length();
				int iCurrentKb = 0;
				this.iTotalKb = (int)(lTotSize / 1024);
				int N = 0;
				if(lTotSize < iBUFFER_SIZE) N = (int)lTotSize;
				else N = iBUFFER_SIZE;		
				proHandler.iProgressType = 0;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = "0";
				proHandler.sOpenFileName = sFileName;
				proHandler.lTotalSize = this.iTotalKb;
				proHandler.lCurrentSize = 0;
				fireProgressValue(proHandler);
				RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
				FileChannel fc = rf.getChannel();
				buffer = ByteBuffer.allocate(N);
				int nPos = 0;
				String sTmpData = null;				
				while((nPos = fc.read(buffer)) > 0 && !isStop){
					// Flip so the decode below sees only the bytes this read wrote.
					buffer.flip();												
					
					byte[] bBufs = new byte[nPos];
					// Copy exactly nPos bytes so the delimiter scan covers only this read.
					System.arraycopy(buffer.array(), 0, bBufs, 0, nPos);
					lOffset += nPos;					
					ArrayList arrPosition = getDelimPosition(bBufs, (lTotSize == lOffset ? true : false));
					String sData = ByteBufferToString(buffer, projectHandler.sEncoding);
					String [] sSplits = sData.split(sDelim); 
					sTmpData = runReport(sSplits, sTmpData, sCheckData, arrPosition, (lTotSize == lOffset ? true : false));
					// Progress excludes the bytes of the unfinished line carried into the next
					// chunk.
					if(sTmpData == null)	lOffsetTemp = fc.position();
					else	lOffsetTemp = fc.position() - sTmpData.getBytes().length;
					 
					buffer.clear();					
					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter+"";
					proHandler.sOpenFileName = new File(sFileName).getName();
					proHandler.lTotalSize = this.iTotalKb;
					proHandler.isDataTransfer = false;		
					iCurrentKb = (int)(lOffsetTemp / 1024);
					proHandler.lCurrentSize = iCurrentKb;
					fireProgressValue(proHandler);					
				}			
				fc.close();
				rf.close();
			}
			
			// Flush records still pending after the last chunk.
			if(!mapReport.isEmpty()) insertData(mapReport);

			proHandler.iProgressType = 0;
			proHandler.lCurrent = iLine;
			proHandler.sSaveFileName = iFilter+"";
			proHandler.sOpenFileName = sFileName;
			if(sFileName.toLowerCase().endsWith(".zip")){
				proHandler.sOpenFileName += "("+reportHandler.sZipFile+")";
			}
			System.out.println(sFileName + "\t[TextParser ] proHandler.sOpenFileName : " + proHandler.sOpenFileName);
			proHandler.lTotalSize = this.iTotalKb;
			proHandler.isDataTransfer = false;		
			this.iCurrentKb = (int)(lOffsetTemp / 1024);
			proHandler.lCurrentSize = this.iCurrentKb;
			
			Thread.sleep(1000);
			fireProgressValue(proHandler);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	// 구분자마다 그 줄의 바이트 길이를 모으고, 끝나지 않은 줄의 길이는 다음 버퍼로 넘김
	private ArrayList<Long> getDelimPosition(byte [] bs, boolean isLast) {
		ArrayList<Long> arDilimPos = new ArrayList<Long>();
		long iLength = iTmpLength;
		long iSum = 0;
		for(int i=0; i<bs.length; i++) {
			++iLength;
			if(bs[i] == bDelims[0]) {
				iSum += iLength;
				arDilimPos.add(new Long(iLength));
				iLength = 0;
			}
		}
		if(isLast || bs[bs.length-1] == bDelims[0]) {
			arDilimPos.add(new Long(iLength));
			iTmpLength = 0;
		}
		else {
			iTmpLength =  iTmpLength + bs.length - iSum;			
		}
		return arDilimPos;
	}
	
	// 버퍼의 줄들을 처리하고, 버퍼 끝에서 잘린 줄은 다음 버퍼와 합치도록 돌려줌
	private String runReport(String [] sToken, String sTmpData, String [] sCheckData, ArrayList<Long> arrPosition, boolean isEOF){
		int iSize = sToken.length;
		int i = 0;
		String sReadLine = null;
		long lOffsetTemp2 = 0;
		
		// split drops trailing empty strings, so more lengths than tokens means the chunk ended on
		// a delimiter and its last token is a whole line.
		boolean isPerfectLine = arrPosition.size() > sToken.length ? true : false; 
		
		while(!isStop && i < iSize){
			sReadLine = sToken[i++];		
			
			// A lone "\r" is an empty CRLF line; skip it but still count its bytes.
			if(sReadLine.equals("\r") || sReadLine.equals(sDelim)) {
				lOffsetTemp += ((Long)arrPosition.get(i-1)).longValue();
				continue;
			}			
			
			// A line continued from the previous chunk was already counted, so iLine rises once
			// per line even when the line spans chunks.
			if(sTmpData != null){				
				sReadLine=sTmpData+sReadLine;
				sTmpData=null;
			}else{
				iLine++;
			}
			try{
				// The cut last line of a non-final chunk is returned unprocessed, to be joined
				// with the start of the next chunk.
				if(!isEOF && i == iSize && !isPerfectLine){
					return sReadLine;
				}
				
				if(sReadLine.trim().equals("")){
					lOffsetTemp += ((Long)arrPosition.get(i-1)).longValue();
					continue;
				}
				if(!(projectHandler.logHandler.sIgnoreLineChar.equals(""))){
					if(sReadLine.startsWith(projectHandler.logHandler.sIgnoreLineChar)){
						lOffsetTemp += ((Long)arrPosition.get(i-1)).longValue();
						continue;
					}
				}		
				
				if(arrPosition.size() > i-1) lOffsetTemp2 += ((Long)arrPosition.get(i-1)).longValue();
				
				sbMergeLine.append(sReadLine).append(" ");				
				
				iCnt++;
	
				// iMergeLineCount lines are joined with spaces into one record; iCnt and
				// sbMergeLine are fields, so a group may span chunks.
				if(iCnt < projectHandler.iMergeLineCount) {
					continue;
				}
				else {
					sReadLine = sbMergeLine.toString();					
					sbMergeLine.setLength(0);
					iCnt=0;
				}		
				
				// Only lines with iLine below 10 are kept for checking.
				if(iLine<10){
					sCheckData[iLine] = sReadLine;
				}					
				setParsingData(sReadLine);
				if(vcParsingData.isEmpty()){
					lOffsetTemp += ((Long)arrPosition.get(i-1)).longValue();
					continue;
				}
									
				boolean[] isMatchs = isMatchs();
				setMultiLineReport(isMatchs);					
	
			}catch(Exception e){
				e.printStackTrace();
				System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e.getMessage());
				// Any parse error stops reading the whole file.
				isStop = true;
			}
			lOffsetTemp += lOffsetTemp2;
			lOffsetTemp2 = 0;
			sReadLine=null;
		}
		
		return sReadLine;
	}		
}
