/*
 * Adapts a PropertyRefs.Ref to ValueAccessor by passing get and set to the static PropertyRefs
 * helpers. set always returns null, never the previous value.
 */
package app.base.core.shared.common.classes;

public final class PropertyAccessor<T> implements ValueAccessor<T> {

    public final PropertyRefs.Ref<T> ref;

    public PropertyAccessor(PropertyRefs.Ref<T> ref) {
        this.ref = ref;
    }

    @Override
    public final T get() {
        return PropertyRefs.get(ref);
    }

    @Override
    public final T set(Object value) {
        PropertyRefs.set(ref, value);
        return null;
    }

    public static <T> PropertyAccessor<T> of(PropertyRefs.Ref<T> reference) {
        return new PropertyAccessor<>(reference);
    }
}
