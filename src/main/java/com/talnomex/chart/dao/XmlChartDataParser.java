package com.talnomex.chart.dao;

import com.talnomex.basis.util.Debug;
import com.talnomex.chart.dm.DataBean;

import java.io.File;

/**
 * Reads a report XML file into chart data: the "<root>_Row" rows under a ColumnName (or
 * ColumeName) header. The name column, chart kind, page size and chart columns come from
 * week.chart.properties under the file name's prefix before the first "_". The reading itself is
 * XmlChartSummaryParser's; the time data and online parsers extend this class.
 */
public class XmlChartDataParser extends XmlChartSummaryParser {

	public static DataBean getInstance() {
		return new XmlChartDataParser();
	}

	public boolean readXml(String xml) {
		File file = new File(xml);

		try {
			loading(file);
			setFileName(file.getName());
			sName = file.getName().substring(0, file.getName().indexOf("_"));
			sRootName = root.getName();
			property = propertyLoad(PROPERY_PATH + "week.chart.properties");
			dataSetting();
			return allDataRead();
		} catch (Exception ex) {
			Debug.message("DataRead Error : " + ex.getMessage());
			return false;
		}
	}
}
