/*
 * Maps each abstract service, utility, provider and handler type to one concrete class, all marked
 * @Singleton, so the graph shares a single instance of each. The module also pulls in the domain,
 * flow, task and application modules, so their bindings join the same graph. It lists the
 * presenters, activities, adapters, flows, tasks and services whose @Inject fields this graph may
 * fill. The concrete classes are built with no-argument constructors, so anything they need must
 * come through field injection on the classes listed in injects.
 */
package com.ef.core.engage.execution.modules;

import com.ef.core.engage.execution.errors.EngageDomainErrors;
import com.ef.core.engage.execution.flows.CheckUnitFlow;
import com.ef.core.engage.execution.flows.RemoveLocalDataFlow;
import com.ef.core.engage.execution.flows.SubmitAndSyncProgressFlow;
import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.core.engage.execution.handlers.EnrollmentSyncHandler;
import com.ef.core.engage.execution.services.CheckUnitService;
import com.ef.core.engage.execution.services.DownloadProgressService;
import com.ef.core.engage.execution.services.EngageUserService;
import com.ef.core.engage.execution.services.interfaces.AbstractCheckUnitService;
import com.ef.core.engage.execution.services.interfaces.AbstractDownloadProgressService;
import com.ef.core.engage.execution.services.interfaces.AbstractEngageUserService;
import com.ef.core.engage.execution.tasks.CheckUnitTask;
import com.ef.core.engage.execution.tasks.RemoveLocalDataTask;
import com.ef.core.engage.execution.utilities.DownloadProgressUtilities;
import com.ef.core.engage.execution.utilities.EngageUserUtilities;
import com.ef.core.engage.execution.utilities.EngageUtilities;
import com.ef.core.engage.execution.utilities.interfaces.AbstractDownloadProgressUtilities;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUserUtilities;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.providers.EngageProvider;
import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;
import com.ef.core.engage.ui.presenters.BookingPresenter;
import com.ef.core.engage.ui.presenters.ChangeCoursePresenter;
import com.ef.core.engage.ui.presenters.LessonPresenter;
import com.ef.core.engage.ui.presenters.LevelPresenter;
import com.ef.core.engage.ui.presenters.LoginNoPWPresenter;
import com.ef.core.engage.ui.presenters.ModulePresenter;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.ChangeCourseActivity;
import com.ef.core.engage.ui.screens.activity.HelpAndFeedbackActivity;
import com.ef.core.engage.ui.screens.activity.SendFeedbackActivity;
import com.ef.core.engage.ui.screens.activity.SendFeedbackSuccessActivity;
import com.ef.core.engage.ui.screens.adapter.LessonRecyclerAdapter;
import com.ef.core.engage.ui.screens.adapter.UnitPagerAdapter;
import com.ef.core.engage.ui.viewmodels.ModuleViewModel;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.execution.modules.DomainProviderModule;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false lets these bindings depend on types bound by modules outside this list;
 * overrides = true lets them replace same-keyed bindings from other modules in the graph.
 */
@dagger.Module(
        complete = false,
        includes = {
                DomainProviderModule.class,
                EngageFlowProviderModule.class,
                EngageTaskProviderModule.class,
                ApplicationProviderModule.class
        },
        injects = {
                EngageDomainErrors.class,
                CheckUnitFlow.class,
                SubmitAndSyncProgressFlow.class,
                CheckUnitTask.class,
                CheckUnitService.class,
                EngageProvider.class,
                DownloadProgressService.class,
                EngageUtilities.class,
                BasePresenter.class,
                BookingPresenter.class,
                CacheDataManager.class,
                UnitPagerAdapter.class,
                HelpAndFeedbackActivity.class,
                SendFeedbackActivity.class,
                SendFeedbackSuccessActivity.class,
                ChangeCourseActivity.class,
                LessonRecyclerAdapter.class,
                ModuleViewModel.class,
                EnrollmentSyncHandler.class,
                LoginNoPWPresenter.class,
                LevelPresenter.class,
                LessonPresenter.class,
                ModulePresenter.class,
                RemoveLocalDataFlow.class,
                RemoveLocalDataTask.class,
                EngageUserService.class,
                EngageUserUtilities.class,
                DownloadProgressUtilities.class,
                ChangeCoursePresenter.class
        },
        library = true,
        overrides = true
)
public class EngageProviderModule {

    // @Singleton means the graph calls this once and hands the same CheckUnitService to every
    // injection of AbstractCheckUnitService.
    @Provides
    @Singleton
    AbstractCheckUnitService providesCheckUnitService() {
        return new CheckUnitService();
    }

    @Provides @Singleton
    AbstractEngageUtilities providesEngageUtilities() {
        // Callers depend on AbstractEngageUtilities, so changing the concrete class here changes
        // it for the whole graph.
        return new EngageUtilities();
    }

    @Provides @Singleton
    AbstractDownloadProgressService providesDownloadProgressService() {
        return new DownloadProgressService();
    }

    @Provides @Singleton
    AbstractEngageProvider providesEngageProvider() {
        // The concrete EngageProvider is also in injects, so its own fields are filled after
        // creation rather than passed to this constructor.
        return new EngageProvider();
    }

    @Provides @Singleton
    AbstractEnrollmentSyncHandler providesEnrollmentSyncHandler() { return new EnrollmentSyncHandler(); }

    // One EngageUserService instance is shared across the graph.
    @Provides @Singleton
    AbstractEngageUserService providesEngageUserService() { return new EngageUserService(); }

    @Provides @Singleton
    AbstractEngageUserUtilities providesEngageUserUtilities() { return new EngageUserUtilities(); }

    // Same pattern: a singleton DownloadProgressUtilities built with no arguments, with any
    // dependencies filled by field injection.
    @Provides @Singleton
    AbstractDownloadProgressUtilities providesDownloadProgressUtilities() {return new DownloadProgressUtilities();}
}
