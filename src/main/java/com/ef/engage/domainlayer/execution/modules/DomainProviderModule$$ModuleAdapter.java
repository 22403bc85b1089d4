/*
 * Describes DomainProviderModule to the Dagger 1 runtime through plain method calls instead of
 * reflection. The constructor passes on the classes the graph may inject, the three included
 * modules and the module flags. getBindings then registers one provides binding for each @Provides
 * method of the module. Each nested adapter keeps the module instance it was built with, and its
 * get() calls the matching module method. The runtime must call getBindings with a module
 * instance, either one the caller supplied or one from newModule, before any of these interface
 * types can be resolved.
 */
package com.ef.engage.domainlayer.execution.modules;

import com.ef.engage.domainlayer.content.interfaces.ActivityDataProvider;
import com.ef.engage.domainlayer.content.interfaces.ActivityParser;
import com.ef.engage.domainlayer.content.interfaces.ContentReader;
import com.ef.engage.domainlayer.content.interfaces.ContentResourceProvider;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractEnrolmentService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractLocalizationService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractUserService;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractScore;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class DomainProviderModule$$ModuleAdapter
  extends ModuleAdapter<DomainProviderModule>
{
  /**
   * Each entry is "members/" plus a fully qualified class name, which is the key Dagger 1 uses for
   * members injection of that class. The graph's inject() and get() reject an entry-point class
   * whose key is not listed here. The order follows the injects list in the module annotation.
   */
  private static final String[] INJECTS = { "members/com.ef.engage.domainlayer.content.ActivityDataProviderImpl", "members/com.ef.engage.domainlayer.content.ContentReaderImpl", "members/com.ef.engage.domainlayer.providers.DomainProvider", "members/com.ef.engage.domainlayer.execution.services.EnrollmentService", "members/com.ef.engage.domainlayer.execution.services.ProgressService", "members/com.ef.engage.domainlayer.execution.services.LocalizationService", "members/com.ef.engage.domainlayer.execution.services.UserService", "members/com.ef.engage.domainlayer.execution.services.CoursewareService", "members/com.ef.engage.domainlayer.execution.services.DownloadService", "members/com.ef.engage.domainlayer.execution.utilities.CoursewareUtilities", "members/com.ef.engage.domainlayer.execution.utilities.DownloadUtilities", "members/com.ef.engage.domainlayer.execution.utilities.EnrollmentUtilities", "members/com.ef.engage.domainlayer.execution.utilities.ProgressUtilities", "members/com.ef.engage.domainlayer.execution.utilities.LocalizationUtilities", "members/com.ef.engage.domainlayer.execution.utilities.UserUtilities", "members/com.ef.engage.domainlayer.graduation.ScoreEngine", "members/com.ef.engage.domainlayer.model.Certification", "members/com.ef.engage.domainlayer.execution.tasks.AuthenticateUserTask", "members/com.ef.engage.domainlayer.execution.tasks.CorporateEnrollmentStatusTask", "members/com.ef.engage.domainlayer.execution.tasks.ChangeLanguageTask", "members/com.ef.engage.domainlayer.execution.tasks.CheckLoggedinUserTask", "members/com.ef.engage.domainlayer.execution.tasks.DownloadContentTask", "members/com.ef.engage.domainlayer.execution.tasks.SupportLanguagesTask", "members/com.ef.engage.domainlayer.execution.tasks.InitStaticBlurbTask", "members/com.ef.engage.domainlayer.execution.tasks.SyncEnrollmentTask", "members/com.ef.engage.domainlayer.execution.tasks.CheckEmailFromMemberIdTask", "members/com.ef.engage.domainlayer.execution.tasks.LoadActivitiesTask", "members/com.ef.engage.domainlayer.execution.tasks.LoadLevelTask", "members/com.ef.engage.domainlayer.execution.tasks.LoadProgressTask", "members/com.ef.engage.domainlayer.execution.tasks.LoadUserContextTask", "members/com.ef.engage.domainlayer.execution.tasks.PersistProgressTask", "members/com.ef.engage.domainlayer.execution.tasks.SendUserFeedbackTask", "members/com.ef.engage.domainlayer.execution.tasks.SendLoginEmailTask", "members/com.ef.engage.domainlayer.execution.tasks.PrioritizeContentTask", "members/com.ef.engage.domainlayer.execution.tasks.SyncProgressTask", "members/com.ef.engage.domainlayer.execution.tasks.UpdateUserContextTask", "members/com.ef.engage.domainlayer.execution.tasks.SubmitProgressTask", "members/com.ef.engage.domainlayer.execution.flows.ChangeLanguageFlow", "members/com.ef.engage.domainlayer.execution.flows.SyncProgressFlow", "members/com.ef.engage.domainlayer.execution.flows.SyncEnrollmentFlow", "members/com.ef.engage.domainlayer.execution.flows.DownloadFlow", "members/com.ef.engage.domainlayer.execution.flows.InitialiseFlow", "members/com.ef.engage.domainlayer.execution.flows.UpdateUserContextFlow", "members/com.ef.engage.domainlayer.execution.flows.LoginFlow", "members/com.ef.engage.domainlayer.execution.flows.LoadLevelFlow", "members/com.ef.engage.domainlayer.execution.flows.LoadLocalBlurbFlow", "members/com.ef.engage.domainlayer.execution.flows.SendUserFeedbackFlow", "members/com.ef.engage.domainlayer.execution.flows.SendLoginEmailFlow", "members/com.ef.engage.domainlayer.execution.flows.ChangeLevelFlow", "members/com.ef.engage.domainlayer.execution.flows.PersistProgressFlow", "members/com.ef.engage.domainlayer.execution.flows.DownloadFlow", "members/com.ef.engage.domainlayer.execution.flows.ModulePrioritizeFlow", "members/com.ef.engage.domainlayer.graduation.GraduationEngine", "members/com.ef.engage.domainlayer.model.Courseware", "members/com.ef.engage.domainlayer.execution.flows.CheckEmailFromMemberIdFlow", "members/com.ef.engage.domainlayer.content.ContentResourceProviderImpl", "members/com.ef.engage.domainlayer.execution.errors.DomainErrors", "members/com.ef.engage.domainlayer.execution.tasks.InitClassroomsTask", "members/com.ef.engage.domainlayer.execution.tasks.SyncClassroomsTask", "members/com.ef.engage.domainlayer.execution.flows.SyncClassroomsFlow", "members/com.ef.engage.domainlayer.execution.tasks.PersistWritingRecordTask", "members/com.ef.engage.domainlayer.execution.flows.PersistWritingRecordFlow", "members/com.ef.engage.domainlayer.execution.tasks.WritingStatusTask", "members/com.ef.engage.domainlayer.execution.flows.WritingStatusFlow", "members/com.ef.engage.domainlayer.execution.flows.StudyContextFlow" };
  /**
   * Empty, so no class has static fields filled by this module, and the graph's static injection
   * has nothing to do for it.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class[0];
  /**
   * These modules are loaded together with this one, so their bindings end up in the same graph.
   * The list matches the includes of the module annotation.
   */
  private static final Class<?>[] INCLUDES = { FlowProviderModule.class, BaseProviderModule.class, TaskProviderModule.class };
  
  /**
   * Takes no arguments, so the runtime can create the adapter itself and then ask it for bindings.
   */
  public DomainProviderModule$$ModuleAdapter()
  {
    // The arguments, in order, are: module class, injectable keys, static injections, overrides =
    // false, includes, complete = true and library = true. overrides = false means a binding here
    // may not replace another binding with the same key. complete = true means the graph expects
    // every dependency of these bindings to resolve within the linked modules. library = true
    // means bindings that nothing requests are not reported.
    super(DomainProviderModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }
  
  /**
   * Registers 19 bindings, each keyed by the fully qualified name of the interface it satisfies,
   * which is the key Dagger 1 uses for an unqualified type. Lookup is by key, so the order of the
   * calls does not matter. Each key string must match the interface name letter for letter. For
   * example, "AbstractEnrolmentService" has one l and "AbstractEnrollmentUtilities" has two; a
   * mismatched key leaves requests for that type unresolved.
   */
  public void getBindings(BindingsGroup group, DomainProviderModule module)
  {
    // Every adapter gets the same module object, so all provides methods run on the one instance
    // handed to getBindings.
    group.contributeProvidesBinding("com.ef.engage.domainlayer.content.interfaces.ContentResourceProvider", new ProvidesContentResourceProviderProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.content.interfaces.ActivityParser", new ProvidesActivityParserProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.content.interfaces.ContentReader", new ProvidesContentReaderProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.content.interfaces.ActivityDataProvider", new ProvidesActivityDataProviderProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractLocalizationService", new ProvidesLocalizationServiceProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", new ProvidesLocalizationUtilitiesProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities", new ProvidesDownloadUtilitiesProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService", new ProvidesDownloadServiceProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities", new ProvidesEnrolmentUtilitiesProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractEnrolmentService", new ProvidesEnrollmentServiceProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities", new ProvidesCoursewareUtilitiesProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService", new ProvidesCoursewareServiceProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractUserService", new ProvidesUserServiceProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", new ProvidesUserUtilitiesProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService", new ProvidesProgressServiceProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities", new ProvidesProgressUtilitiesProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress", new ProvidesProgressEngineProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.graduation.interfaces.AbstractScore", new ProvidesScoreEngineProvidesAdapter(module));
    group.contributeProvidesBinding("com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine", new ProvidesGraduationEngineProvidesAdapter(module));
  }
  
  /**
   * Lets the runtime obtain a module instance when the caller did not pass one in. It depends on
   * the public no-argument constructor of DomainProviderModule.
   */
  public DomainProviderModule newModule()
  {
    return new DomainProviderModule();
  }
  
  /**
   * Binding for ActivityDataProvider. Because it also implements javax.inject.Provider, it can be
   * used wherever a Provider of that type is expected. get() forwards to
   * providesActivityDataProvider, which creates a new ActivityDataProviderImpl on every call, so
   * reuse comes only from the singleton flag given to the graph.
   */
  public static final class ProvidesActivityDataProviderProvidesAdapter
    extends ProvidesBinding<ActivityDataProvider>
    implements Provider<ActivityDataProvider>
  {
    /**
     * Module whose provides method get() calls. It is final and set once in the constructor, so
     * one adapter never switches to another module.
     */
    private final DomainProviderModule module;
    
    public ProvidesActivityDataProviderProvidesAdapter(DomainProviderModule module)
    {
      // The arguments are the binding key, singleton = true (matching @Singleton on the module
      // method), and the module class name and method name, which identify where the binding came
      // from when it is described. Because of the singleton flag, the graph calls get() once and
      // reuses the result.
      super("com.ef.engage.domainlayer.content.interfaces.ActivityDataProvider", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesActivityDataProvider");
      this.module = module;
      // Marks the binding as library, so the graph does not flag it as unused when no class asks
      // for ActivityDataProvider. This follows library = true on the module.
      setLibrary(true);
    }
    
    public ActivityDataProvider get()
    {
      // Each call runs the module method again. Sharing depends on the graph's singleton handling,
      // not on this method.
      return this.module.providesActivityDataProvider();
    }
  }
  
  /**
   * Binding for ActivityParser. The object it hands out is the JsonActivityParser typed to
   * BaseActivityTemplate that providesActivityParser builds.
   */
  public static final class ProvidesActivityParserProvidesAdapter
    extends ProvidesBinding<ActivityParser>
    implements Provider<ActivityParser>
  {
    private final DomainProviderModule module;
    
    public ProvidesActivityParserProvidesAdapter(DomainProviderModule module)
    {
      // Key and method name must both match the module: "providesActivityParser" names the method
      // that get() calls below.
      super("com.ef.engage.domainlayer.content.interfaces.ActivityParser", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesActivityParser");
      this.module = module;
      setLibrary(true);
    }
    
    public ActivityParser get()
    {
      // Returns a fresh parser from the module each time it is called directly. When it is reached
      // through the graph, the singleton flag limits it to one parser per graph.
      return this.module.providesActivityParser();
    }
  }
  
  /**
   * Binding for ContentReader. The reader comes from providesContentReader, which uses the same
   * template class, BaseActivityTemplate, as the parser bound above.
   */
  public static final class ProvidesContentReaderProvidesAdapter
    extends ProvidesBinding<ContentReader>
    implements Provider<ContentReader>
  {
    private final DomainProviderModule module;
    
    public ProvidesContentReaderProvidesAdapter(DomainProviderModule module)
    {
      // Singleton flag true, matching the @Singleton on providesContentReader. This means
      // consumers of ContentReader within a graph share one ContentReaderImpl.
      super("com.ef.engage.domainlayer.content.interfaces.ContentReader", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesContentReader");
      this.module = module;
      setLibrary(true);
    }
    
    public ContentReader get()
    {
      // Forwards to the module with no arguments. The module method needs nothing from the graph
      // to build the reader.
      return this.module.providesContentReader();
    }
  }
  
  /**
   * Binding for ContentResourceProvider. Its key is the first one registered in getBindings, and
   * it resolves to a ContentResourceProviderImpl.
   */
  public static final class ProvidesContentResourceProviderProvidesAdapter
    extends ProvidesBinding<ContentResourceProvider>
    implements Provider<ContentResourceProvider>
  {
    private final DomainProviderModule module;
    
    public ProvidesContentResourceProviderProvidesAdapter(DomainProviderModule module)
    {
      // Key "com.ef.engage.domainlayer.content.interfaces.ContentResourceProvider" is what a class
      // injecting ContentResourceProvider is looked up by. If this string and the interface's real
      // name ever differ, that injection fails.
      super("com.ef.engage.domainlayer.content.interfaces.ContentResourceProvider", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesContentResourceProvider");
      this.module = module;
      setLibrary(true);
    }
    
    public ContentResourceProvider get()
    {
      // Delegates to providesContentResourceProvider, which returns new
      // ContentResourceProviderImpl().
      return this.module.providesContentResourceProvider();
    }
  }
  
  /**
   * Binding for AbstractCoursewareService, backed by a CoursewareService from the module.
   */
  public static final class ProvidesCoursewareServiceProvidesAdapter
    extends ProvidesBinding<AbstractCoursewareService>
    implements Provider<AbstractCoursewareService>
  {
    private final DomainProviderModule module;
    
    public ProvidesCoursewareServiceProvidesAdapter(DomainProviderModule module)
    {
      // Singleton true, so a graph holds a single CoursewareService behind the abstract service
      // type.
      super("com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesCoursewareService");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractCoursewareService get()
    {
      // Calls providesCoursewareService. The cast-free return works because CoursewareService is
      // returned as AbstractCoursewareService by the module.
      return this.module.providesCoursewareService();
    }
  }
  
  /**
   * Binding for AbstractCoursewareUtilities, backed by CoursewareUtilities.
   */
  public static final class ProvidesCoursewareUtilitiesProvidesAdapter
    extends ProvidesBinding<AbstractCoursewareUtilities>
    implements Provider<AbstractCoursewareUtilities>
  {
    private final DomainProviderModule module;
    
    public ProvidesCoursewareUtilitiesProvidesAdapter(DomainProviderModule module)
    {
      // Method name "providesCoursewareUtilities" must stay in step with the module method if it
      // is renamed, together with the call in get().
      super("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesCoursewareUtilities");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractCoursewareUtilities get()
    {
      return this.module.providesCoursewareUtilities();
    }
  }
  
  /**
   * Binding for AbstractDownloadService, resolved through providesDownloadService to a
   * DownloadService.
   */
  public static final class ProvidesDownloadServiceProvidesAdapter
    extends ProvidesBinding<AbstractDownloadService>
    implements Provider<AbstractDownloadService>
  {
    private final DomainProviderModule module;
    
    public ProvidesDownloadServiceProvidesAdapter(DomainProviderModule module)
    {
      // Registered as singleton and library, like every other binding in this adapter.
      super("com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesDownloadService");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractDownloadService get()
    {
      return this.module.providesDownloadService();
    }
  }
  
  /**
   * Binding for AbstractDownloadUtilities, resolved to DownloadUtilities.
   */
  public static final class ProvidesDownloadUtilitiesProvidesAdapter
    extends ProvidesBinding<AbstractDownloadUtilities>
    implements Provider<AbstractDownloadUtilities>
  {
    private final DomainProviderModule module;
    
    public ProvidesDownloadUtilitiesProvidesAdapter(DomainProviderModule module)
    {
      super("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractDownloadUtilities", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesDownloadUtilities");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractDownloadUtilities get()
    {
      return this.module.providesDownloadUtilities();
    }
  }
  
  /**
   * Binding for AbstractEnrollmentUtilities (two l's in the type). The class and module method
   * names use "Enrolment" with one l.
   */
  public static final class ProvidesEnrolmentUtilitiesProvidesAdapter
    extends ProvidesBinding<AbstractEnrollmentUtilities>
    implements Provider<AbstractEnrollmentUtilities>
  {
    private final DomainProviderModule module;
    
    public ProvidesEnrolmentUtilitiesProvidesAdapter(DomainProviderModule module)
    {
      // Key uses the interface's own spelling, "AbstractEnrollmentUtilities", while the method
      // name string uses "providesEnrolmentUtilities". Each must match its target exactly.
      super("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesEnrolmentUtilities");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractEnrollmentUtilities get()
    {
      return this.module.providesEnrolmentUtilities();
    }
  }
  
  /**
   * Binding for AbstractEnrolmentService (one l in the type), backed by EnrollmentService. The
   * class and method names use "Enrollment" with two l's.
   */
  public static final class ProvidesEnrollmentServiceProvidesAdapter
    extends ProvidesBinding<AbstractEnrolmentService>
    implements Provider<AbstractEnrolmentService>
  {
    private final DomainProviderModule module;
    
    public ProvidesEnrollmentServiceProvidesAdapter(DomainProviderModule module)
    {
      // Key spelled "AbstractEnrolmentService" to match the interface. The method name string is
      // "providesEnrollmentService", the module's spelling.
      super("com.ef.engage.domainlayer.execution.services.interfaces.AbstractEnrolmentService", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesEnrollmentService");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractEnrolmentService get()
    {
      return this.module.providesEnrollmentService();
    }
  }
  
  /**
   * Binding for AbstractGraduationEngine, backed by GraduationEngine. It is the last binding
   * registered in getBindings.
   */
  public static final class ProvidesGraduationEngineProvidesAdapter
    extends ProvidesBinding<AbstractGraduationEngine>
    implements Provider<AbstractGraduationEngine>
  {
    private final DomainProviderModule module;
    
    public ProvidesGraduationEngineProvidesAdapter(DomainProviderModule module)
    {
      super("com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesGraduationEngine");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractGraduationEngine get()
    {
      // Returns the module's GraduationEngine. Because it is singleton, all graduation consumers
      // in the graph see one engine.
      return this.module.providesGraduationEngine();
    }
  }
  
  /**
   * Binding for AbstractLocalizationService, resolved to LocalizationService.
   */
  public static final class ProvidesLocalizationServiceProvidesAdapter
    extends ProvidesBinding<AbstractLocalizationService>
    implements Provider<AbstractLocalizationService>
  {
    private final DomainProviderModule module;
    
    public ProvidesLocalizationServiceProvidesAdapter(DomainProviderModule module)
    {
      super("com.ef.engage.domainlayer.execution.services.interfaces.AbstractLocalizationService", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesLocalizationService");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractLocalizationService get()
    {
      return this.module.providesLocalizationService();
    }
  }
  
  /**
   * Binding for AbstractLocalizationUtilities, resolved to LocalizationUtilities.
   */
  public static final class ProvidesLocalizationUtilitiesProvidesAdapter
    extends ProvidesBinding<AbstractLocalizationUtilities>
    implements Provider<AbstractLocalizationUtilities>
  {
    private final DomainProviderModule module;
    
    public ProvidesLocalizationUtilitiesProvidesAdapter(DomainProviderModule module)
    {
      super("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesLocalizationUtilities");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractLocalizationUtilities get()
    {
      return this.module.providesLocalizationUtilities();
    }
  }
  
  /**
   * Binding for AbstractProgress. Despite the adapter's name it is keyed by the AbstractProgress
   * interface, and it yields the module's ProgressEngine.
   */
  public static final class ProvidesProgressEngineProvidesAdapter
    extends ProvidesBinding<AbstractProgress>
    implements Provider<AbstractProgress>
  {
    private final DomainProviderModule module;
    
    public ProvidesProgressEngineProvidesAdapter(DomainProviderModule module)
    {
      // Key is ".graduation.interfaces.AbstractProgress" while the method is
      // "providesProgressEngine". Injecting AbstractProgress, not a ProgressEngine type, reaches
      // this binding.
      super("com.ef.engage.domainlayer.graduation.interfaces.AbstractProgress", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesProgressEngine");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractProgress get()
    {
      return this.module.providesProgressEngine();
    }
  }
  
  /**
   * Binding for AbstractProgressService, backed by ProgressService.
   */
  public static final class ProvidesProgressServiceProvidesAdapter
    extends ProvidesBinding<AbstractProgressService>
    implements Provider<AbstractProgressService>
  {
    private final DomainProviderModule module;
    
    public ProvidesProgressServiceProvidesAdapter(DomainProviderModule module)
    {
      super("com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesProgressService");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractProgressService get()
    {
      return this.module.providesProgressService();
    }
  }
  
  /**
   * Binding for AbstractProgressUtilities, backed by ProgressUtilities.
   */
  public static final class ProvidesProgressUtilitiesProvidesAdapter
    extends ProvidesBinding<AbstractProgressUtilities>
    implements Provider<AbstractProgressUtilities>
  {
    private final DomainProviderModule module;
    
    public ProvidesProgressUtilitiesProvidesAdapter(DomainProviderModule module)
    {
      super("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesProgressUtilities");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractProgressUtilities get()
    {
      return this.module.providesProgressUtilities();
    }
  }
  
  /**
   * Binding for AbstractScore. It is named after the score engine and yields the module's
   * ScoreEngine.
   */
  public static final class ProvidesScoreEngineProvidesAdapter
    extends ProvidesBinding<AbstractScore>
    implements Provider<AbstractScore>
  {
    private final DomainProviderModule module;
    
    public ProvidesScoreEngineProvidesAdapter(DomainProviderModule module)
    {
      // Keyed by "AbstractScore", so only injections of that interface use this binding.
      super("com.ef.engage.domainlayer.graduation.interfaces.AbstractScore", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesScoreEngine");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractScore get()
    {
      return this.module.providesScoreEngine();
    }
  }
  
  /**
   * Binding for AbstractUserService, backed by UserService.
   */
  public static final class ProvidesUserServiceProvidesAdapter
    extends ProvidesBinding<AbstractUserService>
    implements Provider<AbstractUserService>
  {
    private final DomainProviderModule module;
    
    public ProvidesUserServiceProvidesAdapter(DomainProviderModule module)
    {
      super("com.ef.engage.domainlayer.execution.services.interfaces.AbstractUserService", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesUserService");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractUserService get()
    {
      return this.module.providesUserService();
    }
  }
  
  /**
   * Binding for AbstractUserUtilities, backed by UserUtilities. It is the last adapter class here.
   */
  public static final class ProvidesUserUtilitiesProvidesAdapter
    extends ProvidesBinding<AbstractUserUtilities>
    implements Provider<AbstractUserUtilities>
  {
    private final DomainProviderModule module;
    
    public ProvidesUserUtilitiesProvidesAdapter(DomainProviderModule module)
    {
      super("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", true, "com.ef.engage.domainlayer.execution.modules.DomainProviderModule", "providesUserUtilities");
      this.module = module;
      setLibrary(true);
    }
    
    public AbstractUserUtilities get()
    {
      // Forwards to providesUserUtilities. As with every adapter above, any sharing comes from the
      // graph's singleton handling of this binding.
      return this.module.providesUserUtilities();
    }
  }
}
