/*
 * Shared view-model logic over one AppComponent. It syncs saved addresses, rebuilds the cart from
 * a past order, and keeps home and menu data current through ETag checks. It also switches
 * language, country and session, edits delivery instructions and builds the cart-validation
 * request. Network calls enqueue callbacks that write preferences or database rows and set
 * ResultLiveData objects handed back to callers, while table work runs on Rx schedulers. Menu sync
 * goes from syncMenuHomeAddressData to performAction, then either checkForHomeEtag with
 * fetchMenuById, verifyEtagAndInit and fetchMenu, or initateBlockingCall, both ending in
 * saveMenuData. The public flags running and isSomeProductunAvaible carry state between calls.
 */
package t.tc.mtm.slky.cegcp.wstuiw;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MediatorLiveData;

import app.base.core.shared.common.classes.ActivityUtils;
import app.base.core.shared.common.classes.AnalyticsLogger;
import app.base.core.shared.common.classes.AnalyticsTracker;
import app.base.core.shared.common.classes.ApiManager;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CountryConfig;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItem2;
import app.base.core.shared.common.classes.CartItem3;
import app.base.core.shared.common.classes.CartItemModel;
import app.base.core.shared.common.classes.CartProgress;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.FirebaseLogger;
import app.base.core.shared.common.classes.PriceSyncTask;
import app.base.core.shared.common.classes.ProductAvailabilityChecker;
import app.base.core.shared.common.classes.SaveHomeDataTask;
import app.base.core.shared.common.classes.SaveMenuDataTask;
import app.base.core.shared.common.classes.StringUtils;

import com.sydevan.me.App;
import com.sydevan.me.data.cartModel.CartValidateModel;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.CustomizationUiDto;
import com.sydevan.me.data.db.entity.Home;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.db.entity.StoreMenuDbDto;
import com.sydevan.me.data.model.AddInstructionModel;
import com.sydevan.me.data.model.AddressTypeConfig;
import com.sydevan.me.data.model.BaseResponse;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.CheckHomeData;
import com.sydevan.me.data.model.ConfigModel;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.HomeUIDataModel;
import com.sydevan.me.data.model.Instructions;
import com.sydevan.me.data.model.Item;
import com.sydevan.me.data.model.LocationValidator;
import com.sydevan.me.data.model.MenuHomeAddressCombinedResults;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.ProductLinks;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.SwitchCountryModel;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.checkoutApi.Amount;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.lightningpaypopup.LightningPopup;
import com.sydevan.me.data.model.order.OrderListModel;
import com.sydevan.me.util.AppConstants;
import com.sydevan.me.util.GlideWrapper;
import com.sydevan.me.util.PopUpType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import app.base.core.shared.common.classes.ApiCall;
import app.base.core.shared.common.classes.ApiCallback;
import app.base.core.shared.common.classes.ApiResponse;
import app.base.core.shared.common.classes.AsyncTask2;
import app.base.core.shared.common.classes.ResultLiveData;
import lib.shared.SchedulerProvider;

public class BaseViewModel {

    /**
     * Set when the no-argument fetchAddresses starts and cleared only in its callback; while it is
     * set, further calls return a new ResultLiveData that is never given a value.
     */
    public boolean running = false;
    /**
     * Supplies preferences, the API manager, the database and the cart and config managers;
     * several methods instead read preferences through AppComponent.getInstance().
     */
    public AppComponent dataManager;

    /**
     * Reset to false by createCart and createCart2, then set to true by addCartItem when an item
     * is absent from the current menu, unavailable for the delivery type, or its background task
     * throws; the last item of an order reads it to post 2 or 1.
     */
    public boolean isSomeProductunAvaible = false;

    public BaseViewModel(AppComponent dataManager) {
        this.dataManager = dataManager;
    }

    /**
     * Two overloads that differ only in the Amount type: the checkout Amount goes to the checkout
     * analytics event, the model Amount overload below goes to the general one, both with the
     * currently selected address.
     */
    public void callDynamicDeliveryClickEvent(Amount amount, String name){
        AnalyticsLogger.trackDynamicDeliveryClickCheckout(amount, name,getDataManager().getPreferences().getSelectedAddress());
    }
    public void callDynamicDeliveryClickEvent(com.sydevan.me.data.model.Amount amount, String name){
        AnalyticsLogger.trackDynamicDeliveryClick(amount, name,getDataManager().getPreferences().getSelectedAddress());

    }

    //fetch all addresses
    public void fetchAddresses(ResultLiveData<Event<FailureResponse>> failureResonse){
        // The API is called only when the stored sync status is not SUCCESS, so after one
        // successful sync this method does nothing until deleteSavedAddressesTable,
        // deleteUserDataOnLogin or the no-argument fetchAddresses sets it back. Both branches
        // store whatever status the response carries.
        if(dataManager.getPreferences().getAddressSyncStatus() != Result.Status.SUCCESS) {
            dataManager.getApiManager().getAddresses().enqueue(new NetworkCallback<List<Address>>() {
                @Override
                public void onResponse(Result<List<Address>> response) {
                    if (response.isSuccessful()) {
                        // On success the addresses are only written to the database and nothing is
                        // posted; the caller's live data receives failures alone.
                        saveAddressesToDb(response.getData());
                        dataManager.getPreferences().setAddressSyncStatus(response.getStatus());
                    } else {
                        failureResonse.setValue(new Event(response.getFailureResponse()));
                        dataManager.getPreferences().setAddressSyncStatus(response.getStatus());
                    }
                }
            });
        }
    }

    /**
     * Forced refresh: unlike the overload above it ignores the stored sync status, clears this
     * country's addresses first, and posts the fetched list, or an empty list when the call fails.
     */
    public ResultLiveData<List<Address>> fetchAddresses(){

        ResultLiveData<List<Address>> savedAddressData = new ResultLiveData<>();
        if(running) return savedAddressData;
        running = true;
        deleteAddress();
        // Marked FAILURE before the request so that, until a success is recorded, the conditional
        // fetchAddresses still sees an unsynced state and retries.
        AppComponent.getInstance().getPreferences().setAddressSyncStatus(Result.Status.FAILURE);
        dataManager.getApiManager().getAddresses().enqueue(new NetworkCallback<List<Address>>() {
            @Override
            public void onResponse(Result<List<Address>> response) {
                if (response.isSuccessful()) {
                    saveAddressesToDb(response.getData());
                    savedAddressData.setValue(response.getData());
                    dataManager.getPreferences().setAddressSyncStatus(response.getStatus());
                    // The SUCCESS status is written through the singleton's preferences as well as
                    // through dataManager's.
                    AppComponent.getInstance().getPreferences().setAddressSyncStatus(Result.Status.SUCCESS);
                } else {
                    savedAddressData.setValue(new ArrayList<>());
                    dataManager.getPreferences().setAddressSyncStatus(response.getStatus());
                }
                // Cleared in both branches so a failed call does not block the next refresh.
                running = false;
            }
        });
        return savedAddressData;
    }

    public String getEmailRegex() {
        return "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+";
    }

    public List<AddressTypeConfig> getAddressType() {
        // Read from the AppPreferences singleton rather than through dataManager.
        return AppPreferences.getInstance().getAddressTypes();
    }

    //save all Addresses into db

