package com.sydevan.me.ui.home.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydevan.me.data.model.PendingOrderUIDTO;
import com.sydevan.me.data.model.checkoutApi.OrderInfo;
import com.ksa.hardeesburger.fastfood.R;

/**
 * Card for the order in progress (with its status) or for the last order (to reorder it). The
 * whole card and its button do the same thing.
 */
public class OrderCardViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_order_title)
    public AppCompatTextView tvOrderTitle;
    @BindView(R.id.tv_order_status)
    public AppCompatTextView tvOrderStatus;
    @BindView(R.id.btn_order_action)
    public AppCompatButton btnOrderAction;

    public OrderCardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindPendingOrder(PendingOrderUIDTO pendingOrder, View.OnClickListener onTap) {
        // The order's number (its orderId, e.g. HRD901), not the stored row's id.
        tvOrderTitle.setText(itemView.getContext().getString(R.string.home_order_number, pendingOrder.getOrderInfo().getOrderId()));
        tvOrderStatus.setText(pendingOrder.getStatus() != null ? statusText(pendingOrder.getStatus().getSt()) : "");
        btnOrderAction.setText(R.string.track_order);
        itemView.setOnClickListener(onTap);
        btnOrderAction.setOnClickListener(onTap);
    }

    /**
     * The status as text: "BEING_PREPARED" becomes "Being prepared".
     */
    public static String statusText(String status) {
        return status.substring(0, 1) + status.substring(1).toLowerCase().replace('_', ' ');
    }

    public void bindReorder(OrderInfo order, View.OnClickListener onTap) {
        tvOrderTitle.setText(R.string.home_your_last_order);
        tvOrderStatus.setText(itemView.getContext().getString(R.string.home_order_number, order.getOrderId()));
        btnOrderAction.setText(R.string.home_reorder);
        itemView.setOnClickListener(onTap);
        btnOrderAction.setOnClickListener(onTap);
    }
}
