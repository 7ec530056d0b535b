package app.base.core.shared.common.classes;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class jt4<T> extends Observable<T> {
    private final Observable<T> source;
    public jt4(Observable<T> source) {
        this.source = source;
    }
    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
    public static <T> jt4<T> x(Iterable<? extends T> items) {
        return new jt4<>(Observable.fromIterable(items));
    }
    public static <T> jt4<T> w(Callable<? extends T> callable) {
        return new jt4<>(Observable.fromCallable(callable));
    }
    public static <T1, T2, R> jt4<R> c(ObservableSource<? extends T1> first, ObservableSource<? extends T2> second,
            BiFunction<? super T1, ? super T2, ? extends R> combiner) {
        return new jt4<>(Observable.combineLatest(first, second, combiner));
    }
    public <R> jt4<R> A(Function<? super T, ? extends R> mapper) {
        return new jt4<>(map(mapper));
    }
    public <R> jt4<R> s(Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        return new jt4<>(flatMap(mapper));
    }
    public jt4<T> r(Predicate<? super T> predicate) {
        return new jt4<>(filter(predicate));
    }
    public <K> jt4<T> k(Function<? super T, K> keySelector) {
        return new jt4<>(distinct(keySelector));
    }
    public jt4<T> p(Consumer<? super T> onNext) {
        return new jt4<>(doOnNext(onNext));
    }
    public Single<List<T>> O() {
        return new Single<>(toList());
    }
    public jt4<T> M(Scheduler scheduler) {
        return new jt4<>(subscribeOn(scheduler));
    }
    public jt4<T> B(Scheduler scheduler) {
        return new jt4<>(observeOn(scheduler));
    }
    public Disposable I(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }
    public Disposable J(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        return subscribe(onNext, onError, onComplete);
    }
    public void a(Observer<? super T> observer) {
        subscribe(observer);
    }
    /**
     * The Single that {@link #O()} gives.
     */
    public static class Single<T> extends io.reactivex.Single<T> {
        private final io.reactivex.Single<T> source;
        public Single(io.reactivex.Single<T> source) {
            this.source = source;
        }
        @Override
        protected void subscribeActual(SingleObserver<? super T> observer) {
            source.subscribe(observer);
        }
        public Single<T> h(Scheduler scheduler) {
            return new Single<>(subscribeOn(scheduler));
        }
        public Disposable f(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
            return subscribe(onSuccess, onError);
        }
    }
}
