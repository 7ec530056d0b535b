/*
 * Shows one past order, read from the "data" argument in onCreate: date, item count, address or
 * store, item lines and bill rows, filled once the view exists. ButterKnife binds the views in
 * onCreateView and unbinds them in onDestroyView, so the bind methods may only run between the
 * two. The host must implement OrderDetailsListener or onAttach throws, and tapping the track
 * container hands the order id and status to it. With no order in the arguments nothing is filled,
 * and the layout's defaults show.
 */
package com.sydevan.me.ui.home.profile.orders.orderdetails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.checkoutApi.Amount;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.ksa.hardeesburger.fastfood.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.base.core.shared.common.classes.AddressFormatter;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.StringUtils;

import t.tc.mtm.slky.cegcp.wstuiw.BaseViewModel;

/**
 * A past order: number, date, items, where it went, the bill and its status. The order comes in
 * the arguments under "data".
 */
public class OrderDetailsFragment extends Fragment {
    @BindView(R.id.tv_order_date)
    public AppCompatTextView tvOrderDate;
    @BindView(R.id.tv_total_items)
    public AppCompatTextView tvTotalItems;
    @BindView(R.id.iv_more)
    public AppCompatImageView ivMore;
    @BindView(R.id.iv_tag_image)
    public AppCompatImageView ivTagImage;
    @BindView(R.id.tv_complete_address)
    public AppCompatTextView tvCompleteAddress;
    @BindView(R.id.ll_order_items)
    public LinearLayout llOrderItems;
    @BindView(R.id.ll_order_price_container)
    public LinearLayout llOrderPriceContainer;

    public OrderInfo orderInfo;
    /**
     * Set in onAttach from the host context; it is not null once attach has succeeded.
     */
    public OrderDetailsListener listener;
    /**
     * Reports taps on the delivery fee's info icon.
     */
    public BaseViewModel callback;
    /**
     * Holds the ButterKnife binding made in onCreateView; a new one is made each time the view is
     * recreated.
     */
    public Unbinder unbinder;

    public static OrderDetailsFragment newInstance(OrderInfo orderInfo) {
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("data", orderInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderDetailsListener) {
            listener = (OrderDetailsListener) context;
        } else {
            throw new IllegalStateException("Host must implement OrderDetailsListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderInfo = getArguments().getParcelable("data");
        }
        callback = new BaseViewModel(AppComponent.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // orderInfo is null only when the arguments were missing or held no "data"; in that case
        // the views are left as inflated.
        if (orderInfo != null) {
            bindOrderDetails();
            bindItems();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and the click listener, so the fragment holds no views after
        // they are destroyed.
        unbinder.unbind();
    }

    /**
     * Fills the page from orderInfo.
     */
    public void bindOrderDetails() {
        bindAmounts(orderInfo.getAmount(), orderInfo.getVat());
        // The date is formatted in the device's default time zone, so the same order can show a
        // different hour on another device.
        tvOrderDate.setText(ErrorLogger.formatDate(orderInfo.getCreatedAt(), "dd MMM yyyy, hh:mm a",
                java.util.TimeZone.getDefault().getID()));
        int count = orderInfo.getItems() != null ? orderInfo.getItems().size() : 0;
        // The plural string is used only above one: counts 0 and 1 use R.string.item, while 3 uses
        // R.string.items, giving "3 items".
        tvTotalItems.setText(String.format(Locale.ENGLISH, "%d %s", count, getString(count > 1 ? R.string.items : R.string.item)));
        // A delivery order (type matched case-insensitively) with an address shows that address
        // and the home icon. Otherwise a store, if present, shows its localized address and the
        // location icon. With neither, both views keep what they had.
        if (orderInfo.getAddress() != null && "DELIVERY".equalsIgnoreCase(orderInfo.getOrderType())) {
            tvCompleteAddress.setText(AddressFormatter.formatLocalized(orderInfo.getAddress(), requireContext()));
            ivTagImage.setImageResource(R.drawable.ic_home);
        } else if (orderInfo.getStore() != null) {
            tvCompleteAddress.setText(orderInfo.getStore().getLocalizedAddress());
            ivTagImage.setImageResource(R.drawable.ic_location);
        }
    }

    /**
     * One line per item, e.g. "2 x Burger".
     */
    public void bindItems() {
        llOrderItems.removeAllViews();
        if (orderInfo.getItems() == null) {
            return;
        }
        for (ProductDbDto item : orderInfo.getItems()) {
            TextView line = new TextView(getContext());
            // Math.max clamps the quantity, so an item with qty 0 or below still reads "1 x Name".
            line.setText(String.format(Locale.ENGLISH, "%d x %s", Math.max(1, item.getQty()), item.getName()));
            llOrderItems.addView(line);
        }
    }

    /**
     * Rebuilds the bill rows; subtracted amounts get a "- " prefix. With no label map in the
     * configuration, the amount types are shown as they are.
     */
    public void bindAmounts(List<Amount> amounts, Amount totalAmount) {
        // Cleared first so a second call replaces the rows; a null list leaves the bill empty.
        llOrderPriceContainer.removeAllViews();
        if (amounts == null) {
            return;
        }
        // The label map is read once per call. With no app config it stays null, and every row
        // then shows its raw type.
        HashMap<String, String> map = ErrorLogger.getAppConfig() != null ? ErrorLogger.getAppConfig().getCartAmountHashmap() : null;
        for (Amount amount : amounts) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.layout_single_item_cart_billing, llOrderPriceContainer, false);
            ((TextView) row.findViewById(R.id.tv_item_info)).setText(getAmountLabel(map, amount.getType()));
            // Only an action of "subtract", in any letter case, gets the prefix; any other action,
            // or null, shows the plain amount. For example, a subtract row of 5 is built from
            // format_product_price with "- ", the cart currency and the formatted 5.
            String prefix = "subtract".equalsIgnoreCase(amount.getAction()) ? "- " : "";
            ((TextView) row.findViewById(R.id.tv_item_amount)).setText(ErrorLogger.formatPrice(Locale.ENGLISH,
                    getString(R.string.format_product_price), prefix, AppComponent.getInstance().getCartManager().getCurrency(),
                    StringUtils.formatAmount(amount.getAmount())));
            llOrderPriceContainer.addView(row);
        }
    }

    /**
     * The configured label for an amount type, else the type itself.
     */
    public String getAmountLabel(HashMap<String, String> labels, String type) {
        // A type that is in the map but mapped to null also falls back to the type itself.
        if (labels != null && labels.get(type) != null) {
            return labels.get(type);
        }
        return type;
    }

    /**
     * The localized name of an address tag (HOME, HOTEL, OFFICE, OTHER); any other tag as it is.
     */
    public String formatTag(String tag) {
        if (tag == null) {
            return "";
        }
        // Upper-cased with the English locale, so "home" and "Home" both match and a device locale
        // cannot change how the letters map.
        switch (tag.toUpperCase(Locale.ENGLISH)) {
            case "HOME":
                return getString(R.string.home);
            case "HOTEL":
                return getString(R.string.hotel);
            case "OFFICE":
                return getString(R.string.office);
            case "OTHER":
                return getString(R.string.other);
            default:
                return tag;
        }
    }

    @OnClick(R.id.cl_track_container)
    public void onViewClicked(View view) {
        // Relies on orderInfo having been set from the arguments.
        listener.showTrackOrderStatus(orderInfo.getId(), orderInfo.getStatus());
    }

    /**
     * What the order details page asks of its host.
     */
    public interface OrderDetailsListener {
        void showTrackOrderStatus(String orderId, OrderInfo.OrderStatus status);
    }
}
