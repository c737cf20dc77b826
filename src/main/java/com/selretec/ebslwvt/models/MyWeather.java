/*
 * Holds one weather reading through getters and setters: high, low and average temperature,
 * humidity, wind, a condition icon and statement, a time value and a location name. It has only
 * the implicit no-argument constructor, so every instance starts with numbers at 0 and strings
 * empty.
 */
package com.selretec.ebslwvt.models;

/**
 * Bean Class.
 * This class is responsible for storing data for weather information.
 *
 */
public class MyWeather {

    /**
     * Fields are package-private, so code in this package can change them without going through
     * the setters.
     */
    double highest_temp = 0.0;
    String weather_condition_icon = "";
    double lowest_temp = 0.0;
    /**
     * Stored independently of highest_temp and lowest_temp, so setting 30.0 and 20.0 leaves it at
     * 0.0 until setAverage_temp is called.
     */
    double average_temp  = 0.0;
    String weather_condition_statement = "";
    double humidity = 0.0;
    double wind = 0.0;
    /**
     * A long that stays 0 until set; the class does not fix its unit.
     */
    long time_date = 0;
    String location = "";


    public double getHighest_temp() {
        return highest_temp;
    }

    public void setHighest_temp(double highest_temp) {
        this.highest_temp = highest_temp;
    }

    public String getWeather_condition_icon() {
        return weather_condition_icon;
    }

    public void setWeather_condition_icon(String weather_condition_icon) {
        this.weather_condition_icon = weather_condition_icon;
    }

    public double getLowest_temp() {
        return lowest_temp;
    }

    public void setLowest_temp(double lowest_temp) {
        this.lowest_temp = lowest_temp;
    }

    public double getAverage_temp() {
        return average_temp;
    }

    public void setAverage_temp(double average_temp) {
        this.average_temp = average_temp;
    }

    public String getWeather_condition_statement() {
        return weather_condition_statement;
    }

    public void setWeather_condition_statement(String weather_condition_statement) {
        this.weather_condition_statement = weather_condition_statement;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getWind() {
        return wind;
    }

    public void setWind(double wind) {
        this.wind = wind;
    }

    public long getTime_date() {
        return time_date;
    }

    public void setTime_date(long time_date) {
        this.time_date = time_date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


}
