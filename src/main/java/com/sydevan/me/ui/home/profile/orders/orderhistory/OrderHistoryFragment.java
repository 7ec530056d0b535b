package com.sydevan.me.ui.home.profile.orders.orderhistory;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.util.OrderConstants;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The user's past orders.
 */
public class OrderHistoryFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public static OrderHistoryFragment newInstance() {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_history;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.order_history_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface OrderHistoryListener {
        void showOrderDetails(OrderInfo orderInfo);

        void onTrackOrder(OrderConstants.TrackOrderFor flag, OrderInfo orderInfo);
    }
}
