/*
 * Fills an order-details screen from the base class's orderInfo and lets the user open order
 * tracking. newInstance stores the order under the "data" argument key. bindOrderDetails first
 * calls bindAmounts to rebuild the price rows from the amount list and VAT amount. It then fills
 * the order number, date, item count, address or store block, fulfilment heading and status row,
 * with formatStatus turning raw status text into display text. A tap on the track container
 * reaches onViewClicked, which calls the host listener that onAttach requires the Activity to
 * implement; HardeesOrderDetailsFragment_ViewBinding sets and clears the view fields.
 */
package com.sydevan.me.hardees.ui.home.profile.orders.orderdetails;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydevan.me.App;
import com.sydevan.me.data.model.checkoutApi.Amount;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.ui.home.profile.orders.orderdetails.OrderDetailsFragment.OrderDetailsListener;
import com.sydevan.me.ui.home.profile.orders.orderdetails.OrderDetailsFragment;
import com.ksa.hardeesburger.fastfood.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.base.core.shared.common.classes.AddressFormatter;
import app.base.core.shared.common.classes.AppComponent;
import app.common.core.shared.support.util.DateFormatter;
import app.base.core.shared.common.classes.DialogUtils;
import app.base.core.shared.common.classes.ErrorLogger;
import app.common.core.shared.support.util.LocaleUtils;
import app.common.core.shared.support.util.RelativeDateFormatter;
import app.base.core.shared.common.classes.ResourceProvider;
import app.base.core.shared.common.classes.StringUtils;
import app.base.core.shared.common.classes.AppPreferences;

public class HardeesOrderDetailsFragment extends OrderDetailsFragment {


    @BindView(R.id.tv_delivery_address)
    public AppCompatTextView tvDeliveryAddress;
    @BindView(R.id.tv_track_order)
    public AppCompatTextView tvTrackOrder;
    @BindView(R.id.tv_status_being_prepared)
    public AppCompatTextView tvStatusBeingPrepared;
    @BindView(R.id.iv_status)
    public AppCompatImageView ivStatus;
    @BindView(R.id.iv_arrow_right)
    public AppCompatImageView ivArrowRight;
    @BindView(R.id.tv_tag_name)
    public AppCompatTextView tvTagName;
    @BindView(R.id.tv_order_id)
    public AppCompatTextView tvOrderId;
    /**
     * Tapping this container is routed to onViewClicked by the binding's click listener.
     */
    @BindView(R.id.cl_track_container)
    public ConstraintLayout clTrackContainer;
    /**
     * bindOrderDetails only ever makes this VISIBLE, in the DINEIN and CARHOP branches when
     * instructions exist.
     */
    @BindView(R.id.cl_delivery_instructions)
    public ConstraintLayout clDeliveryInstructions;
    @BindView(R.id.iv_subtype_image)
    public AppCompatImageView ivSubtypeImage;
    @BindView(R.id.tv_subtype_label)
    public AppCompatTextView tvSubtypeLabel;
    @BindView(R.id.tv_delivery_instruction)
    public AppCompatTextView tvDeliveryInstruction;

