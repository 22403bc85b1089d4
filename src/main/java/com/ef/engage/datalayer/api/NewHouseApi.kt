/*
 * Retrofit endpoints on the account service: one refreshes the account token for a school, and the
 * other looks up a login type by email.
 */
package com.ef.engage.datalayer.api

import com.ef.engage.datalayer.response.CorporateUserTypeResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface NewHouseApi {
    @GET("/api/account/v1/accounts")
    fun refreshAccountJWT(@Query("schoolId") schoolId: String): Call<Void>

    @GET("/login/v1/login/type")
    fun getType(@Query("email") email: String): Call<CorporateUserTypeResponse>
}
