/*
 * Rewrites each outgoing request: it adds the configured headers and the optional Accept-Language
 * value, then replaces the localhost placeholder with a real base URL.
 */
package com.ef.engage.datalayer.api

import com.ef.engage.common.RetrofitConfig
import okhttp3.Interceptor

internal object HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        if (RetrofitConfig.getInstance().headers.isNotEmpty()) {
            RetrofitConfig.getInstance().headers.keys.forEach { key ->
                run {
                    // Null values are skipped. addHeader appends, so a header the request already
                    // carries gains a second value instead of being replaced.
                    if (RetrofitConfig.getInstance().headers[key] != null) {
                        requestBuilder.addHeader(key, RetrofitConfig.getInstance().headers[key] ?: "")
                    }
                }
            }
        }

        RetrofitProvider.language?.apply {
            requestBuilder.addHeader(RetrofitProvider.ACCEPT_LANGUAGE_HEADER, this)
        }
        var baseUrl = RetrofitConfig.getInstance().baseUrl
        if (request.url().toString().contains("push-notification"))
            baseUrl = RetrofitConfig.getInstance().newHouseBaseUrl

        // Requests are built against the localhost placeholder and pointed at the real host here
        val url = request.url().toString().replace(RetrofitProvider.LOCAL_HOST, baseUrl)
        requestBuilder.url(url)
        return chain.proceed(requestBuilder.build())
    }
}
