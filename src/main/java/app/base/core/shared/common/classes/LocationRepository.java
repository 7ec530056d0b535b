/*
 * Backs the location and store-selection screens: it forwards UI actions to analytics, keeps a
 * local history of addresses and places, and calls the geocoding, location, store and address
 * endpoints, handing most async results back through a new LiveData per call. Pickup locations
 * follow a cached path: observePickupLocations watches the stored cache entry for the current
 * country, syncPickupLocations sends a conditional ETag check, loadPickupLocations fetches the
 * full list when it changed, and saveLocationCache writes the new entry back, while
 * replyPickupOrError answers from the cache or with a failure. resolveLatLngAddress keeps the last
 * country, state, city and label in fields so its next call can report them as the previous
 * values. Database writes and widget lookups run on the io scheduler.
 */
package app.base.core.shared.common.classes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.model.AddressSubType;
import com.sydevan.me.data.model.AddressTypeConfig;
import com.sydevan.me.data.model.BaseResponse;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.NearestStore;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.NetworkCallbackWithoutBaseResponse;
import com.sydevan.me.data.model.PickupLocation;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.StoreRegisterRequest;
import com.sydevan.me.data.model.geocoder.AddressComponent;
import com.sydevan.me.data.model.geocoder.GeoCoderAddress;
import com.sydevan.me.data.model.geocoder.Result;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.data.model.villa_building_address.BuildingVillaAddressType;
import com.sydevan.me.data.requestmodel.EditAddressRequest;
import com.sydevan.me.data.requestmodel.RegisterAddressRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.ksa.hardeesburger.fastfood.R;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/**
 * A view model whose data access all goes through the AppComponent given to the constructor, which
 * is passed to the base class and also kept in dataManager for the methods here.
 */
public class LocationRepository extends BaseViewModel {

    /**
     * Mediator that holds the current country's cache LiveData as its only source once
     * observePickupLocations has run; its own value is never read, it exists so that source gets
     * observed.
     */
    public MediatorLiveData<List<LocationCacheEntry>> pickupLocations;
    public final AppComponent dataManager;
    /**
     * The database LiveData currently added to pickupLocations, kept so the next
     * observePickupLocations call can remove it before adding a new one.
     */
    public LiveData<LocationCacheEntry> cachedLocation;

    /**
     * Last country, state and city found by resolveLatLngAddress, plus the subType it was given;
     * each call reports these as the previous values before overwriting them.
     */
    public String country;
    public String state;
    public String city;
    public String addressLabel;
    /**
     * Subscription of the latest reverseGeocode filtering job, shared across calls so a newer
     * response can dispose of an older job still running.
     */
    public Disposable disposable;

    public LocationRepository(AppComponent dataManager) {
        super(dataManager);
        this.dataManager = dataManager;
        pickupLocations = new MediatorLiveData<>();
    }

    public void trackEvent(String screenName, String section, String eventType) {
        AnalyticsLogger.trackChangeCountry(screenName, section, eventType);
    }

    public void showLocationPicker() {
        AnalyticsLogger.trackSelectCityForPickup();
    }

    public void closeLocationFlow() {
        AnalyticsLogger.trackLocationFlowClosed();
    }

    public void showStoreSelection(String entryPoint) {
        AnalyticsLogger.trackStoreSelectionShown(entryPoint);
    }

    /**
     * Both arguments go to trackCountrySearch unchanged.
     */
    public void showStoreDialog(String orderId, String storeName) {
        AnalyticsLogger.trackCountrySearch(orderId, storeName);
    }

    public void trackStoreIdEntry(String screen, String storeId, int length) {
        // Fixed action label "EnterStoreID" with the entered id and its length; trackClick uses
        // the same call with "Click", no id and length 0.
        AnalyticsLogger.trackScanQr(screen, storeId, "EnterStoreID", length, null);
    }

    public void showStoreMenu(String orderId) {
        AnalyticsLogger.trackConfirmLocationFailure(orderId);
    }

    public void showLocationMessage(String label) {
        AnalyticsLogger.trackTagLocation(label);
    }

    public void trackClick(String control) {
        AnalyticsLogger.trackScanQr(control, null, "Click", 0, null);
    }

    public void openStoreSearch() {
        AnalyticsLogger.trackStoreSearch();
    }

    public void saveKeyValue(String key, String value) {
        AnalyticsLogger.trackKeyValue(key, value);
    }

    public void openOrderScreen() {
        AnalyticsLogger.trackSelectStoreForPickup();
    }

