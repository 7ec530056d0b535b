package app.base.core.shared.common.classes;

public interface DataObserver<T> extends zh<T> {
}
