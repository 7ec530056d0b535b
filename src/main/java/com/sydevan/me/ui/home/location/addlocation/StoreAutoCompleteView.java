/*
 * Turns a list of stores into suggestions for an autocomplete field. The suggestion adapter keeps
 * the full list and a filtered list. Its filter matches the typed text, case-insensitively,
 * against each store's "name, address" text and swaps in the matches. A tapped row is passed,
 * together with the view id given at registration, to an OnStoreSelectedListener. The field's
 * start can also show a country flag loaded with Glide.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ksa.hardeesburger.fastfood.R;
import com.sydevan.me.data.model.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Search field over a list of stores: typing shows the stores whose name or address contains the
 * text, and picking one reports it with this field's id.
 */
public class StoreAutoCompleteView extends AppCompatAutoCompleteTextView {

    public StoreAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A threshold of 1 means suggestions appear as soon as one character has been typed.
        setThreshold(1);
    }

    public interface OnStoreSelectedListener {
        void onItemSelected(int viewId, Store store);
    }

    public void setAutoCompleteList(ArrayList<Store> stores) {
        setAdapter(new StoreSuggestionAdapter(getContext(), stores));
    }

    /**
     * getItemAtPosition reads the adapter's filtered list, so the Store handed over is the row the
     * user saw. The viewId passed to the listener lets one listener serve several fields.
     */
    public void setOnItemSelectedListener(int viewId, OnStoreSelectedListener listener) {
        setOnItemClickListener((parent, view, position, id) ->
                listener.onItemSelected(viewId, (Store) parent.getItemAtPosition(position)));
    }

    /**
     * Empty text is below the one-character threshold, so no filtering starts, and dismissDropDown
     * hides any list that is already open.
     */
    public void clearText() {
        setText("");
        dismissDropDown();
    }

    /**
     * Shows the country's flag at the start of the field.
     */
    public void setCountryFlag(String flagUrl) {
        // The flag is loaded at the size of the icon dimension, in pixels, in both directions.
        int size = getResources().getDimensionPixelSize(R.dimen.icon);
        Glide.with(this).load(flagUrl).into(new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // setCompoundDrawablesRelative draws with the drawable's current bounds, so the
                // bounds must be set first or the flag may not appear.
                resource.setBounds(0, 0, size, size);
                setCompoundDrawablesRelative(resource, null, null, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the load, the flag is removed so that a released drawable is
                // never drawn.
                setCompoundDrawablesRelative(null, null, null, null);
            }
        });
    }

    /**
     * This same text is used both for rows and for matching, so a query can hit either the name or
     * the address.
     */
    static String displayText(Store store) {
        return store.getLocalizedName() + ", " + store.getLocalizedAddress();
    }

    static class StoreSuggestionAdapter extends ArrayAdapter<Store> {
        private final List<Store> allStores;
        private List<Store> shown;

        /**
         * Both lists start as copies of the given stores. The count and the items come from shown,
         * not from ArrayAdapter's own list, which is left empty.
         */
        StoreSuggestionAdapter(Context context, List<Store> stores) {
            super(context, R.layout.places_suggested_item);
            this.allStores = new ArrayList<>(stores);
            this.shown = new ArrayList<>(stores);
        }

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Store getItem(int position) {
            return shown.get(position);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused only if it is a TextView. Otherwise the layout is inflated,
            // and its root must be a TextView for the cast to succeed.
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(getContext()).inflate(R.layout.places_suggested_item, parent, false);
            view.setText(displayText(shown.get(position)));
            return view;
        }

        @NonNull
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<Store> matches = new ArrayList<>();
                    String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                    for (Store store : allStores) {
                        if (displayText(store).toLowerCase(Locale.ROOT).contains(query)) {
                            matches.add(store);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Back on the UI thread, the list of matches replaces shown before the rows
                    // are redrawn.
                    shown = (List<Store>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // After a pick, only the store's name is written into the field, not its
                    // address.
                    return resultValue instanceof Store ? ((Store) resultValue).getLocalizedName() : "";
                }
            };
        }
    }
}
