/*
 * Binds the home fragment's count, weather and location views from an inflated root onto the
 * fragment's fields, and clears them again on unbind. No listeners are attached, so binding and
 * unbinding only assign and null fields. unbind may run once; a second call throws.
 */
package com.selretec.ebslwvt.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selretec.ebslwvt.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; non-null from construction until unbind, where null signals that the
   * bindings were already cleared.
   */
  private HomeFragment target;

  /**
   * source must contain all ten ids; Butterknife throws on a missing view or a type mismatch,
   * naming the field from the description string.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.txv_hh_count = Utils.findRequiredViewAsType(source, R.id.tv_hh_count, "field 'txv_hh_count'", TextView.class);
    target.txv_farmer_count = Utils.findRequiredViewAsType(source, R.id.tv_farmer_count, "field 'txv_farmer_count'", TextView.class);
    target.txv_group_count = Utils.findRequiredViewAsType(source, R.id.tv_group_count, "field 'txv_group_count'", TextView.class);
    // The weather icon is the only ImageView and loc_pin the only LinearLayout; all other bound
    // views are TextViews.
    target.img_weather_icon = Utils.findRequiredViewAsType(source, R.id.home_weather_icon, "field 'img_weather_icon'", ImageView.class);
    target.tv_weather_value = Utils.findRequiredViewAsType(source, R.id.home_weather_value, "field 'tv_weather_value'", TextView.class);
    target.tv_weather_condition = Utils.findRequiredViewAsType(source, R.id.home_weather_condition, "field 'tv_weather_condition'", TextView.class);
    target.tv_wind_value = Utils.findRequiredViewAsType(source, R.id.home_wind_value, "field 'tv_wind_value'", TextView.class);
    target.tv_humidity_value = Utils.findRequiredViewAsType(source, R.id.home_humidity_value, "field 'tv_humidity_value'", TextView.class);
    target.layout_loc_pin = Utils.findRequiredViewAsType(source, R.id.loc_pin, "field 'layout_loc_pin'", LinearLayout.class);
    target.tv_current_location = Utils.findRequiredViewAsType(source, R.id.location, "field 'tv_current_location'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the field be cleared first, so any repeated unbind call reaches the
    // exception.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all ten fields leaves the fragment holding no views once unbound.
    target.txv_hh_count = null;
    target.txv_farmer_count = null;
    target.txv_group_count = null;
    target.img_weather_icon = null;
    target.tv_weather_value = null;
    target.tv_weather_condition = null;
    target.tv_wind_value = null;
    target.tv_humidity_value = null;
    target.layout_loc_pin = null;
    target.tv_current_location = null;
  }
}
