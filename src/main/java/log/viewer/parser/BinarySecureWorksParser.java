package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.basis.util.IpUtils;
import com.talnomex.basis.util.inner_DecimalFormat;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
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
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.SecureWorksRecord;
import log.viewer.pool.JDBCConnect;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * The record fields (sTime, sSrc, sMsg and the rest), arData, vcParsingData, projectHandler and
 * the matching helpers are assigned here but not declared here, so they are inherited from
 * AbstractParser.
 */
public class BinarySecureWorksParser extends AbstractParser implements LogHandler {

	/**
	 * Scratch view re-created for nearly every field. ByteBuffer.wrap shares the caller's array,
	 * so array() in the decoders returns the record bytes themselves, and new String(array(), off,
	 * len) uses its own offset rather than the wrap offset.
	 */
	private java.nio.ByteBuffer byteBufferTmp;
	/**
	 * Random-access handle on "<base>_00.log", used for offsets below 2,100,000,000. Opening it
	 * closes rfLog2, so at most one of the two plain data files is open at a time.
	 */
	private RandomAccessFile rfLog1;
	/**
	 * Random-access handle on "<base>_01.log", used for offsets from 2,100,000,000 up to
	 * 4,200,000,000; these are read at the offset minus 2,100,000,000.
	 */
	private RandomAccessFile rfLog2;
	/**
	 * Gzip counterpart of rfLog1. It cannot seek, so it is positioned once with skip when opened
	 * and then reused.
	 */
	private GZIPInputStream ginLog1;
	/**
	 * Gzip counterpart of rfLog2, opened in place of ginLog1 for offsets past the split point.
	 */
	private GZIPInputStream ginLog2;
	/**
	 * Offset of the previous record. The version-31 decoder uses it as a running cursor instead:
	 * each call reads at lOldOffset and advances it by the record size, and read() and
	 * readPreviewData reset it to zero.
	 */
	long lOldOffset = 0;
	
	String sTmpIDX;
	/**
	 * Byte count for the current partial-read loop. It is shared by the gzip loops in read,
	 * readPreviewData, filter, report, readLog and gzText and by the decoders, so it only means
	 * something right after the read that set it.
	 */
	int iPos;
	
	// read idx
	byte[] bReads;
	/**
	 * Index path last opened by read(). A different sOpenFile resets lOldOffset and closes the
	 * data streams, so they are reopened for the new index.
	 */
	String sOldOpenFileName = "";
	/**
	 * Result of the last decoder call in readPreviewData; it starts as true.
	 */
	boolean isSucess = true;
	String sEnconding = "EUC-KR";

	/**
	 * Every index entry, for every version, is exactly 16 bytes. Paging (16 * sLine), entry
	 * counting (size / 16) and all buffer sizes derive from it.
	 */
	public static final int SECUREWORKS30_SIZE = 16;
	/**
	 * Set by readBinTail and cleared by read(). While it is set, read() reports the page it loads
	 * as the last one.
	 */
	boolean isLastpage = false;

	/**
	 * Shared builder. toString and both toCSV overloads reset it on every call, so anything
	 * appended to it before one of those calls is discarded.
	 */
	StringBuffer sbWELF = new StringBuffer();

	/**
	 * Listeners notified by fireFileRead. They are kept in registration order without duplicates.
	 */
	private Vector vcReadFileListener = new Vector();

	/**
	 * Compared against projectHandler.iVersion or an iVersion argument to choose the decoder.
	 * Version 31 selects the contiguous-record decoder, and only read and readPreviewData dispatch
	 * it.
	 */
	public static final int SW_VERSION_20 = 20;
	public static final int SW_VERSION_30 = 30;
	public static final int SW_VERSION_31 = 31;
	public static final int SW_VERSION_35 = 35;
	public static final int SW_VERSION_40 = 40;
	
	/**
	 * The constructor is private, so every caller shares this one instance and with it one set of
	 * record fields, open data streams and offsets.
	 */
	private final static ParserHandler parser = new BinarySecureWorksParser();

	public static ParserHandler getInstance() {
		return parser;
	}

	private BinarySecureWorksParser() {
		super();
	}

