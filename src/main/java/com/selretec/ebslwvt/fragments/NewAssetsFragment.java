/*
 * A form that records an asset bought by a farmer and posts it to the server. onCreateView binds
 * the views, fills the farmer spinner from the local database and fills the fixed asset-type and
 * payment-mode lists. It then starts FetchFarmers, which replaces the farmer list with the farmers
 * of the user's village, and wires up the autocomplete box and the date picker. The autocomplete
 * box and the spinner stay in step: choosing a suggestion selects that farmer, and typing resets
 * the spinner to its placeholder. On submit, validateStaffInputs copies the form values into
 * fields, and postNewAsset reads those fields to build a multipart POST; a success clears the
 * form.
 */
package com.selretec.ebslwvt.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.google.android.material.snackbar.Snackbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.adapters.PeopleAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Farmer;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAssetsFragment extends Fragment implements TextWatcher {
    @BindView(R.id.fm_select)
    AutoCompleteTextView fmSelect;
    @BindView(R.id.farmer_spinner)
    Spinner farmerSpinner;
    @BindView(R.id.asset_type)
    EditText edt_asset_type;
    @BindView(R.id.asset_name)
    EditText edt_asset_name;
    @BindView(R.id.asset_year_month_purchase)
    EditText edt_asset_date_purchase;
    @BindView(R.id.asset_cost)
    EditText edt_asset_cost;
    @BindView(R.id.description)
    EditText edt_description;
    @BindView(R.id.asset_type_spinner)
    Spinner spinner_asset_type;
    @BindView(R.id.asset_mode_of_payment)
    Spinner spinner_payment_modes;
    private String TAG = "eBSLWVT";
    private CustomSpinnerAdapter farmer_adapter;
    private CustomSpinnerAdapter asset_type_adapter;
    private CustomSpinnerAdapter payment_mode_adapter;
    /**
     * Backs the farmer spinner. Position 0 always holds a placeholder with id 0, which validation
     * treats as no farmer chosen.
     */
    private List<Item> farmers = new ArrayList<>();
    private List<Item> asset_types = new ArrayList<>();
    private List<Item> payment_modes = new ArrayList<>();
    /**
     * dop, name, cost and description are filled by validateStaffInputs and read by postNewAsset,
     * so validation must run before the task sends the form.
     */
    private String dop;
    private String name;
    private String cost;
    private String description;
    /**
     * Holds the last picked date and seeds the next date picker, so it opens on today the first
     * time.
     */
    private Calendar myCalendar;
    PeopleAdapter Autoadapter;
    int payment_mode;
    DatabaseHelper db;
    /**
     * Item id of the farmer selected in the spinner when validation last ran; 0 means the
     * placeholder.
     */
    int farmer;
    /**
     * Source list for the autocomplete suggestions. Only FetchFarmers fills it, and it is appended
     * to, never cleared.
     */
    List<Item> mList = new ArrayList<>();
    public static final int RequestPermissionCode = 1;
    /**
     * Kept so postNewAsset can find the lrootview anchor for its snackbars after the request
     * returns.
     */
    View view;

    OkHttpClient client = MyApp.provideOkHttpClient();

    public NewAssetsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_assets, container, false);
        ButterKnife.bind(this, view);
        db = new DatabaseHelper(getContext());
        myCalendar = Calendar.getInstance();

        // Set Farmers Spinner
        Item placeholder = new Item();
        // The placeholder goes first, so farmer positions start at 1 and an untouched spinner
        // yields id 0.
        placeholder.setItemId(0);
        placeholder.setItemName(getString(R.string.select_farmer));
        farmers.add(placeholder);
        farmers.addAll(db.getMyFarmersAsItems(PrefManager.getUser().getUserId()));

        farmer_adapter = new CustomSpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, farmers);
        farmerSpinner.setAdapter(farmer_adapter);
        fmSelect.addTextChangedListener(this);
        // Suggestions appear as soon as one character is typed.
        fmSelect.setThreshold(1);

        // These ids, 1 to 7, are what the server receives as asset_type, so their order and
        // numbers must match what it expects.
        asset_types.add(new Item(1, getString(R.string.household_asset)));
        asset_types.add(new Item(2, getString(R.string.equipment_and_machinery)));
        asset_types.add(new Item(3, getString(R.string.livestock)));
        asset_types.add(new Item(4, getString(R.string.transport_asset)));
        asset_types.add(new Item(5, getString(R.string.building)));
        asset_types.add(new Item(6, getString(R.string.mobile_phone)));
        asset_types.add(new Item(7, getString(R.string.others)));

        asset_type_adapter = new CustomSpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, asset_types);
        spinner_asset_type.setAdapter(asset_type_adapter);
        // These ids, 1 to 6, are sent as payment_mode.
        payment_modes.add(new Item(1,getString(R.string.loan)));
        payment_modes.add(new Item(2,getString(R.string.salary)));
        payment_modes.add(new Item(3,getString(R.string.sales_incode)));
        payment_modes.add(new Item(4,getString(R.string.savings)));
        payment_modes.add(new Item(5,getString(R.string.gift_donation)));
        payment_modes.add(new Item(6,getString(R.string.mixed_resources)));

        payment_mode_adapter = new CustomSpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, payment_modes);
        spinner_payment_modes.setAdapter(payment_mode_adapter);

        // The spinner first shows the local farmers. This fetch swaps in the server list only if
        // the server returns at least one farmer.
        new FetchFarmers().execute();

        fmSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View mview, int pos, long id) {
                Item selectedPerson = (Item) adapterView.getItemAtPosition(pos);
                // FetchFarmers adds the same Item object to both farmers and mList. A suggestion
                // picked from mList is therefore the very object held in the spinner list, and its
                // position can be found there.
                farmerSpinner.setSelection(farmer_adapter.getPosition(selectedPerson));
            }
        });

        final DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear from the picker and Calendar.MONTH are both zero-based, so they are
                // stored without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd/MM/yyyy";
                // Locale.US keeps the digits and separators in dd/MM/yyyy the same on every device
                // language. The resulting text is sent unchanged as d_o_p.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                edt_asset_date_purchase.setText(sdf.format(myCalendar.getTime()));
            }

        };

        edt_asset_date_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the calendar's current fields, which are the last date
                // picked or today.
                new DatePickerDialog(getActivity(), startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @OnClick(R.id.bt_submit)
    public void proceed() {
        // Nothing is sent, and no message is shown, when validation fails or there is no network.
        if (validateStaffInputs()) {
            if (MyApp.hasNetwork())
                new postNewAsset().execute();
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Selecting a suggestion also changes the text. Returning here keeps that change from
        // undoing the spinner selection the item-click listener just made.
        if (fmSelect.isPerformingCompletion()) {
            return;
        }
        // Any typed edit drops the spinner back to the placeholder, so validation fails until a
        // farmer is chosen again.
        farmerSpinner.setSelection(0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Reads the form into fields and checks them in order: date, name, cost, description, farmer.
     * The first failing check shows its message and returns false. For each text field, an empty
     * string or exactly "0" both count as missing, so a cost of "0" is rejected, while "00" or
     * "0.0" pass.
     */
    public boolean validateStaffInputs() {
        // The spinner position maps to an Item id. Position 0 gives the placeholder's 0, which the
        // last check rejects.
        farmer = farmer_adapter.getItem(farmerSpinner.getSelectedItemPosition()).getItemId();
        cost = edt_asset_cost.getEditableText().toString();
        name = edt_asset_name.getEditableText().toString();
        description = edt_description.getEditableText().toString();
        dop = edt_asset_date_purchase.getEditableText().toString();

        if ((dop.equals("")) || (dop.equals("0"))) {
            Toaster.show(edt_asset_date_purchase, getString(R.string.purchase_date_required));
            return false;
        } else if ((name.equals("")) || (name.equals("0"))) {
            Toaster.show(edt_asset_name, getString(R.string.asset_name));
            return false;
        } else if ((cost.equals("")) || (cost.equals("0"))) {
            Toaster.show(edt_asset_cost, getString(R.string.zero_price));
            return false;
        } else if ((description.equals("")) || (description.equals("0"))) {
            Toaster.show(edt_description, getString(R.string.blank_description));
            return false;
        } else if (farmer == 0) {
            Toaster.show(edt_description, getString(R.string.select_farmer));
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class FetchFarmers extends AsyncTask<String, Void, String> {
        String url;
        /**
         * Read when the task is constructed, so it is the village of the user stored at that time.
         */
        int village_id = PrefManager.getUser().getVillageId();
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "https://api.example/index.php/app/ebslpi/my_farmers?villageid=" + village_id;
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(NewAssetsFragment.this.getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            Request request = new Request.Builder().url(url).build();
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return null;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();

            try {
                int farmerId;
                JSONObject Jobject;
                JSONArray main_response = new JSONArray(response);

                // The list is cleared only when the server returns at least one farmer; an empty
                // array keeps the local database list. After a clear, the placeholder is added
                // back so position 0 still has id 0.
                if (main_response.length() > 0) {
                    farmers.clear();
                    farmer_adapter.notifyDataSetChanged();
                    Item placeholder = new Item();
                    placeholder.setItemId(0);
                    placeholder.setItemName(getString(R.string.select_farmer));

                    farmers.add(placeholder);
                }


                // Each entry must have id, fname and lname. The spinner shows "fname lname", and
                // the same Item goes into both the spinner list and the autocomplete list.
                for (int i = 0; i < main_response.length(); i++) {
                    Jobject = main_response.getJSONObject(i);
                    farmerId = Jobject.getInt("id");
                    String fname = Jobject.getString("fname");
                    String lname = Jobject.getString("lname");
                    Item farmer = new Item();
                    farmer.setItemId(farmerId);
                    farmer.setItemName(fname + " " + lname);


                    farmers.add(farmer);

                    Farmer item = new Farmer();
                    item.setFarmerId(farmerId);
                    item.setFirstname(fname);
                    item.setLastname(lname);
                    mList.add(farmer);

                }
                farmer_adapter.notifyDataSetChanged();
                //Populate auto complete as well
                Autoadapter = new PeopleAdapter(getActivity(), R.layout.fragment_new_assets, R.id.lbl_name, mList);
                fmSelect.setAdapter(Autoadapter);
            } catch (Exception e) {
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class postNewAsset extends AsyncTask<String, Void, String> {


        String url = "https://api.example/index.php/app/ebslpi/new_asset";
        ProgressDialog dialog;
        /**
         * These initializers run on the main thread when proceed() creates the task. They capture
         * the user, the asset type, the payment mode and a location snapshot before any background
         * work starts.
         */
        int user_type = PrefManager.getUser().getUsertype();
        int user_id = PrefManager.getUser().getUserId();
        int asset_type = asset_type_adapter.getItem(spinner_asset_type.getSelectedItemPosition()).getItemId();
        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(getContext());
        /**
         * If no location is available, 0.0 is sent for both lat and long.
         */
        double longitude = 0.0;
        double latitude = 0.0;
        int payment_mode =  payment_mode_adapter.getItem(spinner_payment_modes.getSelectedItemPosition()).getItemId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(NewAssetsFragment.this.getString(R.string.submitting));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... param) {
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }

            // Numeric values become text by appending them to "". Farmer, name, cost, description
            // and dop come from the outer fields that validateStaffInputs filled just before.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("farmer_id", farmer + "")
                    .addFormDataPart("asset_type", asset_type + "")
                    .addFormDataPart("asset_name", name)
                    .addFormDataPart("asset_cost", cost)
                    .addFormDataPart("officer", user_id+"")
                    .addFormDataPart("description", description)
                    .addFormDataPart("lat", latitude + "")
                    .addFormDataPart("long", longitude + "")
                    .addFormDataPart("d_o_p", dop)
                    .addFormDataPart("payment_mode",payment_mode+ "" )
                    .build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                Response response = client.newCall(request).execute();
                // On a 2xx status the body is returned. Any other status, or an IOException,
                // yields null, which then fails JSON parsing below.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;
                }
                response.close();
            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request okhttp");
            }
            return null;

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            // A screen left while the asset was sent has nothing more to show.
            if (!isAdded()) return;
            try {
                // The server must reply with a JSON object holding a boolean error and a string
                // error_msg. Both are read before branching, so a success reply without error_msg
                // still ends in the generic error message.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                // With error true, the server's own message is shown and the form keeps its values
                // for another try.
                if (error)
                    Toaster.show(view.findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                else {
                    // Only these text fields and the farmer spinner are reset. The purchase date,
                    // the autocomplete text and the asset-type and payment-mode spinners keep
                    // their values for the next entry.
                    edt_asset_cost.setText("");
                    edt_asset_name.setText("");
                    edt_asset_type.setText("");
                    edt_description.setText("");
                    farmerSpinner.setSelection(0);
                    Toaster.show(view.findViewById(R.id.lrootview), getString(R.string.recorded), Snackbar.LENGTH_INDEFINITE);
                }
            } catch (Exception e) {
                Toaster.show(view.findViewById(R.id.lrootview), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }
}
