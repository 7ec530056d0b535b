/*
 * Sends the typed code with the code id from its arguments to the verify endpoint and routes the
 * answer by host. In OnBoardingActivity it signs in through onSignedIn; in any other host it
 * stores the returned user, pops the back stack and tells the host the profile was saved.
 * Arguments must be set before verify runs, and a host that is not OnBoardingActivity must
 * implement ProfileFragment.ProfileListener. The progress dialog shown before the request is
 * hidden in the callback unless the fragment has detached.
 */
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
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.OTPRequestModel;
import com.sydevan.me.data.model.OTPVerificationRequestModel;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.ui.home.profile.ProfileFragment;
import com.sydevan.me.ui.onboarding.OnBoardingActivity;

import app.base.core.shared.common.classes.ApiManager;
import app.base.core.shared.common.classes.AppPreferences;
import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Verifies the mobile number with the code sent by SMS ("OTP_ID" argument). In onboarding a
 * right code signs in; in the home host it verifies the number added to the signed-in user.
 */
public class OTPVerificationFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.et_otp)
    public AppCompatEditText etOtp;

    /**
     * No arguments are set here; the caller attaches the bundle with OTP_ID, as
     * OnBoardingActivity.showOtp does.
     */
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

    @OnClick({R.id.iv_back, R.id.tv_verify})
    public void onViewClicked(View view) {
        // Only iv_back and tv_verify are bound, so anything but verify is the back button.
        if (view.getId() == R.id.tv_verify) {
            verify();
        } else {
            requireActivity().onBackPressed();
        }
    }

    private void verify() {
        showProgressDialog();
        // requireArguments throws when no bundle was set; the typed code is trimmed, so ' 1234 '
        // is sent as '1234'.
        OTPVerificationRequestModel request = new OTPVerificationRequestModel(requireArguments().getString("OTP_ID"),
                String.valueOf(etOtp.getText()).trim(), "OTP");
        ApiManager.getInstance().verifyOtp(request).enqueue(new NetworkCallback<UserModel>() {
            @Override
            public void onResponse(Result<UserModel> result) {
                if (!isAdded()) return;
                hideProgressDialog();
                // Failure is checked before the host, so both hosts share the same error handling.
                if (!result.isSuccessful()) {
                    handleFailure(result.getFailureResponse());
                } else if (requireActivity() instanceof OnBoardingActivity) {
                    ((OnBoardingActivity) requireActivity()).onSignedIn(headers, result.getData(), false);
                } else {
                    // The user is stored before the pop and the host call, so onProfileSaved
                    // already sees the new user.
                    AppPreferences.getInstance().setUser(result.getData());
                    // Pops the latest entry of the activity's back stack, which closes this screen
                    // when it was the last one pushed.
                    requireActivity().getSupportFragmentManager().popBackStack();
                    ((ProfileFragment.ProfileListener) requireActivity()).onProfileSaved(true, null);
                }
            }
        });
    }

    /**
     * Fills in the code read from the SMS.
     */
    public void onOtpReceived(String code) {
        // etOtp is null until the view is bound, so a code that arrives earlier is dropped, not
        // kept.
        if (etOtp != null) {
            etOtp.setText(code);
        }
    }

    public interface OtpListener {
        void onOtpRequested(OTPRequestModel requestModel, String via);

        void showOtpVerification(String phoneNumber, String countryCode, String via, boolean createProfile, boolean forEdit, boolean loyaltyProfile, String profileVia, boolean verifyLater, String otpId);
    }
}
