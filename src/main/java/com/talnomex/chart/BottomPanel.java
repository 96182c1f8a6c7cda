/*
 * Paints the bundled bottom.jpg image stretched to the panel's current width and height, so the
 * picture rescales whenever the panel is resized.
 */
package com.talnomex.chart;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPanel;

/**
 * 그라피컬용 패널<p>
 * 
 */
/* package */ class BottomPanel extends JPanel {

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
    /* package */BottomPanel(final ChartPanel pChartPanel, final LayoutManager lm) {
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
        // The image is looked up through the class loader on every paint. The path is relative to
        // the classpath root, so it has no leading slash.
        final Image image = Toolkit.getDefaultToolkit().getImage(
                getClass().getClassLoader().getResource(
                        "com/talnomex/chart/image/bottom.jpg"));
        // Passing this as the observer lets the panel repaint as the image finishes loading.
        g2d.drawImage(image, 0, 0, (int) rec.getWidth(),
                (int) rec.getHeight(), this);
    }

}
