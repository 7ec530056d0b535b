/*
 * A MediatorLiveData of T that adds no behavior of its own.
 */
package app.base.core.shared.common.classes;

import androidx.lifecycle.MediatorLiveData;

public class ResultLiveData<T> extends MediatorLiveData<T> {
}
