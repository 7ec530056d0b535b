/*
 * Feeds a RecyclerView one check-box row per go-green option, inflating item_cart_check_row and
 * handing each holder its position, its option and the one shared click listener. The list is kept
 * by reference, not copied.
 */
package com.sydevan.me.ui.home.menu.cart.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.model.GoGreenOptions;
import com.ksa.hardeesburger.fastfood.R;

import java.util.List;

/**
 * The checkout's horizontal list of go-green options.
 */
public class GoGreenItemAdapter extends RecyclerView.Adapter<OptionalGoGreenViewHolder> {
    private final List<GoGreenOptions> options;
    private final OptionalGoGreenViewHolder.OnOptionClickListener listener;

    public GoGreenItemAdapter(List<GoGreenOptions> options, OptionalGoGreenViewHolder.OnOptionClickListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public OptionalGoGreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        return new OptionalGoGreenViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart_check_row, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionalGoGreenViewHolder holder, int position) {
        // With a null list getItemCount reports zero, so this index is never reached then.
        holder.bind(position, options.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }
}
