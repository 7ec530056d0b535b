/*
 * Shows the deals and offers screen: on view creation it requests promotions and, when the call
 * succeeds with a deal list, inflates one item_deal row per deal into llDeals. A row's terms open
 * that deal's detail through the activity; its apply button, like a typed code, goes through
 * applyDeal, which hands the deal to a cart in the parent fragment manager or else stores the code
 * and leaves.
 */
package com.sydevan.me.ui.home.menu.deals_offers;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.data.model.promotions.PromotionModel;
import com.sydevan.me.ui.home.menu.cart.CartFragment;
import com.sydevan.me.ui.home.menu.cart.EditCartFragment;

import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.core.common.shared.support.helpers.BaseFragment;
import lib.shared.StringUtils;

/**
 * The deals and offers list: the backend's deals, each with its terms and an apply button, and a
 * field for a typed code.
 */
public class DealsAndOffersFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;
    @BindView(R.id.et_coupon_code)
    public AppCompatEditText etCouponCode;
    @BindView(R.id.ll_deals)
    public LinearLayout llDeals;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_deals_and_offers;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.deals_offers_title);
        AppComponent.getInstance().getApiManager().getPromotions(1).enqueue(new NetworkCallback<PromotionModel>() {
            @Override
            public void onResponse(Result<PromotionModel> result) {
                // A null llDeals, a failed result or a missing deal list leaves the list
                // unchanged.
                if (llDeals != null && result.isSuccessful() && result.getData().getDeals() != null) {
                    showDeals(result.getData().getDeals());
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    @OnClick(R.id.btn_apply_code)
    public void onApplyCodeClicked(View view) {
        // Trimmed so a code of only spaces counts as empty and nothing is applied.
        String code = String.valueOf(etCouponCode.getText()).trim();
        if (!StringUtils.isEmpty(code)) {
            // A typed code is wrapped in a Deal built from the code alone before applying.
            applyDeal(new Deal(code));
        }
    }

    public void showDeals(List<Deal> deals) {
        // Cleared first so a repeated call replaces the rows instead of appending a second set.
        llDeals.removeAllViews();
        for (Deal deal : deals) {
            View row = getLayoutInflater().inflate(R.layout.item_deal, llDeals, false);
            ((TextView) row.findViewById(R.id.tv_deal_code)).setText(deal.getCouponCode());
            ((TextView) row.findViewById(R.id.tv_deal_terms)).setText(deal.getTemsAndConds());
            // Fails with ClassCastException if the host activity does not implement DealsListener.
            row.findViewById(R.id.tv_deal_terms).setOnClickListener(v -> ((DealsListener) requireActivity()).showPromoDetail(deal));
            row.findViewById(R.id.btn_deal_apply).setOnClickListener(v -> applyDeal(deal));
            llDeals.addView(row);
        }
    }

    /**
     * Over a cart the deal goes to the cart, which validates it and shows the answer; otherwise its
     * code is kept for the cart and the screen closes.
     */
    public void applyDeal(Deal deal) {
        // The cart is found by its class's simple name used as the tag in the parent fragment
        // manager.
        if (getParentFragmentManager().findFragmentByTag(CartFragment.class.getSimpleName()) != null) {
            ((EditCartFragment.EditCartListener) requireActivity()).applyDealToCart(deal);
        } else {
            ((DealsListener) requireActivity()).applyCouponCode(deal.getCouponCode());
            // Closes this screen after the code is handed to the activity.
            requireActivity().onBackPressed();
        }
    }

    public interface DealsListener {
        void applyCouponCode(String code);

        void showPromoDetail(Deal deal);

        void showDeals(boolean openDeal, float dealId, int dealType);
    }
}
