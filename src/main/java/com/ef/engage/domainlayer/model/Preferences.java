/*
 * A plain holder of app-wide settings: update and version data, feature switches, display options
 * and two unparsed strings. Setters fill it and getters read it back; no method here checks,
 * converts or derives any value. Booleans stay false, the int stays 0 and strings stay null until
 * their setters run.
 */
package com.ef.engage.domainlayer.model;

public class Preferences {
    /**
     * Version strings are stored exactly as given; nothing in this class compares minAppVersion
     * with newAppVersion.
     */
    private String partnerLogo, minAppVersion, newAppVersion, newAppURL, packageName;
    /**
     * The checksum string is only held here; no code in this class computes or checks a hash of
     * the downloaded file.
     */
    private String newAppApkURL, newAppApkMD5;
    /**
     * Defaults to 0 until setMinimumLevelNo is called.
     */
    private int minimumLevelNo;
    /**
     * Several course ids are kept in one String and are never split or parsed in this class.
     */
    private String engageCourseIds;
    /**
     * These five switches default to false, so every feature they guard reads as off until its
     * setter runs.
     */
    private boolean enableChangeLevel;
    private boolean enableChangeUnit;
    private boolean enableNoPace;
    private boolean enableMediaProxyDevices;
    private boolean enableUpdateApkInApp;
    /**
     * Stored as an opaque String, with no format assumed here.
     */
    private String global;
    private String asrGlobalDictInfo;

    public String getAsrGlobalDictInfo() {
        return asrGlobalDictInfo;
    }

    /**
     * Both flags default to false; neither is read or combined with another field in this class.
     */
    private boolean showPercentagesInLessonView;
    private boolean useSensiblePercentages;

    public String getEngageCourseIds() {
        return engageCourseIds;
    }

    public String getGlobal() {
        return global;
    }

    public String getMinAppVersion() {
        return minAppVersion;
    }

    public int getMinimumLevelNo() {
        return minimumLevelNo;
    }

    public String getNewAppApkMD5() {
        return newAppApkMD5;
    }

    public String getNewAppApkURL() {
        return newAppApkURL;
    }

    public String getNewAppURL() {
        return newAppURL;
    }

    public String getNewAppVersion() {
        return newAppVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerLogo() {
        return partnerLogo;
    }

    public boolean isEnableChangeLevel() {
        return enableChangeLevel;
    }

    public boolean isEnableChangeUnit() {
        return enableChangeUnit;
    }

    public boolean isEnableMediaProxyDevices() {
        return enableMediaProxyDevices;
    }

    public boolean isEnableNoPace() {
        return enableNoPace;
    }

    public boolean isEnableUpdateApkInApp() {
        return enableUpdateApkInApp;
    }

    public boolean isShowPercentagesInLessonView() {
        return showPercentagesInLessonView;
    }

    public boolean isUseSensiblePercentages() {
        return useSensiblePercentages;
    }

    /**
     * The argument is stored unchanged in asrGlobalDictInfo, which getAsrGlobalDictInfo then
     * returns.
     */
    public void setAsrGlobalDictInfo(String asrProxy) {
        this.asrGlobalDictInfo = asrProxy;
    }

    public void setEnableChangeLevel(boolean enableChangeLevel) {
        this.enableChangeLevel = enableChangeLevel;
    }

    public void setEnableChangeUnit(boolean enableChangeUnit) {
        this.enableChangeUnit = enableChangeUnit;
    }

    public void setEnableMediaProxyDevices(boolean enableMediaProxyDevices) {
        this.enableMediaProxyDevices = enableMediaProxyDevices;
    }

    public void setEnableNoPace(boolean enableNoPace) {
        this.enableNoPace = enableNoPace;
    }

    public void setEnableUpdateApkInApp(boolean enableUpdateApkInApp) {
        this.enableUpdateApkInApp = enableUpdateApkInApp;
    }

    public void setEngageCourseIds(String engageCourseIds) {
        this.engageCourseIds = engageCourseIds;
    }

    public void setGlobal(String global) {
        this.global = global;
    }

    public void setMinAppVersion(String minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public void setMinimumLevelNo(int minimumLevelNo) {
        this.minimumLevelNo = minimumLevelNo;
    }

    public void setNewAppApkMD5(String newAppApkMD5) {
        this.newAppApkMD5 = newAppApkMD5;
    }

    public void setNewAppApkURL(String newAppApkURL) {
        this.newAppApkURL = newAppApkURL;
    }

    public void setNewAppURL(String newAppURL) {
        this.newAppURL = newAppURL;
    }

    public void setNewAppVersion(String newAppVersion) {
        this.newAppVersion = newAppVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPartnerLogo(String partnerLogo) {
        this.partnerLogo = partnerLogo;
    }

    public void setShowPercentagesInLessonView(boolean showPercentagesInLessonView) {
        this.showPercentagesInLessonView = showPercentagesInLessonView;
    }

    public void setUseSensiblePercentages(boolean useSensiblePercentages) {
        this.useSensiblePercentages = useSensiblePercentages;
    }
}
