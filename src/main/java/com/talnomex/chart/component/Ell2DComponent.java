/*
 * Paints one pie slice as a filled Arc2D wedge with a dark outline and, for the TOP layer, two
 * lines from the ellipse centre to the slice's edge points. drawChart stores the geometry, the
 * angles and an r,g,b colour string in inherited fields, parses the colour, runs calPoint and
 * repaints. Each paint goes through draw, which sets the origin, reruns calPoint, and then shades,
 * fills and outlines the wedge.
 */
package com.talnomex.chart.component;

import com.talnomex.chart.ChartPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.util.StringTokenizer;

public class Ell2DComponent extends PieChart {
	private Arc2D.Double arc_high;
	private ChartPanel chartPanel;

	/**
	 * compare picks the look in draw: TOP keeps the parsed colour and adds the centre lines, while
	 * any other value darkens each channel by MODIFY_RGB.
	 */
	public Ell2DComponent(ChartPanel main, int compare) {
		super.setOpaque(false);
		this.chartPanel = main;

		iCompare = compare;
	}

	/** 각종 포인터 좌표 계산*/
	public void calPoint() {
		// BASE_X holds only part of the centre, and the endpoint formulas add (iX + dEllX) / 2 to
		// it; iX 0, dEllX 10 and dEllW 100 give 55 + 5 = 60.
		BASE_X = (iX + dEllX + dEllW) / 2.0d;
		BASE_Y = (iY + dEllY + dEllH) / 2.0d;
		R = dEllW / 2.0d;

		// Reduce the angle to a reference angle in 0..90, so 120 gives 60; the quadrant branch
		// below puts the signs back.
		if (dAngSt <= 90) {
			A_tmp = dAngSt;
		} else if (dAngSt <= 180) {
			A_tmp = 180 - dAngSt;
		} else if (dAngSt <= 270) {
			A_tmp = dAngSt - 180;
		} else {
			A_tmp = 360 - dAngSt;
		}
		A1 = 180 - (90 + A_tmp);
		// Since sin 90 is 1, A is R cos(A_tmp) and B is R sin(A_tmp): the x and y distances of the
		// edge point from the centre.
		A = Math.sin(Math.toRadians(A1)) * R / Math.sin(Math.toRadians(90));
		B = Math.sin(Math.toRadians(A_tmp)) * R / Math.sin(Math.toRadians(90));

		// Screen y grows downward, so angles up to 180 subtract B; a start of 120 with R 50 gives
		// centre x − 25 and centre y − 43.3.
		if (dAngSt <= 90) {
			END_X1 = BASE_X + A + (iX + dEllX) / 2;
			END_Y1 = BASE_Y - B + (iY + dEllY) / 2;
		} else if (dAngSt <= 180) {
			END_X1 = BASE_X - A + (iX + dEllX) / 2;
			END_Y1 = BASE_Y - B + (iY + dEllY) / 2;
		} else if (dAngSt <= 270) {
			END_X1 = BASE_X - A + (iX + dEllX) / 2;
			END_Y1 = BASE_Y + B + (iY + dEllY) / 2;
		} else {
			END_X1 = BASE_X + A + (iX + dEllX) / 2;
			END_Y1 = BASE_Y + B + (iY + dEllY) / 2;
		}

		if (ANGLE_SUM <= 90) {
			A_tmp = ANGLE_SUM;
		} else if (ANGLE_SUM <= 180) {
			A_tmp = 180 - ANGLE_SUM;
		} else if (ANGLE_SUM <= 270) {
			A_tmp = ANGLE_SUM - 180;
		} else {
			A_tmp = 360 - ANGLE_SUM;
		}
		A1 = 180 - (90 + A_tmp);
		A = Math.sin(Math.toRadians(A1)) * R / Math.sin(Math.toRadians(90));
		B = Math.sin(Math.toRadians(A_tmp)) * R / Math.sin(Math.toRadians(90));

		if (ANGLE_SUM <= 90) {
			END_X2 = BASE_X + A + (iX + dEllX) / 2;
			END_Y2 = BASE_Y - B + (iY + dEllY) / 2;
		} else if (ANGLE_SUM <= 180) {
			END_X2 = BASE_X - A + (iX + dEllX) / 2;
			END_Y2 = BASE_Y - B + (iY + dEllY) / 2;
		} else if (ANGLE_SUM <= 270) {
			END_X2 = BASE_X - A + (iX + dEllX) / 2;
			END_Y2 = BASE_Y + B + (iY + dEllY) / 2;
		} else {
			END_X2 = BASE_X + A + (iX + dEllX) / 2;
			END_Y2 = BASE_Y + B + (iY + dEllY) / 2;
		}

		// The 3 and 4 points are the edge points moved right and up by the depth.
		END_X3 = END_X1 + dEllDepth;
		END_X4 = END_X2 + dEllDepth;
		END_Y3 = END_Y1 - dEllDepth;
		END_Y4 = END_Y2 - dEllDepth;

		// Mid-angle of the slice, so start 30 with extent 60 gives 60; a1_1 ends as the complement
		// of its reference angle.
		currentLocArc = dAngSt + (dAngEt) / 2;
		radius = dEllW / 2;

		if (currentLocArc <= 90) {
			a_tmp = currentLocArc;
		} else if (currentLocArc <= 180) {
			a_tmp = 180 - currentLocArc;
		} else if (currentLocArc <= 270) {
			a_tmp = currentLocArc - 180;
		} else {
			a_tmp = 360 - currentLocArc;
		}
		a1_1 = 180 - (90 + a_tmp);
	}

