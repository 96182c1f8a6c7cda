package com.talnomex.chart;

/**
 * 인터페이스: 그래프용 변수 관련 프로퍼티<p>
 * 
 */
public interface Values {

    /**
     * Y축 길이계산<p>
     * 
     * @return Y축 길이
     */
    int getAxisHeight();

    /**
     * X축 길이계산<p>
     * 
     * @return X축 길이
     */
    int getAxisWidth();

    /**
     * 백그라운드 깊이 계산<p>
     * 
     * @return 백그라운드 깊이
     */
    int getBackDepth();

    /**
     * X축의 바운더리<p>
     * 
     * @return X축의 바운더리
     */
    int getChartBoundX();

    /**
     * Y축의 바운더리<p>
     * 
     * @return Y축의 바운더리
     */
    int getChartBoundY();

    /**
     * 차트의 컬럼수<p>
     * 
     * @return 차트의 컬럼수
     */
    int getChartColumnCount();

    /**
     * 차트의 깊이<p>
     * 
     * @return 차트의 깊이
     */
    int getChartDepth();

    /**
     * 백그라운드세로선 카운트 반환<p>
     * 
     * @return 백그라운드세로선 카운트 반환
     */
    int getChartDivCount();

    /**
     * 차트높이<p>
     * 
     * @return 차트높이
     */
    int getChartHeight();

    /**
     * 차트간 간격<p>
     * 
     * @return 차트간 간격
     */
    int getChartInterval();

    /**
     * 차트로우<p>
     * 
     * @return 차트로우
     */
    int getChartRowCount();

    /**
     * 차트의 길이계산<p>
     * 
     * @return 차트의 길이
     */
    int getChartWidth();

    /**
     * 차트전체 영역 높이<p>
     * 
     * @return 차트전체 영역 높이
     */
    int getComponentHeight();

    /**
     * 차트전체 영역 넓이<p>
     * 
     * @return 차트전체 영역 넓이
     */
    int getComponentWidth();

    /**
     * 폰트사이즈 반환<p>
     * 
     * @return 폰트사이즈 반환
     */
    int getFontSize();

    /**
     * 영역상하좌우 여백<p>
     * 
     * @return 영역상하좌우 여백
     */
    int getSpaceBottom();

    /**
     * 영역상하좌우 여백<p>
     * 
     * @return 영역상하좌우 여백
     */
    int getSpaceLeft();

    /**
     * 영역상하좌우 여백<p>
     * 
     * @return 영역상하좌우 여백
     */
    int getSpaceRight();

    /**
     * 영역상하좌우 여백<p>
     * 
     * @return 영역상하좌우 여백
     */
    int getSpaceTop();

    /**
     * X축이름 반환<p>
     * 
     * @return X축 이름
     */
    String getXAxisName();

    /**
     * Y축이름 반환<p>
     * 
     * @return Y축 이름
     */
    String getYAxisName();

    /**
     * 컬럼 수 입력<p>
     * 
     * @param iChartColumnCount
     *            차트 컬럼 수
     */
    void setChartColumnCount(int iChartColumnCount);

    /**
     * 차트 깊이값 입력<p>
     * 
     * @param iChartDepth
     */
    void setChartDepth(int iChartDepth);

    /**
     * 백그라운드 세로선 갯수 입력 및 변경<p>
     * 
     * @param value
     *            백그라운드 세로선 갯수
     */
    void setChartDivCount(int value);

    /**
     * 차트갯수 간격<p>
     * 
     * @param iChartInterval
     */
    void setChartInterval(int iChartInterval);

    /**
     * X축 갯수(3D차트의 구간별 막대 갯수)<p>
     * 
     * @param iChartRowCount
     */
    void setChartRowCount(int iChartRowCount);

    /**
     * 차트전체 영역 높이<p>
     * 
     * @param iComponentHeight
     */
    void setComponentHeight(int iComponentHeight);

    /**
     * 차트전체 영역 넓이<p>
     * 
     * @param iComponentWidth
     */
    void setComponentWidth(int iComponentWidth);

    /**
     * 폰트의 사이즈<p>
     * 
     * @param iFontSize
     */
    void setFontSize(int iFontSize);

    /**
     * 3D차트여부<p>
     * 
     * @param is3D
     */
    void setIs3D(boolean is3D);

    /**
     * 차트종류<p>
     * 
     * @param iKind
     */
    void setKind(int iKind);

    /**
     * 영역상하좌우 여백<p>
     * 
     * @param iSpaceBottom
     */
    void setSpaceBottom(int iSpaceBottom);

    /**
     * 영역상하좌우 여백<p>
     * 
     * @param iSpaceLeft
     */
    void setSpaceLeft(int iSpaceLeft);

    /**
     * 영역상하좌우 여백<p>
     * 
     * @param iSpaceRight
     */
    void setSpaceRight(int iSpaceRight);

    /**
     * 영역상하좌우 여백<p>
     * 
     * @param iSpaceTop
     */
    void setSpaceTop(int iSpaceTop);

    /**
     * X축이름 설정<p>
     * 
     * @param sXAxisName
     */
    void setXAxisName(String sXAxisName);

    /**
     * Y축이름 설정<p>
     * 
     * @param yAxisName
     */
    void setYAxisName(String yAxisName);

}
