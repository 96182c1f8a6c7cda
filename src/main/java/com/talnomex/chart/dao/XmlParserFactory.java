/*
 * Chooses a DataBean implementation from the bare file name of a path. fileCheck maps the exact
 * week and month file names, or a "GeneralStatistics" prefix, to a code, and getParser returns the
 * matching parser; every other name gets XmlChartDataParser.
 */
package com.talnomex.chart.dao;

import com.talnomex.chart.dm.DataBean;

import java.io.File;

public class XmlParserFactory {
	public XmlParserFactory() {}
	public static XmlParserFactory factory = new XmlParserFactory();
	
	/**
	 * Matching is case-sensitive and ignores the directory; only codes 1 to 4 are returned, so
	 * getParser's default branch is not reached.
	 */
	private int fileCheck(String name) {
		if(name.equals(XmlChartTimeDataParser.path)
		  || name.equals("contactVisit_Week.xml")
		  || name.equals("contactHit_Week.xml") 
		  || name.equals("contactReError_Week.xml")
		  || name.equals("contactRequest_Week.xml"))
		{
			return 1;
		} else if(name.equals("onLine_Week.xml") 
				|| name.equals("onLine_Month.xml")	) {
			return 2;
		} else if(name.startsWith("GeneralStatistics")) {
			return 3;
		} else {
			return 4;
		}
	}
	
	public static XmlParserFactory getInstance() {
		return factory;
	}
	
	public DataBean getParser(String path) {
		File file = new File(path);
		String sFileName = file.getName();
		
		switch(fileCheck(sFileName)) {
			case 1:
				return XmlChartTimeDataParser.getInstance();
			case 2:
				return XmlChartOnLineParser.getInstance();
			case 3:
				return XmlChartSummaryParser.getInstance();
			case 4:
				return XmlChartDataParser.getInstance();
			default:
				return null;	
		}
	}
}
