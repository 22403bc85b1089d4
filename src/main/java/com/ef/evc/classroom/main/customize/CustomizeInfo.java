/*
 * Holds the display options that a customize handler returns; fields left unset stay false or
 * null.
 */
package com.ef.evc.classroom.main.customize;

public class CustomizeInfo {
    public boolean enabled;
    public String webViewUserAgent;
    public boolean enableRoundCorner;
    public boolean enableShadow;
    public boolean enableFullscreenMode;
}
