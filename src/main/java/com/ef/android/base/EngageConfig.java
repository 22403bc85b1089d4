package com.ef.android.base;

/**
 * Knows how to find hostnames of back-end services and internet endpoints.
 */
public interface EngageConfig {

    /**
     * Key used to access hostname in shared preferences database.
     */
    String SHARED_PREF_KEY_HOSTNAME = "hostname";

    /**
     * Key used to access secure hostname in shared preferences
     * database.
     */
    String SHARED_PREF_KEY_SECURE_HOSTNAME = "secureHostname";

    /**
     * Key used to access backup hostname in shared preferences database.
     */
    String SHARED_PREF_KEY_BACKUP_HOSTNAME = "backupHostname";

    /**
     * Key used to access backup secure hostname in shared preferences
     * database.
     */
    String SHARED_PREF_KEY_BACKUP_SECURE_HOSTNAME =
            "backupSecureHostname";

    /**
     * Key used to access https scheme in shared preferences
     * database.
     */
    String SHARED_PREF_KEY_HTTPS_SCHEME = "httpsScheme";

    /**
     * Key used to access environment in shared preferences database.
     */
    String SHARED_PREF_KEY_ENVIRONMENT = "environment";

    /**
     * Name of the debug preference; unlike the keys above it is called a name rather than a key.
     */
    String SHARED_PREF_NAME_DEBUG = "debug";

    /**
     * Gets hostname of system providing authentication and Engage services.
     *
     * @return hostname of system providing authentication and Engage
     * services.
     */
    String getHostname();

    /**
     * Gets hostname of system providing authentication and Engage services
     * over a secure connection.
     *
     * @return hostname of system providing authentication and Engage
     * services.
     */
    String getSecureHostname();

    /**
     * Gets backup hostname of system providing authentication and Engage
     * services.
     *
     * @return backup hostname of system providing authentication and Engage
     * services.
     */
    String getBackupHostname();

    /**
     * Gets backup hostname of system providing authentication and Engage
     * services over a secure connection.
     *
     * @return backup hostname of system providing authentication and Engage
     * services over a secure connection.
     */
    String getBackupSecureHostname();

    /**
     * Gets https scheme.
     *
     * @return the https scheme
     */
    String getHttpsScheme();

    /**
     * Get debug mode.
     */
    boolean isDebug();
}
