package app.base.core.shared.common.classes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class wh<T> extends MediatorLiveData<T> {
    public <S> void q(LiveData<S> source, Observer<? super S> onChanged) {
        addSource(source, onChanged);
    }
    public <S> void r(LiveData<S> source) {
        removeSource(source);
    }
    public void j(Observer<? super T> observer) {
        observeForever(observer);
    }
}
