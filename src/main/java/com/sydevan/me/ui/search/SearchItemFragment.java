/*
 * Screen that filters the menu's products by a typed query. It observes the cart manager's
 * categories for the view's lifetime and reruns search on each new list and on each text change.
 * search collects matching names and ids and hands them to MenuBaseFragment's showItems. It then
 * makes each row in llItems report its tag, as the id, to the host's SearchItemListener.
 * onItemClick and onProductClick look the product up in the same categories and pass it to the
 * host's addToCart, so the host activity must implement SearchItemListener.
 */
package com.sydevan.me.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.ui.MenuBaseFragment;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.CartItemModel;
import app.base.core.shared.common.classes.ItemClickListener;
import app.base.core.shared.common.classes.MenuCategory;

/**
 * Searches the menu's products by name.
 */
public class SearchItemFragment extends MenuBaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.et_search)
    public AppCompatEditText etSearch;

    /**
     * The menu's categories as last loaded.
     */
    public List<MenuCategory> categories = new ArrayList<>();

    public static SearchItemFragment newInstance(String source) {
        SearchItemFragment fragment = new SearchItemFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_item;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.search_title);
        // Observing with the view's lifecycle owner stops the observer when the view is destroyed.
        // The current text is searched again so the results match the newest list.
        AppComponent.getInstance().getCartManager().getCategories().observe(getViewLifecycleOwner(), loaded -> {
            // A null list is replaced by an empty one, so search loops over nothing rather than
            // failing.
            categories = loaded != null ? loaded : new ArrayList<>();
            search(String.valueOf(etSearch.getText()));
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke rebuilds the whole result list.
                search(s.toString());
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Lists the products whose name contains the query, ignoring case; an empty query lists none.
     */
    public void search(String query) {
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Example: the query " Chicken " becomes "chicken" and matches a product named "Spicy
        // Chicken Wrap". A query of only spaces becomes empty and lists nothing. Locale.ROOT keeps
        // lowercasing the same in every device language.
        String needle = query.trim().toLowerCase(Locale.ROOT);
        if (!needle.isEmpty()) {
            for (MenuCategory category : categories) {
                // Categories without an item list are skipped; a product whose name is null never
                // matches.
                if (category.getItems() == null) continue;
                for (CartItemModel item : category.getItems()) {
                    String name = item.getProduct().getName();
                    if (name != null && name.toLowerCase(Locale.ROOT).contains(needle)) {
                        names.add(name);
                        // names and ids grow together, so the same index refers to one product in
                        // both.
                        ids.add(String.valueOf(item.getProduct().getId()));
                    }
                }
            }
        }
        showItems(names, ids);
        // Listeners are set after showItems, on whatever rows llItems now holds, replacing any
        // listener a row already had.
        for (int i = 0; i < llItems.getChildCount(); i++) {
            // The row's tag is cast to String and passed as the id, with the row itself and no
            // listener.
            llItems.getChildAt(i).setOnClickListener(v -> ((SearchItemListener) requireActivity()).onSearchItemClick(v, (String) v.getTag(), null));
        }
    }

    /**
     * A tapped result opens its product; without a view, the list scrolls to the row with that id.
     */
    @Override
    public void onItemClick(View view, String id, ItemClickListener itemClickListener) {
        // A null view means no row was tapped, so the base class's handling runs instead.
        if (view != null) {
            onProductClick(view, id, itemClickListener);
        } else {
            super.onItemClick(view, id, itemClickListener);
        }
    }

    /**
     * Opens the product with that id as the menu does.
     */
    @Override
    public void onProductClick(View view, String id, ItemClickListener itemClickListener) {
        // An id with no match in the loaded categories does nothing.
        CartItemModel item = MenuFragment.findItem(categories, id);
        if (item != null) {
            ((SearchItemListener) requireActivity()).addToCart(item, SearchItemFragment.class.getSimpleName());
        }
    }

    public void focusSearch() {
        // etSearch is null before the view is bound and after unbind, so the call does nothing
        // then.
        if (etSearch != null) {
            etSearch.requestFocus();
            showKeyboard();
        }
    }

    public interface SearchItemListener {
        void onSearchItemClick(View view, String id, ItemClickListener itemClickListener);

        void addToCart(CartItemModel cartModel, String source);
    }
}
