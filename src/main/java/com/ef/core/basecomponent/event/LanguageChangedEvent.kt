/*
 * Event carrying a culture code string when the language changes.
 */
package com.ef.core.basecomponent.event

class LanguageChangedEvent(val cultureCode: String)
