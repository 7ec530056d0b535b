/*
 * Fills the list holder's title, CTA label and inner RecyclerView from the inflated row and clears
 * them on unbind. Each lookup is required, so a missing id or a view of another type fails at
 * binding time, and a second unbind throws because target is already null.
 */
package com.sydevan.me.ui.home.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ksa.hardeesburger.fastfood.R;

public class HomeListViewHolder_ViewBinding implements Unbinder {
    public HomeListViewHolder target;

    public HomeListViewHolder_ViewBinding(HomeListViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", AppCompatTextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeListViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvEnd = null;
        // Dropping rv also drops the holder's path to the inner list and its adapter.
        target.rv = null;
    }
}
