/*
 * Creates and fills SyncProgressFlow objects for the Dagger graph. attach looks up one binding for
 * each injected Task field and one for the members of Flow. getDependencies reports those same
 * bindings so the graph can check them. get builds an instance and passes it to injectMembers.
 * attach has to run before get or injectMembers, because both read the bindings that attach
 * stores.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for {@link com.ef.engage.domainlayer.execution.flows.SyncProgressFlow}.
 */
public final class SyncProgressFlow$$InjectAdapter extends Binding<SyncProgressFlow> implements Provider<SyncProgressFlow>, MembersInjector<SyncProgressFlow> {
    private Binding<Task> submitProgressTask;
    private Binding<Task> syncProgressTask;
    private Binding<Flow> supertype;

    public SyncProgressFlow$$InjectAdapter() {
        // Both a provide key and a members key are registered, so the graph can create new
        // instances as well as fill existing ones. false marks the binding as not a singleton.
        super("com.ef.engage.domainlayer.execution.flows.SyncProgressFlow", "members/com.ef.engage.domainlayer.execution.flows.SyncProgressFlow", false, SyncProgressFlow.class);
    }

    @Override
    public void attach(Linker linker) {
        // The key names the Task bound under that @Named value, so the two Task fields get
        // different bindings even though they have the same type.
        submitProgressTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=submitProgress)/com.ef.engage.domainlayer.workflow.Task", SyncProgressFlow.class, SyncProgressFlow$$InjectAdapter.class.getClassLoader());
        syncProgressTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=syncProgress)/com.ef.engage.domainlayer.workflow.Task", SyncProgressFlow.class, SyncProgressFlow$$InjectAdapter.class.getClassLoader());
        // The two flags let the Flow members binding resolve even if Flow has no injected members
        // of its own.
        supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", SyncProgressFlow.class, SyncProgressFlow$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(submitProgressTask);
        injectMembersBindings.add(syncProgressTask);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SyncProgressFlow get() {
        SyncProgressFlow result = new SyncProgressFlow();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SyncProgressFlow object) {
        // The fields declared here are assigned first, and then supertype fills Flow's own
        // members.
        object.submitProgressTask = submitProgressTask.get();
        object.syncProgressTask = syncProgressTask.get();
        supertype.injectMembers(object);
    }
}
