/*
 * Every entry point follows the same path. It derives the log type from a file or entry name, asks
 * getBufferSize for the record length and calls setByteOrder. It then cuts plain, gzip or zip
 * input into record-sized slices and hands each slice to nxgParser. nxgParser writes the decoded
 * values into shared instance fields, and the caller renders them at once through toCSV, toString,
 * toRegulaExString, setParsingData or addWELFData, before the next record overwrites them, so
 * records are decoded and rendered strictly one after another. Page reads honour sLine and eLine
 * and signal the end of the log through isLineOver and isReadLastPage, while bulk jobs (convert,
 * split, filter, report, database wizards) poll isStop and publish ProgressRecord updates.
 */
package log.viewer.parser;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.basis.util.IpUtils;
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
import log.viewer.common.ResourceRecord;
import log.viewer.pool.JDBCConnect;
import org.apache.commons.collections.FastArrayList;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/*
 * Decodes binary NXG log records of fixed layout and stores the decoded values
 * into the shared fields of the parser.
 */
public class BinaryNxgParser extends AbstractParser implements LogHandler {
	/**
	 * Length in bytes of an admitted record for every version except 5 and 6; nxgAdmittedParser
	 * reads nothing past offset 54, so all its fields lie inside this length.
	 */
	public static final int ADMITTED_SIZE = 56;
	/**
	 * Length of an admitted record for versions 5 and 6; nxgAdmittedNewParser decodes fields up to
	 * offset 54 inside these 64 bytes, and stepping by 64 keeps the next record aligned.
	 */
	public static final int ADMITTED_NEW_SIZE = 64;
	/**
	 * Deny record length for version 0; nxgDeny1000Parser reads its last field at offset 28.
	 */
	public static final int DENIED1000_SIZE = 32;
	/**
	 * Deny record length for every version other than 0; nxgDeny2000Parser reads the same offsets
	 * as the 32-byte layout, and the rest of each record is passed over by stepping 48 bytes per
	 * record.
	 */
	public static final int DENIED2000_SIZE = 48;
	/**
	 * Running count of source bytes consumed by conversionCSV and conversionXML. It carries over
	 * between calls so a save made in several parts reports a cumulative position, and it is reset
	 * when iSaveIndex is 0 or after a stop.
	 */
	int iConvPos = 0;
	/**
	 * Set to true by readBinTail so that the next page read treats its page as the last one; read
	 * and dump clear it again once they have used it.
	 */
	boolean isLastpage = false;
	/**
	 * Destination passed to ConversionXmlParser.createXML; setFinalSavePath replaces it only with
	 * a non-empty path.
	 */
	String sClientSavePath;
	/**
	 * Listeners that receive ReadFileEvent batches from readLog; addReadFileListener keeps it free
	 * of duplicates.
	 */
	private Vector vcReadFileListener = new Vector();

	/**
	 * Byte order for every multi-byte field except IP addresses; set by setByteOrder, which each
	 * entry point calls before its first nxgParser call.
	 */
	private ByteOrder byteOrder;

	/**
	 * Scratch view reused for every field; each read wraps a fresh window of the record, so no
	 * read depends on the position left by the one before.
	 */
	private ByteBuffer byteBufferTemp;

	/**
	 * Record built by the resource decoders (interface, packet counter, CPU and memory logs);
	 * setParsingData and addWELFData append this object itself to arData, so each decoder creates
	 * a new one per record instead of refilling the old one.
	 */
	private ResourceRecord resourceRcd;

	/**
	 * Single instance handed out by getInstance; every caller shares its decode state and its
	 * paging flags.
	 */
	private static final ParserHandler parser = new BinaryNxgParser();

	public static ParserHandler getInstance() {
		return parser;
	}

