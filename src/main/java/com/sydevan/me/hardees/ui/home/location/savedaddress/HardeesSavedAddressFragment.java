/*
 * Adds a "use my current location" action to the saved-address screen. A tap checks the location
 * permission, a grant starts location updates, and the first update stops them and passes the
 * checkout, cart and deal context to the view model. locationUpdatesRequested records whether
 * updates are running, so that onDestroyView can stop them. locationRequestPending keeps a burst
 * of updates from reaching the view model more than once within a second. Permission results reach
 * PermissionHelper through onRequestPermissionsResult, together with this fragment as the
 * listener.
 */
package com.sydevan.me.hardees.ui.home.location.savedaddress;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.ui.home.location.savedaddress.SavedAddressFragment;
import com.ksa.hardeesburger.fastfood.R;
import com.plateform.permissionutil.constants.PermissionConstant;

import app.base.core.shared.common.classes.LocationPermissionListener;
import app.base.core.shared.common.classes.PermissionHelper;
import app.base.core.shared.common.classes.LocationClientProvider;
import app.base.core.shared.common.classes.LocationResultListener;
import app.base.core.shared.common.classes.DialogUtils;

public class HardeesSavedAddressFragment extends SavedAddressFragment implements LocationPermissionListener, LocationResultListener {
    @BindView(R.id.btn_use_my_current_location)
    public AppCompatTextView tvUseMyCurrentLocation;
    /**
     * True from the moment an update is handled until one second later.
     */
    public boolean locationRequestPending;
    private boolean locationUpdatesRequested;

    public static HardeesSavedAddressFragment newInstanceWithDeal(boolean isForCheckOut,boolean isForCart,Deal deal) {
        Bundle args = new Bundle();
        args.putBoolean("isForCheckout", isForCheckOut);
        args.putBoolean("isForCart", isForCart);
        args.putParcelable("deal", deal);
        HardeesSavedAddressFragment fragment = new HardeesSavedAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLocationChanged(Location location) {
            // Ignore further location updates for a second after one has been handled
            if (!locationRequestPending) {
                locationRequestPending = true;

                // Updates are stopped first, so only one fix is used per request. The flag is then
                // cleared so that onDestroyView does not stop them again.
                LocationClientProvider.Companion.getInstance(getActivity()).stopLocationUpdates();
                locationUpdatesRequested = false;

                viewModel.useCurrentLocation(isForCheckout, isForCart, deal);

                // A Handler created without arguments uses the calling thread's looper, so the
                // flag resets on that thread after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locationRequestPending = false;
                    }
                },1000);
            }
    }

    @Override
    public void onLocationPermissionGranted(int requestCode) {
        locationUpdatesRequested = true;
        // The flag is set before the request is made, so onDestroyView stops updates even if no
        // location ever arrives.
        LocationClientProvider.Companion.getInstance(getActivity()).requestLocationUpdates(this::onLocationChanged);
    }

    @Override
    public void onDestroyView() {
        if (locationUpdatesRequested)
            LocationClientProvider.Companion.getInstance(getActivity()).stopLocationUpdates();
        super.onDestroyView();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        tvUseMyCurrentLocation.setOnClickListener(v -> requestLocationPermission());
    }


    public final void requestLocationPermission() {
        // 100 is the same request code that the rationale dialog uses when it asks again.
        PermissionHelper.checkAndRequestPermission(getActivity(),PermissionConstant.PermissionType.LOCATION,100,this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first; the result is then forwarded to PermissionHelper with this fragment as
        // the listener.
        PermissionHelper.onRequestPermissionsResult(getActivity(),requestCode, permissions, grantResults,this);
    }

    @Override
    public void showLocationPermissionRationale(boolean isLocationDialogShown,int requestCode) {
        // The dialog appears only when isLocationDialogShown is true. Accepting asks for the
        // permission again with request code 100; declining does nothing.
        if (isLocationDialogShown)
            DialogUtils.showLocationPermissionDialog(getActivity(), new DialogUtils.DialogCallback() {
                @Override
                public void onPositiveBtnClick() {
                    PermissionHelper.requestPermission(getActivity(),PermissionConstant.PermissionType.LOCATION,100);
                }

                @Override
                public void onNegativeBtnClick() {

                }
            });
    }
}
