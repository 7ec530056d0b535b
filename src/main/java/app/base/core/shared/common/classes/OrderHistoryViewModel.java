/*
 * Loads the first page of the user's orders through the app's API manager and holds it in LiveData
 * for the order history screen; call fetchOrders, then observe getOrderListLiveData.
 */
package app.base.core.shared.common.classes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.order.OrderListModel;

/**
 * The user's order history, first page.
 */
public class OrderHistoryViewModel extends ViewModel {
    private final AppComponent appComponent;
    private final MutableLiveData<OrderListModel> orderList = new MutableLiveData<>();

    public OrderHistoryViewModel(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Posts the first page of orders, or null when the request failed.
     */
    public void fetchOrders() {
        appComponent.getApiManager().getOrderList(1, 0, 0).enqueue(new NetworkCallback<OrderListModel>() {
            @Override
            public void onResponse(Result<OrderListModel> result) {
                // setValue must run on the main thread, so this relies on NetworkCallback
                // answering there; a failed result replaces the list with null.
                orderList.setValue(result.isSuccessful() ? result.getData() : null);
            }
        });
    }

    public LiveData<OrderListModel> getOrderListLiveData() {
        return orderList;
    }
}
