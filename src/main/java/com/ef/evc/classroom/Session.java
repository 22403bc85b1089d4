/*
 * Holds one process-wide session: a 32-character hex id and the name of the source app. The id is
 * replaced whenever the session is cleared or the source app changes.
 */
package com.ef.evc.classroom;

import java.util.UUID;

public class Session {
    private String uuid;
    private String sourceApp;
    private static Session instance = null;

    public static synchronized Session getInstance() {
        if (instance == null) {
            synchronized (Session.class) {
                if (instance == null) {
                    instance = new Session();
                }
            }
        }
        return instance;
    }

    /**
     * Requires ClassroomContext to have an application context by the time getInstance is first
     * called.
     */
    private Session() {
        generateNewUuid();
        sourceApp = ClassroomContext.getApplicationContext().getPackageName();
    }

    public void clear() {
        generateNewUuid();
        sourceApp = ClassroomContext.getApplicationContext().getPackageName();
    }

    public void generateNewUuid() {
        // A random UUID string has 36 characters; removing its four hyphens leaves 32 hex digits.
        uuid = UUID.randomUUID().toString().replace("-", "");
    }

    public String getSourceApp() {
        return sourceApp;
    }

    public String getUuid() {
        return uuid;
    }

    public void setSourceApp(String sourceApp) {
        // Changing the source app also starts a new id, so ids are not carried over between source
        // apps.
        generateNewUuid();
        this.sourceApp = sourceApp;
    }
}
