package app.base.core.shared.common.classes;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class yv4 {
    public static Scheduler a() {
        return Schedulers.computation();
    }
    public static Scheduler b() {
        return Schedulers.io();
    }
}
