/*
 * An Observer under its own name; it adds no methods.
 */
package app.base.core.shared.common.classes;

import androidx.lifecycle.Observer;

public interface EventObserver<T> extends Observer<T> {
}
