package com.selretec.ebslwvt.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows a message in a Snackbar on the view's screen.
 */
public class Toaster {

    /**
     * The Snackbar waiting for the one on screen to leave. The Snackbar queue holds it only weakly,
     * so a garbage collection in that wait would lose the message; once shown, its screen holds it.
     * The queue keeps one waiting Snackbar, the newest, and so does this.
     */
    private static Snackbar waiting;

    public static void show(View view, String message) {
        show(view, message, Snackbar.LENGTH_LONG);
    }

    /** duration: a Snackbar length; an indefinite one gets an OK action that dismisses it. */
    public static void show(View view, String message, int duration) {
        final Snackbar snackbar = Snackbar.make(view, message, duration);
        if (duration == Snackbar.LENGTH_INDEFINITE) {
            snackbar.setAction(android.R.string.ok, v -> snackbar.dismiss());
        }
        waiting = snackbar;
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar shown) {
                if (waiting == shown) waiting = null;
            }
        });
        snackbar.show();
    }
}
