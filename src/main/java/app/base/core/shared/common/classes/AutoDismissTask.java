/*
 * A delayed task scheduled by InboxCarouselViewHolder.k. When it runs, it looks up the fragment's
 * activity and hands a HideCarouselRunnable built from this task to that activity's UI thread.
 */
package app.base.core.shared.common.classes;

import android.app.Activity;

import com.clevertap.android.sdk.inbox.CTInboxMessage;

public class AutoDismissTask implements Runnable {
    public final InboxCarouselViewHolder holder;
    public final ot1 fragment;
    public final CTInboxMessage message;
    /**
     * Passed on to HideCarouselRunnable, which checks it for null before using it.
     */
    public final ot1 clickFragment;
    public final int position;

    public AutoDismissTask(InboxCarouselViewHolder holder, ot1 fragment, CTInboxMessage message, ot1 clickFragment, int position) {
        this.holder = holder;
        this.fragment = fragment;
        this.message = message;
        this.clickFragment = clickFragment;
        this.position = position;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // When getActivity() returns null, nothing is posted and the view stays as it is.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new HideCarouselRunnable(this));
    }
}
