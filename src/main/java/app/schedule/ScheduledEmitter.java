/*
 * Generic subclass of SchedulerHolder whose constructors both pass 9; the no-argument form passes
 * a null scheduler instead.
 */
package app.schedule;

import androidx.appcompat.app.SchedulerHolder;

import io.reactivex.Scheduler;

public final class ScheduledEmitter<T, K> extends SchedulerHolder {

    public ScheduledEmitter() {
        super(null, 9);
    }

    public ScheduledEmitter(Scheduler scheduler) {
        super(scheduler, 9);
    }
}
