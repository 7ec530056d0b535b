/*
 * Turns a home view type into its row holder. It inflates the matching layout into the parent
 * RecyclerView and passes each holder the listener it needs. A type with no case of its own falls
 * back to a plain list row.
 */
package app.base.core.shared.common.classes;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.hardees.ui.home.viewholders.HardeesExploreMenuViewHolder;
import com.sydevan.me.hardees.ui.home.viewholders.HardeesGreatOfferViewHolder;
import com.sydevan.me.ui.home.viewholders.ExploreMenuViewHolder;
import com.sydevan.me.ui.home.viewholders.HomeListViewHolder;
import com.sydevan.me.ui.home.viewholders.OrderCardViewHolder;
import com.sydevan.me.ui.home.viewholders.WhatsNewViewHolder;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;

/**
 * Makes the brand variant's home rows for {@link HomeWidgetAdapter}'s view types.
 */
public class DefaultWidgetFactory {

    public RecyclerView.ViewHolder create(ViewGroup parent, int viewType, ExploreMenuViewHolder.Listener exploreListener,
                                          HomeListViewHolder.Listener listListener, HardeesGreatOfferViewHolder.OfferCtaListener offerListener) {
        // Each layout is inflated with attachToRoot false, because RecyclerView attaches item
        // views itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case HomeWidgetAdapter.TYPE_EXPLORE_MENU:
                return new HardeesExploreMenuViewHolder(inflater.inflate(R.layout.item_home_explore_menu, parent, false), exploreListener);
            // Great offer and combos share one holder and one layout; the view type is passed in
            // as an argument, along with a new empty list on each call.
            case HomeWidgetAdapter.TYPE_GREAT_OFFER:
            case HomeWidgetAdapter.TYPE_COMBOS:
                return new HardeesGreatOfferViewHolder(inflater.inflate(R.layout.item_home_widget_row, parent, false), viewType, offerListener, new ArrayList<>());
            case HomeWidgetAdapter.TYPE_WHATS_NEW:
                return new WhatsNewViewHolder(inflater.inflate(R.layout.item_home_widget_row, parent, false), listListener);
            // Track order and reorder share the order card layout and get no listener.
            case HomeWidgetAdapter.TYPE_TRACK_ORDER:
            case HomeWidgetAdapter.TYPE_REORDER:
                return new OrderCardViewHolder(inflater.inflate(R.layout.item_home_order_card, parent, false));
            // Any type without a case of its own becomes a plain list row with the list listener.
            default:
                return new HomeListViewHolder(inflater.inflate(R.layout.item_home_widget_row, parent, false), listListener);
        }
    }
}
