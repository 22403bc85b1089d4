// Stand-in for LaunchDarkly Android SDK 2.x com.launchdarkly.android.LDClient (not served by any registry here):
// only the members LaunchDarklySDKService calls. There is no flag server here: a flag's value comes from the
// system property launchdarkly.flag.<flag key> (e.g. -Dlaunchdarkly.flag.online_speech_scoring=true); a flag
// with no such property answers the fallback the caller gives, like a client that never received it.
package com.launchdarkly.android;

import android.app.Application;

public class LDClient {

    private final LDConfig config;
    private final LDUser user;

    private LDClient(LDConfig config, LDUser user) {
        this.config = config;
        this.user = user;
    }

    /**
     * Unlike the SDK, never waits up to startWaitSeconds for flags.
     */
    public static LDClient init(Application application, LDConfig config, LDUser user, int startWaitSeconds) {
        return new LDClient(config, user);
    }

    public Boolean boolVariation(String flagKey, Boolean fallback) {
        String value = System.getProperty("launchdarkly.flag." + flagKey);
        return value == null ? fallback : Boolean.valueOf(value);
    }
}
