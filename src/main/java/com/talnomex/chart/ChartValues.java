package com.talnomex.chart;

/**
 * 그래프용 변수를 관리한다.<p>
 * 
 */
public class ChartValues implements Values {

    /**
     * Revision정보<p>
     * 
     */
    public static final String _sRevision = "0.10";

    private int iChartColumnCount; // 차트 컬럼수

    private int iChartDepth; // 차트 깊이

    /**
     * This is not set in the constructor, so it stays 0 until setChartDivCount is called.
     */
    private int iChartDivCount; // 차트 백그라운드 세로선 갯수

    private int iChartInterval;

    private int iChartRowCount; // 3D차트의 경우 카테고리 수

    private int iComponentHeight;

    /**
     * The width is set here while the other sizes are set in the constructor. Both happen before
     * any setter can run.
     */
    private int iComponentWidth = 540;

    private int iFontSize;

    /**
     * The default is 0. Only the value 5 is tested in this class, in getBackDepth.
     */
    private int iKind; // 차트종류

    private int iSpaceBottom;

    private int iSpaceLeft;

    private int iSpaceRight;

    private int iSpaceTop;

    private boolean is3D; // 3D Chart

    private String sXAxisName;

    private String sYAxisName;

    /**
     * 기본 생성자<p>
     * 
     */
    public ChartValues() {
        // Derived sizes are recomputed on every getter call, so setters may be called in any
        // order. With these defaults in 2D, the chart height is 280 - (20 + 70) = 190 and the
        // width is 540 - (50 + 50) = 440.
        iComponentHeight = 280;
        iChartDepth = 6;
        iChartInterval = 6;
        iChartColumnCount = 12;
        iChartRowCount = 1;
        iFontSize = 10;
        iSpaceTop = 20;
        iSpaceBottom = 70;
        iSpaceLeft = 50;
        iSpaceRight = 50;
        sXAxisName = "No";
        sYAxisName = "Values";
    }

    /**
     * Y축 길이계산<p>
     * 
     * @return Y축 길이
     */
    public int getAxisHeight() {
        // There is no clamping, so margins plus depth larger than the component give a negative
        // length. Example in 3D with defaults: 280 - 90 - 12 = 178.
        return this.iComponentHeight - (this.iSpaceTop + this.iSpaceBottom)
                - this.getBackDepth();
    }

    /**
     * X축 길이계산<p>
     * 
     * @return X축 길이
     */
    public int getAxisWidth() {
        // Example in 3D with defaults: 540 - 100 - 12 = 428. In 2D, or with kind 5, this equals
        // getChartWidth.
        return this.iComponentWidth - (this.iSpaceLeft + this.iSpaceRight)
                - this.getBackDepth();
    }

    /**
     * 백그라운드 깊이 계산<p>
     * 
     * @return 백그라운드 깊이
     */
    public int getBackDepth() {
        // 차트종류 5는 깊이를 두지 않는다
        if ((this.is3D) && (this.iKind != 5)) {
            // Each row adds depth plus interval. With defaults, 1 row gives (6 + 6) * 1 = 12 and 3
            // rows give 36. A row count of 0 removes the depth even in 3D.
            return (this.iChartDepth + this.getChartInterval())
                    * this.iChartRowCount;
        } else {
            return 0;
        }
    }

    /**
     * X축의 바운더리<p>
     * 
     * @return X축의 바운더리
     */
    public int getChartBoundX() {
        // The plot origin moves right by the back depth. With defaults in 3D this is 50 + 12 = 62,
        // and in 2D it is 50.
        return this.iSpaceLeft + this.getBackDepth();
    }

    /**
     * Y축의 바운더리<p>
     * 
     * @return Y축의 바운더리
     */
    public int getChartBoundY() {
        // This is measured down from the top edge. With defaults in 3D it is 280 - (70 + 12) =
        // 198, and in 2D it is 210.
        return this.iComponentHeight
                - (this.iSpaceBottom + this.getBackDepth());
    }

    /**
     * 차트의 컬럼수<p>
     * 
     * @return 차트의 컬럼수
     */
    public int getChartColumnCount() {
        return this.iChartColumnCount;
    }

    /**
     * 차트의 깊이<p>
     * 
     * @return 차트의 깊이
     */
    public int getChartDepth() {
        return this.iChartDepth;
    }

    /**
     * 백그라운드세로선 카운트 반환<p>
     * 
     * @return 백그라운드세로선 카운트 반환
     */
    public int getChartDivCount() {
        return this.iChartDivCount;
    }

    /**
     * 차트높이<p>
     * 
     * @return 차트높이
     */
    public int getChartHeight() {
        return this.iComponentHeight - (this.iSpaceTop + this.iSpaceBottom);
    }

    /**
     * 차트간 간격<p>
     * 
     * @return 차트간 간격
     */
    public int getChartInterval() {
        return this.iChartInterval;
    }

    /**
     * 차트로우<p>
     * 
     * @return 차트로우
     */
    public int getChartRowCount() {
        return this.iChartRowCount;
    }

    /**
     * 차트의 길이계산<p>
     * 
     * @return 차트의 길이
     */
    public int getChartWidth() {
        return this.iComponentWidth - (this.iSpaceLeft + this.iSpaceRight);
    }

