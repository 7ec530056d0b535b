// Stand-in for CleverTap's carousel pager adapter: one page a message content.
package app.base.core.shared.common.classes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.clevertap.android.sdk.inbox.CTInboxMessage;

public class jt1 extends PagerAdapter {
    public final Context context;
    public final ot1 fragment;
    public final CTInboxMessage message;
    public final LinearLayout.LayoutParams layoutParams;
    public final int row;

    public jt1(Context context, ot1 fragment, CTInboxMessage message, LinearLayout.LayoutParams layoutParams, int row) {
        this.context = context;
        this.fragment = fragment;
        this.message = message;
        this.layoutParams = layoutParams;
        this.row = row;
    }

    @Override
    public int getCount() {
        return message.d().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page here is only a TextView holding that page's title, unlike CleverTap's carousel
        // adapter, which inflates a page showing the content's image and makes it clickable.
        TextView page = new TextView(context);
        page.setText(message.d().get(position).p());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
