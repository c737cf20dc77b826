package com.selretec.ebslwvt.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.models.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner over a list of items that the screen fills later. A tap opens a dialog with a search
 * box over the item names; the item picked there becomes the selection. The list is held by
 * reference, so the items the screen adds after setAdapter are offered too.
 */
public class SearchableSpinner extends AppCompatSpinner {

    private List<Item> items = new ArrayList<>();
    private CustomSpinnerAdapter adapter;
    private int title;

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * items: the options, held by reference; selection: the position selected first; title: the
     * string resource shown over the search dialog, or 0 for none.
     */
    public void setAdapter(List<Item> items, int selection, int title) {
        this.items = items;
        this.title = title;
        adapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, items);
        setAdapter(adapter);
        if (selection < items.size()) setSelection(selection);
    }

    /** The list may have changed since the spinner last counted it. */
    @Override
    public void setSelection(int position) {
        if (adapter != null) adapter.notifyDataSetChanged();
        super.setSelection(position);
    }

    @Override
    public boolean performClick() {
        showSearchDialog();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            return performClick();
        }
        return isEnabled();
    }

    private void showSearchDialog() {
        final List<Item> shown = new ArrayList<>(items);
        final ArrayAdapter<Item> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, shown);
        EditText search = new EditText(getContext());
        search.setHint(android.R.string.search_go);
        ListView list = new ListView(getContext());
        list.setAdapter(listAdapter);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(search);
        box.addView(list);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setView(box)
                .setNegativeButton(android.R.string.cancel, null);
        if (title != 0) builder.setTitle(title);
        final AlertDialog dialog = builder.show();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase();
                shown.clear();
                for (Item item : items) {
                    if (String.valueOf(item.getItemName()).toLowerCase().contains(query)) shown.add(item);
                }
                listAdapter.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            setSelection(items.indexOf(shown.get(position)));
            dialog.dismiss();
        });
    }
}
