package com.talnomex.chart;

import com.talnomex.chart.comm.ImageValue;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * BUTTON_BAR위에서 MOUSE이벤트처리<p>
 * 
 */
/* package */ class BarButtonHoverListener extends MouseAdapter {

    /**
     * 부모 차트패널<p>
     * 
     */
    private final ChartPanel chartPanel;

    /* package */BarButtonHoverListener(final ChartPanel pChartPanel) {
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
        // There is no isEnabled check here, unlike the navigation buttons, so the icon switches
        // between iconBar_over and iconBar even while the button is disabled.
        chartPanel.btnBar.setIcon(ImageValue.getInstance().iconBar_over);
    }

    /**
     * MOUSE이벤트 EXIT 처리<p>
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseExited(final MouseEvent e) {
        chartPanel.btnBar.setIcon(ImageValue.getInstance().iconBar);
    }
}
