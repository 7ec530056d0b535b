/*
 * Extends the order history screen. After the base class fills ll_items, each row's second action
 * label becomes Favourite. Tapping it asks the API to add that order to the favourites, then shows
 * a toast on success or uses the base failure handling otherwise. refresh only records the login
 * state.
 */
package app.base.core.shared.common.classes;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.NetworkCallback;
import com.sydevan.me.data.model.Result;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.order.OrderListModel;
import com.sydevan.me.ui.home.profile.orders.orderhistory.OrderHistoryFragment;

/**
 * The brand's order history: the base list, each row also offering Favourite.
 */
public class InfoFragment extends OrderHistoryFragment {
    /**
     * Whether the list was last refreshed for a signed-in user.
     */
    public boolean loggedIn;

    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_info;
    }

    /**
     * The base rows, with Favourite adding each order to the favourite orders.
     */
    @Override
    public void showOrders(OrderListModel orders) {
        super.showOrders(orders);
        LinearLayout list = requireView().findViewById(R.id.ll_items);
        // Rows are matched to orders by index, so this needs the base class to add exactly one
        // child per order, in list order. Each loop pass captures its own order for its click.
        for (int i = 0; i < list.getChildCount(); i++) {
            OrderInfo order = orders.getOrderList().get(i);
            AppCompatTextView favorite = list.getChildAt(i).findViewById(R.id.tv_row_action2);
            favorite.setText(R.string.order_favorite);
            favorite.setVisibility(View.VISIBLE);
            // Each tap enqueues an asynchronous addOrderToFavorite call for the captured order id,
            // and the outcome arrives in the NetworkCallback.
            favorite.setOnClickListener(v -> AppComponent.getInstance().getApiManager().addOrderToFavorite(order.getOrderId()).enqueue(new NetworkCallback<Void>() {
                @Override
                public void onResponse(Result<Void> result) {
                    if (result.isSuccessful()) {
                        showShortToast(getString(R.string.order_added_to_favorites));
                    } else {
                        handleFailure(result.getFailureResponse());
                    }
                }
            }));
        }
    }

    public void refresh(boolean isLoggedIn) {
        // Only stores the flag; nothing is reloaded here.
        loggedIn = isLoggedIn;
    }
}
