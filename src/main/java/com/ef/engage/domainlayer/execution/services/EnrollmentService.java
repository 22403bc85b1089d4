/*
 * Starts the sync-enrollment workflow. syncEnrollment tags the lazily built flow with the
 * sync-enrollment flow id and registers a SyncEnrollmentEvent under that same id with the domain
 * listener. It then hands the initialised flow and that listener to the inherited workflow
 * provider.
 */
package com.ef.engage.domainlayer.execution.services;

import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.SyncEnrollmentEvent;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractEnrolmentService;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Enrollment service that runs the sync-enrollment workflow.
 * @see AbstractEnrolmentService
 */
public class EnrollmentService extends BaseProvider implements AbstractEnrolmentService {

    /**
     * Dagger's Lazy builds the flow on the first get() and returns that same instance afterwards,
     * so the tag set in syncEnrollment and the init() call act on one flow.
     */
    @Inject
    @Named("syncEnrollmentFlow")
    protected Lazy<Flow> syncEnrollmentFlow;

    @Inject
    protected User user;

    public EnrollmentService() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public void syncEnrollment() {
        syncEnrollmentFlow.get().setTag(FlowConstants.SYNC_ENROLMENT.getFlowId());
        try {
            // The same sync-enrollment flow id is used for both the flow's tag and the tag of the
            // event template the listener receives.
            workflowProvider.execute(syncEnrollmentFlow.get().init(), domainListener.setEventForTag(FlowConstants.SYNC_ENROLMENT.getFlowId(), new SyncEnrollmentEvent()));
        } catch (WorkflowNotInitialisedException e) {
            // Both exceptions are only printed, so syncEnrollment returns normally and does not
            // itself report the failure to the caller.
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }
}
