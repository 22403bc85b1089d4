/*
 * Builds Retrofit clients with Gson conversion and RxJava Observable call adapters, unless a
 * provider registered in ClassroomContext supplies them; the shorter overloads fill in a 30-second
 * timeout or no interceptor.
 */
package com.ef.evc.classroom.retrofit;

import com.ef.evc.classroom.ClassroomContext;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    public static final int DEFAULT_TIMEOUT_SECONDS = 30;
    public static Retrofit build(String baseUrl) {
        return build(baseUrl, DEFAULT_TIMEOUT_SECONDS);
    }


    public static Retrofit build(String baseUrl, int timeoutSeconds) {
        return build(baseUrl, timeoutSeconds, null);
    }


    public static Retrofit build(String baseUrl, Interceptor interceptor) {
        return build(baseUrl, DEFAULT_TIMEOUT_SECONDS, interceptor);
    }

    public static Retrofit build(String baseUrl, int timeoutSeconds, Interceptor interceptor) {

        // A registered provider takes precedence and receives only the URL and timeout, so any
        // interceptor passed here is not applied.
        if(ClassroomContext.getRetrofitProvider() != null) {
            return ClassroomContext.getRetrofitProvider().getRetrofit(baseUrl, timeoutSeconds);
        }

        // The timeout covers read and connect, and the write timeout stays at OkHttp's default;
        // each call builds a new client.
        final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS); // connect timeout
        if (interceptor != null) {
            okBuilder.addInterceptor(interceptor);
        }
        final OkHttpClient okClient = okBuilder.build();

        // Retrofit rejects a base URL whose path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
