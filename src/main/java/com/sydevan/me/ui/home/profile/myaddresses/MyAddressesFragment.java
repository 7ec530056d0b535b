package com.sydevan.me.ui.home.profile.myaddresses;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.promotions.Deal;

import app.core.common.shared.support.helpers.BaseFragment;

/**
 * The user's saved delivery addresses.
 */
public class MyAddressesFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;

    public static MyAddressesFragment newInstance() {
        MyAddressesFragment fragment = new MyAddressesFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_addresses;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.my_addresses_title);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        requireActivity().onBackPressed();
    }

    public interface MyAddressesListener {
        void showLocationForAddress(Address address, boolean openAddress);

        void showLocationWithAddress(Address address, boolean fromCheckout, boolean isDeal, Deal deal);

        void showLocationWithDeal(boolean fromCheckout, boolean fromDeal, Deal deal);

        void refreshSavedAddresses();
    }
}
