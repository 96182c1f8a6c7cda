package com.talnomex.chart.component;

import com.talnomex.chart.Draw;
import com.talnomex.chart.event.ChartSelectedEvent;
import com.talnomex.chart.event.ChartSelectedListener;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * pie ê¸°ë³¸ ì»´í¬ë„ŒíŠ¸ (for ChartBean)
 */
abstract class PieChart extends JPanel implements ChartSelectedListener {
	protected double dAngSt;
	protected double dAngStOld;
	protected double dAngEt;
	protected double dEllDepth;
	protected String sColor;
	protected String sOldColor;
	protected double dEllX;
	protected double dEllY;
	protected double dEllW;
	protected double dEllH;
	protected long lValue;
	protected int[] colRGB = new int[3];
	protected int[] mcolRGB = new int[3];
	protected double a_tmp;
	protected FontMetrics fm;
	protected double currentLocArc;
	protected double BASE_X;
	protected double BASE_Y;
	protected double a1_1;
	protected double A;
	protected double B;
	protected double R;
	protected double A1;
	protected double radius;
	protected double A_tmp;
	protected double END_Y1;
	protected double END_X1;
	protected double END_Y2;
	protected double END_Y3;
	protected double END_Y4;
	protected double END_X2;
	protected double END_X3;
	protected double END_X4;
	protected int MODIFY_RGB = 30;
	protected boolean bShow;
	protected double XOld;
	protected double YOld;
	protected double ANGLE_SUM;
	/**
	 * This holds the ChartSelectedListeners of this slice. Adding a listener that is already
	 * present does nothing.
	 */
	Vector listener = new Vector();
	protected int index;
	protected int iX;
	protected int iY;
	protected int iCompare;
	public final static int TOP = 1;
	public final static int BOTTOM = 2;

	public PieChart() {
		super(true);
		super.setOpaque(false);
	}

	/**
	 * listener ìž¬ì„¤ì •.
	 * @param lst ChartSelectedListener ê°ì²´.
	 */
	public void addChartSelectedListener(ChartSelectedListener lst) {
		if (!listener.contains(lst))
			listener.add(lst);
	}

	/**
	 * ì¢Œí‘œê³„ì‚°.
	 */
	abstract void calPoint();

	/**
	 * ì„ íƒì²˜ë¦¬ë¥¼ ê´€ë¦¬í•¨.
	 * @param sce
	 * @param index
	 */
	public void chartSelectedHandler(ChartSelectedEvent sce, int index) {
		int state = sce.getState();
		// State 0 recolors this slice from Draw.COLOR_LIST when the indexes match and paints every
		// other slice light gray. Any other state re-broadcasts a state 1 event with index -1 to
		// this slice's listeners.
		if (state == 0) {
			if (this.index == index) {
				// The previous color is saved only for the matching slice.
				sOldColor = sColor;
				sColor = Draw.COLOR_LIST[index];
				StringTokenizer st = new StringTokenizer(sColor, ",");
				int i = 0;
				while (st.hasMoreTokens()) {
					colRGB[i] = Integer.parseInt(st.nextToken());
					i++;
				}
			} else {
				sColor = "234,234,234";
				StringTokenizer st = new StringTokenizer(sColor, ",");
				int i = 0;
				while (st.hasMoreTokens()) {
					colRGB[i] = Integer.parseInt(st.nextToken());
					i++;
				}
			}
			repaint();
		} else {
			fireChartSelected(new ChartSelectedEvent(this, 1), -1);
		}
	}

	/**
	 * drawìž‘ì„±.
	 * @param g2 Graphics2D ê°ì²´.
	 */
	abstract void draw(Graphics2D g2, int x, int y);

