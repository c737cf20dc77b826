/*
 * Declares HTTP endpoints as a Retrofit interface; each method returns a Call that runs only when
 * executed or enqueued, and a given Call can run only once. GET methods send their arguments as
 * URL query parameters, while POST methods send a string map as a form-encoded body. All paths are
 * relative, so they resolve against the base URL of whichever Retrofit instance builds this
 * interface.
 */
package com.selretec.ebslwvt.networking;

import com.selretec.ebslwvt.models.Item;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIService {
    /**
     * Query values are passed through as strings; Retrofit leaves out a query parameter whose
     * value is null.
     */
    @GET("v1/current.json")
    Call<JsonObject> getCurrentWeatherConditions(@Query("key") String key, @Query("q") String q, @Query("aqi") String aqi);

    @GET("v1/forecast.json")
    Call<JsonObject> getWeatherForecast(@Query("key") String key, @Query("q") String q, @Query("aqi") String aqi, @Query("days") String days);

    /**
     * The int parameter is a primitive, so callers cannot omit it; it is always sent, even when 0.
     */
    @GET("index.php/app/ebslpi//s4ts")
    Call<List<Item>> getFacilitatorS4ts(@Query("villageid") int villageid);

    @GET("index.php/app/ebslpi//s4ts_by_group_leader")
    Call<List<Item>> getFarmerGroupLeaderS4ts(@Query("userid") int userid);

    @GET("index.php/app/ebslpi//farmer_production_projection")
    Call<JsonObject> getFarmerProductionProjection(@Query("farmer")int farmer);

    @GET("index.php/app/ebslpi//farmer_employment_record")
    Call<JsonObject> getFarmerEmploymentRecord(@Query("farmer")int farmer);


    /**
     * Each FieldMap entry becomes one form field; Retrofit rejects a map holding a null key or
     * value, so callers must fill every entry.
     */
    @FormUrlEncoded
    @POST("index.php/app/ebslpi/farmer_production_projection")
    Call<JsonObject> newFarmerProductionProjection(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("index.php/app/ebslpi/gma_record")
    Call<JsonObject> newGmaRecord(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("index.php/app/ebslpi/farmer_employment_record")
    Call<JsonObject> newFarmerEmploymentRecord(@FieldMap Map<String, String> fields);


    @FormUrlEncoded
    @POST("index.php/app/ebslpi/farmer_mobile_payment_details")
    Call<JsonObject> recordMobileMoneyDetails(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("index.php/app/ebslpi/farmer_bank_payment_details")
    Call<JsonObject> recordBankDetails(@FieldMap Map<String, String> fields);



}
