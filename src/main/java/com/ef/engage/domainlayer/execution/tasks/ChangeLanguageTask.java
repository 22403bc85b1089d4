/*
 * Switches the language by loading static, level and generic blurbs, one after another, for the
 * Language in the init data through the injected localization utilities. Only when all three loads
 * succeed is the blurb update announced and the task result set to true; otherwise an error code
 * is picked from the first two results.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.services.results.BaseResult;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class ChangeLanguageTask extends Task {
	@Inject
	protected AbstractLocalizationUtilities localizationUtilities;
	
	public ChangeLanguageTask() {
		DomainProvider.getDomainGraph().inject(this);
	}
	
	@Override
	protected void execute(TaskExecutionListener listener) {
		Preconditions.checkArgument(listener != null);
		// The cast assumes the init data is a Language.
		Language language = (Language)getInitData();
		BaseResult staticBlurbResult = localizationUtilities.initStaticBlurbs(language);
		BaseResult levelBlurbResult = localizationUtilities.initLevelBlurbs(language);
		// All three loads run even when an earlier one has failed; the generic load gets null as
		// its second argument.
		BaseResult genericBlurbResult = localizationUtilities.initGenericBlurbs(language, null);


        if (staticBlurbResult.isSuccessful() && levelBlurbResult.isSuccessful() && genericBlurbResult.isSuccessful()) {
            localizationUtilities.notifyBlurbUpdated(language);
            getTaskResult().setData(Boolean.TRUE);
            listener.onTaskExecutedSuccessfully(getTaskResult());
        } else {
			// A 403 from static or level blurbs maps to 10002 and a -111 maps to 10005; anything
			// else fails with no error set here, and the generic result's code is not checked.
			if(staticBlurbResult.getErrorCode() == 403 || levelBlurbResult.getErrorCode() == 403){
				listener.onTaskExecutionFailed(getTaskResult().setError(10002));
			}else if(staticBlurbResult.getErrorCode() == -111 || levelBlurbResult.getErrorCode() == -111){
				listener.onTaskExecutionFailed(getTaskResult().setError(10005));
			}else{
				listener.onTaskExecutionFailed(getTaskResult());
			}
		}
	}
}
