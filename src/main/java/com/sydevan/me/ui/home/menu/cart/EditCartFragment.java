package com.sydevan.me.ui.home.menu.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.cartModel.FreeItems;
import com.sydevan.me.data.model.promotions.Deal;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Edits the cart's items; back returns to the cart.
 */
public class EditCartFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @BindView(R.id.sv_content)
    public ScrollView svContent;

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
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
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

    public void refresh() {
        scrollToTop();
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
