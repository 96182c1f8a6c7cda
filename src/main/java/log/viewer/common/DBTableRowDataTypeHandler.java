package log.viewer.common;

import java.io.Serializable;

/**
 * Every field starts null, including the Boolean flags, so check each one before reading or
 * unboxing it.
 */
public class DBTableRowDataTypeHandler implements Serializable {

	/** Column Name */
	public String sFieldName = null;
	/** Column DataType */
	public String sDataType = null;
	public String sLength = null;
	/** Column Default Value */
	public String sDefault = null;
	/** PrimaryKey */
	public Boolean isPrimaryKey = null;
	/** NotNull */
	public Boolean isNotNull = null;
	/** Column Comment */
	public String sComment = null;

}
