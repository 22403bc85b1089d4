/*
 * Mutable holder of build settings with public fields and no logic;
 * ClassroomContext.setAppBuildConfig rejects it if APP_IDENTIFIER is null or empty.
 */
package com.ef.evc.classroom;

public class AppBuildConfig {
    public String VERSION_NAME;
    public int VERSION_CODE;
    public boolean DEBUG;
    public String APP_IDENTIFIER; // APP identifier，需要在 1-5 个字符长度
    public String FLAVOR;
    public String TARGET_APPSTORE;
    public String APPLICATION_ID;
    public String APP_TRACKING_IDENTITY_PREFIX;
    public String BUILD_TYPE;
}
