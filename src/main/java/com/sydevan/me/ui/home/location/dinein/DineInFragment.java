/*
 * Screen for dine-in ordering that shows a fixed title and closes through the back button.
 * newInstance places the caller's flags and deal into the fragment's arguments. DineInListener
 * lets a host be asked to open this screen.
 */
package com.sydevan.me.ui.home.location.dinein;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.promotions.Deal;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * Dine-in ordering: the restaurant table the order is served at.
 */
public class DineInFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    /**
     * The arguments are stored in a Bundle under these exact keys and survive fragment recreation.
     * Code that reads them must use the same strings.
     */
    public static DineInFragment newInstance(boolean isForCheckout, boolean isForCart, boolean isInStore, Deal deal) {
        DineInFragment fragment = new DineInFragment();
        Bundle args = new Bundle();
        args.putBoolean("isForCheckout", isForCheckout);
        args.putBoolean("isForCart", isForCart);
        args.putBoolean("isInStore", isInStore);
        args.putParcelable("deal", deal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_dine_in;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tvTitle must already be bound when super.onViewCreated returns, or this line throws.
        tvTitle.setText(R.string.dine_in_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // The clicked view is ignored because only iv_back is routed here. A tap takes the same
        // path as the system back button.
        requireActivity().onBackPressed();
    }

    public interface DineInListener {
        /**
         * The flag tells the host whether this screen was opened from checkout.
         */
        void showDineIn(boolean fromCheckout);
    }
}
