/*
 * Specialises the inherited map-based location picker: it builds the fragment with its arguments,
 * opens an address bottom sheet when the confirm button is tapped, and decides after each map
 * camera stop whether the centre point can be delivered to. The camera idle listener stores the
 * map target in currentLatLng and resets isServiceable, and the confirm click and the sheet then
 * read these; while currentLatLng is null the click only shows an error. Submitting the sheet
 * saves the address directly, or, when the menu ids have changed, only after the user agrees to
 * clear the cart. Text in the search field toggles a border view around the search box.
 */
package com.sydevan.me.hardees.ui.home.location.addlocation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.ui.home.location.addlocation.LocationAddressBottomSheet;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;
import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.GeoPolygonUtils;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.ResourceProvider;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.NetworkUtils;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.AppPreferences;

public class HardeesLocationFragment extends LocationFragment {

    @BindView(R.id.rl_border_around_search)
    public RelativeLayout rlBorderAroundSearch;

    /**
     * Stores the address and the settings flag (under the key "is_editable") in the arguments, so
     * they survive fragment re-creation; the checkout, cart and deal entries are not set here.
     */
    public static HardeesLocationFragment newInstance(Address selectedAddress, boolean isFromSettings) {
        Bundle args = new Bundle();
        args.putParcelable("selected_address", selectedAddress);
        args.putBoolean("is_editable", isFromSettings);
        HardeesLocationFragment addLocationFragment = new HardeesLocationFragment();
        addLocationFragment.setArguments(args);
        return addLocationFragment;
    }

    /**
     * The fullest factory: it sets all five argument entries, so a caller coming from checkout or
     * the cart can also pass an address and a deal. A null address or deal is stored as a null
     * entry.
     */
    public static HardeesLocationFragment newInstanceWithAddressAndDeal(Address selectedAddress, boolean isFromSettings, boolean isForCheckout,boolean isForCart, Deal deal) {
        Bundle args = new Bundle();
        args.putParcelable("selected_address", selectedAddress);
        args.putBoolean("isForCheckout", isForCheckout);
        args.putBoolean("is_editable", isFromSettings);
        args.putBoolean("isForCart", isForCart);
        args.putParcelable("deal", deal);

        HardeesLocationFragment addLocationFragment = new HardeesLocationFragment();
        addLocationFragment.setArguments(args);
        return addLocationFragment;
    }
    /**
     * Cart entry point with no preselected address or deal; only the two flags are stored.
     */
    public static HardeesLocationFragment newInstanceForCart( boolean isForCheckout,boolean isForCart) {
        Bundle args = new Bundle();
        args.putBoolean("isForCheckout", isForCheckout);
        args.putBoolean("isForCart", isForCart);

        HardeesLocationFragment addLocationFragment = new HardeesLocationFragment();
        addLocationFragment.setArguments(args);
        return addLocationFragment;
    }
    /**
     * Like newInstanceForCart, but it also carries the deal, still without a selected address.
     */
    public static HardeesLocationFragment newInstanceForCheckoutDeal( boolean isForCheckout,boolean isForCart,Deal deal) {
        Bundle args = new Bundle();
        args.putBoolean("isForCheckout", isForCheckout);
        args.putBoolean("isForCart", isForCart);
        args.putParcelable("deal", deal);

        HardeesLocationFragment addLocationFragment = new HardeesLocationFragment();
        addLocationFragment.setArguments(args);
        return addLocationFragment;
    }



