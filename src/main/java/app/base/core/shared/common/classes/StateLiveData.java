/*
 * A MutableLiveData subtype that adds no behaviour of its own.
 */
package app.base.core.shared.common.classes;

import androidx.lifecycle.MutableLiveData;

public class StateLiveData<T> extends MutableLiveData<T> {
}
