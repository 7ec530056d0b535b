package app.shared.common.core.support.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on unless it comes within 500 ms of the last one it passed, so a double tap acts
 * once.
 */
public class WrappedClickListener implements View.OnClickListener {
    private static final long INTERVAL_MILLIS = 500;

    private final View.OnClickListener listener;
    private long lastClickTime;

    public WrappedClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MILLIS) {
            return;
        }
        lastClickTime = now;
        listener.onClick(v);
    }
}
