/*
 * Subclass of SchedulerHolder whose two constructors both pass the fixed value 9, one also
 * forwarding a scheduler.
 */
package app.schedule;

import androidx.appcompat.app.SchedulerHolder;

import io.reactivex.Scheduler;

public final class ScheduledBuffer extends SchedulerHolder {

    public ScheduledBuffer() {
        super(9);
    }

    public ScheduledBuffer(Scheduler scheduler) {
        super(scheduler, 9);
    }
}
