/*
 * Lazily builds a single shared Retrofit instance on first request, using a fixed base URL, the
 * HTTP client from ServerSetting and a Gson converter, then returns that same instance on every
 * later call.
 */
package com.zalvalio.utils_btb;

import Fast.Http.ServerSetting;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求
 *
 */

public class NetWork {

    /**
     * volatile makes another thread that passes the unlocked null check see a fully built
     * Retrofit, not a partly constructed one.
     */
    private static volatile Retrofit mRetrofit;

    private NetWork()
    {}

    /**
     * 单例模式写法 DCL
     *
     * @return
     */
    public static Retrofit getNetWorkInstance()
    {
        if(mRetrofit ==null)
        {
            synchronized (NetWork.class){
                // Checked again under the lock so two threads that both saw null build only one
                // instance.
                if (mRetrofit==null)
                {
                    mRetrofit=new Retrofit.Builder()
                            .baseUrl("http://api.b2b-shop.example/")
                            .client(ServerSetting.client())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return mRetrofit;
    }
}
