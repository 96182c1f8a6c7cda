/*
 * Computes and fills the right-hand side face of one 3D pie slice. drawChart stores the ellipse
 * bounds, start angle, extent, doubled depth and an "r,g,b" colour, then calls calPoint and
 * requests a repaint. calPoint parses the colour and turns the start and end angles into rim
 * points around the ellipse centre. It builds a four-point polygon running from the end radius
 * down through the depth, and also works out the mid-slice angle values. Each paint calls draw,
 * which reruns calPoint with the given offset and fills that polygon in a darker shade.
 */
package com.talnomex.chart.component;

import com.talnomex.chart.ChartPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.StringTokenizer;

public class Ell3DRightComponent extends PieChart {

    // area of the right
    int[] coordX3 = new int[4];
    int[] coordY3 = new int[4];

    private Polygon arcRight;
    private ChartPanel chartPanel;

    /**
     * constructor
     */
    public Ell3DRightComponent(ChartPanel chartPanel) {
        // Not opaque, so nothing outside the filled polygon is painted over.
        super.setOpaque(false);
        this.chartPanel = chartPanel;
    }

    //
    public void calPoint() {
        fm = getFontMetrics(new Font("dialog", Font.PLAIN, 10));

        // sColor must hold integer tokens; a fourth token overruns the three-slot colRGB array,
        // and a non-number throws NumberFormatException.
        StringTokenizer st = new StringTokenizer(sColor, ",");
        int k = 0;
        while (st.hasMoreTokens()) {
            colRGB[k++] = Integer.parseInt(st.nextToken());
        }

        // BASE_X is half of offset plus far edge; the (iX + dEllX) / 2.0 added later lands on the
        // centre, e.g. iX 0, dEllX 10, dEllW 100 gives 55 + 5 = 60. R uses the width only.
        BASE_X = (iX + dEllX + dEllW) / 2.0;
        BASE_Y = (iY + dEllY + dEllH) / 2.0;
        R = dEllW / 2.0;

        // for the coordinate of starting angle

        if (dAngSt <= 90) {
            A_tmp = dAngSt;
        } else if (dAngSt <= 180) {
            A_tmp = (180 - dAngSt);
        } else if (dAngSt <= 270) {
            A_tmp = dAngSt - 180;
        } else {
            A_tmp = 360 - dAngSt;
        }
        // A_tmp is the angle folded into 0–90; A1 is its complement, so A = R·cos and B = R·sin,
        // since dividing by sin 90° divides by 1. Start 120 gives A_tmp 60, A1 30, A = 0.5R, B ≈
        // 0.866R.
        A1 = 180 - (90 + A_tmp);
        A = (Math.sin(Math.toRadians(A1)) * R) / Math.sin(Math.toRadians(90));
        B = (Math.sin(Math.toRadians(A_tmp)) * R) / Math.sin(Math.toRadians(90));
        // The quadrant restores the signs; y is subtracted in the upper half because screen y
        // grows downward, so start 120 lands at centre x − 0.5R, centre y − 0.866R.
        if (dAngSt <= 90) {
            END_X1 = BASE_X + A + ((iX + dEllX) / 2.0);
            END_Y1 = BASE_Y - B + ((iY + dEllY) / 2.0);
        } else if (dAngSt <= 180) {
            END_X1 = BASE_X - A + ((iX + dEllX) / 2.0);
            END_Y1 = BASE_Y - B + ((iY + dEllY) / 2.0);
        } else if (dAngSt <= 270) {
            END_X1 = BASE_X - A + ((iX + dEllX) / 2.0);
            END_Y1 = BASE_Y + B + ((iY + dEllY) / 2.0);
        } else {
            END_X1 = BASE_X + A + ((iX + dEllX) / 2.0);
            END_Y1 = BASE_Y + B + ((iY + dEllY) / 2.0);
        }

        // ANGLE_SUM is folded the same way; drawChart must set it before calPoint runs, or the end
        // point uses a stale angle.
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
        A = (Math.sin(Math.toRadians(A1)) * R) / Math.sin(Math.toRadians(90));
        B = (Math.sin(Math.toRadians(A_tmp)) * R) / Math.sin(Math.toRadians(90));

        if (ANGLE_SUM <= 90) {
            END_X2 = BASE_X + A + ((iX + dEllX) / 2.0);
            END_Y2 = BASE_Y - B + ((iY + dEllY) / 2.0);
        } else if (ANGLE_SUM <= 180) {
            END_X2 = BASE_X - A + ((iX + dEllX) / 2.0);
            END_Y2 = BASE_Y - B + ((iY + dEllY) / 2.0);
        } else if (ANGLE_SUM <= 270) {
            END_X2 = BASE_X - A + ((iX + dEllX) / 2.0);
            END_Y2 = BASE_Y + B + ((iY + dEllY) / 2.0);
        } else {
            END_X2 = BASE_X + A + ((iX + dEllX) / 2.0);
            END_Y2 = BASE_Y + B + ((iY + dEllY) / 2.0);
        }

        // Points 3 and 4 are both rim points moved down by the depth, the lower edge of the slice.
        END_X3 = END_X1;
        END_X4 = END_X2;
        END_Y3 = END_Y1 + dEllDepth;
        END_Y4 = END_Y2 + dEllDepth;

        // Quad order: end rim point, that point down by the depth, centre down by the depth,
        // centre; each term is truncated to int separately.
        coordX3[0] = (int) END_X2;
        coordX3[1] = (int) END_X2;
        coordX3[2] = (int) BASE_X + (int) (dEllX / 2.0);
        coordX3[3] = (int) BASE_X + (int) (dEllX / 2.0);
        coordY3[0] = (int) END_Y2;
        coordY3[1] = (int) END_Y2 + (int) dEllDepth;
        coordY3[2] = (int) BASE_Y + (int) (dEllY / 2.0) + (int) dEllDepth;
        coordY3[3] = (int) BASE_Y + (int) (dEllY / 2.0);

        // the coordinate of text
        currentLocArc = dAngSt + dAngEt / 2.0;

        // currentLocArc is the middle of the slice, folded like the edges: start 120 with extent
        // 60 gives mid 150, a_tmp 30, a1_1 60.
        if (currentLocArc <= 90) {
            a_tmp = currentLocArc;
        } else if (currentLocArc <= 180) {
            a_tmp = 180 - (currentLocArc);
        } else if (currentLocArc <= 270) {
            a_tmp = currentLocArc - 180;
        } else {
            a_tmp = 360 - currentLocArc;
        }

        a1_1 = 180 - (90 + a_tmp);

        // area of the right
        arcRight = new Polygon(coordX3, coordY3, 4);
    }

