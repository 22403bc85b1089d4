/*
 * Turns the device locale into a culture code, then into a language code, through two fixed
 * tables. getCultureCode tries "language-country" first, then the bare language, and finally the
 * English default. getLanguageCode feeds that result into the second table.
 */
package com.ef.evc.classroom.localization;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Locale;

public class CultureCodeMapper {

    public static final String defaultCultureCode = "en";
    public static final String defaultCountryCode = "CN";

    /**
     * Keys are either a bare language or "language-country"; values are the culture codes used as
     * outer keys of the blurb cache.
     */
    public static final HashMap<String, String> osToCultureCodeMap;  // Map<language+country, cultureCode>, e.g. zh-CN
    static {
        osToCultureCodeMap = new HashMap<>();
        osToCultureCodeMap.put("Base", "en");
        osToCultureCodeMap.put("ar", "ar");
        osToCultureCodeMap.put("de", "de");
        osToCultureCodeMap.put("en", "en");
        osToCultureCodeMap.put("es", "es");
        osToCultureCodeMap.put("es-CL", "es-CL");
        osToCultureCodeMap.put("fr", "fr");
        // Java's Locale can report Indonesian under the legacy code "in", so both forms are
        // mapped.
        osToCultureCodeMap.put("id", "id-ID");
        osToCultureCodeMap.put("in", "id-ID");
        osToCultureCodeMap.put("it", "it");
        osToCultureCodeMap.put("ja", "ja-JP");
        osToCultureCodeMap.put("ko", "ko-KR");
        osToCultureCodeMap.put("pt-BR", "pt-BR");
        osToCultureCodeMap.put("pt", "pt-PT");
        osToCultureCodeMap.put("ru", "ru");
        osToCultureCodeMap.put("th", "th");
        osToCultureCodeMap.put("tr", "tr-TR");
        osToCultureCodeMap.put("vi", "vi");
        osToCultureCodeMap.put("zh", "zh-CN");
        osToCultureCodeMap.put("zh-HK", "zh-HK");
        osToCultureCodeMap.put("zh-TW", "zh-TW");
    }

    /**
     * Every value of osToCultureCodeMap appears as a key here, so getLanguageCode finds a code for
     * every culture that getCultureCode can return.
     */
    public static final HashMap<String, String> cultureToLanguageMap;    // Map<culture, language>
    static {
        cultureToLanguageMap = new HashMap<>();
        cultureToLanguageMap.put("ar", "ar");
        cultureToLanguageMap.put("de", "ge");
        cultureToLanguageMap.put("en", "en");
        cultureToLanguageMap.put("es", "es");
        cultureToLanguageMap.put("es-CL", "sp");
        cultureToLanguageMap.put("fr", "fr");
        cultureToLanguageMap.put("id-ID", "in");
        cultureToLanguageMap.put("it", "it");
        cultureToLanguageMap.put("ja-JP", "ja");
        cultureToLanguageMap.put("ko-KR", "ko");
        cultureToLanguageMap.put("pt-PT", "pt");
        cultureToLanguageMap.put("pt-BR", "pp");
        cultureToLanguageMap.put("ru", "ru");
        cultureToLanguageMap.put("th", "th");
        cultureToLanguageMap.put("tr-TR", "tr");
        cultureToLanguageMap.put("vi", "vi");
        cultureToLanguageMap.put("zh-CN", "cs");
        cultureToLanguageMap.put("zh-TW", "ch");
        cultureToLanguageMap.put("zh-HK", "hk");
    }

    public static String getCultureCode(Context context) {
        // Use device's language and country to find culture.
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;

        String deviceLanguage = locale.getLanguage();    // 2 letters, ISO 639-1
        String deviceCountry = locale.getCountry(); // 2 letter code, ISO-3166
        // A locale with no country yields a key such as "zh-", which matches no entry and drops
        // through to the language-only lookup.
        String deviceLocaleKey = deviceLanguage + "-" + deviceCountry;

        String deviceCultureCode = null;
        // For example, zh/TW matches "zh-TW" directly; zh/SG misses, so "zh" gives "zh-CN"; sv/SE
        // misses both and falls back to "en".
        if (CultureCodeMapper.osToCultureCodeMap.containsKey(deviceLocaleKey)) {    // Language-Country matches
            deviceCultureCode = CultureCodeMapper.osToCultureCodeMap.get(deviceLocaleKey);
        } else if (CultureCodeMapper.osToCultureCodeMap.containsKey(deviceLanguage)) {
            deviceCultureCode = CultureCodeMapper.osToCultureCodeMap.get(deviceLanguage);
        } else {
            deviceCultureCode = osToCultureCodeMap.get(defaultCultureCode);
        }

        return deviceCultureCode;
    }

    public static String getLanguageCode(Context context) {
        // For example, a zh-CN device gives culture "zh-CN" and language code "cs".
        String cultureCode = getCultureCode(context);
        String languageCode = cultureToLanguageMap.get(cultureCode);

        return languageCode;
    }
}
