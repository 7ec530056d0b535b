package app.base.core.shared.common.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.clevertap.android.sdk.inbox.CTInboxMessage;
import com.clevertap.android.sdk.inbox.CTInboxMessageContent;
import com.clevertap.android.sdk.inbox.CTInboxMessageType;
import com.ksa.hardeesburger.fastfood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** A carousel inbox message is bound, paged and marked shown after two seconds. */
@RunWith(RobolectricTestRunner.class)
public class InboxCarouselViewHolderTest {

    @Test
    public void bindsPagesAndHidesTheReadMarkerOnceShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ot1 fragment = new ot1();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "inbox").commitNow();
        CTInboxMessage message = new CTInboxMessage(CTInboxMessageType.CarouselMessage, Arrays.asList(
                new CTInboxMessageContent("Deal one", "#000000", "Two burgers", "#333333"),
                new CTInboxMessageContent("Deal two", "#111111", "Free fries", "#444444")),
                System.currentTimeMillis() / 1000, "#FFFFFF");
        View item = LayoutInflater.from(activity).inflate(R.layout.inbox_carousel_layout, null);
        InboxCarouselViewHolder holder = new InboxCarouselViewHolder(item);

        holder.k(message, fragment, 3);
        holder.k(message, fragment, 3);
        assertEquals(2, holder.sliderDots.getChildCount());
        assertEquals("Deal one", holder.titleView.getText().toString());
        assertEquals(View.VISIBLE, holder.readCircle.getVisibility());

        holder.carouselPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deal two", holder.titleView.getText().toString());
        assertEquals("Free fries", holder.messageView.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, holder.readCircle.getVisibility());
        assertTrue(fragment.shownPositions.contains(3));
    }

    @Test
    public void anImageCarouselHidesItsMarkerOnceShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ot1 fragment = new ot1();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "inbox").commitNow();
        CTInboxMessage message = new CTInboxMessage(CTInboxMessageType.CarouselImageMessage, Arrays.asList(
                new CTInboxMessageContent("Deal one", "#000000", "Two burgers", "#333333")),
                System.currentTimeMillis() / 1000, "#FFFFFF");
        InboxCarouselViewHolder holder = new InboxCarouselViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.inbox_carousel_layout, null));

        holder.k(message, fragment, 5);
        assertEquals(View.VISIBLE, InboxCarouselViewHolder.iconOf(holder).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, InboxCarouselViewHolder.iconOf(holder).getVisibility());
        assertTrue(fragment.shownPositions.contains(5));
    }
}
