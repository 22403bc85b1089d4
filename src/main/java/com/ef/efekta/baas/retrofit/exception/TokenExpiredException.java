package com.ef.efekta.baas.retrofit.exception;

import com.ef.efekta.baas.retrofit.ErrorCode;

/**
 * The server answered 403: the session token is no longer valid.
 */
public class TokenExpiredException extends WebServiceException {

    /**
     * Fixed message and code, so handlers can match on HTTP_TOKEN_EXPIRED alone.
     */
    public TokenExpiredException() {
        super("Token expired", ErrorCode.HTTP_TOKEN_EXPIRED);
    }
}
