/*
 * Loads the static blurb texts for the user's current language, falling back to the default
 * language, and announces the update once the load succeeds. The init data is a map whose
 * STATIC_BLURB_LIST entry holds the blurb ids and whose GET_BLURB_HOST entry holds the host
 * string. The id list is set on the localization utilities before the load call. A failed load is
 * translated from service error codes into workflow error codes.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.services.results.BaseResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class InitStaticBlurbTask extends Task {

    /**
     * Keys that the init data map must use for the blurb host and the blurb id list.
     */
    public static final String GET_BLURB_HOST = "getBlurbHost";
    public static final String STATIC_BLURB_LIST = "staticBlurbList";

    @Inject
    protected User user;
    @Inject
    protected AbstractLocalizationUtilities localizationUtilities;


    public InitStaticBlurbTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener taskExecutionListener) {
        Preconditions.checkArgument(taskExecutionListener != null);

        // Init data is not checked for presence here; it is cast straight to a map keyed by the
        // constants above.
        Map<String, Object> args = (Map<String, Object>) getInitData();

        // Both casts are unchecked, and a missing key yields null here rather than an error.
        final List<Integer> staticBlurbList = (List<Integer>) args.get(STATIC_BLURB_LIST);
        final String getBlurbHost = (String) args.get(GET_BLURB_HOST);

        Language language = user.getCurrentLanguage();
        // When the user has no current language, the default language is used for both the load
        // and the notification.
        if (language == null) {
            language = localizationUtilities.getDefaultLanguage();
        }

        localizationUtilities.setStaticBlurbIdList(staticBlurbList);
        BaseResult result = localizationUtilities.initStaticBlurbs(language, getBlurbHost);
        if (result.isSuccessful()) {
            // The notification is sent only after a successful load and names the language that
            // was actually loaded.
            localizationUtilities.notifyBlurbUpdated(language);
            taskExecutionListener.onTaskExecutedSuccessfully(this.getTaskResult());
        } else {
            if (result.getErrorCode() == 403) {
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult()
                        .setError(10002));
            } else if (result.getErrorCode() == -111) {
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult()
                        .setError(10005));
            } else if (result.getErrorCode() == -110) {
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult()
                        .setError(10001));
            } else {
                // Codes not listed, for example 500, map to 20008; 403 maps to 10002.
                taskExecutionListener.onTaskExecutionFailed(this.getTaskResult().setError(20008));
            }
        }
    }
}
