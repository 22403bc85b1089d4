/*
 * Registers two named Task bindings, "syncEnrollment" and "supportLanguages", with Dagger's
 * binding registry. getBindings contributes one nested provider for each, and each provider calls
 * the matching method on the module instance it holds. newModule supplies that instance, and the
 * constructor passes the injection targets and module flags.
 */
package com.ef.core.engage.execution.modules;

import com.ef.engage.domainlayer.workflow.Task;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@link EnglishTownTaskProviderModule}.
 *
 */
public final class EnglishTownTaskProviderModule$$ModuleAdapter extends ModuleAdapter<EnglishTownTaskProviderModule> {
  /**
   * The "members/" prefix is Dagger's key form for members injection, so these entries name the
   * two task classes whose fields this module may inject.
   */
  private static final String[] INJECTS = { "members/com.ef.core.engage.execution.tasks.EnglishTownSyncEnrollmentTask", "members/com.ef.core.engage.execution.tasks.EnglishTownSupportLanguagesTask", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EnglishTownTaskProviderModule$$ModuleAdapter() {
    // The flags match the module annotation: these bindings may override others, unresolved
    // dependencies are allowed, and unused bindings are not reported.
    super(EnglishTownTaskProviderModule.class, INJECTS, STATIC_INJECTIONS, true /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, EnglishTownTaskProviderModule module) {
    // Each key is the qualifier annotation followed by the type, and it must equal the key of an
    // @Named("syncEnrollment") Task injection point or that point will not resolve.
    map.contributeProvidesBinding("@javax.inject.Named(value=syncEnrollment)/com.ef.engage.domainlayer.workflow.Task", new ProvidesSyncEnrolmentTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=supportLanguages)/com.ef.engage.domainlayer.workflow.Task", new ProvidesSupportLanguagesTaskProvidesAdapter(module));
  }

  /**
   * Uses the module's no-argument constructor, so the module needs no configuration.
   */
  @Override public EnglishTownTaskProviderModule newModule() {
    return new EnglishTownTaskProviderModule();
  }

  /**
   * A {@code Binding<Task>} which was declared by {@link EnglishTownTaskProviderModule}.
   */
  public static final class ProvidesSyncEnrolmentTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final EnglishTownTaskProviderModule module;

    public ProvidesSyncEnrolmentTaskProvidesAdapter(EnglishTownTaskProviderModule module) {
      // The false argument marks the binding as not a singleton. The module class and method names
      // identify where the binding was declared.
      super("@javax.inject.Named(value=syncEnrollment)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.core.engage.execution.modules.EnglishTownTaskProviderModule", "providesSyncEnrolmentTask");
      this.module = module;
      setLibrary(true);
    }

    @Override public Task get() {
      // Delegates on every call, and the module method builds a new task each time, so injection
      // points never share an instance.
      return module.providesSyncEnrolmentTask();
    }
  }

  /**
   * A {@code Binding<Task>} which was declared by {@link EnglishTownTaskProviderModule}.
   */
  public static final class ProvidesSupportLanguagesTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task> {
    private final EnglishTownTaskProviderModule module;

    public ProvidesSupportLanguagesTaskProvidesAdapter(EnglishTownTaskProviderModule module) {
      super("@javax.inject.Named(value=supportLanguages)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.core.engage.execution.modules.EnglishTownTaskProviderModule", "providesSupportLanguagesTask");
      this.module = module;
      setLibrary(true);
    }

    @Override public Task get() {
      // Like the sync provider, this returns a fresh support-languages task on each call.
      return module.providesSupportLanguagesTask();
    }
  }
}
