/*
 * Gson-mapped enrollment topic name paired with its count of units.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class EnrollmentTopic(
    @SerializedName("name")
    val name: String,

    @SerializedName("units")
    val units: Int
)
