package com.sydevan.me.ui.user_feedback.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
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
    public String feedbackText;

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
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public void setOrder(OrderInfo orderInfo, String feedback) {
        order = orderInfo;
        feedbackText = feedback;
    }

    public interface FeedbackListener {
        void goBack();

        void onFeedbackSubmitted(OrderInfo orderInfo, String feedback);
    }
}
