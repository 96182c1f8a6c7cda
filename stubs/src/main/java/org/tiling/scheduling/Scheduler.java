/*
 * Stand-in for the org.tiling.scheduling library (not on any registry), written from its callers:
 * runs each SchedulerTask on a java.util.Timer at the times its ScheduleIterator yields.
 */
package org.tiling.scheduling;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Scheduler {
	private final Timer timer = new Timer();

	public void cancel() {
		timer.cancel();
	}

	public void schedule(final SchedulerTask task, final ScheduleIterator iterator) {
		Date time = iterator.next();
		if (time == null)
			return;
		try {
			timer.schedule(new TimerTask() {
				public void run() {
					task.run();
					schedule(task, iterator);
				}
			}, time);
		} catch (IllegalStateException e) {
			// cancel() was called: nothing more is scheduled.
		}
	}
}
