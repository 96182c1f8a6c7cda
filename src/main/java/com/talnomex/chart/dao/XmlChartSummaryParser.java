/*
 * Fills an inherited ChartDataModel from XML report files parsed with JDOM, by one of two routes.
 * In the first, readXml parses a file through loading() into the shared root field, records the
 * file-name prefix, and switches on a target code to one readSummary* method. Each of these reads
 * a fixed SummaryCenter section by child position and pushes axes, tooltip header, series, column
 * indices and chart kind through the inherited setters. In the second, allDataRead and dataRead
 * walk generic "<sRootName>_Row" elements and pick charted columns either from the property file
 * or from header "type" attributes. That route needs root and property filled first, and
 * dataSetting supplies iNameCol and the chart kind from keys built on sName.
 */
package com.talnomex.chart.dao;

import com.talnomex.basis.logs.Logger;
import com.talnomex.basis.util.Debug;
import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.chart.dm.ChartDataModel;
import com.talnomex.chart.dm.DataBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Every setter called here writes into the inherited model, so a caller sees the results through
 * the DataBean returned by getInstance.
 */
public class XmlChartSummaryParser extends ChartDataModel {
	
	/**
	 * Classpath-relative folder with no leading slash, the form that
	 * ClassLoader.getResourceAsStream in propertyLoad resolves.
	 */
	public static final String 		PROPERY_PATH = "com/talnomex/chart/dao/conf/";	
	
	/**
	 * Two header element names are accepted: allDataRead uses COLUMN_NAME_HA when the root has
	 * such children and falls back to COLUMN_NAME_FW otherwise.
	 */
	public static final String COLUMN_NAME_FW = "ColumnName";
	
	public static final String COLUMN_NAME_HA = "ColumeName";
	
	/**
	 * 파서 버전
	 */
	public static final String _sRevision = "0.10";	
	
	/**
	 * Set by loading(); it stays null after a parse failure, and the readers then throw on their
	 * first getChild call.
	 */
	protected Element root = null;
	
	/**
	 * Looked up with keys sName + ".chart", ".name", ".kind" and ".col.count".
	 */
	protected Properties property = null;
	
	/**
	 * Row elements are the root children named sRootName + "_Row".
	 */
	protected String sRootName;
	
	protected String sName;
	
	/**
	 * Position within each row whose text goes into the X list; it is matched by index, not by
	 * element name.
	 */
	protected int iAxisXCol;
	
	/**
	 * Header positions of the charted columns; dataRead replaces the array, first with the
	 * property list and then with the columns it kept.
	 */
	protected int[] iChartDataCol;
	
	/**
	 * Position of the label column: it feeds the X axis, the first tooltip header and
	 * iStandardCol.
	 */
	protected int iNameCol;
	
	/**
	 * Target codes for the switch in readXml; a value outside 0 to 3 selects no reader.
	 */
	public static final int TARGET_TRAFFIC = 0;
	
	public static final int TARGET_SESSION = 1;
	
	public static final int TARGET_SECURITY = 2;
	
	public static final int TARGET_SERVICE = 3;	
	
	/**
	 * Resolved against the working directory, because readXml wraps it in a File.
	 */
	public static final String path = "GeneralStatistics_Day.xml";
	
	/**
	 * Returns false when there are no rows. Only the first header element is used. If neither
	 * header name is present, next() throws before the try. Errors raised inside dataRead are
	 * logged and turned into false.
	 */
	protected boolean allDataRead() throws Exception {
		if (this.root.getChildren(sRootName + "_Row").isEmpty())
			return false;
		
		List listRow = this.root.getChildren(sRootName + "_Row");
		List listHeader = null;
		
		if(this.root.getChildren(XmlChartSummaryParser.COLUMN_NAME_HA).isEmpty() )
			listHeader = this.root.getChildren(XmlChartSummaryParser.COLUMN_NAME_FW);
		else
			listHeader = this.root.getChildren(XmlChartSummaryParser.COLUMN_NAME_HA);		

		// The two iterators are independent: iterDataTmp is advanced once to sample the first row,
		// and iterData still walks every row from the start.
		Iterator iterData = listRow.iterator();
		Iterator iterDataTmp = listRow.iterator();
		Iterator iterHeader = listHeader.iterator();
		
		Element eleHeader = (Element)iterHeader.next(); 

		List listHeaderList = eleHeader.getChildren();
		
		
		// Must come before dataRead, which sizes its lists with getDataCount().
		setDataCount(listRow.size());
		try {
			dataRead(iterData,iterDataTmp,listHeaderList);
			return true;
		} catch (Exception ex) {
			Debug.message("DataRead Error : "+ex.getMessage());
			return false;
		}
	}
	
