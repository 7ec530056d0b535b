package com.sydevan.me.ui.home.profile.favorite;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.CartItemModel;
import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The user's favourite products.
 */
public class MyFavoriteProductFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_favorite_products;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.favorite_products_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface FavoriteProductListener {
        void addToCart(CartItemModel cartModel, String source);
    }
}
