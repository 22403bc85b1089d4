/*
 * Generic message envelope: a topic in params plus a payload of type T, mapped to JSON by Gson.
 */
package com.ef.evc.sdk.classroom.model;

import androidx.annotation.Keep;

@Keep
    public class OnReceiveData<T> {
    public Params params;
    public T data;

    @Keep
    public static class Params {
        public String topic;
    }
}
