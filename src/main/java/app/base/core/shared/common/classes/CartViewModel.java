/*
 * Backs the cart and ordering screens: it reads and writes cart rows, customizations, addresses,
 * favourites and orders through the database, preferences, cart manager and API reached through
 * dataHub, and passes user actions on to two analytics helpers. Database writes run off the main
 * thread in Completable or Observable chains on the io scheduler whose errors are only printed or
 * logged. Results reach the UI through LiveData the methods return or through the cart manager's
 * last-added-product LiveData. updateCartQuantity and addCustomizedItem look for a cart row with
 * the same product id and matching option lists, then update that row or insert a new one, with
 * prices scaled by quantity. fetchOrders starts two order-list requests whose answers are stored
 * as pending orders and as previously ordered item records.
 */
package app.base.core.shared.common.classes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.sydevan.me.App;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.Item;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.OrderSatusModel;
import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.ProductLinks;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.order.OrderListModel;
import com.sydevan.me.ui.custonviews.AddToCartView;
import com.ksa.hardeesburger.fastfood.R;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Most dependencies come through dataHub, but getOrderCountLiveData, setFavorite and
 * removeCustomizationRecord reach AppPreferences.getInstance or AppComponent.getInstance directly,
 * so those calls do not use the component passed to the constructor.
 */
public class CartViewModel extends BaseViewModel {

    /**
     * The same component is handed to the base class and is also returned by the static
     * getDataHub.
     */
    public final AppComponent dataHub;

    public CartViewModel(AppComponent dataHub) {
        super(dataHub);
        this.dataHub = dataHub;
    }


    public String getUserToken() {
        return dataHub.getPreferences().getAccessToken();
    }

    /**
     * Builds an analytics string with one "ID: x Product_Qty: y, " entry for each selected link of
     * each add-on option, followed by the number of entries. A bundle reads its top-level bundle
     * options, and a bundle_group reads the options of each of its items. Example: selected links
     * with ids 5 and 9 and quantities 1 and 2 give "ID: 5 Product_Qty: 1, ID: 9 Product_Qty: 2,
     * 2". The result is null when parent is null, when its add-on flag is not 1 or when it has no
     * customization. Any other type id yields just "0".
     */
    public final String buildBundleSelectionSummary(CartItem3 parent) {
        StringBuilder summary = new StringBuilder();
        int linkCount = 0;
        if (parent != null && parent.getHasAddOn() == 1 && parent.getCustomizationUiDto() != null) {
            if (parent.getCustomizationUiDto().getTypeId().equals("bundle")) {
                for (BundleProductOptions option : parent.getCustomizationUiDto().getBundleProductOptions()) {
                    if (option.getIsAddon() == 1) {
                        for (ProductLinks link : option.getProductLinksList()) {
                            if (link.getSelected() == 1) {
                                summary.append(String.format(Locale.ENGLISH,
                                        "ID: %d Product_Qty: %d, ", link.getId(), link.getSelectionQty()));
                                linkCount++;
                            }
                        }
                    }
                }
            } else if (parent.getCustomizationUiDto().getTypeId().equals("bundle_group")) {
                for (Item group : parent.getCustomizationUiDto().getItemsList()) {
                    for (BundleProductOptions option : group.getBundleProductOptions()) {
                        if (option.getIsAddon() == 1) {
                            for (ProductLinks link : option.getProductLinksList()) {
                                if (link.getSelected() == 1) {
                                    summary.append(String.format(Locale.ENGLISH,
                                            "ID: %d Product_Qty: %d, ", link.getId(), link.getSelectionQty()));
                                    linkCount++;
                                }
                            }
                        }
                    }
                }
            }
            // The count goes after the last entry, so the string ends in ", " plus the number, or
            // is only the number when nothing was selected.
            return summary.append(linkCount).toString();
        }
        return null;
    }

    /**
     * Uses the same entry format as buildBundleSelectionSummary, but over the map's values. Null
     * values and unselected links are skipped, and the order of the entries follows HashMap
     * iteration, which is unspecified. A null map gives null, and an empty map gives "0".
     */
    public final String buildSelectedLinksSummary(HashMap<Integer, ProductLinks> links) {
        StringBuilder summary = new StringBuilder();
        int count = 0;
        if (links != null) {
            for (Map.Entry<Integer, ProductLinks> entry : links.entrySet()) {
                ProductLinks link = entry.getValue();
                if (link != null && link.getSelected() == 1) {
                    summary.append(String.format(Locale.ENGLISH,
                            "ID: %d Product_Qty: %d, ", link.getId(), link.getSelectionQty()));
                    count++;
                }
            }
            summary.append(count);
            return summary.toString();
        }
        return null;
    }

