/*
 * Creates and fills WritingStatusFlow objects for the Dagger graph. attach looks up the Task bound
 * under the name "writingStatus" and the members binding of Flow. getDependencies reports both
 * bindings. get builds an instance and fills it through injectMembers. attach has to run before
 * get or injectMembers, because both read the bindings it stores.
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
 * Dagger binding for {@link com.ef.engage.domainlayer.execution.flows.WritingStatusFlow}.
 */
public final class WritingStatusFlow$$InjectAdapter extends Binding<WritingStatusFlow> implements Provider<WritingStatusFlow>, MembersInjector<WritingStatusFlow> {
    private Binding<Task> writingStatus;
    private Binding<Flow> supertype;

    public WritingStatusFlow$$InjectAdapter() {
        // Provide key and members key are both registered, and false means each get call yields a
        // new flow instead of a shared one.
        super("com.ef.engage.domainlayer.execution.flows.WritingStatusFlow", "members/com.ef.engage.domainlayer.execution.flows.WritingStatusFlow", false, WritingStatusFlow.class);
    }

    @Override
    public void attach(Linker linker) {
        writingStatus = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=writingStatus)/com.ef.engage.domainlayer.workflow.Task", WritingStatusFlow.class, WritingStatusFlow$$InjectAdapter.class.getClassLoader());
        // The flags let the Flow members binding resolve even without injected fields in Flow.
        supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", WritingStatusFlow.class, WritingStatusFlow$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(writingStatus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public WritingStatusFlow get() {
        WritingStatusFlow result = new WritingStatusFlow();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(WritingStatusFlow object) {
        // The single Task field is assigned first, and then Flow's own members are filled.
        object.writingStatus = writingStatus.get();
        supertype.injectMembers(object);
    }
}
