/*
 * Draws an optional label on a Graphics2D after moving the origin to a base point and rotating it
 * by degrees.
 */
package com.talnomex.chart.comm;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class DrawUtil {
	public static void roTating(Graphics2D g2, String LabelY, int radian,
			int baseX, int baseY, Color color, Font font) {
		// The translation and rotation stay on g2 after return.
		g2.translate(baseX, baseY);
		g2.setColor(Color.white);
		g2.rotate(Math.toRadians(radian));
		g2.setColor(color);
		g2.setFont(font);
		if (LabelY != null) {
			g2.drawString(LabelY, 0, 0);
		}
	}
}
