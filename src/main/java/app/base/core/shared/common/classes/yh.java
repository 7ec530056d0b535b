package app.base.core.shared.common.classes;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * MutableLiveData; built on MediatorLiveData so that {@link wh} can be one too.
 */
public class yh<T> extends MediatorLiveData<T> {
    public void p(T value) {
        setValue(value);
    }
    public void m(T value) {
        postValue(value);
    }
    public T f() {
        return getValue();
    }
    public void i(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }
    public void o(LifecycleOwner owner) {
        removeObservers(owner);
    }
}
