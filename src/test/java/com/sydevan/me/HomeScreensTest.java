/*
 * Drives the base home activity and the brand variant's home fragment under Robolectric, checking
 * what they show and where their taps lead. Home rows are found by text. homeShows and tapOnHome
 * step the RecyclerView through each adapter position, idling the main looper so rows get bound.
 * clickable walks the view tree for a TextView with that text and climbs to its nearest ancestor
 * with a click listener. customized reads the product the customize screen holds from the home
 * activity's view model. The widget test presses Back after each screen so the next search runs on
 * home again.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesDeliveryPickupFragment;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeFragment;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.ProductListFragment;

/** The base home activity, the brand variant's home widgets and its header. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends WithBackend {

    @Test
    public void baseHomeActivityShowsTheBaseHomeScreen() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        // setup() takes the activity through create, start and resume. Each showHome or settle is
        // followed by a settle so fragment transactions have run before the fragment is looked up.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        settle();
        activity.showHome();
        settle();
        HomeFragment home = StartTest.shown(activity, HomeFragment.class);
        assertNotNull(home);
        assertNotNull(home.getView().findViewById(R.id.tv_deliver_to));
        // The lifecycle is driven to destroy once the checks are done.
        controller.pause().stop().destroy();
    }

    @Test
    public void hardeesHomeListsTheHomeWidgets() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        android.app.Activity activity = launchApp();
        HardeesHomeFragment home = StartTest.shown(activity, HardeesHomeFragment.class);
        assertNotNull(home);
        RecyclerView list = home.getView().findViewById(R.id.rv_home);
        settle();
        // The looper is settled before the adapter is read, so rows bound after the first layout
        // are counted.
        assertTrue(list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The home file synced from the server replaces the one seeded from the app's assets.
        assertTrue(StartTest.showsText(list, "Thickburger is back"));
        // Product tiles show prices as the menu and the cart do.
        assertTrue(homeShows(activity, "24.00 SAR"));
    }

    /**
     * Taps the shown row item that holds the text (a title, or an image's hidden caption) on the
     * home list, scrolling the list until it is laid out.
     */
    static void tapOnHome(android.app.Activity activity, String text) throws Exception {
        // The row may be off screen and unbound. A first search runs on what is laid out, then
        // each position is scrolled to in turn until a clickable view turns up. Idling the main
        // looper after each scroll lets the RecyclerView lay out and bind that row. Passing the
        // text as the assertion message names it if the list ends without a match.
        RecyclerView list = StartTest.shown(activity, HardeesHomeFragment.class).getView().findViewById(R.id.rv_home);
        android.view.View item = clickable(list, text);
        for (int i = 0; i < list.getAdapter().getItemCount() && item == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            item = clickable(list, text);
        }
        assertNotNull(text, item);
        tap(item);
        settle();
    }

    /** Whether a row of the home list shows the text, scrolling the list through. */
    static boolean homeShows(android.app.Activity activity, String text) {
        // Scrolls as tapOnHome does and returns true at the first position where the text shows.
        // An empty adapter skips the loop and gives false.
        RecyclerView list = StartTest.shown(activity, HardeesHomeFragment.class).getView().findViewById(R.id.rv_home);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (StartTest.showsText(list, text)) return true;
        }
        return false;
    }

    /**
     * Searches depth first, in child order, for a TextView whose text equals the string;
     * contentEquals compares characters, so styled text matches too. From a match it climbs
     * through parents, starting with the view itself, and returns the first with a click listener.
     * The climb stops at a parent that is not a View. A match with no clickable ancestor is passed
     * over, the search goes on, and null comes back when nothing fits.
     */
    private static android.view.View clickable(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            for (android.view.View v = view; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v;
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = clickable(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The product the shown customize screen is for. */
    static int customized(android.app.Activity activity) {
        assertNotNull(StartTest.shown(activity, ProductListFragment.class));
        // The cast needs the activity to be a HomeActivity or a subclass; the product id is read
        // from the cart detail the customize screen works on.
        return ((HomeActivity) activity).homeViewModel.getCartDetail().getValue().getProductDbDto().getId();
    }

    /** Each route a home widget's action takes opens its screen: product, category, offer, menu, best seller, link. */
    @Test
    public void homeWidgetTapsOpenWhatTheirActionsSay() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        android.app.Activity activity = launchApp();
        settle();

        // Back after each screen returns to home, since tapOnHome searches only the home
        // fragment's list.
        tapOnHome(activity, "Thickburger is back");
        assertEquals(102, customized(activity));
        activity.onBackPressed();
        settle();

        tapOnHome(activity, "Chicken");
        // The category widget opens the menu with the category passed as "category_id", here 6.
        assertEquals(6, StartTest.shown(activity, MenuFragment.class).getArguments().getInt("category_id"));
        activity.onBackPressed();
        settle();

        tapOnHome(activity, "Thickburger for 29");
        assertEquals(102, customized(activity));
        // An offer opens the same customize screen, with "source" naming the list it came from.
        assertEquals("Great Offers", StartTest.shown(activity, ProductListFragment.class).getArguments().getString("source"));
        activity.onBackPressed();
        settle();

        tapOnHome(activity, "View all");
        assertNotNull(StartTest.shown(activity, MenuFragment.class));
        activity.onBackPressed();
        settle();

        tapOnHome(activity, "Our story");
        // A link widget starts an activity for its URL rather than a fragment, so home stays shown
        // and no Back is pressed before the last tap.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("/pages/story"));

        tapOnHome(activity, "Famous Star");
        assertEquals(101, customized(activity));
    }

    @Test
    public void changeLocationInTheHeaderOpensALocationScreen() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        android.app.Activity activity = launchApp();
        tap(activity.findViewById(R.id.btn_change_location));
        settle();
        assertNotNull(StartTest.shown(activity, com.sydevan.me.ui.home.location.LocationBaseFragment.class));
    }

    @Test
    public void homeShowsTheOrderTypeTabsTheConfigEnablesAndPickupOpensThePickupChooser() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        android.app.Activity activity = launchApp();
        TabLayout tabs = StartTest.shown(activity, HardeesHomeFragment.class).getView().findViewById(R.id.tb_delivery_type);
        assertTrue(tabs.isShown());
        // Four order-type tabs are expected from the config. The second, index 1, is pickup, and
        // tapping its tab view opens the pickup chooser.
        assertEquals(4, tabs.getTabCount());
        TabLayout.Tab pickup = tabs.getTabAt(1);
        assertTrue(StartTest.showsText(pickup.view, "Pickup"));
        tap(pickup.view);
        settle();
        assertNotNull(StartTest.shown(activity, HardeesDeliveryPickupFragment.class));
    }
}
