/*
 * Binds a customize fragment's title, options list and total views, and sends back clicks to
 * onViewClicked and add clicks to onAddToCartClicked. unbind nulls the three fields and both
 * listeners, and throws if it runs a second time.
 */
package com.sydevan.me.ui.home.menu.menudetail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title, options and total, and routes the back button to onViewClicked and the add
 * button to onAddToCartClicked.
 */
public class CustomizeItemsFragmentMenu_ViewBinding implements Unbinder {
    public CustomizeItemsFragmentMenu target;
    public View view_iv_back;
    public View view_btn_add_to_cart;

    @UiThread
    public CustomizeItemsFragmentMenu_ViewBinding(final CustomizeItemsFragmentMenu target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, naming the field, when the layout
        // lacks the id or the view there has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        target.llOptions = Utils.findRequiredViewAsType(source, R.id.ll_options, "field 'llOptions'", LinearLayout.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", AppCompatTextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back = view;
        // Butter Knife's debouncing listeners share one switch. A quick second click on either
        // button, or on any other debounced view, is dropped until the reset posted by the first
        // click has run on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_to_cart, "method 'onAddToCartClicked'");
        view_btn_add_to_cart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddToCartClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CustomizeItemsFragmentMenu target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.llOptions = null;
        target.tvTotal = null;

        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_btn_add_to_cart.setOnClickListener(null);
        view_btn_add_to_cart = null;
    }
}
