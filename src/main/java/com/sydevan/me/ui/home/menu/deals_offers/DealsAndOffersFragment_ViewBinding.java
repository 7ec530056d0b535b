/*
 * Attaches a deals-and-offers fragment to its inflated layout. The constructor looks up each view
 * by id, stores three of them in the fragment's fields, and gives the back and apply buttons click
 * listeners that call into the fragment. unbind undoes all of this and may run only once.
 */
package com.sydevan.me.ui.home.menu.deals_offers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title, code field and deals list, and routes the back button to onViewClicked and the
 * code's apply button to onApplyCodeClicked.
 */
public class DealsAndOffersFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; once it is null, the bindings count as cleared.
     */
    public DealsAndOffersFragment target;
    public View view_iv_back;
    public View view_btn_apply_code;

    @UiThread
    public DealsAndOffersFragment_ViewBinding(final DealsAndOffersFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        // If the layout lacks one of these ids, or the view there has another type, Butter Knife
        // throws IllegalStateException here, naming the field.
        target.etCouponCode = Utils.findRequiredViewAsType(source, R.id.et_coupon_code, "field 'etCouponCode'", AppCompatEditText.class);
        target.llDeals = Utils.findRequiredViewAsType(source, R.id.ll_deals, "field 'llDeals'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_apply_code, "method 'onApplyCodeClicked'");
        view_btn_apply_code = view;
        // Butter Knife's debouncing listeners share one switch. A second tap on apply is dropped
        // if it comes before the reset that the first tap posted has run on the main thread, and
        // so is a tap on any other debounced view in that window.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApplyCodeClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DealsAndOffersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etCouponCode = null;
        target.llDeals = null;

        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_btn_apply_code.setOnClickListener(null);
        view_btn_apply_code = null;
    }
}
