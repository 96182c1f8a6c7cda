/*
 * Paints a flat bar as a Swing component, filled with a gradient from its base color toward a
 * lighter shade and outlined in black. Hovering swaps the color to white, saves the prior color in
 * sOldColor and shows the shared tool tip; leaving restores the color and hides the tip.
 */
package com.talnomex.chart.component;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

public class Bar2DComponent extends BarChart {

	public Bar2DComponent() {
		super();
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent me) {
				// The old color is saved only when the current one is not already white, so
				// repeated enter events keep the real color.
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
						Bar2DComponent.this, 0, 0, iRecWidth, sName, objValue);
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

		// The lighter shade adds 150 to each channel, capped at 255, so 100,50,200 becomes
		// 250,200,255.
		mRGB[0] = colRGB[0] + 150;
		mRGB[1] = colRGB[1] + 150;
		mRGB[2] = colRGB[2] + 150;

		if (mRGB[0] > 255)
			mRGB[0] = 255;
		if (mRGB[1] > 255)
			mRGB[1] = 255;
		if (mRGB[2] > 255)
			mRGB[2] = 255;

		Color color1 = new Color(mRGB[0], mRGB[1], mRGB[2]);
		Color color2 = new Color(colRGB[0], colRGB[1], colRGB[2]);
		
		g.setColor(color2);
		
		// The gradient is set only when drawing at x 0; otherwise the fill uses the plain base
		// color.
		if(iX==0){
			GradientPaint gp = new GradientPaint(0, (iRecY / 2.0F), color2,
					(float) iRecWidth - iRecWidth / 3, iRecY / 2.0F, color1, false);
			
			g.setPaint(gp);
		}

		g.fillRect(iX, iY, iRecWidth, iRecY);

		g.setColor(Color.black);
		g.drawRect(iX, iY, (iRecWidth - 1), (iRecY - 1));
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		draw((Graphics2D) g, 0, 0);
	}

}
