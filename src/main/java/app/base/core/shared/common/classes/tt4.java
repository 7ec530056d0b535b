package app.base.core.shared.common.classes;

import io.reactivex.disposables.Disposable;

public final class tt4 implements Disposable {
    private final Disposable disposable;
    public tt4(Disposable disposable) {
        this.disposable = disposable;
    }
    @Override
    public void dispose() {
        disposable.dispose();
    }
    @Override
    public boolean isDisposed() {
        return disposable.isDisposed();
    }
}
