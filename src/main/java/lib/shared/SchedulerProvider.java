package lib.shared;

import app.base.core.shared.common.classes.yv4;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SchedulerProvider extends yv4 {
    public static Scheduler io() {
        return b();
    }
    public static Scheduler computation() {
        return a();
    }
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
