/*
 * Value key naming the level, unit and lesson that contain a module. equals and hashCode use the
 * same three ids, so equal keys always hash alike and the type works in hash-based maps and sets.
 */
package com.ef.core.datalayer.repository.data;

import java.util.Objects;

public class ModuleParentInfo {
    private int levelId;
    private int unitId;
    private int lessonId;

    public ModuleParentInfo(int levelId, int unitId, int lessonId) {
        this.levelId = levelId;
        this.unitId = unitId;
        this.lessonId = lessonId;
    }

    /**
     * Requires the exact same class, so an instance of a subclass is never equal to a
     * ModuleParentInfo.
     */
    @Override
    public boolean equals(Object rhs) {
        // if the object is compared with itself then return true
        if (this == rhs) {
            return true;
        }
        // check for null values and classes
        if (rhs == null || ModuleParentInfo.class != rhs.getClass()) {
            return false;
        }
        ModuleParentInfo rhsObj = (ModuleParentInfo) rhs;
        // compare the attributes
        boolean isEqual = (this.levelId == rhsObj.levelId && this.unitId == rhsObj.unitId && this.lessonId == rhsObj.lessonId);
        return isEqual;
    }

    public int getLessonId() {
        return lessonId;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getUnitId() {
        return unitId;
    }

    /**
     * Hashes the same three fields that equals compares, which keeps the equals/hashCode contract.
     */
    @Override
    public int hashCode() {
        return Objects.hash(levelId, unitId, lessonId);
    }
}
