package com.ef.mobile.persistence.entity;

/**
 * Kind of a course item. The ordinal is what the TYPE columns of COURSE_ITEM_ENTITY and
 * RELATION_ENTITY store, so the order (course down to activity) must not change.
 */
public enum CourseItemEntityType {
    COURSE, LEVEL, UNIT, LESSON, MODULE, ACTIVITY;

    /**
     * @return the type stored as the given ordinal, or null for an unknown value
     */
    public static CourseItemEntityType fromType(int type) {
        CourseItemEntityType[] types = values();
        // Values outside 0 to 5, negative ones included, give null instead of throwing an index
        // exception.
        return type >= 0 && type < types.length ? types[type] : null;
    }
}
