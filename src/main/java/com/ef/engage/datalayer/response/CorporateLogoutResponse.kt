/*
 * Gson model holding the logout URL string read from the idpLogoutUrl field.
 */
package com.ef.engage.datalayer.response

import com.google.gson.annotations.SerializedName

data class CorporateLogoutResponse(@SerializedName("idpLogoutUrl") val logoutURLString: String)
