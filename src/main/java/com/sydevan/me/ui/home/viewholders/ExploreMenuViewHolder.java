/*
 * Binds one explore-menu home widget into a fixed row of five tiles and reports taps to the
 * Listener given at construction. bind stores the widget in a field that the CTA handler, set up
 * once in the constructor, reads at tap time, so a recycled holder always acts on its latest
 * widget. bind must run before bindAllItems or any single-tile method, since those read widget
 * without a null check.
 */
package com.sydevan.me.ui.home.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydevan.me.data.db.entity.HomeWidgets;
import com.sydevan.me.data.model.homeresponse.CtaAction;
import com.sydevan.me.data.model.homeresponse.HomeJsonData;
import com.sydevan.me.data.model.homeresponse.Medium;
import com.ksa.hardeesburger.fastfood.R;

import java.util.List;

/**
 * Explore-menu row: a title with the first CTA's label, and up to five tiles, one per media entry
 * in order. A tile without media stays invisible so the others keep their places.
 */
public class ExploreMenuViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_title)
    public AppCompatTextView tvTitle;
    @BindView(R.id.tv_end)
    public AppCompatTextView tvEnd;
    @BindView(R.id.tv_one)
    public AppCompatTextView tvOne;
    @BindView(R.id.tv_two)
    public AppCompatTextView tvTwo;
    @BindView(R.id.tv_three)
    public AppCompatTextView tvThree;
    @BindView(R.id.tv_four)
    public AppCompatTextView tvFour;
    @BindView(R.id.tv_five)
    public AppCompatTextView tvFive;
    @BindView(R.id.iv_one)
    public AppCompatImageView ivOne;
    @BindView(R.id.iv_two)
    public AppCompatImageView ivTwo;
    @BindView(R.id.iv_three)
    public AppCompatImageView ivThree;
    @BindView(R.id.iv_four)
    public AppCompatImageView ivFour;
    @BindView(R.id.iv_five)
    public AppCompatImageView ivFive;

    /**
     * Null until the first bind; the CTA handler checks for that, the tile helpers do not.
     */
    public HomeWidgets widget;
    public final Listener listener;

    public ExploreMenuViewHolder(View itemView, Listener listener) {
        super(itemView);
        this.listener = listener;
        // ButterKnife fills the @BindView fields here, so tvEnd can only get its listener after
        // this call.
        ButterKnife.bind(this, itemView);
        tvEnd.setOnClickListener(v -> {
            // With no CTA list or an empty one the tap does nothing; otherwise the first CTA is
            // reported, the same one whose title bind shows.
            if (widget != null && widget.getData().getCtaAction() != null && widget.getData().getCtaAction().size() > 0) {
                listener.onCtaClicked(widget.getData().getCtaAction().get(0), widget.getData());
            }
        });
    }

    /**
     * Every call redraws the header and all five tiles, whatever payloads holds.
     */
    public void bind(HomeWidgets homeWidgets, List<Object> payloads) {
        this.widget = homeWidgets;
        HomeJsonData data = homeWidgets.getData();
        tvTitle.setText(data.getTitle());
        // GONE takes the CTA label out of the layout, unlike empty tiles, which stay INVISIBLE and
        // keep their space.
        if (data.getCtaAction() != null && data.getCtaAction().size() > 0) {
            tvEnd.setVisibility(View.VISIBLE);
            tvEnd.setText(data.getCtaAction().get(0).getTitle());
        } else {
            tvEnd.setVisibility(View.GONE);
        }
        bindAllItems();
    }

    public void bindAllItems() {
        bindFirstItem();
        bindSecondItem();
        bindThirdItem();
        bindFourthItem();
        bindFifthItem();
    }

    public void bindFirstItem() {
        bindItem(0, ivOne, tvOne);
    }

    public void bindSecondItem() {
        bindItem(1, ivTwo, tvTwo);
    }

    public void bindThirdItem() {
        bindItem(2, ivThree, tvThree);
    }

    public void bindFourthItem() {
        bindItem(3, ivFour, tvFour);
    }

    public void bindFifthItem() {
        bindItem(4, ivFive, tvFive);
    }

    private void bindItem(int index, AppCompatImageView image, AppCompatTextView title) {
        // The tile is the image's grandparent, so the layout must nest each image exactly two
        // levels inside its tile; another nesting would hide and wire a different view.
        View tile = (View) image.getParent().getParent();
        List<Medium> media = widget.getData().getMedia();
        // With three media, indices 0 to 2 are shown and 3 and 4 are hidden; clearing the listener
        // stops a recycled tile from reporting media of an earlier widget.
        if (media == null || media.size() <= index) {
            tile.setVisibility(View.INVISIBLE);
            tile.setOnClickListener(null);
            return;
        }
        Medium medium = media.get(index);
        tile.setVisibility(View.VISIBLE);
        title.setText(medium.getTitle());
        HomeImages.load(image, medium.getMediaUrl());
        // medium and data are captured at bind time, so the tap reports the values of this bind.
        HomeJsonData data = widget.getData();
        tile.setOnClickListener(v -> listener.onTileClicked(medium, data));
    }

    /**
     * Taps on the row.
     */
    public interface Listener {
        void onTileClicked(Medium medium, HomeJsonData data);

        void onCtaClicked(CtaAction cta, HomeJsonData data);
    }
}
