/*
 * Declares a one-method callback interface, so a lambda can implement it.
 */
package com.talnomex.chart.event;

public interface ChartSelectedListener {
    public void chartSelectedHandler(ChartSelectedEvent event, int position);
}
