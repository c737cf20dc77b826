/*
 * Builds the dashboard in two stages. onCreateView inflates the layout, binds views and attaches
 * the hourly and daily adapters to lists that start empty. onViewCreated then fills the counts and
 * featured lists from the local database and starts two Retrofit calls, one for the current
 * weather and one for the forecast. Their callbacks pass each body to showCurrent or showForecast
 * on the UI thread; these fill views, or refill the shared lists and notify the adapters. The
 * unbinder doubles as a flag: it is null once the view is gone, so late replies are dropped.
 */
package com.selretec.ebslwvt.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.activities.AgriTradingCategoryActivity;
import com.selretec.ebslwvt.activities.SingleCropDataActivity;
import com.selretec.ebslwvt.adapters.CategoryHorizontalRecyclerViewAdapter;
import com.selretec.ebslwvt.adapters.PopularModulesHorizontalRecyclerViewAdapter;
import com.selretec.ebslwvt.adapters.WeatherForecastHorizontalAdapter;
import com.selretec.ebslwvt.adapters.WeatherForecastVerticalAdapter;
import com.selretec.ebslwvt.db.DatabaseHelper;
import com.selretec.ebslwvt.models.Agronomy;
import com.selretec.ebslwvt.models.MyLocation;
import com.selretec.ebslwvt.models.MyWeather;
import com.selretec.ebslwvt.models.category;
import com.selretec.ebslwvt.networking.APIService;
import com.selretec.ebslwvt.networking.RetrofitClientInstance;
import com.selretec.ebslwvt.utils.PrefManager;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The CVTF dashboard's first page: the household, farmer and group counts of the local database,
 * the current weather where the user is, the coming hours and the coming days.
 */
public class HomeFragment extends Fragment {

    private static final String TAG = "eBSLWVT";
    /**
     * Sent as text in the forecast request; the daily list then gets one row per forecastday the
     * reply holds.
     */
    private static final String FORECAST_DAYS = "3";

    @BindView(R.id.tv_hh_count)
    TextView txv_hh_count;
    @BindView(R.id.tv_farmer_count)
    TextView txv_farmer_count;
    @BindView(R.id.tv_group_count)
    TextView txv_group_count;
    @BindView(R.id.home_weather_icon)
    ImageView img_weather_icon;
    @BindView(R.id.home_weather_value)
    TextView tv_weather_value;
    @BindView(R.id.home_weather_condition)
    TextView tv_weather_condition;
    @BindView(R.id.home_wind_value)
    TextView tv_wind_value;
    @BindView(R.id.home_humidity_value)
    TextView tv_humidity_value;
    @BindView(R.id.loc_pin)
    LinearLayout layout_loc_pin;
    @BindView(R.id.location)
    TextView tv_current_location;

