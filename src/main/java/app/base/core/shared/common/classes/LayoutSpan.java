package app.base.core.shared.common.classes;

/**
 * A span placed on a {@link LayoutLine}.
 */
public interface LayoutSpan {
}
