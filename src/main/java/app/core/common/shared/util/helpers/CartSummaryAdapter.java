/*
 * Shows the checkout order summary as a list of rows, each with a quantity text beside a name text
 * from a Row. When the list hands back an old view it is reused instead of inflated again. Both
 * text fields are therefore set on every bind, which overwrites whatever the previous row left in
 * them.
 */
package app.core.common.shared.util.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ksa.hardeesburger.fastfood.R;

import java.util.ArrayList;

/**
 * The checkout's order summary: one quantity and name per row.
 */
public class CartSummaryAdapter extends ArrayAdapter<CartSummaryAdapter.Row> {

    public CartSummaryAdapter(Context context, ArrayList<Row> rows) {
        super(context, R.layout.item_cart_summary_row, rows);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_cart_summary_row, parent, false);
        Row row = getItem(position);
        ((TextView) view.findViewById(R.id.tv_summary_qty)).setText(row.quantity);
        ((TextView) view.findViewById(R.id.tv_summary_name)).setText(row.name);
        return view;
    }

    /**
     * The quantity is kept as a string, not a number, so it is shown exactly as the caller built
     * it.
     */
    public static class Row {
        private final String quantity;
        private final String name;

        public Row(String quantity, String name) {
            this.quantity = quantity;
            this.name = name;
        }
    }
}
