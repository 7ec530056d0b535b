// Stand-in for CleverTap's base inbox message view holder: keeps the bound message and its list
// fragment, formats the timestamp and lays out the page dots.
package app.base.core.shared.common.classes;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.clevertap.android.sdk.inbox.CTInboxMessage;

public class lt1 extends RecyclerView.ViewHolder {
    public CTInboxMessage message;
    public ot1 parent;
    public int position;

    public lt1(View itemView) {
        super(itemView);
    }

    /** Binds a message shown by fragment at position. */
    public void k(CTInboxMessage message, ot1 fragment, int position) {
        this.message = message;
        this.parent = fragment;
        this.position = position;
    }

    /** The list fragment of the bound message. */
    public ot1 n() {
        return parent;
    }

    /** A date in seconds, said relative to now. */
    public String j(long seconds) {
        return DateUtils.getRelativeTimeSpanString(seconds * 1000, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Fills dots with count unselected dots, added to layout. */
    public void s(ImageView[] dots, int count, Context context, LinearLayout layout) {
        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), nr1.ct_unselected_dot, null));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            layout.addView(dots[i], params);
        }
    }
}
