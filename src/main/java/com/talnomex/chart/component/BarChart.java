/*
 * Holds the shared state for a single bar drawn as a transparent Swing panel: its size, depth,
 * color and the value it shows. drawChart loads all fields, turns the value into a long and parses
 * the "r,g,b" color string into colRGB, which subclasses read in draw. Selection events highlight
 * the bar in white and later restore it. getWidth and getHeight report the bar's own size
 * including its depth.
 */
package com.talnomex.chart.component;

import com.talnomex.chart.event.ChartSelectedEvent;
import com.talnomex.chart.event.ChartSelectedListener;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JPanel;

abstract class BarChart extends JPanel implements ChartSelectedListener {
	protected int iRecY;
	protected int iRecDepth;
	protected int iRecWidth;
	protected String sColor;
	protected String sHeaderName;
	protected String sHeaderValueName;
	protected String sOldColor;
	protected Object[] oHeader = new Object[2];
	protected int[] colRGB = new int[3];
	protected int[] mRGB = new int[3];
	protected int fix;
	protected int modifyRGB = 100;
	protected long lValue;
	protected String sName;
	protected Object objValue;
	protected Font font;
	protected FontMetrics currentMetrics;
	protected int iFontSize = 10;
	protected int iX;
	protected int iY;
	protected boolean isGlass;

	public BarChart() {
		super(true);
		setOpaque(false);
	}

	/**
	 * State 0 highlights the bar in white and saves the prior color in sOldColor; state 1 restores
	 * that color, and any other state does nothing.
	 */
	public void chartSelectedHandler(ChartSelectedEvent event, int index) {
		if (event.getState() == 0) {
			if (sOldColor == null || !"255,255,255".equals(sColor))
				sOldColor = sColor;
			sColor = "255,255,255";
			StringTokenizer st = new StringTokenizer(sColor, ",");
			int i = 0;
			while (st.hasMoreTokens()) {
				colRGB[i] = Integer.parseInt(st.nextToken());
				i++;
			}
			repaint();
		} else if (event.getState() == 1) {
			sColor = sOldColor;
			StringTokenizer st = new StringTokenizer(sColor, ",");
			int i = 0;
			while (st.hasMoreTokens()) {
				colRGB[i] = Integer.parseInt(st.nextToken());
				i++;
			}
			repaint();
		}
	}

	abstract void draw(Graphics2D g, int iX, int iY);

	/**
	 * Double and Float are truncated, a Date becomes epoch milliseconds, a Long is kept, and
	 * anything else is parsed from its text, so Integer 42 gives 42 while a null value throws
	 * NullPointerException.
	 */
	public void drawChart(int recY, int recDepth, int recWidth,
			String recColor, Object value, String name, String headerName,
			String headerValueName) {
		iRecY = recY;
		iRecDepth = recDepth;
		iRecWidth = recWidth;
		sColor = recColor;
		objValue = value;
		if (objValue instanceof Double) {
			Double d = (Double) objValue;
			lValue = d.longValue();
		} else if (objValue instanceof Float) {
			Float f = (Float) objValue;
			lValue = f.longValue();
		} else if (objValue instanceof Date) {
			Date f = (Date) objValue;
			lValue = f.getTime();
		} else if (objValue instanceof Long) {
			Long l = (Long) objValue;
			lValue = l.longValue();
		} else {
			lValue = Long.parseLong(objValue.toString());
		}
		sName = name;
		sHeaderName = headerName;
		sHeaderValueName = headerValueName;
		oHeader[0] = sHeaderName;
		oHeader[1] = sHeaderValueName;
		// The font is built from iFontSize at this point, so setFontSize must be called before
		// drawChart to take effect.
		font = new Font("dialog", Font.PLAIN, iFontSize);
		currentMetrics = getFontMetrics(font);

		// The color string must hold at most three comma-separated integers; a fourth would index
		// past the end of colRGB.
		StringTokenizer st = new StringTokenizer(sColor, ",");
		int i = 0;
		while (st.hasMoreTokens()) {
			colRGB[i] = Integer.parseInt(st.nextToken());
			i++;
		}
		repaint();
	}

	public String getChartColor() {
		return sColor;
	}

	public int getDepth() {
		return iRecDepth;
	}

	public int getFontSize() {
		return iFontSize;
	}

	/**
	 * This is the bar height plus depth plus one, so a height of 50 with depth 10 gives 61.
	 */
	public int getHeight() {
		return iRecY + iRecDepth + 1;
	}

	public long getValue() {
		return lValue;
	}

	public int getWidth() {
		return iRecWidth + iRecDepth + 1;
	}

	public void paintComponent(Graphics g) {

	}

	/**
	 * This only parses the color; the caller must repaint to see the change.
	 */
	public void setChartColor(String color) {
		sColor = color;
		StringTokenizer st = new StringTokenizer(sColor, ",");
		int i = 0;
		while (st.hasMoreTokens()) {
			colRGB[i] = Integer.parseInt(st.nextToken());
			i++;
		}
	}

	public void setDepth(int value) {
		iRecDepth = value;
	}

	public void setFontSize(int value) {
		iFontSize = value;
	}

	public void setGlass(boolean bGlass) {
		isGlass = bGlass;
	}

	public void setHeight(int value) {
		iRecY = value;
	}

	public void setValue(long value) {
		lValue = value;
	}

	public void setWidth(int value) {
		iRecWidth = value;
	}

	public void update(Graphics g) {

		paintComponent(g);

	}
}
