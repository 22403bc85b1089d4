/*
 * Builds Retrofit instances that each get a new OkHttpClient with equal read and connect timeouts
 * (30 seconds unless given), a ReAuthenticateInterceptor, Gson conversion and an RxJava call
 * adapter, so service interfaces may return Call or Observable.
 */
package com.ef.evc2015.retrofit;

import com.ef.evc2015.newhouse.web.reauth.ReAuthenticateInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    public static String lastRequestForAuth = null;
    private final static int DEFAULT_TIMEOUT_SECONDS = 30;

    public static Retrofit build(String baseUrl) {
        return build(baseUrl, DEFAULT_TIMEOUT_SECONDS);
    }

    public static Retrofit build(String baseUrl, int timeoutSeconds) {
        ReAuthenticateInterceptor interceptor =
                new ReAuthenticateInterceptor();
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        // Called after build() because the client passed in exists only then and already holds
        // this interceptor; it runs before Retrofit is created, so before any request goes out.
        interceptor.initReAuthenticator(client);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