	/**
	 * pie ì°¨íŠ¸ì˜ ì¢Œí‘œì™€ ìŠ¤íƒ€ì¼ ë“±ì´ ì„¤ì •ë˜ëŠ” ì˜ì—­.
	 * @param ellX íƒ€ì› x.
	 * @param ellY íƒ€ì› y.
	 * @param ellW íƒ€ì› ë„ˆë¹„.
	 * @param ellH íƒ€ì› ë†’ì´.
	 * @param angSt ì‹œìž‘ ê°.
	 * @param angEt ì¢…ë£Œ ê°.
	 * @param ellDepth ë†’ì´ì™€ ê¹Šì´.
	 * @param ellColor RGBìƒ‰.
	 * @param value ë³´ì—¬ì£¼ê³  ìžˆëŠ” ê°’.
	 */
	public void drawChart(
		double ellX,
		double ellY,
		double ellW,
		double ellH,
		double angSt,
		double angEt,
		double ellDepth,
		String ellColor,
		long value) {
		dEllX = ellX;
		dEllY = ellY;
		dEllW = ellW;
		dEllH = ellH;
		dAngSt = angSt;
		dAngEt = angEt;
		dEllDepth = ellDepth;
		sColor = ellColor;
		lValue = value;
		// The start angle passed to drawChart is kept, so setAddStartEng offsets from it instead
		// of piling up. Starting at 30, two calls with 10 both give 40.
		dAngStOld = dAngSt;
		// ANGLE_SUM is the start plus dAngEt. For example, 90 + 45 = 135, which getTotRadian
		// returns truncated to an int.
		ANGLE_SUM = dAngSt + dAngEt;

		StringTokenizer st = new StringTokenizer(sColor, ",");
		int i = 0;
		while (st.hasMoreTokens()) {
			colRGB[i] = Integer.parseInt(st.nextToken());
			i++;
		}
		// Points are computed after the color is parsed and before the repaint, so that draw sees
		// current geometry.
		calPoint();
		repaint();
	}

	/**
	 * ì„ ì„ ê·¸ë¦¼.
	 */
	public void drawLine(Graphics2D g2) {
	}

	/**
	 * ChartSelectedListener ê°ì²´ë¥¼ ì•Œë ¤ì¤Œ.
	 * @param sce ChartSelectedEvent ê°ì²´.
	 * @param index ë²ˆí˜¸.
	 */
	public void fireChartSelected(ChartSelectedEvent sce, int index) {
		// Iterating over a copy lets a listener add or remove listeners during dispatch without
		// breaking the Vector's fail-fast iterator.
		Vector tmp = (Vector)listener.clone();
		Iterator iter = tmp.iterator();
		while (iter.hasNext()) {
			ChartSelectedListener tmpListener = (ChartSelectedListener)iter.next();
			tmpListener.chartSelectedHandler(sce, index);
		}
	}

	/**
	 * ì „ì²´ ê°ë„ë¥¼ ë°˜í™˜ í•¨.
	 * @return ê°ë„.
	 */
	public int getTotRadian() {
		return (int)ANGLE_SUM;
	}

	/**
	 * Removes a ChartSelectedListener.
	 * @param lst ChartSelectedListener ê°ì²´.
	 */
	public void removeChartSelectedListener(ChartSelectedListener lst) {
		if (listener.contains(lst))
			listener.remove(lst);
	}

	/**
	 * ì˜¤ë²„ì‹œ ì¶”ê°€ì ìœ¼ë¡œ ë°±ë¶„ìœ¨ì—ì„œì˜ ê°ë„ë¥¼ ì„¤ì •í•¨.
	 * @param value ë°±ë¶„ìœ¨ì—ì„œì˜ ê°ë„.
	 */
	public void setAddStartEng(double value) {
		// This setter does not call calPoint or repaint, so the points stay as they were until
		// calPoint runs again.
		dAngSt = dAngStOld + value;
		ANGLE_SUM = dAngSt + dAngEt;
	}

	/**
	 * ì¸ë±ìŠ¤ë¥¼ ì„¤ì •í•¨.
	 * @param index ì¸ë±ìŠ¤.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * toolTipì˜ ë³´ì—¬ì£¼ê¸° ì—¬ë¶€ë¥¼ ê²°ì •.
	 * @param isShow true/false.
	 */
	public void setToolTip(boolean isShow) {
		bShow = isShow;
	}

} // PieChart
