/*
 * Plain value holder for one enrollable level: its id, display name, image path, state, current
 * unit, order position and whether it is the current level. The id, order and name are fixed at
 * construction, while the current flag, unit, image path and state can change afterwards.
 */
package com.ef.engage.domainlayer.model;

public class EnrollableLevel {
    private int levelId;
    private int unitId;
    private String levelDisplayName;
    private String imagePath;
    private String state;
    /**
     * EnrollableCourse reads this as a 1-based position in the course's level list.
     */
    private int orderId;
    private boolean isCurrent;

    /**
     * The parameter order differs from the field order, with isCurrent and orderId first and
     * unitId before state, so swapped int arguments still compile.
     */
    public EnrollableLevel(boolean isCurrent, int orderId, int levelId,  String levelDisplayName, String imagePath, int unitId,  String state) {
        this.isCurrent = isCurrent;
        this.orderId = orderId;
        this.levelId = levelId;
        this.levelDisplayName = levelDisplayName;
        this.imagePath = imagePath;
        this.unitId = unitId;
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

    public void setState(String state) {
        this.state = state;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

}
