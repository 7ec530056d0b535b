/*
 * Keeps the local cart table in step with user edits and with the server's validated cart, and
 * exposes network results to the view as LiveData. User edits enter through addCartItem2 or
 * addCartItemWithOptions, which price a row and insert it on the io scheduler; quantities of zero
 * or less go to deleteCartItem instead. A server sync reaches applyValidatedCart, which rebuilds
 * the local cart only when the server timestamp is newer than the local one. The object's own
 * state is the cartProducts list read by mapAddOns, the discardCartItems flag used and reset by
 * validateCart, and the two held calls that let a new request cancel one still pending. Menu ids,
 * timestamps, coupon and instruction data live in preferences.
 */
package app.base.core.shared.common.classes;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.sydevan.me.data.cartModel.CartValidateModel;
import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.db.entity.CustomizationUiDto;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.AddInstructionModel;
import com.sydevan.me.data.model.ApplyCoupon;
import com.sydevan.me.data.model.BaseResponse;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.CartBilling;
import com.sydevan.me.data.model.DiscountItemResponse;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.GoGreenOptions;
import com.sydevan.me.data.model.Instructions;
import com.sydevan.me.data.model.Item;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.NetworkCallbackWithoutBaseResponse;
import com.sydevan.me.data.model.OptionalGoGreenConfig;
import com.sydevan.me.data.model.ProductLinks;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.suggestion.AddOnsCartItem;
import com.sydevan.me.hardees.ui.home.menu.cart.viewholders.HardeesCommonCartViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.Observable;
import lib.shared.SchedulerProvider;
import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/**
 * Preferences are reached both through dataManager.getPreferences() and through
 * AppPreferences.getInstance(), and the menu-match checks before each insert read menu ids from
 * one or the other depending on the method.
 */
public class CartRepository2 extends BaseViewModel {
    public final AppComponent dataManager;
    public final CartItemMapper mapper;
    /**
     * While true, the next validateCart sends null in place of the stored free items. Its response
     * handler sets the flag back to false on every response, whether or not it succeeded.
     */
    public boolean discardCartItems = false;
    /**
     * Starts empty. setCartProducts replaces the reference rather than copying into it, and
     * mapAddOns reads whatever list is held here at the moment its background work runs.
     */
    public List<CartItem2> cartProducts;
    /**
     * postCartProducts posts to this instance, while getCartProductsLiveData hands out the cart
     * manager's LiveData.
     */
    public StateLiveData<List<CartItem2>> cartProductsLiveData;
    public static String TAG = "CartRepo";
    /**
     * Holds the latest validation request so validateCart can cancel one that is still pending
     * before it starts another.
     */
    public ApiCall<BaseResponse<CartValidationResModel>> cartValidateCall;
    /**
     * Holds the latest discount lookup. Both fetchDiscountItem and clearDiscounts cancel it when
     * it is still pending.
     */
    public ApiCall<BaseResponse<DiscountItemResponse>> discountItemCall;
    /**
     * Cleared and refilled by loadSuggestions. The refill happens on the io scheduler, so the list
     * can be read while it is still being filled.
     */
    public List<CartItemModel> suggestedItems;


    /**
     * The same AppComponent goes to BaseViewModel and to dataManager. The lists start empty rather
     * than null.
     */
    public CartRepository2(AppComponent dataManager) {
        super(dataManager);
        this.dataManager = dataManager;
        mapper = new CartItemMapper();
        cartProducts = new ArrayList<>();
        suggestedItems = new ArrayList<>();
        cartProductsLiveData = new StateLiveData<>();
    }

    /**
     * Fetch go-green config
     *
     * @return {@link LiveData<Result<OptionalGoGreenConfig>>}
     */
    public ResultLiveData<Result<OptionalGoGreenConfig>> fetchGoGreenConfig(List<CartItem2> products) {
        // A new LiveData is made on every call. When products is null or empty, no request is sent
        // and this LiveData never receives a value.
        ResultLiveData<Result<OptionalGoGreenConfig>> liveData = new ResultLiveData<>();

        if (products != null && products.size() > 0)
            dataManager.getApiManager()
                    .getOptionalGoGreenConfig(buildValidationParams(products))
                    .enqueue(new NetworkCallback<OptionalGoGreenConfig>() {
                        @Override
                        public void onResponse(Result<OptionalGoGreenConfig> response) {
                            // The callback's Result, success or failure, is posted unchanged.
                            // postValue accepts calls from any thread.
                            liveData.postValue(response);
                        }
                    });

        return liveData;
    }

    /**
     * Builds the request body from the preference menu id and the cart's product ids, kept in cart
     * order. Duplicates are kept, so cart rows with products 5, 5 and 9 give productIds [5, 5, 9].
     * Every item must have a product, or getProduct().getId() throws.
     */
    public final HashMap<String, Object> buildValidationParams(List<CartItem2> products) {
        List<Integer> productIds = new ArrayList<>();

        for (CartItem2 item : products)
            productIds.add(item.getProduct().getId());

        HashMap<String, Object> params = new HashMap<>();
        params.put("menuId", dataManager.getPreferences().getMenuId());
        params.put("productIds", productIds);

        return params;
    }

    /**
     * Get go-green config
     *
     * @return {@link List<GoGreenOptions>}
     */
    public List<GoGreenOptions> getGoGreenOptions() {
        return dataManager.getPreferences().getSelectedGoGreenOptions();
    }

    /**
     * Get saved address
     *
     * @return {@link SavedAddress} saved address
     */
    public SavedAddress getSavedAddress() {
        return dataManager.getPreferences().getSelectedAddress();
    }

    /**
     * Get delivery type
     *
     * @return {@link Integer} Delivery Type
     */

    public Integer getDeliveryType() {
        // Falls back to 0 when no address is saved. trackDeliveryFee uses 2 as its own fallback
        // for the same case.
        SavedAddress savedAddress = dataManager.getPreferences().getSelectedAddress();
        if (savedAddress != null) {
            return savedAddress.getDeliveryType();
        }
        return 0;
    }

    /**
     * Build default AddOns cart item holding a single placeholder product.
     *
     * @return {@link AddOnsCartItem} obj
     */
    public final AddOnsCartItem buildAddOnsCartItem() {
        // The single placeholder row carries only view identifier 2. buildCartSections puts this
        // item first in the section list.
        List<ProductDbDto> items = new ArrayList<>();
        ProductDbDto productDbDto = new ProductDbDto();
        productDbDto.setViewIdentifier(2);
        items.add(productDbDto);

        return new AddOnsCartItem(items);
    }

    /**
     * Fetch AddOns
     *
     * @return {@link AddOnsCartItem}
     */
    public ResultLiveData<Result<AddOnsCartItem>> fetchAddOns() {
        // A new LiveData is made per call. The upsell request is keyed by the stored menu id, menu
        // version and menu temp id.
        ResultLiveData<Result<AddOnsCartItem>> liveData = new ResultLiveData<>();

        dataManager.getApiManager()
                .getUpsell(dataManager.getPreferences().getMenuId(), dataManager.getPreferences().getMenuVersion(),
                        dataManager.getPreferences().getMenuTempId())
                .enqueue(new NetworkCallbackWithoutBaseResponse<Result<List<Integer>>>() {
                    @Override
                    public void onResponse(Result<Result<List<Integer>>> response) {
                        // The response wraps a Result inside a Result. On success only the inner
                        // Result, which holds the add-on ids, goes to mapAddOns, and the mapped
                        // value is posted later from there. On failure a failure Result is posted
                        // right away.
                        if (response.isSuccessful())
                            mapAddOns(response.getData(), liveData);
                        else
                            liveData.postValue(buildFailureAddOnsResult(response.getData()));
                    }
                });
        return liveData;
    }

