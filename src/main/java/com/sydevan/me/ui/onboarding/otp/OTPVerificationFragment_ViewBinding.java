/*
 * Connects an OTPVerificationFragment to its inflated view. The constructor looks up the title and
 * code field by id and stores them in the fragment's public fields. It then gives the back and
 * verify views one shared debouncing listener that passes the clicked view to onViewClicked.
 * unbind reverses all of this, and it may run only once per binding: the second call finds target
 * null and throws.
 */
package com.sydevan.me.ui.onboarding.otp;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title and code field and routes the back and verify buttons to onViewClicked.
 */
public class OTPVerificationFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the fragment's fields; the first unbind sets it to null, which is
     * how a repeated call is detected.
     */
    public OTPVerificationFragment target;
    public View view_iv_back;
    public View view_tv_verify;

    @UiThread
    public OTPVerificationFragment_ViewBinding(final OTPVerificationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the layout lacks the id or the view has
        // another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        target.etOtp = Utils.findRequiredViewAsType(source, R.id.et_otp, "field 'etOtp'", AppCompatEditText.class);
        // One listener serves both buttons, so the fragment tells them apart by the clicked view's
        // id; debouncing drops a repeat tap that lands before the first is handled.
        DebouncingOnClickListener onViewClicked = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        view_iv_back = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back.setOnClickListener(onViewClicked);
        view_tv_verify = Utils.findRequiredView(source, R.id.tv_verify, "method 'onViewClicked'");
        view_tv_verify.setOnClickListener(onViewClicked);
    }

    @Override
    public void unbind() {
        OTPVerificationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etOtp = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold the fragment through the anonymous listener.
        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_tv_verify.setOnClickListener(null);
        view_tv_verify = null;
    }
}
