/*
 * Shows a home widget as a titled, horizontally scrolling list of offers with a call-to-action
 * label at the end. The constructor binds the views, builds the adapter from the media list it is
 * given, and wires the label's click. bind then stores the widget, refreshes the header texts and
 * passes the widget's media to that adapter. The click handler reads the stored widget, so taps
 * before the first bind, or on a widget without CTA actions, do nothing.
 */
package com.sydevan.me.hardees.ui.home.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.model.homeresponse.CtaAction;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.hardees.ui.home.adapters.GreatOfferAdapter;
import com.ksa.hardeesburger.fastfood.R;

import java.util.List;

import app.shared.common.core.support.util.BaseWidgetViewHolder;
import app.base.core.shared.common.classes.GlideImageLoader;
import app.shared.common.core.support.util.WrappedClickListener;

public class HardeesGreatOfferViewHolder extends BaseWidgetViewHolder implements GreatOfferAdapter.Callback {
    public HomeWidgets homeWidgets;
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;
    @BindView(R.id.tv_end)
    public AppCompatTextView tvEnd;
    @BindView(R.id.rv)
    public RecyclerView rv;
    public GreatOfferAdapter adapter;
    public LinearLayoutManager layoutManager;
    public int itemType;
    public OfferCtaListener listener;

    public List<Medium> mediaList;

    public HardeesGreatOfferViewHolder(View itemView, int itemType, OfferCtaListener listener, List<Medium> mediaList) {
        super(itemView);
        this.itemType = itemType;
        this.listener = listener;
        // Must run before setupRecycler, which uses the bound rv.
        ButterKnife.bind(this, itemView);
        this.mediaList = mediaList;
        setupRecycler();
        tvEnd.setOnClickListener(new WrappedClickListener(v -> {
            if (homeWidgets != null && homeWidgets.getData().getCtaAction() != null && homeWidgets.getData().getCtaAction().size() > 0) {
                // Only the first CTA action is passed to the listener.
                listener.onCtaClick(homeWidgets.getData().getCtaAction().get(0));
            }
        }));
    }

    @Override
    public void bind(HomeWidgets homeWidgets, List<Object> payloads) {
        super.bind(homeWidgets, payloads);
        this.homeWidgets = homeWidgets;
        tvTitle.setText(homeWidgets.getData().getTitle());
        if (homeWidgets.getData().getCtaAction() != null && homeWidgets.getData().getCtaAction().size() > 0) {
            // With no CTA, tvEnd is cleared below.
            tvEnd.setText(homeWidgets.getData().getCtaAction().get(0).getTitle());
        } else {
            tvEnd.setText("");
        }
        // This goes to the adapter created in the constructor; bind never creates a new one.
        adapter.setItems(homeWidgets.getData().getMedia());
    }


    public final void setupRecycler() {
        // The adapter receives this holder as its Callback, the image loader tied to itemView, and
        // the same CTA listener as the label.
        adapter = new GreatOfferAdapter(mediaList, this.itemType, this, GlideImageLoader.with(itemView), listener);
        // Horizontal and not reversed, so the first offer sits at the start edge.
        layoutManager = new LinearLayoutManager(this.itemView.getContext(), RecyclerView.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }

    public interface OfferCtaListener {
        void onCtaClick(CtaAction action);

        void onCtaListChanged(List<CtaAction> ctaAction);
    }
}
