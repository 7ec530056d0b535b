/*
 * Connects the location, address and store screens to LocationRepository. Most methods forward a
 * single call to the repository, and the rest publish results through public LiveData fields that
 * screens observe directly or through getters. Address saving first runs validateInputs. When that
 * passes, it attaches the repository's LiveData to a MediatorLiveData, whose observer stores the
 * data on success or posts to getFailureResponseLiveData on failure. Store selection, pickup
 * loading and recent-address loading each remove their previous source before adding a new one, so
 * only the latest request feeds the mediator.
 */
package app.base.core.shared.common.classes;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.BaseResponse;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.NearestStore;
import com.sydevan.me.data.model.PickupLocation;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.ValidationError;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.data.model.villa_building_address.BuildingVillaAddressType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.Observable;
import lib.shared.SchedulerProvider;
import com.sydevan.me.data.model.UserModel;

/**
 * The fields built at declaration are never null. addressResult, addressesSource and
 * pickupLocationsResult start null and are first set by selectStore, observeAddresses and
 * loadPickupLocations.
 */
public class LocationViewModel extends AnalyticsViewModel {
    public final LocationRepository repository;
    /**
     * Source currently feeding addressResultEvents; each selectStore call removes it and replaces
     * it.
     */
    public MutableLiveData<Result<Address>> addressResult;
    /**
     * Receives the edited address from saveAddress once the repository reports success.
     */
    public MediatorLiveData<Address> selectedAddress = new MediatorLiveData<>();
    /**
     * Tab events carrying 1 from showDeliveryTab and 2 from showPickupTab.
     */
    public ResultLiveData<Event<Integer>> pageEvents = new ResultLiveData<>();
    /**
     * Recent-address source feeding addresses; observeAddresses removes it before fetching a new
     * one.
     */
    public LiveData<List<Address>> addressesSource;
    /**
     * Pickup-location source feeding pickupLocationEvents; loadPickupLocations swaps it on each
     * call.
     */
    public MutableLiveData<Result<List<PickupLocation>>> pickupLocationsResult;
    public MediatorLiveData<Event<List<PickupLocation>>> pickupLocationEvents = new MediatorLiveData<>();
    /**
     * Receives the address registered by submitAddress after it has been saved and its menu ids
     * stored.
     */
    public MediatorLiveData<Address> deliveryAddress = new MediatorLiveData<>();
    public MediatorLiveData<Event<Address>> addressResultEvents = new MediatorLiveData<>();
    public ResultLiveData<Event<List<Store>>> storesEvents = new ResultLiveData<>();
    public ResultLiveData<String> messageText = new ResultLiveData<>();
    /**
     * validateInputs posts ValidationError.EMPTY_DATA to this and the next three fields for each
     * empty required field.
     */
    public ResultLiveData<Event<ValidationError>> nameError = new ResultLiveData<>();
    public ResultLiveData<Event<ValidationError>> flatNumberError = new ResultLiveData<>();
    public ResultLiveData<Event<ValidationError>> areaError = new ResultLiveData<>();
    public ResultLiveData<Event<ValidationError>> carNumberError = new ResultLiveData<>();
    /**
     * Gets false whenever validateInputs rejects the input in submitAddress or saveAddress, and
     * nothing is sent to the repository.
     */
    public ResultLiveData<Event<Boolean>> noAddressEvents = new ResultLiveData<>();
    public ResultLiveData<Event<Intent>> intentEvents = new ResultLiveData<>();
    public ResultLiveData<String> selectedStoreName = new ResultLiveData<>();
    public ResultLiveData<Boolean> loadingVisible = new ResultLiveData<>();
    public ResultLiveData<List<Address>> addresses = new ResultLiveData<>();
    public ResultLiveData<String> errorMessage = new ResultLiveData<>();

    /**
     * The same repository is handed to AnalyticsViewModel, so both layers share it.
     */
    public LocationViewModel(LocationRepository repository) {
        super(repository);
        // instance is created and discarded
        new ResultLiveData<>();
        this.repository = repository;
    }

    public String getDeliveryNote() {
        return repository.getLocationName();
    }

