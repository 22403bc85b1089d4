package com.ef.efekta.baas.retrofit.model.response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Back-end settings from the study context. The user entity stores this object as JSON and reads
 * it back as SettingData, so the field names are SettingData's and the maximum course versions
 * are kept as a course id to version map.
 */
public class SettingsDTO {
    /**
     * There are no getters, because the values are read back through the JSON form as SettingData.
     */
    private List<CultureCodeDTO> cultureCodes;
    private Map<Integer, String> maxCourseVersions;
    private String minAppVersion;
    private String newAppVersion;
    private String newAppURL;
    private String newAppApkURL;
    private String newAppApkMD5;
    private boolean enableUpdateApkInApp;
    /**
     * This is an interval in minutes.
     */
    private int writingSyncIntervalMinute;

    public void setCultureCodes(List<CultureCodeDTO> cultureCodes) {
        this.cultureCodes = cultureCodes;
    }

    /**
     * A later entry for the same course id overwrites an earlier one, so [{1,"2.0"},{1,"2.1"}]
     * gives {1:"2.1"}. An empty list gives an empty map, and a null list throws
     * NullPointerException.
     */
    public void setMaxCourseVersions(List<MaxCourseVersionDTO> versions) {
        maxCourseVersions = new HashMap<>();
        for (MaxCourseVersionDTO version : versions) {
            maxCourseVersions.put(version.getCourseId(), version.getMaxVersion());
        }
    }

    public void setMinAppVersion(String minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public void setNewAppVersion(String newAppVersion) {
        this.newAppVersion = newAppVersion;
    }

    public void setNewAppURL(String newAppURL) {
        this.newAppURL = newAppURL;
    }

    public void setNewAppApkURL(String newAppApkURL) {
        this.newAppApkURL = newAppApkURL;
    }

    public void setNewAppApkMD5(String newAppApkMD5) {
        this.newAppApkMD5 = newAppApkMD5;
    }

    public void setEnableUpdateApkInApp(boolean enableUpdateApkInApp) {
        this.enableUpdateApkInApp = enableUpdateApkInApp;
    }

    public void setWritingSyncIntervalMinute(int writingSyncIntervalMinute) {
        this.writingSyncIntervalMinute = writingSyncIntervalMinute;
    }
}
