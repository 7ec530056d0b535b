/*
 * Cart-screen state holder that forwards actions to CartRepository2 and publishes results as
 * LiveData, mostly wrapped in Event. The constructor creates the mediators and calls
 * observeCartTotals. From then on, every list set on cartItems recomputes the total price and item
 * count and reattaches discountedPriceEvent to a fresh repository cart total. validateCart,
 * loadDiscount and loadSuggestions each detach their previous request's LiveData before attaching
 * the new one, so only the latest request emits. Request failures go to the inherited
 * getFailureResponseLiveData(), and the instruction methods work on addInstructionModel set
 * through setInstructionModel.
 */
package app.base.core.shared.common.classes;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.AddInstructionModel;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.DetailProductCustomizationCart;
import com.sydevan.me.data.model.DiscountItemResponse;
import com.sydevan.me.data.model.EditCartItemType;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.GoGreenOptions;
import com.sydevan.me.data.model.Instructions;
import com.sydevan.me.data.model.OptionalGoGreenConfig;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.suggestion.AddOnsCartItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CartViewModel3 extends AnalyticsViewModel {
    /**
     * Takes the cart work and data fetching; the same object is also given to the superclass
     * constructor.
     */
    public final CartRepository2 repository;

    /**
     * The latest discount request's LiveData, replaced on each loadDiscount call and null until
     * the first one.
     */
    public MutableLiveData<Result<DiscountItemResponse>> discountResult;
    public MediatorLiveData<Event<Float>> totalPriceEvent;
    public MediatorLiveData<Event<Float>> discountedPriceEvent;
    public MediatorLiveData<Event<Integer>> itemCountEvent;
    public MediatorLiveData<Event<List<CartItemModel>>> suggestionEvent;
    /**
     * Holds the list set by setCartItems; observeCartTotals attaches the total and count
     * computation to it.
     */
    public MediatorLiveData<List<CartItem2>> cartItems;
    public MutableLiveData<Event<DetailProductCustomizationCart>> customizationEvent;
    public MediatorLiveData<Event<OptionalGoGreenConfig>> goGreenConfigEvent;
    public MediatorLiveData<Event<DiscountItemResponse>> discountEvent;
    public MutableLiveData<Boolean> busyState = new MutableLiveData<>();
    /**
     * Starts as an empty MediatorLiveData that never emits; loadSuggestions swaps in the
     * repository's LiveData.
     */
    public LiveData<List<CartItemModel>> suggestionItems;
    public MutableLiveData<Event<AddInstructionModel>> addInstructionEvent;
    /**
     * Must be set before saveUserCurrentInstructions or setSaveInfoForFuture runs, as both call
     * methods on it directly.
     */
    public AddInstructionModel addInstructionModel;
    public MutableLiveData<Result<CartValidationResModel>> validationResult;
    public MediatorLiveData<Event<CartValidationResModel>> validationResultEvent;
    /**
     * Separate from validationResultEvent: it carries only what postValidationResult or
     * clearValidationResult set.
     */
    public MutableLiveData<Event<CartValidationResModel>> validationEvent;
    /**
     * The repository cart-total LiveData currently attached to discountedPriceEvent, replaced on
     * every cartItems emission.
     */
    public LiveData<Float> cartTotalSource;

    public CartViewModel3(CartRepository2 repository) {
        super(repository);
        this.validationResultEvent = new MediatorLiveData<>();
        this.addInstructionEvent = new MutableLiveData<>();
        this.validationEvent = new MutableLiveData<>();
        this.goGreenConfigEvent = new MediatorLiveData<>();
        this.customizationEvent = new MutableLiveData<>();
        this.totalPriceEvent = new MediatorLiveData<>();
        this.discountedPriceEvent = new MediatorLiveData<>();
        this.itemCountEvent = new MediatorLiveData<>();
        this.discountEvent = new MediatorLiveData<>();
        this.cartItems = new MediatorLiveData<>();
        this.suggestionEvent = new MediatorLiveData<>();
        this.suggestionItems = new MediatorLiveData<>();
        this.repository = repository;
        // Called last, so every mediator it wires already exists.
        observeCartTotals();
    }

    /**
     * Returns the amount of the first entry whose type equals "SHIPPING", ignoring case, or 0 when
     * there is none. For example, SUBTOTAL 10.0 followed by shipping 2.5 gives 2.5.
     */
    public float getShippingAmount(List<Amount> orderTotalsList) {
        for (int i = 0; i < orderTotalsList.size(); i++) {
            if (orderTotalsList.get(i).getType().equalsIgnoreCase("SHIPPING")) {
                return orderTotalsList.get(i).getAmount();
            }
        }
        return 0;
    }

    public MutableLiveData<Result<AddOnsCartItem>> getAddOnsResult() {
        return repository.fetchAddOns();
    }

    public MediatorLiveData<Event<Integer>> getItemCountEvent() {
        return itemCountEvent;
    }

    public MutableLiveData<Event<Float>> getTotalPriceEvent() {
        return totalPriceEvent;
    }

    public MediatorLiveData<Event<Float>> getDiscountedPriceEvent() {
        return discountedPriceEvent;
    }

    public void observeCartTotals() {
        // Removing first lets a repeat call re-register. MediatorLiveData.addSource throws when
        // the same source is added again with a different observer.
        totalPriceEvent.removeSource(cartItems);

        totalPriceEvent.addSource(cartItems, cartItems -> {
            float totalPrice = 0;
            int size = 0;
            // Selling prices and quantities are summed separately. For example, items with price 5
            // and quantity 2 and price 7.5 and quantity 1 give a total of 12.5 and a size of 3.
            for (CartItem2 cartItem2 : cartItems) {
                totalPrice += cartItem2.getCartItem().getSellingPrice();
                size += cartItem2.getCartItem().getQuantity();
            }
            totalPriceEvent.setValue(new Event<>(totalPrice));
            // Free items count only toward a non-empty cart: size 3 with 1 free item becomes 4,
            // while an empty cart stays 0.
            if (size > 0) {
                size = size + AppComponent.getInstance().getCartManager().getFreeItemCount();
            }
            itemCountEvent.setValue(new Event<>(size));
            // The previous cart-total source is dropped first, so emissions of cartItems do not
            // stack sources.
            discountedPriceEvent.removeSource(cartTotalSource);
            // A fresh LiveData is taken from the repository for each emission of cartItems.
            cartTotalSource = repository.getCartTotalLiveData();
            // cart total from the repository, 0 when there is none
            discountedPriceEvent.addSource(cartTotalSource, cartTotal -> {
                float discountedPrice;
                if (cartTotal == null) {
                    discountedPrice = 0;
                } else {
                    discountedPrice = cartTotal;
                }
                discountedPriceEvent.setValue(new Event<>(discountedPrice));
            });
        });
    }

    /**
     * Picks a threshold from the saved address's delivery type, or from getDefaultAddressType()
     * when no address is saved, and compares with >=. A total equal to the threshold therefore
     * passes: type 4 with serviceCharge 20 and a total of 20 gives true.
     */
    public boolean isAboveDeliveryMinimum(float total) {
        boolean isAboveMinimum;
        SavedAddress savedAddress = repository.getSavedAddress();
        if (savedAddress != null) {
            if (savedAddress.getDeliveryType() == 1) {
                // A type-1 address whose store subtype is CARHOP uses the min order value; other
                // type-1 addresses use getTotalFee().
                if (savedAddress.getStore() != null && savedAddress.getStore().getAddressSubType().equalsIgnoreCase("CARHOP")) {
                    isAboveMinimum = total >= repository.getMinOrderValue();
                } else {
                    isAboveMinimum = total >= repository.getTotalFee();
                }
            } else if (savedAddress.getDeliveryType() == 4) {
                isAboveMinimum = total >= repository.getServiceCharge();
            } else if (savedAddress.getDeliveryType() == 5) {
                isAboveMinimum = total >= repository.getPackagingFee();
            } else {
                isAboveMinimum = total >= repository.getDeliveryRadius();
            }
        } else {
            // Without a saved address the default type name decides; an unlisted name uses
            // getDeliveryRadius(), as DELIVERY does.
            switch (getDefaultAddressType()) {
                case "DELIVERY":
                    isAboveMinimum = total >= repository.getDeliveryRadius();
                    break;
                case "STORE":
                    isAboveMinimum = total >= repository.getTotalFee();
                    break;
                case "DINEIN":
                    isAboveMinimum = total >= repository.getServiceCharge();
                    break;
                case "CARHOP":
                    isAboveMinimum = total >= repository.getMinOrderValue();
                    break;
                case "DRIVETHRU":
                    isAboveMinimum = total >= repository.getPackagingFee();
                    break;
                default:
                    isAboveMinimum = total >= repository.getDeliveryRadius();
            }
        }
        return isAboveMinimum;
    }

    /**
     * A quantity of 0 or less hands cartItem to recordCartItemAdded and skips both the analytics
     * event and addCartItem2. A positive quantity first tracks the product with the cart currency,
     * then adds it.
     */
    public void addProduct(int quantity, ProductDbDto product, CartItem3 customization, CartItem cartItem) {
        if (quantity <= 0) {
            repository.recordCartItemAdded(cartItem);
        } else {
            AnalyticsTracker.trackProductAdded(product.getName(),
                    product.getId(),
                    product.getCatId(),
                    product.getFinalPrice(),
                    AppComponent.getInstance().getCartManager().getCurrency());
            repository.addCartItem2(product, quantity, customization, cartItem);
        }
    }

    /**
     * Splits on quantity the same way as addProduct, but the positive branch sends no analytics
     * event and passes on the selected option position and its price.
     */
    public void addProductWithOptions(int quantity, ProductDbDto product, CartItem3 customization, CartItem cartItem, int selectedPosition, float customOptionPrice) {
        if (quantity <= 0) {
            repository.recordCartItemAdded(cartItem);
        } else {
            repository.addCartItemWithOptions(product, quantity, customization, cartItem, selectedPosition, customOptionPrice);
        }
    }

    public void removeDiscount() {
        repository.removeDiscountedItemFromCart();
    }

    /**
     * Only detaches the current source: suggestionEvent keeps its last value until a later
     * loadSuggestions attaches a new one.
     */
    public void clearSuggestions() {
        suggestionEvent.removeSource(suggestionItems);
    }

    public void applyCartEdits(List<Pair<CartItem, EditCartItemType>> cartEdits) {
        // A null or empty list does nothing.
        if (cartEdits == null || cartEdits.size() == 0) {
            return;
        }
        // Each edit triggers at most one repository call. ITEM_REMOVED goes to
        // recordCartItemAdded, as a non-positive quantity does in addProduct; QUANTITY_CHANGE goes
        // to syncCartItem; other types are ignored.
        for (Pair<CartItem, EditCartItemType> cartEdit : cartEdits) {
            if (cartEdit.second == EditCartItemType.ITEM_REMOVED) {
                repository.recordCartItemAdded(cartEdit.first);
                continue;
            }
            if (cartEdit.second == EditCartItemType.QUANTITY_CHANGE) {
                repository.syncCartItem(cartEdit.first);
            }
        }
    }

    public void setCartItems(List<CartItem2> items) {
        // setValue must run on the main thread. When totalPriceEvent has an active observer,
        // totals are recomputed during this call, before the repository receives the list.
        this.cartItems.setValue(items);
        repository.setCartProducts(items);
        repository.postCartProducts(items);
    }

    public void setGoGreenOption(GoGreenOptions area, String selectedOption) {
        repository.setGoGreenOption(area, selectedOption);
    }

    public void selectCart(int type) {
        repository.setDeliveryType(type);
    }

    /**
     * Bundles the product, its customization, the cart list and cartId into one object, emitted on
     * customizationEvent and read through getCustomizationLiveData.
     */
    public void openCustomization(int cartId, ProductDbDto productDbDto, CartItem3 customization, List<CartItem> cart) {
        DetailProductCustomizationCart cartCustomization = new DetailProductCustomizationCart();
        cartCustomization.setCart(cart);
        cartCustomization.setCustomization(customization);
        cartCustomization.setProductDbDto(productDbDto);
        cartCustomization.setCartId(cartId);
        customizationEvent.setValue(new Event<>(cartCustomization));
    }

    public void setPromoVisible(boolean visible) {
        // Both preference toggles log the new value with true as the second flag, and differ in
        // the third: true here for cutlery, false in setPickupEnabled for ketchup.
        AnalyticsLogger.trackCutleryKetchupChange(visible, true, true);
        AppPreferences.getInstance().setCurrentCountryCutlery(visible);
    }

    @Override
    public MutableLiveData<Event<AddInstructionModel>> getAddInstructionLiveData() {
        return addInstructionEvent;
    }

    @Override
    public AddInstructionModel getAddInstructionModel() {
        return addInstructionModel;
    }

    public void clearDiscounts() {
        repository.clearDiscounts();
    }

    @Override
    public void addUserInstruction(String userInstruction) {
        // Typed text becomes an Instructions with id -1; the repository's result for it and
        // addInstructionModel is emitted.
        Instructions instruction = setUserInstructions(userInstruction);
        addInstructionEvent.setValue(new Event<>(repository.setFetchedInstructionsSelected(instruction, addInstructionModel)));
    }

    public void setPickupEnabled(boolean b) {
        AnalyticsLogger.trackCutleryKetchupChange(b, true, false);
        AppPreferences.getInstance().setCurrentCountryKetchup(b);
    }

    @Override
    public void getAllInstructions(boolean isUserNoteSelected, int noteTypeKeyValue) {
        addInstructionEvent.setValue(new Event<>(repository.getAllInstructions(isUserNoteSelected,
                addInstructionModel != null && addInstructionModel.isSaveForFuture(), noteTypeKeyValue)));
    }

    @Override
    public void deleteLastChip() {
        // Nothing is emitted when there is no model or it holds no user instructions, so a last
        // instruction exists past this check.
        if (addInstructionModel == null || addInstructionModel.getUserAddedInstructions() == null ||
                addInstructionModel.getUserAddedInstructions().size() <= 0) {
            return;
        }
        // remove last user instruction from model
        addInstructionEvent.setValue(new Event<>(repository.removeLastInstruction(addInstructionModel)));
    }

    public void resetDeliveryState() {
        repository.trackCheckout();
    }

    public void clearValidationResult() {
        // Observers of validationEvent receive null here rather than an Event, so they must handle
        // null.
        validationEvent.setValue(null);
    }

    public void resetCart() {
        repository.trackCartView();
    }

    public void setCartThreshold(float threshold) {
        repository.trackDeliveryFee(threshold);
    }

    public void setOrderLocked(Boolean discardCartItems) {
        repository.setDiscardCartItems(discardCartItems);
    }

    public void clearDeliveryNotes() {
        repository.onCartLoaded();
    }

    public void saveDeliveryAddress(String oid, String deliveryAddress) {
        repository.trackCouponStatus(oid, deliveryAddress);
    }

    public Integer getDeliveryTypeCode() {
        Integer deliveryType = repository.getDeliveryType();
        // A stored 0 is replaced by the code for the default address type (DELIVERY 2, STORE 1,
        // DINEIN 4, CARHOP 6, DRIVETHRU 5), and any other name keeps 0. For example, a stored 0
        // with a default of "DINEIN" returns 4, while a nonzero stored type is returned unchanged.
        if (deliveryType == 0) {
            switch (getDefaultAddressType()) {
                case "DELIVERY":
                    deliveryType = 2;
                    break;
                case "STORE":
                    deliveryType = 1;
                    break;
                case "DINEIN":
                    deliveryType = 4;
                    break;
                case "CARHOP":
                    deliveryType = 6;
                    break;
                case "DRIVETHRU":
                    deliveryType = 5;
                    break;
            }
        }
        return deliveryType;
    }

    public LiveData<List<CartItem2>> getCartItemsLiveData() {
        return repository.getCartProductsLiveData();
    }

    public MediatorLiveData<Event<CartValidationResModel>> getValidationResultEvent() {
        return validationResultEvent;
    }

    public void validateCart(String couponCode, List<CartItem2> cartItems, String addressDBId, boolean isEditQuantity, int cartType) {
        // The previous request's LiveData stops feeding validationResultEvent before the new one
        // is attached.
        validationResultEvent.removeSource(validationResult);
        validationResult =
                repository.validateCart(couponCode, cartItems, addressDBId, isEditQuantity, cartType);
        validationResultEvent.addSource(validationResult, result -> {
            // On each emission of this request, successes go to validationResultEvent and failures
            // to the shared failure LiveData.
            if (result.isSuccessful()) {
                validationResultEvent.setValue(new Event<>(result.getData()));
            } else {
                getFailureResponseLiveData().setValue(new Event<>(result.getFailureResponse()));
            }
        });
    }

    public void postValidationResult(CartValidationResModel result) {
        validationEvent.setValue(new Event<>(result));
    }

    public void updateVatAmounts(List<Amount> orderTotalsList, CartValidationResModel result) {
        // Both values are stored only when the result carries a VAT object. Shipping comes from
        // getShippingAmount, so a list without a SHIPPING entry stores 0.
        if (result != null && result.getVat() != null) {
            AppComponent.getInstance().getPreferences().setReorderVat(result.getVat().getAmount());
            AppComponent.getInstance().getPreferences().setReorderShipping(getShippingAmount(orderTotalsList));
        }
    }

    @Override
    public void fireFoodInstructionsEvent(String orderType) {
        repository.fireFoodInstructionsEvent(addInstructionModel, orderType);
    }

    public LiveData<Result<CartValidationResModel>> observeCartValidation() {
        // The shared failure LiveData is passed to the repository along with the request.
        return repository.fetchCartSummary(getFailureResponseLiveData());
    }

    /**
     * suggestionItems is replaced on each call, so clearSuggestions acts on the latest list. Each
     * emitted list of suggested products is posted as it is, and errors are only printed.
     */
    public void loadSuggestions(List<Integer> productIds, int nextDepth) {
        suggestionEvent.removeSource(suggestionItems);
        suggestionItems = repository.getSuggestionsByIds(productIds, nextDepth);
        // distinct keys each item by itself, so equals and hashCode decide duplicates and the
        // first occurrence keeps its place: [A, B, A] gives [A, B]. The work runs on the io
        // scheduler, hence postValue rather than setValue.
        suggestionEvent.addSource(suggestionItems, cartItems -> Observable.fromIterable(cartItems)
                .distinct(cartItem -> cartItem)
                .subscribeOn(Schedulers.io())
                .toList().subscribe(integerList -> suggestionEvent.postValue(new Event(integerList)),
                        Throwable::printStackTrace));
    }

    public MutableLiveData<Event<CartValidationResModel>> getValidationEvent() {
        return validationEvent;
    }

    public LiveData<Event<DetailProductCustomizationCart>> getCustomizationLiveData() {
        return customizationEvent;
    }

    public void loadDiscount(String discountCode) {
        discountEvent.removeSource(discountResult);
        // Swapped the same way as in validateCart, so only the latest code's result is delivered.
        discountResult = repository.fetchDiscountItem(discountCode);
        discountEvent.addSource(discountResult, discountItemResponseResult -> {
            if (discountItemResponseResult.isSuccessful()) {
                discountEvent.setValue(new Event<>(discountItemResponseResult.getData()));
            } else {
                getFailureResponseLiveData().setValue(new Event<>(discountItemResponseResult.getFailureResponse()));
            }
        });
    }

    public MediatorLiveData<Event<DiscountItemResponse>> getDiscountEvent() {
        return discountEvent;
    }

    @Override
    public void preFetchedInstructionSelected(Instructions instructions) {
        // A chosen stored instruction goes through the same repository call as a typed one in
        // addUserInstruction.
        addInstructionEvent.setValue(new Event<>(repository.setFetchedInstructionsSelected(instructions, addInstructionModel)));
    }

    public MediatorLiveData<Event<List<CartItemModel>>> getSuggestionEvent() {
        return suggestionEvent;
    }

    public LiveData<List<CartSection>> getSuggestionItems() {
        return repository.getCartSectionsLiveData();
    }

    @Override
    public void removeUSerInstructions(Instructions instructions) {
        addInstructionEvent.setValue(new Event<>(repository.removeUserInstruction(instructions, addInstructionModel)));
    }

    /**
     * The same threshold isAboveDeliveryMinimum applies to carhop orders.
     */
    public float getCarhopMinimum() {
        return repository.getMinOrderValue();
    }

    @Override
    public void saveCartId(int cartId) {
        repository.saveCartId(cartId);
    }

    @Override
    public void saveUserCurrentInstructions() {
        // Reads the model's user instructions directly, so the model must be set.
        repository.saveUserCurrentInstructions(addInstructionModel.getUserAddedInstructions());
    }

    @Override
    public void setInstructionModel(AddInstructionModel instructionModel) {
        this.addInstructionModel = instructionModel;
    }

    @Override
    public void setSaveInfoForFuture(boolean saveForFuture) {
        // Updates the model's flag and the repository's setting together.
        addInstructionModel.setSaveForFuture(saveForFuture);
        repository.setSaveUserInstruction(saveForFuture);
    }

    // a typed-in instruction carries the id -1
    public final Instructions setUserInstructions(String userInstruction) {
        Instructions instructions = new Instructions();
        instructions.setId(-1);
        instructions.setInstructionText(userInstruction.trim());
        return instructions;
    }

    @Override
    public boolean showDeliveryInstructions() {
        return repository.showDeliveryInstructions();
    }

    public float getStoreMinimum() {
        return repository.getDeliveryRadius();
    }

    public float getDriveThruMinimum() {
        return repository.getPackagingFee();
    }

    /**
     * The same threshold isAboveDeliveryMinimum uses for STORE and for non-carhop type-1
     * addresses.
     */
    public float getPickupMinimum() {
        return repository.getTotalFee();
    }

    public float getDeliveryMinimum() {
        return repository.getDeliveryRadius();
    }

    public void loadGoGreenConfig(List<CartItem2> cartItems) {
        // Successful configs are merged with saved choices by applyGoGreenSelections before being
        // emitted; failures go to the shared failure LiveData.
        goGreenConfigEvent.addSource(repository.fetchGoGreenConfig(cartItems), optionalGoGreenConfigResult -> {
            if (optionalGoGreenConfigResult.isSuccessful()) {
                applyGoGreenSelections(optionalGoGreenConfigResult.getData(), goGreenConfigEvent);
            } else {
                getFailureResponseLiveData().setValue(new Event<>(optionalGoGreenConfigResult.getFailureResponse()));
            }

        });
    }

    public MediatorLiveData<Event<OptionalGoGreenConfig>> getGoGreenConfigEvent() {
        return goGreenConfigEvent;
    }

    public final void applyGoGreenSelections(OptionalGoGreenConfig goGreenConfig, MediatorLiveData<Event<OptionalGoGreenConfig>> finalEvent) {
        // Runs on the computation scheduler and emits on the main thread. When saved choices exist
        // and the widget flag equals 1, each server option takes ENABLE from the saved option of
        // the same type, ignoring case, and the last match wins. The config is changed in place,
        // so server "bag" false with saved "BAG" true becomes true. Otherwise the config is
        // emitted unchanged, and an exception is only printed.
        Observable.fromCallable(() -> {
            List<GoGreenOptions> saved = repository.getGoGreenOptions();
            if (saved != null && goGreenConfig.getGoGreenWidgetEnable() == 1) {
                for (GoGreenOptions serverOptions : goGreenConfig.getGoGreenOptions()) {
                    for (GoGreenOptions appOptions : saved) {
                        if (serverOptions.getType().equalsIgnoreCase(appOptions.getType())) {
                            serverOptions.setENABLE(appOptions.isENABLE());
                        }
                    }
                }
            }
            return goGreenConfig;
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(optionalGoGreenConfig -> {
            finalEvent.setValue(new Event<>(optionalGoGreenConfig));
        }, Throwable::printStackTrace);
    }

    /**
     * The same threshold isAboveDeliveryMinimum uses for DINEIN and for type-4 addresses.
     */
    public float getDineInMinimum() {
        return repository.getServiceCharge();
    }

    public void callDynamicDeliveryClickEvent(Amount amount, String pageName) {
        repository.callDynamicDeliveryClickEvent(amount, pageName);
    }

    /**
     * Removes the discounted items from the cart.
     */
    public void checkDiscountItems() {
        removeDiscount();
    }

    /**
     * The cart's sections below its items: add-ons, coupon and billing.
     */
    public LiveData<List<CartSection>> getSuggestionsLiveData() {
        return getSuggestionItems();
    }

    public void resetCheckoutState() {
        AnalyticsLogger.resetCheckoutState();
    }

    public void setMakeMealStatus(int makeMealStatus) {
        // Stores the value as the repository's delivery type through selectCart.
        selectCart(makeMealStatus);
    }

    /**
     * Replaces the local cart with the user's cart on the server when that one is newer.
     */
    public void syncUserAfterLogin() {
        // The LiveData returned by observeCartValidation is discarded here.
        observeCartValidation();
    }

    /**
     * A quantity of 0 or less removes the cart row; see {@link #addProduct}.
     */
    public void updateCartItem(int quantity, ProductDbDto product, CartItem3 customization, CartItem cartItem) {
        addProduct(quantity, product, customization, cartItem);
    }

    /**
     * The delivery type code the cart's minimum-order notice goes by, the same minimum
     * {@link #isAboveDeliveryMinimum} enforces: pickup from a carhop store counts as carhop (6),
     * and no matching type (0) as delivery (2).
     */
    public int getMinimumOrderTypeCode() {
        SavedAddress savedAddress = repository.getSavedAddress();
        if (savedAddress != null && savedAddress.getDeliveryType() == 1 && savedAddress.getStore() != null
                && "CARHOP".equalsIgnoreCase(savedAddress.getStore().getAddressSubType())) {
            return 6;
        }
        int code = getDeliveryTypeCode();
        return code == 0 ? 2 : code;
    }

    /**
     * 1 asks the cart to show its progress dialog, 2 to hide it.
     */
    public MutableLiveData<Integer> getProgressLiveData() {
        return progressEvent;
    }

    /**
     * Instance initialisers run before the constructor body, so this is set before any method can
     * read it.
     */
    private final MutableLiveData<Integer> progressEvent = new MutableLiveData<>();
}
