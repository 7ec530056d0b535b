/*
 * Binds an inbox message that holds several content entries to a row view. k fills the title,
 * text, timestamp and colours from the first entry, sets the pager adapter, builds one dot per
 * entry and registers a CarouselPageListener that updates the dots and texts on each page change.
 * k also schedules an AutoDismissTask two seconds later. Views are looked up once in the
 * constructor, and the static accessors expose them to the listener and to HideCarouselRunnable.
 */
package app.base.core.shared.common.classes;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.clevertap.android.sdk.inbox.CTCarouselViewPager;
import com.clevertap.android.sdk.inbox.CTInboxMessage;
import com.clevertap.android.sdk.inbox.CTInboxMessageContent;

public class InboxCarouselViewHolder extends lt1 {
    public ImageView icon;
    public final CTCarouselViewPager carouselPager;
    public final LinearLayout sliderDots;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView timestampView;
    public final ImageView readCircle;
    public final RelativeLayout bodyLayout;
    /**
     * Listener from the most recent call to k; listeners from earlier binds of a reused holder
     * compare themselves against it and do nothing.
     */
    private CarouselPageListener activeListener;

    public InboxCarouselViewHolder(final View itemView) {

        super(itemView);

        carouselPager = itemView.findViewById(or1.image_carousel_viewpager);
        sliderDots = itemView.findViewById(or1.sliderDots);

        titleView = itemView.findViewById(or1.messageTitle);
        messageView = itemView.findViewById(or1.messageText);
        timestampView = itemView.findViewById(or1.timestamp);
        readCircle = itemView.findViewById(or1.read_circle);
        // Looked up with the same id as readCircle, so both fields hold one view.
        icon = itemView.findViewById(or1.read_circle);
        bodyLayout = itemView.findViewById(or1.body_linear_layout);
    }

    public static TextView titleOf(InboxCarouselViewHolder holder) {
        return holder.titleView;
    }

    public static TextView messageOf(InboxCarouselViewHolder holder) {
        return holder.messageView;
    }

    public static ImageView iconOf(InboxCarouselViewHolder holder) {
        return holder.icon;
    }

    public static ImageView readCircleOf(InboxCarouselViewHolder holder) {
        return holder.readCircle;
    }

    @Override
    public void k(final CTInboxMessage data, final ot1 fragment, final int position) {
        // The superclass binding runs first, before this holder's views are filled.
        super.k(data, fragment, position);
        ot1 inboxListener = this.n();
        // The fragment must be attached at bind time, since its activity supplies the context.
        Context context = fragment.getActivity().getApplicationContext();

        // The first entry supplies the initial texts, matching page 0 of the pager.
        CTInboxMessageContent message = data.d().get(0);

        titleView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);

        titleView.setText(message.p());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB".
        titleView.setTextColor(Color.parseColor(message.q()));

        messageView.setText(message.m());
        messageView.setTextColor(Color.parseColor(message.n()));

        // readCircle is shown only when data.k() is false.
        if (data.k()) {
            readCircle.setVisibility(View.GONE);
        } else {
            readCircle.setVisibility(View.VISIBLE);
        }

        timestampView.setVisibility(View.VISIBLE);
        final String timestamp = this.j(data.c());
        timestampView.setText(timestamp);
        timestampView.setTextColor(Color.parseColor(message.q()));
        bodyLayout.setBackgroundColor(Color.parseColor(data.a()));

        // The cast requires the pager's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) carouselPager.getLayoutParams();

        jt1 adapter = new jt1(context, fragment, data, params, position);
        carouselPager.setAdapter(adapter);

        int dotscount = data.d().size();

        // Dots from an earlier bind of a reused row are removed, so they do not pile up.
        if (sliderDots.getChildCount() > 0) {
            sliderDots.removeAllViews();
        }

        ImageView[] dots = new ImageView[dotscount];

        s(dots, dotscount, context, sliderDots);

        // Page 0 is shown first, so its dot starts selected.
        dots[0].setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), nr1.ct_selected_dot, null));

        CarouselPageListener pageListener = new CarouselPageListener(fragment.getActivity().getApplicationContext(), this, dots, data);
        // Stored before registering, so the guard in onPageSelected accepts this listener.
        activeListener = pageListener;
        carouselPager.c(pageListener);

        bodyLayout.setOnClickListener(new mt1(position, data, null, inboxListener, carouselPager));

        AutoDismissTask task = new AutoDismissTask(this, fragment, data, inboxListener, position);
        // The Handler posts on the looper of the thread calling k, after 2000 ms. Each call of k
        // posts one more task.
        new Handler().postDelayed(task, 2000);
    }

    public class CarouselPageListener implements ViewPager.OnPageChangeListener {
        public final Context context;
        public final InboxCarouselViewHolder holder;
        public final ImageView[] views;
        public final CTInboxMessage message;

        public CarouselPageListener(Context context, InboxCarouselViewHolder holder, ImageView[] views, CTInboxMessage message) {
            this.context = context;
            this.holder = holder;
            this.views = views;
            this.message = message;

            views[0].setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), nr1.ct_selected_dot, null));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // marks the dot of the shown page and shows that page's texts
        @Override
        public void onPageSelected(int position) {
            // Listeners created by earlier calls to k on this holder return here without touching
            // the views.
            if (holder.activeListener != this) {
                return;
            }
            // Every dot is reset first, then only the one at position is marked. position indexes
            // both views and data.d(), which have the same size.
            for (ImageView view : views) {
                view.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), nr1.ct_unselected_dot, null));
            }
            views[position].setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), nr1.ct_selected_dot, null));
            titleOf(holder).setText(message.d().get(position).p());
            titleOf(holder).setTextColor(Color.parseColor(message.d().get(position).q()));
            messageOf(holder).setText(message.d().get(position).m());
            messageOf(holder).setTextColor(Color.parseColor(message.d().get(position).n()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
