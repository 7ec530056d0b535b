package com.sydevan.me.ui.home.profile;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title and routes the back, language and log-out entries to onViewClicked.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
    public ProfileFragment target;
    public View view_iv_back;
    public View view_tv_language;
    public View view_tv_logout;

    @UiThread
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        DebouncingOnClickListener onViewClicked = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        view_iv_back = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back.setOnClickListener(onViewClicked);
        view_tv_language = Utils.findRequiredView(source, R.id.tv_language, "method 'onViewClicked'");
        view_tv_language.setOnClickListener(onViewClicked);
        view_tv_logout = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
        view_tv_logout.setOnClickListener(onViewClicked);
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_tv_language.setOnClickListener(null);
        view_tv_language = null;
        view_tv_logout.setOnClickListener(null);
        view_tv_logout = null;
    }
}
