/*
 * Connects TrackOrderFragment to its layout. The constructor fills tvTitle and sends taps on the
 * back view to onViewClicked. unbind undoes both and may run only once.
 */
package com.sydevan.me.ui.home.menu.track_order;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title and routes the back button to onViewClicked.
 */
public class TrackOrderFragment_ViewBinding implements Unbinder {
    public TrackOrderFragment target;
    public View view_iv_back;

    @UiThread
    public TrackOrderFragment_ViewBinding(final TrackOrderFragment target, View source) {
        this.target = target;

        // Fails with this description if the layout lacks the view or the view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back = view;
        // The click listener is debounced, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TrackOrderFragment target = this.target;
        // A second unbind throws here rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        // Removing the listener means the view no longer keeps the fragment reachable.
        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
    }
}
