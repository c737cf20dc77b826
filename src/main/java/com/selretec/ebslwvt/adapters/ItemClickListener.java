package com.selretec.ebslwvt.adapters;

import android.view.View;

/**
 * Told when a row of a list is tapped.
 */
public interface ItemClickListener {
    void onClick(View view, int position);
}
