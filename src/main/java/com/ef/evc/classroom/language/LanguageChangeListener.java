/*
 * Single-method callback interface; implementers receive a bare notification with no payload.
 */
package com.ef.evc.classroom.language;

public interface LanguageChangeListener {
    void onLanguageChanged();
}
