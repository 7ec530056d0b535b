/*
 * Holds RxJava subscriptions in one CompositeDisposable so their owner can cancel all of them with
 * a single dispose.
 */
package app.base.core.shared.common.classes;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public final class SubscriptionGroup implements Disposable {
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Once the group is disposed, add disposes the new subscription at once and returns false.
     */
    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }
    @Override
    public void dispose() {
        disposables.dispose();
    }
    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
