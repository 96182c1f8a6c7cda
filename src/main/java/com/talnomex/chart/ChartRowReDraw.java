/*
 * Lays out pre-built chart components on a ChartPanel for one data position, which is one slice of
 * the divided data model. Each routine sets up an Axis over that slice and reads per-row pixel
 * heights and per-column x coordinates from it. It passes each component its size, colour, value
 * and tooltip labels through drawChart, then places it with setBounds. Heights are turned into
 * top-down y positions by subtracting them, plus the bottom margin, from the component height.
 * Components are added to the panel only after layout, most of them in reverse index order.
 */
package com.talnomex.chart;

import com.talnomex.chart.biz.Axis;
import com.talnomex.chart.component.BackgroundComponent;
import com.talnomex.chart.component.Bar2DComponent;
import com.talnomex.chart.component.Bar3DComponent;
import com.talnomex.chart.component.Ell2DComponent;
import com.talnomex.chart.component.Ell3DLeftComponent;
import com.talnomex.chart.component.Ell3DOutComponent;
import com.talnomex.chart.component.Ell3DRightComponent;
import com.talnomex.chart.component.Line2DComponent;
import com.talnomex.chart.component.Line3DComponent;
import com.talnomex.chart.component.PointComponent;
import com.talnomex.chart.dm.DataBean;

import java.util.ArrayList;

/**
 * Has only static methods and keeps no state of its own. Callers must supply component arrays
 * already filled for the current row and column counts, except bar2DCompareRowReDraw, which
 * creates its bars itself.
 */
public class ChartRowReDraw {

