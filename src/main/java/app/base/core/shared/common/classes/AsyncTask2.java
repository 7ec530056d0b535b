package app.base.core.shared.common.classes;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

public class AsyncTask2 extends bt4 {
    public AsyncTask2(Completable source) {
        super(source);
    }
    public static AsyncTask2 fromAction(Action action) {
        return new AsyncTask2(Completable.fromAction(action));
    }
    public static AsyncTask2 execute(Action action) {
        return fromAction(action);
    }
}
