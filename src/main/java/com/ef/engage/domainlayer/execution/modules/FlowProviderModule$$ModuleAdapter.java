/*
 * Connects FlowProviderModule to the Dagger 1 object graph. getBindings registers one binding per
 * named Flow, keyed by the qualifier string plus the Flow type. Each nested adapter answers get()
 * by calling the matching provides method on the module instance passed in. The graph first
 * obtains a module, from newModule() or from a caller, then calls getBindings with it, so every
 * adapter shares that one module object. No binding is marked singleton, so each lookup runs the
 * provides method again and yields a new Flow.
 */
package com.ef.engage.domainlayer.execution.modules;

import com.ef.engage.domainlayer.workflow.Flow;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Registers each named flow provided by {@link FlowProviderModule} as a binding.
 */
public final class FlowProviderModule$$ModuleAdapter extends ModuleAdapter<FlowProviderModule> {
  /**
   * Empty: the module names no entry-point types, so the adapter declares nothing that the graph
   * must be able to inject directly.
   */
  private static final String[] INJECTS = {

  };

  /**
   * Empty: no class gets static-field injection from this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {

  };

  /**
   * Empty: the module pulls in no other modules, so every binding it offers comes from getBindings
   * below.
   */
  private static final Class<?>[] INCLUDES = {

  };

  public FlowProviderModule$$ModuleAdapter() {
    // The arguments are, in order, module class, injects, static injections, overrides, includes,
    // complete and library. Overrides is off, and the last two flags repeat complete = false and
    // library = true from the annotation on FlowProviderModule, so the adapter and the annotation
    // must agree if either changes.
    super(FlowProviderModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Called with the module instance the graph will use, and each adapter keeps that instance, so
   * all eighteen bindings share it. Every key here is distinct. Each string must equal the key
   * that its adapter passes to its own super call, or the contributed binding and its adapter
   * would describe different keys.
   */
  @Override
  public void getBindings(BindingsGroup map, FlowProviderModule module) {
    // For example, a field declared @Inject @Named("levelChangeFlow") Flow resolves to this key.
    // Its adapter calls providesChangeLevelFlow, so the field receives a new ChangeLevelFlow.
    map.contributeProvidesBinding("@javax.inject.Named(value=levelChangeFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesChangeLevelFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=persistProgressFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesPersistProgressFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=initialiseFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesInitialiseFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=loadLevelFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesLoadLevelFlowProvidesAdapter(module));
    // The qualifier here is getLocalBlurbFlow while the method is providesLoadLocalBlurbsFlow, so
    // injection sites must use the qualifier text, not the method name.
    map.contributeProvidesBinding("@javax.inject.Named(value=getLocalBlurbFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesLoadLocalBlurbsFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=authenticationFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesAuthenticationFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=syncProgressFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesSyncProgressFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=syncEnrollmentFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesSyncEnrollmentFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=languageChangeFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesChangeLanguageFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=downloadFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesDownloadFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=updateUserContextFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesUpdateUserContextFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=writingStatusFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesWritingStatusFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=persistWritingRecordFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesPersistWritingRecordFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=sendUserFeedbackFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesSendUserFeedbackFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=syncClassroomsFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesSyncClassroomsFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=sendLoginEmailFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesSendLoginEmailFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=checkEmailMemberIdFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesCheckEmailFromMemberIdFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=studyContextFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesStudyContextFlowProvidesAdapter(module));
  }

  /**
   * Lets the graph build the module itself when no instance is handed in. This works because
   * FlowProviderModule has only its implicit no-argument constructor and no state to set up.
   */
  @Override
  public FlowProviderModule newModule() {
    return new FlowProviderModule();
  }

  /**
   * Binding for studyContextFlow. The super arguments are the key, the not-singleton flag, and the
   * module class and method names as text, so renaming providesStudyContextFlow means updating
   * that string too.
   */
  public static final class ProvidesStudyContextFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesStudyContextFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=studyContextFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesStudyContextFlow");
      this.module = module;
      // Marks the binding as coming from a library module, matching library = true on
      // FlowProviderModule; every adapter below does the same.
      setLibrary(true);
    }

    @Override
    public Flow get() {
      // Delegates straight to the module on each call. With the singleton flag false nothing is
      // cached here, so callers must not assume they share one StudyContextFlow.
      return module.providesStudyContextFlow();
    }
  }

  /**
   * Binding for checkEmailMemberIdFlow. The key drops the word From that appears in
   * providesCheckEmailFromMemberIdFlow, so neither name can be derived from the other.
   */
  public static final class ProvidesCheckEmailFromMemberIdFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesCheckEmailFromMemberIdFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=checkEmailMemberIdFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesCheckEmailFromMemberIdFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesCheckEmailFromMemberIdFlow();
    }
  }

