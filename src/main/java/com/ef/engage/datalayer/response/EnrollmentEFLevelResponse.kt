/*
 * Gson model for a level, score, level name and description id; every parameter has a default, so
 * -1 or empty remain when JSON omits a field.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class EnrollmentEFLevelResponse(
    @SerializedName("level")
    var level: Int = -1,
    @SerializedName("score")
    var score: Int = -1,
    @SerializedName("levelName")
    var levelName: String = "",
    @SerializedName("levelDescription")
    var levelInfoBlurbId: Long = -1
)
