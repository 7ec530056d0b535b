package com.sydevan.me.ui.home.viewholders;

import android.view.View;

/**
 * The "what's new" products row. The home screens report its products once it is fully on screen.
 */
public class WhatsNewViewHolder extends HomeListViewHolder {
    public WhatsNewViewHolder(View itemView, Listener listener) {
        super(itemView, listener);
    }
}
