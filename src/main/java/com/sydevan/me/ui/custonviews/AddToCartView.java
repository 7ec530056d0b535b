package com.sydevan.me.ui.custonviews;

/**
 * The quantity stepper of a product.
 */
public class AddToCartView {
    /**
     * True while the last quantity change was a decrease; the cart logs such a change as a removal.
     */
    public static boolean isDecreasing;

    /**
     * Answer to a limited-time-offer quantity check.
     */
    public interface LimitListener {
        void onAllowed();

        /**
         * @param limit       the limit that was reached
         * @param message     the message to show, in the app's language
         * @param placeholder the token in message that stands for the limit
         */
        void onLimitExceeded(int limit, String message, String placeholder);
    }

    /**
     * The stepper's state handed with an add-to-cart tap; it hears the answer of the limited-time
     * offer check made for that tap.
     */
    public interface ItemValues extends LimitListener {
    }
}
