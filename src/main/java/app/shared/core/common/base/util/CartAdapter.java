/*
 * Builds the cart screen's RecyclerView as a flat list of rows, each pairing a view type with a
 * binder lambda. Each setter stores its piece of state and calls rebuild, which clears the rows,
 * adds them again in a fixed order and notifies a full data change. onCreateViewHolder only
 * inflates a layout per type, and onBindViewHolder hands the row's view to its binder. Cart-line,
 * free-item, coupon and instruction binders read the adapter's fields when they run, while add-on,
 * bill and go-green rows capture their object at rebuild. User actions leave through Callbacks.
 */
package app.shared.core.common.base.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.cartModel.CartValidationResModel;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.AddInstructionModel;
import com.sydevan.me.data.model.Amount;
import com.sydevan.me.data.model.ApplyCoupon;
import com.sydevan.me.data.model.CartBilling;
import com.sydevan.me.data.model.GoGreenConfig;
import com.sydevan.me.data.model.GoGreenOptions;
import com.sydevan.me.data.model.Instructions;
import com.sydevan.me.data.model.OptionalGoGreenConfig;
import com.sydevan.me.data.model.suggestion.AddOnsCartItem;
import com.sydevan.me.hardees.ui.home.menu.cart.viewholders.HardeesCommonCartViewHolder;
import com.sydevan.me.ui.custonviews.AddToCartView;
import com.sydevan.me.ui.home.menu.CustomOption;
import com.sydevan.me.ui.home.menu.cart.viewholders.OptionalGoGreenViewHolder;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItem2;
import app.base.core.shared.common.classes.CartItem3;
import app.base.core.shared.common.classes.CartSection;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.StringUtils;

/**
 * The cart's list: one row per cart line, then free items, instructions, go-green options (the
 * cutlery and ketchup choices among them), and the sections the cart view model lists (add-ons,
 * coupon, bill). Every user action goes to {@link Callbacks}.
 */
