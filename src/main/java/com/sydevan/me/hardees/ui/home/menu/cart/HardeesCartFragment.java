package com.sydevan.me.hardees.ui.home.menu.cart;

import com.sydevan.me.ui.home.menu.cart.CartFragment;

/**
 * The brand variant's cart; it shows the cart as {@link CartFragment} does.
 */
public class HardeesCartFragment extends CartFragment {
}
