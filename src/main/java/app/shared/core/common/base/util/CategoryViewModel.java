package app.shared.core.common.base.util;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Activity-wide holder of the category text the last cart validation returned.
 */
public class CategoryViewModel extends ViewModel {
    private final MutableLiveData<String> categoryText = new MutableLiveData<>();

    public void setCategoryText(String text) {
        categoryText.setValue(text);
    }
}
