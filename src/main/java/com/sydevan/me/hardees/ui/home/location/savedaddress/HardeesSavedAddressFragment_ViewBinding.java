/*
 * Binds the current-location button of HardeesSavedAddressFragment after the inherited bindings,
 * failing if the view is missing. unbind clears it before delegating to the parent, and a second
 * unbind throws because target is already null.
 */
package com.sydevan.me.hardees.ui.home.location.savedaddress;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.sydevan.me.ui.home.location.savedaddress.SavedAddressFragment_ViewBinding;
import com.ksa.hardeesburger.fastfood.R;

public class HardeesSavedAddressFragment_ViewBinding extends SavedAddressFragment_ViewBinding {
    public HardeesSavedAddressFragment target;

    @UiThread
    public HardeesSavedAddressFragment_ViewBinding(HardeesSavedAddressFragment target, View source) {
        super(target, source);

        this.target = target;

        target.tvUseMyCurrentLocation = Utils.findRequiredViewAsType(source, R.id.btn_use_my_current_location, "field 'tvUseMyCurrentLocation'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        HardeesSavedAddressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Cleared before super.unbind, so the fragment keeps no reference to the button after
        // unbinding.
        target.tvUseMyCurrentLocation = null;

        super.unbind();
    }
}
