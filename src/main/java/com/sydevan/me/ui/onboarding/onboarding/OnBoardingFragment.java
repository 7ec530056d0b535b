/*
 * Collects a country code and phone number and asks the server to send a code to them, or asks for
 * a guest login, then hands the answer to the hosting OnBoardingActivity, which shows the code
 * screen or finishes. Both requests show a progress dialog before they are enqueued and hide it in
 * the callback. A callback that arrives after the fragment is detached returns early and touches
 * nothing. Success casts the activity, so the fragment must be hosted by OnBoardingActivity.
 */
package com.sydevan.me.ui.onboarding.onboarding;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.OTPRequestModel;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.otp.OtpResponseData;
import com.sydevan.me.ui.onboarding.OnBoardingActivity;

import app.base.core.shared.common.classes.ApiManager;
import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The onboarding start: the mobile number with its country code, to which a code is sent, or
 * going on as a guest.
 */
public class OnBoardingFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.et_country_code)
    public AppCompatEditText etCountryCode;

    @BindView(R.id.et_phone)
    public AppCompatEditText etPhone;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_on_boarding;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.on_boarding_title);
    }

    @OnClick({R.id.iv_back, R.id.tv_send_otp, R.id.tv_guest})
    public void onViewClicked(View view) {
        // Of the three bound ids, only iv_back reaches the default branch; in OnBoardingActivity
        // going back pops a pushed screen or cancels onboarding.
        switch (view.getId()) {
            case R.id.tv_send_otp:
                sendOtp();
                break;
            case R.id.tv_guest:
                continueAsGuest();
                break;
            default:
                requireActivity().onBackPressed();
        }
    }

    private void sendOtp() {
        showProgressDialog();
        // Every '+' typed is removed, the rest is trimmed and one '+' is prepended, so '966',
        // '+966' and '+ 966' all become '+966'; the phone number is only trimmed.
        OTPRequestModel request = new OTPRequestModel("+" + String.valueOf(etCountryCode.getText()).replace("+", "").trim(),
                String.valueOf(etPhone.getText()).trim());
        ApiManager.getInstance().sendOtpWithCountry(request).enqueue(new NetworkCallback<OtpResponseData>() {
            @Override
            public void onResponse(Result<OtpResponseData> result) {
                // requireActivity would throw once detached, so the callback stops here, and
                // hideProgressDialog is skipped with it.
                if (!isAdded()) return;
                hideProgressDialog();
                // On success the activity opens the code screen with the number and code id taken
                // from the answer, not from these fields.
                if (result.isSuccessful()) {
                    ((OnBoardingActivity) requireActivity()).showOtp(result.getData());
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    private void continueAsGuest() {
        showProgressDialog();
        ApiManager.getInstance().guestLogin().enqueue(new NetworkCallback<UserModel>() {
            @Override
            public void onResponse(Result<UserModel> result) {
                if (!isAdded()) return;
                hideProgressDialog();
                // true marks a guest, so the activity stores the session and finishes with a guest
                // result without checking for a name.
                if (result.isSuccessful()) {
                    ((OnBoardingActivity) requireActivity()).onSignedIn(headers, result.getData(), true);
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }
}
