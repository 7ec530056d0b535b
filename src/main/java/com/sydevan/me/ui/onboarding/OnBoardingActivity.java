package com.sydevan.me.ui.onboarding;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.otp.OtpResponseData;
import com.sydevan.me.ui.onboarding.onboarding.OnBoardingFragment;
import com.sydevan.me.ui.onboarding.otp.OTPVerificationFragment;
import com.sydevan.me.ui.onboarding.profilecreation.CreateProfileFragment;
import com.sydevan.me.util.AppConstants;
import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.BaseActivity;
import okhttp3.Headers;

/**
 * Sign-in and profile creation, started for a result by the home activity; the "screen" extra
 * names the screen that started it. Leaving without signing in answers RESULT_CANCELED, signing
 * in 101 and going on as a guest {@link AppConstants#guestResultCode} (102 when started for a
 * guest's profile, "PROFILE_VIA" GUEST).
 */
public class OnBoardingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        applyLanguage(getIntent().getStringExtra("current_language"));
        if (savedInstanceState == null) {
            Fragment start = createStartFragment();
            replaceFragment(R.id.fl_container, start, start.getClass().getSimpleName());
        }
    }

    /**
     * The first screen shown.
     */
    public Fragment createStartFragment() {
        return new OnBoardingFragment();
    }

    public Fragment createOtpFragment() {
        return OTPVerificationFragment.newInstance();
    }

    public Fragment createProfileFragment() {
        return new CreateProfileFragment();
    }

    /**
     * The code was sent: the code screen follows, for the number the answer names.
     */
    public void showOtp(OtpResponseData otp) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.phoneNumberKey, otp.getPhnNo());
        bundle.putString(AppConstants.countryCodeKey, otp.getcCode());
        bundle.putString("OTP_ID", otp.getOtpid());
        Fragment fragment = createOtpFragment();
        fragment.setArguments(bundle);
        addFragment(R.id.fl_container, fragment, fragment.getClass().getSimpleName());
    }

    /**
     * Keeps the session the answer's headers carry and its user, signed in; a user without a name
     * creates a profile first.
     */
    public void onSignedIn(Headers headers, UserModel user, boolean guest) {
        AppPreferences.getInstance().setSession(headers, user);
        if (guest) {
            finishWith("GUEST".equals(getIntent().getStringExtra("PROFILE_VIA")) ? 102 : AppConstants.guestResultCode);
        } else if (user == null || TextUtils.isEmpty(user.getName())) {
            Fragment fragment = createProfileFragment();
            replaceFragment(R.id.fl_container, fragment, fragment.getClass().getSimpleName());
        } else {
            finishWith(101);
        }
    }

    public void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
