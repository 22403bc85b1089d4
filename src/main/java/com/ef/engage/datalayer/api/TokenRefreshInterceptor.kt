/*
 * Sends each request on and, when the answer is 401 while RetrofitProvider.newHouse is true, hands
 * it to refreshAccessToken. Otherwise it returns the response unchanged.
 */
package com.ef.engage.datalayer.api

import okhttp3.Interceptor

internal object TokenRefreshInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()
        val response = chain.proceed(chain.request())
        return if (response.code() == 401 && RetrofitProvider.newHouse)
            refreshAccessToken(request, response, chain)
        else
            response
    }
}
