/*
 * Attaches a ContactLessWebFrament to its layout. It fills the fragment's title and web view
 * fields and sends back-icon clicks to onViewClicked. unbind clears those fields and the listener,
 * and can run only once.
 */
package com.sydevan.me.ui.home.contactless;

import android.view.View;

import androidx.annotation.UiThread;
import android.webkit.WebView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title and routes the back button to onViewClicked.
 */
public class ContactLessWebFrament_ViewBinding implements Unbinder {
    public ContactLessWebFrament target;
    public View view_iv_back;

    @UiThread
    public ContactLessWebFrament_ViewBinding(final ContactLessWebFrament target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or is bound to another view type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back = view;
        // The debouncing listener drops a click that comes in before the last one was handled, so
        // the activity does not go back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ContactLessWebFrament target = this.target;
        // Clearing target first makes a repeated unbind throw instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.webView = null;

        // Removing the listener drops its captured reference to the fragment.
        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
    }
}
