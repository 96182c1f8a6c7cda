package com.talnomex.chart.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;

/**
 * 2D Line Chart ï¿½ï¿½ï¿½ï¿½
 */
public class Line2DComponent extends LineChart {

	/**
	 * drawìž‘ì—….
	 * @param g2 Graphics2D ê°ì²´.
	 * @param x ìœ„ì¹˜ - x.
	 * @param y ìœ„ì¹˜ - y.
	 */
	public void draw(Graphics2D g2, int x, int y) {
		// isFalling is true when the end value is below the start value, so the segment falls from
		// top-left to bottom-right. Such segments keep their color unchanged.
		if (isFalling) {
			mcolRGB[0] = colRGB[0];
			mcolRGB[1] = colRGB[1];
			mcolRGB[2] = colRGB[2];
		} else {
			// A rising segment narrower than its height is darkened by 60 per channel. Each
			// channel is clamped at 0, because Color rejects negative values; for example, 40
			// becomes 0.
			if (iPolyWidth < lHeight) {
				mcolRGB[0] = colRGB[0] - 60;
				mcolRGB[1] = colRGB[1] - 60;
				mcolRGB[2] = colRGB[2] - 60;
				if (mcolRGB[0] < 0) {
					mcolRGB[0] = 0;
				}
				if (mcolRGB[1] < 0) {
					mcolRGB[1] = 0;
				}
				if (mcolRGB[2] < 0) {
					mcolRGB[2] = 0;
				}
			} else {
				mcolRGB[0] = colRGB[0];
				mcolRGB[1] = colRGB[1];
				mcolRGB[2] = colRGB[2];
			}
		}
		Color color = new Color(mcolRGB[0], mcolRGB[1], mcolRGB[2]);
		g2.setColor(color);
		Stroke stroke = new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
		g2.setStroke(stroke);
		Line2D line = new Line2D.Double(x + 0, y + y1, x + iPolyWidth, y + y2);
		g2.draw(line);
	}

	/**
	 * The 2D line charts pass the column width after the depth, which is 0 for them.
	 */
	public void drawChart(long start, long end, int polyDepth, int polyWidth, String recColor, String value) {
		super.drawChart(start, end, polyWidth, polyDepth, recColor, value);
	}

	/**
	 * paintComponent
	 * @param g Graphics ê°ì²´.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		draw(g2, 0, 0);
	}

}
