/*
 * Holds the home screen's LiveData and passes nearly every call on to the AddressViewModel kept in
 * repository. Reloadable streams share one pattern: detach the old source from its
 * MediatorLiveData, fetch a new one, then attach it. That pattern covers the cart item, pending
 * order, menu, best sellers, what's new and the store list, so each mediator follows only the
 * latest request. For widget product lists, the widget's product ids are used to fetch cart items.
 * Those items are deduplicated, filtered on an io thread for the saved delivery type, put back in
 * widget order and posted. Banner and call-to-action taps end in handleCtaAction or
 * handleVideoAction, which post an ActionTaskData event. The last group of methods re-exposes
 * these mediators as CartItem streams through Transformations.map.
 */
package app.base.core.shared.common.classes;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.model.ActionTaskData;
import com.sydevan.me.data.model.AddressTypeConfig;
import com.sydevan.me.data.model.BaseResponse;
import com.sydevan.me.data.model.DeepLinkPickupData;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.ServerDateTime;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.geocoder.Location;
import com.sydevan.me.data.model.homeresponse.CtaAction;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.data.model.homeresponse.Product;
import com.sydevan.me.data.model.marketing_consent.Marketing;
import com.sydevan.me.data.model.marketing_consent.MarketingConsentStatus;
import com.sydevan.me.data.model.order.OrderListModel;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The same repository is handed to the superclass constructor and kept in the public repository
 * field, so both layers talk to one instance.
 */
public class HomeViewModel extends AnalyticsViewModel {
    /**
     * Public and mutable, but every method reads this field at call time, so replacing it
     * redirects all later calls.
     */
    public AddressViewModel repository;
    /**
     * These four widget type names are compared with equalsIgnoreCase in findBestSellerProducts
     * and findWhatsNewProducts, so a widget typed "best_sellers" also matches.
     */
    private static final String WHATS_NEW = "WHATS_NEW";
    private static final String WHATS_NEW_WITHOUT_PRICE = "WHATS_NEW_WITHOUT_PRICE";
    private static final String BEST_SELLERS = "BEST_SELLERS";
    private static final String BEST_SELLERS_WITHOUT_PRICE = "BEST_SELLERS_WITHOUT_PRICE";

    /**
     * Three separate flags: loadingFlagOne is exposed by getLoading and filled by
     * loadFavouriteStatus, loadingFlag is driven by the server-time callbacks, and loading
     * brackets updateMarketingConsent.
     */
    public MutableLiveData<Boolean> loadingFlagOne = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public MutableLiveData<String> userId = new MutableLiveData<>();

    /**
     * Created in initMediators, and fed from a background thread through postValue in
     * loadBestSellers and loadWhatsNew.
     */
    public MediatorLiveData<Event<List<CartItemModel>>> bestSellers;
    public MediatorLiveData<Event<List<CartItemModel>>> whatsNew;
    public MediatorLiveData<Event<Marketing>> marketingMediator;

    public MutableLiveData<UserModel> userData = new MutableLiveData<>();
    public ResultLiveData<Result<Address>> addressResult = new ResultLiveData<>();
    public MediatorLiveData<Event<CartItemModel>> cartItemEvent;
    public MediatorLiveData<Event<PendingOrderUIDTO>> pendingOrderMediator;

    public MediatorLiveData<Event<MenuItem>> getMenuMediator() {
        return menuMediator;
    }

    public MediatorLiveData<Event<MenuItem>> menuMediator = new MediatorLiveData<>();
    public LiveData<MenuItem> menuSource;

    /**
     * Start as empty placeholders and are replaced by the repository's LiveData on each load, so
     * the field always names the source currently attached to its mediator.
     */
    public LiveData<List<CartItemModel>> bestSellersSource = new MediatorLiveData<>();
    public LiveData<List<CartItemModel>> whatsNewSource = new MediatorLiveData<>();
    /**
     * The placeholder is the first thing loadCartItem detaches; after that it holds the repository
     * stream for the last requested product.
     */
    public LiveData<CartItemModel> productSource = new MutableLiveData<>();

    /**
     * storeResult is the raw stream from the last getPickupDialogList call; storeResultMediator
     * forwards only its successful results.
     */
    public MutableLiveData<Result<Store>> storeResult;
    public MediatorLiveData<Result<Store>> storeResultMediator;

    public MutableLiveData<Address> selectedAddress = new MutableLiveData<>();
    public MutableLiveData<String> addressText = new MutableLiveData<>();
    public MutableLiveData<String> selectedAddressText = new MutableLiveData<>();
    public MutableLiveData<Event<ActionTaskData>> actionTaskEvent = new MutableLiveData<>();
    public MutableLiveData<Address> homeAddress = new MutableLiveData<>();
    public MutableLiveData<String> deliveryLabel = new MutableLiveData<>();
    public MutableLiveData<Location> locationData = new MutableLiveData<>();
    public MutableLiveData<Event<Boolean>> toggleEvent = new MutableLiveData<>();
    public MutableLiveData<Store> storeLiveData = new MutableLiveData<>();
    public MutableLiveData<List<UserModel>> profileData = new MutableLiveData<>();

    /**
     * initMediators must run here because loadCartItem, loadPendingOrder and the others call
     * addSource on these mediators without creating them.
     */
    public HomeViewModel(AddressViewModel repository) {
        super(repository);
        this.repository = repository;
        initMediators();
    }

