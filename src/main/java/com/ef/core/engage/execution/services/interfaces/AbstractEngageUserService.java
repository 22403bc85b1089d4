/*
 * Declares submitting and syncing progress records, and removing local data for given unit ids.
 */
package com.ef.core.engage.execution.services.interfaces;

import com.ef.engage.domainlayer.graduation.ProgressRecord;

import java.util.List;

public interface AbstractEngageUserService {
    void submitAndSyncProgress(List<ProgressRecord> progressSet);
    public void removeLocalData(List<Integer> unitIdList);
}
