package app.shared.core.common.base.util;

import androidx.lifecycle.ViewModel;

import com.sydevan.me.ui.home.menu.CustomOption;

import app.base.core.shared.common.classes.yh;

/**
 * The go-green option last chosen on the checkout, for the cart's list.
 */
public class OptionViewModel extends ViewModel {
    /**
     * Shared by every instance: the checkout's CustomOptionViewModel and the cart's OptionViewModel
     * are kept apart by the view model store, yet the cart must see the checkout's choice.
     */
    private static final yh<CustomOption> OPTION = new yh<>();

    public yh<CustomOption> getOptionLiveData() {
        return OPTION;
    }
}
