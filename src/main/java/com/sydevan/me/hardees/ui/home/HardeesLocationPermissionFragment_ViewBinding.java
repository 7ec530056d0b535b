/*
 * Wires the location screen's skip button: the parent binding attaches its own views first, then
 * the required skip view forwards debounced taps to onSkipClicked. unbind detaches that listener
 * before handing over to the parent's unbind.
 */
package com.sydevan.me.hardees.ui.home;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

import app.base.core.shared.common.classes.PermissionRequestFragment_ViewBinding;

/**
 * Routes the skip button to onSkipClicked; the parent binds the rest.
 */
public class HardeesLocationPermissionFragment_ViewBinding extends PermissionRequestFragment_ViewBinding {
    public HardeesLocationPermissionFragment target;
    public View view_btn_skip;

    @UiThread
    public HardeesLocationPermissionFragment_ViewBinding(final HardeesLocationPermissionFragment target, View source) {
        super(target, source);
        this.target = target;

        // Throws if the layout has no btn_skip; the text names the method in that error.
        View view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onSkipClicked'");
        view_btn_skip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view_btn_skip.setOnClickListener(null);
        view_btn_skip = null;

        super.unbind();
    }
}
