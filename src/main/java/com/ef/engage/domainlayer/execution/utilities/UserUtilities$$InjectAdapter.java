/*
 * Dagger binding that builds and fills UserUtilities instances. attach must run first: it asks the
 * Linker for the bindings of User, Courseware and Certification and for the members injector of
 * BaseProvider, and the fields stay null until then. getDependencies reports all four as
 * members-injection dependencies. get constructs a UserUtilities and passes it to injectMembers,
 * which assigns the three model fields and then hands the object to the BaseProvider injector.
 */
package com.ef.engage.domainlayer.execution.utilities;

import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.BaseProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation which injects the annotated fields
 * in {@link UserUtilities}.
 */
public final class UserUtilities$$InjectAdapter 
    extends Binding<UserUtilities> implements Provider<UserUtilities>, MembersInjector<UserUtilities> {
  private Binding<User> user;
  private Binding<Courseware> courseware;
  private Binding<Certification> certification;
  private Binding<BaseProvider> supertype;

  public UserUtilities$$InjectAdapter() {
    // The first key serves requests for instances and the "members/" key serves field injection;
    // false marks the binding as not a singleton, so each get call builds a new object.
    super("com.ef.engage.domainlayer.execution.utilities.UserUtilities", "members/com.ef.engage.domainlayer.execution.utilities.UserUtilities", false ,UserUtilities.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    user = (Binding<User>) linker.requestBinding("com.ef.engage.domainlayer.model.User", UserUtilities.class, UserUtilities$$InjectAdapter.class.getClassLoader());
    courseware = (Binding<Courseware>) linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", UserUtilities.class, UserUtilities$$InjectAdapter.class.getClassLoader());
    certification = (Binding<Certification>) linker.requestBinding("com.ef.engage.domainlayer.model.Certification", UserUtilities.class, UserUtilities$$InjectAdapter.class.getClassLoader());
    // The "members/" key requests BaseProvider's field injector rather than an instance of it, so
    // fields declared in the superclass are filled as well.
    supertype = (Binding<BaseProvider>) linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", UserUtilities.class, UserUtilities$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing is added to getBindings because the UserUtilities constructor takes no injected
    // arguments.
    injectMembersBindings.add(user);
    injectMembersBindings.add(courseware);
    injectMembersBindings.add(certification);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserUtilities get() {
    UserUtilities result = new UserUtilities();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserUtilities object) {
    object.user = user.get();
    object.courseware = courseware.get();
    object.certification = certification.get();
    // The superclass injection runs after the three subclass fields are assigned.
    supertype.injectMembers(object);
  }

}
