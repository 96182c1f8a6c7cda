/*
 * Serializable settings for one monitor pattern; the term constants are instance fields, not
 * static ones.
 */
package log.viewer.common;

import java.io.Serializable;

public class MonitorPatternHandler implements Serializable {

	public final int SIMPLE_TERM		= 0;
	public final int MULTI_TERM		= 1;
	public String sPatternName		= "";
	public String sPatternData		= "";
	public int iTermKind 			= SIMPLE_TERM;
	public boolean isEnable			= false;		
}
