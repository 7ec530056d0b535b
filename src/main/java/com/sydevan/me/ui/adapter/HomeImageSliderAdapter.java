/*
 * Gives a RecyclerView-backed pager one page per Medium in its list, each page a full-size image
 * loaded from the medium's URL through HomeImages. clearAll empties the list and redraws; refresh
 * redraws without changing the list.
 */
package com.sydevan.me.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.model.homeresponse.Medium;
import com.sydevan.me.ui.home.viewholders.HomeImages;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home header's banner pager, one image per medium.
 */
public class HomeImageSliderAdapter extends RecyclerView.Adapter<HomeImageSliderAdapter.PageHolder> {
    /**
     * The page count is this list's size, so an empty list shows no pages.
     */
    private final List<Medium> media = new ArrayList<>();

    public void clearAll() {
        media.clear();
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built in code rather than inflated, and MATCH_PARENT on both axes makes the image fill
        // its page.
        AppCompatImageView image = new AppCompatImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP scales the image to cover the whole page and cuts off what overflows.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PageHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes every item view an ImageView.
        HomeImages.load((ImageView) holder.itemView, media.get(position).getMediaUrl());
    }

    @Override
    public int getItemCount() {
        return media.size();
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
