package log.viewer.schedule.common;

/**
 * The job schedule: iAction 0 runs daily at sHour:sMin:sSec, otherwise hourly at sMin:sSec.
 */
public class ScheduleSettingHandler {

	public boolean	isSchedule;
	public int		iAction;
	public String	sHour	= "0";
	public String	sMin	= "0";
	public String	sSec	= "0";

}
