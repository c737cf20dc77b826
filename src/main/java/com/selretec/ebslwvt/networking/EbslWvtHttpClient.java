package com.selretec.ebslwvt.networking;

import com.selretec.ebslwvt.MyApp;

import okhttp3.OkHttpClient;

/**
 * The HTTP client for Retrofit: the app's one shared client.
 */
public class EbslWvtHttpClient {

    public static OkHttpClient provideOkHttpClient() {
        return MyApp.provideOkHttpClient();
    }
}