public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each view type picks a layout in onCreateViewHolder. TYPE_TEXT is the shared title, value
     * and action row used by free items, add-ons, the coupon and bill lines.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_INSTRUCTIONS = 2;
    private static final int TYPE_CHECK = 3;

    private final Callbacks callbacks;
    /**
     * The list as displayed, rebuilt from scratch on each state change; the positions passed to
     * binders index into it.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Cart lines; each product row's index into this list is fixed when the row is built.
     */
    private List<CartItem2> cartItems;
    private AddOnsCartItem addOnsItem;
    private String couponCode;
    private CartValidationResModel validation;
    private FreeItems selectedFreeItems;
    private AddInstructionModel instructionModel;
    private OptionalGoGreenConfig optionalGoGreenConfig;
    private List<CartSection> sections;
    private float totalPrice;

    public CartAdapter(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Replaces the cart state in one call and rebuilds once. A null instructionModel keeps the one
     * already held, so the instructions row survives a rebind that carries none. Every other
     * stored argument, null included, overwrites its field.
     */
    public void bindCart(List<CartItem2> cartItems, AddOnsCartItem addOnsItem, String couponCode, CartValidationResModel validation,
                         FreeItems selectedFreeItems, AddInstructionModel instructionModel, GoGreenConfig goGreenConfig,
                         OptionalGoGreenConfig optionalGoGreenConfig) {
        this.cartItems = cartItems;
        this.addOnsItem = addOnsItem;
        this.couponCode = couponCode;
        this.validation = validation;
        this.selectedFreeItems = selectedFreeItems;
        if (instructionModel != null) {
            this.instructionModel = instructionModel;
        }
        this.optionalGoGreenConfig = optionalGoGreenConfig;
        rebuild();
    }

    /**
     * Used after a cart validation: the new free items, amounts and coupon state change which rows
     * rebuild adds and what they show.
     */
    public void updateValidation(CartValidationResModel validation, String couponCode) {
        this.validation = validation;
        this.couponCode = couponCode;
        rebuild();
    }

    public void setAddOnsItem(AddOnsCartItem addOnsItem) {
        this.addOnsItem = addOnsItem;
        rebuild();
    }

    /**
     * Applies a go-green choice made elsewhere (the checkout) to the option of the same type.
     */
    public void setOptions(CustomOption option) {
        // Returns early without a rebuild when there is no option, or no loaded config to apply it
        // to.
        if (option == null || option.getOption() == null || optionalGoGreenConfig == null
                || optionalGoGreenConfig.getGoGreenOptions() == null) {
            return;
        }
        for (GoGreenOptions goGreenOptions : optionalGoGreenConfig.getGoGreenOptions()) {
            // Types match ignoring case, so an option of type "cutlery" updates a config entry
            // "CUTLERY"; every entry of that type gets the new flag.
            if (goGreenOptions.getType() != null && goGreenOptions.getType().equalsIgnoreCase(option.getOption().getType())) {
                goGreenOptions.setENABLE(option.getOption().isENABLE());
            }
        }
        rebuild();
    }

    public void setSuggestions(List<CartSection> sections) {
        this.sections = sections;
        rebuild();
    }

    public void setInstructionModel(AddInstructionModel instructionModel) {
        this.instructionModel = instructionModel;
        rebuild();
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Number of rows in the list.
     */
    public int getCartSize() {
        // Counts all rows, so it includes free-item, instruction, option, add-on, coupon and bill
        // rows, not just cart lines.
        return rows.size();
    }

    /**
     * Redraws the first count rows.
     */
    public void setItemCount(int count) {
        // Clamped to the row count; for example, a count of 10 with 6 rows notifies rows 0 to 5.
        notifyItemRangeChanged(0, Math.min(count, rows.size()));
    }

    /**
     * The add-ons offered under the cart lines.
     */
    public AddOnsCartItem getCurrentItem() {
        return addOnsItem;
    }

    /**
     * Drops one offered add-on; parentPosition is the add-on's row in the list.
     */
    public void removeAddOn(int parentPosition, int addonPosition) {
        // addonPosition indexes the add-on list, not the row list. An index past its end removes
        // nothing, but the list is still rebuilt.
        if (addOnsItem != null && addOnsItem.getAddOns() != null && addonPosition < addOnsItem.getAddOns().size()) {
            addOnsItem.getAddOns().remove(addonPosition);
        }
        rebuild();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout;
        switch (viewType) {
            case TYPE_PRODUCT:
                layout = R.layout.item_cart_product;
                break;
            case TYPE_INSTRUCTIONS:
                layout = R.layout.item_cart_instructions;
                break;
            case TYPE_CHECK:
                layout = R.layout.item_cart_check_row;
                break;
            default:
                layout = R.layout.item_cart_text_row;
                break;
        }
        // An anonymous ViewHolder is enough because binders look their views up by id on each bind
        // instead of caching them.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The binder gets the live row position; product rows use the cart index captured in
        // rebuild for their data.
        rows.get(position).binder.bind(holder.itemView, position);
    }

    /**
     * Row order is fixed: cart lines, free items, instructions, visible go-green options, then the
     * view model's sections in the order given. Each block has its own guard, so missing state
     * just drops that block.
     */
    private void rebuild() {
        rows.clear();
        if (cartItems != null) {
            for (int i = 0; i < cartItems.size(); i++) {
                // Copies the loop index into a final local so the lambda can capture it.
                final int index = i;
                rows.add(new Row(TYPE_PRODUCT, (view, position) -> bindProduct(view, position, index)));
            }
        }
        // The free-items row appears only when the validation offers at least one free item; the
        // row itself lists the selected set.
        if (validation != null && validation.getFreeItems() != null && validation.getFreeItems().getFreeItemDbDtoList() != null
                && validation.getFreeItems().getFreeItemDbDtoList().size() > 0) {
            rows.add(new Row(TYPE_TEXT, this::bindFreeItems));
        }
        if (instructionModel != null) {
            rows.add(new Row(TYPE_INSTRUCTIONS, this::bindInstructions));
        }
        // Options appear only when the widget flag is 1, and then only those whose visible flag is
        // 1.
        if (optionalGoGreenConfig != null && optionalGoGreenConfig.getGoGreenWidgetEnable() == 1
                && optionalGoGreenConfig.getGoGreenOptions() != null) {
            for (GoGreenOptions option : optionalGoGreenConfig.getGoGreenOptions()) {
                if (option.isVISIBLE() == 1) {
                    rows.add(new Row(TYPE_CHECK, (view, position) -> bindGoGreen(view, position, option)));
                }
            }
        }
        // Sections are skipped for a null or empty cart, so no add-on, coupon or bill rows show
        // then; a section of any other type adds nothing.
        if (sections != null && cartItems != null && !cartItems.isEmpty()) {
            for (CartSection section : sections) {
                if (section instanceof AddOnsCartItem) {
                    addAddOnRows();
                } else if (section instanceof ApplyCoupon) {
                    rows.add(new Row(TYPE_TEXT, this::bindCoupon));
                } else if (section instanceof CartBilling) {
                    addBillRows();
                }
            }
        }
        // A full data change is reported because row positions and types can all shift between
        // rebuilds.
        notifyDataSetChanged();
    }

    /**
     * Adds one text row per offered add-on. Each row captures the add-on object and its index in
     * the add-on list, which removeAddOn later uses.
     */
    private void addAddOnRows() {
        if (addOnsItem == null || addOnsItem.getAddOns() == null) {
            return;
        }
        for (int i = 0; i < addOnsItem.getAddOns().size(); i++) {
            ProductDbDto addOn = addOnsItem.getAddOns().get(i);
            // The server's placeholder entry (view identifier 2) carries no product.
            if (addOn == null || addOn.getViewIdentifier() == 2) {
                continue;
            }
            final int addOnIndex = i;
            rows.add(new Row(TYPE_TEXT, (view, position) -> {
                TextView title = view.findViewById(R.id.tv_row_title);
                TextView value = view.findViewById(R.id.tv_row_value);
                TextView action = view.findViewById(R.id.tv_row_action);
                title.setText(addOn.getName());
                value.setText(formatPrice(addOn.getFinalPrice()));
                action.setVisibility(View.VISIBLE);
                action.setText(R.string.cart_add);
                // The tap reports the row position and the add-on's list index, in that order.
                action.setOnClickListener(v -> callbacks.onAddOnRemoved(position, addOnIndex));
            }));
        }
    }

    /**
     * Adds one row per amount in the validation, in the order given. Amounts without a type are
     * skipped because the type is both the label key and the fallback label.
     */
    private void addBillRows() {
        if (validation == null || validation.getAmounts() == null) {
            return;
        }
        // The label map is read once per rebuild; with no app config, every row shows its raw type
        // as the label.
        HashMap<String, String> labels = ErrorLogger.getAppConfig() != null ? ErrorLogger.getAppConfig().getCartAmountHashmap() : null;
        for (Amount amount : validation.getAmounts()) {
            if (amount == null || StringUtils.isEmpty(amount.getType())) {
                continue;
            }
            rows.add(new Row(TYPE_TEXT, (view, position) -> {
                TextView title = view.findViewById(R.id.tv_row_title);
                TextView value = view.findViewById(R.id.tv_row_value);
                TextView action = view.findViewById(R.id.tv_row_action);
                // For example, type "TAX" with a map entry "TAX" to "VAT" shows "VAT"; without
                // that entry it shows "TAX".
                String label = labels != null && labels.get(amount.getType()) != null ? labels.get(amount.getType()) : amount.getType();
                title.setText(label);
                // Amounts whose action is "subtract", in any case, get a "- " prefix passed to the
                // price format; other actions get an empty prefix.
                String prefix = "subtract".equalsIgnoreCase(amount.getAction()) ? "- " : "";
                value.setText(ErrorLogger.formatPrice(Locale.ENGLISH, view.getContext().getString(R.string.format_product_price), prefix,
                        AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(amount.getAmount())));
                // Only the SHIPPING line gets an info action, and only while the dynamic delivery
                // text preference is on; tapping it passes the Amount to onCouponRemovedOrCleared.
                if (amount.getType().equalsIgnoreCase("SHIPPING") && AppPreferences.getInstance().isDynamicDeliveryTextEnabled()) {
                    action.setVisibility(View.VISIBLE);
                    action.setText(R.string.cart_info);
                    action.setOnClickListener(v -> callbacks.onCouponRemovedOrCleared(amount));
                } else {
                    // The listener is cleared because a recycled view may still hold one from a
                    // SHIPPING row.
                    action.setVisibility(View.GONE);
                    action.setOnClickListener(null);
                }
            }));
        }
    }

    /**
     * Binds one cart line, taken from cartItems at the index captured in rebuild, so the data
     * comes from the list held at bind time.
     */
    private void bindProduct(View view, int position, int index) {
        CartItem2 item = cartItems.get(index);
        CartItem cartItem = item.getCartItem();
        ProductDbDto product = cartItem.getProduct();
        TextView name = view.findViewById(R.id.tv_cart_item_name);
        TextView quantity = view.findViewById(R.id.tv_cart_item_qty);
        TextView price = view.findViewById(R.id.tv_cart_item_price);
        name.setText(product != null ? product.getName() : "");
        // Unavailable lines are dimmed to half opacity but keep all their actions.
        name.setAlpha(cartItem.isUnavailable() ? 0.5f : 1f);
        quantity.setText(String.format(Locale.ENGLISH, "%d", cartItem.getQuantity()));
        price.setText(formatPrice(cartItem.getSellingPrice()));
        name.setOnClickListener(v -> {
            // Opening a line passes its cart id, product, customization and every cart line of the
            // same product; nothing happens without a product.
            if (product != null) {
                callbacks.onItemStateChanged(cartItem.getId(), product, cartItem.getCustomization(), sameProductLines(cartItem));
            }
        });
        view.findViewById(R.id.tv_cart_item_minus).setOnClickListener(v -> {
            // At quantity 1 the minus button deletes the line instead of dropping it to zero.
            if (cartItem.getQuantity() <= 1) {
                callbacks.onItemDeleted(index);
            } else {
                // The shared static flag records the direction of the latest change; the plus
                // button sets it back to false.
                HardeesCommonCartViewHolder.isQuantityDecreased = true;
                callbacks.onEditCartRequested();
                // The last argument is the change in quantity: -1 here and 1 on plus.
                callbacks.onCartItemUpdated(index, cartItem.getQuantity() - 1, product, cartItem.getCustomization(), cartItem, -1);
            }
        });
        view.findViewById(R.id.tv_cart_item_plus).setOnClickListener(v -> {
            int newQuantity = cartItem.getQuantity() + 1;
            HardeesCommonCartViewHolder.isQuantityDecreased = false;
            // Limited offers (flag 1) are checked first: the screen is asked whether the new
            // quantity is allowed, and the update runs only from onAllowed.
            if (product != null && product.getLimitedOffer() == 1) {
                callbacks.onAddToCartClick(newQuantity, product, new AddToCartView.LimitListener() {
                    @Override
                    public void onAllowed() {
                        callbacks.onEditCartRequested();
                        callbacks.onCartItemUpdated(index, newQuantity, product, cartItem.getCustomization(), cartItem, 1);
                    }

                    @Override
                    public void onLimitExceeded(int limit, String message, String placeholder) {
                        // The limit replaces the placeholder token in the message; for example,
                        // with placeholder "{n}" and limit 3, "max {n}" becomes "max 3".
                        Toast.makeText(view.getContext(), message.replace(placeholder, String.valueOf(limit)), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                callbacks.onEditCartRequested();
                callbacks.onCartItemUpdated(index, newQuantity, product, cartItem.getCustomization(), cartItem, 1);
            }
        });
        // Remove deletes the line at any quantity.
        view.findViewById(R.id.tv_cart_item_remove).setOnClickListener(v -> callbacks.onItemDeleted(index));
    }

    /**
     * Collects every cart line with the same product id, the given line included. For example, two
     * lines of product 7 with different customizations both come back.
     */
    private List<CartItem> sameProductLines(CartItem cartItem) {
        List<CartItem> lines = new ArrayList<>();
        for (CartItem2 item : cartItems) {
            if (item.getCartItem().getProductId() == cartItem.getProductId()) {
                lines.add(item.getCartItem());
            }
        }
        return lines;
    }

    /**
     * Shows the chosen free items, not the offered ones, as a comma-separated list; with nothing
     * chosen the value is empty.
     */
    private void bindFreeItems(View view, int position) {
        TextView title = view.findViewById(R.id.tv_row_title);
        TextView value = view.findViewById(R.id.tv_row_value);
        TextView action = view.findViewById(R.id.tv_row_action);
        title.setText(R.string.cart_free_items);
        StringBuilder chosen = new StringBuilder();
        if (selectedFreeItems != null && selectedFreeItems.getFreeItemDbDtoList() != null) {
            for (ProductDbDto freeItem : selectedFreeItems.getFreeItemDbDtoList()) {
                // The separator goes before every name except the first, so A then B gives "A, B".
                chosen.append(chosen.length() == 0 ? "" : ", ").append(freeItem.getName());
            }
        }
        value.setText(chosen.toString());
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.select);
        action.setOnClickListener(v -> callbacks.onFreeItemsRequested(position));
    }

    /**
     * With no coupon code, both the title and the action open coupon entry. With a code, the title
     * asks for coupon info and the action reports removal.
     */
    private void bindCoupon(View view, int position) {
        TextView title = view.findViewById(R.id.tv_row_title);
        TextView value = view.findViewById(R.id.tv_row_value);
        TextView action = view.findViewById(R.id.tv_row_action);
        action.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(couponCode)) {
            title.setText(R.string.cart_apply_coupon);
            value.setText(null);
            title.setOnClickListener(v -> callbacks.onApplyCouponClicked(position));
            action.setText(R.string.select);
            action.setOnClickListener(v -> callbacks.onApplyCouponClicked(position));
        } else {
            title.setText(view.getContext().getString(R.string.cart_coupon_applied, couponCode));
            // An error reason shows only when validation reports the coupon as not applied (0);
            // otherwise the value is cleared, since the view may be recycled.
            value.setText(validation != null && validation.getCouponApplied() == 0 ? validation.getCouponErrRsn() : null);
            title.setOnClickListener(v -> callbacks.onCouponInfoRequested(position));
            action.setText(R.string.cart_remove);
            // Removal notifies the promo state first, then passes this row's position to
            // onItemChanged.
            action.setOnClickListener(v -> {
                callbacks.onPromoStateChanged();
                callbacks.onItemChanged(position);
            });
        }
    }

    /**
     * Rebuilds the instruction chips on each bind. In the initial view only the user's chips show.
     * In editing mode the row adds removable chips, suggestions, the text input, the save box and
     * the done button.
     */
    private void bindInstructions(View view, int position) {
        TextView title = view.findViewById(R.id.tv_cart_instructions_title);
        LinearLayout userChips = view.findViewById(R.id.ll_cart_user_instructions);
        LinearLayout prefetchedChips = view.findViewById(R.id.ll_cart_prefetched_instructions);
        EditText input = view.findViewById(R.id.et_cart_instruction);
        CheckBox save = view.findViewById(R.id.cb_cart_save_instructions);
        TextView done = view.findViewById(R.id.tv_cart_instructions_done);
        boolean editing = !instructionModel.isInitialView();
        // Chips are cleared first because a recycled view would otherwise keep the chips from its
        // last bind.
        userChips.removeAllViews();
        prefetchedChips.removeAllViews();
        if (instructionModel.getUserAddedInstructions() != null) {
            for (Instructions instruction : instructionModel.getUserAddedInstructions()) {
                TextView chip = chip(userChips, instruction.getInstructionText());
                if (editing) {
                    chip.setOnClickListener(v -> callbacks.onInstructionRemoved(instruction));
                }
            }
        }
        if (editing && instructionModel.getPreFetchedInstructions() != null) {
            for (Instructions instruction : instructionModel.getPreFetchedInstructions()) {
                chip(prefetchedChips, instruction.getInstructionText())
                        .setOnClickListener(v -> callbacks.onPreFetchedInstructionSelected(instruction));
            }
        }
        input.setVisibility(editing ? View.VISIBLE : View.GONE);
        input.setHint(instructionModel.getInstructionPlaceholder());
        save.setVisibility(editing ? View.VISIBLE : View.GONE);
        // The listener is removed before setChecked, so restoring the saved state is not reported
        // as a user change.
        save.setOnCheckedChangeListener(null);
        save.setChecked(instructionModel.isSaveForFuture());
        save.setOnCheckedChangeListener((buttonView, isChecked) -> callbacks.onSaveInfoChanged(isChecked));
        done.setVisibility(editing ? View.VISIBLE : View.GONE);
        // The title acts only in the initial view, reporting the ClickEmpty event and asking to
        // scroll to this row.
        title.setOnClickListener(v -> {
            if (!editing) {
                callbacks.onFoodInstructions("ClickEmpty");
                callbacks.onScrollToPosition(position);
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Done on the keyboard adds non-empty text as an instruction and clears the field;
            // returning true consumes every editor action.
            if (actionId == EditorInfo.IME_ACTION_DONE && !StringUtils.isEmpty(input.getText())) {
                callbacks.onInstructionAdded(input.getText().toString());
                input.setText(null);
            }
            return true;
        });
        input.setOnKeyListener((v, keyCode, event) -> {
            // Delete pressed on an already empty field reports onChipDeleted; returning false
            // leaves the key to normal handling.
            if (keyCode == android.view.KeyEvent.KEYCODE_DEL && event.getAction() == android.view.KeyEvent.ACTION_DOWN
                    && StringUtils.isEmpty(input.getText())) {
                callbacks.onChipDeleted();
            }
            return false;
        });
        // The done button also adds any pending text before reporting that editing ended.
        done.setOnClickListener(v -> {
            if (!StringUtils.isEmpty(input.getText())) {
                callbacks.onInstructionAdded(input.getText().toString());
                input.setText(null);
            }
            callbacks.onLastInstructionDone();
        });
    }

    /**
     * Builds a plain text chip with small padding, adds it to the parent and returns it so the
     * caller can attach a click action.
     */
    private TextView chip(LinearLayout parent, String text) {
        TextView chip = new TextView(parent.getContext());
        chip.setText(text);
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.space_s);
        chip.setPadding(padding, padding, padding, padding);
        parent.addView(chip);
        return chip;
    }

    private void bindGoGreen(View view, int position, GoGreenOptions option) {
        // Each bind makes a new view holder over the row's view. A change reports the option, then
        // also sends a CUTLERY option to onCouponToggled and a KETCHUP option to
        // onDeliveryToggled, with ENABLE 1 read as checked.
        new OptionalGoGreenViewHolder(view).bind(position, option, (optionPosition, goGreenOptions) -> {
            callbacks.onGoGreenChanged(goGreenOptions);
            if ("CUTLERY".equalsIgnoreCase(goGreenOptions.getType())) {
                callbacks.onCouponToggled(goGreenOptions.isENABLE() == 1);
            } else if ("KETCHUP".equalsIgnoreCase(goGreenOptions.getType())) {
                callbacks.onDeliveryToggled(goGreenOptions.isENABLE() == 1);
            }
        });
    }

    /**
     * Formats with the cart manager's currency and an empty prefix; the add-on and product rows
     * use it.
     */
    public static String formatPrice(float price) {
        return ErrorLogger.formatPrice(Locale.ENGLISH, "%1$s%2$s %3$s", "",
                AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(price));
    }

    private interface RowBinder {
        void bind(View view, int position);
    }

    /**
     * Pairs a view type with its binder; rows are created only during a rebuild.
     */
    private static final class Row {
        final int viewType;
        final RowBinder binder;

        Row(int viewType, RowBinder binder) {
            this.viewType = viewType;
            this.binder = binder;
        }
    }

    /**
     * What the cart list reports to its screen.
     */
    public interface Callbacks {
        /**
         * Here position is the index in the cart list, and modifier is the quantity change, 1 or
         * -1 from this adapter.
         */
        void onCartItemUpdated(int position, int itemCount, ProductDbDto productDto, CartItem3 customization, CartItem cartItem, int modifier);

        /**
         * Here position is the index in the cart list, not the row position.
         */
        void onItemDeleted(int position);

        void onAddOnRemoved(int parentPosition, int addonPosition);

        void onAddToCartClick(int quantity, ProductDbDto productDto, AddToCartView.LimitListener limitListener);

        /**
         * A tap on a cart line; cartId is the line's row id.
         */
        void onItemStateChanged(int cartId, ProductDbDto productDto, CartItem3 customization, List<CartItem> cartItems);

        void onItemChanged(int scrollPosition);

        void onCartItemsRefreshed(int scrollPosition);

        void onScrollToPosition(int scrollToPosition);

        void onEditCartRequested();

        void onEmptyChanged(int scrollToPosition);

        void onMenuRequested(int reqState);

        void onBackToMenuRequested();

        void onApplyCouponClicked(int scrollPosition);

        void onCouponInfoRequested(int scrollToPosition);

        void onCouponRemovedOrCleared(Amount amount);

        void onCouponToggled(boolean isChecked);

        void onPromoStateChanged();

        /**
         * Receives the row position of the free-items row.
         */
        void onFreeItemsRequested(int flag);

        void onDeliveryToggled(boolean isChecked);

        void onGoGreenChanged(GoGreenOptions goGreenOptions);

        void onFoodInstructions(String name);

        void onInstructionAdded(String instruction);

        void onInstructionRemoved(Instructions instruction);

        void onChipDeleted();

        void onPreFetchedInstructionSelected(Instructions instructions);

        void onSaveInfoChanged(boolean isChecked);

        void onLastInstructionDone();
    }
}
