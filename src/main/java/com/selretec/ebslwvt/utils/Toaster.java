package com.selretec.ebslwvt.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a message in a Snackbar on the view's screen.
 */
public class Toaster {

    public static void show(View view, String message) {
        show(view, message, Snackbar.LENGTH_LONG);
    }

    /** duration: a Snackbar length; an indefinite one gets an OK action that dismisses it. */
    public static void show(View view, String message, int duration) {
        final Snackbar snackbar = Snackbar.make(view, message, duration);
        if (duration == Snackbar.LENGTH_INDEFINITE) {
            snackbar.setAction(android.R.string.ok, v -> snackbar.dismiss());
        }
        snackbar.show();
    }
}
