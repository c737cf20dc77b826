/*
 * Lays the list out at 1000 by 2000 so the row's view holder exists, clicks its item view, then
 * idles the main looper so work the click posts runs before returning.
 */
package com.selretec.ebslwvt.farmer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

/** Taps a row of a list, as a person would. */
final class RecyclerViewClick {

    private RecyclerViewClick() {
    }

    static void row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
