package com.ef.mobile.persistence.util;

import com.ef.mobile.persistence.entity.ProgressEntity;

public class ProgressBuilder {

    public static final int STATE_UNPASSED = 0;
    public static final int STATE_PASSED = 1;

    public ProgressEntity genProgressEntity(String uid, int courseId, int levelId,
                                            long startTimestamp, long finishTimestamp, int progressState,
                                            boolean isContinueLearning, long todayLengthOfStudy) {

        // The key joins uid and courseId, so each user has one progress key per course.
        String key = getKeyFrom(uid, courseId);

        return new ProgressEntity(uid, courseId, key, levelId, startTimestamp, finishTimestamp,
                progressState, isContinueLearning, todayLengthOfStudy);

    }

    public String getKeyFrom(String uid, int courseId) {

        // Plain concatenation with no separator can collide: uid "a1" with course 23 and uid "a12"
        // with course 3 both give "a123". A null uid becomes "null" followed by the id.
        return uid + courseId;
    }
}
