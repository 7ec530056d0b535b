package t.tc.mtm.slky.cegcp.wstuiw;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

public interface RxSingleObserver<T> extends MaybeObserver<T> {
    void onSubscribe(Disposable d);
}
