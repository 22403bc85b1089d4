/*
 * Supplies each workflow Flow under a @Named qualifier. Every provides method builds a new
 * concrete flow object with its no-argument constructor and returns it as the Flow interface, so
 * injection sites pick a flow by name rather than by class. The module holds no fields and marks
 * nothing as singleton, so each request gets a separate instance.
 */
package com.ef.engage.domainlayer.execution.modules;

import com.ef.engage.domainlayer.execution.flows.ChangeLanguageFlow;
import com.ef.engage.domainlayer.execution.flows.ChangeLevelFlow;
import com.ef.engage.domainlayer.execution.flows.CheckEmailFromMemberIdFlow;
import com.ef.engage.domainlayer.execution.flows.DownloadFlow;
import com.ef.engage.domainlayer.execution.flows.InitialiseFlow;
import com.ef.engage.domainlayer.execution.flows.LoadLevelFlow;
import com.ef.engage.domainlayer.execution.flows.LoadLocalBlurbFlow;
import com.ef.engage.domainlayer.execution.flows.LoginFlow;
import com.ef.engage.domainlayer.execution.flows.PersistProgressFlow;
import com.ef.engage.domainlayer.execution.flows.PersistWritingRecordFlow;
import com.ef.engage.domainlayer.execution.flows.SendLoginEmailFlow;
import com.ef.engage.domainlayer.execution.flows.SendUserFeedbackFlow;
import com.ef.engage.domainlayer.execution.flows.StudyContextFlow;
import com.ef.engage.domainlayer.execution.flows.SyncClassroomsFlow;
import com.ef.engage.domainlayer.execution.flows.SyncEnrollmentFlow;
import com.ef.engage.domainlayer.execution.flows.SyncProgressFlow;
import com.ef.engage.domainlayer.execution.flows.UpdateUserContextFlow;
import com.ef.engage.domainlayer.execution.flows.WritingStatusFlow;
import com.ef.engage.domainlayer.workflow.Flow;

import dagger.Provides;

import javax.inject.Named;

/**
 * library = true must stay in step with the library flag the module adapter passes. complete =
 * false lets the module sit in a graph without resolving every dependency by itself.
 */
@dagger.Module(library = true, complete = false)
public class FlowProviderModule {
    /**
     * The qualifier text is the lookup key. authenticationFlow yields a LoginFlow, so the name and
     * the class differ.
     */
    @Provides @Named("authenticationFlow")
    Flow providesAuthenticationFlow() { return new LoginFlow(); }

    /**
     * The qualifier and the method name swap word order (languageChangeFlow versus
     * providesChangeLanguageFlow). The annotation value is what must match injection sites and the
     * adapter keys.
     */
    @Provides @Named("languageChangeFlow")
    Flow providesChangeLanguageFlow() { return new ChangeLanguageFlow(); }

    @Provides @Named("levelChangeFlow")
    Flow providesChangeLevelFlow() { return new ChangeLevelFlow(); }

    @Provides @Named("checkEmailMemberIdFlow")
    Flow providesCheckEmailFromMemberIdFlow() { return new CheckEmailFromMemberIdFlow(); }

    @Provides @Named("downloadFlow")
    Flow providesDownloadFlow() { return new DownloadFlow(); }

    @Provides @Named("initialiseFlow")
    Flow providesInitialiseFlow() { return new InitialiseFlow(); }

    @Provides @Named("loadLevelFlow")
    Flow providesLoadLevelFlow() { return new LoadLevelFlow(); }

    /**
     * The qualifier getLocalBlurbFlow, the method providesLoadLocalBlurbsFlow and the class
     * LoadLocalBlurbFlow all differ, so callers must use the qualifier exactly.
     */
    @Provides @Named("getLocalBlurbFlow")
    Flow providesLoadLocalBlurbsFlow() { return new LoadLocalBlurbFlow(); }

    @Provides @Named("persistProgressFlow")
    Flow providesPersistProgressFlow() { return new PersistProgressFlow(); }

    @Provides @Named("persistWritingRecordFlow")
    Flow providesPersistWritingRecordFlow() { return new PersistWritingRecordFlow(); }

    @Provides @Named("sendLoginEmailFlow")
    Flow providesSendLoginEmailFlow() { return new SendLoginEmailFlow(); }

    @Provides @Named("sendUserFeedbackFlow")
    Flow providesSendUserFeedbackFlow() { return new SendUserFeedbackFlow(); }

    @Provides @Named("studyContextFlow")
    Flow providesStudyContextFlow() { return new StudyContextFlow(); }

    @Provides @Named("syncClassroomsFlow")
    Flow providesSyncClassroomsFlow() { return new SyncClassroomsFlow(); }

    @Provides @Named("syncEnrollmentFlow")
    Flow providesSyncEnrollmentFlow() { return new SyncEnrollmentFlow(); }

    @Provides @Named("syncProgressFlow")
    Flow providesSyncProgressFlow() { return new SyncProgressFlow(); }

    @Provides @Named("updateUserContextFlow")
    Flow providesUpdateUserContextFlow() { return new UpdateUserContextFlow(); }

    /**
     * The module adapter calls these methods by name and also records each name as a string.
     * Renaming any of them needs the matching adapter call and name string changed with it.
     */
    @Provides @Named("writingStatusFlow")
    Flow providesWritingStatusFlow() { return new WritingStatusFlow(); }
}
