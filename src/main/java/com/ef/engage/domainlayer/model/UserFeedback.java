/*
 * A value object for one feedback report, holding category ids, division, description, a snapshot
 * path and a debug string. Every field is set in the constructor and only read afterwards.
 */
package com.ef.engage.domainlayer.model;

/** Wrapping feedback from user */
public class UserFeedback {
    private int categoryId;
    private int subCategoryId;
    private String division;
    private String description;
    private String debugStr;
    private String snapshotPath;
    /**
     * No setter exists, so this is always true.
     */
    private boolean hasAsr = true;

    /** Constructor for creating a user feedback */
    public UserFeedback(int categoryId, int subCategoryId, String division, String desc,
                        String snapshotPath, String debugStr) {
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.division = division;
        this.description = desc;
        this.snapshotPath = snapshotPath;
        // The debug text is prefixed with "p=", so "x" becomes "p=x", and a null argument becomes
        // "p=null" by string concatenation.
        this.debugStr = "p=" + debugStr;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getDebugStr() {
        return debugStr;
    }

    public String getDescription() {
        return description;
    }

    public String getDivision() {
        return division;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public boolean isHasAsr() {
        return hasAsr;
    }
}
