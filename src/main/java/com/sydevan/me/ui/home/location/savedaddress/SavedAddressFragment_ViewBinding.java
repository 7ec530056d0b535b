/*
 * Belongs to one view of the fragment. It must be built after that view is inflated, because every
 * lookup is required, and unbind must run before the view is dropped. A null target marks a
 * binding that has already been released.
 */
package com.sydevan.me.ui.home.location.savedaddress;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the saved-address list and routes the back, add and current-location clicks to
 * onViewClicked. Each clicked view is kept in a field so unbind can detach its listener.
 */
public class SavedAddressFragment_ViewBinding implements Unbinder {
    public SavedAddressFragment target;

    public View ivBackView;
    public View tvAddNewAddressView;
    public View btnUseMyCurrentLocationView;

    @UiThread
    public SavedAddressFragment_ViewBinding(final SavedAddressFragment target, View source) {
        this.target = target;

        // Required lookups: a missing id or a view of the wrong type throws here instead of
        // leaving a null field.
        target.rvSavedAddresses = Utils.findRequiredViewAsType(source, R.id.rv_saved_addresses, "field 'rvSavedAddresses'", RecyclerView.class);
        target.tvSavedAddressEmpty = Utils.findRequiredViewAsType(source, R.id.tv_saved_address_empty, "field 'tvSavedAddressEmpty'", AppCompatTextView.class);
        // One local is reused for the three clickable views. The stored fields are what unbind
        // relies on.
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // The debouncing listener drops a tap that comes right after another, so a quick double
        // tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_new_address, "method 'onViewClicked'");
        tvAddNewAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_use_my_current_location, "method 'onViewClicked'");
        btnUseMyCurrentLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SavedAddressFragment target = this.target;
        // Catches a second unbind, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the old view tree be collected while the
        // fragment instance stays alive.
        target.rvSavedAddresses = null;
        target.tvSavedAddressEmpty = null;

        // Each listener holds the target fragment, so it is removed before the stored view is
        // forgotten.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvAddNewAddressView.setOnClickListener(null);
        tvAddNewAddressView = null;
        btnUseMyCurrentLocationView.setOnClickListener(null);
        btnUseMyCurrentLocationView = null;
    }
}
