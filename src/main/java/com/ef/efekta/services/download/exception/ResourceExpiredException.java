/*
 * A DownloadException subtype with an optional message and no extra state.
 */
package com.ef.efekta.services.download.exception;

public class ResourceExpiredException extends DownloadException {

    public ResourceExpiredException() {}

    public ResourceExpiredException(String message) {
        super(message);
    }

}
