/*
 * Mutable record for one level within an enrollment: its order, ids, display text, image, unit,
 * state, and whether it is the current level.
 */
package com.ef.core.datalayer.repository.data;

public class EnrollmentLevelItem {
    /**
     * EnrollmentData scans this flag to choose the current level and to mark the course as
     * enrolled.
     */
    private boolean isCurrent;
    /**
     * Sort key used by EnrollmentData when ordering levels, smallest first.
     */
    private int orderId;
    private int levelId;
    /**
     * EnrollmentData.getBlurbIds parses this as an integer id and skips it when it is not numeric.
     */
    private String levelDisplayName;
    private String imagePath;
    private int unitId;
    private String state;

    /**
     * Parameter order is isCurrent, orderId, levelId, levelDisplayName, imagePath, unitId, state.
     * Changing isCurrent later through setCurrent does not update an EnrollmentData already built
     * from this item.
     */
    public EnrollmentLevelItem(boolean isCurrent, int orderId, int levelId, String levelDisplayName, String imagePath, int unitId, String state) {
        this.isCurrent = isCurrent;
        this.orderId = orderId;
        this.levelId = levelId;
        this.levelDisplayName = levelDisplayName;
        this.unitId = unitId;
        this.imagePath = imagePath;
        this.state = state;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLevelDisplayName() {
        return levelDisplayName;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getState() {
        return state;
    }

    public int getUnitId() {
        return unitId;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLevelDisplayName(String levelDisplayName) {
        this.levelDisplayName = levelDisplayName;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }
}
