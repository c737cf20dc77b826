package com.selretec.ebslwvt.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the passcode being typed on the keypad, one place per digit, masked unless made visible.
 * Tells its listener once all four digits are in.
 */
public class PassCodeView extends AppCompatTextView {

    /** Told when the last digit of the passcode has been entered. */
    public interface PassCodeListener {
        void passCodeEntered(String passcode);
    }

    private static final int DIGITS = 4;
    private final StringBuilder passcode = new StringBuilder();
    private boolean visible;
    private PassCodeListener listener;

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setPassCodeListener(PassCodeListener listener) {
        this.listener = listener;
    }

    public void enterCode(String digit) {
        if (passcode.length() >= DIGITS) return;
        passcode.append(digit);
        refresh();
        if (passcode.length() == DIGITS && listener != null) listener.passCodeEntered(getPasscode());
    }

    public void backSpace() {
        if (passcode.length() > 0) passcode.setLength(passcode.length() - 1);
        refresh();
    }

    public String getPasscode() {
        return passcode.toString();
    }

    public void clearPasscodeField() {
        passcode.setLength(0);
        refresh();
    }

    public void revertPassCodeVisibility() {
        visible = !visible;
        refresh();
    }

    public boolean passcodeVisible() {
        return visible;
    }

    private void refresh() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < DIGITS; i++) {
            if (i > 0) shown.append(' ');
            shown.append(i < passcode.length() ? (visible ? passcode.charAt(i) : '\u25CF') : '_');
        }
        setText(shown);
    }
}
