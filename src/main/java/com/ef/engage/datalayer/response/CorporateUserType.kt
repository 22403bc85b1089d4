/*
 * Gson maps the JSON values OLD_HOUSE and REGULAR onto these constants, matching serialized names
 * rather than constant names.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

enum class CorporateUserType {
    @SerializedName("OLD_HOUSE") memberId,
    @SerializedName("REGULAR") NH
}
