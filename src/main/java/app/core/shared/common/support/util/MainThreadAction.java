package app.core.shared.common.support.util;

import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;

/**
 * Reloads the checkout's cart after the availability check for a new address has marked its
 * items.
 */
public class MainThreadAction implements Runnable {
    private final CheckOutFragment fragment;

    public MainThreadAction(CheckOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.refreshCart();
        }
    }
}
