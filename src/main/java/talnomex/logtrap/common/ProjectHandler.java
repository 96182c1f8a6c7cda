package talnomex.logtrap.common;

import java.io.Serializable;

/**
 * One project of the log center's project list (LTProjectList.xml).
 */
public class ProjectHandler implements Serializable {

	public String	sName			= "";
	// 0: logs saved by the log center under sSYSSavePath, otherwise received by FTP under sFTPSavePath
	public int		iKind;
	public String	sSYSSavePath	= "";
	public String	sFTPSavePath	= "";
}
