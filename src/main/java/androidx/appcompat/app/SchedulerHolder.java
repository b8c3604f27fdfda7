/*
 * Holds an immutable pair of an RxJava Scheduler and an int code. The one-argument constructor
 * leaves the scheduler null.
 */
package androidx.appcompat.app;

import io.reactivex.Scheduler;

public class SchedulerHolder {
    public final Scheduler scheduler;
    public final int code;

    public SchedulerHolder(int code) {
        this(null, code);
    }

    public SchedulerHolder(Scheduler scheduler, int code) {
        this.scheduler = scheduler;
        this.code = code;
    }
}
