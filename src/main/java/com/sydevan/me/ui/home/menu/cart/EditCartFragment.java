package com.sydevan.me.ui.home.menu.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartItem2;
import app.base.core.shared.common.classes.CartViewModel3;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;
import app.core.common.shared.support.helpers.BaseFragment;
import lib.shared.StringUtils;

/**
 * Edits the cart: its lines, each with Remove, and the free items the applied coupon offers, one
 * of which can be chosen. Back returns to the cart, reloaded when a line was removed, or home
 * when none is left.
 */
public class EditCartFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.sv_content)
    public ScrollView svContent;

    @BindView(R.id.ll_items)
    public LinearLayout llItems;

    public List<CartItem2> cartItems = new ArrayList<>();

    /**
     * Whether a line was removed here.
     */
    public boolean cartChanged;

    public static EditCartFragment newInstance() {
        EditCartFragment fragment = new EditCartFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_edit_cart;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.edit_cart_title);
        AppComponent.getInstance().getCartManager().getCartItems().observe(getViewLifecycleOwner(), items -> {
            cartItems = items != null ? items : new ArrayList<>();
            showCart();
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        close();
    }

    /**
     * A row per cart line with Remove, then the offered free items; the chosen one has no Select.
     */
    public void showCart() {
        llItems.removeAllViews();
        for (CartItem2 line : cartItems) {
            addRow(line.getCartItem().getQuantity() + " x " + line.getCartItem().getProduct().getName(), getString(R.string.cart_remove))
                    .setOnClickListener(v -> removeLine(line));
        }
        FreeItems offered = AppComponent.getInstance().getCartManager().getFreeItems();
        if (StringUtils.isEmpty(AppPreferences.getInstance().getCouponCode()) || offered == null || offered.getFreeItemDbDtoList() == null || offered.getFreeItemDbDtoList().isEmpty()) {
            return;
        }
        addRow(getString(R.string.cart_free_items), null);
        FreeItems chosen = AppComponent.getInstance().getCartManager().getSelectedFreeItems();
        for (int i = 0; i < offered.getFreeItemDbDtoList().size(); i++) {
            ProductDbDto product = offered.getFreeItemDbDtoList().get(i);
            boolean isChosen = chosen != null && chosen.getFreeItemDbDtoList() != null && chosen.getFreeItemDbDtoList().size() == 1
                    && chosen.getFreeItemDbDtoList().get(0).getId() == product.getId();
            int index = i;
            TextView select = addRow(product.getName(), isChosen ? null : getString(R.string.select));
            select.setOnClickListener(v -> chooseFreeItem(offered, index));
        }
    }

    /**
     * A row of the cart's text row layout; returns its action, shown only with a text.
     */
    public final TextView addRow(String title, String action) {
        View row = getLayoutInflater().inflate(R.layout.item_cart_text_row, llItems, false);
        ((TextView) row.findViewById(R.id.tv_row_title)).setText(title);
        TextView actionView = row.findViewById(R.id.tv_row_action);
        actionView.setText(action);
        actionView.setVisibility(action != null ? View.VISIBLE : View.GONE);
        llItems.addView(row);
        return actionView;
    }

    public void removeLine(CartItem2 line) {
        cartChanged = true;
        new ViewModelFactoryProvider(requireActivity(), AppModuleHolder.getInstance().getViewModelFactory()).get(CartViewModel3.class)
                .updateCartItem(0, line.getCartItem().getProduct(), null, line.getCartItem());
    }

    /**
     * Hands the cart the offered item at that position as the only choice, then closes.
     */
    public void chooseFreeItem(FreeItems offered, int index) {
        ((EditCartListener) requireActivity()).updateFreeItems(offered.pick(index));
        close();
    }

    /**
     * With no line left, back to the start; else back to the cart, which reloads when a line was
     * removed here.
     */
    public void close() {
        EditCartListener host = (EditCartListener) requireActivity();
        if (cartItems.isEmpty()) {
            host.resetAndShowCart();
        } else {
            ((HomeActivity) requireActivity()).popBackStackNow();
            if (cartChanged) {
                host.showCartReloaded();
            }
        }
    }

    /**
     * Back from this screen: the host pops it.
     */
    public void handleBack() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    public void onBack() {
        handleBack();
    }

    public void scrollToTop() {
        svContent.scrollTo(0, 0);
    }

    /**
     * The host posts it 5 ms after this screen comes to the front; by then it may be closed.
     */
    public void refresh() {
        if (getView() != null) {
            scrollToTop();
        }
    }

    public interface EditCartListener {
        void refreshCartFragment();

        void refreshCartItems();

        void refreshCartData();

        void showCartReloaded();

        void popCart();

        void resetAndShowCart();

        void applyDealToCart(Deal deal);

        void updateFreeItems(FreeItems freeItems);
    }
}