    /**
     * Fetches the full pickup list for the header country and language; when a cached entry is
     * given it is the fallback for any failure, and without one failures become an error Result.
     */
    public void loadPickupLocations(MutableLiveData<com.sydevan.me.data.model.Result<List<PickupLocation>>> liveData,
                                    LocationCacheEntry oldCache) {
        // No blob client means no request can be made, so the answer comes straight from the cache
        // or an error at the else branch.
        if (dataManager.getApiManager().getBlobClient() != null) {
            ApiCall<List<PickupLocation>> locations =
                    dataManager.getApiManager().getPickupLocations(dataManager.getPreferences().getHeaderCountry(),
                            dataManager.getPreferences().getHeaderLanguage());
            locations.enqueue(new ApiCallback<List<PickupLocation>>() {
                @Override
                public void onResponse(ApiCall<List<PickupLocation>> call, ApiResponse<List<PickupLocation>> response) {
                    // An unsuccessful status or an empty body is treated like a failure with no
                    // throwable, which replyNetworkError maps to the unknown-error message when
                    // there is no cache.
                    if (!response.isSuccessful() || response.body() == null) {
                        replyPickupOrError(liveData, oldCache, null);
                    } else {
                        List<PickupLocation> pickupLocations = response.body();
                        String etag = response.headers().get("ETag");
                        String lastModified = response.headers().get("last-modified");
                        // Same ETag as the cache means the list is unchanged, so the cached list
                        // is replied and nothing is written; for example cache "A" and header "A"
                        // replies the cache, while header "B" or a missing header builds a new
                        // entry.
                        if (oldCache != null && !StringUtils.isEmpty(oldCache.getETag())
                                && oldCache.getETag().equals(etag)) {
                            replyPickupLocations(liveData, oldCache);
                        } else {
                            // The entry is keyed on the upper-cased country from preferences, the
                            // same key observePickupLocations uses to read it back.
                            LocationCacheEntry cache = new LocationCacheEntry(etag, lastModified, pickupLocations,
                                    AppPreferences.getInstance().getCountry().toUpperCase());
                            // liveData is not set on this branch; the new entry is only written to
                            // the database.
                            saveLocationCache(cache);
                        }
                    }
                }

                @Override
                public void onFailure(ApiCall<List<PickupLocation>> call, Throwable t) {
                    try {
                        // Status 0 marks a transport failure; the try keeps a failure while
                        // building the log line (for example a missing request URL) from skipping
                        // the reply below.
                        AnalyticsLogger.trackApiError(0, t.getMessage(), call.request().url().toString());
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                    replyPickupOrError(liveData, oldCache, t);
                }
            });
        } else {
            // With no throwable the no-cache case ends in the unknown-error result rather than the
            // no-internet one.
            replyPickupOrError(liveData, oldCache, null);
        }
    }

    public void observeLocationName(MutableLiveData<String> locationName) {
        // Hands the caller's LiveData to preferences as the country listener, so updates arrive
        // through preferences rather than through this class.
        dataManager.getPreferences().setCountryListener(locationName);
    }

    public void setLocationFlag(boolean value) {
        // Stored as the old-user flag; isStoreClosed returns its negation, so after
        // setLocationFlag(true) isStoreClosed returns false.
        dataManager.getPreferences().setOldUser(value);
    }

    public void selectStoreManually(Store store, String type) {
        AnalyticsLogger.trackStoreSelectionAttempt(type, store, "Manual", "false");
    }

    public void trackStoreSelection(Store store, String type) {
        // The currently selected saved address from preferences is sent along with the store and
        // type.
        AnalyticsLogger.trackStoreSelectionSuccess(store, this.getSavedAddress(), type);
    }

    public void reportStoreFailure(Store store, String error, FailureResponse failureResponse) {
        AnalyticsLogger.trackStoreSelectionFailure(store, this.getSavedAddress(), error, failureResponse);
    }

    public void recordLocationChange(String type) {
        // Skips tracking when dataManager is null, since country and language both come from its
        // preferences.
        if (dataManager != null) {
            AnalyticsTracker.trackLocationChange(this.getSavedAddress(),
                    dataManager.getPreferences().getCountry(), type,
                    dataManager.getPreferences().getLanguage());
        }
    }

    /**
     * Adds the address to the local table as category 1 with the current time and upper-cased
     * country; it runs on the io scheduler, returns nothing and only logs a failure.
     */
    public void updateAddress(Address mAddress) {
        AnalyticsLogger.trackAddNewAddress();
        Completable.fromAction(() -> {
            mAddress.setCategory(1);
            mAddress.setTimestamp(System.currentTimeMillis());
            mAddress.setCountryCode(AppPreferences.getInstance().getCountry()
                    .toUpperCase());
            dataManager.getDatabase().addressDao().insert(mAddress);
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, throwable -> {
            AppLogger.log("LocationRepo", "updateAddress: " + throwable);
        });
    }

    /**
     * Same insert as updateAddress, but first trims the list read with getAddresses for the
     * current country.
     */
    public void addCartAddress(Address mAddress) {
        AnalyticsLogger.trackAddNewAddress();
        Completable.fromAction(() -> {
            List<Address> oldSavedAddresses =
                    getDataManager().getDatabase().addressDao()
                    .getAddresses(AppPreferences.getInstance().getCountry()
                            .toUpperCase());
            // Keep at most six addresses: drop the oldest one before inserting
            if (oldSavedAddresses != null && oldSavedAddresses.size() == 6) {
                getDataManager().getDatabase().addressDao()
                        .deleteById(oldSavedAddresses.get(5).getId());
            }
            mAddress.setCategory(1);
            mAddress.setTimestamp(System.currentTimeMillis());
            mAddress.setCountryCode(AppPreferences.getInstance().getCountry()
                    .toUpperCase());
            getDataManager().getDatabase().addressDao().insert(mAddress);
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, t -> {
            AppLogger.error("LocationRepo", "addCartItem: ", t);
        });
    }

    /**
     * Stores a place as category 2, which keeps recent places apart from the category 1 addresses;
     * the size check reads getRecentPlaces rather than getAddresses.
     */
    public void addRecentPlace(Place place) {
        Completable.fromAction(() -> {
            List<Address> oldSavedAddresses = getDataManager()
                    .getDatabase()
                    .addressDao()
                    .getRecentPlaces(AppPreferences.getInstance().getCountry().toUpperCase());
            // Keep at most six recent places: drop the oldest one before inserting
            if (oldSavedAddresses != null && oldSavedAddresses.size() == 6) {
                getDataManager().getDatabase().addressDao().deleteById(oldSavedAddresses.get(5).getId());
            }
            Address mAddress = new Address();
            mAddress.setPlaceId(place.getId());
            // A place without coordinates is stored with latitude and longitude left at the
            // Address defaults.
            if (place.getLatLng() != null) {
                mAddress.setLatitude(place.getLatLng().latitude);
                mAddress.setLongitude(place.getLatLng().longitude);
            }
            mAddress.setName(place.getName());
            mAddress.setFullAddress(place.getAddress());
            mAddress.setCategory(2);
            mAddress.setTimestamp(System.currentTimeMillis());
            mAddress.setCountryCode(AppPreferences.getInstance().getCountry().toUpperCase());
            getDataManager().getDatabase().addressDao().insert(mAddress);
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, t -> {
            AppLogger.error("LocationRepo", "addRecentAddress: ", t);
        });
    }

    public void resetCart() {
        AnalyticsLogger.trackDeliveryToPickup();
    }

    public void resetLocationState() {
        AnalyticsLogger.trackPickupToDelivery();
    }

    /**
     * Returns the LiveData at once and fills it later with a display address and short name; on a
     * transport failure it only logs the error and never sets a value.
     */
    public MutableLiveData<GeocodeResult> reverseGeocode(double latitude, double longitude) {
        MutableLiveData<GeocodeResult> result = new MutableLiveData<>();
        ApiCall<GeoCoderAddress> apiCall = dataManager.getApiManager().getAddressFromLatLng(
                String.format("%s,%s", String.valueOf(latitude), String.valueOf(longitude)),
                dataManager.getPreferences().getLanguage());
        apiCall.enqueue(new ApiCallback<GeoCoderAddress>() {
            @Override
            public void onFailure(ApiCall<GeoCoderAddress> call, Throwable throwable) {
                try {
                    AnalyticsLogger.trackApiError(0, throwable.getMessage(), call.request().url().toString());
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }

            @Override
            public void onResponse(ApiCall<GeoCoderAddress> call, ApiResponse<GeoCoderAddress> response) {
                if (response.body() == null || response.body().getResults() == null
                        || response.body().getResults().size() <= 0) {
                    // No results gives a GeocodeResult of two empty strings, set on the callback
                    // thread.
                    result.setValue(new GeocodeResult("", ""));
                } else {
                    List<Result> results = new ArrayList<>();

                    // Disposing the previous job means only the latest response posts a value when
                    // two calls overlap.
                    if (disposable != null && !disposable.isDisposed()) disposable.dispose();
                    // Keeps only the results whose types pass hasValidType; the list is built on
                    // the io scheduler, so the value is posted rather than set.
                    disposable = Observable.fromIterable(response.body().getResults())
                            .filter(addressComponents -> ErrorLogger.hasValidType(addressComponents.getTypes()))
                            .toList()
                            .subscribeOn(Schedulers.io())
                            .subscribe(items -> {
                        results.addAll(items);
                        // When no result passes the filter, the first raw result is used, so
                        // results.get(0) below always has an element; for example three results
                        // with none valid leaves a list of the first one.
                        if (results.size() == 0 && response.body() != null && response.body().getResults() != null
                                && response.body().getResults().size() > 0) {
                            results.add(response.body().getResults().get(0));
                        }
                        // The address text is joined from all kept results and formatted against
                        // the first one; the short name comes from getShortName over the same
                        // list.
                        GeocodeResult geocodeResult = new GeocodeResult(
                                ErrorLogger.formatAddress(ErrorLogger.joinAddressParts(results).toString(),
                                        results.get(0)).toString(),
                                getShortName(results));
                        result.postValue(geocodeResult);
                    }, Throwable::printStackTrace);
                }
            }
        });
        return result;
    }

    public boolean isTutorialPending() {
        // Returns the scan-on-location preference, and true when dataManager is null.
        if (dataManager != null)
            return dataManager.getPreferences().isScanQrEnabledOnLocation();
        return true;
    }

    public boolean isStoreClosed() {
        return !dataManager.getPreferences().isOldUser();
    }

    public boolean isConfigLoaded() {
        return dataManager.getConfigManager().isConfigLoaded();
    }

    /**
     * Reverse-geocodes a picked point only to report the location selection to analytics and
     * update the last-location fields; nothing is returned and a transport failure is ignored.
     */
    public void resolveLatLngAddress(final int positiveBtnTextResId, String subType, boolean showDialog, LatLng latLng) {
        final ApiCall<GeoCoderAddress> circularReverseGeocodeApiCall = dataManager.getApiManager().getAddressFromLatLng(
                String.format("%s,%s",
                String.valueOf(latLng.latitude),
                String.valueOf(latLng.longitude)),
                dataManager.getPreferences().getLanguage());
        circularReverseGeocodeApiCall.enqueue(new ApiCallback<GeoCoderAddress>() {
            @Override
            public void onFailure(ApiCall<GeoCoderAddress> call, Throwable throwable) {
            }

            @Override
            public void onResponse(ApiCall<GeoCoderAddress> call, ApiResponse<GeoCoderAddress> response) {
                if (response.body() != null && response.body().getResults() != null
                        && response.body().getResults().size() > 0) {
                    List<Result> results = new ArrayList<>();
                    // No scheduler is set, so the filter runs synchronously and results is already
                    // filled when the fallback check on the next line runs.
                    Observable.fromIterable(response.body().getResults())
                            .filter(addressComponents -> ErrorLogger.hasValidType(addressComponents.getTypes())).toList()
                            .subscribe(results::addAll, Throwable::printStackTrace);
                    if (results.size() == 0 && response.body() != null && response.body().getResults() != null
                            && response.body().getResults().size() > 0) {
                        results.add(response.body().getResults().get(0));
                    }

                    String country = "";
                    String state = "";
                    String city = "";
                    if (results.size() > 0 && results.get(0) != null
                            && results.get(0).getAddressComponents() != null
                            && results.get(0).getAddressComponents().size() > 0) {
                        // Walks each component of the first result and each of its types; a later
                        // component with a matching type overwrites an earlier one, and types
                        // other than the three below are ignored.
                        Iterator componentIterator = results.get(0).getAddressComponents().iterator();

                        while (componentIterator.hasNext()) {
                            AddressComponent addressComponent = (AddressComponent) componentIterator.next();
                            Iterator typeIterator = addressComponent.getTypes().iterator();

                            while (typeIterator.hasNext()) {
                                String type = (String) typeIterator.next();
                                if (type.equalsIgnoreCase("country")) {
                                    country = addressComponent.getLongName();
                                } else if (type.equalsIgnoreCase("administrative_area_level_2")) {
                                    city = addressComponent.getLongName();
                                } else if (type.equalsIgnoreCase("administrative_area_level_1")) {
                                    state = addressComponent.getLongName();
                                }
                            }
                        }
                    }

                    // Reports the new country, state and city next to the values kept from the
                    // previous call, which are null on the first call; the fields are overwritten
                    // only after this, so the order matters.
                    AnalyticsLogger.trackLocationSelection(positiveBtnTextResId, subType, showDialog,
                            results.get(0), "Delivery", state, city, country,
                            LocationRepository.this.city, LocationRepository.this.state,
                            LocationRepository.this.country, LocationRepository.this.addressLabel, latLng);
                    LocationRepository.this.country = country;
                    LocationRepository.this.state = state;
                    LocationRepository.this.city = city;
                    // The label kept is the subType argument, not a value from the geocoder.
                    LocationRepository.this.addressLabel = subType;
                }
            }
        });
    }

    public BuildingVillaAddressType getBuildingAddressType() {
        return dataManager.getPreferences().getBuildingVillaAddressType();
    }

    /**
     * These getters each return, unchanged, the preference string from the getter called in their
     * body, not a value derived from their own name.
     */
    public String getLocationName() {
        return dataManager.getPreferences().getCarhopPlaceholder();
    }

    public String getDeliveryZone() {
        return dataManager.getPreferences().getDineInNote();
    }

    public String getLocationCode() {
        return dataManager.getPreferences().getCarhopNote();
    }

    public String getSelectedArea() {
        return dataManager.getPreferences().getDineInPlaceholder();
    }

    public String getPickupStoreId() {
        return dataManager.getPreferences().getHowToReachPlaceholder();
    }

    public String getStoreNumber() {
        return dataManager.getPreferences().getNonServiceableCountryError();
    }

    public String getOrderToken() {
        return dataManager.getPreferences().getBuildingNameTextHint();
    }

    public String getLanguageCode() {
        return dataManager.getPreferences().getLanguage();
    }

    /**
     * Looks for a config typed exactly "PICKUP" and, inside it, a subtype matching "STORE" in any
     * case; the first match decides, and no match returns false.
     */
    public boolean isStorePickupEnabled() {
        for (AddressTypeConfig addressTypeConfig : dataManager.getPreferences().getAddressTypes()) {
            if (addressTypeConfig.getType().equals("PICKUP")) {
                for (AddressSubType addressSubType : addressTypeConfig.getSubType()) {
                    if (addressSubType.getType().equalsIgnoreCase("STORE")) {
                        return addressSubType.isEnable();
                    }
                }
            }
        }
        return false;
    }

    /**
     * The first config typed exactly "DRIVETHRU" decides; the sub-types are not checked.
     */
    public boolean isDriveThruEnabled() {
        for (AddressTypeConfig addressTypeConfig : dataManager.getPreferences().getAddressTypes()) {
            if (addressTypeConfig.getType().equals("DRIVETHRU")) {
                return addressTypeConfig.isEnable();
            }
        }
        return false;
    }

    /**
     * Same search as isStorePickupEnabled but for the "CARHOP" subtype.
     */
    public boolean isCarhopEnabled() {
        for (AddressTypeConfig addressTypeConfig : dataManager.getPreferences().getAddressTypes()) {
            if (addressTypeConfig.getType().equals("PICKUP")) {
                for (AddressSubType addressSubType : addressTypeConfig.getSubType()) {
                    if (addressSubType.getType().equalsIgnoreCase("CARHOP")) {
                        return addressSubType.isEnable();
                    }
                }
            }
        }
        return false;
    }

    public boolean isDineInEnabled() {
        List<AddressTypeConfig> addressTypeConfigs = dataManager.getPreferences().getAddressTypes();
        // A null list of address types gives false here.
        if (addressTypeConfigs != null) {
            for (AddressTypeConfig addressTypeConfig : addressTypeConfigs) {
                if (addressTypeConfig.getType().equals("DINEIN")) {
                    return addressTypeConfig.isEnable();
                }
            }
        }
        return false;
    }

    /**
     * Asks the server whether the point can be served for the given bucket, with the check type
     * fixed to "LOCATION"; the Result from NetworkCallback is set as the value once the call
     * answers.
     */
    public MutableLiveData<com.sydevan.me.data.model.Result<LocationValidator>> validateLocation(double latitude,
                                                                                      double longitude,
                                                                                      String bucket) {
        MutableLiveData<com.sydevan.me.data.model.Result<LocationValidator>> response = new MutableLiveData<>();

        // The API manager comes from AppComponent.getInstance() rather than the dataManager field.
        ApiCall<BaseResponse<LocationValidator>> call = AppComponent.getInstance().getApiManager()
                .validateLocation(latitude, longitude, "LOCATION", bucket);
        call.enqueue(new NetworkCallback<LocationValidator>() {
            @Override
            public void onResponse(com.sydevan.me.data.model.Result<LocationValidator> result) {
                response.setValue(result);
            }
        });

        return response;
    }

    public MutableLiveData<Event<com.sydevan.me.data.model.Result<BaseResponse<NearestStore>>>> findNearestStore(double latitude,
                                                                                                      double longitude) {
        MutableLiveData<Event<com.sydevan.me.data.model.Result<BaseResponse<NearestStore>>>> response = new MutableLiveData<>();
        ApiCall<BaseResponse<NearestStore>> call = dataManager.getApiManager().getNearestStore(latitude, longitude);
        // This callback gives the whole BaseResponse inside the Result, and the Event wrapper goes
        // around that.
        call.enqueue(new NetworkCallbackWithoutBaseResponse<BaseResponse<NearestStore>>() {
            @Override
            public void onResponse(com.sydevan.me.data.model.Result<BaseResponse<NearestStore>> result) {
                response.setValue(new Event<com.sydevan.me.data.model.Result<BaseResponse<NearestStore>>>(result));
            }
        });

        return response;
    }

    public void saveAddressSelection(Address address, Store store, String from) {
        AnalyticsTracker.trackAddressSelection(address, store, dataManager.getPreferences().getCountry(),
                from);
    }

    /**
     * Registers a delivery address with fixed type, subtype and label "DELIVERY", "DELIVERY" and
     * "DEFAULT"; isDefault chooses which optional fields are sent.
     */
    public MutableLiveData<com.sydevan.me.data.model.Result<Address>> registerDeliveryAddress(double lat, double lng,
                                                                                   String address,
                                                                                   String house, String flat,
                                                                                   String landmark, String floor,
                                                                                   String comment,
                                                                                   String name, String building,
                                                                                   boolean isDefault) {

        MutableLiveData<com.sydevan.me.data.model.Result<Address>> response = new MutableLiveData<>();
        // The default branch sends house, flat and comment but no building, while the other branch
        // sends the building and leaves house, flat and comment null.
        if (isDefault) {
            ApiCall<BaseResponse<Address>> call = AppComponent.getInstance().getApiManager()
                    .registerAddress(new RegisterAddressRequest(
                    lat,
                    lng,
                    address,
                    house,
                    flat,
                    landmark,
                    "DELIVERY",
                    "DELIVERY",
                    "DEFAULT",
                    floor,
                    comment,
                    name,
                    null,
                    isDefault));
            call.enqueue(new NetworkCallback<Address>() {
                @Override
                public void onResponse(com.sydevan.me.data.model.Result<Address> result) {
                    response.setValue(result);
                }
            });

        } else {
            ApiCall<BaseResponse<Address>> call = AppComponent.getInstance().getApiManager()
                    .registerAddress(new RegisterAddressRequest(
                    lat,
                    lng,
                    address,
                    null,
                    null,
                    landmark,
                    "DELIVERY",
                    "DELIVERY",
                    "DEFAULT",
                    floor,
                    null,
                    name,
                    building,
                    isDefault));

            call.enqueue(new NetworkCallback<Address>() {
                @Override
                public void onResponse(com.sydevan.me.data.model.Result<Address> result) {
                    response.setValue(result);
                }
            });
        }
        return response;
    }

    public MutableLiveData<com.sydevan.me.data.model.Result<Address>> editAddress(String addressId, double latitude,
                                                                       double longitude, String address,
                                                                       String house, String name,
                                                                       String building, String flat,
                                                                       String floor, String landmark,
                                                                       String comment, boolean isDefault) {

        MutableLiveData<com.sydevan.me.data.model.Result<Address>> response = new MutableLiveData<>();

        // The request carries every field but isDefault; the server's Result is set as the value
        // in the callback.
        ApiCall<BaseResponse<Address>> apiCall = getDataManager().getApiManager().editSavedAddress(new EditAddressRequest(addressId,
                latitude,
                longitude,
                address,
                house,
                name,
                building,
                flat,
                floor,
                landmark,
                comment));
        apiCall.enqueue(new NetworkCallback<Address>() {
            @Override
            public void onResponse(com.sydevan.me.data.model.Result<Address> result) {
                response.setValue(result);
            }
        });
        return response;
    }

    public SavedAddress getSavedAddress() {
        return dataManager.getPreferences().getSelectedAddress();
    }

    /**
     * Registers the chosen store as an address and, on success, saves it as the selected address
     * with the given delivery type and current time; the Result is set whether or not it
     * succeeded.
     */
    public MutableLiveData<com.sydevan.me.data.model.Result<Address>> registerStoreAddress(Store selectedStore, int deliveryType) {

        MutableLiveData<com.sydevan.me.data.model.Result<Address>> response = new MutableLiveData<>();

        ApiCall<BaseResponse<Address>> call = dataManager.getApiManager().registerStore(
                new StoreRegisterRequest(selectedStore.getStoreId(),
                selectedStore.getAddressType(),
                selectedStore.getAddressSubType(),
                selectedStore.getAreaId(),
                "DEFAULT"));
        call.enqueue(new NetworkCallback<Address>() {
            @Override
            public void onResponse(com.sydevan.me.data.model.Result<Address> result) {
                if (result.isSuccessful()) {
                    SavedAddress savedAddress = dataManager.getPreferences().getSelectedAddress();

                    // With a saved address that has a store, the store's id is replaced by the id
                    // returned; a saved address with no store keeps none and only gets the new
                    // type and time.
                    if (savedAddress != null) {
                        Store store = savedAddress.getStore();
                        if (store != null) {
                            store.setId(result.getData().getId());
                            savedAddress.setStore(store);
                        }
                    } else {
                        // Without a saved address a new one is built around selectedStore, which
                        // is given the returned id.
                        savedAddress = new SavedAddress();
                        selectedStore.setId(result.getData().getId());
                        savedAddress.setStore(selectedStore);
                    }

                    savedAddress.setDeliveryType(deliveryType);
                    savedAddress.setTime(System.currentTimeMillis());
                    dataManager.getPreferences().saveAddressIfPresent(savedAddress);
                }
                response.setValue(result);
            }
        });
        return response;
    }


    /**
     * Live list of the current country's stored addresses, read through observeAddresses with the
     * upper-cased country.
     */
    public LiveData<List<Address>> getRecentAddresses() {
        return dataManager.getDatabase().addressDao().observeAddresses(
                AppPreferences.getInstance().getCountry().toUpperCase());
    }

    /**
     * Needs a non-null oldCache, since its ETag and last-modified values go into the check request
     * and it is the fallback on every path.
     */
    public final void syncPickupLocations(MutableLiveData<com.sydevan.me.data.model.Result<List<PickupLocation>>> liveData,
                                          final LocationCacheEntry oldCache) {
        // Without a blob client, an app config or a blob base URL there is nothing to check
        // against, so the cached list is replied.
        if (dataManager.getApiManager().getBlobClient() == null ||
                dataManager.getConfigManager().getAppConfig() == null || dataManager.getConfigManager()
                        .getAppConfig().getData().getBlobBaseUrl() == null) {
            replyPickupLocations(liveData, oldCache);
            return;
        }

        // Conditional check for the header country using the SAS token from the config and the
        // cached ETag and last-modified values.
        ApiCall<Void> locations =
                dataManager.getApiManager().checkPickupLocationEtag(
                        dataManager.getPreferences().getHeaderCountry(),
                        dataManager.getConfigManager().getAppConfig()
                                .getData().getBlobBaseUrl().getSasToken(),
                        oldCache.getETag(),
                        oldCache.getLastModified());

        locations.enqueue(new ApiCallback<Void>() {
            @Override
            public void onResponse(ApiCall<Void> call, ApiResponse<Void> response) {
                // Only 200 means the list changed and starts a full load; any other code, such as
                // 304 Not Modified, replies the cached list.
                if (response.code() != 200) {
                    replyPickupLocations(liveData, oldCache);
                } else {
                    loadPickupLocations(liveData, oldCache);
                }
            }

            @Override
            public void onFailure(ApiCall<Void> call, Throwable t) {
                // The cache is replied before the error is logged, so a failure inside logging
                // cannot block the reply.
                replyPickupLocations(liveData, oldCache);
                try {
                    AnalyticsLogger.trackApiError(0, t.getMessage(), call.request().url().toString());
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
        });
    }

    public final void saveLocationCache(LocationCacheEntry cacheEntry) {
        // Inserts on the io scheduler and observes on the main thread; errors are only printed.
        Completable.fromAction(() -> dataManager.getDatabase().pickUpLocationDao().insert(cacheEntry)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    public final void replyPickupLocations(MutableLiveData<com.sydevan.me.data.model.Result<List<PickupLocation>>> liveData,
                                           final LocationCacheEntry oldCache) {
        // Wraps the cached list in a success Result; oldCache must not be null here.
        liveData.setValue(new com.sydevan.me.data.model.Result<>(oldCache.getPickupLocations()));
    }

    public final void replyNetworkError(MutableLiveData<com.sydevan.me.data.model.Result<List<PickupLocation>>> liveData,
                                        Throwable t) {
        FailureResponse response;
        // Timeouts, unknown hosts and refused connections become a NO_INTERNET failure with the
        // no-internet text.
        if (t instanceof SocketTimeoutException || t instanceof UnknownHostException || t instanceof ConnectException) {
            response = new FailureResponse(0,
                    ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.txt_no_internet),
                    FailureResponse.Status.NO_INTERNET, null, null, null, null);
            liveData.setValue(new com.sydevan.me.data.model.Result<>(null, response,
                    com.sydevan.me.data.model.Result.Status.FAILURE));
        } else {
            // Any other throwable, or null, becomes UNKNOWN_ERROR with the generic error text;
            // both branches use code 0 and no data.
            response = new FailureResponse(0,
                    ResourceProvider.Companion.getInstance(App.getInstance())
                            .getString(R.string.txt_something_went_wrong),
                    FailureResponse.Status.UNKNOWN_ERROR, null, null, null, null);
            liveData.setValue(new com.sydevan.me.data.model.Result<>(null, response,
                    com.sydevan.me.data.model.Result.Status.FAILURE));
        }
    }

    public final void replyPickupOrError(MutableLiveData<com.sydevan.me.data.model.Result<List<PickupLocation>>> liveData,
                                         LocationCacheEntry oldCache,
                                         Throwable t) {
        // A cache, even a stale one, always wins over an error, so a failure is shown only when
        // nothing was ever cached.
        if (oldCache != null) {
            replyPickupLocations(liveData, oldCache);
        } else {
            replyNetworkError(liveData, t);
        }
    }

    /**
     * Returns a new LiveData for pickup results and rewires the mediator to the cache entry of the
     * current upper-cased country.
     */
    public MutableLiveData<com.sydevan.me.data.model.Result<List<PickupLocation>>> observePickupLocations() {
        MutableLiveData<com.sydevan.me.data.model.Result<List<PickupLocation>>> liveData = new MutableLiveData<>();
        if (cachedLocation != null) {
            // Removing the earlier source stops its changes from reaching the mediator, so
            // LiveData returned by an earlier call is no longer updated.
            pickupLocations.removeSource(cachedLocation);
        }
        cachedLocation = dataManager.getDatabase().pickUpLocationDao()
                .observeByCountry(AppPreferences.getInstance().getCountry().toUpperCase());
        // A stored entry starts the ETag check against it; no entry starts a full load with a null
        // cache, whose failures end in an error Result.
        pickupLocations.addSource(cachedLocation, locationCacheEntry -> {
            if (locationCacheEntry != null)
                syncPickupLocations(liveData, locationCacheEntry);
            else
                loadPickupLocations(liveData, locationCacheEntry);
        });
        // A MediatorLiveData observes its sources only while it has an active observer, so this
        // empty forever observer keeps the cache source feeding the callbacks above.
        pickupLocations.observeForever(locationCacheEntry -> {
        });

        return liveData;
    }

    /**
     * Looks up, on the io scheduler, the stored home widgets for the language home id and posts
     * the media of the first one whose type matches widgetName in any case.
     */
    public MutableLiveData<Event<List<Medium>>> getLocationHomeWidget(String widgetName) {
        MutableLiveData<Event<List<Medium>>> liveData = new MutableLiveData<>();
        Completable.fromAction(() -> {
            List<HomeWidgets> widgets = dataManager.getDatabase().homeWidgetDao()
                    .getWidgets(dataManager.getPreferences().getLangHomeId());
            // With no widgets or no match no value is ever posted, so observers of the returned
            // LiveData receive nothing.
            if (widgets != null && widgets.size() > 0) {
                for (HomeWidgets homeWidgets : widgets) {
                    if (homeWidgets.getWidget().getWidgetType().equalsIgnoreCase(widgetName)) {
                        liveData.postValue(new Event<>(homeWidgets.getWidget().getMedia()));
                        break;
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, Throwable::printStackTrace);

        return liveData;
    }

    public String getSelectedLocationId() {
        // Returns the building-name helper text preference.
        return dataManager.getPreferences().getBuildingNameHelperText();
    }

    /**
     * The four overrides return the cart-drop dialog texts stored in preferences; the title one
     * reads getCartDropTitle.
     */
    @Override
    public String getCartDropYesButtonTxt() {
        return dataManager.getPreferences().getCartDropYesButtonTxt();
    }

    @Override
    public String getCartDropNoButtonTxt() {
        return dataManager.getPreferences().getCartDropNoButtonTxt();
    }

    @Override
    public String getCartDropTittle() {
        return dataManager.getPreferences().getCartDropTitle();
    }

    @Override
    public String getCartDropMessage() {
        return dataManager.getPreferences().getCartDropMessage();
    }

    @Override
    public AppComponent getDataManager() {
        return dataManager;
    }
}
