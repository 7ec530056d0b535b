/*
 * Lays out horizontal offer cards for a home row. The constructor and setItems copy the given
 * media into the adapter's own list, and onCreateViewHolder inflates each card at three quarters
 * of the screen width. onBindViewHolder fills in the image, the optional title and a tap that
 * forwards the item's action to the CTA listener. itemType is fixed at construction and decides
 * for every card whether the title shows.
 */
package com.sydevan.me.hardees.ui.home.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.hardees.ui.home.viewholders.HardeesGreatOfferViewHolder;
import com.sydevan.me.ui.home.viewholders.HomeImages;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.List;

import lib.shared.ImageRequestManager;

/**
 * Offer cards of a great-offers or combos row: the offer image and, for combos, its title. A tap
 * sends the offer's action to the row's CTA listener.
 */
public class GreatOfferAdapter extends RecyclerView.Adapter<GreatOfferAdapter.OfferHolder> {
    /**
     * itemType value of a combos row; any other value is a great-offers row.
     */
    public static final int TYPE_COMBOS = 8;

    /**
     * Holds the adapter's own copy, so changes to the caller's list reach the cards only through
     * setItems.
     */
    private final List<Medium> media = new ArrayList<>();
    private final int itemType;
    private final Callback callback;
    private final ImageRequestManager imageLoader;
    private final HardeesGreatOfferViewHolder.OfferCtaListener listener;

    public GreatOfferAdapter(List<Medium> media, int itemType, Callback callback, ImageRequestManager imageLoader, HardeesGreatOfferViewHolder.OfferCtaListener listener) {
        if (media != null) {
            this.media.addAll(media);
        }
        this.itemType = itemType;
        this.callback = callback;
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    public void setItems(List<Medium> items) {
        media.clear();
        if (items != null) {
            media.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OfferHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_media, parent, false);
        // Multiplying before dividing keeps the integer result exact enough: a 1080 px wide screen
        // gives 1080*3/4 = 810 px cards.
        view.getLayoutParams().width = parent.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        return new OfferHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferHolder holder, int position) {
        Medium medium = media.get(position);
        // The title text is set even when it is hidden, so a recycled holder never keeps another
        // card's text.
        holder.title.setVisibility(itemType == TYPE_COMBOS ? View.VISIBLE : View.GONE);
        holder.title.setText(medium.getTitle());
        // A null or empty URL clears the image, so a recycled card does not keep the previous
        // offer's picture.
        if (medium.getMediaUrl() != null && !medium.getMediaUrl().isEmpty()) {
            imageLoader.load(HomeImages.url(medium.getMediaUrl())).into(holder.image);
        } else {
            imageLoader.clear(holder.image);
        }
        holder.itemView.setOnClickListener(v -> {
            // Tapping an offer that has no action does nothing. listener is called without a null
            // check, so it must be non-null once such a card is tapped.
            if (medium.getAction() != null) {
                listener.onCtaClick(medium.getAction());
            }
        });
    }

    @Override
    public int getItemCount() {
        return media.size();
    }

    /**
     * Implemented by the row that holds the adapter; it asks nothing of the row.
     */
    public interface Callback {
    }

    /**
     * Looks up its image and title views once at creation, so binding does not search the view
     * tree each time.
     */
    public static class OfferHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView image;
        final AppCompatTextView title;

        OfferHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_media);
            title = itemView.findViewById(R.id.tv_media_title);
        }
    }
}
