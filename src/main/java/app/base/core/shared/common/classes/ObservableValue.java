/*
 * A MutableLiveData under another name; it adds nothing of its own.
 */
package app.base.core.shared.common.classes;

import androidx.lifecycle.MutableLiveData;

public class ObservableValue<T> extends MutableLiveData<T> {
}
