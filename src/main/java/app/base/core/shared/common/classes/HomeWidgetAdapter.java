/*
 * Builds the home list from server widgets. setData maps each widget's type string to a view type,
 * keeps only the rows that can be shown and rebuilds the list. onCreateViewHolder leaves holder
 * creation to the factory, passing it three click listeners. onBindViewHolder fills each holder
 * from the products and orders stored by setData. The click listeners read those same stored lists
 * by position. A fully visible what's-new row triggers a single report per widget id. A network
 * change rebinds just the visible rows when a layout manager is set.
 */
package app.base.core.shared.common.classes;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.homeresponse.CtaAction;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.hardees.ui.home.adapters.GreatOfferAdapter;
import com.sydevan.me.hardees.ui.home.viewholders.HardeesExploreMenuViewHolder;
import com.sydevan.me.hardees.ui.home.viewholders.HardeesGreatOfferViewHolder;
import com.sydevan.me.ui.home.viewholders.ExploreMenuViewHolder;
import com.sydevan.me.ui.home.viewholders.HomeListViewHolder;
import com.sydevan.me.ui.home.viewholders.OrderCardViewHolder;
import com.sydevan.me.ui.home.viewholders.WhatsNewViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The brand variant's home screen's widget list. Each widget becomes one row by its type: explore menu,
 * great offers and combos, best sellers and what's new (rows of the menu and category products),
 * banners, the order in progress and the last order to reorder. Product rows show only when their
 * products are loaded, the order cards only when there is such an order; unknown types are left
 * out.
 */
public class HomeWidgetAdapter extends HomeAdapter {
    /**
     * View type ids returned by typeOf, where -1 marks a widget that is not shown. TYPE_COMBOS
     * reuses GreatOfferAdapter's constant, so both classes use the same value.
     */
    public static final int TYPE_EXPLORE_MENU = 1;
    public static final int TYPE_BEST_SELLERS = 2;
    public static final int TYPE_WHATS_NEW = 3;
    public static final int TYPE_BANNER = 4;
    public static final int TYPE_TRACK_ORDER = 5;
    public static final int TYPE_REORDER = 6;
    public static final int TYPE_GREAT_OFFER = 7;
    public static final int TYPE_COMBOS = GreatOfferAdapter.TYPE_COMBOS;

    /**
     * The list width in pixels. Product rows use two fifths of it and banners four fifths, so 1080
     * gives 432 and 864.
     */
    private final int width;
    private final HomeAdapterListener listener;
    private final DefaultWidgetFactory widgetFactory;

    /**
     * Widgets that passed setData's filter, in server order; adapter positions index directly into
     * this list.
     */
    private final List<HomeWidgets> rows = new ArrayList<>();
    private List<CartItem> menuProducts;
    private List<CartItem> categoryProducts;
    private PendingOrderUIDTO pendingOrder;
    private OrderInfo activeOrder;
    private LinearLayoutManager layoutManager;
    /**
     * Ids of what's-new widgets already reported. setData does not clear it, so an id stays
     * reported for the adapter's whole life.
     */
    private final Set<Integer> reportedWhatsNew = new HashSet<>();

    /**
     * width is the list's width in pixels; the rows size their items from it.
     */
    public HomeWidgetAdapter(int width, HomeAdapterListener listener, DefaultWidgetFactory widgetFactory) {
        this.width = width;
        this.listener = listener;
        this.widgetFactory = widgetFactory;
    }

    @Override
    public void setData(List<HomeWidgets> widgets, List<CartItem> menuProducts, List<CartItem> categoryProducts, PendingOrderUIDTO pendingOrder, OrderInfo activeOrder) {
        // Stored before filtering because binding and the click listeners read these fields later.
        this.menuProducts = menuProducts;
        this.categoryProducts = categoryProducts;
        this.pendingOrder = pendingOrder;
        this.activeOrder = activeOrder;
        rows.clear();
        if (widgets != null) {
            for (HomeWidgets widget : widgets) {
                int type = typeOf(widget);
                // A product row with no products and an order card with no order are skipped. For
                // example, a BEST_SELLERS widget with a null or empty menu list gives no row.
                if (type == -1
                        || (type == TYPE_BEST_SELLERS && (menuProducts == null || menuProducts.isEmpty()))
                        || (type == TYPE_WHATS_NEW && (categoryProducts == null || categoryProducts.isEmpty()))
                        || (type == TYPE_TRACK_ORDER && pendingOrder == null)
                        || (type == TYPE_REORDER && activeOrder == null)) {
                    continue;
                }
                rows.add(widget);
            }
        }
        // A full refresh is needed because rows can appear, vanish or shift position.
        notifyDataSetChanged();
    }

