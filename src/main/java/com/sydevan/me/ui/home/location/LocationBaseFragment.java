package com.sydevan.me.ui.home.location;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.base.core.shared.common.classes.ActivityUtils;
import app.base.core.shared.common.classes.LocationScreen;

/**
 * Base of the delivery-address, pickup-store and saved-address screens: inflates the layout the
 * subclass names and binds its views with its _ViewBinding.
 */
public abstract class LocationBaseFragment extends LocationScreen {
    public Unbinder unbinder;

    public abstract int getLayoutId();

    /**
     * "DELIVERY" or "PICKUP": the order type this screen sets up.
     */
    public abstract String getOrderMode();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The user chose how the order is served: "STORE", "DINEIN", "CARHOP" or "DRIVETHRU".
     */
    public void onServingStoreSelected(String servingStore) {
    }

    /**
     * Opens this app's page in the system settings, where a denied permission can be granted.
     */
    public void gotoSettings() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Run after the country changed, for screens with more country views to redraw; the base has
     * none.
     */
    public void refreshCountryViews() {
    }

    /**
     * Run after a country switch started from the map, for screens with more location views to
     * redraw; the base has none.
     */
    public void refreshLocationViews() {
    }

    public void showKeyboard() {
        if (getActivity() == null) {
            return;
        }
        View focus = getActivity().getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        ActivityUtils.hideKeyboard(getActivity());
    }
}
