/*
 * Sets the sheet's llCategories from the inflated view and clears the field on unbind. unbind
 * throws if called a second time.
 */
package com.sydevan.me.ui.custonviews;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the category list.
 */
public class MegaMenuBottomSheet_ViewBinding implements Unbinder {
    public MegaMenuBottomSheet target;

    @UiThread
    public MegaMenuBottomSheet_ViewBinding(MegaMenuBottomSheet target, View source) {
        this.target = target;

        // Throws IllegalStateException if ll_categories is missing from source or is not a
        // LinearLayout.
        target.llCategories = Utils.findRequiredViewAsType(source, R.id.ll_categories, "field 'llCategories'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MegaMenuBottomSheet target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llCategories = null;
    }
}
