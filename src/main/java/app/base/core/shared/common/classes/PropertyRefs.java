package app.base.core.shared.common.classes;

/**
 * Holders of single mutable values, read and written through {@link #get} and {@link #set}.
 */
public final class PropertyRefs {

    public static final class Ref<T> {
        public T value;

        public Ref(T value) {
            this.value = value;
        }
    }

    public static <T> T get(Ref<T> ref) {
        return ref.value;
    }

    @SuppressWarnings("unchecked")
    public static void set(Ref<?> ref, Object value) {
        ((Ref<Object>) ref).value = value;
    }
}
