package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.hardees.ui.home.HardeesHomeFragment;
import com.sydevan.me.hardees.ui.home.location.addlocation.HardeesDeliveryPickupFragment;
import com.sydevan.me.ui.home.HomeActivity;
import com.sydevan.me.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.base.core.shared.common.classes.AppPreferences;

/** J02, J03, J04: the base home activity, the brand variant's home widgets and its header. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends WithBackend {

    @Test
    public void baseHomeActivityShowsTheBaseHomeScreen() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = controller.get();
        settle();
        activity.showHome();
        settle();
        HomeFragment home = StartTest.shown(activity, HomeFragment.class);
        assertNotNull(home);
        assertNotNull(home.getView().findViewById(R.id.tv_deliver_to));
        controller.pause().stop().destroy();
    }

    @Test
    public void hardeesHomeListsTheHomeWidgets() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        HardeesHomeFragment home = StartTest.shown(launchApp(), HardeesHomeFragment.class);
        assertNotNull(home);
        RecyclerView list = home.getView().findViewById(R.id.rv_home);
        settle();
        assertTrue(list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The home file synced from the server replaces the one seeded from the app's assets.
        assertTrue(StartTest.showsText(list, "Thickburger is back"));
    }

    @Test
    public void changeLocationInTheHeaderOpensALocationScreen() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        android.app.Activity activity = launchApp();
        activity.findViewById(R.id.btn_change_location).performClick();
        settle();
        assertNotNull(StartTest.shown(activity, com.sydevan.me.ui.home.location.LocationBaseFragment.class));
    }

    @Test
    public void homeShowsTheOrderTypeTabsTheConfigEnablesAndPickupOpensThePickupChooser() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        android.app.Activity activity = launchApp();
        TabLayout tabs = StartTest.shown(activity, HardeesHomeFragment.class).getView().findViewById(R.id.tb_delivery_type);
        assertTrue(tabs.isShown());
        assertEquals(4, tabs.getTabCount());
        TabLayout.Tab pickup = tabs.getTabAt(1);
        assertTrue(StartTest.showsText(pickup.view, "Pickup"));
        pickup.view.performClick();
        settle();
        assertNotNull(StartTest.shown(activity, HardeesDeliveryPickupFragment.class));
    }
}