    public void saveAddressesToDb(List<Address> addressList) {
        // Each address is stamped with sync status 1, the current time and the upper-cased current
        // country, then inserted one row at a time on the computation scheduler. Nothing is
        // reported back; an error is printed and, as an Rx error does, ends the stream so the
        // remaining addresses are not inserted.
        Observable
                .fromIterable(addressList)
                .doOnNext(address -> {
                    address.setSyncStatus(1);
                    address.setCreatedAt(System.currentTimeMillis());
                    address.setCountry(AppPreferences.getInstance().getCountry().toUpperCase());
                    dataManager
                            .getDatabase()
                            .addressDao()
                            .insert(address);
                })
                .subscribeOn(SchedulerProvider.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                }, Throwable::printStackTrace);
    }

    //Saving user selected home address
    public void saveDeliveryAddress(Address address) {
        SavedAddress savedAddress = new SavedAddress();
        savedAddress.setAddress(address);
        // Delivery type 2 marks a home delivery address; getCartValidateData, checkForNewMenu and
        // addCartItem branch on these type codes.
        savedAddress.setDeliveryType(2);
        savedAddress.setTime(System.currentTimeMillis());
        dataManager.getPreferences().setSelectedAddress(savedAddress);
    }
    //Saving user pickup Address
    public void savePickupAddress(Store store) {
        // A null store leaves the selected address unchanged.
        if (store != null) {
            SavedAddress savedAddress = new SavedAddress();
            savedAddress.setStore(store);

            // Pickup is type 1 by default; the store's address type turns it into 4 for DINEIN or
            // 5 for DRIVETHRU, so a PICKUP store gives 1 and a DRIVETHRU store gives 5. The
            // comparison is exact and case-sensitive.
            int deliveryType = 1;
            if(store.getAddressType().equals("DINEIN"))
                deliveryType = 4;
            else if (store.getAddressType().equals("DRIVETHRU"))
                deliveryType = 5;
            savedAddress.setDeliveryType(deliveryType);
            savedAddress.setTime(System.currentTimeMillis());
            dataManager.getPreferences().setSelectedAddress(savedAddress);
        }

    }

    /**
     * this ResultLiveData must be observed in caller classes
     **/
    public ResultLiveData<Integer> createCart(OrderInfo orderInfo, String flowType) {
        // Reset here so that only this order's items decide the result posted by the last
        // addCartItem call.
        isSomeProductunAvaible = false;
        // The order's VAT and shipping amounts are stored in preferences before the cart is
        // rebuilt.
        setReorderVatShipping(orderInfo.getAmount(), orderInfo.getVat());
        ResultLiveData<Integer> reorderUpdated = new ResultLiveData<>();
        // The cart table is cleared on the io scheduler first; items are added only in the
        // subscriber, after the delete has finished.
        Observable.fromCallable(() -> {
            dataManager.getDatabase().cartDao().deleteAll();
            return true;
        }).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isDeleted -> {
            // Each item is passed with its index so only the last one posts. addCartItem queues
            // its work on Schedulers.single(), one thread that runs tasks in the order given, so
            // in a three-item order the task at index 2 runs after those at 0 and 1 and posts 2 if
            // no item was marked unavailable, 1 otherwise.
            for (int index = 0; index < orderInfo.getItems().size(); index++) {
                addCartItem(orderInfo.getItems().get(index).getOrignalPrice(), orderInfo.getItems().get(index).getSellingPrice(), orderInfo.getItems().get(index), orderInfo.getItems().get(index).getQty(), index, orderInfo, reorderUpdated, "", "reorder",flowType);

            }
        }, Throwable::printStackTrace);
        // The returned live data gets one value, from the last item's task, and none if the order
        // has no items or the delete fails.
        return reorderUpdated;
    }

    /**
     * Same rebuild as createCart, but the per-item 2 or 1 result goes to a local live data that no
     * caller sees; the returned value is set to true on the main thread 5000 ms after the items
     * are queued, whatever their outcome.
     */
    public ResultLiveData<Boolean> createCart2(OrderInfo orderInfo, String flowType) {

        ResultLiveData<Boolean> cartStatus = new ResultLiveData<>();
        isSomeProductunAvaible = false;
        setReorderVatShipping(orderInfo.getAmount(), orderInfo.getVat());
        ResultLiveData<Integer> reorderUpdated = new ResultLiveData<>();
        Observable.fromCallable(() -> {
            dataManager.getDatabase().cartDao().deleteAll();
            return true;
        }).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(isDeleted -> {
            for (int index = 0; index < orderInfo.getItems().size(); index++) {
                addCartItem(orderInfo.getItems().get(index).getOrignalPrice(), orderInfo.getItems().get(index).getSellingPrice(), orderInfo.getItems().get(index), orderInfo.getItems().get(index).getQty(), index, orderInfo, reorderUpdated, "", "reorder",flowType);

            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    cartStatus.setValue(true);
                }
            }, 5000);

        }, Throwable::printStackTrace);
        return cartStatus;
    }

    /**
     * Adds one product of an order to the cart. The synchronous part shows cart progress, copies
     * the cart manager's menu timestamp into preferences and sends add-to-cart analytics; the rest
     * runs on Schedulers.single(). source and source1 feed analytics only, and isCallBackNeeded is
     * posted only when position is the last index of orderInfo's items.
     */
    public void addCartItem(float originalPrice, float sellingPrice, ProductDbDto productDbDto, int qty, int position, OrderInfo orderInfo, ResultLiveData<Integer> isCallBackNeeded, String source, String source1,String flowType) {
        CartProgress.show();
        dataManager.getPreferences().setMenuUpdatedAt(dataManager.getCartManager().getMenuUpdatedAt());
        AppPreferences.getInstance().setLastCartUpdateTime(System.currentTimeMillis());

        //track add to cart event
        AnalyticsTracker.trackAddToCart(productDbDto.getName(), productDbDto.getId(), productDbDto.getCatId(), productDbDto.getFinalPrice(), dataManager.getCartManager().getCurrency());
        AnalyticsLogger.trackAddToCart(productDbDto, null,dataManager.getCartManager().getCurrency(),flowType,source,source1);

        AsyncTask2.fromAction(() -> {

            // Items that ErrorLogger.isReorderItemSkipped reports are not added, but they still
            // reach the final-position check below, so a skipped last item still posts the result.
            if (!ErrorLogger.isReorderItemSkipped(orderInfo, productDbDto.getId())) {
                dataManager.getCartManager().getLastAddedProduct().postValue(productDbDto);

                // Keys are joined with '#' and end in the upper-cased country; with language en,
                // menu id 12, temp id 3, category 7, product 45 and country ae, the product's
                // category key becomes en#12#3#7#45#AE. The first segment is always the language,
                // which updateCartLanguage later swaps.
                productDbDto.setLangMenuId(AppPreferences.getInstance().getLanguage() + "#" + AppPreferences.getInstance().getMenuId() + "#" + productDbDto.getMenuTempId() + "#" + AppPreferences.getInstance().getCountry().toUpperCase());
                productDbDto.setLangMenuIdProductId(AppPreferences.getInstance().getLanguage() + "#" + productDbDto.getMenuId() + "#" + AppPreferences.getInstance().getMenuTempId() + "#" + productDbDto.getId() + "#" + AppPreferences.getInstance().getCountry().toUpperCase());
                productDbDto.setLangMenuIdCatIdProductId(AppPreferences.getInstance().getLanguage() + "#" + AppPreferences.getInstance().getMenuId() + "#" + AppPreferences.getInstance().getMenuTempId() + "#" + productDbDto.getCatId() + "#" + productDbDto.getId() + "#" + AppPreferences.getInstance().getCountry().toUpperCase());

                CartItem cartItem = new CartItem();
                cartItem.setProductId(productDbDto.getId());
                cartItem.setItemId(productDbDto.getId());
                // Stays null unless isCustomized finds the product's options differ from the
                // stored default.
                cartItem.setCustomization(null);
                // Built from the preference menu and temp ids, for example en#12#3#45#AE;
                // findProducts looks up this key below, so a product missing from the current
                // menu's rows is marked unavailable.
                cartItem.setLangMenuIdProductId(AppPreferences.getInstance().getLanguage() + "#" + AppPreferences.getInstance().getMenuId() + "#" + AppPreferences.getInstance().getMenuTempId() + "#" + productDbDto.getId() + "#" + AppPreferences.getInstance().getCountry().toUpperCase());
                cartItem.setLangMenuIdCatIdProductId(productDbDto.getLangMenuIdCatIdProductId());
                cartItem.setId(productDbDto.getId());
                cartItem.setQuantity(qty);
                cartItem.setSellingPrice(sellingPrice);
                cartItem.setOriginalPrice(originalPrice);
                cartItem.setProduct(productDbDto);
                cartItem.setStatus(1);

                dataManager.getCartManager().getLastAddedProduct().postValue(productDbDto);

                //Saving AddOns Product If found
                if (isCustomized(productDbDto)) {
                    CartItem3 cartItem3 = new CartItem3();
                    cartItem3.setId(productDbDto.getId());
                    CustomizationUiDto customizationUiDto = new CustomizationUiDto();
                    customizationUiDto.setFinalPrice(productDbDto.getSellingPrice()/productDbDto.getQty());
                    customizationUiDto.setSellingPrice(productDbDto.getSellingPrice()/productDbDto.getQty());
                    customizationUiDto.setTypeId(productDbDto.getTypeId());
                    customizationUiDto.setBundleProductOptions(productDbDto.getBundleProductOptions());
                    customizationUiDto.setItemsList(productDbDto.getItemsList());
                    customizationUiDto.setConfigurableProductOptions(productDbDto.getConfigurableProductOptions());
                    customizationUiDto.setSelectedItem(productDbDto.getSelectedItem());
                    cartItem3.setCustomizationUiDto(customizationUiDto);
                    cartItem3.setHasAddOn(checkForAddOnData(productDbDto));
                    // An item with a selected add-on keeps its customization only while add-ons
                    // are enabled in preferences; otherwise it is stored as the plain product.
                    if (cartItem3.getHasAddOn() == 1) {
                        if (dataManager.getPreferences().isAddOnEnabled())
                            cartItem.setCustomization(cartItem3);
                    } else {
                        cartItem.setCustomization(cartItem3);
                    }
                }

                // A product missing from the current menu is unavailable; one without services is not checked
                List<ProductDbDto> dbDto = dataManager.getDatabase().productRepository().findProducts(cartItem.getLangMenuIdProductId());
                if (dbDto != null && dbDto.size() != 0) {
                    if (dbDto.get(0).getServices() != null) {
                        ProductAvailabilityChecker productAvailabilityChecker = new ProductAvailabilityChecker();
                        int deliveryType = 0;
                        // Without a selected address the check uses delivery type 0. A pickup
                        // address (type 1) is narrowed to 1 for a STORE sub-type and 6 for any
                        // other sub-type before ProductAvailabilityChecker decides.
                        SavedAddress savedAddress = AppComponent.getInstance().getPreferences().getSelectedAddress();
                        if(savedAddress != null) {

                            deliveryType = savedAddress.getDeliveryType();
                            if (deliveryType == 1){
                                deliveryType = savedAddress.getStore().getAddressSubType().equals("STORE")?  1 : 6 ;
                            }
                        }
                        if (!productAvailabilityChecker.isAvailable(dbDto.get(0), deliveryType)) {
                            isSomeProductunAvaible = true;
                            cartItem.setUnavailable(true);
                        }
                    }
                } else {
                    isSomeProductunAvaible = true;
                    cartItem.setUnavailable(true);
                }

                // A row is written only for a positive quantity whose product menu and temp ids
                // equal the current preferences; other items are dropped without notice, though
                // their availability was already recorded. Insert errors are printed and swallowed
                // so the final-position post still runs.
                if(cartItem.getQuantity() > 0 && cartItem.getProduct().getMenuId() == dataManager.getPreferences().getMenuId() && cartItem.getProduct().getMenuTempId() == dataManager.getPreferences().getMenuTempId()) {
                    try {
                        dataManager.getDatabase().cartDao().insert(cartItem);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            }

            // In a four-item order only position 3 posts: 2 means no item was marked unavailable,
            // 1 that at least one was. A null orderInfo posts nothing.
            if (orderInfo != null && position == orderInfo.getItems().size() - 1) {

                if (!isSomeProductunAvaible) {
                    isCallBackNeeded.postValue(2);
                } else {
                    isCallBackNeeded.postValue(1);
                }
            }
        }).subscribeOn(Schedulers.single()).subscribe(() -> { }, error -> {
            ErrorLogger.logException(error);
            isSomeProductunAvaible = true;
            if (orderInfo != null && position == orderInfo.getItems().size() - 1) {
                isCallBackNeeded.postValue(1);
            }
        });
    }

    /**
     * Returns 1 as soon as it finds a selected product link with a positive selection quantity
     * inside an add-on option (isAddon 1), else 0. A bundle searches its own options; a
     * bundle_group searches only the options of the item whose sku equals the selected item. A
     * null product or any other type gives 0.
     */
    private int checkForAddOnData(ProductDbDto productDbDto) {
        if (productDbDto != null) {
            if (productDbDto.getTypeId().equalsIgnoreCase("bundle")) {
                if (productDbDto.getBundleProductOptions() != null) {
                    for (BundleProductOptions item : productDbDto.getBundleProductOptions()) {
                        if (item.getIsAddon() == 1) {
                            if (item.getProductLinksList() != null) {
                                for (ProductLinks productLinks : item.getProductLinksList()) {
                                    if (productLinks.getSelected() == 1 && productLinks.getSelectionQty() > 0)
                                        return 1;
                                }
                            }
                        }
                    }
                }

            } else if (productDbDto.getTypeId().equalsIgnoreCase("bundle_group")) {
                if (productDbDto.getItemsList() != null) {
                    for (Item item : productDbDto.getItemsList()) {
                        if (item.getSku() == productDbDto.getSelectedItem()) {
                            if (item.getBundleProductOptions() != null) {
                                for (BundleProductOptions bundleProductOptions : item.getBundleProductOptions()) {
                                    if (bundleProductOptions.getIsAddon() == 1) {
                                        if (bundleProductOptions.getProductLinksList() != null) {
                                            for (ProductLinks productLinks : bundleProductOptions.getProductLinksList()) {
                                                if (productLinks.getSelected() == 1 && productLinks.getSelectionQty() > 0)
                                                    return 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Compares the product with the copy stored under the same id and category key and reports
     * whether its chosen options differ. A missing stored copy, a different id, a type other than
     * bundle_group, bundle or configurable, or any exception, which is logged, gives false.
     */
    private boolean isCustomized(ProductDbDto productItem) {
        boolean isCustomItem = false;
        try {
            ProductDbDto cartItem = dataManager.getDatabase().productRepository().getProduct(productItem.getId(), productItem.getLangMenuIdCatIdProductId());
            if (cartItem != null && cartItem.getId() == productItem.getId()) {
                String modifierType = productItem.getTypeId();
                switch (modifierType) {
                    case "bundle_group":
                        // A bundle_group counts as customized at once when the selected item or
                        // configurable options differ, either item list is null, or the lists
                        // differ in size; the equal-size check is what lets the loop below index
                        // both lists with the same i.
                        if (cartItem.getSelectedItem() != productItem.getSelectedItem() || !(cartItem.getConfigurableProductOptions().equals(productItem.getConfigurableProductOptions())) || cartItem.getItemsList() == null || productItem.getItemsList() == null || cartItem.getItemsList().size() != productItem.getItemsList().size()) {
                            isCustomItem = true;
                        } else {
                            Item cartBundleItem = null;
                            Item productBundleItem = null;
                            for (int i = 0; i < cartItem.getItemsList().size(); i++) {
                                if (cartItem.getItemsList().get(i).getSku() == cartItem.getSelectedItem()) {
                                    cartBundleItem = cartItem.getItemsList().get(i);
                                }
                                if (productItem.getSelectedItem() == productItem.getItemsList().get(i).getSku()) {
                                    productBundleItem = productItem.getItemsList().get(i);
                                }
                            }
                            // If either list lacks its selected item, or the two selected items'
                            // bundle options are unequal, the product is customized.
                            if (cartBundleItem == null || productBundleItem == null || !(cartBundleItem.getBundleProductOptions().equals(productBundleItem.getBundleProductOptions()))) {
                                isCustomItem = true;
                            }
                        }
                        break;
                    case "bundle":
                        if (!(cartItem.getBundleProductOptions().equals(productItem.getBundleProductOptions()))) {
                            isCustomItem = true;
                        }
                        break;
                    case "configurable":
                        // Configurable options are compared only when inSide is 1; otherwise a
                        // configurable product never counts as customized.
                        if (productItem.getInSide() == 1) {
                            if (!(cartItem.getConfigurableProductOptions().equals(productItem.getConfigurableProductOptions()))) {
                                isCustomItem = true;
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return isCustomItem;
    }

    private void fetchHomeData() {
        // Requests home data for the header country and language. A successful body is saved and
        // the image ETag cache cleared, an unsuccessful answer is ignored, and a transport failure
        // is reported with status 0 and the request URL, the try keeping an analytics error inside
        // the callback.
        dataManager.getApiManager().getHomeData(dataManager.getPreferences().getHeaderCountry(), dataManager.getPreferences().getHeaderLanguage())
                .enqueue(new ApiCallback<HomeUIDataModel>() {
                    @Override
                    public void onFailure(ApiCall<HomeUIDataModel> call, Throwable t) {
                        try{
                            AnalyticsLogger.trackApiError(0, t.getMessage(), call.request().url().toString());
                        }catch (Exception ex){
                            ErrorLogger.logException(ex);
                        }
                    }

                    @Override
                    public void onResponse(ApiCall<HomeUIDataModel> call, ApiResponse<HomeUIDataModel> response) {
                        if (response.isSuccessful()) {
                            saveHomeData(response);
                            GlideWrapper.etagCache.clear();
                        }
                    }
                });
    }

    //Checking if any data in database
    private void checkHomeDataExist(Home home) {
        if (home != null) {
            // A missing or empty ETag is sent as the string 0 together with the stored
            // last-modified value.
            checkHomeEtag(StringUtils.isEmpty(home.getEtag()) ? "0" : home.getEtag() , home.getLastModified());
        } else {
            //when no home data is stored in database
            fetchHomeData();
        }
    }

    private void checkHomeEtag(String etag, String lastModified) {
        dataManager.getApiManager().checkHomeEtag(dataManager.getPreferences().getHeaderCountry(), dataManager.getPreferences().getHeaderLanguage(),
                etag, lastModified)
                .enqueue(new ApiCallback<Void>() {
                    @Override
                    public void onFailure(ApiCall<Void> call, Throwable t) {
                        try {
                            AnalyticsLogger.trackApiError(0, t.getMessage(), call.request().url().toString());
                        } catch (Exception ex) {
                            ErrorLogger.logException(ex);
                        }
                    }

                    @Override
                    public void onResponse(ApiCall<Void> call, ApiResponse<Void> response) {
                        // Only a 200 answer leads to a full home fetch; any other code keeps the
                        // stored home data.
                        if (response.code() == 200) {
                            fetchHomeData();
                        }
                    }
                });
    }

    public void checkForHomeEtag() {
        // The home row is read on the io scheduler and wrapped in CheckHomeData so a missing row
        // can pass as a null field, since RxJava does not let fromCallable emit null;
        // checkHomeDataExist then picks the ETag check or a full fetch.
        Observable.fromCallable(() ->
                new CheckHomeData(dataManager.getDatabase().homeDao().getHome(AppPreferences.getInstance().getLangHomeId()))).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(homeData -> {
                    checkHomeDataExist(homeData.getmHomeData());
                },
                Throwable::printStackTrace);
    }

    /****Save Home Data *****/
    private void saveHomeData(ApiResponse<HomeUIDataModel> response) {
        // Stamps the body with the response's ETag and last-modified headers, the upper-cased
        // country and the home menu ids, picks its language, and saves it through
        // SaveHomeDataTask. A null body is skipped and the progress indicator is left as it was.
        HomeUIDataModel mHomePageUiDataModel = response.body();
        if (mHomePageUiDataModel != null) {
            showHideProgressWithErrorHandle(false, "");
            String homeEtag = response.headers().get("ETag");
            String homeLastModifiedTime = response.headers().get("last-modified");
            mHomePageUiDataModel.setEtag(homeEtag);
            mHomePageUiDataModel.setLastModified(homeLastModifiedTime);
            mHomePageUiDataModel.setCountry(AppPreferences.getInstance().getCountry().toUpperCase());
            mHomePageUiDataModel.setMenuTempId(AppPreferences.getInstance().getMenuTempId());
            mHomePageUiDataModel.setMenuId(AppPreferences.getInstance().getHomeMenuId());
            // The first entry's language is kept only when it equals the configured English or
            // Arabic code; otherwise, or with no entries or no language, the preferred language is
            // used.
            if (mHomePageUiDataModel.getData() != null && mHomePageUiDataModel.getData().size() > 0 && !StringUtils.isEmpty(mHomePageUiDataModel.getData().get(0).getLanguage())) {
                String lang = mHomePageUiDataModel.getData().get(0).getLanguage();
                if (lang.equals(CountryConfig.instance.getLanguageConfig().getEnglishLanguage()) || lang.equals(CountryConfig.instance.getLanguageConfig().getArabicLanguage())) {
                    mHomePageUiDataModel.setLanguage(lang);
                } else {
                    mHomePageUiDataModel.setLanguage(AppPreferences.getInstance().getLanguage());
                }
            } else {
                mHomePageUiDataModel.setLanguage(AppPreferences.getInstance().getLanguage());
            }
            new SaveHomeDataTask().execute(mHomePageUiDataModel);
        }
    }

    public void fetchMenuById(boolean completeMenu, int requiredMenuId) {
        // Marks menu sync as running, then reads the stored menu for the required id on the io
        // scheduler. A stored row leads to a price sync or an ETag check; reaching onComplete
        // instead fetches from the network with no stored menu to compare; an error ends the sync
        // and shows the no-internet error.
        dataManager.updateMenuSyncState(true, 0, completeMenu);
        // The country is read and upper-cased now, before any callback runs, and handed on to
        // fetchMenu and saveMenuData.
        String country = dataManager.getPreferences().getMenuCountry().toUpperCase();
        dataManager.getDatabase().storeMenuDao()
                .getMenu(AppPreferences.getInstance().getLangMenuId(requiredMenuId))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSingleObserver<StoreMenuDbDto>() {
                    @Override
                    public void onSuccess(StoreMenuDbDto storeMenuDbDto) {
                        // With completeMenu set, preferences holding updatedAt 100 and the stored
                        // menu 150, a price sync runs, preferences become 150 and the ETag check
                        // is skipped; equal or older stored values, or completeMenu false, go to
                        // the check.
                        if (completeMenu && dataManager.getPreferences().getMenuUpdatedAt() < storeMenuDbDto.getUpdatedAt()) {
                            new PriceSyncTask().execute();
                            dataManager.getPreferences().setMenuUpdatedAt(storeMenuDbDto.getUpdatedAt());

                        } else {
                            verifyEtagAndInit(requiredMenuId, storeMenuDbDto, country, completeMenu);
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        dataManager.updateMenuSyncState(false, 0, completeMenu);
                        showHideProgressWithErrorHandle(false, "NO_INTERNET_ERROR");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        fetchMenu(false, requiredMenuId, null, country);
                    }

                });
    }

    /**
     * Without a blob client, the stored menu is used as it is, with status 0.
     */
    private void verifyEtagAndInit(int requiredMenuId, StoreMenuDbDto storeMenuDbDto, String country, boolean completeMenu) {
        /** Ask the server whether the stored menu is still current **/
        if(dataManager.getApiManager().getBlobClient()!= null)
            dataManager.getApiManager().checkMenuEtag(dataManager.getPreferences().getHeaderCountry(),
                    dataManager.getPreferences().getHeaderLanguage(), storeMenuDbDto.getMenuId(), storeMenuDbDto.getEtag(), storeMenuDbDto.getLastModified()).enqueue(new ApiCallback<Void>() {
                @Override
                public void onResponse(ApiCall<Void> call, ApiResponse<Void> response) {
                    // On 200 the menu is fetched again with trackEtagIssueFlag set and the stored
                    // copy passed along, so saveMenuData can compare updatedAt values.
                    if (response.code() == 200) {
                        fetchMenu(true, storeMenuDbDto.getMenuId(), storeMenuDbDto, country);
                    } else {
                        //Stored menu is still current, keep using it
                        updateMenuIdPreferenceAndReInitQuery(requiredMenuId, response.code(), completeMenu);
                    }
                }

                @Override
                public void onFailure(ApiCall<Void> call, Throwable t) {
                    // A failed check keeps the stored menu and ends the sync with status 0 before
                    // the error is reported.
                    updateMenuIdPreferenceAndReInitQuery(requiredMenuId, 0, completeMenu);
                    try{
                        AnalyticsLogger.trackApiError(0, t.getMessage(), call.request().url().toString());
                    }catch (Exception ex){
                        ErrorLogger.logException(ex);
                    }

                }
            });
        else updateMenuIdPreferenceAndReInitQuery(requiredMenuId, 0, completeMenu);
    }

    private void updateMenuIdPreferenceAndReInitQuery(int menuId, int statusCode, boolean completeMenu) {
        // Makes the given menu id current, then reinitialises the cart manager's menu query for a
        // partial sync or starts a price sync for a complete one, and closes the sync with the
        // given status code before hiding the progress indicator.
        AppPreferences.getInstance().setMenuId(menuId);
        if (!completeMenu)
            dataManager.getCartManager().reInitMenuQuery();
        else new PriceSyncTask().execute();
        dataManager.updateMenuSyncState(false, statusCode, completeMenu);
        showHideProgressWithErrorHandle(false, "");
    }

    public int getMenuId() {
        return dataManager.getPreferences().getMenuId();
    }

    public int getTempMenuId(){
     return dataManager.getPreferences().getMenuTempId();
    }

    private void checkOldJson(int requiredMenuId, boolean isConnected) {
        // Fallback after a menu call gave nothing usable. fetchMenu passes its trackEtagIssueFlag
        // here, true only when it was refreshing a stored menu, and initateBlockingCall passes
        // true through saveMenuData; true keeps the required menu id, false shows the no-internet
        // error.
        if (isConnected) {
            updateMenuIdPreferenceAndReInitQuery(requiredMenuId, 0, false);
        } else
            showHideProgressWithErrorHandle(false, "NO_INTERNET_ERROR");
    }

    private boolean checkHomeMenuExist(int requiredMenuId) {
        // True only when both the stored menu for the required id in the current language and the
        // home row for the current language exist; syncMenuHomeAddressData runs it on the io
        // scheduler.
        return dataManager.getDatabase().storeMenuDao().exists(AppPreferences.getInstance().getLangMenuId(requiredMenuId)) && dataManager.getDatabase().homeDao().exists(AppPreferences.getInstance().getLangHomeId());
    }

    private ResultLiveData<Event> updateCartLanguage() {
        // Rewrites each cart item's keys to the current language: the text before the first '#' of
        // the product key is replaced in both keys, so en#12#3#45#AE becomes ar#12#3#45#AE, and
        // the row is inserted again. When done it posts an Event with no content on the main
        // thread and refreshes the cart.
        ResultLiveData<Event> cartStatus = new ResultLiveData<>();
        AsyncTask2.fromAction(() -> {
            List<CartItem> itemList = dataManager.getDatabase().cartDao().getAll();
            for (CartItem cartItem : itemList) {
                String langMenu = cartItem.getLangMenuIdProductId();
                String langCode = langMenu.substring(0, langMenu.indexOf("#"));
                cartItem.setLangMenuIdProductId(langMenu.replace(langCode, AppPreferences.getInstance().getLanguage()));
                langMenu = cartItem.getLangMenuIdCatIdProductId();
                cartItem.setLangMenuIdCatIdProductId(langMenu.replace(langCode, AppPreferences.getInstance().getLanguage()));
                dataManager.getDatabase().cartDao().insert(cartItem);
            }
        }).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            cartStatus.setValue(new Event<>(null));
            dataManager.getCartManager().refreshCart();
        }, Throwable::printStackTrace);
        return cartStatus;
    }


    public ResultLiveData<Event> changeLanguage(String language) {
        // The new language is stored first, because updateCartLanguage reads it from preferences.
        dataManager.getPreferences().setLanguage(language);

        //track language
        if (language.equalsIgnoreCase(CountryConfig.instance.getLanguageConfig().getArabicLanguage())) {
            AnalyticsLogger.trackChangeToArabic();
        } else {
            AnalyticsLogger.trackChangeToEnglish();
        }
        AnalyticsTracker.trackLanguageChange();
        return updateCartLanguage();
    }

    public void deleteAllOrderRecords() {
        // No observeOn here, since nothing is delivered back to the caller.
        AsyncTask2.fromAction(() -> dataManager.getDatabase().pendingOrderDao().deleteAll()).subscribeOn(SchedulerProvider.io()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    private void deleteRatingFeedbackTable() {
        AsyncTask2.fromAction(() -> dataManager.getDatabase().ratingFeedbackDao().deleteAll()).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    public void deleteHomeTable() {
        AsyncTask2.fromAction(() -> {
            dataManager.getDatabase().homeDao().deleteAll();
            dataManager.getDatabase().homeWidgetDao().deleteAll();
        }).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    public void fireScreenEvent(String screenName) {
        AnalyticsTracker.trackScreen(screenName);
    }

    public void fireScreenViewCustomEvent(String screenName) {
        AnalyticsLogger.trackScreenView(screenName, dataManager.getPreferences().getSelectedAddress());
    }

    public void captureCurrentScreen(Activity activity, String screenName) {
        AnalyticsLogger.trackActivityScreen(activity, screenName);
    }

    public void deleteEtag() {
        AsyncTask2.fromAction(() -> dataManager.getDatabase().imageEtagDao().deleteAll()).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    public void deleteMenuTable() {
        AsyncTask2.fromAction(() -> {
            dataManager.getDatabase().storeMenuDao().deleteAll();
            dataManager.getDatabase().categoryMenuDao().deleteAll();
            dataManager.getDatabase().productRepository().clearAll();
        }).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    /**
     * Ends the user's session: preferences are cleared before the tables are deleted and the
     * config is fetched again, and the app goes on with a guest session, as at its start; posts
     * once the guest sign-in has answered.
     */
    public ResultLiveData<Boolean> deleteUserData() {
        // Preferences are cleared first, so the guest login and the config request below start
        // without the old session's values.
        dataManager.getPreferences().clear();
        ResultLiveData<Boolean> session = guestLogin();
        // The table deletes run in the background; the guest login already enqueued is not waited
        // for.
        deleteUserDataOnLogin(false);
        // A failure signing out the external session is only logged at debug level and does not
        // stop the teardown.
        try {
            if (TwitterSession.j() != null)
                TwitterSession.j().k().a();
        } catch (Exception e) {
            Log.d("Error", "Twitter Error: " + e.getMessage());
        }
        hitConfigAPI();
        return session;
    }

    public void deleteUserDataOnLogin(boolean isActiveSession) {
        // Each table is cleared in its own background action, so the deletes finish in no fixed
        // order.
        deleteSavedAddressesTable();
        deletePreviousOrdersTable();
        deleteAllOrderRecords();
        // Resetting the address sync status makes the next conditional fetchAddresses call the API
        // again.
        dataManager.getPreferences().setAddressSyncStatus(Result.Status.FAILURE);
        deleteRatingFeedbackTable();
    }

    public void deleteCustomization() {
        AsyncTask2.fromAction(() -> dataManager.getDatabase().customizationDao().deleteAll()).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    public void deleteAddress() {
        // Only rows whose country equals the upper-cased current country are removed; other
        // countries' addresses stay.
        AsyncTask2.fromAction(() -> dataManager.getDatabase().addressDao().deleteByCountry(AppComponent.getInstance().getPreferences().getCountry().toUpperCase()))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    public void deleteStoreTable() {
        AsyncTask2.fromAction(() -> dataManager.getDatabase().pickUpLocationDao().deleteAll()).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);

    }

    public void deleteFavoritesTable() {
        AsyncTask2.fromAction(() -> dataManager.getDatabase().favoriteProductDao().deleteAll()).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    public void deletePreviousOrdersTable() {
        AsyncTask2.fromAction(() -> dataManager.getDatabase().prevOrderedProductDao().deleteAll()).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    public void deleteSavedAddressesTable() {
        // The sync status is reset synchronously, before the background delete, so a fetch started
        // right after sees FAILURE.
        dataManager.getPreferences().setAddressSyncStatus(Result.Status.FAILURE);
        AsyncTask2.fromAction(() -> dataManager.getDatabase().addressDao().deleteAll()).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    public void clearCartTable() {
        // Cart state in preferences and in the cart manager is cleared synchronously; only the
        // table delete runs in the background.
        dataManager.getPreferences().setCartJson("");
        dataManager.getPreferences().setCartResponse(null);
        dataManager.getCartManager().setCartValidateResponse(null);
        dataManager.getCartManager().setCartSummary(null);
        AsyncTask2.fromAction(() -> dataManager.getDatabase().cartDao().deleteAll()).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    private void initateBlockingCall(int requiredMenuId) {
        // combineLatest emits once both the menu and the home request have answered; the results
        // are saved only when both succeeded, with isConnected true so an empty menu falls back to
        // the required id. A failed response or an error shows the no-internet error.
        Observable.combineLatest(dataManager.getApiManager().getObservableMenu(dataManager.getPreferences().getHeaderCountry(), dataManager.getPreferences().getHeaderLanguage(), requiredMenuId),
                dataManager.getApiManager().getObservableHomeData(dataManager.getPreferences().getHeaderCountry(), dataManager.getPreferences().getHeaderLanguage()), MenuHomeAddressCombinedResults::new)
                .subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MenuHomeAddressCombinedResults>() {

                    @Override
                    public void onNext(MenuHomeAddressCombinedResults resultObject) {
                        if (resultObject.getHomeData().isSuccessful() && resultObject.getMenuData().isSuccessful()) {
                            saveHomeData(resultObject.getHomeData());
                            saveMenuData(resultObject.getMenuData(), requiredMenuId, null, dataManager.getPreferences().getCountry().toUpperCase(), true);
                        } else showHideProgressWithErrorHandle(false, "NO_INTERNET_ERROR");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showHideProgressWithErrorHandle(false, "NO_INTERNET_ERROR");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void saveMenuTempMenuId(int menuId, int menuTempId) {
        // Zero in either id skips all three writes, so a response with menu id 12 and temp id 0
        // leaves the stored ids unchanged.
        if (menuId != 0 && menuTempId != 0) {
            //Saving Menu Id in preferences
            dataManager.getPreferences().setMenuId(menuId);
            //Saving MenuId
            dataManager.getPreferences().setLastMenuId(menuId);
            //Saving MenuTempId
            dataManager.getPreferences().setMenuTempId(menuTempId);
        }
    }

    public AppComponent getDataManager() {
        return dataManager;
    }

    public void reInitCacheManager() {
        dataManager.reInitCacheManager();
    }

    public void setSaveUserInstruction(boolean saveForFutureUse) {
        dataManager.getPreferences().setSaveForFuture(saveForFutureUse);
    }

    public boolean isSaveFuture() {
        return dataManager.getPreferences().isSaveForFuture();
    }

    public void showHideProgressWithErrorHandle(boolean isShown, String message) {
        AppComponent.getInstance().showHideProgress(isShown, message);
    }

    public void saveUserCurrentInstructions(List<Instructions> userInstructions) {
        dataManager.getPreferences().setCurrentInstructions(userInstructions);
    }

    public AddInstructionModel getAllInstructions(boolean isForUpdating, boolean isSavedForFuture, int savedCartId) {
        // The saved list is copied because getFilteredInstructions removes entries from the list
        // it is given.
        List<Instructions> previousSavedInstructions = new ArrayList<>(dataManager.getPreferences().getInstructionList());
        List<Instructions> selectedInstruction = new ArrayList<>();
        List<Instructions> userInstructions = dataManager.getPreferences().getCurrentInstructions();
        // The cart id is compared as text: a saved cart id 57 matches a stored "57" and selects
        // the current instructions; otherwise the instructions saved for future use are selected.
        if (String.valueOf(savedCartId).equalsIgnoreCase(dataManager.getPreferences().getCartId())) {
            selectedInstruction.addAll(userInstructions);
        } else {
            selectedInstruction.addAll(dataManager.getPreferences().getSavedUserInstructions());
        }
        // Remaining instructions are the full list minus every entry whose id is among the
        // selected ones.
        List<Instructions> remainingInstuctions = getFilteredInstructions(previousSavedInstructions, selectedInstruction);

        return new AddInstructionModel(remainingInstuctions, selectedInstruction, isForUpdating, isSavedForFuture, dataManager.getPreferences().getInstructionPlaceholder(), dataManager.getPreferences().getInstructionNote());
    }

    public void setReorderVatShipping(List<Amount> amount, Amount vatAmount) {
        // A null VAT leaves the stored VAT as it was, and shipping is replaced only when the
        // amount list is non-empty.
        if (vatAmount != null) dataManager.getPreferences().setReorderVat(vatAmount.getAmount());
        if (amount != null && amount.size() > 0) {
            dataManager.getPreferences().setReorderShipping(ErrorLogger.getShippingAmount(amount));
        }
    }

    public void setReorderAddress(OrderInfo orderInfo) {
        // DELIVERY maps to type 2 with the order address; PICKUP to 1 and DINEIN to 4 with the
        // order's store, whose id, and for pickup its sub-type, are copied from the address into
        // orderInfo's store in place. Any other address type still saves a SavedAddress with no
        // delivery type set.
        if (orderInfo != null && orderInfo.getAddress() != null) {
            SavedAddress savedAddress = new SavedAddress();
            if (orderInfo.getAddress().getAddressType().equalsIgnoreCase("DELIVERY")) {
                savedAddress.setAddress(orderInfo.getAddress());
                savedAddress.setDeliveryType(2);
            } else if (orderInfo.getAddress().getAddressType().equalsIgnoreCase("PICKUP")) {
                savedAddress.setDeliveryType(1);
                orderInfo.getStore().setId(orderInfo.getAddress().getStoreId());
                orderInfo.getStore().setAddressSubType(orderInfo.getAddress().getAddressSubType());
                savedAddress.setStore(orderInfo.getStore());
            } else if (orderInfo.getAddress().getAddressType().equalsIgnoreCase("DINEIN")) {
                savedAddress.setDeliveryType(4);
                orderInfo.getStore().setId(orderInfo.getAddress().getStoreId());
                savedAddress.setStore(orderInfo.getStore());
            }
            dataManager.getPreferences().setReorderAddress(savedAddress);
        }
    }

    public float getTotalPrice(OrderInfo checkOutDto) {
        // Returns the amount of the first entry typed TOTAL, ignoring case: with SUBTOTAL 40 and
        // TOTAL 45 the result is 45. A null order, a null list or no TOTAL entry gives 0.
        float total = 0;
        if (checkOutDto != null && checkOutDto.getAmount() != null) {
            for (int i = 0; i < checkOutDto.getAmount().size(); i++) {
                if (checkOutDto.getAmount().get(i).getType().equalsIgnoreCase("TOTAL")) {
                    total = checkOutDto.getAmount().get(i).getAmount();
                    break;
                }
            }
        }
        return total;
    }

    public void saveCartId(int cartId) {
        dataManager.getPreferences().setCartId(String.valueOf(cartId));
    }

    private String getDefaultLanguage(List<ContrySpecificValidation> validations) {
        // The first validation whose country equals the current country, ignoring case, supplies
        // the language; no match falls back to the preferred language.
        for (int i = 0; i < validations.size(); i++) {
            if (validations.get(i).getCountry().equalsIgnoreCase(AppPreferences.getInstance().getCountry())) {
                return validations.get(i).getDefaultLanguage();
            }
        }
        return AppPreferences.getInstance().getLanguage();
    }

    private List<Instructions> getFilteredInstructions(List<Instructions> previousSelectedInstructions, List<Instructions> selectedInstruction) {
        // Removes from previousSelectedInstructions, in place, every entry whose id appears in
        // selectedInstruction and returns that same list: ids 1, 2 and 3 with 2 selected leave 1
        // and 3. If either list is null the first is returned unchanged. Matches are gathered
        // first so the list is not changed while being looped over.
        if (previousSelectedInstructions != null && selectedInstruction != null) {
            List<Instructions> selection = new ArrayList<>();
            for (int x = 0; x < previousSelectedInstructions.size(); x++) {
                for (int z = 0; z < selectedInstruction.size(); z++) {
                    if (previousSelectedInstructions.get(x).getId() == selectedInstruction.get(z).getId())
                        selection.add(previousSelectedInstructions.get(x));
                }
            }
            previousSelectedInstructions.removeAll(selection);
        }
        return previousSelectedInstructions;
    }

    public AddInstructionModel removeUserInstruction(Instructions instructions, AddInstructionModel addInstructionModel) {
        // Works on a copy of the user's list; if the id occurs more than once the last match is
        // removed, and an absent id removes nothing.
        List<Instructions> savedInstructions = new ArrayList<>(addInstructionModel.getUserAddedInstructions());
        int indexToRemove = -1;
        for (int i = 0; i < savedInstructions.size(); i++) {
            if (savedInstructions.get(i).getId() == instructions.getId())
                indexToRemove = i;
        }
        if (indexToRemove != -1) {
            savedInstructions.remove(indexToRemove);
        }
        // The rebuilt model is marked as not the initial view, and its remaining list is
        // recomputed from the full instruction list in preferences.
        return new AddInstructionModel(getFilteredInstructions(dataManager.getPreferences().getInstructionList(), savedInstructions), savedInstructions, false, addInstructionModel.isSaveForFuture(), addInstructionModel.getInstructionPlaceholder(), addInstructionModel.getInstructionNote());
    }

    public AddInstructionModel setFetchedInstructionsSelected(Instructions instructions, AddInstructionModel addInstructionModel) {
        // Appends to the model's own list, creating it when null, then builds the new model from a
        // copy of that list.
        if (addInstructionModel.getUserAddedInstructions() != null) {
            addInstructionModel.getUserAddedInstructions().add(instructions);
        } else {
            addInstructionModel.setUserAddedInstructions(new ArrayList<>());
            addInstructionModel.getUserAddedInstructions().add(instructions);
        }
        List<Instructions> savedInstruction = new ArrayList<>(addInstructionModel.getUserAddedInstructions());
        return new AddInstructionModel(getFilteredInstructions(dataManager.getPreferences().getInstructionList(), savedInstruction), savedInstruction, false, addInstructionModel.isSaveForFuture(), addInstructionModel.getInstructionPlaceholder(), addInstructionModel.getInstructionNote());
    }

    public AddInstructionModel removeLastInstruction(AddInstructionModel addInstructionModel) {
        // Removes the last entry from the model's own list in place, so the list must not be
        // empty.
        List<Instructions> savedInstructions = addInstructionModel.getUserAddedInstructions();
        savedInstructions.remove(savedInstructions.size() - 1);
        return new AddInstructionModel(getFilteredInstructions(dataManager.getPreferences().getInstructionList(), savedInstructions), savedInstructions, addInstructionModel.isInitialView(), addInstructionModel.isSaveForFuture(), addInstructionModel.getInstructionPlaceholder(), addInstructionModel.getInstructionNote());
    }

    public List<CartItemModel> prepareReorderData(OrderInfo order) {
        // Each order item becomes one CartItemModel in the same order; nothing else is copied.
        List<CartItemModel> cartList = new ArrayList<>();
        for (int index = 0; index < order.getItems().size(); index++) {
            CartItemModel cartItemModel = new CartItemModel();
            cartItemModel.setProduct(order.getItems().get(index));
            cartList.add(cartItemModel);
        }
        return cartList;
    }

    //Syncs menu and home data, fetching both when they are not stored locally
    public void syncMenuHomeAddressData(int requiredMenuId, boolean isFirstTime) {
        // A first-time sync empties the cart before any menu is loaded.
        if (isFirstTime) {
            clearCartTable();
        }
        showHideProgressWithErrorHandle(true, "");
        // The existence check runs on the io scheduler; its answer picks the path in performAction
        // on the main thread.
        Observable.fromCallable(() -> checkHomeMenuExist(requiredMenuId)).subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> performAction(result, requiredMenuId),
                        Throwable::printStackTrace);
    }

    private void performAction(boolean isSuccess, int requiredMenuId) {
        // With stored data the progress indicator is hidden at once while home and menu refresh in
        // the background.
        if (isSuccess) {
            /** Perform normal action if Menu present in Local DB**/
            showHideProgressWithErrorHandle(false, "");
            checkForHomeEtag();
            fetchMenuById(false, requiredMenuId);
        } else {
            /** Instantiate blocking call if Menu not present in Local DB**/
            initateBlockingCall(requiredMenuId);
        }
    }

    //Populating data of Menu from Web to Local Db
    private void saveMenuData(ApiResponse<StoreMenuDbDto> response, int requiredMenuId, StoreMenuDbDto storeMenuDbDto, String country, boolean isConnected) {
        StoreMenuDbDto mStoreMenuDbDto = response.body();
        // Needs a body with at least one category; otherwise checkOldJson decides between the
        // required menu id and the no-internet error. A usable menu makes the required id current
        // and reinitialises the cart manager's menu query before saving.
        if (mStoreMenuDbDto != null && mStoreMenuDbDto.getCategories() != null && mStoreMenuDbDto.getCategories().size() != 0) {
            AppPreferences.getInstance().setMenuId(requiredMenuId);
            dataManager.getCartManager().reInitMenuQuery();
            String menuEtag = response.headers().get("ETag");
            String menuLastModifiedTime = response.headers().get("last-modified");
            showHideProgressWithErrorHandle(false, "");
            //If New Menu Api returns same updatedTime then only save Etag since other parameters are unchanged
            if (storeMenuDbDto != null && mStoreMenuDbDto.getUpdatedAt() == storeMenuDbDto.getUpdatedAt()) {
                storeMenuDbDto.setEtag(menuEtag);
                storeMenuDbDto.setLastModified(menuLastModifiedTime);
                storeMenuDbDto.setCountry(AppPreferences.getInstance().getCountry().toUpperCase());
                // The key uses the stored menu's ids with the current language and upper-cased
                // country, for example en#12#3#AE.
                storeMenuDbDto.setLangMenuId(AppPreferences.getInstance().getLanguage() + "#" + storeMenuDbDto.getMenuId() + "#" + storeMenuDbDto.getMenuTempId() + "#" + AppPreferences.getInstance().getCountry().toUpperCase());
                saveStoreEtag(storeMenuDbDto);
                dataManager.updateMenuSyncState(false, 0, false);
            } else {
                // A changed menu is saved in full with the caller's country and its own ids, which
                // also become the current menu and temp ids unless either is zero.
                mStoreMenuDbDto.setCountry(country);
                mStoreMenuDbDto.setLangMenuId(AppPreferences.getInstance().getLanguage() + "#" + mStoreMenuDbDto.getMenuId() + "#" + mStoreMenuDbDto.getMenuTempId() + "#" + country);
                mStoreMenuDbDto.setEtag(menuEtag);
                mStoreMenuDbDto.setLastModified(menuLastModifiedTime);
                saveMenuTempMenuId(mStoreMenuDbDto.getMenuId(), mStoreMenuDbDto.getMenuTempId());
                new SaveMenuDataTask().execute(mStoreMenuDbDto);
            }

        } else {
            checkOldJson(requiredMenuId, isConnected);
        }
    }

    /**
     * This method is used to fetch menu data from new Menu Api
     *
     * @param trackEtagIssueFlag true when a stored menu exists and can be reused if the call fails
     * @param requiredMenuId     Menu Id to fetch menu data
     * @param storeMenuDbDto     Old StoreMenuDbDto object
     * @param country            to check user country to load data
     */
    private void fetchMenu(boolean trackEtagIssueFlag, int requiredMenuId, StoreMenuDbDto storeMenuDbDto, String country) {
        // Start time for the elapsed milliseconds sent to analytics on success or failure.
        long ts = System.currentTimeMillis();
        dataManager.getApiManager().getMenu(dataManager.getPreferences().getHeaderCountry(), dataManager.getPreferences().getHeaderLanguage(), requiredMenuId)
                .enqueue(new ApiCallback<StoreMenuDbDto>() {
                    @Override
                    public void onResponse(ApiCall<StoreMenuDbDto> call, ApiResponse<StoreMenuDbDto> response) {
                        // A successful response is timed against the stored menu and saved; an
                        // unsuccessful one goes straight to the fallback.
                        if (response.isSuccessful()) {
                            setFireBaseSuccessEvent(response, storeMenuDbDto, ts);
                            saveMenuData(response, requiredMenuId, storeMenuDbDto, country, trackEtagIssueFlag);
                        } else {
                            checkOldJson(requiredMenuId, trackEtagIssueFlag);
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<StoreMenuDbDto> call, Throwable t) {
                        // The no-internet error is shown before the fallback runs.
                        setFireBaseFailureEvent(storeMenuDbDto, ts);
                        showHideProgressWithErrorHandle(false, "NO_INTERNET_ERROR");
                        checkOldJson(requiredMenuId, trackEtagIssueFlag);
                        try {
                            AnalyticsLogger.trackApiError(0, t.getMessage(), call.request().url().toString());
                        } catch (Exception ex) {
                            ErrorLogger.logException(ex);
                        }

                    }
                });
    }

    private void setFireBaseFailureEvent(StoreMenuDbDto storeMenuDbDto, long ts) {
        try {
            // Reported only while refreshing a stored menu; the elapsed time is measured from ts.
            if (storeMenuDbDto != null) {
                AnalyticsLogger.trackEtagIssue(true, "Failure", System.currentTimeMillis() - ts, 0L, "", storeMenuDbDto.getEtag());

            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    private void setFireBaseSuccessEvent(ApiResponse<StoreMenuDbDto> response, StoreMenuDbDto storeMenuDbDto, long ts) {
        try {
            // Sends the updatedAt difference between the new and stored menu, the elapsed time and
            // both ETags. With no stored menu the subtraction throws and the catch only logs it,
            // so first fetches send no event.
            if (response != null && response.body() != null && response.headers() != null && response.headers().get("ETag") != null)
                AnalyticsLogger.trackEtagIssue(false,"",response.body().getUpdatedAt() - storeMenuDbDto.getUpdatedAt(), System.currentTimeMillis() - ts, response.headers().get("ETag"), storeMenuDbDto.getEtag());

        } catch (Exception ex) {
            ErrorLogger.logException(ex);

        }
    }

    private void saveStoreEtag(StoreMenuDbDto storeMenuDbDto) {
        // Writes back the stored row whose ETag, last-modified, country and key were just updated.
        AsyncTask2.fromAction(() -> dataManager.getDatabase().storeMenuDao().update(storeMenuDbDto))
                .subscribeOn(SchedulerProvider.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    public ProductDbDto getDefaultProductByLangMenuId(int skuId, int menuId) {
        // Looks up a product by sku with a key built by StringUtils.buildKey from the current
        // language and the given menu id.
        ProductDbDto productDbDto = dataManager.getDatabase().productRepository().getProduct(skuId, StringUtils.buildKey(AppPreferences.getInstance().getLanguage(), String.valueOf(menuId)));
        return productDbDto;
    }

    public void getDefaultProduct(Result<OrderListModel> orderList, ResultLiveData<Result<OrderListModel>> prevOrder) {
        // Runs on the AsyncTask executor. Each order item's name is replaced in place with the
        // name of the matching local product in the current language, and items with no local
        // match keep theirs. The list is then posted in a new OrderListModel carrying the same
        // paging fields.
        AsyncTask.execute(() -> {
            List<OrderInfo> prevOrderInfoList = orderList.getData().getOrderList();
            for (int x = 0; x < prevOrderInfoList.size(); x++) {
                List<ProductDbDto> productDbDtoList = prevOrderInfoList.get(x).getItems();

                for (int y = 0; y < productDbDtoList.size(); y++) {
                    ProductDbDto prevOrderProduct = productDbDtoList.get(y);
                    prevOrderProduct = dataManager.getDatabase().productRepository().getProduct(prevOrderProduct.getId(), StringUtils.buildKey(AppPreferences.getInstance().getLanguage(), String.valueOf(prevOrderProduct.getMenuId())));
                    if (prevOrderProduct != null)
                        productDbDtoList.get(y).setName(prevOrderProduct.getName());
                }
            }
            OrderListModel orderData = new OrderListModel();
            orderData.setOrderList(prevOrderInfoList);
            orderData.setCurrentPage(orderList.getData().getCurrentPage());
            orderData.setLoading(orderList.getData().isLoading());
            orderData.setNextPage(orderList.getData().getNextPage());
            prevOrder.postValue(new Result<>(orderData));
        });
    }

    public CartValidateModel getCartValidateData(FreeItems freeItems, String orderType, List<CartItem2> cartEntries, String couponCode, boolean isReorder, int checkoutFlag, String source, String orderMode) {
        // Builds the cart-validation request from the cart entries, the chosen or reorder address
        // and the current menu ids.
        List<ProductDbDto> productList = new ArrayList<>();
        // Each cart item's quantity and prices are written onto its product object, and those
        // products form the request's product list.
        for (int i = 0; i < cartEntries.size(); i++) {
            CartItem cartItem = cartEntries.get(i).getCartItem();
            cartItem.getProduct().setQty(cartItem.getQuantity());
            cartItem.getProduct().setSellingPrice(cartItem.getSellingPrice());
            cartItem.getProduct().setOrignalPrice(cartItem.getOriginalPrice());
            productList.add(cartItem.getProduct());
        }
        SavedAddress savedAddress = dataManager.getPreferences().getSelectedAddress();
        // Type, sub-type, coordinates and store id come from, in order of checks: the reorder
        // address, no selection at all (default coordinates), a store-based selection, or a home
        // delivery address.
        String subType = "DELIVERY";
        double latitude;
        double longitude;
        String storeId;
        String addressType;
        if (isReorder) {
            SavedAddress reorderAddress = AppPreferences.getInstance().getReorderAddress();
            // A missing reorder address or address body gives zero coordinates, no store and the
            // given order type. For a PICKUP with a store, an empty or null sub-type becomes
            // STORE.
            if (reorderAddress != null && reorderAddress.getAddress() != null) {
                addressType = reorderAddress.getAddress().getAddressType();
                if (reorderAddress.getAddress().getAddressType().equalsIgnoreCase("PICKUP") && reorderAddress.getStore() != null) {
                    subType = reorderAddress.getStore().getAddressSubType() != null && reorderAddress.getStore().getAddressSubType().length() > 0
                            ? reorderAddress.getStore().getAddressSubType() : "STORE";
                }
                latitude = reorderAddress.getAddress().getLatitude();
                longitude = reorderAddress.getAddress().getLongitude();
                storeId = reorderAddress.getAddress().getStoreId();
            } else {
                longitude = 0.0;
                storeId = "";
                addressType = orderType;
                latitude = 0.0;
            }
        } else if (savedAddress == null) {
            latitude = dataManager.getPreferences().getDefaultLatitude();
            longitude = dataManager.getPreferences().getDefaultLongitude();
            addressType = orderType;
            subType = "DELIVERY";
            storeId = "";
        } else if (savedAddress.getDeliveryType() != 2 && savedAddress.getDeliveryType() != 3 || savedAddress.getAddress() == null) {
            if (savedAddress.getDeliveryType() == 1 && savedAddress.getStore() != null) {
                subType = savedAddress.getStore().getAddressSubType();
                latitude = savedAddress.getStore().getLocation().getLatitude();
                longitude = savedAddress.getStore().getLocation().getLongitude();
                storeId = savedAddress.getStore().getId();
                addressType = orderType;
            } else if (savedAddress.getDeliveryType() == 5) {
                latitude = savedAddress.getStore().getLocation().getLatitude();
                longitude = savedAddress.getStore().getLocation().getLongitude();
                storeId = savedAddress.getStore().getId();
                subType = "DRIVETHRU";
                addressType = orderType;
            } else if (savedAddress.getDeliveryType() != 4) {
                // Type 3 uses the confirmed map location and is sent as a delivery with no store.
                if (savedAddress.getDeliveryType() == 3) {
                    latitude = savedAddress.getConfirmedLocation().getLat();
                    longitude = savedAddress.getConfirmedLocation().getLng();
                    addressType = "DELIVERY";
                    subType = "DELIVERY";
                    storeId = "";
                } else {
                    addressType = orderType;
                    longitude = 0.0;
                    subType = "DELIVERY";
                    storeId = "";
                    latitude = 0.0;
                }
            } else {
                latitude = savedAddress.getStore().getLocation().getLatitude();
                longitude = savedAddress.getStore().getLocation().getLongitude();
                storeId = savedAddress.getStore().getId();
                subType = "DINEIN";
                addressType = orderType;
            }
        } else {
            // Types 2 and 3 with an address use that address's coordinates and no store.
            latitude = (float) savedAddress.getAddress().getLatitude();
            longitude = (float) savedAddress.getAddress().getLongitude();
            addressType = orderType;
            subType = "DELIVERY";
            storeId = "";
        }
        // When both language lists of free items are non-empty, the first free item in each gets
        // its final price as its selling price.
        if (freeItems != null && freeItems.getArFreeItemDbDtoList() != null && freeItems.getArFreeItemDbDtoList().size() > 0
                && freeItems.getEnFreeItemDbDtoList() != null && freeItems.getEnFreeItemDbDtoList().size() > 0) {
            freeItems.getArFreeItemDbDtoList().get(0).setSellingPrice(freeItems.getArFreeItemDbDtoList().get(0).getFinalPrice());
            freeItems.getEnFreeItemDbDtoList().get(0).setSellingPrice(freeItems.getEnFreeItemDbDtoList().get(0).getFinalPrice());
        }
        // The resolved address type fills two arguments, any nonzero checkoutFlag becomes true,
        // the store id comes from the currently selected address even on reorder, and an empty
        // order mode falls back to the stored default.
        return new CartValidateModel(addressType, dataManager.getPreferences().getCartSessionId(), dataManager.getPreferences().getMenuId(),
                dataManager.getCartManager().getMenuUpdatedAt(), latitude, longitude, storeId, couponCode, productList, freeItems, checkoutFlag != 0,
                addressType, subType, dataManager.getPreferences().getMenuTempId(), dataManager.getPreferences().getMenuVersion(),
                dataManager.getPreferences().getSelectedAddress() != null && dataManager.getPreferences().getSelectedAddress().getStore() != null
                        ? String.valueOf(dataManager.getPreferences().getSelectedAddress().getStore().getStoreId()) : null, source,
                !StringUtils.isEmpty(orderMode) ? orderMode : dataManager.getPreferences().getDefaultOrderMode());
    }

    public String getShortName(List<com.sydevan.me.data.model.geocoder.Result> resultList) {
        // Only the first geocoder result is read; the short name of its first component whose
        // first type equals AppConstants.countryName, ignoring case, is returned. An empty list
        // throws inside the try and, like no match, yields an empty string.
        try {
            if (resultList.get(0) != null && resultList.get(0).getAddressComponents() != null) {
                int size = resultList.get(0).getAddressComponents().size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        if (resultList.get(0).getAddressComponents().get(i).getTypes() != null && resultList.get(0).getAddressComponents().get(i).getTypes().size() > 0) {
                            if (resultList.get(0).getAddressComponents().get(i).getTypes().get(0).equalsIgnoreCase(AppConstants.countryName)) {
                                return resultList.get(0).getAddressComponents().get(i).getShortName();
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public void fireFoodInstructionsEvent(AddInstructionModel addInstructionModel, String displayString) {
        AnalyticsLogger.trackFoodInstructions(addInstructionModel, dataManager.getPreferences().getSavedUserInstructions(), displayString);
    }

    public void logFireBaseEvent(String category, String action, String eventLabel, String orderType, String screenName, boolean isAddedToCart) {
        FirebaseLogger.instance.logEvent(category, action, eventLabel, orderType, screenName, isAddedToCart);
    }

    public void reorderEvent(String category, String action, String catName, String prodName, String prodId, String cartItemCount, String cartId, String screen) {
        AnalyticsLogger.trackCustomCta(category, action, catName, prodName, prodId, cartItemCount, cartId, screen);
    }

    public boolean isBannerTimePast24Hours() {
        // Passes the stored banner time and a window of 24 to ActivityUtils.hasExpired.
        return ActivityUtils.hasExpired(dataManager.getPreferences().getBannerShownTime(), 24);
    }

    public boolean showDeliveryInstructions() {
        return dataManager.getPreferences().showDeliveryInstructions();
    }

    public boolean isGuestLogin() {
        // A guest is anyone not logged in, or logged in with a nonzero guest status.
        return !dataManager.getPreferences().isLoggedIn() || dataManager.getPreferences().getGuestStatus() != 0;
    }

    public void accountDeletion() {
        // Only the cart and the favorites are cleared here.
        clearCartTable();
        deleteFavoritesTable();
    }

    public String getCartDropMessage() {
        return dataManager.getPreferences().getCartDropMessage();
    }

    public String getCartDropNoButtonTxt() {
        return dataManager.getPreferences().getCartDropNoButtonTxt();
    }

    public String getCartDropTittle() {
        return dataManager.getPreferences().getCartDropTitle();
    }

    public String getCartDropYesButtonTxt() {
        return dataManager.getPreferences().getCartDropYesButtonTxt();
    }

    public String getDefaultPickupScreenType() {
        return dataManager.getPreferences().getDefaultPickupScreenType();
    }

    public void removeDiscountedItemFromCart() {
        // A one-element array lets the lambda store what it reads. After the discounted rows are
        // deleted, the last cart product is read on the io thread and posted as the cart manager's
        // last-added product.
        final ProductDbDto[] productDbDto = {null};
        AsyncTask2.fromAction(() -> dataManager.getDatabase().cartDao().deleteDiscountedItems()).doOnComplete(() -> {
                productDbDto[0] = dataManager.getDatabase().cartDao().getLastProduct();
                dataManager.getCartManager().getLastAddedProduct().postValue(productDbDto[0]);
            })
            .subscribeOn(SchedulerProvider.io())
            .subscribe(() -> {}, Throwable::printStackTrace);
    }

    public String getDefaultCountry() {
        return dataManager.getPreferences().getCountry();
    }

    public void changeCountryInPreference() {
        // Country validations are copied only when the app config holds data; the country-changed
        // flag is cleared either way.
        if (dataManager.getConfigManager().getAppConfig().getData() != null)
            dataManager.getPreferences().setCountrySpecificValidation(dataManager.getConfigManager().getAppConfig().getData().getContrySpecificValidation());
        dataManager.getPreferences().setCountryChanged(false);
    }

    public boolean isArabic() {
        // A null dataManager reads as not Arabic.
        return dataManager != null && dataManager.getPreferences().isArabic();
    }

    public String getCurrentTimeZone() {
        return dataManager.getPreferences().getTimeZone();
    }

    public ResultLiveData<Result<LocationValidator>> checkForNewMenu(double lat, double lng, int langMenuId, int tempMenuId, boolean isGAEventNeeded) {
        ResultLiveData<Result<LocationValidator>> s = new ResultLiveData<>();
        SavedAddress address = dataManager.getPreferences().getSelectedAddress();
        String addressType = "DELIVERY";
        // Delivery is used for no selection or types 0, 2 and 3; any other type, such as pickup 1
        // or dine-in 4, takes the store's sub-type, so a pickup at a STORE sub-type validates with
        // the menu ids and sends no store-selected event.
        if (address != null && (address.getDeliveryType() != 3 && address.getDeliveryType() != 0)
                && (address.getDeliveryType() != 2)) {
            addressType = address.getStore().getAddressSubType();
        }
        if (addressType.equalsIgnoreCase("DELIVERY")) {
            dataManager.getApiManager().validateLocation(lat, lng,"HOME",addressType).enqueue(new NetworkCallback<LocationValidator>() {
                @Override
                public void onResponse(Result<LocationValidator> response) {
                    if (response.isSuccessful()) {
                        LocationValidator locationValidator = response.getData();
                        // New ids are stored only when both are nonzero; the response is posted
                        // whether or not it succeeded.
                        if (locationValidator.getMenuTempId() != 0 && locationValidator.getMenuId() != 0) {
                            saveMenuTempMenuId(locationValidator.getMenuId(), locationValidator.getMenuTempId());
                        }
                        if (isGAEventNeeded) {
                            AnalyticsTracker.trackStoreSelected(null, locationValidator.getStore(), dataManager.getPreferences().getCountry(), "Home");
                        }
                    }
                    s.setValue(response);
                }
            });
        } else {
            // Store sub-types also send the given menu ids to the validation call.
            dataManager.getApiManager().validateLocation(lat, lng, "HOME", addressType, langMenuId, tempMenuId).enqueue(new NetworkCallback<LocationValidator>() {
                @Override
                public void onResponse(Result<LocationValidator> response) {
                    if (response.isSuccessful()) {
                        LocationValidator locationValidator = response.getData();
                        if (locationValidator.getMenuTempId() != 0 && locationValidator.getMenuId() != 0) {
                            saveMenuTempMenuId(locationValidator.getMenuId(), locationValidator.getMenuTempId());
                        }
                    }
                    s.setValue(response);
                }
            });
        }
        return s;
    }

    private void getLottieJson(String fileName){

        // The cached file is read first; the request runs only when it is empty, a blob client
        // exists and offline mode is off, and a successful body is written back as its toString
        // text.
        String logs = LottieCache.read(ErrorLogger.getFilePath(fileName), App.getAppFilesDir());
        if(StringUtils.isEmpty(logs) && dataManager.getApiManager().getBlobClient() != null && !dataManager.getApiManager().isOfflineMode()){
            dataManager.getApiManager().getLottieJson().enqueue(new ApiCallback<LottieJson>() {
                @Override
                public void onResponse(ApiCall<LottieJson> call, ApiResponse<LottieJson> response) {
                    if(response.isSuccessful() && response.body()!=null) {
                        LottieCache.write(ErrorLogger.getFilePath(fileName), response.body().toString(), App.getAppFilesDir());
                    }
                    Log.e("Lottie", "onResponse:" + response.body());

                }

                @Override
                public void onFailure(ApiCall<LottieJson> call, Throwable t) {
                    Log.e("Lottie", "onFailure: "+t.getCause());
                }
            });
        }

    }

    public ResultLiveData<List<UserModel>> getProfile(){
        ResultLiveData<List<UserModel>> liveData = new ResultLiveData<>();

         dataManager.getApiManager().getProfileData().enqueue(new NetworkCallback<List<UserModel>>() {
            @Override
            public void onResponse(Result<List<UserModel>> response) {
                // Posts the profile list when at least one profile came back, else null.
                if (response.isSuccessful()&&response.getData()!=null&&response.getData().size()>0) {
                    dataManager.getPreferences().setProfileStatus("success");
                    dataManager.getPreferences().setProfiles(response.getData());
                    // The first profile is the signed-in user's, read back as the user.
                    dataManager.getPreferences().setUser(response.getData().get(0));
                    liveData.setValue(response.getData());
                }else {
                    liveData.setValue(null);
                }
            }

            @Override
            public void onResponse(ApiCall<BaseResponse<List<UserModel>>> call, ApiResponse<BaseResponse<List<UserModel>>> response) {
                // The raw-response overload runs the superclass handling first, then on success
                // stores the accessToken and refreshToken headers.
                super.onResponse(call, response);
                if (response.isSuccessful()){
                    AppPreferences.getInstance().setAccessToken(response.headers().get("accessToken"));
                    AppPreferences.getInstance().setRefreshToken(response.headers().get("refreshToken"));
                }
            }
        });
        return liveData;
    }

    /**Switching country while changing Server Environment*/
    public MediatorLiveData<Boolean> hitConfigAPIFromChangeServer() {
        MediatorLiveData<Boolean> mediatorLiveData = new MediatorLiveData<>();
        String[] language = {dataManager.getPreferences().getLanguage()};
        ApiManager.getInstance();
        // clearInstance runs before the request, so the config is requested through the instance
        // getInstance returns afterwards.
        ApiManager.clearInstance();
        ApiManager.getInstance().getConfig().enqueue(new NetworkCallback<ConfigModel>() {
            @Override
            public void onResponse(Result<ConfigModel> response) {
                // On success the config is saved for the language read at call time, both cached
                // files are fetched if empty, the AppComponent's API manager is refreshed and the
                // ApiManager singleton cleared again; true or false is posted.
                if (response.isSuccessful()) {
                    ConfigModel configModel = response.getData();
                    dataManager.saveConfig(configModel, language[0], true);
                    getLottieJson(AppPreferences.getInstance().getLottieUrl());
                    getLottieJson(configModel.getLiveTrackLottie().getTickMarkLottie());

                    AppComponent.getInstance();
                    AppComponent.refreshApiManager();
                    AppComponent.refreshApiManager();
                    dataManager.getApiManager();
                    ApiManager.clearInstance();

                    mediatorLiveData.setValue(true);
                }else mediatorLiveData.setValue(false);
            }
        });
        return mediatorLiveData;
    }

    public synchronized void hitConfigAPI() {
        // The language is read when the call is made, so a change while the request is pending
        // does not alter the saved config; synchronized covers only building and enqueuing the
        // request, not the callback.
        final String[] language = {dataManager.getPreferences().getLanguage()};
        dataManager.getApiManager().getConfig().enqueue(new NetworkCallback<ConfigModel>() {
            @Override
            public void onResponse(Result<ConfigModel> response) {
                // The config message is cleared on every answer and set again only for a 410
                // failure, from that failure's message.
                AppPreferences.getInstance().setConfigMessage("");
                if (response.isSuccessful()) {
                    ConfigModel configModel = response.getData();
                    dataManager.saveConfig(configModel, language[0], true);
                    getLottieJson(AppPreferences.getInstance().getLottieUrl());
                    getLottieJson(configModel.getLiveTrackLottie().getTickMarkLottie());
                } else if (response.getFailureResponse() != null && response.getFailureResponse().getCode() == 410) {
                    AppPreferences.getInstance().setConfigMessage(response.getFailureResponse().getMessage());
                }
            }
        });
    }

    /**Switching country*/
    public ResultLiveData<UserModel> switchCountry(String country) {
        ResultLiveData<UserModel> liveData = new ResultLiveData<>();
        dataManager.getApiManager().switchCountry(new SwitchCountryModel(country)).enqueue(new NetworkCallback<UserModel>() {
            @Override
            public void onResponse(Result<UserModel> response) {
                // On success the user is saved, the switch is flagged and tracked, the image ETag
                // cache is cleared and the config fetched again; a failure posts null.
                if (response.isSuccessful()) {
                    dataManager.getPreferences().setUser(response.getData());
                    dataManager.getPreferences().setCountrySwitched(true);
                    AnalyticsLogger.trackSelectCountry(country);

                    dataManager.getPreferences().setUser(response.getData());
                    liveData.setValue(response.getData());

                    GlideWrapper.etagCache.clear();
                    hitConfigAPI();
                }else liveData.setValue(null);
            }

            @Override
            public void onResponse(ApiCall<BaseResponse<UserModel>> call, ApiResponse<BaseResponse<UserModel>> response) {
                super.onResponse(call, response);
                // Tokens come from the headers of a successful raw response, after the superclass
                // handling.
                if (response.isSuccessful()){
                    AppPreferences.getInstance().setAccessToken(response.headers().get("accessToken"));
                    AppPreferences.getInstance().setRefreshToken(response.headers().get("refreshToken"));

                }
            }

        });
        return liveData;
    }


    public void initApiClients() {
        dataManager.getApiManager().initApiClients();
    }

    /******* Order Confirmation Dialog  *********/

    public LightningPopup getLightningPopup(PopUpType type){

        LightningPopup lightningPopup = dataManager.getConfigManager().getLightningPopup(type);

        return lightningPopup;
    }

    /**
     * Fetches the config as {@link #hitConfigAPI()} does and posts whether it was loaded.
     */
    public ResultLiveData<Boolean> loadConfig() {
        ResultLiveData<Boolean> loaded = new ResultLiveData<>();
        final String language = dataManager.getPreferences().getLanguage();
        dataManager.getApiManager().getConfig().enqueue(new NetworkCallback<ConfigModel>() {
            @Override
            public void onResponse(Result<ConfigModel> response) {
                // The config is saved only on success, but the result is posted either way; unlike
                // hitConfigAPI, the config message and cached files are left alone.
                if (response.isSuccessful()) {
                    dataManager.saveConfig(response.getData(), language, true);
                }
                loaded.setValue(response.isSuccessful());
            }
        });
        return loaded;
    }

    /**
     * Signs in as a guest, as onboarding's guest entry does, and keeps that session; posts whether
     * it was given.
     */
    public ResultLiveData<Boolean> guestLogin() {
        ResultLiveData<Boolean> signedIn = new ResultLiveData<>();
        dataManager.getApiManager().guestLogin().enqueue(new NetworkCallback<UserModel>() {
            @Override
            public void onResponse(Result<UserModel> result) {
                if (result.isSuccessful()) {
                    dataManager.getPreferences().setSession(headers, result.getData());
                }
                // Posts whether the guest login succeeded; deleteUserData returns this live data
                // to its caller.
                signedIn.setValue(result.isSuccessful());
            }
        });
        return signedIn;
    }
}
