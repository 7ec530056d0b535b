package com.sydevan.me.hardees.ui.home;

import android.view.View;

import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.PermissionRequestFragment;

/**
 * The brand's first-run location screen: allow the location permission, or skip it; either way
 * home opens, and a skip is remembered so the screen is not shown again.
 */
public class HardeesLocationPermissionFragment extends PermissionRequestFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_location_permission;
    }

    @OnClick(R.id.btn_skip)
    public void onSkipClicked(View view) {
        AppPreferences.getInstance().setLocationSkipped(true);
        if (listener != null) {
            listener.showHome();
        }
    }
}
