/*
 * Holds the app-wide OkHttp and Retrofit setup and hands out API interfaces. Requests pass through
 * the header, token-refresh, logging and evalzip interceptors in that order, so token refresh sees
 * requests that already carry the configured headers. The mutable language,
 * accessTokenChangedListener and newHouse fields are read by those interceptors on every request.
 * The API getters build their interfaces on schoolRetrofit.
 */
package com.ef.engage.datalayer.api

import android.content.Context
import com.ef.engage.common.RetrofitConfig
import com.ef.engage.common.networking.AccessTokenChangedListener
import com.ef.engage.datalayer.api.speechscoring.SpeechScoringApi
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {
    const val LOCAL_HOST = "http://localhost"
    const val ACCEPT_LANGUAGE_HEADER = "Accept-Language"

    var language: String? = null
    var accessTokenChangedListener: AccessTokenChangedListener? = null
    /**
     * Only the first non-null assignment is kept, and it triggers a client rebuild. Later
     * assignments and null are ignored.
     */
    var applicationContext: Context? = null
        set(value) {
            if (field == null && value != null) {
                field = value
                updateClient(createClient())
            }
        }

    /**
     * When true, a 401 makes TokenRefreshInterceptor try to refresh the token and retry the
     * request.
     */
    var newHouse: Boolean = false

    /**
     * Gives requests to handlers/evalzip.ashx a 5000 ms connect timeout for that call only. Other
     * requests keep the client's timeout.
     */
    private val evalZipInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            return if (original.url().toString().contains("handlers/evalzip.ashx")) {
                chain
                    .withConnectTimeout(5000, TimeUnit.MILLISECONDS)
                    .proceed(original)
            } else {
                chain.proceed(original)
            }
        }
    }

    private var client: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(headerInterceptor())
        .addInterceptor(tokenRefreshInterceptor())
        .addInterceptor(createLoggingInterceptor())
        .addInterceptor(evalZipInterceptor).build()

    private val commonRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(LOCAL_HOST)
        .addConverterFactory(GsonConverterFactory.create(createGson()))
        .client(client)
        .build()

    private fun createGson(): Gson = GsonBuilder().create()

    private fun createRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(LOCAL_HOST)
        .addConverterFactory(GsonConverterFactory.create(createGson()))
        .client(client)
        .build()

    private fun createClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(headerInterceptor())
            .addInterceptor(tokenRefreshInterceptor())
            .addInterceptor(createLoggingInterceptor()).build()
    }

    private fun updateClient(newClient: OkHttpClient) {
        client = newClient
        createRetrofit(newClient)
    }

    /**
     * Its base URL is read from RetrofitConfig once, when this object is first used, so
     * schoolBaseUrl must be set before then. Retrofit.Builder rejects an invalid URL.
     */
    private val schoolRetrofit: Retrofit = Retrofit.Builder()
        .baseUrl(RetrofitConfig.getInstance().schoolBaseUrl)
        .addConverterFactory(GsonConverterFactory.create(createGson()))
        .client(client)
        .build()

    /**
     * Each getter calls create, so every access returns a new proxy instance.
     */
    val corporateLoginAPI: CorporateLoginAPI
        get() = schoolRetrofit.create(CorporateLoginAPI::class.java)
    val enrollmentApi: CorporateEnrollmentApi
        get() = schoolRetrofit.create(CorporateEnrollmentApi::class.java)
    val newHouseApi: NewHouseApi
        get() = schoolRetrofit.create(NewHouseApi::class.java)

    val pushNoticationApi: PushNotificationApi
        get() = schoolRetrofit.create(PushNotificationApi::class.java)

    val speechScoringApi: SpeechScoringApi
        get() = schoolRetrofit.create(SpeechScoringApi::class.java)
}
