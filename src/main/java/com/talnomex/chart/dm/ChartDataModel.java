/*
 * Holds parsed chart data behind the DataBean interface: parser subclasses fill it through the
 * setters, and chart code reads it back through the getters. Each setter stores the reference it
 * is given and each getter returns that same reference, so callers share the arrays and lists
 * rather than getting copies. Both readXml overloads return true without reading anything, and
 * subclasses override them to do the loading.
 */
package com.talnomex.chart.dm;

import java.util.ArrayList;

public class ChartDataModel implements DataBean {
	
	 /**차트 타이틀*/
		private String sChartName;
		/** 파일명 */
		private String sFileName;
		/** Tooltip Header */
		private String[] sHederData;
		/** 차트 종류 */
		private int iKind; 
		/** 입력 데이터 숫자 */
		private int iCount;
		/** Y축 + 기본 Row갯수 */
		private int iDefaultColCount;		
		/** Min, Max */
		private long lMin, lMax, lColMin, lColMax;
		/** Y축 컬럼카운트 */
		private int[] iColCount;
		/** 데이터[y][x] */
		private ArrayList[][] arDivData;
		/** 데이터[x][y-default] */
		private ArrayList[] arData;
		/** 데이터시간 X축 */
		private ArrayList arXAxis;
		/** 데이터시간 Z축 */
		private ArrayList arZAxis;
		/** Z축과 차트에서 사용할 열의 조합 */
		private ArrayList arXList;
		/** 데이터시간 Y축 */
		private ArrayList arYAxis;
		/** 트렌드여부 */
		private boolean isTrend;
		/** 헤더값 */
		private ArrayList arHeaderData;
		/** 차트에서 사용할 열과 이름 */
		private ArrayList arDataColumns;
		
		
		/**
		 * Protected and without a setter, so subclasses assign it directly; getStandardColumn
		 * reads it back.
		 */
		protected int iStandardCol; // 기준열
		
		public boolean readXml(String path) {
			return true;
		}
		
		/**
		 * The target argument is ignored.
		 */
		public boolean readXml(String path, int target) {
			return true;
		}

		public int getChartKind() {
			return iKind;
		}
		public String getChartName() {
			return sChartName;
		}

		public int[] getColumnCount() {
			return iColCount;
		}

		public ArrayList getDataColumns() {
			return arDataColumns;
		}

		public int getDataCount() {
			return iCount;
		}
		/**
		 * The array given to setDataModel; in XmlChartTimeDataParser each element holds the values
		 * of one z-axis group.
		 */
		public ArrayList[] getDataModel() {
			return arData;
		}
		public int getDefaultColCount() {
			return iDefaultColCount;
		}
		
		public ArrayList[][] getDivDataModel() {
			return arDivData;
		}
		
		public String getFileName() {
			return sFileName;
		}

		public ArrayList getHeaderData() {
			return arHeaderData;
		}
		
		public int getStandardColumn() {
			return iStandardCol;
		}
		
		/**
		 * XmlChartTimeDataParser supplies two entries here: the name column's header and the first
		 * chart column's header.
		 */
		public String[] getToolTipHeader() {
			return sHederData;
		}
		public ArrayList getXAxis() {
			return arXAxis;
		}
		
		public ArrayList getXList() {
			return arXList;
		}

		public ArrayList getYAxis() {
			return arYAxis;
		}
		
		public ArrayList getZAxis() {
			return arZAxis;
		}
		
		public boolean isTrend() {
			return isTrend;
		}

		public void setChartKind(int kind) {
			iKind = kind;
		}
		
		public void setChartName(String name) {
			sChartName = name;
		}
		
		public void setColumnCount(int[] iColCount) {
			this.iColCount = iColCount;
		}
		
		public void setDataColumns(ArrayList arColumns) {
			arDataColumns = arColumns;
		}
		public void setDataCount(int count) {
			iCount = count;
		}
		
		public void setDataModel(ArrayList[] arData) {
			this.arData = arData;
		}
		
		public void setDefaultColCount(int count) {
			iDefaultColCount = count;
		}
		
		public void setDivDataModel(ArrayList[][] arDivData) {
			this.arDivData = arDivData;
		}
		
		public void setFileName(String name) {
			sFileName = name;
		}

		public void setHeaderData(ArrayList arHeader) {
			arHeaderData = arHeader;
		}
		
		public void setToolTipHeader(String[] header) {
			sHederData = header;
		}

		public void setTrend(boolean isTrend) {
			this.isTrend = isTrend;
		}

		public void setXAxis(ArrayList arXAxis) {
			this.arXAxis = arXAxis;
		}
		
		public void setXList(ArrayList arList) {
			arXList = arList;
		}
		
		public void setYAxis(ArrayList arYAxis) {
			this.arYAxis = arYAxis;
		}
		
		public void setZAxis(ArrayList arZAxis) {
			this.arZAxis = arZAxis;
		}	
}
