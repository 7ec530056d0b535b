package app.shared.common.core.support.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.data.db.entity.HomeWidgets;

import java.util.List;

/**
 * A home widget row. Subclasses bind their views in bind and call this one first.
 */
public abstract class BaseWidgetViewHolder extends RecyclerView.ViewHolder {
    public HomeWidgets widget;

    public BaseWidgetViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Keeps the widget being shown; payloads are those of the adapter's partial update, empty for a
     * full bind.
     */
    public void bind(HomeWidgets homeWidgets, List<Object> payloads) {
        this.widget = homeWidgets;
    }
}
