package com.talnomex.chart.biz;

import com.talnomex.chart.Draw;
import com.talnomex.chart.Values;
import com.talnomex.chart.dm.DataBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps chart data to axis ticks and pixel lengths. Values are read as
 * arDivData[row][iColPosition].get(column), so setDivData must run before any getter that reads
 * data.
 */
public class Axis
{
	// static data
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	private int align = HORIZONTAL;	 
	private int iKind = 0;	 
	private int iRowPosition;	 
	private int iColPosition;
	private Values values;	 
	private DataBean dataBean;	 
	private ArrayList[][] arDivData;	 
	private ArrayList arValue;
	 
    /**
     * Constructor for the Axis object
     * @param i_Direction VERTICAL, HORIZONTAL
     * @param value Values
     */
      public Axis(int i_Direction, int kind, Values value, DataBean _dataBean)
      {
    	// setting
      	if(i_Direction == HORIZONTAL || i_Direction == VERTICAL)
      	{
      		// Any other direction keeps the HORIZONTAL default.
      		this.align = i_Direction;
      	}
      	iKind = kind;
        this.values = value;
        dataBean = _dataBean;
        
      } 

      /**
       * This constructor leaves dataBean null, so getConturyPixel needs the four-argument
       * constructor.
       */
      public Axis(int i_Direction, int kind, Values value)
      {
    	// setting
      	if(i_Direction == HORIZONTAL || i_Direction == VERTICAL)
      	{
      		this.align = i_Direction;
      	}
      	iKind = kind;
        this.values = value;
      } 

      public Axis(int i_Direction, Values value)	 
      {
    	  this(i_Direction, 0, value);
      } 

    //name: getAlignment
    /**
     * A method to get the alignment
     * @return the alignment of the bar
     */
	public int getAlignment()	 
	{
		return this.align;
	} 

    //name:getAxisY
    /**
     * Method to return Y Axis
     * @return an ArrayList of y coordinates
     */
	public ArrayList getAxisY()	 
	{
	  ArrayList arAxisY = new ArrayList();
	  long max = getMax();
	  double yAxis = 0;
	  double div = 0;

	  // Below 10 there is one tick per unit, e.g. max 7 gives ticks 0..7. From 10 up there are
	  // five intervals, e.g. max 30000 gives 0, 6000, ..., 30000. A max of 0 yields the single
	  // tick 0.0.
	  if(max < 10)
	  {
		  div = max;
	  }
	  else
	  {
		  div = 5;
	  }

	  yAxis = max / div;
	  double addY = 0;

	  for (int i=0;i<(div+1);i++)
	  {
		arAxisY.add(new Double(addY));
		addY = addY + yAxis;
	  }

	  return arAxisY;
	} 

