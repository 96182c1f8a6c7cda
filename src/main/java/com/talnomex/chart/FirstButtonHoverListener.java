package com.talnomex.chart;

import com.talnomex.chart.comm.ImageValue;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * BUTTON_FIRST 위에서 MOUSE이벤트처리<p>
 * 
 */
/* package */ class FirstButtonHoverListener extends MouseAdapter {

    /**
     * 부모 차트패널<p>
     * 
     */
    private final ChartPanel chartPanel;

    /* package */FirstButtonHoverListener(final ChartPanel pChartPanel) {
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
        // Icons swap only while the button is enabled: entering sets iconFirst and leaving sets
        // iconFirst_o, so a disabled button keeps the icon it was given elsewhere.
        if (chartPanel.btnFirst.isEnabled()) {
            chartPanel.btnFirst.setIcon(ImageValue.getInstance().iconFirst);
        }
    }

    /**
     * MOUSE이벤트 EXIT 처리<p>
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseExited(final MouseEvent e) {
        if (chartPanel.btnFirst.isEnabled()) {
            chartPanel.btnFirst.setIcon(ImageValue.getInstance().iconFirst_o);
        }
    }
}
