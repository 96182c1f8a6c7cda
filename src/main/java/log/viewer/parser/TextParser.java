/*
 * Reads, pages, searches and transforms line-based log files, whether plain text, gzip streams or
 * entries inside zip archives, and hands the parsed rows on through textAdd, setParsingData,
 * listeners, output files or a database. The paging methods (read, readGzip, dump and the monitor
 * readers) find the byte offset of a requested line by counting delimiters chunk by chunk. They
 * cache that offset in a map keyed by line number and then re-enter themselves to read from it.
 * The tail readers instead scan the last buffer backwards. The filter, report, conversion and
 * split methods stream a file in large buffers, carry a line cut at a buffer edge into the next
 * buffer, and join iMergeLineCount physical lines into one logical row. All of them share mutable
 * instance state (projectHandler, the merge buffers, the delimiter, the stop and error flags and
 * the standard buffer size), so one call can see values left by another, and several methods read
 * projectHandler as set by an earlier call.
 */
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
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import java.io.OutputStream;
import log.viewer.common.ProgressRecord;
import java.io.BufferedInputStream;
import java.util.ArrayList;
import log.viewer.common.ReportHandler;
import java.io.FileOutputStream;
import log.viewer.common.CommonUtil;
import log.viewer.common.FilterHandler;
import log.viewer.pool.JDBCConnect;
import com.talnomex.basis.util.inner_DecimalFormat;
import java.net.ConnectException;
import java.util.Calendar;
import java.util.Date;
import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import com.talnomex.basis.util.Inner_StringUtil;
import java.io.InputStream;
import log.viewer.common.ConversionXmlParser;
import org.apache.commons.collections.FastArrayList;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Iterator;
import java.sql.SQLException;
import java.util.Locale;

public class TextParser extends AbstractParser implements LogHandler {

	/**
	 * Created once when the class loads. Because the constructor is private, getInstance hands
	 * this same object to every caller, so all the state below is shared by every user of the
	 * parser.
	 */
	private static final TextParser parser = new TextParser();
	/**
	 * Public monitor used only by waitCommand and notifyCommand; any thread that holds the class
	 * can wake a waiter through it.
	 */
	public static Object sync = new Object();
	/**
	 * Output of filter. It is opened on the first save path, then closed and reopened for each
	 * input file when no single save file name is given, and flushed and closed at the end of
	 * filter. filterAnalysis writes every matching row through it.
	 */
	private BufferedOutputStream bout;
	/**
	 * Read buffer used by readMonitorLastPage and by the plain-file branch of getLastLineNumber.
	 * Each call allocates a fresh one, so it lives across calls only as a field.
	 */
	private ByteBuffer buffer;	

	
	/**
	 * Returns Object, so callers must cast the result to TextParser or to one of its interfaces.
	 */
	public static Object getInstance() {
		return parser;
	}
	
	/**
	 * Size that iStandardBufferSize is set back to after filter and filterDBWizard shrink it for a
	 * small input. It is 3072000 while the field starts at 3276800, so after the first such reset
	 * every later read that uses the standard size works with 3072000-byte buffers.
	 */
	private final int BUFFER_SIZE_ORIGINAL = 3072000;
	private boolean bWriteFilePath = false;
	
	/**
	 * Line delimiter used by most scans. Several chunk scans assign "\r" to it when a chunk
	 * contains no "\n". Since it is an instance field, that switch stays in effect for every later
	 * call on the shared instance.
	 */
	private String sDelim = "\n";
	/**
	 * Only the first byte of each array is ever compared, so the byte-level end-of-line checks
	 * look at a single newline byte and a single carriage-return byte whatever the encoding.
	 */
	private byte[] bDelims = sDelim.getBytes();
	private byte[] bDelims2 = "\r".getBytes();
	private String sFileName;		
	
	/**
	 * Bytes consumed from the stream while exportReport reads the current indexed line, line
	 * ending included. The value outlives a call, so a continued export (lSLine not 0) subtracts
	 * what the previous call left here from its first skip.
	 */
	int iMod = 0;	
	/**
	 * Running count of bytes written by conversionCSV and conversionXML across calls. It is reset
	 * when iSaveIndex is 0 or when a conversion is stopped.
	 */
	int iConvPos = 0;
	boolean isLastpage = false;	
	/**
	 * Joins physical lines with single spaces until iMergeLineCount of them form one logical row.
	 * Nearly every reading method uses it, and most reset it together with iCnt before they start.
	 */
	private StringBuffer sbMergeLine = new StringBuffer();	
	/**
	 * Holds the same lines as sbMergeLine but joined with the delimiter instead of spaces. filter
	 * and split match on the space-joined row and write the original text from here.
	 */
	private StringBuffer sbOrginalLines = new StringBuffer();
	/**
	 * Number of physical lines currently held in sbMergeLine. When it reaches
	 * projectHandler.iMergeLineCount the row is emitted and the counter goes back to 0.
	 */
	private int iCnt = 0;
	private int iCurrentKb = 0;
	private int iCurrentSize = 0;
	private int iLine = 0;
	/**
	 * filter and filterDBWizard shrink this to the size of a small zip entry or gzip file and
	 * restore it to BUFFER_SIZE_ORIGINAL after each file. The other readers use whatever value it
	 * holds at the time.
	 */
	private int iStandardBufferSize = 3276800;	//1MB = 1024 * 1024 / 3200KB
	/**
	 * Bytes of a line that began in an earlier buffer and has no delimiter yet. getDelimPosition
	 * adds it to that line's length, and report clears it before a new file.
	 */
	private long iTmpLength;	
	private int iTotalKb = 0;
	/**
	 * Line total built by getLastLineNumber and by the counting loop of readMonitorLastPage.
	 * getLastLineNumber returns it and sets it to -1 when stopped.
	 */
	private int line = 0;
	/**
	 * Line number where the last page starts: total lines (divided by the merge count in
	 * reverseToken) minus the page size. readTxtTail and readMonitorLastPage return it.
	 */
	private long lLastLine;
	/**
	 * Byte offsets of line starts in the file named by sReadFileName, keyed by the line number
	 * written as decimal text. read, readGzip and dump store the offset of a requested start line
	 * after a chunk scan, and store the offset after a page under the key start+page, so the next
	 * page can seek directly. The map is cleared whenever a different file is opened.
	 */
	private Map<String, Long> mapPointer = new HashMap<String, Long>();
	/**
	 * Maps month abbreviations to two-digit months; only dateParsing uses it.
	 */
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
 
	/**
	 * Byte count of the last read in getLastLineNumber, which resets it before each count.
	 */
	private int iPos = 0; 
	/**
	 * Bytes processed so far. getLastLineNumber and filter reset it, and filterDBWizard adds each
	 * chunk to it for progress.
	 */
	private long lOffset = 0;

	long lReadByte = 0; 
	String sCSavePath;
	String sDate;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	/**
	 * File or zip entry name whose offsets mapPointer currently holds; read compares against it to
	 * detect a switch to another file.
	 */
	private String sReadFileName = "";
	
	/**
	 * Listeners registered through addReadFileListener; fireFileRead casts each of them to
	 * ReadFileListener.
	 */
	private Vector vcReadFileListener = new Vector();

	/**
	 * Private, so the static instance is the only one.
	 */
	private TextParser() {}

