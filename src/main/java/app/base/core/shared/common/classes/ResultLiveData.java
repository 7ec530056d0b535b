package app.base.core.shared.common.classes;

public class ResultLiveData<T> extends yh<T> {
}
