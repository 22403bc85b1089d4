/*
 * Turns the device locale into the blurb culture code used for requests and cache files, and turns
 * that culture code into a short language code. Both mappings are fixed tables filled once in the
 * static block. getLanguageCode goes through getCultureCode, and every value the first table can
 * yield has an entry in the second, so it never returns null.
 */
package com.ef.evc2015.blurb;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

public class CultureCodeMapper {
	public final static String defaultCountryCode = "CN";
	public final static String defaultCultureCode = "en";
	/**
	 * Keys are either language-country or bare language codes; both "id" and the legacy Java code
	 * "in" lead to "id-ID".
	 */
	public final static HashMap<String, String> osToCultureCodeMap = new HashMap<String, String>();
	/**
	 * Key: blurb culture code; value: language code;
	 */
	public final static HashMap<String, String> cultureToLanguageMap = new HashMap<String, String>();

	static {
		osToCultureCodeMap.put("Base", "en");
		osToCultureCodeMap.put("ar", "ar");
		osToCultureCodeMap.put("de", "de");
		osToCultureCodeMap.put("en", "en");
		osToCultureCodeMap.put("es", "es");
		osToCultureCodeMap.put("es-CL", "es-CL");
		osToCultureCodeMap.put("fr", "fr");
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

	@SuppressWarnings("deprecation")
	public static String getCultureCode(Context context) {
		Locale locale = null;
		String cultureCode = null;
		// From API 24 on, the first entry of the locale list, the most preferred one, is used.
		if (Build.VERSION.SDK_INT >= 24) {
			locale = context.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = context.getResources().getConfiguration().locale;
		}
		String language = locale.getLanguage();
		String countryCode = locale.getCountry();

		// A locale without a country yields a key such as "en-", which matches nothing and falls
		// through to the bare language.
		String cultureKey = language + "-" + countryCode;
		if (osToCultureCodeMap.containsKey(cultureKey)) {
			cultureCode = osToCultureCodeMap.get(cultureKey);
		} else if (osToCultureCodeMap.containsKey(language)) {
			cultureCode = osToCultureCodeMap.get(language);
		} else {
			cultureCode = osToCultureCodeMap.get(defaultCultureCode);
		}

		return cultureCode;
	}

	/**
	 * For example a zh_TW locale gives "zh-TW" and then "ch".
	 */
	public static String getLanguageCode(Context context) {
		return cultureToLanguageMap.get(getCultureCode(context));
	}
}
