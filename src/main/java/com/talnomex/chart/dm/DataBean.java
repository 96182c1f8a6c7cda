/*
 * Defines the chart data contract shared by the parsers and ChartDataModel. readXml loads a file
 * and reports success, and paired getters and setters carry the chart kind, name, axes, column
 * choices, tooltip header and the one- and two-dimensional data models. XmlParserFactory returns
 * its parsers through this type.
 */
package com.talnomex.chart.dm;

import java.util.ArrayList;

public interface DataBean {
	public boolean readXml(String path);
	
	/**
	 * The extra int is left to each implementation; ChartDataModel ignores it.
	 */
	public boolean readXml(String path, int kind);
	
	public int getChartKind();
	
	public String getChartName();
	
	public int[] getColumnCount();
	
	public ArrayList getDataColumns();
	
	public int getDataCount();
	
	public ArrayList[] getDataModel(); 
	
	public int getDefaultColCount();
	
	public ArrayList[][] getDivDataModel();
	
	public String getFileName();

	public ArrayList getHeaderData();
	
	public int getStandardColumn();
	
	public String[] getToolTipHeader();
	
	public ArrayList getXAxis();

	public ArrayList getXList();
	
	public ArrayList getYAxis();
	
	public ArrayList getZAxis();
	
	public boolean isTrend();
	
	public void setChartKind(int kind);
	
	public void setChartName(String name);
	
	public void setColumnCount(int[] iColCount);
	
	public void setDataColumns(ArrayList arColumns);
	
	public void setDataCount(int count);
	
	public void setDataModel(ArrayList[] arData);
	
	public void setDefaultColCount(int count);
	
	public void setDivDataModel(ArrayList[][] arDivData);
	
	public void setFileName(String fileName);

	public void setHeaderData(ArrayList headerData);
	
	public void setToolTipHeader(String[] header);
	
	public void setTrend(boolean trend);
	
	public void setXAxis(ArrayList xAxis);
	
	public void setXList(ArrayList xList);
	
	public void setYAxis(ArrayList yAxis);
	
	public void setZAxis(ArrayList zAxis);
}
