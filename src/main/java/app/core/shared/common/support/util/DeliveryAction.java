package app.core.shared.common.support.util;

import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;

import app.base.core.shared.common.classes.DialogUtils;

/**
 * Answer to the checkout's time-slot dialog: a choice validates the cart again, cancelling goes
 * back to ordering now.
 */
public class DeliveryAction implements DialogUtils.DialogCallback {
    private final CheckOutFragment fragment;

    public DeliveryAction(CheckOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveBtnClick() {
        if (fragment.isAdded()) {
            fragment.isCheckoutRequested = true;
            fragment.processCartUpdate();
        }
    }

    @Override
    public void onNegativeBtnClick() {
        if (fragment.isAdded() && fragment.rbNow != null) {
            fragment.rbNow.setChecked(true);
        }
    }
}
