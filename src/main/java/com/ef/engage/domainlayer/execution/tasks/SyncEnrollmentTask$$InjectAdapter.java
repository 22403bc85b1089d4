package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * @generated
 */
public final class SyncEnrollmentTask$$InjectAdapter extends Binding<SyncEnrollmentTask> implements Provider<SyncEnrollmentTask>, MembersInjector<SyncEnrollmentTask> {
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<Courseware> courseware;
  private Binding<User> user;
  private Binding<AbstractEnrollmentUtilities> enrollmentUtilities;
  private Binding<AbstractCoursewareUtilities> coursewareUtilities;
  private Binding<AbstractLocalizationUtilities> localizationUtilities;
  private Binding<Task> supertype;

  public SyncEnrollmentTask$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.tasks.SyncEnrollmentTask", "members/com.ef.engage.domainlayer.execution.tasks.SyncEnrollmentTask", false, SyncEnrollmentTask.class);
  }

  /**
   * @generated
   */
  @Override
  public void attach(Linker linker) {
    userUtilities = (Binding<AbstractUserUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", SyncEnrollmentTask.class, SyncEnrollmentTask$$InjectAdapter.class.getClassLoader());
    courseware = (Binding<Courseware>) linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", SyncEnrollmentTask.class, SyncEnrollmentTask$$InjectAdapter.class.getClassLoader());
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", SyncEnrollmentTask.class, SyncEnrollmentTask$$InjectAdapter.class.getClassLoader());
    enrollmentUtilities = (Binding<AbstractEnrollmentUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities", SyncEnrollmentTask.class, SyncEnrollmentTask$$InjectAdapter.class.getClassLoader());
    coursewareUtilities = (Binding<AbstractCoursewareUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities", SyncEnrollmentTask.class, SyncEnrollmentTask$$InjectAdapter.class.getClassLoader());
    localizationUtilities = (Binding<AbstractLocalizationUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", SyncEnrollmentTask.class, SyncEnrollmentTask$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", SyncEnrollmentTask.class, SyncEnrollmentTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * @generated
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(user);
    injectMembersBindings.add(enrollmentUtilities);
    injectMembersBindings.add(coursewareUtilities);
    injectMembersBindings.add(localizationUtilities);
    injectMembersBindings.add(supertype);
  }

  /**
   * @generated
   */
  @Override
  public SyncEnrollmentTask get() {
    SyncEnrollmentTask result = new SyncEnrollmentTask();
    injectMembers(result);
    return result;
  }

  /**
   * @generated
   */
  @Override
  public void injectMembers(SyncEnrollmentTask object) {
    object.userUtilities = userUtilities.get();
    object.courseware = courseware.get();
    object.user = user.get();
    object.enrollmentUtilities = enrollmentUtilities.get();
    object.coursewareUtilities = coursewareUtilities.get();
    object.localizationUtilities = localizationUtilities.get();
    supertype.injectMembers(object);
  }

}
