package app.schedule;

import androidx.appcompat.app.r_2;

import io.reactivex.Scheduler;

public final class ScheduledBuffer extends r_2 {

    public ScheduledBuffer() {
        super(9);
    }

    public ScheduledBuffer(Scheduler scheduler) {
        super(scheduler, 9);
    }
}
