/*
 * Binds an EditCartFragment's title, scroll container and row list, and sends back-arrow clicks to
 * onViewClicked. The fragment's showCart fills llItems and its scrollToTop scrolls svContent, so
 * those calls only work between this constructor and unbind. unbind nulls the three fields and
 * then detaches the arrow's listener through the stored view.
 */
package com.sydevan.me.ui.home.menu.cart;

import android.view.View;

import androidx.annotation.UiThread;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title and routes the back button to onViewClicked.
 */
public class EditCartFragment_ViewBinding implements Unbinder {
    public EditCartFragment target;
    /**
     * Kept so unbind can remove the arrow's listener, which holds the fragment.
     */
    public View view_iv_back;

    @UiThread
    public EditCartFragment_ViewBinding(final EditCartFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        // Must be a ScrollView, because the fragment calls scrollTo on it.
        target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
        target.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items, "field 'llItems'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditCartFragment target = this.target;
        // A second unbind on the same binding throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.svContent = null;
        target.llItems = null;

        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
    }
}
