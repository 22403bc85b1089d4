/*
 * Gson model whose topics list is read from the JSON levels array.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class EnrollmentGeneralEnglishInfoResponse(
        @SerializedName("levels") val topics: List<Topic>)
