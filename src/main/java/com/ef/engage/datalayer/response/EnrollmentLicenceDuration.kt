/*
 * Gson-mapped licence length; missing fields leave value at -1 and unit empty.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class EnrollmentLicenceDuration(
    @SerializedName("value")
    val value: Long = -1,

    @SerializedName("unit")
    val unit: String = ""
)
