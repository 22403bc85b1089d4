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
 * A manifest of {@code @Inject} annotated members in class com.ef.engage.domainlayer.execution.tasks.UpdateUserContextTask.
 * Note that this class has only those members that can be reached from the
 * {@link #get get()} entry point. Members directly reachable only
 * from a {@link MembersInjector#injectMembers MembersInjector}
 * requested from the {@link Injector} are omitted.
 *
 * Members injections methods are used by InjectAdapters to assign values to
 * {@code @Inject} fields and to call {@code @Inject} methods. Members
 * injection methods are used by MembersInjectors to do the same for an
 * existing instance.
 *
 * Factory methods return a new instance of the class, injecting the dependencies of its constructor.
 */
public final class UpdateUserContextTask$$InjectAdapter extends Binding<UpdateUserContextTask> implements Provider<UpdateUserContextTask>, MembersInjector<UpdateUserContextTask> {
  /**
   * These bindings stay null until attach() runs, and get() and injectMembers() depend on them
   * being set.
   */
  private Binding<User> user;
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<AbstractCoursewareUtilities> coursewareUtilities;
  private Binding<AbstractEnrollmentUtilities> enrollmentUtilities;
  private Binding<Courseware> courseware;
  private Binding<AbstractLocalizationUtilities> localizationUtilities;
  private Binding<Task> supertype;

  public UpdateUserContextTask$$InjectAdapter() {
    // The "members/" key serves member injection on an existing task. False marks the binding as
    // not a singleton, and get() returns a new task on every call.
    super("com.ef.engage.domainlayer.execution.tasks.UpdateUserContextTask", "members/com.ef.engage.domainlayer.execution.tasks.UpdateUserContextTask", false, UpdateUserContextTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each field is requested by its type's full name, and any binding the graph lacks surfaces
    // when linking.
    user = (Binding<User>)linker.requestBinding("com.ef.engage.domainlayer.model.User", UpdateUserContextTask.class, UpdateUserContextTask$$InjectAdapter.class.getClassLoader());
    userUtilities = (Binding<AbstractUserUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", UpdateUserContextTask.class, UpdateUserContextTask$$InjectAdapter.class.getClassLoader());
    coursewareUtilities = (Binding<AbstractCoursewareUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities", UpdateUserContextTask.class, UpdateUserContextTask$$InjectAdapter.class.getClassLoader());
    enrollmentUtilities = (Binding<AbstractEnrollmentUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractEnrollmentUtilities", UpdateUserContextTask.class, UpdateUserContextTask$$InjectAdapter.class.getClassLoader());
    courseware = (Binding<Courseware>)linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", UpdateUserContextTask.class, UpdateUserContextTask$$InjectAdapter.class.getClassLoader());
    localizationUtilities = (Binding<AbstractLocalizationUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", UpdateUserContextTask.class, UpdateUserContextTask$$InjectAdapter.class.getClassLoader());
    // This requests Task's members binding, so fields declared on Task are filled too. The flags
    // allow Task to have no injected members.
    supertype = (Binding<Task>)linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", UpdateUserContextTask.class, UpdateUserContextTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Used internally gather class dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven go in the members set, because this task receives its dependencies only through
    // fields.
    injectMembersBindings.add(user);
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(coursewareUtilities);
    injectMembersBindings.add(enrollmentUtilities);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(localizationUtilities);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of this class.
   */
  @Override public UpdateUserContextTask get() {
    // The constructor already injects through the domain graph, so the fields end up assigned
    // twice, the second time from these bindings.
    UpdateUserContextTask result = new UpdateUserContextTask();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * this will also invoke {@code injectMembers} on the super classes.
   */
  @Override public void injectMembers(UpdateUserContextTask object) {
    // Fields are assigned in declaration order, and each get() may build or return its dependency
    // at that moment.
    object.user = user.get();
    object.userUtilities = userUtilities.get();
    object.coursewareUtilities = coursewareUtilities.get();
    object.enrollmentUtilities = enrollmentUtilities.get();
    object.courseware = courseware.get();
    object.localizationUtilities = localizationUtilities.get();
    // Subclass fields are assigned before Task's own fields.
    supertype.injectMembers(object);
  }

}
