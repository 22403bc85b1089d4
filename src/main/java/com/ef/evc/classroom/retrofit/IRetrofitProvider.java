/*
 * Hook for supplying a Retrofit instance for a base URL and a timeout in seconds.
 */
package com.ef.evc.classroom.retrofit;

import retrofit2.Retrofit;

public interface IRetrofitProvider {
    Retrofit getRetrofit(String baseUrl, int timeoutSeconds);
}
