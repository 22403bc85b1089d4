/*
 * Turns service call results into one of three codes, 0, 403 or 500. It stores the code in
 * errorCode and hands it to an optional callback.
 */
package com.ef.evc2015;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

public class BaseWebService {

    /**
     * Holds the latest mapped code; both handlers overwrite it.
     */
    protected int errorCode = SUCCESS_CODE;

    public static int SUCCESS_CODE= 0;
    public static int INNER_SERVER_ERROR = 500;
    public static int INVALID_TOKEN = 403;

    public interface  SingleAction<T> {
        void invoke(T p1);
    }

    protected long retryTimes = 3;

    /**
     * Any error that is not an HttpException, such as an I/O failure, maps to 500; an
     * HttpException with status 404 also maps to 500, and only 403 is kept.
     */
    public void handleServiceRequestErrorWithException(Throwable error, SingleAction<Integer> nextAction) {
        errorCode = INNER_SERVER_ERROR;
        if(error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            int httpErrorCode = httpException.code();
            errorCode = httpErrorCode == INVALID_TOKEN ? INVALID_TOKEN : INNER_SERVER_ERROR;
        }
        if(nextAction != null) {
            nextAction.invoke(errorCode);
        }
    }

    public void handleServiceRequestErrorWithResponse(Response response, SingleAction<Integer> nextAction) {
        if(response == null) {
            errorCode = INNER_SERVER_ERROR;
        }else if(response.code() == INVALID_TOKEN) {
            errorCode = INVALID_TOKEN;
        } else if (response.isSuccessful()) {
            errorCode = SUCCESS_CODE;
        } else {
            errorCode = INNER_SERVER_ERROR;
        }
        if(nextAction != null) {
            nextAction.invoke(errorCode);
        }
    }

}
