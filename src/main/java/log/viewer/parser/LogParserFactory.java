package log.viewer.parser;

public class LogParserFactory {
	
	/**
	 * Returns the shared parser instance for a type code; any other code gives null, which callers
	 * must check.
	 */
	public static Object openBinary(int iType) {
		switch (iType) {
		case 201 :
			return BinaryNxgParser.getInstance();
		case 202 :
			return BinaryNxgIpsParser.getInstance();			
		case 203 :
			return BinaryNxgResourceParser.getInstance();	
		case 301 :
			return BinarySecureWorksParser.getInstance();
		case 401 :
			return WtmpParser.getInstance();
		case 501 :
			return WindowEventParser.getInstance();
		default:
			return null;
		}		
	}
	
	public static Object openText() {
		return TextParser.getInstance();
	}
}
