/*
 * Supplies the brand's fragments to the parent onboarding activity: a start screen, the shared OTP
 * screen from the base library, and the brand's profile-creation form. Each factory returns a new
 * instance on every call.
 */
package com.sydevan.me.hardees.ui.onboarding;

import androidx.fragment.app.Fragment;

import com.sydevan.me.hardees.ui.onboarding.onboarding.HardeesOnBoardingFragment;
import com.sydevan.me.hardees.ui.onboarding.profilecreation.HardeesCreateProfileFragment;
import com.sydevan.me.ui.onboarding.OnBoardingActivity;

import app.base.core.shared.common.classes.OtpFragment;

/**
 * The brand's sign-in and profile creation.
 */
public class HardeesOnBoardingActivity extends OnBoardingActivity {

    @Override
    public Fragment createStartFragment() {
        return new HardeesOnBoardingFragment();
    }

    @Override
    public Fragment createOtpFragment() {
        return OtpFragment.newInstance();
    }

    @Override
    public Fragment createProfileFragment() {
        return new HardeesCreateProfileFragment();
    }
}
