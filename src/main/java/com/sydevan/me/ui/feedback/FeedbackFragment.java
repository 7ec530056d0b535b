/*
 * Lets the user choose an order and send text feedback on it, together with the star rating passed
 * in the arguments. The chosen order is kept in the order field. It comes from an earlier setOrder
 * call or from the orderInfo argument. setOrder may run before the view exists, in which case
 * onViewCreated applies it later. Tapping the order row asks the host for order selection. Send
 * posts the text and, on success, hands the order and text to the host through FeedbackListener.
 */
package com.sydevan.me.ui.feedback;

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
import com.sydevan.me.ui.home.profile.orders.orderhistory.OrderHistoryFragment;
import com.sydevan.me.ui.user_feedback.model.userfeedback.Userfeedback;

import app.base.core.shared.common.classes.ApiCall;
import app.base.core.shared.common.classes.AppComponent;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Feedback on an order, starting from the rating given on the status screen.
 */
public class FeedbackFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * The last feedback submitted from this screen.
     */
    public String submittedFeedback;

    /**
     * Written only by setOrder. sendFeedback reads its id, and setOrder shows Send only while this
     * field is non-null.
     */
    public OrderInfo order;

    /**
     * Without arguments the screen has no preset order, and sendFeedback falls back to rating 5.
     */
    public static FeedbackFragment newInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        return fragment;
    }

    /**
     * The rating is stored as a float and sendFeedback truncates it, so 4.5 is sent as 4.
     */
    public static FeedbackFragment newInstanceWithRating(float rating, OrderInfo orderInfo) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putFloat("rating", rating);
        args.putParcelable("orderInfo", orderInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.feedback_title);
        // An order already in the field wins over the argument, so a pick made through order
        // selection is kept when the view is created again.
        setOrder(order != null ? order : getArguments() != null ? getArguments().getParcelable("orderInfo") : null);
        // Both tap handlers cast the activity, so it must implement FeedbackListener or the tap
        // throws ClassCastException.
        view.findViewById(R.id.tv_order).setOnClickListener(v -> ((FeedbackListener) requireActivity()).showOrderSelection("ALL"));
        // The text is read at tap time and trimmed, so input made only of whitespace is sent as an
        // empty string.
        view.findViewById(R.id.tv_send).setOnClickListener(v -> sendFeedback(((EditText) view.findViewById(R.id.et_feedback)).getText().toString().trim()));
    }

    /**
     * The order the feedback is about; Send shows once one is chosen.
     */
    public void setOrder(OrderInfo orderInfo) {
        order = orderInfo;
        // Before the view exists only the field is set; onViewCreated later passes the field back
        // through here.
        if (getView() == null) return;
        if (orderInfo != null) {
            ((AppCompatTextView) getView().findViewById(R.id.tv_order)).setText(OrderHistoryFragment.rowText(requireContext(), orderInfo));
        }
        // Runs for null too, so clearing the order hides Send again.
        getView().findViewById(R.id.tv_send).setVisibility(orderInfo != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the text as the order's feedback; the server's refusal (an empty text) shows as the
     * screens show failures, and on success the host takes it.
     */
    public void sendFeedback(String text) {
        showProgressDialog();
        // Read on every send; a missing rating key or missing arguments give 5.
        float rating = getArguments() != null ? getArguments().getFloat("rating", 5f) : 5f;
        // The request carries the order id, the whole-number rating and a single Reason holding
        // the text with an empty list.
        ApiCall call = AppComponent.getInstance().getApiManager().postUserFeedback(new Userfeedback(order.getId(), (int) rating,
                Collections.singletonList(new Userfeedback.Reason(text, Collections.emptyList()))));
        call.enqueue(new NetworkCallback<Object>() {
            @Override
            public void onResponse(Result<Object> result) {
                hideProgressDialog();
                // The progress dialog is hidden first, so it doesn't stay up. A result that
                // arrives after the view is gone is then dropped.
                if (getView() == null) return;
                if (result.isSuccessful()) {
                    ((FeedbackListener) requireActivity()).onFeedbackSubmitted(order, text);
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
     * Keeps the feedback the host received for the order and closes the screen.
     */
    public void submitFeedback(OrderInfo orderInfo, String feedback) {
        // Replaced on each call, so only the latest text is kept.
        submittedFeedback = feedback;
        showShortToast(getString(R.string.feedback_thanks));
        // Pops the top entry of the activity's back stack, which closes this screen when it is on
        // top.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    public interface FeedbackListener {
        void onFeedbackSubmitted(OrderInfo orderInfo, String feedback);

        void showOrderSelection(String orderType);
    }
}
