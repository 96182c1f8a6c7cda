/*
 * Reads a binary log made of a file header followed by records, each record prefixed by a 4-byte
 * little-endian length that counts its own 4 bytes, and turns each record into a WindowEventRecord
 * and an eight-field comma line. Every reading path first calls seek, which finds the end of the
 * header by scanning 4-byte words for the second occurrence of the marker 0x4C664C65, saves the
 * header words in bFirstLines, and can skip whole records. Each path then loops: read the length
 * word, size the body with newRecordBuffer, parse it with winParser, and usually stop at the first
 * rejected record or when isStop is set. The paths are paging reads, CSV and XML conversion,
 * filtering to files or to a database, reports, and splitting into parts. One shared instance
 * holds state between calls, such as iConvPos across conversion chunks, the fields that filter
 * hands to filterAnalysis, and the event-id table loaded once from config/eventid.ini.
 */
package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.basis.util.inner_DecimalFormat;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.ConversionXmlParser;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.EventIdHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.WindowEventRecord;
import log.viewer.pool.JDBCConnect;

import org.apache.commons.collections.FastArrayList;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * A single instance is created when the class loads. Flags such as isStop, isParsingError, arData
 * and iFilter are inherited fields that every method here resets or updates, so the methods share
 * state and are not independent of each other.
 */
public class WindowEventParser extends AbstractParser {
	/**
	 * Always returns the same eagerly built instance, so concurrent callers share every field
	 * below, including the scratch list that winParser uses.
	 */
	public static ParserHandler getInstance() {
		return parser;
	}
	
	/**
	 * Shared formatter used by winParser to render record timestamps as text; SimpleDateFormat
	 * formats in the JVM default time zone.
	 */
	static SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Header bytes captured by seek: every 4-byte word read before the last two words of its
	 * header scan. The split methods copy this block to the start of each part file.
	 */
	private byte[] bFirstLines;
	/**
	 * Byte counter carried across calls to the conversion methods, so several chunks of one
	 * conversion report cumulative progress; it restarts when iSaveIndex is 0 and after a stop.
	 */
	private int iConvPos = 0;
	
	/**
	 * Private so that getInstance is the only way in; the event-id table is read here and nowhere
	 * else, so it is loaded once per class load.
	 */
	private WindowEventParser() {
		loadEventId();
	}

	/**
	 * Set by readBinTail; read and dump use it to force last-page handling and then clear it.
	 */
	boolean isLastpage = false;
	/**
	 * Client-side save path set by setFinalSavePath and passed to ConversionXmlParser.createXML;
	 * it stays null until that setter receives a non-empty value.
	 */
	private String sCSavePath;
	/**
	 * Scratch list used by winParser to collect printable bytes of one text block, stored as
	 * decimal strings. Because it is a field, two winParser calls must not overlap.
	 */
	private Vector<String> vcSource = new Vector<String>();
	/**
	 * Event-id lookup keyed by the decimal string of the id, for example "4624", filled by
	 * loadEventId and read by winParser to set the category.
	 */
	private Map<String, EventIdHandler> mapEventId = new HashMap<String, EventIdHandler>();

