package log.viewer.parser;

import com.talnomex.basis.util.IpUtils;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Vector;
import log.viewer.common.ResourceRecord;

/*
 * Decodes binary NXG log records of fixed layout and stores the decoded values
 * into the shared fields of the parser.
 */
public class BinaryNxgParser extends AbstractParser implements LogHandler {
	/**
	 * Record lengths in bytes for each layout. No parser reads past these, e.g. the last
	 * admitted-new field ends at byte 60 + 4 = 64.
	 */
	public static final int ADMITTED_SIZE = 56;
	public static final int ADMITTED_NEW_SIZE = 64;
	public static final int DENIED1000_SIZE = 32;
	public static final int DENIED2000_SIZE = 48;
	int iConvPos = 0;
	boolean isLastpage = false;
	String sClientSavePath;
	private Vector vcReadFileListener = new Vector();

	/**
	 * Byte order for every field except IP addresses.
	 */
	private ByteOrder byteOrder;

	private ByteBuffer byteBufferTemp;

	private ResourceRecord resourceRcd;

	/**
	 * Results are held in instance fields of this single shared instance, so every parse
	 * overwrites the previous one and concurrent calls would mix fields.
	 */
	private static final ParserHandler parser = new BinaryNxgParser();

	public static ParserHandler getInstance() {
		return parser;
	}

	/**
	 * Picks a layout from the log flag and version. Any exception, including a buffer shorter than
	 * the layout, is dropped silently, so the shared fields can keep values from the previous
	 * record or be only partly updated.
	 */
	public void nxgParser(byte[] buf, int iLogFlag, int iVersion) {
		try {
			switch (iLogFlag) {
				case 0:
					// Versions 5 and 6 use the 64-byte admitted layout, and all other versions use
					// the 56-byte one.
					if (iVersion == 5 || iVersion == 6)
						nxgAdmittedNewParser(buf);
					else
						nxgAdmittedParser(buf);
					break;
				case 1:
					// Version 0 selects the deny layout whose rule is stored as read. Other
					// versions mask the rule through calcRuleDeny and mask the bound code.
					if (iVersion == 0)
						nxgDeny1000Parser(buf);
					else
						nxgDeny2000Parser(buf);
					break;
				case 2:
					nxgInterfaceParser(buf);
					break;
				case 3:
					nxgAllowPackParser(buf);
					break;
				case 4:
					nxgDenyPackParser(buf);
					break;
				case 5:
					nxgCpuUsageParser(buf);
					break;
				case 6:
					nxgMemUsageParser(buf);
					break;
				default:
					break;
			}

		} catch (Exception ex) {
		}
	}

