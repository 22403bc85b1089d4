/*
 * Creates and fills UpdateUserContextFlow objects for the Dagger graph. attach looks up four named
 * Task bindings plus the members binding of Flow. getDependencies reports all five so the graph
 * can check them before use. get builds an instance with the no-argument constructor and hands it
 * to injectMembers. injectMembers assigns the four Task fields and then delegates to the Flow
 * binding. attach must come first, because every later call reads the bindings it stores.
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
 * Dagger binding for {@link com.ef.engage.domainlayer.execution.flows.UpdateUserContextFlow}.
 */
public final class UpdateUserContextFlow$$InjectAdapter extends Binding<UpdateUserContextFlow>
        implements Provider<UpdateUserContextFlow>, MembersInjector<UpdateUserContextFlow> {
    private Binding<Task> submitProgressTask;
    private Binding<Task> updateUserContextTask;
    private Binding<Task> syncEnrollmentTask;
    private Binding<Task> syncProgressTask;
    private Binding<Flow> supertype;

    public UpdateUserContextFlow$$InjectAdapter() {
        // Registers both a provide key and a members key, and false marks the binding as not a
        // singleton, so each get call returns a new flow.
        super("com.ef.engage.domainlayer.execution.flows.UpdateUserContextFlow", "members/com.ef.engage.domainlayer.execution.flows.UpdateUserContextFlow", false, UpdateUserContextFlow.class);
    }

    @Override
    public void attach(Linker linker) {
        submitProgressTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=submitProgress)/com.ef.engage.domainlayer.workflow.Task", UpdateUserContextFlow.class, UpdateUserContextFlow$$InjectAdapter.class.getClassLoader());
        // The qualifier value here is "updateContext", not the field name, so the binding key
        // follows the @Named annotation on the field.
        updateUserContextTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=updateContext)/com.ef.engage.domainlayer.workflow.Task", UpdateUserContextFlow.class, UpdateUserContextFlow$$InjectAdapter.class.getClassLoader());
        syncEnrollmentTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=syncEnrollment)/com.ef.engage.domainlayer.workflow.Task", UpdateUserContextFlow.class, UpdateUserContextFlow$$InjectAdapter.class.getClassLoader());
        syncProgressTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=syncProgress)/com.ef.engage.domainlayer.workflow.Task", UpdateUserContextFlow.class, UpdateUserContextFlow$$InjectAdapter.class.getClassLoader());
        // The flags let the Flow members binding resolve even when Flow declares no injected
        // fields. Resolving it here lets Flow's members be filled after this class's own fields.
        supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", UpdateUserContextFlow.class, UpdateUserContextFlow$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // The provide set stays empty because the constructor takes no injected arguments. Every
        // dependency is a member injection.
        injectMembersBindings.add(submitProgressTask);
        injectMembersBindings.add(updateUserContextTask);
        injectMembersBindings.add(syncEnrollmentTask);
        injectMembersBindings.add(syncProgressTask);
        injectMembersBindings.add(supertype);
    }

    @Override
    public UpdateUserContextFlow get() {
        UpdateUserContextFlow result = new UpdateUserContextFlow();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(UpdateUserContextFlow object) {
        object.submitProgressTask = submitProgressTask.get();
        object.updateUserContextTask = updateUserContextTask.get();
        object.syncEnrollmentTask = syncEnrollmentTask.get();
        object.syncProgressTask = syncProgressTask.get();
        supertype.injectMembers(object);
    }
}
