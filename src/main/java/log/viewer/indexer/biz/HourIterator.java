/*
 * Produces hourly firing times at a fixed minute and second. The constructor places the calendar
 * one hour before the first due moment, and each next call adds an hour and returns that moment.
 */
package log.viewer.indexer.biz;

import java.util.Calendar;
import java.util.Date;

import org.tiling.scheduling.ScheduleIterator;

public class HourIterator implements ScheduleIterator {
    private final Calendar calendar = Calendar.getInstance();

    /**
     * creates a new HourIterator.
     */
    public HourIterator(int iMinute, int iSecond) {
        this(iMinute, iSecond, new Date());
    }

    public HourIterator(int iMinute, int iSecond, Date date) {
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, iMinute);
        calendar.set(Calendar.SECOND, iSecond);
        calendar.set(Calendar.MILLISECOND, 0);

        // Example: at 10:20 with minute 30, 10:30 is not before now, so the calendar drops to
        // 09:30 and the first next returns 10:30. At 10:40, 10:30 has passed, so the first next
        // returns 11:30.
        if (!calendar.getTime().before(date)) {
            calendar.add(Calendar.HOUR_OF_DAY, -1);
        }
    }

    public Date next() {
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        return calendar.getTime();
    }
}
