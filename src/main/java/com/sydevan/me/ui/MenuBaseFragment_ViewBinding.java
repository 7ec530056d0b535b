/*
 * Wires four views of the inflated menu layout into a MenuBaseFragment's fields at construction
 * and sets them back to null in unbind. The constructor needs the whole layout to be inflated
 * already, and unbind works once per binding.
 */
package com.sydevan.me.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the header, the cart count and the item list shared by the menu screens.
 */
public class MenuBaseFragment_ViewBinding implements Unbinder {
    public MenuBaseFragment target;

    @UiThread
    public MenuBaseFragment_ViewBinding(MenuBaseFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if source lacks the id or the view has another
        // type, so the layout must contain all four views with these types.
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
        target.tvCartCount = Utils.findRequiredViewAsType(source, R.id.tv_cart_count, "field 'tvCartCount'", AppCompatTextView.class);
        target.svItems = Utils.findRequiredViewAsType(source, R.id.sv_items, "field 'svItems'", ScrollView.class);
        target.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items, "field 'llItems'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MenuBaseFragment target = this.target;
        // A second call throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llHeader = null;
        target.tvCartCount = null;
        target.svItems = null;
        target.llItems = null;
    }
}
