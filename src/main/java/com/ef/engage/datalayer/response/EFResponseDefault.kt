/*
 * Adapts a Retrofit Response to EFResponse, forwarding each property read to the wrapped response.
 */
package com.ef.engage.datalayer.response

import java.io.IOException
import retrofit2.Response

class EFResponseDefault<T>(
    val response: Response<T>
) : EFResponse<T> {
    override val responseBody: T?
        get() = response.body()
    override val statusCode: Int
        get() = response.code()
    override val isSuccess: Boolean
        get() = response.isSuccessful
    override val message: String
        get() = response.message()
    override val errorBody: String
        @Throws(IOException::class)
        get() = response.errorBody()?.string() ?: ""
}
