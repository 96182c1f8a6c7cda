/*
 * Produces daily firing times for the scheduler. The constructor places the calendar one day
 * before the first due time, and each next call moves it forward one day and returns that moment.
 * The calendar is mutable state, so each schedule needs its own iterator.
 */
package log.viewer.indexer.biz;

import java.util.Calendar;
import java.util.Date;

import org.tiling.scheduling.ScheduleIterator;

public class DailyIterator implements ScheduleIterator {
   private final Calendar calendar = Calendar.getInstance();

   /**
    * creates a new DailyIterator.
    */
   public DailyIterator(int iHourOfDay, int iMinute, int iSecond) {
      this(iHourOfDay, iMinute, iSecond, new Date());
   }

   public DailyIterator(int iHourOfDay, int iMinute, int iSecond, Date date) {
      calendar.setTime(date);
      calendar.set(Calendar.HOUR_OF_DAY, iHourOfDay);
      calendar.set(Calendar.MINUTE, iMinute);
      calendar.set(Calendar.SECOND, iSecond);
      calendar.set(Calendar.MILLISECOND, 0);
      
      // Example: created at 10:00 for 13:00:00, today's 13:00 is not before now, so the calendar
      // steps back to yesterday 13:00 and the first next returns today 13:00. Created at 14:00,
      // today's 13:00 is already past, so the first next returns tomorrow 13:00.
      if (!calendar.getTime().before(date)) {
         calendar.add(Calendar.DATE, -1);
      }
   }

   public Date next() {
      calendar.add(Calendar.DATE, 1);
      return calendar.getTime();
   }
}
