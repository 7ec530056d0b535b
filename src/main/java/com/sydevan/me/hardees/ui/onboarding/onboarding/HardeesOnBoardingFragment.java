package com.sydevan.me.hardees.ui.onboarding.onboarding;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.ui.onboarding.onboarding.OnBoardingFragment;

/**
 * The brand's onboarding start: sign in or continue as a guest.
 */
public class HardeesOnBoardingFragment extends OnBoardingFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_hardees_on_boarding;
    }
}
