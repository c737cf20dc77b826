/*
 * Shows an hourly weather forecast, one MyWeather entry per item with icon, time, humidity, wind
 * and condition text. The time label compares the entry's epoch-second timestamp with the current
 * clock on each bind, showing the "now" text for entries at or before the present and an HH:mm
 * time otherwise. Items pass taps to the optional ItemClickListener set through setClickListener.
 */
package com.selretec.ebslwvt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selretec.ebslwvt.MyApp;
import com.selretec.ebslwvt.R;
import com.selretec.ebslwvt.models.MyWeather;

import java.time.Instant;
import java.util.List;

public class WeatherForecastHorizontalAdapter extends RecyclerView.Adapter<WeatherForecastHorizontalAdapter.ViewHolder> {

    private static final String TAG = "Featured Categories";

    List<MyWeather> weatherList;
    private Context context;
    private ItemClickListener clickListener;

    // data is passed into the constructor
    public WeatherForecastHorizontalAdapter(List<MyWeather> weatherList, Context context) {
        this.weatherList = weatherList;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hourly_weather_forecast_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the Textview for each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MyWeather weather = weatherList.get(position);

        // asBitmap makes Glide decode the icon as a still bitmap, so an animated source shows only
        // one frame.
        Glide.with(context)
                .asBitmap()
                .load(weather.getWeather_condition_icon())
                .into(holder.weather_icon);
        // getTime_date is in epoch seconds, as it is compared with Instant.now().getEpochSecond();
        // a time 3600 s ahead shows as HH:mm, while one at or before now shows the now text. The
        // check runs only at bind time, so a row bound before its hour arrives keeps its clock
        // time until it is bound again.
        holder.time_tv.setText(((weather.getTime_date() - Instant.now().getEpochSecond()) <= 0) ? context.getString(R.string.now_txt) : MyApp.getDateFromEpoch("HH:mm",weather.getTime_date()));
        // Humidity gets a percent sign and wind a fixed km/h unit, with the values shown as given,
        // so 65 reads "65%".
        holder.humidity_tv.setText(weather.getHumidity()+"%");
        holder.wind_tv.setText(weather.getWind()+" km/h");
        holder.weather_condition.setText(weather.getWeather_condition_statement());

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return weatherList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView weather_icon;
        TextView time_tv;
        TextView humidity_tv;
        TextView wind_tv;
        TextView weather_condition;

        public ViewHolder(View itemView){
            super(itemView);

            weather_icon = itemView.findViewById(R.id.weather_icon);
            time_tv = itemView.findViewById(R.id.time);
            humidity_tv = itemView.findViewById(R.id.weather_humidity);
            wind_tv = itemView.findViewById(R.id.weather_wind);
            weather_condition = itemView.findViewById(R.id.weather_hourly_con);

            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener!= null){
                clickListener.onClick(view, getAdapterPosition());
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }


}