	/**
	 * 지역별 값을 화소값으로 변환해 가져온다.
	 */
	public Map getConturyPixel()
	{
		int count = 0;
		long value = 0;
		long max = getMax();
		boolean bValue = false;
		
	  // Kind 9 works against KOREA_NAME and every other kind against WORLD_NAME. The map and
	  // arValue hold one entry per table name, in table order.
	  if (iKind == 9)	 
	  {
		  count = Draw.KOREA_NAME.length;
	  }
	  else
	  {
		  count = Draw.WORLD_NAME.length;
	  }
	  
	  Map hmPixel = new HashMap(count);
	  ArrayList arXName = dataBean.getXAxis();
	  int index = -1;
	  
	  if(iKind == 9)
	  {
		  // 해당 항목이 있는지 검색
		  if(arXName.contains("기타지역"))
		  {
			  // The name list loses this entry but the data column keeps it, so names at or after
			  // index sit one slot ahead of their values.
			  index = arXName.indexOf("기타지역");
			  arXName.remove(index);
		  }
	  }
	  else if(iKind == 10)
	  {
		  boolean bWorld = false;
 		  
		  for(int i = 0; i < arXName.size(); i++)
		  {
			  bWorld = false;
			  
			  for(int j = 0; j < Draw.WORLD_NAME.length; j++)
			  {
				  if(arXName.get(i).equals(Draw.WORLD_NAME[j]))
				  {
					  bWorld = true;
				  }
			  }
		  }
	  }
	  
	  // 저장된 데이터를 화소값으로 변경
	  arValue = new ArrayList(count);
	  // A table name absent from the data gets 0 in both the map and arValue.
	  for(int i = 0; i < count; i++)
	  {
		  bValue = false;

		  for(int j = 0; j < arXName.size(); j++)
		  {
			  if(iKind == 9)
			  {
				  if(Draw.KOREA_NAME[i].equals(arXName.get(j)))
				  {				
					  if(index != -1 && index <= j)
					  {
						  // 기타지역이 뒤에 있을 경우
						  value = toLong(arDivData[0][iColPosition].get(j+1));
					  }
					  else
					  {
						  // Double and Date cells are converted as in the other getters.
						  value = toLong(arDivData[0][iColPosition].get(j));
					  }
					  
					  // 실제 값 다시 저장
					  arValue.add(new Long(value));
					  
					  if(value != 0)
					  {
						  // Scales the share of the total (getMax sums for kind 9) to 0..200. E.g.
						  // 50 of 1000 gives 10, truncated by long division.
						  value = 200 * value / max;
					  }
					  
					  hmPixel.put(Draw.KOREA_NAME[i], new Long(value));
					  bValue = true;
					  break;
				  }
			  }
			  else
			  {
				  if(Draw.WORLD_NAME[i].equals(arXName.get(j)))
				  {
					  value = toLong(arDivData[0][iColPosition].get(j));
					  
					  // 실제 값 다시 저장
					  arValue.add(new Long(value));
					  
					  if(value != 0)
					  {
						  // Same share scaling on a 0..15 range.
						  value = 15 * value / max;
					  }		  
					  
					  hmPixel.put(Draw.WORLD_NAME[i], new Long(value));
					  bValue = true;
					  break;
				  }
			  }
		  }
		  
		  if(!bValue)
		  {
			  arValue.add(new Long(0));
			  
			  if(iKind == 9)
			  {
				  hmPixel.put(Draw.KOREA_NAME[i], new Long(0));
			  }
			  else
			  {
				  hmPixel.put(Draw.WORLD_NAME[i], new Long(0));
			  }
		  }
	  }
	  
	  return hmPixel;
	}

	private long toLong(Object obj)
	{
		if(obj instanceof Double)
		{
			return ((Double) obj).longValue();
		}
		else if(obj instanceof Date)
		{
			return ((Date) obj).getTime();
		}
		return Long.parseLong(obj.toString());
	}

	/**
	 * Holds the raw values from the last getConturyPixel call, and is null before the first one.
	 */
	public ArrayList getConturyValue()	 
	{
		return arValue;
	}

    //name: getCoords
    /**
     * A method to get X coords
     * @return an ArrayList of x coordinates for bars or lines
     */
	public ArrayList getCoords()	 
	{
	  ArrayList arCoord = new ArrayList();
	  double divValue = 0;
	  double addValue = 0;

	  if (getAlignment() == VERTICAL)
	  {
		// Five ticks starting at 0. The top edge itself is not included.
		divValue = values.getAxisHeight() / 5;

		for(int i = 0; i < 5; i++)
		{
		  arCoord.add(new Long((long)addValue));
		  addValue = addValue + divValue;
		}
	  }
	  else
	  {
		// One x origin per column, truncated to long. E.g. width 400 and 8 columns give 0, 50,
		// ..., 350.
		divValue = getDivValue();

		for(int i = 0; i < values.getChartColumnCount(); i++)
		{
		  arCoord.add(new Long((long)addValue));
		  addValue = addValue + divValue;
		}
	  }

	  return arCoord;
	} 
	
    //name: getDivValue
    /**
     * A method to get the width of one column
     * @return axis width divided by the column count
     */
	public double getDivValue()	 
	{
		// Double division keeps fractional column widths.
		return ((double) values.getAxisWidth() / (double) values.getChartColumnCount());
	} 

