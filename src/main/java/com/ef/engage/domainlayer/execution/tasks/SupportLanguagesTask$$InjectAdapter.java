package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * @generated
 */
public final class SupportLanguagesTask$$InjectAdapter extends Binding<SupportLanguagesTask> implements Provider<SupportLanguagesTask>, MembersInjector<SupportLanguagesTask> {
  private Binding<AbstractLocalizationUtilities> localizationUtilities;
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<Task> supertype;

  public SupportLanguagesTask$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.tasks.SupportLanguagesTask", "members/com.ef.engage.domainlayer.execution.tasks.SupportLanguagesTask", false, SupportLanguagesTask.class);
  }

  /**
   * @generated
   */
  @Override
  public void attach(Linker linker) {
    localizationUtilities = (Binding<AbstractLocalizationUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities", SupportLanguagesTask.class, SupportLanguagesTask$$InjectAdapter.class.getClassLoader());
    userUtilities = (Binding<AbstractUserUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", SupportLanguagesTask.class, SupportLanguagesTask$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<Task>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Task", SupportLanguagesTask.class, SupportLanguagesTask$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * @generated
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(localizationUtilities);
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(supertype);
  }

  /**
   * @generated
   */
  @Override
  public SupportLanguagesTask get() {
    SupportLanguagesTask result = new SupportLanguagesTask();
    injectMembers(result);
    return result;
  }

  /**
   * @generated
   */
  @Override
  public void injectMembers(SupportLanguagesTask object) {
    object.localizationUtilities = localizationUtilities.get();
    object.userUtilities = userUtilities.get();
    supertype.injectMembers(object);
  }

}