    /**
     * Get Final Price
     *
     * @return {@link LiveData<Float>}
     */

    public LiveData<Float> getCartTotalLiveData() {
        // The DAO's own LiveData is returned rather than a new one, so observers follow every
        // change to the cart table's total.
        return dataManager.getDatabase().cartDao().observeTotalPrice();
    }

    /**
     * Returns the stored pickup minimum order value as it is, with no arithmetic. The preference
     * is read as a Float and unboxed here, so a null value would throw.
     */
    public float getTotalFee() {
        float minOrderValue = dataManager.getPreferences().getMinOrderPickup();
        return minOrderValue;
    }

    /**
     * Check if there's an addon availble in the cart item
     *
     * @param productDbDto
     * @return 1 if a selected addon is found, else 0
     */
    public final int checkForAddOnData(ProductDbDto productDbDto) {
        // Returns 1 as soon as it finds an add-on option (isAddon 1) with a link that is selected
        // (1) and has a selection quantity above 0. For example, a bundle option with isAddon 1
        // whose link is selected 1 with qty 2 gives 1, while the same link with qty 0 is passed
        // over. Types other than "bundle" and "bundle_group" always give 0. getTypeId must not be
        // null, because equalsIgnoreCase is called on it.
        if (productDbDto != null) {
            if (productDbDto.getTypeId().equalsIgnoreCase("bundle")) {
                if (productDbDto.getBundleProductOptions() != null) {
                    for (BundleProductOptions bundleProductOption : productDbDto.getBundleProductOptions()) {
                        if (bundleProductOption.getIsAddon() == 1) {
                            if (bundleProductOption.getProductLinksList() != null) {
                                for (ProductLinks productLink : bundleProductOption.getProductLinksList()) {
                                    if (productLink.getSelected() == 1 && productLink.getSelectionQty() > 0) {
                                        return 1;
                                    }
                                }
                            }
                        }
                    }

                }
            } else if (productDbDto.getTypeId().equalsIgnoreCase("bundle_group")) {
                // A bundle group keeps its options on the member items, not on the product itself,
                // so this branch scans only the matched member item.
                if (productDbDto.getItemsList() != null) {
                    for (Item item : productDbDto.getItemsList()) {
                        // For a bundle group, the bundle options of the item whose sku matches
                        // the selected item are scanned.
                        if (item.getSku() == productDbDto.getSelectedItem()) {
                            if (item.getBundleProductOptions() != null) {
                                for (BundleProductOptions bundleProductOption : item.getBundleProductOptions()) {
                                    if (bundleProductOption.getIsAddon() == 1) {
                                        if (bundleProductOption.getProductLinksList() != null) {
                                            for (ProductLinks productLink : bundleProductOption.getProductLinksList()) {
                                                if (productLink.getSelected() == 1 && productLink.getSelectionQty() > 0) {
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
        }
        // Also reached for a null product, a null option list or a null item list.
        return 0;
    }

    /**
     * Remove the cart item locally and track the removal
     *
     * @param cartItem
     */
    public void recordCartItemAdded(CartItem cartItem) {
        //Update local timestamp
        dataManager.getPreferences().setMenuUpdatedAt(
                dataManager.getCartManager().getMenuUpdatedAt());

        //Save timestamp
        AppPreferences.getInstance().setLastCartUpdateTime(System.currentTimeMillis());
        // Two analytics removal events are sent on the caller's thread before the delete is even
        // queued. The product must not be null.
        AnalyticsLogger.trackRemoveFromCart(cartItem.getProduct(),
                cartItem.getCustomization(), dataManager.getCartManager().getCurrency(), "");
        AnalyticsTracker.trackRemoveFromCart(cartItem.getProduct().getName(),
                cartItem.getProduct().getId(), cartItem.getProduct().getCatId(), cartItem.getProduct().getFinalPrice(),
                dataManager.getCartManager().getCurrency());
        //Delete from cart in background
        AsyncTask2
                .fromAction(() -> {
                    // The delete runs on the io scheduler through AsyncTask2, off the caller's
                    // thread.
                    dataManager.getDatabase()
                            .cartDao()
                            .delete(cartItem);
                })
                .doOnComplete(() -> {
                    // doOnComplete runs after the delete on the same background thread, so
                    // getLastProduct reads the table without the removed row. That row is then
                    // posted as the last added product.
                    ProductDbDto productDbDto = dataManager.getDatabase()
                            .cartDao()
                            .getLastProduct();
                    dataManager.getCartManager()
                            .getLastAddedProduct()
                            .postValue(productDbDto);
                })
                .subscribeOn(SchedulerProvider.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }

    /**
     * Post retrived cart products to view
     *
     * @param successData
     */
    public void postCartProducts(List<CartItem2> successData) {
        // postValue allows calls from background threads. The value is delivered to observers
        // later, on the main thread.
        cartProductsLiveData.postValue(successData);
    }

    @Override
    public void fireFoodInstructionsEvent(AddInstructionModel updatedModel, String mode) {
        // Sends the updated model together with the saved user instructions from preferences,
        // tagged with the given mode.
        AnalyticsLogger.trackFoodInstructions(updatedModel, dataManager.getPreferences().getSavedUserInstructions(), mode);
    }

    /**
     * Creates or updates the cart row for productDbDto so that it ends with qty units. Analytics,
     * timestamps and the choice of path run on the caller's thread. The row is built and inserted
     * on the io scheduler. When cartItem is null a new row is built from the product. Otherwise a
     * copy of cartItem is changed and inserted. The insert only happens when the product's menu id
     * and menu temp id equal those in AppPreferences. Errors in the background action go to
     * AppLogger.
     */
    public void addCartItem2(
            ProductDbDto productDbDto, final int qty, CartItem3 cartItem3, CartItem cartItem) {
        // The progress indicator starts before any branch, including the removal path.
        // onCartLoaded is what stops it.
        CartProgress.start();
        //Set update time
        dataManager
                .getPreferences()
                .setMenuUpdatedAt(dataManager.getCartManager().getMenuUpdatedAt());

        // The last-cart-update time is stamped with local milliseconds. A successful validateCart
        // later overwrites the same setting with the server's updatedAt.
        AppPreferences.getInstance()
                .setLastCartUpdateTime(System.currentTimeMillis());

        // A quantity of zero or less is a removal. It is recorded here, deleteCartItem deletes the
        // given row, and nothing below runs.
        if (qty <= 0) {
            //Delete the item from cart
            AnalyticsLogger.trackRemoveFromCart(productDbDto,
                    cartItem3, dataManager.getCartManager().getCurrency(), "");
            // The second tracker takes plain fields (name, id, category, final price) instead of
            // the product and its customization.
            AnalyticsTracker.trackRemoveFromCart(productDbDto.getName(),
                    productDbDto.getId(), productDbDto.getCatId(), productDbDto.getFinalPrice(),
                    dataManager.getCartManager().getCurrency());
            // Removal is handed over whole to deleteCartItem, which also refreshes the last added
            // product. That is why the return follows.
            deleteCartItem(cartItem);
            return;
        } else {
            // The static flag from the view holder is read on the caller's thread. When it is true
            // the event is a removal, even though the row is kept with the smaller quantity.
            if (!HardeesCommonCartViewHolder.isQuantityDecreased) {
                AnalyticsLogger.trackAddToCart(productDbDto, cartItem3,
                        dataManager.getCartManager().getCurrency(),
                        "Cart Page", "", "manual");
            } else {

                AnalyticsLogger.trackRemoveFromCart(productDbDto, cartItem3,
                        dataManager.getCartManager().getCurrency(), "");
            }

        }
        // All product mutations below happen in this background action. The setters change the
        // ProductDbDto the caller passed in, so the caller's object changes after this method has
        // returned.
        AsyncTask2
                .fromAction(() -> {

                    // The product is posted as last added before the row is inserted, so observers
                    // can see it before the cart table holds it.
                    dataManager.getCartManager().getLastAddedProduct().postValue(productDbDto);
                    CartItem newCartItem;
                    if (cartItem == null)
                        //No existing cart item, create a new CartItem object
                        newCartItem = new CartItem();
                    else
                        //found in cart so take it's clone to operate
                        newCartItem = cartItem.copy();

                    //If it cart is empty all data needed assigning
                    if (cartItem == null) {
                        // For a new row, the id, product id and item id all take the product id. A
                        // copied row keeps the ids it already had.
                        newCartItem.setId(productDbDto.getId());
                        newCartItem.setProductId(productDbDto.getId());
                        newCartItem.setItemId(productDbDto.getId());
                        newCartItem.setLangMenuIdProductId(productDbDto.getLangMenuIdProductId());
                        newCartItem.setLangMenuIdCatIdProductId(productDbDto.getLangMenuIdCatIdProductId());
                        newCartItem.setQuantity(qty);
                        // These prices are only provisional. The block after the switch always
                        // resets the selling price. It also resets the original price, except when
                        // a customization with an original price of 0 or less is given. For
                        // example, final price 10, special price 8 and qty 2 give selling 16 and
                        // original 20 here.
                        float gross = productDbDto.getFinalPrice() * newCartItem.getQuantity();
                        //Add discount if sp is available
                        float discount = productDbDto.getSpecialPrice() * newCartItem.getQuantity();
                        if (discount > 0f) {
                            newCartItem.setSellingPrice(discount);
                            newCartItem.setOriginalPrice(gross);
                        } else {
                            newCartItem.setSellingPrice(gross);
                            newCartItem.setOriginalPrice(discount);
                        }

                        //Assign unmapped product based on product type
                        switch (productDbDto.getTypeId()) {
                            case "simple": {
                                newCartItem.setProduct(productDbDto);
                                break;
                            }

                            case "configurable": {
                                // When cartItem3 is given, its CustomizationUiDto must not be
                                // null. The selected item is copied even when it is null, while
                                // null option lists leave the product's own options in place.
                                if (cartItem3 != null) {
                                    if (cartItem3.getCustomizationUiDto().getConfigurableProductOptions() != null)
                                        productDbDto.setConfigurableProductOptions(
                                                cartItem3.getCustomizationUiDto().getConfigurableProductOptions());

                                    productDbDto.setSelectedItem(cartItem3.getCustomizationUiDto().getSelectedItem());
                                }
                                newCartItem.setProduct(productDbDto);
                                break;
                            }

                            // For a bundle, only the bundle options are taken from the
                            // customization.
                            case "bundle": {
                                if (cartItem3 != null) {
                                    if (cartItem3.getCustomizationUiDto().getBundleProductOptions() != null)
                                        productDbDto.setBundleProductOptions(cartItem3.getCustomizationUiDto().getBundleProductOptions());
                                }

                                newCartItem.setProduct(productDbDto);
                                break;
                            }

                            // A bundle group takes bundle options, configurable options, member
                            // items and selected item, because its choices are spread over all
                            // four.
                            case "bundle_group": {
                                if (cartItem3 != null) {
                                    if (cartItem3.getCustomizationUiDto().getBundleProductOptions() != null)
                                        productDbDto.setBundleProductOptions(cartItem3.getCustomizationUiDto().getBundleProductOptions());

                                    if (cartItem3.getCustomizationUiDto().getConfigurableProductOptions() != null)
                                        productDbDto.setConfigurableProductOptions(
                                                cartItem3.getCustomizationUiDto().getConfigurableProductOptions());

                                    if (cartItem3.getCustomizationUiDto().getItemsList() != null)
                                        productDbDto.setItemsList(
                                                cartItem3.getCustomizationUiDto().getItemsList());

                                    productDbDto.setSelectedItem(cartItem3.getCustomizationUiDto().getSelectedItem());
                                }

                                newCartItem.setProduct(productDbDto);
                                break;
                            }
                        }
                    }

                    //Add quantity
                    newCartItem.setQuantity(qty);

                    //Calculate discount if there's no option
                    if (cartItem3 == null) {
                        // Without a customization the price comes from the product alone. Final
                        // price 12 with no special price and qty 3 gives selling 36 and original
                        // 0, which is the non-positive special price times qty. A special price of
                        // 8 gives selling 24 and original 36.
                        float gross = productDbDto.getFinalPrice();
                        //Add discount if sp is available
                        float discount = productDbDto.getSpecialPrice();
                        if (discount > 0f) {
                            newCartItem.setSellingPrice(discount * qty);
                            newCartItem.setOriginalPrice(gross * qty);
                        } else {
                            newCartItem.setSellingPrice(gross * qty);
                            newCartItem.setOriginalPrice(discount * qty);
                        }
                    } else {
                        //Assign cart options and make it mapped product
                        newCartItem.setCustomization(cartItem3);
                        // The original price is overwritten only when the customization's original
                        // price is positive. Otherwise the row keeps its earlier value: the
                        // provisional one for a new row, or the copied row's value for an existing
                        // one.
                        if (cartItem3.getCustomizationUiDto().getOriginalPrice() > 0f)
                            newCartItem.setOriginalPrice(cartItem3.getCustomizationUiDto().getOriginalPrice() * qty);

                        // The customization price is a unit price. For example, 7.5 with qty 2
                        // stores a selling price of 15.
                        newCartItem.setSellingPrice(cartItem3.getCustomizationUiDto().getPrice() * qty);

                    }

                    //Save it to local if menu id matches
                    if (newCartItem.getQuantity() > 0 &&
                            newCartItem.getProduct().getMenuId() ==
                                    AppPreferences.getInstance().getMenuId() &&
                            newCartItem.getProduct().getMenuTempId() ==
                                    AppPreferences.getInstance().getMenuTempId())
                        dataManager.getDatabase().cartDao().insert(newCartItem);
                })
                .subscribeOn(SchedulerProvider.io())
                .subscribe(() -> {
                }, throwable -> AppLogger.error(TAG, "addCartItem: ", throwable));
    }

    /**
     * Set retrived cart products
     *
     * @param cartProducts
     */
    public void setCartProducts(List<CartItem2> cartProducts) {
        // Stores the given reference as is. A null replaces the empty list.
        this.cartProducts = cartProducts;
    }

    /**
     * Builds the instruction model from the prefetched and the user added instructions
     *
     * @return {@link AddInstructionModel}
     */
    @Override
    public AddInstructionModel getAllInstructions(boolean isInitialView, boolean isSaveForFuture, int currentCartId) {

        // The prefetched list is copied first, so the in-place filtering below changes only the
        // copy and not the list returned by preferences.
        List<Instructions> prefectedInstructionsClone = new ArrayList<>(dataManager.getPreferences().getInstructionList());

        List<Instructions> addedInstructionsClone = new ArrayList<>();
        List<Instructions> currentUserInstructions = dataManager.getPreferences().getCurrentInstructions();
        // The int cart id is turned into text and compared with the stored id, ignoring case. For
        // example, 42 against a stored "42" chooses the current instructions, and any other stored
        // value, null included, chooses the saved ones.
        if (String.valueOf(currentCartId).equalsIgnoreCase(dataManager.getPreferences().getCartId())) {
            addedInstructionsClone.addAll(currentUserInstructions);
        } else {
            addedInstructionsClone.addAll(dataManager.getPreferences().getSavedUserInstructions());
        }

        // The return value is ignored because the filtering removes entries from
        // prefectedInstructionsClone itself.
        getFilteredInstructions(prefectedInstructionsClone, addedInstructionsClone);
        String placeHolder = dataManager.getPreferences().getInstructionPlaceholder();
        String instructionNote = dataManager.getPreferences().getInstructionNote();
        // The view gets the prefetched entries not yet chosen alongside the entries the user has
        // already added.
        AddInstructionModel instructionResId = new AddInstructionModel(prefectedInstructionsClone, addedInstructionsClone, isInitialView, isSaveForFuture, placeHolder, instructionNote);
        return instructionResId;
    }

    /**
     * Removes from the first list, in place, every entry whose id equals the id of some user-added
     * entry, and returns that same list. Prefetched ids [1, 2, 3] against user ids [2, 5] leave
     * [1, 3]. When either list is null, the first list is returned untouched. The cost grows with
     * the product of the two sizes.
     */
    public final List<Instructions> getFilteredInstructions(List<Instructions> prefectedInstructions, List<Instructions> userAddedInstructions) {
        if (prefectedInstructions == null || userAddedInstructions == null)
            return prefectedInstructions;

        List<Instructions> selectedInstructions = new ArrayList<>();
        for (int i = 0; i < prefectedInstructions.size(); i++) {
            for (int j = 0; j < userAddedInstructions.size(); j++) {
                if (prefectedInstructions.get(i).getId() == userAddedInstructions.get(j).getId()) {
                    selectedInstructions.add(prefectedInstructions.get(i));
                }
            }
        }
        // Matches are gathered first and removed afterwards, so the loop never changes the list it
        // is iterating over.
        prefectedInstructions.removeAll(selectedInstructions);
        return prefectedInstructions;
    }

    /**
     * Follows the same steps as addCartItem2. The difference is that a new row also records
     * sellingMode as its discount-item flag and dropPrice as its discount amount. A copied row
     * keeps the values it already had. Errors in the background action are logged with Android's
     * Log.
     */
    public void addCartItemWithOptions(
            ProductDbDto productDbDto, final int qty, CartItem3 cartItem3, CartItem cartItem, int sellingMode, float dropPrice) {
        CartProgress.start();
        //Set update time
        dataManager
                .getPreferences()
                .setMenuUpdatedAt(dataManager.getCartManager().getMenuUpdatedAt());

        AppPreferences.getInstance()
                .setLastCartUpdateTime(System.currentTimeMillis());

        // A quantity of zero or less again means removal. The event is recorded, deleteCartItem
        // runs, and nothing else happens.
        if (qty <= 0) {
            //Delete the item from cart
            AnalyticsLogger.trackRemoveFromCart(productDbDto,
                    cartItem3, dataManager.getCartManager().getCurrency(), "");
            AnalyticsTracker.trackRemoveFromCart(productDbDto.getName(),
                    productDbDto.getId(), productDbDto.getCatId(), productDbDto.getFinalPrice(),
                    dataManager.getCartManager().getCurrency());
            deleteCartItem(cartItem);
            return;
        } else {
            if (!HardeesCommonCartViewHolder.isQuantityDecreased) {
                AnalyticsLogger.trackAddToCart(productDbDto, cartItem3,
                        dataManager.getCartManager().getCurrency(), "Cart Page", "", "manual");
            } else {

                AnalyticsLogger.trackRemoveFromCart(productDbDto,
                        cartItem3, dataManager.getCartManager().getCurrency(), "");
            }

        }
        // The product's option setters below mutate the caller's ProductDbDto on the io thread,
        // just as in addCartItem2.
        AsyncTask2
                .fromAction(() -> {

                    dataManager.getCartManager().getLastAddedProduct().postValue(productDbDto);
                    CartItem newCartItem;
                    if (cartItem == null)
                        //No existing cart item, create a new CartItem object
                        newCartItem = new CartItem();
                    else
                        //found in cart so take it's clone to operate
                        newCartItem = cartItem.copy();

                    //If it cart is empty all data needed assigning
                    if (cartItem == null) {
                        newCartItem.setId(productDbDto.getId());
                        newCartItem.setProductId(productDbDto.getId());
                        newCartItem.setItemId(productDbDto.getId());
                        newCartItem.setLangMenuIdProductId(productDbDto.getLangMenuIdProductId());
                        newCartItem.setLangMenuIdCatIdProductId(productDbDto.getLangMenuIdCatIdProductId());
                        // applyValidatedCart later drops server items whose flag is 1 unless the
                        // response carries a discount deal with a positive amount.
                        newCartItem.setIsDiscountItem(sellingMode);
                        newCartItem.setDiscountAmount(dropPrice);
                        newCartItem.setQuantity(qty);
                        // Provisional prices again. For example, final price 10, special price 0
                        // and qty 1 give selling 10 and original 0, and the block after the switch
                        // sets them again.
                        float gross = productDbDto.getFinalPrice() * newCartItem.getQuantity();
                        //Add discount if sp is available
                        float discount = productDbDto.getSpecialPrice() * newCartItem.getQuantity();
                        if (discount > 0f) {
                            newCartItem.setSellingPrice(discount);
                            newCartItem.setOriginalPrice(gross);
                        } else {
                            newCartItem.setSellingPrice(gross);
                            newCartItem.setOriginalPrice(discount);
                        }

                        //Assign unmapped product based on product type
                        switch (productDbDto.getTypeId()) {
                            case "simple": {
                                newCartItem.setProduct(productDbDto);
                                break;
                            }

                            case "configurable": {
                                if (cartItem3 != null) {
                                    if (cartItem3.getCustomizationUiDto().getConfigurableProductOptions() != null)
                                        productDbDto.setConfigurableProductOptions(
                                                cartItem3.getCustomizationUiDto().getConfigurableProductOptions());

                                    productDbDto.setSelectedItem(cartItem3.getCustomizationUiDto().getSelectedItem());
                                }
                                newCartItem.setProduct(productDbDto);
                                break;
                            }

                            case "bundle": {
                                if (cartItem3 != null) {
                                    if (cartItem3.getCustomizationUiDto().getBundleProductOptions() != null)
                                        productDbDto.setBundleProductOptions(cartItem3.getCustomizationUiDto().getBundleProductOptions());
                                }

                                newCartItem.setProduct(productDbDto);
                                break;
                            }

                            case "bundle_group": {
                                if (cartItem3 != null) {
                                    if (cartItem3.getCustomizationUiDto().getBundleProductOptions() != null)
                                        productDbDto.setBundleProductOptions(cartItem3.getCustomizationUiDto().getBundleProductOptions());

                                    if (cartItem3.getCustomizationUiDto().getConfigurableProductOptions() != null)
                                        productDbDto.setConfigurableProductOptions(
                                                cartItem3.getCustomizationUiDto().getConfigurableProductOptions());

                                    if (cartItem3.getCustomizationUiDto().getItemsList() != null)
                                        productDbDto.setItemsList(
                                                cartItem3.getCustomizationUiDto().getItemsList());

                                    productDbDto.setSelectedItem(cartItem3.getCustomizationUiDto().getSelectedItem());
                                }

                                newCartItem.setProduct(productDbDto);
                                break;
                            }
                        }
                    }

                    //Add quantity
                    newCartItem.setQuantity(qty);

                    //Calculate discount if there's no option
                    if (cartItem3 == null) {
                        // Without a customization the prices are computed per unit times qty. With
                        // one, the customization's prices are used instead.
                        float gross = productDbDto.getFinalPrice();
                        //Add discount if sp is available
                        float discount = productDbDto.getSpecialPrice();
                        if (discount > 0f) {
                            newCartItem.setSellingPrice(discount * qty);
                            newCartItem.setOriginalPrice(gross * qty);
                        } else {
                            newCartItem.setSellingPrice(gross * qty);
                            newCartItem.setOriginalPrice(discount * qty);
                        }
                    } else {
                        //Assign cart options and make it mapped product
                        newCartItem.setCustomization(cartItem3);
                        // The original price is only replaced when the customization carries a
                        // positive one.
                        if (cartItem3.getCustomizationUiDto().getOriginalPrice() > 0f)
                            newCartItem.setOriginalPrice(cartItem3.getCustomizationUiDto().getOriginalPrice() * qty);

                        newCartItem.setSellingPrice(cartItem3.getCustomizationUiDto().getPrice() * qty);

                    }

                    //Save it to local if menu id matches
                    if (newCartItem != null &&
                            newCartItem.getQuantity() > 0 &&
                            newCartItem.getProduct().getMenuId() ==
                                    AppPreferences.getInstance().getMenuId() &&
                            newCartItem.getProduct().getMenuTempId() ==
                                    AppPreferences.getInstance().getMenuTempId())
                        dataManager.getDatabase().cartDao().insert(newCartItem);
                })
                .subscribeOn(SchedulerProvider.io())
                .subscribe(() -> {
                }, throwable -> Log.e(TAG, "addCartItem: ", throwable));
    }


    /**
     * The option is saved together with the delivery type string. getGoGreenOptions reads back
     * what the preferences return as the selected options.
     */
    public void setGoGreenOption(GoGreenOptions selectedGoGreenOption, String deliveryType) {
        dataManager.getPreferences().saveGoGreenOption(selectedGoGreenOption, deliveryType);
    }

    /**
     * Stops the progress indicator that addCartItem2 and addCartItemWithOptions start.
     */
    public void onCartLoaded() {
        CartProgress.stop();
    }

    /**
     * Writes the make-meal status preference. getDeliveryType reads from the saved address
     * instead.
     */
    public void setDeliveryType(int deliveryType) {
        dataManager.getPreferences().setMakeMealStatus(deliveryType);
    }

    /**
     * This is the method used to check a product has been customized or not
     *
     * @param cartItemProduct
     * @return true if the options differ from the stored product
     */
    public final boolean isCustomized(ProductDbDto cartItemProduct) {
        // Loads the stored product by id and language-menu-category key, then compares its options
        // with the cart product's options using equals. Simple products never count as customized.
        // Configurable products count only when getInSide() is 1 and their configurable options
        // differ. Bundles count when their bundle options differ. Bundle groups count when either
        // set differs. The lookup is a synchronous database query, and applyValidatedCart calls it
        // from its background action.
        boolean isCustomized = false;
        try {
            ProductDbDto singleProduct = dataManager.getDatabase()
                    .productRepository()
                    .getProduct(cartItemProduct.getId(),
                            cartItemProduct.getLangMenuIdCatIdProductId());

            // When the product is not found or the ids differ, the result stays false.
            if (singleProduct != null &&
                    singleProduct.getId() == cartItemProduct.getId()) {

                switch (cartItemProduct.getTypeId()) {
                    case "simple": {
                        isCustomized = false;
                        break;
                    }
                    case "configurable": {
                        if (cartItemProduct.getInSide() == 1) {
                            isCustomized = !singleProduct.getConfigurableProductOptions()
                                    .equals(
                                            cartItemProduct.getConfigurableProductOptions());
                        }
                        break;
                    }
                    case "bundle": {
                        isCustomized = !singleProduct.getBundleProductOptions()
                                .equals(
                                        cartItemProduct.getBundleProductOptions());
                        break;
                    }
                    case "bundle_group": {
                        //Cart items may have size & meal
                        //Check for option of both
                        boolean isSizeUnchanged = singleProduct
                                .getConfigurableProductOptions()
                                .equals(cartItemProduct
                                        .getConfigurableProductOptions());
                        isCustomized = !isSizeUnchanged || !singleProduct.getBundleProductOptions()
                                .equals(cartItemProduct
                                        .getBundleProductOptions());
                        break;
                    }
                }

            }

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        return isCustomized;
    }

    public void trackCartView() {
        AnalyticsLogger.trackCartView();
    }

    /**
     * Takes a boxed Boolean, so passing null throws while it is unboxed into the field.
     */
    public void setDiscardCartItems(Boolean discardCartItems) {
        this.discardCartItems = discardCartItems;
    }

    /**
     * Sends the cart for server validation and returns a new LiveData that receives the raw
     * result. Free items are left out while discardCartItems is set. The coupon source comes from
     * AppPreferences. The address type is set to deliveryType after the model is built. The local
     * cart is not changed here.
     */
    public ResultLiveData<Result<CartValidationResModel>> validateCart(
            String deliveryType,
            List<CartItem2> products,
            String addressId,
            boolean usePreviousCoupon,
            int makeMealStatus) {
        ResultLiveData<Result<CartValidationResModel>> liveData = new ResultLiveData<>();

        // Only one validation is held at a time. A pending one is cancelled before the new one
        // replaces it in the field.
        if (cartValidateCall != null && !cartValidateCall.isCanceled()) {
            cartValidateCall.cancel();
        }

        FreeItems freeItems = dataManager.getCartManager().getFreeItems();
        CartValidateModel cartValidateModel = getCartValidateData(discardCartItems ? null : freeItems, deliveryType, products, addressId, usePreviousCoupon,
                makeMealStatus, null, AppPreferences.getInstance().getCouponSource());
        cartValidateModel.setAddressType(deliveryType);

        cartValidateCall = dataManager.getApiManager().validateCart(cartValidateModel);

        cartValidateCall.enqueue(new NetworkCallback<CartValidationResModel>() {
            @Override
            public void onResponse(Result<CartValidationResModel> response) {
                //Update time stamp to prevent updated cart items
                if (response.isSuccessful() && response.getData() != null) {
                    // On success with data, the server's updatedAt becomes the last cart update
                    // time, replacing the local-clock value written by the add methods.
                    dataManager.getPreferences().setLastCartUpdateTime(response.getData().getUpdatedAt());
                }

                // The free-item discard flag is cleared after any response, success or failure.
                setDiscardCartItems(false);
                liveData.postValue(response);
            }
        });

        return liveData;
    }

    /**
     * Asks the server for the cart by the stored cart id and the cart manager's menu updatedAt. A
     * successful answer is written into the local cart through applyValidatedCart. A failure is
     * posted to c as a one-shot Event. The result reaches observers through the cart tables and
     * the last-added-product LiveData.
     */
    public LiveData<Result<CartValidationResModel>> fetchCartSummary(ResultLiveData<Event<FailureResponse>> c) {
        ResultLiveData<Result<CartValidationResModel>> liveData = new ResultLiveData<>();

        dataManager.getApiManager()
                .syncCartFromServer(dataManager.getPreferences().getCartId(), dataManager.getCartManager().getMenuUpdatedAt())
                .enqueue(new NetworkCallbackWithoutBaseResponse<Result<CartValidationResModel>>() {
                    @Override
                    public void onResponse(Result<Result<CartValidationResModel>> response) {
                        if (response.isSuccessful()) {
                            // The inner data is passed on as it is. If it is null,
                            // applyValidatedCart's background action fails on getUpdatedAt and
                            // only prints the trace.
                            applyValidatedCart(dataManager,
                                    response.getData().getData());
                        } else {
                            c.postValue(new Event<>(response.getFailureResponse()));
                        }
                    }
                });

        return liveData;
    }

    public void trackCheckout() {
        AnalyticsLogger.trackCheckout();
    }

    /**
     * Apply validated cart
     * Only if it's update timestamp is lower than server response
     *
     * @param response
     */
    public final void applyValidatedCart(AppComponent appComponent,
                                         CartValidationResModel response) {
        // All of the work runs on the io scheduler. It goes ahead only when the local
        // cart-updated-at is lower than the server's updatedAt. For example, local 1000 against
        // server 1200 applies the server cart, while equal values change nothing. Errors are only
        // printed.
        AsyncTask2.fromAction(() -> {
            //Fire if only the update timestamp is lower than requested
            if (AppPreferences.
                    getInstance().
                    getCartUpdatedAt() < response.getUpdatedAt()) {
                ProductDbDto productDbDto;
                CartItem cartItem;
                //The cart pojo with options
                CartItem3 cartItem3;
                //Flag to detect a member item
                boolean foundMemberItem = false;
                //Control flag to prevent cart updating with server values
                //Set to true whenever cart[i] fails a validation
                boolean skipLoop = false;
                List<CartItem> cartItems = new ArrayList<>();
                int i;

                //Validate incoming items
                //Use only the validated and valid ones
                for (i = 0; i < response.getItems().size(); i++) {

                    // Each server item is stamped with the app's language and upper-cased country,
                    // so the country must not be null.
                    productDbDto = response.getItems().get(i);

                    //Set language value to detect correct language values
                    productDbDto.setLanguage(AppPreferences.getInstance().getLanguage());
                    productDbDto.setCountry(AppPreferences.getInstance().getCountry().toUpperCase());

                    // A menu id of 0 is filled from the first stored product with the same
                    // language and id. A category id of 0 is filled the same way, looking products
                    // up by the language-menu-product key. setAllRelationId runs before each
                    // lookup and once more after both.
                    if (productDbDto.getMenuId() == 0) {
                        productDbDto.setAllRelationId();
                        List<ProductDbDto> productDbDtos = appComponent.getDatabase().
                                productRepository().getProductsByLanguage(productDbDto.getLanguage(), productDbDto.getId());
                        if (productDbDtos != null && productDbDtos.size() > 0) {
                            productDbDto.setMenuId((productDbDtos.get(0)).getMenuId());
                        }
                    }
                    if (productDbDto.getCatId() == 0) {
                        productDbDto.setAllRelationId();
                        List<ProductDbDto> productDbDtos = appComponent.getDatabase().
                                productRepository().findProducts(productDbDto.getLangMenuIdProductId());
                        if (productDbDtos != null && productDbDtos.size() > 0) {
                            productDbDto.setCatId((productDbDtos.get(0)).getCatId());
                        }
                    }

                    //Assign it to usable model
                    productDbDto.setAllRelationId();

                    cartItem = new CartItem();
                    // A discount item is kept only when the response has a discount deal with a
                    // positive amount, which is copied to the row. For example, a deal amount of
                    // 0, or no deal at all, skips the item through continue, so it never reaches
                    // cartItems.
                    if (productDbDto.getIsDiscountItem() == 1) {
                        if (response.getDiscountDeal() != null) {
                            if (response.getDiscountDeal().getDiscountAmount() > 0) {
                                cartItem.setDiscountAmount(response.getDiscountDeal().getDiscountAmount());
                            } else
                                continue;
                        } else continue;
                    }
                    cartItem.setProduct(productDbDto);
                    cartItem.setId(productDbDto.getId());
                    cartItem.setProductId(productDbDto.getId());
                    cartItem.setItemId(productDbDto.getId());
                    cartItem.setLangMenuIdCatIdProductId(productDbDto.getLangMenuIdCatIdProductId());
                    cartItem.setLangMenuIdProductId(productDbDto.getLangMenuIdProductId());
                    // The server quantity is clamped to at least 1, so a quantity of 0 or less
                    // becomes 1.
                    cartItem.setQuantity((productDbDto.getQty() <= 0 ? 1 :
                            productDbDto.getQty()));
                    // Both prices take the server's selling price, which is treated as the line
                    // total.
                    cartItem.setSellingPrice(productDbDto.getSellingPrice());
                    cartItem.setOriginalPrice(productDbDto.getSellingPrice());
                    cartItem.setIsDiscountItem(productDbDto.getIsDiscountItem());

                    //Add options
                    //isCustomized method contains the archive product
                    if (isCustomized(productDbDto)) {
                        cartItem3 = new CartItem3();
                        cartItem3.setProductId(productDbDto.getId());
                        CustomizationUiDto customizationUiDto =
                                new CustomizationUiDto();
                        // The per-unit price is the server line total divided by the server
                        // quantity. For example, a selling price of 18 with qty 3 gives 6 per
                        // unit. The division uses the clamped quantity set above, not getQty() as
                        // sent.
                        customizationUiDto
                                .setPrice(productDbDto.getSellingPrice() / cartItem.getQuantity());
                        customizationUiDto
                                .setOriginalPrice(productDbDto.getSellingPrice() / cartItem.getQuantity());
                        customizationUiDto.setTypeId(productDbDto.getTypeId());
                        customizationUiDto.setBundleProductOptions(
                                productDbDto.getBundleProductOptions());
                        customizationUiDto.setItemsList(productDbDto.getItemsList());
                        customizationUiDto.setConfigurableProductOptions(
                                productDbDto.getConfigurableProductOptions());
                        customizationUiDto.setSelectedItem(productDbDto.getSelectedItem());
                        cartItem3.setCustomizationUiDto(customizationUiDto);
                        // Records whether any selected add-on link with a quantity above 0 is
                        // present, using the rules of checkForAddOnData.
                        cartItem3.setHasAddOn(checkForAddOnData(productDbDto));

                        //Abort cart operations if member item is found
                        if (cartItem3.getHasAddOn() == 1 &&
                                !appComponent.getPreferences()
                                        .isMakeMealEnabled()) {
                            foundMemberItem = true;
                            break;
                        }

                        //Add options to main cart Pojo
                        cartItem.setCustomization(cartItem3);
                    }

                    // Rows keep the server's order, which applies to insertAll and to the menu
                    // check on the first row.
                    cartItems.add(cartItem);
                }

                //If we get a member item kill the loop
                //And set the control flag so won't allow the cart to update
                if (foundMemberItem) {
                    // skipLoop is only ever set here, from foundMemberItem.
                    skipLoop = true;
                }

                //Update only if control flag is not set
                if (!skipLoop) {
                    //Reassign coupon code & deal pojo
                    if (cartItems.size() == 0 ||
                            response.getDeal() == null) {
                        // When no item was kept, or the response has no deal, the coupon code, the
                        // stored deal and the applied coupon are all cleared. This includes the
                        // case where every item was dropped by the discount rule.
                        appComponent.getPreferences().setCouponCode("");
                        AppPreferences.getInstance().setDeal(null);
                        appComponent.getCartManager().setAppliedCoupon(null);
                    } else if (response.getDeal() != null) {
                        // A deal with a non-empty coupon id stores the coupon code the server says
                        // was used, together with the deal. A deal with an empty coupon id leaves
                        // the coupon code and deal as they were.
                        if (!StringUtils.isEmpty(response.getDeal().getCouponId())) {
                            appComponent.getPreferences()
                                    .setCouponCode(response.getUsedCouponCode());
                            AppPreferences.getInstance().setDeal(response.getDeal());
                            appComponent.getCartManager().setAppliedCoupon(null);
                        }
                    }

                    // With at least one kept row, the whole local cart is deleted first. The rows
                    // are inserted only when the first row's menu id and menu temp id match the
                    // current ones, so on a mismatch the local cart ends empty. With no kept rows
                    // the local cart is not touched.
                    if (cartItems.size() > 0) {
                        //Clear the local cart
                        appComponent.getDatabase().cartDao().deleteAll();
                        //Save to database if the menu matches
                        if (cartItems.get(0).getProduct().getMenuId() == getMenuId() && cartItems.get(0).getProduct().getMenuTempId() == getTempMenuId()) {
                            appComponent.getDatabase().cartDao().insertAll(cartItems);
                        }
                    }

                    // The last server item is posted as last added even when the discount rule
                    // dropped it. The return here only ends the background action.
                    List<ProductDbDto> productDbDtos = response.getItems();
                    if (productDbDtos == null || productDbDtos.size() == 0) {
                        return;
                    }
                    appComponent.getCartManager().getLastAddedProduct().postValue(productDbDtos.get(productDbDtos.size() - 1));
                }
            }
        }).subscribeOn(SchedulerProvider.io()).subscribe(() -> {
        }, Throwable::printStackTrace);
    }

    /**
     * Returns the stored minimum carhop amount, unchanged.
     */
    public float getMinOrderValue() {
        return dataManager.getPreferences().getMinCarhopAmount();
    }

    /**
     * Returns the stored minimum order amount, unchanged.
     */
    public float getDeliveryRadius() {
        return dataManager.getPreferences().getMinOrderAmount();
    }

    /**
     * Returns the stored minimum dine value, unchanged.
     */
    public float getServiceCharge() {
        return dataManager.getPreferences().getMinDineValue();
    }

    /**
     * Returns the stored minimum drive-thru order value, unchanged.
     */
    public float getPackagingFee() {
        return dataManager.getPreferences().getMinOrderDriveThru();
    }

    /**
     * Load the suggested items of the cart items without a parent
     */
    public void loadSuggestions() {
        // Refills suggestedItems from the current value of the cart manager's suggestions, without
        // observing it for later changes. Only items with no parent id, or a parent id of "0", are
        // kept. For example, an item with parent "12" is skipped. The filling happens on the io
        // scheduler, so the list may still be empty or partly filled right after this method
        // returns.
        if (suggestedItems != null) {
            suggestedItems.clear();
        }

        List<CartItemWithSuggestions> cartItems = dataManager.getCartManager().getCartSuggestions().getValue();

        // With no value posted yet, the list stays empty after the clear above.
        if (cartItems == null)
            return;

        Observable
                .fromIterable(cartItems)
                .filter(cartItem -> StringUtils.isEmpty(cartItem.entity.getParentId()) ||
                        cartItem.entity.getParentId().equalsIgnoreCase("0"))
                .map(cartItem -> cartItem.getSuggestedItems())
                .subscribeOn(SchedulerProvider.io())
                .subscribe(
                        cartItemModel -> {
                            // Each kept item adds its whole list of suggestions, so an item with
                            // three suggestions adds three entries.
                            suggestedItems.addAll(cartItemModel);
                        },
                        Throwable::printStackTrace,
                        () -> {
                        });
    }

    /**
     * Saved modified data to database and timestamp to view
     *
     * @param cartItem
     */
    public void syncCartItem(CartItem cartItem) {
        //Save it to local if menu id matches
        if (cartItem.getQuantity() > 0 && cartItem.getProduct().getMenuId() ==
                dataManager.getPreferences().getMenuId() && cartItem.getProduct().getMenuTempId() ==
                dataManager.getPreferences().getMenuTempId()) {
            //Update local timestamp
            dataManager.getPreferences().setMenuUpdatedAt(
                    dataManager.getCartManager().getMenuUpdatedAt());

            //Save timestamp
            AppPreferences.getInstance().setLastCartUpdateTime(System.currentTimeMillis());
            //Add to cart in background
            AsyncTask2
                    .fromAction(() -> {
                        // Reached only for a positive quantity whose product menu id and menu temp
                        // id match the preferences. Otherwise the call does nothing, and not even
                        // the timestamps are updated.
                        dataManager.getDatabase()
                                .cartDao()
                                .insert(cartItem);
                    })
                    .subscribeOn(SchedulerProvider.io())
                    .subscribe(() -> {
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Map the add-on ids to cart items and post the result to view
     *
     * @param result
     * @param liveData
     */
    public final void mapAddOns(Result<List<Integer>> result, ResultLiveData<Result<AddOnsCartItem>> liveData) {
        // The mapper runs on the computation scheduler and gets dataManager, the cartProducts list
        // held when it runs, and the add-on ids. If setCartProducts is called in between, the
        // newer list is the one mapped. The result is delivered on the main thread.
        Observable
                .fromCallable(() -> this.mapper.map(dataManager, cartProducts, result.getData()))
                .subscribeOn(SchedulerProvider.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        cartItems -> {
                            // Errors are only printed, and then this LiveData never receives a
                            // value.
                            liveData.postValue(cartItems);
                        },
                        Throwable::printStackTrace
                );
    }

    /**
     * Post failure data to viewmodel
     *
     * @param failureResult
     * @return failed {@link Result}
     */
    public final Result<AddOnsCartItem> buildFailureAddOnsResult(Result<List<Integer>> failureResult) {
        // The failure carries an empty AddOnsCartItem with null items, plus the failure response
        // when one exists, so observers can tell the status apart without null data.
        Result<AddOnsCartItem> result = new Result<>(
                new AddOnsCartItem(null),
                failureResult != null ? failureResult.getFailureResponse() : null,
                Result.Status.FAILURE);

        return result;
    }

    /**
     * Track coupon status
     *
     * @param couponCode Coupon code
     * @param status     Status
     */

    public void trackCouponStatus(String couponCode, String status) {
        // The tracker always receives the raw status. The logger counts success only for "valid",
        // ignoring case, and any other status as failure. A null status throws.
        AnalyticsTracker.trackCouponStatus(couponCode, status);
        if (status.equalsIgnoreCase("valid")) {
            AnalyticsLogger.trackCouponSuccess(couponCode);
        } else {
            AnalyticsLogger.trackCouponFailure(couponCode);
        }
    }


    /**
     * Track Delivery Fee
     *
     * @param totalAmount
     */
    public void trackDeliveryFee(float totalAmount) {
        SavedAddress savedAddress = dataManager.getPreferences().getSelectedAddress();
        // Without a saved address the delivery type defaults to 2, so the minimum order amount is
        // used. Type 1 uses the pickup minimum instead.
        int deliveryType = savedAddress != null ? savedAddress.getDeliveryType() : 2;
        AppPreferences appPreferences = dataManager.getPreferences();
        float amount = deliveryType == 1 ?
                appPreferences.getMinOrderPickup().floatValue() : appPreferences.getMinOrderAmount();
        // The carhop flag is true only when an address is saved, the type is 1 and the store's
        // address subtype is "CARHOP", ignoring case. The store must then not be null.
        AnalyticsLogger.trackMinimumOrderValue(
                totalAmount, deliveryType, amount,
                savedAddress != null &&
                        deliveryType == 1
                        && savedAddress.getStore().getAddressSubType()
                        .equalsIgnoreCase("CARHOP")
        );
    }


    /**
     * Return live data to view
     *
     * @return {@link StateLiveData}
     */
    public StateLiveData<List<CartItem2>> getCartProductsLiveData() {
        // The cart manager's shared LiveData is returned, not the repository's own
        // cartProductsLiveData.
        return dataManager.getCartManager().getCartItems();
    }


    /**
     * Service call to get discount item
     *
     * @return {@link LiveData<Result>} (Result.Status.success/Result.Status.FAILURE)
     */

    public ResultLiveData<Result<DiscountItemResponse>> fetchDiscountItem(String code) {

        ResultLiveData<Result<DiscountItemResponse>> liveData = new ResultLiveData<>();
        // A lookup still pending is cancelled before the new one replaces it, so only the latest
        // code's response is posted to the new LiveData.
        if (discountItemCall != null && !discountItemCall.isCanceled()) {
            discountItemCall.cancel();
        }

        discountItemCall = dataManager.getApiManager().getDiscountedProducts(code);

        discountItemCall.enqueue(new NetworkCallback<DiscountItemResponse>() {
            @Override
            public void onResponse(Result<DiscountItemResponse> response) {
                liveData.postValue(response);
            }
        });
        return liveData;
    }


    @Override
    public AddInstructionModel removeLastInstruction(AddInstructionModel model) {
        // Removes the last entry from the model's own list, which changes the model passed in. An
        // empty list makes remove(-1) throw.
        List<Instructions> userAddedInstructions = model.getUserAddedInstructions();
        int lastPosition = userAddedInstructions.size() - 1;
        userAddedInstructions.remove(lastPosition);

        // Unlike getAllInstructions, the list from preferences is filtered without a copy, so the
        // removal acts on the list that getInstructionList returned.
        List<Instructions> prefetchedInstructions = dataManager.getPreferences().getInstructionList();
        getFilteredInstructions(prefetchedInstructions, userAddedInstructions);
        // The initial-view flag, the save flag and the texts are carried over from the old model.
        AddInstructionModel updatedModel = new AddInstructionModel(prefetchedInstructions, userAddedInstructions, model.isInitialView(), model.isSaveForFuture(), model.getInstructionPlaceholder(), model.getInstructionNote());
        return updatedModel;
    }

    @Override
    public AddInstructionModel removeUserInstruction(Instructions instruction, AddInstructionModel model) {
        // The model's list is copied, so the model passed in keeps the instruction.
        List<Instructions> userAddedInstructions = model.getUserAddedInstructions();
        List<Instructions> userAddedInstructionsClone = new ArrayList<>(userAddedInstructions);
        int j = -1;

        // The loop does not stop at the first match, so the last matching index wins. For example,
        // ids [3, 7, 3] with id 3 remove index 2, and only one entry is removed.
        for (int i = 0; i < userAddedInstructionsClone.size(); i++) {
            if (userAddedInstructionsClone.get(i).getId() == instruction.getId()) {
                j = i;
            }
        }
        if (j != -1) {
            userAddedInstructionsClone.remove(j);
        }

        // Filtering again takes the list from preferences without a copy, so the removal acts on
        // it in place.
        List<Instructions> prefetchedInstructions = dataManager.getPreferences().getInstructionList();
        getFilteredInstructions(prefetchedInstructions, userAddedInstructionsClone);
        // The rebuilt model is always marked as not the initial view.
        AddInstructionModel updatedModel = new AddInstructionModel(prefetchedInstructions, userAddedInstructionsClone, false, model.isSaveForFuture(), model.getInstructionPlaceholder(), model.getInstructionNote());
        return updatedModel;
    }

    public LiveData<List<CartItemModel>> getSuggestionsByIds(List<Integer> suggestionIds, int whoId) {
        // The query is keyed by the ids, whoId and the preferences' cart key, and the DAO's
        // LiveData is returned directly.
        LiveData<List<CartItemModel>> liveData = dataManager.getDatabase().productRepository().observeByIds(suggestionIds, whoId, dataManager.getPreferences().buildCartKey());
        return liveData;
    }

    @Override
    public void saveCartId(int id) {
        // The int id is stored as text, which is the form getAllInstructions compares against.
        dataManager.getPreferences().setCartId(String.valueOf(id));
    }

    @Override
    public void saveUserCurrentInstructions(List<Instructions> instructions) {
        dataManager.getPreferences().setCurrentInstructions(instructions);
    }

    @Override
    public AddInstructionModel setFetchedInstructionsSelected(Instructions newInstruction, AddInstructionModel model) {

        // Appends to the model's own list, creating it when it is null, so the model passed in is
        // changed. The same instruction can be added twice.
        if (model.getUserAddedInstructions() != null) {

            model.getUserAddedInstructions().add(newInstruction);
        } else {
            model.setUserAddedInstructions(new ArrayList<>());
            model.getUserAddedInstructions().add(newInstruction);
        }
        List<Instructions> addedInstructionsClone = new ArrayList<>(model.getUserAddedInstructions());
        // The preference list is filtered in place with no copy, as in the two remove methods.
        List<Instructions> prefectedInstructionsClone = dataManager.getPreferences().getInstructionList();
        getFilteredInstructions(prefectedInstructionsClone, addedInstructionsClone);
        // The added list is copied, and the rebuilt model is marked as not the initial view.
        AddInstructionModel instructionResId = new AddInstructionModel(prefectedInstructionsClone, addedInstructionsClone, false, model.isSaveForFuture(), model.getInstructionPlaceholder(), model.getInstructionNote());
        return instructionResId;
    }

    @Override
    public void setSaveUserInstruction(boolean isSaveForFuture) {
        dataManager.getPreferences().setSaveForFuture(isSaveForFuture);
    }

    @Override
    public boolean showDeliveryInstructions() {
        return dataManager.getPreferences().showDeliveryInstructions();
    }

    /**
     * Always returns three sections in a fixed order: the add-ons placeholder, the coupon entry,
     * and billing with no lines, a total of 0 and a null third argument.
     */
    public final List<CartSection> buildCartSections() {
        List<CartSection> cartSectionModels = new ArrayList<>();
        cartSectionModels.add(buildAddOnsCartItem());
        cartSectionModels.add(new ApplyCoupon());
        CartBilling cartBilling = new CartBilling(new ArrayList<>(), 0.0F, null);
        cartSectionModels.add(cartBilling);
        return cartSectionModels;
    }

    public LiveData<List<CartSection>> getCartSectionsLiveData() {
        // A new LiveData is made per call and already holds the default sections once the posted
        // value is delivered.
        ResultLiveData<List<CartSection>> liveData = new ResultLiveData<>();
        liveData.postValue(buildCartSections());
        return liveData;
    }

    /**
     * Cancels a discount-item lookup that is still pending, so its answer no longer reaches the
     * view.
     */
    public void clearDiscounts() {
        // Does nothing when no lookup was made or the last one is already cancelled.
        if (discountItemCall != null && !discountItemCall.isCanceled()) {
            discountItemCall.cancel();
        }
    }

    /**
     * Deletes the cart row in the background, then makes the newest remaining row the last-added
     * product. Unlike recordCartItemAdded, it records no removal.
     */
    public void deleteCartItem(CartItem cartItem) {
        // getLastProduct runs in doOnComplete after the delete on the io thread, so the posted
        // product is the newest row that remains. Errors are only printed.
        AsyncTask2.fromAction(() -> dataManager.getDatabase().cartDao().delete(cartItem))
                .doOnComplete(() -> dataManager.getCartManager().getLastAddedProduct()
                        .postValue(dataManager.getDatabase().cartDao().getLastProduct()))
                .subscribeOn(SchedulerProvider.io())
                .subscribe(() -> {
                }, Throwable::printStackTrace);
    }
}
