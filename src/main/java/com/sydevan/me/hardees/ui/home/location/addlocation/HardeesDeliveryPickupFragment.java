/*
 * Runs the pickup-store selection screen. The user can choose a store from an autocomplete list,
 * scan a QR code, type a store ID by hand, or use the current location, and the choice is kept in
 * selectedStore. onViewCreated wires views and listeners and sets up observers, and it starts
 * loading pickup locations after a short delay. onStoresLoaded then fills the store list, and
 * onStoreSelected records a store and decides whether the proceed button is enabled. Pressing
 * proceed saves the store and the pickup-time message, asks before clearing a cart whose menu
 * differs from the store's, and then calls selectStore.
 */
package com.sydevan.me.hardees.ui.home.location.addlocation;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydevan.me.App;
import com.sydevan.me.data.model.PickupLocation;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppLogger;
import app.base.core.shared.common.classes.ActivityUtils;
import app.base.core.shared.common.classes.ResourceProvider;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.AppPreferences;

public class HardeesDeliveryPickupFragment extends DeliveryPickupFragment {

    @BindView(R.id.tv_pickup_time)
    public AppCompatTextView tvPickupTime;

    @BindView(R.id.cl_pickup_pickup_time_container)
    public ConstraintLayout clPickupTimeContainer;

    @BindView(R.id.tv_time_label)
    public AppCompatTextView tvTimeLabel;

    @BindView(R.id.tv_pickup_time_instruction)
    public AppCompatTextView tvPickupTimeInstruction;

    @BindView(R.id.iv_drop_down_time_arrow)
    public AppCompatImageView ivDropDownArrowImage;

    /**
     * Stores the pickup flag under the literal key "isForPickStore", so whatever reads the
     * arguments must use that exact key.
     */
    public static HardeesDeliveryPickupFragment newInstance(boolean type) {

        Bundle args = new Bundle();

        args.putBoolean("isForPickStore", type);

        HardeesDeliveryPickupFragment fragment = new HardeesDeliveryPickupFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Keys are case-sensitive, so the scan flag must be read back as "IsForScan" with a capital I;
     * the Deal travels as a Parcelable.
     */
    public static HardeesDeliveryPickupFragment newInstanceWithDeal(boolean type, boolean isforcart, boolean isForScan, Deal deal) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_FOR_PICKUP, type);
        args.putBoolean("isForCart", isforcart);
        args.putBoolean("IsForScan", isForScan);
        args.putParcelable("deal", deal);
        HardeesDeliveryPickupFragment fragment = new HardeesDeliveryPickupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the pickup-time views whatever open state or hours are passed in, so the time picker
     * stays hidden after each store selection.
     */
    public final void applyStoreHours(boolean isOpen,String startTime,String endTime){
        setPickupTimeVisibility(View.GONE);
    }

    /**
     * When the map is disabled both views go GONE regardless of the argument; for example, passing
     * VISIBLE with the map off still hides the container and the label.
     */
    public final void setPickupTimeVisibility(int visibility) {
        clPickupTimeContainer.setVisibility(locationViewModel.isMapEnabled() ? visibility : View.GONE);
        tvPickupTime.setVisibility(!locationViewModel.isMapEnabled() ? View.GONE : visibility);
    }

