/*
 * Fills the shared checkout screen of CheckOutFragment with this layout's bill breakdown, cart
 * summary, address card, phone number and payment controls. Static factories pack launch options
 * into the arguments bundle, and the render callbacks draw data passed in from the base class and
 * its view model. renderAddress turns the saved order type into the inherited strings storeId,
 * selectedOrderType and orderSubType, plus locationId. onViewClicked later sends locationId and
 * orderSubType to fetchPaymentOptions. For store pickup, buildFoodInstructions composes
 * addressNote and sets isPickupTimeValid, and that flag blocks the payment taps for PICKUP orders
 * while it is false.
 */
package com.sydevan.me.hardees.ui.home.menu.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.sydevan.me.App;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.CheckoutViewsModel;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.Instructions;
import com.sydevan.me.data.model.MethodsData;
import com.sydevan.me.data.model.SavedAddress;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.savedcards.SavedCard;
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment;
import com.sydevan.me.util.AppConstants;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.core.common.shared.util.helpers.PaymentDialogs;
import app.core.shared.common.support.util.AmountFormatter;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppLogger;
import app.core.common.shared.util.helpers.DateFormatUtils;
import app.core.shared.common.support.util.GooglePayHelper;
import app.base.core.shared.common.classes.CountryConfig;
import app.base.core.shared.common.classes.AddressFormatter;
import app.base.core.shared.common.classes.ResourceProvider;
import app.core.common.shared.util.helpers.CartSummaryAdapter;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.NetworkUtils;
import app.base.core.shared.common.classes.MenuItemFilter;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartItem2;

/**
 * Overrides the base fragment's render and click hooks. Most of the views and state it writes,
 * such as tvAddress, storeId, availableMethods and checkoutViewModel, are inherited rather than
 * declared here.
 */
public class HardeesCheckOutFragment extends CheckOutFragment {

    /**
     * ButterKnife binds these fields from the layout ids, so they stay null until binding has run
     * for the fragment's view.
     */
    @BindView(R.id.tv_landmark)
    public AppCompatTextView tvLandmark;
    @BindView(R.id.tv_phone_number_value)
    public AppCompatTextView tvPhoneNumberValue;
    @BindView(R.id.tv_pickup_address)
    public AppCompatTextView tvPickupAddress;
    @BindView(R.id.tv_pickup_store_status)
    public AppCompatTextView tvPickupStoreStatus;
    /**
     * Shown for store-based order types (pickup, carhop, dine-in, drive-thru) and hidden for
     * delivery, always in the opposite state to clAddressDetail.
     */
    @BindView(R.id.cl_pickup_address_details)
    public ConstraintLayout clPickupAddressDetails;
    @BindView(R.id.tv_pickup_store_name)
    public AppCompatTextView tvPickupStoreName;
    /**
     * Shows the header row and the cart rows that setCartSummaryAdapter supplies from
     * renderCartItems.
     */
    @BindView(R.id.listViewItem)
    public ListView listViewItem;
    @BindView(R.id.tv_order_summary)
    public AppCompatTextView tvOrderSummary;
    /**
     * Starts true and is changed only in buildFoodInstructions, from the stored pickup-time
     * message. An empty message leaves the previous value in place.
     */
    public boolean isPickupTimeValid = true;

    /**
     * Sets no arguments bundle, so getArguments() is null and buildFoodInstructions skips the
     * food-instructions step.
     */
    public static HardeesCheckOutFragment newInstance() {
        return new HardeesCheckOutFragment();
    }

    /**
     * Reorder entry point. The K_FOOD_INSTRUCTIONS key is stored even when foodInstructions is
     * null, so containsKey in buildFoodInstructions is still true and that branch runs.
     */
    public static HardeesCheckOutFragment newInstance(int value, float price, String foodInstructions) {

        HardeesCheckOutFragment checkOutFragment = new HardeesCheckOutFragment();
        Bundle args = new Bundle();
        args.putInt(AppConstants.K_VALUE, value);
        args.putFloat(AppConstants.K_REORDER_PRICE, price);
        args.putString(AppConstants.K_FOOD_INSTRUCTIONS, foodInstructions);
        checkOutFragment.setArguments(args);
        return checkOutFragment;
    }

    /**
     * Carries the cart-validation and Firestore flags but no food-instructions key.
     */
    public static HardeesCheckOutFragment newInstance(int value, boolean isValidCart, boolean isFirestoreOn) {

        HardeesCheckOutFragment checkOutFragment = new HardeesCheckOutFragment();
        Bundle args = new Bundle();
        args.putInt(AppConstants.K_VALUE, value);
        args.putBoolean(AppConstants.K_VALIDATE_CART, isValidCart);
        args.putBoolean(AppConstants.Firestore_Value, isFirestoreOn);
        checkOutFragment.setArguments(args);
        return checkOutFragment;
    }

