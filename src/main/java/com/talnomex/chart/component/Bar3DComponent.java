/*
 * Paints a bar as a pseudo-3D box: a front rectangle, a top parallelogram and a right side face,
 * with the faces offset by iRecDepth. The front uses a gradient from white to the base color, and
 * the side face is darkened by modifyRGB. In glass mode the fills are skipped and only the
 * outlines are drawn, in light gray. Mouse enter and exit swap the color to white and back and
 * show or hide the tool tip, as the flat bar does.
 */
package com.talnomex.chart.component;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

public class Bar3DComponent extends BarChart {

	public Bar3DComponent() {
		super();
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent me) {
				if (sOldColor == null || !"255,255,255".equals(sColor))
					sOldColor = sColor;
				sColor = "255,255,255";
				StringTokenizer st = new StringTokenizer(sColor, ",");
				int i = 0;
				while (st.hasMoreTokens()) {
					colRGB[i] = Integer.parseInt(st.nextToken());
					i++;
				}
				ToolTipWindow.getInstance().changeHeader(oHeader);
				ToolTipWindow.getInstance().showToolTip(
						Bar3DComponent.this, 0, 0, (iRecWidth + iRecDepth),
						sName, objValue);
				repaint();
			}

			public void mouseExited(MouseEvent me) {
				sColor = sOldColor;
				StringTokenizer st = new StringTokenizer(sColor, ",");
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

	public void draw(Graphics2D g, int iX, int iY) {

		g.setFont(font);

		// These are the top face corners: with iX 0, iY 0, width 40 and depth 10 the points are
		// (10,0), (50,0), (40,10) and (0,10).
		int xhCoords[] = { iX + (iRecDepth), (iX + iRecWidth + iRecDepth),
				iX + iRecWidth, iX + 0 };
		int yhCoords[] = { iY + 0, iY + 0, iY + iRecDepth, iY + iRecDepth };
		int xlCoords[] = { (iX + iRecWidth + iRecDepth),
				(iX + iRecWidth + iRecDepth), (iX + iRecWidth),
				(iX + iRecWidth) };
		int ylCoords[] = { iY + 0, iY + iRecY, (iY + iRecY + iRecDepth),
				(iY + iRecDepth) };

		// fix is 40% of the height above 10 pixels and 80% otherwise, so a height of 20 gives 8.
		if (iRecY > 10) {
			fix = (int) (iRecY * 0.4);
		} else {
			fix = (int) (iRecY * 0.8);
		}

		Color color1 = new Color(colRGB[0], colRGB[1], colRGB[2]);

		g.setColor(color1);
		GradientPaint gp = new GradientPaint(0, (iRecY / 2.0F), Color.white,
				iRecWidth, iRecY / 2.0F, color1, false);
		g.setPaint(gp);
		if (!isGlass) {
			g.fillRect(iX, (iY + iRecDepth), iRecWidth, iRecY);

		}

		Polygon highRec = new Polygon(xhCoords, yhCoords, 4);
		Polygon lowRec = new Polygon(xlCoords, ylCoords, 4);

		// Subtracting 0 leaves the top face the same color as the base.
		for (int i = 0; i <= 2; i++) {
			if (colRGB[i] > modifyRGB)
				mRGB[i] = colRGB[i] - 0;
			else
				mRGB[i] = colRGB[i];
		}

		Color color2 = new Color(mRGB[0], mRGB[1], mRGB[2]);

		g.setColor(color2);
		if (!isGlass) {

			g.fillPolygon(highRec);
		}
		// The side face lowers each channel above modifyRGB by that amount, so with 100 a channel
		// of 180 becomes 80 and a channel of 90 stays 90.
		for (int i = 0; i <= 2; i++) {
			if (colRGB[i] > modifyRGB)
				mRGB[i] = colRGB[i] - modifyRGB;
			else
				mRGB[i] = colRGB[i];
		}

		Color color3 = new Color(mRGB[0], mRGB[1], mRGB[2]);

		g.setColor(color3);
		if (!isGlass) {

			g.fillPolygon(lowRec);
		}
		if (!isGlass)
			g.setColor(Color.black);
		else
			g.setColor(Color.lightGray);
		g.drawRect(iX + 0, iY + iRecDepth, iRecWidth, iRecY);
		g.drawLine(xhCoords[0], yhCoords[0], xhCoords[1], yhCoords[1]);
		g.drawLine(xhCoords[1], yhCoords[1], xhCoords[2], yhCoords[2]);
		g.drawLine(xhCoords[3], yhCoords[3], xhCoords[0], yhCoords[0]);

		g.drawLine(xlCoords[0], ylCoords[0], xlCoords[1], ylCoords[1]);

		g.drawLine(xlCoords[1], ylCoords[1], xlCoords[2], ylCoords[2]);

	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The bar is drawn at the iX and iY fields rather than at a caller-given offset.
		draw((Graphics2D) g, iX, iY);
	}

}
