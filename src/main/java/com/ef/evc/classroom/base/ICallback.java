/*
 * Success and failure callback pair, each carrying a value of type T.
 */
package com.ef.evc.classroom.base;

public interface ICallback<T> {
    void onSuccess(T result);

    void onFailure(T error);
}
