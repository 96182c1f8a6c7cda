/*
 * Serializable holder for one pattern analysis result, written to and read back from result XML by
 * JobResultXmlParser.
 */
package log.viewer.schedule.common;

import java.io.Serializable;
import java.util.Vector;

public class JobResultHandler implements Serializable {

	/**
	 * In parse, sIndex, sPatternKind and sPatternName are joined as "index|kind|name" to key this
	 * result.
	 */
	public String sIndex = "";
	
	public String sJobName	= "";
	public String sMakeDate	= "";
	
	public String sProjectName = "";
	public String sPatternName = "";
	public String sTitle = "";
	
	public String sPatternKind					= "";
	public String sFileTargetKind				= "";
	public Vector<String> vcTargetFile	= new Vector<String>();
	public Vector vcTargetFileSize = new Vector();
	public long lTime;
	
	public Vector<String> vcResultFile	= new Vector<String>();
	public Vector vcResultFileSize = new Vector();
	
}
