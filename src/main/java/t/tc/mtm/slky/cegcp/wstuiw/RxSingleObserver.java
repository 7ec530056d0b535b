package t.tc.mtm.slky.cegcp.wstuiw;

import app.base.core.shared.common.classes.tt4;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

public interface RxSingleObserver<T> extends MaybeObserver<T> {
    void onSubscribe(tt4 d);
    @Override
    default void onSubscribe(Disposable d) {
        onSubscribe(new tt4(d));
    }
}
