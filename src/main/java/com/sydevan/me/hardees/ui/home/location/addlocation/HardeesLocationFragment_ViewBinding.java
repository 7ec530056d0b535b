/*
 * Binds the confirm-location button and the search border view of HardeesLocationFragment on top
 * of the inherited bindings, and releases them in unbind. The constructor looks the views up in
 * source and fails if a required one is absent. unbind may run only once, because a second call
 * throws.
 */
package com.sydevan.me.hardees.ui.home.location.addlocation;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevan.me.ui.home.location.addlocation.LocationFragment_ViewBinding;
import com.ksa.hardeesburger.fastfood.R;

public class HardeesLocationFragment_ViewBinding extends LocationFragment_ViewBinding {
    public HardeesLocationFragment target;

    public View viewConfirmLocation;

    @UiThread
    public HardeesLocationFragment_ViewBinding(final HardeesLocationFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rlBorderAroundSearch = Utils.findRequiredViewAsType(source, R.id.rl_border_around_search, "field 'rlBorderAroundSearch'", RelativeLayout.class);

        viewConfirmLocation = Utils.findRequiredView(source, R.id.btn_confirm_location, "method 'onViewClicked'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onViewClicked
        // only once.
        viewConfirmLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HardeesLocationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlBorderAroundSearch = null;

        // The listener is removed before the reference is dropped, so the button no longer calls
        // back into the unbound fragment.
        viewConfirmLocation.setOnClickListener(null);
        viewConfirmLocation = null;

        super.unbind();
    }
}
