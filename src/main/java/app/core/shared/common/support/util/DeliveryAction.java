package app.core.shared.common.support.util;

import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;

/**
 * Answer to the checkout's time-slot dialog: a chosen slot becomes the order's slot time and the
 * cart is validated again; cancelling goes back to ordering now.
 */
public class DeliveryAction {
    private final CheckOutFragment fragment;

    public DeliveryAction(CheckOutFragment fragment) {
        this.fragment = fragment;
    }

    public void onSlotSelected(String slotTime, String label) {
        if (fragment.isAdded()) {
            fragment.selectedSlotTime = slotTime;
            fragment.tvSelectTimeLabel.setText(label);
            fragment.isCheckoutRequested = true;
            fragment.processCartUpdate();
        }
    }

    public void onCancelled() {
        if (fragment.isAdded() && fragment.rbNow != null) {
            fragment.rbNow.setChecked(true);
        }
    }
}
