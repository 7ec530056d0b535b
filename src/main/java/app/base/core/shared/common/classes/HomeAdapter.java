package app.base.core.shared.common.classes;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.homeresponse.CtaAction;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import com.sydevan.me.data.model.homeresponse.Medium;

import java.util.List;

/**
 * The brand variant's home screen's widget list, as the screen drives it; {@link HomeWidgetAdapter} is
 * the one in use.
 */
public abstract class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fills the list: the widgets, the products of the best-seller and what's-new rows, the order
     * in progress and the last order (either may be null).
     */
    public abstract void setData(List<HomeWidgets> widgets, List<CartItem> menuProducts, List<CartItem> categoryProducts, PendingOrderUIDTO pendingOrder, OrderInfo activeOrder);

    /**
     * Hides the order-in-progress row; the widgets of the given list stay, so the row shows again
     * with the next order.
     */
    public abstract void clearPendingOrder(List<HomeWidgets> widgets);

    public abstract void setLayoutManager(LinearLayoutManager layoutManager);

    /**
     * Told, when scrolling stops, whether a what's-new row is fully on screen.
     */
    public abstract void setItemVisible(RecyclerView.ViewHolder holder, boolean isFullyVisible);

    public abstract void refresh();

    /**
     * Binds the rows on screen again, so images that failed offline load.
     */
    public abstract void onNetworkChanged();

    /**
     * What the brand variant's home screen does with the rows' taps and reports.
     */
    public interface HomeAdapterListener {
        void onToggleState(boolean isOn, int type);

        void onAppBarChanged();

        void onMediumTapped(Medium medium, HomeJsonData homeJsonData);

        void onMediumAction(Medium medium, HomeJsonData homeJsonData);

        void onCtaTapped(CtaAction ctaAction);

        void onCtaWithData(CtaAction ctaAction, HomeJsonData homeJsonData);

        void onCtaActionSent(CtaAction ctaAction);

        void onOrderStatusClicked(OrderInfo orderInfo);

        void onReorderClicked();

        void onItemClick(CartItem cartItem, HomeJsonData homeJsonData);

        void onProductClick(CartItem cartItem, HomeJsonData homeJsonData);

        void onBannerClick(Medium medium);

        void onBannerAction(Medium medium);

        void onMediumDataAction(Medium medium, HomeWidgets homeWidgets);

        void onStringAction(String clickText);

        void onListItemsAction(List<CartItem> items, HomeJsonData homeJsonData);

        void onCtaListClicked(List<CtaAction> ctaAction);
    }
}