	/**
	 * Redraws a bar/line combination chart for one data position:
	 * the first row is drawn as bars, the other rows as lines.
	 * @param _charPanel panel the components are added to
	 * @param _bar2D bar components, one per column
	 * @param _line2D line components, one per column gap
	 * @param _point2D point components per row and column
	 * @param _back background receiving the Y axis
	 * @param _Value layout values
	 * @param _chartData chart data
	 * @param iPosition data position
	 */
	public static void bar2DBarLineRowReDraw(ChartPanel _charPanel, Bar2DComponent[] _bar2D,
			                Line2DComponent _line2D[], PointComponent[][]_point2D, 
			                BackgroundComponent _back, Values _Value, DataBean _chartData,
			                int iPosition) {
		int height = 0;
		
		
		// Row 0 is drawn as bars and every later row as line segments between adjacent columns,
		// all on one vertical scale taken from this axis.
		Axis _axis = new Axis(Axis.HORIZONTAL,3,_Value);
		
		_axis.setDivData(_chartData.getDivDataModel(),iPosition);
		_axis.setKind(4);
		_back.setAxisY(_axis.getAxisY());
		
		// _Pixel[i].get(j) holds the bar or point height of row i at column j, and _Coords.get(j)
		// holds the left x of column j's slot. Both are parsed from toString, so each entry must
		// be an integer string or parseInt throws.
		ArrayList _Pixel[] = _axis.getPixel();
		ArrayList _Coords = _axis.getCoords();
		
		// Point markers for every row are laid out with this same axis instance, so they share the
		// scale and coordinates used by the lines below.
		ChartReDraw.pointReDarw(_charPanel,_point2D,_back,_Value,_chartData,iPosition,_axis);
		
		int _width = 0;
		long calValue =0;
		
	    // One column slot in whole pixels. Bars take the slot minus the chart interval and are
	    // shifted by half the interval, leaving an equal gap on each side.
	    _width = (int)_axis.getDivValue();

		for(int i=0;i<_Value.getChartRowCount();i++) {

		   for(int j=0;j<_Value.getChartColumnCount();j++) {

		     height = Integer.parseInt(_Pixel[i].get(j).toString());
		     
		     // A zero height becomes 1 so that the component still gets a non-empty bounds
		     // rectangle.
		     if (height== 0)  height = 1;
		     
		     if (i==0) {
				// X labels form one flat list across all positions, so position p starts at
				// p*columnCount. For example, with 5 columns, position 2 and column 1, the label
				// index is 11.
				_bar2D[j].drawChart(height,0,_width-_Value.getChartInterval(),Draw.COLOR_LIST[i],_chartData.getDivDataModel()[i][iPosition].get(j),_chartData.getXAxis().get((iPosition*_Value.getChartColumnCount())+j).toString(),_chartData.getToolTipHeader()[0],_chartData.getZAxis().get(i).toString());
				
				 // The bar's bottom edge sits at componentHeight - spaceBottom - backDepth. With
				 // componentHeight 400, height 120, spaceBottom 30 and backDepth 10, y is 240 and
				 // the bar spans 240 to 360.
				 _bar2D[j].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+_Value.getBackDepth()+(_Value.getChartInterval()/2) ,_Value.getComponentHeight()-(height+_Value.getSpaceBottom()+_Value.getBackDepth()),_width-_Value.getChartInterval(),height); 
			} else {
				// the last column has no following point to connect to
				if (j==_Value.getChartColumnCount()-1) break;
				// The segment joins column j to column j+1 of the same row, so the next column's
				// pixel is read here and clamped to 1 the same way.
				int y1 =0, y2=0;
				y1 = height;
				
				height = Integer.parseInt(_Pixel[i].get(j+1).toString());
			     if (height== 0)  height = 1;
				y2 = height;
				
				_line2D[j].drawChart(y1,y2,0,(int)_axis.getDivValue(),Draw.COLOR_LIST[i],_chartData.getDivDataModel()[i][iPosition].get(j)+","+_chartData.getDivDataModel()[i][iPosition].get(j+1));
				
				// The bounds are made as tall as the higher endpoint so the segment fits inside
				// them. For y1=50 and y2=80 the height is 80; when the two are equal, y1 is used.
				calValue = y2-y1;

				if (calValue > 0) {
					calValue = y2;
				} else {
					calValue = y1;
				}
				// Starting at coordinate + divValue/2 puts the segment's left end at the centre of
				// column j, and a width of one slot reaches the centre of column j+1. Lines,
				// unlike bars, are not offset by backDepth.
				_line2D[j].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+((int)_axis.getDivValue()/2),_Value.getComponentHeight()-( (int)calValue+_Value.getSpaceBottom()),(int)_axis.getDivValue(),(int)calValue);
				
			}
			    
		   }
		}
		// There are columnCount-1 segments, so the index starts at columnCount-2. All lines are
		// added before any bar.
		for(int j=_Value.getChartColumnCount()-2;j>=0;j--){
			_charPanel.add(_line2D[j]);
		}
		for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
		   _charPanel.add(_bar2D[j]);
		}
	}
	
	public static void bar2DCompareRowReDraw(ChartPanel _charPanel,Bar2DComponent _bar2D[][],BackgroundComponent _back,Values _Value,DataBean _chartData,
			int iPosition,int iRowPosition) {
		// The bars of every row stand side by side within each column slot, and only the row given
		// by iRowPosition is added to the panel.
		int height = 0;
		Axis _axis = new Axis(Axis.HORIZONTAL,2,_Value);
		
		
		ArrayList _Pixel[] = null;
		ArrayList _Coords = null;

		_axis.setDivData(_chartData.getDivDataModel(),iPosition);
		

		_axis.setKind(2);
		_axis.setRowPosition(iRowPosition);
		_back.setAxisY(_axis.getAxisY());
		

		   _Pixel = _axis.getPixel();
		   _Coords = _axis.getCoords();
		
	    // The cast applies before the division. For a 60-pixel slot, 3 rows and interval 4, each
	    // bar is 60/3-4 = 16 pixels wide before the cap below.
	    int divValue = (int)_axis.getDivValue()/_Value.getChartRowCount()-_Value.getChartInterval();
		
		  
		// The bar width is capped at 10 pixels, so wide slots get narrow bars centred in the slot.
		if (divValue > 10) divValue =10;

	    int addXCoord = 0;

		height =0;
		
		for(int j=0;j<_Value.getChartColumnCount();j++) {
		   // addXCoord steps each row's bar to the right within the current column and restarts at
		   // 0 for every column.
		   addXCoord = 0;
		   for(int i=0;i<_Value.getChartRowCount();i++) {
		     height = Integer.parseInt(_Pixel[i].get(j).toString());
		     if (height == 0) height = 1;
		     
		     // A new component replaces whatever was in the cell, so callers must read the array
		     // back after this call.
		     _bar2D[j][i] = new Bar2DComponent();
		     
			_bar2D[j][i].drawChart(height,0,divValue,Draw.COLOR_LIST[i],_chartData.getDivDataModel()[i][iPosition].get(j),_chartData.getXAxis().get((iPosition*_Value.getChartColumnCount())+j).toString(),_chartData.getToolTipHeader()[0],_chartData.getZAxis().get(i).toString());
			 // The group of bars is centred by (slot - divValue*rowCount)/2. With slot 60, width
			 // 10 and 3 rows, the offset is 15, and the bars start at +15, +25 and +35.
			 _bar2D[j][i].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+_Value.getBackDepth()+((int)_axis.getDivValue()-(divValue*_Value.getChartRowCount()))/2+addXCoord,_Value.getComponentHeight()-(height+_Value.getSpaceBottom() +_Value.getBackDepth()),divValue,height);
			 addXCoord +=divValue;

		   }
		   
		}
		for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
			for(int i=_Value.getChartRowCount()-1;i>=0;i--) {
				
				// Rows other than iRowPosition get glass off and are not added. The selected row's
				// bars get glass on and are the only ones placed on the panel.
				if (i!= iRowPosition) {
					_bar2D[j][i].setGlass(false);
				} else {
					_bar2D[j][i].setGlass(true);
					_charPanel.add(_bar2D[j][i]);
				}
			}
		}
	
	}
	
	
	public static void bar2DMergeRowReDraw(ChartPanel _charPanel,Bar2DComponent _bar2D[][],BackgroundComponent _back,Values _Value,DataBean _chartData,int iPosition) {
		// The rows are stacked into one bar per column, each row's segment sitting directly on top
		// of the previous one.
		Axis _axis = new Axis(Axis.HORIZONTAL,4,_Value);
		_axis.setDivData(_chartData.getDivDataModel(),iPosition);
		// The Y axis labels go into the data bean here, not to the background as in the other bar
		// layouts.
		_chartData.setYAxis(_axis.getAxisY());
		_axis.setKind(4);
		
		ArrayList _Pixel[] = null;
		ArrayList _Coords = null;
		
		_axis.setDivData(_chartData.getDivDataModel(),iPosition);
		   _Pixel = _axis.getPixel();
		   _Coords = _axis.getCoords();
		   
			
		int width =0;
	    int addXCoord = 0;
	    int addHeight = 0;
	    int height = 0;
	    
		// Every stacked bar is one slot wide minus the interval. In x it is centred the same way
		// as a single bar.
		width = (int)_axis.getDivValue()-_Value.getChartInterval();
		  
		for(int j=0;j<_Value.getChartColumnCount();j++) {
		   addXCoord = 0;
		   addHeight = 0;
		   for(int i=0;i<_Value.getChartRowCount();i++) {
		     height = Integer.parseInt(_Pixel[i].get(j).toString());
		     if (height == 0) height = 1;
		     

			_bar2D[j][i].drawChart(height,0,width,Draw.COLOR_LIST[i],_chartData.getDivDataModel()[i][iPosition].get(j),_chartData.getXAxis().get((iPosition*_Value.getChartColumnCount())+j).toString(),_chartData.getToolTipHeader()[0],_chartData.getZAxis().get(i).toString());
			 // addHeight lifts each segment by the sum of the segments below it. With row heights
			 // 40 and 25, row 0's top is at H-(40+sb+bd) and row 1's top is at H-(25+sb+bd+40), so
			 // row 1 ends exactly where row 0 begins.
			 _bar2D[j][i].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+_Value.getBackDepth()+(_Value.getChartInterval()/2)+addXCoord,_Value.getComponentHeight()-(height+_Value.getSpaceBottom() +_Value.getBackDepth()+addHeight),width,height);
			 // stack the next row on top of this one
			 addHeight += Integer.parseInt(_Pixel[i].get(j).toString());
		   }
		   addXCoord += width;
		}
		// Every segment of every row is added, from the last column and row back to the first.
		for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
			for(int i=_Value.getChartRowCount()-1;i>=0;i--) {
				_charPanel.add(_bar2D[j][i]);
			}
		}
	}
	
	/**
	 * A flat single-series bar chart: only row 0 is read, and neither x nor y is offset by
	 * backDepth.
	 */
	public static void bar2DRowReDarw(ChartPanel _charPanel,Bar2DComponent _bar2D[],BackgroundComponent _back,Values _Value,DataBean _chartData,
			int iPosition) {
		Axis _axis = new Axis(Axis.HORIZONTAL,1,_Value);
		_axis.setDivData(_chartData.getDivDataModel(),iPosition);
		_axis.setKind(1);
		
		ArrayList _Pixel[] = null;
		ArrayList _Coords = null;
		
		_back.setAxisY(_axis.getAxisY());
		
		   _Pixel = _axis.getPixel();
		   _Coords = _axis.getCoords();
		
		int height = 0;
		
		for(int j=0;j<_Value.getChartColumnCount();j++) {
		   height = Integer.parseInt(_Pixel[0].get(j).toString());
		   if (height == 0) height = 1;
			// The width is the slot minus the interval. Colour, value and Z label all come from
			// row 0.
			_bar2D[j].drawChart(height,0,(int)_axis.getDivValue()-_Value.getChartInterval(),Draw.COLOR_LIST[0],_chartData.getDivDataModel()[0][iPosition].get(j),_chartData.getXAxis().get((iPosition*_Value.getChartColumnCount())+j).toString(),_chartData.getToolTipHeader()[0],_chartData.getZAxis().get(0).toString());
			
			 _bar2D[j].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+(_Value.getChartInterval()/2) ,_Value.getComponentHeight()-(height+_Value.getSpaceBottom()),(int)_axis.getDivValue()-_Value.getChartInterval(),height); 
		}
		for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
			_charPanel.add(_bar2D[j]);
		}
	}

	// bar/line combination redraw for the 3D chart
	public static void bar3DBarLineRowReDraw(ChartPanel _charPanel, Bar2DComponent[] _bar2D,
            Line2DComponent _line2D[], PointComponent[][]_point2D, 
            BackgroundComponent _back, Values _Value, DataBean _chartData,
            int iPosition) {
		// The layout steps are the same as in bar2DBarLineRowReDraw, including the flat
		// Bar2DComponent and Line2DComponent types.
		int height = 0;
		
		
		Axis _axis = new Axis(Axis.HORIZONTAL,3,_Value);
		
		_axis.setDivData(_chartData.getDivDataModel(),iPosition);
		_axis.setKind(4);
		_back.setAxisY(_axis.getAxisY());
		
		ArrayList _Pixel[] = _axis.getPixel();
		ArrayList _Coords = _axis.getCoords();
		
		ChartReDraw.pointReDarw(_charPanel,_point2D,_back,_Value,_chartData,iPosition,_axis);
		
		int _width = 0;
		long calValue =0;
		
	    _width = (int)_axis.getDivValue();

		for(int i=0;i<_Value.getChartRowCount();i++) {

		   for(int j=0;j<_Value.getChartColumnCount();j++) {

		     height = Integer.parseInt(_Pixel[i].get(j).toString());
		     
		     if (height== 0)  height = 1;
		     
		     if (i==0) {
				_bar2D[j].drawChart(height,0,_width-_Value.getChartInterval(),Draw.COLOR_LIST[i],_chartData.getDivDataModel()[i][iPosition].get(j),_chartData.getXAxis().get((iPosition*_Value.getChartColumnCount())+j).toString(),_chartData.getToolTipHeader()[0],_chartData.getZAxis().get(i).toString());
				
				 _bar2D[j].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+_Value.getBackDepth()+(_Value.getChartInterval()/2) ,_Value.getComponentHeight()-(height+_Value.getSpaceBottom()+_Value.getBackDepth()),_width-_Value.getChartInterval(),height); 
			} else {
				// the last column has no following point to connect to
				if (j==_Value.getChartColumnCount()-1) break;
				int y1 =0, y2=0;
				y1 = height;
				
				height = Integer.parseInt(_Pixel[i].get(j+1).toString());
			     if (height== 0)  height = 1;
				y2 = height;
				
				_line2D[j].drawChart(y1,y2,0,(int)_axis.getDivValue(),Draw.COLOR_LIST[i],_chartData.getDivDataModel()[i][iPosition].get(j)+","+_chartData.getDivDataModel()[i][iPosition].get(j+1));
				
				calValue = y2-y1;

				if (calValue > 0) {
					calValue = y2;
				} else {
					calValue = y1;
				}
				_line2D[j].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+((int)_axis.getDivValue()/2),_Value.getComponentHeight()-( (int)calValue+_Value.getSpaceBottom()),(int)_axis.getDivValue(),(int)calValue);
				
			}
			    
		   }
		}
		for(int j=_Value.getChartColumnCount()-2;j>=0;j--){
			_charPanel.add(_line2D[j]);
		}
		for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
		   _charPanel.add(_bar2D[j]);
		}
	}

	public static void bar3DRowReDarw(ChartPanel _charPanel, Bar3DComponent[][] _bar3D,
			BackgroundComponent _back, Values _Value, DataBean _chartData,
			int iColPosition, int iRowPosition) {
	    int iInter = 0;
	    int divValue = 0;
	    
		// Only row iRowPosition is recomputed here. The bars of the other rows keep the bounds and
		// content they were last given.
		Axis _axis = new Axis(Axis.HORIZONTAL,_Value);
		
		ArrayList _Pixel = null;
		ArrayList _Coords = null;
		

		   // each row is shifted back by one depth step
		   int iAddPosition  = (_Value.getChartDepth()+_Value.getChartInterval())*iRowPosition;

			_axis.setKind(0);
			_axis.setRowPosition(iRowPosition);
			_axis.setDivData(_chartData.getDivDataModel(),iColPosition);
			
			// The axis is built from this row alone, and the row's Y labels are stored in the data
			// bean.
			_chartData.setYAxis(_axis.getRowAxisY());
			

			_Pixel = _axis.getRowPixel();

			_Coords = _axis.getCoords();

			// The bar face is capped at 20 pixels. iInter is non-zero only when the cap applies.
			// For example, with slot 50, interval 6 and depth 10, the width becomes 20 and iInter
			// is (50-30)/2 = 10, which centres face plus depth in the slot.
			divValue = (int)_axis.getDivValue()-_Value.getChartInterval();
			

			if (divValue > 20)   {
				divValue = 20;
				iInter = (((int)_axis.getDivValue() -(divValue+_Value.getChartDepth()))/2);
			}
			String calString = "";
			
			for(int j=0;j<_Value.getChartColumnCount();j++) {

			// For the "membervisit" data the label is the row's Z label instead of the column's X
			// label. Here the X label is indexed by the position offset plus j.
			if (_chartData.getFileName().equals("membervisit")) {
				
					calString = _chartData.getZAxis().get(iRowPosition).toString();
				} else {
					// Here the position offset uses the size of the row's first list rather than
					// the configured column count.
					calString = _chartData.getXAxis().get((iColPosition*_chartData.getDivDataModel()[iRowPosition][0].size())+j).toString();
				}
			_bar3D[iRowPosition][j].drawChart(Integer.parseInt(_Pixel.get(j).toString()),_Value.getChartDepth(),divValue,Draw.COLOR_LIST[iRowPosition],_chartData.getDivDataModel()[iRowPosition][iColPosition].get(j),calString,_chartData.getToolTipHeader()[0],_chartData.getZAxis().get(iRowPosition).toString());
			
			// Each row index moves the bar left and down by (depth+interval)*row pixels. With
			// depth 10, interval 6 and row 2, that is 32 pixels. The bounds grow by the depth in
			// both directions to hold the bar's side and top faces.
			_bar3D[iRowPosition][j].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+_Value.getBackDepth()+iInter-_Value.getChartDepth()-iAddPosition,_Value.getComponentHeight()-(Integer.parseInt(_Pixel.get(j).toString())+_Value.getSpaceBottom() +_Value.getBackDepth()-(_Value.getChartInterval()/2)-iAddPosition),divValue+_Value.getChartDepth(),Integer.parseInt(_Pixel.get(j).toString())+_Value.getChartDepth());
			}
			// All rows are added. Rows other than iRowPosition get glass on, and the selected row
			// gets glass off.
			for(int i=_Value.getChartRowCount()-1; i>=0 ;i--) {
				for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
					if (i!=iRowPosition) {
						_bar3D[i][j].setGlass(true);
					} else {
						_bar3D[i][j].setGlass(false);
					}
					_charPanel.add(_bar3D[i][j]);
				}
			}
	} 

	
	// line2D row redraw
	public static void line2DRowReDarw(ChartPanel _charPanel, Line2DComponent _line2D[],PointComponent[][] _point2D,
			BackgroundComponent _back, Values _Value, DataBean _chartData,
			int iPosition) {
		// A single-series line chart built from row 0. There is one segment per pair of adjacent
		// columns, and point markers come from the shared point routine.
		Axis _axis = new Axis(Axis.HORIZONTAL,8,_Value);
		ArrayList _Coords = null;
		ArrayList _Pixel[] = null;
		
		_axis.setDivData(_chartData.getDivDataModel(),iPosition);
		
		_axis.setKind(8);
		
		_back.setAxisY(_axis.getAxisY());
		
		   _Pixel = _axis.getPixel();
		   _Coords = _axis.getCoords();
				
		int y1 =0, y2 =0;
		
		ChartReDraw.pointReDarw(_charPanel,_point2D,_back,_Value,_chartData,iPosition,_axis);
		
		long calValue =0;
		
		for(int j=0;j<_Value.getChartColumnCount()-1;j++) {
		   y1 = Integer.parseInt(_Pixel[0].get(j).toString());
		   
		   y2 = Integer.parseInt(_Pixel[0].get(j+1).toString());


		   // Each endpoint is clamped to 1 on its own so that neither end of the segment has zero
		   // height.
		   if (y1== 0)  y1 = 1;
		   if (y2== 0)  y2 = 1;

		   _line2D[j].drawChart(y1,y2,0,(int)_axis.getDivValue(),Draw.COLOR_LIST[0],_chartData.getDivDataModel()[0][iPosition].get(j)+","+_chartData.getDivDataModel()[0][iPosition].get(j+1));
		   
		   calValue = y2-y1;

		   if (calValue > 0) {
			calValue = y2;
		   } else {
			calValue = y1;
		   }

		   
			// This uses the same centre-to-centre placement and taller-endpoint height as the
			// bar/line layout, without a backDepth offset.
			_line2D[j].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+((int)_axis.getDivValue()/2),_Value.getComponentHeight()-( (int)calValue+_Value.getSpaceBottom()),(int)_axis.getDivValue(),(int)calValue);
		   
		}
		for(int j=_Value.getChartColumnCount()-2;j>=0;j--){
		   _charPanel.add(_line2D[j]);
		}
	}

	
	// line3D row redraw
	public static void line3DRowReDarw(ChartPanel _charPanel, Line3DComponent _line3D[][],
			BackgroundComponent _back, Values _Value, DataBean _chartData,
			int iColPosition, int iRowPosition) {
		// Redraws one row of 3D line segments, shifted by row depth the same way as
		// bar3DRowReDarw. The bounds height is the higher of the two endpoints.
		long calValue = 0;

		Axis _axis = new Axis(Axis.HORIZONTAL,_Value);

		   ArrayList _Coords = null;
		   ArrayList _Pixel = null;
		   
		   int iAddPosition = (_Value.getChartDepth()+_Value.getChartInterval())*iRowPosition;
		   _axis.setKind(7);
		   _axis.setDivData(_chartData.getDivDataModel(),iColPosition);
		   _axis.setRowPosition(iRowPosition);
		   _back.setAxisY(_axis.getRowAxisY());
		   _Pixel = _axis.getRowPixel();
		    _Coords = _axis.getCoords();
		   for(int j=0;j<_Value.getChartColumnCount()-1;j++) {
			     // Unlike the 2D lines, zero pixel values are passed through unchanged here.
			     _line3D[iRowPosition][j].drawChart(Integer.parseInt(_Pixel.get(j).toString()),Integer.parseInt(_Pixel.get(j+1).toString()),(int)_axis.getDivValue(),_Value.getChartDepth(),Draw.COLOR_LIST[iRowPosition],_chartData.getDivDataModel()[iRowPosition][iColPosition].get(j)+","+_chartData.getDivDataModel()[iRowPosition][iColPosition].get(j+1));
			 
				calValue = Integer.parseInt(_Pixel.get(j+1).toString()) - Integer.parseInt(_Pixel.get(j).toString());

			       if (calValue > 0) {
				calValue = Integer.parseInt(_Pixel.get(j+1).toString());
			       } else {
				calValue = Integer.parseInt(_Pixel.get(j).toString());
			       }

			       // The row is shifted left and down by (depth+interval)*iRowPosition. Width and
			       // height are enlarged by the depth plus one pixel so the segment's depth face
			       // fits inside the bounds.
			       _line3D[iRowPosition][j].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+_Value.getBackDepth()+((int)_axis.getDivValue()/2)-_Value.getChartDepth()-iAddPosition,_Value.getComponentHeight()-( (int)calValue+_Value.getSpaceBottom()+_Value.getBackDepth()-(_Value.getChartInterval()/2)-iAddPosition),(int)_axis.getDivValue()+_Value.getChartDepth()+1,(int)calValue+_Value.getChartDepth()+1);
		   
		   }

			// There are columnCount-1 segments per row, so j starts at columnCount-2. Rows other
			// than iRowPosition get glass on, and all rows are added.
			for(int i=_Value.getChartRowCount()-1; i>=0 ;i--) {
				for(int j=_Value.getChartColumnCount()-2;j>=0;j--) {
					if (i!=iRowPosition) {
						_line3D[i][j].setGlass(true);
					} else {
						_line3D[i][j].setGlass(false);
					}
					_charPanel.add(_line3D[i][j]);
				}
			}
	}
	
	// pie2D row redraw
	public static void pie2DRowReDarw(ChartPanel _charPanel, Ell2DComponent _pie2D[],
			BackgroundComponent _back, Values _Value, DataBean _chartData,
			int iPosition) {

		// Accumulates the pixel values of the slices already drawn, and gives each slice its
		// starting value.
		double _dStartAngle = 0;
		
		Axis _axis = new Axis(Axis.HORIZONTAL,6,_Value);
		
		ArrayList _Pixel[] = null;
		
		_axis.setDivData(_chartData.getDivDataModel(),iPosition);
		_back.setAxisY(_axis.getAxisY());
		
		_axis.setKind(6);
		
		   _Pixel = _axis.getPixel();
		
		double x = 0, y = 0,w=0,h=0;
				   
				   // The pie is a square 70 pixels smaller than the axis height, centred
				   // horizontally and vertically in the axis area.
				   w = _Value.getAxisHeight()-70;
				   h = w;
				   x = (_Value.getAxisWidth()-w)/2;
				   y = (_Value.getAxisHeight()-w)/2;
				   
				   int iStart = 0;
				   int iEnd = 0;
				   
			       for(int j=0;j<_Value.getChartColumnCount();j++) {

				     // Each slice's own pixel value is passed with its running start. For pixel
				     // values 90, 180 and 90, the starts are 0, 90 and 270.
				     iEnd = Integer.parseInt(_Pixel[0].get(j).toString());
				     iStart = iEnd;
				     if (iEnd==0) {
					iStart = 0;
					iEnd = 0;
				     }

					// Colours are indexed by column here, not by row, so each slice differs in
					// colour. The value must be an integer string for Long.parseLong.
					_pie2D[j].drawChart(x,y,w,h,_dStartAngle,iStart,_Value.getChartDepth()-_Value.getChartInterval(),Draw.COLOR_LIST[j],Long.parseLong(_chartData.getDivDataModel()[0][iPosition].get(j).toString()));
					
					// Every slice covers the whole axis area, shifted right by the chart depth.
					// Each slice component paints only its own part.
					_pie2D[j].setBounds(_Value.getSpaceLeft()+_Value.getChartDepth(),_Value.getSpaceTop(),_Value.getAxisWidth(),_Value.getAxisHeight());
					
					_dStartAngle += iEnd;
			       }
			       
			// Slices are added in ascending order, unlike the reverse order used elsewhere.
			for(int j=0; j<_Value.getChartColumnCount();j++) {
				_charPanel.add(_pie2D[j]);
			}
	}
	
	// pie3D row redraw
	public static void pie3DRowReDarw(ChartPanel _charPanel, Ell2DComponent _pie3DTop[], 
			Ell3DOutComponent _pie3DOut[],Ell3DLeftComponent _pie3DLeft[],Ell3DRightComponent _pie3DRight[],
			Ell2DComponent _pie3DBottom[],
			BackgroundComponent _back, Values _Value, DataBean _chartData,
			int iPosition) {
		// Five passes lay out the outer, left, right, top and bottom layers. Each pass restarts
		// its running start at 0, so all layers line up slice by slice.
		Axis _axis = new Axis(Axis.HORIZONTAL,5,_Value);

		_axis.setDivData(_chartData.getDivDataModel(),iPosition);
		
		ArrayList _Pixel[] = _axis.getPixel();
		_axis.getCoords();
		
		double x = 0, y = 0,w=0,h=0;
		   
		   w = _Value.getAxisHeight()-70;
		   h = w;
		   x = (_Value.getAxisWidth()-w)/2;
		   y = (_Value.getAxisHeight()-w)/2;
				   
		// The running start is truncated to int after each addition. For slice values 33.7 and
		// 33.7, the starts are 0, 33 and then 66, since 33+33.7 = 66.7 truncates to 66.
		int iStart = 0;
			   
	       for(int j=0;j<_Value.getChartColumnCount();j++) {

			_pie3DOut[j].drawChart(x,y,w,h,iStart,Double.parseDouble(_Pixel[0].get(j).toString()),_Value.getChartDepth()-_Value.getChartInterval(),Draw.COLOR_LIST[j]);
			
			_pie3DOut[j].setBounds(_Value.getSpaceLeft(),_Value.getSpaceTop(),_Value.getAxisWidth(),_Value.getAxisHeight());
			
				iStart = (int)(iStart + Double.parseDouble(_Pixel[0].get(j).toString()));
	       }		   

		   iStart = 0;	   
	       for(int j=0;j<_Value.getChartColumnCount();j++) {

			_pie3DLeft[j].drawChart(x,y,w,h,iStart,Double.parseDouble(_Pixel[0].get(j).toString()),_Value.getChartDepth()-_Value.getChartInterval(),Draw.COLOR_LIST[j]);
			
			_pie3DLeft[j].setBounds(_Value.getSpaceLeft(),_Value.getSpaceTop(),_Value.getAxisWidth(),_Value.getAxisHeight());
			
				iStart = (int)(iStart + Double.parseDouble(_Pixel[0].get(j).toString()));
	       }		   

		   iStart = 0;	   
	       for(int j=0;j<_Value.getChartColumnCount();j++) {

			_pie3DRight[j].drawChart(x,y,w,h,iStart,Double.parseDouble(_Pixel[0].get(j).toString()),_Value.getChartDepth()-_Value.getChartInterval(),Draw.COLOR_LIST[j]);
			
			_pie3DRight[j].setBounds(_Value.getSpaceLeft(),_Value.getSpaceTop(),_Value.getAxisWidth(),_Value.getAxisHeight());
				iStart = (int)(iStart + Double.parseDouble(_Pixel[0].get(j).toString()));
	       }

	       iStart = 0;	   
		   
	       for(int j=0;j<_Value.getChartColumnCount();j++) {

			_pie3DTop[j].drawChart(x,y,w,h,iStart,Double.parseDouble(_Pixel[0].get(j).toString()),_Value.getChartDepth()-_Value.getChartInterval(),Draw.COLOR_LIST[j],Long.parseLong(_chartData.getDivDataModel()[0][iPosition].get(j).toString()));
			
			_pie3DTop[j].setBounds(_Value.getSpaceLeft(),_Value.getSpaceTop(),_Value.getAxisWidth(),_Value.getAxisHeight());
			
			 iStart = (int)(iStart + Double.parseDouble(_Pixel[0].get(j).toString()));
	       }

	       iStart = 0;	   
	       for(int j=0;j<_Value.getChartColumnCount();j++) {

			// The bottom layer is drawn lower by depth minus interval, which gives the pie its
			// thickness below the top layer.
			_pie3DBottom[j].drawChart(x,y+(_Value.getChartDepth()-_Value.getChartInterval()),w,h,iStart,Double.parseDouble(_Pixel[0].get(j).toString()),_Value.getChartDepth()-_Value.getChartInterval(),Draw.COLOR_LIST[j],Long.parseLong(_chartData.getDivDataModel()[0][iPosition].get(j).toString()));
			
			_pie3DBottom[j].setBounds(_Value.getSpaceLeft(),_Value.getSpaceTop(),_Value.getAxisWidth(),_Value.getAxisHeight());
			
			 iStart = (int)(iStart + Double.parseDouble(_Pixel[0].get(j).toString()));
	       }
			 
		   // Top layers are added first, then the outer layers, then the bottom layers.
		   for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
			_charPanel.add(_pie3DTop[j]);
		   }
		   for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
			_charPanel.add(_pie3DOut[j]);
		   }
		   for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
			_charPanel.add(_pie3DBottom[j]);
		   }
	}
	
	public static void point3DRowReDarw(ChartPanel _charPanel, PointComponent[][] _point3D,
			BackgroundComponent _back, Values _Value, DataBean _chartData,
			int iColPosition, int iRowPosition) {

		// Places 6x6 markers for one row on the same depth-shifted grid as the 3D bars and lines.
		// No kind is set on this axis.
		Axis _axis = new Axis(Axis.HORIZONTAL,_Value);
		
		ArrayList _Pixel = null;
		ArrayList _Coords = null;

		int iAddPosition = (_Value.getChartDepth()+_Value.getChartInterval())*iRowPosition;
			
			_axis.setDivData(_chartData.getDivDataModel(),iColPosition);
			
			_axis.setRowPosition(iRowPosition);

			_Pixel = _axis.getRowPixel();
			_Coords = _axis.getCoords();
			
			for(int j=0;j<_Value.getChartColumnCount();j++) {
				_point3D[iRowPosition][j].drawChart(6,6,Draw.COLOR_LIST[iRowPosition],_chartData.getDivDataModel()[iRowPosition][iColPosition].get(j),_chartData.getXAxis().get((iColPosition*_Value.getChartColumnCount())+j).toString(),_chartData.getToolTipHeader()[0],_chartData.getZAxis().get(iRowPosition).toString());
				
				// The +3 on x and the -3 inside the y term move the marker 3 pixels right and 3
				// pixels down from the row's shifted slot-centre point.
				_point3D[iRowPosition][j].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+_Value.getBackDepth()+((int)_axis.getDivValue()/2)-_Value.getChartDepth()-iAddPosition+3,_Value.getComponentHeight()-(Integer.parseInt(_Pixel.get(j).toString())+_Value.getSpaceBottom() +_Value.getBackDepth()-(_Value.getChartInterval()/2)-iAddPosition-3),6,6);
			}

			// Markers of every row are added, not only the redrawn row.
			for(int i=_Value.getChartRowCount()-1; i>=0 ;i--) {
				for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
					_charPanel.add(_point3D[i][j]);
				}
			}
	}

	/**
	 * Uses the caller's axis as it stands and does not set its data here. The callers shown pass
	 * an axis whose data and kind are already set, so markers share its scale.
	 */
	public static void pointRowReDarw(ChartPanel _charPanel, PointComponent[][] _point2D,
		BackgroundComponent _back, Values _Value, DataBean _chartData,
		int iPosition,Axis _axis) {
		
		 ArrayList _Pixel[] = _axis.getPixel();
		 ArrayList _Coords = _axis.getCoords();
		  
		  for(int i=0;i<_Value.getChartRowCount();i++) {
		      for(int j=0;j<_Value.getChartColumnCount();j++) {
				// Markers are 11x11 pixels, coloured per row.
				_point2D[i][j].drawChart(11,11,Draw.COLOR_LIST[i],_chartData.getDivDataModel()[i][iPosition].get(j),_chartData.getXAxis().get((iPosition*_Value.getChartColumnCount())+j).toString(),_chartData.getToolTipHeader()[0],_chartData.getZAxis().get(i).toString());		
 				// Subtracting 5 on both axes centres the 11-pixel marker on the point. With coord
 				// 100, spaceLeft 40 and slot 60, the marker starts at x = 100+40+30-5 = 165.
 				_point2D[i][j].setBounds(Integer.parseInt(_Coords.get(j).toString())+_Value.getSpaceLeft()+(int)_axis.getDivValue()/2-5,_Value.getComponentHeight()-(Integer.parseInt(_Pixel[i].get(j).toString())+_Value.getSpaceBottom() +5),11,11);
			}
		    }

			// Every marker is added, from the last row and column back to the first.
			for(int i=_Value.getChartRowCount()-1; i>=0 ;i--) {
				for(int j=_Value.getChartColumnCount()-1;j>=0;j--) {
					_charPanel.add(_point2D[i][j]);
				}
			}
	}
	
	
}
