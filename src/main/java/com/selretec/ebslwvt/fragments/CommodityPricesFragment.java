/*
 * Lets the user pick a town, then a market, then a commodity, and then a month, and lists the
 * recorded prices for that choice. Each level is loaded as JSON by an AsyncTask. Only the town
 * list loads on its own. Choosing a real town (id above 0) fetches its markets, choosing a real
 * market fetches its commodities, and setting a date while a real commodity is selected fetches
 * prices. Each spinner list starts with an id-0 "select" placeholder that the listeners skip, and
 * each load clears the levels below it. All tasks share the fragment's lists, adapters and
 * OkHttpClient, run the request in doInBackground, and parse it in onPostExecute only while the
 * fragment is still added.
 */
package com.selretec.ebslwvt.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CommodityPricesAdapterv2;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.adapters.PeopleAdapter;
import com.selretec.ebslwvt.models.CommodityPriceObject;
import com.selretec.ebslwvt.models.HeaderModel;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;
import com.selretec.ebslwvt.utils.SearchableSpinner;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityPricesFragment extends Fragment {

    private String TAG = "eBSLWVT";
    private CustomSpinnerAdapter market_adapter, commodity_adapter, town_adapter;
    private CommodityPricesAdapterv2 CommodityAdapter;

    private Spinner marketSpinner, commoditySpinner;
    private SearchableSpinner TownSpinner;
    private boolean townSpinnnerInitialized;
    private RecyclerViewEmptySupport recyclerView;
    private LinearLayout commodity_container;

    private EditText mdate;

    /**
     * Spinner backing lists. Once filled, each holds the id-0 placeholder at index 0, followed by
     * the entries from the server.
     */
    private List<Item> markets = new ArrayList<>();
    private List<Item> commodities = new ArrayList<>();
    private ArrayList<Item> towns = new ArrayList<>();
    private List<Item> filtered_towns = new ArrayList<>();

    /**
     * Rows for the price RecyclerView. HeaderModel month headers and CommodityPriceObject rows are
     * mixed here, both held as MyApp.PriceListItem.
     */
    private ArrayList<MyApp.PriceListItem> PriceList = new ArrayList<>();


    PeopleAdapter Autoadapter;
    Item selected_commodity;
    LinearLayout root_view;
    OkHttpClient client;
    /**
     * Set by updateLabel from myCalendar, with month 1-based. FetchPrices reads them, and it is
     * only created in onDateSet after updateLabel has run.
     */
    private int year, month;

    /**
     * Holds the chosen date. It starts at the current time and gives the date picker its initial
     * values.
     */
    final Calendar myCalendar = Calendar.getInstance();
    View view;

    /**
     * Gets the single OkHttpClient that all four loading tasks use.
     */
    public CommodityPricesFragment() {
        // Required empty public constructor
        client = MyApp.provideOkHttpClient();
    }


    /**
     * Only inflates the layout and looks up views; adapters and listeners are attached in
     * onViewCreated. The layout manager set here is replaced there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_commodity_prices, container, false);
        marketSpinner = view.findViewById(R.id.market);
        commoditySpinner = view.findViewById(R.id.commodity);
        TownSpinner = view.findViewById(R.id.town_spinner);

        commodity_container = view.findViewById(R.id.commodity_selection_container);

        recyclerView = view.findViewById(R.id.price_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));

        mdate = view.findViewById(R.id.date);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Seed each list with an id-0 placeholder. The spinners then show a prompt before data
        // arrives, and the listeners' id > 0 checks ignore that entry.
        Item market = new Item();
        market.setItemId(0);
        market.setItemName(getString(R.string.select_market));
        markets.add(market);

        Item town = new Item();
        town.setItemId(0);
        town.setItemName(getString(R.string.select_town));
        towns.add(town);

        Item com = new Item();
        com.setItemId(0);
        com.setItemName(getString(R.string.select_commodity));
        commodities.add(com);

        townSpinnnerInitialized = false;
        market_adapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, markets);
        marketSpinner.setAdapter(market_adapter);

        town_adapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, towns);
        // TownSpinner is handed the towns list directly. The selection listener reads items
        // through town_adapter, which is built over the same towns list.
        TownSpinner.setAdapter(towns, 0, 0);

        CommodityAdapter = new CommodityPricesAdapterv2(getContext(), PriceList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(CommodityAdapter);

        commodity_adapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, commodities);
        commoditySpinner.setAdapter(commodity_adapter);

        // Starts the chain. Only towns load automatically; markets and commodities wait for the
        // user's selections.
        new LoadTowns().execute();

        TownSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Spinners also report a selection on their first layout. Position 0 is the
                // placeholder with id 0, so nothing loads until a real town is chosen.
                Item item = town_adapter.getItem(i);
                if (item.getItemId() > 0) {
                    new LoadMarkets().execute();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Item item = market_adapter.getItem(position);
                if (item.getItemId() > 0) {
                    // Starts a commodities load for this market and shows the commodity row, which
                    // stays visible after that.
                    new getCommodities().execute();
                    commodity_container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        commoditySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Item item = commodity_adapter.getItem(position);
                selected_commodity = item;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Store the picked date, then call updateLabel. It refreshes year and month before
                // the FetchPrices task is built.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();


                // Bounds are checked because getCommodities clears the commodity list before
                // reloading. If that load fails the list can stay empty, and the spinner position
                // may then match no entry.
                int position = commoditySpinner.getSelectedItemPosition();
                Item item = position >= 0 && position < commodity_adapter.getCount() ? commodity_adapter.getItem(position) : null;
                // A price request needs a real commodity. With the placeholder or no valid
                // selection, the user gets the select-commodity prompt instead.
                if (item != null && item.getItemId() > 0) {
                    new FetchPrices().execute();
                } else {
                    Toaster.show(CommodityPricesFragment.this.view.findViewById(R.id.content), getString(R.string.select_commodity), Snackbar.LENGTH_INDEFINITE);
                }
            }

        };


        mdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on the last chosen date, or on today the first time.
                new DatePickerDialog(getActivity(), date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Formats the calendar as "MM" and "yyyy" and parses both, so month is 1-based. For example,
     * Calendar.MONTH 2 formats as "03" and is stored as 3. The label shows month, a slash, then
     * the four-digit year.
     */
    private void updateLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM", Locale.US);
        this.month = Integer.parseInt(sdf1.format(myCalendar.getTime()));
        this.year = Integer.parseInt(sdf.format(myCalendar.getTime()));
        mdate.setText(sdf1.format(myCalendar.getTime()) +
                "/" + sdf.format(myCalendar.getTime()));


    }

    /**
     * Field initializers run when the task is constructed on the UI thread. The market and
     * commodity ids are therefore the ones selected at the moment the date was set.
     */
    private class FetchPrices extends AsyncTask<String, Void, String> {
        int market_id = market_adapter.getItem(marketSpinner.getSelectedItemPosition()).getItemId();
        int commodity_id = commodity_adapter.getItem(commoditySpinner.getSelectedItemPosition()).getItemId();
        String url;


        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            url = "https://api.example/index.php/app/ebslpi/market_info_v3?market=" + market_id + "&commodity=" + commodity_id + "&year=" + year + "&month=" + month;

            // Old rows are cleared before the request, so a failed fetch leaves the list empty and
            // shows the empty view.
            PriceList.clear();
            CommodityAdapter.notifyDataSetChanged();

            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));

            dialog.show();
        }


        @Override
        protected String doInBackground(String... params) {

            // Blocking call on the worker thread. It returns the body only for a 2xx response. Any
            // other status or an IOException returns null, which onPostExecute handles as a parse
            // failure.
            Request request = new Request.Builder()
                    .url(url)
                    .build();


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


            // The dialog is dismissed before the isAdded check, so it closes even if the fragment
            // is gone. The code after the check uses getString and views, which need an attached
            // fragment.
            dialog.dismiss();
            if (!isAdded()) return;


            try {

                // Expects an array of objects whose data holds a month label and a results array.
                // Each month becomes one header row followed by its price rows. A null response
                // throws here and goes to the catch.
                JSONArray main_response = new JSONArray(response);
                for (int j = 0; j < main_response.length(); j++) {
                    JSONObject data = main_response.getJSONObject(j).getJSONObject("data");


                    String sec_header = data.getString("month");
                    HeaderModel monthHeader = new HeaderModel();
                    monthHeader.setHeader(sec_header);
                    PriceList.add(monthHeader);

                    JSONArray prices = data.getJSONArray("results");

                    for (int i = 0; i < prices.length(); i++) {
                        JSONObject single_price = prices.getJSONObject(i);
                        // Every key is required. A missing one throws, and the rows added before
                        // it stay in PriceList.
                        Long created = single_price.getLong("created_at");
                        String start_date = single_price.getString("start_date");
                        String end_date = single_price.getString("end_date");
                        String comments = single_price.getString("comments");
                        Double cost = single_price.getDouble("price");
                        String grade = single_price.getString("commodity_grade");
                        Double volume = single_price.getDouble("volume_traded");
                        int unit = single_price.getInt("unit_of_measure");

                        CommodityPriceObject commodityPriceObject = new CommodityPriceObject();
                        // Display strings are built here with their localized labels, so the
                        // adapter gets ready-made text. The timestamp is formatted by
                        // MyApp.getDate and the unit code by MyApp.getPriceUint.
                        commodityPriceObject.setWeek(getString(R.string.recorded) +": "+ MyApp.getDate(created));
                        commodityPriceObject.setStartDate(getString(R.string.start) +": "+ start_date);
                        commodityPriceObject.setEndDate(getString(R.string.end) +": "+ end_date);
                        commodityPriceObject.setVolumeTraded(getString(R.string.volumes) +": "+ volume + " " + MyApp.getPriceUint(unit, getContext()));
                        commodityPriceObject.setPrice(getString(R.string.market_price)+": "+getString(R.string.currency) + ". " + cost);
                        commodityPriceObject.setFGP(getString(R.string.grade)+": "+grade);
                        commodityPriceObject.setComments("*" + comments);

                        PriceList.add(commodityPriceObject);
                    }
                }


                // The list is redrawn once every element has parsed. A throw partway through
                // redraws it in the catch.
                CommodityAdapter.notifyDataSetChanged();


            } catch (Exception e) {
                // Redraw whatever parsed before the failure, then show the no-prices message.
                CommodityAdapter.notifyDataSetChanged();
                Toaster.show(view.findViewById(R.id.content), getString(R.string.no_prices_found), Snackbar.LENGTH_INDEFINITE);

            }

        }

    }


    /**
     * Empties the three spinner adapters and redraws them, the same work as onDestroyView.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        market_adapter.clear();
        market_adapter.notifyDataSetChanged();

        commodity_adapter.clear();
        commodity_adapter.notifyDataSetChanged();

        town_adapter.clear();
        town_adapter.notifyDataSetChanged();
    }

    /**
     * Clears the spinner adapters when the view is torn down. onViewCreated adds the placeholders
     * again when a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        market_adapter.clear();
        market_adapter.notifyDataSetChanged();

        commodity_adapter.clear();
        commodity_adapter.notifyDataSetChanged();

        town_adapter.clear();
        town_adapter.notifyDataSetChanged();
    }

    /**
     * market_id is read from the market spinner when the task is constructed. url is declared
     * after it, so its initializer uses the captured id.
     */
    private class getCommodities extends AsyncTask<String, Void, String> {
        int market_id = market_adapter.getItem(marketSpinner.getSelectedItemPosition()).getItemId();

        ProgressDialog dialog;
        String url = "https://api.example/index.php/app/ebslpi/commodities?market=" + market_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            // Clears commodities and prices before the request. The placeholder comes back only
            // after the response parses as an array, so until then the commodity spinner is empty.
            commodities.clear();
            commodity_adapter.notifyDataSetChanged();
            PriceList.clear();
            CommodityAdapter.notifyDataSetChanged();

            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));

            dialog.show();


        }


        @Override
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();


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
            if (!isAdded()) return;

            try {

                // Expects an array of objects with commodity and commodity_name. The placeholder
                // is added first, so position 0 stays the prompt.
                JSONArray main_response = new JSONArray(response);


                Item com = new Item();
                com.setItemId(0);
                com.setItemName(getString(R.string.select_commodity));
                commodities.add(com);


                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);
                    int comId = Jobject.getInt("commodity");


                    String commodityName = Jobject.getString("commodity_name");


                    Item commodity = new Item();
                    commodity.setItemId(comId);
                    commodity.setItemName(commodityName);


                    commodities.add(commodity);

                }

                commodity_adapter.notifyDataSetChanged();


            } catch (Exception e) {
                // A null or malformed response ends up here. commodities may be left empty, which
                // the date handler's bounds check allows for.
                Toaster.show(view.findViewById(R.id.content), "No Commodities Recorded for that Market", Snackbar.LENGTH_INDEFINITE);
            }

        }

    }


    /**
     * Fetches every town without parameters. It is started once from onViewCreated.
     */
    private class LoadTowns extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;
        String url = "https://api.example/index.php/app/ebslpi/towns";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
            if (!isAdded()) return;
            // Markets, commodities and prices are dropped together with towns, so no lower level
            // keeps entries from before the town list reloaded.
            towns.clear();
            markets.clear();
            commodities.clear();
            PriceList.clear();
            market_adapter.notifyDataSetChanged();
            commodity_adapter.notifyDataSetChanged();
            CommodityAdapter.notifyDataSetChanged();

            try {

                JSONArray main_response = new JSONArray(response);

                // The placeholder is added once parsing starts; after a failed request the catch
                // adds it.
                Item placeholder = new Item();
                placeholder.setItemId(0);
                placeholder.setItemName(getString(R.string.select_town));
                towns.add(placeholder);


                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);

                    // Each element needs id and name. A missing key jumps to the catch, keeping
                    // the entries added so far.
                    int townId = Jobject.getInt("id");
                    String townName = Jobject.getString("name");


                    Item town = new Item();
                    town.setItemId(townId);
                    town.setItemName(townName);
                    towns.add(town);
                }
                town_adapter.notifyDataSetChanged();


            } catch (Exception e) {
                e.printStackTrace();
                // towns is non-empty here only if the array parsed and the placeholder was added
                // before a later element failed. Otherwise the placeholder is added so the spinner
                // still has a prompt.
                if (towns.isEmpty()) {
                    Item placeholder = new Item();
                    placeholder.setItemId(0);
                    placeholder.setItemName(getString(R.string.select_town));
                    towns.add(placeholder);
                }
                town_adapter.notifyDataSetChanged();
                Toaster.show(view.findViewById(R.id.content), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }


        }

    }

    /**
     * town_id comes from the town spinner's position when the listener constructs the task, and
     * url is built from it by field order.
     */
    private class LoadMarkets extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        int town_id = town_adapter.getItem(TownSpinner.getSelectedItemPosition()).getItemId();
        String url = "https://api.example/index.php/app/ebslpi/markets?town=" + town_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getContext());

            // Resets markets, commodities and prices for the new town. The market adapter is
            // notified only after the response arrives.
            markets.clear();
            commodities.clear();
            PriceList.clear();
            commodity_adapter.notifyDataSetChanged();
            CommodityAdapter.notifyDataSetChanged();
            dialog.show();
        }


        @Override
        protected String doInBackground(String... params) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();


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
            if (!isAdded()) return;

            try {

                JSONArray main_response = new JSONArray(response);

                // Unlike the town load, a failed request here is reported, and the catch below
                // restores the placeholder.
                Item mark = new Item();
                mark.setItemId(0);
                mark.setItemName(getString(R.string.select_market));
                markets.add(mark);

                for (int i = 0; i < main_response.length(); i++) {
                    JSONObject Jobject = main_response.getJSONObject(i);

                    int marketId = Jobject.getInt("id");
                    String marketName = Jobject.getString("name");
                    String marketCode = Jobject.getString("market_code");

                    Item market = new Item();
                    market.setItemId(marketId);
                    // A non-empty market code is shown instead of the name. For example, code ""
                    // with name "Central" shows "Central", and code "CM" shows "CM".
                    marketName = marketCode.equals("") ? marketName : marketCode;
                    market.setItemName(marketName);
                    markets.add(market);
                }
                market_adapter.notifyDataSetChanged();


            } catch (Exception e) {
                // markets holds entries here only if the array parsed. Otherwise the placeholder
                // is restored so the spinner keeps its prompt.
                if (markets.isEmpty()) {
                    Item mark = new Item();
                    mark.setItemId(0);
                    mark.setItemName(getString(R.string.select_market));
                    markets.add(mark);
                }
                market_adapter.notifyDataSetChanged();
                Toaster.show(view.findViewById(R.id.content), getString(R.string.error_occured), Snackbar.LENGTH_INDEFINITE);
            }
        }

    }
}
