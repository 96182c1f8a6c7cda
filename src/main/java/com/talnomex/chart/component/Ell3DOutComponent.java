/*
 * Fills the outer wall of a 3D pie slice as a quadrilateral between the slice's two edge points
 * and the same points lowered by the depth, then draws black lines down both ends. drawChart
 * stores the geometry, doubles the depth and, for extents over 180, moves the start to 180 before
 * running calPoint and repainting. Each paint goes through draw, which reruns calPoint to re-parse
 * the colour and rebuild the polygon, then fills it 30 darker.
 */
package com.talnomex.chart.component;

import com.talnomex.chart.ChartPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.StringTokenizer;

public class Ell3DOutComponent extends PieChart {
	private Polygon arcOut;
	private ChartPanel chartPanel;

	int coordX[] = new int[4]; // 다각형을 위한 x,y좌표 배열값
	int coordY[] = new int[4];
	
	public Ell3DOutComponent(ChartPanel c) {
		// Non-opaque, so the area outside the wall shows what lies behind it.
		super.setOpaque(false);
		this.chartPanel = c;
	}

	/** 각종 포인터 좌표 계산 메소드*/
	public void calPoint() {
		StringTokenizer st = new StringTokenizer(sColor,",");

		int j = 0;
		while (st.hasMoreTokens()) {
			String StrColor = st.nextToken();
			this.colRGB[j] = Integer.parseInt(StrColor);
			j++;
		}

		// The centre is split here too: the END_ formulas add (iX + dEllX) / 2, so dEllX 10, dEllW
		// 100 and iX 0 give x 55 + 5 = 60.
		BASE_X = (iX + dEllX + dEllW) / 2.0d;
		BASE_Y = (iY + dEllY + dEllH) / 2.0d;
		R = dEllW / 2.0d;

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

		// The lower corners keep the edge points' x and drop by the doubled depth.
		END_X3 = END_X1;
		END_X4 = END_X2;
		END_Y3 = END_Y1 + dEllDepth;
		END_Y4 = END_Y2 + dEllDepth;

		// Corners run start, end, lowered end, lowered start, going round the outline in order.
		coordX[0] = (int) END_X1; // 다각형 코드
		coordX[1] = (int) END_X2;
		coordX[2] = (int) END_X4;
		coordX[3] = (int) END_X3;

		coordY[0] = (int) END_Y1;
		coordY[1] = (int) END_Y2;
		coordY[2] = (int) END_Y4;
		coordY[3] = (int) END_Y3;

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
		arcOut = new Polygon(coordX, coordY, 4);
	}

	/** 3D차트 앞 부분을 그려주는 메소드*/
	public void draw(Graphics2D g2, int iX, int iY) {
		this.iX = iX;
		this.iY = iY;

		calPoint();
		mcolRGB[0] = colRGB[0] - 30;
		mcolRGB[1] = colRGB[1] - 30;
		mcolRGB[2] = colRGB[2] - 30;

		if (mcolRGB[0] < 0) mcolRGB[0] = 0;
		if (mcolRGB[1] < 0) mcolRGB[1] = 0;
		if (mcolRGB[2] < 0) mcolRGB[2] = 0;

		Color color = new Color(mcolRGB[0], mcolRGB[1], mcolRGB[2]);
		g2.setColor(color);
		g2.fillPolygon(arcOut);

		g2.setColor(Color.black);

		// Vertical edges at each end, from an edge point down to its lowered copy.
		g2.drawLine((int) END_X1, (int) END_Y1, (int) END_X3, (int) END_Y3);
		g2.drawLine((int) END_X2, (int) END_Y2, (int) END_X4, (int) END_Y4);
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
		// ANGLE_SUM uses the original start and extent, so the adjustment below does not move the
		// end point.
		this.ANGLE_SUM = dAngSt + angEt;

		// An extent over 180 moves the start to 180, where A is R and B is 0 (the leftmost point),
		// and trims the extent. With start 30 and extent 250, the wall runs from 180 to 280 and
		// dAngStOld keeps 30; the adjusted values stay in the fields for later draws.
		if (dAngEt > 180) {
			dAngSt = 180;
			dAngEt -= 180;
		}
		calPoint();
		repaint();
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		draw(g2, 0, 0);
	}

	public void update(Graphics g) {
		paintComponent(g);
	}
}
