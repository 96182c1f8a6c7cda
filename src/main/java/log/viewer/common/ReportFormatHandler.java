package log.viewer.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.commons.collections.FastArrayList;

@SuppressWarnings("unchecked")
public class ReportFormatHandler implements Serializable, Cloneable {

	public String sPath						= "";
	public String sZipFile					= "";
	public String sTitle					= "";
	public String sTotCol					= "";
	public String sTotValue					= "";
	public String sKeyCol					= "";
	// column values
	public Vector<String> vcKeywdValue		= new Vector<String>();
	// group pattern
	public String sColName1					= "";
	// logquest report xml 파일 관련 pata
	public String sId						= "";
	// chart properties
	public int[] iChartIndexes;
	public int iChartKind					= 0;
	// intensive pattern
	public String sColumn					= "";
	// table data
	public FastArrayList arData = new FastArrayList();
	// 다차원 형식 리포트 columnName
	public Vector<String> vcColumnName	= new Vector<String>();
	// 다차원 형식 리포트 keyword
	public Vector<String> vcKeyword		= new Vector<String>();
	// 다차원 형식 리포트 rule
	public Vector<Integer> vcRule		= new Vector<Integer>();
	// 다차원 형식 리포트 count
	public ArrayList<Long> arCount	= new ArrayList<Long>();
	// 다차원 형식 리포트 Total count
	public FastArrayList[] arTotal;
	// logquest xml 복합 항목들
	public FastArrayList[] arField;
	public String sDBurl;
	// log pattern file
	public boolean isText = false;
	public boolean isRemote = false;
	

	/** default constructor */
	public ReportFormatHandler () {

	}	

	public Object clone() {
		try {
			return super.clone ();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}	

}
