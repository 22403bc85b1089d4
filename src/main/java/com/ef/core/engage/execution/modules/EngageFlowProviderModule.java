/*
 * Supplies three workflow objects under distinct @Named keys, each built fresh per request and
 * used through the Flow type.
 */
package com.ef.core.engage.execution.modules;

import com.ef.core.engage.execution.flows.CheckUnitFlow;
import com.ef.core.engage.execution.flows.RemoveLocalDataFlow;
import com.ef.core.engage.execution.flows.SubmitAndSyncProgressFlow;
import com.ef.engage.domainlayer.workflow.Flow;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module(
        complete = false,
        library = true,
        overrides = true
)
public class EngageFlowProviderModule {

    @Provides
    @Named("checkUnitFlow")
    Flow providesCheckUnitFlow()
    {
        // No @Singleton, so each injection of @Named("checkUnitFlow") Flow gets its own
        // CheckUnitFlow instance.
        return new CheckUnitFlow();
    }

    @Provides
    @Named("removeLocalDataFlow")
    Flow providesRemoveLocalDataFlow() { return new RemoveLocalDataFlow(); }

    @Provides @Named("submitAndSyncProgressFlow")
    Flow providesSubmitAndSyncProgressFlow() { return  new SubmitAndSyncProgressFlow(); }
}
