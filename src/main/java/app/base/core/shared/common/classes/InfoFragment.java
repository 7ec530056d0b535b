package app.base.core.shared.common.classes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.ui.home.profile.orders.orderhistory.OrderHistoryFragment;
import com.sydevan.me.util.OrderConstants;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The brand's order history.
 */
public class InfoFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * Whether the list was last refreshed for a signed-in user.
     */
    public boolean loggedIn;

    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_info;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.order_history_title);
        OrderHistoryViewModel viewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getOrderHistoryFactory()).get(OrderHistoryViewModel.class);
        viewModel.getOrderListLiveData().observe(getViewLifecycleOwner(), orders -> {
            if (orders != null && orders.getOrderList() != null) showOrders(orders.getOrderList());
        });
        viewModel.fetchOrders();
    }

    /**
     * One row per order: the row opens its details, Track follows an order still in progress and
     * Favourite adds it to the favourite orders.
     */
    public void showOrders(List<OrderInfo> orders) {
        OrderHistoryFragment.OrderHistoryListener host = (OrderHistoryFragment.OrderHistoryListener) requireActivity();
        LinearLayout list = requireView().findViewById(R.id.ll_items);
        list.removeAllViews();
        for (OrderInfo order : orders) {
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_side_menu_row, list, false);
            AppCompatTextView text = row.findViewById(R.id.tv_row_text);
            text.setText(getString(R.string.order_row, order.getOrderId(), order.getStatus()));
            text.setOnClickListener(v -> host.showOrderDetails(order));
            OrderInfo.OrderStatus status = order.getStatus();
            if (status == OrderInfo.OrderStatus.PENDING || status == OrderInfo.OrderStatus.CONFIRMED
                    || status == OrderInfo.OrderStatus.BEING_PREPARED || status == OrderInfo.OrderStatus.ON_THE_WAY) {
                AppCompatTextView track = row.findViewById(R.id.tv_row_action);
                track.setText(R.string.track_order);
                track.setVisibility(View.VISIBLE);
                track.setOnClickListener(v -> host.onTrackOrder(OrderConstants.TrackOrderFor.SELF, order));
            }
            AppCompatTextView favorite = row.findViewById(R.id.tv_row_action2);
            favorite.setText(R.string.order_favorite);
            favorite.setVisibility(View.VISIBLE);
            favorite.setOnClickListener(v -> AppComponent.getInstance().getApiManager().addOrderToFavorite(order.getOrderId()).c0(new NetworkCallback<Void>() {
                @Override
                public void onResponse(Result<Void> result) {
                    if (result.isSuccessful()) {
                        showShortToast(getString(R.string.order_added_to_favorites));
                    } else {
                        handleFailure(result.getFailureResponse());
                    }
                }
            }));
            list.addView(row);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public void refresh(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }
}
