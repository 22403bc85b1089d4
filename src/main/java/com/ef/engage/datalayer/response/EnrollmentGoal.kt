/*
 * Gson model for one enrollment target: goal type, unit count and topics, which may be null.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class EnrollmentGoal(@SerializedName("type") val type: EnrollmentGoalType,
                          @SerializedName("units") val units: Int,
                          @SerializedName("topics") val topics: List<EnrollmentTopic>?
)