	/**
	 * The mode depends on whether the first header child has a "type" attribute. Without one, the
	 * candidate columns come from the property file and are filtered by the first row's values.
	 * With one, every header typed "Long" is charted.
	 */
	protected void dataRead(Iterator iterData, Iterator iterDataTmp, List listHeaderList){
		int rowSize = 0;		
		String sColName = null;
		ArrayList arChartDataCol = null, arHeaderData = null;

		if(((Element)listHeaderList.get(0)).getAttribute("type") == null){
			List list = ((Element)iterDataTmp.next()).getChildren();
			arChartDataCol = new ArrayList(listHeaderList.size());
			arHeaderData = new ArrayList(listHeaderList.size());					
			
			// Example: the value "2,3,5" gives iChartDataCol {2,3,5}.
			String chartDataRow[] = Inner_StringUtil.split(property.getProperty(sName+".chart"), ",", true);
			
			iChartDataCol = new int[chartDataRow.length];			
			for(int i=0;i<chartDataRow.length;i++){
				iChartDataCol[i] = Integer.parseInt(chartDataRow[i]);
			}
			
			for(int i = 0;i<iChartDataCol.length; i++){
				for(int j=0;j<list.size();j++){
					// Header and row cells are matched by element name, so a row may order its
					// children differently from the header.
					if(((Element)listHeaderList.get(iChartDataCol[i])).getName().equals(((Element)list.get(j)).getName())){										

						String sData = ((Element)list.get(j)).getText();
						
						// If the first row holds "abc" under column 3, that column is dropped and
						// {2,3,5} becomes {2,5}. The break stops at the first cell with a matching
						// name.
						try{
							// only numeric columns are charted
							Long.valueOf(sData);
							
							arChartDataCol.add(new Integer(iChartDataCol[i]));
							arHeaderData.add(((Element)listHeaderList.get(iChartDataCol[i])).getText());							
						}catch (NumberFormatException ne){
						}
						
						break;
					}											
				}				
			}	
		}else{
			arChartDataCol = new ArrayList(listHeaderList.size());
			arHeaderData = new ArrayList(listHeaderList.size());

			// Header children named "No" are excluded even when typed "Long".
			for(int i = 0; i < listHeaderList.size(); i++){
				// 첫번째 헤더데이터와 종류인 경우 제외 처리 ex) 공격시간,공격종류 등				
				if(!((Element)listHeaderList.get(i)).getName().equals("No") && ((Element)listHeaderList.get(i)).getAttribute("type").getValue().equals("Long")){
					arChartDataCol.add(new Integer(i));		
					arHeaderData.add(((Element)listHeaderList.get(i)).getText());
				}
			}
		}
		
		// Turns the kept Integer list into the int array used below, replacing whatever array the
		// property branch built.
		iChartDataCol = new int[arChartDataCol.size()];		
		for(int i=0;i<arChartDataCol.size();i++){
			iChartDataCol[i] = Integer.parseInt(arChartDataCol.get(i).toString());		
		}
		
		ArrayList[] arData = new ArrayList[iChartDataCol.length];
		ArrayList arAxisZ = new ArrayList(iChartDataCol.length);
		ArrayList arAxisX = new ArrayList(getDataCount());
		ArrayList arXList = new ArrayList(getDataCount());
		

		/*
		 * ToolTip Header
		 */
		String[] sHeader = new String[2];
		
		sHeader[0] = ((Element)listHeaderList.get(iNameCol)).getText();
		// If no column was kept, index 0 is out of bounds; allDataRead catches this and returns
		// false.
		sHeader[1] = ((Element)listHeaderList.get(iChartDataCol[0])).getText();	
	
		for(int i = 0; i < iChartDataCol.length; i++){
			arData[i] = new ArrayList(getDataCount());
			arAxisZ.add(((Element)listHeaderList.get(iChartDataCol[i])).getText());
		}
		
		setZAxis((ArrayList)arAxisZ.clone());
		
		List children = null;
		// Each row adds exactly one X label and one X-list entry, so both lists end with one entry
		// per row.
		while(iterData.hasNext()){
			
			children = ((Element)iterData.next()).getChildren();
			rowSize = children.size();
			
			// 리스트 항목 이름
			arAxisX.add(((Element)children.get(iNameCol)).getText());
			// 리스트 항목 정보
			arXList.add(((Element)children.get(iAxisXCol)).getText());
			
			for(int i = 0; i < iChartDataCol.length; i++){
				sColName = ((Element)listHeaderList.get(iChartDataCol[i])).getName();
				
				// A row with no cell of this name adds nothing to series i, so a series can be
				// shorter than the X axis. A duplicated name adds two entries.
				for(int j = 0; j < rowSize; j++){
					if(sColName.equals(((Element)children.get(j)).getName())){
						try{
							arData[i].add( new Long(((Element)children.get(j)).getText()));
						}catch (NumberFormatException ne){
							// Non-numeric text is stored as the String "0" rather than a Long, so
							// a series can mix types.
							arData[i].add("0");
						}
					}
				}
			}
		}
		
		this.iStandardCol = iNameCol;
		setXAxis((ArrayList)arAxisX.clone());
		setXList((ArrayList)arXList.clone());
		setToolTipHeader(sHeader);
		// Array clone is shallow: the model shares the same inner ArrayLists.
		setDataModel(arData.clone());
		setDataColumns((ArrayList)arChartDataCol.clone());
		setHeaderData((ArrayList)arHeaderData.clone());
	}		
		
