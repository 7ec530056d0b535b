package app.core.common.shared.support.helpers;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Spans of the home screen's best-seller grid ({@link #SPAN_COUNT} columns): one column per
 * product, and the whole row for a last product left alone on its row.
 */
public class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public static final int SPAN_COUNT = 2;

    private int itemCount;

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public int getSpanSize(int position) {
        if (itemCount % SPAN_COUNT != 0 && position == itemCount - 1) {
            return SPAN_COUNT;
        }
        return 1;
    }
}
