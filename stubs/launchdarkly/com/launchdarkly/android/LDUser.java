// Stand-in for LaunchDarkly Android SDK 2.x com.launchdarkly.android.LDUser (not served by any registry here):
// only the members LaunchDarklySDKService calls.
package com.launchdarkly.android;

import java.util.HashMap;
import java.util.Map;

public class LDUser {

    private final String key;
    private final Map<String, String> custom;

    LDUser(String key, Map<String, String> custom) {
        this.key = key;
        this.custom = custom;
    }

    public static class Builder {
        private final String key;
        private final Map<String, String> custom = new HashMap<>();

        public Builder(String key) {
            this.key = key;
        }

        public Builder custom(String name, String value) {
            custom.put(name, value);
            return this;
        }

        public LDUser build() {
            return new LDUser(key, new HashMap<>(custom));
        }
    }
}
