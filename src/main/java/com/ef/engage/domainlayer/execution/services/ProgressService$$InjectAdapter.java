package com.ef.engage.domainlayer.execution.services;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.workflow.Flow;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation that constructs
 * {@code ProgressService} and injects its members.
 */
public final class ProgressService$$InjectAdapter extends Binding<ProgressService>
    implements Provider<ProgressService>, MembersInjector<ProgressService> {

    private Binding<AbstractProgressUtilities> progressUtilities;
    private Binding<BaseProvider> supertype;
    private Binding<Lazy<Flow>> syncProgressFlow;
    private Binding<Lazy<Flow>> persistWritingRecordFlow;
    private Binding<Lazy<Flow>> persistProgressFlow;
    private Binding<AbstractCoursewareUtilities> coursewareUtilities;
    private Binding<Lazy<Flow>> writingStatusFlow;
    private Binding<Courseware> courseware;

    /**
     * Instantiates the binding to the
     * {@link com.ef.engage.domainlayer.execution.services.ProgressService}
     * instance
     */
    public ProgressService$$InjectAdapter() {
        // The key names the provided type and the members key names its injector. The flag false
        // marks the binding as not a singleton.
        super("com.ef.engage.domainlayer.execution.services.ProgressService", "members/com.ef.engage.domainlayer.execution.services.ProgressService", false,
                ProgressService.class);
    }

    /**
     * Requests the bindings for the injected fields of
     * {@link com.ef.engage.domainlayer.execution.services.ProgressService}
     * and for the members of its supertype.
     *
     * @param linker The link between the class and its dependencies
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // Each key must match the field's qualifier and type exactly. The Named keys keep the four
        // Lazy<Flow> fields from resolving to the same binding.
        courseware = (Binding<Courseware>) linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", ProgressService.class, getClass().getClassLoader());
        syncProgressFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=syncProgressFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", ProgressService.class, getClass().getClassLoader());
        persistWritingRecordFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=persistWritingRecordFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", ProgressService.class, getClass().getClassLoader());
        persistProgressFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=persistProgressFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", ProgressService.class, getClass().getClassLoader());
        writingStatusFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=writingStatusFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", ProgressService.class, getClass().getClassLoader());
        coursewareUtilities = (Binding<AbstractCoursewareUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities", ProgressService.class, getClass().getClassLoader());
        progressUtilities = (Binding<AbstractProgressUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities", ProgressService.class, getClass().getClassLoader());
        // The last two arguments mark the supertype request as members-only: it injects
        // BaseProvider's fields and does not construct one.
        supertype = (Binding<BaseProvider>) linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", ProgressService.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Adds the bindings of the injected members; there are no constructor
     * arguments, so the first set is left untouched.
     *
     * @param getBindings Bindings needed by the constructor, kept empty
     * @param injectMembersBindings The bindings for the members to inject
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings,
                                          Set<Binding<?>> injectMembersBindings) {
        // Every requested binding must be listed here so the linker can resolve and check it
        // before injection.
        injectMembersBindings.add(courseware);
        injectMembersBindings.add(syncProgressFlow);
        injectMembersBindings.add(persistWritingRecordFlow);
        injectMembersBindings.add(persistProgressFlow);
        injectMembersBindings.add(writingStatusFlow);
        injectMembersBindings.add(coursewareUtilities);
        injectMembersBindings.add(progressUtilities);
        injectMembersBindings.add(supertype);
    }

    /**
     * Creates a new {@code ProgressService}, injects its members and returns it.
     */
    @Override public ProgressService get() {
        // The constructor already injects through the domain graph, and injectMembers then assigns
        // every field a second time from this adapter's bindings.
        ProgressService result = new ProgressService();
        injectMembers(result);
        return result;
    }

    /**
     * Assigns each injected field from its binding, then injects the
     * supertype's members.
     * @param object The instance whose fields are injected
     */
    @Override public void injectMembers(ProgressService object) {
        // Each Lazy binding hands over a Lazy wrapper, so no Flow is built until the service calls
        // get() on it.
        object.courseware = courseware.get();
        object.syncProgressFlow = syncProgressFlow.get();
        object.persistWritingRecordFlow = persistWritingRecordFlow.get();
        object.persistProgressFlow = persistProgressFlow.get();
        object.writingStatusFlow = writingStatusFlow.get();
        object.coursewareUtilities = coursewareUtilities.get();
        object.progressUtilities = progressUtilities.get();
        // Supertype members are injected last, after the subclass fields.
        supertype.injectMembers(object);
    }
}