	/**
	 * Collapses sName to a family key before the lookups, e.g. "top_svrPt_in" becomes "svrPt".
	 * "svrPt" is checked before "svrIp", so a name containing both maps to "svrPt". Because sName
	 * itself is overwritten, later dataRead lookups use the collapsed key. A missing key makes
	 * Integer.parseInt(null) throw NumberFormatException.
	 */
	protected void dataSetting(){
		
		if(sName.indexOf("svrPt") != -1)
			sName = "svrPt";
		else if(sName.indexOf("svrIp") != -1)
			sName = "svrIp";
		else if(sName.startsWith("security") )
			sName = "security";
		
		this.iNameCol = Integer.parseInt(property.getProperty(sName+".name"));
		setChartKind(Integer.parseInt(property.getProperty(sName+".kind")));
		setDefaultColCount(Integer.parseInt(property.getProperty(sName+".col.count")));
	}		
	
	/**
	 * Returns a new parser on each call, with no shared instance.
	 */
	public static DataBean getInstance(){
		return new XmlChartSummaryParser();
	}	
	
	/**
	 * On a JDOMException or IOException the trace is printed and root is set to null.
	 * External entities and DTDs are switched off, so the file is read without fetching
	 * anything else.
	 */
	protected Element loading(File xmlPath){		
		try{
			// Non-validating builder.
			SAXBuilder builder = new SAXBuilder(false);
			// no external entities or DTDs are resolved
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = builder.build(xmlPath);
			// Also stored in the field, so the value readXml assigns from the return is the same
			// one.
			root = doc.getRootElement();
		}catch(JDOMException | java.io.IOException je){
			je.printStackTrace();
			root = null;
		}
			
		return root;	
	}	
	
	/**
	 * Sample run: reads the security section of the file named by path and discards the model it
	 * builds.
	 */
	public static void main(String[] args){
		
		
		DataBean parser = XmlChartSummaryParser.getInstance();	
		
		parser.readXml(path, TARGET_SECURITY);		
		
		parser.getDataModel();
		
	}
	
	/**
	 * Reads a classpath resource through the class loader. The Properties object exists before
	 * load() runs, so a failure inside load still returns an empty Properties object after the
	 * message is logged.
	 */
	public Properties propertyLoad( String path ){
		
		Properties properties = null;
		BufferedInputStream bis;
		
		try {				
			bis = new BufferedInputStream(getClass().getClassLoader().getResourceAsStream(path));
		
			if ( properties == null ) {
				properties = new Properties();
			}
			
			properties.load(bis);			
			bis.close();
						
		} catch ( Exception ex ) {
			Logger.debug.println("[VieweBeanInfo] [setPropertyLoad(String path)] FileNotFoundException");
		}
		
		return properties;
  }	
	