	/**
	 * Writes the records of sPath as CSV lines to sSavePath. With isAll it converts the whole file
	 * and measures progress in bytes against lTotalSize; otherwise it stops after iLimitLine
	 * parsed records and measures progress in records. Reading ends at end of file, at the first
	 * record winParser rejects, at an invalid length, or on isStop.
	 */
	public void conversionCSV(String sPath, String sAddSeparator, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		RandomAccessFile rf = null;
		BufferedOutputStream bos = null;
		try {
			int iLine = 0;
			int iPos = 0;
			int iPosition = 0;
			int iCurrentLine = 0;
			 int iBUFFER_SIZE = 4;	// size of the record length field
		     byte[] bBuffers = new byte[iBUFFER_SIZE];
			String sSaveName = new File(sSavePath).getName();
	
			// open file
			rf = new RandomAccessFile(sPath, "r");

			// If the output cannot be created, a message is printed and the method returns; the
			// finally block still closes rf.
			try {
				bos = new BufferedOutputStream(new FileOutputStream(sSavePath));
			} catch (FileNotFoundException e) {
				System.out.println("[BinNXGParser][conversionCSV] \uc9c0\uc815\ub41c \uacbd\ub85c\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
				return;
			}
			
			// iSaveIndex 0 marks the first chunk of a conversion, so the cumulative byte counter
			// starts again from zero.
			if(iSaveIndex == 0)
				iConvPos = 0;
			
			//Progress bar
			ProgressRecord rcdProgress = new ProgressRecord();
			
			// The first progress event describes an empty run in the unit of the chosen mode:
			// bytes against lTotalSize for isAll, records against iLimitLine otherwise.
			if(isAll)
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0, lTotalSize, 0);
			else
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			fireProgressValue(rcdProgress);
	
			boolean isEnd = false;
			
			// Positions rf on the first record's length field; with a record count of 0 seek never
			// returns false, so its result is not checked.
			seek(rf, 0);
			
			while (!isStop && !isEnd) {
				// The limit is checked before reading, so exactly iLimitLine records are written
				// when enough exist.
				if(!isAll && iCurrentLine == iLimitLine){
					isEnd = true;
					break;
				}

				iPosition = 0;
			    // A read of -1 at end of file takes the else branch and ends the loop normally.
			    if((iPos = rf.read(bBuffers,0,bBuffers.length)) > 0){
			    	if(!isAll && iCurrentLine == iLimitLine){
						isEnd = true;
						break;
					}
			    	
			    	iPosition += iBUFFER_SIZE;
			    	iConvPos += iBUFFER_SIZE;
			    	// The length word is little-endian, for example bytes 60 00 00 00 give 96.
			    	// newRecordBuffer then allocates 92 body bytes, because the length includes
			    	// the 4 bytes just read.
			    	ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);
			    	temp.order(ByteOrder.LITTLE_ENDIAN);
			    	// An impossible length makes newRecordBuffer throw IOException, which leaves
			    	// the loop through the outer catch and ends the conversion.
			    	byte[] bTempBytes = newRecordBuffer(rf, temp.getInt());
				    rf.read(bTempBytes,0,bTempBytes.length);
				    
				    
					WindowEventRecord winRcd = new WindowEventRecord();
					// A rejected record is treated as the end of usable data; nothing after it is
					// converted.
					if(winParser(bTempBytes, projectHandler.iVersion, winRcd)){
						bos.write(toCSV(winRcd).getBytes());
						iLine++;
						iCurrentLine++;
						
						// Progress is sent once per 1000 written records; iLine counts since the
						// last event, while iCurrentLine keeps the running total.
						if (iLine == 1000) {
							if(isAll)
								rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
							else
								rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
							fireProgressValue(rcdProgress);
							iLine = 0;
						}
					}else{
						isEnd = true;
					}
					
			    } else {
			    	isEnd = true;
			    }
			}

			
			// The closing event always uses the byte form with lTotalSize and iConvPos, whichever
			// mode ran.
			rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);
			// After a stop the cumulative counter is cleared, so a restarted conversion does not
			// continue from the old position.
			if(isStop){
				iConvPos = 0;
			}
			// Both handles are closed here and again in finally; the empty catches there absorb
			// any error from the second close.
			rf.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) bos.close();
			} catch (IOException ex) {
			}
			try {
				if (rf != null) rf.close();
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Same record loop as conversionCSV, but lines are gathered in batches of up to 1000 and
	 * handed to ConversionXmlParser.appendRowXML, and the document is finally saved or cleared.
	 * createXML receives sCSavePath, so setFinalSavePath must run first when a client path is
	 * wanted.
	 */
	public void conversionXML(String sPath, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		try {
			int iPos = 0;
			int iPosition = 0;
			int iLine = 0;
			int iCurrentLine = 0;
			// In fast mode FastArrayList copies its backing list on every add or clear, while
			// reads take no lock.
			FastArrayList alData = new FastArrayList();
			alData.setFast(true);
		    RandomAccessFile rf = new RandomAccessFile(sPath, "r");
		    String sSaveName = new File(sSavePath).getName();
			
		    ConversionXmlParser xml = new ConversionXmlParser();
			// The XML target is created before any record is read, so even an empty or unreadable
			// input leaves a started document behind.
			xml.createXML(projectHandler, sSavePath, sCSavePath);
			
			 int iBUFFER_SIZE = 4;	// size of the record length field
		     byte[] bBuffers = new byte[iBUFFER_SIZE];
		     
			if(iSaveIndex == 0)
				iConvPos = 0;
		     
			//Progress bar
			ProgressRecord rcdProgress = new ProgressRecord();
			
			if(isAll)
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0, lTotalSize, 0);
			else
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			fireProgressValue(rcdProgress);
		    
			boolean isEnd = false;
			
			seek(rf, 0);		// skip the file header
			
		    while (!isStop && !isEnd) {
		    	if(!isAll && iCurrentLine == iLimitLine){
					isEnd = true;
					break;
				}

		    	iPosition = 0;

		    	// This 4-byte array is only a placeholder; it is replaced by the body buffer sized
		    	// from the length field.
		    	byte[] bTempBytes = new byte[iBUFFER_SIZE];
			    if((iPos = rf.read(bBuffers,0,bBuffers.length)) > 0){
			    	if(!isAll && iCurrentLine == iLimitLine){
						isEnd = true;
						break;
					}
			    	
			    	iPosition += iBUFFER_SIZE;
			    	iConvPos += iBUFFER_SIZE;
			    	ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);
			    	temp.order(ByteOrder.LITTLE_ENDIAN);
			    	bTempBytes = newRecordBuffer(rf, temp.getInt());
				    rf.read(bTempBytes,0,bTempBytes.length);
				    

					WindowEventRecord winRcd = new WindowEventRecord();
					
					if(winParser(bTempBytes, projectHandler.iVersion, winRcd)){
						alData.add(toCSV(winRcd));
						iLine++;
						iCurrentLine++;
						
						if (iLine == 1000) {
							// Each full batch of 1000 lines is appended and then cleared, so no
							// row is written twice.
							xml.appendRowXML(alData);
							if(isAll)
								rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
							else
								rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
							fireProgressValue(rcdProgress);
							iLine = 0;
							alData.clear();
						}
					}else{
						isEnd = true;
					}
					
			    	
			    } else {
			    	isEnd = true;
			    }
		    }
		    
			// The final progress event uses the byte form for both modes, the same as in
			// conversionCSV.
			rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);
			if(isStop){
				iConvPos = 0;
			}
		    
		    // Lines left after the last full batch, fewer than 1000, are appended here before
		    // saving.
		    if (!alData.isEmpty()){
		    	xml.appendRowXML(alData);
		    	iLine = 0;
		    	alData.clear();
		    }
		    
		    // An input of length 0 clears the XML instead of saving it; any other length saves the
		    // document, even if no record parsed.
		    if(rf.length() == 0){
		    	xml.clearXml();
		    }else{
		    	xml.saveXml(false);
		    }
		    
		    rf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads a page from a zip entry as fixed 384-byte slots rather than length-prefixed records.
	 * It skips lStartLine slots, fills a buffer of iEndLine slots, counts the whole slots read and
	 * sets the last-page flags. isFlag chooses the report range over the normal page range.
	 */
	private void dump(InputStream zf, ZipEntry ze, ProjectHandler handler) throws IOException {
		DataInputStream bis = new DataInputStream(zf);

		// ZipEntry.getSize returns -1 when the size is unknown; such an entry always takes the
		// isLineOver exit below, because -1 is smaller than any start offset.
		int iSize = (int)ze.getSize();
		int iStandardBufferSize = 384, iCount=0, s = 0, iLine = 0;
		// Example: lStartLine 2 and iEndLine 100 skip 768 bytes and ask for at most 38400 bytes.
		long lStartLine = handler.isFlag ? handler.lStartReportLine : handler.sLine;
		int iEndLine    = handler.isFlag ? handler.lEndReportLine   : handler.eLine;
		byte[] bWrapBytes = new byte[iStandardBufferSize*iEndLine];
		
		isStop = false;
		// A start offset that is negative or beyond the entry size marks the page as past the end
		// and reads nothing.
		if(0 > (iStandardBufferSize*lStartLine) || iSize < (iStandardBufferSize*lStartLine)) {
			isLineOver = true;
			return;
		}			
		
		bis.skip(iStandardBufferSize*lStartLine);

		if(isStop) return;
		
		int iLn=0;
	    // One read may return fewer bytes than asked for, so the loop keeps reading the remainder
	    // into bb and appends it until the page buffer is full or read returns -1.
	    iLn = bis.read(bWrapBytes,0,bWrapBytes.length);
	    while(iLn!=iStandardBufferSize*iEndLine) {
	    	byte[] bb = new byte[iStandardBufferSize*iEndLine-iLn];
	    	s = bis.read(bb);
	    	if(s<0) break;
	    	System.arraycopy(bb, 0, bWrapBytes, iLn, s);
	    	iLn+=s;
	    }
	    
	    // Only whole slots count: 1000 bytes read give 2 slots, and the last 232 bytes are
	    // ignored.
	    iCount = iLn/iStandardBufferSize;
	    byte[] bTemps = new byte[iStandardBufferSize];
	    for(int i=0; i< iCount && !isStop; i++) {
	    	System.arraycopy(bWrapBytes, i*iStandardBufferSize, bTemps, 0, iStandardBufferSize);
	    	if(++iLine==iEndLine) break;
	    }
	    
	    // arSrcData is refreshed from the inherited getSrcData.
	    arSrcData = getSrcData();
	    
	    // It is the last page when fewer slots than a full page were counted, or when readBinTail
	    // already set isLastpage. A stop forces isReadLastPage to false in both branches.
	    if(iLine < iEndLine || isLastpage) {		
			isLastpage = false;
			
			if(!isStop) isReadLastPage = true;
			else isReadLastPage = false;
		}else{
			if(iLine == iEndLine){ 
				if(!isStop) isReadLastPage = isLastpage;
				else isReadLastPage = false;
			}
		}
	    
	    // Closes both streams; readZip then closes the ZipFile itself.
	    zf.close();
	    bis.close();
	}
	
	/**
	 * Exports the records whose byte offsets are listed in projectHandler.arIndex, writing each as
	 * one line to writer. Each record goes through textAdd, and its line is read back from
	 * arSrcData index 0 before removeData runs. This relies on that index holding only the current
	 * record. iFilter counts the exported records and is reported as progress.
	 */
	public void exportReport(ProjectHandler projectHandler, Object objReadFile, OutputStream writer, long lCurrnetPosition, long lSLine, int iExportKind) {
		try {
			super.exportReport(projectHandler, objReadFile, writer, lCurrnetPosition, lSLine, iExportKind);
			
			ProgressRecord proHandler = new ProgressRecord();
			String sName = new File(projectHandler.sReportOpenFileName).getName();
			RandomAccessFile rf = (RandomAccessFile) objReadFile;
			String sData = "";
			
			// The header test opens the file again by name; a file without the marker in its
			// second word is reported as parse error type 0 and nothing is written.
			if(!isWindowsEventFile(projectHandler.sReportOpenFileName)) {
				isParsingError = true;
				iErrorType = 0;
				return;
			}

			byte[] bBuffers = new byte[4];
			byte[] bWinBuffers = null;
			
			for (int i=0; i<projectHandler.arIndex.size(); i++) {
				long lProgress = projectHandler.arIndex.get(i);
				// Offset 0 means the first record, which lies after the header, so seek is used
				// instead of a raw position; any other value must be the absolute offset of a
				// record's length field.
				if(lProgress==0)  seek(rf, 0);
				else rf.seek(lProgress);
				
				WindowEventRecord winRcd = new WindowEventRecord(); 
				
				try {
					rf.read(bBuffers,0,bBuffers.length);	
					ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);
			    	temp.order(ByteOrder.LITTLE_ENDIAN);
			    	bWinBuffers = newRecordBuffer(rf, temp.getInt());
				    rf.read(bWinBuffers,0,bWinBuffers.length);
			    } catch(Exception ex) {
			    	break;
			    }
				
				// A rejected record stops the export and flags parse error type 0; records already
				// written stay in writer.
				if(!winParser(bWinBuffers, projectHandler.iVersion, winRcd)){
					isParsingError = true;
					iErrorType = 0;
					break;
				}
				
				
				arData.add(winRcd);
				textAdd(toCSV(winRcd), true);
				// The record is pushed through textAdd, and its text is then taken from arSrcData
				// position 0.
				sData = arSrcData.get(0).toString();
				removeData();

				writer.write(sData.getBytes());
				// The first record of a fresh export (lSLine <= 0) resets iFilter to 0 and sends a
				// plain progress event; every later record sends one marked isDataTransfer.
				if(lSLine<=0 && i==(0)) {
					iFilter=0;
					
					proHandler.iProgressType = CommonData.REPORT_EXPORT;
					proHandler.sOpenFileName = sName;
					proHandler.lTotalSize = projectHandler.lCountReport;
					proHandler.lCurrent = iFilter;
					proHandler.lCurrentSize = iFilter;
					proHandler.sSaveFileName = iFilter+"";
					fireProgressValue(proHandler);
				} else {
					proHandler.iProgressType = CommonData.REPORT_EXPORT;
					proHandler.sOpenFileName = sName;
					proHandler.lTotalSize = projectHandler.lCountReport;
					proHandler.lCurrentSize = iFilter;
					proHandler.sSaveFileName = iFilter+"";
					proHandler.isDataTransfer = true;
					fireProgressValue(proHandler);
				}
				// Incremented after the event, so the event for the nth record reports n-1 records
				// done.
				iFilter++;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Output file of the current filter run. It is opened by filter and written by filterAnalysis,
	 * so the two methods must run on the same instance in that order.
	 */
	private RandomAccessFile rf2 = null;
	
	/**
	 * Record currently being filtered, filled by filter before each filterAnalysis call.
	 */
	private WindowEventRecord record;
	/**
	 * Records seen since the last progress event, reset when an event fires and at the end of each
	 * input file.
	 */
	private int iProgress = 0;
	private boolean bWriteFilePath = false;
	/**
	 * Body bytes of the current record, shared so that filterAnalysis can parse them again into
	 * record.
	 */
	private byte[] bWinBuffers = null;
	/**
	 * Path of the input file being filtered, used in progress events.
	 */
	private String sFileName;
	/**
	 * Kilobytes read so far and in total across all inputs of one filter run; progress compares
	 * the two.
	 */
	private int iCurrentKb = 0;
	private int iTotalKb = 0;
	/**
	 * Bytes read across all inputs of one filter run, counting length words and bodies; divided by
	 * 1024 for iCurrentKb.
	 */
	private long lOffset= 0;
	/**
	 * Applies one FilterHandler to every file in param.vcFile and writes matching records as CSV
	 * lines. With sSaveFileName set, all matches go to one named .log file with a marker line
	 * before each input's first match; otherwise each input gets its own .log file named after it.
	 * Output files left empty are deleted, non-empty ones are collected in vcFilterFile, and
	 * isResultView is true only when exactly one output has content.
	 */
	public void filter(Object p) {
		FilterHandler param = (FilterHandler) p;
		
		projectHandler = param.projectHandler;
		vcTempColPattern = null;
		// Vector.clone gives a shallow copy, so later changes to the list itself do not reach the
		// project's vector.
		vcTempColPattern = (Vector<String>) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		try {
			int iSize = param.vcItem.size();
			Vector vcTemp; 
			String[] sRules = new String[iSize];
			String[] sLogics = new String[iSize];
			int[] iColIndexes = new int[iSize];
			String[] sColNames = new String[iSize];
			String[] sDatas = new String[iSize];
			String[] sAndOrs = new String[iSize];
		
			long lFrom = 0, lTo = 0;
			// The date range is only computed when date checking is on; otherwise both bounds stay
			// 0 and isTime is false.
			if (param.isDateCheck) {
				lFrom = getFilterDate(param, 0);
				lTo = getFilterDate(param, 1);
			}
			boolean isTime = param.isDateCheck;
	
			// Each vcItem row is a Vector read as: 0 data, 1 column index, 2 column name, 3 logic,
			// 4 rule, 5 and/or; all values are trimmed.
			if (!param.isRegExp) {
			   iAndOr = ONLY_AND;
			   Vector<String> vcAndOr = new Vector<String>(iSize);
			   for (int i = 0; i < iSize; i++) {
					vcTemp = (Vector) (param).vcItem.get(i);
					sDatas[i] = vcTemp.get(0).toString().trim();
					// A non-numeric column index throws NumberFormatException, which the catch
					// blocks here do not handle, so it leaves filter.
					iColIndexes[i] = Integer.parseInt(vcTemp.get(1).toString().trim());
					sColNames[i] = vcTemp.get(2).toString().trim();
					sLogics[i] = vcTemp.get(3).toString().trim();
					sRules[i] = vcTemp.get(4).toString().trim();
					sAndOrs[i] = vcTemp.get(5).toString().trim();
					// The last row's and/or value is ignored because no row follows it. A single
					// row leaves vcAndOr empty, so the mode stays ONLY_AND.
					if (i < iSize - 1)
						vcAndOr.add(sAndOrs[i]);
			   }
	
			   // Example: rows joined by AND, OR, and then any value give vcAndOr [AND, OR], so
			   // AND_OR; rows joined only by OR give ONLY_OR.
			   if (vcAndOr.contains("AND") && vcAndOr.contains("OR"))
				   iAndOr = AND_OR;
			   else if (vcAndOr.contains("AND"))
				   iAndOr = ONLY_AND;
			   else if (vcAndOr.contains("OR"))
				   iAndOr = ONLY_OR;
			} else {
			   // In regular-expression mode the first vcItem element, as text, is the whole
			   // pattern.
			   sRegularExp = param.vcItem.get(0).toString();
			}
			
			String sSavePath = null;
			isResultView = false;
			
			String sTempSavePath = "";
			vcFilterFile = new Vector<String>();
			// Overwrite or remote runs write under the working directory plus sTempPath; other
			// runs write under the user's chosen path.
			if(param.isOverwrite || param.isRemote)
				sTempSavePath = System.getProperty("user.dir") + param.sTempPath;
			else
				sTempSavePath = param.sSavePath;

			// A named output is one combined file, so a result view is possible at once.
			if (!param.sSaveFileName.equals("")) {
				isResultView = true;
				sSavePath = sTempSavePath + "/" + param.getFilterGroupName() + "/" + param.sName + "/" + param.sSaveFileName + ".log";
			} else {
				// The default name comes from the first input: a .gz suffix is dropped, an
				// extension of exactly three characters is replaced by .log, and anything else
				// gets .log appended. Example: app.evt.gz becomes app.log, events.json becomes
				// events.json.log, data becomes data.log.
				sSavePath = sTempSavePath + "/" + param.getFilterGroupName() + "/" + param.sName + "/" + new File((param).vcFile.get(0)).getName();
				if(sSavePath.lastIndexOf(".") != -1) {
					if(sSavePath.lastIndexOf(".gz") != -1)
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
					
					String sTmp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
					if(sTmp.length() == 3)
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf(".")) + ".log";
					else
						sSavePath = sSavePath+".log";
				} else {
					sSavePath = sSavePath+".log";
				}
				
				// A single unnamed input yields one output, so a result view is possible.
				if(param.vcFile.size()==1)
					isResultView = true;
			}
			
			// Creates the group/name directory tree before any output file is opened.
			if(!new File(new File(sSavePath).getParent()).exists()){
				new File(new File(sSavePath).getParent()).mkdirs();
			}
			
			boolean isExist = new File(sSavePath).exists();
			// Without overwrite, an existing name is normalised to .log the same way and then
			// passed to CommonUtil.increaseFilenm to get a name not yet in use.
			if(!param.isOverwrite && isExist){
				if(sSavePath.lastIndexOf(".")!=-1){
					if(sSavePath.lastIndexOf(".gz") != -1)
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
					
					String sTmp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
					if(sTmp.length() == 3)
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf(".")) + ".log";
					else
						sSavePath = sSavePath+".log";
				} else{
					sSavePath = sSavePath+".log";
				}
				sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
			}
			
			if (sSavePath.indexOf("\\") != -1)
				sSavePath = sSavePath.replace('\\', '/');			
			
			// setLength(0) empties a file being reused, so old content never mixes with new
			// matches.
			rf2 = new RandomAccessFile(sSavePath, "rw");
			rf2.setLength(0);

			isStop = false;
			iLine = 0;
			iProgress = 0;
			lOffset = 0;
			iFilter = 0;
			
			int iLineByOneFile = 0;
			
			long lTotSize=0;
			// The progress total is the sum of the on-disk sizes of all inputs, in bytes, turned
			// into KB below.
			for(int i=0;i<param.vcFile.size();i++) {
				lTotSize = lTotSize+new File((param).vcFile.get(i).toString()).length();
			}
			iCurrentKb = 0;
			iTotalKb = (int) (lTotSize / 1024);
			//Progress bar
			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = 0;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = 0+"";
			// The first progress event names the first input and reports zero done out of
			// iTotalKb.
			proHandler.sOpenFileName = new File((param).vcFile.get(0).toString()).getName();
			proHandler.lTotalSize = iTotalKb;	//file size in KB
			proHandler.lCurrentSize = 0;
			fireProgressValue(proHandler);
			sFileName = "";
			bWriteFilePath = false;
			bWinBuffers = null;
			
			for (int i = 0; i < param.vcFile.size(); i++) {
				iLineByOneFile = 0;
				if (isStop) {
					break;
				}
				
				String sOpenFile = (param).vcFile.get(i).toString();
				if (sOpenFile.indexOf("\\") != -1)
					sOpenFile = sOpenFile.replace('\\', '/');

				sFileName = sOpenFile;

				// Only in per-input mode does each new file close the previous output, delete it
				// if empty or record it if not, and open a fresh output named after the new input.
				// The combined output stays open across all inputs.
				if (i > 0 && param.sSaveFileName.equals("")) {
					rf2.close();
					
					if (sSavePath.indexOf("\\") != -1)
						sSavePath = sSavePath.replace('\\', '/');
					File fSaveFile = new File(sSavePath);
					if(fSaveFile.length() <= 0){
						fSaveFile.delete();
					}else{
						if(fSaveFile.length() > 0){
							if(!vcFilterFile.contains(sSavePath))
								vcFilterFile.add(sSavePath);
						}
					}
					
					// Same naming rule as for the first output: .gz dropped, a three-character
					// extension replaced by .log, anything else gets .log appended.
					sSavePath = sTempSavePath + "/" + param.getFilterGroupName() + "/" + param.sName + "/" + new File(sOpenFile).getName();
					if(sSavePath.lastIndexOf(".") != -1) {
						if(sSavePath.lastIndexOf(".gz") != -1)
							sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
	
						String sTmp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
						if(sTmp.length() == 3)
							sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf(".")) + ".log";
						else
							sSavePath = sSavePath+".log";
					} else {
						sSavePath = sSavePath+".log";
					}
					isExist = new File(sSavePath).exists();
					if(!param.isOverwrite && isExist){
						sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
					}
					rf2 = new RandomAccessFile(sSavePath, "rw");
					rf2.setLength(0);
				}

				// Only non-zip inputs are read; a .zip input produces no records.
				if (!sFileName.endsWith(".zip")) {
					RandomAccessFile rf;
					try {
						rf = new RandomAccessFile(sOpenFile, "r");
					} catch (FileNotFoundException e) {
						// An input that cannot be opened is skipped without any error flag.
						continue;
					}

					byte[] bBuffers = new byte[4];
					bWinBuffers = null;
					
					int iReadbyte = 0;
					// seek with a record count of 0 always returns true, so this exit is not taken
					// here.
					if(!seek(rf, 0)){
						isLineOver = true;
						return;
					}
					
					while (!isStop) {
						  
						record = new WindowEventRecord(); 
						
						try {
							// A -1 from either read means end of file and ends this input
							// normally.
							iReadbyte = rf.read(bBuffers,0,bBuffers.length);
							if(iReadbyte < 0){
								break;
							}
							lOffset += iReadbyte;
							ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);
					    	temp.order(ByteOrder.LITTLE_ENDIAN);
					    	// The body size comes from the little-endian length minus its own 4
					    	// bytes; an impossible length throws and is reported as parse error
					    	// type 0.
					    	bWinBuffers = newRecordBuffer(rf, temp.getInt());
						    iReadbyte = rf.read(bWinBuffers,0,bWinBuffers.length);
							if(iReadbyte < 0){
								break;
							}
							lOffset += iReadbyte;
							
					    } catch(Exception ex) {
					    	// A failed read stops only this input; the outer loop moves on to the
					    	// next file.
					    	isParsingError = true;
							iErrorType = 0;
					    	break;
					    }
	
						// A rejected record ends this input; later records in the same file are
						// not examined.
						if(!winParser(bWinBuffers, projectHandler.iVersion, record)){
							break;
						}
						
						// The current record is passed through the record and bWinBuffers fields,
						// so those must be set before this call.
						filterAnalysis(param, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, proHandler);
					}
					
					// A progress event is sent after every input with the running record count,
					// match count and KB read.
					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter+"";
					proHandler.sOpenFileName = new File(sFileName).getName();
					proHandler.lTotalSize = iTotalKb;	
					iCurrentKb = (int) (lOffset / 1024);
					proHandler.lCurrentSize = iCurrentKb;
					
					fireProgressValue(proHandler);
					// Resetting bWriteFilePath makes the next input write its own marker line
					// before its first match in a combined output.
					iProgress = 0;
					bWriteFilePath = false;
					
					rf.close();
					
				} else {
					// zip archives are not handled here
					System.err.println(">>>>>>> 아직 구현 안함.");
				}
				if (sSavePath.indexOf("\\") != -1)
					sSavePath = sSavePath.replace('\\', '/');
				File fSaveFile = new File(sSavePath);
				// An output is recorded only once and only while it has content.
				if (fSaveFile.length() > 0) {
					if(!vcFilterFile.contains(sSavePath))
						vcFilterFile.add(sSavePath);
				}
				
				// isResultView is recomputed after each input, so it tracks whether exactly one
				// output has content so far.
				if(vcFilterFile.size()==1){
					isResultView = true;
				}else{
					isResultView = false;
				}

				try {
					// Pauses half a second between inputs; an interrupt is printed and the loop
					// continues.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// The last output is closed, and then deleted if empty or recorded if not, the same as
			// between inputs.
			rf2.close();
			
			if (sSavePath.indexOf("\\") != -1)
				sSavePath = sSavePath.replace('\\', '/');
			File fSaveFile = new File(sSavePath);
			if(fSaveFile.length() <= 0){
				fSaveFile.delete();
			}else{
				if(fSaveFile.length() > 0){
					if(!vcFilterFile.contains(sSavePath))
						vcFilterFile.add(sSavePath);
				}
			}

			// The early return changes nothing, because no code follows this if-else.
			if(vcFilterFile.size()==1){
				isResultView = true;
				return;
			}else{
				isResultView = false;
			}
			

		} catch (EOFException eof) {
			eof.printStackTrace();
			System.out.println("EOF reached");
		} catch (IOException ioe) {
			ioe.printStackTrace();
			System.out.println("IO Error " + ioe);
		}
	}
	
	/**
	 * Tests the current record against the conditions built by filter and writes a match to rf2,
	 * counting it in iFilter. In regular-expression mode the space-joined text is matched. In
	 * ONLY_AND mode only the first row decides whether isMatch is consulted at all. In ONLY_OR
	 * mode each row is tried in turn, but each attempt calls isMatch with all rows, and the first
	 * success writes the record once. AND_OR always consults isMatch.
	 */
	private void filterAnalysis(FilterHandler param, long lFrom, long lTo, String[] sRules, String[] sLogics, int[] iColIndexes, String[] sDatas, boolean isTime, String[] sAndOrs, String sOpenFile, ProgressRecord proHandler){
		winParser(bWinBuffers, param.projectHandler.iVersion, record);	
		isMatch = false;
		iProgress++;
		iLine++;
		
		String sString = null;
		try {
			// iLine counts every record seen, matched or not, and is reported as lCurrent.
			if (param.isRegExp) {
				isMatch = isMatchRegularExpresstion(toString(record));

				if (isMatch) {
					iFilter++;
					// The "<@path@>" line is written once per input, before its first match, and
					// only for a named combined output built from several inputs, so the lines of
					// each input can be told apart.
					if (!param.sSaveFileName.equals("") && param.vcFile.size() > 1 && !bWriteFilePath) {
						rf2.write(("<@" + sOpenFile + "@>" + "\n").getBytes());
						bWriteFilePath = true;
					}
					rf2.write(toCSV(record).getBytes());
				}
			} else {
				sString = toString(record);

				// A '>' or '<' in the logic always leads to isMatch. An include rule first needs
				// the data inside the text form: for data "ERROR" and text without it, isMatch is
				// not called and the record does not match. An exclude rule always leads to
				// isMatch.
				if (iAndOr == ONLY_AND) {
					if (sLogics[0].trim().indexOf(">") != -1 || sLogics[0].trim().indexOf("<") != -1) {
						setParsingData(record);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
					} else if (sRules[0].toLowerCase().equals("include") && sString.indexOf(sDatas[0]) != -1) {
						setParsingData(record);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
					} else if (sRules[0].toLowerCase().equals("exclude")) {
						setParsingData(record);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
					}
					// setParsingData runs before every isMatch call, because isMatch works on the
					// parsed columns rather than on the text.
					if (isMatch) {
						iFilter++;
						if (!param.sSaveFileName.equals("") && param.vcFile.size() > 1 && !bWriteFilePath) {
							rf2.write(("<@" + sOpenFile + "@>" + "\n").getBytes());
							bWriteFilePath = true;
						}
						rf2.write(toCSV(record).getBytes());
					}
				} else if (iAndOr == ONLY_OR) {
					// The loop bound is the number of rows, and the same pre-check as in the AND
					// branch is applied to row k.
					for (int k = 0; k < sAndOrs.length; k++) {
						if (sLogics[k].trim().indexOf(">") != -1 || sLogics[k].trim().indexOf("<") != -1) {
							setParsingData(record);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
						} else if (sRules[k].toLowerCase().equals("include") && sString.indexOf(sDatas[k]) != -1) {
							setParsingData(record);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
						} else if (sRules[k].toLowerCase().equals("exclude")) {
							setParsingData(record);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
						}

						// The break stops at the first passing row, so a record is written at most
						// once even if several rows pass.
						if (isMatch) {
							iFilter++;
							if (!param.sSaveFileName.equals("") && param.vcFile.size() > 1 && !bWriteFilePath) {
								rf2.write(("<@" + sOpenFile + "@>" + "\n").getBytes());
								bWriteFilePath = true;
							}
							rf2.write(toCSV(record).getBytes());
							break;
						}
					}

				} else {
					// In mixed AND/OR mode no text pre-check is done; isMatch alone decides.
					setParsingData(record);
					isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);

					if (isMatch) {
						iFilter++;
						if (!param.sSaveFileName.equals("") && param.vcFile.size() > 1 && !bWriteFilePath) {
							rf2.write(("<@" + sOpenFile + "@>" + "\n").getBytes());
							bWriteFilePath = true;
						}
						rf2.write(toCSV(record).getBytes());
					}
				}
			}
			
			// A progress event is sent every ProgressEvent.PROGRESS_EVENT_STANDARD records,
			// counted across inputs unless filter resets iProgress at the end of a file.
			if (iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD) {
				proHandler.iProgressType = 0;
				proHandler.lCurrent = iLine;
				proHandler.sSaveFileName = iFilter + "";
				proHandler.sOpenFileName = new File(sFileName).getName();
				proHandler.lTotalSize = iTotalKb;
				iCurrentKb = (int) (lOffset / 1024);
				proHandler.lCurrentSize = iCurrentKb;

				fireProgressValue(proHandler);
				iProgress = 0;
			}
		} catch(IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Runs several FilterHandlers over the project's scheduled files and stores matches in
	 * database tables. It first builds the table column list, connects, creates the master and
	 * project tables, and compiles each filter into per-filter arrays plus its own table. Then
	 * each file is read record by record through filterDBAnalysis, pending rows are flushed with
	 * dbInsertAll, and one master-table row and one AnalysisCompletedHandler are added per file.
	 * The connection is closed in finally on every path.
	 */
	public void filterDBWizard(ProjectHandler projectHandler, Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler, DBPropertiesHandler dbHandler) {
		isStop = false;
		iFilter = 0;
		lAnalyzedFileSize = 0;
		this.projectHandler = projectHandler;
		vcTempColPattern = null;
		vcTempColPattern = (Vector<String>) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		
		Vector vcTmpColumns = new Vector();
		
		int iIndex = 0;
		
		
		// The column list drops "{delete}" columns. A "{split}" column expands into the base name
		// plus " Split", then " Split1" up to " SplitN", where N is CommonData.search's result for
		// "{split}", minus one when the pattern has no "{string}". Example: a count of 2 without
		// "{string}" gives "X Split" and "X Split1".
		for(int i=0; i< projectHandler.logHandler.vcColName.size(); i++) {
			if(!vcTempColPattern.get(i).equals("{delete}")) {
				if(vcTempColPattern.get(i).toString().indexOf("{split}") != -1) {
					vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex)+" Split");
					int iCount = CommonData.search(vcTempColPattern.get(i).toString(), "{split}");
					
					if(vcTempColPattern.get(i).toString().indexOf("{string}") == -1)
						iCount = iCount - 1;
					
					for(int k=0; k < iCount; k++) {
						vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex)+" Split"+(k+1));
					}
				} else {
					vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex));	
				}
				
				// iIndex is incremented in both branches, so it always equals i and picks the name
				// matching pattern i.
				iIndex++;
			} else {
				iIndex++;
			}
		}
		
		// The shared connection object from JDBCConnect.getInstance; the finally block below
		// closes it whatever happens.
		JDBCConnect connect = JDBCConnect.getInstance();
		
		try {
			
			// Connection failures throw into the outer catch, which only prints the error; finally
			// still calls closeDB.
			connect.connect(dbHandler.sDriver, dbHandler.sURL, projectHandler.sDBName, dbHandler.sId, dbHandler.sPw);
		
			// create the master table
			connect.createMasterTable(projectHandler.sDBName);
			
			// create and register the project table
			connect.createProjectTableForWV("rc");
			connect.insertProjectTableForWV("rc", projectHandler.sDBName, projectHandler.sDBName);
			
			int iPatternCount = vcPatternHandler.size();			
			// mapFilter is cleared so that rows from an earlier run are not inserted again through
			// insertFilterData.
			mapFilter.clear();
			String[][] sRules = new String[iPatternCount][];
			String[][] sLogics = new String[iPatternCount][];
			int[][] iColIndexes = new int[iPatternCount][];
			String[][] sDatas = new String[iPatternCount][];
			String[][] sColNames = new String[iPatternCount][];
			String[][] sAndOrs = new String[iPatternCount][];
			// Every array here is indexed by filter position i, so filterDBAnalysis can test
			// filter i using slot i of each array.
			long lFrom[] = new long[iPatternCount], lTo[]  = new long[iPatternCount];
			boolean isTime[] = new boolean[iPatternCount];
			Vector<String> vcAndOr[] = new Vector[iPatternCount];
			sRegExps = new String[iPatternCount];
			String[] sID = new String[iPatternCount];
			boolean[] isRegExps = new boolean[iPatternCount];
			int[] iAndOrs = new int[iPatternCount];
			
			for(int i=0; i < vcPatternHandler.size(); i++) {
				FilterHandler filterHandler = ((FilterHandler) vcPatternHandler.get(i));
				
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
				// Each filter's rows are compiled exactly as filter does it: trimmed fields, a
				// parsed column index, and a mode from the and/or values of all rows but the last.
				if (!filterHandler.isRegExp) {
				   iAndOrs[i] = ONLY_AND;
				   vcAndOr[i] = new Vector<String>(iSize);
				   for (int j = 0; j < iSize; j++) {
						Vector vcTemp = (Vector) filterHandler.vcItem.get(j);
						sDatas[i][j] = vcTemp.get(0).toString().trim();
						iColIndexes[i][j] = Integer.parseInt(vcTemp.get(1).toString().trim());
						sColNames[i][j] = vcTemp.get(2).toString().trim();
						sLogics[i][j] = vcTemp.get(3).toString().trim();
						sRules[i][j] = vcTemp.get(4).toString().trim();
						sAndOrs[i][j] = vcTemp.get(5).toString().trim();
						if (j < iSize - 1)
							vcAndOr[i].add(sAndOrs[i][j]);
				   }
		
				   if (vcAndOr[i].contains("AND") && vcAndOr[i].contains("OR"))
					   iAndOrs[i] = AND_OR;
				   else if (vcAndOr[i].contains("AND"))
					   iAndOrs[i] = ONLY_AND;
				   else if (vcAndOr[i].contains("OR"))
					   iAndOrs[i] = ONLY_OR;
				} else {
				   // Regular-expression patterns go into the inherited sRegExps array, which
				   // filterDBAnalysis copies into sRegularExp before each test.
				   sRegExps[i] = filterHandler.vcItem.get(0).toString();
				}
				
				// One table per filter id, built from the project's column names, the data-type
				// settings and the encoding.
				connect.createFilterTable(filterHandler, projectHandler.sDBName, filterHandler.sId, projectHandler.logHandler.vcColName, dbTypeHandler, projectHandler.sEncoding);
			}			
			

			// These locals shadow the fields of the same names and are never reset between files.
			// lOffset therefore grows across all files, matching iTotalKb, which also covers all
			// files.
			long lOffset = 0;
			int iLine = 0;
			
			
			File[] scheduleFilse = getScheduleFiles(connect, projectHandler.sDBName, projectHandler.sDirPath, dbHandler, null);
			
			long lFileTotalSize = 0;
			// The total counts uncompressed entry sizes for .zip files, the original size for .gz
			// files and the file length otherwise.
			for(File fTmp : scheduleFilse) {
				if (fTmp.getName().endsWith(".zip")) {
					ZipFile zfile = new ZipFile(fTmp);
					Enumeration e = zfile.getEntries();
					while (e.hasMoreElements()) {
						ZipEntry ze = (ZipEntry) e.nextElement();
						lFileTotalSize += ze.getSize();
					}
					zfile.close();
				} else if (fTmp.getName().endsWith(".gz")) {
					lFileTotalSize += CommonData.getGZOrginalFileSize(fTmp.getAbsolutePath());
				} else
					lFileTotalSize += fTmp.length();
			}

			int iTotalKb = (int) (lFileTotalSize / 1024);
			// With no data to analyse the method returns at once; finally still closes the
			// connection.
			if(lFileTotalSize == 0) {
				System.err.println("[TextParser][filterDBWizard] \ubd84\uc11d\ud560 \ud30c\uc77c \uc874\uc7ac\ud558\uc9c0 \uc54a\uc74c.");
				return;
			}
			// The scheduled file list is kept in fAnalyzedFiles for later inspection.
			fAnalyzedFiles = scheduleFilse;
			
			long lStartTime = 0;
			long lEndTime = 0;
			
			
			vcAnalysisHandler.clear();

			for(File fScheduleFile : scheduleFilse) {
				// lAnalyzedFileSize holds the current file's length, used for the completion
				// record's size.
				lAnalyzedFileSize = fScheduleFile.length(); 
				lStartTime = Calendar.getInstance().getTimeInMillis();
				// The analysed-date entry is built from the current clock as "day|week", not from
				// record timestamps.
				vcAnalyzedDates = new Vector<String>();
				Calendar cal = Calendar.getInstance();
				String sFormat = defaultSdfDay.format(cal.getTime());
				String sFormatWeek = getCalToString("yyyyMM0W", cal);
				String sAnalyzedDate = sFormat+"|"+sFormatWeek;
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
				
				int iLogFlag = CommonData.getIntance().getNXGLogType(new File(sAnalyzedFile).getName());
				
				FileInputStream fin = new FileInputStream(sAnalyzedFile);
				FileChannel fc = fin.getChannel();
				
				byte[] bBuffers = null;
				
				//Progress bar
				ProgressRecord proHandler = new ProgressRecord();
				proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
				
				proHandler.iJobKind = 0;
				proHandler.sServerName = projectHandler.sServerName;
				proHandler.sProjectID = projectHandler.sUniqueID;
				proHandler.sProjectName = projectHandler.sName;
				proHandler.sJobName = projectHandler.sJobName;
				
				proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;
				fireProgressValue(proHandler);
				
				Thread.sleep(500);
				
				// The file is read as length-prefixed records from the first record after the
				// header.
				RandomAccessFile rf = new RandomAccessFile(sAnalyzedFile, "r");
				int iFileLine = 0;
				
				// the first 4 bytes of each record hold its length
				bBuffers = new byte[4];
				byte[] bWinBuffers = null;
				int iReadbyte = 0;
				// seek with a record count of 0 never returns false, so this return is not
				// reached.
				if(!seek(rf, 0)){
					isLineOver = true;
					return;
				}
		
				while (!isStop) {	
					WindowEventRecord record = new WindowEventRecord();
					
					try {
					    iReadbyte = rf.read(bBuffers,0,bBuffers.length);
					    
					    
						if(iReadbyte < 0)
							break;
						// lOffset adds the bytes of the length word here and of the body below;
						// progress divides the sum by 1024.
						lOffset += iReadbyte;
						ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);
				    	temp.order(ByteOrder.LITTLE_ENDIAN);
				    	// An invalid length throws, which is caught below, flagged as parse error
				    	// type 0, and ends this file.
				    	bWinBuffers = newRecordBuffer(rf, temp.getInt());
				    	iReadbyte = rf.read(bWinBuffers,0,bWinBuffers.length);
						if(iReadbyte < 0)
							break;
					    
				    } catch(Exception ex) {
				    	isParsingError = true;
						iErrorType = 0;
				    	break;
				    }
					
					lOffset +=iReadbyte;
					
					if(!winParser(bWinBuffers, projectHandler.iVersion, record)){
						break;
					}
		
					
					winParser(bWinBuffers, projectHandler.iVersion, record);
					isMatch = false;
					// Every record is tested against every compiled filter; iLogFlag and
					// isAdvanceSetting are passed along unchanged.
					filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, record, vcTmpColumns.size());
		
					iLine++;
					iFileLine++;
					// Every 5000 records, counted across files, a progress event is sent and the
					// thread pauses 500 ms.
					if (iLine == 5000) {
						proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
						proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
						proHandler.iJobKind = 0;
						proHandler.sServerName = projectHandler.sServerName;
						proHandler.sProjectID = projectHandler.sUniqueID;
						proHandler.sProjectName = projectHandler.sName;
						proHandler.sJobName = projectHandler.sJobName;
						proHandler.lTotalSize = iTotalKb;
						proHandler.lCurrentSize = lOffset/1024;
						fireProgressValue(proHandler);
						
						Thread.sleep(500);
						iLine = 0;
					}
				}
				
				Thread.sleep(500);
				
				proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
				proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
				proHandler.iJobKind = 0;
				proHandler.sServerName = projectHandler.sServerName;
				proHandler.sProjectID = projectHandler.sUniqueID;
				proHandler.sProjectName = projectHandler.sName;
				proHandler.sJobName = projectHandler.sJobName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = lOffset/1024;
				fireProgressValue(proHandler);
				
				Thread.sleep(500);
				
		 
				// Flushes the rows still pending for this file before its master-table row is
				// written.
				dbInsertAll(connect, vcTmpColumns.size());		
				System.err.println("Filter Completed : "+iFilter);		
		
				fc.close();
				rf.close();
				
				lEndTime = Calendar.getInstance().getTimeInMillis();
				// The master row records the file's name and size, its record count iFileLine and
				// the start and end times.
				connect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID, projectHandler.sJobName, "Filter", vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(), iFileLine, lStartTime, lEndTime);
				
				// Parse errors take priority over a stop, and a stop over success, when the
				// completion flag is chosen.
				if(isParsingError()){
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
				}else{
					if(isStop()){
						completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_STOP;
					}else{
						completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_SUCCESS;
					}
				}
				completedHandler.iErrorType = getErrorType();
				completedHandler.isStop = isStop();
				completedHandler.sFileName = sAnalyzedFile;
				// Sizes are shown in KB with thousands grouping; for example, 2097152 bytes appear
				// as "2,048KB".
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize()/1024, "#,##0")+"KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());

				vcAnalysisHandler.add(completedHandler);
			}

		} catch (Exception ex) {
			// Any failure ends the whole run, including the files not yet processed; the finally
			// block closes the connection.
			ex.printStackTrace();
		} finally {
			if (connect != null)
				connect.closeDB();
		}
	}
	
	/**
	 * Tests one record against every compiled filter and inserts it under that filter's id on a
	 * match. It uses the same pre-check rules as filterAnalysis, except that the include test
	 * searches the comma form from toCSV rather than the space form. The labelled loop lets the OR
	 * branch move to the next filter after its first insert.
	 */
	private void filterDBAnalysis(JDBCConnect connect, long[] lFrom, long[] lTo, String[] sID, boolean[] isRegExps, String[][] sRules, String[][] sLogics, int[][] iColIndexes, String[][] sDatas, boolean[] isTime, String[][] sAndOrs, int[] iAndOrs, int iLogFlag, boolean isAdvanceSet, WindowEventRecord record, int iColCount){
		String sString = null;
		loop:
		for(int i=0; i < sID.length; i++){
			this.isMatch = false;
			// toCSV also replaces commas in record.sMsg with spaces, so from here on the record's
			// message contains no commas.
			sString = toCSV(record);
			// In regular-expression mode the filter's own pattern is copied into the shared
			// sRegularExp before the test, because isMatchRegularExpresstion takes no pattern
			// argument.
			if(isRegExps[i]) {
				sRegularExp = sRegExps[i];
				isMatch = isMatchRegularExpresstion(toString(record));

				if (isMatch) {
					// The columns are parsed only after a regular-expression match, since only
					// then are they needed for the insert.
					setParsingData(record);	
					this.insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
				}
			} else {
				if (iAndOrs[i] == ONLY_AND) {
					if (sLogics[i][0].trim().indexOf(">") != -1 || sLogics[i][0].trim().indexOf("<") != -1) {
						setParsingData(record);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
					} else if (sRules[i][0].toLowerCase().equals("include") && sString.indexOf(sDatas[i][0]) != -1) {
						setParsingData(record);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
					} else if (sRules[i][0].toLowerCase().equals("exclude")) {
						setParsingData(record);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
					}
					if (isMatch) {
						this.insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
					}
				} else if (iAndOrs[i] == ONLY_OR) {
					// Row k's pre-check decides whether isMatch runs, but isMatch always receives
					// all rows of filter i.
					for (int k = 0; k < sAndOrs[i].length; k++) {
						if (sLogics[i][k].trim().indexOf(">") != -1 || sLogics[i][k].trim().indexOf("<") != -1) {
							setParsingData(record);
							isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
						} else if (sRules[i][k].toLowerCase().equals("include") && sString.indexOf(sDatas[i][k]) != -1) {
							setParsingData(record);
							isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
						} else if (sRules[i][k].toLowerCase().equals("exclude")) {
							setParsingData(record);
							isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
						}

						if (isMatch) {
							this.insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
							// Jumping to the outer loop skips the remaining rows, so one record is
							// inserted at most once per filter.
							continue loop;
						}
					}

				} else {
					setParsingData(record);
					isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
					
					if (isMatch) {
						this.insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
					}
				}
			}
		}
	}

	/**
	 * Returns true only when the file's second 4-byte word equals the marker 0x4C664C65. Any
	 * exception, such as a missing file, gives false, and the file is closed in finally.
	 */
	public boolean isWindowsEventFile(String sFilePath) {
		RandomAccessFile rf = null;
		try {
			rf = new RandomAccessFile(sFilePath, "r");
			byte[] bBuffers = new byte[4];
			// The first word is read only to move past it.
			rf.read(bBuffers,0,bBuffers.length);
			
			// 처음 4바이트는 레코드의 길이를 나타낸다. 
			rf.read(bBuffers,0,bBuffers.length);
			ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);		
			// No byte order is set, so the word is read big-endian. Going through a hex string
			// yields the unsigned value: int -1 becomes 4294967295, never a negative number.
			long lFistLine = Long.parseLong(Integer.toHexString(temp.getInt()),16);
			System.out.println("      isWindowsEventFile : " + lFistLine);
			if(lFistLine == 0x4C664C65){
				return true;
			}else{
				return false;
			}
		} catch (Exception ex) {
			return false;
		} finally{
			
			if(rf != null){
				try {
					rf.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Fills mapEventId from config/eventid.ini, resolved against the working directory. Each line
	 * is "id|category|description"; comments starting with # and empty lines are skipped.
	 */
	private void loadEventId() {
		mapEventId.clear();
		
		try {
			// If the file is missing, the exception is printed and the map stays empty, so every
			// category becomes "None".
			RandomAccessFile rf = new RandomAccessFile("config/eventid.ini", "r");
			String sData = null;
			// RandomAccessFile.readLine turns each byte into one char, so only single-byte text
			// survives unchanged.
			while((sData = rf.readLine()) != null) {
				if(sData.startsWith("#") || sData.equals("") ) continue;
				
				// String.split drops trailing empty fields, so "7|cat|" gives two fields and is
				// skipped by the next check.
				String[] sSplits = sData.split("\\|");
				
				if(sSplits.length != 3) continue;
				
				EventIdHandler idHandler = new EventIdHandler();
				// A non-numeric id throws, which ends loading at that line through the outer
				// catch; the entries already put stay in the map.
				idHandler.iEventID = Integer.parseInt(sSplits[0]);
				idHandler.sCategory = sSplits[1];
				idHandler.sDescription = sSplits[2];
				
				// A duplicate id replaces the earlier entry, so the last line for an id wins.
				mapEventId.put(idHandler.iEventID+"", idHandler);
			}
			
			rf.close();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Reads one page of records into the inherited page lists. It resets the page state, sends
	 * report-indexed projects to readIndexing and zip files to readZip, then skips
	 * projectHandler.sLine records and parses up to eLine records through textAdd. Last-page and
	 * line-over flags are set for the caller.
	 */
	public void read(ProjectHandler projectHandler) throws Exception {
		this.projectHandler = projectHandler;
		vcTempColPattern = null;
		vcTempColPattern = (Vector<String>) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		
		// Both page lists are cleared together, so a previous page never mixes with this one.
		if (!arData.isEmpty()) {
			arData.clear();
			arSrcData.clear();
		}

		// All status flags are reset first, so every exit below reports only this call's outcome.
		isLastpage = false;
		isLineOver = false;
		isStop = false;
		isParsingError = false;
		iErrorType = -1;
		int iTotal = 0;
		
		// With isFlag the page comes from the report index instead of from line positions.
		if (projectHandler.isFlag) {
			readIndexing(projectHandler, -1,-1);
			return;
		}
		
		// The header check runs before the zip test, so a zip file must also pass it.
		if(!isWindowsEventFile(projectHandler.sOpenFile)) {
			isParsingError = true;
			iErrorType = 0;
			return;
		}
		// Zip pages are read as fixed-size slots by dump rather than as length-prefixed records.
		if (projectHandler.sOpenFile.endsWith(".zip")) {
			readZip(projectHandler);
			return;
		}
		
		RandomAccessFile rf = null;
		try {
			rf = new RandomAccessFile(projectHandler.sOpenFile, "r");
			lReadFileSize = rf.length();
			
			// seek returns false when the file has fewer than sLine records, so the page lies past
			// the end.
			if(!seek(rf, projectHandler.sLine)){
				isLineOver = true;
				return;
			}
			
			System.out.println("getFilePointer : " + rf.getFilePointer());
			
			byte[] bBuffers = new byte[4];
			byte[] bWinBuffers =null;
			int iPos = 0;
			// eLine is the page size; the loop ends earlier at end of file, on an invalid length
			// or on a rejected record.
			for(int i=0; i < projectHandler.eLine; i++) {
				WindowEventRecord winRcd = new WindowEventRecord();

				try {
					iPos = rf.read(bBuffers,0,bBuffers.length);
					if(iPos < 0){
						break;
					}
					ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);
					temp.order(ByteOrder.LITTLE_ENDIAN);
					// The body size is the length minus its own 4 bytes; an invalid length throws
					// and simply ends the page.
					bWinBuffers = newRecordBuffer(rf, temp.getInt());
				    rf.read(bWinBuffers,0,bWinBuffers.length);

				    
			    } catch(Exception ex) {
			    	break;
			    }
			    
				// A rejected record ends the page but keeps the records already added.
				if(winParser(bWinBuffers, projectHandler.iVersion, winRcd)){
					iTotal++;
					textAdd(toCSV(winRcd), true);
				}else{
					// keep what was parsed before the broken record
					System.out.println("Error : " + iTotal);
					break;
				}
			}

			System.out.println("total : " + iTotal);
			// More pages remain only when bytes are left, readBinTail has not marked the last
			// page, and a full page was read. Example: eLine 100 with 100 records read and bytes
			// remaining gives more pages; 40 records read gives the last page.
			if (rf.getFilePointer() != rf.length() && !isLastpage && iTotal >= projectHandler.eLine) {
				isReadLastPage = false;
			} else {
				isLastpage = false;
				if (!isStop) {
					if(iTotal == 0) isLineOver = true;
					else isLineOver = false;

					isReadLastPage = true;
				} else {
					isReadLastPage = false;
				}
			}
			
		} catch (EOFException eof) {
			System.out.println("EOF reached");
		} catch (FileNotFoundException fe) {
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
			System.out.println("[BinNXGParser][read]FileNotFoundException : " + fe);
		} catch (IOException ioe) {
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_IO;
			System.out.println("IO Error " + ioe);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("[BinNxgParser][read(ProejctHandler o)]");
			isParsingError = true;
			iErrorType = 0;
		} finally {
			if (rf != null) {
				try {
					rf.close();
				} catch (Exception ex) {
					
				}
			}
		}
	}
	
	/**
	 * Counts the records of a file for tail paging and sets isLastpage so the next read is treated
	 * as the last page. For a zip file only the named entry's size is looked up and printed.
	 */
	public long readBinTail(String sPath, String sZip, int iVersion){
		int iTotalLine = 0;
		long lSize = 0;
		if (sPath.endsWith(".zip")){
			try {
		        ZipFile zfile = new ZipFile(new File(sPath));
		        ZipEntry ze = zfile.getEntry(sZip);
		        
		        lSize = ze.getSize();
		        System.out.println("Zip Size : " + lSize);
		        zfile.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			RandomAccessFile rf = null;
			
			byte[] bBuffers = new byte[4];
			int iPos = 0;
			long lFistLine = 0L;
			long lOffset = 0L;
			try{
				// skip the file header
				rf = new RandomAccessFile(sPath, "r");
				// Same header scan as seek: read words until the second marker, then step back 8
				// bytes onto the first record's length field.
				while((iPos = rf.read(bBuffers,0,bBuffers.length))>0){
					ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);		
					lFistLine = Long.parseLong(Integer.toHexString(temp.getInt()),16);
					if(lFistLine == 0x4C664C65){
						lOffset += 1;
						if(lOffset == 2){
							rf.seek(rf.getFilePointer()-8);					
							break;
						}
					}
				}
				
				System.out.println("offset : " + rf.getFilePointer());
				
				// lOffset starts at the first record's length field; adding each length, which
				// includes the field itself, gives the next record's start. Example: a record at
				// 48 with length 120 puts the next one at 168.
				lOffset = rf.getFilePointer();
				while((iPos = rf.read(bBuffers,0,bBuffers.length))>0){
					iTotalLine++;
					ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);	
					temp.order(ByteOrder.LITTLE_ENDIAN);
					int iLength = temp.getInt();
					
					// The length is little-endian, while the marker word that follows is compared
					// big-endian, just as seek does.
					lOffset += iLength;
					
					rf.read(bBuffers,0,bBuffers.length);
					temp = ByteBuffer.wrap(bBuffers, 0, 4);		
					lFistLine = Long.parseLong(Integer.toHexString(temp.getInt()),16);
					
					// A record counts as valid only when the first body word is the marker; then
					// the file pointer jumps to the next record, and otherwise counting stops.
					if(lFistLine == 0x4C664C65){
						rf.seek(lOffset);
					}else{
						break;
					}
					
				}
				System.out.println("Total Line : " + iTotalLine);
				rf.close();	
			}catch (Exception ex){
				ex.printStackTrace();
			}
			
			if(rf != null){
				try {
					rf.close();
				} catch (Exception ex) {}
			}
		}
		
		// Set even for zip files, so the next read or dump treats its page as the last one.
		isLastpage = true;
		return iTotalLine;
	}
	
	/**
	 * Reads the records at the offsets listed in projectHandler.arIndex into the page lists
	 * through textAdd. Zip files are not read, so iTotal stays 0. The last-page flag is set from
	 * the report range.
	 */
	public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
		this.projectHandler = projectHandler;
		
		isLineOver = false;
		isStop = false;
		isParsingError = false;
		iErrorType = -1;
		isReadLastPage = false;
		vcTempColPattern = null;
		vcTempColPattern = (Vector<String>) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		
		RandomAccessFile rf = null;
		try {
			int iTotal = 0;
			String sOpenFile = projectHandler.sReportOpenFileName;
			
			if(!sOpenFile.endsWith(".zip")) {
				// rf is opened before the header check; the finally block closes it even on that
				// early return.
				rf = new RandomAccessFile(sOpenFile, "r");
				if(!isWindowsEventFile(sOpenFile)) {
					isParsingError = true;
					iErrorType = 0;
					return;
				}
				
				byte[] buffer = new byte[4];
				byte[] winBuffer = null;
				for (int i=0; i<projectHandler.arIndex.size(); i++) {
					// Offset 0 means the first record after the header, so seek is used; other
					// values are absolute offsets of length fields.
					if(projectHandler.arIndex.get(i).longValue()==0) seek(rf, 0);
					else rf.seek(projectHandler.arIndex.get(i));
					
					WindowEventRecord winRcd = new WindowEventRecord(); 
					
					try {
						rf.read(buffer, 0, buffer.length);
						ByteBuffer temp = ByteBuffer.wrap(buffer, 0, 4);			      	
				    	temp.order(ByteOrder.LITTLE_ENDIAN);
				    	winBuffer = newRecordBuffer(rf, temp.getInt());
				    	rf.read(winBuffer, 0, winBuffer.length);
				    } catch(Exception ex) {
				    	break;
				    }
					
					// A rejected record stops the page with parse error type 0; the records
					// already added stay.
					if(!winParser(winBuffer, projectHandler.iVersion, winRcd)){
						isParsingError = true;
						iErrorType = 0;
						break;
					}
					iTotal++;
					textAdd(toCSV(winRcd), true);
				}
				
				rf.close();
			}

			try {
				// There are more pages when start plus page size differs from the report count and
				// a full page was read. Example: start 0, size 100, count 250 with 100 read is not
				// the last page; start 150, size 100, count 250 is.
				if (((projectHandler.lStartReportLine + projectHandler.lEndReportLine) != projectHandler.lCountReport)
						&& (iTotal >= projectHandler.lEndReportLine)) {
				    
					isReadLastPage = false;
				} else {
					isReadLastPage = true;
				}
			} catch (Exception ex) {
				isReadLastPage = false;
			}
			
		} catch (FileNotFoundException fe) {
			isParsingError = true;
			iErrorType = 1;
			isReadLastPage = false;
			System.out.println("[GZIPNXGParser][readIndexing]FileNotFoundException : " + fe);
		} catch (IOException ioe) {
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_IO;
			isReadLastPage = false;
			System.out.println("[GZIPNXGParser][readIndexing] IOException : "+ioe.getMessage());
		} catch (Exception ex) {
			System.out.println("[GZIPNXGParser][readIndexing] Exception : "+ex.getMessage());
			iErrorType = 0;
			isParsingError = true;
			isReadLastPage = false;
		} finally {
			if (rf != null) {
				try {
					rf.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Parses at most 50 records from the first record onward into CSV lines for a preview. Unlike
	 * the other loops, a rejected record is skipped rather than ending the loop, though it still
	 * counts toward the 50. An exception marks a parse error, and the lines collected so far are
	 * still returned.
	 */
	public Vector<String> readPreviewData(String sFilePath, int iVersion, String sEncoding, int iMergeLineCount) throws Exception {
		isParsingError = false;
		iErrorType = -1;
		isStop = false;
		isAscii = false;
		
		Vector<String> vcData = new Vector<String>();
		
		if(!isWindowsEventFile(sFilePath)) {
			isParsingError = true;
			return vcData;
		}
		
		try {
			RandomAccessFile rf = new RandomAccessFile (sFilePath,"r"); 
			if(rf.length()<=0) {
				isParsingError = true;
				iErrorType = 1;
				return vcData;
			}
			
			seek(rf, 0);
			// The preview size is fixed at 50 attempts, whatever the file size.
			int iCount = 50;		
			byte[] bBuffers = new byte[4];
			byte[] bWinBuffers = null;
			
			for(int i=0; i<iCount && !isStop; i++){
				WindowEventRecord winRcd = new WindowEventRecord();
				
				// End of file ends the preview early; isStop can also end it between records.
				if(rf.read(bBuffers,0,bBuffers.length) < 0) break;
				ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);
		    	temp.order(ByteOrder.LITTLE_ENDIAN);
		    	int iLength = temp.getInt();
		    	
		    	bWinBuffers = newRecordBuffer(rf, iLength);
			    rf.read(bWinBuffers,0,bWinBuffers.length);
			    
				// iVersion is passed through to winParser.
				if(winParser(bWinBuffers, iVersion, winRcd)){
					vcData.add(toCSV(winRcd));
				}							
			}
			rf.close();
		} catch (Exception eof) {
			isParsingError = true;
			System.out.println("EOF reached");
		}
		
		return vcData;
	}

	// Reads the selected entry of a zip archive.
	public void readZip(ProjectHandler handler) {
		// Opens the archive, reads the entry named handler.sZipFile with dump, and records its
		// uncompressed size in lReadFileSize. A missing entry reads nothing and sets no flag;
		// errors are only printed.
		try {
	        ZipFile zfile = new ZipFile(new File(handler.sOpenFile));
	        ZipEntry ze = null;
	        if ((ze = zfile.getEntry(handler.sZipFile)) != null) {
	            lReadFileSize = ze.getSize();
	            dump(zfile.getInputStream(ze), ze, handler);
	        }
	        zfile.close();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Scans one whole file for a report: each record is parsed into columns, its start offset is
	 * kept in lOffsetTemp, and isMatchs and setMultiLineReport gather results into mapReport,
	 * which is inserted once at the end. Progress is reported in bytes every 1000 records. Zip
	 * files return without reading anything.
	 */
	public void report(Object param) {
		if (param == null)
			return;

		if(!mapReport.isEmpty())
			mapReport.clear();
		
		try {
			super.report(param);
						
			vcTempColPattern = null;
			vcTempColPattern = (Vector<String>) projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting = isAdvanceSetting();
			
			this.reportHandler = (ReportHandler) param;
			isStop = false;
			int iLine = 0;
			int iProgress = 0;
			lOffsetTemp = 0;
			iFilter = 0;
			isParsingError = false;
			iErrorType = -1;
			
			
			String sOpenFile = reportHandler.sCurrentFile;
			// Zip files leave with the status flags already reset and no error set.
			if (sOpenFile.endsWith(".zip")) {
				return;
			}
			
			sOpenFile = reportHandler.sCurrentFile;
			if (sOpenFile.indexOf("\\") != -1)
				sOpenFile = sOpenFile.replace('\\', '/');

			// A file without the header marker flags parse error type 0 before any progress event
			// is sent.
			if(!isWindowsEventFile(sOpenFile)) {
				isParsingError = true;
				iErrorType = 0;
				return;
			}
			
			String sFileName = new File(sOpenFile).getName();
			long lTotSize = new File(sOpenFile).length();
			int iCurrentKb = 0;
			// Despite the name, this total is in bytes, and so is lCurrentSize below, so the
			// progress ratio stays consistent.
			int iTotalKb = (int) (lTotSize);
			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = 0;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = "0";
			proHandler.sOpenFileName = sFileName;
			proHandler.lTotalSize = iTotalKb;
			proHandler.lCurrentSize = 0;
			fireProgressValue(proHandler);
			
			RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
			
			// the first 4 bytes of each record hold its length
			byte[] bBuffers = new byte[4];
			byte[] bWinBuffers = null;
			
			// seek with a record count of 0 never returns false, so this return is not reached.
			if(!seek(rf, 0)){
				isLineOver = true;
				return;
			}
	
			int iRead = 0;
			while (!isStop) {
				WindowEventRecord winRcd = new WindowEventRecord();
				try {
				    iRead = rf.read(bBuffers,0,bBuffers.length);
					
					if(iRead < 0)
						break;
					ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);
					temp.order(ByteOrder.LITTLE_ENDIAN);
					bWinBuffers = newRecordBuffer(rf, temp.getInt());
				    rf.read(bWinBuffers,0,bWinBuffers.length);
					
			    } catch(Exception ex) {
					isParsingError = true;
					iErrorType = 0;
					break;
			    }
				
				if(!winParser(bWinBuffers, projectHandler.iVersion, winRcd)){
					break;
				}
				
				iLine++;
				setParsingData(winRcd);
				// The record's start is recovered from the file pointer. Example: a record whose
				// length field starts at 1000 with a 92-byte body leaves the pointer at 1096, and
				// 1096 - (92 + 4) = 1000.
				lOffsetTemp = rf.getFilePointer()-(bWinBuffers.length+4);
				// The match flags are computed from the columns set just above by setParsingData,
				// so that call must come first.
				boolean[] bMatchs = isMatchs();
				setMultiLineReport(bMatchs);

				// Progress is sent every 1000 records, using the file pointer as bytes done.
				if (iLine % 1000 == 0) {
					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter+"";
					proHandler.sOpenFileName = sFileName;
					proHandler.lTotalSize = iTotalKb;
					proHandler.lCurrentSize = rf.getFilePointer();
					fireProgressValue(proHandler);
					iProgress = 0;
				}
			}
			
			// Results gathered in mapReport are written in one insert after the whole file.
			if (!mapReport.isEmpty())
				insertData(mapReport);
			
			proHandler.iProgressType = 0;
			proHandler.lCurrent = iLine++;
			proHandler.sSaveFileName = iFilter+"";
			proHandler.sOpenFileName = sFileName;
			proHandler.lTotalSize = iTotalKb;	
			iCurrentKb = (int) rf.getFilePointer();
			proHandler.lCurrentSize = iCurrentKb;
			fireProgressValue(proHandler);
			iProgress = 0;
			
			rf.close();
			

		} catch (EOFException eof) {
			System.out.println("EOF reached");
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_EOF;
		} catch (IOException ioe) {
			System.out.println("IO Error " + ioe);
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_IO;
		}
	}

	// Skips the file header (saving it in bFirstLines), then skips lLine records.
	private boolean seek(RandomAccessFile rf, long lLine) {
		byte[] bBuffers = new byte[4];
		int iPos = 0;
		long lCount = 0;
		long lFistLine = 0;
		long lOffset = 0;
		try{
			// Each word is cloned before storing, because bBuffers is reused for every read. The
			// scan compares words, taken as unsigned big-endian values, with the marker 0x4C664C65
			// and stops at its second occurrence, stepping back 8 bytes. Example: markers at words
			// 1 and 13 leave the pointer at byte 48.
			Vector<byte[]> vcBuffer = new Vector<byte[]>();
			while((iPos = rf.read(bBuffers,0,bBuffers.length))>0){
				vcBuffer.add(bBuffers.clone());
				ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);		
				lFistLine = Long.parseLong(Integer.toHexString(temp.getInt()),16);
				if(lFistLine == 0x4C664C65){
					lCount += 1;
					if(lCount == 2){
						rf.seek(rf.getFilePointer()-8);					
						break;
					}
				}
			}
			
			// The header is every word read except the last two. In the example above, 14 words
			// were read, so bFirstLines gets 12 words, 48 bytes, exactly the bytes before the
			// first record.
			bFirstLines = new byte[(vcBuffer.size()-2)*4];
			for(int i=0; i<vcBuffer.size()-2; i++){	//2개의 라인은 필요없는 값.
				System.arraycopy(vcBuffer.get(i), 0, bFirstLines, i*4, 4);
			}
			System.out.println("offset : " + rf.getFilePointer());
			
			// With lLine 0 the method returns true here, so callers passing 0 never get false.
			if(lLine == 0) return true;
			lOffset = rf.getFilePointer();
			lCount = 0;
			// Skips lLine records by following their little-endian lengths. Each skipped record
			// must have the marker as its first body word; otherwise skipping stops early.
			while((iPos = rf.read(bBuffers,0,bBuffers.length))>0){
				lCount += 1;
				ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);	
				temp.order(ByteOrder.LITTLE_ENDIAN);
				// lOffset is the next record's start, because each length includes its own 4-byte
				// field.
				lOffset += temp.getInt();
				rf.read(bBuffers,0,bBuffers.length);
				temp = ByteBuffer.wrap(bBuffers, 0, 4);		
				lFistLine = Long.parseLong(Integer.toHexString(temp.getInt()),16);
				// After a valid record the pointer jumps to the next record's length field, ready
				// for the caller's first read.
				if(lFistLine == 0x4C664C65){
					rf.seek(lOffset);
					
					if(lCount == lLine){
						break;
					}
				}else{
					break;
				}
				
			}
			System.out.println("Skip Line : " + lCount);	
		}catch (Exception ex){
			ex.printStackTrace();
		}
		// Returns false only when the file held fewer than lLine records; exceptions are printed
		// and then judged by the same count.
		if(lCount < lLine){
			return false;
		}else{
			return true;
		}
		

	}
	
	/**
	 * Null or empty values are ignored, so an earlier path stays in effect.
	 */
	public void setFinalSavePath(String sClientSavePath) {
		if( sClientSavePath!=null &&
				!sClientSavePath.equals("")){
			sCSavePath = sClientSavePath;
		}
	}
	
	/**
	 * The record's comma form is handed to the String overload, which fills the parsed columns
	 * that the matching methods read.
	 */
	private void setParsingData(WindowEventRecord winRcd){
		setParsingData(toCSV(winRcd));
	}
	
	/**
	 * Created when the class loads; its constructor reads config/eventid.ini at that moment.
	 */
	private final static WindowEventParser parser = new WindowEventParser();

	// Allocates the body of a record whose length field (iLength) has just been read from rf.
	private static byte[] newRecordBuffer(RandomAccessFile rf, int iLength) throws IOException {
		// iLength counts the 4-byte length field, which has already been read, so only iLength - 4
		// body bytes must still fit in the file.
		long lRemain = rf.length() - rf.getFilePointer();
		// Lengths below 4, including negatives, and bodies longer than the remaining bytes are
		// rejected. Example: with 100 bytes left, length 104 is accepted and 105 throws.
		if (iLength < 4 || iLength - 4 > lRemain) {
			throw new IOException("Invalid record length : " + iLength);
		}
		return new byte[iLength - 4];
	}


	/**
	 * Chooses the split mode: 0 splits by size in megabytes and 1 by record count; any other value
	 * does nothing.
	 */
	public void split(String sOpenFile, int iSplitType, String sValue, String sSavePath, int iVersion, boolean isOverwrite, String sEncoding) {
		
		isStop = false;
		int BUFFER_SIZE = 384;
		// No separator follows "split", so part files are named like ".../split0001_name" inside
		// sSavePath.
		sSavePath += "/split";

		// BUFFER_SIZE is passed on, but both split methods replace it with 4, the size of the
		// length field.
		switch(iSplitType) {
		case 0:
			splitBySize(sOpenFile, BUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
			break;
		case 1:
			splitByLine(sOpenFile, BUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
			break;		
		}
	}

	/**
	 * Copies whole records (length field plus body) into numbered part files of sValue records
	 * each, writing the saved header bytes at the start of every part. Non-empty parts are listed
	 * in vcSplitFiles and every name in arFileCount. Progress is sent every 100 records and around
	 * each part change, with one-second pauses.
	 */
	public void splitByLine(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding) {
		try {
			int iPointer = 0;
			long lOffset = 0;
			long lLine = 0;
			iCurrentLine=0;
			int iFileCount = 1;
			// A non-numeric sValue throws NumberFormatException, which the final catch prints
			// before anything is written.
			int iStandard = Integer.parseInt(sValue);
			
			iBUFFER_SIZE = 4;	// size of the record length field
			byte[] bBuffers = new byte[iBUFFER_SIZE];
			
			String sOpenFileName = (new File(sOpenFile)).getName(); 
			// The first part is always numbered 0001, for example "/out/split0001_app.evt".
			String sSplitFile = sSavePath+"000"+ iFileCount + "_" + sOpenFileName;
			
			// Without overwrite, CommonUtil.increaseFilenm picks a name not yet in use.
			if(!isOverwrite)
				sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
			arFileCount = new FastArrayList();
			arFileCount.add(sSplitFile);
					
			RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
			long lTotalSize = new File(sOpenFile).length();
			RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");
			
			int iTotalKb = (int) (lTotalSize / 1024);
			
			//Progress bar
			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
			proHandler.iSplitType = CommonData.SPLIT_LINE;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = new File(sSplitFile).getName();
			proHandler.sOpenFileName = sOpenFile;
			proHandler.lTotalSize = iTotalKb;
			proHandler.lCurrentSize = 0;
			fireProgressValue(proHandler);

			isStop = false;
			int iCurrentSize = 0;
			
			Thread.sleep(1000);
			
			vcSplitFiles = new Vector<String>();
			boolean isEnd = false;
			
			
			// seek must run before the header is written, because it is what fills bFirstLines.
			seek(rf, 0);
			rf2.write(bFirstLines);
			
			// records written to the current split file
			long lSplitLine = 0;
			// Each pass copies one record; reading stops at end of file, at a length of 48 or
			// less, on any exception, or on isStop.
			while (!isEnd && !isStop) {
				if ((iPointer = rf.read(bBuffers,0,bBuffers.length)) > 0) {
					try {
						ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);	
						temp.order(ByteOrder.LITTLE_ENDIAN);
						int iLength = temp.getInt();
						// A length of 48 or less ends the split before anything is written for
						// that record.
						if(iLength <= 48){
							isEnd = true;
							break;
						}
						
						// The body is read separately and then joined behind the 4 length bytes,
						// so each part holds records exactly as they appeared in the source.
						byte[] bDataBytes = newRecordBuffer(rf, iLength);
						byte[] bTempBytes = new byte[iLength];
						
						System.arraycopy(bBuffers, 0, bTempBytes, 0, iBUFFER_SIZE);	// 4byte
						rf.read(bDataBytes,0,bDataBytes.length);
						System.arraycopy(bDataBytes, 0, bTempBytes, 4, bDataBytes.length);
						
						lOffset += bTempBytes.length;
						rf2.write(bTempBytes);
						lLine++;
						iCurrentLine++;
						lSplitLine++;
						
						// When the part holds sValue records it is closed and the next part is
						// opened with the header. Between part changes, progress is sent each time
						// the running total reaches a multiple of 100 records.
						if (lLine == iStandard) {
							
							File saveFile = new File(sSplitFile);
							if(rf2.length() <= 0){
								rf2.close();
								saveFile.delete();
							}else{
								if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile))
									vcSplitFiles.add(sSplitFile);
							}

							rf2.close();
							iFileCount++;
							String sCount = String.valueOf(iFileCount);
							
							// Part numbers are zero-padded to four digits: 2 becomes "0002" and
							// 123 becomes "0123"; from 1000 on there is no padding.
							if(sCount.length() == 1)
								sCount = "000" + sCount;
							else if(sCount.length() == 2)
								sCount = "00" + sCount;
							else if(sCount.length() == 3)
								sCount = "0" + sCount;
							sSplitFile = sSavePath+sCount + "_" + sOpenFileName;
							
							
							if(!isOverwrite)
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
							arFileCount.add(sSplitFile);
							rf2 = new RandomAccessFile(sSplitFile, "rw");
							rf2.write(bFirstLines);
							
							//Progress bar
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							proHandler.lCurrent = lSplitLine;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							fireProgressValue(proHandler);

							Thread.sleep(1000);
							// Progress type 3 with lCurrentSize -100 is sent as a separate event
							// between finishing one part and announcing the next.
							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);
							
							Thread.sleep(1000);
							if(isStop) break;
							iCurrentSize = (int) (lOffset / 1024);
							System.out.println(">>CurrentSize : " + iCurrentSize);
							
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							proHandler.iSplitType = CommonData.SPLIT_LINE;
							proHandler.lCurrent = 0;
							proHandler.sSaveFileName = new File(sSplitFile).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler);
							Thread.sleep(1000);
							
							// Both per-part counters restart for the new part.
							lLine = 0;
							lSplitLine = 0;
						} else if (iCurrentLine % 100 == 0) {
							//Progress bar
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							proHandler.lCurrent = lSplitLine;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							fireProgressValue(proHandler);
						}						
					} catch (Exception ex) {
						ex.printStackTrace();
						isEnd=true;
					}
				} else {
					isEnd = true;
				}
				if(isStop)
					break;
			}
			Thread.sleep(1000);
			// Sends the type 3 event once more at the end, unless it was the last event sent.
			if (proHandler.isDataTransfer && proHandler.iProgressType != 3) {
				proHandler.iProgressType = 3;
				proHandler.lCurrent = lSplitLine;
				proHandler.isDataTransfer = true;
				proHandler.lCurrentSize = -100;
				fireProgressValue(proHandler);
			}
			
			
			rf.close();
			rf2.close();
			
			// The last part is deleted if empty, or else added to vcSplitFiles if it is not listed
			// yet.
			File saveFile = new File(sSplitFile);
			if(saveFile.length() <= 0){
				saveFile.delete();
			}else{
				if(saveFile.length() > 0 && !vcSplitFiles.contains(sSplitFile))
					vcSplitFiles.add(sSplitFile);
			}
		} catch (IOException e) {
	         e.printStackTrace();
	    } catch(Exception ex) {
	    	ex.printStackTrace();
	    }
	}

	/**
	 * Copies whole records into numbered part files, starting a new part once the current part
	 * file reaches sValue megabytes, header included. Part names, header copying and the stop
	 * rules match splitByLine, but progress is sent after every record.
	 */
	public void splitBySize(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding) {
		RandomAccessFile rf = null;
		RandomAccessFile rf2 = null;
		File f = null;
		String sOpenFileName = "";
		String sSplitFile = "";
		iCurrentLine = 0;
		int iPos = 0;
		long lOffset = 0;
		int iPosition = 0;
		int iFileCount = 1;
		long lTotalSize = 0;

		byte[] bBuffers = null;
		byte[] bTempBytes = null;
		byte[] bDataBytes = null;
		
		// Megabytes become bytes: sValue "10" gives 10485760.
		long iStandard = Long.parseLong(sValue) * 1024 * 1024;
		
		iBUFFER_SIZE = 4;	// size of the record length field
		bBuffers = new byte[iBUFFER_SIZE];

		try {
			f = new File(sOpenFile);
			sOpenFileName = f.getName();
			rf = new RandomAccessFile(sOpenFile, "r");
			lTotalSize = f.length();

			sSplitFile = sSavePath+"000"+ iFileCount + "_" + sOpenFileName;

			if(!isOverwrite)
				sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
			arFileCount = new FastArrayList();
			arFileCount.add(sSplitFile);
			
			f = new File(sSplitFile);			
			rf2 = new RandomAccessFile(sSplitFile, "rw");

			int iTotalKb = (int) (lTotalSize / 1024);

			//Progress bar
			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
			proHandler.iSplitType = CommonData.SPLIT_SIZE;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = new File(sSplitFile).getName();
			proHandler.sOpenFileName = sOpenFile;
			proHandler.lTotalSize = iTotalKb;
			proHandler.lCurrentSize = 0;
			fireProgressValue(proHandler);

			isStop = false;
			long iCurrentSize = 0;
			
			Thread.sleep(1000);
			
			vcSplitFiles = new Vector<String>();
			boolean isEnd = false;
			
			// seek fills bFirstLines, which must exist before the header is written to the first
			// part.
			seek(rf, 0);
			
			rf2.write(bFirstLines);
			
			long lSplitSize=0;
			
			while (!isEnd && !isStop) {
				iPosition = 0;
				if ((iPos = rf.read(bBuffers,0,bBuffers.length)) > 0) {
					if(isStop)
						break;
					
					ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);	
					temp.order(ByteOrder.LITTLE_ENDIAN);
					int iLength = temp.getInt();
					// A length of 48 or less ends the split, the same as in splitByLine.
					if(iLength <= 48){
						isEnd = true;
						break;
					}
					
					bDataBytes = newRecordBuffer(rf, iLength);
					bTempBytes = new byte[iLength];
					
					System.arraycopy(bBuffers, 0, bTempBytes, 0, iBUFFER_SIZE);	// 4byte
					rf.read(bDataBytes,0,bDataBytes.length);
					System.arraycopy(bDataBytes, 0, bTempBytes, 4, bDataBytes.length);

					
					iPosition += bTempBytes.length;
					lOffset += bTempBytes.length;
										
					lSplitSize += bTempBytes.length;							
					iCurrentLine++;
					rf2.write(bTempBytes);	
					
					// The size is checked after a record is written, so a part can exceed the
					// limit by up to one record.
					if (iStandard <= rf2.length()) {					
						
						File fSaveFile = new File(sSplitFile);
						if(rf2.length() <= 0){
							rf2.close();
							fSaveFile.delete();
						}else{
							if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile))
								vcSplitFiles.add(sSplitFile);
						}

						rf2.close();
						iFileCount++;
						String sCount = String.valueOf(iFileCount);
						
						if(sCount.length() == 1)
							sCount = "000" + sCount;
						else if(sCount.length() == 2)
							sCount = "00" + sCount;
						else if(sCount.length() == 3)
							sCount = "0" + sCount;
						
						sSplitFile = sSavePath+sCount + "_" + sOpenFileName;
						
						if(!isOverwrite)
						sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
						arFileCount.add(sSplitFile);

						f = new File(sSplitFile);						
						rf2 = new RandomAccessFile(sSplitFile, "rw");
						rf2.write(bFirstLines);
						
						//Progress bar
						proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
						iCurrentSize = (int) (lOffset / 1024);
						proHandler.lCurrentSize = iCurrentSize;
						proHandler.lCurrent = iCurrentLine;
						proHandler.isDataTransfer = true;
						fireProgressValue(proHandler);
						
						Thread.sleep(1000);
						// The same type 3 event with -100 as in splitByLine separates finishing
						// one part from announcing the next.
						proHandler.iProgressType = 3;
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);
						
						Thread.sleep(1000);						
						if(isStop) break;
						iCurrentSize = (int) (lOffset / 1024);
						
						proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
						proHandler.iSplitType = CommonData.SPLIT_SIZE;
						proHandler.lCurrent = 0;
						proHandler.sSaveFileName = new File(sSplitFile).getName();
						proHandler.sOpenFileName = sOpenFile;
						proHandler.lTotalSize = iTotalKb;
						proHandler.lCurrentSize = iCurrentSize;
						proHandler.lCurrent = iCurrentLine;
						proHandler.isDataTransfer = false;
						fireProgressValue(proHandler);
						
						Thread.sleep(1000);
						
						lSplitSize = 0;
					}					
				} else {
					isEnd = true;
				}
				
				if(isStop)
					break;
				
				
				//Progress bar
				proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
				// This progress event runs after every record and also once after end of file is
				// reached.
				iCurrentSize = (int) (lOffset / 1024);
				proHandler.lCurrentSize = iCurrentSize;
				proHandler.lCurrent = iCurrentLine;
				proHandler.isDataTransfer = true;
				fireProgressValue(proHandler);
				
			}
			Thread.sleep(1000);
						
			// The closing type 3 event is sent only if it was not the last event sent.
			if (proHandler.isDataTransfer && proHandler.iProgressType != 3) {
				proHandler.iProgressType = 3;
				proHandler.isDataTransfer = true;
				proHandler.lCurrentSize = -100;
				fireProgressValue(proHandler);
			}
			
			rf.close();
			rf2.close();
						
			File fSaveFile = new File(sSplitFile);
			if(fSaveFile.length() <= 0){
				fSaveFile.delete();
			}else{
				if(fSaveFile.length() > 0 && !vcSplitFiles.contains(sSplitFile))
					vcSplitFiles.add(sSplitFile);
			}

		} catch (EOFException eof) {
			System.out.println("EOF reached");
		} catch (IOException ioe) {
			System.out.println("IO Error " + ioe);
		} catch(Exception ex) {
			System.out.println("Exception " + ex);
		}
	}
	
	/**
	 * Builds the line kind,time,source,category,user,event id,computer,message. Commas in the
	 * message are replaced with spaces in the record itself, so "a,b" becomes "a b" and the line
	 * keeps eight fields. The other fields are not altered, and exactly one trailing newline is
	 * ensured.
	 */
	public String toCSV(WindowEventRecord record) {
		if(record.sMsg.indexOf(",")!=-1) record.sMsg = Inner_StringUtil.replaceString(record.sMsg, ",", " ");
		StringBuffer sbData = new StringBuffer();
		
		sbData.append(record.sKind).append(",").append(record.sTime).append(",")
		.append(record.sSource).append(",");

		sbData.append(record.sCategory).append(",").append(record.sUser).append(",")
		.append(record.iEventID).append(",").append(record.sComputer).append(",").append(record.sMsg);
		
		// winParser already turns newlines in the message into spaces, so normally a single
		// newline is appended here.
		if (!sbData.toString().endsWith("\n")){
			sbData.append("\n");
		}
		return sbData.toString();
	}
	
	/**
	 * Space-separated form of the same eight fields with a newline, used for regular-expression
	 * and include tests. Commas stay unless toCSV has already run on this record.
	 */
	public String toString(WindowEventRecord record) {
		StringBuffer sbData = new StringBuffer();
		
		sbData.append(record.sKind).append(" ").append(record.sTime).append(" ")
		.append(record.sSource).append(" ");

		sbData.append(record.sCategory).append(" ").append(record.sUser).append(" ")
		.append(record.iEventID).append(" ").append(record.sComputer).append(" ").append(record.sMsg).append("\n");
		
		return sbData.toString();
	}
	
	// Parses one event record (the bytes after its length field) into rcd.
	private boolean winParser(byte[] bMsgBuffers, int iVersion, WindowEventRecord rcd){
		// Decodes one record body, the bytes after the length field, at fixed offsets: 4 sequence
		// number, 8 time, 16 event id, 20 event type, 25 user value, and text from byte 49. Bodies
		// shorter than 49 bytes are rejected. Later failures in the text area also return false;
		// otherwise it returns true.
		int iLimit = 49;
		if(bMsgBuffers.length < iLimit){
			return false;
		}
		
		// Wrap calls without a following get only mark fields that are skipped; they read nothing.
		ByteBuffer temp = ByteBuffer.wrap(bMsgBuffers, 0, 4);		
		
		temp = ByteBuffer.wrap(bMsgBuffers, 4, 4);		
		temp.order(ByteOrder.LITTLE_ENDIAN);
		// Both the sequence number and the time are little-endian ints.
		rcd.iMsgNumber = temp.getInt();
		temp = ByteBuffer.wrap(bMsgBuffers, 8, 4);
		temp.order(ByteOrder.LITTLE_ENDIAN);
		// The time is read as an unsigned count of seconds and turned into milliseconds; for
		// example, 1 becomes 1000 ms before formatting with sf.
		long lData = Long.parseLong(Integer.toHexString(temp.getInt()),16);
		lData *= 1000;
		Date d = new Date();
		d.setTime(lData);
		rcd.sTime = sf.format(d);
		
		temp = ByteBuffer.wrap(bMsgBuffers, 12, 4);
		temp = ByteBuffer.wrap(bMsgBuffers, 16, 2);
		temp.order(ByteOrder.LITTLE_ENDIAN);
		// getShort is signed, so ids above 32767 become negative, for example bytes FF FF give -1,
		// and are looked up in mapEventId as such.
		rcd.iEventID = temp.getShort();
		

		temp = ByteBuffer.wrap(bMsgBuffers, 18, 1);
		temp = ByteBuffer.wrap(bMsgBuffers, 19, 1);
		temp = ByteBuffer.wrap(bMsgBuffers, 20, 1);
		temp.order(ByteOrder.LITTLE_ENDIAN);
		// Only the single byte at offset 20 is read. Values other than 1, 2, 4, 8 and 16 leave
		// sKind as the new record's default.
		int iEventType = temp.get();
		
		switch(iEventType){
			case 1:
				rcd.sKind = "Error";	
				break;
			case 2:
				rcd.sKind = "Warning";
				break;
			case 4:
				rcd.sKind = "Infomation";
				break;
			case 8:
				rcd.sKind = "Success audit";	
				break;
			case 16:
				rcd.sKind = "Failure audit";
				break;
		}
		
		temp = ByteBuffer.wrap(bMsgBuffers, 21, 2);
		temp.getShort();
		temp = ByteBuffer.wrap(bMsgBuffers, 23, 2);
		temp.getShort();
		
		// the category comes from config/eventid.ini
		if(mapEventId.containsKey(rcd.iEventID+"")) {
			EventIdHandler idHandler = mapEventId.get(rcd.iEventID+"");
			rcd.sCategory = idHandler.sCategory;			
		} else {
			rcd.sCategory = "None";
		}
		
		
		
		// No byte order is set, so these 8 bytes are read big-endian and stored in sUser as a
		// decimal number.
		temp = ByteBuffer.wrap(bMsgBuffers, 25, 8);		
		rcd.sUser = temp.getLong()+"";
		
		try{
			temp = ByteBuffer.wrap(bMsgBuffers, 33, 4);		
			temp = ByteBuffer.wrap(bMsgBuffers, 37, 4);		
			temp = ByteBuffer.wrap(bMsgBuffers, 41, 4);		
			temp = ByteBuffer.wrap(bMsgBuffers, 45, 4);		
			
			// Everything after the fixed part is the text area, scanned byte by byte below.
			byte[] bMessages = new byte[bMsgBuffers.length-iLimit];
			System.arraycopy(bMsgBuffers, iLimit, bMessages, 0, bMsgBuffers.length-iLimit);
			
			// index of the text block: 0 source, 1 computer, 2 message
			int iLoop = 0;
			long lOffset = 0;
			int iStart = 0;
			int iMsg_byte_count = bMessages.length;
			vcSource.clear();
			
			// Leading zero bytes are skipped, but one is kept by the step back so the scan starts
			// on a zero.
			while(bMessages.length > iStart && bMessages[iStart] == 0){
				iStart++;
			}
			if(iStart > 0) iStart--;
			
			for(int i=iStart; i<iMsg_byte_count; i++){
				if(bMessages[i] != 0){
					lOffset = 0;
					byte bTmpByte = bMessages[i];
					// Only printable ASCII (32 to 126) and newline bytes are collected; a byte 128
					// or above is negative in Java and so dropped. Any non-zero byte resets the
					// zero run.
					if((bTmpByte>31 && bTmpByte<127) || bTmpByte == 10){
						vcSource.add(bTmpByte+"");
					}
				}else{
					lOffset += 1;
					// A block ends at the third zero in a row, provided something was collected.
					// Example: 41 00 62 00 00 00 gives "Ab", because 62 resets the run and the
					// last three zeros end the block.
					if(lOffset > 2 && !vcSource.isEmpty()){
						byte[] bTmpBuffers = new byte[vcSource.size()];
						for(int j=0; j<vcSource.size(); j++){
							// Bytes are stored as decimal strings and parsed back; since only
							// values from 10 to 126 occur, new String gives the same characters in
							// any ASCII-compatible charset.
							bTmpBuffers[j] = Byte.parseByte(vcSource.get(j).toString());
						}
						
						// Blocks are assigned in order: first source, then computer, then message;
						// later blocks are dropped.
						if(iLoop == 0){
							rcd.sSource = new String(bTmpBuffers);
						}else if(iLoop == 1){
							rcd.sComputer = new String(bTmpBuffers);
						}else if(iLoop == 2){
							rcd.sMsg = new String(bTmpBuffers);
							rcd.sMsg = rcd.sMsg.replaceAll("\n", " ");
						}
						vcSource.clear();
						iLoop++;
						try{
							// Skips the rest of the zero run; the step back lets the for-loop's
							// increment land on the next non-zero byte. If zeros reach the end,
							// the index exception is swallowed and the scan ends.
							while(bMessages[i] == 0){
								++i;
							}
							--i;
						}catch (Exception ex){}				
						lOffset = 0;
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Record counter shared by filter, filterAnalysis, reportDBWizard and nomalText; each run
	 * resets it before counting.
	 */
	private int iLine = 0;

	/**
	 * Runs the report handlers over the project's scheduled files and stores the results in the
	 * database. It connects and creates tables, compiles each report, then calls nomalText for
	 * every file that is not .zip or .gz. Each file gets a master-table row and a completion
	 * record. Setup failures close the connection and return; a failure in one file is printed and
	 * the next file is processed.
	 */
	public void reportDBWizard(ProjectHandler project, Vector vcPatternHandler, DBPropertiesHandler prepertiesHandler) {
		lAnalyzedFileSize = 0;
		JDBCConnect jdbConnect = JDBCConnect.getInstance();
		jdbConnect.initalReport();
		projectHandler = project;
		
		vcTempColPattern = null;
		vcTempColPattern = (Vector<String>) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		
		
		try {	
			jdbConnect.connect(prepertiesHandler.sDriver, prepertiesHandler.sURL, project.sDBName, prepertiesHandler.sId, prepertiesHandler.sPw);
			
			// create the master table
			jdbConnect.createMasterTable(project.sDBName);
			
			// create and register the project table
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
		
		// The date format is blank-checked after construction; an empty format leaves sdf null,
		// and nomalText then never uses it.
		SimpleDateFormat sdf = new SimpleDateFormat(project.logHandler.sDateFormat);
		
		if (sDateFormat == null || sDateFormat.equals(""))
			sdf = null;
		
		// The scheduled files come from the database and the project directory; their on-disk
		// sizes are summed next, without unpacking archives.
		File[] scheduleFilse = getScheduleFiles(jdbConnect, project.sDBName, project.sDirPath, prepertiesHandler, null);
		
		long lFileTotalSize = 0;
		for(File fTmp : scheduleFilse) {
			lFileTotalSize += fTmp.length();
		}	
		if(lFileTotalSize == 0) {
			System.err.println("[TextParser][reportDBWizard] \ubd84\uc11d\ud560 \ud30c\uc77c \uc874\uc7ac\ud558\uc9c0 \uc54a\uc74c.");
			jdbConnect.closeDB();
			return;
		}
		fAnalyzedFiles = scheduleFilse;
		
		int iSize = 0;
		if (vcPatternHandler != null) {
			iSize = vcPatternHandler.size();

			// A fresh map of report stores for this run; nomalText reads each report's entry when
			// inserting.
			mapReportStores = new HashMap<>(iSize);
			
			try {
				for (int i = 0; i < iSize; i++) {
					ReportHandler rptHandler = (ReportHandler)vcPatternHandler.get(i);
					// The time table is set from the date column only when the project has a date
					// format.
					if(!"".equals(project.logHandler.sDateFormat))
						rptHandler.setTimeTable(project.logHandler.iDateFormatColIndex);
					jdbConnect.createReportTables((ReportHandler)vcPatternHandler.get(i), project.sUniqueID, project.sEncoding);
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
		
		defaultSdfDay.format(Calendar.getInstance().getTime());
		getCalToString("yyyyMM0W", Calendar.getInstance());
		
		vcAnalysisHandler.clear();

		// Each file gets its own analysed-date list and completion record, and iLine and iFilter
		// restart at 0.
		for(File fScheduleFile : scheduleFilse) {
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
			iLine=0;
			String sFileName = fScheduleFile.getName().toLowerCase();
			isStop = false;
			iFilter = 0;
			
			try {
				// zip and gz files are skipped
				if(!sFileName.endsWith(".zip") && !sFileName.endsWith(".gz")) {
					nomalText(fScheduleFile, sdf, vcPatternHandler, project.sEncoding, jdbConnect);
				}
				
				// Skipped .zip and .gz files still get a master-table row, with a record count of
				// 0.
				lEndTime = Calendar.getInstance().getTimeInMillis();
				
				jdbConnect.insertMasterTableForWV(project.sDBName, project.sUniqueID, project.sJobName, "REPORT", vcAnalyzedDates, sFileName, fScheduleFile.length(), iLine, lStartTime, lEndTime);
			
				if(isParsingError()){
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
				}else{
					if(isStop()){
						completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_STOP;
					}else{
						completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_SUCCESS;
					}
				}
				completedHandler.iErrorType = getErrorType();
				completedHandler.isStop = isStop();
				completedHandler.sFileName = sAnalyzedFile;
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize()/1024, "#,##0")+"KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());

				vcAnalysisHandler.add(completedHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		jdbConnect.closeDB();
	}	

	/**
	 * Reads one file record by record: each record's columns are parsed, its timestamp is worked
	 * out, day and week keys are built, and every report handler is run on it. Results are flushed
	 * with insertData. Files without the header marker flag parse error type 0 and are not read.
	 */
	private void nomalText(File scheduleFile, SimpleDateFormat sdf, Vector<ReportHandler> vcPatternHandler, String encoding, JDBCConnect jdbConnect) throws Exception {

		if(!isWindowsEventFile(scheduleFile.getAbsolutePath())) {
			isParsingError = true;
			iErrorType = 0;
			return;
		}
		
		lAnalyzedFileSize = scheduleFile.length();
		RandomAccessFile rf = new RandomAccessFile(scheduleFile, "r");
		
		// the first 4 bytes of each record hold its length
		byte[] bBuffers = new byte[4];
		byte[] bWinBuffers = null;
		
		if(!seek(rf, 0)){
			isLineOver = true;
			return;
		}

		int iRead = 0;
		while (!isStop) {
			WindowEventRecord winRcd = new WindowEventRecord();
			try {
			    iRead = rf.read(bBuffers,0,bBuffers.length);
				if(iRead < 0)
					break;
				ByteBuffer temp = ByteBuffer.wrap(bBuffers, 0, 4);
				temp.order(ByteOrder.LITTLE_ENDIAN);
				bWinBuffers = newRecordBuffer(rf, temp.getInt());
			    rf.read(bWinBuffers,0,bWinBuffers.length);
			} catch(Exception ex) {
				isParsingError = true;
				iErrorType = 0;
				break;
		    }
			
			if(!winParser(bWinBuffers, projectHandler.iVersion, winRcd)){
				break;
			}

			iLine++;
			setParsingData(winRcd);
			// lOffsetTemp is the start offset of the current record: the file pointer minus the
			// body and its 4-byte length field.
			lOffsetTemp = rf.getFilePointer()-(bWinBuffers.length+4);
			
			// Records that parse to no columns are skipped but still counted in iLine.
			if(vcParsingData.isEmpty()){
				continue;
			}
			
			ArrayList<String> arLogDay = new ArrayList<String>(4);
			int iParsingSize = vcParsingData.size();
			int iDateFormatIndex = projectHandler.logHandler.iDateFormatColIndex;
			String sDateFormatIndex = projectHandler.logHandler.sDateFormat;
			
			Calendar cal = null;
			
			// The record's own date is used only when a format is set and the date column exists;
			// otherwise the current time stands in.
			if(!sDateFormatIndex.equals("") && iDateFormatIndex < iParsingSize) {
				SimpleDateFormat sdfTmp = null;
				String sParsingData = vcParsingData.get(iDateFormatIndex);
				
				// Patterns with month names ("MMM") or an am/pm marker ("a") need a locale. If the
				// value contains neither of two specific characters, English is used; otherwise
				// Korean is used.
				if(projectHandler.logHandler.sDateFormat.indexOf("MMM")!=-1 || projectHandler.logHandler.sDateFormat.indexOf("a")!=-1) {
					if(sParsingData.indexOf("\uc6d4") ==-1 && sParsingData.indexOf("\uc624") ==-1)
						sdfTmp = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.ENGLISH);
					else
						sdfTmp = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.KOREA);
				}
				
				Date date  = null;
				// This branch runs only with a non-empty format, so sdf is always set here. An
				// unparsable date throws out of nomalText and ends the file through the caller's
				// catch.
				if(sdfTmp == null)
					date = sdf.parse(sParsingData);
				else
					date = sdfTmp.parse(sParsingData);
		
				cal = Calendar.getInstance();
				cal.setTime(date);
				
			} else {
				cal = Calendar.getInstance();
			}
			
			// The keys are the first 6 and first 8 characters of the defaultSdfTime string, the
			// week string and the full string, stored in that order.
			String sFormat = defaultSdfTime.format(cal.getTime());
			String sFormatWeek = getCalToString("yyyyMM0W", cal);
			arLogDay.add(sFormat.substring(0, 6));
			arLogDay.add(sFormatWeek);
			arLogDay.add(sFormat.substring(0, 8));
			arLogDay.add(sFormat);

			// Each distinct "day|week" pair is recorded once for this file's master-table row.
			String sAnalyzedDate = arLogDay.get(2)+"|"+arLogDay.get(1);
			
			if(!vcAnalyzedDates.contains(sAnalyzedDate))
				vcAnalyzedDates.add(sAnalyzedDate);
			
			// Every report handler sees every record; isMatchs must run before setMultiLineReport,
			// which uses its flags.
			for (ReportHandler reportHandler : vcPatternHandler) {
				boolean[] isMatchs = isMatchs(reportHandler);				
				setMultiLineReport(isMatchs, reportHandler, arLogDay, jdbConnect);
			}

			// iLine is not reset here, so once 1000 records have been read this flush runs after
			// every later record.
			if(iLine>=1000) {
				for (ReportHandler reportHandler : vcPatternHandler) {
					insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
				}
			}
		}

		// The final flush writes whatever each report still holds after the last record.
		for (ReportHandler reportHandler : vcPatternHandler) {
			insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
		}
		rf.close();
	}	
}