    /**
     * Closes any open sheet first so that only one address sheet is shown. It then builds a new
     * sheet from the address text on screen, the isServiceable flag left by the camera idle
     * listener and savedAddress, and wires the callbacks before showing the sheet as a child
     * fragment.
     */
    private void showAddressSheet() {
        dismissAddressSheet();
        addressSheet = LocationAddressBottomSheet.newInstance(tvAddress.
                        getText().toString(),
                isServiceable,
                savedAddress
        );

        addressSheet.setCallback(
                new LocationAddressBottomSheet.AddressSheetCallback() {
                    @Override
                    public void onAddressSubmitted(boolean b,String note, String tag, String flatNum, String street, String landmark,String deliveryToMySelf,String deliverToPerson) {
                        // The network check comes first, so neither the save nor the cart dialog
                        // runs offline; offline, the user only gets a toast.
                        if(NetworkUtils.isNetworkAvailable()) {
                            // Submit directly when the menu is unchanged or there are no service areas; otherwise confirm dropping the cart first
                            if(((menuId == viewModel.getMenuId() && menuTempId == viewModel.getMenuTempId()) || (serviceAreas!= null && serviceAreas.size() == 0))) {
                                // The progress dialog is shown before validateAndSaveAddress so it
                                // covers the whole save. For example, when menuId and menuTempId
                                // still equal the view model's, no cart question is asked.
                                showProgressDialog();

                                validateAndSaveAddress(b, note, tag, flatNum, street, landmark, deliveryToMySelf, deliverToPerson);
                            }
                            else {
                                // Reached when menuId or menuTempId differs from the view model's
                                // value and serviceAreas is not an empty list (a null list also
                                // lands here). The address is saved only after the user accepts
                                // dropping the cart.
                                DialogUtils.showCartDropDialog(getActivity(),
                                        viewModel.getCartDropTitle(),
                                        viewModel.getCartDropMessage(),
                                        viewModel.getCartDropYesButtonText(),
                                        viewModel.getCartDropNoButtonText(),
                                        true,
                                        new DialogUtils.DialogCallback() {
                                            @Override
                                            public void onPositiveBtnClick()  {
                                                showProgressDialog();

                                                // Clearing comes before validateAndSaveAddress, so
                                                // the cart is already empty when the save starts.
                                                viewModel.clearCart();
                                                validateAndSaveAddress(b, note, tag, flatNum, street, landmark, deliveryToMySelf, deliverToPerson);
                                            }

                                            // Declining does nothing; no progress dialog was shown
                                            // on this path, so none needs hiding.
                                            @Override
                                            public void onNegativeBtnClick() {
                                            }
                                        });

                            }
                        }else{
                            showShortToast(getString(R.string.txt_no_internet));
                        }
                    }
                    @Override
                    public void onEditLocation() {
                        focusSearchAndShowKeyboard();
                    }

                    @Override
                    public void onError(String error) {
                        showShortToast(error);
                    }

                    @Override
                    public void onDismissed() {
                        resetInputMode();
                    }
                }
        );

        addressSheet.show(getChildFragmentManager(),
                LocationAddressBottomSheet.class.getName());
    }

    /**
     * Every click first shows the move-map hint. Only the confirm button is handled here; any
     * other view falls through to the inherited handler.
     */
    @Override
    @OnClick(R.id.btn_confirm_location)
    public void onViewClicked(View view) {
        showMoveMapHint();

        if (view.getId() == R.id.btn_confirm_location) {

            // currentLatLng is set by the camera idle listener below; while it is null, an error
            // message is shown instead of the sheet.
            if (currentLatLng != null)
                showAddressSheet();
            else
                tvErrorLocation.setText(viewModel.getEmptyMapLocationMessage());

        }else {
            super.onViewClicked(view);
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The border around the search box is visible only while the field has text: typing one
        // character shows it, and clearing the field hides it.
        etSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                rlBorderAroundSearch.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fills the pop-up title and message with the stored country code in upper case; for example,
     * "ae" becomes "AE" in the format placeholder of both strings. Only the message formatting is
     * guarded: an exception there is logged and the title is still set.
     */
    @Override
    public void updatePopupTexts() {

        // getCountry() must not return null here, because toUpperCase is called on it directly.
        String countryUpperCase = AppComponent.getInstance().getPreferences().getCountry().toUpperCase();

        try {
            String message = ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.the_location_that_you_are_looking_for_seems_outside_uae_do_you_want_to_change_country);
            tvPopUpMsg.setText(String.format(message, countryUpperCase));
        }catch (Exception e){
            ErrorLogger.logException(e);
        }

        String countryExtractor= ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.no_results_found_in_uae);
        tvPopUpTittle.setText(String.format(countryExtractor,countryUpperCase));
    }

