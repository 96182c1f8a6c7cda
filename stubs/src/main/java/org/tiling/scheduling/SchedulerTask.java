/*
 * Stand-in for the org.tiling.scheduling library (not on any registry), written from its callers:
 * the work a Scheduler runs at each time of its ScheduleIterator.
 */
package org.tiling.scheduling;

public abstract class SchedulerTask implements Runnable {
}
