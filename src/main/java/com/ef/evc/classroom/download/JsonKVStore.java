/*
 * Persists string pairs as one org.json object in kvstore.json inside a folder that the
 * constructor creates when needed. The object is read once at construction, and each put updates
 * it and rewrites the file in full. Malformed JSON on disk is dropped and the store starts empty,
 * but I/O errors propagate.
 */
package com.ef.evc.classroom.download;

import com.ef.efekta.services.storage.KeyValueStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Key-value store kept as one JSON object in a file inside the given folder; every put rewrites the
 * file.
 */
public class JsonKVStore implements KeyValueStore {
    private static final String FILE_NAME = "kvstore.json";

    private final File file;
    private final JSONObject values;

    public JsonKVStore(String dir) throws IOException, JSONException {
        File folder = new File(dir);
        // Fails only when the folder is absent and cannot be created, for example because a file
        // of that name already exists.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        file = new File(folder, FILE_NAME);
        JSONObject stored = new JSONObject();
        if (file.exists()) {
            try {
                // An IOException from reading leaves the constructor; only a JSON parse error is
                // caught and replaced by an empty object.
                stored = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        values = stored;
    }

    /**
     * Any failure is rethrown unchecked; the in-memory object may already hold the new value even
     * though the file write failed.
     */
    @Override
    public synchronized void put(String key, String value) {
        try {
            values.put(key, value);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(values.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | IOException e) {
            throw new RuntimeException("Cannot store " + key, e);
        }
    }
}