    private Unbinder unbinder;
    /**
     * Given to the adapters when they are built; showForecast clears and refills these same lists
     * in place and then notifies those adapters.
     */
    private final List<MyWeather> hourlyList = new ArrayList<>();
    private final List<MyWeather> dailyList = new ArrayList<>();
    private WeatherForecastHorizontalAdapter hourlyAdapter;
    private WeatherForecastVerticalAdapter dailyAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Bound fields are usable only from here until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);

        RecyclerView hourly = view.findViewById(R.id.rv_hourly_forecast);
        // Hours scroll sideways, while days use a plain vertical layout below.
        hourly.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        hourlyAdapter = new WeatherForecastHorizontalAdapter(hourlyList, getContext());
        hourly.setAdapter(hourlyAdapter);

        RecyclerView daily = view.findViewById(R.id.rv_daily_forecast);
        daily.setLayoutManager(new LinearLayoutManager(getContext()));
        dailyAdapter = new WeatherForecastVerticalAdapter(dailyList, getContext());
        daily.setAdapter(dailyAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One helper serves the counts and showFeatured, and is closed only after both are done;
        // all of it runs before the network calls start.
        DatabaseHelper db = new DatabaseHelper(getContext());
        txv_hh_count.setText(String.valueOf(db.getAllHouseHols().size()));
        // The farmer query is the only one given the user id; households and groups are counted
        // whole.
        txv_farmer_count.setText(String.valueOf(db.getALLOfflineFarmers(PrefManager.getUser().getUserId()).size()));
        txv_group_count.setText(String.valueOf(db.getAllCpgs().size()));
        showFeatured(view, db);
        // showFeatured must run before this close, since it queries through the same helper.
        db.closeDB();

        // Without permission or a fix, the weather is for the last known location.
        Location location = MyApp.getLocationWithCheckNetworkAndGPS(getContext());
        // Either branch yields a MyLocation, so the query string below is built the same way in
        // both cases.
        MyLocation where = location == null ? PrefManager.getLastKnownLocation()
                : new MyLocation(location.getLatitude(), location.getLongitude());
        // The place goes out as "latitude,longitude", for example "0.35,32.58".
        String q = where.getLatitude() + "," + where.getLongitude();
        String key = getString(R.string.weather_api_key);

        APIService service = RetrofitClientInstance.getClient().create(APIService.class);
        // The two calls are independent and may finish in either order; each body is read as a
        // loose JSON object, not a typed model.
        service.getCurrentWeatherConditions(key, q, "no").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // getActivity is null once the fragment is detached, so a reply after that is
                // dropped; an error status gives a null body, which showCurrent checks.
                if (getActivity() != null) getActivity().runOnUiThread(() -> showCurrent(response.body()));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failure is only logged, and the views keep whatever they showed before.
                Log.e(TAG, "no current weather: " + t);
            }
        });

        service.getWeatherForecast(key, q, "no", FORECAST_DAYS).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() != null) getActivity().runOnUiThread(() -> showForecast(response.body()));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "no weather forecast: " + t);
            }
        });
    }

    /**
     * The module categories stored for the user's language, each with the number of its modules,
     * and the most viewed modules; a tapped category opens its page, a tapped module its crop page.
     */
    private void showFeatured(View view, DatabaseHelper db) {
        final List<category> categories = db.getModuleCategories(MyApp.getlanguageId());
        for (category c : categories) {
            // One more query per category to count its modules, so 5 categories cost 5 extra
            // queries.
            c.setCategoryItemCount(db.getCategoryModules(MyApp.getlanguageId(), c.getCategoryId()).size());
        }
        CategoryHorizontalRecyclerViewAdapter categoryAdapter = new CategoryHorizontalRecyclerViewAdapter(categories, getContext());
        // The chosen category goes to the next screen through PrefManager, not through Intent
        // extras.
        categoryAdapter.setClickListener((v, position) -> {
            category cat = categories.get(position);
            PrefManager.setCurrentCategoryId(cat.getCategoryId());
            PrefManager.setCurrentCategoryUnit(cat.getCategoryUnit());
            PrefManager.setCurrentCategoryName(cat.getCategoryName());
            startActivity(new Intent(getContext(), AgriTradingCategoryActivity.class));
        });
        RecyclerView featured = view.findViewById(R.id.rv_featured_categories);
        featured.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        featured.setAdapter(categoryAdapter);

        final List<Agronomy> modules = db.getFeaturedDashModule(MyApp.getlanguageId());
        PopularModulesHorizontalRecyclerViewAdapter moduleAdapter = new PopularModulesHorizontalRecyclerViewAdapter(modules, getContext());
        moduleAdapter.setClickListener((v, position) -> {
            Agronomy crop = modules.get(position);
            // Sends the same three extras that SingleCropDataActivity reads: cropid, cropname and
            // audio.
            Intent i = new Intent(getContext(), SingleCropDataActivity.class);
            i.putExtra("cropid", crop.getCropId());
            i.putExtra("cropname", crop.getProduceName());
            i.putExtra("audio", crop.getAudioUrl());
            startActivity(i);
        });
        RecyclerView popular = view.findViewById(R.id.rv_popular_modules);
        popular.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        popular.setAdapter(moduleAdapter);
    }

    /** The weather now; an answer without "current" (a refused query) leaves the page as it is. */
    private void showCurrent(JsonObject body) {
        // A null unbinder means onDestroyView has run and the bound views are gone; a null body,
        // or one without "current", is ignored.
        if (unbinder == null || body == null || !body.has("current")) return;
        JsonObject current = body.getAsJsonObject("current");
        JsonObject place = body.getAsJsonObject("location");
        JsonObject condition = current.getAsJsonObject("condition");
        // Numbers print through Java's double formatting, so 24 shows as "24.0°" and a humidity of
        // 60 as "60.0%".
        tv_weather_value.setText(current.get("temp_c").getAsDouble() + "°");
        tv_weather_condition.setText(condition.get("text").getAsString());
        tv_wind_value.setText(current.get("wind_kph").getAsDouble() + " km/h");
        tv_humidity_value.setText(current.get("humidity").getAsDouble() + "%");
        tv_current_location.setText(place.get("name").getAsString() + ", " + place.get("region").getAsString());
        // Glide.with(this) ties the image load to the fragment's lifecycle.
        Glide.with(this).load(condition.get("icon").getAsString()).into(img_weather_icon);
    }

    /** One row a day, and the hours from the current one on. */
    private void showForecast(JsonObject body) {
        // Same guard as showCurrent: no view, no body or no "forecast" means nothing changes.
        if (unbinder == null || body == null || !body.has("forecast")) return;
        JsonArray days = body.getAsJsonObject("forecast").getAsJsonArray("forecastday");
        // Epoch seconds, compared below with each hour's time_epoch.
        long now = Instant.now().getEpochSecond();
        // Cleared before refilling, so a second reply replaces rows instead of adding to them.
        hourlyList.clear();
        dailyList.clear();
        // One daily row per forecastday; its hours go into the hourly list in the same pass, so
        // hours stay in day order.
        for (JsonElement d : days) {
            JsonObject forecastDay = d.getAsJsonObject();
            JsonObject day = forecastDay.getAsJsonObject("day");
            MyWeather weather = conditionOf(day.getAsJsonObject("condition"));
            weather.setTime_date(forecastDay.get("date_epoch").getAsLong());
            weather.setHighest_temp(day.get("maxtemp_c").getAsDouble());
            weather.setLowest_temp(day.get("mintemp_c").getAsDouble());
            weather.setAverage_temp(day.get("avgtemp_c").getAsDouble());
            weather.setHumidity(day.get("avghumidity").getAsDouble());
            weather.setWind(day.get("maxwind_kph").getAsDouble());
            dailyList.add(weather);
            for (JsonElement h : forecastDay.getAsJsonArray("hour")) {
                JsonObject hour = h.getAsJsonObject();
                // Skips hours that began more than an hour ago, so the hour in progress stays: at
                // 14:20, 13:00 is 4800 s back and dropped, while 14:00, 1200 s back, is kept.
                if (hour.get("time_epoch").getAsLong() <= now - 3600) continue;
                MyWeather hourly = conditionOf(hour.getAsJsonObject("condition"));
                hourly.setTime_date(hour.get("time_epoch").getAsLong());
                // An hour has only one temperature, stored as the average; its high and low stay
                // unset.
                hourly.setAverage_temp(hour.get("temp_c").getAsDouble());
                hourly.setHumidity(hour.get("humidity").getAsDouble());
                hourly.setWind(hour.get("wind_kph").getAsDouble());
                hourlyList.add(hourly);
            }
        }
        // A full refresh, since both lists were replaced as a whole.
        hourlyAdapter.notifyDataSetChanged();
        dailyAdapter.notifyDataSetChanged();
    }

    /**
     * Used by daily and hourly rows alike; both condition objects carry text and icon.
     */
    private static MyWeather conditionOf(JsonObject condition) {
        MyWeather weather = new MyWeather();
        weather.setWeather_condition_statement(condition.get("text").getAsString());
        weather.setWeather_condition_icon(condition.get("icon").getAsString());
        return weather;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the unbinder tells the weather callbacks that may still arrive that the views
        // are gone.
        unbinder.unbind();
        unbinder = null;
    }
}
