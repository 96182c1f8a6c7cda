/*
 * Produces weekly firing times. The constructor moves the calendar to the given weekday and time
 * within the current week. If that moment is not yet past, it steps back one week. Each next call
 * then adds one week and returns the new moment.
 */
package log.viewer.indexer.biz;

import java.util.Calendar;
import java.util.Date;

import org.tiling.scheduling.ScheduleIterator;

public class WeekIterator implements ScheduleIterator {
    private final Calendar calendar = Calendar.getInstance();

    /**
     * creates a new WeekIterator.
     */
    public WeekIterator(int iDayOfWeek, int iHourOfDay, int iMinute, int iSecond) {
        this(iDayOfWeek, iHourOfDay, iMinute, iSecond, new Date());
    }

    public WeekIterator(int iDayOfWeek, int iHourOfDay, int iMinute, int iSecond, Date date) {
        calendar.setTime(date);
        // Uses Calendar numbering, where SUNDAY is 1. Which dates form "this week" depends on the
        // locale's first day of the week.
        calendar.set(Calendar.DAY_OF_WEEK, iDayOfWeek);
        calendar.set(Calendar.HOUR_OF_DAY, iHourOfDay);
        calendar.set(Calendar.MINUTE, iMinute);
        calendar.set(Calendar.SECOND, iSecond);
        calendar.set(Calendar.MILLISECOND, 0);

        // Example: created on a Monday for Wednesday 09:00, that Wednesday is still ahead, so the
        // calendar drops to the previous Wednesday and the first next returns this week's
        // Wednesday. Created on a Thursday, it has passed, so the first next gives next week's.
        if (!calendar.getTime().before(date)) {
            calendar.add(Calendar.WEEK_OF_MONTH, -1);
        }
    }

    public Date next() {
        calendar.add(Calendar.WEEK_OF_MONTH, 1);
        return calendar.getTime();
    }
}
