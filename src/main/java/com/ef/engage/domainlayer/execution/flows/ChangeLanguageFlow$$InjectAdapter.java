/*
 * Dagger binding that builds ChangeLanguageFlow and fills its injected task. attach looks up the
 * task bound under the name languageChange and the members binding of Flow; get creates the flow
 * and then injects it, and injectMembers sets the subclass field before injecting the Flow
 * members.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ChangeLanguageFlow$$InjectAdapter extends Binding<ChangeLanguageFlow> implements Provider<ChangeLanguageFlow>, MembersInjector<ChangeLanguageFlow> {
  private Binding<Task> changeLanguageTask;
  private Binding<Flow> supertype;

  public ChangeLanguageFlow$$InjectAdapter() {
    // The provide key is the class name and the members key has the members/ prefix; the false
    // marks the binding as not a singleton.
    super("com.ef.engage.domainlayer.execution.flows.ChangeLanguageFlow", "members/com.ef.engage.domainlayer.execution.flows.ChangeLanguageFlow", false, ChangeLanguageFlow.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key must match the @Named value on the changeLanguageTask field; a mismatch leaves the
    // binding unresolved when the graph links.
    changeLanguageTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=languageChange)/com.ef.engage.domainlayer.workflow.Task", ChangeLanguageFlow.class, getClass().getClassLoader());
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", ChangeLanguageFlow.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectionBindings, Set<Binding<?>> dependencies) {
    // Reports both lookups so the graph resolves them before get or injectMembers is called.
    dependencies.add(changeLanguageTask);
    dependencies.add(supertype);
  }

  @Override
  public ChangeLanguageFlow get() {
    ChangeLanguageFlow result = new ChangeLanguageFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ChangeLanguageFlow object) {
    object.changeLanguageTask = changeLanguageTask.get();
    // The Flow superclass's members are injected after the subclass field.
    supertype.injectMembers(object);
  }
}
