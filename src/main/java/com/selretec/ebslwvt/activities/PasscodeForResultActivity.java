/*
 * Asks for the stored passcode and reports the outcome to the caller as an activity result:
 * RESULT_OK on a match, WRONG_PIN after repeated misses. The digit and backspace buttons feed
 * passCodeView. passCodeEntered, the PassCodeView listener callback, compares the view's current
 * text with PrefManager's passcode. The listener is set only when PrefManager reports the passcode
 * as enabled; otherwise this class wires up no check at all.
 */
package com.selretec.ebslwvt.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.User;
import com.selretec.ebslwvt.utils.PassCodeView;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PasscodeForResultActivity extends AppCompatActivity implements
        PassCodeView.PassCodeListener {
    @BindView(R.id.cl_rootview)
    NestedScrollView clRootview;
    @BindView(R.id.pv_passcode)
    PassCodeView passCodeView;
    @BindView(R.id.pv_intro)
    TextView tvPasscodeIntro;
    @BindView(R.id.btn_save)
    AppCompatButton btnSave;

    @BindView(R.id.iv_visibility)
    ImageView ivVisibility;
    User user;
    private boolean isInitialScreen;

    /**
     * Wrong entries of full length during this activity instance. It is a plain field, so it
     * starts again at 0 whenever a new instance is created.
     */
    private int counter = 0;
    /**
     * Result code sent on lockout; its value is 0.
     */
    private int WRONG_PIN = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its interceptors apply to views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_for_result);
        ButterKnife.bind(this);
        user = PrefManager.getUser();
        if (PrefManager.getPassCodeStatus()) {
            // When a passcode is enabled, the save button and intro text are hidden, leaving only
            // the entry pad.
            btnSave.setVisibility(View.GONE);
            tvPasscodeIntro.setVisibility(View.GONE);
            passCodeView.setPassCodeListener(this);
        }
    }

    @Override
    public void passCodeEntered(String passcode) {
        String passwordEntered = passCodeView.getPasscode();
        // Computed once, before the length check, and used by both the lockout test and the match
        // test below.
        boolean isPassCodeCorrect = PrefManager.getPassCode().equals(passwordEntered);

        // counter holds earlier wrong full-length entries, so three misses bring it to 3 and the
        // fourth wrong entry ends the screen. This check comes before the length check, so a short
        // entry at that point also ends it. The method returns after finish(), so the code below
        // does not run.
        if (counter == 3 && !isPassCodeCorrect) {
            Toaster.show(clRootview, getString(R.string.incorrect_pin_3_times));
            setResult(WRONG_PIN);
            finish();
            return;
        }

        // On a wrong length, isPassCodeLengthCorrect shows its own error toast and nothing else
        // happens; counter is not raised.
        if (isPassCodeLengthCorrect()) {

            if (isPassCodeCorrect) {
                setResult(RESULT_OK);
                finish();
            } else {
                counter++;
                // The field is emptied so the next attempt starts from no digits.
                passCodeView.clearPasscodeField();

                Toaster.show(clRootview, getString(R.string.incorrect_passcode));
            }
        }

    }

    @OnClick(R.id.btn_one)
    public void clickedOne() {
        // Each digit button sends its digit text, taken from a string resource, to the view.
        passCodeView.enterCode(getString(R.string.one));
    }

    @OnClick(R.id.btn_two)
    public void clickedTwo() {
        passCodeView.enterCode(getString(R.string.two));
    }

    @OnClick(R.id.btn_three)
    public void clickedThree() {
        passCodeView.enterCode(getString(R.string.three));
    }

    @OnClick(R.id.btn_four)
    public void clickedFour() {
        passCodeView.enterCode(getString(R.string.four));
    }

    @OnClick(R.id.btn_five)
    public void clickedFive() {
        passCodeView.enterCode(getString(R.string.five));
    }

    @OnClick(R.id.btn_six)
    public void clickedSix() {
        passCodeView.enterCode(getString(R.string.six));
    }

    @OnClick(R.id.btn_seven)
    public void clickedSeven() {
        passCodeView.enterCode(getString(R.string.seven));
    }

    @OnClick(R.id.btn_eight)
    public void clickedEight() {
        passCodeView.enterCode(getString(R.string.eight));
    }

    @OnClick(R.id.btn_nine)
    public void clickedNine() {
        passCodeView.enterCode(getString(R.string.nine));
    }

    @OnClick(R.id.btn_zero)
    public void clickedZero() {
        passCodeView.enterCode(getString(R.string.zero));
    }

    @OnClick(R.id.btn_back)
    public void clickedBackSpace() {
        passCodeView.backSpace();
    }

    @OnClick(R.id.iv_visibility)
    public void visibilityChange() {
        // Toggles first, then reads the new state. Hidden text gets the light grey tint, and
        // visible text gets the dark grey tint.
        passCodeView.revertPassCodeVisibility();
        if (!passCodeView.passcodeVisible()) {
            ivVisibility.setColorFilter(ContextCompat.getColor(this, R.color.light_grey));
        } else {
            ivVisibility.setColorFilter(ContextCompat.getColor(this, R.color.gray_dark));
        }
    }

    /**
     * True only for exactly four characters. On any other length it also shows the passcode error
     * toast, so callers must not show a second one.
     */
    private boolean isPassCodeLengthCorrect() {
        if (passCodeView.getPasscode().length() == 4) {
            return true;
        }
        Toaster.show(clRootview, getString(R.string.error_passcode));
        return false;
    }

}
