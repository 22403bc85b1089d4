/*
 * Gson body that maps seniorityId and departmentId to the JSON fields "seniority" and
 * "department"; either may be null.
 */
package com.ef.engage.datalayer.request

import com.google.gson.annotations.SerializedName

data class EnrollmentQuestionsRequestBody(
    @SerializedName("seniority")
    val seniorityId: String?,

    @SerializedName("department")
    val departmentId: String?
)
