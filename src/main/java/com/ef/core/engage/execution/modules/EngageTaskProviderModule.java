/*
 * Declares the Dagger 1 module that binds three Task implementations under @Named qualifiers. Each
 * provider method takes no dependencies and constructs a new task on every call, so nothing is
 * shared between injections.
 */
package com.ef.core.engage.execution.modules;

import com.ef.core.engage.execution.tasks.CheckUnitTask;
import com.ef.core.engage.execution.tasks.RemoveLocalDataTask;
import com.ef.engage.domainlayer.execution.tasks.LoadProgressTask;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module(library = true, complete = false, overrides = true)

/**
 * EngageTaskProviderModule provides definitions for Dependency Injection of
 * tasks
 */
public class EngageTaskProviderModule {

    /**
     * @return instance of LoadProgressTask
     */
    @Provides
    @Named("loadProgressTask")
    Task providesLoadProgressTask() {
	return new LoadProgressTask();
    }
    
    @Provides
	@Named("removeLocalData")
	Task providesRemoveLocalDataTask() {
		// This qualifier is removeLocalData, without the Task suffix the other two names carry;
		// injection points must request exactly that name.
		return new RemoveLocalDataTask();
	}

    /**
     * @return instance of CheckUnitTask
     */
    @Provides
    @Named("checkUnitTask")
    Task providesCheckUnitTask() {
        return new CheckUnitTask();
    }

}