	/** 타원차트를 그려주는 메소드*/
	public void draw(Graphics2D g2, int iX, int iY) {
		this.iX = iX;
		this.iY = iY;

		calPoint();

		// Only the lower bound is clamped, so channels above 255 make the Color constructor throw
		// IllegalArgumentException.
		if (iCompare == TOP) {
			mcolRGB[0] = colRGB[0];
			mcolRGB[1] = colRGB[1];
			mcolRGB[2] = colRGB[2];
		} else {
			mcolRGB[0] = colRGB[0] - MODIFY_RGB;
			mcolRGB[1] = colRGB[1] - MODIFY_RGB;
			mcolRGB[2] = colRGB[2] - MODIFY_RGB;
			if (mcolRGB[0] < 0) mcolRGB[0] = 0;
			if (mcolRGB[1] < 0) mcolRGB[1] = 0;
			if (mcolRGB[2] < 0) mcolRGB[2] = 0;
		}
		Color color = new Color(mcolRGB[0], mcolRGB[1], mcolRGB[2]);

		g2.setColor(color);

		arc_high = new Arc2D.Double(iX + dEllX, iY + dEllY, dEllW, dEllH,
				dAngSt, dAngEt, Arc2D.PIE);
		g2.fill(arc_high);
		g2.setColor(Color.darkGray);

		// 테두리를 그려주는 부분
		g2.drawArc((int) (iX + dEllX), (int) (iY + dEllY), (int) dEllW,
				(int) dEllH, (int) dAngSt, (int) dAngEt);

		if (iCompare == TOP) {
			drawLine(g2);
		}
	}

	/** 각종 포인터 좌표값과 차트를 그려주는 메소드를 호출하는 메소드*/
	public void drawChart(double ellX, double ellY, double ellW, double ellH,
			double angSt, double angEt, double ellDepth, String ellColor,
			long value) {
		this.dEllX = ellX;
		this.dEllY = ellY;
		this.dEllW = ellW;
		this.dEllH = ellH;
		this.dAngSt = angSt;
		this.dAngEt = angEt;
		this.dEllDepth = ellDepth;
		this.sColor = ellColor;
		this.lValue = value;
		this.dAngStOld = dAngSt;
		this.ANGLE_SUM = dAngSt + angEt;

		// Tokens fill colRGB from slot 0, and a non-numeric token makes parseInt throw
		// NumberFormatException.
		StringTokenizer st = new StringTokenizer(sColor,
				",");

		int j = 0;
		while (st.hasMoreTokens()) {
			String StrColor = st.nextToken();

			this.colRGB[j] = Integer.parseInt(StrColor);
			j++;
		}
		calPoint();
		repaint();
	}

	/** 중심에서 두 끝점으로 선을 그려주는 부분*/
	public void drawLine(Graphics2D g2) {
		g2.drawLine((int) (BASE_X + (int) ((iX + dEllX) / 2)),
				(int) (BASE_Y + (int) ((iY + dEllY) / 2)), (int) END_X2,
				(int) END_Y2);
		g2.drawLine((int) (BASE_X + (int) ((iX + dEllX) / 2)),
				(int) (BASE_Y + (int) ((iY + dEllY) / 2)), (int) END_X1,
				(int) END_Y1);
	}

	/**
	 * Draws at origin 0,0 and, unlike the 3D faces, does not call super.paintComponent first.
	 */
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		draw(g2, 0, 0);
	}
	public void update(Graphics g) {
		paintComponent(g);
	}
}