	private void nxgMemUsageParser(byte[] buff) {
		// Each resource parse starts a fresh record, so fields not in this layout stay at their
		// defaults.
		resourceRcd = new ResourceRecord();
		byteBufferTemp = ByteBuffer.wrap(buff, 0, 4);
		byteBufferTemp.order(byteOrder);
		calcTime(byteBufferTemp.getInt());
		resourceRcd.sDate = sTime;
		byteBufferTemp = ByteBuffer.wrap(buff, 4, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lmemAvg = (byteBufferTemp.getInt());
		byteBufferTemp = ByteBuffer.wrap(buff, 8, 4);
		byteBufferTemp.order(byteOrder);
		resourceRcd.lmemTot = (byteBufferTemp.getInt());
	}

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

	private void nxgDenyPackParser(byte[] buff) {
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

	private void nxgDeny1000Parser(byte[] buff) {
		int iData = 0;
		// Deny records carry no byte counts, so both counters are cleared instead of keeping the
		// last admitted record's values.
		lSent_Byte = 0;
		lRcvd_Byte = 0;

		byteBufferTemp = ByteBuffer.wrap(buff, 0, 4);
		byteBufferTemp.order(ByteOrder.BIG_ENDIAN);
		// IP addresses are always read big-endian, whatever byteOrder is. Hex round-tripping turns
		// the signed int into an unsigned 0..2^32-1 value, e.g. 0xC0A80001 (int -1062731775)
		// becomes 3232235521L.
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
		iData = byteBufferTemp.getShort();
		// getShort is signed, so adding 65536 maps ports to 0..65535, e.g. bytes FF FE give -2,
		// which becomes 65534.
		if (iData < 0) iData = iData + 65536;
		calcSrcPort(iData);

		byteBufferTemp = ByteBuffer.wrap(buff, 18, 2);
		byteBufferTemp.order(byteOrder);
		iData = byteBufferTemp.getShort();
		if (iData < 0) iData = iData + 65536;
		calcDstPort(iData);

		byteBufferTemp = ByteBuffer.wrap(buff, 26, 1);
		byteBufferTemp.order(byteOrder);
		// calcProtocol builds its text from sDstPort, so the destination port must be decoded
		// before this call.
		calcProtocol(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buff, 27, 1);
		byteBufferTemp.order(byteOrder);
		calcPri(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buff, 28, 1);
		byteBufferTemp.order(byteOrder);
		calcAct(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buff, 25, 1);
		byteBufferTemp.order(byteOrder);
		calcMsg((int) byteBufferTemp.get(), false);
	}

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

	private void nxgAdmittedParser(byte[] buf) {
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
		calcDstPort(iData);

		byteBufferTemp = ByteBuffer.wrap(buf, 52, 1);
		byteBufferTemp.order(byteOrder);
		calcPri(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buf, 53, 1);
		byteBufferTemp.order(byteOrder);
		calcProtocol(byteBufferTemp.get());

		byteBufferTemp = ByteBuffer.wrap(buf, 54, 1);
		byteBufferTemp.order(byteOrder);
		// Admitted records have no action byte, so the action is fixed. Byte 54 holds the bound
		// code instead.
		sAct = "Allow";

		calcMsg((int) byteBufferTemp.get(), false);
	}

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

		// The new admitted layout also has no action byte. The action is set last, but nothing
		// here reads it, so the order is free.
		sAct = "Allow";

	}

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

	private void calcProtocol(int iValue) {
		if (mapProto.containsKey(Long.toString(iValue))) {
			// The result reads "port/protocol". An unmapped protocol shows its number, e.g.
			// "80/6". Because the byte is signed, values above 127 appear negative.
			sProto = (String) sDstPort + "/" + mapProto.get(iValue + "");
		} else {
			sProto = (String) sDstPort + "/" + Integer.toString(iValue);
		}
	}

	private void calcPri(int iValue) {
		sPri = Integer.toString(iValue);
	}

	private void calcSrcPort(int iValue) {
		sSrcPort = Integer.toString(iValue);
	}

	private void calcDstPort(int iValue) {
		if (iValue < 0) {
			iValue = 65536 + iValue;
		}
		sDstPort = Integer.toString(iValue);
	}

	private void calcRule(long lValue) {
		sRule = String.valueOf(lValue);
	}

	/**
	 * Keeps only bits 16 to 30 of the rule field, without shifting, e.g. 0x00050003 gives 327680.
	 */
	private void calcRuleDeny(long lValue) {
		long lRule_Id = 0;
		if ((lValue & -2147418114L) == -2147418114L) {
			lRule_Id = -2;
			lRule_Id = lValue & 2147418112;
		} else
			lRule_Id = lValue & 2147418112;

		sRule = String.valueOf(lRule_Id);
	}

	private void calcAct(int iData) {
		// mapAct is keyed by the decimal string of the byte. Any code not in the map shows as
		// "DENY".
		if (mapAct.containsKey(Integer.toString(iData))) {
			sAct = (String) mapAct.get(iData + "");
		} else
			sAct = "DENY";

	}

	private void calcTime(long lData) {
		// The field holds epoch seconds. Widening to long before multiplying by 1000 avoids int
		// overflow. Values with the top bit set arrive negative from getInt and format as dates
		// before 1970.
		lData = lData * 1000;
		Date date = new Date();
		date.setTime(lData);
		sTime = sdfFormat.format(date);
	}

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

}
