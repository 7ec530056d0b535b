/*
 * Connects the cart screens to the CartViewModel held in cartRepository. Most methods pass one
 * call straight to it, while the constructor feeds repository LiveData into MediatorLiveData
 * fields that wrap each value in an Event. The cart count, item count, address count, pending
 * order and order list each keep their current source in a field, which is removed before a new
 * one is added. Checkout state builds up in the shared checkoutViews object. prepareCheckout then
 * either emits a navigation code from getDeliveryType or publishes an AddressCheckoutModel from
 * updateAddressModel. Quantity changes go through updateCartQuantity, which rebuilds the
 * customization and adjusts prices from the selected product links before handing off to the
 * repository.
 */
package app.base.core.shared.common.classes;

import android.annotation.SuppressLint;
import android.os.Handler;

import androidx.lifecycle.LiveData;

import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.db.entity.CustomizationUiDto;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.AddressCheckoutModel;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.CheckoutViewsModel;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.DetailProductCustomizationCart;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.Item;
import com.sydevan.me.data.model.MultiProfileData;
import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.ProductLinks;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.Store;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.order.OrderListModel;
import com.sydevan.me.ui.custonviews.AddToCartView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.MediatorLiveData;
import io.reactivex.Observable;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class CartViewModel2 extends AnalyticsViewModel {
    public CartViewModel cartRepository;
    public static MutableLiveData<Integer> cartCountData = new MutableLiveData<>();
    public MutableLiveData<CartItemModel> cartViewData;
    public MutableLiveData<DetailProductCustomizationCart> cartDetailData = new MutableLiveData<>();
    public MutableLiveData<CheckoutViewsModel> checkoutViewsData = new MutableLiveData<>();
    public MediatorLiveData<Event<Float>> subtotalEvents = new MediatorLiveData<>();
    public MediatorLiveData<Event<Float>> taxEvents = new MediatorLiveData<>();
    public MediatorLiveData<Event<ProductDbDto>> productEvents = new MediatorLiveData<>();
    public MediatorLiveData<Event<Integer>> cartCountEvents = new MediatorLiveData<>();
    public MediatorLiveData<Event<Integer>> cartItemEvents = new MediatorLiveData<>();
    public MediatorLiveData<List<CartItem3>> customizationLists = new MediatorLiveData<>();
    public MediatorLiveData<List<CartItem>> cartItemLists = new MediatorLiveData<>();
    public MediatorLiveData<List<MenuCategory>> orderItemLists = new MediatorLiveData<>();
    public MediatorLiveData<AddressCheckoutModel> addressCheckoutData = new MediatorLiveData<>();
    public MutableLiveData<Event<Integer>> navigationEvents = new MutableLiveData<>();
    public MediatorLiveData<Event<PendingOrderUIDTO>> pendingOrderEvents = new MediatorLiveData<>();
    public MediatorLiveData<Result<OrderListModel>> orderListResult = new MediatorLiveData<>();
    public CheckoutViewsModel checkoutViews = new CheckoutViewsModel();
    /**
     * Static, so every instance of this class shares one value. In this class only
     * observeAddressCount writes it, from the repository's order count. hasCartCount, hasCartItems
     * and updateAddressModel read null or zero as an empty cart.
     */
    public static Integer cartCount;
    public MutableLiveData<Event<Boolean>> toggleEvents = new MutableLiveData<>();
    /**
     * Each of these holds the current source of its matching mediator, so an observe method can
     * remove the old source before it adds the next.
     */
    public LiveData<Integer> cartCountSource, cartItemSource, addressSource;
    public LiveData<PendingOrderUIDTO> pendingOrderSource;
    private LiveData<Result<OrderListModel>> orderListSource;
    public boolean enabled = true;

    public CartViewModel2(CartViewModel viewModel) {
        super(viewModel);
        new MutableLiveData<>(Boolean.FALSE);
        cartViewData = new MutableLiveData<>();
        cartRepository = viewModel;
        // Each mediator below forwards its source only while the mediator itself has an active
        // observer, as MediatorLiveData works. A null price is replaced with 0, so observers
        // always receive a number.
        subtotalEvents.addSource(viewModel.getTotalPriceLiveData(), value -> {
            value = value == null ? 0f : value;
            subtotalEvents.setValue(new Event(value));
        });
        taxEvents.addSource(viewModel.getSubtotalLiveData(), value -> {
            value = value == null ? 0f : value;
            taxEvents.setValue(new Event<Float>(value));
        });
        // The product the cart manager reports as last added is posted again as a one-shot Event.
        // updateCartQuantity also posts to this mediator.
        productEvents.addSource(viewModel.getDataManager().getCartManager().getLastAddedProduct(), productDbDto -> {
            productEvents.setValue(new Event<>(productDbDto));
        });
        // These three calls give the count and address mediators their sources from the start.
        // Calling any of them again later swaps in a fresh source.
        observeCartCount();
        observeCartItems();
        observeAddressCount();
    }
    public boolean isCartValid() {
        return cartRepository.hasPendingCart();
    }

    /**
     * An Address is saved as the delivery address and a Store as the pickup address; any other
     * type saves nothing. Either way, the checkout request is refreshed from whatever address the
     * repository now holds as selected.
     */
    public void saveAddress(Object address) {
       if (address instanceof Address)
           cartRepository.saveDeliveryAddress((Address) address);
       else if (address instanceof Store)
           cartRepository.savePickupAddress((Store) address);
       checkoutViews.setAddressRequest(cartRepository.getSelectedAddress());
    }

    public void loadOrderItems() {
        // On success the categories go to orderItemLists. On failure the list keeps its old value
        // and the failure response is raised as an Event on the shared failure LiveData. Each call
        // adds another source, and getMenuCategories calls this only on its own first call.
        orderItemLists.addSource(cartRepository.getFilteredCartItems(), result -> {
            if (result.isSuccessful())
                orderItemLists.setValue(result.getData());
            else
                getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
        });
    }

    public void resetOrderState() {
        cartRepository.updateAddressDelivery();
    }

    public boolean isCheckoutReady() {
        return cartRepository.isDeliveryAddressValid();
    }

    public void refreshCart() {
        cartRepository.clearCart();
    }

    public boolean isStoreSelected() {
        return cartRepository.isCartExpired();
    }

    public void setDeliveryType(String clickLabel) {
        cartRepository.trackEvent(clickLabel);
    }

    /**
     * Posts once the logout and the guest sign-in that follows it have answered.
     */
    public ResultLiveData<Boolean> clearUserSession() {
        // The logout LiveData is returned at once. The user data delete is posted 500 ms later on
        // the calling thread's Looper, so this must be called from a thread with a Looper,
        // normally the main thread.
        ResultLiveData<Boolean> session = cartRepository.logoutAndClearData();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (cartRepository != null)
                    cartRepository.deleteUserData();
            }
        }, 500);
        return session;
    }

    public void startCheckout() {
        cartRepository.clearExpiredCart();
    }

    public MediatorLiveData<Event<PendingOrderUIDTO>> getPendingOrderEvents() {
        return pendingOrderEvents;
    }

    public void clearUserData() {
        // Uses the same 500 ms delay on the calling thread's Looper as clearUserSession. The null
        // check reads the field when the delayed task runs, not when it was posted.
        new Handler().postDelayed(() -> {
            if (cartRepository != null) {
                cartRepository.deleteUserData();
            }
        }, 500);
    }

    public void saveOrderInfo(OrderInfo orderInfo) {
        cartRepository.trackOrder(orderInfo);
    }

    public void loadAddresses() {
        cartRepository.fetchAddresses(getFailureResponseLiveData());
    }

    public void postCheckoutViews(CheckoutViewsModel checkoutViews) {
        checkoutViewsData.postValue(checkoutViews);
    }

    @SuppressLint("CheckResult")
    public void postNavigationEvent() {
        int order_type = getDeliveryType();
        navigationEvents.setValue(new Event<>(order_type));
    }

    /**
     * Returns 2 when logged out. With multi-profile data it returns 3 if any profile's country
     * name matches the stored country (ignoring case), else 4. With no profiles it returns 5 when
     * no country is selected, else 3. Example: logged in with two profiles, and the stored country
     * matches the second; the first pass sets 4, then the second sets 3 and stops.
     */
    public final int getDeliveryType() {
        List<MultiProfileData> multiProfileDataList = cartRepository.getDataManager().getPreferences().getMultiProfileData();
        int order_type;
        if (!cartRepository.isLoggedIn())
            order_type = 2;
        else if (multiProfileDataList != null && multiProfileDataList.size() > 0) {
            // This -1 is never returned, because the list here is non-empty and the loop always
            // sets 3 or 4.
            order_type = -1;
            String countryName = cartRepository.getDataManager().getPreferences().getCountry();
            for (int i = 0; i < multiProfileDataList.size(); i++) {
                if (countryName.equalsIgnoreCase(multiProfileDataList.get(i).getCountryName())) {
                    order_type = 3;
                    break;
                }
                // Set only on a mismatch; a later match still overwrites it with 3 and ends the
                // loop.
                order_type = 4;
            }
        } else if (StringUtils.isEmpty(cartRepository.getDataManager().getPreferences().getSelectedCountry()))
            order_type = 5;
        else
            order_type = 3;
        return order_type;
    }

    public UserModel getUser() {
        return cartRepository.getUser();
    }

    public void applyCustomization(CartItem3 customization) {
        cartRepository.saveCustomization(customization);
    }

    public void updateTotals(float totalPrice, float vatPrice, CartItem3 customization, CartItem cartItemModel, List<CartItem> cartItems, boolean refresh) {
        cartRepository.addCustomizedItem(totalPrice, vatPrice, customization, cartItemModel, cartItems, refresh);
    }

    public void updateItemCount(int count) {
        cartRepository.refreshCartItem(count);
    }

    public boolean hasCartCount() {
        return cartCount != null && cartCount > 0;
    }

    public void removeCustomization() {
        cartRepository.deleteCustomization();
    }

    /**
     * With no existing customization, a new one is built from the product with quantity 1. For
     * type "bundle" the selected links replace the option link lists; for "bundle_group" they are
     * bound into the options of the item whose sku equals the product's selected item. An existing
     * customization only has its bundle options rebound, whatever the product type.
     */
    public CartItem3 buildCustomization(CartItem3 existingCustomization, ProductDbDto dto, HashMap<Integer, ProductLinks> productLinks) {
        CartItem3 customization = existingCustomization;
        if (customization == null) {
            customization = new CartItem3();
            customization.setProductId(dto.getId());
            CustomizationUiDto customizationUi = new CustomizationUiDto();
            List<BundleProductOptions> bundleProductOptions;
            if (dto.getTypeId().equals("bundle")) {
                bundleProductOptions = dto.getBundleProductOptions();
                bundleProductOptions = bindProductLinks(bundleProductOptions, productLinks);
            } else {
                bundleProductOptions = dto.getBundleProductOptions();
            }
            customizationUi.setBundleProductOptions(bundleProductOptions);
            customizationUi.setTypeId(dto.getTypeId());
            customizationUi.setConfigurableProductOptions(dto.getConfigurableProductOptions());
            List<Item> items;
            if (dto.getTypeId().equals("bundle_group")) {
                items = dto.getItemsList();
                items = bindBundleLinks(items, productLinks, dto.getSelectedItem());
            } else {
                items = dto.getItemsList();
            }
            customizationUi.setItemsList(items);
            customizationUi.setSelectedItem(dto.getSelectedItem());
            customization.setCustomizationUiDto(customizationUi);
            customization.setQuantity(1);
        } else {
            CustomizationUiDto customizationUi = customization.getCustomizationUiDto();
            List<BundleProductOptions> bundleProductOptions = customization.getCustomizationUiDto().getBundleProductOptions();
            bundleProductOptions = bindProductLinks(bundleProductOptions, productLinks);
            customizationUi.setBundleProductOptions(bundleProductOptions);
        }
        return customization;
    }


    /**
     * A quantity of zero or less goes to addProductToCart and returns without posting a product
     * event. With product links, the customization is rebuilt and the price moves by the selected
     * links' total in the direction of the change. Tax moves the same way when positive; otherwise
     * it takes the new price. Example: price 10, tax 0, an increase, one selected link with
     * quantity 2 at 1.5 gives price 13 and tax 13. Without links, both values pass through
     * unchanged. Calls are serialized on this instance.
     */
    public synchronized void updateCartQuantity(float totalPrice, float vatPrice, QuantityChange quantityChange, ProductDbDto dto, CartItem3 customization, List<CartItem> cartItems, HashMap<Integer, ProductLinks> productLinks, String categoryId) {
        float price = totalPrice;
        float tax = vatPrice;
        if (quantityChange.getQuantity() <= 0) {
            cartRepository.addProductToCart(dto, customization, categoryId);
            return;
        }
        CartItem3 updatedCustomization = customization;
        if (productLinks != null) {
            updatedCustomization = buildCustomization(customization, dto, productLinks);
            if (quantityChange.isIncreased()) {
                price += sumSelectedPrices(productLinks);
                if (tax > 0) {
                    tax += sumSelectedPrices(productLinks);
                } else {
                    tax = price;
                }
            } else {
                price -= sumSelectedPrices(productLinks);
                if (tax > 0) {
                    tax -= sumSelectedPrices(productLinks);
                } else {
                    tax = price;
                }
            }
            cartRepository.trackCustomizationEvent("AddsAddOnsInCart", dto, updatedCustomization);
        }
        cartRepository.updateCartQuantity(price, tax, dto, quantityChange, updatedCustomization, cartItems, categoryId);
        // Posted after the repository call, so observers of productEvents see the product whose
        // quantity changed.
        productEvents.setValue(new Event<>(dto));
    }

    /**
     * Adds selectionQty times price for each link whose selected flag is 1; other links count
     * nothing. Example: (selected, 2, 1.5) and (unselected, 4, 2.0) give 3.0. An empty map gives
     * 0.
     */
    public final float sumSelectedPrices(HashMap<Integer, ProductLinks> productLinks) {
        float finalPrice = 0;
        for (HashMap.Entry<Integer, ProductLinks> entry : productLinks.entrySet()) {
            ProductLinks productLinks1 = entry.getValue();
            if (productLinks1.getSelected() == 1) {
                finalPrice += productLinks1.getSelectionQty() * productLinks1.getPrice();
            }
        }
        return finalPrice;
    }

    /**
     * Each option's link list is replaced by the map's entries for the ids it already lists, in
     * the option's order. An option with none of its ids in the map keeps its list. The same list
     * is returned. Example: an option listing ids 7 and 9, with a map holding only 9, ends with
     * just the map's entry for 9.
     */
    public final List<BundleProductOptions> bindProductLinks(List<BundleProductOptions> bundleProductOptions, HashMap<Integer, ProductLinks> productLinks) {
        for (BundleProductOptions optionTitle : bundleProductOptions) {
            List<ProductLinks> productLinksFilter = new ArrayList<>();
            for (ProductLinks productLink : optionTitle.getProductLinksList()) {
                if (productLinks.containsKey(productLink.getId())) {
                    productLinksFilter.add(productLinks.get(productLink.getId()));
                }
            }
            if (productLinksFilter.size() > 0)
                optionTitle.setProductLinksList(productLinksFilter);
        }
        return bundleProductOptions;
    }

    /**
     * Applies the same filtering as bindProductLinks, but only to items whose sku equals the given
     * one and that have bundle options; all other items are left as they are.
     */
    public final List<Item> bindBundleLinks(List<Item> itemList, HashMap<Integer, ProductLinks> productLinks, int sku) {
        for (Item item : itemList) {
            if (item.getSku() == sku && item.getBundleProductOptions() != null) {
                for (BundleProductOptions optionTitle : item.getBundleProductOptions()) {
                    List<ProductLinks> productLinksFilter = new ArrayList<>();
                    for (ProductLinks productLink : optionTitle.getProductLinksList()) {
                        if (productLinks.containsKey(productLink.getId())) {
                            productLinksFilter.add(productLinks.get(productLink.getId()));
                        }
                    }
                    if (productLinksFilter.size() > 0)
                        optionTitle.setProductLinksList(productLinksFilter);
                }
            }
        }
        return itemList;
    }

    public void addCustomizedItem(ProductDbDto dto, CartItem3 customization, String categoryId, String subCategoryId) {
        cartRepository.trackProductView(dto, customization, categoryId, subCategoryId);
    }

    public void logProductAction(ProductDbDto dto, CartItem3 customization, String categoryId, String subCategoryId) {
        cartRepository.trackProductAction(dto, customization, categoryId, subCategoryId);
    }

    public MediatorLiveData<Event<ProductDbDto>> getProductEvents() {
        return productEvents;
    }

    public void addProductLinks(HashMap<Integer, ProductLinks> productLinks, ProductDbDto dto) {
        cartRepository.trackCustomizationDone(productLinks, dto);
    }

    /**
     * Calls onAllowed only when quantity is within the per-item limit and the LTO quantity already
     * in the cart is below the cart limit. Example: item limit 5, cart limit 10, quantity 3 with
     * LTO lines of 4 and 6 gives 10, which is not below 10, so it is exceeded. An exception is
     * logged, and the update is allowed unless a listener was already called.
     */
    public synchronized void checkLtoLimits(int quantity, ProductDbDto dto, AddToCartView.LimitListener listener) {
        // Set before each listener call, so an exception thrown after a listener has answered is
        // only logged and never causes a second answer.
        boolean answered = false;
        try {
            ContrySpecificValidation restrictedItems = ErrorLogger.findCountryByCode(AppPreferences.getInstance().getCountry());
            int ltoDealItemLimitExceedLimit = restrictedItems.getLtoDealItemQtyExceed().getLtoItemLimit(),
                    ltoDealCartLimitExceedLimit = restrictedItems.getLtoDealCartItemsLimitExceed().getLtoCartLimit();
            // This list is null before the cart is first loaded. The LTO count then stays 0, and
            // the comparison with the cart limit alone decides the outcome.
            List<CartItem2> cartItems = cartRepository.getDataManager().getCartManager().getCartItems().getValue();
            int ltoDealCount = 0;
            if (quantity <= ltoDealItemLimitExceedLimit) { // Validate first LTO deal item limit
                if (cartItems != null) {
                    for (CartItem2 cartItem : cartItems) {
                        if (cartItem.getCartItem().getProduct().getLimitedOffer() == 1) { // LTO deal item
                            ltoDealCount += cartItem.getCartItem().getQuantity(); // Increment Count in cart
                        }
                    }
                }
                answered = true;
                // When the cart limit is reached, the message is getEn if the app language equals
                // the configured English code, else getAr. The last argument is the literal text
                // "${ltoCartLimit}", because Java does not fill in ${...} inside strings.
                if (ltoDealCount < ltoDealCartLimitExceedLimit) // Validate cart limits
                    listener.onAllowed(); // allow update quantity
                else
                    listener.onLimitExceeded(restrictedItems.getLtoDealCartItemsLimitExceed().getLtoCartLimit(), AppPreferences.getInstance().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getEnglishLanguage()) ? restrictedItems.getLtoDealCartItemsLimitExceed().getEn() : restrictedItems.getLtoDealCartItemsLimitExceed().getAr(), "${ltoCartLimit}");
            } else { // LTO Item limit exceeds
                answered = true;
                // The item limit uses the same message choice, passing the item limit and the
                // literal "${ltoItemLimit}".
                listener.onLimitExceeded(restrictedItems.getLtoDealItemQtyExceed().getLtoItemLimit(), AppPreferences.getInstance().getLanguage().equalsIgnoreCase(CountryConfig.Companion.getInstance().getEnglishLanguage()) ? restrictedItems.getLtoDealItemQtyExceed().getEn() : restrictedItems.getLtoDealItemQtyExceed().getAr(), "${ltoItemLimit}");
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            if (!answered)
                listener.onAllowed();
        }


    }

    public void addProduct(ProductDbDto productDbDto) {
        cartRepository.setDontAskAgain(true, productDbDto);
    }

    @SuppressLint("CheckResult")
    public void prepareCheckout(List<Amount> amountDistributions, Amount vat, String cartHash, boolean isEnabled) {
        cartRepository.trackCartContents();
        // Amounts, VAT, cart hash and the flag are stored in the shared checkoutViews before
        // either branch below emits.
        checkoutViews.setAmountDistributions(amountDistributions);
        checkoutViews.setVat(vat);
        checkoutViews.setCartHash(cartHash);
        checkoutViews.setFirestoreEnable(isEnabled);
        SavedAddress savedAddress = cartRepository.getSelectedAddress();
        // A selected address with any delivery type other than 3 emits the navigation code from
        // getDeliveryType. No selected address, or type 3, publishes an editable address model
        // instead.
        if (savedAddress != null && savedAddress.getDeliveryType() != 3) {
            int order_type = getDeliveryType();
            navigationEvents.setValue(new Event<>(order_type));
        }
            else
                updateAddressModel(true);
    }

    /**
     * Maps the repository's delivery type to a view type. 0 uses the default address type name. 1
     * gives 5 for a carhop order, else 3. 2 and 3 give 2 when cartCount is above 0, else 1. 4
     * gives 4 and 5 gives 6. Any other value or unlisted name leaves 0. Example: type 0 with
     * default "STORE" yields 3. The model is set, not posted, so this must run on the main thread.
     */
    public void updateAddressModel(boolean isEditable) {
        int addressViewType = 0;
        switch (cartRepository.getDeliveryType()) {
            case 0:
                switch (getDefaultAddressType()) {
                    case "DELIVERY":
                        // cartCount comes from observeAddressCount; a null value, as before its
                        // source first emits, counts as empty.
                        if (cartCount != null && cartCount > 0)
                            addressViewType = 2;
                        else
                            addressViewType = 1;
                        break;
                    case "CARHOP":
                        addressViewType = 5;
                        break;
                    case "STORE":
                        addressViewType = 3;
                        break;
                    case "DINEIN":
                        addressViewType = 4;
                        break;
                    case "DRIVETHRU":
                        addressViewType = 6;
                        break;
                }
                break;
            case 1:
                if (cartRepository.isCarhopOrder())
                    addressViewType = 5;
                else
                    addressViewType = 3;
                break;
            case 2:
                case 3:
                if (cartCount != null && cartCount > 0)
                    addressViewType = 2;
                else
                    addressViewType = 1;
                break;
            case 4:
                addressViewType = 4;
                break;
            case 5:
                addressViewType = 6;
                break;
        }
        AddressCheckoutModel addressCheckoutModel = new AddressCheckoutModel(isEditable, addressViewType);
        addressCheckoutData.setValue(addressCheckoutModel);
    }

    public void fetchConfig() {
        cartRepository.hitConfigAPI();
    }

    public void clearCart() {
        cartRepository.clearCartTable();
    }

    public void updateCheckoutInfo(String screenName, String itemId, String currentSelection) {
        cartRepository.trackCartAction(screenName, itemId, currentSelection);
    }

    public LiveData<Integer> getCartCountData() {
        return cartCountData;
    }

    public void observeCartCount() {
        cartCountEvents.removeSource(cartCountSource);
        cartCountSource = cartRepository.getCartItemCountLiveData();
        // A null count becomes 0, and a positive count has the cart manager's free item count
        // added. Example: 3 items with 1 free posts 4; 0 items posts 0 even when free items exist.
        cartCountEvents.addSource(cartCountSource, integer -> {
            if (integer == null)
                integer = 0;
            if (integer > 0)
                integer += AppComponent.getInstance().getCartManager().getFreeItemCount();
            cartCountEvents.setValue(new Event<>(integer));
        });
    }

    public void observeCartItems() {
        cartItemEvents.removeSource(cartItemSource);
        // Kept apart from observeCartCount's source, so each method drops only its own.
        cartItemSource = cartRepository.getCartItemCountLiveData();
        // Unlike observeCartCount, this posts the raw count with no free items added; a null count
        // becomes 0.
        cartItemEvents.addSource(cartItemSource, integer -> {
            if (integer == null)
                integer = 0;
            cartItemEvents.setValue(new Event<>(integer));
        });
    }

    public void updateOrderCount(int count) {
        cartRepository.deleteCustomization2(count);
    }

    public MediatorLiveData<List<CartItem3>> getCustomizationLists() {
        return customizationLists;
    }

    public MediatorLiveData<List<CartItem>> getCartItemLists() {
        return cartItemLists;
    }

    /**
     * Tracks the view first. It then sets the cart list, customization and product as one object
     * on cartDetailData; setValue requires a main-thread caller.
     */
    public void addToCart(ProductDbDto productDbDto, CartItem3 customization, List<CartItem> cartItems, String categoryId, String itemId) {
        cartRepository.trackProductView(productDbDto, customization, categoryId, itemId);
        DetailProductCustomizationCart detailProductCustomizationCart = new DetailProductCustomizationCart();
        detailProductCustomizationCart.setCart(cartItems);
        detailProductCustomizationCart.setCustomization(customization);
        detailProductCustomizationCart.setProductDbDto(productDbDto);
        this.cartDetailData.setValue(detailProductCustomizationCart);
    }

    public void submitCartItems(List<CartItemModel> cartList, String categoryID, String tableNo) {
        cartRepository.trackCartItems(cartList, categoryID, tableNo);
    }

    public MediatorLiveData<AddressCheckoutModel> getAddressCheckoutData() {
        return addressCheckoutData;
    }

    public MutableLiveData<Event<Integer>> getNavigationEvents() {
        return navigationEvents;
    }

    public CheckoutViewsModel getCheckoutViews() {
        return checkoutViews;
    }

    public MutableLiveData<DetailProductCustomizationCart> getCartDetail() {
        return cartDetailData;
    }

    public SavedAddress getSavedAddress() {
        return cartRepository.getSavedAddress();
    }

    public MutableLiveData<Event<Float>> getSubtotalEvents() {
        return subtotalEvents;
    }

    public MediatorLiveData<Event<Float>> getTaxEvents() {
        return taxEvents;
    }

    public void setStoreId(String storeId) {
        cartRepository.trackScreenName(storeId);
    }

    public void removeItem(int sku) {
        cartRepository.trackCategory(sku);
    }

    public String getStoreId() {
        return cartRepository.getLoginType();
    }

    public MutableLiveData<Event<Integer>> getCartCountEvents() {
        return cartCountEvents;
    }

    public MutableLiveData<Event<Integer>> getCartItemEvents() {
        return cartItemEvents;
    }

    @SuppressLint("CheckResult")
    public MediatorLiveData<OrderInfo> fetchPendingOrder(String uid) {
        // Returns a new LiveData on each call. The lookup runs on an io thread and posts only when
        // the order and its info exist, so for an unknown uid the result never gets a value.
        MediatorLiveData<OrderInfo> pendingOrderInfo = new MediatorLiveData<>();
        Completable.fromAction(() -> {
            PendingOrderUIDTO pendingOrder = cartRepository.getPendingOrder(uid);
            if (pendingOrder != null && pendingOrder.getOrderInfo() != null) {
                pendingOrderInfo.postValue(pendingOrder.getOrderInfo());
            }

        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
        return pendingOrderInfo;
    }

    public String getStoreName() {
        return cartRepository.getCountryCode();
    }

    public String getDeliveryLabel() {
        return cartRepository.getUserToken();
    }

    public String getPickupScreenType() {
        return cartRepository.getDefaultPickupScreenType();
    }

    public String getCartCategory() {
        return cartRepository.getCustomerId();
    }

    /**
     * Each item whose sku matches has its options merged with the selection through
     * mergeBundleOptions. The item list is changed in place and returned.
     */
    public List<Item> updateItemBundles(List<BundleProductOptions> selectedBundleProduct, List<Item> itemList, int sku) {
        for (Item item : itemList) {
            if (sku == item.getSku()) {
                List<BundleProductOptions> bundleProductOptionsList = item.getBundleProductOptions();
                List<BundleProductOptions> existingBundleProductOptions = this.mergeBundleOptions(selectedBundleProduct, bundleProductOptionsList);
                item.setBundleProductOptions(existingBundleProductOptions);
            }
        }
        return itemList;
    }

    public void setPickupScreenType(String screenType) {
        cartRepository.trackSearch(screenType);
    }

    /**
     * Each current option replaces the first existing option with the same position. Current
     * options with no match are dropped, and the existing list is changed in place and returned.
     * Example: current positions [2] with existing [0, 1, 2] replaces only the third entry.
     */
    public List<BundleProductOptions> mergeBundleOptions(List<BundleProductOptions> currentBundleProductOptions, List<BundleProductOptions> existingBundleProductOptions) {
        for (int i = 0; i < currentBundleProductOptions.size(); i++) {
            BundleProductOptions currentBundleProductOption = currentBundleProductOptions.get(i);
            for (int j = 0; j < existingBundleProductOptions.size(); j++) {
                BundleProductOptions existBundleProductOptions = existingBundleProductOptions.get(j);
                if (currentBundleProductOption.getPosition() == existBundleProductOptions.getPosition()) {
                    existingBundleProductOptions.set(j, currentBundleProductOption);
                    break;
                }
            }
        }
        return existingBundleProductOptions;
    }

    /**
     * Does the same merge as mergeBundleOptions over a mixed list, skipping entries that are not
     * BundleProductOptions. Any exception is logged, and the list is returned with the
     * replacements made so far.
     */
    public List<BundleProductOptions> mergeOptionsSafely(List<CustomizationListItem> currentBundleProductOptions, List<BundleProductOptions> existingBundleProductOptions) {
        try {
            for (int i = 0; i < currentBundleProductOptions.size(); i++) {
                if (currentBundleProductOptions.get(i) instanceof BundleProductOptions) {
                    BundleProductOptions currentBundleProductOption = (BundleProductOptions) currentBundleProductOptions.get(i);
                    for (int j = 0; j < existingBundleProductOptions.size(); j++) {
                        BundleProductOptions existBundleProductOptions = existingBundleProductOptions.get(j);
                        if (currentBundleProductOption.getPosition() == existBundleProductOptions.getPosition()) {
                            existingBundleProductOptions.set(j, currentBundleProductOption);
                            break;
                        }
                    }
                }
            }
        } catch (Exception exception) {
            ErrorLogger.logException(exception);
        }
        return existingBundleProductOptions;
    }

    public void saveAddressDetails(String action, String screenName, String addressID) {
        cartRepository.trackLocationEvent(action, screenName, addressID);
    }

    public String getCartSource() {
        return cartRepository.getNutritionInfoUrl();
    }

    public MutableLiveData<Event<Boolean>> getToggleEvents() {
        return toggleEvents;
    }

    public MutableLiveData<CartItemModel> getCartViewData() {
        return cartViewData;
    }

    public boolean hasCartItems() {
        return cartCount != null && cartCount > 0;
    }

    public void postLoadingState(boolean value) {
        toggleEvents.setValue(new Event<>(value));
    }

    public SavedAddress getCurrentAddress() {
        return cartRepository.getSelectedAddress();
    }

    public void setSyncEnabled(boolean value) {
        cartRepository.setCheckoutEnabled(value);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAddressType(int adressViewType, String countryCode) {
        cartRepository.trackClick(adressViewType, countryCode);
    }

    public void resetCheckout() {
        cartRepository.resetCheckoutState();
    }

    public MutableLiveData<Event<PendingOrderUIDTO>> getPendingOrderUidData() {
        return cartRepository.fetchPendingOrderEvent();
    }

    public void setLastUpdated(long mLastUpdatedAt) {
        cartRepository.setLastSyncTime(mLastUpdatedAt);
    }

    public void setPaymentType(int clickEventType) {
        cartRepository.trackCategoryView(clickEventType);
    }

    @SuppressLint("CheckResult")
    public void observePendingOrder() {
        // Swaps in a fresh pending order source. For an order with info and an id, each item name
        // is replaced on an io thread by the default-language product name found by id and menu
        // id, and the order is then posted. Anything else, null included, is set straight away. If
        // the name lookup fails, the error is printed and nothing is posted for that order.
        pendingOrderEvents.removeSource(pendingOrderSource);
        pendingOrderSource = cartRepository.getPendingOrderLiveData();
        pendingOrderEvents.addSource(pendingOrderSource, pendingOrder -> {
            if (pendingOrder != null && pendingOrder.getOrderInfo() != null && pendingOrder.getOrderId() != null) {
                Observable.fromIterable(pendingOrder.getOrderInfo().getItems())
                        .map(item -> {
                            ProductDbDto dto = cartRepository.getDefaultProductByLangMenuId(item.getId(), item.getMenuId());
                            if (dto != null) item.setName(dto.getName());
                            return item;
                        })
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .subscribe(items -> {
                            pendingOrder.getOrderInfo().setItems(items);
                            pendingOrderEvents.postValue(new Event<PendingOrderUIDTO>(pendingOrder));
                        }, Throwable::printStackTrace);
                // Called right after the name lookup is started, not after it finishes.
                cartRepository.fetchOrderStatus(pendingOrder.getOrderId(), getFailureResponseLiveData());
            } else
                pendingOrderEvents.setValue(new Event<PendingOrderUIDTO>(pendingOrder));
        });
    }

    public void observeAddressCount() {
        // cartCount is written only while addressCheckoutData has an active observer, because a
        // mediator listens to its sources only then. Until that happens it keeps its last value,
        // or null.
        if (addressSource != null)
            addressCheckoutData.removeSource(addressSource);
        addressSource = cartRepository.getOrderCountLiveData();
        addressCheckoutData.addSource(addressSource, addressCount -> cartCount = addressCount);
    }

    public MediatorLiveData<Result<OrderListModel>> fetchOrders() {
        // Each call replaces the previous source. Each success re-runs observePendingOrder, which
        // swaps its source, before the result is set.
        if (orderListSource != null)
            orderListResult.removeSource(orderListSource);
        orderListSource = cartRepository.fetchOrders();
        // Failures set the result too, so the returned LiveData reports both outcomes. A failure
        // also raises the failure Event.
        orderListResult.addSource(orderListSource, result -> {
            if (result.isSuccessful()) {
                observePendingOrder();
                orderListResult.setValue(result);
            } else {
                orderListResult.setValue(result);
                getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
            }

        });

        return orderListResult;
    }

    public MediatorLiveData<List<MenuCategory>> getOrderItemLists() {
        return orderItemLists;
    }

    public void deleteAccount() {
        // Account deletion runs 500 ms later on the calling thread's Looper, as in clearUserData.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (cartRepository != null)
                    cartRepository.accountDeletion();
            }
        }, 500);
    }

    public void addItemWithCustomization(String itemID, ProductDbDto dto, CartItem3 cartItem3) {
        cartRepository.trackCustomizationEvent(itemID, dto, cartItem3);
    }

    public void fetchConciergeScore() {
        cartRepository.hitConciergeScoreAPI();
    }

    public String getAnalyticData() {
        return cartRepository.getAnalyticsJson();
    }

    public void clearOrders() {
        cartRepository.deleteAllOrderRecords();
    }

    public void removeProduct(ProductDbDto dto) {
        cartRepository.trackMenuImpression(dto);
    }

    public void updateItemLimit(int productId) {
        cartRepository.removeCustomizationRecord(productId);
    }

    public boolean cartValidated;
    public boolean cartChanged;
    public boolean changeAddressRequested;
    public boolean homeVisible;
    public boolean menuCategoriesLoaded;

    /**
     * Posts the value as a toggle event; see {@link #getAddressChangedLiveData()}.
     */
    public void editCart(boolean value) {
        postLoadingState(value);
    }

    /**
     * Toggle events: true asks checkout to validate the cart afresh.
     */
    public MutableLiveData<Event<Boolean>> getAddressChangedLiveData() {
        return getToggleEvents();
    }

    /**
     * The order info of the stored pending order with this id; see {@link #fetchPendingOrder}.
     */
    public MediatorLiveData<OrderInfo> fetchOrderInfo(String orderId) {
        return fetchPendingOrder(orderId);
    }

    /**
     * The user's orders from the server; see {@link #fetchOrders()}.
     */
    public MediatorLiveData<Result<OrderListModel>> getActiveOrders() {
        return fetchOrders();
    }

    public MutableLiveData<Event<Integer>> getCartCount() {
        return getCartCountEvents();
    }

    /**
     * The cart rows with their products as last loaded, or null before the first load.
     */
    public List<CartItem2> getCartData() {
        return cartRepository.getDataManager().getCartManager().getCartItems().getValue();
    }

    public MutableLiveData<Event<Float>> getCartTotal() {
        return getSubtotalEvents();
    }

    public MutableLiveData<Event<Integer>> getCartUpdated() {
        return getCartItemEvents();
    }

    public CheckoutViewsModel getCheckoutViewsModel() {
        return getCheckoutViews();
    }

    public void updateCheckoutViews(CheckoutViewsModel checkoutViews) {
        postCheckoutViews(checkoutViews);
    }

    /**
     * The top-level menu categories; the first call starts loading them.
     */
    public MediatorLiveData<List<MenuCategory>> getMenuCategories() {
        // The flag makes only the first call start loading; later calls return the same mediator
        // without adding another source.
        if (!menuCategoriesLoaded) {
            menuCategoriesLoaded = true;
            loadOrderItems();
        }
        return getOrderItemLists();
    }

    public MediatorLiveData<Event<PendingOrderUIDTO>> getPendingOrder() {
        return getPendingOrderEvents();
    }

    /**
     * Starts showing the latest pending order in {@link #getPendingOrder()}.
     */
    public void onHomeVisible() {
        observePendingOrder();
    }

    public void setHomeVisible(boolean homeVisible) {
        this.homeVisible = homeVisible;
    }

    public SavedAddress getSelectedAddress() {
        return cartRepository.getSelectedAddress();
    }

    public boolean hasSavedAddresses() {
        return hasCartCount();
    }

    public boolean isCartExpired() {
        return cartRepository.isCartExpired();
    }

    /**
     * True when the app was in the background for more than 3 hours since the time given to
     * {@link #setLastUpdated}.
     */
    public boolean isRefreshRequired() {
        return cartRepository.isCartExpired();
    }

    public boolean isLoggedIn() {
        return cartRepository.isLoggedIn();
    }

    public boolean isCartValidated() {
        return cartValidated;
    }

    public void setCartValidated(boolean cartValidated) {
        this.cartValidated = cartValidated;
    }

    public void setCartChanged(boolean cartChanged) {
        this.cartChanged = cartChanged;
    }

    public void setChangeAddressRequested(boolean changeAddressRequested) {
        this.changeAddressRequested = changeAddressRequested;
    }

    public void onCheckoutOpened() {
        cartRepository.logCheckoutEvent();
    }

    public void setCheckoutAfterProfile(boolean checkoutEnabled) {
        setSyncEnabled(checkoutEnabled);
    }

    public void reInitCacheManager() {
        cartRepository.reInitCacheManager();
    }

    public void refreshUserData() {
        loadAddresses();
    }

    /**
     * Adds one more of the product to the cart.
     */
    public void reorderProduct(int productId) {
        updateItemCount(productId);
    }

    public void resetDeliveryData() {
        clearOrders();
    }

    public void setAmounts(List<Amount> amountDistributions, Amount vat, String cartHash, boolean isEnabled) {
        prepareCheckout(amountDistributions, vat, cartHash, isEnabled);
    }

    public void setDontAskAgain(boolean dontAskAgain) {
        cartRepository.getDataManager().getPreferences().setDontAskAgain(dontAskAgain);
    }

    /**
     * Rewrites the cart for the new language; the event arrives when that is done.
     */
    public LiveData<Event> setLanguage(String language) {
        return cartRepository.changeLanguage(language);
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        saveOrderInfo(orderInfo);
    }

    public void setStore(Store store) {
        saveAddress(store);
    }

    /**
     * The cart's items as last posted by the home screen.
     */
    public static final MutableLiveData<List<CartItem2>> cartLiveData = new MutableLiveData<>();

    /**
     * The customer care page; paths are appended to the base URL like the other pages.
     */
    public String getCustomerCare() {
        return AppSettings.getInstance().getBaseUrl() + "user-service/customer-care";
    }
}
