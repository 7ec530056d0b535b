/*
 * A lifecycle Observer under this package's own name that adds no methods.
 */
package app.base.core.shared.common.classes;

import androidx.lifecycle.Observer;

public interface DataObserver<T> extends Observer<T> {
}
