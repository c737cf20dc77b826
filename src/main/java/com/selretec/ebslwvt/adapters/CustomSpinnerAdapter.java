package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selretec.ebslwvt.models.Item;

import java.util.List;

/**
 * Spinner adapter over a list of items that the screen may fill later; each shows its name.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<Item> {

    public CustomSpinnerAdapter(Context context, int resource, List<Item> items) {
        super(context, resource, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
