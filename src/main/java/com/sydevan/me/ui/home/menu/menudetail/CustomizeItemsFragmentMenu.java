package com.sydevan.me.ui.home.menu.menudetail;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.entity.ProductDbDto;

import java.util.List;

import app.base.core.shared.common.classes.CartItem;
import app.base.core.shared.common.classes.CartItem3;
import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Customizes a product before it goes to the cart.
 */
public class CustomizeItemsFragmentMenu extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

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
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface CustomizeItemsListener {
        void showCustomizeItems(ProductDbDto product, CartItem3 cartItem, List<CartItem> cartItemList);

        void showCustomize(ProductDbDto productDbDto, CartItem3 selectedProduct, List<CartItem> selectedOptions);

        void showCustomizeForItem(boolean expanded, String loadFromProductId);

        void showCustomizeWithDetails();
    }
}
