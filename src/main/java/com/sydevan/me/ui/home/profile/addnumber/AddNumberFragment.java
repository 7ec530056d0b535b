/*
 * Collects a country code and a phone number and sends them to the server. On success it opens the
 * host's OTP screen with the number, code and OTP id returned by the server. newInstance stores a
 * fromCheckout flag, which is read back only when the OTP screen is opened. The send button runs
 * addNumber and back leaves the screen. The host must implement
 * OTPVerificationFragment.OtpListener.
 */
package com.sydevan.me.ui.home.profile.addnumber;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.AddNumberRequest;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.otp.OtpResponseData;
import com.sydevan.me.ui.onboarding.otp.OTPVerificationFragment;

import app.base.core.shared.common.classes.ApiManager;
import app.base.core.shared.common.classes.AppPreferences;
import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Asks for the user's mobile number; the code sent to it is checked on the host's OTP screen.
 */
public class AddNumberFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.et_country_code)
    public AppCompatEditText etCountryCode;

    @BindView(R.id.et_phone)
    public AppCompatEditText etPhone;

    /**
     * Create the fragment with this method rather than the constructor, because addNumber reads
     * "fromCheckout" with requireArguments, which throws when no arguments are set.
     */
    public static AddNumberFragment newInstance(boolean fromCheckout) {
        AddNumberFragment fragment = new AddNumberFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromCheckout", fromCheckout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_number;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.add_number_title);
    }

    @OnClick({R.id.iv_back, R.id.tv_send_otp})
    public void onViewClicked(View view) {
        // Any tap other than send, which here can only be back, leaves the screen.
        if (view.getId() == R.id.tv_send_otp) {
            addNumber();
        } else {
            requireActivity().onBackPressed();
        }
    }

    private void addNumber() {
        showProgressDialog();
        // The code is normalised to a single leading plus: "+44 " and "44" both become "+44", and
        // an empty field gives "+". The phone number is only trimmed.
        AddNumberRequest request = new AddNumberRequest("+" + String.valueOf(etCountryCode.getText()).replace("+", "").trim(),
                String.valueOf(etPhone.getText()).trim());
        ApiManager.getInstance().addNumber(request).enqueue(new NetworkCallback<OtpResponseData>() {
            @Override
            public void onResponse(Result<OtpResponseData> result) {
                // A reply that arrives after the fragment is detached is ignored, since
                // requireActivity and requireArguments would throw.
                if (!isAdded()) return;
                hideProgressDialog();
                if (result.isSuccessful()) {
                    // The number, code and OTP id passed on come from the server's reply, not from
                    // the fields the user typed in.
                    OtpResponseData otp = result.getData();
                    ((OTPVerificationFragment.OtpListener) requireActivity()).showOtpVerification(otp.getPhnNo(), otp.getcCode(),
                            AppPreferences.getInstance().getCountry(), false, true, requireArguments().getBoolean("fromCheckout"),
                            "OTP", false, otp.getOtpid());
                } else {
                    // On failure the screen stays open, so the user can correct the number and
                    // send again.
                    handleFailure(result.getFailureResponse());
                }
            }
        });
    }

    public interface AddNumberListener {
        void showAddNumber(boolean fromCheckout);
    }
}
