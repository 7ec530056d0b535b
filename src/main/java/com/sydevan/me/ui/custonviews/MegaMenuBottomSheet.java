/*
 * When its view is created, builds one text row per MenuCategory it holds. On a tap, it passes the
 * row's index to the hosting activity and then closes. The categories come through the
 * constructor; the no-argument constructor leaves the list empty, so the sheet then shows no rows.
 */
package com.sydevan.me.ui.custonviews;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.sydevan.me.ui.home.menu.menu.MenuFragment;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.List;

import app.base.core.shared.common.classes.BaseBottomSheet;
import app.base.core.shared.common.classes.MenuCategory;

/**
 * The mega menu: one row per menu category; a tap moves the menu to that category.
 */
public class MegaMenuBottomSheet extends BaseBottomSheet {
    @BindView(R.id.ll_categories)
    public LinearLayout llCategories;

    public List<MenuCategory> menuCategories = new ArrayList<>();

    public MegaMenuBottomSheet() {
    }

    public MegaMenuBottomSheet(List<MenuCategory> menuCategories) {
        this.menuCategories = menuCategories;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bottom_sheet_mega_menu;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rows are added in list order, so a row's index equals its category's position in
        // menuCategories.
        for (int i = 0; i < menuCategories.size(); i++) {
            AppCompatTextView row = new AppCompatTextView(requireContext());
            row.setText(menuCategories.get(i).getCategory().getName());
            // Padding values are raw pixels, not dp, so rows look smaller on denser screens.
            row.setPadding(32, 24, 32, 24);
            // Copied into an effectively final local so that each row's lambda keeps its own
            // index.
            int index = i;
            row.setOnClickListener(v -> openCategory(v, index));
            llCategories.addView(row);
        }
    }

    /**
     * Moves the menu to the category at that position of the list and closes.
     */
    public void openCategory(View view, int index) {
        // A host that doesn't implement MenuFragment.MenuListener gets no callback, but the sheet
        // still closes.
        if (getActivity() instanceof MenuFragment.MenuListener) {
            ((MenuFragment.MenuListener) getActivity()).onMenuItemClick(view, index);
        }
        // Allowing state loss lets the sheet close even after the activity has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }
}
