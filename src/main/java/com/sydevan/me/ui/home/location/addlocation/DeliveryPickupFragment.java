/*
 * Lets the user choose a pickup store in one of three ways: city and store search fields, a typed
 * store id, or the loaded store nearest to the device. onViewCreated wires the views and
 * observers, then starts loading pickup locations 300 ms later. Every path ends in
 * onStoreSelected(Store), which saves the choice, shows its detail row and decides whether proceed
 * is enabled. Proceed marks the store as a pickup address and asks the view model to select it.
 * The host is notified only when the address-result event comes back. selectedStore, stores and
 * orderSource are the state these steps share.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.ksa.hardeesburger.fastfood.R;
import com.plateform.permissionutil.constants.PermissionConstant;
import com.sydevan.me.data.model.PickupLocation;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.ui.home.location.LocationBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartItem2;
import app.base.core.shared.common.classes.CountryConfig;
import app.base.core.shared.common.classes.LocationClientProvider;
import app.base.core.shared.common.classes.LocationPermissionListener;
import app.base.core.shared.common.classes.LocationViewModel;
import app.base.core.shared.common.classes.PermissionHelper;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;

/**
 * Pickup store chooser: a store is found by city and name, by its store id, or as the nearest to
 * the device; proceed registers it as the order's pickup address and hands it to the host.
 */
