/*
 * Goal types whose serialized names equal their constant names, so Gson round-trips them
 * unchanged.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

enum class EnrollmentGoalType {
    @SerializedName("GE") GE,
    @SerializedName("BE") BE,
    @SerializedName("IE") IE,
    @SerializedName("PL") PL,
    @SerializedName("GL") GL
}
