package com.talnomex.chart.component;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

import javax.swing.JPanel;

/**
 * 2D Line Chart
 */
abstract class LineChart extends JPanel {
	protected long lStart;
	protected long lEnd;
	protected long lHeight;
	protected String sColor;
	protected int iPolyWidth;
	protected int iPolyDepth;
	protected int iX;
	protected int iY;
	protected int y1;
	protected int y2;
	protected String sColorOld;
	protected int[] colRGB = new int[3];
	protected int[] mcolRGB = new int[3];
	protected Color cColor = Color.orange;
	protected String sValue;
	protected boolean isEntered;
	protected boolean isGlass;
	protected boolean isFalling;
	protected Polygon line;

	/**
	 * Constructor for LineChart.
	 */
	public LineChart() {
		// The panel is double-buffered and not opaque, so everything outside the drawn line shows
		// what lies beneath it.
		super(true);
		super.setOpaque(false);
		// Hovering swaps in white and saves the previous color string; leaving restores it. Each
		// color string must hold three comma-separated integers, because a fourth token overruns
		// colRGB.
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent me) {
				sColorOld = sColor;
				sColor = "255,255,255";
				StringTokenizer st = new StringTokenizer(sColor, ",");
				int i = 0;
				while (st.hasMoreTokens()) {
					colRGB[i] = Integer.parseInt(st.nextToken());
					i++;
				}
				isEntered = true;
				repaint();
			}
			public void mouseExited(MouseEvent me) {
				sColor = sColorOld;
				StringTokenizer st = new StringTokenizer(sColor, ",");
				int i = 0;
				while (st.hasMoreTokens()) {
					colRGB[i] = Integer.parseInt(st.nextToken());
					i++;
				}
				isEntered = false;
				repaint();
			}
		});
	}

	/**
	 * drawìž‘ì—….(abstract)
	 * @param g2 Graphics2D ê°ì²´.
	 * @param x ìœ„ì¹˜ - x.
	 * @param y ìœ„ì¹˜ - y.
	 */
	abstract void draw(Graphics2D g2, int x, int y);

	/**
	 * ì°¨íŠ¸ì˜ ì¢Œí‘œì™€ ìŠ¤íƒ€ì¼ ë“±ì´ ì„¤ì •ë˜ëŠ” ì˜ì—­.
	 * @param start ì‹œìž‘ê°’.
	 * @param end ë ê°’.
	 * @param polyWidth ëˆˆê¸ˆê·¸ë¦¬ë“œì˜ ê°€ë¡œí¬ê¸°.
	 * @param polyDepth ì¸µì˜ í¬ê¸°.
	 * @param recColor RGBìƒ‰.
	 * @param value value.
	 */
	public void drawChart(long start, long end, int polyWidth, int polyDepth, String recColor, String value) {

		lStart = start;
		lEnd = end;
		iPolyWidth = polyWidth;
		iPolyDepth = polyDepth;
		if (isEntered) {
			sColorOld = recColor;
		} else {
			sColor = recColor;
		}
		sValue = value;
		// lHeight is the absolute span, and isFalling records whether the values fall. For example,
		// start 40 and end 10 give lHeight 30 with isFalling true.
		lHeight = lEnd - lStart;
		if (lHeight < 0) {
			lHeight *= -1;
			isFalling = true;
		} else {
			isFalling = false;
		}
		StringTokenizer st = new StringTokenizer(sColor, ",");
		int i = 0;
		while (st.hasMoreTokens()) {
			colRGB[i] = Integer.parseInt(st.nextToken());
			i++;
		}
		// Screen y grows downward. A rising segment (start 10, end 40) gets y1 = 30 and y2 = 0, so
		// it runs from bottom-left to top-right.
		y1 = (isFalling) ? 0 : (int)lHeight;
		y2 = (isFalling) ? (int)lHeight : 0;
		repaint();
	}

	/**
	 * ì°¨íŠ¸ì˜ ìƒ‰ìƒì„ ë°˜í™˜í•¨.
	 * @return ìƒ‰ìƒ
	 */
	public String getChartColor() {
		return sColor;
	}

	/**
	 * ê¸°ë‘¥ì— ì¸µì˜ ë„ˆë¹„ë¥¼ ë°˜í™˜ í•¨.
	 * @return ê¸°ë‘¥ì˜ ì¸µì˜ ë„ˆë¹„ ê°’.
	 */
	public int getDepth() {
		return iPolyDepth;
	}

	/**
	 * ëˆˆê¸ˆê·¸ë¦¬ë“œì˜ ë ê°’ì„ ë°˜í™˜ í•¨.
	 * @return ë ê°’.
	 */
	public long getEndValue() {
		return lEnd;
	}

	/**
	 * ëˆˆê¸ˆê·¸ë¦¬ë“œì˜ ì‹œìž‘ê°’ì„ ë°˜í™˜í•¨.
	 * @return ì‹œìž‘ê°’.
	 */
	public long getStartValue() {
		return lStart;
	}

	/**
	 * column widthë¥¼ ë°˜í™˜í•¨.
	 * @return column width.
	 */
	public int getWidth() {
		// This overrides JComponent.getWidth and reports the column footprint, not the laid-out
		// width. For example, width 20 and depth 5 give 26.
		return iPolyWidth + iPolyDepth + 1;
	}

	/**
	 * paintComponent.
	 * @param g Graphics ê°ì²´.
	 */
	public void paintComponent(Graphics g) {
	}

	/**
	 * ì°¨íŠ¸ì˜ ìƒ‰ìƒì„ ì„¸íŒ…í•¨.
	 * @param color ìƒ‰ìƒ.
	 */
	public void setChartColor(String color) {
		sColor = color;
	}

	/**
	 * ê¸°ë‘¥ì— ì¸µì˜ ë„ˆë¹„ë¥¼ ì‚¬ì„¤ì • í•¨.
	 * @param value ê¸°ë‘¥ì˜ ì¸µì˜ ë„ˆë¹„ ê°’.
	 */
	public void setDepth(int value) {
		iPolyDepth = value;
	}

	/**
	 * ëˆˆê¸ˆê·¸ë¦¬ë“œì˜ ë ê°’ì„ ì„¤ì •í•¨.
	 * @param value ë ê°’
	 */
	public void setEndValue(long value) {
		// Only drawChart recomputes lHeight, isFalling, y1 and y2; this setter and the other setters
		// leave them and colRGB as they were.
		lEnd = value;
	}

	/**
	 * glassë¥¼ ì‚¬ìš©í• ì§€ ì‚¬ìš©í•˜ì§€ ì•Šì„ì§€ë¥¼ ì„¸íŒ…í•¨..
	 * @param bGlass true/false
	 */
	public void setGlass(boolean bGlass) {
		isGlass = bGlass;
	}

	/**
	 * ëˆˆê¸ˆê·¸ë¦¬ë“œì˜ ì‹œìž‘ê°’ì„ ì„¤ì •í•¨.
	 * @param value ì‹œìž‘ê°’
	 */
	public void setStartValue(long value) {
		lStart = value;
	}

	/**
	 * column widthë¥¼ ì„¤ì •í•¨.
	 * @param value column width.
	 */
	public void setWidth(int value) {
		iPolyWidth = value;
	}

	/**
	 * update
	 * @param g Graphics ê°ì²´.
	 */
	public void update(Graphics g) {
		// paintComponent is called directly, so the paint step for borders and children is
		// skipped.
		paintComponent(g);
	}
}
