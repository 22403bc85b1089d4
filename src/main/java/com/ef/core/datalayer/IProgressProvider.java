/*
 * Declares progress handling: loading and syncing progress for a ProgressRangeToPull, persisting
 * progress records with an as_vo flag, submitting progress, setting level data, and deleting a
 * user's progress, with a separate method for local progress. syncProgress also takes a
 * last-update time limit in milliseconds. It and submitProgress declare DataAccessException, while
 * loadProgress declares IllegalArgumentException.
 */
package com.ef.core.datalayer;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.ProgressRangeToPull;
import com.ef.core.datalayer.repository.data.AuthenticationInfo;
import com.ef.core.datalayer.repository.data.LevelData;
import com.ef.core.datalayer.repository.data.progress.ProgressRequestData;
import com.ef.core.datalayer.repository.data.progress.ProgressResponseData;

import java.util.List;

public interface IProgressProvider {
    ProgressResponseData loadProgress(ProgressRangeToPull range, AuthenticationInfo authInfo) throws IllegalArgumentException;

    void persistProgresses(List<ProgressRequestData> progressRequestDataList, boolean as_vo, AuthenticationInfo authInfo);

    void submitProgress(AuthenticationInfo authenticationInfo) throws DataAccessException;

    void setLeveldata(LevelData levelData, AuthenticationInfo authenticationInfo);

    void deleteProgressByUserId(String userId);

    void deleteLocalProgressByUserId(String userId);

    ProgressResponseData syncProgress(ProgressRangeToPull range, long lastUpdateNotLaterThanThisTimeMilis,
                                      AuthenticationInfo authInfo) throws DataAccessException;
}
