/*
 * Shows a farmer's saved bank and mobile-money payment accounts and lets an officer add either one
 * through a dialog anchored to the bottom of the screen. onCreate reads the saved values from the
 * launching intent and shows, for each account type, either its masked details card or its add
 * button. Each add button opens a dialog whose submit handler validates the inputs, stores them in
 * instance fields and then calls the matching record method, which posts them with the officer and
 * current farmer ids through Retrofit. A reply without an error flag replaces the add button with
 * the filled card, so the fields must be set before the record method runs.
 */
package com.selretec.ebslwvt.activities.farmer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.networking.APIService;
import com.selretec.ebslwvt.networking.RetrofitClientInstance;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FarmerPaymentAccountsActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; each account type's add button and card are toggled
     * against each other in onCreate and again after a successful save.
     */
    @BindView(R.id.add_bank_details) Button btn_add_bank_details;
    @BindView(R.id.add_mobile_details) Button btn_add_mobile_details;
    @BindView(R.id.mobile_details_card) CardView card_mobile_details;
    @BindView(R.id.bank_details_card) CardView card_bank_details;
    @BindView(R.id.bank_ac_name) TextView tv_bank_ac_name;
    @BindView(R.id.bank_ac_num) TextView tv_bank_ac_num;
    @BindView(R.id.mobile_provider) TextView tv_mobile_provider;
    @BindView(R.id.mobile_num) TextView tv_mobile_num;

    /**
     * Values taken from the intent extras, used only for the first display in onCreate.
     */
    private String BankName, BankAccount, mobileAccountProvider,mobileAccountNumber;
    /**
     * Shared by both dialogs: each show method replaces it, and the submit and cancel handlers
     * dismiss whichever dialog it holds at that moment.
     */
    private Dialog dialog;
    /**
     * Written by the bank dialog's submit handler after validation and read later by
     * recordBankDetails and its callback.
     */
    private String bank_account_name, bank_account_number, bank_branch, bank_name;
    private ProgressDialog progress_dialog;
    /**
     * Written by the mobile-money dialog's submit handler and read by recordMobileMoneyDetails and
     * its callback.
     */
    private String m_account_name, m_account_number, m_provider, m_id_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_farmer_payment_details);

        // Must follow setContentView so the annotated views exist in the layout being searched.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.accounts);
        }

        // The extras are compared with equals below, so the launching screen is expected to pass
        // all four keys; an empty string means that account is not saved.
        BankName = getIntent().getStringExtra("bank_name");
        BankAccount = getIntent().getStringExtra("bank_account_number");
        mobileAccountProvider = getIntent().getStringExtra("m_provider");
        mobileAccountNumber = getIntent().getStringExtra("m_account_number");

        // If either value is empty the bank account counts as absent, so the add button is shown
        // instead of the card.
        if (BankName.equals("") || BankAccount.equals("")) {
            btn_add_bank_details.setVisibility(View.VISIBLE);
        } else {
            card_bank_details.setVisibility(View.VISIBLE);
            tv_bank_ac_name.setText(BankName);
            // Replaces every word character that still has at least four word characters after it,
            // so "12345678" shows as "****5678"; a non-word character breaks the run, so
            // "12-345678" shows as "12-**5678".
            tv_bank_ac_num.setText(BankAccount.replaceAll("\\w(?=\\w{4})", "*"));
        }

        if (mobileAccountProvider.equals("") || mobileAccountNumber.equals("")){
            btn_add_mobile_details.setVisibility(View.VISIBLE);
        } else {
            card_mobile_details.setVisibility(View.VISIBLE);
            tv_mobile_provider.setText(mobileAccountProvider);
            // Same masking but keeps the last three characters, so "0712345678" shows as
            // "*******678".
            tv_mobile_num.setText(mobileAccountNumber.replaceAll("\\w(?=\\w{3})", "*"));
        }
    }

    /**
     * These handlers are attached through the view binding class, which calls them on clicks of
     * the two add buttons.
     */
    @OnClick(R.id.add_bank_details)
    public void bank(){
        showBankDetailsDialog();
    }
    @OnClick(R.id.add_mobile_details)
    public void mobile(){
        showMobileDetailsDialog();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow finishes the activity; every item, including that one, is still
        // passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new dialog from the bank layout on each call, so inputs start empty every time it
     * opens.
     */
    private void showBankDetailsDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.farmer_add_bank_acc_bottom_sheet);
        final EditText edt_bank_acc_name = dialog.findViewById(R.id.b_acc_name);
        final EditText edt_bank_acc_number = dialog.findViewById(R.id.b_acc_number);
        final EditText edt_bank_name = dialog.findViewById(R.id.b_bank_name);
        final EditText edt_bank_branch = dialog.findViewById(R.id.b_branch);
        ImageView cancelButton = dialog.findViewById(R.id.cancelButton);
        Button submitButton = dialog.findViewById(R.id.bt_submit);


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bank_account_name = edt_bank_acc_name.getEditableText().toString();
                bank_account_number = edt_bank_acc_number.getEditableText().toString();
                bank_branch = edt_bank_branch.getEditableText().toString();
                bank_name = edt_bank_name.getEditableText().toString();

                // Fields are checked in the order name, number, bank name, branch; only the first
                // missing one shows its message at that input. Both an empty value and "0" count
                // as missing, and text is not trimmed, so spaces alone pass.
                if (bank_account_name.equals("") || bank_account_name.equals("0")) {
                    Toaster.show(edt_bank_acc_name, getString(R.string.bank_account_name_required));
                } else if (bank_account_number.equals("") || bank_account_number.equals("0")) {
                    Toaster.show(edt_bank_acc_number, getString(R.string.bank_account_number_required));
                } else if (bank_name.equals("") || bank_name.equals("0")) {
                    Toaster.show(edt_bank_name, getString(R.string.bank_name_required));
                } else if (bank_branch.equals("") || bank_branch.equals("0")) {
                    Toaster.show(edt_bank_branch, getString(R.string.bank_branch_required));
                }else {
                    // The dialog is closed before the request so only the progress dialog remains;
                    // recordBankDetails sends the fields assigned just above.
                    dialog.dismiss();
                    recordBankDetails();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Sizing, background, animation and gravity are applied to the window after show, giving a
        // full-width, content-height panel at the bottom whose transparent window lets the
        // layout's own background show.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Same structure as the bank dialog, validating in the order account name, phone number,
     * provider, ID number, with empty or "0" rejected.
     */
    private void showMobileDetailsDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.farmer_add_mobile_acc_bottom_sheet);
        final EditText edt_m_acc_name = dialog.findViewById(R.id.m_acc_name);
        final EditText edt_m_acc_number = dialog.findViewById(R.id.m_acc_number);
        final EditText edt_m_provider = dialog.findViewById(R.id.m_provider);
        final EditText edt_m_id_number = dialog.findViewById(R.id.m_id_number);
        ImageView cancelButton = dialog.findViewById(R.id.cancelButton);
        Button submitButton = dialog.findViewById(R.id.bt_submit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                m_account_name = edt_m_acc_name.getEditableText().toString();
                m_account_number = edt_m_acc_number.getEditableText().toString();
                m_provider = edt_m_provider.getEditableText().toString();
                m_id_num = edt_m_id_number.getEditableText().toString();

                if (m_account_name.equals("") || m_account_name.equals("0")) {
                    Toaster.show(edt_m_acc_name, getString(R.string.mobile_money_acc_required));
                } else if (m_account_number.equals("") || m_account_number.equals("0")) {
                    Toaster.show(edt_m_acc_number, getString(R.string.mobile_money_phone_required));
                } else if (m_provider.equals("") || m_provider.equals("0")) {
                    Toaster.show(edt_m_provider, getString(R.string.provider_required));
                } else if (m_id_num.equals("") || m_id_num.equals("0")) {
                    Toaster.show(edt_m_id_number, getString(R.string.id_num_required));
                } else {
                    // Closed first, then the mobile-money fields assigned above are sent.
                    dialog.dismiss();
                    recordMobileMoneyDetails();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Sends the bank fields plus the logged-in officer's id and the current farmer id from
     * PrefManager as a string map; the progress dialog shown here stays up until either callback
     * dismisses it.
     */
    public void recordBankDetails() {

        APIService service = RetrofitClientInstance.getClient().create(APIService.class);
        Map<String, String> params = new HashMap<>();

        params.put("bank_account_name", "" + bank_account_name);
        params.put("bank_account_number", "" + bank_account_number);
        params.put("bank_branch", "" + bank_branch);
        params.put("bank_name", bank_name);
        // Concatenating with an empty string yields the text form of each id, which the string map
        // requires.
        params.put("officer_id", "" + PrefManager.getUser().getUserId());
        params.put("farmer_id", "" + PrefManager.getCurrentFarmerId());
        Call<JsonObject> call = service.recordBankDetails(params);

        progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage(getString(R.string.loading));
        progress_dialog.show();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progress_dialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The body is parsed again with org.json; it must hold a boolean "error"
                        // and a string "error_msg". A missing key raises JSONException, which is
                        // only printed, leaving the screen unchanged with no message.
                        JSONObject Jobject = new JSONObject(response.body().toString());
                        boolean error = Jobject.getBoolean("error");
                        String msg = Jobject.getString("error_msg");
                        // The server message appears in an indefinite snackbar in both cases; only
                        // a false error flag updates the account display.
                        if (error) {
                            Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                        } else {
                            Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                            btn_add_bank_details.setVisibility(View.GONE);
                            card_bank_details.setVisibility(View.VISIBLE);
                            // The card shows the entered bank name and the account number masked
                            // to its last four characters, matching what onCreate shows for intent
                            // values.
                            tv_bank_ac_name.setText(bank_name);
                            tv_bank_ac_num.setText(bank_account_number.replaceAll("\\w(?=\\w{4})","*"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached for a non-success HTTP status; the body is not read.
                    Toast.makeText(FarmerPaymentAccountsActivity.this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called when no HTTP response arrives or the body cannot be converted; the
                // progress dialog is closed and the throwable text is shown.
                progress_dialog.dismiss();
                t.printStackTrace();
                Toast.makeText(FarmerPaymentAccountsActivity.this, "Server Unavailable : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request flow as recordBankDetails, posting the four mobile-money fields with the
     * officer and farmer ids.
     */
    public void recordMobileMoneyDetails(){

        APIService service = RetrofitClientInstance.getClient().create(APIService.class);
        Map<String, String> params = new HashMap<>();

        params.put("m_account_name", m_account_name);
        params.put("m_account_number", m_account_number);
        params.put("m_provider", m_provider);
        params.put("m_id_num", m_id_num);
        params.put("officer_id", "" + PrefManager.getUser().getUserId());
        params.put("farmer_id", "" + PrefManager.getCurrentFarmerId());
        Call<JsonObject> call = service.recordMobileMoneyDetails(params);

        progress_dialog = new ProgressDialog(this);
        progress_dialog.setMessage(getString(R.string.loading));
        progress_dialog.show();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progress_dialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        JSONObject Jobject = new JSONObject(response.body().toString());
                        boolean error = Jobject.getBoolean("error");
                        String msg = Jobject.getString("error_msg");
                        if (error) {
                            Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                        } else {
                            // On success the card shows the provider and the number masked to its
                            // last three characters.
                            card_mobile_details.setVisibility(View.VISIBLE);
                            btn_add_mobile_details.setVisibility(View.GONE);
                            tv_mobile_provider.setText(m_provider);
                            tv_mobile_num.setText(m_account_number.replaceAll("\\w(?=\\w{3})","*"));
                            Toaster.show(findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(FarmerPaymentAccountsActivity.this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progress_dialog.dismiss();
                t.printStackTrace();
                Toast.makeText(FarmerPaymentAccountsActivity.this, "Server Unavailable : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
