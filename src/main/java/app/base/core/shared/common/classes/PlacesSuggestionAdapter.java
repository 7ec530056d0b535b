/*
 * Feeds an auto-complete drop-down from a list of predictions the caller owns, followed by one
 * extra footer row. Counts, items and views are all computed from that list, and any position at
 * or past its size is the footer. The footer is disabled as a list item and carries its own click
 * listener instead. The filter never narrows the list, so whatever the list holds when filtering
 * runs is shown in full.
 */
package app.base.core.shared.common.classes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.ksa.hardeesburger.fastfood.R;

import java.util.List;

/**
 * Drop-down of place suggestions for the search field, ending with a "change country" row. The
 * suggestions come from the server already matched, so the adapter's filter keeps them all.
 */
public class PlacesSuggestionAdapter extends ArrayAdapter<AutocompletePrediction> {
    private final int layoutId;
    private final List<AutocompletePrediction> items;
    private final OnChangeCountryClickListener changeCountryListener;

    public PlacesSuggestionAdapter(Activity activity, int layoutId, List<AutocompletePrediction> items,
                                   OnChangeCountryClickListener changeCountryListener) {
        super(activity, layoutId, items);
        this.layoutId = layoutId;
        this.items = items;
        this.changeCountryListener = changeCountryListener;
    }

    public interface OnChangeCountryClickListener {
        void onChangeCountryClicked();
    }

    @Override
    public int getCount() {
        // One more than the number of predictions, to make room for the footer; for example, three
        // predictions give a count of 4, with position 3 as the footer.
        return items.size() + 1;
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        // The footer position has no prediction, so it returns null.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public boolean isEnabled(int position) {
        // False for the footer, so picking it does not fill the text field; its own click listener
        // handles it instead.
        return position < items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        if (position < items.size()) {
            view.setText(items.get(position).getFullText(null));
        } else {
            // The footer row is not a suggestion: it handles its own click.
            view.setText(R.string.location_search_change_country);
            view.setOnClickListener(v -> changeCountryListener.onChangeCountryClicked());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Turns a picked prediction into its primary text for the field; anything else,
                // such as the null footer item, becomes an empty string.
                return resultValue instanceof AutocompletePrediction
                        ? ((AutocompletePrediction) resultValue).getPrimaryText(null) : "";
            }
        };
    }
}