    @Override
    public void onStoreSelected(Store store) {
        selectedStore = store;
        ActivityUtils.hideKeyboard(getActivity());

        // A null store only clears selectedStore and hides the keyboard; the views and the proceed
        // button keep their previous state.
        if (store != null) {

            applyStoreHours(store.getActive() == 1, store.getStartTime(), store.getEndTime());

            tvStoreDetailTitle.setVisibility(View.VISIBLE);
            locationViewModel.resetDeliveryState();
            locationViewModel.saveStoreSelection(store, store.getAddressEn());

            if (store != null) {
                List<Store> singleStoreList = new ArrayList<>();
                singleStoreList.add(store);
                // Passes a one-element list holding only the chosen store, with index 0 and type
                // "STORE", to the view model's filter.
                locationViewModel.filterStoresByType(singleStoreList, 0, "STORE");

                tvStoreDetailTitle.setVisibility(View.VISIBLE);
                rvStores.setVisibility(View.VISIBLE);

                if (getActivity() != null && getView() != null) {
                    // With carhop checked, proceed is enabled only while the delivery-instructions
                    // text is non-empty; other modes enable it at once, and a missing carhop
                    // button leaves it untouched.
                    if (rbPickupCarhop != null) {
                        if (rbPickupCarhop.isChecked()) {
                            if (tvDeliveryInstructions != null && tvDeliveryInstructions.getText() != null && tvDeliveryInstructions.getText().length() > 0) {
                                enableProceedButton();
                            } else if (tvDeliveryInstructions != null && tvDeliveryInstructions.getText() != null) {
                                disableProceedButton();
                            }
                        } else enableProceedButton();
                    }
                }
            } else {
                tvStoreDetailTitle.setVisibility(View.GONE);
                rvStores.setVisibility(View.GONE);
                btnPickupProceed.setEnabled(false);
                setPickupTimeVisibility(View.GONE);
            }
            if (selectedStore != null){
                // Records "manual" as the order source that the proceed handler later passes to
                // selectStore.
                orderSource = "manual";
            }
        }
    }

    @Override
    public void onStoresLoaded(PickupLocation pickupLocation) {
        // Clears the old store text before resetting the selection, so a store from a previous
        // load does not stay shown against the new list.
        etStoreAuto.clearText();
        resetStoreSelection();
        setPickupTimeVisibility(View.GONE);

        if (pickupLocation != null && pickupLocation.getStores() != null) {
            // Set the store list to AutoCompleteView for selection
            etStoreAuto.setAutoCompleteList(new ArrayList<>(pickupLocation.getStores()));
            // The saved address is cleared only when a non-null store list arrives.
            locationViewModel.clearSavedAddress();
        }
    }

    /**
     * Because selectedStore becomes null, a later proceed click does nothing until another store
     * is chosen.
     */
    @Override
    public void resetStoreSelection() {
        tvStoreDetailTitle.setVisibility(View.GONE);
        selectedStore = null;
        rvStores.setVisibility(View.GONE);
        tvStoreDetailTitle.setVisibility(View.GONE);
        btnPickupProceed.setEnabled(false);
        resetPickupOptions();
        setPickupTimeVisibility(View.GONE);
    }

