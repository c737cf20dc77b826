/*
 * Collects one market projection entry from a form and posts it to a server. When the view is
 * created, the spinners are filled from fixed lists, from app-provided lists, from the local
 * database and, asynchronously, from a market list fetched for the user's town. On submit,
 * validateStaffInputs copies every spinner id and text value into the fragment's fields, proceed
 * derives the quantity, and postNewPrice reads those same fields to build a multipart POST. That
 * order matters, because the upload task never reads the form itself. A successful reply clears
 * most of the form so the next entry can start.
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
import com.google.android.material.snackbar.BaseTransientBottomBar;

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

public class NewMarketProjectionFragment extends Fragment {
    View view;
    private CustomSpinnerAdapter unit_adapter;
    private CustomSpinnerAdapter commodity_adapter;
    private CustomSpinnerAdapter month_adapter;
    private CustomSpinnerAdapter packaging_adapter;
    private CustomSpinnerAdapter market_adapter;
    private CustomSpinnerAdapter seller_adapter;
    private CustomSpinnerAdapter week_adapter;
    private CustomSpinnerAdapter commodity_category_adapter;
    /**
     * These lists back the spinner adapters. The code refills them in place and then calls
     * notifyDataSetChanged, instead of building new adapters.
     */
    private List<Item> commodities;
    private List<Item> units;
    private List<Item> markets;
    private List<Item> packagings;
    private List<Item> pricetypes;
    private List<Item> weeks;
    private List<Item> months;
    private List<Item> categories;

    /**
     * These values are set from the form by validateStaffInputs and read later by postNewPrice.
     * The spinner-backed ones hold Item ids, where 0 means the placeholder entry.
     */
    private int unit;
    private int commodity;
    private int month;
    private int packaging;
    private int market;
    private int price_type;
    private int week;
    /**
     * Derived in proceed as units times package weight, not typed by the user.
     */
    private int quantity;
    private String price;
    private String package_weight;
    private String units_num;

    private String remarks;
    private String year;
    private String grade;

    @BindView(R.id.commodity_category_spinner)
    Spinner commodityCategorySpinner;
    @BindView(R.id.num_units)
    EditText edt_units;
    @BindView(R.id._price)
    EditText edt_price;
    @BindView(R.id.package_weight)
    EditText edt_package_weight;
    @BindView(R.id._year)
    EditText edt_year;

    @BindView(R.id.start_date)
    EditText edt_start_date;
    @BindView(R.id.end_date)
    EditText edt_end_date;
    @BindView(R.id.gate_price)
    EditText edt_commodity_grade;

    @BindView(R.id.remarks)
    EditText edt_remarks;
    @BindView(R.id.unit_spinner)
    Spinner unitSpinner;
    @BindView(R.id.commodity_spinner)
    Spinner commoditySpinner;
    @BindView(R.id.market_spinner)
    Spinner marketSpinner;
    @BindView(R.id._month)
    Spinner monthSpinner;
    @BindView(R.id._packaging)
    Spinner packagingSpinner;
    @BindView(R.id.seller_spinner)
    Spinner sellerSpinner;
    @BindView(R.id._week)
    Spinner weekSpinner;
    public static final int RequestPermissionCode = 1;
    DatabaseHelper db;
    /**
     * Both date pickers share this one calendar, so each picker opens at the last date chosen in
     * either field.
     */
    private Calendar myCalendar;
    /**
     * Both background tasks send their requests through this one client.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    private String TAG = "eBSLWVT";
    private String message;
    private String startDate;
    private String endDate;

    public NewMarketProjectionFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view must be inflated and bound before any of the bound views below can be used.
        view = inflater.inflate(R.layout.fragment_food_distribution_record, container, false);
        ButterKnife.bind(this,view);


        db = new DatabaseHelper(getContext());
        myCalendar = Calendar.getInstance();
        units = new ArrayList<>();
        commodities = new ArrayList<>();
        pricetypes = new ArrayList<>();
        packagings = new ArrayList<>();
        markets = new ArrayList<>();
        pricetypes = new ArrayList<>();
        categories = new ArrayList<>();

        // Units have fixed ids 1 to 4 and no placeholder, so the first unit is preselected and the
        // unit check in validation can never fail.
        units.add(new Item(1,getString(R.string.Kgs)));
        units.add(new Item(2,getString(R.string.litre)));
        units.add(new Item(3,getString(R.string.ton)));
        units.add(new Item(4,getString(R.string.piece)));
        unit_adapter = new CustomSpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,units);
        unitSpinner.setAdapter(unit_adapter);

        // These two lists replace the ones created above. Validation treats id 0 in either list as
        // not chosen.
        packagings = MyApp.getPackagingTypes(getContext());
        pricetypes = MyApp.getPriceTypes(getContext());

        packaging_adapter = new CustomSpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,packagings);
        packagingSpinner.setAdapter(packaging_adapter);

        seller_adapter = new CustomSpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,pricetypes);
        sellerSpinner.setAdapter(seller_adapter);


        // Id 0 is the placeholder and ids 1 to 12 are calendar months counted from 1, unlike
        // Calendar.MONTH. The id is sent to the server as is.
        months = new ArrayList<>();
        months.add(new Item(0,getString(R.string.select_month)));
        months.add(new Item(1,getString(R.string.jan)));
        months.add(new Item(2,getString(R.string.feb)));
        months.add(new Item(3,getString(R.string.march)));
        months.add(new Item(4,getString(R.string.april)));
        months.add(new Item(5,getString(R.string.may)));
        months.add(new Item(6,getString(R.string.june)));
        months.add(new Item(7,getString(R.string.july)));
        months.add(new Item(8,getString(R.string.aug)));
        months.add(new Item(9,getString(R.string.sept)));
        months.add(new Item(10,getString(R.string.oct)));
        months.add(new Item(11,getString(R.string.november)));
        months.add(new Item(12,getString(R.string.dec)));


        month_adapter = new CustomSpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,months);
        monthSpinner.setAdapter(month_adapter);

        // Id 0 is the placeholder and ids 1 to 5 are weeks of the month.
        weeks = new ArrayList<>();
        weeks.add(new Item(0,getString(R.string.select_week)));
        weeks.add(new Item(1,getString(R.string.wk1)));
        weeks.add(new Item(2,getString(R.string.wk2)));
        weeks.add(new Item(3,getString(R.string.wk3)));
        weeks.add(new Item(4,getString(R.string.wk)));
        weeks.add(new Item(5,getString(R.string.wk5)));
        week_adapter = new CustomSpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,weeks);
        weekSpinner.setAdapter(week_adapter);

        // A placeholder with id 0 leads the list, so an untouched commodity spinner fails
        // validation.
        Item comm = new Item();
        comm.setItemId(0);
        comm.setItemName(getString(R.string.select_commodity));
        commodities.add(comm);

        Item cat = new Item();
        cat.setItemId(0);
        cat.setItemName(getString(R.string.select_com_category));
        categories.add(cat);

        // The category spinner gets its placeholder followed by two database sources in sequence:
        // module categories first, then commodity categories.
        commodities.addAll(db.getMyCommodityAsItems(MyApp.getlanguageId(),1));
        categories.addAll(db.getModuleCategoriesAsItems(MyApp.getlanguageId()));
        categories.addAll(db.getCommodityCategoriesAsItems(MyApp.getlanguageId()));



        commodity_adapter = new CustomSpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,commodities);
        commoditySpinner.setAdapter(commodity_adapter);

        commodity_category_adapter = new CustomSpinnerAdapter(getActivity(),android.R.layout.simple_spinner_item,categories);
        commodityCategorySpinner.setAdapter(commodity_category_adapter);


        // Until LoadMarkets finishes, only this placeholder can be selected, so submitting before
        // then stops at the market check.
        Item market = new Item();
        market.setItemId(0);
        market.setItemName(getString(R.string.select_market));
        markets.add(market);

        market_adapter = new CustomSpinnerAdapter(getContext(),android.R.layout.simple_spinner_item,markets);
        marketSpinner.setAdapter(market_adapter);

        new LoadMarkets().execute();

        // monthOfYear arrives zero-based, which matches what Calendar.MONTH expects, so it is
        // stored without adjustment.
        final DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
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
        // Each picker is created fresh on every tap and starts at the date currently held in
        // myCalendar.
        edt_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), startDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        edt_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), endDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });



        // Choosing a real category (id above 0) replaces the commodity list with that category's
        // modules and resets the commodity spinner to its placeholder. Selecting the placeholder
        // category, including the initial selection that fires when the spinner is laid out,
        // leaves the current commodity list untouched.
        commodityCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Item category = commodity_category_adapter.getItem(i);
                if (category.getItemId()>0){
                    commodities.clear();
                    Item comm = new Item();
                    comm.setItemId(0);
                    comm.setItemName(getString(R.string.select_commodity_service));
                    commodities.add(comm);

                    // The commodity list now starts with a different placeholder text, but it
                    // keeps id 0, so the commodity check in validation still works.
                    commodities.addAll(db.getCategoryModulesAsItems(MyApp.getlanguageId(),category.getItemId()));
                    commodity_adapter.notifyDataSetChanged();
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
     * Locale.US keeps the digits ASCII whatever the device locale. For example, day 5 with month
     * index 2 formats as 05/03 followed by the four-digit year.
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
     * Runs the steps in order: validation fills the fields, then quantity is computed, then the
     * upload task is started. The task reads those fields, so this order must be kept.
     */
    @OnClick(R.id.lbl_btn_submit)
    public void proceed(){
        if (validateStaffInputs()){

            // total quantity is the number of units times the weight of one package
            try {
                // For example, units "4" with package weight "25" gives 100. Text that is not a
                // whole number, such as "2.5", throws and stops the submission with an error
                // message.
                quantity = Integer.parseInt(units_num) * Integer.parseInt(package_weight);
            } catch (NumberFormatException e) {
                Toaster.show(edt_package_weight, getString(R.string.error_occured));
                return;
            }

            // Without a network, nothing is sent and no message is shown.
            if (MyApp.hasNetwork()){
                new postNewPrice().execute();
            }
        }
    }


    /**
     * Every spinner and text field is read into the fields first, even when a check later fails.
     * The checks then run in order and stop at the first failure, showing only that one message.
     */
    public boolean validateStaffInputs() {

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
        // An id of 0 means the spinner still shows its placeholder entry.
        if(market == 0) {

            Toaster.show(edt_remarks,getString(R.string.select_market));
            return false;
        }
        if(commodity == 0) {
            Toaster.show(edt_remarks,getString(R.string.select_commodity));
            return false;
        }
        if(price_type == 0) {
            Toaster.show(edt_remarks,getString(R.string.select_price_type));
            return false;
        }

        if(month == 0) {
            Toaster.show(edt_remarks,getString(R.string.select_month));
            return false;
        }
        if(packaging == 0) {
            Toaster.show(edt_remarks,getString(R.string.select_packaging));
            return false;
        }
        else if(year.equals("")) {
            Toaster.show(edt_remarks,getString(R.string.write_year));
            return false;
        }
        else if(units_num.equals("")) {
            Toaster.show(edt_remarks, getString(R.string.units_cannot_be_null));
            return false;
        }
        else if(price.equals("") || price.equals("0")) {

            Toaster.show(edt_price,getString(R.string.zero_price));
            return false;
        }
        else if(price.equals("") || price.equals("0")) {

            Toaster.show(edt_price,getString(R.string.zero_price));
            return false;
        }
        else if(grade.equals("") || grade.equals("0")) {

            Toaster.show(edt_price,getString(R.string.indicate_product_grade));
            return false;
        }

        else if(startDate.equals("") || endDate.equals("")) {
            Toaster.show(edt_price, getString(R.string.start_end_dates_reqquired));
            return false;
        }
        else if(remarks.equals("")  || remarks.equals("0")) {
            Toaster.show(edt_remarks,getString(R.string.blank_description));
            return false;
        }
        return true;
    }
    /**
     * Fetches the markets for the user's town. The background step returns the response body on a
     * successful status, and null on any other status or an IOException.
     */
    private class LoadMarkets extends AsyncTask<String, Void, String> {

        /**
         * The URL, including the town id from the stored user, is built when the task object is
         * created on the UI thread.
         */
        String url = "https://api.example/index.php/app/ebslpi/markets?town="+PrefManager.getUser().getTownId();
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Request request = new Request.Builder()
                    .url(url).build();

            // Try-with-resources closes the response, so the body must be read as a string inside
            // the block.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {

                    String response_ = response.body().string();
                    return response_;
                }
            } catch (IOException e) {

                Log.e(TAG,"error in getting response post request from server");

            }
            return null;
        }
        @Override
        protected void onPostExecute(String response){
            super.onPostExecute(response);
            // The dialog is dismissed before parsing, so it closes whether parsing succeeds or
            // fails.
            dialog.dismiss();

            try{
                // The response is expected to be an array of objects, each with an integer "id"
                // and a string "name". A malformed response goes straight to the catch block,
                // leaving the previous list as it was.
                JSONArray main_response = new JSONArray(response);
                // The list is cleared only after the array has parsed. If a later element lacks a
                // field, the list keeps the placeholder plus the entries added so far, and the
                // catch block still refreshes the spinner to show them.
                markets.clear();
                Item mark = new Item();
                mark.setItemId(0);
                mark.setItemName(getString(R.string.select_market));
                markets.add(mark);
                for(int i =0 ; i < main_response.length(); i++){
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int marketId = Jobject.getInt("id");
                    String marketName = Jobject.getString("name");
                    Item market = new Item();
                    market.setItemId(marketId);
                    market.setItemName(marketName);
                    markets.add(market);
                }
                market_adapter.notifyDataSetChanged();
            }
            catch (Exception e){
                Log.e(TAG,"error in loading markets");
                market_adapter.notifyDataSetChanged();
                Toaster.show(edt_remarks, getString(R.string.error_occured));
            }
        }
    }
    /**
     * Posts the fields filled by validateStaffInputs as a multipart form, then reports the
     * server's reply.
     */
    private class postNewPrice extends AsyncTask<String, Void, String> {

        String url = "https://api.example/index.php/app/ebslpi/market_projection_submission";

        /**
         * The user ids and the location are captured when proceed creates the task on the UI
         * thread, not when the request runs.
         */
        int user_type = PrefManager.getUser().getUsertype();
        int user_id = PrefManager.getUser().getUserId();
        ProgressDialog dialog;

        Location loc = MyApp.getLocationWithCheckNetworkAndGPS(getContext());
        /**
         * These stay at 0.0 and are sent that way when no location was available.
         */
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

        @Override
        protected String doInBackground(String... params) {
            if (loc != null){
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }

            // Each value is turned into text by concatenating with "". The form names differ from
            // the field names in places: "officer" carries user_id and "seller_type" carries
            // price_type. Quantity is sent alongside the units and package weight it was derived
            // from.
            RequestBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("officer",""+user_id)
                    .addFormDataPart("commodity_id",""+commodity)
                    .addFormDataPart("market",""+market)
                    .addFormDataPart("seller_type",""+price_type)
                    .addFormDataPart("year",""+year)
                    .addFormDataPart("month",""+month)
                    .addFormDataPart("week",""+week)
                    .addFormDataPart("unit_of_measure",""+unit)
                    .addFormDataPart("quantity",""+quantity)
                    .addFormDataPart("price",""+price)
                    .addFormDataPart("remarks",""+remarks)
                    .addFormDataPart("lat",""+latitude)
                    .addFormDataPart("long",""+longitude)
                    .addFormDataPart("packaging",""+packaging)
                    .addFormDataPart("package_weight",""+package_weight)
                    .addFormDataPart("units",""+units_num)
                    .addFormDataPart("commodity_grade",""+grade)
                    .addFormDataPart("start_date",""+startDate)
                    .addFormDataPart("end_date",""+endDate)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();


            // A non-success status or an IOException returns null, and onPostExecute then reports
            // an error.
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Got response from server using OkHttp ");
                    String response_ = response.body().string();
                    return response_;
                }
            } catch (IOException e) {

                Log.e(TAG,"error in getting response post request okhttp");

            }
            return null;
        }
        @Override
        protected void onPostExecute(String response){
            super.onPostExecute(response);
            dialog.dismiss();

            try{
                // The reply must contain a boolean "error" and a string "error_msg". Both are read
                // before branching, so a reply missing "error_msg" falls into the catch block even
                // when it reports success.
                JSONObject Jobject = new JSONObject(response);

                boolean error = Jobject.getBoolean("error");
                String msg = Jobject.getString("error_msg");
                if (error){
                    // On a server-side error, the message stays on screen until dismissed, and the
                    // form is kept so the user can correct it.
                    Toaster.show(view.findViewById(R.id.lrootview),msg,BaseTransientBottomBar.LENGTH_INDEFINITE);
                }else {
                    // On success, the text fields and six spinners go back to their first entries.
                    // Grade, the dates, the category and the unit are kept, so they carry over to
                    // the next entry.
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
                    Toaster.show(view.findViewById(R.id.lrootview),getString(R.string.received),BaseTransientBottomBar.LENGTH_INDEFINITE);

                }
            }catch (Exception e){
                // Any failure to read the reply, including a null response from the background
                // step, ends here with a generic error.
                Toaster.show(view.findViewById(R.id.lrootview), getString(R.string.error_occured),
                        BaseTransientBottomBar.LENGTH_INDEFINITE);
            }
        }
    }

}