    /**
     * 차트전체 영역 높이<p>
     * 
     * @return 차트전체 영역 높이
     */
    public int getComponentHeight() {
        return this.iComponentHeight;
    }

    /**
     * 차트전체 영역 넓이<p>
     * 
     * @return 차트전체 영역 넓이
     */
    public int getComponentWidth() {
        return this.iComponentWidth;
    }

    /**
     * 폰트사이즈 반환<p>
     * 
     * @return 폰트사이즈 반환
     */
    public int getFontSize() {
        return this.iFontSize;
    }

    /**
     * 영역상하좌우 여백<p>
     * 
     * @return 영역상하좌우 여백
     */
    public int getSpaceBottom() {
        return this.iSpaceBottom;
    }

    /**
     * 영역상하좌우 여백<p>
     * 
     * @return 영역상하좌우 여백
     */
    public int getSpaceLeft() {
        return this.iSpaceLeft;
    }

    /**
     * 영역상하좌우 여백<p>
     * 
     * @return 영역상하좌우 여백
     */
    public int getSpaceRight() {
        return this.iSpaceRight;
    }

    /**
     * 영역상하좌우 여백<p>
     * 
     * @return 영역상하좌우 여백
     */
    public int getSpaceTop() {
        return this.iSpaceTop;
    }

    /**
     * X축이름 반환<p>
     * 
     * @return X축 이름
     */
    public String getXAxisName() {
        return this.sXAxisName;
    }

    /**
     * Y축이름 반환<p>
     * 
     * @return Y축 이름
     */
    public String getYAxisName() {
        return this.sYAxisName;
    }

    /**
     * 컬럼 수 입력<p>
     * 
     * @param pChartColumnCount
     *            차트 컬럼 수
     */
    public void setChartColumnCount(final int pChartColumnCount) {
        this.iChartColumnCount = pChartColumnCount;
    }

    /**
     * 차트 깊이값 입력<p>
     * 
     * @param pChartDepth
     */
    public void setChartDepth(final int pChartDepth) {
        this.iChartDepth = pChartDepth;
    }

    /**
     * 백그라운드 세로선 갯수 입력 및 변경<p>
     * 
     * @param value
     *            백그라운드 세로선 갯수
     */
    public void setChartDivCount(final int value) {
        this.iChartDivCount = value;
    }

    /**
     * 차트갯수 간격<p>
     * 
     * @param pChartInterval
     */
    public void setChartInterval(final int pChartInterval) {
        this.iChartInterval = pChartInterval;
    }

    /**
     * X축 갯수(3D차트의 구간별 막대 갯수)<p>
     * 
     * @param pChartRowCount
     */
    public void setChartRowCount(final int pChartRowCount) {
        // The row count multiplies the back depth, so changing it shifts both chart bounds and
        // shrinks both axes in 3D.
        this.iChartRowCount = pChartRowCount;
    }

    /**
     * 차트전체 영역 높이<p>
     * 
     * @param pComponentHeight
     */
    public void setComponentHeight(final int pComponentHeight) {
        this.iComponentHeight = pComponentHeight;
    }

    /**
     * 차트전체 영역 넓이<p>
     * 
     * @param pComponentWidth
     */
    public void setComponentWidth(final int pComponentWidth) {
        this.iComponentWidth = pComponentWidth;
    }

    /**
     * 폰트의 사이즈<p>
     * 
     * @param pFontSize
     */
    public void setFontSize(final int pFontSize) {
        this.iFontSize = pFontSize;
    }

    /**
     * 3D차트여부<p>
     * 
     * @param pIs3D
     */
    public void setIs3D(final boolean pIs3D) {
        this.is3D = pIs3D;
    }

    /**
     * 차트종류<p>
     * 
     * @param pKind
     */
    public void setKind(final int pKind) {
        this.iKind = pKind;
    }

    /**
     * 영역상하좌우 여백<p>
     * 
     * @param pSpaceBottom
     */
    public void setSpaceBottom(final int pSpaceBottom) {
        this.iSpaceBottom = pSpaceBottom;
    }

    /**
     * 영역상하좌우 여백<p>
     * 
     * @param pSpaceLeft
     */
    public void setSpaceLeft(final int pSpaceLeft) {
        this.iSpaceLeft = pSpaceLeft;
    }

    /**
     * 영역상하좌우 여백<p>
     * 
     * @param pSpaceRight
     */
    public void setSpaceRight(final int pSpaceRight) {
        this.iSpaceRight = pSpaceRight;
    }

    /**
     * 영역상하좌우 여백<p>
     * 
     * @param pSpaceTop
     */
    public void setSpaceTop(final int pSpaceTop) {
        this.iSpaceTop = pSpaceTop;
    }

    /**
     * X축이름 설정<p>
     * 
     * @param pXAxisName
     */
    public void setXAxisName(final String pXAxisName) {
        this.sXAxisName = pXAxisName;
    }

    /**
     * Y축이름 설정<p>
     * 
     * @param pYAxisName
     */
    public void setYAxisName(final String pYAxisName) {
        this.sYAxisName = pYAxisName;
    }

}