    public void saveSelectedCountry(String countryCode) {
        repository.showStoreDialog(repository.getDefaultCountry(), countryCode);
    }

    public String getCartDropMessage() {
        return repository.getCartDropMessage();
    }

    public void loadCountryCode() {
        repository.observeLocationName(errorMessage);
    }

    public String getCartDropNoButtonText() {
        return repository.getCartDropNoButtonTxt();
    }

    public ResultLiveData<String> getErrorMessageLiveData() {
        return errorMessage;
    }

    public String getCartDropTitle() {
        return repository.getCartDropTittle();
    }

    public void resetDeliveryState() {
        repository.openOrderScreen();
    }

    public String getCartDropYesButtonText() {
        return repository.getCartDropYesButtonTxt();
    }

    public void saveCountryName(String countryCode) {
        repository.showStoreSelection(countryCode);
    }

    public String getFormattedAddress() {
        return repository.getDeliveryZone();
    }

    public void showDeliveryTab() {
        // The repository's location state is reset before tab 1 is posted, so observers of
        // pageEvents see the reset already done.
        repository.resetLocationState();
        postTabEvent(1);
    }

    public String getDeliveryHint() {
        return repository.getSelectedArea();
    }

    public void showPickupTab() {
        postTabEvent(2);
    }

    public MediatorLiveData<Address> getSelectedAddressLiveData() {
        return selectedAddress;
    }

    public void clearSavedAddress() {
        repository.showLocationPicker();
    }

    /**
     * Keeps stores whose car-hop flag is exactly 1, in input order, in a new list that is empty
     * when nothing matches. The list and each store's services must be non-null.
     */
    public List<Store> filterCarHopStores(List<Store> stores) {
        List<Store> carHopStores = new ArrayList<>();
        for (Store store : stores) {
            if (store.getServices().getCarHop() == 1) {
                carHopStores.add(store);
            }
        }
        return carHopStores;
    }

    public void saveStoreSelection(Store store, String addressLabel) {
        repository.selectStoreManually(store, addressLabel);
    }

    /**
     * Same scan as filterCarHopStores, using the dine-in flag.
     */
    public List<Store> filterDineInStores(List<Store> stores) {
        List<Store> dineInStores = new ArrayList<>();
        for (Store store : stores) {
            if (store.getServices().getDin() == 1) {
                dineInStores.add(store);
            }
        }
        return dineInStores;
    }

    public void postTabEvent(int tabType) {
        // postValue lets this be called off the main thread; observers get the tab number on the
        // main thread.
        pageEvents.postValue(new Event<>(tabType));
    }

    /**
     * Same scan as filterCarHopStores, using the drive-thru flag.
     */
    public List<Store> filterDriveThruStores(List<Store> stores) {
        List<Store> driveThruStores = new ArrayList<>();
        for (Store store : stores) {
            if (store.getServices().getDriveThru() == 1) {
                driveThruStores.add(store);
            }
        }
        return driveThruStores;
    }

    /**
     * Unlike selectStore, this adds a new source on each call without removing the earlier one.
     */
    public void submitAddress(boolean isDelivery, double latitude, double longitude,
                              String label, String name, String flat,
                              String building, String area, String car,
                              String landmark, String extraInfo, boolean carDelivery) {
        if (validateInputs(isDelivery, carDelivery, label, name, flat, building, area, car, landmark)) {
            deliveryAddress.addSource(repository.registerDeliveryAddress(latitude, longitude, label, name, flat,
                    building, area, car, landmark, extraInfo, carDelivery), result -> {
                if (result.isSuccessful()) {
                    // Only a logged-in user gets the address attached to the cart. Saving the
                    // address and its menu ids happens in both cases and before deliveryAddress is
                    // posted.
                    if (repository.getDataManager().getPreferences().isLoggedIn()) {
                        repository.addCartAddress(result.getData());
                    }
                    repository.saveDeliveryAddress(result.getData());
                    repository.saveMenuTempMenuId(result.getData().getMenuId(), result.getData().getMenuTempId());
                    deliveryAddress.postValue(result.getData());
                } else {
                    // On failure the message goes to repository.showStoreMenu, and the full
                    // FailureResponse goes to the failure LiveData inherited from the base class.
                    repository.showStoreMenu(result.getFailureResponse().getMessage());
                    getFailureResponseLiveData().postValue(new Event<>(result.getFailureResponse()));
                }
            });
        } else {
            noAddressEvents.postValue(new Event<>(false));
        }
    }

