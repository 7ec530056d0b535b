package com.sydevan.me.ui.home.menu.deals_offers;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.promotions.Deal;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The deals and offers list.
 */
public class DealsAndOffersFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_deals_and_offers;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.deals_offers_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface DealsListener {
        void applyCouponCode(String code);

        void showPromoDetail(Deal deal);

        void showDeals(boolean openDeal, float dealId, int dealType);
    }
}
