/*
 * Gson model combining level info, licence duration and goal targets; level info and duration may
 * be null, while targets is declared non-null.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class EnrollmentLicenceAndGoalsResponse(
        @SerializedName("levels") var levelInfo: EnrollmentLevelInfo?,
        @SerializedName("duration") var duration: EnrollmentLicenceDuration?,
        @SerializedName("targets") var targets: List<EnrollmentGoal>
)