  /**
   * Binding for sendLoginEmailFlow, built the same way as the study-context adapter; its key
   * string must stay equal to the one contributed in getBindings.
   */
  public static final class ProvidesSendLoginEmailFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesSendLoginEmailFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=sendLoginEmailFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesSendLoginEmailFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesSendLoginEmailFlow();
    }
  }

  /**
   * Binding for syncClassroomsFlow; get() forwards to providesSyncClassroomsFlow on the shared
   * module.
   */
  public static final class ProvidesSyncClassroomsFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesSyncClassroomsFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=syncClassroomsFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesSyncClassroomsFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesSyncClassroomsFlow();
    }
  }

  /**
   * Binding for sendUserFeedbackFlow; a new SendUserFeedbackFlow comes back on every get().
   */
  public static final class ProvidesSendUserFeedbackFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesSendUserFeedbackFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=sendUserFeedbackFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesSendUserFeedbackFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesSendUserFeedbackFlow();
    }
  }

  /**
   * Binding for persistWritingRecordFlow, delegating to providesPersistWritingRecordFlow.
   */
  public static final class ProvidesPersistWritingRecordFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesPersistWritingRecordFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=persistWritingRecordFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesPersistWritingRecordFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesPersistWritingRecordFlow();
    }
  }

  /**
   * Binding for writingStatusFlow. Like the others it is not a singleton, so each get() calls the
   * module again.
   */
  public static final class ProvidesWritingStatusFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesWritingStatusFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=writingStatusFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesWritingStatusFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesWritingStatusFlow();
    }
  }

  /**
   * Binding for updateUserContextFlow, backed by providesUpdateUserContextFlow.
   */
  public static final class ProvidesUpdateUserContextFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesUpdateUserContextFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=updateUserContextFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesUpdateUserContextFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesUpdateUserContextFlow();
    }
  }

  /**
   * Binding for downloadFlow; the module answers with a new DownloadFlow each time.
   */
  public static final class ProvidesDownloadFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesDownloadFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=downloadFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesDownloadFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesDownloadFlow();
    }
  }

  /**
   * Binding for languageChangeFlow. The key puts language before change, while the method is
   * providesChangeLanguageFlow.
   */
  public static final class ProvidesChangeLanguageFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesChangeLanguageFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=languageChangeFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesChangeLanguageFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesChangeLanguageFlow();
    }
  }

  /**
   * Binding for syncEnrollmentFlow, forwarding to providesSyncEnrollmentFlow.
   */
  public static final class ProvidesSyncEnrollmentFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesSyncEnrollmentFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=syncEnrollmentFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesSyncEnrollmentFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesSyncEnrollmentFlow();
    }
  }

  /**
   * Binding for syncProgressFlow, forwarding to providesSyncProgressFlow.
   */
  public static final class ProvidesSyncProgressFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesSyncProgressFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=syncProgressFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesSyncProgressFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesSyncProgressFlow();
    }
  }

  /**
   * Binding for authenticationFlow. Although the key and method speak of authentication, the
   * module method returns a LoginFlow.
   */
  public static final class ProvidesAuthenticationFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesAuthenticationFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=authenticationFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesAuthenticationFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesAuthenticationFlow();
    }
  }

  /**
   * Binding for getLocalBlurbFlow, whose method is providesLoadLocalBlurbsFlow and whose result is
   * a LoadLocalBlurbFlow. The three names differ in wording and in plural.
   */
  public static final class ProvidesLoadLocalBlurbsFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesLoadLocalBlurbsFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=getLocalBlurbFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesLoadLocalBlurbsFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesLoadLocalBlurbsFlow();
    }
  }

  /**
   * Binding for loadLevelFlow via providesLoadLevelFlow.
   */
  public static final class ProvidesLoadLevelFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesLoadLevelFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=loadLevelFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesLoadLevelFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesLoadLevelFlow();
    }
  }

  /**
   * Binding for initialiseFlow via providesInitialiseFlow.
   */
  public static final class ProvidesInitialiseFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesInitialiseFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=initialiseFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesInitialiseFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesInitialiseFlow();
    }
  }

  /**
   * Binding for persistProgressFlow via providesPersistProgressFlow.
   */
  public static final class ProvidesPersistProgressFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesPersistProgressFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=persistProgressFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesPersistProgressFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesPersistProgressFlow();
    }
  }

  /**
   * Binding for levelChangeFlow. As with the language adapter, the key reverses the word order of
   * providesChangeLevelFlow.
   */
  public static final class ProvidesChangeLevelFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final FlowProviderModule module;

    public ProvidesChangeLevelFlowProvidesAdapter(FlowProviderModule module) {
      super("@javax.inject.Named(value=levelChangeFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.engage.domainlayer.execution.modules.FlowProviderModule", "providesChangeLevelFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesChangeLevelFlow();
    }
  }
}
