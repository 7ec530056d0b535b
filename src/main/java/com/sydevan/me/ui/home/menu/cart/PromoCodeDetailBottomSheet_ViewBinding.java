/*
 * Looks up the text views with ids tv_coupon_code and tv_terms under the given root and stores
 * them in the bottom sheet's fields; unbind later sets both fields back to null.
 */
package com.sydevan.me.ui.home.menu.cart;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the code and terms texts.
 */
public class PromoCodeDetailBottomSheet_ViewBinding implements Unbinder {
    public PromoCodeDetailBottomSheet target;

    @UiThread
    public PromoCodeDetailBottomSheet_ViewBinding(PromoCodeDetailBottomSheet target, View source) {
        this.target = target;

        target.tvCouponCode = Utils.findRequiredViewAsType(source, R.id.tv_coupon_code, "field 'tvCouponCode'", AppCompatTextView.class);
        target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        PromoCodeDetailBottomSheet target = this.target;
        // target is the only liveness marker: it is nulled right after this check, so any second
        // unbind throws here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCouponCode = null;
        target.tvTerms = null;
    }
}
