/*
 * Starting level id and name, defaulting to -1 and empty when unset.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class EnrollmentLevelInfo(
    @SerializedName("starting") val starting: Long = -1,
    @SerializedName("startingName") val startingName: String = ""
)
