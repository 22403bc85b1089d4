/*
 * Dagger binding that builds CheckEmailFromMemberIdFlow and fills its task field. attach resolves
 * the task bound under the name checkEmailFromMemberId and the Flow members binding; get creates
 * the flow and then injects it, and injectMembers sets the task before the Flow members.
 */
package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CheckEmailFromMemberIdFlow$$InjectAdapter extends Binding<CheckEmailFromMemberIdFlow> implements Provider<CheckEmailFromMemberIdFlow>, MembersInjector<CheckEmailFromMemberIdFlow> {
  private Binding<Task> checkEmailFromMemberIdTask;
  private Binding<Flow> supertype;

  public CheckEmailFromMemberIdFlow$$InjectAdapter() {
    // The two keys are the provide key and the members/ key for the class; false marks the binding
    // as not a singleton.
    super("com.ef.engage.domainlayer.execution.flows.CheckEmailFromMemberIdFlow", "members/com.ef.engage.domainlayer.execution.flows.CheckEmailFromMemberIdFlow", false, CheckEmailFromMemberIdFlow.class);
  }

  @Override
  public void attach(Linker linker) {
    // The name in this key must match the @Named value on the checkEmailFromMemberIdTask field.
    checkEmailFromMemberIdTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=checkEmailFromMemberId)/com.ef.engage.domainlayer.workflow.Task", CheckEmailFromMemberIdFlow.class, getClass().getClassLoader());
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", CheckEmailFromMemberIdFlow.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectionBindings, Set<Binding<?>> dependencies) {
    // Both bindings are reported so they are linked before get or injectMembers runs.
    dependencies.add(checkEmailFromMemberIdTask);
    dependencies.add(supertype);
  }

  @Override
  public CheckEmailFromMemberIdFlow get() {
    CheckEmailFromMemberIdFlow result = new CheckEmailFromMemberIdFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CheckEmailFromMemberIdFlow object) {
    object.checkEmailFromMemberIdTask = checkEmailFromMemberIdTask.get();
    // The Flow superclass's members are injected last.
    supertype.injectMembers(object);
  }
}
