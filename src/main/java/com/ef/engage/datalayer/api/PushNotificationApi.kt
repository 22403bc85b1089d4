/*
 * Declares the push endpoint registration call and a wrapper that turns Retrofit's raw Response
 * into EFResponse. Callers can therefore depend on NotificationApiWrapper rather than on Retrofit
 * types.
 */
package com.ef.engage.datalayer.api

import com.ef.engage.datalayer.request.PushNotificationRegisterEndpointRequestBody
import com.ef.engage.datalayer.response.EFResponse
import com.ef.engage.datalayer.response.EFResponseDefault
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PushNotificationApi {
    /**
     * The path contains push-notification, so HeaderInterceptor sends this request to
     * newHouseBaseUrl.
     */
    @POST("/api/push-notification/v1/endpoints")
    suspend fun postRegisterEndpoint(@Body request: PushNotificationRegisterEndpointRequestBody): Response<Void>

    interface NotificationApiWrapper {
        suspend fun postRegisterEndpoint(request: PushNotificationRegisterEndpointRequestBody): EFResponse<Void>
    }

    class PushNotificationApiWrapperDefault(
        private val api: PushNotificationApi
    ) :
        NotificationApiWrapper {
        override suspend fun postRegisterEndpoint(request: PushNotificationRegisterEndpointRequestBody): EFResponse<Void> =
            EFResponseDefault(api.postRegisterEndpoint(request))
    }
}
