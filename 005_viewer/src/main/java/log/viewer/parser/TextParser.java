package log.viewer.parser;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;

public class TextParser extends AbstractParser implements LogHandler {

	/**
	 * Single shared instance; the constructor is private.
	 */
	private static final TextParser parser = new TextParser();
	public static Object sync = new Object();
	private BufferedOutputStream bout;
	private ByteBuffer buffer;	

	
	public static Object getInstance() {
		return parser;
	}
	
	private final int BUFFER_SIZE_ORIGINAL = 3072000;
	private boolean bWriteFilePath = false;
	
	private String sDelim = "\n";
	private byte[] bDelims = sDelim.getBytes();
	private byte[] bDelims2 = "\r".getBytes();
	private String sFileName;		
	
	int iMod = 0;	
	int iConvPos = 0;
	boolean isLastpage = false;	
	private StringBuffer sbMergeLine = new StringBuffer();	
	private StringBuffer sbOrginalLines = new StringBuffer();
	private int iCnt = 0;
	private int iCurrentKb = 0;
	private int iCurrentSize = 0;
	private int iLine = 0;
	private int iStandardBufferSize = 3276800;	//1MB = 1024 * 1024 / 3200KB
	private long iTmpLength;	
	private int iTotalKb = 0;
	private int line = 0;
	private long lLastLine;
	/**
	 * Maps a start line, as a string, to the file offset where that page begins. It is cleared
	 * whenever a different file, or a different zip archive, is read.
	 */
	private Map<String, Long> mapPointer = new HashMap<String, Long>();
	private String[][] MONTH = {
          {"Jan","01"},
          {"Feb","02"},
          {"Mar","03"},
          {"Apr","04"},
          {"May","05"},
          {"Jun","06"},
          {"Jul","07"},
          {"Aug","08"},
          {"Sep","09"},
          {"Oct","10"},
          {"Nov","11"},
          {"Dec","12"}
        };
 
	private int iPos = 0; 
	private long lOffset = 0;

	long lReadByte = 0; 
	String sCSavePath;
	String sDate;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	private String sReadFileName = "";
	
	private Vector vcReadFileListener = new Vector();

	private TextParser() {}

