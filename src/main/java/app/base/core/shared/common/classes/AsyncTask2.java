/*
 * Wraps an RxJava Completable so it can be built from an Action. Subscribing hands the observer
 * straight to the wrapped source, so the action runs once per subscription and never before one.
 */
package app.base.core.shared.common.classes;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.functions.Action;

public class AsyncTask2 extends Completable {
    private final Completable source;
    public AsyncTask2(Completable source) {
        this.source = source;
    }
    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(observer);
    }
    public static AsyncTask2 fromAction(Action action) {
        return new AsyncTask2(Completable.fromAction(action));
    }
    /**
     * This only builds the Completable, like fromAction; the action itself runs later, on
     * subscribe.
     */
    public static AsyncTask2 execute(Action action) {
        return fromAction(action);
    }
}
