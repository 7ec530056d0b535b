/*
 * Lists the user's saved addresses and reports the choice to the host activity. onAttach takes the
 * host, and onCreate reads the checkout and cart flags and the deal and creates the
 * LocationViewModel. onViewCreated then builds the adapter, watches for current-location events
 * and loads the list. The flags decide what a tap does: checkout takes precedence over cart, and
 * with neither flag the screen closes before the host receives the address. Adding or editing an
 * address goes to the host's map screen, either directly or through a view-model event.
 */
package com.sydevan.me.ui.home.location.savedaddress;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.entity.Address;
import com.sydevan.me.data.model.promotions.Deal;
import com.sydevan.me.ui.home.location.LocationBaseFragment;

import app.base.core.shared.common.classes.AppModuleHolder;
import app.base.core.shared.common.classes.LocationBaseListener;
import app.base.core.shared.common.classes.LocationViewModel;
import app.base.core.shared.common.classes.ViewModelFactoryProvider;

/**
 * The user's saved delivery addresses. Choosing one makes it the order's address for delivery,
 * the cart or checkout; new addresses and edits go to the map screen.
 */
public class SavedAddressFragment extends LocationBaseFragment implements SavedAddressAdapter.Listener {

    @BindView(R.id.rv_saved_addresses)
    public RecyclerView rvSavedAddresses;

    @BindView(R.id.tv_saved_address_empty)
    public AppCompatTextView tvSavedAddressEmpty;

    public LocationViewModel viewModel;
    public SavedAddressListener host;
    public SavedAddressAdapter adapter;
    /**
     * Both flags are read once in onCreate. If both are true, onAddressClicked follows the
     * checkout branch.
     */
    public boolean isForCheckout;
    public boolean isForCart;
    public Deal deal;

    /**
     * These keys must match the ones onCreate reads. The deal may be null.
     */
    public static SavedAddressFragment newInstance(boolean isForCheckout, boolean isForCart, Deal deal) {
        Bundle args = new Bundle();
        args.putBoolean("isForCheckout", isForCheckout);
        args.putBoolean("isForCart", isForCart);
        args.putParcelable("deal", deal);
        SavedAddressFragment fragment = new SavedAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the host activity, as onAttach enforces.
     */
    public interface SavedAddressListener extends LocationBaseListener {

        void onCheckoutAddressSelected(Address address);

        /**
         * The chosen address is served by another menu than the checkout's.
         */
        void onCheckoutMenuChanged();

        void onCartAddressSelected(Address address, Deal deal);

        void onAddressSelected(Address address, Deal deal);

        /**
         * Opens the map screen to pick a new address.
         */
        void showLocationWithDeal(boolean fromCheckout, boolean fromDeal, Deal deal);

        /**
         * Opens the map screen on this address to edit it.
         */
        void showLocationForAddress(Address address, boolean openAddress);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_saved_address;
    }

    @Override
    public String getOrderMode() {
        return "DELIVERY";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so every later host call can rely on the cast.
        if (!(context instanceof SavedAddressListener)) {
            throw new IllegalStateException("Host must implement SavedAddressListener");
        }
        host = (SavedAddressListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both flags default to false and the deal to null, so a tap takes the
        // plain delivery branch (close, then onAddressSelected).
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        isForCheckout = args.getBoolean("isForCheckout", false);
        isForCart = args.getBoolean("isForCart", false);
        deal = args.getParcelable("deal");
        viewModel = new ViewModelFactoryProvider(this, AppModuleHolder.getInstance().getViewModelFactory()).get(LocationViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // Tied to the view's lifecycle, so the observer goes away with the view. Events already
        // marked handled are skipped. The map opens with the flags and deal carried in the event's
        // Bundle, not this fragment's fields.
        viewModel.getCurrentLocationEvents().observe(getViewLifecycleOwner(), event -> {
            if (event != null && !event.isAlreadyHandled()) {
                Bundle request = event.getData();
                host.showLocationWithDeal(request.getBoolean("isForCheckout"), request.getBoolean("isForCart"), request.getParcelable("deal"));
            }
        });
        // Runs each time the view is created, so the list is loaded again for every new view.
        refreshAddresses();
    }

    public void bindViews() {
        adapter = new SavedAddressAdapter(this);
        rvSavedAddresses.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSavedAddresses.setAdapter(adapter);
    }

    /**
     * Reloads the list from the server.
     */
    public void refreshAddresses() {
        // The progress dialog stays up until the returned LiveData delivers its first value.
        showProgressDialog();
        viewModel.loadAddresses().observe(getViewLifecycleOwner(), addresses -> {
            hideProgressDialog();
            adapter.setAddresses(addresses);
            // A null result counts as empty: setAddresses clears the list and the empty message is
            // shown.
            tvSavedAddressEmpty.setVisibility(addresses == null || addresses.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onAddressClicked(Address address) {
        // The cart address is stored before branching, so it is set even when checkout then
        // reports a menu change.
        viewModel.setCartAddress(address, null, isForCheckout, isForCart);
        if (isForCheckout) {
            // Both ids must equal the view model's current ones. For example, the same menuId with
            // a different menuTempId still goes to onCheckoutMenuChanged.
            if (address.getMenuId() == viewModel.getMenuId() && address.getMenuTempId() == viewModel.getMenuTempId()) {
                host.onCheckoutAddressSelected(address);
            } else {
                host.onCheckoutMenuChanged();
            }
        } else if (isForCart) {
            host.onCartAddressSelected(address, deal);
        } else {
            // The screen closes before the host is told, so the host handles the address after
            // this screen is gone.
            host.closeScreen();
            host.onAddressSelected(address, deal);
        }
    }

    @Override
    public void onEditAddressClicked(Address address) {
        host.showLocationForAddress(address, true);
    }

    @OnClick({R.id.iv_back, R.id.tv_add_new_address, R.id.btn_use_my_current_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                hideKeyboard();
                host.closeScreen();
                break;
            case R.id.tv_add_new_address:
                host.showLocationWithDeal(isForCheckout, isForCart, deal);
                break;
            case R.id.btn_use_my_current_location:
                // No host call here. The map opens only if the view model then posts a
                // current-location event, which the observer set up in onViewCreated handles.
                viewModel.useCurrentLocation(isForCheckout, isForCart, deal);
                break;
            default:
                break;
        }
    }
}
