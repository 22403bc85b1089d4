/*
 * Builds UserService instances for Dagger and fills their injected fields. attach must run first:
 * it asks the Linker for one binding per injected field, plus a members binding for BaseProvider.
 * getDependencies reports all nine bindings to the graph. get constructs a UserService and passes
 * it to injectMembers, which copies each binding's value into the matching field. Until attach has
 * run, the binding fields are null and get or injectMembers would fail.
 */
package com.ef.engage.domainlayer.execution.services;

import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.workflow.Flow;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * The one object acts both as the provider of new UserService instances and as the injector for
 * existing ones.
 */
public final class UserService$$InjectAdapter extends Binding<UserService> implements Provider<UserService>, MembersInjector<UserService> {
  private Binding<User> user;
  private Binding<Lazy<Flow>> loginFlow;
  private Binding<Lazy<Flow>> studyContextFlow;
  private Binding<Lazy<Flow>> initialiseflow;
  private Binding<Lazy<Flow>> sendUserFeedbackFlow;
  private Binding<Lazy<Flow>> updateUserContextFlow;
  private Binding<Lazy<Flow>> sendLoginEmailFlow;
  private Binding<Lazy<Flow>> checkEmailMemberIdFlow;
  private Binding<BaseProvider> supertype;

  /**
   * The false flag marks the binding as not a singleton, so each get call builds a new
   * UserService.
   */
  public UserService$$InjectAdapter() {
    super("com.ef.engage.domainlayer.execution.services.UserService", "members/com.ef.engage.domainlayer.execution.services.UserService", false, UserService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key string must match the type and @Named qualifier on the UserService field exactly.
    // For example, the key named authenticationFlow feeds the loginFlow field. Asking for
    // Lazy<Flow> defers creating each Flow until a UserService method calls get on it.
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", UserService.class, UserService$$InjectAdapter.class.getClassLoader());
    loginFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=authenticationFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", UserService.class, UserService$$InjectAdapter.class.getClassLoader());
    studyContextFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=studyContextFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", UserService.class, UserService$$InjectAdapter.class.getClassLoader());
    initialiseflow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=initialiseFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", UserService.class, UserService$$InjectAdapter.class.getClassLoader());
    sendUserFeedbackFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=sendUserFeedbackFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", UserService.class, UserService$$InjectAdapter.class.getClassLoader());
    updateUserContextFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=updateUserContextFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", UserService.class, UserService$$InjectAdapter.class.getClassLoader());
    sendLoginEmailFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=sendLoginEmailFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", UserService.class, UserService$$InjectAdapter.class.getClassLoader());
    checkEmailMemberIdFlow = (Binding<Lazy<Flow>>) linker.requestBinding("@javax.inject.Named(value=checkEmailMemberIdFlow)/dagger.Lazy<com.ef.engage.domainlayer.workflow.Flow>", UserService.class, UserService$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<BaseProvider>) linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", UserService.class, UserService$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because UserService is
    // built with its no-argument constructor and takes nothing through it.
    injectMembersBindings.add(user);
    injectMembersBindings.add(loginFlow);
    injectMembersBindings.add(studyContextFlow);
    injectMembersBindings.add(initialiseflow);
    injectMembersBindings.add(sendUserFeedbackFlow);
    injectMembersBindings.add(updateUserContextFlow);
    injectMembersBindings.add(sendLoginEmailFlow);
    injectMembersBindings.add(checkEmailMemberIdFlow);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserService get() {
    // The UserService constructor already injects itself through DomainProvider, so an instance
    // built here has its fields assigned again by injectMembers.
    UserService result = new UserService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserService object) {
    // The subclass's own fields are written first; the superclass binding then fills the fields it
    // owns.
    object.user = user.get();
    object.loginFlow = loginFlow.get();
    object.studyContextFlow = studyContextFlow.get();
    object.initialiseflow = initialiseflow.get();
    object.sendUserFeedbackFlow = sendUserFeedbackFlow.get();
    object.updateUserContextFlow = updateUserContextFlow.get();
    object.sendLoginEmailFlow = sendLoginEmailFlow.get();
    object.checkEmailMemberIdFlow = checkEmailMemberIdFlow.get();
    supertype.injectMembers(object);
  }
}
