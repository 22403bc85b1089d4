/*
 * Values are fixed at construction with no validation and are only read afterwards, so a changed
 * setting needs a new instance.
 */
package com.ef.core.datalayer;

/**
 * This class keeps configuration fields required for BaaS.
 */
public class BaasConfig {
    private final int productId;
    private final String platform;
    private final String appVersion;
    private final boolean debug;
    private final String schoolId;

    /**
     * Arguments are stored as given, so null strings are kept and reach callers of the getters.
     */
    public BaasConfig(int productId, String platform
            , String appVersion, boolean debug
            , String schoolId) {
        this.productId = productId;
        this.platform = platform;
        this.appVersion = appVersion;
        this.debug = debug;
        this.schoolId = schoolId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public int getProductId() {
        return productId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public boolean isDebug() {
        return debug;
    }
}
