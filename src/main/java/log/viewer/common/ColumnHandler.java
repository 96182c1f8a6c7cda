package log.viewer.common;

import java.io.Serializable;

/** 
 * Excel Column 설정데이터를 담는 Data 객체
 */
public class ColumnHandler implements Serializable {
	/**
	 * This class has no constructor, so the ints start at 0, the strings at null and isCheckDate
	 * at false.
	 */
	public int iColumnIndex;			// Excel Column 번호
	public String sColumnName;			// Column Name
	public boolean isCheckDate;			// Date format 설정 유무
	public String sDateFormat;			// Date format
	public int iOldDataType;			// 데이터타입 변경이전 타입[String,Number,Date]
	public int iColumnWidth;			// Excel 컬럼 너비
}
