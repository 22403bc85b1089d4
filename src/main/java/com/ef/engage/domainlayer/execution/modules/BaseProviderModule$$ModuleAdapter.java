/*
 * Connects BaseProviderModule to Dagger 1's runtime object graph without using reflection.
 * getBindings registers seven provider bindings, each keyed by the fully qualified name of the
 * type it supplies. Each nested adapter keeps the module instance it was given and forwards get()
 * to one provides method on that module. All seven are declared singletons and library bindings,
 * matching the module's complete = false, library = true annotation, so the graph calls each
 * provides method at most once and does not report unused ones.
 */
package com.ef.engage.domainlayer.execution.modules;

import com.ef.core.datalayer.ISharedPreferencesProvider;
import com.ef.core.datalayer.repository.IDataProvider;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.DomainListener;
import com.ef.engage.domainlayer.workflow.AbstractWorkflowExecutor;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and its bindings.
 */
@SuppressWarnings("ALL")
public final class BaseProviderModule$$ModuleAdapter extends ModuleAdapter<BaseProviderModule> {
    /**
     * Empty because this module declares no injectable entry points of its own.
     */
    private static final String[] INJECTS = { };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    /**
     * No included modules, so only this module's own bindings are contributed to the graph.
     */
    private static final Class<?>[] INCLUDES = { };

