/*
 * Collects one weekly price record for a commodity at a market and posts it as a multipart form to
 * a remote service. onCreateView fills the spinners from app-level lookup lists, the local
 * database, fixed month and week lists, and a market list that LoadMarkets fetches in the
 * background; it also wires two date pickers that share one Calendar. On submit,
 * validateStaffInputs copies every input into fields, proceed derives the quantity, and
 * postNewPrice builds its request from those same fields, so the three must run in that order. A
 * successful reply clears most inputs for the next entry.
 */
package com.selretec.ebslwvt.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;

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

/**
 * Every spinner list begins with an entry of id 0 that acts as a "select" prompt, and the rest of
 * the class treats id 0 as nothing chosen.
 */
public class WeeklyPricesCollectionFragment extends Fragment {

    /**
     * Root view inflated in onCreateView, kept so postNewPrice can find the layout root for its
     * snackbar messages.
     */
    View view;
    @BindView(R.id.market_spinner)
    Spinner marketSpinner;
    @BindView(R.id.commodity_category_spinner)
    Spinner commodityCategorySpinner;
    @BindView(R.id.commodity_spinner)
    Spinner commoditySpinner;
    @BindView(R.id.seller_spinner)
    Spinner sellerSpinner;
    @BindView(R.id._month)
    Spinner monthSpinner;
    @BindView(R.id._week)
    Spinner weekSpinner;
    @BindView(R.id.unit_spinner)
    Spinner unitSpinner;
    @BindView(R.id._year)
    EditText edt_year;
    @BindView(R.id._price)
    EditText edt_price;

    @BindView(R.id.package_weight)
    EditText edt_package_weight;

    @BindView(R.id.num_units)
    EditText edt_units;
    @BindView(R.id.remarks)
    EditText edt_remarks;
    @BindView(R.id.gate_price)
    EditText edt_commodity_grade;
    @BindView(R.id.start_date)
    EditText edt_start_date;
    @BindView(R.id.end_date)
    EditText edt_end_date;
    /**
     * Shared by both date listeners and both dialogs, so either picker opens on the last date
     * chosen in either field.
     */
    private Calendar myCalendar;

    private CustomSpinnerAdapter market_adapter, commodity_adapter, seller_adapter, month_adapter, week_adapter, unit_adapter, packaging_adapter, commodity_category_adapter;

    @BindView(R.id._packaging)
    Spinner packagingSpinner;

    /**
     * These lists back the adapters; markets and commodities are later cleared and refilled in
     * place, and then their adapters are notified.
     */
    private List<Item> markets, units, packagings, commodities, pricetypes, months, weeks, categories;


    DatabaseHelper db;
    public static final int RequestPermissionCode = 1;

    OkHttpClient client = MyApp.provideOkHttpClient();

    private String TAG = "eBSLWVT";

