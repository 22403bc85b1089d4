/*
 * Keeps the product id, platform and app version in static fields that setAppConfig overwrites
 * together.
 */
package com.ef.engage.common;

public class AppConfig {

    public static int productId;
    public static String platform;
    public static String appVersion;

    public static void setAppConfig(int productId, String platform, String appVersion){
        AppConfig.productId = productId;
        AppConfig.platform = platform;
        AppConfig.appVersion = appVersion;
    }
}