	/**
	 * Routes one record slice to the decoder for its log type. For admitted logs, version 5 or 6
	 * selects the 64-byte layout; for deny logs, version 0 selects the 32-byte layout. Any
	 * exception while decoding, for example from a slice shorter than the offsets read, is caught
	 * and dropped, so fields decoded before the failure hold new values and the rest still hold
	 * the previous record's. An unknown flag leaves every field untouched.
	 */
	public void nxgParser(byte[] buf, int iLogFlag, int iVersion) {
		try {
			switch (iLogFlag) {
				case CommonData.ADMITTED_LOG:
					if (iVersion == 5 || iVersion == 6)
						nxgAdmittedNewParser(buf);
					else
						nxgAdmittedParser(buf);
					break;
				case CommonData.DENY_LOG:
					if (iVersion == 0)
						nxgDeny1000Parser(buf);
					else
						nxgDeny2000Parser(buf);
					break;
				case CommonData.INTERFACE_LOG:
					nxgInterfaceParser(buf);
					break;
				case CommonData.ALLOW_PACK_LOG:
					nxgAllowPackParser(buf);
					break;
				case CommonData.DENY_PACK_LOG:
					nxgDenyPackParser(buf);
					break;
				case CommonData.CPU_USAGE_LOG:
					nxgCpuUsageParser(buf);
					break;
				case CommonData.MEM_USAGE_LOG:
					nxgMemUsageParser(buf);
					break;
				default:
					break;
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Memory usage record of 12 bytes: a seconds timestamp at offset 0, then two 32-bit values at
	 * 4 and 8 stored as lmemAvg and lmemTot.
	 */
	private void nxgMemUsageParser(byte[] buff) {
		resourceRcd = new ResourceRecord();
		byteBufferTemp = ByteBuffer.wrap(buff, 0, 4);
		byteBufferTemp.order(byteOrder);
		// calcTime writes the shared sTime field, which is then copied into the record, so the
		// time has to be decoded before the copy.
		calcTime(byteBufferTemp.getInt());
		resourceRcd.sDate = sTime;
		byteBufferTemp = ByteBuffer.wrap(buff, 4, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lmemAvg = (byteBufferTemp.getInt());
		byteBufferTemp = ByteBuffer.wrap(buff, 8, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lmemTot = (byteBufferTemp.getInt());
	}

	/**
	 * CPU usage record of 8 bytes: a seconds timestamp at offset 0 and one 32-bit value at offset
	 * 4 stored as lcpuAvg.
	 */
	private void nxgCpuUsageParser(byte[] buff) {
		resourceRcd = new ResourceRecord();
		byteBufferTemp = ByteBuffer.wrap(buff, 0, 4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());
		resourceRcd.sDate = sTime;
		byteBufferTemp = ByteBuffer.wrap(buff, 4, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lcpuAvg = (byteBufferTemp.getInt());
	}

	/**
	 * Denied-packet counter record of 32 bytes: time at 0, rule id at 4, session count at 12, then
	 * 64-bit packet and byte totals at 16 and 24; bytes 8 to 11 are not read.
	 */
	private void nxgDenyPackParser(byte[] buff) {
		resourceRcd = new ResourceRecord();
		byteBufferTemp = ByteBuffer.wrap(buff, 0, 4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());
		resourceRcd.sDate = sTime;
		byteBufferTemp = ByteBuffer.wrap(buff, 4, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.iRuleID = (byteBufferTemp.getInt());
		byteBufferTemp = ByteBuffer.wrap(buff, 12, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.iSession = (byteBufferTemp.getInt());
		byteBufferTemp = ByteBuffer.wrap(buff, 16, 8);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lPackets = (byteBufferTemp.getLong());
		byteBufferTemp = ByteBuffer.wrap(buff, 24, 8);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lBytes = (byteBufferTemp.getLong());
	}

	/**
	 * Allowed-packet counter record; it has the same 32-byte layout and fills the same fields as
	 * nxgDenyPackParser.
	 */
	private void nxgAllowPackParser(byte[] buff) {
		resourceRcd = new ResourceRecord();
		byteBufferTemp = ByteBuffer.wrap(buff, 0, 4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());
		resourceRcd.sDate = sTime;
		byteBufferTemp = ByteBuffer.wrap(buff, 4, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.iRuleID = (byteBufferTemp.getInt());
		byteBufferTemp = ByteBuffer.wrap(buff, 12, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.iSession = (byteBufferTemp.getInt());
		byteBufferTemp = ByteBuffer.wrap(buff, 16, 8);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lPackets = (byteBufferTemp.getLong());
		byteBufferTemp = ByteBuffer.wrap(buff, 24, 8);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lBytes = (byteBufferTemp.getLong());
	}

	/**
	 * Interface counter record of 32 bytes: a seconds timestamp at 0, 32-bit counters at 4, 8 and
	 * 12, and 64-bit byte totals in and out at 16 and 24.
	 */
	private void nxgInterfaceParser(byte[] buff) {
		resourceRcd = new ResourceRecord();
		byteBufferTemp = ByteBuffer.wrap(buff, 0, 4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());
		resourceRcd.sDate = sTime;
		byteBufferTemp = ByteBuffer.wrap(buff, 4, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.iPacketIN = (byteBufferTemp.getInt());
		byteBufferTemp = ByteBuffer.wrap(buff, 8, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.iPacketIN = (byteBufferTemp.getInt());
		byteBufferTemp = ByteBuffer.wrap(buff, 12, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.iPacketOUT = (byteBufferTemp.getInt());
		byteBufferTemp = ByteBuffer.wrap(buff, 16, 8);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lByteIN = (byteBufferTemp.getLong());
		byteBufferTemp = ByteBuffer.wrap(buff, 24, 8);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lByteOUT = (byteBufferTemp.getLong());
	}

	/**
	 * Decodes a 32-byte deny record: source and destination IPv4 at 0 and 4, rule at 8, seconds
	 * time at 12, ports at 16 and 18, then single bytes for bound (25), protocol (26), priority
	 * (27) and action (28). The layout has no byte counters, so both are zeroed first and a deny
	 * row never shows the totals of an earlier admitted record.
	 */
	private void nxgDeny1000Parser(byte[] buff) {
		int iData = 0;
		lSent_Byte = 0;
		lRcvd_Byte = 0;

		// IP addresses are always read big-endian, whatever byteOrder says. The hex round trip
		// turns the signed int into its unsigned value: bytes 80 00 00 01 give getInt -2147483647,
		// hex "80000001", and then 2147483649.
		byteBufferTemp = ByteBuffer.wrap(buff, 0, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sSrcIp = Integer.toHexString(byteBufferTemp.getInt());
		calcSrcIp(Long.parseLong(sSrcIp, 16));

		byteBufferTemp = ByteBuffer.wrap(buff, 4, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sDstIp = Integer.toHexString(byteBufferTemp.getInt());
		calcDstIp(Long.parseLong(sDstIp, 16));

		byteBufferTemp = ByteBuffer.wrap(buff, 8, 4);
		byteBufferTemp.order(byteOrder);
		calcRule(byteBufferTemp.getInt());

		byteBufferTemp = ByteBuffer.wrap(buff, 12, 4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());

		byteBufferTemp = ByteBuffer.wrap(buff, 16, 2);
		byteBufferTemp.order(byteOrder);
		// getShort is signed, so ports of 32768 and above arrive negative; adding 65536 restores
		// the unsigned value, for example bytes FF FF read as -1 become 65535.
		iData = byteBufferTemp.getShort();
		if (iData < 0) iData = iData + 65536;
		calcSrcPort(iData);

		byteBufferTemp = ByteBuffer.wrap(buff, 18, 2);
		byteBufferTemp.order(byteOrder);
		iData = byteBufferTemp.getShort();
		if (iData < 0) iData = iData + 65536;
		// calcDstPort must run before calcProtocol, because calcProtocol prefixes sProto with
		// whatever sDstPort holds at that moment.
		calcDstPort(iData);

		byteBufferTemp = ByteBuffer.wrap(buff, 26, 1);
		byteBufferTemp.order(byteOrder);
		// Single bytes from get() are signed as well, so a stored value of 128 or more reaches
		// calcProtocol, calcPri and calcAct as a negative number; 0xFF arrives as -1.
		calcProtocol(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buff, 27, 1);
		byteBufferTemp.order(byteOrder);
		calcPri(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buff, 28, 1);
		byteBufferTemp.order(byteOrder);
		calcAct(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buff, 25, 1);
		byteBufferTemp.order(byteOrder);
		// The bound byte is decoded last although it lies before the protocol byte; the order does
		// not matter here because calcMsg only writes sBound. With isDeny false all eight bits
		// take part in the match.
		calcMsg((int) byteBufferTemp.get(), false);
	}

	/**
	 * Reads the same field offsets as nxgDeny1000Parser inside a 48-byte record. The rule goes
	 * through calcRuleDeny, and calcMsg gets isDeny true, which clears the high bit of the bound
	 * byte before matching.
	 */
	private void nxgDeny2000Parser(byte[] buff) {
		int iData = 0;
		lSent_Byte = 0;
		lRcvd_Byte = 0;

		byteBufferTemp = ByteBuffer.wrap(buff, 0, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sSrcIp = Integer.toHexString(byteBufferTemp.getInt());
		calcSrcIp(Long.parseLong(sSrcIp, 16));

		byteBufferTemp = ByteBuffer.wrap(buff, 4, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sDstIp = Integer.toHexString(byteBufferTemp.getInt());
		calcDstIp(Long.parseLong(sDstIp, 16));

		byteBufferTemp = ByteBuffer.wrap(buff, 8, 4);
		byteBufferTemp.order(byteOrder);
		calcRuleDeny(byteBufferTemp.getInt());

		byteBufferTemp = ByteBuffer.wrap(buff, 12, 4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());

		byteBufferTemp = ByteBuffer.wrap(buff, 16, 2);
		byteBufferTemp.order(byteOrder);
		iData = byteBufferTemp.getShort();
		if (iData < 0) iData = iData + 65536;
		calcSrcPort(iData);

		byteBufferTemp = ByteBuffer.wrap(buff, 18, 2);
		byteBufferTemp.order(byteOrder);
		iData = byteBufferTemp.getShort();
		if (iData < 0) iData = iData + 65536;
		calcDstPort(iData);

		byteBufferTemp = ByteBuffer.wrap(buff, 26, 1);
		byteBufferTemp.order(byteOrder);
		calcProtocol(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buff, 27, 1);
		byteBufferTemp.order(byteOrder);
		calcPri(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buff, 28, 1);
		byteBufferTemp.order(byteOrder);
		calcAct(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buff, 25, 1);
		byteBufferTemp.order(byteOrder);
		calcMsg((int) byteBufferTemp.get(), true);
	}

	/**
	 * Decodes a 56-byte admitted record: received and sent 64-bit totals at 0 and 8, IPs at 16 and
	 * 20, time at 36, rule at 40, ports at 44 and 46, then priority (52), protocol (53) and bound
	 * (54). The record carries no action byte, so the action is fixed to "Allow".
	 */
	private void nxgAdmittedParser(byte[] buf) {
		int iData = 0;

		byteBufferTemp = ByteBuffer.wrap(buf, 0, 8);
		byteBufferTemp.order(byteOrder);
		// calcRcvd and calcSent only store the totals; the row builders format them later.
		calcRcvd(byteBufferTemp.getLong());

		byteBufferTemp = ByteBuffer.wrap(buf, 8, 8);
		byteBufferTemp.order(byteOrder);
		calcSent(byteBufferTemp.getLong());

		byteBufferTemp = ByteBuffer.wrap(buf, 16, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sSrcIp = Integer.toHexString(byteBufferTemp.getInt());
		calcSrcIp(Long.parseLong(sSrcIp, 16));

		byteBufferTemp = ByteBuffer.wrap(buf, 20, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sDstIp = Integer.toHexString(byteBufferTemp.getInt());
		calcDstIp(Long.parseLong(sDstIp, 16));

		byteBufferTemp = ByteBuffer.wrap(buf, 36, 4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());

		byteBufferTemp = ByteBuffer.wrap(buf, 40, 4);
		byteBufferTemp.order(byteOrder);
		calcRule(byteBufferTemp.getInt());

		byteBufferTemp = ByteBuffer.wrap(buf, 44, 2);
		byteBufferTemp.order(byteOrder);
		iData = byteBufferTemp.getShort();
		if (iData < 0) iData = iData + 65536;
		calcSrcPort(iData);

		byteBufferTemp = ByteBuffer.wrap(buf, 46, 2);
		byteBufferTemp.order(byteOrder);
		iData = byteBufferTemp.getShort();
		if (iData < 0) iData = iData + 65536;
		// The destination port is stored before the protocol byte at 53 is decoded, so the
		// "port/protocol" text uses this record's port.
		calcDstPort(iData);

		byteBufferTemp = ByteBuffer.wrap(buf, 52, 1);
		byteBufferTemp.order(byteOrder);
		calcPri(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buf, 53, 1);
		byteBufferTemp.order(byteOrder);
		calcProtocol(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buf, 54, 1);
		byteBufferTemp.order(byteOrder);
		sAct = "Allow";

		calcMsg((int) byteBufferTemp.get(), false);
	}

	/**
	 * Decodes the 64-byte admitted layout used by versions 5 and 6. It reads byte totals at 0 and
	 * 8, IPs at 16 and 20, time at 32, rule at 40, ports at 44 and 46, priority at 52, protocol at
	 * 53 and bound at 54. The action is set to "Allow" at the end.
	 */
	private void nxgAdmittedNewParser(byte[] buf) {
		int iData = 0;

		byteBufferTemp = ByteBuffer.wrap(buf, 0, 8);
		byteBufferTemp.order(byteOrder);
		calcRcvd(byteBufferTemp.getLong());

		byteBufferTemp = ByteBuffer.wrap(buf, 8, 8);
		byteBufferTemp.order(byteOrder);
		calcSent(byteBufferTemp.getLong());

		byteBufferTemp = ByteBuffer.wrap(buf, 16, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sSrcIp = Integer.toHexString(byteBufferTemp.getInt());
		calcSrcIp(Long.parseLong(sSrcIp, 16));

		byteBufferTemp = ByteBuffer.wrap(buf, 20, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		String sDstIp = Integer.toHexString(byteBufferTemp.getInt());
		calcDstIp(Long.parseLong(sDstIp, 16));

		byteBufferTemp = ByteBuffer.wrap(buf, 24, 4);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(buf, 28, 4);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(buf, 32, 4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());

		byteBufferTemp = ByteBuffer.wrap(buf, 36, 4);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(buf, 40, 4);
		byteBufferTemp.order(byteOrder);
		calcRule(byteBufferTemp.getInt());

		byteBufferTemp = ByteBuffer.wrap(buf, 44, 2);
		byteBufferTemp.order(byteOrder);
		iData = byteBufferTemp.getShort();
		if (iData < 0) iData = iData + 65536;
		calcSrcPort(iData);


		byteBufferTemp = ByteBuffer.wrap(buf, 46, 2);
		byteBufferTemp.order(byteOrder);
		iData = byteBufferTemp.getShort();
		if (iData < 0) iData = iData + 65536;
		calcDstPort(iData);

		byteBufferTemp = ByteBuffer.wrap(buf, 48, 2);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(buf, 50, 2);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(buf, 52, 1);
		byteBufferTemp.order(byteOrder);
		calcPri(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buf, 53, 1);
		byteBufferTemp.order(byteOrder);
		calcProtocol(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buf, 54, 1);
		byteBufferTemp.order(byteOrder);
		calcMsg((int) byteBufferTemp.get(), false);

		byteBufferTemp = ByteBuffer.wrap(buf, 55, 1);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(buf, 56, 4);
		byteBufferTemp.order(byteOrder);

		byteBufferTemp = ByteBuffer.wrap(buf, 60, 4);
		byteBufferTemp.order(byteOrder);

		sAct = "Allow";

	}

	/**
	 * Maps the bound byte to a zone name; any value other than the four listed gives "N/A". For
	 * deny records the high bit is cleared first, so 196 (128 + 68) and 68 both give "DMZ".
	 */
	private void calcMsg(int iValue, boolean isDeny) {
		if (isDeny)
			iValue = iValue & 127;
		switch (iValue) {
			case 68:
				sBound = "DMZ";
				break;
			case 69:
				sBound = "External";
				break;
			case 70:
				sBound = "FireWall";
				break;
			case 73:
				sBound = "Internal";
				break;
			default:
				sBound = "N/A";
		}
	}

	/**
	 * Builds "port/protocol" from the current sDstPort. With sDstPort "443", a mapProto entry for
	 * key "6" gives "443/" followed by that entry, and a missing entry gives "443/6".
	 * Long.toString and the concatenation build the same key string, so the check and the lookup
	 * always agree.
	 */
	private void calcProtocol(int iValue) {
		if (mapProto.containsKey(Long.toString(iValue))) {
			sProto = sDstPort + "/" + mapProto.get(iValue + "");
		} else {
			sProto = sDstPort + "/" + Integer.toString(iValue);
		}
	}

	/**
	 * The priority is shown as the raw byte value, so a byte of 128 or more shows as a negative
	 * number.
	 */
	private void calcPri(int iValue) {
		sPri = Integer.toString(iValue);
	}

	private void calcSrcPort(int iValue) {
		sSrcPort = Integer.toString(iValue);
	}

	/**
	 * Callers already convert negative shorts, so this branch only matters for a direct call with
	 * a raw signed value.
	 */
	private void calcDstPort(int iValue) {
		if (iValue < 0) {
			iValue = 65536 + iValue;
		}
		sDstPort = Integer.toString(iValue);
	}

	/**
	 * The rule arrives as a signed int widened to long, so a rule id with its top bit set is shown
	 * as a negative decimal.
	 */
	private void calcRule(long lValue) {
		sRule = String.valueOf(lValue);
	}

	private void calcRuleDeny(long lValue) {
		long lRule_Id = 0;
		if ((lValue & -2147418114L) == -2147418114L) {
			lRule_Id = -2;
			lRule_Id = lValue & 2147418112;
		} else
			lRule_Id = lValue & 2147418112;

		sRule = String.valueOf(lRule_Id);
	}

	/**
	 * Looks up the action byte as a decimal string in mapAct; any byte without an entry becomes
	 * "DENY".
	 */
	private void calcAct(int iData) {
		if (mapAct.containsKey(Integer.toString(iData))) {
			sAct = mapAct.get(iData + "");
		} else
			sAct = "DENY";

	}

	/**
	 * Record times are seconds since the epoch. Multiplying by 1000 gives the milliseconds Date
	 * expects, so 60 becomes 60000 ms, one minute after the epoch, and sdfFormat then renders that
	 * instant into sTime.
	 */
	private void calcTime(long lData) {
		lData = lData * 1000;
		Date date = new Date();
		date.setTime(lData);
		sTime = sdfFormat.format(date);
	}

	/**
	 * Receives the unsigned value that the callers built through the hex round trip.
	 */
	private void calcSrcIp(long lData) {
		sSrc = IpUtils.ipFromInt(lData);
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

	/**
	 * filter and filterAnalysis share the fields from here on. filter copies the current record
	 * into bTemps and sets iLogFlag and iBUFFER_SIZE for each input file or zip entry.
	 * filterAnalysis then parses bTemps with iLogFlag, so both must be set before every
	 * filterAnalysis call.
	 */
	private int l = 0;
	private int iLogFlag;
	private int iBUFFER_SIZE;
	private int iCount;
	private byte bTemps[];
	private byte bBuffers[];
	
	/**
	 * Record counter of the filter run and of reportDBWizard, which adds each chunk's record count
	 * and writes the total to the master table.
	 */
	int iLine = 0;

	/**
	 * Fills the shared row for the current record, clearing vcParsingData first. With advanced
	 * settings, admitted and deny records go through the one-argument setParsingData as CSV text.
	 * Otherwise they become twelve columns: time, source, destination, source and destination
	 * port, priority, rule, protocol, sent, received, action and bound. Resource records are
	 * appended to arData instead and leave vcParsingData empty, which is how runReport recognises
	 * records with no columns.
	 */
	public void setParsingData(int iStartLine, int iLogFlag, boolean isAdvanceSet) {
		vcParsingData.clear();
		switch (iLogFlag) {
		case CommonData.ADMITTED_LOG:
		case CommonData.DENY_LOG:
			if (isAdvanceSet) {	
				setParsingData(this.toCSV());
			} else {
				vcParsingData.add(sTime);
				vcParsingData.add(sSrc);
				vcParsingData.add(sDst);
				vcParsingData.add(sSrcPort);
				vcParsingData.add(sDstPort);
				vcParsingData.add(sPri);
				vcParsingData.add(sRule);
				vcParsingData.add(sProto);
				vcParsingData.add(lSent_Byte+"");
				vcParsingData.add(lRcvd_Byte+"");
				vcParsingData.add(sAct);
				vcParsingData.add(sBound);
			}
			break;
		case CommonData.INTERFACE_LOG:
		case CommonData.ALLOW_PACK_LOG:
		case CommonData.DENY_PACK_LOG:
		case CommonData.CPU_USAGE_LOG:
		case CommonData.MEM_USAGE_LOG:
			arData.add(resourceRcd);
			break;
		default:

			break;
		}
	}

	/**
	 * Adds the current record to the page being built. Admitted and deny records go in as one CSV
	 * line through textAdd, which exportReport reads back as element 0 of arSrcData right after
	 * the call. Resource records go into arData as the ResourceRecord object.
	 */
	public void addWELFData(long lStartLine, int iLogFlag) {
		switch (iLogFlag) {
		case CommonData.ADMITTED_LOG:
		case CommonData.DENY_LOG:
			textAdd(this.toCSV(), true);
			break;
		case CommonData.INTERFACE_LOG:
		case CommonData.ALLOW_PACK_LOG:
		case CommonData.DENY_PACK_LOG:
		case CommonData.CPU_USAGE_LOG:
		case CommonData.MEM_USAGE_LOG:
			arData.add(resourceRcd);
			break;
		default:

			break;
		}
	}

	// Byte order from the server's endian.nxg setting (0 = little endian)
	public void setByteOrder(int iVersion) {
		// Server properties are reloaded on every call, so a changed endian setting takes effect
		// at the next parse job. A missing or non-numeric "endian.nxg" value makes
		// Integer.parseInt throw a NumberFormatException.
		CommonData.loadServerProperties();
		int iEndian = Integer.parseInt(CommonData.mapServerProperty.get("endian.nxg"));
		
		if(iEndian == 0){
			byteOrder = ByteOrder.LITTLE_ENDIAN;
		}else{
			byteOrder = ByteOrder.BIG_ENDIAN;
		}
	}

	/**
	 * Loads one page of records, where sLine is the number of the first record and eLine the page
	 * length. Indexed report views are handed to readIndexing, zip archives to readZip, gzip files
	 * are streamed, and plain files are read through a FileChannel. Afterwards isLineOver marks a
	 * start beyond the data or an empty page, and isReadLastPage tells whether another page
	 * follows.
	 */
	@Override
	public void read(ProjectHandler o) throws Exception {
		projectHandler = o;
		vcTempColPattern = null;
		// The column pattern is cloned so that adding or removing pattern entries in the project
		// during this read does not change the Vector used here.
		vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		// initialize
		if (!arData.isEmpty()) {
			arData.clear();
			arSrcData.clear();
		}
		isLastpage = false;
		isLineOver = false;
		isStop = false;
		isParsingError = false;
		iErrorType = -1;
		int iTotal = 0;
		// initialize

		if (projectHandler.isFlag) {
			this.readIndexing(o, -1, -1);
			return;
		}

		if (projectHandler.sOpenFile.endsWith(".zip")) {
			this.readZip(projectHandler);
			return;
		}else if(projectHandler.sOpenFile.endsWith(".gz")){
			GZIPInputStream gin = null;
			try {
				String sName = new File(projectHandler.sOpenFile).getName();
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
				int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
				FileInputStream fin = new FileInputStream(projectHandler.sOpenFile);
				gin = new GZIPInputStream(fin);
				// Byte offset of the first wanted record in the uncompressed data: with 56-byte
				// records and sLine 100 the stream skips 5600 bytes.
				long lPointer = iBUFFER_SIZE * projectHandler.sLine;
				long lSize = CommonData.getGZOrginalFileSize(projectHandler.sOpenFile);
				lReadFileSize = lSize;
				// A negative offset or a start beyond the uncompressed size leaves nothing to
				// show, and the else branch only sets isLineOver.
				if (0 <= iBUFFER_SIZE * projectHandler.sLine && lSize >= iBUFFER_SIZE * projectHandler.sLine) {
					gin.skip(lPointer);
					// The buffer holds one whole page, so 50 records of 56 bytes need 2800 bytes.
					// The inner loop keeps reading until it is full or the stream ends, because
					// one gzip read may return fewer bytes.
					byte bBuffers[] = new byte[iBUFFER_SIZE * projectHandler.eLine];
					int nRead = 0;
					int iLine = 0;
					removeData();
					setByteOrder(projectHandler.iVersion);
					while ((nRead = gin.read(bBuffers, 0, bBuffers.length)) >= 0) {
						// fill the whole page buffer before parsing
						while (nRead != iBUFFER_SIZE * projectHandler.eLine) {
							byte bBytes[] = new byte[iBUFFER_SIZE * projectHandler.eLine - nRead];
							int s = gin.read(bBytes);
							if (s < 0)
								break;
							System.arraycopy(bBytes, 0, bBuffers, nRead, s);
							nRead += s;
						}
						// Only whole records are parsed; a partial record at the end of the stream
						// is dropped by the integer division, so 2830 bytes give 50 records.
						int iCount = nRead / iBUFFER_SIZE;
						byte bTemps[] = new byte[iBUFFER_SIZE];
						for (int i = 0; i < iCount; i++) {
							System.arraycopy(bBuffers,  i * iBUFFER_SIZE, bTemps, 0,  iBUFFER_SIZE);
							nxgParser(bTemps, iLogFlag, projectHandler.iVersion);
							addWELFData(projectHandler.sLine + iLine, iLogFlag);
							// The page ends after eLine records, and the check below ends the
							// outer read loop as well.
							iLine++;
							if (iLine == projectHandler.eLine)
								break;
						}
						if (iLine == projectHandler.eLine)
							break;
					}
					// 다음 페이지가 있는지 조사
					if (isLastpage || iLine < projectHandler.eLine) {
						// This branch means the last page: either the page came up short, or
						// readBinTail asked for the tail. A page that received no record at all
						// started past the end of the log, so isLineOver is set.
						isLastpage = false;
						/***
						 * 한줄도 읽지 않은 상태가 왔다면 로그 끝으로 판단
						 ***/
						if (iLine == 0) {
							isLineOver = true;
						} else
							isLineOver = false;
						isReadLastPage = true;
					} else {
						if (iLine == projectHandler.eLine) {
							// A full page is the last one only when the stream has no byte left.
							// gin.read() consumes one byte to find out, which does no harm because
							// the stream is closed right afterwards.
							if ((gin.read()) < 0 || isLastpage || iLine < projectHandler.eLine) {
								/***
								 * 한줄도 읽지 않은 상태가 왔다면 로그 끝으로 판단
								 ***/
								if (iLine == 0) {
									isLineOver = true;
								} else
									isLineOver = false;
								isReadLastPage = true;
								isLastpage = false;
							} else
								isReadLastPage = false;
						}
					}
				} else {
					isLineOver = true;
				}
			} catch (EOFException eof) {
				isLineOver = true;
				isParsingError = true;
				iErrorType = CommonData.PARSING_ERROR_EOF;
				System.out.println("EOF reached");
			} catch (FileNotFoundException fe) {
				isParsingError = true;
				iErrorType = CommonData.PARSING_ERROR_FILE_NOT_FOUND;
				System.out.println("[GZIPNXGParser][read]FileNotFoundException : " + fe);
			} catch (IOException ioe) {
				isParsingError = true;
				iErrorType = CommonData.PARSING_ERROR_IO;
				System.out.println("[GZIPNXGParser][read]IO Error : " + ioe);
			} catch (Exception ex) {
				System.out.println("[GZIPNXGParser][read]Exception : " + ex.getMessage());
				isParsingError = true;
				iErrorType = 0;
				ex.printStackTrace();
			} finally {
				try {
					if (gin != null)
						gin.close();
				} catch (Exception ex) {
				}
			}
			return;
		}

		String sName = new File(projectHandler.sOpenFile).getName();
		int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
		int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
		// Direct buffer sized for one page of eLine records; it receives the data straight from
		// the channel.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(projectHandler.eLine * iBUFFER_SIZE);
		setByteOrder(projectHandler.iVersion);
		RandomAccessFile rf = null;
		FileChannel fc = null;
		try {
			rf = new RandomAccessFile(projectHandler.sOpenFile, "r");
			lReadFileSize = rf.length();
			fc = rf.getChannel();
			int iSize = 0;
			System.out.println("fc.size() : " + fc.size());
			System.out.println("(BUFFER_SIZE * handler.sLine) : " + iBUFFER_SIZE * projectHandler.sLine);
			// A negative offset or a start beyond the file length leaves nothing to read, so the
			// page is marked as past the end and the method returns at once.
			if (0 > iBUFFER_SIZE * projectHandler.sLine || fc.size() < iBUFFER_SIZE * projectHandler.sLine) {
				isLineOver = true;
				return;
			}
			// Setting the channel position also moves rf's file pointer, because a
			// RandomAccessFile and its channel share one position; the last-page check after the
			// loop depends on that.
			fc.position(iBUFFER_SIZE * projectHandler.sLine);
			iSize = fc.read(byteBuffer);
			byteBuffer.flip();
			// Only whole records are parsed; a trailing fragment shorter than one record stays
			// unread.
			int iCount = iSize / iBUFFER_SIZE;
			byte[] bTempBytes = new byte[iBUFFER_SIZE];
			for (int i = 0; i < iCount; i++) {
				byteBuffer.get(bTempBytes, 0, iBUFFER_SIZE);
				nxgParser(bTempBytes, iLogFlag, projectHandler.iVersion);
				iTotal++;
				addWELFData(projectHandler.sLine + i, iLogFlag);
			}
			byteBuffer.clear();
			// 다음 페이지가 있는지 조사
			if (!(rf.getFilePointer() != rf.length()) || isLastpage || iTotal < projectHandler.eLine) {
				// The page is the last one when the shared position reached the file length, when
				// readBinTail asked for the tail, or when fewer than eLine records were read.
				// After a stop isReadLastPage stays false, so a stopped read is not mistaken for
				// the end of the log.
				isLastpage = false;
				/***
				 * 한줄도 읽지 않은 상태가 왔다면 로그 끝으로 판단
				 ***/
				if (!isStop) {
					if (iTotal == 0) {
						isLineOver = true;
					} else
						isLineOver = false;
					isReadLastPage = true;
				} else {
					isReadLastPage = false;
				}
			} else
				isReadLastPage = false;

			fc.close();
			rf.close();
		} catch (EOFException eof) {
			isLineOver = true;
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_EOF;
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
			try {
				if (fc != null)
					fc.close();
				if (rf != null)
					rf.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Loads the records whose byte offsets are listed in projectHandler.arIndex, in list order,
	 * for a report result page. For zip and gzip input the offsets must be ascending, because
	 * those streams can only skip forward from the end of the previous record.
	 */
	@Override
	public void readIndexing(ProjectHandler projectHandler, long lExportFileSize, int iExportCount) {
		try {
			this.projectHandler = projectHandler;
			isLineOver = false;
			isStop = false;
			isParsingError = false;
			iErrorType = -1;
			isReadLastPage = false;
			// initialize
			vcTempColPattern = null;
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting = isAdvanceSetting();
			int iTotal = 0;
			// initialize
			
			String sName = new File(projectHandler.sReportOpenFileName).getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
			byte bWrapBytes[] = new byte[iBUFFER_SIZE];
			setByteOrder(projectHandler.iVersion);
			String sLowerOpenFile = projectHandler.sReportOpenFileName.toLowerCase();
			String sOpenFile = projectHandler.sReportOpenFileName; 
			// Zip entries and gzip data can only be read forward, so those branches skip the gap
			// between records, while plain files seek straight to each listed offset.
			if (sLowerOpenFile.endsWith(".zip")) {
				ZipFile zfile = new ZipFile(new File(projectHandler.sReportOpenFileName));
				ZipEntry ze = getZipEntry(zfile, sOpenFile,projectHandler.sReportZipFile);
				int s, in = 0;
				DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					// skip from the end of the previous record to the next indexed offset
					if (i == 0) {
						bin.skip(projectHandler.arIndex.get(i));
					} else {
						// The gap is this offset minus the end of the previous record: with
						// offsets 560 and 1120 and 56-byte records, 1120 − (560 + 56) = 504 bytes
						// are skipped.
						bin.skip(projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE));
					}
					// A single read may return fewer bytes than one record; the loop keeps reading
					// into bWrapBytes until the record is complete or the stream ends.
					for (in = bin.read(bWrapBytes); in != iBUFFER_SIZE; in += s) {
						byte bs[] = new byte[iBUFFER_SIZE - in];
						s = bin.read(bs);
						if (s < 0) {
							break;
						} else {
							System.arraycopy(bs, 0, bWrapBytes, in, s);
        				}
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine + i, iLogFlag);
				}
				bin.close();
				zfile.close();
			} else if (sLowerOpenFile.endsWith(".gz")) {
				int s, in = 0;
				GZIPInputStream gin = new GZIPInputStream(new FileInputStream(sOpenFile));

				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					if (i == 0) {
						gin.skip(projectHandler.arIndex.get(i));
					} else {
						gin.skip(projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE));
					}
					for (in = gin.read(bWrapBytes); in != iBUFFER_SIZE; in += s) {
						byte bs[] = new byte[iBUFFER_SIZE - in];
						s = gin.read(bs);
						if (s < 0)
							break;
						System.arraycopy(bs, 0, bWrapBytes, in, s);
					}
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine + i, iLogFlag);
				}
				gin.close();
			} else {
				RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					// For plain files each listed offset is reached with a direct seek, so the
					// offsets may come in any order here.
					rf.seek(projectHandler.arIndex.get(i));
					rf.read(bWrapBytes, 0, bWrapBytes.length);
					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData(projectHandler.lStartReportLine + i, iLogFlag);
				}
				rf.close();
			}

			// 다음 페이지가 있는지 조사
			try {
				iTotal = projectHandler.arIndex.size();
				// More pages exist only when the page does not reach the end of the report (start
				// plus page length differs from lCountReport) and the index list filled the page.
				// With start 0, page length 50, 120 records in total and 50 offsets,
				// isReadLastPage becomes false.
				if ((projectHandler.lStartReportLine + projectHandler.lEndReportLine) != projectHandler.lCountReport && iTotal >= projectHandler.lEndReportLine)
					isReadLastPage = false;
				else
					isReadLastPage = true;
			} catch (Exception ex) {
				isReadLastPage = false;
			}

		} catch (FileNotFoundException fe) {
			isParsingError = true;
			iErrorType = 1;
			isReadLastPage = false;
			System.out.println("[BinNXGParser][readIndexing]FileNotFoundException : " + fe);
			
		} catch (IOException ioe) {
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_IO;
			isReadLastPage = false;
			System.out.println("[BinNXGParser][readIndexing] IOException : " + ioe.getMessage());
		} catch (Exception ex) {
			System.out.println("[BinNXGParser][readIndexing] Exception : " + ex.getMessage());
			iErrorType = 0;
			isParsingError = true;
			isReadLastPage = false;
		}

	}

	/**
	 * Writes the records at the offsets in arIndex to out as CSV lines, one at a time, and sends
	 * progress after each one. The type of objReadFile decides the access: a DataInputStream (a
	 * zip entry) and a GZIPInputStream are skipped forward, and anything else is used as a
	 * RandomAccessFile and seeked. Neither objReadFile nor out is closed here.
	 */
	@Override
	public void exportReport(ProjectHandler projectHandler, Object objReadFile, OutputStream out, long lCurrnetPosition, long lStartLine, int iExportKind) {
		try {
			super.exportReport(projectHandler, objReadFile, out, lCurrnetPosition, lStartLine, iExportKind);
			ProgressRecord rcdProgress = new ProgressRecord();
			String sName = new File(projectHandler.sReportOpenFileName).getName();
			int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
			byte[] bWrapBytes = new byte[iBUFFER_SIZE];
			int iRemainder = 0;
			int iRead = 0;
			long lProgress = 0;
			long lSkipPosition = 0;

			setByteOrder(projectHandler.iVersion);

			if (objReadFile instanceof DataInputStream) {
				DataInputStream bin = (DataInputStream) objReadFile;
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					if (i == 0) {
						// The stream is expected to stand at the start of the entry, so the first
						// skip is the full offset of the first record.
						lProgress = projectHandler.arIndex.get(i);
						bin.skip(lProgress);
					}
					// skip the gap between the previous record's end and this record
					else {
						lSkipPosition = projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE);
						bin.skip(lSkipPosition);
					}
					// keep reading until one whole record is filled or the stream ends
					iRead = bin.read(bWrapBytes);
					while (iRead != iBUFFER_SIZE) {
						byte[] bs = new byte[iBUFFER_SIZE - iRead];
						iRemainder = bin.read(bs);
						if (iRemainder < 0)
							break;
						System.arraycopy(bs, 0, bWrapBytes, iRead, iRemainder);
						iRead += iRemainder;
					}

					this.nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);

					addWELFData((projectHandler.lStartReportLine + i), iLogFlag);
					// The row is read back from position 0 of arSrcData, and removeData runs right
					// after writing, before the next record is added.
					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
					removeData();
					lProgress += lSkipPosition;
					if (lStartLine <= 0 && i == 0) {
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
				}
			} else if (objReadFile instanceof GZIPInputStream) {
				this.projectHandler = projectHandler;
				int l = 0;
				removeData();
				GZIPInputStream gin = (GZIPInputStream) objReadFile;
				// The gzip export can resume in the middle of a stream: iFilter starts at
				// lStartLine, and lCurrnetPosition says where the stream currently stands.
				iFilter = (int) lStartLine;
				lProgress = lCurrnetPosition;
				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					if (lStartLine == 0 && i == 0) {
						lSkipPosition = projectHandler.arIndex.get(i);
						gin.skip(lSkipPosition);
					} else {
						// first record after the current stream position
						if (i == 0) {
							// On resume the stream is expected to stand just past the record that
							// starts at lCurrnetPosition, so the gap is measured from that
							// record's end: position 560, next offset 1120 and 56-byte records
							// skip 504 bytes.
							lSkipPosition = (projectHandler.arIndex.get(i) - (lCurrnetPosition + iBUFFER_SIZE));
							gin.skip(lSkipPosition);
						}
						// skip the gap between the previous record's end and this record
						else {
							lSkipPosition = (projectHandler.arIndex.get(i) - (projectHandler.arIndex.get(i - 1) + iBUFFER_SIZE));
							gin.skip(lSkipPosition);
						}
					}
					l = gin.read(bWrapBytes);
					while (l != iBUFFER_SIZE) {
						byte[] bs = new byte[iBUFFER_SIZE - l];
						int s = gin.read(bs);
						if (s < 0)
							break;
						System.arraycopy(bs, 0, bWrapBytes, l, s);
						l += s;
					}

					this.nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
					addWELFData((projectHandler.lStartReportLine + i), iLogFlag);
					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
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
				}
			} else {
				// Any objReadFile that is neither stream type must be a RandomAccessFile, or the
				// cast throws and the catch below prints the stack trace.
				RandomAccessFile rf = (RandomAccessFile) objReadFile;
				long lProgress2 = 0;

				for (int i = 0; i < projectHandler.arIndex.size(); i++) {
					lProgress2 = projectHandler.arIndex.get(i);
					rf.seek(lProgress2);
					rf.read(bWrapBytes, 0, bWrapBytes.length);

					nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);

					addWELFData((projectHandler.lStartReportLine + i), iLogFlag);
					String sData = arSrcData.get(0).toString();
					out.write(sData.getBytes());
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
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Decodes at most the first 20 records of a file for a preview and returns them as CSV lines.
	 * For a zip archive only the first non-directory entry with a positive size is used; gzip data
	 * is read through a stream and plain files through a single RandomAccessFile read. Any
	 * exception sets isParsingError and returns the rows collected so far.
	 */
	@Override
	public Vector<String> readPreviewData(String sPath, int iVersion, String sEncoding, int iMergeLineCount) throws Exception {
		isParsingError = false;
		isStop = false;
		isAscii = false;

		Vector<String> vcData = new Vector<String>();

		try {

			setByteOrder(iVersion);

			if (sPath.endsWith(".zip")) {
				ZipFile zfile = new ZipFile(new File(sPath));
				Enumeration e = zfile.getEntries();
				int ln = 0;
				while (e.hasMoreElements()) {
					ZipEntry ze = (ZipEntry) e.nextElement();
					if (!ze.isDirectory()) {
						if (ze.getSize() > 0) {
							DataInputStream bin = new DataInputStream(zfile.getInputStream(ze));
							String sName = ze.getName();
							int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
							int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion);
							// The preview buffer holds 20 records, so with the 56-byte admitted
							// layout it is 20 × 56 = 1120 bytes.
							byte[] bWrapBytes = new byte[iBUFFER_SIZE * 20];
							isStop = false;
							ln = bin.read(bWrapBytes, 0, bWrapBytes.length);
							while (ln != (iBUFFER_SIZE * 20)) {
								byte[] bs = new byte[(iBUFFER_SIZE * 20) - ln];
								int s = bin.read(bs);
								if (s < 0)
									break;
								System.arraycopy(bs, 0, bWrapBytes, ln, s);
								ln += s;
							}
							int iCount = ln / iBUFFER_SIZE;
							byte[] bTempBytes = new byte[iBUFFER_SIZE];

							for (int i = 0; i < iCount && !isStop; i++) {
								System.arraycopy(bWrapBytes, (i * iBUFFER_SIZE), bTempBytes, 0, iBUFFER_SIZE);
								nxgParser(bTempBytes, iLogFlag, iVersion);

								vcData.add(toCSV());
							}
							arSrcData = getSrcData();
							bin.close();
							// Only the first entry that holds data is previewed; later entries are
							// ignored.
							break;
						}
					}
				}
				zfile.close();

				return vcData;
			}

			else if (sPath.endsWith(".gz")) {
				String sName = new File(sPath).getName();
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
				int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion);
				FileInputStream fin = new FileInputStream(sPath);
				GZIPInputStream gin = null;
				// available() gives the compressed bytes readable without blocking. When that
				// exceeds the preview size, the preview size becomes the GZIPInputStream's
				// internal buffer size; otherwise the default size is used.
				if (fin.available() > iBUFFER_SIZE * 20)
					gin = new GZIPInputStream(fin, iBUFFER_SIZE * 20);
				else
					gin = new GZIPInputStream(fin);
				int l = 0;
				byte[] bBuffers = new byte[iBUFFER_SIZE * 20];
				l = gin.read(bBuffers, 0, bBuffers.length);
				while (l != (iBUFFER_SIZE * 20)) {

					byte[] bs = new byte[(iBUFFER_SIZE * 20) - l];
					int s = gin.read(bs);
					if (s < 0)
						break;
					System.arraycopy(bs, 0, bBuffers, l, s);
					l += s;
				}
				int iCount = l / iBUFFER_SIZE;
				byte[] bTemps = new byte[iBUFFER_SIZE];
				for (int i = 0; i < iCount && !isStop; i++) {
					System.arraycopy(bBuffers, (i * iBUFFER_SIZE), bTemps, 0, iBUFFER_SIZE);
					nxgParser(bTemps, iLogFlag, iVersion);

					vcData.add(toCSV());
				}

				gin.close();
				// A gzip file holding less than one record is flagged with isParsingError and
				// iErrorType 1, and an empty list is returned.
				if (iCount <= 0) {
					isParsingError = true;
					iErrorType = 1;
				}

				return vcData;
			}

			else {
				String sName = new File(sPath).getName();
				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);

				int iBUFFER_SIZE = getBufferSize(iLogFlag, iVersion);
				byte[] bWrapBytes = new byte[iBUFFER_SIZE * 20];
				RandomAccessFile rf = new RandomAccessFile(sPath, "r");
				// One read fills at most the 20-record buffer; a result of -1 or 0 marks the file
				// as unreadable.
				int iSize = rf.read(bWrapBytes, 0, bWrapBytes.length);
				if (iSize > 0) {
					int iCount = iSize / iBUFFER_SIZE;
					byte[] bTempBytes = new byte[iBUFFER_SIZE];
					for (int i = 0; i < iCount && !isStop; i++) {
						System.arraycopy(bWrapBytes, (i * iBUFFER_SIZE), bTempBytes, 0, iBUFFER_SIZE);
						nxgParser(bTempBytes, iLogFlag, iVersion);
						vcData.add(toCSV());
					}
				} else {
					isParsingError = true;
					iErrorType = 1;
				}

				rf.close();

				return vcData;
			}
		} catch (Exception eof) {
			isParsingError = true;
			System.out.println("EOF reached");
			return vcData;
		}

	}

	/**
	 * Converts a binary log into a CSV file record by record, reading 100000 records per chunk.
	 * With isAll false it stops after iLimitLine records. Progress goes out at the start, every
	 * 1000 records and at the end, measured in bytes (iConvPos against lTotalSize) for full
	 * conversions and in records against iLimitLine otherwise.
	 */
	@Override
	public void conversionCSV(String sPath, String sAddSeparator, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		try {
			int iLine = 0;
			int iPos = 0;
			int iCount = 0;
			int j = 0, iPosition = 0;
			int iCurrentLine = 0;
			int iLogFlag = CommonData.getIntance().getNXGLogType(sPath);
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
			int iBufferSize = 100000;
			byte[] bBuffers = new byte[iBUFFER_SIZE * iBufferSize];
			String sSaveName = new File(sSavePath).getName();
			FileInputStream fin = new FileInputStream(sPath);

			BufferedOutputStream bout = null;
			try {
				// Missing parent folders of the target are created first. If the target still
				// cannot be opened, the source is closed and nothing is converted.
				if (!(new File(sSavePath).exists())) {
					new File(new File(sSavePath).getParent()).mkdirs();
				}
				bout = new BufferedOutputStream(new FileOutputStream(sSavePath));
			} catch (FileNotFoundException e) {
				System.out.println("[BinNXGParser][conversionCSV] \uc9c0\uc815\ub41c \uacbd\ub85c\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
				fin.close();
				return;
			}

			setByteOrder(projectHandler.iVersion);
			// iSaveIndex 0 marks the first part of a save, so the cumulative byte counter starts
			// again from 0.
			if (iSaveIndex == 0) {
				iConvPos = 0;
			}
			ProgressRecord rcdProgress = new ProgressRecord();
			if (isAll) {
				rcdProgress = this.setProgressValue(rcdProgress, 1, sPath, sSaveName, 0, lTotalSize, 0);
			} else {
				rcdProgress = this.setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
			}
			fireProgressValue(rcdProgress);

			// The loop ends on a stop, at the end of the file, or once iLimitLine records were
			// written when not converting everything. The record loop repeats the same checks, so
			// a limit reached inside a chunk cuts exactly there.
			while (!isStop && (iPos = fin.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop && (isAll || iCurrentLine != iLimitLine)) {
				// Whole records in the chunk: a final read of 1000 bytes with 56-byte records
				// yields 17 records, or 952 bytes.
				iCount = (iPos / iBUFFER_SIZE);
				iPosition = 0;
				byte[] bTempBytes = new byte[iBUFFER_SIZE];
				for (j = 0; j < iCount && !isStop && (isAll || iCurrentLine != iLimitLine); j++) {
					System.arraycopy(bBuffers, (iPosition), bTempBytes, 0, iBUFFER_SIZE);
					iPosition += iBUFFER_SIZE;
					iConvPos += iBUFFER_SIZE;
					nxgParser(bTempBytes, iLogFlag, projectHandler.iVersion);
					bout.write(toCSV().getBytes());
					iLine++;
					iCurrentLine++;
					// report progress every 1000 records
					if (iLine == 1000) {
						if (isAll) {
							rcdProgress = this.setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
						} else {
							rcdProgress = this.setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);
						}
						fireProgressValue(rcdProgress);
						iLine = 0;
					}
				}
			}
			rcdProgress = this.setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);
			// A stopped conversion resets the cumulative byte counter.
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
	 * A null or empty path is ignored, so the last valid destination stays in place.
	 */
	@Override
	public void setFinalSavePath(String sSavePath) {
		if (sSavePath != null && !sSavePath.equals("")) {
			sClientSavePath = sSavePath;
		}
	}

	/**
	 * Output file of the filter run; it is kept as a field because filterAnalysis writes every
	 * matching row to it.
	 */
	private RandomAccessFile rf2 = null;
	/**
	 * Running byte position over all inputs of a filter run, turned into kilobytes for progress.
	 */
	private long lOffset = 0L;
	/**
	 * Total input size in kilobytes, the progress total of a filter run.
	 */
	private int iTotalKb = 0;

	/**
	 * Same chunking and limits as conversionCSV, but rows are collected in a local list, which
	 * hides the arData field, and appended to the XML 1000 at a time. Rows left at the end are
	 * appended after the loop. The XML is cleared instead of saved when the source file is empty.
	 */
	@Override
	public void conversionXML(String sPath, ProjectHandler projectHandler, String sSavePath, int iLimitLine, int iSaveIndex, long lTotalSize, boolean isAll) {
		try {
			int iPos = 0;
			int iCount = 0;
			int iPosition = 0;
			int iLine = 0;
			int iCurrentLine = 0;
			FastArrayList arData = new FastArrayList();
			arData.setFast(true);
			RandomAccessFile rf = new RandomAccessFile(sPath, "r");	
			if (new File(sSavePath).exists() == false) {
				File fileSave = new File( new File(sSavePath).getParent());
				fileSave.mkdirs();
			}			
			String sSaveName = new File(sSavePath).getName();
			ConversionXmlParser xml = new ConversionXmlParser();
			// The XML document is created before any record is read, using the destination set
			// through setFinalSavePath.
			xml.createXML(projectHandler, sSavePath, sClientSavePath);
			
			int iLogFlag = CommonData.getIntance().getNXGLogType(sPath);
			int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);								
			byte[] bBuffers = new byte[iBUFFER_SIZE * 100000];	
			setByteOrder(projectHandler.iVersion);			
			if (iSaveIndex == 0) {
				iConvPos = 0;				
			}

			ProgressRecord rcdProgress = new ProgressRecord();
			if (isAll) {
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, (long)0, lTotalSize, (long)0);
			} else {
				rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, iLimitLine, iCurrentLine);				
			}
			fireProgressValue(rcdProgress);					
			
			while (isStop == false && (iPos = rf.read(bBuffers, 0, bBuffers.length)) >= 0) {				
				if (isStop) {
					break;
				}
				if (isAll == false && iCurrentLine == iLimitLine) {
					break;
				}				
				iCount = iPos / iBUFFER_SIZE;
				iPosition = 0;
				byte[] bTempBytes = new byte[iBUFFER_SIZE];
				for (int j = 0; j < iCount; j++) {
					if (isStop) {
						break;
					}		
					if (isAll == false && iCurrentLine == iLimitLine) {
						break;
					}					
					System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
					iPosition += iBUFFER_SIZE;					
					iConvPos += iBUFFER_SIZE;
					nxgParser(bTempBytes, iLogFlag, projectHandler.iVersion);
					arData.add(toCSV());
					iLine++;	
					iCurrentLine++;				
					// Every 1000 records the collected rows are flushed into the XML and the list
					// is emptied, and progress goes out at the same time.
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
			}
			rcdProgress = setProgressValue(rcdProgress, 1, sPath, sSaveName, iCurrentLine, lTotalSize, iConvPos);
			fireProgressValue(rcdProgress);	
			if (isStop) {			
				iConvPos = 0;
			}
			// Rows left over after the last full batch of 1000 are appended here.
			if (arData.isEmpty() == false) {
				xml.appendRowXML(arData);
				iLine = 0;
				arData.clear();
			}

			if (rf.length() == 0) { // 분석 데이터 0 일 경우 대비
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
	 * Selects a size-based split (type 0) or a record-count split (type 1); any other type does
	 * nothing. Appending "/split" makes "split" the start of each part's file name, so a save path
	 * "/out" produces "/out/split0001_name".
	 */
	@Override
	public void split(String sOpenFile, int iSplitType, String sValue, String sSavePath, int iVersion, boolean isOverwrite, String sEncoding) {	
		 this.isStop = false;
		 // The record size comes from the log type derived from the full source path.
		 int iBUFFER_SIZE = getBufferSize(CommonData.getIntance().getNXGLogType(sOpenFile), iVersion);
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
	 * Splits a binary log into parts of about sValue megabytes, cutting only between records. A
	 * part is closed as soon as its length reaches the limit after a whole record was written, so
	 * each full part holds at least the limit: 5 MB is 5242880 bytes, and with 56-byte records a
	 * part closes after 93623 records, or 5242888 bytes. Zip input is not split.
	 */
	public void splitBySize(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, String sSavePath, boolean isOverwrite, String sEncoding) {
		if (sOpenFile.endsWith("zip")) {
			// zip files are not split
			return;
		} else if (sOpenFile.endsWith(".gz")) {
			try { 
				isStop = false;

				int iPos = 0;
				long lOffset = 0;
				int iPosition = 0;
				int iCount = 0;
				int iFileCount = 1;
				iCurrentLine = 0;				

				// Megabytes to bytes: "5" gives 5 × 1048576 = 5242880.
				long iStandard = Long.parseLong(sValue) * (1024*1024);
				byte[] bBuffers;
				// The read buffer is capped at 100000 records. Below the cap it is the limit
				// rounded down to whole records, so 5242880 / 56 × 56 = 5242832 bytes.
				if (iStandard > (iBUFFER_SIZE * 100000)) {
					bBuffers = new byte[iBUFFER_SIZE * 100000]; // 청크 사이즈를 넘길 수 없음.
				} else {
					bBuffers = new byte[(int)(iStandard / iBUFFER_SIZE * iBUFFER_SIZE)];
				}			

				FileInputStream fin = new FileInputStream(sOpenFile);
				GZIPInputStream gin;
				if (fin.available() > (iBUFFER_SIZE * 100000))
					gin = new GZIPInputStream(fin, iBUFFER_SIZE * 100000);
				else 
					gin = new GZIPInputStream(fin);				

				String sOpenFileName = new File(sOpenFile).getName();
				if (sOpenFileName.endsWith(".gz")) {
					// Parts of a gzip source are written uncompressed, so ".gz" is removed from
					// their names.
					sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
				}

				String sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
				if (isOverwrite == false) {
					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				} 				
								
				// arFileCount lists every part name opened, including a last part that may stay
				// empty; vcSplitFiles only lists parts that hold data.
				this.arFileCount = new FastArrayList();
				this.arFileCount.add(sSplitFile);

				RandomAccessFile rf2 = new RandomAccessFile(sSplitFile, "rw");	
				int iTotalKb = (int) (lOffset / 1024);

				ProgressRecord proHandler = new ProgressRecord();
				proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
				proHandler.iSplitType = CommonData.SPLIT_SIZE;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = new File(sSplitFile).getName();
				proHandler.sOpenFileName = sOpenFile;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;
				fireProgressValue(proHandler); // Display UI
				this.isStop = false;

				long iCurrentSize = 0;
				long lSplitSize = 0;													
				Thread.sleep(1000);
				vcSplitFiles = new Vector<String>();
				while( (iPos=gin.read(bBuffers, 0, bBuffers.length)) > 0 ) {					
					if( this.isStop == true ) {
						break;
					}					

					// fill the buffer completely before cutting it into records
					while( iPos != bBuffers.length && this.isStop == false ) {
						byte[] bs = new byte[bBuffers.length-iPos];
						int s = gin.read(bs);

						if( s<0 ) {
							break;
						} else {
							System.arraycopy(bs, 0, bBuffers, iPos, s);
							iPos += s;
						}
					}

					iCount = iPos / iBUFFER_SIZE;
					iPosition = 0;
					byte[] bTempBytes = new byte[iBUFFER_SIZE];
					for (int i = 0; i < iCount; i++) {
						if( this.isStop == true ) {							
							break;
						}	
						System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
						iPosition += iBUFFER_SIZE;
						lOffset += iBUFFER_SIZE;			
						lSplitSize += iBUFFER_SIZE;
						iCurrentLine++;
						rf2.write(bTempBytes);	
						// When the part reaches the limit it is closed: an empty part is deleted,
						// and a non-empty one is added to vcSplitFiles once.
						if (iStandard <= rf2.length()) {							
							File fileSave = new File(sSplitFile);
							if (rf2.length() <= 0) {
								rf2.close();
								fileSave.delete();
							} else if (rf2.length() > 0) {
								if (vcSplitFiles.contains(sSplitFile) == false) {
									vcSplitFiles.add(sSplitFile);
								}
							}
							rf2.close();				
							iFileCount++;	
							lSplitSize = 0;
							String sCount = String.valueOf(iFileCount);
							// Part numbers are padded to four digits: 7 gives "0007", 42 gives
							// "0042" and 123 gives "0123"; 1000 and above are used unchanged.
							if (sCount.length() == 1) {
								sCount = "000" + sCount;
							} else if (sCount.length() == 2) {
								sCount = "00" + sCount;
							} else if (sCount.length() == 3) {
								sCount = "0" + sCount;
							}
							sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
							if (isOverwrite == false) {
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
							}
							this.arFileCount.add(sSplitFile);
							rf2 = new RandomAccessFile(sSplitFile, "rw");
							// Display UI
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							iCurrentSize = (int) (lOffset / 1024);
							// lCurrent is the size of the current part in megabytes, which is 0
							// right after a switch because lSplitSize has just been reset.
							proHandler.lCurrent = lSplitSize / 1024 / 1024;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							fireProgressValue(proHandler);				
							Thread.sleep(1000);		
							// Transfer UI
							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);	
							Thread.sleep(1000);					
							if (isStop == true) {
								break;
							}
							// Display UI
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							proHandler.iSplitType = CommonData.SPLIT_SIZE;
							proHandler.lCurrent = lSplitSize / 1024 / 1024;
							proHandler.sSaveFileName = new File(sSplitFile).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrentSize = iCurrentSize;						
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler); // Display UI
							Thread.sleep(1000);							
						}
					}
					proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
					iCurrentSize = (int) (lOffset / 1024);
					proHandler.lCurrent = lSplitSize / 1024 / 1024;
					proHandler.lCurrentSize = iCurrentSize;
					proHandler.isDataTransfer = true;	
					fireProgressValue(proHandler);	
				}
				Thread.sleep(1000);		

				// If the last event was a normal update, the closing event of type 3 with
				// lCurrentSize -100 is sent once more, as after every completed part.
				if (proHandler.isDataTransfer && proHandler.iProgressType != 3) {
					proHandler.iProgressType = 3; 
					proHandler.lCurrent = lSplitSize / 1024 / 1024;
					proHandler.isDataTransfer = true;
					proHandler.lCurrentSize = -100;
					fireProgressValue(proHandler);	
				}
				
				gin.close();
				rf2.close();
				File fileSave = new File(sSplitFile);
				// The part still open at the end is deleted when nothing was written to it, for
				// example when the last record exactly completed the previous part.
				if (fileSave.length() <= 0) {
					fileSave.delete();
				} else if (fileSave.length() > 0) {
					if (vcSplitFiles.contains(sSplitFile) == false) {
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
			RandomAccessFile rf = null;
			RandomAccessFile rf2 = null;
			File f = null;		
			String sOpenFileName = "";
			String sSplitFile = "";
			iCurrentLine = 0;
			int iPos = 0;
			long lOffset = 0;
			int iPosition = 0;
			int iCount = 0;
			int iFileCount = 1;
			long lTotalSize = 0;
			byte[] bBuffers = null;
			byte[] bTempBytes = null;						
		
			long iStandard = Long.parseLong(sValue) * (1024*1024);
			if (iStandard > (iBUFFER_SIZE * 100000)) {
				bBuffers = new byte[iBUFFER_SIZE * 100000]; // 청크 사이즈를 넘길 수 없음.
			} else {
				bBuffers = new byte[(int)iStandard];
			}		
		
			try { 			
				f = new File(sOpenFile);
				sOpenFileName = f.getName();
				rf = new RandomAccessFile(sOpenFile, "r");
				lTotalSize = f.length();

				sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
				if (isOverwrite == false) {
					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				} 

				this.arFileCount = new FastArrayList();
				this.arFileCount.add(sSplitFile);

				f = new File(sSplitFile);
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
				fireProgressValue(proHandler); // Display UI
				this.isStop = false;

				int iCurrentSize = 0;
				long lSplitSize = 0;													
				Thread.sleep(1000);
				vcSplitFiles = new Vector<String>();
				while( (iPos=rf.read(bBuffers,0,bBuffers.length)) > 0) { // 청크 사이즈만큼 읽어옴. (주요 부분)
					if( this.isStop == true ) {							
						break;
					}	
					iCount = iPos / iBUFFER_SIZE;
					iPosition = 0;
					bTempBytes = new byte[iBUFFER_SIZE];
					for (int i = 0; i < iCount; i++) {
						if( this.isStop == true ) {							
							break;
						}	
						System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
						iPosition += iBUFFER_SIZE;
						lOffset += iBUFFER_SIZE;			
						lSplitSize += iBUFFER_SIZE;
						iCurrentLine++;

						rf2.write(bTempBytes);	
						if (iStandard <= rf2.length()) {
							File fileSave = new File(sSplitFile);
							if (rf2.length() <= 0) {
								rf2.close();
								fileSave.delete();
							} else if (rf2.length() > 0) {
								if (vcSplitFiles.contains(sSplitFile) == false) {
									vcSplitFiles.add(sSplitFile);
								}
							}
							rf2.close();				
							iFileCount++;	
							lSplitSize = 0;
							String sCount = String.valueOf(iFileCount);
							if (sCount.length() == 1) {
								sCount = "000" + sCount;
							} else if (sCount.length() == 2) {
								sCount = "00" + sCount;
							} else if (sCount.length() == 3) {
								sCount = "0" + sCount;
							}
							sSplitFile = sSavePath + sCount + "_" + sOpenFileName;
							if (isOverwrite == false) {
								sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
							}
							this.arFileCount.add(sSplitFile);
							f = new File(sSplitFile);
							rf2 = new RandomAccessFile(sSplitFile, "rw");	
							// Display UI
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.lCurrent = lSplitSize / 1024 / 1024;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = true;
							fireProgressValue(proHandler);				
							Thread.sleep(1000);		
							// Transfer UI
							proHandler.iProgressType = 3;
							proHandler.isDataTransfer = true;
							proHandler.lCurrentSize = -100;
							fireProgressValue(proHandler);	
							Thread.sleep(1000);					

							// Unlike the gzip branch, a stop here only skips the display update;
							// the method then ends through the isStop check after the record loop.
							if (isStop == false) {
								// Display UI
								iCurrentSize = (int) (lOffset / 1024);
								proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
								proHandler.iSplitType = CommonData.SPLIT_SIZE;
								proHandler.lCurrent = lSplitSize / 1024 / 1024;
								proHandler.sSaveFileName = new File(sSplitFile).getName();
								proHandler.sOpenFileName = sOpenFile;
								proHandler.lTotalSize = iTotalKb;
								proHandler.lCurrentSize = iCurrentSize;						
								proHandler.isDataTransfer = false;
								fireProgressValue(proHandler); 
								Thread.sleep(1000);							
							}
						}
					}	
					if (this.isStop == true) {
						break;
					}
					proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
					proHandler.lCurrent = lSplitSize / 1024 / 1024;
					iCurrentSize = (int) (lOffset / 1024);
					proHandler.lCurrentSize = iCurrentSize;
					proHandler.isDataTransfer = true;
					fireProgressValue(proHandler); 
				}
				Thread.sleep(1000);		

				if (proHandler.isDataTransfer && proHandler.iProgressType != 3) {
					proHandler.iProgressType = 3; 
					proHandler.lCurrent = lSplitSize / 1024 / 1024;
					proHandler.isDataTransfer = true;
					proHandler.lCurrentSize = -100;
					fireProgressValue(proHandler);
				}				
				rf.close();
				rf2.close();
				File fileSave = new File(sSplitFile);
				if (fileSave.length() <= 0) {
					fileSave.delete();
				} else if (fileSave.length() > 0) {
					if (vcSplitFiles.contains(sSplitFile) == false) {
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
	
	/**
	 * Splits a binary log (plain or gzip) into numbered files of sValue records each.
	 * Zip archives are not split.
	 */
	public void splitByLine(String sOpenFile, int iBUFFER_SIZE, String sValue, int iVersion, 
			                                                   String sSavePath, boolean isOverwrite, String sEncoding) {
		try {
			if (sOpenFile.endsWith("zip")) {
				return;
			} else if (sOpenFile.endsWith(".gz")) {
				int iLine = 0, iPos = 0;
				long lOffset = 0L;
				int iFileCount = 1;
				iCurrentLine = 0;
				GZIPInputStream gin = null;
				int iCount = 0, iPosition = 0, iReadCount = 0;
				byte bBuffers[];
				byte bTempBytes[] = null;
				// Records per part. When that count fits below 100000 / iBUFFER_SIZE the buffer
				// holds exactly one part, otherwise 100000 records. With 56-byte records, "1000"
				// (below 1785) gives 56000 bytes and "2000" gives 5600000 bytes.
				int iStandard = Integer.parseInt(sValue);
				
				if (iStandard > 100000 / iBUFFER_SIZE) {
					bBuffers = new byte[iBUFFER_SIZE * 100000];
				} else {
					bBuffers = new byte[iBUFFER_SIZE * iStandard];
				}
				FileInputStream fin = new FileInputStream(sOpenFile);
				// A compressed file larger than the read buffer gets that buffer length as the
				// inflater's internal buffer size.
				if (fin.available() > bBuffers.length) {
					gin = new GZIPInputStream(fin, bBuffers.length);
				} else {
					gin = new GZIPInputStream(fin);
				 }
				String sOpenFileName = (new File(sOpenFile)).getName();
				if (sOpenFileName.endsWith("gz")) {
					sOpenFileName = Inner_StringUtil.replaceString(sOpenFileName, ".gz", "");
				}
				String sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
				if (!isOverwrite) {
					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				}
				arFileCount = new FastArrayList();
				arFileCount.add(sSplitFile);
				RandomAccessFile rfSplit = new RandomAccessFile(sSplitFile, "rw");
				int iTotalKb = 0;
				ProgressRecord proHandler = new ProgressRecord();
				proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
				proHandler.iSplitType = CommonData.SPLIT_LINE;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = (new File(sSplitFile)).getName();
				proHandler.sOpenFileName = sOpenFile;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0L;
				fireProgressValue(proHandler);
				isStop = false;
				int iCurrentSize = 0;
				Thread.sleep(1000);
				vcSplitFiles = new Vector<String>();
				long lSplitLine = 0;
				 while ((iPos = gin.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop) {
					if (isStop)
						break;
					// a gzip read may return less than requested; fill the buffer
					while (iPos != bBuffers.length) {
						if (isStop)
							break;
						byte[] bChunk = new byte[bBuffers.length - iPos];
						iReadCount = gin.read(bChunk);
						if (iReadCount < 0)
							break;
						System.arraycopy(bChunk, 0, bBuffers, iPos, iReadCount);
						iPos += iReadCount;
					}

					iCount = iPos / iBUFFER_SIZE;
					bTempBytes = new byte[iBUFFER_SIZE];
					iPosition = 0;
					for (int i = 0; i < iCount; i++) {
						if (isStop)
							break;
						System.arraycopy(bBuffers, i * iBUFFER_SIZE, bTempBytes, 0, iBUFFER_SIZE);
						lOffset = lOffset + iBUFFER_SIZE;
						iPosition = i * iBUFFER_SIZE;
						rfSplit.write(bTempBytes);
						iLine++;
						iCurrentLine++;
						lSplitLine += 1;
						// After iStandard records the part is closed and the next one is opened,
						// so with "1000" records 1–1000 go to part 0001 and records 1001–2000 to
						// part 0002.
						if (iLine == iStandard) {
							File fileSave = new File(sSplitFile);
							if (rfSplit.length() <= 0) {
								rfSplit.close();
								fileSave.delete();
							} else if (rfSplit.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
								vcSplitFiles.add(sSplitFile);
							}
							rfSplit.close();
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
							rfSplit = new RandomAccessFile(sSplitFile, "rw");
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
							if (isStop)
								break;
							iCurrentSize = (int) (lOffset / 1024);
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							proHandler.iSplitType = CommonData.SPLIT_LINE;
							proHandler.lCurrent = lSplitLine;
							proHandler.sSaveFileName = (new File(sSplitFile)).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrent = iCurrentLine;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							iLine = 0;
						} else {
							// Between part switches, progress goes out every 100 records counted
							// over the whole source.
							if (iCurrentLine % 100 == 0) {
								proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
								iCurrentSize = (int) (lOffset / 1024);
								proHandler.lCurrent = lSplitLine;
								proHandler.lCurrentSize = iCurrentSize;
								proHandler.isDataTransfer = true;
								fireProgressValue(proHandler);
							}
						}
					}
					if (isStop)
						break;
				}
				if (proHandler.isDataTransfer) {
					if (proHandler.iProgressType != 3) {
						proHandler.iProgressType = 3;
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);
					}
				}
				gin.close();
				rfSplit.close();
				File fileSave = new File(sSplitFile);
				if (fileSave.length() <= 0) {
					fileSave.delete();
				} else if (fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
					vcSplitFiles.add(sSplitFile);
				}
				return;
			}
				// Plain files follow the same scheme as the gzip branch but read from a
				// RandomAccessFile; lLine counts the records of the current part.
				int iPos = 0;
				int iPosition = 0;
				long lOffset = 0L;
				int iCount = 0;
				long lLine = 0L;
				 iCurrentLine = 0;
				int iFileCount = 1;
				byte bBuffers[];
				byte bTempBytes[];
				int iStandard = Integer.parseInt(sValue);
				if (iStandard > 100000 / iBUFFER_SIZE) {
					bBuffers = new byte[iBUFFER_SIZE * 100000];
				} else {
					bBuffers = new byte[iBUFFER_SIZE * iStandard];
				}
				String sOpenFileName = (new File(sOpenFile)).getName();
				String sSplitFile = sSavePath + "000" + iFileCount + "_" + sOpenFileName;
				if (!isOverwrite) {
					sSplitFile = CommonUtil.increaseFilenm(sSplitFile);
				}
				arFileCount = new FastArrayList();
				arFileCount.add(sSplitFile);
				RandomAccessFile rfOpen = new RandomAccessFile(sOpenFile, "r");
				long lTotalSize = (new File(sOpenFile)).length();
				RandomAccessFile rfSplit = new RandomAccessFile(sSplitFile, "rw");
				int iTotalKb = (int) (lTotalSize / 1024);
				ProgressRecord proHandler = new ProgressRecord();
				proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
				proHandler.iSplitType = CommonData.SPLIT_LINE;
				proHandler.lCurrent = 0;
				proHandler.sSaveFileName = (new File(sSplitFile)).getName();
				proHandler.sOpenFileName = sOpenFile;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0L;
				fireProgressValue(proHandler);
				isStop = false;
				int iCurrentSize = 0;
				Thread.sleep(1000);
				vcSplitFiles = new Vector<String>();
				long lSplitLine = 0;
				while ((iPos = rfOpen.read(bBuffers, 0, bBuffers.length)) > 0 && !isStop) {
					if (isStop)
						break;
					iCount = iPos / iBUFFER_SIZE;
					iPosition = 0;
					bTempBytes = new byte[iBUFFER_SIZE];
					for (int i = 0; i < iCount; i++) {
						if (isStop)
							break;
						System.arraycopy(bBuffers, iPosition, bTempBytes, 0, iBUFFER_SIZE);
						iPosition += iBUFFER_SIZE;
						lOffset = lOffset + iBUFFER_SIZE;
						rfSplit.write(bTempBytes);
						lLine++;
						iCurrentLine++;
						lSplitLine += 1;
						if (lLine == iStandard) {
							File fileSave = new File(sSplitFile);
							if (rfSplit.length() <= 0) {
								rfSplit.close();
								fileSave.delete();
							} else if (rfSplit.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
								vcSplitFiles.add(sSplitFile);
							}
							rfSplit.close();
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
							rfSplit = new RandomAccessFile(sSplitFile, "rw");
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
							if (isStop)
								break;
							iCurrentSize = (int) (lOffset / 1024);
							System.out.println(">>CurrentSize : " + iCurrentSize);
							proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
							proHandler.iSplitType = CommonData.SPLIT_LINE;
							proHandler.lCurrent = 0L;
							proHandler.sSaveFileName = (new File(sSplitFile)).getName();
							proHandler.sOpenFileName = sOpenFile;
							proHandler.lTotalSize = iTotalKb;
							proHandler.lCurrentSize = iCurrentSize;
							proHandler.isDataTransfer = false;
							fireProgressValue(proHandler);
							Thread.sleep(1000);

							lLine = 0L;
							lSplitLine = 0;
						} else {
							if (iCurrentLine % 100 == 0) {
								proHandler.iProgressType = CommonData.PROGRESS_SPLIT;
								iCurrentSize = (int) (lOffset / 1024);
								proHandler.lCurrent = lSplitLine;
								proHandler.lCurrentSize = iCurrentSize;
								proHandler.isDataTransfer = true;
								fireProgressValue(proHandler);
							}
						}
					}

					if (isStop)
						break;
				}
				if (proHandler.isDataTransfer) {
					if (proHandler.iProgressType != 3) {
						proHandler.iProgressType = 3;
						proHandler.isDataTransfer = true;
						proHandler.lCurrentSize = -100;
						fireProgressValue(proHandler);
					}
				}
				rfOpen.close();
				rfSplit.close();
				File fileSave = new File(sSplitFile);
				if (fileSave.length() <= 0) {
					fileSave.delete();
				} else if (fileSave.length() > 0 && !vcSplitFiles.contains(sSplitFile)) {
					vcSplitFiles.add(sSplitFile);
				}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Returns the size in bytes of one record for the given log type and version.
	 */
	public int getBufferSize(int iLogFlag,int iVersion) {
		// A log flag that matches no case falls through and returns 0.
		int iBufferSize = 0;
		//logFlag:0 [Authorized] 
		//logFlag:1 [Denied] 
		switch (iLogFlag) {
			case CommonData.ADMITTED_LOG:
				// An admitted log with version 5 gives 64 bytes, and with version 3 gives 56; a
				// deny log with version 0 gives 32, and with any other version 48.
				switch(iVersion){
				case 5:
				case 6:	iBufferSize = ADMITTED_NEW_SIZE;
					break;
				default: 
					iBufferSize = ADMITTED_SIZE;
					break;
				}
				break;
			case CommonData.DENY_LOG: 
				if(iVersion==0) iBufferSize = DENIED1000_SIZE;
				else iBufferSize = DENIED2000_SIZE;
				break;
			// Interface and packet counter records are 32 bytes, CPU records 8 and memory records
			// 12, which matches the last bytes their decoders read.
			case CommonData.INTERFACE_LOG: iBufferSize = 16*2;
				break; 
			case CommonData.ALLOW_PACK_LOG: iBufferSize = 16*2;
				break;
			case CommonData.DENY_PACK_LOG: iBufferSize = 16*2;
			 	break; 
			case CommonData.CPU_USAGE_LOG: iBufferSize = 8*1;
				break;
			case CommonData.MEM_USAGE_LOG: iBufferSize = 12*1;
				break; 
		}
		return iBufferSize;
	}
	
	/**
	 * Returns the bracketed tag of a log type, or null for an unknown flag.
	 */
	private String getPrefixName(int iLogFlag){
		String sValue = null;
		switch (iLogFlag) {
		case CommonData.ADMITTED_LOG: sValue = "[admitted]"; break;
		case CommonData.DENY_LOG: sValue = "[denied]"; break;
		case CommonData.INTERFACE_LOG: sValue = "[cnt_nic]";break;
		case CommonData.ALLOW_PACK_LOG: sValue = "[cnt_allowpack]";break;
		case CommonData.DENY_PACK_LOG: sValue = "[cnt_denypack]"; break;
		case CommonData.CPU_USAGE_LOG: sValue = "[cnt_cpuusage]";break;
		case CommonData.MEM_USAGE_LOG: sValue = "[cnt_memusage]";break;
	}
	 return sValue;
  }
	
	
	/**
	 * Opens the archive named by sOpenFile, stores the uncompressed size of the entry named
	 * sZipFile in lReadFileSize and pages through it with dump. A missing entry reads nothing.
	 */
	public void readZip(ProjectHandler  handler){
		ZipFile zfile = null;
		try {
			zfile = new ZipFile(new File(handler.sOpenFile));
			ZipEntry ze = null;
			if ((ze = zfile.getEntry(handler.sZipFile)) != null) {
				lReadFileSize = ze.getSize();
				dump(zfile.getInputStream(ze), ze,handler);
			}
			zfile.close();
		}catch (EOFException eof){
			isLineOver = true;
			isParsingError = true;
			iErrorType = CommonData.PARSING_ERROR_EOF;
			System.out.println("EOF reached");
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if(zfile!=null){
				  zfile.close();
				}
			} catch(Exception ex){}
		}  
	}
	

	/**
	 * Looks up the entry by the name sZip; the result is null when the entry is missing or the
	 * lookup throws.
	 */
	public ZipEntry getZipEntry(ZipFile zfile, String sPath, String sZip) {
		ZipEntry ze = null;
		try {
			ze = zfile.getEntry(sZip);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ze;
	}
	
	/**
	 * Loads one page from a zip entry stream and mirrors the gzip branch of read. The range comes
	 * from lStartReportLine and lEndReportLine in indexed report mode, and from sLine and eLine
	 * otherwise.
	 */
	public void dump(InputStream in, ZipEntry ze, ProjectHandler projectHandler) throws IOException,EOFException {
		DataInputStream bin = new DataInputStream(in);
		byte[] bTemps=null;
		int iSize = (int) ze.getSize();
		int iBUFFER_SIZE = 0;
		String sName = ze.getName();
	    int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
		iBUFFER_SIZE = getBufferSize(iLogFlag,projectHandler.iVersion);
		long lStartLine = projectHandler.isFlag ? projectHandler.lStartReportLine : projectHandler.sLine;
		int iEndLine = projectHandler.isFlag ? projectHandler.lEndReportLine : projectHandler.eLine;
		byte bWrapBytes[]= new byte[iBUFFER_SIZE * iEndLine];
		isStop = false;
		setByteOrder(projectHandler.iVersion);
		// A negative offset, a start beyond the entry size, or an entry whose size is unknown
		// (getSize gives -1) skips reading and marks isLineOver.
		if ((0 <= (iBUFFER_SIZE * lStartLine)) && (iSize >= (iBUFFER_SIZE * lStartLine))) {
			bin.skip(iBUFFER_SIZE * lStartLine);
			if (isStop)
				return;
			int iLn = 0, iLine = 0,iCount = 0,iReadCount = 0;
			iLn = bin.read(bWrapBytes, 0, bWrapBytes.length);
			// A single read may return less than one page, so reading continues until the page
			// buffer is full or the entry ends.
			while(iLn != (iBUFFER_SIZE * iEndLine)){
				byte [] bChunk = new byte[(iBUFFER_SIZE * iEndLine) - iLn];
				iReadCount = bin.read(bChunk);
				if(iReadCount<0)break;
				System.arraycopy(bChunk, 0, bWrapBytes, iLn, iReadCount);
				iLn+=iReadCount;
			}
			iCount = iLn / iBUFFER_SIZE;
			bTemps = new byte[iBUFFER_SIZE];
			int i = 0;
				for (i = 0 ; i < iCount; i++) {
					if (isStop)
						break;
					 System.arraycopy(bWrapBytes, (i * iBUFFER_SIZE), bTemps, 0,  bTemps.length);
					 nxgParser(bTemps,iLogFlag,projectHandler.iVersion);
					 addWELFData(lStartLine + iLine,iLogFlag);
					iLine++;
					 if(iLine==iEndLine){
						   break;
					   }
				}
			arSrcData = getSrcData();
			// A short page or a request from readBinTail marks the last page, unless a stop cut
			// the page short. A full page takes the value of isLastpage, which is false on that
			// path, so another page is assumed.
			if (iLine < iEndLine || isLastpage ) {
				isLastpage = false;
				if (!isStop ) {
					isReadLastPage = true;
				}else {
					isReadLastPage = false;
				}
			} else if (iLine == iEndLine) {
				if (!isStop) {
					isReadLastPage = isLastpage;
				}else {
					isReadLastPage = false;
				}
			}
			in.close();
			in = null;
			bin.close();
			bin = null;
		} else {
			isLineOver = true;
		}

	}
	
	/**
	 * Returns how many whole records the file, the zip entry sZip or the uncompressed gzip data
	 * holds: 5600 bytes of 56-byte records give 100. It also sets isLastpage so that the next page
	 * read is marked as the last one.
	 */
	@Override
	public long readBinTail(String sFilePath, String sZip, int iVersion) {
		long lSize = 0;
		String sName = null;
		if (sFilePath.endsWith(".zip")) {
			try {
				ZipFile zfile = new ZipFile(new File(sFilePath));
				ZipEntry ze = getZipEntry(zfile, sFilePath, sZip);
				lSize = ze.getSize();
				sName = sZip;
				zfile.close();
				zfile = null;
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
			sName = (new File(sFilePath)).getName();
		} else {
			lSize = (new File(sFilePath)).length();
			sName = (new File(sFilePath)).getName();
		}
		isLastpage = true;
		int iLogFlag = CommonData.getIntance().getNXGLogType(sName);
		int iBUFFER_SIZE = getBufferSize(iLogFlag,iVersion);
		return (int) (lSize / iBUFFER_SIZE);
	}
	private boolean bWriteFilePath = false;
	/**
	 * Copy of the advanced-setting flag handed to setParsingData during filtering.
	 */
	private boolean isAdvanceSet = false;
	/**
	 * Records tested since the last progress event of the filter run.
	 */
	private int iProgress = 0;
	/**
	 * Name of the archive entry currently being filtered, or "" for gzip and plain files; used as
	 * the progress display name.
	 */
	private String sZipFile = "";
	private String sFileName = "";
	/**
	 * Bytes of input processed so far, in kilobytes, for filter progress.
	 */
	private int iCurrentKb = 0;
    
	/**
	 * Runs one filter over every file in filterHandler.vcFile and writes matching records as CSV
	 * lines. Unless sSaveFileName names one shared output, each input gets its own output file,
	 * and empty outputs are deleted. Conditions are prepared once here, each record is tested by
	 * filterAnalysis, and progress is counted in kilobytes of uncompressed input.
	 */
	@Override
	public void filter(Object obj) {
		FilterHandler filterHandler = (FilterHandler)obj;
		this.projectHandler = filterHandler.projectHandler;
		
		this.vcTempColPattern = null;
		this.vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
		isAdvanceSetting = isAdvanceSetting();
		isAdvanceSet = isAdvanceSetting();
		
		System.err.println("isAdvanceSet : "+isAdvanceSet);
		
		FileInputStream fin;
		BufferedInputStream bis;
		ZipFile zfile;
		GZIPInputStream gin;
		
		try {
			//필터정보
            int iSize = filterHandler.vcItem.size();
            
            String[] sRules		 = new String[iSize]; 
            String[] sLogics	 = new String[iSize]; 
            int[]    iColIndexes = new int[iSize];
            String[] sColNames	 = new String[iSize];
            
            String[] sDatas		 = new String[iSize];
            String[] sAndOrs 	 = new String[iSize];
            
            //날자필터
            long lFrom = 0;
            long lTo   = 0;
            
            if (filterHandler.isDateCheck) {
            	lFrom = getFilterDate(filterHandler, 0);
            	lTo   = getFilterDate(filterHandler, 1);
            }
            boolean isTime = filterHandler.isDateCheck; 
			
            if (!filterHandler.isRegExp) {
	            //0:AND, 1:OR, 2:AND+OR
	        	iAndOr = ONLY_AND;
	            
	            Vector<String> vcAndOr = new Vector<String>(iSize);
	            
				// Each item vector holds, in order: the search value, column index, column name,
				// logic, rule (include or exclude) and the connector to the next item.
				for (int i=0; i<iSize; i++) {
					
					Vector vcTemp = (Vector)filterHandler.vcItem.get(i);
					
					sDatas[i] = vcTemp.get(0).toString().trim();
					iColIndexes[i] = Integer.parseInt(vcTemp.get(1).toString().trim());
					sColNames[i] = vcTemp.get(2).toString().trim();
					sLogics[i] = vcTemp.get(3).toString().trim();
					sRules[i] = vcTemp.get(4).toString().trim();
					sAndOrs[i] = vcTemp.get(5).toString().trim();
					
					//And, Or Check
					if (i<iSize-1) {
						// The last item's connector is not collected, because no item follows it.
						vcAndOr.add(sAndOrs[i]);
					}
				}

				// The connectors decide the mode: only "AND" gives ONLY_AND, only "OR" gives
				// ONLY_OR, and a mix gives AND_OR. Items joined by AND then OR give AND_OR, and a
				// single item has no connector and stays ONLY_AND.
				if (vcAndOr.contains("AND") && vcAndOr.contains("OR")) {
					iAndOr = AND_OR;
				} else if (vcAndOr.contains("AND")) {
					iAndOr = ONLY_AND;
				} else if (vcAndOr.contains("OR")) {
					iAndOr = ONLY_OR;
				}
            } else {
            	// In regex mode the first item is the whole expression.
            	sRegularExp = filterHandler.vcItem.get(0).toString();
            }
			
			String sSavePath = null; 
			isResultView = false;
			
			String sTempSavePath = "";
			
			vcFilterFile = new Vector<String>();
			
			if (!filterHandler.isOverwrite && !filterHandler.isRemote) {
				//지정된 저장경로를 사용하는 경우
				sTempSavePath = filterHandler.sSavePath;
			} else {
				//임시경로를 사용하는 경우
				sTempSavePath = System.getProperty("user.dir")
							  + filterHandler.sTempPath;
			}
			
			sFileName = filterHandler.vcFile.get(0).toString();
			
			sZipFile = "";
			// An entry written as "dir/a.zip(inner.log)" names a member of an archive, and this
			// splits it into sFileName "dir/a.zip" and sZipFile "inner.log".
			int iIndex = sFileName.toLowerCase().indexOf(".zip(");
			
			if (iIndex > 0) {
				//ZIP 압축
				sZipFile = sFileName.substring(0, iIndex); //xx (경로 포함)
				sZipFile = sFileName.substring(sZipFile.lastIndexOf("/")+1, sFileName.length());
				
				sFileName = sFileName.substring(0, iIndex+4);  //xx.zip
				
				iIndex = sZipFile.toLowerCase().indexOf(".zip(");
				sZipFile = sZipFile.substring(iIndex+5, sZipFile.length()-1); //인식된 압축파일명
			}
			
			// Without a fixed save name the output is named after the input: "app.txt" becomes
			// "app.log", "app.data" becomes "app.data.log", "app.txt.gz" becomes "app.log", and an
			// archive member keeps its entry name.
			if (filterHandler.sSaveFileName.equals("")) {
				sSavePath = sTempSavePath + "/"
							+ filterHandler.getFilterGroupName() + "/"
							+ filterHandler.sName + "/"
							+ new File(sFileName).getName();
				
				//.X 파일 존재유무
				if (sSavePath.lastIndexOf(".") != -1) {
					//확장자가 3글자이면 .log로 변경
					if(sSavePath.lastIndexOf(".gz") != -1){
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
						String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
						
						if(sTemp.length() == 3){
							sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
						}else{
							sSavePath += ".log";
						}
					} else if (sSavePath.lastIndexOf(".zip") != -1) {//.zip으로 끝나는 경우
						//압축되어있는 파일명(파일명.확장자)
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
						sSavePath += sZipFile;
					} else {
						String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
						
						if(sTemp.length() == 3){
							sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
						}else{
							sSavePath += ".log";
						}
					}
				} else {
				    //확장자 없음.
					sSavePath += ".log";
				}
				
				// The result view is offered when exactly one input is filtered.
				if(filterHandler.vcFile.size() == 1) {
					isResultView = true;
				}
				
			} else {
				isResultView = true;
				sSavePath = sTempSavePath + "/"
						  + filterHandler.getFilterGroupName() + "/"
						  + filterHandler.sName + "/"
						  + filterHandler.sSaveFileName + ".log";
			}
			
			//폴더가 없으면 생성시킨다.
			if (!new File(new File(sSavePath).getParent()).exists()) {
				new File(new File(sSavePath).getParent()).mkdirs();
			}
			
			boolean isExist = new File(sSavePath).exists();
			
			if (!filterHandler.isOverwrite && isExist) {
				//덮어쓰기 No 이고 file exist 인경우 파일명 다르게 rename
				//.X 파일 존재유무
				if (sSavePath.lastIndexOf(".") != -1) {
				    //확장자가 3글자이면 .log로 변경
					if(sSavePath.lastIndexOf(".gz") != -1){
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
						String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
						
						if(sTemp.length() == 3){
							sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
						}else{
							sSavePath += ".log";
						}
					} else if (sSavePath.lastIndexOf(".zip") != -1) { //.zip으로 끝나는 경우
						sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
						sSavePath += sZipFile;
					} else {
						String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
						
						if(sTemp.length() == 3){
							sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
						}else{
							sSavePath += ".log";
						}
					}
				} else {
					//확장자 없음.
					sSavePath += ".log";
				}
				
				sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
			}
			
			// Backslashes are turned into slashes so that the path comparisons against
			// vcFilterFile always see one spelling.
			if (sSavePath.indexOf("\\") != -1) {
				sSavePath = sSavePath.replace('\\', '/');
			}
			
			rf2 = new RandomAccessFile(sSavePath, "rw");
			// setLength(0) empties an output file that already exists, so content of an earlier
			// run cannot remain.
			rf2.setLength(0);
			setByteOrder(filterHandler.projectHandler.iVersion);

			isStop  = false;
			iLine 	= 0;
			iProgress = 0;
			lOffset = 0;
			iFilter = 0;
			
			//total file size
			long lTotSize = 0;
			
			// Total size for progress: the uncompressed size for gzip, the sizes of entries whose
			// names end with projectHandler.sZipFile for zip, and the file length otherwise.
			for (int i=0; i<filterHandler.vcFile.size(); i++) {
				//.gz인경우 원본 파일사이즈
				if (filterHandler.vcFile.get(i).toString().endsWith(".gz")) {
					lTotSize += CommonData.getGZOrginalFileSize(filterHandler.vcFile.get(i).toString());
					
				} else if (sFileName.endsWith(".zip") && filterHandler.vcFile.get(i).toLowerCase().indexOf(".zip") != -1) {
					zfile = new ZipFile(new File(sFileName));
					
					ZipEntry ze = null;
					Enumeration e = zfile.getEntries();
					
					while (e.hasMoreElements()) {
						ze = (ZipEntry)e.nextElement();
						
						//지정된 압축파일 항목만 합산한다. ""이면 모든 항목이 해당된다.
						if (ze.getName().endsWith(projectHandler.sZipFile)) {
							lTotSize += ze.getSize();
						}
					}
					
					zfile.close();
				} else {
					lTotSize += new File(filterHandler.vcFile.get(i).toString()).length();
				}
			}

			iCurrentKb = 0;
			iTotalKb = (int) (lTotSize / 1024);

			//progress default setting
			ProgressRecord rcdProgress = new ProgressRecord();
			
			rcdProgress.iProgressType = 0;
			rcdProgress.lCurrent = 0;
			rcdProgress.sSaveFileName = "0";
			
			if (sZipFile.equals("")) {
				rcdProgress.sOpenFileName = new File(sFileName).getName();
			} else {
				rcdProgress.sOpenFileName = new File(sZipFile).getName();
			}
			
			rcdProgress.lTotalSize = iTotalKb;
			rcdProgress.lCurrentSize = 0;
		
			fireProgressValue(rcdProgress);
			
			bWriteFilePath = false;
			           
            // A stop ends the loop between files as well as inside the record loops.
            for (int i=0; i<filterHandler.vcFile.size() && !isStop; i++) {
				String sOpenFile = filterHandler.vcFile.get(i).toString();
				
				sFileName = sOpenFile;
				
				iIndex = sFileName.toLowerCase().indexOf(".zip(");
				sZipFile = "";
				
				if (iIndex > 0) {
					//ZIP 압축
					sZipFile = sFileName.substring(0, iIndex); //xx (경로 포함)
					sZipFile = sFileName.substring(sZipFile.lastIndexOf("/")+1, sFileName.length());
					
					sFileName = sFileName.substring(0, iIndex+4);  //xx.zip
					
					iIndex = sZipFile.toLowerCase().indexOf(".zip(");
					sZipFile = sZipFile.substring(iIndex+5, sZipFile.length()-1); //인식된 압축파일명
				}
				
				//file path 에 \\있을 경우 \\를 /로 치환해서 처리되도록
				if (sOpenFile.indexOf("\\") != -1) {
					sOpenFile = sOpenFile.replace('\\', '/');
				}
				
				// With one output per input, the previous input's output is closed here, deleted
				// when empty or listed in vcFilterFile otherwise, and a new output named after the
				// current input is opened.
				if (i>0 && filterHandler.sSaveFileName.equals("")) {
					rf2.close();
					
					if (sSavePath.indexOf("\\") != -1) {
						sSavePath = sSavePath.replace('\\', '/');
					}
					
					File fileSave = new File(sSavePath);
					
					if (fileSave.length() <= 0) {
						fileSave.delete();
					} else if (fileSave.length() > 0 && !vcFilterFile.contains(sSavePath)) {
						vcFilterFile.add(sSavePath);
					}
					
					sSavePath = sTempSavePath + "/"
							  + filterHandler.getFilterGroupName() + "/"
							  + filterHandler.sName + "/"
							  + new File(sOpenFile).getName();
					
					//.X 파일 존재유무
					if (sSavePath.lastIndexOf(".") != -1) {
						//확장자가 3글자이면 .log로 변경
						if(sSavePath.lastIndexOf(".gz") != -1){
							sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("."));
							String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
							
							if(sTemp.length() == 3){
								sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
							}else{
								sSavePath += ".log";
							}
						} else if (sSavePath.lastIndexOf(".zip") != -1) {//.zip으로 끝나는 경우
							//압축되어있는 파일명(파일명.확장자)
							sSavePath = sSavePath.substring(0, sSavePath.lastIndexOf("/")+1);
							sSavePath += sZipFile;
						} else {
							String sTemp = sSavePath.substring(sSavePath.lastIndexOf(".")+1);
							
							if(sTemp.length() == 3){
								sSavePath  = sSavePath.substring(0, sSavePath.lastIndexOf("."))+".log";
							}else{
								sSavePath += ".log";
							}
						}
					} else {
						sSavePath += ".log";
					}
					
					isExist = new File(sSavePath).exists();
					
					if (!filterHandler.isOverwrite && isExist) {
						sSavePath = CommonUtil.increaseFilenm(new File(sSavePath).getAbsolutePath());
					}
					
					rf2 = new RandomAccessFile(sSavePath, "rw");
					rf2.setLength(0);
				}
				
				sFileName = sOpenFile;
				
				iIndex = sFileName.toLowerCase().indexOf(".zip(");
				sZipFile = "";
				
				if (iIndex > 0) {
					//ZIP 압축
					sZipFile = sFileName.substring(0, iIndex); //xx (경로 포함)
					sZipFile = sFileName.substring(sZipFile.lastIndexOf("/")+1, sFileName.length());
					
					sFileName = sFileName.substring(0, iIndex+4);  //xx.zip
					
					iIndex = sZipFile.toLowerCase().indexOf(".zip(");
					sZipFile = sZipFile.substring(iIndex+5, sZipFile.length()-1); //인식된 압축파일명
				}
				
				if (sFileName.endsWith(".zip")) {
					zfile = new ZipFile(new File(sFileName));
					
					ZipEntry ze = null;
					Enumeration e = zfile.getEntries();
					
					// These are the fields that filterAnalysis reads, reset before each archive is
					// scanned.
					bBuffers = null;
					l = 0;
					iCount = 0;
					bTemps = null;

	                while (e.hasMoreElements() && !isStop) {
	                	ze = (ZipEntry) e.nextElement();
	                	
	                    // The log type and record size are set per entry, into the fields that
	                    // filterAnalysis uses, before any record of the entry is tested.
	                    String sName = ze.getName();
	                    //Log Type 가져오기
	        			iLogFlag = CommonData.getIntance().getNXGLogType(sName);

	        			//읽을 버퍼 사이즈
	        			iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
	        			
	                    // An empty projectHandler.sZipFile selects every entry; otherwise only the
	                    // entry with exactly that trimmed name is filtered.
	                    if (projectHandler.sZipFile.equals("") || ze.getName().trim().equals(projectHandler.sZipFile.trim())) {
		                    bis = new BufferedInputStream(zfile.getInputStream(ze));
		                    
		                    isStop = false;
		                    
		                    // Zip members and plain files are processed 50000 records at a time,
		                    // gzip data 5000 at a time.
		                    bBuffers = new byte[iBUFFER_SIZE*50000];

	                        while ((l = bis.read(bBuffers, 0, bBuffers.length)) >= 0 && !isStop) {
	                            
	    						while( l != iBUFFER_SIZE*50000 ) {
	    							byte bs[] = new byte[iBUFFER_SIZE*50000 - l];
	    							int s = bis.read(bs);
	    							if( s < 0 )
	    								break;
	    							System.arraycopy(bs, 0, bBuffers, l, s);
	    							l = l + s;
	    						}
	    						iCount = l / iBUFFER_SIZE;
	    						
	    						bTemps = new byte[iBUFFER_SIZE];
	    						
	    						//SubBuffer 처리
	    						for(int j=0; j<iCount && !isStop; j++) {
	                                // Each record is copied into the shared bTemps, the slice that
	                                // filterAnalysis decodes.
	                                System.arraycopy(bBuffers, j*iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
	                                
	                                lOffset = lOffset + iBUFFER_SIZE;
	        						
	        						filterAnalysis(filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress);
	    						}
	                        }

		                    bis.close();
                        }
	                }
	                
        			//progress record setting
	    			rcdProgress.iProgressType = 0;
	    			rcdProgress.lCurrent = iLine;
	    			rcdProgress.sSaveFileName = iFilter+"";
	    			
	    			if (sZipFile.equals("")) {
	    				rcdProgress.sOpenFileName = new File(sFileName).getName();
	    			} else {
	    				rcdProgress.sOpenFileName = new File(sZipFile).getName();
	    			}
	    			
	    			rcdProgress.lTotalSize = iTotalKb;
	    			iCurrentKb = (int)(lOffset / 1024);
	    			rcdProgress.lCurrentSize = iCurrentKb;
	    			
	    			fireProgressValue(rcdProgress);
	    			
	    			iProgress = 0;
	    			
	    			bWriteFilePath = false;

	                zfile.close();
					
				} else if (sFileName.endsWith(".gz")) {
					//압축파일인경우 처리
					if (CommonData.getGZOrginalFileSize(sOpenFile) < 0) continue;
					
					//Log Type 가져오기
					iLogFlag = CommonData.getIntance().getNXGLogType(sFileName);

					//읽을 버퍼 사이즈
					iBUFFER_SIZE = getBufferSize(iLogFlag, filterHandler.projectHandler.iVersion);
					
					// A gzip file whose uncompressed size comes back negative is skipped above.
					// The 5000 passed here is the inflater's buffer size in bytes, separate from
					// the 5000-record read buffer below.
					gin = new GZIPInputStream(new FileInputStream(new File(sOpenFile)), 5000);
					bBuffers = new byte[iBUFFER_SIZE*5000]; //임시버퍼
					
					l = 0;
					iCount = 0;
					bTemps = null;
					sZipFile = "";
					
					//Ending Buffer 처리
					while ((l = gin.read(bBuffers, 0, bBuffers.length)) >= 0
					&&!isStop) {
                        try {
                            while( l != iBUFFER_SIZE*5000 ) {
                                byte bb[] = new byte[iBUFFER_SIZE*5000 - l];
                                int s = gin.read(bb);
                                if( s < 0 )
                                    break;
                                System.arraycopy(bb, 0, bBuffers, l, s);
                                l = l + s;
                            }
                        } catch (EOFException ex) {
                            // An EOFException while filling the buffer is logged, and the bytes
                            // read up to that point are still processed.
                            System.err.println("[GZIPNXGParser][filterAdvance()] : "+ex.getMessage());
                        }
                        
						iCount = l / iBUFFER_SIZE;
						bTemps = new byte[iBUFFER_SIZE];
						
						//SubBuffer 처리
						for(int j=0; j<iCount && !isStop; j++) {
							System.arraycopy(bBuffers, j*iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
							
							lOffset = lOffset + iBUFFER_SIZE;

							filterAnalysis(filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress);
						}
					}
					
					bWriteFilePath = false;
					
                    gin.close();
				} else {
					//일반파일인경우 처리
					//Log Type 가져오기
					iLogFlag = CommonData.getIntance().getNXGLogType(sFileName);

					//읽을 버퍼 사이즈
					iBUFFER_SIZE = getBufferSize(iLogFlag, filterHandler.projectHandler.iVersion);
					
					fin = new FileInputStream(sOpenFile);
			           
					FileChannel fc = fin.getChannel();
		            ByteBuffer byteBuffer =
		                    ByteBuffer.allocateDirect(iBUFFER_SIZE*50000);
		            int iPos = 0;
					int iPosition = 0;
					
					bTemps = null;
					sZipFile = "";
					
					// After flip the buffer yields exactly the bytes just read, and clear at the
					// end of the pass lets the next read start at index 0.
					while ((iPos = fc.read(byteBuffer)) > 0 && !isStop) {
						byteBuffer.flip();
						iPosition = 0;
						
						int iCount = iPos / iBUFFER_SIZE;
						
						bTemps = new byte[iBUFFER_SIZE];
						
						//SubBuffer 처리
						for(int j=0; j<iCount && !isStop; j++) {
							byteBuffer.get(bTemps, 0, iBUFFER_SIZE);

							iPosition = iPosition + iBUFFER_SIZE;
							lOffset = lOffset + iBUFFER_SIZE;
							
							filterAnalysis(filterHandler, lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, sOpenFile, rcdProgress);
						}
						byteBuffer.clear();
					}
					
        			//progress record setting
	    			rcdProgress.iProgressType = 0;
	    			rcdProgress.lCurrent = iLine;
	    			rcdProgress.sSaveFileName = iFilter+"";
	    			rcdProgress.sOpenFileName = new File(sFileName).getName();
	    			rcdProgress.lTotalSize = iTotalKb;
	    			iCurrentKb = (int)(lOffset / 1024);
	    			rcdProgress.lCurrentSize = iCurrentKb;
	    			
	    			fireProgressValue(rcdProgress);
	    			
	    			iProgress = 0;
					
					bWriteFilePath = false;

	    			fc.close();
		            fin.close();
				}
				
				//file path 에 \\있을 경우 \\를 /로 치환해서 처리되도록
				if (sSavePath.indexOf("\\") != -1) {
					sSavePath = sSavePath.replace('\\', '/');
				}
				
				//결과가 있는 저장파일을 목록에 추가
				if (new File(sSavePath).length() > 0 && !vcFilterFile.contains(sSavePath)) {
					// An output that holds data is listed once. The result view is only offered
					// while exactly one output exists.
					vcFilterFile.add(sSavePath);
				}
				
				if(vcFilterFile.size() == 1){
					isResultView = true;
				} else {
					isResultView = false;
				}
				
				try {			
					Thread.sleep(500);
				} catch (InterruptedException ee) {
					ee.printStackTrace();
				}
            }

            // The last output is closed after the loop and, like the earlier ones, deleted when it
            // stayed empty.
            rf2.close();
            
			//file path 에 \\있을 경우 \\를 /로 치환해서 처리되도록
			if (sSavePath.indexOf("\\") != -1) {
				sSavePath = sSavePath.replace('\\', '/');
			}
			
            File fileSave = new File(sSavePath);
			
			if (fileSave.length() <= 0) {
				fileSave.delete();
			} else if (fileSave.length() > 0 && !vcFilterFile.contains(sSavePath)) {
				vcFilterFile.add(sSavePath);
			}
			
			if(vcFilterFile.size() == 1){
				isResultView = true;
			} else {
				isResultView = false;
			}

        } catch(EOFException eof) {
            System.out.println("EOF reached");
        } catch(IOException ioe) {
            System.out.println("IO Error " + ioe);
        }
	}

    /**
     * Tests the record in the shared bTemps against the prepared filter and appends it to rf2 as a
     * CSV line when it matches. iLine and iProgress advance for every record, and iFilter for
     * every match.
     */
    private void filterAnalysis(FilterHandler  filterHandler, long lFrom, long lTo,
    		String[] sRules, String[] sLogics, int[] iColIndexes, String[] sDatas
    		, boolean isTime, String[] sAndOrs, String sOpenFile
    		, ProgressRecord rcdProgress)
    {
		try {
			String sString = "";

			iLine++;
			iProgress++;

			// Parse the current line
			nxgParser(bTemps, iLogFlag, projectHandler.iVersion);
			isMatch = false;

			if (filterHandler.isRegExp) {//정규표현식

				// Regex mode matches against toRegulaExString, the record's values separated by
				// spaces without field names.
				isMatch = isMatchRegularExpresstion(toRegulaExString());

				if (isMatch) {
					iFilter++;

					// The header with the input path is written only when several inputs share one
					// named output, and only before the first match from that input.
					if (!filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
						rf2.write(new String("<@" + sOpenFile + "@>" + "\n").getBytes());
						bWriteFilePath = true;
					}

					rf2.write( (toCSV()).getBytes() );
				}

			} else {
				// line의 data 부분을 판별한다.
				sString = toRegulaExString();

				// In rule mode the text from toRegulaExString is a quick pre-check for include
				// rules: the search value has to occur somewhere in it before the full column-wise
				// isMatch runs.
				if (iAndOr == ONLY_AND) {	//AND
					// A first logic containing ">" or "<" is a comparison and always needs the
					// full test. Otherwise include uses the pre-check, exclude goes straight to
					// the full test, and any other rule name never matches.
					if (sLogics[0].trim().indexOf(">") != -1
							|| sLogics[0].trim().indexOf("<") != -1) {
						// 시간 로직만 있는 경우
						setParsingData(iLine, iLogFlag, isAdvanceSet);
						isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
					} else {
						if (sRules[0].toLowerCase().equals("include")) { // 로직이 include 인 경우
							if (sString.indexOf(sDatas[0]) != -1) {
								setParsingData(iLine, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
							}
						} else if (sRules[0].toLowerCase().equals("exclude")) {
							setParsingData(iLine, iLogFlag, isAdvanceSet);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
						}
					}

					if (isMatch) {
						iFilter++;

						if ( !filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
							rf2.write(new String("<@" + sOpenFile + "@>" + "\n").getBytes());
							bWriteFilePath = true;
						}

						rf2.write( (toCSV()).getBytes() );
					}

				} else if (iAndOr == ONLY_OR) { // OR
					// OR mode tries the conditions in order and stops at the first one that makes
					// isMatch true, so a record is written at most once.
					for (int i = 0; i < sAndOrs.length; i++) {
						if (sLogics[i].trim().indexOf(">") != -1
								|| sLogics[i].trim().indexOf("<") != -1) {
							// 시간 로직만 있는 경우
							setParsingData(iLine, iLogFlag, isAdvanceSet);
							isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
						} else {
							// 로직이 include 이고 찾는 값이 있는 경우
							if (sRules[i].toLowerCase().equals("include") && sString.indexOf(sDatas[i]) != -1) {
								setParsingData(iLine, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
							} else if (sRules[i].toLowerCase().equals("exclude")) {
								setParsingData(iLine, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);
							}
						}

						if (isMatch) {
							iFilter++;

							if ( !filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
								rf2.write(new String("<@" + sOpenFile + "@>" + "\n").getBytes());
								bWriteFilePath = true;
							}

							rf2.write( (toCSV()).getBytes() );
							break;
						}
					}

				} else {
					// The AND_OR mode always runs the full test, with no pre-check.
					setParsingData(iLine, iLogFlag, isAdvanceSet);
					isMatch = isMatch(lFrom, lTo, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs);

					if (isMatch) {
						iFilter++;

						if ( !filterHandler.sSaveFileName.equals("") && filterHandler.vcFile.size() > 1 && !bWriteFilePath) {
							rf2.write(new String("<@" + sOpenFile + "@>" + "\n").getBytes());
							bWriteFilePath = true;
						}

						rf2.write( (toCSV()).getBytes() );
					}

				}
			}

            // Report progress every 50000 lines
            if (iProgress == ProgressEvent.PROGRESS_EVENT_STANDARD) {
            	rcdProgress.iProgressType = 0;
                rcdProgress.lCurrent = iLine;
                rcdProgress.sSaveFileName = iFilter + "";

                if (sZipFile.equals("")) {
                	rcdProgress.sOpenFileName = new File(sFileName).getName();
                } else {
                	rcdProgress.sOpenFileName = new File(sZipFile).getName();
                }

                rcdProgress.lTotalSize = iTotalKb;
                iCurrentKb = (int) (lOffset / 1024);
                rcdProgress.lCurrentSize = iCurrentKb;

                fireProgressValue(rcdProgress);
                iProgress = 0;

            }
		} catch (IOException e) {
            e.printStackTrace();
		}
    }
            
    /// Filter //////////
    
    @Override
    public void filterDBWizard(ProjectHandler projectHandler, Vector vcPatternHandler, DBDataTypeHandler dbTypeHandler, DBPropertiesHandler dbHandler ) 
    {   
    	// Runs every filter in vcPatternHandler over the project's scheduled files and stores
    	// matching rows in one database table per filter. Each file gets a master-table row and an
    	// AnalysisCompletedHandler with its outcome. All tables are created before any file is
    	// read, and the finally block closes the connection whatever happens.
    	isStop = false;
    	iFilter = 0;
    	lAnalyzedFileSize =0;
    	this.projectHandler = projectHandler;
    	vcTempColPattern = null;
    	vcTempColPattern = (Vector)projectHandler.logHandler.vcColPattern.clone();
    	isAdvanceSetting = isAdvanceSetting();
    	Vector<String> vcTmpColumns = new Vector();
    	int iIndex = 0;
    	
    	// Builds the column list of the filter tables: "{delete}" columns are dropped, "{split}"
    	// columns become "name Split" plus numbered Split columns, and all others keep their name.
    	// iIndex advances with i, so both always point at the same column.
    	for ( int i = 0; i < projectHandler.logHandler.vcColName.size(); i ++ ) 
    	{	
    		// 컬럼 삭제
    		if ( !vcTempColPattern.get(i).equals("{delete}") ) {
    			// 컬럼 분해
    			if ( vcTempColPattern.get(i).toString().indexOf("{split}") != -1 ) {
    				// original_colname Split 추가
    				vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex)+" Split");    				
    				
    				// Extra split columns use the count from CommonData.search, minus one when the
    				// pattern has no "{string}" part; a count of 3 without "{string}" adds
    				// "Split1" and "Split2".
    				int iCount = CommonData.search(vcTempColPattern.get(i).toString(), "{split}");    			    	
    				// {string} 패턴이 없는 경우
    		   	    if ( vcTempColPattern.get(i).toString().indexOf("{string}") == -1 ) {			   	     
    		   	    	iCount = iCount - 1;
    		   	    }    		   	    
    		   	    for ( int iSplit = 0; iSplit < iCount; iSplit ++ ) {
    		   	    	// original_colname Split1, Split2 ...
    		   	    	vcTmpColumns.add(projectHandler.logHandler.vcColName.get(iIndex)+" Split"+(iSplit+1));    		   	    	
    		   	    }    				
    			} else {	// 패턴없는 경우
    				vcTmpColumns.add( projectHandler.logHandler.vcColName.get(iIndex));    								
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

	    	    	
	    	/////////////// DB load /////////////////////////////////////////////////
	    	
	        int iPatternCount = vcPatternHandler.size();	        	        
	       	mapFilter.clear();
	       	// Index i of each array holds the prepared conditions of filter i, so filterDBAnalysis
	       	// can test every filter against one decoded record.
	       	String[][] sRules = new String[iPatternCount][];                  
	        String[][] sLogics = new String[iPatternCount][];	 
	        int[][] iColIndexes = new int [iPatternCount][];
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
	    	int[] iAndOrs = new int[iPatternCount];
	    	
	        for ( int i = 0; i < vcPatternHandler.size(); i ++ ) {	        							                	            	
	        	FilterHandler filterHandler = (FilterHandler)vcPatternHandler.get(i);        	        	
	            	
	        	int iSize = filterHandler.vcItem.size();
	        	sRules[i] = new String[iSize];                  
	            sLogics[i] = new String[iSize];	 
	            iColIndexes[i] = new int [iSize];
	            sDatas[i] = new String[iSize];
	            sColNames[i] = new String[iSize];	     
	            sAndOrs[i] = new String[iSize];
	            	            	           
	            // [date] datetime 구하기            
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
	            	for ( int j = 0; j < iSize; j ++  ) {
	            		Vector vcTemp = (Vector)filterHandler.vcItem.get(j);
	            		sDatas[i][j] = vcTemp.get(0).toString().trim();
	            		iColIndexes[i][j] = Integer.parseInt(vcTemp.get(1).toString().trim());
	            		sColNames[i][j] = vcTemp.get(2).toString().trim();
	            		sLogics[i][j] = vcTemp.get(3).toString().trim();
	            		sRules[i][j] = vcTemp.get(4).toString().trim();	            	            		
	            		sAndOrs[i][j] = vcTemp.get(5).toString().trim();
	            		
	            		// AndOrs add
	            		if ( j < iSize-1 ) {
		            		vcAndOr[i].add(sAndOrs[i][j]);
	            		}
	            	}
	            	
	            	// The same connector rule as in filter applies: AND only, OR only, or a mix.
	            	if ( vcAndOr[i].contains("AND") && vcAndOr[i].contains("OR") ) {
	            		iAndOrs[i] = AND_OR;
	            	} else if (  vcAndOr[i].contains("AND")) {
	            		iAndOrs[i] = ONLY_AND;
	            	} else if ( vcAndOr[i].contains("OR") ) {
	            		iAndOrs[i] = ONLY_OR;
	            	} 	            		             	 
	            } else {
	            	sRegExps[i] = filterHandler.vcItem.get(0).toString();     
	            }            
	            	               
	        	// create filter table of DB	 
	        	connect.createFilterTable( filterHandler, projectHandler.sDBName, filterHandler.sId, projectHandler.logHandler.vcColName ,dbTypeHandler, projectHandler.sEncoding);	        	 	         
	        } 	    	

	        /////////////// 로그파일 read & line feed  /////////////////////////////////////////////			
	        long lOffset = 0;	    
	    	int iLine = 0; 	    	
	 		int iProgress = 0;
	    	
	 		File[] scheduleFilse =  getScheduleFiles(connect, projectHandler.sDBName, projectHandler.sDirPath, dbHandler, null);
		    
		    long lFileTotalSize = 0;
	    	for ( File fTmp : scheduleFilse ) {	    		
	    		if( fTmp.getName().endsWith(".zip") ) {
	    			ZipFile zfile = new ZipFile(fTmp); 
	    			Enumeration entries = zfile.getEntries(); 
	    			while(entries.hasMoreElements()) { 
	    			    ZipEntry ze = (ZipEntry)entries.nextElement(); 	    			            			    
	    			    lFileTotalSize += ze.getSize();
	    			}
	    			zfile.close();
	    		} else if( fTmp.getName().endsWith(".gz") ) {
	    			lFileTotalSize +=CommonData.getGZOrginalFileSize(fTmp.getAbsolutePath());
	    		} else {
	    			lFileTotalSize += fTmp.length();
	    		} 
	    	}
	    	
	    	int iTotalKb = (int)(lFileTotalSize/1024);
	    	// If the scheduled files hold no data the job ends before any analysis; the finally
	    	// block still closes the connection.
	    	if ( lFileTotalSize == 0 ) {
	    	    System.err.println("[TextParser][filterDBWizard] 분석할 파일 존재하지 않음.");
	    	    return;
	    	}	    	
	    	fAnalyzedFiles = scheduleFilse;
	    	long lStartTime = 0;
	    	long lEndTime = 0;	    	 	
	 		/// Progress /////////////
			
			// Analysis Record History Handler
			vcAnalysisHandler.clear();
	 		for ( File fScheduleFile :  scheduleFilse ) {
	 			
	 			lStartTime = Calendar.getInstance().getTimeInMillis(); 
	 			vcAnalyzedDates = new Vector();
				  Calendar cal = Calendar.getInstance();
				  String sFormat = defaultSdfDay.format(cal.getTime());  
				  String sFormatWeek = getCalToString("yyyyMM0W", cal);
				  // The analysis date key is today's day and the week string joined as "day|week".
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
	    	
		    	System.err.println("   sAnalyzedFile : "+sAnalyzedFile);
		    	int iLogFlag = CommonData.getIntance().getNXGLogType(new File(sAnalyzedFile).getName() );	
		    	int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
		    	setByteOrder(projectHandler.iVersion);				
		    	
		    	if ( sAnalyzedFile.endsWith(".gz") ) {
		    		lAnalyzedFileSize = CommonData.getGZOrginalFileSize(sAnalyzedFile);
			    	new FileInputStream(sAnalyzedFile).close();		
					GZIPInputStream gis =  new GZIPInputStream(new FileInputStream(new File(sAnalyzedFile)), 5000);
					
		
					byte[] bBuffers = new byte[iBUFFER_SIZE*5000];
					byte[] bChunk = null;
					int iRead = 0;
					int iChunk = 0;
					
					isStop = false;
					
					// ProgressRecord handler make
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
					
					while ( (iRead = gis.read(bBuffers, 0, bBuffers.length)) >= 0 ) {	
						if ( isStop ) {
							break;
						}
							
					    // fill the buffer completely before splitting it into records
					    while (iRead != (iBUFFER_SIZE*5000) && !isStop ) {
					    	bChunk = new byte[iBUFFER_SIZE*5000-iRead];
					        iChunk = gis.read(bChunk);
					        if (iChunk < 0) break;
					        System.arraycopy(bChunk, 0, bBuffers, iRead, iChunk);
					        iRead += iChunk;
					    }
					    
						// read line & parsing
					    int iCount = iRead / iBUFFER_SIZE;
						byte[] bTemps = new byte[iBUFFER_SIZE];
						for ( int j = 0; j < iCount; j ++ ) {	
							if( isStop ) {
								break;
							}
							System.arraycopy(bBuffers, j*iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE); 
					 		lOffset += iBUFFER_SIZE;	
							iLine ++;		
							iProgress ++;		  							
			   			
							//	 nxg 로그 타입별 파싱
					      	nxgParser(bTemps, iLogFlag, projectHandler.iVersion);
					      	// Each record is decoded once and then tested against all filters.
					      	filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, vcTmpColumns.size());
					      	 	
			    		} 
							    		
						// ProgressRecord handler make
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
					
					// Rows collected for the database are written after each file, or after each
					// entry for zip input.
					dbInsertAll(connect, vcTmpColumns.size());
					System.err.println("Filter Completed : "+iFilter);				
					
					gis.close();
		    	
		    	} else if ( sAnalyzedFile.endsWith(".zip") ) { 			    		
		        int iRemaining = 0;	
			    ZipFile zfile = new ZipFile(new File(sAnalyzedFile)); 			 
			    Enumeration entries = zfile.getEntries();		
			    BufferedInputStream bis = null;				        	
				// ProgressRecord handler make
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
	            while(entries.hasMoreElements() && !isStop) { 	
	                ZipEntry ze = (ZipEntry)entries.nextElement(); 
	                String sName = ze.getName();
	             
	                // Entry sizes are added before the name check, so entries that are skipped
	                // still count towards lAnalyzedFileSize.
	                lAnalyzedFileSize += ze.getSize();
	                iLogFlag = CommonData.getIntance().getNXGLogType(sName);	
	                iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
	                
	                // When projectHandler.sZipFile is set, only the entry with that name is
	                // analysed.
	                if ( !projectHandler.sZipFile.equals("") &&
	                		!ze.getName().trim().equals(projectHandler.sZipFile.trim())) {
	                    continue;
	                }
	        		bis = new BufferedInputStream(zfile.getInputStream(ze));
	        		
	        		isStop = false;
					
					int iStandardBufferSize = iBUFFER_SIZE*50000;
					byte[] buf = new byte[iStandardBufferSize];				            
					
					byte[] bChunk = null;
					int iRead = 0;
					int iChunk = 0;
					
					while ((iRead = bis.read(buf, 0, buf.length)) != -1 && !isStop ) {
						// iRead에 따라서 BufferedInputStream에 남은 내용이 있는 경우에는 추가로 read하여 buf에 넣음.						
						if (iRead != (iStandardBufferSize) ) {
							while (iRead != (iStandardBufferSize) ) {
						    	bChunk = new byte[iStandardBufferSize-iRead];
						        iChunk = bis.read(bChunk);
						        if (iChunk < 0) break;
						        System.arraycopy(bChunk, 0, buf, iRead, iChunk);
						        iRead += iChunk;
						    }					    		
						}
				 		// lOffset grows by the bytes of each chunk, so progress here moves per
				 		// chunk rather than per record.
				 		lOffset += iRead;
				 		iRemaining -= iRead;
				 		// 한라인씩 파싱
				 		
				 		// read line & parsing
					    int iCount = iRead / iBUFFER_SIZE;
				 		byte[] bTemps = new byte[iBUFFER_SIZE];
						for ( int j = 0; j < iCount; j ++ ) {	
							if ( isStop ) break;
							System.arraycopy(buf, j*iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE); 					 		
							iLine ++;		
							iProgress ++;
					      	
							// nxg 로그 타입별 파싱
				      		nxgParser(bTemps, iLogFlag, projectHandler.iVersion);
				      		isMatch = false;
				      		filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, vcTmpColumns.size());	  	
				      		
			    		}
						// ProgressRecord handler make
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
					
					dbInsertAll(connect, vcTmpColumns.size());
	          
					System.err.println("Filter Completed : "+iFilter);
					iFilter = 0;
	                 
	            } 
	
	  			zfile.close();
	        } else {  	    		    		        	        		 
				lAnalyzedFileSize = new File(sAnalyzedFile).length();       
				iLogFlag = CommonData.getIntance().getNXGLogType(new File(sAnalyzedFile).getName() );	
				iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
				
				// read logfile
				FileInputStream fin = new FileInputStream(sAnalyzedFile);
				FileChannel fc = fin.getChannel();
				ByteBuffer byteBuffer = ByteBuffer.allocateDirect( iBUFFER_SIZE*50000);
				
				int iPos = 0;  
				int iPosition = 0;
				
				// ProgressRecord handler make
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
				
		   		while ((iPos = fc.read(byteBuffer)) > 0) {	
		   			
		   			if ( isStop ) {
						break;
					}
		   			
		   			byteBuffer.flip();
			   		int iCount = iPos / iBUFFER_SIZE;
			   		
			   		iPosition = 0;
			   		byte[] bTemps = new byte[iBUFFER_SIZE];
			   		for ( int j = 0; j < iCount; j ++ ) {
						if ( isStop ) {
							break;
						}
			   			byteBuffer.get(bTemps, 0, iBUFFER_SIZE);
			   			iPosition += iBUFFER_SIZE;
			            lOffset += iBUFFER_SIZE;
				 		iLine ++;
				 		iProgress ++;  	
				 				 					      
				      	//nxg 로그 타입별 파싱
				      	nxgParser(bTemps, iLogFlag, projectHandler.iVersion);
				      	filterDBAnalysis(connect, lFrom, lTo, sID, isRegExps, sRules, sLogics, iColIndexes, sDatas, isTime, sAndOrs, iAndOrs, iLogFlag, isAdvanceSetting, vcTmpColumns.size());
				      	
				    } 					    	
				    byteBuffer.clear();
	
					// ProgressRecord handler make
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
		   		dbInsertAll(connect, vcTmpColumns.size());
				System.err.println("Filter Completed : "+iFilter);
				
				byteBuffer.clear();
		        byteBuffer = null;
			    fc.close();
	    	} 
		    // The master table then receives iLine, which is declared outside the file loop and
		    // therefore counts the records of all files handled so far in this run.
		    lEndTime = Calendar.getInstance().getTimeInMillis(); 
				
	    	/////////////// 로그 분석 완료 /////////////////////////
	 		connect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID, projectHandler.sJobName, "Filter", vcAnalyzedDates, fScheduleFile.getName(), fScheduleFile.length(), iLine, lStartTime, lEndTime);
			
	 		
	 		///////////////// AnalysisCompletedHandler input /////////////////////////
			if ( isParsingError() ) {
				// A parse error outranks a stop, and a stop outranks success.
				completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_FAIL;
			} else if ( isStop() ) {
				completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_STOP;		
			
			} else {
				completedHandler.iAnalyzedFlag = AnalysisCompletedHandler.ANALYSIS_SUCCESS;
			}					
			completedHandler.iErrorType = getErrorType();
			completedHandler.isStop = isStop();
			completedHandler.sFileName = sAnalyzedFile;											
			completedHandler.sFileSize = (inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize()/1024, "#,##0"))+ "KB" ; 
			completedHandler.sEndTime = analysisSdf.format(new Date());
											
							
			vcAnalysisHandler.add(completedHandler);					
	 	}		 	
            
    	} catch ( Exception ex ) { 
    		ex.printStackTrace();             	
    		return;
    	} finally {   
    		if ( connect != null ) {
    			connect.closeDB();
    		} 
    	}	              
    }

	
	/**
	 * Tests the record just decoded against every filter and inserts it into the table of each
	 * filter it matches, so one record can land in several tables.
	 */
	private void filterDBAnalysis(
			JDBCConnect jdbConnect,			
			long[] lFrom,
			long[] lTo,		
			String[] sID,
			boolean[] isRegExps,
			String[][] sRules,
			String[][] sLogics,
			int[][] iColIndexes,
			String[][] sDatas,
			boolean[] isTime,
			String[][] sAndOrs,
			int[] iAndOrs,			
			int iLogFlag,
			boolean isAdvanceSet
			, int iColCount
	){
		String sString = null;
		
		for (int i = 0; i < sID.length; i++) {
			isMatch = false;
			// The include pre-check here uses the text from toString, which carries field names
			// such as "src=".
			sString = this.toString();
							
			if(isRegExps[i]){
				// sRegularExp is the field isMatchRegularExpresstion reads, so it is switched to
				// this filter's expression before each test.
				sRegularExp = sRegExps[i];
				isMatch = isMatchRegularExpresstion(toRegulaExString());
				if(isMatch){
					// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
					setParsingData(0, iLogFlag, isAdvanceSet);
					insertFilterData(jdbConnect, iColCount, mapFilter, sID[i], vcParsingData);							
				}										
			}else{
				// The filter's entry in iAndOrs picks the mode: 0 tests one condition, 1 accepts when any
				// condition matches, and any other value tests all conditions together.
				if(iAndOrs[i] == ONLY_AND){
					// vcParsingData is filled before any match is inserted, because
					// insertFilterData receives that Vector as the row to store.
					if (sLogics[i][0].trim().indexOf(">") != -1 || sLogics[i][0].trim().indexOf("<") != -1) {
						// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
						setParsingData(0, iLogFlag, isAdvanceSet);
						isMatch = isMatch(lFrom[i],				
								lTo[i],
								sRules[i],
								sLogics[i],
								iColIndexes[i],
								sDatas[i],
								isTime[i],
								sAndOrs[i]);
					} else {
						if (sRules[i][0].toLowerCase().equals("include")) {
							if (sString.indexOf(sDatas[i][0]) != -1) {
								// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
								setParsingData(0, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom[i],				
										lTo[i],
										sRules[i],
										sLogics[i],
										iColIndexes[i],
										sDatas[i],
										isTime[i],
										sAndOrs[i]);
							}					
						} else if (sRules[i][0].toLowerCase().equals("exclude")) {
							// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
							setParsingData(0, iLogFlag, isAdvanceSet);
							isMatch = isMatch(lFrom[i],				
									lTo[i],
									sRules[i],
									sLogics[i],
									iColIndexes[i],
									sDatas[i],
									isTime[i],
									sAndOrs[i]);
						}
					}

					if(isMatch){						
						insertFilterData(jdbConnect, iColCount, mapFilter, sID[i], vcParsingData);								
					}
				}else if(iAndOrs[i] == ONLY_OR){
					// 하나라도 포함이면 포함으로					
					for (int j = 0; j < sAndOrs[i].length; j++) {
						// In OR mode the first condition that matches inserts the record once and
						// ends the loop for this filter.
						if (sLogics[i][j].trim().indexOf(">") != -1 || sLogics[i][j].trim().indexOf("<") != -1) {
							// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
							setParsingData(0, iLogFlag, isAdvanceSet);
							isMatch =isMatch(lFrom[i],				
									lTo[i],
									sRules[i],
									sLogics[i],
									iColIndexes[i],
									sDatas[i],
									isTime[i],
									sAndOrs[i]);
						} else {
							if (sRules[i][j].toLowerCase().equals("include") && sString.indexOf(sDatas[i][j]) != -1) {
								// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
								setParsingData(0, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom[i],				
										lTo[i],
										sRules[i],
										sLogics[i],
										iColIndexes[i],
										sDatas[i],
										isTime[i],
										sAndOrs[i]);
							} else if (sRules[i][j].toLowerCase().equals("exclude")) {
								// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
								setParsingData(0, iLogFlag, isAdvanceSet);
								isMatch = isMatch(lFrom[i],				
										lTo[i],
										sRules[i],
										sLogics[i],
										iColIndexes[i],
										sDatas[i],
										isTime[i],
										sAndOrs[i]);
							}
						}

						if(isMatch){							
							insertFilterData(jdbConnect, iColCount, mapFilter, sID[i], vcParsingData);							
							break;
						}						
					}					
				}else{
					// 하나라도 포함이 아닌경우 그게 아닌경우는 모두 비교 가능함.
					// 원 데이터를 다시 파싱해서 원래 본래 index로 데이터 변경
					setParsingData(0, iLogFlag, isAdvanceSet);
					isMatch = isMatch(lFrom[i],				
							lTo[i],
							sRules[i],
							sLogics[i],
							iColIndexes[i],
							sDatas[i],
							isTime[i],
							sAndOrs[i]);

					if(isMatch){						
						insertFilterData(jdbConnect, iColCount, mapFilter, sID[i], vcParsingData);	
					}									
				}	
			}					
		}
	}

	/**
	 * Builds report data for one file by reading it in chunks of 50000 records and matching each
	 * record through the private runReport; collected results still in mapReport are stored at the
	 * end. Progress carries records in lCurrent, matches in sSaveFileName and kilobytes in
	 * lCurrentSize, and the final event sets lCurrentSize to the total.
	 */
	@Override
	public void report(Object objParam) {

		if(objParam == null) return;
		
		if(!mapReport.isEmpty()) mapReport.clear();
		try {
			super.report(objParam);

			vcTempColPattern = null;
			vcTempColPattern = (Vector) projectHandler.logHandler.vcColPattern.clone();
			isAdvanceSetting = isAdvanceSetting();
			
			reportHandler = (ReportHandler) objParam;
				
			setByteOrder(reportHandler.iVersion); 
			
			int iLine = 0;
			long lOffset = 0;	
			lOffsetTemp = 0;
			iFilter = 0;

			String sOpenFile = reportHandler.sCurrentFile;
			if (sOpenFile.indexOf("\\") != -1){
				sOpenFile = sOpenFile.replace('\\', '/');
			}

			ProgressRecord proHandler = new ProgressRecord();
			proHandler.iProgressType = 0;
			proHandler.lCurrent = 0;
			proHandler.sSaveFileName = "0";		
			
			if(sOpenFile.endsWith(".zip")) {
				
				ZipFile zfile = new ZipFile(sOpenFile);
				// The report's sZipFile names the archive entry to read.
				ZipEntry ze = getZipEntry(zfile, sOpenFile, reportHandler.sZipFile);		

				DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));

				String sName = ze.getName();

				int iLogFlag = CommonData.getIntance().getNXGLogType(sName);

				int iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);

				long lTotSize = ze.getSize();

				int iCurrentKb = 0;
				int iTotalKb = (int)(lTotSize / 1024);
				
				proHandler.sOpenFileName = sName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;

				fireProgressValue(proHandler);	
				
				// A stop requested before reading closes the archive and returns without progress
				// beyond the first event.
				if(isStop) {
					bis.close();
					zfile.close();
					return;
				}
									
				byte[] bBuffers = new byte[iBUFFER_SIZE * 50000];
								
				int l = 0;
				while((l = bis.read(bBuffers, 0, bBuffers.length)) >= 0) {
					
					if(isStop) break;
					
					// 버퍼가 가득 찰 때까지 나머지를 읽는다.
					while(l != iBUFFER_SIZE * 50000) {
						byte[] bs = new byte[iBUFFER_SIZE * 50000 - l];
						int s = bis.read(bs);
						if(s < 0) break;
						System.arraycopy(bs, 0, bBuffers, l, s);
						l += s;
					}			
					
					int iCount = l / iBUFFER_SIZE;				
					runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBUFFER_SIZE, reportHandler, proHandler);					
	
					lOffset += (iBUFFER_SIZE * iCount);
					iLine += iCount;

					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter + "";
					proHandler.sOpenFileName = sName;
					proHandler.lTotalSize = iTotalKb;
					
					iCurrentKb = (int)(lOffset / 1024);					
					proHandler.lCurrentSize = iCurrentKb;
				
					fireProgressValue(proHandler);						
				}

				
				zfile.close();
				bis.close();

			} else if(sOpenFile.endsWith(".gz")) {
				
				GZIPInputStream gin = null;
				String sFileName = new File(sOpenFile).getName();
				long lTotSize = CommonData.getGZOrginalFileSize(sOpenFile);
				int iCurrentKb = 0;
				int iTotalKb = (int)(lTotSize / 1024);

				int iLogFlag = CommonData.getIntance().getNXGLogType(sFileName);
				
				int iBUFFER_SIZE = getBufferSize(iLogFlag, reportHandler.iVersion);

				gin = new GZIPInputStream(new FileInputStream(new File(sOpenFile)),50000);
				
				proHandler.sOpenFileName = sFileName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;

				fireProgressValue(proHandler);
				
				byte[] bBuffers = new byte[iBUFFER_SIZE * 50000];
				
				int l = 0;
				while((l = gin.read(bBuffers, 0, bBuffers.length)) >= 0) {
					
					if(isStop) break;
					
					// 버퍼가 가득 찰 때까지 나머지를 읽는다.
					while(l != iBUFFER_SIZE * 50000) {
						byte[] bs = new byte[iBUFFER_SIZE * 50000 - l];
						int s = gin.read(bs);
						if(s < 0) break;
						System.arraycopy(bs, 0, bBuffers, l, s);
						l += s;
					}			
					
					int iCount = l / iBUFFER_SIZE;				
					runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBUFFER_SIZE, reportHandler, proHandler);					
	
					lOffset += (iBUFFER_SIZE * iCount);
					iLine += iCount;

					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter + "";
					proHandler.sOpenFileName = sFileName;
					proHandler.lTotalSize = iTotalKb;
					
					iCurrentKb = (int)(lOffset / 1024);					
					proHandler.lCurrentSize = iCurrentKb;
					
					fireProgressValue(proHandler);
				}
				
				gin.close();

			} else{ 
				// 나머지 바이러리 파일은 모두 처리한다.
				String sFileName = new File(sOpenFile).getName();
				long lTotSize = new File(sOpenFile).length();
				int iCurrentKb = 0;
				int iTotalKb = (int)(lTotSize / 1024);
				
				proHandler.sSaveFileName = "0";
				proHandler.sOpenFileName = sFileName;
				proHandler.lTotalSize = iTotalKb;
				proHandler.lCurrentSize = 0;
											
				fireProgressValue(proHandler);
				
				int iLogFlag = CommonData.getIntance().getNXGLogType(sFileName);
				
				int iBUFFER_SIZE = getBufferSize(iLogFlag, reportHandler.iVersion);				

				FileInputStream fin = new FileInputStream(sOpenFile);
				FileChannel fc = fin.getChannel();

				// A heap buffer is used because its backing array goes to runReport directly.
				// After each read the first iPos bytes hold the new data, since clear sets the
				// position back to 0.
				ByteBuffer byteBuffer = ByteBuffer.allocate(iBUFFER_SIZE * 50000);
			
				int iPos = 0;

				byte[] bBuffers = null;
				
				while ((iPos = fc.read(byteBuffer)) > 0) {
					
					if(isStop) break;
					
					bBuffers = byteBuffer.array();
					
					int iCount = iPos / iBUFFER_SIZE;

					runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBUFFER_SIZE, reportHandler, proHandler);
						
					lOffset += (iBUFFER_SIZE * iCount);
					iLine += iCount;

					proHandler.iProgressType = 0;
					proHandler.lCurrent = iLine;
					proHandler.sSaveFileName = iFilter + "";
					proHandler.sOpenFileName = sFileName;

					iCurrentKb = (int)(lOffset / 1024);
					proHandler.lCurrentSize = iCurrentKb;

					fireProgressValue(proHandler);

					byteBuffer.clear();
				}

				fc.close();
				fin.close();
			}
			
			// 남은 데이터를 DB에 저장한다.
			if(!mapReport.isEmpty()){
				// Results gathered in mapReport that were not yet stored are written here.
				insertData(mapReport);
			}

			proHandler.lCurrent = iLine;
			proHandler.sSaveFileName = iFilter + "";
			proHandler.lCurrentSize = proHandler.lTotalSize;

			fireProgressValue(proHandler);
		
		} catch(EOFException eof) {

			System.out.println("EOF reached");
		} catch(IOException ioe) {

			System.out.println("IO Error " + ioe);
		}
	}

	
	
	/**
	 * 바이러리 파일을 파싱하여 저장시 사용하는 메인함수	
	 * @param iCount
	 * @param iLogFlag
	 * @param isAdvanceSetting
	 * @param bBuffers
	 * @param iBufferSize
	 * @param arReportList
	 * @param sdf
	 * @param jdbConnect
	 */
	protected void runReport(
			int iCount, 
			int iLogFlag, 
			boolean isAdvanceSetting,
			byte[] bBuffers, 
			int iBufferSize,
			Vector<ReportHandler> arReportList,
			SimpleDateFormat sdf,
			JDBCConnect jdbConnect
	) throws Exception{
		
		// For each record: decode it, fill vcParsingData, derive the date keys, then let every
		// report handler match the record and collect results. After the chunk, each handler's
		// results in mapReportStores are written to the database.
		byte[] bTemps = new byte[iBufferSize];

		for (int j = 0; j < iCount; j++) {

			if(isStop) break;

			System.arraycopy(bBuffers, j * iBufferSize, bTemps, 0, iBufferSize);

			nxgParser(bTemps, iLogFlag, projectHandler.iVersion);

			setParsingData(j, iLogFlag, isAdvanceSetting);

			// Resource log types produce no columns and are skipped.
			if(vcParsingData.isEmpty()) continue;
			
			ArrayList<String> arLogDay = new ArrayList<String>(4);
									
			int iParsingSize = vcParsingData.size();
			int iDateFormatIndex = projectHandler.logHandler.iDateFormatColIndex;
			String sDateFormatIndex = projectHandler.logHandler.sDateFormat;

			Calendar cal = null;

			// The record's date column is parsed with the project's date format. Formats with
			// month text (MMM) or an AM/PM marker (a) use Locale.KOREA when the value contains 월
			// or 오, and Locale.ENGLISH otherwise. Without a format, or with a column index beyond
			// the row, the current time is used.
			if (!sDateFormatIndex.equals("") && iDateFormatIndex < iParsingSize) {	

				SimpleDateFormat sdfTmp = null;				
				String sParsingData = vcParsingData.get(iDateFormatIndex);

				if (projectHandler.logHandler.sDateFormat.indexOf("MMM") != -1
						|| projectHandler.logHandler.sDateFormat.indexOf("a") != -1) {
					if (sParsingData.indexOf("월") != -1
							|| sParsingData.indexOf("오") != -1) {
						sdfTmp = new SimpleDateFormat(
								projectHandler.logHandler.sDateFormat, Locale.KOREA);
					} else {
						sdfTmp = new SimpleDateFormat(
								projectHandler.logHandler.sDateFormat, Locale.ENGLISH);
					}
				}

				Date date = null;
											
				if (sdfTmp == null) { 
					date = sdf.parse(sParsingData);
				} else {
					date = sdfTmp.parse(sParsingData);
				}

				cal = Calendar.getInstance();
				cal.setTime(date);
				
			} else {
				// 가장 default값
				cal = Calendar.getInstance();
			}

			String sFormat = this.defaultSdfTime.format(cal.getTime());
			String sFormatWeek = this.getCalToString("yyyyMM0W", cal);

			// 0 = 월 (앞 6자리)
			// 1 = 주
			// 2 = 일 (앞 8자리)
			// 3 = 전체 시간
			
			arLogDay.add(sFormat.substring(0, 6));
			arLogDay.add(sFormatWeek);
			arLogDay.add(sFormat.substring(0, 8));
			arLogDay.add(sFormat);
				
			// Each distinct day|week pair is kept once in vcAnalyzedDates.
			String sAnalyzedDate = arLogDay.get(2) + "|" + arLogDay.get(1);
			if(!vcAnalyzedDates.contains(sAnalyzedDate)){
				vcAnalyzedDates.add(sAnalyzedDate);
			}
			
			for(ReportHandler reportHandler : arReportList){	
				boolean[] isMatchs = isMatchs(reportHandler);
				this.setMultiLineReport(isMatchs, reportHandler, arLogDay, jdbConnect);
			}
			
			// lOffsetTemp advances by one record length for each record processed.
			lOffsetTemp += iBufferSize;
		}
		

		for (ReportHandler reportHandler : arReportList) {
						
			this.insertData(jdbConnect, reportHandler, mapReportStores.get(reportHandler));
				
		}
	}
	
	/**
	 * 바이러리 파일을 파싱하여 리포트 생성시 사용하는 메인함수	
	 * @param iCount
	 * @param iLogFlag
	 * @param isAdvanceSetting
	 * @param bBuffers
	 * @param iBUFFER_SIZE
	 * @param reportHandler
	 * @param proHandler
	 */
	private void runReport(
			int iCount, 
			int iLogFlag, 
			boolean isAdvanceSetting,
			byte[] bBuffers, 
			int iBUFFER_SIZE,
			ReportHandler reportHandler,
			ProgressRecord proHandler
	) {
		
		// Decodes each record of the chunk, fills the shared row and hands the results of isMatchs
		// to setMultiLineReport; lOffsetTemp advances by one record length each time.
		byte[] bTemps = new byte[iBUFFER_SIZE];
		
		for (int j = 0; j < iCount; j++) {

			if(isStop) break;

			System.arraycopy(bBuffers, j * iBUFFER_SIZE, bTemps, 0, iBUFFER_SIZE);
			
			nxgParser(bTemps, iLogFlag, reportHandler.iVersion);
			
			this.setParsingData(j, iLogFlag, isAdvanceSetting);
			
			boolean[] bMatchs = this.isMatchs();
			this.setMultiLineReport(bMatchs);
			
			lOffsetTemp += iBUFFER_SIZE;
		}
	}


	/** <pre>
	 * WELF Format으로 보여주게 한다.
	 * id=firewall time="2008-06-16 14:59:10" fw=203.0.113.10 pri=6 
	 * rule=0x01000001 proto=tcp src=203.0.113.20 dst=203.0.113.30
	 * sent=90 rcvd=79 act=open msg="source interface = Backup, destination interface = WAN1" 
	 * </pre>
	 */
	@Override
	public String toString() {
		StringBuffer sbWELF = new StringBuffer();
		sbWELF.append("id=firewall ").append("time=\"").append(sTime).append("\" ");
		sbWELF.append("fw=").append(sFirewallIp).append(" ").append("pri=").append(sPri).append(" ");
		sbWELF.append("rule=").append(sRule).append(" ").append("proto=").append(sProto).append(" ");
		sbWELF.append("src=").append(sSrc).append(" ").append("dst=").append(sDst).append(" ");
		sbWELF.append("sent=").append(lRcvd_Byte).append(" ").append("rcvd=").append(lSent_Byte).append(" ");
		sbWELF.append("act=").append(sAct).append(" ");
		sbWELF.append("msg=\"source interface = ").append(sBound).append("\"\n");
		return sbWELF.toString();
	}
	
	/**
	 * Holds the same values as toString without the keys, separated by single spaces and with no
	 * trailing newline; filter uses it for regex matching and for the include pre-check.
	 */
	public String toRegulaExString() {
		StringBuffer sbWELF = new StringBuffer();		
		sbWELF.append("firewall ").append(sTime);
		sbWELF.append(" ").append(sFirewallIp).append(" ").append(sPri).append(" ");
		sbWELF.append(sRule).append(" ").append(sProto).append(" ");
		sbWELF.append(sSrc).append(" ").append(sDst).append(" ");
		sbWELF.append(lRcvd_Byte).append(" ").append(lSent_Byte).append(" ");
		sbWELF.append(sAct).append(" ");
		sbWELF.append(sBound);		
		return sbWELF.toString();
	}
	
	/**
	 * Produces twelve comma-separated fields ending in a newline.
	 */
	public String toCSV() {
		
		StringBuffer sbWELF = new StringBuffer();
		sbWELF.append(sTime).append(",");		
		sbWELF.append(sSrc).append(",").append(sDst).append(",");
		sbWELF.append(sSrcPort).append(",").append(sDstPort).append(",");
		sbWELF.append(sPri).append(",").append(sRule).append(",").append(sProto).append(",");
		sbWELF.append(lRcvd_Byte).append(",").append(lSent_Byte).append(",");
		sbWELF.append(sAct).append(",");					
		
		// Commas inside sBound become spaces so the column count stays fixed; the replaced text is
		// also stored back in the field.
		if(sBound.indexOf(",") != -1){
			sBound = Inner_StringUtil.replaceString(sBound, ",", " ");
			
		}	
		sbWELF.append(sBound).append("\n");
		
		return sbWELF.toString();
	}

    
    /**
     * Reads every record of each file in vcFile and passes them to the listeners in batches of
     * iCount rows as READING events. Whatever remains is sent at the end of each file, a stop
     * sends a STOP event, and COMPLETE follows once all files are done.
     */
    @Override
    public void readLog(ProjectHandler projectHandler, Vector vcFile, int iCount, int iSkip) {
        this.projectHandler = projectHandler;
        this.arData.clear();
        
        RandomAccessFile rf = null;
        
        try {            
            int iTotal = 0;
            
            int iSize = 0;
            int iBUFFER_SIZE = 0;
            int iLn = 0;
            
            int iLine = 0;
            
            for(int i = 0 ; i < vcFile.size() ; i++) {
                String sFile = vcFile.get(i).toString();
            
                isLineOver     = false;
                isStop         = false;
                isParsingError = false;
                iErrorType     = -1;
        
                iTotal = 0;
                iSize = 0;
                
                if(sFile.endsWith(".zip")) {
                    ZipFile zfile = new ZipFile(new File(sFile));
                    Enumeration e = zfile.getEntries();
                    
                    // Every entry of the archive is read, each with the record size of its own log
                    // type.
                    while (e.hasMoreElements() && isStop !=true) {
                        ZipEntry  entry = (ZipEntry) e.nextElement();
                        DataInputStream bin = new DataInputStream(zfile.getInputStream(entry));  
                        
                        String sName  = entry.getName();
                        
                        int iLogFlag   = CommonData.getIntance().getNXGLogType(sName);
                        iBUFFER_SIZE = getBufferSize(iLogFlag,projectHandler.iVersion);
                        
                        byte[] bWrapBytes = new byte[iBUFFER_SIZE];

                        isStop = false;
                        
                        setByteOrder(projectHandler.iVersion);

                        if(isStop) return;
                        
                        iLn = 0;
                        iLine = 0;
                        
                        while((iLn = bin.read(bWrapBytes, 0, bWrapBytes.length)) > 0 && isStop != true) {
                            
                            // fill the record completely unless the stream ends
                            while(iLn != iBUFFER_SIZE){
                                byte[] bs = new byte[iBUFFER_SIZE - iLn];
                                
                                int s = bin.read(bs);
                                
                                if(s < 0) break;
                                
                                System.arraycopy(bs, 0, bWrapBytes, iLn, s);
                                iLn += s;
                            }

                            iLine++;

                            nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
                            setParsingData(iLine, iLogFlag, false);
                            
                            // vcParsingData is cloned because setParsingData reuses the same
                            // Vector for the next record.
                            arData.add(vcParsingData.clone());
                            
                            // A full batch is sent and the buffer emptied, so iCount 100 with 250
                            // records sends batches of 100, 100 and finally 50.
                            if(iLine == iCount) {
                                fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
                                arData.clear();
                                iLine = 0;
                            }
                        }                        
                    }

                    zfile.close();

                    if(isStop != true) {
                        if(arData.isEmpty() != true) {
                            fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
                        }
                    }else {
                        fireFileRead(projectHandler, ReadFileEvent.STOP, arData, sFile);
                    }

                }else {

                    String sName = new File(sFile).getName();

                    int iLogFlag   = CommonData.getIntance().getNXGLogType(sName);
                    iBUFFER_SIZE = getBufferSize(iLogFlag, projectHandler.iVersion);
                
                    byte[] bWrapBytes = new byte[iBUFFER_SIZE];

                    setByteOrder(projectHandler.iVersion);
                        
                    rf = new RandomAccessFile(sFile, "r");
                    // Plain files are read one record per call.
                    while ((iSize = rf.read(bWrapBytes, 0, bWrapBytes.length)) > 0 && isStop != true) {
                        nxgParser(bWrapBytes, iLogFlag, projectHandler.iVersion);
    
                        iTotal++;
                        
                        setParsingData(iTotal, iLogFlag, false);
                        arData.add(vcParsingData.clone());
    
                        if(iTotal == iCount) {
                            fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
                            arData.clear();
                            iTotal = 0;
                        }
                    }
                    
                    rf.close();

                    if(isStop == false) {
                        if(arData.isEmpty() != true) {
                            fireFileRead(projectHandler, ReadFileEvent.READING, arData, sFile);
                        }
                    }else {
                        fireFileRead(projectHandler, ReadFileEvent.STOP, arData, sFile);
                    }
                    
                }
            }

            if(isStop != true) {
                fireFileRead(projectHandler, ReadFileEvent.COMPLETE, arData, null);
            }
       } catch(EOFException eof) {
            System.out.println("EOF reached");
        } catch(FileNotFoundException fe) {
            isParsingError = true;
            iErrorType     = 1;
            
            System.out.println("[BinNXGParser][read]FileNotFoundException : " + fe);
        } catch(IOException ioe) {
            isParsingError = true;
            iErrorType     = CommonData.PARSING_ERROR_IO;

            System.out.println("IO Error " + ioe);
        } catch(Exception ex) {
            ex.printStackTrace();
            System.out.println("[BinNxgParser][read(ProejctHandler o)]");

            isParsingError = true;
            iErrorType     = 0;
        }finally {
            try {
                if(rf != null) {
                    rf.close();
                    rf = null;
                }
            }catch(Exception e) {
                
            }
        }
    }
    
    /**
     * Runs every report pattern over the project's scheduled files and stores the results in
     * report tables. It connects and creates the project tables first, and any failure there ends
     * the job. Each file goes to zipText, gzText or nomalText by its extension and gets a
     * master-table row and an AnalysisCompletedHandler; a file that throws is recorded with "N"
     * and the loop moves on to the next file.
     */
    @Override
    public void reportDBWizard(ProjectHandler project, Vector vcPatternHandler, DBPropertiesHandler prepertiesHandler) {
        lAnalyzedFileSize = 0;
        
        JDBCConnect jdbConnect = JDBCConnect.getInstance();
        jdbConnect.initalReport();

        projectHandler = project;

        setByteOrder(project.iVersion);
        
        vcTempColPattern=null;
        vcTempColPattern = (Vector)project.logHandler.vcColPattern.clone();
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
        SimpleDateFormat sdf= new SimpleDateFormat(project.logHandler.sDateFormat);
        // An empty date format leaves sdf null; runReport then never parses with it, because it
        // only parses when the format is non-empty.
        if (sDateFormat==null || sDateFormat.equals("")) sdf=null;
        
        File[] scheduleFilse = getScheduleFiles(jdbConnect, project.sDBName, project.sDirPath, prepertiesHandler,null);
        long lFileTotalSize = getFileSize(scheduleFilse);
        if (lFileTotalSize==0) {
            System.err.println("[TextParser][reportDBWizard] 분석할 파일 존재하지 않음.");
            jdbConnect.closeDB();
            return;
        }
        
        fAnalyzedFiles= scheduleFilse;
        
        int iSize = 0;
        if (vcPatternHandler != null) {
            iSize = vcPatternHandler.size();
            mapReportStores = new HashMap<>(iSize);
            
            // DB TABLE CREATE
            try {
                for (int i=0; i < iSize; i++) {
                    ReportHandler rptHandler=(ReportHandler)vcPatternHandler.get(i);
                    // With a date format set, each report's time table is tied to the date column
                    // index.
                    if (!"".equals(project.logHandler.sDateFormat)) {
                    	rptHandler.setTimeTable(project.logHandler.iDateFormatColIndex);
                    }
                    jdbConnect.createReportTables((ReportHandler)vcPatternHandler.get(i), project.sUniqueID, project.sEncoding);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                System.out.println("fail create tables.");
                jdbConnect.closeDB();
                return;
            }
        }
        
        
        long lStartTime =0;
        long lEndTime = 0;
        long lAnLine =0;
        String sAnCount = defaultSdfDay.format(Calendar.getInstance().getTime()); 
        String sAnDate = getCalToString("yyyyMM0W" ,Calendar.getInstance()); 
        
        ProgressRecord proHandler = new ProgressRecord();
        proHandler.iProgressType      = CommonData.PROGRESS_DBWIZARD;
        proHandler.iJobKind           = 1;
        proHandler.sServerName        = projectHandler.sServerName;
        proHandler.sProjectID         = projectHandler.sUniqueID;
        proHandler.sProjectName       = projectHandler.sName;
        proHandler.sJobName           = projectHandler.sJobName;
        proHandler.lTotalSize  = lFileTotalSize;
        proHandler.lCurrentSize = 0;
        
        fireProgressValue(proHandler);
        
        vcAnalysisHandler.clear();
        
        for (File fScheduleFile : scheduleFilse) {
            vcAnalyzedDates= new Vector<>();
            
            AnalysisCompletedHandler completedHandler = new AnalysisCompletedHandler();
            completedHandler.sStartTime     = analysisSdf.format(new Date());
            completedHandler.sServerName    = projectHandler.sServerName;
            completedHandler.sProjectID     = projectHandler.sUniqueID;
            completedHandler.sProjectName   = projectHandler.sName;
            completedHandler.sJobName       = projectHandler.sJobName;
            completedHandler.iJobKind         = 1;

            String sAnalyzedFile = fScheduleFile.getAbsolutePath();
            
            lStartTime = Calendar.getInstance().getTimeInMillis();
            iLine =0;
            lAnLine =0;
            
            String sFileName = fScheduleFile.getName().toLowerCase();
            System.out.println("Analysis File : " + sFileName);
            
            // isStop and iFilter are reset for every file, so a stop ends only the file in
            // progress.
            isStop 		 = false;
            iFilter = 0;
            
            try {
                proHandler.sOpenFileName= sFileName;
                fireProgressValue(proHandler);
                Thread.sleep(500);
                
                if(sFileName.endsWith(".zip") ) {
                    zipText(fScheduleFile, sdf,vcPatternHandler ,project.sEncoding, jdbConnect ,proHandler);
                }else if(sFileName.endsWith(".gz")) {
                    gzText(fScheduleFile, sdf,vcPatternHandler ,project.sEncoding, jdbConnect ,proHandler);
                }else{
                    nomalText(fScheduleFile, sdf,vcPatternHandler ,project.sEncoding, jdbConnect ,proHandler);
                }
                
                lEndTime = Calendar.getInstance().getTimeInMillis();
                jdbConnect.insertMasterTableForWV(project.sDBName, project.sUniqueID,project.sJobName, "REPORT", 
                                                  vcAnalyzedDates, sFileName, fScheduleFile.length(), iLine, 
                                                  lStartTime, lEndTime);

                if(isParsingError()) {
                    completedHandler.iAnalyzedFlag  = AnalysisCompletedHandler.ANALYSIS_FAIL;
                }else if(isStop()) {
                    completedHandler.iAnalyzedFlag  = AnalysisCompletedHandler.ANALYSIS_STOP;
                }else{
                    completedHandler.iAnalyzedFlag  = AnalysisCompletedHandler.ANALYSIS_SUCCESS;
                }

                completedHandler.iErrorType   = getErrorType();
                completedHandler.isStop       = isStop();
                completedHandler.sFileName    = sAnalyzedFile;
                completedHandler.sFileSize    = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
                completedHandler.sEndTime     = analysisSdf.format(new Date());
            
                vcAnalysisHandler.add(completedHandler);

            } catch (Exception e) {
                e.printStackTrace();
                
                try {
                    jdbConnect.insertMasterTableForWV(projectHandler.sDBName, projectHandler.sUniqueID,
                                                      projectHandler.sJobName, "Report", vcAnalyzedDates, 
                                                      fScheduleFile.getName(), fScheduleFile.length(), 
                                                      iLine, lStartTime, lEndTime, "N");
                }catch(Exception se) {
                }
                
                completedHandler.iAnalyzedFlag  = AnalysisCompletedHandler.ANALYSIS_FAIL;
                completedHandler.iErrorType   = getErrorType();
                completedHandler.isStop       = isStop();
                completedHandler.sFileName    = sAnalyzedFile;
                completedHandler.sFileSize    = inner_DecimalFormat.decimalFormat(getCurrentAnalyzedFileSize() / 1024, "#,##0") + "KB";
                completedHandler.sEndTime     = analysisSdf.format(new Date());
            
                vcAnalysisHandler.add(completedHandler);
            } 
        }
        jdbConnect.closeDB();
    }
    
    /**
     * Reads each archive entry 50000 records at a time and passes each chunk to runReport. Every
     * entry's size is added to lAnalyzedFileSize, and progress grows by the bytes read.
     */
    private void zipText(File scheduleFile,SimpleDateFormat sdf,Vector vcPatternHandler ,String encoding ,
                         JDBCConnect jdbConnect, ProgressRecord proHandler ) throws Exception {
        ZipFile zfile = new ZipFile(scheduleFile);
        Enumeration<ZipEntry> zipEntries = zfile.getEntries();
        ZipEntry ze = null;
        while (zipEntries.hasMoreElements()) {
        	ze = zipEntries.nextElement();
        	lAnalyzedFileSize += ze.getSize();
            DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
            
            String sName  = ze.getName();
            
            int iLogFlag    = CommonData.getIntance().getNXGLogType(sName); 
            int iBufferSize = getBufferSize(iLogFlag,projectHandler.iVersion);
            
            if(isStop) {
                bis.close();
                zfile.close();
                return;
            }
            
            byte[] bBuffers = new byte[iBufferSize *50000];
            
            int iRead = 0;        
            
            while((iRead = bis.read(bBuffers, 0, bBuffers.length)) >= 0) {
                if(isStop) break;
                
                // fill the buffer completely unless the stream ends
                while(iRead !=(iBufferSize *50000)) {
                    byte[] bs = new byte[(iBufferSize *50000) - iRead];
                    int s = bis.read(bs);
                    if(s < 0) break;
                    System.arraycopy(bs, 0, bBuffers, iRead, s);
                    iRead += s;
                }

                int iCount= iRead/iBufferSize;
                
                runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
                iLine+=iCount ; 

                proHandler.lCurrentSize +=iRead;
                fireProgressValue(proHandler); 
                Thread.sleep(500);
            }
            bis.close();
            
        }
        zfile.close();
    }
    
    /**
     * Reads the gzip data 50000 records at a time for runReport, with lAnalyzedFileSize set to the
     * uncompressed size.
     */
    private void gzText(File scheduleFile,SimpleDateFormat sdf,Vector vcPatternHandler ,String encoding, 
            			JDBCConnect jdbConnect,ProgressRecord proHandler) throws Exception {
        GZIPInputStream gin = null;
        byte[] bBuffers;
        lAnalyzedFileSize = CommonData.getGZOrginalFileSize(scheduleFile.getAbsolutePath());
        
        int iLogFlag    = CommonData.getIntance().getNXGLogType(scheduleFile.getName()); 
        int iBufferSize = getBufferSize(iLogFlag,projectHandler.iVersion);
        
        // The 50000 here is the inflater's buffer size in bytes.
        gin = new GZIPInputStream(new FileInputStream(scheduleFile), 50000);
        bBuffers= new byte[iBufferSize * 50000];
        
        int iRead = 0;
        
        while((iRead = gin.read(bBuffers, 0, bBuffers.length)) >= 0) {
            if(isStop) break;
            
            // fill the buffer completely unless the stream ends
            while(iRead !=(iBufferSize * 50000)) {
                byte[] bs = new byte[(iBufferSize * 50000) - iRead];
                int s = gin.read(bs);
                
                if(s < 0) break;
                
                System.arraycopy(bs, 0, bBuffers, iRead, s);
                iRead += s;
            }
            
            int iCount= iRead/iBufferSize;
            runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
            
            
            iLine+=iCount ; 
            proHandler.lCurrentSize +=iRead;
            fireProgressValue(proHandler); 
            Thread.sleep(500);
        }
        
        gin.close();
    }
    
    /**
     * Reads a plain file through a FileChannel into a heap buffer whose backing array runReport
     * reads. Only the iPos bytes of the last read are counted as records.
     */
    private void nomalText(File scheduleFile,SimpleDateFormat sdf,Vector vcPatternHandler ,String encoding,
                           JDBCConnect jdbConnect,ProgressRecord proHandler) throws Exception {
        FileChannel fc = null;
        FileInputStream fin= null;
        ByteBuffer byteBuffer= null;
        byte [] bBuffers;
        lAnalyzedFileSize = scheduleFile.length();
        
        int iLogFlag    = CommonData.getIntance().getNXGLogType(scheduleFile.getName()); 
        int iBufferSize = getBufferSize(iLogFlag,projectHandler.iVersion);
        
        fin = new FileInputStream(scheduleFile);
        fc = fin.getChannel();
        byteBuffer = ByteBuffer.allocate(iBufferSize * 50000);
        
        int iPos = 0;
        bBuffers= null;
        while((iPos = fc.read(byteBuffer))>0) {
            if(isStop) break;
            
            bBuffers = byteBuffer.array();
            
            int iCount= iPos/iBufferSize;
            runReport(iCount, iLogFlag, isAdvanceSetting, bBuffers, iBufferSize, vcPatternHandler, sdf, jdbConnect);
            
            iLine+=iCount ; 
            byteBuffer.clear();
            
            proHandler.lCurrentSize +=iPos;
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

    
    /**
     * Adding a listener that is already registered has no effect.
     */
    @Override
    public void addReadFileListener(Object listener) {
        if(vcReadFileListener.contains(listener) != true) {
            vcReadFileListener.add(listener);
        }
    }

    @Override
    public void removeReadFileListener(Object listener) {
        if(vcReadFileListener.contains(listener)) {
            vcReadFileListener.remove(listener);
        }
    }
    
    /**
     * Listeners are notified from a copy of the list, so a listener that registers or removes
     * listeners while handling the event does not disturb the iteration. Each listener must
     * implement ReadFileListener, because each one is cast to it.
     */
    protected void fireFileRead(ProjectHandler projectHandler, int iState, ArrayList arData, String sFile) {
        ReadFileEvent event = new ReadFileEvent(this, arData, projectHandler, sFile, iState);
        
        Vector vcTemp = (Vector) vcReadFileListener.clone();
        Iterator iter = vcTemp.iterator();

        while(iter.hasNext()) {
            ReadFileListener listenerTemp =(ReadFileListener) iter.next();
            listenerTemp.readFileEvent(event);
        }
    }

}