    /**
     * Rebuilds the bill rows from the model's amount distributions, one inflated row per usable
     * Amount, in list order. TOTAL rows also update the summary total and paid fields. A missing
     * model or distribution list leaves the existing rows untouched.
     */
    @Override
    public void renderAmountDetails(CheckoutViewsModel checkoutViewsModel) {
        if (checkoutViewsModel == null || checkoutViewsModel.getAmountDistributions() == null) return;
        // Clearing first keeps repeated renders from stacking duplicate rows. The clear runs
        // before the app-config check, so if the config or its amount map is missing the container
        // ends up empty.
        if (llAmountDetailItems.getChildCount() > 0) {
            llAmountDetailItems.removeAllViews();
        }
        if (ErrorLogger.getAppConfig() != null && ErrorLogger.getAppConfig().getCartAmountHashmap() != null) {
            HashMap<String, String> amountHashmap = ErrorLogger.getAppConfig().getCartAmountHashmap();
            for (Amount amount : checkoutViewsModel.getAmountDistributions()) {
                // The type picks both the layout and the translated label, so entries with no type
                // can't be drawn and are skipped.
                if (amount == null || StringUtils.isEmpty(amount.getType())) {
                    continue;
                }
                View view;
                ConstraintLayout rlStrikePrice = null;
                TextView tvStrikeAmount = null;
                // TOTAL gets the total layout, which has no strike-price views, so rlStrikePrice
                // and tvStrikeAmount stay null for it. Every other type uses the plain billing
                // layout.
                if (amount.getType().equalsIgnoreCase("TOTAL")) {
                    view = LayoutInflater.from(llAmountDetailItems.getContext()).inflate(R.layout.layout_single_item_cart_billing_total, llAmountDetailItems, false);
                    TextView tvVatInfo = view.findViewById(R.id.tv_vat_info);

                    // The VAT line appears only when the model carries a VAT amount and the
                    // preference flag is exactly 1. It shows the translated VAT type, the currency
                    // and the formatted VAT amount.
                    if (checkoutViewsModel.getVat() != null && AppPreferences.getInstance().getIsVatEnabled() == 1) {
                        tvVatInfo.setVisibility(View.VISIBLE);
                        tvVatInfo.setText(ErrorLogger.formatPrice(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.vat_format),
                                translateAmountType(amountHashmap, checkoutViewsModel.getVat().getType()),
                                AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(checkoutViewsModel.getVat().getAmount())));
                    } else tvVatInfo.setVisibility(View.GONE);

                    // The third format argument is a sign prefix, empty for the total. Subtracted
                    // rows below pass "- " in its place.
                    tvTotalAmount.setText(ErrorLogger.formatPrice(Locale.ENGLISH, ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.format_product_price), "", AppComponent.getInstance().getCartManager().getCurrency(), AmountFormatter.format(amount.getAmount())));
                    tvPaidAmount.setText(ErrorLogger.formatPrice(Locale.ENGLISH, ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.format_product_price), "", AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(amount.getAmount())));
                } else {
                    view = LayoutInflater.from(llAmountDetailItems.getContext()).inflate(R.layout.layout_single_item_cart_billing, llAmountDetailItems, false);
                    rlStrikePrice = view.findViewById(R.id.rl_strike_price);
                    tvStrikeAmount = view.findViewById(R.id.tv_strike_amount);
                }

