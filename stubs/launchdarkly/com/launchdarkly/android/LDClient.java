// Stand-in for LaunchDarkly Android SDK 2.x com.launchdarkly.android.LDClient (not served by any registry here):
// only the members LaunchDarklySDKService calls. There is no flag server here, so like a client that never
// received flags it answers every variation with the fallback the caller gives.
package com.launchdarkly.android;

import android.app.Application;

public class LDClient {

    private final LDConfig config;
    private final LDUser user;

    private LDClient(LDConfig config, LDUser user) {
        this.config = config;
        this.user = user;
    }

    public static LDClient init(Application application, LDConfig config, LDUser user, int startWaitSeconds) {
        return new LDClient(config, user);
    }

    public Boolean boolVariation(String flagKey, Boolean fallback) {
        return fallback;
    }
}
