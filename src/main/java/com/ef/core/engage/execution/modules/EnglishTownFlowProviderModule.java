/*
 * Declares the Dagger 1 module that binds five EnglishTown flow implementations to the Flow type,
 * each under its own @Named qualifier. It also lists those flow classes as injects entry points so
 * they can receive members injection from the same graph. Every provider method takes no
 * arguments, has no scope and returns a new instance.
 */
package com.ef.core.engage.execution.modules;

import com.ef.core.engage.execution.flows.EnglishTownChangeLevelFlow;
import com.ef.core.engage.execution.flows.EnglishTownLoadLevelFlow;
import com.ef.core.engage.execution.flows.EnglishTownSyncEnrollmentFlow;
import com.ef.core.engage.execution.flows.EnglishTownSyncProgressFlow;
import com.ef.core.engage.execution.flows.EnglishTownUpdateUserContextFlow;
import com.ef.engage.domainlayer.workflow.Flow;

import dagger.Provides;

import javax.inject.Named;

/**
 * complete=false lets the flows depend on bindings this module does not supply. Each class added
 * here also needs an entry in the adapter's INJECTS list.
 */
@dagger.Module(library = true, complete = false, overrides = true, injects = {
		EnglishTownSyncEnrollmentFlow.class,
		EnglishTownUpdateUserContextFlow.class, EnglishTownChangeLevelFlow.class,
		EnglishTownLoadLevelFlow.class, EnglishTownSyncProgressFlow.class })

/**
 * 
 * 	FlowProviderModule provides definitions for Dependency Injection of Flows
 *
 */
public class EnglishTownFlowProviderModule {

	/**
	 * @return instance of SyncEnrollmentFlow
	 */
	@Provides
	@Named("syncEnrollmentFlow")
	Flow providesEnglishTownSyncEnrollmentFlow() {
		return new EnglishTownSyncEnrollmentFlow();
	}

	/**
	 * @return instance of UpdateUserContextFlow
	 */
	@Provides
	@Named("updateUserContextFlow")
	Flow providesUEnglishTownpdateUserContextFlow() {
		return new EnglishTownUpdateUserContextFlow();
	}

	/**
	 * @return instance of ChangeLevelFlow
	 */
	@Provides
	@Named("levelChangeFlow")
	Flow providesEnglishTownChangeLevelFlow() {
		return new EnglishTownChangeLevelFlow();
	}

	/**
	 * @return instance of LoadLevelFlow
	 */
	@Provides
	@Named("loadLevelFlow")
	Flow providesEnglishTownLoadLevelFlow() {
		return new EnglishTownLoadLevelFlow();
	}

	/**
	 * @return instance of SyncProgressFlow
	 */
	@Provides
	@Named("syncProgressFlow")
	Flow providesSyncProgressFlow() {
		return new EnglishTownSyncProgressFlow();
	}

}
