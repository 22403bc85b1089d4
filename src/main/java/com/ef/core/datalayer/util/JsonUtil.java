/*
 * Converts JSON text into plain Java collections using org.json: objects become HashMaps and
 * arrays become ArrayLists, recursing through nesting, while other values are kept as org.json
 * returns them. Each nested part is turned back into text and parsed again. Parse failures are
 * logged and reported as null instead of thrown.
 */
package com.ef.core.datalayer.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = JsonUtil.class.getSimpleName();

    /**
     * Returns null if the text is not a valid JSON array.
     */
    private List<Object> jsonArrayToList(String json) {
        List<Object> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            int size = array.length();

            for(int i = 0; i < size; ++i) {
                // Example: [1,[2],{"a":3}] becomes a list of 1, a list holding 2, and a map from a
                // to 3.
                Object ea = array.get(i);
                if(ea instanceof JSONArray) {
                    List<Object> eaSubList = this.jsonArrayToList(ea.toString());
                    list.add(eaSubList);
                } else if(ea instanceof JSONObject) {
                    Map<String, Object> eaSubList = this.jsonStrToMap(ea.toString());
                    list.add(eaSubList);
                } else {
                    list.add(ea);
                }
            }

            return list;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    public Map<String, Object> jsonStrToMap(String json) {
        // Null or empty text returns null without parsing.
        if (json != null && !json.isEmpty()) {
            // HashMap does not keep the key order of the source object.
            Map<String, Object> result = new HashMap<>();

            try {
                JSONObject jsonObject = new JSONObject(json);

                for (Iterator<String> i = jsonObject.keys(); i.hasNext(); ) {
                    String key = i.next();
                    Object value = jsonObject.get(key);
                    if (value instanceof JSONArray) {
                        List<Object> list = this.jsonArrayToList(value.toString());
                        result.put(key, list);
                    } else if (value instanceof JSONObject) {
                        Map<String, Object> subMap = this.jsonStrToMap(value.toString());
                        result.put(key, subMap);
                    } else {
                        // A JSON null arrives here as org.json's JSONObject.NULL marker, not Java
                        // null.
                        result.put(key, value);
                    }
                }

                return result;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }

        return null;
    }
}