	/**
	 * Reads SummaryCenter/Security. Header children after index 0 become header data and column
	 * indices 1..n-1, each with the same fixed axis label. For each Report_Row, child 0 goes to
	 * the X list, child 1 to series 0 and child 5 to series 1. A row [t, 12, a, b, c, 4] gives X
	 * "t", series0 "12" and series1 "4". Values stay as strings.
	 */
	private void readSummarySecurity(){

		Element eleCenter = this.root.getChild("SummaryCenter");
		Element eleSecurity = eleCenter.getChild("Security");
		Element eleChart = eleSecurity.getChild("Chart");

		setChartName(eleChart.getAttributeValue("Name"));
		
		Element eleTable = eleSecurity.getChild("Table");
		Element eleColum = eleTable.getChild("ColumnName");
		List children = eleColum.getChildren();
		Element eleData = null; 

		ArrayList arColName = new ArrayList();
		ArrayList arAxisX = new ArrayList();
		ArrayList arChartDataCol = new ArrayList();
		
		// Fixed counts, not taken from the file, unlike the service reader, which counts rows.
		setDataCount(3);
		setDefaultColCount(12);

		for (int i = 0; i < children.size(); i++) {
			if(i != 0){
				eleData = (Element) children.get(i);
				arColName.add(eleData.getText());
				arChartDataCol.add(new Integer(i));
				arAxisX.add("공격횟수(건수)");
			}
		}

		this.setHeaderData(arColName);

		List listRow = eleTable.getChildren("Report_Row");
		Iterator iterRow = listRow.iterator();

		eleData = null;
		ArrayList[] arDataRow = new ArrayList[2];
		ArrayList arAxisZ = new ArrayList();
		ArrayList arXList = new ArrayList();
		arAxisZ.add("공격횟수");
		arAxisZ.add("공격횟수 평균");
		
		String[] sHeader = new String[2];

		arDataRow[0] = new ArrayList();
		arDataRow[1] = new ArrayList();
		
		while (iterRow.hasNext()) {
			children = ((Element) iterRow.next()).getChildren();
			for (int i = 0; i < children.size(); i++) {
				eleData = (Element) children.get(i);
				if(i==0){
					arXList.add(eleData.getText());					
				}else if(i==1){
					arDataRow[0].add(eleData.getText());
				}else if(i==5){
					arDataRow[1].add(eleData.getText());
				}
			}			
		}
		sHeader[0] = "구분";
		sHeader[1] = "공격횟수(건수)";		
		
		setXAxis((ArrayList)arAxisX.clone());
		setXList((ArrayList)arXList.clone());
		setZAxis((ArrayList)arAxisZ.clone());
		setToolTipHeader(sHeader);
		setDataModel(arDataRow.clone());
		setDataColumns((ArrayList)arChartDataCol.clone());
		setChartKind(2);
	}
	
	/**
	 * Reads SummaryCenter/Service. Per Report_Row, child 0 goes to the X list and child 1, cut at
	 * its first "(", goes to the X axis ("http(80)" becomes "http"). Child 2 feeds series 0 and
	 * child 4 feeds series 1.
	 */
	private void readSummaryService(){

		Element eleCenter = this.root.getChild("SummaryCenter");
		Element eleService = eleCenter.getChild("Service");
		Element eleChart = eleService.getChild("Chart");

		setChartName(eleChart.getAttributeValue("Name"));
		
		Element eleTable = eleService.getChild("Table");
		Element eleColum = eleTable.getChild("ColumnName");
		List children = eleColum.getChildren();
		Element eleData = null; 

		ArrayList arColName = new ArrayList();
		ArrayList arChartDataCol = new ArrayList();
		

		for (int i = 0; i < children.size(); i++) {
			if(i != 0){
				eleData = (Element) children.get(i);
				arColName.add(eleData.getText());
				arChartDataCol.add(new Integer(i));
			}
		}

		this.setHeaderData(arColName);

		List listRow = eleTable.getChildren("Report_Row");
		Iterator iterRow = listRow.iterator();

		eleData = null;
		ArrayList[] arDataRow = new ArrayList[2];
		ArrayList arAxisZ = new ArrayList();
		ArrayList arAxisX = new ArrayList();
		ArrayList arXList = new ArrayList();
		arAxisZ.add("접속수");
		arAxisZ.add("접속수 평균");
		
		String[] sHeader = new String[2];

		arDataRow[0] = new ArrayList();
		arDataRow[1] = new ArrayList();
		
		while (iterRow.hasNext()) {
			children = ((Element) iterRow.next()).getChildren();

			for (int i = 0; i < children.size(); i++) {
				eleData = (Element) children.get(i);
				if(i==0){
					arXList.add(eleData.getText());
				}else if(i==1){
						String data = eleData.getText();
						if(data.indexOf("(") != -1)
							data = data.substring(0,data.indexOf("("));
						arAxisX.add(data);
				}else if(i==2){
					arDataRow[0].add(eleData.getText());
				}else if(i==4){
					arDataRow[1].add(eleData.getText());
				}
			}			
		}
		sHeader[0] = "구분";
		sHeader[1] = "접속수(건수)";		
		
		this.setDataCount(listRow.size());
		this.setDefaultColCount(24);
		setXAxis((ArrayList)arAxisX.clone());
		setXList((ArrayList)arXList.clone());
		setZAxis((ArrayList)arAxisZ.clone());
		setToolTipHeader(sHeader);
		setDataModel(arDataRow.clone());
		setDataColumns((ArrayList)arChartDataCol.clone());
		setChartKind(2);
	}
	
