package com.sydevan.me.ui.home.menu.track_order;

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
 * Follows one order's status.
 */
public class TrackOrderStatusFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.tv_status)
    public AppCompatTextView tvStatus;

    public static TrackOrderStatusFragment newInstance(String orderId, OrderInfo.OrderStatus status, OrderConstants.TrackOrderFor trackFor) {
        TrackOrderStatusFragment fragment = new TrackOrderStatusFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putSerializable("status", status);
        args.putSerializable("trackFor", trackFor);
        fragment.setArguments(args);
        return fragment;
    }

    public static TrackOrderStatusFragment newInstanceForOrder(OrderInfo orderInfo, OrderConstants.TrackOrderFor trackFor) {
        TrackOrderStatusFragment fragment = new TrackOrderStatusFragment();
        Bundle args = new Bundle();
        args.putParcelable("orderInfo", orderInfo);
        args.putSerializable("trackFor", trackFor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_track_order_status;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.track_order_status_title);
        showStatus();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Shows the order id and its status, from the factory's arguments.
     */
    public void showStatus() {
        Bundle args = getArguments();
        if (args == null) return;
        OrderInfo orderInfo = args.getParcelable("orderInfo");
        String orderId = orderInfo != null ? orderInfo.getOrderId() : args.getString("orderId");
        Object status = orderInfo != null ? orderInfo.getStatus() : args.getSerializable("status");
        tvStatus.setText(status != null ? orderId + " " + status : orderId);
    }

    /**
     * A rating was submitted for the order; the status line is shown again.
     */
    public void updateStatus(int rating, boolean isFromCheckout) {
        showStatus();
    }

    public interface TrackOrderStatusListener {
        void onOrderStatusUpdated(int orderStatus, boolean isFromCheckout);

        void showFeedback(float productReview, OrderInfo orderInfo);
    }
}
