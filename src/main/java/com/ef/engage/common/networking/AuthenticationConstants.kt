/*
 * Holds the HTTP status codes, request header names, bearer key and token-refresh path shared by
 * the networking code.
 */
package com.ef.engage.common.networking

object AuthenticationConstants {
    const val HTTP_OK = 200
    const val HTTP_TOKEN_EXPIRED = 403
    const val HTTP_UNAUTHORIZED = 401

    const val CMUS_FIELD_NAME = "X-ET-CMUS"
    const val ACCESS_TOKEN_FIELD_NAME = "X-EF-ACCESS"
    const val SESSION_ID_FIELD_NAME = "X-ET-SID"
    const val EFID_TOKEN_FIELD_NAME = "Authorization"
    /**
     * Ends with the schoolId= query key and no value.
     */
    const val TOKEN_REFRESH_REQUEST_PATH = "/api/account/v1/accounts?schoolId="

    const val BEARER_KEY = "bearer"
}