    /**
     * After construction these mediators are non-null unless a caller overwrites the public
     * fields, so the null checks on cartItemEvent in loadCartItem and resetCartItem pass in normal
     * use.
     */
    private void initMediators() {
        bestSellers = new MediatorLiveData<>();
        whatsNew = new MediatorLiveData<>();
        storeResultMediator = new MediatorLiveData<>();
        cartItemEvent = new MediatorLiveData<>();
        pendingOrderMediator = new MediatorLiveData<>();
        marketingMediator = new MediatorLiveData<>();
    }

    /**
     * The old source is detached before the field is reassigned. The previous stream then stops
     * feeding cartItemEvent, and addSource never sees a source that is already attached. Each
     * emitted item is wrapped in a fresh Event.
     */
    public void loadCartItem(int productId) {
        if (cartItemEvent != null) {
            cartItemEvent.removeSource(productSource);
        }

        // Reassignment has to follow removeSource, since afterwards the old reference is gone and
        // could no longer be detached.
        productSource = repository.getCartItemLive(productId);
        cartItemEvent.addSource(productSource, item ->
                cartItemEvent.setValue(new Event<>(item)));
    }

    /**
     * Null until the first loadPendingOrder, which is why the removal in that method is guarded.
     */
    private LiveData<Event<PendingOrderUIDTO>> pendingOrderSource;

    /**
     * Events from the repository are forwarded as they are, not rewrapped, so their handled state
     * carries through to pendingOrderMediator.
     */
    public void loadPendingOrder(String orderId) {
        if (pendingOrderSource != null) pendingOrderMediator.removeSource(pendingOrderSource);
        pendingOrderSource = repository.fetchPendingOrder(orderId);
        pendingOrderMediator.addSource(pendingOrderSource, new Observer<Event<PendingOrderUIDTO>>() {
            @Override
            public void onChanged(Event<PendingOrderUIDTO> event) {
                pendingOrderMediator.setValue(event);
            }
        });
    }

    /**
     * Only detaches productSource; the field keeps the old reference. A later loadCartItem removes
     * it again, which MediatorLiveData treats as a no-op for a source it no longer holds.
     */
    public void resetCartItem() {
        if (cartItemEvent != null) {
            cartItemEvent.removeSource(productSource);
        }
    }

    public MutableLiveData<Event<ActionTaskData>> getActionTask() {
        return actionTaskEvent;
    }

    public MediatorLiveData<Event<PendingOrderUIDTO>> getPendingOrderMediator() {
        return pendingOrderMediator;
    }

    public MediatorLiveData<Event<CartItemModel>> getCartItemEvent() {
        return cartItemEvent;
    }

    public MediatorLiveData<Event<List<CartItemModel>>> getBestSellers() {
        return bestSellers;
    }

    public MediatorLiveData<Event<List<CartItemModel>>> getWhatsNew() {
        return whatsNew;
    }

    public boolean isDelivering() {
        return repository.isGuestUser();
    }

    /**
     * The repository calls onServerTimeLoaded on a response and onLoadError on failure; both end
     * by setting loadingFlag.
     */
    public void loadPickupOptions() {
        repository.fetchServerTime(this::onServerTimeLoaded, this::onLoadError);
    }

    /**
     * The repository writes the fetched value straight into deliveryLabel, which getDeliveryLabel
     * exposes.
     */
    public void loadDeliveryLabel() {
        repository.fetchAddressCode(deliveryLabel);
    }


    public void setAddressText(String success) {
        addressText.setValue(success);
    }

    public void setSelectedAddressText(String success) {
        selectedAddressText.setValue(success);
    }


    public void saveLocation(String name, String code) {
        repository.reorderPastOrder(name, code);
    }

    public void saveSelection(String first, String second) {
        repository.trackSearch(first, second);
    }

    /**
     * Returns loadingFlagOne, the flag set by loadFavouriteStatus, not the loading field toggled
     * by updateMarketingConsent.
     */
    public MutableLiveData<Boolean> getLoading() {
        return loadingFlagOne;
    }

    /**
     * Each call replaces profileData with the repository's LiveData, so observers of an instance
     * returned earlier do not see the new one.
     */
    public MutableLiveData<List<UserModel>> getProfile() {
        profileData = repository.getProfile();
        return profileData;
    }

    /**
     * loading goes true at once and false when the result arrives, on both branches. A result
     * counts as success only when data, consents and marketing are all non-null; anything else
     * posts the result's failure response as an Event.
     */
    public void updateMarketingConsent(MarketingConsentStatus status) {
        loading.setValue(Boolean.TRUE);
        marketingMediator.addSource(repository.submitMarketingConsent(status), result -> {
            if (result.isSuccessful() && result.getData() != null
                    && result.getData().getConsents() != null
                    && result.getData().getConsents().getMarketing() != null) {
                marketingMediator.setValue(new Event<>(result.getData().getConsents().getMarketing()));
            } else {
                getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
            }
            loading.setValue(Boolean.FALSE);
        });
    }

    /**
     * A type of "product" in any case is rewritten on the Medium's own action object to
     * "herobanner". The change stays on that object, and handleCtaAction then takes its herobanner
     * branch; "Product" with id 9, for example, becomes ActionTaskData("herobanner", 9).
     */
    public void onProductBannerClick(Medium medium) {
        if (medium != null && medium.getAction() != null && medium.getAction().getType() != null) {
            if (medium.getAction().getType().equalsIgnoreCase("product"))
                medium.getAction().setType("herobanner");

            handleCtaAction(medium.getAction());
        }
    }

