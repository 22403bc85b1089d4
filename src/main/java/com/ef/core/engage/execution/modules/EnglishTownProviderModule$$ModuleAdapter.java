/*
 * Runtime adapter for EnglishTownProviderModule, the module that sits on top of the others. Its
 * INCLUDES pulls in EngageProviderModule and the EnglishTown flow and task modules, so building a
 * graph from it loads their bindings too. getBindings registers four unqualified bindings, for the
 * parser, content reader, domain errors and progress service, and each forwards to a module
 * method. Three are singletons, so the graph creates them once and shares them. The domain-errors
 * binding is not, so every injection gets a new instance.
 */
package com.ef.core.engage.execution.modules;

import com.ef.engage.domainlayer.content.interfaces.ActivityParser;
import com.ef.engage.domainlayer.content.interfaces.ContentReader;
import com.ef.engage.domainlayer.execution.errors.AbstractDomainErrors;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and its components that allows for grouping related
 * bindings and provisions.
 */
public final class EnglishTownProviderModule$$ModuleAdapter extends ModuleAdapter<EnglishTownProviderModule> {
  /**
   * Members-injection entry points for presenters, screens, adapters, the error class and the
   * progress service. Injecting a class that is not listed in any module's injects fails at
   * runtime.
   */
  private static final String[] INJECTS = {
      "members/com.ef.core.engage.execution.errors.EnglishTownDomainErrors",
      "members/com.ef.core.engage.ui.presenters.baseclass.BasePresenter",
      "members/com.ef.core.engage.ui.presenters.EnglishTownSplashPresenter",
      "members/com.ef.core.engage.ui.presenters.EnglishTownLoginPresenter",
      "members/com.ef.core.engage.ui.presenters.EnglishTownLevelPresenter",
      "members/com.ef.core.engage.ui.screens.activity.EnglishTownModuleActivity",
      "members/com.ef.core.engage.ui.presenters.EnglishTownLessonPresenter",
      "members/com.ef.core.engage.ui.presenters.EnglishTownModulePresenter",
      "members/com.ef.core.engage.execution.services.EnglishTownProgressService",
      "members/com.ef.core.engage.ui.screens.adapter.EnglishTownUnitPagerAdapter",
      "members/com.ef.core.engage.ui.screens.adapter.EnglishTownLessonRecyclerAdapter"};
  private static final Class<?>[] STATIC_INJECTIONS = {

  };
  /**
   * Every included module's bindings join the graph. Because overrides is true here, these four
   * bindings replace same-keyed ones if an included module also binds them.
   */
  private static final Class<?>[] INCLUDES = {
        com.ef.core.engage.execution.modules.EngageProviderModule.class, com.ef.core.engage.execution.modules.EnglishTownFlowProviderModule.class, com.ef.core.engage.execution.modules.EnglishTownTaskProviderModule.class
  };

  public EnglishTownProviderModule$$ModuleAdapter() {
    // complete=true, unlike the included modules, requires every dependency reachable from these
    // entry points to be bound somewhere in this module set. A missing binding therefore fails
    // graph validation instead of failing at injection time.
    super(EnglishTownProviderModule.class, INJECTS, STATIC_INJECTIONS,
        true /*overrides*/,
        INCLUDES,
        true /*complete*/,
        true /*library*/);
  }

  @Override 
  public void getBindings(BindingsGroup map, EnglishTownProviderModule module) {
    // These keys carry no qualifier, only the fully qualified type name. Any unannotated injection
    // of ActivityParser, ContentReader, AbstractDomainErrors or AbstractProgressService therefore
    // resolves to these bindings.
    map.contributeProvidesBinding("com.ef.engage.domainlayer.content.interfaces.ActivityParser", new ProvidesActivityParserProvidesAdapter(module));
    map.contributeProvidesBinding("com.ef.engage.domainlayer.content.interfaces.ContentReader", new ProvidesContentReaderProvidesAdapter(module));
    map.contributeProvidesBinding("com.ef.engage.domainlayer.execution.errors.AbstractDomainErrors", new ProvidesDomainErrorsProvidesAdapter(module));
    map.contributeProvidesBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService", new ProvidesEnglishTownProgressServiceProvidesAdapter(module));
  }

  @Override
  public EnglishTownProviderModule newModule() {
    return new EnglishTownProviderModule();
  }

  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link Singleton @Singleton}.
   */
  public static final class ProvidesEnglishTownProgressServiceProvidesAdapter extends ProvidesBinding<AbstractProgressService> implements Provider<AbstractProgressService>{
    private final EnglishTownProviderModule module;

    public ProvidesEnglishTownProgressServiceProvidesAdapter(EnglishTownProviderModule module) {
      // true marks this binding singleton: the linker keeps the first AbstractProgressService
      // returned by get() and hands that same object to every later request in the graph.
      super("com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService", true, "com.ef.core.engage.execution.modules.EnglishTownProviderModule", "providesEnglishTownProgressService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AbstractProgressService get() {
      return module.providesEnglishTownProgressService();
    }
  }

  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link com.ef.engage.domainlayer.execution.errors.AbstractDomainErrors}.
   */
  public static final class ProvidesDomainErrorsProvidesAdapter extends ProvidesBinding<AbstractDomainErrors> implements Provider<AbstractDomainErrors>{
    private final EnglishTownProviderModule module;

    public ProvidesDomainErrorsProvidesAdapter(EnglishTownProviderModule module) {
      // false means not a singleton, so each request calls providesDomainErrors again and receives
      // a new EnglishTownDomainErrors.
      super("com.ef.engage.domainlayer.execution.errors.AbstractDomainErrors", false, "com.ef.core.engage.execution.modules.EnglishTownProviderModule", "providesDomainErrors");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AbstractDomainErrors get() {
      return module.providesDomainErrors();
    }
  }

  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link Singleton @Singleton}.
   */
  public static final class ProvidesContentReaderProvidesAdapter extends ProvidesBinding<ContentReader> implements Provider<ContentReader>{
    private final EnglishTownProviderModule module;

    public ProvidesContentReaderProvidesAdapter(EnglishTownProviderModule module) {
      super("com.ef.engage.domainlayer.content.interfaces.ContentReader", true, "com.ef.core.engage.execution.modules.EnglishTownProviderModule", "providesContentReader");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ContentReader get() {
      return module.providesContentReader();
    }
  }

  /**
   * A {@link Binding} of {@link ModuleAdapter} which can provide a mapping for {@link Singleton @Singleton}.
   */
  public static final class ProvidesActivityParserProvidesAdapter extends ProvidesBinding<ActivityParser> implements Provider<ActivityParser>{
    private final EnglishTownProviderModule module;

    public ProvidesActivityParserProvidesAdapter(EnglishTownProviderModule module) {
      super("com.ef.engage.domainlayer.content.interfaces.ActivityParser", true, "com.ef.core.engage.execution.modules.EnglishTownProviderModule", "providesActivityParser");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActivityParser get() {
      return module.providesActivityParser();
    }
  }
}