    /**
     * Keeps each location that has at least one car-hop store; the break stops after the first
     * match, so a location is added once. Example: A with stores flagged 0 and 1, plus B with 0,
     * gives [A]. A null list gives a new empty list, and an empty list gives a new empty copy.
     */
    public List<PickupLocation> filterCarHopLocations(List<PickupLocation> locations) {
        if (locations != null && locations.size() > 0) {
            ArrayList<PickupLocation> carHopLocations = new ArrayList<>();
            for (PickupLocation location : locations) {
                for (Store store : location.getStores()) {
                    if (store.getServices().getCarHop() == 1) {
                        carHopLocations.add(location);
                        break;
                    }
                }
            }
            return carHopLocations;
        }
        return locations == null ? new ArrayList<>() : new ArrayList<>(locations);
    }

    public void selectStore(Store store, int menuId, String addressLabel) {
        // The previous source is removed first, so results from an earlier selection no longer
        // reach addressResultEvents.
        if (addressResult != null) {
            addressResultEvents.removeSource(addressResult);
        }
        addressResult = repository.registerStoreAddress(store, menuId);
        addressResultEvents.addSource(addressResult, result -> {
            // Success records the store, posts the address and logs a manual-selection success
            // event. Failure reports the store failure, logs a failure event and posts the
            // FailureResponse.
            if (result.isSuccessful()) {
                saveStoreSuccess(store, addressLabel);
                addressResultEvents.postValue(new Event<>(result.getData()));
                AnalyticsLogger.trackSelectionEvent(store.getAddressEn(), "Success",
                        "StoreSelection_Success", "Manual", "false");
            } else {
                saveFailedStore(store, addressLabel, result.getFailureResponse());
                AnalyticsLogger.trackSelectionEvent(store.getAddressEn(), "Failure",
                        "StoreSelection_Failure", "Manual", "false");
                getFailureResponseLiveData().postValue(new Event<>(result.getFailureResponse()));
            }
        });
    }

    /**
     * Same as filterCarHopLocations but with the dine-in flag, and the declared return type is
     * ArrayList.
     */
    public ArrayList<PickupLocation> filterDineInLocations(List<PickupLocation> locations) {
        if (locations != null && locations.size() > 0) {
            ArrayList<PickupLocation> dineInLocations = new ArrayList<>();
            for (PickupLocation location : locations) {
                for (Store store : location.getStores()) {
                    if (store.getServices().getDin() == 1) {
                        dineInLocations.add(location);
                        break;
                    }
                }
            }
            return dineInLocations;
        }
        return locations == null ? new ArrayList<>() : new ArrayList<>(locations);
    }

    public void saveGooglePlace(Place place) {
        // Recent places are stored only for a logged-in user; otherwise the place is dropped.
        if (repository.getDataManager().getPreferences().isLoggedIn()) {
            repository.addRecentPlace(place);
        }
    }

    /**
     * Same as filterCarHopLocations but with the drive-thru flag.
     */
    public List<PickupLocation> filterDriveThruLocations(List<PickupLocation> locations) {
        if (locations != null && locations.size() > 0) {
            ArrayList<PickupLocation> driveThruLocations = new ArrayList<>();
            for (PickupLocation location : locations) {
                for (Store store : location.getStores()) {
                    if (store.getServices().getDriveThru() == 1) {
                        driveThruLocations.add(location);
                        break;
                    }
                }
            }
            return driveThruLocations;
        }
        return locations == null ? new ArrayList<>() : new ArrayList<>(locations);
    }

    public Pair<PickupLocation, Store> findLocationAndStore(String storeId,
                                                            List<PickupLocation> locations,
                                                            String addressContext) {
        // Scans locations in order and returns the first store whose id, turned into text with
        // String.valueOf, equals storeId. For example, "12" matches an id of 12. An empty or null
        // storeId, a null list or no match gives null.
        if (!TextUtils.isEmpty(storeId) && locations != null) {
            for (PickupLocation location : locations) {
                for (Store store : location.getStores()) {
                    if (String.valueOf(store.getStoreId()).equals(storeId)) {
                        return new Pair<>(location, store);
                    }
                }
            }
        }
        return null;
    }

