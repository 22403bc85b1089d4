/*
 * Fallback text provider built as a lazy singleton. On construction it records the device culture
 * and deserializes a bundled asset into a map of culture code to blurb ID to text. getString turns
 * an enum name into its blurb ID and looks it up under the explicitly set culture, or otherwise
 * the device culture. It can optionally prefix each result with its bracketed ID. The application
 * context must exist before the first getInstance, or the cache stays empty and the default
 * culture stays null.
 */
package com.ef.evc.classroom.localization;

import android.text.TextUtils;
import android.util.Log;

import com.ef.evc.classroom.ClassroomContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

public class DefaultBlurbTextProvider implements ITextProvider {
    private static final String DEFAULT_BLURB_DATA_FILE_NAME = "sdkBlurbsDefaultData";
    private static DefaultBlurbTextProvider instance = null;
    /**
     * Static, so it applies to every lookup once set.
     */
    private static boolean textKeyShown = false;
    /**
     * Stays empty if the asset cannot be read or cast, in which case getString returns null, or
     * only the key hint.
     */
    private HashMap<String, HashMap<String, String>> blurbCache = new HashMap<>();
    private String defaultCultureCode;
    private String specifiedCultureCode;
    private final static String TAG = DefaultBlurbTextProvider.class.getSimpleName();

    private DefaultBlurbTextProvider() {
        initialize();
    }

    public static DefaultBlurbTextProvider getInstance() {
        if (instance == null) {
            synchronized (DefaultBlurbTextProvider.class) {
                if (instance == null) {
                    instance = new DefaultBlurbTextProvider();
                }
            }
        }

        return instance;
    }

    public static void showTextKey(Boolean shows) {
        textKeyShown = shows;
    }

    @Override
    public String getString(String key) {
        // The key must be a BlurbEnum constant name; otherwise valueOf throws
        // IllegalArgumentException, or NullPointerException for a null key.
        String blurbId = BlurbEnum.valueOf(key).getBlurbId();
        String keyHint = "[" + blurbId + "]";
        String blurb = null;
        // An explicitly set culture such as "zh-HK" wins; a null or empty one falls back to the
        // device culture.
        String cultureCode = !TextUtils.isEmpty(specifiedCultureCode) ? specifiedCultureCode : defaultCultureCode;
        // There is no fallback to another culture, so a blurb missing under the chosen culture
        // yields null.
        if (blurbCache.containsKey(cultureCode) && blurbCache.get(cultureCode).containsKey(blurbId)) {
            blurb = blurbCache.get(cultureCode).get(blurbId);
        }

        if (textKeyShown) {
            // For example, with hints on, RTC_MOVE_ON gives "[blurb!691437]" when it is missing
            // and "[blurb!691437]" followed by the text when it is found.
            return blurb == null ? keyHint : keyHint + blurb;
        }

        return blurb;
    }

    public void initialize() {
        // Without a context, nothing is loaded and defaultCultureCode stays null.
        if (ClassroomContext.getApplicationContext() != null) {
            reloadDefaultCultureCode();
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(ClassroomContext.getApplicationContext().getAssets().open(DEFAULT_BLURB_DATA_FILE_NAME));
                blurbCache = (HashMap<String, HashMap<String, String>>) in.readObject();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void reloadDefaultCultureCode() {
        // getString does not call this, so a later device locale change only takes effect after it
        // is called again.
        defaultCultureCode = CultureCodeMapper.getCultureCode(ClassroomContext.getApplicationContext());
        Log.d(TAG, "reloadDefaultCultureCode, defaultCultureCode: " + defaultCultureCode);
    }

    @Override
    public void setCultureCode(String cultureCode) {
        specifiedCultureCode = cultureCode;
        Log.d(TAG, "setCultureCode, specifiedCultureCode: " + specifiedCultureCode);
    }
}