	public long getPointer(String sInput,String sDelim,long lStartLine) {
		long lPoint = 0;  
		int iLine = 0;
		int iPos = 0;  
		// Logs the requested line number to standard error on every call.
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
				// Moves past this delimiter so that the next indexOf finds the following line end.
				iPos = iIndex + sDelim.length();
			}
		} 
		return lPoint; 
	}
	 
	/**
	 * Turns one logical row into comma-joined columns. The row is returned untouched when the log
	 * is not delimiter-based. Otherwise it is split on logHandler.sDelim, tokens inside an
	 * ignore-delimiter pair are joined again, name=value tokens are placed by column name for log
	 * id 100, columns are expanded through the column patterns, {merge}, {delete} and {split} are
	 * applied, and the result is joined with commas. Values are not quoted, so a comma inside a
	 * value adds a column to the output. Returns null when any step throws.
	 */
	private String toCSV(int iNumber,String sData){  
		String sTemp = null;
		try{
			
			// A log that is not delimited has no columns to rebuild, so the merged row is written
			// as it is.
			if(!projectHandler.logHandler.isDelim) return sData; 
			// True while tokens are being collected into one field because an opening
			// ignore-delimiter character was seen without its pair.
			boolean isFlag = false;
			List sToken = CommonData.splitAll(sData.trim(), projectHandler.logHandler.sDelim);
			StringBuffer sbOldData = new StringBuffer();  
			Vector<String> vcColumns = new Vector<String>();
			// For log id 100 columns are placed by name, so one empty slot is prepared for each
			// configured column name and filled in place later.
			if(projectHandler.logHandler.iId == 100) {
				for(int i = 0; i < projectHandler.logHandler.vcColName.size(); i++){
					vcColumns.add("");
				} 
			}
			// Log kind 2 switches the shared logHandler to comma-delimited. The current row has
			// already been split above, so the change affects later rows and every other user of
			// that logHandler.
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
								// A token opens a grouped field when it holds an ignore-delimiter
								// character and either that character's pair is absent or the
								// pair's last position equals the opener's first position (the
								// same character appearing once). Such a token starts sbOldData,
								// and later tokens are appended with spaces until one holds the
								// pair.
								if(sTok.indexOf(projectHandler.logHandler.sIgnoreDelimChars[j]) != -1 && (sTok.indexOf(projectHandler.logHandler.sIgnoreDelimChars[j]) == sTok.lastIndexOf(CommonData.getIgnoreDelimCharPair(projectHandler.logHandler.sIgnoreDelimChars[j])) || sTok.lastIndexOf(CommonData.getIgnoreDelimCharPair(projectHandler.logHandler.sIgnoreDelimChars[j])) == -1)) {
									sbOldData.append(sTok).append(" ");
									sSelectedDelim = projectHandler.logHandler.sIgnoreDelimChars[j];
									isFlag = true;
									break;
								}
							}
							if(isFlag) continue; 
							if(projectHandler.logHandler.iId == 100) { //웹로그
								// Only tokens of the form name=value whose name is a configured
								// column are kept; anything else on a web-log row is dropped.
								if(sTok.indexOf("=") != -1 && projectHandler.logHandler.vcColName.contains(sTok.substring(0, sTok.indexOf("=")))) {
									// The search starts from the last filled slot so that repeated
									// names fill successive columns. If nothing is found from
									// there, it falls back to the first column with that name.
									iIndex = projectHandler.logHandler.vcColName.indexOf(sTok.substring(0, sTok.indexOf("=")), iIndex);
									if(iIndex == -1) {
										iIndex = projectHandler.logHandler.vcColName.indexOf(sTok.substring(0, sTok.indexOf("=")));
									}
									// Removing and then inserting replaces the placeholder in the
									// slot, so the vector stays the same length as the column
									// list.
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
							// A closing character escaped with a backslash does not end the group;
							// the token is kept and collection goes on.
							if(iCheckIndex-1 >= 0 && sTok.charAt(iCheckIndex-1) == '\\') {
								sbOldData.append(sTok).append(" ");
							}else {
								// The group ends here. The collected tokens plus this one become a
								// single column value, with spaces in place of the delimiters that
								// the split removed.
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
			// A group never closed on this row becomes one column; substring drops the trailing
			// space added after its last token.
			if(isFlag) {
				String sNewData = sbOldData.substring(0, sbOldData.length() - 1);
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
			// When column patterns are configured, each column is passed through
			// CommonData.matchesPatternData with its pattern and may expand into several values.
			if(!vcTempColPattern.isEmpty()) {
				Vector<String> vcPattern = new Vector<String>();
				// Missing patterns are filled with {string}, for example two {string} entries for
				// 5 columns and 3 patterns. vcTempColPattern is the per-call clone, so this
				// padding lasts until the next method copies the list again from logHandler.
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
			// Second pass over the patterns. {merge} columns are gathered into one space-joined
			// value. {delete} only closes a pending merge and does not advance the column index. A
			// {split} pattern takes its column plus extra following columns, and any other pattern
			// copies one column. The loop stops when the columns run out.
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
							// Number of extra columns taken: the {split} count as returned by
							// CommonData.search, minus one when the pattern has no {string}. If
							// search reports 2 for a pattern without {string}, one extra column
							// follows, so the pattern yields two values.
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
					// Any pattern that is not {merge} ends a merge run and consumes at least the
					// current column.
					isMerge = false;
					iIndex++;
				}
			}   
			// A merge run that reaches the end of the patterns is flushed as the last column.
			if(!sbMerge.toString().equals("")) {
				vcMerge.add(sbMerge.toString().trim()); 
				sbMerge.setLength(0); 
			}
			vcColumns = vcMerge;
			// Plain comma join: columns "a", "b c" and "d" give "a,b c,d" with no trailing comma.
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
	 * Converts text such as "Tue Mar 5, YYYY" into "YYYY-03-5" in sDate. The first token is
	 * skipped, the month abbreviation is looked up in MONTH (and left unchanged when not found), a
	 * trailing comma is cut from the day, which is not zero-padded, and the fourth token is the
	 * year. Fewer than four space-separated tokens make StringTokenizer throw
	 * NoSuchElementException.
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
	  
	/**
	 * Loads one page of merged rows through textAdd into the parser's row lists, from logical line
	 * projectHandler.sLine for up to eLine rows. Report paging goes to readIndexing, zip and gzip
	 * files go to readZip and readGzip, and plain files are read with RandomAccessFile. If the
	 * offset of sLine is not cached yet, the file is scanned in 320000-byte chunks to find it, the
	 * offset is stored in mapPointer, and read calls itself, which then hits the cache and reads
	 * the page. The outcome flags (isLineOver, isReadLastPage, isParsingError, iErrorType) are
	 * left on the instance for the caller.
	 */
	@Override
	public void read(ProjectHandler handler) throws Exception {
		this.projectHandler = handler;
		vcTempColPattern = null;
		// Works on a copy, so the padding that toCSV adds to the pattern list never changes the
		// log definition itself.
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
		this.isAdvanceSetting = isAdvanceSetting();
		isLastpage = false;
		isLineOver = false;
		isStop = false;
		isParsingError = false;
		iErrorType = -1;
		isReadLastPage = false;
		// Both lists are cleared together, so raw and parsed rows stay index-aligned for this
		// page.
		if(!arData.isEmpty()){
			arData.clear();
			arSrcData.clear();
		}
		
		try {
			
			// Report mode reads only the indexed lines and bypasses the offset cache.
			if(projectHandler.isFlag){
				readIndexing(projectHandler,-1,-1);
				return;
			}
			/* ZIP 파일은 압축 파일명으로 구분 */
			if(projectHandler.sOpenFile.endsWith(".zip")){
				// For archives the cache is keyed by the entry name. Opening another entry resets
				// the offsets, but the same entry name in another archive does not.
				if(!sReadFileName.equals(projectHandler.sZipFile)){
					mapPointer.clear();
					sReadFileName = projectHandler.sZipFile;
				}
			}else{ 
				// A different plain or gzip file invalidates all cached offsets.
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
			// Fast path: the start offset is known, or the page starts at the top of the file.
			if(mapPointer.containsKey(projectHandler.sLine+"") || projectHandler.sLine == 0){
				if(projectHandler.sLine != 0)  rf.seek(mapPointer.get(projectHandler.sLine+"").longValue());
				iCnt = 0;
				sbMergeLine.setLength(0);
				// RandomAccessFile.readLine turns each byte into one char without decoding, which
				// is why rows pass through CommonData.toKorean with the project encoding before
				// the text check.
				while(((sData = rf.readLine()) != null) && !isStop) {
					if(sData.trim().equals("") || (projectHandler.logHandler.sIgnoreLineChar.equals("")?false:sData.startsWith(projectHandler.logHandler.sIgnoreLineChar))){//빈 줄과 제외 문자로 시작하는 줄은 건너뜀
						continue;
					}
					sbMergeLine.append(sData).append(" ");  
					iCnt++; 
					// A row is emitted when the merge count is reached, or when a line starts with
					// "<@", the file-header marker that filterAnalysis writes into combined
					// outputs, so a header never merges with the log lines after it. With a merge
					// count of 3, a header that follows one line emits a two-line row.
					if (iCnt >= projectHandler.iMergeLineCount || sData.startsWith("<@")){
						iCnt = 0;
						sData=sbMergeLine.toString();
						sbMergeLine.setLength(0);
						if(iTotal<projectHandler.eLine){
							// Only the first ten rows of the page are sampled for checkTextFile.
							if(iTotal<10){  
								vcTextFile.add(CommonData.toKorean(sData, projectHandler.sEncoding));
							}
							textAdd(sData,true);
						}
						iTotal++;
					}
					// Stops once eLine rows exist. With eLine 100 the loop ends right after the
					// 100th row, when iTotal+1 reaches 101.
					if(iTotal+1>projectHandler.eLine) break;
				}	
				// Lines left over when the file ended in the middle of a row are emitted as a
				// shorter row.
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
				// The text check runs only for the first page, or while at most one offset is
				// cached.
				if(mapPointer.size() <= 1 || projectHandler.sLine == 0) {
					//처음 읽는 파일만 encoding 여부를 확인
					checkTextFile(vcTextFile);
				}
				// The key is the numeric sum sLine+eLine turned into text, for example "100" for a
				// page starting at 0 with 100 rows. The value is the file pointer after the page,
				// which is where the next page starts.
				if(!mapPointer.containsKey(projectHandler.sLine+ projectHandler.eLine+"")){
					mapPointer.put(new Long(projectHandler.sLine+ projectHandler.eLine).toString(),new Long(rf.getFilePointer()));
				}
			}else{
				int nPos = 0;
				long lPointer = 0; 
				// The chunk count below relies on the channel sharing the RandomAccessFile's
				// position, so rf.getFilePointer() after each read is the offset where the next
				// chunk starts.
				ByteBuffer bBuffer = ByteBuffer.allocate(320000);
				boolean isCheck = false;
				FileChannel fc = rf.getChannel();
				try { 
					while( ((nPos = fc.read(bBuffer)) > 0) && !isStop)
					{
						String strData = new String(bBuffer.array(), 0, nPos,projectHandler.sEncoding);
						// Lowers the running line count by one unless the chunk ends with both the
						// delimiter and "\r", which can only happen when sDelim is itself "\r".
						if(!(strData.endsWith(sDelim) && strData.endsWith("\r"))) {
							iTmpCount--;
						}
						// A chunk without "\n" switches the shared delimiter to "\r" for this scan
						// and for all later ones.
						if(strData.indexOf(sDelim) == -1) sDelim = "\r";
						// Lines touched by this chunk: the delimiter count plus one, the last of
						// them possibly continuing into the next chunk.
						int iCount = CommonData.search(strData,sDelim) + 1;
						// The requested line lies in this chunk once sLine is below the lines
						// counted up to the end of it. For example, with 500 lines before the
						// chunk and 800 in it, sLine 1000 is found at the chunk's 500th line.
						if(projectHandler.sLine < iTmpCount+iCount)
						{
							// lPointer holds the file offset where this chunk began, so adding the
							// byte offset inside the chunk gives the absolute start of the line.
							lPointer += getPointer(strData,sDelim,(projectHandler.sLine - iTmpCount)); 
							mapPointer.put(projectHandler.sLine + "" ,new Long(lPointer));
							rf.close();
							isCheck = true; 
							// The file is closed before read is re-entered; the second call takes
							// the cached-offset path and fills the page.
							read(projectHandler);
							return;
						}
						else
						{
							// Remembers where the next chunk starts and adds this chunk's lines to
							// the count before clearing the buffer.
							lPointer = rf.getFilePointer();
							iTmpCount += iCount; 
							bBuffer.clear();
						}
					}
					// Reaching the end of the scan without finding the line means sLine is past
					// the end of the file.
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
				// Operator precedence makes this: pointer at end, OR (fewer rows than eLine AND
				// not stopped).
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
			iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
			System.out.println("[TextParser][read]FileNotFoundException : "+ fe);
			fe.printStackTrace();
		} catch(IOException ioe){
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_IO;
			System.out.println("[TextParser][read]IOException : "+ioe.getMessage());
			ioe.printStackTrace();
		} catch (Exception ex) {
			System.out.println("[TextParser][read]Exception : "+ex.getMessage());
			// Any other failure is marked with error type 0.
			iErrorType = 0;
			isParsingError = true;
			ex.printStackTrace();
		}
	}
	
	/**
	 * Records from the monitor readers. Each is a two-element vector holding the pattern name and
	 * the message, with matched patterns wrapped in ‡ markers.
	 */
	Vector<Vector> vcMonitorData = new Vector<Vector>(200);
	String sOldMointerFile = "";
	/**
	 * Offsets into the monitor filter file, keyed by line number text and including start+page
	 * keys for the next page. Cleared when sOldMointerFile changes.
	 */
	Map<String, Long> mapMonitorFilterPointer = new HashMap<String, Long>();
   
   String sOldMointerSearchFile = "";
   
   /**
    * Plays the same role as mapMonitorFilterPointer for readMonitorSearchPattern, keyed by Long
    * line numbers.
    */
   Map<Long, Long> mapMonitorPointer = new HashMap<Long, Long>();
    
    StringBuffer sbString = new StringBuffer();
    /**
     * getLastPage keeps this open across calls and replaces it only when the path changes.
     */
    RandomAccessFile rfLast = null;
    String sOldSourcePath;
    /**
     * Length of the pattern result file as last read, so that a later getPatternLastPage call can
     * start from there.
     */
    long lFilePointer;

   @Override
   public void readMonitorFilterFile(String sPath, long sLine, long eLine) { 
      projectHandler = new ProjectHandler();
      projectHandler.sEncoding = "EUC-KR";
      
      vcMonitorData.clear();
      isLineOver = false;
      isParsingError = false;
      
      RandomAccessFile rf = null;
      try {
         rf = new RandomAccessFile(sPath, "r");
         if(!sOldMointerFile.equals(sPath)) {
            mapMonitorFilterPointer.clear();
            sOldMointerFile = sPath;
         }
         
         // Scan path, taken only when the start line is not cached and is not the first line.
         if(!mapMonitorFilterPointer.containsKey(sLine+"") && sLine != 0) {
            long lPointer = 0;
            int nPos = 0;
            // Chunks of 100 * 3200 = 320000 bytes, the same size read uses.
            ByteBuffer bBuffer = ByteBuffer.allocate(100 * 3200);
            boolean isCheck = false;
            int iTmpCount = 0;
            
            FileChannel fc = rf.getChannel();
            try {
               while ((nPos = fc.read(bBuffer)) > 0) {
                  String strData = new String(bBuffer.array(), 0, nPos, projectHandler.sEncoding);
                  
                  // The count drops by one unless the chunk ends with both characters; with "\n"
                  // as the delimiter that means every chunk.
                  if (!strData.endsWith(sDelim) || !strData.endsWith("\r")) {
                      iTmpCount--;
                  }
                  
                  if (strData.indexOf(sDelim) == -1) {
                     sDelim = "\r";
                  }
                  
                  int iCount = CommonData.search(strData, sDelim) + 1;
                  if (sLine < iTmpCount + iCount) {
                     lPointer += getPointer(strData, sDelim, (sLine - iTmpCount));
                     mapMonitorFilterPointer.put(sLine+"", new Long(lPointer));
                     
                     // Pointer is cached now; read again from it
                     rf.close();
                     isCheck = true;
                     // Re-entry finds the cached offset and reads the page from there.
                     readMonitorFilterFile(sPath, sLine, eLine);
                     return ;
                  }
                  
                  lPointer = rf.getFilePointer();
                  iTmpCount+= iCount;
                  bBuffer.clear();
               }
               
               if(isCheck) {
                  isLineOver = false;
                  return ;
               } else {
                  // The start line is past the end of the file.
                  isLineOver = true;
                  rf.close();
                  return ;
               }
            } catch (Exception ex) {
               System.out.println("[TextParser][read()] : " + ex.getMessage());
               
               isLineOver = true;
               isParsingError = true;
               // Scan failures use error type 2.
               iErrorType = 2;
               return ;
            }
         }
         
         if(sLine != 0) {
            rf.seek(mapMonitorFilterPointer.get(sLine+"").longValue());
         }
         
         String sData = null;
         iLine = 0;
         while((sData = rf.readLine()) != null) {
            // readLine maps each byte to one char from 0 to 255, so getBytes("ISO-8859-1")
            // restores the original bytes, which are then decoded as EUC-KR.
            sData = new String(sData.getBytes("ISO-8859-1"), "EUC-KR");
            // The regex splits on the literal separator !@. Lines with fewer than three fields are
            // skipped and do not count toward eLine.
            String[] tokens = sData.split("\\!@");
            if(tokens.length < 3) {
               continue;
            }
            
            // column 추가처리
            String[] sPatterns = tokens[1].split("\\|");
            
            Vector<String> vcData = new Vector<String>();
            vcData.add(tokens[0]); // PatternName;

            String sMessage = tokens[2];
            // Wraps the first occurrence of each pattern in ‡ markers: the message "disk full on
            // sda" with patterns "full|sda" becomes "disk ‡full‡ on ‡sda‡". A pattern that is not
            // found leaves the message unchanged.
            for (String sPattern : sPatterns) {
               int index = sMessage.indexOf(sPattern);
               if(index >= 0) {
                  sMessage = sMessage.substring(0, index) + "‡" + sPattern + "‡" + sMessage.substring(index + sPattern.length());
               }
            }
            vcData.add(sMessage);
            
            // MonitoringData 추가
            vcMonitorData.add(vcData);
            
            iLine++;
            
            // iLine counts accepted records, so the page holds at most eLine of them.
            if(iLine >= eLine) {
               break;
            }
         }
         
         // Caches where the next page starts, under the numeric sum sLine+eLine written as text.
         if(!mapMonitorFilterPointer.containsKey(sLine+eLine+"")) {
            mapMonitorFilterPointer.put(sLine+eLine+"", new Long(rf.getFilePointer()));
         }
         
         try {
            // This is not the last page only when unread bytes remain and the page was filled or a
            // stop was requested.
            if (rf.getFilePointer() != rf.length() && (!(iLine < eLine) || isStop)) {
               isReadLastPage = false;
            } else {
               isReadLastPage = true;
            }
         } catch (Exception ex) {
             isReadLastPage = false;
         }
         
         rf.close();
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
         isParsingError = true;
         return ;
      } catch (IOException e) {
         e.printStackTrace();
         iErrorType = CommonData.PARSING_ERROR_IO;
         isParsingError = true;
         return ;
      }
   }

   /**
    * Pages the same way as readMonitorFilterFile, but keeps only records whose first field equals
    * patternData and caches offsets in mapMonitorPointer under Long keys. During the scan the
    * start offset is still located by physical line number, while iLine and the page limit count
    * only matching records.
    */
   @Override
   public void readMonitorSearchPattern(String sPath, long sLine, long eLine, String patternData) {
      projectHandler = new ProjectHandler();
      projectHandler.sEncoding = "EUC-KR";

      vcMonitorData.clear();
      isLineOver = false;
      isParsingError = false;
      
      RandomAccessFile rf = null;
      try {
         rf = new RandomAccessFile(sPath, "r");
         if(!sOldMointerSearchFile.equals(sPath)) {
            mapMonitorPointer.clear();
            sOldMointerSearchFile = sPath;
         }
         
         if(!mapMonitorPointer.containsKey(sLine) && sLine != 0) {
            long lPointer = 0;
            int nPos = 0;
            ByteBuffer bBuffer = ByteBuffer.allocate(100 * 3200);
            boolean isCheck = false;
            int iTmpCount = 0;
            
            FileChannel fc = rf.getChannel();
            try {
               while ((nPos = fc.read(bBuffer)) > 0) {
                  String strData = new String(bBuffer.array(), 0, nPos, projectHandler.sEncoding);
                  
                  if (!strData.endsWith(sDelim) || !strData.endsWith("\r")) {
                      iTmpCount--;
                  }
                  
                  if (strData.indexOf(sDelim) == -1) {
                     sDelim = "\r";
                  }
                  
                  int iCount = CommonData.search(strData, sDelim) + 1;
                  if (sLine < iTmpCount + iCount) {
                     lPointer += getPointer(strData, sDelim, (sLine - iTmpCount));
                     mapMonitorPointer.put(sLine, new Long(lPointer));
                     
                     // Pointer is cached now; read again from it
                     rf.close();
                     isCheck = true;
                     readMonitorSearchPattern(sPath, sLine, eLine, patternData);
                     return ;
                  }
                  
                  lPointer = rf.getFilePointer();
                  iTmpCount+= iCount;
                  bBuffer.clear();
               }
               
               if(isCheck) {
                  isLineOver = false;
                  return ;
               } else {
                  isLineOver = true;
                  return ;
               }
            } catch (Exception ex) {
               System.out.println("[TextParser][read()] : " + ex.getMessage());
               
               isLineOver = true;
               isParsingError = true;
               iErrorType = 2;
               return ;
            }
         }
         
         if(sLine != 0) {
            rf.seek(mapMonitorPointer.get(sLine));
         }
         
         String sData = null;
         iLine = 0;
         while((sData = rf.readLine()) != null) {
            sData = new String(sData.getBytes("ISO-8859-1"), "EUC-KR");
            String[] tokens = sData.split("\\!@");
            if(tokens.length < 3) {
               continue;
            }
            
            // Records of other patterns are skipped and do not count toward eLine.
            if(!patternData.equals(tokens[0])) {
            	continue;
            }
            
            // column 추가처리
            String[] sPatterns = tokens[1].split("\\|");
            
            Vector<String> vcData = new Vector<String>();
            vcData.add(tokens[0]); // PatternName;

            String sMessage = tokens[2];
            for (String sPattern : sPatterns) {
               int index = sMessage.indexOf(sPattern);
               if(index >= 0) {
                  sMessage = sMessage.substring(0, index) + "‡" + sPattern + "‡" + sMessage.substring(index + sPattern.length());
               }
            }
            vcData.add(sMessage);
            
            // MonitoringData 추가
            vcMonitorData.add(vcData);
            
            iLine++;
            
            if(iLine >= eLine) {
               break;
            }
         }
         
         // Caches the offset after this page under sLine+eLine.
         if(!mapMonitorPointer.containsKey(sLine + eLine)) {
            mapMonitorPointer.put(sLine + eLine, new Long(rf.getFilePointer()));
         }
         
         try {
            if (rf.getFilePointer() != rf.length() && (!(iLine < eLine) || isStop)) {
               isReadLastPage = false;
            } else {
               isReadLastPage = true;
            }
         } catch (Exception ex) {
             isReadLastPage = false;
         }
         
         rf.close();
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         isParsingError = true;
         iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
         return ;
      } catch (IOException e) {
         e.printStackTrace();
         isParsingError = true;
         iErrorType = CommonData.PARSING_ERROR_IO;
         return ;
      }
   }

   /**
    * Collects the newest eLine monitor records (all patterns when sPatternData is empty) from the
    * last iStandardBufferSize bytes of the file, walking backwards one line at a time, and then
    * counts every line of the whole file. The records are reversed into file order, and the return
    * value is the total line count minus eLine, which is the line where this last page begins.
    * isReadLastPage is set true on every exit through the end of the method.
    */
   @Override
   public long readMonitorLastPage(String sPath, int eLine, String sPatternData) {
      vcMonitorData.clear();
      isLineOver = false;
      isParsingError = false;
      
      int iBufferSize = iStandardBufferSize;
      long lSize = new File(sPath).length();
      // A file smaller than the buffer is read whole, from offset 0, into a buffer of its exact
      // size.
      long lBottom = lSize - iBufferSize;
      
      byte[] bBuffers;
      if (lBottom < 0) {
          lBottom = 0;
          bBuffers = new byte[(int)lSize];
      } else {
          bBuffers = new byte[iBufferSize];
      }
      
      RandomAccessFile rf = null;
      FileInputStream fin = null;
      
      try {
         rf = new RandomAccessFile(sPath, "r");
         
         int iPos = 0;
                  
         int iLine = 0;
         int iIndex = 0;
         
         rf.seek(lBottom);
         // One read of the tail block; iPos is the number of bytes actually obtained.
         iPos = rf.read(bBuffers, 0, bBuffers.length);
         
         // Walk the tail of the file backwards, line by line
         String sInput = new String(bBuffers, 0, iPos, "EUC-KR");
         while(true) {
            // The text after the last delimiter is the newest line not yet read. The search falls
            // back to "\r" for files that use it alone.
            iIndex = sInput.lastIndexOf(sDelim);
            
            if(iIndex == -1) {
               iIndex = sInput.lastIndexOf("\r");
            } 
            
            // When no delimiter is left, the method returns 0 at once, before the line count and
            // before the collected records are reversed; finally still closes the file. The text
            // before the first delimiter in the block, which may be a line cut by the block start,
            // is therefore never used.
            if(iIndex < 0) {
               return 0;
            }
            
            if(iLine >= eLine) {
               break;
            }
            
            // Steps past the delimiter; for CRLF text the trailing "\r" is removed next.
            String sData = sInput.substring(iIndex + sDelim.length());
            
            if(sData.endsWith("\r")) {
               sData = sData.substring(0, sData.lastIndexOf("\r"));
            }
            
            // Blank lines and lines starting with # are passed over without being counted.
            if(!sData.equals("") && !sData.startsWith("#")) {
               String[] tokens = sData.split("\\!@");
               if(tokens.length < 3) {
                  sInput = sInput.substring(0, iIndex); 
                  continue;
               }
               
               if(!sPatternData.equals("") && !sPatternData.equals(tokens[0])) {
                  sInput = sInput.substring(0, iIndex);
                  continue;
               }
               
               // column 추가처리
               String[] sPatterns = tokens[1].split("\\|");
               
               Vector<String> vcData = new Vector<String>();
               vcData.add(tokens[0]); // PatternName;

               String sMessage = tokens[2];
               for (String sPattern : sPatterns) {
                  int index = sMessage.indexOf(sPattern);
                  if(index >= 0) {
                     sMessage = sMessage.substring(0, index) + "‡" + sPattern + "‡" + sMessage.substring(index + sPattern.length());
                  }
               }
               vcData.add(sMessage);
               
               // MonitoringData 추가
               vcMonitorData.add(vcData);
               
               if(++iLine >= eLine) {
                  break;
               }
            }
            
            // Drops the line just handled so the next lastIndexOf finds the line before it.
            sInput = sInput.substring(0, iIndex);
         }
         
         System.out.println("   ==== 마지막 페이지 데이터 저장  완료. 라인 카운트 시작");
         
         rf.close();
         
         sInput = null;
         fin = new FileInputStream(sPath);
         FileChannel fc = fin.getChannel();
         buffer = ByteBuffer.allocate(iBufferSize);

         // Counts the lines of the whole file, independently of the record filter above.
         line = 0;
         
         while((iPos = fc.read(buffer)) > 0) {
            String sData = null;
            byte[] bBuffer= buffer.array();
            
            // A full chunk that does not end on a line break holds a line that continues into the
            // next chunk, so one is subtracted to count that line once. A short final chunk that
            // ends on a line break drops that byte so no empty line is counted: "a\nb\n" becomes
            // "a\nb", which has one delimiter and gives 2 lines.
            if(iPos == iBufferSize) {
                if(bBuffer[iPos-1] != bDelims[0] && bBuffer[iPos-1] != bDelims2[0]) {
                 line -- ;
                }
            } else if(bBuffer[iPos-1] == bDelims[0] || bBuffer[iPos-1] == bDelims2[0]) { // 마지막 값이 라인피드 일때  
                iPos --;
            }
            
            sData = new String(bBuffer, 0, iPos, "EUC-KR");
            
            if(sData.indexOf(sDelim) == -1) {
               sDelim = "\r";
            }
            
            // Lines in this chunk: the delimiter count plus one.
            line += CommonData.search(sData, sDelim) + 1;
            
            buffer.clear();
         }
         
         System.err.println("Total line : " + line);
         
         fc.close();
         fin.close();
         
         // Total lines minus the page size; for example, 1000 lines and eLine 50 give 950.
         lLastLine = line;
         lLastLine -= eLine;
         
         // The records were gathered newest first; reversing them restores file order.
         Collections.reverse(vcMonitorData);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         
         isParsingError = true;
         iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
      } catch (IOException e) {
         e.printStackTrace();
         
         isParsingError = true;
         iErrorType = CommonData.PARSING_ERROR_IO;
      } finally {
         if(rf != null) {
            try {
               rf.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
         
         if(fin != null) {
            try {
               fin.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }
      
      isReadLastPage = true;
      
      return lLastLine;
   }
   /**
    * Returns the live vector, which the next monitor read clears and refills.
    */
   @Override
   public Vector<Vector> getMoniterData() {
      return vcMonitorData;
   }

   /**
    * Reads only the lines whose byte offsets are listed in projectHandler.arIndex from
    * sReportOpenFileName, which may be a zip entry (sReportZipFile), a gzip file or a plain file,
    * and passes them through textAdd in merged rows. Streams cannot seek, so each offset is
    * reached by skipping the distance from the end of the line read before it. Errors set
    * isParsingError and iErrorType instead of propagating.
    */
   @Override
   public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
      try {
         this.projectHandler = projectHandler; 
         
         vcTempColPattern = null;
         vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
         
         isAdvanceSetting  = isAdvanceSetting();
         
         String sData = null;
         // Bytes consumed by the current line, line ending included; the next skip subtracts it.
         // It is declared locally, so it starts at 0 on every call.
         int iMod = 0;
         int iTotal = 0;
         
         isLineOver = false;
         isStop = false;
         isParsingError = false;
         iErrorType = -1;
         isReadLastPage = false;         
         
         if(projectHandler.sReportOpenFileName.endsWith(".zip")) {
            ZipFile zfile = new ZipFile(new File(projectHandler.sReportOpenFileName));
            
            Enumeration e = zfile.getEntries();
            ZipEntry ze = null;
            
            iCnt = 0;
            sbMergeLine.setLength(0);
            
            while(e.hasMoreElements()){
               ze = (ZipEntry) e.nextElement();
               
               // Only the entry named by sReportZipFile is read; the loop stops after it.
               if(!projectHandler.sReportZipFile.equals(ze.getName())) {
                  continue;
               }
               
               DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
               
               StringBuffer sbInput = new StringBuffer(); 
               for(int i=0; i<projectHandler.arIndex.size(); i++) {
                  // Streams can only skip forward, relative to the end of the previous line
                  if(i==0) {
                     bis.skip(projectHandler.arIndex.get(i));
                  } else {
                     // Line i-1 at offset p consumed iMod bytes, so the stream sits at p+iMod and
                     // the skip is arIndex[i]-(p+iMod). For offsets 0 and 10, where the first line
                     // "abcdefg\r\n" consumes 9 bytes, the second skip is 1.
                     bis.skip(projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i-1) + iMod));
                  }
      
                  iMod = 0;
                  sbInput.setLength(0);
                  
                  boolean isEol = false;
                  // Reads one line byte by byte. "\n" or the end of the stream ends it, and bytes
                  // are appended as chars without decoding. "\r\n" ends it only when some text has
                  // been read, so a blank CRLF line does not end the read and the next line is
                  // appended instead. After a "\r" that is not followed by "\n", the following
                  // byte is consumed and not kept.
                  for (int c = -1; !isEol;) {
                      switch(c = bis.read()) {
                      case -1:
                      case '\n':
                          if(c != -1){
                              iMod++;
                          }
                          isEol = true;
                          break;
                      case '\r':
                          iMod++;
                          if ((bis.read()) == '\n'){
                              iMod++;
                              if (sbInput.length() != 0){
                                  isEol = true;
                              }
                          }
                          break;
                      default:
                          iMod++;
                          sbInput.append((char) c);
                      }
                  }
                 
                  sData = sbInput.toString();
                  
                  sbMergeLine.append(sData).append(" ");
                  iCnt++;
                  // Rows are emitted only when the merge count is reached; lines left over after
                  // the last index are not emitted.
                  if(iCnt >= projectHandler.iMergeLineCount) {
                     iCnt = 0;
                     
                     sData = sbMergeLine.toString();
                     sbMergeLine.setLength(0);
                     
                     textAdd(sData, true);
                  }
               }
               
               bis.close();
               
               zfile.close();
               
               break;
            }
         
         } else if(projectHandler.sReportOpenFileName.endsWith(".gz")) {
            // The same indexed reading, over the decompressed gzip stream.
            GZIPInputStream gis = new GZIPInputStream(new FileInputStream(projectHandler.sReportOpenFileName));
            
            StringBuffer sbInput = new StringBuffer();
            for(int i=0; i<projectHandler.arIndex.size(); i++) {
               if(i==0) {
                  gis.skip(projectHandler.arIndex.get(i));
               } else {
                  gis.skip(projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i-1) + iMod));
               }
   
               iMod = 0;
               sbInput.setLength(0);
               
               boolean isEol = false;
               for (int c = -1; !isEol;) {
                   switch(c = gis.read()) {
                   case -1:
                   case '\n':
                       if(c != -1){
                           iMod++;
                       }
                       isEol = true;
                       break;
                   case '\r':
                       iMod++;
                       if ((gis.read()) == '\n'){
                           iMod++;
                           if (sbInput.length() != 0){
                               isEol = true;
                           }
                       }
                       break;
                   default:
                       iMod++;
                       sbInput.append((char) c);
                   }
               }
              
               sData = sbInput.toString();
               
               sbMergeLine.append(sData).append(" ");
               iCnt++;
               if(iCnt >= projectHandler.iMergeLineCount) {
                  iCnt = 0;
                  
                  sData = sbMergeLine.toString();
                  sbMergeLine.setLength(0);
                  
                  textAdd(sData, true);
               }
            }
            
            gis.close();
            
         } else {
            // Without an index there is nothing to read from a plain file.
            if(projectHandler.arIndex == null) {
               return ;
            }
            
            RandomAccessFile rf = new RandomAccessFile(projectHandler.sReportOpenFileName, "r");
         
            for(int i=0; i<projectHandler.arIndex.size(); i++) {
               // Plain files seek straight to each absolute offset, then read the indexed line
               // plus the iMergeLineCount-1 lines after it to form one row.
               rf.seek(projectHandler.arIndex.get(i));
               
               sData = rf.readLine();
               sbMergeLine.append(sData).append(" ");
               iCnt++;
   
               for(int j=1; j<projectHandler.iMergeLineCount; j++) {
                  sData = rf.readLine();
                  sbMergeLine.append(sData).append(" ");
                  iCnt++;
               }
            
               sData = sbMergeLine.toString();
               sbMergeLine.setLength(0);
               
               textAdd(sData, true);
               
               // iFilter counts the rows read in this branch.
               iFilter++;
            }
            
            rf.close();
         }

         
         try {
            // This is the last page unless the page end differs from lCountReport and
            // lEndReportLine is at most iTotal.
            if (projectHandler.lStartReportLine + projectHandler.lEndReportLine != projectHandler.lCountReport && (!(iTotal < projectHandler.lEndReportLine))) {
               isReadLastPage = false;
            } else {
               isReadLastPage = true;
            }
         } catch (Exception ex) {
             isReadLastPage = false;
         }
      } catch (FileNotFoundException fe) {
         isParsingError = true;
         // A missing file sets error type 1.
         iErrorType = 1;
         isReadLastPage = false;
         System.out.println("[TextParser][readIndexing]FileNotFoundException : " + fe);
      } catch (IOException ioe) {
         isParsingError = true;
         iErrorType = CommonData.PARSING_ERROR_IO;
         isReadLastPage = false;
         System.out.println("[TextParser][readIndexing] IOException : " + ioe.getMessage());
      } catch (Exception ex) {
         System.out.println("[TextParser][readIndexing] Exception : " + ex.getMessage());
         iErrorType = 0;
         isParsingError = true;
         isReadLastPage = false;
      }
   }

	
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
		// Writes every line listed in projectHandler.arIndex to objExportWriter, each ending in
		// "\n" and encoded in the project encoding. When iExportKind is REPORT_CSV_EXPORT the line
		// is written as CSV of its parsed columns, otherwise as the trimmed raw line. objReadFile
		// decides how lines are reached: a DataInputStream (zip entry) or GZIPInputStream by
		// forward skips, a RandomAccessFile by seeking. lSLine is the row number of the first
		// index; when it is not 0, the stream is taken to continue from lCurrnetPosition plus the
		// iMod that the previous call left.
		super.exportReport(projectHandler ,objReadFile ,objExportWriter ,lCurrnetPosition ,lSLine ,iExportKind);
		
		vcTempColPattern = null;
		vcTempColPattern = (Vector) (projectHandler.logHandler.vcColPattern).clone();
		isAdvanceSetting = isAdvanceSetting();
		ProgressRecord proHandler = new ProgressRecord();
		long lNo = projectHandler.lStartReportLine;
		String sData=null;
		// iFilter carries the running row number that the progress events report.
		iFilter = (int)lSLine;
		long lProgress = lCurrnetPosition;
		long lSkipPosition = 0;
		try{
			// Nothing is exported without an index.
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
						// A fresh export starts at the beginning of the stream, so the first skip
						// is the absolute offset.
						bis.skip((long)projectHandler.arIndex.get(i));
					}else if(i == 0){
						// A continued export sits at lCurrnetPosition plus the bytes of the last
						// line read, which the iMod field holds from the previous call.
						bis.skip((long)projectHandler.arIndex.get(i) - (lCurrnetPosition + iMod));
					}else{
						// Later lines skip the gap from the end of the previous line; for example,
						// offsets 100 and 150 after reading a 30-byte line give a skip of 20.
						bis.skip((long)projectHandler.arIndex.get(i) - ((long)projectHandler.arIndex.get(i-1)+iMod));						
					}
					iMod=0;
					input.setLength(0);
					eol = false;
					
					// Uses the same byte-wise line reader as readIndexing: "\n" or the end of the
					// stream ends the line, and "\r\n" ends it only after some text.
					while (!eol) {
						switch (c = bis.read()) {
							case -1:
							case '\n':
								if (c != -1) {iMod++;}
								eol = true;
								break;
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
					// The converted text is taken from index 0 of arData or arSrcData right after
					// textAdd, and removeData is called before the row is written.
					textAdd(sData,true);		
					if(iExportKind == CommonData.REPORT_CSV_EXPORT){
						sData = toCSV(((Vector)arData.get(0)).iterator());
					}else{
						sData =arSrcData.get(0).trim();
					}
					// Every exported row ends with a newline.
					if(!sData.endsWith("\n"))
						sData += "\n";
					removeData();
					objExportWriter.write(sData.getBytes(projectHandler.sEncoding));
					lProgress += lSkipPosition;
					// The first row of a fresh export resets iFilter to 0 and sends the initial
					// progress record. Every other row sends a transfer update, so stream exports
					// report progress for each line.
					if(lSLine <= 0 && i == 0){
						iFilter=0;
						proHandler.iProgressType = CommonData.REPORT_EXPORT;
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName()+"("+projectHandler.sReportZipFile+")"; 
						proHandler.lTotalSize =  (projectHandler.lCountReport);
						proHandler.lCurrent = iFilter;
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						fireProgressValue(proHandler);
					}else{
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						proHandler.iProgressType = CommonData.REPORT_EXPORT;
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName()+"("+projectHandler.sReportZipFile+")";
						proHandler.lTotalSize =  projectHandler.lCountReport;
						proHandler.isDataTransfer = true;
						fireProgressValue(proHandler);
					}
					iFilter++;
					lNo++;
				}
			}else if(objReadFile instanceof GZIPInputStream) {
	        	// The same flow for gzip streams; lSkipPosition keeps each skip distance, which is
	        	// added to lProgress.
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
					if(iExportKind == CommonData.REPORT_CSV_EXPORT){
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
						proHandler.iProgressType = CommonData.REPORT_EXPORT;
						// Progress here names only the file, without the entry suffix used for
						// zip.
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName();
						proHandler.lTotalSize =  (projectHandler.lCountReport);
						proHandler.lCurrent = iFilter;
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						fireProgressValue(proHandler);
					}else{
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						proHandler.iProgressType = CommonData.REPORT_EXPORT;
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName();
						proHandler.lTotalSize =  projectHandler.lCountReport;
						proHandler.isDataTransfer = true;
						fireProgressValue(proHandler);
					}
					iFilter++;
					lNo++;
				}
			}else{
				RandomAccessFile rf = (RandomAccessFile)objReadFile;
			
				// Random-access files seek to each absolute offset and read a single line.
				// lCurrnetPosition tracks the current offset and is printed if the export fails.
				for(int i=0;i<projectHandler.arIndex.size();i++){
					lCurrnetPosition = (long)projectHandler.arIndex.get(i);
					rf.seek(lCurrnetPosition);
					sData = rf.readLine();
					textAdd(sData,true);
					if(iExportKind == CommonData.REPORT_CSV_EXPORT){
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
						proHandler.iProgressType = CommonData.REPORT_EXPORT;
						proHandler.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName();
						proHandler.lTotalSize =  (projectHandler.lCountReport);
						proHandler.lCurrent = iFilter;
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						fireProgressValue(proHandler);
					}else if(i%1000 == 0){
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						proHandler.iProgressType = CommonData.REPORT_EXPORT;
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
		// Returns a short preview of the start of a file for the setup screens: up to about 30
		// merged rows of iMergeLineCount lines each, from a plain file, the first suitable zip
		// entry or a gzip file, decoded with sEncoding. The same rows, converted by
		// CommonData.toKorean, go to checkTextFile. The zip and gzip branches read only the first
		// 320KB and tokenize it with StringTokenizer, which drops empty lines; the plain branch
		// reads line by line and skips blank lines.
		Vector<String> vcTextFile = new Vector<String>();
		Vector<String> vcData = new Vector<>();
		isStop = false;
		isAscii = true;
		isParsingError = false;
		iErrorType = -1;
		// Name of the zip entry chosen for the preview; it stays null until an entry is found.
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
					
					// Directories, empty entries and entries ending in zip or gz are skipped. Only
					// the first readable entry is previewed, after which the loop breaks.
					if(!ze.isDirectory() && ze.getSize()>0) {
						
	
						if(!(ze.getName().endsWith("zip") || ze.getName().endsWith("gz") )){
							DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));

								int sz = (int)ze.getSize();
								
								// Reads at most 320 * 1024 bytes, or the whole entry if it is
								// smaller.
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

								if(ln == -1){
									return vcData;
								}
								
								// A line cut at the end of the 320KB window is previewed as it is.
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
									// Stops after the row that makes iLine exceed 30 (that is,
									// after 31 rows), or when tokens run out or a stop is
									// requested.
									if((++iLine)>30 || !token.hasMoreTokens() || isStop)
										break;
								}

							// Lines left in an unfinished merge become one extra row.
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

				// The gzip preview decompresses only the first 320 * 1024 bytes.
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
						
						// The plain branch stops before adding a 31st row, so it returns at most
						// 30 full rows.
						if(iLine >= 30)
							break;
						vcTextFile.add(CommonData.toKorean(sData,sEncoding));
						// Rows returned from the plain branch are already converted by toKorean.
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
			
			// Every branch feeds the rows it collected to checkTextFile.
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
    
    /**
     * Loads the last page for display. The final iStandardBufferSize bytes of a plain file, of the
     * decompressed gzip stream, or of zip entry sZip are read, and reverseToken passes the last
     * iEndLine merged rows to textAdd and sets lLastLine, which is returned. The method reads
     * logHandler and iMergeLineCount from projectHandler without setting it, so an earlier call
     * such as read must have set it. -1 is returned when a stop is seen before the tail is read.
     */
    @Override
    public long readTxtTail(String sPath, String sZip, int iEndLine)
    {
        int iBufferSize = iStandardBufferSize;
        
        // pattern cloning
        vcTempColPattern = null;
        vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
        isAdvanceSetting = isAdvanceSetting();
        isStop = false;
        
        // Earlier rows are discarded so that only the tail page remains.
        if( !arData.isEmpty() ){
            arData.clear();
            arSrcData.clear();
        }
        
        try
        {
            // 1) zip 파일인 경우
            if( sPath.endsWith(".zip") )
            {
                ZipFile zfile = new ZipFile(new File(sPath));
                ZipEntry ze =  zfile.getEntry(sZip);
                DataInputStream dis = new DataInputStream(zfile.getInputStream(ze));
                
                // The tail offset is computed from the uncompressed entry size.
                long lSize = ze.getSize();
                
                long lBottom = lSize-iBufferSize;
                byte bBuffers[];
                
                if(lBottom < 0)
                {
                    lBottom = 0;
                    bBuffers = new byte[(int)lSize];
                }else{
                    bBuffers = new byte[iBufferSize];
                }
                
                // 총 읽을 파일의 사이즈를 최대 읽어 올 버퍼 size 만큼 skip한다.
               
                dis.skip(lBottom);
                
                if(isStop) return -1;
                
                int nPos = 0;
                nPos = dis.read(bBuffers,0,bBuffers.length);
                // Keeps reading until the buffer is full or the entry ends, since one read may
                // return less.
                while(nPos != bBuffers.length) {
                    byte[] bb = new byte[bBuffers.length - nPos];
                    int s = dis.read(bb);
                    if(s < 0) break;
                    System.arraycopy(bb, 0, bBuffers, nPos, s);
                    nPos += s;
                }
                
                reverseToken(sPath, bBuffers, nPos, sDelim, iEndLine, lSize);
                
                dis.close();
                zfile.close();
            }
            // 2) .gz 파일인 경우
            else if( sPath.endsWith(".gz") )
            {
                // A gzip stream has no stored length here, so the whole file is decompressed once
                // just to count its bytes.
                long lSize = 0;
                GZIPInputStream gis = null;
                
                try 
                {
                    gis = new GZIPInputStream(new FileInputStream(sPath),4096);
                    byte[] buffer = new byte[4096];
                    int l = 0;
                    
                    while( (l = gis.read(buffer,0,buffer.length)) >= 0 && !isStop)
                    {
                        lSize += l;
                    }
                    
                    gis.close();
                    
                    // A stop during the size pass resets the stop and last-page flags and returns
                    // -1.
                    if(isStop)
                    {
                        isStop = false;
                        isLastpage = false;
                        return -1;
                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                
                long lBottom = lSize-iBufferSize;
                byte bBuffer[];
                
                if(lBottom < 0)
                {
                    lBottom = 0;
                    bBuffer = new byte[(int)lSize];
                }else{
                    bBuffer = new byte[iBufferSize];
                }
                
                // A second stream is opened because the first one has been consumed; skip then
                // discards every byte before the tail.
                gis = new GZIPInputStream(new FileInputStream(sPath),4096);
                gis.skip(lBottom);
                
                int nPos = 0;
                
                nPos = gis.read(bBuffer,0,bBuffer.length);
                
                while(nPos != bBuffer.length) {
                    byte[] bb = new byte[bBuffer.length - nPos];
                    int s = gis.read(bb);
                    if(s < 0) break;
                    System.arraycopy(bb, 0, bBuffer, nPos, s);
                    nPos += s;
                }
                
                reverseToken(sPath, bBuffer, nPos, sDelim, iEndLine, lSize);
                
                gis.close();
            }
            // 3) 일반 txt 파일인 경우
            else
            {
                long lSize = new File(sPath).length();
                long lBottom = lSize-iBufferSize;
                byte bBuffers[];
                
                if(lBottom < 0)
                {
                    lBottom = 0;
                    bBuffers = new byte[(int)lSize];
                }else{
                    bBuffers = new byte[iBufferSize];
                }
                
                RandomAccessFile rf = new RandomAccessFile(sPath, "r");
                               
                int iPos = 0;
                
                rf.seek(lBottom);
                // Plain files need only one positioned read.
                iPos = rf.read(bBuffers, 0, bBuffers.length);
                                
                reverseToken(sPath, bBuffers, iPos, sDelim, iEndLine, lSize);
                
                rf.close();
            }
            
            // Marks the tail as the last page once any branch completes.
            isReadLastPage = true;
        }
        catch (FileNotFoundException fe) 
        { 
            isParsingError = true;
            iErrorType = 1;
            System.out.println("[TextParser][read]FileNotFoundException : " + fe);
            fe.printStackTrace(); 
        } 
        catch (EOFException eof) 
        { 
            isParsingError = true;
            iErrorType = 0;
            System.out.println("EOF reached"); 
        }
        
        catch (IOException ioe) 
        { 
            isParsingError = true;
            iErrorType = CommonData.PARSING_ERROR_IO;
            ioe.printStackTrace(); 
            System.out.println("IO Error " + ioe);
        } 
        
        
        // When reverseToken returned early, lLastLine keeps its earlier value.
        return lLastLine;
    }
    
    
    /**
     * Turns the tail bytes into rows, working backwards from the end. Each step takes the text
     * after the last delimiter (or after "\r" when there is none), skips blank and #-prefixed
     * lines, and gathers lines into groups of iMergeLineCount in file order. Once lEndLine rows
     * are gathered, they are reversed into file order and passed to textAdd, and lLastLine is set
     * from a full count of the file. Any exception is printed and swallowed.
     */
    public void reverseToken(String sPath, byte[] bBuffers, int iPos, String sDelim, long lEndLine, long lSize)
    {    
        int iLine = 0;
        int iIndex = 0;
        long lPosition = 0;
        
        try
        {
            iCnt = 0;
            sbMergeLine.setLength(0);
            StringBuffer sbTmpLine = new StringBuffer();
            // Lines of the row being built. They are inserted at the front because lines arrive
            // newest first: with a merge count of 2, lines x then y are read backwards as y, x,
            // and the row becomes "x y ".
            ArrayList<String> arString = new ArrayList<String>(projectHandler.iMergeLineCount);
            
            // Finished rows, newest first.
            ArrayList<String> arTemp = new ArrayList<String>();
            String sData;
                        
            // 한라인씩 읽지 않고 byte buffer로 읽어서 String으로 만든다.
            String sInput = new String(bBuffers, 0, iPos, projectHandler.sEncoding);
            
            while(true)
            {
                if(isStop) break;
                
                // Delimeter을 찾는다 (기본 \n)
                iIndex = sInput.lastIndexOf(sDelim);
                
                // Delimeter을 찾지 못한 경우 : 
                if(iIndex == -1)
                {
                    // macintosh file인 경우 carrage return(\r)을 delim으로 삼는다.
                    iIndex = sInput.lastIndexOf("\r");
                }
                
                // 끝까지 찾았는데도 delimeter을 찾을 수 없는 경우 처리 종료
                if(iIndex < 0)
                {
                    // When no delimiter is left, the method returns here and skips the textAdd
                    // hand-off and the lLastLine update below.
                    return;
                }
                
                // 최종 읽은 Line이 lEndLine 이상이 된 경우 Loop 탈출
                if(iLine >= lEndLine) {
                    break;
                }
                
                // Skipping sDelim.length() after an index found for "\r" works because both
                // delimiters are one character long.
                sData = sInput.substring(iIndex+sDelim.length());
                
                if(sData.endsWith("\r")) sData = sData.substring(0, sData.lastIndexOf("\r"));
                
                if(!sData.equals("") && !sData.startsWith("#"))
                {
                    sbTmpLine.append(sData).append(sDelim);
                    
                    // merge line
                    arString.add(0, sData + " ");
                    iCnt++;
                    
                    // merge line 개수만큼 읽었으면 한 row에 write 한다.
                    if( iCnt >= projectHandler.iMergeLineCount)
                    {
                        iCnt = 0;
                        
                        for( int i=0; i<arString.size(); i++ ) 
                        {
                            sbMergeLine.append(arString.get(i));
                        }
                        
                        arString.clear();
                        
                        sData = sbMergeLine.toString();
                        sbMergeLine.setLength(0);

                        arTemp.add(sData);

                        iLine++;
                    }
                }
                
                lPosition += sbTmpLine.toString().getBytes().length;
                
                // Cuts off the line just handled so the next step sees the line before it.
                sInput = sInput.substring(0, iIndex);
            }
            
            if(isStop) return; 
            
            sInput = null;
            
            // getLastLineNumber rescans the entire file (decompressing again for gz and zip), so
            // showing the tail page costs a full pass.
            lLastLine = getLastLineNumber(sPath, lSize);
            // Converts physical lines to merged rows, then subtracts the page: 1000 lines, a merge
            // count of 2 and 50 rows give 450.
            if(projectHandler.iMergeLineCount != 0)
                lLastLine = lLastLine / (long)projectHandler.iMergeLineCount;
            lLastLine = lLastLine - lEndLine;
            
            if(isStop) return; 
            
            int iCount = arTemp.size();
            // Restores file order before the rows are handed on.
            Collections.reverse(arTemp);
            
            for(int i=0; i<iCount; i++)
            {
                textAdd(arTemp.get(i).toString(), false);
            }

        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns up to 50 trailing lines of a plain file, newest first, each followed by "\n". Blank
     * and #-prefixed lines are left out but still count toward the 50. The tail is decoded with
     * the platform default charset.
     */
    @Override
    public String getLastPage(String sPath, long pointer) 
    {
        int iBufferSize = iStandardBufferSize;
        long lSize = new File(sPath).length();
        long lBottom = lSize-iBufferSize;
        byte bBuffers[];
        
        if(lBottom < 0)
        {
            bBuffers = new byte[(int)lSize];
            lBottom = 0;
        }else{
            bBuffers = new byte[iBufferSize];
        }
        
        sbString.setLength(0);
        
        try
        {
            // The RandomAccessFile stays open between calls for the same path; a new path closes
            // the old file and opens the new one.
            if(sOldSourcePath == null || !sOldSourcePath.equals(sPath)) {
                if(rfLast != null) rfLast.close();
                rfLast =  new RandomAccessFile(sPath, "r");
                sOldSourcePath = sPath;
            }
            
            int iPos = 0;
            
            rfLast.seek(lBottom);
            iPos = rfLast.read(bBuffers);
            
            String sInput = new String(bBuffers,0, iPos);
            
            int iIndex = 0;
            int iLine = 0;
            String sData = null;
            String sDelim = "\n";
            
            while(true)
            {
                iIndex = sInput.lastIndexOf(sDelim);
                
                if(iIndex == -1) iIndex = sInput.lastIndexOf("\r"); 
                        
                // Returns an empty string, not the lines gathered so far, as soon as no delimiter
                // remains.
                if(iIndex < 0) return "";
                
                if(iLine >= 50)  break;
                
                sData = sInput.substring(iIndex+sDelim.length());    
                
                if(sData.endsWith("\r")) sData = sData.substring(0, sData.lastIndexOf("\r"));
                
                if(!sData.equals("") && !sData.startsWith("#")) {
                    sbString.append(sData).append("\n");    
                }
                
                sInput = sInput.substring(0, iIndex);
                
                iLine++;
            }
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        
        return sbString.toString();
    }
    
    
    /**
     * Returns the file length recorded by the last getPatternLastPage or getPatternResultRead
     * read.
     */
    @Override
    public long getFilePointer()
    {
        return lFilePointer;
    }
    
    
    
    /**
     * Resolves pattern-result lines into the source lines they point to. With pointer 0 it takes
     * the last 50 lines of the result file and records the file length in lFilePointer; otherwise
     * it reads every result line from pointer onward. Each result line is split on !@: field 0
     * gives a byte offset and field 3 a source path, and the source line at that offset is
     * appended, up to 50 lines. The source file is opened from the first result line only, so all
     * offsets are read from that one file.
     */
    @Override
    public String getPatternLastPage(String sPath, long pointer)
    {
        sbString.setLength(0);
        
        RandomAccessFile rf = null;
        
        try
        {
            String sPage = "";
            
            if(pointer == 0)
            {    
                sPage = getLastPage(sPath, pointer);
                
                lFilePointer =  new File(sPath).length();   
            }
            else sPage = getPatternResultRead(sPath, pointer); 
            
            
            StringTokenizer st = new StringTokenizer(sPage, "\n");
            int iLine = 0;
            String tokens[];
            long lPos = 0;
            
            while(st.hasMoreTokens())
            {
                tokens = st.nextToken().split("\\!@");
                
                if( rf == null ) rf = new RandomAccessFile(tokens[3], "r");
                
                lPos = Long.parseLong(tokens[0]);
                
                // Entries with offset 0 are skipped.
                if(lPos == 0) continue;
                
                rf.seek(lPos);
        
                sbString.append(rf.readLine()).append("\n");
                
                iLine++;
                
                if(iLine >= 50)
                    break;
            }
            
            sPage = null;
            
            if(rf != null) rf.close();
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(rf != null) try { rf.close(); } catch(IOException e) { e.printStackTrace(); }
        }
        
        return sbString.toString();    
    }
    
    
    /**
     * Reads every non-empty line from the byte offset to the end and records the current file
     * length in lFilePointer for the next call.
     */
    private String getPatternResultRead(String path, long pointer)
    {
        StringBuffer sbString = new StringBuffer();
        
        RandomAccessFile rf = null;
        
        try
        {
            rf = new RandomAccessFile(path,"r");
            rf.seek(pointer);
            
            String sData = null;
            
            while((sData = rf.readLine()) != null)
            {
                if(!sData.equals(""))
                    sbString.append(sData).append("\n");
            }
            
            
            lFilePointer =  new File(path).length();
            
            rf.close();
        }
        catch(IOException ie)
        {
            ie.printStackTrace();
        }
        finally
        {
            if(rf != null) try { rf.close(); } catch(IOException e) { e.printStackTrace(); }
        }
        
        return sbString.toString();    
        
    }
    
    
    /**
     * Counts the lines of a plain file, a gzip stream or zip entry projectHandler.sZipFile by
     * reading it all in iStandardBufferSize blocks. Each block adds its delimiter count plus one,
     * with a correction for lines cut at block edges. Type 3 progress events report kilobytes read
     * against lFileSize (or the file length) and end with lCurrentSize -100, with half-second
     * pauses before and after. Returns -1 when stopped; on an exception it returns the count
     * reached so far.
     */
    public int getLastLineNumber(String sPath, long lFileSize)
    {
        // Resets the shared counters. The zip and gzip branches then use local lOffset and
        // iCurrentSize variables instead of these fields.
        line = 0;
        lOffset = 0;
        iPos = 0;
        iCurrentSize = 0;
        
        try
        {
            if( sPath.endsWith(".zip") )
            {
                ZipFile zfile = new ZipFile(new File(sPath));
                ZipEntry ze =  zfile.getEntry(projectHandler.sZipFile);
                
                BufferedInputStream dis = new BufferedInputStream(zfile.getInputStream(ze));
                
                int iTotalKb = (int)(lFileSize/1024);
                int N = 0;
                N = iStandardBufferSize;
                byte[] bBuffers = new byte[N];
                
                long lOffset = 0;
                
                
                ProgressRecord proHandler = new ProgressRecord();
                
                proHandler.iProgressType = 3;       // 범위 길이 set
                proHandler.lCurrent = 0;            // 현재 진행 범위
                proHandler.sSaveFileName = "0";     // 업로드 파일명(ftp parsing시 사용), 현재위치 pixel 수(이미지 업로드시 사용)
                proHandler.sOpenFileName = sPath;   // 업로드시 파일 사용
                proHandler.lTotalSize = iTotalKb;
                proHandler.lCurrentSize = 0;
                
                fireProgressValue(proHandler);
                
                // 처음에 파일 읽기가 시작되었을때 file size 계산시간 부여
                Thread.sleep(500);
                
                //               file reading start
                isStop = false;
                int iCurrentSize = 0;
                String sData = null;
                while((iPos = dis.read(bBuffers, 0, bBuffers.length)) > 0)
                {
                    if(isStop) break;
                    
                    // Fills the block completely unless the stream ends, so only the final block
                    // can be short.
                    while(iPos != N) {
                        byte[] bb = new byte[N - iPos];
                        int s = dis.read(bb);
                        if(s < 0) break;
                        System.arraycopy(bb, 0, bBuffers, iPos, s);
                        iPos += s;
                    }
                    
                    
                    // 맨 마지막에 delim char가 있으면 빼버린다.
                    if( iPos == N ){
                        if( bBuffers[iPos-1] != bDelims[0] && bBuffers[iPos-1] != bDelims2[0])
                            line--;
                    }else{
                        if( bBuffers[iPos-1] == bDelims[0] || bBuffers[iPos-1] == bDelims2[0])
                            iPos--;
                    }
                    
                    lOffset += iPos;
                    iCurrentSize = (int)(lOffset/1024);
                    
                    // The archive branches decode with the platform default charset; the plain
                    // branch uses the project encoding.
                    sData = new String(bBuffers, 0, iPos);
                    
                    if( sData.indexOf(sDelim) == -1 ) 
                        sDelim = "\r";
                    
                    line += CommonData.search(sData, sDelim) + 1;
                    
                    if(isStop)  break;
                    
                    proHandler.lCurrentSize = iCurrentSize;
                    proHandler.isDataTransfer = true;
                    fireProgressValue(proHandler);
                }
                
                dis.close();
                zfile.close();
                
                Thread.sleep(500);
                
                proHandler.isDataTransfer = true;
                proHandler.lCurrentSize = -100;
                fireProgressValue(proHandler);
            }
            else if( sPath.endsWith(".gz") )
            {
                GZIPInputStream gis = new GZIPInputStream(new FileInputStream(sPath),4096);
              
                int iTotalKb = (int)(lFileSize/1024);
                
                int N = 0;
                N = iStandardBufferSize;
                byte[] bBuffers = new byte[N];
                
                long lOffset = 0;
                
                ProgressRecord proHandler = new ProgressRecord();
                
                proHandler.iProgressType = 3;       // 범위 길이 set
                proHandler.lCurrent = 0;            // 현재 진행 범위
                proHandler.sSaveFileName = "0";     // 업로드 파일명(ftp parsing시 사용), 현재위치 pixel 수(이미지 업로드시 사용)
                proHandler.sOpenFileName = sPath;   // 업로드시 파일 사용
                proHandler.lTotalSize = iTotalKb;
                proHandler.lCurrentSize = 0;
                
                fireProgressValue(proHandler);
                // 처음에 파일 읽기가 시작되었을때 file size 계산시간 부여
                Thread.sleep(500);
                
                //               file reading start
                isStop = false;
                
                int iCurrentSize = 0;
                
                String sData = null;
                
                while((iPos = gis.read(bBuffers, 0, bBuffers.length)) > 0)
                {
                    if(isStop) break;
                    
                    while(iPos != N) {
                        byte[] bb = new byte[N - iPos];
                        int s = gis.read(bb);
                        if(s < 0) break;
                        System.arraycopy(bb, 0, bBuffers, iPos, s);
                        iPos += s;
                    }
                    
                    // 맨 마지막에 delim char가 있으면 빼버린다.
                    if( iPos == N ){
                        if( bBuffers[iPos-1] != bDelims[0] && bBuffers[iPos-1] != bDelims2[0])
                            line--;
                    }else{
                        if( bBuffers[iPos-1] == bDelims[0] || bBuffers[iPos-1] == bDelims2[0])
                            iPos--;
                    }
                    
                    lOffset += iPos;
                    iCurrentSize = (int)(lOffset/1024);
                    
                    sData = new String(bBuffers, 0, iPos);
                    
                    if( sData.indexOf(sDelim) == -1 ) 
                        sDelim = "\r";
                    
                    line += CommonData.search(sData, sDelim) + 1;
                    
                    if(isStop)  break;
                    
                    proHandler.lCurrentSize = iCurrentSize;
                    proHandler.isDataTransfer = true;
                    fireProgressValue(proHandler);
                }
                
                gis.close();
                
                Thread.sleep(500);
                
                proHandler.isDataTransfer = true;
                proHandler.lCurrentSize = -100;
                fireProgressValue(proHandler);
            }
            else
            {
                long lSize = new File(sPath).length();
                
                int iTotalKb = (int)(lSize/1024);
                FileInputStream rf = new FileInputStream(sPath);
                
                FileChannel fc = rf.getChannel();
                
                int iBufferSize = iStandardBufferSize;
                
                buffer = ByteBuffer.allocate(iBufferSize);
                
                ProgressRecord proHandler = new ProgressRecord();
                
                proHandler.iProgressType = 3;       // 범위 길이 set
                proHandler.lCurrent = 0;            // 현재 진행 범위
                proHandler.sSaveFileName = "0";     // 업로드 파일명(ftp parsing시 사용), 현재위치 pixel 수(이미지 업로드시 사용)
                proHandler.sOpenFileName = sPath;   // 업로드시 파일 사용
                proHandler.lTotalSize = iTotalKb;
                proHandler.lCurrentSize = 0;
                
                fireProgressValue(proHandler);
                
                // 처음에 파일 읽기가 시작되었을때 file size 계산시간 부여
                Thread.sleep(500);
                
                //               file reading start
                isStop = false;
                while((iPos = fc.read(buffer)) > 0)
                {
                    if(isStop) break;
                    
                    byte[] bBuffer = buffer.array();    
                    
                    // 맨 마지막에 delim char가 있으면 빼버린다.
                    if( iPos == iBufferSize ){
                        if( bBuffer[iPos-1] != bDelims[0] && bBuffer[iPos-1] != bDelims2[0])
                            line--;
                    }else{
                        if( bBuffer[iPos-1] == bDelims[0] || bBuffer[iPos-1] == bDelims2[0])
                            iPos--;
                    }
                    
                    lOffset += iPos;
                    iCurrentSize = (int)(lOffset/1024);
                    
                    String sData = new String(bBuffer, 0, iPos, projectHandler.sEncoding);
                    
                    if( sData.indexOf(sDelim) == -1 ) 
                        sDelim = "\r";
                    
                    line += CommonData.search(sData, sDelim) + 1;
                    
                    proHandler.lCurrentSize = iCurrentSize;
                    proHandler.isDataTransfer = true;
                    fireProgressValue(proHandler);
                    
                    buffer.clear();
                }
                System.err.println("Total line : " + line);
                fc.close();
                rf.close();
                
                Thread.sleep(500);
                
                proHandler.isDataTransfer = true;
                proHandler.lCurrentSize = -100;
                fireProgressValue(proHandler);
            }
            
            // A stopped count is reported as -1.
            if(isStop) line = -1;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return line;
    } 
	
	/**
	 * report handler 
	 */	
	@Override
	public void report(Object objParam) {
		// Runs report analysis over reportHandler.sCurrentFile, which may be a plain file, a gzip
		// file or zip entry sZipFile. The file is read in blocks of up to 3276800 bytes.
		// getDelimPosition records the byte length of each line for offset tracking, the block is
		// split into lines, and runReport matches and collects them; a line cut at the block end
		// is returned and prepended to the next block. The data collected in mapReport is inserted
		// at the end. This array keeps up to the first ten merged rows for validity checks.
		String [] sCheckData = new String [10];
		if(objParam == null)
			return;
		
		// Results from an earlier report are dropped.
		if(!mapReport.isEmpty())
			mapReport.clear();

		ProgressRecord proHandler = new ProgressRecord();
		
		try{
			super.report(objParam);
	
			// Ensures no partial line from another file is carried into getDelimPosition.
			iTmpLength = 0;
			vcTempColPattern = null;
			vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
			
			isAdvanceSetting = isAdvanceSetting();
			iMultiLineCount = 0;
			reportHandler = (ReportHandler)objParam;
			String sOpenFile = reportHandler.sCurrentFile;
	
			// Backslashes become forward slashes before the file name is taken.
			if (sOpenFile.indexOf("\\") != -1) {
				sOpenFile = sOpenFile.replace('\\', '/');
			}
			String sFileName = new File(sOpenFile).getName();		
					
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
				// A missing entry ends the report without a progress update.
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
				
				// The buffer shrinks to the entry size when the entry is smaller.
				if(lTotSize < iBUFFER_SIZE) {iBUFFER_SIZE = (int)ze.getSize();}
				byte[] bBufs = new byte[iBUFFER_SIZE];				
				int ln = 0;
				String sTmpData = null;				
				while((ln = bis.read(bBufs, 0, bBufs.length)) != -1 && !isStop){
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
					// isLast is true for the block that reaches the entry size, so
					// getDelimPosition closes the final line.
					ArrayList arrPosition = getDelimPosition(bBufs, (lOffset == lTotSize ? true : false));
					// Decoded with the platform default charset. String.split drops trailing empty
					// strings, so a block ending in a delimiter yields no empty last element.
					String [] sSplits = new String(bBufs, 0, ln).split(sDelim); 
					sString = runReport(sSplits, sTmpData, sCheckData, arrPosition, (lOffset == lTotSize ? true : false));
					// runReport returns the unprocessed last line or null. A returned line that
					// already ends in a delimiter or "\r" is treated as complete and not carried.
					if(sString == null || sString.endsWith(sDelim) || sString.endsWith("\r")) sTmpData = null;
					else sTmpData = sString;					
					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter+"";
					proHandler.sOpenFileName = sFileName+"("+reportHandler.sZipFile+")";
					proHandler.lTotalSize = this.iTotalKb;
					proHandler.isDataTransfer = false;		
					// lOffsetTemp counts the bytes of lines that runReport has fully handled, so
					// progress lags the read position by the carried line.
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
				// available() here is the number of compressed bytes left; large files get an
				// inflater buffer the size of the read buffer.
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
					// The gzip branch reports progress by decompressed bytes read, not by
					// lOffsetTemp.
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
				// Each channel read may return fewer bytes than the buffer holds; only the bytes
				// read are copied for getDelimPosition.
				while((nPos = fc.read(buffer)) > 0 && !isStop){
					// flip limits the buffer to the bytes just read before it is turned into text.
					buffer.flip();												
					
					byte[] bBufs = new byte[nPos];
					System.arraycopy(buffer.array(), 0, bBufs, 0, nPos);
					lOffset += nPos;					
					ArrayList arrPosition = getDelimPosition(bBufs, (lTotSize == lOffset ? true : false));
					String sData = ByteBufferToString(buffer, projectHandler.sEncoding);
					String [] sSplits = sData.split(sDelim); 
					sTmpData = runReport(sSplits, sTmpData, sCheckData, arrPosition, (lTotSize == lOffset ? true : false));
					// Processed position: the channel position minus the bytes of the carried
					// line. For example, position 3276800 with "abc" carried gives 3276797.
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
			
			// Data still held in mapReport is written once the whole file has been processed.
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
			
			// Pauses one second before the final progress event.
			Thread.sleep(1000);
			fireProgressValue(proHandler);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	// 구분자마다 그 줄의 바이트 길이를 모으고, 끝나지 않은 줄의 길이는 다음 버퍼로 넘김
	private ArrayList<Long> getDelimPosition(byte [] bs, boolean isLast) {
		// Returns the byte length, delimiter included, of each line that ends in this buffer. The
		// first length includes iTmpLength, the bytes of a line begun in earlier buffers. For
		// example, with iTmpLength 2 and bytes "ab\ncd", the newline closes a line of 2+3 = 5
		// bytes, and "cd" leaves iTmpLength at 2+5-5 = 2 for the next buffer.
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
		// On the last buffer, or when the buffer ends on a newline, the open length is added as a
		// final entry (0 in the newline case) and nothing is carried.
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
		// Walks the split lines with index i, which after the increment is one past the current
		// line, so arrPosition.get(i-1) is the byte length of the current line. Skipped lines add
		// their length to lOffsetTemp at once; a processed row's length is added after its
		// handling.
		int iSize = sToken.length;
		int i = 0;
		String sReadLine = null;
		long lOffsetTemp2 = 0;
		
		// More recorded lengths than split lines means the buffer ended in a delimiter, so its
		// final line is complete. "a\nb\n" gives lengths 2, 2, 0 against the lines a and b, while
		// "a\nb" gives one length against two lines, so b is carried.
		boolean isPerfectLine = arrPosition.size() > sToken.length ? true : false; 
		
		while(!isStop && i < iSize){
			sReadLine = sToken[i++];		
			
			if(sReadLine.equals("\r") || sReadLine.equals(sDelim)) {
				lOffsetTemp += arrPosition.get(i-1).longValue();
				continue;
			}			
			
			// A carried line is completed by the first token and is not counted again in iLine.
			if(sTmpData != null){				
				sReadLine=sTmpData+sReadLine;
				sTmpData=null;
			}else{
				iLine++;
			}
			try{
				// In a block that is not the last and does not end on a delimiter, the final line
				// is returned unprocessed so it can be joined with the next block.
				if(!isEOF && i == iSize && !isPerfectLine){
					return sReadLine;
				}
				
				if(sReadLine.trim().equals("")){
					lOffsetTemp += arrPosition.get(i-1).longValue();
					continue;
				}
				if(!(projectHandler.logHandler.sIgnoreLineChar.equals(""))){
					if(sReadLine.startsWith(projectHandler.logHandler.sIgnoreLineChar)){
						lOffsetTemp += arrPosition.get(i-1).longValue();
						continue;
					}
				}		
				
				// Held back until the row has been processed, then added to lOffsetTemp.
				if(arrPosition.size() > i-1) lOffsetTemp2 += arrPosition.get(i-1).longValue();
				
				sbMergeLine.append(sReadLine).append(" ");				
				
				iCnt++;
	
				if(iCnt < projectHandler.iMergeLineCount) {
					continue;
				}
				else {
					sReadLine = sbMergeLine.toString();					
					sbMergeLine.setLength(0);
					iCnt=0;
				}		
				
				// Only merged rows whose line number is below 10 are kept for the checks.
				if(iLine<10){
					sCheckData[iLine] = sReadLine;
				}					
				setParsingData(sReadLine);
				// Rows that parse to nothing are skipped.
				if(vcParsingData.isEmpty()){
					lOffsetTemp += arrPosition.get(i-1).longValue();
					continue;
				}
									
				boolean[] isMatchs = isMatchs();
				setMultiLineReport(isMatchs);					
	
			}catch(Exception e){
				e.printStackTrace();
				System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e.getMessage());
				// Any error while handling a row stops the whole report.
				isStop = true;
			}
			lOffsetTemp += lOffsetTemp2;
			lOffsetTemp2 = 0;
			sReadLine=null;
		}
		
		// Usually null, because each fully handled line resets it. A line that ended the loop
		// through one of the continue branches is returned as it is, and the caller decides
		// whether to carry it.
		return sReadLine;
	}

    /**
     * Filter method for this class.<p>
     * Filtering for log files.
     *
     * @param p The filter conditions to apply (<code>FilterHandler</code> object).
     */
    @Override
    public void filter(Object p) {
        // Writes the rows of param.vcFile that satisfy the filter to .log files under a group/name
        // folder: one file per input when no save name is given, or one combined file named
        // sSaveFileName. Conditions come from param.vcItem or from a regular expression. Files are
        // read in iStandardBufferSize blocks, a line cut at a block end is carried to the next
        // block, and filterAnalysis does the matching and writing. Empty outputs are deleted,
        // vcFilterFile lists the rest, and isResultView is true only when exactly one output
        // remains.
        FilterHandler param = (FilterHandler) p;
        projectHandler = param.projectHandler;
        vcTempColPattern = null;
        vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
        isAdvanceSetting = isAdvanceSetting();
        try {
            int iSize = param.vcItem.size();
            String[] sRules = new String[iSize];
            String[] sLogics = new String[iSize];
            int[] iColIndexes = new int[iSize];
            String[] sDatas = new String[iSize];
            String[] sColNames = new String[iSize];
            String[] sAndOrs = new String[iSize];
            long lFrom = 0L;
            long lTo = 0;
            // Date bounds are resolved only when the filter checks dates.
            if (param.isDateCheck) {
                lFrom = getFilterDate(param, 0);
                lTo = getFilterDate(param, 1);
            }

            // Whether the filter checks a date range.
            boolean isTime = param.isDateCheck;
            Vector<String> vcTmpColumns = new Vector<String>();
            int iIndex = 0;
            for (int i = 0; i < projectHandler.logHandler.vcColName.size(); i++) {
                if (!vcTempColPattern.get(i).equals("{delete}")) {
                    if (vcTempColPattern.get(i).toString().indexOf("{split}") != -1) {
                        vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex) + " Split");
                        int iCount = CommonData.search(vcTempColPattern.get(i).toString(), "{split}");
                        if (vcTempColPattern.get(i).toString().indexOf("{string}") == -1) {
                            iCount -= 1;
                        }
                        for (int k = 0; k < iCount; k++) {
                            vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex) + " Split" + (k + 1));
                        }
                    } else {
                        vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex));
                    }
                    iIndex++;
                } else {
                    iIndex++;
                }
            }
            if (!param.isRegExp) {
                iAndOr = ONLY_AND;
                Vector<String> vcAndOr = new Vector<String>(iSize);
                // Each vcItem row holds, in order, the search text, the column index, the column
                // name, the logic operator, the rule (include or exclude) and the AND/OR link to
                // the next row. The last row's link is ignored because nothing follows it.
                for (int i = 0; i < iSize; i++) {
                    Vector vcTemp = (Vector) param.vcItem.get(i);
                    sDatas[i] = vcTemp.get(0).toString().trim();
                    iColIndexes[i] = Integer.parseInt(vcTemp.get(1).toString().trim());
                    sColNames[i] = vcTemp.get(2).toString().trim();
                    sLogics[i] = vcTemp.get(3).toString().trim();
                    sRules[i] = vcTemp.get(4).toString().trim();
                    sAndOrs[i] = vcTemp.get(5).toString().trim();
                    if (i < iSize - 1) {
                        vcAndOr.add(sAndOrs[i]);
                    }
                }
                // Having both links selects AND_OR, while only AND or only OR selects the matching
                // plain mode. With no links at all (a single condition) the mode stays ONLY_AND.
                if ((vcAndOr.contains("AND")) && (vcAndOr.contains("OR"))) {
                    iAndOr = AND_OR;
                } else if (vcAndOr.contains("AND")) {
                    iAndOr = ONLY_AND;
                } else if (vcAndOr.contains("OR")) {
                    iAndOr = ONLY_OR;
                }
            } else {
                // Regex mode uses the first item's text as the whole expression.
                sRegularExp = param.vcItem.get(0).toString();
            }
            String sSavePath = null;
            isResultView = false;
            String sTempSavePath = "";
            vcFilterFile = new Vector<String>();
            // Overwrite and remote runs write below the working directory plus sTempPath; other
            // runs write below the user's save path.
            if (param.isOverwrite || param.isRemote) {
                sTempSavePath = System.getProperty("user.dir") + param.sTempPath;
            } else {
                sTempSavePath = param.sSavePath;
            }

            String sSaveFileName = "";
            if (param.sSaveFileName.equals("")) {
                String sFileName = param.vcFile.get(0);
                // An input named like "/logs/a.zip(app.log)" refers to an entry. The name in
                // parentheses is used, giving "/logs/app.log" as the base of the output name.
                int iZipIndex = sFileName.toLowerCase().indexOf(".zip(");
                int iZipIndex2 = -1;

                if (iZipIndex > 0) {
                    iZipIndex2 = sFileName.toLowerCase().lastIndexOf(")");
                    sSaveFileName = sFileName.substring(iZipIndex + 5, iZipIndex2);
                    sFileName = new File(new File(sFileName).getParent()).getAbsolutePath() + "/" +
                            sSaveFileName;
                }
                if (sTempSavePath.endsWith("/")) {
                    sSavePath = sTempSavePath + param.getFilterGroupName() + "/" +
                            param.sName + "/" + new File(sFileName).getName();
                } else {
                    sSavePath = sTempSavePath + "/" + param.getFilterGroupName() +
                            "/" + param.sName + "/" + new File(sFileName).getName();
                }

                // Output names always end in .log. A .gz suffix is cut, a three-letter extension
                // is replaced, and anything else gets .log appended: "access.txt" becomes
                // "access.log", "app.log.gz" becomes "app.log" and "data.json" becomes
                // "data.json.log".
                if (sSavePath.lastIndexOf('.') != -1) {
                    if (sSavePath.lastIndexOf(".gz") != -1) {
                        sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf('.'));
                    }
                    String sTmp = sSavePath.substring(sSavePath.lastIndexOf('.') +
                            1);
                    if (sTmp.length() == 3) {
                        sSavePath = sSavePath.substring(0,
                                sSavePath.lastIndexOf('.')) + ".log";
                    } else if (!sSavePath.endsWith(".log")) {
                        sSavePath = sSavePath + ".log";
                    }
                } else {
                    if (!sSavePath.endsWith(".log")) {
                        sSavePath = sSavePath + ".log";
                    }
                }
                // A single input in per-file mode produces one result, which can be shown
                // directly.
                if (param.vcFile.size() == 1) {
                    isResultView = true;
                }
            } else {
                // A named combined output is always shown.
                isResultView = true;
                if (sTempSavePath.endsWith("/")) {
                    sSavePath = sTempSavePath + param.getFilterGroupName() + "/" +
                            param.sName + "/" + param.sSaveFileName + ".log";
                } else {
                    sSavePath = sTempSavePath + "/" + param.getFilterGroupName() +
                            "/" + param.sName + "/" + param.sSaveFileName + ".log";
                }
            }

            File folder = new File(new File(sSavePath).getParent());
            if (!folder.exists()) {
                new File(new File(sSavePath).getParent()).mkdirs();
            }

            boolean isExist = new File(sSavePath).exists();
            // Without overwrite, an existing name is normalized to .log and replaced by the name
            // that CommonUtil.increaseFilenm returns.
            if (!param.isOverwrite) {
                if (isExist) {
                    if (sSavePath.lastIndexOf('.') != -1) {
                        if (sSavePath.lastIndexOf(".gz") != -1) {
                            sSavePath = sSavePath.substring(0,
                                    sSavePath.lastIndexOf('.'));
                        }
                        String sTmp = sSavePath.substring(sSavePath.lastIndexOf('.') +
                                1);
                        if (sTmp.length() == 3) {
                            sSavePath = sSavePath.substring(0,
                                    sSavePath.lastIndexOf('.')) + ".log";
                        } else {
                            sSavePath = sSavePath + ".log";
                        }
                    } else {
                        sSavePath = sSavePath + ".log";
                    }
                    sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
                }
            }

            if (sSavePath.indexOf("\\") != -1) {
                sSavePath = sSavePath.replace('\\', '/');
            }
            // Opened now for the combined mode. In per-file mode it is closed when the first input
            // file starts, and deleted if it is still empty.
            bout = new BufferedOutputStream(new FileOutputStream(sSavePath));
            isStop = false;
            iLine = 0;
            lOffset = 0L;
            iFilter = 0;
            long lTotSize = 0L;
            int in = 0;
            ZipEntry ze = null;
            Enumeration e = null;
            ZipFile zfile = null;
            // Total bytes for progress: matching zip entries count by uncompressed size, gzip
            // files by original size and plain files by length.
            for (int i = 0; i < param.vcFile.size(); i++) {
                if (param.vcFile.get(i).toString().lastIndexOf(".zip") != -1) {
                    String sFile;
                    if (param.vcFile.get(i).toString().endsWith(")")) {
                        sFile = param.vcFile.get(i).toString().substring(0, param.vcFile.get(i).toString().indexOf(".zip(")) + ".zip";
                        in = 0;
                        // The entry name between ".zip(" and the next ")" becomes
                        // projectHandler.sZipFile. The assignment to in inside the call makes the
                        // search for ")" start after ".zip(".
                        projectHandler.sZipFile = param.vcFile.get(i).toString().substring(in = param.vcFile.get(i).toString().indexOf(".zip(", in) + ".zip(".length(), param.vcFile.get(i).toString().indexOf(")", in));
                    } else {
                        sFile = param.vcFile.get(i).toString();
                    }
                    zfile = new ZipFile(new java.io.File(sFile));
                    e = zfile.getEntries();
                    while (e.hasMoreElements()) {
                        ze = (ZipEntry) e.nextElement();
                        if (ze.getName().endsWith(projectHandler.sZipFile)) {
                            lTotSize += ze.getSize();
                        }
                    }
                    System.out.println("Filter File lTotSize: " + lTotSize);
                    zfile.close();
                } else if (param.vcFile.get(i).toString().endsWith(".gz")) {
                    lTotSize += CommonData.getGZOrginalFileSize(param.vcFile.get(i));
                } else {
                    lTotSize += new File(param.vcFile.get(i).toString()).length();
                }
            }
            iCurrentKb = 0;
            iTotalKb = (int) (lTotSize / 1024);
            ProgressRecord proHandler = new ProgressRecord();
            proHandler.iProgressType = 0;
            proHandler.lCurrent = 0;
            proHandler.sSaveFileName = "0";
            proHandler.sOpenFileName = new File(param.vcFile.get(0).toString()).getName();
            proHandler.lTotalSize = iTotalKb;
            proHandler.lCurrentSize = 0L;
            fireProgressValue(proHandler);
            bWriteFilePath = false;
            String sOrgFile = "";
            String sOpenFile = "";
            File fSaveFile = null;
            GZIPInputStream gis = null;
            FileInputStream fis = null;
            int ln = 0;
            int iTotal = 0;
            String sTmpData = null;
            ByteBuffer buffer = null;
            for (int i = 0; (i < param.vcFile.size()) && (!isStop); i++) {
                sOrgFile = param.vcFile.get(i).toString();
                sOpenFile = "";
                if (sOrgFile.endsWith(")")) {
                    sOpenFile = param.vcFile.get(i).toString().substring(0, param.vcFile.get(i).toString().indexOf(".zip(")) + ".zip";
                } else {
                    sOpenFile = param.vcFile.get(i);
                }
                if (sOpenFile.indexOf("\\") != -1) {
                    sOpenFile = sOpenFile.replace('\\', '/');
                }
                sFileName = sOpenFile;
                int iZipIndex = sOrgFile.toLowerCase().indexOf(".zip(");
                int iZipIndex2 = -1;
                if (iZipIndex > 0) {
                    iZipIndex2 = sOrgFile.toLowerCase().lastIndexOf(")");
                    sFileName = sOrgFile.substring(iZipIndex + 5, iZipIndex2);
                }

                // Per-file mode finishes the previous output (deleting it if empty, recording it
                // otherwise) and opens a new one named after this input, using the same .log and
                // no-overwrite rules.
                if (param.sSaveFileName.equals("")) {
                    bout.flush();
                    bout.close();
                    if (sSavePath.indexOf("\\") != -1) {
                        sSavePath = sSavePath.replace('\\', '/');
                    }
                    fSaveFile = new File(sSavePath);
                    if (fSaveFile.length() <= 0L) {
                        fSaveFile.delete();
                    } else if ((fSaveFile.length() > 0L) && (!vcFilterFile.contains(sSavePath))) {
                        vcFilterFile.add(sSavePath);
                    }

                    if (sOrgFile.indexOf(".zip(") != -1) {
                        in = 0;
                        projectHandler.sZipFile = sOrgFile.substring(in = sOrgFile.indexOf(".zip(",
                                in) + ".zip(".length(),
                                sOrgFile.toString().indexOf(")", in));
                        if (sTempSavePath.endsWith("/")) {
                            sSavePath = sTempSavePath + param.getFilterGroupName() +
                                    "/" + param.sName + "/" +
                                    new File(sFileName).getName();
                        } else {
                            sSavePath = sTempSavePath + "/" +
                                    param.getFilterGroupName() + "/" + param.sName +
                                    "/" + new File(sFileName).getName();
                        }
                    } else {
                        if (sTempSavePath.endsWith("/")) {
                            sSavePath = sTempSavePath + param.getFilterGroupName() +
                                    "/" + param.sName + "/" +
                                    new File(sFileName).getName();
                        } else {
                            sSavePath = sTempSavePath + "/" +
                                    param.getFilterGroupName() + "/" + param.sName +
                                    "/" + new File(sFileName).getName();
                        }
                    }

                    if (sSavePath.lastIndexOf('.') != -1) {
                        if (sSavePath.lastIndexOf(".gz") != -1) {
                            sSavePath = sSavePath.substring(0,
                                    sSavePath.lastIndexOf('.'));
                        }
                        String sTmp = sSavePath.substring(sSavePath.lastIndexOf('.') +
                                1);
                        if (sTmp.length() == 3) {
                            sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf('.')) +
                                    ".log";
                        } else if (!sSavePath.endsWith(".log")) {
                            sSavePath = sSavePath + ".log";
                        }
                    } else if (!sSavePath.endsWith(".log")) {
                        sSavePath = sSavePath + ".log";
                    }
                    isExist = new File(sSavePath).exists();
                    if (!param.isOverwrite) {
                        if (isExist) {
                            sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
                        }
                    }
                    bout = new BufferedOutputStream(new FileOutputStream(sSavePath));
                } else {
                    in = 0;
                    if (param.vcFile.get(i).toString().indexOf(".zip(") != -1) {
                        projectHandler.sZipFile = param.vcFile.get(i).toString().substring(in = sOrgFile.indexOf(".zip(", in) + ".zip(".length(), sOrgFile.indexOf(")", in));
                    }
                }

                if (sOpenFile.endsWith(".zip")) {
                    zfile = new ZipFile(new java.io.File(sOpenFile));
                    ze = null;
                    e = zfile.getEntries();
                    sOpenFile = param.vcFile.get(i);
                    while ((e.hasMoreElements()) && (!isStop)) {
                        ze = (ZipEntry) e.nextElement();
                        // When an entry is named, only that entry is filtered; with an empty
                        // sZipFile every entry is.
                        if ((!projectHandler.sZipFile.equals("")) && (!ze.getName().trim().equals(projectHandler.sZipFile.trim()))) {
                            continue;
                        }
                        BufferedInputStream bis = new BufferedInputStream(zfile.getInputStream(ze));
                        int sz = (int) ze.getSize();
                        // Empty entries and directories have nothing to read.
                        if (sz == 0) {
                            continue;
                        }
                        // The block size shrinks to a small entry's size and stays shrunk for the
                        // rest of this input file; it is restored after the file.
                        if (sz < iStandardBufferSize) {
                            iStandardBufferSize = sz;
                        }
                        byte[] buf = new byte[iStandardBufferSize];
                        ln = 0;
                        iTotal = 0;
                        sTmpData = null;
                        isStop = false;
                        while (((ln = bis.read(buf, 0, buf.length)) != -1) &&
                                (!isStop)) {
                            while ((ln != iStandardBufferSize) && (!isStop)) {
                                byte[] bb = new byte[iStandardBufferSize - ln];
                                int s = bis.read(bb);
                                if (s < 0) {
                                    break;
                                }
                                System.arraycopy(bb, 0, buf, ln, s);
                                ln += s;
                            }
                            lOffset += ln;
                            sz -= ln;
                            StringTokenizer token = new StringTokenizer(new String(buf, 0, ln, projectHandler.sEncoding), sDelim, false);
                            // The last argument tells filterAnalysis that the block is full, so
                            // its final token may be a cut line to hand back.
                            String sString = filterAnalysis(param, token, sTmpData, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, ln == iStandardBufferSize);
                            // Carry an unfinished last line over to the next chunk.
                            sTmpData = (((sString == null) || (sString.endsWith(sDelim)) || (sString.endsWith("\r"))) ? null : sString.substring(sString.lastIndexOf(sDelim) + 1));
                            proHandler.iProgressType = 0;
                            proHandler.lCurrent = iLine;
                            proHandler.sSaveFileName = iFilter + "";
                            proHandler.sOpenFileName = new File(param.vcFile.get(i)).getName();
                            proHandler.lTotalSize = iTotalKb;
                            proHandler.isDataTransfer = false;
                            iCurrentKb = (int) (lOffset / 1024);
                            proHandler.lCurrentSize = iCurrentKb;
                            if (isStop) {
                                break;
                            }
                            fireProgressValue(proHandler);
                        }
                    }
                    bWriteFilePath = false;
                    zfile.close();
                } else if (sOpenFile.endsWith(".gz")) {
                    fis = new FileInputStream(sOpenFile);
                    gis = null;
                    lTotSize = CommonData.getGZOrginalFileSize(sOpenFile);
                    // Gzip files whose original size is 0 are skipped.
                    if ((lTotSize == 0) && (i < param.vcFile.size())) {
                        continue;
                    }
                    if (lTotSize < iStandardBufferSize) {
                        iStandardBufferSize = (int) lTotSize;
                    }
                    // available() is the compressed byte count; a large file gets an inflater
                    // buffer of the block size.
                    if (fis.available() > iStandardBufferSize) {
                        gis = new GZIPInputStream(fis, iStandardBufferSize);
                    } else {
                        gis = new GZIPInputStream(fis);
                    }
                    byte[] buf = new byte[iStandardBufferSize];
                    ln = 0;
                    iTotal = 0;
                    sTmpData = null;
                    isStop = false;
                    while (((ln = gis.read(buf, 0, buf.length)) != -1) &&
                            (!isStop)) {
                        while ((ln != iStandardBufferSize) && (!isStop)) {
                            byte[] bb = new byte[iStandardBufferSize - ln];
                            int s = gis.read(bb);
                            if (s < 0) {
                                break;
                            }
                            System.arraycopy(bb, 0, buf, ln, s);
                            ln += s;
                        }
                        lOffset += ln;
                        StringTokenizer token = new StringTokenizer(new String(buf, 0, ln, projectHandler.sEncoding), sDelim, false);
                        String sString = filterAnalysis(param, token, sTmpData, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, ln == iStandardBufferSize);
                        sTmpData = (((sString == null) || (sString.endsWith(sDelim)) || (sString.endsWith("\r"))) ? null : sString.substring(sString.lastIndexOf(sDelim) + 1));
                        proHandler.iProgressType = 0;
                        proHandler.lCurrent = iLine;
                        proHandler.sSaveFileName = iFilter + "";
                        proHandler.sOpenFileName = new File(param.vcFile.get(i)).getName();
                        proHandler.lTotalSize = iTotalKb;
                        proHandler.isDataTransfer = false;
                        iCurrentKb = (int) (lOffset / 1024);
                        proHandler.lCurrentSize = iCurrentKb;
                        if (isStop) {
                            break;
                        }
                        fireProgressValue(proHandler);
                    }
                    bWriteFilePath = false;
                    gis.close();
                } else {
                    FileInputStream rf = new FileInputStream(sOpenFile);
                    FileChannel fc = rf.getChannel();
                    buffer = null;
                    // A direct buffer of the current standard size is allocated for each plain
                    // file.
                    buffer = ByteBuffer.allocateDirect(iStandardBufferSize);
                    System.out.println(">>>>> ByteBuffer Buffer Run it's textparser....");
                    int nPos = 0;
                    sTmpData = null;
                    iIndex = 0;
                    while (((nPos = fc.read(buffer)) > 0) && (!isStop)) {
                        lOffset += nPos;
                        // flip exposes exactly the bytes just read to ByteBufferToString.
                        buffer.flip();
                        StringTokenizer token = new StringTokenizer(ByteBufferToString(buffer, projectHandler.sEncoding), sDelim, false);
                        String sString = filterAnalysis(param, token, sTmpData, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, nPos == iStandardBufferSize);
                        // Same carry rule as in the other branches: a returned token that does not
                        // end in a line break is joined with the next block.
                        sTmpData = (((sString == null) || (sString.endsWith(sDelim)) || (sString.endsWith("\r"))) ? null : sString.substring(sString.lastIndexOf(sDelim) + 1));
                        buffer.clear();
                        proHandler.iProgressType = 0;
                        proHandler.lCurrent = iLine;
                        proHandler.sSaveFileName = iFilter + "";
                        proHandler.sOpenFileName = new File(param.vcFile.get(i)).getName();
                        proHandler.lTotalSize = iTotalKb;
                        proHandler.isDataTransfer = false;
                        iCurrentKb = (int) (lOffset / 1024);
                        proHandler.lCurrentSize = iCurrentKb;
                        if (isStop) {
                            break;
                        }
                        fireProgressValue(proHandler);
                    }
                    buffer.clear();
                    buffer = null;
                    bWriteFilePath = false;
                    fc.close();
                    rf.close();
                }
                // Restores the block size that a small input may have reduced.
                iStandardBufferSize = BUFFER_SIZE_ORIGINAL;
                try {
                    // Half-second pause after each input file.
                    Thread.sleep(500L);
                } catch (InterruptedException ee) {
                    ee.printStackTrace();
                }
            }
            bout.flush();
            bout.close();
            System.gc();
            if (sSavePath.indexOf("\\") != -1) {
                sSavePath = sSavePath.replace('\\', '/');
            }
            // The final output gets the same empty-file cleanup as the per-file outputs.
            fSaveFile = new File(sSavePath);
            if (fSaveFile.length() <= 0L) {
                fSaveFile.delete();
            } else if ((fSaveFile.length() > 0L) && (!vcFilterFile.contains(sSavePath))) {
                vcFilterFile.add(sSavePath);
            }
            // The result can be shown directly only when exactly one non-empty output exists.
            if (vcFilterFile.size() == 1) {
                isResultView = true;
            } else {
                isResultView = false;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ee) {
                ee.printStackTrace();
            }
            System.out.println("Filter Line : " + iFilter);
        } catch (EOFException eof) {
            System.out.println("EOF reached");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            System.out.println("[TextParser][AdvanceFilter] IO Error " + ioe.getMessage());
        }
    }
	
	
	/**
	 * Matches the lines of one block and writes the hits to bout. Each token is a line, since the
	 * tokenizer has already dropped empty lines. A carried fragment is prepended to the first
	 * token, lines starting with the ignore prefix are skipped, and iMergeLineCount lines form a
	 * row. The row joined with spaces is what gets matched; the lines joined with the delimiter
	 * are what gets written. Returns the last token seen so the caller can decide whether to carry
	 * it.
	 */
	private String filterAnalysis(FilterHandler filterHandler, StringTokenizer token, String sTmpData, long lFrom, long lTo
			, String[] sRules, String[] sLogics, int[] iColIndexes, String[] sDatas, boolean isTime
			, String[] sAndOrs, String sOpenFile, boolean isFull){
		String sString = null;
		String sWriteString = null;
		
		while(token.hasMoreTokens()){
			sString = token.nextToken();

			if(sString.equals(sDelim) || sString.equals("\r")) continue;
				
			if(sTmpData != null){
				sString = sTmpData + sString;
				sTmpData = null;
			}else{
				// iLine counts new lines, including lines that the ignore prefix below skips.
				iLine++;
			}
			
			try{		
				if(!projectHandler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(projectHandler.logHandler.sIgnoreLineChar)) continue;
				// an incomplete last line of a full buffer is handed back to the caller
				if(isFull && !token.hasMoreTokens() && (!sString.endsWith(sDelim) && !sString.endsWith("\r"))) break;

				sbMergeLine.append(sString).append(" ");
				sbOrginalLines.append(sString).append(sDelim);
				
				iCnt++;
				
				if(iCnt >= projectHandler.iMergeLineCount){
					sString = sbMergeLine.toString();
					sWriteString = sbOrginalLines.toString().trim();
					
					sbMergeLine.setLength(0);
					sbOrginalLines.setLength(0);
					iCnt = 0;
					
					// isMatch is a shared field, reset for each row.
					isMatch = false;
					
					// Regex mode matches the whole merged row and skips the condition logic.
					if(filterHandler.isRegExp){
						isMatch = isMatchRegularExpresstion(sString);
						
						if(isMatch){
							iFilter++;
							
							// For a combined output of several files, a "<@path@>" header comes
							// before the first matching row of each file.
							if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath){
								bout.write((new StringBuilder().append("<@").append(sOpenFile).append("@>").append("\n").toString()).getBytes(projectHandler.sEncoding));
								bWriteFilePath = true;
							}
							bout.write((sWriteString.endsWith("\n") ? sWriteString : sWriteString + "\n").getBytes(projectHandler.sEncoding));
						}
						
						continue;
					}
					
					// ONLY_AND: a > or < operator on the first condition always parses the row and
					// checks all conditions. Otherwise the rule "include" first requires the first
					// search text somewhere in the raw row, a cheap test done before parsing, and
					// "exclude" always parses; any other rule leaves the row unmatched.
					if(iAndOr == ONLY_AND){			
						if(sLogics[0].trim().indexOf(">") != -1 || sLogics[0].trim().indexOf("<") != -1){
							setParsingData(sString);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
						}else{
							if(sRules[0].toLowerCase().equals("include") && sString.indexOf(sDatas[0]) != -1){
								setParsingData(sString);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
							}else if(sRules[0].toLowerCase().equals("exclude")){
								setParsingData(sString);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
							}
						}
						
						if(isMatch){
							iFilter++;
							
							if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath){
								bout.write((new StringBuilder().append("<@").append(sOpenFile).append("@>").append("\n").toString()).getBytes(projectHandler.sEncoding));
								bWriteFilePath = true;
							}
							bout.write((sWriteString.endsWith("\n") ? sWriteString : sWriteString + "\n").getBytes(projectHandler.sEncoding));
						}							
					}else if(iAndOr == ONLY_OR){
						// ONLY_OR: the same pre-check is tried for each condition. isMatch still
						// evaluates the full condition set each time, and the row is written once,
						// on the first condition for which it returns true.
						for(int k = 0; k < sAndOrs.length; k++){
							if(sLogics[k].trim().indexOf(">") != -1 || sLogics[k].trim().indexOf("<") != -1){
								setParsingData(sString);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
							}else{
								if(sRules[k].toLowerCase().equals("include") && sString.indexOf(sDatas[k]) != -1){
									setParsingData(sString);
									isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
								}else if(sRules[k].toLowerCase().equals("exclude")){
									setParsingData(sString);
									isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);					
								}
							}
							if(isMatch){
								iFilter++;
								
								if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath){
									bout.write((new StringBuilder().append("<@").append(sOpenFile).append("@>").append("\n").toString()).getBytes(projectHandler.sEncoding));
									bWriteFilePath = true;
								}
								
								bout.write((sWriteString.endsWith("\n") ? sWriteString : sWriteString + "\n").getBytes(projectHandler.sEncoding));
								break;
							}	
						}
					}else{
						setParsingData(sString);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
						
						if(isMatch){
							iFilter++;
							
							if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath){
								bout.write((new StringBuilder().append("<@").append(sOpenFile).append("@>").append("\n").toString()).getBytes(projectHandler.sEncoding));
								bWriteFilePath = true;
							}
							bout.write((sWriteString.endsWith("\n") ? sWriteString : sWriteString + "\n").getBytes(projectHandler.sEncoding));
						}
					}
				}				

				
			}catch (Exception e) {
				// A failing row is reported, and matching goes on with the next token.
				e.printStackTrace();
				System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e.getMessage());
			}
		}
		
		return sString;
	}

	/**
	 * Handles lines the same way as filterAnalysis, but tests each merged row against every filter
	 * pattern of the wizard. Each hit is passed with its parsed columns to insertFilterData for
	 * that pattern's table instead of being written to a file.
	 */
	private String filterDBAnalysis(JDBCConnect connect, StringTokenizer token, String sTmpData, long[] lFrom, long[] lTo
			, String[] sID, boolean[] isRegExps, String[][] sRules, String[][] sLogics, int[][] iColIndexes, String[][] sDatas, boolean[] isTime
			, String[][] sAndOrs, int[] iAndOrs, boolean isFull, int iColCount){
		
		String sString = null;
		String sWriteString = null;
		
		try{
			while(token.hasMoreTokens()){
				sString = token.nextToken();

				if(sString.equals(sDelim) || sString.equals("\r")) continue;
					
				if(sTmpData != null){
					sString = sTmpData + sString;
					sTmpData = null;
				}else{
					iLine++;
				}				
				
				try{		
					if(!projectHandler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(projectHandler.logHandler.sIgnoreLineChar)) continue;
					// an incomplete last line of a full buffer is handed back to the caller
					if(isFull && !token.hasMoreTokens() && (!sString.endsWith(sDelim) && !sString.endsWith("\r"))) break;
					
					sbMergeLine.append(sString).append(" ");
					sbOrginalLines.append(sString).append(sDelim);
					
					iCnt++;
					
					if(iCnt >= projectHandler.iMergeLineCount){
						sString = sbMergeLine.toString();
						sWriteString = sbOrginalLines.toString().trim();
						
						sbMergeLine.setLength(0);
						sbOrginalLines.setLength(0);
						iCnt = 0;
						
						for(int i = 0; i < sID.length; i++){
							isMatch = false;
							
							if(isRegExps[i]){
								// The shared sRegularExp is set to this pattern's expression
								// before matching.
								sRegularExp = sRegExps[i];
								isMatch = isMatchRegularExpresstion(sString);
								if(isMatch){
									// Regex hits parse the original lines joined with the
									// delimiter, while the other modes parse the space-joined row.
									setParsingData(sWriteString);
									insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
								}
							}else{
								if(iAndOrs[i] == ONLY_AND){
									if(sLogics[i][0].trim().indexOf(">") != -1 || sLogics[i][0].trim().indexOf("<") != -1){
										setParsingData(sString);
										isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
									}else{
										if(sRules[i][0].toLowerCase().equals("include") && sString.indexOf(sDatas[i][0]) != -1){
											setParsingData(sString);
											isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
										}else if(sRules[i][0].toLowerCase().equals("exclude")){
											setParsingData(sString);
											isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
										}
									}
									
									if(isMatch){
										insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
									}							
								}else if(iAndOrs[i] == ONLY_OR){
									for(int k = 0; k < sAndOrs[i].length; k++){
										if(sLogics[i][k].trim().indexOf(">") != -1 || sLogics[i][k].trim().indexOf("<") != -1){
											setParsingData(sString);
											isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);					
										}else{
											if(sRules[i][k].toLowerCase().equals("include") && sString.indexOf(sDatas[i][k]) != -1){
												setParsingData(sString);
												isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);					
											}else if(sRules[i][k].toLowerCase().equals("exclude")){
												setParsingData(sString);
												isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);					
											}
										}
										if(isMatch){
											insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
											// At most one insert per pattern, on the first OR
											// condition that matches.
											break;
										}	
									}
								}else{
									setParsingData(sString);
									isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
									if(isMatch){
										insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);										
									}
								}
							}
						}	
					}
					
				}catch (Exception e) {
					e.printStackTrace();
					System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e.getMessage());
				}				
			}
			
			return sString;
		}catch (Exception e) {
			System.out.println("[TextParser][filterDBAnalysis] Exception : " + e.getMessage());
		}
		
		return sString;
	}

    // Runs the filter wizard: reads the scheduled files (plain, gzip or zip), feeds their text
    // to the filter routine in chunks, and records progress and results.
    @Override
    public void filterDBWizard(ProjectHandler projectHandler,
            Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler,
            DBPropertiesHandler dbHandler) {
        // Resets counters and flags, then builds the output column list that the filter tables
        // use.
        isStop = false;
        iFilter = 0;
        lAnalyzedFileSize = 0;
        this.projectHandler = projectHandler;
        isParsingError = false;
        vcTempColPattern = null;
        vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern
                .clone();
        isAdvanceSetting = isAdvanceSetting();
        Vector<String> vcTmpColumns = new Vector<String>();
        int iIndex = 0;
        // Output columns follow the patterns. {delete} columns are left out, and a {split} column
        // expands to "name Split" plus "name Split1" and so on; for example, a split pattern
        // counted as 2 without {string} gives "msg Split" and "msg Split1". The column count is
        // passed on to the inserts.
        for (int i = 0; i < projectHandler.logHandler.vcColName.size(); i++) {
            if (vcTempColPattern.get(i).equals("{delete}")) {
                iIndex++;
                continue;
            }
            if (vcTempColPattern.get(i).toString().indexOf("{split}") != -1) {
                vcTmpColumns
                        .add(projectHandler.logHandler.vcColName.get(iIndex)
                                + " Split");
                int iCount = CommonData.search(vcTempColPattern.get(i)
                        .toString(), "{split}");
                if (vcTempColPattern.get(i).toString().indexOf("{string}") == -1) {
                    iCount -= 1;
                }
                for (int k = 0; k < iCount; k++) {
                    vcTmpColumns.add(projectHandler.logHandler.vcColName
                            .get(iIndex)
                            + " Split" + (k + 1));
                }
            } else {
                vcTmpColumns.add(projectHandler.logHandler.vcColName
                        .get(iIndex));
            }
            iIndex++;
        }

        // One shared connection object; the finally block closes it whatever happens.
        JDBCConnect connect = JDBCConnect.getInstance();
        try {
            connect.connect(dbHandler.sDriver, dbHandler.sURL,
                    projectHandler.sDBName, dbHandler.sId,
                    dbHandler.sPw);
            // Creates the master and project tables and registers the project under its database
            // name before the filter tables are made.
            connect.createMasterTable(projectHandler.sDBName);
            connect.createProjectTableForWV("rc");
            connect.insertProjectTableForWV("rc", projectHandler.sDBName,
                    projectHandler.sDBName);
            int iPatternCount = vcPatternHandler.size();
            mapFilter.clear();
            String[][] sRules = new String[iPatternCount][];
            String[][] sLogics = new String[iPatternCount][];
            int[][] iColIndexes = new int[iPatternCount][];
            String[][] sDatas = new String[iPatternCount][];
            String[][] sColNames = new String[iPatternCount][];
            String[][] sAndOrs = new String[iPatternCount][];
            long[] lFrom = new long[iPatternCount];
            long[] lTo = new long[iPatternCount];
            boolean[] isTime = new boolean[iPatternCount];
            Vector<String>[] vcAndOr = new Vector[iPatternCount];
            sRegExps = new String[iPatternCount];
            String[] sID = new String[iPatternCount];
            boolean[] isRegExps = new boolean[iPatternCount];
            // 0: AND only, 1: OR only, 2: AND and OR mixed
            int[] iAndOrs = new int[iPatternCount];
            // Each FilterHandler becomes one row of the parallel arrays, indexed by pattern, with
            // the same vcItem layout and AND/OR rules as filter.
            for (int i = 0; i < vcPatternHandler.size(); i++) {
                FilterHandler filterHandler = (FilterHandler) vcPatternHandler
                        .get(i);
                int iSize = filterHandler.vcItem.size();
                sRules[i] = new String[iSize];
                sLogics[i] = new String[iSize];
                iColIndexes[i] = new int[iSize];
                sDatas[i] = new String[iSize];
                sColNames[i] = new String[iSize];
                sAndOrs[i] = new String[iSize];
                if (filterHandler.isDateCheck) {
                    lFrom[i] = getFilterDate(filterHandler, 0);
                    lTo[i] = getFilterDate(filterHandler, 1);
                }
                isTime[i] = filterHandler.isDateCheck;
                sID[i] = filterHandler.sId;
                isRegExps[i] = filterHandler.isRegExp;
                if (!filterHandler.isRegExp) {
                    iAndOrs[i] = ONLY_AND;
                    vcAndOr[i] = new Vector<String>(iSize);
                    for (int j = 0; j < iSize; j++) {
                        Vector vcTemp = (Vector) filterHandler.vcItem.get(j);
                        sDatas[i][j] = vcTemp.get(0).toString().trim();
                        iColIndexes[i][j] = Integer.parseInt(vcTemp.get(1)
                                .toString().trim());
                        sColNames[i][j] = vcTemp.get(2).toString().trim();
                        sLogics[i][j] = vcTemp.get(3).toString().trim();
                        sRules[i][j] = vcTemp.get(4).toString().trim();
                        sAndOrs[i][j] = vcTemp.get(5).toString().trim();
                        if (j < iSize - 1) {
                            vcAndOr[i].add(sAndOrs[i][j]);
                        }
                    }
                    if (vcAndOr[i].contains("AND") && vcAndOr[i].contains("OR")) {
                        iAndOrs[i] = AND_OR;
                    } else if (vcAndOr[i].contains("AND")) {
                        iAndOrs[i] = ONLY_AND;
                    } else if (vcAndOr[i].contains("OR")) {
                        iAndOrs[i] = ONLY_OR;
                    }
                } else {
                    sRegExps[i] = filterHandler.vcItem.get(0)
                            .toString();
                }
                // Creates one table per filter pattern, keyed by the pattern's id.
                connect.createFilterTable(filterHandler,
                        projectHandler.sDBName,
                        filterHandler.sId,
                        projectHandler.logHandler.vcColName, dbTypeHandler,
                        projectHandler.sEncoding);
            }

            String sTmpData = null;
            String sString = null;
            // The files to analyse come from getScheduleFiles for the project directory.
            File[] scheduleFilse = this.getScheduleFiles(connect,
                    projectHandler.sDBName, projectHandler.sDirPath,
                    dbHandler, null);
            // 추가된 전체 List의 File 사이즈 계산
            long lFileTotalSize = 0;
            // Total uncompressed bytes of all files, for progress; every zip entry counts.
            for (File fTmp : scheduleFilse) {
                if (fTmp.getName().endsWith(".zip")) {
                    ZipFile zfile = new ZipFile(fTmp);
                    Enumeration e = zfile.getEntries();
                    while (e.hasMoreElements()) {
                        ZipEntry ze = (ZipEntry) e.nextElement();
                        lFileTotalSize += ze.getSize();
                    }
                    zfile.close();
                } else if (fTmp.getName().endsWith(".gz")) {
                    lFileTotalSize += CommonData.getGZOrginalFileSize(fTmp
                            .getAbsolutePath());
                } else {
                    lFileTotalSize += fTmp.length();
                }
            }
            iTotalKb = (int) (lFileTotalSize / 1024L);
            // With nothing to read the method returns, and the finally block closes the
            // connection.
            if (lFileTotalSize == 0) {
                System.err
                        .println("[TextParser][filterDBWizard] 분석할 파일 존재하지 않음.");
                return;
            }
            fAnalyzedFiles = scheduleFilse;

            long lStartTime = 0;
            long lEndTime = 0;

            vcAnalysisHandler.clear();
            for (File fScheduleFile : scheduleFilse) {
                lStartTime = Calendar.getInstance().getTimeInMillis();
                iLine = 0;
                // Each file's analysed-date list starts with today's day and week text, as stored
                // in the master table.
                vcAnalyzedDates = new Vector<String>();
                Calendar cal = Calendar.getInstance();
                String sFormat = defaultSdfDay.format(cal.getTime());
                String sFormatWeek = getCalToString("yyyyMM0W", cal);
                String sAnalyzedDate = sFormat + "|" + sFormatWeek;
                vcAnalyzedDates.add(sAnalyzedDate);
                AnalysisCompletedHandler completedHandler = new AnalysisCompletedHandler();
                completedHandler.sStartTime = analysisSdf.format(new Date());
                completedHandler.sServerName = projectHandler.sServerName;
                completedHandler.sProjectID = projectHandler.sUniqueID;
                completedHandler.sProjectName = projectHandler.sName;
                completedHandler.sJobName = projectHandler.sJobName;
                completedHandler.iJobKind = 0;
                String sAnalyzedFile = fScheduleFile.getAbsolutePath();
                System.err.println("   sAnalyzedFile : " + sAnalyzedFile);

                long lFileSize = 0;
                if (sAnalyzedFile.endsWith(".gz")) {
                    lFileSize = CommonData.getGZOrginalFileSize(sAnalyzedFile); // 원본파일 사이즈
                    lAnalyzedFileSize = lFileSize;
                    FileInputStream fis = new FileInputStream(sAnalyzedFile);
                    GZIPInputStream gis = null;
                    // Small gzip files shrink the block size until it is restored after the file.
                    if (lFileSize > 0 && lFileSize < iStandardBufferSize) {
                        iStandardBufferSize = (int) lFileSize;
                    }
                    if (fis.available() > iStandardBufferSize) {
                        gis = new GZIPInputStream(fis, iStandardBufferSize);
                    } else {
                        gis = new GZIPInputStream(fis);
                    }
                    byte[] buf = new byte[iStandardBufferSize];
                    byte[] bb = null;
                    int ln = 0;
                    int s = 0;
                    sTmpData = null;
                    isStop = false;
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile)
                            .getName();
                    proHandler.lTotalSize = iTotalKb;
                    proHandler.lCurrentSize = 0;
                    this.fireProgressValue(proHandler);
                    // Half-second pauses follow the first progress event and every block, so a
                    // file of n blocks takes at least n/2 seconds.
                    Thread.sleep(500);
                    while ((ln = gis.read(buf, 0, buf.length)) != -1 && !isStop) {
                        while (ln != iStandardBufferSize && !isStop) {
                            int remain = iStandardBufferSize - ln;
                            bb = new byte[remain];
                            s = gis.read(bb);
                            if (s < 0)
                                break;
                            System.arraycopy(bb, 0, buf, ln, s);
                            ln += s;
                        }
                        lOffset += ln;
                        StringTokenizer token = new StringTokenizer(new String(
                                buf, 0, ln, projectHandler.sEncoding), sDelim,
                                false);
                        sString = filterDBAnalysis(connect, token, sTmpData,
                                lFrom, lTo, sID, isRegExps, sRules, sLogics,
                                iColIndexes, sDatas, isTime, sAndOrs, iAndOrs,
                                (ln == iStandardBufferSize),
                                vcTmpColumns.size());
                        // Carries the text after the last delimiter when the returned token does
                        // not end a line.
                        sTmpData = (sString != null && !sString
                                .endsWith(sDelim)
                                && !sString.endsWith("\r")) ? sString
                                .substring(sString.lastIndexOf(sDelim) + 1)
                                : null;
                        if (isStop) break;
                        proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                        proHandler.sOpenFileName = new File(sAnalyzedFile)
                                .getName();
                        proHandler.iJobKind = 0;
                        proHandler.sServerName = projectHandler.sServerName;
                        proHandler.sProjectID = projectHandler.sUniqueID;
                        proHandler.sProjectName = projectHandler.sName;
                        proHandler.sJobName = projectHandler.sJobName;
                        proHandler.lTotalSize = iTotalKb;
                        proHandler.lCurrentSize = lOffset / 1024L;
                        this.fireProgressValue(proHandler);
                        Thread.sleep(500);
                    }
                    // Rows still buffered for insertion are written after the file.
                    dbInsertAll(connect, vcTmpColumns.size());
                    System.err.println("Filter Completed : " + iFilter);
                    iFilter = 0;
                    gis.close();
                } else if (!sAnalyzedFile.endsWith(".zip")) {
                    // For a plain file, lOffset restarts at 0.
                    lAnalyzedFileSize = new File(sAnalyzedFile).length();
                    FileInputStream rf = new FileInputStream(sAnalyzedFile);
                    FileChannel fc = rf.getChannel();
                    buffer = null;
                    buffer = ByteBuffer.allocateDirect(iStandardBufferSize);
                    System.out
                            .println(">>>>> ByteBuffer Buffer Run it's textparser....");
                    int nPos = 0;
                    lOffset = 0;
                    sTmpData = null;
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile)
                            .getName();
                    proHandler.lTotalSize = iTotalKb;
                    proHandler.lCurrentSize = 0;
                    this.fireProgressValue(proHandler);
                    Thread.sleep(500);
                    while ((nPos = fc.read(buffer)) > 0 && !isStop) {
                        lOffset += nPos;
                        buffer.flip();
                        StringTokenizer token = new StringTokenizer(
                                ByteBufferToString(buffer,
                                        projectHandler.sEncoding), sDelim, false);
                        sString = filterDBAnalysis(connect, token, sTmpData,
                                lFrom, lTo, sID, isRegExps, sRules, sLogics,
                                iColIndexes, sDatas, isTime, sAndOrs, iAndOrs,
                                (nPos == iStandardBufferSize),
                                vcTmpColumns.size());
                        sTmpData = (sString != null && !sString
                                .endsWith(sDelim)
                                && !sString.endsWith("\r")) ? sString
                                .substring(sString.lastIndexOf(sDelim) + 1)
                                : null;
                        buffer.clear();
                        if (isStop) break;
                        proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                        proHandler.sOpenFileName = new File(sAnalyzedFile)
                                .getName();
                        proHandler.iJobKind = 0;
                        proHandler.sServerName = projectHandler.sServerName;
                        proHandler.sProjectID = projectHandler.sUniqueID;
                        proHandler.sProjectName = projectHandler.sName;
                        proHandler.sJobName = projectHandler.sJobName;
                        proHandler.lTotalSize = iTotalKb;
                        proHandler.lCurrentSize = lOffset / 1024L;
                        this.fireProgressValue(proHandler);
                        Thread.sleep(500);
                    }
                    dbInsertAll(connect, vcTmpColumns.size());
                    System.err.println("Filter Completed : " + iFilter);
                    buffer.clear();
                    buffer = null;
                    fc.close();
                    rf.close();
                } else {
                    // For zip archives every entry is filtered in turn, each with its own carry
                    // and insert flush.
                    int sz = 0;
                    ZipFile zfile = new ZipFile(new File(sAnalyzedFile));
                    Enumeration e = zfile.getEntries();
                    BufferedInputStream bis = null;
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile)
                            .getName();
                    proHandler.lTotalSize = iTotalKb;
                    proHandler.lCurrentSize = 0;
                    this.fireProgressValue(proHandler);
                    Thread.sleep(500);
                    while (e.hasMoreElements() && !isStop) {
                        ZipEntry ze = (ZipEntry) e.nextElement();
                        lAnalyzedFileSize += ze.getSize();
                        System.err.println("ze.getName() : " + ze.getName());
                        bis = new BufferedInputStream(zfile.getInputStream(ze));
                        sz = (int) ze.getSize();
                        if (sz > 0 && sz < iStandardBufferSize) {
                            iStandardBufferSize = sz;
                        }
                        byte[] buf = new byte[iStandardBufferSize];
                        byte[] bb = null;
                        int ln = 0;
                        int s = 0;
                        sTmpData = null;
                        isStop = false;
                        while ((ln = bis.read(buf, 0, buf.length)) != -1
                                && !isStop) {
                            while (ln != iStandardBufferSize && !isStop) {
                                int remain = iStandardBufferSize - ln;
                                bb = new byte[remain];
                                s = bis.read(bb);
                                if (s < 0)
                                    break;
                                System.arraycopy(bb, 0, buf, ln, s);
                                ln += s;
                            }
                            lOffset += ln;
                            sz -= ln;
                            StringTokenizer token = new StringTokenizer(
                                    new String(buf, 0, ln,
                                            projectHandler.sEncoding),
                                    sDelim, false);
                            sString = filterDBAnalysis(connect, token,
                                    sTmpData, lFrom, lTo, sID, isRegExps,
                                    sRules, sLogics, iColIndexes, sDatas,
                                    isTime, sAndOrs, iAndOrs,
                                    (ln == iStandardBufferSize),
                                    vcTmpColumns.size());
                            sTmpData = (sString != null && !sString
                                    .endsWith(sDelim) && !sString
                                    .endsWith("\r")) ? sString.substring(sString
                                    .lastIndexOf(sDelim) + 1) : null;
                            if (isStop) break;
                            proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                            proHandler.sOpenFileName = new File(sAnalyzedFile)
                                    .getName();
                            proHandler.iJobKind = 0;
                            proHandler.sServerName = projectHandler.sServerName;
                            proHandler.sProjectID = projectHandler.sUniqueID;
                            proHandler.sProjectName = projectHandler.sName;
                            proHandler.sJobName = projectHandler.sJobName;
                            proHandler.lTotalSize = iTotalKb;
                            proHandler.lCurrentSize = lOffset / 1024L;
                            this.fireProgressValue(proHandler);
                            Thread.sleep(500);
                        }
                        dbInsertAll(connect, vcTmpColumns.size());
                        System.err.println("Filter Completed : " + iFilter);
                        iFilter = 0;
                    }
                    zfile.close();
                }
                // Block size restored for the next file.
                iStandardBufferSize = BUFFER_SIZE_ORIGINAL;
                lEndTime = Calendar.getInstance().getTimeInMillis();
                // Records this file's run: its name, length, the number of lines counted, and the
                // start and end times.
                connect.insertMasterTableForWV(projectHandler.sDBName,
                        projectHandler.sUniqueID, projectHandler.sJobName,
                        "Filter", vcAnalyzedDates, fScheduleFile.getName(),
                        fScheduleFile.length(), iLine, lStartTime, lEndTime);
                // Per-file outcome: a parsing error outranks a stop; otherwise the file is a
                // success.
                if (isParsingError()) {
                    completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
                } else if (isStop()) {
                    completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_STOP;
                } else {
                    completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_SUCCESS;
                }
                completedHandler.iErrorType = getErrorType();
                completedHandler.isStop = isStop();
                completedHandler.sFileName = sAnalyzedFile;
                completedHandler.sFileSize = inner_DecimalFormat
                        .decimalFormat(getCurrentAnalyzedFileSize() / 1024L,
                                "#,##0")
                        + "KB";
                completedHandler.sEndTime = analysisSdf.format(new Date());
                vcAnalysisHandler.add(completedHandler);
            }
        } catch (ConnectException ce) {
            isParsingError = true;
            // A failed connection sets error type 3.
            iErrorType = 3;
            System.out.println("[TextParser][filterDBWizard]Exception : "
                    + ce.getMessage());
        } catch (EOFException eof) {
            System.out.println("EOF reached");
        } catch (FileNotFoundException fe) {
            isParsingError = true;
            iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
            System.out.println("[TextParser][filterDBWizard]Exception : "
                    + fe.getMessage());
        } catch (IOException ioe) {
            isParsingError = true;
            iErrorType = CommonData.PARSING_ERROR_IO;
            System.out.println("[TextParser][filterDBWizard]IOException : "
                    + ioe.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("[TextParser][filterDBWizard]Exception : "
                    + ex.getMessage());
            iErrorType = 0;
            isParsingError = true;
        } finally {
            if (connect != null) {
                connect.closeDB();
            }
        }
    }
    
    /**********************************************************************************
     * 설명 : zip 파일을 읽는다.
     * @param handler
     **********************************************************************************/
    public void readZip(ProjectHandler handler) {

        try{

        	// Opens the archive and, when entry sZipFile exists, records its uncompressed size and
        	// hands its stream to dump. A missing entry reads nothing and sets no flag. Any
        	// exception marks a parsing error.
        	ZipFile   zfile = new ZipFile(new File(handler.sOpenFile)); 
    		ZipEntry  	ze 	   = null;     		            	    		            		
    		
    		if ((ze = zfile.getEntry(handler.sZipFile))!= null) {
    			lReadFileSize = ze.getSize();
    			dump(zfile.getInputStream(ze), ze, handler);
    		}
    		
    		zfile.close(); 
    		
    	}catch (Exception ex) {
    		ex.printStackTrace();
            isParsingError = true;
    	}
	    
    }


    /**********************************************************************************
     * 설명 : gzip 파일을 읽는다.
     * @param o
     * @throws Exception
     **********************************************************************************/
    public void readGzip(ProjectHandler o) throws Exception{

        // Pages through a gzip file the way read pages a plain file, but works on the
        // projectHandler field rather than its parameter. Offsets are positions in the
        // decompressed stream. An unknown start line is found by decompressing 327680-byte blocks
        // and counting lines; its offset is cached and the method calls itself. A known start is
        // reached with skip, rows are read until line sLine+eLine is passed, and the offset of the
        // next page is cached.
        isReadLastPage = false;
        // 160 * 1024 * 2 = 327680 bytes per block.
        final int iBUFFER_SIZE = 160*1024*2;    
        Vector<String> vcTextFile = new Vector<String>();
        byte bBufs[] = new byte[iBUFFER_SIZE];
        FileInputStream fis = new FileInputStream(projectHandler.sOpenFile);
        GZIPInputStream gis = null;
        gis = new GZIPInputStream(fis); 
        lReadFileSize = CommonData.getGZOrginalFileSize(projectHandler.sOpenFile);
        String sString = null;
        String tmpData = null;
        long lSkipped = 0;
        long lLine = 0;
        int iTotal = 0;
        
        int iReadLen = 0;        
        isStop = false;
        int iTotalLine = 0;   //전체 로우라인     
        
        // Scan path, taken when sLine is neither cached nor 0.
        if(!mapPointer.containsKey(projectHandler.sLine+"") && projectHandler.sLine!=0){   
        	int iTmpCount = 0;
        	long lPointer = 0;	
        	boolean isCheck = false;
            while ((iReadLen = gis.read(bBufs, 0, bBufs.length)) != -1) { 
            	while (iReadLen != iBUFFER_SIZE) {
            	    byte[] bChunk = new byte[iBUFFER_SIZE - iReadLen];
            	    int iChunk = gis.read(bChunk);
            	    if (iChunk < 0)
            	        break;
            	    System.arraycopy(bChunk, 0, bBufs, iReadLen, iChunk);
            	    iReadLen += iChunk;
            	}                                   
                String sData = new String(bBufs, 0, iReadLen, projectHandler.sEncoding);
                                
                if(!sData.endsWith(sDelim) || !sData.endsWith("\r")){        
                    iTmpCount--;	            
                }
                if(sData.indexOf(sDelim) == -1){
                    sDelim = "\r";
                }                  

                int iCount = CommonData.search(sData, sDelim)+1;
                if(projectHandler.sLine < iTmpCount + iCount){                	
                	lPointer +=getPointer(sData, sDelim, projectHandler.sLine - iTmpCount);
                	mapPointer.put(projectHandler.sLine+"", new Long(lPointer));
                	gis.close();
                	isCheck = true;
                	readGzip(projectHandler);              	
                	return;
                }
                else{
                	// Offsets count decompressed bytes, which is what skip discards later.
                	lPointer +=iReadLen;
                	iTmpCount +=iCount;
                }
            }
            
            if(!isCheck){
            	isLineOver = true;
            }else{
            	isLineOver = false;
            }
        }else{
        
            iCnt = 0;
            sbMergeLine.setLength(0);
        
			if(projectHandler.sLine != 0){
				System.out.println("bis.skip : "+Long.parseLong(mapPointer.get(projectHandler.sLine+"").toString()));
				// GZIPInputStream.skip discards decompressed bytes. lSkipped holds the amount
				// actually skipped and is the base of the next-page offset.
				lSkipped = gis.skip(mapPointer.get(projectHandler.sLine+"").longValue());
			}			
		    lLine = projectHandler.sLine;
		    int iModLength = 0;

			while ((iReadLen = gis.read(bBufs, 0, bBufs.length)) != -1 && !isStop){ 	
            	while (iReadLen != iBUFFER_SIZE) {
            	    byte[] bChunk = new byte[iBUFFER_SIZE - iReadLen];
            	    int iChunk = gis.read(bChunk);
            	    if (iChunk < 0)
            	        break;
            	    System.arraycopy(bChunk, 0, bBufs, iReadLen, iChunk);
            	    iReadLen += iChunk;
            	}                  	

				String sData = new String(bBufs, 0, iReadLen, projectHandler.sEncoding);
			    StringTokenizer token = new StringTokenizer(sData, sDelim);
			    // Token count of the current block, used at the end to decide whether more rows
			    // follow.
			    iTotalLine = token.countTokens();
				iModLength = 0;
				while (token.hasMoreTokens()) {
					sString = token.nextToken();              	
					// Blank and ignored lines add their bytes, plus one delimiter, to iModLength
					// so the cached offsets stay on line starts.
					if(sString.trim().equals("")){                		
						iModLength += (sString+sDelim).getBytes(projectHandler.sEncoding).length;                                   
						continue;
					}
					if(!projectHandler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(projectHandler.logHandler.sIgnoreLineChar)){	// 로그파일의 삭제 예외 문자열 변환
                        iModLength += (sString+sDelim).getBytes().length;                              
						continue;
					}

			        if(tmpData != null){  		        	
			        	sString = tmpData + sString;
			            tmpData = null;
			        }else{
			        	++lLine;
			        }                

					try{

			        	// The last token of a block is only handled here if it ends in a line
			        	// break or the stream is at its end; otherwise it is carried into the next block.
			        	if(token.hasMoreTokens() || sString.endsWith(sDelim) || sString.endsWith("\r") || gis.available() == 0){
			        			
							// Once past the page, the offset where this line starts (lSkipped +
							// iTotal + iModLength) is cached under sLine+eLine. For example, a
							// page from 0 with eLine 100 stores key "100".
							if(lLine > projectHandler.sLine + projectHandler.eLine){
								iTotal += iModLength;		
					        	if(!mapPointer.containsKey(projectHandler.sLine + projectHandler.eLine+"")) mapPointer.put(projectHandler.sLine + projectHandler.eLine+"", new Long(lSkipped + iTotal)); 
								isStop = true;
								break;
							}                     						
							// Counts this line's bytes and one delimiter toward the next offset.
							iModLength += (sString+sDelim).getBytes(projectHandler.sEncoding).length;
							sbMergeLine.append(sString).append(" ");
							++iCnt;                                
							if(iCnt >= projectHandler.iMergeLineCount){
								iCnt = 0;
			        			sString = sbMergeLine.toString();
			        			sbMergeLine.setLength(0);                               
			        			if(lLine < 10)vcTextFile.add(CommonData.toKorean(sString,projectHandler.sEncoding)); 
			        			textAdd(sString, false);
							}                          
			        		
			        	}
					}catch(Exception e){
						System.err.println("[TextParser][AdvanceFilter] Parser Exception : "+e.getMessage());
						isStop = true;
						continue; 
					}
				}
				// A merge left open at the end of a block is emitted as a shorter row.
				if(sbMergeLine.length() != 0){
					iCnt = 0;
	                sString = sbMergeLine.toString();
	                sbMergeLine.setLength(0);
	                
	                if(lLine < 10)vcTextFile.add(CommonData.toKorean(sString,projectHandler.sEncoding)); 
	                
	                textAdd(sString, false);
				}
				
		        // The text after the last delimiter is carried when the last token did not end a
		        // line.
		        tmpData = ( sString.endsWith(sDelim) || sString.endsWith("\r") ? null : sString.substring(sString.lastIndexOf(sDelim) + 1) );      
		        iTotal += iModLength;

			}
         
			
            if(mapPointer.size()<=1 || projectHandler.sLine == 0){
            	checkTextFile(vcTextFile);      
            }
        }         
        isStop = false;  
        
		// Reading fewer lines than eLine means the end was reached. Otherwise, one more byte in
		// the stream or a last block with more tokens than eLine means more pages follow.
		if(lLine < projectHandler.eLine){
			isReadLastPage = true; 
		}
		else if(lLine > projectHandler.eLine && !isStop){			
			if((gis.read()>0) || iTotalLine > projectHandler.eLine) isReadLastPage = false;
			else isReadLastPage = true;        			
		} 		

        gis.close();
    }

    /**
     * Pages through a zip entry stream the way readGzip pages a gzip file, with offsets in
     * uncompressed bytes cached in mapPointer. In report mode (handler.isFlag) the start line and
     * page size come from lStartReportLine and lEndReportLine instead of sLine and eLine. When the
     * start offset is unknown it is found by scanning and cached, and readZip is called again,
     * which reopens the archive and comes back here. The stream is closed before returning.
     */
    public void dump(InputStream zipInputStream, ZipEntry zipEntry, ProjectHandler handler) throws IOException {
    	DataInputStream bis = new DataInputStream(zipInputStream);    	
    	// Uncompressed entry size; a positive size below 320000 also sets the block size.
    	long lSize = (int) zipEntry.getSize();	   	
        final int int_BUFFER_SIZE = 320000; 
        int iByteSize = int_BUFFER_SIZE;
        if (lSize < int_BUFFER_SIZE && lSize >0) iByteSize = (int)lSize;
        
        byte bBufs[] = new byte[iByteSize];	      
        int iRead = 0;	        
        long lLine = 0;                   
        int iTotal = 0;                  
        
        String sString = null;
        String sTmpData = null;    
        long lSkipped = 0;        
        isStop = false; 
        isReadLastPage = false;     
		
        // 리포트로부터 실행되는지 구분한다.
        long lStartLine = (handler.isFlag?handler.lStartReportLine:handler.sLine);
        int iEndLine = (handler.isFlag?handler.lEndReportLine:handler.eLine);
        
	    Vector<String> vcTextFile = new Vector<String>();
        if(!mapPointer.containsKey(lStartLine+"") && lStartLine!=0){  
        	int iTmpCount = 0;
        	long lPointer = 0;	
        	boolean isCheck = false;        	
            while ((iRead = bis.read(bBufs, 0, bBufs.length)) > 0) { 
            	while (iRead != iByteSize) {
            	    byte[] bChunk = new byte[iByteSize - iRead];
            	    int iChunk = bis.read(bChunk);
            	    if (iChunk < 0)
            	        break;
            	    System.arraycopy(bChunk, 0, bBufs, iRead, iChunk);
            	    iRead += iChunk;
            	}                
                String sData = new String(bBufs, 0, iRead, projectHandler.sEncoding);
                                
                if(!sData.endsWith(sDelim) || !sData.endsWith("\r")){        
                    iTmpCount--;	            
                }
                if(sData.indexOf(sDelim) == -1){
                    sDelim = "\r";
                }                  

                int iCount = CommonData.search(sData, sDelim)+1;
                if(lStartLine < iTmpCount + iCount){                	
                	lPointer +=getPointer(sData, sDelim, lStartLine - iTmpCount);
                	mapPointer.put(lStartLine+"", new Long(lPointer));
                	bis.close();
                	isCheck = true;
                	readZip(handler);
                	return;
                }
                else{
                	// Adds the whole block length so that lPointer is the uncompressed offset of
                	// the next block.
                	lPointer +=iRead;
                	iTmpCount +=iCount;
                }
            }            

            if(!isCheck){
            	isLineOver = true;
            }else{
            	isLineOver = false;
            }            
        }else{
        
            iCnt = 0;
            sbMergeLine.setLength(0);
        
			if(lStartLine != 0){
			System.out.println("**** lStartLine : "+lStartLine);
				// Skips to the cached uncompressed offset of the start line.
				lSkipped = bis.skip(mapPointer.get(lStartLine+"").longValue());
				
			}			
		    lLine = lStartLine;
		  
		    int iModLength = 0;			
			          
			while ((iRead = bis.read(bBufs, 0, bBufs.length)) > 0 && !isStop){ 	
            	while (iRead != iByteSize) {
            	    byte[] bChunk = new byte[iByteSize - iRead];
            	    int iChunk = bis.read(bChunk);
            	    if (iChunk < 0)
            	        break;
            	    System.arraycopy(bChunk, 0, bBufs, iRead, iChunk);
            	    iRead += iChunk;
            	}                      	
				String sData = new String(bBufs, 0, iRead, projectHandler.sEncoding);
			    StringTokenizer token = new StringTokenizer(sData, sDelim);
				iModLength = 0;
				while (token.hasMoreTokens()) {
					sString = token.nextToken();              	
					if(sString.trim().equals("")){                		
						iModLength += (sString+sDelim).getBytes().length;                                   
						continue;
					}
					if(!handler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(handler.logHandler.sIgnoreLineChar)){	// 로그파일의 삭제 예외 문자열 변환
	                    iModLength += (sString+sDelim).getBytes().length;          						
						continue;
					}
					
			        if(sTmpData != null){  		        	
			        	sString = sTmpData + sString;
			            sTmpData = null;
			        }else{
			        	++lLine;
			        }  

					try{
			        	
			        	if(token.hasMoreTokens() || sString.endsWith(sDelim) || sString.endsWith("\r") || bis.available() == 0){
			        			
							// Same page-end rule as readGzip: on passing start+page lines, the
							// start offset of this line is cached for the next page.
							if(lLine > lStartLine + iEndLine){
								iTotal +=iModLength;							
					        	if(!mapPointer.containsKey(lStartLine + iEndLine+"")) mapPointer.put(lStartLine + iEndLine+"", new Long(lSkipped + iTotal)); 
								isStop = true;
								break;
							}                     						
							iModLength += (sString+sDelim).getBytes(projectHandler.sEncoding).length;
							sbMergeLine.append(sString).append(" ");
							++iCnt;                                
							if(iCnt >= projectHandler.iMergeLineCount){
								iCnt = 0;
			        			sString = sbMergeLine.toString();
			        			sbMergeLine.setLength(0);

			        			if(lLine < 10)vcTextFile.add(CommonData.toKorean(sString,handler.sEncoding)); 
			        			textAdd(sString, false);	                                        		
							}                          
			        		
			        	}
					}catch(Exception e){
						System.err.println("[TextParser][AdvanceFilter] Parser Exception : "+e.getMessage());
						isStop = true;
						continue; 
					}
				}
			
		        // Carries the block's last token so it can be joined with the first token of the
		        // next block.
		        sTmpData = ( sString.endsWith(sDelim) ? null : sString.substring(sString.lastIndexOf(sDelim) + 1) );           
		        iTotal +=iModLength;
		        
			}		

			// Here a merge left open is emitted once, after all blocks, rather than after each
			// block.
			if(sbMergeLine.length() != 0){
				iCnt = 0;
                sString = sbMergeLine.toString();
                sbMergeLine.setLength(0); 
                if(lLine < 10)vcTextFile.add(CommonData.toKorean(sString,handler.sEncoding));            	                 
                textAdd(sString, false);
			}      
			
            if(mapPointer.size()<=1 || lStartLine == 0){
            	checkTextFile(vcTextFile);      
            }            
        }         
			
		// Fewer lines than a page and no stop means this is the last page. Exactly a page means
		// last page only for a zero or unknown entry size. A page stopped early because more lines
		// follow matches neither branch and keeps the false value set at the start.
		if(lLine - lStartLine < iEndLine && !isStop){
        	isLastpage = false;
			isReadLastPage = true;
		}else if(lLine - lStartLine == iEndLine){			
			if(lSize <= 0) isReadLastPage = true;
			else isReadLastPage = false;
		}
		
        bis.close();
		isStop = false;
    }    
    
    
    
    /**********************************************************************************
     * 설명 : 로그 정보를 CSV 포맷으로 컨버전한다.
     * @param sPath
     * @param sAddSeparator
     * @param projectHandler
     * @param sSavePath
     * @param iLimitLine
     * @param iSaveIndex
     * @param lTotalSize
     **********************************************************************************/
    @Override
    public void conversionCSV(String sPath, String sAddSeparator, 
    		ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll){

    	BufferedOutputStream bos;
    	byte bBuffers[];
    	// Converts a plain log to CSV at sSavePath. The file is read in 6400 * 1024-byte blocks
    	// and split on the delimiter, and a line cut at a block end is joined with the next block.
    	// Blank and "$#"-prefixed lines are skipped, iMergeLineCount lines are merged and passed
    	// to toCSV, and each result is written with a trailing newline. Conversion stops after
    	// iLimitLine rows unless isAll is set. iConvPos accumulates the written bytes across
    	// calls.
    	try{
    		this.projectHandler = projectHandler;
    		
        	vcTempColPattern = null;
        	vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();            
            isAdvanceSetting = isAdvanceSetting();
            
            String sData = null;
            String sTmpData = null;
            String strData = null;
            
            long lOffset   = 0;
            
            int iLine = 0;
            int iCurrentLine = 0;

            int iPos = 0;
            
            iCnt = 0;
            sbMergeLine.setLength(0);
            
            bBuffers = new byte[6400*1024];
            String sSaveName = new File(sSavePath).getName();
    		FileInputStream fis = new FileInputStream(sPath);

            
    		try{
                // Creates the parent folders for a new output.
                if(!new File(sSavePath).exists())
                    new File(new File(sSavePath).getParent()).mkdirs();              

    			bos = new BufferedOutputStream(new FileOutputStream(sSavePath));
	    	}catch(FileNotFoundException e){
	    		System.out.println("[TextParser][conversionCSV] 지정된 경로를 찾을 수 없습니다.");
	    		fis.close();
	    		return;
	    	}
            
            // Index 0 starts a new conversion series, so the byte total restarts.
            if (iSaveIndex == 0) {
                iConvPos = 0;
            }
            
            ProgressRecord rcdProgress = new ProgressRecord();
            if(isAll){
                rcdProgress = setProgressValue(rcdProgress, 1, 
                		sPath, sSaveName, 0, lTotalSize, 0);
            }else{
                rcdProgress = setProgressValue(rcdProgress, 1, 
                		sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
            }
            fireProgressValue(rcdProgress);

            while ( !isStop && (iPos = fis.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop && (isAll || iCurrentLine != iLimitLine)) {
                
                if(!isStop){
                    lOffset += iPos;  
                    strData = new String(bBuffers, 0, iPos, projectHandler.sEncoding);
                    StringTokenizer token = new StringTokenizer(strData, sDelim, false);

                    while (token.hasMoreTokens() && !isStop && (isAll || iCurrentLine != iLimitLine)) {             
                        sData = token.nextToken();
                        // A last line cut by the buffer is kept in sTmpData and joined to the next read.
                        if(!token.hasMoreTokens() && !strData.endsWith(sDelim) && fis.available() > 0) break;
                        if(!sData.trim().equals("") && !sData.trim().startsWith("$#")){   
                            if(sTmpData != null){
                                sData = sTmpData + sData;
                                sTmpData = null;
                            }
                            
        					// A line is left out when sIgnoreDelimChars is null, or when the line
        					// starts with the configured ignore-line prefix.
        					if(projectHandler.logHandler.sIgnoreDelimChars == null 
        					   || projectHandler.logHandler.sIgnoreDelimChars.equals("")
        					   || !projectHandler.logHandler.sIgnoreLineChar.equals("") && sData.startsWith(projectHandler.logHandler.sIgnoreLineChar)){   // 변환 제외 구분자 적용
                                continue;
                            }
                            // Stray carriage returns from CRLF text are removed before merging.
                            sData = Inner_StringUtil.replaceString(sData, "\r", "");
                            sbMergeLine.append(sData).append(" "); 
                            ++iCnt;
                            if(iCnt >= projectHandler.iMergeLineCount){
                                iCnt = 0;
                				sData = sbMergeLine.toString();            		
                				sbMergeLine.setLength(0);
		                		
		                		sData = toCSV(iLine, sData);                        			
                				if(!sData.endsWith("\n"))sData += "\n";
                				
                                // Written with the platform default charset, while the input was
                                // decoded with the project encoding.
                                bos.write(sData.getBytes());                                
                                iConvPos += sData.getBytes().length;
                                iLine++;                                        	
                                iCurrentLine++;

                                // Every 1000 rows a progress event is sent and the per-batch count
                                // restarts; iCurrentLine keeps the running total used for the
                                // limit.
                                if (iLine % 1000 == 0) {
                                    if(isAll){
                                        rcdProgress = setProgressValue(rcdProgress, 1, 
                                        		sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
                                    }else{
                                        rcdProgress = setProgressValue(rcdProgress, 1, 
                                        		sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
                                    }
                                    
                                    fireProgressValue(rcdProgress);
                                    iLine = 0;
                                }
                			}
                        }
                    }
                    // If the block did not end with a delimiter, the tail after its last delimiter
                    // is kept for the next block; the loop above stopped before that tail.
                    sTmpData = ( strData.endsWith(sDelim) ? null : strData.substring(strData.lastIndexOf(sDelim) + 1) );                 
                }
            }
            
            rcdProgress = setProgressValue(rcdProgress, 1, sPath, 
            		sSaveName, iCurrentLine, lTotalSize, iConvPos);
            fireProgressValue(rcdProgress);
            
            // A stopped conversion restarts the byte total.
            if (isStop) {
                iConvPos = 0;
            }
            
            fis.close();
    		bos.close();
    		
    	}catch(FileNotFoundException e){
			System.out.println("[TextParser][conversionCSV] FileNotFoundException : "+e.getMessage());
    	}catch(IOException e){
			e.printStackTrace();
    	}
	}


	/**
	 * Keeps a non-empty client path for conversionXML to pass to createXML; null or empty leaves
	 * the previous value in place.
	 */
	@Override
	public void setFinalSavePath(String sClientSavePath) {
		if(sClientSavePath != null && !sClientSavePath.equals("")){		
			sCSavePath = sClientSavePath; 
		}		
	}

	/**
	 * Converts a plain log to XML. Blocks of 6553600 bytes are split on the delimiter, cut lines
	 * are carried, and lines are merged and parsed through textAdd. The parsed rows are appended
	 * to the document in batches of 1000 and once more at the end. The document is cleared for an
	 * empty input and saved otherwise. Rows are produced only when sIgnoreDelimChars is set.
	 */
	@Override
	public void conversionXML(String sPath, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		
		try {
			if(iSaveIndex == 0)
				iConvPos = 0;
			
			///// 변수 정의 및 초기화 
			long lOffset 		= 0; 	
			int iLine 			= 0;
			int iCurrentLine 	= 0;
			int iPos 			= 0;
			iCnt				= 0;
			String sData		= null;
			String sTmpData		= null;	// 잘린 데이타 조합시 사용
			String strData		= null;
			this.projectHandler = projectHandler;
			// 고급설정을 불러온다.
			vcTempColPattern = null;
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting 	= isAdvanceSetting();
			sbMergeLine.setLength(0);
			
			// 버퍼
			byte[] bBuffers = new byte[6553600];	
			
			///// XML 파일 생성관련
			if(!new File(sSavePath).exists())
				new File(new File(sSavePath).getParent()).mkdirs();
			String sSaveName = new File(sSavePath).getName();
			
			//// reader & writer 생성
			RandomAccessFile rf 	= new RandomAccessFile(sPath, "r");
			ConversionXmlParser xml = new ConversionXmlParser();
			// XML 생성
			xml.createXML(projectHandler, sSavePath, sCSavePath);
			// In fast mode FastArrayList reads without locking and copies itself on each change.
			FastArrayList alData = new FastArrayList();
			alData.setFast(true);
		
			if (iSaveIndex == 0)
				iConvPos = 0;
			// 진행바 처리
			ProgressRecord rcdProgress = new ProgressRecord();
			if (isAll) {
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0l, lTotalSize, 0l);				
			} else {
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			}
			fireProgressValue(rcdProgress);
			
			// removeData runs here and after each row, so arData.get(0) below is read right after
			// that row's textAdd.
			removeData();
			
			while (!isStop && (iPos = rf.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop && (isAll || (iCurrentLine != iLimitLine))) {
				lOffset += iPos;
				strData = new String(bBuffers, 0, iPos, projectHandler.sEncoding);
				StringTokenizer token = new StringTokenizer(strData, sDelim);
				while (token.hasMoreTokens() && !isStop && (isAll || (iCurrentLine != iLimitLine))) {
					// 로그데이타 읽음
					sData = token.nextToken();
					// 버퍼 끝에서 잘린 마지막 줄은 sTmpData에 두고 다음 버퍼와 조합시킨다.
					if(!token.hasMoreTokens() && !strData.endsWith(sDelim) && rf.getFilePointer() < rf.length()) break;
					// 버퍼 사이즈 만큼 읽고 널값이 아니라면 조합시킨다.
					if(sTmpData != null){
						// 잘린 String 값 이전 데이타
						sData = sTmpData + sData;
						sTmpData = null;
					}
					// 무시할 데이타 문자 옵션이 설정된 경우에만 처리하며, 무시라인 문자가 앞에 있다면 읽지 않음
					if(projectHandler.logHandler.sIgnoreDelimChars != null && !projectHandler.logHandler.sIgnoreDelimChars.equals("")) {
						if(!projectHandler.logHandler.sIgnoreLineChar.equals("") && sData.startsWith(projectHandler.logHandler.sIgnoreLineChar)) {
							continue;
						}
						sData = Inner_StringUtil.replaceString(sData, "\r", "");
						sbMergeLine.append(sData).append(" ");
						iCnt++;
						if(iCnt >= projectHandler.iMergeLineCount) {
							iCnt = 0;					
							sData = sbMergeLine.toString();					
							sbMergeLine.setLength(0);
							textAdd(sData, false);			
							// The parsed row goes into the batch; removeData is then called before
							// the next row.
							alData.add(arData.get(0));					
							removeData();	 	
							iConvPos += sData.getBytes(projectHandler.sEncoding).length;
							iLine++;
							iCurrentLine++;
							
							// 진행바 표시
							if (iLine % 1000 == 0) {
								// A batch of 1000 rows is appended to the XML, and then the batch
								// is emptied.
								xml.appendRowXML(alData);
								
								if (isAll) {
									rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
								} else {
									rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
								}
								fireProgressValue(rcdProgress);
								iLine = 0;
								alData.clear();
							}
						}
					}
				}
				// 버퍼 사이즈 만큼 읽고 자른 마지막 String Data를 다시 사용하기 위해 변수에 저장
				sTmpData = (strData.endsWith(sDelim)) ? null : strData.substring(strData.lastIndexOf(sDelim) + 1);
			}
			// 진행바 최종 표시
			rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);		
			fireProgressValue(rcdProgress);
			
			// 중지 시 변환 위치 초기화
			if (isStop) {
				iConvPos = 0;
			}
			
			// 최종 저장
			if (!alData.isEmpty()) {
				xml.appendRowXML(alData);
				iLine = 0;
				alData.clear();
			}
			
			// An empty source file produces no document.
			if(rf.length() == 0) {
				xml.clearXml();
			} else {
				xml.saveXml(true);
			}
			rf.close();
		} catch (FileNotFoundException e) {
			System.out.println("[TextParser][conversionCSV] FileNotFoundException : " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	// 로그 클래스의 split 메소드 이 매소드 에서 지정된 조건에 따라 로그를 분할한다.
	@Override
	public void split(String sOpenFile, int iSplitType, String sValue, String sSavePath, int iVersion, boolean isOverwrite, String sEncoding) {
		isStop = false;
		// Output names start with sSavePath + "/split": for save path "out" and file app.log, the
		// first part is "out/split0001_app.log". Split types other than 0 (by size) and 1 (by
		// line) do nothing.
		sSavePath = sSavePath + "/split";
		switch (iSplitType) {
		case 0 :	// Fixed split by Size
			splitBySize(sOpenFile, sValue, sSavePath, isOverwrite, sEncoding);
			break;
		case 1 :	// Fixed split by Line
			splitByLine(sOpenFile, sValue, sSavePath, isOverwrite, sEncoding);
			break;
		default :
		}
	}
	
	/**
	 * 사이즈 단위 분리 저장
	 * @param sOpenFile : 분할 대상 로그 파일
	 * @param sValue : 분할 설정값
	 * @param sSavePath : 분할 파일 저장 경로
	 */
	private void splitBySize(String sOpenFile, String sValue, String sSavePath, boolean isOverwrite, String sEncoding) {
		// Copies sOpenFile into numbered parts, starting a new part once the current one reaches
		// sValue megabytes. Blocks of 20 * 327680 bytes are decoded with sEncoding and tokenized,
		// and a line cut at a block end is carried. Each group of iMergeLineCount lines is written
		// with its original delimiters, and every part switch sends several progress events with
		// pauses. Empty parts are deleted; vcSplitFiles lists the parts kept and arFileCount every
		// name created.
		try {
			//// 변수 생성
			long offset = 0;
			int nPos = 0;
			int iLine = 0;
			iCurrentLine = 0;
			int iFileCount = 1;
			// Megabytes to bytes: "10" gives 10485760.
			long iStandard = Long.parseLong(sValue) * 1048576L;	// 파일 총합 기준 사이즈
			int iBUFFER_SIZE = 327680;
			byte[] bBuffers = new byte[iBUFFER_SIZE*20];
			String sSplitFile = null;
			String sData = null;
			String sTmpData = null;
			String sString	= null;
			String sWriteString = null;
			StringTokenizer token = null;
			
			File f = new File(sOpenFile);
			String sOpenFileName = f.getName();
			
			//// writer, reader 생성
			RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");			
		    // First part name, numbered 0001 because iFileCount is 1.
		    sSplitFile = (sSavePath +"000"+ iFileCount +"_"+ sOpenFileName);
			if (!isOverwrite) {
				sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
			}
			arFileCount = new FastArrayList();
			arFileCount.add(sSplitFile); 
			RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");

			// 진행바 처리를 위해 추가한 내용
			int iTotalKb = (int) (new File(sOpenFile).length()/1024);

			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
			proHandler.iSplitType = CommonData.SPLIT_SIZE;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = new File(sSplitFile).getName();
			proHandler.sOpenFileName = sOpenFile;
			proHandler.lTotalSize = iTotalKb;
			proHandler.lCurrentSize = 0L;
			proHandler.isKB=true;
			fireProgressValue(proHandler);	
			isStop = false;
			long iCurrentSize = 0;
			Thread.sleep(1500l);
			vcSplitFiles = new Vector<String>();
			iCnt = 0;
			sbMergeLine.setLength(0);
			long iSplitFileSize = 0;

			while ((nPos = rf.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop) {
				// 데이타 변환
				sData = new String(bBuffers, 0, nPos, sEncoding);
				
				// StringTokenizer 생성, 구분자를 반환여부 true로 해주어야, sTmpData 부분 이전값 합치는 로직이 적용됨
				token = new StringTokenizer(sData, sDelim, true);
				iCurrentSize = 0;
				while(token.hasMoreTokens() && !isStop) {
					sString = token.nextToken();
					if(sString.equals(sDelim) || sString.equals("\r")) continue;
					// 이전 String 합치는 부분.
					// (버퍼사이즈동안 읽기 때문에 문자가 짤리는 부분이 발생, 짤린 문자를 다시 앞에 붙이는 부분) 
					if(sTmpData != null){
						sString = sTmpData + sString;
						sTmpData = null;  // sTmpData가 연속 2번 추가가 되지 않도록 한번 사용한 Data는 null 처리
					}else{
						iLine++;
						iCurrentLine++;
					}
					
					// The final token of a block that does not end a line is not written; it is
					// carried into the next block.
					if(!token.hasMoreTokens() && !sString.endsWith(sDelim) && !sString.endsWith("\r")){
						break;
					}
					sbMergeLine.append(sString).append(" ");
					//구분자가 적용된 로그 라인구분이 된것과 원본로그파일 " "구분자가 적용안된 로그 라인구분이 된것을 분리하기 위함
					sbOrginalLines.append(sString).append(sDelim);
					
					iCnt++;
					// Merging uses projectHandler.iMergeLineCount, so projectHandler must be set
					// before a split.
					if(iCnt < projectHandler.iMergeLineCount) {
						continue;
					}
					
					iCnt = 0;
					sString = sbMergeLine.toString();
					//구분자가 적용된 로그 라인구분이 된것과 원본로그파일 " "구분자가 적용안된 로그 라인구분이 된것을 분리하기 위함
					sWriteString = sbOrginalLines.toString();
					sbMergeLine.setLength(0);
					sbOrginalLines.setLength(0);
					
					rf2.write((sWriteString.endsWith("\n") ? sWriteString : sWriteString+"\n").getBytes(sEncoding));
					iCurrentSize = iCurrentSize + sString.getBytes().length;
					iSplitFileSize = iSplitFileSize + sString.getBytes().length;
					
					// Checked after each write, so a part can pass the limit by up to one merged
					// row before the next part starts.
					if(rf2.length() < iStandard)   continue;
					if(isStop)	break;

					File fSaveFile = new File(sSplitFile);
					if(rf2.length() <= 0) {
						rf2.close();
						fSaveFile.delete();
					} else if(rf2.length() > 0){
						if(!vcSplitFiles.contains(sSplitFile)) {
							vcSplitFiles.add(sSplitFile);
						}
					}				
					rf2.close();
					iFileCount++;		
				    String sCount = String.valueOf(iFileCount);					
				    // Zero-pads the part number to four digits: 2 becomes "0002" and 12 becomes
				    // "0012"; from 10000 on the number is used as it is.
				    if(sCount.length() == 1) {
				    	sCount = "000" + sCount;
				    } else if(sCount.length() == 2) {
				    	sCount = "00" + sCount;
				    } else if(sCount.length() == 3) {
				    	sCount = "0" + sCount;
				    }
				    
				    sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
				    if (!isOverwrite) {
				    	sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				    }
				    arFileCount.add(sSplitFile);
					rf2 = new RandomAccessFile(sSplitFile, "rw");

					// 진행바 처리를 위해 추가한 내용
					iCurrentSize = (int) (offset / 1024);
					// Megabytes written to the part just closed.
					proHandler.lCurrent = iSplitFileSize / 1024 / 1024;
					proHandler.lCurrentSize = iCurrentSize;
				    proHandler.isDataTransfer = true;
				    proHandler.isKB=true;
				    fireProgressValue(proHandler);
				    // Each part switch pauses 3.5 seconds in total across its three progress
				    // events.
				    Thread.sleep(1000l);
				    iSplitFileSize = 0;

				    proHandler.iProgressType = 3;
				    proHandler.isDataTransfer = true;
				    proHandler.lCurrentSize = -100;
				    fireProgressValue(proHandler);
				    Thread.sleep(1000l);

					proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
					proHandler.iSplitType = CommonData.SPLIT_SIZE;
					proHandler.lCurrent = 0;
					proHandler.sSaveFileName = new File(sSplitFile).getName();
					proHandler.sOpenFileName = sOpenFile;
					proHandler.lTotalSize = iTotalKb;
					proHandler.lCurrentSize = (offset+iCurrentSize)/1024;
					proHandler.isDataTransfer = false;
					proHandler.isKB=true;
					fireProgressValue(proHandler);
					Thread.sleep(1500l);
					
					iLine = 0;
				}
				/*^^^^ for a Data end ^^^^*/
				offset = offset + nPos;
				if(isStop)   break;
				
				// 진행바 처리를 위해 추가한 내용
			    proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
				iCurrentSize = (int) (offset / 1024);
				proHandler.lCurrent = iSplitFileSize / 1024 / 1024;
				proHandler.lCurrentSize = iCurrentSize;
			    proHandler.isDataTransfer = true;
			    proHandler.isKB=true;
			    fireProgressValue(proHandler);

			    proHandler.iProgressType = 3;
			    proHandler.isDataTransfer = true;
			    proHandler.lCurrentSize = -100;
			    fireProgressValue(proHandler);
			    Thread.sleep(1000l);

				proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
				proHandler.iSplitType = CommonData.SPLIT_SIZE;
				proHandler.lCurrent = iSplitFileSize / 1024 / 1024;
				proHandler.sSaveFileName = new File(sSplitFile).getName();
				proHandler.sOpenFileName = sOpenFile;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = (offset+iCurrentSize)/1024;
				proHandler.isDataTransfer = false;
				proHandler.isKB=true;
				fireProgressValue(proHandler);
				
				// Carries the text after the block's last delimiter when the last token handled
				// did not end a line.
				sTmpData = (sString.endsWith(sDelim) || sString.endsWith("\r")) ? null : sData.substring(sData.lastIndexOf(sDelim) + 1);
			}
			/*^^^^ while End ^^^^*/
			Thread.sleep(1000l);
			proHandler.iProgressType = 3;
			proHandler.lCurrent = iSplitFileSize / 1024 / 1024;
		    proHandler.isDataTransfer = true;
		    proHandler.lCurrentSize = -100;
		    fireProgressValue(proHandler);

			rf.close();
			rf2.close();
			// The last part is kept only if something was written to it.
			File fSaveFile = new File(sSplitFile);
			if(fSaveFile.length() <= 0) {
				fSaveFile.delete();
			} else if(fSaveFile.length() > 0){
				if(!vcSplitFiles.contains(sSplitFile)) {
					vcSplitFiles.add(sSplitFile);
				}
			}
		} catch (Exception e) {
			System.err.println("[TextParser][splitBySize] Parser Exception : " + e.getMessage());
    		e.printStackTrace();
		}
	}
		
	/**
	 * Copies sOpenFile into numbered parts of sValue merged rows each. Lines come from
	 * RandomAccessFile.readLine and blank ones are skipped. Each line is converted with
	 * CommonData.toKorean and written back in sEncoding, and iMergeLineCount lines make one row.
	 * Progress goes out at each part switch, with pauses, and every 100 rows in between.
	 */
	private void splitByLine(String sOpenFile, String sValue, String sSavePath, boolean isOverwrite, String sEncoding) {
		try {
			String sString 		= null;					// 파일에서 읽어 들인 라인 String
			String sWriteString = null;					// 라인별로 저장할 String 
			long   lLine 		= 0;				// 라인의 수
			iCurrentLine 		= 0;					// ProgressValue에 따른 넘겨주는 값.
			int    iFileCount 	= 1;					// 저장되는 file 개수 (File명에 대한 숫자)
			long   lStandard 	= Long.parseLong(sValue);	// 파일당 라인 수 (기준값)
			
			File   f                 = new File(sOpenFile);
	        String      sOpenFileName= f.getName();
			String      sSplitFile   = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
			
	        // 덮어쓰기가 아니면 파일명의 번호를 높인다.           
            if(!isOverwrite)
                sSplitFile = CommonUtil.increaseFilenm(sSplitFile);

            // 여러 새파일을 사용하기 위한 ArrayList
            arFileCount = new FastArrayList();
            arFileCount.add(sSplitFile);
		    
            RandomAccessFile rf   =  new RandomAccessFile(sOpenFile,"r");
		    RandomAccessFile rf2  =  new RandomAccessFile(sSplitFile,"rw");
		    
		    // Holds the file size in bytes. Above 5120 bytes progress is reported in kilobytes,
		    // otherwise in bytes.
		    long lTotalKb = new File(sOpenFile).length();
		    
		    int iTotalKb=0;
		    if(lTotalKb > 1024 *5)
		        iTotalKb = (int) (lTotalKb/1024);
		    else
		        iTotalKb = (int) lTotalKb;
		    
            ProgressRecord proHandler = new ProgressRecord();	                    
            if(lTotalKb > 1024 *5)
                proHandler.isKB = true;
            else
                proHandler.isKB = false;
            
            proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
            proHandler.iSplitType   = CommonData.SPLIT_LINE;
            proHandler.lCurrent  	= 0;
            proHandler.sSaveFileName   = new File(sSplitFile).getName();
            proHandler.sOpenFileName= sOpenFile;
            proHandler.lTotalSize 	= iTotalKb;		  // 전체 File Size
            proHandler.lCurrentSize    = 0;
            this.fireProgressValue(proHandler);	            
            
		    isStop = false;
		    long lCurrentSize = 0;
		    Thread.sleep(1500);
            vcSplitFiles = new Vector();
			iCnt = 0;
			sbMergeLine.setLength(0);
			
			long lSplitLine =0;
			while((sString = rf.readLine()) != null && !isStop) {
				if(sString.trim().equals("")) {
				    continue;
				}
				sString = CommonData.toKorean(sString, sEncoding);
				
                sbMergeLine.append(sString).append(" ");
				// sDelim으로 짤라진  오리지널 라인을 멤버변수 sbOrginalLines에 append
                sbOrginalLines.append(sString).append(sDelim);
                iCnt++;
                if(iCnt < this.projectHandler.iMergeLineCount) {
                    continue;	// 합칠 라인 수가 될 때까지 넘어간다~
                } else {
                    iCnt=0;
                }
                
                // sString 은 합쳐진 string, sWriteString 은 original string 을 가지고 있다.
                sString 		= sbMergeLine.toString();
                sWriteString	= sbOrginalLines.toString();
                sbMergeLine.setLength(0);
                sbOrginalLines.setLength(0);
                lLine++;
                iCurrentLine++;
                lSplitLine++;
                
                rf2.write((sWriteString.endsWith("\n")?sWriteString:sWriteString+"\n").getBytes(sEncoding));
                
                lCurrentSize = rf.getFilePointer();
                // A part is full: record it, close it and open the next numbered file.
                if(lLine == lStandard) {
		             File fSaveFile= new File(sSplitFile);
		             if(rf2.length() <= 0) {
                         rf2.close();	                         
		                 fSaveFile.delete();
                     } else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
                         vcSplitFiles.add(sSplitFile);
                     }	                     
	                 
	                 // 저장되는 라인 수 초기화
	                 rf2.close();
					lLine = 0;
					iFileCount++; 
					String sCount = String.valueOf(iFileCount);
                    if(sCount.length() == 1)
                        sCount = "000" + sCount;
                    else if(sCount.length() == 2 )
                        sCount = "00" + sCount;
                    else if(sCount.length() == 3 ) 
                        sCount = "0" + sCount;
				    
                    // 다음 넘어가서 저장할 경로
					sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
					
                    // 덮어쓰기가 아니면 파일명의 번호를 높인다.
					if(!isOverwrite)
					    sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
					arFileCount.add(sSplitFile);
					
					rf2 = new RandomAccessFile(sSplitFile,"rw");
					
					/******************************[ PROGRESSBAR USE CODE START !! ]*****************************/
	                proHandler.iProgressType 	= CommonData.PROGRESS_SPLIT;
	                proHandler.iSplitType       = CommonData.SPLIT_LINE;
                    proHandler.lCurrent  		= lSplitLine;
                    proHandler.sSaveFileName       = new File(sSplitFile).getName();
	                proHandler.sOpenFileName    = sOpenFile;
	                proHandler.lTotalSize 		= iTotalKb;			// 전체 File Size
                    
                    if(lTotalKb > 1024 * 5) {
	                    proHandler.isKB 			= true;
	    				proHandler.lCurrentSize    = lCurrentSize/1024;		  		// 읽은 파일 Size
                    } else {
	                    proHandler.isKB 			= false;
	                    proHandler.lCurrentSize = lCurrentSize;
                    }
                    proHandler.isDataTransfer   = true;
	                fireProgressValue(proHandler);	// 진행상태창
	                
	                Thread.sleep(1000);
	                
                    proHandler.isDataTransfer   = true;
                    proHandler.iProgressType        = 3;
                    proHandler.lCurrentSize = -100;
                    proHandler.lCurrent         = lSplitLine;
                    fireProgressValue(proHandler);  // 진행상태창
	                
                    Thread.sleep(1000);
	                 
	                 // A stop requested during the pauses ends the split after the new part, still
	                 // empty, has been opened; that part is deleted at the end if nothing is
	                 // written to it.
	                 if (isStop) {
	                     break;
	                 }
	                 
					proHandler.iProgressType 	= CommonData.PROGRESS_SPLIT;
					proHandler.iSplitType       = CommonData.SPLIT_LINE;
                    proHandler.lCurrent  		= 0;
                    proHandler.sSaveFileName       = new File(sSplitFile).getName();
	                proHandler.sOpenFileName    = sOpenFile;
	                proHandler.lTotalSize 		= iTotalKb;			// 전체 File Size
                    
                    if(lTotalKb > 1024 * 5) {
	                    proHandler.isKB 			= true;
	    				proHandler.lCurrentSize    = lCurrentSize/1024;		  		// 읽은 파일 Size
                    } else {
	                    proHandler.isKB 			= false;
	                    proHandler.lCurrentSize = lCurrentSize;
                    }
                    proHandler.isDataTransfer 	= false;	
	                fireProgressValue(proHandler);	// 진행상태창
	                
	                Thread.sleep(1000);
	                
	                lSplitLine =0;                 
					/******************************[ PROGRESSBAR END !!! ]*******************************************/
				} else if(iCurrentLine % 100 == 0) {
					// 100 라인마다 진행상태를 알린다.
					proHandler.iProgressType 	= CommonData.PROGRESS_SPLIT;
					iCurrentSize = (int) (lOffset/1024);
					proHandler.lCurrent  		= lSplitLine;
					proHandler.lCurrentSize    = iCurrentSize;
					proHandler.isDataTransfer   = true;
					fireProgressValue(proHandler);	// 진행상태창
				}
			} 
			Thread.sleep(1000);
				
            // Sends the completion event unless the last event sent already was one.
            if(proHandler.isDataTransfer && proHandler.iProgressType != 3){
		        proHandler.iProgressType 	= 3;
                proHandler.isDataTransfer   = true;
                proHandler.lCurrentSize =-100;
				proHandler.lCurrent  		= 0;
                fireProgressValue(proHandler);  // 진행상태창
		        Thread.sleep(1000);
            }

            rf.close();
            rf2.close();
            File fSaveFile= new File(sSplitFile);
            if(fSaveFile.length() <= 0) {
                fSaveFile.delete();
            } else if(fSaveFile.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
                vcSplitFiles.add(sSplitFile);
			}
        }
        catch(Exception e) {
            System.err.println("[TextParser][splitByLine] Parser Exception : " + e.getMessage());
            e.printStackTrace();
        }
	}
	
    /**
     * Blocks the calling thread on sync until another thread calls notifyCommand. A notification
     * sent before the wait begins is not remembered, and an interrupt ends the wait with a printed
     * stack trace.
     */
    public void waitCommand() {
        try {
            synchronized (sync) {
                sync.wait();
            }	
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
	/**
	 * Wakes every thread waiting in waitCommand.
	 */
	public void notifyCommand() {
        try {
            synchronized (sync) {
                sync.notifyAll();
			}	
        } catch(Exception ex) {
            ex.printStackTrace();
        }		
	}
	
	@Override
	public ProjectHandler getProjectHandler() {
	    return projectHandler;
	}
	
	/**
	 * Streams parsed rows to the read-file listeners. For each file in vcFiles (a gzip file, every
	 * entry of a zip, or plain text), the first iSkip lines are skipped; each later line is parsed
	 * with setParsingData and a copy of vcParsingData is collected, and every iCount rows are sent
	 * as a READING event. The rows left after a file follow as another READING event, a stop sends
	 * STOP, and the end of all files sends COMPLETE. Rows are not merged here.
	 */
	@Override
	public void readLog(ProjectHandler handler, Vector vcFiles, int iCount, int iSkip) {
	    isStop = false;
	    BufferedReader br = null;
	    
		try {
		    // A local list, separate from the parser's own arData, handed to the listeners batch
		    // by batch.
		    ArrayList arData = new ArrayList();
		    
		    // project handler가 널값일때는 상태 2 를 알리고 끝낸다.
		    if(handler == null) {
		        fireFileRead(null,ReadFileEvent.ERROR,null,null);
		        return;
		    }
		    
		    this.projectHandler = handler;
		    vcTempColPattern = null;
		    vcTempColPattern = (Vector) handler.logHandler.vcColPattern.clone();
		    
		    isAdvanceSetting = this.isAdvanceSetting();		    
		    
			String sFile = null;
            String sString = null;
            String sTmpData = null;
            
            // zip 파일일 경우 처리 
            ZipFile zfile = null;
            Enumeration e = null;
            ZipEntry entry = null;
            
            // gz, zip 파일일 경우 처리
            DataInputStream bis = null;
            // 320 * 1024-byte blocks for gzip and zip input.
            int iBUFFER_SIZE = 1024*320;
            byte[] bBufs = new byte[iBUFFER_SIZE];
            int iTotal = 0;
            int bytesRead = 0;
            int iSkipCount = 0;
            int iModLength = 0;
            String strData = null;
            byte [] bb = null;
            int iRead = 0;
            
            
         	for(Iterator iter = vcFiles.iterator(); iter.hasNext() && !isStop;) {
         	    iTotal = 0;
         	    bytesRead = 0;
            	iSkipCount = 0;
         		sFile = iter.next().toString();
         		
         		if(sFile.endsWith(".gz")) { // gz 파일일 경우 처리...
         			FileInputStream fis = new FileInputStream(sFile);
         			GZIPInputStream gis = new GZIPInputStream(fis);
         			
         			while ((bytesRead = gis.read(bBufs, 0, bBufs.length)) != -1 && !isStop) {
         				// Blocks are decoded with the platform default charset.
         				if (bytesRead == iBUFFER_SIZE ) { // 320k
         					strData = new String(bBufs,0,bytesRead);         					
         				} else if (bytesRead != iBUFFER_SIZE) {
         					// 버퍼가 차거나 스트림이 끝날 때까지 읽는다.
         					while (bytesRead != iBUFFER_SIZE) {
         						bb = new byte[iBUFFER_SIZE-bytesRead];
         						iRead = gis.read(bb);
         						if (iRead < 0) {
         							break;
         						}
         						System.arraycopy(bb,0,bBufs,bytesRead,iRead);
         						bytesRead = bytesRead + iRead;
         					}
         					strData = new String(bBufs,0,bytesRead);
         				}
         				
		                StringTokenizer token = new StringTokenizer(strData, sDelim);
         				iModLength = 0;
                			
		                while(true) {
		                    if(token.hasMoreTokens()) {
	                        	sString = token.nextToken();
		                    } else {
		                        // When the tokens run out, a last token that does not end a line
		                        // is kept in sTmpData and joined to the first token of the next
		                        // block.
		                        if(!(sString.endsWith(sDelim) || sString.endsWith("\r"))) { 
		                            sTmpData = sString.substring(sString.lastIndexOf(sDelim)+1);
		                        } else {
		                            sTmpData = null; 
		                        }
	                        	
		                        iTotal = iTotal + iModLength;	                        	
		                        break;  
		                    }
	                        
		                    if(sString.trim().equals("")) {
		                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
		                        continue;
		                    } else if(!handler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(handler.logHandler.sIgnoreLineChar)) {
		                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
		                        continue;
		                    }
		                    
		                    if(sTmpData != null) {
		                        sString = sTmpData + sString;
		                        sTmpData = null;
		                    } else {
		                        iLine++;
		                    }
		                    
		                    // iSkipCount restarts for each file, so iSkip applies per file (per
		                    // archive for zip).
		                    if(++iSkipCount <= iSkip) {
		                        continue;
		                    }
		                    
		                    try {
			                    // The last token of a block is parsed only when it ends a line;
			                    // otherwise it waits to be completed by the next block.
			                    if(token.hasMoreTokens() || (sString.endsWith(sDelim) || sString.endsWith("\r"))) {
			                        setParsingData(sString);
			                        arData.add(vcParsingData.clone());
			                        
		                            // iLine counts the rows in the current batch and restarts
		                            // after each event.
		                            if(iLine == iCount) {
		                                this.fireFileRead(handler,ReadFileEvent.READING,arData,sFile);
		                                arData.clear();
		                                iLine = 0;
		                            }		                        	
			                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
			                    } 
		                    } catch(Exception e1) {
		                        System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e1.getMessage());
		                    	isStop = true;
		                    }
		                }		                
         			}         			
         			gis.close();
         			
         			if(!isStop) {
         			    if(!arData.isEmpty()) {
         			        this.fireFileRead(handler,ReadFileEvent.READING,arData,sFile);
         			    }
         			} else {
         			    fireFileRead(handler,ReadFileEvent.STOP,arData,sFile);
         			}
         			
         		} else if(sFile.endsWith(".zip")) { // zip 파일일 경우 처리...
                    	
         			zfile = new ZipFile(new File(sFile));
         			e = zfile.getEntries();
         			while(e.hasMoreElements() && !isStop) {
         				entry = (ZipEntry) e.nextElement();
         				bis = new DataInputStream(zfile.getInputStream(entry)); 
         				// Uncompressed size. It also limits the block size for small entries, and
         				// it counts down so that the last block can be recognized.
         				int sz = (int)entry.getSize(); // 압축을 풀었을 때의 바이트 수
         				
         				int chunkSize = 1024*320;
         				if (sz < chunkSize) {
         					chunkSize = sz;
         				}
         				while((bytesRead = bis.read(bBufs, 0, bBufs.length)) != -1 && !isStop) {
         					if (bytesRead == chunkSize ) {
         						strData = new String(bBufs,0,bytesRead);
         					} else if (bytesRead != chunkSize) {                    				 
         						// 버퍼가 차거나 스트림이 끝날 때까지 읽는다.
         						while (bytesRead != chunkSize) {
         							bb = new byte[chunkSize-bytesRead];
         							iRead = bis.read(bb);
         							if (iRead < 0) {
         								break;
         							}
         							System.arraycopy(bb,0,bBufs,bytesRead,iRead);
         							bytesRead = bytesRead + iRead;
         						}
         						strData = new String(bBufs,0,bytesRead);
         					} 
         					
         					sz = sz - bytesRead;
			                StringTokenizer token = new StringTokenizer(strData, sDelim);
         					iModLength = 0;
			                while(true) {
			                    if(token.hasMoreTokens()) {
		                        	sString = token.nextToken();
			                    } else {
			                        if(!sString.endsWith(sDelim))  {
			                            sTmpData = sString.substring(sString.lastIndexOf(sDelim)+1);
			                        } else {
				                        sTmpData = null;
			                        }
				                    
			                        iTotal = iTotal + iModLength;
			                        break;
			                    }
		                        
			                    if(sString.trim().equals("")) {
			                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
			                        continue;
			                    } else if(!handler.logHandler.sIgnoreLineChar.equals("") && sString.startsWith(handler.logHandler.sIgnoreLineChar)) {
			                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
			                        continue;
			                    }
			                    
			                    if(sTmpData != null) {
			                        sString = sTmpData + sString;
			                        sTmpData = null;
			                    } else {
			                        iLine++;
			                    }
			                    
			                    try {
				                    // sz reaches 0 on the entry's last block, so the final token
				                    // is parsed there even without a line ending.
				                    if(sz ==0 || token.hasMoreTokens() || (sString.endsWith(sDelim) || sString.endsWith("\r"))) {
				                        setParsingData(sString);
				                        arData.add(vcParsingData.clone());
				                        
			                            if(iLine == iCount) {
			                                this.fireFileRead(handler,ReadFileEvent.READING,arData,sFile);
			                                arData.clear();
			                                iLine = 0;
			                            }
				                    	iModLength = iModLength + (sString+sDelim).getBytes().length;
			                    	}
			                    } catch(Exception err) {
			                    	System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + err.getMessage());
			                    	isStop = true;
			                    }
			                    
			                }
         				}
         				bis.close();
         				
             			if(!isStop) {
             			    if(!arData.isEmpty()) {
             			        this.fireFileRead(handler,ReadFileEvent.READING,arData,sFile);
             			    }
             			} else {
             			    fireFileRead(handler,ReadFileEvent.STOP,arData,sFile);
             			}         				
         			}
         			zfile.close();
         		} else  { // gz, zip파일이 아닐 경우
			    	// Plain files are read with FileReader, which uses the platform default
			    	// charset.
			    	br = new BufferedReader(new FileReader(sFile));
			    	
			    	while((sString = br.readLine()) != null && !isStop) {
			    	    if(sString.trim().equals(""))
			    	        continue;
			    	    if(++iSkipCount <= iSkip) {
			    	        continue;
			    	    }
	                    iLine++;
	                        
	                    setParsingData(sString);
	                    arData.add(vcParsingData.clone());
	                    
                        if(iLine == iCount) {
                            this.fireFileRead(handler,ReadFileEvent.READING,arData,sFile);
                            arData.clear();
                            iLine = 0;
                        }
			    	}
			    	br.close();	    	
			    	
         			if(!isStop) {
         			    if(!arData.isEmpty()) {
         			        this.fireFileRead(handler,ReadFileEvent.READING,arData,sFile);
         			    }
         			} else {
         			    fireFileRead(handler,ReadFileEvent.STOP,arData,sFile);
         			}         				
         		}	         		
         	}
         	
         	// COMPLETE is sent only when no stop occurred.
         	if(!isStop) {
         	    this.fireFileRead(handler,ReadFileEvent.COMPLETE,arData,sFile);
         	}
		} catch(Exception ex) {
		    ex.printStackTrace();
		} finally {
		    try {
			    if(br != null)
			        br.close();
		    } catch(Exception ignore) {}
		}
	}					// read file listeners

    /**
     * Runs every report in vcPatternHandler over the project's scheduled files and stores the
     * results in the database. It connects, creates the master and project tables and then each
     * report's tables, and dispatches each file to zipText, gzText or nomalText, which feed
     * runReport. Each file gets a master-table record and an AnalysisCompletedHandler with its
     * outcome. The connection is closed at the end and on every early return.
     */
    @Override
    public void reportDBWizard(ProjectHandler project, Vector vcPatternHandler, DBPropertiesHandler prepertiesHandler) {

        lAnalyzedFileSize = 0;

        JDBCConnect jdbConnect = JDBCConnect.getInstance();
        jdbConnect.initalReport();

        // A fresh merge buffer, so nothing is left over from another run.
        sbMergeLine = new StringBuffer();
        projectHandler = project;
        vcTempColPattern = null;
        vcTempColPattern = (Vector) project.logHandler.vcColPattern.clone();
        isAdvanceSetting = isAdvanceSetting();

        // DB Setting
        try {
            jdbConnect.connect(prepertiesHandler.sDriver,
                    prepertiesHandler.sURL,
                    project.sDBName,
                    prepertiesHandler.sId,
                    prepertiesHandler.sPw);

            jdbConnect.createMasterTable(project.sDBName);
            jdbConnect.createProjectTableForWV("rc");
            jdbConnect.insertProjectTableForWV("rc", project.sDBName, project.sDBName);
        }
        catch (Exception e) {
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
        // An empty date format clears sdf; runReport then stamps rows with the current time.
        if (sDateFormat == null || sDateFormat.equals("")) {
            sdf = null;
        }

        File[] scheduleFilse = getScheduleFiles(jdbConnect, project.sDBName, project.sDirPath,prepertiesHandler,null);

        // With no bytes to analyse, the run ends.
        long lFileTotalSize = getFileSize(scheduleFilse);
        if (lFileTotalSize == 0){
            System.err.println("[TextParser][reportDBWizard] 분석할 파일 존재하지 않음.");
            jdbConnect.closeDB();
            return;
        }
        fAnalyzedFiles = scheduleFilse;

        // Rpeort Table
        int iSize = 0;

        if (vcPatternHandler != null) {
            iSize = vcPatternHandler.size();

            // report storage init
            mapReportStores = new HashMap<>(iSize);

            try {
                for (int i = 0; i < iSize; i++) {
                    ReportHandler rptHandler = (ReportHandler) vcPatternHandler.get(i);
                    // When a date format is set, each report gets a time table on the date column.
                    if (!project.logHandler.sDateFormat.equals("")) { // when there is dateFormat
                        rptHandler.setTimeTable(project.logHandler.iDateFormatColIndex);
                    }
                    jdbConnect.createReportTables((ReportHandler) vcPatternHandler.get(i),
                            project.sUniqueID, project.sEncoding);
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
        ProgressRecord proHandler = new ProgressRecord();
        proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
        proHandler.iJobKind = 1;
        proHandler.sServerName = projectHandler.sServerName;
        proHandler.sProjectID = projectHandler.sUniqueID;
        proHandler.sProjectName = projectHandler.sName;
        proHandler.sJobName = projectHandler.sJobName;
        // Progress here is in bytes: the readers add the bytes they process to lCurrentSize.
        proHandler.lTotalSize = lFileTotalSize;
        proHandler.lCurrentSize = 0;
        fireProgressValue(proHandler);

        vcAnalysisHandler.clear();

        // Zip이면 풀어서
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

                jdbConnect.insertMasterTableForWV(project.sDBName,
                        project.sUniqueID,
                        project.sJobName,
                        "REPORT",
                        vcAnalyzedDates,
                        sFileName,
                        fScheduleFile.length(),
                        iLine,
                        lStartTime,
                        lEndTime);

                if(isParsingError()){
                    completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
                }else{
                    if (isStop()) {
                        completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_STOP;
                    }else{
                        completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_SUCCESS;
                    }
                }

                completedHandler.iErrorType = this.getErrorType();
                completedHandler.isStop = isStop();
                completedHandler.sFileName = sAnalyzedFile;
                completedHandler.sFileSize = inner_DecimalFormat.decimalFormat((getCurrentAnalyzedFileSize() / 1024), "#,##0") + "KB";
                completedHandler.sEndTime = analysisSdf.format(new Date());
                vcAnalysisHandler.add(completedHandler);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    jdbConnect.insertMasterTableForWV(projectHandler.sDBName,
                            projectHandler.sUniqueID,
                            projectHandler.sJobName,
                            "Report",
                            vcAnalyzedDates,
                            fScheduleFile.getName(),
                            fScheduleFile.length(),
                            iLine,
                            lStartTime,
                            lEndTime,
                            "N");
                } catch (Exception se) {
                }
                completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
                completedHandler.iErrorType = this.getErrorType();
                completedHandler.isStop = isStop();
                completedHandler.sFileName = sAnalyzedFile;
                completedHandler.sFileSize = inner_DecimalFormat.decimalFormat((getCurrentAnalyzedFileSize() / 1024), "#,##0") + "KB";
                completedHandler.sEndTime = analysisSdf.format(new Date());
                vcAnalysisHandler.add(completedHandler);
            }

        }

        jdbConnect.closeDB();
    }

    /**************************************************************************************************
     * @function Name : zipText()
     * @function Descript : 압축 파일 리포트 분석한다.
     * @param scheduleFile - 분석할 파일
     * @param sdf - 로그 시간 형식
     * @param vcPatternHandler - 리포트 리스트
     * @param encoding - 인코딩
     * @param jdbConnect - DB 접속
     * @throws java.io.IOException
     * @throws InterruptedException
     **************************************************************************************************/
    private void zipText(
            File scheduleFile, SimpleDateFormat sdf, Vector vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler)
            throws IOException, InterruptedException {

        String[] sSplits = null;
        String[] sCheckData = new String[10];		// 파일 유효성 체크용 10줄만 가져온다.

        // Feeds each non-directory entry of the archive to runReport in iStandardBufferSize
        // blocks. Each entry's size is added to lAnalyzedFileSize, and progress advances once the
        // entry is done.
        ZipFile zfile = new ZipFile(scheduleFile);

        Enumeration entries = zfile.getEntries();
        ZipEntry ze = null;

        while(entries.hasMoreElements()) {
            ze = (ZipEntry)entries.nextElement();

            lAnalyzedFileSize += ze.getSize();
            System.out.println("[zipTExt] ze.getname() " + ze.getName());

            if(ze.isDirectory()) {
                continue;
            }

            DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
            long lTotSize = ze.getSize();
            long lOffset = 0;
            byte[] bBufs= new byte[iStandardBufferSize];

            int ln = 0;// 읽은 길이
            String sTmpData = null;

            isStop = false;

            while ((ln = bis.read(bBufs, 0, bBufs.length)) != -1 && !isStop) {

                if(ln != iStandardBufferSize) {
                    int s;
                    while(ln != iStandardBufferSize) {
                        byte[] bb = new byte[iStandardBufferSize - ln];
                        s = bis.read(bb);
                        if(s < 0) break;
                        System.arraycopy(bb, 0, bBufs, ln, s);
                        ln += s;
                    }
                }

                lOffset += ln;

                // The split limit keeps trailing empty strings except on the last block. "a\nb\n"
                // splits to a, b and "", so runReport carries "", which is harmlessly joined to
                // the next block's first line, while "a\nb\nc" carries "c". On the last block,
                // limit 0 drops trailing empty strings.
                sSplits = new String(bBufs, 0, ln, encoding).split(sDelim, lTotSize == lOffset ? 0 : -1);
                sTmpData = runReport(sSplits, sTmpData, sCheckData, vcPatternHandler, (lTotSize == lOffset), sdf, jdbConnect);
            }

            bis.close();

            proHandler.lCurrentSize += lOffset;
            this.fireProgressValue(proHandler);
            Thread.sleep(500);
        }

        zfile.close();
    }

    /**************************************************************************************************
     * @function Name : gzText()
     * @function Descript : 압축 파일 리포트 분석한다.
     * @param scheduleFile - 분석할 파일
     * @param sdf - 로그 시간 형식
     * @param vcPatternHandler - 리포트 리스트
     * @param encoding - 인코딩
     * @param jdbConnect - DB 접속
     * @throws IOException
     * @throws InterruptedException
     **************************************************************************************************/
    private void gzText(
            File scheduleFile, SimpleDateFormat sdf, Vector vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler)
            throws IOException, InterruptedException {

        String[] sSplits = null;
        String[] sCheckData = new String[10];		// 파일 유효성 체크용 10줄만 가져온다.

        // The same block processing for a gzip file, sized by its original length; progress
        // advances once after the whole file.
        long lTotSize = CommonData.getGZOrginalFileSize(scheduleFile.getAbsolutePath());
        lAnalyzedFileSize = lTotSize;

        long lOffset = 0;
        int iBufferSize = iStandardBufferSize;

        // Small files get a buffer of their exact size.
        if (lTotSize < iStandardBufferSize) {
            iBufferSize = (int)lTotSize;
        }

        FileInputStream fis = new FileInputStream(scheduleFile);
        GZIPInputStream gis = null;

        // available() is the compressed byte count; large files get an inflater buffer the size of
        // the read buffer.
        if (fis.available() > iBufferSize){
            gis = new GZIPInputStream(fis, iBufferSize);
        }else{
            gis = new GZIPInputStream(fis);
        }

        byte[] bBufs= new byte[iBufferSize];

        int ln = 0;										// 읽은 길이
        String sTmpData = null;

        isStop = false;

        while ((ln = gis.read(bBufs, 0, bBufs.length)) != -1 && !isStop) {

            if(ln != iBufferSize) {
                int s;
                while(ln != iBufferSize) {
                    byte[] bb = new byte[iBufferSize - ln];
                    s = gis.read(bb);
                    if(s < 0) break;
                    System.arraycopy(bb, 0, bBufs, ln, s);
                    ln += s;
                }
            }

            lOffset += ln;

            sSplits = new String(bBufs, 0, ln, encoding).split(sDelim, lTotSize == lOffset ? 0 : -1);
            sTmpData = runReport(sSplits, sTmpData, sCheckData, vcPatternHandler, (lTotSize == lOffset), sdf, jdbConnect);
        }

        gis.close();

        proHandler.lCurrentSize += lOffset;
        this.fireProgressValue(proHandler);
        Thread.sleep(500);
    }

    /**************************************************************************************************
     * @function Name : nomalText()
     * @function Descript : 일반 파일 분석한다.
     * @param file - 분석 파일
     * @param sdf - 로그 시간 형식
     * @param arReportArrayList - 리포트 리스트
     * @param sEncoding - 인코딩
     * @throws IOException
     * @throws InterruptedException
     **************************************************************************************************/
    private void nomalText(
            File file, SimpleDateFormat sdf, Vector<ReportHandler> arReportArrayList, String sEncoding, JDBCConnect jdbConnect, ProgressRecord proHandler)
            throws IOException, InterruptedException {

        String[] sSplits = null;						// inner_delimiter 기준으로 스트링을 나눈다.
        String[] sCheckData = new String[10];		// 파일 유효성 체크용 10줄만 가져온다.

        // Plain-file version. Channel reads fill a buffer of the smaller of the file size and the
        // standard size, and a progress event and a half-second pause follow each block.
        long lTotSize = file.length();
        lAnalyzedFileSize = lTotSize;

        int iBufferSize = 0;

        // 버퍼 사이즈 결정
        if (lTotSize < this.iStandardBufferSize) {
            iBufferSize = (int)lTotSize;
        }
        else {
            iBufferSize = iStandardBufferSize;
        }

        // variables for text file reading
        int lOffset = 0;
        RandomAccessFile rf = new RandomAccessFile(file, "r");
        FileChannel fc = rf.getChannel();
        ByteBuffer buffer = ByteBuffer.allocate(iBufferSize);

        int nPos = 0;					// 읽은 바이트 수
        String sTmpData = null;

        while ( (nPos = fc.read(buffer)) > 0 && !isStop) {
            // flip limits decoding to the bytes just read.
            buffer.flip();

            lOffset += nPos;
            String sData = ByteBufferToString(buffer, sEncoding);
            // Blocks are split the same way as in zipText; the last block is detected when lOffset
            // reaches the file length.
            sSplits = sData.split(sDelim, lTotSize == lOffset ? 0 : -1);

            sTmpData = runReport(sSplits, sTmpData, sCheckData, arReportArrayList, (lTotSize == lOffset), sdf, jdbConnect);

            buffer.clear();

            proHandler.lCurrentSize += nPos;
            this.fireProgressValue(proHandler);
            Thread.sleep(500);
        }

        fc.close();
        rf.close();
    }

    /****************************************************************************************
     * @function Name : runReport()
     * @function Descript : 리포트 분석한다.
     * @param sTokens - 구분자로 나눈 라인들
     * @param sTmpData - 이전 버퍼에서 이어지는 라인
     * @param sCheckDatas - 파일 유효성 체크용 라인
     * @param arReportList - 리포트 리스트
     * @param isEOF - 파일 끝 여부
     * @param sdf - 로그 시간 형식
     * @param jdbConnect - DB 접속
     *****************************************************************************************/
    protected String runReport(String[] sTokens, String sTmpData, String[] sCheckDatas, Vector<ReportHandler> arReportList,
                               boolean isEOF, SimpleDateFormat sdf, JDBCConnect jdbConnect) {

        // Processes one block's lines for the database reports. Carried text is prepended, blank
        // and ignored lines are skipped, and iMergeLineCount lines form a row. The row is parsed,
        // a date is taken from the configured column (or the current time is used), and every
        // report is matched and stored under that date. After the block, each report's stored data
        // is inserted. Returns the cut last line of a block that is not the last.
        int iSize = sTokens.length;
        int iCount = 0;									// 나뉘어진 라인의 조회수
        String sReadLine = null;

        long lOffsetTemp2 = 0;

        while (!isStop && iCount < iSize ) {

            sReadLine = sTokens[iCount++];

            // 줄 구분자만 있는 토큰은 건너뛴다.
            if(sReadLine.equals("\r") || sReadLine.equals(sDelim)){
                continue;
            }

            if (sTmpData != null) {
                sReadLine = sTmpData + sReadLine;
                sTmpData = null;
            } else {
                iLine++;
            }

            try {
                // The last element of a block that is not the last is returned unprocessed as the
                // carry.
                if (!isEOF && iCount == iSize) {
                    break;
                }

                if (sReadLine.trim().equals("")) {
                    continue;
                }

                if (!projectHandler.logHandler.sIgnoreLineChar.equals("") && sReadLine.startsWith(projectHandler.logHandler.sIgnoreLineChar) ) {
                    continue;
                }

                sbMergeLine.append(sReadLine).append(" ");
                iCnt++;
                if (iCnt < projectHandler.iMergeLineCount) {
                    continue;
                }

                sReadLine = sbMergeLine.toString();
                sbMergeLine.setLength(0);
                iCnt = 0;
                // Merged rows numbered below 10 are kept in sCheckDatas.
                if (iLine < 10) {
                    sCheckDatas[iLine] = sReadLine;
                }


                // variable for one line
                setParsingData(sReadLine);
                if(vcParsingData.isEmpty()) {
                    continue;
                }

                ArrayList<String> arLogDay = new ArrayList<>(4);
                Calendar cal = null;

                // Date setting
                int iDateFormatIndex = projectHandler.logHandler.iDateFormatColIndex;

                int iParsingSize = vcParsingData.size();

                String sDateFormatIndex = projectHandler.logHandler.sDateFormat;

                // With no date format, or when the date column index is not below the number of
                // parsed columns, the current time is used.
                if (sDateFormatIndex.equals("") || iDateFormatIndex >= iParsingSize) {
                    cal = Calendar.getInstance();
                } else {
                    SimpleDateFormat sdfTmp = null;

                    String sParsingData = vcParsingData.get(iDateFormatIndex) ;
                    // Formats with month names or AM/PM markers need a locale. Text containing the
                    // Korean characters tested here is parsed with Locale.KOREA and any other text
                    // with Locale.ENGLISH; other formats use the shared sdf.
                    if (projectHandler.logHandler.sDateFormat.indexOf("MMM") != -1 ||
                            projectHandler.logHandler.sDateFormat.indexOf("a") != -1) {
                        if (sParsingData.indexOf("월") != -1 ||
                                sParsingData.indexOf("오") != -1) {
                            sdfTmp = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.KOREA);
                        } else {
                            sdfTmp = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.ENGLISH);
                        }
                    }

                    java.util.Date date = null;
                    if (sdfTmp == null) {
                        // A date that does not parse throws into the catch below, which stops the
                        // analysis.
                        date = sdf.parse(sParsingData);
                    } else {
                        date = sdfTmp.parse(sParsingData);
                    }

                    cal = Calendar.getInstance();
                    cal.setTime(date);
                }

                // Date keys: the first 6 and the first 8 characters of the defaultSdfTime text,
                // the week text from getCalToString, and the full text.
                String sFormat = defaultSdfTime.format(cal.getTime());
                String sFormatWeek = this.getCalToString("yyyyMM0W", cal); // week를 추가함
                arLogDay.add(sFormat.substring(0, 6));
                arLogDay.add(sFormatWeek);
                arLogDay.add(sFormat.substring(0, 8));
                arLogDay.add(sFormat);


                // The day and week joined by | form the analysed-date entry, which is added once
                // per distinct value.
                String sAnalyzedDate = arLogDay.get(2) + "|" + arLogDay.get(1);

                if(!vcAnalyzedDates.contains(sAnalyzedDate)) {
                    vcAnalyzedDates.add(sAnalyzedDate);
                }

                //Main Line add
                for (ReportHandler reportHandler : arReportList) {
                    // Each report tests the row with its own conditions and stores it under the
                    // date keys.
                    boolean[] isMatchs = isMatchs(reportHandler);
                    setMultiLineReport(isMatchs, reportHandler, arLogDay, jdbConnect);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                System.err.println("[TextParser][AdvanceFilter] Parser Exception : " + e.getMessage());
                // An error on any row stops the analysis.
                isStop = true;
            }

            lOffsetTemp += lOffsetTemp2;
            lOffsetTemp2 = 0;
            sReadLine = null;
        }

        // The stored data of every report is inserted after each block.
        for (ReportHandler reportHandler : arReportList) {
            insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
        }

        // Null after a last line handled normally, the carry when the loop broke early, and
        // otherwise a line left by one of the continue branches.
        return sReadLine;
    }

    /**
     * Registers a listener once; a listener already present by equals is ignored.
     */
    @Override
    public void addReadFileListener(Object lst) {
        if (!vcReadFileListener.contains(lst)) {
            vcReadFileListener.add(lst);
        }
    }

    @Override
    public void removeReadFileListener(Object lst) {
        if (vcReadFileListener.contains(lst)) {
            vcReadFileListener.remove(lst);
        }
    }

    /**
     * Builds one ReadFileEvent and delivers it to each listener. Iterating over a clone lets
     * listeners add or remove themselves during delivery. Every registered object must be a
     * ReadFileListener, or the cast fails.
     */
    protected void fireFileRead(ProjectHandler handler, int iState, ArrayList arData, String sFile) {
        ReadFileEvent event = new ReadFileEvent(this, arData, handler, sFile, iState);
        Vector vcTmp = (Vector) vcReadFileListener.clone();
        Iterator iter = vcTmp.iterator();
        ReadFileListener tmpListener;
        while (iter.hasNext()) {
            tmpListener = (ReadFileListener) iter.next();
            tmpListener.readFileEvent(event);
        }
    }
}
