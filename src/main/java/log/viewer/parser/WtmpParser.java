/*
 * Parses fixed-size binary login-accounting records, 384 bytes in the Linux layout or 372 in the
 * Solaris layout chosen by iVersion, into WtmpRecord objects. These records feed paging, preview,
 * CSV and XML conversion, filtering to files or database tables, and reporting, and the class also
 * splits files into pieces. Every read goes through wtmpParser, which parses one record from a
 * RandomAccessFile's current position, and text comes from toCSV or toString. One shared instance
 * carries state between calls: loops poll isStop, readBinTail sets isLastpage for the next page
 * read, and iConvPos persists across conversion parts.
 */
package log.viewer.parser;

import com.talnomex.basis.util.IpUtils;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.ConversionXmlParser;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.WtmpRecord;
import log.viewer.pool.JDBCConnect;

import org.apache.commons.collections.FastArrayList;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Every caller gets the same object, so the fields below carry values from one call into the next;
 * entry points such as read, filter and report reset the flags and counters they use before they
 * start.
 */
public class WtmpParser extends AbstractParser {
	/**
	 * These are the two iVersion values that getBufferSize and wtmpParser branch on to pick a
	 * record layout.
	 */
	private final int LINUX = 0, SOLARIS = 1;

	/**
	 * wtmpParser reallocates buffers as scratch space for every field it reads; during filter,
	 * bTemps holds the raw bytes of the current record so that filterAnalysis can copy matches
	 * into bTempBuffers.
	 */
	private byte[] buffers, bTemps;
	/**
	 * Running byte position across conversion calls; it restarts only when iSaveIndex is 0 or a
	 * run is stopped, so progress for a save in several parts continues from the earlier parts.
	 */
	private int iConvPos = 0;
	/**
	 * The record's type number is used as the index here, so 7 reads as USER PROCESS and 8 as DEAD
	 * PROCESS; a number outside 0 to 9 throws inside wtmpParser, and its catch block handles it.
	 */
	private String[] UT_TYPE = { "EMPTY", "RUN LEVEL", "BOOT TIME", "NEW TIME",
			"OLD TIME", "INIT PROCESS", "LOGIN PROCESS", "USER PROCESS",
			"DEAD PROCESS", "ACCOUNTING" };

	/**
	 * Created when the class loads; getInstance hands out this one object.
	 */
	private static WtmpParser parser = new WtmpParser();
	private String sCSavePath;
	/**
	 * readBinTail sets this flag and dump and readIndexing read it, treating the page as the last
	 * one and clearing the flag; read clears it before paging.
	 */
	private boolean isLastpage = false;
	/**
	 * Record being examined by filter and filterAnalysis; a fresh object is created for each
	 * record.
	 */
	private WtmpRecord wtmpRcd;

	/**
	 * Returns the shared instance typed as ParserHandler.
	 */
	public static ParserHandler getInstance() {
		return parser;
	}

