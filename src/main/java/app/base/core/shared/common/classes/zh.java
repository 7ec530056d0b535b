package app.base.core.shared.common.classes;

import androidx.lifecycle.Observer;

public interface zh<T> extends Observer<T> {
}