    //name: getMax
    /**
     * A method to return the maximum value of Y plot
     * @return a long which represents the max Y value
     */
	public long getMax()	 
	{

		long max = 0;
		long addTmp = 0;
		Object obj;

		// Kind 4 sums each column over all rows and takes the largest sum, which is the height of
		// the tallest stacked column.
		if (iKind == 4)
		{
			for (int i=0;i<values.getChartColumnCount();i++)
			{
				addTmp =0;

				for (int j=0;j<values.getChartRowCount();j++)
				{
					// 날짜, 문자, 실수, 정수 타입으로 변환하기
					obj = arDivData[j][iColPosition].get(i);

					if(obj instanceof Double)
					{
						Double d = (Double) obj;
						addTmp = addTmp + d.longValue();
					}
					else if(obj instanceof Date)
					{
						Date d = (Date) obj;
						// A Date counts as its epoch milliseconds.
						addTmp = addTmp + d.getTime();
					}
					else
					{
						addTmp = addTmp + Long.parseLong(obj.toString());
					}
				}

				if (max < addTmp)
					max = addTmp;
			}
		}
		else
		{
			long ldtol = 0;

			for(int i=0;i<values.getChartRowCount();i++)
			{
				for(int j=0;j<values.getChartColumnCount();j++)
				{
					// 날짜, 문자, 실수, 정수 타입으로 변환하기
					obj = arDivData[i][iColPosition].get(j);

					if(obj instanceof Double)
					{
						Double d = (Double) obj;
						ldtol = d.longValue();
					}
					else if(obj instanceof Date)
					{
						Date d = (Date) obj;
						ldtol = d.getTime();
					}
					else
					{
						ldtol = Long.parseLong(obj.toString());
					}

					// Pie and map kinds need the grand total, because their pixels are shares.
					// Other kinds take the largest single value.
					if (iKind == 5 || iKind == 6
						|| iKind == 9 || iKind == 10)
					{
						max = max + ldtol;
					}
					else
					{
						if (max < ldtol)
						{
							max = ldtol;
						}
					}
				}
			}
		}

        //----------------------------------------------
		// 원형과 맵 분석일 경우 최고값 보정 없음
        //----------------------------------------------
		if(iKind == 5 || iKind == 6
				|| iKind == 9 || iKind == 10)
		{
			// The total is returned unrounded and may be 0. Callers divide only when a value is
			// non-zero.
			return max;
		}

        //----------------------------------------------
		// 최대값 계산 설정: 첫 자리를 하나 올린 값(예 20000 -> 30000)과
		// 그보다 반 자리(5000) 작은 값(25000) 중 최대값보다 큰 쪽으로 보정
        //----------------------------------------------

		long maxTmp = max;

		// First digit plus one, then zero padding. E.g. 23456 gives "3" + "0000" = 30000, and sTmp
		// gives 5000. 23456 < 25000, so the result is 25000. 27000 gives 30000. A leading 9 gives
		// 10, e.g. 95000 leads to 100000.
		StringBuffer sMax = new StringBuffer(
				String.valueOf(
						Integer.parseInt(
								String.valueOf(("" + maxTmp).charAt(0)) + "") + 1) + "");

		StringBuffer sTmp = new StringBuffer("0");

		int nLength = ("" + maxTmp).length() - 1;

		for(int i = 0; i < nLength; i++)
		{
			if(i == 0)
			{
				sTmp.append("5");
			}
			else
			{
				sTmp.append("0");
			}

			sMax.append("0");
		}

		maxTmp = Long.parseLong(sMax.toString());

		// max is never negative here, so the result is at least 1. E.g. 0 gives 1 and 7 gives 8.
		// Later divisions by max cannot hit zero.
		if(max < maxTmp - Long.parseLong(sTmp.toString()))
		{
			max = maxTmp - Long.parseLong(sTmp.toString());
		}
		else
		{
			max = maxTmp;
		}

		return max;

	} 

    //name: getPixel
    /**
     * A method to convert the values of each row to pixels
     * @return an ArrayList of pixels per row (degrees for pie charts)
     */
	public ArrayList[] getPixel()	 
	{
		ArrayList[] arPixel = new ArrayList[values.getChartRowCount()];
		long max = getMax();
		long value = 0;
		long addValue = 0;
		Object obj;

		for(int i = 0; i < values.getChartRowCount(); i++)
		{
			arPixel[i] = new ArrayList(values.getChartColumnCount());

			for (int j = 0; j < values.getChartColumnCount(); j++)
			{
				// 날짜, 문자, 실수, 정수 타입으로 변환하기
				obj = arDivData[i][iColPosition].get(j);

				if(obj instanceof Double)
				{
					Double d = (Double) obj;
					value = d.longValue();
				}
				else if(obj instanceof Date)
				{
					Date d = (Date) obj;
					value = d.getTime();
				}
				else
				{
					value = Long.parseLong(obj.toString());
				}

				// Pie kinds convert to degrees.
				if (iKind == 5 || iKind == 6)
				{
					if (value != 0)
						value = 360 * value / max;

					arPixel[i].add(new Long(value));
					addValue = addValue + value;
				}
				else
				{
					// Multiplying before dividing keeps precision. E.g. height 300, value 23456
					// and max 25000 give 281.
					if (value != 0)
						value = (values.getAxisHeight() * value) / max;

					arPixel[i].add(new Long(value));
				}
			}

			// Truncation leaves the slices short of 360, and the shortfall goes onto the last
			// slice. E.g. 1, 2, 4 of 7 give 51, 102, 205 (358), and the last becomes 207.
			if ((iKind == 5 || iKind == 6) && addValue < 360)
			{
				long tmp = Long.parseLong(arPixel[i].get(arPixel[i].size()-1).toString());
				tmp = tmp + (360 - addValue);
				arPixel[i].remove(arPixel[i].size()-1);
				arPixel[i].add(new Long(tmp));
			}
		}

	    return arPixel;
	}

