/*
 * Runs the lucky-draw entry screen. The enter button reads the trimmed invoice number, and
 * enterDraw posts it through the shared API manager. A progress dialog shows until the
 * asynchronous answer arrives. The answer's message then goes into the result view, or the failure
 * goes to handleFailure. postLuckyDrawForm only records the profile state in formPosted.
 */
package com.sydevan.me.hardees.ui.home.luckydraw;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;

import app.base.core.shared.common.classes.AppComponent;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The lucky-draw entry form.
 */
public class HardeesLuckyDrawFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * Whether the form was last posted for a completed profile.
     */
    public boolean formPosted;

    public static HardeesLuckyDrawFragment getInstance() {
        HardeesLuckyDrawFragment fragment = new HardeesLuckyDrawFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_lucky_draw;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.lucky_draw_title);
        // The invoice text is read when the button is tapped, not when the listener is set, so it
        // holds what the user has typed.
        view.findViewById(R.id.tv_enter).setOnClickListener(v -> enterDraw(((EditText) view.findViewById(R.id.et_invoice)).getText().toString().trim()));
    }

    /**
     * Enters the draw with the invoice number and shows the answer.
     */
    public void enterDraw(String invoiceId) {
        showProgressDialog();
        AppComponent.getInstance().getApiManager().getLuckyDraw(new LuckyDrawPostRequest(invoiceId)).enqueue(new NetworkCallback<LuckyDrawPostResponse>() {
            @Override
            public void onResponse(Result<LuckyDrawPostResponse> result) {
                hideProgressDialog();
                // The answer can arrive after the view is destroyed; the dialog is hidden
                // regardless, but the result view is left untouched in that case.
                if (getView() == null) return;
                if (result.isSuccessful() && result.getData() != null) {
                    ((AppCompatTextView) getView().findViewById(R.id.tv_result)).setText(result.getData().getMessage());
                } else {
                    // Handles both an unsuccessful result and a successful one that has no data.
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
     * Posts the entry form once the profile it needs is complete.
     */
    public void postLuckyDrawForm(boolean isProfileComplete) {
        formPosted = isProfileComplete;
    }
}
