/*
 * Builds RemoveLocalDataFlow objects for the Dagger graph. attach resolves three bindings: the
 * removeLocalData Task, the loadProgressTask Task, and the members binding of Flow.
 * getDependencies reports all three bindings. get constructs a flow and runs injectMembers, which
 * sets both task fields and then lets the Flow binding inject the inherited members. attach must
 * run before get or injectMembers.
 */
package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RemoveLocalDataFlow$$InjectAdapter extends Binding<RemoveLocalDataFlow> implements Provider<RemoveLocalDataFlow>, MembersInjector<RemoveLocalDataFlow> {
  private Binding<Task> removeLocalData;
  private Binding<Task> loadProgressTask;
  private Binding<Flow> supertype;

  public RemoveLocalDataFlow$$InjectAdapter() {
    // False marks the binding as not a singleton, so get returns a new flow on every call.
    super("com.ef.core.engage.execution.flows.RemoveLocalDataFlow", "members/com.ef.core.engage.execution.flows.RemoveLocalDataFlow", false, RemoveLocalDataFlow.class);
  }

  @Override
  public void attach(Linker linker) {
    // This key string has to equal the value of RemoveLocalDataFlow.REMOVE_LOCAL_DATA. If that
    // constant changes and this string does not, the lookup stops matching.
    removeLocalData = (Binding<Task>)linker.requestBinding("@javax.inject.Named(value=removeLocalData)/com.ef.engage.domainlayer.workflow.Task", RemoveLocalDataFlow.class, RemoveLocalDataFlow$$InjectAdapter.class.getClassLoader());
    loadProgressTask = (Binding<Task>)linker.requestBinding("@javax.inject.Named(value=loadProgressTask)/com.ef.engage.domainlayer.workflow.Task", RemoveLocalDataFlow.class, RemoveLocalDataFlow$$InjectAdapter.class.getClassLoader());
    // The flags false and true request the Flow members binding with mustHaveInjections off and
    // library on.
    supertype = (Binding<Flow>)linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", RemoveLocalDataFlow.class, RemoveLocalDataFlow$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    dependencies.add(removeLocalData);
    dependencies.add(loadProgressTask);
    dependencies.add(supertype);
  }

  @Override
  public RemoveLocalDataFlow get() {
    RemoveLocalDataFlow result = new RemoveLocalDataFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RemoveLocalDataFlow object) {
    // Both fields are package-private, so this class can assign them directly.
    object.removeLocalData = removeLocalData.get();
    object.loadProgressTask = loadProgressTask.get();
    supertype.injectMembers(object);
  }

}
