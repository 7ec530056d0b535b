package com.sydevan.me.ui.home.menu.track_order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.ui.home.viewholders.OrderCardViewHolder;
import com.sydevan.me.util.OrderConstants;

import app.base.core.shared.common.classes.AppComponent;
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
        // The user's rating of the order, once it is known, goes on to the feedback.
        ((RatingBar) view.findViewById(R.id.rb_rating)).setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            OrderInfo orderInfo = requireArguments().getParcelable("orderInfo");
            if (fromUser && orderInfo != null) {
                ((TrackOrderStatusListener) requireActivity()).showFeedback(rating, orderInfo);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Shows the order's number and status as home's order card does; given only the order's id,
     * the order is fetched first.
     */
    public void showStatus() {
        showStatus(this, tvStatus);
    }

    /**
     * Shows the status line of the fragment's "orderInfo" argument in statusView; given only its
     * "orderId", the order is fetched first and kept in the arguments.
     */
    public static void showStatus(Fragment fragment, TextView statusView) {
        Bundle args = fragment.getArguments();
        if (args == null) return;
        OrderInfo orderInfo = args.getParcelable("orderInfo");
        if (orderInfo == null) {
            AppComponent.getInstance().getApiManager().getOrderInfo(args.getString("orderId")).enqueue(new NetworkCallback<OrderInfo>() {
                @Override
                public void onResponse(Result<OrderInfo> result) {
                    if (result.isSuccessful() && result.getData() != null && fragment.getView() != null) {
                        args.putParcelable("orderInfo", result.getData());
                        showStatus(fragment, statusView);
                    }
                }
            });
            return;
        }
        statusView.setText(statusLine(fragment.requireContext(), orderInfo));
    }

    /**
     * The order's number and, when known, its status as text: "Order HRD901\nOn the way".
     */
    public static String statusLine(Context context, OrderInfo orderInfo) {
        String number = context.getString(R.string.home_order_number, orderInfo.getOrderId());
        return orderInfo.getStatus() != null ? number + "\n" + OrderCardViewHolder.statusText(orderInfo.getStatus().name()) : number;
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
