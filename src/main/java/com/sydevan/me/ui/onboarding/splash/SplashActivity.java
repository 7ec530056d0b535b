package com.sydevan.me.ui.onboarding.splash;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydevan.me.ui.home.HomeActivity;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.BaseActivity;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/**
 * The app's start: builds the API clients, gives a user without a session a guest one, makes sure
 * the config is loaded, then opens the home activity with this launch's own extras, data and
 * action, and finishes.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseViewModel viewModel = new BaseViewModel(AppComponent.getInstance());
        viewModel.initApiClients();
        // A user without a session gets a guest one, as onboarding's guest entry gives, before
        // home asks for the user's data.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getAccessToken())) {
            viewModel.guestLogin().observe(this, signedIn -> loadConfig(viewModel));
        } else {
            loadConfig(viewModel);
        }
    }

    private void loadConfig(BaseViewModel viewModel) {
        if (AppComponent.getInstance().getConfigManager().isConfigLoaded()) {
            openHome();
        } else {
            // Home opens whether or not the config came back; without it the screens fall back
            // to what is stored.
            viewModel.loadConfig().observe(this, loaded -> openHome());
        }
    }

    /**
     * The home activity this splash opens.
     */
    public Class<?> getHomeActivity() {
        return HomeActivity.class;
    }

    public void openHome() {
        if (isFinishing()) return;
        Intent launch = getIntent();
        Intent intent = new Intent(this, getHomeActivity());
        if (launch.getExtras() != null) {
            intent.putExtras(launch.getExtras());
        }
        // A pickup link handed back by home arrives as the "data" bundle; home reads it as
        // "deepPickUpHome".
        Bundle pickupLink = launch.getBundleExtra("data");
        if (pickupLink != null) {
            intent.putExtra("deepPickUpHome", pickupLink);
        }
        intent.setData(launch.getData());
        if (launch.getAction() != null && !Intent.ACTION_MAIN.equals(launch.getAction())) {
            intent.setAction(launch.getAction());
        }
        startActivity(intent);
        finish();
    }
}