                // Both row layouts must contain tv_item_info and tv_item_amount, since these
                // lookups run for every type.
                final TextView tvItemName = view.findViewById(R.id.tv_item_info);
                TextView tvItemPrice = view.findViewById(R.id.tv_item_amount);
                // For shipping, the struck-out price shows only when the charged amount is lower.
                // For example, amount 10 with strike-out 15 shows "15.." plus the currency. Equal
                // or higher amounts hide the view with INVISIBLE, which keeps its space in the
                // row.
                if (amount.getType().equalsIgnoreCase("SHIPPING")) {
                    if (rlStrikePrice != null && tvStrikeAmount != null) {
                        if (amount.getAmount() < amount.getStrikeOutAmount()) {
                            rlStrikePrice.setVisibility(View.VISIBLE);
                            tvStrikeAmount.setText(String.format("%s %s", StringUtils.formatAmount(amount.getStrikeOutAmount()), AppComponent.getInstance().getCartManager().getCurrency()));
                        } else {
                            rlStrikePrice.setVisibility(View.INVISIBLE);
                        }
                    } else if (rlStrikePrice != null)
                        rlStrikePrice.setVisibility(View.INVISIBLE);

                    // The info icon exists only when dynamic delivery text is enabled. A tap shows
                    // the breakup dialog if this amount has breakup entries and the breakup text
                    // preference is set, otherwise the placeholder dialog if that text is set.
                    AppCompatImageView imgTaxInfo = view.findViewById(R.id.ic_tax_info);
                    if (AppPreferences.getInstance().isDynamicDeliveryTextEnabled()) {
                        imgTaxInfo.setVisibility(View.VISIBLE);
                        imgTaxInfo.setOnClickListener(v -> {
                            if (amount.getDeliveryBreakup() != null && amount.getDeliveryBreakup().size() > 0
                                    && !StringUtils.isEmpty(AppPreferences.getInstance().getDeliveryFeeBreakup()))
                                DialogUtils.showDeliveryBreakupDialog(tvItemName, AppPreferences.getInstance().getDeliveryFeeBreakup(), amount.getDeliveryBreakup(), AppPreferences.getInstance().isDefaultCountry());
                            else if (!StringUtils.isEmpty(AppPreferences.getInstance().getDeliveryFeeBreakupPlaceholder()))
                                DialogUtils.showDeliveryInfoDialog(tvItemName, AppPreferences.getInstance().getDeliveryFeeBreakupPlaceholder());
                            // The click event is recorded on every tap, even when neither dialog
                            // was shown.
                            checkoutViewModel.callDynamicDeliveryClickEvent(amount, "Checkout");
                        });
                    } else imgTaxInfo.setVisibility(View.GONE);
                }
                tvItemName.setText(translateAmountType(amountHashmap, amount.getType()));
                tvItemPrice.setText(ErrorLogger.formatPrice(Locale.ENGLISH, tvItemPrice.getContext().getString(R.string.format_product_price), "", AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(amount.getAmount())));
                // Subtracted rows replace the price text set just above with a "- " prefix and the
                // coupon colour. A discount of 5 is shown as "- " followed by the formatted 5.
                if (amount.getAction().equalsIgnoreCase("subtract")) {
                    tvItemPrice.setText(ErrorLogger.formatPrice(Locale.ENGLISH, ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.format_product_price), "- ", AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(amount.getAmount())));
                    tvItemPrice.setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.cart_coupon_apply));
                }
                // The row is added only after its label, price and optional views are fully set.
                llAmountDetailItems.addView(view);
            }
        }
    }

    /**
     * Stores the list and, on the first non-empty render, sets up the instruction input. It then
     * builds a tab-aligned text summary and a row list from the same items, adds at most one
     * free-item line, and shows the total quantity.
     */
    @Override
    public void renderCartItems(List<CartItem2> cartItems) {
        if (cartItems == null) return;
        this.cartItems = cartItems;
        // Instruction input is set up only once, on the first non-empty render. The instructions
        // are loaded with the first item's cart id, as the cart screen does.
        if (!cartItems.isEmpty() && cartItems.size() > 0 && isFirstLoad && checkoutViewModel.showDeliveryInstructions()) {
            configureInstructionInput();
            setupInstructionListeners();
            isFirstLoad = false;
            checkoutViewModel.getAllInstructions(true, cartItems.get(0).getCartItem().getId());
        }
        // Sums quantities, not lines. Two of one product plus one of another gives 3 and the
        // plural item string.
        int totalItems = 0;
        StringBuilder sb = new StringBuilder();
        ArrayList<CartSummaryAdapter.Row> cartSummaryRows = new ArrayList<>();
        for (CartItem2 item : cartItems) {
            totalItems = totalItems + item.getCartItem().getQuantity();
            // The qty/name header is written once, before the first entry. Each later entry is
            // preceded by a blank line instead.
            if (sb.length() == 0) {
                sb.append("\n");
                sb.append(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.qty));
                sb.append("\t\t\t  ");
                sb.append(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.order_name));
                sb.append("\n\n");
            } else sb.append("\n\n");
            sb.append(item.getCartItem().getQuantity());
            sb.append("\t\t\t\t\t");
            // Lines with quantity 1 get two extra spaces before the name. Other quantities are
            // followed by the name directly.
            sb.append((item.getCartItem().getQuantity() == 1) ? ("  " + item.getProduct().getName()) : item.getProduct().getName());
            // The header row is inserted only while the list is empty, so the adapter's first row
            // is always the header.
            if(cartSummaryRows.size() == 0){
                cartSummaryRows.add(new CartSummaryAdapter.Row(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.qty),
                        ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.order_name)));
            }
            cartSummaryRows.add(new CartSummaryAdapter.Row(String.valueOf(item.getCartItem().getQuantity()), item.getProduct().getName()));
        }
        // Only the first free item in the list is written out. The count instead adds the cart
        // manager's free-item total, so totalItems can differ from the listed quantities.
        final FreeItems freeItems = AppComponent.getInstance().getCartManager().getFreeItems();
        if (freeItems != null && freeItems.getEnFreeItemDbDtoList() != null && freeItems.getEnFreeItemDbDtoList().size() > 0) {
            // Repeats the header logic for the case where the cart list was empty and the free
            // item is the first line.
            if (sb.length() == 0) {
                sb.append("\n");
                sb.append(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.qty));
                sb.append("\t\t\t  ");
                sb.append(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.order_name));
                sb.append("\n\n");
            } else sb.append("\n\n");
            sb.append(freeItems.getEnFreeItemDbDtoList().get(0).getQty());
            sb.append("\t\t\t\t\t");
            sb.append(freeItems.getEnFreeItemDbDtoList().get(0).getName());
            totalItems = totalItems + AppComponent.getInstance().getCartManager().getFreeItemCount();
            // As above, the header row is added only if no cart row created it.
            if(cartSummaryRows.size() == 0){
                cartSummaryRows.add(new CartSummaryAdapter.Row(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.qty),
                        ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.order_name)));
            }
            cartSummaryRows.add(new CartSummaryAdapter.Row(String.valueOf(freeItems.getEnFreeItemDbDtoList().get(0).getQty()), freeItems.getEnFreeItemDbDtoList().get(0).getName()));
        }

        // Exactly 1 takes the singular string. Zero and larger counts use the plural string.
        if (totalItems == 1) {
            tvTotalItems.setText(String.format(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string._item), String.valueOf(totalItems)));
        } else
            tvTotalItems.setText(String.format(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string._items), String.valueOf(totalItems)));
        tvDetail.setText(sb.toString());
        tvOrderSummary.setText(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.order_summary));

        // tvDetail keeps the text summary but draws it in a transparent colour. The visible
        // summary comes from the ListView rows set on the next line.
        tvDetail.setTextColor(getResources().getColor(R.color.transparent));
        setCartSummaryAdapter(cartSummaryRows);
    }

    /**
     * Joins the saved instruction texts, each followed by a comma. For example "No onions" and
     * "Extra sauce" give "No onions,Extra sauce,", and an empty list gives "". The list is copied
     * into a new ArrayList before the loop.
     */
    public final String buildInstructionsText() {
        List<Instructions> instructionsList = new ArrayList<>(AppPreferences.getInstance().getCurrentInstructions());
        StringBuilder instruction = new StringBuilder();
        for (Instructions instructionModel : instructionsList) {
            instruction.append(instructionModel.getInstructionText());
            instruction.append(",");
        }
        return instruction.toString();
    }

    /**
     * Runs only while the fragment has an activity and a view. deliveryType 2 is delivery, 1 is
     * pickup or carhop, 4 is dine-in and 5 is drive-thru. Each branch sets the order-type strings,
     * swaps the two address containers, calls selectAdvanceOrderType and then fetchStoreLocation.
     * Any other type only checks rbNow and hides tvPickupAddress.
     */
    @Override
    public void renderAddress(SavedAddress savedAddress) {
        if (getActivity() != null && getView() != null && (savedAddress != null)) {
            // Every rendered address resets the timing choice to the "now" option.
            rbNow.setChecked(true);
            // Delivery needs an address object. Type 2 without one falls through to the later type
            // checks.
            if ((savedAddress.getDeliveryType() == 2) && (savedAddress.getAddress() != null)) {
                applyAddress(savedAddress.getAddress(), "DELIVERY");
                clAddressDetail.setVisibility(View.VISIBLE);
                clPickupAddressDetails.setVisibility(View.GONE);
                storeId = "DELIVERY";
                tvAddressType.setVisibility(View.VISIBLE);
                tvAddressLabel.setVisibility(View.INVISIBLE);
                tvAddressTag.setText(getString(R.string.we_deliver_your_order_here));
                tvAddressType.setText(getAddressLabel(savedAddress.getAddress().getTag()));
                if (savedAddress != null && savedAddress.getAddress() != null && savedAddress.getAddress().getFullAddress() != null && savedAddress.getAddress().getFullAddress().length() > 0) {
                    tvAddress.setText(savedAddress.getAddress().getFullAddress().trim());
                }
                selectedOrderType = "DELIVERY";
                orderSubType = "DELIVERY";
                // An address with no building name is shown in the full format, otherwise in the
                // short format.
                if (savedAddress.getAddress() != null&& StringUtils.isEmpty(savedAddress.getAddress().getBuildingName())) {
                    tvStoreName.setText(AddressFormatter.formatFull(savedAddress.getAddress()));
                } else if(savedAddress.getAddress() != null){
                    tvStoreName.setText(AddressFormatter.formatShort(savedAddress.getAddress()));
                }
                clDeliveryInstructions.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(savedAddress.getAddress().getLandmark())) {
                    tvLandmark.setVisibility(View.VISIBLE);
                    // The landmark is shown on its own line after the localized "nearest landmark"
                    // label.
                    tvLandmark.setText(String.format(Locale.getDefault(), "%s: %s", getString(R.string.nearest_landmark), "\n" + savedAddress.getAddress().getLandmark()));
                } else {
                    tvLandmark.setVisibility(View.GONE);
                }
                cbContactlessDelivery.setText(getString(R.string.txt_100_contactless_delivery));
                tvNow.setText(getString(R.string.deliver_now));
                ivAddressType.setImageResource(R.drawable.ic_delivery_checkout);
                selectAdvanceOrderType("DELIVERY");
                // Delivery has no chosen store, so 0 is passed for both the store id and the area
                // id.
                fetchStoreLocation(savedAddress.getAddress().getLatitude(), savedAddress.getAddress().getLongitude(), "DELIVERY", 0, 0);
            } else if ((savedAddress.getDeliveryType() == 1) && (savedAddress.getStore() != null)) {
                selectedOrderType = "PICKUP";
                clPickupAddressDetails.setVisibility(View.VISIBLE);
                clAddressDetail.setVisibility(View.GONE);
                locationId = savedAddress.getStore().getId();
                tvStoreName.setVisibility(View.VISIBLE);
                tvAddressType.setVisibility(View.GONE);
                tvAddressLabel.setVisibility(View.VISIBLE);
                tvAddressTag.setAllCaps(false);
                tvAddressTag.setAllCaps(false);
                // The carhop branch shows the store's delivery instructions box and saves the
                // address through the preferences. selectedOrderType becomes CARHOP, so the
                // PICKUP-only time check in onViewClicked does not apply.
                if (savedAddress.getStore().getAddressSubType() != null && savedAddress.getStore().getAddressSubType().equalsIgnoreCase("CARHOP")) {
                    tvSubtypeLabel.setText(getString(R.string.serving_order_to_vehicle));
                    ivSubtypeImage.setImageResource(R.drawable.ic_checkout_carhop);
                    tvDeliveryInstruction.setText(savedAddress.getStore().getDeliveryInstructions());
                    clDeliveryInstructions.setVisibility(View.VISIBLE);
                    tvAddressTag.setText(getString(R.string.carhop_details));

                    tvNow.setText(getString(R.string.carhop_now));
                    storeId = "CARHOP";
                    selectedOrderType = "CARHOP";
                    ivAddressType.setImageResource(R.drawable.ic_carhop_checkout);
                    AppComponent.getInstance().getPreferences().saveAddressIfPresent(savedAddress);
                    orderSubType = "CARHOP";
                } else {
                    clDeliveryInstructions.setVisibility(View.GONE);
                    tvAddressTag.setText(getString(R.string.pickup_store_details));
                    tvNow.setText(getString(R.string.self_pickup_now));
                    storeId = "PICKUP";
                    ivAddressType.setImageResource(R.drawable.ic_self_pick_checkout);
                    buildFoodInstructions();
                    orderSubType = "STORE";
                }

                // Both the pickup and carhop subtypes keep the store's delivery instructions in
                // the inherited field.
                deliveryInstructions = savedAddress.getStore().getDeliveryInstructions();
                tvStoreName.setText(savedAddress.getStore().getLocalizedName());
                tvAddressLabel.setText(getString(R.string.store_address));
                tvAddress.setText(savedAddress.getStore().getLocalizedAddress());
                cbContactlessDelivery.setText(getString(R.string.txt_100_contactless_delivery));
                selectedStore = savedAddress.getStore();
                // The same subtype test picks CARHOP or STORE for both the advance-order options
                // and the store-location lookup. These calls also receive the store's own store
                // and area ids.
                selectAdvanceOrderType("CARHOP".equalsIgnoreCase(savedAddress.getStore().getAddressSubType()) ? "CARHOP" : "STORE");
                fetchStoreLocation(savedAddress.getStore().getLocation().getLatitude(), savedAddress.getStore().getLocation().getLongitude(), "CARHOP".equalsIgnoreCase(savedAddress.getStore().getAddressSubType()) ? "CARHOP" : "STORE", savedAddress.getStore().getStoreId(), savedAddress.getStore().getAreaId());

                tvPickupStoreName.setText(savedAddress.getStore().getLocalizedName());
                tvPickupAddress.setText(savedAddress.getStore().getLocalizedAddress());
                // The store's start and end times are converted from the yyyy-MM-dd'T'HH:mm:ss'Z'
                // pattern to 12-hour hh:mm a and placed into the opening-hours string.
                tvPickupStoreStatus.setText(String.format(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.pickup_store_time),
                        DateFormatUtils.format(savedAddress.getStore().getStartTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a"),
                        DateFormatUtils.format(savedAddress.getStore().getEndTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a")));
                // Refreshes the phone field of the pickup card, which only the store-based
                // branches show.
                updatePhoneNumber();
                tvEdit.setText(getString(R.string.change));
                // areaId receives the store name shown on screen, while the store's numeric area
                // id goes only to fetchStoreLocation above.
                areaId = tvPickupStoreName.getText().toString();
            } else if (savedAddress.getDeliveryType() == 4 && (savedAddress.getStore() != null)) {
                selectedOrderType = "DINEIN";
                orderSubType = "DINEIN";
                storeId = "DINEIN";
                clPickupAddressDetails.setVisibility(View.VISIBLE);
                clAddressDetail.setVisibility(View.GONE);
                locationId = savedAddress.getStore().getId();
                tvStoreName.setVisibility(View.VISIBLE);
                tvAddressType.setVisibility(View.GONE);
                tvAddressLabel.setVisibility(View.VISIBLE);
                tvSubtypeLabel.setText(getString(R.string.serving_order_to));
                ivSubtypeImage.setImageResource(R.drawable.ic_checkout_dine);
                // If the store has no instructions, the localized table-number prompt is shown
                // instead.
                tvDeliveryInstruction.setText((StringUtils.isEmpty(savedAddress.getStore().getDeliveryInstructions()))
                        ? getString(R.string.your_table_number)
                        : savedAddress.getStore().getDeliveryInstructions());
                clDeliveryInstructions.setVisibility(View.VISIBLE);
                tvAddressTag.setText(getString(R.string.dine_in_details));

                deliveryInstructions = savedAddress.getStore().getDeliveryInstructions();
                tvAddressLabel.setText(getString(R.string.store_address));
                tvStoreName.setText(savedAddress.getStore().getLocalizedName());
                tvAddress.setText(savedAddress.getStore().getLocalizedAddress());
                // Dine-in is the only branch that uses the dine-in contactless text. The others
                // use the delivery wording.
                cbContactlessDelivery.setText(getString(R.string.txt_100_contactless_dinein));
                tvNow.setText(getString(R.string.dine_now));
                ivAddressType.setImageResource(R.drawable.ic_dine_in_checkout);

                selectedStore = savedAddress.getStore();
                selectAdvanceOrderType("DINEIN");
                fetchStoreLocation(savedAddress.getStore().getLocation().getLatitude(), savedAddress.getStore().getLocation().getLongitude(), "DINEIN", savedAddress.getStore().getStoreId(), savedAddress.getStore().getAreaId());

                tvPickupStoreName.setText(savedAddress.getStore().getLocalizedName());
                tvPickupAddress.setText(savedAddress.getStore().getLocalizedAddress());
                tvPickupStoreStatus.setText(String.format(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.pickup_store_time),
                        DateFormatUtils.format(savedAddress.getStore().getStartTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a"),
                        DateFormatUtils.format(savedAddress.getStore().getEndTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a")));
                updatePhoneNumber();
                tvEdit.setText(getString(R.string.change));
                areaId = tvPickupStoreName.getText().toString();

            } else if (savedAddress.getDeliveryType() == 5) {
                clPickupAddressDetails.setVisibility(View.VISIBLE);
                clAddressDetail.setVisibility(View.GONE);
                orderSubType = "DRIVETHRU";
                selectedOrderType = "DRIVETHRU";
                storeId = "DRIVETHRU";
                locationId = savedAddress.getStore().getId();
                tvStoreName.setVisibility(View.VISIBLE);
                tvAddressType.setVisibility(View.GONE);
                tvAddressLabel.setVisibility(View.VISIBLE);
                clDeliveryInstructions.setVisibility(View.GONE);
                tvAddressTag.setText(getString(R.string.drive_thru_store_details));

                deliveryInstructions = savedAddress.getStore().getDeliveryInstructions();
                tvStoreName.setText(savedAddress.getStore().getLocalizedName());
                // Drive-thru uses its own address label in place of the store-address label used
                // by pickup and dine-in.
                tvAddressLabel.setText(getString(R.string.your_pickup_drivethru_store));
                tvAddress.setText(savedAddress.getStore().getLocalizedAddress());
                cbContactlessDelivery.setText(getString(R.string.txt_100_contactless_delivery));
                tvNow.setText(getString(R.string.drive_thru_now));
                // Drive-thru reuses the carhop icon.
                ivAddressType.setImageResource(R.drawable.ic_carhop_checkout);

                selectedStore = savedAddress.getStore();
                selectAdvanceOrderType("DRIVETHRU");
                fetchStoreLocation(savedAddress.getStore().getLocation().getLatitude(), savedAddress.getStore().getLocation().getLongitude(), "DRIVETHRU", savedAddress.getStore().getStoreId(), savedAddress.getStore().getAreaId());

                tvPickupStoreName.setText(savedAddress.getStore().getLocalizedName());
                tvPickupAddress.setText(savedAddress.getStore().getLocalizedAddress());
                tvPickupStoreStatus.setText(String.format(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.pickup_store_time),
                        DateFormatUtils.format(savedAddress.getStore().getStartTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a"),
                        DateFormatUtils.format(savedAddress.getStore().getEndTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "hh:mm a")));
                updatePhoneNumber();
                tvEdit.setText(getString(R.string.change));
                areaId = tvPickupStoreName.getText().toString();

            }
            // Runs after whichever branch matched, so the pickup address line is always hidden
            // after a render.
            tvPickupAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter on each call, so the list always shows exactly the rows passed in.
     */
    public final void setCartSummaryAdapter(ArrayList<CartSummaryAdapter.Row> rows) {
        CartSummaryAdapter adapter = new CartSummaryAdapter(getContext(), rows);
        listViewItem.setAdapter(adapter);
    }

    /**
     * Builds addressNote from up to three parts joined by commas: the pickup-time message if its
     * time is valid, the food-instructions argument, and the saved instruction texts. addressNote
     * is reset to null first so repeated calls don't pile up text.
     */
    public final void buildFoodInstructions() {
        AppLogger.log("pickuptime", AppPreferences.getInstance().getPickUpTimeMsg());
        addressNote = null;

        if (!StringUtils.isEmpty(AppPreferences.getInstance().getPickUpTimeMsg())) {
            String time = AppPreferences.getInstance().getPickUpTimeMsg();
            // Removes the localized lead-in sentence from the stored message, leaving only the
            // time text for MenuItemFilter to check.
            time = time.replaceAll(getString(R.string.the_pickup_time_selected_by_customer_is), "").trim();
            AppLogger.log("time======", time);
            // A valid time keeps the whole stored message, lead-in included, as the start of the
            // note. An invalid time clears isPickupTimeValid and leaves the note null.
            if (MenuItemFilter.isValidTime(time)) {
                addressNote = AppPreferences.getInstance().getPickUpTimeMsg();
                isPickupTimeValid = true;
            } else
                isPickupTimeValid = false;
        }

        if (getArguments() != null && getArguments().containsKey(AppConstants.K_FOOD_INSTRUCTIONS)) {
            // With a note already present the result is the message, a comma, then the argument
            // text, such as "<message>,No pickles". Otherwise the argument text alone is used,
            // even if it is null.
            if (!StringUtils.isEmpty(addressNote)) addressNote = AppPreferences.getInstance().getPickUpTimeMsg() + "," + getArguments().getString(AppConstants.K_FOOD_INSTRUCTIONS);
            else addressNote = getArguments().getString(AppConstants.K_FOOD_INSTRUCTIONS);
        }

        // The saved instructions end with a comma, so a non-blank list leaves the final note
        // ending in ",". A blank string is skipped by the trim check.
        String instruct = buildInstructionsText();

        if (!TextUtils.isEmpty(instruct.trim())) {
            if (!StringUtils.isEmpty(addressNote)) addressNote = addressNote + "," + instruct;
            else addressNote = instruct;
        }

        AppLogger.log("foodInstrct", addressNote);
    }

    /**
     * In the default country a stored "+12-345" is shown as "12-345+". Any parts after the second
     * dash are dropped. If splitting fails, as with "+12-" which yields one part, the exception
     * path shows the raw stored number. Other countries always see the raw number.
     */
    public final void updatePhoneNumber() {
        if (AppPreferences.getInstance().isDefaultCountry())
            try {
                String phoneNumber = checkoutViewModel.dataSource.getDataManager().getPreferences().getUserPhone();
                // Shown as "code-number+" with the leading plus of the code moved to the end
                if (phoneNumber != null && phoneNumber.contains("-")) {
                    String[] phoneParts = phoneNumber.split("-");
                    String countryCode = phoneParts[0];
                    String mobile_number = phoneParts[1];
                    countryCode = countryCode.replace("+", "");
                    tvPhoneNumberValue.setText(countryCode + "-" + mobile_number + "+");
                } else tvPhoneNumberValue.setText(checkoutViewModel.dataSource.getDataManager().getPreferences().getUserPhone());
            } catch (Exception ignored) {
                tvPhoneNumberValue.setText(checkoutViewModel.dataSource.getDataManager().getPreferences().getUserPhone());
            }
        else tvPhoneNumberValue.setText(checkoutViewModel.dataSource.getDataManager().getPreferences().getUserPhone());
    }

    /**
     * Fills the name and phone fields from the user event without consuming it. The name is set
     * only when non-empty. Any exception is logged, which leaves the fields with their earlier
     * text.
     */
    @Override
    public void showUserInfo(Event<UserModel> event) {
        try {
            if (event.getData() == null || event.peekContent() == null) return;
            if (!StringUtils.isEmpty(event.peekContent().getName())) tvName.setText(event.peekContent().getName());
            if (!StringUtils.isEmpty(event.peekContent().getcCode())) {
                String code = event.peekContent().getcCode();
                // The language preference is compared with the country code text. Only on a match
                // is the code reordered and placed after the number.
                if (AppPreferences.getInstance().getLanguage().equalsIgnoreCase(CountryConfig.Provider.get().getCountryCode())) {
                    // Codes shorter than two characters can't be rotated and are printed in the
                    // usual code-then-number order.
                    if (code == null || code.length() < 2) {
                        tvNumber.setText(String.format(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.set_phone_with_code_plus_removed), code, event.peekContent().getNumber()));
                    } else {
                        // Moves the leading character of the code to its end
                        char firstChar = code.charAt(0);
                        String rotatedCode = code.substring(1) + firstChar;

                        // The argument order is swapped here: the number fills the first slot and
                        // the rotated code the second. For example, code "+12" with number 345
                        // gives "345" followed by "12+".
                        tvNumber.setText(String.format(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.set_phone_with_code_plus_removed), event.peekContent().getNumber(), rotatedCode));
                    }
                } else
                    tvNumber.setText(String.format(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.set_phone_with_code_plus_removed), code, event.peekContent().getNumber()));
            }
        } catch (Exception e) {
            AppLogger.log("error", e.toString());

        }
    }

    /**
     * Re-enables the payment buttons whenever methods are loaded. If the view model picks a
     * default method, it is shown directly only for an active method, a non-guest user (status 0)
     * who has completed a one-time payment. Otherwise the selection is reset. With no default
     * method, the button asks the user to pick one.
     */
    @Override
    public void updatePaymentButtons() {
        if (availableMethods == null) return;
        tvMakePayment.
                setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.white));
        tvMakePayment.setEnabled(true);
        clMakePayment.setEnabled(true);
        tvMakePaymentFast.setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.white));

        // In the delivery flow with no valid method, the loading dialog is closed here because no
        // method selection will follow.
        if (isDeliveryFlow && !checkoutViewModel.containsValidMethod(availableMethods)) {
            DialogUtils.dismissLoadingDialog();
        }
        MethodsData method = checkoutViewModel.getDefaultPaymentMethod(availableMethods, isDeliveryFlow);
        if (method != null) {
            if (method.getActive() == 1 && AppPreferences.getInstance().getGuestStatus() == 0 && AppPreferences.getInstance().isOneTimePaymentDone()) {
                // The first saved card is preselected only when cards exist and the payment option
                // allows showing saved cards. Otherwise null is passed.
                SavedCard card = (paymentOption.getUserCards() != null && paymentOption.getUserCards().size() > 0 && paymentOption.isShowSavedCards()) ? paymentOption.getUserCards().get(0) : null;
                showPaymentMethod(method, card, true);
            } else resetPaymentSelection();
        } else tvMakePayment.setText(getString(R.string.select_payment_mode));
    }

    /**
     * Opens the payment dialog at most once at a time. It needs payment options and a bound
     * rbFuture, since the future-time choice decides whether a filtered option set or
     * consumePaymentOption is passed. Lightning pay is offered only when enabled in the view model
     * and not blocked for this option.
     */
    @Override
    public void showPaymentMethodsDialog(boolean isItemAdded) {
        if (paymentOption == null) return;
        if (paymentMethodsDialog != null && paymentMethodsDialog.isShowing()) return;
        if (rbFuture == null) return;

        paymentMethodsDialog = PaymentDialogs.show(
                getActivity(), getDisplayMetrics().widthPixels,
                rbFuture.isChecked() ? buildFilteredPaymentOption() : consumePaymentOption(),
                isItemAdded, checkoutViewModel.getCardTypes(), checkoutViewModel.getCurrencyCode(),
                savedCard,
                checkoutViewModel.isLightningPayEnabled() && !paymentOption.isLightningBlocked(),
                new DialogUtils.PaymentCallback() {
                    @Override
                    public void onAddCard() {
                        host.openAddCard(checkoutViewModel.getCartId());
                    }

                    @Override
                    public void onTermsClick() {
                        host.openTerms(checkoutViewModel.getLightningTermsUrl());
                    }

                    @Override
                    public void onRequestOtp(String phoneNumber) {
                        showProgressDialog();
                        checkoutViewModel.trackOtpEvent("PhoneNumberVerification", "RequestOTP", phoneNumber, null);
                        // The pending action code is set to 7 and a progress dialog is shown
                        // before requestOtp is called.
                        pendingActionCode = 7;
                        checkoutViewModel.requestOtp();
                    }

                    @Override
                    public void onLightningCardSelected(int mode, String token, MethodsData method, boolean hasCard,
                                  SavedCard card) {
                        if (getActivity() == null || getActivity().isFinishing() || getView() == null)
                            return;

                        // Clearing the map first leaves only the chosen card token marked with 1.
                        cardSwitchStates.clear();
                        cardSwitchStates.put(token, 1);
                        showLightningPopup("SelectedCard", method, hasCard, card);
                    }

                    @Override
                    public void onPaymentMethodSelected(MethodsData method, boolean hasCard, SavedCard card) {
                        if (getActivity() == null || getActivity().isFinishing() || getView() == null)
                            return;
                        if (method == null) return;

                        savedCard = card;
                        showPaymentMethod(method, card, hasCard);

                        // Google Pay, matched by its stored method id, submits at once. A method
                        // whose name equals the localized card string goes through
                        // handleCardSelection. Every other method uses the throttled submit with
                        // no extra data.
                        if (method.getId() == AppPreferences.getInstance().getGooglePayMethodId()) {
                            submitOrder();
                        } else if (method.getName().equalsIgnoreCase(getString(R.string.payment_type_card))) {
                            // The card path is checked again for an attached fragment and a bound
                            // button, since handleCardSelection works on the screen.
                            if (getActivity() == null || getActivity().isFinishing() || !isAdded()
                                    || clMakePayment == null)
                                return;
                            handleCardSelection(card, method);
                        } else {
                            submitOrderThrottled(null);
                        }
                    }

                    @Override
                    public void onCardError(int deleteMode, String message) {
                        if (getActivity() == null || getActivity().isFinishing() || getView() == null)
                            return;
                        // On a card error the map is keyed by the message text, which is also sent
                        // with deleteMode to disableLightningPay under pending action code 8.
                        cardSwitchStates.clear();
                        cardSwitchStates.put(message, 1);
                        pendingActionCode = 8;
                        showProgressDialog();
                        checkoutViewModel.disableLightningPay(deleteMode, message);
                    }
                });
    }

    /**
     * Adds nothing beyond the base class's onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Routes taps from the checkout views. Several payment-related ids fall through to one shared
     * branch. isResumed controls whether a payment tap refetches options or opens the dialog with
     * the current ones.
     */
    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change:
                // Clearing isResumed makes the next payment tap refetch options, since the address
                // or cart may change on the screen that opens.
                host.openAddressSelection(true, null);
                isResumed = false;
                break;
            case R.id.tv_edit:
                cartViewModel.editCart(true);
                isResumed = false;
                break;
            // These ids have no code of their own and fall through to the shared payment branch
            // below.
            case R.id.iv_arrow:
            case R.id.tv_samsung:
            case R.id.iv_logo:
            case R.id.tv_save_card:
            case R.id.tv_make_payment:
            case R.id.tv_pay_using:

            case R.id.tv_cl_selected_payment_option:
                // The payment taps are refused only for PICKUP orders with an invalid pickup time.
                // Carhop, dine-in, drive-thru and delivery orders skip this check.
                if (!isPickupTimeValid && selectedOrderType.equalsIgnoreCase("PICKUP")) {
                    showPickupTimeError();
                    return;
                }
                // With methods already loaded, the first tap after isResumed was cleared refetches
                // options and sets isResumed. Later taps open the dialog. The click is logged only
                // for the make-payment button.
                if (availableMethods != null && !availableMethods.isEmpty()) {
                    if (!isResumed) {
                        checkoutViewModel.fetchPaymentOptions(locationId, orderSubType);
                        isResumed = true;
                    } else showPaymentMethodsDialog(false);

                    if (view.getId() == R.id.tv_make_payment)
                        checkoutViewModel.logPaymentClick(view.getId());
                } else {
                    // With no methods loaded, options are fetched behind a progress dialog and the
                    // make-payment button is made unclickable during the fetch.
                    showProgressDialog();
                    checkoutViewModel.fetchPaymentOptions(locationId, orderSubType);
                    tvMakePayment.setClickable(false);
                }
                break;
            case R.id.tv_future:
            case R.id.tv_select_time_label:
                // A tap when the future option is already checked refreshes the cart. Otherwise it
                // only checks the option, and only while the option is enabled.
                if (rbFuture.isEnabled()) {
                    if (rbFuture.isChecked()) {
                        requestCartRefresh();
                    } else
                        rbFuture.setChecked(true);
                }
                break;

            case R.id.iv_back:
                host.navigateBack();
                // Navigation back is requested before instruction editing is finished.
                finishInstructionEditing();
                break;

            case R.id.tv_total_amount:
            case R.id.tv_amount_paid:
                // Toggles the bill breakdown rows and switches the arrow on the total between
                // dropdown and dropup to match.
                if (llAmountDetailItems.getVisibility() == View.VISIBLE) {
                    llAmountDetailItems.setVisibility(View.GONE);
                    tvTotalAmount.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_country_dropdown, 0);
                } else {
                    llAmountDetailItems.setVisibility(View.VISIBLE);
                    tvTotalAmount.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_country_dropup, 0);
                }
                break;
            case R.id.cl_make_payment_fast:
                // The language is refreshed before any submit path runs.
                updateLanguage();
                // This path runs only when methods are loaded and no checkout requests are
                // waiting. The Google Pay method submits directly, a method named "Card" goes
                // through handleCardSelection with savedCard, and anything else is throttled.
                if (availableMethods != null && pendingCheckoutRequests.size() == 0) {
                    if (NetworkUtils.isConnected()) {
                        if (selectedMethodId == AppPreferences.getInstance().getGooglePayMethodId()) {
                            submitOrder();
                        } else if (selectedMethod != null && selectedMethod.getName().equalsIgnoreCase("Card")) {
                            handleCardSelection(savedCard, selectedMethod);
                        } else submitOrderThrottled(null);
                        // The make-payment button becomes unclickable after any online submit
                        // attempt. Offline taps only show the no-internet snackbar and break out.
                        tvMakePayment.setClickable(false);
                    } else
                        showSnackbarError(getString(R.string.txt_no_internet));
                    break;
                } else if (pendingCheckoutRequests.size() > 0) {
                    // When checkout requests are still queued, a checkout progress dialog is shown
                    // and the queue is submitted instead of starting a new payment.
                    showCheckoutProgressDialog();
                    submitCheckout();
                }
                // Reached only when the first branch did not break out. A missing or empty method
                // list triggers a fetch, which can follow the pending-request submission above.
                if (availableMethods == null || availableMethods.size() == 0) {
                    showProgressDialog();
                    checkoutViewModel.fetchPaymentOptions(locationId, orderSubType);
                }
                break;
        }
    }

    /**
     * The view model and its observers are set up first, since each later call here goes through
     * checkoutViewModel or screen setup that may rely on it. The Google Pay client is created from
     * the current activity before the order-type options are set up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViewModelAndObservers();
        googlePaymentsClient = GooglePayHelper.createPaymentsClient(getActivity());
        setupOrderTypeOptions();
        checkoutViewModel.loadGoGreenConfig();
        observeFirestore();
    }
}