    /**
     * Applies the same product-to-herobanner rewrite as onProductBannerClick before dispatching.
     */
    public void onMediumClick(Medium medium) {
        if (medium != null && medium.getAction() != null && medium.getAction().getType() != null) {

            if (medium.getAction().getType().equalsIgnoreCase("product"))
                medium.getAction().setType("herobanner");

            handleCtaAction(medium.getAction());
        }
    }


    /**
     * No rewrite here, so an action typed "product" reaches handleCtaAction's product case
     * unchanged.
     */
    public void onMediumAction(Medium medium, HomeJsonData homeData) {
        if (medium != null && medium.getAction() != null && medium.getAction().getType() != null) {
            handleCtaAction(medium.getAction());
        }
    }

    /**
     * The type is not checked here, but handleCtaAction ignores a null or empty type after the tap
     * is tracked. homeData must be non-null because getId and getWidgetType are read from it.
     */
    public void onMediumTapped(Medium medium, HomeJsonData homeData) {
        if (medium != null && medium.getAction() != null) {
            repository.trackItemEvent(medium.getSequence(),
                    medium.getMediaUrl(), homeData.getId(), homeData.getWidgetType());

            handleCtaAction(medium.getAction());
        }
    }

    public void onCtaClick(CtaAction data) {
        if (data != null) {
            repository.trackScreenView();
            handleCtaAction(data);
        }
    }

    /**
     * Unlike onCtaClick and onCtaTapped, nothing is tracked unless the action also has a non-null
     * type.
     */
    public void onActionTapped(CtaAction data, HomeJsonData homeData) {
        if (data != null && data.getType() != null) {
            repository.trackReviewOpen();
            handleCtaAction(data);
        }
    }

    public void onCtaTapped(CtaAction data) {
        if (data != null) {
            repository.trackOrderView();
            handleCtaAction(data);
        }
    }

    /**
     * No null checks: item, its product and homeData must all be non-null. Only tracking happens,
     * with no navigation event.
     */
    public void onProductTapped(CartItemModel item, HomeJsonData homeData) {
        repository.trackItemEvent(item.getProduct().getId(),
                item.getProduct().getName(), homeData.getId(), homeData.getWidgetType());
    }

    /**
     * The widget type is read from homeData.getWidget(), which must be non-null. Only tracking
     * happens here, whereas the HomeJsonData overload also dispatches the action.
     */
    public void onMediumTapped(Medium medium, HomeWidgets homeData) {
        if (medium != null && homeData != null) {
            repository.trackItemEvent(medium.getSequence(),
                    medium.getMediaUrl(), homeData.getId(), homeData.getWidget().getWidgetType());
        }
    }

    public void trackMedium(Medium medium, int position) {
        repository.trackMediumSelected(medium, position);
    }

    /**
     * refreshMenuLive re-attaches menuMediator to the repository's stream before the etag check
     * and the fetch are started.
     */
    public void fetchMenu(boolean isReset, int sequence) {
        refreshMenuLive();
        repository.checkForHomeEtag();
        repository.fetchMenuById(isReset, sequence);
    }

    public void syncMenu(boolean isSetup) {
        refreshMenuLive();
        // The home address data comes from the application-wide preferences through AppComponent
        // rather than from the repository's data manager.
        repository.syncMenuHomeAddressData(AppComponent.getInstance().getPreferences().getHomeAddressData(), isSetup);
    }

    public void loadUserId() {
        userId.setValue(repository.getDataManager().getPreferences().getUserId());
    }


    /**
     * The error itself is not inspected; any failure just clears loadingFlag.
     */
    public final void onLoadError(Throwable error) {
        loadingFlag.setValue(Boolean.FALSE);
    }

    /**
     * Success requires a non-null response that reports success and has a body; the body's data
     * must then be non-null too. The server time is parsed with the pattern "EEE, d MMM yyyy
     * HH:mm:ss" to sync the clock, and the raw string is stored in AppPreferences.
     */
    public final void onServerTimeLoaded(ApiResponse<BaseResponse<ServerDateTime>> res) {
        if (res != null && res.isSuccessful() && res.body() != null) {
            TimeSyncHelper.syncTime(MenuItemFilter.parse("EEE, d MMM yyyy HH:mm:ss",
                    res.body().getData().getServerTime()).getTime()).commit();
            AppPreferences.getInstance().setServerDateTime(res.body().getData().getServerTime());
            // loadingFlag becomes true only after both the sync and the stored time, so observers
            // reacting to true can read the stored server time.
            loadingFlag.setValue(Boolean.TRUE);
        } else {
            loadingFlag.setValue(Boolean.FALSE);
        }
    }

    public void refreshStores() {
        repository.trackShare();
    }

    public void refreshSession() {
        repository.trackMenuOpen();
    }

    public boolean isBannerExpired() {
        return repository.isBannerTimePast24Hours();
    }

    public void clearLocation() {
        repository.trackAppOpen();
    }

    public void clearCache() {
        repository.trackPayment();
    }

    public void clearOrders() {
        repository.trackBack();
    }

    public void clearDelivery() {
        repository.updateLastVisitTime();
    }

    public void clearPickup() {
        repository.trackHomeOpen();
    }

    public void clearSession() {
        CartProgress.dismiss();
    }

    /**
     * The stored cart id is cleared before the cart table is emptied, so both the pointer and the
     * rows are reset.
     */
    public void clearCart() {
        repository.getDataManager().getPreferences().setCartId("");
        repository.clearCartTable();
    }

    public void clearFavourites() {
        repository.trackCheckoutView();
    }

    public void clearAddress() {
        repository.trackCart();
    }

    public void refreshHome() {
        repository.trackCheckoutStart();
    }