    public String getEmptyFlatNameMessage() {
        // Null-checks each step of the app config chain and returns the empty-flat-name text, or
        // "" when any step is missing. The next three message getters follow the same pattern.
        if (repository.getDataManager().getConfigManager().getAppConfig() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION().getEmptyFlatName() != null) {
            return repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION().getEmptyFlatName();
        }
        return "";
    }

    public void postMessage(String text) {
        messageText.postValue(text);
    }

    public ResultLiveData<Event<ValidationError>> getFlatNumberErrorLiveData() {
        return flatNumberError;
    }

    public void postIntent(Intent intent) {
        intentEvents.postValue(new Event<>(intent));
    }

    public String getDefaultCountry() {
        // Gives "" instead of throwing when the repository is null.
        return repository != null ? repository.getLanguageCode() : "";
    }

    public void setLoading(boolean isLoading) {
        repository.setLocationFlag(isLoading);
    }

    public boolean isStoreClosed() {
        return repository.isStoreClosed();
    }

    public void filterStoresByType(List<Store> StoreList, int menuId, String sectionType) {
        // Each store is first marked selected or not by updateSelectedStore. Then it is kept when
        // its service flag for sectionType is 1; "STORE" or any other value keeps every store. The
        // collected list is set on storesEvents on the main thread.
        Observable.fromIterable(StoreList).map(store -> updateSelectedStore(StoreList, menuId, store))
                .filter(store -> {
                    switch (sectionType) {
                        case "CARHOP":
                            return store.getServices().getCarHop() == 1;
                        case "DRIVETHRU":
                            return store.getServices().getDriveThru() == 1;
                        case "DINEIN":
                            return store.getServices().getDin() == 1;
                        case "STORE":
                        default:
                            return true;
                    }
                }).toList().observeOn(SchedulerProvider.mainThread())
                .subscribe(stores -> storesEvents.setValue(new Event<>(stores)),
                        Throwable::printStackTrace);
    }

    public String getCurrentAddressLabel() {
        return repository.getSelectedLocationId();
    }

    public static Store updateSelectedStore(List<Store> stores, int menuId, Store selectedStore) throws Exception {
        // menuId is used as an index into stores, and the store at that position is compared by
        // getId with selectedStore. Example: with [s0, s1] and menuId 1, mapping over the list
        // marks only s1. An index outside 0..size-1 throws IndexOutOfBoundsException.
        if (stores.get(menuId).getId().equals(selectedStore.getId())) {
            selectedStore.setSelected(true);
        } else {
            selectedStore.setSelected(false);
        }
        return selectedStore;
    }

    public ResultLiveData<List<Address>> loadAddresses() {
        return repository.fetchAddresses();
    }

    public MutableLiveData<Event<List<Medium>>> getHomeWidgets(String cityId) {
        return repository.getLocationHomeWidget(cityId);
    }

    public void saveSelectedStoreId(String storeId) {
        repository.showLocationMessage(storeId);
    }

    public String getEmptyMapLocationMessage() {
        if (repository.getDataManager().getConfigManager().getAppConfig() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION().getEmptyMapLocation() != null) {
            return repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION().getEmptyMapLocation();
        }
        return "";
    }

    public void setLoadingVisible(boolean isVisible) {
        if (loadingVisible != null)
            loadingVisible.setValue(isVisible);
    }

    public MutableLiveData<Result<LocationValidator>> validateLocation(double latitude, double longitude) {
        // The validation type is fixed to "DELIVERY".
        return repository.validateLocation(latitude, longitude, "DELIVERY");
    }

    public void setSelectedStoreName(String storeName) {
        if (selectedStoreName != null) {
            selectedStoreName.setValue(storeName);
        }
    }

    public String getDeliveryAddressLabel() {
        return repository.getStoreNumber();
    }

    public ResultLiveData<Event<Boolean>> getNoAddressEvents() {
        return noAddressEvents;
    }