    // draw
    public void draw(Graphics2D g2d, int iX, int iY) {
        // for calculating point, store an x, y coordinate
        this.iX = iX;
        this.iY = iY;
        // calPoint reads iX and iY, so they are stored first; the polygon is rebuilt on each
        // paint.
        calPoint();

        // The face is the slice colour darkened by 30 per channel and clamped at 0, e.g.
        // 20,200,100 becomes 0,170,70.
        mcolRGB[0] = colRGB[0] - 30;
        mcolRGB[1] = colRGB[1] - 30;
        mcolRGB[2] = colRGB[2] - 30;

        if (mcolRGB[0] < 0) {
            mcolRGB[0] = 0;
        }
        if (mcolRGB[1] < 0) {
            mcolRGB[1] = 0;
        }
        if (mcolRGB[2] < 0) {
            mcolRGB[2] = 0;
        }

        Color color = new Color(mcolRGB[0], mcolRGB[1], mcolRGB[2]);
        g2d.setColor(color);
        // draw AREA ONE SIDE
        g2d.fillPolygon(arcRight);
    }

    /**
     * Component draw
     */
    public void drawChart(double Ellx1, double Elly1, double EllxSize, double EllySize,
                          double angleSt, double sum, double depth, String color) {

        // set value to instance variable
        dEllX = Ellx1;
        dEllY = Elly1;
        dEllW = EllxSize;
        dEllH = EllySize;
        dAngSt = angleSt;
        dAngEt = sum;
        // The stored depth is doubled, so depth 5 moves the lower edge 10 pixels down.
        dEllDepth = depth * 2;
        sColor = color;

        dAngStOld = dAngSt;
        // Start 120 plus extent 60 gives an end angle of 180.
        ANGLE_SUM = dAngSt + dAngEt;
        calPoint();
        repaint();
    }

    public void paintComponent(Graphics grahpics) {
        super.paintComponent(grahpics);
        Graphics2D g2d = (Graphics2D) grahpics;
        // Offsets 0,0 draw in the component's own coordinates.
        draw(g2d, 0, 0);
    }

    public void update(Graphics graphics) {
        paintComponent(graphics);
    }
}
