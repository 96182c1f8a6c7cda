/*
 * Carries one progress update from a parser to its listeners. Each constructor fills a different
 * subset of fields and leaves the rest null or zero, so a listener should read only the getters
 * that match the constructor used.
 */
package log.viewer.parser;

import java.util.EventObject;

import log.viewer.common.ProgressRecord;

public class ProgressEvent extends EventObject {
	public final static String _sRevision = "0.10"; 
	
	/**
	 * The state codes fall into filter, AV filter and tracking groups, plus end and cancel; no
	 * constant takes the value 2.
	 */
	public final static int FILTER_CURRENT_LINE = 0;
	public final static int FILTER_MATCH_LINE = 1;
	
	public final static int AV_FILTER_CURRENT_LINE = 4;
	public final static int AV_FILTER_MATCH_LINE = 5;
	public final static int AV_FILTER_PROGRESS_VALUE = 6;
	
	public final static int FILTER_PROGRESS_VALUE = 3;

	public final static int TRACKING_CURRENT_LINE = 7;
	public final static int TRACKING_MATCH_LINE = 8;
	public final static int TRACKING_PROGRESS_VALUE = 9;
	
	public final static int PROGRESS_END = 10;
	public final static int PROGRESS_CANCEL = 11;
	public final static int PROGRESS_EVENT_STANDARD = 50000;
	
	private ProgressRecord rcdValue;
	private int iState;
	private int iType;
	private String[] sValues;
	private String sSavePath;
	
	public ProgressEvent(Object source, int iState, String[] sValues) {
		super(source);
		
		this.iState = iState;
		this.sValues = sValues;
	}
	
	/**
	 * This form leaves iState at 0, which equals FILTER_CURRENT_LINE, so an event carrying a
	 * record cannot be told apart by its state alone; check getRcdValue for null instead.
	 */
	public ProgressEvent(Object source, ProgressRecord rcdValue) {
		super(source);
		
		this.rcdValue = rcdValue;
	}
	
	public ProgressEvent(Object source, int iState, int iType) {
		super(source);
		
		this.iState = iState;
		this.iType = iType;
	}
	
	public ProgressEvent(Object source, int iState, int iType, String sSavePath) {
		super(source);
		
		this.iState = iState;
		this.iType = iType;
		this.sSavePath = sSavePath;
	}
	
	public ProgressRecord getRcdValue() {
		return rcdValue;
	}
	
	public String getSavePath() {
		return sSavePath;
	}
	
	public int getState() {
		return iState;
	}
	
	public int getType() {
		return iType;
	}
	
	public String[] getValue() {
		return sValues;
	}
	
}
