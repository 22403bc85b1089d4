/*
 * Persists string pairs as one JSON object in kvstore.json inside the given folder. The whole map
 * is loaded once in the constructor and kept in memory, and each put changes the map and then
 * rewrites the entire file. A missing, empty or unparsable file gives an empty map, and the next
 * put overwrites that file.
 */
package com.ef.engage.domainlayer.lifecycle;

import com.ef.efekta.services.storage.KeyValueStore;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Key-value store kept as one JSON object in a file of the given folder, so the values outlive the
 * process. Every put writes the whole file.
 */
public class JsonKVStore implements KeyValueStore {

    private static final String FILE_NAME = "kvstore.json";

    private final File file;
    private final Gson gson = new Gson();
    private final Map<String, String> values;

    public JsonKVStore(File dir) {
        this.file = new File(dir, FILE_NAME);
        // Loaded once here, so changes other processes make to the file later are not seen.
        this.values = load();
    }

    private Map<String, String> load() {
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, which the null check below turns into an
                // empty map.
                Map<String, String> stored = gson.fromJson(reader, new TypeToken<HashMap<String, String>>() {}.getType());
                if (stored != null) {
                    return stored;
                }
            } catch (IOException | JsonParseException e) {
                // A read or parse error only prints a trace and falls through to an empty map.
                e.printStackTrace();
            }
        }
        return new HashMap<>();
    }

    /**
     * Synchronized so the map change and the file write of one put are not interleaved with
     * another put's.
     */
    @Override
    public synchronized void put(String key, String value) {
        values.put(key, value);
        // If the write fails, the value stays in memory but is missing from the file until a later
        // put succeeds.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(values, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
