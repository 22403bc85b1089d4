package com.ef.core.engage.execution.services;

import com.ef.core.engage.execution.events.CheckUnitEvent;
import com.ef.core.engage.execution.services.interfaces.AbstractCheckUnitService;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Runs the check unit flow; its outcome arrives on the bus as CheckUnitEvent.
 */
public class CheckUnitService extends BaseProvider implements AbstractCheckUnitService {

    /**
     * Tag of the check unit flow; BasePresenter posts a failed CheckUnitEvent with the same tag.
     */
    private static final int CHECK_UNIT_FLOW_TAG = -1001;

    /**
     * Dagger's Lazy caches its value, so every check reuses one Flow and overwrites that Flow's
     * data keys.
     */
    @Inject
    @Named("checkUnitFlow")
    protected Lazy<Flow> checkUnitFlow;

    public CheckUnitService() {
        DomainProvider.getDomainGraph().inject(this);
    }

    /**
     * CheckUnitTask reads "levelId" and "unitId" from the flow data.
     */
    @Override
    public void checkUnit(int levelId, int unitId) {
        Flow flow = checkUnitFlow.get();
        flow.getData().put("levelId", levelId);
        flow.getData().put("unitId", unitId);
        // The tag ties this run to the event registered for the same tag below.
        flow.setTag(CHECK_UNIT_FLOW_TAG);
        try {
            // init() runs before execute. If either throws, the error is only logged here and the
            // caller is not told.
            workflowProvider.execute(flow.init(), domainListener.setEventForTag(CHECK_UNIT_FLOW_TAG, new CheckUnitEvent()));
        } catch (WorkflowNotInitialisedException e) {
            e.printStackTrace();
        } catch (WorkflowLifecycleException e) {
            e.printStackTrace();
        }
    }
}
