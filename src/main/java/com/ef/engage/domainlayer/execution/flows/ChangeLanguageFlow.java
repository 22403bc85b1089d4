/*
 * Flow that runs the single task named languageChange, asynchronously, with the culture code taken
 * from the flow's data. The constructor injects the task and sets async mode; init must be called
 * after the data holds currentCultureCode, and it adds the tagged task to the flow.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.execution.constants.TaskConstants;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class ChangeLanguageFlow extends Flow {

    @Inject      @Named("languageChange")
    Task changeLanguageTask;

    public ChangeLanguageFlow() {
        DomainProvider.getDomainGraph().inject(ChangeLanguageFlow.this);
        setMode(MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        // A missing currentCultureCode key passes null to the task.
        changeLanguageTask.initWithData(getData().get("currentCultureCode"));
        // The tag is the task's id from TaskConstants, so results can be matched back to this
        // step.
        changeLanguageTask.setTag(TaskConstants.CHANGE_LANGUAGE_TASK.getTaskId());
        addTask(changeLanguageTask);
        return this;
    }
}
