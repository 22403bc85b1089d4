/*
 * Registers with a Dagger 1 object graph the twenty-four named Task bindings that
 * TaskProviderModule declares, with one ProvidesBinding subclass per provider method. The graph
 * builds this adapter, calls newModule when it is not handed a module instance, and then calls
 * getBindings, which files each binding under a key built from the @Named qualifier and the Task
 * type. When a dependent asks for a named Task, the graph looks up that key and calls the
 * binding's get, which forwards to the matching module method. Every binding is non-singleton and
 * marked as library, and the constructor flags repeat the module's annotation settings.
 */
package com.ef.engage.domainlayer.execution.modules;

import com.ef.engage.domainlayer.workflow.Task;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and provides method bindings.  There will be a concrete implementation of this
 * abstract class for every module in the given dependency graph, so that they can be "plugged" in
 * to the graph.
 */
public final class TaskProviderModule$$ModuleAdapter extends ModuleAdapter<TaskProviderModule> {
  /**
   * Empty, so the module names no injectable entry-point types and adds no extra roots to the
   * graph.
   */
  private static final String[] INJECTS = {

  };
  /**
   * Empty, so no class gets static field injection through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {

  };
  /**
   * Empty, so no other module is pulled into the graph along with this one.
   */
  private static final Class<?>[] INCLUDES = {

  };

