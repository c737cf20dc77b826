/*
 * Holds a position as two doubles together with the latest current-weather values for it, exposed
 * through getters and setters and summed up by toString. The no-argument constructor keeps the
 * built-in default coordinates and the two-argument one replaces them. In both cases the weather
 * fields start at 0.0, 0 or "", so getters return null only after a setter stores null. Fields are
 * package-private, so classes in the same package can also read and write them directly, bypassing
 * the setters.
 */
package com.selretec.ebslwvt.models;

public class MyLocation {

        /**
         * These fixed default coordinates apply whenever the no-argument constructor is called.
         */
        double latitude = -6.776012;
        double longitude = 39.178326;

        //current weather data
        double current_rain = 0.0;
        /**
         * Starts as an empty string rather than null, so toString prints '' for an unset icon.
         */
        String current_rain_icon = "";
        double current_humidity = 0.0;
        double current_wind = 0.0;
        String current_wether_condition = "";
        String current_location_pin = "";
        /**
         * Starts at 0 and changes only through setLast_updated_epoch; the class does not fix its
         * unit.
         */
        long last_updated_epoch = 0;
        /**
         * temp_high and temp_low are stored as given, and nothing checks that temp_high is not
         * below temp_low.
         */
        double temp_high = 0.0;
        double temp_low = 0.0;

        public MyLocation(){

        }

        public MyLocation(double latitude, double longitude){
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getCurrent_rain() {
            return current_rain;
        }

        public void setCurrent_rain(double current_rain) {
            this.current_rain = current_rain;
        }

        public double getCurrent_humidity() {
            return current_humidity;
        }

        public void setCurrent_humidity(double current_humidity) {
            this.current_humidity = current_humidity;
        }

        public double getCurrent_wind() {
            return current_wind;
        }

        public void setCurrent_wind(double current_wind) {
            this.current_wind = current_wind;
        }

        public String getCurrent_rain_icon() {
            return current_rain_icon;
        }

        public void setCurrent_rain_icon(String current_rain_icon) {
            this.current_rain_icon = current_rain_icon;
        }

        public String getCurrent_wether_condition() {
            return current_wether_condition;
        }

        public void setCurrent_wether_condition(String current_wether_condition) {
            this.current_wether_condition = current_wether_condition;
        }

        public String getCurrent_location_pin() {
            return current_location_pin;
        }

        public void setCurrent_location_pin(String current_location_pin) {
            this.current_location_pin = current_location_pin;
        }

        public long getLast_updated_epoch() {
            return last_updated_epoch;
        }

        public void setLast_updated_epoch(long last_updated_epoch) {
            this.last_updated_epoch = last_updated_epoch;
        }

        public double getTemp_high() {
            return temp_high;
        }

        public void setTemp_high(double temp_high) {
            this.temp_high = temp_high;
        }

        public double getTemp_low() {
            return temp_low;
        }

        public void setTemp_low(double temp_low) {
            this.temp_low = temp_low;
        }

        @Override
        public String toString() {
            // Numbers print raw and the four string fields print inside single quotes, so a fresh
            // instance starts "MyLocation{latitude=-6.776012, longitude=39.178326,
            // current_rain=0.0, current_rain_icon=''" and a null string prints as 'null'.
            return "MyLocation{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", current_rain=" + current_rain +
                    ", current_rain_icon='" + current_rain_icon + '\'' +
                    ", current_humidity=" + current_humidity +
                    ", current_wind=" + current_wind +
                    ", current_wether_condition='" + current_wether_condition + '\'' +
                    ", current_location_pin='" + current_location_pin + '\'' +
                    ", last_updated_epoch=" + last_updated_epoch +
                    ", temp_high=" + temp_high +
                    ", temp_low=" + temp_low +
                    '}';
        }
}
