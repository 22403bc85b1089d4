/*
 * Creates and fills LoadProgressTask instances for a Dagger object graph. attach looks up bindings
 * for User, Courseware, AbstractProgressUtilities and the Task members. getDependencies reports
 * them, and get or injectMembers copies their values into the task's fields. attach has to run
 * first, because until then the binding fields are null.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LoadProgressTask$$InjectAdapter extends Binding<LoadProgressTask> implements Provider<LoadProgressTask>, MembersInjector<LoadProgressTask> {
  private Binding<User> user;
  private Binding<Courseware> courseware;
  private Binding<AbstractProgressUtilities> progressUtilities;
  private Binding<Task> supertype;

  public LoadProgressTask$$InjectAdapter() {
    // The binding is not a singleton, so every get builds a separate task.
    super("com.ef.engage.domainlayer.execution.tasks.LoadProgressTask", "members/com.ef.engage.domainlayer.execution.tasks.LoadProgressTask", false, LoadProgressTask.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", LoadProgressTask.class, getClass().getClassLoader());
    courseware = (Binding<Courseware>) linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", LoadProgressTask.class, getClass().getClassLoader());
    progressUtilities = (Binding<AbstractProgressUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities", LoadProgressTask.class, getClass().getClassLoader());
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", LoadProgressTask.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(user);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(progressUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoadProgressTask get() {
    // The constructor already injects from the domain graph, and injectMembers then sets the three
    // fields again from these bindings.
    LoadProgressTask result = new LoadProgressTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoadProgressTask object) {
    object.user = user.get();
    object.courseware = courseware.get();
    object.progressUtilities = progressUtilities.get();
    // Task's own fields are filled after this class's fields.
    supertype.injectMembers(object);
  }
}
