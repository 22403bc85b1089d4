/*
 * Supplies the interceptor factories and the token refresh flow used by RetrofitProvider. When a
 * request gets a 401, refreshAccessToken calls refreshAccountJWT synchronously, saves the returned
 * X-EF-ACCESS header into RetrofitConfig, and retries the request with those headers. Any failure
 * notifies the listener to log out and answers with a 403 instead.
 */
package com.ef.engage.datalayer.api

import com.ef.engage.common.RetrofitConfig
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response

private fun getAccessTokenHeader(response: Response<Void>): String? {
    return response.headers()["X-EF-ACCESS"]
}

private fun getAuthorizationHeader(request: Request): String? {
    return request.header("Authorization")
}

@JvmName("createLoggingInterceptor")
fun createLoggingInterceptor(): HttpLoggingInterceptor {
    val logger = HttpLoggingInterceptor()
    // Level NONE means this interceptor logs nothing.
    logger.level = HttpLoggingInterceptor.Level.NONE
    return logger
}

/**
 * Reuses the 401 response's headers, protocol and body, but reports code 403 with the message
 * Token Expired.
 */
@JvmName("tokenExpiredResponse")
private fun tokenExpiredResponse(response: okhttp3.Response, request: Request): okhttp3.Response = okhttp3.Response.Builder()
    .headers(response.headers())
    .request(request)
    .protocol(response.protocol())
    .message("Token Expired")
    .code(403)
    .body(response.body())
    .build()

@JvmName("headerInterceptor")
fun headerInterceptor(): Interceptor = HeaderInterceptor

@JvmName("tokenRefreshInterceptor")
fun tokenRefreshInterceptor(): Interceptor = TokenRefreshInterceptor

// Refreshes the account token and retries the request; logs out and answers 403 when that fails.
@JvmName("refreshAccessToken")
fun refreshAccessToken(request: Request, response: okhttp3.Response, chain: Interceptor.Chain): okhttp3.Response = try {
    val refreshResponse = RetrofitProvider.newHouseApi
        .refreshAccountJWT(RetrofitConfig.getInstance().schoolId)
        .execute()
    // A retry that still gets 401 also counts as failure, so this path turns it into a 403 rather
    // than passing a second 401 back.
    if (refreshResponse.isSuccessful) {
        saveAccessToken(refreshResponse, request)
        val retriedResponse = proceedWithHeaders(request, chain)
        if (retriedResponse.code() == 401) {
            RetrofitProvider.accessTokenChangedListener?.logout()
            tokenExpiredResponse(response, request)
        } else {
            retriedResponse
        }
    } else {
        RetrofitProvider.accessTokenChangedListener?.logout()
        tokenExpiredResponse(response, request)
    }
} catch (e: IOException) {
    RetrofitProvider.accessTokenChangedListener?.logout()
    tokenExpiredResponse(response, request)
}

@JvmName("proceedWithHeaders")
private fun proceedWithHeaders(request: Request, chain: Interceptor.Chain): okhttp3.Response {
    val newRequestBuilder = request.newBuilder()
    // header replaces any value the request already had, so the retry carries only the saved
    // tokens. A missing map entry becomes an empty string.
    val newRequest = newRequestBuilder.header(
        "X-EF-ACCESS",
        RetrofitConfig.getInstance().headers["X-EF-ACCESS"] ?: ""
    )
        .header("Authorization", RetrofitConfig.getInstance().headers["Authorization"] ?: "")
        .method(request.method(), request.body())
        .url(request.url())
        .build()
    return chain.proceed(newRequest)
}

@JvmName("saveAccessToken")
private fun saveAccessToken(response: Response<Void>, request: Request) {
    val accessTokenHeader: String? = getAccessTokenHeader(response)
    // The whole header map is replaced, so any other keys it held stop being added by
    // HeaderInterceptor. Authorization is copied from the failed request.
    RetrofitConfig.getInstance().headers = mutableMapOf<String, String?>().apply {
        put("Authorization", getAuthorizationHeader(request))
        put("X-EF-ACCESS", accessTokenHeader)
    }
}
