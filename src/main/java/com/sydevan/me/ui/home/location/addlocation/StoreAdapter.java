/*
 * Shows store rows, each with the store's name, address and opening-to-closing hours. setStores
 * replaces the whole list and redraws it, and each bound row formats its hours through
 * PickupTimes.timeOfDay.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of the chosen pickup store: name, address and opening hours.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreHolder> {
    private final List<Store> stores = new ArrayList<>();

    /**
     * Copies the given stores into the adapter's own list, so later changes to the caller's list
     * are not shown. A null list leaves the adapter empty.
     */
    public void setStores(List<Store> newStores) {
        stores.clear();
        if (newStores != null) {
            stores.addAll(newStores);
        }
        // The whole list is redrawn, because the old and new contents are not compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StoreHolder holder, int position) {
        Store store = stores.get(position);
        holder.tvName.setText(store.getLocalizedName());
        holder.tvAddress.setText(store.getLocalizedAddress());
        // Each time that PickupTimes.timeOfDay cannot read comes out as an empty string. A
        // readable time such as T21:05 becomes 21*60+5 = 1265 minutes, which is formatted as 09:05
        // PM.
        holder.tvHours.setText(holder.itemView.getContext().getString(R.string.pickup_store_time,
                PickupTimes.timeOfDay(store.getStartTime()), PickupTimes.timeOfDay(store.getEndTime())));
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    static class StoreHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvAddress;
        final TextView tvHours;

        StoreHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_store_name);
            tvAddress = itemView.findViewById(R.id.tv_item_store_address);
            tvHours = itemView.findViewById(R.id.tv_item_store_hours);
        }
    }
}
