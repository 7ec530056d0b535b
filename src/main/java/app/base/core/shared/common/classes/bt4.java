package app.base.core.shared.common.classes;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class bt4 extends Completable {
    private final Completable source;
    public bt4(Completable source) {
        this.source = source;
    }
    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(observer);
    }
    public static bt4 f(Action action) {
        return new bt4(Completable.fromAction(action));
    }
    public bt4 d(Action onComplete) {
        return new bt4(doOnComplete(onComplete));
    }
    public bt4 k(Scheduler scheduler) {
        return new bt4(subscribeOn(scheduler));
    }
    public bt4 g(Scheduler scheduler) {
        return new bt4(observeOn(scheduler));
    }
    public Disposable i(Action onComplete, Consumer<? super Throwable> onError) {
        return subscribe(onComplete, onError);
    }
}
