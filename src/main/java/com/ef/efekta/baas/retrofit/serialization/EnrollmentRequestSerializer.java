/*
 * Serializes enrollment sub-requests with default Gson rules, dropping the unit property when it
 * is not positive.
 */
package com.ef.efekta.baas.retrofit.serialization;

import com.ef.efekta.baas.retrofit.LogUtil;
import com.ef.efekta.baas.retrofit.model.request.UpdateEnrollmentRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class EnrollmentRequestSerializer implements JsonSerializer<UpdateEnrollmentRequest.SubRequest> {
    
    public static final String UNIT = "unit";
    @Override
    public JsonElement serialize(UpdateEnrollmentRequest.SubRequest src, Type typeOfSrc,
            JsonSerializationContext context) {
        // Uses its own Gson rather than the context, so this serializer is not invoked again for
        // src.
        JsonObject result = new Gson().toJsonTree(src).getAsJsonObject();

        // Only unit > 0 goes to the server.
        if(src.getUnit() <= 0 && result.has(UNIT)) {
            // For example unit 0 or -2 is removed and logged, while unit 3 is sent as is.
            result.remove(UNIT);
            LogUtil.d(String.format("Unit %d dumped when encoding enrollment request",src.getUnit()));
        }
        return result;
    }

}