    //name: getRowAxisY
    /**
     * Method to return Y Axis
     * @return an ArrayList of y coordinates
     */
	public ArrayList getRowAxisY()
	{
		ArrayList arAxisY = new ArrayList();
		long max = getRowMax();
		double yAxis = 0;
		double div = 0;

		// Always five intervals, six ticks, unlike getAxisY.
		div = 5;

		yAxis = max / div;
		double addY = 0;

		for(int i = 0; i < (div + 1); i++)
		{
			arAxisY.add(new Double(addY));
			addY = addY + yAxis;
		}

		return arAxisY;
	}

	/**
	 * Same rounding as getMax, over the single row chosen by setRowPosition.
	 */
	public long getRowMax()	 
	{
		long max = 0;
		long lValue = 0;
		Object obj;

		for(int i = 0; i < values.getChartColumnCount(); i++)
		{
			// 날짜, 문자, 실수, 정수 타입으로 변환하기
			obj = arDivData[iRowPosition][iColPosition].get(i);

			if(obj instanceof Double)
			{
				Double d = (Double) obj;
				lValue = d.longValue();
			}
			else if(obj instanceof Date)
			{
				Date d = (Date) obj;
				lValue = d.getTime();
			}
			else
			{
				lValue = Long.parseLong(obj.toString());
			}

            if(max < lValue)
            {
                max = lValue;
            }
		}

		//----------------------------------------------
		// 최대값 계산 설정: 첫 자리를 하나 올린 값(예 20000 -> 30000)과
		// 그보다 반 자리(5000) 작은 값(25000) 중 최대값보다 큰 쪽으로 보정
		//----------------------------------------------

		long maxTmp = max;

		StringBuffer sMax = new StringBuffer(
				String.valueOf(
						Integer.parseInt(
								String.valueOf(("" + maxTmp).charAt(0)) + "") + 1) + "");

		StringBuffer sTmp = new StringBuffer("0");

		int nLength = ("" + maxTmp).length() - 1;

		for(int i = 0; i < nLength; i++)
		{
			if(i == 0)
			{
				sTmp.append("5");
			}
			else
			{
				sTmp.append("0");
			}

			sMax.append("0");
		}

		maxTmp = Long.parseLong(sMax.toString());

		if(max < maxTmp - Long.parseLong(sTmp.toString()))
		{
			max = maxTmp - Long.parseLong(sTmp.toString());
		}
		else
		{
			max = maxTmp;
		}

		return max;
	}

    //name: getRowPixel
    /**
     * A method to convert the values of the selected row to pixels
     * @return an ArrayList of pixels of the selected row
     */
	public ArrayList getRowPixel()	 
	{
		ArrayList arPixel = new ArrayList(values.getChartColumnCount());
		long max = getRowMax();
		long value = 0;
		Object obj;

		for(int j = 0; j < values.getChartColumnCount(); j++)
		{
			// 날짜, 문자, 실수, 정수 타입으로 변환하기
			obj = arDivData[iRowPosition][iColPosition].get(j);

			if(obj instanceof Double)
			{
				Double d = (Double) obj;
				value = d.longValue();
			}
			else if(obj instanceof Date)
			{
				Date d = (Date) obj;
				value = d.getTime();
			}
			else
			{
				value = Long.parseLong(obj.toString());
			}

            if(value != 0)
            {
                value = (values.getAxisHeight() * value) / max;
            }

            arPixel.add(new Long(value));
		}

		return arPixel;
	}

	/**
	 * columnPositon picks which column list is read from every row.
	 */
	public void setDivData(ArrayList[][] arDivData, int columnPositon)
	{
		this.arDivData = arDivData;
		this.iColPosition = columnPositon;
	}

	public void setKind(int kind)
	{
		iKind = kind;
	}

	public void setRowPosition(int position)
	{
		iRowPosition = position;
	}
}
