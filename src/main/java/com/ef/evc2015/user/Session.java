/*
 * Keeps one lazily created session per process holding a random identifier and the source app,
 * which defaults to the application's package name. The identifier is a random UUID with its
 * dashes removed, 32 hex characters, and is renewed by clear and by every setSourceApp call.
 */
package com.ef.evc2015.user;

import com.ef.evc2015.EvcManager;

import java.util.UUID;

public class Session {

    private static Session instance;
    private String uuid;
    private String sourceApp;

    /**
     * Needs EvcManager's application context to be available before the first getInstance call.
     */
    private Session() {
        generateNewUuid();
        sourceApp = EvcManager.Companion.getApplicationContext().getPackageName();
    }

    public static synchronized Session getInstance() {
        if (instance == null)
            instance = new Session();
        return instance;
    }

    public void clear() {
        generateNewUuid();
        sourceApp = EvcManager.Companion.getApplicationContext().getPackageName();
    }

    public void generateNewUuid() {
        uuid = UUID.randomUUID().toString().replace("-", "");
    }

    public String getSourceApp() {
        return sourceApp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setSourceApp(String sourceApp) {
        generateNewUuid();
        this.sourceApp = sourceApp;
    }
}
