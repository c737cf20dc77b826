package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selretec.ebslwvt.models.Item;

/**
 * Spinner adapter over a fixed array of items; each shows its name.
 */
public class ItemAdapter extends ArrayAdapter<Item> {

    public ItemAdapter(Context context, int resource, Item[] items) {
        super(context, resource, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
