/*
 * Shows a widget's media as fixed-width cards, each with a title and an image loaded through
 * HomeImages, and passes a tap on a card to the Listener given at construction. setItems replaces
 * the whole list and redraws every card. The items are copied into the adapter's own list, so
 * later changes to the caller's list don't show until setItems runs again.
 */
package com.sydevan.me.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.ui.home.viewholders.HomeImages;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal list of a widget's media (banners): image and title, each itemWidth pixels wide.
 */
public class HomeMediaAdapter extends RecyclerView.Adapter<HomeMediaAdapter.MediaHolder> {
    private final List<Medium> media = new ArrayList<>();
    private final int itemWidth;
    private final Listener listener;

    public HomeMediaAdapter(int itemWidth, Listener listener) {
        this.itemWidth = itemWidth;
        this.listener = listener;
    }

    /**
     * A null list empties the adapter, the same as an empty list.
     */
    public void setItems(List<Medium> items) {
        media.clear();
        if (items != null) {
            media.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_media, parent, false);
        // The params come from inflating with parent, so they exist here. Setting the width makes
        // every card exactly itemWidth pixels, whatever the layout file says.
        view.getLayoutParams().width = itemWidth;
        return new MediaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        Medium medium = media.get(position);
        holder.title.setText(medium.getTitle());
        HomeImages.load(holder.image, medium.getMediaUrl());
        // The listener receives the Medium captured at bind time, not a position. The listener is
        // set again on every bind because holders are reused for other items.
        holder.itemView.setOnClickListener(v -> listener.onMediumClicked(medium));
    }

    @Override
    public int getItemCount() {
        return media.size();
    }

    public interface Listener {
        void onMediumClicked(Medium medium);
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView image;
        final AppCompatTextView title;

        MediaHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_media);
            title = itemView.findViewById(R.id.tv_media_title);
        }
    }
}
