/*
 * Declares the corporate logout endpoint and a wrapper that returns its result as EFResponse,
 * passing the caller's string straight through as the initiator query value.
 */
package com.ef.engage.datalayer.api

import com.ef.engage.datalayer.response.CorporateLogoutResponse
import com.ef.engage.datalayer.response.EFResponse
import com.ef.engage.datalayer.response.EFResponseDefault

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Query

interface CorporateLoginAPI {
    /**
     * Sends a DELETE with no body. logout("x") requests /login/v1/login/oauth2/logout?initiator=x
     * from the host root.
     */
    @DELETE("/login/v1/login/oauth2/logout")
    suspend fun logout(@Query("initiator") initiator: String): Response<CorporateLogoutResponse>

    interface CorporateLoginAPIWrapper {
        suspend fun logout(value: String): EFResponse<CorporateLogoutResponse>
    }

    class CorporateLoginAPIWrapperDefault(val api: CorporateLoginAPI) :
        CorporateLoginAPIWrapper {
        override suspend fun logout(value: String): EFResponse<CorporateLogoutResponse> {
            return EFResponseDefault(response = api.logout(value))
        }

    }

}
