/*
 * Acts on the store lookup for the pickup link held in the fragment's deepLinkPickupData. It sets
 * the store's address type and subtype, then hands the store back to HomeFragment by the link's
 * type. A failed or empty result, or a missing link, hides the progress and shows the failure. An
 * unrecognised type only hides the progress.
 */
package com.sydevan.me.ui.home;

import androidx.lifecycle.Observer;

import com.sydevan.me.data.model.DeepLinkPickupData;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.Store;
import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.StringUtils;

/**
 * Routes the store found for a pickup link on the home screen by the link's type: fromStore and
 * driveThru select the store at once; carhop, and DineIn when enabled, first ask for the table or
 * car details. isRestore is handed on to the store selection.
 */
public class DeepLinkStoreObserver implements Observer<Result<Store>> {
    private final HomeFragment fragment;
    private final boolean isRestore;

    public DeepLinkStoreObserver(HomeFragment fragment, boolean isRestore) {
        this.fragment = fragment;
        this.isRestore = isRestore;
    }

    @Override
    public void onChanged(Result<Store> result) {
        // Results that arrive after the view is gone are ignored, and so is a null result.
        if (result == null || fragment.getView() == null) {
            return;
        }
        DeepLinkPickupData data = fragment.deepLinkPickupData;
        if (!result.isSuccessful() || result.getData() == null || data == null) {
            fragment.hideProgressDialog();
            fragment.handleFailure(result.getFailureResponse());
            return;
        }
        Store store = result.getData();
        // PICKUP is the default type; the DineIn and driveThru branches overwrite it.
        store.setAddressType("PICKUP");
        // Types match regardless of case, so "FROMSTORE" and "fromStore" take the same branch.
        if (data.getType().equalsIgnoreCase("fromStore")) {
            store.setAddressSubType("STORE");
            fragment.openStore(isRestore, data, store, false);
        } else if (data.getType().equalsIgnoreCase("carhop")) {
            // Progress is hidden here before the delayed dialog; the fromStore and driveThru
            // branches leave it as it is.
            fragment.hideProgressDialog();
            store.setAddressSubType("CARHOP");
            fragment.showQrDialogDelayed(isRestore, data, store);
        } else if (data.getType().equalsIgnoreCase("DineIn")) {
            fragment.hideProgressDialog();
            if (fragment.homeViewModel.isDineInEnabled()) {
                store.setAddressType("DINEIN");
                store.setAddressSubType("DINEIN");
                fragment.showQrDialogDelayed(isRestore, data, store);
            } else {
                // With dine-in off, only a toast shows and the store is not used.
                fragment.showShortToast(fragment.getString(R.string.dine_in_not_available));
            }
        } else if (data.getType().equalsIgnoreCase("driveThru")) {
            store.setAddressType("DRIVETHRU");
            store.setAddressSubType("DRIVETHRU");
            fragment.openStore(isRestore, data, store, false);
            // The sub-menu id must be 1 to 9 digits so that it always fits an int. For example,
            // "12" opens category 12, while "abc" or a 10-digit id is skipped instead of making
            // parseInt throw.
            if (!StringUtils.isEmpty(data.getSubMenuId()) && data.getSubMenuId().matches("\\d{1,9}")) {
                fragment.openCategory(Integer.parseInt(data.getSubMenuId()));
            }
        } else {
            fragment.hideProgressDialog();
        }
    }
}
