package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation that is used to construct injectable types via the constructor and assign their
 * dependencies.
 */
public final class LoadActivitiesTask$$InjectAdapter extends Binding<LoadActivitiesTask>
    implements Provider<LoadActivitiesTask>, MembersInjector<LoadActivitiesTask> {

  /**
   * Filled in by attach; get() and injectMembers require it to have run.
   */
  private Binding<AbstractCoursewareUtilities> coursewareUtilities;
  private Binding<Task> supertype;

  public LoadActivitiesTask$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.tasks.LoadActivitiesTask", "members/com.ef.engage.domainlayer.execution.tasks.LoadActivitiesTask", NOT_SINGLETON, LoadActivitiesTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time according to their
   * dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Binding<AbstractCoursewareUtilities> is a field-only dependency of type, so it should be a member injection.
    // Binding<Task> is a supertype dependency of type, so it should be a members injection.
    coursewareUtilities = (Binding<AbstractCoursewareUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities", LoadActivitiesTask.class, LoadActivitiesTask$$InjectAdapter.class.getClassLoader());
    // The members key for Task means only Task's own injected fields are filled.
    supertype = (Binding<Task>)linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", LoadActivitiesTask.class, LoadActivitiesTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Field and supertype dependencies only; the no-arg constructor adds nothing to getBindings.
    injectMembersBindings.add(coursewareUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoadActivitiesTask get() {
    // Construction injects through the domain graph; injectMembers then reassigns the field from
    // the linked binding.
    LoadActivitiesTask result = new LoadActivitiesTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoadActivitiesTask object) {
    object.coursewareUtilities = coursewareUtilities.get();
    supertype.injectMembers(object);
  }

}