public class DeliveryPickupFragment extends LocationBaseFragment implements
        StoreAutoCompleteView.OnStoreSelectedListener, LocationPermissionListener {

    /**
     * Argument key for the flag that is later passed to the host as newStore. The "isForCart" and
     * "IsForScan" keys below must match the spelling onCreate reads.
     */
    public static final String KEY_IS_FOR_PICKUP = "isForPickStore";

    /**
     * Stores farther than this from the device don't count as near it.
     */
    public static final float NEAREST_STORE_RANGE_METERS = 25000f;

    @BindView(R.id.tv_store_pickup_title)
    public AppCompatTextView tvStorePickupTitle;

    @BindView(R.id.rg_pickup_mode)
    public RadioGroup rgPickupMode;

    @BindView(R.id.rb_pickup_carhop)
    public RadioButton rbPickupCarhop;

    @BindView(R.id.rb_dine_in)
    public RadioButton rbDineIn;

    @BindView(R.id.et_city_auto)
    public StoreAutoCompleteView etCityAuto;

    @BindView(R.id.et_store_auto)
    public StoreAutoCompleteView etStoreAuto;

    @BindView(R.id.frame_use_scan_qr)
    public FrameLayout frameUseScanQr;

    @BindView(R.id.qr_code_view)
    public QrCodeView qrCodeView;

    @BindView(R.id.et_manual_store)
    public AppCompatEditText etManualStore;

    @BindView(R.id.tv_manual_submit)
    public AppCompatTextView tvManualSubmit;

    @BindView(R.id.tv_store_detail_title)
    public AppCompatTextView tvStoreDetailTitle;

    @BindView(R.id.rv_stores)
    public RecyclerView rvStores;

    @BindView(R.id.til_delivery_instructions)
    public TextInputLayout tilDeliveryInstructions;

    @BindView(R.id.tv_delivery_instructions)
    public AppCompatEditText tvDeliveryInstructions;

    @BindView(R.id.tv_pickup_delivery_instruction_helper)
    public AppCompatTextView tvPickupDeliveryInstructionHelper;

    @BindView(R.id.btn_pickup_proceed)
    public AppCompatButton btnPickupProceed;

    /**
     * Created in onCreate, so it is available before any view code uses it.
     */
    public LocationViewModel locationViewModel;
    /**
     * Set in onAttach, which throws unless the host activity implements DeliveryPickupListener.
     */
    public DeliveryPickupListener navigator;
    public CountryConfig countryConfig = CountryConfig.Companion.getInstance();
    public StoreAdapter storeAdapter;
    /**
     * Null until the first pickup-location event arrives. allStores treats null as no stores.
     */
    public List<PickupLocation> stores;
    public List<CartItem2> cartItems;
    /**
     * The store currently chosen. While it is null, proceed stays disabled and proceedWithStore
     * does nothing.
     */
    public Store selectedStore;
    /**
     * Non-null only while the store-not-found dialog is showing. This prevents a second dialog
     * from stacking on it.
     */
    public Dialog dialog;
    /**
     * How the store was found: "manual" (search or store id) or "location" (nearest store).
     */
    public String orderSource = "manual";
    /**
     * Id of the store found by typed id entry. editManualStore clears it.
     */
    public String qrCodeId;
    /**
     * Store-id entry: 1 none, 2 QR scanner open, 3 typing the id after the scanner, 4 back to the
     * list after the scanner.
     */
    public int manualInputStep = 1;
    public boolean isForPickup;
    public boolean isForCart;
    public boolean isForScan;
    public Deal deal;
    /**
     * Set when the user asks for their location. It is cleared when a fix arrives or permission is
     * denied.
     */
    public boolean isLocationRequested;
    public boolean isCurrentLocationUsed;
    /**
     * Set in onDestroyView when a store was chosen, so the next onViewCreated reapplies that
     * choice to the new views.
     */
    public boolean isPendingRestore;
    public boolean isViewCreated;

    /**
     * Consumes every touch by returning true, so the disabled dine-in button can never be checked.
     * The toast shows only on finger-up, which gives one toast per tap.
     */
    public final View.OnTouchListener dineInTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showShortToast(getString(R.string.order_mode_not_available));
        }
        return true;
    };

    /**
     * Packs the flags and deal into arguments so onCreate can restore them after the fragment is
     * re-created.
     */
    public static DeliveryPickupFragment newInstance(boolean isForPickup, boolean isForCart, boolean isForScan, Deal deal) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_FOR_PICKUP, isForPickup);
        args.putBoolean("isForCart", isForCart);
        args.putBoolean("IsForScan", isForScan);
        args.putParcelable("deal", deal);
        DeliveryPickupFragment fragment = new DeliveryPickupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the host activity, as onAttach enforces.
     */
    public interface DeliveryPickupListener {

        /**
         * The store is registered as the order's pickup address. newStore: picked as the new
         * store to order from; popCart: return to the cart.
         */
        void onStoreSelected(Store store, boolean newStore, boolean popCart, Deal deal);

        void navigateBack();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_delivery_pickup;
    }

    @Override
    public String getOrderMode() {
        return "PICKUP";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time keeps a missing callback from surfacing later as a null
        // navigator.
        if (!(context instanceof DeliveryPickupListener)) {
            throw new IllegalStateException("Host must implement DeliveryPickupListener");
        }
        navigator = (DeliveryPickupListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every flag reads false and the deal is null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        isForPickup = args.getBoolean(KEY_IS_FOR_PICKUP, false);
        isForCart = args.getBoolean("isForCart", false);
        isForScan = args.getBoolean("IsForScan", false);
        deal = args.getParcelable("deal");
        // The view model is scoped to this fragment, so it and its loaded data outlive view
        // re-creation but not the fragment.
        locationViewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getViewModelFactory()).get(LocationViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before setupListeners, because it creates the adapter that
        // setupListeners attaches to the list.
        initViews();
        setupListeners();
        updateDeliveryTextFields();
        // The load is deferred by 300 ms and skipped if the fragment was detached meanwhile. The
        // progress dialog it shows is hidden by the store-list, error or progress observers.
        new Handler().postDelayed(() -> {
            if (isAdded() && getActivity() != null) {
                showProgressDialog();
                locationViewModel.loadPickupLocations();
            }
        }, 300);
        // The observers are registered synchronously here, before the deferred load can deliver
        // its result.
        setupObservers();
        // Restores a store chosen before the view was destroyed, using the freshly bound views.
        if (isPendingRestore) {
            restorePendingSelection();
        }
        setupPickupModes();
        setupOrderTypeOptions();
        setupQrCodeView();
        // Set to true before the remaining observers are attached. onDestroyView sets it back to
        // false.
        isViewCreated = true;
        observeStoreList();
        observeErrors();
        observeProgress();
    }

    @Override
    public void onDestroyView() {
        // Records whether a store was selected before super unbinds the views, so onViewCreated
        // can restore it.
        isViewCreated = false;
        isPendingRestore = selectedStore != null;
        super.onDestroyView();
    }

    public void initViews() {
        storeAdapter = new StoreAdapter();
        // The store-id entry flow starts at step 1, with the submit label hidden and proceed
        // disabled until a store is chosen.
        manualInputStep = 1;
        tvManualSubmit.setVisibility(View.GONE);
        disableProceedButton();
    }

    public void setupListeners() {
        rvStores.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvStores.setAdapter(storeAdapter);
        // The store detail list stays hidden until onStoreSelected shows it.
        rvStores.setVisibility(View.GONE);
        tvStoreDetailTitle.setVisibility(View.GONE);

        initCitySearch();
        initStoreSearch();
        // Both fields report to the same onItemSelected, and each passes its own view id so the
        // two can be told apart.
        etCityAuto.setOnItemSelectedListener(etCityAuto.getId(), this);
        etStoreAuto.setOnItemSelectedListener(etStoreAuto.getId(), this);
        // The scan entry point is shown only where the view model reports current location as
        // enabled.
        frameUseScanQr.setVisibility(locationViewModel.isCurrentLocationEnabled() ? View.VISIBLE : View.GONE);

        tvDeliveryInstructions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Proceed is enabled only when a store is chosen and the instructions are
                // non-empty. For example, typing text and then deleting it disables proceed again.
                // resetPickupOptions clearing the text also disables it through this watcher.
                if (selectedStore != null && s.length() > 0) {
                    enableProceedButton();
                } else {
                    disableProceedButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a previously shown error on the field.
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
                // The submit label appears only while an id is typed. Setting it to "submit" is
                // what lets submitManualStore tell it apart from the "select from list" state.
                if (s.length() > 0) {
                    tvManualSubmit.setText(R.string.submit);
                    tvManualSubmit.setVisibility(View.VISIBLE);
                } else {
                    tvManualSubmit.setVisibility(View.GONE);
                }
            }
        });
    }

    public void updateDeliveryTextFields() {
        tilDeliveryInstructions.setHint(locationViewModel.getDeliveryNote());
        tvPickupDeliveryInstructionHelper.setText(locationViewModel.getCurrentLocationText());
    }

    /**
     * A registered store goes to the host; the cart's items decide whether proceeding asks first.
     */
    public void setupObservers() {
        // Null events, already-handled events and events without data are ignored. Otherwise the
        // host receives the selected store, with isForPickup as newStore and isForCart as popCart.
        locationViewModel.getAddressResultEvents().observe(getViewLifecycleOwner(), event -> {
            if (event == null || event.isAlreadyHandled() || event.getData() == null) {
                return;
            }
            hideProgressDialog();
            navigator.onStoreSelected(selectedStore, isForPickup, isForCart, deal);
        });
        // Keeps cartItems updated with the cart manager's current items for as long as the view
        // lives.
        AppComponent.getInstance().getCartManager().getCartItems().observe(getViewLifecycleOwner(), items -> cartItems = items);
    }

    public void restorePendingSelection() {
        // The flag is cleared first, so a nested restore cannot run twice.
        isPendingRestore = false;
        onStoreSelected(selectedStore);
    }

    /**
     * Take-away is the default; car-hop needs the car details in the instructions field, and
     * dine-in is offered only where the country has it.
     */
    public void setupPickupModes() {
        // The carhop option appears only where the view model reports pickup as enabled.
        rbPickupCarhop.setVisibility(locationViewModel.isPickupEnabled() ? View.VISIBLE : View.GONE);
        // When dine-in is unavailable, the button stays visible at half opacity but cannot be
        // selected.
        if (!locationViewModel.isDineInEnabled()) {
            rbDineIn.setClickable(false);
            rbDineIn.setOnTouchListener(dineInTouchListener);
            rbDineIn.setAlpha(0.5f);
        }
        rgPickupMode.setOnCheckedChangeListener((group, checkedId) -> {
            // The instructions field is visible only for carhop, because that mode needs car
            // details.
            tilDeliveryInstructions.setVisibility(checkedId == R.id.rb_pickup_carhop ? View.VISIBLE : View.GONE);
            if (selectedStore == null) {
                return;
            }
            // Carhop with empty instructions disables proceed, and any other mode enables it. For
            // example, switching from carhop with no text back to take-away re-enables proceed.
            // Nothing changes while no store is chosen.
            if (checkedId == R.id.rb_pickup_carhop && StringUtils.isEmpty(tvDeliveryInstructions.getText())) {
                disableProceedButton();
            } else {
                enableProceedButton();
            }
        });
    }

    /**
     * Orders are for now until a pickup time is chosen.
     */
    public void setupOrderTypeOptions() {
        AppPreferences.getInstance().setPickUpTimeMsg("");
    }

    public void setupQrCodeView() {
        // The scanner panel starts hidden. When the screen was opened for scanning, it opens at
        // once at step 2.
        hideQrCodeView();
        if (isForScan) {
            manualInputStep = 2;
            openQrScanner();
        }
    }

    /**
     * Pickup locations fill both search fields; the stores matching the chosen one fill the
     * detail list.
     */
    public void observeStoreList() {
        locationViewModel.getPickupLocationEvents().observe(getViewLifecycleOwner(), event -> {
            // The dialog is hidden even for an already-handled event, so the dialog shown by the
            // deferred load always closes.
            hideProgressDialog();
            if (event == null || event.isAlreadyHandled()) {
                return;
            }
            stores = event.getData();
            // The current choice is captured before onStoresLoaded resets it, then reapplied after
            // the lists are filled. This way a reload does not lose the user's store.
            Store pendingStore = selectedStore;
            // Stores from every location are flattened into one list. The city field and the store
            // field both start with all of them.
            PickupLocation allStores = new PickupLocation();
            allStores.setStores(allStores(stores));
            etCityAuto.setAutoCompleteList(new ArrayList<>(allStores.getStores()));
            onStoresLoaded(allStores);
            if (pendingStore != null) {
                onStoreSelected(pendingStore);
            }
        });
        // Results of filterStoresByType fill the detail list. peekContent reads the data even if
        // the event was already handled.
        locationViewModel.getStoresEvents().observe(getViewLifecycleOwner(), event -> {
            if (event != null) {
                storeAdapter.setStores(event.peekContent());
            }
        });
    }

    public void observeErrors() {
        locationViewModel.getFailureResponseLiveData().observe(getViewLifecycleOwner(), event -> {
            hideProgressDialog();
            // Errors are routed to the shared failure handling only once per event.
            if (event != null && !event.isAlreadyHandled()) {
                handleFailure(event.getData());
            }
        });
    }

    public void observeProgress() {
        locationViewModel.getLoadingVisibleLiveData().observe(getViewLifecycleOwner(), visible -> {
            // A null visibility value hides the progress dialog.
            if (Boolean.TRUE.equals(visible)) {
                showProgressDialog();
            } else {
                hideProgressDialog();
            }
        });
    }

    public void initCitySearch() {
        etCityAuto.setHint(R.string.pickup_city_hint);
    }

    public void initStoreSearch() {
        etStoreAuto.setHint(R.string.pickup_store_hint);
    }

    /**
     * A city pick narrows the store field to that city's stores; a store pick selects it.
     */
    @Override
    public void onItemSelected(int viewId, Store store) {
        // Picking a city narrows the store field to stores with that city's id. For example,
        // choosing a store whose city id is 3 lists every loaded store with city id 3, across all
        // locations.
        if (viewId == R.id.et_city_auto) {
            List<Store> cityStores = new ArrayList<>();
            for (Store candidate : allStores(stores)) {
                if (candidate.getCityId() == store.getCityId()) {
                    cityStores.add(candidate);
                }
            }
            // The old store text is cleared before the narrowed list replaces the old one, and
            // focus moves to the store field.
            etStoreAuto.clearText();
            etStoreAuto.setAutoCompleteList(new ArrayList<>(cityStores));
            etStoreAuto.requestFocus();
        } else {
            // A store picked from the search list counts as a manual choice.
            orderSource = "manual";
            onStoreSelected(store);
        }
    }

    public void onStoreSelected(Store store) {
        // The field is assigned before the null check, so passing null clears the selection and
        // resets the detail views.
        selectedStore = store;
        hideKeyboard();
        if (store == null) {
            resetStoreSelection();
            return;
        }
        // The earlier delivery state is reset before the new store is saved. Filtering a one-store
        // list makes the detail list show only this store.
        locationViewModel.resetDeliveryState();
        locationViewModel.saveStoreSelection(store, store.getAddressEn());
        locationViewModel.filterStoresByType(Collections.singletonList(store), 0, "STORE");
        tvStoreDetailTitle.setVisibility(View.VISIBLE);
        rvStores.setVisibility(View.VISIBLE);
        // The proceed rule matches the mode and text listeners: carhop requires instructions, and
        // the other modes do not.
        if (rbPickupCarhop.isChecked() && StringUtils.isEmpty(tvDeliveryInstructions.getText())) {
            disableProceedButton();
        } else {
            enableProceedButton();
        }
    }

    public void onStoresLoaded(PickupLocation pickupLocation) {
        // A fresh list clears any typed store and the current selection. The observer reapplies a
        // pending store afterwards.
        etStoreAuto.clearText();
        resetStoreSelection();
        // The saved address is cleared only when a store list actually arrived.
        if (pickupLocation != null && pickupLocation.getStores() != null) {
            etStoreAuto.setAutoCompleteList(new ArrayList<>(pickupLocation.getStores()));
            locationViewModel.clearSavedAddress();
        }
    }

    /**
     * Also returns the mode to take-away and empties the instructions, which disables proceed
     * through the text watcher.
     */
    public void resetStoreSelection() {
        selectedStore = null;
        tvStoreDetailTitle.setVisibility(View.GONE);
        rvStores.setVisibility(View.GONE);
        disableProceedButton();
        resetPickupOptions();
    }

    public void showStoreNotFoundDialog() {
        // Returns early while a dialog is already showing or the fragment has no activity.
        if (dialog != null || getActivity() == null) {
            return;
        }
        // Dismissing clears the dialog field, so a later failure can show a new dialog. The
        // dismiss button also clears the city text.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.oops)
                .setMessage(R.string.error_pick_up_no_store_found)
                .setNegativeButton(R.string.dismiss, (d, which) -> etCityAuto.clearText())
                .setOnDismissListener(d -> dialog = null)
                .show();
    }

    public void enableProceedButton() {
        // Full opacity marks the enabled state, and half opacity in disableProceedButton marks the
        // disabled state.
        btnPickupProceed.setEnabled(true);
        btnPickupProceed.setAlpha(1f);
    }

    public void disableProceedButton() {
        btnPickupProceed.setEnabled(false);
        btnPickupProceed.setAlpha(0.5f);
    }

    public void resetPickupOptions() {
        // Take-away is restored as the default pickup mode.
        rgPickupMode.check(R.id.rb_pickup_store);
        tvDeliveryInstructions.setText("");
        tilDeliveryInstructions.setVisibility(View.GONE);
    }

    /**
     * Opens the store-id panel and offers going back to the list.
     */
    public void openQrScanner() {
        hideKeyboard();
        qrCodeView.showScanner();
        // The label becomes "select from list", which submitManualStore reads as a request to
        // close the panel.
        tvManualSubmit.setText(R.string.select_from_list);
        tvManualSubmit.setVisibility(View.VISIBLE);
    }

    public void hideQrCodeView() {
        qrCodeView.setVisibility(View.GONE);
    }

    public void showManualInput() {
        etManualStore.setEnabled(true);
        etManualStore.requestFocus();
        // Focus is requested before the keyboard, because showKeyboard targets whichever view has
        // focus.
        showKeyboard();
    }

    /**
     * Unlocks the store id typed earlier so another one can be entered.
     */
    public void editManualStore() {
        // Clears the last found id and the typed text, hides the panel and drops the selection
        // before enabling input again.
        qrCodeId = null;
        etManualStore.setText("");
        hideQrCodeView();
        resetStoreSelection();
        showManualInput();
    }

    public void onManualStoreFound(Pair<PickupLocation, Store> result) {
        // Records the found store's id before selecting it.
        qrCodeId = String.valueOf(result.second.getStoreId());
        orderSource = "manual";
        hideQrCodeView();
        onStoreSelected(result.second);
    }

    /**
     * Selects the loaded store nearest to the device, or says no store was found.
     */
    public void fetchCurrentLocation() {
        if (getActivity() == null) {
            return;
        }
        // Without location permission, a request is made with code 100 and this fragment as
        // listener. A grant re-enters through onPermissionGranted.
        if (!PermissionHelper.hasPermission(getActivity(), PermissionConstant.PermissionType.LOCATION)) {
            PermissionHelper.requestPermission(getActivity(), PermissionConstant.PermissionType.LOCATION, 100, this);
            return;
        }
        // The fix can arrive after the view is gone. The flag is cleared first, then nothing more
        // happens unless the fragment is still attached with a view.
        LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(location -> {
            isLocationRequested = false;
            if (!isAdded() || getView() == null) {
                return;
            }
            Store nearest = nearestStore(location);
            if (nearest == null) {
                showStoreNotFoundDialog();
            } else {
                onStoreSelected(nearest);
                // orderSource is set after onStoreSelected, so this choice counts as "location".
                orderSource = "location";
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Retries the location fetch once permission is granted.
        fetchCurrentLocation();
    }

    @Override
    public void onPermissionDenied(boolean shouldShowRationale, int requestCode) {
        // A denial ends the location request without selecting a store.
        isLocationRequested = false;
        isCurrentLocationUsed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The platform's permission result is forwarded to PermissionHelper, which calls back
        // onPermissionGranted or onPermissionDenied.
        PermissionHelper.handlePermissionResult(getActivity(), requestCode, permissions, grantResults, this);
    }

    /**
     * Lists the store's pickup slots for today; the choice goes into the label and the store hours
     * into the instruction. A closed store has no slots, which the instruction says.
     */
    public void showPickupTimePicker(View anchor, TextView timeLabel, Store store, TextView instruction) {
        if (store == null || getActivity() == null) {
            return;
        }
        // The store hours are shown first. The closed message replaces them when there are no
        // slots left.
        instruction.setText(getString(R.string.pickup_store_time, PickupTimes.timeOfDay(store.getStartTime()), PickupTimes.timeOfDay(store.getEndTime())));
        List<String> slots = PickupTimes.slots(store, System.currentTimeMillis());
        if (slots.isEmpty()) {
            instruction.setText(R.string.pickup_store_closed);
            return;
        }
        // An "as soon as possible" entry goes in at index 0, which needs slots to return a
        // modifiable list. Picking that entry blanks the label, and any other pick shows its slot
        // text.
        slots.add(0, getString(R.string.pickup_time_asap));
        String[] items = slots.toArray(new String[0]);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pickup_select_time)
                .setItems(items, (d, which) -> timeLabel.setText(which == 0 ? "" : items[which]))
                .show();
    }

    @OnClick({R.id.iv_back, R.id.frame_use_scan_qr, R.id.ll_scan_qr, R.id.iv_qr, R.id.tv_scan_qr, R.id.et_manual_store, R.id.ll_manual_input_container, R.id.tv_manual_submit, R.id.frame_use_my_location, R.id.ll_use_my_location, R.id.iv_gps, R.id.btn_use_my_current_location, R.id.btn_pickup_proceed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                navigator.navigateBack();
                break;
            case R.id.frame_use_scan_qr:
            case R.id.ll_scan_qr:
            case R.id.iv_qr:
            case R.id.tv_scan_qr:
                // Every scan entry point starts step 2 and opens the id panel.
                manualInputStep = 2;
                openQrScanner();
                break;
            case R.id.et_manual_store:
            case R.id.ll_manual_input_container:
                showManualInput();
                break;
            case R.id.tv_manual_submit:
                submitManualStore();
                break;
            case R.id.frame_use_my_location:
            case R.id.ll_use_my_location:
            case R.id.iv_gps:
            case R.id.btn_use_my_current_location:
                // Both search fields are cleared before the fetch, so only the nearest store will
                // show as chosen.
                isLocationRequested = true;
                isCurrentLocationUsed = true;
                etStoreAuto.clearText();
                etCityAuto.clearText();
                fetchCurrentLocation();
                break;
            case R.id.btn_pickup_proceed:
                proceedWithStore();
                break;
            default:
                break;
        }
    }

    private void submitManualStore() {
        String storeId = etManualStore.getText() != null ? etManualStore.getText().toString().trim() : "";
        // The checks run in order. A "select from list" label closes the panel at step 4. A locked
        // field reopens editing. A non-empty id triggers a lookup. An enabled field with no id
        // does nothing.
        if (tvManualSubmit.getText().toString().equals(getString(R.string.select_from_list))) {
            manualInputStep = 4;
            hideQrCodeView();
            tvManualSubmit.setVisibility(View.GONE);
        } else if (!etManualStore.isEnabled()) {
            editManualStore();
        } else if (!storeId.isEmpty()) {
            // The field is locked and relabelled "change" before the lookup, so the next tap goes
            // to editing whatever the lookup finds.
            etManualStore.setEnabled(false);
            tvManualSubmit.setText(R.string.change);
            Pair<PickupLocation, Store> result = locationViewModel.findLocationAndStore(storeId, stores, "STORE");
            if (result == null) {
                qrCodeView.showInvalidStore(storeId);
            } else if (result.second.getServices() == null || result.second.getServices().getTak() != 1) {
                qrCodeView.showStoreNotAvailable(0, 0, 0, 1, getString(R.string.pickup), countryConfig.getDefaultCountry(), "");
            } else {
                onManualStoreFound(result);
            }
        }
    }

    private void proceedWithStore() {
        if (selectedStore == null) {
            return;
        }
        // The selection is saved again before the pickup type is set. Carhop copies the trimmed
        // instructions, and take-away stores no instructions.
        locationViewModel.saveStoreSelection(selectedStore, selectedStore.getAddressEn());
        selectedStore.setAddressType("PICKUP");
        if (rbPickupCarhop.isChecked()) {
            selectedStore.setAddressSubType("CARHOP");
            selectedStore.setDeliveryInstructions(tvDeliveryInstructions.getText() != null ? tvDeliveryInstructions.getText().toString().trim() : "");
        } else {
            selectedStore.setAddressSubType("STORE");
        }
        showProgressDialog();
        // The host is not called here. The result returns through the address-result observer in
        // setupObservers, which hides the progress dialog and notifies the host.
        locationViewModel.selectStore(selectedStore, 1, orderSource);
    }

    private Store nearestStore(Location location) {
        Store nearest = null;
        // The best distance starts at the 25 km range, so only stores within it can win. Because
        // the comparison uses less-than-or-equal, a later store at an equal distance replaces an
        // earlier one. For example, stores at 30 km and 12 km give the 12 km store, while a single
        // store at 30 km gives null.
        float nearestDistance = NEAREST_STORE_RANGE_METERS;
        if (location == null) {
            return null;
        }
        for (Store store : allStores(stores)) {
            // Stores without coordinates are skipped.
            if (store.getLocation() == null) {
                continue;
            }
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    store.getLocation().getLatitude(), store.getLocation().getLongitude(), distance);
            if (distance[0] <= nearestDistance) {
                nearest = store;
                nearestDistance = distance[0];
            }
        }
        return nearest;
    }

    private static List<Store> allStores(List<PickupLocation> locations) {
        // Returns a new list on each call. A null location list, or a location with no stores,
        // adds nothing.
        List<Store> all = new ArrayList<>();
        if (locations != null) {
            for (PickupLocation location : locations) {
                if (location.getStores() != null) {
                    all.addAll(location.getStores());
                }
            }
        }
        return all;
    }
}
