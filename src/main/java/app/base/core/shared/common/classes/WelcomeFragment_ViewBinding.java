/*
 * Connects WelcomeFragment to its inflated view. The constructor looks up the title and the three
 * clickable views, and the lookup throws if any is missing from the layout. It routes all three
 * views' clicks through one debouncing listener to onViewClicked. unbind undoes all of this and
 * may run only once.
 */
package app.base.core.shared.common.classes;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Binds the title and routes the back, sign-in and guest choices to onViewClicked.
 */
public class WelcomeFragment_ViewBinding implements Unbinder {
    public WelcomeFragment target;
    public View view_iv_back;
    public View view_tv_sign_in;
    public View view_tv_guest;

    @UiThread
    public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        // One listener serves all three views; DebouncingOnClickListener ignores a click that
        // comes right after another, so a double tap does not start onboarding twice.
        DebouncingOnClickListener onViewClicked = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        // The clickable views are kept in fields only so that unbind can detach their listeners.
        view_iv_back = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view_iv_back.setOnClickListener(onViewClicked);
        view_tv_sign_in = Utils.findRequiredView(source, R.id.tv_sign_in, "method 'onViewClicked'");
        view_tv_sign_in.setOnClickListener(onViewClicked);
        view_tv_guest = Utils.findRequiredView(source, R.id.tv_guest, "method 'onViewClicked'");
        view_tv_guest.setOnClickListener(onViewClicked);
    }

    @Override
    public void unbind() {
        WelcomeFragment target = this.target;
        // target is cleared on the first unbind, so a second call fails here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;

        // Listeners are removed before the references are dropped, so the views stop holding the
        // fragment through them.
        view_iv_back.setOnClickListener(null);
        view_iv_back = null;
        view_tv_sign_in.setOnClickListener(null);
        view_tv_sign_in = null;
        view_tv_guest.setOnClickListener(null);
        view_tv_guest = null;
    }
}
