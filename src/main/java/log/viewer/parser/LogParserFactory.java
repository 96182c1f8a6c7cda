/*
 * Maps a log type code to the parser object for a binary format, or hands back the text parser,
 * obtaining each through its class's getInstance.
 */
package log.viewer.parser;

import log.viewer.common.CommonData;

public class LogParserFactory {
	
	public static Object openBinary(int iType) {
		switch (iType) {
		case CommonData.NXG_LOG :
			return BinaryNxgParser.getInstance();
		case CommonData.NXG_IPS_LOG :
			return BinaryNxgIpsParser.getInstance();			
		case CommonData.NXG_RESOURCE_LOG :
			return BinaryNxgResourceParser.getInstance();	
		case CommonData.SW_LOG :
			return BinarySecureWorksParser.getInstance();
		case CommonData.WTMP_LOG :
			return WtmpParser.getInstance();
		case CommonData.WIN_LOG :
			return WindowEventParser.getInstance();
		// Unrecognised type codes return null, so callers must check the result before casting it.
		default:
			return null;
		}		
	}
	
	public static Object openText() {
		return TextParser.getInstance();
	}
}
