package t.tc.mtm.slky.cegcp.wstuiw;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface RxObserver<T> extends Observer<T> {
    void onSubscribe(Disposable d);
}
