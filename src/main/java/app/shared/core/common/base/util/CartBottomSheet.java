package app.shared.core.common.base.util;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet the cart shows for free and discounted items; the cart keeps one open at a
 * time.
 */
public class CartBottomSheet extends BottomSheetDialog {
    public CartBottomSheet(Context context) {
        super(context);
    }
}
