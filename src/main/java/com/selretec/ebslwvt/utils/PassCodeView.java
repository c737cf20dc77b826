package com.selretec.ebslwvt.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the digits of a passcode as they are typed on a keypad, hidden as dots unless made
 * visible, and tells its listener when all four digits are in.
 */
public class PassCodeView extends AppCompatTextView {

    /** Told when the passcode has its full length. */
    public interface PassCodeListener {
        void passCodeEntered(String passcode);
    }

    private static final int DIGITS = 4;
    private final StringBuilder code = new StringBuilder();
    private boolean visible = false;
    private PassCodeListener listener;

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(32);
        show();
    }

    public void setPassCodeListener(PassCodeListener listener) {
        this.listener = listener;
    }

    public void enterCode(String digit) {
        if (code.length() >= DIGITS) return;
        code.append(digit);
        show();
        if (code.length() == DIGITS && listener != null) listener.passCodeEntered(getPasscode());
    }

    public void backSpace() {
        if (code.length() > 0) code.deleteCharAt(code.length() - 1);
        show();
    }

    public void clearPasscodeField() {
        code.setLength(0);
        show();
    }

    public String getPasscode() {
        return code.toString();
    }

    public void revertPassCodeVisibility() {
        visible = !visible;
        show();
    }

    public boolean passcodeVisible() {
        return visible;
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < DIGITS; i++) {
            text.append(i < code.length() ? (visible ? code.charAt(i) : '\u25CF') : '_').append(' ');
        }
        setText(text.toString().trim());
    }
}
