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
public final class InitClassroomsTask$$InjectAdapter extends Binding<InitClassroomsTask>
    implements Provider<InitClassroomsTask>, MembersInjector<InitClassroomsTask> {

  /**
   * Set by attach; it must be linked before get() or injectMembers is called.
   */
  private Binding<AbstractCoursewareUtilities> coursewareUtilities;
  private Binding<Task> supertype;

  public InitClassroomsTask$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.tasks.InitClassroomsTask", "members/com.ef.engage.domainlayer.execution.tasks.InitClassroomsTask", NOT_SINGLETON, InitClassroomsTask.class);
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
    coursewareUtilities = (Binding<AbstractCoursewareUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities", InitClassroomsTask.class, InitClassroomsTask$$InjectAdapter.class.getClassLoader());
    // The members key for Task fills Task's own injected fields rather than building a Task
    // instance.
    supertype = (Binding<Task>)linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", InitClassroomsTask.class, InitClassroomsTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members injection applies; the no-arg constructor needs nothing added to getBindings.
    injectMembersBindings.add(coursewareUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public InitClassroomsTask get() {
    // Construction already injects through the domain graph; the field is then reassigned from the
    // linked binding.
    InitClassroomsTask result = new InitClassroomsTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InitClassroomsTask object) {
    object.coursewareUtilities = coursewareUtilities.get();
    supertype.injectMembers(object);
  }

}
