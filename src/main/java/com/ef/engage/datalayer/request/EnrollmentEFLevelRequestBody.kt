/*
 * Gson body that sends the chosen level as the JSON field "level".
 */
package com.ef.engage.datalayer.request

import com.google.gson.annotations.SerializedName

data class EnrollmentEFLevelRequestBody(
    @SerializedName("level") val level: Int
)
