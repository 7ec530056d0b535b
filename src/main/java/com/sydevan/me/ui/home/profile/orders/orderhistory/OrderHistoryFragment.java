/*
 * Lists the user's past orders under ll_items, fed by OrderHistoryViewModel's LiveData once
 * fetchOrders runs. showOrders hands the rows to the shared static listOrders, passing an
 * OrderRowBinder that adds this screen's own actions. Tapping the text opens the order's details,
 * and an order still in progress gets a Track action. Both go through OrderHistoryListener, so the
 * host activity must implement it.
 */
package com.sydevan.me.ui.home.profile.orders.orderhistory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.order.OrderListModel;
import com.sydevan.me.ui.home.viewholders.OrderCardViewHolder;
import com.sydevan.me.util.OrderConstants;

import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.OrderHistoryViewModel;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;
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
        OrderHistoryViewModel viewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getOrderHistoryFactory()).get(OrderHistoryViewModel.class);
        // The observer is registered before fetchOrders and tied to the view lifecycle, so results
        // are not delivered after the view is destroyed.
        viewModel.getOrderListLiveData().observe(getViewLifecycleOwner(), this::showOrders);
        viewModel.fetchOrders();
    }

    /**
     * One row per order, opening its details; Track follows an order still in progress.
     */
    public void showOrders(OrderListModel orders) {
        OrderHistoryListener host = (OrderHistoryListener) requireActivity();
        listOrders(requireView(), orders, (order, row, text) -> {
            text.setOnClickListener(v -> host.showOrderDetails(order));
            OrderInfo.OrderStatus status = order.getStatus();
            // Only these four statuses get Track. Any other status, or null, leaves the row action
            // as the layout inflated it.
            if (status == OrderInfo.OrderStatus.PENDING || status == OrderInfo.OrderStatus.CONFIRMED
                    || status == OrderInfo.OrderStatus.BEING_PREPARED || status == OrderInfo.OrderStatus.ON_THE_WAY) {
                AppCompatTextView track = row.findViewById(R.id.tv_row_action);
                track.setText(R.string.track_order);
                track.setVisibility(View.VISIBLE);
                track.setOnClickListener(v -> host.onTrackOrder(OrderConstants.TrackOrderFor.SELF, order));
            }
        });
    }

    /**
     * Lists the orders under the view's ll_items, a row each with the order's number and status;
     * bind gives each row its actions.
     */
    public static void listOrders(View root, OrderListModel orders, OrderRowBinder bind) {
        LinearLayout list = root.findViewById(R.id.ll_items);
        // Cleared first so a new emission replaces the rows; a null model or null order list
        // leaves the list empty.
        list.removeAllViews();
        for (int i = 0; orders != null && orders.getOrderList() != null && i < orders.getOrderList().size(); i++) {
            OrderInfo order = orders.getOrderList().get(i);
            View row = LayoutInflater.from(root.getContext()).inflate(R.layout.item_side_menu_row, list, false);
            AppCompatTextView text = row.findViewById(R.id.tv_row_text);
            text.setText(rowText(root.getContext(), order));
            // The binder runs before addView, so its actions are in place when the row appears.
            bind.bind(order, row, text);
            list.addView(row);
        }
    }

    /**
     * The order's number and its status as text: "Order HRD900 · Delivered".
     */
    public static String rowText(Context context, OrderInfo order) {
        // A null status leaves the status part empty. Otherwise the enum name, such as ON_THE_WAY,
        // is turned into display text by OrderCardViewHolder.statusText.
        return context.getString(R.string.order_row, order.getOrderId(), order.getStatus() != null ? OrderCardViewHolder.statusText(order.getStatus().name()) : "");
    }

    public interface OrderRowBinder {
        /**
         * Receives the order, its inflated row and the row's text view, so each caller can attach
         * its own listeners and actions.
         */
        void bind(OrderInfo order, View row, AppCompatTextView text);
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
