/*
 * Stand-in for the org.tiling.scheduling library (not on any registry), written from its callers:
 * the times at which a SchedulerTask runs; null ends the schedule.
 */
package org.tiling.scheduling;

import java.util.Date;

public interface ScheduleIterator {
	Date next();
}
