package log.viewer.schedule.common;

import java.io.Serializable;

/**
 * A date target: D-day (today minus iDdayIndex days) or a "yyyy-MM-dd" from/to range.
 */
public class LogFileDateRecord implements Serializable {

	public boolean	isToday;
	public int		iDdayIndex;
	public String	sDateFrom;
	public String	sDateTo;

}
