/*
 * Binds one home widget into a header and an inner RecyclerView, and turns taps into Listener
 * calls tagged with the widget. Both bind methods go through bindHeader, which stores the widget
 * that the CTA handler and adapter callbacks read at tap time. Each then sets a new layout manager
 * and a new adapter on the inner list, so nothing from the previous bind of a recycled holder is
 * reused.
 */
package com.sydevan.me.ui.home.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.data.model.homeresponse.CtaAction;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.ui.adapter.HomeMediaAdapter;
import com.sydevan.me.ui.adapter.HomeProductAdapter;
import com.ksa.hardeesburger.fastfood.R;

import java.util.List;

/**
 * Home row with a title, the first CTA's label and a list: the widget's media (banners) or a list
 * of products.
 */
public class HomeListViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;
    @BindView(R.id.tv_end)
    public AppCompatTextView tvEnd;
    @BindView(R.id.rv)
    public RecyclerView rv;

    /**
     * Set by bindHeader; null before the first bind, which the CTA handler guards against.
     */
    public HomeWidgets widget;
    public final Listener listener;

    public HomeListViewHolder(View itemView, Listener listener) {
        super(itemView);
        this.listener = listener;
        ButterKnife.bind(this, itemView);
        tvEnd.setOnClickListener(v -> {
            // Reads widget on each tap, so a recycled holder reports its current widget; a missing
            // or empty CTA list makes the tap do nothing.
            if (widget != null && widget.getData().getCtaAction() != null && widget.getData().getCtaAction().size() > 0) {
                listener.onCtaClicked(widget.getData().getCtaAction().get(0), widget);
            }
        });
    }

    /**
     * Shows the widget's media side by side, each itemWidth pixels wide.
     */
    public void bindMedia(HomeWidgets homeWidgets, int itemWidth) {
        bindHeader(homeWidgets);
        // The callback reads the widget field, not homeWidgets, so it reports whatever widget this
        // holder was bound to last.
        HomeMediaAdapter adapter = new HomeMediaAdapter(itemWidth, medium -> listener.onMediumClicked(medium, widget));
        // A horizontal LinearLayoutManager that is not reversed lays the media out from the start
        // edge in one scrolling line.
        rv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        rv.setAdapter(adapter);
        adapter.setItems(homeWidgets.getData().getMedia());
    }

    /**
     * Shows products in the given layout; itemWidth 0 lets each take its cell's width.
     */
    public void bindProducts(HomeWidgets homeWidgets, List<ProductDbDto> products, boolean showPrice, RecyclerView.LayoutManager layoutManager, int itemWidth) {
        bindHeader(homeWidgets);
        // position is the index in the products list passed here, so the listener has to map it
        // back to that same list.
        HomeProductAdapter adapter = new HomeProductAdapter(itemWidth, position -> listener.onProductClicked(position, widget));
        // The caller's layoutManager is used as given; a RecyclerView rejects a layout manager
        // that is already attached to another RecyclerView, so each bind needs one not in use
        // elsewhere.
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        adapter.setItems(products, showPrice);
    }

    private void bindHeader(HomeWidgets homeWidgets) {
        this.widget = homeWidgets;
        HomeJsonData data = homeWidgets.getData();
        tvTitle.setText(data.getTitle());
        // GONE takes the CTA label out of the layout when there is no first CTA to show.
        if (data.getCtaAction() != null && data.getCtaAction().size() > 0) {
            tvEnd.setVisibility(View.VISIBLE);
            tvEnd.setText(data.getCtaAction().get(0).getTitle());
        } else {
            tvEnd.setVisibility(View.GONE);
        }
    }

    /**
     * Taps on the row; products are reported by position in the bound list.
     */
    public interface Listener {
        void onMediumClicked(Medium medium, HomeWidgets widget);

        void onProductClicked(int position, HomeWidgets widget);

        void onCtaClicked(CtaAction cta, HomeWidgets widget);
    }
}
