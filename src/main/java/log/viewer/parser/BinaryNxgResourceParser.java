/*
 * Decodes fixed-length binary resource-log records and serves them to the viewer's paging,
 * preview, export, CSV and XML conversion, splitting, filtering, report and DB-wizard features.
 * The records hold allowed and denied packet counts, CPU usage and memory usage. Most paths open a
 * plain file, a .gz stream or a zip entry, then take the record type and record length from the
 * file or entry name through getNXGLogType and getBufferSize. They fix the byte order with
 * setByteOrder and cut the bytes into whole records. nxgParser decodes each record into shared
 * fields such as sTime and sPackets, and toCSV, toString, toRegulaExString and setParsingData
 * format those fields, so formatting must follow the decode it belongs to. Results leave through
 * the inherited display data, read-file listeners, progress events, output files or JDBCConnect
 * tables. Outcome flags such as isStop, isParsingError and isReadLastPage are left in fields for
 * the caller to read.
 */
package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.basis.util.inner_DecimalFormat;
import java.io.BufferedInputStream;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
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
import log.viewer.pool.JDBCConnect;
import org.apache.commons.collections.FastArrayList;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/*
 * Parser for binary NXG resource logs (admitted/denied packets, CPU and memory usage).
 */
public class BinaryNxgResourceParser extends AbstractParser implements LogHandler
{
	/**
	 * Record type used by filter and filterAnalysis. filter sets it for each input file or zip
	 * entry before handing records over, because filterAnalysis takes no type argument and reads
	 * this field instead.
	 */
	private int iLogFlag=0;

	/**
	 * Holds the record that filterAnalysis decodes. filterAnalysis takes no record parameter, so
	 * filter copies each record into this array just before every call.
	 */
	private byte[] bTemps;

	/**
	 * Record counter shared by filter, filterAnalysis and reportDBWizard. filterAnalysis adds one
	 * per record, and reportDBWizard's helpers add one batch at a time. The value feeds progress
	 * events and the line count stored in the master table.
	 */
	int iLine = 0;

	// Length of pieces of data
	public static final int ADMITTED_NEW_SIZE = 64;
	public static final int ADMITTED_SIZE = 56;
	public static final int DENIED1000_SIZE = 32;
	public static final int DENIED2000_SIZE = 48;
	/**
	 * Scratch view that is re-wrapped for every field. ByteBuffer.wrap(array, offset, length) sets
	 * the position to offset, so the following getInt or getLong reads the bytes that start at
	 * that offset.
	 */
	private ByteBuffer byteBufferTemp;
	/**
	 * Set only by setByteOrder and applied to every wrapped view, so setByteOrder must run before
	 * the first record of a pass is decoded.
	 */
	private ByteOrder byteOrder;
	/**
	 * Running count of bytes converted by conversionCSV and conversionXML. It survives between
	 * calls, so several calls can report progress against one offset. It is reset only when
	 * iSaveIndex is 0 or when a run ends stopped.
	 */
	int iConvPos=0;
	
	/**
	 * Set true by readBinTail. dump and read consult it and clear it when they decide whether the
	 * page just loaded is the last one.
	 */
	boolean isLastpage=false;

	/**
	 * Handed to ConversionXmlParser.createXML by conversionXML. setFinalSavePath ignores null or
	 * empty values, so the earlier path stays in place.
	 */
	String sClientSavePath;

	/**
	 * Decoded time of the latest record, formatted by calcTime. Each decoder overwrites only the
	 * fields of its own record type, so the other fields keep values from earlier records. The
	 * formatters read only the fields that belong to the type they are given.
	 */
	private String sTime;

	private String sAvg;
	private String sTotal;
	private String sPackets;
	private String sBytes;
	private String sSession;

	/**
	 * Listeners notified by fireFileRead. addReadFileListener refuses a listener that is already
	 * present, so each one receives an event once.
	 */
	private Vector vcReadFileListener=new Vector();
	
	/**
	 * Shared instance handed out by getInstance. The decoded values live in instance fields, so
	 * one decode and its formatting must not interleave with another decode on the same object.
	 */
	private static final ParserHandler parser = new BinaryNxgResourceParser();
	
	/**
	 * returns singleton parser object
	 */
	public static ParserHandler getInstance() {
		return parser;
	}
	

	/**
	 * Sends one record to the decoder for its type. Flags other than the four handled here leave
	 * every field as it was. Any exception from a decoder is swallowed, so callers then format
	 * whatever values the fields already held.
	 */
	public void nxgParser(byte[] bs, int iLogFlag, int iVersion){

		try{

			switch(iLogFlag){

			case CommonData.ALLOW_PACK_LOG:	
				nxgAllowPackParser(bs);

				break;

			case CommonData.DENY_PACK_LOG:
				nxgDenyPackParser(bs);

				break;
			case CommonData.CPU_USAGE_LOG:
				nxgCpuUsageParser(bs);

				break;
			case CommonData.MEM_USAGE_LOG:
				nxgMemUsageParser(bs);

				break;
			}
		}catch(Exception e){
		}
	}
	/**
	 * Treats the value as whole seconds since the epoch. The parameter is a long, so the multiply
	 * by 1000 cannot overflow int range. The milliseconds go through the inherited sdfFormat into
	 * sTime. Example: 60 becomes 60000 ms, one minute after the epoch, shown in that formatter's
	 * time zone.
	 */
	private void calcTime(long lData)
	{
		lData = lData * 1000;
		Date date = new Date();
		date.setTime(lData);
		sTime = sdfFormat.format(date);
	}

	/**
	 * Memory records are 12 bytes long, matching getBufferSize. The time is at offset 0, the
	 * average at 4 and the total at 8, each a signed 4-byte int read in byteOrder and stored as
	 * decimal text.
	 */
	private void nxgMemUsageParser(byte[] bs) {
		//----------- Date time

		byteBufferTemp = ByteBuffer.wrap(bs,0,4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());
		//------------ Average 
		byteBufferTemp = ByteBuffer.wrap(bs,4,4);
		byteBufferTemp.order(byteOrder);
		sAvg = byteBufferTemp.getInt()+"";
		//------------ Total
		byteBufferTemp = ByteBuffer.wrap(bs,8,4);
		byteBufferTemp.order(byteOrder);
		sTotal = byteBufferTemp.getInt()+"";


	}

	/**
	 * CPU records are 8 bytes long: the time at offset 0 and the average at 4. sTotal is not
	 * written here, and the CPU branches of the formatters never read it.
	 */
	private void nxgCpuUsageParser(byte[] bs) {

		//	----------------------------------------------------------
		//							DATE TIME

		byteBufferTemp = ByteBuffer.wrap(bs,0,4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());
		/////////////////////////////////  Avg
		byteBufferTemp = ByteBuffer.wrap(bs,4,4);
		byteBufferTemp.order(byteOrder);
		sAvg = byteBufferTemp.getInt()+"";
	}

	/**
	 * Allowed-packet records are 32 bytes long. The time is at offset 0, the session count is a
	 * 4-byte int at 12, the packet count is an 8-byte long at 16 and the byte count is an 8-byte
	 * long at 24.
	 */
	private  void nxgAllowPackParser(byte[] bs) {

		//	----------------------------------------------------------
		//							DATE TIME

		byteBufferTemp = ByteBuffer.wrap(bs,0,4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());

		///////////////////////////////  session
		byteBufferTemp = ByteBuffer.wrap(bs,4,4);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(bs,12,4);
		byteBufferTemp.order(byteOrder);
		// Decimal text of the signed 32-bit int found at offset 12.
		sSession = byteBufferTemp.getInt()+"";
		/////////////////////////////////  Packet
		byteBufferTemp = ByteBuffer.wrap(bs,16,8);
		byteBufferTemp.order(byteOrder);
		sPackets = byteBufferTemp.getLong()+"";
		/////////////////////////////////  Bytes
		byteBufferTemp = ByteBuffer.wrap(bs,24,8);
		byteBufferTemp.order(byteOrder);
		// The byte count is rebuilt from its hex text. For a negative long, Long.toHexString gives
		// 16 digits. When the top 32 bits are all ones, the first 8 digits are dropped and the
		// remaining 8 parse as an unsigned 32-bit value. Example: -1 gives ffffffffffffffff, which
		// becomes ffffffff and then 4294967295. A non-negative value keeps its digits and parses
		// back to the same number.
		String sTmp = Long.toHexString(byteBufferTemp.getLong());
		if(sTmp.startsWith("ffffffff"))
		{
			sTmp = (sTmp).substring(8);
		}
		sBytes = Long.parseLong(sTmp, 16)+"";
	}
	/**
	 * Denied-packet records use the same 32-byte frame, with the time at 0, packets at 16 and
	 * bytes at 24. No session is decoded, and the byte count is printed as a plain signed long
	 * without the high-bit handling used for allowed packets.
	 */
	private void nxgDenyPackParser(byte[] bs) {

		//	----------------------------------------------------------
		//							DATE TIME

		byteBufferTemp = ByteBuffer.wrap(bs,0,4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());

		byteBufferTemp = ByteBuffer.wrap(bs,4,4);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(bs,12,4);
		byteBufferTemp.order(byteOrder);
		/////////////////////////////////  Packet
		byteBufferTemp = ByteBuffer.wrap(bs,16,8);
		byteBufferTemp.order(byteOrder);
		sPackets = byteBufferTemp.getLong()+"";
		/////////////////////////////////  Bytes
		byteBufferTemp = ByteBuffer.wrap(bs,24,8);
		byteBufferTemp.order(byteOrder);
		sBytes = byteBufferTemp.getLong()+"";
	}
	
	
	/**
	 * Rebuilds vcParsingData from the fields left by the last nxgParser call. In advanced mode the
	 * CSV line goes to the inherited setParsingData(String), which splits it. Otherwise the
	 * columns are added in a fixed order per type; allowed packets give time, session, packets and
	 * bytes. Unknown flags leave the vector empty, and the protected runReport skips such records.
	 * iStartLine is not read.
	 */
	public void setParsingData(int iStartLine, int iLogFlag, boolean isAdvanceSet)
	{
		vcParsingData.clear();
		if(isAdvanceSet)
		{
			setParsingData(toCSV(iLogFlag));
		}
		else
		{
			switch(iLogFlag)
			{
			case CommonData.ALLOW_PACK_LOG:	
				vcParsingData.add(sTime);
				vcParsingData.add(sSession);	
				vcParsingData.add(sPackets);	
				vcParsingData.add(sBytes);	
				break;

			case CommonData.DENY_PACK_LOG:
				vcParsingData.add(sTime);
				vcParsingData.add(sPackets);	
				vcParsingData.add(sBytes);
				break;
			case CommonData.CPU_USAGE_LOG:
				vcParsingData.add(sTime);
				vcParsingData.add(sAvg);	
				break;
			case CommonData.MEM_USAGE_LOG:
				vcParsingData.add(sTime);	
				vcParsingData.add(sAvg);	
				vcParsingData.add(sTotal);
				break;
			}
		}
	}
	
	/**
	 * Appends the current record's CSV line to the displayed text through the inherited textAdd.
	 * lStartLine is accepted but not read.
	 */
	public void addWELFData(long lStartLine, int iLogFlag) {
		textAdd(toCSV(iLogFlag), true);
	}
	
	/**
	 * Reloads the server properties on every call, then reads the endian.resource value as an
	 * integer. 0 selects little-endian and any other integer selects big-endian. iVersion is not
	 * consulted, so every log version uses the same setting.
	 */
	public void setByteOrder(int iVersion)
	{
		CommonData.loadServerProperties();

		int iEndian=Integer.parseInt(CommonData.mapServerProperty.get("endian.resource"));
		if(iEndian==0)	
			byteOrder=	ByteOrder.LITTLE_ENDIAN;
		else	
			byteOrder=	ByteOrder.BIG_ENDIAN;
		
	}
	
	/**
	 * Fills the display with one page of records: at most eLine records, starting at record number
	 * sLine. Indexed projects go to readIndexing, .zip files go through readZip and dump, .gz
	 * files are decompressed and skipped forward, and any other file is read by position through a
	 * FileChannel. Each branch turns the start record into a byte offset by multiplying it by the
	 * record size from getBufferSize. Each branch ends by setting isReadLastPage, which tells the
	 * caller whether another page exists, and isLineOver, which tells it the start lay past the
	 * end of the data.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void read (ProjectHandler o) throws Exception
	{
		projectHandler=o;
		vcTempColPattern = null;

		// Works from a copy of the column patterns, so later edits to the log handler do not
		// change this pass.
		vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();

		isAdvanceSetting = isAdvanceSetting();
		

		if(!arData.isEmpty())
		{
			arData.clear();
			arSrcData.clear();
		}
		// Outcome flags are reset before branching, so a stop or error from an earlier run does
		// not carry into this page.
		isLastpage=false;
		isLineOver=false;
		isStop=false;
		isParsingError=false;
		iErrorType=-1;
		int iRead = 0,iTotal=0,i=0,iSize=0,iCount=0;

		if(projectHandler.isFlag)		
		{
			readIndexing(o,-1,-1);
			return;
		}
		else if(projectHandler.sOpenFile.endsWith(".zip"))
		{
			readZip(projectHandler);
		}
		
		else if(projectHandler.sOpenFile.endsWith(".gz"))	
		{
			// parsing gz binary
			
			GZIPInputStream gin = null; 
			try
			{	
				File ff = new File(projectHandler.sOpenFile);
				String sName = ff.getName();
				// The record type comes from the file name and fixes the record size; a CPU log,
				// for example, gives 8-byte records.
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
				int iBUFFER_SIZE = getBufferSize(iLogFlag,projectHandler.iVersion);

				FileInputStream fin = new FileInputStream(projectHandler.sOpenFile);
				gin = new GZIPInputStream(fin);
				
				// Byte offset of the first wanted record in the decompressed stream. With 32-byte
				// records and sLine 100 the offset is 3200.
				long lPointer = iBUFFER_SIZE * projectHandler.sLine;
				
				//skipping already parsed line records.
				long lSize = CommonData.getGZOrginalFileSize(projectHandler.sOpenFile);
				// lReadFileSize is set to the decompressed size. A start offset beyond that size
				// sets isLineOver and returns without reading any record.
				lReadFileSize=lSize;
				if((0<=iBUFFER_SIZE * projectHandler.sLine) && (lSize>=iBUFFER_SIZE * projectHandler.sLine))
					gin.skip(lPointer);
				else
				{
					isLineOver=true;
					return;
				}
				
				// buffer for one page of records
				byte[] bBuffers = new byte[iBUFFER_SIZE * projectHandler.eLine];

				int i1=0,iLine=0,iCount1=0;

				// resetting 
				removeData();

				// The byte order must be fixed before the first nxgParser call of this page.
				setByteOrder(projectHandler.iVersion);


				// A single GZIP read can return fewer bytes than requested. The inner loop keeps
				// reading into the rest of the buffer until the page buffer is full or the stream
				// ends.
				while( ( (iRead = gin.read(bBuffers, 0, bBuffers.length)) >= 0))
				{


					// Buffering until bBuffer is full!!!
					while(iRead!=(iBUFFER_SIZE * projectHandler.eLine))
					{
						byte[] bBytes = new byte[(iBUFFER_SIZE * projectHandler.eLine)-iRead];
						int iPart = gin.read(bBytes);
						if(iPart>=0)
						{
							System.arraycopy(bBytes,0,bBuffers,iRead,iPart);
							iRead = iRead + iPart;

						}
						else break;
					}
					// Divide the buffer into records of iBUFFER_SIZE and 
					// process each record
					iCount1 = iRead / iBUFFER_SIZE;
					// Only whole records are decoded. Seventy bytes of 32-byte records give two
					// records, and the 6 bytes left over are not used.
					byte[] bTemps = new byte[iBUFFER_SIZE];
					i1 = 0;
					while(i1<iCount1)
					{

						System.arraycopy(bBuffers,i1*iBUFFER_SIZE,bTemps,0,iBUFFER_SIZE);
						nxgParser(bTemps,iLogFlag,projectHandler.iVersion);

						// Each record is decoded into the fields and its CSV line appended. The
						// line number passed is the absolute record number, sLine plus the
						// position on the page.
						addWELFData(projectHandler.sLine+iLine,iLogFlag);
						iLine++;
						// Stops as soon as the page holds eLine records. The same test after the
						// inner loop then ends the outer read loop.
						if(iLine==projectHandler.eLine)
						{
							break;
						}
						i1++;
					}
					if(iLine==projectHandler.eLine)
					{
						break;
					}

				}

				// Full page. One extra byte is read to learn whether more data follows: if it
				// does, this page is not the last; if the stream has ended, this page is the last
				// one.
				if(iLine >= projectHandler.eLine && !isLastpage)
				{
					if(iLine==projectHandler.eLine) 
					{

						try
						{

							if(gin.read()>=0)
							{
								if(!isLastpage && iLine>=projectHandler.eLine)
									isReadLastPage=false;
							}
							else
							{
								//end of the file in case last record coincide with lline end

								if(iLine==0)
									isLineOver=true;
								else
									isLineOver=false;
								isReadLastPage=true;
								isLastpage=false;
							}
						}
						catch(IOException ie)
						{
							isReadLastPage=true;
							isLastpage=false;
						}
					}

				}
				else
				{
					// Short page. The stream ended before eLine records arrived, so this is the
					// last page, and a page with no records at all marks the start as past the
					// end.
					if(iLine==0)
						isLineOver=true;
					else
						isLineOver=false;

					isLastpage=false;
					isReadLastPage=true;
				}
				gin.close();

			}
			catch (EOFException eof) {
				// End of stream during a skip or read also sets isLineOver. Each failure kind
				// stores its own iErrorType for the caller, and a general exception stores 0.
				isLineOver=true;
				isParsingError=true;
				iErrorType = CommonData.PARSING_ERROR_EOF;
			      System.out.println("EOF reached");
			    }
			catch (FileNotFoundException fe)
			{
				isParsingError=true;
				iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
				System.out.println("[GZIPNXGParser][read]FileNotFoundException : "+ fe);
			}
			catch (IOException ioe)
			{
				isParsingError=true;
				iErrorType = CommonData.PARSING_ERROR_IO;
				System.out.println("[GZIPNXGParser][read]IO Error : " + ioe);
			} 
			catch (Exception ex) {
				System.out.println("[GZIPNXGParser][read]Exception : "+ex.getMessage());
				isParsingError=true;
				iErrorType = 0;
				ex.printStackTrace();
			}
			finally
			{
				try
				{
					if(gin!=null)
						gin.close();
				}
				catch(Exception ex)
				{
				}
			}
			
		}// end loading compressed file

		// Loading uncompressed binary file
		else
		{
			// Uncompressed path. The record type and size come from the file name, as in the .gz
			// branch.
			File ff = new File(projectHandler.sOpenFile);
			String sName = ff.getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
			int iBUFFER_SIZE = getBufferSize(iLogFlag,projectHandler.iVersion);

			// Direct buffer sized for one page, so a single channel read loads at most eLine
			// records.
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(projectHandler.eLine * iBUFFER_SIZE);		
			setByteOrder(projectHandler.iVersion);
			RandomAccessFile rf = null;
			FileChannel fc=null;
			byte[] bTempBytes = null;
			try
			{
				rf = new RandomAccessFile(projectHandler.sOpenFile,"r");
				lReadFileSize=rf.length();

				fc = 	rf.getChannel();
				System.out.println("fc.size() : "+ fc.size());
				System.out.println("(BUFFER_SIZE * handler.sLine) : "+ (iBUFFER_SIZE * projectHandler.sLine));
				// A start offset past the file length sets isLineOver and returns before any read.
				// A start exactly at the end is allowed and yields an empty page.
				if((0 > iBUFFER_SIZE * projectHandler.sLine) || (fc.size() < iBUFFER_SIZE * projectHandler.sLine))
				{
					isLineOver=true;		
					return;
				}
				
				// The channel shares its position with rf, so moving the channel also moves rf's
				// file pointer. The last-page test below relies on that shared position.
				fc.position(iBUFFER_SIZE * projectHandler.sLine);
				iSize = fc.read(byteBuffer);
				// flip limits reading to the bytes just loaded. Dividing by the record size
				// ignores any partial record at the end, and a read at end of file returns -1,
				// which gives a count of 0.
				byteBuffer.flip();
				iCount = iSize / iBUFFER_SIZE;
				bTempBytes = new byte[iBUFFER_SIZE];
				for(i=0;i<iCount;i++){


					byteBuffer.get(bTempBytes,0,iBUFFER_SIZE);  
					nxgParser(bTempBytes,iLogFlag,projectHandler.iVersion);
					iTotal++;

					addWELFData(projectHandler.sLine+i,iLogFlag);

				}


				byteBuffer.clear();

				// More data remains when the file pointer has not reached the file length and a
				// full page was read. Otherwise this page is the last, unless the run was stopped.
				if(rf.getFilePointer()!=rf.length() && !isLastpage && iTotal>=projectHandler.eLine)
				{
					isReadLastPage=false;
				}
				else
				{
					isLastpage=false;
					if(!isStop)
					{
						if(iTotal==0)
							isLineOver=true;
						else
							isLineOver=false;

						isReadLastPage=true;
					}
					else
						isReadLastPage=false;
				}
				fc.close();
				rf.close();
			} 
			catch (EOFException eof) {
				isLineOver=true;
				isParsingError=true;
				iErrorType = CommonData.PARSING_ERROR_EOF;
			      System.out.println("EOF reached");
			    }
			catch (FileNotFoundException fe)
			{
				isParsingError=true;
				iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
				System.out.println("[BinNXGParser][read]FileNotFoundException : "+ fe);
			}
			catch (IOException ioe)
			{
				isParsingError=true;
				iErrorType = CommonData.PARSING_ERROR_IO;

				System.out.println("IO Error " + ioe);
			}catch (Exception ex) {

				ex.printStackTrace();
				System.out.println("[BinNxgParser][read(ProejctHandler o)]");
				isParsingError=true;
				iErrorType = 0;
			}
			finally
			{
				try
				{
					if(fc!=null)
						fc.close();
					if(rf!=null)
						rf.close();
				}
				catch(Exception e)
				{
				}
			}
		}
	}// end read()


	/**
	 * Loads a page made only of the records whose byte offsets are listed in arIndex, as built for
	 * filtered views. Plain files seek straight to each offset. Zip entries and .gz streams can
	 * only move forward, so before each record they skip the gap between the end of the previous
	 * record and the next offset; this needs the offsets in ascending order. Records are decoded
	 * and appended with line numbers counted from lStartReportLine, and isReadLastPage is worked
	 * out from the report line counters.
	 */
	@Override
	public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
		try {
			this.projectHandler = projectHandler;
			this.isLineOver = false;
			this.isStop = false;
			this.isParsingError = false;
			this.iErrorType = -1;
			this.isReadLastPage = false;
			this.vcTempColPattern = null;
			this.vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
			this.isAdvanceSetting = isAdvanceSetting();
			int iTotal = 0;

			// The record type and size come from sReportOpenFileName rather than from sOpenFile.
			String sName = new File(projectHandler.sReportOpenFileName).getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName); // 로그 파일 종류(flag 값).

			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
			byte bWrapBytes[] = new byte[iBUFFER_SIZE];

