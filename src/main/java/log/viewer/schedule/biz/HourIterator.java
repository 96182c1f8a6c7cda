/*
 * Yields hourly fire times at a fixed minute and second; the constructor sets the calendar one
 * hour before the first such time at or after the start date, and each next() adds one hour.
 */
package log.viewer.schedule.biz;

import java.util.Calendar;
import java.util.Date;

import org.tiling.scheduling.ScheduleIterator;

public class HourIterator implements ScheduleIterator {
    private final int iMinute;

    private final int iSecond;

    private final Calendar calendar = Calendar.getInstance();

    public HourIterator(int minute, int second) {
        this(minute, second, new Date());
    }

    public HourIterator(int minute, int second, Date date) {
        iMinute = minute;
        iSecond = second;

        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        // E.g. start 10:20 with minute 30: 10:30 is not before the start, so the calendar moves
        // back to 9:30 and the first next() returns 10:30; a start of exactly 10:30:00 also yields
        // 10:30 first.
        if (!calendar.getTime().before(date)) {
            calendar.add(Calendar.HOUR_OF_DAY, -1);
        }
    }

    public Date next() {
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTime();
    }
}
