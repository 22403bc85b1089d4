/*
 * Checked base exception for download failures, with an optional message.
 */
package com.ef.efekta.services.download.exception;

public class DownloadException extends Exception {

    public DownloadException() {}

    public DownloadException(String message) {
        super(message);
    }

}
