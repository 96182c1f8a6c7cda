package log.viewer.net;

import java.util.Vector;

import com.talnomex.basis.util.IpUtils;

/**
 * IPv4 주소 검사와 서브넷 범위의 주소 목록.
 */
public class IpTool {

	/** True for a dotted quad of four numbers 0-255, e.g. "192.168.0.1". */
	public static boolean isIp(String sIp) {
		if (sIp == null || !sIp.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
			return false;
		try {
			IpUtils.longFrStr(sIp);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Every address of the block sIp/iSubnet, network and broadcast address included. */
	public static Vector<String> getIps(String sIp, int iSubnet) {
		long lMask = (0xFFFFFFFFL << (32 - iSubnet)) & 0xFFFFFFFFL;
		long lFirst = IpUtils.intFromIP(sIp) & lMask;
		long lLast = lFirst | (~lMask & 0xFFFFFFFFL);
		Vector<String> vcIp = new Vector<String>();
		for (long l = lFirst; l <= lLast; l++)
			vcIp.add(IpUtils.ipFromInt(l));
		return vcIp;
	}
}
