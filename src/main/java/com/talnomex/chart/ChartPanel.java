/*
 * Builds a Swing chart by placing one absolutely positioned child component per bar, line segment,
 * point, pie face or map marker on a panel with no layout manager. Each chartMakeRun overload
 * loads its input into the DataBean, and dataDivision cuts every series into pages of columns.
 * drawExe then fills the shared ChartValues, creates the components for the current kind, the
 * legend, the top kind-switch bar, the bottom paging bar and finally the background. Page turns,
 * kind switches, model swaps and legend clicks go through drawChange or rowReDraw, which clear the
 * panel and re-place the built arrays through ChartReDraw.
 */
package com.talnomex.chart;

import com.talnomex.chart.biz.Axis;
import com.talnomex.chart.comm.ImageValue;
import com.talnomex.chart.component.BackgroundComponent;
import com.talnomex.chart.component.Bar2DComponent;
import com.talnomex.chart.component.Bar3DComponent;
import com.talnomex.chart.component.Ell2DComponent;
import com.talnomex.chart.component.Ell3DLeftComponent;
import com.talnomex.chart.component.Ell3DOutComponent;
import com.talnomex.chart.component.Ell3DRightComponent;
import com.talnomex.chart.component.IntroButton;
import com.talnomex.chart.component.IntroComponent;
import com.talnomex.chart.component.KoreaComponent;
import com.talnomex.chart.component.Line2DComponent;
import com.talnomex.chart.component.Line3DComponent;
import com.talnomex.chart.component.PointComponent;
import com.talnomex.chart.component.WorldComponent;
import com.talnomex.chart.dm.ChartDataModel;
import com.talnomex.chart.dm.DataBean;
import com.talnomex.chart.event.ChartSelectedEvent;
import com.talnomex.chart.event.ChartSelectedListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>Description:BackgroundComponent 및 차트 출력와 관련된 모든 컴포넌트를 관리하는 대표 컴포넌트 클래스</p>
 * <p>  - 차트 종류에 맞는 컴포넌트 관리 </p>
 * <p>차트 변경 및 리사이징시 컴포넌트 재생성</p>
 */
public class ChartPanel extends JPanel implements Draw, ChartSelectedListener{
    /**
     * 차트 종류
     */
    private int iKind;
    /**
     * 기본 차트 종류
     */
    private int iBaseKind; 
    /**
     * 위치 값[배열위치]
     */
    private int iColPosition;
    /**
     * 위치 값[분할위치]
     */
    private int iRowPosition;
    /**
     * 3D 차트 체크
     */
    private boolean is3D;
    /**
     * index 체크
     */
    private int index;
    /**
     * 차트종류 변경시 깊이값 임시 저장
     */
    private int iDepthTmp;
    /**
     * 차트종류 변경시 간격값 임시 저장
     */
    private int iIntervalTmp;
    /**
     * 버튼 변경 패널
     */
    private JPanel pChange;
    /**
     * 버튼 변경 패널
     */
    private JPanel pBottom;
    /**
     * 막대차트 변경 버튼 컴포넌트
     */
    JButton btnBar;
    /**
     * 꺽은선차트 변경 버튼 컴포넌트
     */
    JButton btnLine;
    /**
     * 원형차트 변경 버튼 컴포넌트
     */
    JButton btnPie;
    /**
     * 가로/세로 변경 버튼 컴포넌트
     */
    JButton btnChange;
    /**
     * 이전 데이터 버튼 컴포넌트
     */
    JButton btnPre;    
    /**
     * 최초 데이터 버튼 컴포넌트
     */
    JButton btnFirst;    
    /**
     * 다음 데이터 버튼 컴포넌트
     */
    JButton btnNext;
    /**
     * 마지막 데이터 버튼 컴포넌트
     */
    JButton btnLast;
    
    /**
     * 데이터 Bean
     */
    private DataBean dataBean;
    /**
     * 배경 컴포넌트
     */
    private BackgroundComponent back;
    /**
     * 설명 컴포넌트
     */
    private IntroComponent intro;
    /**
     * 2D막대 컴포넌트
     */
    private Bar2DComponent[] bar2D;
    /**
     * 2D막대 비교 컴포넌트
     */
    private Bar2DComponent[][] bar2DCompare;
    /**
     * 2D막대 겹침 컴포넌트
     */
    private Bar2DComponent[][] bar2DMerge;
    /**
     * 2D꺽은선 컴포넌트
     */
    private Line2DComponent[] line2D;
    /**
     * 2D포인트 컴포넌트
     */
    private PointComponent[][] point2D;
    /**
     * 3D막대 컴포넌트
     */
    private Bar3DComponent[][] bar3D;
    /**
     * 3D꺽은선 컴포넌트
     */
    private Line3DComponent[][] line3D;
    /**
     * 3D포인트 컴포넌트
     */
    private PointComponent[][] point3D;
    /**
     * 원형 컴포넌트
     */
    private Ell2DComponent[] pie2D;
    /**
     * 3D 원형 상단면 컴포넌트
     */
    private Ell2DComponent[] pie3DTop;
    /**
     * 3D 원형 하단면 컴포넌트
     */
    private Ell2DComponent[] pie3DBottom;
    /**
     * 3D 원형 좌측면 컴포넌트
     */
    private Ell3DLeftComponent[] pie3DLeft;
    /**
     * 3D 원형 우측면 컴포넌트
     */
    private Ell3DRightComponent[] pie3DRight;
    /**
     * 3D 원형 중심면 컴포넌트
     */
    private Ell3DOutComponent[] pie3DCenter;
    /**
     * 한국차트 컴포넌트
     */
    private KoreaComponent[] korea;
    /**
     * 전세계차트 컴포넌트
     */
    private WorldComponent[] world;
    /**
     * 설명버튼 컴포넌트
     */
    private IntroButton[] introButton;
    /**
     * 컴포넌트 객체값 객체
     */
    private ChartValues values;
    /**
     * 컴포넌트들을 저장하기 위한 Map 객체
     */
    private Map hmComponent;
    /**
     * 컴포넌트 이벤트 Listener 객체
     */
    private Vector listener = new Vector();
    
    /**
     * 생성자
     */    
    public ChartPanel() {
        // Asks JPanel for double buffering. A ChartDataModel is created at once so that methods
        // such as setModel can read the current bean's kind before any chartMakeRun has replaced
        // it.
        super( true );
        dataBean = new ChartDataModel();
        values = new ChartValues();
        hmComponent = new HashMap();
        // With no layout manager, every child keeps exactly the rectangle given by its setBounds
        // call. A layout manager would move the bars, points and background away from the pixel
        // positions that the draw methods compute.
        setLayout(null);
        // The panel does not paint its own background. What shows is the BackgroundComponent,
        // added as the last child, together with whatever the parent container paints.
        setOpaque(false);
    }
    
    /**
     * 차트 컴포넌트 생성 메소드(크기 지정)
     * @param model      Data Model Bean
     * @param width  Panel Width
     * @param height Panel Height
     */       
    public void chartMakeRun(DataBean model, int width,int height){
    	//* Data Model Bean 설정
        dataBean = model;
        //* 차트 종류 설정
        iKind = dataBean.getChartKind();     
        //* base 차트 종류설정
        if ( iKind == 0 || iKind == 1 || iKind  == 3 || iKind == 4 || iKind == 2 ) iBaseKind = iKind;     
        //* 차트 행 갯수 설정
        values.setChartRowCount(dataBean.getDataModel().length);
        //* 차트 Width 설정
        values.setComponentWidth(width);      
        //* 차트 Height 설정
        values.setComponentHeight(height);
      //* 차트에나타낼 열 갯수 설정
        values.setChartColumnCount(dataBean.getDefaultColCount());
        //* 데이터 분할 메소드 실행
        dataDivision(dataBean.getDataModel());    
        //* 종류변경시 3D 막대 깊이값
        iDepthTmp = values.getChartDepth();
        //* 종류변경시 3D 막대 간격값
        iIntervalTmp = values.getChartInterval();        
        //* 차트 생성 실행
        drawExe();
    }   
    
    /**
     * 차트 컴포넌트 생성 메소드(차트의 크기가 고정인 경우)
     * @param model Data Model Bean
     */
    public void chartMakeRun(DataBean model){
        // Uses a fixed 540 by 280 pixel chart. The margins, button positions and legend slots that
        // valueSetting, topBackground and bottomBackground derive later are all measured against
        // these two numbers.
        chartMakeRun(model, 540, 280);
    }
    
    /**
     * 차트 컴포넌트 생성 메소드(크기 지정)
     * @param data       Chart Data
     * @param xAxis Chart X축 데이터
     * @param zAxis Chart Z축 데이터
     * @param kind          Chart Specie
     * @param width  Panel Width
     * @param height Panel Height
     */
    public void chartMakeRun(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int kind, int width,int height){
        //* 차트 종류 설위
        iKind = kind;
        //* 차트 행 갯수 설정
        values.setChartRowCount(1);
        //* 차트 Width 설정
        values.setComponentWidth(width);
        //* 차트 Height 설정
        values.setComponentHeight(height);
        //* 차트 Data 설정
        makeDataBean(data, xAxis, zAxis);            
        //* 종류변경시 3D 막대 깊이값
        iDepthTmp = values.getChartDepth();
        //* 종류변경시 3D 막대 간격값
        iIntervalTmp = values.getChartInterval();
        //* 차트 생성 실행
        drawExe();
    }
    
    /**
     * 차트 컴포넌트 생성 메소드(차트의 크기가 고정인 경우)
     * @param data    Chart Data
     * @param xAxis Chart X축 데이터
     * @param zAxis Chart Z축 데이터
     * @param kind     Chart Specie
     */
    public void chartMakeRun(ArrayList[] data, ArrayList xAxis, ArrayList zAxis, int kind){
        // Uses the same fixed 540 by 280 size as the DataBean overload.
        chartMakeRun(data, xAxis, zAxis, kind, 540, 280);
    }
    
