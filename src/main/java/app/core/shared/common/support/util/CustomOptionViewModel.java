package app.core.shared.common.support.util;

import com.sydevan.me.ui.home.menu.CustomOption;

import app.base.core.shared.common.classes.AppPreferences;
import app.shared.core.common.base.util.OptionViewModel;

/**
 * Takes the go-green option chosen on the checkout.
 */
public class CustomOptionViewModel extends OptionViewModel {
    /**
     * Saves the option's state for the order note and passes it on to the cart's list.
     */
    public void selectOption(CustomOption option) {
        AppPreferences.getInstance().saveGoGreenOption(option.getOption(), "checkout");
        getOptionLiveData().setValue(option);
    }
}
