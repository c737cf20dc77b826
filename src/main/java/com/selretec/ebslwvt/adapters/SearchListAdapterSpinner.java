package com.selretec.ebslwvt.adapters;

import android.content.Context;

import com.selretec.ebslwvt.models.Item;

import java.util.List;

/**
 * The choices of a SearchableSpinner's search dialog: the items whose name contains what was typed.
 */
public class SearchListAdapterSpinner extends PeopleAdapter {

    public SearchListAdapterSpinner(Context context, List<Item> items) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, items);
    }
}
