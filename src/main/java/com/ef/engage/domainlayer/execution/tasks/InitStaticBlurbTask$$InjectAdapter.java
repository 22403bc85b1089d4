package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.model.User;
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
public final class InitStaticBlurbTask$$InjectAdapter extends Binding<InitStaticBlurbTask>
    implements Provider<InitStaticBlurbTask>, MembersInjector<InitStaticBlurbTask> {

  /**
   * Each binding is linked in attach and is only usable afterwards.
   */
  private Binding<User> user;
  private Binding<AbstractLocalizationUtilities> localizationUtilities;
  private Binding<Task> supertype;

  public InitStaticBlurbTask$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.tasks.InitStaticBlurbTask", "members/com.ef.engage.domainlayer.execution.tasks.InitStaticBlurbTask", NOT_SINGLETON, InitStaticBlurbTask.class);
  }

  /**
   * Used internally to link bindings/providers together at run time according to their
   * dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Binding<User> is a field-only dependency of type, so it should be a member injection.
    // Binding<AbstractLocalizationUtilities> is a field-only dependency of type, so it should be a member injection.
    // Binding<Task> is a supertype dependency of type, so it should be a members injection.
    user = (Binding<User>)linker.requestBinding("com.ef.engage.domainlayer.model.User", InitStaticBlurbTask.class, InitStaticBlurbTask$$InjectAdapter.class.getClassLoader());
    localizationUtilities = (Binding<AbstractLocalizationUtilities>)linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", InitStaticBlurbTask.class, InitStaticBlurbTask$$InjectAdapter.class.getClassLoader());
    // Task is requested by its members key, so its injected fields are filled without building a
    // Task instance.
    supertype = (Binding<Task>)linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", InitStaticBlurbTask.class, InitStaticBlurbTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // user, localizationUtilities and the Task members are all field injections; getBindings stays
    // empty because the constructor takes no arguments.
    injectMembersBindings.add(user);
    injectMembersBindings.add(localizationUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public InitStaticBlurbTask get() {
    // The constructor injects through the domain graph first; injectMembers then assigns every
    // field again from this adapter's bindings.
    InitStaticBlurbTask result = new InitStaticBlurbTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InitStaticBlurbTask object) {
    object.user = user.get();
    object.localizationUtilities = localizationUtilities.get();
    // Subclass fields are set before the Task members.
    supertype.injectMembers(object);
  }

}
