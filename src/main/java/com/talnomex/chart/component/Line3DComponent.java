/*
 * Draws one line-chart segment as a slanted band of thickness iPolyDepth, from the span,
 * coordinates and color that LineChart.drawChart stores; paintComponent draws at the origin, so
 * drawChart must run first.
 */
package com.talnomex.chart.component;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * 3D Line Chart ï¿½ï¿½ï¿½ï¿½
 */
public class Line3DComponent extends LineChart {

	/**
	 * drawìž‘ì—….
	 * @param g2 Graphics2D ê°ì²´.
	 * @param x ìœ„ì¹˜ - x.
	 * @param y ìœ„ì¹˜ - y.
	 */
	public void draw(Graphics2D g2, int x, int y) {
		if (isFalling) {
			mcolRGB[0] = colRGB[0];
			mcolRGB[1] = colRGB[1];
			mcolRGB[2] = colRGB[2];
		} else {
			// Rising segments narrower than their span are darkened by 60 per channel, floored at
			// 0; for example, colRGB 100,30,200 becomes 40,0,140.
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
		// The top edge runs from (depth, y1) to (width+depth, y2), and the bottom edge is that
		// line shifted left and down by depth.
		int[] xhCoords = {x + iPolyDepth, x + iPolyWidth + iPolyDepth, x + iPolyWidth, x + 0};
		int[] yhCoords = {y + y1, y + y2, y + y2 + iPolyDepth, y + y1 + iPolyDepth};
		line = new Polygon(xhCoords, yhCoords, 4);
		// Glass mode skips the fill and draws only a light gray outline.
		if (!isGlass) {
			g2.fillPolygon(line);
		}
		if (!isGlass) {
			g2.setColor(Color.black);
		} else {
			g2.setColor(Color.lightGray);
		}
		g2.drawPolygon(line);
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