    /**
     * Snapshot of the form taken by validateStaffInputs; postNewPrice reads these fields while
     * building its request instead of reading the views.
     */
    private int market, commodity, price_type, month, unit, packaging, week;
    private String year, price, remarks, units_num, package_weight, grade, startDate, endDate;
    /**
     * Product of units_num and package_weight, set in proceed just before the upload starts.
     */
    private int quantity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_weekly_prices_collection, container, false);
        // Binding must follow inflation because the @BindView fields are looked up inside this
        // view; every spinner and text field used below is null until this call.
        ButterKnife.bind(this, view);

        db = new DatabaseHelper(getContext());

        myCalendar = Calendar.getInstance();

        units = new ArrayList<>();
        commodities = new ArrayList<>();
        categories = new ArrayList<>();
        pricetypes = new ArrayList<>();
        packagings = new ArrayList<>();
        markets = new ArrayList<>();
        pricetypes = new ArrayList<>();

        // Replaces the empty list created above with the app-level units list before the adapter
        // is built on it.
        units = MyApp.getUnitsOfMeasure(getContext());
        unit_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, units);
        unitSpinner.setAdapter(unit_adapter);

        packagings = MyApp.getPackagingTypes(getContext());
        pricetypes = MyApp.getPriceTypes(getContext());
        packaging_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, packagings);
        packagingSpinner.setAdapter(packaging_adapter);

        seller_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, pricetypes);
        sellerSpinner.setAdapter(seller_adapter);


        // Ids 1 to 12 are the month numbers later sent as "month"; id 0 is the prompt and fails
        // validation.
        months = new ArrayList<>();
        months.add(new Item(0, getString(R.string.select_month)));
        months.add(new Item(1, getString(R.string.jan)));
        months.add(new Item(2, getString(R.string.feb)));
        months.add(new Item(3, getString(R.string.march)));
        months.add(new Item(4, getString(R.string.april)));
        months.add(new Item(5, getString(R.string.may)));
        months.add(new Item(6, getString(R.string.june)));
        months.add(new Item(7, getString(R.string.july)));
        months.add(new Item(8, getString(R.string.aug)));

        months.add(new Item(9, getString(R.string.sept)));
        months.add(new Item(10, getString(R.string.oct)));
        months.add(new Item(11, getString(R.string.november)));
        months.add(new Item(12, getString(R.string.dec)));
        month_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, months);
        monthSpinner.setAdapter(month_adapter);

        // Ids 1 to 5 are sent as "week"; id 0 is the prompt.
        weeks = new ArrayList<>();
        weeks.add(new Item(0, getString(R.string.select_week)));
        weeks.add(new Item(1, getString(R.string.wk1)));
        weeks.add(new Item(2, getString(R.string.wk2)));
        weeks.add(new Item(3, getString(R.string.wk3)));
        weeks.add(new Item(4, getString(R.string.wk)));
        weeks.add(new Item(5, getString(R.string.wk5)));
        week_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, weeks);
        weekSpinner.setAdapter(week_adapter);


        //for category adapter loads here
        Item comm = new Item();
        comm.setItemId(0);
        comm.setItemName(getString(R.string.select_commodity));
        commodities.add(comm);

        Item cat = new Item();
        cat.setItemId(0);
        cat.setItemName(getString(R.string.select_com_category));
        categories.add(cat);

        // Until a category is chosen, the commodity spinner shows these entries; picking a
        // category replaces them in the listener below.
        commodities.addAll(db.getMyCommodityAsItems(MyApp.getlanguageId(), 1));
        // Two sources follow one prompt in a single list, and the category listener passes
        // whichever id is picked to getCategoryModulesAsItems.
        categories.addAll(db.getModuleCategoriesAsItems(MyApp.getlanguageId()));
        categories.addAll(db.getCommodityCategoriesAsItems(MyApp.getlanguageId()));

        commodity_category_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, categories);
        commodityCategorySpinner.setAdapter(commodity_category_adapter);

        commodity_adapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_spinner_item, commodities);
        commoditySpinner.setAdapter(commodity_adapter);


        // Only the prompt is present until LoadMarkets finishes, so a submit before then stops at
        // the market check.
        Item market = new Item();
        market.setItemId(0);
        market.setItemName(getString(R.string.select_market));
        markets.add(market);

        market_adapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, markets);
        marketSpinner.setAdapter(market_adapter);

        // Runs asynchronously; the real markets arrive in onPostExecute on the main thread.
        new LoadMarkets().execute();

        final DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so the value is stored as
                // given and setStartDate formats it.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setStartDate();
            }

        };
        final DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setEndDate();
            }

        };


        edt_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new DatePickerDialog(getActivity(), startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        edt_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new DatePickerDialog(getActivity(), endDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();            }
        });

        // A Spinner reports its initial selection once laid out; with the prompt at position 0 and
        // id 0, that first call changes nothing.
        commodityCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Item category = commodity_category_adapter.getItem(i);

                // Only a real category reloads the commodities; reselecting the prompt keeps the
                // current list.
                if (category.getItemId() > 0) {

                    // The list given to commodity_adapter is cleared and refilled, then the
                    // adapter is notified so the spinner redraws.
                    commodities.clear();
                    Item comm = new Item();
                    comm.setItemId(0);
                    comm.setItemName(getString(R.string.select_commodity_service));
                    commodities.add(comm);
                    commodities.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(), category.getItemId()));
                    commodity_adapter.notifyDataSetChanged();
                    // Resets to the prompt so the old selected position cannot point at an
                    // unrelated item in the new list.
                    commoditySpinner.setSelection(0);


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }


    /**
     * Formats the shared calendar as day/month/year; day 5 of the third month becomes "05/03/"
     * followed by the four-digit year, and Locale.US keeps the digits and pattern fixed across
     * device locales.
     */
    private void setStartDate() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edt_start_date.setText(sdf.format(myCalendar.getTime()));
    }

    private void setEndDate() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edt_end_date.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Validation runs first because it fills the fields read here. With units "3" and package
     * weight "25", quantity is 75; "2.5" or an empty package weight throws NumberFormatException,
     * shows a message and stops. An int product beyond range wraps. Without network, no request is
     * made.
     */
    @OnClick(R.id.submit)
    public void proceed() {
        if (validateStaffInputs()) {

            try {
                quantity = Integer.parseInt(units_num) * Integer.parseInt(package_weight);
            } catch (NumberFormatException e) {
                Toaster.show(edt_package_weight, getString(R.string.error_occured));
                return;
            }

            if (MyApp.hasNetwork())
                new postNewPrice().execute();
        }

    }

    /**
     * Reads every spinner and text field, then checks them in a fixed order; the first failing
     * check shows its message and returns false, so one tap reports one problem. The fields are
     * updated even when it returns false.
     */
    public boolean validateStaffInputs() {
        // Each spinner's selected position indexes its adapter, and the item's id, not its
        // position, is stored.
        market = market_adapter.getItem(marketSpinner.getSelectedItemPosition()).getItemId();
        commodity = commodity_adapter.getItem(commoditySpinner.getSelectedItemPosition()).getItemId();
        price_type = seller_adapter.getItem(sellerSpinner.getSelectedItemPosition()).getItemId();
        month = month_adapter.getItem(monthSpinner.getSelectedItemPosition()).getItemId();
        week = week_adapter.getItem(weekSpinner.getSelectedItemPosition()).getItemId();


        unit = unit_adapter.getItem(unitSpinner.getSelectedItemPosition()).getItemId();
        packaging = packaging_adapter.getItem(packagingSpinner.getSelectedItemPosition()).getItemId();

        package_weight = edt_package_weight.getEditableText().toString();


        year = edt_year.getEditableText().toString();
        price = edt_price.getEditableText().toString();

        units_num = edt_units.getEditableText().toString();
        remarks = edt_remarks.getEditableText().toString();

        grade = edt_commodity_grade.getEditableText().toString();

        startDate = edt_start_date.getEditableText().toString();
        endDate = edt_end_date.getEditableText().toString();

        if (market == 0) {
            Toaster.show(edt_remarks, getString(R.string.select_market));
            return false;
        }
        if (commodity == 0) {
            Toaster.show(edt_remarks, getString(R.string.select_commodity));
            return false;
        }

        if (price_type == 0) {
            Toaster.show(edt_remarks, getString(R.string.select_price_type));
            return false;
        }
        if (month == 0) {
            Toaster.show(edt_remarks, getString(R.string.select_month));
            return false;
        }
        if (week == 0) {
            Toaster.show(edt_remarks, getString(R.string.select_week));
            return false;
        }
        if (packaging == 0) {
            Toaster.show(edt_remarks, getString(R.string.select_packaging));
            return false;
        }


        // These checks compare text only: the year is never parsed, and a price of "0" is refused
        // while "0.00" passes.
        if (year.equals("")) {
            Toaster.show(edt_remarks, getString(R.string.write_year));
            return false;
        }

        if (units_num.equals("")) {
            Toaster.show(edt_remarks, getString(R.string.units_cannot_be_null));
            return false;
        }

        if (price.equals("") || price.equals("0")) {
            Toaster.show(edt_price, getString(R.string.zero_price));
            return false;
        }

        if (grade.equals("") || grade.equals("0")) {
            Toaster.show(edt_price, getString(R.string.indicate_product_grade));
            return false;
        }

        // Only presence of both dates is checked here.
        if (startDate.equals("") || endDate.equals("")) {
            Toaster.show(edt_price, getString(R.string.start_end_dates_reqquired));
            return false;
        }



        if (remarks.equals("") || remarks.equals("0")) {
            Toaster.show(edt_remarks, getString(R.string.blank_description));
            return false;
        }


        // True only when every check above passed; proceed then relies on the fields set in this
        // call.
        return true;
    }

    /**
     * Fetches the market list with a GET, returning the body text or null, and rebuilds markets
     * from it on the main thread.
     */
    private class LoadMarkets extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url = "https://prices.example/index.php/app/ebslpi/markets";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and dismissed in onPostExecute whatever the outcome.
            dialog = new ProgressDialog(getContext());
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // A non-2xx reply is closed and yields null; an IOException is logged and also
                // yields null.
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

                // Cleared and given the prompt first, so position 0 still carries id 0 for
                // validateStaffInputs.
                markets.clear();

                Item mark = new Item();
                mark.setItemId(0);
                mark.setItemName(getString(R.string.select_market));
                markets.add(mark);
                // Expects a JSON array of objects with id, name and market_code. A null response
                // or another shape throws, and the catch below leaves markets holding only the
                // prompt without notifying the adapter.
                JSONArray main_response = new JSONArray(response);
                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);

                    int marketId = Jobject.getInt("id");
                    String marketName = Jobject.getString("name");
                    String marketCode = Jobject.getString("market_code");
                    Item market = new Item();
                    market.setItemId(marketId);
                    // An empty market_code shows the name; otherwise the code is shown, e.g. code
                    // "" with name "Central" shows "Central".
                    market.setItemName((!marketCode.equals("")) ? marketCode : marketName);
                    markets.add(market);
                }

                market_adapter.notifyDataSetChanged();
            } catch (Exception err) {
            }
        }
    }

    /**
     * Posts the snapshot fields as a form. Its field initializers run when proceed constructs the
     * task on the main thread, so the user and location are read at that moment.
     */
    private class postNewPrice extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        String url = "https://prices.example/index.php/app/ebslpi/prices_submission";
        int user_type = PrefManager.getUser().getUsertype();
        int user_id = PrefManager.getUser().getUserId();
        /**
         * May be null, in which case latitude and longitude stay 0.0 and are sent as "0.0".
         */
        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(getContext());
        double longitude = 0.0;
        double latitude = 0.0;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.submitting));
            dialog.show();
        }

        /**
         * Location is copied only here, so the form below always carries either the fix or the 0.0
         * defaults.
         */
        protected String doInBackground(String... params) {
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }


            // Each value is appended to "" so numbers and strings go out as plain text parts; the
            // quantity computed in proceed travels alongside the raw units and package weight.
            RequestBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("officer", user_id + "")
                    .addFormDataPart("commodity_id", commodity + "")
                    .addFormDataPart("market", market + "")
                    .addFormDataPart("seller_type", price_type + "")
                    .addFormDataPart("year", year + "")
                    .addFormDataPart("month", month + "")
                    .addFormDataPart("week", week + "")
                    .addFormDataPart("unit_of_measure", unit + "")
                    .addFormDataPart("quantity", quantity + "")
                    .addFormDataPart("price", price + "")
                    .addFormDataPart("remarks", remarks + "")
                    .addFormDataPart("lat", latitude + "")
                    .addFormDataPart("long", longitude + "")
                    .addFormDataPart("packaging", packaging + "")
                    .addFormDataPart("package_weight", package_weight + "")
                    .addFormDataPart("units", units_num + "")
                    .addFormDataPart("commodity_grade", grade + "")
                    .addFormDataPart("start_date", startDate + "")
                    .addFormDataPart("end_date", endDate + "")
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                // Same contract as LoadMarkets: body text on a 2xx reply, null otherwise.
                Response response = client.newCall(request).execute();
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
            try {
                // The reply is expected to be a JSON object with boolean "error" and string
                // "error_msg". A null response or a missing key lands in the catch and shows the
                // generic error message.
                JSONObject Jobject = new JSONObject(response);
                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                // On error the server's own message stays on screen until dismissed, and the
                // inputs are kept so they can be corrected.
                if (error) {
                    Toaster.show(view.findViewById(R.id.lrootview), msg, Snackbar.LENGTH_INDEFINITE);
                } else {
                    // Clears the per-entry inputs; the dates, grade, unit and category keep their
                    // values for the next entry.
                    edt_year.setText("");
                    edt_price.setText("");
                    edt_package_weight.setText("");
                    edt_units.setText("");
                    edt_remarks.setText("");
                    commoditySpinner.setSelection(0);
                    monthSpinner.setSelection(0);
                    weekSpinner.setSelection(0);
                    marketSpinner.setSelection(0);
                    sellerSpinner.setSelection(0);
                    packagingSpinner.setSelection(0);

                    Toaster.show(view.findViewById(R.id.lrootview), getString(R.string.received), Snackbar.LENGTH_INDEFINITE);
                }
            } catch (Exception err) {

                // Any parse failure, including a null response after a network error, ends here
                // with a generic message and leaves the inputs as they were.
                Toaster.show(view.findViewById(R.id.lrootview), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }
        }

    }
}
