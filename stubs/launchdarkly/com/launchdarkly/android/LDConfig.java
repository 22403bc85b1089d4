// Stand-in for LaunchDarkly Android SDK 2.x com.launchdarkly.android.LDConfig (not served by any registry here):
// only the members LaunchDarklySDKService calls.
package com.launchdarkly.android;

public class LDConfig {

    private final String mobileKey;

    LDConfig(String mobileKey) {
        this.mobileKey = mobileKey;
    }

    public static class Builder {
        private String mobileKey;

        public Builder setMobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(mobileKey);
        }
    }
}
