/*
 * Extends MenuBaseFragment's binding. The superclass constructor runs first, then this class fills
 * the title and search fields and sends back clicks to onViewClicked through a debouncing
 * listener. unbind clears this class's fields and listener before calling the superclass unbind.
 * Like the constructor's checks, a second unbind fails: it throws because target is already null.
 */
package com.sydevan.me.ui.search;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevan.me.ui.MenuBaseFragment_ViewBinding;
import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title and routes the back button to onViewClicked.
 */
public class SearchItemFragment_ViewBinding extends MenuBaseFragment_ViewBinding {
    /**
     * Typed as SearchItemFragment so unbind can reach this class's own fields.
     */
    public SearchItemFragment target;
    public View view_iv_back;

    @UiThread
    public SearchItemFragment_ViewBinding(final SearchItemFragment target, View source) {
        // The superclass binds first, so whatever it binds is in place before this class adds its
        // own fields.
        super(target, source);
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        // Fails at bind time if the layout lacks an edit text with the et_search id.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", AppCompatEditText.class);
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
        SearchItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etSearch = null;

        view_iv_back.setOnClickListener(null);
        view_iv_back = null;

        // The superclass unbind runs last, the reverse of the constructor's order.
        super.unbind();
    }
}
