/*
 * Callback that receives either the loaded data or an error code with details.
 */
package com.ef.core.datalayer.repository;

import com.ef.core.datalayer.exception.ErrorObject;

public interface AsyncLoadListener<T> {
    void onDataLoaded(T data);
    void onLoadFailed(int errorCode, ErrorObject errorObject);
}
