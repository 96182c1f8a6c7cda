/*
 * Fills the panel's whole area with a fixed light bluish color, then draws the shared logo image
 * from ImageValue over it at the upper-left corner.
 */
package com.talnomex.chart;

import com.talnomex.chart.comm.ImageValue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;

/* package */ class BackgroundPanel extends JPanel {

    /**
     * 부모 차트패널<p>
     * 
     */
    private final ChartPanel chartPanel;

    /**
     * 생성자<p>
     * 
     * @param lm
     *            LayoutManager
     */
    /* package */BackgroundPanel(final ChartPanel pChartPanel,
            final LayoutManager lm) {
        super(lm);
        chartPanel = pChartPanel;
    }

    /**
     * 그라피컬 루틴 처리<p>
     * 
     * @param g
     *            Graphics
     */
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        final Rectangle rec = this.getBounds();
        final Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(new Color(225, 235, 245));
        // Only the width and height of the bounds are used: painting happens in the panel's own
        // coordinates, so the fill starts at 0,0 wherever the panel sits in its parent.
        g2d.fillRect(0, 0, (int) rec.getWidth(), (int) rec.getHeight());
        g2d.drawImage(ImageValue.getInstance().imgLqLogo.getImage(), 2, 0, this);
    }

}
