/*
 * The kinds of active network link that connectivity monitors report.
 */
package com.ef.android.base;

public enum ConnectedType {
    NONE,
    WIFI,
    MOBILE
}
