/*
 * View model for choosing and registering the active order address, with helpers for cart items,
 * orders, promo checks and analytics events. It reads and writes through the injected component:
 * preferences hold the selected SavedAddress, the database holds saved addresses, pending orders,
 * menu and products, and the API manager performs remote registration and lookups. Most methods
 * return a LiveData at once and fill it later from a network callback or an io-thread task, so
 * observers must not expect a value on return. Registration callbacks write the selection to
 * preferences before posting, so observers already see the stored selection. Vicinity checks go
 * into a disposable group that cancelLocationRequest tears down and replaces.
 */
package app.base.core.shared.common.classes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.AddressSubType;
import com.sydevan.me.data.model.AddressTypeConfig;
import com.sydevan.me.data.model.BaseResponse;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.ServerDateTime;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.StoreRegisterRequest;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.geocoder.GeoCoderAddress;
import com.sydevan.me.data.model.geocoder.Location;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.data.model.marketing_consent.MarketingConsentResponse;
import com.sydevan.me.data.model.marketing_consent.MarketingConsentStatus;
import com.sydevan.me.data.model.order.OrderListModel;
import com.sydevan.me.data.requestmodel.RegisterAddressRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import lib.shared.SchedulerProvider;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

public class AddressViewModel extends BaseViewModel {

    /**
     * Subscription that filters the latest geocoder response; geocodeLocation disposes a
     * still-active one before starting a new one, so a newer response cancels filtering still
     * running for an older one.
     */
    public Disposable locationDisposable;
    /**
     * Menu items gathered by loadCartItems, rebuilt in sorted order on every menu emission;
     * LinkedHashSet keeps insertion order and skips elements equal to ones already present.
     */
    public Set<CartItemModel> cartItems = new LinkedHashSet<>();
    /**
     * Subset of cartItems whose product id matches one of the ids passed to loadCartItems, ordered
     * by the requested ids; cleared on each menu emission.
     */
    public Set<CartItemModel> selectedItems = new LinkedHashSet<>();

    /**
     * Holds vicinity-check subscriptions; cancelLocationRequest disposes this group and assigns a
     * new one, so later checks are added to the fresh group.
     */
    public SubscriptionGroup disposables = new SubscriptionGroup();

    /**
     * The same component handed to the superclass, used for preferences, database, API manager and
     * cart manager throughout.
     */
    public AppComponent dataManager;

    public AddressViewModel(AppComponent appComponent) {
        super(appComponent);
        dataManager = appComponent;
    }

    public void trackShare() {
        AnalyticsLogger.trackOrderHistoryNavigationMenu();
    }

    /**
     * Hands the caller's LiveData to preferences as the country listener; this method posts no
     * value itself.
     */
    public void fetchAddressCode(MutableLiveData<String> serverAddressCode) {
        dataManager.getPreferences().setCountryListener(serverAddressCode);

    }

    public void trackAddressSelected(SavedAddress savedAddress) {
        AnalyticsLogger.trackPreselectedOrderMode(savedAddress);
    }

    /**
     * Runs on the io scheduler: the pending order is updated first and then read back, so
     * processOrderInfo sees the updated row. Errors are only printed and nothing is returned to
     * the caller.
     */
    public void reorderPastOrder(String pastOrder, String deliveryType) {
        AsyncTask2.fromAction(() -> {
            dataManager.getDatabase().pendingOrderDao().updateOrder(pastOrder);
            processOrderInfo(dataManager.getDatabase().pendingOrderDao().getOrder(pastOrder).getOrderInfo(), deliveryType);
        }).subscribeOn(SchedulerProvider.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace);


    }


    public void trackOrderEvent(String trackEvent, String searchQuery) {
        // Forwards the event and query; the other three arguments are fixed to null, 0 and null.
        AnalyticsLogger.trackScanQr(trackEvent, null, searchQuery, 0,null);
    }

    public void trackItemEvent(int itemId,String itemName,int itemPrice,String categoryName) {
        // Id and price are sent as decimal strings, so 12 and 250 become "12" and "250".
        AnalyticsLogger.buildPromotionItems(String.valueOf(itemId),itemName,String.valueOf(itemPrice),categoryName);
    }

    public void sendDeliveryAddress(SavedAddress savedAddress, String deliveryType) {
    // Adds the country from preferences to the address and delivery type being tracked.
    AnalyticsTracker.trackAddress(savedAddress,dataManager.getPreferences().getCountry(), deliveryType);
    }

