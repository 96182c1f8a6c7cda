package log.viewer.parser;
import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.basis.util.IpUtils;
import com.talnomex.basis.util.inner_DecimalFormat;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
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
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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
import log.viewer.common.ResourceRecord;
import log.viewer.pool.JDBCConnect;
import org.apache.commons.collections.FastArrayList;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class BinaryNxgIpsParser extends AbstractParser implements LogHandler {

	/**
	 * Field version of iLine, reset for each scheduled file in reportDBWizard and passed to
	 * insertMasterTableForWV there; most other methods declare a local iLine that hides this
	 * field.
	 */
	int iLine = 0;

	/**
	 * Size in bytes of the fixed record header. getBufferSize returns it for every version, so all
	 * readers here consume a record as 48 header bytes followed by a variable-length tail.
	 */
	public static final int IPS_BLOCK_SIZE = 48;
	/**
	 * Length of the message text, taken from header byte 25 as a signed byte by ipsParser or
	 * getMessageLength and overwritten by the next header parsed.
	 */
	private int iMsgLength;
	/**
	 * Length of the NIC name, taken from header byte 26; although it sits after the message length
	 * in the header, the NIC name is the first text in the tail.
	 */
	private int iNicNameLength;
	/**
	 * Length of the attack type description, taken from header byte 27 and then enlarged so the
	 * three lengths add up to a multiple of 4; the padding bytes are read and decoded together
	 * with the description.
	 */
	private int iAttTypeDescLength;
	
	/**
	 * Scratch buffer re-created for every header field; it only wraps a slice of the caller's
	 * array, so it carries no record data from one call to the next.
	 */
	private ByteBuffer byteBufferTemp;
	/**
	 * Byte order for the time, ports, rule, count and other multi-byte header fields, set from the
	 * server properties by setByteOrder. It is null until that method runs, so setByteOrder must
	 * precede the first ipsParser or getMessageLength call. IP addresses ignore it and are read
	 * big-endian.
	 */
	private ByteOrder byteOrder;

	/**
	 * Running byte offset through the source during conversionCSV and conversionXML, reported as
	 * progress when converting everything. It restarts at 0 when iSaveIndex is 0 and after a
	 * stopped conversion, so calls with a non-zero iSaveIndex keep counting from where the
	 * previous call ended.
	 */
	int iConvPos = 0;

	/**
	 * Last-page hint shared by read, dump and readBinTail: readBinTail sets it, read clears it
	 * before paging, and dump consults it when exactly a full page was read and clears it
	 * afterwards.
	 */
	boolean isLastpage = false;
    
	private ResourceRecord resourceRcd;
	
	/**
	 * Destination handed to ConversionXmlParser.createXML in conversionXML; setFinalSavePath
	 * ignores null or empty paths, so it keeps the last non-empty value it was given.
	 */
	String sClientSavePath;
	
	/**
	 * Decoded text fields of the current record, filled after the header is parsed by readMessage,
	 * readNicNameMessage and readAttTypeDescMessage; they form the last three columns of every
	 * row.
	 */
	private String sMessage;
	private String sNicName;
	private String sAttDesc;

	/**
	 * Listeners notified by fireFileRead with batches of rows produced by readLog;
	 * addReadFileListener skips a listener that is already present.
	 */
	private	Vector vcReadFileListener = new Vector();
	
	/**
	 * Shared instance returned by getInstance and used by main; since parsing state lives in
	 * instance fields, every caller of getInstance works on the same decoded values.
	 */
	private static final ParserHandler parser	=	new BinaryNxgIpsParser();
	
	public static ParserHandler getInstance() {
		return parser;
	}
	
	/**
	 * Entry point for decoding one header; bs must hold at least 48 bytes from index 0. Any
	 * exception during decoding, such as one from a short array, is printed and swallowed, so
	 * fields decoded before the failure hold the new record while later fields keep the previous
	 * record's values.
	 */
	public void ipsParser(byte[] bs, int iVersion){
		try	{
			actIpsParser(bs);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Decodes the 48-byte header into the shared fields by wrapping one slice per field. Layout as
	 * read here: 0-3 time in seconds, 4-7 source IP, 8-11 destination IP, 12-13 source port, 14-15
	 * destination port, 16-19 rule, 22 protocol, 23 action, 24 priority, 25-27 message, NIC name
	 * and description lengths, 28-31 host IP, 36-37 count and 47 reassembly flag. Bytes 20-21,
	 * 32-35 and 38-46 are wrapped but their values are not read.
	 */
	private void actIpsParser(byte[] bs) {
		int iData = 0;
		
		// time
		byteBufferTemp = ByteBuffer.wrap(bs, 0, 4);
		byteBufferTemp.order(byteOrder);

		// The time is read as a signed 32-bit count of seconds in the configured byte order;
		// calcTime turns it into milliseconds before formatting.
		calcTime(byteBufferTemp.getInt());

		// srcip
		byteBufferTemp = ByteBuffer.wrap(bs, 4, 4);
		// IP addresses are read big-endian whatever byteOrder says, so only the other numeric
		// fields depend on the endian.ips property.
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		// getInt is signed, so the hex round trip recovers the unsigned value: bytes 80 00 00 01
		// read as -2147483647, become "80000001", and parse to 2147483649L for calcSrcIp.
		String sSrcIp = Integer.toHexString(byteBufferTemp.getInt());
		calcSrcIp(Long.parseLong(sSrcIp, 16));

		// dstip
		byteBufferTemp = ByteBuffer.wrap(bs, 8, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sDstIp = Integer.toHexString(byteBufferTemp.getInt());
		calcDstIp(Long.parseLong(sDstIp, 16));

		// srcport
		byteBufferTemp = ByteBuffer.wrap(bs, 12, 2);
		byteBufferTemp.order(byteOrder);
		// getShort is signed; adding 65536 restores the unsigned port, so bytes FF FF read as -1
		// become 65535 while 00 50 in big endian stays 80.
		iData = byteBufferTemp.getShort();
		if (iData < 0)
			iData = 65536 + iData;
		calcSrcPort(iData);

		// dstport
		byteBufferTemp = ByteBuffer.wrap(bs, 14, 2);
		byteBufferTemp.order(byteOrder);
		iData = byteBufferTemp.getShort();
		if (iData < 0)
			iData = 65536 + iData;
		calcDstPort(iData);   

		// rule
		byteBufferTemp = ByteBuffer.wrap(bs, 16, 4);
		byteBufferTemp.order(byteOrder);
		// The rule number is kept as a signed 32-bit value, so a rule id with the top bit set
		// appears as a negative decimal in the row.
		calcRule(byteBufferTemp.getInt());

		// unknown :: 2byte
		byteBufferTemp = ByteBuffer.wrap(bs, 20, 2);
		byteBufferTemp.order(byteOrder);

		// protocol
		byteBufferTemp = ByteBuffer.wrap(bs, 22, 1);
		byteBufferTemp.order(byteOrder);

		// The protocol byte is signed, so values 128-255 reach calcProtocol as negative numbers
		// and are looked up or printed as such.
		calcProtocol(byteBufferTemp.get());

		// action
		byteBufferTemp = ByteBuffer.wrap(bs, 23, 1);
		byteBufferTemp.order(byteOrder);
		
		String sAction = Integer.toHexString(byteBufferTemp.get());
		// a negative byte is sign-extended to "ffffffXX"; keep only the low byte
		if (sAction.length() > 6)
			sAction = sAction.substring(6);		
		// Positive bytes give one or two hex digits, so the parsed value lies in 0-255; for
		// example 0x44 gives "44", parses to 68, and calcAct reports DROP.
		calcAct(Integer.parseInt(sAction, 16));

		// priority
		byteBufferTemp = ByteBuffer.wrap(bs, 24, 1);
		byteBufferTemp.order(byteOrder);
		// The priority byte is passed as a signed value; calcPri treats anything outside 1-8 as
		// UNKNOWN, which covers bytes 0x80 and above.
		calcPri(byteBufferTemp.get());

		// message len
		byteBufferTemp = ByteBuffer.wrap(bs, 25, 1);
		byteBufferTemp.order(byteOrder);
		// Lengths are read as signed bytes, so a length byte of 0x80 or more becomes negative;
		// readBytes, readFieldBytes, isValidRecordLength and checkFieldLengths reject negative
		// lengths in the paths that call them.
		iMsgLength = byteBufferTemp.get();

		// nic name len
		byteBufferTemp = ByteBuffer.wrap(bs, 26, 1);
		byteBufferTemp.order(byteOrder);
		iNicNameLength = byteBufferTemp.get();

		// attack type desc len
		byteBufferTemp = ByteBuffer.wrap(bs, 27, 1);
		byteBufferTemp.order(byteOrder);

		iAttTypeDescLength = byteBufferTemp.get();

		// the three variable-length fields are padded to a multiple of 4 bytes
		if ( (((iMsgLength + iNicNameLength) + iAttTypeDescLength) % 4 ) != 0) {
			// Worked example: message 10, NIC 4 and description 5 sum to 19, which is not a
			// multiple of 4; iTmp is 4, so the description grows by 5*4-19 = 1 to 6 and the tail
			// totals 20 bytes. A sum that is already a multiple of 4 is left as it is.
			int iTmp = ((iMsgLength + iNicNameLength) + iAttTypeDescLength)/4;
			iAttTypeDescLength += ((iTmp+1)*4 - ((iMsgLength + iNicNameLength) + iAttTypeDescLength));
		}

		// A negative length is only printed here; parsing goes on, and the caller's own checks
		// decide whether the record is used.
		if (iAttTypeDescLength < 0) 
			System.out.println("iAttTypeDescLength : "+iAttTypeDescLength);

		// host ip
		byteBufferTemp = ByteBuffer.wrap(bs, 28, 4);
		// Same big-endian, unsigned conversion as the source address, stored in sHostClient.
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sHostIP = Integer.toHexString(byteBufferTemp.getInt());
		calcHostIp( Long.parseLong(sHostIP, 16));

		// unknown :: 4byte
		byteBufferTemp = ByteBuffer.wrap(bs, 32, 4);
		byteBufferTemp.order(byteOrder);

		// count :: 2byte
		byteBufferTemp = ByteBuffer.wrap(bs, 36, 2);
		byteBufferTemp.order(byteOrder);

		// The count is passed on as a signed 16-bit value; unlike the ports it is not shifted into
		// 0-65535.
		calcCount(byteBufferTemp.getShort());

		// unknown2 :: 2byte Skip
		byteBufferTemp = ByteBuffer.wrap(bs, 38, 2);
		byteBufferTemp.order(byteOrder);

		// unknown3 :: 4byte
		byteBufferTemp = ByteBuffer.wrap(bs, 40, 4);
		byteBufferTemp.order(byteOrder);

		// unknown4 :: 2byte
		byteBufferTemp = ByteBuffer.wrap(bs, 44, 2);
		byteBufferTemp.order(byteOrder);

		// unknown5 :: 1byte
		byteBufferTemp = ByteBuffer.wrap(bs, 46, 1);
		byteBufferTemp.order(byteOrder);

		// reassemble check :: 1byte
		byteBufferTemp = ByteBuffer.wrap(bs, 47, 1);
		byteBufferTemp.order(byteOrder);

		// The last header byte alone decides the reassembly label; 0 and 1 are named and any other
		// value becomes UNKNOWN.
		calcReassembleChk(byteBufferTemp.get());
	}

	/**
	 * Decodes with the platform default charset into sMsg, whereas the three tail fields are
	 * decoded with the project encoding.
	 */
	private void calcMsg(byte[] bMsg) {
		sMsg = new String(bMsg);
	}

	/**
	 * Looks the protocol number up in mapProto by its decimal string, so 6 is looked up as "6" and
	 * a negative value as, for example, "-1"; with no entry the number itself becomes the label.
	 */
	private void calcProtocol(int i){
		if (mapProto.containsKey(Long.toString((long) i)))
			sProto = mapProto.get(i+"");
		else
			sProto = Integer.toString(i);
	}

	/**
	 * Maps the priority to a label: 1-2 HIGH, 3-5 MIDEUM, 6-8 LOW; 0, negative values and values
	 * above 8 give UNKNOWN.
	 */
	private void calcPri(int i) {
		if (i >= 1 && i <= 2) { //high
			sPri = "HIGH";
		} else if (i >= 3 && i <= 5) {
			sPri = "MIDEUM";
		} else if (i >= 6 && i <= 8) { //low
			sPri = "LOW";
		}
		else
			sPri = "UNKNOWN";			
	}

	private void calcSrcPort(int i) {
		sSrcPort = Integer.toString(i);
	}

	/**
	 * actIpsParser already makes the value non-negative, so this shift only changes a raw signed
	 * short passed in directly.
	 */
	private void calcDstPort(int i) {
		if (i < 0)
			i = 65536 + i;
		sDstPort = Integer.toString(i);
	}

	/**
	 * Stores the signed rule number as decimal text, for example 1000 becomes "1000" and -1
	 * becomes "-1".
	 */
	private void calcRule(long l) {
		sRule = String.valueOf(l);
	}

	/**
	 * Both branches end with lRule_Id equal to l & 0x7fff0000, keeping bits 16 to 30; for example
	 * 0x00050001 gives 0x00050000, stored as "327680".
	 */
	private void calcRuleDeny(long l) {
		long lRule_Id = 0;

		if ((l & ~0x7fff0001L) == -2147418114L) {
			lRule_Id = -2L;
			l &= 0x7fff0000L;
			lRule_Id = l;
		}else{
			lRule_Id = (l & 0x7fff0000L);
		}

		sRule = String.valueOf(lRule_Id);
	}

	/**
	 * Compares the action byte, already in 0-255, with character codes; anything other than D, R,
	 * L or A, lowercase letters included, gives UNKNOWN.
	 */
	private void calcAct(int iData) {
		if ( 0x44 == iData)	//D
			sAct = "DROP";
		else if ( 0x52 == iData)	//R
			sAct = "RESET";
		else if ( 0x4c == iData)	//L
			sAct = "LOG";
		else if ( 0x41 == iData)	//A
			sAct = "ALARM";
		else
			sAct = "UNKNOWN";
	}

	private void calcReassembleChk(int iData) {
		switch(iData) {
		case 0: //IP-defragment
			sReassemble = "IP-defragment";
			break;
		case 1:	//TCP-desegment
			sReassemble = "TCP-desegment";
			break;
		default:
			sReassemble = "UNKNOWN";
			break;
		}
	}

	/**
	 * Seconds become milliseconds for Date, for example 60 seconds is 60000 ms; the resulting text
	 * layout comes from sdfFormat.
	 */
	private void calcTime(long lData) {
		lData = lData * 1000;
		Date date = new Date();
		date.setTime(lData);
		sTime = sdfFormat.format(date);
	}

	/**
	 * IpUtils.ipFromInt receives the unsigned 32-bit address as a long and its result becomes
	 * sSrc; calcHostIp and calcDstIp do the same for the host and destination.
	 */
	private void calcSrcIp(long lData) {
		sSrc = IpUtils.ipFromInt(lData);
	}

	private void calcHostIp(long lData) {
		sHostClient = IpUtils.ipFromInt(lData);
	}

	private void calcDstIp(long lData) {
		sDst = IpUtils.ipFromInt(lData);
	}

	private void calcSent(long lData) {
		lSent_Byte = lData;
	}

	private void calcRcvd(long lData) {
		lRcvd_Byte = lData;
	}

	private void calcCount(long lData) {
		lCount = lData;
	}

	/**
	 * Fills vcParsingData for the filter, report and readLog paths. With the advanced setting the
	 * CSV line goes to the String overload; otherwise the 15 decoded values are added in toCSV
	 * order. The same Vector is cleared and refilled for each record, so callers that keep rows
	 * must copy it, as readLog does with clone.
	 */
	public void setParsingData(int iStartLine, boolean isAdvanceSet){
		vcParsingData.clear();
		if(isAdvanceSet)
			setParsingData(this.toCSV());
		else{
			vcParsingData.add(sTime);
			vcParsingData.add(sSrc);
			vcParsingData.add(sDst);
			vcParsingData.add(sSrcPort);
			vcParsingData.add(sDstPort);
			vcParsingData.add(sPri);
			vcParsingData.add(sRule);		
			vcParsingData.add(sProto);
			vcParsingData.add(lCount+"");
			vcParsingData.add(sHostClient);
			vcParsingData.add(sAct);
			vcParsingData.add(sReassemble);
			vcParsingData.add(sNicName);
			vcParsingData.add(sMessage);
			vcParsingData.add(sAttDesc);
		}
	}

	/**
	 * Hands the current record's CSV line to textAdd; read, dump and readIndexing call it after
	 * the tail is decoded, while exportReport's stream branches call it after the header alone.
	 */
	public void addWELFData() {
		textAdd(this.toCSV(), false);
	}

	// endian.ips : 0 selects little endian, any other value big endian
	public void setByteOrder(int iVersion){
		// Server properties are reloaded on every call; if endian.ips is missing or not a number,
		// Integer.parseInt throws NumberFormatException and byteOrder keeps its earlier value.
		CommonData.loadServerProperties();
		int iEndian = Integer.parseInt(CommonData.mapServerProperty.get("endian.ips"));
		
		if(iEndian == 0)
			byteOrder = ByteOrder.LITTLE_ENDIAN;
		else
			byteOrder = ByteOrder.BIG_ENDIAN;
	}
	
	/**
	 * Fills one page of rows from projectHandler.sOpenFile: it skips sLine records, reads up to
	 * eLine more, and sets isReadLastPage and isLineOver for the caller. Indexed reads go to
	 * readIndexing and zip files to readZip; gzip and plain files are handled inline. Errors are
	 * reported through isParsingError and iErrorType instead of being thrown, apart from those
	 * raised before the try blocks.
	 */
	@Override
	public void read(ProjectHandler o) throws Exception{
		this.projectHandler = o;
		this.vcTempColPattern = null;
		// A copy of the column pattern list is used, so changes to the project's list during the
		// read do not affect this page.
		vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
		
		this.isAdvanceSetting = isAdvanceSetting();
		
		// Both row lists are cleared together so the page built below starts empty.
		if(!arData.isEmpty()){
			arData.clear();
			arSrcData.clear();
		}
		// Status flags from an earlier call are reset so a previous stop or failure does not carry
		// into this page.
		isLastpage = false;
		isLineOver = false;
		isStop = false;
		isParsingError = false;
		iErrorType = -1;
		
		// With isFlag set the page is built from the saved list of record offsets instead of by
		// sequential reading.
		if (projectHandler.isFlag) {
			readIndexing(o, -1, -1);
			return;
		}
		
		//Check File's Format
		if (projectHandler.sOpenFile.endsWith(".zip")){
			readZip(projectHandler);
			return;
		} else if (projectHandler.sOpenFile.endsWith(".gz")){
			GZIPInputStream gin = null;
			try {
				new File(projectHandler.sOpenFile).getName();
				int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
				setByteOrder(projectHandler.iVersion);

				FileInputStream fin = new FileInputStream(projectHandler.sOpenFile);
				gin = new GZIPInputStream(fin);

				// lReadFileSize is the uncompressed size reported by getGZOrginalFileSize, not the
				// length of the .gz file on disk.
				long lSize = CommonData.getGZOrginalFileSize(projectHandler.sOpenFile);
				lReadFileSize = lSize;

				byte[] bWrapBytes = new byte[iBUFFER_SIZE];
				byte[] bNicBytes = null;
				byte[] bMsgBytes = null;
				byte[] bAttDescBytes = null;
				
				// A gzip stream cannot seek, so setPosition parses and discards the first sLine
				// records; their values pass through the shared fields before the page starts.
				gin = (GZIPInputStream)setPosition(gin, iBUFFER_SIZE, projectHandler.sLine);
				
				int iLine = 0;
				int iSize = 0;
				// projectHandler.eLine acts as the page size here; the loop also stops early when
				// a header read returns nothing.
				for (int i = 0; i < projectHandler.eLine; i++) {					
					iSize = gin.read(bWrapBytes, 0, bWrapBytes.length);

					// GZIPInputStream.read may return fewer bytes than asked even in the middle of
					// the stream, so the header is completed with readCompressAll before it is
					// parsed.
					if (iBUFFER_SIZE > iSize)
						bWrapBytes = readCompressAll(gin, iBUFFER_SIZE, iSize, bWrapBytes);

					if (iSize > 0) {
						ipsParser(bWrapBytes, projectHandler.iVersion);

						bNicBytes = new byte[iNicNameLength];

						// Tail fields are read in the order NIC name, message, description, which
						// is their order after the header; reading them in another order would
						// shift every later record.
						int ibNicBytesSize = gin.read(bNicBytes);

						if (iNicNameLength > ibNicBytesSize)
							bNicBytes = readCompressAll(gin, iNicNameLength, ibNicBytesSize, bNicBytes);

						readNicNameMessage(bNicBytes, projectHandler.sEncoding);

						bMsgBytes = new byte[iMsgLength];

						int ibMsgBytesSize = gin.read(bMsgBytes);

						if (iMsgLength > ibMsgBytesSize)
							bMsgBytes = readCompressAll(gin, iMsgLength, ibMsgBytesSize, bMsgBytes);

						readMessage(bMsgBytes, projectHandler.sEncoding);

						bAttDescBytes = new byte[iAttTypeDescLength];
						int ibAttDescBytesSize = gin.read(bAttDescBytes);

						if (iAttTypeDescLength > ibAttDescBytesSize)
							bAttDescBytes = readCompressAll(gin, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);

						readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
						
						addWELFData();
						
						// iLine counts complete records on this page and drives the last-page
						// decision below.
						iLine++;
					} else {
						break;
					}
				} // for

				// Fewer records than the page size means the stream ended; isLineOver is set only
				// when the page is empty, as when paging past the last record.
				if (iLine < projectHandler.eLine || isLastpage) {
					if(iLine == 0 ){
						isLineOver = true;
					}else{
						isLineOver = false;
					}
					
					isLastpage = false;
					isReadLastPage = true;
				}
				else if (iLine == projectHandler.eLine) {
					// After a full page one more byte is read to test for more data; -1 means the
					// page just read is the last one. The stream is closed right after, so the
					// consumed byte is not needed.
					if (gin.read() < 0 || isLastpage || iLine < projectHandler.eLine){
						if(iLine == 0 ){
							isLineOver = true;
						}else{
							isLineOver = false;
						}
						
						isReadLastPage = true;
						isLastpage = false;
					}else {
						isReadLastPage = false;
					}
				}
				
				gin.close();
			} catch(EOFException eof) {
				// An EOFException marks the page as over and records PARSING_ERROR_EOF; other I/O
				// and general failures set their own error types.
				isLineOver = true;
				isParsingError = true;
				iErrorType = CommonData.PARSING_ERROR_EOF;
				System.out.println("EOF reached");				
			} catch(FileNotFoundException fe) {
				isParsingError = true;
				iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
				System.out.println("[GZIPNXGParser][read]FileNotFoundException : " + fe);
			} catch(IOException ioe) {
				isParsingError = true;
				iErrorType = CommonData.PARSING_ERROR_IO;
				System.out.println("[GZIPNXGParser][read]IO Error : " + ioe);
			} catch (Exception ex) {
				System.out.println("[GZIPNXGParser][read]Exception : " + ex.getMessage());
				isParsingError = true;
				iErrorType = 0;
			} finally{
				// The normal path has already closed the stream; closing it here as well covers
				// the exits through the catch blocks.
				try{if (gin != null) gin.close();}catch(Exception ex){}
			}

		} else {	
			int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
			setByteOrder(projectHandler.iVersion);

			RandomAccessFile rf = null;

			try {
				rf = new RandomAccessFile(projectHandler.sOpenFile, "r");	
				// For plain files the size used for progress is the file length on disk.
				lReadFileSize = rf.length();

				//Read Bytes sequentially
				int iSize = 0;
				byte[] bWrapBytes = new byte[iBUFFER_SIZE];
				byte[] bNicBytes = null;
				byte[] bMsgBytes = null;
				byte[] bAttDescBytes = null;
				
				// The random-access setPosition moves the file pointer by reading headers and
				// skipping tails, without decoding the text.
				rf = setPosition(rf, bWrapBytes, projectHandler.sLine);
				
				int iTotal = 0;
				for (int i = 0; i < projectHandler.eLine; i++) {
					iSize = rf.read(bWrapBytes, 0, bWrapBytes.length);
					
					if (iSize > 0) {
						ipsParser(bWrapBytes, projectHandler.iVersion);

						bNicBytes = new byte[iNicNameLength];
						rf.read(bNicBytes);
						readNicNameMessage(bNicBytes, projectHandler.sEncoding);

						bMsgBytes = new byte[iMsgLength];
						rf.read(bMsgBytes);
						readMessage(bMsgBytes, projectHandler.sEncoding);

						bAttDescBytes = new byte[iAttTypeDescLength];
						rf.read(bAttDescBytes);
						readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);

						iTotal++;

						addWELFData();
					} else {
						break;
					}
				}

				// The page is last when the file pointer reached the end, when isLastpage was set,
				// or when fewer than eLine records were read; a stopped read is not marked last.
				if (rf.getFilePointer() == rf.length() || isLastpage || iTotal < projectHandler.eLine) {
					isLastpage = false;
					
					if (!isStop){
						if(iTotal == 0 ){
							isLineOver = true;
						}else{
							isLineOver = false;
						}
						
						isReadLastPage = true;
					}else
						isReadLastPage = false;
				} else {
					isReadLastPage = false;
				}
				rf.close();
			} catch(EOFException eof) {
				isLineOver = true;
				isParsingError = true;
				iErrorType = CommonData.PARSING_ERROR_EOF;
				System.out.println("EOF reached");
			} catch(FileNotFoundException fe) {
				isParsingError = true;
				iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
				System.out.println("[BinNXGParser][read]FileNotFoundException : " + fe);
			} catch(IOException ioe) {
				isParsingError = true;
				iErrorType = CommonData.PARSING_ERROR_IO;
				System.out.println("IO Error " + ioe);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("[BinNxgParser][read(ProejctHandler o)]");
				isParsingError = true;
				iErrorType = 0;
			} finally {
				try{if (rf != null) rf.close();}catch(Exception ex){}
			}
		}
	}


	/**
	 * Tops up a partly filled buffer: while fewer than iOrgSize bytes are present it reads the
	 * missing count and copies what arrives at offset iReadSize. Example: a 48-byte header with 30
	 * bytes read asks for 18 more; if 10 arrive, it asks for 8 next. It returns the same array,
	 * stops at end of stream leaving unfilled bytes as they were, and on IOException prints it and
	 * returns the partial array.
	 */
	private byte[] readCompressAll(InputStream gin, int iOrgSize, int iReadSize, byte[] bReadBytes) {
		byte[] bBytes = null;
		try {
			int s = 0;
			while (iOrgSize != iReadSize) {
				bBytes = new byte[(iOrgSize - iReadSize)];
				s = gin.read(bBytes);
				if (s >= 0) {
					System.arraycopy(bBytes, 0, bReadBytes, iReadSize, s);
					iReadSize += s;
				} else {
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return bReadBytes;
	}

	/**
	 * Moves rf past the first iStartLine records by reading each header into byteBuffer and
	 * skipping its padded tail; getMessageLength overwrites the three shared length fields on the
	 * way. The returned object is rf itself.
	 */
	private RandomAccessFile setPosition(RandomAccessFile rf, byte[] byteBuffer, long iStartLine) {
		if (iStartLine == 0) {
			return rf;
		}

		long iLine = 0;
		int nPos = 0;
		int iMsgLen = 0;
		try {
			// Returns once iStartLine records have been skipped, so the next read gets record
			// iStartLine. At end of file, it returns wherever reading stopped.
			while ((nPos = rf.read(byteBuffer)) > 0) {
				iMsgLen = getMessageLength(byteBuffer);
				// skipBytes passes over the NIC name, message and description without reading
				// them, since only the header is needed to find the next record.
				rf.skipBytes(iMsgLen);
				iLine++;
				if (iStartLine == iLine) {
					return rf;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rf;
	}

	/**
	 * Stream version of the skip: a gzip or zip stream cannot be repositioned, so each of the
	 * first iStartLine records is parsed and its tail read in full. ipsParser updates the shared
	 * fields with each skipped record, and the same stream object is returned so callers can cast
	 * it back to its concrete type.
	 */
	private InputStream setPosition(InputStream gin, int iBUFFER_SIZE, long iStartLine) {

		if (iStartLine == 0) {
			return gin;
		}

		long iLine = 0;
		int nPos = 0;

		byte[] bWrapBytes = new byte[iBUFFER_SIZE];
		byte[] bNicBytes = null;
		byte[] bMsgBytes = null;
		byte[] bAttDescBytes = null;

		try {
			while ((nPos = gin.read(bWrapBytes)) > 0) {
				// A short read is completed first, because parsing a partly filled header would
				// give wrong tail lengths and misalign every later record.
				if (nPos < bWrapBytes.length) { // wrap bytes not fully read: read the rest
					bWrapBytes = readCompressAll(gin, bWrapBytes.length, nPos, bWrapBytes);
				}
				ipsParser(bWrapBytes, projectHandler.iVersion);

				bNicBytes = new byte[iNicNameLength];
				int ibNicBytesSize = gin.read(bNicBytes);
				if (iNicNameLength > ibNicBytesSize) {
					bNicBytes = readCompressAll(gin, iNicNameLength, ibNicBytesSize, bNicBytes);
				}

				bMsgBytes = new byte[iMsgLength];
				int ibMsgBytesSize = gin.read(bMsgBytes);
				if (iMsgLength > ibMsgBytesSize) {
					bMsgBytes = readCompressAll(gin, iMsgLength, ibMsgBytesSize, bMsgBytes);
				}

				bAttDescBytes = new byte[iAttTypeDescLength];
				int ibAttDescBytesSize = gin.read(bAttDescBytes);
				if (iAttTypeDescLength > ibAttDescBytesSize) {
					bAttDescBytes = readCompressAll(gin, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);
				}

				iLine++;
				if (iStartLine == iLine) {
					return gin;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return gin;
	}

	/**
	 * Walks the whole source and returns one entry per record. For gzip files and zip entries the
	 * entry is the record's length in bytes; for plain files it is the file pointer after the
	 * record, where the next one starts. Example with records of 72 and 60 bytes: gzip gives [72,
	 * 60], a plain file gives [72, 132]. readBinTail uses only the size, and I/O errors are
	 * printed with the entries found so far returned.
	 */
	private Vector getAllLinePosition(String filePath, String zip) {

		Vector<Long> vcPosition = new Vector();
		if (filePath.endsWith("gz")) {
			GZIPInputStream gin = null;

			try {
				setByteOrder(projectHandler.iVersion);
				FileInputStream fin = new FileInputStream(filePath);
				gin = new GZIPInputStream(fin);

				int iSize = 0;
				byte[] bWrapBytes = new byte[IPS_BLOCK_SIZE];
				byte[] bNicBytes = null;
				byte[] bMsgBytes = null;
				byte[] bAttDescBytes = null;

				while ((iSize = gin.read(bWrapBytes, 0, bWrapBytes.length)) > 0) {
					if (IPS_BLOCK_SIZE > iSize) { // wrap bytes not fully read: read the rest
						bWrapBytes = readCompressAll(gin, IPS_BLOCK_SIZE, iSize, bWrapBytes);
					}
					ipsParser(bWrapBytes, projectHandler.iVersion);

					bNicBytes = new byte[iNicNameLength];
					int ibNicBytesSize = gin.read(bNicBytes);
					if (iNicNameLength > ibNicBytesSize) {
						bNicBytes = readCompressAll(gin, iNicNameLength, ibNicBytesSize, bNicBytes);
					}

					bMsgBytes = new byte[iMsgLength];
					int ibMsgBytesSize = gin.read(bMsgBytes);
					if (iMsgLength > ibMsgBytesSize) {
						bMsgBytes = readCompressAll(gin, iMsgLength, ibMsgBytesSize, bMsgBytes);
					}

					bAttDescBytes = new byte[iAttTypeDescLength];
					int ibAttDescBytesSize = gin.read(bAttDescBytes);
					if (iAttTypeDescLength > ibAttDescBytesSize) {
						bAttDescBytes = readCompressAll(gin, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);
					}

					// iSize is the byte count returned by the first header read, added to the
					// padded tail lengths decoded from that header.
					vcPosition.add((long) (iSize + iNicNameLength + iMsgLength + iAttTypeDescLength));
				}
				gin.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (filePath.endsWith("zip")) {
			try {
				ZipFile zfile = new ZipFile(new File(filePath));
				// zip names the entry inside the archive, and getZipEntry looks it up by exact
				// name.
				ZipEntry ze = getZipEntry(zfile, filePath, zip);

				DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));

				setByteOrder(projectHandler.iVersion);

				int iSize = 0;
				byte[] bWrapBytes = new byte[IPS_BLOCK_SIZE];
				byte[] bNicBytes = null;
				byte[] bMsgBytes = null;
				byte[] bAttDescBytes = null;

				while ((iSize = bin.read(bWrapBytes, 0, bWrapBytes.length)) > 0) {
					if (IPS_BLOCK_SIZE > iSize) { // wrap bytes not fully read: read the rest
						bWrapBytes = readCompressAll(bin, IPS_BLOCK_SIZE, iSize, bWrapBytes);
					}
					ipsParser(bWrapBytes, projectHandler.iVersion);

					bNicBytes = new byte[iNicNameLength];
					int ibNicBytesSize = bin.read(bNicBytes);
					if (iNicNameLength > ibNicBytesSize) {
						bNicBytes = readCompressAll(bin, iNicNameLength, ibNicBytesSize, bNicBytes);
					}

					bMsgBytes = new byte[iMsgLength];
					int ibMsgBytesSize = bin.read(bMsgBytes);
					if (iMsgLength > ibMsgBytesSize) {
						bMsgBytes = readCompressAll(bin, iMsgLength, ibMsgBytesSize, bMsgBytes);
					}

					bAttDescBytes = new byte[iAttTypeDescLength];
					int ibAttDescBytesSize = bin.read(bAttDescBytes);
					if (iAttTypeDescLength > ibAttDescBytesSize) {
						bAttDescBytes = readCompressAll(bin, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);
					}

					vcPosition.add((long) (iSize + iNicNameLength + iMsgLength + iAttTypeDescLength));
				}
				zfile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				RandomAccessFile rf = new RandomAccessFile(filePath, "r");
				byte[] byteBuffer = new byte[IPS_BLOCK_SIZE];
				int nPos = 0;
				int iMsgLen = 0;
				// For plain files only the header is read; getMessageLength supplies the tail
				// length to skip.
				while ((nPos = rf.read(byteBuffer)) > 0) {
					iMsgLen = getMessageLength(byteBuffer);
					rf.skipBytes(iMsgLen);
					vcPosition.add(rf.getFilePointer());
				}
				rf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return vcPosition;
	}

	/**
	 * Reads the three lengths from header bytes 25-27 and applies the same padding rule as
	 * actIpsParser, returning the padded tail length. Example: message 3, NIC 2 and description 0
	 * sum to 5, so the description grows by 3 and the result is 8. The shared length fields are
	 * overwritten as a side effect.
	 */
	private int getMessageLength(byte[] byteBuffer) {

		byteBufferTemp = ByteBuffer.wrap(byteBuffer, 25, 1);
		byteBufferTemp.order(byteOrder);
		iMsgLength = byteBufferTemp.get();

		byteBufferTemp = ByteBuffer.wrap(byteBuffer, 26, 1);
		byteBufferTemp.order(byteOrder);
		iNicNameLength = byteBufferTemp.get();

		byteBufferTemp = ByteBuffer.wrap(byteBuffer, 27, 1);
		byteBufferTemp.order(byteOrder);
		iAttTypeDescLength = byteBufferTemp.get();

		// the variable part is padded to a multiple of 4 bytes
		if (((iMsgLength + iNicNameLength + iAttTypeDescLength) % 4) != 0) {
			int iTmp = ((iMsgLength + iNicNameLength + iAttTypeDescLength) / 4);
			iAttTypeDescLength += (((iTmp + 1) * 4) - (iMsgLength + iNicNameLength + iAttTypeDescLength));
		}
		return (iMsgLength + iNicNameLength + iAttTypeDescLength);
	}

	/**
	 * Do indexing for current page
	 */
	@Override
	public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
		// Re-reads the records whose uncompressed start offsets are listed in
		// projectHandler.arIndex, in list order, adding one row per record. Plain files seek to
		// each offset; gzip and zip streams skip forward from the end of the previous record, so
		// the offsets must increase. Last-page status is derived from the report line counters,
		// and errors set isParsingError and iErrorType.
		try {

			this.projectHandler = projectHandler;
			isLineOver = false;
			isStop = false;
			isParsingError = false;
			iErrorType = -1;
			isReadLastPage = false;
			vcTempColPattern = null;
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();

			isAdvanceSetting = isAdvanceSetting();

			// iTotal counts the records read and is compared with lEndReportLine at the end.
			int iTotal = 0;
			new File(projectHandler.sReportOpenFileName).getName();

			int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
			byte[] bWrapBytes = new byte[iBUFFER_SIZE];
			byte[] bNicBytes = null;
			byte[] bMsgBytes = null;
			byte[] bAttDescBytes = null;
			int in = 0;
			// lTail holds the previous record's tail length so the next skip can be measured from
			// where that record ended.
			long lTail = 0;

			setByteOrder(projectHandler.iVersion);

			String sLowerOpenFile = projectHandler.sReportOpenFileName.toLowerCase();
			String sOpenFile = projectHandler.sReportOpenFileName;
			if (sLowerOpenFile.endsWith(".zip")) {
				ZipFile zfile = new ZipFile(new File(projectHandler.sReportOpenFileName));
				ZipEntry ze = getZipEntry(zfile, sOpenFile, projectHandler.sReportZipFile);

				DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {

					if (i == 0) {
						// The first offset is counted from the start of the entry, so it is
						// skipped as it is.
						bin.skip(projectHandler.arIndex.get(i));
					} else {
						// The previous record was read in full, so the gap is the next offset
						// minus the end of that record. Example: offsets 0 and 120 with a 48-byte
						// header and a 24-byte body skip 48 bytes.
						bin.skip((projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE + lTail)));
					}

					in = bin.read(bWrapBytes);

					// DataInputStream.read may return fewer than 48 bytes, so the rest is read in
					// pieces; end of stream (-1) leaves the loop.
					while (in != iBUFFER_SIZE) {
						byte[] bs = new byte[(iBUFFER_SIZE - in)];
						int s = bin.read(bs);
						if (s < 0) {
							break;
						} else {
							System.arraycopy(bs, 0, bWrapBytes, in, s);
							in = in + s;
						}
					}
					ipsParser(bWrapBytes, projectHandler.iVersion);
					// The body follows the header as NIC name, message and description.
					readNicNameMessage(readBytes(bin, iNicNameLength), projectHandler.sEncoding);
					readMessage(readBytes(bin, iMsgLength), projectHandler.sEncoding);
					readAttTypeDescMessage(readBytes(bin, iAttTypeDescLength), projectHandler.sEncoding);
					// The tail length is the sum of the padded field lengths, which is what
					// readBytes consumed unless the entry ended early.
					lTail = iNicNameLength + iMsgLength + iAttTypeDescLength;
					this.addWELFData();
					iTotal++;
				}
				bin.close();
				zfile.close();
			} else if (sLowerOpenFile.endsWith(".gz")) {

				GZIPInputStream gin = new GZIPInputStream(new FileInputStream(sOpenFile));
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {

					if (i == 0) {
						gin.skip(projectHandler.arIndex.get(i));
					} else {
						// Same gap rule as the zip branch: offsets 100 and 250 with a 48-byte
						// header and a 30-byte tail skip 250-(100+48+30) = 72 bytes.
						gin.skip((projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE + lTail)));
					}
					in = gin.read(bWrapBytes);
					while (in != iBUFFER_SIZE) {
						byte[] bs = new byte[(iBUFFER_SIZE - in)];
						int s = gin.read(bs);
						if (s < 0) {
							break;
						} else {
							System.arraycopy(bs, 0, bWrapBytes, in, s);
							in = in + s;
						}
					}
					ipsParser(bWrapBytes, projectHandler.iVersion);
					readNicNameMessage(readBytes(gin, iNicNameLength), projectHandler.sEncoding);
					readMessage(readBytes(gin, iMsgLength), projectHandler.sEncoding);
					readAttTypeDescMessage(readBytes(gin, iAttTypeDescLength), projectHandler.sEncoding);
					lTail = iNicNameLength + iMsgLength + iAttTypeDescLength;
					this.addWELFData();
					iTotal++;
				}
				gin.close();
			} else {

				RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");

				for (int i = 0; i < projectHandler.arIndex.size(); i++) {

					System.out.println("projectHandler.arIndex.get(i) : " + projectHandler.arIndex.get(i));
					// Plain files are positioned directly at each listed offset, so lTail is not
					// needed in this branch.
					rf.seek(projectHandler.arIndex.get(i));
					rf.read(bWrapBytes, 0, bWrapBytes.length);
					ipsParser(bWrapBytes, projectHandler.iVersion);
					bNicBytes = new byte[iNicNameLength];
					rf.read(bNicBytes);
					readNicNameMessage(bNicBytes, projectHandler.sEncoding);

					bMsgBytes = new byte[iMsgLength];
					rf.read(bMsgBytes);
					readMessage(bMsgBytes, projectHandler.sEncoding);
					bAttDescBytes = new byte[iAttTypeDescLength];
					rf.read(bAttDescBytes);
					readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
					this.addWELFData();
					iTotal++;
				}
				rf.close();

			}

			try {
				// More pages exist when the window does not end exactly at lCountReport and a full
				// window of lEndReportLine records was read. Example: start 0, end 100 and count
				// 250 with 100 records read is not the last page; start 150, end 100 and count 250
				// sum to the count and is.
				if (((projectHandler.lStartReportLine + projectHandler.lEndReportLine) != projectHandler.lCountReport)
						&& (iTotal >= projectHandler.lEndReportLine)) {
					isReadLastPage = false;
				} else {
					isReadLastPage = true;
				}
			} catch (Exception ex) {
				// Any failure while deciding falls back to "not the last page".
				isReadLastPage = false;
			}
		} catch (FileNotFoundException fe) {
			isParsingError = true;
			// A missing file gives error type 1 here, where read uses
			// PARSING_ERROR_FILE_NOT_FOUND.
			iErrorType = 1;
			isReadLastPage = false;
			System.out.println("[BinNXGParser][readIndexing]FileNotFoundException : " + fe);
		} catch (IOException ioe) {
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_IO;
			isReadLastPage = false;
			System.out.println("[BinNXGParser][readIndexing] IOException : " + ioe.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("[BinNXGParser][readIndexing] Exception : " + ex.getMessage());
			iErrorType = 0;
			isParsingError = true;
			isReadLastPage = false;
		}
	}

    /**
     * Writes one CSV line per record listed in projectHandler.arIndex to out, firing a progress
     * record after each. objReadFile selects the branch: a DataInputStream or GZIPInputStream is
     * read forward by skipping to each offset, and anything else is treated as a RandomAccessFile
     * and seeked. iFilter counts the lines written and is reported as the current position.
     * Exceptions are printed and end the export.
     */
    @Override
    public void exportReport(ProjectHandler projectHandler, Object objReadFile, OutputStream out, long lCurrnetPosition,
            long lStartLine, int iExportKind) {
        try {
            super.exportReport(projectHandler, objReadFile, out, lCurrnetPosition, lStartLine, iExportKind);

            ProgressRecord rcdProgress = new ProgressRecord();
            String sName = new File(projectHandler.sReportOpenFileName).getName();
            CommonData.getIntance().getNXGLogType(sName);
            byte[] bWrapBytes;
            int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
            bWrapBytes = new byte[iBUFFER_SIZE];
            setByteOrder(projectHandler.iVersion);
            // In the two stream branches only the 48-byte header of each record is read, so the
            // next skip is measured from the end of that header and passes over the record's tail
            // as part of the gap; the text columns carry whatever the shared fields last received.
            if (objReadFile instanceof DataInputStream) {
                String sOutResultValue = "";
                int iReadSize = 0, iRemainder = 0;
                long lProgress = 0, lSkipPosition = 0;
                DataInputStream bin = (DataInputStream) objReadFile;
                for (int i = 0; i < projectHandler.arIndex.size(); i++) {
                    if (i == 0) {
                        lProgress = projectHandler.arIndex.get(i);
                        // The first offset is skipped from the stream's current position, which
                        // for a freshly opened entry is its start.
                        bin.skip(lProgress);
                    }
                    else {
                        // Example: offsets 0 and 120 give a skip of 120-(0+48) = 72 bytes,
                        // covering the first record's tail and any gap.
                        lSkipPosition =
                                (long) projectHandler.arIndex.get(i)
                                        - ((long) projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE);
                        bin.skip(lSkipPosition);
                    }
                    // keep reading until one whole record is in the buffer or the stream ends
                    for (iReadSize = bin.read(bWrapBytes); iReadSize != iBUFFER_SIZE; iReadSize += iRemainder) {
                        byte[] bs = new byte[iBUFFER_SIZE - iReadSize];
                        iRemainder = bin.read(bs);
                        if (iRemainder < 0) {
                            break;
                        }
                        System.arraycopy(bs, 0, bWrapBytes, iReadSize, iRemainder);
                    }
                    ipsParser(bWrapBytes, projectHandler.iVersion);
                    addWELFData();
                    // The row built by addWELFData is taken from index 0 of arSrcData and written
                    // as bytes in the platform default charset; removeData follows before the next
                    // record.
                    sOutResultValue = arSrcData.get(0).toString();
                    out.write(sOutResultValue.getBytes());
                    removeData();
                    lProgress += lSkipPosition;
                    // For a fresh export (lStartLine at or below 0) the first record resets
                    // iFilter and sends a starting progress record; each later record sends an
                    // update with isDataTransfer set.
                    if (lStartLine <= 0 && i == 0) {
                        iFilter = 0;

                        rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
                        // The display name joins the archive name with the entry name in
                        // parentheses, for example "a.zip(b.log)".
                        rcdProgress.sOpenFileName =
                                new File(projectHandler.sReportOpenFileName).getName() + "("
                                        + projectHandler.sReportZipFile + ")";
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        rcdProgress.lCurrent = iFilter;
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";

                        fireProgressValue(rcdProgress);
                    }
                    else {
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";
                        rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
                        rcdProgress.sOpenFileName =
                                new File(projectHandler.sReportOpenFileName).getName() + "("
                                        + projectHandler.sReportZipFile + ")";
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        rcdProgress.isDataTransfer = true;
                        fireProgressValue(rcdProgress);
                    }
                    iFilter++;

                }
            }
            else if (objReadFile instanceof GZIPInputStream) {
                long lSkipPosition = 0;

                this.projectHandler = projectHandler;
                String sOutResultValue = "";
                int l = 0;
                removeData();
                GZIPInputStream gin = (GZIPInputStream) objReadFile;
                // The gzip branch can continue an earlier export: iFilter resumes at lStartLine,
                // and lCurrnetPosition is taken as the offset of the last header already read from
                // this stream.
                iFilter = (int) lStartLine;
                long lProgress = lCurrnetPosition;

                for (int i = 0; i < projectHandler.arIndex.size(); i++) {
                    if (lStartLine == 0 && i == 0) {
                        lSkipPosition = (long) projectHandler.arIndex.get(i);
                        gin.skip(lSkipPosition);
                    }
                    else if (i == 0) {
                        // Continuing example: lCurrnetPosition 1000 and a first offset of 1100
                        // skip 1100-(1000+48) = 52 bytes.
                        lSkipPosition = (long) projectHandler.arIndex.get(i) - (lCurrnetPosition + iBUFFER_SIZE);
                        gin.skip(lSkipPosition);
                    }
                    else {
                        lSkipPosition =
                                (long) projectHandler.arIndex.get(i)
                                        - ((long) projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE);
                        gin.skip(lSkipPosition);
                    }

                    int s;
                    // keep reading until one whole record is in the buffer or the stream ends
                    for (l = gin.read(bWrapBytes); l != iBUFFER_SIZE; l += s) {
                        byte[] bs = new byte[iBUFFER_SIZE - l];
                        s = gin.read(bs);
                        if (s < 0) {
                            break;
                        }
                        System.arraycopy(bs, 0, bWrapBytes, l, s);
                    }

                    ipsParser(bWrapBytes, projectHandler.iVersion);
                    addWELFData();
                    sOutResultValue = arSrcData.get(0).toString();
                    out.write(sOutResultValue.getBytes());
                    removeData();
                    lProgress += lSkipPosition;

                    if (lStartLine <= 0 && i == 0) {
                        rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
                        rcdProgress.sOpenFileName = sName;
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        rcdProgress.lCurrent = iFilter;
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";

                        fireProgressValue(rcdProgress);
                    }
                    else {
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";
                        rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
                        rcdProgress.sOpenFileName = sName;
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        rcdProgress.isDataTransfer = true;
                        fireProgressValue(rcdProgress);
                    }
                    iFilter++;

                }
            }
            else {
                String sOutResultValue = "";
                RandomAccessFile rf = (RandomAccessFile) objReadFile;
                long lProgress = 0;
                for (int i = 0; i < projectHandler.arIndex.size(); i++) {
                    lProgress = (long) projectHandler.arIndex.get(i);
                    // Plain files are seeked to each offset and the whole record, tail included,
                    // is decoded before the row is written.
                    rf.seek(lProgress);
                    rf.read(bWrapBytes, 0, bWrapBytes.length);
                    ipsParser(bWrapBytes, projectHandler.iVersion);
                    readNicNameMessage(readBytes(rf, iNicNameLength), projectHandler.sEncoding);
                    readMessage(readBytes(rf, iMsgLength), projectHandler.sEncoding);
                    readAttTypeDescMessage(readBytes(rf, iAttTypeDescLength), projectHandler.sEncoding);
                    addWELFData();
                    sOutResultValue = arSrcData.get(0).toString();
                    out.write(sOutResultValue.getBytes());
                    removeData();
                    if (lStartLine <= 0 && i == 0) {
                        iFilter = 0;
                        rcdProgress.iProgressType = CommonData.REPORT_EXPORT;
                        rcdProgress.sOpenFileName = sName;
                        rcdProgress.lTotalSize = projectHandler.lCountReport;
                        rcdProgress.lCurrent = iFilter;
                        rcdProgress.lCurrentSize = iFilter;
                        rcdProgress.sSaveFileName = iFilter + "";
                        fireProgressValue(rcdProgress);
                    }
                    else {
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

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 로그 보기 데이터 만들기
     */
    @Override
    public Vector<String> readPreviewData(String sPath, int iVersion, String sEncoding, int iMergeLineCount) throws Exception {
        // Builds preview rows from the first 20 records of sPath. For a zip only the first entry
        // with a positive size is read; gzip and plain files are read from the start. An empty
        // result sets error type 1, and an exception sets type 5 and returns the rows gathered so
        // far.
        isParsingError = false;
        isStop = false;
        isAscii = false;
        Vector<String> vcData = new Vector<String>();
        try {
        setByteOrder(iVersion);
        DataInputStream bin = null;

        byte[] bNicBytes = null, bMsgBytes = null, bAttDescBytes = null;

        if (sPath.endsWith(".zip")) {
            ZipFile zfile = new ZipFile(new File(sPath));
            Enumeration e = zfile.getEntries();
            int ln = 0;
            int iLine = 0;
            while (e.hasMoreElements()) {

                ZipEntry ze = (ZipEntry) e.nextElement();
                // Directories and entries whose size is 0 or unknown (-1) are skipped.
                if (ze.isDirectory() || ze.getSize() <= 0) {
                    continue;
                }
                bin = new DataInputStream(zfile.getInputStream(ze));
                int iBUFFER_SIZE = getBufferSize(iVersion);
                byte[] bWrapBytes = new byte[iBUFFER_SIZE];
                isStop = false;
                iLine = 0;
                while (((ln = bin.read(bWrapBytes, 0, bWrapBytes.length)) > 0) && isStop == false) {
                    if(iBUFFER_SIZE > ln) {
                        bWrapBytes = readCompressAll(bin, iBUFFER_SIZE, ln, bWrapBytes);
                    }
                    ipsParser(bWrapBytes, iVersion);

                    bNicBytes = readBytes(bin, iNicNameLength);
                    readNicNameMessage(bNicBytes, sEncoding);

                    bMsgBytes = readBytes(bin, iMsgLength);
                    readMessage(bMsgBytes, sEncoding);

                    bAttDescBytes = readBytes(bin, iAttTypeDescLength);
                    readAttTypeDescMessage(bAttDescBytes, sEncoding);
                    vcData.add(toCSV());
                    iLine++;
                    // The preview is capped at 20 rows.
                    if (iLine >= 20) {
                        break;
                    }
                }
                arSrcData = getSrcData();
                bin.close();
                // The outer loop is left after the first readable entry, so later entries are not
                // previewed.
                break;
            }
            zfile.close();
            if (iLine <= 0) {
                isParsingError = true;
                iErrorType = 1;
            }
            return vcData;
        }
        else if (sPath.endsWith(".gz")) {
            int l = 0;
            int iBUFFER_SIZE = getBufferSize(iVersion);
            byte[] bBuffers = new byte[iBUFFER_SIZE];
            FileInputStream fin = new FileInputStream(sPath);
            GZIPInputStream gin = null;

            // For inputs larger than one header the decompressor's input buffer is set to
            // iBUFFER_SIZE bytes; smaller files use GZIPInputStream's default buffer.
            if (fin.available() > iBUFFER_SIZE) {
                gin = new GZIPInputStream(fin, iBUFFER_SIZE);
            }
            else {
                gin = new GZIPInputStream(fin);
            }

            int iLine = 0;
            while (((l = gin.read(bBuffers, 0, bBuffers.length)) > 0) && isStop == false) {
                if (iBUFFER_SIZE > l) {
                    bBuffers = readCompressAll(gin, iBUFFER_SIZE, l, bBuffers);
                }

                ipsParser(bBuffers, iVersion);

                bNicBytes = readBytes(gin, iNicNameLength);
                readNicNameMessage(bNicBytes, sEncoding);

                bMsgBytes = readBytes(gin, iMsgLength);
                readMessage(bMsgBytes, sEncoding);

                bAttDescBytes = readBytes(gin, iAttTypeDescLength);
                readAttTypeDescMessage(bAttDescBytes, sEncoding);

                vcData.add(toCSV());

                iLine++;
                if (iLine >= 20) {
                    break;
                }
            }
            gin.close();
            if (iLine <= 0) {
                isParsingError = true;
                iErrorType = 1;
            }
            return vcData;
        }
        else {
            int iSize = 0;
            int iBUFFER_SIZE = getBufferSize(iVersion);
            byte[] bWrapBytes = new byte[iBUFFER_SIZE];
            RandomAccessFile rf = new RandomAccessFile(sPath, "r");
            int iLine = 0;

            while (((iSize = rf.read(bWrapBytes, 0, bWrapBytes.length)) > 0) && isStop == false) {
                ipsParser(bWrapBytes, iVersion);

                bNicBytes = readBytes(rf, iNicNameLength);
                readNicNameMessage(bNicBytes, sEncoding);

                bMsgBytes = readBytes(rf, iMsgLength);
                readMessage(bMsgBytes, sEncoding);

                bAttDescBytes = readBytes(rf, iAttTypeDescLength);
                readAttTypeDescMessage(bAttDescBytes, sEncoding);
                vcData.add(toCSV());
                iLine++;
                if (iLine >= 20) {
                    break;
                }
            }
            rf.close();
            if (iLine <= 0) {
                isParsingError = true;
                iErrorType = 1;
            }

            return vcData;
        }
        } catch(Exception eof) {
            // The exception is treated as the end of usable data; rows built before it are still
            // returned by the statement after this block.
            isParsingError = true;
            iErrorType = 5;
            System.out.println("EOF reached");
        }
        return vcData;
    }

    /**
     * Reads up to iLength bytes in chunks of at most 8192, returning fewer when the stream ends
     * and an empty array for 0. The output buffer starts at min(iLength, 8192), so a large length
     * from a damaged header costs memory only for bytes that actually arrive. A negative length
     * throws IOException.
     */
    private static byte[] readBytes(InputStream in, int iLength) throws IOException {
        if (iLength < 0) {
            throw new IOException("Invalid field length: " + iLength);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(iLength, 8192));
        byte[] bChunk = new byte[8192];
        int iRemain = iLength;
        while (iRemain > 0) {
            int iRead = in.read(bChunk, 0, Math.min(bChunk.length, iRemain));
            if (iRead < 0) {
                break;
            }
            bos.write(bChunk, 0, iRead);
            iRemain -= iRead;
        }
        return bos.toByteArray();
    }

    /**
     * Returns at most the bytes left in the file: with 10 bytes left and iLength 24 the array has
     * 10 bytes, and a file pointer at or past the end gives an empty array. A negative length
     * throws IOException.
     */
    private static byte[] readBytes(RandomAccessFile rf, int iLength) throws IOException {
        if (iLength < 0) {
            throw new IOException("Invalid field length: " + iLength);
        }
        long lRemain = Math.max(0L, rf.length() - rf.getFilePointer());
        byte[] bBytes = new byte[(int) Math.min((long) iLength, lRemain)];
        rf.read(bBytes);
        return bBytes;
    }

    /**
     * AttTypeDesc 추출
     */
    private void readAttTypeDescMessage(byte[] attDescBytes, String sEncoding) {
        // Decodes the description with the project encoding, padding bytes included; an
        // unsupported encoding is printed and the previous record's description is kept.
        try {
            sAttDesc = new String(attDescBytes, sEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 메시지 추출하고 출력양식에 맞게 수정
     */
    private void readMessage(byte[] msgBytes, String sEncoding) {

        // After decoding, carriage returns are removed and commas turned into spaces, so the
        // message cannot add columns to the comma-separated row. If the encoding is unsupported
        // the previous message is kept and cleaned again.
        try {
            sMessage = new String(msgBytes, sEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sMessage = Inner_StringUtil.replaceString(sMessage, "\r", "");
        sMessage = Inner_StringUtil.replaceString(sMessage, ",", " ");
    }

    /**
     * NicName 추출
     */
    private void readNicNameMessage(byte[] nicBytes, String sEncoding) {
        // Decodes the NIC name with the project encoding; an unsupported encoding is printed and
        // the previous value stays.
        try {
            sNicName = new String(nicBytes, sEncoding);
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
    }

    /**
     * Converts records of the plain file at sPath into CSV lines at sSavePath, creating parent
     * folders and replacing an existing file. With isAll every record is converted unless stopped
     * and progress is measured in bytes against lTotalSize; otherwise conversion stops after
     * iLimitLine records and progress counts lines. Progress fires at the start, every 1000
     * records and at the end.
     */
    @Override
    public void conversionCSV(String sPath, String sAddSeparator, ProjectHandler projectHandler, String sSavePath,
            int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {

        FileInputStream fin = null;
        BufferedOutputStream bout = null;
        try {
            int iPos = 0, iLine = 0, iCount = 0, iPosition = 0, iCurrentLine = 0;
            CommonData.getIntance().getNXGLogType(sPath);
            int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
            // One header is read at a time: the texts after it make the records vary in length.
            byte[] bBuffers = new byte[iBUFFER_SIZE];

            String sSaveName = new File(sSavePath).getName();

            fin = new FileInputStream(sPath);

            try {
            	File csvFile = new File(sSavePath);
            	
            	// Parent folders are created only when the target file does not exist yet.
            	if(!csvFile.exists()){
            		File csvParent = new File(csvFile.getParent());
            		csvParent.mkdirs();
            	}
            	
                // FileOutputStream replaces any existing content of sSavePath.
                bout = new BufferedOutputStream(new FileOutputStream(sSavePath));
            } catch (FileNotFoundException e) {
                System.out.println("[BinNXGParser][conversionCSV] \uc9c0\uc815\ub41c \uacbd\ub85c\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
                // If the output cannot be opened nothing is converted; the finally block still
                // closes the input.
                return;
            }

            setByteOrder(projectHandler.iVersion);
            // iSaveIndex 0 starts a new conversion; other values continue the byte count from the
            // previous call.
            if (iSaveIndex == 0) {
                iConvPos = 0;
            }
            ProgressRecord rcdProgress = new ProgressRecord();
            if (isAll) {
                rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0L, lTotalSize, 0L);
            }
            else {
                rcdProgress =
                        setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
            }

            // Listeners receive a starting record with current position 0 before any data is read.
            fireProgressValue(rcdProgress);
            // Each pass reads one header; a short header at the end of the file is not converted.
            while(!isStop && (iPos = fin.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop && (isAll || iCurrentLine != iLimitLine)) {
                // With a 48-byte buffer iCount is 1 for a full header and 0 for a short read at
                // the end, so the inner loop handles at most one record per pass.
                iCount = iPos / iBUFFER_SIZE;
                iPosition = 0;
                byte[] bTempBytes = new byte[iBUFFER_SIZE];
                for(int j = 0; j < iCount && !isStop && (isAll || iCurrentLine != iLimitLine); j++) {
                        System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
                        iPosition += iBUFFER_SIZE;
                        iConvPos += iBUFFER_SIZE;
                        ipsParser(bTempBytes, projectHandler.iVersion);
                        // The tail is read from fin right after the header; this works because
                        // bBuffers holds a single header, leaving fin positioned at the start of
                        // the tail.
                        readNicNameMessage(readBytes(fin, iNicNameLength), projectHandler.sEncoding);
                        readMessage(readBytes(fin, iMsgLength), projectHandler.sEncoding);
                        readAttTypeDescMessage(readBytes(fin, iAttTypeDescLength), projectHandler.sEncoding);
                        // Example: a 48-byte header with fields of 4, 12 and 8 bytes moves
                        // iConvPos forward by 72 in total.
                        iConvPos += iNicNameLength + iMsgLength + iAttTypeDescLength;
                        bout.write(toCSV().getBytes());
                        iLine++;
                        iCurrentLine++;
                        if (iLine == 1000) {
                            if (isAll) {
                                rcdProgress =
                                        setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize,
                                                iConvPos);
                            }
                            else {
                                rcdProgress =
                                        setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine,
                                                iCurrentLine);
                            }
                            fireProgressValue(rcdProgress);
                            iLine = 0;
                        }
                }
            }

            // The closing progress record uses byte units even when isAll is false.
            rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
            fireProgressValue(rcdProgress);
            // A stopped conversion resets the byte counter so the next call starts from 0.
            if (isStop) {
                iConvPos = 0;
            }
            fin.close();
            bout.close();
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            try { if (fin != null) fin.close(); } catch (IOException ex) {}
            try { if (bout != null) bout.close(); } catch (IOException ex) {}
        }
    }

    @Override
    public void setFinalSavePath(String sSavePath) {
        if (sSavePath != null && !sSavePath.equals("")) {
            sClientSavePath = sSavePath;
        }
    }

    /**
     * Converts each record, header and texts, into XML rows, in batches of 1000. When isAll is
     * false, at most iLimitLine records are converted and progress is counted in lines. Otherwise
     * progress is counted in bytes against lTotalSize.
     */
    @Override
    public void conversionXML(String sPath, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
        // The file is read with RandomAccessFile, so only plain files give usable rows; tails are
        // read from the same file right after each header, as in conversionCSV.
        RandomAccessFile rf;
        int iPos = 0, iCount = 0, iPosition = 0;
        int iLine = 0;
        int iCurrentLine = 0;
        try {
            // A local row list shadows the inherited arData; it is flushed to the XML writer in
            // batches of 1000.
            FastArrayList arData = new FastArrayList();
            arData.setFast(true);
            rf = new RandomAccessFile(sPath, "r");
            ConversionXmlParser xml;
            String sSaveName;
            if (!new File(sSavePath).exists()) {
                new File(new File(sSavePath).getParent()).mkdirs();
            }
            sSaveName = new File(sSavePath).getName();

            xml = new ConversionXmlParser();
            // createXML receives sClientSavePath, which holds the last non-empty path given to
            // setFinalSavePath.
            xml.createXML(projectHandler, sSavePath, sClientSavePath);

            CommonData.getIntance().getNXGLogType(sPath);

            int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);

            // one header at a time, as in conversionCSV
            byte[] bBuffers = new byte[iBUFFER_SIZE];
            setByteOrder(projectHandler.iVersion);
            if (iSaveIndex == 0) {
                // As in conversionCSV, iSaveIndex 0 restarts the byte counter and other values
                // continue it.
                iConvPos = 0;
            }
            ProgressRecord rcdProgress = new ProgressRecord();
            if (isAll) {
                rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, 0, lTotalSize, 0L);
            } else {
                rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
            }
            fireProgressValue(rcdProgress);
            while (!isStop) {
                if ((iPos = rf.read(bBuffers, 0, bBuffers.length)) >= 0) {
                    if (isStop) {
                        break;
                    }

                    if (!isAll) {
                        // The limit is checked after a header has been read but before it is
                        // parsed, so a limited run leaves the file pointer one header further.
                        if (iCurrentLine == iLimitLine) {
                            break;
                        }
                    }
                    // A short header at the end of the file gives iCount 0 and is not parsed.
                    iCount = iPos / iBUFFER_SIZE;
                    iPosition = 0;

                    byte[] bTempBytes = new byte[iBUFFER_SIZE];

                    for (int j = 0; j < iCount; j++) {
                        if (isStop) {
                            break;
                        }

                        if (!isAll) {
                            if (iCurrentLine == iLimitLine) {
                                break;
                            }
                        }

                        System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
                        iPosition += iBUFFER_SIZE;
                        iConvPos += iBUFFER_SIZE;
                                ipsParser(bTempBytes, projectHandler.iVersion);
                                // Tails are read from rf directly after each header, which keeps
                                // the file pointer at the start of the next record.
                                readNicNameMessage(readBytes(rf, iNicNameLength), projectHandler.sEncoding);
                                readMessage(readBytes(rf, iMsgLength), projectHandler.sEncoding);
                                readAttTypeDescMessage(readBytes(rf, iAttTypeDescLength), projectHandler.sEncoding);
                                iConvPos += iNicNameLength + iMsgLength + iAttTypeDescLength;
                                arData.add(toCSV());
                        iLine++;
                        iCurrentLine++;

                        // Every 1000 rows are appended to the XML, progress fires, and the batch
                        // list is emptied.
                        if (iLine == 1000) {
                            xml.appendRowXML(arData);
                            if (isAll) {
                                rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
                            } else {
                                rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
                            }
                            fireProgressValue(rcdProgress);
                            iLine = 0;
                            arData.clear();
                        }
                    }
                } else {
                    break;
                }
            }
            rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
            fireProgressValue(rcdProgress);

            if (isStop) {
                iConvPos = 0;
            }
            // Rows left from the last partial batch are appended before saving.
            if (!arData.isEmpty()) {
                xml.appendRowXML(arData);
                iLine = 0;
                arData.clear();
            }
            // An empty source file clears the XML instead of saving it.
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
     * splitting a file
     *
     * @param sOpenFile  path of file to be split
     * @param iSplitType split by size=0, line=1
     * @param sSavePath  path of splitted file
     * @param iVersion   version
     * @param isOverwrite overwrite
     * @param sEncoding encoding
     */
    @Override
    public void split(String sOpenFile, int iSplitType, String sValue, String sSavePath, int iVersion, boolean isOverwrite, String sEncoding) {
        // Clears isStop, then appends "/split" to sSavePath, so parts are named like
        // "/out/split0001_a.log" for save path "/out" and source "a.log". Split type 0 splits by
        // megabytes and 1 by record count; other types do nothing.
        isStop = false;
        int iBUFFER_SIZE = getBufferSize(iVersion);

        setByteOrder(iVersion);
        sSavePath += "/split";
        switch (iSplitType) {
            case 0:
                splitBySize(sOpenFile, iBUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
                break;
            case 1:
                splitByLine(sOpenFile, iBUFFER_SIZE, sValue, iVersion, sSavePath, isOverwrite, sEncoding);
                break;
            default:
                break;
        }
    }

    /**
     * splitting by size
     *
     * @param sOpenFile   path of file to be split
     * @param iBUFFER_SIZE buffer size
     * @param sValue       splitting size
     * @param iVersion     version
     * @param sSavePath    save path
     * @param isOverwrite overwrite
     * @param sEncoding encoding
     */
    public void splitBySize(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding) {
        // Copies records into numbered part files, starting a new part once the current one
        // reaches sValue megabytes. The check runs after a whole record is written, so parts end
        // on record boundaries and exceed the limit by less than one record. Gzip input is written
        // decompressed; names ending in "zip" are not handled. Non-empty finished parts are
        // collected in vcSplitFiles and each part name opened is listed in arFileCount.
        RandomAccessFile rf = null, rf2 = null;
        int iPos = 0, iCount = 0, iPosition = 0;
        int iFileCount = 1;
        int iTotalKb = 0;
        File f = null, fileSave = null;
        String sSplitFile = "";
        String sOpenFileName = "";
        String sCount = "";
        long iStandard = 0L;
        long iCurrentSize = 0;
        // Names ending in "zip" are not split at all. All other files, ".gz" ones decompressed,
        // are read as a fixed header followed by a variable-length tail.
        if (!sOpenFile.endsWith("zip")) {
            if (sOpenFile.endsWith(".gz")) {
                try {
                    /** total offset to check progress */
                    long lOffset = 0;
                    /** offset for each splitted file */
                    long lSplitSize = 0;
                    isStop = false;
                    iCurrentLine = 0;
                    byte[] bBuffers;
                    /** input size for splitting */
                    iStandard = Long.parseLong(sValue) * 1024L * 1024L;
                    // Example: sValue "2" gives 2*1024*1024 = 2097152 bytes per part, which is
                    // below the 48*100000 = 4800000-byte cap, so the buffer has 2097152 bytes;
                    // reads below ask for 48 bytes, so only the start of it is used.
                    if (iStandard > iBUFFER_SIZE * 100000) {
                        bBuffers = new byte[iBUFFER_SIZE * 100000];
                    } else {
                        bBuffers = new byte[(int) iStandard];
                    }
                    FileInputStream fin = new FileInputStream(sOpenFile);

                    GZIPInputStream gin;
                    /** check availability of file size */
                    if (fin.available() > iBUFFER_SIZE * 100000) {
                        /** set GZIPInputStream buffer - for gzip file decoding */
                        gin = new GZIPInputStream(fin, iBUFFER_SIZE * 100000);
                    } else {
                        gin = new GZIPInputStream(fin);
                    }
                    sOpenFileName = new File(sOpenFile).getName();

                    if (sOpenFileName.endsWith(".gz")) {
                        // The ".gz" suffix is removed so parts carry the decompressed name, for
                        // example "a.log.gz" gives "split0001_a.log".
                        sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
                    }

                    sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName ;

                    /** determine overwrite option */
                    if (!isOverwrite) {
                        /** increase file name in case of the same file name */
                        sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
                    }
                    arFileCount = new FastArrayList();
                    arFileCount.add(sSplitFile);
                    rf2 = new RandomAccessFile(sSplitFile, "rw");
                    iTotalKb = (int) (lOffset / 1024);
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
                    proHandler.iSplitType = CommonData.SPLIT_SIZE;
                    proHandler.lCurrent = 0L;
                    proHandler.sSaveFileName = new File(sSplitFile).getName();
                    proHandler.sOpenFileName = sOpenFile;
                    /** determine total size by kb */
                    proHandler.lTotalSize = iTotalKb;/**totalFileSize*/
                    proHandler.lCurrentSize = 0;
                    fireProgressValue(proHandler);/**진행바 생성을 위한 정보*/
                    isStop = false;
                    int s = 0;

                    Thread.sleep(1000L);

                    vcSplitFiles = new Vector<String>();

                    // Each pass reads one header's worth; the tail is read separately once the
                    // header is parsed.
                    while ((iPos = gin.read(bBuffers, 0, iBUFFER_SIZE)) > 0) {
                        if (isStop) {
                            break;
                        }
                        // GZIPInputStream.read can return fewer bytes than requested, so this
                        // keeps reading until the header is full or the stream ends.
                        while (iPos != iBUFFER_SIZE) {
                            if (isStop) {
                                break;
                            }
                            byte[] bs = new byte[iBUFFER_SIZE - iPos];/**첫 읽음에서 나온 데이터 나머지 데이터 읽음*/
                            int iNum = 0;
                            if ((iNum = gin.read(bs)) < 0) {
                                break;
                            }
                            s = iNum;/**원본 버퍼에서 읽은 데이터 다음위치부터 추가*/
                            System.arraycopy(bs, 0, bBuffers, iPos, s);
                            iPos += s;
                        }

                        /** get number of lines in a buffer depending on buffer size */
                        iCount = iPos / iBUFFER_SIZE;
                        iPosition = 0;

                        byte[] bTempBytes = new byte[iBUFFER_SIZE];

                        // iCount is 1 for a full header and 0 when the stream ended inside one, so
                        // this loop runs at most once per pass.
                        for (int i = 0; i < iCount; i++) {
                            if (isStop) {
                                break;
                            }

                            /** splitting each data line */
                            System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);/**토큰분리*/

                            /** set original buffer offset position of one line - for NXG */
                            iPosition += iBUFFER_SIZE;
                            /** set offset size as much as added file size */
                            lOffset += iBUFFER_SIZE;
                            /** add as much as the size, which is originally split and saved */
                            lSplitSize += iBUFFER_SIZE;
                            iCurrentLine++;

                            // The header is written exactly as read, followed by its tail, so each
                            // part remains valid input for this parser.
                            rf2.write(bTempBytes);
                            ipsParser(bTempBytes, iVersion);
                            // One read covers the whole padded tail: NIC name, message and
                            // description together.
                            byte[] bTail = readBytes(gin, iNicNameLength + iMsgLength + iAttTypeDescLength);
                            rf2.write(bTail);
                            lOffset += bTail.length;
                            lSplitSize += bTail.length;
                            // Rollover happens once the part's length on disk reaches iStandard,
                            // checked after the full record is in it.
                            if (iStandard <= rf2.length()) {

                                /**
                                 * if splitting size input is larger than a file
                                 * size, delete empty splitted file, and do not
                                 * set in splitting connection file
                                 */
                                fileSave = new File(sSplitFile);
                                if (rf2.length() <= 0) {
                                    rf2.close();
                                    fileSave.delete();
                                } else if (rf2.length() > 0) {
                                    if (!vcSplitFiles.contains(sSplitFile)) {
                                        vcSplitFiles.add(sSplitFile);
                                    }
                                }

                                // 닫기 및 초기화
                                rf2.close();
                                iFileCount++;
                                lSplitSize = 0;
                                sCount = String.valueOf(iFileCount);

                                // The part number is zero-padded to four digits: 2 becomes "0002",
                                // 12 becomes "0012", and from 1000 on the number is used as it is.
                                if (sCount.length() == 1) {
                                    sCount = "000" + sCount;
                                } else if (sCount.length() == 2) {
                                    sCount = "00" + sCount;
                                } else if (sCount.length() == 3) {
                                    sCount = "0" + sCount;
                                }

                                sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
                                if (!isOverwrite) {
                                    /**
                                     * increase file name if any same file name
                                     * exists
                                     */
                                    sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
                                }
                                arFileCount.add(sSplitFile);

                                rf2 = new RandomAccessFile(sSplitFile, "rw");

                                // fire event to merge
                                proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
                                // At each rollover listeners get three records one second apart: a
                                // data-transfer update, a type 3 record with lCurrentSize -100,
                                // and the new part's details with isDataTransfer cleared.
                                iCurrentSize = (int) (lOffset / 1024);

                                proHandler.lCurrent = lSplitSize / 1024 / 1024;/**				현재까지 분할된 용량	*/
                                proHandler.lCurrentSize = iCurrentSize;
                                proHandler.isDataTransfer = true;
                                fireProgressValue(proHandler);
                                Thread.sleep(1000L);

                                proHandler.iProgressType = 3;
                                proHandler.isDataTransfer = true;
                                proHandler.lCurrentSize = -100L;
                                fireProgressValue(proHandler);
                                Thread.sleep(1000L);

                                if (isStop) {
                                    break;
                                }

                                iCurrentSize = (int) (lOffset / 1024);
                                proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
                                proHandler.iSplitType = CommonData.SPLIT_SIZE;
                                proHandler.lCurrent = lSplitSize / 1024 / 1024;
                                proHandler.sSaveFileName = new File(sSplitFile).getName();
                                proHandler.sOpenFileName = sOpenFile;
                                /** determine total size by kb */
                                proHandler.lTotalSize = iTotalKb;/**totalFileSize*/
                                proHandler.lCurrentSize = iCurrentSize;
                                proHandler.isDataTransfer = false;
                                fireProgressValue(proHandler);/**progress bar 업데이트*/

                                Thread.sleep(1000L);

                            }
                        }
                        proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
                        iCurrentSize = (int) (lOffset / 1024);
                        proHandler.lCurrent = lSplitSize / 1024 / 1024;
                        proHandler.lCurrentSize = iCurrentSize;
                        proHandler.isDataTransfer = true;
                        fireProgressValue(proHandler);
                    }

                    Thread.sleep(1000L);
                    /** when reaching end of file in the state of data transfering */

                    if (proHandler.isDataTransfer && proHandler.iProgressType != 3) {
                        // Reached only when the last record sent was a data-transfer update other
                        // than type 3, so the closing type 3 record is not sent twice.
                        proHandler.iProgressType = 3;
                        proHandler.lCurrent = lSplitSize / 1024 / 1024;
                        proHandler.isDataTransfer = true;
                        proHandler.lCurrentSize = -100L;
                        fireProgressValue(proHandler);
                    }

                    gin.close();
                    rf2.close();

                    // The last part is deleted if empty, which happens when the final rollover
                    // opened a new file and no record followed.
                    fileSave = new File(sSplitFile);
                    if (fileSave.length() <= 0) {
                        fileSave.delete();
                    } else if (fileSave.length() > 0) {
                        if (!vcSplitFiles.contains(sSplitFile)) {
                            vcSplitFiles.add(sSplitFile);
                        }
                    }

                } catch (EOFException eof) {
                    System.out.println("EOF reached");
                } catch (IOException ioe) {
                    System.out.println("IO Error " + ioe);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // Plain-file branch: each header, its three fields and their padding are read into
                // one buffer and written as a single record.
                long lOffset = 0;
                long lTotalSize = 0;
                iCurrentLine = 0;
                byte[] bBuffers = null;
                iStandard = Long.parseLong(sValue) * 1024L * 1024L;
                iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
                bBuffers = new byte[iBUFFER_SIZE];
                try {
                    long lSplitSize = 0;

                    f = new File(sOpenFile);/**open 파일값 사용*/
                    sOpenFileName = f.getName();/**open 파일 이름값*/
                    rf = new RandomAccessFile(sOpenFile, "r");
                    lTotalSize = f.length();

                    sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;/**분할파일이름=분할파일 저장경로값+분할파일수+openfile이름*/

                    if (!isOverwrite) {
                        /** increase file name in case of the same file name */
                        sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
                    }
                    arFileCount = new FastArrayList();
                    arFileCount.add(sSplitFile);
                    f = new File(sSplitFile);
                    rf2 = new RandomAccessFile(sSplitFile, "rw");
                    iTotalKb = (int) (lTotalSize / 1024);
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
                    proHandler.iSplitType = CommonData.SPLIT_SIZE;
                    proHandler.lCurrent = 0L;
                    proHandler.sSaveFileName = new File(sSplitFile).getName();
                    proHandler.sOpenFileName = sOpenFile;
                    /** determine total size by kb */
                    proHandler.lTotalSize = iTotalKb;/**totalFileSize*/
                    proHandler.lCurrentSize = 0;
                    fireProgressValue(proHandler);/**진행바 생성을 위한 정보*/
                    isStop = false;
                    byte[] bWriteBuffer;

                    iPos = 0;
                    iPosition = 0;

                    Thread.sleep(1000L);

                    vcSplitFiles = new Vector<String>();

                    byte[] bMsgBytes = null;
                    byte[] bAttDescBytes = null;
                    byte[] bNicBytes = null;

                    while ((iPos = rf.read(bBuffers, 0, bBuffers.length)) > 0) { /**파일에 읽혀진 IPS_SIZE 가 있으면실행*/
                        if (isStop) {
                            break;
                        }
                        iPosition = 0;

                        iCurrentLine++;
                                ipsParser(bBuffers, projectHandler.iVersion);
                        // A negative field length or a tail longer than the rest of the file
                        // throws IOException, which the catch below prints; parts written before
                        // that point remain. Example: 20 bytes left and fields of 8, 12 and 4
                        // bytes fail.
                        long lRemaining = rf.length() - rf.getFilePointer();
                        if (iNicNameLength < 0 || iMsgLength < 0 || iAttTypeDescLength < 0
                                || (long) iNicNameLength + (long) iMsgLength + (long) iAttTypeDescLength > lRemaining) {
                            throw new IOException("Invalid record length at line " + iCurrentLine);
                        }
                        // The buffer holds the whole record: header, NIC name, message and
                        // description in file order.
                        bWriteBuffer = new byte[iBUFFER_SIZE + iNicNameLength + iMsgLength + iAttTypeDescLength];/**이번 로그를 담을 변수*/
                        System.arraycopy(bBuffers, 0, bWriteBuffer, iPosition, bBuffers.length);
                        iPosition += iBUFFER_SIZE;

                        bNicBytes = new byte[iNicNameLength];
                        rf.read(bNicBytes);
                        System.arraycopy(bNicBytes, 0, bWriteBuffer, iPosition, bNicBytes.length);
                        iPosition += iNicNameLength;

                        bMsgBytes = new byte[iMsgLength];
                        rf.read(bMsgBytes);
                        System.arraycopy(bMsgBytes, 0, bWriteBuffer, iPosition, bMsgBytes.length);
                        iPosition += iMsgLength;

                        bAttDescBytes = new byte[iAttTypeDescLength];
                        rf.read(bAttDescBytes);
                        System.arraycopy(bAttDescBytes, 0, bWriteBuffer, iPosition, bAttDescBytes.length);
                        rf2.write(bWriteBuffer);/**	담아둔 바이트를 쓰는 메소드*/

                        /** set offset size as much as added file size */
                        lOffset += bWriteBuffer.length;
                        /** add as much as the size, which is originally split and saved */
                        lSplitSize += bWriteBuffer.length;

                        // Same rollover rule as the gzip branch, checked against the part's length
                        // on disk after the record is written.
                        if (iStandard <= rf2.length()) {

                            // 새 파일 만들기
                            fileSave = new File(sSplitFile);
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

                            sCount = String.valueOf(iFileCount);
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

                            f = new File(sSplitFile);
                            rf2 = new RandomAccessFile(sSplitFile, "rw");

                            // fire event to merge
                            proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
                            iCurrentSize = (int) (lOffset / 1024);
                            proHandler.lCurrent = lSplitSize / 1024 / 1024;
                            proHandler.lCurrentSize = iCurrentSize;
                            proHandler.isDataTransfer = true;
                            fireProgressValue(proHandler);/**진행바 값 전달, 값에따라 진행바 변화*/

                            Thread.sleep(1000L);

                            proHandler.iProgressType = 3;
                            proHandler.isDataTransfer = true;
                            proHandler.lCurrentSize = -100L;
                            fireProgressValue(proHandler);

                            Thread.sleep(1000L);
                            if (isStop) {
                                break;
                            }

                            iCurrentSize = (int) (lOffset / 1024);
                            proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
                            proHandler.iSplitType = CommonData.SPLIT_SIZE;
                            proHandler.lCurrent = lSplitSize / 1024 / 1024;
                            proHandler.sSaveFileName = new File(sSplitFile).getName();
                            proHandler.sOpenFileName = sOpenFile;
                            /** determine total size by kb */
                            proHandler.lTotalSize =iTotalKb;/**totalFileSize*/
                            proHandler.lCurrentSize = iCurrentSize;
                            proHandler.isDataTransfer = false;
                            fireProgressValue(proHandler);/**progress bar 업데이트*/
                            Thread.sleep(1000L);
                            // lSplitSize starts again from 0 for the new part once progress has
                            // been reported.
                            lSplitSize = 0;
                        } else {/** report progress every 1000 lines */
                            // Between rollovers, progress fires on every 1000th record read.
                            if (iCurrentLine % 1000 == 0) {
                                proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
                                proHandler.lCurrent = lSplitSize / 1024 / 1024;
                                iCurrentSize = (int) (lOffset / 1024);
                                proHandler.lCurrentSize = iCurrentSize;
                                proHandler.isDataTransfer = true;
                                fireProgressValue(proHandler);

                            }
                        }

                    }

                    Thread.sleep(1000L);


                    proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
                    proHandler.lCurrent = lSplitSize / 1024 / 1024;
                    iCurrentSize = (int) (lOffset / 1024);
                    proHandler.lCurrentSize = iCurrentSize;
                    proHandler.isDataTransfer = true;
                    fireProgressValue(proHandler);

                    Thread.sleep(1000L);

                    /** when reaching end of file in the state of data transfering */
                    if (proHandler.isDataTransfer && proHandler.iProgressType != 3) {
                        proHandler.iProgressType = 3;
                        proHandler.lCurrent = lSplitSize / 1024 / 1024;
                        proHandler.isDataTransfer = true;
                        proHandler.lCurrentSize = -100L;
                        fireProgressValue(proHandler);
                    }

                    rf.close();
                    rf2.close();
                    fileSave = new File(sSplitFile);
                    if (fileSave.length() <= 0) {
                        fileSave.delete();
                    } else if (fileSave.length() > 0) {
                        if (!vcSplitFiles.contains(sSplitFile)) {
                            vcSplitFiles.add(sSplitFile);
                        }
                    }
                } catch (EOFException eof) {
                    System.out.println("EOF reached");
                } catch (IOException ioe) {
                    System.out.println("IO Error " + ioe);
                } catch (Exception ex) {
                    System.out.println("Exception " + ex);
                }
            }
        }
    }
	
	/**
	 * Returns 48 for every version, so the header size never depends on iVersion.
	 */
	public int getBufferSize(int iVersion) {
		return IPS_BLOCK_SIZE;
	}
	
	/**
	 * Copies records into numbered part files of sValue records each, with the same naming,
	 * progress signalling and empty-part cleanup as splitBySize. Gzip input is written
	 * decompressed; names ending in "zip" are not handled. Exceptions are printed and end the
	 * split with the parts written so far.
	 */
	public void splitByLine(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding) {
		try {
			if(!sOpenFile.endsWith("zip")) {				
				if(sOpenFile.endsWith(".gz")) { //GZIP
					int iLine = 0;//한파일이 생성될때 까지 읽어들인 라인수 				
					int iPos = 0;			
					long lOffset = 0;
					int iFileCount = 1;
					iCurrentLine = 0;//전체파일의 총 읽어들인 라인수
					int iCount = 0;
					int iPosition = 0;
					int iRead = 0;
					GZIPInputStream gin=null;
					// sValue is the number of records per part; a non-numeric value throws
					// NumberFormatException, which the outer catch prints.
					int iStandard = Integer.parseInt(sValue);
					byte[] bBuffers;
					// 100000/48 is 2083, so limits above 2083 records use a 4800000-byte buffer
					// and smaller ones 48 bytes per record, for example 500 records give 24000
					// bytes; reads ask for 48 bytes at a time.
					if(iStandard > 100000/iBUFFER_SIZE)
						bBuffers = new byte[iBUFFER_SIZE*100000];
					else
						bBuffers = new byte[iBUFFER_SIZE*iStandard];
					
					FileInputStream fin = new FileInputStream(sOpenFile);
					if(fin.available() > bBuffers.length)
						gin = new GZIPInputStream(fin, bBuffers.length);
					else
						gin = new GZIPInputStream(fin);
					
					String sOpenFileName = new File(sOpenFile).getName();
					// The check here is for "gz" without the dot, after which ".gz" is removed
					// from the name.
					if(sOpenFileName.endsWith("gz")) 
					{
						sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
						
					}
					String sSplitFile =sSavePath+"000"+iFileCount+"_"+sOpenFileName;
					if(!isOverwrite)
						sSplitFile =CommonUtil.increaseFilenm(sSplitFile);//같은 이름의 분할파일이 존제할 경우 이름을 변경한다.
					arFileCount = new FastArrayList();
					arFileCount.add(sSplitFile);
					RandomAccessFile rf2 = new RandomAccessFile(sSplitFile,"rw");
					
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
					// The gzip branch reads one fixed-size header at a time and copies its
					// variable-length fields after it.
					while ((iPos = gin.read(bBuffers,0,iBUFFER_SIZE)) > 0) {
						if(isStop)
							break;
						
						// fill the whole header before copying it
						while(iPos != iBUFFER_SIZE)
						{
							if(isStop)
								break;
							byte[] bRemain = new byte[iBUFFER_SIZE - iPos];
							iRead = gin.read(bRemain);
							if(iRead < 0)
								break;
							System.arraycopy(bRemain, 0, bBuffers, iPos, iRead);
							iPos+=iRead;
						}
						
						iCount = (iPos/iBUFFER_SIZE);
						byte[] bTempBytes = new byte[iBUFFER_SIZE];
						iPosition = 0;

						for (int i=0 ;i<iCount; i++) {
							if(isStop)
								break;
							// With iCount at most 1 the copy always starts at offset 0 of the
							// buffer.
							System.arraycopy(bBuffers, i*iBUFFER_SIZE, bTempBytes, 0, iBUFFER_SIZE);
							lOffset +=iBUFFER_SIZE;
							iPosition =i*iBUFFER_SIZE;

							rf2.write(bTempBytes);							
							iLine++;
							iCurrentLine++;
							lSplitLine++;
							ipsParser(bTempBytes, iVersion);
							// The combined tail is read and written right after the header so the
							// part holds complete records.
							byte[] bTail = readBytes(gin, iNicNameLength + iMsgLength + iAttTypeDescLength);
							rf2.write(bTail);
							lOffset += bTail.length;
							// Example with sValue 3: records 1-3 go to part 0001 and records 4-6
							// to part 0002; if the input holds exactly six records a third, empty
							// part is opened and deleted at the end.
							if(iLine == iStandard)
							{	//분할파일의 File크기를 변경해서 다시 리스트에 넣어준다.
								File fileSave = new File(sSplitFile);
								if(rf2.length() <= 0)//작성한 사이즈가 0인경우는 파일을 삭제해버린다.
								{
									rf2.close();
									fileSave.delete();
								}
								else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile))//0보다 큰 파일만 리스트에 삽입시킨다.
									vcSplitFiles.add(sSplitFile);								
								rf2.close();
								iFileCount++;
								String sCount = String.valueOf(iFileCount);
								if(sCount.length() == 1)
									sCount = "000"+sCount;
								else if(sCount.length() == 2)
									sCount = "00"+sCount;
								else if(sCount.length() == 3)
									sCount = "0"+sCount;
								sSplitFile = sSavePath+sCount+"_"+sOpenFileName;
								if(!isOverwrite)
									sSplitFile = CommonUtil.increaseFilenm(sSplitFile);//같은 이름의 분할파일이 존제할 경우 이름을 변경한다.
								arFileCount.add(sSplitFile);
								rf2 = new RandomAccessFile(sSplitFile,"rw");						

								proHandler.iProgressType = CommonData.PROGRESS_SPLIT;

								iCurrentSize = (int)(lOffset/1024);
								proHandler.lCurrent = lSplitLine;
								proHandler.lCurrentSize = iCurrentSize;
								proHandler.isDataTransfer = true;
								Thread.sleep(1000);
								
								proHandler.iProgressType = 3;
								proHandler.isDataTransfer = true;
								proHandler.lCurrentSize = -100;
								fireProgressValue(proHandler);
								Thread.sleep(1000);

								if(isStop)
									break;

								iCurrentSize = (int)(lOffset/1024);								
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
								lSplitLine = 0;
							}
							else
							{
								// Between rollovers, progress fires on every 100th record overall.
								if(iCurrentLine%100 == 0)
								{
									proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
									iCurrentSize = (int)(lOffset/1024);
									proHandler.lCurrent = lSplitLine;
									proHandler.lCurrentSize = iCurrentSize;	
									proHandler.isDataTransfer = true;
									fireProgressValue(proHandler);
								}
							}							
						}			
						if(isStop)
							break;
					}
					if(proHandler.isDataTransfer && proHandler.iProgressType != 3)
					{
						proHandler.iProgressType = 3;
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);						
					}
					
					gin.close();								
					rf2.close();
					File fileSave = new File(sSplitFile);
					if(fileSave.length() <= 0)//작성한 사이즈가 0인경우는 파일을 삭제해버린다.
						fileSave.delete();
					else if(fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile))//0보다 큰 파일만 리스트에 삽입시킨다.
						vcSplitFiles.add(sSplitFile);
				}
				else { //RAW
					// Plain-file branch: records are read with RandomAccessFile and each is
					// written as a single buffer.
					int iPos = 0;
					int iPosition = 0;
					long lOffset = 0;
					long lLine = 0;//한파일이 생성될때 까지 읽어들인 라인수
					iCurrentLine = 0;
					int iFileCount = 1;
					int iStandard = Integer.parseInt(sValue);
					byte[] bBuffers = new byte[iBUFFER_SIZE];

					String sOpenFileName = new File(sOpenFile).getName();
					String sSplitFile = sSavePath+"000"+iFileCount+"_"+sOpenFileName;
					if(!isOverwrite)
						sSplitFile = CommonUtil.increaseFilenm(sSplitFile);//같은 이름의 분할파일이 존제할 경우 이름을 변경한다.
					arFileCount = new FastArrayList();
					arFileCount.add(sSplitFile);
					RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
					long lTotalSize = new File(sOpenFile).length();
					RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");
					int iTotalKb = (int)(lTotalSize/1024);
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
				
					byte[] bNicBytes = null;
					byte[] bMsgBytes = null;
					byte[] bAttDescBytes = null;

					while((iPos = rf.read(bBuffers, 0, bBuffers.length)) > 0) {
						if(isStop)
							break;
						iPosition = 0;


						ipsParser(bBuffers,projectHandler.iVersion);
						// A header with a negative length or a tail longer than the rest of the
						// file ends the split quietly, keeping the parts already written.
						if(!isValidRecordLength(rf.length() - rf.getFilePointer()))
							break;

						byte[] bWriteBuffer = new byte[iBUFFER_SIZE+iNicNameLength+iMsgLength+iAttTypeDescLength];
						System.arraycopy(bBuffers, 0, bWriteBuffer, iPosition, bBuffers.length);
						iPosition += iBUFFER_SIZE;

						//nic
						bNicBytes = new byte[iNicNameLength];
						rf.read(bNicBytes);
						System.arraycopy(bNicBytes, 0, bWriteBuffer, iPosition, bNicBytes.length);
						iPosition += iNicNameLength;

						//msg
						bMsgBytes = new byte[iMsgLength];
						rf.read(bMsgBytes);
						System.arraycopy(bMsgBytes, 0, bWriteBuffer, iPosition, bMsgBytes.length);
						iPosition += iMsgLength;

						//attType
						bAttDescBytes = new byte[iAttTypeDescLength];
						rf.read(bAttDescBytes);
						System.arraycopy(bAttDescBytes, 0, bWriteBuffer, iPosition, bAttDescBytes.length);


						rf2.write(bWriteBuffer);								
						lOffset += bWriteBuffer.length;
						lLine++;
						iCurrentLine++;
						lSplitLine++;

						// lLine counts records in the current part and resets after each rollover;
						// lSplitLine follows it for progress.
						if(lLine == iStandard)
						{					//분할파일의 File크기를 변경해서 다시 리스트에 넣어준다.
							File fileSave = new File(sSplitFile);
							if(rf2.length() <= 0)//작성한 사이즈가 0인경우는 파일을 삭제해버린다.
							{
								rf2.close();
								fileSave.delete();
							}
							else if(rf2.length() > 0 && !vcSplitFiles.contains(sSplitFile))//0보다 큰 파일만 리스트에 삽입시킨다.
								vcSplitFiles.add(sSplitFile);				
							rf2.close();
							iFileCount++;
							String sCount = String.valueOf(iFileCount);
							if(sCount.length() == 1)
								sCount = "000"+sCount;
							else if(sCount.length() == 2)
								sCount = "00"+sCount;
							else if(sCount.length() == 3)
								sCount = "0"+sCount;
							sSplitFile = sSavePath+sCount+"_"+sOpenFileName;
							if(!isOverwrite)
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);//같은 이름의 분할파일이 존제할 경우 이름을 변경한다.
							arFileCount.add(sSplitFile);
							rf2 = new RandomAccessFile(sSplitFile, "rw");
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;

							iCurrentSize = (int)(lOffset/1024);
							proHandler.lCurrent = lSplitLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							Thread.sleep(1000);

							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							if(isStop)
								break;

							iCurrentSize = (int)(lOffset/1024);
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
						}
						else
						{
							if(iCurrentLine%100 == 0)
							{
								proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
								iCurrentSize = (int)(lOffset/1024);
								proHandler.lCurrent = lSplitLine;
								proHandler.lCurrentSize = iCurrentSize;
								proHandler.isDataTransfer = true;
								
								fireProgressValue(proHandler);
							}
						}					
					}

					if(proHandler.isDataTransfer && proHandler.iProgressType != 3)
					{
						proHandler.iProgressType = 3;
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);
					}
					rf.close();
					rf2.close();
					File fileSave = new File(sSplitFile);
					if(fileSave.length() <= 0)//작성한 사이즈가 0인경우는 파일을 삭제해버린다.
					{
						fileSave.delete();
						return;
					}
					else if(fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile))//0보다 큰 파일만 리스트에 삽입시킨다.
						vcSplitFiles.add(sSplitFile);
				}
			}			
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the archive in handler.sOpenFile and reads the page from the entry named exactly
	 * handler.sZipFile through dump. Without such an entry nothing is read and the page flags keep
	 * the values read set. lReadFileSize becomes the entry's uncompressed size, which ZipEntry
	 * reports as -1 when unknown.
	 */
	public void readZip(ProjectHandler handler)
	{

		 ZipFile zfile = null;
		   try { 
		       zfile = new ZipFile(new File(handler.sOpenFile));     

		       ZipEntry ze = null;

		        if((ze = zfile.getEntry(handler.sZipFile)) != null) {
		        	 this.lReadFileSize=ze.getSize();
		        	  dump(zfile.getInputStream(ze), ze, handler);
		        }

		        	zfile.close();
		   }catch( EOFException eof){
			   // An EOFException from dump marks the page as over with PARSING_ERROR_EOF; other
			   // I/O errors are only printed.
			   this.isLineOver = true;
			   this.isParsingError=true;
			   this.iErrorType = CommonData.PARSING_ERROR_EOF;
			   System.out.println("EOF reached");
		    } 
		   catch(IOException ex) {
		    	ex.printStackTrace();
		    	
		    }finally{
		    	try{
		    		if (zfile !=null) {
		    			 zfile.close();
		    		}
		    	}catch(Exception ex){}
		    }
	}
	   
   
  	/**
  	 * True when all three lengths are non-negative and their sum fits in lAvailable; the sum is
  	 * taken as long. Example: lengths 4, 12 and 8 with 20 bytes available give 24 > 20, so false.
  	 */
  	private boolean isValidRecordLength(long lAvailable) {
  		return iNicNameLength >= 0 && iMsgLength >= 0 && iAttTypeDescLength >= 0
  				&& (long)iNicNameLength + iMsgLength + iAttTypeDescLength <= lAvailable;
  	}

  	/**
  	 * Looks the entry up by the exact name sZip; sPath plays no part. Exceptions are printed and
  	 * null is returned.
  	 */
  	public ZipEntry getZipEntry(ZipFile zfile,String sPath, String sZip) {         
         try{
             return zfile.getEntry(sZip);
         } catch(Exception ex) {
         	ex.printStackTrace();
         }	     
         return null;
     }
  	


     /**
      * Reads one page from a zip entry stream, like the gzip branch of read: skips sLine records,
      * decodes up to eLine records into rows, and sets isReadLastPage from the count. iEndLine
      * comes from the report counter when isFlag is set and from eLine otherwise; the last-page
      * decision is where it is used.
      */
     public void dump(InputStream in,ZipEntry ze, ProjectHandler projectHandler) throws IOException,EOFException {
     	DataInputStream bin = new DataInputStream(in);
    	int iSize = (int)ze.getSize();
    	String sName= ze.getName();
    	CommonData.getIntance().getNXGLogType(sName);
     
         int i = 0;
         int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
         long lStartLine =0;
         
         if(projectHandler.isFlag)
         {
         	lStartLine = projectHandler.lStartReportLine;
         }
         else
         {
         	lStartLine = projectHandler.sLine;	
         }         
       
         int iEndLine =0;
         if(projectHandler.isFlag)
         {
         	iEndLine = projectHandler.lEndReportLine;
         }
         else
         {
         	iEndLine = projectHandler.eLine;
         }
         
         this.isStop = false;
         
         setByteOrder(projectHandler.iVersion);

         if(this.isStop)
         	return;        
         byte[] bWrapBytes = new byte[iBUFFER_SIZE];
         byte[] bNicBytes = null;
         byte[] bMsgBytes = null;
         byte[] bAttDescBytes = null;
         int iLine = 0;
         int nPos = 0;
        
         // The cast works because setPosition returns the stream it was given.
         bin = (DataInputStream)setPosition(bin, iBUFFER_SIZE, projectHandler.sLine);

         for(i = 0 ; i < projectHandler.eLine; i++) {
             nPos=bin.read(bWrapBytes, 0, bWrapBytes.length);
             if(iBUFFER_SIZE>nPos)
            	 bWrapBytes = readCompressAll(bin,iBUFFER_SIZE,nPos, bWrapBytes);
             // ZipEntry.getSize is -1 when unknown and 0 for an empty entry. Both stop the loop
             // with no records read, as does the end of the entry.
             if(iSize > 0 && nPos > 0) {
             	ipsParser(bWrapBytes,projectHandler.iVersion);
             	// The tail is compared with the whole entry size, not with what remains, so this
             	// rejects negative lengths and tails larger than the entry; the EOFException
             	// reaches readZip, which marks the page as over.
             	if(!isValidRecordLength(iSize))
             		throw new EOFException("Invalid record length");
             	bNicBytes = new byte[iNicNameLength];
             	int ibNicBytesSize = bin.read(bNicBytes);
             	
             	if(iNicNameLength>ibNicBytesSize) 
              	   bNicBytes=readCompressAll(bin,iNicNameLength,ibNicBytesSize, bNicBytes);
             	
             	readNicNameMessage(bNicBytes, projectHandler.sEncoding);
             	
             	bMsgBytes = new byte[iMsgLength];
             	int ibMsgBytesSize= bin.read(bMsgBytes);
             	if(iMsgLength>ibMsgBytesSize) 
             		bMsgBytes=readCompressAll(bin,iMsgLength,ibMsgBytesSize, bMsgBytes);
						
             	readMessage(bMsgBytes, projectHandler.sEncoding);

             	bAttDescBytes = new byte[iAttTypeDescLength];
             	int ibAttDescBytesSize= bin.read(bAttDescBytes);
             	if(iAttTypeDescLength>ibAttDescBytesSize) 
             		bAttDescBytes=readCompressAll(bin,iAttTypeDescLength,ibAttDescBytesSize, bAttDescBytes);
             	
             	readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);

				addWELFData();
             }
             else
                 break;
			
			// increase line count
 		iLine++;          
		}
        arSrcData = getSrcData();
            // Get status of last page
        if(iLine < iEndLine || isLastpage) {
        	// Fewer records than the page size, or a preset isLastpage, makes this the last page
        	// unless the read was stopped.
        	this.isLastpage = true;
        	if(!this.isStop)
        		isReadLastPage = true;
        	else
        		isReadLastPage = false;
        }
        else if(iLine == iEndLine) {
        	// Exactly a full page counts as the last page when isLastpage was already set, for
        	// example by readBinTail.
        	if(!this.isStop)
        		isReadLastPage = this.isLastpage;	
        	else
        		isReadLastPage = false;
        }
        
        // isLastpage is consumed here so it does not affect the next page.
        this.isLastpage = false;
          
        in.close();
        bin.close();        
     }
	  
	/**
     * log파일의 처음부터 끝까지의 라인수를 구한다.
     * @param sFilePath file path to read number of line
     * @param sZip zip file path when in the zip file otherwise empty
     * @param iVersion log type version
     * @return long value is number of line
     * **/
 	@Override
 	public long readBinTail(String sFilePath,String sZip, int iVersion) {
		// Counts records by walking the whole source with getAllLinePosition and sets isLastpage,
		// which dump consults when the final page is exactly full; read clears that flag before
		// paging.
		Vector vcPosition = getAllLinePosition(sFilePath, sZip);
		long lSize = vcPosition.size();
		this.isLastpage = true;
		return (int)lSize;
 	}
	
	/**
	 * Filters the sources in filterHandler.vcFile until stopped, decoding each record and passing
	 * it to filterAnalysis, which writes matches as CSV lines. Output goes to one named file when
	 * sSaveFileName is set, with source markers when several files are filtered, or to one file
	 * per source otherwise. Empty outputs are deleted and the rest listed in vcFilterFile;
	 * isResultView ends up true when exactly one output remains.
	 */
	@Override
	public  void filter(Object obj)
	{
		FilterHandler filterHandler = (FilterHandler) obj;
		projectHandler = filterHandler.projectHandler;
		vcTempColPattern = null;
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		boolean isAdvanceSet = isAdvanceSetting();
		System.err.println("isAdvanceSet : "+isAdvanceSet);
		RandomAccessFile saveFile = null;
			try
			{
				int iSize = filterHandler.vcItem.size();
				
		        String[] sRules = new String[iSize];

		        String[] sLogics = new String[iSize];
		        
		        int[] iColIndexes = new int[iSize];
		        
		        String[] sColNames = new String[iSize];
		        
		        String[] sDatas =  new String[iSize];
		        
		        String[] sAndOrs =  new String[iSize];
		        
		        long lFrom = 0;
		        long lTo = 0;
		        
		        if(filterHandler.isDateCheck)
		        {
		        	lFrom = getFilterDate(filterHandler,0);
		        	lTo = getFilterDate(filterHandler,1);
		        }

		        boolean isTime = filterHandler.isDateCheck;
		        
		        // Each filter item is a Vector of data, column index, column name, logic, rule and
		        // AND/OR joiner. The joiners of all but the last item choose the mode: both AND
		        // and OR give AND_OR, only OR gives ONLY_OR, and only AND or none keeps ONLY_AND.
		        // Example: joiners AND, OR and a last ignored one give AND_OR.
		        if(!filterHandler.isRegExp)
		        {		        	
		        	iAndOr = ONLY_AND;
		        	Vector<String> vcAndOr = new Vector(iSize);
			        for(int i=0; i<iSize; i++)
			        {
			        	Vector vcTemp = (Vector) filterHandler.vcItem.get(i);
			        	sDatas[i] = vcTemp.get(0).toString().trim();
			        	iColIndexes[i] = Integer.parseInt(vcTemp.get(1).toString().trim());
			        	sColNames[i] = vcTemp.get(2).toString().trim();
			        	sLogics[i] = vcTemp.get(3).toString().trim();
			        	sRules[i] = vcTemp.get(4).toString().trim();
			        	sAndOrs[i] = vcTemp.get(5).toString().trim();
			        	if(i < iSize-1)
			        		vcAndOr.add(sAndOrs[i]);
			        }
			        
			        if(vcAndOr.contains("AND") && vcAndOr.contains("OR"))
			        	iAndOr = AND_OR;
			        else if(vcAndOr.contains("AND") && !vcAndOr.contains("OR"))
			        	iAndOr = ONLY_AND;
			        else if(!vcAndOr.contains("AND") && vcAndOr.contains("OR"))
			        	iAndOr = ONLY_OR;
		        }
		        else
		        {		        
		        	// In regular-expression mode the first item's text is the whole pattern.
		        	sRegularExp = filterHandler.vcItem.get(0).toString();
		        }
		        
		        String sSavePath = null;
		        isResultView = false;
		        String sTempSavePath = "";		        
		        
		        vcFilterFile = new Vector();
		        
		        // Overwrite and remote runs write under the working directory plus sTempPath;
		        // other runs write to the chosen save path.
		        if(filterHandler.isOverwrite || filterHandler.isRemote)
				{
					sTempSavePath = System.getProperty("user.dir") + filterHandler.sTempPath;
				}
				else
				{
					sTempSavePath = filterHandler.sSavePath;
				}
		        String sFileName = filterHandler.vcFile.get(0).toString();
		        // Sources inside archives are written as "archive.zip(entry)". Example:
		        // "/logs/a.zip(b.log)" gives sFileName "/logs/a.zip" and sZipFile "b.log".
		        int iIndex = sFileName.toLowerCase().indexOf(".zip(");
				String sZipFile = "";
				if(iIndex > 0)
				{
					sZipFile = sFileName.substring(0, iIndex);
					sZipFile = sFileName.substring(sZipFile.lastIndexOf("/") + 1,sFileName.length());
					sFileName = sFileName.substring(0, iIndex + 4);
					iIndex = sZipFile.toLowerCase().indexOf(".zip(");
					
					sZipFile = sZipFile.substring(iIndex + 5,sZipFile.length() - 1);
				}
		        if(!filterHandler.sSaveFileName.equals(""))
		        {
		        	isResultView = true;
		        	sSavePath = sTempSavePath+"/"+filterHandler.getFilterGroupName()+"/"+filterHandler.sName+"/"+filterHandler.sSaveFileName+".log";
		        }
		        else
		        {
		        	// The output name follows the source: a ".gz" suffix is dropped, then a
		        	// three-letter extension is replaced by ".log" and any other name gets ".log"
		        	// appended; zip sources take the entry name. Examples: "a.txt.gz" gives
		        	// "a.log", "a.csv" gives "a.log", "a.json" gives "a.json.log".
		        	sSavePath = sTempSavePath+"/"+filterHandler.getFilterGroupName()+"/"+filterHandler.sName+"/"+new File(sFileName).getName();
			        if(sSavePath.lastIndexOf(".") != -1)
			        {
				        if(sSavePath.lastIndexOf(".gz") != -1)
				        {
				        	sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."));
				        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
				        	if(sTemp.length() == 3)
				        	{
				        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
				        	}
				        	else
				        	{
				        		
				        		sSavePath = sSavePath+".log";
				        	}
				        }
				        else if(sSavePath.lastIndexOf(".zip") != -1)
				        {
				        	sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
				        	sSavePath = sSavePath + sZipFile;
				        }
				        else
				        {
				        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
				        	if(sTemp.length() == 3)
				        	{
				        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
				        	}
				        	else
				        	{
				        		
				        		sSavePath = sSavePath+".log";
				        	}
				        }
			        }
			        else
			        {
			        	sSavePath = sSavePath+".log";
			        }
			        
			        // With a single source and no explicit name, the result is marked for direct
			        // viewing.
			        if(filterHandler.vcFile.size() == 1)
			        	isResultView = true;
		        }
			        
		        if(!new File(new File(sSavePath).getParent()).exists())
		        	new File(new File(sSavePath).getParent()).mkdirs();
		        boolean isExist = new File(sSavePath).exists();
		        // Without overwrite, an existing output is renamed by increaseFilenm after the
		        // same extension mapping.
		        if(!filterHandler.isOverwrite && isExist)
				{
		        	if(sSavePath.lastIndexOf(".") != -1)
			        {
				        if(sSavePath.lastIndexOf(".gz") != -1)
				        {
				        	sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."));
				        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
				        	if(sTemp.length() == 3)
				        	{
				        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
				        	}
				        	else
				        	{
				        		
				        		sSavePath = sSavePath+".log";
				        	}
				        }
				        else if(sSavePath.lastIndexOf(".zip") != -1)
				        {
				        	sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
				        	sSavePath = sSavePath + sZipFile;
				        }
				        else
				        {
				        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
				        	if(sTemp.length() == 3)
				        	{
				        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
				        	}
				        	else
				        	{
				        		
				        		sSavePath = sSavePath+".log";
				        	}
				        }
			        }
			        else
			        {
			        	sSavePath = sSavePath+".log";
			        }
			        
					sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
				}
		        
		        if(sSavePath.indexOf("\\") != -1)
				{
					sSavePath = sSavePath.replace('\\', '/');
				}
		        
		        saveFile = new RandomAccessFile(sSavePath,"rw");
		        // The output is truncated so earlier contents of a reused path are dropped.
		        saveFile.setLength(0);
		        
		        setByteOrder(filterHandler.projectHandler.iVersion);
		        
		        isStop = false;
		        int iLine = 0;
		        int iProgress = 0;
		        long lOffset = 0; 
		        iFilter = 0;
		        long lTotSize  = 0;
		        // Total size for progress: uncompressed size for gzip, the sizes of entries whose
		        // names end with projectHandler.sZipFile for zip archives (all entries when that
		        // name is empty), and the file length otherwise.
		        for(int i=0; i<filterHandler.vcFile.size(); i++)
		        {
		        	if( filterHandler.vcFile.get(i).toString().endsWith(".gz"))
	        		{	        			
	        			lTotSize += CommonData.getGZOrginalFileSize(filterHandler.vcFile.get(i).toString());
	        		}
	        		else if(toZipPath(filterHandler.vcFile.get(i).toString()).endsWith(".zip"))
	        		{
	        			ZipFile zipFile = new ZipFile(new File(toZipPath(filterHandler.vcFile.get(i).toString())));
	        			ZipEntry zipEntry = null;
						Enumeration entries = zipFile.getEntries();
			
	        			while(entries.hasMoreElements())
	        			{	    
	        				zipEntry = (ZipEntry) entries.nextElement();	    
	        				
	        				if(!zipEntry.getName().endsWith(projectHandler.sZipFile))
	        					continue;
	        				
	        				lTotSize += zipEntry.getSize();        				
	        			}
	        			
	        			zipFile.close();
	        		}
	        		else
	        		{
	        			lTotSize += new File(filterHandler.vcFile.get(i).toString()).length();
	        		}
		        }
		        
		        int iCurrentKb = 0;	        
		        int iTotalKb = (int) (lTotSize / 1024);
		        
		        ProgressRecord rcdProgress = new ProgressRecord();
				rcdProgress.iProgressType = 0;
				rcdProgress.lCurrent = 0;
				rcdProgress.sSaveFileName = "0";
				if (sZipFile.equals(""))
					rcdProgress.sOpenFileName = new File(sFileName).getName();
				else
					rcdProgress.sOpenFileName = new File(sZipFile).getName();
				rcdProgress.lTotalSize = iTotalKb;
				rcdProgress.lCurrentSize = 0;
				fireProgressValue(rcdProgress);
				
				boolean bWriteFilePath = false;
					        	        
		        for(int i=0; i<filterHandler.vcFile.size() && !isStop; i++)
		        {
		        	
		        	String sOpenFile = filterHandler.vcFile.get(i).toString();
		        	sFileName = sOpenFile;
		        	iIndex = sFileName.toLowerCase().indexOf(".zip(");
					sZipFile = "";
					if(iIndex > 0)
					{
						sZipFile = sFileName.substring(0, iIndex);
						sZipFile = sFileName.substring(sZipFile.lastIndexOf("/") + 1,sFileName.length());
						sFileName = sFileName.substring(0, iIndex + 4);
						iIndex = sZipFile.toLowerCase().indexOf(".zip(");
						
						sZipFile = sZipFile.substring(iIndex + 5,sZipFile.length() - 1);
					}
			          if(sOpenFile.indexOf("\\") != -1)
                         {
                                 sOpenFile = sOpenFile.replace('\\', '/');
                         }
			        
			        // With one output per source, moving to the next source closes the previous
			        // output, deletes it if nothing matched, and opens a new output named by the
			        // same rules.
			        if(i>0 && filterHandler.sSaveFileName.equals(""))
			        {
			        	saveFile.close();
			        	
			        	if(sSavePath.indexOf("\\") != -1)
						{
							sSavePath = sSavePath.replace('\\', '/');
						}
			        	
			        	File fileSave = new File(sSavePath);
			        	if(fileSave.length() <= 0)
			        	{
			        		fileSave.delete();
			        	}
			        	else if(fileSave.length() > 0 && !vcFilterFile.contains(sSavePath))
				        	vcFilterFile.add(sSavePath);	
					      sSavePath = sTempSavePath+"/"+filterHandler.getFilterGroupName() + "/"+filterHandler.sName +"/"+new File(sOpenFile).getName();
					       if(sSavePath.lastIndexOf(".") != -1)
				        {
					        if(sSavePath.lastIndexOf(".gz") != -1)
					        {
					        	sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."));
					        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
					        	if(sTemp.length() == 3)
					        	{
					        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
					        	}
					        	else
					        	{
					        		
					        		sSavePath = sSavePath+".log";
					        	}
					        }
					        else if(sSavePath.lastIndexOf(".zip") != -1)
					        {
					        	sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
					        	sSavePath = sSavePath + sZipFile;
					        }
					        else
					        {
					        	String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
					        	if(sTemp.length() == 3)
					        	{
					        		sSavePath = sSavePath.substring(0,sSavePath.lastIndexOf("."))+".log";
					        	}
					        	else
					        	{
					        		
					        		sSavePath = sSavePath+".log";
					        	}
					        }
				        }
				        else
				        {
				        	sSavePath = sSavePath+".log";
				        }
				       
					    isExist = new File(sSavePath).exists();
					    if(!filterHandler.isOverwrite && isExist)
						{
							sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
						}
					    
					    saveFile = new RandomAccessFile(sSavePath,"rw");
					    saveFile.setLength(0);
					   
			        }
			        
			        sFileName = sOpenFile;
		        	iIndex = sFileName.toLowerCase().indexOf(".zip(");
					sZipFile = "";
					if(iIndex > 0)
					{
						sZipFile = sFileName.substring(0, iIndex);
						sZipFile = sFileName.substring(sZipFile.lastIndexOf("/") + 1,sFileName.length());
						sFileName = sFileName.substring(0, iIndex + 4);
						iIndex = sZipFile.toLowerCase().indexOf(".zip(");
						
						sZipFile = sZipFile.substring(iIndex + 5,sZipFile.length() - 1);
					}
					    
		        	// Zip sources read the entry whose trimmed name equals
		        	// projectHandler.sZipFile, or every entry when that name is empty.
		        	if(sFileName.endsWith(".zip"))
	        		{
	        			
			        	try{			        	
		        			ZipFile zipFile = new ZipFile(new File(sFileName));
				        	ZipEntry zipEntry = null;
				        	Enumeration entries = zipFile.getEntries();
			        	
		        			int readLen = 0;
		        			String entryName;
		        			while(entries.hasMoreElements() && !isStop)
		        			{
		        				zipEntry = (ZipEntry) entries.nextElement();	        			
		        				entryName = zipEntry.getName();
		        				CommonData.getIntance().getNXGLogType(entryName);
		        				
		        				int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
		        				if(!projectHandler.sZipFile.equals("") && !zipEntry.getName().trim().equals(projectHandler.sZipFile.trim()))
		        					continue;
		        				
		        				BufferedInputStream bufIn = 
		        				    new BufferedInputStream(zipFile.getInputStream(zipEntry));
		        				
		        				isStop = false;
		        				
			        			byte[] bBuffers = new byte[iBUFFER_SIZE];	 
			        			byte[] bNicBytes = null;
			        			byte[] bMsgBytes = null;
			        			byte[] bAttDescBytes = null;
			        			int ibNicBytesSize = 0;
			        			int ibMsgBytesSize = 0;
			        			int ibAttDescBytesSize = 0;
		        				
        			    		 while ( ((readLen = bufIn.read(bBuffers, 0, bBuffers.length)) >= 0 ) && !isStop )
        			    		{
        			    			 if(iBUFFER_SIZE > readLen)
        	        			 		bBuffers = readCompressAll(bufIn,iBUFFER_SIZE,readLen,bBuffers);

        			    			// iSize here is the number of filter items, so with no items
        			    			// the loop ends before any record is parsed.
        			    			if(iSize <= 0){
        		        					break;
        		        				}
        			    			
        			    			ipsParser(bBuffers, projectHandler.iVersion);
        			    			// A negative or oversized length throws EOFException, which
        			    			// the catch below prints before the loop moves on to the next
        			    			// source.
        			    			checkFieldLengths(zipEntry.getSize());
      		        				
        			    			// get Nicname
        			    			bNicBytes = new byte[iNicNameLength];
        			    			ibNicBytesSize = bufIn.read(bNicBytes);
	        			    		if(iNicNameLength > ibNicBytesSize)
	        			    			bNicBytes = readCompressAll(bufIn,iNicNameLength,ibNicBytesSize,bNicBytes);		        			    			
	        						readNicNameMessage(bNicBytes, projectHandler.sEncoding);
	        						
	        						  // get message
	        				    	    bMsgBytes = new byte[iMsgLength];
	        				    	    ibMsgBytesSize = bufIn.read(bMsgBytes);
	        				    	    if(iMsgLength > ibMsgBytesSize)
	        						    	bMsgBytes = readCompressAll(bufIn,iMsgLength,ibMsgBytesSize,bMsgBytes);
	        	                    readMessage(bMsgBytes, projectHandler.sEncoding);
	        	                    
	        	                    // get TypeDesc
	        	                    bAttDescBytes = new byte[iAttTypeDescLength];
	        	                	ibAttDescBytesSize = bufIn.read(bAttDescBytes);
        			    			if(iAttTypeDescLength > ibAttDescBytesSize)
        			    				bAttDescBytes = readCompressAll(bufIn,iAttTypeDescLength,ibAttDescBytesSize,bAttDescBytes);		        			    				
        	                    readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
        						
        	                    lOffset += iBUFFER_SIZE;
	        					iLine++;
		    					iProgress++;
		    					isMatch = false;
		    					// bWriteFilePath is passed by value, so filterAnalysis cannot
		    					// change the caller's copy; the caller sets it from isMatch, which
		    					// limits the "<@path@>" marker to one per source file.
		    					filterAnalysis(sOpenFile,filterHandler,saveFile,iLine,lFrom,lTo,sRules,sLogics,iColIndexes,sDatas,isTime,sAndOrs,isAdvanceSet,bWriteFilePath);
		    					if(isMatch)
		    						bWriteFilePath = true;
		    					
		    					// Progress fires every ProgressEvent.PROGRESS_EVENT_STANDARD
		    					// records and once more when the source is done.
		    					if(iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD)
		    					{	    					
		        					rcdProgress.iProgressType = 0;
		        					rcdProgress.lCurrent = iLine;
		        					rcdProgress.sSaveFileName = iFilter +"";
		        					if (sZipFile.equals(""))
		        						rcdProgress.sOpenFileName = new File(sFileName).getName();
		        					else
		        						rcdProgress.sOpenFileName = new File(sZipFile).getName();
		        					rcdProgress.lTotalSize = iTotalKb;
		        		            iCurrentKb = (int) (lOffset / 1024);	        		            
		        		            rcdProgress.lCurrentSize = iCurrentKb;
		        					fireProgressValue(rcdProgress);		
		        					iProgress = 0;
		    					}
			        			
			        		}
        			    		
		        			bufIn.close();
		        			
		        		}
		        			
			        		rcdProgress.iProgressType = 0;
        					rcdProgress.lCurrent = iLine;
        					rcdProgress.sSaveFileName = iFilter +"";
        					if (sZipFile.equals(""))
        						rcdProgress.sOpenFileName = new File(sFileName).getName();
        					else
        						rcdProgress.sOpenFileName = new File(sZipFile).getName();
        					rcdProgress.lTotalSize = iTotalKb;
        		            iCurrentKb = (int) (lOffset / 1024);	        		            
        		            rcdProgress.lCurrentSize = iCurrentKb;
        					fireProgressValue(rcdProgress);
        					iProgress = 0;
        				
	        				// bWriteFilePath restarts for the next source so its marker is written
	        				// again on its first match.
	        				bWriteFilePath = false;
			        	zipFile.close();
			        } 
			        catch (Exception ex) 
			        {
			            ex.printStackTrace();
			        }
	        		}
		        	else if(sFileName.endsWith(".gz"))
					{	
		        		// A negative uncompressed size makes the filter skip this gzip source.
		        		long iOrginalFileSize = CommonData.getGZOrginalFileSize(sOpenFile);
						if(iOrginalFileSize < 0)
							continue;
						
				        CommonData.getIntance().getNXGLogType(sFileName);
				        
				        int iBUFFER_SIZE = getBufferSize(filterHandler.projectHandler.iVersion);
		        		
		        		GZIPInputStream gzipIn = new GZIPInputStream(new FileInputStream(new File(sOpenFile)));
		        		int readLen = 0;
		        		
		        		try{
		        			byte[] bBuffers = new byte[iBUFFER_SIZE];
		        			byte[] bNicBytes = null;
		        			byte[] bMsgBytes = null;
		        			byte[] bAttDescBytes = null;
		        			int ibNicBytesSize = 0;
		        			int ibMsgBytesSize = 0;
		        			int ibAttDescBytesSize = 0;
	        			
		        			while ( ((readLen = gzipIn.read(bBuffers, 0, bBuffers.length)) >= 0 ) && !isStop )
		        			{	        			 		
		        				 if(iBUFFER_SIZE > readLen)
		        			 		bBuffers = readCompressAll(gzipIn,iBUFFER_SIZE,readLen,bBuffers);

		        				if(iSize <= 0){
		        					break;
		        				}
		        				
		        				ipsParser(bBuffers, projectHandler.iVersion);
		        				// Lengths are checked against the uncompressed size of the whole
		        				// file; a bad length ends this source through the EOFException
		        				// catch below.
		        				checkFieldLengths(iOrginalFileSize);
		        				
		        				// get Nicname
		        				bNicBytes = new byte[iNicNameLength];		        			    		
		        			    ibNicBytesSize = gzipIn.read(bNicBytes);
				    			if(iNicNameLength > ibNicBytesSize)
    			    				bNicBytes = readCompressAll(gzipIn,iNicNameLength,ibNicBytesSize,bNicBytes);
					    		readNicNameMessage(bNicBytes, projectHandler.sEncoding);
					    			
					    		// get message
						    	bMsgBytes = new byte[iMsgLength];
						    	ibMsgBytesSize = gzipIn.read(bMsgBytes);
						    	if(iMsgLength > ibMsgBytesSize)
						    	bMsgBytes = readCompressAll(gzipIn,iMsgLength,ibMsgBytesSize,bMsgBytes);				    	    
							    readMessage(bMsgBytes, projectHandler.sEncoding);

							    
                          	    // get TypeDesc
                              	bAttDescBytes = new byte[iAttTypeDescLength];
				    			    ibAttDescBytesSize = gzipIn.read(bAttDescBytes);
				    			if(iAttTypeDescLength > ibAttDescBytesSize)
								   	bAttDescBytes = readCompressAll(gzipIn,iAttTypeDescLength,ibAttDescBytesSize,bAttDescBytes);				    	    
				            	readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
				            	
				            	lOffset += iBUFFER_SIZE;
				    			iLine++;
				    			iProgress++;
				    			isMatch = false;
				    			filterAnalysis(sOpenFile,filterHandler,saveFile,iLine,lFrom,lTo,sRules,sLogics,iColIndexes,sDatas,isTime,sAndOrs,isAdvanceSet,bWriteFilePath);
				    			if(isMatch)
				    				bWriteFilePath = true;
				    			if(iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD)
			    					{	    					
			        					rcdProgress.iProgressType = 0;
			        					rcdProgress.lCurrent = iLine;
			        					rcdProgress.sSaveFileName = iFilter +"";
			        					rcdProgress.sOpenFileName = new File(sFileName).getName();
			        					rcdProgress.lTotalSize = iTotalKb;
			        		            iCurrentKb = (int) (lOffset / 1024);	        		            
			        		            rcdProgress.lCurrentSize = iCurrentKb;
			        					fireProgressValue(rcdProgress);		
			        					iProgress = 0;
			    					}
	        				}
	        			}
		        		catch(EOFException ex)
		        		{
		        			System.err.println("[GZIPNXGParser][filterAdvance()] : "+ex.getMessage());
		        		}
	        			
	        			bWriteFilePath = false;
		        		gzipIn.close();
						  	        		
		        	}
					else
					{
						
						int iBUFFER_SIZE = getBufferSize(filterHandler.projectHandler.iVersion);
															
						RandomAccessFile sourceFile = new RandomAccessFile(sOpenFile,"r");	
						byte[] bWrapBytes = new byte[iBUFFER_SIZE];
	        			byte[] bNicBytes = null;
	        			byte[] bMsgBytes = null;
	        			byte[] bAttDescBytes = null;
	        			
	        			int iPos = 0;
						while((iPos = sourceFile.read(bWrapBytes)) > 0 && !isStop)
						{   					
							
							
							iLine++;
		        			iProgress++;	
		        			
		        			ipsParser(bWrapBytes, projectHandler.iVersion);
		        			// For plain files the tail must fit in the bytes left; an EOFException
		        			// here leaves the file loop and ends the whole filter through the
		        			// outer catch.
		        			checkFieldLengths(sourceFile.length() - sourceFile.getFilePointer());
		        			
			        		// get Nicname
		        			bNicBytes = new byte[iNicNameLength];	        			    		
			        		sourceFile.read(bNicBytes);
			        		readNicNameMessage(bNicBytes, projectHandler.sEncoding);
		        			    			
		        			// get message
			    			bMsgBytes = new byte[iMsgLength];	    			    		
			    			sourceFile.read(bMsgBytes);	    			    	    
			    			readMessage(bMsgBytes, projectHandler.sEncoding);
			    			
			    			// get TypeDesc
	        				bAttDescBytes = new byte[iAttTypeDescLength];	        			    		
	        				sourceFile.read(bAttDescBytes);
					    	readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);

						    
						    // Progress for plain files uses the real file pointer.
						    lOffset = sourceFile.getFilePointer();
						    isMatch = false;
		        			filterAnalysis(sOpenFile,filterHandler,saveFile,iLine,lFrom,lTo,sRules,sLogics,iColIndexes,sDatas,isTime,sAndOrs,isAdvanceSet,bWriteFilePath);
		        			if(isMatch)
		        				bWriteFilePath = true;
		        			
		        			if(iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD)
	    					{	    					
	        					rcdProgress.iProgressType = 0;
	        					rcdProgress.lCurrent = iLine;
	        					rcdProgress.sSaveFileName = iFilter +"";
	        					rcdProgress.sOpenFileName = new File(sFileName).getName();
	        					rcdProgress.lTotalSize = iTotalKb;
	        		            iCurrentKb = (int) (lOffset / 1024);	        		            
	        		            rcdProgress.lCurrentSize = iCurrentKb;
	        					fireProgressValue(rcdProgress);		
	        					iProgress = 0;
	    					}
		        			
						}
						rcdProgress.iProgressType = 0;
    					rcdProgress.lCurrent = iLine;
    					rcdProgress.sSaveFileName = iFilter +"";
    					rcdProgress.sOpenFileName = new File(sFileName).getName();
    					rcdProgress.lTotalSize = iTotalKb;
    		            iCurrentKb = (int) (lOffset / 1024);		            
    		            rcdProgress.lCurrentSize = iCurrentKb;
    					fireProgressValue(rcdProgress);
    					iProgress = 0;
	    				
	    				bWriteFilePath = false;
						sourceFile.close();
						
					}
		        	if(sSavePath.indexOf("\\") != -1)
					{
						sSavePath = sSavePath.replace('\\', '/');
					}
					
		        	// After each source a non-empty output is recorded once in vcFilterFile.
		        	if(new File(sSavePath).length() > 0 && !vcFilterFile.contains(sSavePath))
			        	vcFilterFile.add(sSavePath);			        	
			        
		        	if(vcFilterFile.size() == 1)
			        	isResultView = true;	
		        	else
		        		isResultView = false;
		        	
		        	try {
		        		 // A half-second pause follows each source.
		        		 Thread.sleep(500);		            	
		        		} catch (InterruptedException ie) {
		        		     ie.printStackTrace();
		        		}   
		        	
		        }
		        
		        saveFile.close();
				
				if(sSavePath.indexOf("\\") != -1)
				{
					sSavePath = sSavePath.replace('\\', '/');
				}
				
				File fileSave = new File(sSavePath);
	        	// The final output is deleted if empty and otherwise recorded.
	        	if(fileSave.length() <= 0)
	        	{
	        		fileSave.delete();
	        	}
	        	else if(fileSave.length() > 0 && !vcFilterFile.contains(sSavePath))
	        	{        		
		        	vcFilterFile.add(sSavePath);
	        	} 
	        	
	        	if(vcFilterFile.size() == 1)
		        	isResultView = true;
	        	else
	        		isResultView = false;
		}
		catch(EOFException eof)
		{
			System.out.println("EOF reached");
		}
		catch(IOException ioe)
		{
			System.out.println("IO Error "+ioe);
		}
		finally
		{
			try{if(saveFile != null) saveFile.close();}catch(Exception ex){}
		}
	}

	/**
	 * Cuts "archive.zip(entry)" back to the archive path, for example "/logs/a.zip(b.log)" gives
	 * "/logs/a.zip"; a path with no ".zip(" after its first character is returned unchanged.
	 */
	private String toZipPath(String sPath)
	{
		int iZip = sPath.toLowerCase().indexOf(".zip(");
		return iZip > 0 ? sPath.substring(0, iZip + 4) : sPath;
	}

	/**
	 * Rejects negative lengths and, when lLimit is 0 or more, tails longer than lLimit; a negative
	 * lLimit, such as an unknown zip entry size of -1, skips the size check. Example: 4+12+8 = 24
	 * against a limit of 20 throws.
	 */
	private void checkFieldLengths(long lLimit) throws EOFException
	{
		if(iNicNameLength < 0 || iMsgLength < 0 || iAttTypeDescLength < 0)
			throw new EOFException("Invalid record field length");
		if(lLimit >= 0 && (long) iNicNameLength + iMsgLength + iAttTypeDescLength > lLimit)
			throw new EOFException("Record field length exceeds available data");
	}
	/*
	 * Checks the current log line against the active filter rules and writes
	 * matching lines, preceded by the source file header when needed, to the
	 * output file.
	 */
	private void filterAnalysis(String sOpenFile,
			FilterHandler filterHandler, RandomAccessFile rf2,
			int iLine, long lFrom, long lTo, String sRules[], String sLogics[],
			int iColIndexes[],
			String sDatas[], boolean isTime, String sAndOrs[],
			boolean isAdvanceSet, boolean bWriteFilePath) throws IOException {
		// Regex mode matches against the space-joined record and does not call setParsingData. The
		// other modes fill vcParsingData first and then call isMatch with the full rule arrays.
		// Each match increments iFilter and writes the CSV line, preceded by a "<@path@>" marker
		// when the output is a named file shared by several sources and no marker was written for
		// this source yet.
		String sString = null;
		if (filterHandler.isRegExp) {
			isMatch = isMatchRegularExpresstion(toRegulaExString());

			if (isMatch) {
				iFilter++;
				if (!filterHandler.sSaveFileName.equals("")
						&& filterHandler.vcFile.size() > 1 && !bWriteFilePath)
				{
					rf2.write(("<@" + sOpenFile + "@>" + "\n").getBytes());
					bWriteFilePath = true;
				}
				rf2.write(toCSV().getBytes());
			}
		} else {
			sString = toRegulaExString();
			// ONLY_AND uses the first item as a quick test: for text rules an include needs its
			// data to occur in the space-joined record before isMatch runs, an exclude goes
			// straight to isMatch, and other rule names leave isMatch false. Logic containing > or
			// < skips the quick test.
			if (iAndOr == ONLY_AND) {
				if (sLogics[0].trim().indexOf(">") == -1
						&& sLogics[0].trim().indexOf("<") == -1) {
					if (sRules[0].toLowerCase().equals("include")
							&& sString.indexOf(sDatas[0]) != -1) {
						setParsingData(iLine, isAdvanceSet);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics,
								iColIndexes, sDatas, isTime, sAndOrs);
					} else if (sRules[0].toLowerCase().equals("exclude")) {
						setParsingData(iLine, isAdvanceSet);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics,
								iColIndexes, sDatas, isTime, sAndOrs);
					}
				} else {
					setParsingData(iLine, isAdvanceSet);
					isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes,
							sDatas, isTime, sAndOrs);
				}

				if (isMatch) {
					iFilter++;
					if (!filterHandler.sSaveFileName.equals("")
							&& filterHandler.vcFile.size() > 1
							&& !bWriteFilePath)
					{
						rf2.write(("<@" + sOpenFile + "@>" + "\n").getBytes());
						bWriteFilePath = true;
					}
					rf2.write(toCSV().getBytes());
				}
			} else if (iAndOr == ONLY_OR) {
				// ONLY_OR tries the quick test for each item in turn and stops at the first pass
				// where isMatch succeeds, so a record is written at most once.
				for (int index = 0; index < sAndOrs.length; index++) {
					if (sLogics[index].trim().indexOf(">") == -1
							&& sLogics[index].trim().indexOf("<") == -1) {
						if (sRules[index].toLowerCase().equals("include")
								&& sString.indexOf(sDatas[index]) != -1) {
							setParsingData(iLine, isAdvanceSet);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics,
									iColIndexes, sDatas, isTime, sAndOrs);
						} else if (sRules[index].toLowerCase().equals("exclude")) {
							setParsingData(iLine, isAdvanceSet);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics,
									iColIndexes, sDatas, isTime, sAndOrs);
						}
					} else {
						setParsingData(iLine, isAdvanceSet);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics,
								iColIndexes, sDatas, isTime, sAndOrs);
					}

					if (isMatch) {
						iFilter++;
						if (!filterHandler.sSaveFileName.equals("")
								&& filterHandler.vcFile.size() > 1
								&& !bWriteFilePath)
						{
							rf2
									.write(("<@" + sOpenFile + "@>" + "\n")
											.getBytes());
							bWriteFilePath = true;
						}
						rf2.write(toCSV().getBytes());
						break;
					}
				}
			} else {
				// AND_OR has no quick test; isMatch decides directly.
				setParsingData(iLine, isAdvanceSet);
				isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes,
						sDatas, isTime, sAndOrs);
				if (isMatch) {
					iFilter++;
					if (!filterHandler.sSaveFileName.equals("")
							&& filterHandler.vcFile.size() > 1
							&& !bWriteFilePath)
					{
						rf2.write(("<@" + sOpenFile + "@>" + "\n").getBytes());
						bWriteFilePath = true;
					}
					rf2.write(toCSV().getBytes());
				}
			}
		}

	}

    /*
     * 필터 결과를 DB에 저장한다.
     */
    @Override
    public void filterDBWizard(ProjectHandler projectHandler, Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler, DBPropertiesHandler dbHandler) {
        // Runs the filter patterns over the scheduled files and stores matches in per-pattern
        // database tables. It builds the column list, connects and creates tables, prepares rule
        // arrays per pattern as filter does, then decodes each record and hands it to
        // filterDBAnalysis. Buffered rows are inserted after each zip entry or file, and a
        // master-table record and a completion entry in vcAnalysisHandler are written per file.
        // The connection is closed in the finally block.
        isStop = false;
        iFilter = 0;
        lAnalyzedFileSize = 0;
        this.projectHandler = projectHandler;
        // 컬럼 필터 패턴
        vcTempColPattern = null;
        vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
        isAdvanceSetting = isAdvanceSetting();

        // 프로젝트 설정 창의 컬럼이름을 가져온다.
        Vector<String> vcTmpColumns = new Vector<String>();
        // Column names follow the patterns: "{delete}" columns are dropped, a "{split}" pattern
        // adds "Name Split" plus numbered "Name SplitN" columns for the count CommonData.search
        // returns, one fewer when "{string}" is absent, and other patterns keep the column name.
        for ( int i = 0, iIndex = 0; i < projectHandler.logHandler.vcColName.size(); i++ ) {
            if ( !vcTempColPattern.get(i).equals("{delete}") ) {
                if ( vcTempColPattern.get(i).toString().indexOf("{split}") != -1 ) {
                    vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex) + " Split");
                    int iCount = CommonData.search(vcTempColPattern.get(i).toString(), "{split}");
                    if ( vcTempColPattern.get(i).toString().indexOf("{string}") == -1 ) {
                        iCount--;
                    }
                    for ( int k = 0; k < iCount; k++ ) {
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

        JDBCConnect connect = JDBCConnect.getInstance();
        try {
            connect.connect(dbHandler.sDriver, dbHandler.sURL, projectHandler.sDBName, dbHandler.sId, dbHandler.sPw);
            connect.createMasterTable(projectHandler.sDBName);
            connect.createProjectTableForWV("rc");
            connect.insertProjectTableForWV("rc", projectHandler.sDBName, projectHandler.sDBName);

            int iPatternCount = vcPatternHandler.size();
            mapFilter.clear();
            // 문자열 필터
            String[][] sRules = new String[iPatternCount][];
            String[][] sLogics = new String[iPatternCount][];
            int[][] iColIndexes = new int[iPatternCount][];
            String[][] sDatas = new String[iPatternCount][];
            String[][] sColNames = new String[iPatternCount][];
            String[][] sAndOrs = new String[iPatternCount][];
            // 날짜 필터
            long[] lFrom = new long[iPatternCount];
            long[] lTo = new long[iPatternCount];
            boolean[] isTime = new boolean[iPatternCount];

            Vector<String>[] vcAndOr = new Vector[iPatternCount];

            sRegExps = new String[iPatternCount];
            String[] sID = new String[iPatternCount];
            boolean[] isRegExps = new boolean[iPatternCount];

            int[] iAndOrs = new int[iPatternCount];

            for ( int i = 0; i < vcPatternHandler.size(); i++ ) {
                FilterHandler filterHandler = (FilterHandler) vcPatternHandler.get(i);
                int iSize = filterHandler.vcItem.size();
                sRules[i] = new String[iSize];
                sLogics[i] = new String[iSize];
                iColIndexes[i] = new int[iSize];
                sDatas[i] = new String[iSize];
                sColNames[i] = new String[iSize];
                sAndOrs[i] = new String[iSize];
                if ( filterHandler.isDateCheck ) {
                    lFrom[i] = getFilterDate(filterHandler, 0);
                    lTo[i] = getFilterDate(filterHandler, 1);
                }
                isTime[i] = filterHandler.isDateCheck;
                sID[i] = filterHandler.sId;
                isRegExps[i] = filterHandler.isRegExp;

                if ( !filterHandler.isRegExp ) {
                    iAndOrs[i] = ONLY_AND;
                    vcAndOr[i] = new Vector(iSize);
                    for ( int j = 0; j < iSize; j++ ) {
                        Vector vcTemp = (Vector) filterHandler.vcItem.get(j);
                        sDatas[i][j] = vcTemp.get(0).toString().trim();
                        iColIndexes[i][j] = Integer.parseInt(vcTemp.get(1).toString().trim());
                        sColNames[i][j] = vcTemp.get(2).toString().trim();
                        sLogics[i][j] = vcTemp.get(3).toString().trim();
                        sRules[i][j] = vcTemp.get(4).toString().trim();
                        sAndOrs[i][j] = vcTemp.get(5).toString().trim();
                        if ( j < iSize - 1 ) {
                            vcAndOr[i].add(sAndOrs[i][j]);
                        }
                    }
                    // Same joiner rules as filter; with neither AND nor OR the mode stays
                    // ONLY_AND.
                    if ( vcAndOr[i].contains("AND") && vcAndOr[i].contains("OR") ) {
                        iAndOrs[i] = AND_OR;
                    } else if ( vcAndOr[i].contains("AND") ) {
                        iAndOrs[i] = ONLY_AND;
                    } else if ( vcAndOr[i].contains("OR") ) {
                        iAndOrs[i] = ONLY_OR;
                    }
                } else {
                    sRegExps[i] = filterHandler.vcItem.get(0).toString();
                }
                // 공통관련
                connect.createFilterTable(filterHandler, projectHandler.sDBName, filterHandler.sId, projectHandler.logHandler.vcColName, dbTypeHandler, projectHandler.sEncoding);
            }

            long lOffset = 0;
            int iLine = 0;
            int iProgress = 0;
            int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
            setByteOrder(projectHandler.iVersion);

            File[] scheduleFilse = this.getScheduleFiles(connect, projectHandler.sDBName, projectHandler.sDirPath, dbHandler, null);
            long lFileTotalSize = 0;
            // Total size across files: entry sizes for zip, uncompressed size for gzip, file
            // length otherwise; it sets the KB total for progress.
            for ( File fTmp : scheduleFilse ) {
                if ( fTmp.getName().endsWith(".zip") ) {
                    ZipFile zfile = new ZipFile(fTmp);
                    ZipEntry ze = null;
                    for ( Enumeration e = zfile.getEntries(); e.hasMoreElements(); ) {
                        ze = (ZipEntry) e.nextElement();
                        lFileTotalSize += ze.getSize();
                    }
                    zfile.close();
                } else if ( fTmp.getName().endsWith(".gz") ) {
                    lFileTotalSize += CommonData.getGZOrginalFileSize(fTmp.getAbsolutePath());
                } else {
                    lFileTotalSize += fTmp.length();
                }
            }
            int iTotalKb = (int) (lFileTotalSize / 1024);

            // Nothing is analysed when the total is 0; the finally block still closes the
            // connection.
            if ( lFileTotalSize == 0 ) {
                System.err.println("[TextParser][filterDBWizard] 분석할 파일 존재하지 않음.");
                return;
            }

            fAnalyzedFiles = scheduleFilse;
            long lStartTime = 0;
            long lEndTime = 0;
            String sFormat = "";
            String sFormatWeek = "";
            String sAnalyzedDate = "";
            vcAnalysisHandler.clear();
            for ( File fScheduleFile : scheduleFilse ) {

                // The analysed-date entry uses the current day and week, not dates taken from the
                // log.
                vcAnalyzedDates = new Vector();
                Calendar cal = Calendar.getInstance();
                sFormat = defaultSdfDay.format(cal.getTime());
                sFormatWeek = getCalToString("yyyyMM0W", cal);
                sAnalyzedDate = sFormat + "|" + sFormatWeek;
                vcAnalyzedDates.add(sAnalyzedDate);
                lStartTime = Calendar.getInstance().getTimeInMillis();

                AnalysisCompletedHandler completedHandler = new AnalysisCompletedHandler();
                completedHandler.sStartTime = analysisSdf.format(new Date());
                completedHandler.sServerName = projectHandler.sServerName;
                completedHandler.sProjectID = projectHandler.sUniqueID;
                completedHandler.sProjectName = projectHandler.sName;
                completedHandler.sJobName = projectHandler.sJobName;
                completedHandler.iJobKind = 0;

                String sAnalyzedFile = fScheduleFile.getAbsolutePath();
                System.err.println("   sAnalyzedFile : " + sAnalyzedFile);
                int iPos = 0;
                int iLogFlag = 0;

                // The log type is passed on to filterDBAnalysis for zip files; gzip and plain
                // files pass 0.
                iLogFlag = CommonData.getIntance().getNXGLogType(sAnalyzedFile);
                byte[] bBuffers = new byte[iBUFFER_SIZE];
                byte[] bNicBytes = null;
                byte[] bMsgBytes = null;
                byte[] bAttDescBytes = null;
                if ( sAnalyzedFile.endsWith(".zip") ) {    //Zip
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                    proHandler.lTotalSize = iTotalKb;

                    proHandler.lCurrentSize = 0;
                    fireProgressValue(proHandler);
                    Thread.sleep(500);

                    ZipEntry ze = null;
                    int l = 0;
                    ZipFile zfile = new ZipFile(new File(sAnalyzedFile));
                    for ( Enumeration e = zfile.getEntries(); e.hasMoreElements() && !isStop; ) {
                        ze = (ZipEntry) e.nextElement();
                        // lAnalyzedFileSize adds up the sizes of the archive's entries.
                        lAnalyzedFileSize += ze.getSize();

                        BufferedInputStream bis = new BufferedInputStream(zfile.getInputStream(ze));

                        isStop = false;
                        while ( ((l = bis.read(bBuffers, 0, iBUFFER_SIZE)) >= 0) && !isStop ) {
                            if ( iBUFFER_SIZE > l ) {
                                bBuffers = readCompressAll(bis, iBUFFER_SIZE, l, bBuffers);
                            }
                            ipsParser(bBuffers, projectHandler.iVersion);
                            bNicBytes = new byte[iNicNameLength];
                            int ibNicBytesSize = bis.read(bNicBytes);
                            if ( iNicNameLength > ibNicBytesSize ) {
                                bNicBytes = readCompressAll(bis, iNicNameLength, ibNicBytesSize, bNicBytes);
                            }
                            readNicNameMessage(bNicBytes, projectHandler.sEncoding);
                            bMsgBytes = new byte[iMsgLength];
                            int ibMsgBytesSize = bis.read(bMsgBytes);
                            if ( iMsgLength > ibMsgBytesSize ) {
                                bMsgBytes = readCompressAll(bis, iMsgLength, ibMsgBytesSize, bMsgBytes);
                            }
                            readMessage(bMsgBytes, projectHandler.sEncoding);
                            bAttDescBytes = new byte[iAttTypeDescLength];
                            int ibAttDescBytesSize = bis.read(bAttDescBytes);
                            if ( iAttTypeDescLength > ibAttDescBytesSize ) {
                                bAttDescBytes = readCompressAll(bis, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);
                            }
                            readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
                            lOffset += iBUFFER_SIZE;
                            iLine++;
                            iProgress++;
                            isMatch = false;

                            filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, vcTmpColumns.size());
                            if ( iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD ) {  // 5만건 처리
                                iProgress = 0;
                                proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                                proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                                proHandler.iJobKind = 0;
                                proHandler.sServerName = projectHandler.sServerName;
                                proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                                proHandler.sProjectName = projectHandler.sName;
                                proHandler.sJobName = projectHandler.sJobName;
                                proHandler.lTotalSize = iTotalKb;
                                proHandler.lCurrentSize = lOffset / 1024;
                                fireProgressValue(proHandler);
                                Thread.sleep(500);
                            }
                        }
                        bis.close();
                        // Rows buffered for this entry are inserted and the match counter restarts
                        // for the next entry.
                        dbInsertAll(connect, vcTmpColumns.size());
                        System.err.println("Filter Completed : " + iFilter);
                        iFilter = 0;
                    }
                    zfile.close();
                } else if ( sAnalyzedFile.endsWith(".gz") ) {
                    lAnalyzedFileSize = CommonData.getGZOrginalFileSize(sAnalyzedFile);
                    // The gzip stream uses a 5000-byte input buffer.
                    GZIPInputStream gin = new GZIPInputStream(new FileInputStream(new File(sAnalyzedFile)), 5000);
                    int l = 0;
                    isStop = false;
                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                    proHandler.lTotalSize = iTotalKb;

                    proHandler.lCurrentSize = 0;
                    fireProgressValue(proHandler);
                    Thread.sleep(500);
                    while ( ((l = gin.read(bBuffers, 0, iBUFFER_SIZE)) >= 0) && !isStop ) {
                        if ( iBUFFER_SIZE > l ) {
                            bBuffers = readCompressAll(gin, iBUFFER_SIZE, l, bBuffers);
                        }
                        ipsParser(bBuffers, projectHandler.iVersion);
                        bNicBytes = new byte[iNicNameLength];
                        int ibNicBytesSize = gin.read(bNicBytes);
                        if ( iNicNameLength > ibNicBytesSize ) {
                            bNicBytes = readCompressAll(gin, iNicNameLength, ibNicBytesSize, bNicBytes);
                        }
                        readNicNameMessage(bNicBytes, projectHandler.sEncoding);
                        bMsgBytes = new byte[iMsgLength];
                        int ibMsgBytesSize = gin.read(bMsgBytes);
                        if ( iMsgLength > ibMsgBytesSize ) {
                            bMsgBytes = readCompressAll(gin, iMsgLength, ibMsgBytesSize, bMsgBytes);
                        }
                        readMessage(bMsgBytes, projectHandler.sEncoding);
                        bAttDescBytes = new byte[iAttTypeDescLength];
                        int ibAttDescBytesSize = gin.read(bAttDescBytes);
                        if ( iAttTypeDescLength > ibAttDescBytesSize ) {
                            bAttDescBytes = readCompressAll(gin, iAttTypeDescLength, ibAttDescBytesSize, bAttDescBytes);
                        }
                        readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
                        lOffset += iBUFFER_SIZE;
                        iLine++;
                        iProgress++;
                        isMatch = false;

                        filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, 0, isAdvanceSetting, vcTmpColumns.size());
                        if ( iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD ) {  // 5만건 처리
                            iProgress = 0;
                            proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                            proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                            proHandler.iJobKind = 0;
                            proHandler.sServerName = projectHandler.sServerName;
                            proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                            proHandler.sProjectName = projectHandler.sName;
                            proHandler.sJobName = projectHandler.sJobName;
                            proHandler.lTotalSize = iTotalKb;
                            proHandler.lCurrentSize = lOffset / 1024;
                            fireProgressValue(proHandler);
                            Thread.sleep(500);
                        }
                    }
                    dbInsertAll(connect, vcTmpColumns.size());
                    System.err.println("Filter Completed : " + iFilter);
                    gin.close();
                } else {
                    lAnalyzedFileSize = new File(sAnalyzedFile).length();
                    RandomAccessFile fin = new RandomAccessFile(sAnalyzedFile, "r");

                    ProgressRecord proHandler = new ProgressRecord();
                    proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                    proHandler.iJobKind = 0;
                    proHandler.sServerName = projectHandler.sServerName;
                    proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                    proHandler.sProjectName = projectHandler.sName;
                    proHandler.sJobName = projectHandler.sJobName;
                    proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                    proHandler.lTotalSize = iTotalKb;
                    proHandler.lCurrentSize = 0;
                    fireProgressValue(proHandler);
                    Thread.sleep(500);

                    while ( (iPos = fin.read(bBuffers, 0, iBUFFER_SIZE)) > 0 && !isStop ) {
                        iLine++;
                        iProgress++;
                        ipsParser(bBuffers, projectHandler.iVersion);

                        bNicBytes = new byte[iNicNameLength];
                        fin.read(bNicBytes);
                        readNicNameMessage(bNicBytes, projectHandler.sEncoding);
                        bMsgBytes = new byte[iMsgLength];
                        fin.read(bMsgBytes);
                        readMessage(bMsgBytes, projectHandler.sEncoding);
                        bAttDescBytes = new byte[iAttTypeDescLength];
                        fin.read(bAttDescBytes);
                        readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);


                        lOffset = fin.getFilePointer();
                        isMatch = false;
                        filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, 0, isAdvanceSetting, vcTmpColumns.size());
                        if ( iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD ) {  // 5만건 처리
                            iProgress = 0;
                            proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
                            proHandler.sOpenFileName = new File(sAnalyzedFile).getName();
                            proHandler.iJobKind = 0;
                            proHandler.sServerName = projectHandler.sServerName;
                            proHandler.sProjectID = projectHandler.sUniqueID;                                    // Open한 프로젝트 ID
                            proHandler.sProjectName = projectHandler.sName;
                            proHandler.sJobName = projectHandler.sJobName;
                            proHandler.lTotalSize = iTotalKb;
                            proHandler.lCurrentSize = lOffset / 1024;
                            fireProgressValue(proHandler);
                            Thread.sleep(500);
                        }
                    }
                    dbInsertAll(connect, vcTmpColumns.size());
                    System.err.println("Filter Completed : " + iFilter);
                    fin.close();
                }
                lEndTime = Calendar.getInstance().getTimeInMillis();

                connect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID, projectHandler.sJobName, "Filter", vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(), iLine, lStartTime, lEndTime);

                // Outcome precedence: a parse error is a failure, then a stop, otherwise success.
                if ( isParsingError() ) {
                    completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
                } else if ( isStop() ) {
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
            }

        } catch ( Exception ex ) {
            ex.printStackTrace();
        } finally {
            if ( connect != null ) {
                connect.closeDB();
            }
        }

    }
	
	/**
	 * Evaluates the current record against every pattern in turn and inserts it into that
	 * pattern's table for each match, so one record can land in several tables. The logic mirrors
	 * filterAnalysis, except that the quick substring test runs on the comma-separated line and
	 * regex mode sets sRegularExp from sRegExps before matching.
	 */
	private void filterDBAnalysis(JDBCConnect connect, long[] lFrom, long[] lTo, String[] sID, boolean[] isRegExps, String[][] sRules, String[][] sLogics, int[][] iColIndexes, String[][] sDatas, boolean[] isTime, String[][] sAndOrs, int[] iAndOrs, int iLogFlag, boolean isAdvanceSet, int iColCount) {				
		String sString = null;						
		for(int i=0;i<sID.length;i++){				
			isMatch = false; // 초기화 
			sString = toCSV();
			if(isRegExps[i]){							
				sRegularExp = sRegExps[i];
				isMatch = isMatchRegularExpresstion(toRegulaExString());					
				if(isMatch){						
					// vcParsingData is filled only after a regex match, since insertFilterData
					// takes it as the row.
					setParsingData(0, isAdvanceSet);
					insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);									
				}
			} else if(iAndOrs[i]==ONLY_AND) {				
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
				if(iAndOrs[i]==ONLY_OR) {								
					for(int k=0;k<sAndOrs[i].length;k++) {						
						if((sLogics[i][k].trim().indexOf(">")==-1) &&  (sLogics[i][k].trim().indexOf("<")==-1)) {						
							if((sRules[i][k].toLowerCase().equals("include")) && sString.indexOf(sDatas[i][k])!=-1) {
								setParsingData(0, isAdvanceSet);
								isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);
							} else if(sRules[i][k].toLowerCase().equals("exclude")){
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
					setParsingData(0, isAdvanceSet);
					isMatch = isMatch(lFrom[i], lTo[i], sRules[i], sLogics[i], iColIndexes[i], sDatas[i], isTime[i], sAndOrs[i]);					
					if(isMatch) {
						insertFilterData(connect, iColCount, mapFilter, sID[i], vcParsingData);																	
					} 					
				}
			}																	
		}																
	}

	/**
	 * Builds a report from reportHandler.sCurrentFile: a zip entry, a gzip file or a plain file is
	 * streamed through runReport, mapReport is inserted if it holds anything, and a final progress
	 * record with the current size equal to the total signals the end. A null parameter does
	 * nothing; I/O errors are printed.
	 */
	@Override
	public void report(Object objParam) {						
		if(objParam==null)
			return;
						
		// mapReport is cleared first so results from an earlier report do not mix in.
		if(!mapReport.isEmpty())
			mapReport.clear();

		try {
			super.report(objParam);
			vcTempColPattern = null;
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();					
			isAdvanceSetting = isAdvanceSetting(); // 고급 설정인지 체크 
			reportHandler = (ReportHandler) objParam;					
			setByteOrder(reportHandler.iVersion);
		
			int iLine = 0;
			int iBUFFER_SIZE;
			lOffsetTemp = 0;
			long lTotSize;

			iFilter = 0;
			String sName, sFileName;
						
			String sOpenFile = reportHandler.sCurrentFile;
			if(sOpenFile.indexOf("\\")!=-1) // 파일이름 체크하고!																			
				sOpenFile = sOpenFile.replace('\\', '/');			
			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = 0;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = "0";
			
			if(sOpenFile.endsWith(".zip")) {
				ZipFile zfile = new ZipFile(sOpenFile);
				DataInputStream bis = null;
				try {
				// The zip entry comes from reportHandler.sZipFile; a stop before reading returns
				// early, and the finally block closes the streams.
				ZipEntry ze = getZipEntry(zfile, sOpenFile, reportHandler.sZipFile);		
				bis = new DataInputStream(zfile.getInputStream(ze));
				sName = ze.getName();
					
				CommonData.getIntance().getNXGLogType(sName); 				
				iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);				
				lTotSize = ze.getSize();
				int iCurrentKb = 0, iTotalKb = (int)(lTotSize/1024);
				
				proHandler.sOpenFileName = sName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = iCurrentKb;
				fireProgressValue(proHandler);			
				if(isStop)					
					return;
				runReport(bis, true, isAdvanceSetting, iBUFFER_SIZE, reportHandler, proHandler);				
				zfile.close();
				bis.close();
				} finally {
					if(bis != null)
						bis.close();
					zfile.close();
				}
			} else if(sOpenFile.endsWith(".gz")) {
				GZIPInputStream gin = null;
				sFileName = new File(sOpenFile).getName();													
				lTotSize = CommonData.getGZOrginalFileSize(sOpenFile);
				int iCurrentKb = 0, iTotalKb = (int) (lTotSize/1024);								
				CommonData.getIntance().getNXGLogType(sFileName); 				  
				iBUFFER_SIZE = getBufferSize(reportHandler.iVersion);	
				
				// The gzip stream uses a 50000-byte input buffer.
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
				// Plain files go through a FileInputStream without the short-read top-up used for
				// compressed input.
				runReport(fin, false, isAdvanceSetting, iBUFFER_SIZE, reportHandler, proHandler);
				
				fin.close();
			}			
			
			if(!mapReport.isEmpty()) 
				insertData(mapReport);
			
			// 종료 인식을 위한 정보를 넘겨줌 
			proHandler.lCurrent = iLine;
			proHandler.sSaveFileName = iFilter+"";				
			proHandler.lCurrentSize = proHandler.lTotalSize;
			fireProgressValue(proHandler);
								
		} catch(EOFException eof) {
			System.out.println("EOF reached");								
		} catch (IOException ioe) {
			System.out.println("IO Error " +ioe);
		}								
	}
	
	/**
	 * Streams records for the report in reportHandler: the header is parsed, the three tails read
	 * with readFieldBytes, the row built, and isMatchs with setMultiLineReport update the report
	 * for each record. Bytes consumed accumulate in lOffsetTemp, and progress fires every
	 * PROGRESS_EVENT_STANDARD records in KB.
	 */
	private void runReport(InputStream input, boolean isCompress, boolean isAdvanceSetting, int iBUFFER_SIZE, ReportHandler reportHandler, ProgressRecord proHandler) throws IOException {			
		byte[] bBuffers = new byte[iBUFFER_SIZE];
		int iLine=0, iRet=-1;
		
		while (((iRet = input.read(bBuffers, 0, bBuffers.length)))>=0){						
			if(isStop)
				break;
			
			// Compressed input has its header topped up, after which iRet counts as a full header.
			if(iBUFFER_SIZE > iRet && isCompress){
				bBuffers = readCompressAll(input,iBUFFER_SIZE,iRet,bBuffers);
				iRet = bBuffers.length;
			}	
			
			ipsParser(bBuffers, projectHandler.iVersion);
												
			// readFieldBytes loops until the field is complete, so short stream reads do not
			// misalign the next header.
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
			
			// Example: a 48-byte header with fields of 4, 12 and 8 bytes adds 72 to lOffsetTemp.
			lOffsetTemp += iRet + ibNicBytesSize + ibMsgBytesSize + ibAttDescBytesSize;
			
			if(iLine%ProgressEvent.PROGRESS_EVENT_STANDARD==0){
				proHandler.iProgressType = 0;
				proHandler.lCurrent = iLine;
				proHandler.sSaveFileName = iFilter+"";
				proHandler.lCurrentSize = (int) (lOffsetTemp/1024);
				fireProgressValue(proHandler);
			}
		}
	}	

	/**
	 * Same as the InputStream readBytes, except that the chunk array is also sized min(iLength,
	 * 8192); a zero length returns an empty array without reading, and a negative one throws
	 * IOException.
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
	
	/**
	 * Produces the same comma-separated line as toCSV.
	 */
	@Override
	public String toString(){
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
		
	/**
	 * Space-separated form of the 15 values with no trailing newline, used for regular-expression
	 * matching and for the include quick test in filterAnalysis.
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


	/**
	 * The 15 values joined by commas and ending in a newline; of the text fields, only the message
	 * has its commas replaced, in readMessage.
	 */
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
	
	/**
	 * Reads every record of each file in vcFile until stopped and delivers rows to listeners in
	 * batches of iCount through READING events, a STOP event when stopped, and a COMPLETE event at
	 * the end. Zip files are read entry by entry; other files are read with RandomAccessFile.
	 * Errors set isParsingError and iErrorType.
	 */
	@Override
	public void readLog(ProjectHandler projectHandler, Vector vcFile, int iCount, int iSkip){
		this.projectHandler = projectHandler;


		arData.clear();					

		RandomAccessFile rf = null;
		
		try {	
			int iLine = 0, iRet=-1, iTotal=0, iSize=0;
			int iBUFFER_SIZE = 0;						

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

						// iLine restarts with each entry while arData carries over, so one batch
						// can hold rows from more than one entry.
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
							readNicNameMessage(readBytes(bin, iNicNameLength), projectHandler.sEncoding);
							readMessage(readBytes(bin, iMsgLength), projectHandler.sEncoding);
							readAttTypeDescMessage(readBytes(bin, iAttTypeDescLength), projectHandler.sEncoding);
							setParsingData(iLine, false);								
							// setParsingData refills the same Vector for each record, so a clone
							// is stored.
							arData.add(vcParsingData.clone());

							if(iLine==iCount){							
								// Listeners run inside fireFileRead and the list is cleared right
								// after it returns, so a listener that keeps the rows must copy
								// them.
								fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
								arData.clear();
								iLine = 0;								
							}
						}							
					}

					zfile.close();
					if(!isStop) {						
						if(!arData.isEmpty())
							fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
					} else {
						// 서비스를 강제로 중지시켰다는 메세지를 날린다. 
						fireFileRead(projectHandler, ReadFileEvent.STOP, arData, sFile);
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
						readNicNameMessage(readBytes(rf, iNicNameLength), projectHandler.sEncoding);
						readMessage(readBytes(rf, iMsgLength), projectHandler.sEncoding);
						readAttTypeDescMessage(readBytes(rf, iAttTypeDescLength), projectHandler.sEncoding);
						iTotal++;
						
						setParsingData(iTotal, false);
						arData.add(vcParsingData.clone());
						
						if(iTotal==iCount){							
							fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
							arData.clear();
							iTotal = 0;								
						}
					} // while					
					
					rf.close();				
					if(!isStop) {
						if(!arData.isEmpty())
							fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
					} else {
						// 서비스를 강제로 중지시켰다는 메세지를 날린다. 
						fireFileRead(projectHandler, ReadFileEvent.STOP, arData, sFile);
					}
				}			 
			}
			
			// 다 읽었으면 1로 종료시그널을 날린다. 
			if(!isStop)
				fireFileRead(projectHandler, ReadFileEvent.COMPLETE, arData, null);			
		} catch(EOFException eof) {
			System.out.println("EOF reached");								
		} catch (FileNotFoundException fe) {
			isParsingError = true;
			iErrorType = 1;
			System.out.println("[BinNXGParser][read]FileNotFoundException : "+fe);
		} catch (IOException ioe) {
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_IO;
			System.out.println("IO Error " +ioe);
		} catch(Exception ex){
			ex.printStackTrace();
			System.out.println("[BinNxgParser][read(ProejctHandler o)]");
			isParsingError = true;
			iErrorType = 0;
		} finally{
		  try {
		    if(rf!=null)
		      rf.close();
		  } catch (Exception e) {
		  }
		}				
	}
	
	/**
	 * Runs the report patterns in vcPatternHandler over the scheduled files and stores the results
	 * in the database. It connects and creates report tables, then streams each zip entry, gzip
	 * file or plain file through the eight-argument runReport, writing a master-table record and a
	 * completion entry per file. A failure on one file is recorded as failed and the next file is
	 * processed; the connection is closed at the end.
	 */
	@Override
	public void reportDBWizard(ProjectHandler project, Vector vcPatternHandler,
			DBPropertiesHandler prepertiesHandler)  {
		lAnalyzedFileSize = 0L;
		int iBufferSize = getBufferSize(project.iVersion);
		setByteOrder(project.iVersion);
		JDBCConnect jdbConnect = JDBCConnect.getInstance();
		jdbConnect.initalReport();
		projectHandler = project;
		vcTempColPattern = null;
		vcTempColPattern = (Vector) project.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		try {
			jdbConnect.connect(prepertiesHandler.sDriver, prepertiesHandler.sURL, project.sDBName,
					prepertiesHandler.sId, prepertiesHandler.sPw);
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
		// sdf is dropped when no date format is configured; runReport then stamps records with the
		// current time.
		SimpleDateFormat sdf = new SimpleDateFormat(project.logHandler.sDateFormat);
		if (sDateFormat == null || sDateFormat.equals("")) {
			sdf = null;
		}
		File[] scheduleFilse = getScheduleFiles(jdbConnect, project.sDBName, project.sDirPath, prepertiesHandler, null);
		long lFileTotalSize = getFileSize(scheduleFilse);
		if (lFileTotalSize == 0L) {
			System.err.println("[BinaryNXGIpsParser][reportDBWizard] \ubd84\uc11d\ud560 \ud30c\uc77c \uc874\uc7ac\ud558\uc9c0 \uc54a\uc74c.");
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
					// With a date format configured, each report's time table is keyed to the date
					// column.
					if (!"".equals(project.logHandler.sDateFormat)) {
						//시간설정시
						rptHandler.setTimeTable(project.logHandler.iDateFormatColIndex);
					}
					jdbConnect.createReportTables(rptHandler, project.sDBName, project.sEncoding);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				System.out.println("fail create tables.");
				jdbConnect.closeDB();
				return;
			}
		}
		long lStartTime = 0L;
		long lEndTime = 0L;
		long lAnLine = 0L;
		defaultSdfDay.format(Calendar.getInstance().getTime());
		getCalToString("yyyyMM0W", Calendar.getInstance());
		ProgressRecord proHandler = new ProgressRecord();
		proHandler.iProgressType = CommonData.PROGRESS_DBWIZARD;
		proHandler.iJobKind = 1;
		proHandler.sServerName = projectHandler.sServerName;
		proHandler.sProjectID = projectHandler.sUniqueID;
		proHandler.sProjectName = projectHandler.sName;
		proHandler.sJobName = projectHandler.sJobName;
		// The total here is in bytes, matching the byte counts runReport reports as progress.
		proHandler.lTotalSize = lFileTotalSize;
		proHandler.lCurrentSize = 0L;
		fireProgressValue(proHandler);
		InputStream input = null;
		vcAnalysisHandler.clear();
		for (File fScheduleFile : scheduleFilse) {
			vcAnalyzedDates = new Vector<>();
			AnalysisCompletedHandler completedHandler = new AnalysisCompletedHandler();
			completedHandler.sStartTime = analysisSdf.format(new Date());
			completedHandler.sServerName = projectHandler.sServerName;
			completedHandler.sProjectID = projectHandler.sUniqueID;
			completedHandler.sProjectName = projectHandler.sName;
			completedHandler.sJobName = projectHandler.sJobName;
			completedHandler.iJobKind = 1;
			String sAnalyzedFile = fScheduleFile.getAbsolutePath();
			lStartTime = Calendar.getInstance().getTimeInMillis();
			// The field iLine and the line counters restart for each file, and isStop is cleared,
			// so a stop ends the file being read at the time and the next file starts normally.
			iLine = 0;
			lAnLine = 0L;
			String sFileName = fScheduleFile.getName().toLowerCase();
			isStop = false;
			iFilter = 0;
			System.out.println("Analysis File : " + sFileName);
			try {
				proHandler.sOpenFileName = sFileName;
				fireProgressValue(proHandler);
				Thread.sleep(500L);
				if (sFileName.endsWith(".zip")) {
					ZipFile zfile = new ZipFile(fScheduleFile);
					Enumeration<ZipEntry> zipEntries = zfile.getEntries();
					ZipEntry ze = null;
					while (zipEntries.hasMoreElements()) {
						ze = zipEntries.nextElement();
						// lAnalyzedFileSize adds up the entry sizes of the archive.
						lAnalyzedFileSize += ze.getSize();
						input = new DataInputStream(zfile.getInputStream(ze));
						runReport(input, true, isAdvanceSetting, iBufferSize, vcPatternHandler, sdf, jdbConnect,
								proHandler);
					}
					zfile.close();
				} else if (sFileName.endsWith(".gz")) {
					lAnalyzedFileSize = CommonData.getGZOrginalFileSize(sAnalyzedFile);
					input = new GZIPInputStream(new FileInputStream(fScheduleFile));
					runReport(input, true, isAdvanceSetting, iBufferSize, vcPatternHandler, sdf, jdbConnect, proHandler);
				} else {
					lAnalyzedFileSize = fScheduleFile.length();
					input = new FileInputStream(fScheduleFile);
					runReport(input, false, isAdvanceSetting, iBufferSize, vcPatternHandler, sdf, jdbConnect,
							proHandler);
				}
				lEndTime = Calendar.getInstance().getTimeInMillis();
				jdbConnect.insertMasterTableForWV(project.sDBName, project.sUniqueID, project.sJobName, "REPORT",
						vcAnalyzedDates, sFileName, fScheduleFile.length(), iLine, lStartTime, lEndTime);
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
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024L,
						"#,##0") + "KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());
				vcAnalysisHandler.add(completedHandler);
			} catch (Exception e) {
				// The failed file is logged in the master table with "N", its completion entry
				// marked as failed, and processing moves on to the next file.
				e.printStackTrace();
				try {
					jdbConnect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID,
							projectHandler.sJobName, "Report", vcAnalyzedDates, fScheduleFile.getName(),
							fScheduleFile.length(), iLine, lStartTime, lEndTime, "N");
				} catch (Exception se) {}
				completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
				completedHandler.iErrorType = getErrorType();
				completedHandler.isStop = isStop();
				completedHandler.sFileName = sAnalyzedFile;
				completedHandler.sFileSize = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024L,
						"#,##0") + "KB";
				completedHandler.sEndTime = analysisSdf.format(new Date());
				vcAnalysisHandler.add(completedHandler);
			} finally {
				// Closes the stream last opened for this file, if any.
				fileClose(input);
			}
		}
		jdbConnect.closeDB();
	}

	/**
	 * Null-safe close; failures are printed.
	 */
	private void fileClose(InputStream input) {
		try {
			if (input != null) {
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Multi-report version of runReport: each record is decoded, its date resolved, and each
	 * ReportHandler in arReportList updated through isMatchs and setMultiLineReport. Short reads
	 * are topped up for compressed input. Stored results are inserted every 5000 records and once
	 * at the end, and a ParseException from the date column propagates to the caller, which marks
	 * the file as failed.
	 */
	protected void runReport(InputStream input, boolean isCompress,
			boolean isAdvanceSetting, int iBufferSize,
			Vector<ReportHandler> arReportList, SimpleDateFormat sdf,
			JDBCConnect jdbConnect, ProgressRecord proHandler) throws Exception {
		byte[] bBuffers = new byte[iBufferSize];		
		int iLine = 0;
		int iReadByte = 0;
		while ((iReadByte = input.read(bBuffers, 0, bBuffers.length)) >= 0
				&& !isStop) {
			if (iBufferSize > iReadByte && isCompress) {
				bBuffers = readCompressAll(input, iBufferSize, iReadByte,
						bBuffers);
				iReadByte = bBuffers.length;
			}
			ipsParser(bBuffers, projectHandler.iVersion);
			
			byte[] bNicBytes = new byte[iNicNameLength];
			int ibNicBytesSize = input.read(bNicBytes);
			if (iNicNameLength > ibNicBytesSize && isCompress) {
				bNicBytes = readCompressAll(input, iNicNameLength, ibNicBytesSize,
						bNicBytes);
				ibNicBytesSize = bNicBytes.length;
			}
			readNicNameMessage(bNicBytes, projectHandler.sEncoding);
			
			byte[] bMsgBytes = new byte[iMsgLength];
			int ibMsgBytesSize = input.read(bMsgBytes);
			
			if (iMsgLength > ibMsgBytesSize && isCompress) {
				bMsgBytes = readCompressAll(input, iMsgLength, ibMsgBytesSize,
						bMsgBytes);
				ibMsgBytesSize = bMsgBytes.length;
			}
			readMessage(bMsgBytes, projectHandler.sEncoding);
			
			byte[] bAttDescBytes = new byte[iAttTypeDescLength];
			int ibAttDescBytesSize = input.read(bAttDescBytes);			
			
			if (iAttTypeDescLength > ibAttDescBytesSize && isCompress) {
				bAttDescBytes = readCompressAll(input, iAttTypeDescLength,
						ibAttDescBytesSize, bAttDescBytes);
				ibAttDescBytesSize = bAttDescBytes.length;
			}
			readAttTypeDescMessage(bAttDescBytes, projectHandler.sEncoding);
			
			iLine++;
			isMatch = false;
			setParsingData(iLine, isAdvanceSetting);
			// A record that produced no parsing data is skipped before it is added to lOffsetTemp.
			if (vcParsingData.isEmpty()) {
				continue;
			}
			ArrayList<String> arLogDay = new ArrayList<String>(4);

			int iParsingSize = vcParsingData.size();
			int iDateFormatIndex = projectHandler.logHandler.iDateFormatColIndex;
			String sDateFormatIndex = projectHandler.logHandler.sDateFormat;
			Calendar cal = null;
			// The date is parsed from vcParsingData when a date format is set and its column index
			// lies inside the row; otherwise the current time is used.
			if (!sDateFormatIndex.equals("") && iDateFormatIndex < iParsingSize) {
				SimpleDateFormat sdfTmp = null;
				String sParsingData = vcParsingData.get(iDateFormatIndex);
				// Formats with month names or an AM/PM marker need a locale: the Korean locale
				// when the value contains the characters tested here, English otherwise. Other
				// formats use sdf.
				if (projectHandler.logHandler.sDateFormat.indexOf("MMM") != -1
						|| projectHandler.logHandler.sDateFormat.indexOf("a") != -1) {

					// 한글 월/오전오후 표기가 있으면 한국어, 아니면 영어 로케일 사용.
					if (sParsingData.indexOf("월") != -1 || sParsingData.indexOf("오") != -1) {
						sdfTmp = new SimpleDateFormat(
								projectHandler.logHandler.sDateFormat, Locale.KOREA);
					} else {
						sdfTmp = new SimpleDateFormat(
								projectHandler.logHandler.sDateFormat, Locale.ENGLISH);
					}
				}
				Date date = null;
				if (sdfTmp == null) {
					// sdf is not null here, because it is cleared only when the format is empty.
					date = sdf.parse(sParsingData);
				} else {
					date = sdfTmp.parse(sParsingData);
				}
				cal = Calendar.getInstance();
				cal.setTime(date);
			} else {
				// 시간 설정 없음.
				cal = Calendar.getInstance();
			}
			String sFormat = defaultSdfTime.format(cal.getTime());
			String sFormatWeek = getCalToString("yyyyMM0W", cal);
			// arLogDay holds, in order, the first six characters of the formatted time, the week
			// string, the first eight characters, and the whole string; indices 2 and 1 form the
			// analysed-date key below.
			arLogDay.add(sFormat.substring(0, 6));
			arLogDay.add(sFormatWeek);
			arLogDay.add(sFormat.substring(0, 8));
			arLogDay.add(sFormat);
			
			//분석된 날짜 데이터. yyyyMMdd|yyyyMM0W
			String sAnalyzedDate = arLogDay.get(2) + "|" + arLogDay.get(1);
			
			// Each date key is recorded once, for the master-table record written after the file.
			if(!vcAnalyzedDates.contains(sAnalyzedDate)) {
				vcAnalyzedDates.add(sAnalyzedDate);
			}
			
			for (ReportHandler reportHandler : arReportList) {
				boolean[] isMatchs = isMatchs(reportHandler);
				setMultiLineReport(isMatchs, reportHandler, arLogDay, jdbConnect);
			}

			
			lOffsetTemp += iReadByte + ibNicBytesSize + ibMsgBytesSize + ibAttDescBytesSize;
			// Every 5000 records progress is fired in bytes and each report's stored rows are
			// inserted.
			if (iLine % 5000 == 0) {
				
				proHandler.lCurrentSize = lOffsetTemp;
				fireProgressValue(proHandler);
				// db insert
				for(ReportHandler reportHandler : arReportList) {
					insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
				}
			}
		}

		for(ReportHandler reportHandler : arReportList) {
			insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
		}
	}

	@Override
	public ProjectHandler getProjectHandler() {
		return projectHandler;
	}
	
	@Override
	public void addReadFileListener(Object listener) {
		// contains uses equals, so a listener equal to one already registered is not added again.
		if(vcReadFileListener.contains(listener))
			return;
		vcReadFileListener.add(listener);
	}
	
	@Override
	public void removeReadFileListener(Object listener) {
		if(!vcReadFileListener.contains(listener))
			return;
		vcReadFileListener.remove(listener);
	}
	
	/**
	 * Dispatch runs over a clone so listeners can register or unregister during the event without
	 * disturbing the iteration; each entry is cast to ReadFileListener, so an object of another
	 * type fails here with ClassCastException.
	 */
	protected void fireFileRead(ProjectHandler projectHandler, int iState, ArrayList arData, String sFile) {
		ReadFileEvent event = new ReadFileEvent(
				this, arData, projectHandler, sFile, iState);

		Vector vcTemp = (Vector)vcReadFileListener.clone();
		Iterator iter = vcTemp.iterator();
		while(iter.hasNext()) {
			ReadFileListener listenerTemp = (ReadFileListener)iter.next();
			listenerTemp.readFileEvent(event);
		}
	}

	/**
	 * Runs readPreviewData on a fixed local path through the shared instance, with version 0 and
	 * EUC-KR encoding, and discards the rows; setByteOrder needs the server properties to be
	 * loadable.
	 */
	public static void main(String[] args) {
		String path = "C:/SEM/Logs/binary/NXG_IPS/act_ipslog_20070324032007032503.log";
		int version = 0;
		String encoding = "euc-kr";
		int mergeline = 1;
		
		try {
			parser.readPreviewData(path, version, encoding, mergeline);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
