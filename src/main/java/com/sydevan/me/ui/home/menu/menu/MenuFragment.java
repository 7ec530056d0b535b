package com.sydevan.me.ui.home.menu.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.QuantityChange;
import com.sydevan.me.ui.MenuBaseFragment;
import com.sydevan.me.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItemModel;
import app.base.core.shared.common.classes.ItemClickListener;
import app.base.core.shared.common.classes.MenuCategory;
import app.base.core.shared.common.classes.MenuItemFilter;
import app.shared.core.common.base.util.CartAdapter;

/**
 * The menu: its categories with their products, with the cart count in the header. A category argument scrolls to that category.
 */
public class MenuFragment extends MenuBaseFragment {
    private LiveData<List<MenuCategory>> shownCategories;
    private boolean scrolledToCategory;
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public static MenuFragment newInstanceDefault() {
        MenuFragment fragment = new MenuFragment();
        return fragment;
    }

    public static MenuFragment newInstance() {
        MenuFragment fragment = new MenuFragment();
        return fragment;
    }

    public static MenuFragment newInstance(int categoryId) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public static MenuFragment newInstance(int categoryId, int productId) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        args.putInt("product_id", productId);
        fragment.setArguments(args);
        return fragment;
    }

    public static MenuFragment newInstance(int categoryId, int productId, boolean highlight) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        args.putInt("product_id", productId);
        args.putBoolean("highlight", highlight);
        fragment.setArguments(args);
        return fragment;
    }

    public static MenuFragment newInstanceForCategory(int categoryId) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    public static MenuFragment newInstanceHighlighted(int categoryId, int productId, boolean highlight) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        args.putInt("product_id", productId);
        args.putBoolean("highlight", highlight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_menu;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.menu_title);
        shownCategories = null;
        scrolledToCategory = false;
        refreshMenu();
        // A menu sync that ends after the menu opened (a link on a first start) may have chosen
        // another menu: its categories are shown once it is stored.
        AppComponent.getInstance().getCartReview().observe(getViewLifecycleOwner(), review -> {
            if (review != null && !Boolean.TRUE.equals(review.getProgress())) {
                refreshMenu();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_all_categories})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                requireActivity().onBackPressed();
                break;
            case R.id.tv_all_categories:
                ((MenuListener) requireActivity()).showMegaMenu();
                break;
        }
    }

    /**
     * Shows the categories of the menu in use with their products and scrolls to the category
     * argument, if any; observes them once per view (the call moves them to the menu in use, see
     * CartManager.getCategories). The host posts it 5 ms after the menu comes to the front; by then
     * the menu may be closed, and there is nothing to show.
     */
    public void refreshMenu() {
        if (getView() == null) {
            return;
        }
        LiveData<List<MenuCategory>> categories = AppComponent.getInstance().getCartManager().getCategories();
        if (categories == shownCategories) {
            return;
        }
        shownCategories = categories;
        categories.observe(getViewLifecycleOwner(), list -> {
            showCategories(list);
            if (!scrolledToCategory && getArguments() != null && getArguments().containsKey("category_id")) {
                String categoryId = String.valueOf(getArguments().getInt("category_id"));
                scrolledToCategory = llItems != null && llItems.findViewWithTag(categoryId) != null;
                onItemClick(null, categoryId, null);
            }
        });
    }

    /**
     * A title row per category, tagged with its id, then a row per shown product with its name,
     * price and add button.
     */
    public void showCategories(List<MenuCategory> categories) {
        if (llItems == null) return;
        llItems.removeAllViews();
        if (categories == null) return;
        for (MenuCategory category : categories) {
            AppCompatTextView title = new AppCompatTextView(requireContext());
            title.setText(category.getCategory().getName());
            title.setTag(String.valueOf(category.getCategory().getId()));
            title.setPadding(32, 24, 32, 24);
            llItems.addView(title);
            if (category.getItems() == null) continue;
            for (CartItemModel item : category.getItems()) {
                if (item.getProduct().getVisibility() == 0) continue;
                View row = getLayoutInflater().inflate(R.layout.item_menu_product, llItems, false);
                ((TextView) row.findViewById(R.id.tv_product_name)).setText(item.getProduct().getName());
                ((TextView) row.findViewById(R.id.tv_product_price)).setText(CartAdapter.formatPrice(item.getProduct().getFinalPrice()));
                row.findViewById(R.id.btn_product_add).setOnClickListener(v -> addProduct(item));
                row.setOnClickListener(v -> ((MenuListener) requireActivity()).onMenuItemClickWithView(v, String.valueOf(item.getProduct().getId()), null));
                llItems.addView(row);
            }
        }
    }

    /**
     * A simple product goes to the cart with one more than the cart holds of it; a product with
     * options opens its customization through the host.
     */
    public void addProduct(CartItemModel item) {
        HomeActivity host = (HomeActivity) requireActivity();
        ProductDbDto product = item.getProduct();
        if (!isOffered(product)) return;
        if ("simple".equals(product.getTypeId())) {
            host.homeViewModel.updateCartQuantity(product.getFinalPrice(), product.getSpecialPrice(),
                    new QuantityChange(quantityInCart(item.getCartItems()) + 1, true), product, null,
                    new ArrayList<>(), null, String.valueOf(product.getCatId()));
        } else {
            host.addToCart(item, MenuFragment.class.getSimpleName());
        }
    }

    /**
     * The quantity of all the cart rows given; none counts 0.
     */
    public static int quantityInCart(List<CartItem> cartItems) {
        int quantity = 0;
        if (cartItems != null) {
            for (CartItem cartItem : cartItems) {
                quantity += cartItem.getQuantity();
            }
        }
        return quantity;
    }

    public void selectMenuItem(int index) {
        scrollToPosition(index);
    }

    /**
     * Moves the menu to the category at that position of the host's categories, the list the
     * mega menu shows.
     */
    @Override
    public void scrollToPosition(int position) {
        List<MenuCategory> categories = ((HomeActivity) requireActivity()).menuCategories;
        if (categories != null && position >= 0 && position < categories.size()) {
            onItemClick(null, String.valueOf(categories.get(position).getCategory().getId()), null);
        }
    }

    /**
     * A tapped row opens its product; without a view, the menu scrolls to the category with that id.
     */
    @Override
    public void onItemClick(View view, String id, ItemClickListener itemClickListener) {
        if (view != null) {
            onProductClick(view, id, itemClickListener);
        } else {
            super.onItemClick(view, id, itemClickListener);
        }
    }

    /**
     * Opens the product with that id as its add button does for a product with options.
     */
    @Override
    public void onProductClick(View view, String id, ItemClickListener itemClickListener) {
        CartItemModel item = findItem(AppComponent.getInstance().getCartManager().getCategories().getValue(), id);
        if (item == null || !isOffered(item.getProduct())) return;
        ((HomeActivity) requireActivity()).addToCart(item, MenuFragment.class.getSimpleName());
    }

    /**
     * Whether the product is offered for the order type in use; if not, the host says so.
     */
    public boolean isOffered(ProductDbDto product) {
        if (MenuItemFilter.isAvailable(product)) return true;
        ((MenuBaseListener) requireActivity()).onMessage(getString(R.string.menu_item_not_offered, product.getName()));
        return false;
    }

    /**
     * The product with that id in the categories, or null.
     */
    public static CartItemModel findItem(List<MenuCategory> categories, String id) {
        if (categories == null) return null;
        for (MenuCategory category : categories) {
            if (category.getItems() == null) continue;
            for (CartItemModel item : category.getItems()) {
                if (String.valueOf(item.getProduct().getId()).equals(id)) return item;
            }
        }
        return null;
    }

    public interface MenuListener {
        void onMenuItemClick(View view, int index);

        void onMenuItemClickWithView(View view, String id, ItemClickListener itemClickListener);

        void showMegaMenu();

        void showSearch(String query);

        void showMenuAfterPop();

        void openMenu();

        void showMenu();
    }
}
