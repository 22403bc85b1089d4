/*
 * Abstracts an HTTP response into body, success flag, message, error text and status code.
 */
package com.ef.engage.datalayer.response

import java.io.IOException

interface EFResponse<T> {
    val responseBody: T?
    val isSuccess: Boolean
    val message: String
    @get:Throws(IOException::class)
    val errorBody: String
    val statusCode: Int
}
