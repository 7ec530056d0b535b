package app.base.core.shared.common.classes;

import android.os.Bundle;

import com.sydevan.me.ui.home.menu.deals_offers.DealsAndOffersFragment;

/**
 * The deals and offers as the hosts open them, from the cart with the cart's amount.
 */
public class DealsOffersFragment extends DealsAndOffersFragment {

    public static DealsOffersFragment newInstance(boolean fromMenu, float cartPrice, int count) {
        DealsOffersFragment fragment = new DealsOffersFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromMenu", fromMenu);
        args.putFloat("cartPrice", cartPrice);
        args.putInt("count", count);
        fragment.setArguments(args);
        return fragment;
    }
}
