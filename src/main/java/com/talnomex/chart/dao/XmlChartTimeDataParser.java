/*
 * Turns a time-series chart XML file into chart data. readXml loads the file with JDOM into root,
 * takes the property prefix and the x-list column from the file name, and loads the chart
 * properties; allDataRead then finds the row and header elements, and dataRead fills the axes and
 * the data model. Rows are read in fixed groups of TIMEDATA_REPORT, and each group becomes one
 * z-axis entry. Results go to the inherited setters as shallow copies, and any failure while
 * reading is reported through Debug and returned as false.
 */
package com.talnomex.chart.dao;

import com.talnomex.basis.util.Debug;
import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.chart.dm.DataBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/* 차트에 사용되는 기간별 데이터 생성 Parser
 */
public class XmlChartTimeDataParser extends XmlChartDataParser {
	/** Revision String */ 
	public static final String _sRevision = "0.10";
	
	/**
	 * Rows per z-axis group, stored as the data count by allDataRead; 48 rows give two groups, and
	 * 50 rows also give two, with the last two rows never read.
	 */
	public static final int TIMEDATA_REPORT = 24;
	/**
	 * Index of the column whose text fills the x list: 0 when the file name contains "Week",
	 * otherwise 3.
	 */
	private int iAxisXCol;
	/**
	 * Number of complete row groups; allDataRead sets it before dataRead sizes its arrays.
	 */
	private int iRowCount;
	
	public static final String path = "timeData_Week.xml"; 
	
	/**
	 * Returns false when root has no "<root name>_Row" children or when dataRead throws; failures
	 * in the header lookup before the try, such as no header element at all, propagate to readXml,
	 * which also returns false.
	 */
	protected boolean allDataRead() throws Exception {
		if(root.getChildren(sRootName+"_Row").isEmpty()) {		
			
			return false;
		}
		
		List listRow = root.getChildren(sRootName+"_Row");
		List listHeader = null;
		if(root.getChildren("ColumeName").isEmpty()) { // col 폴더 이름에 오타가 있는 경우
			listHeader = root.getChildren("ColumnName");	
	    } else {
	    	listHeader = root.getChildren("ColumeName");
	    }
	    Iterator iterData = listRow.iterator();
		// A second iterator over the same rows lets dataRead inspect the first row for column
		// types without advancing the data iterator.
		Iterator iterDataTmp = listRow.iterator();
	    Iterator iterHeader = listHeader.iterator();
	    // Only the first header element is used, and dataRead looks up its children by column
	    // index.
	    Element eleHeader = (Element)iterHeader.next();
	    List listHeaderList = eleHeader.getChildren();
	    
	    super.setDataCount(TIMEDATA_REPORT);
	    // Integer division drops any trailing partial group.
	    iRowCount = listRow.size()/super.getDataCount(); // zAxis수 = 일 수
		
	    try {
	    	dataRead(iterData,iterDataTmp,listHeaderList);
	    } catch(Exception ex) {
			Debug.message("DataRead Error : "+ex.getMessage());
			return false;
		} 		
	    return true;	
	}
	
	/**
	 * 	
	 * @param iterData : Z,X축 및 데이터 생성용 Row
	 * @param iterDataTmp : 차트 컬럼 판별용 Row
	 * @param listHeaderList : Header내 Child
	 */
	
