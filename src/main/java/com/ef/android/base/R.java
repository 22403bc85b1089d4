package com.ef.android.base;

/**
 * Access to Android resource IDs.
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755041;

        private string() {
        }
    }
}
