package com.sydevan.me.ui.onboarding;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sydevan.me.ui.onboarding.onboarding.OnBoardingFragment;
import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.BaseActivity;

/**
 * Sign-in and profile creation, started for a result by the home activity; the "screen" extra
 * names the screen that started it. Leaving without signing in answers RESULT_CANCELED.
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
