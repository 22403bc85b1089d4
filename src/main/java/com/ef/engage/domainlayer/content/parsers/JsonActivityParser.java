/*
 * Parses a JSON activity stream into an object of the configured class and collects the strings
 * that URLUtil accepts as URLs. parse reads the whole tree and rewrites each string holding
 * getTrans::<digits> tokens with text from the blurb dictionary. It then binds the rewritten tree
 * with Gson and walks it again for URLs. The translate methods recurse through objects and arrays
 * and replace primitives in place, so Gson and the URL scan see the same mutated tree.
 * setBlurbDictionary must be called before parsing any input that contains a token, because
 * translateBlurbs reads the dictionary field directly.
 */
package com.ef.engage.domainlayer.content.parsers;

import android.webkit.URLUtil;

import com.ef.engage.domainlayer.content.interfaces.ActivityParser;
import com.ef.mobile.contentmanager.Content;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonActivityParser<T> implements ActivityParser<T> {

    /**
     * Group 1 captures the decimal blurb id; a token with no digits after the colons does not
     * match and stays as written.
     */
    public static final Pattern MATCH_BLURB_PATTERN = Pattern
            .compile("getTrans::(\\d+)");
    /**
     * Target class for Gson binding; it may be a subclass of T, and the result is still typed as
     * T.
     */
    private Class<? extends T> classOfT;
    private Gson gson;
    /**
     * Null until setBlurbDictionary is called, then shared by every later parse call on this
     * instance.
     */
    private BlurbDict dict;

    /**
     * Whatever getTrans returns is appended verbatim, so a null result shows up as the text null.
     */
    public interface BlurbDict {

        String getTrans(int id);
    }

    public JsonActivityParser(Class<? extends T> classOfT) {
        this.classOfT = classOfT;
        GsonBuilder builder = new GsonBuilder();
        gson = builder.create();
    }

    /**
     * Same as the one-argument form, but registers one custom Gson adapter for the given type,
     * used when binding the translated tree.
     */
    public JsonActivityParser(Class<? extends T> classOfT, Type type,
            Object typeAdapter) {
        this.classOfT = classOfT;
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(type, typeAdapter);
        gson = builder.create();
    }

    private void findAllUrls(Set<String> urls, JsonObject activityObject) {
        Set<Map.Entry<String, JsonElement>> entries = activityObject.entrySet();
        for (Map.Entry<String, JsonElement> ent : entries) {
            findAllUrls(urls, ent.getValue());
        }
    }

    /**
     * Objects and arrays recurse and string primitives are tested; numbers, booleans and JSON null
     * are ignored, and object keys are never checked.
     */
    private void findAllUrls(Set<String> urls, JsonElement content) {
        if (content.isJsonObject()) {
            findAllUrls(urls, content.getAsJsonObject());
        } else if (content.isJsonArray()) {
            Iterator<JsonElement> elementIt = content.getAsJsonArray()
                    .iterator();
            while (elementIt.hasNext()) {
                JsonElement element = elementIt.next();
                findAllUrls(urls, element);
            }

        } else if (content.isJsonPrimitive()
                && content.getAsJsonPrimitive().isString()) {
            String url = content.getAsString();
            if (URLUtil.isValidUrl(url)) {
                // A set, so a URL repeated anywhere in the tree is reported once.
                urls.add(url);
            }
        }

    }

    /**
     * Walks by index so a primitive slot can be overwritten through set; nested containers are
     * changed in place.
     */
    private void translateArray(JsonArray array) {
        for (int i = 0; i < array.size(); i++) {
            JsonElement p = array.get(i);
            if (p.isJsonObject()) {
                translateObject(p.getAsJsonObject());
            } else if (p.isJsonArray()) {
                translateArray(p.getAsJsonArray());
            } else if (p.isJsonPrimitive()) {
                array.set(i, translatePrimitive(p.getAsJsonPrimitive()));
            }
        }
    }

    // Replaces every getTrans::<id> token with its translation from the blurb dictionary
    private String translateBlurbs(String text) {

        Matcher m = MATCH_BLURB_PATTERN.matcher(text);

        StringBuilder builder = new StringBuilder(text.length());

        int previousEnd = 0;

        while (m.find()) {

            // Copies the literal text since the previous token. Example: for "Tap getTrans::12
            // now" this appends "Tap ", then the text for id 12, and the tail step appends " now".
            builder.append(text, previousEnd, m.start());

            String blurbId = m.group(1);

            // The pattern allows only digits, but a run too long for an int makes parseInt throw
            // NumberFormatException, which aborts the whole parse.
            int blurbNumber = Integer.parseInt(blurbId);

            String blurbTrans = dict.getTrans(blurbNumber);

            builder.append(blurbTrans);

            previousEnd = m.end();

        }

        // With no match this copies the entire string, so the result equals the input.
        builder.append(text, previousEnd, text.length());

        return builder.toString();

    }

    /**
     * Primitives are replaced through Map.Entry.setValue so the change lands in this object.
     */
    private void translateObject(JsonObject object) {
        Iterator<Entry<String, JsonElement>> it = object.entrySet().iterator();

        while (it.hasNext()) {
            Entry<String, JsonElement> entry = it.next();
            JsonElement p = entry.getValue();
            if (p.isJsonObject()) {
                translateObject(p.getAsJsonObject());
                continue;
            } else if (p.isJsonArray()) {
                translateArray(p.getAsJsonArray());
                continue;
            } else if (p.isJsonPrimitive()) {
                entry.setValue(translatePrimitive(p.getAsJsonPrimitive()));
            }
        }
    }

    private JsonElement translatePrimitive(JsonPrimitive value) {

        if (value.isString()) {
            // check blurbs
            String strVal = value.getAsString();
            // A cheap substring test skips the regex for ordinary strings; text that passes it but
            // fails the pattern comes back with the same content.
            if (strVal.contains("getTrans::")) {
                return new JsonPrimitive(translateBlurbs(strVal));
            }
        }

        return value;
    }

    @Override
    public Content<T> parse(InputStream jsonData) {

        // The stream is read but not closed here. The root must be a JSON object, otherwise
        // getAsJsonObject throws IllegalStateException.
        JsonParser parser = new JsonParser();
        JsonElement root = parser.parse(new InputStreamReader(jsonData));
        JsonObject activityObject = root.getAsJsonObject();
        // Translation runs first, so both the bound object and the URL scan see resolved text,
        // including any URL that a blurb supplies.
        translateObject(activityObject);

        T obj = gson.fromJson(activityObject, classOfT);

        HashSet<String> references = new HashSet<String>();
        findAllUrls(references, activityObject);

        return new Content<T>(obj, references);
    }

    @Override
    public void setBlurbDictionary(BlurbDict dict) {
        // Rejects null with NullPointerException, so once the dictionary is set it can be replaced
        // but not cleared.
        Preconditions.checkNotNull(dict);
        this.dict = dict;
    }
}
