/*
 * Supplies localized UI text by looking up blurb ids in a table read once from an asset. The
 * constructor runs initialize, which takes the culture code from the application context and
 * deserializes a map from culture code to a map of blurb id to text. getString turns an enum name
 * into its blurb id and looks it up under the current culture. A static flag can prefix results
 * with their id for every instance. setCultureCode changes only the lookup key and does not reload
 * the table.
 */
package com.ef.evc.classroom.localization;

import com.ef.evc.classroom.ClassroomContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

public class BlurbTextProvider implements ITextProvider {
    private static final String DEFAULT_BLURB_DATA_FILE_NAME = "sdkBlurbsDefaultData";
    /**
     * Starts empty and stays empty if the asset cannot be read or deserialized; getString then
     * returns null, or only the key prefix.
     */
    private HashMap<String, HashMap<String, String>> blurbs = new HashMap<>();
    private String cultureCode;
    /**
     * Static, so showTextKey affects every instance at once.
     */
    private static boolean showTextKeys = false;

    public BlurbTextProvider() {
        initialize();
    }

    /**
     * The asset must hold a Java-serialized HashMap of culture code to id-to-text map. Only the
     * outer HashMap type is checked at run time, and its inner types are not. Read and
     * class-lookup errors are printed and swallowed, and the stream is closed in finally even on
     * failure.
     */
    private void loadDefaultBlurbs() {
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(ClassroomContext.getApplicationContext().getAssets().open(DEFAULT_BLURB_DATA_FILE_NAME));
            blurbs = (HashMap<String, HashMap<String, String>>) objectInputStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * bShow is unboxed into the static flag, so it must not be null.
     */
    public static void showTextKey(Boolean bShow)
    {
        showTextKeys = bShow;
    }

    /**
     * key must be the exact name of a BlurbEnum constant, or valueOf throws. The result is null
     * when the culture or the id is missing, unless showTextKeys adds the id. For example, text
     * "Hi" under id "x1" becomes "[x1]Hi", and a missing entry becomes "[x1]".
     */
    @Override
    public String getString(String key) {
        String name = null;
        BlurbEnum blurbEnum = BlurbEnum.valueOf(key);
        String blurbId = blurbEnum.getBlurbId();
        String strResult = null;
        if (blurbs.containsKey(cultureCode)) {
            if (blurbs.get(cultureCode).containsKey(blurbId)) {
                strResult = blurbs.get(cultureCode).get(blurbId);
                name = strResult;
            }
            else{
                name = null;
            }
        }

        if(showTextKeys)
        {
            String prefixKey = "[" + blurbId + "]";
            if(name == null){
                name = prefixKey;
            }
            else{
                name = prefixKey + name;
            }
        }
        return name;
    }

    /**
     * Called from the constructor. Calling it again re-reads both the culture code and the whole
     * table, replacing any culture set through setCultureCode.
     */
    public void initialize() {
        cultureCode = CultureCodeMapper.getCultureCode(ClassroomContext.getApplicationContext());
        this.loadDefaultBlurbs();
    }

    /**
     * All cultures share one table, so switching only changes which inner map getString reads. A
     * code absent from the table makes getString return null.
     */
    @Override
    public void setCultureCode(String cultureCode) {
        if (cultureCode == this.cultureCode) {
            return;
        }
        this.cultureCode = cultureCode;
    }
}
