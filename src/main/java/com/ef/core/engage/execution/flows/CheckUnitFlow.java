/*
 * Builds an asynchronous flow that holds a single check-unit task, and that task receives the
 * flow's data.
 */
package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import javax.inject.Inject;
import javax.inject.Named;

public class CheckUnitFlow extends Flow {

    @Inject @Named("checkUnitTask") Task checkUnitTask;

    public CheckUnitFlow() {
        // Injection runs in the constructor, so checkUnitTask is already set when init is called.
        DomainProvider.getDomainGraph().inject(this);
        setMode(MODES.MODE_ASYNC);
    }

    @Override
    public Flow init() {
        checkUnitTask.initWithData(getData());
        // This tag is a literal number, while the other flows take their tags from TaskConstants.
        checkUnitTask.setTag(-1150);
        this.addTask(checkUnitTask);
        return this;
    }
}
