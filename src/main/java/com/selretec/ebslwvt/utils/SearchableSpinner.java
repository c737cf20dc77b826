package com.selretec.ebslwvt.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.selretec.ebslwvt.adapters.SearchListAdapterSpinner;
import com.selretec.ebslwvt.models.Item;

import java.util.List;

/**
 * A spinner over a list of items that, when tapped, opens a dialog where the user types part of a
 * name to find the item; the chosen item becomes the spinner's selection, at its position in the
 * list.
 */
public class SearchableSpinner extends AppCompatSpinner {

    private List<Item> items;
    private int titleRes;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the items (the list itself, so items added later show too), selects the one at
     * position, and titles the search dialog with the string titleRes (0 for no title).
     */
    public void setAdapter(List<Item> items, int position, int titleRes) {
        this.items = items;
        this.titleRes = titleRes;
        ArrayAdapter<Item> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        super.setAdapter(adapter);
        if (position < items.size()) setSelection(position);
    }

    @Override
    public boolean performClick() {
        if (items == null) return super.performClick();
        Context context = getContext();
        final SearchListAdapterSpinner adapter = new SearchListAdapterSpinner(context, items);
        EditText search = new EditText(context);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        if (titleRes != 0) builder.setTitle(titleRes);
        final AlertDialog dialog = builder.show();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, which, id) -> {
            setSelection(items.indexOf(adapter.getItem(which)));
            dialog.dismiss();
        });
        return true;
    }
}