	/**
	 * Decodes one version-20 entry, reads the record it points to from the companion data file and
	 * fills the record fields through readLogData20. It returns false only when the data file is
	 * missing. A .zip index or an offset of 4,200,000,000 or more reads nothing, and any exception
	 * is printed while true is still returned.
	 */
	public boolean secureWorks20Parser(byte[] bs, String sPath) {
		try {
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 0, 4);	
			// ByteBuffer.wrap defaults to big-endian, so after the shift the size is the first two
			// bytes. Bytes 00 7B .. .. give 0x007Bxxxx >> 16 = 123, while a first byte of 0x80 or
			// more gives a negative size, whose allocation then throws into the catch.
			int iSize = byteBufferTmp.getInt();
			//Size int iSize의 shift by 16 적용
			iSize = iSize >> 16;
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 4, 4);
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 8, 4);
			// offset
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 12, 4);
			// Integer.toHexString prints the two's-complement bits, so parsing them back in base
			// 16 into a long yields the unsigned value. For example, 0xFFFFFFFF becomes
			// 4,294,967,295 rather than -1.
			long lOffset =  Long.parseLong(Integer.toHexString(byteBufferTmp.getInt()), 16);
			
			lOldOffset = lOffset;
			
			String sFileName = new File(sPath).getName();

			// Offsets are split across two data files. Below 2,100,000,000 they address
			// "<base>_00.log"; from there up to 4,200,000,000 they address "<base>_01.log" at the
			// offset minus 2,100,000,000, so 2,100,000,500 reads byte 500 of the second file.
			if(0 <= lOffset && lOffset < 2100000000L) {
				if(sFileName.endsWith(".zip")) {

				}else if(sFileName.endsWith(".gz")) {
					// A gzip stream cannot seek, so it is opened and skipped to the offset once,
					// then reused while later entries stay in the same file. initLogStream, or a
					// switch to the other file, forces it to reopen.
					if(ginLog1 == null) {
						if(ginLog2 != null) {
							ginLog2.close();
							ginLog2 = null;
						}
						sTmpIDX = sPath;

						// indexOf takes the first dot, so "fw.idx.gz" becomes "fw_00.log.gz" in
						// the same directory. A name without a dot makes substring throw, which
						// the catch prints.
						sFileName = sFileName.substring(0, sFileName.indexOf(".")) + "_00.log.gz";
						sPath = new File(sPath).getParent()+ File.separator+ sFileName;

						if(!new File(sPath).exists())
							return false;

						ginLog1 = new GZIPInputStream(new FileInputStream(sPath));
						ginLog1.skip(lOffset);
					}else {
						ginLog1.skip(lOffset - lOldOffset);
					}
					// log data
					bReads = new byte[iSize];
					// GZIPInputStream.read may return fewer bytes than requested, so the loop
					// keeps reading until iSize bytes are in bReads or the stream ends. A short
					// stream leaves the tail of bReads zero-filled.
					iPos = ginLog1.read(bReads, 0, iSize);
					while(iPos != iSize) {
						byte[] bb = new byte[iSize - iPos];
						int s = ginLog1.read(bb);
						if(s < 0)
							break;
						System.arraycopy(bb, 0, bReads, iPos, s);
						iPos += s;
					}
					readLogData20(bReads, iSize);
				}else {
					// The plain file stays open across calls, and every call seeks straight to the
					// absolute offset, so entries may arrive in any order.
					if(rfLog1 == null) {
						if(rfLog2 != null) {
							rfLog2.close();
							rfLog2 = null;
						}
						sTmpIDX = sPath;

						// lastIndexOf keeps everything before the final dot, so "fw.idx" becomes
						// "fw_00.log".
						sFileName = sFileName.substring(0, sFileName.lastIndexOf(".")) + "_00.log";
						sPath = new File(sPath).getParent()+ File.separator+ sFileName;

						if(!new File(sPath).exists())
							return false;

						rfLog1 = new RandomAccessFile(sPath, "r");
					}
					rfLog1.seek(lOffset);

					bReads = new byte[iSize];
					rfLog1.read(bReads);

					readLogData20(bReads, iSize);
				}
			}else if(2100000000L <= lOffset && lOffset < 4200000000L) {
				if(sFileName.endsWith(".zip")) {

				}else if(sFileName.endsWith(".gz")) {
					if(ginLog2 == null) {
						if(ginLog1 != null) {
							ginLog1.close();
							ginLog1 = null;
						}
						
						sTmpIDX = sPath;

						sFileName = sFileName.substring(0, sFileName.indexOf(".")) + "_01.log.gz";
						sPath = new File(sPath).getParent()+ File.separator+ sFileName;

						if(!new File(sPath).exists())
							return false;

						ginLog2 = new GZIPInputStream(new FileInputStream(sPath));
						// The new stream starts at byte 0 of the second file, so the split point
						// is subtracted before the first skip.
						lOffset -= 2100000000L;
						ginLog2.skip(lOffset);
					}else {
						ginLog2.skip(lOffset - lOldOffset);
					}

					// log data
					bReads = new byte[iSize];
					
					iPos = ginLog2.read(bReads, 0, iSize);
					while(iPos != iSize) {
						byte[] bb = new byte[iSize - iPos];
						int s = ginLog2.read(bb);
						if(s < 0)
							break;
						System.arraycopy(bb, 0, bReads, iPos, s);
						iPos += s;
					}
					readLogData20(bReads, iSize);
				}else {
					if(rfLog2 == null) {
						if(rfLog1 != null) {
							rfLog1.close();
							rfLog1 = null;
						}
						
						sFileName = sFileName.substring(0, sFileName.lastIndexOf(".")) + "_01.log";
						sPath = new File(sPath).getParent()+ File.separator+ sFileName;

						if(!new File(sPath).exists())
							return false;
						rfLog2 = new RandomAccessFile(sPath, "r");
					}
					// The subtraction runs on every call here, because every call seeks to an
					// absolute position within the second file.
					lOffset -= 2100000000L;
					rfLog2.seek(lOffset);
					bReads = new byte[iSize];
					rfLog2.read(bReads);
					
					readLogData20(bReads, iSize);
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Version-30 decoder. The record size is the big-endian int in bytes 4..7, and the offset is
	 * the unsigned big-endian int in bytes 12..15. It returns false for a negative size, a missing
	 * data file, or, for plain files, a size larger than the bytes left after the offset; other
	 * exceptions are printed and true is returned.
	 */
	public boolean secureWorks30Parser(byte[] bs, String sFilePath) {
		try {
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 0, 4);

			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 4, 4);
			int iSize = byteBufferTmp.getInt();

			if(iSize < 0) return false;
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 8, 4);
			// offset
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 12, 4);
			long lOffset =  Long.parseLong(Integer.toHexString(byteBufferTmp.getInt()), 16);
			
			lOldOffset = lOffset;
			
			String sFileName = new java.io.File(sFilePath).getName();
			if(0 <= lOffset && lOffset < 2100000000L) {
				if(sFileName.endsWith(".zip")) {

				}else if(sFileName.endsWith(".gz")) {
					if(ginLog1 == null) {
						if(ginLog2 != null) {
							ginLog2.close();
							ginLog2 = null;
						}
						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.indexOf(".")) + "_00.log.gz";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						ginLog1 = new GZIPInputStream(new FileInputStream(sFilePath));
						ginLog1.skip(lOffset);
					}else {
						ginLog1.skip(lOffset - lOldOffset);
					}
					// log data
					bReads = readRecord(ginLog1, iSize);
					iPos = bReads.length;
					readLogData30(bReads, bReads.length);
				}else {

					if(rfLog1 == null) {
						if(rfLog2 != null) {
							rfLog2.close();
							rfLog2 = null;
						}
						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.lastIndexOf(".")) + "_00.log";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;
						rfLog1 = new RandomAccessFile(sFilePath, "r");
					}
					rfLog1.seek(lOffset);

					// Rejecting a record that runs past the end of the data file makes read() flag
					// a version error instead of decoding a buffer that was only partly filled.
					if(iSize > rfLog1.length() - rfLog1.getFilePointer())
						return false;
					bReads = new byte[iSize];
					rfLog1.read(bReads);
					readLogData30(bReads, iSize);
				}
			}else if(2100000000L <= lOffset && lOffset < 4200000000L) {
				if(sFileName.endsWith(".zip")) {

				}else if(sFileName.endsWith(".gz")) {
					if(ginLog2 == null) {
						if(ginLog1 != null) {
							ginLog1.close();
							ginLog1 = null;
						}
						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.indexOf(".")) + "_01.log.gz";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						ginLog2 = new GZIPInputStream(new FileInputStream(sFilePath));
						lOffset -= 2100000000L;
						ginLog2.skip(lOffset);
					}else {
						ginLog2.skip(lOffset - lOldOffset);
					}
					// log data
					bReads = readRecord(ginLog2, iSize);
					iPos = bReads.length;
					readLogData30(bReads, bReads.length);
				}else {
					if(rfLog2 == null) {
						if(rfLog1 != null) {
							rfLog1.close();
							rfLog1 = null;
						}
						sFileName = sFileName.substring(0, sFileName.lastIndexOf(".")) + "_01.log";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;
						rfLog2 = new RandomAccessFile(sFilePath, "r");
					}
					lOffset -= 2100000000L;
					rfLog2.seek(lOffset);
					if(iSize > rfLog2.length() - rfLog2.getFilePointer())
						return false;
					bReads = new byte[iSize];
					rfLog2.read(bReads);
					readLogData30(bReads, iSize);
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}
	
	
	/**
	 * Version-31 decoder whose entries carry no usable offset. Each record starts where the
	 * previous one ended (lOldOffset), and its length is the big-endian int in bytes 4..7 plus
	 * one. With 99 and 49 in the first two entries, the records are read at 0 (100 bytes) and 100
	 * (50 bytes) and lOldOffset ends at 150, so entries must be fed in file order from a reset
	 * cursor.
	 */
	public boolean secureWorks30ParserR5_R6(byte[] bs, String sFilePath) {
		try {
			// Number Of Field
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 0, 1);
			// Index Size
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 4, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			int iSize = byteBufferTmp.getInt() + 1;
			
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 12, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			long lOffset = lOldOffset;
			lOldOffset = lOldOffset + iSize;
			System.out.println("lOffset : "+lOffset);
			
			String sFileName = new java.io.File(sFilePath).getName();

			if(0 <= lOffset && lOffset < 2100000000L) {
				if(sFileName.endsWith(".zip")) {

				}else if(sFileName.endsWith(".gz")) {
					if(ginLog1 == null) {
						if(ginLog2 != null) {
							ginLog2.close();
							ginLog2 = null;
						}
						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.indexOf(".")) + "_00.log.gz";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						ginLog1 = new GZIPInputStream(new FileInputStream(sFilePath));
						ginLog1.skip(lOffset);
					}else {
						// lOldOffset - iSize equals lOffset here, so the skip is zero. The stream
						// already sits at this record because the previous contiguous record has
						// just been read.
						ginLog1.skip(lOffset - (lOldOffset - iSize));
					}
					// log data
					bReads = readRecord(ginLog1, iSize);
					iPos = bReads.length;
					readLogData30R5_R6(bReads, bReads.length);
				}else {

					if(rfLog1 == null) {
						if(rfLog2 != null) {
							rfLog2.close();
							rfLog2 = null;
						}
						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.lastIndexOf(".")) + "_00.log";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;
						rfLog1 = new RandomAccessFile(sFilePath, "r");
					}
					rfLog1.seek(lOffset);

					
					// Same bounds check as the version-30 path: a record longer than what remains
					// in the data file returns false.
					if(iSize > rfLog1.length() - rfLog1.getFilePointer())
						return false;
					bReads = new byte[iSize];
					rfLog1.read(bReads);
					readLogData30R5_R6(bReads, iSize);
				}
			}else if(2100000000L <= lOffset && lOffset < 4200000000L) {
				if(sFileName.endsWith(".zip")) {

				}else if(sFileName.endsWith(".gz")) {
					if(ginLog2 == null) {
						if(ginLog1 != null) {
							ginLog1.close();
							ginLog1 = null;
						}
						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.indexOf(".")) + "_01.log.gz";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						ginLog2 = new GZIPInputStream(new FileInputStream(sFilePath));
						lOffset -= 2100000000L;
						ginLog2.skip(lOffset);
					}else {
						ginLog2.skip(lOffset - (lOldOffset - iSize));
					}
					// log data
					bReads = readRecord(ginLog2, iSize);
					iPos = bReads.length;
					readLogData30R5_R6(bReads, bReads.length);
				}else {
					if(rfLog2 == null) {
						if(rfLog1 != null) {
							rfLog1.close();
							rfLog1 = null;
						}
						sFileName = sFileName.substring(0, sFileName.lastIndexOf(".")) + "_01.log";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;
						rfLog2 = new RandomAccessFile(sFilePath, "r");
						// On this branch the seek happens only when the file is opened. Later
						// records are read from wherever the file pointer stopped, which fits the
						// contiguous layout.
						lOffset -= 2100000000L;
						rfLog2.seek(lOffset);
					}
					if(iSize > rfLog2.length() - rfLog2.getFilePointer())
						return false;
					bReads = new byte[iSize];
					rfLog2.read(bReads);
					
					readLogData30R5_R6(bReads, iSize);
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	/**
	 * Version-35 decoder. The size comes from the little-endian int in bytes 1..4 and the offset
	 * from the unsigned little-endian int in bytes 8..11, and the data file is located and read as
	 * for version 20. Unlike the version-20 and version-30 paths, any exception here returns
	 * false.
	 */
	public boolean secureWorks35Parser(byte[] bs, String sFilePath) {
		try {
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 0, 1);
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 1, 4);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			// The size is the first two hex digits of that int. Bytes 7B 00 00 00 read
			// little-endian give 0x7B, printed "7b" and parsed as 123. A zero int returns false at
			// once, and an int below 0x10 prints a single digit, so substring throws and the catch
			// returns false.
			String sSize = Integer.toHexString(byteBufferTmp.getInt());
			if(sSize.equals("0")) {
				System.out.println("sSize : "+sSize);
				return false;
			}
			sSize = sSize.substring(0, 2);
			int iSize = Integer.parseInt(sSize, 16);

			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 5, 3);
			// Eight bytes are wrapped, but getInt consumes only bytes 8..11.
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 8, 8);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			long lOffset = Long.parseLong(Integer.toHexString(byteBufferTmp.getInt()), 16);
			
			lOldOffset = lOffset;
			
			String sFileName = new java.io.File(sFilePath).getName();

			if(0 <= lOffset && lOffset < 2100000000L) {
				if(sFileName.endsWith(".zip")) {

				}else if(sFileName.endsWith(".gz")) {
					if(ginLog1 == null) {
						if(ginLog2 != null) {
							ginLog2.close();
							ginLog2 = null;
						}

						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.indexOf(".")) + "_00.log.gz";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						ginLog1 = new GZIPInputStream(new FileInputStream(sFilePath));
						ginLog1.skip(lOffset);
					}else {
						ginLog1.skip(lOffset - lOldOffset);
					}
					// log data
					bReads = new byte[iSize];
					iPos = ginLog1.read(bReads, 0, iSize);
					while(iPos != iSize) {
						byte[] bb = new byte[iSize - iPos];
						int s = ginLog1.read(bb);
						if(s < 0) 
							break;
						System.arraycopy(bb, 0, bReads, iPos, s);
						iPos += s;
					}

					readLogData35(bReads, iSize);
				}else {
					if(rfLog1 == null) {
						if(rfLog2 != null) {
							rfLog2.close();
							rfLog2 = null;
						}

						sTmpIDX = sFilePath;


						sFileName = sFileName.substring(0, sFileName.lastIndexOf(".")) + "_00.log";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						rfLog1 = new RandomAccessFile(sFilePath, "r");
					}

					rfLog1.seek(lOffset);

					bReads = new byte[iSize];
					rfLog1.read(bReads);
					readLogData35(bReads, iSize);
				}
			}else if(2100000000L <= lOffset && lOffset < 4200000000L) {
				if(sFileName.endsWith(".zip")) {

				}else if(sFileName.endsWith(".gz")) {
					if(ginLog2 == null) {
						if(ginLog1 != null) {
							ginLog1.close();
							ginLog1 = null;
						}

						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.indexOf(".")) + "_01.log.gz";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						ginLog2 = new GZIPInputStream(new FileInputStream(sFilePath));
						lOffset -= 2100000000L;
						ginLog2.skip(lOffset);
					}else {
						ginLog2.skip(lOffset - lOldOffset);
					}
					// log data
					bReads = new byte[iSize];
					iPos = ginLog2.read(bReads, 0, iSize);
					while(iPos != iSize) {
						byte[] bb = new byte[iSize - iPos];
						int s = ginLog2.read(bb);
						if(s < 0)
							break;
						System.arraycopy(bb, 0, bReads, iPos, s);
						iPos += s;
					}
					readLogData35(bReads, iSize);

				}else {
					if(rfLog2 == null) {
						if(rfLog1 != null) {
							rfLog1.close();
							rfLog1 = null;
						}

						sFileName = sFileName.substring(0, sFileName.lastIndexOf(".")) + "_01.log";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						rfLog2 = new RandomAccessFile(sFilePath, "r");
					}
					lOffset -= 2100000000L;
					rfLog2.seek(lOffset);
					bReads = new byte[iSize];
					rfLog2.read(bReads);
					readLogData35(bReads, iSize);
				}
			}

		}catch(Exception ex) {
			System.out.println("[BinSecureWorksParser][secureWorks35Parser] : " + ex.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Version-40 decoder with the same entry layout and file handling as version 35, minus the
	 * early zero check. A zero int prints "0", so the substring call throws and the method still
	 * ends with false.
	 */
	public boolean secureWorks40Parser(byte[] bs, String sFilePath) {
		try {
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 0, 1);
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 1, 4);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			String sSize = Integer.toHexString(byteBufferTmp.getInt());
			// Same two-hex-digit rule as version 35: the int's hex text is cut to its first two
			// characters before being parsed as the size.
			sSize = sSize.substring(0, 2);//byte  lg 123:	in hex : 7b,  need to cut off extra information
			int iSize = Integer.parseInt(sSize, 16);

			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 5, 3);
			byteBufferTmp = java.nio.ByteBuffer.wrap(bs, 8, 8);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			long lOffset = Long.parseLong(Integer.toHexString(byteBufferTmp.getInt()), 16);
			
			lOldOffset = lOffset;
			String sFileName = new java.io.File(sFilePath).getName();

			if(0 <= lOffset && lOffset < 2100000000L) {
				if(sFileName.endsWith(".zip")) {

				}else if(sFileName.endsWith(".gz")) {
					if(ginLog1 == null) {
						if(ginLog2 != null) {
							ginLog2.close();
							ginLog2 = null;
						}
						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.indexOf(".")) + "_00.log.gz";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						ginLog1 = new GZIPInputStream(new FileInputStream(sFilePath));
						ginLog1.skip(lOffset);
					}else {
						ginLog1.skip(lOffset - lOldOffset);
					}
					
					// log data
					bReads = new byte[iSize];
					iPos = ginLog1.read(bReads, 0, iSize);
					while(iPos != iSize) {
						byte[] bb = new byte[iSize - iPos];
						int s = ginLog1.read(bb);
						if(s < 0)
							break;
						System.arraycopy(bb, 0, bReads, iPos, s);
						iPos += s;
					}
					readLogData40(bReads, iSize);
				}else {
					if(rfLog1 == null) {
						if(rfLog2 != null) {
							rfLog2.close();
							rfLog2 = null;
						}
						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.lastIndexOf(".")) + "_00.log";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;
						rfLog1 = new RandomAccessFile(sFilePath, "r");
					}
					
					rfLog1.seek(lOffset);

					bReads = new byte[iSize];
					rfLog1.read(bReads);
					readLogData40(bReads, iSize);
				}
			}else if(2100000000L <= lOffset && lOffset < 4200000000L) {
				if(sFileName.endsWith(".zip")) {

				}else if(sFileName.endsWith(".gz")) {
					if(ginLog2 == null) {
						if(ginLog1 != null) {
							ginLog1.close();
							ginLog1 = null;
						}
						sTmpIDX = sFilePath;

						sFileName = sFileName.substring(0, sFileName.indexOf(".")) + "_01.log.gz";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						ginLog2 = new GZIPInputStream(new FileInputStream(sFilePath));
						lOffset -= 2100000000L;
						ginLog2.skip(lOffset);
					}else {
						ginLog2.skip(lOffset - lOldOffset);
					}
					
					// log data
					bReads = new byte[iSize];
					iPos = ginLog2.read(bReads, 0, iSize);
					while(iPos != iSize) {
						byte[] bb = new byte[iSize - iPos];
						int s = ginLog2.read(bb);
						if(s < 0)
							break;
						System.arraycopy(bb, 0, bReads, iPos, s);
						iPos += s;
					}
					readLogData40(bReads, iSize);
					
				}else {
					if(rfLog2 == null) {
						if(rfLog1 != null) {
							rfLog1.close();
							rfLog1 = null;
						}

						sFileName = sFileName.substring(0, sFileName.lastIndexOf(".")) + "_01.log";
						sFilePath = new File(sFilePath).getParent()+ File.separator+ sFileName;

						if(!new File(sFilePath).exists())
							return false;

						rfLog2 = new RandomAccessFile(sFilePath, "r");
					}
					lOffset -= 2100000000L;
					rfLog2.seek(lOffset);
					bReads = new byte[iSize];
					rfLog2.read(bReads);
					readLogData40(bReads, iSize);
				}
			}

		}catch(Exception ex) {
			System.out.println("[BinSecureWorksParser][secureWorks40Parser] : " + ex.getMessage());
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Decodes a version-20 record at fixed offsets: time 0..3, feature 8..16, source address
	 * 28..31, source port 32..33, destination address 36..39, destination port 40..41, protocol
	 * 42, host client 43..51, and the message from byte 52 to iSize. Any exception is printed, and
	 * fields not yet reached keep the previous record's values.
	 */
	public void readLogData20(byte[] bReads, int iSize) {
		try {
			int iData = 0;

			// time
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 0, 4);
			// The 32-bit field holds seconds, read unsigned and scaled to milliseconds; 0x00000064
			// gives 100 s, that is 100,000 ms after the epoch, before sdfFormat renders it.
			long lData = Long.parseLong(Integer.toHexString(byteBufferTmp.getInt()), 16);
			lData = (lData * 1000);
			java.util.Date date = new java.util.Date();
			date.setTime(lData);
			sTime = sdfFormat.format(date);

			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 4, 4);

			// Feature
			byte[] bTemps = new byte[9];
			// new String without a charset decodes with the platform default. trim strips leading
			// and trailing characters up to U+0020, which includes NUL padding in the fixed 9-byte
			// field.
			System.arraycopy(bReads, 8, bTemps, 0, 9);
			sFeature = new String(bTemps).trim();

			// Src IP
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 28, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			// The address int goes through the same hex round trip, becoming an unsigned long
			// before IpUtils.ipFromInt formats it.
			String sIp = Integer.toHexString(byteBufferTmp.getInt());
			long lSrcIp = Long.parseLong(sIp, 16);
			sSrc =  IpUtils.ipFromInt(lSrcIp);

			// Src Port
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 32, 4);
			// getShort reads only the first two bytes of the wrapped range and is signed, so
			// 65,536 is added to negative values: 0xFFFF reads as -1 and becomes 65535.
			iData = byteBufferTmp.getShort();
			if(iData < 0) {
				iData = 65536 + iData;
			}
			sSrcPort = iData+"";

			// Dst IP
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 36, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			sIp = Integer.toHexString(byteBufferTmp.getInt());
			long lDstIp = Long.parseLong(sIp, 16);
			sDst = IpUtils.ipFromInt(lDstIp);

			// Dst Port
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 40, 2);
			iData = byteBufferTmp.getShort();
			if(iData < 0) {
				iData = 65536 + iData;
			}
			sDstPort = iData+"";
			// Protocol
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 42, 1);
			// Protocol numbers 1, 17 and 6 are named ICMP, UDP and TCP; any other value is shown
			// as the text "NULL".
			int iProto = byteBufferTmp.get();
			if(iProto == 1) {
				sProto = "ICMP";
			}else if(iProto == 17) {
				sProto = "UDP";
			}else if(iProto == 6) {
				sProto = "TCP";
			}else {
				sProto = "NULL";
			}
			// Host Client
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 43, 9);
			sHostClient = new String(byteBufferTmp.array(), 43, 9).trim();

			// Message
			int iMod = iSize-52 < 0 ? 0 : iSize - 52;
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 52, iMod);
			sMsg = new String(byteBufferTmp.array(), 52, iMod).trim();

		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Version-30 layout: time 4..7, feature 12..20, source address 32..35, source port 36..37,
	 * destination address 40..43, destination port 44..45, protocol 46, host client 47..55,
	 * message from 74. Exceptions are swallowed silently, so a short record keeps the previous
	 * record's values in every field not yet reached.
	 */
	public void readLogData30(byte[] bReads, int iSize) {
		try {
			int iData = 0;

			// time
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 0, 4);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);

			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 4, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			long lData = Long.parseLong(Integer.toHexString(byteBufferTmp.getInt()), 16);
			lData = (lData * 1000);
			java.util.Date date = new java.util.Date();
			date.setTime(lData);
			sTime = sdfFormat.format(date);

			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 8, 4);

			// Feature
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 12, 9);
			sFeature = new String(byteBufferTmp.array(), 12, 9).trim();

			// Host Client
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 47, 9);
			sHostClient = new String(byteBufferTmp.array(), 47, 9).trim();

			// Src IP
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 32, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			String sIp = Integer.toHexString(byteBufferTmp.getInt());
			long lSrcIp = Long.parseLong(sIp, 16);
			sSrc =  IpUtils.ipFromInt(lSrcIp);

			// Src Port
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 36, 2);
			iData = byteBufferTmp.getShort();
			if(iData < 0) {
				iData = 65536 + iData;
			}
			sSrcPort = iData+"";

			// Dst IP
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 40, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			sIp = Integer.toHexString(byteBufferTmp.getInt());
			long lDstIp = Long.parseLong(sIp, 16);
			sDst = IpUtils.ipFromInt(lDstIp);

			// Dst Port
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 44, 2);
			iData = byteBufferTmp.getShort();
			if(iData < 0) {
				iData = 65536 + iData;
			}
			sDstPort = iData+"";
			// Protocol
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 46, 1);
			int iProto = byteBufferTmp.get();
			if(iProto == 1) {
				sProto = "ICMP";
			}else if(iProto == 17) {
				sProto = "UDP";
			}else if(iProto == 6) {
				sProto = "TCP";
			}else {
				sProto = "NULL";
			}

			// Message
			int iMod = iSize-74 < 0 ? 0 : iSize - 74;
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 74, iMod);
			sMsg = new String(byteBufferTmp.array(), 74, iMod).trim();
		}catch (Exception ex) {
		}
	}
	
	/**
	 * Version-31 layout. Time, feature, host client and message keep the version-30 positions,
	 * while the network fields start one byte later: source address 33..36, source port 37..38,
	 * destination address 41..44, destination port 45..46, protocol 47.
	 */
	public void readLogData30R5_R6(byte[] bReads, int iSize) {
		try {
			int iData = 0;

			// time
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 0, 4);
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 4, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			
			String sHexTime = Integer.toHexString(byteBufferTmp.getInt());
			
			System.out.println("sHexTime : "+sHexTime);
			
			// The hex text parses back into the unsigned seconds value before it is scaled to
			// milliseconds.
			long lData = Long.parseLong(sHexTime, 16);
			lData = (lData * 1000);
			
			java.util.Date date = new java.util.Date();
			date.setTime(lData);
			sTime = sdfFormat.format(date);
			
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 8, 4);

			// Feature
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 12, 9);
			sFeature = new String(byteBufferTmp.array(), 12, 9).trim();

			// Host Client
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 47, 9);
			sHostClient = new String(byteBufferTmp.array(), 47, 9).trim();

			// Src IP
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 33, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			String sIp = Integer.toHexString(byteBufferTmp.getInt());
			long lSrcIp = Long.parseLong(sIp, 16);
			sSrc =  IpUtils.ipFromInt(lSrcIp);

			// Src Port
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 37, 2);
			iData = byteBufferTmp.getShort();
			if(iData < 0) {
				iData = 65536 + iData;
			}
			sSrcPort = iData+"";

			// Dst IP
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 41, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			sIp = Integer.toHexString(byteBufferTmp.getInt());
			long lDstIp = Long.parseLong(sIp, 16);
			sDst = IpUtils.ipFromInt(lDstIp);

			// Dst Port
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 45, 2);
			iData = byteBufferTmp.getShort();
			if(iData < 0) {
				iData = 65536 + iData;
			}
			sDstPort = iData+"";
			// Protocol
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 47, 1);
			int iProto = byteBufferTmp.get();
			if(iProto == 1) {
				sProto = "ICMP";
			}else if(iProto == 17) {
				sProto = "UDP";
			}else if(iProto == 6) {
				sProto = "TCP";
			}else {
				sProto = "NULL";
			}

			// Message
			int iMod = iSize-74 < 0 ? 0 : iSize - 74;
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 74, iMod);
			sMsg = new String(byteBufferTmp.array(), 74, iMod).trim();
			
		}catch (Exception ex) {
		}
	}

	/**
	 * Version-35 layout: little-endian time 0..3, feature 8..16, big-endian addresses at 28..31
	 * and 36..39, little-endian ports at 32..33 and 40..41, protocol 42, a 31-byte host client at
	 * 43..73, and the message from 74.
	 */
	public void readLogData35(byte[] bReads, int iSize) {
		try {
			int iData = 0;

			// time
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 0, 4);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			long lData = Long.parseLong(Integer.toHexString(byteBufferTmp.getInt()), 16);
			lData = (lData * 1000);
			java.util.Date date = new java.util.Date();
			date.setTime(lData);
			sTime = sdfFormat.format(date);

			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 4, 4);

			// Feature
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 8, 9);
			byte[] bTempBytes = new byte[9];
			System.arraycopy(bReads, 8, bTempBytes, 0, 9);
			sFeature = new String(bTempBytes).trim();

			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 17, 11);

			// Src IP
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 28, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			String sIp = Integer.toHexString(byteBufferTmp.getInt());
			long lSrcIp = Long.parseLong(sIp, 16);
			sSrc =  IpUtils.ipFromInt(lSrcIp);

			// Src Port
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 32, 4);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			// Ports in this version are little-endian, so bytes 34 12 give 0x1234 = 4660 before
			// the negative correction.
			iData = byteBufferTmp.getShort();
			if(iData < 0) {
				iData = 65536 + iData;
			}
			sSrcPort = iData+"";

			// Dst IP
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 36, 4);
			byteBufferTmp.order(ByteOrder.BIG_ENDIAN);
			sIp = Integer.toHexString(byteBufferTmp.getInt());
			long lDstIp = Long.parseLong(sIp, 16);
			sDst = IpUtils.ipFromInt(lDstIp);

			// Dst Port
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 40, 2);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			iData = byteBufferTmp.getShort();
			if(iData < 0) {
				iData = 65536 + iData;
			}
			sDstPort = iData+"";

			// Protocol
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 42, 1);
			int iProto = byteBufferTmp.get();
			if(iProto == 1) {
				sProto = "ICMP";
			}else if(iProto == 17) {
				sProto = "UDP";
			}else if(iProto == 6) {
				sProto = "TCP";
			}else {
				sProto = "NULL";
			}

			// Host Client
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 43, 31);
			sHostClient = new String(byteBufferTmp.array(), 43, 31).trim();

			// Msg
			int iMod = iSize-74 < 0 ? 0 : iSize - 74;
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 74, iMod);
			sMsg = new String(byteBufferTmp.array(), 74, iMod).trim();
		}catch (Exception ex) {
			// Failures print the record length to show how far the record fell short of the fixed
			// layout.
			System.out.println("bRead length : "+bReads.length);
			ex.printStackTrace();
		}
	}

	/**
	 * Version-40 layout: little-endian time 0..3, feature 10..18, big-endian addresses at 28..31
	 * (source) and 32..35 (destination), little-endian destination port 36..37 ahead of the source
	 * port 38..39, protocol 40, host client 41..71, and the message from 84.
	 */
	public void readLogData40(byte[] bReads, int iSize) {
		try {
			int iData = 0;
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 0, 4);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			long lData = Long.parseLong(Integer.toHexString(byteBufferTmp.getInt()), 16);
			lData = (lData * 1000);
			java.util.Date date = new java.util.Date();
			date.setTime(lData);
			sTime = sdfFormat.format(date);
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 4, 4);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);


			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 8, 2);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);

			// Feature
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 10, 9);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			sFeature = new String(byteBufferTmp.array(), 10, 9).trim();


			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 19, 9);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			sHostClient = new String(byteBufferTmp.array(), 19, 9).trim();


			// source IP
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 28, 4);
			String ip = Integer.toHexString(byteBufferTmp.getInt());
			long lscrIP =  Long.parseLong(ip, 16);
			sSrc = IpUtils.ipFromInt(lscrIP);

			//destination IP
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 32, 4);
			ip = Integer.toHexString(byteBufferTmp.getInt());
			long ldstIP = Long.parseLong(ip, 16);
			sDst = IpUtils.ipFromInt(ldstIP);

			// destination port
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 36, 2);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			iData = byteBufferTmp.getShort();
			if(iData < 0) {
				iData = 65536 + iData;
			}
			sDstPort = iData+"";

			// source Port
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 38, 2);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			iData = byteBufferTmp.getShort();
			if(iData < 0) {
				iData = 65536 + iData;
			}
			sSrcPort = iData+"";

			// Protocol
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 40, 1);
			byteBufferTmp.order(ByteOrder.LITTLE_ENDIAN);
			int iProto = byteBufferTmp.get();
			if(iProto == 1) {
				sProto = "ICMP";
			}else if(iProto == 17) {
				sProto = "UDP";
			}else if(iProto == 6) {
				sProto = "TCP";
			}else {
				sProto = "NULL";
			}

			// Host Client
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 41, 31);
			sHostClient = new String(byteBufferTmp.array(), 41, 31).trim();

			// Msg
			int iMod = iSize-84 < 0 ? 0 : iSize - 84;
			byteBufferTmp = java.nio.ByteBuffer.wrap(bReads, 84, iMod);
			sMsg = new String(byteBufferTmp.array(), 84, iMod).trim();

		}catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("[BinSecureWorksParser][readLogData40] : "+ex.getMessage());
		}
	}

	/**
	 * Buffers the current record for display. Commas in the message become spaces so the
	 * nine-column CSV line stays aligned. Then, under advanced column settings, textAdd receives
	 * the CSV text; otherwise arData gets the nine values and arSrcData the CSV line, in the order
	 * time, source, destination, source port, destination port, protocol, feature, host client,
	 * message.
	 */
	public void addSecureWorksData() {
		if(sMsg != null && sMsg.indexOf(",") != -1) {
			sMsg = Inner_StringUtil.replaceString(sMsg, ",", " ");
		}

		if(isAdvanceSetting) {
			textAdd(toCSV(), false);
		}else {
			sbWELF.append(sTime).append(",");
			sbWELF.append(sSrc).append(",").append(sDst).append(",");
			sbWELF.append(sSrcPort).append(",");		
			sbWELF.append(sDstPort).append(",").append(sProto).append(",");
			sbWELF.append(sFeature).append(",").append(sHostClient).append(",");
			sbWELF.append(sMsg).append("\n");

			Vector<String> vcTmp = new Vector<String>();
			vcTmp.add(sTime);vcTmp.add(sSrc);vcTmp.add(sDst);
			vcTmp.add(sSrcPort);
			vcTmp.add(sDstPort);	vcTmp.add(sProto);	vcTmp.add(sFeature);
			vcTmp.add(sHostClient);
			vcTmp.add(sMsg);

			// arData and arSrcData grow in step, one entry per record, until a caller clears them.
			arData.add(vcTmp);
			arSrcData.add(toCSV());
		}
	}

	/**
	 * Refills the shared vcParsingData with the current record in the same nine-column order that
	 * the filters address through iColIndexes. Under advanced settings, the CSV text is passed to
	 * the inherited setParsingData(String) instead. Because the vector is reused, a caller that
	 * keeps a row must copy it, as readLog does with clone().
	 */
	public void setParsingData() {
		vcParsingData.clear();
		if(isAdvanceSetting) {
			setParsingData(toCSV());
		}else {
			vcParsingData.add(sTime);
			vcParsingData.add(sSrc);vcParsingData.add(sDst);
			vcParsingData.add(sSrcPort);
			vcParsingData.add(sDstPort);	vcParsingData.add(sProto);	vcParsingData.add(sFeature);
			vcParsingData.add(sHostClient);
			vcParsingData.add(sMsg);
		}
	}

	/**
	 * Loads one display page: starting at entry sLine, it parses up to eLine entries into arData
	 * and arSrcData and sets isLineOver and isReadLastPage for the caller. The first rejected
	 * entry stops the page with iErrorType 1. The data streams are closed before returning,
	 * including after a rejection.
	 */
	@Override
	public void read(ProjectHandler projectHandler) throws Exception {
		this.projectHandler = projectHandler;
		sEnconding = projectHandler.sEncoding;
		vcTempColPattern = null;
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		// The version-31 cursor must restart at zero when another file is opened or the first page
		// is requested, because that decoder ignores the stored offsets.
		if(!sOldOpenFileName.equals(projectHandler.sOpenFile) || projectHandler.sLine == 0) {
			lOldOffset = 0;
		}
		// The decoders reuse any open data stream without checking its path, so the previous
		// index's streams are closed before records of a new file are read.
		if(!sOldOpenFileName.equals(projectHandler.sOpenFile)) {
			try {
				sOldOpenFileName = projectHandler.sOpenFile;
				initLogStream();
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		if(!arData.isEmpty()) {
			arData.clear();
			arSrcData.clear();
		}

		isLastpage = false;
		isLineOver = false;
		isStop = false;
		isParsingError = false;
		iErrorType = -1;

		// With isFlag set, the page comes from the stored entry positions in arIndex instead of a
		// sequential range.
		if(projectHandler.isFlag) {
			readIndexing(projectHandler, -1, -1);
			initLogStream();
			return;
		}

		if(!projectHandler.sOpenFile.endsWith("zip")) {
			if(projectHandler.sOpenFile.endsWith(".gz")) {
				byte[] bWrapBytes = new byte[SECUREWORKS30_SIZE];
				FileInputStream fin = null;
				GZIPInputStream gin = null;
				try {
					fin = new FileInputStream(projectHandler.sOpenFile);
					gin = new GZIPInputStream(fin);
					lReadFileSize = CommonData.getGZOrginalFileSize(projectHandler.sOpenFile);

					boolean isSucess = false;
					int iLine = 0;

					// Casting before multiplying keeps the byte position exact even past entry
					// 134,217,727, where 16 times the entry number exceeds the int range. Gzip
					// cannot seek, so everything before the page is decompressed and discarded.
					gin.skip((long)SECUREWORKS30_SIZE*projectHandler.sLine);
					// The outer read may return part of an entry; the inner loop tops the 16 bytes
					// up before the entry is decoded.
					while((iPos = gin.read(bWrapBytes, 0, SECUREWORKS30_SIZE)) > 0) {
						while(iPos != SECUREWORKS30_SIZE) {
							byte[] bs = new byte[SECUREWORKS30_SIZE - iPos];
							int s = gin.read(bs);
							if(s < 0)
								break;
							System.arraycopy(bs, 0, bWrapBytes, iPos, s);
							iPos += s;
						}

						isSucess = false;
						switch(projectHandler.iVersion) {
						case SW_VERSION_20:
							isSucess =  secureWorks20Parser(bWrapBytes, projectHandler.sOpenFile);
							break;
						case SW_VERSION_30:
							isSucess =  secureWorks30Parser(bWrapBytes, projectHandler.sOpenFile);
							break;
						case SW_VERSION_31:
							isSucess =  secureWorks30ParserR5_R6(bWrapBytes, projectHandler.sOpenFile);
							// When byte 15 of a version-31 entry is 10 or 13, checkIDXLength skips
							// further index bytes before the next entry is read.
							checkIDXLength(gin, bWrapBytes[15]);
							break;
						case SW_VERSION_35:
							isSucess =  secureWorks35Parser(bWrapBytes, projectHandler.sOpenFile);
							break;
						case SW_VERSION_40:
							isSucess =  secureWorks40Parser(bWrapBytes, projectHandler.sOpenFile);
							break;
						}

						if(!isSucess) {
							isParsingError = true;
							iErrorType = 1; //버전에러
							initLogStream();
							return;
						}

						addSecureWorksData();
						iLine++;
						// Reaching eLine ends the page; the next page starts at a later sLine in a
						// new call.
						if(iLine == projectHandler.eLine) {
							break;
						}
					}

					// Fewer entries than eLine means the index ended inside this page. isLineOver
					// marks a page that produced nothing.
					if(iLine < projectHandler.eLine || isLastpage) {
						if(iLine == 0) {
							isLineOver = true;
						}else {
							isLineOver = false;
						}
						isLastpage = false;
						isReadLastPage = true;
					}else if(iLine == projectHandler.eLine) {
						if(iLine == 0) {
							isLineOver = true;
						}else {
							isLineOver = false;
						}
						// Gzip streams expose no length, so one extra byte is read to test whether
						// the page ended exactly at the end of the index.
						if(gin.read() < 0 || isLastpage) {
							isReadLastPage = true;
							isLastpage = false;
						}else {
							isReadLastPage = false;
						}
					}

					gin.close();
				}catch(EOFException eof) {
					System.out.println("EOF reached");
				}catch(FileNotFoundException fe) {
					isParsingError = true;
					iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;	//파일존재여부
					System.out.println("[BinSecureWorksParser][read]FileNotFoundException : "+fe);
				}catch(IOException ioe) {
					isParsingError = true;
					System.out.println("IO Error "+ioe);
				}finally {
					try {
						if(gin != null)
							gin.close();
						else if(fin != null)
							fin.close();
					}catch (IOException e) {
					}
				}
			}else {
				byte[] bWrapBytes = new byte[SECUREWORKS30_SIZE];
				RandomAccessFile rfIDX = null;
				try {
					rfIDX = new RandomAccessFile(projectHandler.sOpenFile, "r");
					lReadFileSize = rfIDX.length();

					int iSize = 0, iLine = 0;
					// A plain index can seek straight to the page start, 16 * sLine.
					rfIDX.seek((long)SECUREWORKS30_SIZE*projectHandler.sLine);

					boolean isSucess = false;

					while((iSize = rfIDX.read(bWrapBytes)) > 0) {
						switch(projectHandler.iVersion) {
						case SW_VERSION_20:
							isSucess =  secureWorks20Parser(bWrapBytes, projectHandler.sOpenFile);
							break;
						case SW_VERSION_30:
							isSucess =  secureWorks30Parser(bWrapBytes, projectHandler.sOpenFile);
							break;
						case SW_VERSION_31:
							isSucess =  secureWorks30ParserR5_R6(bWrapBytes, projectHandler.sOpenFile);
							checkIDXLength(rfIDX, bWrapBytes[15]);
							break;
						case SW_VERSION_35:
							isSucess =  secureWorks35Parser(bWrapBytes, projectHandler.sOpenFile);
							break;
						case SW_VERSION_40:
							isSucess =  secureWorks40Parser(bWrapBytes, projectHandler.sOpenFile);
							break;
						}

						if(!isSucess) {
							isParsingError = true;
							iErrorType = 1; //버전에러
							initLogStream();
							return;
						}

						addSecureWorksData();

						iLine++;
						if(iLine == projectHandler.eLine) {
							break;
						}
					}

					// A file pointer at the index length means the page reached the end. A stop
					// request raised during the read withholds the last-page flag.
					if(rfIDX.getFilePointer() == rfIDX.length() || isLastpage) {
						if(iLine == 0) {
							isLineOver = true;
						}else {
							isLineOver = false;
						}
						isLastpage = false;
						if(!isStop) {
							isReadLastPage = true;
						}else {
							isReadLastPage = false;
						}
					}else {
						if(iLine == 0) {
							isLineOver = true;
						}else {
							isLineOver = false;
						}
						isReadLastPage = false;
					}
					rfIDX.close();
				}catch(EOFException eof) {
					System.out.println("EOF reached");
				}catch(FileNotFoundException fe) {
					isParsingError = true;
					iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;	//파일존재여부
					System.out.println("[BinSecureWorksParser][read]FileNotFoundException : "+fe);
				}catch(IOException ioe) {
					isParsingError = true;
					System.out.println("IO Error "+ioe);
				}finally {
					try {
						if(rfIDX != null)
							rfIDX.close();
					}catch (IOException e) {
					}
				}
			}
		}
		initLogStream();
	}

	/**
	 * Re-reads chosen index entries whose byte positions are listed in projectHandler.arIndex,
	 * buffering each record through addSecureWorksData; read() uses it when isFlag is set.
	 * Versions 20, 30, 35 and 40 are dispatched. The last-page flag is raised when start plus
	 * length equals lCountReport or fewer entries than lEndReportLine were listed.
	 */
	@Override
	public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
		int iBUFFER_SIZE = SECUREWORKS30_SIZE;
		byte[] bTempBytes = new byte[iBUFFER_SIZE];
		int iTotal = 0;

		try {
			this.projectHandler = projectHandler;
			isLineOver = false;
			isStop = false;
			isParsingError = false;
			iErrorType = -1;
			isReadLastPage = false;
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting = isAdvanceSetting();

			String sOpenFile = projectHandler.sReportOpenFileName;

			if(!sOpenFile.endsWith(".zip")) {
				if(sOpenFile.endsWith(".gz")) {
					GZIPInputStream gin = new GZIPInputStream(new FileInputStream(sOpenFile), iBUFFER_SIZE);

					// arIndex must be ascending for gzip input. The first position is skipped to
					// directly, and each later one is reached relative to the end of the previous
					// 16-byte entry: positions 32 and 80 skip 32, read 32..47, then skip 80 - (32
					// + 16) = 32.
					for(int i=0; i< projectHandler.arIndex.size(); i++) {
						if(i == 0){
							gin.skip(projectHandler.arIndex.get(i));
						}else {
							gin.skip(projectHandler.arIndex.get(i)-(projectHandler.arIndex.get(i-1)+iBUFFER_SIZE));
						}
						iPos = gin.read(bTempBytes);
						while(iPos != SECUREWORKS30_SIZE) {
							byte[] bs = new byte[SECUREWORKS30_SIZE-iPos];
							int s = gin.read(bs);
							if(s < 0)
								break;
							System.arraycopy(bs, 0, bTempBytes, iPos, s);
							iPos += s;
						}
						switch(projectHandler.iVersion) {
						case SW_VERSION_20:
							secureWorks20Parser(bTempBytes, sOpenFile);
							break;
						case SW_VERSION_30:
							secureWorks30Parser(bTempBytes, sOpenFile);
							break;
						case SW_VERSION_35:
							secureWorks35Parser(bTempBytes, sOpenFile);
							break;
						case SW_VERSION_40:
							secureWorks40Parser(bTempBytes, sOpenFile);
							break;
						}
						addSecureWorksData();
						iTotal++;
						// Closing the data streams after every entry makes the next decoder reopen
						// its data file and skip from its start, so records can lie anywhere in
						// the data file.
						initLogStream();
					}
					gin.close();
					initLogStream();
				}else {
					RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
					for(int i=0; i<projectHandler.arIndex.size(); i++) {
						// A plain index reaches each position with seek, so the positions need no
						// particular order.
						rf.seek(projectHandler.arIndex.get(i));
						rf.read(bTempBytes);

						switch(projectHandler.iVersion) {
						case SW_VERSION_20:
							secureWorks20Parser(bTempBytes, sOpenFile);
							break;
						case SW_VERSION_30:
							secureWorks30Parser(bTempBytes, sOpenFile);
							break;
						case SW_VERSION_35:
							secureWorks35Parser(bTempBytes, sOpenFile);
							break;
						case SW_VERSION_40:
							secureWorks40Parser(bTempBytes, sOpenFile);
							break;
						}
						addSecureWorksData();
						iTotal++;
					}

					rf.close();
					initLogStream();
				}
			}

			// The comparison uses iTotal, the number of entries processed in this call.
			if(projectHandler.lStartReportLine + projectHandler.lEndReportLine ==  projectHandler.lCountReport || iTotal < projectHandler.lEndReportLine)
				isReadLastPage = true;
			else 
				isReadLastPage = false;
		}catch(FileNotFoundException fe) {
			isParsingError = true;
			iErrorType = 1;
			isReadLastPage = false;
			System.out.println("[BinSecureWorksParser][readIndexing]FileNotFoundException : "+fe);
		}catch(IOException ioe) {
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_IO; // IOException
			isReadLastPage = false;
			System.out.println("[BinSecureWorksParser][readIndexing] IOException : "+ ioe.getMessage());
		}catch(Exception ex) {
			System.out.println("[BinSecureWorksParser][readIndexing] Exception : "+ ex.getMessage());
			iErrorType = 0;
			isParsingError = true;
			isReadLastPage = false;
		}
	}

	@Override
	public void exportReport(ProjectHandler projectHandler, Object objReadFile, OutputStream out, long lCurrnetPosition, long lStartLine, int iExportKind) {
		int iBUFFER_SIZE = SECUREWORKS30_SIZE;
		byte[] bTempBytes = new byte[iBUFFER_SIZE];
		try {
			super.exportReport(projectHandler, objReadFile, out, lCurrnetPosition, lStartLine, iExportKind);

			ProgressRecord rcdProgress = new ProgressRecord();
			String sOpenFile = projectHandler.sReportOpenFileName;
			RandomAccessFile rf = (RandomAccessFile) objReadFile;
			long lProgress = 0;

			for(int i=0; i<projectHandler.arIndex.size(); i++) {
				lProgress = projectHandler.arIndex.get(i);
				rf.seek(lProgress);
				rf.read(bTempBytes);

				switch(projectHandler.iVersion) {
				case SW_VERSION_20:
					secureWorks20Parser(bTempBytes, sOpenFile);
					break;
				case SW_VERSION_30:
					secureWorks30Parser(bTempBytes, sOpenFile);
					break;
				case SW_VERSION_35:
					secureWorks35Parser(bTempBytes, sOpenFile);
					break;
				case SW_VERSION_40:
					secureWorks40Parser(bTempBytes, sOpenFile);
					break;
				}

				addSecureWorksData();
				// The first buffered CSV line is written with the platform default charset, and
				// removeData runs before the next record is buffered.
				String sData = arSrcData.get(0).toString();
				out.write(sData.getBytes());
				removeData();

				if(lStartLine <= 0 && i == 0) {
					iFilter = 0;
					rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
					rcdProgress.sOpenFileName = new File(sOpenFile).getName();
					rcdProgress.lTotalSize = projectHandler.lCountReport;
					rcdProgress.lCurrent = iFilter;
					rcdProgress.lCurrentSize = iFilter;
					rcdProgress.sSaveFileName = iFilter+"";
					fireProgressValue(rcdProgress);
				}else {
					rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
					rcdProgress.sOpenFileName = new File(sOpenFile).getName();
					rcdProgress.lTotalSize = projectHandler.lCountReport;
					rcdProgress.lCurrentSize = iFilter;
					rcdProgress.sSaveFileName = iFilter+"";
					rcdProgress.isDataTransfer = true;
					fireProgressValue(rcdProgress);
				}
				iFilter++;
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Parses up to 50 entries from the start of a file with the given version and returns their
	 * CSV lines, so a caller can test whether the version fits. Parsing stops at the first entry
	 * the decoder rejects. For gzip input that yields nothing, iErrorType is 2 if entries were
	 * read but rejected and 1 if none were read; a zero-length plain file also gives 1.
	 */
	@Override
	public Vector<String> readPreviewData(String sFilePath, int iVersion, String sEncoding, int iMergeLineCount) throws Exception {
		isParsingError = false;
		sEnconding = sEncoding;
		isStop = false;
		isAscii = false;
		iErrorType = -1;
		Vector<String> vcData = new Vector<String>();
		// Starting the version-31 cursor at zero makes the preview read records from the start of
		// the data file.
		lOldOffset = 0;

		int iTempCount = 0;

		if(!sFilePath.endsWith("zip")) {
			if(sFilePath.endsWith(".gz")) {
				byte[] bWrapBytes = new byte[SECUREWORKS30_SIZE];
				try {
					FileInputStream fin = new FileInputStream(sFilePath);
					GZIPInputStream gin = new GZIPInputStream(fin);

					int iLine = 0;

					while((iPos = gin.read(bWrapBytes, 0, SECUREWORKS30_SIZE)) > 0) {
						while(iPos != SECUREWORKS30_SIZE) {
							byte[] bs = new byte[SECUREWORKS30_SIZE - iPos];
							int s = gin.read(bs);
							if(s < 0)
								break;
							System.arraycopy(bs, 0, bWrapBytes, iPos, s);
							iPos += s;
						}
						iTempCount++;

						switch(iVersion) {
						case SW_VERSION_20:
							isSucess =  secureWorks20Parser(bWrapBytes, sFilePath);
							break;
						case SW_VERSION_30:
							isSucess =  secureWorks30Parser(bWrapBytes, sFilePath);
							break;
						case SW_VERSION_31:
							isSucess =  secureWorks30ParserR5_R6(bWrapBytes, sFilePath);
							checkIDXLength(gin, bWrapBytes[15]);
							break;
						case SW_VERSION_35:
							isSucess =  secureWorks35Parser(bWrapBytes, sFilePath);
							break;
						case SW_VERSION_40:
							isSucess =  secureWorks40Parser(bWrapBytes, sFilePath);
							break;
						}

						if(!isSucess)
							break;

						vcData.add(CommonData.toKorean(toCSV(), sEncoding));
						System.out.println("toCSV() : "+CommonData.toKorean(toCSV(), sEncoding));
						// The preview is capped at 50 parsed rows.
						if(++iLine == 50)
							break;
					}
					if(iLine == 0) {
						isParsingError = true;
						iErrorType = (iTempCount > 0 ? 2 : 1); // 헤더오류/수신로그버젼오류
						gin.close();
						return vcData;
					}
					gin.close();
				}catch(EOFException eof) {
					System.out.println("EOF reached");
				}catch(FileNotFoundException fe) {
					isParsingError = true;
					iErrorType = 1; //수신로그버젼오류
					System.out.println("[BinSecureWorksParser][read]FileNotFoundException : "+fe);
				}catch(IOException ioe) {
					isParsingError = true;
					System.out.println("IO Error "+ioe);
				}
			}else {
				byte[] bWrapBytes = new byte[SECUREWORKS30_SIZE];
				try {
					RandomAccessFile rfIDX = new RandomAccessFile(sFilePath, "r");

					if(rfIDX.length() == 0) {
						isParsingError = true;
						iErrorType = 1; //수신로그버전오류
						rfIDX.close();
						return vcData;
					}

					int iSize = 0, iLine = 0;
					while((iSize = rfIDX.read(bWrapBytes)) > 0) {
						switch(iVersion) {
						case SW_VERSION_20:
							isSucess =  secureWorks20Parser(bWrapBytes, sFilePath);
							break;
						case SW_VERSION_30:
							isSucess =  secureWorks30Parser(bWrapBytes, sFilePath);
							break;
						case SW_VERSION_31:
							isSucess =  secureWorks30ParserR5_R6(bWrapBytes, sFilePath);
							checkIDXLength(rfIDX, bWrapBytes[15]);
							break;
						case SW_VERSION_35:
							isSucess =  secureWorks35Parser(bWrapBytes, sFilePath);
							break;
						case SW_VERSION_40:
							isSucess =  secureWorks40Parser(bWrapBytes, sFilePath);
							break;
						}

						if(!isSucess)
							break;

						vcData.add(toCSV());
						if(++iLine == 50)
							break;
					}

					rfIDX.close();
				}catch(EOFException eof) {
					System.out.println("EOF reached");
				}catch(FileNotFoundException fe) {
					isParsingError = true;
					iErrorType = 1; //수신로그버젼오류
					System.out.println("[BinSecureWorksParser][read]FileNotFoundException : "+fe);
					fe.printStackTrace();
				}catch(IOException ioe) {
					isParsingError = true;
					System.out.println("IO Error "+ioe);
				}
			}
		}
		initLogStream();
		return vcData;
	}

	/**
	 * For a byte value of 10 or 13 (LF or CR), skips one more index byte; a skipBytes failure is
	 * ignored.
	 */
	private void checkIDXLength(RandomAccessFile rfIDX, byte b) {
		if(b == 10||b==13) {
			try {
				rfIDX.skipBytes(1);
			}catch(IOException e) {}
		}
	}

	/**
	 * Gzip counterpart that skips 8 bytes instead of one when the byte is 10 or 13; failures are
	 * ignored here too.
	 */
	private void checkIDXLength(GZIPInputStream rfIDX, byte b) {
		if(b == 10||b==13) {
			try {
				rfIDX.skip(8);
			}catch(IOException e) {}
		}
	}

	/**
	 * Reads up to iSize bytes in chunks of at most 8,192 and returns only what arrived, so the
	 * result is shorter than iSize when the stream ends first; when each read is full, 20,000
	 * bytes arrive as 8,192 + 8,192 + 3,616. A size of zero returns an empty array without
	 * reading, and a negative size makes the ByteArrayOutputStream constructor throw.
	 */
	private byte[] readRecord(InputStream in, int iSize) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(iSize, 8192));
		byte[] bChunk = new byte[Math.min(iSize, 8192)];
		int iRemain = iSize;
		while(iRemain > 0) {
			int s = in.read(bChunk, 0, Math.min(bChunk.length, iRemain));
			if(s < 0)
				break;
			out.write(bChunk, 0, s);
			iRemain -= s;
		}
		return out.toByteArray();
	}

	/**
	 * Returns the number of 16-byte entries in the file, using the uncompressed size for .gz
	 * input; 1,600 bytes give 100, and the quotient is cast to int. It also sets isLastpage so the
	 * next read() reports its page as the last. A failed size lookup is printed and counts as zero
	 * entries.
	 */
	@Override
	public long readBinTail(String sFilePath, String sZip, int iVersion) {
		long lSize=0;
		if(sFilePath.endsWith(".gz")) {
			try {
				lSize = CommonData.getGZOrginalFileSize(sFilePath);
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			lSize = (new File(sFilePath)).length();
		}
		isLastpage = true;
		return (int)(lSize / SECUREWORKS30_SIZE);
	}

	private int iProgress = 0;
	private long lOffset = 0;
	private String sFileName;
	private boolean isWriteFilePath = false;
	private byte[] bTemps;
	private RandomAccessFile rf2 = null;

	/**
	 * Filter progress in kilobytes: bytes consumed and the total of all inputs, each divided by
	 * 1,024.
	 */
	private int iCurrentKb = 0;
	private int iTotalKb = 0;

	/**
	 * Runs a user filter over one or more index files and writes matching records as CSV lines
	 * under <save path>/<group>/<name>/. Without a combined save name, each input gets its own
	 * output; outputs left empty are deleted and the rest are collected in vcFilterFile. Each
	 * entry is copied into bTemps and judged by filterAnalysis.
	 */
	@Override
	public void filter(Object param) {
		FilterHandler filterHandler = (FilterHandler) param;
		this.projectHandler = filterHandler.projectHandler;
		initLogStream();
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();

		if(!arData.isEmpty()) {
			arData.clear();
			arSrcData.clear();
		}

		try {
			int iSize = filterHandler.vcItem.size();
			String[] sRules = new String[iSize];
			String[] sLogics = new String[iSize];
			int[] iColIndexes = new int[iSize];
			String[] sColNames = new String[iSize];
			String[] sDatas = new String[iSize];
			String[] sAndOrs = new String[iSize];
			long lFrom = 0l, lTo = 0l;
			if(filterHandler.isDateCheck) {
				lFrom = getFilterDate(filterHandler, 0);
				lTo = getFilterDate(filterHandler, 1);
			}

			boolean isTime = filterHandler.isDateCheck;

			if(!filterHandler.isRegExp) {
				iAndOr = ONLY_AND;
				Vector<String> vcAndOr = new Vector<String>(iSize);
				// Each item vector is read by position as value, column index, column name,
				// comparison, include/exclude rule and AND/OR link. The last item's link is not
				// collected because no condition follows it.
				for(int i=0; i< iSize; i++) {
					Vector vcTemp = (Vector) filterHandler.vcItem.get(i);
					sDatas[i] = vcTemp.get(0).toString().trim();
					iColIndexes[i] = Integer.parseInt(vcTemp.get(1).toString().trim());
					sColNames[i] = vcTemp.get(2).toString().trim();
					sLogics[i] = vcTemp.get(3).toString().trim();
					sRules[i] = vcTemp.get(4).toString().trim();
					sAndOrs[i] = vcTemp.get(5).toString().trim();

					if(i < iSize - 1) {
						vcAndOr.add(sAndOrs[i]);
					}
				}

				// 0: AND, 1: OR, 2: AND/OR 혼합
				if(vcAndOr.contains("AND") && vcAndOr.contains("OR")) {
					iAndOr = AND_OR;
				}else if(vcAndOr.contains("AND")) {
					iAndOr = ONLY_AND;
				}else if(vcAndOr.contains("OR")) {
					iAndOr = ONLY_OR;
				}
			}else {
				sRegularExp = filterHandler.vcItem.get(0).toString();
			}

			String sSavePath = null;
			isResultView = false;
			String sTempSavePath = "";
			vcFilterFile = new Vector<String>();
			// The user's directory is used only for a new, local output. Overwrite or remote runs
			// write under the working directory plus sTempPath.
			if(!filterHandler.isOverwrite && !filterHandler.isRemote) {
				sTempSavePath = filterHandler.sSavePath;
			}else {	// 임시 디렉토리 지정
				sTempSavePath = System.getProperty("user.dir") + filterHandler.sTempPath;
			}

			if(filterHandler.sSaveFileName.equals("")) {
				if(sTempSavePath.endsWith("/")){
					sSavePath = sTempSavePath + filterHandler.getFilterGroupName()+ "/"+ filterHandler.sName + "/"+ (new File(filterHandler.vcFile.get(0).toString())).getName();
				}else {
					sSavePath = sTempSavePath + "/"+ filterHandler.getFilterGroupName()+ "/"+ filterHandler.sName + "/" + (new File(filterHandler.vcFile.get(0).toString())).getName();
				}
				// The output name is the first input's name with ".gz" removed and a three-letter
				// extension replaced by ".log"; otherwise ".log" is appended. "fw.idx.gz" becomes
				// "fw.log" and "fw.index" becomes "fw.index.log".
				if(sSavePath.lastIndexOf(".") != -1) {
					if(sSavePath.lastIndexOf(".gz") != -1) {
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
					}

					String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
					if(sTemp.length() == 3) {
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf(".")) + ".log";
					}else {
						sSavePath = sSavePath + ".log"; 
					}
				}else {
					sSavePath = sSavePath + ".log";
				}
				if(filterHandler.vcFile.size() == 1) {
					isResultView = true;
				}
			}else {
				isResultView = true;
				if(sTempSavePath.endsWith("/")){
					sSavePath = sTempSavePath + filterHandler.getFilterGroupName()+ "/"+ filterHandler.sName + "/"+ filterHandler.sSaveFileName + ".log";
				}else {
					sSavePath = sTempSavePath + "/"+ filterHandler.getFilterGroupName()+ "/"+ filterHandler.sName + "/"+ filterHandler.sSaveFileName + ".log";
				}
			}
			if(!(new File(new File(sSavePath).getParent())).exists()) {
				boolean b = (new File(new File(sSavePath).getParent())).mkdirs();
				System.err.println("   b  : "+b);
			}

			boolean isExist = new File(sSavePath).exists();
			// With overwriting off and the name already taken, the name is normalised once more
			// and then passed through CommonUtil.increaseFilenm.
			if(!filterHandler.isOverwrite && isExist) {
				if(sSavePath.lastIndexOf(".") != -1) {
					if(sSavePath.lastIndexOf(".gz") != -1) {
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
					}

					String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
					if(sTemp.length() == 3) {
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf(".")) + ".log";
					}else {
						sSavePath = sSavePath + ".log"; 
					}
				}else {
					sSavePath = sSavePath + ".log";
				}
				sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
			}

			if(sSavePath.indexOf("\\") != -1) {
				sSavePath = sSavePath.replace('\\', '/');
			}
			// setLength(0) empties a reused file, since "rw" mode keeps any existing content.
			rf2 = new RandomAccessFile(sSavePath, "rw");
			rf2.setLength(0);
			isStop = false;
			int iLine = 0;

			iProgress = 0;
			lOffset = 0;
			iFilter = 0;

			long lTotSize = 0;
			// Gzip inputs count by their original size, so the kilobyte total matches the bytes
			// the loops will consume.
			for(int i=0; i<filterHandler.vcFile.size(); i++) {
				if(filterHandler.vcFile.get(i).toString().endsWith(".gz")) {
					lTotSize += CommonData.getGZOrginalFileSize(filterHandler.vcFile.get(i).toString());
				}else {
					String sTempPath = filterHandler.vcFile.get(i).toString();
					if(sTempPath.indexOf("\\") != -1) {
						sTempPath = sTempPath.replace('\\', '/');
					}
					lTotSize += (new File(sTempPath)).length();
				}
			}
			iCurrentKb = 0;
			iTotalKb = (int)(lTotSize / 1024);	// total 길이

			String sFirstFile = filterHandler.vcFile.get(0).toString();

			if(sFirstFile.indexOf("\\") != -1) {
				sFirstFile = sFirstFile.replace('\\', '/');
			}

			ProgressRecord rcdProgress = new ProgressRecord();
			rcdProgress.iProgressType = 0;
			rcdProgress.lCurrent = 0;
			rcdProgress.sSaveFileName = 0+"";
			rcdProgress.sOpenFileName = (new File(sFirstFile)).getName();
			rcdProgress.lTotalSize = iTotalKb;
			rcdProgress.lCurrentSize = 0;
			fireProgressValue(rcdProgress);
			sFileName = "";

			isWriteFilePath = false;
			for(int i=0; i<filterHandler.vcFile.size() && !isStop; i++) {
				String sOpenFile = filterHandler.vcFile.get(i).toString();
				if(sOpenFile.indexOf("\\") != -1) {
					sOpenFile = sOpenFile.replace('\\', '/');
				}
				sFileName = sOpenFile;

				// With one output per input, the previous output is closed and deleted if empty
				// before the next one is named after the current input.
				if(i > 0 && filterHandler.sSaveFileName.equals("")) {//여러개의 파일 필터링시(조합필터 아님) 
					rf2.close();

					// 파일이 비어 있으면 삭제하기.
					if(sSavePath.indexOf("\\") != -1) {
						sSavePath = sSavePath.replace('\\', '/');
					}
					File saveFile = new File(sSavePath);
					if(saveFile.length() <= 0) {
						saveFile.delete();
					} else if(saveFile.length() > 0 && !vcFilterFile.contains(sSavePath)) {										
						vcFilterFile.add(sSavePath);
					}

					if(sTempSavePath.endsWith("/")){
						sSavePath = sTempSavePath + filterHandler.getFilterGroupName()+ "/"+ filterHandler.sName + "/"+ new File(sOpenFile).getName();
					}else {
						sSavePath = sTempSavePath + "/" + filterHandler.getFilterGroupName()+ "/" + filterHandler.sName + "/" + new File(sOpenFile).getName();
					}
					if(sSavePath.lastIndexOf(".") != -1) {
						if(sSavePath.lastIndexOf(".gz") != -1) {
							sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
						}

						String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
						if(sTemp.length() == 3) {
							sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf(".")) + ".log";
						}else {
							sSavePath = sSavePath + ".log";
						}
					}else {
						sSavePath = sSavePath + ".log";
					}

					if(!(new File(new File(sSavePath).getParent())).exists()) {
						(new File(new File(sSavePath).getParent())).mkdirs();
					}
					isExist = new File(sSavePath).exists();
					if(!filterHandler.isOverwrite && isExist) {
						sSavePath = CommonUtil.increaseFilenm((new File(sSavePath)).getAbsolutePath());
					}

					isExist = new File(sSavePath).exists();
					rf2 = new RandomAccessFile(sSavePath, "rw");
					rf2.setLength(0);
				}

				int iBUFFER_SIZE = SECUREWORKS30_SIZE;
				if(!sOpenFile.endsWith(".zip")) {
					if(sOpenFile.endsWith(".gz")) {
						bTemps = new byte[SECUREWORKS30_SIZE];
						FileInputStream fin = new FileInputStream(sOpenFile);
						GZIPInputStream gin = new GZIPInputStream(fin);
						iSize = 0;
						iLine = 0;

						while((iPos = gin.read(bTemps, 0, SECUREWORKS30_SIZE)) > 0) {
							while(iPos != SECUREWORKS30_SIZE) {
								byte[] bb = new byte[SECUREWORKS30_SIZE - iPos];
								int s = gin.read(bb);
								if(s < 0)
									break;
								System.arraycopy(bb, 0, bTemps, iPos, s);
								iPos += s;
							}
							// lOffset grows by one entry per gzip entry read, feeding the kilobyte
							// progress value.
							lOffset += iBUFFER_SIZE;
							filterAnalysis(filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress);
						}
						gin.close();
						initLogStream();
					}else {
						FileInputStream fileIn  = new FileInputStream(sOpenFile);
						FileChannel fc = fileIn.getChannel();
						// Plain input is read in chunks of up to 800,000 bytes (50,000 entries),
						// and each chunk is cut into iPos / 16 whole entries.
						java.nio.ByteBuffer byteButter = java.nio.ByteBuffer.allocate(iBUFFER_SIZE * 50000);
						int iPos = 0, iCount = 0, iPosition = 0, j;
						byte[] bBuffers = null;
						bTemps = null;
						iLine = 0;
						// A stop request is checked between chunks and between entries, so
						// filtering halts within one entry.
						while ((iPos = fc.read(byteButter)) > 0 && !isStop) {
							bBuffers = byteButter.array();
							iCount = iPos / iBUFFER_SIZE;
							iPosition = 0;
							bTemps = new byte[iBUFFER_SIZE];
							for(j=0; j<iCount && !isStop; j++) {
								System.arraycopy(bBuffers, iPosition, bTemps, 0, iBUFFER_SIZE);
								iPosition += iBUFFER_SIZE;
								lOffset += iBUFFER_SIZE;
								filterAnalysis(filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress);
							}
							byteButter.clear();
						}
						// A progress record is sent after each plain input is finished.
						rcdProgress.iProgressType = 0;
						rcdProgress.lCurrent = iLine;
						rcdProgress.sSaveFileName = iFilter+"";
						rcdProgress.sOpenFileName = (new File(sFileName)).getName();
						rcdProgress.lTotalSize = iTotalKb;
						iCurrentKb = (int)(lOffset / 1024);
						rcdProgress.lCurrentSize = iCurrentKb;
						fireProgressValue(rcdProgress);
						iProgress = 0;
						isWriteFilePath = false;
						fc.close();
						fileIn.close();
						initLogStream();
					}
				}
				try {
					Thread.sleep(500);
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			rf2.close();

			// 파일이 비어 있으면 삭제하기.
			if(sSavePath.indexOf("\\") != -1) {
				sSavePath = sSavePath.replace('\\', '/');
			}
			File saveFile = new File(sSavePath);
			if(saveFile.length() <= 0) {
				saveFile.delete();
			} else if(saveFile.length() > 0 && !vcFilterFile.contains(sSavePath)) {										
				vcFilterFile.add(sSavePath);
			}

			// isResultView is finally true only when exactly one non-empty output exists.
			if(vcFilterFile.size() == 1) {
				isResultView = true;
			}else {
				isResultView = false;
			}
		}catch(EOFException eof) {
			System.out.println("EOF reached");
		}catch(IOException ioe) {
			System.out.println("IO Error "+ioe);
		}
		initLogStream();
	}

	/**
	 * Decodes the entry in bTemps and, if it passes the filter, appends its CSV line to rf2.
	 * Matches are counted in iFilter, and a progress event fires every PROGRESS_EVENT_STANDARD
	 * entries. Regular expressions are tested against the key=value text of toString(), while
	 * combined conditions go through the inherited isMatch on the parsed columns.
	 */
	public void filterAnalysis(FilterHandler filterHandler, long lFrom, long lTo, String[] sRules, String[] sLogics, int[] iColIndexes,
			String[] sDatas, boolean isTime, String[] sAndOrs, String sOpenFile, ProgressRecord rcdProgress) {
		iLine++;
		iProgress++;

		switch(projectHandler.iVersion) {
		case SW_VERSION_20:
			secureWorks20Parser(bTemps, sFileName);
			break;
		case SW_VERSION_30:
			secureWorks30Parser(bTemps, sFileName);
			break;
		case SW_VERSION_35:
			secureWorks35Parser(bTemps, sFileName);
			break;
		case SW_VERSION_40:
			secureWorks40Parser(bTemps, sFileName);
			break;
		}

		isMatch = false;
		try {
			// 정규식일때
			if(filterHandler.isRegExp) {
				isMatch = isMatchRegularExpresstion(toString());

				if(isMatch) {
					iFilter++;
					// With a combined save name and several inputs, a "<@path@>" line precedes the
					// first match from each input, marking where the following records came from.
					if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !isWriteFilePath) {
						rf2.write(("<@"+sOpenFile+"@>\n").getBytes());
						isWriteFilePath = true;
					}
					rf2.write(toCSV().getBytes());
				}
			}
			// 조합일때
			else {
				// 빠른 처리를 위해 
				String sString = toString();
				// AND
				if(iAndOr == ONLY_AND) {
					// A range comparison (> or <) on the first condition always needs the parsed
					// columns. For an include rule, a record whose text lacks the first value is
					// rejected without parsing, since every AND-ed condition must hold.
					if(sLogics[0].trim().indexOf(">") != -1 || sLogics[0].trim().indexOf("<") != -1) {
						setParsingData();
						isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);

					}else {
						if(sRules[0].toLowerCase().equals("include")) {
							if(sString.indexOf(sDatas[0]) != -1) {
								setParsingData();
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
							}
						}else if(sRules[0].toLowerCase().equals("exclude")) {
							setParsingData();
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
						}
					}

					if(isMatch) {
						iFilter++;
						if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !isWriteFilePath) {
							rf2.write(("<@"+sOpenFile+"@>\n").getBytes());

							isWriteFilePath = true;
						}
						rf2.write(toCSV().getBytes());
					}
				}
				// OR
				else if(iAndOr == ONLY_OR) {
					// For OR, each condition is tried in turn, and the record is written once, at
					// the first condition that yields a match.
					for(int k=0; k<sAndOrs.length; k++) {
						if(sLogics[k].trim().indexOf(">") != -1 || sLogics[k].trim().indexOf("<") != -1) {
							setParsingData();
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);

						}else {
							if(sRules[k].toLowerCase().equals("include")) {
								if(sString.indexOf(sDatas[k]) != -1) {
									setParsingData();
									isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
								}
							}else if(sRules[k].toLowerCase().equals("exclude")) {
								setParsingData();
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
							}
						}

						if(isMatch) {
							iFilter++;
							if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !isWriteFilePath) {
								rf2.write(("<@"+sOpenFile+"@>\n").getBytes());
								isWriteFilePath = true;
							}

							rf2.write(toCSV().getBytes());
							break;
						}
					}
				}
				// AND, OR 혼합 
				else {
					// Mixed AND/OR links are always evaluated in full by isMatch.
					setParsingData();
					isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);

					if(isMatch) {
						iFilter++;
						if(!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !isWriteFilePath) {
							rf2.write(("<@"+sOpenFile+"@>\n").getBytes());

							isWriteFilePath = true;
						}

						rf2.write(toCSV().getBytes());
					}
				}
			}
		}catch(IOException e) {
			e.printStackTrace();
		}

		// After each progress event iProgress restarts, so events fire every
		// PROGRESS_EVENT_STANDARD entries.
		if(iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD) {
			rcdProgress.iProgressType = 0;
			rcdProgress.lCurrent = iLine;
			rcdProgress.sSaveFileName = iFilter+"";
			rcdProgress.sOpenFileName = (new File(sFileName)).getName();
			rcdProgress.lTotalSize = iTotalKb;
			iCurrentKb = (int)(lOffset / 1024);
			rcdProgress.lCurrentSize = iCurrentKb;
			fireProgressValue(rcdProgress);
			iProgress = 0;
		}
	}

	/**
	 * Filters every scheduled index file (extensions idx and idx.gz) against all filter patterns
	 * at once and stores matches in per-pattern database tables. It connects, creates the master,
	 * project and filter tables, and precomputes each pattern's conditions. Then, for each file,
	 * it passes entries one by one through filterDBAnalysis, calls dbInsertAll, and records the
	 * file's entry count, timing and outcome. The connection is closed in finally, also when no
	 * input data exists.
	 */
	@Override
	public void filterDBWizard(ProjectHandler projectHandler, Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler, DBPropertiesHandler dbHandler) {
		isStop = false;
		iFilter = 0;
		lAnalyzedFileSize = 0;
		this.projectHandler = projectHandler;

		vcTempColPattern = null;
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		Vector<String> vcTmpColumns = new Vector<String>();
		int iIndex = 0;
		// Columns whose pattern is "{delete}" are dropped. A pattern containing "{split}" expands
		// into "<name> Split" plus numbered columns, as many as CommonData.search returns for
		// "{split}", one fewer when "{string}" is absent; a count of 2 without {string} adds only
		// "<name> Split1".
		for(int i=0; i<projectHandler.logHandler.vcColName.size(); i++) {
			if(!vcTempColPattern.get(i).equals("{delete}")) {
				if(vcTempColPattern.get(i).toString().indexOf("{split}") != -1) {
					vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex)+" Split");
					int iCount = CommonData.search(vcTempColPattern.get(i).toString(), "{split}");
					if(vcTempColPattern.get(i).toString().indexOf("{string}") == -1) {
						iCount--;
					}
					for(int k=0; k<iCount; k++) {
						vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex)+" Split"+(k+1));
					}
				}else {
					vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex));
				}
				iIndex++;
			}else {
				iIndex++;
			}
		}

		JDBCConnect connect = JDBCConnect.getInstance();
		try {
			connect.connect(dbHandler.sDriver, dbHandler.sURL, projectHandler.sDBName, dbHandler.sId, dbHandler.sPw);
			connect.createMasterTable(projectHandler.sDBName);	// masterTable create
			connect.createProjectTableForWV("rc");
			connect.insertProjectTableForWV("rc", projectHandler.sDBName, projectHandler.sDBName);
			// TIME,SRC,DST,SPORT,DPORT,PROTO,FEATURE,CLIENT,DATA
			int iPatternCount = vcPatternHandler.size();
			mapFilter.clear();

			String[][] sRules = new String[iPatternCount][];
			String[][] sLogics = new String[iPatternCount][];
			int[][] iColIndexes = new int[iPatternCount][];
			String[][] sDatas = new String[iPatternCount][];		
			String[][] sColNames = new String[iPatternCount][];
			String[][] sAndOrs = new String[iPatternCount][];
			long[] lFrom = new long[iPatternCount], lTo = new long[iPatternCount];
			boolean[] isTime = new boolean[iPatternCount];
			Vector<String>[] vcAndOr = new Vector[iPatternCount];
			sRegExps = new String[iPatternCount];
			String[] sID = new String[iPatternCount];
			boolean[] isRegExps = new boolean[iPatternCount];
			int[] iAndOrs = new int[iPatternCount];
			for(int i=0;i<vcPatternHandler.size(); i++) {
				FilterHandler filterHandler = (FilterHandler) vcPatternHandler.get(i);
				int iSize = filterHandler.vcItem.size();
				sRules[i] = new String[iSize];
				sLogics[i] = new String[iSize];
				iColIndexes[i] = new int[iSize];
				sDatas[i] = new String[iSize];		
				sColNames[i] = new String[iSize];
				sAndOrs[i] = new String[iSize];

				if(filterHandler.isDateCheck) {
					lFrom[i] = getFilterDate(filterHandler, 0);
					lTo[i] = getFilterDate(filterHandler, 1);
				}

				isTime[i] = filterHandler.isDateCheck;

				sID[i] = filterHandler.sId;

				isRegExps[i] = filterHandler.isRegExp;
				// Each non-regex pattern gets its own condition arrays and AND/OR class, built the
				// same way as in filter.
				if(!filterHandler.isRegExp) {
					iAndOrs[i] = ONLY_AND;
					vcAndOr[i] = new Vector<String>(iSize);
					for(int j=0; j< iSize; j++) {
						Vector vcTemp = (Vector) filterHandler.vcItem.get(j);
						sDatas[i][j] = vcTemp.get(0).toString().trim();
						iColIndexes[i][j] = Integer.parseInt(vcTemp.get(1).toString().trim());
						sColNames[i][j] = vcTemp.get(2).toString().trim();
						sLogics[i][j] = vcTemp.get(3).toString().trim();
						sRules[i][j] = vcTemp.get(4).toString().trim();
						sAndOrs[i][j] = vcTemp.get(5).toString().trim();

						if(j < iSize - 1) {
							vcAndOr[i].add(sAndOrs[i][j]);
						}
					}

					if(vcAndOr[i].contains("AND") && vcAndOr[i].contains("OR")) {
						iAndOrs[i] = AND_OR;
					}else if(vcAndOr[i].contains("AND")) {
						iAndOrs[i] = ONLY_AND;
					}else if(vcAndOr[i].contains("OR")) {
						iAndOrs[i] = ONLY_OR;
					}
				}else {
					sRegExps[i] = filterHandler.vcItem.get(0).toString();
				}
				connect.createFilterTable(filterHandler, projectHandler.sDBName, filterHandler.sId, projectHandler.logHandler.vcColName, dbTypeHandler, projectHandler.sEncoding);
			}


			long lOffset = 0;
			int iLine = 0, iProgress = 0;
			int iBUFFER_SIZE = SECUREWORKS30_SIZE;

			// 전체 파일 사이즈 구하기.
			Vector<String> vcExtensions = new Vector<String>();
			vcExtensions.add("idx");
			vcExtensions.add("idx.gz");
			File[] scheduleFilse = getScheduleFiles(connect, projectHandler.sDBName, projectHandler.sDirPath, dbHandler, vcExtensions);
			long lFileTotalSize = 0;
			// Zip archives are sized by their entries' uncompressed sizes and .gz files by their
			// original size.
			for(File fTmp : scheduleFilse) {
				if(fTmp.getName().endsWith(".zip")) {
					ZipFile zfile = new ZipFile(fTmp);
					Enumeration e = zfile.getEntries();
					while(e.hasMoreElements()) {
						ZipEntry ze = (ZipEntry) e.nextElement();
						lFileTotalSize += ze.getSize();
					}
					zfile.close();
				} else if(fTmp.getName().endsWith(".gz")) {
					lFileTotalSize += CommonData.getGZOrginalFileSize(fTmp.getAbsolutePath());
				} else {
					lFileTotalSize += fTmp.length();
				}
			}
			int iTotalKb = (int)(lFileTotalSize / 1024);	// total 길이
			// An empty or missing input set ends the run before any file is analysed; the finally
			// block still closes the connection.
			if(lFileTotalSize == 0) {
				System.err.println("[TextParser][filterDBWizard] 분석할 파일 존재하지 않음.");
				return;
			}

			fAnalyzedFiles = scheduleFilse;
			long lStartTime = 0, lEndTime = 0;
			vcAnalysisHandler.clear();
			for(File fScheduleFile : scheduleFilse) {
				lStartTime = Calendar.getInstance().getTimeInMillis();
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
				System.err.println("   sAnalyzedFile : "+sAnalyzedFile);

				FileInputStream fin  = new FileInputStream(sAnalyzedFile);
				FileChannel fc = fin.getChannel();
				java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.allocate(iBUFFER_SIZE * 50000);
				int iPos = 0, iCount = 0, iPosition = 0, j;
				byte[] bBuffers = null;

				if(!sAnalyzedFile.endsWith(".zip")) {
					if(sAnalyzedFile.endsWith(".gz")) {
						iLine = 0;
						ProgressRecord proHandler = new ProgressRecord();
						proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
						proHandler.iJobKind = 0;
						proHandler.sServerName = projectHandler.sServerName;
						proHandler.sProjectID = projectHandler.sUniqueID;
						proHandler.sProjectName = projectHandler.sName;
						proHandler.sJobName = projectHandler.sJobName;
						proHandler.sOpenFileName = (new File(sAnalyzedFile)).getName();
						proHandler.lTotalSize = iTotalKb;
						proHandler.lCurrentSize = 0;
						fireProgressValue(proHandler);
						Thread.sleep(500);
						byte[] bWrapBytes = new byte[SECUREWORKS30_SIZE];
						fin.close();
						fin  = new FileInputStream(sAnalyzedFile);
						GZIPInputStream gin = new GZIPInputStream(fin);

						while((iPos = gin.read(bWrapBytes, 0, SECUREWORKS30_SIZE)) > 0) {
							while(iPos != SECUREWORKS30_SIZE) {
								byte[] bs = new byte[SECUREWORKS30_SIZE - iPos];
								int s = gin.read(bs);
								if(s < 0)
									break;
								System.arraycopy(bs, 0, bWrapBytes, iPos, s);
								iPos += s;
							}
							// lOffset accumulates across all scheduled files, so the progress
							// value is overall kilobytes rather than per file.
							lOffset += iBUFFER_SIZE;
							iLine++;
							iProgress++;

							switch(projectHandler.iVersion) {
							case SW_VERSION_20:
								secureWorks20Parser(bWrapBytes, sAnalyzedFile);
								break;
							case SW_VERSION_30:
								secureWorks30Parser(bWrapBytes, sAnalyzedFile);
								break;
							case SW_VERSION_35:
								secureWorks35Parser(bWrapBytes, sAnalyzedFile);
								break;
							case SW_VERSION_40:
								secureWorks40Parser(bWrapBytes, sAnalyzedFile);
								break;
							}

							filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs,0, isAdvanceSetting, vcTmpColumns.size());

							if(iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD) {
								proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
								proHandler.sOpenFileName = (new File(sAnalyzedFile)).getName();
								proHandler.iJobKind = 0;
								proHandler.sServerName = projectHandler.sServerName;
								proHandler.sProjectID = projectHandler.sUniqueID;
								proHandler.sProjectName = projectHandler.sName;
								proHandler.sJobName = projectHandler.sJobName;
								proHandler.lTotalSize = iTotalKb;
								proHandler.lCurrentSize = lOffset / 1024;
								fireProgressValue(proHandler);
								iProgress = 0;
								Thread.sleep(500);
							}
						}

						// dbInsertAll is called once after the file's last entry.
						dbInsertAll(connect, vcTmpColumns.size());
						System.err.println("Filter Completed : "+iFilter);
						gin.close();
						initLogStream();
					}
					else {
						iLine = 0;
						ProgressRecord proHandler = new ProgressRecord();
						proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
						proHandler.iJobKind = 0;
						proHandler.sServerName = projectHandler.sServerName;
						proHandler.sProjectID = projectHandler.sUniqueID;
						proHandler.sProjectName = projectHandler.sName;
						proHandler.sJobName = projectHandler.sJobName;
						proHandler.sOpenFileName = (new File(sAnalyzedFile)).getName();
						proHandler.lTotalSize = iTotalKb;
						proHandler.lCurrentSize = 0;
						fireProgressValue(proHandler);
						Thread.sleep(500);

						// Each chunk holds up to 50,000 entries, and a progress record also goes
						// out after every chunk.
						while ((iPos = fc.read(byteBuffer)) > 0 && !isStop) {
							bBuffers = byteBuffer.array();
							iCount = iPos / iBUFFER_SIZE;
							iPosition = 0;
							byte[] bTemps = new byte[iBUFFER_SIZE];
							for(j=0; j<iCount && !isStop; j++) {
								System.arraycopy(bBuffers, iPosition, bTemps, 0, iBUFFER_SIZE);
								iPosition += iBUFFER_SIZE;
								lOffset += iBUFFER_SIZE;
								iLine++;
								iProgress++;

								switch(projectHandler.iVersion) {
								case SW_VERSION_20:
									secureWorks20Parser(bTemps, sAnalyzedFile);
									break;
								case SW_VERSION_30:
									secureWorks30Parser(bTemps, sAnalyzedFile);
									break;
								case SW_VERSION_35:
									secureWorks35Parser(bTemps, sAnalyzedFile);
									break;
								case SW_VERSION_40:
									secureWorks40Parser(bTemps, sAnalyzedFile);
									break;
								}

								filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs,0, isAdvanceSetting, vcTmpColumns.size());

								if(iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD) {
									proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
									proHandler.sOpenFileName = (new File(sAnalyzedFile)).getName();
									proHandler.iJobKind = 0;
									proHandler.sServerName = projectHandler.sServerName;
									proHandler.sProjectID = projectHandler.sUniqueID;
									proHandler.sProjectName = projectHandler.sName;
									proHandler.sJobName = projectHandler.sJobName;
									proHandler.lTotalSize = iTotalKb;
									proHandler.lCurrentSize = lOffset / 1024;
									fireProgressValue(proHandler);
									iProgress = 0;									
									Thread.sleep(500);
								}
							}

							byteBuffer.clear();
							proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
							proHandler.sOpenFileName = (new File(sAnalyzedFile)).getName();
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
						dbInsertAll(connect, vcTmpColumns.size());
						System.err.println("Filter Completed : "+iFilter);
						byteBuffer.clear();
						byteBuffer = null;
						fc.close();
					}
				}

				lEndTime = Calendar.getInstance().getTimeInMillis();
				// The file's master-table row records the analysed dates, file size, entry count
				// and start and end times.
				connect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID, projectHandler.sJobName, "Filter", vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(), iLine, lStartTime, lEndTime);

				// A parse error outranks a stop request when the outcome is recorded.
				if(this.isParsingError()) {
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
				}else if(this.isStop()) {
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_STOP;
				}else {
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_SUCCESS;
				}

				completedHandler.iErrorType = this.getErrorType();
				completedHandler.isStop = this.isStop();
				completedHandler.sFileName = sAnalyzedFile;
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(this.getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());
				vcAnalysisHandler.add(completedHandler);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}finally {
			if(connect != null)
				connect.closeDB();
		}
	}

	/**
	 * Evaluates the current record against every pattern i and inserts vcParsingData into
	 * mapFilter under sID[i] for each pattern that matches, so one record can land in several
	 * tables. Unlike filterAnalysis, the include pre-check searches the CSV text; regular
	 * expressions still run against toString().
	 */
	private void filterDBAnalysis(JDBCConnect connect, long[] lFrom, long[] lTo, String[] sID, boolean[] isRegExps,
			String[][] sRules, String[][] sLogics, int[][] iColIndexes, String[][] sDatas, boolean[] isTime, String[][] sAndOrs, int[] iAndOrs, 
			int iLogFlag, boolean isAdvanceSet, int iColCount) {
		String sString = null;
		for(int i=0; i<sID.length; i++) {
			isMatch = false;

			sString = toCSV();

			if(isRegExps[i]) {
				// The shared sRegularExp field is set to this pattern's expression before the
				// test, because the test takes no pattern argument.
				sRegularExp = sRegExps[i];
				isMatch = isMatchRegularExpresstion(toString());
				if(isMatch) {
					setParsingData();
					insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
				}
			}
			// 조합일때
			else {
				// AND
				if(iAndOrs[i] == ONLY_AND) {
					// Same short-cut as in filterAnalysis: only an include rule on the first
					// condition can reject a record by plain text search.
					if(sLogics[i][0].trim().indexOf(">") != -1 || sLogics[i][0].trim().indexOf("<") != -1) {
						setParsingData();
						isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);

					}else {
						if(sRules[i][0].toLowerCase().equals("include")) {
							if(sString.indexOf(sDatas[i][0]) != -1) {
								setParsingData();
								isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
							}
						}else if(sRules[i][0].toLowerCase().equals("exclude")) {
							setParsingData();
							isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
						}
					}

					if(isMatch) {
						insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
					}
				}
				// OR
				else if(iAndOrs[i] == ONLY_OR) {
					// For OR, the first condition producing a match inserts the row once and ends
					// the loop for this pattern.
					for(int k=0; k<sAndOrs[i].length; k++) {
						if(sLogics[i][k].trim().indexOf(">") != -1 || sLogics[i][k].trim().indexOf("<") != -1) {
							setParsingData();
							isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);

						}else {
							if(sRules[i][k].toLowerCase().equals("include")) {
								if(sString.indexOf(sDatas[i][k]) != -1) {
									setParsingData();
									isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
								}
							}else if(sRules[i][k].toLowerCase().equals("exclude")) {
								setParsingData();
								isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
							}
						}

						if(isMatch) {
							insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
							break;
						}
					}
				}
				// AND, OR 혼합 
				else {
					setParsingData();
					isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
					if(isMatch) {
						insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);
					}
				}
			}
		}
	}

	/**
	 * Runs the report described by the ReportHandler over one index file. Every entry is decoded
	 * and its columns are matched with isMatchs and accumulated by setMultiLineReport; mapReport
	 * is written with insertData once the file is done. Progress fires every
	 * PROGRESS_EVENT_STANDARD entries for gzip input and after each chunk for plain input, and a
	 * null argument does nothing.
	 */
	@Override
	public void report(Object param) {
		if(param == null)
			return;
		initLogStream();
		if(!mapReport.isEmpty()) {
			mapReport.clear();
		}

		try {
			super.report(param);
			vcTempColPattern = null;
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting = isAdvanceSetting();
			if(!arData.isEmpty()) {
				arData.clear();
				arSrcData.clear();
			}
			reportHandler = (ReportHandler) param;

			isStop = false;
			int iLine = 0, iProgress = 0;
			long lOffset = 0;
			// lOffsetTemp restarts at zero and grows by 16 in runReport for every entry.
			lOffsetTemp = 0;
			iFilter = 0;

			String sOpenFile = reportHandler.sCurrentFile;
			if(sOpenFile.indexOf("\\") != -1) {
				sOpenFile = sOpenFile.replace('\\', '/');
			}

			String sFileName = (new File(sOpenFile)).getName();

			long lTotSize = 0;
			if(sFileName.endsWith(".gz")) {
				lTotSize = CommonData.getGZOrginalFileSize(sOpenFile);
			}else {
				lTotSize = (new File(sOpenFile)).length();
			}
			int iCurrentKb = 0;
			int iTotalKb = (int)(lTotSize / 1024);	// total 길이

			ProgressRecord rcdProgress = new ProgressRecord();
			rcdProgress.iProgressType = 0;
			rcdProgress.lCurrent = 0;
			rcdProgress.sSaveFileName = 0+"";
			rcdProgress.sOpenFileName = sFileName;
			rcdProgress.lTotalSize = iTotalKb;
			rcdProgress.lCurrentSize = 0;
			fireProgressValue(rcdProgress);

			int iBUFFER_SIZE = SECUREWORKS30_SIZE;
			if(!sOpenFile.endsWith(".zip")) {
				if(sOpenFile.endsWith(".gz")) {
					byte[] bWrapBytes = new byte[iBUFFER_SIZE];

					GZIPInputStream gin = new GZIPInputStream(new FileInputStream(sOpenFile));	
					// this.iPos names the shared field explicitly; the plain branch below declares
					// a local iPos instead.
					while((this.iPos = gin.read(bWrapBytes, 0, iBUFFER_SIZE)) > 0) {
						while(this.iPos != iBUFFER_SIZE) {
							byte[] bs = new byte[iBUFFER_SIZE - this.iPos];
							int s = gin.read(bs);
							if(s < 0)
								break;
							System.arraycopy(bs, 0, bWrapBytes, this.iPos, s);
							this.iPos += s;
						}
						lOffset += iBUFFER_SIZE;
						iLine++;
						iProgress++;

						runReport(bWrapBytes, sOpenFile, iBUFFER_SIZE);

						if(iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD) {
							rcdProgress.iProgressType = 0;
							rcdProgress.lCurrent = iLine;
							rcdProgress.sSaveFileName = iFilter+"";
							rcdProgress.sOpenFileName = (new File(sFileName)).getName();
							rcdProgress.lTotalSize = iTotalKb;
							iCurrentKb = (int)(lOffset / 1024);
							rcdProgress.lCurrentSize = iCurrentKb;
							fireProgressValue(rcdProgress);
							iProgress = 0;
						}
					}
					if(!mapReport.isEmpty()) {
						insertData(mapReport);
					}
					gin.close();
				}else {
					FileInputStream rf = new FileInputStream(sOpenFile);
					FileChannel fc = rf.getChannel();
					// Plain input is consumed in chunks of up to 800,000 bytes, each cut into iPos
					// / 16 whole entries.
					java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.allocate(iBUFFER_SIZE * 50000);
					int iPos = 0, iCount = 0, iPosition = 0, j;
					byte[] bBuffers = null;

					while ((iPos = fc.read(byteBuffer)) > 0 && !isStop) {
						bBuffers = byteBuffer.array();
						iCount = iPos / iBUFFER_SIZE;
						iPosition = 0;
						byte[] bTemps = new byte[iBUFFER_SIZE];
						for(j=0; j<iCount && !isStop; j++) {
							System.arraycopy(bBuffers, iPosition, bTemps, 0, iBUFFER_SIZE);
							iPosition += iBUFFER_SIZE;
							lOffset += iBUFFER_SIZE;
							iLine++;
							iProgress++;

							runReport(bTemps, sOpenFile, iBUFFER_SIZE);
						}
						rcdProgress.iProgressType = 0;
						rcdProgress.lCurrent = iLine;
						rcdProgress.sSaveFileName = iFilter+"";
						rcdProgress.sOpenFileName = sFileName;
						rcdProgress.lTotalSize = iTotalKb;
						iCurrentKb = (int)(lOffset / 1024);
						rcdProgress.lCurrentSize = iCurrentKb;
						fireProgressValue(rcdProgress);
						iProgress = 0;
						byteBuffer.clear();

					}
					if(!mapReport.isEmpty()) {
						insertData(mapReport);
					}
					fc.close();
					rf.close();
				}
			}
		}catch(EOFException eof) {
			System.out.println("EOF reached");
		}catch(IOException ioe) {
			System.out.println("IO Error "+ioe);
		}
		initLogStream();
	}

	/**
	 * Decodes one entry, refreshes vcParsingData, and feeds the match flags from isMatchs into
	 * setMultiLineReport, then advances lOffsetTemp by the entry size. Only versions 20, 30, 35
	 * and 40 are decoded here.
	 */
	private void runReport(byte[] bTemps, String sOpenFile, long iBufferSize) {
		switch(projectHandler.iVersion) {
		case SW_VERSION_20:
			secureWorks20Parser(bTemps, sOpenFile);
			break;
		case SW_VERSION_30:
			secureWorks30Parser(bTemps, sOpenFile);
			break;
		case SW_VERSION_35:
			secureWorks35Parser(bTemps, sOpenFile);
			break;
		case SW_VERSION_40:
			secureWorks40Parser(bTemps, sOpenFile);
			break;
		}

		setParsingData();
		boolean[] bMatchs = isMatchs();
		setMultiLineReport(bMatchs);
		lOffsetTemp += iBufferSize;
	}

	/**
	 * Closes and forgets all four data streams, so the next decoder call reopens its data file and
	 * positions it from scratch. The entry points call it around each pass so streams do not carry
	 * over between jobs.
	 */
	private void initLogStream() {
		try {
			if(rfLog1!=null) {
				rfLog1.close();
				rfLog1 = null;
			}
			if(rfLog2!=null) {
				rfLog2.close();
				rfLog2 = null;
			}
			if(ginLog1!= null) {
				ginLog1.close();
				ginLog1 = null;
			}
			if(ginLog2!= null) {
				ginLog2.close();
				ginLog2 = null;
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the key=value form of the current record, used by regular-expression matching and by
	 * the include pre-check in filterAnalysis. Only the time value is quoted.
	 */
	@Override
	public String toString() {
		sbWELF.setLength(0);
		sbWELF.append("time=\"").append(sTime).append("\" ");
		sbWELF.append("user=").append(sHostClient).append(" ").append("proto=").append(sProto).append(" ");
		sbWELF.append("service=").append(sFeature).append(" ");
		sbWELF.append("src=").append(sSrc).append(" ").append("dst=").append(sDst).append(" ");
		sbWELF.append("sport=").append(sSrcPort).append(" ").append("dport=").append(sDstPort).append(" ");
		sbWELF.append("msg=").append(sMsg).append("\n");
		return sbWELF.toString();
	}

	/**
	 * Nine comma-separated values ending in a newline, in the same order as setParsingData and
	 * addSecureWorksData; this is the text written to buffers, exports and filter outputs.
	 */
	public String toCSV() {
		sbWELF.setLength(0);
		sbWELF.append(sTime).append(",");
		sbWELF.append(sSrc).append(",").append(sDst).append(",");
		sbWELF.append(sSrcPort).append(",");		
		sbWELF.append(sDstPort).append(",").append(sProto).append(",");
		sbWELF.append(sFeature).append(",").append(sHostClient).append(",");
		sbWELF.append(sMsg).append("\n");
		return sbWELF.toString();
	}

	/**
	 * Same CSV layout, built from the fields of rcd instead of the current record.
	 */
	public String toCSV(SecureWorksRecord rcd) {
		sbWELF.setLength(0);
		sbWELF.append(rcd.sTime).append(",");
		sbWELF.append(rcd.sSrc).append(",").append(rcd.sDst).append(",");
		sbWELF.append(rcd.sSrcPort).append(",");		
		sbWELF.append(rcd.sDstPort).append(",").append(rcd.sProto).append(",");
		sbWELF.append(rcd.sFeature).append(",").append(rcd.sHostClient).append(",");
		sbWELF.append(rcd.sMsg).append("\n");
		return sbWELF.toString();
	}

	/**
	 * Splits an index file into pieces named "<sSavePath>/split<n>_<name>": by megabytes for type
	 * 0, by entry count for type 1; other types do nothing. sSavePath "/out" and input "fw.idx"
	 * give "/out/split1_fw.idx" for the first piece.
	 */
	@Override
	public void split(String sOpenFile, int iSplitType, String sValue, String sSavePath, int iVersion, boolean isOverwrite,
			String sEncoding) {

		sSavePath += "/split";

		// 0: 크기 기준, 1: 라인 기준
		switch(iSplitType) {
		case 0:
			splitBySize(sOpenFile, SECUREWORKS30_SIZE, -1, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
			break;
		case 1:
			splitByLine(sOpenFile, SECUREWORKS30_SIZE, -1, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
			break;
		}
	}

	/**
	 * Copies the file in reads of up to 1,600,000 bytes (100,000 entries) and starts a new piece
	 * once the current one holds at least sValue MiB. Each piece therefore ends on a read boundary
	 * and can exceed the limit by up to one buffer: with sValue "1" the limit is 1,048,576 bytes,
	 * and each piece takes one full read of 1,600,000. Empty pieces are deleted, the rest are
	 * listed in vcSplitFiles, and isStop is cleared when done.
	 */
	private void splitBySize(String sOpenFile, int iSECUREWORKS30_SIZE, int iLogFlag, String sValue, int iVersion, 
			String sSavePath, boolean isOverwrite, String sEncoding) {
		RandomAccessFile rf = null;
		RandomAccessFile rf2 = null;
		String sSplitFile = "";
		long iStandard = Long.parseLong(sValue) * (1024 * 1024);

		int iPosition, iPos;
		long iOffset;
		iPos = 0;
		iOffset = 0;
		iPosition = 0;
		byte[] bBuffers = new byte[iSECUREWORKS30_SIZE * 100000];

		int iFileCount = 1;
		File f;
		boolean isEOF = false;

		try {
			f = new File(sOpenFile);
			String sOpenFileName = f.getName();
			sSplitFile = sSavePath+iFileCount+"_"+sOpenFileName;

			if(!isOverwrite) {
				sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
			}
			rf = new RandomAccessFile(sOpenFile, "r");
			rf2 = new RandomAccessFile(sSplitFile, "rw");

			ProgressRecord rcdProgress = new ProgressRecord();
			rcdProgress = setProgressValue(rcdProgress, 2, sOpenFileName, f.getName(), iOffset, rf.length(), iOffset);
			fireProgressValue(rcdProgress);
			vcSplitFiles = new Vector<String>();

			while((iPos = rf.read(bBuffers, 0, bBuffers.length)) > 0) {
				if(isStop || isStop)
					break;

				iPosition  += iPos;
				iOffset += iPos;
				rf2.write(bBuffers, 0, iPos);

				if(iStandard <= iPosition) {
					// A new piece is opened only while input remains, so the last piece is never
					// left empty by a split at the very end.
					if(iOffset < rf.length()) {

						// 비어 있는 분할 파일은 삭제하기.
						File fileSave = new File(sSplitFile);
						if(rf2.length() <= 0) {
							rf2.close();	// 파일 삭제 에러. 스트림을 닫은 후 삭제하기
							fileSave.delete();
						} else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
							vcSplitFiles.add(sSplitFile);
						}

						rf2.close();
						iFileCount++;
						sSplitFile = sSavePath+iFileCount+"_"+sOpenFileName;

						if(!isOverwrite) {
							sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
						}
						f = new File(sSplitFile);
						rf2 = new RandomAccessFile(sSplitFile, "rw");
						iPosition = 0;
						rcdProgress = setProgressValue(rcdProgress, 2, sOpenFileName, f.getName(), iOffset, rf.length(), iOffset);
						fireProgressValue(rcdProgress);
					}else {
						isEOF = true;
					}
				}else {
					if(iOffset >= rf.length()) {
						isEOF = true;
					}
				}
			}

			// 버퍼 값을 다 채우지 못하고 EOF 발생시 버퍼데이터 쓰고 완료처리.
			if(bBuffers.length != 0 && !isEOF) {
				if(rf2.length() >= iStandard) {
					File fileSave = new File(sSplitFile);
					if(rf2.length() <= 0) {
						rf2.close();	// 파일 삭제 에러. 스트림을 닫은 후 삭제하기
						fileSave.delete();
					} else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {										
						vcSplitFiles.add(sSplitFile);
					}

					rf2.close();
					iFileCount++;
					sSplitFile = sSavePath+iFileCount+"_"+sOpenFileName;
					f = new File(sSplitFile);
					rf2 = new RandomAccessFile(sSplitFile, "rw");
				}
				rf2.write(bBuffers, 0, iPos);
				isEOF = true;
			}

			// 100퍼 완료.
			if(isEOF) {
				rcdProgress = setProgressValue(rcdProgress, 2, sOpenFileName, f.getName(), iOffset, rf.length(), iOffset);
				fireProgressValue(rcdProgress);
			}

			// Both files are closed before the final piece is checked, so an empty piece can be
			// deleted.
			rf.close();
			rf2.close();

			// 비어 있는 분할 파일은 삭제하기.
			File fileSave = new File(sSplitFile);
			if(fileSave.length() <= 0) {
				fileSave.delete();
			} else if(fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {										
				vcSplitFiles.add(sSplitFile);
			}

			isStop = false;
		}catch(EOFException eof) {
			System.out.println("EOF reached");
		}catch(IOException ioe) {
			System.out.println("IO Error "+ioe);
		}
	}

	/**
	 * Writes whole 16-byte entries to the current piece and, after every sValue entries, opens the
	 * next piece unless the input is exhausted; 250 entries with sValue "100" give pieces of 100,
	 * 100 and 50. A progress record goes out with each completed piece, empty pieces are deleted,
	 * and the rest are recorded in vcSplitFiles.
	 */
	public void splitByLine(String sOpenFile, int iSECUREWORKS30_SIZE, int iLogFlag, String sValue, int iVersion,
			String sSavePath, boolean isOverwrite, String sEncoding) {
		RandomAccessFile rf = null;
		RandomAccessFile rf2 = null;
		byte[] bBuffers = new byte[iSECUREWORKS30_SIZE * 100000];
		int iStandard = Integer.parseInt(sValue);

		int iLine = 0, iPos, iCount;
		long lOffset = 0;

		int i;
		int iFileCount = 1;
		int iCurrentLine = 0;
		File f;
		String sOpenFileName;

		f = new File(sOpenFile);
		sOpenFileName = f.getName();

		if(sOpenFileName.endsWith("gz")) {	// .csv.gz에 대해서는 분할한 파일의 확장명에서 gz 제거
			sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, "gz", "");
		}

		String sSplitFile = "";
		ProgressRecord rcdProgress = new ProgressRecord();
		boolean isEOF = false;
		try {
			rf = new RandomAccessFile(sOpenFile, "r");
			sSplitFile = sSavePath+iFileCount+"_"+sOpenFileName;

			if(!isOverwrite) {
				sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
			}
			f = new File(sSplitFile);
			rf2 = new RandomAccessFile(sSplitFile, "rw");

			rcdProgress = setProgressValue(rcdProgress, 2, sOpenFileName, f.getName(), iCurrentLine, rf.length(), lOffset);
			fireProgressValue(rcdProgress);

			vcSplitFiles = new Vector<String>();

			while((iPos = rf.read(bBuffers, 0, bBuffers.length)) > 0) {
				if(isStop)
					break;

				iCount = iPos / iSECUREWORKS30_SIZE;

				for(i=0; i< iCount; i++) {
					// Entries are copied at 16-byte strides out of the read buffer, so every piece
					// holds whole entries.
					rf2.write(bBuffers, i * iSECUREWORKS30_SIZE, iSECUREWORKS30_SIZE);
					lOffset += iSECUREWORKS30_SIZE;
					iLine++;
					iCurrentLine++;

					if(iLine == iStandard) {
						// When the piece boundary coincides with the end of the input, no further
						// piece is opened and isEOF is set.
						if(lOffset < rf.length()) {
							// 비어 있는 분할 파일은 삭제하기.
							File fileSave = new File(sSplitFile);
							if(rf2.length() <= 0) {
								rf2.close();	// 파일 삭제 에러. 스트림을 닫은 후 삭제하기
								fileSave.delete();
							} else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {										
								vcSplitFiles.add(sSplitFile);
							}

							rf2.close();

							iFileCount++;
							sSplitFile = sSavePath+iFileCount+"_"+sOpenFileName;
							f = new File(sSplitFile);
							rf2 = new RandomAccessFile(sSplitFile, "rw");
						}else {
							isEOF = true;
						}

						rcdProgress = setProgressValue(rcdProgress, 2, sOpenFileName, f.getName(), iCurrentLine, rf.length(), lOffset);
						fireProgressValue(rcdProgress);
						iLine = 0;						
					}
				}
			}

			// EOF: every entry is already written, so only the last piece is finished here.
			if(bBuffers.length != 0 && !isEOF) {
				if(rf2.length() >= lOffset) {
					File fileSave = new File(sSplitFile);
					if(rf2.length() <= 0) {
						rf2.close();	// 파일 삭제 에러. 스트림을 닫은 후 삭제하기
						fileSave.delete();
					} else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {										
						vcSplitFiles.add(sSplitFile);
					}

					rf2.close();
					iFileCount++;
					sSplitFile = sSavePath+iFileCount+"_"+sOpenFileName;
					f = new File(sSplitFile);
					rf2 = new RandomAccessFile(sSplitFile, "rw");
				}

				rcdProgress = setProgressValue(rcdProgress, 2, sOpenFileName, f.getName(), iCurrentLine, rf.length(), lOffset);
				fireProgressValue(rcdProgress);
				isEOF = true;
			}

			rf.close();
			rf2.close();

			// 비어 있는 분할 파일은 삭제하기.
			File fileSave = new File(sSplitFile);
			if(fileSave.length() <= 0) {
				fileSave.delete();
			} else if(fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {										
				vcSplitFiles.add(sSplitFile);
			}

			// 100%에 도달했다는 값을 안 보낸 상태에서 stop 버튼 잘못 눌렀을 때 처리.
			if(rcdProgress.isDataTransfer && isStop) {
				// do nothing.
			}else {
				rcdProgress.isDataTransfer = true;
				rcdProgress.lCurrentSize = -100;
				fireProgressValue(rcdProgress);
				Thread.sleep(1000);
			}
			// Clearing isStop lets the next operation start without an old stop request.
			isStop = false;
		}catch (IOException e) {e.printStackTrace();
		}catch (Exception ex) {ex.printStackTrace();}
	}

	@Override
	public void conversionCSV(String sPath, String sAddSeparator, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
	}

	@Override
	public void setFinalSavePath(String sClientSavePath) {		
	}

	@Override
	public void conversionXML(String sPath, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
	}

	/**
	 * Streams every entry of each file in vcFile to the read-file listeners in batches of iCount
	 * parsed rows (READING). After each file it sends the remainder, or STOP if a stop was
	 * requested, and COMPLETE when not stopped. Versions 20, 30, 35 and 40 are dispatched.
	 */
	@Override
	public void readLog(ProjectHandler projectHandler, Vector vcFile, int iCount, int iSkip) {
		this.projectHandler = projectHandler;

		if(!arData.isEmpty()) {
			arData.clear();
			arSrcData.clear();
		}
		isLineOver = false;
		isStop = false;
		isParsingError = false;
		iErrorType = -1;

		GZIPInputStream gin = null;
		for(int i=0; i<vcFile.size(); i++) {
			String sFile = vcFile.get(i).toString();
			arData.clear();
			if(!sFile.endsWith("zip")) {
				if(sFile.endsWith(".gz")) {
					byte[] bWrapBytes = new byte[SECUREWORKS30_SIZE];
					try {
						FileInputStream fin = new FileInputStream(sFile);
						gin = new GZIPInputStream(fin);

						int iLine = 0;

						while((iPos = gin.read(bWrapBytes, 0, SECUREWORKS30_SIZE)) > 0 && !isStop) {
							while(iPos != SECUREWORKS30_SIZE) {
								byte[] bs = new byte[SECUREWORKS30_SIZE - iPos];
								int s = gin.read(bs);
								if(s < 0)
									break;
								System.arraycopy(bs, 0, bWrapBytes, iPos, s);
								iPos += s;
							}

							switch(projectHandler.iVersion) {
							case SW_VERSION_20:
								secureWorks20Parser(bWrapBytes, sFile);
								break;
							case SW_VERSION_30:
								secureWorks30Parser(bWrapBytes, sFile);
								break;
							case SW_VERSION_35:
								secureWorks35Parser(bWrapBytes, sFile);
								break;
							case SW_VERSION_40:
								secureWorks40Parser(bWrapBytes, sFile);
								break;
							}

							iLine++;

							setParsingData();

							// vcParsingData is refilled for every entry, so a clone is stored;
							// without it every row in arData would be the same vector holding the
							// last record.
							arData.add(vcParsingData.clone());
							// A batch is handed over as soon as it holds iCount rows, and the
							// counter restarts for the next batch.
							if(iLine == iCount) {
								fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
								arData.clear();
								iLine = 0;
							}
						}
						gin.close();
						initLogStream();
						if(!isStop) {
							if(!arData.isEmpty()) {
								fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
							}
						}else {
							fireFileRead(projectHandler, ReadFileEvent.STOP, arData, sFile);
						}
					}catch(EOFException eof) {
						System.out.println("EOF reached");
					}catch(FileNotFoundException fe) {
						isParsingError = true;
						iErrorType = 1; //버전에러
						System.out.println("[BinSecureWorksParser][read]FileNotFoundException : "+fe);
					}catch(IOException ioe) {
						isParsingError = true;
						System.out.println("IO Error "+ioe);
					}finally {
						try {
							if(gin != null)
								gin.close();
						}catch (Exception e) {
						}
					}
				}else {
					byte[] bWrapBytes = new byte[SECUREWORKS30_SIZE];
					RandomAccessFile rfIDX = null;

					try {
						rfIDX = new RandomAccessFile(sFile, "r");
						int iSize = 0, iLine = 0;

						while((iSize = rfIDX.read(bWrapBytes)) > 0 && !isStop) {
							switch(projectHandler.iVersion) {
							case SW_VERSION_20:
								secureWorks20Parser(bWrapBytes, sFile);
								break;
							case SW_VERSION_30:
								secureWorks30Parser(bWrapBytes, sFile);
								break;
							case SW_VERSION_35:
								secureWorks35Parser(bWrapBytes, sFile);
								break;
							case SW_VERSION_40:
								secureWorks40Parser(bWrapBytes, sFile);
								break;
							}
							iLine++;

							setParsingData();

							arData.add(vcParsingData.clone());
							if(iLine == iCount) {
								fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
								arData.clear();
								iLine = 0;
							}
						}
						rfIDX.close();
						initLogStream();

						if(!isStop) {
							if(!arData.isEmpty()) {
								fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
							}
						}else {
							fireFileRead(projectHandler, ReadFileEvent.STOP, arData, sFile);
						}
					}catch(EOFException eof) {
						System.out.println("EOF reached");
					}catch(FileNotFoundException fe) {
						isParsingError = true;
						iErrorType = 1; //버전에러
						System.out.println("[BinSecureWorksParser][read]FileNotFoundException : "+fe);
					}catch(IOException ioe) {
						isParsingError = true;
						System.out.println("IO Error "+ioe);
					}finally{
						try {
							if(rfIDX != null)
								rfIDX.close();
						}catch (Exception e) {
						}
					}
				}
			}
			if(!isStop) {
				fireFileRead(projectHandler, ReadFileEvent.COMPLETE, arData, null);
			}
		}
	}

	/**
	 * Entries seen by filterAnalysis, used in its progress records; reportDBWizard resets it per
	 * file.
	 */
	private int iLine = 0;

	/**
	 * Builds database reports for every scheduled index file. After connecting and creating the
	 * master, project and report tables, each file goes through gzText or nomalText, which decode
	 * entries, update the per-report stores and flush them with insertData. A master-table row and
	 * an AnalysisCompletedHandler with the outcome are recorded per file, the data streams are
	 * closed after each file, and the connection is closed at the end or on early failure.
	 */
	@Override
	public void reportDBWizard(ProjectHandler project, Vector vcPatternHandler, DBPropertiesHandler prepertiesHandler) {
		lAnalyzedFileSize = 0;
		JDBCConnect jdbConnect = JDBCConnect.getInstance();
		jdbConnect.initalReport();
		this.projectHandler = project;

		vcTempColPattern = null;
		vcTempColPattern = (Vector) project.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		try {
			jdbConnect.connect(prepertiesHandler.sDriver, prepertiesHandler.sURL, project.sDBName, prepertiesHandler.sId, prepertiesHandler.sPw);
			jdbConnect.createMasterTable(project.sDBName);	// masterTable create
			jdbConnect.createProjectTableForWV("rc");
			jdbConnect.insertProjectTableForWV("rc", project.sDBName, project.sDBName);
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("fail db connected.");
			jdbConnect.closeDB();
			return;
		}

		if(project == null) {
			System.out.println("project handler is null.");
			jdbConnect.closeDB();
			return;
		}

		String sDateFormat = project.logHandler.sDateFormat;
		// An empty date format clears sdf; runReport then takes period keys from the current time
		// instead of a parsed column.
		SimpleDateFormat sdf = new SimpleDateFormat(project.logHandler.sDateFormat);
		if(sDateFormat == null || sDateFormat.equals("")) {
			sdf = null;
		}

		Vector<String> vcExtensions = new Vector<String>();
		vcExtensions.add("idx");
		vcExtensions.add("idx.gz");
		File[] scheduleFilse = getScheduleFiles(jdbConnect, project.sDBName, project.sDirPath, prepertiesHandler, vcExtensions);
		long lFileTotalSize = getFileSize(scheduleFilse);

		if(lFileTotalSize == 0) {
			System.err.println("[TextParser][reportDBWizard] 분석할 파일 존재하지 않음.");
			jdbConnect.closeDB();
			return;
		}
		fAnalyzedFiles = scheduleFilse;
		int iSize = 0;
		if(vcPatternHandler != null) {
			iSize = vcPatternHandler.size();
			mapReportStores = new HashMap<>(iSize);

			try {
				for(int i=0; i<iSize; i++) {
					ReportHandler rptHandler = (ReportHandler) vcPatternHandler.get(i);
					// Report tables get a time table only when the log defines a date format.
					if(!"".equals(project.logHandler.sDateFormat)) {
						rptHandler.setTimeTable(project.logHandler.iDateFormatColIndex);
					}
					jdbConnect.createReportTables((ReportHandler) vcPatternHandler.get(i), project.sUniqueID, project.sEncoding);
				}
			}catch(SQLException e) {
				e.printStackTrace();
				System.out.println("fail create tables.");
				jdbConnect.closeDB();
				return;
			}
		}

		long lStartTime = 0, lEndTime = 0;
		defaultSdfDay.format(Calendar.getInstance().getTime());
		getCalToString("yyyyMM0W", Calendar.getInstance());

		ProgressRecord proHandler = new ProgressRecord();
		proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
		proHandler.iJobKind = 1;
		proHandler.sServerName = projectHandler.sServerName;
		proHandler.sProjectID = projectHandler.sUniqueID;
		proHandler.sProjectName = projectHandler.sName;
		proHandler.sJobName = projectHandler.sJobName;
		proHandler.lTotalSize = lFileTotalSize;
		proHandler.lCurrentSize = 0;
		fireProgressValue(proHandler);

		vcAnalysisHandler.clear();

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
			iLine = 0;
			String sFileName = fScheduleFile.getName().toLowerCase();
			// Stop flag and match counter restart for each file, so every file's outcome and count
			// stand alone.
			isStop = false;
			iFilter = 0;

			try {
				proHandler.sOpenFileName = sFileName;
				proHandler.lCurrentSize = 0;
				fireProgressValue(proHandler);
				Thread.sleep(500);
				if(!sFileName.endsWith(".zip")) {
					if(sFileName.endsWith(".gz")) { // .gz 파일 처리하기.
						gzText(fScheduleFile, sdf, vcPatternHandler, project.sEncoding, jdbConnect, proHandler);
					}else { // 일반 파일 처리하기.
						nomalText(fScheduleFile, sdf, vcPatternHandler, project.sEncoding, jdbConnect, proHandler);
					}
				}
				lEndTime = Calendar.getInstance().getTimeInMillis();
				jdbConnect.insertMasterTableForWV(project.sDBName, project.sUniqueID, project.sJobName, "REPORT", vcAnalyzedDates, sFileName, fScheduleFile.length(), iFilter, lStartTime, lEndTime);

				if(this.isParsingError()) {
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
				}else if(this.isStop()) {
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_STOP;
				}else {
					completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_SUCCESS;
				}

				completedHandler.iErrorType = this.getErrorType();
				completedHandler.isStop = this.isStop();
				completedHandler.sFileName = sAnalyzedFile;
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(this.getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());
				vcAnalysisHandler.add(completedHandler);
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				initLogStream();
			}
		}
		jdbConnect.closeDB();
	}

	/**
	 * Reads the decompressed index one 16-byte entry per pass into the start of the buffer, so
	 * each pass reports at most one entry: iCount is 1 for a whole entry and 0 for a short tail.
	 * After each pass every store in mapReportStores is flushed with insertData, and the progress
	 * byte count grows by iPos.
	 */
	private void gzText(File scheduleFile, SimpleDateFormat sdf, Vector<ReportHandler> vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler) throws Exception {
		lAnalyzedFileSize = CommonData.getGZOrginalFileSize(scheduleFile.getAbsolutePath());

		int iBufferSize = SECUREWORKS30_SIZE;
		byte[] bWrapBytes = new byte[iBufferSize * 50000];

		GZIPInputStream gin = new GZIPInputStream(new FileInputStream(scheduleFile));
		int iCount = 0, iPosition=0;
		while((iPos = gin.read(bWrapBytes, 0, iBufferSize)) > 0) {
			while(iPos != iBufferSize) {
				byte[] bs = new byte[iBufferSize - iPos];
				int s = gin.read(bs);
				if(s < 0)
					break;
				System.arraycopy(bs, 0, bWrapBytes, iPos, s);
				iPos += s;
			}

			iCount = iPos/iBufferSize;

			iPosition = 0;
			byte[] bTemps = new byte[iBufferSize];
			for(int j=0; j<iCount && !isStop; j++) {
				System.arraycopy(bWrapBytes, iPosition, bTemps, 0, iBufferSize);
				iPosition += iBufferSize;
				runReport(bTemps, scheduleFile.getAbsolutePath(), iBufferSize, vcPatternHandler,sdf, jdbConnect);
			}

			for(ReportHandler reportHandler : vcPatternHandler) {
				insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
			}

			proHandler.lCurrentSize += iPos;
			fireProgressValue(proHandler);
			Thread.sleep(500);
		}
		gin.close();
	}

	/**
	 * Reads the plain index in chunks of up to 800,000 bytes and reports each of the iPos / 16
	 * whole entries. Then every report store is flushed and the chunk size is added to the
	 * progress record.
	 */
	private void nomalText(File scheduleFile, SimpleDateFormat sdf, Vector<ReportHandler> vcPatternHandler, String encoding, JDBCConnect jdbConnect, ProgressRecord proHandler) throws Exception {
		lAnalyzedFileSize = scheduleFile.length();

		int iBufferSize = SECUREWORKS30_SIZE;
		FileInputStream rf = new FileInputStream(scheduleFile);
		FileChannel fc = rf.getChannel();
		java.nio.ByteBuffer byteBuffer = java.nio.ByteBuffer.allocate(iBufferSize * 50000);
		int iPos = 0, iCount = 0, iPosition = 0;
		byte[] bBuffers = null;

		while((iPos = fc.read(byteBuffer)) > 0 && !isStop) {
			bBuffers = byteBuffer.array();
			iCount = iPos / iBufferSize;
			iPosition = 0;

			byte[] bTemps = new byte[iBufferSize];
			for(int j=0; j<iCount && !isStop; j++) {
				System.arraycopy(bBuffers, iPosition, bTemps, 0, iBufferSize);
				iPosition += iBufferSize;
				runReport(bTemps, scheduleFile.getAbsolutePath(), iBufferSize, vcPatternHandler,sdf, jdbConnect);
			}

			for(ReportHandler reportHandler : vcPatternHandler) {
				insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
			}

			byteBuffer.clear();
			proHandler.lCurrentSize += iPos;
			fireProgressValue(proHandler);
			Thread.sleep(500);

		}
		rf.close();
	}

	/**
	 * Decodes one entry and, unless vcParsingData comes back empty, derives its month, week, day
	 * and hour keys. It records "day|week" in vcAnalyzedDates once per distinct value and lets
	 * every report match and accumulate the row.
	 */
	private void runReport(byte[] bTemps, String sOpenFile, long iBufferSize, Vector<ReportHandler> arReportList, SimpleDateFormat sdf, JDBCConnect jdbConnect) throws Exception {
		switch(projectHandler.iVersion) {
		case SW_VERSION_20:
			secureWorks20Parser(bTemps, sOpenFile);
			break;
		case SW_VERSION_30:
			secureWorks30Parser(bTemps, sOpenFile);
			break;
		case SW_VERSION_35:
			secureWorks35Parser(bTemps, sOpenFile);
			break;
		case SW_VERSION_40:
			secureWorks40Parser(bTemps, sOpenFile);
			break;
		}

		setParsingData();

		if(vcParsingData.isEmpty()) {
			return;
		}

		ArrayList<String> arLogDay = new ArrayList<String>(4);
		int iParsingSize = vcParsingData.size();

		int iDateFormatIndex = projectHandler.logHandler.iDateFormatColIndex;
		String sDateFormatIndex = projectHandler.logHandler.sDateFormat;

		Calendar cal = null;
		// When a date format is configured, the record's own time is used, taken from the parsed
		// column at iDateFormatColIndex.
		if(!sDateFormatIndex.equals("") && iDateFormatIndex <= iParsingSize) {
			SimpleDateFormat sdfTmp = null;
			String sParsingData = vcParsingData.get(iDateFormatIndex);
			// Formats with month names (MMM) or an AM/PM marker (a) need a locale. A value
			// containing 월 or 오 is parsed with Locale.KOREA and anything else with Locale.ENGLISH;
			// other formats use the shared sdf.
			if(projectHandler.logHandler.sDateFormat.indexOf("MMM") != -1 || projectHandler.logHandler.sDateFormat.indexOf("a") != -1) {
				if(sParsingData.indexOf("월") != -1 || sParsingData.indexOf("오") != -1) {
					sdfTmp = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.KOREA);
				}else {
					sdfTmp = new SimpleDateFormat(projectHandler.logHandler.sDateFormat, Locale.ENGLISH);
				}
			}
			Date date = null;
			if(sdfTmp == null) {
				date = sdf.parse(sParsingData);
			}else {
				date = sdfTmp.parse(sParsingData);
			}

			cal = Calendar.getInstance();
			cal.setTime(date);
		}else {
			cal = Calendar.getInstance();
		}

		String sFormat = defaultSdfTime.format(cal.getTime());
		String sFormatWeek = getCalToString("yyyyMM0W", cal);

		arLogDay.add(sFormat.substring(0, 6));		// 월
		arLogDay.add(sFormatWeek);					// 주
		arLogDay.add(sFormat.substring(0, 8));		// 일
		arLogDay.add(sFormat);							// 시

		// Each distinct day key joined to the week key by "|" is stored once, so vcAnalyzedDates
		// lists the periods the file covered.
		String sAnalyzedDate = arLogDay.get(2) + "|" + arLogDay.get(1);
		if(!vcAnalyzedDates.contains(sAnalyzedDate)) {
			vcAnalyzedDates.add(sAnalyzedDate);
		}

		for(ReportHandler reportHandler : arReportList) {
			boolean[] isMatchs = isMatchs(reportHandler);
			setMultiLineReport(isMatchs, reportHandler, arLogDay, jdbConnect);
		}

		lOffsetTemp += iBufferSize;
	}

	@Override
	public ProjectHandler getProjectHandler() {
		return projectHandler;
	}

	/**
	 * Duplicate registrations are ignored, so a listener is notified once per event.
	 */
	@Override
	public void addReadFileListener(Object listener) {
		if(!vcReadFileListener.contains(listener)) {
			vcReadFileListener.add(listener);
		}
	}

	@Override
	public void removeReadFileListener(Object listener) {
		// Removing a listener that is not registered does nothing.
		if(vcReadFileListener.contains(listener)) {
			vcReadFileListener.remove(listener);
		}
	}

	/**
	 * Dispatches a ReadFileEvent to each registered listener over a copy of the list, so a
	 * listener may add or remove listeners during the call. Every registered object must be a
	 * ReadFileListener, or the cast throws.
	 */
	protected void fireFileRead(ProjectHandler projectHandler, int iState, ArrayList arData, String sFilePath) {
		ReadFileEvent event = new ReadFileEvent(this, arData, projectHandler, sFilePath, iState);

		Vector vcTemp = (Vector) vcReadFileListener.clone();
		Iterator iter = vcTemp.iterator();
		while(iter.hasNext()) {
			ReadFileListener tmpListener = (ReadFileListener) iter.next();
			tmpListener.readFileEvent(event);
		}
	}
}
