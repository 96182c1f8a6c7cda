/*
 * Gives hover feedback on the parent chart panel's pre button by swapping its icon on mouse enter
 * and exit, taking both icons from the shared ImageValue instance.
 */
package com.talnomex.chart;

import com.talnomex.chart.comm.ImageValue;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * BUTTON_PRE위에서 MOUSE이벤트처리<p>
 * 
 */
/* package */ class PreButtonHoverListener extends MouseAdapter {

    /**
     * 부모 차트패널<p>
     * 
     */
    private final ChartPanel chartPanel;

    /* package */PreButtonHoverListener(final ChartPanel pChartPanel) {
        super();
        chartPanel = pChartPanel;
    }

    /**
     * MOUSE이벤트 ENTER 처리<p>
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseEntered(final MouseEvent e) {
        // Here and on exit, only an enabled button changes icon, so a disabled button keeps its
        // current icon.
        if (chartPanel.btnPre.isEnabled()) {
            chartPanel.btnPre.setIcon(ImageValue.getInstance().iconPre);
        }
    }

    /**
     * MOUSE이벤트 EXIT 처리<p>
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseExited(final MouseEvent e) {
        if (chartPanel.btnPre.isEnabled()) {
            chartPanel.btnPre.setIcon(ImageValue.getInstance().iconPre_o);
        }
    }
}
