package com.sydevan.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.UserModel;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.order.OrderListModel;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.AppPreferences;
import app.base.core.shared.common.classes.CartViewModel;
import backend.BackendStandIn;

/** The latest order is synced into the local pending orders and its status refreshed. */
@RunWith(RobolectricTestRunner.class)
public class OrdersSyncTest extends WithBackend {

    /**
     * Signed in, as the sign-in keeps the user, the app is launched to home as a new process
     * (without a config kept in memory).
     */
    static Activity launchSignedIn(BackendStandIn backend) throws Exception {
        AppComponent.getInstance().getConfigManager().setConfig(null);
        AppPreferences.getInstance().setLocationSkipped(true);
        AppPreferences.getInstance().setUser(new Gson().fromJson(backend.seed().getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonObject("profile"), UserModel.class));
        Activity activity = launchApp();
        settle();
        return activity;
    }

    @Test
    public void homeCardShowsThePendingOrdersNumberAndFollowsItsStatusOnReturnToHome() throws Exception {
        Activity activity = launchSignedIn(backend);
        // The status polls move the order on the stand-in; the last one reports it delivered,
        // which leaves the stored order at its last status.
        assertTrue(HomeScreensTest.homeShows(activity, "Order HRD901"));
        assertTrue(HomeScreensTest.homeShows(activity, "Ready"));

        // Back on home from the menu, the orders in progress are asked for again: none is left
        // once the stand-in reports the order delivered.
        HomeScreensTest.tapOnHome(activity, "View all");
        activity.onBackPressed();
        settle();
        assertFalse(HomeScreensTest.homeShows(activity, "Track order"));
        assertTrue(HomeScreensTest.homeShows(activity, "Your last order"));
    }

    @Test
    public void latestOrderBecomesThePendingOrderAndItsStatusMovesOn() throws Exception {
        CartViewModel orders = new CartViewModel(AppComponent.getInstance());
        LiveData<Result<OrderListModel>> synced = orders.fetchOrders();
        synced.observeForever(value -> { });
        await(() -> synced.getValue() != null);
        assertEquals(1, synced.getValue().getData().getOrderList().size());
        assertEquals(OrderInfo.OrderStatus.PENDING, db(() -> DbHelper.getInstance().pendingOrderDao().getOrder("ord-901")).getStatus());

        orders.fetchOrderStatus("ord-901", new MutableLiveData<Event<FailureResponse>>());
        await(() -> {
            try {
                return db(() -> DbHelper.getInstance().pendingOrderDao().getOrder("ord-901")).getStatus() == OrderInfo.OrderStatus.CONFIRMED;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
