/*
 * Gson model wrapping the corporate user type read from the type field.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class CorporateUserTypeResponse(@SerializedName("type") val type: CorporateUserType)
