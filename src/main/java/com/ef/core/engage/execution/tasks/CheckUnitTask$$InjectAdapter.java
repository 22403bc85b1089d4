/*
 * Supplies Dagger's runtime linker with a binding for CheckUnitTask. attach resolves one binding
 * per injected field, plus a members binding for the Task supertype. getDependencies reports all
 * of them as member-injection dependencies. get builds an instance and fills its fields. attach
 * must run before get or injectMembers, because both read the binding fields that attach assigns.
 */
package com.ef.core.engage.execution.tasks;

import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@code CheckUnitTask} instances and injects their members.
 */
public final class CheckUnitTask$$InjectAdapter extends Binding<CheckUnitTask>
    implements Provider<CheckUnitTask>, MembersInjector<CheckUnitTask> {
  private Binding<User> user;
  private Binding<AbstractEngageUtilities> engageUtilities;
  private Binding<AbstractCoursewareUtilities> coursewareUtilities;
  private Binding<AbstractLocalizationUtilities> localizationUtilities;
  /**
   * Injects the members declared on Task, which this class does not set itself.
   */
  private Binding<Task> supertype;

  public CheckUnitTask$$InjectAdapter() {
    // The first key is the provided type and the second the members-injection key; false marks the
    // binding as not a singleton.
    super("com.ef.core.engage.execution.tasks.CheckUnitTask", "members/com.ef.core.engage.execution.tasks.CheckUnitTask", false, CheckUnitTask.class);
  }

  /**
   * Requests the bindings of the injected fields and of the supertype's members.
   */
  @Override public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", CheckUnitTask.class, CheckUnitTask$$InjectAdapter.class.getClassLoader());
    engageUtilities = (Binding<AbstractEngageUtilities>) linker.requestBinding("com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUtilities", CheckUnitTask.class, CheckUnitTask$$InjectAdapter.class.getClassLoader());
    coursewareUtilities = (Binding<AbstractCoursewareUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractCoursewareUtilities", CheckUnitTask.class, CheckUnitTask$$InjectAdapter.class.getClassLoader());
    localizationUtilities = (Binding<AbstractLocalizationUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", CheckUnitTask.class, CheckUnitTask$$InjectAdapter.class.getClassLoader());
    // Uses the members/ key with two extra flags, so only Task's injected members are looked up,
    // not a provider for Task.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", CheckUnitTask.class, CheckUnitTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Adds the bindings needed for member injection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Everything goes into injectMembersBindings and getBindings stays empty, because the task is
    // built with its no-argument constructor and needs no constructor arguments.
    injectMembersBindings.add(user);
    injectMembersBindings.add(engageUtilities);
    injectMembersBindings.add(coursewareUtilities);
    injectMembersBindings.add(localizationUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override public CheckUnitTask get() {
    // The CheckUnitTask constructor already injects itself from the domain graph, so the fields
    // set below are assigned a second time.
    CheckUnitTask result = new CheckUnitTask();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CheckUnitTask object) {
    object.user = user.get();
    object.engageUtilities = engageUtilities.get();
    object.coursewareUtilities = coursewareUtilities.get();
    object.localizationUtilities = localizationUtilities.get();
    // Runs after the subclass fields so that Task's inherited members are filled as well.
    supertype.injectMembers(object);
  }
}
