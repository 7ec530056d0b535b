/*
 * Displays the cart, has the server validate it, and turns each validation result into price text,
 * coupon and deal state, free-item and discount-item sheets, and the place-order action.
 * setupViewModels, called from onCreateView, registers the LiveData observers. A change to the
 * cart items calls requestCartRefresh, which calls fetchCartFromServer, which calls
 * cartViewModel.validateCart. The result event returns through onCartLoaded, which applies the
 * coupon from the result and binds the adapter. couponCode, deal and selectedFreeItems are
 * mirrored into AppPreferences and the cart manager, and the isLoading and isOrderPending flags
 * decide what a checkout click does. onAttach must supply the CartListener, and onCreate builds
 * the adapter before any observer uses it.
 */
package com.sydevan.me.ui.home.menu.cart;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydevan.me.App;
import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.db.entity.StoreMenuDbDto;
import com.sydevan.me.data.model.AddInstructionModel;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.CartReviewModel;
import com.sydevan.me.data.model.ContrySpecificValidation;
import com.sydevan.me.data.model.CouponReasons;
import com.sydevan.me.data.model.DetailProductCustomizationCart;
import com.sydevan.me.data.model.DiscountItemResponse;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.GoGreenConfig;
import com.sydevan.me.data.model.GoGreenOptions;
import com.sydevan.me.data.model.Instructions;
import com.sydevan.me.data.model.OptionalGoGreenConfig;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.data.model.suggestion.AddOnsCartItem;
import com.sydevan.me.hardees.ui.home.menu.cart.HardeesCartFragment;
import com.sydevan.me.hardees.ui.home.menu.cart.viewholders.HardeesCommonCartViewHolder;
import com.sydevan.me.ui.custonviews.AddToCartView;
import com.sydevan.me.util.AppConstants;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Queue;

import app.base.core.shared.common.classes.AnalyticsLogger;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppLogger;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.ActivityUtils;
import app.shared.core.common.base.util.CartAdapter;
import app.shared.core.common.base.util.CartItemAnimator;
import app.shared.core.common.base.util.CartBottomSheet;
import app.base.core.shared.common.classes.CartItemMapper;
import app.base.core.shared.common.classes.CartItemModel;
import app.shared.core.common.base.util.CartItemsAdapter;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItem3;
import app.base.core.shared.common.classes.CartItem2;
import app.base.core.shared.common.classes.CartRepository;
import app.base.core.shared.common.classes.CartViewModel;
import app.base.core.shared.common.classes.CartViewModel2;
import app.base.core.shared.common.classes.CartViewModel3;
import app.shared.core.common.base.util.CategoryViewModel;
import app.base.core.shared.common.classes.CountryConfig;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.EventObserver;
import app.base.core.shared.common.classes.GlideImageLoader;
import lib.shared.ImageRequestBuilder;
import app.base.core.shared.common.classes.LocationBaseListener;
import app.base.core.shared.common.classes.LocationScreen;
import app.base.core.shared.common.classes.NetworkUtils;
import app.shared.core.common.base.util.OptionViewModel;
import app.base.core.shared.common.classes.PriceSyncTask;
import app.base.core.shared.common.classes.ResourceProvider;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;

/**
 * Implements the adapter callbacks, so row actions such as delete, add-on removal, instructions,
 * coupon and go-green choices come back here and are forwarded to cartViewModel or the host
 * listener.
 */
public class CartFragment extends LocationScreen implements CartAdapter.Callbacks {

    public static boolean isNavigating;
    public static final String TAG = CartFragment.class.getSimpleName();
    @BindView(R.id.tv_cart)
    public AppCompatTextView tvCart;
    /**
     * Filled from the user-added instructions of each AddInstructionModel event received in
     * setupViewModels.
     */
    public List<Instructions> userInstructions;
    public CartAdapter cartAdapter;
    @BindView(R.id.tv_items)
    public AppCompatTextView tvItems;
    @BindView(R.id.tv_items_label)
    public AppCompatTextView tvItemsLabel;
    @BindView(R.id.tv_edit)
    public AppCompatTextView tvEdit;
    @BindView(R.id.tv_explore_menu)
    public AppCompatButton tvExploreMenu;
    @BindView(R.id.tv_no_of_cart_items)
    public AppCompatTextView tvNoOfCartItems;
    @BindView(R.id.iv_back)
    public AppCompatImageButton ivBack;
    @BindView(R.id.rv_cart)
    public RecyclerView rvCart;
    @BindView(R.id.iv_item_not_found)
    public AppCompatImageView ivItemNotFound;
    @BindView(R.id.tv_error_title)
    public AppCompatTextView tvErrorTitle;
    @BindView(R.id.tv_error_desc)
    public AppCompatTextView tvErrorDesc;
    @BindView(R.id.cl_empty_error_container)
    public ConstraintLayout clEmptyErrorContainer;
    @BindView(R.id.cl_cart)
    public ConstraintLayout clCart;
    @BindView(R.id.tv_add_to_cart)
    public AppCompatTextView tvAddToCart;
    @BindView(R.id.tv_price)
    public AppCompatTextView tvPrice;
    @BindView(R.id.tv_saved)
    public AppCompatTextView tvSaved;
    @BindView(R.id.tv_mov)
    public AppCompatTextView tvMov;
    @BindView(R.id.cl_view_cart)
    public ConstraintLayout clViewCart;
    @BindView(R.id.iv_product_image)
    public AppCompatImageView ivProductImage;
    @BindView(R.id.shimmer_layout)
    public ShimmerFrameLayout shimmerFrameLayout;
    @BindView(R.id.rl_cart_container)
    public RelativeLayout rlCartContainer;

    /**
     * Set by the discount event; its category id is stamped onto a discount product chosen in
     * showDiscountedItemsSheet and is part of that product's menu key.
     */
    public DiscountItemResponse discountItemResponse;
    /**
     * Starts empty and is restored from preferences in setupViewModels. applyCoupon and
     * applyCouponCode keep it in step with the stored coupon code, and fetchCartFromServer sends
     * it to validation.
     */
    public String couponCode = "";
    /**
     * Set when the user accepts the coupon prompt; the next validation result clears it and clicks
     * the view-cart bar again, so checkout is retried without the coupon.
     */
    public boolean isCouponRequested;
    public CategoryViewModel categoryViewModel;
    public Deal deal;
    /**
     * The free items offered by the last validation; selectedFreeItems holds the one the user
     * picked from that offer, or null.
     */
    public FreeItems freeItems;
    public GoGreenConfig goGreenConfig;
    public OptionalGoGreenConfig optionalGoGreenConfig;
    public FreeItems selectedFreeItems;
    public CartListener listener;
    public OptionViewModel optionViewModel;
    public CartViewModel2 addressViewModel;
    public CartViewModel3 cartViewModel;
    public AddOnsCartItem addOnsCartItem;
    public Dialog oopsDialog;
    public Dialog discountDialog;
    public Snackbar snackbar;
    /**
     * Set by setVisibleState. While false, fetches do not mark isLoading, progress dialogs and the
     * place-order label are not updated, and item changes do not start a refresh.
     */
    public boolean isActive = true;
    /**
     * Set to 1 in each onCreateView; updatePriceText sends the view-cart analytics event once,
     * when the cart is on screen, and then resets it to 0.
     */
    public int cartRefreshState = 0;
    public List<CartItem2> cartItems;
    public List<Amount> amounts;
    public CartValidationResModel cartValidation;
    /**
     * Counts refresh requests while a fetch is running; only the request that makes the size 1
     * starts a fetch. When a result arrives one entry is polled, and any left over are cleared and
     * replaced by a single new fetch. Example: three requests during one fetch give size 3, the
     * poll leaves 2, so the queue is emptied and one more fetch runs. That follow-up is not
     * queued, so a request arriving during it starts its own fetch.
     */
    public Queue<Boolean> pendingRequests = new ArrayDeque<>();
    /**
     * Read from the "data" argument. Mode 1 shows the retry state on view creation and revalidates
     * each time the fragment becomes visible; mode 3 marks the cart as cart-only and starts a
     * PriceSyncTask. Checkout passes mode 1 as 3 and then resets the field to 0.
     */
    public int sourceMode;
    /**
     * Set by updateOrderType and sent with every validateCart call.
     */
    public String orderType;
    /**
     * isLoading is true while a validation started in the active state is running. isReloading
     * makes the next fetch use the coupon stored in preferences. isReviewPending records a refresh
     * skipped during a global cart review, to be run when the review ends.
     */
    public boolean isLoading, isReloading, isReviewPending;
    /**
     * Delivery instructions are fetched automatically only for the first non-empty item list this
     * fragment receives.
     */
    public boolean isFirstInstructionLoad = true;

    /**
     * Holds the open free-item or discount-item sheet; while non-null, no second sheet opens. Each
     * sheet's onDismissed sets it back to null.
     */
    public CartBottomSheet bottomSheetDialog;
    /**
     * While true, requestCartRefresh does not show a progress dialog. It is set from the reorder
     * argument or by source mode 3, and a checkout click clears it.
     */
    public boolean isCartOnly = false;

