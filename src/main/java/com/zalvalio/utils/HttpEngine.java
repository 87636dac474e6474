/*
 * Holds one Retrofit instance for the whole app, built on first use with a fixed base URL, the
 * client from ServerSetting.client() and Gson conversion.
 */
package com.zalvalio.utils;

import Fast.Http.ServerSetting;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpEngine {

    private HttpEngine() {
    }



    /**
     * volatile makes the double-checked locking below sound: a thread that sees a non-null value
     * also sees the fully built Retrofit.
     */
    private static volatile Retrofit mBtcRetrofit;

    public static Retrofit getNetWorkInstance() {
        if (mBtcRetrofit == null) {
            synchronized (HttpEngine.class) {
                // Checked again inside the lock so that two threads passing the first check
                // together build only one instance.
                if (mBtcRetrofit == null) {
                    mBtcRetrofit = new Retrofit.Builder()
                            .baseUrl("https://api.shop.example/")
                            .client(ServerSetting.client())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return mBtcRetrofit;
    }


}
