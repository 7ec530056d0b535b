package com.sydevan.me.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.sydevan.me.data.db.entity.ProductDbDto;
import com.ksa.hardeesburger.fastfood.R;

import java.util.List;

import app.base.core.shared.common.classes.ItemClickListener;
import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Base of the menu and search screens: a header with the cart count over a list of item rows,
 * one row per name, tagged with the item's id.
 */
public class MenuBaseFragment extends BaseFragment {
    @BindView(R.id.ll_header)
    public LinearLayout llHeader;
    @BindView(R.id.tv_cart_count)
    public AppCompatTextView tvCartCount;
    @BindView(R.id.sv_items)
    public ScrollView svItems;
    @BindView(R.id.ll_items)
    public LinearLayout llItems;

    /**
     * Replaces the rows with one text row per name; ids tag the rows in the same order.
     */
    public void showItems(List<String> names, List<String> ids) {
        if (llItems == null) return;
        llItems.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            AppCompatTextView row = new AppCompatTextView(requireContext());
            row.setText(names.get(i));
            row.setTag(ids.get(i));
            row.setPadding(32, 24, 32, 24);
            llItems.addView(row);
        }
    }

    public void updateHeaderOffset(float offset) {
        if (llHeader != null) {
            llHeader.setTranslationY(offset);
        }
    }

    public void updateHeaderAlpha(float alpha) {
        if (llHeader != null) {
            llHeader.setAlpha(alpha);
        }
    }

    public void updateCartCount(int count) {
        if (tvCartCount != null) {
            tvCartCount.setText(String.valueOf(count));
            tvCartCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the product's current name on its row.
     */
    public void updateProductItem(ProductDbDto product) {
        if (llItems == null || product == null) return;
        View row = llItems.findViewWithTag(String.valueOf(product.getId()));
        if (row instanceof AppCompatTextView) {
            ((AppCompatTextView) row).setText(product.getName());
        }
    }

    public void scrollToTop() {
        if (svItems != null) {
            svItems.scrollTo(0, 0);
        }
    }

    /**
     * Scrolls to the row of the given position.
     */
    public void scrollToPosition(int position) {
        if (llItems != null && position >= 0 && position < llItems.getChildCount()) {
            svItems.scrollTo(0, llItems.getChildAt(position).getTop());
        }
    }

    /**
     * Scrolls to the row of the item with the given id.
     */
    public void onItemClick(View view, String id, ItemClickListener itemClickListener) {
        if (llItems == null) return;
        View row = llItems.findViewWithTag(id);
        if (row != null && ViewCompat.isLaidOut(row) && !row.isLayoutRequested()) {
            svItems.scrollTo(0, row.getTop());
        } else if (row != null) {
            // Rows not laid out yet all sit at the top; the scroll waits for their layout.
            OneShotPreDrawListener.add(svItems, () -> svItems.scrollTo(0, row.getTop()));
        }
    }

    public void onProductClick(View view, String id, ItemClickListener itemClickListener) {
        onItemClick(view, id, itemClickListener);
    }

    public interface MenuBaseListener {
        void setMenuLoading(boolean loading);

        void showLoadingState(boolean isLoading);

        void onMessage(String message);

        void onInfoMessage(String message);

        void showCartDebounced();

        void popCurrentFragment();
    }
}
