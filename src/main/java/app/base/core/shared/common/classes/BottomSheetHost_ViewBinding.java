/*
 * The constructor finds the required close button in the sheet's view and sends its clicks to the
 * sheet's onViewClicked. unbind detaches the listener and drops both references.
 */
package app.base.core.shared.common.classes;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

/**
 * Wires the close button to onViewClicked.
 */
public class BottomSheetHost_ViewBinding implements Unbinder {
    public BottomSheetHost target;
    public View view_btn_close;

    @UiThread
    public BottomSheetHost_ViewBinding(BottomSheetHost target, View source) {
        this.target = target;

        // Throws if the layout has no btn_close; the description names the handler in that error.
        View view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        view_btn_close = view;
        // The debouncing listener ignores a click that comes before the previous one has been
        // handled, so quick repeat taps call the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view_btn_close.setOnClickListener(null);
        view_btn_close = null;
    }
}
