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

        // The separator keeps keys apart: uid "a1" with course 23 gives "a1_23", uid "a12" with
        // course 3 "a12_3". A null uid becomes "null_" followed by the id.
        return uid + "_" + courseId;
    }
}
