/*
 * Declares which domain-layer objects the Dagger 1 graph creates and which classes it may inject.
 * Each @Provides @Singleton method builds one concrete implementation for a content, service,
 * utility or graduation interface, so every consumer of that interface in a graph shares one
 * instance. The annotation pulls in three other modules and lists the entry-point classes. library
 * = true keeps bindings that nothing requests from being reported. The companion adapter reads the
 * same information and calls these methods from its getBindings adapters.
 */
package com.ef.engage.domainlayer.execution.modules;

import com.ef.engage.domainlayer.content.ActivityDataProviderImpl;
import com.ef.engage.domainlayer.content.BaseActivityTemplate;
import com.ef.engage.domainlayer.content.ContentReaderImpl;
import com.ef.engage.domainlayer.content.ContentResourceProviderImpl;
import com.ef.engage.domainlayer.content.interfaces.ActivityDataProvider;
import com.ef.engage.domainlayer.content.interfaces.ActivityParser;
import com.ef.engage.domainlayer.content.interfaces.ContentReader;
import com.ef.engage.domainlayer.content.interfaces.ContentResourceProvider;
import com.ef.engage.domainlayer.content.parsers.JsonActivityParser;
import com.ef.engage.domainlayer.execution.errors.DomainErrors;
import com.ef.engage.domainlayer.execution.flows.ChangeLanguageFlow;
import com.ef.engage.domainlayer.execution.flows.ChangeLevelFlow;
import com.ef.engage.domainlayer.execution.flows.CheckEmailFromMemberIdFlow;
import com.ef.engage.domainlayer.execution.flows.DownloadFlow;
import com.ef.engage.domainlayer.execution.flows.InitialiseFlow;
import com.ef.engage.domainlayer.execution.flows.LoadLevelFlow;
import com.ef.engage.domainlayer.execution.flows.LoadLocalBlurbFlow;
import com.ef.engage.domainlayer.execution.flows.LoginFlow;
import com.ef.engage.domainlayer.execution.flows.ModulePrioritizeFlow;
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
import com.ef.engage.domainlayer.execution.services.CoursewareService;
import com.ef.engage.domainlayer.execution.services.DownloadService;
import com.ef.engage.domainlayer.execution.services.EnrollmentService;
import com.ef.engage.domainlayer.execution.services.LocalizationService;
import com.ef.engage.domainlayer.execution.services.ProgressService;
import com.ef.engage.domainlayer.execution.services.UserService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractEnrolmentService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractLocalizationService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractUserService;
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
import com.ef.engage.domainlayer.execution.utilities.CoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.DownloadUtilities;
import com.ef.engage.domainlayer.execution.utilities.EnrollmentUtilities;
import com.ef.engage.domainlayer.execution.utilities.LocalizationUtilities;
import com.ef.engage.domainlayer.execution.utilities.ProgressUtilities;
import com.ef.engage.domainlayer.execution.utilities.UserUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.graduation.GraduationEngine;
import com.ef.engage.domainlayer.graduation.ProgressEngine;
import com.ef.engage.domainlayer.graduation.ScoreEngine;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractScore;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.providers.DomainProvider;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Only classes listed in injects can be passed to the graph's inject() or get() as entry points.
 * The adapter's INJECTS array lists them with a "members/" prefix in the same order. The includes
 * are merged into the same graph, so their bindings and these can depend on one another.
 */
@dagger.Module(
		includes = {
				FlowProviderModule.class, 
				BaseProviderModule.class, 
				TaskProviderModule.class 
		},
		library = true,
		injects = {
				/* data layer */ ActivityDataProviderImpl.class, ContentReaderImpl.class,

				/* provider */ DomainProvider.class,

				/* services */ EnrollmentService.class, ProgressService.class, LocalizationService.class, UserService.class, CoursewareService.class, DownloadService.class,

				/* utilities */ CoursewareUtilities.class, DownloadUtilities.class, EnrollmentUtilities.class, ProgressUtilities.class, LocalizationUtilities.class, UserUtilities.class,

				ScoreEngine.class,
				Certification.class,
				
				/* tasks */ 
				AuthenticateUserTask.class,
				CorporateEnrollmentStatusTask.class,
				ChangeLanguageTask.class,
				CheckLoggedinUserTask.class,
				DownloadContentTask.class,
				SupportLanguagesTask.class,
				InitStaticBlurbTask.class,
				SyncEnrollmentTask.class,
				CheckEmailFromMemberIdTask.class,
				LoadActivitiesTask.class,
				LoadLevelTask.class,
				LoadProgressTask.class,
				LoadUserContextTask.class,
				PersistProgressTask.class,
				SendUserFeedbackTask.class,
				SendLoginEmailTask.class,
				PrioritizeContentTask.class,
				SyncProgressTask.class,
				UpdateUserContextTask.class,
				SubmitProgressTask.class,


				
				/* flows */ 
				ChangeLanguageFlow.class,
				SyncProgressFlow.class,
				SyncEnrollmentFlow.class,
				DownloadFlow.class,
				InitialiseFlow.class,
				UpdateUserContextFlow.class,
				LoginFlow.class,
				LoadLevelFlow.class,
				LoadLocalBlurbFlow.class,
				SendUserFeedbackFlow.class,
				SendLoginEmailFlow.class,
				ChangeLevelFlow.class,
				PersistProgressFlow.class,
				DownloadFlow.class,
				ModulePrioritizeFlow.class,
				GraduationEngine.class,
				Courseware.class,
				CheckEmailFromMemberIdFlow.class,
				
				/* content */ ContentResourceProviderImpl.class,

				/* errors */ DomainErrors.class,

				InitClassroomsTask.class,
				SyncClassroomsTask.class,
				SyncClassroomsFlow.class,
				
				PersistWritingRecordTask.class,
				PersistWritingRecordFlow.class,
				WritingStatusTask.class,
				WritingStatusFlow.class,
				StudyContextFlow.class
		})
