/*
 * Lazily created singleton that loads English UI strings once and answers lookups by key. The
 * constructor reads lang/en.json from the web container directory of the stored container version,
 * parses it with Gson into LanguageModel, and copies each NATIVE field into a map keyed by
 * LanguageConstant values. getString serves map hits first, then a few hardcoded English defaults,
 * and otherwise an "Unknown key" marker. The map is never reloaded after construction.
 */
package com.ef.evc.classroom.language;

import com.ef.evc.classroom.common.LocalPathResolver;
import com.ef.evc.classroom.common.Utils;
import com.ef.evc.classroom.logs.Logger;
import com.ef.evc.classroom.preference.AppPreference;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

public class LanguageService {

    private static final String TAG = LanguageService.class.getCanonicalName();

    private static LanguageService instance;
    /**
     * Stays null when reading the file throws IOException; getString then echoes the key back
     * unchanged.
     */
    private HashMap<String, String> translations;

    private LanguageService(){
        try{
            Logger.i(TAG, "initDefaultLangModel");
            // The file name is appended directly to this path, so the resolver's path must already
            // end with a separator.
            String dirPath = LocalPathResolver.getWebContainerPath(AppPreference.getInstance().getWebContainerVersion().getVersion());
            String enJson = Utils.readFile( dirPath + String.format("lang/%s.json", "en"));
            // Only IOException is caught, so a parse failure or a JSON without NATIVE makes an
            // exception escape from getInstance.
            LanguageModel languageModel = new Gson().fromJson(enJson, LanguageModel.class);
            LanguageModel.Native n = languageModel.getNATIVE();
            HashMap<String, String> map = new HashMap<>();
            // A field missing from the JSON is stored as a null value. containsKey is still true
            // for it, so getString returns null for that key rather than a fallback.
            map.put(LanguageConstant.NETWORK_NOT_CONNECTED, n.NETWORK_NOT_CONNECTED);
            map.put(LanguageConstant.NETWORK_IS_CELLULAR, n.NETWORK_IS_CELLULAR);
            map.put(LanguageConstant.INVALID_ROOM_URL, n.INVALID_ROOM_URL);
            map.put(LanguageConstant.MICROPHONE_NOT_ENABLED, n.MICROPHONE_NOT_ENABLED);
            map.put(LanguageConstant.CAMERA_NOT_ENABLED, n.CAMERA_NOT_ENABLED);

            map.put(LanguageConstant.PLEASE_ENTER_ROOM_URL, n.PLEASE_ENTER_ROOM_URL);
            map.put(LanguageConstant.PLEASE_UPGRADE_APP, n.PLEASE_UPGRADE_APP);
            map.put(LanguageConstant.NEXT, n.NEXT);
            map.put(LanguageConstant.SETTINGS, n.SETTINGS);
            map.put(LanguageConstant.OK, n.OK);
            map.put(LanguageConstant.CANCEL, n.CANCEL);
            map.put(LanguageConstant.UPGRADE, n.UPGRADE);

            map.put(LanguageConstant.MIC_IN_USE, n.MIC_IN_USE);

            this.translations = map;
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public static LanguageService getInstance(){
        if (instance == null){
            synchronized (LanguageService.class){
                if (instance == null){
                    instance = new LanguageService();
                }
            }
        }
        return instance;
    }

    public String getString(String key){
        // Loading failed, so the caller gets the raw key as its display text.
        if(translations == null) return key;

        String value = null;

        //return value here if is not null
        if(translations.containsKey(key)){
            return translations.get(key);
        }

        //otherwise, setup default value here to prevent crash
        if(key.equalsIgnoreCase(LanguageConstant.LAN_SETTINGS_RESETTING)){
            value = "Resetting app";
        }else if(key.equalsIgnoreCase(LanguageConstant.SETTINGS_LABEL)){
            value = "Settings";
        }else if(key.equalsIgnoreCase(LanguageConstant.CLOSE)){
            value = "CLOSE";
        }else if(key.equalsIgnoreCase(LanguageConstant.PRESS_AGAIN_TO_EXIT)){
            value = "Press the Back Key again to exit the Application";
        }else if(key.equalsIgnoreCase(LanguageConstant.REFRESH)){
            value = "Reload";
        }else if(key.equalsIgnoreCase(LanguageConstant.EXIT)){
            value = "Exit";
        }
        // For example, "RTC_LINKDOWN" yields "Unknown key RTC_LINKDOWN".
        return value == null ? "Unknown key " + key : value;
    }

}