    /**
     * Long 어레이 형태로 데이터가 입력되는 경우
     * 차트 컴포넌트 생성 메소드(크기 지정)
     * @param data       Chart Data
     * @param xAxis Chart X축 데이터
     * @param zAxis Chart Z축 데이터
     * @param kind          Chart Specie
     * @param width  Panel Width
     * @param height Panel Height
     */
    public void chartMakeRun(long[][] data, String[] xAxis, String[] zAxis, int kind, int width,int height){
        //* 차트 종류 설위
        iKind = kind;
        //* 차트 행 갯수 설정
        values.setChartRowCount(data.length);
        //* 차트 Width설정
        values.setComponentWidth(width);
        //* 차트 Height설정
        values.setComponentHeight(height);
        
        // Boxes each row of the two-dimensional long array into its own ArrayList of Long, so the
        // ArrayList path shared by all overloads can be used. The outer length becomes the chart
        // row count set just above, and rows may have different lengths.
        ArrayList[] arData = new ArrayList[data.length];
        ArrayList arXAxis;
        ArrayList arZAxis;
        
        arXAxis = new ArrayList(xAxis.length);
        arZAxis = new ArrayList(zAxis.length);
        
        // Copies the values row by row in their original order. Index j in the list stays column j
        // of the series, and dataDivision later relies on that order when it cuts the list into
        // pages.
        for(int i = 0; i < data.length; i++) {
            arData[i] = new ArrayList(data[i].length);
            for(int j = 0;  j < data[i].length; j++) {
                arData[i].add(new Long(data[i][j]));
            }
        }
        
        // Copies the category labels in order. The bar, point and line draw methods read them with
        // the index page times column count plus j.
        for(int i = 0; i < xAxis.length; i++) {
            arXAxis.add(xAxis[i]);
        
        }
        // Copies the series labels in order. introAdd makes one legend button per entry, and
        // tooltips read entry i for series row i.
        for(int i = 0; i < zAxis.length; i++) {
            arZAxis.add(zAxis[i]);
        }
        
        //* 차트 Data 설정
        makeDataBean(arData, arXAxis, arZAxis);
        
        //* 종류변경시 3D 막대 깊이값
        iDepthTmp = values.getChartDepth();
        //* 종류변경시 3D 막대 간격값
        iIntervalTmp = values.getChartInterval();
        //* 차트 생성 실행
        drawExe();
    }
    /**
     * Long 어레이 형태로 데이터가 입력되는 경우
     * 차트 컴포넌트 생성 메소드(차트의 크기가 고정인 경우)
     * @param data    Chart Data
     * @param xAxis Chart X축 데이터
     * @param zAxis Chart Z축 데이터
     * @param kind     Chart Specie
     */
    public void chartMakeRun(long[][] data, String[] xAxis, String[] zAxis, int kind) {
        chartMakeRun(data, xAxis, zAxis, kind, 540, 280);
    }
    /**
     * 1차원 long배열 형태로 데이터가 입력되는 경우
     * 차트 컴포넌트 생성 메소드(크기 지정)
     * @param data       Chart Data
     * @param xAxis Chart X축 데이터
     * @param zAxis Chart Z축 데이터
     * @param kind          Chart Specie
     * @param width  Panel Width
     * @param height Panel Height
     */
    public void chartMakeRun(long[] data, String[] xAxis, String[] zAxis, int kind, int width,int height){
        //* 차트 종류 설위
        iKind = kind;
        //* 차트 행 갯수 설정
        values.setChartRowCount(1);
        //* 차트 Width설정
        values.setComponentWidth(width);
        //* 차트 Height설정
        values.setComponentHeight(height);
        
        // Wraps the single series as row 0 of a one-element array, matching the row count of 1 set
        // above.
        ArrayList[] arData = new ArrayList[1];
        ArrayList arXAxis;
        ArrayList arZAxis;
        
        arXAxis = new ArrayList(xAxis.length);
        arZAxis = new ArrayList(zAxis.length);
        
        // Presizes the list to the number of values, then boxes each long as a Long in order.
        arData[0] = new ArrayList(data.length);
        for(int i = 0; i < data.length; i++) {
        	arData[0].add(new Long(data[i]));
        }
    	
    	// Copies the category labels for the single series in their given order.
    	for(int i = 0; i < xAxis.length; i++) {
            arXAxis.add(xAxis[i]);
        
        }
        // Copies the series labels. They become the legend buttons, one per entry, just as in the
        // two-dimensional overload.
        for(int i = 0; i < zAxis.length; i++) {
            arZAxis.add(zAxis[i]);
        }
        
        //* 차트 Data 설정
        makeDataBean(arData, arXAxis, arZAxis);
        
        //* 종류변경시 3D 막대 깊이값
        iDepthTmp = values.getChartDepth();
        //* 종류변경시 3D 막대 간격값
        iIntervalTmp = values.getChartInterval();
        //* 차트 생성 실행
        drawExe();
    }
    /**
     * 1차원 long배열 형태로 데이터가 입력되는 경우
     * 차트 컴포넌트 생성 메소드(차트의 크기가 고정인 경우)
     * @param data    Chart Data
     * @param xAxis Chart X축 데이터
     * @param kind     Chart Specie
     */
     public void chartMakeRun(long[] data, String[] xAxis, int kind) {
        // Supplies a one-element z-axis array, so the code that reads getZAxis().get(0) for
        // tooltips and the legend finds an entry even though the caller gave no series name.
        chartMakeRun(data, xAxis, new String[] { "" }, kind, 540, 280);
    }
    
    /**
     * 차트 선택 이벤트 처리 메소드
     */
    public void chartSelectedHandler(ChartSelectedEvent event, int index) {
        // Legend and slice selections are ignored for the bean named "GeneralStatistics". This
        // bean must return a non-null file name here, because equals is called on the result.
        if( dataBean.getFileName().equals("GeneralStatistics") )  return; 
        // The row index goes into a field because the Runnable below reads it later through
        // ChartPanel.this. Only the latest index is kept when several events queue up before the
        // runnable runs.
        this.index = index;
        // State 0 asks for a single series to be emphasised, so rowReDraw runs later on the event
        // thread. State 1 asks for an immediate full redraw of the current page through
        // drawChange.
        if( event.getState() == 0 ) {
            Runnable runner = new Runnable() {
                public void run() {
                    rowReDraw(ChartPanel.this.index);
                    repaint();
                }
            };
            // Defers the row redraw until the current event has finished. The redraw removes every
            // child, which can include the legend button that raised this event.
            SwingUtilities.invokeLater( runner );
        }else if( event.getState() == 1 ) {
            drawChange();
        }
    }
    
    
    /**********************************************************************************************
     * 전송데이터를 설정된 데이터크기로 분할하는 메소드
     * @param data    Chart Data
     *************************************************************************************************/
    private void dataDivision(ArrayList[] data) {
        // Errors anywhere in the division are caught below and only printed. In that case the bean
        // keeps its previous page data and column counts.
        try{
            //* 차트종류와 데이터 량에따라 열갯수 변경
            if ( iKind == 6 || iKind == 5 ){
                // Pie kinds show at most 6 slices per page. For example, 9 values give 6 columns,
                // and 4 values give 4 columns.
                if(dataBean.getDataCount() <= 6 ) 
                    values.setChartColumnCount(dataBean.getDataCount());
                else values.setChartColumnCount(6);
            }else {
                // For other kinds the page width is the data count when the data fits within the
                // current column count. Otherwise it is the bean's default column count.
                if(dataBean.getDataCount() <= values.getChartColumnCount()) 
                    values.setChartColumnCount(dataBean.getDataCount());
                else values.setChartColumnCount(dataBean.getDefaultColCount());
            }
                
            //* 확장된 데이터 생성 분할 값 설정을 위한 변수들
            int count = 0, start = 0, end = values.getChartColumnCount(), mod = 0;
            
            //* 데이터 갯수에 따라 분할 범위 갯수 설정변수
            if( data[0].size() < values.getChartColumnCount() ) {
                // When the first row is shorter than one page, a single page is made.
                // ChartDivCount is left at whatever value it already held.
                count = 1;
            }else if ( data[0].size() % values.getChartColumnCount() == 0 ) {
                // Even split, e.g. 12 values with 6 columns give 2 pages of 6.
                count = data[0].size() / values.getChartColumnCount();
                values.setChartDivCount(count); //* 분할 범위 갯수를 외부에서 사용하기위해 설정
            }else {
                // Uneven split, e.g. 14 values with 6 columns give 14/6+1 = 3 pages. mod = 2 makes
                // the last page 2 columns wide, so the page widths are 6, 6 and 2.
                count = data[0].size() / values.getChartColumnCount() + 1;
                values.setChartDivCount(count); //* 분할 범위 갯수를 외부에서 사용하기위해 설정
                mod = data[0].size() % values.getChartColumnCount();
            }
            
            // Holds one width per page. It is rewritten for every row with the same values, since
            // the widths depend only on the size of the first row.
            int[] iColCount = new int[count]; //* 분할 범위 갯수에 따른 컬럼별 갯수를 담을 int형 배열
            
            //* 외부 배열은 차트 Row갯수, 내부 배열은 분할 범위 갯수
            ArrayList[][] arDivData = new ArrayList[data.length][count];

            // Every row is cut with the same page boundaries, taken from row 0. start and end are
            // reset for each row.
            for(int i = 0; i < data.length; i++) {
                start = 0;
                end = values.getChartColumnCount();
                
                //* 내부 베열명확히 생성
                for(int j = 0; j < count; j++) {
                
                    // Only the last page of an uneven split shrinks to the remainder, e.g. from 6
                    // down to 2.
                    if( j == count-1 && mod != 0){
                        end = mod;
                    }
                    iColCount[j] = end;
                    
                    // Each page gets its own list sized to its width, so arDivData[row][page] is
                    // the unit that Axis.setDivData and the component arrays work on.
                    arDivData[i][j] = new ArrayList(end);
                    
                    // Copies indices start through start+end-1. The size check skips indices past
                    // the end of a row that is shorter than row 0, so such pages end up with fewer
                    // entries.
                    for(int k = start; k < (start + end); k++) {
                        if( data[i].size() > k )
                            arDivData[i][j].add( data[i].get(k) );
                    }
                    // Moves to the first index of the next page. The last page uses the reduced
                    // end, but no page follows it.
                    start += end;
                }
            }
            // Page widths go into the bean for valueSetting and drawChange, which read
            // getColumnCount()[iColPosition]. The pages themselves become the divided data model
            // that every draw method reads.
            dataBean.setColumnCount(iColCount);
            dataBean.setDivDataModel(arDivData);
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    
    /**********************************************************************************************
     * 가로 세로 변경시 실행되는 메소드
     *************************************************************************************************/
    private void drawChange() {
        // Clears every child, then re-adds the top and bottom bars that an earlier drawExe built.
        // pChange and pBottom must therefore exist, which holds only for kinds whose drawExe case
        // called topBackground and bottomBackground.
        this.removeAll();
        this.add( pChange );
        this.add( pBottom );
        // Narrows the column count to the width of the current page before margins and depth are
        // recomputed. For example, the last page of a 6, 6, 2 split is drawn with 2 columns.
        values.setChartColumnCount(dataBean.getColumnCount()[iColPosition]);
        // Margins, row count and depth are refreshed first, then the background is redrawn. This
        // matters because each ChartReDraw call below receives the same values and back objects.
        valueSetting( is3D );
        backDraw( is3D );
        // Kind 6 redraws only the background and legend here. Kinds 9, 10 and any unknown
        // kind throw IllegalArgumentException.
        switch (iKind) {
            // Each case re-places the component arrays built by the matching drawExe branch, so
            // those arrays must already exist for this kind. Kind 11 instead rebuilds its bars and
            // lines from scratch.
            case 0:
            	ChartReDraw.bar3DReDarw(this, bar3D, back, values, dataBean, iColPosition);
            	break;
            case 1:
            	ChartReDraw.bar2DReDarw(this, bar2D, back, values, dataBean, iColPosition);
            	break;
            case 2:
                ChartReDraw.bar2DCompareReDraw(this, bar2DCompare, back, values, dataBean, iColPosition);
                break;
            case 3:
                ChartReDraw.bar2DBarLineReDraw(this, bar2D, line2D, point2D, back, values, dataBean, iColPosition);
                break;
            case 4:
                ChartReDraw.bar2DMergeReDraw(this, bar2DMerge, back, values, dataBean, iColPosition);
                break;
            case 5:
                ChartReDraw.pie3DReDarw(this, intro, pie3DTop, pie3DCenter, pie3DLeft, pie3DRight, pie3DBottom, back, values, dataBean, iColPosition);
                break;
            case 6:
                break;
            case 11:
                barAndLine3DChartDraw();
                break;
            case 7:
                ChartReDraw.point3DReDarw(this, point3D, back, values, dataBean, iColPosition);
                ChartReDraw.line3DReDarw(this, line3D, back, values, dataBean, iColPosition);
                break;
            case 8:
            	ChartReDraw.line2DReDarw(this, line2D, point2D, back, values, dataBean, iColPosition);
                break;
            default:
            	throw new IllegalArgumentException("[BackgroundComponent] [drawRun(int compare)] : not Selected");
        }
        // The legend is rebuilt each time, because removeAll above discarded the previous buttons.
        introAdd(dataBean.getZAxis());
        
        if ( iKind != 6 || iKind != 5 ) {
            back.setYColor(new Color(211,59,39));
            btnChange.setEnabled(false);
        }
        // The background is added last. Swing paints children with higher indices first, so the
        // background ends up beneath every bar, line and button added earlier.
        this.add( back );
        this.repaint();
    }

    
    /**********************************************************************************************
     * 차트를 실행하는 메소드
     *************************************************************************************************/
    private void drawExe() {
        // Every case follows the same order: set is3D, call valueSetting, build the chart
        // components, and add the legend (pies and maps skip it). It then builds the top and
        // bottom bars (maps skip them) and finally draws the background.
        switch (iKind) {
            case 0: 
                is3D = true;
                valueSetting( is3D );
                bar3DChartDraw(); //* 3차원 막대차트
                introAdd(dataBean.getZAxis());
                topBackground();
                bottomBackground();
                backDraw( is3D );
                break;
            case 1:
            	is3D = false;
                valueSetting( is3D );
            	bar2DChartDraw(); //* 2차원 막대차트
                introAdd(dataBean.getZAxis());
                topBackground();
                bottomBackground();
                backDraw( is3D );
                break;
            case 2:
                is3D = false;
                // The compare chart narrows the gap between category groups to 2 pixels before
                // valueSetting and bar2DCompareDraw use it to compute bar widths.
                values.setChartInterval(2);
                valueSetting( is3D );
                bar2DCompareDraw(); //* 2차원 막대비교차트
                introAdd(dataBean.getZAxis());
                // For the "GeneralStatistics" bean the compare chart gets no toolbars. pChange and
                // pBottom are then not created by this call.
                if(!dataBean.getFileName().equals("GeneralStatistics") ){
                    topBackground();
                    bottomBackground();
                }
                backDraw( is3D );
                break;
            case 3:
                is3D = false;
                valueSetting( is3D );
                barAndLineChartDraw(); //* 막대과 꺽은선을 동시에 포함한 차트
                introAdd(dataBean.getZAxis());
                topBackground();
                bottomBackground();
                backDraw( is3D );
                break;
            case 4:
                is3D = false;
                valueSetting( is3D );
                bar2DMergeChartDraw(); //* 2차원 막대 겹침차트
                introAdd(dataBean.getZAxis());
                topBackground();
                bottomBackground();
                backDraw( is3D );
                break;
            case 5:
                is3D = true;
                valueSetting( is3D );
                // Pies add no series legend. pie3DChartDraw and pie2DChartDraw place their own
                // legend panel through introPieAdd.
                pie3DChartDraw(); //* 3차원 원형차트
                topBackground();
                bottomBackground();
                backDraw( is3D );
                break;
            case 6:
                is3D = false;
                valueSetting( is3D );
                pie2DChartDraw(); //* 2차원 원형차트
                topBackground();
                bottomBackground();
                backDraw( is3D );
                break;
            case 7:
                is3D = true;
                valueSetting( is3D );
                line3DChartDraw(); //* 3차원 꺽은선차트
                introAdd(dataBean.getZAxis());
                topBackground();
                bottomBackground();
                backDraw( is3D );
                break;
            case 8:
                is3D = false;
                valueSetting( is3D );
                line2DChartDraw(); //* 2차원 꺽은선차트
                introAdd(dataBean.getZAxis());
                topBackground();
                bottomBackground();
                backDraw( is3D );
                break;
            case 9:
                is3D = false;
                valueSetting( is3D );
                // Map charts build neither toolbar nor legend, only their markers and the
                // background.
                koreaChartDraw(); //* 한국차트
                backDraw( is3D );
                break;
            case 10:
                is3D = false;
                valueSetting( is3D );
                worldChartDraw(); //* 전세계차트 차트
                backDraw( is3D );
                break;
            case 11:
                is3D = true;
                valueSetting( is3D );
                barAndLine3DChartDraw(); //* 3차원 막대 및 꺽은선 차트
                introAdd(dataBean.getZAxis());
                topBackground();
                bottomBackground();
                backDraw( is3D );
                break;
            default:
                throw new IllegalArgumentException("[BackgroundComponent] [drawRun(int compare)] : not Selected");
        }
        // The background goes in after every chart component and toolbar, so it is painted beneath
        // all of them.
        this.add( back );
        // The preferred size tells an enclosing layout the fixed chart size. Without it the panel
        // would report the default size of a container with no layout manager.
        this.setPreferredSize( new Dimension(values.getComponentWidth(), values.getComponentHeight()) );
    }
    
    /**********************************************************************************************
     * 배경을 실행하는 메소드
     *************************************************************************************************/
    private void backDraw(boolean is3D) {
        // The background component is created once and reused by every later redraw and kind
        // switch. drawRun repaints its axes for the current kind and page, and the bounds always
        // cover the full panel.
        if ( back == null ) back = new BackgroundComponent(dataBean, values);
        back.drawRun(this.iKind, is3D, iColPosition);
        back.setBounds(0,0,values.getComponentWidth(), values.getComponentHeight());
    }
    
    /**********************************************************************************************
     * 2D막대 차트를 생성하는 메소드
     *************************************************************************************************/
    private void bar2DChartDraw() {
        // Draws one bar per column of series row 0 on the current page. axis.getPixel gives each
        // bar's height in pixels, and axis.getCoords gives each column's x offset inside the plot
        // area.
        int height;
        Axis axis = new Axis( Axis.HORIZONTAL, 1, values );
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        ArrayList[] arPixel = axis.getPixel();
        ArrayList arCoords = axis.getCoords();
        height = 0;
        bar2D = new Bar2DComponent[values.getChartColumnCount()];
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            bar2D[j] = new Bar2DComponent();
            // A zero pixel height is raised to 1 just below, so an empty value still shows a
            // one-pixel bar that can carry a tooltip.
            height = Integer.parseInt(arPixel[0].get(j).toString());
            //* 그래프가 존재하지 않을시 최소의 막대와 좌표를 지정
            if( height == 0 ) height = 1;
            // The bar's width is the column slot minus the gap. With a 40 pixel slot and a gap of
            // 10 the bar is 30 wide. The category label index adds the page offset iColPosition
            // times the column count to j.
            bar2D[j].drawChart(height, 0, (int)axis.getDivValue()-values.getChartInterval(), COLOR_LIST[0], 
                                     dataBean.getDivDataModel()[0][iColPosition].get(j), dataBean.getXAxis().get(iColPosition*values.getChartColumnCount()+j).toString(), dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(0).toString());
            // x adds half the gap to centre the bar in its slot, 5 pixels in the example above. y
            // puts the bar's base spaceBottom pixels above the panel bottom: with height 100,
            // spaceBottom 60 and panel height 280, the bar spans y 120 to 220.
            bar2D[j].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+values.getChartInterval()/2, values.getComponentHeight()-(height+values.getSpaceBottom()),((int)axis.getDivValue()-values.getChartInterval()),height);
        }
        // Adding in reverse order gives bar 0 the highest index, so where neighbouring bounds
        // overlap, later columns paint above earlier ones.
        for( int i=bar2D.length-1; i>=0; i--) {
        	add(bar2D[i]);
        }
    }
    
