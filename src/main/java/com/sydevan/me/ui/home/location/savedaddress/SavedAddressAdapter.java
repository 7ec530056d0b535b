/*
 * Keeps its own copy of the address list, filled through setAddresses, and binds each entry into
 * an item_saved_address row. Each row reports taps on the whole row and on its Edit label to the
 * Listener, passing the Address bound to that row. The list is replaced whole and redrawn on every
 * update, so positions index the latest copy.
 */
package com.sydevan.me.ui.home.location.savedaddress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.db.entity.Address;

import java.util.ArrayList;
import java.util.List;

import app.base.core.shared.common.classes.AddressFormatter;

/**
 * The user's saved addresses: a tap chooses one, "Edit" opens it on the map.
 */
public class SavedAddressAdapter extends RecyclerView.Adapter<SavedAddressAdapter.AddressHolder> {
    private final List<Address> addresses = new ArrayList<>();
    private final Listener listener;

    public SavedAddressAdapter(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onAddressClicked(Address address);

        void onEditAddressClicked(Address address);
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list only
     * show up after another call. A null argument just empties the list.
     */
    public void setAddresses(List<Address> newAddresses) {
        addresses.clear();
        if (newAddresses != null) {
            addresses.addAll(newAddresses);
        }
        // A full refresh with no per-item diff: every visible row is bound again.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressHolder holder, int position) {
        Address address = addresses.get(position);
        holder.tvTag.setText(address.getAddressTag());
        holder.tvLine.setText(AddressFormatter.formatFull(address));
        // Listeners are set again on every bind, replacing the ones from the holder's previous
        // address. A recycled row therefore reports the address it currently shows.
        holder.itemView.setOnClickListener(v -> listener.onAddressClicked(address));
        holder.tvEdit.setOnClickListener(v -> listener.onEditAddressClicked(address));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    static class AddressHolder extends RecyclerView.ViewHolder {
        final TextView tvTag;
        final TextView tvLine;
        final TextView tvEdit;

        AddressHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_item_address_tag);
            tvLine = itemView.findViewById(R.id.tv_item_address_line);
            tvEdit = itemView.findViewById(R.id.tv_item_address_edit);
        }
    }
}
