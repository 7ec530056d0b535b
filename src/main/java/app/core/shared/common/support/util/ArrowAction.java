/*
 * A task that hides the soft keyboard for the checkout fragment's activity. It first checks that
 * the fragment still has an activity, so running it after the fragment is detached does nothing.
 */
package app.core.shared.common.support.util;

import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;

import app.base.core.shared.common.classes.ActivityUtils;

/**
 * Closes the keyboard once the checkout's instruction editor has collapsed.
 */
public class ArrowAction implements Runnable {
    private final CheckOutFragment fragment;

    public ArrowAction(CheckOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            ActivityUtils.hideKeyboard(fragment.getActivity());
        }
    }
}
