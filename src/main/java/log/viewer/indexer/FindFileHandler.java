/*
 * A Serializable holder for one search hit's path, modified stamp and size.
 */
package log.viewer.indexer;

import java.io.Serializable;

public class FindFileHandler implements Serializable {

	public String sFilePath;
	public String sModifiedDate;
	public long lSize;
}
