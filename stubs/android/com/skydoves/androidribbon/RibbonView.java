package com.skydoves.androidribbon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for com.skydoves.androidribbon.RibbonView (the library is served by no registry this
 * build reaches): a text label shown as a ribbon. The app only places it in a layout and shows or
 * hides it.
 */
public class RibbonView extends AppCompatTextView {

    public RibbonView(Context context) {
        super(context);
    }

    public RibbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RibbonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
