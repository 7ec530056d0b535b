package com.sydevan.me.ui.home.menu.menu;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.ui.MenuBaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.ItemClickListener;
import app.base.core.shared.common.classes.MenuCategory;

/**
 * The menu: its categories, with the cart count in the header. A category argument scrolls to that category.
 */
public class MenuFragment extends MenuBaseFragment {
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
        refreshMenu();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Shows the categories of the menu in use and scrolls to the category argument, if any.
     */
    public void refreshMenu() {
        AppComponent.getInstance().getCartManager().getCategories().observe(getViewLifecycleOwner(), categories -> {
            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            if (categories != null) {
                for (MenuCategory category : categories) {
                    names.add(category.getCategory().getName());
                    ids.add(String.valueOf(category.getCategory().getId()));
                }
            }
            showItems(names, ids);
            if (getArguments() != null && getArguments().containsKey("category_id")) {
                onItemClick(null, String.valueOf(getArguments().getInt("category_id")), null);
            }
        });
    }

    public void selectMenuItem(int index) {
        scrollToPosition(index);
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
