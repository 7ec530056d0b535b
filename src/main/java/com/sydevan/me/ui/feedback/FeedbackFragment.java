package com.sydevan.me.ui.feedback;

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
 * Feedback on an order, starting from the rating given on the status screen.
 */
public class FeedbackFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * The last feedback submitted from this screen.
     */
    public String submittedFeedback;

    public static FeedbackFragment newInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        return fragment;
    }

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
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Keeps the feedback the host received for the order and closes the screen.
     */
    public void submitFeedback(OrderInfo orderInfo, String feedback) {
        submittedFeedback = feedback;
        showShortToast(getString(R.string.feedback_thanks));
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    public interface FeedbackListener {
        void onFeedbackSubmitted(OrderInfo orderInfo, String feedback);

        void showOrderSelection(String orderType);
    }
}
