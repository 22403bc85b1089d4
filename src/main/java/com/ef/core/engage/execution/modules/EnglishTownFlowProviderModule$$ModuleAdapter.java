/*
 * Adapts EnglishTownFlowProviderModule for Dagger 1 at runtime. newModule creates the module,
 * getBindings registers five named Flow bindings, and each nested adapter's get() forwards to the
 * matching module method. Unlike the task adapter, INJECTS lists the five flow classes as entry
 * points, so those classes can have their members injected through the graph. None of the bindings
 * is singleton, so each request for a named Flow returns a newly constructed flow.
 */
package com.ef.core.engage.execution.modules;

import com.ef.engage.domainlayer.workflow.Flow;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and its components that allows for grouping related
 * bindings and provisions.
 */
public final class EnglishTownFlowProviderModule$$ModuleAdapter extends ModuleAdapter<EnglishTownFlowProviderModule> {
  /**
   * Each entry is a members-injection key made of members/ plus the class name. The set must match
   * the injects list on the module annotation.
   */
  private static final String[] INJECTS = {
      "members/com.ef.core.engage.execution.flows.EnglishTownSyncEnrollmentFlow",
      "members/com.ef.core.engage.execution.flows.EnglishTownUpdateUserContextFlow",
      "members/com.ef.core.engage.execution.flows.EnglishTownChangeLevelFlow",
      "members/com.ef.core.engage.execution.flows.EnglishTownLoadLevelFlow",
      "members/com.ef.core.engage.execution.flows.EnglishTownSyncProgressFlow"};
  private static final Class<?>[] STATIC_INJECTIONS = {

  };
  private static final Class<?>[] INCLUDES = {

  };

  public EnglishTownFlowProviderModule$$ModuleAdapter() {
    // complete=false lets the flows' own dependencies be satisfied by other modules in the graph.
    // overrides=true lets these bindings win over same-keyed ones.
    super(EnglishTownFlowProviderModule.class, INJECTS, STATIC_INJECTIONS,
        true /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override 
  public void getBindings(BindingsGroup map, EnglishTownFlowProviderModule module) {
    // The registration key, the key passed to each adapter's super constructor and the @Named
    // value on the module method must all be the same string. levelChangeFlow is served by the
    // ChangeLevel provider, and updateUserContextFlow by providesUEnglishTownpdateUserContextFlow.
    map.contributeProvidesBinding("@javax.inject.Named(value=syncEnrollmentFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesEnglishTownSyncEnrollmentFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=updateUserContextFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesUEnglishTownpdateUserContextFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=levelChangeFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesEnglishTownChangeLevelFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=loadLevelFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesEnglishTownLoadLevelFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=syncProgressFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesSyncProgressFlowProvidesAdapter(module));
  }

  @Override
  public EnglishTownFlowProviderModule newModule() {
    return new EnglishTownFlowProviderModule();
  }

  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link javax.inject.Named}({@code value=<em>key</em>}).
   */
  public static final class ProvidesSyncProgressFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow>{
    private final EnglishTownFlowProviderModule module;

    public ProvidesSyncProgressFlowProvidesAdapter(EnglishTownFlowProviderModule module) {
      // false marks the binding as unscoped, so the linker calls get() on every injection.
      // setLibrary(true) exempts the binding from the unused-binding check.
      super("@javax.inject.Named(value=syncProgressFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.core.engage.execution.modules.EnglishTownFlowProviderModule", "providesSyncProgressFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      // Delegates to the module instance this adapter was built with, which is the one getBindings
      // received.
      return module.providesSyncProgressFlow();
    }
  }

  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link javax.inject.Named}({@code value=<em>key</em>}).
   */
  public static final class ProvidesEnglishTownLoadLevelFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow>{
    private final EnglishTownFlowProviderModule module;

    public ProvidesEnglishTownLoadLevelFlowProvidesAdapter(EnglishTownFlowProviderModule module) {
      super("@javax.inject.Named(value=loadLevelFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.core.engage.execution.modules.EnglishTownFlowProviderModule", "providesEnglishTownLoadLevelFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesEnglishTownLoadLevelFlow();
    }
  }

  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link javax.inject.Named}({@code value=<em>key</em>}).
   */
  public static final class ProvidesEnglishTownChangeLevelFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow>{
    private final EnglishTownFlowProviderModule module;

    public ProvidesEnglishTownChangeLevelFlowProvidesAdapter(EnglishTownFlowProviderModule module) {
      // Registered under levelChangeFlow even though the method is
      // providesEnglishTownChangeLevelFlow, so callers must ask for the qualifier name.
      super("@javax.inject.Named(value=levelChangeFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.core.engage.execution.modules.EnglishTownFlowProviderModule", "providesEnglishTownChangeLevelFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesEnglishTownChangeLevelFlow();
    }
  }

  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link javax.inject.Named}({@code value=<em>key</em>}).
   */
  public static final class ProvidesUEnglishTownpdateUserContextFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow>{
    private final EnglishTownFlowProviderModule module;

    public ProvidesUEnglishTownpdateUserContextFlowProvidesAdapter(EnglishTownFlowProviderModule module) {
      super("@javax.inject.Named(value=updateUserContextFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.core.engage.execution.modules.EnglishTownFlowProviderModule", "providesUEnglishTownpdateUserContextFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesUEnglishTownpdateUserContextFlow();
    }
  }

  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link javax.inject.Named}({@code value=<em>key</em>}).
   */
  public static final class ProvidesEnglishTownSyncEnrollmentFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow>{
    private final EnglishTownFlowProviderModule module;

    public ProvidesEnglishTownSyncEnrollmentFlowProvidesAdapter(EnglishTownFlowProviderModule module) {
      super("@javax.inject.Named(value=syncEnrollmentFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.core.engage.execution.modules.EnglishTownFlowProviderModule", "providesEnglishTownSyncEnrollmentFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      return module.providesEnglishTownSyncEnrollmentFlow();
    }
  }
}