    public void trackHomeBanners(List<CartItemModel> banners, HomeJsonData homeData) {
        // The currency comes from the cart manager at call time.
        AnalyticsLogger.trackHomeItemList(banners, homeData, dataManager.getCartManager().getCurrency());
    }

    public void trackCheckoutStart() {
        AnalyticsLogger.trackTenNavigationMenu();
    }

    /**
     * Sends a delivery registration and returns the caller's LiveData immediately; the result is
     * posted later from the callback. The request uses fixed type values "DELIVERY", "DELIVERY"
     * and "DEFAULT", and the label is taken from the saved address when it has one.
     */
    public ResultLiveData<Result<Address>> registerDeliveryAddress(ResultLiveData<Result<Address>> addressResponse, SavedAddress savedAddress, double ongoingOrder, double addressChange, String phoneNumber, String street, String storeName, String building, String floor, String notice, String instructions) {
        // Falls back to an empty label when the saved address or its inner address is null.
        String label = savedAddress != null && savedAddress.getAddress() != null ? savedAddress.getAddress().getLabel() : "";
        RegisterAddressRequest registerAddressRequest = new RegisterAddressRequest(ongoingOrder, addressChange, phoneNumber, street, storeName, building, "DELIVERY", "DELIVERY", "DEFAULT", label, floor, notice, instructions);


        // When a SavedAddress is given, that same object is filled in on success, so the caller's
        // instance is changed too.
        SavedAddress addressToSave = savedAddress != null ? savedAddress : new SavedAddress();
        AppComponent.getInstance().getApiManager().registerAddress(registerAddressRequest).enqueue(new NetworkCallback<Address>() {
            @Override
            public void onResponse(Result<Address> addressResponseResult) {
                // On success the server's address becomes the selection with delivery type 2 and
                // the current time; it is also stored in the database only when user info is
                // present in preferences.
                if (addressResponseResult.isSuccessful()) {
                    addressToSave.setAddress(addressResponseResult.getData());
                    addressToSave.setDeliveryType(2);
                    addressToSave.setTime(System.currentTimeMillis());
                    dataManager.getPreferences().saveAddressIfPresent(addressToSave);
                    if (dataManager.getPreferences().isUserInfoPresent()) {
                        saveAddressToDb(addressResponseResult.getData());
                    }
                } else {
                    // On failure null is handed to the same save call, as in every registration
                    // callback in this class.
                    dataManager.getPreferences().saveAddressIfPresent(null);
                }

                // Posted on both success and failure, and only after preferences were updated.
                addressResponse.postValue(addressResponseResult);
            }
        });
        return addressResponse;
    }

    public void trackCheckoutView() {
        AnalyticsLogger.trackPayment();
    }

    /**
     * Registers the store with delivery type "QR" when clearSaved is true and "DEFAULT" otherwise,
     * and returns a new LiveData that the callback fills.
     */
    public ResultLiveData<Result<Address>> registerStoreAddress(boolean clearSaved, Store mStore) {
        ResultLiveData<Result<Address>> addressResponse = new ResultLiveData<>();
        String deliveryType = clearSaved ? "QR" : "DEFAULT";
        StoreRegisterRequest storeRegisterRequest = new StoreRegisterRequest(mStore.getStoreId(), mStore.getAddressType(), mStore.getAddressSubType(), mStore.getAreaId(), deliveryType);
        dataManager.getApiManager().registerStore(storeRegisterRequest).enqueue(new NetworkCallback<Address>() {
            @Override
            public void onResponse(Result<Address> addressResponseResult) {
                if (addressResponseResult.isSuccessful()) {
                    // If a selection already exists, only its store, when it has one, receives the
                    // new address id; mStore is left unused. A selection without a store keeps its
                    // content and only gets a new time.
                    SavedAddress savedAddress = dataManager.getPreferences().getSelectedAddress();
                    if (savedAddress != null) {
                        Store store = savedAddress.getStore();
                        if (store != null) {
                            store.setId(addressResponseResult.getData().getAddressId());
                            savedAddress.setStore(store);
                        }
                    } else {
                        // With no selection, mStore is stamped with the returned address id and
                        // wrapped in a new selection of delivery type 1.
                        savedAddress = new SavedAddress();
                        mStore.setId(addressResponseResult.getData().getAddressId());
                        savedAddress.setStore(mStore);
                        savedAddress.setDeliveryType(1);
                    }

                    // Timestamp is refreshed on both branches before saving.
                    savedAddress.setTime(System.currentTimeMillis());

                    dataManager.getPreferences().saveAddressIfPresent(savedAddress);
                } else {
                    dataManager.getPreferences().saveAddressIfPresent(null);
                }
                addressResponse.postValue(addressResponseResult);
            }
        });
        return addressResponse;
    }

