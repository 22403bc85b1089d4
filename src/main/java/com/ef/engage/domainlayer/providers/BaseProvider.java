/*
 * Base class whose four protected fields are filled by field injection rather than constructor
 * arguments, so subclasses receive the listener, data and preferences providers and workflow
 * executor.
 */
package com.ef.engage.domainlayer.providers;

import com.ef.core.datalayer.ISharedPreferencesProvider;
import com.ef.core.datalayer.repository.IDataProvider;
import com.ef.engage.domainlayer.workflow.AbstractWorkflowExecutor;

import javax.inject.Inject;

@SuppressWarnings("unused")
public class BaseProvider {
    @Inject
    protected DomainListener domainListener;

    @Inject
    protected IDataProvider dataProvider;

    @Inject
    protected ISharedPreferencesProvider sharedPreferencesProvider;

    @Inject
    protected AbstractWorkflowExecutor workflowProvider;
}
