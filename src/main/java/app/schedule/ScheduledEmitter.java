package app.schedule;

import androidx.appcompat.app.r_2;

import io.reactivex.Scheduler;

public final class ScheduledEmitter<T, K> extends r_2 {

    public ScheduledEmitter() {
        super(null, 9);
    }

    public ScheduledEmitter(Scheduler scheduler) {
        super(scheduler, 9);
    }
}
