/*
 * Robolectric tests that drive the menu screen through its mega menu sheet, its product rows and
 * the search page. Each test starts from launch(), which marks the location step skipped and lets
 * the app settle. Results are checked on the views, on the latest toast, and on
 * HomeScreensTest.customized for the product that was opened.
 */
package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.ui.custonviews.MegaMenuBottomSheet;
import com.sydevan.me.ui.home.menu.menu.MenuFragment;
import com.sydevan.me.ui.search.SearchItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.ProductListFragment;

/** The menu's mega menu, its product rows and messages, and search results. */
@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest extends WithBackend {

    Activity launch() throws Exception {
        AppPreferences.getInstance().setLocationSkipped(true);
        Activity activity = launchApp();
        settle();
        return activity;
    }

    @Test
    public void allCategoriesMovesTheMenuToTheChosenOneWhoseRowsOpenTheirProducts() throws Exception {
        Activity activity = launch();
        HomeScreensTest.tapOnHome(activity, "Burgers");
        MenuFragment menu = StartTest.shown(activity, MenuFragment.class);
        // Starting at scroll 0 means the positive scroll checked later can only come from the
        // choice made in the sheet.
        assertEquals(0, menu.svItems.getScrollY());
        tap(menu.getView().findViewById(R.id.tv_all_categories));
        settle();
        MegaMenuBottomSheet sheet = (MegaMenuBottomSheet) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(MegaMenuBottomSheet.class.getSimpleName());
        tap(CartCheckoutJobsTest.find(sheet.getView(), "Sides & Drinks"));
        settle();
        // The chosen category's section is found by its tag, and its top must lie in the visible
        // band from scrollY up to scrollY plus the scroll view's height.
        View sides = menu.llItems.findViewWithTag("7");
        assertTrue(menu.svItems.getScrollY() > 0);
        assertTrue(sides.getTop() >= menu.svItems.getScrollY() && sides.getTop() < menu.svItems.getScrollY() + menu.svItems.getHeight());

        // Delivery is the order type when no place is chosen, and the sandwich isn't delivered.
        tap(((View) CartCheckoutJobsTest.find(menu.getView(), "Chicken Fillet Sandwich").getParent()).findViewById(R.id.btn_product_add));
        assertEquals("Chicken Fillet Sandwich is not offered for this order type", ShadowToast.getTextOfLatestToast());

        // The product row is the parent of the name's text view, so tapping it opens the product
        // instead of pressing the add button.
        tap((View) CartCheckoutJobsTest.find(menu.getView(), "Pepsi").getParent());
        settle();
        assertEquals(302, HomeScreensTest.customized(activity));
    }

    @Test
    public void searchingFriesListsCurlyFriesWhichOpensAndClosesBackToTheMenu() throws Exception {
        Activity activity = launch();
        tap(activity.findViewById(R.id.rl_search));
        settle();
        SearchItemFragment search = StartTest.shown(activity, SearchItemFragment.class);
        ((TextView) search.getView().findViewById(R.id.et_search)).setText("fries");
        settle();
        // Results are looked up inside the fragment's item list, not across the whole page.
        tap(CartCheckoutJobsTest.find(search.llItems, "Curly Fries"));
        settle();
        assertEquals(301, HomeScreensTest.customized(activity));
        // Going back from the product page must return to the menu, not to the search page.
        tap(StartTest.shown(activity, ProductListFragment.class).getView().findViewById(R.id.iv_back));
        settle();
        assertNotNull(StartTest.shown(activity, MenuFragment.class));
    }
}