    /**********************************************************************************************
     * 2D막대 비교차트를 생성하는 메소드
     *************************************************************************************************/
    private void bar2DCompareDraw() {
        // Places one bar per series side by side inside each column slot, so the series can be
        // compared per category.
        Axis axis;
        ArrayList arCoords = null; 
        ArrayList[] arPixel = null;
        int width, height,addXCoord;
        axis = new Axis( Axis.HORIZONTAL, 2, values );
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        arPixel = axis.getPixel();
        arCoords = axis.getCoords();
        addXCoord = 0;
        // Each bar gets an equal share of the slot minus the gap, capped at 10 pixels. A 60 pixel
        // slot with 3 series and a gap of 2 gives 18, which the cap reduces to 10.
        width = (int)axis.getDivValue() / values.getChartRowCount() - values.getChartInterval();
        if ( width > 10 ) width = 10;
        height = 0;
        bar2DCompare = new Bar2DComponent[values.getChartColumnCount()][values.getChartRowCount()];

        for(int j = 0; j < values.getChartColumnCount(); j++) {
            addXCoord = 0;
            for(int i = 0; i < values.getChartRowCount(); i++) {
                height = Integer.parseInt(arPixel[i].get(j).toString());
                if( height == 0 ) height = 1;
                //* 막대비교차트 생성
                bar2DCompare[j][i] = new Bar2DComponent();
                bar2DCompare[j][i].drawChart(height, 0, width, COLOR_LIST[i], 
                                                      dataBean.getDivDataModel()[i][iColPosition].get(j), dataBean.getXAxis().get(iColPosition*values.getChartColumnCount()+j).toString(),dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(i).toString());
                // The group of bars is centred in its slot. In the example the group is 30 wide,
                // so it starts (60-30)/2 = 15 pixels in. addXCoord then moves each following
                // series one bar width to the right. backDepth shifts the bars clear of the
                // background's depth edge.
                bar2DCompare[j][i].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+values.getBackDepth()+(((int)axis.getDivValue()-width*values.getChartRowCount())/2)+addXCoord,
                                             values.getComponentHeight()-(height+values.getSpaceBottom()+values.getBackDepth()), width, height);
                addXCoord = addXCoord+width;
            }
        }
        