	/**
	 * Reads SummaryCenter/Session from only the first Report_Row. The header loop runs to size+4:
	 * positions 1-3 are read as header names, and every position adds a column index and an axis
	 * label. With 4 header children, i runs from 1 to 7, giving 7 indices, which matches the seven
	 * fixed X-list labels and setDataCount(7).
	 */
	private void readSummarySession(){

		Element eleCenter = this.root.getChild("SummaryCenter");
		Element eleSession = eleCenter.getChild("Session");
		Element eleChart = eleSession.getChild("Chart");

		setChartName(eleChart.getAttributeValue("Name"));
		
		Element eleTable = eleSession.getChild("Table");
		Element eleColum = eleTable.getChild("ColumnName");
		List children = eleColum.getChildren();
		Element eleData = null; 

		ArrayList arColName = new ArrayList();
		ArrayList arChartDataCol = new ArrayList();
		ArrayList arXList = new ArrayList();
		ArrayList arAxisX = new ArrayList();
		
		setDataCount(7);
		setDefaultColCount(24);

		for (int i = 0; i < children.size()+4; i++) {
			if(i != 0){
				if(i<4){
					eleData = (Element) children.get(i);
					arColName.add(eleData.getText());
				}
				
				arChartDataCol.add(new Integer(i));
				arAxisX.add("접속수(건수)");
				
			}
		}
		
		arXList.add("총접속수");
		arXList.add("In_접속수");
		arXList.add("In_Allow");
		arXList.add("In_Deny");
		arXList.add("Out_접속수");
		arXList.add("Out_Allow");
		arXList.add("Out_Deny");
		
		this.setHeaderData((ArrayList)arColName.clone());
		Element eleRow = eleTable.getChild("Report_Row");
		children = eleRow.getChildren();

		eleData = null;
		ArrayList[] arDataRow = new ArrayList[2];
		ArrayList arAxisZ = new ArrayList();
		arAxisZ.add("접속수");
		arAxisZ.add("접속수 평균");
		
		String[] sHeader = new String[2];

		arDataRow[0] = new ArrayList();
		arDataRow[1] = new ArrayList();

		String tmpData = null;
		// Children 0, 4 and 5 are skipped. In positions 1..9, child 3 is held in tmpData and
		// appended after child 7, so series 0 reads children 1, 2, 6, 7, 3, 8, 9. From position 10
		// on, child 12 is likewise moved after child 14 in series 1.
		for (int i = 0; i < children.size(); i++) {
			if(i != 0 && i!= 4 && i!= 5){
				eleData = (Element) children.get(i);
				if(i <= 9){
					String data = eleData.getText();
					if(i != 3){
						arDataRow[0].add(data);
						
						if(i == 7)
							arDataRow[0].add(tmpData);						
						
					}else{						
						tmpData = data;
					}
				} else{
					String data = eleData.getText();
					if(i != 12)
						arDataRow[1].add(data);
					else
						tmpData = data;
					
					if(i == 14)
						arDataRow[1].add(tmpData);
				}
			}
		}		
			
		
		sHeader[0] = "구분";
		sHeader[1] = "접속수(건수)";		
		
		setXAxis((ArrayList)arAxisX.clone());
		setXList((ArrayList)arXList.clone());
		setZAxis((ArrayList)arAxisZ.clone());
		setToolTipHeader(sHeader);
		setDataModel(arDataRow.clone());
		setDataColumns((ArrayList)arChartDataCol.clone());
		setChartKind(2);
	}	
	
