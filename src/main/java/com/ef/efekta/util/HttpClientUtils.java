/*
 * Lazily builds one shared OkHttpClient with timeouts in milliseconds. Only the timeouts of the
 * first call take effect; later calls get the same client and their arguments are ignored.
 */
package com.ef.efekta.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientUtils {

    private volatile static OkHttpClient client;

    public synchronized static OkHttpClient createClient(long connectTimeout, long readTimeout) {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
               .readTimeout(readTimeout, TimeUnit.MILLISECONDS).build();
        }
        return client;
    }
}
