package com.sydevan.me.hardees.ui.home.menu.cart.viewholders;

/**
 * A cart line of the brand variant's cart list.
 */
public class HardeesCommonCartViewHolder {
    /**
     * True while the last quantity change on a cart line was a decrease; the cart logs such a
     * change as a removal.
     */
    public static boolean isQuantityDecreased;

    /**
     * True while a cart line shows its add-ons opened; taking an offered add-on closes them.
     */
    public static boolean isAddOnsExpanded;
}