    /**
     * The order is passed as a Parcelable in the arguments bundle, so it is restored with the
     * arguments when the fragment is recreated.
     */
    public static HardeesOrderDetailsFragment newInstance(OrderInfo orderinfo) {
        HardeesOrderDetailsFragment fragment = new HardeesOrderDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", orderinfo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void bindOrderDetails() {
        // Price rows are rebuilt first and do not depend on the status or address logic below.
        bindAmounts(orderInfo.getAmount(), orderInfo.getVat());

        // With no status the order-number text is left as the layout had it.
        if (orderInfo.getStatus() != null) {
            if (orderInfo.getStatus() == OrderInfo.OrderStatus.PENDING) {
                // Example: country "sa" and reference 1234 give the order_no_ text followed by
                // "SA-1234"; Locale.ENGLISH keeps the digits independent of the device locale.
                tvOrderId.setText(String.format(Locale.ENGLISH, "%s %s-%s", getString(R.string.order_no_), orderInfo.getCountry().toUpperCase(),
                        OrderInfo.getSdmOrderReferenceId(orderInfo)));
            } else {
                tvOrderId.setText(String.format(Locale.ENGLISH, "%s %s-%s", getString(R.string.order_no_), orderInfo.getCountry().toUpperCase(),
                        OrderInfo.getSdmOrderReferenceId(orderInfo)));
            }
        }

        // DateUtils.isToday treats createdAt as epoch milliseconds; orders from today show a
        // relative time, older ones a day-month-year date.
        if (DateUtils.isToday(orderInfo.getCreatedAt())) {
            tvOrderDate.setText(RelativeDateFormatter.formatTime(orderInfo.getCreatedAt()));
        } else {
            tvOrderDate.setText(DateFormatter.formatDate(orderInfo.getCreatedAt(), "dd MMM yyyy"));
        }

        // Only counts above 1 take the plural string, so both 0 and 1 use the singular label.
        tvTotalItems.setText(String.format(Locale.ENGLISH, "%d %s", orderInfo.getItems().size(),
                getString((orderInfo.getItems().size() > 1) ? R.string.items : R.string.item)));

        // The base's more-options icon is always hidden on this screen.
        ivMore.setVisibility(View.GONE);

        // Delivery orders (type compared ignoring case) with an address show the address tag;
        // other orders fall back to the store name and address when a store exists.
        if (orderInfo.getOrderType().equalsIgnoreCase("DELIVERY") && orderInfo.getAddress() != null) {
            tvTagName.setText(String.format("%s %s", formatTag(orderInfo.getAddress().getTag()), ""));
            tvTagName.setPadding(4, 2, 4, 2);
            // Tags other than these four leave the tag image unchanged.
            switch (orderInfo.getAddress().getTag()) {
                case "HOME":
                    ivTagImage.setImageResource(R.drawable.ic_home);
                    break;
                case "HOTEL":
                    ivTagImage.setImageResource(R.drawable.ic_hotel);
                    break;
                case "OFFICE":
                    ivTagImage.setImageResource(R.drawable.ic_office);
                    break;
                case "OTHER":
                    ivTagImage.setImageResource(R.drawable.ic_location);
                    break;
            }
            tvTagName.setBackgroundResource(R.drawable.bg_location_tag);
            tvTagName.setTextColor(getResources().getColor(R.color.white));
            ivTagImage.setVisibility(View.GONE);
            tvCompleteAddress.setPadding(0, 0, 4, 0);
            // A non-empty address line selects the localized formatters, which need the Activity;
            // in both branches additional info is left out when it is empty.
            if (orderInfo.getAddress() != null && orderInfo.getAddress().getAddressLine() != null && orderInfo.getAddress().getAddressLine().length() > 0) {
                if (StringUtils.isEmpty(orderInfo.getAddress().getAdditionalInfo()) && getActivity() != null) {
                    tvCompleteAddress.setText(AddressFormatter.formatLocalizedWithoutAdditionalInfo(orderInfo.getAddress(), getActivity()));
                } else if (orderInfo.getAddress() != null && getActivity() != null) {
                    tvCompleteAddress.setText(AddressFormatter.formatLocalized(orderInfo.getAddress(), getActivity()));
                }
            } else {
                // Without an address line the non-localized formatters are used, taking only the
                // address.
                if (orderInfo.getAddress() != null && StringUtils.isEmpty(orderInfo.getAddress().getAdditionalInfo()) && getActivity() != null) {
                    tvCompleteAddress.setText(AddressFormatter.formatWithoutAdditionalInfo(orderInfo.getAddress()));
                } else if (orderInfo.getAddress() != null) {
                    tvCompleteAddress.setText(AddressFormatter.format(orderInfo.getAddress()));
                }
            }
        } else if (orderInfo.getStore() != null) {
            // Store orders show the store's localized name with the generic location icon.
            tvTagName.setText(orderInfo.getStore().getLocalizedName());
            ivTagImage.setImageResource(R.drawable.ic_location);
            tvCompleteAddress.setText(orderInfo.getStore().getAddress());
        }

        // The heading is chosen by first match in this order: address type STORE, order type
        // DRIVETHRU, address type DELIVERY, order type DINEIN, address type CARHOP (ignoring
        // case); any other combination leaves the heading unchanged. Example: a DINEIN order whose
        // address type is STORE gets the pickup heading and no instruction block.
        if (orderInfo.getAddress().getAddressType().equals("STORE")) {
            tvDeliveryAddress.setText(getString(R.string.pickup_address));
        } else if (orderInfo.getOrderType().equals("DRIVETHRU")) {
            tvDeliveryAddress.setText(R.string.drive_through);
        } else if (orderInfo.getAddress().getAddressType().equals("DELIVERY")) {
            tvDeliveryAddress.setText(R.string.delivery_address);
        } else if (orderInfo.getOrderType().equals("DINEIN")) {
            tvDeliveryAddress.setText(R.string.dine_in_details);
            // The table instruction block appears only when delivery instructions exist; their
            // text is shown as given.
            if (orderInfo.getDeliveryInstructions() != null) {
                tvSubtypeLabel.setText(getString(R.string.serving_order_to_table));
                ivSubtypeImage.setImageResource(R.drawable.ic_checkout_dinnertable);
                tvDeliveryInstruction.setText(orderInfo.getDeliveryInstructions());
                clDeliveryInstructions.setVisibility(View.VISIBLE);
            }
        } else if (orderInfo.getAddress().getAddressType().equalsIgnoreCase("CARHOP")) {
            tvDeliveryAddress.setText(R.string.carhop_details);
            // Same block as dine-in, relabelled for serving to the vehicle.
            if (orderInfo.getDeliveryInstructions() != null) {
                tvSubtypeLabel.setText(getString(R.string.serving_order_to_vehicle));
                ivSubtypeImage.setImageResource(R.drawable.ic_checkout_carhap);
                tvDeliveryInstruction.setText(orderInfo.getDeliveryInstructions());
                clDeliveryInstructions.setVisibility(View.VISIBLE);
            }
        }

        // BEING_PREPARED: tracking label in the normal colour, with the formatted status text
        // beside it and the route icon.
        if (orderInfo.getStatus() != null && (orderInfo.getStatus() == OrderInfo.OrderStatus.BEING_PREPARED)) {
            tvTrackOrder.setText(getString(R.string.track_order));
            tvTrackOrder.setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext())
                    .getColor(R.color.black_normal));
            if (orderInfo.getStatus() != null && !StringUtils.isEmpty(orderInfo.getStatus().getSt())) {
                tvStatusBeingPrepared.setText(formatStatus(orderInfo.getStatus().getSt()));
            }
            ivArrowRight.setVisibility(View.GONE);
            ivStatus.setImageResource(R.drawable.ic_route);
        } else if (orderInfo.getStatus() != null && orderInfo.getStatus() == OrderInfo.OrderStatus.DELIVERED) {
            tvStatusBeingPrepared.setVisibility(View.VISIBLE);
            ivArrowRight.setVisibility(View.GONE);
            tvTrackOrder.setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext())
                    .getColor(R.color.colorDeliverStatusText));
            if (orderInfo.getStatus() != null && !StringUtils.isEmpty(orderInfo.getStatus().getSt())) {
                tvTrackOrder.setText(formatStatus(orderInfo.getStatus().getSt()));
            }
            ivStatus.setImageResource(R.drawable.ic_green_checkbox);

            // getStatus() is known to be non-null in this branch, so getSt() is read directly.
            if (!StringUtils.isEmpty(orderInfo.getStatus().getSt())) {
                tvStatusBeingPrepared.setText(formatStatus(orderInfo.getStatus().getSt()));
            }
        } else {
            tvTrackOrder.setText(getString(R.string.track_order));
            tvTrackOrder.setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext())
                    .getColor(R.color.black_normal));
            if (orderInfo.getStatus() != null && !StringUtils.isEmpty(orderInfo.getStatus().getSt())) {
                tvStatusBeingPrepared.setText(formatStatus(orderInfo.getStatus().getSt()));
            }
            ivArrowRight.setVisibility(View.GONE);
            tvStatusBeingPrepared.setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext())
                    .getColor(R.color.colorOrderHistoryOrange));
            ivStatus.setImageResource(R.drawable.ic_route);
        }

        // Runs last, so it decides tvStatusBeingPrepared's colour: DELIVERED, ON_THE_WAY,
        // CONFIRMED, BEING_PREPARED and READY get the delivered colour; anything else, including
        // PENDING or a null status, gets orange.
        if (orderInfo.getStatus() != null) {
            if ((orderInfo.getStatus() == OrderInfo.OrderStatus.DELIVERED ||
                    orderInfo.getStatus() == OrderInfo.OrderStatus.ON_THE_WAY ||
                    orderInfo.getStatus() == OrderInfo.OrderStatus.CONFIRMED ||
                    orderInfo.getStatus() == OrderInfo.OrderStatus.BEING_PREPARED ||
                    orderInfo.getStatus() == OrderInfo.OrderStatus.READY)) {

                tvStatusBeingPrepared.setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext())
                        .getColor(R.color.colorDeliverStatusText));
            } else {
                tvStatusBeingPrepared.setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext())
                        .getColor(R.color.colorOrderHistoryOrange));
            }
        } else {
            tvStatusBeingPrepared.setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext())
                    .getColor(R.color.colorOrderHistoryOrange));
        }
    }

    @Override
    public void bindAmounts(List<Amount> amount, Amount totalAmount) {
        // Cleared first so that binding again does not stack duplicate rows.
        llOrderPriceContainer.removeAllViews();
        if (ErrorLogger.getAppConfig() != null && ErrorLogger.getAppConfig().getCartAmountHashmap() != null) {
            HashMap<String, String> map = ErrorLogger.getAppConfig().getCartAmountHashmap();
            for (Amount a : amount) {
                View view = null;
                ConstraintLayout clStrikePriceContainer = null;
                TextView tvStrikeAmount = null;

                // TOTAL rows use the total layout with its VAT line; every other type uses the
                // billing layout with a strike-price area.
                if (a.getType().equalsIgnoreCase("TOTAL")) {
                    View totalView = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_item_cart_billing_total, llOrderPriceContainer, false);
                    Amount finalAmount = totalAmount;
                    TextView tvTax = totalView.findViewById(R.id.tv_vat_info);
                    // The VAT line shows only for a positive VAT amount; zero or less hides it.
                    if (finalAmount.getAmount() > 0) {
                        tvTax.setVisibility(View.VISIBLE);
                        tvTax.setText(ErrorLogger.formatPrice(ResourceProvider.Companion.getInstance(App.getAppContext()).getString(R.string.vat_format), getAmountLabel(map, finalAmount.getType()), AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(finalAmount.getAmount())));
                    } else
                        tvTax.setVisibility(View.GONE);
                    view = totalView;
                } else {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_item_cart_billing, llOrderPriceContainer, false);
                    clStrikePriceContainer = view.findViewById(R.id.rl_strike_price);
                    tvStrikeAmount = view.findViewById(R.id.tv_strike_amount);
                }
                // Both layouts must contain these two ids, since they are used on every row.
                TextView tvItemInfo = view.findViewById(R.id.tv_item_info);
                TextView tvItemAmount = view.findViewById(R.id.tv_item_amount);

                // A shipping row shows the strike-out price only when the charged amount is lower,
                // e.g. 10 against 15 shows the formatted 15 with the currency; otherwise INVISIBLE
                // hides it but keeps its space in the row.
                if (a.getType().equalsIgnoreCase("SHIPPING")) {
                    if (clStrikePriceContainer != null && tvStrikeAmount != null) {
                        if (a.getAmount() < a.getStrikeOutAmount()) {
                            clStrikePriceContainer.setVisibility(View.VISIBLE);
                            tvStrikeAmount.setText(String.format("%s %s", StringUtils.formatAmount(a.getStrikeOutAmount()), AppComponent.getInstance().getCartManager().getCurrency()));
                        } else {
                            clStrikePriceContainer.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (clStrikePriceContainer != null)
                            clStrikePriceContainer.setVisibility(View.INVISIBLE);
                    }
                    AppCompatImageView ivDeliveryInfo = view.findViewById(R.id.ic_tax_info);
                    // The info icon is shown and given its click handler only when dynamic
                    // delivery text is enabled in preferences.
                    if (AppPreferences.getInstance().isDynamicDeliveryTextEnabled()) {
                        ivDeliveryInfo.setVisibility(View.VISIBLE);
                        // The detailed breakup dialog needs both a non-empty breakup list and
                        // breakup text; otherwise the plain text dialog shows the placeholder if
                        // that is set. The callback fires on every tap either way.
                        ivDeliveryInfo.setOnClickListener(view1 -> {
                            if (a.getDeliveryBreakup() != null && a.getDeliveryBreakup().size() > 0
                                    && !StringUtils.isEmpty(AppPreferences.getInstance().getDeliveryFeeBreakup()))
                                DialogUtils.showDeliveryBreakupDialog(tvItemInfo, AppPreferences.getInstance().getDeliveryFeeBreakup(), a.getDeliveryBreakup(), AppPreferences.getInstance().isDefaultCountry());
                            else {
                                if (!StringUtils.isEmpty(AppPreferences.getInstance().getDeliveryFeeBreakupPlaceholder()))
                                    DialogUtils.showDeliveryInfoDialog(tvItemInfo, AppPreferences.getInstance().getDeliveryFeeBreakupPlaceholder());
                            }
                            callback.callDynamicDeliveryClickEvent(a, "OrderDetail");
                        });
                    } else
                        ivDeliveryInfo.setVisibility(View.GONE);
                }

                // The label is looked up in the config map by amount type.
                tvItemInfo.setText(getAmountLabel(map, a.getType()));
                // Default rendering with an empty sign prefix; subtract rows overwrite it just
                // below.
                tvItemAmount.setText(ErrorLogger.formatPrice(Locale.ENGLISH, tvItemAmount.getContext().getString(R.string.format_product_price), "", AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(a.getAmount())));


                // Matched ignoring case; subtracted amounts get a "- " prefix and the coupon colour.
                if (a.getAction().equalsIgnoreCase("subtract")) {
                    tvItemAmount.setText(ErrorLogger.formatPrice(Locale.ENGLISH, tvItemAmount.getContext().getString(R.string.format_product_price), "- ", AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(a.getAmount())));
                    tvItemAmount.setTextColor(ResourceProvider.Companion.getInstance(App.getAppContext()).getColor(R.color.cart_coupon_apply));
                }
                llOrderPriceContainer.addView(view);
            }
        }
    }

    /**
     * In non-Arabic locales the text is changed to sentence case, e.g. "READY" becomes "Ready",
     * and the canceled status is spelled "Cancelled"; in Arabic st is returned unchanged.
     * substring(0, 1) needs a non-empty st, and callers only pass st after a StringUtils.isEmpty
     * check.
     */
    public final String formatStatus(String st) {
        String result = st;
        // The language is compared ignoring case, so "ar" matches "Ar".
        if (!LocaleUtils.getLocale().getLanguage().equalsIgnoreCase("Ar")) {
            if (st.equalsIgnoreCase(OrderInfo.OrderStatus.CANCELED.getSt()))
                result = "Cancelled";
            else
                result = st.substring(0, 1).toUpperCase() + st.substring(1).toLowerCase();
        }
        return result;
    }


    /**
     * Fails fast at attach time when the host Activity does not implement OrderDetailsListener;
     * the base keeps the host in listener for the track click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        OrderDetailsListener host;
        if (context instanceof OrderDetailsListener)
            host = (OrderDetailsListener) context;
        else
            throw new IllegalArgumentException("host must implement OrderDetailsListener");
    }

    /**
     * Reached through the binding's debouncing click listener on the track container.
     */
    @OnClick({R.id.cl_track_container})
    public void onViewClicked(View view) {
        if (view == null) return;
        switch (view.getId()) {
            case R.id.cl_track_container:
                // Only an order still in progress can be tracked.
                if (orderInfo.getStatus() != OrderInfo.OrderStatus.BEING_PREPARED &&
                        orderInfo.getStatus() != OrderInfo.OrderStatus.PENDING
                        && orderInfo.getStatus() != OrderInfo.OrderStatus.ON_THE_WAY
                        && orderInfo.getStatus() != OrderInfo.OrderStatus.CONFIRMED) {
                    // DELIVERED, READY, CANCELED and a null status return here without calling the
                    // listener.
                    return;
                }
                // Passes the order id and current status to the host listener held by the base.
                listener.showTrackOrderStatus(orderInfo.getId(), orderInfo.getStatus());
                break;
        }
    }

}
