package com.talnomex.chart.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JPanel;

/**
 * ìŠ¤í¬ë¦° ê¸°ë‘¥ ìœ„ì— ì ì„ ì°ëŠ” ì°¨íŠ¸.
 */
public class PointComponent extends JPanel {
	int iRecWidth;
	int i = 0;
	int fix = 0;
	private int iRecHeight;
	private long lValue;
	String sRecColor;
	String sRecColorOld;
	private String sHeaderName;
	private String sHeaderValueName;
	String sName;
	private int iFontSize = 10;
	private FontMetrics currentMetrics;
	private int strWidth;
	private Font font;
	private boolean b3D = false;
	private boolean bView = false;
	int[] colRGB = new int[3];
	int[] mRGB = {0,0,0};
	int modifyRGB = 80;
	protected Object objValue;
	Object[] oHeader = new Object[2];

	/**
	 * Constructor for PointComponent.
	 */
	public PointComponent(boolean bool, int opaque) {
		// With a null layout manager, any child components must be positioned by hand.
		super(null);
		b3D = false;
		bView = false;
		// Only an opaque value of 1 makes the panel opaque. It also sets bView, which lets draw
		// paint even in 3D mode.
		if (opaque == 1) {
			super.setOpaque(true);
			bView = true;
		} else {
			super.setOpaque(false);
		}
		b3D = bool;
		addMouseListener(new MouseAdapter() {
			// Hovering turns the rectangle white and shows the tooltip at the component origin
			// with the current header. Leaving restores the color saved here.
			public void mouseEntered(MouseEvent me) {
				sRecColorOld = sRecColor;
				sRecColor = "255,255,255";
				StringTokenizer st = new StringTokenizer(sRecColor, ",");
				int i = 0;
				while (st.hasMoreTokens()) {
					colRGB[i] = Integer.parseInt(st.nextToken());
					i++;
				}
				ToolTipWindow.getInstance().changeHeader(oHeader);
				ToolTipWindow.getInstance().showToolTip(PointComponent.this, 0, 0, iRecWidth, sName, objValue);
				repaint();
			}
			public void mouseExited(MouseEvent me) {
				sRecColor = sRecColorOld;
				StringTokenizer st = new StringTokenizer(sRecColor, ",");
				int i = 0;
				while (st.hasMoreTokens()) {
					colRGB[i] = Integer.parseInt(st.nextToken());
					i++;
				}
				ToolTipWindow.getInstance().hideToolTip();
				repaint();
			}
		});
	}

	/**
	 * Draw the 3D bars
	 * @param g2 Graphics2D ê°ì²´.
	 * @param x ìœ„ì¹˜ - x.
	 * @param y ìœ„ì¹˜ - y.
	 */
	public void draw(Graphics2D g2, int x, int y) {

		// Nothing is painted when b3D is true unless the panel was made opaque.
		if (!b3D || bView) {
			if (iRecHeight > 10) {
				// Heights above 10 give 40 percent and smaller heights give 80 percent, truncated.
				// For example, 20 gives 8 and 5 gives 4.
				fix = (int)(iRecHeight * 0.4);
			} else {
				fix = (int)(iRecHeight * 0.8);
			}
			Color color = new Color(colRGB[0], colRGB[1], colRGB[2]);
			g2.setColor(color);
			g2.fill3DRect(x + 0, y + 0, iRecWidth - 1, iRecHeight - 1, true);
		}
	}

	/**
	 * bar chartì˜ ì¢Œí‘œì™€ ìŠ¤íƒ€ì¼ ë“±ì´ ì„¤ì •ë˜ëŠ” ì˜ì—­.
	 * @param recHeight ë†’ì´.
	 * @param recWidth ë„ˆë¹„.
	 * @param recColor RGBìƒ‰.
	 * @param value ë³´ì—¬ì£¼ê³  ìžˆëŠ” ê°’.
	 * @param name ë§‰ëŒ€ì— ëŒ€í•œ ì´ë¦„.
	 */
	public void drawChart(int recHeight, int recWidth, String recColor, Object value, String name, String headerName, String headerValueName) {
		iRecHeight = recHeight;
		iRecWidth = recWidth;
		sRecColor = recColor;
		objValue = value;
		// A Double is truncated toward zero, so 3.9 becomes 3, and a Date becomes epoch
		// milliseconds. Any other value must parse as a long from toString, or a
		// NumberFormatException is thrown. A null value fails on the toString call.
		if (objValue instanceof Double) {  
			Double d = (Double)objValue;
			lValue = d.longValue();
		} else if (objValue instanceof Date) {
			Date d = (Date)objValue;
			lValue = d.getTime();
		} else {
			lValue = Long.parseLong(objValue.toString());
		}
		
		sName = name;
		sHeaderName = headerName;
		sHeaderValueName = headerValueName;
		oHeader[0] = sHeaderName;
		oHeader[1] = sHeaderValueName;
		// The font is rebuilt on every call, so a size from setFontSize takes effect at the next
		// drawChart.
		font = new Font("dialog", Font.PLAIN, iFontSize);
		currentMetrics = getFontMetrics(font);
		StringTokenizer st = new StringTokenizer(sRecColor, ",");
		int i = 0;
		while (st.hasMoreTokens()) {
			colRGB[i] = Integer.parseInt(st.nextToken());
			i++;
		}
		// The width is measured from the digits of the converted long value, not from the original
		// object.
		strWidth = currentMetrics.stringWidth(Long.toString(lValue));
		repaint();

	}

	/**
	 * ì°¨íŠ¸ì˜ ìƒ‰ìƒì„ ë°˜í™˜í•¨.
	 * @return ìƒ‰ìƒ
	 */
	public String getChartColor() {
		return sRecColor;
	}

	/**
	 * í°íŠ¸ì˜ í¬ê¸°ë¥¼ ë°˜í™˜ í•¨.
	 * @return í°íŠ¸ í¬ê¸°.
	 */
	public int getFontSize() {
		return iFontSize;
	}

	/**
	 * Getter
	 */
	public int getHeight() {
		// This overrides JComponent.getHeight and returns the bar height, not the laid-out height.
		// getWidth does the same for the width.
		return iRecHeight;
	}

	/**
	 * Getter
	 */
	public long getValue() {
		return lValue;
	}

	/**
	 * column widthë¥¼ ë°˜í™˜í•¨.
	 * @return column width.
	 */
	public int getWidth() {
		return iRecWidth;
	}

	/**
	 * paintComponent.
	 * @param g Graphics ê°ì²´.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		draw((Graphics2D)g, 0, 0);
	}

	/**
	 * Setter
	 */
	public void setChartColor(String color) {
		sRecColor = color;
	}

	/**
	 * ì¹´í…Œê³ ë¦¬/ê·¸ë£¹ bar í°íŠ¸ì˜ í¬ê¸°ë¥¼ ì„¤ì •í•¨.
	 * @param value í°íŠ¸ í¬ê¸°.
	 */
	public void setFontSize(int value) {
		iFontSize = value;
	}

	/**
	 * Setter
	 */
	public void setHeight(int value) {
		// Like the other setters, this does not repaint.
		iRecHeight = value;
	}

	/**
	 * Setter
	 */
	public void setValue(long value) {
		lValue = value;
	}

	/**
	 * Setter
	 */
	public void setWidth(int value) {
		iRecWidth = value;
	}

	/**
	 * update
	 * @param g Graphics ê°ì²´.
	 */
	public void update(Graphics g) {
		paintComponent(g);
	}

}