    /**
     * Installs the listener that runs each time the map stops moving. It resets isServiceable and
     * records the map centre. It then either marks the spot not deliverable at once or asks the
     * view model for the nearest stores and an address for that point.
     */
    @Override
    public void createCameraIdleListener() {
        cameraIdleListener = () -> {

            // The map can settle after the view is destroyed; returning early keeps the listener
            // away from released views.
            if (getView() == null)
                return;

            // Reset first, so the new spot counts as unserviceable until a later step sets the
            // flag again.
            isServiceable = false;
            currentLatLng = map.getCameraPosition().target;

            // Looks up the validation record for the stored country. When geofencing is on, a null
            // record is treated the same as a point outside the polygon.
            final ContrySpecificValidation contryValidation = ErrorLogger.findCountryByCode(AppPreferences.getInstance().getCountry());
            // Outside the country's geofence: skip geocoding and show the not-deliverable state
            if (AppPreferences.getInstance().isGeoFenceEnabled() && (contryValidation == null ||
                    (!GeoPolygonUtils.containsLocation(currentLatLng,ErrorLogger.getCountryPolygon(contryValidation),true) &&
                            contryValidation.getCountryGeoFenceCoords() != null))) {
                // Both branches show the not-deliverable state. When the point lies in another
                // known country, the marker title and triangle are hidden as well, and the state
                // is shown only while a LocationFragment fills the full-menu container.
                if(ErrorLogger.findCountryByLatLng(currentLatLng) !=null )
                {
                    setVisibilityPair(tvMarkerTitle,
                            View.GONE,
                            vTriange);
                    if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) instanceof LocationFragment && getView() != null)
                        showNotDeliverable(viewModel.getDeliveryAddressLabel());

                }else {


                    showNotDeliverable(viewModel.getDeliveryAddressLabel());
                }
            }else {
                // The observer is tied to the view lifecycle, so results that arrive after the
                // view is destroyed are not delivered. Each idle event registers a new observer.
                viewModel.getNearestStoreLocations(currentLatLng.latitude, currentLatLng.longitude)
                        .observe(getViewLifecycleOwner(), result -> {

                            // An empty address from the lookup goes to the not-deliverable branch
                            // at the end.
                            if (!StringUtils.isEmpty(result.getAddress()))

                            {
                                boolean isCountryAvailable = false;

                                if (contryValidation != null) {


                                    // Accepted only when the reported country code matches the
                                    // stored country's short name, ignoring case; for example,
                                    // "SA" matches "sa". The address is then shown, messages are
                                    // cleared, the confirm button is updated and serviceability is
                                    // checked.
                                    if (result.countryCode != null && result.countryCode.equalsIgnoreCase(contryValidation.getShortCountryName())) {
                                        setPolygonVisibility(View.GONE, View.VISIBLE);
                                        setVisibilityPair(tvMarkerTitle,
                                                View.GONE,
                                                vTriange);
                                        tvAddress.setText(result.address);
                                        isCountryAvailable = true;

                                        viewModel.postMessage(null);

                                        updateConfirmButton();

                                        checkServiceability();

                                    }


                                }

                                if (!isCountryAvailable) {
                                    // result is already known to be non-null here, because
                                    // result.getAddress() was called above.
                                    if(result != null && result.countryCode != null){


                                        // For a known other country, the marker title is hidden
                                        // and not-deliverable is shown only when a
                                        // LocationFragment fills the full-menu container. The
                                        // method then returns, so the unconditional call below is
                                        // skipped; an unknown or missing code falls through to
                                        // that call.
                                        if(ErrorLogger.findCountryByCode(result.countryCode) !=null )
                                        {
                                            setVisibilityPair(tvMarkerTitle,
                                                    View.GONE,
                                                    vTriange);
                                            if (getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) instanceof LocationFragment && getView() != null)
                                                showNotDeliverable(viewModel.getDeliveryAddressLabel());
                                            return;
                                        }

                                    }
                                    showNotDeliverable(viewModel.getDeliveryAddressLabel());
                                }
                            } else {
                                showNotDeliverable(viewModel.getDeliveryAddressLabel());
                            }
                        });


                // The previous address and error are cleared once the request has been issued,
                // rather than when its result arrives.
                tvAddress.setText(null);
                tilAddress.setError(null);

                // The first camera move after creation only clears the flag; later moves hide the
                // marker title and switch loading on.
                if (!isFirstCameraMove) {
                    hideMarkerTitle();
                    viewModel.setLoading(true);
                }
                else
                    isFirstCameraMove = false;

                startSeparatorAnimation();
            }
        };
    }

   }