  public TaskProviderModule$$ModuleAdapter() {
    // The arguments go to ModuleAdapter in the order module class, injects, static injections,
    // overrides, includes, complete, library. The values false, false, true mirror @Module(library
    // = true, complete = false) with overrides off, so if the annotation on TaskProviderModule
    // changes, these flags must change with it.
    super(TaskProviderModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, TaskProviderModule module) {
    map.contributeProvidesBinding("@javax.inject.Named(value=prioritizeTask)/com.ef.engage.domainlayer.workflow.Task", new ProvidesPrioritizeContentsTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=downloadTask)/com.ef.engage.domainlayer.workflow.Task", new ProvidesDownloadContentsTaskProvidesAdapter(module));
    // The key comes from the @Named value, not from the method name: authentication maps to
    // providesAuthenticateUserTask.
    map.contributeProvidesBinding("@javax.inject.Named(value=authentication)/com.ef.engage.domainlayer.workflow.Task", new ProvidesAuthenticateUserTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=enrollmentStatus)/com.ef.engage.domainlayer.workflow.Task", new ProvidesEnrollmentStatusTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=persistProgress)/com.ef.engage.domainlayer.workflow.Task", new ProvidesPersistProgressTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=persistWritingRecord)/com.ef.engage.domainlayer.workflow.Task", new ProvidesPersistWritingRecordTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=loadContext)/com.ef.engage.domainlayer.workflow.Task", new ProvidesLoadUserContextTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=updateContext)/com.ef.engage.domainlayer.workflow.Task", new ProvidesUpdateUserContextTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=loadLevel)/com.ef.engage.domainlayer.workflow.Task", new ProvidesLoadLevelTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=writingStatus)/com.ef.engage.domainlayer.workflow.Task", new ProvidesWritingStatusProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=loadProgress)/com.ef.engage.domainlayer.workflow.Task", new ProvidesLoadProgressTaskProvidesAdapter(module));
    // The key for the logged-in-user check is prelogin, so callers must ask for
    // @Named("prelogin").
    map.contributeProvidesBinding("@javax.inject.Named(value=prelogin)/com.ef.engage.domainlayer.workflow.Task", new ProvidesCheckLoggedinUserTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=loadActivities)/com.ef.engage.domainlayer.workflow.Task", new ProvidesLoadActivitiesTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=initStaticBlurb)/com.ef.engage.domainlayer.workflow.Task", new ProvidesInitBlurbTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=supportLanguages)/com.ef.engage.domainlayer.workflow.Task", new ProvidesSupportLanguagesProvidesAdapter(module));
    // The key spells syncEnrollment while the provider method is providesSyncEnrolmentTask; only
    // the key matters to lookups.
    map.contributeProvidesBinding("@javax.inject.Named(value=syncEnrollment)/com.ef.engage.domainlayer.workflow.Task", new ProvidesSyncEnrolmentTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=submitProgress)/com.ef.engage.domainlayer.workflow.Task", new ProvidesSubmitProgressTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=syncProgress)/com.ef.engage.domainlayer.workflow.Task", new ProvidesSyncProgressTaskProvidesAdapter(module));
    // The key is languageChange, which reverses the word order of the method name
    // providesChangeLanguageTask.
    map.contributeProvidesBinding("@javax.inject.Named(value=languageChange)/com.ef.engage.domainlayer.workflow.Task", new ProvidesChangeLanguageTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=sendUserFeedback)/com.ef.engage.domainlayer.workflow.Task", new ProvidesSendUserFeedbackTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=initClassrooms)/com.ef.engage.domainlayer.workflow.Task", new ProvidesInitClassroomsTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=syncClassrooms)/com.ef.engage.domainlayer.workflow.Task", new ProvidesSyncClassroomsTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=sendLoginEmail)/com.ef.engage.domainlayer.workflow.Task", new ProvidesSendLoginEmailTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=checkEmailFromMemberId)/com.ef.engage.domainlayer.workflow.Task", new ProvidesCheckEmailFromMemberIdProvidesAdapter(module));
  }

  /**
   * The graph calls this when the caller supplies no TaskProviderModule. It relies on the module's
   * implicit no-argument constructor, so giving the module constructor parameters would break this
   * call.
   */
  @Override public TaskProviderModule newModule() {
    return new TaskProviderModule();
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesPrioritizeContentsTask()}.
   */
  public static final class ProvidesPrioritizeContentsTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    /**
     * This is the module instance that get forwards to, shared with every other adapter created in
     * getBindings.
     */
    private final TaskProviderModule module;

    public ProvidesPrioritizeContentsTaskProvidesAdapter(TaskProviderModule module) {
      // The arguments are the lookup key, the singleton flag, and the declaring module class and
      // method name. Because the flag is false, the graph calls get again for each injection
      // instead of caching one Task.
      super("@javax.inject.Named(value=prioritizeTask)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesPrioritizeContentsTask");
      this.module = module;
      // The library flag stops graph validation from reporting this binding when nothing in the
      // graph injects its key.
      setLibrary(true);
    }

    @Override
    public Task get() {
      // The module constructs a new PrioritizeContentTask on each call, so two injections of
      // prioritizeTask never share an instance.
      return module.providesPrioritizeContentsTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesDownloadContentsTask()}.
   */
  public static final class ProvidesDownloadContentsTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesDownloadContentsTaskProvidesAdapter(TaskProviderModule module) {
      // This key must stay identical to the downloadTask key passed to contributeProvidesBinding.
      super("@javax.inject.Named(value=downloadTask)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesDownloadContentsTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Each call yields a fresh DownloadContentTask from the module.
      return module.providesDownloadContentsTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesAuthenticateUserTask()}.
   */
  public static final class ProvidesAuthenticateUserTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesAuthenticateUserTaskProvidesAdapter(TaskProviderModule module) {
      // Because this is not a singleton, every injection of the authentication key runs
      // providesAuthenticateUserTask again.
      super("@javax.inject.Named(value=authentication)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesAuthenticateUserTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new AuthenticateUserTask, so any state it holds is not shared between injection
      // sites.
      return module.providesAuthenticateUserTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesEnrollmentStatusTask()}.
   */
  public static final class ProvidesEnrollmentStatusTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesEnrollmentStatusTaskProvidesAdapter(TaskProviderModule module) {
      // The enrollmentStatus key pairs with providesEnrollmentStatusTask, and the recorded method
      // name must match the module method that get calls.
      super("@javax.inject.Named(value=enrollmentStatus)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesEnrollmentStatusTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // The module backs this key with CorporateEnrollmentStatusTask, so callers receive that
      // concrete type behind the Task interface.
      return module.providesEnrollmentStatusTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesPersistProgressTask()}.
   */
  public static final class ProvidesPersistProgressTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesPersistProgressTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=persistProgress)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesPersistProgressTask");
      this.module = module;
      // The library flag lets the graph pass validation even if no injection site requests
      // persistProgress.
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Yields a new PersistProgressTask on each call.
      return module.providesPersistProgressTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesPersistWritingRecordTask()}.
   */
  public static final class ProvidesPersistWritingRecordTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesPersistWritingRecordTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=persistWritingRecord)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesPersistWritingRecordTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Yields a new PersistWritingRecordTask on each call under the persistWritingRecord key.
      return module.providesPersistWritingRecordTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesLoadUserContextTask()}.
   */
  public static final class ProvidesLoadUserContextTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesLoadUserContextTaskProvidesAdapter(TaskProviderModule module) {
      // The key is loadContext, shorter than the method name, so injection sites must use
      // @Named("loadContext").
      super("@javax.inject.Named(value=loadContext)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesLoadUserContextTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new LoadUserContextTask each time.
      return module.providesLoadUserContextTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesUpdateUserContextTask()}.
   */
  public static final class ProvidesUpdateUserContextTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesUpdateUserContextTaskProvidesAdapter(TaskProviderModule module) {
      // The key is updateContext, so injection sites must use that exact @Named value.
      super("@javax.inject.Named(value=updateContext)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesUpdateUserContextTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new UpdateUserContextTask each time.
      return module.providesUpdateUserContextTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesLoadLevelTask()}.
   */
  public static final class ProvidesLoadLevelTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesLoadLevelTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=loadLevel)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesLoadLevelTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new LoadLevelTask for each injection of loadLevel.
      return module.providesLoadLevelTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesWritingStatus()}.
   */
  public static final class ProvidesWritingStatusProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesWritingStatusProvidesAdapter(TaskProviderModule module) {
      // The method name recorded here, providesWritingStatus, has no Task suffix and must match
      // the module method that get calls.
      super("@javax.inject.Named(value=writingStatus)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesWritingStatus");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new WritingStatusTask each time.
      return module.providesWritingStatus();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesLoadProgressTask()}.
   */
  public static final class ProvidesLoadProgressTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesLoadProgressTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=loadProgress)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesLoadProgressTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new LoadProgressTask for each injection of loadProgress.
      return module.providesLoadProgressTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesCheckLoggedinUserTask()}.
   */
  public static final class ProvidesCheckLoggedinUserTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesCheckLoggedinUserTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=prelogin)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesCheckLoggedinUserTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new CheckLoggedinUserTask under the prelogin key.
      return module.providesCheckLoggedinUserTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesLoadActivitiesTask()}.
   */
  public static final class ProvidesLoadActivitiesTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesLoadActivitiesTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=loadActivities)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesLoadActivitiesTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new LoadActivitiesTask for each injection of loadActivities.
      return module.providesLoadActivitiesTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesInitBlurbTask()}.
   */
  public static final class ProvidesInitBlurbTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesInitBlurbTaskProvidesAdapter(TaskProviderModule module) {
      // The initStaticBlurb key is served by providesInitBlurbTask, whose name is shorter than the
      // key.
      super("@javax.inject.Named(value=initStaticBlurb)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesInitBlurbTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new InitStaticBlurbTask each time.
      return module.providesInitBlurbTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesSupportLanguages()}.
   */
  public static final class ProvidesSupportLanguagesProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesSupportLanguagesProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=supportLanguages)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesSupportLanguages");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new SupportLanguagesTask for each injection of supportLanguages.
      return module.providesSupportLanguages();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesSyncEnrolmentTask()}.
   */
  public static final class ProvidesSyncEnrolmentTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesSyncEnrolmentTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=syncEnrollment)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesSyncEnrolmentTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new SyncEnrollmentTask, whose class name is spelled the same way as the key.
      return module.providesSyncEnrolmentTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesSubmitProgressTask()}.
   */
  public static final class ProvidesSubmitProgressTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesSubmitProgressTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=submitProgress)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesSubmitProgressTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new SubmitProgressTask for each injection of submitProgress.
      return module.providesSubmitProgressTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesSyncProgressTask()}.
   */
  public static final class ProvidesSyncProgressTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesSyncProgressTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=syncProgress)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesSyncProgressTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new SyncProgressTask for each injection of syncProgress.
      return module.providesSyncProgressTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesChangeLanguageTask()}.
   */
  public static final class ProvidesChangeLanguageTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesChangeLanguageTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=languageChange)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesChangeLanguageTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new ChangeLanguageTask for each injection of languageChange.
      return module.providesChangeLanguageTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesSendUserFeedbackTask()}.
   */
  public static final class ProvidesSendUserFeedbackTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesSendUserFeedbackTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=sendUserFeedback)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesSendUserFeedbackTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new SendUserFeedbackTask for each injection of sendUserFeedback.
      return module.providesSendUserFeedbackTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesInitClassroomsTask()}.
   */
  public static final class ProvidesInitClassroomsTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesInitClassroomsTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=initClassrooms)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesInitClassroomsTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new InitClassroomsTask for each injection of initClassrooms.
      return module.providesInitClassroomsTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesSyncClassroomsTask()}.
   */
  public static final class ProvidesSyncClassroomsTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesSyncClassroomsTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=syncClassrooms)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesSyncClassroomsTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new SyncClassroomsTask for each injection of syncClassrooms.
      return module.providesSyncClassroomsTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesSendLoginEmailTask()}.
   */
  public static final class ProvidesSendLoginEmailTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesSendLoginEmailTaskProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=sendLoginEmail)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesSendLoginEmailTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new SendLoginEmailTask for each injection of sendLoginEmail.
      return module.providesSendLoginEmailTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@code
   * com.ef.engage.domainlayer.execution.modules.TaskProviderModule.providesCheckEmailFromMemberId()}.
   */
  public static final class ProvidesCheckEmailFromMemberIdProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final TaskProviderModule module;

    public ProvidesCheckEmailFromMemberIdProvidesAdapter(TaskProviderModule module) {
      super("@javax.inject.Named(value=checkEmailFromMemberId)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.engage.domainlayer.execution.modules.TaskProviderModule", "providesCheckEmailFromMemberId");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      // Returns a new CheckEmailFromMemberIdTask; this is the last of the twenty-four bindings
      // added in getBindings.
      return module.providesCheckEmailFromMemberId();
    }
  }
}
