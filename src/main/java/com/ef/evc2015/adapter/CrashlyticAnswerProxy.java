/*
 * Forwards a classroom custom event to Firebase. A null event is ignored, each attribute is copied
 * into a Bundle as a string, and the event name is logged with that Bundle, which is empty when
 * the event has no attributes.
 */
package com.ef.evc2015.adapter;

import android.os.Bundle;

import com.ef.evc.classroom.tracking.CrashlyticWrapper;
import com.ef.evc2015.utils.FirebaseHelper;

/**
 * The proxy to export crashlytic custom event
 */

public class CrashlyticAnswerProxy implements CrashlyticWrapper.IAnswerProxy {

    @Override
    public void logCustom(CrashlyticWrapper.CustomEvent event) {
        if (event == null) {
            return;
        }

        Bundle bundle = new Bundle();
        if (event.getAttributes() != null && event.getAttributes().size() > 0) {
            for (String key : event.getAttributes().keySet()) {
                bundle.putString(key, event.getAttributes().get(key));
            }
        }
        FirebaseHelper.logEvent(event.getEventName(), bundle);
    }
}
