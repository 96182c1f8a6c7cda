package log.viewer.common;

import java.io.Serializable;
import java.util.Map;
import java.util.Vector;

/**
 * mapFileInclude and vcRemoveFile start null. Whatever they hold must also be Serializable for
 * this object to serialize.
 */
public class FileFilterHandler implements Serializable {

	/** File include list */
	public String sFileInclude = "";
	/** File include map */
	public Map<String, FileExtentionHandler> mapFileInclude;
	/** File exclude list */
	public String sFileExclude = "";
	/** Is file size filter check */
	public boolean isFileSizeCheck;
	/** File minimum size */
	public long lFileMinSize;
	/** File maximum size */
	public long lFileMaxSize;
	/** File size type */
	public int iSizeType = 1;
	/** Files to remove */
	public Vector vcRemoveFile;
	/** File date from filter string */
	public String sDateFrom = "";
	/** File date to filter string */
	public String sDateTo = "";
	/** Is file date filter check */
	public boolean isFileDateCheck;
}
