/*
 * Lists the user's orders and passes the picked one to the FeedbackFragment found in the same
 * fragment manager by its simple class name, then pops itself. The orders come from an
 * OrderHistoryViewModel whose LiveData is observed for the lifetime of the view. fetchOrders
 * starts the load only after the observer is in place. With no rows, a way back home is shown
 * instead.
 */
package com.sydevan.me.ui.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.order.OrderListModel;
import com.sydevan.me.ui.home.profile.orders.orderhistory.OrderHistoryFragment;

import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.OrderHistoryViewModel;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Picks the order that feedback is about.
 */
public class OrderSelectionFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public static OrderSelectionFragment newInstance(String orderType) {
        OrderSelectionFragment fragment = new OrderSelectionFragment();
        Bundle args = new Bundle();
        args.putString("orderType", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_selection;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.order_selection_title);
        // The activity must implement OrderSelectionListener; it receives the key "home".
        view.findViewById(R.id.tv_return_home).setOnClickListener(v -> ((OrderSelectionListener) requireActivity()).handleScreenRequest("home"));
        OrderHistoryViewModel viewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getOrderHistoryFactory()).get(OrderHistoryViewModel.class);
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so
        // showOrders always runs with a view.
        viewModel.getOrderListLiveData().observe(getViewLifecycleOwner(), this::showOrders);
        // Called after observe, so a result that arrives at once still reaches showOrders.
        viewModel.fetchOrders();
    }

    /**
     * One row per order; the one picked goes to the feedback screen beneath. Without orders, the
     * way back home shows.
     */
    public void showOrders(OrderListModel orders) {
        // The callback gets each order with its row and text view; only the text view is made
        // clickable.
        OrderHistoryFragment.listOrders(requireView(), orders, (order, row, text) -> text.setOnClickListener(v -> {
            // The feedback screen must have been added under its simple class name as tag.
            // Otherwise the pick is dropped, but the list still closes.
            Fragment feedback = getParentFragmentManager().findFragmentByTag(FeedbackFragment.class.getSimpleName());
            if (feedback instanceof FeedbackFragment) {
                ((FeedbackFragment) feedback).setOrder(order);
            }
            getParentFragmentManager().popBackStack();
        }));
        LinearLayout list = requireView().findViewById(R.id.ll_items);
        // Counts ll_items after listOrders has run, so zero rows show the way home and any row
        // hides it.
        requireView().findViewById(R.id.tv_return_home).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface OrderSelectionListener {
        void handleScreenRequest(String key);
    }
}
