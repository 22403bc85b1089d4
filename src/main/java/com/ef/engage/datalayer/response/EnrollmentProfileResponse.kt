/*
 * Gson-mapped enrollment profile with seniority and department, either of which may be null.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class EnrollmentProfileResponse(
    @SerializedName("seniority")
    val seniority: String?,

    @SerializedName("department")
    val department: String?
)
