/*
 * Opens the saved-addresses screen and attaches its view model in onCreate. A ViewModelProvider
 * scoped to the fragment returns the same MyAddressesViewModel across configuration changes, so
 * the refresh time survives rotation.
 */
package com.sydevan.me.hardees.ui.home.profile.myaddresses;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.sydevan.me.ui.home.profile.myaddresses.MyAddressesFragment;

/**
 * The brand's saved addresses screen.
 */
public class HardeesMyAddressesFragment extends MyAddressesFragment {
    public MyAddressesViewModel viewModel;

    public static HardeesMyAddressesFragment newInstance() {
        return new HardeesMyAddressesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MyAddressesViewModel.class);
    }
}
