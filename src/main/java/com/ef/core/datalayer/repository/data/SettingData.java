/*
 * Carries a set of app and course settings: version strings, download links and a checksum for a
 * new app package, numeric limits and feature switches. Values arrive through the full constructor
 * and are read back only through getters. There are no setters, so a constructed instance does not
 * change. The no-argument constructor leaves every field at its Java default of false, 0 or null.
 * Course versions are looked up per course id from a map rather than held as one value.
 */
package com.ef.core.datalayer.repository.data;

import java.util.Map;

@SuppressWarnings("unused")
public class SettingData {

    private boolean enableMediaProxyDevices;
    private String coursesRootPath;
    private String asrGlobalDictInfo;
    /**
     * Maps a course id to its version string. Neither constructor assigns it, so it stays null
     * after construction, and the lookup below guards for that.
     */
    private Map<Integer, String> maxCourseVersions;
    private String contentVersion;
    private int minimumLevelNo;
    private String minAppVersion;
    private String newAppURL;
    private String newAppVersion;
    private String containerVersion;
    /**
     * Neither constructor assigns this, so it keeps the value 0 after construction.
     */
    private int writingSyncIntervalMinute;
    private String partnerLogo;
    private boolean enableNoPace;
    private String packageName;
    private String newAppApkURL;
    private String newAppApkMD5;
    private boolean enableUpdateApkInApp;
    private String languageVersion;
    private boolean showPercentagesInLessonView;
    private boolean useSensiblePercentages;
    private boolean enableChangeLevel;
    private boolean enableChangeUnit;
    private String engageCourseIds;
    private String global;

    /**
     * Leaves every boolean false, both ints 0 and all references null.
     */
    public SettingData() {
    }

    /**
     * The parameters come in a different order from the fields, and maxCourseVersions and
     * writingSyncIntervalMinute are not among them. Callers must match arguments by position with
     * care, because many adjacent parameters share the type String or boolean.
     */
    public SettingData(boolean enableNoPace, String asrGlobalDictInfo, String contentVersion, String minAppVersion,
                       String newAppURL, String packageName, String newAppApkURL,
                       String newAppApkMD5, boolean enableUpdateApkInApp, String languageVersion,
                       boolean showPercentagesInLessonView, boolean useSensiblePercentages,
                       String newAppVersion, String coursesRootPath, String containerVersion,
                       boolean enableMediaProxyDevices, int minimumLevelNo, boolean enableChangeLevel,
                       boolean enableChangeUnit, String partnerLogo, String engageCourseIds, String global) {
        this.enableNoPace = enableNoPace;
        this.asrGlobalDictInfo = asrGlobalDictInfo;
        this.contentVersion = contentVersion;
        this.minAppVersion = minAppVersion;
        this.newAppURL = newAppURL;
        this.packageName = packageName;
        this.newAppApkURL = newAppApkURL;
        this.newAppApkMD5 = newAppApkMD5;
        this.enableUpdateApkInApp = enableUpdateApkInApp;
        this.languageVersion = languageVersion;
        this.showPercentagesInLessonView = showPercentagesInLessonView;
        this.useSensiblePercentages = useSensiblePercentages;
        this.newAppVersion = newAppVersion;
        this.coursesRootPath = coursesRootPath;
        this.containerVersion = containerVersion;
        this.enableMediaProxyDevices = enableMediaProxyDevices;
        this.minimumLevelNo = minimumLevelNo;
        this.enableChangeLevel = enableChangeLevel;
        this.enableChangeUnit = enableChangeUnit;
        this.partnerLogo = partnerLogo;
        this.engageCourseIds = engageCourseIds;
        this.global = global;
    }

    public String getAsrGlobalDictInfo() {
        return asrGlobalDictInfo;
    }

    public String getContainerVersion() {
        return containerVersion;
    }

    public String getContentVersion() {
        return contentVersion;
    }

    public String getCoursesRootPath() {
        return coursesRootPath;
    }

    public String getEngageCourseIds() {
        return engageCourseIds;
    }

    public String getGlobal() {
        return global;
    }

    public String getLanguageVersion() {
        return languageVersion;
    }

    /**
     * The int id is boxed to an Integer key. If the map holds 7 mapped to "2.1", passing 7 gives
     * "2.1". Passing 8, or any id while the map is null, gives null, so callers cannot tell an
     * absent map from an absent key.
     */
    public String getMaxCourseVersion(int courseId) {
        return maxCourseVersions != null ? maxCourseVersions.get(courseId) : null;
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

    /**
     * Returns 0 for instances made by either constructor, since neither assigns the field.
     */
    public int getWritingSyncIntervalMinute() {
        return writingSyncIntervalMinute;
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
}