    /**
     * Drops the order-in-progress row until an order is set again; the widget stays in the given
     * list.
     */
    @Override
    public void clearPendingOrder(List<HomeWidgets> widgets) {
        // Refilters the same widgets with no pending order, so a HOME_TRACKORDER_BASIC row drops
        // out while the other rows and the stored products stay.
        setData(widgets, menuProducts, categoryProducts, null, activeOrder);
    }

    @Override
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * A fully visible what's-new row reports its products once.
     */
    @Override
    public void setItemVisible(RecyclerView.ViewHolder holder, boolean isFullyVisible) {
        if (!isFullyVisible || !(holder instanceof WhatsNewViewHolder)) {
            return;
        }
        HomeWidgets widget = ((WhatsNewViewHolder) holder).widget;
        // Set.add returns false for an id already seen, which limits each widget to one report.
        // While categoryProducts is null nothing is recorded, so the widget can still report once
        // products arrive.
        if (widget != null && categoryProducts != null && reportedWhatsNew.add(widget.getId())) {
            listener.onListItemsAction(categoryProducts, widget.getData());
        }
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onNetworkChanged() {
        // Without a layout manager, or with nothing visible, there is no range to refresh, so
        // every row is rebound.
        if (layoutManager == null || layoutManager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) {
            notifyDataSetChanged();
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Only the visible rows rebind. For example, first 2 and last 5 gives 4 rows starting at
        // position 2.
        notifyItemRangeChanged(first, last - first + 1);
    }

    /**
     * Matching is case-insensitive through toUpperCase in the default locale. A null widget, data
     * or type, or an unknown string, gives -1, and setData filters those rows out.
     */
    private static int typeOf(HomeWidgets widget) {
        if (widget == null || widget.getData() == null || widget.getData().getWidgetType() == null) {
            return -1;
        }
        switch (widget.getData().getWidgetType().toUpperCase()) {
            case "EXPLORE_MENU":
                return TYPE_EXPLORE_MENU;
            case "BEST_SELLERS":
                return TYPE_BEST_SELLERS;
            case "WHATS_NEW":
                return TYPE_WHATS_NEW;
            case "GREAT_OFFER":
                return TYPE_GREAT_OFFER;
            case "COMBOS":
                return TYPE_COMBOS;
            // All five banner variants share one view type and bind through bindMedia.
            case "BANNER_MEDIUM":
            case "BANNER_SMALL":
            case "BANNER_LARGE_305X158":
            case "BANNER_VIDEO":
            case "CONTACTLESS_DELIVERY":
                return TYPE_BANNER;
            case "HOME_TRACKORDER_BASIC":
                return TYPE_TRACK_ORDER;
            case "REORDER_BASIC":
                return TYPE_REORDER;
            default:
                return -1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Recomputed from the type string on each call rather than stored; rows never yield -1
        // because setData dropped those.
        return typeOf(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The factory must return, for each type, the holder class that onBindViewHolder casts to,
        // or binding throws ClassCastException.
        return widgetFactory.create(parent, viewType, exploreListener, listListener, offerListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeWidgets widget = rows.get(position);
        switch (getItemViewType(position)) {
            // Explore, offer and combo rows are bound with an empty list instead of the stored
            // products.
            case TYPE_EXPLORE_MENU:
                ((HardeesExploreMenuViewHolder) holder).bind(widget, Collections.emptyList());
                break;
            case TYPE_GREAT_OFFER:
            case TYPE_COMBOS:
                ((HardeesGreatOfferViewHolder) holder).bind(widget, Collections.emptyList());
                break;
            // Each bind creates a new horizontal layout manager because a RecyclerView cannot
            // share one with another list. Items are sized at two fifths of the width.
            case TYPE_BEST_SELLERS:
                ((HomeListViewHolder) holder).bindProducts(widget, products(menuProducts), true,
                        new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false), width * 2 / 5);
                break;
            case TYPE_WHATS_NEW:
                ((HomeListViewHolder) holder).bindProducts(widget, products(categoryProducts), true,
                        new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false), width * 2 / 5);
                break;
            case TYPE_BANNER:
                ((HomeListViewHolder) holder).bindMedia(widget, width * 4 / 5);
                break;
            case TYPE_TRACK_ORDER:
                // Copied to a local so the click lambda uses the order this row was bound with,
                // even if pendingOrder changes afterwards.
                PendingOrderUIDTO order = pendingOrder;
                ((OrderCardViewHolder) holder).bindPendingOrder(order, v -> listener.onOrderStatusClicked(order.getOrderInfo()));
                break;
            case TYPE_REORDER:
                ((OrderCardViewHolder) holder).bindReorder(activeOrder, v -> listener.onReorderClicked());
                break;
            default:
                break;
        }
    }

    /**
     * Unwraps each cart item to its product. setData keeps a product row only when its list is
     * non-empty, so the list is never null here.
     */
    private static List<ProductDbDto> products(List<CartItem> items) {
        List<ProductDbDto> products = new ArrayList<>();
        for (CartItem item : items) {
            products.add(item.getProduct());
        }
        return products;
    }

    private final ExploreMenuViewHolder.Listener exploreListener = new ExploreMenuViewHolder.Listener() {
        @Override
        public void onTileClicked(Medium medium, HomeJsonData data) {
            listener.onMediumTapped(medium, data);
        }

        @Override
        public void onCtaClicked(CtaAction cta, HomeJsonData data) {
            listener.onCtaWithData(cta, data);
        }
    };

    private final HomeListViewHolder.Listener listListener = new HomeListViewHolder.Listener() {
        @Override
        public void onMediumClicked(Medium medium, HomeWidgets widget) {
            // A url action takes precedence. On a BANNER_VIDEO widget, a video action opens the
            // media and any other action counts as a banner click. Other widgets pass the medium
            // along with the widget data.
            CtaAction action = medium.getAction();
            if (action != null && "url".equalsIgnoreCase(action.getType())) {
                listener.onStringAction(action.getUrl());
            } else if ("BANNER_VIDEO".equalsIgnoreCase(widget.getData().getWidgetType())) {
                if (action != null && "video".equalsIgnoreCase(action.getType())) {
                    listener.onMediumDataAction(medium, widget);
                } else {
                    listener.onBannerClick(medium);
                }
            } else {
                listener.onMediumAction(medium, widget.getData());
            }
        }

        @Override
        public void onProductClicked(int position, HomeWidgets widget) {
            // NO_POSITION comes from a holder that is no longer in its list, so there is nothing
            // to index.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position indexes the list the row was bound with: category products for what's
            // new, menu products otherwise.
            if (typeOf(widget) == TYPE_WHATS_NEW) {
                listener.onProductClick(categoryProducts.get(position), widget.getData());
            } else {
                listener.onItemClick(menuProducts.get(position), widget.getData());
            }
        }

        @Override
        public void onCtaClicked(CtaAction cta, HomeWidgets widget) {
            listener.onCtaWithData(cta, widget.getData());
        }
    };

    /**
     * Taps on offer and combo CTAs, and changes to their CTA list, go straight to the home
     * listener.
     */
    private final HardeesGreatOfferViewHolder.OfferCtaListener offerListener = new HardeesGreatOfferViewHolder.OfferCtaListener() {
        @Override
        public void onCtaClick(CtaAction action) {
            listener.onCtaActionSent(action);
        }

        @Override
        public void onCtaListChanged(List<CtaAction> ctaAction) {
            listener.onCtaListClicked(ctaAction);
        }
    };
}
