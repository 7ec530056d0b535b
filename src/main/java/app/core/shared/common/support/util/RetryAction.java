package app.core.shared.common.support.util;

import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;

/**
 * Observer the checkout's retry sets on the order-status listener's order id; it does what
 * {@link FirestoreObserver} does.
 */
public class RetryAction extends FirestoreObserver {
    public RetryAction(CheckOutFragment fragment) {
        super(fragment);
    }
}
