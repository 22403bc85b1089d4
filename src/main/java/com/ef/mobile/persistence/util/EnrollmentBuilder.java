/*
 * Static factory methods that build course and level entities from integer ids, turning each id
 * into a long key through getKeyFrom.
 */
package com.ef.mobile.persistence.util;

import com.ef.mobile.persistence.entity.EnrollableCourseNewEntity;
import com.ef.mobile.persistence.entity.EnrollableLevelNewEntity;

public class EnrollmentBuilder {

    public final static EnrollableCourseNewEntity genEnrollmentCourseEntity(int id, String name, String imgUrl, String enName) {

        return new EnrollableCourseNewEntity(getKeyFrom(id), name, imgUrl, enName);
    }

    public final static EnrollableLevelNewEntity genEnrollmentLevelEntity(int id, boolean enabled, int completedCount,
                                                                          String name, String imgUrl, String enName, int totalCount, int courseId) {

        return new EnrollableLevelNewEntity(getKeyFrom(id), enabled, completedCount, name, imgUrl, enName, totalCount, getKeyFrom(courseId));
    }

    /**
     * The key is the int id widened to long with its value unchanged, so id 42 gives key 42L and a
     * negative id stays negative; both factories use this conversion for their ids, including
     * courseId in the level entity.
     */
    public final static long getKeyFrom(int id) {
        return id;
    }

}
