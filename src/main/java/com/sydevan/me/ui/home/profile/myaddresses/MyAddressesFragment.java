/*
 * Shows the user's saved addresses as rows under ll_items, each with Edit and Delete, plus a
 * button for adding one. onViewCreated sets the title, wires the add button and calls
 * refreshAddresses, whose LiveData feeds showAddresses. Delete goes through deleteAddress, which
 * on success asks the host activity to refresh rather than reloading the list here. Every
 * navigation goes through MyAddressesListener, so the hosting activity must implement it or the
 * casts throw ClassCastException.
 */
package com.sydevan.me.ui.home.profile.myaddresses;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.promotions.Deal;

import app.base.core.shared.common.classes.AddressFormatter;
import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.LocationViewModel;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;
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
        MyAddressesListener host = (MyAddressesListener) requireActivity();
        // Passing false, false and null opens the location screen for a new address, with no
        // checkout flag and no deal.
        view.findViewById(R.id.tv_add_address).setOnClickListener(v -> host.showLocationWithDeal(false, false, null));
        refreshAddresses();
    }

    /**
     * Loads the saved addresses from the server: one row per address, with Edit and Delete.
     */
    public void refreshAddresses() {
        // A new provider is built on each call. The observer is tied to the view lifecycle, so it
        // stops with the view and does not fire into a destroyed one.
        LocationViewModel viewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getViewModelFactory()).get(LocationViewModel.class);
        viewModel.loadAddresses().observe(getViewLifecycleOwner(), this::showAddresses);
    }

    public void showAddresses(List<Address> addresses) {
        MyAddressesListener host = (MyAddressesListener) requireActivity();
        LinearLayout list = requireView().findViewById(R.id.ll_items);
        // The list is cleared first, so a repeated emission replaces the rows instead of appending
        // duplicates. A null list leaves it empty.
        list.removeAllViews();
        for (int i = 0; addresses != null && i < addresses.size(); i++) {
            Address address = addresses.get(i);
            View row = LayoutInflater.from(requireContext()).inflate(R.layout.item_side_menu_row, list, false);
            ((AppCompatTextView) row.findViewById(R.id.tv_row_text)).setText(address.getAddressTag() + "\n" + AddressFormatter.formatFull(address));
            AppCompatTextView edit = row.findViewById(R.id.tv_row_action);
            edit.setText(R.string.saved_address_edit);
            edit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(v -> host.showLocationForAddress(address, true));
            AppCompatTextView delete = row.findViewById(R.id.tv_row_action2);
            delete.setText(R.string.delete);
            delete.setVisibility(View.VISIBLE);
            // Each lambda captures its own address, so a row's Edit and Delete act on the entry
            // that row shows.
            delete.setOnClickListener(v -> deleteAddress(address));
            list.addView(row);
        }
    }

    public void deleteAddress(Address address) {
        showProgressDialog();
        AppComponent.getInstance().getApiManager().deleteSavedAddress(address.getAddressId()).enqueue(new NetworkCallback<Void>() {
            @Override
            public void onResponse(Result<Void> result) {
                // The dialog is hidden before the view check, so it is dismissed even when the
                // response arrives after the view is gone.
                hideProgressDialog();
                // The result is dropped once the view is gone, since requireActivity would throw
                // for a detached fragment.
                if (getView() == null) return;
                if (result.isSuccessful()) {
                    showShortToast(getString(R.string.address_deleted));
                    ((MyAddressesListener) requireActivity()).refreshSavedAddresses();
                } else {
                    handleFailure(result.getFailureResponse());
                }
            }
        });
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
