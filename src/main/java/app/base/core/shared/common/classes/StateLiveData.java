package app.base.core.shared.common.classes;

public class StateLiveData<T> extends yh<T> {
}
