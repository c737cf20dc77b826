/*
 * Each digit button passes its own label to PassCodeView, which collects the code and reports it
 * through passCodeEntered. PrefManager's passcode status decides whether that code is stored as
 * the new passcode or compared with the stored one. Either a newly stored code or a match then
 * opens the dashboard for the user's type.
 */
package com.selretec.ebslwvt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selretec.ebslwvt.activities.BuyerMainActivity;
import com.selretec.ebslwvt.activities.EbslCvtfDashboardActivity;
import com.selretec.ebslwvt.utils.PassCodeView;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;

/**
 * The app's lock screen, opened after sign-in and registration. The first visit sets a 4-digit
 * passcode; later visits ask for it and refuse a wrong one. A right code goes on to the dashboard.
 */
public class PassCodeActivity extends AppCompatActivity implements PassCodeView.PassCodeListener {

    private PassCodeView passCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_code);
        passCodeView = findViewById(R.id.pv_passcode);
        passCodeView.setPassCodeListener(this);
        ((TextView) findViewById(R.id.pv_intro)).setText(PrefManager.getPassCodeStatus() ? R.string.enter_passcode : R.string.set_passcode);

        int[] keys = {R.id.btn_zero, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four,
                R.id.btn_five, R.id.btn_six, R.id.btn_seven, R.id.btn_eight, R.id.btn_nine};
        for (int key : keys) {
            // The button's text is taken as the digit, so each key's label must be exactly its
            // digit.
            findViewById(key).setOnClickListener(v -> passCodeView.enterCode(((TextView) v).getText().toString()));
        }
        findViewById(R.id.btn_back).setOnClickListener(v -> passCodeView.backSpace());
    }

    @Override
    public void passCodeEntered(String passcode) {
        if (!PrefManager.getPassCodeStatus()) {
            PrefManager.setPassCode(passcode);
        } else if (!PrefManager.getPassCode().equals(passcode)) {
            passCodeView.clearPasscodeField();
            Toaster.show(passCodeView, getString(R.string.incorrect_passcode));
            return;
        }
        openDashboard();
    }

    private void openDashboard() {
        int type = PrefManager.getUserType();
        // User types 3, 5 and 6 go to BuyerMainActivity and any other type to
        // EbslCvtfDashboardActivity. finish removes the lock screen so Back does not return to it.
        startActivity(new Intent(this, type == 3 || type == 5 || type == 6 ? BuyerMainActivity.class : EbslCvtfDashboardActivity.class));
        finish();
    }
}
