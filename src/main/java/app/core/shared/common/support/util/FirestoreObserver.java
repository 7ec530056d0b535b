package app.core.shared.common.support.util;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;

import app.base.core.shared.common.classes.StringUtils;

/**
 * Keeps the order id the order-status listener hands out and signs in with it; sign-in answers
 * the checkout through {@link AuthCallback}.
 */
public class FirestoreObserver implements Observer<String> {
    private final CheckOutFragment fragment;

    public FirestoreObserver(CheckOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String orderId) {
        if (!StringUtils.isEmpty(orderId)) {
            fragment.firestoreOrderId = orderId;
            FirestoreRegistry.Companion.getInstance("KFC-Firestore").signIn(orderId, fragment.getActivity(), fragment);
        }
    }
}
