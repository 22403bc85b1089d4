package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code com.ef.engage.domainlayer.execution.flows.SendLoginEmailFlow}.
 * Note that this implementation does not support injection of constructors with arguments
 * annotated with {@code @Inject}.
 *
 * @see com.ef.engage.domainlayer.execution.flows.SendLoginEmailFlow
 * @generated
 */
public final class SendLoginEmailFlow$$InjectAdapter extends Binding<SendLoginEmailFlow> implements Provider<SendLoginEmailFlow>, MembersInjector<SendLoginEmailFlow> {
  private Binding<Task> sendLoginEmailTask;
  private Binding<Flow> supertype;

  public SendLoginEmailFlow$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.flows.SendLoginEmailFlow", "members/com.ef.engage.domainlayer.execution.flows.SendLoginEmailFlow", false, SendLoginEmailFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    sendLoginEmailTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=sendLoginEmail)/com.ef.engage.domainlayer.workflow.Task", SendLoginEmailFlow.class, getClass().getClassLoader());
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", SendLoginEmailFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(sendLoginEmailTask);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SendLoginEmailFlow get() {
    SendLoginEmailFlow result = new SendLoginEmailFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SendLoginEmailFlow object) {
    object.sendLoginEmailTask = sendLoginEmailTask.get();
    supertype.injectMembers(object);
  }

}
