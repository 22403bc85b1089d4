/*
 * Creates and fills LoadUserContextTask instances for a Dagger object graph. attach looks up
 * bindings for User, AbstractUserUtilities, AbstractEnrollmentUtilities,
 * AbstractLocalizationUtilities, Courseware and Task's members. getDependencies reports them all
 * as field dependencies, and get or injectMembers reads from them. attach must run before the
 * other calls, because the binding fields start out null.
 */
package com.ef.engage.domainlayer.execution.tasks;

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
 * One object acts as both provider and members injector for the task.
 */
public final class LoadUserContextTask$$InjectAdapter extends Binding<LoadUserContextTask> implements Provider<LoadUserContextTask>, MembersInjector<LoadUserContextTask> {
  private Binding<User> user;
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<AbstractEnrollmentUtilities> enrollmentUtilities;
  private Binding<AbstractLocalizationUtilities> localizationUtilities;
  private Binding<Courseware> courseware;
  private Binding<Task> supertype;

  public LoadUserContextTask$$InjectAdapter() {
    // The false flag keeps the binding unscoped, so every get builds a new task.
    super("com.ef.engage.domainlayer.execution.tasks.LoadUserContextTask", "members/com.ef.engage.domainlayer.execution.tasks.LoadUserContextTask", false, LoadUserContextTask.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", LoadUserContextTask.class, getClass().getClassLoader());
    userUtilities = (Binding<AbstractUserUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", LoadUserContextTask.class, getClass().getClassLoader());
    enrollmentUtilities = (Binding<AbstractEnrollmentUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities", LoadUserContextTask.class, getClass().getClassLoader());
    localizationUtilities = (Binding<AbstractLocalizationUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", LoadUserContextTask.class, getClass().getClassLoader());
    courseware = (Binding<Courseware>) linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", LoadUserContextTask.class, getClass().getClassLoader());
    // Allows Task's own fields to be injected. The flags accept a Task that has no injectable
    // fields.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", LoadUserContextTask.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(enrollmentUtilities);
    injectMembersBindings.add(localizationUtilities);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoadUserContextTask get() {
    // That constructor already injects from the domain graph, and injectMembers then reassigns the
    // same five fields.
    LoadUserContextTask result = new LoadUserContextTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoadUserContextTask object) {
    object.user = user.get();
    object.userUtilities = userUtilities.get();
    object.enrollmentUtilities = enrollmentUtilities.get();
    object.localizationUtilities = localizationUtilities.get();
    object.courseware = courseware.get();
    // Runs after the subclass fields and fills the fields declared on Task.
    supertype.injectMembers(object);
  }
}
