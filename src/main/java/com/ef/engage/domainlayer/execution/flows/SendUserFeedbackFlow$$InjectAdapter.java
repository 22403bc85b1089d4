package com.ef.engage.domainlayer.execution.flows;

import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.Task;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code com.ef.engage.domainlayer.execution.flows.SendUserFeedbackFlow}.
 * Note that this implementation does not support injection of constructors with arguments
 * annotated with {@code @Inject}.
 *
 * @see com.ef.engage.domainlayer.execution.flows.SendUserFeedbackFlow
 * @generated
 */
public final class SendUserFeedbackFlow$$InjectAdapter extends Binding<SendUserFeedbackFlow> implements Provider<SendUserFeedbackFlow>, MembersInjector<SendUserFeedbackFlow> {
  private Binding<Task> sendUserFeedbackTask;
  private Binding<Flow> supertype;

  public SendUserFeedbackFlow$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.flows.SendUserFeedbackFlow", "members/com.ef.engage.domainlayer.execution.flows.SendUserFeedbackFlow", false, SendUserFeedbackFlow.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    sendUserFeedbackTask = (Binding<Task>) linker.requestBinding("@javax.inject.Named(value=sendUserFeedback)/com.ef.engage.domainlayer.workflow.Task", SendUserFeedbackFlow.class, getClass().getClassLoader());
    supertype = (Binding<Flow>) linker.requestBinding("members/com.ef.engage.domainlayer.workflow.Flow", SendUserFeedbackFlow.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(sendUserFeedbackTask);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SendUserFeedbackFlow get() {
    SendUserFeedbackFlow result = new SendUserFeedbackFlow();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SendUserFeedbackFlow object) {
    object.sendUserFeedbackTask = sendUserFeedbackTask.get();
    supertype.injectMembers(object);
  }

}
