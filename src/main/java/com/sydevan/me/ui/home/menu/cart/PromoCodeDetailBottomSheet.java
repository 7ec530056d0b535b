/*
 * Reads a Deal from the "data" argument once the view exists and shows its coupon code and terms
 * in the two bound text views. With no arguments or no deal, both views keep whatever text the
 * layout gives them.
 */
package com.sydevan.me.ui.home.menu.cart;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.sydevan.me.data.model.promotions.Deal;
import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.BaseBottomSheet;

/**
 * A promo code and its terms, from the Deal given as the "data" argument.
 */
public class PromoCodeDetailBottomSheet extends BaseBottomSheet {
    @BindView(R.id.tv_coupon_code)
    public AppCompatTextView tvCouponCode;
    @BindView(R.id.tv_terms)
    public AppCompatTextView tvTerms;

    @Override
    public int getLayoutId() {
        return R.layout.bottom_sheet_promo_code_detail;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The caller must put the Deal under "data". getParcelable returns null when the key is
        // absent, which leaves both views unchanged.
        Deal deal = getArguments() != null ? getArguments().getParcelable("data") : null;
        if (deal != null) {
            tvCouponCode.setText(deal.getCouponCode());
            tvTerms.setText(deal.getTemsAndConds());
        }
    }
}
