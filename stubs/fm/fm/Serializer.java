// Stand-in for fm.Serializer of the real-time media SDK: JSON values and objects. Objects are
// written and read property by property through callbacks, with the raw JSON of each value; Gson
// does the parsing and string escaping.
package fm;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Serializer {
    static JsonElement parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonNull() ? null : e;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isValidJson(String json) {
        try {
            JsonParser.parseString(json);
            return json.trim().length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static String serializeString(String value) {
        return value == null ? "null" : new JsonPrimitive(value).toString();
    }

    public static String deserializeString(String json) {
        JsonElement e = parse(json);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    public static String serializeBoolean(NullableBoolean value) {
        return value == null || !value.hasValue() ? "null" : String.valueOf(value.getValue());
    }

    public static NullableBoolean deserializeBoolean(String json) {
        JsonElement e = parse(json);
        return e != null && e.isJsonPrimitive() ? new NullableBoolean(e.getAsBoolean()) : new NullableBoolean();
    }

    public static String serializeInteger(NullableInteger value) {
        return value == null || !value.hasValue() ? "null" : String.valueOf(value.getValue());
    }

    public static NullableInteger deserializeInteger(String json) {
        JsonElement e = parse(json);
        return e != null && e.isJsonPrimitive() ? new NullableInteger(e.getAsInt()) : new NullableInteger();
    }

    public static String serializeGuid(NullableGuid value) {
        return value == null || !value.hasValue() ? "null" : serializeString(value.getValue().toString());
    }

    public static NullableGuid deserializeGuid(String json) {
        String s = deserializeString(json);
        return s == null ? new NullableGuid() : new NullableGuid(new Guid(s));
    }

    public static String serializeStringArray(String[] values) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(serializeString(values[i]));
        }
        return sb.append(']').toString();
    }

    public static String[] deserializeStringArray(String json) {
        JsonElement e = parse(json);
        if (e == null) {
            return null;
        }
        if (!e.isJsonArray()) {
            return new String[] {e.getAsString()};
        }
        ArrayList<String> list = new ArrayList<String>();
        for (JsonElement item : e.getAsJsonArray()) {
            list.add(item.isJsonNull() ? null : item.getAsString());
        }
        return list.toArray(new String[0]);
    }

    /** The raw JSON of each item of a JSON array, or null when the text is not an array. */
    public static String[] deserializeRawArray(String json) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (JsonElement item : e.getAsJsonArray()) {
            list.add(item.toString());
        }
        return list.toArray(new String[0]);
    }

    public static String serializeRawArray(String[] rawValues) {
        if (rawValues == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < rawValues.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(rawValues[i] == null ? "null" : rawValues[i]);
        }
        return sb.append(']').toString();
    }

    public static <T> String serializeObject(T instance, SerializeCallback<T> callback) {
        if (instance == null) {
            return "null";
        }
        LinkedHashMap<String, String> jsonObject = new LinkedHashMap<String, String>();
        callback.invoke(instance, jsonObject);
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, String> entry : jsonObject.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(serializeString(entry.getKey())).append(':').append(entry.getValue());
        }
        return sb.append('}').toString();
    }

    public static <T> String serializeObjectFast(T instance, SerializeCallback<T> callback) {
        return serializeObject(instance, callback);
    }

    public static <T> T deserializeObject(String json, EmptyFunction<T> creator, DeserializeCallback<T> callback) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        T instance = creator.invoke();
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) e).entrySet()) {
            callback.invoke(instance, entry.getKey(), entry.getValue().toString());
        }
        return instance;
    }

    public static <T> T deserializeObjectFast(String json, EmptyFunction<T> creator, DeserializeCallback<T> callback) {
        return deserializeObject(json, creator, callback);
    }

    /** A JSON object as a map of property name to raw JSON value. */
    public static HashMap<String, String> deserializeRawObject(String json) {
        JsonElement e = parse(json);
        if (e == null || !e.isJsonObject()) {
            return null;
        }
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) e).entrySet()) {
            map.put(entry.getKey(), entry.getValue().toString());
        }
        return map;
    }
}
