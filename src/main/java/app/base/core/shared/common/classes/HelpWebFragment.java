/*
 * Shows help either as a list of the user's orders or, when given an order id, as a feedback form
 * for that order. Without an id, onViewCreated loads the order history through
 * OrderHistoryViewModel, and tapping a row asks the host activity to open feedback for that order.
 * With an id, the send button posts the typed text, then fetches the order and hands it to the
 * host together with the text. Both paths cast requireActivity() to
 * FeedbackFragment.FeedbackListener, so the host activity has to implement it.
 */
package app.base.core.shared.common.classes;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.Collections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.ui.feedback.FeedbackFragment;
import com.sydevan.me.ui.home.profile.orders.orderhistory.OrderHistoryFragment;
import com.sydevan.me.ui.user_feedback.model.userfeedback.Userfeedback;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The brand's help and feedback page, optionally about one order.
 */
public class HelpWebFragment extends BaseFragment {
    /**
     * Filled in by HelpWebFragment_ViewBinding and given the help title in onViewCreated.
     */
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * Whether the page was last refreshed for a signed-in user.
     */
    public boolean loggedIn;

    /**
     * Sets no arguments, so onViewCreated shows the order list.
     */
    public static HelpWebFragment newInstance() {
        HelpWebFragment fragment = new HelpWebFragment();
        return fragment;
    }

    /**
     * The "orderId" argument switches the screen to the feedback form for that order.
     */
    public static HelpWebFragment newInstance(String orderId) {
        HelpWebFragment fragment = new HelpWebFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_help_web;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.help_title);
        // newInstance() sets no arguments, so a missing bundle counts as no order.
        String orderId = getArguments() != null ? getArguments().getString("orderId") : null;
        if (orderId == null) {
            showOrders();
        } else {
            // In this branch the feedback field and send button are made visible, and the order
            // list is never loaded.
            view.findViewById(R.id.et_feedback).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_send).setVisibility(View.VISIBLE);
            // The text is read and trimmed at tap time, so whatever was typed last is sent; an
            // empty text still goes to the server, whose refusal reaches handleFailure.
            view.findViewById(R.id.tv_send).setOnClickListener(v -> sendFeedback(orderId, ((EditText) view.findViewById(R.id.et_feedback)).getText().toString().trim()));
        }
    }

    /**
     * The user's orders, each opening the feedback form for it through the host.
     */
    public void showOrders() {
        // The view model comes from the order history factory held by AppModuleHolder.
        OrderHistoryViewModel viewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getOrderHistoryFactory()).get(OrderHistoryViewModel.class);
        // Observing with the view lifecycle stops updates once the view is destroyed. On each
        // change, listOrders fills this view, and each row's text opens that order's feedback
        // through the host.
        viewModel.getOrderListLiveData().observe(getViewLifecycleOwner(), orders -> OrderHistoryFragment.listOrders(requireView(), orders, (order, row, text) ->
                text.setOnClickListener(v -> ((FeedbackFragment.FeedbackListener) requireActivity()).showOrderSelection(order.getId()))));
        viewModel.fetchOrders();
    }

    /**
     * Sends the text as the order's feedback; the server's refusal (an empty text) shows as the
     * screens show failures, and on success the host goes on with the order.
     */
    public void sendFeedback(String orderId, String text) {
        // On success the dialog stays up across both requests and is hidden when the order fetch
        // answers.
        showProgressDialog();
        // The typed text goes in as a single Reason with an empty list.
        Userfeedback feedback = new Userfeedback(orderId, 5, Collections.singletonList(new Userfeedback.Reason(text, Collections.emptyList())));
        ApiCall call = AppComponent.getInstance().getApiManager().postUserFeedback(feedback);
        call.enqueue(new NetworkCallback<Object>() {
            @Override
            public void onResponse(Result<Object> result) {
                // The answer can arrive after the view is gone; stopping here keeps the callback
                // from touching views or the activity.
                if (getView() == null) return;
                if (!result.isSuccessful()) {
                    handleFailure(result.getFailureResponse());
                    return;
                }
                // The order is fetched only after the feedback post succeeds, so the host gets the
                // current order info together with the text.
                AppComponent.getInstance().getApiManager().getOrderInfo(orderId).enqueue(new NetworkCallback<OrderInfo>() {
                    @Override
                    public void onResponse(Result<OrderInfo> order) {
                        hideProgressDialog();
                        // The dialog is hidden before this check, so it goes away even when the
                        // view is already gone.
                        if (getView() == null) return;
                        if (order.isSuccessful()) {
                            ((FeedbackFragment.FeedbackListener) requireActivity()).onFeedbackSubmitted(order.getData(), text);
                        } else {
                            handleFailure(order.getFailureResponse());
                        }
                    }
                });
            }
        });
    }

    /**
     * Wired by the view binding; the back icon acts like the system back button.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Only stores the flag; nothing on screen is updated here.
     */
    public void refresh(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }
}
