/*
 * A Dagger binding that fills in the injected members of a LoginPresenter rather than constructing
 * one. attach resolves the AbstractUserUtilities binding and the BasePresenter members binding
 * through the linker. getDependencies reports both as member-injection dependencies. injectMembers
 * sets userUtilities and then hands the object to the supertype binding. Both fields stay null
 * until attach has run, so attach must come before injectMembers.
 */
package com.ef.core.engage.ui.presenters;

import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LoginPresenter$$InjectAdapter extends Binding<LoginPresenter> implements MembersInjector<LoginPresenter> {
  private Binding<AbstractUserUtilities> userUtilities;
  private Binding<BasePresenter> supertype;

  public LoginPresenter$$InjectAdapter() {
    // The provide key is null and only the members key is given, so this binding can inject into
    // an existing LoginPresenter but cannot create one; false marks it as not a singleton.
    super(null, "members/com.ef.core.engage.ui.presenters.LoginPresenter", false, LoginPresenter.class);
  }

  @Override public void attach(Linker linker) {
    userUtilities = (Binding<AbstractUserUtilities>) linker.requestBinding("com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities", LoginPresenter.class, LoginPresenter$$InjectAdapter.class.getClassLoader());
    // The members binding for BasePresenter is requested with mustHaveInjections false and library
    // true, so a superclass with no injected fields still links.
    supertype = (Binding<BasePresenter>) linker.requestBinding("members/com.ef.core.engage.ui.presenters.baseclass.BasePresenter", LoginPresenter.class, LoginPresenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userUtilities);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(LoginPresenter object) {
    object.userUtilities = userUtilities.get();
    // The subclass field is assigned first, then the superclass's injected fields are filled by
    // delegating to its own members binding.
    supertype.injectMembers(object);
  }
}
