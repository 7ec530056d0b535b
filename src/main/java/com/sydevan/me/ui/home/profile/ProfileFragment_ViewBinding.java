/*
 * Connects ProfileFragment to its layout. The constructor fills its five view fields and sends
 * taps on seven views to onViewClicked. Each of those views is kept in a field so unbind can later
 * detach it. A single debounced listener object serves all seven views, and onViewClicked tells
 * them apart by view id. unbind clears the target first, then the fragment's fields, then each
 * listener, and a second call throws.
 */
package com.sydevan.me.ui.home.profile;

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
 * Binds the title and the account's views and routes the back, language, log-out and account entries to onViewClicked.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
    public ProfileFragment target;
    public View view_iv_back;
    public View view_tv_language;
    public View view_tv_logout;
    public View view_tv_save_profile;
    public View view_tv_add_number;
    public View view_tv_delete_account;
    public View view_tv_sign_in;

    @UiThread
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        // Each lookup fails with its quoted description if the layout lacks the view or the view
        // has another type, so the layout must contain all five.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", AppCompatTextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", AppCompatTextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", AppCompatEditText.class);
        // This one listener is shared by all seven views, and a quick double tap on any of them
        // reaches onViewClicked once.
        DebouncingOnClickListener onViewClicked = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        // Each clickable view is kept in a field only so that unbind can remove its listener.
        view_iv_back = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back.setOnClickListener(onViewClicked);
        view_tv_language = Utils.findRequiredView(source, R.id.tv_language, "method 'onViewClicked'");
        view_tv_language.setOnClickListener(onViewClicked);
        view_tv_logout = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
        view_tv_logout.setOnClickListener(onViewClicked);
        view_tv_save_profile = Utils.findRequiredView(source, R.id.tv_save_profile, "method 'onViewClicked'");
        view_tv_save_profile.setOnClickListener(onViewClicked);
        view_tv_add_number = Utils.findRequiredView(source, R.id.tv_add_number, "method 'onViewClicked'");
        view_tv_add_number.setOnClickListener(onViewClicked);
        view_tv_delete_account = Utils.findRequiredView(source, R.id.tv_delete_account, "method 'onViewClicked'");
        view_tv_delete_account.setOnClickListener(onViewClicked);
        // Sign-in is wired like the others even though showAccount may hide it, so it responds
        // whenever it is visible.
        view_tv_sign_in = Utils.findRequiredView(source, R.id.tv_sign_in, "method 'onViewClicked'");
        view_tv_sign_in.setOnClickListener(onViewClicked);
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before anything else, so a repeated unbind fails at the check
        // above.
        this.target = null;

        // Once unbind has run, the fragment's view fields are null, and code that reads them must
        // check for that, as applyProfileChange does.
        target.tvTitle = null;
        target.llAccount = null;
        target.tvName = null;
        target.tvNumber = null;
        target.etName = null;

        // If the listeners stayed on the views, each view would keep the fragment reachable after
        // unbinding.
        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_tv_language.setOnClickListener(null);
        view_tv_language = null;
        view_tv_logout.setOnClickListener(null);
        view_tv_logout = null;
        view_tv_save_profile.setOnClickListener(null);
        view_tv_save_profile = null;
        view_tv_add_number.setOnClickListener(null);
        view_tv_add_number = null;
        view_tv_delete_account.setOnClickListener(null);
        view_tv_delete_account = null;
        view_tv_sign_in.setOnClickListener(null);
        // After this, each kept view field is null and the binding holds no views.
        view_tv_sign_in = null;
    }
}
