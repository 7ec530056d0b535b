package lib.shared;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {
    public static Scheduler io() {
        return Schedulers.io();
    }
    public static Scheduler computation() {
        return Schedulers.computation();
    }
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