	/**
	 * Returns the byte offset, in the project encoding, of line lStartLine (1-based) within
	 * sInput. With "ab\ncd\nef", "\n" and line 3, iPos moves 0, 3, 6 and the result is the byte
	 * length of "ab\ncd\n", 6 in a single-byte encoding.
	 */
	public long getPointer(String sInput,String sDelim,long lStartLine) {
		long lPoint = 0;  
		int iLine = 0;
		int iPos = 0;  
		System.err.println("남은 라인수 : "+lStartLine);
		while(true)
		{
			int iIndex = sInput.indexOf(sDelim,iPos);
			iLine++; 
			if(lStartLine == iLine)
			{
				try {					
					lPoint = sInput.substring(0,iPos).getBytes(projectHandler.sEncoding).length;//read문에서 읽는 길이 대로 파일포인터를 옮기려면, 리드와 같은 엔코딩의 바이트배열로 해야
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				break;
			}
			else
			{
				iPos = iIndex + sDelim.length();
			}
		} 
		return lPoint; 
	}
	 
	/**
	 * Returns sData unchanged when the log is not delimited, and null if any step throws.
	 */
	private String toCSV(int iNumber,String sData){  
		String sTemp = null;
		try{
			
			if(!projectHandler.logHandler.isDelim) return sData; 
			boolean isFlag = false;
			List sToken = CommonData.splitAll(sData.trim(), projectHandler.logHandler.sDelim);
			StringBuffer sbOldData = new StringBuffer();  
			Vector<String> vcColumns = new Vector<String>();
			// Web logs get one empty slot per column name, so that remove and insertElementAt can
			// place a key=value token at its named column.
			if(projectHandler.logHandler.iId == 100) {
				for(int i = 0; i < projectHandler.logHandler.vcColName.size(); i++){
					vcColumns.add("");
				} 
			}
			if(projectHandler.iLogKind == 2){
				projectHandler.logHandler.isDelim = true;
				projectHandler.logHandler.sDelim = ",";
			}
			int iIndex = 0;
			String sSelectedDelim = "";   
			for(int i = 0; i < sToken.size(); i++){   
				if(sToken.get(i)!=null){    
					String sTok = sToken.get(i).toString();  
					if(!isFlag) {
						if(projectHandler.logHandler.isDelim) 
						{   
							for(int j = 0; j < projectHandler.logHandler.sIgnoreDelimChars.length; j++) 
							{
								// A token opens a grouped value when it holds an ignore-delimiter
								// character whose pair is missing or is that same single
								// occurrence, as with one quote mark.
								if(sTok.indexOf(projectHandler.logHandler.sIgnoreDelimChars[j]) != -1 && (sTok.indexOf(projectHandler.logHandler.sIgnoreDelimChars[j]) == sTok.lastIndexOf(CommonData.getIgnoreDelimCharPair(projectHandler.logHandler.sIgnoreDelimChars[j])) || sTok.lastIndexOf(CommonData.getIgnoreDelimCharPair(projectHandler.logHandler.sIgnoreDelimChars[j])) == -1)) {
									sbOldData.append(sTok).append(" ");
									sSelectedDelim = projectHandler.logHandler.sIgnoreDelimChars[j];
									isFlag = true;
									break;
								}
							}
							if(isFlag) continue; 
							if(projectHandler.logHandler.iId == 100) { //웹로그
								if(sTok.indexOf("=") != -1 && projectHandler.logHandler.vcColName.contains(sTok.substring(0, sTok.indexOf("=")))) {
									// The search starts at the last filled column so that a
									// repeated name fills the next slot in order. It falls back to
									// the first occurrence.
									iIndex = projectHandler.logHandler.vcColName.indexOf(sTok.substring(0, sTok.indexOf("=")), iIndex);
									if(iIndex == -1) {
										iIndex = projectHandler.logHandler.vcColName.indexOf(sTok.substring(0, sTok.indexOf("=")));
									}
									vcColumns.remove(iIndex);
									vcColumns.insertElementAt(sTok, iIndex);
									iIndex++;
								}
							}else {
								vcColumns.add(sTok);
							}
						} else{
							vcColumns.add(sTok);
						}
					}else {
						int iCheckIndex = 0;
						if((iCheckIndex = (sTok.lastIndexOf(CommonData.getIgnoreDelimCharPair(sSelectedDelim)))) != -1) {
							// A closing character escaped by a backslash does not end the group.
							if(iCheckIndex-1 >= 0 && sTok.charAt(iCheckIndex-1) == '\\') {
								sbOldData.append(sTok).append(" ");
							}else {
								String sNewData = sbOldData.toString()+sTok;
								if(projectHandler.logHandler.iId == 100) { //웹로그
									if(sNewData.indexOf("=") != -1 && projectHandler.logHandler.vcColName.contains(sNewData.substring(0, sNewData.indexOf("=")))) {
										iIndex = projectHandler.logHandler.vcColName.indexOf(sNewData.substring(0, sNewData.indexOf("=")), iIndex);
										if(iIndex == -1) {
											iIndex = projectHandler.logHandler.vcColName.indexOf(sNewData.substring(0, sNewData.indexOf("=")));
										}
										vcColumns.remove(iIndex);
										vcColumns.insertElementAt(sNewData, iIndex);
										iIndex++;
									}
								}else {
									vcColumns.add(sNewData);
								}
								sbOldData.setLength(0);
								sSelectedDelim = "";
								isFlag = false;
							}
						}else {
							sbOldData.append(sTok).append(" ");
						}
					}
				}
			}   
			// A group still open at the end of the line is still emitted as a column.
			if(isFlag) {
				String sNewData = sbOldData.toString()+sToken.get(sToken.size()-1);
				if(projectHandler.logHandler.iId == 100) { //웹로그
					if(sNewData.indexOf("=") != -1 && projectHandler.logHandler.vcColName.contains(sNewData.substring(0, sNewData.indexOf("=")))) {
						iIndex = projectHandler.logHandler.vcColName.indexOf(sNewData.substring(0, sNewData.indexOf("=")), iIndex);
						if(iIndex == -1) {
							iIndex = projectHandler.logHandler.vcColName.indexOf(sNewData.substring(0, sNewData.indexOf("=")));
						}
						vcColumns.remove(iIndex);
						vcColumns.insertElementAt(sNewData, iIndex);
						iIndex++;
					}
				}else {
					vcColumns.add(sNewData);
				}
				sbOldData.setLength(0);
				sSelectedDelim = "";
				isFlag = false;
			}   
			if(!vcTempColPattern.isEmpty()) {
				Vector<String> vcPattern = new Vector<String>();
				// The pattern list is padded with {string} so every column has a pattern to match.
				if(vcColumns.size() > vcTempColPattern.size()) {
					int iSize = vcColumns.size() - vcTempColPattern.size();	
					for(int i = 0; i < iSize; i++) {
						vcTempColPattern.add("{string}");
					}
				}
				for(int k = 0; k < vcColumns.size(); k++) {
					String sPattern = vcTempColPattern.get(k).toString();
					Vector<String> vcTemp = CommonData.matchesPatternData(vcColumns.get(k).toString(), sPattern);   
					for(int l = 0; l < vcTemp.size(); l++) {
						vcPattern.add(vcTemp.get(l));   
					}
				}
				vcColumns = vcPattern;
			}
			Vector<String> vcMerge = new Vector<String>();
			StringBuffer sbMerge = new StringBuffer();
			boolean isMerge = false;
			iIndex = 0;   
			// Consecutive {merge} columns are joined with spaces into one value. {delete} only
			// closes a pending merge and consumes no column. A {split} pattern consumes one extra
			// column per {split}, or one fewer when it has no {string}.
			for(String sColPattern : vcTempColPattern) {
				if(iIndex >= vcColumns.size()) break;   
				if(sColPattern.equals("{merge}")){
					if(!isMerge) {
						sbMerge.setLength(0);
						sbMerge.append(vcColumns.get(iIndex)).append(" ");
						isMerge = true;
					}else{
						sbMerge.append(vcColumns.get(iIndex)).append(" ");
					}
					iIndex++;
				}else if(sColPattern.equals("{delete}")) {
					if(!sbMerge.toString().equals("")) {
						vcMerge.add(sbMerge.toString().trim());
						sbMerge.setLength(0);
						isMerge = false;
					}
				}else{
					if(sColPattern.indexOf("{split}") != -1) {
						if(!sbMerge.toString().equals("")) {
							vcMerge.add(sbMerge.toString().trim());
							sbMerge.setLength(0);
							vcMerge.add(vcColumns.get(iIndex));
							int iCount = CommonData.search(sColPattern, "{split}");
							if(sColPattern.indexOf("{string}") == -1) {
								iCount -= 1;
							}
							for(int k = 0; k < iCount; k++) {
								iIndex++;
								vcMerge.add(vcColumns.get(iIndex));
							}
						}else {
							vcMerge.add(vcColumns.get(iIndex));
							int iCount = CommonData.search(sColPattern, "{split}");
							if(sColPattern.indexOf("{string}") == -1) {
								iCount -= 1;
							}
							for(int k = 0; k < iCount; k++) {
								iIndex++;
								vcMerge.add(vcColumns.get(iIndex));
							}
						}   
					}else {
						if(!sbMerge.toString().equals("")) {
							vcMerge.add(sbMerge.toString().trim());
							sbMerge.setLength(0);
							vcMerge.add(vcColumns.get(iIndex));
						}else {
							vcMerge.add(vcColumns.get(iIndex));
						}
					}    
					isMerge = false;
					iIndex++;
				}
			}   
			if(!sbMerge.toString().equals("")) {
				vcMerge.add(sbMerge.toString().trim()); 
				sbMerge.setLength(0); 
			}
			vcColumns = vcMerge;
			StringBuffer sbTemp = new StringBuffer();
			int size = vcColumns.size();
			for (int i=0;i<size;i++){
				if(i != size - 1)
					sbTemp.append(vcColumns.get(i)).append(",");
				else
					sbTemp.append(vcColumns.get(i));
			}
			sTemp = sbTemp.toString();
		}catch(Exception ex){
			ex.printStackTrace();
			System.out.println("[TextReader][toCSV] : "+ ex.getMessage()); 
		}
		return sTemp; 
	}  
	/**
	 * Skips the first token, maps the month abbreviation to two digits and strips a trailing comma
	 * from the day. It builds sDate as year-month-day with the day not zero-padded. An unknown
	 * month name is kept as is. Fewer than four tokens throw NoSuchElementException.
	 */
	private void dateParsing(String date){
		StringTokenizer st = new StringTokenizer(date," ",false);
		st.nextToken(); //Date
        String sMonth = st.nextToken();
        for(int i = 0; i<MONTH.length;i++){
            if(MONTH[i][0].equals(sMonth)){
              sMonth = MONTH[i][1];
              break;
            }
        }
        String sDay = st.nextToken();
        if(sDay.endsWith(",")){  
              sDay = sDay.substring(0,sDay.indexOf(","));
        }
        String sYear = st.nextToken();
        sDate = sYear+"-"+sMonth+"-"+ sDay;
	}
	  
	@Override
	public void read(ProjectHandler handler) throws Exception {
		this.projectHandler = handler;
		vcTempColPattern = null;
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
		this.isAdvanceSetting = isAdvanceSetting();
		isLastpage = false;
		isLineOver = false;
		isStop = false;
		isParsingError = false;
		iErrorType = -1;
		isReadLastPage = false;
		if(!arData.isEmpty()){
			arData.clear();
			arSrcData.clear();
		}
		
		try {
			
			if(projectHandler.isFlag){
				readIndexing(projectHandler,-1,-1);
				return;
			}
			/* ZIP 파일은 압축 파일명으로 구분 */
			if(projectHandler.sOpenFile.endsWith(".zip")){
				if(!sReadFileName.equals(projectHandler.sZipFile)){
					mapPointer.clear();
					sReadFileName = projectHandler.sZipFile;
				}
			}else{ 
				if(!sReadFileName.equals(projectHandler.sOpenFile)){
					mapPointer.clear();
					sReadFileName = projectHandler.sOpenFile;
				}  
			}
			
			if(projectHandler.sOpenFile.endsWith(".zip")){
				readZip(projectHandler);
				return;
			}
			if(projectHandler.sOpenFile.endsWith(".gz")){
				readGzip(projectHandler);
				return;
			}
			
			Vector<String> vcTextFile = new Vector<String>(); 
			RandomAccessFile rf = new RandomAccessFile(projectHandler.sOpenFile, "r");
			
			int iTotal = 0;
			int iTmpCount = 0;
			String sData = null;
			lReadFileSize = rf.length();
			// Line 0 starts at the top of the file. Any other start line needs a cached offset,
			// otherwise it is located by scanning below.
			if(mapPointer.containsKey(projectHandler.sLine+"") || projectHandler.sLine == 0){
				if(projectHandler.sLine != 0)  rf.seek(((Long)mapPointer.get(projectHandler.sLine+"")).longValue());
				iCnt = 0;
				sbMergeLine.setLength(0);
				while(((sData = rf.readLine()) != null) && !isStop) {
					if(sData.trim().equals("") || (projectHandler.logHandler.sIgnoreLineChar.equals("")?false:sData.startsWith(projectHandler.logHandler.sIgnoreLineChar))){//빈 줄과 제외 문자로 시작하는 줄은 건너뜀
						continue;
					}
					sbMergeLine.append(sData).append(" ");  
					iCnt++; 
					// Every iMergeLineCount kept lines form one record, and a line starting with
					// "<@" closes its record early.
					if (iCnt >= projectHandler.iMergeLineCount || sData.startsWith("<@")){
						iCnt = 0;
						sData=sbMergeLine.toString();
						sbMergeLine.setLength(0);
						if(iTotal<projectHandler.eLine){
							// Only the first 10 records are sampled for the encoding check.
							if(iTotal<10){  
								vcTextFile.add(CommonData.toKorean(sData, projectHandler.sEncoding));
							}
							textAdd(sData,true);
						}
						iTotal++;
					}
					if(iTotal+1>projectHandler.eLine) break;
				}	
				// Lines left over at the end of the file still form a final, shorter record.
				if(sbMergeLine.length() != 0) {
					iCnt = 0; 
					sData=sbMergeLine.toString();
					sbMergeLine.setLength(0);
					if(iTotal<projectHandler.eLine){
						if(iTotal<10){
							vcTextFile.add(CommonData.toKorean(sData, projectHandler.sEncoding));
						}
						textAdd(sData,true);
					}
					iTotal++;
				}
				if(mapPointer.size() <= 1 || projectHandler.sLine == 0) {
					//처음 읽는 파일만 encoding 여부를 확인
					checkTextFile(vcTextFile);
				}
				// The key is the sum of start line and page size, so it names where the next page
				// starts: sLine 100 with eLine 50 stores the current file pointer under "150".
				if(!mapPointer.containsKey(projectHandler.sLine+ projectHandler.eLine+"")){
					mapPointer.put(new Long(projectHandler.sLine+ projectHandler.eLine).toString(),new Long(rf.getFilePointer()));
				}
			}else{
				// No offset is cached for this start line, so the file is scanned in 320000-byte
				// chunks, counting delimiters until the chunk holding line sLine is found. Its
				// offset is cached, and the recursive read then takes the cached branch.
				int nPos = 0;
				long lPointer = 0; 
				ByteBuffer bBuffer = ByteBuffer.allocate(320000);
				boolean isCheck = false;
				FileChannel fc = rf.getChannel();
				try { 
					while( ((nPos = fc.read(bBuffer)) > 0) && !isStop)
					{
						String strData = new String(bBuffer.array(), 0, nPos,projectHandler.sEncoding);
						if(!(strData.endsWith(sDelim) && strData.endsWith("\r"))) {
							iTmpCount--;
						}
						// sDelim is a field, so once a chunk without "\n" switches it to "\r", the
						// switch holds for later chunks and later reads.
						if(strData.indexOf(sDelim) == -1) sDelim = "\r";
						// A chunk with n delimiters holds n + 1 lines, the last of which may be
						// partial.
						int iCount = CommonData.search(strData,sDelim) + 1;
						if(projectHandler.sLine < iTmpCount+iCount)
						{
							// The base offset is the file pointer after the previous chunk, plus
							// the byte length of the lines before the target inside this chunk.
							lPointer += getPointer(strData,sDelim,(projectHandler.sLine - iTmpCount)); 
							mapPointer.put(projectHandler.sLine + "" ,new Long(lPointer));
							rf.close();
							isCheck = true; 
							read(projectHandler);
							return;
						}
						else
						{
							lPointer = rf.getFilePointer();
							iTmpCount += iCount; 
							bBuffer.clear();
						}
					}
					// If the scan ends without reaching sLine, the requested line lies past the
					// end of the file.
					if(isCheck) {
						isLineOver = false;
					}else {
						isLineOver = true;
					}
				} catch (Exception ex) { 
					System.out.println("[TextParser][read()] : "+ex.getMessage());
					isLineOver = true;
				} 
			}
			
			try{
				// && binds before ||, so this is the last page when the file is exhausted, or when
				// fewer than eLine records were collected without a stop.
				if(rf.getFilePointer() == rf.length() || iTotal<projectHandler.eLine && !isStop) {
					isReadLastPage = true;
				}else {
					isReadLastPage = false;
				}
			}catch(Exception e){
				isReadLastPage = false;
			}
			rf.close();
		} catch(EOFException eof){
			System.out.println("EOF reached");
		}catch(FileNotFoundException fe){
			isParsingError = true;
			iErrorType = 3;
			System.out.println("[TextParser][read]FileNotFoundException : "+ fe);
			fe.printStackTrace();
		} catch(IOException ioe){
			isParsingError = true;
			iErrorType = 0;
			System.out.println("[TextParser][read]IOException : "+ioe.getMessage());
			ioe.printStackTrace();
		} catch (Exception ex) {
			System.out.println("[TextParser][read]Exception : "+ex.getMessage());
			iErrorType = 0;
			isParsingError = true;
			ex.printStackTrace();
		}
	}
	
	Vector<Vector> vcMonitorData = new Vector<Vector>(200);
	String sOldMointerFile = "";
	 
}
