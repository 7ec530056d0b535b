/*
 * Screen showing a placed order's number and status. It is built from either an order id or a full
 * OrderInfo, plus two flags. onViewCreated sets the title, fills the status line through
 * TrackOrderStatusFragment.showStatus, and wires the return-home and track views to the hosting
 * activity, which must implement OrderStatusListener. Tracking uses the stored OrderInfo when
 * there is one and otherwise fetches the order by id. The back view, bound by the generated
 * binding, runs the activity's back handling.
 */
package com.sydevan.me.ui.orderstatus;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.ui.home.menu.track_order.TrackOrderStatusFragment;

import app.base.core.shared.common.classes.AppComponent;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The status of a placed order.
 */
public class OrderStatusFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.tv_status)
    public AppCompatTextView tvStatus;

    /**
     * The arguments carry only the id, so trackOrder has to fetch the order before it can open
     * tracking; the two flags travel in the same bundle.
     */
    public static OrderStatusFragment newInstance(String orderId, boolean clearBackStack, boolean payByCash) {
        OrderStatusFragment fragment = new OrderStatusFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putBoolean("clearBackStack", clearBackStack);
        args.putBoolean("payByCash", payByCash);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The arguments carry the whole order, so trackOrder opens tracking without a network call.
     */
    public static OrderStatusFragment newInstanceWithInfo(OrderInfo orderInfo, boolean clearBackStack, boolean payByCash) {
        OrderStatusFragment fragment = new OrderStatusFragment();
        Bundle args = new Bundle();
        args.putParcelable("orderInfo", orderInfo);
        args.putBoolean("clearBackStack", clearBackStack);
        args.putBoolean("payByCash", payByCash);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_status;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.order_status_title);
        showStatus();
        // The cast runs when the view is created, so a host that does not implement
        // OrderStatusListener fails here rather than on the first click.
        OrderStatusListener host = (OrderStatusListener) requireActivity();
        view.findViewById(R.id.tv_return_home).setOnClickListener(v -> host.onReturnHome(true));
        view.findViewById(R.id.tv_track).setOnClickListener(v -> trackOrder(host));
    }

    /**
     * Opens the order's tracking; an order known by its id only is fetched first.
     */
    public void trackOrder(OrderStatusListener host) {
        // A missing bundle is treated like a bundle without an order and falls through to the
        // fetch by id.
        OrderInfo orderInfo = getArguments() != null ? getArguments().getParcelable("orderInfo") : null;
        if (orderInfo != null) {
            host.showTrackOrderOther(orderInfo);
            return;
        }
        showProgressDialog();
        AppComponent.getInstance().getApiManager().getOrderInfo(requireArguments().getString("orderId")).enqueue(new NetworkCallback<OrderInfo>() {
            @Override
            public void onResponse(Result<OrderInfo> result) {
                // The dialog is hidden before the view check so it is dismissed even if the screen
                // went away while waiting; without a view, the result is dropped.
                hideProgressDialog();
                if (getView() == null) return;
                // A successful reply with no data is handled like a failure.
                if (result.isSuccessful() && result.getData() != null) {
                    host.showTrackOrderOther(result.getData());
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Shows the order's number and status as Track order does; given only the order's id, the
     * order is fetched first and kept for Track.
     */
    public void showStatus() {
        // Uses the tracking screen's code so both screens show the same text for the same order.
        TrackOrderStatusFragment.showStatus(this, tvStatus);
    }

    /**
     * Leaves the status screen.
     */
    public void close() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * A rating was submitted for the order; the status line is shown again.
     */
    public void updateStatus(int rating, boolean isFromCheckout) {
        // Redraws the status line through showStatus, the same path used when the view is created.
        showStatus();
    }

    /**
     * Callbacks the host activity provides; this fragment calls onReturnHome and
     * showTrackOrderOther.
     */
    public interface OrderStatusListener {
        void onOrderStatusChanged(OrderInfo orderInfo, OrderInfo.OrderStatus status);

        void showTrackOrderStatus(String orderId, OrderInfo.OrderStatus status);

        void onReturnToHome();

        void onReturnHome(boolean isDirect);

        void showTrackOrderOther(OrderInfo orderInfo);
    }
}
