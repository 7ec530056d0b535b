/*
 * Lists the user's favourite orders as rows under ll_items, fetched once when the view is created,
 * each with an Add to cart action. A row's action builds a cart from that order through
 * BaseViewModel and then hands control to the host's onCartRequested. The host activity must
 * therefore implement FavoriteOrdersListener.
 */
package com.sydevan.me.ui.home.profile.orders.favoriteorders;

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
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.order.OrderListModel;

import app.base.core.shared.common.classes.AppComponent;

import app.core.common.shared.support.helpers.BaseFragment;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/**
 * The user's favourite orders.
 */
public class FavoriteOrdersFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_favorite_orders;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.favorite_orders_title);
        // No progress dialog is shown for this load, and the response is dropped if the view is
        // gone by the time it arrives.
        AppComponent.getInstance().getApiManager().getOrderFeedbackList(1, 0, "favorite").enqueue(new NetworkCallback<OrderListModel>() {
            @Override
            public void onResponse(Result<OrderListModel> result) {
                if (getView() == null) return;
                // A success with no data or no order list is treated like a failure and passed to
                // handleFailure.
                if (result.isSuccessful() && result.getData() != null && result.getData().getOrderList() != null) {
                    showOrders(result.getData());
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    /**
     * One row per favourite order; Add to cart puts its items in the cart and opens it.
     */
    public void showOrders(OrderListModel orders) {
        LinearLayout list = requireView().findViewById(R.id.ll_items);
        // The list is cleared first, so calling this again rebuilds it instead of appending.
        list.removeAllViews();
        // orders.getOrderList() must be non-null here, which onViewCreated checks before calling.
        for (OrderInfo order : orders.getOrderList()) {
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_side_menu_row, list, false);
            ((AppCompatTextView) row.findViewById(R.id.tv_row_text)).setText(getString(R.string.home_order_number, order.getOrderId()));
            AppCompatTextView add = row.findViewById(R.id.tv_row_action);
            add.setText(R.string.customize_add_to_cart);
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(v -> {
                showProgressDialog();
                // A fresh BaseViewModel is made for each tap. Each emission from createCart hides
                // the dialog and opens the cart whatever value it carries, and the observer is
                // bound to the view lifecycle.
                new BaseViewModel(AppComponent.getInstance()).createCart(order, "FavoriteOrders").observe(getViewLifecycleOwner(), added -> {
                    hideProgressDialog();
                    ((FavoriteOrdersListener) requireActivity()).onCartRequested();
                });
            });
            list.addView(row);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface FavoriteOrdersListener {
        void onCartRequested();
    }
}
