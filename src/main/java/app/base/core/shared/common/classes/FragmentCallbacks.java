package app.base.core.shared.common.classes;

/**
 * Marks a fragment the home activity talks to directly; it declares no callbacks of its own.
 */
public interface FragmentCallbacks {
}
