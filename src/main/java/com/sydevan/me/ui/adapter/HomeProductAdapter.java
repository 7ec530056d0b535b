/*
 * Lists products as cards with image, name and an optional price, and reports taps to a Listener
 * by position. setItems swaps in the new list and the showPrice choice together, then redraws
 * every card. At each bind the price is built from the txt_product_price string, the cart
 * manager's currency and the formatted final price. Cards have a fixed width, or follow the
 * parent's width when itemWidth is not positive.
 */
package com.sydevan.me.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.db.entity.ProductDbDto;
import com.sydevan.me.ui.home.viewholders.HomeImages;
import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;
import java.util.List;

import app.base.core.shared.common.classes.AppComponent;
import app.base.core.shared.common.classes.ErrorLogger;
import app.base.core.shared.common.classes.StringUtils;

/**
 * Products of a home widget: image, name and, unless hidden, the price with the cart currency.
 * A tap reports the product's position.
 */
public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.ProductHolder> {
    private final List<ProductDbDto> products = new ArrayList<>();
    private final int itemWidth;
    private final Listener listener;
    /**
     * Applies to every row at once; only setItems changes it.
     */
    private boolean showPrice = true;

    /**
     * itemWidth 0 lets an item take its cell's width, as in a grid.
     */
    public HomeProductAdapter(int itemWidth, Listener listener) {
        this.itemWidth = itemWidth;
        this.listener = listener;
    }

    public void setItems(List<ProductDbDto> items, boolean showPrice) {
        this.showPrice = showPrice;
        products.clear();
        if (items != null) {
            products.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_product, parent, false);
        // Example: itemWidth 300 makes each card 300 pixels wide, while 0 or a negative value
        // gives MATCH_PARENT.
        view.getLayoutParams().width = itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        ProductDbDto product = products.get(position);
        holder.name.setText(product.getName());
        // Visibility is set in both branches because holders are reused. Without that, a card
        // bound while prices were hidden would stay hidden after showPrice turns true again.
        if (showPrice) {
            holder.price.setVisibility(View.VISIBLE);
            // Currency and amount are read on every bind, so a currency change in the cart manager
            // shows on the next redraw.
            holder.price.setText(ErrorLogger.formatPrice(holder.itemView.getContext().getString(R.string.txt_product_price),
                    AppComponent.getInstance().getCartManager().getCurrency(), StringUtils.formatAmount(product.getFinalPrice())));
        } else {
            holder.price.setVisibility(View.GONE);
        }
        HomeImages.load(holder.image, product.getImage());
        // The position is read when the tap happens, so the listener gets the card's current
        // place. It is RecyclerView.NO_POSITION (-1) if the holder is no longer bound to an item.
        holder.itemView.setOnClickListener(v -> listener.onProductClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public interface Listener {
        void onProductClicked(int position);
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        final AppCompatImageView image;
        final AppCompatTextView name;
        final AppCompatTextView price;

        ProductHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_product);
            name = itemView.findViewById(R.id.tv_product_name);
            price = itemView.findViewById(R.id.tv_product_price);
        }
    }
}
