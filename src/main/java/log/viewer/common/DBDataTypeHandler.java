/*
 * Holds a log center name, project name and id with row type data; the constructor makes
 * rowDataType and vcRowData non-null and the list empty.
 */
package log.viewer.common;

import java.io.Serializable;
import java.util.Vector;

public class DBDataTypeHandler implements Serializable {
	public String sLogCenterName;	//로그센터명
	public String sProjectName;	//프로젝트명
	public String sProjectId;
	public DBTableRowDataTypeHandler rowDataType;
	public Vector<DBTableRowDataTypeHandler> vcRowData;
	
	public DBDataTypeHandler() {		
		rowDataType	= new DBTableRowDataTypeHandler();
		vcRowData = new Vector<DBTableRowDataTypeHandler>();
	}
}
