/*
 * Binds a menu fragment after its base class's binding has run. It stores the title view and sends
 * clicks on both the back and all-categories views to the one onViewClicked, which tells them
 * apart by view id. unbind clears this class's bindings first, then the base's.
 */
package com.sydevan.me.ui.home.menu.menu;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevan.me.ui.MenuBaseFragment_ViewBinding;
import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title and routes the back and all-categories buttons to onViewClicked.
 */
public class MenuFragment_ViewBinding extends MenuBaseFragment_ViewBinding {
    public MenuFragment target;
    public View view_iv_back;
    public View view_tv_all_categories;

    @UiThread
    public MenuFragment_ViewBinding(final MenuFragment target, View source) {
        // The base constructor runs first, against the same source view, before this class adds
        // its own bindings.
        super(target, source);
        // This is a separate reference from the base's; once it is null, a second unbind throws.
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_categories, "method 'onViewClicked'");
        view_tv_all_categories = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MenuFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_tv_all_categories.setOnClickListener(null);
        view_tv_all_categories = null;

        // Runs last, after this class has released its own views and listeners.
        super.unbind();
    }
}
