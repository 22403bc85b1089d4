/*
 * Declares a check for reaching the retry limit and a retry step that may throw.
 */
package com.ef.efekta.services.download;

public interface RetryStrategy {

    boolean reachedMaxRetryTimes();

    void retry(Exception e) throws Exception;

}
