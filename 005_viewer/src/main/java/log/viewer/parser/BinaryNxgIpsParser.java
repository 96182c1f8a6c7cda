package log.viewer.parser;
import com.talnomex.basis.util.IpUtils;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ResourceRecord;

public class BinaryNxgIpsParser extends AbstractParser implements LogHandler {

	int iLine = 0;

	/**
	 * Fixed header length; actIpsParser reads offsets 0 through 47 of each record.
	 */
	public static final int IPS_BLOCK_SIZE = 48;
	private int iMsgLength;
	private int iNicNameLength;
	private int iAttTypeDescLength;
	
	private ByteBuffer byteBufferTemp;
	private ByteOrder byteOrder;

	int iConvPos = 0;

	boolean isLastpage = false;
    
	private ResourceRecord resourceRcd;
	
	String sClientSavePath;
	
	private String sMessage;
	private String sNicName;
	private String sAttDesc;

	private	Vector vcReadFileListener = new Vector();
	
	/**
	 * One shared instance; parsed fields live in members, so concurrent reads would overwrite each
	 * other.
	 */
	private static final ParserHandler parser	=	new BinaryNxgIpsParser();
	
	public static ParserHandler getInstance() {
		return parser;
	}
	
	/**
	 * Any exception is printed and swallowed. Fields set before the failure hold the new record's
	 * values, and the rest keep the previous record's.
	 */
	public void ipsParser(byte[] bs, int iVersion){
		try	{
			actIpsParser(bs);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	private void actIpsParser(byte[] bs) {
		int iData = 0;
		
		// time
		byteBufferTemp = ByteBuffer.wrap(bs, 0, 4);
		byteBufferTemp.order(byteOrder);

		// The field holds seconds; calcTime multiplies by 1000 because Date expects milliseconds.
		calcTime(byteBufferTemp.getInt());

		// srcip
		byteBufferTemp = ByteBuffer.wrap(bs, 4, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		// The hex round trip yields the unsigned 32-bit value, e.g. 0x80000001 gives 2147483649
		// instead of -2147483647. Address fields are always big endian, whatever endian.ips says.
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
		// Ports are unsigned 16-bit, so a negative short is shifted up, e.g. -1 becomes 65535.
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
		calcRule(byteBufferTemp.getInt());

		// unknown :: 2byte
		byteBufferTemp = ByteBuffer.wrap(bs, 20, 2);
		byteBufferTemp.order(byteOrder);

		// protocol
		byteBufferTemp = ByteBuffer.wrap(bs, 22, 1);
		byteBufferTemp.order(byteOrder);

		calcProtocol(byteBufferTemp.get());

		// action
		byteBufferTemp = ByteBuffer.wrap(bs, 23, 1);
		byteBufferTemp.order(byteOrder);
		
		String sAction = Integer.toHexString(byteBufferTemp.get());
		// a negative byte is sign-extended to "ffffffXX"; keep only the low byte
		if (sAction.length() > 6)
			sAction = sAction.substring(6);		
		calcAct(Integer.parseInt(sAction, 16));

		// priority
		byteBufferTemp = ByteBuffer.wrap(bs, 24, 1);
		byteBufferTemp.order(byteOrder);
		calcPri(byteBufferTemp.get());

		// message len
		byteBufferTemp = ByteBuffer.wrap(bs, 25, 1);
		byteBufferTemp.order(byteOrder);
		// Length bytes are read signed, so a length byte of 0x80 or above gives a negative value.
		// That is the case the check after the padding step prints for the description.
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
			// Worked example: message 10, NIC 5 and description 3 bytes sum to 18, so iTmp is 4
			// and 2 pad bytes are added. The description length becomes 5 and the three fields
			// total 20. The pad is read and decoded as part of the description.
			int iTmp = ((iMsgLength + iNicNameLength) + iAttTypeDescLength)/4;
			iAttTypeDescLength += ((iTmp+1)*4 - ((iMsgLength + iNicNameLength) + iAttTypeDescLength));
		}

		if (iAttTypeDescLength < 0) 
			System.out.println("iAttTypeDescLength : "+iAttTypeDescLength);

		// host ip
		byteBufferTemp = ByteBuffer.wrap(bs, 28, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sHostIP = Integer.toHexString(byteBufferTemp.getInt());
		calcHostIp( Long.parseLong(sHostIP, 16));

		// unknown :: 4byte
		byteBufferTemp = ByteBuffer.wrap(bs, 32, 4);
		byteBufferTemp.order(byteOrder);

		// count :: 2byte
		byteBufferTemp = ByteBuffer.wrap(bs, 36, 2);
		byteBufferTemp.order(byteOrder);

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

		calcReassembleChk(byteBufferTemp.get());
	}

	private void calcMsg(byte[] bMsg) {
		sMsg = new String(bMsg);
	}

	private void calcProtocol(int i){
		if (mapProto.containsKey(Long.toString((long) i)))
			sProto = mapProto.get(i+"");
		else
			sProto = Integer.toString(i);
	}

	/**
	 * 1–2 is HIGH, 3–5 is MIDEUM and 6–8 is LOW. Zero, negatives and anything above 8 give
	 * UNKNOWN.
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

	private void calcDstPort(int i) {
		if (i < 0)
			i = 65536 + i;
		sDstPort = Integer.toString(i);
	}

	private void calcRule(long l) {
		sRule = String.valueOf(l);
	}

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
	 * Action codes are ASCII letters: D, R, L and A.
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

	/**
	 * Only 0 and 1 are known; every other value maps to UNKNOWN.
	 */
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

	private void calcTime(long lData) {
		lData = lData * 1000;
		Date date = new Date();
		date.setTime(lData);
		sTime = sdfFormat.format(date);
	}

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
	 * The add order fixes the column order of each output row.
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

	public void addWELFData() {
		textAdd(this.toCSV(), false);
	}

	// endian.ips : 0 selects little endian, any other value big endian
	public void setByteOrder(int iVersion){
		CommonData.loadServerProperties();
		// Integer.parseInt throws NumberFormatException when the property is absent or not
		// numeric.
		int iEndian = Integer.parseInt((String)CommonData.mapServerProperty.get("endian.ips"));
		
		if(iEndian == 0)
			byteOrder = ByteOrder.LITTLE_ENDIAN;
		else
			byteOrder = ByteOrder.BIG_ENDIAN;
	}
	
	@Override
	public void read(ProjectHandler o) throws Exception{
		this.projectHandler = o;
		this.vcTempColPattern = null;
		vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
		
		this.isAdvanceSetting = isAdvanceSetting();
		
		if(!arData.isEmpty()){
			arData.clear();
			arSrcData.clear();
		}
		isLastpage = false;
		isLineOver = false;
		isStop = false;
		isParsingError = false;
		iErrorType = -1;
		
		// Indexing mode hands off entirely and skips the format checks below.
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
				// This must run before ipsParser, which reads byteOrder for every non-address
				// field.
				setByteOrder(projectHandler.iVersion);

				FileInputStream fin = new FileInputStream(projectHandler.sOpenFile);
				gin = new GZIPInputStream(fin);

				long lSize = CommonData.getGZOrginalFileSize(projectHandler.sOpenFile);
				lReadFileSize = lSize;

				byte[] bWrapBytes = new byte[iBUFFER_SIZE];
				byte[] bNicBytes = null;
				byte[] bMsgBytes = null;
				byte[] bAttDescBytes = null;
				
				// This skips the stream forward to record sLine before the page is read.
				gin = (GZIPInputStream)setPosition(gin, iBUFFER_SIZE, projectHandler.sLine);
				
				int iLine = 0;
				int iSize = 0;
				for (int i = 0; i < projectHandler.eLine; i++) {					
					iSize = gin.read(bWrapBytes, 0, bWrapBytes.length);

					// A GZIP read may return fewer bytes than asked, so readCompressAll is called
					// to fill the rest of the buffer.
					if (iBUFFER_SIZE > iSize)
						bWrapBytes = readCompressAll(gin, iBUFFER_SIZE, iSize, bWrapBytes);

					if (iSize > 0) {
						ipsParser(bWrapBytes, projectHandler.iVersion);

						// After the 48-byte header come the NIC name, the message and the
						// description, in that order. Each is sized from the header fields just
						// parsed, so ipsParser must run first.
						bNicBytes = new byte[iNicNameLength];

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
						
						iLine++;
					} else {
						break;
					}
				} // for

				// A short page means the stream ended. Zero records marks the page as past the
				// end.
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
					// With exactly eLine records read, one byte is read ahead to test for end of
					// stream. The stream is closed right after, so the consumed byte is never
					// needed.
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
				isLineOver = true;
				isParsingError = true;
				iErrorType = 5;
				System.out.println("EOF reached");				
			} catch(FileNotFoundException fe) {
				isParsingError = true;
				iErrorType = 3;
				System.out.println("[GZIPNXGParser][read]FileNotFoundException : " + fe);
			} catch(IOException ioe) {
				isParsingError = true;
				iErrorType = 0;
				System.out.println("[GZIPNXGParser][read]IO Error : " + ioe);
			} catch (Exception ex) {
				System.out.println("[GZIPNXGParser][read]Exception : " + ex.getMessage());
				isParsingError = true;
				iErrorType = 0;
			} finally{
				try{if (gin != null) gin.close();}catch(Exception ex){}
			}

		} else {	
			int iBUFFER_SIZE = getBufferSize(projectHandler.iVersion);
			// This call is outside the try, so a missing or non-numeric endian.ips makes read
			// throw rather than set isParsingError.
			setByteOrder(projectHandler.iVersion);

			RandomAccessFile rf = null;

			try {
				rf = new RandomAccessFile(projectHandler.sOpenFile, "r");	
				lReadFileSize = rf.length();

				//Read Bytes sequentially
				int iSize = 0;
				byte[] bWrapBytes = new byte[iBUFFER_SIZE];
				byte[] bNicBytes = null;
				byte[] bMsgBytes = null;
				byte[] bAttDescBytes = null;
				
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

				// The page is the last one when the file pointer is at the end or fewer than eLine
				// records were read. A stopped read is never marked as the last page.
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
				iErrorType = 5;
				System.out.println("EOF reached");
			} catch(FileNotFoundException fe) {
				isParsingError = true;
				iErrorType = 3;
				System.out.println("[BinNXGParser][read]FileNotFoundException : " + fe);
			} catch(IOException ioe) {
				isParsingError = true;
				iErrorType = 0;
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
}
