/*
 * Builds and fills LoadLevelTask instances for a Dagger object graph. The linker first calls
 * attach, which looks up one binding per injected field plus the members binding of Task.
 * getDependencies then reports those bindings, and get or injectMembers later read values from
 * them. attach must have run before get or injectMembers, because until then every binding field
 * is null.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * One object serves as both the provider (get) and the members injector (injectMembers) for
 * LoadLevelTask, so it covers construction and field filling.
 */
public final class LoadLevelTask$$InjectAdapter extends Binding<LoadLevelTask> implements Provider<LoadLevelTask>, MembersInjector<LoadLevelTask> {
  private Binding<User> user;
  private Binding<Courseware> courseware;
  private Binding<AbstractLocalizationUtilities> localizationUtilities;
  private Binding<AbstractCoursewareUtilities> coursewareUtilities;
  private Binding<AbstractProgressUtilities> progressUtilities;
  private Binding<AbstractEnrollmentUtilities> enrollmentUtilities;
  /**
   * Members binding of the superclass, used to fill the fields Task itself declares after this
   * class's own fields are set.
   */
  private Binding<Task> supertype;

  public LoadLevelTask$$InjectAdapter() {
    // Registers the provide key and the members key for LoadLevelTask. The false flag marks the
    // binding as not a singleton, so each get returns a new task.
    super("com.ef.engage.domainlayer.execution.tasks.LoadLevelTask", "members/com.ef.engage.domainlayer.execution.tasks.LoadLevelTask", false, LoadLevelTask.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", LoadLevelTask.class, getClass().getClassLoader());
    courseware = (Binding<Courseware>) linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", LoadLevelTask.class, getClass().getClassLoader());
    localizationUtilities = (Binding<AbstractLocalizationUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", LoadLevelTask.class, getClass().getClassLoader());
    coursewareUtilities = (Binding<AbstractCoursewareUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities", LoadLevelTask.class, getClass().getClassLoader());
    progressUtilities = (Binding<AbstractProgressUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractProgressUtilities", LoadLevelTask.class, getClass().getClassLoader());
    enrollmentUtilities = (Binding<AbstractEnrollmentUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities", LoadLevelTask.class, getClass().getClassLoader());
    // The extra flags let the Task members binding be requested even when Task has no injectable
    // fields of its own.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", LoadLevelTask.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into the get set, because
    // LoadLevelTask is filled only through fields and not through constructor arguments.
    injectMembersBindings.add(user);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(localizationUtilities);
    injectMembersBindings.add(coursewareUtilities);
    injectMembersBindings.add(progressUtilities);
    injectMembersBindings.add(enrollmentUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LoadLevelTask get() {
    // The no-argument constructor already asks the domain graph to inject the task. The
    // injectMembers call here then assigns every field again from this adapter's bindings.
    LoadLevelTask result = new LoadLevelTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoadLevelTask object) {
    object.user = user.get();
    object.courseware = courseware.get();
    object.localizationUtilities = localizationUtilities.get();
    object.coursewareUtilities = coursewareUtilities.get();
    object.progressUtilities = progressUtilities.get();
    object.enrollmentUtilities = enrollmentUtilities.get();
    // Runs last, so the fields handled by Task are set after the subclass fields above.
    supertype.injectMembers(object);
  }
}