        // Columns and series are added in reverse, so the first column's first series ends up with
        // the highest index, painted first and therefore lowest.
        for( int i=values.getChartColumnCount()-1; i>=0; i--) {
        	for( int j=values.getChartRowCount()-1; j>=0; j--) {
        		add(bar2DCompare[i][j]); 
        	}
        }
    }
    
    /**********************************************************************************************
     * 2D막대 겹침차트를 생성하는 메소드
     *************************************************************************************************/
    private void bar2DMergeChartDraw() {
        // Stacks the series on top of each other in each column, so each column's total height is
        // the sum of its series heights.
        Axis axis;
        ArrayList arCoords = null; 
        ArrayList[] arPixel = null;
        int width, height, addXCoord, addHeight;
        axis = new Axis( Axis.HORIZONTAL, 4, values );
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        // The Y axis from the first setDivData pass is stored in the bean before the data is set
        // again. The pixel heights read below come from the second pass.
        dataBean.setYAxis(axis.getAxisY());
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        arPixel = axis.getPixel();
        arCoords = axis.getCoords();
        addHeight = addXCoord = 0;
        height = 0;
        // All stacked segments share one width: the column slot minus the gap.
        width = (int)axis.getDivValue()-values.getChartInterval();
        bar2DMerge = new Bar2DComponent[values.getChartColumnCount()][values.getChartRowCount()];
        
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            addXCoord = 0;
            // The stack offset restarts at zero for every column.
            addHeight = 0;
            for(int i = 0; i < values.getChartRowCount(); i++) {
                bar2DMerge[j][i] = new Bar2DComponent();
                height = Integer.parseInt(arPixel[i].get(j).toString());
                if( height == 0 ) height = 1;
                bar2DMerge[j][i].drawChart(height, 0, width, COLOR_LIST[i], 
                                                     dataBean.getDivDataModel()[i][iColPosition].get(j), dataBean.getXAxis().get(iColPosition*values.getChartColumnCount()+j).toString(),dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(i).toString());
                // Each segment's base is raised by the heights of the series below it. Heights 30
                // and 20 put the second segment's base 30 pixels above the first one's.
                bar2DMerge[j][i].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+values.getBackDepth()+(values.getChartInterval()/2)+addXCoord,values.getComponentHeight()-(height+values.getSpaceBottom()+values.getBackDepth()+addHeight), width, height);
                // The offset grows by the unadjusted pixel height, so an empty series raised to a
                // one-pixel stub does not push the segments above it upward.
                addHeight += Integer.parseInt(arPixel[i].get(j).toString());
            }
            addXCoord += width;
        }
        
        for( int i=values.getChartColumnCount()-1; i>=0; i--) {
        	for( int j=values.getChartRowCount()-1; j>=0; j--) {
        		add(bar2DMerge[i][j]);
        	}
        }
    }
    
    /**********************************************************************************************
     * 3차원 막대차트를 생성하는 메소드
     *************************************************************************************************/
    private void bar3DChartDraw() {
        // Draws 3D bars for every series. Each later series row is shifted by iAddPosition (depth
        // plus gap per row) left in x and down in y, so the rows appear one behind another.
        int iAddPosition = 0;
        Axis axis = new Axis( Axis.HORIZONTAL, 0, values );
        int width = 0, center = 0;
        ArrayList arCoords = null; 
        ArrayList[] arPixel = null; 
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        arPixel = axis.getPixel();
        arCoords = axis.getCoords();
        bar3D = new Bar3DComponent[values.getChartRowCount()][values.getChartColumnCount()];
        // The bar's face is the slot minus the gap, capped at 20 pixels. Only when capped is
        // center set to half the leftover room. A 50 pixel slot, gap 10 and depth 6 give width 20
        // and center (50-26)/2 = 12.
        width = (int)axis.getDivValue()-values.getChartInterval();
        if ( width > 20 ) {
            width = 20;
            center = ((int)axis.getDivValue() - (width+values.getChartDepth()))/2;
        }
        
        for(int i = 0; i < values.getChartRowCount(); i++) {
            String[] sHeaderName2 = null;
            for(int j = 0; j < values.getChartColumnCount(); j++) {
                String name = "";
                String headerName1 = "";
                String headerName2 = "";
                //* 날짜를 추출하는 모듈
                if(dataBean.getFileName() != null ){
                	if(dataBean.getFileName().equals("timeData_Week.xml") || dataBean.getFileName().equals("membervisit")){
                        name = dataBean.getZAxis().get(i).toString();
                    }else {
                        name = dataBean.getXAxis().get(j).toString();
                    }	
                    headerName1 = dataBean.getToolTipHeader()[0];
                    if(dataBean.getFileName().equals("timeData_Week.xml")){
                        headerName2 = "전송량(KByte)";
                    } else if(dataBean.getFileName().equals("membervisit")) {
                        // For "membervisit" the second tooltip header is a comma-separated list
                        // with one entry per column. It must hold at least as many entries as the
                        // page has columns, because sHeaderName2[j] is indexed by column below.
                        headerName2 = dataBean.getToolTipHeader()[1];
                        sHeaderName2 = headerName2.split(",");
                    } else {
                        headerName2 = dataBean.getZAxis().get(i).toString();
                    }
                }else {
                    headerName1 = dataBean.getToolTipHeader()[0];
                	name = dataBean.getXAxis().get(j).toString();
                	headerName2 = dataBean.getZAxis().get(i).toString();
                }
                
                bar3D[i][j] = new Bar3DComponent();
                Object obj = dataBean.getDivDataModel()[i][iColPosition].get(j);
                long ldtol;
                
                if( obj instanceof Double) {
                    Double d = (Double)obj;
                    ldtol = d.longValue();                    
                }else if( obj instanceof Date ){
                    Date t = (Date)obj;
                    ldtol = t.getTime();
                }else {
                    ldtol = Long.parseLong( obj.toString() );
                }
                
                // The "membervisit" bean gets the per-column header taken from the split list.
                // Every other bean gets the single header chosen above.
                if("membervisit".equals(dataBean.getFileName())) {
                    bar3D[i][j].drawChart(Integer.parseInt(arPixel[i].get(j).toString()), values.getChartDepth(), width, COLOR_LIST[i], 
                    obj, name, headerName1, sHeaderName2[j]);
                } else {
                    bar3D[i][j].drawChart(Integer.parseInt(arPixel[i].get(j).toString()), values.getChartDepth(), width, COLOR_LIST[i], 
                    obj, name, headerName1, headerName2);
                }
                // The bounds are widened and heightened by the chart depth so the side and top
                // faces fit inside. For the same reason x subtracts the depth and the row offset,
                // while y adds the row offset.
                bar3D[i][j].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+values.getBackDepth()+center-values.getChartDepth()-iAddPosition, 
                                      values.getComponentHeight()-(Integer.parseInt(arPixel[i].get(j).toString())+values.getSpaceBottom()+values.getBackDepth()-values.getChartInterval()/2-iAddPosition), 
                                      width+values.getChartDepth(), Integer.parseInt(arPixel[i].get(j).toString())+values.getChartDepth());
            }
            // The diagonal offset grows by depth plus gap for each series, e.g. 6+10 = 16 pixels
            // per row.
            iAddPosition += values.getChartDepth()+values.getChartInterval();
        }

        // Rows are added last to first, so the first series row gets the highest indices and
        // paints first. Later rows, shifted down and left, paint over it.
        for( int i=values.getChartRowCount()-1; i>=0; i--) {
            for( int j=values.getChartColumnCount()-1; j>=0; j--) {
                add(bar3D[i][j]);
            }
        }        
    }
    
    /**********************************************************************************************
     * 막대 및 꺽은선차트를 생성하는 메소드
     *************************************************************************************************/
    private void barAndLine3DChartDraw() {
        // Draws series row 0 as 3D bars and series row 1 as line segments over them. valueSetting
        // fixes the row count at 2 for kind 11.
        Axis axis = new Axis( Axis.HORIZONTAL, 11, values );
        ArrayList arCoords = null; 
        ArrayList[] arPixel = null;
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        arPixel = axis.getPixel();
        arCoords = axis.getCoords();
        long lMaxValue = 0;
        int width = (int)axis.getDivValue(), height1 = 0, height2 = 0;
        // The point markers are created and added before the bars and lines, so they get lower
        // indices and paint above both.
        pointChartDraw();
        // One bar per column, but only columns minus one segments, since each segment joins column
        // j to column j+1.
        bar3D = new Bar3DComponent[1][values.getChartColumnCount()];
        line3D = new Line3DComponent[1][values.getChartColumnCount()-1];
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < values.getChartColumnCount(); j++) {
                if(i == 0) {
                    height1 = Integer.parseInt(arPixel[i].get(j).toString());
                    if( height1 == 0 ) height1 = 1;
                    bar3D[0][j] = new Bar3DComponent();
                    bar3D[0][j].drawChart(height1, values.getChartDepth(), width-values.getChartInterval(), COLOR_LIST[i], 
                                                              dataBean.getDivDataModel()[i][iColPosition].get(j), dataBean.getXAxis().get(iColPosition*values.getChartColumnCount()+j).toString(),dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(i).toString());
                    bar3D[0][j].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+values.getBackDepth()+values.getChartInterval()/2, 
                        values.getComponentHeight()-(height1+values.getSpaceBottom()+values.getBackDepth()), (width-values.getChartInterval()), height1);
                }else {
                    // For the line series the last column starts no segment, so the inner loop
                    // stops there.
                    if ( j == values.getChartColumnCount() - 1 ) break;
                    height1 = Integer.parseInt(arPixel[i].get(j).toString());
                    height2 = Integer.parseInt(arPixel[i].get(j+1).toString());
                    // Only the end height is raised to 1 when it is zero. The start height is used
                    // as Axis gave it.
                    if( height2 == 0 ) height2 = 1;
                    line3D[0][j] = new Line3DComponent();
                    line3D[0][j].drawChart(height1, height2,
                                                       (int)axis.getDivValue(),values.getChartDepth(), COLOR_LIST[i], dataBean.getDivDataModel()[i][iColPosition].get(j)+","+dataBean.getDivDataModel()[i][iColPosition].get(j+1));
                    // The segment's bounds must be as tall as the higher end: heights 40 and 70
                    // give 70, heights 70 and 40 also give 70.
                    lMaxValue = height2-height1;
                    if ( lMaxValue > 0 ) lMaxValue =  height2;
                    else lMaxValue = height1;                    
                    // Segments start half a slot to the right, so they run from the centre of
                    // column j to the centre of column j+1, where the point markers sit.
                    line3D[0][j].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+(int)axis.getDivValue()/2,
                                                      values.getComponentHeight()-((int)lMaxValue+values.getSpaceBottom()), (int)axis.getDivValue(), (int)lMaxValue);
                }
            }
        }
        
        // The lines are added before the bars, so the lines paint above the bars they cross.
        for( int i=line3D[0].length-1; i>=0; i--) {
            add(line3D[0][i]);
        }
        for( int i=bar3D[0].length-1; i>=0 ; i--) {
            add(bar3D[0][i]);
        }
    }
    
    /**********************************************************************************************
     * 막대 및 2D꺽은선차트를 생성하는 메소드
     *************************************************************************************************/
    private void barAndLineChartDraw() {
        // Draws series row 0 as flat bars and series row 1 as flat line segments. valueSetting
        // sets the row count to 2 for kind 3.
        Axis axis = new Axis( Axis.HORIZONTAL, 3, values );
        ArrayList arCoords = null; 
        ArrayList[] arPixel = null;
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        arPixel = axis.getPixel();
        arCoords = axis.getCoords();
        long lMaxValue = 0;
        int width = (int)axis.getDivValue(), height1 = 0, height2 = 0;
        // The point markers are added first and so paint above the bars and segments added below.
        pointChartDraw();
        bar2D = new Bar2DComponent[values.getChartColumnCount()];        
        line2D = new Line2DComponent[values.getChartColumnCount()-1];
        
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < values.getChartColumnCount(); j++) {
                // Unlike the 3D variant, both ends of a segment are raised to 1 when zero: height1
                // here and height2 further down.
                height1 = Integer.parseInt(arPixel[i].get(j).toString());
                if( height1 == 0 ) height1 = 1;
                if(i == 0) {
                    bar2D[j] = new Bar2DComponent();
                    bar2D[j].drawChart(height1, 0, width-values.getChartInterval(), COLOR_LIST[i], 
                                                              dataBean.getDivDataModel()[i][iColPosition].get(j), dataBean.getXAxis().get(iColPosition*values.getChartColumnCount()+j).toString(),dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(i).toString());
                    bar2D[j].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+values.getBackDepth()+values.getChartInterval()/2, 
                        values.getComponentHeight()-(height1+values.getSpaceBottom()+values.getBackDepth()), (width-values.getChartInterval()), height1);
                }else {
                    // The last column of the line series has no next column to connect to, so no
                    // segment is made for it.
                    if ( j == values.getChartColumnCount() - 1 ) break;
                    height2 = Integer.parseInt(arPixel[i].get(j+1).toString());
                    if( height2 == 0 ) height2 = 1;
                    line2D[j] = new Line2DComponent();
                    line2D[j].drawChart(height1, height2, 0, 
                                                       (int)axis.getDivValue(), COLOR_LIST[i], dataBean.getDivDataModel()[i][iColPosition].get(j)+","+dataBean.getDivDataModel()[i][iColPosition].get(j+1));
                    // The bounds height is the larger end height, as in the 3D variant. Both
                    // segment types start at the centre of their column slot.
                    lMaxValue = height2-height1;
                    if ( lMaxValue > 0 ) lMaxValue =  height2;
                    else lMaxValue = height1;                    
                    line2D[j].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+(int)axis.getDivValue()/2,
                                                      values.getComponentHeight()-((int)lMaxValue+values.getSpaceBottom()), (int)axis.getDivValue(), (int)lMaxValue);
                }
            }
        }
        
        // The segments are added before the bars so that lines paint over bars.
        for( int i=line2D.length-1; i>=0; i--) {
        	add(line2D[i]);
        }
        for( int i=bar2D.length-1; i>=0 ; i--) {
        	add(bar2D[i]);
        }
        
    }
    
    /**********************************************************************************************
     * 하단 부분을 생성하는 메소드
     *************************************************************************************************/
    private void bottomBackground() {
        // Builds the 20 pixel paging bar at the bottom. The five buttons start with their normal
        // "_o" icons, and the mouse listeners swap in hover and pressed icons.
        pBottom = new JPanel(null){
             public void paintComponent(Graphics g) {
                 super.paintComponent(g);
                 Graphics2D g2 = (Graphics2D)g;
                 g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                 g2.setColor(getBackground());
                 g2.fillRect(0,0,this.getWidth(),this.getHeight());
             }
         };
         btnFirst = new JButton( ImageValue.getInstance().iconFirst_o );
         btnPre = new JButton( ImageValue.getInstance().iconPre_o );
         btnLast = new JButton( ImageValue.getInstance().iconLast_o );
         btnNext = new JButton( ImageValue.getInstance().iconNext_o );
         btnChange = new JButton( ImageValue.getInstance().iconChange_o );
        
        //* 페이징처리
        if ( iKind != 5 && iKind != 6 ) {
           btnFirst.setEnabled(false);
           btnPre.setEnabled(false);
           btnChange.setEnabled(false);
        }else {   
            setPagingButtonEnable(false);
            btnChange.setEnabled(false);
        }
        
        //* 페이징 처리 버튼 
        if ( values.getChartDivCount() <= 1 ) {
            setPagingButtonEnable(false);
        }
        
        // The buttons sit at offsets 0, 24, 46, 68 and 90, which span about 106 pixels.
        // Subtracting 105 and halving centres them: a 540 pixel panel puts the first button at x
        // 217.
        int center = ((values.getComponentWidth()-105)/2);
        btnFirst.setBorder(BorderFactory.createEmptyBorder());
        btnPre.setBorder(BorderFactory.createEmptyBorder());
        btnLast.setBorder(BorderFactory.createEmptyBorder());
        btnNext.setBorder(BorderFactory.createEmptyBorder());
        btnChange.setBorder(BorderFactory.createEmptyBorder());
        
        btnFirst.setBounds(center,2,16,16);
        btnPre.setBounds(center+24,2,16,16);
        btnNext.setBounds(center+46,2,16,16);
        btnLast.setBounds(center+68,2,16,16);
        btnChange.setBounds(center+90,2,16,16);
        
        
        // The bar runs along the bottom 20 pixels, full width. It overlaps the lower part of the
        // bottom margin that valueSetting reserves.
        pBottom.setBounds(0,values.getComponentHeight()-20,values.getComponentWidth(),20);
        pBottom.setBackground(new Color(58,110,165));
        
        // Jumps to page 0 and redraws it. Paging is ignored for pies and single-page data. First
        // and Previous are then disabled, while Next and Last are enabled.
        btnFirst.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5 ) return;
                iColPosition = 0;
                listener.removeAllElements();
                removeAll();
                drawChange();
                btnFirst.setEnabled(false);
                btnPre.setEnabled(false);
                btnNext.setEnabled(true);
                btnLast.setEnabled(true);
                repaint();
                revalidate();
            }
        });
        
        // Steps back one page when not already on page 0. Reaching page 0 disables First and
        // Previous. The guard also ignores pies and beans whose data count is 1.
        btnPre.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if ( iKind == 6 || iKind == 5 || dataBean.getDataCount() == 1 ) return;
                if ( iColPosition != 0 ){
                    iColPosition -= 1;
                    listener.removeAllElements();
                    removeAll();
                    drawChange();
                    if (iColPosition == 0) {
                        btnFirst.setEnabled(false);
                        btnPre.setEnabled(false);
                    }
                    btnNext.setEnabled(true);
                    btnLast.setEnabled(true);
                    repaint();
                }
            }
        });
        
        // Steps forward while the current page is not the last one, e.g. pages 0 to 2 when
        // ChartDivCount is 3. Reaching the last page disables Next and Last.
        btnNext.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if ( iKind == 6 || iKind == 5 || dataBean.getDataCount() == 1  ) return;
                if ( iColPosition != values.getChartDivCount()-1  ) {
                    iColPosition += 1;
                    listener.removeAllElements();
                    removeAll();
                    drawChange();
                    if (iColPosition == values.getChartDivCount()-1) {
                        btnNext.setEnabled(false);
                        btnLast.setEnabled(false);
                    }
                    btnFirst.setEnabled(true);
                    btnPre.setEnabled(true);
                    repaint();
                    revalidate();
                }
            }
        });
        
        // Jumps to the last page, e.g. page 2 of 3. drawChange clears and rebuilds the children
        // itself, so this handler needs no removeAll of its own.
        btnLast.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                if (values.getChartDivCount() == 1 || iKind == 6 || iKind == 5 ) return;
                iColPosition = values.getChartDivCount()-1;
                drawChange();
                btnNext.setEnabled(false);
                btnLast.setEnabled(false);
                btnFirst.setEnabled(true);
                btnPre.setEnabled(true);
                repaint();
                revalidate();
            }
        });
        
        // Redraws the current page in place through drawChange.
        btnChange.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                drawChange();
            }
        });
        
        // Icon swaps are skipped whenever paging does not apply, so a disabled button keeps its
        // normal icon on hover and press.
        btnFirst.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5 ) return;
                btnFirst.setIcon( ImageValue.getInstance().iconFirst );
            }
            public void mouseExited(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5 ) return;
                btnFirst.setIcon( ImageValue.getInstance().iconFirst_o );
            }       
            public void mousePressed(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5 ) return;
                btnFirst.setIcon( ImageValue.getInstance().iconFirst_p );
            }
            public void mouseReleased(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5) return;
                btnFirst.setIcon( ImageValue.getInstance().iconFirst_o );
            }
        });
        
        btnPre.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                // This button's icon guard checks only the data count. Its release handler also
                // checks for a single page.
                if ( dataBean.getDataCount() == 1) return;
                    btnPre.setIcon( ImageValue.getInstance().iconPre ); 
            }
            public void mouseExited(MouseEvent e) {
                if ( dataBean.getDataCount() == 1) return;
                btnPre.setIcon( ImageValue.getInstance().iconPre_o );
            }       
            public void mousePressed(MouseEvent e) {
                if ( dataBean.getDataCount() == 1) return;
                btnPre.setIcon( ImageValue.getInstance().iconPre_p );
            }
            public void mouseReleased(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || dataBean.getDataCount() == 1) return;
                btnPre.setIcon( ImageValue.getInstance().iconPre_o );
            }
        });
        
        btnNext.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5 ) return;
                btnNext.setIcon( ImageValue.getInstance().iconNext );
            }
            public void mouseExited(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5) return;
                btnNext.setIcon( ImageValue.getInstance().iconNext_o );
            }       
            public void mousePressed(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5) return;
                btnNext.setIcon( ImageValue.getInstance().iconNext_p );
            }
            public void mouseReleased(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5 ) return;
                btnNext.setIcon( ImageValue.getInstance().iconNext_o );
            }
        });
        
        btnLast.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5) return;
                btnLast.setIcon( ImageValue.getInstance().iconLast );
            }
            public void mouseExited(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5 ) return;
                btnLast.setIcon( ImageValue.getInstance().iconLast_o );
            }       
            public void mousePressed(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5) return;
                btnLast.setIcon( ImageValue.getInstance().iconLast_p );
            }
            public void mouseReleased(MouseEvent e) {
                if ( values.getChartDivCount() == 1 || iKind == 6 || iKind == 5 ) return;
                btnLast.setIcon( ImageValue.getInstance().iconLast_o );
            }
        });
        
        // The Change button's icons are swapped without any guard.
        btnChange.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                btnChange.setIcon( ImageValue.getInstance().iconChange );
            }
            public void mouseExited(MouseEvent e) {
                btnChange.setIcon( ImageValue.getInstance().iconChange_o );
            }       
            public void mousePressed(MouseEvent e) {
                btnChange.setIcon( ImageValue.getInstance().iconChange_p );
            }
            public void mouseReleased(MouseEvent e) {
                btnChange.setIcon( ImageValue.getInstance().iconChange_o );
            }
        });
                
        // The buttons are added to the bar, and the bar to this panel. drawChange later re-adds
        // this same panel after each removeAll.
        pBottom.add(btnFirst);
        pBottom.add(btnPre);
        pBottom.add(btnLast);
        pBottom.add(btnNext);
        pBottom.add(btnNext);
        pBottom.add(btnChange);
        
        add(pBottom);
    }
    
    /**********************************************************************************************
     * 2D선차트를 생성하는 메소드
     *************************************************************************************************/
    private void line2DChartDraw() {
        // Draws series row 0 as a flat line: one marker per column from pointChartDraw and one
        // segment between each pair of neighbouring columns.
        Axis axis = new Axis( Axis.HORIZONTAL, 8, values );
        ArrayList arCoords = null; 
        ArrayList[] arPixel = null;
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        arPixel = axis.getPixel();
        arCoords = axis.getCoords();
        int height1 = 0, height2 = 0;
        // The markers are added before the segments, so each marker paints above the line ends
        // that meet at it.
        pointChartDraw();
        long lMaxValue = 0;
        line2D = new Line2DComponent[values.getChartColumnCount()-1];
        for(int j = 0; j < values.getChartColumnCount()-1; j++) {
            // Each segment joins column j to column j+1, with zero heights raised to 1 at both
            // ends. With 6 columns this gives 5 segments.
            height1 = Integer.parseInt(arPixel[0].get(j).toString());
            height2 = Integer.parseInt(arPixel[0].get(j+1).toString());
            if( height1 == 0 ) height1 = 1;
            if( height2 == 0 ) height2 = 1;
            line2D[j] = new Line2DComponent();
            line2D[j].drawChart(height1, height2, 0, 
                                               (int)axis.getDivValue(), COLOR_LIST[0], dataBean.getDivDataModel()[0][iColPosition].get(j)+","+dataBean.getDivDataModel()[0][iColPosition].get(j+1));
            // The bounds height is the larger end: 20 and 55 give 55. The box then spans from that
            // height down to the baseline.
            lMaxValue = height2-height1;
            if ( lMaxValue > 0 ) lMaxValue =  height2;
            else lMaxValue = height1;                    
            // x starts at the centre of column j, and the box is one slot wide, so the segment
            // ends at the centre of column j+1.
            line2D[j].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+(int)axis.getDivValue()/2,
                                                  values.getComponentHeight()-((int)lMaxValue+values.getSpaceBottom()), (int)axis.getDivValue(), (int)lMaxValue);
        }
        for( int i=line2D.length-1; i>=0; i--) {
            add(line2D[i]);
        }
    }
    
    /**********************************************************************************************
     * 3D선차트를 생성하는 메소드
     *************************************************************************************************/
    private void line3DChartDraw(){
        // Draws a 3D line for every series. Each row is shifted by the same diagonal offset as the
        // 3D bars, so the markers from point3DChartDraw line up with their segments.
        int iAddPosition = 0;
        Axis axis = new Axis( Axis.HORIZONTAL, 7, values );
        ArrayList arCoords = null; 
        ArrayList[] arPixel = null;
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        arPixel = axis.getPixel();
        arCoords = axis.getCoords();
        point3DChartDraw();
        line3D = new Line3DComponent[values.getChartRowCount()][values.getChartColumnCount()-1];
        long lMaxValue = 0;
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < values.getChartColumnCount()-1; j++) {
                line3D[i][j] = new Line3DComponent();
                // Pixel heights are passed as Axis gave them, without the raise to 1 that the flat
                // line uses. The depth gives the segment its ribbon thickness.
                line3D[i][j].drawChart(Integer.parseInt(arPixel[i].get(j).toString()),
                                                   Integer.parseInt(arPixel[i].get(j+1).toString()),
                                                   (int)axis.getDivValue(),values.getChartDepth(), COLOR_LIST[i], dataBean.getDivDataModel()[i][iColPosition].get(j)+","+dataBean.getDivDataModel()[i][iColPosition].get(j+1));
                // The bounds height is the larger end height, recomputed from the pixel list.
                lMaxValue = Integer.parseInt(arPixel[i].get(j+1).toString())-Integer.parseInt(arPixel[i].get(j).toString());
                if ( lMaxValue > 0 ) lMaxValue =  Integer.parseInt(arPixel[i].get(j+1).toString());
                else lMaxValue = Integer.parseInt(arPixel[i].get(j).toString());                    
                // The box is one pixel plus the depth larger in each direction, so the depth face
                // is not clipped. x and y carry the same row offset and depth shift as the
                // markers.
                line3D[i][j].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+values.getBackDepth()+(int)axis.getDivValue()/2-values.getChartDepth()-iAddPosition,
                                       values.getComponentHeight()-((int)lMaxValue+values.getSpaceBottom()+values.getBackDepth()-values.getChartInterval()/2-iAddPosition),
                                       (int)axis.getDivValue()+values.getChartDepth()+1, (int)lMaxValue+values.getChartDepth()+1);
            }
            iAddPosition += values.getChartDepth()+values.getChartInterval();
        }
        
        // The inner loop starts at columns minus 2 because each row has one segment fewer than it
        // has columns.
        for( int i=values.getChartRowCount()-1; i>=0; i--) {
            for( int j=values.getChartColumnCount()-2; j>=0; j--) {
                add(line3D[i][j]);
            }
        }
    }
    
    /**********************************************************************************************
     * 설명차트를 생성하는 메소드
     *************************************************************************************************/
    private void introAdd(ArrayList arIntro) {
        // Builds one legend button per series label and spreads them evenly across the plot width.
        // iDivTmp is each button's slot: 540 pixels minus 60 and 60 margins over 2 rows gives 210.
        introButton = new IntroButton[arIntro.size()];
        int addCoord = values.getSpaceLeft();
        int[] colRGB = new int[3];
        Color color = null;
        int iDivTmp = (values.getComponentWidth()-(values.getSpaceLeft()+values.getSpaceRight())) / values.getChartRowCount();
        int center = 0;
        // Button widths are measured with a 10 point plain dialog font.
        FontMetrics currentMetrics = this.getFontMetrics(new Font("dialog",Font.PLAIN,10));
        for(int i = 0; i < arIntro.size(); i++) {
            // The compare chart gets buttons without selection. Every other kind registers this
            // panel as a listener, so a click reaches chartSelectedHandler.
            if (iKind == 2) {
                introButton[i] = new IntroButton(false);
            }else {
                introButton[i] = new IntroButton(true);
                introButton[i].addChartSelectedListener(this);
            }
            int j = 0;
            // Each COLOR_LIST entry is split on commas into red, green and blue. It must have
            // exactly three integer parts, since colRGB has three slots.
            StringTokenizer st = new StringTokenizer(COLOR_LIST[i], ",");
            while(st.hasMoreTokens()) {
                colRGB[j] = Integer.parseInt(st.nextToken());
                j++;
            }
            color = new Color(colRGB[0], colRGB[1], colRGB[2]);
            
            String cut = dataBean.getZAxis().get(i).toString();        
            // In trend mode every legend shows "..." instead of the series label. The button width
            // below is measured from this cut text.
            if (dataBean.isTrend()) cut = "...";
            introButton[i].drawRun(cut, arIntro.get(i).toString(),color, 
                                   currentMetrics.stringWidth(dataBean.getZAxis().get(i).toString())+15, 15, i);
            
            // The button is centred in its slot. A slot of 210 and a 60 pixel label give
            // (210-75)/2 = 67.
            center = (iDivTmp - (currentMetrics.stringWidth(cut)+15))/2;
            // y places the button 21 pixels below the top of the bottom margin: with a 60 pixel
            // margin and a 280 pixel panel that is 241. The bottom paging bar begins at 260.
            introButton[i].setBounds(addCoord+center, values.getComponentHeight()-(values.getSpaceBottom()-21), currentMetrics.stringWidth(cut)+16, 16);
            addCoord += iDivTmp;
            
            if ( btnChange != null ) btnChange.setEnabled(true);
            add(introButton[i]);
        }
    }
    
    /**********************************************************************************************
     * 원형차트 관련 설명차트를 생성하는 메소드
     *************************************************************************************************/
    private void introPieAdd(ArrayList[] arPixel) {
        // Builds the pie legend panel in the right margin. It is spaceRight-10 wide and as tall as
        // the plot area. With the pie margins of 150 on a 540 pixel panel it starts at x 395 and
        // is 140 wide.
        intro = new IntroComponent(values);
        int width = values.getSpaceRight()-10;
        int height = values.getAxisHeight();
        // The legend receives the category labels, the pixel share of every slice and the values
        // of the current page of series row 0.
        intro.drawChart(width, height, dataBean.getXAxis(), arPixel, dataBean.getDivDataModel()[0][iColPosition], dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(0).toString());
        intro.setBounds(values.getComponentWidth()-(values.getSpaceRight()-5),values.getSpaceTop(),values.getSpaceRight()-10,values.getAxisHeight());
    }
    
    /**********************************************************************************************
     * 2D원형차트를 생성하는 메소드
     *************************************************************************************************/
    private void pie2DChartDraw() {
        // A flat pie shows only series row 0, so the row count is forced to 1 before Axis works
        // out the slice sizes.
        values.setChartRowCount(1);
        double dStartValue = 0;
        Axis axis = new Axis( Axis.HORIZONTAL, 6, values );
        ArrayList[] arPixel = null;
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        arPixel = axis.getPixel();
        introPieAdd(arPixel);
        double w, h, x, y;
        // The pie is a circle 50 pixels smaller than the plot height, centred across the plot
        // width. In 2D the depth is 0, so y is simply (height-w)/2.
        w = values.getAxisHeight()-50;
        h = values.getAxisHeight()-50;
        x = (values.getAxisWidth()-w)/2;
        y = (values.getAxisHeight()-w)/2-values.getChartDepth();
        pie2D = new Ell2DComponent[values.getChartColumnCount()];
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            // Every slice covers the whole plot area and paints only its own arc. Registering each
            // slice with the legend lets a legend selection reach the matching slice.
            pie2D[j] = new Ell2DComponent(this, Ell2DComponent.TOP);
            pie2D[j].setIndex(j);
            pie2D[j].setToolTip(true);
            intro.addChartSelectedListener(pie2D[j]);
            pie2D[j].drawChart(x,y,w,h, dStartValue, 
                                          Integer.parseInt(arPixel[0].get(j).toString()), values.getChartDepth()-values.getChartInterval(),
                                          COLOR_LIST[j], Long.parseLong(dataBean.getDivDataModel()[0][iColPosition].get(j).toString()));
            pie2D[j].setBounds(values.getSpaceLeft()+values.getChartDepth(),values.getSpaceTop(),values.getAxisWidth(),values.getAxisHeight());
            // Each slice starts where the previous one ended. Sizes 90, 180 and 90 give start
            // values 0, 90 and 270.
            dStartValue += Integer.parseInt(arPixel[0].get(j).toString());
        }
        
        for(int j = 0; j < pie2D.length; j++) {
        	add(pie2D[j]);
        }
        
        add(intro);
    }
    
    /**********************************************************************************************
     * 3D원형차트를 생성하는 메소드
     *************************************************************************************************/
    private void pie3DChartDraw() {
        // Builds a 3D pie from five face sets that share the same centre, size and slice sizes.
        // Each set accumulates its start value from 0, so slice j's faces line up across all sets.
        double dStartValue = 0;
        Axis axis = new Axis( Axis.HORIZONTAL, 5, values );
        ArrayList[] arPixel = null;
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        arPixel = axis.getPixel();
        // The circle is 50 pixels smaller than the plot height. y is raised by the depth so that
        // the bottom face, drawn two depths lower, stays inside the plot area.
        double w = values.getAxisHeight()-50, h = values.getAxisHeight()-50, 
               x = (values.getAxisWidth()-w)/2, y =  (values.getAxisHeight()-w)/2-values.getChartDepth();
        introPieAdd(arPixel);
        //* 좌측면 생성
        pie3DLeft = new Ell3DLeftComponent[values.getChartColumnCount()];
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            pie3DLeft[j] = new Ell3DLeftComponent(this);
            pie3DLeft[j].setIndex(j);
            intro.addChartSelectedListener(pie3DLeft[j]);
            pie3DLeft[j].drawChart(x,y, w, h, dStartValue, 
                                             Double.parseDouble(arPixel[0].get(j).toString()), values.getChartDepth(),COLOR_LIST[j]);
            pie3DLeft[j].setBounds(values.getSpaceLeft(),values.getSpaceTop(),values.getAxisWidth(),values.getAxisHeight());
            dStartValue += Double.parseDouble(arPixel[0].get(j).toString());
        }
        // The start value is reset before every face set, so each set begins its slices at the
        // same place.
        dStartValue = 0;
        //* 우측면 생성
        pie3DRight = new Ell3DRightComponent[values.getChartColumnCount()];
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            pie3DRight[j] = new Ell3DRightComponent(this);
            pie3DRight[j].setIndex(j);
            intro.addChartSelectedListener(pie3DRight[j]);
            pie3DRight[j].drawChart(x,y, w, h, dStartValue,
                                              Double.parseDouble(arPixel[0].get(j).toString()), values.getChartDepth(),COLOR_LIST[j]);
            pie3DRight[j].setBounds(values.getSpaceLeft(),values.getSpaceTop(),values.getAxisWidth(),values.getAxisHeight());
            dStartValue += Double.parseDouble(arPixel[0].get(j).toString());
        }
        dStartValue = 0;
        //* 중심면 생성
        pie3DCenter = new Ell3DOutComponent[values.getChartColumnCount()];
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            pie3DCenter[j] = new Ell3DOutComponent(this);
            pie3DCenter[j].setIndex(j);
            intro.addChartSelectedListener(pie3DCenter[j]);
            pie3DCenter[j].drawChart(x,y, w, h, dStartValue,
                                              Double.parseDouble(arPixel[0].get(j).toString()), values.getChartDepth(),COLOR_LIST[j]);
            pie3DCenter[j].setBounds(values.getSpaceLeft(),values.getSpaceTop(),values.getAxisWidth(),values.getAxisHeight());
            dStartValue += Double.parseDouble(arPixel[0].get(j).toString());
        }
        dStartValue = 0;
        //* 상단면 생성
        pie3DTop = new Ell2DComponent[values.getChartColumnCount()];
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            pie3DTop[j] = new Ell2DComponent(this, Ell2DComponent.TOP);
            pie3DTop[j].setIndex(j);
            pie3DTop[j].setToolTip(true);
            intro.addChartSelectedListener(pie3DTop[j]);
            // Only the top faces report selections to this panel. The other faces only listen to
            // the legend.
            pie3DTop[j].addChartSelectedListener(this);
            pie3DTop[j].drawChart(x,y, w, h, dStartValue,
                                            Double.parseDouble(arPixel[0].get(j).toString()), values.getChartDepth(), COLOR_LIST[j], Long.parseLong(dataBean.getDivDataModel()[0][iColPosition].get(j).toString()));
            pie3DTop[j].setBounds(values.getSpaceLeft(),values.getSpaceTop(),values.getAxisWidth(),values.getAxisHeight());
            dStartValue += Double.parseDouble(arPixel[0].get(j).toString());
        }
        dStartValue = 0;
        //* 하단면 생성
        pie3DBottom = new Ell2DComponent[values.getChartColumnCount()];
        for(int j = 0; j < values.getChartColumnCount(); j++) {
            pie3DBottom[j] = new Ell2DComponent(this, Ell2DComponent.BOTTOM);
            pie3DBottom[j].setIndex(j);
            intro.addChartSelectedListener(pie3DBottom[j]);
            // The bottom face is drawn two depths below the top face. With the depth of 6 used for
            // pies this is 12 pixels.
            pie3DBottom[j].drawChart(x,y+values.getChartDepth()*2, w, h, dStartValue,
                                               Double.parseDouble(arPixel[0].get(j).toString()), values.getChartDepth(),COLOR_LIST[j], Long.parseLong(dataBean.getDivDataModel()[0][iColPosition].get(j).toString()));
            pie3DBottom[j].setBounds(values.getSpaceLeft(),values.getSpaceTop(),values.getAxisWidth(),values.getAxisHeight());
            dStartValue += Double.parseDouble(arPixel[0].get(j).toString());
        }
        
        // The top faces are added first, so they paint above the centre faces, and those paint
        // above the bottom faces.
        for(int j = pie3DTop.length-1; j >= 0; j--) {
            add(pie3DTop[j]);
        }
        for(int j = pie3DCenter.length-1; j >= 0; j--) {
            add(pie3DCenter[j]);
        }
        for(int j = pie3DBottom.length-1; j >= 0; j--) {
            add(pie3DBottom[j]);
        }
        
        add(intro);
    }
    
    /**********************************************************************************************
     * 3D포인트차트를 생성하는 메소드
     *************************************************************************************************/
    private void point3DChartDraw() {
        // Places an 11 by 11 marker at every value of every series. Rows are shifted by the same
        // diagonal offset that line3DChartDraw uses, so the markers sit on the 3D line ends.
        int iAddPosition = 0;
        Axis axis = new Axis( Axis.HORIZONTAL, values );
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        ArrayList[] arPixel = axis.getPixel();
        ArrayList arCoords = axis.getCoords();
        point3D = new PointComponent[values.getChartRowCount()][values.getChartColumnCount()];
        
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < values.getChartColumnCount(); j++) {
                point3D[i][j] = new PointComponent(true,values.getChartColumnCount());
                point3D[i][j].drawChart(11, 11, COLOR_LIST[i], 
                                                dataBean.getDivDataModel()[i][iColPosition].get(j), 
                                                dataBean.getXAxis().get(iColPosition*values.getChartColumnCount()+j).toString(),
                                                dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(i).toString() );
                // The extra 3 pixels, added to x and subtracted inside the y term, move the marker
                // down and right so it sits on the segment drawn at the same row offset.
                point3D[i][j].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+values.getBackDepth()+(int)axis.getDivValue()/2-values.getChartDepth()-iAddPosition+3,
                                        values.getComponentHeight()-(Integer.parseInt(arPixel[i].get(j).toString())+values.getSpaceBottom()+values.getBackDepth()-values.getChartInterval()/2-iAddPosition-3), 11, 11);
            }
            iAddPosition += values.getChartDepth()+values.getChartInterval();
        }
        
        for(int i = values.getChartRowCount()-1; i >= 0; i--) {
            for( int j = values.getChartColumnCount()-1; j >= 0; j--) {
                add(point3D[i][j]);
            }
        }
    }
    
    /**********************************************************************************************
     * 2D포인트차트를 생성하는 메소드
     *************************************************************************************************/
    private void pointChartDraw(){
        // Places an 8 by 8 marker at every value. x is three pixels left of the column centre, and
        // y is five pixels above the value's height.
        Axis axis = new Axis( Axis.HORIZONTAL, values );
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        ArrayList[] arPixel = axis.getPixel();
        ArrayList arCoords = axis.getCoords();
        point2D = new PointComponent[values.getChartRowCount()][values.getChartColumnCount()];
        
        for(int i = 0; i < values.getChartRowCount(); i++) {
            for(int j = 0; j < values.getChartColumnCount(); j++) {
                // With more than one series, row 1 (the line in the bar-and-line charts) gets
                // markers made with false and all other rows with true. A single series always
                // gets false.
                if ( values.getChartRowCount() > 1 ) {
                    if( i == 1 ) {
                        point2D[i][j] = new PointComponent(false,values.getChartColumnCount());
                    }else {
                        point2D[i][j] = new PointComponent(true,values.getChartColumnCount());
                    }
                }else {
                    point2D[i][j] = new PointComponent(false,values.getChartColumnCount());
                }
                point2D[i][j].drawChart(8,8, COLOR_LIST[i], 
                                                  dataBean.getDivDataModel()[i][iColPosition].get(j), 
                                                  dataBean.getXAxis().get(iColPosition*values.getChartColumnCount()+j).toString(),
                                                  dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(i).toString());                
                point2D[i][j].setBounds(Integer.parseInt(arCoords.get(j).toString())+values.getSpaceLeft()+(int)axis.getDivValue()/2-3,
                                        values.getComponentHeight()-(Integer.parseInt(arPixel[i].get(j).toString())+values.getSpaceBottom()+5), 8, 8);
            }
        }
        for(int i = values.getChartRowCount()-1; i >= 0; i--) {
            for( int j = values.getChartColumnCount()-1; j >= 0; j--) {
                    add(point2D[i][j]);
            }
        }
    }
    
    /**********************************************************************************************
     * 한국차트를 생성하는 메소드
     *************************************************************************************************/
    private void koreaChartDraw() {
        // Draws one 200 by 13 marker per name in KOREA_NAME at the fixed position of the same
        // index in KOREA_POINT. The pixel map must contain every name, and the value list must
        // have one entry per name in the same order.
        Axis axis = new Axis( Axis.HORIZONTAL, 9, values, dataBean );
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        Map hmPixel = axis.getConturyPixel();
        ArrayList arValue = axis.getConturyValue();
        long lMax = axis.getMax();
        korea = new KoreaComponent[KOREA_NAME.length];
        for(int i = 0; i < KOREA_NAME.length; i++) {
            korea[i] = new KoreaComponent();
            // Each marker gets its pixel length, its raw value and the largest value from the
            // axis.
            korea[i].drawChart(200, 13, Integer.parseInt(hmPixel.get(KOREA_NAME[i]).toString()), 
                Long.parseLong(arValue.get(i).toString()), lMax, KOREA_NAME[i], dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(0).toString());
            korea[i].setBounds(KOREA_POINT[i][0],KOREA_POINT[i][1],200,13);   
       }
       
       for(int i = 0; i < korea.length; i++) {
           add(korea[i]);
       }
    }
    
    /**********************************************************************************************
     * 전세계차트를 생성하는 메소드
     *************************************************************************************************/
    private void worldChartDraw() {
        // Draws a 6 by 15 marker per WORLD_NAME entry at the matching WORLD_POINT. The pixel map
        // needs every name and the value list needs one entry per name in order.
        Axis axis = new Axis( Axis.HORIZONTAL, 10, values, dataBean );
        axis.setDivData(dataBean.getDivDataModel(), iColPosition);
        Map hmPixel = axis.getConturyPixel();
        ArrayList arValue = axis.getConturyValue();
        world = new WorldComponent[WORLD_NAME.length];
        for(int i = 0; i < WORLD_NAME.length; i++) {
            world[i] = new WorldComponent();
            world[i].drawChart(6, 15, Integer.parseInt(hmPixel.get(WORLD_NAME[i]).toString()),
                                             Long.parseLong(arValue.get(i).toString()),
                                             WORLD_NAME[i], dataBean.getToolTipHeader()[0], dataBean.getZAxis().get(0).toString());
            // Subtracting 15 and adding 2 sets the marker's top 13 pixels above the point, so its
            // base sits 2 pixels below it.
            world[i].setBounds(WORLD_POINT[i][0], WORLD_POINT[i][1]-15+2,6,15);
       }
       for(int i = 0; i < world.length; i++) {
    	   add(world[i]);
       }
    }
    
    
    /**********************************************************************************************
     * 해당로우 부분만을 재생성하는 메소드
     *************************************************************************************************/
    private void rowReDraw(int iRowPosition) {
        // Builds the full current page through drawChange, then clears the panel again and
        // re-places the components with the selected series emphasised. pChange and pBottom are
        // re-added at once.
        drawChange();
        this.removeAll();
        this.add( pChange );
        this.add( pBottom );
        int j = 0;
        int[] colRGB = new int[3];
        // The selected row's COLOR_LIST entry gives the colour of the Y axis. It needs the same
        // three comma-separated parts that introAdd parses.
        StringTokenizer st = new StringTokenizer(COLOR_LIST[iRowPosition], ",");
        while(st.hasMoreTokens()) {
            colRGB[j] = Integer.parseInt(st.nextToken());
            j++;
        }
        Color color = new Color(colRGB[0], colRGB[1], colRGB[2]);
        back.setYColor(color);
        // Only the 3D bar and 3D line kinds use the row-aware redraw. The flat kinds re-place
        // their components as in drawChange, while pies and kind 11 keep only the background and
        // legend.
        switch (iKind) {
            case 0:
            	ChartRowReDraw.bar3DRowReDarw(this, bar3D, back, values, dataBean, iColPosition, iRowPosition);
            	break;
            case 1:
            	ChartReDraw.bar2DReDarw(this, bar2D, back, values, dataBean, iColPosition);
            	break;
            case 2:
            	ChartReDraw.bar2DCompareReDraw(this, bar2DCompare, back, values, dataBean, iColPosition);
                break;
            case 3:
                ChartReDraw.bar2DBarLineReDraw(this, bar2D, line2D, point2D, back, values, dataBean, iColPosition);
                break;
            case 4:
                ChartReDraw.bar2DMergeReDraw(this, bar2DMerge, back, values, dataBean, iColPosition);
                break;
            case 5:
            case 6:
            case 11:
                break;
            case 7:
            	ChartRowReDraw.point3DRowReDarw(this, point3D, back, values, dataBean, iColPosition, iRowPosition);
            	ChartRowReDraw.line3DRowReDarw(this, line3D, back, values, dataBean, iColPosition, iRowPosition);
            	break;
            case 8:
            	ChartReDraw.line2DReDarw(this, line2D, point2D, back, values, dataBean, iColPosition);
                break;
            default:
            	throw new IllegalArgumentException("[BackgroundComponent] [drawRun(int compare)] : not Selected");
        }
        // The legend is rebuilt and the background added last, so it paints beneath the re-placed
        // components.
        introAdd(dataBean.getZAxis());
        this.add( back );
    }
    
    
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the Background Component object<P>
     * @return BackgroundComponent
     */
    public BackgroundComponent getBackComponent() {
        // Returns the panel's own background component, not a copy. It stays null until a first
        // drawExe has run.
        return back;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the Title Component object<P>
     * @return IntroComponent
     */
    public IntroComponent getIntroComponent() {
        return intro;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the 2D Bar Component object(Each 2D Bar Component Object)<P>
     * @return Bar2DComponent
     */
    public Bar2DComponent[] get2DBarComponent() {
        // Each component getter returns the live array field itself. It is null until a chart of
        // the matching kind has been drawn, and kinds that share an array (bars in kinds 1 and 3)
        // return whatever was drawn last.
        return bar2D;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the 2D Bar Component object(2Dimension Compare Array Bar2DComponent[])<P>
     * @return Bar2DComponent[][]
     */
    public Bar2DComponent[][] get2DBarCompareComponent() {
        return bar2DCompare;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the 2D Bar Component object(2Dimension Merge Array Bar2DComponent[][])<P>
     * @return Bar2DComponent[][]
     */
    public Bar2DComponent[][] get2DBarMergeComponent() {
        return bar2DMerge;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the 2D Line Component object(Each 2D Line Component Object)<P>
     * @return Line2DComponent
     */
    public Line2DComponent[] get2DLineComponent() {
        return line2D;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the 2D Point Component object(2Dimension Point Array PointComponent[])<P>
     * @return PointComponent
     */
    public PointComponent[][] get2DPointComponent() {
        return point2D;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the 2D Pie Component object(Each 2D Pie Component Object)<P>
     * @return Ell2DComponent
     */
    public Ell2DComponent[] get2DPieComponent() {
        return pie2D;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the 3D Bar Component object(Each 3D Bar Component Object)<P>
     * @return Bar3DComponent
     */
    public Bar3DComponent[][] get3DBarComponent() {
        return bar3D;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the 3D Line Component object(Each 3D Line Component Object)<P>
     * @return Line3DComponent
     */
    public Line3DComponent[][] get3DLineComponent() {
        return line3D;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the 3D Pie Component object(Each 3D Pie Component Object)<P>
     * @return Ell2DComponent
     */
    public Ell2DComponent[] get3DPieTopComponent() {
        return pie3DTop;
    }
    /**
     * The bottom, centre, left and right pie faces are filled only by pie3DChartDraw. The same
     * array is returned, not a copy.
     */
    public Ell2DComponent[] get3DPieBottomComponent() {
        return pie3DBottom;
    }
    public Ell3DOutComponent[] get3DPieCenterComponent() {
        return pie3DCenter;
    }
    public Ell3DLeftComponent[] get3DPieLeftComponent() {
        return pie3DLeft;
    }
    public Ell3DRightComponent[] get3DPieRightComponent() {
        return pie3DRight;
    }

    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the 3D Point Component object(Each 3D Point Component Object)<P>
     * @return PointComponent
     */
    public PointComponent[][] get3DPointComponent() {
        // Markers for the 3D line chart, filled by point3DChartDraw.
        return point3D;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the DataBean object<P>
     */
    public DataBean getModel() {
        // Returns the bean currently shared with the background and axis objects.
        return dataBean;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the Korea Component object(Each Korea Component Object)<P>
     * @return KoreaComponent
     */
    public KoreaComponent[] getKoreaComponent() {
        return korea;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the World Component object(Each World Component Object)<P>
     * @return WorldComponent
     */
    public WorldComponent[] getWorldComponent() {
        return world;
    }
    
    /**
     * 내부 클래스 변수에 대한 백업을 위한 메소드.
     * Get the Kinds Int value of chart Instance variable<P>
     * @return 차트종류
     */
    public int getKind() {
        // The current kind, which the top toolbar buttons change as well as chartMakeRun.
        return iKind;
    }
    
    /**
     * 외부에서 Data Model Bean을 전달받아 Set하는 메소드.
     * Set the Data Model Instance.<P>
     */
    public void setModel( DataBean model ){
    	// The check reads the kind of the bean being replaced, so a panel showing a map chart
    	// ignores new models. The current page index and kind are kept for the new data.
    	if ( dataBean.getChartKind() == 9 || dataBean.getChartKind() == 10 ) return;
        dataBean = model;
        dataDivision( dataBean.getDataModel() );
        valueSetting( is3D );
        // drawChange is queued on the event thread. It rebuilds the children of a visible panel,
        // and setModel may be called from another thread.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                drawChange();
            }
        } ); 
    }
    
    /**
     * Changes all four paging buttons at once. bottomBackground must have created them before this
     * runs.
     */
    private void setPagingButtonEnable(boolean enabled) {
        btnFirst.setEnabled(enabled);
        btnPre.setEnabled(enabled);
        btnNext.setEnabled(enabled);
        btnLast.setEnabled(enabled);
    }
    
    /**********************************************************************************************
     * 상단 버튼 부분을 생성하는 메소드
     *************************************************************************************************/
    private void topBackground(){
        // Builds the 20 pixel toolbar at the top with the bar, line and pie buttons. Each button
        // either re-places the components built for that kind earlier or rebuilds the whole chart.
        pChange = new JPanel(null){
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D)g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(getBackground());
                g2.fillRect(0,0,this.getWidth(),this.getHeight());
            }
        };
        btnBar = new JButton( ImageValue.getInstance().iconBar );
        btnLine = new JButton( ImageValue.getInstance().iconLine );
        btnPie = new JButton( ImageValue.getInstance().iconPie );

        btnBar.setFocusPainted(false);
        btnLine.setFocusPainted(false);
        btnPie.setFocusPainted(false);
        
        btnBar.setBorder(BorderFactory.createEmptyBorder());
        btnLine.setBorder(BorderFactory.createEmptyBorder());
        btnPie.setBorder(BorderFactory.createEmptyBorder());
        
        // The buttons are aligned to the right edge. On a 540 pixel panel they sit at x 480, 498
        // and 516.
        btnBar.setBounds(values.getComponentWidth()-60,2,16,16);
        btnLine.setBounds(values.getComponentWidth()-42,2,16,16);
        btnPie.setBounds(values.getComponentWidth()-24,2,16,16);
        pChange.setBounds(0,0,values.getComponentWidth(),20);
        
        btnBar.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // A click is ignored when a bar kind is already shown. Otherwise the chart returns
                // to iBaseKind, which stays 0 unless the DataBean overload of chartMakeRun
                // recorded kind 0 to 4.
                if (iKind == 0 
                    || iKind == 1 
                    || iKind == 2 
                    || iKind == 4
                    || iKind == 3 ) return;
                
                if ( values.getChartDivCount() <= 1 ) {
                    setPagingButtonEnable(false);
                }else{
                    setPagingButtonEnable(true);
                }
                
                if ( btnChange != null ) btnChange.setEnabled(true);
                // The bean's kind is updated as well. The page resets to 0, and the column count
                // returns to the default before valueSetting narrows it again.
                iKind = iBaseKind;
                dataBean.setChartKind(iKind);
                iColPosition = 0;
                values.setChartColumnCount(dataBean.getDefaultColCount());
                valueSetting(is3D);
                // When the arrays for the target kind exist from an earlier draw, only drawChange
                // is needed. It calls valueSetting again with the is3D value set here.
                switch (iKind) {
                    case 0:
                        if( bar3D != null ) {
                            is3D = true;
                            drawChange();
                            return;
                        }
                        break;
                    case 1:
                        if( bar2D != null ) {
                            is3D = false;
                            drawChange();
                            return;
                        }
                        break;
                    case 2:
                        if( bar2DCompare != null ) {
                            is3D = false;
                            drawChange();
                            return;
                        }
                        break;
                    case 3:
                        if( bar2D != null && line2D != null ) {
                            is3D = false;
                            drawChange();
                            return;
                        }
                        break;
                    case 4:
                        if( bar2DMerge != null ) {
                            is3D = false;
                            drawChange();
                            return;
                        }
                        break;
                }
                //* 해당 차트가 아닌 다른 Component가 Add될 수 있으므로 삭제.
                listener.removeAllElements();
                // When no arrays exist yet for the target kind, every child is removed and drawExe
                // builds the chart, its legend and both toolbars anew.
                removeAll();
                //* Chart를 다시 그린다.
                drawExe();
                //* Panel다시 출력.
                repaint();
                revalidate();
                
            }
        });
        
        btnLine.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // The line button always switches to the 3D line kind 7. It does nothing while a
                // line kind is already shown.
                if (iKind == 7
                    || iKind == 8 ) return;
                
                if ( values.getChartDivCount() <= 1 ) {
                    setPagingButtonEnable(false);
                }else{
                    setPagingButtonEnable(true);
                }
                
                if ( btnChange != null ) btnChange.setEnabled(true);
                iKind = 7;
                dataBean.setChartKind(iKind);
                iColPosition = 0;
                values.setChartColumnCount(dataBean.getDefaultColCount());
                valueSetting(is3D);
                switch (iKind) {
                    case 7:
                        if( line3D != null ) {
                            is3D = true;
                            drawChange();
                            return;
                        }
                        break;
                    case 8:
                        if( line2D != null ) {
                            is3D = false;
                            drawChange();
                            return;
                        }
                        break;
                }
                //* 해당 차트가 아닌 다른 Component가 Add될 수 있으므로 삭제.
                listener.removeAllElements();
                removeAll();
                drawExe();
                repaint();
                revalidate();
            }
        });
        
        btnPie.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // The pie button always switches to the 3D pie kind 5. It disables paging and the
                // Change button, since pies show a single page of up to 6 slices.
                if ( iKind == 5 
                   || iKind == 6) return;
                
                setPagingButtonEnable(false);
                if ( btnChange != null ) btnChange.setEnabled(false);
                iKind = 5;
                dataBean.setChartKind(iKind);
                iColPosition = 0;
                values.setChartColumnCount(dataBean.getDefaultColCount());
                valueSetting(is3D);
                switch (iKind) {
                    case 5:
                        if( pie3DTop != null ) {
                            is3D = true;
                            drawChange();
                            return;
                        }
                        break;
                    case 6:
                        if( pie2D != null ) {
                            is3D = false;
                            drawChange();
                            return;
                        }
                        break;
                }
                //* 해당 차트가 아닌 다른 Component가 Add될 수 있으므로 삭제.
                listener.removeAllElements();
                removeAll();
                //* Chart를 다시 그린다.
                drawExe();
                //* Panel다시 출력.
                repaint();
                revalidate();
            }
        });
        
        // The bar, line and pie icons are swapped on hover and press without any guard.
        btnBar.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                btnBar.setIcon( ImageValue.getInstance().iconBar_p );
            }
            public void mouseExited(MouseEvent e) {
                btnBar.setIcon( ImageValue.getInstance().iconBar_o );
            }     
            public void mousePressed(MouseEvent e) {
                btnBar.setIcon( ImageValue.getInstance().iconBar_p );
            }
            public void mouseReleased(MouseEvent e) {
                btnBar.setIcon( ImageValue.getInstance().iconBar_o );
            }
        });
        
        btnLine.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                btnLine.setIcon( ImageValue.getInstance().iconLine_p );
            }
            public void mouseExited(MouseEvent e) {
                btnLine.setIcon( ImageValue.getInstance().iconLine_o );
            }     
            public void mousePressed(MouseEvent e) {
                btnLine.setIcon( ImageValue.getInstance().iconLine_p );
            }
            public void mouseReleased(MouseEvent e) {
                btnLine.setIcon( ImageValue.getInstance().iconLine_o );
            }
        });
        
        btnPie.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                btnPie.setIcon( ImageValue.getInstance().iconPie_p );
            }
            public void mouseExited(MouseEvent e) {
                btnPie.setIcon( ImageValue.getInstance().iconPie_o );
            }     
            public void mousePressed(MouseEvent e) {
                btnPie.setIcon( ImageValue.getInstance().iconPie_p );
            }
            public void mouseReleased(MouseEvent e) {
                btnPie.setIcon( ImageValue.getInstance().iconPie_o );
            }
        });

        // The kind buttons go onto the top bar, and the bar onto this panel. drawChange re-adds
        // the same bar after each removeAll.
        pChange.add(btnBar);
        pChange.add(btnLine);
        pChange.add(btnPie);
        this.add(pChange);
    }
    
    /**********************************************************************************************
     * 차트 종류에 따라 ChartValue Bean객체 값을 설정하는 메소드
     *************************************************************************************************/
    private void valueSetting(boolean is3D){
        //* 차트 종류값 Value객체 설정
        values.setKind(iKind);
        // Bar, line and map kinds use margins of 40 at the top and 60 on the other sides. Pies use
        // 30, 10, 150 and 40, which leaves a 150 pixel right margin for the legend panel.
        if ( iKind != 6 && iKind != 5 ){
            //* 차트의 상,하,좌,우 여백 픽셀 설정(ChartBean[공통])
            values.setSpaceTop(40);
            // For non-pie kinds, a data count that fits in the column count becomes the column
            // count. Otherwise the width of the current page from dataDivision is used.
            values.setSpaceLeft(60);
            values.setSpaceRight(60);
            values.setSpaceBottom(60);
            //* 차트에나타낼 열 갯수 설정
            if(dataBean.getDataCount() <= values.getChartColumnCount()) values.setChartColumnCount(dataBean.getDataCount());
            else values.setChartColumnCount(dataBean.getColumnCount()[iColPosition]);
        }else {
            //* 차트의 상,하,좌,우 여백 픽셀 설정(ChartBean[공통])
            values.setSpaceTop(30);
            // Pies never show more than 6 slices, matching the cap in dataDivision.
            values.setSpaceLeft(10);
            values.setSpaceRight(150);
            values.setSpaceBottom(40);
            //* 차트에나타낼 열 갯수 설정
            if(dataBean.getDataCount() <= 6) values.setChartColumnCount(dataBean.getDataCount());
            else values.setChartColumnCount(6);
        }
        
        // Flat charts have no depth. Kind 3 always uses two series rows, and kinds 2 and 4 keep
        // the row count they already have. Every other flat kind uses one row.
        if(!is3D) {
            values.setIs3D(false);
            //* 차트에나타낼 행 갯수설정(2D 생성시1, 막대 및 꺽은선 생성시2)
            if( iKind == 3) //* 막대 및 꺽은선 차트
                values.setChartRowCount(2);
            else if (iKind != 2 && iKind != 4 )
                values.setChartRowCount(1);
            values.setChartDepth(0);
        }else {
            values.setIs3D(true);
                // The 3D pie uses one row and kind 11 uses two rows. Other 3D kinds draw every
                // series in the data model.
                if( iKind == 5) values.setChartRowCount(1);
                else if ( iKind == 11 ) values.setChartRowCount(2);
                else values.setChartRowCount(dataBean.getDataModel().length);
                // The depth defaults to 6 pixels. With more than 3 rows, the depth and gap
                // captured at chartMakeRun time are halved instead, so the diagonal stack stays
                // within the plot. A captured depth of 7 becomes 3.
                values.setChartDepth(6);
                if ( values.getChartRowCount() > 3 ) {
                    values.setChartDepth(iDepthTmp/2);
                    values.setChartInterval(iIntervalTmp/2);
                }
        }
    }
    
    /**********************************************************************************************
     * 전송받은 데이터를 Set하는 메소드(Set Data to DataBean)
     *************************************************************************************************/
    private void makeDataBean(ArrayList[] data, ArrayList xAxis, ArrayList zAxis) {
    	//* 데이터빈에 차트 종류 설정
    	dataBean.setChartKind(iKind);
    	//* 데이터빈에 데이터량 설정
    	dataBean.setDataCount(data[0].size() );
    	//* 데이터빈에 X축 데이터 설정
    	dataBean.setXAxis(xAxis);
    	//* 데이터빈에 Z축 데이터 설정
    	dataBean.setZAxis(zAxis);
    	//* 데이터빈에 데이터 설정
    	dataBean.setDataModel( data );
    	//* 전송된 데이터를 분할하는 메소드 실행
        dataDivision( data );
    }
}
