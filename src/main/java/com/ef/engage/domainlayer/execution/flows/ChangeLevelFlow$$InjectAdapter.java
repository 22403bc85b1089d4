/*
 * Dagger binding that builds ChangeLevelFlow and fills its three named tasks. attach resolves the
 * bindings named loadLevel, syncEnrollment and loadProgress plus the Flow members binding; get
 * constructs the flow and injects it, and injectMembers sets the three fields in that order before
 * injecting the Flow members.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChangeLevelFlow$$InjectAdapter extends Binding<ChangeLevelFlow> implements Provider<ChangeLevelFlow>, MembersInjector<ChangeLevelFlow> {
  private Binding<Task> loadLevelTask;
  private Binding<Task> syncEnrollmentTask;
  private Binding<Task> loadProgressTask;
  private Binding<Flow> supertype;

  public ChangeLevelFlow$$InjectAdapter() {
    // The provide and members keys are built from the class name; false marks it as not a
    // singleton.
    super("com.ef.engage.domainlayer.execution.flows.ChangeLevelFlow", "members/com.ef.engage.domainlayer.execution.flows.ChangeLevelFlow", false, ChangeLevelFlow.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key here must equal the @Named value on the matching field in ChangeLevelFlow, or
    // linking the graph cannot resolve it.
    loadLevelTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=loadLevel)/com.ef.engage.domainlayer.workflow.Task", ChangeLevelFlow.class, getClass().getClassLoader());
    syncEnrollmentTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=syncEnrollment)/com.ef.engage.domainlayer.workflow.Task", ChangeLevelFlow.class, getClass().getClassLoader());
    loadProgressTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=loadProgress)/com.ef.engage.domainlayer.workflow.Task", ChangeLevelFlow.class, getClass().getClassLoader());
    // The superclass members binding lets Flow's own injected fields be filled for a
    // ChangeLevelFlow.
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", ChangeLevelFlow.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectionBindings, Set<Binding<?>> dependencies) {
    // All four bindings are reported so the graph links them before any instance is produced.
    dependencies.add(loadLevelTask);
    dependencies.add(syncEnrollmentTask);
    dependencies.add(loadProgressTask);
    dependencies.add(supertype);
  }

  @Override
  public ChangeLevelFlow get() {
    ChangeLevelFlow result = new ChangeLevelFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChangeLevelFlow object) {
    object.loadLevelTask = loadLevelTask.get();
    object.syncEnrollmentTask = syncEnrollmentTask.get();
    object.loadProgressTask = loadProgressTask.get();
    // The Flow members are injected only after the three task fields are set.
    supertype.injectMembers(object);
  }
}