			setByteOrder(projectHandler.iVersion); // 로그 파일 Version별 Byte Ordering 설정.

			String sLowerOpenFile = projectHandler.sReportOpenFileName.toLowerCase();
			String sOpenFile = projectHandler.sReportOpenFileName;

			if (sLowerOpenFile.endsWith(".zip")) { // 파일 확장자가 ".zip" 인 경우.
				ZipFile zfile = new ZipFile(new File(projectHandler.sReportOpenFileName));
				// The entry to read is chosen by sReportZipFile.
				ZipEntry ze = getZipEntry(zfile, sOpenFile, projectHandler.sReportZipFile);

				int iRead = 0;
				int iReadCount = 0;
				byte[] bs = null;
				DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));
				for (int i = 0; i < projectHandler.arIndex.size(); i++) { // 인덱싱된 엔트리만 데이터를 읽음.
					if (i == 0) {
						bin.skip(projectHandler.arIndex.get(i));
					} else {
						// Gap between the end of the previous record and the next offset. With
						// offsets 0 and 96 and 32-byte records, the first skip is 0 bytes and the
						// second is 96 - (0 + 32) = 64 bytes.
						bin.skip(projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i - 1) + (iBUFFER_SIZE)));
					}

					// A short read is completed in pieces, so the whole record is in the buffer
					// before it is decoded.
					iRead = bin.read(bWrapBytes);
					while (iRead != iBUFFER_SIZE) {
						bs = new byte[iBUFFER_SIZE - iRead];
						iReadCount = bin.read(bs);
						if (iReadCount < 0) {
							break;
						}
						System.arraycopy(bs, 0, bWrapBytes, iRead, iReadCount);
						iRead += iReadCount;
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);
				}//end for i < arIndex.size()

				bin.close();
				zfile.close();
			} else if (sLowerOpenFile.endsWith(".gz")) { // 파일 확장자가 ".gz" 인 경우.
				int iRead = 0;
				int iReadCount = 0;
				byte[] bs = null;
				GZIPInputStream gin = new GZIPInputStream(new FileInputStream(sOpenFile));
				for (int i = 0; i < projectHandler.arIndex.size(); i++) { // 인덱싱된 엔트리만 데이터를 읽음.
					if (i == 0) {
						gin.skip(projectHandler.arIndex.get(i));
					} else {
						gin.skip(projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i - 1) + (iBUFFER_SIZE)));
					}

					iRead = gin.read(bWrapBytes);
					while (iRead != iBUFFER_SIZE) {
						bs = new byte[iBUFFER_SIZE - iRead];
						iReadCount = gin.read(bs);
						if (iReadCount < 0) {
							break;
						}
						System.arraycopy(bs, 0, bWrapBytes, iRead, iReadCount);
						iRead += iReadCount; // buffer유지 : 입력시작위치를 이동시킨다
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);
				}//end for i < arIndex.size()
				gin.close();
			} else { // 파일 확장자가 ".zip" 혹은 ".gz"가 아닌 경우.
				RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
				for (int i = 0; i < projectHandler.arIndex.size(); i++) { // 인덱싱된 엔트리만 데이터를 읽음.
					// Random access needs no gap arithmetic, because each offset is reached
					// directly with seek.
					rf.seek(projectHandler.arIndex.get(i));
					rf.read(bWrapBytes, 0, bWrapBytes.length);
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);
				}//end for i < arIndex.size()
				rf.close();
			}

			iTotal = projectHandler.arIndex.size();
			try {
				// The page is the last one when start plus page length equals the total report
				// count, or when fewer offsets than lEndReportLine were read. Start 900 with page
				// length 100 and count 1000 gives true.
				if ((projectHandler.lStartReportLine + projectHandler.lEndReportLine) == projectHandler.lCountReport) {
					isReadLastPage = true; // 읽고자 하는 현재 페이지가 마지막 페이지 인 결과값을 설정.
				} else {
					if(iTotal < projectHandler.lEndReportLine) {
						isReadLastPage = true; // 읽고자 하는 현재 페이지가 마지막 페이지 인 결과값을 설정.
					} else {
						isReadLastPage = false; // 읽고자 하는 현재 페이지가 마지막 페이지가 아닌 결과값을 설정.
					}
				}
			} catch (Exception ex) {
				isReadLastPage = false;
			}
		}//end try
		catch (FileNotFoundException fe) {
			// File-not-found is stored as error type 1 in this method, and every failure also
			// clears isReadLastPage.
			this.isParsingError = true;
			this.iErrorType = 1;
			this.isReadLastPage = false;
			System.out.println("[BinNXGParser][readIndexing]FileNotFoundException : " + fe);
		} catch (IOException ioe) {
			this.isParsingError = true;
			this.iErrorType = CommonData.PARSING_ERROR_IO;
			this.isReadLastPage = false;
			System.out.println("[BinNXGParser][readIndexing] IOException : " + ioe.getMessage());
		} catch (Exception ex) {
			System.out.println("[BinNXGParser][readIndexing] Exception : " + ex.getMessage());
			this.iErrorType = 0;
			this.isParsingError = true;
			this.isReadLastPage = false;
		}
	}

	/**
	 * Writes the records listed in arIndex to out as text, reading from a source the caller has
	 * already opened. A DataInputStream is treated as a zip entry stream, a GZIPInputStream as a
	 * .gz stream, and anything else is cast to RandomAccessFile. For each record the decoded line
	 * at index 0 of arSrcData is written and removeData is called, so only one record is in play
	 * at a time. A progress record then goes out, with iFilter as the running count. Exceptions
	 * are printed and end the export.
	 */
	@Override
	public void exportReport(ProjectHandler projectHandler, Object objReadFile, OutputStream out, long lCurrnetPosition, long lStartLine, int iExportKind) {
		try {
			// The inherited export step runs before any record of this class is written.
			super.exportReport(projectHandler, objReadFile, out, lCurrnetPosition, lStartLine, iExportKind);

			ProgressRecord rcdProgress = new ProgressRecord();

			String sName = new File(projectHandler.sReportOpenFileName).getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName); // 로그 파일 종류(flag 값).

			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
			byte bWrapBytes[] = new byte[iBUFFER_SIZE];

			setByteOrder(projectHandler.iVersion);
			// The entry stream is assumed to start at its first byte, so the first skip covers the
			// whole first offset.
			if (objReadFile instanceof DataInputStream) {
				int iRemainder = 0;
				int iRead = 0;
				long lProgress = 0; // 파일 progress 값.
				long lSkipPosition = 0;
				DataInputStream bin = (DataInputStream) objReadFile;
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					if (i == 0) {
						lProgress = projectHandler.arIndex.get(i);
						bin.skip(lProgress);
					} else {
						lSkipPosition = projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i - 1) + (iBUFFER_SIZE)); // skip 시킬 크기.
						bin.skip(lSkipPosition);
					}

					iRead = bin.read(bWrapBytes);
					while (iRead != iBUFFER_SIZE) {
						byte[] bs = new byte[iBUFFER_SIZE - iRead];
						iRemainder = bin.read(bs);
						if (iRemainder < 0) {
							break;
						}
						System.arraycopy(bs, 0, bWrapBytes, iRead, iRemainder);
						iRead += iRemainder; // buffer유지 : 입력시작위치를 이동시킨다
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);

					// Text of the record just decoded. removeData follows the write, so the next
					// record's text is again at index 0.
					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
					removeData();
					lProgress += lSkipPosition;
					if (lStartLine <= 0 && i == 0) { // 표시할 log index에 filter가 설정되어 있지 않은 경우.
						iFilter = 0;
						rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
						rcdProgress.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName() + "(" + projectHandler.sReportZipFile + ")";
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.lCurrent = iFilter;
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						fireProgressValue(rcdProgress);
					} else {
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
						rcdProgress.sOpenFileName = new File(projectHandler.sReportOpenFileName).getName() + "(" + projectHandler.sReportZipFile + ")";
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.isDataTransfer = true;
						fireProgressValue(rcdProgress);
					}
					iFilter++;
				}//end for i < arIndex.size()
			} else if (objReadFile instanceof GZIPInputStream) {
				long lSkipPosition = 0;
				this.projectHandler = projectHandler;
				int iRead = 0;
				int iReadCount = 0;
				byte[] bs = null;
				removeData();

				GZIPInputStream gin = (GZIPInputStream) objReadFile;
				// iFilter continues from lStartLine. The stream is taken to sit just past the
				// record at lCurrnetPosition, so for a continued export the first skip is
				// arIndex[0] minus (lCurrnetPosition plus one record). Position 3200 with 32-byte
				// records and a first offset of 4000 skips 768 bytes.
				iFilter = (int) lStartLine;

				long lProgress = lCurrnetPosition;
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					if(lStartLine == 0 && i == 0) {
						lSkipPosition = projectHandler.arIndex.get(i);
						gin.skip(lSkipPosition);
					} else if(i == 0) { // skip 시킬 크기를 한번만 구함.
						lSkipPosition = (projectHandler.arIndex.get(i) - (lCurrnetPosition+iBUFFER_SIZE)); // skip 시킬 크기.
						gin.skip(lSkipPosition);
					} else {
						lSkipPosition = projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i - 1) + (iBUFFER_SIZE)); // skip 시킬 크기.
						gin.skip(lSkipPosition);
					}

					iRead = gin.read(bWrapBytes);
					while (iRead != iBUFFER_SIZE) {
						bs = new byte[iBUFFER_SIZE - iRead];
						iReadCount = gin.read(bs);
						if (iReadCount < 0) {
							break;
						}
						System.arraycopy(bs, 0, bWrapBytes, iRead, iReadCount);
						iRead += iReadCount; // buffer유지 : 입력시작위치를 이동시킨다
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);

					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
					removeData();
					lProgress += lSkipPosition;
					if (lStartLine <= 0 && i == 0) { // 표시할 log index에 filter가 설정되어 있지 않은 경우.
						rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
						rcdProgress.sOpenFileName = sName;
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.lCurrent = iFilter;
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						fireProgressValue(rcdProgress);
					} else {
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
						rcdProgress.sOpenFileName = sName;
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.isDataTransfer = true;
						fireProgressValue(rcdProgress);
					}
					iFilter++;
				}//end for i < arIndex.size()
			} else {
				// Random-access source: each offset is reached with seek, so nothing about the
				// previous position needs tracking.
				RandomAccessFile rf = (RandomAccessFile) objReadFile;
				long lProgress = 0; // 파일 progress 값.
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					lProgress = projectHandler.arIndex.get(i);
					rf.seek(lProgress);
					rf.read(bWrapBytes, 0, bWrapBytes.length);
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine+i, iLogFlag);
					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
					removeData();
					if (lStartLine <= 0 && i == 0) { // 표시할 log index에 filter가 설정되어 있지 않은 경우.
						iFilter = 0;
						rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
						rcdProgress.sOpenFileName = sName;
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.lCurrent = iFilter;
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						fireProgressValue(rcdProgress);
					} else {
						rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
						rcdProgress.sOpenFileName = sName;
						rcdProgress.lTotalSize = projectHandler.lCountReport;
						rcdProgress.lCurrent = iFilter;
						rcdProgress.lCurrentSize = iFilter;
						rcdProgress.sSaveFileName = iFilter + "";
						rcdProgress.isDataTransfer = true;
						fireProgressValue(rcdProgress);
					}
					iFilter++;
				}//end for i < arIndex.size()
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Decodes up to 20 records from the start of a file into CSV lines for a preview. For a .zip,
	 * only the first entry that is not a directory and has a positive size is used, and that
	 * entry's own name picks the record type. A .gz or plain file with no whole record sets
	 * isParsingError with error type 1. Any exception sets isParsingError and returns whatever
	 * lines were collected so far.
	 */
	@Override
	public Vector<String> readPreviewData(String sPath, int iVersion, String sEncoding, int iMergeLineCount) throws Exception {
		this.isParsingError = false;
		this.isStop = false;
		this.isAscii = false;

		Vector<String> vcData = new Vector<String>();
		try {
			setByteOrder(iVersion); // 로그 파일 Version별 Byte Ordering 설정.

			if (sPath.endsWith(".zip")) { // 파일 확장자가 ".zip" 인 경우.
				ZipFile zfile = new ZipFile(new File(sPath));
				Enumeration entries = zfile.getEntries();
				ZipEntry ze = null;
				int iRead = 0;
				int iReadCount = 0;
				byte bs[] = null;
				while (entries.hasMoreElements()) {
					ze = (ZipEntry) entries.nextElement();
					if (!ze.isDirectory() && ze.getSize() > 0) {
						DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));

						String sName = ze.getName();
						int iLogFlag = CommonData.getIntance().getNXGLogType(sName); // 로그 파일 종류(flag 값).
						int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
						// Preview buffer of 20 records; memory logs with 12-byte records need 240
						// bytes.
						byte bWrapBytes[] = new byte[iBUFFER_SIZE * 20]; // Preview로 20개 레코드 분량의 버퍼만 잡는다.
						// dataStream으로 loop돌면서 읽는다.
						this.isStop = false;
						iRead = bin.read(bWrapBytes, 0, bWrapBytes.length);
						while (iRead != iBUFFER_SIZE * 20) {
							bs = new byte[iBUFFER_SIZE * 20 - iRead];
							iReadCount = bin.read(bs);
							if (iReadCount < 0) {
								break;
							}
							System.arraycopy(bs, 0, bWrapBytes, iRead, iReadCount);
							iRead += iReadCount; // buffer유지 : 입력시작위치를 이동시킨다
						}

						int iCount = iRead / iBUFFER_SIZE;
						byte bTempBytes[] = new byte[iBUFFER_SIZE];
						for (int i = 0; i < iCount && !isStop; i++) {
							System.arraycopy(bWrapBytes, i * iBUFFER_SIZE, bTempBytes, 0, iBUFFER_SIZE);
							nxgParser(bTempBytes, iLogFlag, iVersion);
							vcData.add(toCSV(iLogFlag));
						}

						// After the entry is decoded, arSrcData is refreshed from getSrcData, and
						// the loop stops at this first usable entry.
						arSrcData = getSrcData();
						bin.close();

						break;
					}//end if 
				}//end while
				zfile.close();
				return vcData;
			} else if (sPath.endsWith(".gz")) { // 파일 확장자가 ".gz" 인 경우.
				String sName = new File(sPath).getName();
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName); // 로그 파일 종류(flag 값).
				int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
				FileInputStream fin = new FileInputStream(sPath);
				GZIPInputStream gin = null;
				// available() on the compressed input decides whether GZIPInputStream gets an
				// internal buffer of 20 records' size or its default size.
				if(fin.available() > iBUFFER_SIZE * 20) {
					gin = new GZIPInputStream(fin, iBUFFER_SIZE * 20);
				} else {
					gin = new GZIPInputStream(fin);
				}
				byte bBuffers[] = new byte[iBUFFER_SIZE * 20]; // Preview로 20개 레코드 분량의 버퍼만 잡는다.
				int iReadCount = 0;
				int iRead = 0;
				byte[] bs = null;

				iRead = gin.read(bBuffers, 0, bBuffers.length);
				while (iRead != iBUFFER_SIZE * 20) {
					bs = new byte[iBUFFER_SIZE * 20 - iRead];
					iReadCount = gin.read(bs);
					if (iReadCount < 0) {
						break;
					}
					System.arraycopy(bs, 0, bBuffers, iRead, iReadCount);
					iRead += iReadCount; // buffer유지 : 입력시작위치를 이동시킨다
				}

				int iCount = iRead / iBUFFER_SIZE;
				byte bTemps[] = new byte[iBUFFER_SIZE];
				for (int i = 0; i < iCount && !isStop; i++) {
					System.arraycopy(bBuffers, i * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
					nxgParser(bTemps, iLogFlag, iVersion);
					vcData.add(toCSV(iLogFlag));
				}

				gin.close();
				if (iCount <= 0) {
					isParsingError=true;
					iErrorType = 1;
				}//end if 로딩 할 데이터가 없음
				return vcData;
			}

			// ".gz","zip"형식이 아니면 바로 데이터를 읽습니다
			String sName = new File(sPath).getName();

			int iLogFlag = CommonData.getIntance().getNXGLogType(sName); // 로그 파일 종류(flag 값).
			int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
			byte bWrapBytes[] = new byte[iBUFFER_SIZE * 20]; // Preview로 20개 레코드 분량의 버퍼만 잡는다.
			RandomAccessFile rf = new RandomAccessFile(sPath, "r");
			try {
			int iSize = rf.read(bWrapBytes, 0, bWrapBytes.length); // 실제 읽히는 데이터의 length 값.
			byte bTempBytes[] = null;

			// An empty file makes read return -1, which also falls through to the no-data branch
			// below.
			if (iSize > 0) { // 읽히는 Preview data가 있는 경우.
				int iCount = iSize / iBUFFER_SIZE;
				bTempBytes = new byte[iBUFFER_SIZE];
				for (int i = 0; i < iCount && !isStop; i++) {
					System.arraycopy(bWrapBytes, i * iBUFFER_SIZE, bTempBytes, 0, iBUFFER_SIZE);
					nxgParser(bTempBytes, iLogFlag, iVersion);
					vcData.add(toCSV(iLogFlag));
				}
				rf.close();
				return vcData;
			}

			// 로딩 할 데이터가 없음
			isParsingError=true;
			iErrorType = 1;
			return vcData;
			} finally {
				rf.close();
			}
		}//end try
		catch (Exception eof) {
			this.isParsingError = true;
			System.out.println("EOF reached");
			return vcData;
		}
	}

	/**
	 * Converts a whole binary log, or only its first iLimitLine records when isAll is false, into
	 * CSV text at sSavePath. The file is read 100000 records at a time, and each whole record is
	 * decoded and written as one toCSV line. Progress is sent at the start, after every 1000
	 * records and at the end. With isAll the bar counts bytes through iConvPos against lTotalSize;
	 * otherwise it counts lines against iLimitLine. isStop is checked before each read and before
	 * each record.
	 */
	@Override
	public void conversionCSV(String sPath, String sAddSeparator, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		try {
			int iLine = 0;
			int iPos = 0;
			int iCount = 0;
			int iPosition = 0;
			int iCurrentLine = 0;

			// The type is looked up from the full path here, not from the bare file name.
			int iLogFlag = CommonData.getIntance().getNXGLogType(sPath); // 로그 파일 종류(flag 값).
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion); // 로그 파일 종류 및 버전에 따라 로딩할 buffer의 크기를 정함.
			// Read buffer of 100000 records, which is 3200000 bytes for 32-byte records.
			byte bBuffers[] = new byte[iBUFFER_SIZE * 100000];
			String sSaveName = new File(sSavePath).getName();
			FileInputStream fin = new FileInputStream(sPath);
			BufferedOutputStream bout = null;
			try {
				// Missing parent directories are created first. If the target still cannot be
				// opened, the input is closed and the method returns without writing.
				if (!(new File(sSavePath).exists())) {
					new File(new File(sSavePath).getParent()).mkdirs();
				}
				bout = new BufferedOutputStream(new FileOutputStream(sSavePath));
			} catch (FileNotFoundException e) {
				System.out.println("[BinNXGParser][conversionCSV] 지정된 경로를 찾을 수 없습니다.");
				fin.close();
				return;
			}
			setByteOrder(projectHandler.iVersion); // 로그 파일 Version별 Byte Ordering 설정.

			if (iSaveIndex == 0) {
				// iSaveIndex 0 starts a new running byte count; any other index keeps adding to
				// the count from earlier calls.
				iConvPos = 0;
			}

			ProgressRecord rcdProgress = new ProgressRecord(); // CSV 변환과정에서 ProgressBar에 표시될 내용을 설정하는 Record.
			if (isAll) { // 해당 로그파일의 모든 내용을 CSV로 변환하고자 하는 경우.
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0L, lTotalSize, 0L);
			} else { // 해당 로그파일의 현재 Filter의 해당하는 기간만 CSV로 변환하고자 하는 경우.
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			}
			fireProgressValue(rcdProgress); // CSV 변환 과정을 ProgressBar에 표시.

			while (!isStop && (iPos = fin.read(bBuffers, 0, bBuffers.length)) >= 0) {
				if (isStop) { // CSV 변환 과정중 Stop 버튼이 누른 경우.
					break;
				}
				// With a limit, conversion stops once iCurrentLine reaches iLimitLine. The check
				// runs both before each read and before each record, so no record past the limit
				// is written.
				if (!isAll && iCurrentLine == iLimitLine) { // 해당 로그파일의 현재 Filter의 해당하는 기간만 CSV로 변환을 했고, 지정한 Filter범위가 끝난 경우.
					break;
				}
				iCount = iPos / iBUFFER_SIZE;
				iPosition = 0;
				byte bTempBytes[] = new byte[iBUFFER_SIZE];

				for (int j = 0; j < iCount; j++) { // Filter로 지정된 범위의 로그인덱스의 CSV 변환작업.
					if (isStop) { // CSV 변환 과정중 Stop 버튼이 누른 경우.
						break;
					}
					if (!isAll && iCurrentLine == iLimitLine) { // 해당 로그파일의 현재 Filter의 해당하는 기간만 CSV로 변환을 했고, 지정한 Filter범위가 끝난 경우.
						break;
					}
					System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
					iPosition += iBUFFER_SIZE;
					iConvPos += iBUFFER_SIZE;
					nxgParser(bTempBytes, iLogFlag, projectHandler.iVersion);
					bout.write(toCSV(iLogFlag).getBytes());
					iLine++;
					iCurrentLine++;
					// iLine counts records since the last progress event and iCurrentLine counts
					// them in total. Sending an event every 1000 records keeps event traffic low
					// on large files.
					if (iLine == 1000) { // 1000건의 로그데이터가 CSV로 변환된 시점에 ProgressBar에 내용을 변경.
						if (isAll) { // 해당 로그파일의 모든 내용을 CSV로 변환하고자 하는 경우.
							rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
						} else { // 해당 로그파일의 현재 Filter의 해당하는 기간만 CSV로 변환하고자 하는 경우.
							rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
						}
						fireProgressValue(rcdProgress);
						iLine = 0;
					}
				}//end for j < iCount
			}//end while
			rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);
			// A stopped run resets iConvPos, so the next run counts from zero.
			if (isStop) {
				iConvPos = 0;
			}
			fin.close();
			bout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Total input size in KB used by filter's progress events, set once per filter call from the
	 * summed input sizes.
	 */
	private int iTotalKb = 0;
	
	/**
	 * Output file of filter, written by filterAnalysis. filter opens it and truncates it to zero
	 * length, and may close it and open another file for each later input.
	 */
	private RandomAccessFile rf2			= null;	
	/**
	 * Bytes of input consumed by filter so far. filterAnalysis converts this to KB for its
	 * progress events.
	 */
	private long	lOffset 				= 0L;
	
	/**
	 * Stores the save path that conversionXML later passes to createXML.
	 */
	public void setFinalSavePath(String sSavePath) {
		if (sSavePath == null || sSavePath.equals(""))
			return;
		sClientSavePath = sSavePath;
	}

	/**
	 * XML counterpart of conversionCSV. Records are read 100000 at a time with RandomAccessFile,
	 * and their CSV lines are gathered in a FastArrayList and flushed to ConversionXmlParser every
	 * 1000 rows. Rows left over are flushed after the loop, then the document is saved, or cleared
	 * when the source file is empty. IO failures are printed and nothing is rethrown.
	 */
	public void conversionXML(String sPath, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		try {
			int iPos = 0;
			int iCount = 0;
			int iPosition = 0;
			int iLine = 0;
			int iCurrentLine = 0;
			
			// In fast mode FastArrayList reads without locking and copies its backing list on each
			// add. The batch is cleared every 1000 rows, which keeps those copies small.
			FastArrayList arData = new FastArrayList();
			arData.setFast(true);
			RandomAccessFile rf = new RandomAccessFile(sPath, "r");

			if (!new File(sSavePath).exists()) {
				new File(new File(sSavePath).getParent()).mkdirs();
			}

			String sSaveName = new File(sSavePath).getName();
			ConversionXmlParser xml = new ConversionXmlParser();
			// createXML receives sClientSavePath, so setFinalSavePath must run first for that path
			// to be set.
			xml.createXML(projectHandler, sSavePath, sClientSavePath);
			int iLogFlag = CommonData.getIntance().getNXGLogType(sPath);
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion); 
			byte[] bBuffers = new byte[iBUFFER_SIZE * 100000];	// 레코드 100000개 단위로 읽음
			setByteOrder(projectHandler.iVersion);

			if (iSaveIndex == 0)
				iConvPos = 0;

			ProgressRecord rcdProgress = new ProgressRecord();

			if (isAll) 
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0L, lTotalSize, 0L);
			else
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			fireProgressValue(rcdProgress);

			while (!isStop && (iPos = rf.read(bBuffers, 0, bBuffers.length)) >= 0) {
				if (isStop)
					break;
				if (!isAll && iCurrentLine == iLimitLine)
					break;

				iCount = iPos / iBUFFER_SIZE;
				iPosition = 0;
				byte[] bTempBytes	= new byte[iBUFFER_SIZE];

				for (int j = 0; j < iCount; j++) {
					if (isStop)
						break;
					if (!isAll && iCurrentLine == iLimitLine)
						break;

					System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);

					iPosition += iBUFFER_SIZE;
					iConvPos += iBUFFER_SIZE;

					nxgParser(bTempBytes, iLogFlag, projectHandler.iVersion);
					arData.add(toCSV(iLogFlag));

					iLine++;
					iCurrentLine++;

					// Every 1000 decoded rows are appended to the XML document, progress is sent,
					// and the batch is emptied.
					if (iLine == 1000) {
						xml.appendRowXML(arData);

						if (isAll)
							rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
						else
							rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
						fireProgressValue(rcdProgress);

						iLine = 0;
						arData.clear();
					}
				}
			}
			
			rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);
			
			if(isStop)
				iConvPos = 0;
			
			// Rows left after the last full batch; 2345 records leave 345 rows here.
			if (!arData.isEmpty()) {
				xml.appendRowXML(arData);

				iLine = 0;
				arData.clear();
			}
			// An empty source file clears the XML document; otherwise the document is saved.
			if (rf.length() == 0)
				xml.clearXml(); // 빈 파일인 경우
			else
				xml.saveXml(false);

			rf.close();
		}
		catch( FileNotFoundException e ){
					e.printStackTrace(); 
		}
		catch( IOException e ){
					e.printStackTrace(); 
		}

	}

	/**
	 * Splits a binary log into parts written under sSavePath plus "/split". iSplitType 0 cuts by
	 * size in MB and 1 by number of records; any other value does nothing. The record size and
	 * byte order are fixed once here. Parts are raw byte copies, so no record is decoded while
	 * splitting.
	 */
	public void split( String sOpenFile, int iSplitType, String sValue, String sSavePath, int iVersion, boolean isOverwrite, String sEncoding ){
		isStop = false;
		int iBUFFER_SIZE = getBufferSize(CommonData.getIntance().getNXGLogType(sOpenFile), iVersion); 
		setByteOrder(iVersion);
		// Part names are built by appending a four-digit counter straight after this suffix,
		// giving names such as .../split0001_name.
		sSavePath += "/split";
		
		switch(iSplitType){
		case 0:
			splitBySize(sOpenFile, iBUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
			break;
		case 1:
			splitByLine(sOpenFile, iBUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
			break;			
		}
	}

	/**
	 * Copies whole records into numbered part files and starts a new part once the current one
	 * reaches sValue megabytes. .zip inputs are not handled; .gz inputs are decompressed first and
	 * lose the .gz suffix in the part names. Progress is sent through fireProgressValue, with
	 * one-second pauses around each part change. Empty parts are deleted, non-empty ones are
	 * collected in vcSplitFiles, and arFileCount lists every name created.
	 */
	public void splitBySize(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding){
		if(!sOpenFile.endsWith("zip")){
			if(sOpenFile.endsWith(".gz")){
				try {
					isStop	= false;
					int 	iPos 			= 0;
					long 	lOffset 		= 0L;
					int 	iPosition 		= 0;
					int 	iCount 			= 0;
					int 	iFileCount 		= 1;
					iCurrentLine			= 0;
					byte[] 	bBuffers		= null;
					String 	sSplitFile;
					String sOpenFileName	= "";
					// Part size in bytes: sValue multiplied by 1024 twice, so a value of 1 gives
					// 1048576.
					long iStandard = Long.parseLong(sValue) * 1024 * 1024;
					// The read buffer is the smaller of the part size, cut to whole records, and 100000 records.
					if(iStandard > iBUFFER_SIZE *100000){
						bBuffers = new byte[iBUFFER_SIZE *100000];
					}else{
						// Rounding down to whole records keeps every read aligned to record
						// boundaries. A 1 MB part with 12-byte records gives 1048576 - 1048576 %
						// 12 = 1048572 bytes.
						bBuffers = new byte[(int) (iStandard - iStandard % iBUFFER_SIZE)];
					}
					FileInputStream fin = new FileInputStream(sOpenFile); 
					GZIPInputStream gin;
					 // available() on the compressed file decides whether GZIPInputStream gets an
					 // internal buffer of 100000 records' size or its default size.
					 if(fin.available() > iBUFFER_SIZE *100000){
						 gin = new GZIPInputStream(fin, iBUFFER_SIZE *100000);
					 }else{
						 gin = new GZIPInputStream(fin);
					 }
					
					sOpenFileName	= new File(sOpenFile).getName();
					if( sOpenFileName.endsWith(".gz") ){
						sOpenFileName	= Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
					}
					// First part name: save path, then "000", then 1, then "_" and the input name.
					// When overwriting is off, CommonUtil.increaseFilenm rewrites the name.
					sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
					
					if(!isOverwrite)		sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
					
					arFileCount = new FastArrayList();
					arFileCount.add(sSplitFile);
					RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");
					int iTotalKb = (int)(lOffset / 1024);
					
					ProgressRecord proHandler = new ProgressRecord();
					proHandler.iProgressType 	= CommonData.PROGRESS_SPLIT;
					proHandler.iSplitType		= CommonData.SPLIT_SIZE;
					proHandler.lCurrent			= 0L;
					proHandler.sSaveFileName	= new File(sSplitFile).getName();
					proHandler.sOpenFileName	= sOpenFile;
					proHandler.lTotalSize		= iTotalKb;
					proHandler.lCurrentSize		= 0L;
					fireProgressValue(proHandler);

					isStop					 	= false;
					long 	iCurrentSize		= 0L;
					long 	lSplitSize		 	= 0L;
					Thread.sleep(1000L);
					
					vcSplitFiles = new Vector<String>();

					// Each outer read is topped up to a full buffer, so records are cut at fixed
					// boundaries from one read to the next.
					while( (iPos = gin.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop) {
						// 버퍼가 찰 때까지 계속 읽음
						while(iPos != bBuffers.length && !isStop){
							byte[] bs = new byte[bBuffers.length - iPos];
							int s = gin.read(bs);

							if(s<0)
								break;
									
							System.arraycopy(bs, 0, bBuffers, iPos, s);
							iPos += s;
						}

						iCount = iPos / iBUFFER_SIZE;
						iPosition = 0;
						byte[] bTempBytes	= new byte[iBUFFER_SIZE];

						for (int i = 0; i < iCount; i++) {
							if(isStop)
								break;
							
							System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);

							iPosition += iBUFFER_SIZE;
							lOffset += iBUFFER_SIZE;
							lSplitSize += iBUFFER_SIZE;
							
							iCurrentLine++;
							
							// Each record is appended before the size check, so a part closes on
							// the record that makes it reach the limit. When the limit is not a
							// multiple of the record size, a part can exceed it by less than one
							// record.
							rf2.write(bTempBytes);
							
							// 파일 용량이 이상이면 파일 생성
							if (iStandard <= rf2.length()) {
								
								File fileSave = new File(sSplitFile);
								if(rf2.length() <= 0){
									rf2.close();
									fileSave.delete();
								}else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile)){
									vcSplitFiles.add(sSplitFile);
								}
								
								rf2.close();

								iFileCount++;
								lSplitSize = 0;

								// The counter is zero-padded to four digits: 2 becomes 0002, 12
								// becomes 0012 and 123 becomes 0123. Values of 10000 and more are
								// used as they are.
								String sCount = String.valueOf(iFileCount);
								if (sCount.length() == 1)		sCount = "000" + sCount;
								else if (sCount.length() == 2)	sCount = "00" + sCount;
								else if (sCount.length() == 3)	sCount = "0" + sCount;

								sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
								if(!isOverwrite) sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
								arFileCount.add(sSplitFile);
								rf2 = new RandomAccessFile(sSplitFile, "rw");
								
								proHandler.iProgressType	= CommonData.PROGRESS_SPLIT;
								iCurrentSize 				= (int)(lOffset / 1024);
								proHandler.lCurrent			= lSplitSize / 1024 / 1024;
								proHandler.lCurrentSize		= iCurrentSize;
								proHandler.isDataTransfer	= true;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);

								// After each finished part, a record with iProgressType 3 and
								// lCurrentSize -100 is sent. A record naming the next part, with
								// isDataTransfer false, follows it.
								proHandler.iProgressType	= 3; 
								proHandler.isDataTransfer	= true;
								proHandler.lCurrentSize		= -100;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);

								if(isStop)
									break;
								
								iCurrentSize 				= (int)(lOffset / 1024);
								proHandler.iProgressType	= CommonData.PROGRESS_SPLIT;
								proHandler.iSplitType 		= CommonData.SPLIT_SIZE;
								proHandler.lCurrent			= lSplitSize / 1024 / 1024;
								proHandler.sSaveFileName	= new File(sSplitFile).getName();
								proHandler.sOpenFileName	= sOpenFile;
								proHandler.lTotalSize		= iTotalKb;
								proHandler.lCurrentSize		= iCurrentSize;
								proHandler.isDataTransfer	= false;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);
							}
						}

						proHandler.iProgressType	= CommonData.PROGRESS_SPLIT;
						iCurrentSize 				= (int)(lOffset / 1024);
						proHandler.lCurrent			= lSplitSize / 1024 / 1024;
						proHandler.lCurrentSize		= iCurrentSize;
						proHandler.isDataTransfer	= true;
						fireProgressValue(proHandler);
					}
					Thread.sleep(1000L);
					
					// A closing record of type 3 is sent only when the last event was a
					// data-transfer update of another type.
					if(proHandler.isDataTransfer && proHandler.iProgressType != 3){
						proHandler.iProgressType	= 3;
						proHandler.lCurrent			= lSplitSize / 1024 / 1024;
						proHandler.isDataTransfer	= true;
						proHandler.lCurrentSize		= -100;
						fireProgressValue(proHandler);
					}
					
					gin.close();
					rf2.close();
					
					// The last part is usually partial and may be empty. An empty last part is
					// deleted; a non-empty one is added to vcSplitFiles if it is not already
					// listed.
					File fileSave = new File(sSplitFile);
					if(fileSave.length() <= 0){
						fileSave.delete();
					}else if(fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile)){
						vcSplitFiles.add(sSplitFile);
					}
				} catch (EOFException eof) {
					System.out.println("EOF reached");
				}
				catch (IOException ioe) {
					System.out.println("IO Error " + ioe);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}else{
				// Plain-file variant of the same loop, reading through RandomAccessFile. Here the
				// progress total is the input file size in KB.
				RandomAccessFile rf = null;
				RandomAccessFile rf2 = null;
				File f = null;
				String sOpenFileName = "";
				String sSplitFile = "";
				iCurrentLine = 0;
				int iPos = 0;
				long lOffset = 0L;
				int iPosition = 0;
				int iCount = 0;
				int iFileCount = 1;
				long lTotalSize = 0L;
				byte[] bBuffers = null;
				byte[] bTempBytes = null;
				// Part size in bytes, computed in long arithmetic as sValue MB.
				long iStandard = Long.parseLong(sValue) * 1024L * 1024L;
				if(iStandard > iBUFFER_SIZE *100000){
					bBuffers = new byte[iBUFFER_SIZE *100000];
				}else{
					bBuffers = new byte[(int) (iStandard - iStandard % iBUFFER_SIZE)];
				}

				try {
					f = new File(sOpenFile);
					sOpenFileName = f.getName();
					rf = new RandomAccessFile(sOpenFile, "r");
					
					lTotalSize = f.length();
					sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
					if(!isOverwrite) sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
					arFileCount = new FastArrayList();
					arFileCount.add(sSplitFile);
					f	= new File(sSplitFile);
					rf2 = new RandomAccessFile(sSplitFile, "rw");
					int iTotalKb = (int)(lTotalSize / 1024);
					
					ProgressRecord proHandler = new ProgressRecord();
					proHandler.iProgressType 	= CommonData.PROGRESS_SPLIT;
					proHandler.iSplitType		= CommonData.SPLIT_SIZE;
					proHandler.lCurrent			= 0L;
					proHandler.sSaveFileName	= new File(sSplitFile).getName();
					proHandler.sOpenFileName	= sOpenFile;
					proHandler.lTotalSize		= iTotalKb;
					proHandler.lCurrentSize		= 0L;
					fireProgressValue(proHandler);

					isStop					 	= false;
					int 	iCurrentSize		= 0;
					long 	lSplitSize		 	= 0L;
					Thread.sleep(1000L);

					vcSplitFiles = new Vector<String>();

					while( (iPos = rf.read(bBuffers, 0, bBuffers.length)) > 0) {
						if(isStop)
							break;

						iCount = iPos / iBUFFER_SIZE;
						iPosition = 0;
						bTempBytes = new byte[iBUFFER_SIZE];
						for (int i = 0; i < iCount; i++) {
							if(isStop)
								break;
							System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);

							iPosition += iBUFFER_SIZE;
							lOffset += iBUFFER_SIZE;
							lSplitSize += iBUFFER_SIZE;
							iCurrentLine++;
							rf2.write(bTempBytes);
							
							// 파일 용량이 이상이면 파일 생성
							if (iStandard <= rf2.length()) {
								
								File fileSave = new File(sSplitFile);
								if(rf2.length() <= 0){
									rf2.close();
									fileSave.delete();
								}else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile)){
									vcSplitFiles.add(sSplitFile);
								}
								
								rf2.close();

								iFileCount++;
								lSplitSize = 0;

								String sCount = String.valueOf(iFileCount);
								if (sCount.length() == 1)		sCount = "000" + sCount;
								else if (sCount.length() == 2)	sCount = "00" + sCount;
								else if (sCount.length() == 3)	sCount = "0" + sCount;

								sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
								if(!isOverwrite) sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
								arFileCount.add(sSplitFile);
								f	= new File(sSplitFile);
								rf2 = new RandomAccessFile(sSplitFile, "rw");
								
								proHandler.iProgressType	= CommonData.PROGRESS_SPLIT;
								iCurrentSize 				= (int)(lOffset / 1024);
								proHandler.lCurrent			= lSplitSize / 1024 / 1024;
								proHandler.lCurrentSize		= iCurrentSize;
								proHandler.isDataTransfer	= true;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);

								proHandler.iProgressType	= 3; 
								proHandler.isDataTransfer	= true;
								proHandler.lCurrentSize		= -100;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);

								if(isStop)
									break;
								
								iCurrentSize 				= (int)(lOffset / 1024);
								proHandler.iProgressType	= CommonData.PROGRESS_SPLIT;
								proHandler.iSplitType 		= CommonData.SPLIT_SIZE;
								proHandler.lCurrent			= lSplitSize / 1024 / 1024;
								proHandler.sSaveFileName	= new File(sSplitFile).getName();
								proHandler.sOpenFileName	= sOpenFile;
								proHandler.lTotalSize		= iTotalKb;
								proHandler.lCurrentSize		= iCurrentSize;
								proHandler.isDataTransfer	= false;
								fireProgressValue(proHandler);
								Thread.sleep(1000L);
							}
						}

						if(isStop)
							break;

						proHandler.iProgressType	= CommonData.PROGRESS_SPLIT;
						proHandler.lCurrent			= lSplitSize / 1024 / 1024;
						iCurrentSize 				= (int)(lOffset / 1024);
						proHandler.lCurrentSize		= iCurrentSize;
						proHandler.isDataTransfer	= true;
						fireProgressValue(proHandler);
					}
					Thread.sleep(1000L);
					
					if(proHandler.isDataTransfer && proHandler.iProgressType != 3){
						proHandler.iProgressType	= 3;
						proHandler.lCurrent			= lSplitSize / 1024 / 1024;
						proHandler.isDataTransfer	= true;
						proHandler.lCurrentSize		= -100;
						fireProgressValue(proHandler);
					}
					
					rf.close();
					rf2.close();
					
					File fileSave = new File(sSplitFile);
					if(fileSave.length() <= 0){
						fileSave.delete();
					}else if(fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile)){
						vcSplitFiles.add(sSplitFile);
					}

				} catch (EOFException eof) {
					System.out.println("EOF reached");
				}
				catch (IOException ioe) {
					System.out.println("IO Error " + ioe);
				}
				catch(Exception ex){
					System.out.println("Exception " + ex);
				}
			}
		}
	}

	/**
	 * Splits a binary log into parts of sValue records each, copying raw record bytes. .zip inputs
	 * do nothing; .gz inputs are decompressed and lose the .gz suffix in the part names. Part
	 * naming, the four-digit counter, deletion of empty parts and the vcSplitFiles bookkeeping
	 * follow splitBySize. Progress is sent every 100 records and around each part change.
	 */
	public void splitByLine(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding) {
		try {
			final int BUFFER_SIZE = iBUFFER_SIZE;
			int iStandard = 0;

			if (sOpenFile.endsWith("zip")) {
			} else if (sOpenFile.endsWith(".gz")) {
				GZIPInputStream gin = null;
				int iPos = 0;
				long lOffset = 0;
				int iLine = 0;
				int iFileCount = 1;
				iCurrentLine = 0;
				int iCount = 0;
				int iPosition = 0;
				int iReadCount = 0;

				// A non-numeric sValue makes parseInt throw before any file is created. The outer
				// catch prints the exception and no part is made.
				iStandard = Integer.parseInt(sValue);

				byte[] bBuffers = null;

				// The read buffer holds sValue records, or 100000 records once sValue exceeds
				// 100000 divided by the record size. With 32-byte records that threshold is 3125,
				// so parts of 500 records are read 16000 bytes at a time.
				if (iStandard > (100000 / BUFFER_SIZE)) {
					bBuffers = new byte[BUFFER_SIZE * 100000];
				} else {
					bBuffers = new byte[BUFFER_SIZE * iStandard];
				}

				FileInputStream fin = new FileInputStream(sOpenFile);

				if (fin.available() > bBuffers.length) {
					gin = new GZIPInputStream(fin, bBuffers.length);
				} else {
					gin = new GZIPInputStream(fin);
				}

				String sOpenFileName = new File(sOpenFile).getName();

				if (sOpenFileName.endsWith("gz")) {
					sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
				}

				String sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;

				if (!isOverwrite) {

					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				}

				arFileCount = new FastArrayList();
				arFileCount.add(sSplitFile);

				RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");

				int iTotalKb = 0;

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

				long lSplitLine = 0;

				while (((iPos = gin.read(bBuffers, 0, bBuffers.length)) > 0) && (!isStop)) {
					if (isStop) {
						break;
					}

					if (isStop) {
						break;
					}

					// Tops the buffer up until it is full, the stream ends or a stop is requested,
					// so records stay aligned across reads.
					while ((iPos != bBuffers.length) && (!isStop)) {
						byte[] bs = new byte[bBuffers.length - iPos];
						iReadCount = gin.read(bs);

						if (iReadCount < 0) {
							break;
						}

						System.arraycopy(bs, 0, bBuffers, iPos, iReadCount);
						iPos += iReadCount;
					}

					iCount = iPos / BUFFER_SIZE;

					byte[] bTempBytes = new byte[BUFFER_SIZE];

					iPosition = 0;

					for (int i = 0; ((i < iCount) && (!isStop)); i++) {
						System.arraycopy(bBuffers, i * BUFFER_SIZE, bTempBytes, 0, BUFFER_SIZE);

						lOffset = lOffset + BUFFER_SIZE;
						iPosition = i * BUFFER_SIZE;

						rf2.write(bTempBytes);
						iLine++;
						iCurrentLine++;
						lSplitLine++;

						// A part closes after exactly iStandard records. iLine and lSplitLine
						// restart for the next part, while iCurrentLine keeps the running total.
						if (iLine == iStandard) {
							File fileSave = new File(sSplitFile);

							if (rf2.length() <= 0) {
								rf2.close();
								fileSave.delete();
							} else if (rf2.length() > 0) {
								if (!vcSplitFiles.contains(sSplitFile)) {
									vcSplitFiles.add(sSplitFile);
								}
							}

							rf2.close();

							iFileCount++;
							lSplitLine = 0;

							String sCount = String.valueOf(iFileCount);

							if (sCount.length() == 1) {
								sCount = "000" + sCount;
							} else if (sCount.length() == 2) {
								sCount = "00" + sCount;
							} else if (sCount.length() == 3) {
								sCount = "0" + sCount;
							}

							sSplitFile = sSavePath + sCount + "_" + sOpenFileName;

							if (!isOverwrite) {
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
							}

							arFileCount.add(sSplitFile);

							rf2 = new RandomAccessFile(sSplitFile, "rw");

							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							Thread.sleep(1000);

							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							if (isStop) {
								break;
							}

							iCurrentSize = (int) (lOffset / 1024);
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							proHandler.iSplitType = CommonData.SPLIT_LINE;
							proHandler.lCurrent = lSplitLine;
							proHandler.sSaveFileName = new File(sSplitFile).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrent = iCurrentLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							iLine = 0;
						} else if ((iCurrentLine % 100) == 0) {
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							fireProgressValue(proHandler);
						}
					}

					if (isStop) {
						break;
					}
				}

				if ((proHandler.isDataTransfer) && (proHandler.iProgressType != 3)) {
					proHandler.iProgressType = 3;
					proHandler.isDataTransfer = true;
					proHandler.lCurrentSize = -100;
					fireProgressValue(proHandler);
				}

				gin.close();
				rf2.close();

				File fileSave = new File(sSplitFile);

				if (fileSave.length() <= 0) {
					fileSave.delete();

					return;
				}

				if (fileSave.length() > 0) {
					if (!vcSplitFiles.contains(sSplitFile)) {
						vcSplitFiles.add(sSplitFile);
					}
				}
			} else {
				int iPos = 0;
				int iPosition = 0;
				long lOffset = 0;
				int iCount = 0;
				long lLine = 0;
				iCurrentLine = 0;
				int iFileCount = 1;

				iStandard = Integer.parseInt(sValue);

				byte[] bBuffers = null;

				if (iStandard > (100000 / BUFFER_SIZE)) {
					bBuffers = new byte[BUFFER_SIZE * 100000];
				} else {
					bBuffers = new byte[BUFFER_SIZE * iStandard];
				}

				String sOpenFileName = new File(sOpenFile).getName();

				String sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;

				if (!isOverwrite) {
					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				}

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

				vcSplitFiles = new Vector<String>();

				long lSplitLine = 0;

				// Reads until a read returns no bytes or a stop is requested. Each pass copies the
				// whole records it holds.
				do {
					if ((iPos = rf.read(bBuffers, 0, bBuffers.length)) <= 0) {
						break;
					}

					if (isStop) {
						break;
					}

					iCount = iPos / BUFFER_SIZE;
					iPosition = 0;

					byte[] bTempBytes = new byte[BUFFER_SIZE];

					for (int i = 0; ((i < iCount) && (!isStop)); i++) {
						System.arraycopy(bBuffers, iPosition, bTempBytes, 0, BUFFER_SIZE);
						iPosition = iPosition + BUFFER_SIZE;
						lOffset = lOffset + BUFFER_SIZE;

						rf2.write(bTempBytes);
						lLine++;
						iCurrentLine++;
						lSplitLine++;

						// Same rollover as in the .gz branch. Here both lLine and lSplitLine
						// restart after the part change, and the follow-up record resets lCurrent
						// to 0.
						if (lLine == iStandard) {
							File fileSave = new File(sSplitFile);

							if (rf2.length() <= 0) {
								rf2.close();
								fileSave.delete();
							} else if (rf2.length() > 0) {
								if (!vcSplitFiles.contains(sSplitFile)) {
									vcSplitFiles.add(sSplitFile);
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

							if (!isOverwrite) {
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
							}

							arFileCount.add(sSplitFile);

							rf2 = new RandomAccessFile(sSplitFile, "rw");

							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							Thread.sleep(1000);

							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							if (isStop) {
								break;
							}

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

							lLine = 0;
							lSplitLine = 0;
						} else if ((iCurrentLine % 100) == 0) {
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							fireProgressValue(proHandler);
						}
					}

					if (isStop) {
						break;
					}
				} while (true);

				if ((proHandler.isDataTransfer) && (proHandler.iProgressType != 3)) {
					proHandler.iProgressType = 3;
					proHandler.isDataTransfer = true;
					proHandler.lCurrentSize = -100;
					fireProgressValue(proHandler);
				}

				rf.close();
				rf2.close();

				File fileSave = new File(sSplitFile);

				if (fileSave.length() <= 0) {
					fileSave.delete();

					return;
				}

				if (fileSave.length() > 0) {
					if (!vcSplitFiles.contains(sSplitFile)) {
						vcSplitFiles.add(sSplitFile);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fixed record length in bytes per log type: 32 for allowed and denied packets, 8 for CPU
	 * usage, 12 for memory usage, and 0 for any other flag. Readers use it both to size their
	 * buffers and to turn record numbers into byte offsets. iVersion does not change the result.
	 */
	public int getBufferSize(int iLogFlag, int iVersion) {
		switch (iLogFlag) {
		case CommonData.ALLOW_PACK_LOG:
			return 32;

		case CommonData.DENY_PACK_LOG:
			return 32;

		case CommonData.CPU_USAGE_LOG:
			return 8;

		case CommonData.MEM_USAGE_LOG:
			return 12;

		default:
			return 0;
		}
	}

	/**
	 * Maps a type flag to a bracketed name tag. Flags not listed give null.
	 */
	private String getPrefixName(int iLogFlag) {
		switch (iLogFlag) {
		case CommonData.ADMITTED_LOG:
			return "[admitted]";

		case CommonData.DENY_LOG:
			return "[denied]";

		case CommonData.INTERFACE_LOG:
			return "[cnt_nic]";

		case CommonData.ALLOW_PACK_LOG:
			return "[cnt_allowpack]";

		case CommonData.DENY_PACK_LOG:
			return "[cnt_denypack]";

		case CommonData.CPU_USAGE_LOG:
			return "[cnt_cpuusage]";

		case CommonData.MEM_USAGE_LOG:
			return "[cnt_memusage]";
		}

		return null;
	}

	/**
	 * Reads one page from the zip entry named by sZipFile. lReadFileSize is set to the entry's
	 * uncompressed size before dump runs. If the entry is missing, nothing is read and no flag
	 * changes. Failures other than end of file are only printed.
	 */
	public void readZip(ProjectHandler handler) {
		ZipFile zfile = null;

		try {
			zfile = new ZipFile(new File(handler.sOpenFile));

			ZipEntry ze = null;

			if ((ze = zfile.getEntry(handler.sZipFile)) != null) {
				lReadFileSize = ze.getSize();

				dump(zfile.getInputStream(ze), ze, handler);
			}

			zfile.close();
		} catch (EOFException eof) {
			isLineOver = true;
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_EOF;

			System.out.println("EOF reached");
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (zfile != null) {
					zfile.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Looks up the entry named sZip; sPath is not used. An exception is printed and the method
	 * returns null.
	 */
	public ZipEntry getZipEntry(ZipFile zfile, String sPath, String sZip) {
		try {

			return zfile.getEntry(sZip);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Page reader for a zip entry stream. The page window comes from the report range when isFlag
	 * is set and from sLine and eLine otherwise. The stream is skipped to start times record size,
	 * up to one page is read, and each whole record is decoded and appended. Both in and its
	 * wrapper are closed on the normal path, so the caller must not reuse in afterwards.
	 */
	public void dump(InputStream in, ZipEntry ze, ProjectHandler projectHandler) throws IOException, EOFException {
		DataInputStream bin = new DataInputStream(in);

		int iSize = (int) ze.getSize();

		String sName = ze.getName();

		int iLogFlag = CommonData.getIntance().getNXGLogType(sName);

		int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);

		int iReadCount;

		long lStartLine = (projectHandler.isFlag) ? projectHandler.lStartReportLine : projectHandler.sLine;

		int iEndLine = (projectHandler.isFlag) ? projectHandler.lEndReportLine : projectHandler.eLine;

		byte[] bWrapBytes = new byte[iBUFFER_SIZE * iEndLine];

		isStop = false;

		setByteOrder(projectHandler.iVersion);

		// A start beyond the entry size sets isLineOver and returns. With 32-byte records and
		// start 100, the entry must hold at least 3200 bytes.
		if ((0 <= (iBUFFER_SIZE * lStartLine)) && (iSize >= (iBUFFER_SIZE * lStartLine))) {
			bin.skip(iBUFFER_SIZE * lStartLine);

			if (isStop) {
				return;
			}
		} else {
			isLineOver = true;

			return;
		}

		int iLn = 0;
		int iLine = 0;

		iLn = bin.read(bWrapBytes, 0, bWrapBytes.length);

		// Tops up short reads until the page buffer is full or the entry ends.
		while (iLn != (iBUFFER_SIZE * iEndLine)) {
			byte[] bs = new byte[(iBUFFER_SIZE * iEndLine) - iLn];

			iReadCount = bin.read(bs);

			if (iReadCount < 0) {
				break;
			}

			System.arraycopy(bs, 0, bWrapBytes, iLn, iReadCount);

			iLn += iReadCount;
		}

		int iCount = iLn / iBUFFER_SIZE;

		byte[] bTemps = new byte[iBUFFER_SIZE];

		for (int i = 0; (i < iCount) && (!isStop); i++) {
			System.arraycopy(bWrapBytes, i * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);

			nxgParser(bTemps, iLogFlag, projectHandler.iVersion);

			addWELFData(lStartLine + iLine, iLogFlag);

			iLine++;

			if (iLine == iEndLine) {
				break;
			}
		}

		arSrcData = getSrcData();

		// A short page, or an isLastpage left set by readBinTail, marks this as the last page and
		// clears isLastpage. A full page with isLastpage unset gives false. A stop always gives
		// false.
		if ((iLine < iEndLine) || (isLastpage)) {
			isLastpage = false;

			if (!isStop) {
				isReadLastPage = true;
			} else {
				isReadLastPage = false;
			}
		} else if (iLine == iEndLine) {
			if (!isStop) {
				isReadLastPage = isLastpage;
			} else {
				isReadLastPage = false;
			}
		}

		in.close();
		bin.close();
	}

	/** 로그 전체 길이을 구하기 위해*/
	@Override
	public long readBinTail(String sFilePath, String sZip, int iVersion) {
		// Counts the records in a file. The size used is the uncompressed size of the named zip
		// entry, the decompressed size of a .gz, or the plain file length; it is divided by the
		// record size. 3200 bytes of 32-byte records gives 100. As a side effect isLastpage is
		// set, which the next read or dump consults.
		long lSize = 0;
		String sName = null;

		if (sFilePath.endsWith(".zip")) {
			try {
				ZipFile zfile = new ZipFile(new File(sFilePath));

				ZipEntry ze = getZipEntry(zfile, sFilePath, sZip);

				lSize = ze.getSize();

				sName = sZip;

				zfile.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (sFilePath.endsWith(".gz")) {

			try {
				lSize = CommonData.getGZOrginalFileSize(sFilePath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			sName = new File(sFilePath).getName();
		} else {
			lSize = new File(sFilePath).length();

			sName = new File(sFilePath).getName();
		}

		isLastpage = true;

		int iLogFlag = CommonData.getIntance().getNXGLogType(sName);

		int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion);

		// The quotient is narrowed to int before it is returned as a long.
		return (int) (lSize / iBUFFER_SIZE);
	}

	/**
	 * Advanced-setting flag cached by filter; filterAnalysis passes it on to setParsingData.
	 */
	private boolean isAdvanceSet = false;
	/**
	 * Bytes processed by filter in KB, taken from lOffset and sent as lCurrentSize.
	 */
	private int iCurrentKb = 0;
	/**
	 * True once the current input's path marker line has been written. filter resets it after each
	 * input, so every merged input gets exactly one marker.
	 */
	private boolean bWriteFilePath = false;
	/**
	 * Records since the last progress event from filterAnalysis. It is compared with
	 * ProgressEvent.PROGRESS_EVENT_STANDARD and reset after each event.
	 */
	private int iProgress = 0;
	/**
	 * Input currently being filtered, cut down to the archive path for zip inputs and used for
	 * progress names.
	 */
	private String sFileName = "";
	
	/**
	 * Runs a saved filter over one or more binary logs and writes the matching records, as CSV
	 * lines, to .log files. Conditions are unpacked once from vcItem into parallel arrays. Every
	 * record of every input is then copied into bTemps and judged by filterAnalysis, which writes
	 * matches to rf2. Without a save file name each input gets its own output named after it; with
	 * one, all inputs go into a single file with a path marker per input. vcFilterFile ends up
	 * listing the non-empty outputs.
	 */
	@Override
	public void filter( Object obj )
	{	
		FilterHandler	filterHandler = (FilterHandler) obj;
				
		projectHandler = filterHandler.projectHandler;
		vcTempColPattern = null;
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();			// 로그 컬럼명 패턴
		
		isAdvanceSetting = isAdvanceSetting();
		
		// Cached in a field so that filterAnalysis, which has no parameter for it, can pass it on.
		isAdvanceSet = isAdvanceSetting();
		System.err.println("isAdvanceSet : "+isAdvanceSet);
		
		try
		{
			int iSize = filterHandler.vcItem.size();
			
			String[] sRules 		= new String[iSize];
			String[] sLogics 		= new String[iSize];
			int[] iColIndexes		= new int[iSize];
			String[] sColNames		= new String[iSize];
			String[] sDatas			= new String[iSize];
			String[] sAndOrs		= new String[iSize];
					
			long lFrom	= 0;
			long lTo	= 0;
			// Date bounds are read only when the date check is on; otherwise both stay 0.
			if ( filterHandler.isDateCheck )
			{
				lFrom 		= getFilterDate( filterHandler, 0 );
				lTo 			= getFilterDate( filterHandler, 1 );
			}
			
			boolean	isTime = filterHandler.isDateCheck;
			
			// Each vcItem entry is a vector holding data, column index, column name, logic, rule
			// and AND/OR connector, in that order. The connector of the last condition is not
			// collected.
			if ( !filterHandler.isRegExp )															// 멀티 필터
			{
				iAndOr = ONLY_AND;
				Vector<String>	vcAndOr = new Vector(iSize);
				
				for ( int i = 0; i < iSize; i++ )
				{
					Vector		vcTemp		= (Vector)	filterHandler.vcItem.get(i);
					
					sDatas[i]					= vcTemp.get(0).toString().trim();
					iColIndexes[i]		= Integer.parseInt( vcTemp.get(1).toString().trim() );
					sColNames[i]			= vcTemp.get(2).toString().trim();
					sLogics[i]				= vcTemp.get(3).toString().trim();
					sRules[i]					= vcTemp.get(4).toString().trim();
					sAndOrs[i]				= vcTemp.get(5).toString().trim();
					
					if ( i < (iSize-1) )
						vcAndOr.add( sAndOrs[i] );
				}
				
				// Mixed connectors give AND_OR and a single kind gives ONLY_AND or ONLY_OR. With
				// one condition the list is empty and ONLY_AND remains.
				if ( vcAndOr.contains( "AND" ) && vcAndOr.contains( "OR" ) )
					iAndOr = AND_OR;
				else if ( vcAndOr.contains("AND") )
					iAndOr = ONLY_AND;
				else if ( vcAndOr.contains("OR") )
					iAndOr = ONLY_OR;		
			}
			else																										// 정규식 필터
			{
				// In regular-expression mode, the first item is the whole expression.
				sRegularExp = filterHandler.vcItem.get(0).toString();
			}
			
			
			String		sSavePath = null;
					
			isResultView = false;
			
			String	sTempSavePath = "";
			
			vcFilterFile = new Vector();
			
			// Overwrite and remote runs write under the working directory plus sTempPath; all
			// other runs write under the chosen save path.
			if ( filterHandler.isOverwrite || filterHandler.isRemote )
				sTempSavePath = System.getProperty("user.dir") + filterHandler.sTempPath;
			else
				sTempSavePath = filterHandler.sSavePath;
			
			sFileName		= ((Object)filterHandler.vcFile.get(0)).toString();
			
			// A zip entry arrives as archive.zip(entry). For /d/a.zip(x.bin), the steps below
			// leave sFileName as /d/a.zip and sZipFile as x.bin.
			int iIndex 	= sFileName.toLowerCase().indexOf(".zip(");
	    
			String sZipFile = "";
	    
			if ( iIndex > 0 )
			{
				sZipFile	= sFileName.substring( 0, iIndex );
				sZipFile	= sFileName.substring( sZipFile.lastIndexOf("/")+1, sFileName.length() );
					
				sFileName	= sFileName.substring(0, iIndex +4 );
					
				iIndex		= sZipFile.toLowerCase().indexOf(".zip(");
	        sZipFile	= sZipFile.substring(iIndex +5, sZipFile.length() - 1 );
			}
				    
			
			if ( filterHandler.sSaveFileName.equals("") )
			{
				// The default output name is the input name with its extension turned into .log. A
				// .gz suffix is stripped first; a three-letter extension is then replaced, and any
				// other extension gets .log appended. Zip inputs use the entry name unchanged.
				// Examples: x.dat becomes x.log, x.log.gz becomes x.log, and x.data becomes
				// x.data.log.
				sSavePath = sTempSavePath + "/" +filterHandler.getFilterGroupName()+ "/" +filterHandler.sName+ "/" + new File( sFileName ).getName();
				
				if ( sSavePath.lastIndexOf(".") != -1 )
				{
					if ( sSavePath.lastIndexOf(".gz") != -1 )
					{
						sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") );
						
						String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
						if ( sTemp.length() == 3 )
							sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
						else
							sSavePath = sSavePath + ".log";
					}
					else if ( sSavePath.lastIndexOf(".zip") != -1 )								// zip 파일 일경우
					{
						sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf("/")+1 ); 
						sSavePath += sZipFile;
					}
					else
					{
						String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
						if ( sTemp.length() == 3 )
							sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
						else
							sSavePath = sSavePath + ".log";
					}
				}
				else
					sSavePath = sSavePath + ".log";
				
				// The result view is opened only when a single input feeds this output.
				if ( filterHandler.vcFile.size() == 1 )
					isResultView = true;
			}
			else
			{
				isResultView = true;
				sSavePath = sTempSavePath + "/" +filterHandler.getFilterGroupName()+ "/" +filterHandler.sName+ "/" + filterHandler.sSaveFileName + ".log";;
			}
			
			if ( !new File( new File(sSavePath).getParent() ).exists() )
				new File( new File(sSavePath).getParent() ).mkdirs();
			
			boolean isExist = new File(sSavePath).exists();
	
			// Without overwrite, an output that already exists goes through the same extension
			// handling and is then renamed by increaseFilenm.
			if ( !filterHandler.isOverwrite )
			{
				if ( isExist )
				{
					if ( sSavePath.lastIndexOf(".") != -1 )
					{
						if ( sSavePath.lastIndexOf(".gz") != -1 )
						{
							sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") );
							
							String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
							if ( sTemp.length() == 3 )
								sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
							else
								sSavePath = sSavePath + ".log";
						}
						else if ( sSavePath.lastIndexOf(".zip") != -1 )								// zip 파일 일경우
						{
							sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf("/")+1 ); 
							sSavePath += sZipFile;
						}
						else
						{
							String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
							if ( sTemp.length() == 3 )
								sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
							else
								sSavePath = sSavePath + ".log";
						}
					}
					else
						sSavePath = sSavePath + ".log";
					
					
					sSavePath = CommonUtil.increaseFilenm( new File( sSavePath ).getAbsolutePath() );
				}
	
			}
				
			// Backslashes become forward slashes, so later path comparisons against vcFilterFile
			// match.
			if (sSavePath.indexOf("\\")!= -1)		sSavePath = sSavePath.replace('\\', '/');
					
			// The output is opened and truncated to zero length before any record is written.
			rf2				= new RandomAccessFile( sSavePath, "rw" );
			rf2.setLength(0);
					
			setByteOrder( filterHandler.projectHandler.iVersion );					// 바이트 순서 변경
			
			isStop = false;							// 정지 버튼 플래그 true-정지   false-정지안함
			
			// Counters shared with filterAnalysis restart for this run.
			iLine = 0;
			iProgress 	= 0;
			lOffset 		= 0;
			
			iFilter		= 0;
			
			long					lTotSize		= 0;
			// The total uses the uncompressed size for gz and the sizes of matching entries for
			// zip, so the progress total matches the bytes counted in lOffset. A zip input given
			// without "(entry)" matches every entry.
			for ( int i = 0; i < filterHandler.vcFile.size(); i++ )
			{
				if ( ((Object)filterHandler.vcFile.get(i)).toString().endsWith(".gz") )
				{
					lTotSize	+= CommonData.getGZOrginalFileSize( ((Object)filterHandler.vcFile.get(i)).toString() );
				}
				else if ( sFileName.endsWith(".zip") )
				{
					ZipFile 	zfile 	= new ZipFile( new File( sFileName ) );
					ZipEntry 	ze			= null;
					
					Enumeration	e			= zfile.getEntries();
					
					while ( e.hasMoreElements() )
					{
						ze = (ZipEntry) e.nextElement();
						
						String sInput = ((Object)filterHandler.vcFile.get(i)).toString();
						if ( sInput.indexOf(".zip(") <= 0 || sInput.endsWith( "(" + ze.getName() + ")" ) )
						{
							lTotSize +=ze.getSize();
						}
							
					}
					zfile.close();
				
				}
				else
				{
					lTotSize	+= new File( ((Object)filterHandler.vcFile.get(i)).toString() ).length();
				}
				
			}
			
			iCurrentKb		= 0;
			// Total input size in KB for the progress bar; 2048000 bytes gives 2000.
			iTotalKb		= (int)(lTotSize / 1024);
			
			ProgressRecord		rcdProgress = new ProgressRecord();
			
			rcdProgress.iProgressType 	= 0;

			rcdProgress.lCurrent				= 0;
			rcdProgress.sSaveFileName		= "0";

			if ( sZipFile.equals("") )
				rcdProgress.sOpenFileName		= new File(sFileName).getName();
			else
				rcdProgress.sOpenFileName		= new File(sZipFile).getName();
			
			rcdProgress.lTotalSize			= iTotalKb;
			rcdProgress.lCurrentSize		= 0;
			
			fireProgressValue( rcdProgress );
			
			bWriteFilePath	= false;
						
			// Reset before the loop; each input below sets the type from its own name or entry
			// name.
			iLogFlag 				= 0;
			
			for ( int i = 0; i < filterHandler.vcFile.size() && !isStop; i++ )							// 바이너리 로그 여러개 한 Log 파일로 병합하는 경우를 위해
			{
				String sOpenFile = ((Object)filterHandler.vcFile.get(i)).toString();					// zip or gz인 경우 zipfile, zipfile(*.log) 가 넘어옴
					
				sFileName = sOpenFile;
				
				iIndex 		= sFileName.toLowerCase().indexOf(".zip(");
				
				sZipFile 	= "";
    			    
				if ( iIndex > 0 )
				{
					sZipFile	= sFileName.substring( 0, iIndex );
					sZipFile	= sFileName.substring( sZipFile.lastIndexOf("/")+1, sFileName.length() );
				     	
					sFileName	= sFileName.substring(0, iIndex +4 );
				     		
					iIndex		= sZipFile.toLowerCase().indexOf(".zip(");
					sZipFile	= sZipFile.substring(iIndex +5, sZipFile.length() - 1 );
				}
				    
					
				if (sOpenFile.indexOf("\\")!= -1)		sOpenFile = sOpenFile.replace('\\', '/');
			
				// For later inputs with no save file name, the previous output is closed, deleted
				// if empty, and a new output is named after this input.
				if ( i > 0 )
				{
					if ( filterHandler.sSaveFileName.equals("") )
					{
							rf2.close();
							
							if (sSavePath.indexOf("\\")!= -1)		sSavePath = sSavePath.replace('\\', '/');
							
							File fileSave = new File( sSavePath );
							
							if ( fileSave.length() <= 0 )				fileSave.delete();
							else
							{
								if ( fileSave.length() > 0 && !vcFilterFile.contains( sSavePath ) )
									vcFilterFile.add( sSavePath );
							}
								
							sSavePath = sTempSavePath + "/" +filterHandler.getFilterGroupName()+ "/" +filterHandler.sName+ "/" + new File( sOpenFile ).getName();
							
							if ( sSavePath.lastIndexOf(".") != -1 )
							{
								if ( sSavePath.lastIndexOf(".gz") != -1 )
								{
									sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") );
									
									String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
									if ( sTemp.length() == 3 )
										sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
									else
										sSavePath = sSavePath + ".log";
								}
								else if ( sSavePath.lastIndexOf(".zip") != -1 )								// zip 파일 일경우
								{
									sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf("/")+1 ); 
									sSavePath += sZipFile;
								}
								else
								{
									String sTemp = sSavePath.substring( sSavePath.lastIndexOf(".")+1 );
									if ( sTemp.length() == 3 )
										sSavePath = sSavePath.substring( 0, sSavePath.lastIndexOf(".") ) + ".log";
									else
										sSavePath = sSavePath + ".log";
								}
							}
							else
								sSavePath = sSavePath + ".log";
							
							isExist = new File(sSavePath).exists();
	
							if ( !filterHandler.isOverwrite )
							{
								if ( isExist )
									sSavePath = CommonUtil.increaseFilenm( new File( sSavePath ).getAbsolutePath() );
							}
				
							rf2		= new RandomAccessFile( sSavePath, "rw" );
							rf2.setLength(0);
					}
				}
				
				// The archive and entry are parsed again from this input, replacing the values
				// from the parse above.
				sFileName = sOpenFile;
				
				iIndex 		= sFileName.toLowerCase().indexOf(".zip(");
	    	
				sZipFile 	= "";
	    	
				if ( iIndex > 0 )
				{
					sZipFile	= sFileName.substring( 0, iIndex );
					sZipFile	= sFileName.substring( sZipFile.lastIndexOf("/")+1, sFileName.length() );
	    	    	
					sFileName	= sFileName.substring(0, iIndex +4 );
	    	    	
					iIndex		= sZipFile.toLowerCase().indexOf(".zip(");
					sZipFile	= sZipFile.substring(iIndex +5, sZipFile.length() - 1 );
				}
				
				// All entries are read unless an entry name was given, in which case only that
				// entry is read. Each entry's own name sets the type and the record size.
				if ( sFileName.endsWith(".zip") )														// .zip 로그 파일 읽기
				{
					try
					{
						ZipFile zfile = new ZipFile( new File( sFileName )  );
				
						ZipEntry ze	= null;
							
						Enumeration 	e = zfile.getEntries();
								
						int	l	= 0;
						
						bTemps			= null;
						
						while ( e.hasMoreElements() && !isStop )
						{
							ze 					= (ZipEntry) e.nextElement();
									
							String sName = ze.getName();
					    		
							iLogFlag			= CommonData.getIntance().getNXGLogType( sName );							// 로그 타입 설정
					    		
							int	iBUFFER_SIZE	= getBufferSize( iLogFlag, projectHandler.iVersion );
												
							if ( sZipFile.equals("") || ze.getName().trim().equals( sZipFile.trim() ) )
							{
								BufferedInputStream bis 	= new BufferedInputStream( zfile.getInputStream(ze) );
	
								isStop = false;		
								
								// Buffer of 50000 records. Short reads are topped up so that
								// records stay aligned.
								byte[]	bBuffers 	= new byte[iBUFFER_SIZE*50000];
								while ( (l = bis.read( bBuffers, 0, bBuffers.length )) >= 0 && !isStop )
								{
									if ( l != ( iBUFFER_SIZE*50000 ) )
									{
										int s = 0;
										while ( l != (iBUFFER_SIZE*50000) )
										{
											byte[]	bs	= new byte[ (iBUFFER_SIZE*50000) - l ];
											s			= bis.read(bs);
											
											if ( s < 0) break;
											
											System.arraycopy( bs, 0, bBuffers, l, s );              	
											l += s;
										}
									}	                  
	                  
									int		iCount		= l / iBUFFER_SIZE;
									
									bTemps	= new byte[iBUFFER_SIZE];
									
									for ( int j = 0; j < iCount && !isStop; j++  )
									{
										System.arraycopy( bBuffers, j * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE );
										lOffset  +=	iBUFFER_SIZE;
									
										// filterAnalysis takes the record from the bTemps field
										// and the type from iLogFlag, which is why both are fields
										// rather than locals.
										filterAnalysis( filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress );
									}
								}
								
								bis.close();
							}
						}
						
						// Per-input progress once the archive is done. iProgress restarts and the
						// path marker is allowed again for the next input.
						rcdProgress.iProgressType = 0;
						rcdProgress.lCurrent = iLine;
						rcdProgress.sSaveFileName = iFilter+"";
						
						if ( sZipFile.equals("") )
							rcdProgress.sOpenFileName = new File(sFileName).getName();
						else
							rcdProgress.sOpenFileName = new File(sZipFile).getName();
						
						rcdProgress.lTotalSize = iTotalKb;
						
						iCurrentKb			= (int)( lOffset / 1024);
						rcdProgress.lCurrentSize = iCurrentKb;
						fireProgressValue(rcdProgress);
						
						iProgress 	= 0;
						
						bWriteFilePath = false;
											    	
						zfile.close();
					}
					catch (Exception ex) 
					{
						ex.printStackTrace();
					}
					
				}
				else if ( sFileName.endsWith(".gz") )
				{
					// An input whose decompressed size comes back negative is skipped.
					if ( CommonData.getGZOrginalFileSize( sOpenFile ) < 0 )						continue;
	
					iLogFlag				= CommonData.getIntance().getNXGLogType( sFileName );
					
					int	iBUFFER_SIZE	= getBufferSize( iLogFlag, filterHandler.projectHandler.iVersion );
					
					// 5000 is the inflater's input buffer size in bytes, while the record buffer
					// holds 5000 records.
					GZIPInputStream gin 	= new GZIPInputStream( new FileInputStream( new File( sOpenFile ) ), 5000 );
	
					byte[] 	bBuffers 			= new byte[iBUFFER_SIZE*5000];
					
					int			l							= 0;	
							
					try
					{
						bTemps			= null;
						
						while ( (l = gin.read( bBuffers, 0, bBuffers.length )) >= 0 && !isStop )
						{
							try
							{
								if ( l != ( iBUFFER_SIZE*5000 ) )
								{
									int s = 0;
									while ( l != (iBUFFER_SIZE*5000) )
									{
										byte[]	bb			= new byte[ (iBUFFER_SIZE*5000) - l ];
										s					= gin.read(bb);
										
										if ( s < 0) break;
										
										System.arraycopy( bb, 0, bBuffers, l, s );              	
										l += s;
									}
								}
							}
							catch (EOFException ex) 
							{
								System.err.println("[GZIPNXGParser][filterAdvance()] : " + ex.getMessage() );
							}
							
							int		iCount	= l / iBUFFER_SIZE;
							
							bTemps	= new byte[iBUFFER_SIZE];
							
							for ( int j = 0; j < iCount && !isStop; j++  )
							{
							
								System.arraycopy( bBuffers, j * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE );
								lOffset  +=	iBUFFER_SIZE;
									    
								filterAnalysis( filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress );
							}
							
						}
					}
					catch (EOFException ex) 
					{
						System.err.println("[BinaryNXGResourceParser][filter()] : " + ex.getMessage() );
					}
					
					rcdProgress.iProgressType = 0;
					rcdProgress.lCurrent = iLine;
					rcdProgress.sSaveFileName = iFilter+"";
					rcdProgress.sOpenFileName = new File(sFileName).getName();
					rcdProgress.lTotalSize = iTotalKb;
					
					iCurrentKb			= (int)( lOffset / 1024);
					rcdProgress.lCurrentSize = iCurrentKb;
					fireProgressValue(rcdProgress);
					
					iProgress 	= 0;
					
					bWriteFilePath = false;
					
					gin.close();
				}
				else
				{
					iLogFlag				= CommonData.getIntance().getNXGLogType( sFileName );
					
					int						iBUFFER_SIZE	= getBufferSize( iLogFlag, filterHandler.projectHandler.iVersion );
					
					RandomAccessFile 	fin		= new RandomAccessFile( sOpenFile, "r" );
					FileChannel		fc			= fin.getChannel();
					ByteBuffer				byteBuffer	= ByteBuffer.allocateDirect(iBUFFER_SIZE*50000);	
				    
				    int							iPos			= 0;
				    
				    bTemps = null;
				    	
				    while ((iPos = fc.read( byteBuffer )) > 0 && !isStop )
				    {
				    	byteBuffer.flip();
				    			
				    	int iCount = iPos / iBUFFER_SIZE;
				    	
				    	bTemps = new byte[iBUFFER_SIZE];
				    			
				    	for ( int j = 0; j < iCount && !isStop; j++  )
				    	{
				    		byteBuffer.get( bTemps, 0, iBUFFER_SIZE );
				    		// lOffset follows the file position, which the channel shares with
				    		// fin, so it advances one whole read at a time.
				    		lOffset = fin.getFilePointer();
				    			    
				    		filterAnalysis( filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress );
				    	}
				    	byteBuffer.clear();
				    }
				    
			    	rcdProgress.iProgressType = 0;
			    	rcdProgress.lCurrent = iLine;
			    	rcdProgress.sSaveFileName = iFilter+"";
			    	rcdProgress.sOpenFileName = new File(sFileName).getName();
			    	rcdProgress.lTotalSize = iTotalKb;
			    		    	
			    	iCurrentKb			= (int)( lOffset / 1024);
			    	rcdProgress.lCurrentSize = iCurrentKb;
			    	fireProgressValue(rcdProgress);
			    	
			    	iProgress 	= 0;
			    			     
			    	bWriteFilePath = false;
			    	
				   	fc.close();
				   	fin.close();
				}
				
				if (sSavePath.indexOf("\\")!= -1)		sSavePath = sSavePath.replace('\\', '/');
				
				// Each non-empty output is listed once.
				if ( new File( sSavePath ).length() > 0 && !vcFilterFile.contains( sSavePath ) )
					vcFilterFile.add( sSavePath );
				
				if ( vcFilterFile.size() == 1 )
					isResultView = true;
				else
					isResultView = false;
				
				try
				{
					// Half-second pause between inputs.
					Thread.sleep(500);
				}
				catch (InterruptedException ee) { ee.printStackTrace(); }
			}

			// The last output is closed and deleted if empty. isResultView ends true only when
			// exactly one output is listed.
			rf2.close();
			
			if (sSavePath.indexOf("\\")!= -1)		sSavePath = sSavePath.replace('\\', '/');							// \\ 제거
			
			File fileSave = new File( sSavePath );
			
			if ( fileSave.length() <= 0 )				fileSave.delete();
			else
			{
				if ( fileSave.length() > 0 && !vcFilterFile.contains( sSavePath ) )
					vcFilterFile.add( sSavePath );
			}
			
			if ( vcFilterFile.size() == 1 )
				isResultView = true;
			else
				isResultView = false;
		} 
		catch (EOFException eof) {
			System.out.println("EOF reached");
		} catch (IOException ioe) {
			System.out.println("IO Error " + ioe);
		}
		
	}

	public void filterAnalysis(FilterHandler filterHandler, long lFrom, long lTo, String[] sRules,
			String[] sLogics, int[] iColIndexes, String[] sDatas, boolean isTime, 
			String[] sFilterAndOrs, String sOpenFile, ProgressRecord rcdProgress) {
		iLine++;
        iProgress++;

        //[parser start...]
        nxgParser(bTemps, iLogFlag, filterHandler.projectHandler.iVersion);
        //[parser end...]
        
        isMatch = false;
        
        try {
                
            if(filterHandler.isRegExp) {
                isMatch = isMatchRegularExpresstion(toRegulaExString(iLogFlag));
                if(isMatch) {
                    iFilter++;
                    if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
                        rf2.write(("<@"+sOpenFile+"@>"+"\n").getBytes());
                        bWriteFilePath = true;
                    }
                    rf2.write(toCSV(iLogFlag).getBytes());
                }
            }else {
            	String sString = toRegulaExString(iLogFlag);
            	// ONLY_AND: the first condition decides whether the record is tested at all. A
            	// logic containing > or < always tests, include tests only when its data occurs in
            	// the record text, and exclude always tests. An include of 443 skips isMatch for
            	// any record whose text lacks 443.
            	if(iAndOr == ONLY_AND) {
                	if(sLogics[0].trim().indexOf(">") != -1 || sLogics[0].trim().indexOf("<") != -1) {
                		setParsingData(iLine, iLogFlag, isAdvanceSet);
                		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                	}else if(sRules[0].toLowerCase().equals("include") && sString.indexOf(sDatas[0]) != -1) {
                		setParsingData(iLine, iLogFlag, isAdvanceSet);
                		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                	}else if(sRules[0].toLowerCase().equals("exclude")) {
                		setParsingData(iLine, iLogFlag, isAdvanceSet);
                		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                	}
                	if(isMatch) {
                		iFilter++;
                		if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
                			rf2.write(("<@"+sOpenFile+"@>"+"\n").getBytes());
                			bWriteFilePath = true;
                		}
                		rf2.write(toCSV(iLogFlag).getBytes());
                	}
            	}else if(iAndOr == ONLY_OR) {	            	    
            	    // ONLY_OR: conditions are tried in turn, and the first one that leads to a
            	    // match writes the record once and ends the loop. isMatch itself still
            	    // receives every condition.
            	    for(int k=0;k<sFilterAndOrs.length;k++) {
                    	if(sLogics[k].trim().indexOf(">") != -1 || sLogics[k].trim().indexOf("<") != -1) {
                    		setParsingData(iLine, iLogFlag, isAdvanceSet);
                    		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                    	}else if(sRules[k].toLowerCase().equals("include") && sString.indexOf(sDatas[k]) != -1) {
                    		setParsingData(iLine, iLogFlag, isAdvanceSet);
                    		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                    	}else if(sRules[k].toLowerCase().equals("exclude")) {
                    		setParsingData(iLine, iLogFlag, isAdvanceSet);
                    		isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                    	}
                    	if(isMatch) {
    	        		    iFilter++;
    	        		    if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
    	        		        rf2.write(("<@"+sOpenFile+"@>"+"\n").getBytes());
    	        		        bWriteFilePath = true;
    	        		    }
                        	rf2.write(toCSV(iLogFlag).getBytes());
	    	        		break;
                    	}
            	    }
                }else {
                	// AND_OR and any other mode parse and test every record.
                	setParsingData(iLine, iLogFlag, isAdvanceSet);
                    isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sFilterAndOrs);
                    if(isMatch) {
                		iFilter++;
                		if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
                			rf2.write(("<@"+sOpenFile+"@>"+"\n").getBytes());
                			bWriteFilePath = true;
                		}
                        rf2.write(toCSV(iLogFlag).getBytes());
                    }
                }
            }
                
            // iProgress counts up to the standard and then restarts. lOffset is converted to KB
            // for the progress bar.
            if(iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD) {
                rcdProgress.iProgressType = 0;
                rcdProgress.lCurrent = iLine;
                rcdProgress.sSaveFileName = iFilter + "";
                rcdProgress.sOpenFileName = new File(sFileName).getName();
                rcdProgress.lTotalSize = iTotalKb;
                iCurrentKb = (int) (lOffset/1024);
                rcdProgress.lCurrentSize = iCurrentKb;
                fireProgressValue(rcdProgress);
                iProgress = 0;
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Runs several filters at once over a project's scheduled files and stores each filter's
	 * matches in its own DB table. Column names are built from the column patterns, the connection
	 * and tables are created, and every filter is unpacked into per-filter arrays. Each file is
	 * then read in record batches through nxgParser and filterDBAnalysis, and dbInsertAll flushes
	 * the pending rows after each file or zip entry. A master-table row and an
	 * AnalysisCompletedHandler are recorded per file, and the connection is closed in finally.
	 */
	@Override
	public void filterDBWizard(ProjectHandler projectHandler, Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler, 
			DBPropertiesHandler dbHandler) {

		isStop = false;
		
		iFilter = 0;

		vcTempColPattern = null;
		
		this.projectHandler = projectHandler;
		
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();


		isAdvanceSetting = isAdvanceSetting();
		
		// column Name Add
		Vector<String> vcTmpColumns = new Vector<String>();
		
		int iIndex = 0;
		
		// {delete} columns add no name but still advance iIndex, so the names stay aligned with
		// vcColName.
		for (int i=0; i<projectHandler.logHandler.vcColName.size(); i++) {			
			if ( !vcTempColPattern.get(i).equals("{delete}")) {				
				
				// A {split} column adds "name Split" plus one numbered name per count from
				// CommonData.search, one fewer when the pattern lacks {string}. A count of 3
				// without {string} gives Split, Split1 and Split2.
				if ( vcTempColPattern.get(i).toString().indexOf("{split}") != -1 ) { // split
					// Add Column
					vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex)+" Split");
					
					int iCount = CommonData.search(vcTempColPattern.get(i).toString(), "{split}");
					
					if ( vcTempColPattern.get(i).toString().indexOf("{string}") == -1 )
						iCount--;
					
					for (int k = 0; k < iCount; k++) {
						vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex)+" Split"+(k+1));
					}
				}
				else {
					vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex));
				}
				
				iIndex++;				
			}
			else {
				iIndex++;
			}
		}		
		
		JDBCConnect connect = JDBCConnect.getInstance();
		try {						
			connect.connect(dbHandler.sDriver, dbHandler.sURL, projectHandler.sDBName, dbHandler.sId, dbHandler.sPw);
			connect.createMasterTable(projectHandler.sDBName);
			connect.createProjectTableForWV("rc");
			connect.insertProjectTableForWV("rc", projectHandler.sDBName, projectHandler.sDBName);
			
			int iPatternCount = vcPatternHandler.size();
			
			// Pending rows from an earlier run are dropped before the tables are created.
			mapFilter.clear();

			String [][] sRules = new String[iPatternCount][];
			String [][] sLogics = new String[iPatternCount][];
			int [][] iColIndexes = new int[iPatternCount][];
			String [][] sDatas = new String[iPatternCount][];
			String [][] sColNames = new String[iPatternCount][];
			
			String [][] sAndOrs = new String[iPatternCount][]; 

			long [] lFrom = new long[iPatternCount];
			long [] lTo = new long[iPatternCount];
			boolean [] isTime = new boolean[iPatternCount];
			Vector<String> [] vcAndOr = new Vector[iPatternCount]; 
			sRegExps = new String[iPatternCount];

			String [] sID = new String[iPatternCount];
			
			boolean [] isRegExps = new boolean[iPatternCount]; 
			
			int [] iAndOrs = new int[iPatternCount]; 
						
			for (int i=0; i<vcPatternHandler.size(); i++) {
				FilterHandler filterHandler = (FilterHandler) vcPatternHandler.get(i);
				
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
				
				// Same unpacking as in filter, kept separately per filter; regex filters store
				// their expression in sRegExps instead.
				if ( !filterHandler.isRegExp ) {
					iAndOrs[i] = ONLY_AND;
											
					vcAndOr[i] = new Vector<String>(iSize);
					
					// Create Filter Buffer			
					for (int j=0; j<iSize; j++) {
						Vector vcTemp = (Vector) filterHandler.vcItem.get(j);
						
						sDatas[i][j] = vcTemp.get(0).toString().trim();
				        
						iColIndexes[i][j] = Integer.parseInt(vcTemp.get(1).toString().trim());
						
						sColNames[i][j] = vcTemp.get(2).toString().trim();
						sLogics[i][j] = vcTemp.get(3).toString().trim();
						
						sRules[i][j] = vcTemp.get(4).toString().trim();
						
						sAndOrs[i][j] = vcTemp.get(5).toString().trim();
				        
						if (j < iSize-1) {
							vcAndOr[i].add(sAndOrs[i][j]);
						}																																					
					}
					
					if ( vcAndOr[i].contains("AND") && vcAndOr[i].contains("OR") ) { 
						iAndOrs[i] = AND_OR;
					}
					else if ( vcAndOr[i].contains("AND") ) {
						iAndOrs[i] = ONLY_AND;
					}						
					else if ( vcAndOr[i].contains("OR") ) {
						iAndOrs[i] = ONLY_OR;
					}
				}
				else {
					// REG EXP
					sRegExps[i] = filterHandler.vcItem.get(0).toString();
				}
				
				
				// Create Filter Table
				connect.createFilterTable(filterHandler, projectHandler.sDBName, filterHandler.sId, 
				        projectHandler.logHandler.vcColName, dbTypeHandler, projectHandler.sEncoding);								
			}										
			
			long lOffset = 0;
						
			
			int iLine = 0;
			int iProgress = 0;						
			
			
			// Only files returned by getScheduleFiles are analysed. Their total size drives the
			// progress bar, using decompressed size for .gz and the sum of entry sizes for .zip.
			File [] scheduleFilse = getScheduleFiles(connect, projectHandler.sDBName, projectHandler.sDirPath, dbHandler, null);
			
			// Schedule ID get File Size
			long lFileTotalSize = 0;
			
			for (File fTmp : scheduleFilse)
			// ZIP 파일일 경우					
			if (fTmp.getName().endsWith(".zip")) {
				ZipFile zfile = new ZipFile(fTmp);
				Enumeration e = zfile.getEntries();
				while (e.hasMoreElements()) {						
					ZipEntry ze = (ZipEntry) e.nextElement();						
					lFileTotalSize += ze.getSize();							
				}
				zfile.close();
			}
			else if (fTmp.getName().endsWith(".gz")) {
				lFileTotalSize += CommonData.getGZOrginalFileSize(fTmp.getAbsolutePath());
			}			
			else
				lFileTotalSize += fTmp.length();
				
			
			int iTotalKb = (int)(lFileTotalSize / 1024);
			
			
			// With nothing to analyse the method returns before opening any file; the connection
			// is still closed in finally.
			if (lFileTotalSize == 0) {
				System.err.println("[TextParser][filterDBWizard] 분석할 파일 존재하지 않음.");
				
				return;
			}
			
			fAnalyzedFiles = scheduleFilse;
			long lStartTime = 0;
			long lEndTime = 0;
			
			vcAnalysisHandler.clear();
			
			for (File fScheduleFile : scheduleFilse) {				
				lStartTime = Calendar.getInstance().getTimeInMillis();
								
				// The list of analysed dates starts with today's day and week strings, joined by
				// |.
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

				int iLogFlag = CommonData.getIntance().getNXGLogType(new File(sAnalyzedFile).getName());				
				
				int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);	
				
				// Byte Order 설정 (project Version에 따라)
				setByteOrder(projectHandler.iVersion);
				
				
								
				if (sAnalyzedFile.endsWith(".gz")) {											
				
					//////////////////////////////
					// GZIP File Read ////////////
					//////////////////////////////
										
					FileInputStream fin = new FileInputStream(sAnalyzedFile);
					GZIPInputStream gis = new GZIPInputStream(new FileInputStream(new File(sAnalyzedFile)), 5000);																			
					
					byte[] bBuffers = new byte[iBUFFER_SIZE * 5000];
					
					byte[] bb = null;
					int l = 0;
					int s = 0;
					
					isStop = false; // start to init
					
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
					
					// Buffers of 5000 records, topped up to full so records stay aligned across
					// reads.
					while ((l = gis.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop) {
						
						// fill the whole buffer before splitting it into records
						while (l != iBUFFER_SIZE * 5000 && !isStop) {											
						
							bb = new byte[iBUFFER_SIZE * 5000 - l];					
							
							s = gis.read(bb);																
											
							if (s < 0)
								break;							
							
							
							System.arraycopy(bb, 0, bBuffers, l, s);
							l += s;
						}
						
						
						int iCount = l / iBUFFER_SIZE;
						byte [] bTemps = new byte[iBUFFER_SIZE];
						
						for (int j = 0; j < iCount && !isStop; j++) {
							System.arraycopy(bBuffers, j * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
							lOffset += iBUFFER_SIZE;						
							
							iLine++;
							iProgress++;

							// Decoding first puts the record into the fields that filterDBAnalysis
							// formats and matches.
							nxgParser(bTemps, iLogFlag, projectHandler.iVersion);							
														
							filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, 
									sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, 										
									iLogFlag, isAdvanceSetting, vcTmpColumns.size());												
							
						}
						
						proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
						proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
						proHandler.iJobKind = 0;
						
						proHandler.sServerName = projectHandler.sServerName;					
						proHandler.sProjectID = projectHandler.sUniqueID;
						proHandler.sProjectName = projectHandler.sName;
						proHandler.sJobName = projectHandler.sJobName;
						
						proHandler.lTotalSize = iTotalKb;
						
						proHandler.lCurrentSize = lOffset / 1024;
						
						fireProgressValue(proHandler);
						
						Thread.sleep(500);
					}
					

					// DB Insert 						
					dbInsertAll(connect, vcTmpColumns.size());												

					System.err.println("Filter Completed : " + iFilter);
	
					gis.close();
					fin.close();
				}
				else if (sAnalyzedFile.endsWith(".zip")) {
					
					int sz = 0;
																							 					
					ZipFile zfile = new ZipFile(new File(sAnalyzedFile));
					Enumeration e = zfile.getEntries();
					BufferedInputStream bis = null;
					ZipEntry ze = null;
					String sName = null;
					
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
				
					while (e.hasMoreElements() && !isStop) {						
						ze = (ZipEntry) e.nextElement();
						sName = ze.getName();
						iLogFlag = CommonData.getIntance().getNXGLogType(sName);
						iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
						
						// When sZipFile is set, only that entry is analysed.
						if (!projectHandler.sZipFile.equals("") && !ze.getName().trim().equals(projectHandler.sZipFile.trim()))
							continue;
						
						bis = new BufferedInputStream(zfile.getInputStream(ze));
						
						isStop = false;
						
						int iStandardBufferSize = iBUFFER_SIZE * 50000;
						byte[] buf = new byte[iStandardBufferSize];
						    
						byte[] bb = null;
						int ln = 0;
						int s = 0;
												
						while ((ln = bis.read(buf, 0, buf.length)) != -1 && !isStop) {
														
							// fill the whole buffer before splitting it into records
							while (ln != iStandardBufferSize) {											
							
								bb = new byte[iStandardBufferSize - ln];					
								
								s = bis.read(bb);																
												
								if (s < 0)
									break;							
								
								
								System.arraycopy(bb, 0, buf, ln, s);
								ln += s;
							}
							
							// lOffset grows by all bytes read, including any trailing partial
							// record.
							lOffset += ln;
							
							sz -= ln;
							
							
							int iCount = ln / iBUFFER_SIZE;
							byte [] bTemps = new byte[iBUFFER_SIZE];
							
							for (int j = 0; j < iCount && !isStop; j++) {
								System.arraycopy(buf, j * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
								
								iLine++;
								iProgress++;

								nxgParser(bTemps, iLogFlag, projectHandler.iVersion);							
								
								isMatch = false;

								filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, 
										sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, 										
										iLogFlag, isAdvanceSetting, vcTmpColumns.size());												
								
							}
							
							proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
							proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
							proHandler.iJobKind = 0;
							
							proHandler.sServerName = projectHandler.sServerName;					
							proHandler.sProjectID = projectHandler.sUniqueID;
							proHandler.sProjectName = projectHandler.sName;
							proHandler.sJobName = projectHandler.sJobName;
							
							proHandler.lTotalSize = iTotalKb;
							
							proHandler.lCurrentSize = lOffset / 1024;
							
							fireProgressValue(proHandler);
							
							Thread.sleep(500);
						}
																
						// Each entry's matches are flushed and iFilter restarts for the next
						// entry.
						dbInsertAll(connect, vcTmpColumns.size());				
						
						System.err.println("Filter Completed : " + iFilter);
						
						iFilter = 0;
		            }
                          		
					zfile.close();					
				}
				else {
					
					iLogFlag = CommonData.getIntance().getNXGLogType(new File(sAnalyzedFile).getName());
					iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
					
					
					//////////////////////////////
					// FILE CHANNEL READ /////////
					//////////////////////////////										
								
					FileInputStream fin = new FileInputStream(sAnalyzedFile);
					FileChannel fc = fin.getChannel();
					
					ByteBuffer byteBuffer = ByteBuffer.allocateDirect(iBUFFER_SIZE * 50000);
					
					int iPos = 0;
					int iPosition = 0;
					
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
														
					while ( (iPos = fc.read(byteBuffer)) > 0 && !isStop) {																
													
						byteBuffer.flip();
						
						int iCount = iPos / iBUFFER_SIZE;
						iPosition = 0;
						byte [] bTemps = new byte[iBUFFER_SIZE];
						
						for (int j = 0; j < iCount && !isStop; j++) {
							byteBuffer.get(bTemps, 0, iBUFFER_SIZE);
							iPosition += iBUFFER_SIZE;							
							
							lOffset += iBUFFER_SIZE;
							
							iLine++;
							iProgress++;
							
							nxgParser(bTemps, iLogFlag, projectHandler.iVersion);							
														
							filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, 
									isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, vcTmpColumns.size());								
							
						}
						
						byteBuffer.clear();
						
						proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
						proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
						proHandler.iJobKind = 0;
						
						proHandler.sServerName = projectHandler.sServerName;					
						proHandler.sProjectID = projectHandler.sUniqueID;
						proHandler.sProjectName = projectHandler.sName;
						proHandler.sJobName = projectHandler.sJobName;
						
						proHandler.lTotalSize = iTotalKb;
						
						proHandler.lCurrentSize = lOffset / 1024;
						
						fireProgressValue(proHandler);
						
						Thread.sleep(500);
						
					}
					
					// DB Insert 						
					dbInsertAll(connect, vcTmpColumns.size());				
					
					System.err.println("Filter Completed : " + iFilter);
					
					byteBuffer.clear();								
					byteBuffer = null;
					
					fc.close();
				}  		
				
				lEndTime = Calendar.getInstance().getTimeInMillis();
				
				
				// Records the file, its size and its line count in the master table.
				connect.insertMasterTableForWV(projectHandler.sDBName, 
						projectHandler.sUniqueID, projectHandler.sJobName, "Filter",  
						vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(), iLine, lStartTime, lEndTime);
				
				
				// Outcome per file: a parsing error is reported ahead of a stop, and either one
				// ahead of success.
				if ( isParsingError() )
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL; // Parsing Error
				else if ( isStop() )
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_STOP; // Stopped
				else
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_SUCCESS; // Successed
				
				completedHandler.iErrorType = getErrorType();
				
				completedHandler.isStop = isStop();
				completedHandler.sFileName = sAnalyzedFile;
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
				
				completedHandler.sEndTime = analysisSdf.format(new Date());
								
				vcAnalysisHandler.add(completedHandler);
			}								
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			if (connect != null) connect.closeDB();
		}
	}

	/**
	 * 필터 조건을 만족하는 로그를 DB에 저장한다.
	 */
	private void filterDBAnalysis(JDBCConnect con,long[] lFrom, long[] lTo, String[] sID,
			boolean[] isRegExps, String[][] sRules, String[][] sLogics,
			int[][] iColIndexes, String[][] sDatas, boolean[] isTime,
			String[][] sAndOrs, int[] iAndOrs, int iLogFlag, boolean isAdvanceSet, int iColCount) {

		// sString is the key=value text from toString; the include pre-checks search it.
		String sString = null;
		loop1:
		for (int i = 0; i < sID.length; i++) {
			isMatch = false;
			//system 분석대상
			sString = toString(iLogFlag);
			
			if (isRegExps[i]) {
				sRegularExp = sRegExps[i];
				isMatch = isMatchRegularExpresstion(toRegulaExString(iLogFlag));
				if (isMatch) {
					this.setParsingData(0,iLogFlag ,isAdvanceSet);
					insertFilterData(con, iColCount, mapFilter, sID[i], vcParsingData);
				}
				continue;
			}
			
			// Each filter's iAndOrs entry picks the mode. With 0, only the first condition decides whether
			// the record is parsed and tested. With 1, each condition is tried in turn. Any other
			// value parses and tests every record.
			if(iAndOrs[i] == ONLY_AND) {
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
			} else if(iAndOrs[i] == ONLY_OR) {
				for (int j = 0; j < sAndOrs[i].length; j++) {
					if(sLogics[i][j].trim().indexOf(">") != -1||sLogics[i][j].trim().indexOf("<") != -1){
						//숫자비교는 예외로 처리한다(무조건 통과)
						this.setParsingData(0,iLogFlag, isAdvanceSet);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i],iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);	
					}else if(sRules[i][j].toLowerCase().equals("include") && sString.indexOf(sDatas[i][j]) != -1) {
						this.setParsingData(0,iLogFlag, isAdvanceSet);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i],
								iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
						
					}else if(sRules[i][j].toLowerCase().equals("exclude")) {
						this.setParsingData(0,iLogFlag, isAdvanceSet);
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i],
								iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);	
					}
					
					if (isMatch) {
						insertFilterData(con, iColCount, mapFilter, sID[i], vcParsingData);
						// Moves straight to the next filter, so an OR filter queues a record at
						// most once.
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
	
	/**
	 * Runs a single report, reportHandler, over one file. Records are fed in 50000-record batches
	 * to the private runReport, which matches and tallies each one through the inherited isMatchs
	 * and setMultiLineReport. The file may be a zip entry, a .gz or a plain file. Progress is sent
	 * after each batch and finished with lCurrentSize equal to the total, and the tallies
	 * collected in mapReport are written with insertData at the end.
	 */
	@Override
	public void report(Object objParam) {

		if (objParam == null) {
			return;
		}

		if (!mapReport.isEmpty()) {
			mapReport.clear();
		}
		
		try {
			super.report(objParam);
			vcTempColPattern = null;
			vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting = this.isAdvanceSetting();
			this.reportHandler = (ReportHandler) objParam;
			this.setByteOrder(reportHandler.iVersion);
			int iLine = 0;
			long lOffset = 0;
			lOffsetTemp = 0;
			iFilter = 0;
			String sOpenFile = reportHandler.sCurrentFile;
			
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
				int  iTotalKb = (int) (lTotSize/1024);

				proHandler.sOpenFileName = sName;
				proHandler.lTotalSize =  iTotalKb;
				proHandler.lCurrentSize = 0;
				this.fireProgressValue(proHandler);

				// A stop requested before reading closes both streams and returns.
				if (isStop)	{ bis.close(); zfile.close(); return; }
				
				byte[] bBuffers = new byte[iBUFFER_SIZE * 50000];
				
				int l = 0;
				
				while ((l = bis.read(bBuffers, 0, bBuffers.length)) >= 0) {
					
					// The stop flag is checked after each read, so a stop takes effect at the next
					// batch.
					if(isStop) {
						break;
					}
					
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
					
					int iCount = l / iBUFFER_SIZE;

					this.runReport(iCount, iLogFlag,isAdvanceSetting, bBuffers,iBUFFER_SIZE, reportHandler,proHandler);
					
					// Offsets advance by whole records only, so progress counts bytes that were
					// actually decoded.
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
			
				// Heap buffer, so its backing array can be handed to runReport. Clearing it after
				// each pass makes every read start at index 0.
				ByteBuffer byteBuffer = ByteBuffer.allocate(iBUFFER_SIZE * 50000);
	
				int iPos = 0;
				byte[] bBuffers = null;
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
	
					byteBuffer.clear();
				}
				
				fc.close();
				fin.close();
			}

			// Tallies are written once, after the whole file.
			if (!mapReport.isEmpty()) {
				this.insertData(mapReport);
			}

			proHandler.lCurrent = iLine;
			proHandler.sSaveFileName = iFilter+"";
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

		// One scratch record is reused for every record in the batch.
		byte[] bTemps = new byte[iBufferSize];
	
		for (int j = 0; j < iCount; j++) {		
			
			if(isStop) {
				break;
			}
			
			System.arraycopy(bBuffers, j*iBufferSize, bTemps, 0, iBufferSize);
				
			this.nxgParser(bTemps, iLogFlag, projectHandler.iVersion);						
			
			this.setParsingData(j, iLogFlag, isAdvanceSetting);
			
			// Records that yield no columns are skipped and do not advance lOffsetTemp.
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
					// Formats containing MMM or a are parsed with an English locale, unless the
					// value holds either of the two Korean characters checked here, in which case
					// a Korean locale is used.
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
			
			// arLogDay holds month, week, day and the full timestamp string, in that order. The
			// analysed-date key joins day and week with |.
			String sFormat = super.defaultSdfTime.format(cal.getTime());
			String sFormatWeek = this.getCalToString ("yyyyMM0W", cal);
	
			arLogDay.add(sFormat.substring(0, 6)); //yyyyMM
			arLogDay.add(sFormatWeek); //yyyyMM0W
			arLogDay.add(sFormat.substring(0, 8)); //yyyyMMdd
			arLogDay.add(sFormat);
	
			String sAnalyzedDate = arLogDay.get(2) + "|" + arLogDay.get(1);
			if(!vcAnalyzedDates.contains(sAnalyzedDate)) {
				vcAnalyzedDates.add(sAnalyzedDate);
			}
			
			// Every report is checked against the same parsed record.
			for(ReportHandler reportHandler : arReportList) {
				
				boolean[] isMatchs = isMatchs(reportHandler);
	
				this.setMultiLineReport(isMatchs,reportHandler,arLogDay, jdbConnect);
			}
			
			this.lOffsetTemp += iBufferSize;
		}
	
		// After the batch, each report's stored tallies are written through insertData.
		for(ReportHandler reportHandler : arReportList) {
			insertData(jdbConnect,reportHandler, mapReportStores.get(reportHandler));
		}
	}

	/**
	 * Batch loop for report(). It decodes each record, builds vcParsingData, and updates the
	 * single report through the no-argument isMatchs and setMultiLineReport. lOffsetTemp advances
	 * by one record per record, and the loop stops early when isStop is set.
	 */
	private void runReport(int iCount, int iLogFlag, boolean isAdvanceSetting,
			byte[] bBuffers, int iBUFFER_SIZE, ReportHandler reportHandler,
			ProgressRecord proHandler) {
		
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
		
		// Key=value form used by the DB filter pre-check, ending in a newline. An allowed-packet
		// record gives time=<time> session=12 packets=5 bytes=640. Unknown types give an empty
		// string.
		StringBuffer sbWELF = new StringBuffer();
		
		switch (iLogFlag) {
		case CommonData.ALLOW_PACK_LOG:
			
			sbWELF.append("time=").append(sTime).append(" ");
			sbWELF.append("session=").append(sSession).append(" ");
			sbWELF.append("packets=").append(sPackets).append(" ").append("bytes=").append(sBytes).append("\n");
			break;

		case CommonData.DENY_PACK_LOG:
			
			sbWELF.append("time=").append(sTime).append(" ");
			sbWELF.append("packets=").append(sPackets).append(" ").append("bytes=").append(sBytes).append("\n");
			break;

		case CommonData.CPU_USAGE_LOG:
			sbWELF.append("time=").append(sTime).append(" ").append("avg=").append(sAvg).append(" ");
			sbWELF.append("\n");
			break;

		case CommonData.MEM_USAGE_LOG:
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
		
		// Space-separated values without keys, with no newline. A CPU record gives <time> 37, and
		// the memory form ends with a trailing space.
		StringBuffer sbWELF = new StringBuffer();
		
		switch (iLogFlag) {
		case CommonData.ALLOW_PACK_LOG:
			
			sbWELF.append(sTime).append(" ");
			sbWELF.append(sSession).append(" ");
			sbWELF.append(sPackets).append(" ").append(sBytes);
			break;

		case CommonData.DENY_PACK_LOG:
			
			sbWELF.append(sTime).append(" ");
			sbWELF.append(sPackets).append(" ").append(sBytes);
			break;

		case CommonData.CPU_USAGE_LOG:
			sbWELF.append(sTime).append(" ").append(sAvg);
			break;

		case CommonData.MEM_USAGE_LOG:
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
		
		// Comma-separated values ending in a newline. CPU lines carry a comma before the newline,
		// as in <time>,37, and unknown types give an empty string, so callers write nothing for
		// them.
		StringBuffer sbWELF = new StringBuffer();
		
		switch (iLogFlag) {
		case CommonData.ALLOW_PACK_LOG:
			
			sbWELF.append(sTime).append(",");
			sbWELF.append(sSession).append(",");
			sbWELF.append(sPackets).append(",").append(sBytes).append("\n");
			break;

		case CommonData.DENY_PACK_LOG:
			
			sbWELF.append(sTime).append(",");
			sbWELF.append(sPackets).append(",").append(sBytes).append("\n");
			break;

		case CommonData.CPU_USAGE_LOG:
			sbWELF.append(sTime).append(",").append(sAvg).append(",");
			sbWELF.append("\n");
			break;

		case CommonData.MEM_USAGE_LOG:
			sbWELF.append(sTime).append(",").append(sAvg).append(",");
			sbWELF.append(sTotal).append("\n");
			break;
			
		default:

			break;
		}
		
		return sbWELF.toString();
	}
	
	/**
	 * Reads every record of the listed files and hands them to the read-file listeners in batches
	 * of iCount parsed rows. Each row is a clone of vcParsingData, so later records do not change
	 * rows already queued. A READING event is sent for each full batch and for the rows left at
	 * the end of each file, STOP when stopped, and COMPLETE at the end. Zip archives are read
	 * entry by entry, and each entry's name sets its type and record size.
	 */
	@Override
	public void readLog(ProjectHandler projectHandler, Vector vcFile, int iCount, int iSkip) {
		this.projectHandler = projectHandler;
		arData.clear();
		RandomAccessFile rf = null;
		try {
			int iTotal = 0;
			int iSize = 0;
			int iBUFFER_SIZE = 0;
			String sName = "";
			int iLogFlag = 0;
			int iLn = 0;
			int iLine = 0;
			for (int i = 0; i < vcFile.size(); i++) {
				String sFile = vcFile.get(i).toString();
				isLineOver = false;
				isStop = false;
				isParsingError = false;
				iErrorType = -1;
				iTotal = 0;
				iSize = 0;

				// zip 파일
				if (sFile.endsWith(".zip")) {
					ZipFile zfile = new ZipFile(new File(sFile));
					Enumeration e = zfile.getEntries();
					while (e.hasMoreElements() && !isStop) {
						ZipEntry entry = (ZipEntry) e.nextElement();
						DataInputStream bin = new DataInputStream(zfile.getInputStream(entry));
						sName = entry.getName();
						iLogFlag = CommonData.getIntance().getNXGLogType(sName);
						iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
						byte[] bWrapBytes = new byte[iBUFFER_SIZE];
						
						isStop = false;
						setByteOrder(projectHandler.iVersion);
						if (isStop) {
							return;
						}
						iLn = 0;
						iLine = 0;
						while ((iLn = bin.read(bWrapBytes, 0, bWrapBytes.length)) > 0 && !isStop) {
							// 버퍼사이즈 값과 읽어온 값이 불일치 시 추가 처리
							while (iLn != iBUFFER_SIZE) {
								byte[] bs = new byte[iBUFFER_SIZE - iLn];
								int s = bin.read(bs);
								if (s < 0) {
									break;
								}
								System.arraycopy(bs, 0, bWrapBytes, iLn, s);
								iLn += s;
							}

							// 1차 파싱
							iLine++;
							nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
							setParsingData(iLine, iLogFlag, false);
							arData.add(vcParsingData.clone());

							// Full batch: it is sent and the batch starts again.
							if (iLine == iCount) {
								fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
								arData.clear();
								iLine = 0;
							}
						}// read while
					}

					zfile.close();

					if (!isStop) {
						if (!arData.isEmpty()) {
							fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
						}
					} else {
						fireFileRead(projectHandler, ReadFileEvent.STOP, arData, sFile);
					}
				// 일반 파일
				} else {
					// 파일 명에 따라서 버퍼 재생성.
					sName = new File(sFile).getName();
					iLogFlag = CommonData.getIntance().getNXGLogType(sName);
					iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
					byte[] bWrapBytes = new byte[iBUFFER_SIZE];
					setByteOrder(projectHandler.iVersion);
					rf = new RandomAccessFile(sFile, "r");
					// Plain files are read one record per read call.
					while ((iSize = rf.read(bWrapBytes, 0, bWrapBytes.length)) > 0 && !isStop) {
						// 1차 파싱 데이터 벡터 결과 추출
						nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);

						iTotal++;
						setParsingData(iTotal, iLogFlag, false);
						arData.add(vcParsingData.clone());
						if (iTotal == iCount) {
							fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
							arData.clear();
							iTotal = 0;
						}
					}
					rf.close();
					if (!isStop) {
						if (!arData.isEmpty()) {
							fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
						}
					} else {
						fireFileRead(projectHandler, ReadFileEvent.STOP, arData, sFile);
					}
				}// else
			}// 파일 리스트 추출

			if (!isStop) {
				fireFileRead(projectHandler, ReadFileEvent.COMPLETE, arData, null);

			}
		} catch (EOFException eof) {
			System.out.println("EOF reached");
		} catch (FileNotFoundException fe) {
			isParsingError = true;
			iErrorType = 1;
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
			try {
				if (rf != null) {
					rf.close();
				}
			} catch (Exception e) {}
		}
	}	
	/**
	 * Runs a set of reports over a project's scheduled files and stores the tallies in report
	 * tables. It connects, creates the master, project and report tables, then sends each file to
	 * zipText, gzText or nomalText, which read in 50000-record batches and call the protected
	 * runReport. A master-table row and an AnalysisCompletedHandler are recorded per file. A
	 * failing file is stored with the extra "N" argument and marked failed while the remaining
	 * files still run, and the connection is closed on each return path.
	 */
	@Override
	public void reportDBWizard(ProjectHandler project, Vector vcPatternHandler, DBPropertiesHandler prepertiesHandler) {
		lAnalyzedFileSize = 0;
		JDBCConnect jdbConnect = JDBCConnect.getInstance();
		jdbConnect.initalReport();
		projectHandler = project;
		
		// 바이너리는 바이트 오더링이 들어감
		setByteOrder(projectHandler.iVersion);
		vcTempColPattern = null;
		vcTempColPattern = (Vector) project.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		try {
			jdbConnect.connect(prepertiesHandler.sDriver, prepertiesHandler.sURL, project.sDBName, prepertiesHandler.sId, prepertiesHandler.sPw);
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
		// sdf is null only when no date format is set; runReport then uses the current time and
		// never touches sdf.
		SimpleDateFormat sdf = new SimpleDateFormat(project.logHandler.sDateFormat);
		if (sDateFormat == null || sDateFormat.equals("")) {
			sdf = null;
		}

		File[] scheduleFilse = getScheduleFiles(jdbConnect, project.sDBName, project.sDirPath, prepertiesHandler , null);

		long lFileTotalSize = getFileSize(scheduleFilse);
		if (lFileTotalSize == 0) {
			System.err.println("[TextParser][reportDBWizard] 분석할 파일 존재하지 않음.");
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
					// With a date format, each report is given the date column index before its
					// tables are created.
					if (!"".equals(project.logHandler.sDateFormat)) {
						rptHandler.setTimeTable(project.logHandler.iDateFormatColIndex);
					}
					jdbConnect.createReportTables((ReportHandler) vcPatternHandler
							.get(i), project.sUniqueID, project.sEncoding);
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
		Date stDate = Calendar.getInstance().getTime();
		String sNowMonth = null;
		sNowMonth = defaultSdfDay.format(stDate);
		sNowMonth = getCalToString("yyyyMM0W", Calendar.getInstance());
		
		ProgressRecord proHandler = new ProgressRecord();
		proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
		proHandler.iJobKind = 1;
		proHandler.sServerName = projectHandler.sServerName;
		proHandler.sProjectID = projectHandler.sUniqueID;
		proHandler.sProjectName = projectHandler.sName;
		proHandler.sJobName = projectHandler.sJobName;
		proHandler.lTotalSize = lFileTotalSize;
		proHandler.lCurrentSize = 0;
		// 프러그래스에 전체 파일 크기 전송
		fireProgressValue(proHandler);
		vcAnalysisHandler.clear();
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

			// Per-file counters start fresh. The text helpers add to iLine, which the master row
			// records.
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

				jdbConnect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID, projectHandler.sJobName,
						"Report", vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(),
						iLine, lStartTime, lEndTime);
				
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
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());

				vcAnalysisHandler.add(completedHandler);
			} catch (Exception e) {
				e.printStackTrace();
				try {
				jdbConnect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID, projectHandler.sJobName,
					"Report", vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(),
					iLine, lStartTime, lEndTime, "N");
				}catch(Exception se) {}
				completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
				completedHandler.iErrorType = getErrorType();
				completedHandler.isStop = isStop();
				completedHandler.sFileName = sAnalyzedFile;
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());
				vcAnalysisHandler.add(completedHandler);
			}
		}
		jdbConnect.closeDB();
	}

	/**
	 * Feeds every entry of the archive through runReport in 50000-record batches, with each
	 * entry's name setting its type and record size. lAnalyzedFileSize sums the entry sizes, and
	 * progress adds the bytes read in each batch.
	 */
	private void zipText(File scheduleFile, SimpleDateFormat sdf, Vector vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler) throws Exception {
		ZipFile zfile = new ZipFile(scheduleFile);
		Enumeration<ZipEntry> zipEntries = zfile.getEntries();
		ZipEntry ze = null;

		while (zipEntries.hasMoreElements()) {
			ze = zipEntries.nextElement();
			lAnalyzedFileSize += ze.getSize();
			DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
			
			String sName = ze.getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
			int iBufferSize = getBufferSize(iLogFlag, projectHandler.iVersion);
			if (isStop) {
				bis.close();
				zfile.close();
				return;
			}
			
			byte[] bBuffers = new byte[iBufferSize * 50000];
			int l = 0;
			while ((l = bis.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop) {
				while (l != iBufferSize * 50000) {
					byte[] bs = new byte[(iBufferSize * 50000) - l];
					int s = bis.read(bs);
					if (s < 0) {
						break;
					}
					System.arraycopy(bs, 0, bBuffers, l, s);
					l += s;
				}
				int iCount = l / iBufferSize;
				runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
				iLine += iCount;
				proHandler.lCurrentSize += l;
				fireProgressValue(proHandler);
				Thread.sleep(500);
			}
			bis.close();
		}
		zfile.close();
	}
	
	private void gzText(File scheduleFile, SimpleDateFormat sdf, Vector vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler) throws Exception {
		GZIPInputStream gin = null;
		
		lAnalyzedFileSize = CommonData.getGZOrginalFileSize(scheduleFile.getAbsolutePath());
		// 바디 사이즈
		int iLogFlag = CommonData.getIntance().getNXGLogType(scheduleFile.getName());
		int iBufferSize = getBufferSize(iLogFlag, projectHandler.iVersion);
		int iTotalBufferSize = iBufferSize * 50000;
		int iLineBuffer = 50000;
		// When the uncompressed size holds at least one but fewer than 50,000 records, the buffer
		// shrinks to its whole records;
		// 1,200 bytes of 100-byte records gives a 1,200-byte buffer and iLineBuffer 12.
		if (lAnalyzedFileSize < (iBufferSize * 50000) && lAnalyzedFileSize >= iBufferSize) {
			iTotalBufferSize = (int)(lAnalyzedFileSize - lAnalyzedFileSize % iBufferSize);
			iLineBuffer = iTotalBufferSize / iBufferSize; 
		} 
		
		// iLineBuffer also serves as the inflater's input buffer size in bytes.
		gin = new GZIPInputStream(new FileInputStream(scheduleFile), iLineBuffer);
		
		byte[] bBuffers = new byte[iTotalBufferSize];
		int l = 0;
		try {
			while ((l = gin.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop) {
				// The fill target equals the buffer length, so every batch except the last is
				// full.
				while (l != iBufferSize * iLineBuffer) {
					byte[] bs = new byte[(iBufferSize * iLineBuffer) - l];
					int s = gin.read(bs);
					if (s < 0) {
						break;
					}
					System.arraycopy(bs, 0, bBuffers, l, s);
					l += s;
				}
				
				int iCount = l / iBufferSize;
				runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
				iLine += iCount;
	
				proHandler.lCurrentSize += l;
				fireProgressValue(proHandler);
				Thread.sleep(500);
			}
			gin.close();
		} catch (Exception ex) {
			System.out.println("[report][gz exception] : " + ex.getMessage());
			throw ex;
		}finally {
			if(gin != null)gin.close();
		}
	}

	/**
	 * Plain-file variant. It reads through a FileChannel into a heap buffer whose array goes to
	 * runReport, and clears the buffer after each pass so every read starts at index 0.
	 */
	private void nomalText(File scheduleFile, SimpleDateFormat sdf, Vector vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler) throws Exception {
		lAnalyzedFileSize = scheduleFile.length();
		int iLogFlag = CommonData.getIntance().getNXGLogType(scheduleFile.getName());
		int iBufferSize = getBufferSize(iLogFlag, projectHandler.iVersion);
		
		FileInputStream fin = new FileInputStream(scheduleFile);
		FileChannel fc = fin.getChannel();

		ByteBuffer byteBuffer = ByteBuffer.allocate(iBufferSize * 50000);
		int iPos = 0;
		byte[] bBuffers = null;
		while ((iPos = fc.read(byteBuffer)) > 0 && !isStop) {
			bBuffers = byteBuffer.array();
			int iCount = iPos / iBufferSize;
			runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
			iLine += iCount;
			
			byteBuffer.clear();
			proHandler.lCurrentSize += iPos;
			fireProgressValue(proHandler);
			Thread.sleep(500);
		}
		fc.close();
		fin.close();
	}
	
	@Override
	public ProjectHandler getProjectHandler() {
		return projectHandler;
	}
	
	@Override
	public void addReadFileListener(Object listener) {
		if (!vcReadFileListener.contains(listener))
			vcReadFileListener.add(listener);
	}

	@Override
	public void removeReadFileListener(Object listener) {
		if (vcReadFileListener.contains(listener))
			vcReadFileListener.remove(listener);
	}

	/**
	 * Listeners are called from a clone of the list, so a listener may add or remove listeners
	 * while the event is being delivered. Each element is cast to ReadFileListener.
	 */
	protected void fireFileRead(ProjectHandler projectHandler, int iState, ArrayList arData, String sFile) {
		ReadFileEvent event = new ReadFileEvent(this, arData, projectHandler, sFile, iState);
		Vector vcTemp = (Vector) vcReadFileListener.clone();
		Iterator iter = vcTemp.iterator();
		while (iter.hasNext()) {
			ReadFileListener listenerTemp = (ReadFileListener) iter.next();
			listenerTemp.readFileEvent(event);
		}
	}

}
