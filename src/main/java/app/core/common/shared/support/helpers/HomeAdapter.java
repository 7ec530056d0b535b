/*
 * Turns the home screen's widget list into RecyclerView rows. submitItems and setHomeWidgets store
 * their inputs and call rebuildRows, which keeps each widget whose type typeOf recognises and
 * whose data is present, then refreshes the whole list. The same typeOf mapping picks each row's
 * holder and its binding. Taps from the holders come back through two inner listeners and go on to
 * the screen's Listener. Each what's-new row reports its promo items once, the first time it is
 * fully visible, until clearCache.
 */
package app.core.common.shared.support.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.sydevan.me.data.model.homeresponse.CtaAction;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.ui.home.viewholders.ExploreMenuViewHolder;
import com.sydevan.me.ui.home.viewholders.HomeListViewHolder;
import com.sydevan.me.ui.home.viewholders.OrderCardViewHolder;
import com.sydevan.me.ui.home.viewholders.WhatsNewViewHolder;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base.core.shared.common.classes.CartItemModel;

/**
 * The home screen's widget list. Each widget becomes one row by its type: explore menu, best
 * sellers (a grid of the menu items), what's new (a row of the promo items), banners, the order in
 * progress and the last order to reorder. Product rows show only when their products are loaded,
 * the order cards only when there is such an order; unknown types are left out.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row view types; typeOf returns -1 for a widget that gets no row.
     */
    private static final int TYPE_EXPLORE_MENU = 1;
    private static final int TYPE_BEST_SELLERS = 2;
    private static final int TYPE_WHATS_NEW = 3;
    private static final int TYPE_BANNER = 4;
    private static final int TYPE_TRACK_ORDER = 5;
    private static final int TYPE_REORDER = 6;

    private final int width;
    private final Listener listener;
    /**
     * One lookup is shared by every best-sellers grid and is given the current item count on each
     * bind.
     */
    private final HomeSpanSizeLookup spanSizeLookup;

    /**
     * The widgets actually shown; adapter positions index this list, not homeWidgets.
     */
    private final List<HomeWidgets> rows = new ArrayList<>();
    /**
     * Kept apart from rows so setHomeWidgets can replace the widgets while the stored items and
     * orders stay.
     */
    private List<HomeWidgets> homeWidgets = new ArrayList<>();
    private List<CartItemModel> menuItems;
    private List<CartItemModel> promoItems;
    private PendingOrderUIDTO pendingOrder;
    private OrderInfo reorderInfo;
    /**
     * Set only through attachLayoutManager; while it is null, refreshRecycler rebinds everything.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Ids of widgets already reported through onPromoItems; add returning false blocks a repeat.
     */
    private final Set<Integer> reportedWhatsNew = new HashSet<>();

    /**
     * width is the list's width in pixels; the rows size their items from it.
     */
    public HomeAdapter(int width, Listener listener, HomeSpanSizeLookup spanSizeLookup) {
        this.width = width;
        this.listener = listener;
        this.spanSizeLookup = spanSizeLookup;
    }

    public void submitItems(List<HomeWidgets> widgets, List<CartItemModel> menuItems, List<CartItemModel> promoItems, PendingOrderUIDTO pendingOrder, OrderInfo reorderInfo) {
        // Unlike setHomeWidgets, the given list is kept, not copied, so the caller's later changes
        // to it show at the next rebuild.
        this.homeWidgets = widgets != null ? widgets : new ArrayList<>();
        this.menuItems = menuItems;
        this.promoItems = promoItems;
        this.pendingOrder = pendingOrder;
        this.reorderInfo = reorderInfo;
        rebuildRows();
    }

    public void setHomeWidgets(List<HomeWidgets> widgets) {
        // Copied, so the caller's later changes to its list do not reach rows.
        this.homeWidgets = widgets != null ? new ArrayList<>(widgets) : new ArrayList<>();
        rebuildRows();
    }

    public void attachLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * A fully visible what's-new row reports its products once (until clearCache).
     */
    public void updateWhatsNewHolder(RecyclerView.ViewHolder holder, boolean isFullyVisible) {
        if (!isFullyVisible || !(holder instanceof WhatsNewViewHolder)) {
            return;
        }
        HomeWidgets widget = ((WhatsNewViewHolder) holder).widget;
        // Example: the first time the row for widget 7 is fully visible, onPromoItems fires; later
        // passes for 7 do nothing until clearCache. While promoItems is null the id is not
        // recorded, so the report can still happen later.
        if (widget != null && promoItems != null && reportedWhatsNew.add(widget.getId())) {
            listener.onPromoItems(promoItems, widget.getData());
        }
    }

    /**
     * Binds the rows on screen again, as after a country or currency change.
     */
    public void refreshRecycler(RecyclerView recyclerView) {
        // With no layout manager or no visible row, every row is rebound.
        if (layoutManager == null || layoutManager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) {
            notifyDataSetChanged();
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Example: with rows 2 to 5 on screen, the range starts at 2 and counts 5 - 2 + 1 = 4
        // rows.
        notifyItemRangeChanged(first, last - first + 1);
    }

    /**
     * Forgets which what's-new rows were reported, so they are reported again.
     */
    public void clearCache() {
        reportedWhatsNew.clear();
    }

    /**
     * The only place rows is filled; it ends with a full refresh, so any change of input redraws
     * every row.
     */
    private void rebuildRows() {
        rows.clear();
        for (HomeWidgets widget : homeWidgets) {
            int type = typeOf(widget);
            // Example: "BEST_SELLERS" with an empty menuItems and "HOME_TRACKORDER_BASIC" without
            // a pending order are skipped, while "EXPLORE_MENU" and banner widgets need no extra
            // data and are kept.
            if (type == -1
                    || (type == TYPE_BEST_SELLERS && (menuItems == null || menuItems.isEmpty()))
                    || (type == TYPE_WHATS_NEW && (promoItems == null || promoItems.isEmpty()))
                    || (type == TYPE_TRACK_ORDER && pendingOrder == null)
                    || (type == TYPE_REORDER && reorderInfo == null)) {
                continue;
            }
            rows.add(widget);
        }
        notifyDataSetChanged();
    }

    private static int typeOf(HomeWidgets widget) {
        // A missing widget, missing data or missing type string counts as unknown.
        if (widget == null || widget.getData() == null || widget.getData().getWidgetType() == null) {
            return -1;
        }
        // Upper-casing makes the match ignore case, so "whats_new_without_price" maps to
        // TYPE_WHATS_NEW.
        switch (widget.getData().getWidgetType().toUpperCase()) {
            case "EXPLORE_MENU":
                return TYPE_EXPLORE_MENU;
            case "BEST_SELLERS":
            case "BEST_SELLERS_WITHOUT_PRICE":
                return TYPE_BEST_SELLERS;
            case "WHATS_NEW":
            case "WHATS_NEW_WITHOUT_PRICE":
                return TYPE_WHATS_NEW;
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
        // Computed from a widget that rebuildRows accepted, so it does not return -1 for a row in
        // the list.
        return typeOf(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Best sellers and banners have no case of their own and get a HomeListViewHolder from the
        // default branch; the track-order and reorder types share the order card.
        switch (viewType) {
            case TYPE_EXPLORE_MENU:
                return new ExploreMenuViewHolder(inflater.inflate(R.layout.item_home_explore_menu, parent, false), exploreListener);
            case TYPE_WHATS_NEW:
                return new WhatsNewViewHolder(inflater.inflate(R.layout.item_home_widget_row, parent, false), listListener);
            case TYPE_TRACK_ORDER:
            case TYPE_REORDER:
                return new OrderCardViewHolder(inflater.inflate(R.layout.item_home_order_card, parent, false));
            default:
                return new HomeListViewHolder(inflater.inflate(R.layout.item_home_widget_row, parent, false), listListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeWidgets widget = rows.get(position);
        // A type ending in "_WITHOUT_PRICE" turns prices off; e.g. "BEST_SELLERS_WITHOUT_PRICE"
        // shows the grid without them.
        boolean showPrice = !widget.getData().getWidgetType().toUpperCase().endsWith("_WITHOUT_PRICE");
        switch (getItemViewType(position)) {
            case TYPE_EXPLORE_MENU:
                ((ExploreMenuViewHolder) holder).bind(widget, Collections.emptyList());
                break;
            case TYPE_BEST_SELLERS:
                // Updated before the new grid uses it, because the one lookup serves every bind.
                spanSizeLookup.setItemCount(menuItems.size());
                // A new grid layout manager on every bind, using the span count the lookup
                // defines.
                GridLayoutManager grid = new GridLayoutManager(holder.itemView.getContext(), HomeSpanSizeLookup.SPAN_COUNT);
                grid.setSpanSizeLookup(spanSizeLookup);
                ((HomeListViewHolder) holder).bindProducts(widget, products(menuItems), showPrice, grid, 0);
                break;
            // A horizontal row; its last argument is width * 2 / 5 in integer pixels, e.g. 432 for
            // a 1080 px list, against 0 for the grid.
            case TYPE_WHATS_NEW:
                ((HomeListViewHolder) holder).bindProducts(widget, products(promoItems), showPrice,
                        new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false), width * 2 / 5);
                break;
            case TYPE_BANNER:
                ((HomeListViewHolder) holder).bindMedia(widget, width * 4 / 5);
                break;
            case TYPE_TRACK_ORDER:
                // Held in a local so the tap handler uses the order bound now, even if another
                // order is submitted later.
                PendingOrderUIDTO order = pendingOrder;
                ((OrderCardViewHolder) holder).bindPendingOrder(order, v -> listener.onOrderTapped(order.getOrderInfo()));
                break;
            case TYPE_REORDER:
                ((OrderCardViewHolder) holder).bindReorder(reorderInfo, v -> listener.onReorderClicked());
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the source order, so a tapped position maps back to the same index in promoItems or
     * menuItems, as onProductClicked relies on.
     */
    private static List<ProductDbDto> products(List<CartItemModel> items) {
        List<ProductDbDto> products = new ArrayList<>();
        for (CartItemModel item : items) {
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
            listener.onCtaTapped(cta, data);
        }
    };

    private final HomeListViewHolder.Listener listListener = new HomeListViewHolder.Listener() {
        @Override
        public void onMediumClicked(Medium medium, HomeWidgets widget) {
            // A medium whose action type is "url", in any case, only opens that URL.
            if (medium.getAction() != null && "url".equalsIgnoreCase(medium.getAction().getType())) {
                listener.onUrlTapped(medium.getAction().getUrl());
                return;
            }
            // Video banners hand on the whole widget; other mediums hand on only its data.
            if ("BANNER_VIDEO".equalsIgnoreCase(widget.getData().getWidgetType())) {
                listener.onMediumAction(medium, widget);
            } else {
                listener.onMediumSelected(medium, widget.getData());
            }
        }

        @Override
        public void onProductClicked(int position, HomeWidgets widget) {
            // NO_POSITION means the tapped item is no longer laid out, so the tap is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position indexes promoItems for what's-new rows and menuItems for all other
            // rows.
            if (typeOf(widget) == TYPE_WHATS_NEW) {
                listener.onProductDetailClicked(promoItems.get(position), widget.getData());
            } else {
                listener.onProductClicked(menuItems.get(position), widget.getData());
            }
        }

        @Override
        public void onCtaClicked(CtaAction cta, HomeWidgets widget) {
            listener.onCtaTapped(cta, widget.getData());
        }
    };

    /**
     * What the home screen does with the rows' taps and reports.
     */
    public interface Listener {
        void onMediumTapped(Medium medium, HomeJsonData jsonData);

        void onCtaTapped(CtaAction cta, HomeJsonData data);

        void onPromoItems(List<CartItemModel> promoItems, HomeJsonData jsonData);

        void onOrderTapped(OrderInfo orderInfo);

        void onToolbarScrolled();

        void onToggleChanged(boolean show, int menuId);

        void onProductClicked(CartItemModel model, HomeJsonData jsonData);

        void onMediumClick(Medium medium);

        void onProductBannerClick(Medium medium);

        void onMediumAction(Medium medium, HomeWidgets widget);

        void onMediumSelected(Medium medium, HomeJsonData jsonData);

        void onCtaClicked(CtaAction cta);

        void onCtaSelected(CtaAction cta);

        void onReorderClicked();

        void onUrlTapped(String url);

        void onProductDetailClicked(CartItemModel model, HomeJsonData jsonData);

        void onLocationSuggestions(List<CtaAction> suggestions);
    }
}
