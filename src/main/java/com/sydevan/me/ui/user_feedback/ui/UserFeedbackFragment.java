/*
 * Feedback screen for one order. onViewCreated reads the rating and order from the arguments,
 * shows the rating in the bar, wires the submit view, and asks the API for the form's question.
 * Submitting sends the bar's rating as a whole number, with feedbackText and the order's reference
 * id. On success the host, cast to TrackOrderStatusListener, gets the rating and whether text was
 * given. The back view calls the host's FeedbackListener.goBack.
 */
package com.sydevan.me.ui.user_feedback.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.rating.RatingModel;
import com.sydevan.me.ui.home.menu.track_order.TrackOrderStatusFragment;
import com.sydevan.me.ui.user_feedback.model.FeedBackConfigResponse;

import app.base.core.shared.common.classes.ApiCall;
import app.base.core.shared.common.classes.AppComponent;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The brand's feedback form for an order, starting from the rating given.
 */
public class UserFeedbackFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * The order and text last set by the host.
     */
    public OrderInfo order;
    /**
     * Null until setOrder sets it; submitRating sends it as it is and reports whether it was
     * non-null.
     */
    public String feedbackText;

    /**
     * The rating is kept as a float for the bar; the order travels as a Parcelable.
     */
    public static UserFeedbackFragment newInstance(float rating, OrderInfo orderInfo) {
        UserFeedbackFragment fragment = new UserFeedbackFragment();
        Bundle args = new Bundle();
        args.putFloat("rating", rating);
        args.putParcelable("orderInfo", orderInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_feedback;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.feedback_title);
        // Reading the order here replaces any order set earlier through setOrder, while
        // feedbackText is kept.
        order = requireArguments().getParcelable("orderInfo");
        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        ratingBar.setRating(requireArguments().getFloat("rating"));
        // The rating is read from the bar at the moment of the tap and cut toward zero, so 3.5 is
        // sent as 3.
        view.findViewById(R.id.tv_submit).setOnClickListener(v -> submitRating((int) ratingBar.getRating()));
        AppComponent.getInstance().getApiManager().getUserFeedbackConfig().enqueue(new NetworkCallback<FeedBackConfigResponse>() {
            @Override
            public void onResponse(Result<FeedBackConfigResponse> result) {
                // A failed or empty reply leaves the question as the layout has it; without a view
                // the reply is dropped.
                if (getView() != null && result.isSuccessful() && result.getData() != null) {
                    ((AppCompatTextView) getView().findViewById(R.id.tv_question)).setText(result.getData().getQuestion());
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        ((FeedbackListener) requireActivity()).goBack();
    }

    /**
     * Rates the order; the host then closes this screen and shows the rating on the tracking or
     * status screen beneath.
     */
    public void submitRating(int rating) {
        showProgressDialog();
        // RatingModel gets the rating, a null, the text and the order's reference id from
        // OrderInfo.getSdmOrderReferenceId.
        ApiCall call = AppComponent.getInstance().getApiManager().submitRating(new RatingModel(rating, null, feedbackText, OrderInfo.getSdmOrderReferenceId(order)));
        call.enqueue(new NetworkCallback<Object>() {
            @Override
            public void onResponse(Result<Object> result) {
                // The dialog is hidden first so it closes even when the view is gone.
                hideProgressDialog();
                if (getView() == null) return;
                // feedbackText != null tells the host whether text went with the rating; an empty
                // string still counts as text.
                if (result.isSuccessful()) {
                    ((TrackOrderStatusFragment.TrackOrderStatusListener) requireActivity()).onOrderStatusUpdated(rating, feedbackText != null);
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    /**
     * Sets the order and text for the next submit; an order set before onViewCreated is replaced
     * by the one in the arguments.
     */
    public void setOrder(OrderInfo orderInfo, String feedback) {
        order = orderInfo;
        feedbackText = feedback;
    }

    public interface FeedbackListener {
        void goBack();

        void onFeedbackSubmitted(OrderInfo orderInfo, String feedback);
    }
}
