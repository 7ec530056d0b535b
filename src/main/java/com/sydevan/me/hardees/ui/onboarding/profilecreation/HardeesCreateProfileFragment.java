package com.sydevan.me.hardees.ui.onboarding.profilecreation;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.ui.onboarding.profilecreation.CreateProfileFragment;

/**
 * The brand's profile creation after the number is verified.
 */
public class HardeesCreateProfileFragment extends CreateProfileFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_hardees_create_profile;
    }
}
