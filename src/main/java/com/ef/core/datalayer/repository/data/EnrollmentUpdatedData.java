package com.ef.core.datalayer.repository.data;

import java.util.Objects;

/**
 * This object is a simple information holder for properties related to an updated enrollment.
 */

public class EnrollmentUpdatedData {
    private String id;
    private int course;
    private int level;
    private int unit;

    public EnrollmentUpdatedData() {
    }

    public EnrollmentUpdatedData(String id, int course, int level, int unit){
        this.id = id;
        this.course = course;
        this.level = level;
        this.unit = unit;
    }

    /**
     * Compares exact class, so a subclass instance never equals this type; id is compared
     * null-safely.
     */
    @Override
    public boolean equals(Object rhs) {
        // if the object is compared with itself then return true
        if (this == rhs) {
            return true;
        }
        // check for null values and classes
        if (rhs == null || EnrollmentUpdatedData.class != rhs.getClass()) {
            return false;
        }
        EnrollmentUpdatedData rhsObj = (EnrollmentUpdatedData) rhs;
        // compare the attributes
        boolean isEqual = (this.course == rhsObj.course &&
                this.level == rhsObj.level &&
                this.unit == rhsObj.unit &&
                Objects.equals(this.id, rhsObj.id));
        return isEqual;
    }

    public int getCourse() {
        return course;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getUnit() {
        return unit;
    }

    /**
     * Hashes the same four fields used by equals, keeping equal objects in the same hash bucket;
     * fields are mutable, so changing one after insertion into a hash set or map hides the entry.
     */
    @Override
    public int hashCode() {
        return Objects.hash(course,level,unit,id);
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
