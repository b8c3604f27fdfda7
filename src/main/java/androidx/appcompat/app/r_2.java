package androidx.appcompat.app;

import io.reactivex.Scheduler;

public class r_2 {
    public final Scheduler scheduler;
    public final int code;

    public r_2(int code) {
        this(null, code);
    }

    public r_2(Scheduler scheduler, int code) {
        this.scheduler = scheduler;
        this.code = code;
    }
}