    public ResultLiveData<Event<Intent>> getIntentEvents() {
        return intentEvents;
    }

    public MediatorLiveData<Address> getDeliveryAddressLiveData() {
        return deliveryAddress;
    }

    public MediatorLiveData<Event<Address>> getAddressResultEvents() {
        return addressResultEvents;
    }

    public void changeCountry() {
        repository.changeCountryInPreference();
    }

    public void observeAddresses() {
        // Removing the old source first keeps a single recent-address stream feeding addresses;
        // every list it emits is posted unchanged.
        if (this.addressesSource != null) {
            addresses.removeSource(this.addressesSource);
        }
        this.addressesSource = repository.getRecentAddresses();
        addresses.addSource(this.addressesSource, addresses::postValue);
    }

    public void syncMenuHomeAddress(boolean isOnline) {
        // Runs changeCountry first, then reads the home address data from the app-wide preferences
        // held by AppComponent.
        changeCountry();
        repository.syncMenuHomeAddressData(AppComponent.getInstance().getPreferences().getHomeAddressData(), isOnline);
    }

    public ResultLiveData<List<Address>> getAddressesLiveData() {
        return addresses;
    }

    public void clearSelectedAddress() {
        repository.resetCart();
    }

    public LiveData<String> getSelectedStoreNameLiveData() {
        return selectedStoreName;
    }

    public void clearCart() {
        repository.clearCartTable();
    }

    public ResultLiveData<Event<Integer>> getPageEvents() {
        return pageEvents;
    }

    public void clearAddressResult() {
        // Posts null rather than an Event, so observers must accept a null value.
        addressResultEvents.postValue(null);
    }

    public LiveData<Event<List<PickupLocation>>> getPickupLocationEvents() {
        return pickupLocationEvents;
    }

    public void resetStoreSelection() {
        repository.closeLocationFlow();
    }

    public ResultLiveData<Event<List<Store>>> getStoresEvents() {
        return storesEvents;
    }

    @Override
    public int getMenuId() {
        return repository.getMenuId();
    }

    @Override
    public int getMenuTempId() {
        return repository.getTempMenuId();
    }

    public void saveAddress(boolean restrictDropZone, String addressId, double latitude,
                            double longitude, String label, String name, String flatNumber,
                            String building, String area, String carNumber, String landmark,
                            String remarks, boolean carDelivery) {
        // Validation is the same as in submitAddress. carDelivery picks which fields are sent: car
        // delivery sends name, flat and car number without remarks, and otherwise those three are
        // null and remarks is sent.
        if (validateInputs(restrictDropZone, carDelivery, label, name, flatNumber, building, area, carNumber, landmark)) {
            if (carDelivery) {
                selectedAddress.addSource(repository.editAddress(addressId, latitude, longitude, label, name,
                        flatNumber, building, area, carNumber, landmark, null, carDelivery), result -> {
                    if (result.isSuccessful()) {
                        // Here the address is posted before the repository's stored copy is
                        // updated, the reverse of submitAddress.
                        selectedAddress.postValue(result.getData());
                        repository.updateAddress(result.getData());
                    } else {
                        repository.showStoreMenu(result.getFailureResponse().getMessage());
                        getFailureResponseLiveData().postValue(new Event<>(result.getFailureResponse()));
                    }
                });
            } else {
                selectedAddress.addSource(repository.editAddress(addressId, latitude, longitude, label, null,
                        null, building, area, null, landmark, remarks, carDelivery), result -> {
                    if (result.isSuccessful()) {
                        selectedAddress.postValue(result.getData());
                        repository.updateAddress(result.getData());
                    } else {
                        repository.showStoreMenu(result.getFailureResponse().getMessage());
                        getFailureResponseLiveData().postValue(new Event<>(result.getFailureResponse()));
                    }
                });
            }
        } else {
            noAddressEvents.postValue(new Event<>(false));
        }
    }

    public LiveData<Boolean> getLoadingVisibleLiveData() {
        return loadingVisible;
    }

    public MutableLiveData<Event<Result<BaseResponse<NearestStore>>>> getNearestStores(double latitude, double longitude) {
        return repository.findNearestStore(latitude, longitude);
    }

