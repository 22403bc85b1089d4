/*
 * Looks up the corporate user type for an email through NewHouseApi.getType and hands it to a
 * callback asynchronously. Every outcome other than a successful response with a body falls back
 * to CorporateUserType.memberId.
 */
package com.ef.engage.datalayer.api

import com.ef.engage.datalayer.response.CorporateUserType
import com.ef.engage.datalayer.response.CorporateUserTypeResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CorporateUserTypeService(
    private val newHouseApi: NewHouseApi = RetrofitProvider.newHouseApi
) {

    /**
     * The callback runs exactly once per call. It gets the body's type on success, and memberId
     * for an error status, an empty body or a network failure.
     */
    fun getUserType(email: String, callback: (CorporateUserType) -> Unit) {
        newHouseApi.getType(email).enqueue(object : Callback<CorporateUserTypeResponse> {
            override fun onResponse(
                call: Call<CorporateUserTypeResponse>?,
                response: Response<CorporateUserTypeResponse>?
            ) {
                if (response?.isSuccessful!! && response.body() != null) {
                    callback(response.body()!!.type)
                } else {
                    callback(CorporateUserType.memberId)
                }
            }

            override fun onFailure(call: Call<CorporateUserTypeResponse>?, t: Throwable?) {
                callback(CorporateUserType.memberId)
            }

        })
    }
}
