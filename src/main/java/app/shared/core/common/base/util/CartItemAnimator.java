package app.shared.core.common.base.util;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the cart list.
 */
public class CartItemAnimator extends DefaultItemAnimator {
}
