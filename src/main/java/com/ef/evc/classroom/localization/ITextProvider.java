package com.ef.evc.classroom.localization;

/**
 * Source of localized blurb text looked up by BlurbEnum name.
 */
public interface ITextProvider {

    /**
     * get localized text with specified key from SDK text resource file.
     * @param key
     * @return Returns the localized string value of the parameter specified by key.
     */
    String getString(String key);

    /**
     * Manually set culture code， for example, “zh-HK”
     * @param cultureCode the culture code (ISO 639-1 and ISO 3166, e.g. zh-TW )
     */
    void setCultureCode(String cultureCode);
}
