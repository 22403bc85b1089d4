/*
 * Gson-mapped unit of a topic whose JSON "name" key fills the description property, plus a
 * compulsory flag.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class TopicUnit(
    @SerializedName("number")
    val number: Int,
    @SerializedName("name")
    val description: String,
    @SerializedName("compulsory")
    val compulsory: Boolean

)
