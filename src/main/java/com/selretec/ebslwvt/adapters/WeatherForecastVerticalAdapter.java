/*
 * Binds a list of MyWeather forecasts to RecyclerView rows, one daily_weather_forecast_item per
 * entry. onCreateViewHolder inflates a row, and its ViewHolder looks up the child views once.
 * onBindViewHolder then fills those views from the entry at that position: Glide loads the
 * condition icon as a bitmap, and the time, humidity, wind and temperatures are formatted as text.
 * Row taps go to the listener given to setClickListener.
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

public class WeatherForecastVerticalAdapter extends RecyclerView.Adapter<WeatherForecastVerticalAdapter.ViewHolder>  {
    private static final String TAG = "Featured Categories";
    /**
     * Null until setClickListener is called, and taps before then are ignored.
     */
    private ItemClickListener clickListener;

    List<MyWeather> weatherList;
    private Context context;

    /**
     * Looks up each row's child views once, so binding a recycled row does not search its view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView weather_icon;
        TextView time_tv,humidity_tv,wind_tv,weather_condition,weather_av_temp,weather_high_temp,weather_low_temp;

        public ViewHolder(View itemView) {
            super(itemView);
            weather_icon = itemView.findViewById(R.id.weather_icon);
            time_tv = itemView.findViewById(R.id.time);
            humidity_tv = itemView.findViewById(R.id.weather_humidity);
            wind_tv = itemView.findViewById(R.id.weather_wind);
            weather_condition = itemView.findViewById(R.id.weather_hourly_con);
            weather_av_temp = itemView.findViewById(R.id.weather_avg_temp);
            weather_high_temp = itemView.findViewById(R.id.temp_high);
            weather_low_temp = itemView.findViewById(R.id.temp_low);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place in the list, which can differ from
            // the position it was first bound at.
            if (clickListener != null) clickListener.onClick(view, getAdapterPosition());
        }
    }
    public WeatherForecastVerticalAdapter(List<MyWeather> weatherList,Context context) {
        this.weatherList = weatherList;
        this.context = context;
    }

    @Override
    public WeatherForecastVerticalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.daily_weather_forecast_item, parent, false);
        return new WeatherForecastVerticalAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WeatherForecastVerticalAdapter.ViewHolder holder, int position) {
        // weatherList is read directly, so if the list passed to the constructor shrinks without
        // the adapter being told, get(position) can go out of range.
        MyWeather weather = weatherList.get(position);
        Glide.with(context)
                .asBitmap()
                .load(weather.getWeather_condition_icon())
                .into(holder.weather_icon);

        // time_date is compared with the current epoch seconds. An entry stamped 100 seconds ago
        // gives -100 and shows "Today". An entry a day ahead shows the weekday name from
        // MyApp.getDateFromEpoch with " - " appended.
        holder.time_tv.setText( weather.getTime_date()-Instant.now().getEpochSecond() <= 0?"Today": MyApp.getDateFromEpoch("EEEE", weather.getTime_date())+" - ");
        holder.humidity_tv.setText(weather.getHumidity()+"%");
        holder.wind_tv.setText(weather.getWind()+" km/h");
        holder.weather_condition.setText(weather.getWeather_condition_statement());
        holder.weather_av_temp.setText(weather.getAverage_temp()+"°");
        holder.weather_high_temp.setText(weather.getHighest_temp()+"°");
        holder.weather_low_temp.setText(weather.getLowest_temp()+"°");

    }

    @Override
    public int getItemCount() {
        return weatherList.size();
    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