    /**
     * Picks the greeting. welcome_back is used when the cart LiveData holds no value or an empty
     * list. When the cart has items and is persisted, your_cart_not_exist is used if
     * ActivityUtils.hasExpired reports the cart's update time past a limit of 24, or if
     * ErrorLogger.isCartOutdated returns true for that time and the valid-from/valid-to pair.
     * Every other case gets review_your_cart.
     */
    public String getCartMessage() {

        if (dataHub.getCartManager().getCartItems().getValue() == null || ((List) dataHub.getCartManager().getCartItems().getValue()).size() <= 0) {
            return ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.welcome_back);
        } else {
            // A cart that is not persisted skips both expiry checks and is offered for review.
            if (dataHub.getPreferences().isCartPersisted()) {
                if (ActivityUtils.hasExpired(dataHub.getPreferences().getCartUpdatedAt(), 24) || ErrorLogger.isCartOutdated(dataHub.getPreferences().getCartUpdatedAt(), dataHub.getPreferences().getCartValidFrom(), dataHub.getPreferences().getCartValidTo())) {
                    return ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.your_cart_not_exist);
                } else {
                    return ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.review_your_cart);
                }
            } else {
                return ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.review_your_cart);
            }
        }
    }

    /**
     * Passes the DAO's observable query straight through, so every emission reflects the newest
     * pending-order row at that moment.
     */
    public LiveData<PendingOrderUIDTO> getPendingOrderLiveData() {
        return dataHub.getDatabase().pendingOrderDao().observeLatest();

    }

    public LiveData<Integer> getOrderCountLiveData() {
        // Counts rows in the address DAO for the upper-cased country code, which is the same form
        // updateAddressDelivery writes, so the lookup matches those rows.
        return dataHub.getDatabase().addressDao().observeCount(AppPreferences.getInstance().getCountry().toUpperCase());
    }

    /**
     * Formats the product for analytics, for example "[ID: 12 Product_Name: Salad]". A null
     * product gives null, and the tracking methods below pass that straight on.
     */
    public final String describeProduct(ProductDbDto product) {
        if (product != null) {
            return String.format(Locale.ENGLISH,
                    "[ID: %d Product_Name: %s]", product.getId(), product.getName());
        }
        return null;
    }

    public String getNutritionInfoUrl() {
        // No separator is inserted, so the URL is only well formed if the stored base URL already
        // ends with "/".
        return dataHub.getPreferences().getBaseUrl() + "user-service/nutrition-info.pdf";
    }

    /**
     * Runs the DAO read on the calling thread, unlike the wrapped writes in this class, so the
     * caller decides which thread does the query.
     */
    public PendingOrderUIDTO getPendingOrder(String orderId) {
        return dataHub.getDatabase().pendingOrderDao().getOrder(orderId);
    }

    public void clearCart() {
        // Calls clear before reset on the cart manager, in that order.
        dataHub.getCartManager().clear();
        dataHub.getCartManager().reset();
    }

    public LiveData<Float> getTotalPriceLiveData() {
        return dataHub.getDatabase().cartDao().observeTotalPrice();
    }

    /**
     * Posts once the guest sign-in that follows the logout has answered.
     */
    public ResultLiveData<Boolean> logoutAndClearData() {
        // Receives nothing until the logout call answers. The callback ignores the logout result,
        // so success and failure both go on to deleteUserData.
        ResultLiveData<Boolean> session = new ResultLiveData<>();
        dataHub.getApiManager().logOut().enqueue(new NetworkCallback<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                // Attaches deleteUserData's LiveData as a source and copies each value it emits
                // into session. LiveData expects addSource and setValue on the main thread, so
                // this relies on onResponse being delivered there.
                session.addSource(deleteUserData(), session::setValue);
            }
        });
        return session;
    }


    /**
     * SOCIAL when the stored user has a non-empty medium, otherwise OTP, which includes the case
     * where no user is stored.
     */
    public String getLoginType() {
        if (dataHub.getPreferences().getUserModel() != null && !StringUtils.isEmpty(dataHub.getPreferences().getUserModel().getMedium())) {
            return "SOCIAL";
        } else {
            return "OTP";
        }
    }

    public void resetCheckoutState() {
        AnalyticsLogger.resetCheckoutState();
    }

    public SavedAddress getSavedAddress() {
        return dataHub.getPreferences().getSelectedAddress();
    }

    /**
     * Reads the newest pending order on the io scheduler and posts it wrapped in an Event.
     * postValue is needed because the read runs off the main thread. When no order exists nothing
     * is posted, so observers get no callback.
     */
    public MutableLiveData<Event<PendingOrderUIDTO>> fetchPendingOrderEvent() {
        MutableLiveData<Event<PendingOrderUIDTO>> liveData = new MutableLiveData<>();
        Completable.fromAction(() -> {
            PendingOrderUIDTO pendingOrderModel;
            if ((pendingOrderModel = dataHub.getDatabase().pendingOrderDao().getLatestOrder()) != null) {
                liveData.postValue(new Event<>(pendingOrderModel));
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {

                }, Throwable::printStackTrace);
        return liveData;
    }

    /**
     * Returns the same stored value as getSavedAddress.
     */
    public SavedAddress getSelectedAddress() {
        return dataHub.getPreferences().getSelectedAddress();
    }

    public void trackProductAction(ProductDbDto product, CartItem3 parentItem, String menuTempId, String cartView) {
        // Adds the cart manager's currency to the caller's arguments and forwards them as a
        // select-item event.
        AnalyticsLogger.trackSelectItem(product, parentItem, dataHub.getCartManager().getCurrency(), menuTempId, cartView);
    }

    public int getDeliveryType() {
        SavedAddress address = dataHub.getPreferences().getSelectedAddress();
        // 0 stands for "no address selected", so callers cannot tell that case apart from a real
        // delivery type of 0.
        return address != null ? address.getDeliveryType() : 0;

    }

    public void trackCartItems(List<CartItemModel> cartModelList, String menuTemplateId, String cartView) {
        // An empty list sends no event. The list must not be null, because size() is called on it
        // directly.
        if (cartModelList.size() > 0) {
            AnalyticsLogger.trackViewItemList(cartModelList, menuTemplateId, cartView);
        }
    }

    public String getCountryCode() {
        return dataHub.getPreferences().getCountry();
    }

    /**
     * Chooses the unit price reported to AnalyticsTracker. An item without customization uses its
     * special price only when that is positive and below the final price: special 8 with final 10
     * gives 8, while special 12 with final 10 gives 10. A customized item uses its customization's
     * final price.
     */
    public void trackCartItemPrice(CartItemModel item) {
        float price = 0F;
        if (item.getCustomization() == null) {

            if (item.getProduct().getSpecialPrice() > 0 && item.getProduct().getFinalPrice() > item.getProduct().getSpecialPrice()) {
                price = item.getProduct().getSpecialPrice();
            } else {
                price = item.getProduct().getFinalPrice();
            }

        } else {
            price = item.getCustomization().getCustomizationUiDto().getFinalPrice();
        }

        // This tracker gets the product and customization instead of the computed price, so only
        // the second call receives that price.
        AnalyticsLogger.trackCartItem(item.getProduct(), item.getCustomization(), dataHub.getCartManager().getCurrency());

        AnalyticsTracker.trackCartItemView(item.getProduct()
                .getName(), item.getProduct().getId(), item.getProduct().getCatId(), price, dataHub.getCartManager().getCurrency());
    }

    public LiveData<Integer> getCartItemCountLiveData() {
        return dataHub.getDatabase().cartDao().observeItemCount();
    }

    /**
     * Acts only on a persisted cart with a positive update time, so a zero time is treated as
     * never saved. When either expiry check fires, it records a purge and clears the cart table.
     */
    public void clearExpiredCart() {
        if (dataHub.getPreferences().isCartPersisted() &&
                dataHub.getPreferences().getCartUpdatedAt() > 0) {
            if (ActivityUtils.hasExpired(dataHub.getPreferences().getCartUpdatedAt(), 24) ||
                    ErrorLogger.isCartOutdated(dataHub.getPreferences().getCartUpdatedAt(), dataHub.getPreferences().getCartValidFrom(), dataHub.getPreferences().getCartValidTo())) {
                // hasExpired is evaluated again, so the purge event carries true for age-based
                // expiry and false when only isCartOutdated triggered.
                AnalyticsLogger.trackCartPurge(ActivityUtils.hasExpired(dataHub.getPreferences().getCartUpdatedAt(), 24));
                clearCartTable();
            }
        }
    }

    public LiveData<Float> getSubtotalLiveData() {
        return dataHub.getDatabase().cartDao().observeSubtotal();
    }

    /**
     * Takes the product out of the cart. It resets the static decreasing flag, records a removal
     * with both trackers, stamps the menu and cart update times, then deletes every row with this
     * product id on io. updateCartQuantity falls back to this method when a row cannot be stored.
     */
    public void addProductToCart(ProductDbDto product, CartItem3 parentItem, String menuTempId) {
        AddToCartView.isDecreasing = false;
        AnalyticsLogger.trackRemoveFromCart(product, parentItem, dataHub.getCartManager().getCurrency(), menuTempId);
        AnalyticsTracker.trackRemoveFromCart(product.getName(), product.getId(), product.getCatId(), product
                .getFinalPrice(), dataHub.getCartManager().getCurrency());
        // Copies the cart manager's menu update time into preferences, as updateCartQuantity and
        // addCustomizedItem also do before they write.
        dataHub.getPreferences().setMenuUpdatedAt(dataHub.getCartManager().getMenuUpdatedAt());
        AppPreferences.getInstance().setLastCartUpdateTime(System.currentTimeMillis());

        Completable.fromAction(() -> dataHub.getDatabase().cartDao().deleteByProductId(product.getId()))
                .doOnComplete(() -> {
                    ProductDbDto lastProduct = dataHub.getDatabase().cartDao().getLastProduct();
                    dataHub.getCartManager().getLastAddedProduct().postValue(lastProduct);

                })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {

                }, Throwable::printStackTrace);
    }


    /**
     * The sum starts at 1, not 0. A null or empty list gives 1, and quantities 2 and 3 give 6.
     * refreshCartItem passes this value to updateCartQuantity as the requested total.
     */
    public final int sumQuantities(List<CartItem> cartItems) {
        int sum = 1;
        if (cartItems != null && cartItems.size() > 0) {
            for (CartItem mCartItem : cartItems) {
                sum += mCartItem.getQuantity();
            }
        }
        return sum;
    }

    public void trackEvent(String eventName) {
        AnalyticsLogger.trackEvent(eventName);
    }

    public UserModel getUser() {
        return dataHub.getPreferences().getUserModel();
    }

    public void updateAddressDelivery() {

        // Runs only for a logged-in user whose addresses are synced (status SUCCESS) and whose
        // selected address has delivery type 2 and a non-null address.
        if (dataHub.getPreferences().isLoggedIn() && dataHub.getPreferences().getAddressSyncStatus() == Result.Status.SUCCESS) {
            SavedAddress addressModel = dataHub.getPreferences().getSelectedAddress();

            if (addressModel != null && addressModel.getDeliveryType() == 2
                    && addressModel.getAddress() != null) {
                // Marks the selected address, stamps the current time and country code on it, and
                // saves it through the address DAO on the io scheduler.
                Completable.fromAction(() -> {
                    Address address = addressModel
                            .getAddress();
                    address.setIsSelected(1);
                    address.setUpdatedAt(System.currentTimeMillis());
                    // Upper-cased so that getOrderCountLiveData, which queries with the
                    // upper-cased country, counts this row.
                    address.setCountryCode(AppPreferences.getInstance().getCountry()
                            .toUpperCase());
                    dataHub.getDatabase().addressDao().update(address);
                })
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> {

                        }, Throwable::printStackTrace);

            }

        }
    }

    public boolean isLoggedIn() {
        return dataHub.getPreferences().isLoggedIn();
    }

    public void saveCustomization(CartItem3 cartCustomModel) {
        // Inserts on io. A failure is only logged under the MenuRepo tag, and the caller is not
        // told.
        Completable.fromAction(() -> dataHub.getDatabase().customizationDao().insert(cartCustomModel))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {

                }, e -> AppLogger.error("MenuRepo", "saveConfigurableCustomization: ", e));
    }

    /**
     * Syncs one stored pending order with the server's latest status. A failed response, or a
     * successful one with no data, goes to failureLiveData. A DELIVERED status, or an orderId with
     * no stored row, leaves the database unchanged.
     */
    public void fetchOrderStatus(String orderId, MutableLiveData<Event<FailureResponse>> failureLiveData) {
        dataHub.getApiManager().getLatestOrderStatus(orderId).enqueue(new NetworkCallback<OrderSatusModel>() {
            @Override
            public void onResponse(Result<OrderSatusModel> result) {
                if (result.isSuccessful() && result.getData() != null) {
                    Completable.fromAction(() -> {
                        // The database read and write happen in this io block, not on the
                        // callback's thread.
                        if (result.getData().getStatus() != OrderInfo.OrderStatus.DELIVERED) {
                            PendingOrderUIDTO pendingOrder = dataHub.getDatabase().pendingOrderDao().getOrder(orderId);

                            // The row is rewritten only when the status differs or the server sent
                            // a store whose id differs from the stored one. A null store in the
                            // answer counts as no store change.
                            if (pendingOrder != null && (pendingOrder.getStatus() != result.getData().getStatus() ||
                                    (result.getData().getStore() != null && pendingOrder.getOrderInfo().getStore().getStoreId() != result.getData().getStore().getStoreId()))) {

                                // The status is copied into both the wrapper and its OrderInfo so
                                // the two stay equal, and the order reference is refreshed along
                                // with it.
                                pendingOrder.setStatus(result.getData().getStatus());
                                pendingOrder.getOrderInfo().setStatus(result.getData().getStatus());
                                pendingOrder.getOrderInfo().setuOrderRef(result.getData().getuOrderRef());
                                if (result.getData().getStore() != null) {
                                    pendingOrder.getOrderInfo().setStore(result.getData().getStore());
                                }
                                dataHub.getDatabase().pendingOrderDao().insert(pendingOrder);
                            }
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .subscribe(() -> {

                            }, Throwable::printStackTrace);
                } else {
                    // setValue is called on the callback's thread, which has to be the main thread
                    // for LiveData.
                    failureLiveData.setValue(new Event<>(result.getFailureResponse()));
                }
            }
        });
    }

    public void logCheckoutEvent() {
        AnalyticsLogger.trackCheckout();
    }


    /**
     * Static accessor that returns the public field.
     */
    public static AppComponent getDataHub(CartViewModel cartViewModel) {
        return cartViewModel.dataHub;
    }

    /**
     * Static bridge that fetchOrders' first callback uses to reach handleOrderList.
     */
    public static void postOrderList(CartViewModel cartViewModel, Result<OrderListModel> result, MutableLiveData<Result<OrderListModel>> resultLiveData) {
        cartViewModel.handleOrderList(result, resultLiveData);
    }


    /**
     * Turns each order into a PendingOrderUIDTO marked as placed, with the order kept as its
     * OrderInfo, and inserts the rows one by one on io. The whole result is posted only after
     * every insert has finished. If an insert throws, the stack trace is printed and
     * resultLiveData never gets a value. result.getData() must be non-null, which fetchOrders
     * checks before calling.
     */
    public final void handleOrderList(Result<OrderListModel> result, MutableLiveData<Result<OrderListModel>> resultLiveData) {
        Observable.fromIterable(result.getData().getOrderList())
                .map(o -> {
                    PendingOrderUIDTO pendingOrder = new PendingOrderUIDTO();
                    pendingOrder.setCreatedAt(o.getCreatedAt());
                    pendingOrder.setUpdatedAt(o.getUpdatedAt());
                    pendingOrder.setOrderId(o.getId());
                    pendingOrder.setStatus(o.getStatus());
                    pendingOrder.setOrderInfo(o);
                    pendingOrder.setOrderPlaced(1);
                    dataHub.getDatabase().pendingOrderDao().insert(pendingOrder);
                    return o;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, Throwable::printStackTrace, () -> {
                    resultLiveData.postValue(result);
                });
    }

    public void setLastSyncTime(long now) {
        dataHub.getCartManager().setLastSyncTime(now);
    }

    /**
     * Static bridge that fetchOrders' second callback uses to reach recordOrderItems.
     */
    public static void recordOrderItemsStatic(CartViewModel menuRepo, List<OrderInfo> mOrderList) {
        menuRepo.recordOrderItems(mOrderList);
    }


    /**
     * Returns true only when a sync time was recorded and hasExpired reports it past a limit of 3.
     * A time of 0 means no sync yet and counts as fresh. Every call also sends a foreground
     * analytics event carrying the result.
     */
    public boolean isCartExpired() {

        boolean isCartExpired = false;

        if (dataHub.getCartManager().getLastSyncTime() > 0 && ActivityUtils.hasExpired(dataHub.getCartManager().getLastSyncTime(), 3)) {
            isCartExpired = true;
        }

        AnalyticsLogger.trackAppForeground(isCartExpired);
        return isCartExpired;
    }

    public void setCheckoutEnabled(boolean checkoutEnabled) {
        dataHub.getCartManager().setCheckoutEnabled(checkoutEnabled);
    }

    /**
     * False when no address or store is selected. Otherwise the store's address subtype is
     * compared with "CARHOP" case-sensitively, and a null subtype is not guarded.
     */
    public boolean isCarhopOrder() {
        SavedAddress savedAddress = dataHub.getPreferences().getSelectedAddress();
        if (savedAddress != null && savedAddress.getStore() != null) {
            return savedAddress.getStore().getAddressSubType()
                    .equals("CARHOP");
        } else {
            return false;
        }
    }

    /**
     * Merges a customized entry into the cart on the io scheduler. It first sets the
     * customization's prices, then searches the other rows for one with the same product id and
     * matching option lists. A matching row absorbs cartItem's quantity and has its prices
     * recomputed; otherwise a new row is built from cartItem. Prices are per-unit inputs
     * multiplied by quantity: totalPrice 10, totalSpecialPrice 8 and quantity 3 give a selling
     * price of 24 and an original price of 30.
     */
    public void addCustomizedItem(float totalPrice, float totalSpecialPrice, CartItem3 cartItemConfig, CartItem cartItem, List<CartItem> cartItemList, boolean isCloned) {
        dataHub.getPreferences().setMenuUpdatedAt(dataHub.getCartManager().getMenuUpdatedAt());
        AppPreferences.getInstance().setLastCartUpdateTime(System.currentTimeMillis());

        Completable.fromAction(() -> {


                    List<CartItem> tempCartItems = new ArrayList<>();

                    if (cartItemConfig != null) {
                        // A positive special price is stored as the final price and the regular
                        // price as the original price. Otherwise the final price is totalPrice and
                        // the original holds the non-positive special value. refreshCartItem
                        // relies on this when it reads the pair back by checking whether the
                        // original price is above 0.
                        if (totalSpecialPrice > 0) {
                            cartItemConfig.getCustomizationUiDto().setFinalPrice(totalSpecialPrice);
                            cartItemConfig.getCustomizationUiDto().setOriginalPrice(totalPrice);
                        } else {
                            cartItemConfig.getCustomizationUiDto().setFinalPrice(totalPrice);
                            cartItemConfig.getCustomizationUiDto().setOriginalPrice(totalSpecialPrice);
                        }
                    }

                    for (CartItem mCartItem : cartItemList) {
                        // The check uses cartItem's own status, not the listed row's. For any
                        // status other than 0 no candidate is collected, so a new row is always
                        // built.
                        if (cartItem.getId() != mCartItem.getId() && cartItem.getStatus() == 0) {
                            tempCartItems.add(mCartItem.copy());
                        }
                    }

                    CartItem tempItem = null;

                    // The option setters below act on this clone rather than on
                    // cartItem.getProduct().
                    ProductDbDto copyDbModel = (ProductDbDto) cartItem.getProduct().clone();

                    for (CartItem mCartItem : tempCartItems) {
                        ProductDbDto tempCartItem = mCartItem.getProduct();

                        // Matching rules by type: a simple product matches on id alone;
                        // configurable compares configurable options and bundle compares bundle
                        // options, taken from the customization or, without one, from the product;
                        // bundle_group compares items, bundle and configurable options, but only
                        // the last two without a customization. The loop does not stop at a hit,
                        // so the last matching row wins.
                        if (tempCartItem.getId() == copyDbModel.getId()) {

                            switch (copyDbModel.getTypeId()) {
                                case "simple":
                                    tempItem = mCartItem;
                                    break;

                                case "configurable":
                                    if (cartItemConfig != null && tempCartItem.getConfigurableProductOptions().equals(cartItemConfig.getCustomizationUiDto()
                                            .getConfigurableProductOptions())) {
                                        tempItem = mCartItem;
                                    } else if (cartItemConfig == null && tempCartItem.getConfigurableProductOptions().equals(copyDbModel.getConfigurableProductOptions())) {
                                        tempItem = mCartItem;
                                    }
                                    break;

                                case "bundle":
                                    if (cartItemConfig != null && tempCartItem.getBundleProductOptions().equals(cartItemConfig.getCustomizationUiDto()
                                            .getBundleProductOptions())) {
                                        tempItem = mCartItem;
                                    } else if (cartItemConfig == null && tempCartItem.getBundleProductOptions().equals(copyDbModel.getBundleProductOptions())) {
                                        tempItem = mCartItem;
                                    }
                                    break;

                                case "bundle_group":
                                    if (cartItemConfig != null && tempCartItem.getItemsList().equals(cartItemConfig.getCustomizationUiDto().getItemsList())
                                            && tempCartItem.getBundleProductOptions().equals(cartItemConfig.getCustomizationUiDto().getBundleProductOptions())
                                            && tempCartItem.getConfigurableProductOptions().equals(cartItemConfig.getCustomizationUiDto().getConfigurableProductOptions())) {
                                        tempItem = mCartItem;
                                    } else if (cartItemConfig == null && tempCartItem.getConfigurableProductOptions().equals(copyDbModel.getConfigurableProductOptions())
                                            && tempCartItem.getBundleProductOptions().equals(copyDbModel.getBundleProductOptions())) {
                                        tempItem = mCartItem;
                                    }
                                    break;
                            }
                        }

                    }

                    CartItem innerCartItem;
                    if (tempItem == null) {
                        innerCartItem = new CartItem();
                    } else {
                        innerCartItem = tempItem.copy();
                    }
                    if (tempItem == null) {

                        innerCartItem.setId(cartItem.getId());
                        innerCartItem.setQuantity(cartItem.getQuantity());

                        // New row: totalSpecialPrice 8, totalPrice 10 and quantity 2 give selling
                        // 16 and original 20. Without a special price, both are 20.
                        if (totalSpecialPrice > 0) {
                            innerCartItem.setSellingPrice(totalSpecialPrice * cartItem.getQuantity());
                            innerCartItem.setOriginalPrice(cartItem.getQuantity() * totalPrice);
                        } else {
                            innerCartItem.setSellingPrice(cartItem.getQuantity() * totalPrice);
                            innerCartItem.setOriginalPrice(cartItem.getQuantity() * totalPrice);
                        }

                        innerCartItem.setProductId(cartItem.getProductId());
                        // The item id and parent product id both take cartItem's product id.
                        innerCartItem.setItemId(cartItem.getProductId());
                        innerCartItem.setLangMenuIdProductId(cartItem.getLangMenuIdProductId());
                        innerCartItem.setLangMenuIdCatIdProductId(cartItem.getLangMenuIdCatIdProductId());
                        innerCartItem.setParentProductId(cartItem.getProductId());
                        innerCartItem.setStatus(cartItem.getStatus());
                        innerCartItem.setCustomization(cartItem.getCustomization());

                        // Copies the customization's option lists into the cloned product and
                        // attaches the customization. For configurable, the selected item is
                        // copied even when the option list is null. For bundle, the customization
                        // is attached only when it has bundle options. A type id outside these
                        // four cases leaves the row without a product.
                        switch (copyDbModel.getTypeId()) {
                            case "configurable":
                                if (cartItemConfig != null) {
                                    if (cartItemConfig.getCustomizationUiDto().getConfigurableProductOptions() != null)
                                        copyDbModel.setConfigurableProductOptions(cartItemConfig.getCustomizationUiDto().getConfigurableProductOptions());
                                    copyDbModel.setSelectedItem(cartItemConfig.getCustomizationUiDto().getSelectedItem());
                                    innerCartItem.setCustomization(cartItemConfig);
                                }
                                innerCartItem.setProduct(copyDbModel);
                                break;

                            case "bundle":
                                if (cartItemConfig != null && cartItemConfig.getCustomizationUiDto().getBundleProductOptions() != null) {
                                    copyDbModel.setBundleProductOptions(cartItemConfig.getCustomizationUiDto().getBundleProductOptions());
                                    innerCartItem.setCustomization(cartItemConfig);
                                }
                                innerCartItem.setProduct(copyDbModel);
                                break;

                            case "bundle_group":
                                if (cartItemConfig != null) {
                                    if (cartItemConfig.getCustomizationUiDto().getBundleProductOptions() != null)
                                        copyDbModel.setBundleProductOptions(cartItemConfig.getCustomizationUiDto().getBundleProductOptions());
                                    if (cartItemConfig.getCustomizationUiDto().getConfigurableProductOptions() != null)
                                        copyDbModel.setConfigurableProductOptions(cartItemConfig.getCustomizationUiDto().getConfigurableProductOptions());
                                    if (cartItemConfig.getCustomizationUiDto().getItemsList() != null)
                                        copyDbModel.setItemsList(cartItemConfig.getCustomizationUiDto().getItemsList());
                                    copyDbModel.setSelectedItem(cartItemConfig.getCustomizationUiDto().getSelectedItem());
                                    innerCartItem.setCustomization(cartItemConfig);
                                }
                                innerCartItem.setProduct(copyDbModel);
                                break;
                            case "simple":
                                innerCartItem.setProduct(copyDbModel);
                                break;
                        }

                        dataHub.getDatabase().cartDao().insert(innerCartItem);


                    } else {

                        // Adds the incoming quantity to the matched row: 2 plus 1 gives 3, and
                        // both prices are then recomputed for 3 units.
                        tempItem.setQuantity(tempItem.getQuantity() + cartItem.getQuantity());


                        if (totalSpecialPrice > 0) {
                            tempItem.setSellingPrice(totalSpecialPrice * tempItem.getQuantity());
                            tempItem.setOriginalPrice(tempItem.getQuantity() * totalPrice);
                        } else {
                            tempItem.setSellingPrice(tempItem.getQuantity() * totalPrice);
                            tempItem.setOriginalPrice(tempItem.getQuantity() * totalPrice);
                        }

                        dataHub.getDatabase().cartDao().insert(tempItem);

                        // Deletes the row with cartItem's id, so that entry no longer exists next
                        // to the row it was merged into.
                        if (tempItem.getStatus() == 0) {
                            dataHub.getDatabase().cartDao().deleteById(cartItem.getId());
                        }

                    }


                    if (cartItemConfig != null && cartItem.getStatus() == 0) {
                        //Save new version of customization in db
                        dataHub.getDatabase().customizationDao().insert(cartItemConfig);
                    }

                })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {

                }, Throwable::printStackTrace);


    }

    /**
     * Same condition that gates updateAddressDelivery: logged in, with address sync in status
     * SUCCESS.
     */
    public boolean isDeliveryAddressValid() {
        return dataHub.getPreferences().isLoggedIn() && dataHub.getPreferences().getAddressSyncStatus() == Result.Status.SUCCESS;
    }

    public void trackCartAction(String actionName, String cartView, String action) {
        AnalyticsLogger.trackCartAction(actionName, cartView, action);
    }

    public boolean hasPendingCart() {
        return dataHub.getPreferences().hasPendingCart();
    }

    public void trackProductView(ProductDbDto productDbDto, CartItem3 parentItem, String action, String clickMethod) {
        AnalyticsLogger.trackViewItem(productDbDto, parentItem, action, clickMethod);
    }

    /**
     * Sets the product's stored quantity to the requested total, not a delta, and writes that
     * total to a single cart row. The passed product is modified: its qty and final price are
     * overwritten before any tracking reads them. The synchronized lock only covers this method
     * body, including the hand-off to Completable.fromAction, and nothing after that.
     */
    public synchronized void updateCartQuantity(float price, float specialPrice, ProductDbDto productDbDto, QuantityChange quantityChange, CartItem3 cartCustomModel, List<CartItem> cartList, String menuTempId) {

        productDbDto.setQty(quantityChange.getQuantity());
        productDbDto.setFinalPrice(price);
        
        CartProgress.onCartChanged();

        dataHub.getPreferences().setMenuUpdatedAt(dataHub.getCartManager().getMenuUpdatedAt());
        AppPreferences.getInstance().setLastCartUpdateTime(System.currentTimeMillis());

        // A total of 0 or less removes every row of the product through deleteProductRows after
        // both removal events, and the rest of the method is skipped.
        if (quantityChange.getQuantity() <= 0) {
            AnalyticsLogger.trackRemoveFromCart(productDbDto, cartCustomModel, dataHub.getCartManager().getCurrency(), menuTempId);
            AnalyticsTracker.trackRemoveFromCart(productDbDto.getName(), productDbDto.getId(), productDbDto.getCatId(), productDbDto.getFinalPrice(), dataHub.getCartManager().getCurrency());
            deleteProductRows(productDbDto);
            return;
        }

        // A null list becomes an empty one, which makes the background block below load the
        // product's rows from the database.
        List<CartItem> tempCartList = cartList;
        if (tempCartList == null) {
            tempCartList = new ArrayList<>();
        }

        // This tracker always records an add on this path, while the following branch picks an add
        // or a removal from the static AddToCartView.isDecreasing flag.
        AnalyticsTracker.trackAddToCart(productDbDto.getName(), productDbDto.getId(), productDbDto.getCatId(), productDbDto.getFinalPrice(), dataHub.getCartManager().getCurrency());
        if (!AddToCartView.isDecreasing) {
            AnalyticsLogger.trackAddToCart(productDbDto, cartCustomModel, dataHub.getCartManager().getCurrency(), "MenuListing",
                    menuTempId, "manual");
        } else {

            AnalyticsLogger.trackRemoveFromCart(productDbDto, cartCustomModel,
                    dataHub.getCartManager().getCurrency(),
                    menuTempId);
        }
        List<CartItem> finalTempCartList = tempCartList;
        Completable.fromAction(() -> {

                    // Posted before any row is written, so observers get the product with its new
                    // qty and price ahead of the database change.
                    dataHub.getCartManager().getLastAddedProduct().postValue(productDbDto);

                    // Only an empty list is filled from the database, and it is filled by adding
                    // to the caller's own list. A non-empty list is used as given.
                    if (finalTempCartList.size() == 0)
                        finalTempCartList.addAll(dataHub.getDatabase().cartDao().getByProductId(productDbDto.getId()));

                    CartItem cartItemDetail = null;

                    int inCompleteQty = 0;

                    for (CartItem mCartItem : finalTempCartList) {

                        // Adds up the quantity of every listed row, including rows that do not
                        // match below. This is what turns the requested total into a per-row
                        // quantity further down.
                        inCompleteQty += mCartItem.getQuantity();

                        ProductDbDto copyDbModel = (ProductDbDto) mCartItem.getProduct().clone();

                        if (copyDbModel.getId() == productDbDto.getId()) {

                            // Uses the same matching rules as addCustomizedItem, comparing the
                            // rows' cloned products with the customization or with productDbDto.
                            // The last matching row wins.
                            switch (productDbDto.getTypeId()) {
                                case "simple":
                                    cartItemDetail = mCartItem;
                                    break;
                                case "configurable":
                                    if (cartCustomModel != null && copyDbModel.getConfigurableProductOptions().equals(cartCustomModel.getCustomizationUiDto()
                                            .getConfigurableProductOptions())) {
                                        cartItemDetail = mCartItem;
                                    } else if (cartCustomModel == null && copyDbModel.getConfigurableProductOptions().equals(productDbDto.getConfigurableProductOptions())) {
                                        cartItemDetail = mCartItem;
                                    }
                                    break;
                                case "bundle_group":
                                    if (cartCustomModel != null && copyDbModel.getConfigurableProductOptions().equals(cartCustomModel.getCustomizationUiDto()
                                            .getConfigurableProductOptions())
                                            && copyDbModel.getBundleProductOptions().equals(cartCustomModel.getCustomizationUiDto().getBundleProductOptions())
                                            && copyDbModel.getItemsList().equals(cartCustomModel.getCustomizationUiDto().getItemsList())) {
                                        cartItemDetail = mCartItem;
                                    } else if (cartCustomModel == null && copyDbModel.getConfigurableProductOptions().equals(productDbDto.getConfigurableProductOptions())
                                            && copyDbModel.getBundleProductOptions().equals(productDbDto.getBundleProductOptions())) {
                                        cartItemDetail = mCartItem;
                                    }
                                    break;
                                case "bundle":
                                    if (cartCustomModel != null && copyDbModel.getBundleProductOptions().equals(cartCustomModel.getCustomizationUiDto().getBundleProductOptions())) {
                                        cartItemDetail = mCartItem;
                                    } else if (cartCustomModel == null && copyDbModel.getBundleProductOptions().equals(productDbDto.getBundleProductOptions())) {
                                        cartItemDetail = mCartItem;
                                    }
                                    break;
                            }
                        }
                    }

                    CartItem tempCartItem;

                    if (cartItemDetail == null) {
                        tempCartItem = new CartItem();
                    } else {
                        tempCartItem = cartItemDetail.copy();
                    }

                    // A new row takes its ids from the product. Its quantity starts from whatever
                    // a fresh CartItem holds before the formula below is applied.
                    if (cartItemDetail == null) {
                        tempCartItem.setParentProductId(productDbDto.getId());
                        tempCartItem.setItemId(productDbDto.getId());
                        tempCartItem.setLangMenuIdProductId(productDbDto.getLangMenuIdProductId());
                        tempCartItem.setLangMenuIdCatIdProductId(productDbDto.getLangMenuIdCatIdProductId());
                        tempCartItem.setProductId(productDbDto.getId());

                        switch (productDbDto.getTypeId()) {

                            case "configurable":
                                if (cartCustomModel != null) {
                                    productDbDto.setConfigurableProductOptions(cartCustomModel.getCustomizationUiDto().getConfigurableProductOptions());
                                    productDbDto.setSelectedItem(cartCustomModel.getCustomizationUiDto().getSelectedItem());
                                    tempCartItem.setCustomization(cartCustomModel);
                                }
                                tempCartItem.setProduct(productDbDto);
                                break;

                            case "bundle":
                                if (cartCustomModel != null && cartCustomModel.getCustomizationUiDto().getBundleProductOptions() != null) {
                                    productDbDto.setBundleProductOptions(cartCustomModel.getCustomizationUiDto().getBundleProductOptions());
                                    tempCartItem.setCustomization(cartCustomModel);
                                }
                                tempCartItem.setProduct(productDbDto);
                                break;

                            case "bundle_group":
                                if (cartCustomModel != null) {
                                    if (cartCustomModel.getCustomizationUiDto().getBundleProductOptions() != null) {
                                        productDbDto.setBundleProductOptions(cartCustomModel.getCustomizationUiDto().getBundleProductOptions());
                                    }
                                    if (cartCustomModel.getCustomizationUiDto().getConfigurableProductOptions() != null) {
                                        productDbDto.setConfigurableProductOptions(cartCustomModel.getCustomizationUiDto().getConfigurableProductOptions());
                                    }
                                    if (cartCustomModel.getCustomizationUiDto().getItemsList() != null) {
                                        productDbDto.setItemsList(cartCustomModel.getCustomizationUiDto().getItemsList());
                                    }
                                    productDbDto.setSelectedItem(cartCustomModel.getCustomizationUiDto().getSelectedItem());
                                    tempCartItem.setCustomization(cartCustomModel);
                                }
                                tempCartItem.setProduct(productDbDto);
                                break;

                            case "simple":
                                tempCartItem.setProduct(productDbDto);
                                break;
                        }
                    }

                    // Converts the requested total into this row's quantity: row quantity plus
                    // requested total minus the sum of all listed rows. Example: rows of 2 and 3,
                    // with the matched row at 2 and a requested total of 6, give 2 + 6 - 5 = 3, so
                    // the rows again add up to 6.
                    tempCartItem.setQuantity(tempCartItem.getQuantity() + quantityChange.getQuantity() - inCompleteQty);

                    // A result of exactly 0 becomes 1. A negative result is kept and leads to the
                    // removal branch below.
                    if (tempCartItem.getQuantity() == 0) {
                        tempCartItem.setQuantity(1);
                    }

                    // Scales the per-unit prices by the row quantity. With quantity 3, special 8
                    // and price 10, the row stores selling 24 and original 30.
                    if (specialPrice > 0) {
                        tempCartItem.setSellingPrice(tempCartItem.getQuantity() * specialPrice);
                        tempCartItem.setOriginalPrice(tempCartItem.getQuantity() * price);
                    } else {
                        tempCartItem.setSellingPrice(tempCartItem.getQuantity() * price);
                        tempCartItem.setOriginalPrice(tempCartItem.getQuantity() * price);
                    }

                    // Stores the customization's prices with the same special/regular scheme as
                    // addCustomizedItem and saves the customization on every call.
                    if (cartCustomModel != null) {
                        if (specialPrice > 0) {
                            cartCustomModel.getCustomizationUiDto().setFinalPrice(specialPrice);
                            cartCustomModel.getCustomizationUiDto().setOriginalPrice(price);
                        } else {
                            cartCustomModel.getCustomizationUiDto().setFinalPrice(price);
                            cartCustomModel.getCustomizationUiDto().setOriginalPrice(specialPrice);
                        }
                        dataHub.getDatabase().customizationDao().insert(cartCustomModel);
                    }

                    // A row is stored only when its quantity is positive and its product's menu id
                    // and menu template id equal those in preferences. Otherwise addProductToCart
                    // deletes all of this product's rows and logs a removal.
                    if (tempCartItem.getQuantity() > 0 &&
                            tempCartItem.getProduct().getMenuId() == dataHub.getPreferences().getMenuId() &&
                            tempCartItem.getProduct().getMenuTempId() == dataHub.getPreferences().getMenuTempId()) {
                        dataHub.getDatabase().cartDao().insert(tempCartItem);
                    } else {
                        addProductToCart(productDbDto, cartCustomModel, menuTempId);
                    }

                    AppLogger.debug("MenuRepo", "getQuantity: " + tempCartItem.getQuantity());

                }
        )
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {

                }, e -> AppLogger.error("MenuRepo", "addCartItem: ", e));
    }

    /**
     * Saves the preference, then sends the choice to both trackers, which use different label
     * spellings.
     */
    public void setDontAskAgain(boolean dontAskAgain, ProductDbDto productDbDto) {

        dataHub.getPreferences().setDontAskAgain(dontAskAgain);

        AnalyticsLogger.trackProductCustomization(describeProduct(productDbDto), null, "Don’t_Ask_Again");
        AnalyticsTracker.trackCustomization(productDbDto, "Don’tAskAgain");
    }

    /**
     * Reloads a cart item in the current language and applies its stored prices again through
     * updateCartQuantity. The requested total is one above the sum of its rows, so the quantity
     * formula adds one to the matched row: rows 2 and 3, with the matched row at 3, give 3 + 6 - 5
     * = 4. An unknown itemId does nothing.
     */
    public void refreshCartItem(int itemId) {

        Completable.fromAction(() -> {

                    float totalPrice = 0;
                    float totalSpecialPrice = 0;
                    List<CartItem> cartList = null;
                    CartItemModel cartItemModel = dataHub.getDatabase().productRepository().getCartItem(itemId, dataHub
                            .getPreferences().getLanguage());
                    if (cartItemModel != null) {

                        if (cartItemModel.getCustomization() == null) {
                            totalPrice = cartItemModel.getProduct().getFinalPrice();
                            totalSpecialPrice = cartItemModel.getProduct().getSpecialPrice();
                        } else {
                            // An original price above 0 means the pair was saved as final =
                            // special and original = regular, so it is read back in that order.
                            // Otherwise the final price is the regular price.
                            if (cartItemModel.getCustomization().getCustomizationUiDto().getOriginalPrice() > 0) {
                                totalPrice = cartItemModel.getCustomization().getCustomizationUiDto().getOriginalPrice();
                                totalSpecialPrice = cartItemModel.getCustomization().getCustomizationUiDto().getFinalPrice();

                            } else {
                                totalPrice = cartItemModel.getCustomization().getCustomizationUiDto().getFinalPrice();
                                totalSpecialPrice = cartItemModel.getCustomization().getCustomizationUiDto().getOriginalPrice();
                            }
                        }
                        cartList = cartItemModel.getCartItems();
                        // updateCartQuantity is synchronized and is entered here from the io
                        // thread, so it shares its lock with calls from other threads. The empty
                        // menu template id goes to the analytics events.
                        updateCartQuantity(totalPrice, totalSpecialPrice,
                                cartItemModel.getProduct(), new QuantityChange(sumQuantities(cartList)
                                , true), cartItemModel.getCustomization(), cartList, "");
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {

                }, Throwable::printStackTrace);
    }


    /**
     * Adds or removes the favourite on io. The product id is passed to FavoriteItem for both of
     * its first two arguments, and removal deletes by that id.
     */
    public void setFavorite(CartItemModel item, boolean isFavorite) {
        if (isFavorite) {

            Completable.fromAction(() -> AppComponent.getInstance().getDatabase().favoriteProductDao().insert(
                    new FavoriteItem(item.getProduct().getId(), item.getProduct().getId(), item
                            .getProduct())))
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {

                    }, Throwable::printStackTrace);

        } else {
            Completable.fromAction(() -> AppComponent.getInstance().getDatabase().favoriteProductDao().delete(item.getProduct().getId()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> {

                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Flattens every order into its items and builds one record per item with the item id as both
     * product id and item id, stamped with the time it is mapped. Each record is inserted as it
     * arrives, so a failure stops the remaining inserts but keeps those already made.
     */
    public final void recordOrderItems(List<OrderInfo> mOrderList) {

        Observable.fromIterable(mOrderList)
                .flatMap(order -> Observable.fromIterable(order.getItems()))
                .map(item -> {
                    OrderItemRecord record = new OrderItemRecord();
                    record.setProductId(item.getId());
                    record.setCreatedAt(System.currentTimeMillis());
                    record.setItemId(item.getId());
                    return record;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(orderItemRecord -> {
                    dataHub.getDatabase().prevOrderedProductDao().insert(orderItemRecord);
                }, Throwable::printStackTrace, () -> {
                });
    }

    public void trackCategory(int catId) {
        AnalyticsLogger.trackCategory(catId);
    }


    /**
     * Reads the cart manager's current list through a raw cast. When it holds no value, no
     * begin-checkout event is sent.
     */
    public void trackCartContents() {

        List<CartItem2> cartItemList = (List) dataHub.getCartManager().getCartItems().getValue();

        if (cartItemList != null)
            AnalyticsLogger.trackBeginCheckout(cartItemList, dataHub.getCartManager().getCurrency());
    }

    public void deleteCustomization2(int cartItemId) {
        // Deletes by the customization's own id. removeCustomizationRecord deletes by parent id
        // instead.
        Completable.fromAction(() -> dataHub.getDatabase().customizationDao().deleteById(cartItemId))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {

                }, e -> AppLogger.error("MenuRepo", "deleteCustomizationFromDB: ", e));
    }

    // Delete Customized Item Form Storage
    public void removeCustomizationRecord(int parentItemId) {
        Completable.fromAction(() -> AppComponent.getInstance().getDatabase().customizationDao().deleteByParentId(parentItemId))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Keeps only top-level categories, meaning those whose parent id is empty or "0". A null or
     * empty source emits a Result with an empty list. A new mediator is created on each call, and
     * MediatorLiveData only follows its source while it has an active observer.
     */
    public MediatorLiveData<Result<List<MenuCategory>>> getFilteredCartItems() {

        MediatorLiveData<Result<List<MenuCategory>>> categoriesLiveData = new MediatorLiveData<>();

        categoriesLiveData.addSource(dataHub.getCartManager().getCategories(), (Observer<List<MenuCategory>>) menuCategories -> {
            List<MenuCategory> filteredMenuCategories = new ArrayList<>();
            if (menuCategories != null && menuCategories.size() > 0) {
                for (MenuCategory menuCategory : menuCategories) {
                    if (StringUtils.isEmpty(menuCategory.category.getParentId()) ||
                            menuCategory.category.getParentId().equalsIgnoreCase("0")) {

                        filteredMenuCategories.add(menuCategory);
                    }
                }
            }
            categoriesLiveData.setValue(new Result<>(filteredMenuCategories));
        });
        return categoriesLiveData;
    }

    public LiveData<Result<OrderListModel>> fetchOrders() {

        MutableLiveData<Result<OrderListModel>> resultLiveData = new MutableLiveData<>();

        // This request drives the returned LiveData. A non-empty list is stored as pending orders
        // and posted once stored. A failure, null data or an empty list deletes every stored order
        // record and delivers the response unchanged.
        dataHub.getApiManager().getOrderList(1, 1, 0).enqueue(new NetworkCallback<OrderListModel>() {
            public void onResponse(Result<OrderListModel> response) {

                if (response.isSuccessful()) {
                    if (response.getData() != null && response.getData().getOrderList().size() > 0) {
                        postOrderList(CartViewModel.this, response, resultLiveData);
                    } else {
                        deleteAllOrderRecords();
                        resultLiveData.setValue(response);
                    }
                } else {
                    deleteAllOrderRecords();
                    resultLiveData.setValue(response);
                }
            }
        });


        // A second, independent request whose list only feeds recordOrderItems. Its answer does
        // not change the returned LiveData.
        dataHub.getApiManager().getOrderList(1, 0, 0).enqueue(new NetworkCallback<OrderListModel>() {
            public void onResponse(Result<OrderListModel> response) {

                if (response.isSuccessful() && response.getData() != null) {
                    recordOrderItemsStatic(CartViewModel.this, response.getData().getOrderList());
                }
            }
        });

        return resultLiveData;
    }


    /**
     * A map given means the user finished customizing ("Done"), and null means "Proceed". With
     * null, the links summary is also null.
     */
    public void trackCustomizationDone(HashMap<Integer, ProductLinks> productLinksHashMap, ProductDbDto productDbModel) {
        AnalyticsLogger.trackProductCustomization(describeProduct(productDbModel),
                buildSelectedLinksSummary(productLinksHashMap), productLinksHashMap != null ? "Done" : "Proceed");
        AnalyticsTracker.trackCustomization(productDbModel, productLinksHashMap == null ? "Proceed" : "Done");
    }

    /**
     * Only AnalyticsLogger receives this event. The caller chooses the action label.
     */
    public void trackCustomizationEvent(String actionProceed, ProductDbDto productDbModel, CartItem3 cartItemConfig) {

        AnalyticsLogger.trackProductCustomization(describeProduct(productDbModel),
                buildBundleSelectionSummary(cartItemConfig), actionProceed);
        }

    public void trackMenuImpression(ProductDbDto productDbModel) {

        // Sends a menu impression to both trackers, with no selection summary.
        AnalyticsLogger.trackProductCustomization(describeProduct(productDbModel), null, "ImpressionOnMenu");
        AnalyticsTracker.trackImpression(productDbModel);
    }

    public void trackScreenName(String tag) {

        AnalyticsLogger.trackScreen(tag);

    }

    public void trackSearch(String s) {
        AnalyticsTracker.trackSearch(s);
    }

    /**
     * Sends the order to three consumers. Only AnalyticsLogger also receives the customer type
     * from preferences.
     */
    public void trackOrder(OrderInfo orderStatusModel) {

        CartProgress.onOrderTracked(orderStatusModel, dataHub.getCartManager().getCurrency());

        AnalyticsLogger.trackPurchase(orderStatusModel,
                dataHub.getCartManager().getCurrency(), dataHub.getPreferences().getCustomerType());

        AnalyticsTracker.trackOrder(orderStatusModel, dataHub.getCartManager().getCurrency());

    }

    public void trackCategoryView(int catId) {

        AnalyticsLogger.trackCategoryView(catId);

    }

    public void trackClick(int childId, String actionProceed) {

        AnalyticsTracker.trackClick(childId, actionProceed);
    }

    public void trackLocationEvent(String tag, String pickMe, String s) {
        AnalyticsLogger.trackLocation(tag, pickMe, s);
    }

    public String getCustomerId() {
        return dataHub.getPreferences().getCustomerId();
    }

    /**
     * The app's API has no concierge-score endpoint, so nothing is requested.
     */
    public void hitConciergeScoreAPI() {
    }

    /**
     * The app keeps no analytics payload to hand out, so this is always null.
     */
    public String getAnalyticsJson() {
        return null;
    }

    /**
     * Deletes every cart row with this product's id in the background, then makes the newest
     * remaining row the last-added product. Unlike addProductToCart, it records no removal.
     */
    public void deleteProductRows(ProductDbDto product) {
        // Resets the static decreasing flag here too, so the next updateCartQuantity reports an
        // add unless something sets the flag again.
        AddToCartView.isDecreasing = false;
        Completable.fromAction(() -> dataHub.getDatabase().cartDao().deleteByProductId(product.getId()))
                .doOnComplete(() -> dataHub.getCartManager().getLastAddedProduct().postValue(dataHub.getDatabase().cartDao().getLastProduct()))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }
}
