/*
 * Fetches the user context, initialises the user from it, then prepares enrollable courses,
 * generic blurbs and the courseware's active level and unit before reporting success to the
 * listener. userUtilities.updateUserContextData supplies the data. If initUser returns false, the
 * task ends with error 30006, and failures of the update itself are mapped to task errors by their
 * error code. The active level and unit are copied from the user's current enrolled level, so
 * courseware points at the enrolled position.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.core.datalayer.repository.data.UserContextData;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A task responsible for loading user context data.
 *
 */
public class LoadUserContextTask extends Task {

    /** Core components. **/
    @Inject
    protected User                         user;

    @Inject
    Courseware                              courseware;

    /** Utilities. **/
    @Inject
    protected AbstractUserUtilities userUtilities;

    @Inject
    AbstractEnrollmentUtilities             enrollmentUtilities;

    @Inject
    AbstractLocalizationUtilities           localizationUtilities;

    public LoadUserContextTask(){
        super();
        // Fields are injected from the domain graph at construction.
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void cancelTask(TaskExecutionListener listener) {
        listener.onTaskExecutionCancelled();
    }

    @Override
    public void execute(TaskExecutionListener listener) {
        Preconditions.checkArgument(listener != null);

        final DataLoadedResult<UserContextData> updateUserContextDataResult =
                                    userUtilities.updateUserContextData();

        // The data is read before success is checked, but it is used only on the success path.
        final UserContextData userContextData = updateUserContextDataResult.getData();

        if (updateUserContextDataResult.isSuccessful()) {
            // A successful result without data throws IllegalArgumentException instead of reaching
            // initUser.
            Preconditions.checkArgument(userContextData != null);
            if(!userUtilities.initUser(userContextData)) {
                listener.onTaskExecutionFailed(
                        getTaskResult().setError(30006));
            } else {
                // The courses are fetched from enrollmentUtilities and stored back into it before
                // the level name blurbs are requested from the same utilities.
                final List<EnrollableCourse> enrollableCourses =
                        enrollmentUtilities.getEnrollableCourses();

                enrollmentUtilities.setEnrollableCourses(enrollableCourses);
                final Map<Integer, String> levelNameBlurbData =
                        enrollmentUtilities.getLevelNameBlurbData();

                // Generic blurbs are loaded in the user's current language together with the level
                // names, which are keyed by integer id.
                localizationUtilities.initGenericBlurbs(user.getCurrentLanguage(),
                        levelNameBlurbData);

                // Both ids come from the user that initUser has just initialised.
                courseware.setActiveLevelId(user.getCurrentEnrolledLevel().getLevelId());
                courseware.setActiveUnitId(user.getCurrentEnrolledLevel().getUnitId());
                listener.onTaskExecutedSuccessfully(getTaskResult());
            }
        } else {
            // The error codes map as follows: 403 to 10002, -112 to 10004, 500 to 20012 and -111
            // to 10005.
            switch (updateUserContextDataResult.getErrorCode()) {
                case 403:
                    listener.onTaskExecutionFailed(getTaskResult().setError(10002));
                    break;
                case -112:
                    listener.onTaskExecutionFailed(getTaskResult().setError(10004));
                    break;
                case 500:
                    listener.onTaskExecutionFailed(getTaskResult().setError(20012));
                    break;
                case -111:
                    listener.onTaskExecutionFailed(getTaskResult().setError(10005));
                    break;
                // Any other code is passed through unchanged as the task error, along with the
                // source's message and its error info as the result data.
                default:
                    getTaskResult().setError(updateUserContextDataResult.getErrorCode());
                    getTaskResult().setErrorMessage(updateUserContextDataResult.getErrorMessage());
                    getTaskResult().setData(updateUserContextDataResult.getErrorInfo());
                    listener.onTaskExecutionFailed(getTaskResult());
            }
        }

    }
}
