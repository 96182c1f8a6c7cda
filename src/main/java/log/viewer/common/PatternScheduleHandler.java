/*
 * Serializable schedule settings holding a sorted pattern map. Clone is shallow, so the copy
 * shares that map.
 */
package log.viewer.common;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class PatternScheduleHandler implements Serializable, Cloneable {

	/**
	 * A TreeMap keeps its keys sorted, so all keys must be mutually comparable.
	 */
	public Map mapPatternList = new TreeMap();
	public String		sProjectName		= "";
	public String		sScheduleName		= "";
	public String 		sDest				= "";
	public boolean		isSchedule;
	public boolean		isSave;

	/** default constructor */
	public PatternScheduleHandler () {

	}	

	public Object clone() {
		try {
			return super.clone ();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}	

}
