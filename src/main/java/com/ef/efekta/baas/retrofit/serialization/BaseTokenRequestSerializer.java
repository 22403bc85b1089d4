/*
 * Serializes token-bearing requests with default Gson rules, and when the new-house flag is set
 * strips the token and sessionId properties from the output.
 */
package com.ef.efekta.baas.retrofit.serialization;

import com.ef.efekta.baas.retrofit.model.request.BaseRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class BaseTokenRequestSerializer implements JsonSerializer<BaseRequest.BaseTokenRequest> {

    // Remove redundant properties for new house API.
    private static String SESSION_ID = "sessionId";
    private static String TOKEN = "token";
    /**
     * Defaults to false, so nothing is stripped until setNewHouse(true); the flag applies to every
     * later serialize call on this instance.
     */
    private boolean isNewHouse;

    public void setNewHouse(boolean newHouse) {
        isNewHouse = newHouse;
    }

    @Override
    public JsonElement serialize(BaseRequest.BaseTokenRequest src, Type typeOfSrc, JsonSerializationContext context) {
        // A fresh Gson avoids re-entering this serializer for src.
        JsonObject result = new Gson().toJsonTree(src).getAsJsonObject();
        if (isNewHouse) {
            if (result.has(TOKEN)) {
                result.remove(TOKEN);
            }
            if (result.has(SESSION_ID)) {
                result.remove(SESSION_ID);
            }
        }
        return result;
    }

}