    public void trackScreenView() {
        AnalyticsLogger.trackConfirmLocationSuccess();
    }


    /**
     * Same flow as registerStoreAddress but always with "DEFAULT", posting into the caller's
     * LiveData and returning nothing; a new selection also gets its delivery type from the store's
     * address type.
     */
    public void registerStoreAddressDefault(ResultLiveData<Result<Address>> addressResponse, Store mStore) {
        StoreRegisterRequest storeRegisterRequest = new StoreRegisterRequest(mStore.getStoreId(), mStore.getAddressType(), mStore.getAddressSubType(), mStore.getAreaId(), "DEFAULT");
        dataManager.getApiManager().registerStore(storeRegisterRequest).enqueue(new NetworkCallback<Address>() {
            @Override
            public void onResponse(Result<Address> addressResponseResult) {
                if (addressResponseResult.isSuccessful()) {
                    SavedAddress savedAddress = dataManager.getPreferences().getSelectedAddress();
                    if (savedAddress != null) {
                        Store store = savedAddress.getStore();
                        if (store != null) {
                            store.setId(addressResponseResult.getData().getAddressId());
                            savedAddress.setStore(store);
                        }
                    } else {
                        savedAddress = new SavedAddress();
                        mStore.setId(addressResponseResult.getData().getAddressId());
                        savedAddress.setStore(mStore);
                        // PICKUP maps to 1, DINEIN to 4 and DRIVETHRU to 5; any other type leaves
                        // the delivery type unset by this code, and a null type makes the string
                        // switch throw NullPointerException.
                        switch (mStore.getAddressType()) {
                            case "PICKUP":
                                savedAddress.setDeliveryType(1);
                                break;
                            case "DINEIN":
                                savedAddress.setDeliveryType(4);
                                break;
                            case "DRIVETHRU":
                                savedAddress.setDeliveryType(5);
                                break;
                        }
                    }


                    savedAddress.setTime(System.currentTimeMillis());

                    dataManager.getPreferences().saveAddressIfPresent(savedAddress);

                } else {
                    dataManager.getPreferences().saveAddressIfPresent(null);
                }
                addressResponse.postValue(addressResponseResult);
            }
        });
    }


    /**
     * Address shown time from preferences; checkLocationByVicinity passes it to hasExpired
     * together with the selection's time.
     */
    public int getLastLocationTime() {
        return dataManager.getPreferences().getAddressShownTime();
    }

