/*
 * Rebuilds the signed-in user's context before the app can proceed. It points the cache at the
 * member, sets cookies, loads and stores enrollable courses, loads generic blurbs and fills any
 * unset active level and unit. When the app is online, it then fetches fresh user context data and
 * initialises the user from it. updateUserContext returns an int, with CORRECT_VALUE meaning
 * success, and execute turns that int into a single success or failure call on the listener. The
 * boolean init data decides whether being offline counts as an error.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.android.base.service.AndroidConnectivityService;
import com.ef.core.datalayer.repository.data.UserContextData;
import com.ef.engage.domainlayer.execution.exceptions.EnrolledCourseDataException;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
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

public class UpdateUserContextTask extends Task {
    /**
     * Result code for success. Any other value returned by updateUserContext is passed to setError
     * unchanged.
     */
    protected static final int CORRECT_VALUE = 0;

    @Inject protected User user;
    @Inject protected AbstractUserUtilities userUtilities;
    @Inject protected AbstractCoursewareUtilities coursewareUtilities;
    @Inject protected AbstractEnrollmentUtilities enrollmentUtilities;
    @Inject protected Courseware courseware;
    @Inject protected AbstractLocalizationUtilities localizationUtilities;

    public UpdateUserContextTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void cancelTask(TaskExecutionListener taskExecutionListener) {
        taskExecutionListener.onTaskExecutionCancelled();
    }

    @Override
    public void execute(TaskExecutionListener taskExecutionListener) {
        Preconditions.checkArgument(taskExecutionListener != null);

        // Init data must be a non-null Boolean: null fails when it is unboxed, and any other type
        // fails the cast.
        int resultCode = updateUserContext((Boolean) getInitData());
        if (resultCode == CORRECT_VALUE) {
            taskExecutionListener.onTaskExecutedSuccessfully(getTaskResult());
        } else {
            taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(resultCode));
        }
    }

    /**
     * Order matters: the cache name must be set before the enrollment data is loaded and stored.
     * Enrollable courses are stored even when the method then throws because there is no current
     * enrollment.
     */
    protected void setEnrollableCourses() throws EnrolledCourseDataException {
        // The cache is named after the member id
        CacheDataManager.getInstance().setCacheName(String.valueOf(user.getMemberId()));

        userUtilities.setCookies();
        List<EnrollableCourse> enrollableCourses = enrollmentUtilities.getEnrollableCourses();
        enrollmentUtilities.setEnrollableCourses(enrollableCourses);

        if (user.getCurrentEnrolledLevel() != null) {
            Map<Integer, String> levelNames = enrollmentUtilities.getLevelNameBlurbData();
            localizationUtilities.initGenericBlurbs(user.getCurrentLanguage(), levelNames);
        } else {
            throw new EnrolledCourseDataException("No current enrollment");
        }

        // -1 marks an unset active level or unit. Only then is it filled from the current
        // enrollment, so a level or unit already chosen is kept.
        if (courseware.getActiveLevelId() == -1) {
            courseware.setActiveLevelId(user.getCurrentEnrolledLevel().getLevelId());
        }
        if (courseware.getActiveUnitId() == -1) {
            courseware.setActiveUnitId(user.getCurrentEnrolledLevel().getUnitId());
        }
    }

    /**
     * Returns CORRECT_VALUE or an error code. If enrollment setup fails, it returns 20012 at once
     * and never checks connectivity or requests user context data.
     */
    protected int updateUserContext(final boolean isFirstSynchApi) {
        // update cache data
        try {
            setEnrollableCourses();
        } catch (EnrolledCourseDataException e) {
            e.printStackTrace();
            return 20012;
        }

        // check connectivity
        final boolean isAppOnline = AndroidConnectivityService.getInstance(
                DomainProvider.getContext()
        ).isAppOnline();
        if (isAppOnline) {
            // request user context data
            final DataLoadedResult<UserContextData> result = userUtilities.updateUserContextData();

            // On success, initUser decides the result: true gives CORRECT_VALUE and false gives
            // 30006.
            if (result.isSuccessful()) {
                // Initialise the user from the context data
                final UserContextData userContextData = result.getData();
                final boolean didSucceed = userUtilities.initUser(userContextData);
                if (didSucceed) {
                    return CORRECT_VALUE;
                } else {
                    return 30006;
                }
            } else {
                // Map the error code of the request
                switch (result.getErrorCode()) {
                    // These request errors are treated as success, so the listener is told the
                    // task succeeded even though the user was not re-initialised from fresh data.
                    case -112:
                    case 500:
                    case 400:
                        return CORRECT_VALUE;
                    // Maps to the same code as a failed enrollment setup.
                    case -111:
                        return 20012;
                    case 403:
                        return 10002;
                    default:
                        // Only this case copies the request's error, message and extra info onto
                        // the task result. execute then calls setError again with the same code.
                        getTaskResult().setError(result.getErrorCode());
                        getTaskResult().setErrorMessage(result.getErrorMessage());
                        getTaskResult().setData(result.getErrorInfo());
                        return result.getErrorCode();
                }
            }
        } else {
            // The connection is offline
            if (isFirstSynchApi) {
                // During the first synchApi report the missing connection
                return 10001;
            } else {
                // Else we just continue with no error code
                getTaskResult().setData(false);
                // Offline after the first sync still succeeds, but the result data is set to
                // false. The online success path sets no data here.
                return CORRECT_VALUE;
            }
        }
    }

}
