/*
 * Registers three named Task bindings with Dagger 1's object graph, and each one delegates to an
 * EngageTaskProviderModule instance. When the graph is built, newModule supplies the module and
 * getBindings adds one ProvidesBinding per @Named key. Each binding's get() then calls the
 * matching module method. No binding is marked singleton, so every injection of one of these keys
 * builds a fresh Task. The constructor flags mirror the @dagger.Module annotation on the module
 * class and have to stay in step with it.
 */
package com.ef.core.engage.execution.modules;

import com.ef.engage.domainlayer.workflow.Task;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and its components that allows for grouping related
 * bindings and provisions.
 */
public final class EngageTaskProviderModule$$ModuleAdapter extends ModuleAdapter<EngageTaskProviderModule> {
  /**
   * Empty, because this module declares no injects entry points; it only supplies bindings to
   * graphs that include it.
   */
  private static final String[] INJECTS = {

  };
  private static final Class<?>[] STATIC_INJECTIONS = {

  };
  private static final Class<?>[] INCLUDES = {

  };

  public EngageTaskProviderModule$$ModuleAdapter() {
    // The arguments follow the module annotation. overrides lets these bindings replace same-keyed
    // ones from other modules. complete=false lets the graph accept dependencies left unresolved
    // here. library=true stops unused bindings from failing validation.
    super(EngageTaskProviderModule.class, INJECTS, STATIC_INJECTIONS,
        true /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override 
  public void getBindings(BindingsGroup map, EngageTaskProviderModule module) {
    // Each key is the qualifier annotation, a slash, then the bound type. It must match the @Named
    // value on the module method exactly, for example checkUnitTask, or injections of that name
    // will not find this binding.
    map.contributeProvidesBinding("@javax.inject.Named(value=checkUnitTask)/com.ef.engage.domainlayer.workflow.Task", new ProvidesCheckUnitTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=removeLocalData)/com.ef.engage.domainlayer.workflow.Task", new ProvidesRemoveLocalDataTaskProvidesAdapter(module));
    map.contributeProvidesBinding("@javax.inject.Named(value=loadProgressTask)/com.ef.engage.domainlayer.workflow.Task", new ProvidesLoadProgressTaskProvidesAdapter(module));
  }

  @Override
  public EngageTaskProviderModule newModule() {
    return new EngageTaskProviderModule();
  }

  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link javax.inject.Named}({@code value=<em>key</em>}).
   */
  public static final class ProvidesLoadProgressTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task>{
    private final EngageTaskProviderModule module;

    public ProvidesLoadProgressTaskProvidesAdapter(EngageTaskProviderModule module) {
      // false marks the binding as not singleton, so get() runs for every request. The last two
      // arguments name the providing class and method.
      super("@javax.inject.Named(value=loadProgressTask)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.core.engage.execution.modules.EngageTaskProviderModule", "providesLoadProgressTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      return module.providesLoadProgressTask();
    }
  }

  public static final class ProvidesRemoveLocalDataTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task>{
	    private final EngageTaskProviderModule module;

	    public ProvidesRemoveLocalDataTaskProvidesAdapter(EngageTaskProviderModule module) {
	      // The key uses removeLocalData rather than the method's name, matching the @Named value
	      // on providesRemoveLocalDataTask.
	      super("@javax.inject.Named(value=removeLocalData)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.core.engage.execution.modules.EngageTaskProviderModule", "providesRemoveLocalDataTask");
	      this.module = module;
	      setLibrary(true);
	    }

	    @Override
	    public Task get() {
	      return module.providesRemoveLocalDataTask();
	    }
	  }
  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link javax.inject.Named}({@code value=<em>key</em>}).
   */
  public static final class ProvidesCheckUnitTaskProvidesAdapter extends ProvidesBinding<Task> implements Provider<Task>{
    private final EngageTaskProviderModule module;

    public ProvidesCheckUnitTaskProvidesAdapter(EngageTaskProviderModule module) {
      super("@javax.inject.Named(value=checkUnitTask)/com.ef.engage.domainlayer.workflow.Task", false, "com.ef.core.engage.execution.modules.EngageTaskProviderModule", "providesCheckUnitTask");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Task get() {
      return module.providesCheckUnitTask();
    }
  }
}
