package com.talnomex.chart.event;

import java.util.EventObject;

/**
 * Selection of a legend entry or pie slice: state 0 selects the index passed with the event,
 * state 1 ends the selection.
 */
public class ChartSelectedEvent extends EventObject {

	private int iState;

	public ChartSelectedEvent(Object source, int state) {
		super(source);
		iState = state;
	}

	public int getState() {
		return iState;
	}
}