    public boolean isPickupEnabled() {
        return repository.isCarhopEnabled();
    }

    public void loadPickupLocations() {
        // Removes the previous pickup source so that only the newest request posts locations or
        // failures.
        if (pickupLocationsResult != null) {
            pickupLocationEvents.removeSource(pickupLocationsResult);
        }
        pickupLocationsResult = repository.observePickupLocations();
        pickupLocationEvents.addSource(pickupLocationsResult, result -> {
            if (result.isSuccessful()) {
                pickupLocationEvents.postValue(new Event<>(result.getData()));
            } else {
                getFailureResponseLiveData().postValue(new Event<>(result.getFailureResponse()));
            }
        });
    }

    public boolean hasSavedAddress() {
        return repository.isDineInEnabled();
    }

    public void setCartAddress(Address address, Store store, boolean isFromDelivery,
                               boolean isFromHome) {
        // isFromDelivery wins with "Checkout"; otherwise isFromHome gives "Cart", and neither
        // gives "Home". Example: (false, true) gives "Cart".
        String addressType = isFromDelivery ? "Checkout" : isFromHome ? "Cart" : "Home";
        repository.saveAddressSelection(address, store, addressType);
    }

    public boolean isDineInEnabled() {
        return repository.isDineInEnabled();
    }

    public void saveSearchQuery(String sessionId, String query) {
        repository.saveKeyValue(sessionId, query);
    }

    public boolean isDriveThruEnabled() {
        return repository.isDriveThruEnabled();
    }

    public void saveCartLocation(int locationId, String locationName, boolean createIfMissing,
                                 LatLng latLng, String source) {
        repository.resolveLatLngAddress(locationId, locationName, createIfMissing, latLng);
    }

    public boolean isMapEnabled() {
        return repository.isStorePickupEnabled();
    }

    public void saveSearchText(String text) {
        repository.trackClick(text);
    }

    public boolean isCurrentLocationEnabled() {
        return repository.isTutorialPending();
    }

    public void saveStoreAndAddress(String requestType, String menuId, int storeIndex) {
        repository.trackStoreIdEntry(requestType, menuId, storeIndex);
    }

    /**
     * TextUtils.isEmpty counts null and "" as empty. Error events and the returned flag are worked
     * out separately, so a field error can be posted while true is returned.
     */
    public final boolean validateInputs(boolean restrictDropZone, boolean carDelivery, String label,
                                        String name, String flatNumber, String building, String area,
                                        String carNumber, String landmark) {
        boolean validData = false;
        // Car delivery checks flat, area, name and car number for errors.
        if (carDelivery) {
            if (TextUtils.isEmpty(flatNumber)) {
                flatNumberError.postValue(new Event<>(ValidationError.EMPTY_DATA));
            }
            if (TextUtils.isEmpty(area)) {
                areaError.postValue(new Event<>(ValidationError.EMPTY_DATA));
            }
            if (TextUtils.isEmpty(name)) {
                nameError.postValue(new Event<>(ValidationError.EMPTY_DATA));
            }
            if (TextUtils.isEmpty(carNumber)) {
                carNumberError.postValue(new Event<>(ValidationError.EMPTY_DATA));
            }
            // Valid when restrictDropZone holds with both label and name, or when any of flat,
            // building, area or car number is filled. Example: only area "X" gives true even
            // though flat, name and car number errors are posted.
            validData = (restrictDropZone && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(name))
                    || !TextUtils.isEmpty(flatNumber) || !TextUtils.isEmpty(building)
                    || !TextUtils.isEmpty(area) || !TextUtils.isEmpty(carNumber);
        } else {
            // Otherwise only flat and name are checked for errors.
            if (TextUtils.isEmpty(flatNumber)) {
                flatNumberError.postValue(new Event<>(ValidationError.EMPTY_DATA));
            }
            if (TextUtils.isEmpty(name)) {
                nameError.postValue(new Event<>(ValidationError.EMPTY_DATA));
            }
            // Valid when restrictDropZone holds with label and landmark, or when building or
            // carNumber is filled. Example: restrictDropZone false with building "B1" and flat
            // empty posts flat and name errors yet returns true.
            validData = (restrictDropZone && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(landmark))
                    || !TextUtils.isEmpty(building) || !TextUtils.isEmpty(carNumber);
        }
        return validData;
    }

