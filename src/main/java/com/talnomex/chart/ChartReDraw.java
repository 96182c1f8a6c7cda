/*
 * Recomputes the layout of chart components for one page of data, chosen by iPosition, and places
 * them on a ChartPanel. Each static method builds an Axis from Values, gives it the divided data
 * model and page index through setDivData, and then reads per-row pixel heights (getPixel) and
 * per-column x coordinates (getCoords). It calls drawChart on each component with its size, colour
 * and tooltip text, and sets its bounds in panel coordinates, where y is measured up from the
 * bottom as componentHeight minus height and bottom margins. It then adds the components to the
 * panel, mostly from the highest index down. The class holds no state, and the bar-and-line and
 * single-line methods first lay out point markers by passing their own Axis to pointReDarw.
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
import com.talnomex.chart.component.IntroComponent;
import com.talnomex.chart.component.Line2DComponent;
import com.talnomex.chart.component.Line3DComponent;
import com.talnomex.chart.component.PointComponent;
import com.talnomex.chart.dm.DataBean;

import java.util.ArrayList;

/**
 * 1. 재그리기시 호출<br>
 * 
 */
public class ChartReDraw {
    /**
     * Draws row 0 as bars and every later row as line segments joining column j to column j+1,
     * with point markers for all rows placed first from the same Axis. A zero pixel height is
     * raised to 1 so that each component keeps a visible, non-empty bounds.
     */
    public static void bar2DBarLineReDraw(ChartPanel chartPanel, Bar2DComponent[] bar2D, Line2DComponent[] line2D, PointComponent[][] point2D, BackgroundComponent back, Values values, DataBean dataBean, int iPosition) {  //0.변수선언
        ArrayList arCoords = null;
        ArrayList[] arPixel = null;
        long lMaxValue = 0;
        int iWidth = 0;
        int iHeight = 0;
        int iHeight2 = 0;
        Axis axis = new Axis(Axis.HORIZONTAL,3,values);
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        axis.setKind(4);
        back.setAxisY(axis.getAxisY());
        // arPixel[row] holds a pixel height for each column, and arCoords holds each column's left
        // x offset within the plot area, before margins are added.
        arPixel = axis.getPixel();
        arCoords = axis.getCoords();
        pointReDarw(chartPanel, point2D, back, values, dataBean, iPosition, axis);
        iHeight = 0;
        // The full column width (divValue) is the step between neighbouring columns. Bars are
        // narrowed by the chart interval, while line segments span the whole step.
        iWidth =(int) axis.getDivValue();        
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < values.getChartColumnCount(); j++) {
                iHeight = Integer.parseInt(arPixel[i].get(j).toString());
                if(iHeight == 0)
                    iHeight = 1;
                if(i == 0) {
                    // The bar is inset by half the interval on each side, for example divValue 50
                    // and interval 10 give a width of 40 starting 5 px into the column. Its
                    // tooltip label comes from the x-axis entry at iPosition times columnCount
                    // plus j, which treats each page as columnCount entries long.
                    bar2D[j].drawChart(iHeight, 
                            0, iWidth - values.getChartInterval(), 
                            Draw.COLOR_LIST[i], 
                            dataBean.getDivDataModel()[i][iPosition].get(j),
                            dataBean.getXAxis().get(iPosition*values.getChartColumnCount()+j).toString(),
                            dataBean.getToolTipHeader()[0], 
                            dataBean.getZAxis().get(i).toString());
                    // Unlike the lines and points, bars are shifted right and up by backDepth, and
                    // y is the panel height minus the bar height, the bottom margin and backDepth.
                    bar2D[j].setBounds(
                            ((Integer.parseInt(arCoords.get(j).toString())) + values.getSpaceLeft() + values.getBackDepth() + values.getChartInterval()/2), 
                            values.getComponentHeight() - (iHeight + values.getSpaceBottom() + values.getBackDepth()), 
                            iWidth - values.getChartInterval(),
                            iHeight);
                } else {
                    // A segment starts at column j and needs column j+1, so the last column starts
                    // none. This is why line2D only uses indices 0 to columnCount-2.
                    if(j == values.getChartColumnCount()-1)
                        break;
                    else
                        iHeight2 = Integer.parseInt(arPixel[i].get(j+1).toString());
                    if(iHeight2 == 0)
                        iHeight2 = 1;
                    line2D[j].drawChart(iHeight, 
                            iHeight2, 
                            0, 
                            (int)axis.getDivValue(), 
                            Draw.COLOR_LIST[i], dataBean.getDivDataModel()[i][iPosition].get(j)+","+dataBean.getDivDataModel()[i][iPosition].get(j+1));
                    // The segment's bounds must enclose its higher endpoint. For example, heights
                    // 40 and 65 give a difference of 25, which is positive, so the box is 65 high.
                    // Heights 65 and 40 keep the first value, 65.
                    lMaxValue = iHeight2 - iHeight;
                    if(lMaxValue > 0){
                        lMaxValue = iHeight2;
                        
                    }
                    else {
                        lMaxValue = iHeight;
                    }
                    // The x position is offset by half a column so that the segment runs from the
                    // centre of column j to the centre of column j+1, matching where pointReDarw
                    // centres the markers.
                    line2D[j].setBounds(
                            ((Integer.parseInt(arCoords.get(j).toString())) + values.getSpaceLeft() + (int)axis.getDivValue()/2), 
                            values.getComponentHeight() - (int)(lMaxValue + values.getSpaceBottom()), 
                            (int)axis.getDivValue(),
                            (int)lMaxValue);
                }
            }
        }    
        // Lines are added before bars and in descending index order, so bar2D[0] is the last
        // component this method adds.
        for (int i = (values.getChartColumnCount()-2); i >= 0; i--) {
            chartPanel.add(line2D[i]);
        }
        for (int i = (values.getChartColumnCount()-1); i >= 0 ; i--) {
            chartPanel.add(bar2D[i]);
        }
    }
    /**
     * BAR2D-비교형 재랜더링
     * @param chartPanel
     * @param bar2DCompare
     * @param back
     * @param values
     * @param dataBean
     * @param iPosition
     */
    public static void bar2DCompareReDraw(ChartPanel chartPanel,  Bar2DComponent[][] bar2DCompare, BackgroundComponent back, Values values, DataBean dataBean, int iPosition) {  //0.변수선언
        // Grouped bars: within each column, one bar is placed side by side for every row.
        Axis axis = new Axis(Axis.HORIZONTAL, 2, values); //1-1.축그리기
        ArrayList arCoords = null; //1-2.각컴포넌트의 좌표값을 얻는다.
        ArrayList[] arPixel = null; //1-3.각컴포넌트의 크기을 얻는다.
        int iWidth = 0;
        int iHeight = 0;
        int iPosX = 0;
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        axis.setKind(2);
        back.setAxisY(axis.getAxisY());
        arPixel = axis.getPixel();
        arCoords = axis.getCoords();
        //그리기에 필요한 값계산
        iWidth = (int) axis.getDivValue() / values.getChartRowCount() - values.getChartInterval();
        if(iWidth > 10){
            iWidth = 10;
        }
        iHeight = 0;
        //그리기
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            // iPosX restarts for each column and grows by one bar width per row, so the bars of
            // one column sit edge to edge.
            iPosX = 0;
            for(int i = 0; i < values.getChartRowCount(); i++) {
                iHeight = Integer.parseInt(arPixel[i].get(j).toString());
                if(iHeight == 0)
                    iHeight = 1;
                bar2DCompare[j][i].drawChart(iHeight, 
                        0, iWidth, 
                        Draw.COLOR_LIST[i], 
                        dataBean.getDivDataModel()[i][iPosition].get(j),
                        iPosition==0?dataBean.getXAxis().get(j).toString():dataBean.getXAxis().get(iPosition*dataBean.getDivDataModel()[i][iPosition-1].size()+j).toString(),
                        dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(i).toString());
                // The group is centred in its column by half the unused width. With divValue 60
                // and three 10 px bars, that is (60 - 30) / 2 = 15, so the bars start at offsets
                // 15, 25 and 35.
                bar2DCompare[j][i].setBounds(
                        ((Integer.parseInt(arCoords.get(j).toString())) + values.getSpaceLeft() + values.getBackDepth()) + (((int)axis.getDivValue() - (iWidth*values.getChartRowCount()))/2) +iPosX, 
                        values.getComponentHeight() - (iHeight + values.getSpaceBottom() + values.getBackDepth()), 
                        iWidth,
                        iHeight);
                iPosX += iWidth;
            }
        }
        // The outer loop runs over columns and the inner loop over rows, both descending, to match
        // the [column][row] indexing of bar2DCompare.
        for (int i = (values.getChartColumnCount()-1); i >= 0; i--) {
            for (int j = (values.getChartRowCount()-1); j >= 0; j--) {
                chartPanel.add(bar2DCompare[i][j]);
            }
        } 
    }
    /**
     * BAR2D-성장형 재랜더링
     * @param chartPanel
     * @param bar2DMerge
     * @param back
     * @param values
     * @param dataBean
     * @param iPosition
     */
    public static void bar2DMergeReDraw(ChartPanel chartPanel, Bar2DComponent bar2DMerge[][], BackgroundComponent back, Values values, DataBean dataBean, int iPosition) { 
        // Stacked bars: within each column, the rows are piled on top of one another.
        Axis axis = new Axis(Axis.HORIZONTAL, 4, values); //1-1.축그리기
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        // The Y-axis labels are stored on dataBean here, whereas the other bar methods pass them
        // to the background component.
        dataBean.setYAxis(axis.getAxisY());
        axis.setKind(4);
        ArrayList arCoords = null; //1-2.각컴포넌트의 좌표값을 얻는다.
        ArrayList[] arPixel = null; //1-3.각컴포넌트의 크기을 얻는다.
        int iWidth = 0;
        int iHeight = 0;
        int iPosX = 0;
        int iPosY = 0;
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        arPixel = axis.getPixel();
        arCoords = axis.getCoords();
        //그리기에 필요한 값계산
        iWidth =(int)axis.getDivValue() - values.getChartInterval();
        iHeight = 0;
        //그리기
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            iPosX = 0;
            // iPosY is the height already stacked in the current column, so it resets for each
            // column.
            iPosY = 0;
            for(int i = 0; i < values.getChartRowCount(); i++) {
                iHeight = Integer.parseInt(arPixel[i].get(j).toString());
                if(iHeight == 0)
                    iHeight = 1;
                bar2DMerge[j][i].drawChart(iHeight, 
                        0, iWidth, 
                        Draw.COLOR_LIST[i], 
                        dataBean.getDivDataModel()[i][iPosition].get(j),
                        dataBean.getXAxis().get(iPosition*values.getChartColumnCount()+j).toString(),
                        dataBean.getToolTipHeader()[0], 
                        dataBean.getZAxis().get(i).toString());
                // y is lifted by iPosY so that each row's bar starts on top of the rows below it.
                // The label index uses columnCount as the page size, as in bar2DReDarw.
                bar2DMerge[j][i].setBounds(
                        ((Integer.parseInt(arCoords.get(j).toString())) + values.getSpaceLeft() + values.getBackDepth() + values.getChartInterval()/2) + iPosX, 
                        values.getComponentHeight() - (iHeight + values.getSpaceBottom() + values.getBackDepth() + iPosY), 
                        iWidth,
                        iHeight);
                // The raw pixel value is accumulated, not the value clamped to 1. A zero row
                // therefore still gets a 1 px bar but does not raise the rows above it.
                iPosY += Integer.parseInt(arPixel[i].get(j).toString());
            }
            iPosX += iWidth;
        }
        for (int i = (values.getChartColumnCount()-1); i >= 0; i--) {
            for (int j = (values.getChartRowCount()-1); j >= 0; j--) {
                chartPanel.add(bar2DMerge[i][j]);
            }
        }     
    }
    /**
     * BAR2D-일반적인 방식(한페이지)의 재 랜더링 <br>
     * @param chartpanel
     * @param bar2D
     * @param back
     * @param values
     * @param dataBean
     * @param iPosition
     */
    public static void bar2DReDarw(ChartPanel chartpanel, Bar2DComponent[] bar2D, BackgroundComponent back, Values values, DataBean dataBean, int iPosition ) {
        // Single-series bars, using row 0 only, with the same bar width and inset as the bar rows
        // of the bar-and-line chart.
        Axis axis = new Axis(Axis.HORIZONTAL,1,values);
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        axis.setKind(1);
        back.setAxisY(axis.getAxisY());
        ArrayList[] pixel = axis.getPixel();
        ArrayList coords = axis.getCoords();
        int iHeight = 0;
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            iHeight = Integer.parseInt(pixel[0].get(j).toString());
            if(iHeight == 0)
                iHeight = 1;
            bar2D[j].drawChart(iHeight, 0, (int)axis.getDivValue() - values.getChartInterval(), 
                    Draw.COLOR_LIST[0], 
                    dataBean.getDivDataModel()[0][iPosition].get(j),
                    dataBean.getXAxis().get(iPosition*values.getChartColumnCount()+j).toString(),
                    dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(0).toString());
            // This x and y have no backDepth term, unlike the other bar layouts in this class.
            bar2D[j].setBounds(((Integer.parseInt(coords.get(j).toString())) + values.getSpaceLeft() + values.getChartInterval()/2), values.getComponentHeight() - (iHeight + values.getSpaceBottom()), (int)axis.getDivValue() - values.getChartInterval(), iHeight);
        }
        for (int i = (values.getChartColumnCount()-1); i >= 0; i--) {
            chartpanel.add(bar2D[i]);
        }
    }
    /**
     * BAR3D//LINE2D-일반적인 방식(한페이지)의 재 랜더링 <br>
     * @param chartPanel
     * @param bar2D
     * @param line2D
     * @param point2D
     * @param back
     * @param values
     * @param dataBean
     * @param iPosition
     */
    public static void bar3DBarLineReDraw(ChartPanel chartPanel, Bar2DComponent[] bar2D, Line2DComponent[] line2D, PointComponent[][] point2D, BackgroundComponent back, Values values, DataBean dataBean, int iPosition) {  //0.변수선언
        // Same layout as bar2DBarLineReDraw, with row 0 as bars and later rows as segments between
        // neighbouring columns, using identical geometry.
        ArrayList coords = null; //1-2.각컴포넌트의 좌표값을 얻는다.
        ArrayList[] pixel = null; //1-3.각컴포넌트의 크기을 얻는다.
        long lMaxValue = 0;
        int iWidth = 0;
        int iHeight = 0;
        int iHeight2 = 0;
        Axis axis = new Axis(Axis.HORIZONTAL,3,values);
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        axis.setKind(4);
        back.setAxisY(axis.getAxisY());
        pixel = axis.getPixel();
        coords = axis.getCoords();
        pointReDarw(chartPanel, point2D, back, values, dataBean, iPosition, axis);
        iHeight = 0;
        // The full column step is used. The bar width subtracts the interval, and each segment
        // spans one whole step.
        iWidth =(int) axis.getDivValue();        
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < values.getChartColumnCount(); j++) {
                iHeight = Integer.parseInt(pixel[i].get(j).toString());
                if(iHeight == 0)
                    iHeight = 1;
                if(i == 0) {
                    bar2D[j].drawChart(iHeight, 
                            0, iWidth - values.getChartInterval(), 
                            Draw.COLOR_LIST[i], 
                            dataBean.getDivDataModel()[i][iPosition].get(j),
                            dataBean.getXAxis().get(iPosition*values.getChartColumnCount()+j).toString(),
                            dataBean.getToolTipHeader()[0], 
                            dataBean.getZAxis().get(i).toString());
                    bar2D[j].setBounds(
                            ((Integer.parseInt(coords.get(j).toString())) + values.getSpaceLeft() + values.getBackDepth() + values.getChartInterval()/2), 
                            values.getComponentHeight() - (iHeight + values.getSpaceBottom() + values.getBackDepth()), 
                            iWidth - values.getChartInterval(),
                            iHeight);
                } else {
                    // No segment starts at the last column, because a segment reads the pixel
                    // height of column j+1.
                    if(j == values.getChartColumnCount()-1)
                        break;
                    else
                        iHeight2 = Integer.parseInt(pixel[i].get(j+1).toString());
                    if(iHeight2 == 0)
                        iHeight2 = 1;
                    line2D[j].drawChart(iHeight, 
                            iHeight2, 
                            0, 
                            (int)axis.getDivValue(), 
                            Draw.COLOR_LIST[i], 
                            dataBean.getDivDataModel()[i][iPosition].get(j)+","+dataBean.getDivDataModel()[i][iPosition].get(j+1));
                    
                    // The bounds height is the larger endpoint, for example 30 and 55 give 55, so
                    // the box encloses the whole segment.
                    lMaxValue = iHeight2 - iHeight;
                    if(lMaxValue > 0){
                        lMaxValue = iHeight2;
                        
                    }
                    else
                        lMaxValue = iHeight;
                    line2D[j].setBounds(
                            ((Integer.parseInt(coords.get(j).toString())) + values.getSpaceLeft() + (int)axis.getDivValue()/2), 
                            values.getComponentHeight() - (int)(lMaxValue + values.getSpaceBottom()), 
                            (int)axis.getDivValue(),
                            (int)lMaxValue);
                }
            }
        }    
        // Segments go in first, then bars, each in descending index order.
        for (int i = (values.getChartColumnCount()-2); i >= 0; i--) {
            chartPanel.add(line2D[i]);
        }
        for (int i = (values.getChartColumnCount()-1); i >= 0 ; i--) {
            chartPanel.add(bar2D[i]);
        }
    }
    /**
     * BAR3D-일반적인 방식(한페이지)의 재 랜더링 <br>
     * @param chartPanel
     * @param bar3D
     * @param back
     * @param values
     * @param dataBean
     * @param iPosition
     */
    public static void bar3DReDarw(ChartPanel chartPanel, Bar3DComponent[][] bar3D, BackgroundComponent back, Values values, DataBean dataBean,  int iPosition) {
        // 3D bars with one bar per row and column, and with each row drawn further left and lower
        // on the panel to give depth.
        int iWidth = 0;//그려질 항목의 가로크기
        int iDistance = 0;//그려지는 컬럼간의 여백크기
        Axis axis = new Axis(Axis.HORIZONTAL,values); //1-1.축그리기
        ArrayList coords = null; //1-2.각컴포넌트의 좌표값을 얻는다.
        ArrayList[] pixel = null; //1-3.각컴포넌트의 크기을 얻는다.
        int iAddPosition = 0;
        axis.setKind(0);
        //그리기에 필요한 값계산
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        back.setAxisY(axis.getAxisY());
        pixel = axis.getPixel();
        coords = axis.getCoords();
        // The face width is capped at 20 px. iDistance is set only when the cap applies and
        // centres the face plus its depth within the column. For example, divValue 60 and depth 8
        // give (60 - 28) / 2 = 16, otherwise iDistance stays 0.
        iWidth = (int)axis.getDivValue() - values.getChartInterval();
        if(iWidth > 20){
            iWidth = 20;
            iDistance = ((int)axis.getDivValue() - (iWidth + values.getChartDepth()))/2;
        }
        //그리기
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < values.getChartColumnCount(); j++) {
                // When the data file name is "membervisit", the row's z-axis label is used for the
                // tooltip label. Otherwise the x-axis label is used, indexed as in
                // bar2DCompareReDraw.
                if(dataBean.getFileName().equals("membervisit"))
                    bar3D[i][j].drawChart(Integer.parseInt(pixel[i].get(j).toString()), 
                            values.getChartDepth(),
                            iWidth, 
                            Draw.COLOR_LIST[i], 
                            dataBean.getDivDataModel()[i][iPosition].get(j),
                            dataBean.getZAxis().get(i).toString(),
                            dataBean.getToolTipHeader()[0], 
                            dataBean.getZAxis().get(i).toString());
                else if(iPosition==0)
                    bar3D[i][j].drawChart(Integer.parseInt(pixel[i].get(j).toString()), 
                            values.getChartDepth(),
                            iWidth, 
                            Draw.COLOR_LIST[i], 
                            dataBean.getDivDataModel()[i][iPosition].get(j),
                            dataBean.getXAxis().get(j).toString(),
                            dataBean.getToolTipHeader()[0], 
                            dataBean.getZAxis().get(i).toString());
                else
                    bar3D[i][j].drawChart(Integer.parseInt(pixel[i].get(j).toString()), 
                            values.getChartDepth(),
                            iWidth, 
                            Draw.COLOR_LIST[i], 
                            dataBean.getDivDataModel()[i][iPosition].get(j),
                            dataBean.getXAxis().get(iPosition*dataBean.getDivDataModel()[i][iPosition-1].size()+j).toString(),
                            dataBean.getToolTipHeader()[0], 
                            dataBean.getZAxis().get(i).toString());
                // The bounds grow by chartDepth in both width and height to hold the side and top
                // faces. Pixel heights are used as given here, without the zero-to-1 clamp.
                bar3D[i][j].setBounds(
                        ((Integer.parseInt(coords.get(j).toString())) + values.getSpaceLeft() + values.getBackDepth()+iDistance-values.getChartDepth()-iAddPosition),
                        (values.getComponentHeight() - (Integer.parseInt(pixel[i].get(j).toString()) + values.getSpaceBottom() + values.getBackDepth() - (values.getChartInterval()/2) - iAddPosition)), 
                        iWidth + values.getChartDepth(),
                        Integer.parseInt(pixel[i].get(j).toString()) + values.getChartDepth());
            }
            // Each row is shifted by depth plus interval, for example depth 8 and interval 4 give
            // offsets 0, 12 and 24. x decreases by the offset and y increases by it, so later rows
            // sit lower and further left.
            iAddPosition += values.getChartDepth() + values.getChartInterval();
        }
        // Rows are added from last to first, and setGlass(false) is called on each bar after it is
        // added.
        for (int i = (values.getChartRowCount()-1); i >= 0; i--) {
            for (int j = (values.getChartColumnCount()-1); j >= 0; j--) {
                chartPanel.add(bar3D[i][j]);
                bar3D[i][j].setGlass(false);
            }
        }    
    }
    /**
     * PIE 2D, 3D - 한페이지인 방식의 재 랜더링 
     * @param chartPanel
     * @param intro
     * @param values
     * @param dataBean
     * @param arPixel
     * @param iColPosition
     */
    public static void introReDraw(ChartPanel chartPanel, IntroComponent intro, Values values, DataBean dataBean, ArrayList arPixel[], int iColPosition ){
        // The component goes in the right margin with a 5 px gap on each side. For example,
        // componentWidth 600 and spaceRight 150 give x = 455 and width 140, ending at 595. Its
        // height matches the plot area.
        int iWidth = values.getSpaceRight() - 10;
        int iHeight = values.getAxisHeight();
        // It receives the whole x-axis list and every row's pixel list, but only row 0 of the data
        // for page iColPosition.
        intro.drawChart(iWidth, 
                iHeight, 
                dataBean.getXAxis(), 
                arPixel,
                dataBean.getDivDataModel()[0][iColPosition],
                dataBean.getToolTipHeader()[0],
                dataBean.getZAxis().get(0).toString());
        intro.setBounds(values.getComponentWidth() - (values.getSpaceRight() - 5), 
                values.getSpaceTop(),
                values.getSpaceRight() - 10,
                values.getAxisHeight());
        chartPanel.add(intro);
    }
    /**
     * LINE2D - 한페이지인 방식의 재 랜더링 
     * @param chartPanel
     * @param line2D
     * @param point2D
     * @param back
     * @param values
     * @param dataBean
     * @param iPosition
     */
    public static void line2DReDarw(ChartPanel chartPanel, Line2DComponent[] line2D, PointComponent[][] point2D, BackgroundComponent back, Values values, DataBean dataBean, int iPosition) {// 한페이지일때
        // Single-series line using row 0 only, with markers placed first by pointReDarw and then
        // one segment between each pair of neighbouring columns.
        Axis axis = new Axis(Axis.HORIZONTAL,8,values); //1-1.축그리기
        ArrayList coords = null; //1-2.각컴포넌트의 좌표값을 얻는다.
        ArrayList[] pixel = null; //1-3.각컴포넌트의 크기을 얻는다.
        int iHeight = 0;
        int iHeight2 = 0;
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        axis.setKind(8);
        back.setAxisY(axis.getAxisY());
        pixel = axis.getPixel();
        coords = axis.getCoords();
        long lMaxValue = 0;
        pointReDarw(chartPanel, point2D, back, values, dataBean, iPosition, axis);
        // The loop stops one short of the column count because each segment reads column j+1.
        for(int j = 0; j < (values.getChartColumnCount()-1); j++) {
            iHeight = Integer.parseInt(pixel[0].get(j).toString());
            iHeight2 = Integer.parseInt(pixel[0].get(j+1).toString());
            // Both endpoints are clamped from 0 to 1 before drawing, so no segment endpoint has
            // zero height.
            if(iHeight == 0)
                iHeight = 1;
            if(iHeight2 == 0)
                iHeight2 = 1;
            line2D[j].drawChart(iHeight, 
                    iHeight2, 
                    0, 
                    (int)axis.getDivValue(), 
                    Draw.COLOR_LIST[0], 
                    dataBean.getDivDataModel()[0][iPosition].get(j)+","+dataBean.getDivDataModel()[0][iPosition].get(j+1));
            // The bounds height is the higher endpoint, for example 20 and 12 give a negative
            // difference, so 20 is kept.
            lMaxValue = iHeight2 - iHeight;
            if(lMaxValue > 0){
                lMaxValue = iHeight2;                
            }
            else
                lMaxValue = iHeight;
            // The half-column x offset puts the segment's ends at the column centres, where
            // pointReDarw centres the markers.
            line2D[j].setBounds(
                    ((Integer.parseInt(coords.get(j).toString())) + values.getSpaceLeft() + (int)axis.getDivValue()/2), 
                    values.getComponentHeight() - (int)(lMaxValue + values.getSpaceBottom()),
                    (int)axis.getDivValue(),
                    (int)lMaxValue);
        }
        for (int i = (values.getChartColumnCount()-2); i >= 0; i--) {//컴포넌트를 역순으로 추가한다
            chartPanel.add(line2D[i]);
        }
    }
    /**
     * LINE3D - 한페이지인 방식의 재 랜더링 <br>
     * @param chartPanel
     * @param line3D 
     * @param back 
     * @param values 
     * @param dataBean 
     * @param iPosition 
     */
    public static void line3DReDarw(ChartPanel chartPanel, Line3DComponent[][] line3D, BackgroundComponent back, Values values, DataBean dataBean, int iPosition ) {// 2차원 배열
        // 3D line segments for each row, staggered per row in the same way as bar3DReDarw, with
        // pixel heights used unclamped.
        Axis axis = new Axis(Axis.HORIZONTAL,values);
        ArrayList coords = null; //1-2.각컴포넌트의 좌표값을 얻는다.
        ArrayList[] pixel = null; //1-3.각컴포넌트의 크기을 얻는다.
        int iAddPosition = 0;
        axis.setKind(7);
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        back.setAxisY(axis.getAxisY());
        pixel = axis.getPixel();
        coords = axis.getCoords();
        long lMaxValue = 0;
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < (values.getChartColumnCount()-1); j++) {
                line3D[i][j].drawChart(Integer.parseInt(pixel[i].get(j).toString()), 
                        Integer.parseInt(pixel[i].get(j+1).toString()), 
                        (int)axis.getDivValue(),
                        values.getChartDepth(),
                        Draw.COLOR_LIST[i], 
                        dataBean.getDivDataModel()[i][iPosition].get(j)+","+dataBean.getDivDataModel()[i][iPosition].get(j+1));
                // The bounds height is the larger of the two endpoint pixel heights.
                lMaxValue = Integer.parseInt(pixel[i].get(j+1).toString()) - Integer.parseInt(pixel[i].get(j).toString());
                if(lMaxValue > 0)
                    lMaxValue = Integer.parseInt(pixel[i].get(j+1).toString());
                else
                    lMaxValue = Integer.parseInt(pixel[i].get(j).toString());
                // Each dimension gets chartDepth plus 1 extra, so the segment's depth face fits
                // inside the bounds.
                line3D[i][j].setBounds(
                        ((Integer.parseInt(coords.get(j).toString())) + values.getSpaceLeft() + values.getBackDepth() + (int)axis.getDivValue()/2-values.getChartDepth()-iAddPosition), 
                        (values.getComponentHeight() - (int)(lMaxValue  + values.getSpaceBottom() + values.getBackDepth() - values.getChartInterval()/2 - iAddPosition)), 
                        (int)axis.getDivValue()+values.getChartDepth() + 1,
                        (int)lMaxValue+values.getChartDepth() + 1);
            }
            // The per-row shift is chartDepth plus chartInterval, which moves each later row left
            // and down.
            iAddPosition += values.getChartDepth() + values.getChartInterval();
        }
        for (int i = (values.getChartRowCount()-1); i >= 0; i--) {
            for (int j = (values.getChartColumnCount()-2); j >= 0; j--) {
                chartPanel.add(line3D[i][j]);
                line3D[i][j].setGlass(false);
            }
        }
    }
    /**
     * PIE2D - 한페이지인 방식의 재 랜더링 
     * @param chartPanel
     * @param pie2D
     * @param back
     * @param values
     * @param dataBean
     * @param iPosition
     */
    public static void pie2DReDarw(ChartPanel chartPanel, Ell2DComponent[] pie2D, BackgroundComponent back, Values values, DataBean dataBean, int iPosition) {// 한페이지일때
        // 2D pie: every slice component shares the same bounds, and each slice starts where the
        // previous one ended.
        Axis axis = new Axis(Axis.HORIZONTAL,6,values); //1-1.축그리기
        ArrayList[] pixel = null; //1-3.각컴포넌트의 크기을 얻는다.
        ArrayList coords = null; //1-2.각컴포넌트의 좌표값을 얻는다.
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        back.setAxisY(axis.getAxisY());
        axis.setKind(6);
        pixel = axis.getPixel();
        coords = axis.getCoords();
        double dStart = 0;
        // The pie is a circle of axisHeight minus 70, centred in the plot area. For example,
        // axisWidth 400 and axisHeight 300 give a size of 230, dx = 85 and dy = 35. dy is computed
        // from dWidth, which equals dHeight.
        double dWidth = (values.getAxisHeight() - 70);
        double dHeight =(values.getAxisHeight() - 70);
        double dx = ((values.getAxisWidth() - dWidth) / 2);
        double dy = ((values.getAxisHeight() - dWidth) / 2);
        int iHeight = 0;
        for(int j = 0; j < values.getChartColumnCount(); j++) {// 컬럼값을구한다.
            iHeight = Integer.parseInt(pixel[0].get(j).toString());
            if(iHeight == 0)
                iHeight = 0;        
            // The row-0 pixel value is the slice's extent, and dStart is the sum of the extents
            // before it. Colours come from the column index, not the row index.
            pie2D[j].drawChart(dx, dy, dWidth, dHeight, dStart, iHeight, (values.getChartDepth() - values.getChartInterval()), Draw.COLOR_LIST[j], Long.parseLong(dataBean.getDivDataModel()[0][iPosition].get(j).toString()));
            // Every slice covers the whole plot area, offset right by chartDepth.
            pie2D[j].setBounds(values.getSpaceLeft() + values.getChartDepth(), values.getSpaceTop(), values.getAxisWidth(), values.getAxisHeight());
            dStart += iHeight;
        }
        // Unlike the other methods, slices are added in ascending index order.
        for(int j = 0; j < values.getChartColumnCount(); j++) {//컴포넌트를 추가한다
            chartPanel.add(pie2D[j]);
        }
    }
    /**
     * PIE3D - 한페이지인 방식의 재 랜더링 <br>
     * @param chartPanel
     * @param intro
     * @param pie3DTop
     * @param pie3DCenter
     * @param pie3DLeft
     * @param pie3DRight
     * @param pie3DBottom
     * @param back
     * @param values
     * @param dataBean
     * @param iColPosition
     */
    public static void pie3DReDarw(ChartPanel chartPanel, IntroComponent intro, Ell2DComponent[] pie3DTop, Ell3DOutComponent[] pie3DCenter, Ell3DLeftComponent[] pie3DLeft, Ell3DRightComponent[] pie3DRight, Ell2DComponent[] pie3DBottom,  BackgroundComponent back, Values values, DataBean dataBean, int iColPosition) {
        // 3D pie built from five layers of slice components drawn over the same angular ranges,
        // with a right-margin component from introReDraw added before any slice.
        Axis axis = new Axis(Axis.HORIZONTAL,5,values);
        axis.setDivData(dataBean.getDivDataModel(),iColPosition);
        ArrayList[] pixel = axis.getPixel(); //1-3.각컴포넌트의 크기을 얻는다.
        axis.getCoords();

        // The pie size is axisHeight minus 50, and dy is raised by chartDepth to leave room for
        // the side faces below.
        double dWidth = (values.getAxisHeight() - 50);
        double dHeight =(values.getAxisHeight() - 50);
        double dx = ((values.getAxisWidth() - dWidth) / 2);
        double dy = ((values.getAxisHeight() - dWidth) / 2) -  values.getChartDepth();
        introReDraw(chartPanel, intro, values, dataBean, pixel, iColPosition);
        // iStart is an int, so each += narrows the running sum. With extents 90.5 and 90.5, the
        // starts are 0, 90 and then 180.
        int iStart = 0;
        for(int j = 0; j < values.getChartColumnCount(); j++) {// 컬럼값을구한다.                    
            pie3DLeft[j].drawChart(dx, dy, dWidth, dHeight, iStart, Double.parseDouble(pixel[0].get(j).toString()), values.getChartDepth(), Draw.COLOR_LIST[j]);
            pie3DLeft[j].setBounds(values.getSpaceLeft(), values.getSpaceTop(), values.getAxisWidth(), values.getAxisHeight());
            iStart += Double.parseDouble(pixel[0].get(j).toString());
        }
        iStart = 0;
        for(int j = 0; j < values.getChartColumnCount(); j++) {// 컬럼값을구한다.                    
            pie3DRight[j].drawChart(dx, dy, dWidth, dHeight, iStart, Double.parseDouble(pixel[0].get(j).toString()), values.getChartDepth(), Draw.COLOR_LIST[j]);
            pie3DRight[j].setBounds(values.getSpaceLeft(), values.getSpaceTop(), values.getAxisWidth(), values.getAxisHeight());
            iStart += Double.parseDouble(pixel[0].get(j).toString());
        }
        iStart = 0;
        for(int j = 0; j < values.getChartColumnCount(); j++) {// 컬럼값을구한다.                    
            pie3DCenter[j].drawChart(dx, dy, dWidth, dHeight, iStart, Double.parseDouble(pixel[0].get(j).toString()), values.getChartDepth(), Draw.COLOR_LIST[j]);
            pie3DCenter[j].setBounds(values.getSpaceLeft(), values.getSpaceTop(), values.getAxisWidth(), values.getAxisHeight());
            iStart += Double.parseDouble(pixel[0].get(j).toString());
        }
        iStart = 0;
        for(int j = 0; j < values.getChartColumnCount(); j++) {// 컬럼값을구한다.                    
            pie3DTop[j].drawChart(dx, dy, dWidth, dHeight, iStart, Double.parseDouble(pixel[0].get(j).toString()), values.getChartDepth(), Draw.COLOR_LIST[j], Long.parseLong(dataBean.getDivDataModel()[0][iColPosition].get(j).toString()));
            pie3DTop[j].setBounds(values.getSpaceLeft(), values.getSpaceTop(), values.getAxisWidth(), values.getAxisHeight());
            iStart += Double.parseDouble(pixel[0].get(j).toString());
        }
        // Each layer restarts the sum from 0, so the same column's slice covers the same range in
        // every layer.
        iStart = 0;
        for(int j = 0; j < values.getChartColumnCount(); j++) {// 컬럼값을구한다.                    
            // The bottom ellipse is drawn 2 * chartDepth lower than the top ellipse.
            pie3DBottom[j].drawChart(dx, dy+(values.getChartDepth()*2), dWidth, dHeight, iStart, Double.parseDouble(pixel[0].get(j).toString()), values.getChartDepth(), Draw.COLOR_LIST[j], Long.parseLong(dataBean.getDivDataModel()[0][iColPosition].get(j).toString()));
            pie3DBottom[j].setBounds(values.getSpaceLeft(), values.getSpaceTop(), values.getAxisWidth(), values.getAxisHeight());
            iStart += Double.parseDouble(pixel[0].get(j).toString());
        }
        // The top, centre and bottom layers are each added from the highest index down, in that
        // order of layers.
        for(int j = pie3DTop.length-1; j >= 0; j--) {//컴포넌트를 추가한다
            chartPanel.add(pie3DTop[j]);
        }
        for(int j = pie3DCenter.length-1; j >= 0; j--) {//컴포넌트를 추가한다
            chartPanel.add(pie3DCenter[j]);
        }
        for(int j = pie3DBottom.length-1; j >= 0; j--) {//컴포넌트를 추가한다
            chartPanel.add(pie3DBottom[j]);
        }
    }
    /**
     * POINT-3D -  재 랜더링 <br>
     * @param chartPanel
     * @param point3D
     * @param back
     * @param values
     * @param dataBean
     * @param iPosition
     */
    public static void point3DReDarw(ChartPanel chartPanel, PointComponent[][] point3D, BackgroundComponent back, Values values, DataBean dataBean, int iPosition) {
        // 6 px markers for every row and column, staggered per row by chartDepth plus
        // chartInterval, like the 3D bars and lines.
        int iAddPosition = 0;
        Axis axis = new Axis(Axis.HORIZONTAL,values);
        ArrayList coords = null; 
        ArrayList[] pixel = null;
        // This method calls neither setKind nor back.setAxisY, so the axis is used exactly as the
        // constructor and setDivData leave it.
        axis.setDivData(dataBean.getDivDataModel(),iPosition);
        pixel = axis.getPixel(); 
        coords = axis.getCoords(); 
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < values.getChartColumnCount(); j++) {
                // The tooltip label index follows bar2DCompareReDraw: j on the first page,
                // otherwise iPosition times the length of the previous page's row list plus j.
                point3D[i][j].drawChart(6, 
                        6, 
                        Draw.COLOR_LIST[i], 
                        dataBean.getDivDataModel()[i][iPosition].get(j),
                        iPosition==0?dataBean.getXAxis().get(j).toString():dataBean.getXAxis().get(iPosition*dataBean.getDivDataModel()[i][iPosition-1].size()+j).toString(),
                                dataBean.getToolTipHeader()[0], 
                                dataBean.getZAxis().get(i).toString());
                // The marker goes at the column centre, shifted by the row offset, with +3 on x
                // and -3 inside the y sum as small corrections to the 6 px box.
                point3D[i][j].setBounds(
                        ((Integer.parseInt(coords.get(j).toString())) + values.getSpaceLeft() + values.getBackDepth() + (int)axis.getDivValue()/2-values.getChartDepth()-iAddPosition+3), 
                        values.getComponentHeight() - (Integer.parseInt(pixel[i].get(j).toString()) + values.getSpaceBottom() + values.getBackDepth() - (values.getChartInterval()/2)-iAddPosition-3), 
                        6, 6);
            }
            iAddPosition += values.getChartDepth() + values.getChartInterval();
        }
        for (int i = (values.getChartRowCount()-1); i >= 0; i--) {
            for (int j = (values.getChartColumnCount()-1); j >= 0; j--) {
                chartPanel.add(point3D[i][j]);
            }
        }
    }
    /**
     * POINT2D - 한페이지인 방식의 재 랜더링 
     * @param chartPanel
     * @param point2D
     * @param back
     * @param values
     * @param dataBean
     * @param iPosition
     * @param axis
     */
    public static void pointReDarw(ChartPanel chartPanel, PointComponent[][] point2D, BackgroundComponent back, Values values, DataBean dataBean, int iPosition, Axis axis) {
        // The pixels and coordinates come from the caller's Axis, so the markers line up with the
        // bars and segments that the caller places from the same data.
        ArrayList[] pixel = axis.getPixel();
        ArrayList coords = axis.getCoords();
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < values.getChartColumnCount(); j++) {
                // Markers are 11 x 11, coloured by row, with the x-axis label indexed by iPosition
                // times columnCount plus j.
                point2D[i][j].drawChart(11, 11, Draw.COLOR_LIST[i], 
                        dataBean.getDivDataModel()[i][iPosition].get(j),
                        dataBean.getXAxis().get(iPosition*values.getChartColumnCount()+j).toString(),
                        dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(i).toString());
                // Subtracting 5 from x and adding 5 to the height term centres the 11 px box on
                // the column centre and on the data height. For example, coord 100, spaceLeft 40
                // and divValue 50 give x = 160.
                point2D[i][j].setBounds(
                        ((Integer.parseInt(coords.get(j).toString())) + values.getSpaceLeft() + (int)axis.getDivValue()/2-5), 
                        values.getComponentHeight() - (Integer.parseInt(pixel[i].get(j).toString()) + values.getSpaceBottom() + 5),
                        11, 11);
            }
        }
        // Markers are added before the caller adds its lines and bars, from the last row and
        // column down to [0][0].
        for (int i = (values.getChartRowCount()-1); i >= 0; i--) {
            for (int j = (values.getChartColumnCount()-1); j >= 0; j--) {
                chartPanel.add(point2D[i][j]);
            }
        }
    }
    
}