    public void refreshOrders() {
        repository.resetSession();
    }

    /**
     * Same detach, fetch, attach order as loadCartItem; the stream attached is
     * repository.getOrderStatusLiveData(), and each value is wrapped in a new Event.
     */
    public void refreshMenuLive() {
        if (menuSource != null) {
            menuMediator.removeSource(menuSource);
        }

        menuSource = repository.getOrderStatusLiveData();
        menuMediator.addSource(menuSource, item -> {
            menuMediator.setValue(new Event<>(item));
        });
    }

    public void resetWidgets() {
        repository.trackStartup();
    }

    public void resetSession() {
        repository.trackLaunch();
    }

    public void saveLanguage(String success, String success2) {
        repository.trackOrderEvent(success, success2);
    }

    public void saveMenuPreferences(String storeType, String menuSeq, String menuCode, String menuType) {
        repository.trackFilter(storeType, menuSeq, menuCode, menuType);
    }

    public void saveToken(String success) {
        repository.trackCoupon(success);
    }

    public void saveCountry(String success) {
        repository.trackPromo(success);
    }

    public void saveDelivery(Address address) {
        repository.saveDeliveryAddress(address);
    }

    public void savePickupStore(Store store) {
        repository.savePickupAddress(store);
    }

    public void setHomeAddress(Address success) {
        homeAddress.setValue(success);
    }

    /**
     * Preferences are read synchronously and published with setValue, so this and
     * loadFavouriteStatus must run on the main thread.
     */
    public void loadUserData() {
        userData.setValue(repository.getDataManager().getPreferences().getUserModel());
    }

    public MutableLiveData<UserModel> getUserData() {
        return userData;
    }


    public void loadFavouriteStatus() {
        loadingFlagOne.setValue(repository.getDataManager().getPreferences().getFavouriteStatus());
    }


    public MutableLiveData<Boolean> getLoadingFlag() {
        return loadingFlag;
    }

    public void saveProducts(List<CartItemModel> medium, HomeJsonData items) {
        repository.trackHomeBanners(medium, items);
    }