    public BaseProviderModule$$ModuleAdapter() {
        // Boolean flags in order: overrides false, complete false (bindings may depend on types
        // bound in other modules), library true.
        super(BaseProviderModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public void getBindings(BindingsGroup map, BaseProviderModule module) {
        // Keys must equal the fully qualified type names requested at injection sites, or the
        // dependency stays unresolved. Every adapter receives the same module instance, so all of
        // them read the same context, config and persistence fields.
        map.contributeProvidesBinding("com.ef.engage.domainlayer.model.Certification", new ProvidesCertificationProvidesAdapter(module));
        map.contributeProvidesBinding("com.ef.engage.domainlayer.providers.DomainListener", new ProvidesDomainListenerProvidesAdapter(module));
        map.contributeProvidesBinding("com.ef.engage.domainlayer.model.User", new ProvidesUserProvidesAdapter(module));
        map.contributeProvidesBinding("com.ef.engage.domainlayer.model.Courseware", new ProvidesCoursewareProvidesAdapter(module));
        map.contributeProvidesBinding("com.ef.engage.domainlayer.workflow.AbstractWorkflowExecutor", new ProvidesWorkflowProviderProvidesAdapter(module));
        // This binding reads the module's fields through providesDataProvider, so the module
        // passed in here must be one built with the six-argument constructor.
        map.contributeProvidesBinding("com.ef.core.datalayer.repository.IDataProvider", new ProvidesDataProviderProvidesAdapter(module));
        map.contributeProvidesBinding("com.ef.core.datalayer.ISharedPreferencesProvider", new ProvidesSharedPreferencesProviderProvidesAdapter(module));
    }

    @Override
    public BaseProviderModule newModule() {
        // Uses the no-argument constructor, so the returned module's fields stay null. Of the
        // seven provides methods, only those for DomainListener, Certification, User, Courseware
        // and the workflow executor read no field.
        return new BaseProviderModule();
    }

    /**
     * A {@code Binding<ISharedPreferencesProvider>} which was declared on the {@code @Provides
     * @Singleton} method {@link BaseProviderModule#providesSharedPreferencesProvider()}.
     */
    public static final class ProvidesSharedPreferencesProviderProvidesAdapter extends ProvidesBinding<ISharedPreferencesProvider>
                    implements Provider<ISharedPreferencesProvider> {
        private final BaseProviderModule module;

        public ProvidesSharedPreferencesProviderProvidesAdapter(BaseProviderModule module) {
            // Arguments are the binding key, the singleton flag, and then the declaring class and
            // method name, which identify this provider in Dagger's diagnostics.
            super("com.ef.core.datalayer.ISharedPreferencesProvider", true, "com.ef.engage.domainlayer.execution.modules.BaseProviderModule", "providesSharedPreferencesProvider");
            this.module = module;
            // Marking the binding as library exempts it from the graph's unused-binding check.
            setLibrary(true);
        }

        @Override
        public ISharedPreferencesProvider get() {
            // Because the binding is a singleton, the graph calls this once and hands the cached
            // instance to later requests.
            return module.providesSharedPreferencesProvider();
        }
    }

    /**
     * A {@code Binding<IDataProvider>} which was declared on the {@code @Provides
     * @Singleton} method {@link BaseProviderModule#providesDataProvider()}.
     */
    public static final class ProvidesDataProviderProvidesAdapter extends ProvidesBinding<IDataProvider>
                    implements Provider<IDataProvider> {
        private final BaseProviderModule module;

        public ProvidesDataProviderProvidesAdapter(BaseProviderModule module) {
            super("com.ef.core.datalayer.repository.IDataProvider", true, "com.ef.engage.domainlayer.execution.modules.BaseProviderModule", "providesDataProvider");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public IDataProvider get() {
            // The module method builds its own SharedPreferencesProvider instead of resolving the
            // ISharedPreferencesProvider binding. The two singletons are therefore distinct
            // objects over the same persistence manager.
            return module.providesDataProvider();
        }
    }

    /**
     * A {@code Binding<AbstractWorkflowExecutor>} which was declared on the {@code @Provides
     * @Singleton} method {@link BaseProviderModule#providesWorkflowProvider()}.
     */
    public static final class ProvidesWorkflowProviderProvidesAdapter extends ProvidesBinding<AbstractWorkflowExecutor>
                    implements Provider<AbstractWorkflowExecutor> {
        private final BaseProviderModule module;

        public ProvidesWorkflowProviderProvidesAdapter(BaseProviderModule module) {
            super("com.ef.engage.domainlayer.workflow.AbstractWorkflowExecutor", true, "com.ef.engage.domainlayer.execution.modules.BaseProviderModule", "providesWorkflowProvider");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public AbstractWorkflowExecutor get() {
            // Returns a WorkflowExecutor typed as AbstractWorkflowExecutor, so injection sites
            // must request the abstract type, the key registered in getBindings.
            return module.providesWorkflowProvider();
        }
    }

    /**
     * A {@code Binding<Courseware>} which was declared on the {@code @Provides
     * @Singleton} method {@link BaseProviderModule#providesCourseware()}.
     */
    public static final class ProvidesCoursewareProvidesAdapter extends ProvidesBinding<Courseware>
                    implements Provider<Courseware> {
        private final BaseProviderModule module;

        public ProvidesCoursewareProvidesAdapter(BaseProviderModule module) {
            super("com.ef.engage.domainlayer.model.Courseware", true, "com.ef.engage.domainlayer.execution.modules.BaseProviderModule", "providesCourseware");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Courseware get() {
            // The module method creates a new Courseware on every call; sharing one instance
            // across injection sites relies on the singleton flag given to super.
            return module.providesCourseware();
        }
    }

    /**
     * A {@code Binding<User>} which was declared on the {@code @Provides
     * @Singleton} method {@link BaseProviderModule#providesUser()}.
     */
    public static final class ProvidesUserProvidesAdapter extends ProvidesBinding<User>
                    implements Provider<User> {
        private final BaseProviderModule module;

        public ProvidesUserProvidesAdapter(BaseProviderModule module) {
            super("com.ef.engage.domainlayer.model.User", true, "com.ef.engage.domainlayer.execution.modules.BaseProviderModule", "providesUser");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public User get() {
            // The module returns a fresh User, and the graph's singleton cache makes it the one
            // user object seen by every injection site.
            return module.providesUser();
        }
    }

    /**
     * A {@code Binding<DomainListener>} which was declared on the
     * {@code @Provides @Singleton} method
     * {@link BaseProviderModule#providesDomainListener()}.
     */
    public static final class ProvidesDomainListenerProvidesAdapter extends ProvidesBinding<DomainListener>
                    implements Provider<DomainListener> {
        private final BaseProviderModule module;

        public ProvidesDomainListenerProvidesAdapter(BaseProviderModule module) {
            super("com.ef.engage.domainlayer.providers.DomainListener", true, "com.ef.engage.domainlayer.execution.modules.BaseProviderModule", "providesDomainListener");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public DomainListener get() {
            // The module returns a fresh DomainListener, and singleton caching makes it the single
            // listener instance shared by all injection sites.
            return module.providesDomainListener();
        }
    }

    /**
     * A {@code Binding<Certification>} which was declared on the {@code @Provides
     * @Singleton} method {@link BaseProviderModule#providesCertification()}.
     */
    public static final class ProvidesCertificationProvidesAdapter extends ProvidesBinding<Certification>
                    implements Provider<Certification> {
        private final BaseProviderModule module;

        public ProvidesCertificationProvidesAdapter(BaseProviderModule module) {
            super("com.ef.engage.domainlayer.model.Certification", true, "com.ef.engage.domainlayer.execution.modules.BaseProviderModule", "providesCertification");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public Certification get() {
            // The module creates a new Certification on each call; only the singleton flag keeps
            // injection sites on the same object.
            return module.providesCertification();
        }
    }
}
