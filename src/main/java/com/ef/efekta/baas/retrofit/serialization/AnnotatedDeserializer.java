/*
 * Deserializes a JSON object into T with a deserializer chosen by target type, falling back to a
 * shared plain Gson, then rejects results whose required fields came out null. Type-specific
 * deserializers are registered through addDeserializer; the concurrent map lets registration and
 * lookup overlap across threads. A nonzero errorCode bypasses both the per-type deserializer and
 * the required-field check.
 */
package com.ef.efekta.baas.retrofit.serialization;

import com.ef.engage.common.annotation.JsonRequired;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JSON deserializer that delegates to registered per-type deserializers (or a plain Gson instance) and then
 * verifies that all fields annotated with {@link JsonRequired} are non-null.
 * @param <T> the type of the desired object
 */
public class AnnotatedDeserializer<T> implements JsonDeserializer<T> {
    public static final String ERROR_CODE = "errorCode";
    private ConcurrentHashMap<Type, JsonDeserializer<? extends T>> deserializerMap;

    private Gson commonGson;

    public AnnotatedDeserializer() {
        deserializerMap = new ConcurrentHashMap<Type, JsonDeserializer<? extends T>>();
        commonGson = new Gson();
    }

    public void addDeserializer(Type type, JsonDeserializer<? extends T> deserializer) {
        if (type == null || deserializer == null) {
            throw new IllegalArgumentException("Params can't be null");
        }
        // putIfAbsent keeps the first deserializer registered for a type; later ones for the same
        // type are ignored without error.
        deserializerMap.putIfAbsent(type, deserializer);
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // if errorCode exists, skip other deserializer
        JsonObject jsonObject = json.getAsJsonObject();
        // An error body such as {"errorCode": 5} is parsed by plain Gson and returned unchecked,
        // so its missing required fields do not raise; errorCode 0 or absent takes the normal
        // path.
        if (jsonObject.has(ERROR_CODE) && jsonObject.get(ERROR_CODE).getAsInt() != 0) {
            return commonGson.fromJson(json, typeOfT);
        }

        T result;
        if (deserializerMap.containsKey(typeOfT)) {
            result = deserializerMap.get(typeOfT).deserialize(json, typeOfT, context);
        } else {
            result = commonGson.fromJson(json, typeOfT);
        }

        // check missing required field
        for (Field field : result.getClass().getDeclaredFields()) {
            // Only fields declared on the result's runtime class are checked; inherited ones are
            // not.
            Annotation annotation = field.getAnnotation(JsonRequired.class);
            // check annotation
            if (annotation != null) {
                try {
                    // access field and check if it is null
                    field.setAccessible(true);
                    // A required field whose key is missing or null fails the whole parse, naming
                    // the field.
                    if (field.get(result) == null) {
                        throw new JsonParseException("Missing field in JSON data:" + field.getName());
                    }
                } catch (IllegalArgumentException e) {
                    // Reflection failures are rethrown as JsonParseException so callers see a
                    // single exception type.
                    e.printStackTrace();
                    throw new JsonParseException(e);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw new JsonParseException(e);
                }
            }
        }
        return result;
    }
}
