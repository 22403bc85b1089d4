/*
 * Declares, for a Dagger 1 graph, how each named workflow Task is built: every provider method
 * takes no arguments and returns a newly constructed concrete task under its @Named key. An
 * injection site picks a task by asking for Task with the matching @Named value, and
 * TaskProviderModule$$ModuleAdapter turns each method into a binding the graph can look up.
 * Because no method is marked @Singleton, each injection gets its own task object.
 */
package com.ef.engage.domainlayer.execution.modules;

import com.ef.engage.domainlayer.execution.tasks.AuthenticateUserTask;
import com.ef.engage.domainlayer.execution.tasks.ChangeLanguageTask;
import com.ef.engage.domainlayer.execution.tasks.CheckEmailFromMemberIdTask;
import com.ef.engage.domainlayer.execution.tasks.CheckLoggedinUserTask;
import com.ef.engage.domainlayer.execution.tasks.CorporateEnrollmentStatusTask;
import com.ef.engage.domainlayer.execution.tasks.DownloadContentTask;
import com.ef.engage.domainlayer.execution.tasks.InitClassroomsTask;
import com.ef.engage.domainlayer.execution.tasks.InitStaticBlurbTask;
import com.ef.engage.domainlayer.execution.tasks.LoadActivitiesTask;
import com.ef.engage.domainlayer.execution.tasks.LoadLevelTask;
import com.ef.engage.domainlayer.execution.tasks.LoadProgressTask;
import com.ef.engage.domainlayer.execution.tasks.LoadUserContextTask;
import com.ef.engage.domainlayer.execution.tasks.PersistProgressTask;
import com.ef.engage.domainlayer.execution.tasks.PersistWritingRecordTask;
import com.ef.engage.domainlayer.execution.tasks.PrioritizeContentTask;
import com.ef.engage.domainlayer.execution.tasks.SendLoginEmailTask;
import com.ef.engage.domainlayer.execution.tasks.SendUserFeedbackTask;
import com.ef.engage.domainlayer.execution.tasks.SubmitProgressTask;
import com.ef.engage.domainlayer.execution.tasks.SupportLanguagesTask;
import com.ef.engage.domainlayer.execution.tasks.SyncClassroomsTask;
import com.ef.engage.domainlayer.execution.tasks.SyncEnrollmentTask;
import com.ef.engage.domainlayer.execution.tasks.SyncProgressTask;
import com.ef.engage.domainlayer.execution.tasks.UpdateUserContextTask;
import com.ef.engage.domainlayer.execution.tasks.WritingStatusTask;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

/**
 * library = true keeps the graph from reporting these bindings when nothing injects them, and
 * complete = false lets this module be validated without supplying every dependency its tasks
 * might need. The adapter's constructor flags repeat these two values, so both must change
 * together.
 */
@Module(library = true, complete = false)
public class TaskProviderModule {
    /**
     * Each method returns the Task interface rather than the concrete class, so consumers depend
     * only on Task. Renaming a method also means updating the method name recorded in the adapter.
     */
    @Provides @Named("prioritizeTask") Task providesPrioritizeContentsTask() { return new PrioritizeContentTask(); }
    @Provides @Named("downloadTask") Task providesDownloadContentsTask() { return new DownloadContentTask(); }
    @Provides @Named("authentication") Task providesAuthenticateUserTask() { return new AuthenticateUserTask(); }
    /**
     * The enrollmentStatus key is served by CorporateEnrollmentStatusTask, a class whose name
     * differs from the key.
     */
    @Provides @Named("enrollmentStatus") Task providesEnrollmentStatusTask() { return new CorporateEnrollmentStatusTask(); }
    @Provides @Named("persistProgress") Task providesPersistProgressTask() { return new PersistProgressTask(); }
    @Provides @Named("persistWritingRecord") Task providesPersistWritingRecordTask() { return new PersistWritingRecordTask(); }
    @Provides @Named("loadContext") Task providesLoadUserContextTask() { return new LoadUserContextTask(); }
    @Provides @Named("updateContext") Task providesUpdateUserContextTask() { return new UpdateUserContextTask(); }
    @Provides @Named("loadLevel") Task providesLoadLevelTask() { return new LoadLevelTask(); }
    @Provides @Named("writingStatus") Task providesWritingStatus() {return new WritingStatusTask(); }
    @Provides @Named("loadProgress") Task providesLoadProgressTask() {return new LoadProgressTask(); }
    /**
     * Keys need not echo class names: prelogin is served by CheckLoggedinUserTask.
     */
    @Provides @Named("prelogin") Task providesCheckLoggedinUserTask() {return new CheckLoggedinUserTask(); }
    @Provides @Named("loadActivities") Task providesLoadActivitiesTask() {return new LoadActivitiesTask(); }
    @Provides @Named("initStaticBlurb") Task providesInitBlurbTask() {return new InitStaticBlurbTask(); }
    @Provides @Named("supportLanguages") Task providesSupportLanguages() {return new SupportLanguagesTask(); }
    @Provides @Named("syncEnrollment") Task providesSyncEnrolmentTask() {return new SyncEnrollmentTask(); }
    @Provides @Named("submitProgress") Task providesSubmitProgressTask() {return new SubmitProgressTask(); }
    @Provides @Named("syncProgress") Task providesSyncProgressTask() { return new SyncProgressTask();}
    @Provides @Named("languageChange") Task providesChangeLanguageTask() { return new ChangeLanguageTask(); }
    @Provides @Named("sendUserFeedback") Task providesSendUserFeedbackTask() { return new SendUserFeedbackTask(); }
    @Provides @Named("initClassrooms") Task providesInitClassroomsTask() { return new InitClassroomsTask(); }
    @Provides @Named("syncClassrooms") Task providesSyncClassroomsTask() { return new SyncClassroomsTask(); }
    @Provides @Named("sendLoginEmail") Task providesSendLoginEmailTask() { return new SendLoginEmailTask(); }
    @Provides @Named("checkEmailFromMemberId") Task providesCheckEmailFromMemberId() { return new CheckEmailFromMemberIdTask(); }
}
