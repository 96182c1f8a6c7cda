/*
 * Yields weekly fire times at a fixed day of week, hour, minute and second; the constructor places
 * the calendar one week before the first such time at or after the start date, and each next()
 * adds one week.
 */
package log.viewer.schedule.biz;

import java.util.Calendar;
import java.util.Date;

import org.tiling.scheduling.ScheduleIterator;

public class WeekIterator implements ScheduleIterator {
    private final int iDayOfWeek;
    private final int iHourOfDay;
    private final int iMinute;
    private final int iSecond;

    private final Calendar calendar = Calendar.getInstance();

    public WeekIterator(
			int dayOfWeek, int hourOfDay, int minute, int second) {
        this(dayOfWeek, hourOfDay, minute, second, new Date());
    }

    public WeekIterator(int dayOfWeek, int hourOfDay, int minute, int second, Date date) {
        iDayOfWeek = dayOfWeek;
        iHourOfDay = hourOfDay;
        iMinute = minute;
        iSecond = second;

        calendar.setTime(date);
        // The first argument sets the DAY_OF_WEEK field within the current week.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);  // 요일
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        // E.g. start Wednesday 10:00 with target Friday 09:00: that Friday is not before the
        // start, so the calendar moves back a week and the first next() returns this Friday; a
        // time equal to the start date is returned first too.
        if (!calendar.getTime().before(date)) {
        	calendar.add(Calendar.WEEK_OF_MONTH, -1);
        }
    }

    public Date next() {
    	calendar.add(Calendar.WEEK_OF_MONTH, 1);
        return calendar.getTime();
    }
}
