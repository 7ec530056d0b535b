package app.core.shared.common.support.util;

import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.DialogUtils;

/**
 * Answer to the checkout's "coupon removed" dialog: confirming drops the coupon the server did not
 * apply, so the order goes out without it.
 */
public class CouponCallback implements DialogUtils.DialogCallback {
    private final CheckOutFragment fragment;

    public CouponCallback(CheckOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveBtnClick() {
        AppPreferences.getInstance().setCouponCode("");
        AppPreferences.getInstance().setDeal(null);
        if (fragment.isAdded()) {
            fragment.retryCheckout();
        }
    }

    @Override
    public void onNegativeBtnClick() {
    }
}