    public void saveFailedStore(Store store, String count, FailureResponse failureResponse) {
        repository.reportStoreFailure(store, count, failureResponse);
    }

    public void saveStoreSuccess(Store store, String tabType) {
        repository.trackStoreSelection(store, tabType);
    }

    public void saveCheckoutOption(String checkoutOption, String optionType, String sessionId) {
        repository.trackEvent(checkoutOption, optionType, sessionId);
    }

    public MutableLiveData<GeocodeResult> getNearestStoreLocations(double latitude, double longitude) {
        return repository.reverseGeocode(latitude, longitude);
    }

    public CharSequence getEmptyCarNumberError() {
        if (repository.getDataManager().getConfigManager().getAppConfig() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION().getEmptyBayCarNo() != null) {
            return repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION().getEmptyBayCarNo();
        }
        return "";
    }

    public String getEmptyBuildNameError() {
        if (repository.getDataManager().getConfigManager().getAppConfig() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION() != null &&
                repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION().getEmptyBuildName() != null) {
            return repository.getDataManager().getConfigManager().getAppConfig().getData().getErrorMessages().getVALIDATION().getEmptyBuildName();
        }
        return "";
    }

    public String getSelectedStoreAddress() {
        return repository.getPickupStoreId();
    }

    public String getSelectedStoreName() {
        return repository.getOrderToken();
    }

    public ResultLiveData<Event<ValidationError>> getNameErrorLiveData() {
        return nameError;
    }

    public BuildingVillaAddressType getAddressType() {
        return repository != null ? repository.getBuildingAddressType() : null;
    }

    public void saveAddressType() {
        repository.recordLocationChange(getDefaultAddressType());
    }

    public String getCurrentLocationText() {
        return repository.getLocationCode();
    }

    public void clearAddressType() {
        repository.openStoreSearch();
    }

    public void fireLocationEvent(String category, String action) {
        AnalyticsLogger.trackLocationAccessDenied(category, action);
    }

    public MutableLiveData<UserModel> switchCountry(String country) {
        return repository.switchCountry(country);
    }

    /**
     * The stored region code, else the default region's.
     */
    public String getRegionCode() {
        // Falls back to the CountryConfig default only when the stored code is null; an empty
        // stored string is returned as it is.
        String regionCode = repository.getDataManager().getPreferences().getRegionCode();
        return regionCode != null ? regionCode : CountryConfig.Companion.getInstance().getDefaultRegionCode();
    }

    public ResultLiveData<List<UserModel>> getUserProfileUpdatedData() {
        return repository.getProfile();
    }

    /**
     * Built at construction like the other fields, even though it is declared after the methods
     * above it.
     */
    public ResultLiveData<Event<Bundle>> currentLocationEvents = new ResultLiveData<>();

    /**
     * Asks for the map screen at the device position; the request ("isForCheckout", "isForCart",
     * "deal") arrives through getCurrentLocationEvents.
     */
    public void useCurrentLocation(boolean isForCheckout, boolean isForCart, Deal deal) {
        Bundle request = new Bundle();
        // The receiver must read the same three keys. A null deal is stored as null in the Bundle.
        request.putBoolean("isForCheckout", isForCheckout);
        request.putBoolean("isForCart", isForCart);
        request.putParcelable("deal", deal);
        // Uses setValue where most other events use postValue, so this is meant to be called on
        // the main thread, where observers get the request at once.
        currentLocationEvents.setValue(new Event<>(request));
    }

    public ResultLiveData<Event<Bundle>> getCurrentLocationEvents() {
        return currentLocationEvents;
    }

    /**
     * Records that the user wants to hear when delivery reaches this area.
     */
    public void subscribeNotifyMe() {
        // getDefaultCountry supplies the repository's language code here, or "" without a
        // repository.
        AnalyticsLogger.trackCountryDetection("NotifyMe", "NotifyMe", "Subscribe", getDefaultCountry(), null);
    }
}
