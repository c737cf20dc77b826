/*
 * Gives the app one shared Retrofit instance, built on first use from the fixed base URL, the
 * OkHttp client supplied by EbslWvtHttpClient and a Gson converter.
 */
package com.selretec.ebslwvt.networking;

import androidx.core.content.ContextCompat;

import com.selretec.ebslwvt.MyApp;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {
    private static Retrofit retrofit = null;
     private static final String BASE_URL = "https://api.example/";
    public static Retrofit getClient(){
        // Asked for on every call, but this client is only used when the instance is first built;
        // later calls drop it.
        OkHttpClient okHttpClient = EbslWvtHttpClient.provideOkHttpClient();
        // After the first build the base URL, client and executor are fixed for all later callers.
        if (retrofit == null){
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(okHttpClient)
                    // callbacks on the main thread, as Retrofit does by default on a device
                    .callbackExecutor(ContextCompat.getMainExecutor(MyApp.getContext()))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
