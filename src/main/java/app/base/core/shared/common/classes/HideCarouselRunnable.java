/*
 * Runs on the UI thread once AutoDismissTask fires. It hides either the holder's icon or its
 * readCircle view. If that view was still visible and clickFragment is set, it first reports the
 * position through clickFragment.F1.
 */
package app.base.core.shared.common.classes;

import android.view.View;

import com.clevertap.android.sdk.inbox.CTInboxMessageType;

public class HideCarouselRunnable implements Runnable {
    public final AutoDismissTask task;

    public HideCarouselRunnable(AutoDismissTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        // The message type picks the view: carousel-image messages use icon, and all other types
        // use readCircle.
        if (task.message.i() == CTInboxMessageType.CarouselImageMessage) {

            // F1 is called only while the view is still visible. A later run after the view is
            // gone therefore calls it no more.
            if (InboxCarouselViewHolder.iconOf(task.holder).getVisibility() == View.VISIBLE) {
                if (task.clickFragment != null) {
                    task.clickFragment.F1(null, task.position);
                }
            }
            InboxCarouselViewHolder.iconOf(task.holder).setVisibility(View.GONE);
        } else {

            if (InboxCarouselViewHolder.readCircleOf(task.holder).getVisibility() == View.VISIBLE) {
                if (task.clickFragment != null) {

                    task.clickFragment.F1(null, task.position);
                }
            }
            InboxCarouselViewHolder.readCircleOf(task.holder).setVisibility(View.GONE);
        }
    }
}
