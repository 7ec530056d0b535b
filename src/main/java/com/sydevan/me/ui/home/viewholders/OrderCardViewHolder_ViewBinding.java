/*
 * Fills the order card's title, status text and action button from the inflated card and nulls
 * them on unbind. The lookups are required, so a layout missing one of the three ids, or holding a
 * view of another type under one, fails when binding. unbind clears once; a second call finds
 * target null and throws.
 */
package com.sydevan.me.ui.home.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

public class OrderCardViewHolder_ViewBinding implements Unbinder {
    public OrderCardViewHolder target;

    public OrderCardViewHolder_ViewBinding(OrderCardViewHolder target, View source) {
        this.target = target;

        target.tvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'tvOrderTitle'", AppCompatTextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", AppCompatTextView.class);
        // Both bind methods of the holder set this button's text and click listener, so it must be
        // an AppCompatButton.
        target.btnOrderAction = Utils.findRequiredViewAsType(source, R.id.btn_order_action, "field 'btnOrderAction'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        OrderCardViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvOrderTitle = null;
        target.tvOrderStatus = null;
        target.btnOrderAction = null;
    }
}
