/*
 * Builds EnglishTownUpdateUserContextFlow objects for the Dagger graph and fills their injected
 * fields. attach looks up two bindings: the named syncClassrooms Task, and the members binding of
 * UpdateUserContextFlow. getDependencies reports both bindings to the graph. get calls the
 * no-argument constructor and then injectMembers, which sets the task field and then passes the
 * object to the superclass binding. attach must run before get or injectMembers, because both read
 * the bindings it stores.
 */
package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.execution.flows.UpdateUserContextFlow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class EnglishTownUpdateUserContextFlow$$InjectAdapter extends Binding<EnglishTownUpdateUserContextFlow> implements Provider<EnglishTownUpdateUserContextFlow>, MembersInjector<EnglishTownUpdateUserContextFlow> {
  private Binding<Task> syncClassroomsTask;
  private Binding<UpdateUserContextFlow> supertype;

  public EnglishTownUpdateUserContextFlow$$InjectAdapter() {
    // Both the provide key and the members key name the flow class. False marks the binding as not
    // a singleton, so each get call builds a new flow.
    super("com.ef.core.engage.execution.flows.EnglishTownUpdateUserContextFlow", "members/com.ef.core.engage.execution.flows.EnglishTownUpdateUserContextFlow", false, EnglishTownUpdateUserContextFlow.class);
  }

  @Override
  public void attach(Linker linker) {
    syncClassroomsTask = (Binding<Task>)linker.requestBinding("@javax.inject.Named(value=syncClassrooms)/com.ef.engage.domainlayer.workflow.Task", EnglishTownUpdateUserContextFlow.class, EnglishTownUpdateUserContextFlow$$InjectAdapter.class.getClassLoader());
    // The last two flags ask for the superclass members binding with mustHaveInjections false and
    // library true.
    supertype = (Binding<UpdateUserContextFlow>)linker.requestBinding("members/com.ef.engage.domainlayer.execution.flows.UpdateUserContextFlow", EnglishTownUpdateUserContextFlow.class, EnglishTownUpdateUserContextFlow$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    dependencies.add(syncClassroomsTask);
    dependencies.add(supertype);
  }

  @Override
  public EnglishTownUpdateUserContextFlow get() {
    EnglishTownUpdateUserContextFlow result = new EnglishTownUpdateUserContextFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EnglishTownUpdateUserContextFlow object) {
    // The field is package-private, which lets this class in the same package assign it directly.
    object.syncClassroomsTask = syncClassroomsTask.get();
    supertype.injectMembers(object);
  }

}
