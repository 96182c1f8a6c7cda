/*
 * Serializable tree node for a file, with name, path, group, size, date, and child entries in
 * arSubFile.
 */
package log.viewer.common;

import java.io.Serializable;
import java.util.List;

public class FileHandler implements Serializable{

	public String sName;
	public String sPatternName;
	public String sPath;
	public String sGroupName;
	public List<FileHandler> arSubFile;
	public long lSize;
	public long lDate;
	public int iFileInfo;

}
