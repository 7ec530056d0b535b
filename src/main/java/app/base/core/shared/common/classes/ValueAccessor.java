package app.base.core.shared.common.classes;

/**
 * Reads and writes one value.
 */
public interface ValueAccessor<T> {
    T get();

    T set(Object value);
}
