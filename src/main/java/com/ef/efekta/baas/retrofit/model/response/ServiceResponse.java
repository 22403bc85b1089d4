package com.ef.efekta.baas.retrofit.model.response;

/**
 * Base of every service reply. The server reports failures in the body: a non-zero errorCode,
 * optionally with errorMetaData telling the client what to show or do.
 */
public class ServiceResponse {

    int errorCode;
    /**
     * This adds detail to a non-zero errorCode.
     */
    ErrorMetaDataDTO errorMetaData;

    public int getErrorCode() {
        return errorCode;
    }

    public ErrorMetaDataDTO getErrorMetaData() {
        return errorMetaData;
    }

    /**
     * An errorCode of 0 (or none at all) means success.
     */
    public boolean isOK() {
        return errorCode == 0;
    }
}
