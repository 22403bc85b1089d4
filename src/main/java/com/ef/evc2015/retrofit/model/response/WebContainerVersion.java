/*
 * Describes one web container package by file name and version string. It compares two packages
 * either fully, by both fields through equals, or only by the major part of their versions through
 * isMajorVersionUpdate.
 */
package com.ef.evc2015.retrofit.model.response;

public class WebContainerVersion {
    String FileName = "";
    String Version = "";

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * Yields a major number only for an exactly three-part dotted version: "2.5.1" gives 2, "2.5"
     * gives 0, and "a.b.c" throws inside the try, which is logged and gives 0.
     */
    private int getMajorVersion() {
        int result = 0;
        try {
            String[] items = Version.split("\\.");
            if (items != null && items.length == 3) {
                result = Integer.valueOf(items[0]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Reports a change of major in either direction, e.g. "1.9.0" against "2.0.0" is true and
     * "2.0.0" against "2.3.1" is false. Two malformed versions both count as 0, so they compare as
     * no update.
     */
    public boolean isMajorVersionUpdate(WebContainerVersion other) {
        if (null == other) {
            return false;
        }
        if (getMajorVersion() != other.getMajorVersion()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WebContainerVersion) {
            WebContainerVersion other = (WebContainerVersion) obj;
            // Both the file name and the version must match; a same version under another file
            // name is unequal.
            if (FileName.equals(other.FileName) && Version.equals(other.Version)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "WebContainerVersion{" +
                "FileName='" + FileName + '\'' +
                ", Version='" + Version + '\'' +
                '}';
    }
}
