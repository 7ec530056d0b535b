/*
 * Lets the user pick options for one product and then adds it to the cart. When the view is
 * created, it reads the host view model's current cart detail, builds one check box per option and
 * sub-option, and keeps the shown total in step as boxes change. The check box listeners write
 * each choice straight into the detail's option objects, so getLinks and getTotalPrice read the
 * current choices from there. Adding builds a customization from those choices, raises the cart
 * quantity by one and goes back.
 */
package com.sydevan.me.ui.home.menu.menudetail;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.BundleProductOptions;
import com.sydevan.me.data.model.DetailProductCustomizationCart;
import com.sydevan.me.data.model.ProductLinks;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.data.model.SubOption;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItem3;
import app.core.common.shared.support.helpers.BaseFragment;
import app.shared.core.common.base.util.CartAdapter;

/**
 * Customizes the product the host handed over (its cart detail) before it goes to the cart: its
 * options and sub-options with their prices, the price with the chosen ones, and the add button.
 */
public class CustomizeItemsFragmentMenu extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;
    @BindView(R.id.ll_options)
    public LinearLayout llOptions;
    @BindView(R.id.tv_total)
    public AppCompatTextView tvTotal;

    /**
     * The product being customized; its options carry the choices made here.
     */
    public DetailProductCustomizationCart detail;

    /**
     * The flags travel in the fragment's arguments, which Android keeps when it re-creates the
     * fragment.
     */
    public static CustomizeItemsFragmentMenu newInstance(boolean isExpanded, boolean withDetails) {
        CustomizeItemsFragmentMenu fragment = new CustomizeItemsFragmentMenu();
        Bundle args = new Bundle();
        args.putBoolean("isExpanded", isExpanded);
        args.putBoolean("withDetails", withDetails);
        fragment.setArguments(args);
        return fragment;
    }

    public static CustomizeItemsFragmentMenu newInstanceWithDetails(boolean isExpanded, boolean withDetails, String productId) {
        CustomizeItemsFragmentMenu fragment = new CustomizeItemsFragmentMenu();
        Bundle args = new Bundle();
        args.putBoolean("isExpanded", isExpanded);
        args.putBoolean("withDetails", withDetails);
        args.putString("productId", productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_customize_items;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.customize_title);
        // Read once per view. If the host has no detail or no product yet, the generic title stays
        // and no options are built. showOptions, getLinks and getTotalPrice dereference detail
        // without checks, so they rely on this guard.
        detail = ((HomeActivity) requireActivity()).homeViewModel.getCartDetail().getValue();
        if (detail != null && detail.getProductDbDto() != null) {
            tvTitle.setText(detail.getProductDbDto().getName());
            showOptions();
        }
    }

    /**
     * Closes through the host, back to the menu.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        ((MenuFragment.MenuListener) requireActivity()).showMenuAfterPop();
    }

    /**
     * A check box per option and per sub-option, with its price. In a group that is not an
     * add-on, choosing an option drops the group's other one.
     */
    public void showOptions() {
        // Clearing first keeps a second call from doubling the rows.
        llOptions.removeAllViews();
        if (detail.getProductDbDto().getBundleProductOptions() != null) {
            for (BundleProductOptions group : detail.getProductDbDto().getBundleProductOptions()) {
                // Each group has its own list, captured by its listeners, so the exclusion below
                // stays inside the group.
                List<CheckBox> choices = new ArrayList<>();
                for (ProductLinks link : group.getProductLinksList()) {
                    // The label shows the option's price times its selection quantity: a price of
                    // 2.5 at quantity 2 shows 5.0.
                    CheckBox choice = addOption(link.getName(), link.getPrice() * link.getSelectionQty(), link.getSelected() == 1, 0);
                    choices.add(choice);
                    // The listener is attached after addOption has set the initial state, so
                    // setting that state does not fire it.
                    choice.setOnCheckedChangeListener((box, checked) -> {
                        link.setSelected(checked ? 1 : 0);
                        if (checked && group.getIsAddon() == 0) {
                            for (CheckBox other : choices) {
                                // Each box unchecked here runs its own listener with checked
                                // false, which clears its option and refreshes the total without
                                // cascading further.
                                if (other != box) other.setChecked(false);
                            }
                        }
                        showTotal();
                    });
                    if (link.getSubOptionList() == null) continue;
                    for (SubOption subOption : link.getSubOptionList()) {
                        // Sub-options sit under their option, indented 48 pixels, and show their
                        // own price unscaled. They are never exclusive, and they count toward the
                        // total only while their option is chosen.
                        addOption(subOption.getName(), subOption.getPrice(), subOption.getSelected() == 1, 48)
                                .setOnCheckedChangeListener((box, checked) -> {
                                    subOption.setSelected(checked ? 1 : 0);
                                    showTotal();
                                });
                    }
                }
            }
        }
        // Runs even when there are no groups, so the total is shown for a product without options
        // too.
        showTotal();
    }

    public final CheckBox addOption(String name, float price, boolean checked, int indent) {
        CheckBox option = new CheckBox(requireContext());
        option.setText(name + "  +" + CartAdapter.formatPrice(price));
        option.setChecked(checked);
        option.setPadding(indent, 0, 0, 0);
        llOptions.addView(option);
        return option;
    }

    public final void showTotal() {
        tvTotal.setText(CartAdapter.formatPrice(getTotalPrice()));
    }

    /**
     * Every option by id, with its choice.
     */
    public final HashMap<Integer, ProductLinks> getLinks() {
        // Built fresh on each call; if an id appears in two groups, the later option is kept.
        HashMap<Integer, ProductLinks> links = new HashMap<>();
        if (detail.getProductDbDto().getBundleProductOptions() != null) {
            for (BundleProductOptions group : detail.getProductDbDto().getBundleProductOptions()) {
                for (ProductLinks link : group.getProductLinksList()) {
                    links.put(link.getId(), link);
                }
            }
        }
        return links;
    }

    /**
     * The product's price with its chosen options and the chosen sub-options of those.
     */
    public final float getTotalPrice() {
        HashMap<Integer, ProductLinks> links = getLinks();
        // Example: a final price of 12.0, a view-model sum of 3.0 for the chosen options, and one
        // checked sub-option at 1.5 under a chosen option give 16.5.
        float price = detail.getProductDbDto().getFinalPrice() + ((HomeActivity) requireActivity()).homeViewModel.sumSelectedPrices(links);
        for (ProductLinks link : links.values()) {
            // A checked sub-option under an unchosen option adds nothing.
            if (link.getSelected() != 1 || link.getSubOptionList() == null) continue;
            for (SubOption subOption : link.getSubOptionList()) {
                if (subOption.getSelected() == 1) price += subOption.getPrice();
            }
        }
        return price;
    }

    /**
     * Adds the product with its choices as one more of it in the cart, at the price shown, and
     * goes back.
     */
    @OnClick(R.id.btn_add_to_cart)
    public void onAddToCartClicked(View view) {
        if (detail == null || detail.getProductDbDto() == null) return;
        HomeActivity host = (HomeActivity) requireActivity();
        ProductDbDto product = detail.getProductDbDto();
        // This is the same total the screen shows, since both read the current choices.
        float price = getTotalPrice();
        CartItem3 customization = host.homeViewModel.buildCustomization(null, product, getLinks());
        // The new quantity is one more than the detail's cart rows hold: rows of 1 and 2 give 4.
        // The special price is passed as 0.
        host.homeViewModel.updateCartQuantity(price, 0, new QuantityChange(MenuFragment.quantityInCart(detail.getCart()) + 1, true),
                product, customization, new ArrayList<>(), null, String.valueOf(product.getCatId()));
        // Goes back through the activity, unlike the back button, which asks the host for the
        // menu.
        requireActivity().onBackPressed();
    }

    public interface CustomizeItemsListener {
        void showCustomizeItems(ProductDbDto product, CartItem3 cartItem, List<CartItem> cartItemList);

        void showCustomize(ProductDbDto productDbDto, CartItem3 selectedProduct, List<CartItem> selectedOptions);

        void showCustomizeForItem(boolean expanded, String loadFromProductId);

        void showCustomizeWithDetails();
    }
}
