package app.shared.core.common.base.util;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sydevan.me.ui.home.menu.CustomOption;


/**
 * The go-green option last chosen on the checkout, for the cart's list.
 */
public class OptionViewModel extends ViewModel {
    /**
     * Shared by every instance: the checkout's CustomOptionViewModel and the cart's OptionViewModel
     * are kept apart by the view model store, yet the cart must see the checkout's choice.
     */
    private static final MutableLiveData<CustomOption> OPTION = new MutableLiveData<>();

    public MutableLiveData<CustomOption> getOptionLiveData() {
        return OPTION;
    }
}
