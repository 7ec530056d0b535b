package com.sydevan.me.hardees.ui.home.profile;

import android.view.View;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.hardees.ui.home.HardeesHomeActivity;
import com.sydevan.me.ui.home.profile.ProfileFragment;


/**
 * The brand's profile screen, opened as the home screen's drawer.
 */
public class HardeesProfileFragment extends ProfileFragment {

    public static HardeesProfileFragment newInstance() {
        return new HardeesProfileFragment();
    }

    /**
     * The brand's entries besides the host's side-menu ones: the lucky draw for a signed-in user,
     * and the privacy policy; the terms and privacy pages know the entry they belong to.
     */
    @Override
    public void bindMenuEntries(View view) {
        super.bindMenuEntries(view);
        HardeesHomeActivity host = (HardeesHomeActivity) requireActivity();
        view.findViewById(R.id.tv_lucky_draw).setVisibility(isSignedIn() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_lucky_draw).setOnClickListener(v -> host.showLuckyDraw());
        view.findViewById(R.id.tv_privacy).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_privacy).setOnClickListener(v -> {
            host.showPrivacyPage(R.id.tv_privacy);
            host.getSupportFragmentManager().executePendingTransactions();
            host.updateStaticPage(R.id.tv_privacy);
        });
        view.findViewById(R.id.tv_terms).setOnClickListener(v -> {
            host.showTermsAndConditions(R.id.tv_terms);
            host.getSupportFragmentManager().executePendingTransactions();
            host.updateStaticPage(R.id.tv_terms);
        });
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