    /**
     * On the io scheduler the given address is changed in place, status 1, current time and
     * upper-cased country code, then inserted; failures are only printed.
     */
    public final void saveAddressToDb(Address address) {
        AsyncTask2.fromAction(() -> {
            address.setStatus(1);
            address.setTimestamp(System.currentTimeMillis());
            address.setCountryCode(AppPreferences.getInstance().getCountry().toUpperCase());
            dataManager.getDatabase().addressDao().insert(address);
        }).subscribeOn(SchedulerProvider.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Builds the query as "lat,lng" from String.valueOf, e.g. 25.2 and 55.3 give "25.2,55.3", in
     * the preferred language. Only a non-empty result list leads to a posted value; a failure or
     * empty response leaves the LiveData without any value.
     */
    public ResultLiveData<GeocodeResult> geocodeLocation(double latitude, double longitude) {
        ResultLiveData<GeocodeResult> geocodeResultLiveData = new ResultLiveData<>();
        dataManager.getApiManager().getAddressFromLatLng(String.format("%s,%s", String.valueOf(latitude), String.valueOf(longitude)), dataManager.getPreferences().getLanguage()).enqueue(new ApiCallback<GeoCoderAddress>() {
            @Override
            public void onFailure(ApiCall<GeoCoderAddress> call, Throwable t) {
                // Any exception raised while logging the failure is reported to the error logger
                // instead of escaping the callback.
                try {
                    AnalyticsLogger.trackApiError(0, t.getMessage(), call.request().url().toString());
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }

            @Override
            public void onResponse(ApiCall<GeoCoderAddress> call, ApiResponse<GeoCoderAddress> response) {
                if (response.body() != null && response.body().getResults() != null && response.body().getResults().size() > 0) {
                    List<com.sydevan.me.data.model.geocoder.Result> filtered = new ArrayList<>();
                    if (locationDisposable != null && !locationDisposable.isDisposed()) {
                        locationDisposable.dispose();
                    }
                    // Keeps only results whose types pass hasValidType, collected into one list on
                    // the io scheduler.
                    locationDisposable = Observable.fromIterable(response.body().getResults())
                            .filter(result -> ErrorLogger.hasValidType(result.getTypes())
                            ).toList()
                            .subscribeOn(SchedulerProvider.io())
                            .subscribe(result -> {
                                        filtered.addAll(result);
                                        // If no result passes the filter, the first raw result is
                                        // used, so filtered is never empty and get(0) below always
                                        // has an element.
                                        if (filtered.size() == 0) {
                                            filtered.add(response.body().getResults().get(0));
                                        }
                                        geocodeResultLiveData.postValue(new GeocodeResult(
                                                ErrorLogger.formatAddress(ErrorLogger.joinAddressParts(filtered).toString(), filtered.get(0)).toString(),
                                                getShortName(filtered)));
                                    }
                                    , Throwable::printStackTrace);
                }
            }
        });

        return geocodeResultLiveData;
    }

    /**
     * Replaces the selection with one holding only the confirmed location, delivery type 3 and the
     * current time.
     */
    public void saveConfirmedLocation(Location location) {
        SavedAddress savedAddress = new SavedAddress();
        savedAddress.setConfirmedLocation(location);
        savedAddress.setDeliveryType(3);
        savedAddress.setTime(System.currentTimeMillis());
        dataManager.getPreferences().saveAddressIfPresent(savedAddress);

    }

    /**
     * Returns the base URL stored in preferences.
     */
    public String getSelectedSlot() {
        return dataManager.getPreferences().getBaseUrl();
    }

    public void trackMediumSelected(Medium medium, int adapterPosition) {
        AnalyticsLogger.trackPromotionSelect(medium, adapterPosition);
    }

    public LiveData<List<CartItemModel>> getCartItemsByIds(List<Integer> bannerItems) {
        // Live query scoped by the cart key, so it re-emits when those product rows change.
        return dataManager.getDatabase().productRepository().observeByIdList(bannerItems, AppPreferences.getInstance().buildCartKey());
    }

    public void setLocationServiceEnabled(boolean checked) {
        // Stored as the "don't ask again" preference; isGuestUser reads the same flag.
        dataManager.getPreferences().setDontAskAgain(checked);
    }

    public int getCartCount() {
        // Returns the stored country index from preferences.
        return dataManager.getPreferences().getStoredCountryIndex();
    }

    /**
     * Re-sends the current selection to the server: type 2 with an address goes through
     * registerDeliveryAddress, passing that address's latitude and longitude as the first two
     * numeric fields; types 1, 4 and 5 with a store go through registerStoreAddressDefault. Any
     * other case, including no selection or type 3, posts nothing and just returns the given
     * LiveData.
     */
    public ResultLiveData<Result<Address>> reloadSavedAddress(ResultLiveData<Result<Address>> addressResultLiveData) {
        SavedAddress savedAddress = dataManager.getPreferences().getSelectedAddress();
        if (savedAddress != null) {
            if (savedAddress.getDeliveryType() == 2 && savedAddress.getAddress() != null) {
                registerDeliveryAddress(addressResultLiveData, savedAddress, savedAddress.getAddress().getLatitude(), savedAddress.getAddress().getLongitude(), savedAddress.getAddress().getPhoneNumber(), savedAddress.getAddress().getStreet(), savedAddress.getAddress().getStoreName(), savedAddress.getAddress().getBuilding(), savedAddress.getAddress().getFloor(), savedAddress.getAddress().getNotice(), savedAddress.getAddress().getInstructions());
            } else if ((savedAddress.getDeliveryType() == 1 || savedAddress.getDeliveryType() == 4 || savedAddress.getDeliveryType() == 5) && savedAddress.getStore() != null) {
                registerStoreAddressDefault(addressResultLiveData, savedAddress.getStore());
            }
        }
        return addressResultLiveData;

    }

    /**
     * Each non-null menu emission clears both sets, gathers the items of categories whose status
     * is "0" ignoring case, sorts them by the cart manager's category and item order, pushes the
     * sorted list to a new CartStore, and then picks the requested items. The value is set on the
     * main thread after the stream completes.
     */
    public ResultLiveData<List<CartItemModel>> loadCartItems(final List<Integer> itemIds) {
        ResultLiveData<List<CartItemModel>> cartItemModelLiveData = new ResultLiveData<>();
        cartItemModelLiveData.addSource(dataManager.getDatabase().menuDao().observeMenu(AppPreferences.getInstance().buildMenuKey()), (EventObserver<ItemsResponse>) items -> {
            if (items != null) {
                cartItems.clear();
                selectedItems.clear();
                Observable.fromIterable(items.getCategories())
                        .filter(category -> category.getCategory().getStatus().equalsIgnoreCase("0")).map(MenuCategory::getItems)
                        .subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(cartItems::addAll, Throwable::printStackTrace, () -> {
                            List<CartItemModel> sortedItems = new ItemSorter().sort(new ArrayList<>(cartItems), dataManager.getCartManager().getCategoryOrder(), dataManager.getCartManager().getItemOrder());
                            new CartStore().update(sortedItems);
                            cartItems.clear();
                            cartItems.addAll(sortedItems);
                            // Outer loop over requested ids keeps their order: ids [5, 3] against
                            // sorted items [3, 5, 7] give [item 5, item 3]; a repeated id adds
                            // nothing new to the set.
                            for (Integer itemId : itemIds) {
                                for (CartItemModel cartItem : cartItems) {
                                    if (cartItem.getProduct().getId() == itemId) {
                                        selectedItems.add(cartItem);
                                    }
                                }
                            }
                            // A copy is delivered so later clears of selectedItems do not alter
                            // the posted list.
                            cartItemModelLiveData.setValue(new ArrayList<>(selectedItems));
                        });
            }


        });


        return cartItemModelLiveData;
    }

    public void trackSearch(String cartId1, String cartId2) {
        AnalyticsLogger.trackOrderTrackWithId(cartId1, cartId2);
    }

    public String getCountryCode() {
        // Returns the image base URL stored in preferences.
        return AppPreferences.getInstance().getImageBaseUrl();
    }

    public void updateLastVisitTime() {
        // isBannerTimePast24Hours compares against this stored time.
        dataManager.getPreferences().setBannerShownTime(System.currentTimeMillis());
    }

    public ResultLiveData<Event<Medium>> getMediumEvents() {
        return dataManager.getCartManager().getMediumEvent();
    }

    public void trackCoordinates(double key2, double key) {
        // Coordinates are forwarded in the order given.
        AnalyticsTracker.trackLocation(key2, key);
    }

    public LiveData<MenuItem> getOrderStatusLiveData() {
        // Observes the home record for the language-specific home id in preferences.
        return dataManager.getDatabase().homeDao().observe(AppPreferences.getInstance().getLangHomeId());
    }

    /**
     * Every result, successful or not, is posted unchanged.
     */
    public ResultLiveData<Result<MarketingConsentResponse>> submitMarketingConsent(MarketingConsentStatus status) {
        ResultLiveData<Result<MarketingConsentResponse>> updateConsentResponseLiveData = new ResultLiveData<>();
        dataManager.getApiManager().updateMarketingConsentStatus(status).enqueue(new NetworkCallback<MarketingConsentResponse>() {
            @Override
            public void onResponse(Result<MarketingConsentResponse> marketingResult) {
                updateConsentResponseLiveData.postValue(marketingResult);
            }
        });
        return updateConsentResponseLiveData;
    }

    public String getCurrentAddressLabel() {
        // Returns the language preference.
        return dataManager.getPreferences().getLanguage();
    }

    /**
     * Posts only when the failure response carries code 400; success or any other failure leaves
     * the LiveData empty.
     */
    public ResultLiveData<FailureResponse> requestPromoCheck(String promoCode) {
        ResultLiveData<FailureResponse> promoSubmitResponse = new ResultLiveData<>();
        dataManager.getApiManager().checkPromoCode(promoCode).enqueue(new NetworkCallback<Void>() {
            @Override
            public void onResponse(Result<Void> boolResponse) {
                if (boolResponse.getFailureResponse() != null && boolResponse.getFailureResponse().getCode() == 400) {
                    promoSubmitResponse.postValue(boolResponse.getFailureResponse());
                }
            }
        });
        return promoSubmitResponse;
    }

    /**
     * On the io scheduler, loads the order with the given id, or the latest pending order when
     * StringUtils reports the id empty. Nothing is posted when no order is found; a found order is
     * wrapped in a one-shot Event.
     */
    public ResultLiveData<Event<PendingOrderUIDTO>> fetchPendingOrder(String orderId) {
        ResultLiveData<Event<PendingOrderUIDTO>> onDataLoaded = new ResultLiveData<>();
        AsyncTask2.fromAction(() -> {
            PendingOrderUIDTO pendingOrderUIDTO;
            if (!StringUtils.isEmpty(orderId)) {
                pendingOrderUIDTO = AppComponent.getInstance().getDatabase().pendingOrderDao().getOrder(orderId);
            } else {
                pendingOrderUIDTO = AppComponent.getInstance().getDatabase().pendingOrderDao().getLatestOrder();
            }
            if (pendingOrderUIDTO != null) {
                onDataLoaded.postValue(new Event<>(pendingOrderUIDTO));
            }
        }).subscribeOn(SchedulerProvider.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
        return onDataLoaded;
    }

    public ResultLiveData<Result<OrderListModel>> fetchPreviousOrders() {
        ResultLiveData<Result<OrderListModel>> resultLiveData = new ResultLiveData<>();
        // Requests with arguments 1, 0 and "reorder"; successful results go through
        // getDefaultProduct, failures are posted directly.
        dataManager.getApiManager().getOrderFeedbackList(1, 0, "reorder").enqueue(new NetworkCallback<OrderListModel>() {
            @Override
            public void onResponse(Result<OrderListModel> infoResult) {
                if (infoResult.isSuccessful()) {
                    getDefaultProduct(infoResult, resultLiveData);
                } else {
                    resultLiveData.postValue(infoResult);
                }
            }
        });
        return resultLiveData;
    }

    /**
     * One-time lookup on the io scheduler with the current cart key; a missing item posts nothing.
     */
    public LiveData<Event<CartItemModel>> getCartItemEvent(int i) {
        ResultLiveData<Event<CartItemModel>> cartItemModelResultLiveData = new ResultLiveData<>();
        AsyncTask2.fromAction(() -> {
            CartItemModel cartItem = dataManager.getDatabase().productRepository().getCartItem(i, dataManager.getPreferences().buildCartKey());
            if (cartItem != null) {
                cartItemModelResultLiveData.postValue(new Event<>(cartItem));
            }
        }).subscribeOn(SchedulerProvider.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
        return cartItemModelResultLiveData;
    }

    public LiveData<CartItemModel> getCartItemLive(int uuid) {
        return dataManager.getDatabase().productRepository().observeCartItem(uuid, dataManager.getPreferences().buildCartKey());
    }

    public SavedAddress getSavedAddress() {
        return dataManager.getPreferences().getSelectedAddress();
    }

    public UserModel getCurrentUser() {
        return dataManager.getPreferences().getUserModel();
    }

    public void fetchServerTime(Consumer<ApiResponse<BaseResponse<ServerDateTime>>> onNext, Consumer<? super Throwable> onError) {
        // Subscribes on io, resubscribes up to 3 more times after errors, and calls the consumers
        // on the main thread; the subscription is not stored, so cancelLocationRequest does not
        // stop it.
        ApiManager.getInstance().getServerUtcTime().subscribeOn(SchedulerProvider.io()).retry(3L).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError);
    }

    public ResultLiveData<Result<Store>> fetchStores(String lat, boolean isNavLink, String type) {
        ResultLiveData<Result<Store>> stores = new ResultLiveData<>();
        // Every result is posted unchanged.
        dataManager.getApiManager().getStore(lat, isNavLink, type).enqueue(new NetworkCallback<Store>() {
            @Override
            public void onResponse(Result<Store> data) {
                stores.postValue(data);
            }
        });
        return stores;
    }

    public long getLastAddressSaveTime() {
        // Returns the current time offset from preferences.
        return dataManager.getPreferences().getCurrentTimeOffset();
    }


    public boolean hasDeliveryAddress() {
        // Returns whether user info is present in preferences.
        return dataManager.getPreferences().isUserInfoPresent();
    }

    public boolean isUserLoggedIn() {
        // Returns the home address-mode visibility flag from preferences.
        return dataManager.getPreferences().isAddressModeVisibleHome();
    }

    /**
     * Finds a DINEIN config that also lists a DINEIN sub type and returns that config's enable
     * flag; with no such pair it returns true. A DINEIN config whose sub types lack DINEIN is
     * skipped, giving true unless another matching config follows.
     */
    public boolean isDineInEnabled() {
        List<AddressTypeConfig> configs = dataManager.getPreferences().getAddressTypes();
        for (AddressTypeConfig config : configs) {
            if (config.getType().equals("DINEIN")) {
                for (AddressSubType subType : config.getSubType()) {
                    if ("DINEIN".equals(subType.getType())) {
                        return config.isEnable();
                    }
                }
            }
        }
        return true;
    }

    public boolean isGuestUser() {
        // Returns the "don't ask again" flag that setLocationServiceEnabled stores.
        return dataManager.getPreferences().isDontAskAgain();
    }

    /**
     * Same rule as isDineInEnabled, applied to DRIVETHRU: true unless a DRIVETHRU config with a
     * DRIVETHRU sub type says otherwise.
     */
    public boolean isDriveThruEnabled() {
        List<AddressTypeConfig> configs = dataManager.getPreferences().getAddressTypes();
        for (AddressTypeConfig config : configs) {
            if (config.getType().equals("DRIVETHRU")) {
                for (AddressSubType subType : config.getSubType()) {
                    if ("DRIVETHRU".equals(subType.getType())) {
                        return config.isEnable();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns whatever preferences report for the given flag, or false when the component is
     * absent.
     */
    public boolean setLocationEnabled(boolean isEnabled) {
        if (dataManager != null) {
            return dataManager.getPreferences().isNotificationEnabled(isEnabled);
        }
        return false;
    }

    /**
     * When the selection is a type 2 address whose id equals areaId ignoring case, the saved
     * selection is cleared and true is returned; any other case leaves preferences untouched and
     * returns false.
     */
    public boolean isAddressDeliverable(String areaId) {
        SavedAddress savedAddress = dataManager.getPreferences().getSelectedAddress();
        if (savedAddress != null && savedAddress.getDeliveryType() == 2 && savedAddress.getAddress() != null && savedAddress.getAddress().getAddressId().equalsIgnoreCase(areaId)) {
            dataManager.getPreferences().clearSavedAddress();
            return true;
        }
        return false;
    }

    public boolean hasCartItems() {
        // True only for a non-null, non-empty multi-profile list.
        return dataManager.getPreferences().getMultiProfileData() != null && dataManager.getPreferences().getMultiProfileData().size() > 0;
    }

    @Override
    public AppComponent getDataManager() {
        return dataManager;
    }

    public ResultLiveData<Event<String>> getOrderNotice() {
        return dataManager.getCartManager().getOrderNotice();
    }

    public boolean isDeliveryBlocked() {
        // True when user info is present and the guest status is 0.
        return dataManager.getPreferences().isUserInfoPresent() && dataManager.getPreferences().getGuestStatus() == 0;
    }

    /**
     * Runs only when there is no selection or its time has expired against getLastLocationTime;
     * otherwise the returned LiveData never receives a value. Saved addresses for the upper-cased
     * country are filtered to those within the preference vicinity of the given location, and the
     * first match, or null, is posted.
     */
    public ResultLiveData<Address> checkLocationByVicinity(android.location.Location location) {
        ResultLiveData<Address> liveData = new ResultLiveData<>();
        SavedAddress savedAddress = dataManager.getPreferences().getSelectedAddress();

        if (savedAddress == null || ActivityUtils.hasExpired(savedAddress.getTime(), getLastLocationTime())) {

            // Only this outer subscription joins the group; the inner filtering subscription is
            // not added.
            Disposable disposable = Single.fromCallable(() -> dataManager.getDatabase().addressDao().getAddresses(AppPreferences.getInstance().getCountry().toUpperCase()))
                    .subscribeOn(SchedulerProvider.io())
                    .subscribe(addresses -> {
                        if (addresses != null && addresses.size() > 0) {
                            Observable.fromIterable(addresses)
                                    .filter(result -> ActivityUtils.isWithinRadius(result.getLatitude(), result.getLongitude(),
                                            location.getLatitude(),
                                            location.getLongitude(),
                                            dataManager.getPreferences().getLocationVicinity()))
                                    .toList()
                                    .subscribeOn(SchedulerProvider.io())
                                    .subscribe(filterAddresses -> {
                                        if (filterAddresses != null && filterAddresses.size() > 0) {
                                            // The match is saved before it is posted, so observers
                                            // see it already stored as the selection.
                                            saveDeliveryAddress(filterAddresses.get(0));
                                            liveData.postValue(filterAddresses.get(0));
                                        } else {
                                            liveData.postValue(null);
                                        }
                                    }, throwable1 -> {
                                        AppLogger.log("HomeRepo", "checkLocationByVicinity: " + throwable1);
                                        liveData.postValue(null);
                                    });
                        } else {
                        // Null is posted for an empty or missing list, a failed read and a failed
                        // filter alike.
                        liveData.postValue(null);
                        }
                    }, throwable -> {
                        AppLogger.log("HomeRepo", "checkLocationByVicinity: " + throwable);
                        liveData.postValue(null);
                    });
            disposables.add(disposable);
        }
        return liveData;
    }


    @Override
    public boolean isBannerTimePast24Hours() {
        // Compares the stored banner time against 24 with the same expiry helper used for the
        // address check.
        return ActivityUtils.hasExpired(dataManager.getPreferences().getBannerShownTime(), 24);
    }

    public void clearSavedAddress() {
        dataManager.getPreferences().clearSavedAddress();
    }

    public void resetSession() {
        // Delegates to preferences to sync saved instructions.
        dataManager.getPreferences().syncSavedInstructions();
    }

    /**
     * Disposes pending vicinity checks and starts a new group, so checks begun after this call can
     * still be collected and cancelled.
     */
    public void cancelLocationRequest() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
        disposables = new SubscriptionGroup();
    }

    public void trackLaunch() {
        AnalyticsLogger.trackHomeNavigationMenuClosed();
    }

    public void trackBack() {
        AnalyticsLogger.trackHomeNavigationMenuOpened();
    }

    public void trackOrderView() {
        AnalyticsLogger.trackFaqNavigationMenu();
    }

    public void trackPayment() {
        AnalyticsLogger.trackNavigationMenu();
    }

    /**
     * Restores cart progress from the order info, then logs purchase and order analytics with the
     * cart currency; it runs on the caller's thread, which is the io scheduler when reached from
     * reorderPastOrder.
     */
    public final void processOrderInfo(OrderInfo orderInfo, String deliveryType) {
        CartProgress.restore(orderInfo, dataManager.getCartManager().getCurrency());
        AnalyticsLogger.trackPurchase(orderInfo, dataManager.getCartManager().getCurrency(), deliveryType);
        AnalyticsTracker.trackOrder(orderInfo,dataManager.getCartManager().getCurrency());
    }

    public void trackMenuOpen() {
        AnalyticsLogger.trackMenuOpen();
    }

    public void trackFilter(String activity, String categoryName, String categoryId, String previousActivity) {
        // Forwards all four arguments unchanged and in order to the analytics logger.
        AnalyticsLogger.trackAccountDeletion(activity, categoryName, categoryId, previousActivity);
    }

    public void trackCart() {
        AnalyticsLogger.trackCart();
    }

    public void trackReviewOpen() {
        AnalyticsLogger.trackReviewOpen();
    }

    public void trackStartup() {
        AnalyticsLogger.trackStartup();
    }

    public void trackAppOpen() {
        AnalyticsLogger.trackAppOpen();
    }

    public void trackCoupon(String couponCode1) {
        // Forwards the coupon code as given.
        AnalyticsLogger.trackCouponApply(couponCode1);
    }

    public void trackPromo(String promoCode) {
        // Forwards the promo code to the payment method click event.
        AnalyticsLogger.trackPaymentMethodClick(promoCode);
    }

    public void trackHomeOpen() {
        AnalyticsLogger.trackHomeOpen();
    }

    /**
     * Does nothing without the component; otherwise sends the current selection, country, shared
     * text and language.
     */
    public void shareLocation(String sharedAddr) {
        if (dataManager!=null) {
            AnalyticsTracker.trackLocationShare(getSavedAddress(), dataManager.getPreferences().getCountry(),sharedAddr,dataManager.getPreferences().getLanguage());
        }
    }
}