    /**
     * Traced example: widget products with action ids [12, 7, 12] give productIds [12, 7, 12]. The
     * fetched list is deduplicated by product id, filtered for availability, then rebuilt in id
     * order, so it becomes [item12, item7, item12]; if 7 is unavailable, [item12, item12]. When no
     * widget matches, nothing is fetched and the mediator keeps its last value.
     */
    public void loadBestSellers(List<HomeWidgets> widgetData) {
        List<Product> products = findBestSellerProducts(widgetData);
        if (products != null) {
            List<Integer> productIds = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i) != null && products.get(i).getAction() != null) {
                    productIds.add(products.get(i).getAction().getId());
                }
            }

            // The current source is passed to removeSource before the field is reassigned, because the old
            // reference is lost afterwards. The field starts as a new MediatorLiveData, so the first call never
            // passes null.
            bestSellers.removeSource(bestSellersSource);
            bestSellersSource = repository.getCartItemsByIds(productIds);

            bestSellers.addSource(bestSellersSource, productsList -> {
                // The list is deduplicated, filtered and ordered on an io thread, which is why the
                // result goes out through postValue rather than setValue. An error is only
                // printed, leaving bestSellers unchanged.
                Observable.fromIterable(productsList)
                        .distinct(item -> item.getProduct().getId())
                        .subscribeOn(Schedulers.io())
                        .toList()
                        .subscribe(unpickedItems -> {
                            // Delivery type resolution: no saved address gives 0. Type 1 with a
                            // store gives 6 when the store's subtype equals "CARHOP"
                            // (case-sensitive) and 1 otherwise. Every other case, including type 1
                            // without a store, keeps the saved type, so type 2 stays 2.
                            int deliveryType = 0;
                            SavedAddress savedAddress = repository.getSavedAddress();
                            if (savedAddress != null)
                                deliveryType = (savedAddress.getDeliveryType() == 1
                                        && savedAddress.getStore() != null)
                                        ? savedAddress.getStore().getAddressSubType()
                                        .equals("CARHOP") ? 6 : 1
                                        : savedAddress.getDeliveryType();

                            // The availability check runs on the deduplicated list;
                            // filterProductsById then restores the widget's order and any repeated
                            // ids.
                            List<CartItemModel> availableItems = new ProductAvailabilityChecker().filterAvailable(unpickedItems, deliveryType);
                            List<CartItemModel> adapterList = filterProductsById(availableItems, productIds);
                            bestSellers.postValue(new Event<>(adapterList));
                        }, Throwable::printStackTrace);
            });
        }
    }

    /**
     * Same pipeline as loadBestSellers, fed by the what's-new widget and posting to whatsNew.
     */
    public void loadWhatsNew(List<HomeWidgets> widgetData) {
        List<Product> products = findWhatsNewProducts(widgetData);
        if (products != null) {
            List<Integer> productIds = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i) != null && products.get(i).getAction() != null) {
                    productIds.add(products.get(i).getAction().getId());
                }
            }

            // Unlike loadBestSellers, this guards against a null source before passing it to removeSource.
            if (whatsNewSource != null) whatsNew.removeSource(whatsNewSource);
            whatsNewSource = repository.getCartItemsByIds(productIds);

            whatsNew.addSource(whatsNewSource, productsList -> {
                Observable.fromIterable(productsList)
                        .distinct(item -> item.getProduct().getId())
                        .subscribeOn(Schedulers.io())
                        .toList()
                        .subscribe(unpickedItems -> {
                            int deliveryType = 0;
                            SavedAddress savedAddress = repository.getSavedAddress();
                            if (savedAddress != null)
                                deliveryType = (savedAddress.getDeliveryType() == 1
                                        && savedAddress.getStore() != null)
                                        ? savedAddress.getStore().getAddressSubType()
                                        .equals("CARHOP") ? 6 : 1
                                        : savedAddress.getDeliveryType();

                            List<CartItemModel> availableItems = new ProductAvailabilityChecker().filterAvailable(unpickedItems, deliveryType);
                            List<CartItemModel> adapterList = filterProductsById(availableItems, productIds);
                            whatsNew.postValue(new Event<>(adapterList));
                        }, Throwable::printStackTrace);
            });
        }
    }

    /**
     * Returns the products of the first widget whose type matches either best-seller name, or null
     * when none does. widgetData, each widget's getWidget() and its type must be non-null, or this
     * throws.
     */
    public final List<Product> findBestSellerProducts(List<HomeWidgets> widgetData) {
        for (HomeWidgets widget : widgetData) {
            if (widget.getWidget().getWidgetType().equalsIgnoreCase(BEST_SELLERS) ||
                    widget.getWidget().getWidgetType().equalsIgnoreCase(BEST_SELLERS_WITHOUT_PRICE)) {
                return widget.getWidget().getProducts();
            }
        }
        return null;
    }

    /**
     * Same first-match search as findBestSellerProducts, for the two what's-new type names.
     */
    public final List<Product> findWhatsNewProducts(List<HomeWidgets> widgetData) {
        for (HomeWidgets widget : widgetData) {
            if (widget.getWidget().getWidgetType().equalsIgnoreCase(WHATS_NEW) ||
                    widget.getWidget().getWidgetType().equalsIgnoreCase(WHATS_NEW_WITHOUT_PRICE)) {
                return widget.getWidget().getProducts();
            }
        }
        return null;
    }

    // Keeps the order of filterIds, taking the first matching item for each id
    public final List<CartItemModel> filterProductsById(List<CartItemModel> adapterList, List<Integer> filterIds) {
        // Ids with no matching item are dropped, and a repeated id adds the same item again. The
        // cost is ids times items, and every item's product must be non-null.
        List<CartItemModel> filteredList = new ArrayList<>();
        for (Integer id : filterIds) {
            for (CartItemModel item : adapterList) {
                if (id.intValue() == item.getProduct().getId()) {
                    filteredList.add(item);
                    break;
                }
            }
        }
        return filteredList;
    }

    /**
     * The fixed string "HomePage" is passed as the second argument of the repository's createCart.
     */
    public MutableLiveData<Integer> createCart(OrderInfo requestBody) {
        return repository.createCart(requestBody, "HomePage");
    }

    /**
     * Any exception from loadCartItems is swallowed and turned into null, which
     * getGreatOfferProducts checks for.
     */
    public MutableLiveData<List<CartItemModel>> getCartItems(List<Integer> productIds) {
        try {
            return repository.loadCartItems(productIds);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A new map is built on each call, so callers may change it freely. language comes from
     * getLanguage, which reads repository.getCurrentAddressLabel(), and brand is a fixed value.
     */
    public Map<String, String> getDefaultHeaders() {

        final Map<String, String> headers = new HashMap<>();
        headers.put("language", getLanguage());
        headers.put("brand", "HRD");
        headers.put("country", getDefaultCountry());

        return headers;
    }

    /**
     * These URLs append a path to getBaseUrl() with no separator, so the base value must end with
     * "/" for a well-formed address.
     */
    public String getTermsUrl() {
        return getBaseUrl() + "user-service/terms-condition";
    }

    public String getDrawTermsUrl() {
        return getBaseUrl() + "user-service/draw-terms-condition";
    }

    public String getPrivacyPolicyUrl() {
        return getBaseUrl() + "user-service/privacy-policy";
    }

    public String getLtoTermsUrl() {
        return getBaseUrl() + "user-service/lto-terms-condition";
    }

    public boolean checkLocation() {
        return repository.hasDeliveryAddress();
    }

    public MutableLiveData<Event<Boolean>> getInactive() {
        return toggleEvent;
    }

    public UserModel getUser() {
        return repository.getCurrentUser();
    }

    public MutableLiveData<Address> getQueryAddress() {
        return selectedAddress;
    }

    public MutableLiveData<Address> getHomeAddress() {

        return homeAddress;
    }

    public MutableLiveData<Store> getStore() {
        return storeLiveData;
    }

    public MutableLiveData<Location> getLocation() {

        return locationData;
    }

    public String getDefaultPickupScreenType() {
        return repository.getDefaultPickupScreenType();
    }

    public String getAccessToken() {
        return repository.getCountryCode();
    }

    public MutableLiveData<List<Address>> getAddresses() {
        return repository.fetchAddresses();
    }

    public boolean isReady() {
        return repository.hasCartItems();
    }

    public MutableLiveData<Result<Address>> registerStoreAddress(boolean isNew, Store store) {
        return repository.registerStoreAddress(isNew, store);
    }

    public void setReorderAddress(OrderInfo orderData) {
        repository.setReorderAddress(orderData);
    }


    public MutableLiveData<Result<OrderListModel>> fetchPreviousOrders() {
        return repository.fetchPreviousOrders();
    }

    public boolean isOrderEnabled() {
        return repository.isDeliveryBlocked();
    }

    public boolean isPickupEnabled() {
        return repository.isDriveThruEnabled();
    }

    public boolean canDeliver(boolean isNegative) {
        return repository.setLocationEnabled(isNegative);
    }

    public boolean isDineInEnabled() {
        return repository.isDineInEnabled();
    }

    public String getUserPhone() {
        return repository.getDataManager().getPreferences().getUserPhone();
    }

    public void handleDeepLinkPickup(DeepLinkPickupData data, String value) {
        AnalyticsLogger.trackDeeplink(data, value);
    }

    // Restores the saved address; when checking expiry, an expired address is cleared instead
    public void applyAddress(boolean isDelivering, boolean isExpared) {
        SavedAddress savedAddress = repository.getSavedAddress();
        if (savedAddress != null) {
            if (isDelivering) {
                if (!ActivityUtils.hasExpired(savedAddress.getTime(), repository.getLastLocationTime())) {
                    applySavedAddress(savedAddress);
                    if (isExpared)
                        repository.sendDeliveryAddress(savedAddress, "Home");
                } else {
                    repository.clearSavedAddress();
                }
            } else {
                applySavedAddress(savedAddress);
                repository.trackAddressSelected(savedAddress);
            }
        }

    }

    /*
     *@param savedAddress fetched saved address from the data manager
     * call this method when saved address is valid
     */
    public final void applySavedAddress(SavedAddress savedAddress) {
        // Routing by delivery type: 2 with an address goes to homeAddress, 1 with a store to
        // storeLiveData, 3 with a confirmed location to locationData. Type 4 with a store goes to
        // storeLiveData only while dine-in is enabled, and otherwise clears the saved address. Any
        // other combination, such as type 2 with a null address, changes nothing.
        if (savedAddress.getDeliveryType() == 2 &&
                savedAddress.getAddress() != null)
            homeAddress.setValue(savedAddress.getAddress());
        else if (savedAddress.getDeliveryType() == 1 &&
                savedAddress.getStore() != null)
            storeLiveData.setValue(savedAddress.getStore());
        else if (savedAddress.getDeliveryType() == 3 &&
                savedAddress.getConfirmedLocation() != null)
            locationData.setValue(savedAddress.getConfirmedLocation());
        else if (savedAddress.getDeliveryType() == 4 &&
                savedAddress.getStore() != null) {
            if (repository.isDineInEnabled())
                storeLiveData.setValue(savedAddress.getStore());
            else
                repository.clearSavedAddress();
        }
    }

    public float getTotal(OrderInfo orderData) {
        return repository.getTotalPrice(orderData);
    }


    /**
     * Only latitude and longitude are copied into the app's Location model. It is saved through
     * the repository before being published, and setValue needs the main thread.
     */
    public void onLocationChanged(android.location.Location location) {
        Location confirmLocation = new Location();
        confirmLocation.setLat(location.getLatitude());
        confirmLocation.setLng(location.getLongitude());
        repository.saveConfirmedLocation(confirmLocation);
        this.locationData.setValue(confirmLocation);
    }


    /**
     * The location request is cancelled before the superclass clears its own state.
     */
    @Override
    public void onCleared() {
        repository.cancelLocationRequest();
        super.onCleared();
    }

    public MutableLiveData<FailureResponse> fetchFailure(String deviceId) {
        return repository.requestPromoCheck(deviceId);
    }

    public boolean isSlotValid() {
        return repository.isUserLoggedIn();
    }

    public void setBannerVisible(boolean isVisible) {
        repository.setLocationServiceEnabled(isVisible);
    }

    public MutableLiveData<GeocodeResult> fetchNearbyStores(double lat, double lng) {
        return repository.geocodeLocation(lat, lng);
    }

    public SavedAddress getSavedAddress() {
        return repository.getSavedAddress();
    }

    public int getDeliveryTypeCode() {
        return repository.getLastLocationTime();
    }

    public int getCount() {
        return repository.getCartCount();
    }


    public void updateAddressType() {
        repository.shareLocation(getDefaultAddressType());
    }


    public String getLanguage() {
        return repository.getCurrentAddressLabel();
    }

    public MutableLiveData<Address> getAddressFromAllAddresses(android.location.Location currentLocation) {
        return repository.checkLocationByVicinity(currentLocation);
    }


    /**
     * Acts only when the saved address is type 2 and its full address equals data's ignoring case.
     * data and the saved full address must be non-null for the comparison. A match publishes data
     * to selectedAddress and persists it as the delivery address.
     */
    public void updateSelectedAddress(Address data) {
        SavedAddress savedAddress = repository.getSavedAddress();
        if (savedAddress != null && savedAddress.getDeliveryType() == 2
                && savedAddress.getAddress() != null
                && savedAddress.getAddress().getFullAddress()
                .equalsIgnoreCase(data.getFullAddress())) {
            selectedAddress.setValue(data);
            repository.saveDeliveryAddress(data);
        }
    }

    /**
     * Replaces the previously attached store stream. Successes reach storeResultMediator and
     * failures go to the shared failure LiveData as Events. The raw storeResult is returned, so
     * the caller sees both outcomes.
     */
    public MutableLiveData<Result<Store>> getPickupDialogList(String action, boolean isSetup, String type) {
        if (storeResult != null) storeResultMediator.removeSource(storeResult);
        storeResult = repository.fetchStores(action, isSetup, type);
        storeResultMediator.addSource(storeResult, result -> {
            if (result.isSuccessful()) storeResultMediator.setValue(result);
            else getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
        });

        return storeResult;
    }

    /**
     * The repository reloads into the existing addressResult instance, so every call returns the
     * same object and earlier observers keep receiving updates.
     */
    public MutableLiveData<Result<Address>> getAddressResult() {
        ResultLiveData<Result<Address>> liveData = addressResult;
        repository.reloadSavedAddress(liveData);
        this.addressResult = liveData;
        return liveData;
    }

    public MutableLiveData<String> getDeliveryLabel() {
        return deliveryLabel;
    }

    public String getCartDropMessage() {
        return repository.getCartDropMessage();
    }

    public String getCartDropTitle() {
        return repository.getCartDropTittle();
    }

    public String getCartDropYesButtonText() {
        return repository.getCartDropYesButtonTxt();
    }

    public String getCartDropNoButtonText() {
        return repository.getCartDropNoButtonTxt();
    }

    public List<AddressTypeConfig> getAddressTypes() {
        return repository.getAddressType();
    }

    public LiveData<Event<String>> getCartEvent() {
        return repository.getOrderNotice();
    }

    public void changeCountry() {
        repository.changeCountryInPreference();
    }

    public MutableLiveData<String> getAddress() {
        return addressText;
    }

    public void logEvent(String type) {
        AnalyticsLogger.trackAppUpdateNotification(type);
    }

    public void logError(String error, String errorResponse) {
        AnalyticsLogger.trackApiError(0, error, errorResponse);
    }


    public String getBaseUrl() {
        return repository.getSelectedSlot();
    }

    public boolean isFavourite(String currentAction) {
        return repository.isAddressDeliverable(currentAction);
    }

    public void saveMenuTemp(Store store) {
        repository.saveMenuTempMenuId(store.getMenuId(), store.getMenuTempId());
    }

    public long getTimestamp() {
        return repository.getLastAddressSaveTime();
    }

    public MutableLiveData<Event<Medium>> getMediumEvents() {
        return repository.getMediumEvents();
    }

    public LiveData<Event<CartItemModel>> getProductEvent(int productId) {
        return repository.getCartItemEvent(productId);
    }

    public void checkEtag() {
        repository.checkForHomeEtag();
    }

    public MutableLiveData<Result<LocationValidator>> checkMenuAvailability(double lat, double lng, int code, int addressId, boolean isCheckStatusPresent) {

        repository.trackCoordinates(lat, lng);
        return repository.checkForNewMenu(lat, lng, code, addressId, isCheckStatusPresent);
    }

    /**
     * Only a "video" action does anything here, through handleVideoAction; other types are
     * ignored, not passed to handleCtaAction.
     */
    public void onHeroBannerClick(Medium medium) {
        if (medium != null && medium.getAction() != null && medium.getAction().getType() != null) {
            handleVideoAction(medium.getAction(), medium.getMediaUrl());
        }
    }

    /**
     * The switch matches exact lower-case strings. "category", "product", "herobanner" and "page"
     * take the action's id, and "favourite" takes the fixed 5000. Any other type still posts an
     * event, with id -1: "page" with id 42 gives ActionTaskData("page", 42), while "Page" gives
     * ("Page", -1).
     */
    public final void handleCtaAction(CtaAction action) {
        if (action != null && !StringUtils.isEmpty(action.getType())) {

            int id = -1;
            String type = action.getType();
            ActionTaskData data = null;

            if (action != null) {
                switch (type) {
                    case "category":
                        id = action.getId();
                        break;
                    case "product":
                        id = action.getId();
                        break;
                    case "herobanner":
                        id = action.getId();
                        break;
                    case "favourite":
                        id = 5000;
                        break;
                    case "page":
                        id = action.getId();
                        break;
                }
                data = new ActionTaskData(action.getType(), id);

                actionTaskEvent.setValue(new Event<>(data));
            }
        }
    }

    /**
     * Matches "video" ignoring case and carries mediaUrl in place of an id. action and its type
     * must be non-null, which onHeroBannerClick checks before calling.
     */
    public final void handleVideoAction(CtaAction action, String mediaUrl) {
        if (action.getType().equalsIgnoreCase("video")) {

            ActionTaskData data = new ActionTaskData(action.getType(), mediaUrl);

            actionTaskEvent.setValue(new Event<>(data));
        }


    }

    public MutableLiveData<String> getSelectedAddressText() {
        return selectedAddressText;
    }

    public MutableLiveData<UserModel> switchCountry(String country) {
        return repository.switchCountry(country);
    }

    public void trackCartClick(String cartCount) {
        AnalyticsLogger.trackFloatingCartIconClick(cartCount);
    }

    public void trackCartView(String cartCount) {
        AnalyticsLogger.trackFloatingCartIconView(cartCount);
    }

    public void trackChangeLocation() {
        AnalyticsLogger.trackHomeChangePurchaseAddress();
    }

    /**
     * The store id last chosen on the pickup screens.
     */
    public final MutableLiveData<String> selectedStoreId = new MutableLiveData<>();
    /**
     * True once a delivery address or pickup store has been chosen.
     */
    public boolean hasSelectedLocation() {
        return getSavedAddress() != null;
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void selectStore(String storeId) {
        selectedStoreId.setValue(storeId);
    }

    /**
     * These three are built lazily by their getters and then cached, so repeated calls return the
     * same LiveData and observers are not duplicated across instances.
     */
    private LiveData<Event<List<CartItem>>> menuProducts;
    private LiveData<Event<List<CartItem>>> categoryProducts;
    private LiveData<Event<CartItem>> heroBannerProduct;
    private NetworkStateLiveData networkEvent;

    /**
     * The best sellers, as cart items made from the menu products.
     */
    public LiveData<Event<List<CartItem>>> getMenuProducts() {
        if (menuProducts == null) {
            // Each best-seller Event is converted through mapEvent, which keeps its handled state,
            // and its list of models becomes CartItems.
            menuProducts = Transformations.map(getBestSellers(), event -> mapEvent(event, HomeViewModel::toCartItems));
        }
        return menuProducts;
    }

    /**
     * The what's-new products, as cart items made from the menu products.
     */
    public LiveData<Event<List<CartItem>>> getCategoryProducts() {
        if (categoryProducts == null) {
            categoryProducts = Transformations.map(getWhatsNew(), event -> mapEvent(event, HomeViewModel::toCartItems));
        }
        return categoryProducts;
    }

    /**
     * The menu products with these ids, as cart items; null when they cannot be read.
     */
    public LiveData<List<CartItem>> getGreatOfferProducts(List<Integer> productIds) {
        // A null here means getCartItems caught an exception; otherwise the models are mapped to
        // CartItems on each emission.
        LiveData<List<CartItemModel>> products = getCartItems(productIds);
        if (products == null) {
            return null;
        }
        return Transformations.map(products, HomeViewModel::toCartItems);
    }

    /**
     * The menu product with this id, as a cart item.
     */
    public LiveData<Event<CartItem>> getProduct(int productId) {
        // Unlike the other mapped getters, this builds a new LiveData on every call, so each call
        // gives a separate stream.
        return Transformations.map(getProductEvent(productId), event -> mapEvent(event, HomeViewModel::toCartItem));
    }

    /**
     * The product loaded by loadCartItem (a hero banner's product), as a cart item.
     */
    public LiveData<Event<CartItem>> getHeroBannerProduct() {
        if (heroBannerProduct == null) {
            heroBannerProduct = Transformations.map(getCartItemEvent(), event -> mapEvent(event, HomeViewModel::toCartItem));
        }
        return heroBannerProduct;
    }

    public void trackItemClick(CartItem item, HomeJsonData homeData) {
        // Null-safe variant of onProductTapped for CartItem; a missing item, product or homeData
        // means nothing is tracked.
        if (item != null && item.getProduct() != null && homeData != null) {
            repository.trackItemEvent(item.getProduct().getId(), item.getProduct().getName(), homeData.getId(), homeData.getWidgetType());
        }
    }

    public void trackListItems(List<CartItem> items, HomeJsonData homeData) {
        // CartItems are turned back into CartItemModels by copying product, customization and
        // combo items into public fields. A null list still reaches saveProducts, as an empty
        // list.
        List<CartItemModel> models = new ArrayList<>();
        if (items != null) {
            for (CartItem item : items) {
                CartItemModel model = new CartItemModel();
                model.setProduct(item.getProduct());
                model.customization = item.getCustomization();
                model.cartItems = item.getComboItems();
                models.add(model);
            }
        }
        saveProducts(models, homeData);
    }

    /**
     * Logs a tap on a banner of the named home section.
     */
    public void logBannerEvent(Medium medium, String sectionName) {
        // A null medium logs nothing; sectionName is passed through unchecked.
        if (medium != null) {
            AnalyticsLogger.trackSelectContent(sectionName, medium.getSequence());
        }
    }

    /**
     * Forgets a deep link's login state, so the link is handled once.
     */
    public void resetDeepLinkState() {
        repository.getDataManager().getPreferences().setDeepLinkLoginState(0);
    }

    /**
     * True when the text posted through setSelectedAddressText asks the home screen to locate the
     * user again; null or empty text does not.
     */
    public boolean shouldRequestLocation(String text) {
        // Example: null or "" gives false, while any other text such as "x" gives true; the
        // content itself is not inspected.
        return text != null && !text.isEmpty();
    }

    /**
     * The notification centre service is not served, so it is never enabled.
     */
    public boolean isNotificationCenterEnabled() {
        return false;
    }

    /**
     * True each time the device gets a network, false when it loses it.
     */
    public LiveData<Boolean> getNetworkEvent() {
        // Created on first use with the application context and cached, so every caller shares one
        // network stream.
        if (networkEvent == null) {
            networkEvent = new NetworkStateLiveData(App.getContext());
        }
        return networkEvent;
    }

    /**
     * A null event maps to null, and null content maps to an Event holding null without calling
     * mapper. When the source reports isAlreadyHandled, getData is called on the new Event and its
     * result dropped, so the copy passes through the same call a consumer makes on a handled
     * event.
     */
    private static <A, B> Event<B> mapEvent(Event<A> event, Function<A, B> mapper) {
        if (event == null) {
            return null;
        }
        Event<B> mapped = new Event<>(event.peekContent() != null ? mapper.apply(event.peekContent()) : null);
        if (event.isAlreadyHandled()) {
            mapped.getData();
        }
        return mapped;
    }

    /**
     * Null stays null and an empty list gives an empty list. Order is kept, and each model must be
     * non-null.
     */
    private static List<CartItem> toCartItems(List<CartItemModel> models) {
        if (models == null) {
            return null;
        }
        List<CartItem> items = new ArrayList<>();
        for (CartItemModel model : models) {
            items.add(toCartItem(model));
        }
        return items;
    }

    private static CartItem toCartItem(CartItemModel model) {
        // Product, customization and combo items are copied as references. The product id is set
        // only when a product exists; otherwise it keeps CartItem's default.
        CartItem item = new CartItem();
        item.setProduct(model.getProduct());
        item.setCustomization(model.getCustomization());
        item.setComboItems(model.getCartItems());
        if (model.getProduct() != null) {
            item.setProductId(model.getProduct().getId());
        }
        return item;
    }
}
