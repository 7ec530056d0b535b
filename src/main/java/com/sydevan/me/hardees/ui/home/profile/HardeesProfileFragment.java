package com.sydevan.me.hardees.ui.home.profile;

import android.view.View;

import com.sydevan.me.ui.home.profile.ProfileFragment;

/**
 * The brand's profile screen, opened as the home screen's drawer.
 */
public class HardeesProfileFragment extends ProfileFragment {

    public static HardeesProfileFragment newInstance() {
        return new HardeesProfileFragment();
    }

    /**
     * A touch outside the focused field takes the focus off it.
     */
    public void onOutsideTouch(View focusedView) {
        clearFocus(focusedView);
    }

    public void setProfileComplete(boolean isComplete) {
        applyProfileChange(isComplete);
    }
}
