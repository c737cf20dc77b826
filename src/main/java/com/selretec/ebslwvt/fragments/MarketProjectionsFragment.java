/*
 * Shows a town, then market, then commodity picker fed by JSON arrays from an HTTP service, and
 * lists the monthly traded volumes for the chosen market and commodity. Each level is loaded by an
 * AsyncTask: it fetches with the shared OkHttpClient in doInBackground, then parses on the main
 * thread into the field lists behind the spinner and RecyclerView adapters. Spinner listeners
 * chain the loads: a town with a positive id starts LoadMarkets, a market starts getCommodities,
 * and a commodity starts FetchPrices. Town, market and commodity lists get an id-0 prompt item at
 * index 0, which the listeners skip. Each task first empties every list below its own level, so
 * items from an earlier choice never mix with new ones.
 */
package com.selretec.ebslwvt.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.adapters.CommodityPriceAdapter;
import com.selretec.ebslwvt.adapters.CustomSpinnerAdapter;
import com.selretec.ebslwvt.models.CommodityPriceObject;
import com.selretec.ebslwvt.models.Item;
import com.selretec.ebslwvt.utils.PrefManager;
import com.selretec.ebslwvt.utils.RecyclerViewEmptySupport;
import com.selretec.ebslwvt.utils.Toaster;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketProjectionsFragment extends Fragment {
    private Spinner marketSpinner;
    private CustomSpinnerAdapter market_adapter;
    private Spinner commoditySpinner;
    private CustomSpinnerAdapter commodity_adapter;
    private Spinner TownSpinner;
    private CustomSpinnerAdapter town_adapter;
    private LinearLayout commodity_container;

    private RecyclerViewEmptySupport recyclerView;
    private CommodityPriceAdapter CommodityAdapter;
    private List<Item> countries = new ArrayList<>();
    /**
     * The tasks change these lists in place and then notify the spinner adapters built over them
     * in onViewCreated.
     */
    private List<Item> markets = new ArrayList<>();
    private List<Item> commodities = new ArrayList<>();
    private List<Item> towns = new ArrayList<>();
    /**
     * Backs CommodityAdapter, one row per entry of the projection response; FetchPrices refills
     * it.
     */
    private List<CommodityPriceObject> PriceList = new ArrayList<>();

    /**
     * One client serves all four tasks; each call runs synchronously inside doInBackground, so it
     * never blocks the main thread.
     */
    OkHttpClient client = MyApp.provideOkHttpClient();
    private String TAG = "eBSLWVT";

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view itself; the field
        // copy is used later by the tasks to find R.id.content for snackbars.
        view = inflater.inflate(R.layout.fragment_food_distribution_channels, container, false);
        marketSpinner = view.findViewById(R.id.market);
        commoditySpinner = view.findViewById(R.id.commodity);
        TownSpinner = view.findViewById(R.id.town_spinner);
        commodity_container = view.findViewById(R.id.commodity_selection_container);

        recyclerView = view.findViewById(R.id.price_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setEmptyView(view.findViewById(R.id.list_empty));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adapters must exist before LoadTowns starts, because its onPreExecute calls
        // notifyDataSetChanged on every adapter.
        market_adapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, markets);
        marketSpinner.setAdapter(market_adapter);

        town_adapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, towns);
        TownSpinner.setAdapter(town_adapter);

        CommodityAdapter = new CommodityPriceAdapter(PriceList,getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(CommodityAdapter);

        commodity_adapter = new CustomSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item, commodities);
        commoditySpinner.setAdapter(commodity_adapter);
        // The only load not started by a selection; it fills the town spinner that the rest of the
        // chain depends on.
        new LoadTowns().execute();
        TownSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // getItem(i) is only reached once towns has items; the id check skips the prompt,
                // e.g. picking "select town" (id 0) does nothing, while a town with id 7 runs
                // LoadMarkets for town=7.
                if(towns.size() > 0){
                    Item town = town_adapter.getItem(i);
                    if(town.getItemId() > 0){
                        new LoadMarkets().execute();
                    }


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        marketSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The id-0 prompt is ignored, so the commodity container only becomes visible
                // after a real market is picked.
                Item market = market_adapter.getItem(position);
                if (market.getItemId() > 0) {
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
                // Prices are fetched only for a real commodity; the id-0 prompt at position 0
                // leaves the list as it is.
                Item commodity = commodity_adapter.getItem(position);
                if (commodity.getItemId() > 0) {
                    new FetchPrices().execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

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
     * Empties the town, market and commodity spinners when the view goes away; if the view is
     * recreated, onViewCreated builds new adapters and LoadTowns reloads towns.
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
     * The field initializers run when new FetchPrices() is evaluated on the main thread, so the
     * ids are those selected at that moment, e.g. market 3 and commodity 12 give
     * market=3&commodity=12 in the URL.
     */
    private class FetchPrices extends AsyncTask<String, Void, String> {
        String url;
        ProgressDialog dialog;
        int market_id = market_adapter.getItem(marketSpinner.getSelectedItemPosition()).getItemId();
        int commodity_id = commodity_adapter.getItem(commoditySpinner.getSelectedItemPosition()).getItemId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "https://market-data.example/index.php/app/ebslpi/market_projection?market=" + market_id + "&commodity=" + commodity_id;
            // Old rows are removed before the request so the previous commodity's volumes are not
            // shown while loading.
            PriceList.clear();
            CommodityAdapter.notifyDataSetChanged();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... voids) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            String response_ = null;
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    response_ = response.body().string();
                    return response_;
                }
                response.close();


            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return response_;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before the isAdded check so it is closed even when the
            // fragment has been detached.
            dialog.dismiss();
            // getString and the stored view need an attached fragment, so a late result is dropped
            // without touching the UI.
            if (!isAdded()) return;
            try {
                JSONArray main_response = new JSONArray(response);
                for (int p = 0; p < main_response.length(); p++) {
                    JSONObject Jobject = main_response.getJSONObject(p);
                    // The month arrives as a string and is parsed to an int for
                    // MyApp.getMonthName; a non-numeric month throws and lands in the catch block.
                    String month = Jobject.getString("month");
                    Double volume = Jobject.getDouble("volume_traded");
                    CommodityPriceObject commodity = new CommodityPriceObject();
                    commodity.setWeek(MyApp.getMonthName(Integer.parseInt(month)));
                    // The Double is joined as text, e.g. 1250 becomes "1250.0 Kgs"; setWeek above
                    // receives the month name.
                    commodity.setPrice(volume+" Kgs");
                    PriceList.add(commodity);

                }
                CommodityAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                CommodityAdapter.notifyDataSetChanged();

                // LENGTH_INDEFINITE keeps the message up until it is dismissed or replaced.
                Toaster.show(view.findViewById(R.id.content), getString(R.string.no_recorded_volumes_for_commodity), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    /**
     * Loads the commodities of the market selected when the task is created; its field initializer
     * reads the market spinner at construction.
     */
    private class getCommodities extends AsyncTask<String, Void, String> {
        String url;
        ProgressDialog dialog;
        int market_id = market_adapter.getItem(marketSpinner.getSelectedItemPosition()).getItemId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PrefManager.getLangCode();
            url = "https://market-data.example/index.php/app/ebslpi/projected_commodities?market=" + market_id;
            // Clearing commodities and prices drops the former market's commodity choices and
            // volumes before the new ones arrive.
            commodities.clear();
            commodity_adapter.notifyDataSetChanged();
            PriceList.clear();
            CommodityAdapter.notifyDataSetChanged();
            dialog = new ProgressDialog(getContext());
            dialog.setMessage(getString(R.string.loading));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... voids) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            String response_ = null;
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    response_ = response.body().string();
                    return response_;
                }
                response.close();


            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return response_;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            if (!isAdded()) return;
            try {
                JSONArray main_response = new JSONArray(response);
                // The prompt is added only after the reply parses as an array, so on a parse
                // failure the commodity list stays empty and only the snackbar appears.
                Item com = new Item();
                com.setItemId(0);
                com.setItemName(getString(R.string.select_commodity));
                commodities.add(com);
                for (int p = 0; p < main_response.length(); p++) {
                    JSONObject Jobject = main_response.getJSONObject(p);
                    // Reads the keys "commodity" and "commodity_name"; these differ from the "id"
                    // and "name" keys used for towns and markets.
                    int comId = Jobject.getInt("commodity");
                    String commodityName = Jobject.getString("commodity_name");
                    Item commodity = new Item();
                    commodity.setItemId(comId);
                    commodity.setItemName(commodityName);
                    commodities.add(commodity);

                }
                commodity_adapter.notifyDataSetChanged();
            } catch (Exception e) {

                Toaster.show(view.findViewById(R.id.content), getString(R.string.no_recoded_commodities_for_the_market), Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    /**
     * Loads the markets of the town selected when the task is created, the town id being read from
     * the spinner in the field initializer.
     */
    private class LoadMarkets extends AsyncTask<String, Void, String> {
        String url;
        ProgressDialog dialog;
        int town_id = town_adapter.getItem(TownSpinner.getSelectedItemPosition()).getItemId();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "https://market-data.example/index.php/app/ebslpi/markets?town="+town_id;
            dialog = new ProgressDialog(getContext());
            // Markets, commodities and prices are all emptied because a new town invalidates every
            // choice below it.
            markets.clear();
            commodities.clear();
            PriceList.clear();
            commodity_adapter.notifyDataSetChanged();
            CommodityAdapter.notifyDataSetChanged();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... voids) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            String response_ = null;
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    response_ = response.body().string();
                    return response_;
                }
                response.close();


            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return response_;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            if (!isAdded()) return;
            try {
                // The prompt goes in only after the array parses; a failure before that point is
                // covered by the isEmpty check in the catch block.
                JSONArray main_response = new JSONArray(response);
                Item mark = new Item();
                mark.setItemId(0);
                mark.setItemName(getString(R.string.select_market));
                markets.add(mark);
                for (int p = 0; p < main_response.length(); p++) {
                    JSONObject Jobject = main_response.getJSONObject(p);
                    int marketId = Jobject.getInt("id");
                    String marketName = Jobject.getString("name");
                    Item market = new Item();
                    market.setItemId(marketId);
                    market.setItemName(marketName);
                    markets.add(market);

                }
                market_adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // If parsing failed before the prompt was added, the list is empty and the prompt
                // is added so the spinner still shows it; a failure midway, e.g. at the third
                // object, keeps the prompt plus the two markets already added.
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

    /**
     * Fetches every town with no query parameter; as the first level it empties all four lists
     * before loading.
     */
    private class LoadTowns extends AsyncTask<String, Void, String> {
        String url;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            url = "https://market-data.example/index.php/app/ebslpi/towns";
            dialog = new ProgressDialog(getContext());
            // Every list is cleared because reloading towns invalidates any market, commodity or
            // price shown earlier.
            towns.clear();
            markets.clear();
            commodities.clear();
            PriceList.clear();
            market_adapter.notifyDataSetChanged();
            commodity_adapter.notifyDataSetChanged();
            CommodityAdapter.notifyDataSetChanged();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... voids) {

            Request request = new Request.Builder()
                    .url(url)
                    .build();
            String response_ = null;
            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    response_ = response.body().string();
                    return response_;
                }
                response.close();


            } catch (IOException e) {
                Log.e(TAG, "error in getting response post request from server");
            }
            return response_;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            if (!isAdded()) return;
            try {
                JSONArray main_response = new JSONArray(response);
                Item placeholder = new Item();
                placeholder.setItemId(0);
                placeholder.setItemName(getString(R.string.select_town));
                towns.add(placeholder);
                for (int p = 0; p < main_response.length(); p++) {
                    JSONObject Jobject = main_response.getJSONObject(p);
                    int townId = Jobject.getInt("id");
                    String townName = Jobject.getString("name");
                    Item town = new Item();
                    town.setItemId(townId);
                    town.setItemName(townName);
                    towns.add(town);

                }
                town_adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Same recovery as in LoadMarkets: the prompt is restored only when parsing failed
                // before it was added, so the spinner never ends up with no items.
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
}