	protected void dataRead(Iterator iterData, Iterator iterDataTmp, List listHeaderList) {
		int rowSize = 0;
		String sColName = null;
		ArrayList arChartDataCol = null, arHeaderData = null;
		// The first data row decides which of the configured chart columns are numeric.
		List list = ((Element)iterDataTmp.next()).getChildren();
		
		arChartDataCol = new ArrayList(listHeaderList.size()); // 차트로 사용할 데이터 컬럼
		arHeaderData = new ArrayList(listHeaderList.size()); // 데이터의 헤더명
		//////// 지정된 차트 컬럼으로 ArrayList populate. 숫자형 식만 편입//////////////
		String[] chartDataRow = Inner_StringUtil.split(property.getProperty(sName+".chart"), ",", true); 
		// The "<sName>.chart" property holds comma-separated header indexes, so "3,5" gives {3,5};
		// an entry that is not an integer throws NumberFormatException.
		iChartDataCol = new int[chartDataRow.length];
		for (int i=0; i<chartDataRow.length; i++) {			
			iChartDataCol[i] = Integer.parseInt(chartDataRow[i]);	
		}
		
		// A configured column is kept only when the first row's element with the same name as its
		// header child parses as a long; with "3,5" and cell texts "12" and "abc", only 3 is kept
		// and its header text is added to arHeaderData.
		for (int j=0; j<iChartDataCol.length; j++) {
			for(int k=0; k<list.size(); k++) {
				if((((Element)listHeaderList.get(iChartDataCol[j])).getName()).equals(((Element)list.get(k)).getName())) {
					String sData = ((Element)list.get(k)).getText(); 
					try {
						Long.valueOf(sData);
						arChartDataCol.add(new Integer(iChartDataCol[j]));
						arHeaderData.add(((Element)listHeaderList.get(iChartDataCol[j])).getText());
					} catch(NumberFormatException ne) {
						break;
					}
					break;
				}
			}
		}
		
		// Rebuilt from the kept columns only; if none were kept, the iChartDataCol[0] access below
		// throws and allDataRead returns false.
		iChartDataCol = new int[arChartDataCol.size()];
		
		for(int i=0; i<arChartDataCol.size(); i++) {		
			iChartDataCol[i] = Integer.parseInt(arChartDataCol.get(i).toString());
		}
		// Only the first kept column is stored: arData[g] gets one value for each row of group g.
		ArrayList[] arData = new ArrayList[iRowCount]; // 차트에서 사용될 데이터
		ArrayList arAxisZ = new ArrayList(iRowCount);  // z축, 일(day)
		ArrayList arAxisX = new ArrayList(super.getDataCount()); 
		ArrayList arXList = new ArrayList(super.getDataCount());
		String[] sHeader = new String[2];
		sHeader[0] = ((Element)listHeaderList.get(iNameCol)).getText();
		sHeader[1] = ((Element)listHeaderList.get(iChartDataCol[0])).getText();
		
		for(int i=0; i<iRowCount; i++) {
			arData[i] = new ArrayList(super.getDataCount());
		}
		
		List children = null;
		int count = 0;
		// i counts finished groups, not rows, and advances only after TIMEDATA_REPORT rows; rows
		// 0-23 fill arData[0] and rows 24-47 fill arData[1].
		for(int i=0; iterData.hasNext() && i<iRowCount;) {
			children = ((Element)iterData.next()).getChildren();
			rowSize = children.size();
			//////////// x축 처음(0)에만 입력 ///////////////
			if(i == 0) {
				// The name and x-list cells of group 0's rows become the labels shared by all
				// groups.
				arAxisX.add(((Element)children.get(iNameCol)).getText());
				arXList.add(((Element)children.get(iAxisXCol)).getText());
			}
			
			sColName = ((Element)listHeaderList.get(iChartDataCol[0])).getName();
				
			for(int j=0; j<rowSize; j++) {			
				if(sColName.equals(((Element)children.get(j)).getName())) {
					try {
					    arData[i].add(new Long(((Element)children.get(j)).getText()));
					} catch(NumberFormatException ne) {
						// A non-numeric cell is stored as the string "0", so an arData list can
						// mix Long and String entries.
						arData[i].add("0");
					}
				}
			}		
			count++;
			
			if(count==super.getDataCount()) {
				// The z label is the group's last row's name text up to the first "("; text
				// without "(" makes substring throw.
				String axisZ = ((Element)children.get(iNameCol)).getText();
				axisZ = axisZ.substring(0, axisZ.indexOf("("));
				arAxisZ.add(axisZ);
				count = 0; // count 초기화
				i++; // 다음 Row로 거슬러 올라가기 위해서

			}
		} // for 단락
	
		// The standard column becomes the inherited name column.
		super.iStandardCol = super.iNameCol;
		// Shallow copies: arData.clone() copies only the array, so the inner lists themselves are
		// handed over.
		super.setZAxis((ArrayList)arAxisZ.clone());
		super.setXAxis((ArrayList)arAxisX.clone()); 
		super.setXList((ArrayList)arXList.clone()); 
		super.setToolTipHeader(sHeader);
		super.setDataModel(arData.clone());	
		super.setDataColumns((ArrayList)arChartDataCol.clone());
		super.setHeaderData((ArrayList)arHeaderData.clone());
	}
	
	public static DataBean getInstance() {
		return new XmlChartTimeDataParser();
	}
	
	/* XML 파일을 읽어 root 설정 */	
	protected Element loading(File xmlPath) {				
		// On a JDOMException or IOException the stack trace is printed and root is set to null.
		try {
			// false builds without DTD validation.
			SAXBuilder builder = new SAXBuilder(false);
			Document doc = builder.build(xmlPath);	
			root = doc.getRootElement();
		} catch (JDOMException | java.io.IOException je) {
			je.printStackTrace();
			root = null;
		}		
		
		return root;
	}
	
	/**
	 * @Test Main() 
	 */
	public static void main(String[] args) {
		// Reads timeData_Week.xml from the working directory; the fetched data model is not used.
		DataBean parser = XmlChartTimeDataParser.getInstance();
		parser.readXml(path);
		parser.getDataModel();
	}
	public boolean readXml(String xml) {		
		File file = new File(xml);
		if(loading(file) == null) {
			return false;
		}
			
		/*property구성을 위한 변수*/
		super.setFileName(file.getName());
		// sName is the file name up to the first "_", so "contactHit_Week.xml" gives "contactHit";
		// a name without "_" makes substring throw outside the try.
		sName = file.getName().substring(0, file.getName().indexOf("_"));
		sRootName = root.getName();		
		
		/*데이터 추출*/
		iAxisXCol = (file.getName().indexOf("Week")!=-1) ? 0:3; 
		
		// Must run before allDataRead, because dataRead reads the chart column list from these
		// properties.
		super.property = propertyLoad("com/talnomex/chart/dao/conf/week.chart.properties");
		dataSetting();
		try {
		    if((allDataRead())) { // XML로부터 프로퍼티 & DataModel의 데이터 생성의 성공 여부
			    return true;
		    } else {		    
			    return false;
		    }		    
		} catch(Exception ex) {
			Debug.message("DataRead Error : "+ex.getMessage());
			return false;
		} 		
	}
}
