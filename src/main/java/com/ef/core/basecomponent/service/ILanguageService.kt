/*
 * Contract for loading languages, switching by culture code with callbacks and looking up
 * translations by key; notification does nothing by default.
 */
package com.ef.core.basecomponent.service

interface ILanguageService<T> {

    fun load(callback: (Exception) -> Unit)

    fun changeLanguage(cultureCode: String, callback: (Exception, T) -> Unit)

    fun getTranslation(key: String): String

    fun notifyCurrentLanguage(cultureCode: String) {
        // do nothing
    }
}
