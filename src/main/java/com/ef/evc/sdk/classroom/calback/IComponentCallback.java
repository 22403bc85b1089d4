package com.ef.evc.sdk.classroom.calback;

import com.ef.evc.sdk.classroom.model.ComponentErrorType;

/**
 * Callback for any component
 * @param <T> DataModel returned for onConnected.
 */
public interface IComponentCallback<T> {

    /**
     * call when component receive response from LoadState api
     */
    void onConnected(T state);

    /**
     * Reports failures of both the sync channel and the LoadState call; error is never null when
     * it comes from BaseComponent's exception handler.
     */
    void onError(ComponentErrorType componentError, String error);
}
