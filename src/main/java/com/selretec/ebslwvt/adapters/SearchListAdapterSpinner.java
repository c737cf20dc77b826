package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.selretec.ebslwvt.models.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The choices of a SearchableSpinner's search dialog: the items whose name contains what was typed.
 */
public class SearchListAdapterSpinner extends ArrayAdapter<Item> {

    private final List<Item> all;

    public SearchListAdapterSpinner(Context context, List<Item> items) {
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>(items));
        this.all = new ArrayList<>(items);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Item> found = new ArrayList<>();
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                for (Item item : all) {
                    if (String.valueOf(item.getItemName()).toLowerCase(Locale.ROOT).contains(typed)) found.add(item);
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                addAll((List<Item>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
