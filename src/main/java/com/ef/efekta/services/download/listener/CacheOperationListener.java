/*
 * Callbacks for a cache operation: start, success with a result, or an error with the url.
 */
package com.ef.efekta.services.download.listener;

public interface CacheOperationListener<TResult> {

    void onError(String url);

    void onSuccess(TResult result);

    void onStart();
}
