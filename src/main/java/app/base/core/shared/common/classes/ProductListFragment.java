/*
 * Factories for ProductListFragment that store the clone and details flags, and optionally a
 * source string, in the fragment's argument Bundle.
 */
package app.base.core.shared.common.classes;

import android.os.Bundle;

import com.sydevan.me.ui.home.menu.menudetail.CustomizeItemsFragmentMenu;

/**
 * The brand variant's product customization before it goes to the cart.
 */
public class ProductListFragment extends CustomizeItemsFragmentMenu {

    public static ProductListFragment newInstance(boolean isClone, boolean withDetails) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isClone", isClone);
        args.putBoolean("withDetails", withDetails);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-flag factory but also stores source; a fragment made by the other factory
     * has no source key in its arguments.
     */
    public static ProductListFragment newInstance(boolean isClone, boolean withDetails, String source) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putBoolean("isClone", isClone);
        args.putBoolean("withDetails", withDetails);
        args.putString("source", source);
        fragment.setArguments(args);
        return fragment;
    }
}