public class DomainProviderModule {

	// Public and without parameters because the adapter's newModule creates the module this way.
	// Adding parameters would break that path.
	public DomainProviderModule()
	{
	}
	
	// Dagger 1 does not inject the members of an object returned from a @Provides method. An
	// ActivityDataProviderImpl built here gets its fields only through its own entry in injects,
	// if it is passed to the graph's inject(). @Singleton makes the graph call this method at most
	// once per graph.
	@Provides
	@Singleton
	ActivityDataProvider providesActivityDataProvider()
	{
		return new ActivityDataProviderImpl();
	}
	
	// Builds a JSON parser bound to BaseActivityTemplate.class, so the parser works with that
	// template type. The ContentReader below is given the same class.
	@Provides
	@Singleton
	ActivityParser providesActivityParser()
	{
		return new JsonActivityParser<BaseActivityTemplate>(BaseActivityTemplate.class);
	}
	
	// Reader typed to BaseActivityTemplate, the same template class as the parser above. Changing
	// one template class without the other would give the two different types.
	@Provides
	@Singleton
	ContentReader providesContentReader()
	{
		return new ContentReaderImpl<BaseActivityTemplate>(BaseActivityTemplate.class);
	}
	
	// Creates ContentResourceProviderImpl with its no-argument constructor.
	// ContentResourceProviderImpl is also listed in injects.
	@Provides
	@Singleton
	ContentResourceProvider providesContentResourceProvider()
	{
		return new ContentResourceProviderImpl();
	}
	
	// The concrete CoursewareService is returned as AbstractCoursewareService. Consumers must ask
	// for the abstract type to receive this shared instance.
	@Provides
	@Singleton
	AbstractCoursewareService providesCoursewareService()
	{
		return new CoursewareService();
	}
	
	// Same pattern for courseware utilities. One CoursewareUtilities per graph stands behind
	// AbstractCoursewareUtilities.
	@Provides
	@Singleton
	AbstractCoursewareUtilities providesCoursewareUtilities()
	{
		return new CoursewareUtilities();
	}
	
	// A DownloadService is bound to AbstractDownloadService. DownloadService is also in injects,
	// so its members can be filled through the graph.
	@Provides
	@Singleton
	AbstractDownloadService providesDownloadService()
	{
		return new DownloadService();
	}
	
	// Binds DownloadUtilities to its abstract type. Like the others, it is built with new and no
	// arguments.
	@Provides
	@Singleton
	AbstractDownloadUtilities providesDownloadUtilities()
	{
		return new DownloadUtilities();
	}
	
	// The return type uses "Enrolment" with one l. That interface name is the key the adapter
	// registers.
	@Provides
	@Singleton
	AbstractEnrolmentService providesEnrollmentService()
	{
		return new EnrollmentService();
	}
	
	// The return type is "AbstractEnrollmentUtilities" with two l's, while the method name has
	// one. The adapter's key string follows the type and its method name string follows the
	// method.
	@Provides
	@Singleton
	AbstractEnrollmentUtilities providesEnrolmentUtilities()
	{
		return new EnrollmentUtilities();
	}
	
	// GraduationEngine is bound to AbstractGraduationEngine and also listed in injects.
	@Provides
	@Singleton
	AbstractGraduationEngine providesGraduationEngine()
	{
		return new GraduationEngine();
	}
	
	// Binds the single LocalizationService behind AbstractLocalizationService.
	@Provides
	@Singleton
	AbstractLocalizationService providesLocalizationService()
	{
		return new LocalizationService();
	}
	
	// Binds LocalizationUtilities behind AbstractLocalizationUtilities.
	@Provides
	@Singleton
	AbstractLocalizationUtilities providesLocalizationUtilities()
	{
		return new LocalizationUtilities();
	}
	
	// Binds ProgressEngine to the AbstractProgress interface. Injections must request
	// AbstractProgress to get this instance.
	@Provides
	@Singleton
	AbstractProgress providesProgressEngine()
	{
		return new ProgressEngine();
	}
	
	// Binds ProgressService behind AbstractProgressService.
	@Provides
	@Singleton
	AbstractProgressService providesProgressService()
	{
		return new ProgressService();
	}
	
	// Binds ProgressUtilities behind AbstractProgressUtilities.
	@Provides
	@Singleton
	AbstractProgressUtilities providesProgressUtilities()
	{
		return new ProgressUtilities();
	}

	// Binds ScoreEngine to AbstractScore. ScoreEngine also appears in injects for members
	// injection.
	@Provides
	@Singleton
	AbstractScore providesScoreEngine()
	{
		return new ScoreEngine();
	}
	
	// Binds UserService behind AbstractUserService.
	@Provides
	@Singleton
	AbstractUserService providesUserService()
	{
		return new UserService();
	}
	
	// Last provides method. UserUtilities sits behind AbstractUserUtilities, one instance per
	// graph.
	@Provides
	@Singleton
	AbstractUserUtilities providesUserUtilities()
	{
		return new UserUtilities();
	}
}
