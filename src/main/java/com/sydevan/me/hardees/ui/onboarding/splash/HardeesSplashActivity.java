package com.sydevan.me.hardees.ui.onboarding.splash;

import com.sydevan.me.hardees.ui.home.HardeesHomeActivity;
import com.sydevan.me.ui.onboarding.splash.SplashActivity;

/**
 * The launcher: the brand's splash, which opens the brand's home activity.
 */
public class HardeesSplashActivity extends SplashActivity {

    @Override
    public Class<?> getHomeActivity() {
        return HardeesHomeActivity.class;
    }
}
