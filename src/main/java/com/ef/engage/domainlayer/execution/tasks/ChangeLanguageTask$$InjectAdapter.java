/*
 * Dagger binding that creates ChangeLanguageTask and fills its localization utilities. attach
 * looks up the utilities binding and the Task members binding through the Linker; getDependencies
 * lists both as member-injection dependencies; get constructs the task and injects it. attach must
 * run before get or injectMembers, because both read the bindings it sets.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.ef.engage.domainlayer.execution.tasks.ChangeLanguageTask
 */
public final class ChangeLanguageTask$$InjectAdapter extends Binding<ChangeLanguageTask> implements Provider<ChangeLanguageTask>, MembersInjector<ChangeLanguageTask> {
  private Binding<AbstractLocalizationUtilities> localizationUtilities;
  private Binding<Task> supertype;

  public ChangeLanguageTask$$InjectAdapter() {
    // Not a singleton, so each get returns a new task.
    super("com.ef.engage.domainlayer.execution.tasks.ChangeLanguageTask", "members/com.ef.engage.domainlayer.execution.tasks.ChangeLanguageTask", false, ChangeLanguageTask.class);
  }

  @Override
  public void attach(Linker linker) {
    localizationUtilities = (Binding<AbstractLocalizationUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", ChangeLanguageTask.class, ChangeLanguageTask$$InjectAdapter.class.getClassLoader());
    // Superclass members are requested as not needing injections and as a library binding.
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", ChangeLanguageTask.class, ChangeLanguageTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(localizationUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ChangeLanguageTask get() {
    ChangeLanguageTask result = new ChangeLanguageTask();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChangeLanguageTask object) {
    // The own field is set before the superclass members are injected.
    object.localizationUtilities = localizationUtilities.get();
    supertype.injectMembers(object);
  }

}
