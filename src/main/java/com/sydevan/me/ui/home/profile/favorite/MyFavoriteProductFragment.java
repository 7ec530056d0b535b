/*
 * Lists the products from the user's favourite orders, each with an Add to cart action.
 * onViewCreated requests the order list with the "favorite" filter. If the reply holds a list,
 * showProducts turns each order into cart items and adds one row per item. Tapping a row's action
 * hands its item to the host, which must implement FavoriteProductListener.
 */
package com.sydevan.me.ui.home.profile.favorite;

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

import app.base.core.shared.common.classes.CartItemModel;
import app.core.common.shared.support.helpers.BaseFragment;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/**
 * The user's favourite products.
 */
public class MyFavoriteProductFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_favorite_products;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.favorite_products_title);
        AppComponent.getInstance().getApiManager().getOrderFeedbackList(1, 0, "favorite").enqueue(new NetworkCallback<OrderListModel>() {
            @Override
            public void onResponse(Result<OrderListModel> result) {
                // A reply that arrives after the view is destroyed is dropped, because
                // showProducts needs requireView.
                if (getView() == null) return;
                // A successful reply with no data or no order list is treated as a failure.
                if (result.isSuccessful() && result.getData() != null && result.getData().getOrderList() != null) {
                    showProducts(result.getData());
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    /**
     * The products of the favourite orders, one row each; Add to cart hands it to the host.
     */
    public void showProducts(OrderListModel orders) {
        LinearLayout list = requireView().findViewById(R.id.ll_items);
        // The list is cleared first, so a repeated call replaces the rows instead of adding to
        // them; an empty order list leaves the screen blank.
        list.removeAllViews();
        // One view model is made per call and used for all orders.
        BaseViewModel viewModel = new BaseViewModel(AppComponent.getInstance());
        for (OrderInfo order : orders.getOrderList()) {
            // An order can yield several items, each shown as its own row, in order list order.
            for (CartItemModel item : viewModel.prepareReorderData(order)) {
                // The row is inflated against the list to get its layout params but not attached;
                // addView below attaches it.
                View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_side_menu_row, list, false);
                ((AppCompatTextView) row.findViewById(R.id.tv_row_text)).setText(item.getProduct().getName());
                AppCompatTextView add = row.findViewById(R.id.tv_row_action);
                add.setText(R.string.customize_add_to_cart);
                add.setVisibility(View.VISIBLE);
                // Each click lambda holds its own item, and "Favorites" is passed to the host as
                // the source.
                add.setOnClickListener(v -> ((FavoriteProductListener) requireActivity()).addToCart(item, "Favorites"));
                list.addView(row);
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Back is left to the activity, so leaving follows the host's own back stack.
        requireActivity().onBackPressed();
    }

    public interface FavoriteProductListener {
        void addToCart(CartItemModel cartModel, String source);
    }
}
