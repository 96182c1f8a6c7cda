package com.talnomex.chart.component;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * One country's bar on the world map: a vertical bar whose filled height is the country's share,
 * with the same hover colour and tooltip as KoreaComponent.
 */
public class WorldComponent extends KoreaComponent {

	/**
	 * Draws the outline iWidth by iHeight and fills iPixel of it from the bottom up.
	 */
	public void draw(Graphics2D g2d, int iX, int iY) {
		g2d.setColor(Color.black);
		g2d.drawRect(iX, iY, iWidth - 1, iHeight - 1);

		g2d.setColor(new Color(colRGB[0], colRGB[1], colRGB[2]));
		g2d.fill3DRect(iX, iY + iHeight - iPixel, iWidth, iPixel, true);
	}
}
