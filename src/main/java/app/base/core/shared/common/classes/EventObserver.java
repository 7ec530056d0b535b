package app.base.core.shared.common.classes;

public interface EventObserver<T> extends zh<T> {
}
