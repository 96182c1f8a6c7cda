/*
 * Serializable, all-public record of a job's progress: file names, sizes, type codes, and the
 * server, project and job names. No field is initialised.
 */
package log.viewer.common;

import java.io.Serializable;

public class ProgressRecord implements Serializable {

	public String sOpenFileName;
	public String sSaveFileName;
	public long lCurrent;
	public int iProgressType;
	public long lTotalSize;
	public long lCurrentSize;
	public boolean isDataTransfer;
	public boolean isKB;
	public int iSplitType;
	public int iJobKind;
	public String sServerName;
	public String sProjectName;
	public String sProjectID;
	public String sJobName;
}
