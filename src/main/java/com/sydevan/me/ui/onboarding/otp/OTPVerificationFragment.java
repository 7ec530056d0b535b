package com.sydevan.me.ui.onboarding.otp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.OTPRequestModel;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Verifies the mobile number with the code sent by SMS.
 */
public class OTPVerificationFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.et_otp)
    public AppCompatEditText etOtp;

    public static OTPVerificationFragment newInstance() {
        OTPVerificationFragment fragment = new OTPVerificationFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_otp_verification;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.otp_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Fills in the code read from the SMS.
     */
    public void onOtpReceived(String code) {
        if (etOtp != null) {
            etOtp.setText(code);
        }
    }

    public interface OtpListener {
        void onOtpRequested(OTPRequestModel requestModel, String via);

        void showOtpVerification(String phoneNumber, String countryCode, String via, boolean createProfile, boolean forEdit, boolean loyaltyProfile, String profileVia, boolean verifyLater, String otpId);
    }
}
