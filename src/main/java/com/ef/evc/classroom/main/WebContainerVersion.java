/*
 * Holds a web container package's file name and version string, as returned by the version service
 * and stored in preferences; @Keep stops code shrinking from removing or renaming it. Equality
 * compares both fields, isTheSameVersion compares trimmed versions only, and isMajorVersionUpdate
 * compares the first part of three-part versions.
 */
package com.ef.evc.classroom.main;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class WebContainerVersion {
    /**
     * Both default to empty, so comparisons do not dereference null unless a setter stores null.
     */
    String FileName = "";
    String Version = "";

    /**
     * For "2.5.1" returns 2; "2.5" is not three parts and gives 0; "x.1.2" throws
     * NumberFormatException, which is caught, so the result is 0.
     */
    private int getMajorVersion() {
        int majorVersion = 0;
        try {
            String[] versionNumberInfo = Version.split("\\.");
            if (versionNumberInfo != null && versionNumberInfo.length == 3) {
                majorVersion = Integer.valueOf(versionNumberInfo[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return majorVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof WebContainerVersion) {
            WebContainerVersion webContainerVersion = (WebContainerVersion) o;
            if (FileName.equals(webContainerVersion.FileName) && Version.equals(webContainerVersion.Version))
                return true;
        }
        return false;
    }

    public String getFileName() {
        return FileName;
    }

    public String getVersion() {
        return Version;
    }

    /**
     * Any difference in major numbers counts, for example "2.5.1" against "3.0.0" is true, and
     * "2.5" (0) against "2.9.0" (2) is also true; a null argument gives false.
     */
    public boolean isMajorVersionUpdate(WebContainerVersion webContainerVersion) {
        if (webContainerVersion == null) {
            return false;
        }
        return getMajorVersion() != webContainerVersion.getMajorVersion();
    }

    /**
     * A null or empty value on either side gives false; surrounding whitespace is ignored.
     */
    public boolean isTheSameVersion(String aVersion) {
        if (TextUtils.isEmpty(aVersion) || TextUtils.isEmpty(Version)) {
            return false;
        }

        return aVersion.trim().equals(Version.trim());
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setVersion(String version) {
        Version = version;
    }

    @Override
    public String toString() {
        return "WebContainerVersion{" +
                "FileName='" + FileName + '\'' +
                ", Version='" + Version + '\'' +
                '}';
    }
}
