/*
 * Generic wrapper that carries one service response payload of type T, set in the constructor.
 */
package com.ef.efekta.baas.retrofit.model.response;

public class BaseResponse<T> {

    T serviceResponse;

    public T getServiceResponse() {
        return serviceResponse;
    }

    public BaseResponse(T serviceResponse) {
        this.serviceResponse = serviceResponse;
    }
}
