/*
 * Builds a map from course id to maximum version string out of a JSON array of course/max-version
 * records; any input that is not an array yields null rather than an empty map.
 */
package com.ef.core.datalayer.Deserializer;

import com.ef.efekta.baas.retrofit.model.response.MaxCourseVersionDTO;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MaxCourseVersionDeserializer implements JsonDeserializer<Map<Integer, String>> {

    @Override
    public Map<Integer, String> deserialize(JsonElement jsonValue, Type definedType, JsonDeserializationContext context) throws JsonParseException {
        if (jsonValue.isJsonArray()) {
            MaxCourseVersionDTO[] maxCourseArray = context.deserialize(jsonValue, MaxCourseVersionDTO[].class);
            Map<Integer, String> maxCourseVersionMap = new HashMap<>();
            for (int i = 0; i < maxCourseArray.length; i++) {
                // Duplicate course ids are not rejected: HashMap.put lets a later array entry
                // overwrite an earlier one with the same id.
                maxCourseVersionMap.put(maxCourseArray[i].getCourseId(), maxCourseArray[i].getMaxVersion());
            }
            return maxCourseVersionMap;
        }
        return null;
    }
}
