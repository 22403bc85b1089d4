/*
 * Builds SubmitAndSyncProgressFlow objects for the Dagger graph. attach resolves four named Task
 * bindings: persistProgress, submitProgress, syncEnrollment and syncProgress. It also resolves the
 * members binding of Flow. getDependencies reports all five bindings to the graph. get constructs
 * a flow with the no-argument constructor and runs injectMembers. injectMembers fills the four
 * task fields and then passes the object to the Flow binding. attach must run before get or
 * injectMembers, since both read the stored bindings.
 */
package com.ef.core.engage.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SubmitAndSyncProgressFlow$$InjectAdapter extends Binding<SubmitAndSyncProgressFlow> implements Provider<SubmitAndSyncProgressFlow>, MembersInjector<SubmitAndSyncProgressFlow> {
  private Binding<Task> persistProgressTask;
  private Binding<Task> submitProgressTask;
  private Binding<Task> syncEnrollmentTask;
  private Binding<Task> syncProgressTask;
  private Binding<Flow> supertype;

  public SubmitAndSyncProgressFlow$$InjectAdapter() {
    // Both keys name the flow class. False marks the binding as not a singleton, so each get
    // returns a new flow.
    super("com.ef.core.engage.execution.flows.SubmitAndSyncProgressFlow", "members/com.ef.core.engage.execution.flows.SubmitAndSyncProgressFlow", false, SubmitAndSyncProgressFlow.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key must match the @Named value on the matching field, for example persistProgress for
    // persistProgressTask. A mismatch would request a binding that the field does not declare.
    persistProgressTask = (Binding<Task>)linker.requestBinding("@javax.inject.Named(value=persistProgress)/com.ef.engage.domainlayer.workflow.Task", SubmitAndSyncProgressFlow.class, SubmitAndSyncProgressFlow$$InjectAdapter.class.getClassLoader());
    submitProgressTask = (Binding<Task>)linker.requestBinding("@javax.inject.Named(value=submitProgress)/com.ef.engage.domainlayer.workflow.Task", SubmitAndSyncProgressFlow.class, SubmitAndSyncProgressFlow$$InjectAdapter.class.getClassLoader());
    syncEnrollmentTask = (Binding<Task>)linker.requestBinding("@javax.inject.Named(value=syncEnrollment)/com.ef.engage.domainlayer.workflow.Task", SubmitAndSyncProgressFlow.class, SubmitAndSyncProgressFlow$$InjectAdapter.class.getClassLoader());
    syncProgressTask = (Binding<Task>)linker.requestBinding("@javax.inject.Named(value=syncProgress)/com.ef.engage.domainlayer.workflow.Task", SubmitAndSyncProgressFlow.class, SubmitAndSyncProgressFlow$$InjectAdapter.class.getClassLoader());
    // The Flow members binding is requested with mustHaveInjections false and library true.
    supertype = (Binding<Flow>)linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", SubmitAndSyncProgressFlow.class, SubmitAndSyncProgressFlow$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectable, Set<Binding<?>> dependencies) {
    // Only the dependencies set is filled. The flow's dependencies are all fields, so the
    // injectable set stays untouched.
    dependencies.add(persistProgressTask);
    dependencies.add(submitProgressTask);
    dependencies.add(syncEnrollmentTask);
    dependencies.add(syncProgressTask);
    dependencies.add(supertype);
  }

  @Override
  public SubmitAndSyncProgressFlow get() {
    SubmitAndSyncProgressFlow result = new SubmitAndSyncProgressFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SubmitAndSyncProgressFlow object) {
    // The fields are package-private, so this class can assign them directly. Own fields are set
    // first, then the inherited members through the supertype binding.
    object.persistProgressTask = persistProgressTask.get();
    object.submitProgressTask = submitProgressTask.get();
    object.syncEnrollmentTask = syncEnrollmentTask.get();
    object.syncProgressTask = syncProgressTask.get();
    supertype.injectMembers(object);
  }

}
