/*
 * Provides each task as a Task qualified by a name, so injection points choose the implementation
 * by @Named value. Each call builds a new instance.
 */
package com.ef.core.engage.execution.modules;

import com.ef.core.engage.execution.tasks.EnglishTownSupportLanguagesTask;
import com.ef.core.engage.execution.tasks.EnglishTownSyncEnrollmentTask;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module(
        overrides = true,
        complete = false,
        library = true,
        injects = {
                EnglishTownSyncEnrollmentTask.class,
                EnglishTownSupportLanguagesTask.class
        }
)
public class EnglishTownTaskProviderModule {

    @Provides
    @Named("supportLanguages")
    Task providesSupportLanguagesTask()
    {
        return new EnglishTownSupportLanguagesTask();
    }

    // The method name is spelled "Enrolment", while the qualifier and class use "Enrollment".
    @Provides
    @Named("syncEnrollment")
    Task providesSyncEnrolmentTask()
    {
        return new EnglishTownSyncEnrollmentTask();
    }
}
