package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * @generated
 */
public final class SyncClassroomsTask$$InjectAdapter extends Binding<SyncClassroomsTask> implements Provider<SyncClassroomsTask>, MembersInjector<SyncClassroomsTask> {
  private Binding<AbstractCoursewareUtilities> coursewareUtilities;
  private Binding<Task> supertype;

  public SyncClassroomsTask$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.tasks.SyncClassroomsTask", "members/com.ef.engage.domainlayer.execution.tasks.SyncClassroomsTask", false, SyncClassroomsTask.class);
  }

  /**
   * @generated
   */
  @Override
  public void attach(Linker linker) {
    coursewareUtilities = (Binding<AbstractCoursewareUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities", SyncClassroomsTask.class, SyncClassroomsTask$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", SyncClassroomsTask.class, SyncClassroomsTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * @generated
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(coursewareUtilities);
    injectMembersBindings.add(supertype);
  }

  /**
   * @generated
   */
  @Override
  public SyncClassroomsTask get() {
    SyncClassroomsTask result = new SyncClassroomsTask();
    injectMembers(result);
    return result;
  }

  /**
   * @generated
   */
  @Override
  public void injectMembers(SyncClassroomsTask object) {
    object.coursewareUtilities = coursewareUtilities.get();
    supertype.injectMembers(object);
  }

}