    @Override
    public void showStoreNotFoundDialog() {
        // The null check stops a second dialog from stacking on the first; dialog is reset to null
        // only in the negative-button callback, which also clears the city text.
        if (dialog == null) {

            dialog = DialogUtils.showSingleButtonDialog(getActivity(), getString(R.string.oops), getString(R.string.error_pick_up_no_store_found),
                    getString(R.string.dismiss), new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveBtnClick() {

                        }

                        @Override
                        public void onNegativeBtnClick() {
                            dialog = null;
                            if (etCityAuto != null) {
                                etCityAuto.clearText();
                            }
                        }
                    });
        }
    }


    @Override
    public void updateDeliveryTextFields() {
        tilDeliveryInstructions.setHint(locationViewModel.getDeliveryNote());

        tvPickupDeliveryInstructionHelper.setText(locationViewModel.getCurrentLocationText());

        // Without a saved address, dine-in is dimmed to half opacity and its touches go to
        // dineInTouchListener instead of selecting it.
        if (!locationViewModel.hasSavedAddress()) {
            rbDineIn.setClickable(false);
            rbDineIn.setOnTouchListener(dineInTouchListener);
            rbDineIn.setAlpha(0.5F);
        }
    }

    @Override
    @OnClick({R.id.tv_time_label, R.id.iv_drop_down_time_arrow, R.id.btn_pickup_proceed, R.id.btn_use_my_current_location, R.id.et_manual_store, R.id.ll_scan_qr, R.id.iv_qr, R.id.tv_scan_qr, R.id.tv_manual_submit, R.id.ll_manual_input_container, R.id.iv_gps, R.id.iv_back, R.id.frame_use_my_location, R.id.ll_use_my_location, R.id.frame_use_scan_qr})
    public void onViewClicked(View view) {
        // manualInputStep tracks the QR/manual flow: opening the scanner sets it to 2, tapping
        // manual input from 2 moves it to 3, and "select from list" from 2 moves it to 4.
        switch (view.getId()) {
            case R.id.frame_use_scan_qr:
            case R.id.tv_scan_qr:
            case R.id.iv_qr:
            case R.id.ll_scan_qr:
                manualInputStep = 2;
                openQrScanner();
                break;
            case R.id.et_manual_store:
            case R.id.ll_manual_input_container:
                if (manualInputStep == 2) {
                    manualInputStep = 3;
                    hideQrCodeView();
                    showManualInput();
                    tvManualSubmit.setVisibility(View.GONE);
                } else {
                    showManualInput();
                }
                break;
            case R.id.tv_manual_submit:
                // A submit locks the field, relabels the button "change" and looks the entered ID
                // up among stores. A store whose Tak service is 1 is accepted and saved with its
                // ID. Any other service value saves "InValidStoreID" with 0 and shows the
                // not-available view.
                if (etManualStore.isEnabled() && !StringUtils.isNullOrEmpty(etManualStore.getText().toString().trim())) {
                    etManualStore.setEnabled(false);
                    tvManualSubmit.setText(getString(R.string.change));
                    tvManualSubmit.setVisibility(View.VISIBLE);
                    Pair result = locationViewModel.findLocationAndStore(etManualStore.getText().toString().trim(), stores, "STORE");
                    if (result != null) {
                        if (((Store) result.second).getServices() != null) {
                            if (((Store) result.second).getServices().getTak() == 1) {
                                onManualStoreFound(result);
                                locationViewModel.saveStoreAndAddress("SelfPickup", "ValidStoreID", ((Store) result.second).getStoreId());
                            } else {
                                locationViewModel.saveStoreAndAddress("SelfPickup", "InValidStoreID", 0);
                                qrCodeView.showStoreNotAvailable(0, 0, 0, 1, getString(R.string.pickup), countryConfig.getDefaultCountry(), "kfcksa");
                            }
                        }
                    } else {
                        locationViewModel.saveStoreAndAddress("SelfPickup", "InValidStoreID", 0);
                        qrCodeView.showInvalidStore(etManualStore.getText().toString().trim());
                    }
                } else {
                    // Once the field is locked, the button label decides the outcome: "select from
                    // list" leaves the QR view (step 2 to 4), and any other label reopens the
                    // field through editManualStore.
                    if (tvManualSubmit.getText().equals(getString(R.string.select_from_list))) {
                        if (manualInputStep == 2) {
                            manualInputStep = 4;
                            hideQrCodeView();
                            tvManualSubmit.setVisibility(View.GONE);
                        }
                    } else {
                        editManualStore();
                    }
                }
                break;
            case R.id.iv_back:
                hideKeyboard();
                navigator.navigateBack();
                break;
            case R.id.ll_use_my_location:
            case R.id.frame_use_my_location:
            case R.id.iv_gps:
            case R.id.btn_use_my_current_location:
                // Both flags are set before fetchCurrentLocation so the location result can tell
                // it came from this button.
                isLocationRequested = true;
                isCurrentLocationUsed = true;
                if (etStoreAuto != null && etCityAuto != null) {
                    etStoreAuto.clearText();
                    etCityAuto.clearText();
                }
                fetchCurrentLocation();
                break;
            case R.id.btn_pickup_proceed:
                if (selectedStore != null) {
                    AppLogger.debug("time pickup",tvTimeLabel.getText().toString().trim());
                    // The pickup-time message is stored only when the time label is visible and
                    // non-empty; otherwise it is set to "" so a message from an earlier order does
                    // not carry over.
                    if (tvTimeLabel.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tvTimeLabel.getText().toString().trim())) {
                        AppPreferences.getInstance().setPickUpTimeMsg(getString(R.string.the_pickup_time_selected_by_customer_is) + " " + tvTimeLabel.getText().toString().trim());
                    } else AppPreferences.getInstance().setPickUpTimeMsg("");
                    locationViewModel.saveStoreSelection(this.selectedStore, this.selectedStore.getAddressEn());
                    this.selectedStore.setAddressType("PICKUP");
                    this.selectedStore.setAddressSubType("STORE");
                    // Check if cart needs to be cleared
                    if (selectedStore.getMenuId() != locationViewModel.getMenuId() || selectedStore.getMenuTempId() != locationViewModel.getMenuTempId()) {
                        if (cartItems == null || cartItems.size() != 0) {
                            DialogUtils.showTwoButtonDialog(getActivity(),
                                    locationViewModel.getCartDropTitle(),
                                    locationViewModel.getCartDropMessage(),
                                    locationViewModel.getCartDropYesButtonText(),
                                    locationViewModel.getCartDropNoButtonText(),
                                    true,
                                    new DialogUtils.DialogCallback() {
                                        @Override
                                        public void onPositiveBtnClick() {
                                            // Confirming clears the cart before selecting the
                                            // store; declining does nothing and leaves the user on
                                            // this screen.
                                            showProgressDialog();
                                            locationViewModel.clearCart();
                                            locationViewModel.selectStore(selectedStore, 1, orderSource);
                                        }

                                        @Override
                                        public void onNegativeBtnClick() {

                                        }
                                    });
                            // Returns so that the unconditional selectStore below does not run
                            // while the dialog is still waiting for an answer.
                            return;
                        }
                    }
                    showProgressDialog();
                    locationViewModel.selectStore(this.selectedStore, 1, orderSource);
                }
                break;
            case R.id.iv_drop_down_time_arrow:
            case R.id.tv_time_label:
                showPickupTimePicker(view, tvTimeLabel, selectedStore, tvPickupTimeInstruction);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews();
        setupListeners();
        updateDeliveryTextFields();

        // The 300 ms delay runs after the view is set up, and isAdded guards against the fragment
        // having been detached in the meantime.
        new Handler().postDelayed(() -> {
            if (this.isAdded() && getActivity() != null) {
                showProgressDialog();
                locationViewModel.loadPickupLocations();
            }
        }, 300);

        setupObservers();
        // The pending selection is restored only after the observers are registered, so its
        // results reach the screen.
        if (isPendingRestore){
            restorePendingSelection();
        }
        setupPickupModes();
        setupOrderTypeOptions();
        setupQrCodeView();
        isViewCreated = true;
        observeStoreList();
        observeErrors();
        observeProgress();
        tvStorePickupTitle.setText(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.s_pickup_store_title));
    }

    @Override
    public void setupListeners() {
        tvStoreDetailTitle.setVisibility(View.GONE);
        // The store list starts hidden and is shown by onStoreSelected once a store is chosen.
        rvStores.setLayoutManager(new LinearLayoutManager(getActivity()));

        rvStores.setAdapter(storeAdapter);
        rvStores.setVisibility(View.GONE);

        initCitySearch();
        initStoreSearch();

        etCityAuto.setOnItemSelectedListener(etCityAuto.getId(), this);
        etStoreAuto.setOnItemSelectedListener(etStoreAuto.getId(), this);

        etCityAuto.setCountryFlag(ErrorLogger.getFlagUrl(AppComponent.getInstance().getPreferences().getFlagBaseUrl(), AppComponent.getInstance().getPreferences().getCountry()));

        // The QR entry shares the current-location flag, so disabling current location also hides
        // QR scanning.
        frameUseScanQr.setVisibility(locationViewModel.isCurrentLocationEnabled() ? View.VISIBLE : View.GONE);

        tvDeliveryInstructions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Proceed is enabled only when a store is selected and the instructions are
                // non-empty; typing with no store keeps it disabled.
                if (selectedStore != null) {
                    if (s.length() > 0) {
                        enableProceedButton();
                    } else {
                        disableProceedButton();
                    }
                } else {
                    disableProceedButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error shown on the instructions field.
                tilDeliveryInstructions.setError(null);
            }
        });

        etManualStore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text resets the button label to "submit", which replaces the
                // "change" label set after an earlier submit.
                if (s.length() > 0) {
                    tvManualSubmit.setText(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.submit));
                    tvManualSubmit.setVisibility(View.VISIBLE);
                } else {
                    tvManualSubmit.setVisibility(View.GONE);
                }
            }
        });
    }

}
