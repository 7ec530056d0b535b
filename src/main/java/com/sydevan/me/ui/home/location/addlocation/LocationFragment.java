/*
 * Lets the user choose a delivery point on a Google map, by panning, by picking a Places search
 * prediction, or by the device's current location, and then saves that point as an address. On
 * every camera idle, the code checks the point against the stored country's geofence, resolves an
 * address for it, and asks LocationViewModel whether it can be served. Confirming opens
 * LocationAddressBottomSheet, whose details either reopen a matching saved address or are
 * submitted or saved. The results come back through the LiveData observers registered in
 * initViewModel and are routed to the LocationHost activity. The fields currentLatLng,
 * isServiceable, selectedPlace, hasSelectedPlace and locationMode carry state between these
 * callbacks, and initListeners must run before the delayed map setup reaches onMapReady.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.Attributes;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.FailureIdentifier;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesLocationFragment;
import com.sydevan.me.ui.home.location.LocationBaseFragment;
import com.sydevan.me.ui.home.location.savedaddress.SavedAddressFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.material.textfield.TextInputLayout;
import com.ksa.hardeesburger.fastfood.R;
import com.plateform.permissionutil.constants.PermissionConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import app.base.core.shared.common.classes.GeoPolygonUtils;
import app.base.core.shared.common.classes.LocationBaseListener;
import app.base.core.shared.common.classes.DrawableUtils;
import app.base.core.shared.common.classes.GlideImageLoader;
import app.base.core.shared.common.classes.PredictionsTaskRunnable;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppLogger;
import app.base.core.shared.common.classes.ActivityUtils;
import app.base.core.shared.common.classes.LocationViewModel;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.PlacesSuggestionAdapter;
import app.base.core.shared.common.classes.RepositoryProvider;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;
import app.base.core.shared.common.classes.MapConstants;
import app.base.core.shared.common.classes.AddressViewModel;
import app.base.core.shared.common.classes.HomeViewModel;
import app.base.core.shared.common.classes.CountryConfig;
import app.base.core.shared.common.classes.LocationPermissionListener;
import app.base.core.shared.common.classes.ResourceProvider;
import app.base.core.shared.common.classes.PermissionHelper;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.NetworkUtils;
import app.base.core.shared.common.classes.PlacePredictionsHelper;
import app.base.core.shared.common.classes.BaseActivity;
import app.base.core.shared.common.classes.LocationClientProvider;
import app.base.core.shared.common.classes.LocationScreen;
import app.base.core.shared.common.classes.LocationResultListener;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartItem2;
import app.base.core.shared.common.classes.EventObserver;

public class LocationFragment extends LocationBaseFragment implements
        LocationResultListener, OnMapReadyCallback, PlacePredictionsHelper.PlaceSelectionListener,
        LocationPermissionListener, DialogUtils.DialogCallback, CompoundButton.OnCheckedChangeListener,
        GoogleMap.OnCameraMoveStartedListener {

    /**
     * Event time, in MotionEvent's uptime base, of the last toast shown by disabledTouchListener;
     * starting at 0 lets the first tap through once uptime passes 300 ms.
     */
    public long lastTouchTime = 0L;

    // Shows a toast when a disabled order mode is tapped, at most once every 300 ms.
    public final View.OnTouchListener disabledTouchListener = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: a tap that ends 200 ms after the last toast is ignored, while one that ends
            // 600 ms after it shows the toast and moves lastTouchTime forward.
            if (event.getEventTime() - lastTouchTime > 300) {
                showShortToast(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.order_mode_not_available));
                lastTouchTime = event.getEventTime();
            }
        }
        // Returning true consumes every touch, so a disabled mode button never reaches its own
        // click handling or onViewClicked through touch.
        return true;
    };

    @BindView(R.id.rg_del_type)
    public RadioGroup rgDelType;

    @BindView(R.id.rb_delivery)
    public RadioButton rbDelivery;

    @BindView(R.id.rb_pickup)
    public RadioButton rbPickup;

    @BindView(R.id.rb_dine_in)
    public RadioButton rbDineIn;

    @BindView(R.id.tv_delivery_type_label)
    public AppCompatTextView tvDeliveryTypeLabel;

    @BindView(R.id.cons_choose_location)
    public ConstraintLayout consChooseLocation;

    @BindView(R.id.cons_confirm_location)
    public ConstraintLayout consConfirmLocation;

    @BindView(R.id.ll_description)
    public LinearLayout llDescription;

    @BindView(R.id.v_triange)
    public View vTriange;

    @BindView(R.id.tv_marker_title)
    public AppCompatTextView tvMarkerTitle;

    @BindView(R.id.tv_description)
    public AppCompatTextView tvDescription;

    @BindView(R.id.tv_popup_no)
    public AppCompatButton tvPopUpNo;

    @BindView(R.id.tv_popup_yes)
    public AppCompatButton tvPopUpYes;

    @BindView(R.id.tv_login)
    public AppCompatButton tvLogin;

    /**
     * Typing here is debounced into Places prediction requests by setupSearchWatcher, and picking
     * a suggestion fetches that place's details through setupSearchItemClick.
     */
    @BindView(R.id.et_search_address)
    public AppCompatAutoCompleteTextView etSearchAddress;

    @BindView(R.id.et_building_name)
    public AppCompatEditText etBuildingName;

    @BindView(R.id.et_flat_no)
    public AppCompatEditText etFlatNo;

    @BindView(R.id.tv_tag_label)
    public AppCompatTextView tvTagLabel;

    @BindView(R.id.rg_add_type)
    public RadioGroup rgAddType;

    @BindView(R.id.rb_office)
    public RadioButton rbOffice;

    @BindView(R.id.rb_home)
    public RadioButton rbHome;

    @BindView(R.id.rb_hotel)
    public RadioButton rbHotel;

    @BindView(R.id.rb_other)
    public RadioButton rbOther;

    @BindView(R.id.btn_confirm_location)
    public AppCompatButton btnConfirmLocation;

    @BindView(R.id.iv_back)
    public AppCompatImageView ivBack;

    @BindView(R.id.iv_cross)
    public AppCompatImageView ivCross;

    @BindView(R.id.iv_fetch_location)
    public AppCompatImageView ivFetchLocation;

    @BindView(R.id.cl_address_container)
    public ConstraintLayout clAddressContainer;

    @BindView(R.id.cl_address_container_view)
    public ConstraintLayout clAddressContainerView;

    @BindView(R.id.cl_container)
    public ConstraintLayout clContainer;

    @BindView(R.id.iv_flag)
    public AppCompatImageView ivCountryFlag;

    @BindView(R.id.btn_change_country)
    public AppCompatButton btnChangeCountry;

    @BindView(R.id.place_search_cont)
    public RelativeLayout placeSearchCont;

    @BindView(R.id.fl_map_container)
    public FrameLayout flMapContainer;

    @BindView(R.id.til_flat_label)
    public TextInputLayout tilFlatLabel;

    @BindView(R.id.til_building_name)
    public TextInputLayout tilBuildingName;

    @BindView(R.id.til_address)
    public TextInputLayout tilAddress;

    @BindView(R.id.ll_no_result_popup)
    public LinearLayout llNoResultPopup;

    @BindView(R.id.tag_scroll_view)
    public HorizontalScrollView tagScrollView;

    /**
     * Despite the tv prefix this is an edit text; its text is the resolved address that
     * updateConfirmButton checks, that the bottom sheet receives and that duplicate matching and
     * saving read.
     */
    @BindView(R.id.tv_address)
    public AppCompatEditText tvAddress;

    @BindView(R.id.tv_location)
    public AppCompatTextView tvLocation;

    @BindView(R.id.v_separator)
    public View vSeparator;

    @BindView(R.id.tv_no_result_popup_title)
    public AppCompatTextView tvPopUpTittle;

    @BindView(R.id.tv_error_location)
    public AppCompatTextView tvErrorLocation;

    /**
     * Shown instead of clAddressContainerView when a point cannot be delivered to;
     * setPolygonVisibility swaps the two panels.
     */
    @BindView(R.id.ll_out_side_of_polygon)
    public LinearLayout llOutSideOfPolygon;

    @BindView(R.id.tv_no_result_popup_msg)
    public AppCompatTextView tvPopUpMsg;

    @BindView(R.id.tv_change_location)
    public AppCompatButton tvChangeLocation;

    @BindView(R.id.address_login_container)
    public LinearLayout addressLoginContainer;

    @BindView(R.id.tv_drop_cart_msg)
    public AppCompatTextView tvDropCartMsg;

    /**
     * Null until onMapReady; moveCameraTo does nothing to the camera while it is null.
     */
    public GoogleMap map;

    /**
     * Created in onCreate with this fragment as its listener, so predictions arrive in
     * onPredictionsReceived and place details in onPlaceDetailsReceived.
     */
    public PlacePredictionsHelper placesHelper;
    /**
     * Each edit creates a new Timer; the previous one is cancelled in onTextChanged and in
     * clearSearch, so at most the latest edit's task should fire.
     */
    public Timer searchTimer;
    /**
     * The attaching Context, cast in onAttach; every navigation and result leaves the fragment
     * through it.
     */
    public LocationHost host;
    public LocationViewModel viewModel;
    /**
     * Holds the last list emitted by the cart manager's getCartItems LiveData and is null until
     * the first emission; confirmLocation, the country dialogs and setupLocationUi use its size to
     * decide whether the cart has items.
     */
    public List<CartItem2> serviceAreas;
    /**
     * Comes from the selected_address argument; when present, onMapReady fills the screen from it
     * instead of locating the user, and in edit mode its id is the address that is updated.
     */
    public Address savedAddress;
    /**
     * The bottom sheet currently shown; confirmLocation dismisses any previous one before
     * replacing it.
     */
    public LocationAddressBottomSheet addressSheet;
    public Place selectedPlace;
    /**
     * Set when a suggestion is picked, so that the debounced watcher skips the prediction request
     * that setting the picked text would otherwise trigger.
     */
    public boolean isPlaceSelected;
    /**
     * Reset to false on every camera idle and set true only by a successful serviceability check
     * that returned a store.
     */
    public boolean isServiceable;
    /**
     * The camera target at the last idle; checkServiceability compares this reference to drop
     * responses for an earlier point.
     */
    public LatLng currentLatLng;
    public GoogleMap.OnCameraIdleListener cameraIdleListener;
    /**
     * The three flags below come from the fragment arguments and choose which host callback
     * receives a chosen address.
     */
    public boolean isForCheckout;
    public boolean isEditable;
    public boolean isForCart;
    public Deal deal;
    public TranslateAnimation separatorAnimation;
    /**
     * Menu ids from the last successful serviceability check; a mismatch with the view model's ids
     * triggers the cart-drop dialog before saving.
     */
    public int menuId;
    public int menuTempId;
    /**
     * The first camera idle skips hiding the marker title and setting the loading state; later
     * idles do both.
     */
    public boolean isFirstCameraMove = true;
    // 1: default location, 2: locate me, 3: search result, 4: idle
    public int locationMode = 4;

    /**
     * Leaves selected_address and is_editable unset, so onCreate keeps savedAddress null and
     * isEditable false and the map starts from the device or default location.
     */
    public static LocationFragment newInstanceForDeal(boolean isForCheckout, boolean isForCart, Deal deal) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isForCheckout", isForCheckout);
        bundle.putBoolean("isForCart", isForCart);
        bundle.putParcelable("deal", deal);
        LocationFragment locationFragment = new LocationFragment();
        locationFragment.setArguments(bundle);
        return locationFragment;
    }

    /**
     * The flag becomes is_editable; when true, duplicate matching is skipped and saving updates
     * savedAddress's id rather than adding a new address.
     */
    public static LocationFragment newInstanceForAddress(Address address, boolean flag) {
        Bundle args = new Bundle();
        args.putParcelable("selected_address", address);
        args.putBoolean("is_editable", flag);
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets every argument key that onCreate reads and returns the fragment typed as
     * LocationScreen.
     */
    public static LocationScreen newInstanceWithDeal(Address address, boolean isEditable, boolean isForCheckout, boolean isForCart, Deal deal) {
        Bundle args = new Bundle();
        args.putParcelable("selected_address", address);
        args.putBoolean("isForCheckout", isForCheckout);
        args.putBoolean("is_editable", isEditable);
        args.putBoolean("isForCart", isForCart);
        args.putParcelable("deal", deal);
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each edit re-evaluates the confirm button background; a field's error is cleared once it has
     * text but is not set again when the field is emptied.
     */
    public final void addBuildingFlatWatchers() {
        etBuildingName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();
                if (editable.length() > 0) {
                    tilBuildingName.setError(null);
                }

            }
        });

        etFlatNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();

                if (editable.length() > 0) {
                    tilFlatLabel.setError(null);
                }

            }
        });
    }

    /**
     * Returns early once the fragment is detached or its views are gone, since the watchers and
     * observers can still call it. The background reflects only isServiceable and a non-blank
     * tvAddress; for example, a serviceable point whose address is three spaces trims to empty and
     * gets the disabled drawable. The enabled state itself is set separately in
     * updateConfirmButtonState.
     */
    public synchronized void updateConfirmButton() {

        if (!isAdded() || getView() == null || btnConfirmLocation == null) {
            return;
        }

        if (isServiceable && !StringUtils.isEmpty(tvAddress.getText().toString().trim())) {
            btnConfirmLocation.setBackground(DrawableUtils.getDrawable(getContext(), R.drawable.confirm_address_btn_enabled));
        } else {
            btnConfirmLocation.setBackground(DrawableUtils.getDrawable(getContext(), R.drawable.confirm_address_btn_disabled));
        }

        switch (rgAddType.getCheckedRadioButtonId()) {
            default:
                break;
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The result comes back through this fragment's LocationResultListener methods, mainly
        // onLocationReceived.
        LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(this);
    }

    @Override
    public String getOrderMode() {
        // This screen's order mode is fixed at DELIVERY.
        return "DELIVERY";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    public void onLocationUnavailable() {

    }

    public void selectDeliveryMode() {
        viewModel.showDeliveryTab();
    }

    public final void fillSavedAddress() {
        // moveCameraTo clears the building, flat and search fields, so it has to run before the
        // saved values are written back into them.
        moveCameraTo(new LatLng(savedAddress.getLatitude(), savedAddress.getLongitude()));
        if (!StringUtils.isEmpty(savedAddress.getBuildingName())) {
            etBuildingName.setText(savedAddress.getBuildingName());
        }

        if (!StringUtils.isEmpty(savedAddress.getFlatNo())) {
            etFlatNo.setText(savedAddress.getFlatNo());
        }

        // A tag outside these four leaves the type buttons as they were; onViewCreated has already
        // checked rbHome by the time the map is ready.
        switch (savedAddress.getAddressTag()) {
            case "HOME":
                rbHome.setChecked(true);
                break;
            case "HOTEL":
                rbHotel.setChecked(true);
                break;
            case "OFFICE":
                rbOffice.setChecked(true);
                break;
            case "OTHER":
                rbOther.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPredictionsReceived(List<AutocompletePrediction> items) {

        // Suggestions are shown only while the fragment is added and visible; at most the first 4
        // are kept, so 7 predictions show items 0 to 3. The adapter's extra action opens the
        // country picker.
        if (items != null && !items.isEmpty() && isAdded() && isVisible()) {
            PlacesSuggestionAdapter adapter = new PlacesSuggestionAdapter(getActivity(), R.layout.places_suggested_item,
                    items.size() > 4 ? items.subList(0, 4) : items, () -> {
                        viewModel.changeClickedFirebaseEvent("SearchLocationInsideCountry", "ClickOnChangeCountry");
                showCountryPicker("SearchLocationInsideCountry");
            });

            etSearchAddress.setAdapter(adapter);
            if (items.size() > 0) {
                etSearchAddress.showDropDown();
            }
        }

        // These popup updates run even when the list was not shown; an empty or null result shows
        // the no-result popup and saves the current search text through saveSelectedCountry.
        llDescription.setVisibility(View.VISIBLE);
        llNoResultPopup.setVisibility(items == null || items.size() == 0 ? View.VISIBLE : View.GONE);

        if (items == null || items.size() == 0) {
            viewModel.saveSelectedCountry(etSearchAddress.getText().toString());
        }
    }

    /**
     * Moves to the default latitude and longitude stored in AppPreferences, not to the device's
     * location.
     */
    public final void moveToCurrentLocation() {
        moveCameraTo(new LatLng(AppPreferences.getInstance().getDefaultLatitude(), AppPreferences.getInstance().getDefaultLongitude()));
    }

    public void checkServiceability() {
        // The point is captured here so that the observer can tell whether the camera has moved
        // since this request.
        final LatLng requestedLatLng = currentLatLng;
        viewModel.validateLocation(requestedLatLng.latitude, requestedLatLng.longitude)
                .observe(getViewLifecycleOwner(), result -> {
                    // Every camera idle assigns a new target object to currentLatLng, so a
                    // reference mismatch means the response belongs to an older point and is
                    // ignored, leaving locationMode and the button untouched.
                    if (requestedLatLng != currentLatLng) {
                        return;
                    }
                    // Failure codes 409, 411, 400 and 457 each get their own handling, and every
                    // failure is logged as IsNotServiceable. A success without data or a store
                    // runs neither branch, so isServiceable stays false from the idle listener.
                    if (!result.isSuccessful()) {
                        // Code 409 shows the server message under the map, reveals the marker
                        // title and shakes the address field.
                        if (result.getFailureResponse().getCode() == 409) {
                            isServiceable = false;
                            tvErrorLocation.setVisibility(View.VISIBLE);
                            tvErrorLocation.setText(result.getFailureResponse().getMessage());
                            setVisibilityPair(tvMarkerTitle, View.VISIBLE, vTriange);

                            shakeAddressField();
                        } else if (result.getFailureResponse().getCode() == 411){
                            showAddressErrorDialog(result.getFailureResponse().getMessage());
                        }
                        else if (result.getFailureResponse().getCode() == 400) {
                            isServiceable = false;
                            handleFailureAction(result.getFailureResponse());
                        }else if (result.getFailureResponse().getCode() == 457) {
                              showAttributesDialog(result.getFailureResponse());
                        }

                        viewModel.saveCartLocation(locationMode, "IsNotServiceable",
                                PermissionHelper.hasPermission(getActivity(), PermissionConstant.PermissionType.LOCATION),
                                currentLatLng,
                                "Delivery");

                    } else if (result.getData() != null && result.getData().getStore() != null) {
                        isServiceable = true;
                        // The menu ids are stored so that confirmLocation can compare them with
                        // the view model's current menu.
                        menuId = result.getData().getMenuId();
                        menuTempId = result.getData().getMenuTempId();
                        updateConfirmButton();
                        viewModel.saveCartLocation(locationMode, "IsServiceable",
                                PermissionHelper.hasPermission(getActivity(), PermissionConstant.PermissionType.LOCATION),
                                currentLatLng,
                                "Delivery");
                    }
                    // Every result for the current point, success or failure, returns the mode to idle.
                    locationMode = 4;
                    updateConfirmButtonState();
                });
    }

    /**
     * Keyframes from 0 to 25 and back, shrinking to 6 and ending at 0 over 1000 ms, so the field
     * returns to its place.
     */
    public final void shakeAddressField() {
        ObjectAnimator shake = ObjectAnimator.ofFloat(tilAddress, "translationX",
                0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f);
        shake.setDuration(1000);
        shake.start();
    }

    /**
     * The error line is hidden only on success; on failure it keeps whatever visibility the
     * failure branch gave it.
     */
    public final void updateConfirmButtonState() {
        if (isServiceable) {
            btnConfirmLocation.setEnabled(true);
            tvErrorLocation.setVisibility(View.INVISIBLE);
        } else {
            btnConfirmLocation.setEnabled(false);
        }

    }

    /**
     * Clearing tvAddress makes updateConfirmButton show the disabled background, and the
     * out-of-polygon panel replaces the address panel. A null or empty text falls back to the
     * default not-deliverable string, and any exception thrown while views are unavailable is
     * logged rather than rethrown.
     */
    public void showNotDeliverable(String text) {
        try {

            tvLocation.setText("");
            tvAddress.setText("");
            tilAddress.setError(null);
            setPolygonVisibility(View.VISIBLE, View.GONE);
            tvMarkerTitle.setText(text != null && text.length() > 0 ? text : getString(R.string.sorry_we_dont_deliver_here));
            setVisibilityPair(tvMarkerTitle, View.VISIBLE, vTriange);
            tvDescription.setText(R.string.sorry_we_dont_deliver_in_this_country);

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public final void toggleMarkerTitle() {

        // Only VISIBLE counts as shown, so a GONE or INVISIBLE triangle leads to both views being
        // shown.
        if (vTriange.getVisibility() == View.VISIBLE) {
            vTriange.setVisibility(View.GONE);
            tvMarkerTitle.setVisibility(View.GONE);
        } else {
            vTriange.setVisibility(View.VISIBLE);
            tvMarkerTitle.setVisibility(View.VISIBLE);
        }
    }

    public final void showAddressErrorDialog(String message) {
        DialogUtils.showMessageDialog(getActivity(), message
                , new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveBtnClick() {
                // Only the positive button involves the host; the negative one only closes the
                // dialog.
                host.onAddressErrorConfirmed();
            }

            @Override
            public void onNegativeBtnClick() {

            }
        });
    }

    public final void confirmLocation() {
        // Only one sheet exists at a time; the old one is dismissed before the new one is built
        // with the current address text, serviceability and savedAddress.
        dismissAddressSheet();

        addressSheet = LocationAddressBottomSheet.newInstance(tvAddress.getText().toString(), isServiceable, savedAddress);
        addressSheet.setCallback(new LocationAddressBottomSheet.AddressSheetCallback() {
            @Override
            public void onAddressConfirmed(final boolean isFlat, final String building, final String flatNo, final String buildingLabel, final String landmarkLabel, final String office, final String other, final String addressType) {

                // Offline, the sheet stays open and only a toast is shown.
                if (NetworkUtils.isConnected()) {
                    // A null list counts as possibly holding items and goes on to the menu check;
                    // only a known-empty cart skips it. Example: 2 cart items with menuId 5
                    // against the view model's 7 show the cart-drop dialog.
                    if (serviceAreas == null || serviceAreas.size() != 0) {
                        if (menuId != viewModel.getMenuId() || menuTempId != viewModel.getMenuTempId()) {
                            DialogUtils.showCartDropDialog(getActivity(), viewModel.getCartDropTitle(),
                                    viewModel.getCartDropMessage(), viewModel.getCartDropYesButtonText(), viewModel.getCartDropNoButtonText(), true, new DialogUtils.DialogCallback() {
                                        @Override
                                        public void onPositiveBtnClick() {
                                            // Yes clears the cart before saving; No does nothing,
                                            // leaving the sheet open for another try.
                                            showProgressDialog();
                                            viewModel.clearCart();
                                            validateAndSaveAddress(isFlat, building, flatNo, buildingLabel, landmarkLabel, office, other, addressType);
                                        }

                                        @Override
                                        public void onNegativeBtnClick() {

                                        }
                                    });
                        } else {
                            showProgressDialog();
                            validateAndSaveAddress(isFlat, building, flatNo, buildingLabel, landmarkLabel, office, other, addressType);
                        }
                    } else {
                        showProgressDialog();
                        validateAndSaveAddress(isFlat, building, flatNo, buildingLabel, landmarkLabel, office, other, addressType);

                    }
                } else {
                    showShortToast(getString(R.string.txt_no_internet));
                }
            }

            @Override
            public void onDismissed() {
                // Restores pan mode for the soft keyboard when the sheet closes.
                resetInputMode();
            }

            @Override
            public void onChangeLocationClicked() {
                focusSearchAndShowKeyboard();
            }

            @Override
            public void onError(String message) {
                showShortToast(message);
            }

        });
        addressSheet.show(getChildFragmentManager(), LocationAddressBottomSheet.class.getName());
    }

    public void validateAndSaveAddress(boolean isFlat, String building, String flatNo, String buildingLabel,
                                       String landmarkLabel, String office, String other, String addressType) {
        // The saved list is reloaded at confirm time so that duplicate matching sees the latest
        // addresses. The address text is read from tvAddress inside the callback, so it reflects
        // the field at that moment. Results arrive through the delivery-address or failure
        // observers in initViewModel.
        viewModel.loadAddresses().observe(getViewLifecycleOwner(), new EventObserver<List<Address>>() {
            @Override
            public void onChanged(List<Address> addresses) {
                if (navigateIfAddressExists(isEditable, isFlat, addresses, building, flatNo,
                        tvAddress.getText().toString(), other, office, addressType)) {
                    return;
                }
                // Edit mode reads savedAddress's id, so it needs the selected_address argument to
                // have been supplied.
                if (!isEditable) {
                    viewModel.submitAddress(isServiceable, currentLatLng.latitude, currentLatLng.longitude,
                            tvAddress.getText().toString(), building, flatNo, buildingLabel, landmarkLabel, office,
                            other, addressType, isFlat);
                } else {
                    viewModel.saveAddress(isServiceable, savedAddress.getAddressId(), currentLatLng.latitude,
                            currentLatLng.longitude, tvAddress.getText().toString(), building, flatNo, buildingLabel,
                            landmarkLabel, office, other, addressType, isFlat);
                }
            }
        });
    }

    // Opens the matching saved address instead of adding a duplicate; returns true when one was found.
    public final boolean navigateIfAddressExists(boolean isEditable, boolean isFlat, List<Address> addresses,
                                                 String building, String flatNo, String addressText, String other,
                                                 String office, String addressType) {
        // Editing never matches, so an edited address is saved even when its text equals an
        // existing one.
        if (isEditable) {
            return false;
        }
        // Flat addresses compare flat, building, line, office and other, while other types compare
        // type, line and other. Both are formatted through the same resource format and matched
        // ignoring case, so entries that differ only in letter case count as the same address.
        if (isFlat) {
            String enteredAddress = String.format(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.address_format),
                    flatNo, building, addressText.trim(), office, other);
            // The first matching saved address in list order wins.
            for (Address address : addresses) {
                String existingAddress = String.format(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.address_format),
                        address.getFlatNo(), address.getBuildingName(), address.getAddressLine().trim(), address.getOffice(), address.getOther());
                AppLogger.debug("address", String.format(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.address_format),
                        address.getFlatNo(), address.getBuildingName(), address.getAddressLine().trim(), address.getOffice(), address.getOther()));
                if (enteredAddress.equalsIgnoreCase(existingAddress)) {
                    if (addressSheet != null && addressSheet.isAdded()) {
                        addressSheet.dismissAllowingStateLoss();
                    }
                    // This mirrors the delivery-address observer, except that it sets no cart
                    // address and refreshes no saved lists.
                    AppPreferences.getInstance().setPendingAddressId("");
                    hideProgressDialog();
                    // In checkout, the existing address is taken only if its menu ids equal the
                    // view model's; otherwise the host is told that the menu changed.
                    if (isForCheckout) {
                        if (address.getMenuId() == viewModel.getMenuId() && address.getMenuTempId() == viewModel.getMenuTempId()) {
                            host.onCheckoutAddressSelected(address);
                        } else {
                            host.onCheckoutMenuChanged();
                        }
                    } else if (isForCart) {
                        host.onCartAddressSelected(address, deal);
                    } else {
                        host.closeScreen();
                        host.onAddressSelected(address, deal);
                    }
                    return true;
                }
            }
        } else {
            // Same matching and routing as the flat branch, with the shorter key.
            String enteredAddress = String.format(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.address_format),
                    addressType, addressText.trim(), other);
            for (Address address : addresses) {
                String existingAddress = String.format(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.address_format),
                        address.getAddressType(), address.getAddressLine().trim(), address.getOther());
                AppLogger.debug("address", String.format(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.address_format),
                        address.getAddressType(), address.getAddressLine().trim(), address.getOther()));
                if (enteredAddress.equalsIgnoreCase(existingAddress)) {
                    if (addressSheet != null && addressSheet.isAdded()) {
                        addressSheet.dismissAllowingStateLoss();
                    }
                    AppPreferences.getInstance().setPendingAddressId("");
                    hideProgressDialog();
                    if (isForCheckout) {
                        if (address.getMenuId() == viewModel.getMenuId() && address.getMenuTempId() == viewModel.getMenuTempId()) {
                            host.onCheckoutAddressSelected(address);
                        } else {
                            host.onCheckoutMenuChanged();
                        }
                    } else if (isForCart) {
                        host.onCartAddressSelected(address, deal);
                    } else {
                        host.closeScreen();
                        host.onAddressSelected(address, deal);
                    }
                    return true;
                }
            }
        }
        // False lets validateAndSaveAddress go on to submit or save.
        return false;
    }

    public void resetInputMode() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            // Pan mode moves the window above the keyboard instead of resizing it; onViewCreated
            // and the sheet's onDismissed both restore it.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Must run after the view exists, since every observer is bound to the view lifecycle owner.
     * HomeViewModel is built against the activity, while LocationViewModel is built against this
     * fragment with the app-wide factory.
     */
    public final void initViewModel() {
        RepositoryProvider addressRepository = new RepositoryProvider(new AddressViewModel(AppComponent.getInstance()));
        HomeViewModel homeViewModel = new ViewModelFactoryProvider(getActivity(), addressRepository).get(HomeViewModel.class);

        viewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getViewModelFactory()).get(LocationViewModel.class);
        viewModel.captureCurrentScreen(getActivity(), LocationFragment.class.getSimpleName());
        viewModel.fireScreenViewCustomEvent(LocationFragment.class.getSimpleName());
        viewModel.fireScreenEvent("LOCATION");
        viewModel.getPageEvents().observe(getViewLifecycleOwner(), flags -> {
            if (flags != null) {
                // Values other than 1 and 2 leave both buttons as they are.
                int selectedMode = flags.peekContent();
                // 2: pickup, 1: delivery
                if (selectedMode == 2) {
                    rbPickup.setChecked(true);
                } else if (selectedMode == 1) {
                    rbDelivery.setChecked(true);
                }
            }
        });

        // The login prompt is shown only to users who are not logged in.
        addressLoginContainer.setVisibility(viewModel.repository.getDataManager().getPreferences().isLoggedIn() ? View.GONE : View.VISIBLE);

        // After a save, the sheet closes, any pending address id is cleared and the cart address
        // is set before routing; the saved-address lists then reload.
        viewModel.getDeliveryAddressLiveData().observe(getViewLifecycleOwner(), address -> {
            if (addressSheet != null && addressSheet.isAdded()) {
                addressSheet.dismissAllowingStateLoss();
            }
            AppPreferences.getInstance().setPendingAddressId("");
            hideProgressDialog();
            // The cart address is set before routing, so host callbacks see the new address
            // already applied.
            viewModel.setCartAddress(address, null, isForCheckout, isForCart);
            if (isForCheckout) {
                if (address.getMenuId() == viewModel.getMenuId() && address.getMenuTempId() == viewModel.getMenuTempId()) {
                    host.onCheckoutAddressSelected(address);
                } else {
                    host.onCheckoutMenuChanged();
                }
            } else {
                if (isForCart) {
                    host.onCartAddressSelected(address, deal);
                } else {
                    host.closeScreen();
                    host.onAddressSelected(address, deal);
                }
            }
            host.refreshSavedAddresses();
        });

        viewModel.getFailureResponseLiveData().observe(getViewLifecycleOwner(), event -> {
            // The progress dialog is hidden even for events that were already handled; only
            // unhandled ones reach handleFailure.
            hideProgressDialog();
            if (!event.isAlreadyHandled()) {
                handleFailure(event.getData());
            }
        });


        // A locally stored address updates the shared HomeViewModel selection and closes the
        // screen; the saved-address lists under it reload.
        viewModel.getSelectedAddressLiveData().observe(getViewLifecycleOwner(), address -> {
            hideProgressDialog();
            homeViewModel.updateSelectedAddress(address);
            dismissAddressSheet();
            host.closeScreen();
            host.refreshSavedAddresses();
        });

        viewModel.getNameErrorLiveData().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled()) {
                // Name and flat errors belong to fields in the bottom sheet, so they go through
                // showSheetFieldError and then open the keyboard.
                showSheetFieldError(R.id.et_sheet_building, viewModel.getEmptyBuildNameError());
                showKeyboard();
            }
        });

        viewModel.getFlatNumberErrorLiveData().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled()) {
                showSheetFieldError(R.id.et_sheet_flat, viewModel.getEmptyFlatNameMessage());
                showKeyboard();
            }
        });


        viewModel.getNoAddressEvents().observe(getViewLifecycleOwner(), event -> {
            // Only an unhandled event whose data is false hides the progress dialog.
            if (event != null && !event.isAlreadyHandled() && !event.getData()) {
                hideProgressDialog();
            }
        });

        // Keeps serviceAreas in step with the cart for as long as the view lives.
        AppComponent.getInstance().getCartManager().getCartItems().observe(getViewLifecycleOwner(), data -> serviceAreas = data);
    }

    public final void moveCameraTo(LatLng location) {
        // Fields are cleared even when the map or location is null. Clearing the search text runs
        // the watcher, whose short text resets isPlaceSelected.
        if (etBuildingName != null) {
            etBuildingName.setText("");
        }
        if (etFlatNo != null) {
            etFlatNo.setText("");
        }
        if (etSearchAddress != null) {
            etSearchAddress.setText("");
        }

        if (map == null || location == null) {
            return;
        }

        // Animating rather than jumping still ends in a camera idle, which resolves the new
        // point's address.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, MapConstants.DEFAULT_ZOOM);
        map.animateCamera(cameraUpdate);
    }

    public void showMoveMapHint() {
        // Only the text changes; whether the title is visible is left to the other methods.
        if (getActivity() != null && !getActivity().isFinishing() && tvMarkerTitle != null) {
            tvMarkerTitle.setText(getString(R.string.move_map_to_select_location));
        }
    }

    public final void updateAddressFromMap(ContrySpecificValidation newSpecificValidation) {
        // A place picked from search is used once: its own address is shown, but serviceability is
        // still checked at currentLatLng, the camera target. hasSelectedPlace is cleared so that
        // the next pan uses the nearest-location lookup instead.
        if (hasSelectedPlace && selectedPlace != null) {
            tvLocation.setText(null);

            if (StringUtils.isEmpty(selectedPlace.getAddress())) {
                showNotDeliverable(viewModel.getDeliveryAddressLabel());
            } else {
                etSearchAddress.setCursorVisible(false);
                setPolygonVisibility(View.GONE, View.VISIBLE);
                setVisibilityPair(tvMarkerTitle, View.GONE, vTriange);

                String title = "";
                // Example: name City Mall and address 12 Main St give City Mall, 12 Main St; a
                // blank name leaves only 12 Main St.
                if (!StringUtils.isEmpty(selectedPlace.getName())) {
                    title = selectedPlace.getName().trim();
                }

                String subTitle;
                if (!title.isEmpty()) {
                    subTitle = title.concat(", ").concat(selectedPlace.getAddress().trim());
                } else {
                    subTitle = selectedPlace.getAddress().trim();
                }

                tvAddress.setText(subTitle);
                viewModel.setSelectedStoreName(null);
                checkServiceability();
            }

            hasSelectedPlace = false;

        } else {
            selectedPlace = null;
            hasSelectedPlace = false;

            // Without a picked place, the address comes from the view model's lookup at the camera
            // target.
            viewModel.getNearestStoreLocations(currentLatLng.latitude, currentLatLng.longitude)
                    .observe(getViewLifecycleOwner(), cl -> {
                        if (StringUtils.isEmpty(cl.getAddress())) {
                            showNotDeliverable(viewModel.getDeliveryAddressLabel());
                            return;
                        }

                        // A lookup in the stored country shows the address and checks
                        // serviceability. Another known country offers a switch, but only while
                        // this fragment is the one in fl_full_menu_container. Anything else is
                        // treated as not deliverable. newSpecificValidation can be null here when
                        // geofencing is off.
                        if (newSpecificValidation != null && cl.countryCode != null && cl.countryCode.equalsIgnoreCase(newSpecificValidation.getShortCountryName())) {
                            etSearchAddress.setCursorVisible(false);
                            setPolygonVisibility(View.GONE, View.VISIBLE);
                            setVisibilityPair(tvMarkerTitle, View.GONE, vTriange);
                            tvAddress.setText(cl.address.trim());
                            viewModel.setSelectedStoreName(null);
                            checkServiceability();

                        } else if (cl != null && cl.countryCode != null && ErrorLogger.findCountryByCode(cl.countryCode) != null) {
                            setVisibilityPair(tvMarkerTitle, View.GONE, vTriange);

                            if (getActivity().getSupportFragmentManager()
                                    .findFragmentById(R.id.fl_full_menu_container) instanceof LocationFragment
                                    && getView() != null) {

                                showCountryChangeDialog(true, Objects.requireNonNull(
                                        ErrorLogger.findCountryByCode(cl.countryCode)));
                            }

                        } else {
                            showNotDeliverable(viewModel.getDeliveryAddressLabel());
                        }
                    });
        }
    }

    /**
     * Set by onPlaceDetailsReceived and consumed by the next camera idle in updateAddressFromMap.
     */
    public boolean hasSelectedPlace = false;

    public void createCameraIdleListener() {

        // Installed on the map only in onMapReady, so map is non-null whenever this runs.
        cameraIdleListener = () -> {

            if (getView() == null) {
                return;
            }


            // Serviceability is reset before any lookup, so the button stays disabled until
            // checkServiceability succeeds for this point.
            isServiceable = false;
            currentLatLng = map.getCameraPosition().target;

            ContrySpecificValidation contrySpecificValidation = ErrorLogger.findCountryByCode(AppPreferences.getInstance().getCountry());

            // The outside branch runs when geofencing is on and either the stored country has no
            // configuration, or the point lies outside its polygon and that country has fence
            // coordinates. A country without coordinates never blocks.
            if (AppPreferences.getInstance().isGeoFenceEnabled() && (contrySpecificValidation == null ||
                    (!(GeoPolygonUtils.containsLocation(currentLatLng,
                            ErrorLogger.getCountryPolygon(contrySpecificValidation), true)) && (contrySpecificValidation.getCountryGeoFenceCoords() != null)))
            ) {


                // A point in another configured country offers a country switch; a point in no
                // known country is not deliverable. Either way a pending picked place is dropped.
                if (ErrorLogger.findCountryByLatLng(currentLatLng) != null) {
                    setVisibilityPair(tvMarkerTitle, View.GONE, vTriange);

                    if (getActivity().getSupportFragmentManager()
                            .findFragmentById(R.id.fl_full_menu_container) instanceof LocationFragment
                            && getView() != null) {

                        showCountryChangeDialog(true, Objects.requireNonNull(
                                ErrorLogger.findCountryByLatLng(currentLatLng)));
                    }
                    hasSelectedPlace = false;
                    selectedPlace = null;

                } else {
                    hasSelectedPlace = false;
                    selectedPlace = null;
                    showNotDeliverable(viewModel.getDeliveryAddressLabel());
                }


            } else {
                // The address lookup starts first; the marker title is then hidden and loading set
                // for every idle after the first, and the separator animation marks the lookup.
                updateAddressFromMap(contrySpecificValidation);
                if (!isFirstCameraMove) {
                    hideMarkerTitle();
                    viewModel.setLoading(true);
                } else {
                    isFirstCameraMove = false;
                }
                startSeparatorAnimation();
            }
        };
    }

    public void hideMarkerTitle() {
        setVisibilityPair(vTriange, View.GONE, tvMarkerTitle);
    }

    public final void initListeners() {

        // The camera idle listener must exist before the delayed map setup reaches onMapReady,
        // which installs it.
        createCameraIdleListener();

        setupSearchWatcher();

        addBuildingFlatWatchers();

        setupAddressTypeListener();

        setupSearchItemClick();
    }

    public final void setupAddressTypeListener() {
        rgAddType.setOnCheckedChangeListener((radioGroup, i) -> {
            updateConfirmButton();
        });
    }

    public final void setupSearchItemClick() {
        etSearchAddress.setOnItemClickListener((parent, view, position, id) -> {
            // The flag is set before setText, so the debounced run caused by this text skips the
            // prediction request and only clears the flag.
            locationMode = 3;

            final AutocompletePrediction item = (AutocompletePrediction) parent.getAdapter().getItem(position);
            isPlaceSelected = true;

            etSearchAddress.setText(item.getPrimaryText(null));
            etSearchAddress.setSelection(item.getPrimaryText(null).length());
            hideKeyboard();
            // The details come back in onPlaceDetailsReceived, which moves the camera there.
            placesHelper.fetchPlace(item.getPlaceId());
        });
    }

    public final void updateDeliveryOptions() {
        // Unlike the block in onViewCreated, this can also re-enable dine-in and pickup; delivery
        // is not changed here.
        if (!viewModel.isDineInEnabled()) {
            rbDineIn.setClickable(false);
            rbDineIn.setOnTouchListener(disabledTouchListener);
            rbDineIn.setAlpha(0.5f);
        } else {
            rbDineIn.setClickable(true);
            rbDineIn.setOnTouchListener(null);
            rbDineIn.setAlpha(1.0f);
        }

        if (!AppComponent.getInstance().getConfigManager().isPickupEnabled()) {
            rbPickup.setClickable(false);
            rbPickup.setOnTouchListener(disabledTouchListener);
            rbPickup.setAlpha(0.5f);
        } else {
            rbPickup.setClickable(true);
            rbPickup.setOnTouchListener(null);
            rbPickup.setAlpha(1.0f);
        }
    }


    @Override
    public void onPlaceDetailsReceived(Place place) {
        // Place details can arrive after the view is gone, so they are dropped then.
        if (!isAdded() || getView() == null) {
            return;
        }
        selectedPlace = place;
        hasSelectedPlace = true;
        moveCameraTo(place.getLatLng());
        // The picked place is stored before the camera move so that the resulting idle finds
        // hasSelectedPlace set.
        viewModel.saveGooglePlace(place);
    }

    @Override
    public void onPermissionDenied(boolean shouldShowRationale, int requestCode) {
        // With a rationale, the user can retry the request with code 100 or decline and leave
        // locate-me mode; without one, the settings dialog uses this fragment's own button
        // callbacks.
        if (shouldShowRationale) {
            DialogUtils.showPermissionRationaleDialog(getActivity(), new DialogUtils.DialogCallback() {
                @Override
                public void onPositiveBtnClick() {
                    if (getActivity() != null) {
                        PermissionHelper.requestPermissionAgain(getActivity(), PermissionConstant.PermissionType.LOCATION, 100);
                    }
                }

                @Override
                public void onNegativeBtnClick() {
                    resetLocateMode();

                }
            });
        } else {
            DialogUtils.showSettingsDialog(getActivity(), this);
        }
    }

    @OnClick({R.id.iv_marker, R.id.rb_dine_in, R.id.iv_back, R.id.iv_cross, R.id.iv_flag, R.id.btn_confirm_location, R.id.tv_change_location, R.id.iv_fetch_location, R.id.tv_popup_no, R.id.btn_change_country, R.id.img_back, R.id.rb_delivery, R.id.rb_pickup, R.id.tv_popup_yes, R.id.iv_drop_down, R.id.tv_login})
    public void onViewClicked(View view) {
        // Every handled click first resets the marker title to the move-map hint.
        showMoveMapHint();
        switch (view.getId()) {
            case R.id.btn_change_country:
                viewModel.saveCheckoutOption(viewModel.getDefaultCountry(), "", "nonServiceable");
                showCountryPicker("ChangeCountryDialogOnLocationScreen");
                break;
            case R.id.iv_drop_down:
            case R.id.iv_flag:
                viewModel.changeClickedFirebaseEvent("ChangeCountryDialogOnLocationScreen", "FlagClick");
                showCountryPicker("ChangeCountryDialogOnLocationScreen");

                break;
            case R.id.btn_confirm_location:
                // Confirming needs at least one camera idle to have set currentLatLng; before that
                // only the empty-location message is set.
                if (currentLatLng != null) {
                    confirmLocation();
                } else {
                    tvErrorLocation.setText(viewModel.getEmptyMapLocationMessage());
                }
                break;
            case R.id.tv_change_location:
                viewModel.clearAddressType();
                etSearchAddress.requestFocus();
                showKeyboard();
                break;
            // Falls through to iv_back, so both close the screen.
            case R.id.img_back:

            case R.id.iv_back:
                hideKeyboard();
                host.closeScreen();
                break;
            case R.id.iv_cross:
                clearSearch();
                break;
            case R.id.iv_marker:
                toggleMarkerTitle();
                break;

            case R.id.iv_fetch_location:
                // isFetchingLocation makes onLocationReceived move to the device location even
                // when it lies in another country.
                isFetchingLocation = true;
                locationMode = 2;
                viewModel.saveAddressType();
                PermissionHelper.requestPermission(getActivity(), PermissionConstant.PermissionType.LOCATION, 100, this);
                break;
            case R.id.tv_popup_no:
                viewModel.changeClickedFirebaseEvent("SearchLocationOutsideCountry", "cancel");
                llDescription.setVisibility(View.GONE);
                break;
            case R.id.tv_popup_yes:
                viewModel.changeClickedFirebaseEvent("SearchLocationOutsideCountry", "Yes");
                showCountryPicker("SearchLocationOutsideCountry");
                break;

            case R.id.tv_login:
                host.openLogin(LocationFragment.class.getSimpleName(), isForCheckout);
                break;

            case R.id.rb_delivery:
                viewModel.showDeliveryTab();
                break;

            case R.id.rb_pickup:
                // Pickup opens the store flow and then re-checks delivery, so this screen shows
                // delivery if the user returns to it.
                viewModel.clearSelectedAddress();
                viewModel.showPickupTab();
                openStoreFlow();
                rbDelivery.setChecked(true);
                break;

            case R.id.rb_dine_in:
                // Dine-in likewise leaves delivery checked here, whether or not its flow opens.
                rbDelivery.setChecked(true);
                if (viewModel.isDineInEnabled()) {
                    openDineInFlow();
                } else {
                    showLongToast(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.order_mode_not_available));

                }
                break;

            default:
                break;
        }
    }

    public final void openStoreFlow() {
        // The false argument is the isInStore flag; onServingStoreSelected passes the same value.
        host.openPickup(isForCheckout, isForCart, false, deal);
    }

    public final void openDineInFlow() {
        host.openDineIn(isForCheckout, isForCart, false, deal);
    }

    /**
     * The building and flat are typed in the address sheet, so their errors show there.
     */
    public void showSheetFieldError(int fieldId, String message) {
        if (addressSheet != null) {
            addressSheet.showFieldError(fieldId, message);
        }
    }

    public void dismissAddressSheet() {
        // The reference is cleared only when the sheet was added; the other dismiss calls here
        // leave addressSheet set.
        if (addressSheet != null && addressSheet.isAdded()) {
            addressSheet.dismiss();
            addressSheet = null;
        }
    }

    public final void clearSearch() {
        // Cancelling first keeps a pending search from firing; clearing the text then runs the
        // watcher, whose short text only clears isPlaceSelected.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        etSearchAddress.setText("");
        ivCross.setVisibility(View.GONE);
        llNoResultPopup.setVisibility(View.GONE);
    }

    public final void applyInputLengthFilters() {
        // The default region allows 50 characters of building and 12 of flat; every other region
        // allows 25 and 6. setFilters replaces any filters set before.
        if (viewModel.getRegionCode().equalsIgnoreCase(CountryConfig.Companion.getInstance().getDefaultRegionCode())) {
            etBuildingName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            etFlatNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        } else {
            etBuildingName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
            etFlatNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        }
    }

    public final void updateHintTexts() {
        // Guarded because updateCountryFlag calls this from onViewCreated before initViewModel has
        // created the view model.
        if (viewModel != null) {
            tilBuildingName.setHint(viewModel.getSelectedStoreName());
            tilBuildingName.setHelperText(viewModel.getCurrentAddressLabel());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement LocationHost; any other host fails fast when attached.
        if (!(context instanceof LocationHost)) {
            throw new IllegalStateException("Host must implement ILocationFragment");
        }
        host = (LocationHost) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placesHelper = new PlacePredictionsHelper(this);

        // The activity's region code is set from preferences, falling back to the default region;
        // onDestroy sets it back from preferences.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).updateRegionCode((AppComponent.getInstance().getPreferences().getRegionCode() == null ? CountryConfig.Companion.getInstance().getDefaultRegionCode() : AppComponent.getInstance().getPreferences().getRegionCode()));
        }

        // Each key is read only when present, so a missing argument keeps the field's default:
        // null, false or false.
        if (getArguments() != null && getArguments().containsKey("selected_address")) {
            savedAddress = getArguments().getParcelable("selected_address");
        }

        if (getArguments() != null && getArguments().containsKey("is_editable")) {
            isEditable = getArguments().getBoolean("is_editable", false);
        }

        if (getArguments() != null && getArguments().containsKey("isForCheckout")) {
            isForCheckout = getArguments().getBoolean("isForCheckout", false);
        }
        if (getArguments() != null && getArguments().containsKey("isForCart")) {
            isForCart = getArguments().getBoolean("isForCart", false);
        }

        if (getArguments() != null && getArguments().containsKey("deal")) {
            deal = getArguments().getParcelable("deal");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the region update in onCreate.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).updateRegionCode(AppPreferences.getInstance().getRegionCode());
        }
    }

    /**
     * Set by the locate-me tap; while true, onLocationReceived follows the device location
     * regardless of country.
     */
    public boolean isFetchingLocation = false;

    @Override
    public void onLocationReceived(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Outside locate-me, a device location is used only when the stored country matches the
        // detected country code; otherwise the default point is shown and the mode becomes 1.
        if (isFetchingLocation || ActivityUtils.isSameCountry(AppPreferences.getInstance().getCountry(), AppPreferences.getInstance().getDetectedCountryCode())) {
            moveCameraTo(latLng);
        } else {
            locationMode = 1;
            moveToCurrentLocation();
        }

        if (getActivity() != null) {
            // One location is enough, so updates stop after the first result.
            LocationClientProvider.Companion.getInstance(getActivity()).stopLocationUpdates();
        }
        if (map != null && PermissionHelper.hasPermission(getActivity(), PermissionConstant.PermissionType.LOCATION)) {
            // The blue location dot is shown, but the map's own locate button is hidden because
            // iv_fetch_location does that job.
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    public final void configureMap(GoogleMap map) {
    }

    @Override
    public void onMapReady(GoogleMap map) {
        configureMap(map);
        this.map = map;
        // cameraIdleListener was built in initListeners during onViewCreated, before this delayed
        // callback.
        map.setOnCameraMoveStartedListener(this);
        this.map.setOnCameraIdleListener(cameraIdleListener);

        // The minimum zoom keeps the user from zooming out past MIN_ZOOM.
        this.map.setMinZoomPreference(MapConstants.MIN_ZOOM);
        AppComponent.getInstance().getPreferences().getCountry().toUpperCase();

        // A new address starts at the device location when permission is already granted, and at
        // the default point otherwise; an existing address starts at its own coordinates.
        if (savedAddress == null) {
            if (PermissionHelper.hasPermission(getActivity(), PermissionConstant.PermissionType.LOCATION)) {
                LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(this::onLocationReceived);
            } else {
                moveToCurrentLocation();
            }
        } else {
            fillSavedAddress();
        }
    }

    public void loadMenuData() {
        // After the progress is shown, the first non-progress sync state reveals the address
        // panel, moves to the default point and removes the sync observers, so later sync updates
        // do not move the camera again.
        AppComponent.getInstance().showHideProgress(true, "");

        AppComponent.getInstance().getMenuSyncProgress().observe(getViewLifecycleOwner(), menuSyncProgressModel -> {
            if (menuSyncProgressModel.isProgress()) {
                showMenuProgressDialog();
            } else {
                hideMenuProgressDialog();
                clAddressContainerView.setVisibility(View.VISIBLE);
                moveToCurrentLocation();
                AppComponent.getInstance().getMenuSyncProgress().removeObservers(getViewLifecycleOwner());

                viewModel.getUserProfileUpdatedData().observe(getViewLifecycleOwner(), event -> {
                });
            }
        });
    }

    /**
     * Runs after a country switch. The host is told before the reload, the flag and popup texts
     * are refreshed, the country data reloads, then saved addresses load and either resolve with
     * no location or fetch one.
     */
    public final void setupLocationUi() {
        setVisibilityPair(tvMarkerTitle, View.GONE, vTriange);
        host.beforeCountryReload();
        updateCountryFlag(false);
        updatePopupTexts();
        host.reloadCountryData();
        viewModel.loadAddresses().observe(getViewLifecycleOwner(), stores -> {
            hideProgressDialog();
            if (!PermissionHelper.hasPermission(getActivity(), PermissionConstant.PermissionType.LOCATION)) {
                host.onLocationResolved(stores != null ? stores.size() : 0, null);
            } else {
                LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(new PredictionsTaskRunnable(this, stores));
            }
        });
        // Checkout only changes the country and refreshes the checkout flow; otherwise the menu
        // reloads and the hints and mode buttons update.
        if (isForCheckout) {
            viewModel.changeCountry();
            host.onCheckoutFlowRefresh(true);
        } else {
            loadMenuData();
            viewModel.setLoadingVisible(serviceAreas != null && serviceAreas.size() > 0);
            updateHintTexts();
            updateDeliveryOptions();
        }
        // showCountryPicker also calls onCountryChanged just before calling this, so on that path
        // the host hears it twice.
        host.onCountryChanged();
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // Any camera move, by user gesture or by animation, resets the marker text to the hint.
        showMoveMapHint();
    }

    @Override
    public void onServingStoreSelected(String servingStore) {
        hideKeyboard();
        // Each known serving type opens its flow with isInStore false; an unknown value opens
        // nothing but still removes the two fragments below.
        switch (servingStore) {
            case "STORE":
                host.openPickup(isForCheckout, isForCart, false, deal);
                break;
            case "DINEIN":
                host.openDineIn(isForCheckout, isForCart, false, deal);

                break;

            case "CARHOP":
                host.openCarhop(isForCheckout, isForCart, false, deal);
                break;

            case "DRIVETHRU":
                host.openDriveThru(isForCheckout, isForCart, false, deal);
                break;

            default:
                break;
        }

        host.removeFragment(HardeesLocationFragment.class.getSimpleName());
        host.removeFragment(SavedAddressFragment.class.getSimpleName());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is created from here, after onViewCreated, so the listeners and view model
        // already exist.
        setupMapFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViewModel must run before initListeners and the checks below, which
        // all use the view model.
        resetInputMode();
        updatePopupTexts();
        updateCountryFlag(false);
        initViewModel();
        initListeners();
        applyInputLengthFilters();
        if (viewModel.isStoreClosed()) {
            toggleMarkerTitle();
        }
        // Home is the default tag; fillSavedAddress overrides it later when editing.
        rbHome.setChecked(true);

        // These checks only disable; buttons left enabled keep their layout state, and only this
        // method disables delivery.
        if (!viewModel.isDineInEnabled()) {
            rbDineIn.setClickable(false);
            rbDineIn.setOnTouchListener(disabledTouchListener);
            rbDineIn.setAlpha(0.5f);
        }

        if (!AppComponent.getInstance().getConfigManager().isPickupEnabled()) {
            rbPickup.setClickable(false);
            rbPickup.setOnTouchListener(disabledTouchListener);
            rbPickup.setAlpha(0.5f);
        }

        if (!AppComponent.getInstance().getConfigManager().isDeliveryEnabled()) {
            rbDelivery.setClickable(false);
            rbDelivery.setOnTouchListener(disabledTouchListener);
            rbDelivery.setAlpha(0.5f);
        }

        updateHintTexts();

        viewModel.loadCountryCode();
    }

    public final void setupMapFragment() {
        // Map creation is delayed by 500 ms and skipped if the view is gone by then. Each call
        // replaces the map fragment in fl_map_container, and getMapAsync leads to onMapReady.
        new Handler().postDelayed(() -> {
            if (getView() == null) {
                return;
            }
            FragmentManager childFragmentManager = getChildFragmentManager();
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            childFragmentManager.beginTransaction().replace(R.id.fl_map_container, mapFragment).commitAllowingStateLoss();
            mapFragment.getMapAsync(this);
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9001 with RESULT_OK retries the location fetch.
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK) {
                LocationClientProvider.Companion.getInstance(getActivity()).fetchLocation(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper turns the raw result into onPermissionGranted or onPermissionDenied on
        // this fragment.
        PermissionHelper.handlePermissionResult(getActivity(), requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPositiveBtnClick() {
        // Positive button of the settings dialog opened from onPermissionDenied.
        gotoSettings();
    }

    @Override
    public void onNegativeBtnClick() {
        // Declining settings falls back to the default point and leaves locate-me mode.
        moveToCurrentLocation();
        if (locationMode == 2) {
            resetLocateMode();
        }
    }

    public final void resetLocateMode(){
        // The LocateMe event fires only when leaving mode 2; the mode then always returns to 4.
        if(locationMode==2){
            viewModel.fireLocationEvent("LocateMe","Delivery");
        }
        locationMode=4;
    }

    public void setVisibilityPair(View v1, int visibility, View v2) {
        v1.setVisibility(visibility);
        v2.setVisibility(visibility);
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked) {
            viewModel.saveSelectedStoreId(compoundButton.getText().toString());
        }
    }

    /**
     * Activity-side contract: receives chosen addresses, opens the other order flows, and hears
     * about country changes and failure actions.
     */
    public interface LocationHost extends LocationBaseListener {

        void onCartAddressSelected(Address address, Deal deal);

        void onCheckoutAddressSelected(Address address);

        void onAddressSelected(Address address, Deal deal);

        void onFailureAction(String action);

        void onCheckoutMenuChanged();

        void beforeCountryReload();

        void onCountryChanged();

        void onAddressErrorConfirmed();

        void reloadCountryData();

        void onLocationResolved(int count, Location location);

        void onCheckoutFlowRefresh(boolean refresh);

        void openLogin(String fromPage, boolean isForCheckout);

        void openPickup(boolean isForCheckout, boolean isForCart, boolean isInStore, Deal deal);

        void openDineIn(boolean isForCheckout, boolean isForCart, boolean isInStore, Deal deal);

        void openDriveThru(boolean isForCheckout, boolean isForCart, boolean isInStore, Deal deal);

        void openCarhop(boolean isForCheckout, boolean isForCart, boolean isInStore, Deal deal);

        void openRedirection(String action);

        /**
         * Reloads the saved-address lists left open under this screen after an address is saved.
         */
        void refreshSavedAddresses();

    }

    public void setPolygonVisibility(int outSidePolygon, int visibilityView) {
        llOutSideOfPolygon.setVisibility(outSidePolygon);
        clAddressContainerView.setVisibility(visibilityView);
        // The confirm button is marked selected on every call, whichever panel is shown.
        btnConfirmLocation.setSelected(true);
    }

    public void updatePopupTexts() {
        // The stored country, in upper case, is inserted into both popup strings; only the message
        // formatting is wrapped against exceptions.
        String upperCase = AppComponent.getInstance().getPreferences().getCountry().toUpperCase();
        try {
            tvPopUpMsg.setText(String.format(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.the_location_that_you_are_looking_for_seems_outside_uae_do_you_want_to_change_country), upperCase));
        } catch (final Exception exception) {
            ErrorLogger.logException(exception);
        }
        tvPopUpTittle.setText(String.format(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.no_results_found_in_uae), upperCase));
    }

    public void focusSearchAndShowKeyboard() {
        etSearchAddress.requestFocus();
        etSearchAddress.setCursorVisible(true);
        viewModel.clearAddressType();
        // The keyboard is shown 200 ms after focus is requested.
        new Handler().postDelayed(() -> {
            showKeyboard();
        }, 200);
    }

    public void updateCountryFlag(final boolean callApiForMenu) {
        // The flag image is loaded from the flag base URL and the stored country.
        GlideImageLoader.with(ivCountryFlag).load(ErrorLogger.getFlagUrl(AppComponent.getInstance().getPreferences().getFlagBaseUrl(), AppComponent.getInstance().getPreferences().getCountry())).into(ivCountryFlag);
        updateHintTexts();

        // With true, the camera also returns to the default point and the mode buttons are
        // re-evaluated.
        if (callApiForMenu) {
            moveToCurrentLocation();
            updateDeliveryOptions();
        }
    }

    public void hideLoginContainer() {
        addressLoginContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the country selection dialog and handles country switching.
     */
    public final void showCountryPicker(String eventName) {

        if (AppComponent.getInstance().getConfigManager().getAppConfig() != null) {
            llNoResultPopup.setVisibility(View.GONE);

            if (AppComponent.getInstance().getConfigManager() != null && AppComponent.getInstance().getConfigManager().getAppConfig() != null && AppComponent.getInstance().getConfigManager().getAppConfig().getData() != null && AppComponent.getInstance().getConfigManager().getAppConfig().getData().getContrySpecificValidation() != null) {
                List<ContrySpecificValidation> contrySpecificValidations = new ArrayList<>();
                // Entries with no country are dropped, so the picker lists only usable countries.
                for (ContrySpecificValidation contrySpecificValidation1 : AppComponent.getInstance().getConfigManager().getAppConfig().getData().getContrySpecificValidation()) {
                    if (contrySpecificValidation1 != null && contrySpecificValidation1.getCountry() != null) {
                        contrySpecificValidations.add(contrySpecificValidation1);
                    }
                }


                DialogUtils.showCountryPickerDialog(getActivity(), getString(R.string.select_country),
                        getString(R.string.pickup_des_country_change),
                        getString(R.string.done),
                        contrySpecificValidations,
                        serviceAreas != null && serviceAreas.size() > 0,
                        true, false, true, false, contrySpecificValidation -> {
                            // Closing the picker with no choice returns the camera to the default
                            // point.
                            if (contrySpecificValidation != null) {
                                showProgressDialog();


                                viewModel.switchCountry(contrySpecificValidation.getCountry().toUpperCase()).observe(getViewLifecycleOwner(),
                                        booleanResource -> {
                                            // Both panels are hidden whatever the result; a
                                            // non-null result stores the new country in
                                            // preferences before the screen reloads.
                                            setPolygonVisibility(View.GONE, View.GONE);

                                            hideProgressDialog();
                                            if (booleanResource != null) {

                                                viewModel.changeCountryDoneClickedFirebaseEvent(viewModel.getDefaultCountry(), contrySpecificValidation.getCountry(), eventName, "Confirm", false);
                                                AppComponent.getInstance().getPreferences().setCountry(contrySpecificValidation.getCountry());
                                                AppComponent.getInstance().getPreferences().setCountryNameAr(contrySpecificValidation.getCountryAr());

                                                host.onCountryChanged();

                                                setupLocationUi();
                                                refreshCountryViews();
                                                // In checkout the camera stays where it is.
                                                if (!isForCheckout) {
                                                    moveToCurrentLocation();
                                                }
                                            } else {
                                                showShortToast(getString(R.string.txt_something_went_wrong));
                                            }
                                        });
                            } else {
                                moveToCurrentLocation();
                            }

                        });
            }
        }
    }

    public void showCountryChangeDialog(boolean isFromLocation, ContrySpecificValidation contrySpecificValidation) {
        // Both panels are hidden while the dialog is open; the negative button leaves them hidden.
        setPolygonVisibility(View.GONE, View.GONE);
        DialogUtils.showCountrySwitchDialog(getActivity(), contrySpecificValidation.getCountry(), contrySpecificValidation.getFullCountryName(), isFromLocation, serviceAreas != null && serviceAreas.size() > 0, new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveBtnClick() {
                if (getActivity() != null && getView() != null) {

                    // From the map, yes switches straight to the suggested country; otherwise it
                    // opens the full picker.
                    if (isFromLocation) {
                        viewModel.switchCountry(contrySpecificValidation.getCountry().toUpperCase()).observe(getViewLifecycleOwner(), aBoolean -> {
                            viewModel.saveCheckoutOption(viewModel.getDefaultCountry(), contrySpecificValidation.getCountry(), "IsServiceable");
                            showProgressDialog();
                            if (aBoolean != null) {
                                AppComponent.getInstance().getPreferences().setCountry(contrySpecificValidation.getCountry());
                                AppComponent.getInstance().getPreferences().setCountryNameAr(contrySpecificValidation.getCountryAr());
                                hideProgressDialog();
                                setupLocationUi();
                            } else {
                                hideProgressDialog();
                                showShortToast(getString(R.string.txt_something_went_wrong));
                            }
                            refreshLocationViews();
                        });



                    } else {
                        showCountryPicker("SearchLocationOutsideCountry");
                    }
                }
            }

            @Override
            public void onNegativeBtnClick() {

            }
        });
    }

    public final void handleFailureAction(FailureResponse failureResponse) {
        // A response with attributes gets an action dialog whose choice goes to the host; a
        // response without them goes to handleFailure.
        if (failureResponse.getAttributesList() != null && failureResponse.getAttributesList().size() != 0) {
            DialogUtils.showFailureDialog(failureResponse, getActivity(), new DialogUtils.FailureActionListener() {
                @Override
                public void onAttributeClicked(Attributes attributes, boolean isIndex, List<FailureIdentifier> exceptionsList) {
                    host.onFailureAction(attributes.getAction());
                }
            });
        } else {
            handleFailure(failureResponse);
        }
    }

    public void startSeparatorAnimation() {
        // The separator slides one screen width to the right for English and to the left for other
        // languages, then reverses once. Each pass takes 700 ms, so 1400 ms in total, and the view
        // ends where it started.
        separatorAnimation =
                new TranslateAnimation(0, Locale.getDefault().getLanguage().
                        equalsIgnoreCase("en") ? (ActivityUtils.getScreenWidth()) : (-ActivityUtils.getScreenWidth()), 0, 0);
        separatorAnimation.setRepeatCount(1);
        separatorAnimation.setRepeatMode(Animation.REVERSE);
        separatorAnimation.setInterpolator(new LinearInterpolator());
        separatorAnimation.setFillAfter(false);
        separatorAnimation.setDuration(700);
        vSeparator.startAnimation(separatorAnimation);
    }

   public interface SearchCallback {
       void onSearchCleared();
   }

    public final void showAttributesDialog(FailureResponse failureResponse) {
        // The dialog needs a heading and a non-empty attribute list; otherwise only the message is
        // shown as a toast.
        if (failureResponse.getHeading() != null && failureResponse.getAttributesList() != null && failureResponse.getAttributesList().size() != 0) {
            if (getActivity() != null && !getActivity().isFinishing()) {

                DialogUtils.showAttributesDialog(new Dialog(getActivity()), failureResponse, getActivity(), (attributes, isIndex, exceptionsList) -> {
                    // Redirection attributes pass their action to the host; the other recognized
                    // type subscribes to notifications only for its one matching action.
                    if (attributes.getType().equalsIgnoreCase("REDIRECTION")) {
                        if (host != null) {
                            host.openRedirection(attributes.getAction());
                        }
                    } else if (attributes.getType().equalsIgnoreCase("CLEVER_TAP"))
                        if (attributes.getAction().equalsIgnoreCase("clevertap-notify-me")) {
                            viewModel.subscribeNotifyMe();
                        }
                });
            }
        } else {
            showShortToast(failureResponse.getMessage());

        }
    }


    public final void setupSearchWatcher() {
        etSearchAddress.setOnTouchListener((view, motionEvent) -> {
            // Returning false lets the field handle the touch normally after focusing it.
            focusSearchAndShowKeyboard();
            return false;
        });

        etSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                showMoveMapHint();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling the previous timer on each change means typing a, b and c within 500
                // ms sends a single request, for abc.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }

                ivCross.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Debounces the predictions request by 500 ms after the last edit.
                searchTimer = new Timer();
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's thread, not the main thread. A text of 2 characters
                        // or fewer, or text set by a picked suggestion, sends no request and
                        // clears isPlaceSelected, so a pick suppresses exactly one run; for
                        // example, "abc" typed afterwards fetches predictions again.
                        if (getActivity() != null && text != null) {
                            if (text.toString().length() > 2 && !isPlaceSelected) {
                                if (placesHelper != null) {
                                    placesHelper.fetchPredictions(text.toString());
                                }
                            } else {
                                isPlaceSelected = false;
                            }
                        }
                    }
                }, 500);
            }
        });
    }
}
