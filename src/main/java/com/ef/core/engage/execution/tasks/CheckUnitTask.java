/*
 * Checks one unit as a workflow task. It reads levelId and unitId from the init data map, asks the
 * engage utilities to check the unit, and hands the returned data to the courseware utilities.
 * When data came back, it reloads level blurbs in the user's language, then marks the check
 * finished and reports success. Failures go to the listener: a blurb error of 403 becomes code
 * 10002, any other blurb error 20003, and a DataAccessException passes on its own code and
 * message.
 */
package com.ef.core.engage.execution.tasks;

import com.ef.core.datalayer.exception.DataAccessException;
import com.ef.core.datalayer.repository.data.UnitData;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.engage.domainlayer.execution.services.results.BaseResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.Map;

import javax.inject.Inject;

public class CheckUnitTask extends Task {

    @Inject
    protected User user;
    @Inject
    AbstractEngageUtilities engageUtilities;
    @Inject
    AbstractCoursewareUtilities coursewareUtilities;
    @Inject
    protected AbstractLocalizationUtilities localizationUtilities;

    public CheckUnitTask() {
        // Fills the @Inject fields from the domain graph as soon as the task is constructed.
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener taskExecutionListener) {
        Preconditions.checkArgument(taskExecutionListener != null);

        Map map = (Map) getInitData();
        // Unboxing throws NullPointerException if the map lacks either key.
        int levelId = (Integer) map.get("levelId");
        int unitId = (Integer) map.get("unitId");

        try {
            UnitData unitData = engageUtilities.doCheckUnit(levelId, unitId);
            // Runs before the null check, so updateUnit also receives a null result.
            coursewareUtilities.updateUnit(unitData);
            if (unitData != null) {
                // Sync level blurbs to the user's current language
                BaseResult result = localizationUtilities.initLevelBlurbs(user.getCurrentLanguage());
                if (!result.isSuccessful()) {
                    if (result.getErrorCode() == 403)
                        taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(10002));
                    else taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(20003));
                    // Returning here skips checkUnitFinish, so a failed blurb load leaves the unit
                    // check unfinished.
                    return;
                }
            }
            // Also reached when unitData is null; only the blurb step is skipped then.
            engageUtilities.checkUnitFinish(levelId, unitId);
            taskExecutionListener.onTaskExecutedSuccessfully(getTaskResult());
        } catch (DataAccessException e) {
            e.printStackTrace();
            getTaskResult().setError(e.getErrorCode());
            getTaskResult().setErrorMessage(e.getMessage());
            taskExecutionListener.onTaskExecutionFailed(getTaskResult());
        }
    }
}