	/**
	 * Reads SummaryCenter/Traffic. Header names after index 0 become header data and column
	 * indices, and their text cut at the first "(" becomes the X list ("Inbound(KB)" becomes
	 * "Inbound"). From the single Report_Row, children 0, 4 and 5 are skipped, 1-3 feed series 0
	 * and 6 onward feed series 1: nine children give [c1, c2, c3] and [c6, c7, c8].
	 */
	private void readSummaryTraffic(){

		Element eleCenter = this.root.getChild("SummaryCenter");
		Element eleTraffic = eleCenter.getChild("Traffic");
		Element eleChart = eleTraffic.getChild("Chart");

		setChartName(eleChart.getAttributeValue("Name"));
		
		Element eleTable = eleTraffic.getChild("Table");
		Element eleColum = eleTable.getChild("ColumnName");
		List children = eleColum.getChildren();
		Element eleData = null; 

		ArrayList arColName = new ArrayList();
		ArrayList arChartDataCol = new ArrayList();
		ArrayList arXList = new ArrayList();
		ArrayList arAxisX = new ArrayList();
		
		setDataCount(3);
		setDefaultColCount(12);

		for (int i = 0; i < children.size(); i++) {
			if(i != 0){
				eleData = (Element) children.get(i);
				arColName.add(eleData.getText());
				arChartDataCol.add(new Integer(i));
				String data = eleData.getText();
				if(data.indexOf("(") != -1)
					data = data.substring(0,data.indexOf("("));					
				arXList.add(data);
				arAxisX.add("전송량(KByte)");
			}
		}

		this.setHeaderData((ArrayList)arColName.clone());
		Element eleRow = eleTable.getChild("Report_Row");
		children = eleRow.getChildren();

		eleData = null;
		ArrayList[] arDataRow = new ArrayList[2];
		ArrayList arAxisZ = new ArrayList();
		arAxisZ.add("전송량");
		arAxisZ.add("전송량 평균");
		
		String[] sHeader = new String[2];

		arDataRow[0] = new ArrayList();
		arDataRow[1] = new ArrayList();

		for (int i = 0; i < children.size(); i++) {
			if(i != 0 && i!= 4 && i!= 5){
				eleData = (Element) children.get(i);
				if(i <= 3){
					arDataRow[0].add(eleData.getText());
				}else{
					arDataRow[1].add(eleData.getText());
				}
			}
		}
		sHeader[0] = "구분";
		sHeader[1] = "전송량(KByte)";		
		
		setXAxis((ArrayList)arAxisX.clone());
		setXList((ArrayList)arXList.clone());
		setZAxis((ArrayList)arAxisZ.clone());
		setToolTipHeader(sHeader);
		setDataModel(arDataRow.clone());
		setDataColumns((ArrayList)arChartDataCol.clone());
		setChartKind(2);
	}	
	
	/**
	 * Returns false when any step throws, including a reader hitting a null root after a parse
	 * failure. A target outside 0 to 3 runs no reader and still returns true.
	 */
	public boolean readXml(String xml, int target){
		
		try{
			
			File fPath = new File(xml);
			
			root = loading(fPath);
			
			// Keeps the name up to the last underscore: "GeneralStatistics_Day.xml" gives
			// "GeneralStatistics". A name without "_" makes substring(0, -1) throw, which yields
			// false after parsing has already run.
			setFileName(fPath.getName().substring(0, fPath.getName().lastIndexOf("_")));

			
			switch ( target ) {

				case TARGET_TRAFFIC:
					readSummaryTraffic();
					break;			
					
				case TARGET_SESSION:
					readSummarySession();
					break;								
					
				case TARGET_SECURITY:
					readSummarySecurity();
					break;		
					
				case TARGET_SERVICE:
					readSummaryService();
					break;										
			}

			
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		
		return true;
	}


}
