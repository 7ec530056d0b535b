package app.base.core.shared.common.classes;

public class ObservableValue<T> extends yh<T> {
}
