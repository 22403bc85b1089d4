/*
 * Builds Retrofit instances for a given base URL. Each one is backed by a new OkHttp client with
 * matching read and connect timeouts, Gson conversion and RxJava 2 call adaptation.
 */
package com.ef.evc.sdk.api.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static final int DEFAULT_TIMEOUT_SECONDS = 30;
    public static final int RETRY_TIMES = 3;

    /**
     * The private constructor leaves the static factory methods as the only entry points.
     */
    private RetrofitManager() {}

    public static Retrofit build(String baseUrl) {
        return build(baseUrl, DEFAULT_TIMEOUT_SECONDS);
    }

    /**
     * Each call builds its own OkHttpClient, so Retrofit instances share no client. timeoutSeconds
     * sets both read and connect timeouts, for example 30 from the one-argument form. Retrofit
     * rejects a malformed base URL, or one with a path that lacks a trailing slash.
     */
    public static Retrofit build(String baseUrl, int timeoutSeconds) {
        OkHttpClient clientNew = new OkHttpClient.Builder()
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(clientNew)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
