/*
 * Registers the eight singleton service, utility, provider and handler bindings of
 * EngageProviderModule with a Dagger 1 object graph. The constructor passes the module's injects
 * list, its included modules and its flags to ModuleAdapter, and getBindings adds one adapter per
 * provides method, keyed by the abstract type it serves. Every adapter keeps the module instance
 * and forwards get() to one method that builds the concrete class. The singleton flag on each
 * binding lets the graph keep one instance per key, so the module method runs once rather than
 * once per injection.
 */
package com.ef.core.engage.execution.modules;

import com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler;
import com.ef.core.engage.execution.services.interfaces.AbstractCheckUnitService;
import com.ef.core.engage.execution.services.interfaces.AbstractDownloadProgressService;
import com.ef.core.engage.execution.services.interfaces.AbstractEngageUserService;
import com.ef.core.engage.execution.utilities.interfaces.AbstractDownloadProgressUtilities;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUserUtilities;
import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.core.engage.providers.interfaces.AbstractEngageProvider;
import com.ef.engage.domainlayer.execution.modules.DomainProviderModule;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class EngageProviderModule$$ModuleAdapter extends ModuleAdapter<EngageProviderModule> {
  private static final String[] INJECTS = { "members/com.ef.core.engage.execution.errors.EngageDomainErrors", "members/com.ef.core.engage.execution.flows.CheckUnitFlow", "members/com.ef.core.engage.execution.flows.SubmitAndSyncProgressFlow", "members/com.ef.core.engage.execution.tasks.CheckUnitTask", "members/com.ef.core.engage.execution.services.CheckUnitService", "members/com.ef.core.engage.providers.EngageProvider", "members/com.ef.core.engage.execution.services.DownloadProgressService", "members/com.ef.core.engage.execution.utilities.EngageUtilities", "members/com.ef.core.engage.ui.presenters.baseclass.BasePresenter", "members/com.ef.core.engage.ui.presenters.BookingPresenter", "members/com.ef.engage.domainlayer.execution.managers.CacheDataManager", "members/com.ef.core.engage.ui.screens.adapter.UnitPagerAdapter", "members/com.ef.core.engage.ui.screens.activity.HelpAndFeedbackActivity", "members/com.ef.core.engage.ui.screens.activity.SendFeedbackActivity", "members/com.ef.core.engage.ui.screens.activity.SendFeedbackSuccessActivity", "members/com.ef.core.engage.ui.screens.activity.ChangeCourseActivity", "members/com.ef.core.engage.ui.screens.adapter.LessonRecyclerAdapter", "members/com.ef.core.engage.ui.viewmodels.ModuleViewModel", "members/com.ef.core.engage.execution.handlers.EnrollmentSyncHandler", "members/com.ef.core.engage.ui.presenters.LoginNoPWPresenter", "members/com.ef.core.engage.ui.presenters.LevelPresenter", "members/com.ef.core.engage.ui.presenters.LessonPresenter", "members/com.ef.core.engage.ui.presenters.ModulePresenter", "members/com.ef.core.engage.execution.flows.RemoveLocalDataFlow", "members/com.ef.core.engage.execution.tasks.RemoveLocalDataTask", "members/com.ef.core.engage.execution.services.EngageUserService", "members/com.ef.core.engage.execution.utilities.EngageUserUtilities", "members/com.ef.core.engage.execution.utilities.DownloadProgressUtilities", "members/com.ef.core.engage.ui.presenters.ChangeCoursePresenter" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Included modules are pulled into the same graph, so their bindings, such as the named Flows,
   * are visible alongside the ones below; the order matches the annotation.
   */
  private static final Class<?>[] INCLUDES = { DomainProviderModule.class, EngageFlowProviderModule.class, EngageTaskProviderModule.class, ApplicationProviderModule.class };

  public EngageProviderModule$$ModuleAdapter() {
    // The booleans mirror the annotation: overrides true lets these bindings replace same-keyed
    // ones from other modules, complete false allows dependencies bound elsewhere, library true
    // suppresses unused-binding errors.
    super(EngageProviderModule.class, INJECTS, STATIC_INJECTIONS, true, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, EngageProviderModule module) {
    // Unqualified keys are the fully qualified interface name as a plain string, so renaming or
    // moving an interface needs the matching string updated here and in the adapter's super call.
    map.contributeProvidesBinding("com.ef.core.engage.execution.services.interfaces.AbstractCheckUnitService", new ProvidesCheckUnitServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities", new ProvidesEngageUtilitiesProvidesAdapter(module));
    map.contributeProvidesBinding("com.ef.core.engage.execution.services.interfaces.AbstractDownloadProgressService", new ProvidesDownloadProgressServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.ef.core.engage.providers.interfaces.AbstractEngageProvider", new ProvidesEngageProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler", new ProvidesEnrollmentSyncHandlerProvidesAdapter(module));
    map.contributeProvidesBinding("com.ef.core.engage.execution.services.interfaces.AbstractEngageUserService", new ProvidesEngageUserServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUserUtilities", new ProvidesEngageUserUtilitiesProvidesAdapter(module));
    map.contributeProvidesBinding("com.ef.core.engage.execution.utilities.interfaces.AbstractDownloadProgressUtilities", new ProvidesDownloadProgressUtilitiesProvidesAdapter(module));
  }

  @Override
  public EngageProviderModule newModule() {
    // Used when the graph is built without a caller-supplied module; the module has no fields, so
    // a fresh instance behaves like any other.
    return new EngageProviderModule();
  }

  public static final class ProvidesDownloadProgressUtilitiesProvidesAdapter extends ProvidesBinding<AbstractDownloadProgressUtilities> implements Provider<AbstractDownloadProgressUtilities> {
    private final EngageProviderModule module;

    public ProvidesDownloadProgressUtilitiesProvidesAdapter(EngageProviderModule module) {
      // The true flag marks a singleton binding, matching @Singleton on the module method, so the
      // graph caches the first DownloadProgressUtilities it gets from get().
      super("com.ef.core.engage.execution.utilities.interfaces.AbstractDownloadProgressUtilities", true, "com.ef.core.engage.execution.modules.EngageProviderModule", "providesDownloadProgressUtilities");
      this.module = module;
      // Library marking lets the graph accept this binding even when no injected class asks for
      // it.
      setLibrary(true);
    }

    @Override
    public AbstractDownloadProgressUtilities get() {
      // Runs only when the graph has no cached instance yet, since the binding is a singleton.
      return module.providesDownloadProgressUtilities();
    }
  }

  public static final class ProvidesEngageUserUtilitiesProvidesAdapter extends ProvidesBinding<AbstractEngageUserUtilities> implements Provider<AbstractEngageUserUtilities> {
    private final EngageProviderModule module;

    public ProvidesEngageUserUtilitiesProvidesAdapter(EngageProviderModule module) {
      // Singleton key for AbstractEngageUserUtilities; the last two strings name the module class
      // and method, used for reporting only.
      super("com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUserUtilities", true, "com.ef.core.engage.execution.modules.EngageProviderModule", "providesEngageUserUtilities");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AbstractEngageUserUtilities get() {
      // Returns a new EngageUserUtilities on each call; sharing comes from the graph's singleton
      // handling, not from this method.
      return module.providesEngageUserUtilities();
    }
  }

  public static final class ProvidesEngageUserServiceProvidesAdapter extends ProvidesBinding<AbstractEngageUserService> implements Provider<AbstractEngageUserService> {
    private final EngageProviderModule module;

    public ProvidesEngageUserServiceProvidesAdapter(EngageProviderModule module) {
      // Binds AbstractEngageUserService as a singleton to the module method
      // providesEngageUserService.
      super("com.ef.core.engage.execution.services.interfaces.AbstractEngageUserService", true, "com.ef.core.engage.execution.modules.EngageProviderModule", "providesEngageUserService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AbstractEngageUserService get() {
      return module.providesEngageUserService();
    }
  }

  public static final class ProvidesEnrollmentSyncHandlerProvidesAdapter extends ProvidesBinding<AbstractEnrollmentSyncHandler> implements Provider<AbstractEnrollmentSyncHandler> {
    private final EngageProviderModule module;

    public ProvidesEnrollmentSyncHandlerProvidesAdapter(EngageProviderModule module) {
      // Binds AbstractEnrollmentSyncHandler as a singleton; EnrollmentSyncHandler also appears
      // among the injects keys, so its own fields can be injected.
      super("com.ef.core.engage.execution.handlers.AbstractEnrollmentSyncHandler", true, "com.ef.core.engage.execution.modules.EngageProviderModule", "providesEnrollmentSyncHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AbstractEnrollmentSyncHandler get() {
      return module.providesEnrollmentSyncHandler();
    }
  }

  public static final class ProvidesEngageProviderProvidesAdapter extends ProvidesBinding<AbstractEngageProvider> implements Provider<AbstractEngageProvider> {
    private final EngageProviderModule module;

    public ProvidesEngageProviderProvidesAdapter(EngageProviderModule module) {
      // Binds AbstractEngageProvider as a singleton; the concrete EngageProvider is also listed in
      // INJECTS for members injection.
      super("com.ef.core.engage.providers.interfaces.AbstractEngageProvider", true, "com.ef.core.engage.execution.modules.EngageProviderModule", "providesEngageProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AbstractEngageProvider get() {
      return module.providesEngageProvider();
    }
  }

  public static final class ProvidesDownloadProgressServiceProvidesAdapter extends ProvidesBinding<AbstractDownloadProgressService> implements Provider<AbstractDownloadProgressService> {
    private final EngageProviderModule module;

    public ProvidesDownloadProgressServiceProvidesAdapter(EngageProviderModule module) {
      // Singleton binding for AbstractDownloadProgressService; the key string must match the
      // interface's full name.
      super("com.ef.core.engage.execution.services.interfaces.AbstractDownloadProgressService", true, "com.ef.core.engage.execution.modules.EngageProviderModule", "providesDownloadProgressService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AbstractDownloadProgressService get() {
      // Forwards to providesDownloadProgressService, which builds a new DownloadProgressService on
      // each call.
      return module.providesDownloadProgressService();
    }
  }

  public static final class ProvidesEngageUtilitiesProvidesAdapter extends ProvidesBinding<AbstractEngageUtilities> implements Provider<AbstractEngageUtilities> {
    private final EngageProviderModule module;

    public ProvidesEngageUtilitiesProvidesAdapter(EngageProviderModule module) {
      // Singleton binding for AbstractEngageUtilities, forwarding to providesEngageUtilities.
      super("com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities", true, "com.ef.core.engage.execution.modules.EngageProviderModule", "providesEngageUtilities");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AbstractEngageUtilities get() {
      return module.providesEngageUtilities();
    }
  }

  public static final class ProvidesCheckUnitServiceProvidesAdapter extends ProvidesBinding<AbstractCheckUnitService> implements Provider<AbstractCheckUnitService> {
    private final EngageProviderModule module;

    public ProvidesCheckUnitServiceProvidesAdapter(EngageProviderModule module) {
      // Singleton binding for AbstractCheckUnitService; CheckUnitService is also a
      // members-injection target in INJECTS.
      super("com.ef.core.engage.execution.services.interfaces.AbstractCheckUnitService", true, "com.ef.core.engage.execution.modules.EngageProviderModule", "providesCheckUnitService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AbstractCheckUnitService get() {
      // Builds a new CheckUnitService per call; the graph's singleton handling keeps just the
      // first.
      return module.providesCheckUnitService();
    }
  }
}
