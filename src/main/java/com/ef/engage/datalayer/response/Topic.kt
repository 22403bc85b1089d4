/*
 * Gson-mapped numbered topic holding the list of its TopicUnit entries in JSON order.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class Topic(
    @SerializedName("number")
    val number: Int,
    @SerializedName("units")
    val units: List<TopicUnit>
)
