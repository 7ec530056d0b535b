/*
 * Connects the onboarding fragment to its inflated layout: three fields are looked up as required
 * views, and three buttons share one debouncing listener that forwards to onViewClicked, which
 * tells them apart by view id. The button views are kept in fields so unbind can remove their
 * listeners. unbind runs once per binding and throws on a repeat.
 */
package com.sydevan.me.ui.onboarding.onboarding;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title and number fields and routes the back, send-code and guest buttons to
 * onViewClicked.
 */
public class OnBoardingFragment_ViewBinding implements Unbinder {
    public OnBoardingFragment target;
    public View view_iv_back;
    public View view_tv_send_otp;
    public View view_tv_guest;

    @UiThread
    public OnBoardingFragment_ViewBinding(final OnBoardingFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.et_country_code, "field 'etCountryCode'", AppCompatEditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", AppCompatEditText.class);
        // One listener serves all three buttons, so a tap on any of them right after another tap
        // is ignored.
        DebouncingOnClickListener onViewClicked = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        // Found by id only, with no type check, since only its click listener is used.
        view_iv_back = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back.setOnClickListener(onViewClicked);
        view_tv_send_otp = Utils.findRequiredView(source, R.id.tv_send_otp, "method 'onViewClicked'");
        view_tv_send_otp.setOnClickListener(onViewClicked);
        view_tv_guest = Utils.findRequiredView(source, R.id.tv_guest, "method 'onViewClicked'");
        view_tv_guest.setOnClickListener(onViewClicked);
    }

    @Override
    public void unbind() {
        OnBoardingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etCountryCode = null;
        target.etPhone = null;

        // Removing each listener stops a late click from reaching a fragment whose fields are
        // already null.
        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_tv_send_otp.setOnClickListener(null);
        view_tv_send_otp = null;
        view_tv_guest.setOnClickListener(null);
        view_tv_guest = null;
    }
}
