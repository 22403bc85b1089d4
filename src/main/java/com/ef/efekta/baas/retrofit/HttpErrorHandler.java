/*
 * Retrofit error handler that turns each RetrofitError into an exception, picking the ErrorCode by
 * error kind and, for HTTP errors, by status code.
 */
package com.ef.efekta.baas.retrofit;

import com.ef.efekta.baas.retrofit.exception.HttpIOException;
import com.ef.efekta.baas.retrofit.exception.TokenExpiredException;
import com.ef.efekta.baas.retrofit.exception.WebServiceException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HttpErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError ex) {
        Throwable t;
        String msg = ex.getMessage();
        int errorCode = ErrorCode.ERROR_UNKONWN;

        switch (ex.getKind()) {
            case NETWORK: {
                // A WebServiceException raised inside the client with NETWORK_NOT_AVAILABLE or
                // HTTP_TOKEN_EXPIRED is returned as is and keeps its code; any other network
                // failure becomes an HttpIOException.
                if (ex.getCause() != null && ex.getCause() instanceof WebServiceException
                        && (((WebServiceException) (ex.getCause())).getErrorCode() == ErrorCode.NETWORK_NOT_AVAILABLE
                        || ((WebServiceException) ex.getCause()).getErrorCode() == ErrorCode.HTTP_TOKEN_EXPIRED)) {
                    t = (WebServiceException) ex.getCause();
                } else {
                    t = new HttpIOException(msg);
                }

                break;
            }
            case HTTP: {
                Response response = ex.getResponse();
                int code = response.getStatus();
                // 403 is tested first, so it yields TokenExpiredException instead of falling into
                // the 4xx branch; 404 gives HTTP_CLIENT_ERROR and 503 gives HTTP_SERVER_ERROR.
                if (code == ErrorCode.HTTP_TOKEN_EXPIRED) {
                    t = new TokenExpiredException();
                } else if (code >= 400 && code < 500) { // client error
                    t = new WebServiceException(msg, ErrorCode.HTTP_CLIENT_ERROR);
                } else if (code >= 500 && code < 600) { // server error
                    t = new WebServiceException(msg, ErrorCode.HTTP_SERVER_ERROR);
                } else {
                    // Statuses outside 400-599, such as 302, end up here.
                    t = new HttpIOException(msg);
                }
                break;
            }
            case CONVERSION: {
                t = new WebServiceException(msg, ErrorCode.PARSING_DATA_FAILED);
                break;
            }
            default: {
                // Remaining kinds, such as UNEXPECTED, get ERROR_UNKONWN.
                t = new WebServiceException(msg, errorCode);
            }
        }

        return t;
    }
}
