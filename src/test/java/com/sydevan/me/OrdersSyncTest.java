package com.sydevan.me;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.LiveData;

import com.sydevan.me.data.db.DbHelper;
import com.sydevan.me.data.model.Event;
import com.sydevan.me.data.model.FailureResponse;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.order.OrderListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.CartViewModel;
import app.base.core.shared.common.classes.yh;

/** J16: the latest order is synced into the local pending orders and its status refreshed. */
@RunWith(RobolectricTestRunner.class)
public class OrdersSyncTest extends WithBackend {

    @Test
    public void latestOrderBecomesThePendingOrderAndItsStatusMovesOn() throws Exception {
        CartViewModel orders = new CartViewModel(AppComponent.getInstance());
        LiveData<Result<OrderListModel>> synced = orders.fetchOrders();
        synced.observeForever(value -> { });
        await(() -> synced.getValue() != null);
        assertEquals(1, synced.getValue().getData().getOrderList().size());
        assertEquals(OrderInfo.OrderStatus.PENDING, db(() -> DbHelper.getInstance().pendingOrderDao().getOrder("ord-901")).getStatus());

        orders.fetchOrderStatus("ord-901", new yh<Event<FailureResponse>>());
        await(() -> {
            try {
                return db(() -> DbHelper.getInstance().pendingOrderDao().getOrder("ord-901")).getStatus() == OrderInfo.OrderStatus.CONFIRMED;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
