/*
 * Registers the three named Flow bindings of EngageFlowProviderModule with a Dagger 1 object
 * graph, without reflection on the module. The graph calls getBindings with a module instance, and
 * newModule supplies one when none is given. Each nested adapter holds that instance and forwards
 * get() to the matching provides method, so every lookup runs the module method and yields a new
 * Flow.
 */
package com.ef.core.engage.execution.modules;

import com.ef.engage.domainlayer.workflow.Flow;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class EngageFlowProviderModule$$ModuleAdapter extends ModuleAdapter<EngageFlowProviderModule> {
  /**
   * Empty because EngageFlowProviderModule declares no injects and no includes, so it adds only
   * provides bindings to the graph.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public EngageFlowProviderModule$$ModuleAdapter() {
    // The three booleans follow the module annotation in order: overrides true, complete false,
    // library true; changing them here without changing the annotation makes the two disagree.
    super(EngageFlowProviderModule.class, INJECTS, STATIC_INJECTIONS, true, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, EngageFlowProviderModule module) {
    // The key has the form "@Named qualifier/type"; its string must match @Named("checkUnitFlow")
    // on Flow exactly, or injection points asking for that name will not find this binding.
    map.contributeProvidesBinding("@javax.inject.Named(value=checkUnitFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesCheckUnitFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=removeLocalDataFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesRemoveLocalDataFlowProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=submitAndSyncProgressFlow)/com.ef.engage.domainlayer.workflow.Flow", new ProvidesSubmitAndSyncProgressFlowProvidesAdapter(module));
  }

  @Override
  public EngageFlowProviderModule newModule() {
    return new EngageFlowProviderModule();
  }

  public static final class ProvidesSubmitAndSyncProgressFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final EngageFlowProviderModule module;

    public ProvidesSubmitAndSyncProgressFlowProvidesAdapter(EngageFlowProviderModule module) {
      // The false flag means the binding is not a singleton, matching the missing @Singleton, so
      // the graph calls get() for each injection and never caches the Flow.
      super("@javax.inject.Named(value=submitAndSyncProgressFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.core.engage.execution.modules.EngageFlowProviderModule", "providesSubmitAndSyncProgressFlow");
      this.module = module;
      // Marks the binding as library, so the graph does not report it as unused when nothing
      // injects this Flow.
      setLibrary(true);
    }

    @Override
    public Flow get() {
      // Delegates to the module method, which builds a fresh SubmitAndSyncProgressFlow on every
      // call.
      return module.providesSubmitAndSyncProgressFlow();
    }
  }

  public static final class ProvidesRemoveLocalDataFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final EngageFlowProviderModule module;

    public ProvidesRemoveLocalDataFlowProvidesAdapter(EngageFlowProviderModule module) {
      super("@javax.inject.Named(value=removeLocalDataFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.core.engage.execution.modules.EngageFlowProviderModule", "providesRemoveLocalDataFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      // Each call returns a new RemoveLocalDataFlow; two injection points never share one
      // instance.
      return module.providesRemoveLocalDataFlow();
    }
  }

  public static final class ProvidesCheckUnitFlowProvidesAdapter extends ProvidesBinding<Flow> implements Provider<Flow> {
    private final EngageFlowProviderModule module;

    public ProvidesCheckUnitFlowProvidesAdapter(EngageFlowProviderModule module) {
      super("@javax.inject.Named(value=checkUnitFlow)/com.ef.engage.domainlayer.workflow.Flow", false, "com.ef.core.engage.execution.modules.EngageFlowProviderModule", "providesCheckUnitFlow");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Flow get() {
      // Returns a new CheckUnitFlow per call, with the same non-singleton rule as the other two
      // adapters.
      return module.providesCheckUnitFlow();
    }
  }
}
