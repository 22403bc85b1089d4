package com.ef.core.engage.execution.services;

import com.ef.core.engage.execution.events.RemoveLocalDataEvent;
import com.ef.core.engage.execution.services.interfaces.AbstractEngageUserService;
import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.SyncEnrollmentEvent;
import com.ef.engage.domainlayer.execution.services.UserService;
import com.ef.engage.domainlayer.graduation.ProgressRecord;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;

import dagger.Lazy;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Bounds possible user actions on data in local caches.
 */
public class EngageUserService extends UserService implements AbstractEngageUserService {

    /**
     * Lazy delays building the flow until the first get. Later gets on the same Lazy return the
     * same flow.
     */
    @Inject
    @Named("removeLocalDataFlow")
    protected Lazy<Flow> removeLocalDataFlow;

    @Inject
    @Named("submitAndSyncProgressFlow")
    protected Lazy<Flow> submitAndSyncProgressFlow;

    public EngageUserService() {
        DomainProvider.getDomainGraph().inject(this);
    }

    /**
     * Removes user's data stored offline on device.
     * @param requiredParams IDs whose local data will be removed, e.g. unit ids `{1, 2, 3}`
     */
    @Override
    public void removeLocalData(List<Integer> requiredParams) {
        try {
            Flow removeLocalDataFlow = this.removeLocalDataFlow.get();
            // The tag is read back below to register the completion event, so both use the same
            // value.
            removeLocalDataFlow.setTag(12);
            // The list is stored as given, with no check for null or empty.
            removeLocalDataFlow.getData().put("removeLocalData", requiredParams);
            // Failures are printed and swallowed. The caller gets no signal, and no
            // RemoveLocalDataEvent is registered when init throws.
            workflowProvider.execute(removeLocalDataFlow.init(), domainListener.setEventForTag(removeLocalDataFlow.getTag(), new RemoveLocalDataEvent()));
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits changes to user's progress and syncs the enrolment.
     * @param requiredParams progresses which will be submitted during sync enrolment task
     */
    @Override
    public void submitAndSyncProgress(List<ProgressRecord> requiredParams) {
        // Each get on the same Lazy returns one flow. So the tag and data set here reach the flow
        // executed below.
        submitAndSyncProgressFlow.get().setTag(FlowConstants.SYNC_ENROLMENT.getFlowId());

        // add progress items to data
        submitAndSyncProgressFlow.get().getData().put("progressItems", requiredParams);

        try {
            // The event is registered under the SYNC_ENROLMENT flow id, the same value used as the
            // tag above.
            workflowProvider.execute(submitAndSyncProgressFlow.get().init(), domainListener.setEventForTag(FlowConstants.SYNC_ENROLMENT.getFlowId(), new SyncEnrollmentEvent()));
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }
}