	/**
	 * Writes each record of sPath, from its first byte, as a CSV line to sSavePath until end of
	 * file, isStop, or, when isAll is false, iLimitLine records. Progress counts bytes against
	 * lTotalSize when isAll is set and records against iLimitLine otherwise; it is sent once at
	 * the start, after every 1000 written records and once at the end.
	 */
	@Override
	public void conversionCSV(String sPath, String sAddSeparator,
			ProjectHandler projectHandler, String sSavePath, int iLimitLine,
			int iSaveIndex, long lTotalSize, boolean isAll) {
		WtmpRecord wtmpRcd = null;
		int iCount = 0, iPosition = 0, iLine = 0, iCurrentLine = 0;
		FileInputStream fis = null;
		RandomAccessFile rf  = null;
		BufferedOutputStream bos = null;

		try {
			int iBufferSize = getBufferSize(projectHandler.iVersion);
			String sSaveName = new File(sSavePath).getName();
			fis = new FileInputStream(sPath);
			// Records are parsed through rf, whose pointer wtmpParser advances by one record on
			// each call.
			rf = new RandomAccessFile(sPath, "r");
			try {
				// If the output cannot be created, the method prints a message and returns before
				// any progress is sent.
				bos = new BufferedOutputStream(new FileOutputStream(sSavePath));
			} catch (FileNotFoundException e) {
				System.out
						.println("[BinNXGParser][conversionCSV] 지정된 경로를 찾을 수 없습니다.");
				return;
			}

			// A first part (index 0) restarts the byte counter, and later parts keep counting from
			// where the previous part stopped.
			if (iSaveIndex == 0) {
				this.iConvPos = 0;
			}

			ProgressRecord rcdProgress = new ProgressRecord();
			if (isAll) {
				rcdProgress = setProgressValue(rcdProgress,
						1, sPath, sSaveName, 0, lTotalSize, 0);
			} else {
				rcdProgress = setProgressValue(rcdProgress,
						1, sPath, sSaveName, iCurrentLine,
						iLimitLine, iCurrentLine);
			}
			fireProgressValue(rcdProgress);

			boolean isEnd = false;
			while (true) {
				// The outer loop ends at the end of the file, on isStop or, when not isAll, once
				// iLimitLine records have been written.
				if ((isEnd) || (isStop)
						|| (!isAll && iCurrentLine == iLimitLine))
					break;

				// The inner loop allows up to iBufferSize × 100000 records per pass, 38,400,000
				// for Linux records, so about 14.7 GB of them fit in a single pass.
				iCount = iBufferSize * 100000;
				iPosition = 0;

				for (int j = 0; j < iCount; j++) {
					if (((isStop)) || (!isAll && iCurrentLine == iLimitLine))
						break;

					iPosition += iBufferSize;
					// The counter grows by one record size before the read, so it already includes
					// the record about to be parsed.
					this.iConvPos += iBufferSize;
					wtmpRcd = new WtmpRecord();
					// false comes only from a read that reports end of file, and isEnd then ends
					// both loops.
					if (wtmpParser(rf, projectHandler.iVersion, wtmpRcd)) {
						bos.write(toCSV(wtmpRcd).getBytes());
						iLine++;
						iCurrentLine++;
						// A progress event goes out once per 1000 written records, and then the
						// counter starts again.
						if (iLine == 1000) {
							
							if (isAll) {
								rcdProgress = setProgressValue(rcdProgress,
										1, sPath, sSaveName,
										iCurrentLine, lTotalSize, iConvPos);
							}
							else
							{
								rcdProgress = setProgressValue(rcdProgress,
										1, sPath, sSaveName,
										iCurrentLine, iLimitLine, iCurrentLine);
							}
							fireProgressValue(rcdProgress);
							iLine = 0;
						}
					} else {
						isEnd = true;
						break;
					}
				}
			}

			// The final event always reports bytes against lTotalSize, whichever mode ran.
			rcdProgress = setProgressValue(rcdProgress, 1,
					sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);
			// A stopped run resets the byte counter so that the next run does not continue from
			// the stopped position.
			if (isStop) {
				this.iConvPos = 0;
			}

			fis.close();
			rf.close();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same reading loop as conversionCSV, but gathers the CSV lines in alData and hands
	 * them to ConversionXmlParser in blocks of 1000, appending the remainder after the loop. The
	 * XML is created before reading with sCSavePath, which holds the last non-empty value given to
	 * setFinalSavePath and is null if none was given.
	 */
	@Override
	public void conversionXML(String sPath, ProjectHandler projectHandler,
			String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize,
			boolean isAll) {
		int iCount = 0, iPosition = 0, iLine = 0, iCurrentLine = 0;
		RandomAccessFile rf = null;
		WtmpRecord wtmpRcd = null;	
		ConversionXmlParser xml = null;
		FastArrayList alData = new FastArrayList();
		alData.setFast(true);
		
		try 
		{
			rf = new RandomAccessFile(sPath, "r");
			String sSaveName = new File(sSavePath).getName();

			xml = new ConversionXmlParser();
			xml.createXML(projectHandler, sSavePath, sCSavePath);

			int iBufferSize = getBufferSize(projectHandler.iVersion);

			if (iSaveIndex == 0)
				this.iConvPos = 0;

			ProgressRecord rcdProgress = new ProgressRecord();
			if (isAll) {
				rcdProgress = setProgressValue(rcdProgress, 1,
						sPath, sSaveName, 0, lTotalSize, 0);
			} else {
				rcdProgress = setProgressValue(rcdProgress, 1,
						sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			}
			fireProgressValue(rcdProgress);

			boolean isEnd = false;
			while (true) {
				if ((isEnd) || (isStop)
						|| (!isAll && (iCurrentLine == iLimitLine)))
					break;
				
				iCount = iBufferSize * 100000;
				iPosition = 0;

				// The stop and limit checks sit in the for condition here and have the same effect
				// as the early breaks in conversionCSV.
				for (int j = 0; j < iCount && !isStop
						&& (isAll || (iCurrentLine != iLimitLine)); j++) {
					iPosition += iBufferSize;
					this.iConvPos += iBufferSize;
					wtmpRcd = new WtmpRecord();
					
					if (wtmpParser(rf, projectHandler.iVersion, wtmpRcd)) {
						alData.add(toCSV(wtmpRcd));
						
						iLine++;
						iCurrentLine++;
						// Every 1000 rows the block is appended to the XML and alData is cleared,
						// so at most 1000 rows are held at a time.
						if (iLine == 1000) {
							xml.appendRowXML(alData);		 				
							
							if (isAll) {
								rcdProgress = setProgressValue(
										rcdProgress, 1,
										sPath, sSaveName,
										iCurrentLine, lTotalSize,
										iConvPos);
							} 
							else 
							{
								rcdProgress = setProgressValue(
										rcdProgress, 1,
										sPath, sSaveName,
										iCurrentLine, iLimitLine,
										iCurrentLine);
							}
							fireProgressValue(rcdProgress);
	
							iLine = 0;
							alData.clear();
						}
						
					} else {
						isEnd = true;
						break;
					}
				}
			}
			
			rcdProgress = setProgressValue(rcdProgress, 1,
					sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);
			if (isStop) {
				this.iConvPos = 0;
			}

			// Rows left after the last full block are appended here; for example, 2,350 records
			// give two full blocks and 350 rows at this point.
			if (!alData.isEmpty()) {				
				xml.appendRowXML(alData);
				iLine = 0;
				alData.clear();
			}
			
			// An empty source discards the XML; otherwise the XML is saved.
			if (rf.length() == 0) {
				xml.clearXml();
			} else {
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
	 * Reads a page of records from a zip entry at the record size of iVersion. lStartLine and
	 * iEndLine come from the report range when isFlag is set and from the view range otherwise.
	 * wtmpParser reads from a RandomAccessFile, so each record passes through a scratch file.
	 */
	public void dump(InputStream zf, ZipEntry ze, ProjectHandler handler)
			throws IOException {
		DataInputStream bis = new DataInputStream(zf);
		int iSz = (int) ze.getSize();
		int iBUFFER_SIZE = getBufferSize(handler.iVersion);
		byte[] bTemps;
		long lStartLine = handler.isFlag ? handler.lStartReportLine
				: handler.sLine;
		int iEndLine = handler.isFlag ? handler.lEndReportLine : handler.eLine;

		// The buffer holds one full page: iEndLine 100 gives 38,400 bytes on Linux.
		byte[] bWrapBytes = new byte[iBUFFER_SIZE * iEndLine];
		isStop = false;
		// The start offset must fall inside the entry: lStartLine 10 with Linux records needs iSz
		// of at least 3,840 bytes. Otherwise no page is read, and isLineOver reports that the
		// start lies beyond the data.
		if ((0 <= iBUFFER_SIZE * lStartLine)
				&& (iSz >= iBUFFER_SIZE * lStartLine)) {
			bis.skip(iBUFFER_SIZE * lStartLine);
			if (isStop) {
				return;
			}
			int iLn = 0, iLine = 0;

			// A single read can return fewer bytes than requested, so the loop below keeps reading
			// until the page is full or the stream ends.
			iLn = bis.read(bWrapBytes, 0, bWrapBytes.length);

			while (!(iLn == iBUFFER_SIZE * iEndLine)) {
				// Each pass asks only for the bytes still missing from the page.
				byte[] bb = new byte[iBUFFER_SIZE * iEndLine - iLn];
				int s;
				if ((s = bis.read(bb)) < 0) {
					break;
				}
				System.arraycopy(bb, 0, bWrapBytes, iLn, s);
				iLn += s;
			}

			// Only whole records count: 1,000 bytes of Linux data give 2 records, and the last 232
			// bytes are dropped.
			int iCount = iLn / iBUFFER_SIZE;

			bTemps = new byte[iBUFFER_SIZE];
			// The scratch file is rewritten from offset 0 for each record, so it never holds more
			// than one record, and it is deleted after the page.
			File fRecord = File.createTempFile("wtmp", null);
			RandomAccessFile rfRecord = new RandomAccessFile(fRecord, "rw");
			for (int i = 0; (i < iCount) && (!isStop); i++) {
				System.arraycopy(bWrapBytes, i * iBUFFER_SIZE, bTemps, 0,
						iBUFFER_SIZE);
				// Seeking to 0 both before and after the write lets wtmpParser read exactly the
				// record just copied.
				rfRecord.seek(0);
				rfRecord.write(bTemps);
				rfRecord.seek(0);
				WtmpRecord wtmpRcd = new WtmpRecord();
				wtmpParser(rfRecord, handler.iVersion, wtmpRcd);
				textAdd(toCSV(wtmpRcd), true);

				iLine++;

				// iCount cannot exceed iEndLine, so this check ends the loop only when the page is
				// full.
				if (iLine == iEndLine) {
					break;
				}
			}
			rfRecord.close();
			fRecord.delete();

			arSrcData = getSrcData();
			// A short page, or an isLastpage left pending by readBinTail, marks this as the last
			// page unless the read was stopped; isLastpage is cleared so it applies to one page
			// only.
			if ((iLine < iEndLine) || (isLastpage)) {
				isLastpage = false;
				if (!isStop) {
					isReadLastPage = true;
				} else {
					isReadLastPage = false;
				}
			} else {
				// This branch runs only with isLastpage false, so isReadLastPage ends up false for
				// a full page.
				if (iLine == iEndLine) {
					if (!isStop)
						isReadLastPage = isLastpage;
					else
						isReadLastPage = false;
				}
			}

			zf.close();
			bis.close();
		} else {
			isLineOver = true;
		}
	}

		/**
		 * Writes the records whose byte offsets are listed in arIndex to writer, one CSV line
		 * each, in list order. It stops at the first offset where wtmpParser reports end of file,
		 * and any exception ends the export after its trace is printed.
		 */
		@Override
		public void exportReport(ProjectHandler projectHandler, Object objReadFile, OutputStream writer, long lCurrnetPosition, long lSLine, int iExportKind) 
		{
			try 
			{
				super.exportReport(projectHandler,objReadFile,writer,lCurrnetPosition,lSLine,iExportKind);
				ProgressRecord proHandler = new ProgressRecord() ;
				String sName = new File(projectHandler.sReportOpenFileName).getName();
				RandomAccessFile rf = (RandomAccessFile)objReadFile;
				long lProgress = 0;
							
				// Each index entry is an absolute byte offset, so the reader seeks before every
				// record instead of reading in sequence.
				for(int i=0;i<projectHandler.arIndex.size();i++)					
				{
					lProgress = projectHandler.arIndex.get(i);
					rf.seek(lProgress);
					WtmpRecord wtmpRcd = new WtmpRecord();
					if(!wtmpParser(rf, projectHandler.iVersion, wtmpRcd))
						return;
					
					textAdd(toCSV(wtmpRcd),true);
					
					// The line written is the first entry of arSrcData, read right after textAdd;
					// removeData then runs before the next record.
					String sData = arSrcData.get(0).toString();								
					writer.write(sData.getBytes());
					removeData();	
					
					// For a full export (lSLine at or below zero), the first record resets iFilter
					// and sends a start event with zero counts. Every later record sends the
					// running count with isDataTransfer set, so the third record reports 2.
					if ((lSLine <= 0)&&(i == 0))//전체 Export
					{						
						iFilter = 0;						
						proHandler.iProgressType = CommonData.REPORT_EXPORT;
						proHandler.sOpenFileName = sName;
						proHandler.lTotalSize = projectHandler.lCountReport;
						proHandler.lCurrent = iFilter;
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";
						fireProgressValue(proHandler);						
					}
					else
					{
						proHandler.iProgressType = CommonData.REPORT_EXPORT;
						proHandler.sOpenFileName = sName;
						proHandler.lTotalSize = projectHandler.lCountReport;
						proHandler.lCurrentSize = iFilter;
						proHandler.sSaveFileName = iFilter + "";						
						proHandler.isDataTransfer = true;
						fireProgressValue(proHandler);
					}					
					iFilter++;
				}					
			}catch(Exception ex)
			{
				ex.printStackTrace();				
			}
	}

	/**
	 * State shared by filter and filterAnalysis: iProgress counts records since the last progress
	 * event, lOffset counts bytes read across all input files, iLineByOneFile counts records in
	 * the current file, and readRf is the reader that filterAnalysis parses from.
	 */
	private int iProgress = 0;
	private long lOffset = 0;
	private int iLineByOneFile = 0;
	private RandomAccessFile readRf;

	/**
	 * rf2 is the open filter output. bTempBuffers and iTmpPos collect the raw bytes of matching
	 * records within one read chunk, iLine counts every record seen, isWriteFilePath notes whether
	 * the current input's marker line is written, and sFileName names the current input.
	 */
	private RandomAccessFile rf2 = null;
	private int iBUFFER_SIZE;
	private int iTmpPos = 0;
	private byte[] bTempBuffers;
	private int iLine = 0;
	private boolean isWriteFilePath = false;
	private int iCurrentKb = 0, iTotalKb = 0;
	private String sFileName;

	@Override
	public void filter(Object filterHandler) {
		FilterHandler param = (FilterHandler) filterHandler;
		this.projectHandler = param.projectHandler;
		this.vcTempColPattern = null;
		// Vector.clone gives this run its own list, so adding or removing patterns in the project
		// afterwards does not change it.
		this.vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern
				.clone();

		this.isAdvanceSetting = isAdvanceSetting();

		FileChannel fc = null;
		ByteBuffer buffer = null;
		int iPos = 0, iPosition = 0;
		byte[] bBuffers = null;

		try {
			int iSize = param.vcItem.size();
			String[] sRules = new String[iSize];
			String[] sLogics = new String[iSize];
			int[] iColIndexes = new int[iSize];
			String[] sColNames = new String[iSize];
			String[] sDatas = new String[iSize];
			String[] sAndOrs = new String[iSize];
			long lFrom = getFilterDate(param, 0);
			long lTo = getFilterDate(param, 1);
			boolean isTime = param.isDateCheck;

			// In rule mode each vcItem entry is a Vector of six strings, read by position: data,
			// column index, column name, logic, rule and connector.
			if (!param.isRegExp) {
				// 0: AND, 1: OR, 2: mixed
				this.iAndOr = ONLY_AND;

				Vector<String> vcAndOr = new Vector<String>(iSize);
				for (int i = 0; i < iSize; i++) {
					Vector vcTemp = (Vector) param.vcItem.get(i);
					sDatas[i] = vcTemp.get(0).toString().trim();
					iColIndexes[i] = Integer.parseInt(vcTemp.get(1).toString()
							.trim());
					sColNames[i] = vcTemp.get(2).toString().trim();
					sLogics[i] = vcTemp.get(3).toString().trim();
					sRules[i] = vcTemp.get(4).toString().trim();
					sAndOrs[i] = vcTemp.get(5).toString().trim();

					// The last row's connector is not collected because no condition follows it.
					// Connectors AND then OR make iAndOr AND_OR, and a single row leaves ONLY_AND.
					if (i < iSize - 1) {
						vcAndOr.add(sAndOrs[i]);
					}
				}

				if (vcAndOr.contains("AND") && vcAndOr.contains("OR")) {
					this.iAndOr = AND_OR;
				} else if (vcAndOr.contains("AND")) {
					this.iAndOr = ONLY_AND;
				} else if (vcAndOr.contains("OR")) {
					this.iAndOr = ONLY_OR;
				}
			} else {
				// In expression mode the first item itself, as text, is the pattern.
				this.sRegularExp = param.vcItem.get(0).toString();
			}

			
			String sSavePath = null;
			this.isResultView = false;
			String sTempSavePath = "";
			this.vcFilterFile = new Vector<String>();

			// Overwrite and remote runs write under the working directory plus sTempPath; all
			// other runs use the chosen save path.
			if (param.isOverwrite == true || param.isRemote == true) {
				sTempSavePath = System.getProperty("user.dir") + param.sTempPath;
			} else {
				sTempSavePath = param.sSavePath;
			}

			// With no save name, the output is named after the first input: wtmp.1.gz becomes
			// wtmp.1.log, a three-letter extension is replaced (notes.txt becomes notes.log), and
			// any other name gets .log appended.
			if (param.sSaveFileName.equals("")) {
				sSavePath = sTempSavePath + "/"
						+ param.getFilterGroupName() + "/" + param.sName + "/"
						+ new File(param.vcFile.get(0)).getName();

				if (sSavePath.lastIndexOf(".") != -1) {
					if (sSavePath.lastIndexOf(".gz") != -1) {
						sSavePath = sSavePath.substring(0, sSavePath
								.lastIndexOf("."));
					}

					String sTmp = sSavePath.substring(sSavePath
							.lastIndexOf(".") + 1);
					if (sTmp.length() == 3) {
						sSavePath = sSavePath.substring(0, sSavePath
								.lastIndexOf("."))
								+ ".log";
					} else {
						sSavePath += ".log";
					}
				} else {
					sSavePath += ".log";
				}

				// Here only a single input makes the result viewable; the flag is recomputed later
				// from the outputs actually kept.
				if (param.vcFile.size() == 1) {
					this.isResultView = true;
				}
			} else {
				this.isResultView = true;

				sSavePath = sTempSavePath + "/"
						+ param.getFilterGroupName()
						+ "/" + param.sName + "/" + param.sSaveFileName
						+ ".log";
			}

			if (!new File(new File(sSavePath).getParent()).exists()) {
				new File(new File(sSavePath).getParent()).mkdirs();
			}

			boolean isExist = new File(sSavePath).exists();
			// When not overwriting and the file exists, the extension is normalised again and
			// CommonUtil.increaseFilenm picks the name used instead.
			if (param.isOverwrite == false && isExist) {
				if (sSavePath.lastIndexOf(".") != -1) {
					if (sSavePath.lastIndexOf(".gz") != -1) {
						sSavePath = sSavePath.substring(0, sSavePath
								.lastIndexOf("."));
					}

					String sTmp = sSavePath.substring(sSavePath
							.lastIndexOf(".") + 1);
					if (sTmp.length() == 3) {
						sSavePath = sSavePath.substring(0, sSavePath
								.lastIndexOf("."))
								+ ".log";
					} else {
						sSavePath += ".log";
					}
				} else {
					sSavePath += ".log";
				}

				sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
			}

			// Paths are kept with forward slashes so that the same string matches when checked
			// against vcFilterFile.
			if (sSavePath.indexOf("\\") != -1)
				sSavePath = sSavePath.replace('\\', '/');

			// Mode "rw" starts writing at offset 0, and any existing content is cut off.
			rf2 = new RandomAccessFile(sSavePath, "rw");
			rf2.setLength(0);
			isStop = false;

			// These counters are reset because the shared instance keeps them from the previous
			// run.
			iLine = 0;
			iProgress = 0;
			lOffset = 0;
			iFilter = 0;
			iLineByOneFile = 0;

			long lTotSize = 0;
			String sOpenFile = null;
			for (int i = 0; i < param.vcFile.size(); i++) {
				lTotSize += new File(param.vcFile.get(i).toString()).length();
			}
			iCurrentKb = 0;
			// Progress totals are in kilobytes: inputs of 3 MB and 1 MB give 4096.
			iTotalKb = (int) (lTotSize / 1024L);

			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = 0;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = "0";
			proHandler.sOpenFileName = new File(param.vcFile.get(0).toString()).getName();
			proHandler.lTotalSize = iTotalKb;
			proHandler.lCurrentSize = 0;
			fireProgressValue(proHandler);

			sFileName = null;
			isWriteFilePath = false;
			iBUFFER_SIZE = 0;
			bTempBuffers = null;
			iTmpPos = 0;
			bTemps = null;
			wtmpRcd = null;

			// Inputs are processed in order, and a stop request ends the loop before the next
			// file.
			for (int i = 0; i < param.vcFile.size(); i++) {
				iLineByOneFile = 0;
				if (isStop)
					break;

				sOpenFile = param.vcFile.get(i).toString();
				if (sOpenFile.indexOf("\\") != -1)
					sOpenFile = sOpenFile.replace('\\', '/');

				sFileName = sOpenFile;

				// Without a save name, every input after the first closes the previous output,
				// deleting it if it is empty, and opens its own output named from this input by
				// the same rules as above.
				if (i > 0 && param.sSaveFileName.equals("")) {
					rf2.close();

					if (sSavePath.indexOf("\\") != -1)
						sSavePath = sSavePath.replace('\\', '/');

					File saveFile = new File(sSavePath);
					if (saveFile.length() <= 0) {
						saveFile.delete();
					} else if (saveFile.length() > 0) {
						if (!vcFilterFile.contains(sSavePath))
							vcFilterFile.add(sSavePath);
					}

					sSavePath = sTempSavePath + "/"
							+ param.getFilterGroupName() + "/" + param.sName + "/"
							+ new File(sOpenFile).getName();

					if (sSavePath.lastIndexOf(".") != -1) {
						if (sSavePath.lastIndexOf(".gz") != -1) {
							sSavePath = sSavePath.substring(0, sSavePath
									.lastIndexOf("."));
						}

						String sTmp = sSavePath.substring(sSavePath
								.lastIndexOf(".") + 1);
						if (sTmp.length() == 3) {
							sSavePath = sSavePath.substring(0, sSavePath
									.lastIndexOf("."))
									+ ".log";
						} else {
							sSavePath += ".log";
						}
					} else {
						sSavePath += ".log";
					}

					isExist = new File(sSavePath).exists();
					if (param.isOverwrite == false && isExist) {
						sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
					}

					rf2 = new RandomAccessFile(sSavePath, "rw");
					rf2.setLength(0);
				}

				if (sFileName.endsWith(".zip")) {
					System.err.println(">>>>>>> 아직 구현 안함.");
				} else {
					// Two readers are opened on the same file. The channel supplies raw bytes in
					// chunks, while readRf is what filterAnalysis parses; each record step
					// advances both by one record, which keeps them in line.
					iBUFFER_SIZE = getBufferSize(param.projectHandler.iVersion);
					FileInputStream rf = new FileInputStream(sOpenFile);
					try {
						readRf = new RandomAccessFile(sOpenFile, "r");
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						continue;
					}
					fc = rf.getChannel();
					// A chunk holds 50,000 records, 19,200,000 bytes for Linux records, and
					// bTempBuffers has the same size. iTmpPos restarts for each chunk, so the
					// matches from one chunk always fit.
					buffer = ByteBuffer.allocate(iBUFFER_SIZE * 50000);
					bTempBuffers = new byte[iBUFFER_SIZE * 50000];
					iPos = 0;

					bBuffers = null;
					// buffer.array() exposes the whole backing array, so only the whole records
					// within the first iPos bytes are used; clear() readies the buffer for the
					// next read.
					while ((iPos = fc.read(buffer)) > 0 && !isStop) {
						bBuffers = buffer.array();
						int iCount = iPos / iBUFFER_SIZE;
						iPosition = 0;
						iTmpPos = 0;
						bTemps = new byte[iBUFFER_SIZE];

						// Each step copies the record's bytes into bTemps before filterAnalysis
						// parses the same record from readRf.
						for (int j = 0; j < iCount && !isStop; j++) {
							System
									.arraycopy(bBuffers, iPosition, bTemps, 0,
											iBUFFER_SIZE);
							iPosition += iBUFFER_SIZE;
							lOffset += iBUFFER_SIZE;

							filterAnalysis(param, lFrom, lTo, sRules, sLogics,
									iColIndexes, sDatas, isTime, sAndOrs,
									sOpenFile, proHandler);
						}
						buffer.clear();
					}

					// A progress event is sent after each file, with the bytes read so far given
					// in KB.
					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter + "";
					proHandler.sOpenFileName = new File(sFileName).getName();
					proHandler.lTotalSize = iTotalKb;
					iCurrentKb = (int) (lOffset / 1024);
					proHandler.lCurrentSize = iCurrentKb;
					fireProgressValue(proHandler);
					iProgress = 0;
					// Reset so that the next input gets its own marker line.
					isWriteFilePath = false;

					fc.close();
					rf.close();
					readRf.close();
				}

				if (sSavePath.indexOf("\\") != -1)
					sSavePath = sSavePath.replace('\\', '/');

				// A non-empty output is recorded once, and the view flag is true only while
				// exactly one output exists.
				if (new File(sSavePath).length() > 0) {
					if (!vcFilterFile.contains(sSavePath))
						vcFilterFile.add(sSavePath);
				}

				if (vcFilterFile.size() == 1) {
					this.isResultView = true;
				} else {
					this.isResultView = false;
				}

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// The last output is closed and is kept only if it has content.
			rf2.close();

			if (sSavePath.indexOf("\\") != -1) {
				sSavePath = sSavePath.replace('\\', '/');
			}

			File fSaveFile = new File(sSavePath);
			if (fSaveFile.length() <= 0) {
				fSaveFile.delete();
			} else if (fSaveFile.length() > 0) {
				if (!vcFilterFile.contains(sSavePath))
					vcFilterFile.add(sSavePath);
			}

			if (vcFilterFile.size() == 1) {
				this.isResultView = true;
			} else {
				this.isResultView = false;
			}
		} catch (EOFException eof) {
			// EOFException has to be caught before IOException because it is a subclass; either
			// one ends the run with a console message.
			System.out.println("EOF reached");
		} catch (IOException ioe) {
			System.out.println("IO Error " + ioe);
		}

	}

	/**
	 * Parses the next record from readRf and tests it against the current filter, updating the
	 * shared counters. A match is counted in iFilter, its raw bytes are appended to bTempBuffers
	 * at iTmpPos, and its CSV line is written to rf2. Every ProgressEvent.PROGRESS_EVENT_STANDARD
	 * records, a progress event is sent and iProgress restarts.
	 */
	private void filterAnalysis(FilterHandler param, long lFrom, long lTo,
			String[] sRules, String[] sLogics, int[] iColIndexes,
			String[] sDatas, boolean isTime, String[] sAndOrs,
			String sOpenFile, ProgressRecord proHandler) {
		iLine++;
		iProgress++;
		iLineByOneFile++;
		wtmpRcd = new WtmpRecord();
		// The parsed record must be the one whose bytes filter copied into bTemps, so readRf has
		// to advance exactly one record per call, in step with the channel.
		wtmpParser(readRf, param.projectHandler.iVersion, wtmpRcd);

		this.isMatch = false;
		try {
			if (param.isRegExp) {
				// Regular expressions are matched against the space-separated form from toString,
				// not the CSV line.
				isMatch = isMatchRegularExpresstion(toString(wtmpRcd));

				if (isMatch) {
					iFilter += 1;

					System.arraycopy(bTemps, 0, bTempBuffers, iTmpPos,
							iBUFFER_SIZE);
					iTmpPos += iBUFFER_SIZE;

					if (!param.sSaveFileName.equals("")) {
						if (param.vcFile.size() > 1 && !isWriteFilePath) {
							rf2
									.write(("<@" + sOpenFile + "@>" + "\n")
											.getBytes());
							isWriteFilePath = true;
						}
					}
					rf2.write(toCSV(wtmpRcd).getBytes());
				}
			} else {
				String sString = toString(wtmpRcd);

				// With only AND connectors, the first condition acts as a gate. A comparison logic
				// (< or >), an include whose text appears in the record, or an exclude runs the
				// full isMatch. An include whose text is absent, or any other rule, leaves isMatch
				// false without calling it.
				if (this.iAndOr == ONLY_AND) {
					if (sLogics[0].trim().indexOf(">") != -1
							|| sLogics[0].trim().indexOf("<") != -1) {
						setParsingData(wtmpRcd);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics,
								iColIndexes, sDatas, isTime, sAndOrs);
					} else if (sRules[0].toLowerCase().equals("include")
							&& sString.indexOf(sDatas[0]) != -1) {
						setParsingData(wtmpRcd);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics,
								iColIndexes, sDatas, isTime, sAndOrs);
					} else if (sRules[0].toLowerCase().equals("exclude")) {
						setParsingData(wtmpRcd);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics,
								iColIndexes, sDatas, isTime, sAndOrs);
					}

					if (isMatch) {
						iFilter += 1;

						System.arraycopy(bTemps, 0, bTempBuffers, iTmpPos,
								iBUFFER_SIZE);
						iTmpPos += iBUFFER_SIZE;

						// The <@path@> marker is written only when a named save file holds several
						// inputs, and only before the first match of each input.
						if (!param.sSaveFileName.equals("")) {
							if (param.vcFile.size() > 1 && !isWriteFilePath) {
								rf2.write(("<@" + sOpenFile + "@>" + "\n")
										.getBytes());
								isWriteFilePath = true;
							}
						}
						rf2.write(toCSV(wtmpRcd).getBytes());
					}
				} else if (this.iAndOr == ONLY_OR) {
					// With only OR connectors, each condition is tried as the gate in turn, and
					// each isMatch call still receives every condition. The first success writes
					// the record once and stops the loop.
					for (int k = 0; k < sAndOrs.length; k++) {
						if (sLogics[k].trim().indexOf(">") != -1
								|| sLogics[k].trim().indexOf("<") != -1) {
							setParsingData(wtmpRcd);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics,
									iColIndexes, sDatas, isTime, sAndOrs);
						} else if (sRules[k].toLowerCase().equals("include")
								&& sString.indexOf(sDatas[k]) != -1) {
							setParsingData(wtmpRcd);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics,
									iColIndexes, sDatas, isTime, sAndOrs);
						} else if (sRules[k].toLowerCase().equals("exclude")) {
							setParsingData(wtmpRcd);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics,
									iColIndexes, sDatas, isTime, sAndOrs);
						}

						if (isMatch) {
							iFilter += 1;

							System.arraycopy(bTemps, 0, bTempBuffers, iTmpPos,
									iBUFFER_SIZE);
							iTmpPos += iBUFFER_SIZE;

							if (!param.sSaveFileName.equals("")) {
								if (param.vcFile.size() > 1
										&& !isWriteFilePath) {
									rf2.write(("<@" + sOpenFile + "@>" + "\n")
											.getBytes());
									isWriteFilePath = true;
								}
							}
							rf2.write(toCSV(wtmpRcd).getBytes());
							break;
						}
					}
				} else {
					// Mixed AND and OR connectors skip the gate and always evaluate the full rule
					// set.
					setParsingData(wtmpRcd);
					isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes,
							sDatas, isTime, sAndOrs);

					if (isMatch) {
						iFilter += 1;

						System.arraycopy(bTemps, 0, bTempBuffers, iTmpPos,
								iBUFFER_SIZE);
						iTmpPos += iBUFFER_SIZE;

						if (!param.sSaveFileName.equals("")) {
							if (param.vcFile.size() > 1 && !isWriteFilePath) {
								rf2.write(("<@" + sOpenFile + "@>" + "\n")
										.getBytes());
								isWriteFilePath = true;
							}
						}
						rf2.write(toCSV(wtmpRcd).getBytes());
					}
				}
			}

			// Progress is reported in KB of input read so far, counted across all files.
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
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs every filter pattern in vcPatternHandler over the scheduled files and inserts matching
	 * rows into per-filter database tables. It builds the output column names, connects, and
	 * creates the master table, the project table and one filter table per pattern, then parses
	 * each file record by record through filterDBAnalysis. After each file it calls dbInsertAll,
	 * writes a master-table entry and adds an AnalysisCompletedHandler to vcAnalysisHandler. The
	 * finally block closes the connection on every exit.
	 */
	@Override
	public void filterDBWizard(ProjectHandler projectHandler,
			Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler,
			DBPropertiesHandler dbHandler) {
		this.isStop = false;
		this.iFilter = 0;
		this.projectHandler = projectHandler;
		this.vcTempColPattern = null;
		this.vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern
				.clone();
		this.isAdvanceSetting = isAdvanceSetting();
		Vector<String> vcTmpColumns = new Vector<String>();

		int iIndex = 0;
		// Columns whose pattern is {delete} are skipped. A {split} pattern yields a base column
		// plus numbered ones: when CommonData.search returns 2 and there is no {string}, the
		// columns are X Split and X Split1, and with {string} X Split2 is added. iIndex advances
		// with i in every case, so it always equals i.
		for (int i = 0; i < projectHandler.logHandler.vcColName.size(); i++) {
			if (!this.vcTempColPattern.get(i).equals("{delete}")) {
				if (this.vcTempColPattern.get(i).toString().indexOf("{split}") != -1) {
					vcTmpColumns.add(projectHandler.logHandler.vcColName
							.get(iIndex)
							+ " Split");

					int iCount = CommonData.search(this.vcTempColPattern.get(i) .toString(), "{split}");
					if (this.vcTempColPattern.get(i).toString().indexOf("{string}") == -1) {
						iCount--;
					}
					for (int k = 0; k < iCount; k++) {
						vcTmpColumns.add(projectHandler.logHandler.vcColName .get(iIndex)
								+ " Split" + (k + 1));
					}
				} else {
					vcTmpColumns.add(projectHandler.logHandler.vcColName .get(iIndex));
				}
				iIndex++;
			} else {
				iIndex++;
			}
		}
		
		// The connection opened here is closed in the finally block.
		JDBCConnect connect = JDBCConnect.getInstance();
		try 
		{
			connect.connect(dbHandler.sDriver, dbHandler.sURL,
					projectHandler.sDBName, dbHandler.sId, dbHandler.sPw);
			connect.createMasterTable(projectHandler.sDBName);
			connect.createProjectTableForWV("rc");
			connect.insertProjectTableForWV("rc", projectHandler.sDBName,
					projectHandler.sDBName);

			int iPatternCount = vcPatternHandler.size();
			this.mapFilter.clear();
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
			this.sRegExps = new String[iPatternCount];
			String[] sID = new String[iPatternCount];
			boolean[] isRegExps = new boolean[iPatternCount];
			int[] iAndOrs = new int[iPatternCount];
			FilterHandler filterHandler = null;
			Vector vcTemp = null;

			for (int i = 0; i < vcPatternHandler.size(); i++) {
				filterHandler = (FilterHandler) vcPatternHandler.get(i);

				int iSize = filterHandler.vcItem.size();
				sRules[i] = new String[iSize];
				sLogics[i] = new String[iSize];
				iColIndexes[i] = new int[iSize];
				sDatas[i] = new String[iSize];
				sColNames[i] = new String[iSize];
				sAndOrs[i] = new String[iSize];

				// Dates are read only when the date check is on; otherwise lFrom and lTo stay 0.
				if (filterHandler.isDateCheck) {
					lFrom[i] = getFilterDate(filterHandler, 0);
					lTo[i] = getFilterDate(filterHandler, 1);
				}

				isTime[i] = filterHandler.isDateCheck;
				sID[i] = filterHandler.sId;
				isRegExps[i] = filterHandler.isRegExp;

				// Connectors are handled as in filter: the last row's connector is ignored, and
				// the mix of AND and OR picks iAndOrs[i].
				if (!filterHandler.isRegExp) {
					// 0: AND, 1: OR, 2: mixed
					iAndOrs[i] = ONLY_AND;
					vcAndOr[i] = new Vector<String>(iSize);
					for (int j = 0; j < iSize; j++) {
						vcTemp = (Vector) filterHandler.vcItem.get(j);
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
					// sRegExps is a field because filterDBAnalysis copies entry i into sRegularExp
					// before each match.
					this.sRegExps[i] = filterHandler.vcItem.get(0)
							.toString();
				}

				// One filter table is created per pattern, under its sId.
				connect.createFilterTable(filterHandler,
						projectHandler.sDBName, filterHandler.sId,
						projectHandler.logHandler.vcColName, dbTypeHandler, projectHandler.sEncoding);
			}

			long lOffset = 0;
			WtmpRecord wtmpRcd = null;
			// These counters are declared outside the file loop. lOffset is a running total across
			// all scheduled files, while iLine restarts for each file, so insertMasterTableForWV
			// receives that file's line count.
			int iLine = 0, iProgress = 0;
			int iBUFFER_SIZE = 0;
			byte[] bTemps = null;

			File[] scheduleFilse = getScheduleFiles(connect, projectHandler.sDBName,
					projectHandler.sDirPath, dbHandler, null);
			long lFileTotalSize = 0;
			// This total drives progress: zip archives count their entries' uncompressed sizes, gz
			// files count the original size from CommonData, and other files count their length.
			for (File fTmp : scheduleFilse) {
				if (fTmp.getName().endsWith(".zip") == true) {
					ZipFile zfile = new ZipFile(fTmp);
					Enumeration e = zfile.getEntries();
					ZipEntry ze;
					while (e.hasMoreElements()) {
						ze = (ZipEntry) e.nextElement();

						lFileTotalSize += ze.getSize();
					}
					zfile.close();
				} else if (fTmp.getName().endsWith(".gz") == true) {
					lFileTotalSize += CommonData.getGZOrginalFileSize(fTmp.getAbsolutePath());
				} else {
					lFileTotalSize += fTmp.length();
				}
			}
			// The total goes to lAnalyzedFileSize, and the file list goes to fAnalyzedFiles once
			// the total is known to be non-zero.
			this.lAnalyzedFileSize = lFileTotalSize;
			int iTotalKb = (int) (lFileTotalSize / 1024);

			// With nothing to read the method returns, and the finally block still closes the
			// connection.
			if (lFileTotalSize == 0) {
				System.err.println("[TextParser][filterDBWizard] 분석할 파일 존재하지 않음.");
				return;
			} else {
				this.fAnalyzedFiles = scheduleFilse;
			}

			FileInputStream fin = null;
			String sAnalyzedFile = null;
			FileChannel fc = null;
			int iPos = 0, iPosition = 0;
			ByteBuffer byteBuffer = null;
			int iLogFlag = 0;
			long lStartTime = 0, lEndTime = 0;
			ProgressRecord proHandler = null;
			AnalysisCompletedHandler completedHandler = null;

			this.vcAnalysisHandler.clear();
			for (File fScheduleFile : scheduleFilse) {
				iLine = 0;
				lStartTime = Calendar.getInstance().getTimeInMillis();
				// A new list for each file holds one entry: the day, then |, then the week from
				// getCalToString with yyyyMM0W.
				this.vcAnalyzedDates = new Vector<String>();
				Calendar cal = Calendar.getInstance();
				String sFormat = this.defaultSdfDay.format(cal.getTime());
				String sFormatWeek = getCalToString("yyyyMM0W", cal);
				String sAnalyzedDate = sFormat + "|" + sFormatWeek;
				this.vcAnalyzedDates.add(sAnalyzedDate);

				completedHandler = new AnalysisCompletedHandler();
				completedHandler.sStartTime = this.analysisSdf
						.format(new Date());
				completedHandler.sServerName = projectHandler.sServerName;
				completedHandler.sProjectID = projectHandler.sUniqueID;
				completedHandler.sProjectName = projectHandler.sName;
				completedHandler.sJobName = projectHandler.sJobName;
				completedHandler.iJobKind = 0;

				sAnalyzedFile = fScheduleFile.getAbsolutePath();
				System.err.println("   sAnalyzedFile : " + sAnalyzedFile);

				iLogFlag = CommonData.getIntance().getNXGLogType(new File(sAnalyzedFile).getName());
				iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
				fin = new FileInputStream(sAnalyzedFile);
				fc = fin.getChannel();
				// The channel fills a direct buffer of 50,000 records, while readRf is a second
				// reader that wtmpParser parses from in step with it.
				byteBuffer = ByteBuffer.allocateDirect(iBUFFER_SIZE * 50000);
				iPos = 0;
				iPosition = 0;
				RandomAccessFile readRf = null;
				try {
					readRf = new RandomAccessFile(sAnalyzedFile, "r");
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				proHandler = new ProgressRecord();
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
				while ((iPos = fc.read(byteBuffer)) > 0 && !isStop) {
					// flip() switches the buffer from filling to draining, so get() starts at the
					// first byte just read; clear() after the loop readies it for the next read.
					byteBuffer.flip();

					int iCount = iPos / iBUFFER_SIZE;
					iPosition = 0;
					bTemps = new byte[iBUFFER_SIZE];
					for (int j = 0; j < iCount && !isStop; j++) {
						byteBuffer.get(bTemps, 0, iBUFFER_SIZE);
						iPosition += iBUFFER_SIZE;
						lOffset += iBUFFER_SIZE;

						iLine++;
						iProgress++;

						wtmpRcd = new WtmpRecord();
						// The record is parsed from readRf, not from bTemps, and both advance one
						// record per step.
						wtmpParser(readRf, projectHandler.iVersion, wtmpRcd);

						filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps,
								sRules, sLogics, iColIndexes, sDatas, isTime,
								sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting,
								wtmpRcd, vcTmpColumns.size());
					}

					byteBuffer.clear();
					// One progress event goes out per chunk, reporting the KB read across all
					// files.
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
				}

				// dbInsertAll runs once per file, after that file's last record.
				dbInsertAll(connect, vcTmpColumns.size());

				System.err.println("Filter Completed : " + iFilter);
				byteBuffer.clear();
				byteBuffer = null;
				fc.close();
				if (readRf != null) {
					readRf.close();
				}

				lEndTime = Calendar.getInstance().getTimeInMillis();
				// The master entry records the file name, its size on disk, this file's record
				// count, and the start and end times.
				connect.insertMasterTableForWV(projectHandler.sDBName,
						projectHandler.sUniqueID, projectHandler.sJobName,
						"Filter", this.vcAnalyzedDates, fScheduleFile
								.getName(), fScheduleFile.length(), iLine,
						lStartTime, lEndTime);

				// 0: success, 1: fail, 2: stopped
				if (isParsingError()) {
					// A parsing error is checked first, so it wins over a stop when both are set.
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
				} else if (isStop()) {
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_STOP;
				} else {
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_SUCCESS;
				}

				completedHandler.iErrorType = getErrorType();
				completedHandler.isStop = isStop();
				completedHandler.sFileName = sAnalyzedFile;
				// The size text is in whole KB with thousands separators, for example 1,234KB.
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat((this.getCurrentAnalyzedFileSize()/1024L),"#,##0") + "KB";
				completedHandler.sEndTime = this.analysisSdf.format(new Date());

				vcAnalysisHandler.add(completedHandler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connect != null) {
				connect.closeDB();
			}
		}
	}

	/**
	 * Tests one parsed record against every pattern independently, so one record can land in
	 * several filter tables. Each match fills the parsing data and passes vcParsingData to
	 * insertFilterData under that pattern's sId. The gates follow filterAnalysis, except that the
	 * include substring test here runs on the CSV line rather than the space-separated text.
	 */
	private void filterDBAnalysis(JDBCConnect connect, long[] lFrom, long[] lTo, String[] sID, 
			boolean[] isRegExps, String[][] sRules, String[][] sLogics, int[][] iColIndexes,
			String[][] sDatas, boolean[] isTime, String[][] sAndOrs, int[] iAndOrs, int iLogFlag,
			boolean isAdvanceSet, WtmpRecord record, int iColCount) 
	{
		String sString = null;
		for (int i = 0; i < sID.length; i++) {
			isMatch = false;
			// The CSV line is rebuilt for each pattern, and it is the text that the include gate
			// searches.
			sString = toCSV(record);

			if (isRegExps[i]) {
				// isMatchRegularExpresstion reads the sRegularExp field, so this pattern's
				// expression is stored there first.
				this.sRegularExp = this.sRegExps[i];
				isMatch = isMatchRegularExpresstion(toString(record));
				if (isMatch) {
					setParsingData(record);
					insertFilterData(connect, iColCount, this.mapFilter, sID[i], vcParsingData);
				}
			} else {
				if (iAndOrs[i] == ONLY_AND) {
					if (sLogics[i][0].trim().indexOf(">") != -1
							|| sLogics[i][0].trim().indexOf("<") != -1) {
						setParsingData(record);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i],
								sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
					} else if (sRules[i][0].toLowerCase().equals("include")
							&& sString.indexOf(sDatas[i][0]) != -1) {
						setParsingData(record);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i],
								sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
					} else if (sRules[i][0].toLowerCase().equals("exclude")) {
						setParsingData(record);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i],
								sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
					}

					if (isMatch) {
						insertFilterData(connect, iColCount, this.mapFilter, sID[i], vcParsingData);
					}
				} else if (iAndOrs[i] == ONLY_OR) {
					// Each condition serves as the gate in turn; the first success inserts once
					// and stops, so one pattern never inserts the same record twice.
					for (int k = 0; k < sAndOrs[i].length; k++) {
						if (sLogics[i][k].trim().indexOf(">") != -1
								|| sLogics[i][k].trim().indexOf("<") != -1) {
							setParsingData(record);
							isMatch = isMatch(lFrom[i], lTo[i], sRules[i],
									sLogics[i], iColIndexes[i], sDatas[i],
									isTime[i], sAndOrs[i]);
						} else if (sRules[i][k].toLowerCase()
								.equals("include")
								&& sString.indexOf(sDatas[i][k]) != -1) {
							setParsingData(record);
							isMatch = isMatch(lFrom[i], lTo[i], sRules[i],
									sLogics[i], iColIndexes[i], sDatas[i],
									isTime[i], sAndOrs[i]);
						} else if (sRules[i][k].toLowerCase().equals("exclude")) {
							setParsingData(record);
							isMatch = isMatch(lFrom[i], lTo[i], sRules[i],
									sLogics[i], iColIndexes[i], sDatas[i],
									isTime[i], sAndOrs[i]);
						}

						if (isMatch) {
							insertFilterData(connect, iColCount,
									this.mapFilter, sID[i],
									vcParsingData);
							break;
						}
					}
				} else {
					setParsingData(record);
					isMatch = isMatch(lFrom[i], lTo[i], sRules[i],
							sLogics[i], iColIndexes[i], sDatas[i], isTime[i],
							sAndOrs[i]);

					if (isMatch) {						
						insertFilterData(connect, iColCount,
								this.mapFilter, sID[i],
								vcParsingData);
					}
				}
			}
		}
	}

	/**
	 * Returns the record size in bytes for the layout; any iVersion other than the two known
	 * values gets 384.
	 */
	private int getBufferSize(int iVersion) {
		if (iVersion == LINUX)
			// sizeof(utmp)
			return 384;
		else if (iVersion == SOLARIS)
			return 372;
		else
		// sizeof(utmpx)
		return 384;
	}

	/**
	 * Fills the view with one page of records. With isFlag set it pages through report indexes; a
	 * .zip name reads the chosen entry through readZip and dump; otherwise it reads the file
	 * directly from record sLine for up to eLine records. The flags are reset first, so an
	 * isLastpage left by readBinTail does not carry into this read.
	 */
	@Override
	public void read(ProjectHandler projectHandler) throws Exception {
		this.projectHandler = projectHandler;
		this.vcTempColPattern = null;
		this.vcTempColPattern = (Vector) this.projectHandler.logHandler.vcColPattern
				.clone();
		this.isAdvanceSetting = isAdvanceSetting();
		
		// Data from the previous page is dropped before reading.
		if (!arData.isEmpty()) {
			arData.clear();
			arSrcData.clear();
		}

		this.isLastpage = false;
		this.isLineOver = false;
		this.isStop = false;
		this.isParsingError = false;
		this.iErrorType = -1;
		RandomAccessFile rf = null;
		WtmpRecord wtmpRcd = null;
		int iTotal = 0;

		if (projectHandler.isFlag) {
			readIndexing(projectHandler, -1, -1);
		} else {
			if (projectHandler.sOpenFile.endsWith(".zip")) {
				readZip(projectHandler);
			} else {
				int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
				// The catches below go from most to least specific, because EOFException and
				// FileNotFoundException both extend IOException. The error types are 1 for a
				// missing file, CommonData.PARSING_ERROR_IO for other I/O errors and 0 for
				// anything else.
				try {
					rf = new RandomAccessFile(projectHandler.sOpenFile, "r");

					// For example, sLine 5 with Linux records seeks to byte 1,920; a start past
					// the end of file reads nothing and sets isLineOver.
					if ((0 <= iBUFFER_SIZE * projectHandler.sLine)
							&& (rf.length() >= iBUFFER_SIZE * projectHandler.sLine)) {
						rf.seek(iBUFFER_SIZE * projectHandler.sLine);
						for (int i = 0; i < projectHandler.eLine; i++) {
							wtmpRcd = new WtmpRecord();

							if (!wtmpParser(rf, projectHandler.iVersion,
									wtmpRcd)) {
								break;
							}

							iTotal++;
							textAdd(toCSV(wtmpRcd), true);
						}

						// The page counts as not last only if the pointer stopped before end of
						// file and a full page of eLine records was read. Otherwise it is the last
						// page, and if that page holds zero records isLineOver is set as well.
						if ((rf.getFilePointer() != rf.length())
								&& (!this.isLastpage) && (iTotal >= projectHandler.eLine)) {
							this.isReadLastPage = false;
						} else {
							this.isLastpage = false;
							if (!this.isStop) {
								if(iTotal == 0) this.isLineOver = true;
								else this.isLineOver = false;
								this.isReadLastPage = true;
							} else {
								this.isReadLastPage = false;
							}
						}

						rf.close();
					} else {
						this.isLineOver = true;
					}
				} catch (EOFException eof) {
					System.out.println("EOF reached");
				} catch (FileNotFoundException fe) {
					this.isParsingError = true;
					this.iErrorType = 1;
					System.out
							.println("[BinNXGParser][read]FileNotFoundException : "
									+ fe);
				} catch (java.io.IOException ioe) {
					this.isParsingError = true;
					this.iErrorType = CommonData.PARSING_ERROR_IO;
					System.out.println("IO Error " + ioe);
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out
							.println("[BinNxgParser][read(ProejctHandler o)]");
					this.isParsingError = true;
					this.iErrorType = 0;
				} finally {
					// Closing again here covers the exception paths, and closing an already closed
					// RandomAccessFile has no effect.
					if (rf != null) {
						try {
							rf.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the record count at the record size of iVersion; 3840 bytes of Linux records
	 * give 10. For zip files the archive comes from projectHandler.sOpenFile, not sPath, and lSize
	 * stays 0 if the entry cannot be read. isLastpage is set for the next page read.
	 */
	@Override
	public long readBinTail(String sPath, String sZip, int iVersion) {
		long lSize = 0;
		String sName = null;

		if (sPath.endsWith(".zip")) {
			try {
				ZipFile zfile = new ZipFile(new File(projectHandler.sOpenFile));
				ZipEntry ze = zfile.getEntry(sZip);
				lSize = ze.getSize();
				System.out.println("Zip Size : " + lSize);
				sName = sZip;

				zfile.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			lSize = new File(sPath).length();
			sName = new File(sPath).getName();
		}

		this.isLastpage = true;
		int iBUFFER_SIZE = getBufferSize(iVersion);
		return (int) (lSize / (iBUFFER_SIZE));
	}
	
	/**
	 * Reads the records at the byte offsets in projectHandler.arIndex from sReportOpenFileName
	 * into the view, stopping at the first offset that reaches end of file. Unlike read, this
	 * method does not reset isLastpage, so a value set by readBinTail takes effect here and is
	 * then cleared.
	 */
	@Override
	public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount)
	{
		RandomAccessFile rf;
		int iTotal = 0;					
		try 
		{		
			this.projectHandler = projectHandler;
			this.isLineOver = false;
			this.isStop = false;
			this.isParsingError = false;			
			this.iErrorType = -1;
			this.isReadLastPage = false;
			this.vcTempColPattern = null;
			this.vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
			this.isAdvanceSetting = isAdvanceSetting();			
			rf = new RandomAccessFile(projectHandler.sReportOpenFileName,"r");
			
			for(int i=0;i<projectHandler.arIndex.size();i++)					
			{
				// Offsets are absolute bytes; the third Linux record, for example, starts at 768.
				rf.seek(projectHandler.arIndex.get(i));
				WtmpRecord wtmpRcd = new WtmpRecord();
				if (!wtmpParser(rf, projectHandler.iVersion, wtmpRcd))
					break;
				
				iTotal++;
				textAdd(toCSV(wtmpRcd),true);
			}
				
			// Uses the same last-page rule as read, but a full page means lEndReportLine records.
			if ((rf.getFilePointer() != rf.length()) && (!this.isLastpage) && (iTotal >= projectHandler.lEndReportLine)) 
			{
				this.isReadLastPage = false;
			} 
			else 
			{
				this.isLastpage = false;
				if (!this.isStop) 
				{
					if(iTotal == 0) this.isLineOver = true;
					else this.isLineOver = false;
					this.isReadLastPage = true;
				} else 
					this.isReadLastPage = false;
			}

			rf.close();
			
		}catch (EOFException eof) 
		{
			System.out.println("EOF reached");
		}catch (FileNotFoundException fe) 
		{
			this.isParsingError = true;
			this.iErrorType = 1;				
			System.out.println("[WtmpParser][readIndexing]FileNotFoundException : "+ fe);
		}catch (java.io.IOException ioe) 
		{
			this.isParsingError = true;
			this.iErrorType = CommonData.PARSING_ERROR_IO;
			System.out.println("[WtmpParser][readIndexing]IOException : "+ ioe);
		}catch (Exception ex) 
		{
			System.out.println("[WtmpParser][readIndexing(ProejctHandler o)] Exception : "+ ex);
			this.isParsingError = true;
			this.iErrorType = 0;
		}
	}
	
	/**
	 * Returns up to 50 records from the start of sPath as CSV lines for a preview. An empty file
	 * sets isParsingError with type 1 and returns an empty vector. Any exception sets
	 * isParsingError and returns the records read before it.
	 */
	@Override
	public Vector<String> readPreviewData(String sPath, int iVersion, String sEncoding,
			int iMergeLineCount)  throws Exception   {	
		this.isParsingError = false;
		this.isStop = false;
		isAscii = false;
		
		RandomAccessFile rf = null;
		Vector<String> vcData = new Vector<String>();
		try {
			rf = new RandomAccessFile(sPath, "r");
			
			if(rf.length() <= 0) {
				this.isParsingError = true;
				this.iErrorType = 1;
				rf.close();
				return vcData;
			}

			WtmpRecord wtmpRcd = null;
			int iCount = 50;
			for (int i = 0; i < iCount && !isStop; i++) {
				wtmpRcd = new WtmpRecord();
				if (!wtmpParser(rf, iVersion, wtmpRcd))
					break;

				vcData.add(toCSV(wtmpRcd));
			}

			rf.close();
		} catch (Exception eof) {
			this.isParsingError = true;
			System.out.println("EOF reached");
		}

		return vcData;
	}

	/**
	 * Opens the archive, hands the named entry's stream to dump, and does nothing more if the
	 * entry is missing; any exception is printed and goes no further.
	 */
	public void readZip(ProjectHandler handler) {
		try {
			ZipFile zfile = new ZipFile(new File(handler.sOpenFile));
			ZipEntry ze = null;
			if ((ze = zfile.getEntry(handler.sZipFile)) != null) {
				dump(zfile.getInputStream(ze), ze, handler);
			}

			zfile.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Runs report matching over every record of reportHandler.sCurrentFile. Each record is added
	 * as CSV, its parsed columns are taken from the first entry of arData into vcParsingData, and
	 * isMatchs and setMultiLineReport handle the match. At end of file, insertData writes any
	 * pending mapReport data. A null param returns at once.
	 */
	@Override
	public void report(Object param) {
		if(param == null)
			return;
		
		if(!mapReport.isEmpty())
			mapReport.clear();
		
		try {
			super.report(param);
			this.vcTempColPattern = null;
			this.vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern
					.clone();
			this.isAdvanceSetting = isAdvanceSetting();
			this.reportHandler = (ReportHandler) param;
			RandomAccessFile rf = null;
			WtmpRecord wtmpRcd = null;
			int iBUFFER_SIZE = 0;
			iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
			
			isStop = false;
			int iLine = 0;
			int iProgress = 0;
			// lOffsetTemp counts the bytes read so far in this report.
			this.lOffsetTemp = 0;
			iFilter = 0;

			String sOpenFile = this.reportHandler.sCurrentFile;
			if (sOpenFile.indexOf("\\") != -1) {
				sOpenFile = sOpenFile.replace('\\', '/');
			}

			String sFileName = new File(sOpenFile).getName();
			long lTotSize = new File(sOpenFile).length();
			int iCurrentKb = 0;
			// Progress here is counted in records, not bytes: a 38,400-byte Linux file gives a
			// total of 100, and the current value is lOffsetTemp divided by the same size.
			int iTotalKb = (int) (lTotSize / iBUFFER_SIZE);

			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = 0;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = "0";
			proHandler.sOpenFileName = sFileName;
			proHandler.lTotalSize = iTotalKb;
			proHandler.lCurrentSize = 0;
			fireProgressValue(proHandler);
			
			rf = new RandomAccessFile(sOpenFile, "r");		
					
			while (true)
			{
				wtmpRcd = new WtmpRecord();
				if (!wtmpParser(rf, projectHandler.iVersion, wtmpRcd))
				{
					if(!mapReport.isEmpty())
						insertData(mapReport);
					
					rf.close();
					break;
				}
				
				iLine++;
				textAdd(toCSV(wtmpRcd),true);
				
				// The row is taken from arData before removeData runs, so it has to be read first.
				vcParsingData.clear();
				vcParsingData = (Vector)arData.get(0);
				removeData();					
				boolean[] isMatchs = isMatchs();
				setMultiLineReport(isMatchs);
				
				lOffsetTemp += iBUFFER_SIZE;
	
				// A progress event goes out every 100 records.
				if (iLine % 100 == 0) {
					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter + "";
					proHandler.sOpenFileName = sFileName;
					proHandler.lTotalSize = iTotalKb;
					iCurrentKb = (int) (lOffsetTemp / iBUFFER_SIZE);
					proHandler.lCurrentSize = iCurrentKb;
					fireProgressValue(proHandler);
					iProgress = 0;
				}
			}			
		} catch (EOFException eof) {System.out.println("EOF reached");
		} catch (java.io.IOException ioe) {System.out.println("IO Error " + ioe);
		}
	}
	
	@Override
	public void setFinalSavePath(String sClientSavePath) {
		if (sClientSavePath != null && !sClientSavePath.equals("")) {
			this.sCSavePath = sClientSavePath;
		}
	}

	/**
	 * Converts the record to its CSV line and passes that line to the String overload.
	 */
	public void setParsingData(WtmpRecord wtmpRcd) {
		setParsingData(toCSV(wtmpRcd));
	}

	/**
	 * Splits sOpenFile into pieces by size (type 0) or by record count (type 1), naming them <save
	 * path>/split0001_<name> and so on; any other type does nothing. Both split methods replace
	 * the 384 passed on with getBufferSize(iVersion).
	 */
	@Override
	public void split(String sOpenFile, int iSplitType, String sValue,
			String sSavePath, int iVersion, boolean isOverwrite, String sEncoding) {
		isStop = false;
		int iBufferSize = 384;
		sSavePath = sSavePath + "/split";

		// 0: by size, 1: by line
		switch (iSplitType) {
		case 0:
			splitBySize(sOpenFile, iBufferSize, sValue, iVersion, sSavePath,
					isOverwrite);
			break;
		case 1:
			splitByLine(sOpenFile, iBufferSize, sValue, iVersion, sSavePath,
					isOverwrite);
			break;
		}
	}

	/**
	 * Copies sOpenFile into pieces of sValue records each. When overwriting is off,
	 * CommonUtil.increaseFilenm chooses each name. Every name opened goes into arFileCount, pieces
	 * with content are listed in vcSplitFiles, and an empty last piece is deleted.
	 */
	public void splitByLine(String sOpenFile, int iBUFFER_SIZE, String sValue,
			int iVersion, String sSavePath, boolean isOverwrite) {
		try 
		{
			int iPos = 0, iPosition = 0, iCount = 0;
			long lOffset = 0, lLine = 0;
			iCurrentLine = 0;
			int iFileCount = 1;
			iBUFFER_SIZE = getBufferSize(iVersion);
			byte[] bBuffers = new byte[iBUFFER_SIZE];
			// A value that is not a number throws NumberFormatException, the final catch handles
			// it, and nothing is written.
			int iStandard = Integer.parseInt(sValue);

			String sOpenFileName = new File(sOpenFile).getName();
			String sSplitFile = sSavePath + "000" + iFileCount + "_"
					+ sOpenFileName;

			if (isOverwrite == false)
				sSplitFile = CommonUtil.increaseFilenm(sSplitFile);

			arFileCount = new FastArrayList();
			arFileCount.add(sSplitFile);

			RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
			long lTotalSize = new File(sOpenFile).length();

			RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");
			int iTotalKb = (int) (lTotalSize / 1024);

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

			this.vcSplitFiles = new Vector<String>();
			
			boolean isEnd = false;
			long lSplitLine = 0;
			while (true) {
				if (isEnd || isStop)
					break;

				iCount = 100000 * iBUFFER_SIZE;
				iPosition = 0;
				for (int i = 0; i < iCount; i++) {
					if (isStop)
						break;

					iPosition += iBUFFER_SIZE;
					lOffset += iBUFFER_SIZE;

					// A short read at end of file writes only the bytes returned, so a trailing
					// partial record is copied as it is.
					if ((iPos = rf.read(bBuffers, 0, bBuffers.length)) <= 0) {
						// 파일이 끝났습니다.
						isEnd = true;
						break;
					}

					rf2.write(bBuffers, 0, iPos);

					lLine++;
					iCurrentLine++;
					lSplitLine++;
					
					// With a limit of 100 records or fewer, an extra progress event is sent one
					// record before the piece is complete, for example at record 49 of 50.
					if (lLine == (iStandard - 1) && iStandard <= 100) {
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);
						Thread.sleep(1000);

						if (!isStop) {
							iCurrentSize = (int) (lOffset / 1024);
							System.out.println(">>CurrentSize : " + iCurrentSize);

							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							proHandler.iSplitType = CommonData.SPLIT_LINE;
							proHandler.lCurrent = lSplitLine;
							proHandler.sSaveFileName = new File(sSplitFile).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler);
						}
					} else if (lLine == iStandard) {
						File fSaveFile = new File(sSplitFile);
						if(rf2.length() <= 0) {
							rf2.close();
							fSaveFile.delete();
						} else {
							if(rf2.length() > 0) {
								if(!vcSplitFiles.contains(sSplitFile)) vcSplitFiles.add(sSplitFile);
							}
						}
						rf2.close();
						
						iFileCount++;

						// The piece number is padded to four digits: 7 becomes 0007, 42 becomes
						// 0042 and 123 becomes 0123, while 10000 or more is used unpadded.
						String sCount = String.valueOf(iFileCount);
						if (sCount.length() == 1) {
							sCount = "000" + sCount;
						} else if (sCount.length() == 2) {
							sCount = "00" + sCount;
						} else if (sCount.length() == 3) {
							sCount = "0" + sCount;
						}

						sSplitFile = sSavePath + sCount + "_" + sOpenFileName;

						if (isOverwrite == false)
							sSplitFile = CommonUtil
									.increaseFilenm(sSplitFile);

						arFileCount.add(sSplitFile);
						rf2 = new RandomAccessFile(sSplitFile, "rw");
						
						// Each progress update is sent in two steps: first with isDataTransfer
						// true and lCurrentSize -100, then, after a one-second pause and unless
						// stopped, with the real values.
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);

						Thread.sleep(1000);

						if (!isStop) {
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
							// The record counters restart for the new piece only when not stopped;
							// a stop ends the loops anyway.
							lLine = 0;
							lSplitLine = 0;
						}
					} else if (iCurrentLine % 100 == 0) {
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);
						Thread.sleep(1000);

						if (!isStop) {
							iCurrentSize = (int) (lOffset / 1024);
							System.out.println(">>CurrentSize : " + iCurrentSize);

							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							proHandler.iSplitType = CommonData.SPLIT_LINE;
							proHandler.lCurrent = lSplitLine;
							proHandler.sSaveFileName = new File(sSplitFile).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler);
						}
					}
				}

				if (isStop)
					break;
			}
			
			proHandler.isDataTransfer = true;
			proHandler.lCurrentSize = -100;
			fireProgressValue(proHandler);

			rf.close();
			rf2.close();
			
			// The last piece is kept only if it has content.
			File fSaveFile = new File(sSplitFile);
			if(fSaveFile.length() <= 0)
				fSaveFile.delete();
			else {
				if(fSaveFile.length() > 0) {
					if(!vcSplitFiles.contains(sSplitFile)) vcSplitFiles.add(sSplitFile);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Copies sOpenFile record by record into pieces, starting a new piece once the current one
	 * reaches sValue megabytes. Naming, overwrite handling and the lists of pieces work as in
	 * splitByLine.
	 */
	public void splitBySize(String sOpenFile, int iBufferSize, String sValue,
			int iVersion, String sSavePath, boolean isOverwrite) {
		RandomAccessFile rf = null, rf2 = null;
		File fOpen = null;
		String sOpenFileName = "", sSplitFile = "";
		long lOffset = 0;
		iCurrentLine = 0;
		int iPos = 0, iPosition = 0, iCount = 0;
		int iFileCount = 1;
		long lTotalSize = 0;
		iBufferSize = getBufferSize(iVersion);
		byte[] bBuffers = new byte[iBufferSize];
		// sValue is in megabytes, so 5 gives 5,242,880 bytes; a value that is not a number throws
		// here, before the try block, and so reaches the caller.
		int iStandard = Integer.parseInt(sValue) * 1024 * 1024;
		int iCurrentSize = 0;

		try {
			fOpen = new File(sOpenFile);
			sOpenFileName = fOpen.getName();
			rf = new RandomAccessFile(sOpenFile, "r");
			lTotalSize = fOpen.length();
			sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
			if (isOverwrite == false)
				sSplitFile = CommonUtil.increaseFilenm(sSplitFile);

			arFileCount = new FastArrayList();
			arFileCount.add(sSplitFile);
			fOpen = new File(sSplitFile);
			rf2 = new RandomAccessFile(sSplitFile, "rw");

			int iTotalKb = (int) (lTotalSize / 1024);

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
			Thread.sleep(1000);

			this.vcSplitFiles = new Vector<String>();

			boolean isEnd = false;
			long lSplitSize = 0;
			while (true) {
				if (isEnd || isStop)
					break;
				if (isStop)
					break;

				iCount = 100000 * iBufferSize;
				iPosition = 0;
				for (int i = 0; i < iCount; i++) {
					if (isStop)
						break;

					iPosition += iBufferSize;
					lOffset += iBufferSize;
					lSplitSize += iBufferSize;
					iCurrentLine++;

					if ((iPos = rf.read(bBuffers, 0, bBuffers.length)) <= 0) {
						// 파일이 끝났습니다.
						isEnd = true;
						break;
					}

					rf2.write(bBuffers, 0, iPos);

					// The size is checked after each whole record, so a piece can pass the limit
					// by less than one record: with 5 MB on Linux, a piece closes at 13,654
					// records, which is 5,243,136 bytes.
					if (iStandard <= rf2.length()) {		
						File fSaveFile = new File(sSplitFile);
						if(rf2.length() <= 0) {
							rf2.close();
							fSaveFile.delete();
						} else {
							if(rf2.length() > 0) {
								if(!vcSplitFiles.contains(sSplitFile)) vcSplitFiles.add(sSplitFile);
							}
						}
						rf2.close();
						iFileCount++;

						String sCount = String.valueOf(iFileCount);
						if (sCount.length() == 1) {
							sCount = "000" + sCount;
						} else if (sCount.length() == 2) {
							sCount = "00" + sCount;
						} else if (sCount.length() == 3) {
							sCount = "0" + sCount;
						}

						sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
						if (isOverwrite == false)
							sSplitFile = CommonUtil
									.increaseFilenm(sSplitFile);

						arFileCount.add(sSplitFile);
						fOpen = new File(sSplitFile);
						rf2 = new RandomAccessFile(sSplitFile, "rw");
						
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);

						Thread.sleep(1000);

						if (!isStop) {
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
					}
				}

				if (isStop)
					break;

				// After each outer pass, a progress event reports the KB read and, in lCurrent,
				// the current piece's size in whole MB.
				iCurrentSize = (int) (lOffset / 1024);
				proHandler.lCurrentSize = iCurrentSize;
				proHandler.lCurrent = (lSplitSize / 1024) / 1024;
				proHandler.isDataTransfer = true;
				fireProgressValue(proHandler);
			}
			
			proHandler.lCurrent = (lSplitSize / 1024) / 1024;
			proHandler.isDataTransfer = true;
			proHandler.lCurrentSize = -100;
			fireProgressValue(proHandler);

			rf.close();
			rf2.close();
			
			File fSaveFile = new File(sSplitFile);
			if(fSaveFile.length() <= 0)
				fSaveFile.delete();
			else {
				if(fSaveFile.length() > 0) {
					if(!vcSplitFiles.contains(sSplitFile)) vcSplitFiles.add(sSplitFile);
				}
			}
		} catch (EOFException eof) {
			System.out.println("EOF reached");
		} catch (java.io.IOException ioe) {
			System.out.println("IO Error " + ioe);
		} catch (Exception ex) {
			System.out.println("Exception " + ex);
		}
	}

	/**
	 * Joins nine fields with commas in the order time, type, pid, line, id, user, host, session
	 * and address, ending with a newline; iTermination and iExit are not output.
	 */
	public String toCSV(WtmpRecord record) {
		StringBuffer sbData = new StringBuffer();
		sbData.append(record.sTime).append(",").append(record.sType).append(",")
				.append(record.iPid).append(",");
		sbData.append(record.sLine).append(",").append(record.sId).append(",");
		sbData.append(record.sUser).append(",").append(record.sHost).append(
				",");
		sbData.append(record.iSession).append(",").append(record.sAddr).append(
				"\n");
		return sbData.toString();
	}

	/**
	 * Uses the same fields and order as toCSV, separated by spaces; filters use this form for
	 * regular expressions, and filterAnalysis also uses it for include tests.
	 */
	public String toString(WtmpRecord record) {
		StringBuffer sbData = new StringBuffer();
		sbData.append(record.sTime).append(" ").append(record.sType).append(" ")
				.append(record.iPid).append(" ");
		sbData.append(record.sLine).append(" ").append(record.sId).append(" ");
		sbData.append(record.sUser).append(" ").append(record.sHost)
				.append(" ");
		sbData.append(record.iSession).append(" ").append(record.sAddr).append(
				"\n");

		return sbData.toString();
	}

	/**
	 * Reads one record from rf's current position into wtmpRcd, using the layout chosen by iFlag,
	 * and leaves the pointer at the next record. It returns false only when a read reports end of
	 * file, which at a record boundary means there are no more records; any fields read before
	 * that stay in wtmpRcd. Text fields are decoded with the platform charset and then trimmed.
	 */
	public boolean wtmpParser(RandomAccessFile rf, int iFlag,
			WtmpRecord wtmpRcd) {
		int iLen = 0;
		long lStart = -1;
		try 
		{
			// The start offset is kept so that a failure can skip exactly one record.
			lStart = rf.getFilePointer();
			if (iFlag == LINUX) // Linux
			{
				// Linux layout, 384 bytes in all: type, pid, line (32), id (4), user (32), host
				// (256), two shorts, session, seconds, an ignored word, a 4-byte address and 32
				// trailing bytes.
				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				ByteBuffer temp = ByteBuffer.wrap(this.buffers, 0, 4);
				temp.order(ByteOrder.LITTLE_ENDIAN);
				// The little-endian type number is the index into UT_TYPE, so 7 reads as USER
				// PROCESS.
				wtmpRcd.sType = this.UT_TYPE[temp.getInt()];

				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				temp = ByteBuffer.wrap(this.buffers, 0, 4);
				temp.order(ByteOrder.LITTLE_ENDIAN);
				wtmpRcd.iPid = temp.getInt();

				this.buffers = new byte[32];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				// Only the bytes actually read are decoded, and trim also strips NUL padding
				// because it removes every char up to U+0020.
				wtmpRcd.sLine = new String(this.buffers, 0, iLen).trim();

				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				wtmpRcd.sId = new String(this.buffers, 0, iLen).trim();

				this.buffers = new byte[32];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				wtmpRcd.sUser = new String(this.buffers, 0, iLen).trim();

				this.buffers = new byte[256];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				wtmpRcd.sHost = new String(this.buffers, 0, iLen).trim();

				this.buffers = new byte[2];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				temp = ByteBuffer.wrap(this.buffers, 0, 2);
				// These shorts use little-endian order, like the int fields around them.
				temp.order(ByteOrder.LITTLE_ENDIAN);
				wtmpRcd.iTermination = temp.getShort();

				this.buffers = new byte[2];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				temp = ByteBuffer.wrap(this.buffers, 0, 2);
				temp.order(ByteOrder.LITTLE_ENDIAN);
				wtmpRcd.iExit = temp.getShort();

				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				temp = ByteBuffer.wrap(this.buffers, 0, 4);
				temp.order(ByteOrder.LITTLE_ENDIAN);
				wtmpRcd.iSession = temp.getInt();

				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				temp = ByteBuffer.wrap(this.buffers, 0, 4);
				temp.order(ByteOrder.LITTLE_ENDIAN);

				// The seconds are read as an unsigned 32-bit value: the int's hex text is parsed
				// as a long, so 0xFFFFFFFF gives 4,294,967,295 rather than -1. Multiplying by 1000
				// gives milliseconds, which are formatted in the JVM's default time zone.
				long lData = Long.parseLong(Integer.toHexString(temp.getInt()),
						16);
				lData *= 1000L;
				Date d = new Date();
				d.setTime(lData);
				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				wtmpRcd.sTime = sf.format(d);

				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				// ignore
				temp = ByteBuffer.wrap(this.buffers, 0, iLen);
				temp.order(ByteOrder.LITTLE_ENDIAN);

				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				// The address bytes are taken in big-endian order, unlike the fields before them,
				// and passed to IpUtils.ipFromInt as an unsigned value; if fewer than 4 bytes
				// remain, getInt throws and the catch block takes over.
				temp = ByteBuffer.wrap(this.buffers, 0, iLen);
				temp.order(ByteOrder.BIG_ENDIAN);
				String sSrcIp = Integer.toHexString(temp.getInt());
				wtmpRcd.sAddr = IpUtils.ipFromInt(Long.parseLong(sSrcIp,16));

				// These 32 bytes are read only to bring the pointer to the end of the 384-byte
				// record.
				this.buffers = new byte[32];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;
			} else if (iFlag == SOLARIS) // Solaris
			{
				// Solaris layout, 372 bytes in all: user (32), id (4), line (32), pid, a short
				// type, a skipped short, termination and exit shorts, seconds, session, 24 skipped
				// bytes, a 2-byte field and the host (258). Numbers here use ByteBuffer's default
				// big-endian order.
				this.buffers = new byte[32];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				wtmpRcd.sUser = new String(this.buffers, 0, iLen).trim();

				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				wtmpRcd.sId = new String(this.buffers, 0, iLen).trim();

				this.buffers = new byte[32];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				wtmpRcd.sLine = new String(this.buffers, 0, iLen).trim();

				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				ByteBuffer temp = ByteBuffer.wrap(this.buffers, 0, iLen);
				wtmpRcd.iPid = temp.getInt();

				this.buffers = new byte[2];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				temp = ByteBuffer.wrap(this.buffers, 0, iLen);
				// Any value outside 0 to 9 throws in the UT_TYPE lookup, and the catch block
				// handles it.
				wtmpRcd.sType = this.UT_TYPE[temp.getShort()];

				this.buffers = new byte[2];
				// These two bytes are read and not used.
				iLen = rf.read(this.buffers, 0, this.buffers.length);

				this.buffers = new byte[2];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				temp = ByteBuffer.wrap(this.buffers, 0, 2);
				wtmpRcd.iTermination = temp.getShort();

				this.buffers = new byte[2];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				temp = ByteBuffer.wrap(this.buffers, 0, 2);
				wtmpRcd.iExit = temp.getShort();

				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				temp = ByteBuffer.wrap(this.buffers, 0, 4);

				long lData = Long.parseLong(Integer.toHexString(temp.getInt()),
						16);
				lData *= 1000L;
				Date d = new Date();
				d.setTime(lData);
				SimpleDateFormat sf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				wtmpRcd.sTime = sf.format(d);

				this.buffers = new byte[4];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				temp = ByteBuffer.wrap(this.buffers, 0, 4);
				wtmpRcd.iSession = temp.getInt();

				// The 24 bytes here and the 2 below are read only to reach the host field.
				this.buffers = new byte[24];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				this.buffers = new byte[2];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;

				this.buffers = new byte[258];
				if ((iLen = rf.read(this.buffers, 0, this.buffers.length)) < 0)
					return false;
				wtmpRcd.sHost = new String(this.buffers, 0, iLen).trim();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// On any exception the reader moves to the start of the next record, and the caller
			// still gets true, with whatever fields were filled before the failure.
			if (lStart >= 0) {
				try {
					rf.seek(lStart + getBufferSize(iFlag));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		return true;
	}
}
