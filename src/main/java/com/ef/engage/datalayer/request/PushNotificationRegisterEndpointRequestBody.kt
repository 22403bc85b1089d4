/*
 * Gson body for registering a push endpoint: the enabled flag, push token, endpoint id, and the
 * push and endpoint platform names, each under its SerializedName key.
 */
package com.ef.engage.datalayer.request

import com.google.gson.annotations.SerializedName

data class PushNotificationRegisterEndpointRequestBody(
    @SerializedName("pushEnabled") val pushEnabled : Boolean,
    @SerializedName("pushToken") val pushToken: String,
    @SerializedName("endpointId") val endpointId : String,
    @SerializedName("pushPlatform") val pushPlatform : String,
    @SerializedName("endpointPlatform") val endpointPlatform : String
)
