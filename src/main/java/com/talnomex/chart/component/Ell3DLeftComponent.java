/*
 * Fills the flat side face of a 3D pie slice along the radius at its start angle, as a four-point
 * polygon that runs from the start edge point down, across to the centre and back up. drawChart
 * stores the geometry, doubles the depth, runs calPoint and repaints. Each paint goes through
 * draw, which reruns calPoint to re-parse the colour, recompute the points and rebuild the
 * polygon, then fills it a fixed 30 darker.
 */
package com.talnomex.chart.component;

import com.talnomex.chart.ChartPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.StringTokenizer;

public class Ell3DLeftComponent extends PieChart {
	private Polygon arcLeft;
	private ChartPanel chartPanel;

	/**
	 * Corners in order: the start edge point, that point lowered by the depth, the centre lowered
	 * by the depth, then the centre.
	 */
	int coordX2[] = new int[4];

	int coordY2[] = new int[4];

	public Ell3DLeftComponent(ChartPanel c) {
		this.chartPanel = c;
	}

	/** 각종 포인터 좌표 계산 메소드*/
	public void calPoint() {
		fm = this.getFontMetrics(new Font("dialog", Font.PLAIN, 10)); //폰트 지정하는 부분

		// The colour is re-parsed on every calPoint, so each paint picks up the current sColor.
		StringTokenizer st = new StringTokenizer(sColor,
				",");
		int j = 0;

		while (st.hasMoreTokens()) {
			String StrColor = st.nextToken();
			this.colRGB[j] = Integer.parseInt(StrColor);
			j++;
		}
		// The centre is split here as well: the formulas below add (iX + dEllX) / 2 to BASE_X and
		// BASE_Y.
		BASE_X = (iX + dEllX + dEllW) / 2.0d;
		BASE_Y = (iY + dEllY + dEllH) / 2.0d;
		R = dEllW / 2.0d;

		// Reference angle in 0..90, so 300 gives 60; A and B then become R cos and R sin of it,
		// signed by quadrant.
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
		A = Math.sin(Math.toRadians(A1)) * R / Math.sin(Math.toRadians(90));
		B = Math.sin(Math.toRadians(A_tmp)) * R / Math.sin(Math.toRadians(90));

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

		// The lower points keep the same x and drop by the depth, which drawChart has already
		// doubled.
		END_X3 = END_X1;
		END_X4 = END_X2;
		END_Y3 = END_Y1 + dEllDepth;
		END_Y4 = END_Y2 + dEllDepth;

		coordX2[0] = (int) END_X1; // 다각형 코드
		coordX2[1] = (int) END_X1;
		// Centre x adds only dEllX / 2, which matches the centre when iX is 0, as paintComponent
		// passes.
		coordX2[2] = (int) BASE_X + (int) (dEllX / 2);
		coordX2[3] = (int) BASE_X + (int) (dEllX / 2);

		coordY2[0] = (int) END_Y1;
		coordY2[1] = (int) END_Y1 + (int) dEllDepth;
		coordY2[2] = (int) BASE_Y + (int) (dEllY / 2) + (int) dEllDepth;
		coordY2[3] = (int) BASE_Y + (int) (dEllY / 2);

		currentLocArc = dAngSt + (dAngEt) / 2;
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
		arcLeft = new Polygon(coordX2, coordY2, 4);
	}

	/** 3D 타원차트의 왼쪽 부분을 그려주는 메소드*/
	public void draw(Graphics2D g2, int iX, int iY) {
		this.iX = iX;
		this.iY = iY;

		calPoint();
		// Fixed shade 30 below the slice colour, clamped at 0, so 40,20,200 becomes 10,0,170.
		mcolRGB[0] = colRGB[0] - 30;
		mcolRGB[1] = colRGB[1] - 30;
		mcolRGB[2] = colRGB[2] - 30;

		if (mcolRGB[0] < 0) mcolRGB[0] = 0;
		if (mcolRGB[1] < 0) mcolRGB[1] = 0;
		if (mcolRGB[2] < 0) mcolRGB[2] = 0;

		Color color = new Color(mcolRGB[0], mcolRGB[1], mcolRGB[2]);
		g2.setColor(color);
		g2.fillPolygon(arcLeft); // 차트 출력
	}

	/** 각종 포인터 좌표값과 차트를 그려주는 메소드를 호출하는 메소드*/
	public void drawChart(double ellX, double ellY, double ellW, double ellH,
			double angSt, double angEt, double ellDepth, String ellColor) {
		this.dEllX = ellX;
		this.dEllY = ellY;
		this.dEllW = ellW;
		this.dEllH = ellH;
		this.dAngSt = angSt;
		this.dAngEt = angEt;
		this.dEllDepth = ellDepth * 2;
		this.sColor = ellColor;
		this.dAngStOld = dAngSt;
		this.ANGLE_SUM = dAngSt + angEt;

		calPoint();
		repaint();
	}

	/**
	 * Runs the inherited paintComponent before drawing the face at origin 0,0.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		draw(g2, 0, 0);
	}

	public void update(Graphics g) {
		paintComponent(g);
	}
}