    /**
     * 0 at start, 1 once food instructions are opened, 2 after onLastInstructionDone; a checkout
     * click while it is 1 finishes the instructions first.
     */
    public int instructionsState = 0;

    /**
     * Set when the user dismisses the review dialog. While true, item changes do not start a
     * refresh, and a finished review that did not come from the cart does not refresh either.
     */
    public boolean isCouponReset = false;
    /**
     * While true, the last validation is treated as out of date, and a checkout click validates
     * again instead of opening checkout. A successful validation result clears it.
     */
    public boolean isOrderPending = true;
    /**
     * Registered in observeAdapterChanges and unregistered in onDestroyView, because the adapter
     * outlives the view.
     */
    private RecyclerView.AdapterDataObserver adapterObserver;
    /**
     * The view lifecycle owner that already observes the add-ons result, so observeCartResult
     * registers only once per view; onDestroyView clears it.
     */
    private LifecycleOwner addOnsObserverOwner;

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    /**
     * Stores the mode under "data"; onCreateView copies it into sourceMode before setupViewModels
     * runs.
     */
    public static CartFragment newInstanceWithMode(int data) {
        CartFragment fragment = new CartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onInstructionRemoved(Instructions instruction) {
        cartViewModel.removeUSerInstructions(instruction);
    }

    public void showOopsDialog() {
        showReviewCartDialog("");
    }

    /**
     * Only one review dialog exists at a time, because it is created only while oopsDialog is
     * null. Both buttons clear oopsDialog, re-enable the view-cart bar and offer the free items
     * again. Analytics are sent only when s is "Limited Offer", and showOopsDialog passes an empty
     * string, so its dialogs send none.
     */
    public final void showReviewCartDialog(final String s) {
        if (oopsDialog == null) {
            oopsDialog = DialogUtils.showDualActionDialog(getActivity(), getString(R.string.oops), getString(R.string.review_cart_description),
                    getString(R.string.review_cart), getString(R.string.dismiss), new DialogUtils.DialogCallback() {
                        @Override
                        public void onNegativeBtnClick() {
                            // On dismiss the cart stays in its changed state: isCouponReset stops
                            // automatic refreshes, isOrderPending makes the next click validate
                            // again, and the bar shows retry with the price visible.
                            isCouponReset = true;
                            oopsDialog = null;
                            clViewCart.setEnabled(true);
                            refreshFreeItems();
                            isOrderPending = true;
                            isLoading = false;

                            tvAddToCart.setText(getString(R.string.retry) + "   ");
                            tvAddToCart.setTextColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.login_select_text_color));
                            tvAddToCart.setEnabled(true);
                            tvSaved.setVisibility(AppPreferences.getInstance().getIsVatEnabled() == 1 ? VISIBLE : GONE);
                            tvPrice.setVisibility(VISIBLE);
                            if (!StringUtils.isEmpty(s) && s.equalsIgnoreCase("Limited Offer"))
                                AnalyticsLogger.trackPopUpSelectCta("Cart Page", getString(R.string.dismiss), ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.oops), ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.review_cart_description));

                        }

                        @Override
                        public void onPositiveBtnClick() {
                            isCouponReset = false;
                            oopsDialog = null;
                            clViewCart.setEnabled(true);
                            refreshFreeItems();
                            if (!StringUtils.isEmpty(s) && s.equalsIgnoreCase("Limited Offer"))
                                AnalyticsLogger.trackPopUpSelectCta("Cart Page", getString(R.string.review_cart), ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.oops), ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.review_cart_description));

                        }
                    });
        }
    }

    @Override
    public void onCouponRemovedOrCleared(Amount amount) {
        cartViewModel.callDynamicDeliveryClickEvent(amount, "CartPage");
    }

    /**
     * applyCoupon("") drops the coupon, deal, free items and stored validation result before the
     * refresh is queued, so the cart is validated with no coupon.
     */
    public final void reloadCart() {
        applyCoupon("");
        requestCartRefresh();
    }

    public void resetDeliveryState() {
        cartViewModel.checkDiscountItems();
    }

    @Override
    public void onInstructionAdded(String instruction) {
        cartViewModel.addUserInstruction(instruction);
    }

    /**
     * Clears the saved free-item choice before applying the deal's coupon, so an old choice is not
     * carried over. Unlike applyDealFromList, this does not request a refresh.
     */
    public void applyDeal(Deal selectedDeal) {
        if (selectedDeal != null) {
            deal = selectedDeal;
            AppPreferences.getInstance().saveFreeItems(null);
            selectedFreeItems = null;
            applyCoupon(deal.getCouponCode());
        }
    }

    @Override
    public void onItemChanged(int scrollPosition) {

        resetCartIfNeeded();

    }

    /**
     * An empty code clears the free items through setFreeItems(null), which also notifies the
     * listener and resets checkout. It also clears the stored validation result and deal, and
     * rebinds the adapter. A non-empty code stores the current deal next to the code. The coupon
     * source is always set, which applyCouponCode does not do.
     */
    public void applyCoupon(String couponCode) {
        if (StringUtils.isEmpty(couponCode)) {
            setFreeItems(null);
        }
        this.couponCode = couponCode;
        AppPreferences.getInstance().setCouponSource("COUPON_LISTING");
        AppPreferences.getInstance().setCouponCode(couponCode);
        if (!StringUtils.isEmpty(couponCode))
            AppPreferences.getInstance().setDeal(deal);
        else {
            cartViewModel.clearValidationResult();
            deal = null;
            AppPreferences.getInstance().setDeal(null);
            cartAdapter.bindCart(cartItems, addOnsCartItem, couponCode, cartValidation, selectedFreeItems, cartViewModel.getAddInstructionModel(), goGreenConfig, optionalGoGreenConfig);
        }
    }

    @Override
    public void onEditCartRequested() {
        showLoadingState();
    }

    /**
     * Takes the deal and coupon code from the validation result and applies them.
     */
    public final void applyValidatedCoupon(CartValidationResModel model) {
        // A discount deal in the result takes precedence, and its own coupon code is applied with
        // applyCoupon. Otherwise the plain deal and the used coupon code are applied with
        // applyCouponCode, and an empty used code clears the coupon state.
        if (model.getDiscountDeal() == null) {
            deal = model.getDeal();
            couponCode = model.getUsedCouponCode();
            applyCouponCode(couponCode);
        } else {
            deal = model.getDiscountDeal();
            couponCode = deal.getCouponCode();
            applyCoupon(couponCode);
        }
    }

    @Override
    public void onChipDeleted() {
        cartViewModel.deleteLastChip();
    }

    /**
     * Shows retry with price and saved text hidden; used on view creation in mode 1, where the
     * cart has not been validated yet.
     */
    public final void showRetryState() {
        isLoading = false;
        tvAddToCart.setText(getString(R.string.retry) + "   ");
        tvAddToCart.setEnabled(true);
        tvAddToCart.setTextColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.login_select_text_color));
        tvPrice.setVisibility(GONE);
        tvSaved.setVisibility(GONE);
    }

    /**
     * Both the bar and its text are disabled, so neither click target can start checkout while the
     * shimmer runs.
     */
    public void showLoadingState() {
        shimmerFrameLayout.startShimmer();
        tvAddToCart.setTextColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.disable_color));
        clViewCart.setEnabled(false);
        tvAddToCart.setEnabled(false);
    }

    @Override
    public void onFoodInstructions(String name) {
        instructionsState = 1;
        // Uses the first cart item's id as the key for instructions, so it expects a non-empty
        // cartItems.
        cartViewModel.getAllInstructions(false, cartItems.get(0).getCartItem().getId());
        cartViewModel.fireFoodInstructionsEvent(name);
    }

    public final void showReadyState() {
        tvAddToCart.setTextColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.login_select_text_color));
        clViewCart.setEnabled(true);
        tvAddToCart.setEnabled(true);
    }

    @Override
    public void onSaveInfoChanged(boolean isChecked) {
        cartViewModel.setSaveInfoForFuture(isChecked);
    }

    public void loadCartWithProgress() {
        showProgressDialog();
        fetchCartFromServer();
    }

    /**
     * Does nothing when detached. The order type is refreshed first, and the coupon from the
     * result is applied before binding, so the adapter receives the new couponCode. The server's
     * update time is then stored.
     */
    public void onCartLoaded(boolean initialLoad, CartValidationResModel validationResult) {
        if (getActivity() != null) {
            if (addressViewModel != null) {
                updateOrderType(addressViewModel.getCurrentAddress());
            }
            applyValidatedCoupon(validationResult);
            isLoading = false;
            bindCartModel(initialLoad, validationResult);
            AppPreferences.getInstance().setLastCartUpdateTime(validationResult.getUpdatedAt());
        }
    }

    /**
     * With no address, the default type is used, with STORE and CARHOP both mapped to PICKUP. An
     * address maps delivery type 1 to PICKUP, 2 and 3 to DELIVERY, 4 to DINEIN and 5 to DRIVETHRU.
     * Any other code leaves orderType as it was, so type 3 gives "DELIVERY" and type 7 keeps the
     * previous value.
     */
    public void updateOrderType(SavedAddress addressSource) {
        if (addressSource == null) {
            String actionType = addressViewModel.getDefaultAddressType();
            if (actionType.equalsIgnoreCase("STORE") || actionType.equalsIgnoreCase("CARHOP"))
                orderType = "PICKUP";
            else
                orderType = actionType;
        } else {
            switch (addressSource.getDeliveryType()) {
                case 1:
                    orderType = "PICKUP";
                    break;
                case 2:
                case 3:
                    orderType = "DELIVERY";
                    break;
                case 4:
                    orderType = "DINEIN";
                    break;
                case 5:
                    orderType = "DRIVETHRU";
                    break;
            }
        }
    }

    @Override
    public void onDeliveryToggled(boolean isChecked) {
        cartViewModel.setPickupEnabled(isChecked);
    }

    /**
     * The coupon is applied first, because applyCoupon with a non-empty code leaves
     * selectedFreeItems alone; the selection is then cleared and a refresh is queued.
     */
    public void applyDealFromList(Deal selectedDeal) {
        if (selectedDeal != null) {
            deal = selectedDeal;
            applyCoupon(deal.getCouponCode());
            AppPreferences.getInstance().saveFreeItems(null);
            selectedFreeItems = null;
            requestCartRefresh();
        }
    }

    /**
     * Pushes both the selection and the current offer into the cart manager, tells the host the
     * order changed and resets the view model's checkout state. It needs listener attached.
     */
    public void setFreeItems(FreeItems freeItems) {
        this.selectedFreeItems = freeItems;
        AppComponent.getInstance().getCartManager().setSelectedFreeItems(selectedFreeItems);
        AppComponent.getInstance().getCartManager().setFreeItems(this.freeItems);
        listener.onOrderSaved();
        cartViewModel.resetCheckoutState();
    }

    /**
     * With no offer loaded yet, the order is locked and the cart is revalidated, and the
     * validation result then opens the sheet. Otherwise the sheet opens at once in select mode.
     */
    @Override
    public void onFreeItemsRequested(int flag) {
        if (freeItems == null) {
            cartViewModel.setOrderLocked(Boolean.TRUE);
            showProgressDialog();
            fetchCartFromServer();
            return;
        }
        showFreeItemsSheet(true);
    }

    /**
     * Stores the amounts and the result, updates the adapter, then runs the dialog and free-item
     * handling from handleValidationResult unless initialLoad is true.
     */
    public void bindCartModel(boolean initialLoad, CartValidationResModel validationResult) {

        amounts = validationResult.getAmounts();
        cartValidation = validationResult;

        cartAdapter.updateValidation(validationResult, couponCode);
        cartAdapter.bindCart(cartItems, addOnsCartItem, couponCode, cartValidation, selectedFreeItems, cartViewModel.getAddInstructionModel(), goGreenConfig, optionalGoGreenConfig);

        if (!initialLoad) {
            handleValidationResult(cartValidation);
        }

        // The view-cart bar is enabled only when nothing is unavailable, amounts exist, prices did
        // not change, the menu is valid and hasLocalOnlyItems is false; any other case keeps the
        // loading state.
        if ((cartValidation != null && cartValidation.getNotAvailable().size() == 0 && amounts != null && amounts.size() > 0
                && cartValidation.getIsPriceChanged() == 0 && cartValidation.getInvalidMenu() == 0 && !hasLocalOnlyItems())) {
            shimmerFrameLayout.stopShimmer();
            clViewCart.setEnabled(true);
        } else {
            showLoadingState();
        }
        updateTotalPrice();
        if (amounts != null)
            refreshMovText();
    }

    /**
     * The last entry of the amounts list is shown as the total. Example: [SUB_TOTAL 50,
     * EXCLUSIVE_TAX 7.5, TOTAL 57.5] shows 57.5. An empty or missing list leaves the price text
     * unchanged.
     */
    public void updateTotalPrice() {
        if (cartValidation != null && cartValidation.getAmounts() != null && cartValidation.getAmounts().size() > 0)
            updatePriceText(cartValidation.getAmounts().get(cartValidation.getAmounts().size() - 1).getAmount());
    }

    /**
     * Synchronized with requestCartRefresh. It does nothing before the first item list arrives or
     * when detached. During a reload the coupon is read from preferences, because
     * loadCartFromStore does not reset the couponCode field.
     */
    public synchronized void fetchCartFromServer() {

        if (cartItems == null || getActivity() == null) return;

        if (isActive) isLoading = true;
        if (isReloading) {
            String coupon = AppPreferences.getInstance().getCouponCode();
            cartViewModel.validateCart(orderType, cartItems, coupon, false, sourceMode);
            return;
        }

        cartViewModel.validateCart(orderType, cartItems, couponCode, false, sourceMode);
    }

    /**
     * Change animations are turned off only when the list uses a CartItemAnimator; any other
     * animator is left as it is.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvCart.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator = rvCart.getItemAnimator();
        if (itemAnimator instanceof CartItemAnimator) {
            CartItemAnimator animator = (CartItemAnimator) itemAnimator;
            animator.setSupportsChangeAnimations(false);
        }

        rvCart.setAdapter(cartAdapter);
    }

    /**
     * The add-on is cloned before the adapter removes it, so the product passed to updateCartItem
     * no longer depends on the adapter. If cloning fails, null is passed. The shared expanded flag
     * is reset so the holders redraw collapsed.
     */
    @Override
    public void onAddOnRemoved(int parentPosition, int addonPosition) {
        ProductDbDto addOnToCreate = null;
        try {
            addOnToCreate = (ProductDbDto) cartAdapter.getCurrentItem().getAddOns().get(addonPosition).clone();
        } catch (CloneNotSupportedException e) {
            ErrorLogger.logException(e);
        }
        cartAdapter.removeAddOn(parentPosition, addonPosition);
        HardeesCommonCartViewHolder.isAddOnsExpanded = false;
        cartViewModel.updateCartItem(1, addOnToCreate, null, null);
    }

    /**
     * True when any item has the discount flag 1; hasRegularItem is the counterpart for flag 0. A
     * null list gives false in both.
     */
    public boolean hasDiscountItem() {

        if (cartItems != null) {
            for (CartItem2 data : cartItems) {
                if (data.getCartItem().getIsDiscountItem() == 1)
                    return true;
            }
        }
        return false;
    }

    /**
     * Scrolls to the top on every insertion so that newly added rows are visible. It is registered
     * once per view.
     */
    public final void observeAdapterChanges() {

        adapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                rvCart.scrollToPosition(0);
            }
        };
        cartAdapter.registerAdapterDataObserver(adapterObserver);
    }

    @Override
    public void onPromoStateChanged() {
        tvSaved.setVisibility(GONE);
    }

    /**
     * Restores the deal and free-item choice from storage and sets isReloading, so the fetch uses
     * the stored coupon; the result handler then copies that coupon into couponCode.
     */
    public void loadCartFromStore() {
        deal = AppPreferences.getInstance().getDeal();
        selectedFreeItems = AppComponent.getInstance().getCartManager().getSelectedFreeItems();
        isReloading = true;

        showProgressDialog();

        fetchCartFromServer();
    }

    /**
     * Not shown for an empty cart or while another sheet is open. The one-element array is a
     * mutable flag the callbacks can share. Cancelling, or dismissing with nothing picked, calls
     * reloadCart and drops the coupon. Picking an item stores it and refreshes. Confirming also
     * rebinds the adapter with no selected free item before the refresh.
     */
    public void showFreeItemsSheet(boolean selectMode) {
        if (cartItems.size() == 0)
            return;

        if (bottomSheetDialog != null)
            return;

        boolean[] hasSelected = new boolean[1];
        bottomSheetDialog = DialogUtils.showFreeItemsDialog(getActivity(), selectedFreeItems, freeItems, selectMode, new DialogUtils.FreeItemsCallback() {
            @Override
            public void onDismissed() {
                bottomSheetDialog = null;
                if (!hasSelected[0] && selectedFreeItems == null)
                    reloadCart();
            }

            @Override
            public void onCancelled() {
                hasSelected[0] = true;
                reloadCart();
            }

            @Override
            public void onFreeItemSelected(FreeItems selFreeItems) {
                setFreeItems(selFreeItems);
                requestCartRefresh();
            }

            @Override
            public void onFreeItemConfirmed(FreeItems freeItems) {
                setFreeItems(freeItems);
                cartAdapter.bindCart(cartItems, addOnsCartItem, couponCode, cartValidation, null, cartViewModel.getAddInstructionModel(), goGreenConfig, optionalGoGreenConfig);
                requestCartRefresh();
            }
        });
    }

    @Override
    public void onCartItemsRefreshed(int scrollPosition) {
        resetCartIfNeeded();
    }

    /**
     * Returns early for an empty cart, an empty suggestion list or an open sheet. Choosing an item
     * sets the flag, so closing the sheet afterwards does not drop the coupon.
     */
    public void showDiscountedItemsSheet(List<CartItemModel> dataList) {
        Log.e(TAG, "showBottomSheetDiscounted: ");
        if (cartItems.size() == 0)
            return;
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        if (bottomSheetDialog != null)
            return;
        boolean[] hasSelected = new boolean[1];
        bottomSheetDialog = DialogUtils.showDiscountedItemsDialog(getActivity(), dataList, deal, new DialogUtils.DiscountItemsCallback() {
            @Override
            public void onDismissed() {
                bottomSheetDialog = null;
                if (!hasSelected[0])
                    reloadCart();
            }

            @Override
            public void onCancelled() {
                hasSelected[0] = true;
                reloadCart();
            }

            @Override
            public void onDiscountItemSelected(CartItemModel dataModel) {
                // The key is the menu key, the discount category id (0 when no response exists)
                // and the product id, joined by "#", for example menuKey#12#345.
                String langMenuIdCatIdProductId = AppComponent.getInstance().getPreferences().buildMenuKey() + "#" + (discountItemResponse != null ? discountItemResponse.getCategoryId() : 0) + "#" + dataModel.product.getId();
                hasSelected[0] = true;
                // The product is added only when a discount response exists, and it is priced with
                // the deal's discount amount, so deal must be non-null here.
                if (discountItemResponse != null) {
                    dataModel.getProduct().setCatId(discountItemResponse.getCategoryId());
                    dataModel.product.setIsDiscountItem(1);
                    dataModel.product.setLangMenuIdCatIdProductId(langMenuIdCatIdProductId);
                    cartViewModel.addProductWithOptions(1, dataModel.getProduct(), null, null, 1, deal.getDiscountAmount());
                }

            }
        });
    }

    public void refreshMovText() {
        // The minimum is chosen by type code, the one isAboveDeliveryMinimum enforces. Codes 2
        // and 3 use the delivery minimum, 1 pickup, 6 carhop, 4 dine-in, and any other code the
        // drive-thru minimum. showMinAmountDialog repeats this mapping, and the two must change
        // together.
        boolean aboveDeliveryMinimum = cartViewModel.isAboveDeliveryMinimum(getSubtotalMinusDiscount(amounts));
        // The minimum-order text is shown only while the subtotal after discount is below the
        // minimum, and it is built from that subtotal, the exclusive tax, the chosen minimum and
        // the shipping amount.
        if (!aboveDeliveryMinimum) {
            tvMov.setVisibility(VISIBLE);
            int deliveryMinimum = cartViewModel.getMinimumOrderTypeCode();
            // minimum order value depends on the delivery type code
            tvMov.setText(StringUtils.buildMinAmountText(StringUtils.isEmpty(couponCode), getSubtotalMinusDiscount(amounts), getExclusiveTax(amounts),
                    deliveryMinimum != 2 && deliveryMinimum != 3
                            ? deliveryMinimum == 1 ? cartViewModel.getPickupMinimum()
                            : deliveryMinimum == 6 ? cartViewModel.getCarhopMinimum()
                            : deliveryMinimum == 4 ? cartViewModel.getDineInMinimum()
                            : cartViewModel.getDriveThruMinimum()
                            : cartViewModel.getDeliveryMinimum(),
                    getShippingAmount(amounts), R.color.movtextcolor));
        } else {
            tvMov.setVisibility(GONE);
        }
    }

    /**
     * Shown when checkout is clicked with a coupon the server did not apply. Accepting drops the
     * coupon, revalidates and sets isCouponRequested so checkout reopens afterwards. Declining
     * opens the coupon information instead.
     */
    public void showCouponPrompt() {
        if (discountDialog == null)
            discountDialog = DialogUtils.showCouponDialog(getContext(), new DialogUtils.DialogCallback() {
                @Override
                public void onNegativeBtnClick() {
                    isCouponRequested = false;
                    onCouponInfoRequested(0);
                    discountDialog = null;
                }

                @Override
                public void onPositiveBtnClick() {
                    isCouponRequested = true;
                    reloadCart();
                    discountDialog = null;
                }
            });
    }

    /**
     * Only bundle groups, bundles, and configurable products with the in-side flag 1 open the
     * customization; taps on other product types are ignored.
     */
    @Override
    public void onItemStateChanged(int position, ProductDbDto productDto, CartItem3 holder, List<CartItem> cartItems) {
        if (productDto.getTypeId().equals("bundle_group") || productDto.getTypeId().equals("bundle") ||
                (productDto.getTypeId().equals("configurable") && productDto.getInSide() == 1)) {
            cartViewModel.openCustomization(position, productDto, holder, cartItems);
            listener.onCartChecked(true, "");
        }
    }

    @Override
    public void onScrollToPosition(int scrollToPosition) {
        // Scrolls so that the target row sits 20 pixels from the top.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvCart.getLayoutManager();
        if (layoutManager != null)
            layoutManager.scrollToPositionWithOffset(scrollToPosition, 20);
    }

    /**
     * Requires cartValidation to be set. The sheet opens in reselect mode when a free item is
     * already chosen.
     */
    public final void loadFreeItemsFromValidation() {
        if (cartValidation.getFreeItems() != null && cartValidation.getFreeItems().getFreeItemDbDtoList() != null && cartValidation.getFreeItems().getFreeItemDbDtoList().size() > 0) {
            freeItems = cartValidation.getFreeItems();
            showFreeItemsSheet(selectedFreeItems != null);
        }
    }

    public void showConflictDialog(String message) {
        DialogUtils.showAlertDialog(getContext(), message, new DialogUtils.DialogCallback() {
            @Override
            public void onNegativeBtnClick() {
            }

            @Override
            public void onPositiveBtnClick() {
                listener.onAddressRequested();
            }
        });
    }

    @Override
    public void onMenuRequested(int reqState) {
        listener.onBackToMenu();
    }

    public void showEmptyCart() {
        rvCart.setVisibility(GONE);
        clEmptyErrorContainer.setVisibility(VISIBLE);
        tvEdit.setVisibility(GONE);
        clCart.setVisibility(GONE);
    }

    /**
     * Tells the host to show progress, then offers the free items from the last validation again.
     */
    public final void refreshFreeItems() {
        listener.onProgressToggled(true);
        loadFreeItemsFromValidation();
    }

    /**
     * Checks the stored coupon reasons only when a coupon is applied in the cart manager and both
     * the stored reasons and the error message are present.
     */
    public final void updateCouponError(CartValidationResModel validationResult) {
        if (AppComponent.getInstance().getCartManager().getAppliedCoupon() != null) {
            CouponReasons couponReasons = AppPreferences.getInstance().getCouponReasons();
            String couponReason = AppPreferences.getInstance().getCouponErrorMessage();
            if (couponReasons != null && !StringUtils.isEmpty(couponReason)) {
                AppPreferences.getInstance().isMatchingCouponReason(couponReasons, validationResult.getCouponErrRsn());
            }
        }
    }

    /**
     * While a global cart review is in progress, the request is only noted in isReviewPending and
     * replayed when the review ends. In cart-only mode no progress dialog appears.
     */
    public synchronized void requestCartRefresh() {
        if (AppComponent.getInstance().getCartReview().getValue() != null && AppComponent.getInstance().getCartReview().getValue().getProgress() != null && AppComponent.getInstance().getCartReview().getValue().getProgress()) {
            isReviewPending = true;
        } else {
            // only the first queued request starts a fetch; later ones are replayed when it returns
            pendingRequests.add(true);
            if (pendingRequests.size() > 1) return;

            if (!isCartOnly) {
                showProgressDialog();
            }
            fetchCartFromServer();
        }
    }

    /**
     * Confirming scrolls the list to its end when it has more than one row, then goes back to the
     * menu. The minimum is chosen by the same type-code mapping as in refreshMovText.
     */
    public void showMinAmountDialog(int deliveryMinimum) {
        DialogUtils.showMinAmountDialog(getContext(), new DialogUtils.DialogCallback() {
            @Override
            public void onNegativeBtnClick() {

            }

            @Override
            public void onPositiveBtnClick() {
                int cartSize = cartAdapter.getCartSize();
                if (cartSize > 1) {
                    Objects.requireNonNull(rvCart.getLayoutManager()).smoothScrollToPosition(rvCart, new RecyclerView.State(), cartSize);
                    cartAdapter.setItemCount(cartSize);
                }
                onBackToMenuRequested();
            }
        }, StringUtils.buildMinAmountText(StringUtils.isEmpty(couponCode), getSubtotalMinusDiscount(amounts), getExclusiveTax(amounts),
                deliveryMinimum != 2 && deliveryMinimum != 3
                        ? deliveryMinimum == 1 ? cartViewModel.getPickupMinimum()
                        : deliveryMinimum == 6 ? cartViewModel.getCarhopMinimum()
                        : deliveryMinimum == 4 ? cartViewModel.getDineInMinimum()
                        : cartViewModel.getDriveThruMinimum()
                        : cartViewModel.getDeliveryMinimum(),
                getShippingAmount(amounts), R.color.colorMinAmountTextColor));
    }

    /**
     * Returns the first SHIPPING amount, or 0 for a null list or when no entry has that type.
     */
    public float getShippingAmount(List<Amount> amountList) {
        if (amountList != null) {
            for (int i = 0; i < amountList.size(); i++) {
                if (amountList.get(i).getType().equals("SHIPPING")) {
                    return amountList.get(i).getAmount();
                }
            }
        }
        return 0.0f;
    }

    /**
     * During a cart review nothing is handled; the review dialog is closed and the work is
     * deferred. Otherwise price changes, unavailable items or an invalid menu show the review
     * dialog, and a coupon the server rejected checks the stored reasons instead.
     */
    public void handleValidationResult(CartValidationResModel validationResult) {
        if (AppComponent.getInstance().getCartReview().getValue() != null && AppComponent.getInstance().getCartReview().getValue().getProgress() != null && AppComponent.getInstance().getCartReview().getValue().getProgress()) {
            isReviewPending = true;
            if (oopsDialog != null) {
                oopsDialog.dismiss();
                oopsDialog = null;
            }
            return;
        }

        if (oopsDialog == null && (validationResult.getIsPriceChanged() == 1 ||
                validationResult.getNotAvailable().size() > 0 || validationResult.getInvalidMenu() == 1)) {
            // The dialog counts as visible when the cart is the fragment in the full-menu
            // container or when isActive is true; getActivity is expected to be non-null here.
            boolean isPageVisible = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container) instanceof CartFragment || isActive;
            if (isPageVisible) {
                cartViewModel.setMakeMealStatus(validationResult.getMakeMealStatus());
                showOopsDialog();
            }
        } else if (!StringUtils.isEmpty(couponCode) && validationResult.getCouponApplied() == 0 && validationResult.getCouponErrRsn() != null) {
            updateCouponError(validationResult);
        }

        // Free items are handled only when no price changed and nothing is unavailable. A discount
        // item in the cart with no deal, or with a deal whose type is not discountItem, leads to a
        // discount-item check instead of the sheet.
        if (validationResult.getIsPriceChanged() == 0 && validationResult.getNotAvailable().size() == 0 && validationResult.getFreeItems() != null && validationResult.getFreeItems().getFreeItemDbDtoList() != null && validationResult.getFreeItems().getFreeItemDbDtoList().size() > 0) {
            freeItems = validationResult.getFreeItems();
            boolean reselectMode = selectedFreeItems != null;
            if ((hasDiscountItem() && deal == null) || (hasDiscountItem() && !deal.getCouponType().equalsIgnoreCase("discountItem"))) {
                resetDeliveryState();
            } else {
                showFreeItemsSheet(reselectMode);
            }
        }
    }

    @Override
    public void onPreFetchedInstructionSelected(Instructions instructions) {
        cartViewModel.preFetchedInstructionSelected(instructions);
    }

    public void showErrorDialog(String message) {
        DialogUtils.showErrorDialog(getContext(), message, new DialogUtils.DialogCallback() {
            @Override
            public void onNegativeBtnClick() {
            }

            @Override
            public void onPositiveBtnClick() {
                listener.onAddressRequested();
            }
        });
    }

    /**
     * Same as applyCoupon except that the coupon source is not set; applyValidatedCoupon uses it
     * for a coupon that came back from validation.
     */
    public final void applyCouponCode(String couponCode) {
        if (StringUtils.isEmpty(couponCode)) {
            setFreeItems(null);
        }
        this.couponCode = couponCode;
        AppPreferences.getInstance().setCouponCode(couponCode);
        if (!StringUtils.isEmpty(couponCode))
            AppPreferences.getInstance().setDeal(deal);
        else {
            cartViewModel.clearValidationResult();
            deal = null;
            AppPreferences.getInstance().setDeal(null);
            cartAdapter.bindCart(cartItems, addOnsCartItem, couponCode, cartValidation, selectedFreeItems, cartViewModel.getAddInstructionModel(), goGreenConfig, optionalGoGreenConfig);
        }
    }


    /**
     * Saves the current instructions, then reloads them for the first item's cart id; the reload
     * is skipped for an empty cart.
     */
    @Override
    public void onLastInstructionDone() {
        instructionsState = 2;
        cartViewModel.fireFoodInstructionsEvent("Done");
        cartViewModel.saveUserCurrentInstructions();
        if (cartItems != null && cartItems.size() > 0) {
            cartViewModel.saveCartId(cartItems.get(0).getCartItem().getId());
            cartViewModel.getAllInstructions(true, cartItems.get(0).getCartItem().getId());
        }
    }

    /**
     * Skipped when no product or small image is given or the activity is finishing or destroyed.
     * The URL is the country image base followed by the small image path, and the placeholder also
     * serves as the error image.
     */
    public void loadProductImage(ProductDbDto currentItem) {

        if (currentItem == null || StringUtils.isEmpty(currentItem.getImageSmall()) || ivProductImage == null || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
            return;

        ((ImageRequestBuilder) ((ImageRequestBuilder) GlideImageLoader.with(ivProductImage)
                .load(AppPreferences.getInstance().getImageBaseUrlForCountry() + currentItem.getImageSmall())
                .placeholder(ResourceProvider.Companion.getInstance(App.getInstance()).getDrawable(R.drawable.placeholder_bg)))
                .error(ResourceProvider.Companion.getInstance(App.getInstance()).getDrawable(R.drawable.placeholder_bg)))
                .into(ivProductImage);
    }

    /**
     * Skipped until the view model exists and the cart has at least one item.
     */
    public void refreshInstructions() {
        if (cartViewModel != null && cartItems != null && cartItems.size() > 0)
            cartViewModel.getAllInstructions(true, cartItems.get(0).getCartItem().getId());
    }

    /**
     * Zero shows the empty cart. Counts below 10 are formatted with the English locale. The
     * singular string is used only for exactly 1; for 12 the text is "12" with the plural label.
     */
    public void updateItemCount(int itemCount) {
        if (itemCount != 0) {
            if (itemCount < 10)
                tvItems.setText(String.format(Locale.ENGLISH, "%d", itemCount));
            else
                tvItems.setText(String.valueOf(itemCount));

            if (itemCount == 1)
                tvNoOfCartItems.setText(String.format(getString(R.string.cart_item), String.valueOf(itemCount)));
            else
                tvNoOfCartItems.setText(String.format(getString(R.string.cart_items), String.valueOf(itemCount)));

            if (itemCount > 1)
                tvItemsLabel.setText(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.items));
            else
                tvItemsLabel.setText(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.item));

        } else {
            tvNoOfCartItems.setText(null);
            showEmptyCart();
        }
    }

    /**
     * Takes the last SUB_TOTAL amount and the last amount whose action is subtract. Example:
     * SUB_TOTAL 40 and subtract entries 5 then 3 give 40 − 3 = 37. The list must be non-null.
     */
    public float getSubtotalMinusDiscount(List<Amount> amounts) {
        float subTotal = 0.0f;
        float discount = 0.0f;
        for (int i = 0; i < amounts.size(); i++) {
            if (amounts.get(i).getType().equals("SUB_TOTAL")) {
                subTotal = amounts.get(i).getAmount();
            }
            if (amounts.get(i).getAction().equals("subtract")) {
                discount = amounts.get(i).getAmount();
            }
        }
        return subTotal - discount;
    }

    /**
     * Reloads only after at least one validation has arrived.
     */
    public final void resetCartIfNeeded() {
        if (cartValidation != null)
            reloadCart();
    }

    @Override
    public void onCartItemUpdated(int i, int itemCount, ProductDbDto productDto, CartItem3 holder, CartItem cartItem, int modifier) {
        cartViewModel.updateCartItem(itemCount, productDto, holder, cartItem);
    }

    /**
     * Registers once per view lifecycle. A failed add-ons result keeps any add-ons already loaded,
     * and the adapter is rebound after every result.
     */
    public void observeCartResult() {
        if (addOnsObserverOwner == getViewLifecycleOwner()) return;
        addOnsObserverOwner = getViewLifecycleOwner();

        cartViewModel.getAddOnsResult().observe(getViewLifecycleOwner(), result -> {
            if (result.isSuccessful()) {
                addOnsCartItem = result.getData();
                cartAdapter.setAddOnsItem(addOnsCartItem);
            } else {
                if (addOnsCartItem == null)
                    cartAdapter.setAddOnsItem(null);
            }
            cartAdapter.bindCart(cartItems, addOnsCartItem, couponCode, cartValidation, selectedFreeItems, cartViewModel.getAddInstructionModel(), goGreenConfig, optionalGoGreenConfig);
        });
    }

    /**
     * Shows the price with the currency and stores it as the cart amount. The view-cart analytics
     * event fires once per view creation, and only when a cart fragment is in the full-menu
     * container.
     */
    public void updatePriceText(Float price) {
        tvPrice.setText(ErrorLogger.formatPrice(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.txt_product_price), AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(price)));
        cartAdapter.setTotalPrice(price);
        AppPreferences.getInstance().setCartAmount(price);
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
        if ((fragment instanceof CartFragment || fragment instanceof HardeesCartFragment) && (cartRefreshState == 1)) {
            AnalyticsLogger.trackViewCart(cartItems);
            cartRefreshState = 0;
        }
    }

    /**
     * Returns the last EXCLUSIVE_TAX amount, or 0 when none exists.
     */
    public float getExclusiveTax(List<Amount> amounts) {
        float exclusiveVat = 0.0f;
        for (Amount data : amounts) {
            if (data.getType().equals("EXCLUSIVE_TAX")) {
                exclusiveVat = data.getAmount();
            }
        }
        return exclusiveVat;
    }

    /**
     * Only a positive discount changes the text; zero leaves the previous text in place.
     */
    public void updateSavedText(float discount) {
        if (discount > 0) {
            tvSaved.setText(ErrorLogger.formatPrice(ResourceProvider.Companion.getInstance(App.getInstance()).getString(R.string.you_saved), AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(discount)));
        }
    }

    public void showCartItems() {
        rvCart.setVisibility(VISIBLE);
        clEmptyErrorContainer.setVisibility(GONE);
        tvEdit.setVisibility(VISIBLE);
        clCart.setVisibility(VISIBLE);
        tvEdit.setVisibility(VISIBLE);
    }

    public void onRefreshRequested() {
        requestCartRefresh();
    }

    public boolean hasRegularItem() {
        if (cartItems != null) {
            for (CartItem2 data : cartItems) {
                if (data.getCartItem().getIsDiscountItem() == 0)
                    return true;
            }
        }
        return false;
    }

    /**
     * Restores the coupon, deal and free-item choice from storage, then builds the view models and
     * registers every observer against the view lifecycle. sourceMode must already be read,
     * because mode 3 is checked here.
     */
    public void setupViewModels() {
        couponCode = AppPreferences.getInstance().getCouponCode();
        deal = AppPreferences.getInstance().getDeal();
        selectedFreeItems = AppComponent.getInstance().getCartManager().getSelectedFreeItems();
        isCouponReset = false;
        if (getArguments() != null && getArguments().containsKey(AppConstants.reorderData))
            isCartOnly = getArguments().getBoolean(AppConstants.reorderData);

        if (sourceMode == 3) {
            isCartOnly = true;
            new PriceSyncTask().execute(new StoreMenuDbDto[0]);
        }
        CartRepository repository = new CartRepository(new CartViewModel(AppComponent.getInstance()));
        addressViewModel = new ViewModelFactoryProvider(getActivity(), repository).get(CartViewModel2.class);
        categoryViewModel = new ViewModelFactoryProvider(requireActivity()).get(CategoryViewModel.class);
        // orderType is derived here, before any observer can start a fetch that sends it.
        updateOrderType(addressViewModel.getCurrentAddress());
        cartViewModel = new ViewModelFactoryProvider(getActivity(), AppModuleHolder.getInstance().getViewModelFactory()).get(CartViewModel3.class);
        cartViewModel.fireScreenViewCustomEvent(CartFragment.class.getSimpleName());

        optionViewModel = new ViewModelFactoryProvider(requireActivity()).get(OptionViewModel.class);
        optionViewModel.getOptionLiveData().observe(getViewLifecycleOwner(), option -> {
            if (cartAdapter != null) {
                cartAdapter.setOptions(option);
            }
        });
        cartViewModel.fireScreenEvent("Cart");
        cartViewModel.clearDeliveryNotes();
        cartViewModel.clearDiscounts();

        // A discount response starts a suggestion load for its category; the suggestion event then
        // opens the discount sheet with the results.
        cartViewModel.getDiscountEvent().observe(getViewLifecycleOwner(), event -> {
            hideProgressDialog();
            if (event != null && !event.isAlreadyHandled()) {
                discountItemResponse = event.getData();
                if (discountItemResponse != null && discountItemResponse.getProducts() != null) {
                    cartViewModel.loadSuggestions(discountItemResponse.getProducts(), discountItemResponse.getCategoryId());
                }
            }
        });

        cartViewModel.getSuggestionEvent().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled()) {
                List<CartItemModel> modelList = event.getData();
                cartViewModel.clearSuggestions();
                showDiscountedItemsSheet(modelList);
            }
        });
        // A total-price event only posts a busy state of true to the view model.
        cartViewModel.getTotalPriceEvent().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled()) {
                float price = event.getData();
                cartViewModel.busyState.postValue(true);
            }
        });

        cartViewModel.getItemCountEvent().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled()) {
                int data = event.getData();
                updateItemCount(data);
            }
        });

        cartViewModel.getDiscountedPriceEvent().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled()) {
                float price = event.getData();
                updateSavedText(price);
            }
        });

        addressViewModel.getProductEvents().observe(getViewLifecycleOwner(), event -> {
            if (event != null)
                loadProductImage(event.peekContent());
        });

        cartViewModel.getSuggestionsLiveData().observe(getViewLifecycleOwner(), data -> cartAdapter.setSuggestions(data));
        // Every failure resets the loading flags, and the empty queue lets the next refresh start
        // a new fetch. 411 and 409 show dialogs that lead to the address screen. 401 and 410 show
        // retry and pass the failure on. Other codes show retry and a no-internet message, but
        // only while isActive is true.
        cartViewModel.getFailureResponseLiveData().observe(getViewLifecycleOwner(), new EventObserver<Event<FailureResponse>>() {
            @Override
            public void onChanged(Event<FailureResponse> event) {
                if (isAdded()) {
                    isOrderPending = true;
                    isLoading = false;
                    isReloading = false;
                    if (event != null && !event.isAlreadyHandled()) {
                        hideProgressDialog();
                        FailureResponse failureResponse = event.getData();
                        if (failureResponse.getCode() == 411) {
                            showErrorDialog(failureResponse.getMessage());
                        } else if (failureResponse.getCode() == 409) {
                            showConflictDialog(failureResponse.getMessage());
                        } else if (failureResponse.getCode() == 401 || failureResponse.getCode() == 410) {
                            tvAddToCart.setText(getString(R.string.retry) + "   ");
                            tvAddToCart.setEnabled(true);
                            tvAddToCart.setTextColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.login_select_text_color));
                            tvPrice.setVisibility(GONE);
                            tvSaved.setVisibility(GONE);
                            handleFailure(failureResponse);
                        } else if (isActive) {
                            tvAddToCart.setText(getString(R.string.retry) + "   ");
                            tvAddToCart.setEnabled(true);
                            tvAddToCart.setTextColor(ResourceProvider.Companion.getInstance(App.getInstance()).getColor(R.color.login_select_text_color));
                            tvPrice.setVisibility(GONE);
                            tvPrice.setVisibility(GONE);
                            tvSaved.setVisibility(GONE);
                            showShortToast(getString(R.string.txt_no_internet));
                        }
                        isCouponRequested = false;
                        pendingRequests.clear();
                        // The coupon is dropped when its deal offers free items but none is
                        // selected, or when it has no validation, no deal, or a deal without a
                        // coupon id.
                        if (cartValidation != null && !StringUtils.isEmpty(couponCode) && cartValidation.getDeal() != null && !StringUtils.isEmpty(cartValidation.getDeal().getCouponId()) && cartValidation.getFreeItems() != null && cartValidation.getFreeItems().getFreeItemDbDtoList().size() > 0 && cartValidation.getSelFreeItem().getFreeItemDbDtoList().size() == 0) {
                            applyCoupon("");
                        } else if ((cartValidation == null && !StringUtils.isEmpty(couponCode)) || (cartValidation != null && !StringUtils.isEmpty(couponCode) && (cartValidation.getDeal() == null || (cartValidation.getDeal() != null && StringUtils.isEmpty(cartValidation.getDeal().getCouponId())))))
                            applyCoupon("");
                    }
                }
            }
        });
        // Code 1 shows the progress dialog, 2 hides it, and other values are ignored.
        cartViewModel.getProgressLiveData().observe(getViewLifecycleOwner(), progress -> {
            switch (progress) {
                case 1:
                    showProgressDialog();
                    break;
                case 2:
                    hideProgressDialog();
                    break;
            }
        });
        cartViewModel.getCustomizationLiveData().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled())
                listener.onProductCustomized(event.getData());
        });
        // An empty list drops the coupon and shows the empty view. The first non-empty list also
        // loads delivery instructions. The adapter and view model then get the items, and the bar
        // is disabled while hasLocalOnlyItems is true.
        cartViewModel.getCartItemsLiveData().observe(getViewLifecycleOwner(), items -> {
            if (items != null) {
                cartItems = items;
                if (items.size() == 0) {
                    applyCoupon("");
                    showEmptyCart();
                } else {
                    showCartItems();
                    if (isActive) {
                        observeCartResult();
                    }
                    if (isFirstInstructionLoad && cartViewModel.showDeliveryInstructions()) {
                        cartViewModel.getAllInstructions(true, items.get(0).getCartItem().getId());
                        isFirstInstructionLoad = false;
                    }
                }
                cartAdapter.bindCart(cartItems, addOnsCartItem, couponCode, cartValidation, selectedFreeItems, cartViewModel.getAddInstructionModel(), goGreenConfig, optionalGoGreenConfig);
                cartViewModel.setCartItems(items);
                if (hasLocalOnlyItems())
                    showLoadingState();
                else
                    showReadyState();
                getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_full_menu_container);
                // Each change revalidates the cart and reloads the go-green config, unless the
                // fragment is hidden or the user dismissed the review dialog.
                if (isActive && !isCouponReset) {
                    cartViewModel.loadGoGreenConfig(items);
                    requestCartRefresh();
                }
            }
        });

        cartViewModel.getGoGreenConfigEvent().observe(getViewLifecycleOwner(), new EventObserver<Event<OptionalGoGreenConfig>>() {
            @Override
            public void onChanged(Event<OptionalGoGreenConfig> event) {
                if (cartAdapter != null && !event.isAlreadyHandled()) {
                    optionalGoGreenConfig = event.getData();
                    cartAdapter.bindCart(cartItems, addOnsCartItem, couponCode, cartValidation, selectedFreeItems, cartViewModel.getAddInstructionModel(), goGreenConfig, optionalGoGreenConfig);
                }
            }
        });
        // Clears the free-item choice, then loads the result. When a discount deal was not
        // applied, a regular item is present and the discount-item failure flag is 1, the discount
        // category is fetched.
        cartViewModel.getValidationEvent().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled()) {
                setFreeItems(null);
                CartValidationResModel cartValidation = event.getData();
                onCartLoaded(false, cartValidation);
                resetDeliveryState();
                if (cartValidation.getDiscountDeal() != null && cartValidation.getCouponApplied() == 0 && hasRegularItem() && cartValidation.getDiscounItemFailure() == 1) { //checking discount item not in the response
                    showProgressDialog();
                    cartViewModel.loadDiscount("" + cartValidation.getDiscountDeal().getCategoryId());
                }
            }
        });
        cartViewModel.getValidationResultEvent().observe(getViewLifecycleOwner(), event -> {
            if (isAdded()) {
                if (event != null && !event.isAlreadyHandled()) {
                    CartValidationResModel data = event.getData();
                    // One queued request is consumed. If more arrived meanwhile, this result is
                    // discarded in favour of a fresh fetch.
                    pendingRequests.poll();
                    if (pendingRequests.size() > 0) {
                        pendingRequests.clear();
                        if (isActive) {
                            showProgressDialog();
                        }
                        fetchCartFromServer();
                    } else {
                        if (isReloading) {
                            isReloading = false;
                            couponCode = AppPreferences.getInstance().getCouponCode();
                        }
                        if (isActive) {
                            isLoading = false;
                            isOrderPending = false;
                            tvAddToCart.setText(getString(R.string.place_order));
                            tvSaved.setVisibility(AppPreferences.getInstance().getIsVatEnabled() == 1 ? VISIBLE : GONE);
                            tvPrice.setVisibility(VISIBLE);
                            hideProgressDialog();
                        }
                        // The coupon's validity is recorded, and a rejected coupon also loses its
                        // free-item choice.
                        if (!StringUtils.isEmpty(couponCode)) {
                            cartViewModel.saveDeliveryAddress(couponCode, data.getCouponApplied() == 1 ? "valid" : "invalid");
                            if (data.getCouponApplied() == 0) {
                                setFreeItems(null);
                            }
                        }
                        onCartLoaded(false, data);
                        if (isCouponRequested) {
                            isCouponRequested = false;
                            clViewCart.performClick();
                        }
                        if (data != null && !StringUtils.isEmpty(data.getCategoryText()))
                            categoryViewModel.setCategoryText(data.getCategoryText());

                        // cartValidation now holds this result. With no free items in either
                        // language list, the selection and offer are cleared. With an offer but
                        // nothing selected, a discount item in the cart is checked.
                        if (data != null && data.getCouponApplied() == 1) {
                            if (cartValidation.getFreeItems() == null || cartValidation.getFreeItems().getArFreeItemDbDtoList().size() + cartValidation.getFreeItems().getEnFreeItemDbDtoList().size() == 0) {
                                AppComponent.getInstance().getCartManager().setSelectedFreeItems(null);
                                selectedFreeItems = null;
                                freeItems = null;
                                cartAdapter.bindCart(cartItems, addOnsCartItem, couponCode, cartValidation, null, cartViewModel.getAddInstructionModel(), goGreenConfig, optionalGoGreenConfig);
                            } else if (freeItems != null && selectedFreeItems == null) {
                                if (hasDiscountItem()) {
                                    resetDeliveryState();
                                }
                            }
                        }
                        // A coupon whose deal has a type, with no discount item in the cart or a
                        // discountItem deal, returns early after checking for an unapplied
                        // discount deal and so skips the final discount check.
                        if (!couponCode.equals("") && deal != null && !StringUtils.isEmpty(deal.getCouponType()) && (!hasDiscountItem() || deal.getCouponType().equalsIgnoreCase("discountItem"))) {
                            if (cartValidation != null && cartValidation.getDiscountDeal() != null && cartValidation.getCouponApplied() == 0) {
                                resetDeliveryState();
                                if (hasRegularItem() && cartValidation.getDiscounItemFailure() == 1) { //checking discount item not in the response
                                    showProgressDialog();
                                    cartViewModel.loadDiscount("" + cartValidation.getDiscountDeal().getCategoryId());
                                }
                            }
                            return;
                        }
                        resetDeliveryState();
                    }
                } else {
                    // A null or already handled event only clears the loading and pending flags.
                    isLoading = false;
                    isOrderPending = false;
                }
            }
        });
        // While a review runs, the menu progress dialog replaces the normal one and the review
        // dialog is closed. When the review ends, a deferred refresh runs if the fragment is
        // active. A review from the cart refreshes unless its error is 304; any other review
        // refreshes unless the coupon was reset.
        AppComponent.getInstance().getCartReview().observe(getViewLifecycleOwner(), new EventObserver<CartReviewModel>() {
            @Override
            public void onChanged(CartReviewModel data) {
                if (getActivity() != null && getView() != null) {
                    if (data != null && data.getProgress() != null && data.getProgress()) {
                        if (isActive) {
                            hideProgressDialog();
                            showMenuProgressDialog();
                        }
                        if (oopsDialog != null) {
                            oopsDialog.dismiss();
                            oopsDialog = null;
                        }
                    } else {
                        hideMenuProgressDialog();
                        if (isReviewPending && isActive) {
                            isReviewPending = false;
                            if (data != null) {
                                if (data.isReviewFromCart()) {
                                    if (data.getError() != 304) {
                                        requestCartRefresh();
                                    }
                                } else if (!isCouponReset) {
                                    requestCartRefresh();
                                }
                            }
                        } else {
                            isReviewPending = false;
                        }
                    }
                }
            }
        });
        // Passes each instruction model to both the adapter and the view model and keeps its
        // user-added instructions.
        cartViewModel.getAddInstructionLiveData().observe(getViewLifecycleOwner(), new EventObserver<Event<AddInstructionModel>>() {

            @Override
            public void onChanged(Event<AddInstructionModel> instructionModelEvent) {
                if (instructionModelEvent != null && !instructionModelEvent.isAlreadyHandled()) {
                    AddInstructionModel instructionModel = instructionModelEvent.getData();
                    if (cartAdapter != null && instructionModel != null) {
                        cartAdapter.setInstructionModel(instructionModel);
                        cartViewModel.setInstructionModel(instructionModel);
                        userInstructions = instructionModel.getUserAddedInstructions();
                    }
                }
            }
        });
    }

    /**
     * Becoming visible in mode 1 marks the order pending and revalidates, so checkout cannot use
     * an old result.
     */
    public void setVisibleState(boolean visible) {
        isActive = visible;
        if (visible && sourceMode == 1) {
            showProgressDialog();
            isOrderPending = true;
            fetchCartFromServer();
        }
    }

    /**
     * Fails at the first limited-offer item whose quantity is over the item limit. Otherwise it
     * sums their quantities against the cart limit. Example: item limit 2 and cart limit 3 with
     * quantities 2 and 2 pass the item check, but the total of 4 fails. The message is English or
     * Arabic with the limit put into its placeholder.
     */
    public final boolean validateLtoLimits() {
        int itemLimit;
        int totalLtoQty = 0;
        int cartLimit;
        ContrySpecificValidation contrySpecificValidation = ErrorLogger.findCountryByCode(AppPreferences.getInstance().getCountry());
        itemLimit = contrySpecificValidation.getLtoDealItemQtyExceed().getLtoItemLimit();
        cartLimit = contrySpecificValidation.getLtoDealCartItemsLimitExceed().getLtoCartLimit();
        for (CartItem2 item : cartItems) {
            if (item.getCartItem().getProduct().getLimitedOffer() == 1) {
                if (item.getCartItem().getProduct().getQty() > itemLimit) {
                    String ltp_item_limit_exceeded = (AppPreferences.getInstance().getLanguage().equalsIgnoreCase(CountryConfig.Language.getInstance().getCode())) ?
                            contrySpecificValidation.getLtoDealItemQtyExceed().getEn() :
                            contrySpecificValidation.getLtoDealItemQtyExceed().getAr();
                    String ruleforLtoItemLimitExceed = ltp_item_limit_exceeded.replace("${ltoItemLimit}", String.format("%d", contrySpecificValidation.getLtoDealItemQtyExceed().getLtoItemLimit()));
                    DialogUtils.showMessageDialog(getContext(), ruleforLtoItemLimitExceed);
                    return false;
                } else
                    totalLtoQty += item.getCartItem().getProduct().getQty();

            }
        }
        if (totalLtoQty > cartLimit) {
            String ltp_cart_limit_exceeded = (AppPreferences.getInstance().getLanguage().equalsIgnoreCase(CountryConfig.Language.getInstance().getCode())) ?
                    contrySpecificValidation.getLtoDealCartItemsLimitExceed().getEn() :
                    contrySpecificValidation.getLtoDealCartItemsLimitExceed().getAr();
            String ruleforLtoCartItemLimitExceed = ltp_cart_limit_exceeded.replace("${ltoCartLimit}", String.format("%d", contrySpecificValidation.getLtoDealCartItemsLimitExceed().getLtoCartLimit()));
            DialogUtils.showMessageDialog(getContext(), ruleforLtoCartItemLimitExceed);
            return false;
        } else
            return true;
    }

    @Override
    public void onGoGreenChanged(GoGreenOptions goGreenOptions) {
        cartViewModel.setGoGreenOption(goGreenOptions, "cart");
    }

    /**
     * True when any item is unavailable or has a product whose from-local-db flag is 0; a null
     * list gives false.
     */
    public boolean hasLocalOnlyItems() {
        if (cartItems == null)
            return false;
        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getCartItem().isUnavailable()) {
                return true;
            } else {
                if (cartItems.get(i) != null && cartItems.get(i).getProduct() != null) {
                    if (cartItems.get(i).getProduct().getIsFromLocalDb() == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The host activity must implement CartListener, because almost every flow reports through
     * listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CartListener) {
            listener = (CartListener) context;
        } else {
            throw new IllegalStateException("Host must imp");
        }
    }

    /**
     * The adapter is built once per fragment instance and outlives view recreation, which is why
     * onDestroyView unregisters its observer.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppLogger.debug("CalledOnParent", "OnCreate");
        cartAdapter = new CartItemsAdapter(new CartItemMapper(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug("Called", "OnCreateView");

        // Allows one view-cart analytics event for this view.
        cartRefreshState = 1;

        View view = inflater.inflate(R.layout.fragment_cart, container, false);

        ButterKnife.bind(this, view);
        // sourceMode is read before setupViewModels, which depends on it.
        if (getArguments() != null && getArguments().containsKey("data")) {
            sourceMode = getArguments().getInt("data");
        }
        setupViewModels();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing addOnsObserverOwner lets the next view register the add-ons observer again.
        super.onDestroyView();
        if (snackbar != null && snackbar.isShown())
            snackbar.dismiss();
        if (adapterObserver != null) {
            cartAdapter.unregisterAdapterDataObserver(adapterObserver);
            adapterObserver = null;
        }
        addOnsObserverOwner = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // All dialogs are closed on pause, and oopsDialog is cleared so a later result can show
        // the review dialog again.
        DialogUtils.dismissAllDialogs();
        oopsDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        cartViewModel.captureCurrentScreen(getActivity(), CartFragment.class.getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Back also hides the keyboard. Explore-menu resets the delivery state before going to the
     * menu. Both checkout targets share one path: limited-offer limits, then network, then a
     * running validation, then a pending order, then the minimum amount and coupon checks.
     */
    @OnClick({R.id.iv_back, R.id.tv_edit, R.id.cl_view_cart, R.id.tv_explore_menu, R.id.tv_add_to_cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                listener.onBackClicked();
                ActivityUtils.hideKeyboard(getActivity());
                break;
            case R.id.tv_edit:
                listener.onEditCart();
                break;
            case R.id.tv_explore_menu:
                cartViewModel.resetDeliveryState();
                onMenuRequested(0);
                break;
            case R.id.cl_view_cart:
            case R.id.tv_add_to_cart:
                // Any exception from the limit check is ignored, and checkout continues as if the
                // limits passed.
                try {
                    if (!validateLtoLimits())
                        return;
                } catch (Exception ignored) {
                }
                if (NetworkUtils.isNetworkAvailable()) {
                    isCartOnly = false;
                    // A validation is already running; only the progress dialog is shown, and its
                    // result will update the bar.
                    if (isLoading) {
                        showProgressDialog();
                        break;
                    }

                    // The last result is out of date, so the cart is validated again instead of
                    // checking out.
                    if (isOrderPending) {
                        showProgressDialog();
                        fetchCartFromServer();
                        break;
                    }
                    if (amounts != null) {
                        cartViewModel.updateVatAmounts(amounts, cartValidation);
                        if (cartViewModel.isAboveDeliveryMinimum(getSubtotalMinusDiscount(amounts))) {
                            // A coupon the server did not apply asks the user first. Otherwise
                            // checkout opens with source mode 1 passed as 3, and the mode then
                            // returns to 0.
                            if (!StringUtils.isEmpty(couponCode) && cartValidation.getCouponApplied() == 0) {
                                showCouponPrompt();
                            } else {
                                listener.openCheckout(amounts, cartValidation.getVat(), sourceMode == 1 ? 3 : sourceMode, cartValidation.getHash(), cartValidation.isFirestoreEnable());
                                sourceMode = 0;
                            }
                        } else {
                            // Below the minimum, the threshold is recorded and the dialog shows
                            // the minimum for the current order type code.
                            cartViewModel.setCartThreshold(getSubtotalMinusDiscount(amounts));
                            showMinAmountDialog(cartViewModel.getMinimumOrderTypeCode());
                        }
                        // Instructions that are still open are finished on checkout.
                        if (instructionsState == 1)
                            onLastInstructionDone();
                    }
                } else
                    showShortToast(getString(R.string.txt_no_internet));
                break;
        }
    }

    /**
     * The saved text follows the VAT flag, and mode 1 starts in the retry state until validation
     * succeeds.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.debug("CalledOnParent", "OnViewCreated");

        if (AppPreferences.getInstance().getIsVatEnabled() == 1) {
            tvSaved.setVisibility(VISIBLE);
        } else {
            tvSaved.setVisibility(GONE);
        }
        tvAddToCart.setText(getString(R.string.place_order));

        setupRecyclerView();

        observeAdapterChanges();

        if (sourceMode == 1)
            showRetryState();

    }

    @Override
    public void onBackToMenuRequested() {
        if (getActivity() != null && listener != null)
            listener.onBackToMenu();
    }

    @Override
    public void onItemDeleted(int i) {
        // A negative index is ignored; a quantity of 0 is sent for the item at that position.
        if (i >= 0) {
            CartItem2 item = cartItems.get(i);
            cartViewModel.updateCartItem(0, item.getCartItem().getProduct(), null, item.getCartItem());
        }
    }

    @Override
    public void onCouponInfoRequested(int scrollToPosition) {
        // Coupon details open only when the deal has both terms and a coupon code; otherwise a
        // message is shown.
        if (deal != null && !StringUtils.isEmpty(deal.getTemsAndConds()) && !StringUtils.isEmpty(deal.getCouponCode()))
            listener.onCouponSelected(deal);
        else
            showLongToast(getString(R.string.no_coupon_code_exist));
    }


    @Override
    public void onEmptyChanged(int scrollToPosition) {

    }

    @Override
    public void onAddToCartClick(int rowPosition, ProductDbDto productDto, AddToCartView.LimitListener itemValues) {
        addressViewModel.checkLtoLimits(rowPosition, productDto, itemValues);
    }

    @Override
    public void onCouponToggled(boolean isChecked) {
        cartViewModel.setPromoVisible(isChecked);
    }

    /**
     * Passes the subtotal after discount, or 0 before any amounts exist, and whether the coupon is
     * applied, 0 before any validation.
     */
    @Override
    public void onApplyCouponClicked(int scrollPosition) {
        cartViewModel.resetCart();
        cartViewModel.fireScreenEvent("Apply Coupon");
        listener.onCouponApplied(false, amounts != null ? getSubtotalMinusDiscount(amounts) : 0.0f, cartValidation != null ? cartValidation.getCouponApplied() : 0);
    }

    /**
     * A null choice drops the whole coupon; otherwise the choice is stored. Either way, a refresh
     * is queued.
     */
    public void applyFreeItems(FreeItems freeItems) {
        if (freeItems == null) {
            applyCoupon("");
        } else
            setFreeItems(freeItems);
        requestCartRefresh();
    }

    /**
     * The host activity implements these callbacks for navigation, progress, coupon and checkout;
     * onAttach requires it.
     */
    public interface CartListener extends LocationBaseListener {
        void onProgressToggled(boolean hasMissMatch);

        void onOrderSaved();

        void onBackToMenu();

        void onEditCart();

        void onCartChecked(boolean isChecked, String offerType);

        void onAddressRequested();

        void onProductCustomized(DetailProductCustomizationCart detailProductCustomizationCart);

        void onCouponApplied(boolean showErrorMsg, float amount, int couponApplied);

        void onCouponSelected(Deal deal);

        void openCheckout(List<Amount> amounts, Amount vat, int source, String code, boolean fireStoreEnabled);
    }
}
