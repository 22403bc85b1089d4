/*
 * Delegates every call to the Gson instance given at construction, so any adapters registered on
 * it apply.
 */
package com.ef.core.datalayer.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonWrapper {
    final Gson gson;

    public GsonWrapper(Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        return this.gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return this.gson.toJson(src);
    }

    /**
     * Use this overload for generic targets, such as a list type built with Gson's TypeToken,
     * which a Class cannot express.
     */
    public <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        return this.gson.fromJson(json, typeOfT);
    }
}
